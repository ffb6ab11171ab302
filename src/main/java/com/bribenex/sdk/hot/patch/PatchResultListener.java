package com.bribenex.sdk.hot.patch;

/**
 * When called through HotfixManager, errorMessage is empty rather than null if no message is
 * given.
 */
public interface PatchResultListener {

    /**
     * 补丁结果接口
     *
     * @param result
     * @param errorMessage
     */
    void patchResult(boolean result, String errorMessage);
}
