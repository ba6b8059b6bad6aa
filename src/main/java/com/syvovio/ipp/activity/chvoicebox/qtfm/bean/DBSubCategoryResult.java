/*
 * Wraps a list of DBSubCategoryInfoBean entries on top of the QTBaseResult fields, and can pass
 * through an Android Parcel. Parceling nests: this result writes the base fields and its list, and
 * each entry writes its id, its name and its own category list.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DBSubCategoryResult extends QTBaseResult implements Parcelable {

    private List<DBSubCategoryInfoBean> data;

    public List<DBSubCategoryInfoBean> getData() {
        return data;
    }

    public void setData(List<DBSubCategoryInfoBean> data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base data goes first to match super(in) in the Parcel constructor; moving this line
        // would misalign every read that follows.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.data);
    }

    public DBSubCategoryResult() {
    }

    protected DBSubCategoryResult(Parcel in) {
        super(in);
        this.data = in.createTypedArrayList(DBSubCategoryInfoBean.CREATOR);
    }

    public static final Parcelable.Creator<DBSubCategoryResult> CREATOR = new Parcelable.Creator<DBSubCategoryResult>() {
        @Override
        public DBSubCategoryResult createFromParcel(Parcel source) {
            return new DBSubCategoryResult(source);
        }

        @Override
        public DBSubCategoryResult[] newArray(int size) {
            return new DBSubCategoryResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
