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

    private CheckVersionRequest mPatchInfo;
    private int                 mLocalType;
    private String              PATCH_LOCAL_PATH;
    private String              PATCH_CACHE_PATH;
    private final String        PATCH_NAME = "patch.jar";

    public PatchManipulateImp() {
    }

    public PatchManipulateImp(CheckVersionRequest patchInfo, int localType) {
        mPatchInfo = patchInfo;
        mLocalType = localType;
    }

    private void init(Context context) {
        PATCH_LOCAL_PATH = context.getFilesDir().getAbsolutePath() + File.separator + HotfixManager.getInstance().getConfig().getPackageName() + File.separator + HotfixManager.getInstance().getConfig().getAppVersion();
        PATCH_CACHE_PATH = context.getCacheDir().getAbsolutePath() + File.separator + HotfixManager.getInstance().getConfig().getPackageName() + File.separator + HotfixManager.getInstance().getConfig().getAppVersion();
    }

    @Override
    protected List<Patch> fetchPatchList(Context context) {
        init(context);
        if (isOnlyFromLocal()) {
            List mPatches = new ArrayList<>();
            addPatchToList(mPatchInfo.getPatchPath(), mPatches);
            return mPatches;
        } else {
            return loadFromServer();
        }
    }

    private List<Patch> loadFromServer() {
        final List mPatches = new ArrayList<>();

        final CountDownLatch mCountDownLatch = new CountDownLatch(1);
        PatchManager.getInstance().downloadPatch(mPatchInfo.getBundleUrl(), PATCH_LOCAL_PATH, PATCH_NAME, new ResultListener<String>() {
            @Override
            public void onSuccess(String response) {
                HotFixLogUtil.d("下载补丁成功，response = " + response);
                mPatchInfo.setPatchPath(response);
                HotfixManager.getInstance().notifyPatchUpdated();
                if (HotfixManager.getInstance().getApplication() != null) {
                    HotFixSPUtils.getInstance().putString(HotfixManager.getInstance().getApplication(), HotfixManager.SP_KEY_PATCH_INFO, new Gson().toJson(mPatchInfo));
                }
                addPatchToList(mPatchInfo.getPatchPath(), mPatches);
                if (mPatches.isEmpty()) {
                    HotfixManager.getInstance().onPatchResult(false, "load patch file failed!");
                }
                mCountDownLatch.countDown();
            }

            @Override
            public void onError(Exception exception) {
                HotfixManager.getInstance().onPatchResult(false, "download patch file failed!");
                HotFixLogUtil.e("下载补丁失败");
                HotFixLogUtil.printError(exception);
                mCountDownLatch.countDown();
            }
        });
        try {
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            HotFixLogUtil.e("阻塞等待网络异常 message = " + e.getMessage());
        }
        return mPatches;
    }

    private void addPatchToList(String patchPath, List<Patch> mPatches) {
        try {
            // 先解密补丁，再保存到缓存目录
            byte[] bytes = HotFixByteUtil.fileToBytes(patchPath);
            byte[] decryptBytes = HotFixRsaUtil.decryptJar(bytes);
            HotFixByteUtil.bytesToFile(decryptBytes, PATCH_CACHE_PATH, "patch_temp.jar");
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
            p.setName(replaceJarSuffix(patch.getName()));
            p.setLocalPath(replaceJarSuffix(patch.getPath()));
            p.setTempPath(PATCH_CACHE_PATH + File.separator + replaceJarSuffix(PATCH_NAME));
            HotFixLogUtil.d("解密后补丁：" + p.getTempPath());
            p.setPatchesInfoImplClassFullName(IMPL_CLASS_FULL_NAME);
            mPatches.add(p);

            HotFixLogUtil.d("补丁存在：" + patchPath);
        } else {
            HotFixLogUtil.e("补丁不存在：" + patchPath);
        }
    }

    private String replaceJarSuffix(String str) {
        return str.replace(".jar", "");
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


    private static final String IMPL_CLASS_FULL_NAME = "com.bribenex.sdk.hot.patch.PatchManipulateImp" + ".PatchesInfoImpl";
}
