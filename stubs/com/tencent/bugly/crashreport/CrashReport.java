// Stand-in for Tencent Bugly's CrashReport. initCrashReport keeps the app id and installs a
// handler that keeps each uncaught exception in `crashes` and passes it on to the handler it
// replaced.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CrashReport {
    private static final String TAG = "CrashReport";
    private static String appId;
    private static Thread.UncaughtExceptionHandler handler;
    /** "<app id>: <exception>" of each uncaught exception seen, oldest first. */
    public static final List<String> crashes = Collections.synchronizedList(new ArrayList<String>());

    public static synchronized void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
        Log.i(TAG, "initCrashReport appId=" + appId + " isDebug=" + isDebug);
        if (Thread.getDefaultUncaughtExceptionHandler() == handler && handler != null) {
            return;
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        handler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                crashes.add(CrashReport.appId + ": " + e);
                if (previous != null) {
                    previous.uncaughtException(t, e);
                }
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
