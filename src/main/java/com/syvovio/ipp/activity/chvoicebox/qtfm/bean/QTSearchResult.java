/*
 * Wraps a search response as a Parcelable QTBaseResult whose data is a list of groups. Each group
 * pairs a groupValue string with a SearchDocListBean, which carries the matched SearchDoc items.
 * Parceling runs top-down: the parent writes first, then the list, and each group writes its
 * string before its doc list.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class QTSearchResult extends QTBaseResult {
    private List<SearchBean> data;

    public List<SearchBean> getData() {
        return data;
    }

    public void setData(List<SearchBean> data) {
        this.data = data;
    }


    public QTSearchResult() {
    }

    /**
     * One group of results. groupValue is written before doclist and is read back in that same
     * order by the Parcel constructor.
     */
    public static class SearchBean implements Parcelable {
        private String groupValue;

        public String getGroupValue() {
            return groupValue;
        }

        public void setGroupValue(String groupValue) {
            this.groupValue = groupValue;
        }

        private SearchDocListBean doclist;

        public SearchDocListBean getDoclist() {
            return doclist;
        }

        public void setDoclist(SearchDocListBean doclist) {
            this.doclist = doclist;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.groupValue);
            dest.writeParcelable(this.doclist, flags);
        }

        public SearchBean() {
        }

        protected SearchBean(Parcel in) {
            this.groupValue = in.readString();
            // A null doclist comes back as null through the marker that writeParcelable writes.
            this.doclist = in.readParcelable(SearchDocListBean.class.getClassLoader());
        }

        public static final Parcelable.Creator<SearchBean> CREATOR = new Parcelable.Creator<SearchBean>() {
            @Override
            public SearchBean createFromParcel(Parcel source) {
                return new SearchBean(source);
            }

            @Override
            public SearchBean[] newArray(int size) {
                return new SearchBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList stores the element count and then each element. A null list is written as
        // a negative count, which createTypedArrayList reads back as null, so data may be null
        // after unparceling.
        dest.writeTypedList(this.data);
    }

    protected QTSearchResult(Parcel in) {
        super(in);
        // SearchBean.CREATOR builds each element directly, because a typed list stores no class
        // name per item, unlike writeParcelable.
        this.data = in.createTypedArrayList(SearchBean.CREATOR);
    }

    public static final Parcelable.Creator<QTSearchResult> CREATOR = new Parcelable.Creator<QTSearchResult>() {
        @Override
        public QTSearchResult createFromParcel(Parcel source) {
            return new QTSearchResult(source);
        }

        @Override
        public QTSearchResult[] newArray(int size) {
            return new QTSearchResult[size];
        }
    };
}
