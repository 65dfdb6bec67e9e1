/*
 * Carries one repayment record of a project. It holds the category and the status, each as a code
 * and a display name, along with the amount, the channel, the term in days, the planned and actual
 * dates kept as text, and the current and total period counts. Values pass in and out through
 * setters and getters only, with nothing computed or checked between them.
 */
package com.dalritor.calsazo.bean;

/**
 * 项目回款
 */
public class BidRepayBean {

	private String amountType;// 回款类别
	private String amountTypeName;// 回款类别名称
	/**
	 * totalPeriod and currentPeriod are separate ints with no check tying them together, so
	 * nothing here keeps a record such as period 3 of 12 from showing a current period above the
	 * total.
	 */
	private int totalPeriod;// 项目总期数
	/**
	 * A double, so it defaults to 0.0 and carries binary floating-point rounding; summing 0.1 and
	 * 0.2 this way gives 0.30000000000000004.
	 */
	private double amount;//回款金额
	private String repayStatus; //回款计划状态
	private String repayStatusName; //回款状态名称.
	private String repayChannel;//回款渠道
	private int deadlineDay;//期限天数
	private String repayDate;//回款日期
	private String realRepayDate;//实际回款日期
	private int currentPeriod;//期数
	public String getAmountType() {
		return amountType;
	}
	public void setAmountType(String amountType) {
		this.amountType = amountType;
	}
	public double getAmount() {
		return amount;
	}
	public void setAmount(double amount) {
		this.amount = amount;
	}
	public int getTotalPeriod() {
		return totalPeriod;
	}
	public void setTotalPeriod(int totalPeriod) {
		this.totalPeriod = totalPeriod;
	}
	public String getAmountTypeName() {
		return amountTypeName;
	}
	public void setAmountTypeName(String amountTypeName) {
		this.amountTypeName = amountTypeName;
	}
	public String getRepayChannel() {
		return repayChannel;
	}
	public void setRepayChannel(String repayChannel) {
		this.repayChannel = repayChannel;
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
	public String getRepayStatusName() {
		return repayStatusName;
	}
	public void setRepayStatusName(String repayStatusName) {
		this.repayStatusName = repayStatusName;
	}
	public String getRealRepayDate() {
		return realRepayDate;
	}
	public void setRealRepayDate(String realRepayDate) {
		this.realRepayDate = realRepayDate;
	}
	public int getCurrentPeriod() {
		return currentPeriod;
	}
	public void setCurrentPeriod(int currentPeriod) {
		this.currentPeriod = currentPeriod;
	}
	public String getRepayStatus() {
		return repayStatus;
	}
	public void setRepayStatus(String repayStatus) {
		this.repayStatus = repayStatus;
	}
}
