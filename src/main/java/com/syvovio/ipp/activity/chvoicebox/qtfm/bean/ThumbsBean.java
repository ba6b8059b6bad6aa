/*
 * Holds six image address strings for one item and is used both by Gson and by Android parceling.
 * The @SerializedName annotations tell Gson which JSON keys fill the three numbered fields.
 * writeToParcel and the Parcel constructor move the six strings in the same order, and toString
 * prints each one.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ThumbsBean implements Parcelable {
    private String large_thumb;
    private String medium_thumb;
    private String small_thumb;
    /**
     * A Java name cannot start with a digit, so this annotation lets Gson read thunm_200 from the
     * JSON key 200_thumb and write it back under that key. The next two annotations do the same
     * for 400_thumb and 800_thumb.
     */
    @SerializedName("200_thumb")
    private String thunm_200;
    @SerializedName("400_thumb")
    private String thunm_400;
    @SerializedName("800_thumb")
    private String thunm_800;

    public String getLarge_thumb() {
        return large_thumb;
    }

    public void setLarge_thumb(String large_thumb) {
        this.large_thumb = large_thumb;
    }

    public String getMedium_thumb() {
        return medium_thumb;
    }

    public void setMedium_thumb(String medium_thumb) {
        this.medium_thumb = medium_thumb;
    }

    public String getSmall_thumb() {
        return small_thumb;
    }

    public void setSmall_thumb(String small_thumb) {
        this.small_thumb = small_thumb;
    }

    public String getThunm_200() {
        return thunm_200;
    }

    public void setThunm_200(String thunm_200) {
        this.thunm_200 = thunm_200;
    }

    public String getThunm_400() {
        return thunm_400;
    }

    public void setThunm_400(String thunm_400) {
        this.thunm_400 = thunm_400;
    }

    public String getThunm_800() {
        return thunm_800;
    }

    public void setThunm_800(String thunm_800) {
        this.thunm_800 = thunm_800;
    }


    public ThumbsBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.large_thumb);
        dest.writeString(this.medium_thumb);
        dest.writeString(this.small_thumb);
        // All six values are strings, so reading them in the wrong order raises no error but
        // silently mixes up sizes. For example, reading thunm_400 before thunm_200 would make
        // getThunm_200 return the 400 value.
        dest.writeString(this.thunm_200);
        dest.writeString(this.thunm_400);
        dest.writeString(this.thunm_800);
    }

    protected ThumbsBean(Parcel in) {
        this.large_thumb = in.readString();
        this.medium_thumb = in.readString();
        this.small_thumb = in.readString();
        this.thunm_200 = in.readString();
        this.thunm_400 = in.readString();
        this.thunm_800 = in.readString();
    }

    public static final Creator<ThumbsBean> CREATOR = new Creator<ThumbsBean>() {
        @Override
        public ThumbsBean createFromParcel(Parcel source) {
            return new ThumbsBean(source);
        }

        @Override
        public ThumbsBean[] newArray(int size) {
            return new ThumbsBean[size];
        }
    };

    /**
     * Prints the Java field names, such as thunm_200, not the JSON keys.
     */
    @Override
    public String toString() {
        return "ThumbsBean{" +
                "large_thumb='" + large_thumb + '\'' +
                ", medium_thumb='" + medium_thumb + '\'' +
                ", small_thumb='" + small_thumb + '\'' +
                ", thunm_200='" + thunm_200 + '\'' +
                ", thunm_400='" + thunm_400 + '\'' +
                ", thunm_800='" + thunm_800 + '\'' +
                '}';
    }

    /**
     * Returns 0 because only strings are parceled.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
