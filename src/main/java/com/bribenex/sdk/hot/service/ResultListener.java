/*
 * Callback contract for asynchronous results: onSuccess carries the value, onError the failure.
 */
package com.bribenex.sdk.hot.service;

public interface ResultListener<T> {

    void onSuccess(T t);

    void onError(Exception e);
}
