/*
 * Holds the state of one music box: device and product ids plus integer codes for power, mute,
 * play state and volume. There is no declared constructor, so only the default one exists and
 * every code starts at 0 until set. The class is Serializable.
 */
package com.syvovio.ipp.activity.cmm.bean;

import java.io.Serializable;

/**
 * 音乐盒
 */
public class BWMusicBox implements Serializable {
    private String devid;
    private String productid;
    /**
     * 电源
     */
    private int music_power;
    /**
     * 静音 0 不开启，1开启
     */
    private int music_volume_mute;
    private int music_play;
    /**
     * Stored as given with no range check.
     */
    private int music_volume;

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public int getMusic_power() {
        return music_power;
    }

    public void setMusic_power(int music_power) {
        this.music_power = music_power;
    }

    public int getMusic_volume_mute() {
        return music_volume_mute;
    }

    public void setMusic_volume_mute(int music_volume_mute) {
        this.music_volume_mute = music_volume_mute;
    }

    public int getMusic_play() {
        return music_play;
    }

    public void setMusic_play(int music_play) {
        this.music_play = music_play;
    }

    public int getMusic_volume() {
        return music_volume;
    }

    public void setMusic_volume(int music_volume) {
        this.music_volume = music_volume;
    }
}
