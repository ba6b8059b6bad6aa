/* Stand-in for the camera cloud SDK (a device service; not served): one alarm of a camera. */
package com.videogo.openapi.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EZAlarmInfo implements Parcelable {

    private String alarmId;
    private String deviceSerial;
    private String alarmStartTime;
    private String alarmPicUrl;
    private int isRead;

    public EZAlarmInfo() {
    }

    public EZAlarmInfo(String alarmId, String deviceSerial, String alarmStartTime, String alarmPicUrl) {
        this.alarmId = alarmId;
        this.deviceSerial = deviceSerial;
        this.alarmStartTime = alarmStartTime;
        this.alarmPicUrl = alarmPicUrl;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public String getAlarmStartTime() {
        return alarmStartTime;
    }

    public String getAlarmPicUrl() {
        return alarmPicUrl;
    }

    /** 1 when read. */
    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    /** 0: the picture is not encrypted. */
    public int getIsEncrypt() {
        // Fixed at 0 here, as are getPreTime and getDelayTime below; the SDK returns the value
        // stored with each alarm.
        return 0;
    }

    /** Seconds of video kept before the alarm. */
    public int getPreTime() {
        return 0;
    }

    /** Seconds of video kept after the alarm. */
    public int getDelayTime() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(alarmId);
        out.writeString(deviceSerial);
        out.writeString(alarmStartTime);
        out.writeString(alarmPicUrl);
        out.writeInt(isRead);
    }

    public static final Creator<EZAlarmInfo> CREATOR = new Creator<EZAlarmInfo>() {
        @Override
        public EZAlarmInfo createFromParcel(Parcel in) {
            EZAlarmInfo info = new EZAlarmInfo(in.readString(), in.readString(), in.readString(), in.readString());
            info.isRead = in.readInt();
            return info;
        }

        @Override
        public EZAlarmInfo[] newArray(int size) {
            return new EZAlarmInfo[size];
        }
    };
}
