/*
 * Holds one trade record, such as a transfer between two parties with card details, as mutable
 * fields, each with a getter and setter that store and return the value unchanged. The trade type
 * and status are ints. The card type, card property, amounts, times and identifiers are strings,
 * and each code has a separately set name field. cardPropName is declared after several methods.
 * Java resolves fields regardless of declaration order, so its getter and setter work as usual.
 */
package com.dalritor.calsazo.bean;

/**
 * There is no explicit constructor; strings start null and the two int fields start at 0.
 */
public class TransactionBean {


    /**
     * 卡类型
     */
    private String cardType;
    /**
     * 卡类型名称
     */
    private String cardTypeName;
    /**
     * 交易类型
     */
    private int tradeType;
    /**
     * 交易类型名称
     */
    private String tradeTypeName;
    /**
     * 交易ID
     */
    private String tradeId;
    /**
     * 交易金额
     */
    private String amount;
    /**
     * 支行名称
     */
    private String bankName;
    /**
     * 批次号
     */
    private String bizOrderNo;
    /**
     * (借款)明细ID
     */
    private String orderNo;
    /**
     * 交易状态名称
     */
    private String tradeStatusName;
    /**
     * 交易状态
     */
    private int tradeStatus;
    /**
     * 银行卡号
     */
    private String cardNo;
    /**
     * 收款方BizCustId
     */
    private String inBizCustId;
    /**
     * 卡属性
     */
    private String cardProp;
    /**
     * 收款方
     */
    private String inCustIdName;
    /**
     * 转账方BizCustId
     */
    private String outBizCustId;
    /**
     * 转账方名称
     */
    private String outCustIdName;
    /**
     * 交易时间
     */
    private String createTime;
    /**
     * 成功时间
     */
    private String successTime;
    /**
     * 卡bin
     */
    private String issuerCode;
    /**
     * 备注
     */
    private String note;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * The amount is text, so totals or comparisons need parsing by the caller.
     */
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCardTypeName() {
        return cardTypeName;
    }

    public void setCardTypeName(String cardTypeName) {
        this.cardTypeName = cardTypeName;
    }

    /**
     * cardType is a String here but an int in RechargeSelectBankBean, so moving a value between
     * the two beans needs a conversion.
     */
    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getTradeStatusName() {
        return tradeStatusName;
    }

    public void setTradeStatusName(String tradeStatusName) {
        this.tradeStatusName = tradeStatusName;
    }

    public String getInCustIdName() {
        return inCustIdName;
    }

    public void setInCustIdName(String inCustIdName) {
        this.inCustIdName = inCustIdName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getInBizCustId() {
        return inBizCustId;
    }

    public void setInBizCustId(String inBizCustId) {
        this.inBizCustId = inBizCustId;
    }

    /**
     * cardProp is a String here but an int in RechargeSelectBankBean.
     */
    public String getCardProp() {
        return cardProp;
    }

    public void setCardProp(String cardProp) {
        this.cardProp = cardProp;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public void setTradeTypeName(String tradeTypeName) {
        this.tradeTypeName = tradeTypeName;
    }

    public String getOutBizCustId() {
        return outBizCustId;
    }

    public void setOutBizCustId(String outBizCustId) {
        this.outBizCustId = outBizCustId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOutCustIdName() {
        return outCustIdName;
    }

    public void setOutCustIdName(String outCustIdName) {
        this.outCustIdName = outCustIdName;
    }

    /**
     * successTime is held separately from createTime and may stay null when it is never set; no
     * order between the two is checked.
     */
    public String getSuccessTime() {
        return successTime;
    }

    public void setSuccessTime(String successTime) {
        this.successTime = successTime;
    }

    /**
     * A fresh instance reports 0 until the setter runs, so 0 cannot tell an unset status from a
     * status code of 0.
     */
    public int getTradeStatus() {
        return tradeStatus;
    }

    public void setTradeStatus(int tradeStatus) {
        this.tradeStatus = tradeStatus;
    }

    /**
     * Reads the field declared below these methods.
     */
    public  String getCardPropName() {
        return cardPropName;
    }

    public void setCardPropName(String cardPropName) {
        this.cardPropName = cardPropName;
    }

    public String getIssuerCode() {
        return issuerCode;
    }

    public void setIssuerCode(String issuerCode) {
        this.issuerCode = issuerCode;
    }

    /**
     * 卡属性类型名称
     */
    private String cardPropName;

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    /**
     * tradeType is an int, while tradeTypeName is a separate string that this bean does not derive
     * from it.
     */
    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getBizOrderNo() {
        return bizOrderNo;
    }

    public void setBizOrderNo(String bizOrderNo) {
        this.bizOrderNo = bizOrderNo;
    }
}
