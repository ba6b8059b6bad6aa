/*
 * Tests the gateway lock's detail screen and its sub-screens against the shared cloud, whose
 * devices().doorLocks state is read back to check what the app sent. Before each test, push is
 * bound and a new serial is made from the static counter. An owner is then signed up with that
 * lock behind G1 and named Gate, and the detail screen is opened before the bridge session comes
 * up. Results that arrive later are polled with JsBridgeTest.await. One cloud serves the class,
 * and screens close after each test.
 */
package com.syvovio.ipp.activity.htlock;

import static com.syvovio.ipp.activity.jsbridge.JsBridgeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.syvovio.chmobile.CHWebView;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.htlock.remindset.UserManageListInfo;
import com.syvovio.ipp.activity.htlock.temporarypwd.HtlBwTempPwdActivity;
import com.syvovio.ipp.activity.jsbridge.JsBridgeTest;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.chmobile.activity.CHBaseActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;

/** The door lock behind a gateway (its stand-in answers through the devices' broker), from the home screen's list. */
@RunWith(RobolectricTestRunner.class)
public class HtBwLockTest {
    /**
     * The device type given to HomeSteps.owner with each test's lock.
     */
    private static final String LOCK = "SMH01_DBELL1-vMQ0ixBE70";
    /**
     * Static, so the count survives the new instance JUnit makes for each test.
     */
    private static int locks;
    private HtBwDetailActivity detail;
    private String sn;

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    @Before
    public void openTheLock() throws Exception {
        JsBridgeTest.bindPush();
        // Pre-increment gives B1 to the first test and B2 to the second, so each test's lock has
        // its own user table in the cloud.
        sn = "B" + ++locks;
        // signed up, the lock reports itself bound behind its gateway G1, as such a lock does
        MainCompatActivity home = HomeSteps.owner(sn + "@G1", LOCK, "Gate");
        detail = HomeSteps.open(home, "Gate", HtBwDetailActivity.class);
        JsBridgeTest.sessionUp();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
    }

    private static CloudStandIn cloud() {
        return UserSteps.cloud();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return UserSteps.next(from, type);
    }

    /**
     * Opens the password dialog from the lock button, fills it in and presses its right button;
     * the toast or state that follows is left to the caller to check.
     */
    private void typePassword(String password) {
        detail.findViewById(R.id.ht_lock_bt).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.input_edit)).setText(password);
        input.findViewById(R.id.rightButton).performClick();
    }

    @Test
    public void passwordOpensTheLockAndAWrongOneIsToldOf() throws Exception {
        typePassword("12ab56");
        // The letters in 12ab56 draw the ssid_all_number toast, which is asserted at once without
        // waiting.
        assertEquals(detail.getString(R.string.ssid_all_number), ShadowToast.getTextOfLatestToast());
        typePassword("654321");
        // A wrong but all-digit password is awaited rather than asserted, because its toast comes
        // only after the lock's answer.
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        Thread.sleep(900); // the lock button lets one tap through in 800 ms
        typePassword("123456");
        TextView state = detail.findViewById(R.id.ht_bw_check_state);
        // 123456 is the password under which the state text turns to htl_state_open.
        await(() -> detail.getString(R.string.htl_state_open).equals(state.getText().toString()));
    }

    @Test
    public void temporaryPasswordIsKeptByTheLockAndShown() throws Exception {
        detail.findViewById(R.id.iv_lsmm).performClick();
        HtlBwTempPwdActivity temporary = next(detail, HtlBwTempPwdActivity.class);
        temporary.findViewById(R.id.htlock_tempwd_creattempwd_tv).performClick();
        // The cloud's user table for this serial must exist and hold key 19 before its code can be
        // read.
        await(() -> cloud().devices().doorLocks.users(sn) != null && cloud().devices().doorLocks.users(sn).containsKey("19"));
        String kept = cloud().devices().doorLocks.users(sn).get("19").getString("code");
        // the tip to send by SMS tells the password that the lock keeps
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.findViewById(R.id.title) instanceof TextView
                && ((TextView) d.findViewById(R.id.title)).getText().toString().contains(kept)));
    }

    @Test
    public void userAddedAtTheLockIsListedWithItsName() throws Exception {
        detail.findViewById(R.id.iv_user_manager).performClick();
        HtlBwUserManageActivity users = next(detail, HtlBwUserManageActivity.class);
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
        // The add screen finishing marks the save as done; the cloud then holds the code under key
        // 00.
        await(add::isFinishing);
        assertEquals("246800", cloud().devices().doorLocks.users(sn).get("00").getString("code"));
        // back from the add screen
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(users);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(users);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Nanny", ((UserManageListInfo) list.getAdapter().getItem(0)).getName());
        // The entry's data string must start with 40.
        assertTrue(((UserManageListInfo) list.getAdapter().getItem(0)).getDatas().startsWith("40"));
    }

    @Test
    public void historyShowsTheOpeningAndIsCleared() throws Exception {
        typePassword("123456");
        TextView state = detail.findViewById(R.id.ht_bw_check_state);
        await(() -> detail.getString(R.string.htl_state_open).equals(state.getText().toString()));
        UserSteps.tap(detail, R.id.iv_history);
        HtlBwHistoryActivity history = next(detail, HtlBwHistoryActivity.class);
        // the screen's three calls to its page come at once: a page that keeps them takes its place
        WebView page = JsBridgeTest.findWebView(history.getWindow().getDecorView());
        // A copy-on-write list lets the test read the calls while loadUrl keeps adding to it.
        List<String> calls = new CopyOnWriteArrayList<>();
        // The activity's private webView field is swapped by reflection for a CHWebView whose
        // loadUrl only records each URL, so the three calls can be read in order.
        Field shown = CHBaseActivity.class.getDeclaredField("webView");
        shown.setAccessible(true);
        shown.set(history, new CHWebView(history) {
            @Override
            public void loadUrl(String url) {
                calls.add(url);
            }
        });
        // Finishing the original page by hand, with its last loaded URL, sets off the screen's
        // calls.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        await(() -> calls.size() == 3);
        // Gson turns Gate plus the record string into a quoted JSON string, which is what the
        // first call's argument must start with.
        String title = new Gson().toJson("Gate" + history.getString(R.string.record));
        assertTrue(calls.get(0), calls.get(0).startsWith("javascript:addInfo1(" + title + ",[{") && calls.get(0).contains("opened by user 01"));
        assertEquals("javascript:list.refresh()", calls.get(2));

        calls.clear();
        // After deleteRecord the same three calls come again, the second now refreshing an empty
        // list.
        history.deleteRecord();
        await(() -> calls.size() == 3);
        assertEquals("javascript:refreshList1([])", calls.get(1));
    }
}
