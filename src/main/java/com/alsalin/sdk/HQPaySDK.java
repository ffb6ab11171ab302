/*
 * Singleton entry point of a game SDK. init stores its parameters in GlobalData, installs itself
 * as the default uncaught-exception handler and starts a network bootstrap: it fetches an
 * encrypted host list from a CDN, decrypts and parses it, then pings random candidate hosts until
 * one answers. That host becomes the server URL, and only then are hot-fix patches loaded; after
 * repeated failures a fixed default URL is used instead. Login, visitor login, password, email
 * binding and account deletion either open dialogs or call ActionHelper, and they report back
 * through HQCallBackListener. Most methods begin with a PatchProxy check that lets a loaded patch
 * replace the method body. init must succeed before login, because both depend on the GlobalData
 * values that checkParam verifies.
 */
package com.alsalin.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.norsarix.http.hq.AsyncHttpClient;
import com.norsarix.http.hq.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.hot.HotfixConfig;
import com.bribenex.sdk.hot.HotfixManager;
import com.bribenex.sdk.hot.patch.PatchResultListener;
import com.bribenex.sdk.hot.utils.HotFixSPUtils;
import com.bribenex.sdk.log.HQLogReportListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.common.DataTool;
import com.alsalin.sdk.common.DeviceInfo;
import com.alsalin.sdk.common.HQCallBackException;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.common.HQHttp;
import com.alsalin.sdk.common.HQRes;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.HostBean;
import com.alsalin.sdk.data.InitParamData;
import com.alsalin.sdk.data.LoginReqData;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.handler.ActionHelper;
import com.alsalin.sdk.message.HQFirebaseGetTokenListener;
import com.alsalin.sdk.message.HQFirebaseInAppMessageManager;
import com.alsalin.sdk.message.HQFirebaseMessagingManager;
import com.alsalin.sdk.message.utils.SharedPrefUtils;
import com.alsalin.sdk.pay.google.HQGooglePayConfig;
import com.alsalin.sdk.pay.google.HQGooglePayListener;
import com.alsalin.sdk.pay.google.HQGooglePayManager;
import com.alsalin.sdk.ui.HqBindEmailDialog;
import com.alsalin.sdk.ui.HqBindRegisterDialog;
import com.alsalin.sdk.ui.HqChangePasswordDialog;
import com.alsalin.sdk.ui.HqChooseLoginDialog;
import com.alsalin.sdk.ui.HqUserProtocolDialog;
import com.alsalin.sdk.ui.base.BaseDialog;
import com.alsalin.sdk.ui.data.Constants;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.delete.HqDeleteAccount1Dialog;
import com.alsalin.sdk.ui.delete.HqDeleteVisitor1Dialog;
import com.alsalin.sdk.ui.pay.OnPayListener;
import com.alsalin.sdk.ui.util.ProgressUtils;
import com.alsalin.sdk.ui.util.SPUtils;
import com.alsalin.sdk.ui.util.Utils;
import com.alsalin.sdk.utils.AESUtils;
import com.alsalin.sdk.utils.MD5;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.apache.http.Header;

public class HQPaySDK implements Thread.UncaughtExceptionHandler {
    /**
     * Handed to every PatchProxy.proxy call in this class; a patch installed here decides whether
     * a method's own body runs or the patched result is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so that the double-checked locking in getInstance never exposes a partly
     * constructed instance to another thread.
     */
    private volatile static HQPaySDK instance;
    private static final String CURRENT_VERSION = "2.1.0";
    public AsyncHttpClient mHttpClient;
    /**
     * 1000 * 30 = 30,000 ms, so every request made through mHttpClient times out after 30 seconds.
     */
    public static final int TIME_OUT = 1000 * 30;
    public static Stack<BaseDialog> dialogStack = new Stack<>();

    /**
     * Gates log() output; init also passes it to the pay manager and the log listener, so it must
     * be set before init to reach them.
     */
    public static boolean IS_DEBUG = false;
    public static final String TAG = "HQSDK";
    /**
     * Counts consecutive failed CDN requests in initNet; it is reset to 0 on any success and again
     * when it reaches 3.
     */
    private int cdnFailCount = 0;
    /**
     * The handler that was installed before this SDK's init, kept so that uncaughtException can
     * chain to it.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    public AsyncHttpClient getHttpClient() {
        // When a patch supports this method, proxy.isSupported is true and the patched result is
        // returned; every guarded method below follows the same pattern, with its own argument and
        // class arrays.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 200, new Class[0], AsyncHttpClient.class);
        if (proxy.isSupported) {
            return (AsyncHttpClient) proxy.result;
        }
        // The client is created lazily on first use and then reused, so the timeout is applied
        // only once, at creation.
        if (mHttpClient == null) {
            mHttpClient = new AsyncHttpClient(true, 80, 443);
            mHttpClient.setTimeout(TIME_OUT);
        }
        return mHttpClient;
    }

    public static HQPaySDK getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 201, new Class[0], HQPaySDK.class);
        if (patchProxyResult.isSupported) {
            return (HQPaySDK) patchProxyResult.result;
        } else if (instance == null) {
            // Second null check inside the lock: two threads can both pass the first check, but
            // only the first one to enter the lock creates the instance.
            synchronized (HQPaySDK.class) {
                if (instance == null) {
                    instance = new HQPaySDK();
                }
            }
        }
        return instance;
    }

    public void init(Context context, InitParamData initParamData, HQCallBackListener<String> listener) throws HQCallBackException {
        if (PatchProxy.proxy(new Object[]{context, initParamData, listener}, this, changeQuickRedirect, false, 202, new Class[]{Context.class, InitParamData.class, HQCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Globals are stored before checkParam runs, because checkParam reads GlobalData rather
        // than the arguments.
        log("hw.version = " + getVersion());
        GlobalData.initParam = initParamData;
        GlobalData.context = context;
        // Throws HQCallBackException if initParam is null, if iGameId is 0 or if context is null,
        // before any handler or network state is touched.
        checkParam();
        // From here on, uncaught exceptions on every thread are logged by uncaughtException and then
        // handed on to the handler that was in place before, so the usual crash behaviour stays.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            // Skipped on a repeated init. Otherwise this object would store itself as
            // previousHandler, and uncaughtException would call itself without end.
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
        getHttpClient();
        // initNet is asynchronous, so the success callback below is delivered before the host
        // lookup has finished.
        initNet(context);
        HQGooglePayManager.setIsDebug(IS_DEBUG);
        Utils.initAdid();
        // Success is reported before DeviceInfo and the log listener are set up on the next lines.
        listener.callBack(HQRes.STATUS_SUCCESS, null);
        DeviceInfo.init(context);
        SDK.getInstance().setLogListener(HQLogReportListener.newInstance());
        HQLogReportListener.newInstance().setIsDebug(IS_DEBUG);
    }

    /**
     * Builds the parameter map sent with the patch-version request. It starts from the signed
     * LoginReqData map, copies it into a mutable HashMap and then adds language, auth data,
     * device, game, network and version fields.
     */
    private Map<String, String> getParams() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 203, new Class[0], Map.class);
        if (patchProxyResult.isSupported) {
            return (Map) patchProxyResult.result;
        }
        LoginReqData loginReqData = new LoginReqData(GlobalData.initParam);
        loginReqData.initSign();
        Map<String, String> map = new HashMap<>(loginReqData.getMap());
        // The same timestamp feeds both auth_time and auth_sign, so the signature matches the time
        // that is sent alongside it.
        Long time = System.currentTimeMillis();
        map.put("language", Utils.getLanguage());
        map.put("auth_time", String.valueOf(time));
        map.put("auth_sign", MD5.getSign(time));
        map.put("deviceName", DeviceInfo.getDeviceName());
        map.put("deviceID", SDK.getInstance().getGameDeviceId());
        map.put("version", getVersion());
        map.put("gameVersion", SDK.getInstance().getGameVersion());
        map.put("gameChannel", SDK.getInstance().getGameChannel());
        map.put("network", Utils.getNetType(SDK.getInstance().getContext()));
        map.put("imei", SPUtils.getString(SDK.getInstance().getContext(), "google_ad_id", ""));
        map.put("osType", Utils.getOsType());
        map.put("majorVersion", getMajorVersion());
        log("checkVersion majorVersion = " + getMajorVersion());
        Log.d("HQSDK", "gameChannel:" + SDK.getInstance().getGameChannel() + ",deviceID:" + SDK.getInstance().getGameDeviceId() + ",gameVersion:" + SDK.getInstance().getGameVersion());
        // An empty string is sent when no hot-fix version has been stored yet.
        map.put("hotfixVersion", HotFixSPUtils.getInstance().getString(SDK.getInstance().getApplication(), HotFixSPUtils.HQ_HOT_FIX_VERSION, ""));
        return map;
    }

    /**
     * Ensures loadPatch initializes the hotfix manager at most once per SDK instance, even if ping
     * succeeds again later.
     */
    private boolean isFirst = true;

    /**
     * Called from ping only after a host has answered, so HQHttp already holds the chosen server
     * URL when the patch URL is read.
     */
    public void loadPatch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 204, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Log.d("HQSDK", "patch isFirst: " + isFirst + ", gameVersion: " + SDK.getInstance().getGameVersion());
        if (!isFirst) {
            return;
        }
        isFirst = false;
        log("------- load patch 开始 ---------");

        // The patch version is keyed to getMajorVersion, not getVersion, and the request carries
        // the map built by getParams.
        HotfixConfig hotfixConfig = new HotfixConfig.Builder()
                .packageName("com.bribenex.sdk")
                .appVersion(getMajorVersion())
                .debug(false)
                .versionUrl(HQHttp.getPatchUrl())
                .requestVersionParamsMap(getParams())
                .build();
        HotfixManager.getInstance().init(SDK.getInstance().getApplication(), hotfixConfig, TAG, new PatchResultListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void patchResult(boolean isSuc, String errorMessage) {
                if (PatchProxy.proxy(new Object[]{Byte.valueOf(isSuc ? (byte) 1 : 0), errorMessage}, this, changeQuickRedirect, false, 230, new Class[]{Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                String flag;
                if (isSuc) {
                    flag = "90001";
                } else {
                    flag = "90002";
                }
                Log.i(TAG, "flag = " + flag + ", extdata = " + HotfixManager.getInstance().getHotToVersion());
                ActionHelper.sendLogReport(SDK.getInstance().getContext(), flag, HotfixManager.getInstance().getHotToVersion());
            }
        });
        log("***********load patch 结束 ***************");
    }

    /**
     * Uses the visitor record stored under "visit_open_id" when there is one, with no network
     * call; otherwise it requests a new open id from the server. The listener is called only on
     * success, and every failure just shows a toast.
     */
    public void visitLogin(final Context context, final HQCallBackListener<HQUserData> listener) {
        if (PatchProxy.proxy(new Object[]{context, listener}, this, changeQuickRedirect, false, 205, new Class[]{Context.class, HQCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        HQUserData savedVisitor = (HQUserData) SPUtils.getObject(context, "visit_open_id");
        // A fresh object is built in both paths, so the stored record always ends up with
        // loginType 99 and hasEmail "0", plus only the open id and game token.
        final HQUserData visitorData = new HQUserData();
        visitorData.loginType = 99;
        visitorData.hasEmail = "0";
        if (savedVisitor != null) {
            visitorData.strOpenID = savedVisitor.strOpenID;
            visitorData.gameToken = savedVisitor.gameToken;
            // Rewriting the saved record normalizes it to the fresh object, which drops any other
            // fields the old record had.
            SPUtils.setObject(context, "visit_open_id", visitorData);
            listener.callBack(HQRes.VISIT_LOGIN_SUCCESS, visitorData);
            return;
        }
        ProgressUtils.getInstance().showProgressDialog(context, null);
        ActionHelper.getVisitorOpenId(new ActionHelper.ActionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void ActionResult(String type, LoginResultData loginResultData, HQUserData oldData) {
                if (PatchProxy.proxy(new Object[]{type, loginResultData, oldData}, this, changeQuickRedirect, false, 231, new Class[]{String.class, LoginResultData.class, HQUserData.class}, Void.TYPE).isSupported) {
                    return;
                }
                ProgressUtils.getInstance().hideProgressDialog();
                // A null result counts as a network error only when the callback type is
                // VISITOR_OPENID; a null result of any other type falls through to the
                // unknown-error toast.
                if (loginResultData == null && ActionHelper.VISITOR_OPENID.equals(type)) {
                    Utils.showToast(context, Constants.HQ_S_NETWORK_ERROR);
                } else if (loginResultData != null && loginResultData.errId == 0) {
                    visitorData.strOpenID = loginResultData.data;
                    visitorData.gameToken = loginResultData.gameToken;
                    SPUtils.setObject(context, "visit_open_id", visitorData);
                    listener.callBack(HQRes.VISIT_LOGIN_SUCCESS, visitorData);
                } else if (loginResultData != null && loginResultData.errId > 0) {
                    Utils.showToast(context, loginResultData.errMsg);
                } else {
                    Utils.showToast(context, Constants.HQ_S_UNKNOWN_ERROR);
                }
            }
        });
    }

    /**
     * checkParam runs first, so login throws if init did not store valid parameters.
     */
    public void login(Activity activity, HQCallBackListener<HQUserData> listener) throws HQCallBackException {
        if (PatchProxy.proxy(new Object[]{activity, listener}, this, changeQuickRedirect, false, 206, new Class[]{Activity.class, HQCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        checkParam();
        new HqChooseLoginDialog(activity, listener).show();
    }

    public void showWebView(String url, String title) {
        if (PatchProxy.proxy(new Object[]{url, title}, this, changeQuickRedirect, false, 207, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Defaults the dialog size to 0.9 for both width and height before delegating to the
        // four-argument overload.
        showWebView(url, title, 0.9f, 0.9f);
    }

    public void showWebView(String url, String title, float width, float height) {
        if (PatchProxy.proxy(new Object[]{url, title, Float.valueOf(width), Float.valueOf(height)}, this, changeQuickRedirect, false, 208, new Class[]{String.class, String.class, Float.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog is built on the SDK's stored context, not on a caller-supplied Activity.
        new HqUserProtocolDialog(SDK.getInstance().getContext(), url, title, width, height).show();
    }

    /**
     * The user name and the writable flag reach HqChangePasswordDialog only as extras on an
     * otherwise empty Intent.
     */
    public void resetPassword(Activity activity, String userName, boolean writable, HQCallBackListener<String> listener) {
        if (PatchProxy.proxy(new Object[]{activity, userName, Byte.valueOf(writable ? (byte) 1 : 0), listener}, this, changeQuickRedirect, false, 209, new Class[]{Activity.class, String.class, Boolean.TYPE, HQCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(Constants.HQ_S_USERNAME, userName);
        intent.putExtra(Constants.HQ_S_WRITABLE, writable);
        new HqChangePasswordDialog(activity, intent, listener).show();
    }

    /**
     * Overload for named accounts; the two-argument overload below opens the visitor deletion
     * dialog instead.
     */
    public void deleteAccount(Activity activity, String userName, HQCallBackListener<String> listener) {
        if (PatchProxy.proxy(new Object[]{activity, userName, listener}, this, changeQuickRedirect, false, 210, new Class[]{Activity.class, String.class, HQCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        new HqDeleteAccount1Dialog(activity, userName, listener).show();
    }

    public void deleteAccount(Activity activity, HQCallBackListener<String> listener) {
        if (PatchProxy.proxy(new Object[]{activity, listener}, this, changeQuickRedirect, false, 211, new Class[]{Activity.class, HQCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        new HqDeleteVisitor1Dialog(activity, listener).show();
    }

    /**
     * Logs in again with the saved name and password. Example with errId = 3: the saved user is
     * deleted, "auto_login_key" is removed, a session-expired toast is shown and the listener
     * receives STATUS_FAIL_LOGIN. errId 0 goes to loginResult.
     */
    public void autoLogin(final Context context, final HQUserData userData, final HQCallBackListener<HQUserData> listener) {
        if (PatchProxy.proxy(new Object[]{context, userData, listener}, this, changeQuickRedirect, false, 212, new Class[]{Context.class, HQUserData.class, HQCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        ProgressUtils.getInstance().showProgressDialog(context, null);
        ActionHelper.login(userData.strName, userData.password, false, true, new ActionHelper.ActionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void ActionResult(String type, LoginResultData loginResultData, HQUserData oldData) {
                if (PatchProxy.proxy(new Object[]{type, loginResultData, oldData}, this, changeQuickRedirect, false, 232, new Class[]{String.class, LoginResultData.class, HQUserData.class}, Void.TYPE).isSupported) {
                    return;
                }
                ProgressUtils.getInstance().hideProgressDialog();
                if (loginResultData == null && ActionHelper.LOGIN.equals(type)) {
                    Utils.showToast(context, Constants.HQ_S_NETWORK_ERROR);
                } else if (loginResultData != null && loginResultData.errId == 0) {
                    loginResult(context, userData.strName, loginResultData.hasEmail, listener);
                } else if (loginResultData == null || loginResultData.errId <= 0) {
                    Utils.showToast(context, Constants.HQ_S_UNKNOWN_ERROR);
                } else {
                    // Clearing the stored user and "auto_login_key" means the next start will not
                    // try this account automatically.
                    DataTool.delUserByName(userData.strName);
                    Utils.showToast(context, Constants.HQ_S_LOGIN_EXPIRE);
                    SPUtils.remove(context, "auto_login_key");
                    listener.callBack(HQRes.STATUS_FAIL_LOGIN, null);
                }
            }
        });
    }

    public void bindEmail(Activity activity, String userName, HQCallBackListener<HQUserData> listener) {
        if (PatchProxy.proxy(new Object[]{activity, userName, listener}, this, changeQuickRedirect, false, 213, new Class[]{Activity.class, String.class, HQCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(Constants.HQ_S_USERNAME, userName);
        new HqBindEmailDialog(activity, intent, listener).show();
    }

    /**
     * Reports success with GlobalData.userData rather than with the login response, then asks the
     * user to bind an email if the account has none.
     */
    private void loginResult(Context context, String userName, String hasEmail, HQCallBackListener<HQUserData> listener) {
        if (PatchProxy.proxy(new Object[]{context, userName, hasEmail, listener}, this, changeQuickRedirect, false, 214, new Class[]{Context.class, String.class, String.class, HQCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        listener.callBack(HQRes.STATUS_SUCCESS, GlobalData.userData);
        // Any value other than "1", including null or an empty string, opens the email dialog. The
        // same listener is passed to that dialog.
        if (TextUtils.isEmpty(hasEmail) || !"1".equals(hasEmail)) {
            Intent intent = new Intent();
            intent.putExtra(Constants.HQ_S_USERDATA, GlobalData.userData);
            intent.putExtra(Constants.HQ_S_USERNAME, userName);
            new HqBindEmailDialog(context, intent, listener).show();
        }
    }

    /**
     * The open id travels to HqBindRegisterDialog only as an Intent extra.
     */
    public void visitBind(Context context, String openId, HQCallBackListener<HQUserData> listener) {
        if (PatchProxy.proxy(new Object[]{context, openId, listener}, this, changeQuickRedirect, false, 215, new Class[]{Context.class, String.class, HQCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(Constants.HQ_S_OPENID, openId);
        new HqBindRegisterDialog(context, intent, listener).show();
    }

    /**
     * Fetches the host list as text from a per-game CDN path built from the game ID, then decrypts
     * it with the key stored under "des_key". A non-empty body goes to handleHostList, and a
     * decryption error falls back to setUrl. An empty successful body does neither, so no host is
     * chosen and no patch is loaded.
     */
    private void initNet(final Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 216, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        ProgressUtils.getInstance().showProgressDialog(context, null);
        getHttpClient().get(String.format("https://cdn.game-sdk.example/image/%s/logo_a.png", SDK.getInstance().getGameID()), new TextHttpResponseHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(statusCode), headers, responseString}, this, changeQuickRedirect, false, 234, new Class[]{Integer.TYPE, Header[].class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ProgressUtils.getInstance().hideProgressDialog();
                // Any successful response clears the failure count, so a later failure streak
                // starts again from zero.
                cdnFailCount = 0;
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        handleHostList(context, AESUtils.decrypt(SPUtils.getString("des_key"), responseString));
                    } catch (Exception e) {
                        setUrl(context);
                        logE("aes解密出错了");
                        e.printStackTrace();
                    }
                }
            }

            // Logs the status code and any error body, then either retries or, on the third
            // consecutive failure, falls back to the default host.
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(statusCode), headers, responseString, throwable}, this, changeQuickRedirect, false, 233, new Class[]{Integer.TYPE, Header[].class, String.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                ProgressUtils.getInstance().hideProgressDialog();
                StringBuilder stringBuilder = new StringBuilder().append("host.onFailure --> statusCode = ").append(statusCode).append("\n");
                if (!TextUtils.isEmpty(responseString)) {
                    stringBuilder.append("errResponse = ");
                    stringBuilder.append(responseString);
                }
                logE(stringBuilder.toString());
                // after the third failed attempt fall back to the default server
                cdnFailCount++;
                if (cdnFailCount == 3) {
                    setUrl(context);
                    cdnFailCount = 0;
                    return;
                }
                // Retries by calling initNet again. Tracing three failures: the count goes 1
                // (retry), then 2 (retry), then 3, which triggers setUrl and resets the count,
                // with no further request.
                HQPaySDK.this.initNet(context);
            }
        });
    }

    /**
     * Parses the decrypted JSON into a HostBean. A null result, whether from a parse exception or
     * from Gson returning null for empty or null JSON, ends in setUrl.
     */
    private void handleHostList(Context context, String json) {
        if (PatchProxy.proxy(new Object[]{context, json}, this, changeQuickRedirect, false, 217, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        log("cdn ->" + json);
        HostBean hostBean = null;
        Gson gson = new Gson();
        try {
            hostBean = gson.fromJson(json, HostBean.class);
        } catch (Exception e) {
            logE("gson解析错误");
            setUrl(context);
        }
        if (hostBean == null) {
            setUrl(context);
            return;
        }
        List<String> sdk_url = hostBean.getSdk_url();
        // A missing or empty sdk_url list goes straight to the default host, so ping is entered
        // only with at least one candidate.
        if (sdk_url != null && sdk_url.size() > 0) {
            ping(sdk_url, context);
        } else {
            setUrl(context);
        }
    }

    /**
     * Writes the fixed default service URL to HQHttp and persists it under "host_url_key". Unlike
     * a successful ping, it does not call loadPatch.
     */
    private void setUrl(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 218, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        HQHttp.setServerUrl("https://api.game-sdk.example/sdk_service/");
        SPUtils.putString(context, "host_url_key", "https://api.game-sdk.example/sdk_service/");
    }

    /**
     * Picks one candidate via Utils.getRandomNum(list.size()) and pings its "/sdk_service/ping"
     * endpoint. On errId 0 that host becomes the server URL and loadPatch runs. Otherwise the host
     * is removed and the method recurses, so with three hosts all failing the list empties after
     * three pings and the next call reaches setUrl.
     */
    private void ping(final List<String> list, final Context context) {
        if (PatchProxy.proxy(new Object[]{list, context}, this, changeQuickRedirect, false, 219, new Class[]{List.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        if (list.size() == 0) {
            setUrl(context);
            return;
        }
        ProgressUtils.getInstance().showProgressDialog(context, null);
        final String url = list.get(Utils.getRandomNum(list.size()));
        ActionHelper.ping(url + "/sdk_service/ping", new ActionHelper.ActionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void ActionResult(String type, LoginResultData loginResultData, HQUserData oldData) {
                if (PatchProxy.proxy(new Object[]{type, loginResultData, oldData}, this, changeQuickRedirect, false, 235, new Class[]{String.class, LoginResultData.class, HQUserData.class}, Void.TYPE).isSupported) {
                    return;
                }
                ProgressUtils.getInstance().hideProgressDialog();
                if (loginResultData != null && loginResultData.errId == 0) {
                    // The stored server URL carries the "/sdk_service/" suffix, while the pay
                    // manager receives the bare host.
                    HQHttp.setServerUrl(url + "/sdk_service/");
                    SPUtils.putString(context, "host_url_key", url + "/sdk_service/");
                    HQGooglePayManager.getInstance().setHost(url);
                    loadPatch();
                    return;
                }
                logE("ping fail");
                // Removal mutates the list taken from the HostBean, so each failed host is tried
                // only once and the recursion is bounded by the list size.
                list.remove(url);
                // The retry is posted to the main thread, where the next ping shows its progress
                // dialog.
                SDK.getInstance().runOnMainThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 236, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        ping(list, context);
                    }
                });
            }
        });
    }

    /**
     * Chooses the payer identity: a logged-in user gives its open id and name; otherwise the saved
     * visitor's open id is used, or "" if there is none, with account left as "". The remaining
     * config fields come from PayParams and the SDK.
     */
    public void pay(Activity activity, PayParams payParams, final OnPayListener onPayListener) {
        if (PatchProxy.proxy(new Object[]{activity, payParams, onPayListener}, this, changeQuickRedirect, false, 220, new Class[]{Activity.class, PayParams.class, OnPayListener.class}, Void.TYPE).isSupported) {
            return;
        }
        Context context = SDK.getInstance().getContext();
        String openId;
        String adid = SPUtils.getString(context, "google_ad_id", "");
        String account = "";
        HQUserData userData = getUserData();
        if (userData == null) {
            log("visitor pay");
            HQUserData savedVisitor = (HQUserData) SPUtils.getObject(SDK.getInstance().getContext(), "visit_open_id");
            if (savedVisitor != null) {
                openId = savedVisitor.strOpenID;
            } else {
                openId = "";
            }
        } else {
            openId = userData.strOpenID;
            account = userData.strName;
        }
        log("adid = " + adid + ", openid = " + openId);
        HQGooglePayConfig config = new HQGooglePayConfig.Builder().setAccount(account).setAdid(adid).setAppOrderId(payParams.getOrderId()).setDeviceId(SDK.getInstance().getGameDeviceId()).setExtend(payParams.getExtension()).setOpenId(openId).setPrice(payParams.getPrice()).setProductId(payParams.getProductId()).setUserId(payParams.getRoleId()).setZoneId(payParams.getGameZoneId()).setGoodId(payParams.getGoodId()).setGameKey(SDK.getInstance().getGameKey()).setGameVersion(SDK.getInstance().getGameVersion()).build();
        HQGooglePayManager.getInstance().pay(config, new HQGooglePayListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 237, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null onPayListener is allowed; results are then simply dropped.
                if (onPayListener != null) {
                    onPayListener.onSuccess(code, msg);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(code), msg}, this, changeQuickRedirect, false, 238, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (onPayListener != null) {
                    onPayListener.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Initializes the pay manager with the game ID and the current channel and sets its end URL.
     * It then requests a Firebase token, which is stored through SharedPrefUtils when it arrives.
     */
    public void overseasRegistrationInit(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 221, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        HQGooglePayManager.getInstance().init(activity, SDK.getInstance().getGameID(), SDK.getInstance().getCurrChannel());
        HQGooglePayManager.getInstance().setEndUrl("https://api.game-sdk.example");
        HQFirebaseMessagingManager.getInstance().getToken(new HQFirebaseGetTokenListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void getToken(String token) {
                if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 239, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                log("tokenId = " + token);
                SharedPrefUtils.putString(activity, token);
            }
        });
    }

    public void overseasFirebaseSet(Activity activity, Intent intent) {
        if (PatchProxy.proxy(new Object[]{activity, intent}, this, changeQuickRedirect, false, 222, new Class[]{Activity.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        HQFirebaseMessagingManager.getInstance().settingOpenDetailTargetActivity(activity, intent);
    }

    /**
     * Meant to be called from the host Activity's onResume; it resumes the pay manager and starts
     * in-app messaging.
     */
    public void overseasRegistrationOnResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 223, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HQGooglePayManager.getInstance().onResume();
        HQFirebaseInAppMessageManager.getInstance().onStart();
    }

    /**
     * Requires a logged-in user with a non-empty authorization. Without one, the listener gets -1
     * and an empty map, and no request is made.
     */
    public void queryAccountList(final Activity activity, final HQCallBackListener<Map<String, String>> listener) {
        if (PatchProxy.proxy(new Object[]{activity, listener}, this, changeQuickRedirect, false, 224, new Class[]{Activity.class, HQCallBackListener.class}, Void.TYPE).isSupported) {
            return;
        }
        if (GlobalData.userData == null || TextUtils.isEmpty(GlobalData.userData.authorization)) {
            logE("login authorization is null");
            listener.callBack(-1, Collections.emptyMap());
            return;
        }
        ProgressUtils.getInstance().showProgressDialog(activity, null);
        ActionHelper.queryBindAccount(new ActionHelper.ActionPayCallback<Map<String, String>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void ActionResult(Map<String, String> map) {
                if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 240, new Class[]{Map.class}, Void.TYPE).isSupported) {
                    return;
                }
                ProgressUtils.getInstance().hideProgressDialog();
                // A null map shows only a network-error toast and never calls the listener.
                if (map == null) {
                    Utils.showToast(activity, Constants.HQ_S_NETWORK_ERROR);
                } else if (!map.containsKey("errorid") || !"0".equals(map.get("errorid"))) {
                    logE("msg = " + map.get("msg"));
                    listener.callBack(-1, map);
                } else {
                    log("queryAccountList success");
                    // The "password" entry is removed before the map reaches the caller.
                    map.remove("password");
                    listener.callBack(HQRes.STATUS_SUCCESS, map);
                }
            }
        });
    }

    /**
     * Clears the logged-in user, so getUserData returns null and later pay calls fall back to the
     * visitor identity.
     */
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 225, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        GlobalData.userData = null;
        HQGooglePayManager.getInstance().onDestroy();
    }

    /**
     * The three checks run in order: null parameters, a zero game id, then a null context, each
     * with its own exception message.
     */
    private void checkParam() throws HQCallBackException {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 226, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (GlobalData.initParam == null) {
            throw new HQCallBackException("初始化参数不能为空");
        } else if (GlobalData.initParam.iGameId == 0) {
            throw new HQCallBackException("初始化参数不完整");
        } else if (GlobalData.context == null) {
            throw new HQCallBackException("上下文不能为空");
        }
    }

    public HQUserData getUserData() {
        return GlobalData.userData;
    }

    /**
     * Logs the message when there is one and prints the stack trace, then delegates to the handler
     * saved in init. With no saved handler, the exception goes no further.
     */
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (PatchProxy.proxy(new Object[]{thread, throwable}, this, changeQuickRedirect, false, 227, new Class[]{Thread.class, Throwable.class}, Void.TYPE).isSupported) {
            return;
        }
        String message = throwable.getMessage();
        if (!TextUtils.isEmpty(message)) {
            logE("uncaughtException " + message);
        }
        throwable.printStackTrace();
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Writes info-level output only when IS_DEBUG is true, while logE below always writes.
     */
    public void log(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 228, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (IS_DEBUG) {
            Log.i(TAG, msg);
        }
    }

    private void logE(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 229, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e(TAG, msg);
    }

    /**
     * Sent as majorVersion in getParams and used as the patch appVersion in loadPatch, separately
     * from CURRENT_VERSION.
     */
    public String getMajorVersion() {
        return "2.1.0_S_ja";
    }

    public String getVersion() {
        return CURRENT_VERSION;
    }
}
