/*
 * Carries one wallet charge entry, holding a payment type label, an amount and a creation time,
 * and passes it across Android component boundaries as a Parcelable. The Parcel constructor and
 * writeToParcel mirror each other field by field, and CREATOR rebuilds instances from that stream.
 */
package com.alnoria.toefl.module.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One charge record of the wallet; createDate is epoch milliseconds.
 */
public class ChargeHistory implements Parcelable {

    private String paymentTypeStr;
    private double amount;
    private long createDate;

    public String getPaymentTypeStr() {
        return paymentTypeStr;
    }

    public void setPaymentTypeStr(String paymentTypeStr) {
        this.paymentTypeStr = paymentTypeStr;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public ChargeHistory() {
    }

    /**
     * Reads a string, a double and a long in the order writeToParcel writes them. A new field must
     * be added at the same position in both methods.
     */
    protected ChargeHistory(Parcel in) {
        this.paymentTypeStr = in.readString();
        this.amount = in.readDouble();
        this.createDate = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.paymentTypeStr);
        dest.writeDouble(this.amount);
        // createDate has no null form, so an unset date travels as 0.
        dest.writeLong(this.createDate);
    }

    public static final Creator<ChargeHistory> CREATOR = new Creator<ChargeHistory>() {
        @Override
        public ChargeHistory createFromParcel(Parcel source) {
            return new ChargeHistory(source);
        }

        @Override
        public ChargeHistory[] newArray(int size) {
            return new ChargeHistory[size];
        }
    };
}
