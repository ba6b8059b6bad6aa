package com.syvovio.ipp.activity.camera.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable group of MyFileData entries together with a time string, used as one list row's
 * data.
 */
public class IPListViewData implements Serializable {
    /**
     * listView的数据
     */
    private static final long serialVersionUID = 1319966298065827211L;
    private List<MyFileData> myFileData = new ArrayList<MyFileData>();
    private String time;
    public IPListViewData(List<MyFileData> myFileData,String time){
        // The constructor argument replaces the empty initial list, so passing null leaves the
        // field null.
        this.myFileData = myFileData;
        this.time = time;
    }
    public List<MyFileData> getMyFileData() {
        return myFileData;
    }
    public void setMyFileData(List<MyFileData> myFileData) {
        this.myFileData = myFileData;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
}
