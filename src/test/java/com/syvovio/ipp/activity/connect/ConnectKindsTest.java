package com.syvovio.ipp.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ListView;

import com.syvovio.fastconnect.MulticastSend;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.connect.ysconnect.SeriesNumSearchActivity;
import com.syvovio.ipp.activity.esptouch.EsptouchTask;
import com.syvovio.ipp.activity.eyecat.CatEyeActivity;
import com.syvovio.ipp.activity.fridge.softap.IppDeviceOnlineListener;
import com.syvovio.chmobile.activity.CHBaseActivity;
import com.syvovio.ipp.activity.cmm.MusicBoxActivity;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.suit.LinkerHomeActivity;
import com.syvovio.ipp.mqttmanager.MQTTManager;
import com.syvovio.ipp.zxing.client.android.CaptureActivity;
import com.videogo.openapi.EZOpenSDK;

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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Each kind's tile on the add-device screen (opened from the home screen's add button) leads, as
 * the screens themselves dispatch it, through its guide, the Wi-Fi choice and the scanned code to
 * the connect screen of that kind, which starts sending the network.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectKindsTest {

    @BeforeClass
    public static void signUp() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stop() {
        UserSteps.stopCloud();
    }

    static final String WHITE = "0A1B2C3D4E5F607182930AB";
    static final String CAMERA = "cam.example\rC12345678\rABCDEF\rCS-C6CN";

    /** list, tile, sub-list row (-1: none), code scanned (null: no scan), connect screen. */
    static final Object[][] KINDS = {
        {R.id.rv_choose_type, 0, -1, "SN0100", ConnectLinkerActivity.class},
        {R.id.rv_choose_type, 2, -1, CAMERA, SeriesNumSearchActivity.class},
        {R.id.rv_choose_type2, 0, -1, WHITE + "1", ConnectRefrigeratorActivity.class},
        {R.id.rv_choose_type2, 1, -1, WHITE + "2", ConnectAirConditionerActivity.class},
        {R.id.rv_choose_type2, 2, -1, WHITE + "3", ConnectAirCleanerActivity.class},
        {R.id.rv_choose_type2, 3, -1, WHITE + "4", ConnectSmokeStoveActivity.class},
        {R.id.rv_choose_type2, 4, -1, WHITE + "5", ConnectHeatWaterActivity.class},
        {R.id.rv_choose_type2, 5, -1, null, XfjConnectActivity.class},
        {R.id.rv_choose_type2, 6, -1, WHITE + "6", ConnectActivity.class},
        {R.id.rv_choose_type3, 7, -1, null, ConnectXddActivity.class},
        {R.id.rv_choose_type3, 10, -1, null, ConnectGasSensorActivity.class},
    };

    @Test
    public void eachKindReachesItsConnectScreen() throws Exception {
        lightSocket = new DatagramSocket(null);
        lightSocket.setReuseAddress(true);
        lightSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), EsptouchTask.TARGET_PORT));
        light.start();
        MainCompatActivity home = UserSteps.register("13800000031", "secret1", "Kinds");
        WifiSettingsTest.homeWifi();
        DeviceTypeChooseActivity choose = AddDeviceGuideTest.addDevice(home);
        for (Object[] kind : KINDS) {
            Thread.sleep(850); // one tap per 800 ms
            AddDeviceGuideTest.tapItem(choose, (Integer) kind[0], (Integer) kind[1]);
            Activity from = choose;
            if ((Integer) kind[2] >= 0) {
                from = next(from, DeviceTypeChooseActivity2.class);
                ((ListView) from.findViewById(R.id.lv_types)).performItemClick(null, (Integer) kind[2], 0);
            }
            ConnectGuideActivity2 guide = next(from, ConnectGuideActivity2.class);
            Activity connect = throughGuide(guide, (String) kind[3], (Class<? extends Activity>) kind[4]);
            assertFalse(connect.isFinishing());
            if (connect instanceof UdpHelperW.IConfigObser || connect instanceof UdpHelperAC.IConfigObser) {
                // the network, sent to the appliance's 239.x.x.x groups, reaches this machine (the build's cloud.host)
                try (DatagramSocket appliance = new DatagramSocket(new InetSocketAddress("127.0.0.1", 38000))) {
                    appliance.setSoTimeout(5000);
                    appliance.receive(new DatagramPacket(new byte[64], 64));
                }
            }
            leave(connect);
            leaveKind(); // the user leaves the kind's screens before adding the next kind
            assertTrue(connect.getClass().getName(), searchEnded());
        }
        // the user's fridge, off its network since it was bound: its row in the device list offers
        // to reconnect its Wi-Fi, which sets it up again without binding (DeviceInfoSkip)
        choose.finish();
        UserSteps.comeBack(home);
        UserSteps.cloud().appliance(WHITE + "7", "FRIDGE", false);
        HomeSteps.holds(WHITE + "7");
        HomeSteps.tapDevice(home, WHITE + "7");
        Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
        HomeSteps.tap(offline.findViewById(R.id.reset_device));
        ConnectWhiteActivity white = (ConnectWhiteActivity) throughGuide(next(home, ConnectGuideActivity2.class),
                null, ConnectWhiteActivity.class);
        assertEquals(WHITE + "7", white.getIntent().getStringExtra("sn"));
    }

    /**
     * The cat eyes (old: sub-row 0, new: sub-row 1 of the cat eye tile): once the cat eye is on the
     * network its connect screen binds it, the finish screen's confirm lists it, and the list opens
     * its own screen.
     */
    @Test
    public void catEyesAreAddedAndListed() throws Exception {
        MainCompatActivity home = UserSteps.register("13800000033", "secret1", "Eyes");
        WifiSettingsTest.homeWifi();
        EZOpenSDK.getInstance().setAccessToken("ez-key"); // the login hands the camera cloud's key to its SDK (event 30019)
        Class<?>[] screens = {ConnectEyeCatActivity.class, ConnectEyeNewCatActivity.class};
        for (int row = 0; row < 2; row++) {
            String serial = "E3300000" + row;
            DeviceTypeChooseActivity choose = AddDeviceGuideTest.addDevice(home);
            AddDeviceGuideTest.tapItem(choose, R.id.rv_choose_type, 4);
            Activity eyes = next(choose, DeviceTypeChooseActivity2.class);
            ((ListView) eyes.findViewById(R.id.lv_types)).performItemClick(null, row, 0);
            Activity connect = throughGuide(next(eyes, ConnectGuideActivity2.class),
                    "cam.example\r" + serial + "\rABCDEF\rCS-DP1", (Class<? extends Activity>) screens[row]);
            // the user enters the Wi-Fi on the cat eye's own screen
            UserSteps.cloud().cameras.joinWifi(serial, "SMH01_YSCATEYE");
            ConfigerWiFiDoneActivity done = next(connect, ConfigerWiFiDoneActivity.class);
            UserSteps.tap(done, R.id.tv_confirm);
            assertNotNull(UserSteps.waitFor(() -> HomeSteps.device(serial)));
            leaveKind();
            // back on the home screen, the list's tap opens the cat eye's own screen
            UserSteps.comeBack(home);
            HomeSteps.open(home, HomeSteps.device(serial).getComDeviceName(), CatEyeActivity.class).finish();
        }
    }

    /** The hub's tile: its guide, the Wi-Fi and its scanned code; once the hub is on the network it is bound, confirmed and listed. */
    @Test
    public void aHubIsAddedAndListed() throws Exception {
        MainCompatActivity home = HomeSteps.owner();
        WifiSettingsTest.homeWifi();
        EZOpenSDK.getInstance().setAccessToken("ez-key");
        DeviceTypeChooseActivity choose = AddDeviceGuideTest.addDevice(home);
        AddDeviceGuideTest.tapItem(choose, R.id.rv_choose_type, 7);
        Activity connect = throughGuide(next(choose, ConnectGuideActivity2.class), "cam.example\rH33000001\rABCDEF\rCS-W2", ConnectYsCameraActivity.class);
        UserSteps.cloud().cameras.joinWifi("H33000001", "SMH01_YSGATEWAY");
        ConfigerWiFiDoneActivity done = next(connect, ConfigerWiFiDoneActivity.class);
        assertEquals("Type_ysHub", done.getIntent().getStringExtra("deviceType"));
        UserSteps.tap(done, R.id.tv_confirm);
        assertNotNull(UserSteps.waitFor(() -> HomeSteps.device("H33000001")));
    }

    /**
     * A music box powered on near the user's linker joins only while the linker admits one (its
     * screen opened the network): before, the search behind the linker ends with none; after, the
     * found box is named, listed and opened as its row does.
     */
    @Test
    public void aMusicBoxJoinsBehindTheLinkerWhileItAdmitsOne() throws Exception {
        HomeSteps.pushServiceBinds();
        MainCompatActivity home = HomeSteps.owner("GW0008", "SLIFE_GW0001-7406593c56", "Linker");
        assertFalse(UserSteps.cloud().devices().powerOnNear("GW0008", "MB0001", "SLIFE_VBOX01-CyFHP2grTr "));
        ConnectSlaveActivity search = musicBoxSearch(home);
        assertNotNull(UserSteps.waitFor(() -> search.findViewById(R.id.search_device_again).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_no_linker).getVisibility());
        assertEquals(null, shadowOf(search).getNextStartedActivity());

        LinkerHomeActivity linker = HomeSteps.open(home, "Linker", LinkerHomeActivity.class);
        Field page = CHBaseActivity.class.getDeclaredField("webView");
        page.setAccessible(true);
        assertNotNull(UserSteps.waitFor(() -> MQTTManager.getInstance().isConnected()));
        linker.onClikEvent("{\"action\":\"zuwang\"}");
        assertNotNull(UserSteps.waitFor(() -> "javascript:(updateUI(true))".equals(shadowOf((WebView) page.get(linker)).getLastLoadedUrl())));
        assertTrue(UserSteps.cloud().devices().powerOnNear("GW0008", "MB0001", "SLIFE_VBOX01-CyFHP2grTr "));
        SlaveRenameActivity rename = UserSteps.next(musicBoxSearch(home), SlaveRenameActivity.class);
        String name = ((ListView) rename.findViewById(R.id.slave_rename_listview)).getAdapter().getView(0, null, null)
                .<TextView>findViewById(R.id.device_nickname).getText().toString();
        assertEquals(home.getString(R.string.music_box).replace(" ", "") + "001", name); // the name field keeps letters and digits
        UserSteps.tap(rename, R.id.device_rename_btn);
        assertNotNull(UserSteps.waitFor(() -> HomeSteps.device("MB0001") != null && name.equals(HomeSteps.device("MB0001").getComDeviceName())));
        UserSteps.comeBack(home);
        HomeSteps.open(home, name, MusicBoxActivity.class);
    }

    /** The music box's tile, its guide's start: the search behind the user's linkers. */
    private ConnectSlaveActivity musicBoxSearch(MainCompatActivity home) throws Exception {
        DeviceTypeChooseActivity choose = AddDeviceGuideTest.addDevice(home);
        AddDeviceGuideTest.tapItem(choose, R.id.rv_choose_type3, 2);
        ConnectGuideActivity2 guide = UserSteps.next(choose, ConnectGuideActivity2.class);
        guide.onClikEvent("next");
        return UserSteps.next(guide, ConnectSlaveActivity.class);
    }

    /** The user leaves a connect screen as it offers: back, and "exit" when it asks (its search ends). */
    static void leave(Activity connect) {
        Dialog before = ShadowDialog.getLatestDialog();
        connect.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        connect.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog asked = ShadowDialog.getLatestDialog();
        if (asked != before && asked.isShowing()) {
            assertFalse(connect.isFinishing()); // the screen waits for the user's answer
            asked.findViewById(R.id.leftButton).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The ceiling light answers each Esptouch settings packet it hears, as the infrared hub does, until the test ends. */
    private DatagramSocket lightSocket;
    private final Thread light = new Thread(() -> {
        try (DatagramSocket device = lightSocket) {
            while (true) {
                DatagramPacket settings = new DatagramPacket(new byte[64], 64);
                device.receive(settings);
                byte[] found = {(byte) 12, 0x18, (byte) 0xfe, 0x34, 0x04, 0x05, 0x06, 127, 0, 0, 1};
                device.send(new DatagramPacket(found, found.length, settings.getAddress(), EsptouchTask.LISTEN_PORT));
            }
        } catch (IOException e) {
            // the socket is closed as the test ends
        }
    });

    /** The guide's start, the Wi-Fi and its password, and the scanned code (if any) open the connect screen. */
    private Activity throughGuide(ConnectGuideActivity2 guide, String code, Class<? extends Activity> connect) throws Exception {
        guide.onClikEvent("next");
        WifiChooseActivity wifi = next(guide, WifiChooseActivity.class);
        UserSteps.type(wifi, R.id.wifi_pwd_edit, "secret12");
        UserSteps.tap(wifi, R.id.wifi_click);
        Activity from = wifi;
        if (code != null) {
            from = next(wifi, CaptureActivity.class);
            WifiSettingsTest.scanned((CaptureActivity) from, code);
        }
        return next(from, connect);
    }

    /** Whether, within 20 s, no connect screen's UDP search or sending of the network runs. */
    static boolean searchEnded() throws Exception {
        return UserSteps.waitFor(() -> {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().matches("com\\.syvovio\\.(ipp\\.activity\\.(connect\\.(FindDevice|UdpHelper)|esptouch\\.)|fastconnect\\.).*")) {
                        return false;
                    }
                }
            }
            return true;
        }) != null;
    }

    @After
    public void closeScreens() throws Exception {
        // a test stopped half-way leaves a connect screen's UDP search (8810) running on: it ends here
        for (ActivityController<?> screen : kindScreens) {
            for (Field field : screen.get().getClass().getDeclaredFields()) {
                field.setAccessible(true);
                Object search = field.get(screen.get());
                if (search instanceof FindDevice) {
                    ((FindDevice) search).threadEnd();
                } else if (search instanceof MulticastSend) {
                    ((MulticastSend) search).MulticastThreadEnd();
                }
            }
        }
        leaveKind();
        UserSteps.closeScreens();
        EZOpenSDK.getInstance().setAccessToken(null);
        if (lightSocket != null) {
            lightSocket.close();
        }
        light.join(1000);
    }

    private void leaveKind() {
        for (int i = kindScreens.size() - 1; i >= 0; i--) {
            kindScreens.get(i).pause().stop().destroy();
        }
        kindScreens.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private final List<ActivityController<?>> kindScreens = new ArrayList<>();

    private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        ActivityController<T> screen = Robolectric.buildActivity(type, UserSteps.opens(from, type));
        kindScreens.add(screen);
        return screen.setup().get();
    }

    /** An air cleaner that took the network (its answer reaches the screen) is bound to the user, then named. */
    @Test
    public void anAirCleanerOnTheNetworkIsBoundThenNamed() throws Exception {
        HomeSteps.owner();
        ConnectAirCleanerActivity cleaner = UserSteps.open(ConnectAirCleanerActivity.class, connectIntent(ConnectAirCleanerActivity.class));
        cleaner.success();
        UserSteps.opens(cleaner, ConnectRenameActivity.class);
    }

    /** Wi-Fi off while a connect screen looks for the appliance's own network: the screen says so. */
    @Test
    public void wifiOffWhileSearchingIsShown() throws Exception {
        WifiSettingsTest.homeWifi();
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        for (Class<? extends Activity> kind : Arrays.asList(ConnectHeatWaterActivity.class, ConnectSmokeStoveActivity.class, ConnectActivity.class)) {
            ShadowToast.reset();
            String closed = UserSteps.open(kind, connectIntent(kind)).getString(R.string.wifi_closed);
            assertNotNull(kind.getName(), UserSteps.waitFor(() -> ShadowToast.showedToast(closed)));
            UserSteps.closeScreens(); // its search ends, and says no more
        }
    }

    /** The phone is on the water heater's (or smoke stove's) own network, but the home network can't be handed to it: the search ends as failed. */
    @Test
    public void aHeaterThatTakesNoNetworkEndsTheSearch() throws Exception {
        WifiSettingsTest.homeWifi();
        for (Class<? extends Activity> kind : Arrays.asList(ConnectHeatWaterActivity.class, ConnectSmokeStoveActivity.class)) {
            Activity heater = UserSteps.open(kind, connectIntent(kind));
            WifiInfo ap = ShadowWifiInfo.newInstance();
            shadowOf(ap).setSSID(WHITE + "8");
            shadowOf((WifiManager) heater.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(ap);
            heater.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
            shadowOf(Looper.getMainLooper()).idle();
            Field online = kind.getDeclaredField("ippOnlineListener");
            online.setAccessible(true);
            ((IppDeviceOnlineListener) online.get(heater)).onDeviceOnLine("5", WHITE + "8"); // a device the local service doesn't hold
            assertNotNull(kind.getName(), UserSteps.waitFor(() -> heater.findViewById(R.id.search_device_again).getVisibility() == View.VISIBLE));
            UserSteps.closeScreens();
        }
    }

    private static Intent connectIntent(Class<? extends Activity> kind) {
        return new Intent(RuntimeEnvironment.getApplication(), kind).putExtra("sn", WHITE + "8")
                .putExtra("SSID", "Home").putExtra("PWD", "secret12").putExtra("MODEPWD", 3);
    }

    /** A music box that powers on while the search behind the admitting linker runs is found by a later pass. */
    @Test
    public void aMusicBoxPoweredOnDuringTheSearchIsFound() throws Exception {
        HomeSteps.pushServiceBinds();
        MainCompatActivity home = HomeSteps.owner("GW0012", "SLIFE_GW0001-7406593c56", "Linker");
        LinkerHomeActivity linker = HomeSteps.open(home, "Linker", LinkerHomeActivity.class);
        Field page = CHBaseActivity.class.getDeclaredField("webView");
        page.setAccessible(true);
        assertNotNull(UserSteps.waitFor(() -> MQTTManager.getInstance().isConnected()));
        linker.onClikEvent("{\"action\":\"zuwang\"}");
        assertNotNull(UserSteps.waitFor(() -> "javascript:(updateUI(true))".equals(shadowOf((WebView) page.get(linker)).getLastLoadedUrl())));
        ConnectSlaveActivity search = musicBoxSearch(home);
        for (int i = 0; i < 15; i++) { // the search's first pass finds nothing
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(UserSteps.cloud().devices().powerOnNear("GW0012", "MB0012", "SLIFE_VBOX01-CyFHP2grTr "));
        UserSteps.next(search, SlaveRenameActivity.class);
    }

    /** Off the network, the back button still leaves the screen that names the found devices. */
    @Test
    public void renameScreenIsLeftOffTheNetwork() throws Exception {
        RenameDeviceInfo box = new RenameDeviceInfo();
        box.setId("MB0002");
        box.setName("Box002");
        box.setType("SLIFE_VBOX01-CyFHP2grTr ");
        ArrayList<RenameDeviceInfo> found = new ArrayList<>();
        found.add(box);
        SlaveRenameActivity rename = UserSteps.open(SlaveRenameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SlaveRenameActivity.class).putExtra("deviceId", found));
        shadowOf((ConnectivityManager) rename.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        UserSteps.tap(rename, R.id.back);
        assertTrue(rename.isFinishing());
    }
}
