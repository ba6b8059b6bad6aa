package com.syvovio.ipp.activity.camera.model;

/** The camera details the app sends when it binds a camera: the name the user gave it. */
public class CameraIO {
    private String nickname;

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
