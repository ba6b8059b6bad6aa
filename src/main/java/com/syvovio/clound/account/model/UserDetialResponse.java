/*
 * Holds a user's profile: user name, nick name, phone, icon URL, email and uid. Every field has a
 * public getter and setter, so callers can both read a parsed reply and build or edit one.
 */
package com.syvovio.clound.account.model;

public class UserDetialResponse {
    private String userName;
    private String nickName;
    private String phone;
    private String iconURL;
    private String email;
    /**
     * Unlike UserInfoResponse, this class also carries the uid.
     */
    private String uid;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns null until setUid is called or a parsed reply fills it.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
