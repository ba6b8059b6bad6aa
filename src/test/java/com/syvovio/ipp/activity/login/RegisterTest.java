/*
 * Walks the registration and password-reset screens through the UI helpers against a test cloud
 * that starts once for the class, and closes the screens after each test. Each screen gets a bad
 * input first and must show its own error text, then the right input moves on to the next screen.
 * The SMS code the cloud issued is read back with smsCode, and a different code is typed first to
 * get the invalid-code message. The reset test signs up and logs out first, and its last login
 * uses the new password, so the reset really took effect.
 */
package com.syvovio.ipp.activity.login;

import static com.syvovio.ipp.UserSteps.next;
import static com.syvovio.ipp.UserSteps.opens;
import static com.syvovio.ipp.UserSteps.sees;
import static com.syvovio.ipp.UserSteps.smsCode;
import static com.syvovio.ipp.UserSteps.tap;
import static com.syvovio.ipp.UserSteps.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.personal.SettingActivity;
import com.syvovio.ipp.utils.AccountUtils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Register from the login screen: phone and SMS code, password, nickname, and the home screen;
 * then a signed-out user sets a lost password anew by SMS and logs in with it on the login
 * screen that the reset returns to. The mistakes that the screens check get their messages.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        UserSteps.stopCloud();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
    }

    @Test
    public void registersByPhoneWithSmsCodePasswordAndNickname() throws Exception {
        Activity login = UserSteps.launch();
        // The title bar's right text on the login screen starts registration.
        tap(login, R.id.common_title_main_rightTv);
        Activity sms = next(login, RegisterSmsVerfyActivity.class);
        tap(sms, R.id.login_register_smsverify_main_tvGetSms);
        // Asking for a code with the phone field empty shows phone_empty.
        sees(sms.getString(R.string.phone_empty));
        type(sms, R.id.login_register_smsverify_main_etPhone, "12812345678");
        tap(sms, R.id.login_register_smsverify_main_tvGetSms);
        // An eleven-digit number that the screen still rejects gets input_correct_phone.
        sees(sms.getString(R.string.input_correct_phone));

        type(sms, R.id.login_register_smsverify_main_etPhone, "13800000011");
        tap(sms, R.id.login_register_smsverify_main_tvGetSms);
        // Reads the code the cloud issued for this number after the tap above.
        String code = smsCode("13800000011");
        // The wrong code is 000000, or 111111 when the real code happens to be 000000, so the
        // typed code always differs from the real one.
        type(sms, R.id.login_register_smsverify_main_etSms, code.equals("000000") ? "111111" : "000000");
        tap(sms, R.id.login_register_smsverify_main_tvRegister);
        sees(sms.getString(R.string.sms_code_invalid));
        type(sms, R.id.login_register_smsverify_main_etSms, code);
        tap(sms, R.id.login_register_smsverify_main_tvRegister);

        // The accepted code leads to the password screen.
        Activity password = next(sms, RegisterSetPwdActivity.class);
        type(password, R.id.password_first, "secret1");
        // The two fields differ, so saving must show pwd_not_match and stay put.
        type(password, R.id.password_second, "secret2");
        tap(password, R.id.right_text);
        sees(password.getString(R.string.pwd_not_match));
        type(password, R.id.password_second, "secret1");
        tap(password, R.id.right_text);

        Activity nickname = next(password, RegisterSetNickNameActivity.class);
        // A one-letter nickname is too short and gets nickname_least.
        type(nickname, R.id.nick_name, "A");
        tap(nickname, R.id.nickname_next);
        sees(nickname.getString(R.string.nickname_least));
        type(nickname, R.id.nick_name, "Ann");
        tap(nickname, R.id.nickname_next);
        // A valid nickname finishes sign-up on the home screen.
        opens(nickname, MainCompatActivity.class);
        // The account data stored at sign-up holds the chosen nickname and the phone number.
        assertEquals("Ann", AccountUtils.getInstance().getUserNickName(nickname));
        assertEquals("13800000011", AccountUtils.getInstance().getUserPhoneNum(nickname));
    }

    @Test
    public void lostPasswordIsSetAnewBySms() throws Exception {
        MainCompatActivity home = UserSteps.register("13800000012", "secret1", "Bob");
        UserSteps.personal(home, 4);
        Activity settings = next(home, SettingActivity.class);
        // Leaving the account in the settings sends the user back to the login screen.
        tap(settings, R.id.setting_main_exitAccount);
        Intent loggedOut = opens(settings, LoginActivity.class);
        // The login screen that the sign-up closed must be gone before a new one is built from the
        // logout's intent.
        UserSteps.finishedScreensGone();
        Activity login = UserSteps.open(LoginActivity.class, loggedOut);
        tap(login, R.id.login_main_tvFogretPwd);
        Activity sms = next(login, FindPwdSmsVerifyActivity.class);
        // A number with no account gets account_not_exist when a code is asked for.
        type(sms, R.id.login_findpwd_smsverify_main_etPhone, "13800000019");
        tap(sms, R.id.login_findpwd_smsverify_main_tvGetSms);
        sees(sms.getString(R.string.account_not_exist));

        type(sms, R.id.login_findpwd_smsverify_main_etPhone, "13800000012");
        tap(sms, R.id.login_findpwd_smsverify_main_tvGetSms);
        String code = smsCode("13800000012");
        // Same wrong-code choice as at sign-up; this screen's message is code_invalidate.
        type(sms, R.id.login_findpwd_smsverify_main_etSms, code.equals("000000") ? "111111" : "000000");
        tap(sms, R.id.login_findpwd_smsverify_main_tvNext);
        sees(sms.getString(R.string.code_invalidate));
        type(sms, R.id.login_findpwd_smsverify_main_etSms, code);
        tap(sms, R.id.login_findpwd_smsverify_main_tvNext);

        Activity password = next(sms, FindPwdSetPwdActivity.class);
        type(password, R.id.password_first, "newpass1");
        type(password, R.id.password_second, "newpass2");
        // Here the save button submits, and mismatched fields get pwd_not_match.
        tap(password, R.id.save);
        sees(password.getString(R.string.pwd_not_match));
        type(password, R.id.password_second, "newpass1");
        tap(password, R.id.save);
        // A saved password shows find_pwd_success, and the screen then opens the login screen.
        sees(password.getString(R.string.find_pwd_success));
        opens(password, LoginActivity.class);
        // back on the login screen, which the reset brings to the top again
        UserSteps.comeBack(login);
        // Only the password is typed: the login relies on the phone number already in the field.
        type(login, R.id.login_main_etPwd, "newpass1");
        tap(login, R.id.login_main_tvLogin);
        opens(login, MainCompatActivity.class);
    }
}
