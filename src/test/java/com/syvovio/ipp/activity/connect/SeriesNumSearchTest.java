/*
 * Drives the camera path of the add-device flow under Robolectric and checks how a scanned code is
 * handled. The first test reaches the scanner, feeds it one code it must reject and one it must
 * pass on, then opens the search screen with the scanner's intent and polls until the lookup's
 * failure message appears. The second test opens the search screen with a hand-built bundle and
 * plays the camera SDK's connected callback by reflection. It then reads thread stacks to see the
 * online polling start, and stop again once the screens close.
 */
package com.syvovio.ipp.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.connect.ysconnect.SeriesNumSearchActivity;
import com.syvovio.ipp.zxing.client.android.CaptureActivity;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDKListener;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** A camera is looked up by the serial number on its code; the camera cloud (a stand-in) finds none. */
@RunWith(RobolectricTestRunner.class)
public class SeriesNumSearchTest {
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


    @Test
    public void scannedSerialIsLookedUpAndAMissingCameraIsReported() throws Exception {
        // add, the camera tile, its guide, the home Wi-Fi and its password: the scanner
        WifiSettingsTest.homeWifi();
        DeviceTypeChooseActivity add = AddDeviceGuideTest.addDevice(HomeSteps.owner());
        AddDeviceGuideTest.tapItem(add, R.id.rv_choose_type, 2);
        ConnectGuideActivity2 guide = UserSteps.next(add, ConnectGuideActivity2.class);
        guide.onClikEvent("next");
        WifiChooseActivity wifi = UserSteps.next(guide, WifiChooseActivity.class);
        UserSteps.type(wifi, R.id.wifi_pwd_edit, "secret12");
        UserSteps.tap(wifi, R.id.wifi_click);
        CaptureActivity scanner = UserSteps.next(wifi, CaptureActivity.class);

        // A text that is not a camera code must leave the scanner open, start no screen and only
        // show the error toast.
        WifiSettingsTest.scanned(scanner, "not a camera code");
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertEquals(scanner.getString(R.string.camera_code_error), ShadowToast.getTextOfLatestToast());
        assertFalse(scanner.isFinishing());

        // Fields are split by carriage returns: the second field, C12345678, becomes the serial
        // and the third, ABCDEF, the verify code, while the SSID Home comes from homeWifi.
        WifiSettingsTest.scanned(scanner, "cam.example\rC12345678\rABCDEF\rCS-C6CN");
        Intent search = shadowOf(scanner).getNextStartedActivity();
        assertEquals(SeriesNumSearchActivity.class.getName(), search.getComponent().getClassName());
        Bundle bd = search.getBundleExtra("bd");
        assertEquals("C12345678", bd.getString("serial"));
        assertEquals("ABCDEF", bd.getString("verify"));
        assertEquals("Home", bd.getString("mSSID"));

        AddDeviceGuideTest.open(SeriesNumSearchActivity.class, search);
        String shown = null;
        // Polls at most 100 times with 20 ms sleeps, about two seconds. Sleeping lets the
        // request's worker thread run, idling the main looper delivers what it posted, and the
        // loop stops as soon as a toast starts with the failure text.
        for (int i = 0; i < 100 && (shown == null || !shown.startsWith("Request failed")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowToast.getTextOfLatestToast();
        }
        assertTrue(shown, shown.startsWith("Request failed"));
    }

    /** The camera took the network (its SDK says so), then the user leaves while the app waits for it online: the waiting ends. */
    @Test
    public void waitingForTheCameraEndsWithTheScreen() throws Exception {
        Bundle bd = new Bundle();
        bd.putString("serial", "C12345679");
        bd.putString("verify", "ABCDEF");
        bd.putString(SeriesNumSearchActivity.BUNDLE_TYPE, "CS-C6CN");
        SeriesNumSearchActivity search = UserSteps.open(SeriesNumSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeriesNumSearchActivity.class).putExtra("bd", bd));
        // The private callback field is read by reflection so the test can make the call the SDK
        // would make, for the same serial as the bundle.
        Field sdk = SeriesNumSearchActivity.class.getDeclaredField("mEZStartConfigWifiCallback");
        sdk.setAccessible(true);
        ((EZOpenSDKListener.EZStartConfigWifiCallback) sdk.get(search))
                .onStartConfigWifiCallback("C12345679", EZConstants.EZWifiConfigStatus.DEVICE_WIFI_CONNECTED);
        // Passes once some thread is seen inside the online polling.
        assertNotNull(UserSteps.waitFor(SeriesNumSearchTest::waiting));
        UserSteps.closeScreens();
        // After the screens close, the polling must leave every thread's stack.
        assertNotNull(UserSteps.waitFor(() -> !waiting()));
    }

    /**
     * Scans every live thread's stack for a frame of checkDeviceOnlineStatusCyclically; renaming
     * that method makes the first wait in the test above fail.
     */
    private static boolean waiting() {
        for (StackTraceElement[] frames : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : frames) {
                if (frame.getMethodName().equals("checkDeviceOnlineStatusCyclically")) return true;
            }
        }
        return false;
    }
}
