/*
 * Singleton helper for Firebase Cloud Messaging. getToken fetches the registration token
 * asynchronously and hands it to a HQFirebaseGetTokenListener, either one passed in or the one
 * stored by setGetTokenListener. settingOpenDetailTargetActivity reopens a tapped push message's
 * extras in the Activity class stored by setTargetActivityClass, so setTargetActivityClass must
 * run first. Most methods first let PatchProxy run a patch and return early when one handles the
 * call.
 */
package com.alsalin.sdk.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class HQFirebaseMessagingManager {
    public static final String TAG = "FirebaseMessagingManager";

    public static ChangeQuickRedirect changeQuickRedirect; // 指向补丁类的链接，用于获取当前版本对应的补丁信息并为patch资源赋值

    /**
     * Used by the no-argument getToken; it is public, so it can also be assigned directly.
     */
    public HQFirebaseGetTokenListener getTokenListener;
    /**
     * Null until setTargetActivityClass is called; settingOpenDetailTargetActivity does nothing
     * while it is null.
     */
    private Class<? extends Activity> targetActivityClass;

    public void setTargetActivityClass(Class<? extends Activity> targetActivityClass) {
        if (PatchProxy.proxy(new Object[]{targetActivityClass}, this, changeQuickRedirect, false, 316, new Class[]{Class.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null class is logged as an error but still stored, clearing any earlier target.
        if (targetActivityClass == null) {
            Log.e("HQSDK", "targetActivityClass is null,please set HQFirebaseMessagingManager.setTargetActivityClass()");
        }
        this.targetActivityClass = targetActivityClass;
    }

    public void setGetTokenListener(HQFirebaseGetTokenListener getTokenListener) {
        this.getTokenListener = getTokenListener;
    }

    private HQFirebaseMessagingManager() {
    }

    public static HQFirebaseMessagingManager getInstance() {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 317, new Class[0], HQFirebaseMessagingManager.class);
        if (patchProxyResult.isSupported) {
            return (HQFirebaseMessagingManager) patchProxyResult.result;
        }
        // Created once, when the Instance holder class is first initialized.
        return Instance.FIREBASE_MESSAGING_MANAGER;
    }

    private void onCheckGooglePlayServices(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 318, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
    }

    public void getToken(final HQFirebaseGetTokenListener getTokenListener) {
        if (PatchProxy.proxy(new Object[]{getTokenListener}, this, changeQuickRedirect, false, 319, new Class[]{HQFirebaseGetTokenListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // The parameter is captured rather than the field, so a later setGetTokenListener does not
        // change where this token goes.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {

            public static ChangeQuickRedirect changeQuickRedirect; // 指向补丁类的链接，用于获取当前版本对应的补丁信息并为patch资源赋值

            @Override
            public void onComplete(Task<String> task) {
                if (PatchProxy.proxy(new Object[]{task}, this, changeQuickRedirect, false, 322, new Class[]{Task.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On failure only a warning is logged and the listener is never called, so the
                // caller receives no token and no error.
                if (!task.isSuccessful()) {
                    Log.w(HQFirebaseMessagingManager.TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }
                String token = task.getResult();
                Log.d(HQFirebaseMessagingManager.TAG, String.format("FCM registration Token: %s", token));
                // A null listener is allowed; the token is then only logged.
                if (getTokenListener != null) {
                    getTokenListener.getToken(token);
                }
            }
        });
    }

    public void getToken() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 320, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passes the stored listener, which is null unless setGetTokenListener ran first.
        getToken(getTokenListener);
    }

    /**
     * @param activity 需要打开特定Activity的 activity
     * @param intent 当前的intent
     */
    public void settingOpenDetailTargetActivity(Activity activity, Intent intent) {
        if (PatchProxy.proxy(new Object[]{activity, intent}, this, changeQuickRedirect, false, 321, new Class[]{Activity.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (targetActivityClass == null) {
            Log.e("HQSDK", "targetActivityClass is null,please set HQFirebaseMessagingManager.setTargetActivityClass()");
            return;
        }
        // A null intent or one without extras leaves bundle null, and nothing is launched.
        Bundle bundle = intent != null ? intent.getExtras() : null;
        //这里可以判断是否是通过 消息打开的APP
        //如果没有后台消息,app正常打开
        if (null != intent && null != bundle && bundle.containsKey("google.message_id") && bundle.containsKey("collapse_key")) {
            Intent newIntent = new Intent(activity, targetActivityClass);
            // All extras are copied, so the target Activity receives the message's data.
            newIntent.putExtras(bundle);
            activity.startActivity(newIntent);
        }
    }

    public static final class Instance {
        public static ChangeQuickRedirect changeQuickRedirect; // 指向补丁类的链接，用于获取当前版本对应的补丁信息并为patch资源赋值

        private static final HQFirebaseMessagingManager FIREBASE_MESSAGING_MANAGER = new HQFirebaseMessagingManager();

        private Instance() {
        }
    }

}
