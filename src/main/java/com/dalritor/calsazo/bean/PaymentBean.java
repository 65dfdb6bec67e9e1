/*
 * Holds one repayment-plan entry as plain mutable fields, each with a getter and setter that store
 * and return the value unchanged, with no checks or conversion. The amount, type and status codes,
 * and the plan and product identifiers are strings. Period counts, the last repayment day and the
 * debt flag are ints, and the publish time is a long. No method ties one field to another, so a
 * caller must keep related values such as currentPeriod and totalPeriod consistent itself.
 */
package com.dalritor.calsazo.bean;

/**
 * There is no explicit constructor, so a new instance starts with null strings and zero numbers
 * until the setters fill it.
 */
public class PaymentBean {

    /**
     * 回款金额
     */
    private String amount;

    /**
     * 回款类型
     */
    private String amountType;

    /**
     * 回款类型名称
     */
    private String amountTypeName;

    /**
     * Stored and returned as a raw string with no check, like the other identifiers in this bean.
     */
    private String bid;


    /**
     * 产品名称
     */
    private String bidName;

    /**
     * 当前第几期
     */
    private int currentPeriod;

    /**
     * 最后还款日
     */
    private int deadlineDay;

    /**
     * 期限类型
     */
    private String deadlineType;

    /**
     * 期限类型名称
     */
    private String deadlineTypeName;

    /**
     * 是否债权项目
     */
    private int isDebt;

    /**
     * 订单号
     */
    private String productId;

    /**
     * 日期
     */
    private long publishTime;

    /**
     * 实际付款时间
     */
    private String realRepayDate;

    /**
     * 计划还款日期
     */
    private String repayDate;

    /**
     * 还款状态ID
     */
    private String repayDetailStatus;

    /**
     * 还款状态名称
     */
    private String repayDetailStatusName;

    /**
     * 还款计划ID
     */
    private String repayPlanId;

    /**
     * 需要还款总期数
     */
    private int totalPeriod;

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    /**
     * The publish time is a raw long, while repayDate and realRepayDate are strings, so the bean
     * applies no common unit or format to dates.
     */
    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    /**
     * The amount is kept as text, so any arithmetic or comparison needs the caller to parse it
     * first; a null or malformed value passes through unchanged.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getDeadlineTypeName() {
        return deadlineTypeName;
    }

    public void setDeadlineTypeName(String deadlineTypeName) {
        this.deadlineTypeName = deadlineTypeName;
    }

    public String getRepayDetailStatus() {
        return repayDetailStatus;
    }

    public void setRepayDetailStatus(String repayDetailStatus) {
        this.repayDetailStatus = repayDetailStatus;
    }

    public String getRepayPlanId() {
        return repayPlanId;
    }

    public void setRepayPlanId(String repayPlanId) {
        this.repayPlanId = repayPlanId;
    }

    /**
     * No check against currentPeriod is made; any int, including zero or a negative number, is
     * accepted.
     */
    public int getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(int totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public String getDeadlineType() {
        return deadlineType;
    }

    public void setDeadlineType(String deadlineType) {
        this.deadlineType = deadlineType;
    }

    public String getRepayDetailStatusName() {
        return repayDetailStatusName;
    }

    public void setRepayDetailStatusName(String repayDetailStatusName) {
        this.repayDetailStatusName = repayDetailStatusName;
    }

    public int getDeadlineDay() {
        return deadlineDay;
    }

    public void setDeadlineDay(int deadlineDay) {
        this.deadlineDay = deadlineDay;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public String getRealRepayDate() {
        return realRepayDate;
    }

    public void setRealRepayDate(String realRepayDate) {
        this.realRepayDate = realRepayDate;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    /**
     * isDebt is an int here but a String in SubscribeBean, so code that compares the flag across
     * the two beans needs a conversion.
     */
    public int getIsDebt() {
        return isDebt;
    }

    public void setIsDebt(int isDebt) {
        this.isDebt = isDebt;
    }

    public String getBidName() {
        return bidName;
    }

    public void setBidName(String bidName) {
        this.bidName = bidName;
    }

    /**
     * Returns 0 for a fresh instance until the setter runs; no bound relative to totalPeriod is
     * enforced.
     */
    public int getCurrentPeriod() {
        return currentPeriod;
    }

    public void setCurrentPeriod(int currentPeriod) {
        this.currentPeriod = currentPeriod;
    }
}
