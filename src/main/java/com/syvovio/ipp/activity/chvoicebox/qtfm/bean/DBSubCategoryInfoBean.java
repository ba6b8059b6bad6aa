/*
 * Describes one sub-category with an id, a name and an ArrayList of
 * DBCategoryResult.DBCategoryBean values, and can pass through an Android Parcel. The layout is
 * the id, the name, then the typed list, and the Parcel constructor reads them in that order.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DBSubCategoryInfoBean implements Parcelable {

    private int id;
    private String name;
    /**
     * Declared as ArrayList rather than List, which matches the type that createTypedArrayList
     * returns in the Parcel constructor.
     */
    private ArrayList<DBCategoryResult.DBCategoryBean> values;

    public DBSubCategoryInfoBean() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<DBCategoryResult.DBCategoryBean> getValues() {
        return values;
    }

    public void setValues(ArrayList<DBCategoryResult.DBCategoryBean> values) {
        this.values = values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.values);
    }

    protected DBSubCategoryInfoBean(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // DBCategoryResult.DBCategoryBean.CREATOR rebuilds each element; a list written as null
        // comes back as null rather than empty.
        this.values = in.createTypedArrayList(DBCategoryResult.DBCategoryBean.CREATOR);
    }

    public static final Parcelable.Creator<DBSubCategoryInfoBean> CREATOR = new Parcelable.Creator<DBSubCategoryInfoBean>() {
        @Override
        public DBSubCategoryInfoBean createFromParcel(Parcel source) {
            return new DBSubCategoryInfoBean(source);
        }

        @Override
        public DBSubCategoryInfoBean[] newArray(int size) {
            return new DBSubCategoryInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
