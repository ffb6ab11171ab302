/*
 * Holds the settings the hotfix SDK needs: a debug flag, the package name and app version that
 * together name the patch directories, the version-check URL, and the request parameters sent with
 * it. Instances are built through the nested Builder and are checked by checkConfig before use.
 */
package com.bribenex.sdk.hot;

import java.util.Map;
import java.util.Objects;

/**
 * <p>
 * 热更新配置
 **/
public class HotfixConfig {

    /**
     * 是否开启调试模式
     */
    private boolean debug = false;
    /**
     * 应用包名
     */
    private String packageName = null;

    /**
     * 应用的版本号
     */
    private String appVersion = null;

    /**
     * app 联网版本号的url
     */
    private String versionUrl = null;

    /**
     * app 联网版本或补丁列表时所需要的参数
     */
    private Map<String, String> params = null;

    /**
     * Fills one HotfixConfig in place. build returns that same instance, so a setter called after
     * build still changes the returned object.
     */
    public static class Builder {

        private final HotfixConfig config = new HotfixConfig();

        /**
         * The Boolean argument is unboxed into the primitive field, so it must not be null.
         */
        public Builder debug(Boolean debug) {
            config.debug = debug;
            return this;
        }

        public Builder versionUrl(String versionUrl) {
            config.versionUrl = versionUrl;
            return this;
        }

        public Builder requestVersionParamsMap(Map<String, String> params) {
            config.params = params;
            return this;
        }

        public Builder packageName(String packageName) {
            config.packageName = packageName;
            return this;
        }

        public Builder appVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public HotfixConfig build() {
            return config;
        }
    }

    public boolean isDebug() {
        return debug;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * Throws NullPointerException naming the first unset field, checked in the order shown. debug
     * is not checked because it defaults to false.
     */
    public void checkConfig() {
        Objects.requireNonNull(packageName, "packageName must be configured");
        Objects.requireNonNull(appVersion, "appVersion must be configured");
        Objects.requireNonNull(versionUrl, "versionUrl must be configured");
        Objects.requireNonNull(params, "request params must be configured");
    }
}
