/*
 * Plain holder for a podcaster's nickname and weibo_name strings, with no Parcel support; both
 * stay null until their setters run.
 */
package com.syvovio.ipp.activity.chvoicebox.qtfm.bean;

public class DBProgramInfoDataDetailPodcaster {
    private String nickname;
    private String weibo_name;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getWeibo_name() {
        return weibo_name;
    }

    public void setWeibo_name(String weibo_name) {
        this.weibo_name = weibo_name;
    }
}
