/*
 * Mutable, serializable holder for one signed-in user's session: name, open id, tokens, expiry,
 * login type, stored password and profile flags. Every accessor reads or writes a public field
 * directly with no checks. Profile flags such as email binding and real-name status are kept as
 * strings, not booleans.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class HQUserData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String hasEmail;//是否绑定邮箱
    public String birthday;//获取用户出生日期
    public String is_realname;//是否实名制
    /**
     * Starts as an empty string, so getStrName returns "" rather than null until a name is set.
     */
    public String strName = "";
    public String strOpenID;
    /**
     * Boxed Long starting at 0, so getExpires_in is non-null unless setExpires_in is given null.
     */
    public Long expires_in = (long) 0;
    public int loginType;// 通过哪种方式登陆的
    public String password;//SDK保存的用户密码

    /**
     * Unlike strName and expires_in, this and the other String fields start as null.
     */
    public String token;//登录时获取

    public String gameToken;//游戏token

    public String sys_time;//HQ系统时间戳

    public String authorization;//H5验证参数

    public String getStrName() {
        return strName;
    }

    public void setStrName(String mName) {
        strName = mName;
    }

    public Long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(Long time) {
        this.expires_in = time;
    }

    public String getStrOpenID() {
        return strOpenID;
    }

    public void setStrOpenID(String strOpenID) {
        this.strOpenID = strOpenID;
    }

    public String getIs_realname() {
        return is_realname;
    }

    public void setIs_realname(String is_realname) {
        this.is_realname = is_realname;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHasEmail() {
        return hasEmail;
    }

    public void setHasEmail(String hasEmail) {
        this.hasEmail = hasEmail;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getGameToken() {
        return gameToken;
    }

    public void setGameToken(String gameToken) {
        this.gameToken = gameToken;
    }

    public String getSys_time() {
        return sys_time;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }

    public String getAuthorization() {
        return authorization;
    }

    public void setAuthorization(String authorization) {
        this.authorization = authorization;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
