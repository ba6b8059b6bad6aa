/*
 * Tests the RF lock's detail screen and its sub-screens against the device kit running in the test
 * process. Before each test, the kit's service is started the way Android would start it. Each
 * test then pairs a lock with gateway 31001, names it, and opens it from a signed-up owner's home
 * list. Taps drive the kit, and the tests read the lock's state back through rfHtlGetInfo to check
 * what the app did. Idling the main looper runs queued work between steps, and after each test the
 * lock is unbound so the kit is left as it was.
 */
package com.syvovio.ipp.activity.htlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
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
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.htlock.remindset.HtLockRemindSetActivity;
import com.syvovio.ipp.activity.htlock.remindset.HtLockRemindSetOtherActivity;
import com.syvovio.ipp.activity.htlock.temporarypwd.HtlTempPwdActivity;
import com.syvovio.ipp.activity.main.HomeSteps;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The RF door lock under a gateway, opened from the home screen's device list: the kit has the lock
 * (paired and named at the gateway) and the cloud the record that the app's lock guide reports for
 * it (ConnectRenameActivity: "gateway,lock", htl_door); the list shows the kit's lock in its place.
 */
@RunWith(RobolectricTestRunner.class)
public class HtLockTest {

    private AllKit kit;
    /**
     * Stays 0 unless detail() paired a lock; JUnit makes a new instance per test, so closeScreens
     * unbinds only a lock made in that test.
     */
    private int handle;

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    /** Android runs the kit's service that the Application started. */
    @Before
    public void kitRuns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A fixed install id is written into ihome_p_uuid.txt in the files directory before the
        // kit service is built.
        FileOutputStream uuid = new FileOutputStream(new File(app.getFilesDir(), "ihome_p_uuid.txt"));
        uuid.write("test-install".getBytes("utf-8"));
        uuid.close();
        // Every service the application asked to start is drained from the shadow's queue; only
        // KitClibService is built and started, and the rest are dropped.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (KitClibService.class.getName().equals(started.getComponent().getClassName())) {
                // startCommand is called with flags 0 and start id 1.
                Robolectric.buildService(KitClibService.class, started).create().startCommand(0, 1);
            }
        }
        // The kit instance is taken only after its service has been started.
        kit = AllKit.getInstance();
    }

    /** The screens close and the lock leaves the gateway, so that later tests find the kit as it was. */
    @After
    public void closeScreens() {
        UserSteps.closeScreens();
        if (handle != 0) {
            // The native data kept under 42002, the serial bound in detail(), is removed before
            // the lock is unbound from its master gateway.
            DeviceController.getInstance().removeNativeData("42002");
            kit.rfgwUnbindSlave(kit.rfGetMasterHandle(handle), new int[] {handle});
            idle();
        }
    }

    /** Signs up, and opens the lock "Front door" from the device list. */
    private HtDetailActivity detail() throws Exception {
        kit.addDev("31001", "123456");
        // The gateway is the non-slave handle whose serial is 31001; it stays -1 if none matches,
        // and the last match wins if several do.
        int gateway = -1;
        for (int h : kit.getAllDevHandles()) {
            if (!kit.isSlave(h) && kit.getSn(h) == 31001L) {
                gateway = h;
            }
        }
        // Serial 42002 is bound under the gateway, and after idling, the gateway's first slave is
        // taken as the lock's handle.
        kit.rfgwBindSlave(gateway, 42002L);
        idle();
        handle = kit.getAllSlaves(gateway).get(0);
        kit.rename(handle, "Front door");
        idle();
        // The cloud record names the pair "31001,42002" with type htl_door, matching the kit's
        // lock renamed to Front door.
        return HomeSteps.open(HomeSteps.owner("31001,42002", "htl_door", "Front door"), "Front door", HtDetailActivity.class);
    }

    private static void idle() {
        // Runs what is queued on the main looper; each step that sets off kit work idles before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return UserSteps.next(from, type);
    }

    /** The screen's web page (the page's scripts don't run here: the test calls the page's native side). */
    static WebView pageOf(Activity screen) {
        return find(screen.getWindow().getDecorView());
    }

    /**
     * Searches the view tree depth first and returns the first WebView in child order, or null
     * when there is none.
     */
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
    public void detailOpensTheLockAndMakesATemporaryPassword() throws Exception {
        HtDetailActivity detail = detail();
        detail.findViewById(R.id.ht_lock_bt).performClick();
        idle();
        // After the lock button and an idle, the state text reads htl_state_open.
        assertEquals(detail.getString(R.string.htl_state_open),
                ((TextView) detail.findViewById(R.id.ht_check_state)).getText().toString());

        detail.findViewById(R.id.iv_lsmm).performClick();
        HtlTempPwdActivity pwd = next(detail, HtlTempPwdActivity.class);
        pwd.findViewById(R.id.htlock_tempwd_creattempwd_tv).performClick();
        idle();
        String shown = ((TextView) pwd.findViewById(R.id.htlock_tempwd_showpwd_tv)).getText().toString();
        // The shown password is 10, then the kit's last pin, then #; a pin of 1234 would show as
        // 101234#.
        assertEquals("10" + kit.rfHtlGetInfo(handle).rfSlaveDevInfo.last_pin.pwd + "#", shown);
        // Once a password is made, the button's text turns to send_sms; the last test taps it in
        // that state.
        assertEquals(pwd.getString(R.string.send_sms),
                ((TextView) pwd.findViewById(R.id.htlock_tempwd_creattempwd_tv)).getText().toString());
    }

    @Test
    public void settingsPageTurnsAReminderOnAndShowsTheHistory() throws Exception {
        HtDetailActivity detail = detail();
        detail.findViewById(R.id.ht_lock_bt).performClick();
        idle();
        detail.findViewById(R.id.ht_detail_config).performClick();
        HtSettingActivity settings = next(detail, HtSettingActivity.class);
        settings.onClikEvent("{\"id\":\"remind_set\"}");
        HtLockRemindSetActivity remind = next(settings, HtLockRemindSetActivity.class);
        CheckBox doorOption = (CheckBox) remind.findViewById(R.id.htlock_remindset_dooroption_cb);
        // The door option starts unchecked; after the click, the kit's notice entry 1 must allow
        // reminders and the box must be checked.
        assertFalse(doorOption.isChecked());
        doorOption.performClick();
        idle();
        // the lock's own notice state, read back after its event 4
        assertTrue(kit.rfHtlGetInfo(handle).rfSlaveDevInfo.info_notice[1].support_remind);
        assertTrue(doorOption.isChecked());

        detail.findViewById(R.id.iv_history).performClick();
        HtlHistoryActivity history = next(detail, HtlHistoryActivity.class);
        WebView page = pageOf(history);
        // The history page is finished by hand, and the last URL the screen loaded must be a
        // nativeAddSingle call.
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        idle();
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith("javascript:nativeAddSingle("));
    }

    @Test
    public void renameFromTheSettingsPageRefusesAnEmptyName() throws Exception {
        HtDetailActivity detail = detail();
        detail.findViewById(R.id.ht_detail_config).performClick();
        HtSettingActivity settings = next(detail, HtSettingActivity.class);
        settings.onClikEvent("{\"id\":\"device_update_name\"}");
        HtModifyNameActivity rename = next(settings, HtModifyNameActivity.class);
        // An empty modifyDevname is refused with nickname_cannot_null, and the screen stays open.
        rename.onClikEvent("{\"type\":\"btnClick\",\"value\":{\"modifyDevname\":\"\"}}");
        assertEquals(rename.getString(R.string.nickname_cannot_null), ShadowToast.getTextOfLatestToast());
        assertFalse(rename.isFinishing());
        // The static htlModifiedNickName is reset in finally, so the new name does not carry into
        // other tests.
        try {
            rename.onClikEvent("{\"type\":\"btnClick\",\"value\":{\"modifyDevname\":\"Back door\"}}");
            assertNotNull(UserSteps.waitFor(rename::isFinishing));
            assertEquals("Back door", HtSettingActivity.htlModifiedNickName);
        } finally {
            HtSettingActivity.htlModifiedNickName = null;
        }
    }

    @Test
    public void otherSettingsSetTheLocksVolumeAndUsersAreListed() throws Exception {
        HtDetailActivity detail = detail();
        detail.findViewById(R.id.ht_detail_config).performClick();
        HtSettingActivity settings = next(detail, HtSettingActivity.class);
        settings.onClikEvent("{\"id\":\"other_set\"}");
        HtLockRemindSetOtherActivity other = next(settings, HtLockRemindSetOtherActivity.class);
        TextView volume = (TextView) other.findViewById(R.id.htlock_remindset_other_voice_tv);
        // The voice icon opens a dialog; picking its first option and confirming must set the
        // kit's volume to 4, shown as volume_mute.
        other.findViewById(R.id.htlock_remindset_other_voice_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.htlock_otherset_dialog_positionone_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.htlock_otherset_dialog_option_confirm).performClick();
        idle();
        assertEquals(4, kit.rfHtlGetInfo(handle).rfSlaveDevInfo.lock_stat.vol);
        assertEquals(other.getString(R.string.volume_mute), volume.getText().toString());

        // the users kept in the lock (its admin password) fill the user page
        detail.findViewById(R.id.iv_user_manager).performClick();
        HtlUserManageActivity users = next(detail, HtlUserManageActivity.class);
        WebView page = pageOf(users);
        shadowOf(page).getWebViewClient().onPageFinished(page, "");
        // The user page gets exactly one bound entry, with id 1 and password type 1.
        assertEquals("javascript:addDevBind([{\"htlId\":1,\"htlPasswordType\":1}])", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void historyOpenedAgainFromItsCacheIsFiltered() throws Exception {
        HtDetailActivity detail = detail();
        // a full window (the lock keeps 100 records), so the history fetched once is cached
        for (int i = 0; i < 100; i++) {
            kit.rshtlSampleCtrl(handle, (byte) 0x66, 0);
        }
        idle();
        String shown = null;
        // The history is opened twice, once while it is fetched and once from the cache; each
        // time, filtering must not load update('[]').
        for (int open = 0; open < 2; open++) {
            Thread.sleep(850); // one tap per 800 ms
            detail.findViewById(R.id.iv_history).performClick();
            HtlHistoryActivity history = next(detail, HtlHistoryActivity.class);
            WebView page = pageOf(history);
            shadowOf(page).getWebViewClient().onPageFinished(page, "");
            idle();
            shown = shadowOf(page).getLastLoadedUrl();
            // A span from 0 to Long.MAX_VALUE covers any time stamp, so the filter applies only
            // the 7.
            history.fiter(0, Long.MAX_VALUE, 7);
            assertFalse(shadowOf(page).getLastLoadedUrl(), "javascript:update('[]')".equals(shadowOf(page).getLastLoadedUrl()));
            // The screen is finished so that the next pass opens a fresh one.
            history.finish();
        }
        // shown holds the second pass's URL, the one read from the cache, which must start with
        // nativeAdd.
        assertTrue(shown, shown.startsWith("javascript:nativeAdd('"));
    }

    @Test
    public void temporaryPasswordIsSentWhereNoAppTakesTheOldSmsType() throws Exception {
        HtDetailActivity detail = detail();
        detail.findViewById(R.id.iv_lsmm).performClick();
        HtlTempPwdActivity pwd = next(detail, HtlTempPwdActivity.class);
        pwd.findViewById(R.id.htlock_tempwd_creattempwd_tv).performClick();
        idle();
        // checkActivities(true) makes starting an intent that no activity resolves throw; the
        // second tap, now sending by SMS, must still end with the screen finishing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        try {
            pwd.findViewById(R.id.htlock_tempwd_creattempwd_tv).performClick();
            assertTrue(pwd.isFinishing());
        } finally {
            // Turned off in finally so later tests start activities without that check.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }
}
