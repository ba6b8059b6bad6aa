package com.syvovio.ipp.activity.camera.model;

/**
 * Adds an image resource id to the auto-run model; the only constructor always overwrites the -1
 * initial value.
 */
public class IPCAutoRunViewModel extends IPCAutoRunModel {

    public int imgResourceId = -1;

    public IPCAutoRunViewModel(String name,boolean enable,boolean[] loop,String startTime,String endTime,int imgResourceId){
        super(name,enable,loop,startTime,endTime);
        this.imgResourceId = imgResourceId;
    }
}
