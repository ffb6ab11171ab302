/*
 * Base type for serializable result objects that each subclass fills by parsing a response string.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public abstract class BaseData implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BaseData() {
    }

    public abstract void paserData(String data);
}
