package com.syvovio.ipp.activity.login;

import static com.syvovio.ipp.UserSteps.next;
import static com.syvovio.ipp.UserSteps.opens;
import static com.syvovio.ipp.UserSteps.sees;
import static com.syvovio.ipp.UserSteps.tap;
import static com.syvovio.ipp.UserSteps.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.main.fragment.HomeFragment;
import com.syvovio.ipp.activity.personal.SettingActivity;
import com.syvovio.ipp.utils.AccountUtils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app starts on the login screen; a user signs up through its registration screens, reaches
 * the home screen with its pages, and logs out through the personal page's settings, which ends
 * on the login screen with the phone filled in. There an empty field, a wrong phone, a short
 * password and a wrong password get the login screen's messages; the right one logs in again.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000002";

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
    public void signsUpLogsOutInTheSettingsAndLogsInAgain() throws Exception {
        MainCompatActivity home = UserSteps.register(PHONE, "secret1", "Kim");
        assertEquals(4, ((ViewPager) home.findViewById(R.id.main_vp)).getAdapter().getCount());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);

        UserSteps.personal(home, 4);
        SettingActivity settings = next(home, SettingActivity.class);
        tap(settings, R.id.setting_main_exitAccount);
        Intent loggedOut = opens(settings, LoginActivity.class);
        // the login screen that the sign-up closed is gone, as Android destroys it
        UserSteps.finishedScreensGone();
        LoginActivity login = UserSteps.open(LoginActivity.class, loggedOut);
        assertEquals("", AccountUtils.getInstance().getUserToken(login));
        assertEquals(PHONE, ((TextView) login.findViewById(R.id.login_main_etPhone)).getText().toString());
        // the screen's controls say what they do in a user's words
        assertEquals("Log in", ((TextView) login.findViewById(R.id.login_main_tvLogin)).getText().toString());
        assertEquals("Forgot password?", ((TextView) login.findViewById(R.id.login_main_tvFogretPwd)).getText().toString());

        tap(login, R.id.login_main_tvLogin);
        sees(login.getString(R.string.account_pwd_empty));
        type(login, R.id.login_main_etPhone, "1380000000");
        type(login, R.id.login_main_etPwd, "secret1");
        tap(login, R.id.login_main_tvLogin);
        sees(login.getString(R.string.input_correct_phone));
        type(login, R.id.login_main_etPhone, PHONE);
        type(login, R.id.login_main_etPwd, "short");
        tap(login, R.id.login_main_tvLogin);
        sees(login.getString(R.string.psw_format_error));
        type(login, R.id.login_main_etPwd, "wrong11");
        tap(login, R.id.login_main_tvLogin);
        sees(login.getString(R.string.account_pwd_error));
        type(login, R.id.login_main_etPwd, "secret1");
        tap(login, R.id.login_main_tvLogin);
        next(login, MainCompatActivity.class);
    }
}
