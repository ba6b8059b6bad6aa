/*
 * Runs a device page's JavaScript bridge against a test cloud that is started once for the class
 * and stopped after signing out. Before each test the push service is bound so that the message
 * session can connect, and sessionUp waits for that session. findWebView finds the page in the
 * screen's view tree, and the test then calls the bridge as the page would. await polls each
 * expected result while running the main looper's queued tasks, and the test checks the bridge's
 * answers, the device's state in the cloud and the script pushed back to the page.
 */
package com.syvovio.ipp.activity.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.StartApp;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.mqttmanager.MQTTManager;

import io.evnetra.sdk.service.PushService;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A product's page on the device details screen, from the home screen's list: it controls the device and hears it through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {
    /**
     * Product id of device X1: the setup, the control command and the status query all use it.
     */
    private static final String SENSOR = "CHW01_SENSOR-vOg6vge9af";

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        // Signs out before the cloud stops, while requests can still reach it.
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    @Before
    public void pushBound() {
        // Runs before each test because the sign-up inside the test starts the message session,
        // which needs this binding.
        bindPush();
    }

    /**
     * The app's push service answers the app's binding (Robolectric binds no service by itself), so
     * that the message cloud session that sign-up and login start comes up.
     */
    public static void bindPush() {
        Application app = RuntimeEnvironment.getApplication();
        // A real PushService is built and created, and its onBind result is handed to the shadow
        // application, which returns it to any bindService call for that component name.
        PushService push = Robolectric.buildService(PushService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                push.onBind(new Intent(app, PushService.class)));
    }

    /** The message cloud session that the sign-up started is up and has subscribed (a command's answer comes there). */
    public static void sessionUp() throws Exception {
        // Polls until the MQTT singleton reports a connection, failing after await's limit.
        await(MQTTManager.getInstance()::isConnected);
        // The condition never holds, so this call only passes time up to its limit of 20.
        StartApp.waitFor(() -> false, 20);
    }

    @After
    public void closeScreens() {
        // Screens left open by one test would otherwise stay in the next.
        UserSteps.closeScreens();
    }

    @Test
    public void pageControlsTheDeviceReadsItsStateAndHearsItsReport() throws Exception {
        // The home list of a user who owns device X1 opens the row named Sensor, and the screen it
        // opens must be DeviceDetailActivity.
        DeviceDetailActivity shown = HomeSteps.open(HomeSteps.owner("X1", SENSOR, "Sensor"), "Sensor", DeviceDetailActivity.class);
        sessionUp();
        WebView page = findWebView(shown.getWindow().getDecorView());
        // The shadow returns the object the page registered under the name JsBridge, so the test
        // calls the same methods the page's script would.
        final JsBridgeInterface bridge = (JsBridgeInterface) shadowOf(page).getJavascriptInterface("JsBridge");
        // getMetaData returns JSON, and its comDeviceId must be the opened device.
        assertEquals("X1", JSONObject.parseObject(bridge.getMetaData()).getString("comDeviceId"));

        // the page's call runs on the web view's own thread and waits for the device's answer
        final AtomicReference<String> answer = new AtomicReference<>();
        // While this thread blocks on controlDev, await on the test thread keeps running the main
        // looper, so the answer can arrive.
        new Thread(() -> answer.set(bridge.controlDev("X1", "{\"deviceId\":\"X1\",\"productId\":\"" + SENSOR + "\",\"method\":\"setMode\",\"mode\":2}"))).start();
        await(() -> answer.get() != null);
        // The answer must be JSON with a data object, and its ret of 0 is checked next; the answer
        // text is the failure message.
        assertTrue(answer.get(), JSONObject.parseObject(answer.get()).containsKey("data"));
        assertEquals(0, JSONObject.parseObject(answer.get()).getJSONObject("data").getIntValue("ret"));
        // The cloud's own record of X1 must now hold mode 2, so the command reached the device.
        assertEquals(2, UserSteps.cloud().devices().state("X1").getIntValue("mode"));
        // String.valueOf turns a missing script into "null", which fails startsWith instead of
        // throwing; the device's report reaches the page through this doMessage call.
        await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("javascript:IPPINTE.sub.doMessage({"));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains("\"mode\":2"));

        // The status query carries devid, productid and code; its reply holds data as a JSON
        // string, so it is parsed twice to read status.mode.
        String state = bridge.getDevStatus("{\"devid\":\"X1\",\"productid\":\"" + SENSOR + "\",\"code\":\"1000\"}");
        assertEquals(2, JSONObject.parseObject(JSONObject.parseObject(state).getString("data")).getJSONObject("status").getIntValue("mode"));
        // A query without productid and code is answered with PARAM_ILLEGAL_CODE instead of a
        // status.
        assertEquals(Message.PARAM_ILLEGAL_CODE, JSONObject.parseObject(bridge.getDevStatus("{\"devid\":\"X1\"}")).getString("code"));
    }

    /**
     * Depth-first search of the view tree: the first WebView in child order wins, and null comes
     * back when there is none.
     */
    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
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
            // Each round runs the tasks posted to the main looper, so callbacks the app posts from
            // other threads also take effect while waiting.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, so the test fails if the rounds ran out before it
        // held.
        assertTrue(done.call());
    }
}
