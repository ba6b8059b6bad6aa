package com.syvovio.ipp.activity.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.chuser.common.NetConst;
import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.mqttmanager.MQTTManager;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp2.device.manager.IPPControlManager;

import io.evnetra.sdk.service.PushService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudStandIn;

/**
 * A product's page on the device details screen, reached from the app's start (sign-up, the smart
 * page's device list): it controls the device and hears it through the JS bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    private static final String SENSOR = "CHW01_SENSOR-vOg6vge9af";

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
        DeviceController.getInstance().getAllDevice().clear();
    }

    /** Signed in as the login does: the account's token, then the device cloud and its broker. */
    public static CloudStandIn signIn(String phone) throws Exception {
        CloudStandIn cloud = CloudStandIn.startForApp();
        CloudSetting.apply();
        NetConst.pointAtServer();
        Application app = RuntimeEnvironment.getApplication();
        PushService push = Robolectric.buildService(PushService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                push.onBind(new Intent(app, PushService.class)));
        String account = CloudSetting.url("http://203.0.113.10:80/api") + "/";
        Map<String, Object> form = new HashMap<>();
        form.put("phone", phone);
        form.put("username", phone);
        form.put("password", "secret1");
        try {
            new HttpTasks().post(account + "register", form);
        } catch (Exception registeredNow) {
            // the account server answers 201 Created
        }
        String token = JSONObject.parseObject(new HttpTasks().post(account + "login", form)).getString("token");
        AccountUtils.getInstance().setUserToken(app, token);
        AccountUtils.getInstance().setUserPhoneNum(app, phone);
        new Thread(() -> IPPControlManager.getInstance().StartMqtt(phone, token)).start();
        await(() -> MQTTManager.getInstance().isConnected());
        return cloud;
    }

    public static void signOut(CloudStandIn cloud) throws Exception {
        IPPControlManager.getInstance().deinit();
        cloud.stop();
    }

    @Test
    public void pageControlsTheDeviceReadsItsStateAndHearsItsReport() throws Exception {
        // Android binds the push client's service that the message session asks for
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                Robolectric.buildService(PushService.class).create().get().onBind(new Intent(app, PushService.class)));
        MainCompatActivity home = HomeSteps.owner("X1", SENSOR, "Door");
        await(() -> MQTTManager.getInstance().isConnected());
        DeviceDetailActivity shown = HomeSteps.open(home, "Door", DeviceDetailActivity.class);
        CloudStandIn cloud = UserSteps.cloud();
        WebView page = findWebView(shown.getWindow().getDecorView());
        final JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(page).getJavascriptInterface("JsBridge");
        assertEquals("X1", JSONObject.parseObject(bridge.getMetaData()).getString("comDeviceId"));

        // the page's call runs on the web view's own thread and waits for the device's answer
        final AtomicReference<String> answer = new AtomicReference<>();
        new Thread(() -> answer.set(bridge.controlDev("X1", "{\"deviceId\":\"X1\",\"productId\":\"" + SENSOR + "\",\"method\":\"setMode\",\"mode\":2}"))).start();
        await(() -> answer.get() != null);
        assertEquals(0, JSONObject.parseObject(answer.get()).getJSONObject("data").getIntValue("ret"));
        assertEquals(2, cloud.devices().state("X1").getIntValue("mode"));
        final WebView shownPage = page;
        await(() -> String.valueOf(shadowOf(shownPage).getLastEvaluatedJavascript()).startsWith("javascript:IPPINTE.sub.doMessage({"));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"mode\":2"));

        String state = bridge.getDevStatus("{\"devid\":\"X1\",\"productid\":\"" + SENSOR + "\",\"code\":\"1000\"}");
        assertEquals(2, JSONObject.parseObject(JSONObject.parseObject(state).getString("data")).getJSONObject("status").getIntValue("mode"));
        assertEquals(Message.PARAM_ILLEGAL_CODE, JSONObject.parseObject(bridge.getDevStatus("{\"devid\":\"X1\"}")).getString("code"));
    }

    public static WebView findWebView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 1500 && !done.call(); i++) { // up to 30 s: the device answers within 25 s
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
