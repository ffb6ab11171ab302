/*
 * Generic base handler for JSON HTTP replies whose typed result comes from the subclass's operate
 * method. onSuccess parses the raw body, reads the status from "code" or else "errorid" and the
 * message from "errormsg" or else "message", then hands operate's result to an ActionPayCallback.
 * For a handler named "verified", a non-zero status becomes a VerifiedBean instead. Parse errors
 * and transport failures report null, and logE is the shared error logger the login subclass also
 * uses.
 */
package com.alsalin.sdk.handler;

import android.text.TextUtils;
import android.util.Log;

import com.norsarix.http.hq.BaseJsonHttpResponseHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.data.VerifiedBean;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonResponseHandler<T> extends BaseJsonHttpResponseHandler {
    public static final String TAG = "HQSDK";

    public static ChangeQuickRedirect changeQuickRedirect; // 指向补丁类的链接，用于获取当前版本对应的补丁信息并为patch资源赋值

    /**
     * Set by the constructors; the value "verified" switches onSuccess to its VerifiedBean branch.
     */
    protected String methodName;
    private ActionHelper.ActionPayCallback<T> callback;

    /**
     * Leaves callback and methodName null; the login subclass calls this and keeps its own
     * callback.
     */
    public CommonResponseHandler() {
        super();
    }

    public CommonResponseHandler(ActionHelper.ActionPayCallback<T> callback) {
        super();
        this.callback = callback;
        // Defaults to TAG until the two-argument constructor replaces it.
        this.methodName = TAG;
    }

    public CommonResponseHandler(String methodName, ActionHelper.ActionPayCallback<T> callback) {
        this(callback);
        this.methodName = methodName;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), headers, rawJsonResponse, response}, this, changeQuickRedirect, false, 309, new Class[]{Integer.TYPE, Header[].class, String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        ActionHelper.log(methodName + ".response = " + rawJsonResponse);
        try {
            JSONObject jsonObject = new JSONObject(rawJsonResponse);
            // Example: {"code":"","errorid":"0"} falls back to "0"; a missing key reads as "" from
            // optString.
            String errorid = jsonObject.optString("code");
            if (TextUtils.isEmpty(errorid)) {
                errorid = jsonObject.optString("errorid");
            }
            String errormsg = jsonObject.optString("errormsg");
            if (TextUtils.isEmpty(errormsg)) {
                errormsg = jsonObject.optString("message");
            }
            // Both this branch and the final else call operate, so operate also receives error
            // replies and must build a result from them.
            if ("0".equals(errorid)) {
                if (callback != null) {
                    callback.ActionResult(operate(jsonObject, rawJsonResponse));
                }
            } else if ("verified".equals(methodName)) {
                VerifiedBean verifiedBean = new VerifiedBean();
                // Default kept when the status is not a number: "" or "abc" both leave errid at 1.
                int errid = 1;
                try {
                    errid = Integer.parseInt(errorid);
                } catch (NumberFormatException e) { }
                verifiedBean.setErrorid(errid);
                verifiedBean.setErrormsg(errormsg);

                if (callback != null) {
                    // The cast is unchecked under erasure, so a callback for this path is expected
                    // to be typed for VerifiedBean.
                    callback.ActionResult((T) verifiedBean);
                }
            } else {
                if (callback != null) {
                    callback.ActionResult(operate(jsonObject, rawJsonResponse));
                }
            }
        } catch (JSONException e) {
            // Only JSON syntax errors land here; a runtime exception thrown by operate propagates
            // out of onSuccess.
            logE(methodName + "解析错误:" + e.getMessage());
            if (callback != null) {
                callback.ActionResult(null);
            }
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String rawJsonData, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), headers, rawJsonData, throwable}, this, changeQuickRedirect, false, 310, new Class[]{Integer.TYPE, Header[].class, String.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("onFailure--> statusCode = ").append(statusCode).append("\n");
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            sb.append("throwable = ").append(throwable.getMessage()).append(" \n");
        }
        if (!TextUtils.isEmpty(rawJsonData)) {
            sb.append("rawJsonData = ").append(rawJsonData).append(" \n ");
        }
        if (rawJsonData != null && !TextUtils.isEmpty(rawJsonData.toString())) {
            sb.append("errResponse = ").append(rawJsonData.toString());
        }
        logE(sb.toString());
        // Null reaches the callback before the base class's own failure handling runs.
        if (callback != null) {
            callback.ActionResult(null);
        }
        // Hands the failure on to the 5-argument onFailure, which the login handlers answer
        super.onFailure(statusCode, headers, rawJsonData, throwable);
    }

    @Override
    public Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{rawJsonData, new Byte(isFailure ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 311, new Class[]{String.class, Boolean.TYPE}, Object.class);
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result;
        }
        if (!TextUtils.isEmpty(rawJsonData)) {
            logE("parseResponse--> rawJsonData = " + rawJsonData + ", isFailure = " + isFailure);
        } else {
            logE("parseResponse--> rawJsonData=null");
        }
        return null;
    }

    public void logE(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 308, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty messages are dropped rather than logged.
        if (!TextUtils.isEmpty(message)) {
            Log.e(TAG, message);
        }
    }

    /**
     * Builds the typed result from a parsed reply; called for every reply that parses, whatever
     * its status, unless the handler is "verified" and the status is not "0".
     */
    public abstract T operate(JSONObject jsonObject, String rawJsonResponse);
}
