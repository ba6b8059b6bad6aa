/*
 * Carries one recommendation item as a Parcelable with three ints, four strings and three nested
 * Parcelables for thumbnails, parent information and detail. writeToParcel and the Parcel
 * constructor move the ten fields in matching order, and CREATOR rebuilds objects from a Parcel.
 * There is no parent class, so writing starts directly with id. toString prints every field and
 * hands nested objects to their own toString.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendInfoBean implements Parcelable {

    /**
     * All ints start at 0 and all references at null until setters run.
     */
    public RecommendInfoBean() {
    }

    private int id;
    private int object_id;
    private int sequence;
    private String sub_title;
    private String thumb;
    private String title;
    private String update_time;
    private ThumbsBean thumbs;
    private RecommendParentInfo parent_info;
    private RecommendDetailBean detail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getObject_id() {
        return object_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public ThumbsBean getThumbs() {
        return thumbs;
    }

    public void setThumbs(ThumbsBean thumbs) {
        this.thumbs = thumbs;
    }

    public RecommendParentInfo getParent_info() {
        return parent_info;
    }

    public void setParent_info(RecommendParentInfo parent_info) {
        this.parent_info = parent_info;
    }

    public RecommendDetailBean getDetail() {
        return detail;
    }

    public void setDetail(RecommendDetailBean detail) {
        this.detail = detail;
    }

    /**
     * Nested values print through their own toString, so a null reference prints as the word null.
     * For example, with id=7 and title "A" and nothing else set, the output begins
     * RecommendInfoBean{id=7, object_id=0, sequence=0, sub_title='null' and later shows title='A'.
     */
    @Override
    public String toString() {
        return "RecommendInfoBean{" +
                "id=" + id +
                ", object_id=" + object_id +
                ", sequence=" + sequence +
                ", sub_title='" + sub_title + '\'' +
                ", thumb='" + thumb + '\'' +
                ", title='" + title + '\'' +
                ", update_time='" + update_time + '\'' +
                ", thumbs=" + thumbs +
                ", parent_info=" + parent_info +
                ", detail=" + detail +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the constructor: three ints, four strings, then thumbs, parent_info
        // and detail. Swapping two strings would silently swap their values on read, and swapping
        // an int with a string would misread the rest of the stream.
        dest.writeInt(this.id);
        dest.writeInt(this.object_id);
        dest.writeInt(this.sequence);
        dest.writeString(this.sub_title);
        dest.writeString(this.thumb);
        dest.writeString(this.title);
        dest.writeString(this.update_time);
        dest.writeParcelable(this.thumbs, flags);
        dest.writeParcelable(this.parent_info, flags);
        dest.writeParcelable(this.detail, flags);
    }

    protected RecommendInfoBean(Parcel in) {
        this.id = in.readInt();
        this.object_id = in.readInt();
        this.sequence = in.readInt();
        this.sub_title = in.readString();
        this.thumb = in.readString();
        this.title = in.readString();
        this.update_time = in.readString();
        // Each nested object is read with its own class's loader so readParcelable can resolve the
        // class name that writeParcelable stored.
        this.thumbs = in.readParcelable(ThumbsBean.class.getClassLoader());
        this.parent_info = in.readParcelable(RecommendParentInfo.class.getClassLoader());
        this.detail = in.readParcelable(RecommendDetailBean.class.getClassLoader());
    }

    /**
     * The framework finds this static field by the name CREATOR. newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<RecommendInfoBean> CREATOR = new Creator<RecommendInfoBean>() {
        @Override
        public RecommendInfoBean createFromParcel(Parcel source) {
            return new RecommendInfoBean(source);
        }

        @Override
        public RecommendInfoBean[] newArray(int size) {
            return new RecommendInfoBean[size];
        }
    };
}
