/*
 * Starts the hotfix SDK and holds its shared state as a lazily created singleton. init validates
 * the config, sets up the key-value store and logging, and installs a Robust rollback listener
 * backed by a persisted map of method ids. It then has PatchManager reapply the stored patch and
 * ask the server for a newer one. The patching code calls back here for the application, the
 * config, rollback resets and result reporting, so init must run before any of them.
 */
package com.bribenex.sdk.hot;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bribenex.sdk.hot.patch.PatchManager;
import com.bribenex.sdk.hot.patch.PatchResultListener;
import com.bribenex.sdk.hot.utils.HotFixLogUtil;
import com.bribenex.sdk.hot.utils.HotFixSPUtils;
import com.meituan.robust.RollbackListener;
import com.meituan.robust.RollbackManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * <p>
 * 热更新的初始化类
 **/
public class HotfixManager {

    /**
     * Key of the JSON record for the last downloaded patch, which PatchManager.loadLocalPatch
     * reads back at startup.
     */
    public static final String SP_KEY_PATCH_INFO = "hq_patch_info";
    public static final String SP_KEY_PATCH_ROLLBACK = "hq_patch_rollback";
    private PatchResultListener patchResultListener;
    private WeakReference<Application> applicationRef;
    private HotfixConfig config;
    /**
     * Maps a Robust method id to whether that patched method has been rolled back. It is reloaded
     * at each init and written back on every change.
     */
    private HashMap<String, Boolean> rollBacks;
    /**
     * The hotfix version stored by the last successful server patch, read at init before the
     * server check. It is an empty string when nothing is stored.
     */
    private static String beforeLocalHotfixVersion;

    private HotfixManager() {
    }

    public static HotfixManager getInstance() {
        return ClassInstance.hotfixManager;
    }

    public void init(Application application, HotfixConfig hotfixConfig) {
        init(application, hotfixConfig, null, null);
    }

    public void init(Application application, HotfixConfig hotfixConfig, PatchResultListener patchResultListener) {
        init(application, hotfixConfig, null, patchResultListener);
    }

    public void init(Application application, HotfixConfig hotfixConfig, String logTag) {
        init(application, hotfixConfig, logTag, null);
    }

    /**
     * Order matters here. The application reference must be set before PatchManager is first used,
     * because PatchManager reads the application once, when its singleton is created. checkConfig
     * runs first so that an incomplete config throws before any state or network work starts.
     */
    public void init(Application application, HotfixConfig hotfixConfig, String logTag, PatchResultListener patchResultListener) {
        this.patchResultListener = patchResultListener;
        applicationRef = new WeakReference<>(application);
        this.config = hotfixConfig;
        this.config.checkConfig();

        HotFixSPUtils.getInstance().initMMKV(getApplication());

        // 初始化日志工具类
        HotFixLogUtil.init(this.config.isDebug(), logTag);

        // 1，初始化Robust回滚监听
        initRollbackListener();
        // 2，加载本地补丁
        PatchManager.getInstance().loadLocalPatch();
        // 3，加载服务器补丁
        beforeLocalHotfixVersion = HotFixSPUtils.getInstance().getString(getApplication(), HotFixSPUtils.HQ_HOT_FIX_VERSION, "");
        PatchManager.getInstance().getPatchForServer(this.config.getVersionUrl(), this.config.getParams(), beforeLocalHotfixVersion);
    }

    public String getHotToVersion() {
        // serverHotfixVersion is set asynchronously by the server check, so until that reply
        // arrives the right side reads "null". For example, a stored "1.0.1" and a server "1.0.2"
        // give "1.0.1->1.0.2".
        String hotToVersion = beforeLocalHotfixVersion + "->" + PatchManager.serverHotfixVersion;
        Log.i("HQSDK", "热更版本从" + hotToVersion);
        return hotToVersion;
    }

    private void initRollbackListener() {
        String rollbackJson = null;
        if (getApplication() != null) {
            rollbackJson = HotFixSPUtils.getInstance().getString(getApplication(), SP_KEY_PATCH_ROLLBACK, null);
        }
        // Missing JSON and malformed JSON both fall back to an empty map, so no method starts out
        // rolled back.
        if (TextUtils.isEmpty(rollbackJson)) {
            rollBacks = new HashMap<>();
        } else {
            try {
                rollBacks = new Gson().fromJson(rollbackJson, new TypeToken<HashMap<String, Boolean>>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                HotFixLogUtil.e("gson parse error, set rollBacks is new HashMap");
                rollBacks = new HashMap<>();
            }
        }
        RollbackManager.getInstance().setRollbackListener(new RollbackListener() {
            @Override
            public void onRollback(String methodsId, String methodsName, Throwable e) {
                HotFixLogUtil.e("补丁 " + methodsId + " 发生异常，执行回滚！");
                if (rollBacks == null) {
                    rollBacks = new HashMap<>();
                }
                // Saving right away keeps the rollback in force after the app restarts.
                rollBacks.put(methodsId, true);
                saveData();
            }

            @Override
            public boolean getRollback(String methodsId) {
                HotFixLogUtil.d("getRollback methodsId = " + methodsId);
                boolean needRollback = false;
                if (rollBacks != null && rollBacks.size() > 0 && rollBacks.containsKey(methodsId)) {
                    needRollback = rollBacks.get(methodsId);
                    HotFixLogUtil.d("获取补丁 " + methodsId + " 的回滚状态为：" + needRollback);
                }
                return needRollback;
            }
        });
    }

    public Application getApplication() {
        // applicationRef is set only by init, so calling this earlier throws NullPointerException.
        // After the application has been collected, this returns null.
        return applicationRef.get();
    }

    /**
     * A new patch replaces the patched methods, so earlier rollback flags are dropped and the
     * empty map is saved.
     */
    public void notifyPatchUpdated() {
        if (rollBacks != null) {
            rollBacks.clear();
        }
        saveData();
    }

    public void setPatchResultListener(PatchResultListener patchResultListener) {
        this.patchResultListener = patchResultListener;
    }

    public HotfixConfig getConfig() {
        return config;
    }

    public void onPatchResult(boolean result) {
        onPatchResult(result, null);
    }

    public void onPatchResult(boolean result, String errorMessage) {
        if (null != patchResultListener) {
            // A null or empty message is passed on as an empty string.
            patchResultListener.patchResult(result, TextUtils.isEmpty(errorMessage) ? "" : errorMessage);
        }
    }

    private void saveData() {
        if (getApplication() != null) {
            HotFixSPUtils.getInstance().putString(getApplication(), SP_KEY_PATCH_ROLLBACK, new Gson().toJson(rollBacks));
        }
    }

    /**
     * Holder class: the singleton is created on the first getInstance call, and class
     * initialization guarantees this happens once.
     */
    public final static class ClassInstance {
        private final static HotfixManager hotfixManager = new HotfixManager();

        private ClassInstance() {
        }
    }
}
