/*
 * Covers the smart socket's set-up and control screens under Robolectric. The first test goes from
 * the instruction screen to Wi-Fi entry, where a first password is refused and a second is carried
 * on to the binding screen. With nothing answering, three minutes of main-looper time end on the
 * failure screen. The second test opens a socket already on the home list, switches it on, reopens
 * it to see the on state kept, and follows its settings button.
 */
package com.syvovio.ipp.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.hysmartsocket.hydetails.HySocketMainActivity;
import com.syvovio.ipp.activity.hysmartsocket.hydetails.setting.HySmartSocketSettingActivity;
import com.syvovio.ipp.activity.hysmartsocket.hybind.HyBindFailedActivity;
import com.syvovio.ipp.activity.hysmartsocket.hybind.HyBindingActivity;
import com.syvovio.ipp.activity.hysmartsocket.hybind.HyConfigInstructionActivity;
import com.syvovio.ipp.activity.hysmartsocket.hybind.HyWifiSetActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The smart socket: its guide, the Wi-Fi it is given, the three minutes after which a silent socket counts as failed; its switch. */
@RunWith(RobolectricTestRunner.class)
public class SmartSocketSetupTest {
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
    public void socketThatNeverAnswersEndsOnTheFailureScreen() throws Exception {
        WifiSettingsTest.homeWifi();
        // add, the socket tile, the smart socket's row
        HyConfigInstructionActivity guide = AddDeviceGuideTest.row(HomeSteps.owner(), R.id.rv_choose_type3, 3, 1, HyConfigInstructionActivity.class);
        guide.findViewById(R.id.hysmartsocket_config_instruction_next).performClick();
        Intent wifi = AddDeviceGuideTest.next(guide);
        assertEquals(HyWifiSetActivity.class.getName(), wifi.getComponent().getClassName());

        HyWifiSetActivity set = AddDeviceGuideTest.open(HyWifiSetActivity.class, wifi);
        ((EditText) set.findViewById(R.id.hy_wifiset_wifi_pwd_edit)).setText("short");
        set.findViewById(R.id.hy_wifiset_next).performClick();
        // With "short" typed, no next screen is started, so the helper yields null.
        assertEquals(null, AddDeviceGuideTest.next(set));
        // Advances the paused main looper one second, running whatever the refused tap posted,
        // before the second try.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) set.findViewById(R.id.hy_wifiset_wifi_pwd_edit)).setText("secret12");
        set.findViewById(R.id.hy_wifiset_next).performClick();
        Intent binding = AddDeviceGuideTest.next(set);
        assertEquals(HyBindingActivity.class.getName(), binding.getComponent().getClassName());
        // The accepted password reaches the binding screen inside the "bd" bundle under PWD.
        assertEquals("secret12", binding.getBundleExtra("bd").getString("PWD"));

        HyBindingActivity wait = AddDeviceGuideTest.open(HyBindingActivity.class, binding);
        // idleFor moves the looper's clock forward, so timers posted within three minutes fire at
        // once without real waiting; since no socket replies, the binding screen gives up and
        // opens the failure screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(HyBindFailedActivity.class.getName(), AddDeviceGuideTest.next(wait).getComponent().getClassName());
    }

    @Test
    public void socketIsSwitchedOnAndKeepsItsState() throws Exception {
        // the socket as its bind reports it (HyBindSucceedActivity's model), tapped in the home screen's list
        MainCompatActivity home = HomeSteps.owner("SK1", "SMH01_SOCK01-TMWO9aVy1C", "Desk");
        // HomeSteps.open finds the row by the name Desk given above.
        HySocketMainActivity main = HomeSteps.open(home, "Desk", HySocketMainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        TextView power = main.findViewById(R.id.hysocket_main_switch);
        // A fresh socket shows the off text before any tap.
        assertEquals(main.getString(R.string.hysocket_off), power.getText().toString());
        power.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.hysocket_on), power.getText().toString());

        // Leaving and reopening checks that the on state comes back in a new screen, not only in
        // the old screen's view.
        main.findViewById(R.id.hysocket_main_back).performClick();
        HySocketMainActivity again = HomeSteps.open(home, "Desk", HySocketMainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.hysocket_on), ((TextView) again.findViewById(R.id.hysocket_main_switch)).getText().toString());
        again.findViewById(R.id.hysocket_main_setting).performClick();
        assertEquals(HySmartSocketSettingActivity.class.getName(), AddDeviceGuideTest.next(again).getComponent().getClassName());
    }
}
