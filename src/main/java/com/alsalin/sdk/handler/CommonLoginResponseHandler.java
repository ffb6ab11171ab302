/*
 * Base handler for login-style HTTP replies. onSuccess parses the raw JSON body and reads an error
 * code and message under either lower-case or camel-case keys. On code "0" it asks the subclass's
 * loginResultData to build the result, turning a CommonResultData into a LoginResultData that
 * carries only errId and errMsg. Any other code becomes a LoginResultData built from the code and
 * message. Each report goes to an ActionCallback tagged with methodTag; transport failures and
 * unreadable replies report null data.
 */
package com.alsalin.sdk.handler;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.data.BaseData;
import com.alsalin.sdk.data.CommonResultData;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginResultData;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommonLoginResponseHandler extends CommonResponseHandler {

    public static ChangeQuickRedirect changeQuickRedirect; // 指向补丁类的链接，用于获取当前版本对应的补丁信息并为patch资源赋值

    /**
     * Passed unchanged as the first argument of every callback in this class, so the caller can
     * tell which request answered; only the three-argument constructor sets it.
     */
    private String methodTag;
    /**
     * May be null; each report checks it first, so a handler without a callback only logs.
     */
    private final ActionHelper.ActionCallback callback;

    /**
     * Calls the parent's no-argument constructor, so the parent's own pay callback stays unset,
     * and methodName and methodTag stay null unless the three-argument constructor follows.
     */
    public CommonLoginResponseHandler(ActionHelper.ActionCallback callback) {
        super();
        this.callback = callback;
    }

    public CommonLoginResponseHandler(String methodTag, String methodName, ActionHelper.ActionCallback callback) {
        this(callback);
        this.methodName = methodName;
        this.methodTag = methodTag;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
        // When a Robust patch handles this call, PatchProxy reports isSupported and the body below
        // is skipped; the int status is boxed to fit the Object[] of arguments.
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), headers, rawJsonResponse, response}, this, changeQuickRedirect, false, 305, new Class[]{Integer.TYPE, Header[].class, String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        ActionHelper.log(methodName + ".response = " + rawJsonResponse);
        try {
            JSONObject jsonObject = new JSONObject(rawJsonResponse);
            // optString returns "" for a missing key, so the camel-case key is tried next;
            // {"errorId":"0"} yields "0" through this fallback.
            String errorid = jsonObject.optString("errorid");
            if (TextUtils.isEmpty(errorid)) {
                errorid = jsonObject.optString("errorId");
            }
            String errormsg = jsonObject.optString("errormsg");
            if (TextUtils.isEmpty(errormsg)) {
                errormsg = jsonObject.optString("errorMsg");
            }
            if ("0".equals(errorid)) {
                // The subclass builds the result from the parsed object and the raw text; if it
                // returns null or another BaseData type, neither branch below matches and no
                // callback fires.
                BaseData createdData = loginResultData(jsonObject, rawJsonResponse);
                if (createdData instanceof CommonResultData) {
                    ActionHelper.log("commonResult");
                    CommonResultData commonResultData = (CommonResultData) createdData;
                    // Only the two error fields carry over, so the callback always receives a
                    // LoginResultData whichever type the subclass returned.
                    LoginResultData loginResultData = new LoginResultData();
                    loginResultData.errId = commonResultData.errId;
                    loginResultData.errMsg = commonResultData.errMsg;
                    if (callback != null) {
                        // User data comes from getHQUserData, which returns null unless a subclass
                        // overrides it.
                        callback.ActionResult(methodTag, loginResultData, getHQUserData());
                    }
                } else if (createdData instanceof LoginResultData) {
                    ActionHelper.log("LoginResultData");
                    LoginResultData loginResultData = (LoginResultData) createdData;
                    if (callback != null) {
                        callback.ActionResult(methodTag, loginResultData, getHQUserData());
                    }
                }
            } else {
                // Example: {"errorid":"1002","errormsg":"bad"} gives errId 1002, errMsg "bad" and
                // null user data.
                LoginResultData loginResultData = new LoginResultData();
                // A missing or non-numeric errorid throws NumberFormatException here, which the
                // catch below reports like malformed JSON.
                loginResultData.errId = Integer.parseInt(errorid);
                loginResultData.errMsg = errormsg;
                if (callback != null) {
                    callback.ActionResult(methodTag, loginResultData, null);
                }
            }
        } catch (JSONException | NumberFormatException e) {
            logE(methodName + "解析错误:" + e.getMessage());
            if (callback != null) {
                // On malformed JSON or error code the callback still fires, with null data, so the
                // caller is not left waiting.
                callback.ActionResult(methodTag, null, null);
            }
            e.printStackTrace();
        }
    }

    /**
     * Whatever the status code, the callback gets null data once the log line below has collected
     * what is known.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
        if (PatchProxy.proxy(new Object[]{new Integer(statusCode), headers, throwable, rawJsonData, errorResponse}, this, changeQuickRedirect, false, 306, new Class[]{Integer.TYPE, Header[].class, Throwable.class, String.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("onFailure--> statusCode = ").append(statusCode).append("\n");
        if (throwable != null && !TextUtils.isEmpty(throwable.getMessage())) {
            sb.append("throwable = ").append(throwable.getMessage()).append(" \n");
        }
        if (!TextUtils.isEmpty(rawJsonData)) {
            sb.append("rawJsonData = ").append(rawJsonData).append(" \n ");
        }
        if (errorResponse != null && !TextUtils.isEmpty(errorResponse.toString())) {
            sb.append("errResponse = ").append(errorResponse.toString());
        }
        logE(sb.toString());
        if (callback != null) {
            callback.ActionResult(methodTag, null, null);
        }
    }

    /**
     * Unpatched, this only logs and returns null; the parsing that matters happens in onSuccess
     * from the raw string.
     */
    @Override
    public Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{rawJsonData, new Byte(isFailure ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 307, new Class[]{String.class, Boolean.TYPE}, Object.class);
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

    /**
     * Called only for code "0"; the callback fires only if this returns a CommonResultData or
     * LoginResultData.
     */
    public abstract BaseData loginResultData(JSONObject jsonObject, String rawJsonData);

    public HQUserData getHQUserData() {
        return null;
    }

    /**
     * Fills the parent's abstract slot; the onSuccess above never calls it.
     */
    @Override
    public Object operate(JSONObject jsonObject, String rawJsonResponse) {
        return null;
    }
}
