/*
 * Holds the order parameters for one Google Play purchase, and is filled only through the nested
 * Builder, because the outer class has getters but no setters. Builder creates one config up
 * front; each setter writes one private field and returns the builder for chaining, and build
 * hands back that same instance. checkParams is the validation step: it requires six fields to be
 * non-empty and throws otherwise, and it leaves the remaining fields optional. Several methods
 * first offer their call to the Robust PatchProxy and return the patch's result when it reports
 * isSupported.
 */
package com.alsalin.sdk.pay.google;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * Google Pay 支付回调参数信息配置
 */
public final class HQGooglePayConfig {

    /**
     * Patch hook for the outer class's proxied methods; the Builder has a separate hook of its
     * own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every field starts null and stays null unless the matching Builder setter is called.
     */
    private String appOrderId = null;//游戏订单号
    private String mUserID = null;
    private String mSku = null;//商品ID
    private String price = null;
    private String extend = null; //扩展信息
    private String openId = null;
    private String deviceId = null;
    private String adid = null;
    private String account = null;
    private String zoneId = null; //游戏服务器ID
    private String goodId = null;
    private String gameVersion = null;
    private String gameKey = null;

    public String getAppOrderId() {
        return appOrderId;
    }

    public String getmUserID() {
        return mUserID;
    }

    /**
     * Returns the value given to Builder.setProductId.
     */
    public String getmProductId() {
        return mSku;
    }

    public String getPrice() {
        return price;
    }

    public String getExtend() {
        return extend;
    }

    public String getOpenId() {
        return openId;
    }

    public String getDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 349, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Null and empty both come back as an empty string, so an unset deviceId yields "" and
        // callers can append it without a null check.
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    public String getAdid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 350, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same handling as getDeviceId: a null or empty adid yields "".
        return TextUtils.isEmpty(adid) ? "" : adid;
    }

    public String getAccount() {
        return account;
    }

    public String getGoodId() {
        return goodId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void checkParams() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 351, new Class[0], void.class).isSupported) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so setPrice("") fails here just as a
        // never-set price does. Account, zone, device ID, adid, good ID, game version and game key
        // are not checked.
        if (TextUtils.isEmpty(getmProductId()) || TextUtils.isEmpty(getAppOrderId()) || TextUtils.isEmpty(getExtend()) || TextUtils.isEmpty(getmUserID())
                || TextUtils.isEmpty(getOpenId()) || TextUtils.isEmpty(getPrice())) {
            // Thrown as NullPointerException even when the value is an empty string rather than
            // null. Callers must invoke checkParams themselves, because build does not.
            throw new NullPointerException("please check params,(productId,appOrderId,extend,uid,openId,price) must be configured");
        }
    }

    /**
     * Fluent builder: setters may be called in any order, and a second call to the same setter
     * overwrites the first value.
     */
    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * The one config this builder fills; it is created in the constructor and returned by
         * build without copying.
         */
        private final HQGooglePayConfig config;

        public Builder() {
            config = new HQGooglePayConfig();
        }

        //用户ID
        public Builder setUserId(String userid) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{userid}, this, changeQuickRedirect, false, 352,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // Stored as given, with no trimming or validation; checkParams later requires it to be
            // non-empty as the user ID.
            config.mUserID = userid;
            return this;
        }

        //订单号
        public Builder setAppOrderId(String appOrderId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{appOrderId}, this, changeQuickRedirect, false, 353,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            config.appOrderId = appOrderId;
            return this;
        }

        //productID
        public Builder setProductId(String productId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{productId}, this, changeQuickRedirect, false, 354,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // Fills the field that getmProductId reads back, which checkParams requires.
            config.mSku = productId;
            return this;
        }

        public Builder setAdid(String adid) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{adid}, this, changeQuickRedirect, false, 355,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // Optional: if this is never called, getAdid returns "".
            config.adid = adid;
            return this;
        }

        public Builder setAccount(String account) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 356,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            config.account = account;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{deviceId}, this, changeQuickRedirect, false, 357,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // Optional: if this is never called, getDeviceId returns "".
            config.deviceId = deviceId;
            return this;
        }

        public Builder setOpenId(String openId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{openId}, this, changeQuickRedirect, false, 358,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            config.openId = openId;
            return this;
        }

        //产品价格
        public Builder setPrice(String price) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{price}, this, changeQuickRedirect, false, 359,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // Kept as a string; nothing here parses it as a number, and checkParams only checks
            // that it is non-empty.
            config.price = price;
            return this;
        }

        //扩展参数
        public Builder setExtend(String extend) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{extend}, this, changeQuickRedirect, false, 360,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            // Required by checkParams, so even an order with nothing extra needs a non-empty value
            // here.
            config.extend = extend;
            return this;
        }

        public Builder setGoodId(String goodId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{goodId}, this, changeQuickRedirect, false, 361,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            config.goodId = goodId;
            return this;
        }

        public Builder setZoneId(String zoneId) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{zoneId}, this, changeQuickRedirect, false, 362,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            config.zoneId = zoneId;
            return this;
        }

        public Builder setGameVersion(String gameVersion) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{gameVersion}, this, changeQuickRedirect, false, 363,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            config.gameVersion = gameVersion;
            return this;
        }

        public Builder setGameKey(String gameKey) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{gameKey}, this, changeQuickRedirect, false, 364,
                    new Class[]{String.class}, Builder.class);
            if (result.isSupported) {
                return (Builder) result.result;
            }
            config.gameKey = gameKey;
            return this;
        }

        /**
         * Returns the same instance every time, so a setter called after build still changes a
         * config already handed out. build does not run checkParams.
         */
        public HQGooglePayConfig build() {
            return config;
        }
    }

}
