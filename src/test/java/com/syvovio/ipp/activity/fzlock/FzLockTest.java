/*
 * Drives the lock cloud's login screen under Robolectric against a local cloud server started
 * before each test. Every screen built is tracked so teardown can destroy it before the server
 * stops. The test fills both fields, taps login and waits for the next started activity. A kept
 * password gives an intent to FzLockMainActivity carrying a token under "FZTOKEN", while a wrong
 * one gives no intent within the wait.
 */
package com.syvovio.ipp.activity.fzlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.syvovio.ipp.R;
import com.syvovio.ipp.StartApp;
import com.syvovio.ipp.http.CloudSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.CloudStandIn;

/** The door lock with a host: the lock cloud's own login screen. */
@RunWith(RobolectricTestRunner.class)
public class FzLockTest {
    private CloudStandIn cloud;
    /**
     * Each controller a test builds is added here so stopCloud can take it through pause, stop and
     * destroy.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startCloud() throws Exception {
        cloud = CloudStandIn.startForApp();
        // The settings are applied only once the server is up; stopCloud clears the PORT and
        // MQTT_PORT system properties so later test classes do not see them.
        CloudSetting.apply();
    }

    @After
    public void stopCloud() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        // A condition that never holds makes waitFor run out its limit of 20, leaving a pause
        // between destroying the screens and stopping the server.
        StartApp.waitFor(() -> false, 20);
        cloud.stop();
        System.clearProperty(CloudSetting.PORT);
        System.clearProperty(CloudSetting.MQTT_PORT);
    }

    @Test
    public void loginWithTheKeptPasswordOpensTheLockPage() throws Exception {
        ActivityController<FzLoginActivity> shown = Robolectric.buildActivity(FzLoginActivity.class).setup();
        screens.add(shown);
        final FzLoginActivity login = shown.get();
        type(login, "lockuser", "pw1");
        // waitFor polls until the shadow hands back a started intent, so the login result need not
        // be there at once.
        Intent main = StartApp.waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(FzLockMainActivity.class.getName(), main.getComponent().getClassName());
        assertNotNull(((FzTokenDataInfo) main.getSerializableExtra("FZTOKEN")).getAccess_token());

        // The same screen is reused with a wrong password; getNextStartedActivity already took the
        // first intent, so only a new start would make the 40 wait end non-null.
        type(login, "lockuser", "other");
        assertNull(StartApp.waitFor(() -> shadowOf(login).getNextStartedActivity(), 40));
    }

    /**
     * Fills the user and password fields and clicks the login text view, the path a user's tap
     * takes.
     */
    private static void type(FzLoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.fzlock_login_phonenum_et)).setText(user);
        ((EditText) login.findViewById(R.id.fzlock_login_password_et)).setText(password);
        login.findViewById(R.id.fzlock_login_tv).performClick();
    }
}
