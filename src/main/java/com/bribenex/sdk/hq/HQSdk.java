/*
 * Connects the game's generic SDK layer to the HQPaySDK library for initialization, login (stored
 * auto-login, visitor and full account), account binding, password reset, account deletion,
 * logout, exit and payment. One shared instance holds the activity, the game ID, the current user
 * name and a state value that moves from default through initializing, initialized and logging in
 * to logged in. The public initSDK must run first, because it stores the activity and game ID that
 * later calls read. Login-style calls pass through loginJudgment, which only needs initialization,
 * while account and payment calls pass through conditionalJudgment, which also needs a finished
 * login. Results from HQPaySDK callbacks become LoginResult objects or result codes passed back
 * through SDK.getInstance(), and the last successful login's HQUserData is saved under
 * "auto_login_key" so login can reuse it.
 */
package com.bribenex.sdk.hq;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bribenex.sdk.ActivityCallbackAdapter;
import com.bribenex.sdk.LoginResult;
import com.bribenex.sdk.LoginType;
import com.bribenex.sdk.PayParams;
import com.bribenex.sdk.SDK;
import com.bribenex.sdk.SDKConfigData;
import com.bribenex.sdk.utils.SDKTools;
import com.alsalin.sdk.HQPaySDK;
import com.alsalin.sdk.common.HQCallBackException;
import com.alsalin.sdk.common.HQCallBackListener;
import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.InitParamData;
import com.alsalin.sdk.ui.data.GlobalData;
import com.alsalin.sdk.ui.pay.OnPayListener;
import com.alsalin.sdk.ui.util.SPUtils;

import java.util.Map;

/**
 * @FileName: com.bribenex.sdk.hq.HQSdk.java
 * @Description: 华清sdk
 */

public class HQSdk {
    /**
     * Written to SPUtils under "des_key" on each public initSDK call, before HQPaySDK is
     * initialized.
     */
    private final static String RANDOM_KEY = "REPLACE_ME_16CHR";
    private static final String TAG = "HQSDK";
    public static final boolean IS_DEBUG = true;
    private static HQSdk instance;

    /**
     * Creates the shared instance on first use and returns that same object afterwards, so all
     * account state below is shared by every caller.
     */
    public static HQSdk getInstance() {
        if (instance == null) {
            instance = new HQSdk();
        }
        return instance;
    }

    /**
     * SDK初始化状态
     */
    public enum SDKState {
        /**
         * 默认状态
         */
        StateDefault,
        /**
         * 初始化中
         */
        StateIniting,
        /**
         * 完成初始化
         */
        StateInited,
        /**
         * 登录中
         */
        StateLogin,
        /**
         * 登录成功
         */
        StateLogined
    }

    /**
     * Stays null until the public initSDK runs; calls that take no activity argument pass this one
     * to HQPaySDK and SPUtils.
     */
    private Activity context = null;

    /**
     * isInited, isLogin and loginJudgment compare ordinal() values, so the SDKState constants must
     * stay in their declared order.
     */
    private SDKState state = SDKState.StateDefault;

    /**
     * Parsed with Integer.parseInt in initAccount, so a non-numeric game ID throws
     * NumberFormatException there.
     */
    private String gameID;
    /**
     * Name from the last full account login; empty or null makes resetPassword force the email
     * route, makes deleteAccount use the overload without a name, and makes bind for HQ_LOGIN fail
     * with -1.
     */
    private String userName = "";

    /**
     * Stores the key, the activity and the game ID before calling the private overload, because
     * initAccount reads gameID and context.
     */
    public void initSDK(Activity context, SDKConfigData config) {
        SPUtils.putString(context, "des_key", RANDOM_KEY);
        this.context = context;
        gameID = SDK.getInstance().getGameID();
        initSDK(context);
    }

    /**
     * State becomes StateInited only later, inside the init callback; until then loginJudgment
     * sees it as uninitialized and calls this method again, which registers a new callback adapter
     * and restarts init.
     */
    private void initSDK(final Activity context) {
        state = SDKState.StateIniting;
        // Each hook logs, forwards to HQPaySDK where needed, then calls super so the adapter's
        // base handling still runs.
        SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onStart() {
                logD("onStart");
                super.onStart();
            }

            @Override
            public void onResume() {
                logD("onResume()");
                HQPaySDK.getInstance().overseasRegistrationOnResume();
                super.onResume();
            }

            @Override
            public void onNewIntent(Intent intent) {
                logD("onNewIntent");
                HQPaySDK.getInstance().overseasFirebaseSet(context, intent);
                super.onNewIntent(intent);
            }
        });
        initAccount();
        // Passes the launch intent too, so data that came with the activity's start is handled,
        // not only intents arriving later through onNewIntent.
        HQPaySDK.getInstance().overseasFirebaseSet(context, context.getIntent());
    }

    private void initAccount() {
        InitParamData param = new InitParamData();
        param.iGameKey = SDK.getInstance().getGameKey();
        param.iGameId = Integer.parseInt(gameID);
        try {
            HQPaySDK.getInstance().init(context, param, new HQCallBackListener<String>() {
                @Override
                public void callBack(int iRet, String siRetMsg) {
                    // Only return code 1 counts as success; any other code leaves state at
                    // StateIniting, so the next login-style call retries initialization.
                    if (1 == iRet) {
                        log("init success");
                        state = SDKState.StateInited;
                        HQPaySDK.getInstance().overseasRegistrationInit(context);
                    } else {
                        logE("init fail");
                    }
                }
            });
        } catch (HQCallBackException hqe) {
            // After this exception state also stays at StateIniting.
            logE(hqe.getMessage());
        }
    }

    public void loadPatch() {
        HQPaySDK.getInstance().loadPatch();
    }

    /**
     * Loads the patch before the state check; the outcome goes to loginListener like any other
     * visitor login.
     */
    public void visitLogin() {
        loadPatch();
        if (loginJudgment()) return;
        state = SDKState.StateLogin;
        HQPaySDK.getInstance().visitLogin(context, loginListener);
    }

    /**
     * Without a stored userName the email route is forced: for example usingEmail false with
     * userName "" gives canUsingEmail true.
     */
    public void resetPassword(final boolean usingEmail) {
        if (conditionalJudgment()) return;
        boolean canUsingEmail = usingEmail;
        if (TextUtils.isEmpty(userName)) {
            canUsingEmail = true;
        }
        HQPaySDK.getInstance().resetPassword(context, userName, canUsingEmail, new HQCallBackListener<String>() {
            @Override
            public void callBack(int iRet, String msg) {
                SDK.getInstance().onResetPasswordCallBack(iRet, msg);
            }
        });
    }

    /**
     * A successful deletion reaches deleteListener, which logs the user out.
     */
    public void deleteAccount() {
        if (conditionalJudgment()) return;
        if (TextUtils.isEmpty(userName)) {
            HQPaySDK.getInstance().deleteAccount(context, deleteListener);
        } else {
            HQPaySDK.getInstance().deleteAccount(context, userName, deleteListener);
        }
    }

    public void queryAccountList() {
        if (conditionalJudgment()) return;
        HQPaySDK.getInstance().queryAccountList(context, new HQCallBackListener<Map<String, String>>() {
            @Override
            public void callBack(int iRet, Map<String, String> map) {
                SDK.getInstance().onBindAccountResult(iRet, map);
            }
        });
    }

    /**
     * Java matches switch cases by value, so placing default in the middle changes nothing: 1 is a
     * full login, 99 a visitor login, -3 is only logged, and other codes are ignored, leaving
     * state at StateLogin.
     */
    private final HQCallBackListener<HQUserData> loginListener = new HQCallBackListener<HQUserData>() {
        @Override
        public void callBack(int iRet, HQUserData hqUserData) {
            switch (iRet) {
                case 1:
                    loginSuccess(hqUserData);
                    break;
                default:
                    break;
                case 99://游客登录
                    visitLoginSuccess(hqUserData);
                    break;
                case -3:
                    logE("onCancel or onError");
                    break;
            }
        }
    };

    /**
     * Only code 1 logs out, which also removes the saved login record.
     */
    private final HQCallBackListener<String> deleteListener = new HQCallBackListener<String>() {
        @Override
        public void callBack(int iRet, String msg) {

            switch (iRet) {
                case 1:
                    logout();
                    break;
                default:
                    break;
            }
        }
    };

    private void loginSuccess(HQUserData data) {
        String msg = "\r\n userName:" + data.strName + "\r\n openId: " + data.strOpenID +
                "\r\n hasEmail: " + data.hasEmail;
        log("login info: " + msg);
        LoginResult result = new LoginResult();
        result.setChannel(SDK.getInstance().getCurrChannel());
        result.setSid(data.strOpenID);
        result.setUid(data.strOpenID);
        String strEmail = "";
        if (!TextUtils.isEmpty(data.strName)) {
            strEmail = data.strName;
        }
        String isBindEmail = "0";
        if (!TextUtils.isEmpty(data.hasEmail)) {
            isBindEmail = data.hasEmail;
        }
        result.setExpansion("1," + isBindEmail + "," + strEmail + ",");
        result.setAccessToken(data.gameToken);
        state = SDKState.StateLogined;
        // Kept so bind, resetPassword and deleteAccount can act on this account.
        userName = data.strName;
        // This saved record is what login reads on the next start to choose auto-login.
        SPUtils.setObject(context, "auto_login_key", data);
        SDK.getInstance().onLoginResult(result);
    }

    /**
     * 登录成功
     */
    private void visitLoginSuccess(HQUserData userData) {
        // Builds the same expansion as loginSuccess but led by userData.loginType, so a visitor
        // with empty name and hasEmail gives "<loginType>,0,,".
        LoginResult result = new LoginResult();
        log("openId = " + userData.strOpenID);
        state = SDKState.StateLogined;
        result.setChannel(SDK.getInstance().getCurrChannel());
        result.setSid(userData.strOpenID);
        result.setUid(userData.strOpenID);
        result.setAccessToken(userData.gameToken);
        String userName = "";
        if (!TextUtils.isEmpty(userData.strName)) {
            userName = userData.strName;
        }
        String isBindEmail = "0";
        if (!TextUtils.isEmpty(userData.hasEmail)) {
            isBindEmail = userData.hasEmail;
        }
        result.setExpansion(userData.loginType + "," + isBindEmail + "," + userName + ",");
        if (userData.loginType == LoginType.VISIT_LOGIN) {
            // For visitor logins the library's GlobalData.userData is cleared.
            GlobalData.userData = null;
        }
        logD("extends =" + result.getExpansion());
        // Targets the field, not the local of the same name above; clearing it means that after a
        // visitor login bind for HQ_LOGIN reports -1 and resetPassword forces email.
        this.userName = null;
        SPUtils.setObject(context, "auto_login_key", userData);
        SDK.getInstance().onLoginResult(result);
    }

    /**
     * 游客订立账号------绑定
     *
     * @param openId 游客登录生成的openId
     */
    private void visitBindEmail(String openId) {
        // A null or empty openId is only logged; no result is reported to SDK.
        if (TextUtils.isEmpty(openId)) {
            logE("The openid is null");
            return;
        }
        // Code 1 goes through loginSuccess, so the bound visitor becomes a full login with a
        // stored userName; -5 is logged and other codes are ignored.
        HQPaySDK.getInstance().visitBind(context, openId, new HQCallBackListener<HQUserData>() {
            @Override
            public void callBack(int iRet, HQUserData hqUserData) {
                switch (iRet) {
                    case 1:
                        loginSuccess(hqUserData);
                        break;
                    default:
                        break;
                    case -5:
                        logE("Official website don't init");
                        break;
                }
            }
        });
    }

    /**
     * 绑定账号接口
     *
     * @param loginType 账号类型
     * @param openId    游客账号要绑定的openId
     */
    public void bind(int loginType, String openId) {
        // Checks initialization and network only, not login; login types other than VISIT_LOGIN
        // and HQ_LOGIN do nothing.
        if (loginJudgment()) return;
        if (loginType == LoginType.VISIT_LOGIN) {//游客账号
            visitBindEmail(openId);
            return;
        }
        if (loginType == LoginType.HQ_LOGIN) {//邮箱账号
            if (TextUtils.isEmpty(this.userName)) {
                SDK.getInstance().onBindEmailResult(-1, "当前的userName为null");
                return;
            }
            HQPaySDK.getInstance().bindEmail(context, this.userName, new HQCallBackListener<HQUserData>() {

                @Override
                public void callBack(int iRet, HQUserData hqUserData) {
                    // Only code 1 is reported; any other code produces no callback to SDK.
                    if (1 == iRet) {
                        log("华清账号绑定邮箱成功");
                        HQUserData userData = (HQUserData) SPUtils.getObject(context, "auto_login_key");
                        if (userData != null) {
                            // The saved record is updated only when it belongs to the current
                            // user, so the next auto-login sees hasEmail "1".
                            if (TextUtils.equals(HQSdk.this.userName, userData.strName)) {
                                userData.hasEmail = "1";
                                SPUtils.setObject(context, "auto_login_key", userData);
                            }
                        }

                        SDK.getInstance().onBindEmailResult(iRet, "绑定邮箱成功");
                    }
                }
            });
        }
    }


    /**
     * Opens the full HQ login with the given activity and handles codes 1, 99 and -5; it does not
     * set state itself, since login sets StateLogin before calling here.
     */
    public void switchAccount(final Activity activity) {
        loadPatch();
        if (loginJudgment()) return;
        log("switchAccount start");
        try {
            HQPaySDK.getInstance().login(activity, new HQCallBackListener<HQUserData>() {
                @Override
                public void callBack(int iRet, HQUserData hqUserData) {
                    switch (iRet) {
                        case 1:
                            loginSuccess(hqUserData);
                            break;
                        default:
                            break;
                        case -5:
                            logE("Official website don't init");
                            break;
                        case 99:
                            log("login() -> visitor login success");
                            visitLoginSuccess(hqUserData);
                            break;
                    }
                }
            });
        } catch (HQCallBackException e) {
            logE("switchAccount " + e.toString());
        }
    }

    /**
     * Chooses a path from the saved record: none leads to switchAccount, a visitor record without
     * a name finishes at once through visitLoginSuccess without a library call, and a named record
     * auto-logs in only when a password is stored.
     */
    public void login(final Activity context) {
        loadPatch();
        if (loginJudgment()) return;
        state = SDKState.StateLogin;
        final HQUserData hqUserData = (HQUserData) SPUtils.getObject(context, "auto_login_key");
        if (hqUserData == null) {
            // switchAccount repeats loadPatch and loginJudgment; the check passes again because
            // StateLogin is past StateInited.
            switchAccount(context);
        } else {
            if (TextUtils.isEmpty(hqUserData.strName) && hqUserData.loginType == LoginType.VISIT_LOGIN) {
                logD("游客自动登录");
                visitLoginSuccess(hqUserData);
            } else {
                logD("华清账号自动登录");
                if (!TextUtils.isEmpty(hqUserData.password)) {
                    HQPaySDK.getInstance().autoLogin(context, hqUserData, new HQCallBackListener<HQUserData>() {
                        @Override
                        public void callBack(int iRet, HQUserData hqUserData) {
                            switch (iRet) {
                                case 1:
                                    loginSuccess(hqUserData);
                                    break;
                                default:
                                    break;
                                // Code -3 from auto-login falls back to the full login screen.
                                case -3:
                                    switchAccount(context);
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Returns state to StateInited, so conditionalJudgment rejects account and payment calls until
     * the next login, while login-style calls still pass.
     */
    public void logout() {
        SPUtils.remove(context, "auto_login_key");
        userName = null;
        state = SDKState.StateInited;
        HQPaySDK.getInstance().onDestroy();
        SDK.getInstance().onLogoutCallBack(1, "logout success");
    }

    /**
     * Unlike logout, state and the saved login record are kept, so the next login can auto-login.
     */
    public void exit() {
        userName = null;
        HQPaySDK.getInstance().onDestroy();
        SDK.getInstance().onExitGameCallBack(1, "exit success");
    }

    /**
     * Only success code 1 is reported as paid; other codes given to onSuccess are only logged, and
     * null params report -1 at once.
     */
    public void pay(final Activity activity, PayParams payParams) {
        if (conditionalJudgment()) return;
        if (payParams != null) {
            HQPaySDK.getInstance().pay(activity, payParams, new OnPayListener() {
                @Override
                public void onSuccess(int code, String msg) {
                    log("pay success. code = " + code + ", msg = " + msg);
                    if (1 == code) {
                        SDK.getInstance().datasPaySuccess();
                        SDK.getInstance().payCallBack(1, msg, "");
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    Log.i(TAG, "pay fail. code = " + code + " , msg = " + msg);
                    SDK.getInstance().payCallBack(-1, msg, "");
                }
            });
        } else {
            SDK.getInstance().payCallBack(-1, "支付失败,支付参数为null", "");
        }
    }

    /**
     * Checks in order initialization (code 2), login (5) and network (0); the first failure is
     * reported to SDK and true is returned so the caller stops.
     */
    private boolean conditionalJudgment() {
        if (!isInited()) {
            logE("The sdk is not init.");
            SDK.getInstance().onResult(2, "The sdk is not inited.");
            return true;
        }
        if (!isLogin()) {
            logE("The sdk is not login.");
            SDK.getInstance().onResult(5, "The sdk is not login.");
            return true;
        }
        if (!SDKTools.isNetworkAvailable(context)) {
            logE("The network now is unavailable");
            SDK.getInstance().onResult(0, "The network now is unavailable");
            return true;
        }
        return false;
    }

    /**
     * When not initialized it restarts initSDK and returns true; the request is not queued, so the
     * caller must be called again after init succeeds.
     */
    private boolean loginJudgment() {
        if (state.ordinal() < SDKState.StateInited.ordinal()) {
            logE("The sdk is not init.");
            initSDK(context);
            return true;
        }
        if (!SDKTools.isNetworkAvailable(context)) {
            logE("The network now is unavailable");
            SDK.getInstance().onResult(0, "The network now is unavailable");
            return true;
        }
        return false;
    }

    private boolean isInited() {
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    private boolean isLogin() {
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }


    private void log(String msg) {
        Log.i(TAG, msg);
    }

    private void logE(String msg) {
        Log.e(TAG, msg);
    }

    private void logD(String msg) {
        // Empty or null messages are skipped.
        if (TextUtils.isEmpty(msg)) return;
        Log.d(TAG, msg);
    }

    /**
     * Binds with the openId from the record saved under "visit_open_id"; without that record a
     * short toast is shown and nothing is bound.
     */
    public void testBind(int type) {
        HQUserData data = (HQUserData) SPUtils.getObject(context, "visit_open_id");
        if (data != null) {
            bind(type, data.strOpenID);
        } else {
            Toast.makeText(context, "testBind openid is null", Toast.LENGTH_SHORT).show();
        }
    }
}
