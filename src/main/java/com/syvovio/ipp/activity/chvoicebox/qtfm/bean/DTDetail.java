/*
 * Holds only a list of BroadCaster entries and can pass through an Android Parcel; its parcel form
 * is just that typed list, with no base class data before it.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DTDetail implements Parcelable {

    private List<BroadCaster> broadcasters;

    public List<BroadCaster> getBroadcasters() {
        return broadcasters;
    }

    public void setBroadcasters(List<BroadCaster> broadcasters) {
        this.broadcasters = broadcasters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and read back as null by createTypedArrayList, while
        // an empty list stays empty.
        dest.writeTypedList(this.broadcasters);
    }

    public DTDetail() {
    }

    protected DTDetail(Parcel in) {
        // BroadCaster.CREATOR rebuilds each element of the list.
        this.broadcasters = in.createTypedArrayList(BroadCaster.CREATOR);
    }

    public static final Parcelable.Creator<DTDetail> CREATOR = new Parcelable.Creator<DTDetail>() {
        @Override
        public DTDetail createFromParcel(Parcel source) {
            return new DTDetail(source);
        }

        @Override
        public DTDetail[] newArray(int size) {
            return new DTDetail[size];
        }
    };
}
