package com.syvovio.ipp.activity.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.activity.CHBaseActivity;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.XiDingDengActivity;
import com.syvovio.ipp.activity.device.control.DeviceUpdateNameActivity;
import com.syvovio.ipp.activity.device.control.DeviceInfoActivity;
import com.syvovio.ipp.activity.device.control.DeviceManageActivity;
import com.syvovio.ipp.activity.device.control.DeviceShareInfoActivity;
import com.syvovio.ipp.activity.mail.MessageControl;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.activity.device.list.DeviceListUpdateNameActivity;
import com.syvovio.ipp.activity.device.list.DeviceShareActivity;
import com.syvovio.ipp.activity.device.list.DeviceRecoderActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.activity.device.panel.SightPanelActivity;
import com.syvovio.ipp.activity.device.panel.SightPanelController;
import com.syvovio.ipp.activity.device.share.AllMyDeviceActivity;
import com.syvovio.ipp.activity.device.share.MyShareActivity;
import com.syvovio.ipp.activity.device.share.ShareAuthorityActivity;
import com.syvovio.ipp.activity.device.share.ShareAuthorityUpdateNameActivity;
import com.syvovio.ipp.activity.device.share.ShareDeviceActivity;
import com.syvovio.ipp.activity.device.share.ShareInfo;
import com.syvovio.ipp.bridge.BridgeHandler;
import com.syvovio.ipp.bridge.BridgeListener;
import com.syvovio.ipp.chuser.common.NetConst;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.utils.AccountUtils;

import java.lang.reflect.Field;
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
import org.robolectric.fakes.BaseCursor;

import standin.cloud.CloudStandIn;

/**
 * The device and sharing screens against the cloud stand-in: user u1 (phone ...01) owns a bulb,
 * u2 (phone ...02) is the person it is shared to.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    private static final String BULB = "SMH01_BULB01-S74qTNt3SM";
    private static final List<ActivityController<?>> screens = new ArrayList<>();
    private CloudStandIn cloud;
    private String u1;
    private String u2;

    @Before
    public void startCloud() throws Exception {
        drain();
        cloud = CloudStandIn.startForApp();
        CloudSetting.apply();
        NetConst.pointAtServer();
        u2 = login("13800000002");
        u1 = login("13800000001");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                Uri.parse("content://com.android.contacts/contacts"), new BaseCursor() {
                    @Override
                    public void close() {
                    }
                });
        Map<String, Object> report = new HashMap<>();
        report.put("sn", "D1");
        report.put("model", BULB);
        report.put("devName", "Lamp");
        report.put("isBind", 1);
        report.put("userId", u1);
        post(HttpConfigs.BIND_DEV_REPORT, "bindDevice", report, "token", token(u1));
    }

    @After
    public void stopCloud() throws Exception {
        closeScreens();
        drain();
        cloud.stop();
        System.clearProperty(CloudSetting.PORT);
        System.clearProperty(CloudSetting.MQTT_PORT);
    }

    @Test
    public void manageListsOwnAndSharedDevicesAndOpensTheOwnOne() throws Exception {
        loadDevices();
        DeviceManageActivity manage = start(DeviceManageActivity.class, new Intent());
        assertTrue(lastJs(manage).startsWith("javascript:addDevShare([])"));
        manage.onClikEvent("{\"pageName\":\"bind\",\"id\":\"D1\"}");
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(DeviceInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Lamp", ((ComDevice) next.getSerializableExtra("comDev")).getComDeviceName());
    }

    @Test
    public void shareToAPersonSeeTheirDevicesAndCancel() throws Exception {
        loadDevices();
        MyShareActivity mine = start(MyShareActivity.class, new Intent());
        mine.onClikEvent("{\"id\":\"create\"}");
        Intent toShare = shadowOf(mine).getNextStartedActivity();
        ShareDeviceActivity who = start(ShareDeviceActivity.class, toShare);
        who.onClikEvent("{\"id\":\"nextstep\",\"value\":{\"n2\":\"Bob\",\"n3\":\"13800000001\"}}");
        assertEquals(null, shadowOf(who).getNextStartedActivity());
        who.onClikEvent("{\"id\":\"nextstep\",\"value\":{\"n2\":\"Bob\",\"n3\":\"13800000002\"}}");
        AllMyDeviceActivity devices = start(AllMyDeviceActivity.class, shadowOf(who).getNextStartedActivity());
        await(() -> lastJs(devices).contains("D1"));
        devices.onClikEvent("[\"D1\"]");
        await(() -> lastJs(devices).equals("javascript:showDialog()"));

        JSONObject people = JSONObject.parseObject(post(HttpConfigs.GET_ALL_SHARE_PERSON, "userid", u1, "token", token(u1)));
        JSONObject bob = people.getJSONArray("sharetolist").getJSONObject(0);
        assertEquals("Bob", bob.getString("nickname"));
        assertEquals(u2, bob.getString("userid"));

        Intent byPerson = new Intent().putExtra("share", bob.toJavaObject(com.syvovio.ipp.activity.device.share.SharePersonInfo.class));
        ShareAuthorityActivity authority = start(ShareAuthorityActivity.class, byPerson);
        await(() -> lastJs(authority).startsWith("javascript:setPersonName(\"Bob\")"));
        authority.onClikEvent("{\"id\":\"remove_device\",\"value\":\"D1\"}");
        await(() -> post(HttpConfigs.GET_ALL_DEVICE, "userid", u2, "token", token(u2)).contains("\"devlist\":[]"));
    }

    @Test
    public void detailsShowTheLastAlarmAndRecordsClear() throws Exception {
        post(HttpConfigs.DEV_ALARM_REPORT, "devid", "D1", "content", "Overload now", "token", token(u1), "devtype", "1");
        loadDevices();
        ComDevice lamp = DeviceController.getInstance().getAllDevice().get(0);
        DeviceDetailActivity details = start(DeviceDetailActivity.class, new Intent().putExtra("DeviceItem", lamp));
        await(() -> lastJs(details).startsWith("javascript:addInfo1('Lamp','") && lastJs(details).contains(" Overload"));
        details.onClikEvent("{\"id\":\"device_recoder\"}");
        DeviceRecoderActivity records = start(DeviceRecoderActivity.class, shadowOf(details).getNextStartedActivity());
        assertTrue(lastJs(records).contains("Overload now"));
        await(() -> String.valueOf(ListControl.getInstance(null).getRecordresult()).contains("Overload now"));
        records.deleteRecord();
        await(() -> ListControl.getInstance(null).getRecordresult().contains("\"alarmlist\":[]"));
    }

    @Test
    public void sightPanelKeyRunsOrOpensItsScene() throws Exception {
        post(HttpConfigs.REPORT_SIGHT_PANEL_INFO, "method", "senceSet", "deviceId", "D1", "point", 2, "deviceList", new Object[0]);
        loadDevices();
        ComDevice panel = DeviceController.getInstance().getAllDevice().get(0);
        SightPanelActivity screen = start(SightPanelActivity.class, new Intent().putExtra("DeviceItem", panel));
        await(() -> SightPanelController.getInstance().getSightPanel(2) != null);
        screen.onClikEvent("{\"type\":\"edit\",\"value\":\"2\"}");
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertFalse(detail == null);
    }

    @Test
    public void renameInTheListRefusesAShortNameAndKeepsTheNewOne() throws Exception {
        loadDevices();
        DeviceDetailActivity details = start(DeviceDetailActivity.class,
                new Intent().putExtra("DeviceItem", DeviceController.getInstance().getAllDevice().get(0)));
        details.onClikEvent("{\"id\":\"device_update_name\"}");
        DeviceListUpdateNameActivity rename = start(DeviceListUpdateNameActivity.class, shadowOf(details).getNextStartedActivity());
        rename.onClikEvent("{\"type\":\"btnClick\",\"value\":{\"modifyDevname\":\"L\"}}");
        rename.onClikEvent("{\"type\":\"btnClick\",\"value\":{\"modifyDevname\":\"Desk lamp\"}}");
        awaitCloud(() -> post(HttpConfigs.GET_ALL_DEVICE, "userid", u1, "token", token(u1)).contains("\"nickname\":\"Desk lamp\""));
        assertFalse(rename.isFinishing());
    }

    @Test
    public void shareFromTheDeviceThenTheSharedUserCancelsIt() throws Exception {
        loadDevices();
        ComDevice lamp = DeviceController.getInstance().getAllDevice().get(0);
        DeviceDetailActivity details = start(DeviceDetailActivity.class, new Intent().putExtra("DeviceItem", lamp));
        details.onClikEvent("{\"id\":\"device_share\"}");
        DeviceShareActivity share = start(DeviceShareActivity.class, shadowOf(details).getNextStartedActivity());
        share.onClikEvent("{\"id\":\"nextstep\",\"value\":{\"n2\":\"Bob\",\"n3\":\"13800000002\"}}");
        await(() -> lastJs(share).equals("javascript:showDialog()"));

        closeScreens();
        login("13800000002");
        DeviceController.getInstance().getAllDevice(7021, u2, token(u2));
        await(() -> DeviceController.getInstance().getAllDevice().size() == 1
                && !DeviceController.getInstance().getAllDevice().get(0).isBinder());
        ComDevice shared = DeviceController.getInstance().getAllDevice().get(0);
        assertEquals(u1, shared.getBinderId());
        DeviceShareInfoActivity info = start(DeviceShareInfoActivity.class, new Intent().putExtra("comDev", shared));
        info.onClikEvent("{\"id\":\"unbind\"}");
        awaitCloud(() -> post(HttpConfigs.GET_ALL_DEVICE, "userid", u2, "token", token(u2)).contains("\"devlist\":[]"));
    }

    @Test
    public void personIsRenamedAndRemoved() throws Exception {
        loadDevices();
        post(HttpConfigs.SHARE_DEV, "userid", u1, "token", token(u1), "phone", "13800000002", "nickname", "Bob",
                "devlist", new Object[] {JSONObject.parseObject("{\"devid\":\"D1\",\"devtype\":\"1\"}")});
        MyShareActivity mine = start(MyShareActivity.class, new Intent());
        await(() -> lastJs(mine).contains("\"userid\":\"" + u2 + "\""));
        mine.onClikEvent("{\"id\":\"show_detail\",\"value\":\"" + u2 + "\"}");
        ShareAuthorityActivity person = start(ShareAuthorityActivity.class, shadowOf(mine).getNextStartedActivity());
        await(() -> lastJs(person).equals("javascript:setPersonName(\"Bob\")"));
        person.onClikEvent("{\"id\":\"personName\"}");
        ShareAuthorityUpdateNameActivity name = start(ShareAuthorityUpdateNameActivity.class, shadowOf(person).getNextStartedActivity());
        name.onClikEvent("{\"type\":\"btnClick\",\"value\":{\"personName\":\"Robert\"}}");
        await(name::isFinishing);
        assertTrue(post(HttpConfigs.GET_ALL_SHARE_PERSON, "userid", u1, "token", token(u1)).contains("\"nickname\":\"Robert\""));

        mine.onClikEvent("{\"id\":\"delete\",\"value\":\"13800000002\"}");
        await(() -> post(HttpConfigs.GET_ALL_SHARE_PERSON, "userid", u1, "token", token(u1)).contains("\"sharetolist\":[]"));
    }

    @Test
    public void searchFindsTheDeviceByNameAndOpensIt() throws Exception {
        loadDevices();
        ActivityController<DeviceSearchActivity> c = Robolectric.buildActivity(DeviceSearchActivity.class).setup();
        screens.add(c);
        DeviceSearchActivity search = c.get();
        RecyclerView results = search.findViewById(R.id.search_result_rv);
        ((EditText) search.findViewById(R.id.smart_toolbar_search)).setText("Fan");
        search.findViewById(R.id.toolbar_search).performClick();
        results.measure(0, 0);
        results.layout(0, 0, 1000, 1000);
        assertEquals(search.getString(R.string.device_search_none),
                ((TextView) results.getChildAt(0).findViewById(R.id.search_result_name)).getText().toString());
        ((EditText) search.findViewById(R.id.smart_toolbar_search)).setText("amp");
        search.findViewById(R.id.toolbar_search).performClick();
        results.measure(0, 0);
        results.layout(0, 0, 1000, 1000);
        results.getChildAt(0).performClick();
        assertEquals(XiDingDengActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, ((RecyclerView) search.findViewById(R.id.device_search_rv_history)).getAdapter().getItemCount());
    }

    @Test
    public void infoRenamesTheDeviceAndTheSwitchIsKept() throws Exception {
        loadDevices();
        DeviceManageActivity manage = start(DeviceManageActivity.class, new Intent());
        manage.onClikEvent("{\"pageName\":\"bind\",\"id\":\"D1\"}");
        DeviceInfoActivity info = start(DeviceInfoActivity.class, shadowOf(manage).getNextStartedActivity());
        info.onClikEvent("{\"id\":\"device_info_name\"}");
        Intent toRename = shadowOf(info).getNextStartedActivity();
        closeScreens();
        DeviceUpdateNameActivity rename = start(DeviceUpdateNameActivity.class, toRename);
        rename.onClikEvent("{\"type\":\"btnClick\",\"value\":{\"deviceName\":\"Hall light\"}}");
        await(() -> "Hall light".equals(DeviceController.getInstance().getAllDevice().get(0).getComDeviceName()));
        closeScreens();

        DeviceDetailActivity details = start(DeviceDetailActivity.class,
                new Intent().putExtra("DeviceItem", DeviceController.getInstance().getAllDevice().get(0)));
        details.onClikEvent("{\"id\":\"device_switch\",\"value\":\"false\"}");
        await(() -> post(HttpConfigs.GET_ALARM_SWITCH, "devid", "D1", "token", token(u1), "devtype", 0).contains("\"onoff\":0"));
    }

    @Test
    public void anAlarmPushedWhileTheDetailsShowBecomesTheLastRecord() throws Exception {
        loadDevices();
        DeviceDetailActivity details = start(DeviceDetailActivity.class,
                new Intent().putExtra("DeviceItem", DeviceController.getInstance().getAllDevice().get(0)));
        MessageControl.getInstance().refreshLastAlarmRecord(
                "{\"code\":\"10004\",\"alarm\":{\"devid\":\"D1\",\"content\":\"Smoke seen\",\"uptime\":\"2026-01-02 03:04:05\"}}");
        await(() -> lastJs(details).equals("javascript:setTime('2026-01-02 03:04: Smoke')"));
    }

    @Test
    public void deleteTheDeviceFromItsInfo() throws Exception {
        loadDevices();
        DeviceInfoActivity info = start(DeviceInfoActivity.class,
                new Intent().putExtra("comDev", DeviceController.getInstance().getAllDevice().get(0)));
        info.onClikEvent("{\"id\":\"unbind\"}");
        awaitCloud(() -> post(HttpConfigs.GET_ALL_DEVICE, "userid", u1, "token", token(u1)).contains("\"devlist\":[]"));
    }

    /** Signs in as the login screen does: account token, device-user token and user id, kept for the app. */
    private static String login(String phone) throws Exception {
        String account = CloudSetting.url("http://203.0.113.10:80/api") + "/";
        Map<String, Object> form = map("phone", phone, "username", phone, "password", "secret1");
        try {
            new HttpTasks().post(account + "register", form);
        } catch (Exception alreadyThere) {
        }
        String token = JSONObject.parseObject(new HttpTasks().post(account + "login", form)).getString("token");
        String uid = JSONObject.parseObject(post("ippuser/user/getuseridnew", "request",
                map("user", map("token", token), "userlist", new Object[] {map("userkey", phone)})))
                .getJSONArray("useridlist").getJSONObject(0).getString("userid");
        android.content.Context c = RuntimeEnvironment.getApplication();
        AccountUtils.getInstance().setUserID(c, uid);
        AccountUtils.getInstance().setUserToken(c, token);
        AccountUtils.getInstance().setUserPhoneNum(c, phone);
        c.getSharedPreferences("tokenFile", android.content.Context.MODE_PRIVATE).edit().putString("token", token).commit();
        DevUsrUnit.token = token;
        return uid;
    }

    private static String token(String uid) {
        return AccountUtils.getInstance().getUserToken(RuntimeEnvironment.getApplication());
    }

    /** Requests still under way (of this test or an earlier one) answer now, not into the next screens. */
    private static void drain() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void closeScreens() {
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException halfMade) {
                // a screen that failed in onCreate still leaves the listeners it registered
                BridgeHandler.getInstance().getEventDispatcher().unregisterListener((BridgeListener) screen.get());
            }
        }
        screens.clear();
    }

    private void loadDevices() throws Exception {
        DeviceController.getInstance().getAllDevice(7021, u1, token(u1));
        await(() -> DeviceController.getInstance().getAllDevice().size() == 1);
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) throws Exception {
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        screens.add(c);
        c.setup();
        WebView page = webView(c.get());
        if (shadowOf(page).getWebViewClient() != null) {
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        }
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    private static WebView webView(Activity a) throws Exception {
        Field f = CHBaseActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        return (WebView) f.get(a);
    }

    private static String lastJs(Activity a) {
        try {
            return String.valueOf(shadowOf(webView(a)).getLastLoadedUrl());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the cloud alone: the screens hear nothing meanwhile (they are closed next). */
    private static void awaitCloud(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }

    private static String post(String path, Object... pairs) throws Exception {
        return new HttpTasks().post(HttpTasks.getHttpHeadUrl() + path, map(pairs));
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        return params;
    }
}
