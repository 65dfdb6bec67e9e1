/*
 * Holds one transferable debt item, with its amount, rate, period count, identifiers, names and
 * dates as text, and lets Android pass it between components by flattening it into a Parcel.
 * writeToParcel writes the twelve fields in a fixed order. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order, so the two lists must change together. A public
 * no-argument constructor builds an empty instance for filling through setters.
 */
package com.dalritor.calsazo.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DebtCanBean implements Parcelable {

    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild objects;
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of nulls
     * of the requested size.
     */
    public static final Creator<DebtCanBean> CREATOR = new Creator<DebtCanBean>() {
        @Override
        public DebtCanBean createFromParcel(Parcel in) {
            return new DebtCanBean(in);
        }

        @Override
        public DebtCanBean[] newArray(int size) {
            return new DebtCanBean[size];
        }
    };
    private double amount;
    private int totalPeriod;
    private String productId;
    private String debtFei;
    private String subsistingEndDate;
    private String deadlineType;
    private String deadlineTypeName;
    private String repayDetailStatusName;
    private String bid;
    private double debtRate;
    private String bidName;
    private String investBatchId;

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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getDebtFei() {
        return debtFei;
    }

    public void setDebtFei(String debtFei) {
        this.debtFei = debtFei;
    }

    public String getSubsistingEndDate() {
        return subsistingEndDate;
    }

    public void setSubsistingEndDate(String subsistingEndDate) {
        this.subsistingEndDate = subsistingEndDate;
    }

    public String getDeadlineType() {
        return deadlineType;
    }

    public void setDeadlineType(String deadlineType) {
        this.deadlineType = deadlineType;
    }

    public String getDeadlineTypeName() {
        return deadlineTypeName;
    }

    public void setDeadlineTypeName(String deadlineTypeName) {
        this.deadlineTypeName = deadlineTypeName;
    }

    public String getRepayDetailStatusName() {
        return repayDetailStatusName;
    }

    public void setRepayDetailStatusName(String repayDetailStatusName) {
        this.repayDetailStatusName = repayDetailStatusName;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public double getDebtRate() {
        return debtRate;
    }

    public void setDebtRate(double debtRate) {
        this.debtRate = debtRate;
    }

    public String getBidName() {
        return bidName;
    }

    public void setBidName(String bidName) {
        this.bidName = bidName;
    }

    public String getInvestBatchId() {
        return investBatchId;
    }

    public void setInvestBatchId(String investBatchId) {
        this.investBatchId = investBatchId;
    }

    /**
     * Returns 0 because no field holds a file descriptor, which is the content this bit mask
     * flags.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the wire format: a double, an int, six strings, a double, then two
     * strings. Moving or adding one write without the same change in the Parcel constructor shifts
     * every later read, for instance reading a double's bytes as a string. The flags argument is
     * not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.amount);
        dest.writeInt(this.totalPeriod);
        dest.writeString(this.productId);
        dest.writeString(this.debtFei);
        dest.writeString(this.subsistingEndDate);
        dest.writeString(this.deadlineType);
        dest.writeString(this.deadlineTypeName);
        dest.writeString(this.repayDetailStatusName);
        dest.writeString(this.bid);
        dest.writeDouble(this.debtRate);
        dest.writeString(this.bidName);
        dest.writeString(this.investBatchId);
    }

    /**
     * Needed alongside the Parcel constructor so that code can create an empty instance and fill
     * it with setters.
     */
    public DebtCanBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; Parcel.readString returns null where null
     * was written, so null strings survive the round trip.
     */
    protected DebtCanBean(Parcel in) {
        this.amount = in.readDouble();
        this.totalPeriod = in.readInt();
        this.productId = in.readString();
        this.debtFei = in.readString();
        this.subsistingEndDate = in.readString();
        this.deadlineType = in.readString();
        this.deadlineTypeName = in.readString();
        this.repayDetailStatusName = in.readString();
        this.bid = in.readString();
        this.debtRate = in.readDouble();
        this.bidName = in.readString();
        this.investBatchId = in.readString();
    }
}
