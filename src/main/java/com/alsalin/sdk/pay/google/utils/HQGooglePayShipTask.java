/*
 * Posts a delivery request for a completed Google Play purchase to the payment server and turns
 * the reply into a success or failure callback. The URL joins a host with a callback path carrying
 * the SDK game ID. The host comes from HQGooglePayManager, with getEndUrl as the fallback. Each
 * doRequest cancels the request still held by the same instance before posting a new one through
 * SdkHttpTask. Its SdkHttpListener parses the JSON reply, where a state of "0" means delivery
 * succeeded.
 */
package com.alsalin.sdk.pay.google.utils;

import android.text.TextUtils;

import com.bribenex.sdk.SDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.pay.google.HQGooglePayManager;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google支付发货逻辑
 *
 */
public final class HQGooglePayShipTask {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once when the class loads; if it is empty then, getHOST fills it in on first use.
     */
    private static String HOST = HQGooglePayManager.getInstance().getHost();
    /**
     * Built at class initialisation, so SDK must already know the game ID when this class is first
     * touched.
     */
    private static final String GOOGLE_URL = "/sdk_payment/paycallback/3000/" + SDK.getInstance().getGameID();

    /**
     * Latest request of this instance, kept so the next doRequest can cancel it.
     */
    private SdkHttpTask sSdkHttpTask;

    private String getHOST() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 414, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // An empty host is replaced by the end URL and stored in the static field, so later
        // instances reuse it.
        if (TextUtils.isEmpty(HOST)) {
            HOST = HQGooglePayManager.getInstance().getEndUrl();
        }
        return HOST;
    }

    /**
     * Each call returns a new instance, so cancelling a previous request only works within one
     * instance.
     */
    public static HQGooglePayShipTask newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 415, new Class[0], HQGooglePayShipTask.class);
        if (proxy.isSupported) {
            return (HQGooglePayShipTask) proxy.result;
        }
        return new HQGooglePayShipTask();
    }

    /**
     * onSuccess receives the whole raw reply; onFail receives the server's msg, the raw reply, or
     * the cancellation text.
     */
    public interface HQGoogleShipResultListener {
        void onSuccess(String response);

        void onFail(String errMsg);
    }

    public void doRequest(Map<String, String> params, final HQGoogleShipResultListener listener) {
        if(PatchProxy.proxy(new Object[]{params, listener}, this, changeQuickRedirect, false, 416, new Class[]{Map.class, HQGoogleShipResultListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (sSdkHttpTask != null) {
            // The earlier request is cancelled before the field is overwritten, so its callbacks
            // are not mixed with the new one's.
            sSdkHttpTask.cancel(true);
        }
        sSdkHttpTask = new SdkHttpTask();
        sSdkHttpTask.doPost(new SdkHttpListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(String response) {
                if(PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 417, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                HQGooglePayUtils.logD("response = " + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String errMsg = jsonObject.optString("msg");
                        String state = jsonObject.optString("state");
                        // Example: {"state":"0"} calls onSuccess; {"state":"1","msg":"x"} calls
                        // onFail("x"); a missing state reads as "" and calls onFail with msg,
                        // which may be "".
                        if (!TextUtils.isEmpty(state) && "0".equals(state)) {
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFail(errMsg);
                            }
                        }
                    } catch (JSONException e) {
                        HQGooglePayUtils.logD("解析异常\n 发货失败，response = " + response);
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onFail(response);
                        }
                    }
                } else {
                    // An empty or null reply is passed to onFail unchanged, so errMsg may be null.
                    if (listener != null) {
                        listener.onFail(response);
                    }
                }
            }

            @Override
            public void onCancelled() {
                if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 418, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                HQGooglePayUtils.logD("发货取消");
                if (listener != null) {
                    listener.onFail("发货取消");
                }
                // Clears the field so the next doRequest has nothing left to cancel.
                sSdkHttpTask = null;
            }
        }, params, getHOST() + GOOGLE_URL);
    }
}
