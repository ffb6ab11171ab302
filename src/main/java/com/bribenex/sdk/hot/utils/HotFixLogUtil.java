/*
 * Puts Android logging behind a debug flag. d, v and i log only while debug is on, e always logs,
 * and printError prints stack traces in either mode. Null or empty messages are dropped.
 */
package com.bribenex.sdk.hot.utils;

import android.text.TextUtils;
import android.util.Log;

public final class HotFixLogUtil {

    /**
     * Off until init is called, so debug-level output is suppressed by default.
     */
    private static boolean debug = false;
    private static String TAG;

    /**
     * A null or empty tag falls back to "MYF-TAG".
     */
    public static void init(boolean isDebug, String tag) {
        debug = isDebug;
        if (!TextUtils.isEmpty(tag)) {
            TAG = tag;
        } else {
            TAG = "MYF-TAG";
        }
    }

    /**
     * Changes only the flag; TAG keeps whatever an earlier init set.
     */
    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug && !TextUtils.isEmpty(msg)) {
            Log.d(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (debug && !TextUtils.isEmpty(msg)) {
            Log.v(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (debug && !TextUtils.isEmpty(msg)) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String error) {
        if (!TextUtils.isEmpty(error)) {
            Log.e(TAG, error);
        }
    }

    public static void printError(Throwable throwable) {
        if (null != throwable) {
            throwable.printStackTrace();
        }
    }


}
