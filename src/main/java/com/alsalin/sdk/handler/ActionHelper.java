package com.alsalin.sdk.handler;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.norsarix.http.hq.AsyncHttpClient;
import com.norsarix.http.hq.RequestParams;
import com.norsarix.http.hq.ResponseHandlerInterface;
import com.norsarix.http.hq.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.bribenex.sdk.SDK;
import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.DeviceInfo;
import com.alsalin.sdk.common.HQHttp;
import com.alsalin.sdk.data.BaseData;
import com.alsalin.sdk.data.CommonResultData;
import com.alsalin.sdk.data.HQPaser;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.LoginReqData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.message.utils.SharedPrefUtils;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.util.SPUtils;
import com.alsalin.sdk.ui.util.Utils;
import com.alsalin.sdk.utils.MD5;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static entry points for the account actions and for event reporting. Each account action builds
 * a LoginReqData from GlobalData.initParam, calls initSign, copies its map into RequestParams,
 * adds action-specific fields, then calls commonParam and doRequest. The response is handed to a
 * CommonLoginResponseHandler or CommonResponseHandler, whose overridden method parses the body
 * with HQPaser.
 */
public class ActionHelper {

    /**
     * Used twice in doJsonRequest: as the entity's Content-Type header and as the content type
     * argument to post.
     */
    private static final String CONTENT_TYPE = "application/json";

    /**
     * Each of these strings is passed as the type argument of CommonLoginResponseHandler, and its
     * lower-case form as the second argument. deleteAccount and deleteVisitor both use
     * DELETE_ACCOUNT. QUERY_BIND_ACCOUNT is used only in its lower-case form.
     */
    public static final String REGISTER = "REGISTER";
    public static final String LOGIN = "LOGIN";
    public static final String QUERY_BIND_ACCOUNT = "QUERY_BIND_ACCOUNT";
    public static final String VISITOR_OPENID = "VISITOR_OPENID";
    public static final String FORGET_PASSWORD = "FORGET_PASSWORD";
    public static final String CHANGE_PASSWORD = "CHANGE_PASSWORD";
    public static final String SEND_EMAIL_CODE = "SEND_EMAIL_CODE";
    public static final String BIND_EMAIL = "BIND_EMAIL";
    public static final String DELETE_ACCOUNT = "DELETE_ACCOUNT";

    /**
     * Receives the action type constant, the parsed result and the HQUserData returned by the
     * handler's getHQUserData. Only register and login override that method.
     */
    public interface ActionCallback {
        void ActionResult(String type, LoginResultData resultData, HQUserData oldData);
    }

    /**
     * Generic callback for actions whose result is not a LoginResultData. queryBindAccount uses it
     * with a Map of strings.
     */
    public interface ActionPayCallback<T> {
        void ActionResult(T data);
    }


    /**
     * Shared POST path for every account action except ping. The caller must have already run
     * commonParam on params, because this method adds nothing to them.
     */
    private static <T> void doRequest(String url, RequestParams params, CommonResponseHandler<T> handler) {

        // The same client object from HQPaySDK is used for every call, so a header added below is
        // set on that shared client rather than on this request's params.
        AsyncHttpClient client = HQPaySDK.getInstance().getHttpClient();

        log("\n\n-----------------------------------------------------------------\n");
        log("url = " + url);

        // When there is no current user, or the authorization string is empty, no header is added
        // here.
        if (GlobalData.userData != null) {
            String authorization = GlobalData.userData.authorization;
            // the token itself is a credential and is not written to the log
            log("authorization = " + (TextUtils.isEmpty(authorization) ? "" : "***"));
            if (!TextUtils.isEmpty(authorization)) {
                client.addHeader("authorization", authorization);
            }
        }

        log("\n\n-----------------------------------------------------------------\n");

        client.post(url, params, handler);

    }

    /**
     * Sends a JSON body to the log-report URL from HQHttp.getSendLogUrl, whatever the caller is
     * reporting. Only sendLogReport calls it.
     */
    private static void doJsonRequest(Context context, String json, ResponseHandlerInterface responseHandler) {

        try {
            // The string is encoded as UTF-8 bytes so that non-ASCII values in the report survive.
            // If that encoding is rejected, the report is dropped after the error is logged, and
            // the handler is never called.
            ByteArrayEntity entity = new ByteArrayEntity(json.getBytes("UTF-8"));
            entity.setContentType(new BasicHeader(org.apache.http.protocol.HTTP.CONTENT_TYPE, CONTENT_TYPE));
            HQPaySDK.getInstance().getHttpClient().post(context, HQHttp.getSendLogUrl(), entity, CONTENT_TYPE, responseHandler);
        } catch (UnsupportedEncodingException e) {
            Log.e("HQSDK", String.format("打点上报出错了, e.message = %s", e.getMessage()));
        }

    }

    // 打点上报
    public static void sendLogReport(Context ctx, String flag, String extData) {
        // Same as the four-argument form with no server status.
        sendLogReport(ctx, flag, null, extData);
    }

    /**
     * Takes the user fields from HQPaySDK.getUserData rather than from GlobalData.userData. When
     * no user is set, the account, openid and birth fields are sent empty.
     */
    public static void sendLogReport(Context ctx, String flag, String serverStatus, String extData) {
        HQUserData user = HQPaySDK.getInstance().getUserData();
        if (user != null) {
            sendLogReport(ctx, flag, user.strName, user.strOpenID, user.birthday, serverStatus, extData);
        } else {
            sendLogReport(ctx, flag, null, null, null, serverStatus, extData);
        }
    }

    /**
     * Builds one flat map of device, game and user fields, serialises it with Gson and posts it
     * through doJsonRequest. The call returns before the response arrives.
     */
    public static void sendLogReport(Context ctx, String flag, String userName, String openid, String birthday, String serverStatus, String extData) {
        Map<String, Object> dataItem = new HashMap<String, Object>();
        dataItem.put("time", Utils.getTime());
        dataItem.put("flag", flag);
        // idfa is always sent as an empty string from this code.
        dataItem.put("idfa", "");
        // The imei key carries the value stored under google_ad_id, defaulting to an empty string.
        // commonParam fills its imei parameter the same way.
        dataItem.put("imei", SPUtils.getString(SDK.getInstance().getContext(), "google_ad_id", ""));
        dataItem.put("gamechannel", SDK.getInstance().getGameChannel());
        dataItem.put("sdkchannel", SDK.getInstance().getCurrChannel());
        dataItem.put("ostype", Utils.getOsType());
        dataItem.put("deviceid", SDK.getInstance().getGameDeviceId());
        dataItem.put("version", HQPaySDK.getInstance().getMajorVersion());
        dataItem.put("gameversion", SDK.getInstance().getGameVersion());
        dataItem.put("network", Utils.getNetType(ctx));
        dataItem.put("gameid", SDK.getInstance().getGameID());
        // Optional values that are null or empty are sent as "". Every key therefore appears in
        // the JSON even for an anonymous report: for example, a null serverStatus becomes
        // "serverstatus":"".
        dataItem.put("phonetype", TextUtils.isEmpty(Utils.getModel()) ? "" : Utils.getModel());
        dataItem.put("openid", TextUtils.isEmpty(openid) ? "" : openid);
        dataItem.put("account", TextUtils.isEmpty(userName) ? "" : userName);
        dataItem.put("birth", TextUtils.isEmpty(birthday) ? "" : birthday);
        dataItem.put("serverstatus", TextUtils.isEmpty(serverStatus) ? "" : serverStatus);
        dataItem.put("extdata", TextUtils.isEmpty(extData) ? "" : extData);
        String json = new Gson().toJson(dataItem);

        log("sendLog json = " + json);

        // The response handler only logs. A failed report is not retried and is not reported to
        // any caller.
        doJsonRequest(ctx, json, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Log.i("HQSDK", "logReport.上报出错");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (!TextUtils.isEmpty(responseString)) {
                    ActionHelper.log(String.format("logReport.response = %s", responseString));
                }
            }

        });


    }

    /**
     * Sends a GET to the given URL directly on the shared client. It skips doRequest and
     * commonParam, so no common parameters are sent and no authorization header is added here. The
     * body is parsed with the send-email-code request id and reported to the callback with type
     * "ping".
     */
    public static void ping(String url, ActionCallback callback) {
        HQPaySDK.getInstance().getHttpClient().get(url, new CommonLoginResponseHandler("ping", "ping", callback) {
            @Override
            public BaseData loginResultData(JSONObject resultObj, String resultStr) {
                return (CommonResultData) HQPaser.paser(resultStr, HQHttp.REQ_ID_SEND_EMAIL_CODE);
            }
        });
    }

    /**
     * Sends only the signed initParam fields plus the common parameters, with no username. The
     * reply is parsed as a LoginResultData.
     */
    public static void getVisitorOpenId(ActionCallback callback) {
        LoginReqData data = new LoginReqData(GlobalData.initParam);
        data.initSign();
        RequestParams params = new RequestParams(data.getMap());
        commonParam(params);
        doRequest(HQHttp.getUrl(HQHttp.REQ_ID_VISITOR_OPENID), params, new CommonLoginResponseHandler(VISITOR_OPENID, VISITOR_OPENID.toLowerCase(), callback) {
            @Override
            public BaseData loginResultData(JSONObject resultObj, String resultStr) {
                return (LoginResultData) HQPaser.paser(resultStr, HQHttp.REQ_ID_VISITOR_OPENID);
            }
        });
    }

    /**
     * The username is set before initSign so it is in place when the signature is made. Email and
     * type are put into params only after initSign and getMap have run.
     */
    public static void sendEmailCode(String userName, String email, String type, ActionCallback callback) {
        LoginReqData data = new LoginReqData(GlobalData.initParam);
        data.username = userName;
        data.initSign();
        RequestParams params = new RequestParams(data.getMap());

        params.put("email", email);
        params.put("type", type);

        commonParam(params);
        doRequest(HQHttp.getUrl(HQHttp.REQ_ID_SEND_EMAIL_CODE), params, new CommonLoginResponseHandler(SEND_EMAIL_CODE, SEND_EMAIL_CODE.toLowerCase(), callback) {
            @Override
            public BaseData loginResultData(JSONObject resultObj, String resultStr) {
                return (CommonResultData) HQPaser.paser(resultStr, HQHttp.REQ_ID_SEND_EMAIL_CODE);
            }
        });
    }

    /**
     * Both username and password are set on the request data before signing. The email and
     * verification code go in as plain parameters, and the bind-email request id is used for both
     * the URL and the parsing.
     */
    public static void bindEmail(String userName, String email, String code, String password, ActionCallback callback) {
        LoginReqData data = new LoginReqData(GlobalData.initParam);
        data.username = userName;
        data.password = password;
        data.initSign();
        RequestParams params = new RequestParams(data.getMap());

        params.put("email", email);
        params.put("code", code);

        commonParam(params);
        doRequest(HQHttp.getUrl(HQHttp.REQ_ID_BIND_EMAIL_NEW), params, new CommonLoginResponseHandler(BIND_EMAIL, BIND_EMAIL.toLowerCase(), callback) {
            @Override
            public BaseData loginResultData(JSONObject resultObj, String resultStr) {
                return (CommonResultData) HQPaser.paser(resultStr, HQHttp.REQ_ID_BIND_EMAIL_NEW);
            }
        });
    }

    /**
     * The userName argument is sent twice: as the data's username and again as the email
     * parameter.
     */
    public static void forgetPassword(String userName, String code, ActionCallback callback) {
        LoginReqData data = new LoginReqData(GlobalData.initParam);
        data.username = userName;
        data.initSign();
        RequestParams params = new RequestParams(data.getMap());

        params.put("email", userName);
        params.put("code", code);

        commonParam(params);
        doRequest(HQHttp.getUrl(HQHttp.REQ_ID_FORGET_PASSWORD), params, new CommonLoginResponseHandler(FORGET_PASSWORD, FORGET_PASSWORD.toLowerCase(), callback) {
            @Override
            public BaseData loginResultData(JSONObject resultObj, String resultStr) {
                return (CommonResultData) HQPaser.paser(resultStr, HQHttp.REQ_ID_FORGET_PASSWORD);
            }
        });
    }

    /**
     * Only the username is set on data before signing. The old and new passwords travel as
     * separate parameters, and data.password is not set.
     */
    public static void changePassword(String userName, String oldPassword, String newPassword, ActionCallback callback) {
        LoginReqData data = new LoginReqData(GlobalData.initParam);
        data.username = userName;
        data.initSign();
        RequestParams params = new RequestParams(data.getMap());

        params.put("oldPassword", oldPassword);
        params.put("newPassword", newPassword);

        commonParam(params);
        doRequest(HQHttp.getUrl(HQHttp.REQ_ID_CHANGE_PASSWORD), params, new CommonLoginResponseHandler(CHANGE_PASSWORD, CHANGE_PASSWORD.toLowerCase(), callback) {
            @Override
            public BaseData loginResultData(JSONObject resultObj, String resultStr) {
                return (CommonResultData) HQPaser.paser(resultStr, HQHttp.REQ_ID_CHANGE_PASSWORD);
            }
        });
    }

    /**
     * Adds the parameters shared by every POST action. A null params is ignored.
     */
    private static void commonParam(RequestParams params) {
        if (params != null) {
            // The same timestamp feeds both auth_time and auth_sign, so the pair always describes
            // one instant. Reading the clock twice could leave the signature and the time out of
            // step.
            Long t = System.currentTimeMillis();
            params.put("language", Utils.getLanguage());
            params.put("auth_time", String.valueOf(t));
            params.put("auth_sign", MD5.getSign(t));
            params.put("deviceName", DeviceInfo.getDeviceName());
            params.put("deviceID", SDK.getInstance().getGameDeviceId());
            params.put("version", HQPaySDK.getInstance().getVersion());
            params.put("gameVersion", SDK.getInstance().getGameVersion());
            params.put("gameChannel", SDK.getInstance().getGameChannel());
            params.put("sdkChannel", SDK.getInstance().getCurrChannel());
            params.put("network", Utils.getNetType(SDK.getInstance().getContext()));
            params.put("imei", SPUtils.getString(SDK.getInstance().getContext(), "google_ad_id", ""));
            params.put("osType", Utils.getOsType());
            String notificationId = SharedPrefUtils.getString(SDK.getInstance().getContext(), "");
            params.put("noticeRegistrationId", notificationId);
            // In debug builds the assembled params are pretty-printed as JSON to the SDK log.
            if (HQPaySDK.IS_DEBUG) {
                String json = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create().toJson(params);
                log(json);
            }
        }
    }

    /**
     * With an empty bindOpenid the plain registration URL is used. Otherwise the
     * bind-email-register URL is used, with type "3", the openid and the code added. Both branches
     * parse the reply with the registration request id.
     */
    public static void register(final String userName, final String password, String bindOpenid, String code, boolean thirdPlatform, final boolean saveAccount, ActionCallback callback) {
        LoginReqData data = new LoginReqData(GlobalData.initParam);
        data.username = userName;
        data.password = password;
        data.initSign();
        RequestParams params = new RequestParams(data.getMap());

        String url = null;
        if (TextUtils.isEmpty(bindOpenid)) {
            url = HQHttp.getUrl(HQHttp.REQ_ID_REGIST);
        } else {
            url = HQHttp.getUrl(HQHttp.REQ_ID_BIND_EMAIL_REGISTER);
            params.put("type", "3");
            params.put("bindOpenid", bindOpenid);
            params.put("code", code);
        }
        commonParam(params);
        doRequest(url, params, new CommonLoginResponseHandler(REGISTER, REGISTER.toLowerCase(), callback) {

            private HQUserData oldData = null;

            @Override
            public BaseData loginResultData(JSONObject resultObj, String resultStr) {
                // The parsed result gets the password from the request data. This lets
                // accountDetail save it and copy it into GlobalData.userData.
                LoginResultData resultData = (LoginResultData) HQPaser.paser(resultStr, HQHttp.REQ_ID_REGIST);
                resultData.password = data.password;
                accountDetail(saveAccount, resultData);
                // This is read after accountDetail has replaced GlobalData.userData, so it holds
                // the HQUserData just built from this response. It stays null until a response has
                // been parsed.
                oldData = GlobalData.userData;
                return resultData;
            }

            @Override
            public HQUserData getHQUserData() {
                return oldData;
            }
        });
    }

    /**
     * Mirrors register: on a parsed reply, accountDetail updates the global user. After that, the
     * authorization value from the reply is the one doRequest attaches to later requests.
     */
    public static void login(String userName, String password, boolean thirdPlatform, boolean saveAccount, ActionCallback callback) {
        LoginReqData data = new LoginReqData(GlobalData.initParam);
        data.username = userName;
        data.password = password;
        data.initSign();
        RequestParams params = new RequestParams(data.getMap());

        final String url = HQHttp.getUrl(HQHttp.REQ_ID_LOGIN);

        commonParam(params);
        doRequest(url, params, new CommonLoginResponseHandler(LOGIN, LOGIN.toLowerCase(), callback) {

            private HQUserData oldData = null;

            @Override
            public BaseData loginResultData(JSONObject resultObj, String resultStr) {
                LoginResultData resultData = (LoginResultData) HQPaser.paser(resultStr, HQHttp.REQ_ID_LOGIN);
                // The password argument, not a server field, is stored on the result so later
                // saving and the in-memory user keep it.
                resultData.password = password;
                accountDetail(saveAccount, resultData);
                // As in register, this captures the user object that accountDetail created a
                // moment earlier.
                oldData = GlobalData.userData;
                return resultData;
            }

            @Override
            public HQUserData getHQUserData() {
                return oldData;
            }
        });
    }

    /**
     * When saveAccount is true, the result is first handed to DataTool.saveUser with 0 as its
     * second argument. GlobalData.userData is then always replaced by a new HQUserData, and only
     * the eleven fields below are copied. Any other field the earlier object carried is lost.
     */
    private static void accountDetail(boolean saveAccount, LoginResultData resultData) {
        if (saveAccount) {
            DataTool.saveUser(resultData, 0);
        }
        GlobalData.userData = new HQUserData();
        GlobalData.userData.strName = resultData.username;
        GlobalData.userData.expires_in = resultData.expires_in;
        GlobalData.userData.strOpenID = resultData.openid;
        GlobalData.userData.birthday = resultData.birthday;
        GlobalData.userData.is_realname = resultData.is_realname;
        GlobalData.userData.hasEmail = resultData.hasEmail;
        GlobalData.userData.password = resultData.password;
        GlobalData.userData.token = resultData.token;
        GlobalData.userData.gameToken = resultData.gameToken;
        GlobalData.userData.sys_time = resultData.sys_time;
        // Copying authorization here is what makes doRequest send the new value as the
        // authorization header on later calls.
        GlobalData.userData.authorization = resultData.authorization;
    }

    /**
     * All debug output in this class goes through HQPaySDK's log method.
     */
    public static void log(String log) {
        HQPaySDK.getInstance().log(log);
    }

    /**
     * Unlike the login-style actions, this uses CommonResponseHandler, so the callback receives
     * the map returned by operate.
     */
    public static void queryBindAccount(final ActionPayCallback<Map<String, String>> callback) {
        LoginReqData data = new LoginReqData(GlobalData.initParam);
        String url = HQHttp.getUrl(HQHttp.REQ_ID_QUERY_ACCOUNT_LIST);

        data.initSign();
        RequestParams params = new RequestParams(data.getMap());
        commonParam(params);
        doRequest(url, params, new CommonResponseHandler<Map<String, String>>(QUERY_BIND_ACCOUNT.toLowerCase(), callback) {

            @Override
            public Map<String, String> operate(JSONObject resultObj, String resultStr) {
                try {
                    // The raw body is parsed again from resultStr, while the error message in the
                    // else branch is read from resultObj.
                    JSONObject jsonObj = new JSONObject(resultStr);
                    if (jsonObj.has("data")) {
                        // When data is present it is converted to a map, and errorid from the top
                        // level is added to it. If jsonToMap returns null, null is returned as is.
                        Map<String, String> map = Utils.jsonToMap(jsonObj.optString("data"));
                        if (map != null)
                            map.put("errorid", jsonObj.optString("errorid"));

                        return map;
                    } else {
                        // Without a data key, the result is an immutable one-entry map holding
                        // only msg. A callback that tries to put into it would throw.
                        return Collections.singletonMap("msg", resultObj.optString("errormsg"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the method falls through to return null.
                    logE("query bind account error = " + e.getMessage());
                }

                return null;
            }

            // This override has an empty body, so nothing is done on failure here.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, Object data) {
            }

        });

    }

    /**
     * The account name is signed as username. The uid, nickname, cancelEmail, orderId and reason
     * values are added as plain parameters after signing.
     */
    public static void deleteAccount(String account, String uid, String nickname, String cancelEmail, String orderId, String reason, ActionCallback callback) {
        LoginReqData data = new LoginReqData(GlobalData.initParam);
        data.username = account;
        data.initSign();
        RequestParams params = new RequestParams(data.getMap());

        params.put("uid", uid);
        params.put("nickname", nickname);
        params.put("cancelEmail", cancelEmail);
        params.put("orderId", orderId);
        params.put("reason", reason);

        commonParam(params);
        doRequest(HQHttp.getUrl(HQHttp.REQ_ID_DELETE_ACCOUNT), params, new CommonLoginResponseHandler(DELETE_ACCOUNT, DELETE_ACCOUNT.toLowerCase(), callback) {
            @Override
            public BaseData loginResultData(JSONObject resultObj, String resultStr) {
                return (CommonResultData) HQPaser.paser(resultStr, HQHttp.REQ_ID_DELETE_ACCOUNT);
            }
        });
    }

    /**
     * No username is set before signing. The openid and token identify the visitor, and the reply
     * is reported under the DELETE_ACCOUNT type and parsed with the delete-account request id.
     */
    public static void deleteVisitor(String openid, String token, ActionCallback callback) {
        LoginReqData data = new LoginReqData(GlobalData.initParam);
        data.initSign();
        RequestParams params = new RequestParams(data.getMap());

        params.put("openid", openid);
        params.put("token", token);

        commonParam(params);
        doRequest(HQHttp.getUrl(HQHttp.REQ_ID_DELETE_VISITOR), params, new CommonLoginResponseHandler(DELETE_ACCOUNT, DELETE_ACCOUNT.toLowerCase(), callback) {
            @Override
            public BaseData loginResultData(JSONObject resultObj, String resultStr) {
                return (CommonResultData) HQPaser.paser(resultStr, HQHttp.REQ_ID_DELETE_ACCOUNT);
            }
        });
    }

}
