/*
 * Models a panel entry with a method string, its own device id, product id and point, plus a list
 * of nested Device entries. Both levels are Parcelable, so each can be written into and read back
 * from an Android Parcel. writeToParcel and the Parcel constructor handle the same fields in the
 * same order. The nested list is flattened through each Device's own writeToParcel and rebuilt
 * through Device.CREATOR.
 */
package com.syvovio.ipp.activity.device.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SightPanel implements Parcelable {
    private String method;

    private String deviceId;

    private String productId;

    private int point;

    private List<Device> deviceList;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }


    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }


    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }


    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setDeviceList(List<Device> deviceList) {
        this.deviceList = deviceList;
    }

    public SightPanel() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written as method, deviceId, productId, point, then deviceList. A Parcel
        // stores no field names, so the Parcel constructor must read them in exactly this order;
        // any mismatch shifts every later value.
        dest.writeString(this.method);
        dest.writeString(this.deviceId);
        dest.writeString(this.productId);
        dest.writeInt(this.point);
        // Each element is flattened by Device.writeToParcel. A null list is written as a marker
        // that createTypedArrayList turns back into null.
        dest.writeTypedList(this.deviceList);
    }

    /**
     * Called by CREATOR.createFromParcel to rebuild a panel, reading fields in the same order
     * writeToParcel wrote them.
     */
    protected SightPanel(Parcel in) {
        this.method = in.readString();
        this.deviceId = in.readString();
        this.productId = in.readString();
        this.point = in.readInt();
        // Device.CREATOR rebuilds each element, so Device's own read and write orders must also
        // agree.
        this.deviceList = in.createTypedArrayList(Device.CREATOR);
    }

    /**
     * Android finds this public static CREATOR field by name when it unparcels SightPanel objects
     * and arrays.
     */
    public static final Creator<SightPanel> CREATOR = new Creator<SightPanel>() {
        @Override
        public SightPanel[] newArray(int size) {
            return new SightPanel[size];
        }

        @Override
        public SightPanel createFromParcel(Parcel in) {
            return new SightPanel(in);
        }
    };

    @Override
    public int describeContents() {
        // Zero means the flattened form holds no file descriptors.
        return 0;
    }

    /**
     * One device entry inside a panel. Gson's SerializedName maps deviceId and point to the JSON
     * keys addDeviceId and addPoint; value, mename and name keep their own field names.
     */
    public static class Device implements Parcelable {
        @SerializedName("addDeviceId")
        private String deviceId;

        @SerializedName("addPoint")
        private int point;

        private int value;

        private String mename;

        private String name;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }


        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }

        public String getMename() {
            return mename;
        }

        public void setMename(String mename) {
            this.mename = mename;
        }

        /**
         * Exposes the name field through a nickName accessor. Gson's field-based mapping still
         * uses the key name, not nickName.
         */
        public String getNickName() {
            return name;
        }

        public void setNickName(String nickName) {
            this.name = nickName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written as deviceId, point, value, mename, then name, and must be read in
            // this order by the Parcel constructor below.
            dest.writeString(this.deviceId);
            dest.writeInt(this.point);
            dest.writeInt(this.value);
            dest.writeString(this.mename);
            dest.writeString(this.name);
        }

        public Device() {
        }

        protected Device(Parcel in) {
            this.deviceId = in.readString();
            this.point = in.readInt();
            this.value = in.readInt();
            this.mename = in.readString();
            this.name = in.readString();
        }

        public static final Parcelable.Creator<Device> CREATOR = new Parcelable.Creator<Device>() {
            @Override
            public Device createFromParcel(Parcel source) {
                return new Device(source);
            }

            @Override
            public Device[] newArray(int size) {
                return new Device[size];
            }
        };


    }
}
