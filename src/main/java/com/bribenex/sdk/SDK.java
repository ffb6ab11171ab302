/*
 * Acts as the single process-wide entry point of a game SDK on Android: it loads channel
 * configuration, keeps the game's identifiers and the host activity, and relays results to an
 * ISDKListener, activity lifecycle events to an IActivityListener and log maps to an
 * ISDKLogListener. Most methods first ask the Robust PatchProxy whether a patch handles the call,
 * and return early with the patch's result if so. The expected order is setApplication, then
 * initAllConfigs, then init, then gameExtendInfo. init reads meta-data through the stored
 * Application, channel lookups read developInfo, and the log builders read the fields
 * gameExtendInfo sets.
 */
package com.bribenex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bribenex.sdk.components.FPay;
import com.bribenex.sdk.components.FUser;
import com.bribenex.sdk.utils.ChannelUtils;
import com.bribenex.sdk.utils.ExecutorFactory;
import com.bribenex.sdk.utils.SDKTools;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class SDK {
    /**
     * Filled by the Robust runtime when a patch is loaded; while it stays null, every
     * PatchProxy.proxy call below reports unsupported and the original body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Type codes exposed to callers; nothing in this class reads them.
     */
    public static final int TYPE_LOGIN= 0x01;
    public static final int TYPE_PAY= 0x02;
    public static final int TYPE_MENU=0x03;

    /**
     * The next three fields are only written by gameExtendInfo and stay null until it runs, so log
     * maps built earlier carry null for gamechannel, deviceid and gameversion.
     */
    private String gameVersion;
    private String gameDeviceId;
    private String gameChannel;

    /**
     * Host activity stored by init; used for the network type in log maps and as the fallback
     * UI-thread runner.
     */
    private Activity context;
    private String gameKey;
    private String gameID;
    private String isDebug;

    private ISDKListener listener;
    private ISDKLogListener logListener;
    /**
     * Channel configuration loaded by initAllConfigs; getCurrChannel tolerates it being null,
     * getChannelName does not.
     */
    private SDKConfigData developInfo;

    private IActivityListener activityCallback;
    private Application application;
    private static SDK instance;

    /**
     * Bound to the main looper at construction, so posted work runs on the UI thread whichever
     * thread calls runOnMainThread.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private SDK() {
    }

    /**
     * Lazily creates the one instance on first call. The proxy call passes a null receiver and
     * true because this is a static method; a patch may supply the instance instead.
     */
    public static SDK getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12, new Class[0], SDK.class);
        if (result.isSupported) {
            return (SDK) result.result;
        }
        if (instance == null) {
            instance = new SDK();
        }
        return instance;
    }
    public SDKConfigData getSDKParams() {
        return developInfo;
    }
    public String getCurrChannel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13, new Class[0], String.class);
        if (!result.isSupported) {
            // Falls back to "0" when configuration was never loaded or has no "K_Channel" entry.
            // For example, before initAllConfigs this returns "0", and that value lands in the
            // sdkchannel and sdkChannel keys of the log maps.
            return (this.developInfo == null || !this.developInfo.contains("K_Channel")) ? "0" : this.developInfo.getString("K_Channel");
        }
        return (String) result.result;
    }
    public String getChannelName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Unlike getCurrChannel, this dereferences developInfo directly, so initAllConfigs must
        // have run first; the stored "K_Channel" value is mapped to a name by ChannelUtils.
        return ChannelUtils.getInstance().getChannel(this.developInfo.getString("K_Channel"));
    }
    public void setSDKListener(ISDKListener listener) {
        this.listener = listener;
    }
    public void setLogListener(ISDKLogListener logListener) {
        this.logListener = logListener;
    }
    /**
     * Sets both listeners in one call; either may be null, which silences the matching callbacks
     * and logs.
     */
    public void setSDKAndLogListener(ISDKListener listener, ISDKLogListener logListener) {
        this.listener = listener;
        this.logListener = logListener;
    }

    public void setActivityCallback(IActivityListener callback) {
        this.activityCallback = callback;
    }
    /**
     * Must be called before init, because init reads the GAMEID and GAMEKEY meta-data through this
     * Application.
     */
    public void setApplication(Application application) {
        this.application = application;
    }
    public Application getApplication() {
        return this.application;
    }
    public void initAllConfigs(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 15, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The factory is initialised before it is asked for the config data, so the configuration
        // read on the next line comes from the initialised factory.
        ComponentFactory.getInstance().init(context);
        this.developInfo = ComponentFactory.getInstance().getSDKConfigData(context);
    }

    /**
     * Stores the activity and reads the game identifiers, then initialises the user and pay
     * components. Those components run after the fields are set, so they can already see context,
     * gameID and gameKey.
     */
    public void init(Activity context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 16, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        this.context = context;
        this.gameID = SDKTools.getMetaData(this.application, "GAMEID");
        this.gameKey = SDKTools.getMetaData(this.application, "GAMEKEY");
        FUser.getInstance().init();
        FPay.getInstance().init();
    }
    /**
     * Records the values that the log builders report as gamechannel, deviceid and gameversion;
     * extendParams is accepted but not stored.
     */
    public void gameExtendInfo(String gameVersion, String gameDeviceId, String gameChannel,String... extendParams){
        this.gameVersion = gameVersion;
        this.gameDeviceId = gameDeviceId;
        this.gameChannel = gameChannel;
    }

    public String getGameDeviceId(){
        return this.gameDeviceId;
    }
    public String getGameVersion(){
        return this.gameVersion;
    }
    public String getGameChannel(){
        return this.gameChannel;
    }
    /**
     * Posts rather than runs inline, so the runnable runs on a later turn of the main loop even
     * when the caller is already on the UI thread.
     */
    public void runOnMainThread(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 17, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }
    /**
     * Hands the runnable to the shared default work executor from ExecutorFactory; ordering and
     * concurrency follow that executor.
     */
    public void runOnWorkThread(Runnable runnable) {
        if (PatchProxy.proxy(new Object[]{runnable}, this, changeQuickRedirect, false, 18, new Class[]{Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        ExecutorFactory.getDefaultWorkExecutor().execute(runnable);
    }
    public Activity getContext() {
        return this.context;
    }
    /**
     * Logs every result, then forwards it. The listener is copied to a local first, so the null
     * check and the call use the same reference even if setSDKListener replaces it meanwhile.
     */
    public void onResult(int responseCode, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(responseCode), desc}, this, changeQuickRedirect, false, 19, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e("SDKFinal Action Result:", "code:" + responseCode + ";msg:" + desc);
        ISDKListener sdkListener = listener;
        if (sdkListener != null) {
            sdkListener.onResult(responseCode, desc);
        }
    }

    /**
     * The five datas methods report a stage to the listener as result code 1 with a message
     * "datas_<gameID>_<channelName>_<stage>". Stage 1 is this init report, then login, login
     * success, pay and pay success as 2 to 5. For example, with gameID "100" and channel name
     * "abc", this sends "datas_100_abc_1".
     */
    public void datasInit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            // getChannelName needs developInfo, so initAllConfigs must have run before this report
            // is sent.
            getInstance().onResult(1, "datas_" + getInstance().getGameID() + "_" + getInstance().getChannelName() + "_1");
        }
    }

    public void datasLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 21, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            // Same message layout as datasInit, with stage 2.
            getInstance().onResult(1, "datas_" + getInstance().getGameID() + "_" + getInstance().getChannelName() + "_2");
        }
    }

    public void datasLoginSuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            // Same message layout, with stage 3.
            getInstance().onResult(1, "datas_" + getInstance().getGameID() + "_" + getInstance().getChannelName() + "_3");
        }
    }

    public void datasPay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            // Same message layout, with stage 4.
            getInstance().onResult(1, "datas_" + getInstance().getGameID() + "_" + getInstance().getChannelName() + "_4");
        }
    }

    public void datasPaySuccess() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            // Same message layout, with stage 5.
            getInstance().onResult(1, "datas_" + getInstance().getGameID() + "_" + getInstance().getChannelName() + "_5");
        }
    }

    public void sendLoginResultLog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 25, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passing null makes sendLog build a fresh map, so this log holds only the common fields,
        // with flag defaulting to "1030".
        sendLog(null);
    }

    /**
     * Fills the caller's map in place and sends it; without a log listener the map is left
     * untouched. Keys flag, deviceid, version, gameversion, account and birth keep any non-empty
     * value the caller set. All other keys are overwritten, so a caller's "time" or "gameid" is
     * always replaced.
     */
    public void sendLog(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 26, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (logListener != null) {
            if (map == null) {
                map = new HashMap<>();
            }
            // The timestamp is taken when the map is built, not when the listener handles it.
            map.put("time", SDKTools.getTime());
            if (TextUtils.isEmpty(map.get("flag"))) {
                // Default flag when the caller gave none or an empty one; TextUtils.isEmpty treats
                // null and "" alike.
                map.put("flag", "1030");
            }
            map.put("idfa", "");
            map.put("imei", "");
            map.put("gamechannel", getGameChannel());
            map.put("sdkchannel", getCurrChannel());
            // This log format marks the platform as "1", whereas getCommonParams reports osType as
            // "android".
            map.put("ostype", "1");
            if (TextUtils.isEmpty(map.get("deviceid"))) {
                map.put("deviceid", getGameDeviceId());
            }
            if (TextUtils.isEmpty(map.get("version"))) {
                map.put("version", "");
            }
            if (TextUtils.isEmpty(map.get("gameversion"))) {
                map.put("gameversion", getGameVersion());
            }
            map.put("network", SDKTools.getNetType(this.context));
            map.put("gameid", getGameID());
            map.put("openid", "");
            if (TextUtils.isEmpty(map.get("account"))) {
                map.put("account", "");
            }
            if (TextUtils.isEmpty(map.get("birth"))) {
                map.put("birth", "");
            }
            // Sent with type 1, the same value every log path in this class uses.
            logListener.onSendLog(1, map);
        }
    }

    /**
     * Builds a new map from selected entries of the caller's map, leaving that map unchanged. The
     * map must not be null, since it is read before anything else is checked. If its flag is null
     * or empty, nothing is sent at all, even with a listener present.
     */
    public void sendPayLogReport(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 27, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        if (logListener != null) {
            Map hashMap = new HashMap();
            hashMap.put("time", SDKTools.getTime());
            String flag = map.get("flag");
            if (!TextUtils.isEmpty(flag)) {
                hashMap.put("flag", flag);
                hashMap.put("idfa", "");
                String imei = map.get("imei");
                // Each optional field below follows the same rule: a missing or empty caller value
                // becomes "" so the key is always present in the report.
                if (TextUtils.isEmpty(imei)) {
                    hashMap.put("imei", "");
                } else {
                    hashMap.put("imei", imei);
                }
                hashMap.put("gamechannel", getGameChannel());
                hashMap.put("sdkchannel", getCurrChannel());
                hashMap.put("ostype", "1");
                hashMap.put("deviceid", getGameDeviceId());
                // The SDK version is fixed here, while sendLog only fills version with "" when the
                // caller gives none.
                hashMap.put("version", "2.1.0");
                hashMap.put("gameversion", getGameVersion());
                hashMap.put("network", SDKTools.getNetType(this.context));
                hashMap.put("gameid", getGameID());
                // Calls getModel twice; an empty or null model becomes "".
                hashMap.put("phonetype", TextUtils.isEmpty(SDKTools.getModel()) ? "" : SDKTools.getModel());
                String openId = map.get("openid");
                if (TextUtils.isEmpty(openId)) {
                    hashMap.put("openid", "");
                } else {
                    hashMap.put("openid", openId);
                }
                String account = map.get("account");
                if (TextUtils.isEmpty(account)) {
                    hashMap.put("account", "");
                } else {
                    hashMap.put("account", account);
                }
                String value = map.get("birth");
                if (TextUtils.isEmpty(value)) {
                    hashMap.put("birth", "");
                } else {
                    hashMap.put("birth", value);
                }
                value = map.get("extdata");
                if (TextUtils.isEmpty(value)) {
                    hashMap.put("extdata", "");
                } else {
                    hashMap.put("extdata", value);
                }
                // The caller's key is camel-cased "serverStatus", but it is reported under the
                // lowercase key "serverstatus".
                value = map.get("serverStatus");
                if (TextUtils.isEmpty(value)) {
                    hashMap.put("serverstatus", "");
                } else {
                    hashMap.put("serverstatus", value);
                }
                // The order fields are copied as-is with no defaults, so a key the caller omitted
                // is stored with a null value, which HashMap allows.
                hashMap.put("orderId", map.get("orderId"));
                hashMap.put("appOrderID", map.get("appOrderID"));
                hashMap.put("amount", map.get("amount"));
                hashMap.put("uid", map.get("uid"));
                hashMap.put("productId", map.get("productId"));
                hashMap.put("goodid", map.get("goodid"));
                hashMap.put("zoneid", map.get("zoneid"));
                hashMap.put("op", map.get("op"));
                logListener.onSendLog(1, hashMap);
            }
        }
    }

    /**
     * Adds the common request parameters to the given map, or to a new one if null, and returns
     * that same map. Keys here are camel-cased, such as gameChannel and osType, unlike the
     * lowercase keys of the log builders. Existing entries with these names are overwritten.
     */
    public Map<String, String> getCommonParams(Map<String, String> map) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 28, new Class[]{Map.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        if (map == null) {
            map = new HashMap();
        }
        map.put("gameChannel", getGameChannel());
        map.put("sdkChannel", getCurrChannel());
        map.put("osType", "android");
        map.put("version", "2.1.0");
        map.put("gameVersion", getGameVersion());
        map.put("network", SDKTools.getNetType(this.context));
        map.put("deviceName", TextUtils.isEmpty(SDKTools.getModel()) ? "" : SDKTools.getModel());
        return map;
    }

    /**
     * Passes the caller's map through unchanged, with no common fields added; nothing is sent
     * without a log listener.
     */
    public void sendLogReport(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 29, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        ISDKLogListener sDKLogListener = logListener;
        if (sDKLogListener != null) {
            sDKLogListener.onSendLog(1, map);
        }
    }

    /**
     * The callback forwarders from here on share one pattern. Each copies the listener to a local,
     * so the null check and the call see the same object, and does nothing while no listener is
     * set. Some also log the code and message first.
     */
    public void onLogoutCallBack(int returnCode, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(returnCode), desc}, this, changeQuickRedirect, false, 30, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e("SDKFinal Action Result:", "code:" + returnCode + ";msg:" + desc);
        ISDKListener iSDKListener = listener;
        if (iSDKListener != null) {
            iSDKListener.logoutCallBack(returnCode, desc);
        }
    }

    public void antiAddictionCallBack(int returnCode, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(returnCode), desc}, this, changeQuickRedirect, false, 31, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e("SDKFinal Action Result:", "code:" + returnCode + ";msg:" + desc);
        ISDKListener iSDKListener = listener;
        if (iSDKListener != null) {
            iSDKListener.antiAddictionCallBack(returnCode, desc);
        }
    }

    public void onExitGameCallBack(int returnCode, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(returnCode), desc}, this, changeQuickRedirect, false, 32, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e("SDKFinal Action Result:", "code:" + returnCode + ";msg:" + desc);
        ISDKListener iSDKListener = listener;
        if (iSDKListener != null) {
            iSDKListener.exitGameCallBack(returnCode, desc);
        }
    }
    /**
     * Unlike the code-and-message callbacks, login results are not logged before being forwarded.
     */
    public void onLoginResult(LoginResult result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 33, new Class[]{LoginResult.class}, Void.TYPE).isSupported) {
            return;
        }
        if (listener != null) {
            listener.onLoginResult(result);
        }
    }

    public void onResetPasswordCallBack(int returnCode, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(returnCode), desc}, this, changeQuickRedirect, false, 34, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.e("SDKFinal Action Result:", "code:" + returnCode + ";msg:" + desc);
        ISDKListener iSDKListener = listener;
        if (iSDKListener != null) {
            iSDKListener.onResetPasswordResult(returnCode, desc);
        }
    }

    /**
     * Pay results are forwarded without logging; errorCode and extraMessage pass through
     * untouched.
     */
    public void payCallBack(int result, String errorCode, String extraMessage) {
        if (PatchProxy.proxy(new Object[]{new Integer(result), errorCode, extraMessage}, this, changeQuickRedirect, false, 35, new Class[]{Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ISDKListener iSDKListener = listener;
        if (iSDKListener != null) {
            iSDKListener.payCallBack(result, errorCode, extraMessage);
        }
    }

    /**
     * Passes the pay data map to the listener as given; no common fields are added here.
     */
    public void payDatas(Map<String, String> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 36, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        ISDKListener iSDKListener = listener;
        if (iSDKListener != null) {
            iSDKListener.payDatas(map);
        }
    }

    /**
     * The lifecycle forwarders below only work if the host activity calls them from its own
     * matching callbacks; each is a no-op until setActivityCallback has supplied a listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 37, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        IActivityListener iActivityListener = activityCallback;
        if (iActivityListener != null) {
            iActivityListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 38, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IActivityListener iActivityListener = activityCallback;
        if (iActivityListener != null) {
            iActivityListener.onBackPressed();
        }
    }

    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 39, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IActivityListener iActivityListener = activityCallback;
        if (iActivityListener != null) {
            iActivityListener.onPause();
        }
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IActivityListener iActivityListener = activityCallback;
        if (iActivityListener != null) {
            iActivityListener.onResume();
        }
    }

    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 41, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        IActivityListener iActivityListener = activityCallback;
        if (iActivityListener != null) {
            iActivityListener.onNewIntent(intent);
        }
    }

    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IActivityListener iActivityListener = activityCallback;
        if (iActivityListener != null) {
            iActivityListener.onStop();
        }
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IActivityListener iActivityListener = activityCallback;
        if (iActivityListener != null) {
            iActivityListener.onDestroy();
        }
    }

    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 44, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IActivityListener iActivityListener = activityCallback;
        if (iActivityListener != null) {
            iActivityListener.onRestart();
        }
    }

    /**
     * outState is the host's own Bundle, so anything the callback writes into it is saved with the
     * activity state.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 45, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        IActivityListener iActivityListener = activityCallback;
        if (iActivityListener != null) {
            iActivityListener.onSaveInstanceState(outState);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 46, new Class[]{Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        IActivityListener iActivityListener = activityCallback;
        if (iActivityListener != null) {
            iActivityListener.onConfigurationChanged(newConfig);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 47, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        IActivityListener iActivityListener = activityCallback;
        if (iActivityListener != null) {
            iActivityListener.onRestoreInstanceState(savedInstanceState);
        }
    }

    /**
     * The permission arrays are passed through as given, without any check that their lengths
     * match.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, 48, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        IActivityListener iActivityListener = activityCallback;
        if (iActivityListener != null) {
            iActivityListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 49, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IActivityListener iActivityListener = activityCallback;
        if (iActivityListener != null) {
            iActivityListener.onStart();
        }
    }

    /**
     * The account-binding forwarders below follow the same local-copy pattern and do not log.
     */
    public void onCheckBindPhoneResult(int returnCode, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(returnCode), desc}, this, changeQuickRedirect, false, 50, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ISDKListener iSDKListener = listener;
        if (iSDKListener != null) {
            iSDKListener.onCheckBindPhoneResult(returnCode, desc);
        }
    }

    public void onSendSmsResult(int returnCode, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(returnCode), desc}, this, changeQuickRedirect, false, 51, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ISDKListener iSDKListener = listener;
        if (iSDKListener != null) {
            iSDKListener.onSendSmsResult(returnCode, desc);
        }
    }

    public void onBindPhoneResult(int returnCode, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(returnCode), desc}, this, changeQuickRedirect, false, 52, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ISDKListener iSDKListener = listener;
        if (iSDKListener != null) {
            iSDKListener.onBindPhoneResult(returnCode, desc);
        }
    }

    public void onPushBindAccountOrTagResult(int returnCode, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(returnCode), desc}, this, changeQuickRedirect, false, 53, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ISDKListener iSDKListener = listener;
        if (iSDKListener != null) {
            iSDKListener.onPushBindAccountOrTagResult(returnCode, desc);
        }
    }

    /**
     * Forwards push payloads as a map of extra fields rather than a single message string.
     */
    public void onPushMessageResult(int returnCode, Map<String, String> extendMap) {
        if (PatchProxy.proxy(new Object[]{new Integer(returnCode), extendMap}, this, changeQuickRedirect, false, 54, new Class[]{Integer.TYPE, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        ISDKListener iSDKListener = listener;
        if (iSDKListener != null) {
            iSDKListener.onPushMessageResult(returnCode, extendMap);
        }
    }

    public void onUnBindResult(int returnCode, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(returnCode), desc}, this, changeQuickRedirect, false, 55, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ISDKListener iSDKListener = listener;
        if (iSDKListener != null) {
            iSDKListener.onUnBindResult(returnCode, desc);
        }
    }

    /**
     * Forwards to the listener's onQueryAccountListResult, so account-bind results arrive there
     * with the queried account map.
     */
    public void onBindAccountResult(int returnCode, Map<String, String> queryAccountMap) {
        if (PatchProxy.proxy(new Object[]{new Integer(returnCode), queryAccountMap}, this, changeQuickRedirect, false, 56, new Class[]{Integer.TYPE, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        ISDKListener iSDKListener = listener;
        if (iSDKListener != null) {
            iSDKListener.onQueryAccountListResult(returnCode, queryAccountMap);
        }
    }

    public void onBindEmailResult(int returnCode, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(returnCode), desc}, this, changeQuickRedirect, false, 57, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ISDKListener iSDKListener = listener;
        if (iSDKListener != null) {
            iSDKListener.onBindEmailResult(returnCode, desc);
        }
    }

    /**
     * Null until init has read the GAMEID meta-data; the datas messages and log maps embed this
     * value.
     */
    public String getGameID() {
        return this.gameID;
    }

    public String getGameKey() {
        return this.gameKey;
    }

    /**
     * Nothing in this class assigns isDebug, so this returns whatever the field holds, which is
     * null unless a patch sets it.
     */
    public String getIsDebug() {
        return this.isDebug;
    }
}
