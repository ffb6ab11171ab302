/*
 * Sets the unread-count badge on the app's launcher icon, choosing one delivery route from the
 * device manufacturer string. setBadgeCount clamps the count to 0–99 and hands it to one
 * per-manufacturer method. Each route either sends a broadcast, inserts into or calls a content
 * provider, or stores the count on the Notification by reflection, and most name the app's
 * launcher activity through getLauncherClassName. Every method first offers the call to the Robust
 * PatchProxy and returns early if a patch handles it. Exceptions inside each route's try block are
 * logged and printed, not rethrown.
 */
package com.alsalin.sdk.message.utils;

import android.app.Notification;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 设置应用图标角标
 */
public final class BadgeUtil {
    private static final String TAG = "BadgeUtil";
    /**
     * While this is null, the PatchProxy checks below report the call as unsupported and each
     * method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private and throwing, so the class is used only through its static methods, and even a
     * reflective constructor call fails.
     */
    private BadgeUtil() throws InstantiationException {
        throw new InstantiationException("This class is not for instantiation");
    }

    /**
     * 打印日志
     * @param msg
     */
    private static void log(String msg) {
        // If an installed patch handles this call, isSupported is true and the body is skipped;
        // the same guard opens every method below.
        if (PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 327, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Log.d(TAG, msg);
    }

    /**
     * 设置角标数量，未读数量大于 99 时按 99 设置
     * @param context       上下文
     * @param badgeCount    消息未读数量
     * @param notification  小米机型通过 Notification 设置角标
     */
    public static void setBadgeCount(Context context, int badgeCount, Notification notification) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(badgeCount), notification}, null, changeQuickRedirect, true, 328, new Class[]{Context.class, Integer.TYPE, Notification.class}, Void.TYPE).isSupported) {
            return;
        }
        int badgeCountNew = 0;
        // Clamps to the range 0..99: for example -3 gives 0, 42 stays 42 and 150 gives 99.
        if (badgeCount <= 0) {
            badgeCountNew = 0;
        } else {
            badgeCountNew = Math.max(0, Math.min(badgeCount, 99));
        }
        // Lower-cased once so each contains test below ignores case; the first matching branch
        // wins, so a string holding two keys goes to the earlier one.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("google")) {
            setBadgeNumberGoogle(context, badgeCountNew);
        } else if (manufacturer.contains("xiaomi") || manufacturer.contains("miui")) {
            setBadgeOfMIUI(badgeCountNew, notification);
        } else if (manufacturer.contains("sony")) {
            setBadgeOfSony(context, badgeCountNew);
        } else if (manufacturer.contains("samsung") || manufacturer.contains("lg")) {
            setBadgeOfSumsung(context, badgeCountNew);
        } else if (manufacturer.contains("htc")) {
            setBadgeOfHTC(context, badgeCountNew);
        } else if (manufacturer.contains("nova")) {
            setBadgeOfNova(context, badgeCountNew);
        } else if (manufacturer.contains("oppo")) {
            setBadgeOfOPPO(context, badgeCountNew);
        } else if (manufacturer.contains("lemobile")) {
            // For this and the other unsupported manufacturers below, nothing is sent; the call
            // only writes a debug log line.
            log("setBadgeCount: 乐视 暂不支持");
        } else if (manufacturer.contains("vivo")) {
            setBadgeOfVIVO(context, badgeCountNew);
        } else if (manufacturer.contains("huawei") || Build.BRAND.equals("Huawei") || Build.BRAND.equals("HONOR") || manufacturer.equalsIgnoreCase("huawei")) {
            setHuaweiBadge(context, badgeCountNew);
        } else if (manufacturer.contains("meizu")) {
            log("setBadgeCount: 魅族 暂不支持");
        } else if (manufacturer.contains("jinli")) {
            log("setBadgeCount: 金立 暂不支持");
        } else if (manufacturer.contains("chuizi")) {
            log("setBadgeCount: 锤子 暂不支持");
        } else {
            // Any manufacturer not listed falls back to the generic BADGE_COUNT_UPDATE broadcast
            // sent by setBadgeOfMadMode.
            log("setBadgeCount: 未匹配机型：" + manufacturer);
            setBadgeOfMadMode(context, badgeCountNew);
        }
    }


    /**
     * 小米角标，通过反射设置 Notification 的 extraNotification
     * @param num
     * @param notification
     */
    private static void setBadgeOfMIUI(int num, Notification notification) {
        if (PatchProxy.proxy(new Object[]{new Integer(num), notification}, null, changeQuickRedirect, true, 329, new Class[]{Integer.TYPE, Notification.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (notification == null) {
                BadgeUtil.log("XiaoMi notification is null");
                return;
            }
            // Reads the extraNotification field declared on the notification's runtime class;
            // where that class has no such field, getDeclaredField throws and the catch logs it,
            // so no badge is set.
            Field field = notification.getClass().getDeclaredField("extraNotification");
            Object extraNotification = field.get(notification);
            if (extraNotification == null) {
                BadgeUtil.log("XiaoMi extraNotification is null");
                return;
            }
            // setMessageCount is looked up on the extra object's own class and given the clamped
            // count, so the count is stored on the Notification object itself and the caller must
            // post that same object afterwards.
            Method method = extraNotification.getClass().getDeclaredMethod("setMessageCount", int.class);
            method.invoke(extraNotification, num);
        } catch (Exception e) {
            BadgeUtil.log("miui exception");
            e.printStackTrace();
        }
    }

    private static void setBadgeOfSony(Context context, int count) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(count)}, null, changeQuickRedirect, true, 330, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stops before building the broadcast when no launcher class name is found.
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        try {
            // A count of 0 sends SHOW_MESSAGE false, which is how resetBadgeCount hides the badge
            // on this route; the number itself goes out as a string.
            boolean isShow = count != 0;
            Intent localIntent = new Intent();
            localIntent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
            localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", isShow);
            localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", launcherClassName);
            localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
            localIntent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getPackageName());
            context.sendBroadcast(localIntent);
        } catch (Exception e) {
            BadgeUtil.log("sony exception");
            e.printStackTrace();
        }
    }

    private static void setBadgeOfSumsung(Context context, int count) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(count)}, null, changeQuickRedirect, true, 331, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stops before broadcasting when no launcher class name is found.
        String launcherClassName = getLauncherClassName(context);
        if (launcherClassName == null) {
            return;
        }
        try {
            // Carries the count, the package and the launcher class as extras; setBadgeOfMadMode
            // and setBadgeNumberGoogle send this same action and these same extras.
            Intent localIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            localIntent.putExtra("badge_count", count);
            localIntent.putExtra("badge_count_package_name", context.getPackageName());
            localIntent.putExtra("badge_count_class_name", launcherClassName);
            context.sendBroadcast(localIntent);
        } catch (Exception e) {
            BadgeUtil.log("sumsung exception");
            e.printStackTrace();
        }
    }

    private static void setBadgeOfHTC(Context context, int count) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(count)}, null, changeQuickRedirect, true, 332, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Intent intentNotification = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
            // Two broadcasts go out: this one names the launcher component in short flattened
            // form, such as com.example/.Main, and the second names only the package.
            ComponentName localComponentName = new ComponentName(context.getPackageName(), getLauncherClassName(context));
            intentNotification.putExtra("com.htc.launcher.extra.COMPONENT", localComponentName.flattenToShortString());
            intentNotification.putExtra("com.htc.launcher.extra.COUNT", count);
            context.sendBroadcast(intentNotification);

            Intent intentShortcut = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
            intentShortcut.putExtra("packagename", context.getPackageName());
            intentShortcut.putExtra("count", count);
            context.sendBroadcast(intentShortcut);
        } catch (Exception e) {
            BadgeUtil.log("htc exception");
            e.printStackTrace();
        }
    }

    private static void setBadgeOfNova(Context context, int count) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(count)}, null, changeQuickRedirect, true, 333, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            ContentValues contentValues = new ContentValues();
            // The tag joins the package and the launcher class with a slash, e.g.
            // com.example/com.example.Main; any exception from the content resolver insert is
            // caught below.
            contentValues.put("tag", context.getPackageName() + "/" + getLauncherClassName(context));
            contentValues.put("count", count);
            context.getContentResolver().insert(Uri.parse("content://com.teslacoilsw.notifier/unread_count"), contentValues);
        } catch (Exception e) {
            BadgeUtil.log("nova exception");
            e.printStackTrace();
        }
    }

    // vivo角标
    private static void setBadgeOfVIVO(Context context, int count) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(count)}, null, changeQuickRedirect, true, 334, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Intent badgeIntent = new Intent("launcher.action.CHANGE_APPLICATION_NOTIFICATION_NUM");
            badgeIntent.putExtra("packageName", context.getPackageName());
            // Takes the class from the package's launch intent, not from getLauncherClassName; if
            // there is no launch intent, the chained calls throw and the catch logs it.
            String launchClassName = context.getPackageManager()
                    .getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
            badgeIntent.putExtra("className", launchClassName);
            badgeIntent.putExtra("notificationNum", count);
            context.sendBroadcast(badgeIntent);
        } catch (Exception e) {
            BadgeUtil.log("vivo exception");
            e.printStackTrace();
        }
    }

    private static void setBadgeOfOPPO(Context context, int count) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(count)}, null, changeQuickRedirect, true, 335, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Bundle extra = new Bundle();
            extra.putInt("app_badge_count", count);
            Uri contentUri = Uri.parse("content://com.android.badge/badge");
            // Sends the count twice, as the call's string argument and as app_badge_count in the
            // Bundle; the Bundle the call returns is ignored.
            context.getContentResolver().call(contentUri, "setAppBadgeCount", String.valueOf(count), extra);
        } catch (Exception e) {
            BadgeUtil.log("oppo exception");
            e.printStackTrace();
        }
    }
    private static void setHuaweiBadge(Context context, int count) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(count)}, null, changeQuickRedirect, true, 336, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            final Bundle extra = new Bundle();
            // The Bundle carries package, launcher class and count, and call() hands it to the
            // provider at that URI under the method name change_badge with a null argument.
            extra.putString("package", context.getPackageName());
            extra.putString("class", getLauncherClassName(context));
            extra.putInt("badgenumber", count);

            context.getContentResolver().call(Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge", null, extra);
        } catch (Exception e) {
            BadgeUtil.log("huawei exception");
            e.printStackTrace();
        }

    }


    /**
     * Generic fallback for unmatched manufacturers, and public so callers can send it directly;
     * unlike setBadgeOfSumsung it does not stop when the launcher class is null, and puts that
     * value into the extras as it is.
     */
    public static void setBadgeOfMadMode(Context context, int count) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(count)}, null, changeQuickRedirect, true, 337, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Intent localIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            localIntent.putExtra("badge_count", count);
            localIntent.putExtra("badge_count_package_name", context.getPackageName());
            localIntent.putExtra("badge_count_class_name", getLauncherClassName(context));
            context.sendBroadcast(localIntent);
        } catch (Exception e) {
            BadgeUtil.log("unknown exception");
            e.printStackTrace();
        }
    }

    /**
     * Clears the badge by sending a count of 0 through setBadgeCount, so the same manufacturer
     * choice applies; the notification matters only on the reflection route.
     */
    public static void resetBadgeCount(Context context, Notification notification) {
        if (PatchProxy.proxy(new Object[]{context, notification}, null, changeQuickRedirect, true, 338, new Class[]{Context.class, Notification.class}, Void.TYPE).isSupported) {
            return;
        }
        setBadgeCount(context, 0, notification);
    }

    /**
     * 获取 启动类类名
     * @param context
     * @return
     */
    private static String getLauncherClassName(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 339, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            // A patch may supply the class name directly, skipping the lookup below.
            return (String) result.result;
        }
        PackageManager packageManager = context.getPackageManager();
        // ACTION_MAIN plus CATEGORY_LAUNCHER, limited to this package, is the intent the home
        // screen uses to start the app, so it resolves to the app's launcher entry.
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        launcherIntent.setPackage(context.getPackageName());
        launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // If nothing matches, the lookup is retried without MATCH_DEFAULT_ONLY.
        ResolveInfo resolveInfo = packageManager.resolveActivity(launcherIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo == null) {
            resolveInfo = packageManager.resolveActivity(launcherIntent, 0); // 可能为多个匹配
        }
        // Returns the activity's fully qualified class name, such as com.example.MainActivity.
        return resolveInfo.activityInfo.name;
    }
    /**
     * 8.0 角标是直接基于通知渠道的，需要在创建通知渠道的地方设置是否现实图标
     * @param context   上下文
     * @param count     未读数
     */
    private static void setBadgeNumberGoogle(Context context, int count) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(count)}, null, changeQuickRedirect, true, 340, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Below API 26 this route sends nothing; from API 26 on it sends the same generic
        // broadcast as setBadgeOfMadMode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        try {
            Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
            badgeIntent.putExtra("badge_count", count);
            badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
            badgeIntent.putExtra("badge_count_class_name", getLauncherClassName(context));
            context.sendBroadcast(badgeIntent);
        } catch (Exception e) {
            BadgeUtil.log("google exception");
            e.printStackTrace();
        }
    }
}
