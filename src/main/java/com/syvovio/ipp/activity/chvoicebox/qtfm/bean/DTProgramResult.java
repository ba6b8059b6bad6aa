/*
 * Carries a week of QTProgram lists on top of the QTBaseResult fields, and can pass through an
 * Android Parcel. The nested DTProgram keeps one list per weekday, and its @SerializedName
 * annotations let Gson fill each list from a numeric JSON key rather than from the field name.
 * Parceling writes the base fields, then the DTProgram through writeParcelable, and DTProgram
 * writes its seven lists in a fixed day order that its Parcel constructor reads back in the same
 * order.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DTProgramResult extends QTBaseResult implements Parcelable {

    private DTProgram data;

    public DTProgram getData() {
        return data;
    }

    public void setData(DTProgram data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeParcelable records the class name with the data, so a null schedule is written as
        // null and read back as null.
        dest.writeParcelable(this.data, flags);
    }

    public DTProgramResult() {
    }

    protected DTProgramResult(Parcel in) {
        super(in);
        // The DTProgram class loader lets the stored class name be resolved when the schedule is
        // rebuilt.
        this.data = in.readParcelable(DTProgram.class.getClassLoader());
    }

    public static final Parcelable.Creator<DTProgramResult> CREATOR = new Parcelable.Creator<DTProgramResult>() {
        @Override
        public DTProgramResult createFromParcel(Parcel source) {
            return new DTProgramResult(source);
        }

        @Override
        public DTProgramResult[] newArray(int size) {
            return new DTProgramResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Schedule for one week. A day's list stays null when Gson finds no matching key or no setter
     * has run, so callers must check for null before iterating.
     */
    public static class DTProgram implements Parcelable {
        // The keys "1" to "7" are the days of the week, starting with Sunday.
        @SerializedName(value = "1")
        private List<QTProgram> sun;
        /**
         * Gson matches only the value string here; the field names sun through sat play no part in
         * the JSON mapping.
         */
        @SerializedName(value = "2")
        private List<QTProgram> mon;
        @SerializedName(value = "3")
        private List<QTProgram> tus;
        @SerializedName(value = "4")
        private List<QTProgram> wends;
        @SerializedName(value = "5")
        private List<QTProgram> thir;
        @SerializedName(value = "6")
        private List<QTProgram> fri;
        @SerializedName(value = "7")
        private List<QTProgram> sat;

        public List<QTProgram> getSun() {
            return sun;
        }

        public void setSun(List<QTProgram> sun) {
            this.sun = sun;
        }

        public List<QTProgram> getMon() {
            return mon;
        }

        public void setMon(List<QTProgram> mon) {
            this.mon = mon;
        }

        public List<QTProgram> getTus() {
            return tus;
        }

        public void setTus(List<QTProgram> tus) {
            this.tus = tus;
        }

        public List<QTProgram> getWends() {
            return wends;
        }

        public void setWends(List<QTProgram> wends) {
            this.wends = wends;
        }

        public List<QTProgram> getThir() {
            return thir;
        }

        public void setThir(List<QTProgram> thir) {
            this.thir = thir;
        }

        public List<QTProgram> getFri() {
            return fri;
        }

        public void setFri(List<QTProgram> fri) {
            this.fri = fri;
        }

        public List<QTProgram> getSat() {
            return sat;
        }

        public void setSat(List<QTProgram> sat) {
            this.sat = sat;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Seven writes in field order from sun to sat. The Parcel constructor reads in this
            // same order, so reordering either side would shift every day's programs onto the
            // wrong day.
            dest.writeTypedList(this.sun);
            dest.writeTypedList(this.mon);
            dest.writeTypedList(this.tus);
            dest.writeTypedList(this.wends);
            dest.writeTypedList(this.thir);
            dest.writeTypedList(this.fri);
            dest.writeTypedList(this.sat);
        }

        public DTProgram() {
        }

        protected DTProgram(Parcel in) {
            // QTProgram.CREATOR rebuilds each list, and a day written as null comes back as null
            // rather than empty.
            this.sun = in.createTypedArrayList(QTProgram.CREATOR);
            this.mon = in.createTypedArrayList(QTProgram.CREATOR);
            this.tus = in.createTypedArrayList(QTProgram.CREATOR);
            this.wends = in.createTypedArrayList(QTProgram.CREATOR);
            this.thir = in.createTypedArrayList(QTProgram.CREATOR);
            this.fri = in.createTypedArrayList(QTProgram.CREATOR);
            this.sat = in.createTypedArrayList(QTProgram.CREATOR);
        }

        /**
         * DTProgramResult's readParcelable call depends on this CREATOR to rebuild the schedule.
         */
        public static final Parcelable.Creator<DTProgram> CREATOR = new Parcelable.Creator<DTProgram>() {
            @Override
            public DTProgram createFromParcel(Parcel source) {
                return new DTProgram(source);
            }

            @Override
            public DTProgram[] newArray(int size) {
                return new DTProgram[size];
            }
        };
    }
}
