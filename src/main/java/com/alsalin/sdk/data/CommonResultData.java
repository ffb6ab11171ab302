/*
 * Reads a JSON response into a numeric error id and, on failure, its message; HQPaser builds it
 * for the request ids that need only an outcome.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

//结果的封装
public class CommonResultData extends BaseData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 9070360716130466799L;
    public int errId;
    public String errMsg;

    @Override
    public void paserData(String data) {
        // When PatchProxy.proxy reports the call as supported, parsing is skipped and the fields
        // keep their values.
        if (PatchProxy.proxy(new Object[] { data }, this, changeQuickRedirect, false, 256, new Class[] { String.class }, Void.TYPE).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // optInt returns 0 when errorid is missing, so such a response counts as success, and
            // errMsg is then left untouched.
            int errorid = jsonObject.optInt("errorid");
            if (errorid != 0) {
                this.errId = errorid;
                this.errMsg = jsonObject.optString("errormsg");
            } else {
                this.errId = 0;
            }
        } catch (JSONException e) {
            this.errId = -1;
            e.printStackTrace();
        }
    }
}
