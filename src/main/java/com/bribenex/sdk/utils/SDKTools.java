/*
 * Static helpers the SDK uses for device and app data: a Wi-Fi MAC address, network state, asset
 * file contents, manifest meta-data, clipboard access, a timestamp, the device model and a
 * channel-prefixed random id. Each method first asks PatchProxy whether a patch handles the call
 * and returns that result if so. Clipboard work is sent to the UI thread through
 * Activity.runOnUiThread; getSystemKeyboard waits on a FutureTask for its answer, while
 * copyToClipBoard returns at once. getNetType builds its label from NetworkUtils, and getUUID
 * takes its prefix from SDK.
 */
package com.bribenex.sdk.utils;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.bribenex.sdk.SDK;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class SDKTools {
    /**
     * Passed to each PatchProxy.proxy call of the static methods; the anonymous classes below
     * declare their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns the four-letter string "null", not a null reference, when there is no Wi-Fi service,
     * no connection info, or a null or empty address.
     */
    public static String getMacAddress(Activity context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 185, new Class[]{Activity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
        String macAddress="null";

        if (info != null) {
            String address = info.getMacAddress();
            if (address != null && !address.equals("")) {
                macAddress = address;
            }
        }

        return macAddress;
    }

    public static boolean isNetworkAvailable(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 186, new Class[]{Activity.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        try {
            // When there is no active network, getActiveNetworkInfo gives null and the chained
            // isAvailable call throws; the catch turns that, or any other failure, into false.
            return ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().isAvailable();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Whitespace-only strings count as empty: "  " gives true, while " a " gives false.
     */
    public static boolean isNullOrEmpty(String str) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{str}, null, changeQuickRedirect, true, 187, new Class[]{String.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (str == null || str.trim().length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads a whole asset file as one string and returns null if opening or reading fails.
     */
    public static String getAssetConfigs(Context context, String name) {
       InputStreamReader inputReader=null;
       BufferedReader bufReader=null;
        StringBuilder sb=null;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 188, new Class[]{Context.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        try {
            inputReader = new InputStreamReader(context.getAssets().open(name));
            bufReader = new BufferedReader(inputReader);
            String line;
            sb= new StringBuilder();
            // readLine strips line endings and nothing is appended in their place, so lines "a"
            // and "b" come back as "ab".
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block runs after the return value is computed and closes the
            // BufferedReader, then the InputStreamReader; a failure to close is only printed.
            if(bufReader!=null){
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(inputReader!=null){
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Parses an asset in Properties format into a plain String map, or returns null when the file
     * cannot be opened or parsed.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String name) {
        InputStreamReader inputReader=null;
        BufferedReader bufReader=null;
        Properties props=null;

        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, name}, null, changeQuickRedirect, true, 189, new Class[]{Context.class, String.class}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }

        try {
             inputReader = new InputStreamReader(context.getAssets().open(name));
             bufReader = new BufferedReader(inputReader);
             props = new Properties();
            props.load(bufReader);

            Map<String, String> map = new HashMap();
            Iterator<String> iterator = props.stringPropertyNames().iterator();
            while (iterator.hasNext()) {
                // Keys and values are trimmed before storing, and the containsKey check means a
                // key already in the map is never overwritten by a later one.
                String key = iterator.next().trim();
                String value = props.getProperty(key).trim();
                if (!map.containsKey(key)) {
                    map.put(key, value);
                }
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(bufReader!=null){
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(inputReader!=null){
                try {
                    inputReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Concatenating with "" turns any meta-data value, numbers and booleans included, into a
     * string, and a missing key becomes the string "null". If the app has no meta-data bundle, the
     * resulting exception is caught and null is returned.
     */
    public static String getMetaData(Activity activity, String metaName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, metaName}, null, changeQuickRedirect, true, 190, new Class[]{Activity.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        try {
            ApplicationInfo appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.get(metaName) + "";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the Activity overload, returns a real null for a missing bundle or key, so callers
     * can tell absent from present. A present value is converted the same way, so an integer 5
     * becomes "5".
     */
    public static String getMetaData(Application application, String metaName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application, metaName}, null, changeQuickRedirect, true, 191, new Class[]{Application.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo == null || appInfo.metaData == null) {
                return null;
            }
            if (!appInfo.metaData.containsKey(metaName)) {
                return null;
            }
            return appInfo.metaData.get(metaName) + "";
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Posts the clipboard write to the UI thread and returns without waiting. From a background
     * thread the text may not be in the clipboard yet when this returns; from the UI thread
     * runOnUiThread runs it immediately.
     */
    public static void copyToClipBoard(final Activity activity, final String text) {
        if (PatchProxy.proxy(new Object[]{activity, text}, null, changeQuickRedirect, true, 192, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        activity.runOnUiThread(new Runnable() {
            // Separate redirect field for the anonymous Runnable, so run is checked against
            // PatchProxy on its own, apart from the enclosing method.
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 198, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
            }
        });
    }

    /**
     * Reads the clipboard text on the UI thread and blocks the caller until the read is done.
     * Returns "" when the clipboard has no text, when the wait is interrupted or when the task
     * throws.
     */
    public static String getSystemKeyboard(final Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 193, new Class[]{Activity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        FutureTask<String> futureTask = new FutureTask<>(new Callable<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public String call() throws Exception {
                PatchProxyResult callResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 199, new Class[0], String.class);
                if (callResult.isSupported) {
                    return (String) callResult.result;
                }
                String clipboardText = "";
                // HONEYCOMB is API 11; below it the task returns "" without touching the
                // clipboard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard.hasText()) {
                        return clipboard.getText().toString();
                    }
                    return clipboardText;
                }
                return clipboardText;
            }
        });
        // Called from the UI thread, runOnUiThread runs the task at once, so get returns without
        // blocking; from any other thread get waits until the UI thread has run it.
        activity.runOnUiThread(futureTask);
        try {
            return futureTask.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 194, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // The pattern gives a 19-character string on a 24-hour clock, formatted in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(Long.valueOf(System.currentTimeMillis()));
    }

    public static String getNetType(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 195, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // Builds a label from the two NetworkUtils calls: "disconnect" when isConnect is false,
        // "wifi" or "mobile" by type, and "unknown" when connected but the type is
        // CONNECT_TYPE_NONE, for example an Ethernet link on API 29 and above.
        String netType = "unknown";
        if (NetworkUtils.isConnect(context)) {
            int type = NetworkUtils.getConnectType(context);
            if (NetworkUtils.CONNECT_TYPE_WIFI == type) {
                netType = "wifi";
            } else if (NetworkUtils.CONNECT_TYPE_MOBILE == type) {
                netType = "mobile";
            }
        } else {
            netType = "disconnect";
        }
        return netType;
    }

    public static String getModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 196, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // A null or empty Build.MODEL becomes ""; otherwise every ASCII comma and every full-width
        // comma is replaced by a hyphen, so "A,B，C" becomes "A-B-C".
        String model = Build.MODEL;
        if (TextUtils.isEmpty(model)) {
            model = "";
        } else {
            if (model.contains(",")) {
                model = model.replace(",", "-");
            }
            if (model.contains("，")) {
                model = model.replace("，", "-");
            }
        }
        return model;
    }

    public static String getUUID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 197, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        // randomUUID().toString() has 36 characters including four hyphens; removing them leaves
        // 32 hex digits, which are appended to the value from SDK.getInstance().getCurrChannel(),
        // so each call returns a new string.
        String uuid = UUID.randomUUID().toString().replace("-", "");
        return SDK.getInstance().getCurrChannel() + uuid;
    }
}
