/*
 * One saved account as stored in the local userinfo table; HQDBAdapter fills it from rows and
 * writes it back.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {
    private static final long serialVersionUID = 45433236565L;
    public static ChangeQuickRedirect changeQuickRedirect;
    public String openid;
    public String username;
    public String password;
    public Long expires_in;
    public int isSw;

    @Override
    public String toString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 262, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A set password always appears as a fixed mask and a null one as null, so the text never
        // contains the password itself.
        return "UserInfoEntity [openid=" + openid + ", username="
                + username + ", password=" + (password == null ? null : "******") + ", expires_in="
                + expires_in + ", isSw=" + isSw + "]";
    }
}
