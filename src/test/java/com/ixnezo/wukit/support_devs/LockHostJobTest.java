package com.ixnezo.wukit.support_devs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ixnezo.wukit.kits.KitClibService;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.connect.ConnectGuideActivity2;
import com.syvovio.ipp.activity.connect.ConnectRenameActivity;
import com.syvovio.ipp.activity.connect.WifiChooseActivity;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.htlock.HtDetailActivity;
import com.syvovio.ipp.activity.htlock.SmartConfigActivity;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.ActivityStack;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

/**
 * A lock host set up from the app: its gateway takes the home Wi-Fi by the kit's smart config,
 * the lock that pairs with it is named, shows in the device list and opens from there.
 */
@RunWith(RobolectricTestRunner.class)
public class LockHostJobTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        UserSteps.stopCloud();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
    }

    /** The phone is on the home Wi-Fi (WPA2) of this frequency (MHz). */
    private static void homeWifi(Context app, int frequency) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult home = ShadowScanResult.newInstance("Home", "aa:bb:cc:dd:ee:ff", "[WPA2-PSK-CCMP][ESS]", -40, frequency);
        shadowOf(wifi).setScanResults(Collections.singletonList(home));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** A tap on a row of the device list (its sliding row takes the touch). */
    private static void tapRow(View row) {
        View sliding = row.findViewById(R.id.device_item_sliding);
        long now = SystemClock.uptimeMillis();
        sliding.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        sliding.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Android runs the kit's service that the Application started. */
    @Before
    public void kitRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the library's install id, which KitClibService reads at start
        FileOutputStream uuid = new FileOutputStream(new File(app.getFilesDir(), "ihome_p_uuid.txt"));
        uuid.write("test-install".getBytes("utf-8"));
        uuid.close();
        Intent kitService = null;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (KitClibService.class.getName().equals(started.getComponent().getClassName())) {
                kitService = started;
            }
        }
        assertNotNull(kitService);
        Robolectric.buildService(KitClibService.class, kitService).create().startCommand(0, 1);
    }

    /**
     * Signed in, the host's guide (its case "Type_htHost"; no tile of the device types lists carries
     * it) opened from the home screen; its start, the Wi-Fi and its password open the smart config.
     */
    private static SmartConfigActivity configFromHome() throws Exception {
        MainCompatActivity home = HomeSteps.owner();
        ConnectGuideActivity2 guide = UserSteps.open(ConnectGuideActivity2.class,
                new Intent(home, ConnectGuideActivity2.class).putExtra("AddType", "Type_htHost").putExtra("needBind", true));
        guide.onClikEvent("next"); // the guide page's start
        WifiChooseActivity wifi = UserSteps.next(guide, WifiChooseActivity.class);
        UserSteps.type(wifi, R.id.wifi_pwd_edit, "secret12");
        UserSteps.tap(wifi, R.id.wifi_click);
        return UserSteps.next(wifi, SmartConfigActivity.class);
    }

    @Test
    public void gatewaySetUpFromTheAppBringsItsLockIntoTheListAndTheLockOpens() throws Exception {
        homeWifi(RuntimeEnvironment.getApplication(), 2412);
        SmartConfigActivity config = configFromHome();
        // the kit gives the phone 10 s back on the Wi-Fi before it sends the network
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        ConnectGuideActivity2 lockGuide = UserSteps.next(config, ConnectGuideActivity2.class);
        ConnectRenameActivity rename = UserSteps.next(lockGuide, ConnectRenameActivity.class);
        UserSteps.type(rename, R.id.device_nickname, "Porch");
        UserSteps.tap(rename, R.id.device_rename_btn);
        MainCompatActivity home = UserSteps.next(rename, MainCompatActivity.class);

        // the group pages of the device list (the lock is in the page of devices in no group)
        ViewPager groups = home.findViewById(R.id.device_vp_group);
        View row = UserSteps.waitFor(() -> {
            for (int page = 0; page < groups.getChildCount(); page++) {
                RecyclerView list = (RecyclerView) groups.getChildAt(page);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView name = list.getChildAt(i).findViewById(R.id.device_item_tv_name);
                    if (name != null && "Porch".equals(name.getText().toString())) {
                        return list.getChildAt(i);
                    }
                }
            }
            return null;
        });
        assertNotNull(row);
        tapRow(row);
        HtDetailActivity detail = UserSteps.next(home, HtDetailActivity.class);
        UserSteps.tap(detail, R.id.ht_lock_bt);
        assertEquals(detail.getString(R.string.htl_state_open), ((TextView) detail.findViewById(R.id.ht_check_state)).getText().toString());

        // the lock leaves the gateway and the list again, so later tests find the kit as it was
        AllKit kit = AllKit.getInstance();
        for (int handle : kit.getAllDevHandles()) {
            if (kit.isSlave(handle) && "Porch".equals(kit.rfHtlGetInfo(handle).commonInfo.name)) {
                DeviceController.getInstance().removeNativeData(String.valueOf(kit.getSn(handle)));
                kit.rfgwUnbindSlave(kit.rfGetMasterHandle(handle), new int[] {handle});
            }
        }
    }

    @Test
    public void gatewayOnA5GHzNetworkFailsAndReAddGoesBackToTheGuide() throws Exception {
        // a 5 GHz network whose name doesn't say so passes the Wi-Fi choice; the kit refuses it
        homeWifi(RuntimeEnvironment.getApplication(), 5180);
        SmartConfigActivity config = configFromHome();
        UserSteps.sees(config.getString(R.string.smart_lock_config_failed));
        assertEquals(View.GONE, config.findViewById(R.id.bind_layout).getVisibility());
        assertEquals(View.VISIBLE, config.findViewById(R.id.ll_no_linker).getVisibility());
        assertEquals(config.getString(R.string.no_device_details), ((TextView) config.findViewById(R.id.tv_nodevice_details)).getText().toString());
        TextView reAdd = config.findViewById(R.id.search_device_again);
        assertEquals(config.getString(R.string.re_add), reAdd.getText().toString());
        UserSteps.tap(config, R.id.search_device_again);
        assertTrue(config.isFinishing());
        assertEquals(ConnectGuideActivity2.class, ActivityStack.getInstance().currentActivity().getClass());
    }
}
