/*
 * Turns the screen on for up to five seconds with a wake lock, and releases that lock when called
 * with wake false. The lock is kept in the static field wl, which both calls share. Each wake call
 * replaces wl with a new lock, so a release acts on the lock from the latest wake call.
 */
package com.alsalin.sdk.message.utils;

import android.content.Context;
import android.os.PowerManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 唤醒屏幕
 */

public final class PowerUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static PowerManager.WakeLock wl;

    public static void wakeAndUnlock(Context context, boolean wake) {
        if (PatchProxy.proxy(new Object[]{context, new Byte(wake ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 342, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (wake) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
                // The 5000 ms timeout releases the lock on its own if no release call comes first.
                wl.acquire(5000); // 点亮屏幕
            } else {
                wl.release(); // 释放
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
