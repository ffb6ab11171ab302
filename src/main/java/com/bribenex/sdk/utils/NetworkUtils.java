/*
 * Reports whether the device has a network and what kind it is, using ConnectivityManager with two
 * code paths split at API level 28. isConnect gives a yes or no answer, and getConnectType returns
 * one of the three int constants. Both methods first defer to PatchProxy, and both turn any
 * exception into their "no network" answer after logging only the method name. SDKTools.getNetType
 * calls isConnect first and then getConnectType to build a text label.
 */
package com.bribenex.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Build;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/** 网络工具类 */
public final class NetworkUtils {
  public static final String TAG = "NetworkUtils";
  /**
   * Passed to each PatchProxy.proxy call here; a method's own body runs only when that call
   * reports isSupported as false.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /** 无网络 */
  public static final int CONNECT_TYPE_NONE = -1;
  /** WiFi */
  public static final int CONNECT_TYPE_WIFI = 1;
  /** 移动网络 */
  public static final int CONNECT_TYPE_MOBILE = 2;

  /**
   * 是否有网络连接。
   *
   * @param context context
   * @return true 有网络， false 无网络
   */
  public static boolean isConnect(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 183,
        new Class[]{Context.class}, boolean.class);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    try {
      ConnectivityManager cm =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      // VERSION_CODES.P is API 28, so this branch covers 28 and below with the older NetworkInfo
      // API, and newer devices take the Network-based branch.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
        // 判断API<29
        @SuppressLint("MissingPermission")
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        // On this path only CONNECTED counts; CONNECTING, any other state or a null active network
        // all end in false.
        if (activeNetworkInfo != null) {
          NetworkInfo.State state = activeNetworkInfo.getState();
          return state == NetworkInfo.State.CONNECTED;
        }
      } else {
        // 判断API≥29
        @SuppressLint("MissingPermission")
        Network activeNetwork = cm.getActiveNetwork();
        // On this path any non-null active network counts as connected; its capabilities and
        // validation state are not checked.
        if (activeNetwork != null) {
          return true;
        }
      }
    } catch (Exception e) {
      // Any failure, such as a missing connectivity service, ends in false, and the log line
      // carries no exception detail.
      Log.e(TAG, "isConnect");
    }
    return false;
  }

  /**
   * 判断网络类型，先判断是否是wifi连接，再判断是否是移动网络连接。
   *
   * @param context context
   * @return See ( {@link #CONNECT_TYPE_NONE} or {@link #CONNECT_TYPE_WIFI} or {@link
   *     #CONNECT_TYPE_MOBILE})
   */
  public static int getConnectType(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 184,
        new Class[]{Context.class}, int.class);
    if (result.isSupported) {
      return (Integer) result.result;
    }
    try {
      ConnectivityManager connectivityManager =
          (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
        // 判断API<29
        @SuppressLint("MissingPermission")
        State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // Wi-Fi is checked before mobile, so with both up the result is CONNECT_TYPE_WIFI.
        // CONNECTING counts here, unlike in isConnect, so the two methods can disagree for a link
        // that is still coming up.
        if (wifiState == State.CONNECTED || wifiState == State.CONNECTING) {
          return CONNECT_TYPE_WIFI;
        }

        @SuppressLint("MissingPermission")
        State mobileState =
            connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
        if (mobileState == State.CONNECTED || mobileState == State.CONNECTING) {
          return CONNECT_TYPE_MOBILE;
        }
      } else {
        // 判断API≥29
        @SuppressLint("MissingPermission")
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork != null) {
          @SuppressLint("MissingPermission")
          NetworkCapabilities cap = connectivityManager.getNetworkCapabilities(activeNetwork);
          // Only the active network's transports are read; any other transport, such as Ethernet,
          // falls through to CONNECT_TYPE_NONE even though isConnect reports true.
          if (cap.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return CONNECT_TYPE_WIFI;
          } else if (cap.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return CONNECT_TYPE_MOBILE;
          }
        }
      }
    } catch (Exception e) {
      // Any exception raised in either branch lands here, and the method then returns
      // CONNECT_TYPE_NONE.
      Log.e(TAG, "getConnectType");
    }
    return CONNECT_TYPE_NONE;
  }
}
