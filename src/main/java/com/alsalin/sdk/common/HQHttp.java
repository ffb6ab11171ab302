/*
 * Builds the SDK's request URLs from a server base address plus fixed endpoint paths. getServerUrl
 * falls back to a built-in default base whenever none is set, setServerUrl replaces the base, and
 * getUrl and getPatchUrl append their paths to whatever getServerUrl returns. The log URL is fixed
 * and separate. Every method except getSendLogUrl first offers the call to PatchProxy and returns
 * early when it reports isSupported, with the patched result where the method returns one.
 */
package com.alsalin.sdk.common;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.ui.util.SPUtils;

/**
 * sdk url
 */
public final class HQHttp {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Neither routed through PatchProxy nor built on SERVER_URL, so setServerUrl has no effect on
   * it.
   */
  public static String getSendLogUrl() {
    String host = "https://log.sdk-vendor.example";

    return host + "/sdkinfo.do";
  }
  // hotfix
  /**
   * patch url
   */
  public static String getPatchUrl() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 248, new Class[0], String.class);
    if (patchProxyResult.isSupported) {
      return (String) patchProxyResult.result;
    }
    // Follows the current server base, so a base set through setServerUrl also moves this
    // endpoint; no slash is inserted between base and path.
    return getServerUrl() + "hotfix/android/version";
  }

  // sdk
  private static String SERVER_URL;
  public static String getServerUrl() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 249, new Class[0], String.class);
    if (patchProxyResult.isSupported) {
      return (String) patchProxyResult.result;
    }
    // TextUtils.isEmpty covers both null and the empty string, so a never-set or cleared base is
    // replaced by the default on the next read instead of being returned.
    if (TextUtils.isEmpty(SERVER_URL)) {
      SERVER_URL = "https://api.sdk-vendor.example/sdk_service/";
    }
    return SERVER_URL;
  }

  public static void setServerUrl(String url) {
    if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 250, new Class[]{String.class}, void.class).isSupported) {
      return;
    }
    // The given value is stored first and, when null or empty, replaced by the value saved under
    // host_url_key; if that is empty too, SERVER_URL stays empty and getServerUrl substitutes the
    // default on its next call.
    SERVER_URL = url;
    if (TextUtils.isEmpty(url)) {
      SERVER_URL = SPUtils.getString("host_url_key");
    }
  }

  /**
   * These equal the plain login and register paths, so REQ_ID_SW_LOGIN and REQ_ID_LOGIN yield the
   * same URL, as do the two register ids.
   */
  private static final String REQ_SW_URL_LOGIN = "account/login";
  private static final String REQ_SW_URL_REGIST = "account/register";
  public static final String REQ_URL_LOGIN = "account/login";
  public static final String REQ_URL_REGIST = "account/register";
  public static final String REQ_URL_BIND_EMAIL = "account/bindEmail";
  public static final String REQ_URL_FORGET_PASSWORD = "account/forgetPassword";
  public static final String REQ_URL_CHANGE_PASSWORD = "account/changePassword";
  private static final String REQ_URL_BIND_EMAIL_NEW = "account/bindEmailNew";
  private static final String REQ_SEND_URL_CODE = "account/sendVerificationCode";
  private static final String REQ_URL_BIND_REGISTER = "bind/register";
  private static final String REQ_URL_VISITOR_OPENID_URL = "visitor/gameOpenid";
  private static final String REQ_URL_SEND_EMAIL_CODE = "account/sendCodeEmail";
  private static final String REQ_URL_BIND_EMAIL_REGISTER_URL = "bind/withoutRealNameRegister";
  private static final String REQ_URL_BIND_FACEBOOK_OPENID_URL = "account/facebookLogin";
  private static final String REQ_URL_THIRD_BIND_EMAIL_URL = "account/thirdBindEmail";
  private static final String REQ_URL_BIND_GOOGLE_OPENID_URL = "account/googleLogin";
  private static final String REQ_URL_UNBIND_URL = "account/unBind";
  private static final String REQ_URL_QUERY_ACCOUNT_LIST_URL = "account/queryBind";
  private static final String REQ_URL_DELETE_ACCOUNT_URL = "account/cancelAudit";
  private static final String REQ_URL_DELETE_VISITOR_URL = "account/cancelVisitor";


  /**
   * Ids are matched one by one in getUrl and are not contiguous: 6 to 9, 12, 14 to 16, 18 to 21
   * and 24 have no request, and any id without a branch there maps to null.
   */
  public static  final  int REQ_ID_LOGIN = 1;
  public static final int REQ_ID_REGIST = 2;
  public static final int REQ_ID_BIND_EMAIL = 3;
  public static final int REQ_ID_FORGET_PASSWORD = 4;
  public static final int REQ_ID_CHANGE_PASSWORD = 5;

  public static final int REQ_ID_SW_LOGIN = 10;
  public static final int REQ_ID_SW_REGIST = 11;
  public static final int REQ_ID_SEDN_CODE = 13;
  public static final int REQ_ID_BIND_EMAIL_NEW = 23;
  public static final int REQ_ID_BIND_REGISTER = 17;
  public static final int REQ_ID_VISITOR_OPENID = 25;
  public static final int REQ_ID_SEND_EMAIL_CODE = 22;
  public static final int REQ_ID_BIND_EMAIL_REGISTER = 26;
  public static final int REQ_ID_BIND_FACEBOOK_OPENID = 27;
  public static final int REQ_ID_THIRD_BIND_EMAIL = 28;
  public static final int REQ_ID_BIND_GOOGLE_OPENID = 29;
  public static final int REQ_ID_UNBIND = 30;
  public static final int REQ_ID_QUERY_ACCOUNT_LIST = 31;
  public static final int REQ_ID_DELETE_ACCOUNT = 32;
  public static final int REQ_ID_DELETE_VISITOR = 33;

  /**
   * Get server address
   * @param reqid
   * @return
   */
  public static String getUrl(int reqid) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{new Integer(reqid)}, null, changeQuickRedirect, true, 251, new Class[]{int.class}, String.class);
    if (patchProxyResult.isSupported) {
      return (String) patchProxyResult.result;
    }
    // Stays null when reqid matches no branch, so an unknown id yields null rather than a URL.
    String url = null;
    // Read once so every branch uses the same base; for example reqid 31 gives that base followed
    // by account/queryBind, and reqid 10 gives the base followed by account/login.
    String surl = getServerUrl();
    if (reqid == REQ_ID_LOGIN) {
      url = surl + REQ_URL_LOGIN;
    } else if (reqid == REQ_ID_REGIST) {
      url = surl + REQ_URL_REGIST;
    } else if (reqid == REQ_ID_BIND_EMAIL) {
      url = surl + REQ_URL_BIND_EMAIL;
    } else if (reqid == REQ_ID_FORGET_PASSWORD) {
      url = surl + REQ_URL_FORGET_PASSWORD;
    } else if (reqid == REQ_ID_CHANGE_PASSWORD) {
      url = surl + REQ_URL_CHANGE_PASSWORD;
    } else if (reqid == REQ_ID_SW_LOGIN) {
      url = surl + REQ_SW_URL_LOGIN;
    } else if (reqid == REQ_ID_SW_REGIST) {
      url = surl + REQ_SW_URL_REGIST;
    } else if (reqid == REQ_ID_SEDN_CODE) {
      url = surl + REQ_SEND_URL_CODE;
    } else if (reqid == REQ_ID_BIND_EMAIL_NEW) {
      url = surl + REQ_URL_BIND_EMAIL_NEW;
    } else if (reqid == REQ_ID_BIND_REGISTER) {
      url = surl + REQ_URL_BIND_REGISTER;
    } else if (reqid == REQ_ID_VISITOR_OPENID) {
      url = surl + REQ_URL_VISITOR_OPENID_URL;
    } else if (reqid == REQ_ID_SEND_EMAIL_CODE) {
      url = surl + REQ_URL_SEND_EMAIL_CODE;
    } else if (reqid == REQ_ID_BIND_EMAIL_REGISTER) {
      url = surl + REQ_URL_BIND_EMAIL_REGISTER_URL;
    } else if (reqid == REQ_ID_BIND_FACEBOOK_OPENID) {
      url = surl + REQ_URL_BIND_FACEBOOK_OPENID_URL;
    } else if (reqid == REQ_ID_THIRD_BIND_EMAIL) {
      url = surl + REQ_URL_THIRD_BIND_EMAIL_URL;
    } else if (reqid == REQ_ID_BIND_GOOGLE_OPENID) {
      url = surl + REQ_URL_BIND_GOOGLE_OPENID_URL;
    } else if (reqid == REQ_ID_UNBIND) {
      url = surl + REQ_URL_UNBIND_URL;
    } else if (reqid == REQ_ID_QUERY_ACCOUNT_LIST) {
      url = surl + REQ_URL_QUERY_ACCOUNT_LIST_URL;
    } else if (reqid == REQ_ID_DELETE_ACCOUNT) {
      url = surl + REQ_URL_DELETE_ACCOUNT_URL;
    } else if (reqid == REQ_ID_DELETE_VISITOR) {
      url = surl + REQ_URL_DELETE_VISITOR_URL;
    }
    return url;
  }

}
