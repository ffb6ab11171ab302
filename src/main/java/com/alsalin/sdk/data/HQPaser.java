package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class HQPaser {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HQPaser() {
    }

    public static Object paser(String json, int type) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { json, type }, null, changeQuickRedirect, true, 257, new Class[] { String.class, int.class }, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        BaseData baseData = null;
        switch (type) {
            case 1:
            case 2:
            case 10:
            case 11:
            case 25:
                baseData = new LoginResultData();
                break;
            case 3:
            case 4:
            case 5:
            case 13:
            case 22:
            case 23:
            case 28:
            case 30:
            case 32:
                baseData = new CommonResultData();
                break;

        }
        if (baseData != null) {
            baseData.paserData(json);
        }
        return baseData;
    }
}
