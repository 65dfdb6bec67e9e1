/*
 * Holds one subscription or investment record as plain string fields, each with a getter and
 * setter that store and return the value with no parsing or checks. Amounts, times, status and
 * channel codes, the debt flag and identifiers are all text. Each code field sits beside a
 * matching name field, and the two are set independently, so the bean does not keep them
 * consistent.
 */
package com.dalritor.calsazo.bean;

/**
 * There is no explicit constructor, so every field starts as null until its setter runs.
 */
public class SubscribeBean {

    /**
     * 回款类型
     */
    private String amountType;

    /**
     * 回款类型名称
     */
    private String amountTypeName;

    /**
     * Stored and returned as a raw string with no check, like the other identifiers here.
     */
    private String bid;


    /**
     * 产品名称
     */
    private String bidName;

    /**
     * 订单号
     */
    private String investBatchId;

    /**
     * 投资渠道
     */
    private String investChannel;

    /**
     * 投资渠道名称
     */
    private String investChannelName;

    /**
     * 投资状态
     */
    private String investStatus;

    /**
     * 金额
     */
    private String investAmt;

    /**
     * 投资状态名称
     */
    private String investStatusName;

    /**
     * 投资时间
     */
    private String investTime;

    /**
     * 项目类型
     */
    private String isDebt;

    /**
     * 项目类型名称
     */
    private String isDebtName;

    /**
     * 订单号
     */
    private String productId;

    /**
     * 认购金额
     */
    private String buyAmt;

    /**
     * 契约ID
     */
    private String protocolId;

    /**
     * 契约渠道
     */
    private String protocolChannel;

    /**
     * 契约渠道名称
     */
    private String protocolChannelName;

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    /**
     * buyAmt and investAmt are both held as text, so a caller must parse them before comparing or
     * adding them; this bean does not relate the two values.
     */
    public String getBuyAmt() {
        return buyAmt;
    }

    public void setBuyAmt(String buyAmt) {
        this.buyAmt = buyAmt;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getAmountTypeName() {
        return amountTypeName;
    }

    public void setAmountTypeName(String amountTypeName) {
        this.amountTypeName = amountTypeName;
    }

    public String getInvestAmt() {
        return investAmt;
    }

    public void setInvestAmt(String investAmt) {
        this.investAmt = investAmt;
    }

    /**
     * investTime is a string with no format applied here, unlike PaymentBean, which keeps its
     * publish time as a long.
     */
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

    public String getIsDebtName() {
        return isDebtName;
    }

    public void setIsDebtName(String isDebtName) {
        this.isDebtName = isDebtName;
    }

    public String getInvestBatchId() {
        return investBatchId;
    }

    public void setInvestBatchId(String investBatchId) {
        this.investBatchId = investBatchId;
    }

    /**
     * The status code and investStatusName are separate fields; setting one leaves the other
     * unchanged.
     */
    public String getInvestStatus() {
        return investStatus;
    }

    public void setInvestStatus(String investStatus) {
        this.investStatus = investStatus;
    }

    public String getInvestChannel() {
        return investChannel;
    }

    public void setInvestChannel(String investChannel) {
        this.investChannel = investChannel;
    }

    public String getProtocolId() {
        return protocolId;
    }

    public void setProtocolId(String protocolId) {
        this.protocolId = protocolId;
    }

    public String getProtocolChannel() {
        return protocolChannel;
    }

    public void setProtocolChannel(String protocolChannel) {
        this.protocolChannel = protocolChannel;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * This isDebt is a String, while PaymentBean holds isDebt as an int, so the values need a
     * conversion before they can be compared.
     */
    public String getIsDebt() {
        return isDebt;
    }

    public void setIsDebt(String isDebt) {
        this.isDebt = isDebt;
    }

    public String getBidName() {
        return bidName;
    }

    public void setBidName(String bidName) {
        this.bidName = bidName;
    }

    /**
     * Returns null for a fresh instance until the setter runs, like every getter in this bean.
     */
    public String getProtocolChannelName() {
        return protocolChannelName;
    }

    public void setProtocolChannelName(String protocolChannelName) {
        this.protocolChannelName = protocolChannelName;
    }

    public String getInvestStatusName() {
        return investStatusName;
    }

    public void setInvestStatusName(String investStatusName) {
        this.investStatusName = investStatusName;
    }
}
