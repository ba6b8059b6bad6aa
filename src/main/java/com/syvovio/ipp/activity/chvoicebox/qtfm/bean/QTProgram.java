/*
 * Holds one program entry as a Parcelable that extends QTComBean, with schedule times, pricing
 * numbers, link strings and nested media, thumbnail and detail objects, all reached through plain
 * getters and setters. The only logic is parceling. writeToParcel lets the parent write its part
 * first and then appends sixteen fields in a fixed order. The Parcel constructor calls super(in)
 * first and then reads the same sixteen fields in that same order. CREATOR lets the Android
 * framework rebuild single instances and arrays from a Parcel.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;

public class QTProgram extends QTComBean {
    private int channel_id;//所属节目单id
    private String start_time;//开始时间
    private String end_time;//结束时间
    private long program_id;//节目单id
    private DTDetail detail;
    private String update_time;//更新时间

    public String getLive_state() {
        return live_state;
    }

    public void setLive_state(String live_state) {
        this.live_state = live_state;
    }

    /**
     * Although it is declared below its accessors, live_state is parceled: it is the last value
     * written and the last value read.
     */
    private String live_state;

    public int getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(int channel_id) {
        this.channel_id = channel_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public long getProgram_id() {
        return program_id;
    }

    public void setProgram_id(long program_id) {
        this.program_id = program_id;
    }

    public DTDetail getDetail() {
        return detail;
    }

    public void setDetail(DTDetail detail) {
        this.detail = detail;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    /**
     * These fields are parceled before the ones declared above them, because parcel order follows
     * writeToParcel and not declaration order.
     */
    private int chatgroup_id;
    private int duration;
    private MediaInfoBean mediainfo;
    private int original_fee;
    private int price;
    private String redirect_url;
    private String sale_status;
    private ThumbsBean thumbs;
    private String webUrl;

    /**
     * No-arg constructor for instances filled through setters; until then every int and long is 0
     * and every reference is null.
     */
    public QTProgram() {

    }

    public int getChatgroup_id() {
        return chatgroup_id;
    }

    public void setChatgroup_id(int chatgroup_id) {
        this.chatgroup_id = chatgroup_id;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public MediaInfoBean getMediainfo() {
        return mediainfo;
    }

    public void setMediainfo(MediaInfoBean mediainfo) {
        this.mediainfo = mediainfo;
    }

    public int getOriginal_fee() {
        return original_fee;
    }

    public void setOriginal_fee(int original_fee) {
        this.original_fee = original_fee;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getSale_status() {
        return sale_status;
    }

    public void setSale_status(String sale_status) {
        this.sale_status = sale_status;
    }

    public ThumbsBean getThumbs() {
        return thumbs;
    }

    public void setThumbs(ThumbsBean thumbs) {
        this.thumbs = thumbs;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent must write first because the Parcel constructor reads through super(in)
        // first. Both sides move one cursor forward through the same Parcel.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.chatgroup_id);
        dest.writeInt(this.duration);
        // writeParcelable stores the class name together with the object. A null mediainfo is
        // written as a null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.mediainfo, flags);
        dest.writeInt(this.original_fee);
        dest.writeInt(this.price);
        dest.writeString(this.redirect_url);
        dest.writeString(this.sale_status);
        dest.writeParcelable(this.thumbs, flags);
        // update_time is written between sale_status and webUrl, not next to start_time and
        // end_time, and the constructor reads it from that same slot. Moving it on only one side
        // would shift every later value.
        dest.writeString(this.update_time);
        dest.writeString(this.webUrl);
        dest.writeInt(this.channel_id);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
        // program_id is written as a long, so the reader must use readLong at this position. An
        // int read here would leave the cursor inside the value and corrupt detail and live_state.
        dest.writeLong(this.program_id);
        dest.writeParcelable(this.detail, flags);
        dest.writeString(this.live_state);
    }

    protected QTProgram(Parcel in) {
        super(in);
        this.chatgroup_id = in.readInt();
        this.duration = in.readInt();
        // The class loader lets the Parcel resolve the class name stored for mediainfo when it
        // rebuilds the nested object.
        this.mediainfo = in.readParcelable(MediaInfoBean.class.getClassLoader());
        this.original_fee = in.readInt();
        this.price = in.readInt();
        this.redirect_url = in.readString();
        this.sale_status = in.readString();
        this.thumbs = in.readParcelable(ThumbsBean.class.getClassLoader());
        this.update_time = in.readString();
        this.webUrl = in.readString();
        this.channel_id = in.readInt();
        this.start_time = in.readString();
        this.end_time = in.readString();
        this.program_id = in.readLong();
        this.detail = in.readParcelable(DTDetail.class.getClassLoader());
        this.live_state = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * The framework looks up this static field by the name CREATOR to rebuild QTProgram objects.
     * newArray only allocates the array and leaves every slot null.
     */
    public static final Creator<QTProgram> CREATOR = new Creator<QTProgram>() {
        @Override
        public QTProgram createFromParcel(Parcel source) {
            return new QTProgram(source);
        }

        @Override
        public QTProgram[] newArray(int size) {
            return new QTProgram[size];
        }
    };
}
