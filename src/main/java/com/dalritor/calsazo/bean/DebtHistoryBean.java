/*
 * Records one past debt transfer: its identifiers and project name, its status as an int code and
 * a name, the total, sale and fee amounts as doubles, and the close, review and publish times as
 * text. All access goes through getters and setters that store and return fields unchanged.
 */
package com.dalritor.calsazo.bean;

public class DebtHistoryBean {

    /**
     * 债转Id
     */
    private String debtId;
    /**
     * 项目名称
     */
    private String bidName;
    /**
     * 债转状态
     */
    private int debtStatus;
    /**
     * Text form of debtStatus; nothing here derives it from the code, so both have to be set.
     */
    private String debtStatusName;
    /**
     * 项目批次号
     */
    private String bid;
    /**
     * 投资交易批次号
     */
    private String investBatchId;
    /**
     * 总金额
     */
    private double amount;
    /**
     * 项目编号
     */
    private String productId;
    /**
     * 出售金额
     */
    private double sellAmount;
    /**
     * 手续金额
     */
    private double serviceAmt;
    /**
     * 关闭时间
     */
    private String closeTime;
    /**
     *审核时间
     */
    private String examineTime;
    
    /**
     * Kept as a String like closeTime and examineTime, so any date format is accepted unchecked,
     * and a missing value stays null.
     */
    private String publishTime;

    public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	/**
	 * sellAmount and serviceAmt are independent doubles and the class computes no net figure; a
	 * caller wanting one, say 1000.0 sold less a 5.0 fee giving 995.0, works it out itself.
	 */
	public double getServiceAmt() {
        return serviceAmt;
    }

    public void setServiceAmt(double serviceAmt) {
        this.serviceAmt = serviceAmt;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDebtId() {
        return debtId;
    }

    public void setDebtId(String debtId) {
        this.debtId = debtId;
    }

    /**
     * Returns 0 when unset, since an int has no null.
     */
    public int getDebtStatus() {
        return debtStatus;
    }

    public void setDebtStatus(int debtStatus) {
        this.debtStatus = debtStatus;
    }

    public String getInvestBatchId() {
        return investBatchId;
    }

    public void setInvestBatchId(String investBatchId) {
        this.investBatchId = investBatchId;
    }

    public double getSellAmount() {
        return sellAmount;
    }

    public void setSellAmount(double sellAmount) {
        this.sellAmount = sellAmount;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBidName() {
        return bidName;
    }

    public void setBidName(String bidName) {
        this.bidName = bidName;
    }

    public String getDebtStatusName() {
        return debtStatusName;
    }

    public void setDebtStatusName(String debtStatusName) {
        this.debtStatusName = debtStatusName;
    }

    public String getExamineTime() {
        return examineTime;
    }

    public void setExamineTime(String examineTime) {
        this.examineTime = examineTime;
    }
}
