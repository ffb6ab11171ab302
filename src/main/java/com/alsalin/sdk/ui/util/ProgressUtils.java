package com.alsalin.sdk.ui.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alsalin.sdk.ui.HqWaitProgressDialog;

/**
 * The one "loading" spinner shown around the SDK's own network calls, outside any dialog. Calls
 * from other threads are posted to the main thread, in order.
 */
public class ProgressUtils {
    private static final ProgressUtils instance = new ProgressUtils();
    /**
     * Bound to the main looper, so posted calls run there in the order they were posted.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HqWaitProgressDialog mWaitProgressDialog;

    public static ProgressUtils getInstance() {
        return instance;
    }

    /**
     * A null message shows the hq_s_loading text.
     */
    public void showProgressDialog(final Context context, final String message) {
        runOnMain(new Runnable() {
            public void run() {
                if (mWaitProgressDialog == null) {
                    // Built on the first context passed; later shows reuse it on that context
                    // until hideProgressDialog drops it.
                    mWaitProgressDialog = new HqWaitProgressDialog(context);
                }
                mWaitProgressDialog.setMessage(message != null ? message : Utils.getStringByName(context, "hq_s_loading"));
                // Showing one that is already visible only changes its message.
                mWaitProgressDialog.show();
            }
        });
    }

    /**
     * Dismisses the spinner if it is showing and drops it, so the next show builds a new one on
     * the context it is given.
     */
    public void hideProgressDialog() {
        runOnMain(new Runnable() {
            public void run() {
                if (mWaitProgressDialog != null) {
                    if (mWaitProgressDialog.isShowing()) {
                        mWaitProgressDialog.dismiss();
                    }
                    mWaitProgressDialog = null;
                }
            }
        });
    }

    private void runOnMain(Runnable runnable) {
        // On the main thread the call runs at once, so it can run ahead of calls still posted from
        // other threads.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
