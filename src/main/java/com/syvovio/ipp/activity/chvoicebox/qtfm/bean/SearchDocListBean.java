/*
 * Holds a list of SearchDoc hits together with a float maxScore and the ints numFound and start.
 * It parcels them as one unit, the three numbers first and the list last. Each SearchBean in
 * QTSearchResult carries one of these.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SearchDocListBean implements Parcelable {
    private float maxScore;
    private int numFound;
    private int start;

    private List<SearchDoc> docs;

    public float getMaxScore() {
        return maxScore;
    }

    public void setMaxScore(float maxScore) {
        this.maxScore = maxScore;
    }

    public int getNumFound() {
        return numFound;
    }

    public void setNumFound(int numFound) {
        this.numFound = numFound;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public List<SearchDoc> getDocs() {
        return docs;
    }

    public void setDocs(List<SearchDoc> docs) {
        this.docs = docs;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(this.maxScore);
        dest.writeInt(this.numFound);
        dest.writeInt(this.start);
        // Written as a typed list, so each SearchDoc goes in without its class name and is rebuilt
        // by SearchDoc.CREATOR. A null docs list comes back as null, and an empty one comes back
        // as an empty list.
        dest.writeTypedList(this.docs);
    }

    public SearchDocListBean() {
    }

    protected SearchDocListBean(Parcel in) {
        this.maxScore = in.readFloat();
        this.numFound = in.readInt();
        this.start = in.readInt();
        // This works only while every element is exactly a SearchDoc, because a typed list carries
        // no class name per item.
        this.docs = in.createTypedArrayList(SearchDoc.CREATOR);
    }

    public static final Parcelable.Creator<SearchDocListBean> CREATOR = new Parcelable.Creator<SearchDocListBean>() {
        @Override
        public SearchDocListBean createFromParcel(Parcel source) {
            return new SearchDocListBean(source);
        }

        @Override
        public SearchDocListBean[] newArray(int size) {
            return new SearchDocListBean[size];
        }
    };
}
