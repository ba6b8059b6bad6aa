/*
 * One collected song: name, picture url, audio url, singer and id, all read-only strings. It is
 * Serializable so that SoundCollectInfo can serialize its list.
 */
package com.syvovio.ipp.activity.chvoicebox.data;

import java.io.Serializable;

public class SoundCollectResult implements Serializable {
    private String songName;
    private String picUrl;
    private String audioUrl;
    private String singer;
    private String id;

    public String getSongName() {
        return songName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getSinger() {
        return singer;
    }

    public String getId() {
        return id;
    }
}
