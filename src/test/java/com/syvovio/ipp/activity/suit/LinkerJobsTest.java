package com.syvovio.ipp.activity.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.SignedIn;
import com.syvovio.ipp.activity.main.HomeSteps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The linker (alarm gateway) from its row in the device list: its home page, settings and firmware update. */
@RunWith(RobolectricTestRunner.class)
public class LinkerJobsTest extends SignedIn {
    private static final String LINKER = "SLIFE_GW0001-7406593c56";

    /**
     * The linker's home page switches its voice alarm, stops it and opens its network; its
     * settings offer no update, rename the kit, then take a newer firmware once one is published;
     * while the linker updates, its row in the list opens nothing.
     */
    @Test
    public void linkerHomeSettingsAndFirmwareUpdate() throws Exception {
        LinkerHomeActivity linker = fromList("Linker", LinkerHomeActivity.class, "G1", LINKER, "Linker");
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

        settings.onClikEvent("{\"activity\":\"SuitChangeName\",\"oriname\":\"Kit\"}");
        SuitChangeGatewayNameActivity rename = next(settings, SuitChangeGatewayNameActivity.class);
        pageLoaded(rename);
        assertTrue(lastJs(rename).endsWith("'Kit');"));
        rename.onClikEvent("{\"eventType\":\"changGatewayName\",\"suitName\":\"Hub\",\"nametype\":\"gatewayName\"}");
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()); // no request, so nothing to wait for
        rename.onClikEvent("{\"eventType\":\"changGatewayName\",\"suitName\":\"\",\"nametype\":\"suitName\"}");
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        rename.onClikEvent("{\"eventType\":\"changGatewayName\",\"suitName\":\"Home kit\",\"nametype\":\"suitName\"}");
        await(rename::isFinishing);

        cloud.publishFirmware("IPP_Firmware_Update", "2.0.0");
        comeBack(settings); // it asks for the linker's firmware again
        await(() -> lastJs(settings).contains("2.0.0"));
        settings.onClikEvent("{\"activity\":\"update\"}");
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.update_main_window_main_tvSure).performClick();
        await(() -> settings.getString(R.string.send_update_success).equals(ShadowToast.getTextOfLatestToast()));

        settings.finish();
        linker.finish();
        comeBack(home); // its smart page fetches the device list again
        await(() -> HomeSteps.device("G1") != null && HomeSteps.device("G1").getUpdate() == 1);
        settle(); // the smart page takes the new list into its rows (the list above had it first)
        HomeSteps.tapDevice(home, "Linker");
        assertEquals(home.getString(R.string.has_linker_update_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
