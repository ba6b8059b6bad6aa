package com.syvovio.ipp.activity.fzlock;

import static com.syvovio.ipp.activity.jsbridge.JsBridgeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.connect.AddDeviceGuideTest;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.fzlock.bind.BindFzDoorLockActivity;
import com.syvovio.ipp.activity.fzlock.bind.BindFzDoorLockFailedActivity;
import com.syvovio.ipp.activity.fzlock.bind.BindFzDoorLockSuccessActivity;
import com.syvovio.ipp.activity.fzlock.bind.BindFzHostActivity;
import com.syvovio.ipp.activity.fzlock.bind.FzLockHostConfigActivity;
import com.syvovio.ipp.activity.fzlock.history.FzLockHistoryRecordActivity;
import com.syvovio.ipp.activity.fzlock.history.RecordInfo;
import com.syvovio.ipp.activity.fzlock.setting.FzLockModifyNickNameActivity;
import com.syvovio.ipp.activity.fzlock.setting.FzLockSetActivity;
import com.syvovio.ipp.activity.jsbridge.JsBridgeTest;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.zxing.client.android.CaptureActivity;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;

/**
 * The door lock with a host (the hosts' stand-in on the broker), from the app's start: the login
 * takes the lock cloud's token too; a host bound to the account lists its locks on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FzHostTest {
    private static final String HOST_MODEL = "SMH01_DBELL1-kZMVHGVHaV";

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

    private static CloudStandIn cloud() {
        return UserSteps.cloud();
    }

    /** A new account, logged in from the app's start. */
    private static MainCompatActivity loggedIn() throws Exception {
        JsBridgeTest.bindPush();
        HomeSteps.owner();
        UserSteps.closeScreens();
        return HomeSteps.login(HomeSteps.phone());
    }

    /** The home screen's list, refreshed as a pull does, until it has this device or not. */
    private static void refreshed(String devid, boolean there) throws Exception {
        await(() -> {
            DeviceController.getInstance().getAllDevice(7021, HomeSteps.uid(), HomeSteps.token());
            Thread.sleep(100);
            return there == (HomeSteps.device(devid) != null);
        });
    }

    /** The host guide: add, the lock tile, the lock host's row. */
    private static FzLockHostConfigActivity hostConfig(MainCompatActivity home) throws Exception {
        return AddDeviceGuideTest.row(home, R.id.rv_choose_type, 3, 2, FzLockHostConfigActivity.class);
    }

    /** From the guide: the scanner reads the host's code and the host's bind screen opens. */
    private static BindFzHostActivity scanned(FzLockHostConfigActivity config, String host) throws Exception {
        UserSteps.tap(config, R.id.fzlock_hostconfig_startconfig);
        CaptureActivity scanner = UserSteps.next(config, CaptureActivity.class);
        Message.obtain(scanner.getHandler(), R.id.decode_succeeded, new Result("sn=" + host, null, null, BarcodeFormat.QR_CODE)).sendToTarget();
        return UserSteps.next(scanner, BindFzHostActivity.class);
    }

    @Test
    public void hostScannedIsBoundAndItsNewLockJoinsIsNamedAndListed() throws Exception {
        cloud().lockHosts.plugIn("H7");
        cloud().lockHosts.lockWaits("H7");
        MainCompatActivity home = loggedIn();
        BindFzHostActivity host = scanned(hostConfig(home), "H7");
        // bound at the lock cloud and at the device cloud (sealed requests), the lock search opens
        BindFzDoorLockActivity search = UserSteps.next(host, BindFzDoorLockActivity.class);
        assertEquals("H7", DevUsrUnit.getInstance().getBindDeviceList("0", "").get(0).getDeviceid());
        // the host includes the lock waiting by it and lists it about 12 s later
        BindFzDoorLockSuccessActivity joined = UserSteps.next(search, BindFzDoorLockSuccessActivity.class);
        assertEquals("H7-20", joined.getIntent().getStringExtra("LockId"));
        UserSteps.type(joined, R.id.fzlock_bindsucceed_edit_nickname, "Front door");
        UserSteps.tap(joined, R.id.fzlock_bindsucceed_save);
        await(joined::isFinishing);
        assertEquals("Front door", cloud().lockHosts.locks("H7").get(0).getString("name"));
        // the host reported bound: its lock stands in the home screen's list and opens its page
        refreshed("H7-20", true);
        FzLockMainActivity main = HomeSteps.open(home, "Front door", FzLockMainActivity.class);
        assertEquals("zwave://0/0/node/20/", ((com.syvovio.ipp.activity.device.ComDevice) main.getIntent().getSerializableExtra("DeviceItem")).getAddress());
    }

    @Test
    public void hostOfAnotherAccountOrNoLockByTheHostEndsOnTheFailureScreen() throws Exception {
        // another account holds host H9; host H10 is plugged in with no lock by it
        HomeSteps.owner();
        HomeSteps.bind(HomeSteps.uid(), "H9", HOST_MODEL, "");
        cloud().lockHosts.plugIn("H10");
        FzLockHostConfigActivity config = hostConfig(loggedIn());
        // the user leaves while the host is being bound: the binding's replies open no screen
        BindFzHostActivity left = scanned(config, "H11");
        left.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertNull(shadowOf(left).getNextStartedActivity());
        // the device cloud refuses a host that another account holds; retry goes back to the guide
        BindFzDoorLockFailedActivity failed = UserSteps.next(scanned(config, "H9"), BindFzDoorLockFailedActivity.class);
        UserSteps.tap(failed, R.id.fzlock_bindfailed_retry);
        assertTrue(failed.isFinishing());
        assertFalse(config.isFinishing());

        // the host is bound, but no lock is powered on by it: the screen asks for its locks, finds
        // no new one, and the minute runs out
        MqttClient ear = new MqttClient("tcp://127.0.0.1:" + System.getProperty(CloudSetting.MQTT_PORT), "ear", new MemoryPersistence());
        ear.connect();
        // on its own topic: the phone's id, not the MAC placeholder that every current phone reports
        Settings.Secure.putString(config.getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0c9a27b3d468");
        AtomicReference<String> asked = new AtomicReference<>();
        ear.subscribe("/shophome/client/req/server/+", (topic, m) -> asked.compareAndSet(null, m.toString().contains("DeviceManager.List") ? topic : null));
        BindFzDoorLockActivity search = UserSteps.next(scanned(config, "H10"), BindFzDoorLockActivity.class);
        await(() -> asked.get() != null);
        ear.disconnect();
        assertEquals("/shophome/client/req/server/5e1f0c9a27b3d468", asked.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        UserSteps.next(search, BindFzDoorLockFailedActivity.class);
        assertTrue(cloud().lockHosts.locks("H10").isEmpty());
    }

    @Test
    public void lockFromTheListOpensIsRenamedShowsItsHistoryAndIsDeleted() throws Exception {
        cloud().lockHosts.plugIn("H8", 6);
        cloud().lockHosts.locks("H8").get(0).put("name", "Back door");
        MainCompatActivity home = loggedIn();
        HomeSteps.bind(HomeSteps.uid(), "H8", HOST_MODEL, "");
        refreshed("H8-6", true);
        FzLockMainActivity main = HomeSteps.open(home, "Back door", FzLockMainActivity.class);
        TextView state = main.findViewById(R.id.fzlock_main_state_tv);
        // tapped until the page's connection to the broker is up
        await(() -> {
            main.findViewById(R.id.fzlock_main_click_open_iv).performClick();
            return main.getString(R.string.fzlock_state_open).equals(state.getText().toString());
        });
        assertTrue(cloud().lockHosts.locks("H8").get(0).getIntValue("opened") > 0);

        // the opening was recorded at the lock cloud, the history shows it
        UserSteps.tap(main, R.id.fzlock_main_history_iv);
        FzLockHistoryRecordActivity history = UserSteps.next(main, FzLockHistoryRecordActivity.class);
        ListView records = history.findViewById(R.id.fzlock_record_listview);
        await(() -> records.getAdapter() != null && records.getAdapter().getCount() > 0);
        assertEquals(main.getString(R.string.app_open_lock),
                ((RecordInfo) records.getAdapter().getItem(0)).getRecordContentInfo().getContext());

        UserSteps.tap(main, R.id.fzlock_main_set_iv);
        FzLockSetActivity settings = UserSteps.next(main, FzLockSetActivity.class);
        UserSteps.tap(settings, R.id.fzlock_setting_nickname);
        FzLockModifyNickNameActivity rename = UserSteps.next(settings, FzLockModifyNickNameActivity.class);
        UserSteps.type(rename, R.id.fzlock_modify_nickname_edit, "Side door");
        UserSteps.tap(rename, R.id.fzlock_modify_nickname_finished);
        await(rename::isFinishing);
        assertEquals("Side door", cloud().lockHosts.locks("H8").get(0).getString("name"));
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        await(() -> "Side door".equals(((TextView) settings.findViewById(R.id.fzlock_setting_nickname)).getText().toString()));

        // deleted: the host, told 10 s later, lets the lock go; it was the host's only lock, so the
        // host is unbound too and leaves the list
        UserSteps.tap(settings, R.id.fzlock_setting_device_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.fzdoorlock_delete_dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        UserSteps.sees(settings.getString(R.string.delete_success));
        assertTrue(settings.isFinishing());
        assertTrue(cloud().lockHosts.locks("H8").isEmpty());
        refreshed("H8-6", false);
        assertNull(HomeSteps.device("H8-6"));
    }
}
