/*
 * Drives account changes on a registered user, opening each screen from the intent the previous
 * screen started and sending web-page taps as the JSON strings onClikEvent takes. The nickname and
 * password test checks each rejected submission by its toast, follows the relogin intent and logs
 * in with the new password. The phone test moves the account to a new number by SMS and logs out.
 * UserSteps.closeScreens after each test ends the screens and the message session, so later tests
 * receive none of their callbacks.
 */
package com.syvovio.ipp.activity.account;

import static com.syvovio.ipp.UserSteps.next;
import static com.syvovio.ipp.UserSteps.opens;
import static com.syvovio.ipp.UserSteps.sees;
import static com.syvovio.ipp.UserSteps.smsCode;
import static com.syvovio.ipp.UserSteps.tap;
import static com.syvovio.ipp.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.login.LoginActivity;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.personal.PersonalInfoActivity;
import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.utils.AccountUtils;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A registered user changes the nickname and the password from the personal info page (home,
 * personal tab, info header); the account screen (opened by no screen) moves the account to a new
 * phone by SMS and logs out. The pages' taps reach the screens as the pages send them
 * (myNative.onClikEvent).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        UserSteps.stopCloud();
    }

    private static AccountActivity account() {
        return UserSteps.open(AccountActivity.class, null);
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
    }

    @Test
    public void changesNicknameAndPasswordFromThePersonalInfo() throws Exception {
        MainCompatActivity home = UserSteps.register("13800000021", "secret1", "Cat");
        ((RadioButton) home.findViewById(R.id.main_tab_personal)).setChecked(true);
        // Checking the personal tab shows its page; the arrow on the info header starts the
        // personal info screen.
        home.findViewById(R.id.fragment_personal_rightArrowheadImage).performClick();
        PersonalInfoActivity info = next(home, PersonalInfoActivity.class);
        tap(info, R.id.personal_info_main_nameLayout);
        final AccountChangeNickNameActivity nickname = next(info, AccountChangeNickNameActivity.class);
        // The value is itself a JSON string, so its quotes are escaped twice; a one-letter name
        // gets the too-short message and leaves the screen open.
        nickname.onClikEvent("{\"id\":\"nick_name_btn\",\"value\":\"{\\\"nick_name\\\":\\\"D\\\"}\"}");
        sees(nickname.getString(R.string.nickname_least));
        nickname.onClikEvent("{\"id\":\"nick_name_btn\",\"value\":\"{\\\"nick_name\\\":\\\"Dora\\\"}\"}");
        assertTrue(UserSteps.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return nickname.isFinishing();
            }
        }));
        // Reads the user record back from the cloud with the session token, so the new nickname is
        // checked where it is stored and not only on screen.
        String account = CloudSetting.url("https://203.0.113.10/api") + "/userInfo?token=" + AccountUtils.getInstance().getUserToken(info);
        assertEquals("Dora", JSONObject.parseObject(new HttpTasks().get(account)).getString("nickName"));
        // The result the finished nickname screen set is handed to the info screen by hand, since
        // the screens here are opened separately; the name row then shows it.
        shadowOf(info).receiveResult(nickname.getIntent(), shadowOf(nickname).getResultCode(), shadowOf(nickname).getResultIntent());
        assertEquals("Dora", ((TextView) info.findViewById(R.id.person_info_main_tvShowName)).getText().toString());

        tap(info, R.id.personal_info_main_pwdLayout);
        AccountChangePwdActivity password = next(info, AccountChangePwdActivity.class);
        // Four submissions in turn: two new passwords that differ, a four-character one that fails
        // the format check, a wrong old password answered by the server's message, and a valid
        // change.
        password.onClikEvent(passwords("secret1", "newpass1", "newpass2"));
        sees(password.getString(R.string.psw_not_match));
        password.onClikEvent(passwords("secret1", "new1", "new1"));
        sees(password.getString(R.string.psw_format_error2));
        password.onClikEvent(passwords("wrong11", "newpass1", "newpass1"));
        sees("密码不正确");
        password.onClikEvent(passwords("secret1", "newpass1", "newpass1"));
        sees(password.getString(R.string.change_psw_success));
        // all screens close and the login opens with the phone
        Intent relogin = opens(password, LoginActivity.class);
        // After the login intent is taken, the screens that finished are destroyed so they no
        // longer react to the app's requests before the login screen opens.
        UserSteps.finishedScreensGone();
        Activity login = UserSteps.open(LoginActivity.class, relogin);
        assertEquals("13800000021", ((TextView) login.findViewById(R.id.login_main_etPhone)).getText().toString());
        type(login, R.id.login_main_etPwd, "secret1");
        // The old password must now be refused with the account error, and the new one must start
        // the home screen.
        tap(login, R.id.login_main_tvLogin);
        sees(login.getString(R.string.account_pwd_error));
        type(login, R.id.login_main_etPwd, "newpass1");
        tap(login, R.id.login_main_tvLogin);
        opens(login, MainCompatActivity.class);
    }

    @Test
    public void movesToANewPhoneBySmsAndLogsOut() throws Exception {
        UserSteps.register("13800000023", "secret1", "Eve");
        AccountActivity account = account();
        account.onClikEvent("{\"id\":\"user_bind_phone\"}");
        Activity unbind = next(account, AccountUnbindPhoneActivity.class);
        tap(unbind, R.id.sms_send_btn);
        type(unbind, R.id.sms_code, smsCode("13800000023"));
        // the network drops while the token is checked: the check of the code says so
        ConnectivityManager net = (ConnectivityManager) unbind.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo on = net.getActiveNetworkInfo();
        // The click is made by hand after the 850 ms pause that tap uses, without idling the main
        // looper, so the network is removed before the click's work runs; tap would run that work
        // while the network is still on.
        Thread.sleep(850);
        unbind.findViewById(R.id.right_text).performClick();
        shadowOf(net).setActiveNetworkInfo(null);
        sees("网络不可用");
        // The saved network info is put back so the second tap passes the check.
        shadowOf(net).setActiveNetworkInfo(on);
        tap(unbind, R.id.right_text);

        Activity bind = next(unbind, AccountBindNewPhoneActivity.class);
        // The current number is already registered, so sending a code to it is refused with the
        // account-exists message.
        type(bind, R.id.register_phone, "13800000023");
        tap(bind, R.id.sms_send_btn);
        sees(bind.getString(R.string.account_exist));
        type(bind, R.id.register_phone, "13800000024");
        tap(bind, R.id.sms_send_btn);
        type(bind, R.id.sms_code, smsCode("13800000024"));
        tap(bind, R.id.next_btn);
        sees(bind.getString(R.string.change_success));
        next(bind, AccountActivity.class);
        assertEquals("13800000024", AccountUtils.getInstance().getUserPhoneNum(bind));

        account.onClikEvent("{\"id\":\"user_exit\"}");
        Intent loggedOut = opens(account, LoginActivity.class);
        // After logout the stored token reads as the empty string, and the login screen opened
        // from the intent shows the new phone; the old password still logs in because only the
        // phone changed.
        assertEquals("", AccountUtils.getInstance().getUserToken(account));
        UserSteps.finishedScreensGone();
        Activity login = UserSteps.open(LoginActivity.class, loggedOut);
        assertEquals("13800000024", ((TextView) login.findViewById(R.id.login_main_etPhone)).getText().toString());
        type(login, R.id.login_main_etPwd, "secret1");
        tap(login, R.id.login_main_tvLogin);
        opens(login, MainCompatActivity.class);
    }

    /**
     * Builds the onClikEvent JSON whose value is a JSON string; old a with new b and c gives
     * {"id":"newpwd","value":"{\"account_oldpwd_et\":\"a\",\"newpwd_1\":\"b\",\"newpwd_2\":\"c\"}"}.
     */
    private static String passwords(String old, String first, String second) {
        return "{\"id\":\"newpwd\",\"value\":\"{\\\"account_oldpwd_et\\\":\\\"" + old + "\\\",\\\"newpwd_1\\\":\\\""
                + first + "\\\",\\\"newpwd_2\\\":\\\"" + second + "\\\"}\"}";
    }
}
