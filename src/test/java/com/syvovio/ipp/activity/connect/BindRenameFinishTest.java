package com.syvovio.ipp.activity.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.chuser.common.NetConst;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.utils.AccountUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.cloud.CloudStandIn;

/** A freshly reset gateway that answered is bound to the signed-in user, renamed and saved. */
@RunWith(RobolectricTestRunner.class)
public class BindRenameFinishTest {
    private CloudStandIn cloud;

    @Before
    public void signIn() throws Exception {
        cloud = CloudStandIn.startForApp();
        CloudSetting.apply();
        NetConst.pointAtServer();
        String account = CloudSetting.url("http://203.0.113.10:80/api") + "/";
        Map<String, Object> form = new HashMap<>();
        form.put("phone", "13800000011");
        form.put("username", "13800000011");
        form.put("password", "secret1");
        try {
            new HttpTasks().post(account + "register", form);
        } catch (Exception registeredWith201) {
        }
        String token = JSONObject.parseObject(new HttpTasks().post(account + "login", form)).getString("token");
        Map<String, Object> user = new HashMap<>();
        user.put("token", token);
        Map<String, Object> key = new HashMap<>();
        key.put("userkey", "13800000011");
        Map<String, Object> request = new HashMap<>();
        request.put("user", user);
        request.put("userlist", new Object[] {key});
        Map<String, Object> body = new HashMap<>();
        body.put("request", request);
        String uid = JSONObject.parseObject(new HttpTasks().post(HttpTasks.getHttpHeadUrl() + "ippuser/user/getuseridnew", body))
                .getJSONArray("useridlist").getJSONObject(0).getString("userid");
        Context c = RuntimeEnvironment.getApplication();
        AccountUtils.getInstance().setUserID(c, uid);
        AccountUtils.getInstance().setUserToken(c, token);
        AccountUtils.getInstance().setUserPhoneNum(c, "13800000011");
        c.getSharedPreferences("tokenFile", Context.MODE_PRIVATE).edit().putString("token", token).commit();
        DevUsrUnit.token = token;
    }

    @After
    public void stopCloud() {
        UserSteps.closeScreens();
        DeviceController.getInstance().getAllDevice().clear(); // the devices added here are not later tests'
        cloud.stop();
        System.clearProperty(CloudSetting.PORT);
        System.clearProperty(CloudSetting.MQTT_PORT);
    }

    static <T> T await(Callable<T> result) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = result.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    static Intent nextOf(final Activity screen) throws Exception {
        return await(() -> shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void answeredGatewayIsBoundRenamedAndSaved() throws Exception {
        ConnectLinkerActivity linker = AddDeviceGuideTest.open(ConnectLinkerActivity.class, new Intent()
                .putExtra("sn", "SN0077").putExtra("SSID", "Home").putExtra("PWD", "secret12").putExtra("MODEPWD", 3));
        byte[] found = "CHIQ_SN0077_1".getBytes("UTF-8");
        try (DatagramSocket gateway = new DatagramSocket()) {
            final TextView state = linker.findViewById(R.id.tv_connect_state);
            await(() -> {
                gateway.send(new DatagramPacket(found, found.length, InetAddress.getByName("127.0.0.1"), 8810));
                return "设备联网成功".equals(state.getText().toString()) ? true : null;
            });
        }
        linker.findViewById(R.id.tv_re_connect).performClick();
        Intent done = nextOf(linker);
        assertEquals(ConfigerWiFiDoneActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("SN0077", done.getStringExtra("sn"));

        ConfigerWiFiDoneActivity finish = AddDeviceGuideTest.open(ConfigerWiFiDoneActivity.class, done);
        TextView name = finish.findViewById(R.id.add_device_name);
        assertEquals(finish.getString(R.string.linker) + "077", name.getText().toString());
        name.performClick();
        Intent rename = nextOf(finish);
        ConnectRenameActivity renameScreen = AddDeviceGuideTest.open(ConnectRenameActivity.class, rename);
        ((EditText) renameScreen.findViewById(R.id.device_nickname)).setText("Hallway");
        renameScreen.findViewById(R.id.device_rename_btn).performClick();
        await(() -> renameScreen.isFinishing() ? true : null);

        finish.findViewById(R.id.tv_confirm).performClick();
        await(() -> finish.isFinishing() ? true : null);
        String names = "";
        for (ComDevice device : DeviceController.getInstance().getAllDevice()) {
            names += device.getComDeviceId() + "=" + device.getComDeviceName() + ";";
        }
        assertTrue(names, names.contains("SN0077=Hallway;"));
    }
}
