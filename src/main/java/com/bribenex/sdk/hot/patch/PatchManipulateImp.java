/*
 * Supplies Robust with the patch list for one PatchExecutor run. In local mode it uses the path
 * from the stored record. In server mode it downloads the file through PatchManager, blocking the
 * worker thread until the download callback fires, and then saves the updated record. In both
 * modes the file is decrypted with HotFixRsaUtil into the cache directory before a Patch entry is
 * built.
 */
package com.bribenex.sdk.hot.patch;

import android.content.Context;

import com.google.gson.Gson;
import com.bribenex.sdk.hot.HotfixManager;
import com.bribenex.sdk.hot.entity.CheckVersionRequest;
import com.bribenex.sdk.hot.service.ResultListener;
import com.bribenex.sdk.hot.utils.HotFixByteUtil;
import com.bribenex.sdk.hot.utils.HotFixLogUtil;
import com.bribenex.sdk.hot.utils.HotFixRsaUtil;
import com.bribenex.sdk.hot.utils.HotFixSPUtils;
import com.meituan.robust.Patch;
import com.meituan.robust.PatchManipulate;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class PatchManipulateImp extends PatchManipulate {

    /**
     * 从本地加载补丁
     */
    public final static int TYPE_ONLY_LOAD_LOCAL = 1;
    /**
     * 从服务器获取的补丁
     */
    public final static int TYPE_FROM_SERVER = 2;

    /**
     * The record of the patch to apply. In server mode its path is filled in from the download
     * result.
     */
    private CheckVersionRequest mPatchInfo;
    private int                 mLocalType;
    /**
     * The download directory under filesDir and the cache directory for the decrypted copy, both
     * keyed by package name and app version. Both are set by init.
     */
    private String              patchLocalPath;
    private String              patchCachePath;
    private final String        PATCH_NAME = "patch.jar";

    public PatchManipulateImp() {
    }

    public PatchManipulateImp(CheckVersionRequest patchInfo, int localType) {
        mPatchInfo = patchInfo;
        mLocalType = localType;
    }

    /**
     * Must run before addPatchToList, which writes into patchCachePath. fetchPatchList calls it
     * first on every run.
     */
    private void init(Context context) {
        patchLocalPath = context.getFilesDir().getAbsolutePath() + File.separator + HotfixManager.getInstance().getConfig().getPackageName() + File.separator + HotfixManager.getInstance().getConfig().getAppVersion();
        patchCachePath = context.getCacheDir().getAbsolutePath() + File.separator + HotfixManager.getInstance().getConfig().getPackageName() + File.separator + HotfixManager.getInstance().getConfig().getAppVersion();
    }

    @Override
    protected List<Patch> fetchPatchList(Context context) {
        init(context);
        if (isOnlyFromLocal()) {
            List<Patch> patches = new ArrayList<>();
            addPatchToList(mPatchInfo.getPatchPath(), patches);
            return patches;
        } else {
            return loadFromServer();
        }
    }

    private List<Patch> loadFromServer() {
        final List<Patch> patches = new ArrayList<>();

        // Counted down in both callbacks, so await returns whether the download succeeds or fails.
        // If the wait is interrupted, the list is returned as it stands.
        final CountDownLatch latch = new CountDownLatch(1);
        PatchManager.getInstance().downloadPatch(mPatchInfo.getBundleUrl(), patchLocalPath, PATCH_NAME, new ResultListener<String>() {
            @Override
            public void onSuccess(String response) {
                HotFixLogUtil.d("下载补丁成功，response = " + response);
                // The rollback flags are cleared and the record is saved before decryption, so the
                // next start reloads this file even if adding it below fails.
                mPatchInfo.setPatchPath(response);
                HotfixManager.getInstance().notifyPatchUpdated();
                if (HotfixManager.getInstance().getApplication() != null) {
                    HotFixSPUtils.getInstance().putString(HotfixManager.getInstance().getApplication(), HotfixManager.SP_KEY_PATCH_INFO, new Gson().toJson(mPatchInfo));
                }
                addPatchToList(mPatchInfo.getPatchPath(), patches);
                // An empty list here means decryption failed or the file is missing, and this is
                // reported to the result listener.
                if (patches.isEmpty()) {
                    HotfixManager.getInstance().onPatchResult(false, "load patch file failed!");
                }
                latch.countDown();
            }

            @Override
            public void onError(Exception exception) {
                HotfixManager.getInstance().onPatchResult(false, "download patch file failed!");
                HotFixLogUtil.e("下载补丁失败");
                HotFixLogUtil.printError(exception);
                latch.countDown();
            }
        });
        try {
            latch.await();
        } catch (InterruptedException e) {
            HotFixLogUtil.e("阻塞等待网络异常 message = " + e.getMessage());
        }
        return patches;
    }

    /**
     * Any exception while reading, decrypting or writing the temporary file leaves the list
     * unchanged. Otherwise one Patch is added, provided the original file exists.
     */
    private void addPatchToList(String patchPath, List<Patch> patches) {
        try {
            // 先解密补丁，再保存到缓存目录
            byte[] bytes = HotFixByteUtil.fileToBytes(patchPath);
            byte[] decryptBytes = HotFixRsaUtil.decryptJar(bytes);
            HotFixByteUtil.bytesToFile(decryptBytes, patchCachePath, "patch_temp.jar");
        } catch (IOException e) {
            HotFixLogUtil.e("保存patch_temp.jar失败");
            HotFixLogUtil.printError(e);
            return;
        } catch (Exception e) {
            HotFixLogUtil.e("解密server patch失败");
            HotFixLogUtil.printError(e);
            return;
        }

        File patch = new File(patchPath);
        if (patch.exists()) {
            Patch p = new Patch();
            // The name and local path drop ".jar", so ".../patch.jar" becomes ".../patch".
            p.setName(replaceJarSuffix(patch.getName()));
            p.setLocalPath(replaceJarSuffix(patch.getPath()));
            p.setTempPath(patchCachePath + File.separator + replaceJarSuffix(PATCH_NAME));
            HotFixLogUtil.d("解密后补丁：" + p.getTempPath());
            p.setPatchesInfoImplClassFullName(IMPL_CLASS_FULL_NAME);
            patches.add(p);

            HotFixLogUtil.d("补丁存在：" + patchPath);
        } else {
            HotFixLogUtil.e("补丁不存在：" + patchPath);
        }
    }

    /**
     * Replaces every ".jar" in the string, not only a trailing one.
     */
    private String replaceJarSuffix(String name) {
        return name.replace(".jar", "");
    }

    private Boolean isOnlyFromLocal() {
        // 本地补丁加载模式
        return mLocalType == TYPE_ONLY_LOAD_LOCAL;
    }

    @Override
    protected boolean ensurePatchExist(Patch patch) {
        return true;
    }

    @Override
    protected boolean verifyPatch(Context context, Patch patch) {
        return true;
    }


    /**
     * Passed to each Patch as the full class name of the patches-info implementation.
     */
    private static final String IMPL_CLASS_FULL_NAME = "com.bribenex.sdk.hot.patch.PatchManipulateImp" + ".PatchesInfoImpl";
}
