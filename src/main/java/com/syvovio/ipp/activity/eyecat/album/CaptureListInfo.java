/*
 * Groups the captures taken on one date into a single album list row, with selection flags that
 * apply to the whole row. The grid adapter for the row finds it by position and keeps the row's
 * checked flag in step with its captures.
 */
package com.syvovio.ipp.activity.eyecat.album;

import java.util.ArrayList;
import java.util.List;

/**
 * 抓拍列表信息
 *
 */
public class CaptureListInfo {
    private String Date;

    /**
     * Starts empty, so getCaptureListByDate returns a non-null list unless a caller sets null.
     */
    private List<CaptureInfo> captureListByDate = new ArrayList<>();
    /**
     * 是否正处于可选的状态
     */
    private Boolean isVisible = false;
    /**
     * 是否被勾选
     */
    private Boolean isChecked = false;

    public String getDate() {
        return Date;
    }

    public synchronized void setDate(String date) {
        Date = date;
    }

    public List<CaptureInfo> getCaptureListByDate() {
        return captureListByDate;
    }

    public synchronized void setCaptureListByDate(List<CaptureInfo> captureListByDate) {
        this.captureListByDate = captureListByDate;
    }


    /**
     * Like the checked flag, this boxed value starts false.
     */
    public Boolean getVisible() {
        return isVisible;
    }

    public synchronized void setVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    /**
     * DbAlbumGridViewAdapter sets this true only once every capture in captureListByDate is
     * checked, and false when any one is unchecked.
     */
    public Boolean getChecked() {
        return isChecked;
    }

    public synchronized void setChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }
}
