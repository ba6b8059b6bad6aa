/*
 * Holds one search hit as a QTComBean subclass: category, cover, id, keyword and podcaster
 * strings, plus an int rank and a float totalscore. writeToParcel calls super first and then
 * writes the seven fields. The Parcel constructor calls super(in) and reads them back in the same
 * order. CREATOR lets SearchDocListBean rebuild its docs list through createTypedArrayList.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;

public class SearchDoc extends QTComBean {

    private String category_name;
    private String cover;
    /**
     * idx_id is kept as text and parceled with writeString, not as a number.
     */
    private String idx_id;
    private String keywords;
    private String podcaster;
    private int rank;
    private float totalscore;

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIdx_id() {
        return idx_id;
    }

    public void setIdx_id(String idx_id) {
        this.idx_id = idx_id;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getPodcaster() {
        return podcaster;
    }

    public void setPodcaster(String podcaster) {
        this.podcaster = podcaster;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public float getTotalscore() {
        return totalscore;
    }

    public void setTotalscore(float totalscore) {
        this.totalscore = totalscore;
    }


    public SearchDoc() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data comes first so that super(in) in the Parcel constructor reads exactly
        // those values before the reads below begin.
        super.writeToParcel(dest, flags);
        dest.writeString(this.category_name);
        dest.writeString(this.cover);
        dest.writeString(this.idx_id);
        dest.writeString(this.keywords);
        dest.writeString(this.podcaster);
        dest.writeInt(this.rank);
        // totalscore is parceled as a float, so readFloat must read it in this same last position.
        dest.writeFloat(this.totalscore);
    }

    protected SearchDoc(Parcel in) {
        super(in);
        this.category_name = in.readString();
        this.cover = in.readString();
        this.idx_id = in.readString();
        this.keywords = in.readString();
        this.podcaster = in.readString();
        this.rank = in.readInt();
        this.totalscore = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Passed to createTypedArrayList by SearchDocListBean, which uses it to build each SearchDoc
     * in its docs list.
     */
    public static final Creator<SearchDoc> CREATOR = new Creator<SearchDoc>() {
        @Override
        public SearchDoc createFromParcel(Parcel source) {
            return new SearchDoc(source);
        }

        @Override
        public SearchDoc[] newArray(int size) {
            return new SearchDoc[size];
        }
    };
}
