/*
 * Read-only holder for one album's data with only getters, so every field stays null unless set
 * reflectively; callers should check thumbs and detail before use.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

/** An on-demand album: title, description, pictures and details. */
public class DBProgramInfoData {
    private String title;
    private String description;
    private ThumbsBean thumbs;
    private DBProgramInfoDataDetail detail;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public ThumbsBean getThumbs() {
        return thumbs;
    }

    public DBProgramInfoDataDetail getDetail() {
        return detail;
    }
}
