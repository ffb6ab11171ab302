/*
 * Collects a device identifier, the app version and the model name into static fields when init is
 * called. init builds a DeviceInfo whose constructor does the work and stores itself in instance;
 * calling init again repeats the lookup and overwrites the fields. getDeviceName returns an empty
 * string until init has run.
 */
package com.alsalin.sdk.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;

public class DeviceInfo {
  private static final String TAG = "HQSDK";

  public static ChangeQuickRedirect changeQuickRedirect;

  public static DeviceInfo instance;

  private static Context mContext;
  private static String deviceID = "";
  private static String versionName = "";
  private static String deviceName = "";

  private static int versioncode;

  private float screenHeight;
  private float screenWidth;
  private float scale;

  private DeviceInfo(Context context) {
    instance = this;
    mContext = context;

    String device_id = null;
    try {
      TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
      device_id = telephonyManager.getDeviceId();

      // A null or empty telephony id triggers the serial lookup; SystemProperties.get returns the
      // given default "unknown" when the property is absent, and that non-empty value is kept as
      // the id below.
      if (device_id == null || "".equals(device_id)) {
        try {
          // fall back to the serial number from the system properties
          Class<?> c = Class.forName("android.os.SystemProperties");
          Method get = c.getMethod("get", new Class[]{String.class, String.class});
          device_id = ((String) (get.invoke(c, new Object[]{"ro.serialno", "unknown"})));
        } catch (Exception e) {
          // device_id is still null here, so the check further down replaces this timestamp with
          // the hqfy_-prefixed form.
          deviceID = System.currentTimeMillis() + "";
          Log.e(TAG, "DeviceInfo,error1:" + e.toString());
        }
      }

      PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
      versionName = pInfo.versionName;
      versioncode = pInfo.versionCode;

      // Example: with no telephony id and no serial, deviceID becomes hqfy_ followed by the
      // current milliseconds.
      if (device_id == null || "".equals(device_id)) {
        deviceID = "hqfy_" + System.currentTimeMillis();
      } else {
        deviceID = device_id;
      }
      deviceName = android.os.Build.MODEL;

    } catch (Exception e) {
      // An exception anywhere in the outer block, such as from the package lookup, leaves a bare
      // millisecond timestamp without the hqfy_ prefix; the model name is still filled in.
      deviceID = System.currentTimeMillis() + "";
      deviceName = android.os.Build.MODEL;
      Log.e(TAG, "DeviceInfo,error2:" + e.toString());
    }
    Log.i(TAG, "deviceName=" + deviceName);
  }

  public static void init(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 247, new Class[]{Context.class}, void.class).isSupported) {
      return;
    }
    new DeviceInfo(context);
  }

  public static String getDeviceName() {
    return deviceName;
  }
}
