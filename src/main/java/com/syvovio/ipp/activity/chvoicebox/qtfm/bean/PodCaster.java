/*
 * Profile data for a podcaster: a description, a fan count, an id, an image URL, a name and a
 * user_id string, and it can pass through an Android Parcel. writeToParcel and the Parcel
 * constructor share one field order that mixes strings and ints, so the two must change together.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PodCaster implements Parcelable {

    private String desc;
    private int fan_num;
    private int id;
    private String img_url;
    private String name;
    private String user_id;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getFan_num() {
        return fan_num;
    }

    public void setFan_num(int fan_num) {
        this.fan_num = fan_num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is desc, fan_num, id, img_url, name, user_id, and the Parcel constructor reads
        // exactly this sequence. Because Parcel stores no field names, a new field must be added
        // at the same position in both places.
        dest.writeString(this.desc);
        dest.writeInt(this.fan_num);
        dest.writeInt(this.id);
        dest.writeString(this.img_url);
        dest.writeString(this.name);
        dest.writeString(this.user_id);
    }

    public PodCaster() {
    }

    /**
     * Unset ints come back as 0 and null strings as null, matching the values that were written.
     */
    protected PodCaster(Parcel in) {
        this.desc = in.readString();
        this.fan_num = in.readInt();
        this.id = in.readInt();
        this.img_url = in.readString();
        this.name = in.readString();
        this.user_id = in.readString();
    }

    /**
     * Android looks up this static CREATOR field by name when it unparcels the object, so it must
     * stay public static final.
     */
    public static final Parcelable.Creator<PodCaster> CREATOR = new Parcelable.Creator<PodCaster>() {
        @Override
        public PodCaster createFromParcel(Parcel source) {
            return new PodCaster(source);
        }

        @Override
        public PodCaster[] newArray(int size) {
            return new PodCaster[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
