/*
 * Holds one capture for the album, including its file path, display time, date and thumbnail, plus
 * two selection flags. DbAlbumGridViewAdapter reads the flags to show and tick each item's
 * checkbox. Setters are synchronized on the instance, while getters read the fields directly.
 */
package com.syvovio.ipp.activity.eyecat.album;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * 图片信息
 *
 */
public class CaptureInfo implements Serializable {

    /**
     * Fixed version number for Java serialization of this Serializable type.
     */
    private static final long serialVersionUID = 1L;
    /**
     * 图片路径
     */
    private String path;
    /**
     * 图片的显示时间
     */
    private String time;
    /**
     * 照片的缩略图
     */
    private Bitmap bitmap;
    /**
     * 图片的日期
     */
    private String date;
    /**
     * 是否正处于可选的状态
     */
    private Boolean isVisible = false;
    /**
     * 是否被勾选
     */
    private Boolean isChecked = false;

    public CaptureInfo() {
        super();
    }

    public String getPath() {
        return path;
    }

    public synchronized void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public synchronized void setTime(String time) {
        this.time = time;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getDate() {
        return date;
    }

    public synchronized void setDate(String date) {
        this.date = date;
    }


    /**
     * DbAlbumGridViewAdapter ticks the item's checkbox from this value on every bind and writes it
     * back whenever the checkbox changes.
     */
    public Boolean getChecked() {
        return isChecked;
    }

    /**
     * Decides whether the grid adapter shows the item's checkbox as VISIBLE or removes it from
     * layout with GONE.
     */
    public Boolean getVisible() {
        return isVisible;
    }

    public synchronized void setVisible(Boolean isVisible) {
        this.isVisible = isVisible;
    }

    public synchronized void setChecked(Boolean isChecked) {
        this.isChecked = isChecked;
    }
}
