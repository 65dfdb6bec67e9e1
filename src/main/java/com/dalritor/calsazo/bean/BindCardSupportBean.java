/*
 * Describes one bank that supports card binding: its code, name, abbreviation, card type, card
 * property, bind type and customer service line. It also holds two sets of limits, per
 * transaction, per day and per month, one set marked for withdrawals and one without that
 * qualifier. Every field is a String with a plain getter and setter, so whoever compares a limit
 * with an amount has to parse it to a number first.
 */
package com.dalritor.calsazo.bean;

/**
 * 绑定银行卡支持银行列表 实体类
 * 
 */
public class BindCardSupportBean {
	private String bankCode;//银行代码
	/**
	 * Limits are text, not numbers; a value such as "50000" has to be parsed before use, and a
	 * null or non-numeric value makes a parse such as Double.parseDouble throw.
	 */
	private String oneLimitWithdraw;//提现单笔额度限制
	private String bindType;//绑定卡类型
	private String bankName;//卡银行名称
	private String dailyLimitWithdraw;//提现单日额度限制
	private String bankAbbreviation;//银行缩写
	private String monthlyLimitWithdraw;//提现单月额度限制
	private String hotLine;//客服服务电话
	/**
	 * These three limits mirror the three withdrawal limits above but carry no withdrawal
	 * qualifier; the class keeps both sets independently and never relates one to the other.
	 */
	private String dailyLimit;//单日额度
	private String cardType;//卡类型
	private String oneLimit;//单笔额度
	private String cardProp;//卡属性
	private String monthlyLimit;//单月额度
	
	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}
	public String getBankCode() {
		return bankCode;
	}
	public void setOneLimitWithdraw(String oneLimitWithdraw) {
		this.oneLimitWithdraw = oneLimitWithdraw;
	}
	public String getOneLimitWithdraw() {
		return oneLimitWithdraw;
	}
	public void setBindType(String bindType) {
		this.bindType = bindType;
	}
	public String getBindType() {
		return bindType;
	}
	public void setBankName(String bankName) {
		this.bankName = bankName;
	}
	public String getBankName() {
		return bankName;
	}
	public void setDailyLimitWithdraw(String dailyLimitWithdraw) {
		this.dailyLimitWithdraw = dailyLimitWithdraw;
	}
	public String getDailyLimitWithdraw() {
		return dailyLimitWithdraw;
	}
	public void setBankAbbreviation(String bankAbbreviation) {
		this.bankAbbreviation = bankAbbreviation;
	}
	public String getBankAbbreviation() {
		return bankAbbreviation;
	}
	public void setMonthlyLimitWithdraw(String monthlyLimitWithdraw) {
		this.monthlyLimitWithdraw = monthlyLimitWithdraw;
	}
	public String getMonthlyLimitWithdraw() {
		return monthlyLimitWithdraw;
	}
	public void setHotLine(String hotLine) {
		this.hotLine = hotLine;
	}
	public String getHotLine() {
		return hotLine;
	}
	public String getCardType() {
		return cardType;
	}
	public void setCardType(String cardType) {
		this.cardType = cardType;
	}
	public String getCardProp() {
		return cardProp;
	}
	public void setCardProp(String cardProp) {
		this.cardProp = cardProp;
	}
	public String getDailyLimit() {
		return dailyLimit;
	}
	public void setDailyLimit(String dailyLimit) {
		this.dailyLimit = dailyLimit;
	}
	public String getOneLimit() {
		return oneLimit;
	}
	public void setOneLimit(String oneLimit) {
		this.oneLimit = oneLimit;
	}
	public String getMonthlyLimit() {
		return monthlyLimit;
	}
	public void setMonthlyLimit(String monthlyLimit) {
		this.monthlyLimit = monthlyLimit;
	}
	
}
