package com.syvovio.ipp.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.hysmartsocket.hybind.HyBindFailedActivity;
import com.syvovio.ipp.activity.hysmartsocket.hybind.HyBindingActivity;
import com.syvovio.ipp.activity.hysmartsocket.hybind.HyConfigInstructionActivity;
import com.syvovio.ipp.activity.hysmartsocket.hybind.HyWifiSetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The smart socket: its guide, the Wi-Fi it is given, and the three minutes after which a silent socket counts as failed. */
@RunWith(RobolectricTestRunner.class)
public class SmartSocketSetupTest {

    @Test
    public void socketThatNeverAnswersEndsOnTheFailureScreen() {
        WifiSettingsTest.homeWifi();
        HyConfigInstructionActivity guide = AddDeviceGuideTest.open(HyConfigInstructionActivity.class, new Intent());
        guide.findViewById(R.id.hysmartsocket_config_instruction_next).performClick();
        Intent wifi = AddDeviceGuideTest.next(guide);
        assertEquals(HyWifiSetActivity.class.getName(), wifi.getComponent().getClassName());

        HyWifiSetActivity set = AddDeviceGuideTest.open(HyWifiSetActivity.class, wifi);
        ((EditText) set.findViewById(R.id.hy_wifiset_wifi_pwd_edit)).setText("short");
        set.findViewById(R.id.hy_wifiset_next).performClick();
        assertEquals(null, AddDeviceGuideTest.next(set));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((EditText) set.findViewById(R.id.hy_wifiset_wifi_pwd_edit)).setText("secret12");
        set.findViewById(R.id.hy_wifiset_next).performClick();
        Intent binding = AddDeviceGuideTest.next(set);
        assertEquals(HyBindingActivity.class.getName(), binding.getComponent().getClassName());
        assertEquals("secret12", binding.getBundleExtra("bd").getString("PWD"));

        HyBindingActivity wait = AddDeviceGuideTest.open(HyBindingActivity.class, binding);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertEquals(HyBindFailedActivity.class.getName(), AddDeviceGuideTest.next(wait).getComponent().getClassName());
    }
}
