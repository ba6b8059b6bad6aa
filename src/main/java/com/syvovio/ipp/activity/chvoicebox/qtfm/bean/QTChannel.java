/*
 * A channel or album carried as a Parcelable. The constructor and writeToParcel use the same field
 * order, with thumbs as a nested Parcelable and podcasters as a typed list of PodCaster.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/** A radio channel or album of the radio service. */
public class QTChannel implements Parcelable {
    private int id;
    private String title;
    private String description;
    private String type;
    /**
     * playcount is kept as text rather than a number, so any arithmetic on it needs parsing first.
     */
    private String playcount;
    private int program_count;
    private ThumbsBean thumbs;
    private List<PodCaster> podcasters;

    public QTChannel() {
    }

    /**
     * Reads fields exactly in writeToParcel's order. thumbs needs ThumbsBean's class loader to
     * find its CREATOR, and podcasters is rebuilt through PodCaster.CREATOR.
     */
    protected QTChannel(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        type = in.readString();
        playcount = in.readString();
        program_count = in.readInt();
        thumbs = in.readParcelable(ThumbsBean.class.getClassLoader());
        podcasters = in.createTypedArrayList(PodCaster.CREATOR);
    }

    public static final Creator<QTChannel> CREATOR = new Creator<QTChannel>() {
        @Override
        public QTChannel createFromParcel(Parcel in) {
            return new QTChannel(in);
        }

        @Override
        public QTChannel[] newArray(int size) {
            return new QTChannel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(type);
        dest.writeString(playcount);
        dest.writeInt(program_count);
        // writeParcelable stores the class name with the object, which is why the reader passes a
        // class loader; a null thumbs is written as null and read back as null.
        dest.writeParcelable(thumbs, flags);
        // A null podcasters is written by writeTypedList as length -1, and createTypedArrayList
        // then returns null, so null survives the round trip.
        dest.writeTypedList(podcasters);
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getType() {
        return type;
    }

    public String getPlaycount() {
        return playcount;
    }

    public int getProgram_count() {
        return program_count;
    }

    public ThumbsBean getThumbs() {
        return thumbs;
    }

    public List<PodCaster> getPodcasters() {
        return podcasters;
    }
}
