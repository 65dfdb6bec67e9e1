/*
 * Holds one period of a debt's repayment schedule: the amount; its category as a code and a name;
 * the debt and project identifiers and the project name; the debt status as an int code and a
 * name; the repay date as text; and the current and total period. Fields are set and read through
 * plain accessors with no logic.
 */
package com.dalritor.calsazo.bean;

public class DebtDetailPeriodBean {
    /**
     * Stored as a float, which keeps only about seven significant digits, so an amount such as
     * 1234567.89 comes back as 1234567.9.
     */
    private float amount;
    private String amountType;
    private String amountTypeName;
    private String debtId;
    private String bid;
    private String bidName;
    /**
     * The status is an int code that defaults to 0 when unset, with debtStatusName holding its
     * text separately.
     */
    private int debtStatus;
    private String debtStatusName;
    private int totalPeriod;
    private String repayDate;
    private int currentPeriod;

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getAmountType() {
        return amountType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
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

    public String getRepayDate() {
        return repayDate;
    }

    public void setRepayDate(String repayDate) {
        this.repayDate = repayDate;
    }

    public String getDebtId() {
        return debtId;
    }

    public void setDebtId(String debtId) {
        this.debtId = debtId;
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

    public int getDebtStatus() {
        return debtStatus;
    }

    public void setDebtStatus(int debtStatus) {
        this.debtStatus = debtStatus;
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
