/*
 * Stores hot-fix key-value data in one MMKV instance, shared through a lazily created singleton.
 * Every accessor first calls initMMKV with the given Context, so any of them can be the first call
 * made.
 */
package com.bribenex.sdk.hot.utils;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * @describe sp数据存储
 */
public final class HotFixSPUtils {

    private static final String SP_MMKV_FILE_NAME = "hq_hot_fix_sdk_name";

    /**
     * Key exposed for callers; this class never reads or writes it itself.
     */
    public static final String HQ_HOT_FIX_VERSION = "hq_local_hotfixVersion";

    private MMKV mmkv = null;


    private HotFixSPUtils() {

    }

    public static final class ClassInstance {
        public static final HotFixSPUtils instance = new HotFixSPUtils();
    }

    public static HotFixSPUtils getInstance() {
        return ClassInstance.instance;
    }

    /**
     * Initializes MMKV and opens the store only once; later calls, even with another Context,
     * reuse the same store.
     */
    public void initMMKV(Context context) {
        if (mmkv == null) {
            MMKV.initialize(context);
            mmkv = MMKV.mmkvWithID(SP_MMKV_FILE_NAME);
        }
    }

    public synchronized void putString(Context context, String key, String value) {
        initMMKV(context);
        mmkv.encode(key, value);
    }

    public String getString(Context context, String key, String defValue) {
        initMMKV(context);
        return mmkv.decodeString(key, defValue);
    }

    /**
     * Removes every key in this store, including any version entry.
     */
    public void clearAll(Context context) {
        initMMKV(context);
        mmkv.clearAll();
    }
}
