/*
 * Holds the gateway connection test and the helpers the other connect tests share. homeWifi sets
 * the shadows so the phone appears on a Wi-Fi network named Home, scanned delivers a code as if
 * the camera had decoded it, and waitForNext polls for the next started screen. gatewayAnswers
 * drives the add flow to the linker screen while the test acts as the gateway. It binds the
 * multicast sender's port on loopback, takes the network settings packet, then repeats the
 * gateway's answer to port 8810 until the linker reports success. A second test checks that the
 * password dialog survives its host activity being re-created.
 */
package com.syvovio.ipp.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.zxing.client.android.CaptureActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;

/** Choosing the home Wi-Fi, scanning the gateway's code and sending it the network: the gateway (here the test) answers. */
@RunWith(RobolectricTestRunner.class)
public class WifiSettingsTest {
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
    }


    /**
     * Sets the shadows every flow reads: Wi-Fi on and connected to Home, one scan result for Home,
     * and the GPS provider enabled. Each call replaces the earlier state, so callers run it before
     * opening Wi-Fi screens.
     */
    public static void homeWifi() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(info);
        // Home's scan result: WPA2-PSK security, a -40 dBm signal and 2412 MHz, which is 2.4 GHz
        // channel 1.
        ScanResult home = ShadowScanResult.newInstance("Home", "aa:bb:cc:dd:ee:ff", "[WPA2-PSK-CCMP][ESS]", -40, 2412);
        shadowOf(wifi).setScanResults(Collections.singletonList(home));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Idles the main looper before each check and tries 200 times with 20 ms sleeps, so it waits
     * about four seconds before failing.
     */
    static Intent waitForNext(android.app.Activity screen) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no next screen");
    }

    static void scanned(CaptureActivity scanner, String text) {
        // Posts what the decode handler gets on success: a QR_CODE Result with the text and no raw
        // bytes or points. Idling the looper runs it before this method returns.
        Message.obtain(scanner.getHandler(), R.id.decode_succeeded, new Result(text, null, null, BarcodeFormat.QR_CODE)).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * From the home screen: add, the linker tile, its guide, the home Wi-Fi and its password, the
     * gateway's scanned code; the gateway (here the test) gets the network and answers.
     */
    static ConnectLinkerActivity gatewayAnswers(MainCompatActivity home, String sn) throws Exception {
        homeWifi();
        DeviceTypeChooseActivity add = AddDeviceGuideTest.addDevice(home);
        AddDeviceGuideTest.tapItem(add, R.id.rv_choose_type, 0);
        ConnectGuideActivity2 guide = UserSteps.next(add, ConnectGuideActivity2.class);
        guide.onClikEvent("next");
        WifiChooseActivity choose = UserSteps.next(guide, WifiChooseActivity.class);
        assertEquals("Home", ((TextView) choose.findViewById(R.id.wifi_spinner_tv)).getText().toString());
        ((EditText) choose.findViewById(R.id.wifi_pwd_edit)).setText("secret12");
        choose.findViewById(R.id.wifi_click).performClick();

        CaptureActivity scanner = UserSteps.next(choose, CaptureActivity.class);
        Bundle bd = scanner.getIntent().getBundleExtra("bd");
        assertEquals("secret12", bd.getString("PWD"));
        assertEquals(3, bd.getInt("MODEPWD"));
        scanned(scanner, sn);

        // The socket is created unbound so SO_REUSEADDR can be set before bind, where its effect
        // is defined. The five-second timeout makes receive fail instead of hanging when nothing
        // is sent.
        try (DatagramSocket gateway = new DatagramSocket(null)) {
            gateway.setReuseAddress(true);
            gateway.setSoTimeout(5000);
            // Bound before the linker opens, so its first settings packet is not lost.
            gateway.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), com.syvovio.fastconnect.MulticastSend.PORT));
            ConnectLinkerActivity linker = UserSteps.next(scanner, ConnectLinkerActivity.class);
            assertEquals(sn, linker.getIntent().getStringExtra("sn"));
            // An 8-byte buffer truncates longer datagrams to 8, so a reported length of 4 means
            // the datagram was exactly four bytes.
            DatagramPacket settings = new DatagramPacket(new byte[8], 8);
            gateway.receive(settings);
            assertEquals(4, settings.getLength());
            byte[] found = ("CHIQ_" + sn + "_1").getBytes("UTF-8");
            TextView state = linker.findViewById(R.id.tv_connect_state);
            // Up to 100 rounds of 50 ms, about five seconds. Each round resends the answer, since
            // UDP keeps nothing for a listener that is not yet bound, then idles the looper so the
            // state text can change.
            for (int i = 0; i < 100 && !"设备联网成功".equals(state.getText().toString()); i++) {
                gateway.send(new DatagramPacket(found, found.length, InetAddress.getByName("127.0.0.1"), 8810));
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("设备联网成功", state.getText().toString());
            return linker;
        }
    }

    @Test
    public void gatewayGetsTheChosenNetworkAndAnswers() throws Exception {
        ConnectLinkerActivity linker = gatewayAnswers(HomeSteps.owner(), "SN0042");
        // After success the linker shows its re-connect button.
        assertTrue(linker.findViewById(R.id.tv_re_connect).isShown());
    }

    /** The password check dialog, re-created with its screen (as on rotation), still hands on the password it was given. */
    @Test
    public void passwordDialogIsRecreatedWithItsScreen() {
        // WifiChooseActivity's static selection is filled as if Home had been picked, since
        // PwdHost chooses no network.
        WifiChooseActivity.selectScanResult = ShadowScanResult.newInstance("Home", "aa:bb:cc:dd:ee:ff", "[WPA2-PSK-CCMP][ESS]", -40, 2412);
        ActivityController<PwdHost> screen = Robolectric.buildActivity(PwdHost.class).setup();
        new ConnectWifiDialogFragment("Home", "secret12").show(screen.get().getFragmentManager(), "pwd");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity. The fragment manager restores the dialog
        // fragment, and screen.get() now returns the new host, whose listener must get the
        // password.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("secret12", screen.get().pwd);
    }

    /**
     * A bare host activity that keeps the last password handed to it and ignores pwdJudge.
     */
    public static class PwdHost extends Activity implements ConnectWifiDialogFragment.PwdInputListener {
        String pwd;

        @Override
        public void onSurePwdInput(boolean pwdJudge, String pwd) {
            this.pwd = pwd;
        }
    }
}
