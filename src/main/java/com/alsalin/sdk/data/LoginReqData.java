/*
 * Builds the signed parameter map for a username and password request. The caller sets username
 * and password, then calls initSign, which stamps the current time, rebuilds the map in a fixed
 * key order, signs the joined string with gamekey and appends sign last. getMap returns that map,
 * which is null before initSign, and each later call replaces the map and the timestamp.
 */
package com.alsalin.sdk.data;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.common.SH1Util;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class LoginReqData implements Serializable {
    private String gamekey;
    public String username;
    public String password;
    public String sign;
    public int gameid;
    public String timeline;
    private long time;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Insertion order is the signing order, so keys go in alphabetically, and sign is added after
     * signing, so it is never part of the signed text.
     */
    LinkedHashMap<String, String> params;


    public LoginReqData(boolean isDef) {
        if (isDef) {
            this.gameid = 1001;
            this.gamekey = "YOUR_GAME_KEY";
        }
    }

    public LoginReqData(InitParamData paramData) {
        this.gamekey = paramData.iGameKey;
        this.gameid = paramData.iGameId;
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 258, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Seconds since the epoch; 1234567 ms becomes 1234.
        time = System.currentTimeMillis() / 1000;
        params = new LinkedHashMap<>();
        params.put("gameid", "" + gameid);
        params.put("gamekey", gamekey);
        // Null or empty credentials become empty strings, so neither the map nor the signed text
        // holds "null".
        String password = TextUtils.isEmpty(this.password) ? "" : this.password;
        params.put("password", password);
        params.put("timeline", "" + time);
        String userName = TextUtils.isEmpty(this.username) ? "" : this.username;
        params.put("username", userName);
    }

    private String getParamString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 259, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Set<Map.Entry<String, String>> entries = params.entrySet();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : entries) {
            // Joins entries as key=value pairs separated by & with no URL encoding, e.g.
            // gameid=7&gamekey=k&password=&timeline=1234&username=bob.
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(entry.getKey());
            sb.append("=");
            sb.append(entry.getValue());
        }
        return sb.toString();
    }

    public void initSign() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 260, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        init();
        sign = SH1Util.hmac_sha1(getParamString(), gamekey);
        params.put("sign", sign);
    }

    public Map<String, String> getMap() {
        return params;
    }

}
