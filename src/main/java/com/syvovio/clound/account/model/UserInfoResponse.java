/*
 * Holds a user's icon URL, user name, nick name, phone and email, with a public getter and setter
 * for each field. It has the same fields as UserDetialResponse except that there is no uid.
 */
package com.syvovio.clound.account.model;

public class UserInfoResponse {
    private String iconURL;
    private String userName;
    private String nickName;
    private String phone;
    private String email;

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
