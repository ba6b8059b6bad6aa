/*
 * Pairs a group name with its device list so that it can travel in a Parcel. writeToParcel writes
 * the name and then the list, and the Parcel constructor reads them back in the same order, so the
 * two must change together.
 */
package com.syvovio.ipp.activity.main.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.syvovio.ipp.activity.device.ComDevice;

import java.util.ArrayList;

public class GroupBean implements Parcelable {
    private String groupname;
    private ArrayList<ComDevice> devlist;

    public static final Creator<GroupBean> CREATOR = new Creator<GroupBean>() {
        @Override
        public GroupBean createFromParcel(Parcel parcel) {
            return new GroupBean(parcel);
        }

        @Override
        public GroupBean[] newArray(int i) {
            return new GroupBean[i];
        }
    };

    public GroupBean() {
    }

    public GroupBean(String title, ArrayList<ComDevice> list) {
        this.groupname = title;
        this.devlist = list;
    }

    protected GroupBean(Parcel in) {
        groupname = in.readString();
        // Reading always builds a new list, so an unparcelled bean never shares a list with the
        // bean that was written.
        devlist = new ArrayList<>();
        // ComDevice's class loader is used to recreate the list items.
        in.readList(devlist, ComDevice.class.getClassLoader());
    }

    public String getGroupName() {
        return groupname;
    }

    public void setGroupName(String groupname) {
        this.groupname = groupname;
    }

    public ArrayList<ComDevice> getDevlist() {
        return devlist;
    }

    public void setDevlist(ArrayList<ComDevice> devlist) {
        this.devlist = devlist;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(groupname);
        parcel.writeList(devlist);
    }
}
