/*
 * Holds recommendation sections as a list of RecommendBean on top of the QTBaseResult fields, and
 * every type here can pass through an Android Parcel. Each RecommendBean carries names, a section
 * id and sequence, an optional RedirectBean and its own list of RecommendInfoBean items. Parceling
 * a result therefore walks three levels: the result writes its list, each section writes its
 * fields and nested objects, and each RedirectBean writes an int then a string. Each writeToParcel
 * has a matching protected constructor that must read the same fields in the same order.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DBRecommendResult extends QTBaseResult implements Parcelable {

    private List<RecommendBean> data;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first because the Parcel constructor calls super(in) before it reads the
        // list.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.data);
    }

    public DBRecommendResult() {
    }

    /**
     * createTypedArrayList uses RecommendBean.CREATOR for each element, so every nested section is
     * rebuilt through its own Parcel constructor.
     */
    protected DBRecommendResult(Parcel in) {
        super(in);
        this.data = in.createTypedArrayList(RecommendBean.CREATOR);
    }

    public static final Parcelable.Creator<DBRecommendResult> CREATOR = new Parcelable.Creator<DBRecommendResult>() {
        @Override
        public DBRecommendResult createFromParcel(Parcel source) {
            return new DBRecommendResult(source);
        }

        @Override
        public DBRecommendResult[] newArray(int size) {
            return new DBRecommendResult[size];
        }
    };

    public List<RecommendBean> getData() {
        return data;
    }

    public void setData(List<RecommendBean> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One recommendation section; redirect and recommends may be null, and both stay null across a
     * parcel round trip.
     */
    public static class RecommendBean implements Parcelable {

        private String brief_name;
        private String name;
        private int section_id;
        private int sequence;
        private RedirectBean redirect;
        private List<RecommendInfoBean> recommends;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.brief_name);
            dest.writeString(this.name);
            dest.writeInt(this.section_id);
            dest.writeInt(this.sequence);
            // writeParcelable stores the class name ahead of the data, so a null redirect reads
            // back as null.
            dest.writeParcelable(this.redirect, flags);
            dest.writeTypedList(this.recommends);
        }

        public RecommendBean() {
        }

        /**
         * Reads in the same order as the writes: two strings, two ints, the redirect, then the
         * list.
         */
        protected RecommendBean(Parcel in) {
            this.brief_name = in.readString();
            this.name = in.readString();
            this.section_id = in.readInt();
            this.sequence = in.readInt();
            // The class loader passed here is used to resolve the stored class name back to
            // RedirectBean.
            this.redirect = in.readParcelable(RedirectBean.class.getClassLoader());
            this.recommends = in.createTypedArrayList(RecommendInfoBean.CREATOR);
        }

        public static final Parcelable.Creator<RecommendBean> CREATOR = new Parcelable.Creator<RecommendBean>() {
            @Override
            public RecommendBean createFromParcel(Parcel source) {
                return new RecommendBean(source);
            }

            @Override
            public RecommendBean[] newArray(int size) {
                return new RecommendBean[size];
            }
        };

        public String getBrief_name() {
            return brief_name;
        }

        public void setBrief_name(String brief_name) {
            this.brief_name = brief_name;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getSection_id() {
            return section_id;
        }

        public void setSection_id(int section_id) {
            this.section_id = section_id;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public RedirectBean getRedirect() {
            return redirect;
        }

        public void setRedirect(RedirectBean redirect) {
            this.redirect = redirect;
        }

        public List<RecommendInfoBean> getRecommends() {
            return recommends;
        }

        public void setRecommends(List<RecommendInfoBean> recommends) {
            this.recommends = recommends;
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Redirect target of a section, made of a section_id and a redirect_type string; its parcel
     * form is the int followed by the string.
     */
    public static class RedirectBean implements Parcelable {

        private int section_id;
        private String redirect_type;

        public int getSection_id() {
            return section_id;
        }

        public void setSection_id(int section_id) {
            this.section_id = section_id;
        }

        public String getRedirect_type() {
            return redirect_type;
        }

        public void setRedirect_type(String redirect_type) {
            this.redirect_type = redirect_type;
        }

        /**
         * Must mirror the Parcel constructor below: the int first, then the string.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.section_id);
            dest.writeString(this.redirect_type);
        }

        public RedirectBean() {
        }

        protected RedirectBean(Parcel in) {
            this.section_id = in.readInt();
            this.redirect_type = in.readString();
        }

        /**
         * Android finds this static CREATOR when RecommendBean's readParcelable call rebuilds the
         * redirect.
         */
        public static final Parcelable.Creator<RedirectBean> CREATOR = new Parcelable.Creator<RedirectBean>() {
            @Override
            public RedirectBean createFromParcel(Parcel source) {
                return new RedirectBean(source);
            }

            @Override
            public RedirectBean[] newArray(int size) {
                return new RedirectBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
