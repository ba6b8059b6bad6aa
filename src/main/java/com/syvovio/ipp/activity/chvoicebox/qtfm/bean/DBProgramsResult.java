/*
 * Wraps a list of QTProgram entries and a total count on top of the QTBaseResult fields, and can
 * pass through an Android Parcel. Its parcel layout is the base data, then the typed program list,
 * then the total, and the Parcel constructor reads them back in that order.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DBProgramsResult extends QTBaseResult implements Parcelable {

    private int total;
    private List<QTProgram> data;

    public static final Creator<DBProgramsResult> CREATOR = new Creator<DBProgramsResult>() {
        @Override
        public DBProgramsResult createFromParcel(Parcel in) {
            return new DBProgramsResult(in);
        }

        @Override
        public DBProgramsResult[] newArray(int size) {
            return new DBProgramsResult[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is written as a marker that createTypedArrayList turns back into null, so
        // null survives the round trip.
        dest.writeTypedList(this.data);
        dest.writeInt(this.total);
    }

    public DBProgramsResult() {
    }

    protected DBProgramsResult(Parcel in) {
        super(in);
        this.data = in.createTypedArrayList(QTProgram.CREATOR);
        this.total = in.readInt();
    }

    public List<QTProgram> getData() {
        return data;
    }

    public void setData(List<QTProgram> data) {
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
