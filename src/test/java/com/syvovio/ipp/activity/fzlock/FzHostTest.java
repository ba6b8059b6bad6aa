package com.syvovio.ipp.activity.fzlock;

import static com.syvovio.ipp.activity.jsbridge.JsBridgeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.syvovio.ipp.R;
import com.syvovio.ipp.StartApp;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.fzlock.bind.BindFzDoorLockActivity;
import com.syvovio.ipp.activity.fzlock.bind.BindFzDoorLockSuccessActivity;
import com.syvovio.ipp.activity.fzlock.bind.BindFzHostActivity;
import com.syvovio.ipp.activity.fzlock.bind.FzLockHostConfigActivity;
import com.syvovio.ipp.activity.fzlock.history.FzLockHistoryRecordActivity;
import com.syvovio.ipp.activity.fzlock.history.RecordInfo;
import com.syvovio.ipp.activity.fzlock.setting.FzLockModifyNickNameActivity;
import com.syvovio.ipp.activity.fzlock.setting.FzLockSetActivity;
import com.syvovio.ipp.activity.jsbridge.JsBridgeTest;
import com.syvovio.ipp.activity.main.DeviceInfoSkip;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.zxing.client.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.cloud.CloudStandIn;

/** The lock host (its stand-in on the broker) added from the device types, and a lock's settings and history. */
@RunWith(RobolectricTestRunner.class)
public class FzHostTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private CloudStandIn cloud;

    @Before
    public void signIn() throws Exception {
        cloud = JsBridgeTest.signIn("13800000041");
        // the app's login takes the lock cloud's token too (LoginActivity, 60000)
        FzAccountUtils.getInstance().setFzTokenData(JsonUtil.fromJson(
                FzLockHttpDataProvider.getInstance().getAccessToken("13800000041", "secret1"), FzTokenResult.class).getData());
    }

    @After
    public void signOut() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        JsBridgeTest.signOut(cloud);
    }

    private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = StartApp.waitFor(() -> shadowOf(from).getNextStartedActivity(), 400);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    @Test
    public void hostScannedIsBoundAndItsNewLockJoinsAndIsNamed() throws Exception {
        cloud.lockHosts.plugIn("H7");
        // the device types screen opens the host configuration for "Type_fzHost"
        ActivityController<FzLockHostConfigActivity> config = Robolectric.buildActivity(FzLockHostConfigActivity.class,
                new Intent().putExtra("AddType", "Type_fzHost").putExtra("needBind", true)).setup();
        screens.add(config);
        config.get().findViewById(R.id.fzlock_hostconfig_startconfig).performClick();
        CaptureActivity scanner = next(config.get(), CaptureActivity.class);
        Message.obtain(scanner.getHandler(), R.id.decode_succeeded, new Result("sn=H7", null, null, BarcodeFormat.QR_CODE)).sendToTarget();
        BindFzHostActivity host = next(scanner, BindFzHostActivity.class);
        // bound at the lock cloud and at the device cloud (sealed requests), the lock search opens
        BindFzDoorLockActivity search = next(host, BindFzDoorLockActivity.class);
        assertEquals("H7", DevUsrUnit.getInstance().getBindDeviceList("0", "").get(0).getDeviceid());
        // the host includes the lock waiting by it and lists it about 12 s later
        BindFzDoorLockSuccessActivity joined = next(search, BindFzDoorLockSuccessActivity.class);
        assertEquals("H7-20", joined.getIntent().getStringExtra("LockId"));
        ((EditText) joined.findViewById(R.id.fzlock_bindsucceed_edit_nickname)).setText("Front door");
        joined.findViewById(R.id.fzlock_bindsucceed_save).performClick();
        await(() -> "Front door".equals(cloud.lockHosts.locks("H7").get(0).getString("name")));
    }

    @Test
    public void settingsRenameTheLockAtItsHostAndHistoryShowsItsOpening() throws Exception {
        cloud.lockHosts.plugIn("H8", 6);
        ComDevice lock = new ComDevice();
        lock.setComDeviceTypeId("SMH01_DBELL1-kZMVHGVHaV");
        lock.setComDeviceName("Lock");
        lock.setLinker("H8");
        lock.setComDeviceId("H8-6");
        lock.setNodeId("6");
        lock.setAddress("zwave://0/6/");
        lock.setOnline(1);
        lock.setBinder(true);
        ActivityController<Activity> list = Robolectric.buildActivity(Activity.class).setup();
        screens.add(list);
        DeviceInfoSkip.getInstance().goDeviceDetail(list.get(), lock);
        FzLockMainActivity main = next(list.get(), FzLockMainActivity.class);
        TextView state = main.findViewById(R.id.fzlock_main_state_tv);
        // tapped until the page's connection to the broker is up
        await(() -> {
            main.findViewById(R.id.fzlock_main_click_open_iv).performClick();
            return main.getString(R.string.fzlock_state_open).equals(state.getText().toString());
        });
        assertTrue(cloud.lockHosts.locks("H8").get(0).getIntValue("opened") > 0);

        main.findViewById(R.id.fzlock_main_set_iv).performClick();
        FzLockSetActivity settings = next(main, FzLockSetActivity.class);
        settings.findViewById(R.id.fzlock_setting_nickname).performClick();
        FzLockModifyNickNameActivity rename = next(settings, FzLockModifyNickNameActivity.class);
        ((EditText) rename.findViewById(R.id.fzlock_modify_nickname_edit)).setText("Back door");
        rename.findViewById(R.id.fzlock_modify_nickname_finished).performClick();
        await(rename::isFinishing);
        assertEquals("Back door", cloud.lockHosts.locks("H8").get(0).getString("name"));
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, shadowOf(rename).getResultIntent());
        await(() -> "Back door".equals(((TextView) settings.findViewById(R.id.fzlock_setting_nickname)).getText().toString()));

        // the opening was recorded at the lock cloud, the history shows it
        main.findViewById(R.id.fzlock_main_history_iv).performClick();
        FzLockHistoryRecordActivity history = next(main, FzLockHistoryRecordActivity.class);
        ListView records = history.findViewById(R.id.fzlock_record_listview);
        await(() -> records.getAdapter() != null && records.getAdapter().getCount() > 0);
        assertEquals(main.getString(R.string.app_open_lock),
                ((RecordInfo) records.getAdapter().getItem(0)).getRecordContentInfo().getContext());
    }
}
