/*
 * Keeps the game id and key given at initialization; LoginReqData copies both fields into every
 * request it builds.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

//初始化参数，CP传递过来的都是初始化参数，需要存储起来
public class InitParamData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String iGameKey;
    public int iGameId;

    public int getGameId() {
        return iGameId;
    }

    public void setGameId(int gameid) {
        this.iGameId = gameid;
    }
}
