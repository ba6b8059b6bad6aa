package com.syvovio.ipp.activity.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.SignedIn;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.main.DeviceInfoSkip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The linker (alarm gateway) from the device list: its home page, settings and firmware update. */
@RunWith(RobolectricTestRunner.class)
public class LinkerJobsTest extends SignedIn {
    private static final String LINKER = "SLIFE_GW0001-7406593c56";

    @Test
    public void linkerHomeSwitchesTheVoiceAlarmStopsItAndOpensTheNetwork() throws Exception {
        ComDevice updating = device("G1", LINKER);
        updating.setUpdate(1);
        DeviceInfoSkip.getInstance().goDeviceDetail(home, updating);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(home.getString(R.string.has_linker_update_toast), ShadowToast.getTextOfLatestToast());

        LinkerHomeActivity linker = (LinkerHomeActivity) openFromList(device("G1", LINKER));
        pageLoaded(linker);
        await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // the switch's state came
        assertEquals("javascript:(init(1,true))", lastJs(linker));
        linker.onClikEvent("{\"action\":\"voiceAlarmSwitch\",\"onoff\":0}");
        await(() -> lastJs(linker).equals("javascript:(init(0,true))"));
        linker.onClikEvent("{\"action\":\"stop\"}");
        assertEquals(linker.getString(R.string.voice_switch_closed), ShadowToast.getTextOfLatestToast());
        linker.onClikEvent("{\"action\":\"voiceAlarmSwitch\",\"onoff\":1}");
        await(() -> lastJs(linker).equals("javascript:(init(1,true))"));
        linker.onClikEvent("{\"action\":\"zuwang\"}");
        await(() -> lastJs(linker).equals("javascript:(updateUI(true))"));

        linker.onClikEvent("{\"action\":\"setup\"}");
        LinkerSettingActivity settings = next(linker, LinkerSettingActivity.class);
        pageLoaded(settings);
        await(() -> lastJs(settings).startsWith("javascript:initialupdate("));
        settings.onClikEvent("{\"activity\":\"update\"}");
        assertEquals("无更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkerTakesANewerFirmwareFromItsSettings() throws Exception {
        bind("G1", LINKER);
        cloud.publishFirmware("IPP_Firmware_Update", "2.0.0");
        Activity settings = open(LinkerSettingActivity.class, new Intent().putExtra("data", device("G1", LINKER)));
        pageLoaded(settings);
        await(() -> lastJs(settings).contains("2.0.0"));
        ((LinkerSettingActivity) settings).onClikEvent("{\"activity\":\"update\"}");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.update_main_window_main_tvSure).performClick();
        await(() -> settings.getString(R.string.send_update_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
