/*
 * Parses an account response JSON into public fields. A non-zero errorid fills only errId, errMsg
 * and code; otherwise the account, token, flag and extra data fields are read and errId stays 0.
 * errCode, gameId, serverId, gameKey and phone are never set by this parsing.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//注册，登录信息的解析
public class LoginResultData extends BaseData implements Serializable {
    private static final String TAG = "HQPaySDK";

    private static final long serialVersionUID = -3527159279521644848L;
    public static ChangeQuickRedirect changeQuickRedirect;
    public int errCode;
    public int errId;
    public String errMsg;

    public String username;// 用户名
    public String password;// 用户密码
    public long expires_in;
    public String openid;// openid
    public String hasEmail;// 是否绑定邮箱
    public String hasPhone;// 是否绑定手机号
    public String is_realname;// 是否实名制
    public String birthday;
    public String token;
    public String gameToken;
    public String sys_time;//HQ系统时间戳

    /**
     * Read only on the error path, next to errId and errMsg.
     */
    public int code;

    public int gameId;

    public int serverId;

    public String gameKey;

    public String phone;

    public String authorization;//H5验证参数

    public String data;//H5跳转附加参数

    @Override
    public void paserData(String data) {
        // A supported PatchProxy result skips parsing entirely.
        if (PatchProxy.proxy(new Object[] { data }, this, changeQuickRedirect, false, 261, new Class[] { String.class }, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optInt yields 0 for a missing or non-numeric errorid, so such a response takes the
            // success branch.
            int errid = jsonObject.optInt("errorid");
            if (errid != 0) {
                this.errId = jsonObject.optInt("errorid");
                this.errMsg = jsonObject.optString("errormsg");
                this.code = jsonObject.optInt("code");
            } else {
                // Absent keys read as empty strings from optString and as 0 from optLong, so
                // callers get blanks rather than nulls.
                this.username = jsonObject.optString("username");
                this.password = jsonObject.optString("password");
                this.expires_in = jsonObject.optLong("expires_in");
                this.openid = jsonObject.optString("openid");
                this.hasEmail = jsonObject.optString("hasEmail");
                this.hasPhone = jsonObject.optString("hasPhone");
                this.is_realname = jsonObject.optString("is_realname");
                this.birthday = jsonObject.optString("birthday");
                this.token = jsonObject.optString("token");
                this.gameToken = jsonObject.optString("gameToken");
                this.sys_time = jsonObject.optString("sys_time");
                this.authorization = jsonObject.optString("authorization");
                this.data = jsonObject.optString("data");
            }
        } catch (JSONException e) {
            // -1 marks text that is not valid JSON; errMsg stays null and all data fields keep
            // their defaults, so check errId first.
            this.errId = -1;
            e.printStackTrace();
        }
    }
}
