/*
 * Parcelable pair of a programme title and its MediaInfoBean; the Parcel constructor reads back
 * exactly what writeToParcel writes.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** What a recommendation points at: a programme and its media. */
public class RecommendDetailBean implements Parcelable {
    private String title;
    private MediaInfoBean mediainfo;

    public RecommendDetailBean() {
    }

    protected RecommendDetailBean(Parcel in) {
        title = in.readString();
        // Passes MediaInfoBean's class loader because readParcelable must resolve the class name
        // that writeParcelable stored; a null mediainfo comes back as null.
        mediainfo = in.readParcelable(MediaInfoBean.class.getClassLoader());
    }

    public static final Creator<RecommendDetailBean> CREATOR = new Creator<RecommendDetailBean>() {
        @Override
        public RecommendDetailBean createFromParcel(Parcel in) {
            return new RecommendDetailBean(in);
        }

        @Override
        public RecommendDetailBean[] newArray(int size) {
            return new RecommendDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // title must stay before mediainfo, the order the Parcel constructor reads them.
        dest.writeString(title);
        dest.writeParcelable(mediainfo, flags);
    }

    public String getTitle() {
        return title;
    }

    public MediaInfoBean getMediainfo() {
        return mediainfo;
    }
}
