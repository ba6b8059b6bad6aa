/*
 * Exercises the detector hub screens against the test cloud. hub() gives an account a hub of model
 * SMH01_YSGATEWAY, logs in and opens the hub's page by its name. The tests then move through the
 * hub, its settings, mode details and detector pages via UserSteps.next. Results are checked on
 * screen (toasts, texts, finishing pages) and in cloud state read back through YSHubHttpHelper or
 * the cloud's hub registry. The cloud lives for the whole class; after each test the screens close
 * and the camera SDK's access token is cleared.
 */
package com.syvovio.ipp.activity.yshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.bean.SimpleActivity;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The detector hub from the home screen's list after login: its detectors, the hub's mode, a detector's switch in a mode, removal, alarm cancel, the pairing guide, unbind. */
@RunWith(RobolectricTestRunner.class)
public class YsHubTest {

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
        // the next test's phone has no camera cloud key until its own login
        EZOpenSDK.getInstance().setAccessToken(null);
    }

    /**
     * An account that holds this hub, logged in from the app's start (the login hands the camera
     * cloud's key to its SDK, LoginActivity's event 30019); the hub's row in the device list opens its page.
     */
    private static YSHubActivity hub(String sn, String name) throws Exception {
        HomeSteps.owner(sn, "SMH01_YSGATEWAY", name);
        // Closes what the owner step left open, so the hub page is reached from the login's
        // screens.
        UserSteps.closeScreens();
        return HomeSteps.open(HomeSteps.login(HomeSteps.phone()), name, YSHubActivity.class);
    }

    @Test
    public void hubListsDetectorsSwitchesModesAndRemovesOne() throws Exception {
        UserSteps.cloud().hubs.pair("HUB1", "D1", "smoke", "Smoke detector", "Kitchen");
        UserSteps.cloud().hubs.pair("HUB1", "D2", "door", "Door sensor", "Hall");
        final YSHubActivity screen = hub("HUB1", "Hub");
        final TextView count = (TextView) screen.findViewById(R.id.detector_num);
        // Two detectors were paired, so the count label must begin with 2 once the list has
        // loaded.
        assertNotNull(UserSteps.waitFor(() -> count.getText().toString().startsWith("2")));

        // the "out" tab sets the hub's defence mode
        ShadowToast.reset();
        ((TabLayout) screen.findViewById(R.id.ysmode_tab)).getTabAt(1).select();
        // Toasts were reset just before, so only a toast raised after the tab change can satisfy
        // this wait.
        assertEquals(screen.getString(R.string.operation_success), UserSteps.waitFor(this::successToast));

        // settings, mode details: the kitchen detector is switched off at home
        screen.findViewById(R.id.setting).performClick();
        YSHubSettingActivity settings = open(screen, YSHubSettingActivity.class);
        ShadowToast.reset();
        settings.findViewById(R.id.mode).performClick();
        YSHubModeDetailActivity modes = open(settings, YSHubModeDetailActivity.class);
        // first() gives the first shown RecyclerView in a depth-first walk, here the at-home list;
        // position 0 is the kitchen detector D1.
        RecyclerView atHome = first(modes.getWindow().getDecorView(), RecyclerView.class);
        ((CompoundButton) atHome.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_switch)).setChecked(false);
        assertEquals(screen.getString(R.string.operation_success), UserSteps.waitFor(this::successToast));
        // Read back from the cloud: the kitchen detector is off at home (atHomeEnable 0) and still
        // on in out mode (outerEnable 1).
        JSONObject kitchen = JSONObject.parseObject(YSHubHttpHelper.getInstance().getDetectorList("HUB1")).getJSONArray("data").getJSONObject(0);
        assertEquals(0, kitchen.getIntValue("atHomeEnable"));
        assertEquals(1, kitchen.getIntValue("outerEnable"));

        // a detector from the hub's page, removed
        RecyclerView grid = first(screen.getWindow().getDecorView(), RecyclerView.class);
        // Position 1 in the hub page's grid is the door sensor D2, whose page shows its room name,
        // Hall.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        YSDetectorActivity detector = open(screen, YSDetectorActivity.class);
        assertEquals("Hall", ((TextView) detector.findViewById(R.id.tv_name)).getText().toString());
        detector.findViewById(R.id.unbind).performClick();
        assertNotNull(UserSteps.waitFor(detector::isFinishing));
        // Unbinding finished the detector page, and the cloud now holds one of the two detectors.
        assertEquals(1, JSONObject.parseObject(YSHubHttpHelper.getInstance().getDetectorList("HUB1")).getJSONArray("data").size());
    }

    @Test
    public void hubCancelsItsAlarmShowsHowADetectorPairsAndIsUnboundInItsSettings() throws Exception {
        // The hub is alarming in the cloud before the user logs in.
        UserSteps.cloud().hubs.alarm("HUB2");
        YSHubActivity hub = hub("HUB2", "Garage hub");
        UserSteps.tap(hub, R.id.btn_cancel_alarm);
        UserSteps.sees(hub.getString(R.string.operation_success));
        // Cancelling from the page clears the alarm in the cloud, not only on screen.
        assertFalse(UserSteps.cloud().hubs.alarming("HUB2"));

        // "add": the page that tells how a detector pairs with the hub
        UserSteps.tap(hub, R.id.add);
        SimpleActivity guide = open(hub, SimpleActivity.class);
        // The guide's text is the first child of its content view.
        assertEquals(guide.getString(R.string.simple_add_detector),
                ((TextView) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());

        UserSteps.tap(hub, R.id.setting);
        YSHubSettingActivity settings = open(hub, YSHubSettingActivity.class);
        assertEquals("Garage hub", ((TextView) settings.findViewById(R.id.nickname)).getText().toString());
        UserSteps.tap(settings, R.id.unbind);
        UserSteps.sees(settings.getString(R.string.device_delete_success));
        // Each poll asks again for the device list with request code 7021 and waits 100 ms before
        // checking whether HUB2 has left the home list.
        assertNotNull(UserSteps.waitFor(() -> {
            DeviceController.getInstance().getAllDevice(7021, HomeSteps.uid(), HomeSteps.token());
            Thread.sleep(100);
            return HomeSteps.device("HUB2") == null;
        }));
    }

    private String successToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        return UserSteps.next(from, type);
    }

    /**
     * Pre-order depth-first search: a view matches only if it is of the type and isShown, which
     * also needs every ancestor visible. Children are tried in index order, and null comes back
     * when nothing matches.
     */
    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
