package com.syvovio.ipp.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.syvovio.ipp.R;
import com.syvovio.ipp.StartApp;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.main.fragment.HomeFragment;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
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

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = StartApp.start();
    }

    @AfterClass
    public static void stopCloud() {
        StartApp.stop(cloud);
    }

    @Test
    public void registeredAccountLogsInToTheHomeScreen() throws Exception {
        ActivityController<? extends Activity> launched = StartApp.launched();
        final Activity login = launched.get();
        assertTrue(login instanceof LoginActivity);

        type(login, "", "");
        assertEquals(login.getString(R.string.account_pwd_empty), ShadowToast.getTextOfLatestToast());

        assertEquals("1000", StartApp.register(PHONE, "secret1"));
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
        ActivityController<MainCompatActivity> shown = Robolectric.buildActivity(MainCompatActivity.class, next).setup();
        MainCompatActivity home = shown.get();
        ViewPager pages = (ViewPager) home.findViewById(R.id.main_vp);
        assertEquals(4, pages.getAdapter().getCount());
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        // both screens close (their pages stop listening for results) and the requests under way
        // finish before the stand-in stops, so no later test hears them
        shown.pause().stop().destroy();
        launched.pause().stop().destroy();
        StartApp.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return false;
            }
        }, 40);
    }

    private static void type(Activity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.login_main_etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_main_etPwd)).setText(password);
        login.findViewById(R.id.login_main_tvLogin).performClick();
    }
}
