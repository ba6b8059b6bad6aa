/*
 * Carries a list of category entries and passes it between Android components through a Parcel.
 * The base result's fields go into the parcel first, then the list, and the Parcel constructor
 * reads them back in that same order. Each entry is a ZBCategoryBean that writes and reads its
 * five fields in one fixed sequence, and the outer result rebuilds its list through that bean's
 * CREATOR.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 蜻蜓FM分类返回信息
 */

public class ZBCategoryResult extends QTBaseResult {

    /**
     * May be null: writeTypedList then writes a null marker, and createTypedArrayList reads it
     * back as null, not as an empty list.
     */
    private List<ZBCategoryBean> data;

    public List<ZBCategoryBean> getData() {
        return data;
    }

    public void setData(List<ZBCategoryBean> data) {
        this.data = data;
    }

    public ZBCategoryResult() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must be written before the list, because the Parcel constructor calls
        // super(in) before it reads the list. Swapping the order would misread every field.
        super.writeToParcel(dest, flags);
        dest.writeTypedList(this.data);
    }

    protected ZBCategoryResult(Parcel in) {
        super(in);
        // Each element is rebuilt by ZBCategoryBean.CREATOR, and the list keeps the order in which
        // it was written.
        this.data = in.createTypedArrayList(ZBCategoryBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild the object from a parcel. Without it,
     * unparcelling a ZBCategoryResult fails at runtime.
     */
    public static final Creator<ZBCategoryResult> CREATOR = new Creator<ZBCategoryResult>() {
        @Override
        public ZBCategoryResult createFromParcel(Parcel source) {
            return new ZBCategoryResult(source);
        }

        @Override
        public ZBCategoryResult[] newArray(int size) {
            return new ZBCategoryResult[size];
        }
    };

    /**
     * One category entry: an id, a name, two related ids and a sequence value, each read and
     * written directly as an int or a String.
     */
    static class ZBCategoryBean implements Parcelable {

        private int id;
        private String name;
        private int radio_attr_id;
        private int radio_category_id;
        private int sequence;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRadio_attr_id() {
            return radio_attr_id;
        }

        public void setRadio_attr_id(int radio_attr_id) {
            this.radio_attr_id = radio_attr_id;
        }

        public int getRadio_category_id() {
            return radio_category_id;
        }

        public void setRadio_category_id(int radio_category_id) {
            this.radio_category_id = radio_category_id;
        }

        public int getSequence() {
            return sequence;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order of these writes is the parcel format. The constructor below reads in
            // exactly this order, so a field added here must be added there in the same place.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.radio_attr_id);
            dest.writeInt(this.radio_category_id);
            dest.writeInt(this.sequence);
        }

        public ZBCategoryBean() {
        }

        /**
         * Mirrors writeToParcel field by field; reading out of order would put, for example,
         * radio_attr_id into id.
         */
        protected ZBCategoryBean(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.radio_attr_id = in.readInt();
            this.radio_category_id = in.readInt();
            this.sequence = in.readInt();
        }

        public static final Creator<ZBCategoryBean> CREATOR = new Creator<ZBCategoryBean>() {
            @Override
            public ZBCategoryBean createFromParcel(Parcel source) {
                return new ZBCategoryBean(source);
            }

            @Override
            public ZBCategoryBean[] newArray(int size) {
                return new ZBCategoryBean[size];
            }
        };
    }
}
