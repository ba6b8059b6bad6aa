/*
 * Walks an answered gateway through its finish screen, the rename screen and the confirm, checking
 * each screen hand-off and the saved name. Each screen is opened by hand from the intent the one
 * before it started, and both waits go through await, which runs posted main-thread work between
 * polls. The device list is cleared after each test.
 */
package com.syvovio.ipp.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.HomeSteps;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A freshly reset gateway that answered is bound to the signed-in user, renamed and saved. */
@RunWith(RobolectricTestRunner.class)
public class BindRenameFinishTest {
    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
        DeviceController.getInstance().getAllDevice().clear(); // the devices added here are not later tests'
    }

    /**
     * Polls up to 300 times, 20 ms apart, so the wait is about 6 s plus looper time. A null result
     * means "not yet", so boolean waits return null instead of false. Only a timeout throws.
     */
    static <T> T await(Callable<T> result) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static Intent nextOf(final Activity screen) throws Exception {
        // A started activity is recorded only once its click handler has run, which may happen on
        // a posted callback. So this polls instead of reading the next started activity once.
        return await(() -> shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void answeredGatewayIsBoundRenamedAndSaved() throws Exception {
        ConnectLinkerActivity linker = WifiSettingsTest.gatewayAnswers(HomeSteps.owner(), "SN0077");
        linker.findViewById(R.id.tv_re_connect).performClick();
        Intent done = nextOf(linker);
        assertEquals(ConfigerWiFiDoneActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("SN0077", done.getStringExtra("sn"));

        ConfigerWiFiDoneActivity finish = AddDeviceGuideTest.open(ConfigerWiFiDoneActivity.class, done);
        TextView name = finish.findViewById(R.id.add_device_name);
        // The expected default name is the linker label followed by "077", the last three
        // characters of "SN0077".
        assertEquals(finish.getString(R.string.linker) + "077", name.getText().toString());
        name.performClick();
        Intent rename = nextOf(finish);
        ConnectRenameActivity renameScreen = AddDeviceGuideTest.open(ConnectRenameActivity.class, rename);
        ((EditText) renameScreen.findViewById(R.id.device_nickname)).setText("Hallway");
        renameScreen.findViewById(R.id.device_rename_btn).performClick();
        // Confirming waits until the rename screen has finished, so "Hallway" is set before the
        // finish screen saves.
        await(() -> renameScreen.isFinishing() ? true : null);

        finish.findViewById(R.id.tv_confirm).performClick();
        await(() -> finish.isFinishing() ? true : null);
        String names = "";
        // Each device is written as "id=name;", so a failed assertion lists every saved device in
        // its message.
        for (ComDevice device : DeviceController.getInstance().getAllDevice()) {
            names += device.getComDeviceId() + "=" + device.getComDeviceName() + ";";
        }
        assertTrue(names, names.contains("SN0077=Hallway;"));
    }
}
