/*
 * Single shared wrapper around Firebase In-App Messaging. The instance lives in the nested
 * Instance holder and is created, through the private constructor, the first time getInstance
 * reads it. The constructor turns on automatic data collection and lets in-app messages display.
 * onStart does work only on its first call, when it asks Firebase Installations for this install's
 * ID and logs the ID once the lookup succeeds.
 */
package com.alsalin.sdk.message;

import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.inappmessaging.FirebaseInAppMessaging;
import com.google.firebase.installations.FirebaseInstallations;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class HQFirebaseInAppMessageManager {

    public static ChangeQuickRedirect changeQuickRedirect; // 指向补丁类的链接，用于获取当前版本对应的补丁信息并为patch资源赋值

    /**
     * Cleared after the first onStart, so later calls do nothing for the life of the singleton.
     */
    private boolean firstStart = true;
    private FirebaseInAppMessaging mInAppMessaging;

    private HQFirebaseInAppMessageManager() {
        if (mInAppMessaging == null) {
            mInAppMessaging = FirebaseInAppMessaging.getInstance();
        }
        mInAppMessaging.setAutomaticDataCollectionEnabled(true);
        mInAppMessaging.setMessagesSuppressed(false);
    }

    public static HQFirebaseInAppMessageManager getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 312, new Class[0], HQFirebaseInAppMessageManager.class);
        if (patchProxyResult.isSupported) {
            return (HQFirebaseInAppMessageManager) patchProxyResult.result;
        }
        // Class initialization of Instance creates the manager at most once, on this first access.
        return Instance.FIREBASE_IN_APP_MESSAGING_MANAGER;
    }

    public void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 313, new Class[0], Void.TYPE).isSupported && firstStart) {
            getInAppMessage();
            firstStart = false;
        }
    }

    private void getInAppMessage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 314, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The lookup is asynchronous and only a success listener is added, so a failed lookup
        // produces no log.
        FirebaseInstallations.getInstance().getId().addOnSuccessListener(new OnSuccessListener<String>() {

            public static ChangeQuickRedirect changeQuickRedirect; // 指向补丁类的链接，用于获取当前版本对应的补丁信息并为patch资源赋值

            @Override
            public void onSuccess(String installationId) {
                if (PatchProxy.proxy(new Object[]{installationId}, this, changeQuickRedirect, false, 315, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Log.d("HQSDK", "inMessage id: " + installationId);
            }
        });
    }

    public static final class Instance {
        public static ChangeQuickRedirect changeQuickRedirect; // 指向补丁类的链接，用于获取当前版本对应的补丁信息并为patch资源赋值

        private static final HQFirebaseInAppMessageManager FIREBASE_IN_APP_MESSAGING_MANAGER = new HQFirebaseInAppMessageManager();

        private Instance() {
        }
    }
}
