/*
 * Holds only the phone number of a user, readable but never set in code.
 */
package com.syvovio.clound.account.model;

public class BBSUserInfo {
    private String phone;

    public String getPhone() {
        return phone;
    }
}
