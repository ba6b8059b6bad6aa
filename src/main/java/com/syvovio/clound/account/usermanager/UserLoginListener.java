package com.syvovio.clound.account.usermanager;

/** Told when the account service logs a user in or out, or cancels the account. */
public interface UserLoginListener {
    void userLoginListener(String userName);

    void userLogoutListener();

    void usercancellationListener();
}
