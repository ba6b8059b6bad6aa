package com.syvovio.ipp.activity.login.model;

/** The info part of the login report's reply: the camera cloud's access token for this user. */
public class UserReportInfoModel {
    private String token;

    public String getToken() {
        return token;
    }
}
