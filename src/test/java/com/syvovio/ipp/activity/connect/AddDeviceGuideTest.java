package com.syvovio.ipp.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvovio.chmobile.activity.CHBaseActivity;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp2.device.manager.IPPDevice;
import com.syvovio.ipp.zxing.client.android.CaptureActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** Adding a device: the chosen tile opens its guide, and the guide's start opens the next step for that type. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceGuideTest {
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


    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return UserSteps.open(type, intent);
    }

    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    public static void tapItem(Activity screen, int listId, int position) {
        RecyclerView list = screen.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_type_rl_root).performClick();
    }

    /** The home screen's smart page, its add button: the add-device screen. */
    public static DeviceTypeChooseActivity addDevice(MainCompatActivity home) throws Exception {
        ((RadioButton) home.findViewById(R.id.main_tab_smart)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        UserSteps.tap(home, R.id.smart_toolbar_add);
        return UserSteps.next(home, DeviceTypeChooseActivity.class);
    }

    /** The add-device screen's tile, then the row of its list of kinds: the screen that the row opens. */
    public static <T extends Activity> T row(MainCompatActivity home, int listId, int tile, int row, Class<T> type) throws Exception {
        DeviceTypeChooseActivity choose = addDevice(home);
        tapItem(choose, listId, tile);
        Activity kinds = UserSteps.next(choose, DeviceTypeChooseActivity2.class);
        ((ListView) kinds.findViewById(R.id.lv_types)).performItemClick(null, row, 0);
        return UserSteps.next(kinds, type);
    }

    @Test
    public void cameraTileLeadsThroughItsGuideToTheWifiChoice() throws Exception {
        DeviceTypeChooseActivity choose = addDevice(HomeSteps.owner());
        tapItem(choose, R.id.rv_choose_type, 2);
        ConnectGuideActivity2 guideScreen = UserSteps.next(choose, ConnectGuideActivity2.class);
        assertEquals("Type_ysCamera", guideScreen.getIntent().getStringExtra("AddType"));
        guideScreen.onClikEvent("next"); // the guide page's start button
        Intent wifi = next(guideScreen);
        assertEquals(WifiChooseActivity.class.getName(), wifi.getComponent().getClassName());
        assertEquals("Type_ysCamera", wifi.getStringExtra("AddType"));
        assertTrue(wifi.getBooleanExtra("needBind", false));
    }

    /** The music box tile's guide scans the box's code; the box is bound and named. One that another account holds is refused, and the failed bind's report binds nothing. */
    @Test
    public void musicBoxTileBindsTheBoxOfTheScannedCode() throws Exception {
        HomeSteps.owner("MB0009", "SLIFE_VBOX01-CyFHP2grTr ", "Theirs");
        MainCompatActivity home = HomeSteps.owner();
        ConnectMusicBoxActivity refused = musicBoxScanned(home, "MB0009");
        UserSteps.sees(home.getString(R.string.bind_failed));
        assertEquals(View.VISIBLE, refused.findViewById(R.id.search_device_again).getVisibility());
        UserSteps.tap(refused, R.id.back);
        UserSteps.finishedScreensGone();

        ConnectMusicBoxActivity bound = musicBoxScanned(home, "sn=MB0010&v=1");
        ConnectRenameActivity rename = UserSteps.next(bound, ConnectRenameActivity.class);
        assertEquals("MB0010", rename.getIntent().getBundleExtra("Bundle").getString("deviceId"));
        // the user's devices at the device cloud: the bound box, not the refused one
        List<IPPDevice> devices = DevUsrUnit.getInstance().getBindDeviceList("0", "");
        assertEquals(1, devices.size());
        assertEquals("MB0010", devices.get(0).getDeviceid());
    }

    private static ConnectMusicBoxActivity musicBoxScanned(MainCompatActivity home, String code) throws Exception {
        DeviceTypeChooseActivity choose = addDevice(home);
        tapItem(choose, R.id.rv_choose_type, 6);
        ConnectGuideActivity2 guide = UserSteps.next(choose, ConnectGuideActivity2.class);
        guide.onClikEvent("next");
        CaptureActivity scanner = UserSteps.next(guide, CaptureActivity.class);
        WifiSettingsTest.scanned(scanner, code);
        return UserSteps.next(scanner, ConnectMusicBoxActivity.class);
    }

    /** The air box tile's guide starts the air box's own guide: its first step shows the second, which looks for the box behind the linker. */
    @Test
    public void airBoxGuideTakesTwoStepsToTheSearchBehindTheLinker() throws Exception {
        DeviceTypeChooseActivity choose = addDevice(HomeSteps.owner("GW0010", "SLIFE_GW0001-7406593c56", "Linker"));
        tapItem(choose, R.id.rv_choose_type3, 4);
        ConnectGuideActivity2 guide = UserSteps.next(choose, ConnectGuideActivity2.class);
        guide.onClikEvent("next");
        ConnectAirboxGuideActivity airBox = UserSteps.next(guide, ConnectAirboxGuideActivity.class);
        UserSteps.tap(airBox, R.id.search_device_again);
        assertEquals(airBox.getString(R.string.add_airbox), ((TextView) airBox.findViewById(R.id.search_device_again)).getText().toString());
        assertNull(next(airBox));
        UserSteps.tap(airBox, R.id.search_device_again);
        ConnectSlaveActivity search = UserSteps.next(airBox, ConnectSlaveActivity.class);
        assertEquals("CHW01_SENSOR-kP2NEemtOx", search.getIntent().getStringExtra("AddType"));
    }

    /** A light's row (behind the light tile) looks for it behind the user's linker, as the guide's start does for the sub-devices. */
    @Test
    public void lightRowLooksForTheLightBehindTheLinker() throws Exception {
        MainCompatActivity home = HomeSteps.owner("GW0009", "SLIFE_GW0001-7406593c56", "Linker");
        ConnectGuideActivity2 guide = row(home, R.id.rv_choose_type3, 1, 0, ConnectGuideActivity2.class);
        guide.onClikEvent("next");
        ConnectSlaveActivity search = UserSteps.next(guide, ConnectSlaveActivity.class);
        assertEquals("SMH01_LPLT01-W8xbVe1obB", search.getIntent().getStringExtra("AddType"));
    }

    /** A voice box of a scanned code is bound once its page is up; its naming screen offers a voice box's name. */
    @Test
    public void scannedVoiceBoxIsBoundAndOfferedAVoiceBoxName() throws Exception {
        HomeSteps.owner();
        ConnectVoiceBoxActivity bind = open(ConnectVoiceBoxActivity.class, new Intent().putExtra("sn", "VB0012"));
        Field field = CHBaseActivity.class.getDeclaredField("webView");
        field.setAccessible(true);
        WebView page = (WebView) field.get(bind);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        ConnectRenameActivity rename = UserSteps.next(bind, ConnectRenameActivity.class);
        assertEquals(rename.getString(R.string.voice_box_prefix) + "012", ((TextView) rename.findViewById(R.id.device_nickname)).getText().toString());
    }
}
