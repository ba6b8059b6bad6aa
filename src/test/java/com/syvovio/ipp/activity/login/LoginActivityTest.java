package com.syvovio.ipp.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.ipp.R;
import com.syvovio.ipp.StartApp;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.main.fragment.HomeFragment;
import com.syvovio.ipp.chuser.init.RegisterCallBack;
import com.syvovio.ipp.chuser.init.RegisterResult;
import com.syvovio.ipp.chuser.init.UserAccount;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;

/**
 * The app starts on the login screen; an empty field and a wrong password get the login
 * screen's messages; an account registered through the app logs in and reaches the home screen
 * with its pages.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static final String PHONE = "13800000002";
    private static CloudStandIn cloud;
    private static PrintStream out;
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @BeforeClass
    public static void startCloud() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(log, true, "UTF-8"));
        cloud = CloudStandIn.startForApp();
    }

    @AfterClass
    public static void stopCloud() {
        cloud.stop();
        System.setOut(out);
    }

    @Test
    public void registeredAccountLogsInToTheHomeScreen() throws Exception {
        final Activity login = StartApp.launch();
        assertTrue(login instanceof LoginActivity);

        type(login, "", "");
        assertEquals(login.getString(R.string.account_pwd_empty), ShadowToast.getTextOfLatestToast());

        register(PHONE, "secret1");
        type(login, PHONE, "wrong1");
        assertEquals(login.getString(R.string.account_pwd_error), StartApp.waitFor(new Callable<String>() {
            public String call() {
                String toast = ShadowToast.getTextOfLatestToast();
                return login.getString(R.string.account_pwd_error).equals(toast) ? toast : null;
            }
        }));

        type(login, PHONE, "secret1");
        Intent next = StartApp.waitFor(new Callable<Intent>() {
            public Intent call() {
                return shadowOf(login).getNextStartedActivity();
            }
        });
        assertNotNull(ShadowToast.getTextOfLatestToast(), next);
        assertEquals(MainCompatActivity.class.getName(), next.getComponent().getClassName());
        MainCompatActivity home = Robolectric.buildActivity(MainCompatActivity.class, next).setup().get();
        ViewPager pages = (ViewPager) home.findViewById(R.id.main_vp);
        assertEquals(4, pages.getAdapter().getCount());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
    }

    private static void type(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_main_etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_main_etPwd)).setText(password);
        login.findViewById(R.id.login_main_tvLogin).performClick();
    }

    /** Registers through the app's own registration client with the SMS code the cloud sent. */
    private static void register(String phone, String password) throws Exception {
        UserAccountService.getInstance().getAuthCode(1, phone, null);
        final Matcher sms = Pattern.compile("SMS code for " + phone + ": (\\d{6})").matcher("");
        StartApp.waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return sms.reset(log.toString("UTF-8")).find();
            }
        });
        final RegisterResult[] result = new RegisterResult[1];
        UserAccount.getInstance().registerByPhone(phone, password, sms.group(1), new RegisterCallBack() {
            public void handleRegisterResult(RegisterResult r) {
                result[0] = r;
            }
        });
        assertEquals("1000", StartApp.waitFor(new Callable<String>() {
            public String call() {
                return result[0] == null ? null : result[0].getCode();
            }
        }));
    }
}
