/*
 * Holds one entry of a supported-bank list: the bank's identity as text, several int codes, and
 * three transaction limits as doubles, each reached through a plain getter and setter with no
 * validation or conversion.
 */
package com.dalritor.calsazo.bean;

public class WithHoldSupportBankListBean {

    private String bankCode;
    /**
     * The int codes payProvider, cardProp, payType and cardType default to 0 when never set, so a
     * stored 0 cannot be told apart from an absent value.
     */
    private int payProvider;
    private String bankAbbreviation;
    private int cardProp;
    private int payType;
    /**
     * Limits default to 0.0; nothing here checks that oneLimit, dailyLimit and monthlyLimit stay
     * ordered or non-negative.
     */
    private double dailyLimit;
    private int cardType;
    /**
     * Text fields such as hotLine and issuerCode are returned exactly as stored, and are null if
     * never set.
     */
    private String hotLine;
    private String bankName;
    private String issuerCode;
    private double oneLimit;
    private double monthlyLimit;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public int getPayProvider() {
        return payProvider;
    }

    public void setPayProvider(int payProvider) {
        this.payProvider = payProvider;
    }

    public String getBankAbbreviation() {
        return bankAbbreviation;
    }

    public void setBankAbbreviation(String bankAbbreviation) {
        this.bankAbbreviation = bankAbbreviation;
    }

    public int getCardProp() {
        return cardProp;
    }

    public void setCardProp(int cardProp) {
        this.cardProp = cardProp;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(double dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getHotLine() {
        return hotLine;
    }

    public void setHotLine(String hotLine) {
        this.hotLine = hotLine;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getIssuerCode() {
        return issuerCode;
    }

    public void setIssuerCode(String issuerCode) {
        this.issuerCode = issuerCode;
    }

    public double getOneLimit() {
        return oneLimit;
    }

    public void setOneLimit(double oneLimit) {
        this.oneLimit = oneLimit;
    }

    public double getMonthlyLimit() {
        return monthlyLimit;
    }

    public void setMonthlyLimit(double monthlyLimit) {
        this.monthlyLimit = monthlyLimit;
    }
}
