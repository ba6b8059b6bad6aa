/*
 * Singleton that turns the account service's success, fail and error callbacks, and any exception
 * it throws, into one RegisterResult for the caller.
 */
package com.syvovio.ipp.chuser.init;

import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.intf.ICHBaseHttpCallBack;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.ErrorResponse;
import com.syvovio.clound.account.service.UserAccountService;

/**
 * Registration of a new account by phone number, password and SMS code, through the account
 * service; the outcome comes back as a RegisterResult on the main thread.
 */
public class UserAccount {
    /**
     * Event ID passed with the registration request to the account service.
     */
    private static final int EVENT_REGISTER = 30002;
    private static final UserAccount instance = new UserAccount();

    public static UserAccount getInstance() {
        return instance;
    }

    public void registerByPhone(String phone, String password, String smsCode, final RegisterCallBack callBack) {
        try {
            UserAccountService.getInstance().registerByPhone(EVENT_REGISTER, phone, password, smsCode,
                    new ICHBaseHttpCallBack() {
                        @Override
                        public void getHttpSuccessCallBack(BridgeTaskEvent event) {
                            // Success always reports code "1000" with no message.
                            callBack.handleRegisterResult(new RegisterResult("1000", null));
                        }

                        @Override
                        public void getHttpFailCallBack(BridgeTaskEvent event) {
                            // A fail event is expected to carry an ErrorResponse; with no data the
                            // caller gets code "" and a null message.
                            ErrorResponse error = (ErrorResponse) event.getData();
                            callBack.handleRegisterResult(error == null ? new RegisterResult("", null)
                                    : new RegisterResult(error.getCode(), error.getDes()));
                        }

                        @Override
                        public void getHttpErrorCallBack(BridgeTaskEvent event) {
                            // An error event reports code "" with no message, the same as a fail
                            // event without data.
                            callBack.handleRegisterResult(new RegisterResult("", null));
                        }
                    });
        } catch (IPPUserException e) {
            // Thrown before any request goes out, so the callback runs at once on the calling
            // thread with the exception's code and message.
            callBack.handleRegisterResult(new RegisterResult(e.getExceptionId(), e.getExceptionMsg()));
        }
    }
}
