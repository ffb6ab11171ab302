/*
 * Carries one recharge from the game to the pay component. Callers fill it field by field through
 * setters, and only price, zone, role id, product id, order id, extension and goods id can be read
 * back. Every field is a String or an int, so default Java serialization covers the whole object
 * without custom code.
 */
package com.bribenex.sdk;

import java.io.Serializable;

/**
 * One recharge as the game asks for it. The server id is the game zone id that the pay SDK sends.
 */
public class PayParams implements Serializable {
    /**
     * The price is kept as text, exactly as given; nothing here parses, rounds or checks it.
     */
    private String price;
    private int buyNum;
    /**
     * No getter in this class is named after serverId; the value set here comes back only through
     * getGameZoneId.
     */
    private String serverId;
    private String roleId;
    private int roleLevel;
    private String roleName;
    private int vipLevel;
    private String serverName;
    private String exchangeRate;
    private String productId;
    private String productName;
    private String partyName;
    private String channel;
    private String orderId;
    private String extension;
    private String goodId;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setBuyNum(int buyNum) {
        this.buyNum = buyNum;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    /**
     * Returns the value given to setServerId under the zone-id name. For example,
     * setServerId("1001") followed by getGameZoneId() gives "1001", and it gives null if
     * setServerId was never called.
     */
    public String getGameZoneId() {
        return serverId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * The order id is set on the object, not made by it; it stays null until setOrderId is called.
     */
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    /** Nothing sets a goods id; it stays null. */
    public String getGoodId() {
        return goodId;
    }
}
