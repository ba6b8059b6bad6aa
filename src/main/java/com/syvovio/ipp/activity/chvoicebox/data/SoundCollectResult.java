package com.syvovio.ipp.activity.chvoicebox.data;

public class SoundCollectResult {
    private String songName;
    private String picUrl;
    private String audioUrl;

    public String getSongName() {
        return songName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
