package com.syvovio.ipp.activity.htlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixnezo.wukit.kits.KitClibService;
import com.ixnezo.wukit.support_devs.AllKit;
import com.syvovio.ipp.R;
import com.syvovio.ipp.StartApp;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.htlock.remindset.HtLockRemindSetActivity;
import com.syvovio.ipp.activity.htlock.remindset.HtLockRemindSetOtherActivity;
import com.syvovio.ipp.activity.htlock.temporarypwd.HtlTempPwdActivity;
import com.syvovio.ipp.activity.main.DeviceInfoSkip;
import com.syvovio.ipp.http.CloudSetting;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import standin.cloud.CloudStandIn;

/** The RF door lock under a gateway, opened from the device list as the main screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class HtLockTest {

    private AllKit kit;
    private ComDevice lock;
    private Activity host;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void lockUnderGateway() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FileOutputStream uuid = new FileOutputStream(new File(context.getFilesDir(), "ihome_p_uuid.txt"));
        uuid.write("test-install".getBytes("utf-8"));
        uuid.close();
        kit = AllKit.getInstance();
        kit.init(context);
        Robolectric.buildService(KitClibService.class).create().startCommand(0, 1);
        kit.addDev("31001", "123456");
        int gateway = -1;
        for (int h : kit.getAllDevHandles()) {
            if (!kit.isSlave(h) && kit.getSn(h) == 31001L) {
                gateway = h;
            }
        }
        kit.rfgwBindSlave(gateway, 42002L);
        idle();
        int handle = kit.getAllSlaves(gateway).get(0);
        // the device list's entry for a lock (SmartFragment.getDeviceList)
        lock = new ComDevice();
        lock.setComDeviceName("Front door");
        lock.setHandle(handle);
        lock.setComDeviceId("42002");
        lock.setComDeviceTypeId("htl_door");
        lock.setComDeviceType("htl_door");
        lock.setOnline(1);
        lock.setBinder(true);
        lock.setLinker("31001");
        lock.setDevid("31001,42002");
        ActivityController<Activity> list = Robolectric.buildActivity(Activity.class).setup();
        screens.add(list);
        host = list.get();
    }

    /** The screens close, so that they stop listening for later tests' results. */
    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        idle();
        return screen.get();
    }

    /** The screen's web page (the page's scripts don't run here: the test calls the page's native side). */
    static WebView pageOf(Activity screen) {
        return find(screen.getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView web = find(((ViewGroup) view).getChildAt(i));
                if (web != null) {
                    return web;
                }
            }
        }
        return null;
    }

    @Test
    public void detailOpensTheLockAndMakesATemporaryPassword() {
        DeviceInfoSkip.getInstance().goDeviceDetail(host, lock);
        HtDetailActivity detail = next(host, HtDetailActivity.class);
        detail.findViewById(R.id.ht_lock_bt).performClick();
        idle();
        assertEquals(detail.getString(R.string.htl_state_open),
                ((TextView) detail.findViewById(R.id.ht_check_state)).getText().toString());

        detail.findViewById(R.id.iv_lsmm).performClick();
        HtlTempPwdActivity pwd = next(detail, HtlTempPwdActivity.class);
        pwd.findViewById(R.id.htlock_tempwd_creattempwd_tv).performClick();
        idle();
        String shown = ((TextView) pwd.findViewById(R.id.htlock_tempwd_showpwd_tv)).getText().toString();
        assertEquals("10" + kit.rfHtlGetInfo(lock.getHandle()).rfSlaveDevInfo.last_pin.pwd + "#", shown);
        assertEquals(pwd.getString(R.string.send_sms),
                ((TextView) pwd.findViewById(R.id.htlock_tempwd_creattempwd_tv)).getText().toString());
    }

    @Test
    public void settingsPageTurnsAReminderOnAndShowsTheHistory() {
        DeviceInfoSkip.getInstance().goDeviceDetail(host, lock);
        HtDetailActivity detail = next(host, HtDetailActivity.class);
        detail.findViewById(R.id.ht_lock_bt).performClick();
        idle();
        detail.findViewById(R.id.ht_detail_config).performClick();
        HtSettingActivity settings = next(detail, HtSettingActivity.class);
        settings.onClikEvent("{\"id\":\"remind_set\"}");
        HtLockRemindSetActivity remind = next(settings, HtLockRemindSetActivity.class);
        CheckBox doorOption = (CheckBox) remind.findViewById(R.id.htlock_remindset_dooroption_cb);
        assertFalse(doorOption.isChecked());
        doorOption.performClick();
        idle();
        // the lock's own notice state, read back after its event 4
        assertTrue(kit.rfHtlGetInfo(lock.getHandle()).rfSlaveDevInfo.info_notice[1].support_remind);
        assertTrue(doorOption.isChecked());

        HtlHistoryActivity.go(detail, lock.getHandle());
        HtlHistoryActivity history = next(detail, HtlHistoryActivity.class);
        WebView page = pageOf(history);
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        idle();
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("javascript:nativeAddSingle("));
    }

    @Test
    public void renameFromTheSettingsPageRefusesAnEmptyName() throws Exception {
        CloudStandIn cloud = CloudStandIn.startForApp();
        try {
            CloudSetting.apply();
            DeviceInfoSkip.getInstance().goDeviceDetail(host, lock);
            HtDetailActivity detail = next(host, HtDetailActivity.class);
            detail.findViewById(R.id.ht_detail_config).performClick();
            HtSettingActivity settings = next(detail, HtSettingActivity.class);
            settings.onClikEvent("{\"id\":\"device_update_name\"}");
            HtModifyNameActivity rename = next(settings, HtModifyNameActivity.class);
            rename.onClikEvent("{\"type\":\"btnClick\",\"value\":{\"modifyDevname\":\"\"}}");
            assertEquals(rename.getString(R.string.nickname_cannot_null), ShadowToast.getTextOfLatestToast());
            assertFalse(rename.isFinishing());
            rename.onClikEvent("{\"type\":\"btnClick\",\"value\":{\"modifyDevname\":\"Back door\"}}");
            assertNotNull(StartApp.waitFor(rename::isFinishing));
            assertEquals("Back door", HtSettingActivity.htlModifiedNickName);
        } finally {
            HtSettingActivity.htlModifiedNickName = null;
            StartApp.waitFor(() -> false, 20);
            cloud.stop();
            System.clearProperty(CloudSetting.PORT);
            System.clearProperty(CloudSetting.MQTT_PORT);
        }
    }

    @Test
    public void otherSettingsSetTheLocksVolumeAndUsersAreListed() {
        DeviceInfoSkip.getInstance().goDeviceDetail(host, lock);
        HtDetailActivity detail = next(host, HtDetailActivity.class);
        detail.findViewById(R.id.ht_detail_config).performClick();
        HtSettingActivity settings = next(detail, HtSettingActivity.class);
        settings.onClikEvent("{\"id\":\"other_set\"}");
        HtLockRemindSetOtherActivity other = next(settings, HtLockRemindSetOtherActivity.class);
        TextView volume = (TextView) other.findViewById(R.id.htlock_remindset_other_voice_tv);
        other.findViewById(R.id.htlock_remindset_other_voice_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.htlock_otherset_dialog_positionone_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.htlock_otherset_dialog_option_confirm).performClick();
        idle();
        assertEquals(4, kit.rfHtlGetInfo(lock.getHandle()).rfSlaveDevInfo.lock_stat.vol);
        assertEquals(other.getString(R.string.volume_mute), volume.getText().toString());

        // the users kept in the lock (its admin password) fill the user page
        detail.findViewById(R.id.iv_user_manager).performClick();
        HtlUserManageActivity users = next(detail, HtlUserManageActivity.class);
        WebView page = pageOf(users);
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        assertEquals("javascript:addDevBind([{\"htlId\":1,\"htlPasswordType\":1}])", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void smartConfigThatFindsNoGatewayEndsOnTheNoDevicePanel() {
        // as the Wi-Fi choice opens it for the lock gateway ("Type_htHost")
        ActivityController<SmartConfigActivity> config = Robolectric.buildActivity(SmartConfigActivity.class,
                new Intent().putExtra("SSID", "Home").putExtra("PWD", "secret12").putExtra("needBind", true)).setup();
        screens.add(config);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(181));
        assertEquals(config.get().getString(R.string.smart_lock_config_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, config.get().findViewById(R.id.ll_no_linker).getVisibility());
    }
}
