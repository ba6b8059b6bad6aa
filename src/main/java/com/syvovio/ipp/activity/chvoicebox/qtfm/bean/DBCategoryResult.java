/*
 * Holds a category reply and its entries as Parcelable objects. The outer writeToParcel hands the
 * list to writeTypedList, which calls each DBCategoryBean's own writeToParcel. The Parcel
 * constructor rebuilds the list with createTypedArrayList and DBCategoryBean.CREATOR. The write
 * order and the read order of both classes must therefore stay matched field for field.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** The categories of the on-demand radio. */
public class DBCategoryResult implements Parcelable {
    private int errorno;
    private ArrayList<DBCategoryBean> data;

    public DBCategoryResult() {
    }

    /**
     * Reads errorno first and then the typed list, the same order writeToParcel writes them;
     * swapping either side makes every later value misread.
     */
    protected DBCategoryResult(Parcel in) {
        errorno = in.readInt();
        data = in.createTypedArrayList(DBCategoryBean.CREATOR);
    }

    /**
     * Parcel and Bundle code rebuild instances through this object; newArray only allocates an
     * array of the given size, filled with nulls.
     */
    public static final Creator<DBCategoryResult> CREATOR = new Creator<DBCategoryResult>() {
        @Override
        public DBCategoryResult createFromParcel(Parcel in) {
            return new DBCategoryResult(in);
        }

        @Override
        public DBCategoryResult[] newArray(int size) {
            return new DBCategoryResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorno);
        dest.writeTypedList(data);
    }

    public int getErrorno() {
        return errorno;
    }

    public ArrayList<DBCategoryBean> getData() {
        return data;
    }

    /** One category: its id (type), name and the section of its recommendations. */
    public static class DBCategoryBean implements Parcelable {
        private int id;
        private String name;
        private int section_id;

        public DBCategoryBean() {
        }

        /**
         * Leaves section_id at 0, so a bean built this way carries 0 for it through any parcel
         * round trip.
         */
        public DBCategoryBean(int id, String name) {
            this.id = id;
            this.name = name;
        }

        /**
         * Reads id, name, section_id in the order writeToParcel writes them; a null name is
         * carried through by writeString and readString.
         */
        protected DBCategoryBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            section_id = in.readInt();
        }

        public static final Creator<DBCategoryBean> CREATOR = new Creator<DBCategoryBean>() {
            @Override
            public DBCategoryBean createFromParcel(Parcel in) {
                return new DBCategoryBean(in);
            }

            @Override
            public DBCategoryBean[] newArray(int size) {
                return new DBCategoryBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeInt(section_id);
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getSection_id() {
            return section_id;
        }
    }
}
