/*
 * Decides which patches to apply and hands them to Robust. One single-thread executor runs every
 * task in submission order: reloading the stored patch, the server version check, and one
 * PatchExecutor per downloaded patch URL. The check compares the server hotfix version with the
 * stored one and then deletes the local patch, skips, or downloads and applies. MyRobustCallBack
 * stores the new version and reports results only for server patches, and PatchManipulateImp calls
 * back into downloadPatch to fetch each file.
 */
package com.bribenex.sdk.hot.patch;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.bribenex.sdk.hot.HotfixManager;
import com.bribenex.sdk.hot.entity.CheckVersionRequest;
import com.bribenex.sdk.hot.entity.CheckVersionResponse;
import com.bribenex.sdk.hot.entity.LoadPatchFileRequest;
import com.bribenex.sdk.hot.service.PatchServer;
import com.bribenex.sdk.hot.service.ResultListener;
import com.bribenex.sdk.hot.utils.HotFixLogUtil;
import com.bribenex.sdk.hot.utils.HotFixSPUtils;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchExecutor;
import com.meituan.robust.RobustCallBack;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class PatchManager {

    /**
     * 需要升级到的版本
     */
    public static String serverHotfixVersion;
    /**
     * A single worker keeps local loading, the version check and each patch application from
     * overlapping.
     */
    private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(1);
    /**
     * Read once when the singleton is created, so HotfixManager.init must already have set the
     * application. If it is null, loadLocalPatch and deleteLocalPatchFile do nothing.
     */
    private Context                  context           = HotfixManager.getInstance().getApplication();
    private CheckVersionRequest localPatchInfo = null;

    private PatchManager() {
    }

    public static PatchManager getInstance() {
        return ClassInstance.patchManager;
    }


    /**
     * Reapplies the patch recorded by the last successful download. Its callback has no type, so
     * this load neither updates the stored version nor notifies the result listener.
     */
    public void loadLocalPatch() {
        if (context != null) {
            String localPatchInfoStr = HotFixSPUtils.getInstance().getString(context, HotfixManager.SP_KEY_PATCH_INFO, null);
            if (!TextUtils.isEmpty(localPatchInfoStr)) {
                HotFixLogUtil.d("local patch != null");
                localPatchInfo = new Gson().fromJson(localPatchInfoStr, CheckVersionRequest.class);
                if (null != localPatchInfo) {
                    fixedThreadPool.execute(new PatchExecutor(context, new PatchManipulateImp(localPatchInfo, PatchManipulateImp.TYPE_ONLY_LOAD_LOCAL), new MyRobustCallBack()));
                } else {
                    HotFixLogUtil.d("localPatchInfo = null");
                }
            }
        } else {
            HotFixLogUtil.d("context is null");
        }
    }

    /**
     * localHotFixVersion is the version stored at init. It is only compared here, never written.
     */
    public void getPatchForServer(final String url, final Map<String, String> params, final String localHotFixVersion) {
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                PatchServer.getInstance().checkVersion(url, params, new ResultListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        HotFixLogUtil.d("checkVersion response = " + response);
                        // An empty reply is ignored. A nonzero errorid is logged with errormsg and
                        // nothing is downloaded.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        CheckVersionResponse versionResponse = new Gson().fromJson(response, CheckVersionResponse.class);
                        if (versionResponse.errorid == 0) {
                            CheckVersionResponse.DataBean data = versionResponse.data;
                            if (null == data) {
                                HotFixLogUtil.d("checkVersion data is null ");
                                return;
                            }
                            serverHotfixVersion = data.hotfixVersion;
                            HotFixLogUtil.i("serverHotfixVersion=" + serverHotfixVersion + ", local HotFixVersion=" + localHotFixVersion);
                            // An empty server version means no hotfix should be active, so the
                            // patch file and the stored data are removed.
                            if (TextUtils.isEmpty(serverHotfixVersion)) {
                                deleteLocalPatchFile();
                                HotFixLogUtil.i("serverHotfixVersion is null ，没有热修复版本,退回到最初的版本");

                            } else {
                                // 比较服务器版本与本地版本
                                int compareVersion = compareVersion(serverHotfixVersion, localHotFixVersion);
                                HotFixLogUtil.d("compareVersion = " + compareVersion);
                                // Equal versions are skipped unless forceDownload is "1". A lower
                                // server version (compareVersion returns -1) falls through with no
                                // action.
                                if (compareVersion == 0) {
                                    HotFixLogUtil.d("版本一致，忽略");
                                    if ("1".equals(versionResponse.data.forceDownload)) {
                                        HotFixLogUtil.d("测试补丁，准备下载");
                                        toPatch(versionResponse);
                                    }

                                } else if (compareVersion > 0) {
                                    HotFixLogUtil.d("是新补丁，准备下载");
                                    toPatch(versionResponse);
                                }
                            }
                        } else {
                            HotFixLogUtil.e("version interface is error, messge = " + versionResponse.errormsg);
                        }

                    }

                    @Override
                    public void onError(Exception exception) {
                        HotFixLogUtil.e("网络、其他错误 message = " + exception.getMessage());
                        HotFixLogUtil.printError(exception);
                    }
                });
            }
        });

    }

    /**
     * Queues one PatchExecutor per URL, each tagged PATCH_FROM_SERVER and carrying
     * serverHotfixVersion. They run one after another on the single worker.
     */
    private void toPatch(CheckVersionResponse versionResponse) {
        // 从服务器重新下载补丁
        List<CheckVersionResponse.DataBean.HotfixBean> hotfixBeanUrls = versionResponse.data.hotfix;
        if (hotfixBeanUrls != null && hotfixBeanUrls.size() > 0) {
            for (int i = 0; i < hotfixBeanUrls.size(); i++) {
                CheckVersionRequest patchInfo = new CheckVersionRequest();
                patchInfo.setBundleUrl(hotfixBeanUrls.get(i).patch_url);
                patchInfo.setPatchVersion(serverHotfixVersion);
                fixedThreadPool.execute(new PatchExecutor(context, new PatchManipulateImp(patchInfo, PatchManipulateImp.TYPE_FROM_SERVER), new MyRobustCallBack(MyRobustCallBack.PATCH_FROM_SERVER)));
            }
        } else {
            HotFixLogUtil.d("hotfixUrl is null ");
        }
    }


    /**
     * Joins the names with a trailing comma, for example "a,b,". A null or empty list gives "".
     */
    private static String jointPatchesName(List<Patch> patches) {
        if (patches == null || patches.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder(patches.size());
        for (int i = 0; i < patches.size(); i++) {
            Patch patch = patches.get(i);
            sb.append(patch.getName());
            sb.append(",");
        }
        return sb.toString();
    }

    public static class MyRobustCallBack implements RobustCallBack {
        /**
         * PATCH_FROM_SERVER marks a server patch; null marks the reload of the stored patch.
         */
        private String type;
        public final static String PATCH_FROM_SERVER = "HQ_PATCH_FROM_SERVER";

        public MyRobustCallBack() {
            this.type = null;
        }

        public MyRobustCallBack(String type) {
            this.type = type;
        }

        @Override
        public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
            HotFixLogUtil.d("获取补丁列表成功: result=" + result + ";isNet=" + isNet + ";patches=" + jointPatchesName(patches));
        }

        @Override
        public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
            HotFixLogUtil.d("获取补丁成功: result=" + result + ";isNet=" + isNet + ";patch=" + patch.getName());
        }

        @Override
        public void onPatchApplied(boolean result, Patch patch) {
            String message = "补丁应用成功: result=" + result + ";patch=" + patch.getName();

            // 记录补丁下载和本地记录一致: only a server patch that applied changes the recorded version
            if (result && PATCH_FROM_SERVER.equals(type) && HotfixManager.getInstance().getApplication() != null) {
                // Only a successful server patch stores serverHotfixVersion, which becomes the
                // local version compared on the next start.
                HotFixSPUtils.getInstance().putString(HotfixManager.getInstance().getApplication(), HotFixSPUtils.HQ_HOT_FIX_VERSION, serverHotfixVersion);
            }

            HotFixLogUtil.d(message);
            Log.i("HQSDK", "补丁应用成功：" + result);
            // Results of reloading the stored patch are not reported to the listener.
            if (!TextUtils.isEmpty(type) && PATCH_FROM_SERVER.equals(type)) {
                HotfixManager.getInstance().onPatchResult(result);
            }

        }

        @Override
        public void logNotify(String log, String where) {
            HotFixLogUtil.d("RobustCallBack提示log: log= " + log + "where=" + where);
        }

        @Override
        public void exceptionNotify(Throwable throwable, String where) {
            HotFixLogUtil.e("RobustCallBack提示异常: throwable=" + throwable.getMessage() + ";where=" + where);
        }
    }

    /**
     * Wraps the URL as the object key of a LoadPatchFileRequest for PatchServer.
     * PatchManipulateImp treats the success string as the saved file path.
     */
    public void downloadPatch(String patchUrl, String patchDir, String patchName, ResultListener<String> listener) {

        LoadPatchFileRequest patchInfo = new LoadPatchFileRequest();
        patchInfo.setFileDir(patchDir);
        patchInfo.setBucketName("");
        patchInfo.setObjectKey(patchUrl);
        patchInfo.setPatchName(patchName);

        PatchServer.getInstance().downloadPatch(patchInfo, listener);
    }

    private void deleteLocalPatchFile() {
        if (context != null) {
            // Builds the same filesDir/packageName/appVersion/patch.jar path that
            // PatchManipulateImp downloads to.
            String patchDir = context.getFilesDir().getAbsolutePath() + File.separator + HotfixManager.getInstance().getConfig().getPackageName() + File.separator + HotfixManager.getInstance().getConfig().getAppVersion();
            String patchName = "patch.jar";
            String filePath = patchDir + File.separator + patchName;
            File patchFile = new File(filePath);
            if (patchFile.exists()) {
                patchFile.delete();
            }
            // Also calls clearAll on the key-value store, which holds the patch record, the stored
            // hotfix version and the rollback flags.
            HotFixSPUtils.getInstance().clearAll(context);
        }
    }

    /**
     * 比较版本号和热修复的版本号
     *
     * @param remoteVersion ：从服务器中获取的版本
     * @param localVersion  ：本地保存的版本
     * @return 1 ：服务器版本较新或本地版本为空；0 ：版本相同；-1 ：服务器版本较低或为空
     */
    public int compareVersion(String remoteVersion, String localVersion) {
        // An empty remote version always loses, and an empty local version always loses to a
        // nonempty remote one; identical strings return 0 before any parsing.
        if (TextUtils.isEmpty(remoteVersion)) {
            return -1;
        }
        if (TextUtils.isEmpty(localVersion)) {
            return 1;
        }
        if (remoteVersion.equals(localVersion)) {
            return 0;
        }

        // 从服务器中获取的版本
        String[] v1 = remoteVersion.split("[._]");
        // 本地保存的版本
        String[] v2 = localVersion.split("[._]");
        // Both strings are split on dots and underscores, and the parts are compared as longs from
        // the left. For example, "1.2.10" against "1.2.9" stops at 10-9=1 and returns 1. A
        // non-numeric part makes Long.parseLong throw NumberFormatException.
        int minLen = Math.min(v1.length, v2.length);
        long diff = 0;
        int index = 0;
        for (; index < minLen; index++) {
            // 从前往后，一位位比较
            diff = Long.parseLong(v1[index]) - Long.parseLong(v2[index]);
            if (diff != 0) {
                break;
            }
        }
        //前面版本号一样，看还有没有补丁
        if (diff == 0) {
            // When the shared prefix is equal, extra parts count only if they are nonzero: "1.2.1"
            // against "1.2" gives 1, while "1.2" against "1.2.0" gives 0.
            for (int i = index; i < v1.length; i++) {
                if (Long.parseLong(v1[i]) > 0) {
                    return 1;
                }
            }
            for (int i = index; i < v2.length; i++) {
                if (Long.parseLong(v2[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * Holder that creates the singleton on the first getInstance call, which is why the context
     * field sees the application set by HotfixManager.init.
     */
    public final static class ClassInstance {
        private final static PatchManager patchManager = new PatchManager();

        private ClassInstance() {
        }
    }
}
