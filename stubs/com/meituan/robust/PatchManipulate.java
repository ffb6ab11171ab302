// Stand-in for the Meituan Robust runtime (not served by any registry): the app's part of patching,
// which PatchExecutor drives: fetch the list of patches, make sure each file is there, verify it.
package com.meituan.robust;

import android.content.Context;

import java.util.List;

public abstract class PatchManipulate {

    protected abstract List<Patch> fetchPatchList(Context context);

    protected abstract boolean ensurePatchExist(Patch patch);

    protected abstract boolean verifyPatch(Context context, Patch patch);
}
