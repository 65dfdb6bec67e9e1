/*
 * Carries one bank card's recharge details and limits, and can be passed between Android
 * components as a Parcelable. Callers build it with the no-argument constructor and setters.
 * writeToParcel flattens all twenty fields into a Parcel: fifteen strings, two ints and three
 * doubles. The protected Parcel constructor, reached through CREATOR, reads them back in exactly
 * the same sequence. Because a Parcel records no field names, the write order and the read order
 * are the only link between the two sides, and they must change together.
 */
package com.dalritor.calsazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Apart from Parcelable, this class is a plain holder; getters and setters do no validation.
 */
public class RechargeSelectBankBean implements Parcelable {

    /**
     * 银行标识
     */
    private String bankCode;

    /**
     * 备注
     */
    private String note;

    /**
     * 充值ID
     */
    private String depositId;

    /**
     * 联行行号
     */
    private String bankLineCode;

    /**
     * 银行卡后四位
     */
    private String cardNoTail;

    /**
     * 银行卡类型
     */
    private int cardType;

    /**
     * 银行名称
     */
    private String bankName;

    /**
     * 银行卡号
     */
    private String cardNo;

    /**
     * 充值交易号
     */
    private String ordId;

    /**
     * 银行卡绑定ID
     */
    private String bindId;

    /**
     * 银行简称
     */
    private String bankAbbreviation;

    /**
     * 卡属性
     */
    private int cardProp;

    /**
     * 银行卡短号
     */
    private String shortCardNo;

    /**
     * 银行卡展示使用号码
     */
    private String middleCardNo;

    /**
     * 银行卡单日限额
     */
    private double dailyLimit;

    /**
     * 客服电话
     */
    private String hotLine;

    /**
     * 卡bin
     */
    private String issuerCode;

    /**
     * 单笔限额
     */
    private double oneLimit;

    /**
     * 银行卡单月限额
     */
    private double monthlyLimit;

    /**
     * 是否为独立 快捷 0否1是
     */
    private String isAuthPay;

    /**
     * The flag is a String rather than an int or boolean, so callers compare text values, and a
     * null value is written to the Parcel as null.
     */
    public String getIsAuthPay() {
        return isAuthPay;
    }

    public void setIsAuthPay(String isAuthPay) {
        this.isAuthPay = isAuthPay;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDepositId() {
        return depositId;
    }

    public void setDepositId(String depositId) {
        this.depositId = depositId;
    }

    public String getBankLineCode() {
        return bankLineCode;
    }

    public void setBankLineCode(String bankLineCode) {
        this.bankLineCode = bankLineCode;
    }

    public String getCardNoTail() {
        return cardNoTail;
    }

    public void setCardNoTail(String cardNoTail) {
        this.cardNoTail = cardNoTail;
    }

    /**
     * cardType is an int here, while TransactionBean holds its cardType as a String.
     */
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

    public String getOrdId() {
        return ordId;
    }

    public void setOrdId(String ordId) {
        this.ordId = ordId;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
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

    public String getShortCardNo() {
        return shortCardNo;
    }

    public void setShortCardNo(String shortCardNo) {
        this.shortCardNo = shortCardNo;
    }

    public String getMiddleCardNo() {
        return middleCardNo;
    }

    public void setMiddleCardNo(String middleCardNo) {
        this.middleCardNo = middleCardNo;
    }

    /**
     * The limits are doubles, so fractional amounts keep binary floating-point rounding; they are
     * written and read with writeDouble and readDouble so that no precision is lost across the
     * Parcel.
     */
    public double getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(double dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public String getHotLine() {
        return hotLine;
    }

    public void setHotLine(String hotLine) {
        this.hotLine = hotLine;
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

    /**
     * Needed because declaring the Parcel constructor removes the implicit no-argument one; it
     * leaves every field at null, 0 or 0.0 for the setters to fill.
     */
    public RechargeSelectBankBean() {
    }

    /**
     * Returns 0 because nothing written in writeToParcel is a file descriptor or another special
     * object that needs flagging.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is not used; every field is written in a fixed order that the Parcel
     * constructor mirrors line for line.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bankCode);
        dest.writeString(this.note);
        dest.writeString(this.depositId);
        dest.writeString(this.bankLineCode);
        dest.writeString(this.cardNoTail);
        // The int and double writes sit between string writes, so the reader must use readInt and
        // readDouble at the same positions; reading an int as a string would shift every later
        // field.
        dest.writeInt(this.cardType);
        dest.writeString(this.bankName);
        dest.writeString(this.cardNo);
        dest.writeString(this.ordId);
        dest.writeString(this.bindId);
        dest.writeString(this.bankAbbreviation);
        dest.writeInt(this.cardProp);
        dest.writeString(this.shortCardNo);
        dest.writeString(this.middleCardNo);
        dest.writeDouble(this.dailyLimit);
        dest.writeString(this.hotLine);
        dest.writeString(this.issuerCode);
        dest.writeDouble(this.oneLimit);
        dest.writeDouble(this.monthlyLimit);
        // isAuthPay is written last; a new field has to be added at the same position here and in
        // the Parcel constructor.
        dest.writeString(this.isAuthPay);
    }

    /**
     * Reads the fields in the write order. For example, the sixth value is read with readInt into
     * cardType, because writeToParcel wrote cardType sixth with writeInt.
     */
    protected RechargeSelectBankBean(Parcel in) {
        this.bankCode = in.readString();
        this.note = in.readString();
        this.depositId = in.readString();
        this.bankLineCode = in.readString();
        this.cardNoTail = in.readString();
        // A mismatch at this position would misalign cardType and every field that follows it.
        this.cardType = in.readInt();
        this.bankName = in.readString();
        this.cardNo = in.readString();
        this.ordId = in.readString();
        this.bindId = in.readString();
        this.bankAbbreviation = in.readString();
        this.cardProp = in.readInt();
        this.shortCardNo = in.readString();
        this.middleCardNo = in.readString();
        this.dailyLimit = in.readDouble();
        this.hotLine = in.readString();
        this.issuerCode = in.readString();
        this.oneLimit = in.readDouble();
        this.monthlyLimit = in.readDouble();
        this.isAuthPay = in.readString();
    }

    /**
     * Android finds this public static field named CREATOR to rebuild instances from a Parcel, so
     * its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<RechargeSelectBankBean> CREATOR = new Parcelable.Creator<RechargeSelectBankBean>() {
        public RechargeSelectBankBean createFromParcel(Parcel source) {
            return new RechargeSelectBankBean(source);
        }

        // Returns an array of the requested size with all slots null, for the framework to fill.
        public RechargeSelectBankBean[] newArray(int size) {
            return new RechargeSelectBankBean[size];
        }
    };
}
