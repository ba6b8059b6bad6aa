/*
 * Base item describing a named time rule with an enable flag, start and end time strings, and a
 * boolean array named loop.
 */
package com.syvovio.ipp.activity.camera.model;

public class IPCAutoRunModel extends BaseItemModel {

    public String name;
    public String startTime;
    public String endTime;
    public boolean enable;
    public boolean[] loop;

    public IPCAutoRunModel(){

    }

    public IPCAutoRunModel(String name,boolean enable,boolean[] loop,String startTime,String endTime){
        this.name = name;
        this.enable = enable;
        // The array reference is stored, not copied, so changes the caller makes to it afterwards
        // show in this model.
        this.loop = loop;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
