/*
 * Builds and posts one notification that opens the caller's Intent when tapped, and sets the
 * launcher badge to 1 through BadgeUtil. showNotification checks its inputs and, on API 26 and up,
 * creates the high-importance channel "1". It then wraps the Intent in an immutable PendingIntent,
 * builds the notification with an optional title, icon and big picture, and posts it. NEXT_ID
 * gives each call a distinct request code and notification id, so notifications stack instead of
 * replacing each other. The badge is set on the built Notification before posting, because the
 * reflection badge route stores the count on that object.
 */
package com.alsalin.sdk.message.utils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 显示通知
 */
public final class NotificationUtil {
    public static final String TAG = "NotificationUtil";
    public static ChangeQuickRedirect changeQuickRedirect;
    /** Each notification's own id and request code, counted on from the time in seconds when this class loads. */
    private static final AtomicInteger NEXT_ID = new AtomicInteger((int) (System.currentTimeMillis() / 1000));
    /**
     * 设置通知提示
     */
    public static void showNotification(Context context, String title, String body, String imgUrl, Intent resultIntent, int smallIcon) {
        if (PatchProxy.proxy(new Object[]{context, title, body, imgUrl, resultIntent, new Integer(smallIcon)}, null, changeQuickRedirect, true, 341, new Class[]{Context.class, String.class, String.class, String.class, Intent.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Without a target Intent or text nothing is posted; an empty body counts as missing,
        // while an empty title is allowed and only leaves the title unset.
        if (resultIntent == null) {
            Log.e(TAG, "showNotification: resultIntent is null");
            return;
        }
        if (TextUtils.isEmpty(body)) {
            Log.e(TAG, "showNotification: body is null");
            return;
        }
        android.app.NotificationManager nm = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = android.app.NotificationManager.IMPORTANCE_HIGH;
            // Creating a channel whose id already exists does not add a second one, so this can
            // run on every call.
            android.app.NotificationChannel notificationChannel = new android.app.NotificationChannel("1", "CHANNEL_NAME", importance);
            notificationChannel.setDescription("CHANNEL_DESCRIPTION");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(0xFFFF0000);
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            notificationChannel.enableVibration(true);
            notificationChannel.setBypassDnd(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.canShowBadge();
            if (nm != null) {
                nm.createNotificationChannel(notificationChannel);
            }
        }
        // 每次 setFlags 都会覆盖之前的值
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Each notification has its own request code, so its PendingIntent keeps its own extras.
        // Immutable: from Android 12 on, an app that targets it must name the mutability.
        int requestCode = NEXT_ID.incrementAndGet();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        long whenStample = System.currentTimeMillis();
        Notification.Builder mBuilder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and up the builder must name a channel; it uses the id "1" created above.
            mBuilder = new Notification.Builder(context, "1");
        } else {
            mBuilder = new Notification.Builder(context);
        }
        // setAutoCancel makes a tap dismiss the notification; FLAG_AUTO_CANCEL is also set on the
        // built object further down.
        mBuilder.setContentText(body)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setWhen(whenStample)
                .setLights(0xFFFF0000, 1000, 300)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setNumber(1);

        if (!TextUtils.isEmpty(title)) {
            mBuilder.setContentTitle(title);
        }
        // 未指定图标时使用系统默认图标
        if (smallIcon != 0) {
            mBuilder.setSmallIcon(smallIcon);
        } else {
            // A smallIcon of 0 means none was given, so the platform's built-in chat icon is used.
            mBuilder.setSmallIcon(android.R.drawable.stat_notify_chat);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // VISIBILITY_PUBLIC exists only from API 21, so older versions keep the default.
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        try {
            // The image is downloaded and decoded on the calling thread before posting, so the
            // call waits for the network; on an IOException the trace is printed and the
            // notification is posted without the picture.
            if (imgUrl != null && !"".equals(imgUrl)) {
                InputStream in = new URL(imgUrl).openConnection().getInputStream();
                Bitmap largeIcon = BitmapFactory.decodeStream(in);
                in.close();
                Notification.BigPictureStyle style = new Notification.BigPictureStyle();
                style.bigPicture(largeIcon).setSummaryText(body);
                mBuilder.setStyle(style);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 设置角标
        Notification notification = mBuilder.build();
        try {
            // Always passes 1, however many notifications are already shown; the application
            // context serves the badge broadcasts and provider calls, and any exception from them
            // is printed without stopping the post.
            BadgeUtil.setBadgeCount(context.getApplicationContext(), 1, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The id is the notification's own request code, so a later notification never replaces it.
        // nm is not null-checked here, unlike the channel setup above.
        nm.notify(requestCode, notification);
    }

}
