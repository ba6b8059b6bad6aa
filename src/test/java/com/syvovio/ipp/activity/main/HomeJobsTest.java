package com.syvovio.ipp.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.group.AddAndSetGroupActivity;
import com.syvovio.ipp.activity.group.DeviceGroupActivity;
import com.syvovio.ipp.activity.scene.SceneActivity;
import com.syvovio.ipp.activity.sight.SightController;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp2.device.manager.IPPStatus;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.cloud.CloudStandIn;

/**
 * The home screen's pages, device groups, scenes and the automation run, for user u1 who owns a
 * socket, against the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private static final String SOCKET = "SMH01_SOCK01-ecGkdgM0hE";
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private CloudStandIn cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = CloudStandIn.startForApp();
        CloudSetting.apply();
        Context c = RuntimeEnvironment.getApplication();
        AccountUtils.getInstance().setUserID(c, "u1");
        AccountUtils.getInstance().setUserToken(c, "t1");
        Map<String, Object> report = new HashMap<>();
        report.put("sn", "S1");
        report.put("model", SOCKET);
        report.put("devName", "Plug");
        report.put("isBind", 1);
        report.put("userId", "u1");
        Map<String, Object> params = new HashMap<>();
        params.put("bindDevice", report);
        params.put("token", "t1");
        new HttpTasks().post(HttpTasks.getHttpHeadUrl() + HttpConfigs.BIND_DEV_REPORT, params);
        await(() -> {
            DeviceController.getInstance().getAllDevice(7021, "u1", "t1");
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            return DeviceController.getInstance().getAllDevice().size() == 1
                    && "S1".equals(DeviceController.getInstance().getAllDevice().get(0).getDevid());
        });
    }

    /** Closes the screens, lets their requests end, and leaves no devices in the app's cache. */
    @After
    public void stopCloud() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        cloud.stop();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        DeviceController.getInstance().getAllDevice().clear();
    }

    @Test
    public void homePagesShowTheFunctionGridAndSwitchByTab() throws Exception {
        MainCompatActivity home = open(MainCompatActivity.class, null);
        RecyclerView grid = home.findViewById(R.id.homepage_function_recyclerView);
        assertEquals(8, grid.getAdapter().getItemCount());
        ((RadioButton) home.findViewById(R.id.main_tab_service)).setChecked(true);
        assertEquals(2, ((ViewPager) home.findViewById(R.id.main_vp)).getCurrentItem());
    }

    /** The status card counts a device that goes from off to on, once per switch-on. */
    @Test
    public void switchOnCountsOnlyOffToOnChanges() {
        MainController main = MainController.getInstance();
        int sockets = main.getChazuo_Open();
        int lights = main.getLight_open();
        main.receiveDevStatus(status("S9", SOCKET, 1));
        main.receiveDevStatus(status("S9", SOCKET, 1));
        assertEquals(sockets + 1, main.getChazuo_Open());
        main.receiveDevStatus(status("S9", SOCKET, 0));
        main.receiveDevStatus(status("S9", SOCKET, 1));
        main.receiveDevStatus(status("L9", "SMH01_SWTH01-FD160zwIcR", 2));
        assertEquals(sockets + 2, main.getChazuo_Open());
        assertEquals(lights + 1, main.getLight_open());
    }

    private static IPPStatus status(String id, String product, int state) {
        IPPStatus s = new IPPStatus();
        s.setDeviceid(id);
        s.setProductid(product);
        s.setStatus("{\"devstate\":" + state + "}");
        return s;
    }

    @Test
    public void groupIsCreatedFromTheGroupPage() throws Exception {
        MainCompatActivity home = open(MainCompatActivity.class, null);
        ((RadioButton) home.findViewById(R.id.main_tab_personal)).setChecked(true);
        RecyclerView others = home.findViewById(R.id.fragment_personal_recyclerViewOthers);
        others.measure(0, 0);
        others.layout(0, 0, 1000, 2000);
        others.getChildAt(3).findViewById(R.id.fragment_personal_mineOthersLayout).performClick();
        DeviceGroupActivity groups = open(DeviceGroupActivity.class, shadowOf(home).getNextStartedActivity());
        groups.onClikEvent("{\"type\":\"new\"}");
        AddAndSetGroupActivity add = open(AddAndSetGroupActivity.class, shadowOf(groups).getNextStartedActivity());
        ((EditText) add.findViewById(R.id.group_addandset_name_et)).setText("Salon");
        ListView devices = add.findViewById(R.id.group_addandset_lv);
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 1000);
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        add.findViewById(R.id.group_addandset_save).performClick();
        await(add::isFinishing);
        assertEquals("Salon", DeviceController.getInstance().getAllDevice().get(0).getGroupName());
    }

    @Test
    public void scenesOfTheUserAreListed() throws Exception {
        Sight sleep = JsonUtil.fromJson("{\"name\":\"Sleep\",\"sceneType\":0,\"onoff\":1,\"operationList\":[]}", Sight.class);
        SightController.getInstance().createSight("u1", sleep);
        await(() -> {
            SightController.getInstance().getAllSight("u1", "t1");
            Thread.sleep(100);
            return SightController.getInstance().getSightList() != null
                    && SightController.getInstance().getSightList().size() == 1;
        });
        SceneActivity scenes = open(SceneActivity.class, null);
        RecyclerView list = scenes.findViewById(R.id.rv_scene);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("Sleep", ((TextView) list.getChildAt(0).findViewById(R.id.scene_tv_title)).getText().toString());
    }

    @Test
    public void automationSendsOneCommandEachInterval() throws Exception {
        ZiDongHuaActivity run = open(ZiDongHuaActivity.class, null);
        ((EditText) run.findViewById(R.id.zdh_et)).setText("1");
        run.findViewById(R.id.zdh_config).performClick();
        TextView sent = run.findViewById(R.id.zdh_tv);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(sent.getText().toString().endsWith(":2"));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
