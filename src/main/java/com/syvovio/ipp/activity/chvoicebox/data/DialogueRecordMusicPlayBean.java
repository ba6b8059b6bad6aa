/*
 * A playable song row: name, total time string, singer, audio url and image url, plus a selected
 * flag. Every field except totalTime has a setter.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

public class DialogueRecordMusicPlayBean {
    private String musicName;
    private String totalTime;
    /**
     * A per-row selection state that is false on a new object and kept apart from the song data.
     */
    private boolean selected;
    private String url;
    private String imgurl;
    private String singer;

    public String getMusicName() {
        return musicName;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getUrl() {
        return url;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getSinger() {
        return singer;
    }
    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

}
