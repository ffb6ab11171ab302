/*
 * Turns a raw response string into a result object picked by the request id, lets that object
 * parse the string, and returns it as Object, so the caller casts it by the id it sent. Ids of the
 * login and registration group get a LoginResultData, and the other listed ids get a
 * CommonResultData.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.alsalin.sdk.common.HQHttp;

public class HQPaser {
    public static ChangeQuickRedirect changeQuickRedirect;

    public HQPaser() {
    }

    public static Object paser(String json, int type) {
        // The method is static, so null is passed as the receiver, and a supported proxy result is
        // returned in place of the parse.
        PatchProxyResult result = PatchProxy.proxy(new Object[] { json, type }, null, changeQuickRedirect, true, 257, new Class[] { String.class, int.class }, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        BaseData baseData = null;
        switch (type) {
            case HQHttp.REQ_ID_LOGIN:
            case HQHttp.REQ_ID_REGIST:
            case HQHttp.REQ_ID_SW_LOGIN:
            case HQHttp.REQ_ID_SW_REGIST:
            case HQHttp.REQ_ID_VISITOR_OPENID:
                baseData = new LoginResultData();
                break;
            case HQHttp.REQ_ID_BIND_EMAIL:
            case HQHttp.REQ_ID_FORGET_PASSWORD:
            case HQHttp.REQ_ID_CHANGE_PASSWORD:
            case HQHttp.REQ_ID_SEDN_CODE:
            case HQHttp.REQ_ID_SEND_EMAIL_CODE:
            case HQHttp.REQ_ID_BIND_EMAIL_NEW:
            case HQHttp.REQ_ID_THIRD_BIND_EMAIL:
            case HQHttp.REQ_ID_UNBIND:
            case HQHttp.REQ_ID_DELETE_ACCOUNT:
                baseData = new CommonResultData();
                break;

        }
        // Any id not listed leaves baseData null, so null is returned and callers must check
        // before casting.
        if (baseData != null) {
            baseData.paserData(json);
        }
        return baseData;
    }
}
