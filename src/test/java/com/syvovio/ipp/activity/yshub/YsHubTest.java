package com.syvovio.ipp.activity.yshub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.StartApp;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.main.DeviceInfoSkip;
import com.syvovio.ipp.http.CloudSetting;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.cloud.CloudStandIn;

/** The detector hub from the device list: its detectors, the hub's mode, a detector's switch in a mode, removal. */
@RunWith(RobolectricTestRunner.class)
public class YsHubTest {
    private CloudStandIn cloud;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startCloud() throws Exception {
        cloud = CloudStandIn.startForApp();
        CloudSetting.apply();
        // the login hands the camera cloud's key to its SDK (LoginActivity, event 30019)
        EZOpenSDK.getInstance().setAccessToken("ez-key");
    }

    @After
    public void stopCloud() throws Exception {
        // the screens close and the device list reload that the mode change starts finishes
        // before the stand-in stops, so that no later test hears them
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        StartApp.waitFor(() -> false, 40);
        EZOpenSDK.getInstance().setAccessToken(null);
        cloud.stop();
        System.clearProperty(CloudSetting.PORT);
        System.clearProperty(CloudSetting.MQTT_PORT);
    }

    @Test
    public void hubListsDetectorsSwitchesModesAndRemovesOne() throws Exception {
        cloud.hubs.pair("HUB1", "D1", "smoke", "Smoke detector", "Kitchen");
        cloud.hubs.pair("HUB1", "D2", "door", "Door sensor", "Hall");
        ComDevice hub = new ComDevice();
        hub.setComDeviceTypeId("SMH01_YSGATEWAY");
        hub.setCameraId("HUB1");
        hub.setDeviceSerial("HUB1");
        hub.setOnline(1);
        hub.setBinder(true);
        ActivityController<Activity> devices = Robolectric.buildActivity(Activity.class).setup();
        screens.add(devices);
        Activity list = devices.get();
        DeviceInfoSkip.getInstance().goDeviceDetail(list, hub);
        final YSHubActivity screen = open(list, YSHubActivity.class);
        final TextView count = (TextView) screen.findViewById(R.id.detector_num);
        assertNotNull(StartApp.waitFor(() -> count.getText().toString().startsWith("2")));

        // the "out" tab sets the hub's defence mode
        ((TabLayout) screen.findViewById(R.id.ysmode_tab)).getTabAt(1).select();
        assertEquals(screen.getString(R.string.operation_success), StartApp.waitFor(this::successToast));

        // settings, mode details: the kitchen detector is switched off at home
        screen.findViewById(R.id.setting).performClick();
        YSHubSettingActivity settings = open(screen, YSHubSettingActivity.class);
        ShadowToast.reset();
        settings.findViewById(R.id.mode).performClick();
        YSHubModeDetailActivity modes = open(settings, YSHubModeDetailActivity.class);
        RecyclerView atHome = first(modes.getWindow().getDecorView(), RecyclerView.class);
        ((CompoundButton) atHome.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_switch)).setChecked(false);
        assertEquals(screen.getString(R.string.operation_success), StartApp.waitFor(this::successToast));
        JSONObject kitchen = JSONObject.parseObject(YSHubHttpHelper.getInstance().getDetectorList("HUB1")).getJSONArray("data").getJSONObject(0);
        assertEquals(0, kitchen.getIntValue("atHomeEnable"));
        assertEquals(1, kitchen.getIntValue("outerEnable"));

        // a detector from the hub's page, removed
        RecyclerView grid = first(screen.getWindow().getDecorView(), RecyclerView.class);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        YSDetectorActivity detector = open(screen, YSDetectorActivity.class);
        assertEquals("Hall", ((TextView) detector.findViewById(R.id.tv_name)).getText().toString());
        detector.findViewById(R.id.unbind).performClick();
        assertNotNull(StartApp.waitFor(detector::isFinishing));
        assertEquals(1, JSONObject.parseObject(YSHubHttpHelper.getInstance().getDetectorList("HUB1")).getJSONArray("data").size());
    }

    private String successToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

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
