/*
 * Holds one device status payload as mutable fields: version strings, device id, switches, rates,
 * mode, a list of Alarm entries and an XddColourInfo colour. They are exposed only through getters
 * and setters. With no constructor beyond the implicit one, each int starts at 0 and each
 * reference at null until set. The underscored field names carry into the accessor names, such as
 * getSw_ver and setDev_id.
 */
package com.syvovio.ipp.activity.cmm.bean;

import com.syvovio.ipp.activity.cmm.XddColourInfo;

import java.util.List;

public class Msg {
    private String sw_ver;
    private String dev_id;
    private int streamer_status;
    private int word;
    /**
     * setAlarm stores the caller's list reference as given, so later changes to that list show
     * through getAlarm.
     */
    private List<Alarm> alarm;
    private String hd_ver;
    private int sound_switch;
    private int seven_rate;
    /**
     * mode is a String while onoff and the switch and rate fields are ints; no setter checks
     * ranges or values.
     */
    private String mode;
    private int onoff;
    private XddColourInfo color;

    public XddColourInfo getColor() {
        return color;
    }

    public void setColor(XddColourInfo color) {
        this.color = color;
    }

    public void setMode(String mode){
        this.mode=mode;
    }
    public String getMode(){
        return mode;
    }
    public void setSeven_rate(int seven_rate){
        this.seven_rate=seven_rate;
    }
    public int getSeven_rate(){
        return seven_rate;
    }
    public void setSound_switch(int sound_switch){
        this.sound_switch=sound_switch;
    }
    public int getSound_switch(){
        return sound_switch;
    }
    public void setHd_ver(String hd_ver){
        this.hd_ver=hd_ver;
    }
    public String getHd_ver(){
        return hd_ver;
    }
    public void setAlarm(List<Alarm> alarm){
        this.alarm=alarm;
    }
    public List<Alarm> getAlarm(){
        return alarm;
    }
    public void setStreamer_status(int streamer_status){
        this.streamer_status=streamer_status;
    }
    public int getStreamer_status(){
        return streamer_status;
    }
    public void setWord(int word){
        this.word=word;
    }
    public int getWord(){
        return word;
    }
    public void setDev_id(String dev_id){
        this.dev_id=dev_id;
    }
    public String getDev_id(){
        return dev_id;
    }
    public void setSw_ver(String sw_ver){
        this.sw_ver=sw_ver;
    }
    public String getSw_ver(){
        return sw_ver;
    }
    public void setOnoff(int onoff){
        this.onoff=onoff;
    }
    public int getOnoff(){
        return onoff;
    }
}
