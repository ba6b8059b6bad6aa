/*
 * Describes the parent of a recommended item with an id, a name, a type string and a nested extra
 * that holds a category id and a tag; both classes are Parcelables. The outer writeToParcel writes
 * its three plain fields and then passes parent_extra to writeParcelable, which calls the nested
 * class's own writeToParcel. Reading mirrors this through readParcelable and
 * RecommendParentExtra.CREATOR. toString prints all four outer fields.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RecommendParentInfo implements Parcelable {

    private int parent_id;
    private String parent_name;
    private String parent_type;
    private RecommendParentExtra parent_extra;

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public String getParent_type() {
        return parent_type;
    }

    public void setParent_type(String parent_type) {
        this.parent_type = parent_type;
    }

    public RecommendParentExtra getParent_extra() {
        return parent_extra;
    }

    public void setParent_extra(RecommendParentExtra parent_extra) {
        this.parent_extra = parent_extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.parent_id);
        dest.writeString(this.parent_name);
        dest.writeString(this.parent_type);
        // A null parent_extra is written as a marker and comes back as null, so getParent_extra
        // can return null after unparceling.
        dest.writeParcelable(this.parent_extra, flags);
    }

    public RecommendParentInfo() {
    }

    protected RecommendParentInfo(Parcel in) {
        this.parent_id = in.readInt();
        this.parent_name = in.readString();
        this.parent_type = in.readString();
        // The class loader lets readParcelable find the nested static class from the name it
        // recorded.
        this.parent_extra = in.readParcelable(RecommendParentExtra.class.getClassLoader());
    }

    public static final Parcelable.Creator<RecommendParentInfo> CREATOR = new Parcelable.Creator<RecommendParentInfo>() {
        @Override
        public RecommendParentInfo createFromParcel(Parcel source) {
            return new RecommendParentInfo(source);
        }

        @Override
        public RecommendParentInfo[] newArray(int size) {
            return new RecommendParentInfo[size];
        }
    };

    /**
     * parent_extra prints as a class name and hash code, because RecommendParentExtra does not
     * override toString; a null one prints as null.
     */
    @Override
    public String toString() {
        return "RecommendParentInfo{" +
                "parent_id=" + parent_id +
                ", parent_name='" + parent_name + '\'' +
                ", parent_type='" + parent_type + '\'' +
                ", parent_extra=" + parent_extra +
                '}';
    }

    /**
     * A static nested class, so it can be created and parceled without an outer
     * RecommendParentInfo instance.
     */
    public static class RecommendParentExtra implements Parcelable {
        private int category_id;
        private String tag;

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // category_id is written before tag, and the Parcel constructor reads them in that
            // same order.
            dest.writeInt(this.category_id);
            dest.writeString(this.tag);
        }

        public RecommendParentExtra() {
        }

        protected RecommendParentExtra(Parcel in) {
            this.category_id = in.readInt();
            this.tag = in.readString();
        }

        /**
         * readParcelable in the outer class reaches this CREATOR after it resolves the class from
         * the stored name, then calls createFromParcel.
         */
        public static final Parcelable.Creator<RecommendParentExtra> CREATOR = new Parcelable.Creator<RecommendParentExtra>() {
            @Override
            public RecommendParentExtra createFromParcel(Parcel source) {
                return new RecommendParentExtra(source);
            }

            @Override
            public RecommendParentExtra[] newArray(int size) {
                return new RecommendParentExtra[size];
            }
        };
    }
}
