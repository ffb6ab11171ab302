/*
 * Stores and looks up saved user accounts through one shared HQDBAdapter. Each method first offers
 * the call to PatchProxy and returns early when it reports isSupported, with the patched result
 * where the method returns one; otherwise it passes straight to the adapter. saveUser copies a
 * login result into a new UserInfoEntity and stores it through insertUserInfo.
 */
package com.alsalin.sdk.common;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.data.LoginResultData;
import com.alsalin.sdk.data.UserInfoEntity;
import com.alsalin.sdk.db.HQDBAdapter;
import com.alsalin.sdk.ui.data.GlobalData;

import java.util.List;

/**
 * data tool
 */
public class DataTool {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Built once when the class is initialized, from whatever GlobalData.context holds at that
   * moment; every method in this class shares it.
   */
  private static final HQDBAdapter DBAdapter = new HQDBAdapter(GlobalData.context);

  /**
   * insert user
   */
  public static void insertUserInfo(UserInfoEntity user) {
    if (PatchProxy.proxy(new Object[]{user}, null, changeQuickRedirect, true, 241, new Class[]{UserInfoEntity.class}, void.class).isSupported) {
      return;
    }
    DBAdapter.insertUser(user);
  }

  public static void delUserByName(String userName) {
    if (PatchProxy.proxy(new Object[]{userName}, null, changeQuickRedirect, true, 242, new Class[]{String.class}, void.class).isSupported) {
      return;
    }
    DBAdapter.delUserByName(userName);
  }

  public static void delUserByOpenId(String openid) {
    if (PatchProxy.proxy(new Object[]{openid}, null, changeQuickRedirect, true, 243, new Class[]{String.class}, void.class).isSupported) {
      return;
    }
    DBAdapter.delUser(openid);
  }

  @SuppressWarnings("unchecked")
  public static List<UserInfoEntity> getUserInfo() {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 244, new Class[0], List.class);
    if (patchProxyResult.isSupported) {
      // The cast checks only that the result is a List, hence the suppression on this method; a
      // patched result that is not a List throws ClassCastException here.
      return (List<UserInfoEntity>) patchProxyResult.result;
    }
    return DBAdapter.getUserInfo();
  }

  public static UserInfoEntity getUser(String userName) {
    PatchProxyResult patchProxyResult = PatchProxy.proxy(new Object[]{userName}, null, changeQuickRedirect, true, 245, new Class[]{String.class}, UserInfoEntity.class);
    if (patchProxyResult.isSupported) {
      return (UserInfoEntity) patchProxyResult.result;
    }
    return DBAdapter.getUser(userName);
  }

  public static void saveUser(LoginResultData result, int isSW) {
    if (PatchProxy.proxy(new Object[]{result, new Integer(isSW)}, null, changeQuickRedirect, true, 246, new Class[]{LoginResultData.class, int.class}, void.class).isSupported) {
      return;
    }
    // The new entity gets openid, username, password and expires_in from the login result, and
    // isSW unchanged as isSw.
    UserInfoEntity info = new UserInfoEntity();
    info.openid = result.openid;
    info.username = result.username;
    info.password = result.password;
    info.expires_in = result.expires_in;
    info.isSw = isSW;
    // Goes through insertUserInfo rather than the adapter directly, so a patch on insertUserInfo
    // also applies to saves.
    DataTool.insertUserInfo(info);
  }
}
