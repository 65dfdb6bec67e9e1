/*
 * Holds a user's asset figures as nine strings, each with a plain getter and setter. The totals
 * described in the field comments are not computed here: each total is stored as its own field, so
 * the bean does not recompute a total when one of its parts changes.
 */
package com.dalritor.calsazo.bean;

/**
 * Function : 用户资产信息
 */
public class UserAssetsBean {

    private String remainProfit;//总待收益
    private String remainTotalAmount;//总待收本息
    private String receivePrincipalAmount;//累计已收本金
    private String remainPrincipalAmount;//累计待收本金
    private String receiveProfit;//累计已收收益
    /**
     * As an example of the separate storage, setting availableAmount to "120.00" leaves
     * totalAmount and totalAssets at their earlier values until their own setters are called.
     */
    private String totalAmount;//账户余额=可用余额+在途金额
    private String freezeAmount;//冻结金额
    private String availableAmount;//可用余额
    private String totalAssets;//总资产=账户余额+总待收本息

    /**
     * The figures are text, so any arithmetic, such as checking a total against its parts, needs
     * the caller to parse them first.
     */
    public String getRemainProfit() {
        return remainProfit;
    }

    public void setRemainProfit(String remainProfit) {
        this.remainProfit = remainProfit;
    }

    public String getRemainTotalAmount() {
        return remainTotalAmount;
    }

    public void setRemainTotalAmount(String remainTotalAmount) {
        this.remainTotalAmount = remainTotalAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getFreezeAmount() {
        return freezeAmount;
    }

    public void setFreezeAmount(String freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    /**
     * Returns the stored total as given; it is not derived from totalAmount and remainTotalAmount
     * at read time.
     */
    public String getTotalAssets() {
        return totalAssets;
    }

    public void setTotalAssets(String totalAssets) {
        this.totalAssets = totalAssets;
    }

    public String getRemainPrincipalAmount() {
        return remainPrincipalAmount;
    }

    public void setRemainPrincipalAmount(String remainPrincipalAmount) {
        this.remainPrincipalAmount = remainPrincipalAmount;
    }

    public String getReceivePrincipalAmount() {
        return receivePrincipalAmount;
    }

    public void setReceivePrincipalAmount(String receivePrincipalAmount) {
        this.receivePrincipalAmount = receivePrincipalAmount;
    }

    public String getReceiveProfit() {
        return receiveProfit;
    }

    public void setReceiveProfit(String receiveProfit) {
        this.receiveProfit = receiveProfit;
    }
}
