/*
 * A snapshot of a speaker's playback: device id, track url, name, singer and image url, plus ints
 * for status, total time, current time, volume and bass. Only the device id, name and singer can
 * be set here.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

public class SpeakerPlayStateBean {
    private String deviceId;
    private String url;
    private String name;
    private String singer;
    private String imgurl;
    /**
     * A raw int code; nothing in this class maps it to named states.
     */
    private int status;
    /**
     * Both times are plain ints, and no unit is fixed in this class.
     */
    private int totaltime;
    private int currenttime;
    private int volume;
    private int bass;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getImgurl() {
        return imgurl;
    }

    public int getStatus() {
        return status;
    }

    public int getTotaltime() {
        return totaltime;
    }

    public int getCurrenttime() {
        return currenttime;
    }

    public int getVolume() {
        return volume;
    }

    public int getBass() {
        return bass;
    }
}
