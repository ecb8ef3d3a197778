/*
 * Carries one page of charge history as returned by the wallet service: that page's items, links
 * to the neighbouring pages, and the overall total. It is Parcelable, so writeToParcel and the
 * Parcel constructor must stay in step, field by field and in the same order.
 */
package com.alnoria.toefl.module.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ChargeHistoryResp implements Parcelable {
    private List<ChargeHistory> items;
    private String nextUrl;
    private String previousUrl;
    private int total;

    public List<ChargeHistory> getItems() {
        return items;
    }

    public void setItems(List<ChargeHistory> items) {
        this.items = items;
    }

    public String getNextUrl() {
        return nextUrl;
    }

    public void setNextUrl(String nextUrl) {
        this.nextUrl = nextUrl;
    }

    public String getPreviousUrl() {
        return previousUrl;
    }

    public void setPreviousUrl(String previousUrl) {
        this.previousUrl = previousUrl;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with the Parcel constructor below. Adding or
        // reordering a field means changing both methods, or the reads pick up the wrong values.
        dest.writeTypedList(items);
        dest.writeString(this.nextUrl);
        dest.writeString(this.previousUrl);
        dest.writeInt(this.total);
    }

    public ChargeHistoryResp() {
    }

    protected ChargeHistoryResp(Parcel in) {
        // Items are rebuilt through ChargeHistory's own CREATOR, so that class must be Parcelable
        // as well, matching the writeTypedList call above.
        this.items = in.createTypedArrayList(ChargeHistory.CREATOR);
        this.nextUrl = in.readString();
        this.previousUrl = in.readString();
        this.total = in.readInt();
    }

    public static final Parcelable.Creator<ChargeHistoryResp> CREATOR = new Parcelable.Creator<ChargeHistoryResp>() {
        @Override
        public ChargeHistoryResp createFromParcel(Parcel source) {
            return new ChargeHistoryResp(source);
        }

        @Override
        public ChargeHistoryResp[] newArray(int size) {
            return new ChargeHistoryResp[size];
        }
    };
}
