package com.syvovio.ipp.activity.htlock;

import static com.syvovio.ipp.activity.jsbridge.JsBridgeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.StartApp;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.htlock.remindset.UserManageListInfo;
import com.syvovio.ipp.activity.htlock.temporarypwd.HtlBwTempPwdActivity;
import com.syvovio.ipp.activity.jsbridge.JsBridgeTest;
import com.syvovio.ipp.activity.main.DeviceInfoSkip;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;

/** The door lock behind a gateway (its stand-in answers through the devices' broker), from the device list. */
@RunWith(RobolectricTestRunner.class)
public class HtBwLockTest {
    private static final String LOCK = "SMH01_DBELL1-vMQ0ixBE70";
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private CloudStandIn cloud;
    private HtBwDetailActivity detail;

    @Before
    public void openTheLock() throws Exception {
        cloud = JsBridgeTest.signIn("13800000051");
        ComDevice lock = new ComDevice();
        lock.setComDeviceId("B1");
        lock.setDevid("B1");
        lock.setComDeviceTypeId(LOCK);
        lock.setProductid(LOCK);
        lock.setComDeviceName("Gate");
        lock.setLinker("G1");
        lock.setOnline(1);
        lock.setBinder(true);
        ActivityController<Activity> list = Robolectric.buildActivity(Activity.class).setup();
        screens.add(list);
        DeviceInfoSkip.getInstance().goDeviceDetail(list.get(), lock);
        detail = next(list.get(), HtBwDetailActivity.class);
    }

    @After
    public void signOut() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        JsBridgeTest.signOut(cloud);
    }

    private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = StartApp.waitFor(() -> shadowOf(from).getNextStartedActivity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private void typePassword(String password) {
        detail.findViewById(R.id.ht_lock_bt).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_edit)).setText(password);
        input.findViewById(R.id.rightButton).performClick();
    }

    @Test
    public void passwordOpensTheLockAndAWrongOneIsToldOf() throws Exception {
        typePassword("12ab56");
        assertEquals(detail.getString(R.string.ssid_all_number), ShadowToast.getTextOfLatestToast());
        typePassword("654321");
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(900); // the lock button lets one tap through in 800 ms
        typePassword("123456");
        TextView state = detail.findViewById(R.id.ht_bw_check_state);
        await(() -> detail.getString(R.string.htl_state_open).equals(state.getText().toString()));
    }

    @Test
    public void temporaryPasswordIsKeptByTheLockAndShown() throws Exception {
        detail.findViewById(R.id.iv_lsmm).performClick();
        HtlBwTempPwdActivity temporary = next(detail, HtlBwTempPwdActivity.class);
        temporary.findViewById(R.id.htlock_tempwd_creattempwd_tv).performClick();
        await(() -> cloud.devices().doorLocks.users("B1") != null && cloud.devices().doorLocks.users("B1").containsKey("19"));
        String kept = cloud.devices().doorLocks.users("B1").get("19").getString("code");
        // the tip to send by SMS tells the password that the lock keeps
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.title) instanceof TextView
                && ((TextView) d.findViewById(R.id.title)).getText().toString().contains(kept)));
    }

    @Test
    public void userAddedAtTheLockIsListedWithItsName() throws Exception {
        detail.findViewById(R.id.iv_user_manager).performClick();
        HtlBwUserManageActivity users = next(detail, HtlBwUserManageActivity.class);
        ActivityController<?> shown = screens.get(screens.size() - 1);
        ListView list = users.findViewById(R.id.htl_user_manager_lv);
        await(() -> list.getAdapter() != null);
        users.findViewById(R.id.htl_user_manager_add).performClick();
        HtlBwAddUserManageActivity add = next(users, HtlBwAddUserManageActivity.class);
        ((EditText) add.findViewById(R.id.htlbw_add_user)).setText("24680");
        add.findViewById(R.id.search_device_again).performClick();
        assertEquals(add.getString(R.string.ssid_6_8_10), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.htlbw_add_user)).setText("246800");
        ((EditText) add.findViewById(R.id.htlbw_add_user_name)).setText("Nanny");
        add.findViewById(R.id.search_device_again).performClick();
        await(add::isFinishing);
        assertEquals("246800", cloud.devices().doorLocks.users("B1").get("00").getString("code"));
        shown.pause().resume(); // back from the add screen
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Nanny", ((UserManageListInfo) list.getAdapter().getItem(0)).getName());
        assertTrue(((UserManageListInfo) list.getAdapter().getItem(0)).getDatas().startsWith("40"));
    }
}
