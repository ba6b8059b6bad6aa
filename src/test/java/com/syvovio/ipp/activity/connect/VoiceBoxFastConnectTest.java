/*
 * Tests the voice box's fast-connect path under Robolectric, with the test playing the box over
 * UDP on the loopback address. voiceBoxAnswers walks the add flow to the fast-connect screen and
 * keeps sending the box's answer until the screen shows its bind tip; the test runs it for two new
 * accounts with the same serial. The first account reaches the finish screen; the second gets the
 * already-bound dialog and then the reset guide. forgetOpenedScreens drains intents queued by
 * earlier screens so each step sees only its own.
 */
package com.syvovio.ipp.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.MainCompatActivity;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The voice box joins the chosen Wi-Fi by fast connect and answers with its serial: it is bound to
 * the account that added it; for a second account it is someone else's, and the reset guide opens.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceBoxFastConnectTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
        DeviceController.getInstance().getAllDevice().clear(); // the devices added here are not later tests'
    }

    @AfterClass
    public static void stopCloud() {
        UserSteps.stopCloud();
    }

    /** From the home screen: add, the voice box tile, the Wi-Fi and its password; the box answers. */
    static DeviceFastConnectActivity voiceBoxAnswers(MainCompatActivity home, String serial) throws Exception {
        WifiSettingsTest.homeWifi();
        DeviceTypeChooseActivity choose = AddDeviceGuideTest.addDevice(home);
        // Position 9 in the third type list is the tile this flow taps.
        AddDeviceGuideTest.tapItem(choose, R.id.rv_choose_type3, 9);
        WifiChooseActivity wifi = UserSteps.next(choose, WifiChooseActivity.class);
        UserSteps.type(wifi, R.id.wifi_pwd_edit, "secret12");
        UserSteps.tap(wifi, R.id.wifi_click);
        final DeviceFastConnectActivity connect = UserSteps.next(wifi, DeviceFastConnectActivity.class);
        // For serial VB0041 the payload is the UTF-8 bytes of CHIQ_VB0041_1.
        final byte[] found = ("CHIQ_" + serial + "_1").getBytes("UTF-8");
        try (final DatagramSocket box = new DatagramSocket()) {
            // The answer is resent on every poll because a UDP datagram sent before anything
            // listens on port 8810 is simply dropped; the wait ends when the tip text equals
            // bind_tip.
            UserSteps.waitFor(() -> {
                box.send(new DatagramPacket(found, found.length, InetAddress.getByName("127.0.0.1"), 8810));
                return ((TextView) connect.findViewById(R.id.connect_tip)).getText().toString()
                        .equals(connect.getString(R.string.bind_tip));
            });
        }
        return connect;
    }

    static void forgetOpenedScreens() {
        // Each call pops one queued started-activity intent from the application; the empty body
        // just repeats until the queue returns null.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // an intent that an earlier screen sent
        }
    }

    @Test
    public void voiceBoxIsBoundAndAnotherAccountIsSentToReset() throws Exception {
        forgetOpenedScreens();
        WifiSettingsTest.homeWifi();
        DeviceFastConnectActivity connect = voiceBoxAnswers(UserSteps.register("13800000041", "secret1", "Owner"), "VB0041");
        Intent done = UserSteps.opens(connect, ConfigerWiFiDoneActivity.class);
        assertEquals("VB0041", done.getStringExtra("sn"));
        ConfigerWiFiDoneActivity finish = UserSteps.open(ConfigerWiFiDoneActivity.class, done);
        // The default name is the voice box label plus the serial's last three characters: VB0041
        // gives 041.
        assertEquals(finish.getString(R.string.smart_voice_box) + "041",
                ((TextView) finish.findViewById(R.id.add_device_name)).getText().toString());
        UserSteps.closeScreens();
        forgetOpenedScreens(); // screens the first account's finish opened are not the second account's
        final DeviceFastConnectActivity again = voiceBoxAnswers(UserSteps.register("13800000042", "secret1", "Guest"), "VB0041");
        final String told = again.getString(R.string.device_binded);
        // Waits until the latest dialog has a title equal to the device_binded text, and hands
        // back that dialog.
        Dialog bound = UserSteps.waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            TextView title = shown == null ? null : (TextView) shown.findViewById(R.id.title);
            return title != null && told.equals(title.getText().toString()) ? shown : null;
        });
        Thread.sleep(850);
        bound.findViewById(R.id.leftButton).performClick();
        Activity reset = UserSteps.next(again, ResetActivity.class);
        assertEquals(View.VISIBLE, reset.findViewById(R.id.iv_water_anim).getVisibility());
    }
}
