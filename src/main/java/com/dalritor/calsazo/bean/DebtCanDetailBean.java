/*
 * Holds one repayment-plan detail of a debt: the amount kept as text; the product, debt, project
 * and investment batch identifiers; the category and status, each as a code plus a display name;
 * the planned and actual dates; and the current and total period numbers. It is a plain holder
 * whose getters and setters store and return values unchanged.
 */
package com.dalritor.calsazo.bean;

public class DebtCanDetailBean {

    /**
     * Unlike the double amount in BidRepayBean, the amount here is a String, so arithmetic or
     * formatting needs a parse first, and a missing value comes back as null rather than 0.
     */
    private String amount;
    private String productId;
    private String debtId;
    private String bid;
    private String amountType;//回款类别
    private String amountTypeName;//回款类别名称
    private String repayDate;//回款日期
    private String realRepayDate;//实际回款日期
    private String repayDetailId;//详情ID
    /**
     * The status is kept twice, as repayDetailStatus and as repayDetailStatusName; nothing here
     * keeps the two in step.
     */
    private String repayDetailStatus;//回款计划状态
    private String repayDetailStatusName;//回款状态名称.
    private String investBatchId;//投资交易批次号
    /**
     * Both periods are ints that default to 0, so a detail read before setCurrentPeriod and
     * setTotalPeriod are called reports period 0 of 0.
     */
    private int currentPeriod;//当前回款期数
    private int totalPeriod;//总回款期数

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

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

    public String getRepayDetailId() {
        return repayDetailId;
    }

    public void setRepayDetailId(String repayDetailId) {
        this.repayDetailId = repayDetailId;
    }

    public String getDebtId() {
        return debtId;
    }

    public void setDebtId(String debtId) {
        this.debtId = debtId;
    }

    public String getRepayDetailStatus() {
        return repayDetailStatus;
    }

    public void setRepayDetailStatus(String repayDetailStatus) {
        this.repayDetailStatus = repayDetailStatus;
    }

    public String getInvestBatchId() {
        return investBatchId;
    }

    public void setInvestBatchId(String investBatchId) {
        this.investBatchId = investBatchId;
    }

    public int getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(int totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public String getRepayDetailStatusName() {
        return repayDetailStatusName;
    }

    public void setRepayDetailStatusName(String repayDetailStatusName) {
        this.repayDetailStatusName = repayDetailStatusName;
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

    public int getCurrentPeriod() {
        return currentPeriod;
    }

    public void setCurrentPeriod(int currentPeriod) {
        this.currentPeriod = currentPeriod;
    }
}
