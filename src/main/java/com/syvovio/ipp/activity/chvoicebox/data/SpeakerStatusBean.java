/*
 * Snapshot of a smart speaker's status, with one field per key of the sample listed in the class
 * comment, a getter and setter for each, and a toString that lists them all. Numeric codes are
 * held as int, and values that appear as text in the sample, such as the aweak time range and the
 * soundfield triple, are held as String. Nothing here checks ranges or formats, so whatever values
 * are set pass through unchanged.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

/**
 * @描述 智能音响-音响状态
 */

public class SpeakerStatusBean {

    /**
     * devstate : 0
     * lightlevel : 46
     * bluetooth : 1
     * tts : true
     * playmode : 1
     * lightcolor : 16777215
     * aweak : 00:00-18:00
     * lighton : 0
     * soundfield : 1-0-0
     */

    private int devstate;
    private int lightlevel;
    private int bluetooth;
    private String tts;
    private int playmode;
    private int lightcolor;
    /**
     * Held as one string in the sample's 00:00-18:00 form, and splitting it into start and end is
     * left to callers.
     */
    private String aweak;
    private int lighton;
    /**
     * Held as one dash-separated string like the sample's 1-0-0 and not parsed here.
     */
    private String soundfield;

    public int getDevstate() {
        return devstate;
    }

    public void setDevstate(int devstate) {
        this.devstate = devstate;
    }

    public int getLightlevel() {
        return lightlevel;
    }

    public void setLightlevel(int lightlevel) {
        this.lightlevel = lightlevel;
    }

    public int getBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(int bluetooth) {
        this.bluetooth = bluetooth;
    }

    public String getTts() {
        return tts;
    }

    public void setTts(String tts) {
        this.tts = tts;
    }

    public int getPlaymode() {
        return playmode;
    }

    public void setPlaymode(int playmode) {
        this.playmode = playmode;
    }

    public int getLightcolor() {
        return lightcolor;
    }

    public void setLightcolor(int lightcolor) {
        this.lightcolor = lightcolor;
    }

    public String getAweak() {
        return aweak;
    }

    public void setAweak(String aweak) {
        this.aweak = aweak;
    }

    public int getLighton() {
        return lighton;
    }

    public void setLighton(int lighton) {
        this.lighton = lighton;
    }

    public String getSoundfield() {
        return soundfield;
    }

    public void setSoundfield(String soundfield) {
        this.soundfield = soundfield;
    }

    @Override
    public String toString() {
        return "SpeakerStatusBean{" +
                "devstate=" + devstate +
                ", lightlevel=" + lightlevel +
                ", bluetooth=" + bluetooth +
                ", tts='" + tts + '\'' +
                ", playmode=" + playmode +
                ", lightcolor=" + lightcolor +
                ", aweak='" + aweak + '\'' +
                ", lighton=" + lighton +
                ", soundfield='" + soundfield + '\'' +
                '}';
    }
}
