package com.syvovio.ipp.activity.connect.superbowl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.connect.AddDeviceGuideTest;
import com.syvovio.ipp.activity.connect.ConnectLinkerActivity;
import com.syvovio.ipp.activity.connect.DeviceTypeChooseActivity;
import com.syvovio.ipp.activity.connect.WifiChooseActivity;
import com.syvovio.ipp.activity.connect.WifiSettingsTest;
import com.syvovio.ipp.activity.esptouch.EsptouchTask;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.utils.IppDialogFactory;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;


/** The infrared hub: it takes the network by SmartConfig, is added and deleted; remotes are chosen by type and brand from the code library (or matched by learned keys), send their keys, are kept on the hub and deleted; a custom remote learns its keys. */
@RunWith(RobolectricTestRunner.class)
public class InfraredHubTest {
    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @After
    public void closeScreens() {
        owners.clear();
        UserSteps.closeScreens();
        DeviceController.getInstance().getAllDevice().clear(); // the devices added here are not later tests'
    }

    @AfterClass
    public static void stopCloud() {
        UserSteps.stopCloud();
    }

    static <T> T waitFor(Callable<T> result) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return UserSteps.open(type, intent);
    }

    static Intent next(final Activity from) throws Exception {
        return waitFor(() -> shadowOf(from).getNextStartedActivity());
    }

    /** Lays the list out once it holds count rows, then taps row position. */
    static void tap(final RecyclerView list, final int count, int position) throws Exception {
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count ? true : null);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        if (position >= 0) {
            list.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
    }

    static SuperBowlCenter hub() throws Exception {
        return hub("AGT-TEST");
    }

    /** The home screen of the account that holds each hub named in this test. */
    private static final Map<String, MainCompatActivity> owners = new HashMap<>();

    /**
     * The hub's screen, opened as the device list's tap opens a listed hub; the first time, a new
     * account's cloud holds the hub named agt (as once the hub was added).
     */
    static SuperBowlCenter hub(String agt) throws Exception {
        MainCompatActivity home = owners.get(agt);
        if (home == null) {
            home = HomeSteps.owner();
            owners.put(agt, home);
            Map<String, Object> added = new HashMap<>();
            added.put("userid", HomeSteps.uid());
            added.put("token", HomeSteps.token());
            added.put("sn", agt);
            added.put("name", agt);
            new HttpTasks().post(HttpTasks.getHttpHeadUrl() + "ippinte/api/life/epAddAgtAdd", added);
            DeviceController.getInstance().getAllDevice(7021, HomeSteps.uid(), HomeSteps.token());
        }
        ComDevice listed = UserSteps.waitFor(() -> HomeSteps.device(agt));
        UserSteps.comeBack(home);
        return HomeSteps.open(home, listed.getComDeviceName(), SuperBowlCenter.class);
    }

    @Test
    public void tvRemoteIsChosenNamedListedAndDeleted() throws Exception {
        SuperBowlCenter center = hub();
        tap((RecyclerView) center.findViewById(R.id.recyclerView), 1, 0); // only the "add" tile

        SuperBowlChoiceTypeActivity types = open(next(center));
        tap((RecyclerView) types.findViewById(R.id.recyclerView), 5, 0); // tv, ac, stb, box, acl

        Intent select = next(types);
        assertEquals("tv", select.getStringExtra("category"));
        SuperBowlSelectActivity brands = open(select);
        tap((RecyclerView) brands.findViewById(R.id.rv), 4, 2); // two header rows, then BrandA, BrandB

        Intent control = next(brands);
        assertEquals(SuperBowlTvControllActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("BrandA", control.getStringExtra("brands"));
        SuperBowlTvControllActivity tv = open(control);
        tv.findViewById(R.id.title_right_button).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // clicks are taken again once the main thread has run
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.dialog_input_etName)).setText("Living room");
        name.findViewById(R.id.dialog_input_rightTv).performClick();
        waitFor(() -> tv.isFinishing() ? true : null);

        SuperBowlCenter again = hub();
        tap((RecyclerView) again.findViewById(R.id.recyclerView), 2, 0); // the new remote, then "add"
        Intent open = next(again);
        assertEquals(SuperBowlTvControllActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("BrandA", open.getStringExtra("brands"));

        SuperBowlTvControllActivity kept = open(open); // its title button now deletes it
        Thread.sleep(850);
        kept.findViewById(R.id.title_right_button).performClick();
        Thread.sleep(850);
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        sees("删除遥控器成功");
        waitFor(() -> kept.isFinishing() ? true : null);
        tap((RecyclerView) hub().findViewById(R.id.recyclerView), 1, -1); // only "add" again
    }

    /** Waits until the latest message shown is this one. */
    static void sees(String message) throws Exception {
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()) ? true : null);
    }

    /** The screen that the type and brand chosen at the hub named agt open. */
    static Activity remote(String agt, int type) throws Exception {
        return remote(agt, type, 2); // two header rows, then BrandA
    }

    static Activity remote(String agt, int type, int brand) throws Exception {
        SuperBowlCenter center = hub(agt);
        tap((RecyclerView) center.findViewById(R.id.recyclerView), 1, 0);
        SuperBowlChoiceTypeActivity types = open(next(center));
        tap((RecyclerView) types.findViewById(R.id.recyclerView), 5, type);
        SuperBowlSelectActivity brands = open(next(types));
        tap((RecyclerView) brands.findViewById(R.id.rv), 4, brand);
        return open(next(brands));
    }

    static void press(Activity remote, int key) {
        remote.findViewById(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Air conditioner and set-top box remotes send their keys; the air conditioner's temperature stops at 30. */
    @Test
    public void airConditionerAndSetTopBoxRemotesSendTheirKeys() throws Exception {
        SBAirConditionerRemoteControlActivity ac = (SBAirConditionerRemoteControlActivity) remote("AGT-AC", 2);
        TextView temp = ac.findViewById(R.id.txtTemp);
        for (int i = 27; i <= 30; i++) {
            ShadowToast.reset();
            press(ac, R.id.keyTempAdd);
            assertEquals(String.valueOf(i), temp.getText().toString());
            sees("发送命名成功");
        }
        press(ac, R.id.keyTempAdd);
        assertEquals("30", temp.getText().toString());
        sees("已经是最高温度");

        SBSetTopBoxRemoteControlActivity stb = (SBSetTopBoxRemoteControlActivity) remote("AGT-STB", 3);
        press(stb, R.id.key_POWER);
        sees("发送命令成功");
    }

    /** BrandB has two TV models: two keys learned from the user's remote find its model, whose remote opens; another brand's remote is not found. */
    @Test
    public void modelIsFoundByTwoLearnedKeys() throws Exception {
        try {
            for (int model = 2; model >= 1; model--) {
                System.setProperty("cloud.ir.remote", "tv_BrandB_" + model); // the remote that the hub hears
                SuperBowlReceiveCommandStepOneActivity learn = (SuperBowlReceiveCommandStepOneActivity) remote("AGT-MATCH", 0, 3);
                assertEquals(2, learn.getIntent().getStringArrayListExtra("idxs").size());
                Intent found = next(learn);
                assertEquals(SuperBowlTvControllActivity.class.getName(), found.getComponent().getClassName());
                assertEquals("tv_BrandB_" + model + ".irxs", found.getStringExtra("idxs"));
            }
            System.setProperty("cloud.ir.remote", "tv_BrandA_1");
            remote("AGT-MATCH", 0, 3);
            sees("搜索遥控器失败");
        } finally {
            System.clearProperty("cloud.ir.remote");
        }
    }

    /** Two learned keys whose model is not among the listed ones: the wait ends and the user is asked whether to retry. */
    @Test
    public void modelMissingFromTheListAsksToRetry() throws Exception {
        hub("AGT-MISS");
        System.setProperty("cloud.ir.remote", "tv_BrandB_1");
        try {
            open(new Intent(RuntimeEnvironment.getApplication(), SuperBowlReceiveCommandStepOneActivity.class).putExtra("category", "tv")
                    .putExtra("brands", "BrandB").putStringArrayListExtra("idxs", new ArrayList<>(Collections.singletonList("tv_BrandB_2.irxs"))));
            waitFor(() -> IppDialogFactory.ippDialog != null && IppDialogFactory.ippDialog.isShowing() ? true : null);
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                assertTrue(shown == IppDialogFactory.ippDialog || !shown.isShowing());
            }
        } finally {
            System.clearProperty("cloud.ir.remote");
        }
    }

    /** BrandB's air conditioner has two code plans: the first gets no response, the second answers its power, temperature and mode keys, and its remote opens. */
    @Test
    public void airConditionerPlanIsCheckedKeyByKey() throws Exception {
        SuperBowlReceiveCommandStepTwoActivity check = (SuperBowlReceiveCommandStepTwoActivity) remote("AGT-ACB", 2, 3);
        TextView plan = check.findViewById(R.id.plan_count);
        assertEquals("第1/2套方案", plan.getText().toString());
        send(check);
        press(check, R.id.not_response);
        assertEquals("第2/2套方案", plan.getText().toString());
        for (int key = 0; key < 3; key++) { // power, temperature, mode
            send(check);
            press(check, R.id.has_response);
        }
        Intent found = next(check);
        assertEquals(SBAirConditionerRemoteControlActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("ac_BrandB_2.irxs", found.getStringExtra("idxs"));
    }

    /** The key's code is fetched, then sent to the hub. */
    static void send(Activity check) throws Exception {
        sees("获取红外码成功");
        ShadowToast.reset();
        press(check, R.id.step_final_btn);
        sees("发送红外码成功");
        ShadowToast.reset();
    }

    /** The TV box remote sends the keys that its code set has and refuses the others. */
    @Test
    public void tvBoxRemoteSendsTheKeysItsCodesHave() throws Exception {
        SuperBowlTvBoxControlActivity box = (SuperBowlTvBoxControlActivity) remote("AGT-BOX", 1);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() ? null : true); // the codes are in
        press(box, R.id.tv_box_power);
        sees("发送成功");
        press(box, R.id.tv_box_home);
        sees("当前按钮不可用");
    }

    /** The hub's colour screen sets the hub's light to a chosen colour, which is marked once the hub took it. */
    @Test
    public void colourScreenSetsTheHubsLight() throws Exception {
        SuperBowlCenter center = hub("AGT-COLOUR");
        center.findViewById(R.id.img_color).performClick();
        SuperBowlColorActivity colour = open(next(center));
        RecyclerView swatches = colour.findViewById(R.id.recycler_view);
        tap(swatches, 15, 4);
        waitFor(() -> {
            tap(swatches, 15, -1);
            return swatches.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.img).getVisibility() == View.VISIBLE ? true : null;
        });
    }

    /** A custom remote: a named key is learned from the user's old remote, sent, and the remote is kept on the hub. */
    @Test
    public void customRemoteLearnsAKeySendsItAndIsKept() throws Exception {
        SuperBowlCenter center = hub("AGT-CUSTOM");
        tap((RecyclerView) center.findViewById(R.id.recyclerView), 1, 0);
        SuperBowlChoiceTypeActivity types = open(next(center));
        tap((RecyclerView) types.findViewById(R.id.recyclerView), 5, 4); // the custom remote
        SuperBowlCustomRemoteControlActivity custom = open(next(types));
        RecyclerView keys = custom.findViewById(R.id.recyclerView);
        tap(keys, 1, 0); // the add cell gives a blank key
        tapChild(keys, 2, 0, R.id.txt_study);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.et_name)).setText("Fan");
        name.findViewById(R.id.btn_sure).performClick();
        sees("学习遥控成功");
        tapChild(keys, 2, 0, R.id.txt_study);
        sees("发送命名成功");

        custom.findViewById(R.id.bar_Add).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog remote = ShadowDialog.getLatestDialog();
        ((EditText) remote.findViewById(R.id.dialog_input_etName)).setText("Fan remote");
        remote.findViewById(R.id.dialog_input_rightTv).performClick();
        waitFor(() -> custom.isFinishing() ? true : null);

        SuperBowlCenter again = hub("AGT-CUSTOM");
        tap((RecyclerView) again.findViewById(R.id.recyclerView), 2, 0);
        Intent open = next(again);
        assertEquals(SuperBowlCustomRemoteControlActivity.class.getName(), open.getComponent().getClassName());
        RecyclerView kept = ((SuperBowlCustomRemoteControlActivity) open(open)).findViewById(R.id.recyclerView);
        waitFor(() -> kept.getAdapter().getItemCount() == 1 ? true : null);
        ShadowToast.reset();
        tapChild(kept, 1, 0, R.id.txt_study); // the kept key sends its learned code
        sees("发送命名成功");
    }

    static void tapChild(RecyclerView list, int count, int position, int child) throws Exception {
        tap(list, count, -1);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(child).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The hub's tile leads to its network set-up; the hub takes the network by SmartConfig, is added and listed; opened from the list, its settings delete it. */
    @Test
    public void hubTakesTheNetworkBySmartConfigIsAddedAndDeleted() throws Exception {
        MainCompatActivity home = HomeSteps.owner();
        WifiSettingsTest.homeWifi();
        DeviceTypeChooseActivity choose = AddDeviceGuideTest.addDevice(home);
        AddDeviceGuideTest.tapItem(choose, R.id.rv_choose_type3, 8);
        SuperBowlConfigureNet guide = open(next(choose));
        guide.findViewById(R.id.txt_start_configure).performClick();
        WifiChooseActivity wifi = open(next(guide));
        UserSteps.type(wifi, R.id.wifi_pwd_edit, "secret12");
        UserSteps.tap(wifi, R.id.wifi_click);
        Intent connect = next(wifi);
        assertEquals("Type_superbowl", connect.getStringExtra("AddType"));
        DatagramSocket device = new DatagramSocket(null);
        device.setReuseAddress(true);
        device.setSoTimeout(5000);
        device.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), EsptouchTask.TARGET_PORT));
        ConnectLinkerActivity linker;
        try {
            linker = open(connect);
            DatagramPacket settings = new DatagramPacket(new byte[64], 64);
            device.receive(settings);
            byte[] hub = {(byte) 12, 0x18, (byte) 0xfe, 0x34, 0x01, 0x02, 0x03, 127, 0, 0, 1};
            device.send(new DatagramPacket(hub, hub.length, settings.getAddress(), EsptouchTask.LISTEN_PORT));
        } finally {
            device.close();
        }
        final TextView state = linker.findViewById(R.id.tv_connect_state);
        waitFor(() -> "设备联网成功".equals(state.getText().toString()) ? true : null);
        linker.findViewById(R.id.tv_re_connect).performClick();
        String agt = waitFor(() -> {
            JSONObject added = JSONObject.parseObject(hubs()).getJSONObject("response");
            return added != null && "超级碗".equals(added.getString("name")) ? added.getString("agt") : null;
        });

        ComDevice listed = UserSteps.waitFor(() -> HomeSteps.device(agt));
        assertEquals("Type_Superbowl", listed.getComDeviceTypeId());
        SuperBowlCenter center = HomeSteps.open(home, listed.getComDeviceName(), SuperBowlCenter.class);
        center.findViewById(R.id.bar_img_more).performClick();
        SuperBowlSetting settings = open(next(center));
        Thread.sleep(850);
        settings.findViewById(R.id.txtDelete).performClick();
        Thread.sleep(850);
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        sees("删除超级碗成功");
        assertEquals("1001", JSONObject.parseObject(hubs()).getString("code"));
    }

    static String hubs() throws Exception {
        return new HttpTasks().post(HttpTasks.getHttpHeadUrl() + "ippinte/api/life/epGetAll",
                new java.util.HashMap<String, Object>(java.util.Collections.singletonMap("userid", HomeSteps.uid())));
    }

    /** The TV's hot brand, which the library's brand list lacks, leads to learning its remote's keys. */
    @Test
    public void hotBrandMissingFromTheBrandListLeadsToLearning() throws Exception {
        SuperBowlCenter center = hub("AGT-HOT");
        tap((RecyclerView) center.findViewById(R.id.recyclerView), 1, 0);
        SuperBowlChoiceTypeActivity types = open(next(center));
        tap((RecyclerView) types.findViewById(R.id.recyclerView), 5, 0);
        SuperBowlSelectActivity brands = open(next(types));
        RecyclerView list = brands.findViewById(R.id.rv);
        tap(list, 4, -1); // the brands are in
        RecyclerView hot = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rvCity);
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(SuperBowlReceiveCommandStepOneActivity.class.getName(), next(brands).getComponent().getClassName());
    }

    /** A plan that answers the power key but not the temperature key is dropped: the next plan is checked from its power key. */
    @Test
    public void nextPlanIsCheckedFromItsPowerKey() throws Exception {
        SuperBowlReceiveCommandStepTwoActivity check = (SuperBowlReceiveCommandStepTwoActivity) remote("AGT-ACN", 2, 3);
        send(check);
        press(check, R.id.has_response);
        send(check);
        press(check, R.id.not_response);
        assertEquals("第2/2套方案", ((TextView) check.findViewById(R.id.plan_count)).getText().toString());
        assertEquals("步骤1/3:  发射  空调  电源 键", ((TextView) check.findViewById(R.id.show_step_detail)).getText().toString());
    }
}
