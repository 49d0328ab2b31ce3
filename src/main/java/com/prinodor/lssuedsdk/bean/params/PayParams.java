/*
 * One purchase from the game: its order, role, server and product. setProductId and getProductID
 * name the same value. roleVipLevel and extension are read but never set by the game here, so
 * they stay null.
 */
package com.prinodor.lssuedsdk.bean.params;

/**
 * Plain holder with no validation: each field keeps Java's default (null or 0) until its setter
 * runs, and each getter returns the field as it was last set.
 */
public class PayParams {
    private String gorder;
    private String serverID;
    private String serverName;
    private String roleID;
    private String roleLevel;
    private String roleName;
    private String roleVipLevel;
    /**
     * Kept as an int exactly as set; this class does no conversion or rounding, and both money and
     * rate read 0 when never set.
     */
    private int money;
    /**
     * The value is stored and returned unchanged; nothing here combines it with money.
     */
    private int rate;
    private String productDesc;
    private String productId;
    private String productName;
    private String productNumber;
    private String notifyUrl;
    private String extension;

    public String getGorder() {
        return gorder;
    }

    public void setGorder(String gorder) {
        this.gorder = gorder;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    /**
     * Returns the field written by setProductId, despite the different capitalisation of the two
     * names.
     */
    public String getProductID() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * productNumber is kept as text, so any number format the caller uses passes through
     * unchanged.
     */
    public String getProductNumber() {
        return productNumber;
    }

    /**
     * Accepts any string, including null or empty, without a check.
     */
    public void setProductNumber(String productNumber) {
        this.productNumber = productNumber;
    }

    /**
     * The value is stored only.
     */
    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public String getExtension() {
        return extension;
    }
}
