/*
 * Describes one bank card as a plain mutable record: fifteen private fields, each exposed by a
 * getter and a setter with no validation, conversion or derived values. The full cardNo and
 * shortCardNo are independent fields, so nothing here keeps them consistent. Flags such as
 * isBindCard and isSafeCard are strings, so callers decide which text counts as set.
 */
package com.dalritor.calsazo.bean;

public class BankcardBean {
    /**
     * cardProp and cardType are primitive ints that read as 0 until set, so a stored 0 cannot be
     * told apart from an unset value; the other fields default to null.
     */
    private int cardProp;
    private String bankLineNumber;
    private String bankAbbreviation;
    private String isAuthPay;
    private String bindId;
    private String cardNo;
    private String isBindCardDes;
    private String bankName;
    private int cardType;
    /**
     * isBindCard has a separate description in isBindCardDes, and setting one does not update the
     * other.
     */
    private String isBindCard;
    private String issuerCode;
    private String isSafeCard;
    /**
     * shortCardNo is stored, not computed from cardNo, so both must be set when the card changes.
     */
    private String shortCardNo;
    private String phone;

    /**
     * bankCode is declared apart from the rest but behaves the same way: a plain string with no
     * checks.
     */
    private String bankCode;

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getIsBindCardDes() {
        return isBindCardDes;
    }
    public void setIsBindCardDes(String isBindCardDes) {
        this.isBindCardDes = isBindCardDes;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getIsAuthPay() {
        return isAuthPay;
    }

    public void setIsAuthPay(String isAuthPay) {
        this.isAuthPay = isAuthPay;
    }

    public String getBankAbbreviation() {
        return bankAbbreviation;
    }

    public void setBankAbbreviation(String bankAbbreviation) {
        this.bankAbbreviation = bankAbbreviation;
    }

    public String getBankLineNumber() {
        return bankLineNumber;
    }

    public void setBankLineNumber(String bankLineNumber) {
        this.bankLineNumber = bankLineNumber;
    }

    public int getCardProp() {
        return cardProp;
    }

    public void setCardProp(int cardProp) {
        this.cardProp = cardProp;
    }

    public String getShortCardNo() {
        return shortCardNo;
    }

    public void setShortCardNo(String shortCardNo) {
        this.shortCardNo = shortCardNo;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsBindCard() {
        return isBindCard;
    }

    public void setIsBindCard(String isBindCard) {
        this.isBindCard = isBindCard;
    }

    public String getIssuerCode() {
        return issuerCode;
    }

    public void setIssuerCode(String issuerCode) {
        this.issuerCode = issuerCode;
    }

    public String getIsSafeCard() {
        return isSafeCard;
    }

    public void setIsSafeCard(String isSafeCard) {
        this.isSafeCard = isSafeCard;
    }
}
