/*
 * Carries just a nick name, which can be set here but not read back.
 */
package com.syvovio.clound.account.model;

public class UserInfo {
    private String nickName;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
