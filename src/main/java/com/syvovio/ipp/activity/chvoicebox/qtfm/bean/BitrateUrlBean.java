/*
 * Holds one bitrate value with a file_path and a qetag string, and can pass through an Android
 * Parcel; MediaInfoBean keeps a list of these. The three fields are written and read in one fixed
 * order, the int first and then the two strings.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BitrateUrlBean implements Parcelable {

    private int bitrate;
    private String file_path;
    private String qetag;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly, because Parcel stores no field
        // names; swapping the two string writes would hand file_path's value to qetag on the
        // reading side.
        dest.writeInt(this.bitrate);
        dest.writeString(this.file_path);
        dest.writeString(this.qetag);
    }

    public BitrateUrlBean() {
    }

    protected BitrateUrlBean(Parcel in) {
        this.bitrate = in.readInt();
        this.file_path = in.readString();
        this.qetag = in.readString();
    }

    public static final Parcelable.Creator<BitrateUrlBean> CREATOR = new Parcelable.Creator<BitrateUrlBean>() {
        @Override
        public BitrateUrlBean createFromParcel(Parcel source) {
            return new BitrateUrlBean(source);
        }

        @Override
        public BitrateUrlBean[] newArray(int size) {
            return new BitrateUrlBean[size];
        }
    };

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }

    public String getQetag() {
        return qetag;
    }

    public void setQetag(String qetag) {
        this.qetag = qetag;
    }

    @Override
    public String toString() {
        // Both strings are wrapped in quotes, so a null field prints as 'null' inside the quotes.
        return "BitrateUrlBean{" +
                "bitrate=" + bitrate +
                ", file_path='" + file_path + '\'' +
                ", qetag='" + qetag + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
