/*
 * Carries a single username through an Android Parcel. writeToParcel writes it, and CREATOR
 * rebuilds the object with the Parcel constructor, which reads it back.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A presenter of a radio programme. */
public class BroadCaster implements Parcelable {
    private String username;

    public BroadCaster() {
    }

    protected BroadCaster(Parcel in) {
        // Reads the one string that writeToParcel writes. Any new field must be written and read
        // at the same place in both methods.
        username = in.readString();
    }

    public static final Creator<BroadCaster> CREATOR = new Creator<BroadCaster>() {
        @Override
        public BroadCaster createFromParcel(Parcel in) {
            return new BroadCaster(in);
        }

        @Override
        public BroadCaster[] newArray(int size) {
            return new BroadCaster[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(username);
    }

    public String getUsername() {
        return username;
    }
}
