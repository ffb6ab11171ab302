/*
 * Receives SDK log events and forwards those for one agent id to a fresh HQLogReportTask. It also
 * offers static Logcat logging under the HQSDK tag that stays silent until debug mode is switched
 * on.
 */
package com.bribenex.sdk.log;

import android.text.TextUtils;
import android.util.Log;

import com.bribenex.sdk.ISDKLogListener;

import java.util.Map;

public final class HQLogReportListener implements ISDKLogListener {

    private static final String TAG = "HQSDK";

    /**
     * Static, so setIsDebug on the instance switches every static log call.
     */
    private static boolean IS_DEBUG = false;   //是否启用debug模式

    private HQLogReportListener() {
    }

    public void setIsDebug(boolean isDebug) {
        IS_DEBUG = isDebug;
    }

    private static HQLogReportListener instance;

    public static HQLogReportListener newInstance() {
        if (instance == null) {
            instance = new HQLogReportListener();
        }
        return instance;
    }

    @Override
    public void onSendLog(int agentId, Map<String, String> params) {
        // Only agentId 1 is reported; every other value is dropped silently.
        if (1 == agentId) {
            HQLogReportTask.newInstance().doRequest(params);
        }
    }

    public static void log(String msg) {
        log(null, msg);
    }

    /**
     * Drops the message when debug is off or msg is empty; with tag "a" and msg "b" it prints
     * "a->b", with no tag just "b".
     */
    public static void log(String tag, String msg) {
        if (!IS_DEBUG) {
            return;
        }

        if (!TextUtils.isEmpty(msg)) {
            if (TextUtils.isEmpty(tag)) {
                Log.i(TAG, msg);
            } else {
                Log.i(TAG, tag + "->" + msg);
            }
        }
    }

}
