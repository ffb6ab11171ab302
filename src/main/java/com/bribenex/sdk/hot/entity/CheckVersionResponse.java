/*
 * Gson target for the version-check reply. errorid 0 marks success; data then carries the target
 * hotfix version, a forceDownload flag that forces an equal version to be fetched again, and the
 * patch URLs.
 */
package com.bribenex.sdk.hot.entity;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * 版本更新接口完整响应数据
 **/
public final class CheckVersionResponse implements Serializable {
    public int   errorid;
    public String errormsg;
    public DataBean data;

    public static class DataBean implements Serializable {

        public String majorVersion;//大版本
        public String hotfixVersion;//热修复版本，当前需要HOT到的版本
        public String forceDownload;//标识是否为测试包
        public List<HotfixBean> hotfix;


        public static class HotfixBean implements Serializable {
            public String patch_url;
        }
    }
}
