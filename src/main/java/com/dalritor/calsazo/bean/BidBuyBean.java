/*
 * Six string fields, each behind a plain getter and setter with no checks. buyAmt and investTime
 * are therefore kept as text, and any parsing or formatting happens outside this class.
 */
package com.dalritor.calsazo.bean;

/**
 * 描述：项目购买记录
 */
public class BidBuyBean {
    private String buyAmt;
    private String couponStatus;
    private String investTime;
    /**
     * investChannelName is stored apart from investChannel; the bean does not look one up from the
     * other, so both must be set.
     */
    private String investChannelName;
    private String investUser;
    private String investChannel;

    public String getBuyAmt() {
        return buyAmt;
    }

    public void setBuyAmt(String buyAmt) {
        this.buyAmt = buyAmt;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public String getInvestTime() {
        return investTime;
    }

    public void setInvestTime(String investTime) {
        this.investTime = investTime;
    }

    public String getInvestChannelName() {
        return investChannelName;
    }

    public void setInvestChannelName(String investChannelName) {
        this.investChannelName = investChannelName;
    }

    public String getInvestUser() {
        return investUser;
    }

    public void setInvestUser(String investUser) {
        this.investUser = investUser;
    }

    public String getInvestChannel() {
        return investChannel;
    }

    public void setInvestChannel(String investChannel) {
        this.investChannel = investChannel;
    }
}
