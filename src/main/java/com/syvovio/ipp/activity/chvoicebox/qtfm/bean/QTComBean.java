/*
 * Abstract Parcelable base for items sharing a title, type and description. A subclass reusing its
 * Parcel constructor and writeToParcel gets these three strings first, in that order. It must add
 * CREATOR, describeContents and its own fields after them.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** Base of the radio service's items (programmes, search hits): title, kind and description. */
public abstract class QTComBean implements Parcelable {
    private String title;
    private String type;
    private String description;

    public QTComBean() {
    }

    /**
     * Order title, type, description mirrors writeToParcel.
     */
    protected QTComBean(Parcel in) {
        title = in.readString();
        type = in.readString();
        description = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(description);
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
