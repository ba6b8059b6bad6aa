/*
 * A song in a dialogue record: name, singer, audio url and image url, all strings with getters and
 * no setters.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

public class DialogueRecordMusicInfo {
    private String name;
    private String singer;
    private String url;
    private String imgurl;

    public String getName() {
        return name;
    }

    public String getSinger() {
        return singer;
    }

    public String getUrl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }
}
