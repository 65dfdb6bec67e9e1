/*
 * Holds the summary of one bid listing as a mutable record with a getter and setter for every
 * field and no logic. The field types are mixed: the rates and borrowAmt are doubles, deadline and
 * projectProgress are ints, and amounts such as stepAmount and totalAmount, as well as all times,
 * are strings. Coded values have separate display strings, such as rateType with rateTypeName and
 * deadlineType with deadlineTypeName. The bean does not map one to the other.
 */
package com.dalritor.calsazo.bean;

public class BidBean {
    private String bid;
    private String bidName;
    private String productType;
    /**
     * deadline is a bare int that defaults to 0; deadlineType and deadlineTypeName sit in separate
     * fields and are not combined with it here.
     */
    private int deadline;
    /**
     * projectProgress has no range check, so any int passed to setProjectProgress is stored as
     * given.
     */
    private int projectProgress;
    private String subName;
    private String rateTypeName;
    private String stepAmount;
    /**
     * subsidyRate and annualRate are stored as separate doubles; the bean never adds or rounds
     * them, so callers must compute any combined or formatted rate.
     */
    private double subsidyRate;
    private String deadlineTypeName;
    private String publishTime;
    private double annualRate;
    private String rateType;
    private String repayWayName;
    /**
     * quickId also appears on BidFixedDetailBean.
     */
    private String quickId;
    private String deadlineType;
    private String bidStatus;
    private String productId;
    private String subsistingBeginDate;
    /**
     * borrowAmt is a double here, while totalAmount and stepAmount are strings, and
     * BidFixedDetailBean keeps borrowAmt as a String. The same quantity therefore has different
     * types across the two beans.
     */
    private double borrowAmt;
    private String totalAmount;
    /**
     * createTime, closeTime, publishTime and subsistingBeginDate are kept as strings and nothing
     * here parses them, so callers must handle any ordering or comparison.
     */
    private String createTime;
    private String closeTime;


    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public double getBorrowAmt() {
        return borrowAmt;
    }

    public void setBorrowAmt(double borrowAmt) {
        this.borrowAmt = borrowAmt;
    }

    public String getSubsistingBeginDate() {
        return subsistingBeginDate;
    }

    public void setSubsistingBeginDate(String subsistingBeginDate) {
        this.subsistingBeginDate = subsistingBeginDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getStepAmount() {
        return stepAmount;
    }

    public void setStepAmount(String stepAmount) {
        this.stepAmount = stepAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getBidStatus() {
        return bidStatus;
    }

    public void setBidStatus(String bidStatus) {
        this.bidStatus = bidStatus;
    }

    public double getSubsidyRate() {
        return subsidyRate;
    }

    public void setSubsidyRate(double subsidyRate) {
        this.subsidyRate = subsidyRate;
    }

    public String getRepayWayName() {
        return repayWayName;
    }

    public void setRepayWayName(String repayWayName) {
        this.repayWayName = repayWayName;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDeadlineTypeName() {
        return deadlineTypeName;
    }

    public void setDeadlineTypeName(String deadlineTypeName) {
        this.deadlineTypeName = deadlineTypeName;
    }

    public double getAnnualRate() {
        return annualRate;
    }

    public void setAnnualRate(double annualRate) {
        this.annualRate = annualRate;
    }

    public String getRateType() {
        return rateType;
    }

    public void setRateType(String rateType) {
        this.rateType = rateType;
    }

    public String getQuickId() {
        return quickId;
    }

    public void setQuickId(String quickId) {
        this.quickId = quickId;
    }

    public String getDeadlineType() {
        return deadlineType;
    }

    public void setDeadlineType(String deadlineType) {
        this.deadlineType = deadlineType;
    }

    public int getProjectProgress() {
        return projectProgress;
    }

    public void setProjectProgress(int projectProgress) {
        this.projectProgress = projectProgress;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getRateTypeName() {
        return rateTypeName;
    }

    public void setRateTypeName(String rateTypeName) {
        this.rateTypeName = rateTypeName;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public String getBidName() {
        return bidName;
    }

    public void setBidName(String bidName) {
        this.bidName = bidName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }
}
