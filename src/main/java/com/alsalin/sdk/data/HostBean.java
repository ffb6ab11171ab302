/*
 * Serializable holder for a list of SDK host URLs; the list is null until setSdk_url is called,
 * and the getter hands back that same list.
 */
package com.alsalin.sdk.data;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * Http 服务器Host 列表
 */
public final class HostBean implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 12343434343L;
    private List<String> sdk_url;

    public List<String> getSdk_url() {
        return sdk_url;
    }

    public void setSdk_url(List<String> sdk_url) {
        this.sdk_url = sdk_url;
    }
}
