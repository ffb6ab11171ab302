/*
 * Firebase messaging service that logs incoming push messages and refreshed registration tokens.
 * onMessageReceived reads the notification's title, body, image and data map. Only while an
 * activity of this app is on top does it hand them to foregroundDetailMessage, an empty public
 * hook that a subclass can override. Messages arriving in the background, and messages without a
 * notification payload, go no further than the log. onNewToken saves each refreshed token through
 * SharedPrefUtils.
 */
package com.alsalin.sdk.message;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.message.utils.SharedPrefUtils;

import java.util.List;
import java.util.Map;

public class HQFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    public static ChangeQuickRedirect changeQuickRedirect; // 指向补丁类的链接，用于获取当前版本对应的补丁信息并为patch资源赋值

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (PatchProxy.proxy(new Object[]{remoteMessage}, this, changeQuickRedirect, false, 323, new Class[]{RemoteMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Data-only messages carry no notification, so they stop here without reaching the hook.
        if (remoteMessage == null || remoteMessage.getNotification() == null) {
            return;
        }
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification.getTitle();
        String body = notification.getBody();
        Uri imageUrl = notification.getImageUrl();
        Log.d(TAG, "message notification title: " + title + "\n, body: " + body  + "\n, imageUrl: " + imageUrl);
        Map<String, String> data = null;
        // An empty data map is passed on as null, so the hook must accept a null map.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            data = remoteMessage.getData();
            Log.d(TAG, "message data:" + data.toString());
        }

        boolean isForeground = isRunningForeground(this);
        Log.d(TAG, "isForeground = " + isForeground);
        // When the app is not in front, nothing further happens with the message.
        if (isForeground) {
            // A message without an image passes null.
            foregroundDetailMessage(title, body, imageUrl == null ? null : imageUrl.toString(), data);
        }

    }

    @Override
    public void onNewToken(String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 324, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.d(TAG, "Refreshed token: " + token);

        sendRegistrationToServer(token);
    }

    // Stores the token locally in shared preferences
    private void sendRegistrationToServer(final String token) {
        if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 325, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        SharedPrefUtils.putString(this, token);
    }

    /**
     *  foregroundDetailMessage 需要处理的消息
     *
     * @param title 推送title
     * @param body 推送内容
     * @param imageUrl 推送图片
     * @param data 额外数据
     */
    public void foregroundDetailMessage (String title, String body, String imageUrl, Map<String, String> data) {

    }

    private boolean isRunningForeground(Context context) {
        PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 326, new Class[]{Context.class}, Boolean.TYPE);
        if (patchProxyResult.isSupported) {
            return ((Boolean) patchProxyResult.result).booleanValue();
        }
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested; an empty list counts as not in front.
        List<ActivityManager.RunningTaskInfo> runningTaskInfo = activityManager.getRunningTasks(1);
        if (runningTaskInfo.isEmpty()) {
            return false;
        }
        ComponentName cn = runningTaskInfo.get(0).topActivity;
        // A task with no top activity yields a null name and so false; example: a top activity
        // from another app's package fails the comparison and also gives false.
        String currentPackageName = cn == null ? null : cn.getPackageName();
        if (currentPackageName == null || !currentPackageName.equals(this.getPackageName())) {
            return false;
        }
        return true;
    }

}
