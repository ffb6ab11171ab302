/*
 * Callback for an SDK HTTP request: the response body, or notice of cancellation.
 */
package com.alsalin.sdk.pay.google.utils;

/**
 * SDK 网络请求监听
 */
public interface SdkHttpListener {
    void onResponse(String response);
    void onCancelled();
}
