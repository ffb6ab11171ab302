// Stand-in for the Meituan Robust runtime (not served by any registry): runs the manipulator's
// steps (fetch the list, then for each patch ensure it exists and verify it), loads each verified
// patch's info class from getTempPath() with a DexClassLoader, and reports every step through the
// RobustCallBack. A patch is reported applied only if that class really came from the patch file;
// wiring each patched class's changeQuickRedirect is not done here.
package com.meituan.robust;

import android.content.Context;

import java.util.List;

import dalvik.system.DexClassLoader;

public class PatchExecutor extends Thread {

    protected final Context context;
    protected final PatchManipulate patchManipulate;
    protected final RobustCallBack robustCallBack;

    public PatchExecutor(Context context, PatchManipulate patchManipulate, RobustCallBack robustCallBack) {
        this.context = context;
        this.patchManipulate = patchManipulate;
        this.robustCallBack = robustCallBack;
    }

    @Override
    public void run() {
        try {
            List<Patch> patches = patchManipulate.fetchPatchList(context);
            // The manipulator is the one that may go to the network: the list is taken as fetched from it.
            robustCallBack.onPatchListFetched(patches != null && !patches.isEmpty(), true, patches);
            if (patches == null) {
                return;
            }
            for (Patch patch : patches) {
                applyPatch(patch);
            }
        } catch (Throwable throwable) {
            robustCallBack.exceptionNotify(throwable, "class:PatchExecutor,method:run");
        }
    }

    private void applyPatch(Patch patch) {
        boolean exists = patchManipulate.ensurePatchExist(patch);
        robustCallBack.onPatchFetched(exists, true, patch);
        if (!exists) {
            return;
        }
        if (!patchManipulate.verifyPatch(context, patch)) {
            robustCallBack.logNotify("verifyPatch failed: " + patch.getLocalPath(), "class:PatchExecutor,method:applyPatch");
            robustCallBack.onPatchApplied(false, patch);
            return;
        }
        boolean loaded = false;
        try {
            loaded = loadPatch(patch);
        } catch (Throwable throwable) {
            robustCallBack.exceptionNotify(throwable, "class:PatchExecutor,method:loadPatch");
        }
        robustCallBack.onPatchApplied(loaded, patch);
    }

    private boolean loadPatch(Patch patch) throws Exception {
        DexClassLoader classLoader = new DexClassLoader(patch.getTempPath(), context.getCacheDir().getAbsolutePath(),
                null, PatchExecutor.class.getClassLoader());
        Class<?> patchesInfoClass = classLoader.loadClass(patch.getPatchesInfoImplClassFullName());
        if (patchesInfoClass.getClassLoader() != classLoader) {
            robustCallBack.logNotify(patch.getPatchesInfoImplClassFullName() + " is not in " + patch.getTempPath(), "class:PatchExecutor,method:loadPatch");
            return false;
        }
        patchesInfoClass.getDeclaredConstructor().newInstance();
        return true;
    }
}
