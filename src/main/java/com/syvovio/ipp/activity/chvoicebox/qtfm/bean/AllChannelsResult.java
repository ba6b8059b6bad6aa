/*
 * Carries a total count and a list of QTChannel entries on top of the fields QTBaseResult handles,
 * and can be passed through an Android Parcel. writeToParcel and the Parcel constructor must stay
 * in step: base data first, then the channel list, then the total.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AllChannelsResult extends QTBaseResult implements Parcelable {

    private int total;
    private List<QTChannel> data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first so that super(in) in the Parcel constructor reads its data
        // back before the list and the total.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.data);
        dest.writeInt(this.total);
    }

    public AllChannelsResult() {
    }

    protected AllChannelsResult(Parcel in) {
        super(in);
        // QTChannel.CREATOR rebuilds each element, and a list written as null comes back as null.
        this.data = in.createTypedArrayList(QTChannel.CREATOR);
        this.total = in.readInt();
    }

    public static final Parcelable.Creator<AllChannelsResult> CREATOR = new Parcelable.Creator<AllChannelsResult>() {
        @Override
        public AllChannelsResult createFromParcel(Parcel source) {
            return new AllChannelsResult(source);
        }

        @Override
        public AllChannelsResult[] newArray(int size) {
            return new AllChannelsResult[size];
        }
    };

    public List<QTChannel> getData() {
        return data;
    }

    public void setData(List<QTChannel> data) {
        this.data = data;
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
}
