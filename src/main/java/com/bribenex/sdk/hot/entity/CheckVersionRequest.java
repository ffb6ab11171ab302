/*
 * Patch record used by the patching code: the download URL, the local file path once the file is
 * downloaded, and the hotfix version. It is stored as JSON and read back with Gson so the last
 * patch can be reapplied at startup.
 */
package com.bribenex.sdk.hot.entity;

import java.io.Serializable;

/**
 * <p>
 * 服务器的热修复相关配置
 **/
public final class CheckVersionRequest implements Serializable {

    /**
     * 远程补丁的地址
     */
    private String bundleUrl;
    /**
     * 补丁所在的本地路径，本地补丁
     */
    private String patchPath;
    /**
     * 补丁的版本
     */
    private String patchVersion;

    public String getBundleUrl() {
        return bundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public String getPatchPath() {
        return patchPath;
    }

    public void setPatchPath(String patchPath) {
        this.patchPath = patchPath;
    }

    public String getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(String patchVersion) {
        this.patchVersion = patchVersion;
    }
}
