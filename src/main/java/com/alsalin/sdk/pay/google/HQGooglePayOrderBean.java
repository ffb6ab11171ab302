/*
 * Serializable data holder for the parameters of one Google Play order: channel, user, order and
 * price data, locale amount and currency, game identifiers and a host string. Every field is read
 * and written through plain accessors with no validation, except getAdid and getDeviceId. Those
 * two offer their call to the Robust PatchProxy first and turn a null or empty value into an empty
 * string.
 */
package com.alsalin.sdk.pay.google;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * GooglePay request parameter information
 */
public final class HQGooglePayOrderBean implements Serializable {

    /**
     * Static, so it is not part of the serialized form.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed stream version: copies serialized before a compatible field change still deserialize,
     * while changing this number makes older copies fail to load with InvalidClassException.
     */
    public static final long serialVersionUID = 123423L;

    /**
     * 渠道号
     */
    private String channel;
    /**
     * 用户ID
     */
    private String uid;
    /**
     * 游戏交易订单号
     */
    private String appOrderId;
    /**
     * 产品价格
     */
    private String mProductPrice;
    /**
     * 扩展信息
     */
    private String gameExtend;

    private String adid;

    private String deviceId;

    private String openid;

    private String account;

    /**
     * Amount and currency are held as strings; nothing here converts them or compares them with
     * mProductPrice.
     */
    private String sdkLocaleAmount;

    private String sdkLocaleCurrency;

    private String gameVersion;

    private String zoneId;

    private String gameId;

    private String goodId;

    private String gameKey;

    /**
     * Held as a plain string; this class neither parses nor checks it.
     */
    private String host;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAppOrderId() {
        return appOrderId;
    }

    public void setAppOrderId(String appOrderId) {
        this.appOrderId = appOrderId;
    }


    public String getmProductPrice() {
        return mProductPrice;
    }

    public void setmProductPrice(String mProductPrice) {
        this.mProductPrice = mProductPrice;
    }

    public String getGameExtend() {
        return gameExtend;
    }

    public void setGameExtend(String gameExtend) {
        this.gameExtend = gameExtend;
    }

    public String getAdid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 401, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // An unset adid, or one left null when deserializing a copy that lacked the field, comes
        // back as "" rather than null.
        return TextUtils.isEmpty(adid) ? "" : adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getDeviceId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 402, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Same handling as getAdid: a null or empty deviceId yields "".
        return TextUtils.isEmpty(deviceId) ? "" : deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSdkLocaleAmount() {
        return sdkLocaleAmount;
    }

    public void setSdkLocaleAmount(String sdkLocaleAmount) {
        this.sdkLocaleAmount = sdkLocaleAmount;
    }

    public String getSdkLocaleCurrency() {
        return sdkLocaleCurrency;
    }

    public void setSdkLocaleCurrency(String sdkLocaleCurrency) {
        this.sdkLocaleCurrency = sdkLocaleCurrency;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public void setGameKey(String gameKey) {
        this.gameKey = gameKey;
    }


    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }
}
