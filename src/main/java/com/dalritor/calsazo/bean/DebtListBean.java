/*
 * Holds one row of a debt transfer list: identifiers and project name, the status as a code and a
 * name, the term as a number and a type, period counts, and the repay, close and publish times as
 * text. It also holds two rates as doubles and the amount, fee and sale value as Strings. Each
 * field is reached only through its getter and setter, with no conversion between the text amounts
 * and the numeric rates.
 */
package com.dalritor.calsazo.bean;

public class DebtListBean {

    private String debtId;
    /**
     * amount, serviceAmt and sellAmount are Strings here, while DebtHistoryBean keeps the
     * same-named amounts as doubles, so code moving values between the two has to parse or format
     * them.
     */
    private String amount;
    private String bid;
    private String bidName;
    private int debtStatus;
    private String debtStatusName;
    /**
     * deadLine is a bare int kept beside the separate deadLineType string; the class combines them
     * nowhere.
     */
    private int deadLine;
    private String deadLineType;
    private int totalPeriod;
    private int currentPeriod;
    private String repayDate;
    private String closeTime;
    /**
     * subsidyRate and annualRate are separate doubles defaulting to 0.0; nothing here adds them
     * into one figure.
     */
    private double subsidyRate;
    private double annualRate;
    private String serviceAmt;
    private String sellAmount;
    private String publishTime;
    public String getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public String getSellAmount() {
		return sellAmount;
	}

	public void setSellAmount(String sellAmount) {
		this.sellAmount = sellAmount;
	}

	public String getServiceAmt() {
        return serviceAmt;
    }

    public void setServiceAmt(String serviceAmt) {
        this.serviceAmt = serviceAmt;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public double getSubsidyRate() {
		return subsidyRate;
	}

	public void setSubsidyRate(double subsidyRate) {
		this.subsidyRate = subsidyRate;
	}

	public double getAnnualRate() {
        return annualRate;
    }

    public void setAnnualRate(double annualRate) {
        this.annualRate = annualRate;
    }

    public String getDebtId() {
        return debtId;
    }

    public void setDebtId(String debtId) {
        this.debtId = debtId;
    }

    public int getDebtStatus() {
        return debtStatus;
    }

    public void setDebtStatus(int debtStatus) {
        this.debtStatus = debtStatus;
    }

    public int getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(int deadLine) {
        this.deadLine = deadLine;
    }

    public String getDeadLineType() {
        return deadLineType;
    }

    public void setDeadLineType(String deadLineType) {
        this.deadLineType = deadLineType;
    }

    public int getTotalPeriod() {
        return totalPeriod;
    }

    public void setTotalPeriod(int totalPeriod) {
        this.totalPeriod = totalPeriod;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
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

    public int getCurrentPeriod() {
        return currentPeriod;
    }

    public void setCurrentPeriod(int currentPeriod) {
        this.currentPeriod = currentPeriod;
    }
}
