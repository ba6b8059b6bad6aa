/*
 * Receives the RegisterResult of each UserAccount.registerByPhone call.
 */
package com.syvovio.ipp.chuser.init;

public interface RegisterCallBack {
    void handleRegisterResult(RegisterResult result);
}
