/*
 * Carries one bank card through Android's Parcelable mechanism so it can be passed between
 * components. writeToParcel flattens the ten fields in a fixed order. The Parcel constructor,
 * reached through CREATOR.createFromParcel, reads them back in exactly that order. The getters and
 * setters are plain field accessors.
 */
package com.dalritor.calsazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 提现流程中的银行卡信息
 */
public class BankcardWithDrawBean implements Parcelable {

    private String bankCode;
    private String isQuickPay;
    private String bankLineNumber;
    private int cardProp;
    private int cardType;
    private String bankName;
    private String isWithDraw;
    private String issuerCode;
    private String cardNo;
    private String bindId;

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setIsQuickPay(String isQuickPay) {
        this.isQuickPay = isQuickPay;
    }

    public String getIsQuickPay() {
        return isQuickPay;
    }

    public void setBankLineNumber(String bankLineNumber) {
        this.bankLineNumber = bankLineNumber;
    }

    public String getBankLineNumber() {
        return bankLineNumber;
    }

    public void setCardProp(int cardProp) {
        this.cardProp = cardProp;
    }

    public int getCardProp() {
        return cardProp;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCardType() {
        return cardType;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setIsWithDraw(String isWithDraw) {
        this.isWithDraw = isWithDraw;
    }

    public String getIsWithDraw() {
        return isWithDraw;
    }

    public void setIssuerCode(String issuerCode) {
        this.issuerCode = issuerCode;
    }

    public String getIssuerCode() {
        return issuerCode;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getBindId() {
        return bindId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bankCode);
        dest.writeString(this.isQuickPay);
        dest.writeString(this.bankLineNumber);
        dest.writeInt(this.cardProp);
        dest.writeInt(this.cardType);
        dest.writeString(this.bankName);
        dest.writeString(this.isWithDraw);
        dest.writeString(this.issuerCode);
        dest.writeString(this.cardNo);
        dest.writeString(this.bindId);
    }

    /**
     * The public no-argument constructor leaves every field at its default, null or 0, for callers
     * that fill the bean through setters.
     */
    public BankcardWithDrawBean() {
    }

    /**
     * Restores a bean from a Parcel filled by writeToParcel. For example, bankCode is the first
     * string written, so it is read first, then isQuickPay and bankLineNumber, then the two ints
     * cardProp and cardType.
     */
    protected BankcardWithDrawBean(Parcel in) {
        this.bankCode = in.readString();
        this.isQuickPay = in.readString();
        this.bankLineNumber = in.readString();
        this.cardProp = in.readInt();
        this.cardType = in.readInt();
        this.bankName = in.readString();
        this.isWithDraw = in.readString();
        this.issuerCode = in.readString();
        this.cardNo = in.readString();
        this.bindId = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field when unparcelling. createFromParcel
     * delegates to the Parcel constructor, and newArray allocates an array of the requested size
     * whose elements are null.
     */
    public static final Parcelable.Creator<BankcardWithDrawBean> CREATOR = new Parcelable.Creator<BankcardWithDrawBean>() {
        @Override
        public BankcardWithDrawBean createFromParcel(Parcel source) {
            return new BankcardWithDrawBean(source);
        }

        @Override
        public BankcardWithDrawBean[] newArray(int size) {
            return new BankcardWithDrawBean[size];
        }
    };
}
