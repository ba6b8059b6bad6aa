/*
 * Describes one media item by id and duration, together with a list of BitrateUrlBean entries, and
 * can pass through an Android Parcel. The parcel layout is duration, id, then the typed list, and
 * the Parcel constructor reads them back in that order.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MediaInfoBean implements Parcelable {

    private int duration;
    private int id;
    private List<BitrateUrlBean> bitrates_url;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<BitrateUrlBean> getBitrates_url() {
        return bitrates_url;
    }

    public void setBitrates_url(List<BitrateUrlBean> bitrates_url) {
        this.bitrates_url = bitrates_url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.duration);
        dest.writeInt(this.id);
        // Each BitrateUrlBean writes its own fields inside this list, and a null list round-trips
        // as null.
        dest.writeTypedList(this.bitrates_url);
    }

    public MediaInfoBean() {
    }

    protected MediaInfoBean(Parcel in) {
        this.duration = in.readInt();
        this.id = in.readInt();
        this.bitrates_url = in.createTypedArrayList(BitrateUrlBean.CREATOR);
    }

    public static final Parcelable.Creator<MediaInfoBean> CREATOR = new Parcelable.Creator<MediaInfoBean>() {
        @Override
        public MediaInfoBean createFromParcel(Parcel source) {
            return new MediaInfoBean(source);
        }

        @Override
        public MediaInfoBean[] newArray(int size) {
            return new MediaInfoBean[size];
        }
    };

    @Override
    public String toString() {
        // bitrates_url prints through the list's own toString. For the ArrayList that a parcel
        // produces, that shows each BitrateUrlBean's toString, and a null list prints as null.
        return "MediaInfoBean{" +
                "duration=" + duration +
                ", id=" + id +
                ", bitrates_url=" + bitrates_url +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
