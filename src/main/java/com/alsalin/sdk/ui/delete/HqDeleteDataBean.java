/*
 * A plain mutable holder of six strings, each with a getter and a setter. All are null until set,
 * and nothing here checks or links what is stored.
 */
package com.alsalin.sdk.ui.delete;

/**
 * The inputs collected over the account-deletion steps, sent together by the seventh.
 */
public class HqDeleteDataBean {
    /**
     * Each field is set and read on its own; a null field stays null up to whatever reads the
     * bean.
     */
    private String userName;
    private String uid;
    private String gameName;
    private String orderId;
    private String email;
    private String reason;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
