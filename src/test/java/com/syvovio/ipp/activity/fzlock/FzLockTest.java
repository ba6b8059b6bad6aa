package com.syvovio.ipp.activity.fzlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.StartApp;
import com.syvovio.ipp.activity.fzlock.bind.BindFzDoorLockActivity;
import com.syvovio.ipp.activity.fzlock.bind.BindFzDoorLockFailedActivity;
import com.syvovio.ipp.http.CloudSetting;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.cloud.CloudStandIn;

/** The door lock with a host: the lock cloud's login, and the host's answers over the served broker. */
@RunWith(RobolectricTestRunner.class)
public class FzLockTest {
    private CloudStandIn cloud;
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void startCloud() throws Exception {
        cloud = CloudStandIn.startForApp();
        CloudSetting.apply();
    }

    @After
    public void stopCloud() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        StartApp.waitFor(() -> false, 20);
        cloud.stop();
        System.clearProperty(CloudSetting.PORT);
        System.clearProperty(CloudSetting.MQTT_PORT);
    }

    @Test
    public void loginWithTheKeptPasswordOpensTheLockPage() throws Exception {
        ActivityController<FzLoginActivity> shown = Robolectric.buildActivity(FzLoginActivity.class).setup();
        screens.add(shown);
        final FzLoginActivity login = shown.get();
        type(login, "lockuser", "pw1");
        Intent main = StartApp.waitFor(() -> shadowOf(login).getNextStartedActivity());
        assertEquals(FzLockMainActivity.class.getName(), main.getComponent().getClassName());
        assertNotNull(((FzTokenDataInfo) main.getSerializableExtra("FZTOKEN")).getAccess_token());

        type(login, "lockuser", "other");
        assertNull(StartApp.waitFor(() -> shadowOf(login).getNextStartedActivity(), 40));
    }

    private static void type(FzLoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.fzlock_login_phonenum_et)).setText(user);
        ((EditText) login.findViewById(R.id.fzlock_login_password_et)).setText(password);
        login.findViewById(R.id.fzlock_login_tv).performClick();
    }

    @Test
    public void hostHearsTheLockSearchAndNoLockMeansFailure() throws Exception {
        // the lock host on the broker: it hears the app's requests
        MqttClient host = new MqttClient("tcp://127.0.0.1:" + System.getProperty(CloudSetting.MQTT_PORT), "host-H1", new MemoryPersistence());
        host.connect();
        final BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        host.subscribe("/shophome/client/req/server/#", (topic, message) -> heard.add(message.toString()));

        ActivityController<BindFzDoorLockActivity> bind = Robolectric.buildActivity(BindFzDoorLockActivity.class,
                new Intent().putExtra("HostDevId", "H1")).setup();
        screens.add(bind);
        JSONObject request = JSONObject.parseObject(heard.poll(10, TimeUnit.SECONDS));
        assertEquals("H1", request.getString("gatewayid"));
        assertEquals("DeviceManager.StartInclude", request.getJSONObject("data").getString("command"));

        // the host finds no lock within the minute
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Intent next = shadowOf(bind.get()).getNextStartedActivity();
        assertEquals(BindFzDoorLockFailedActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(bind.get().isFinishing());
        host.disconnect();
    }
}
