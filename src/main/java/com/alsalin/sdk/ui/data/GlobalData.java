/*
 * Holds process-wide static state: the context, the init parameters and the current user, which
 * callers read and write directly.
 */
package com.alsalin.sdk.ui.data;

import android.content.Context;

import com.alsalin.sdk.data.HQUserData;
import com.alsalin.sdk.data.InitParamData;

public class GlobalData {
    public static Context context;
    public static InitParamData initParam;
    public static HQUserData userData;
}
