/* Stand-in for the camera cloud SDK (a device service; not served): one camera channel of a device. */
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EZCameraInfo implements Parcelable {

    private final String deviceSerial;
    private final int cameraNo;

    public EZCameraInfo(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(deviceSerial);
        out.writeInt(cameraNo);
    }

    public static final Creator<EZCameraInfo> CREATOR = new Creator<EZCameraInfo>() {
        @Override
        public EZCameraInfo createFromParcel(Parcel in) {
            return new EZCameraInfo(in.readString(), in.readInt());
        }

        @Override
        public EZCameraInfo[] newArray(int size) {
            return new EZCameraInfo[size];
        }
    };
}
