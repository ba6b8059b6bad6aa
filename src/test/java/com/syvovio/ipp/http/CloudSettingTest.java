/*
 * Starts the test cloud server before each test, applies CloudSetting, which puts the server's
 * ports in system properties, and initialises the account SDK. The account service and HttpTasks
 * then both talk to that local server. System.out is captured into log while a test runs because
 * the cloud prints the SMS code there, and the test reads the code back with a regex. Account
 * calls report through Outcome callbacks that call() waits on, while plain posts go through
 * post(). stopCloud undoes all of it: the server, both properties and the original System.out.
 */
package com.syvovio.ipp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.clound.account.exception.CHCloudSystemInit;
import com.syvovio.clound.account.intf.ICHBaseHttpCallBack;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.ErrorResponse;
import com.syvovio.clound.account.model.LoginResponse;
import com.syvovio.clound.account.service.UserAccountService;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudStandIn;

/**
 * The setting points the app's servers at the cloud stand-in: the app's account client registers
 * with an SMS code and logs in (a wrong password is refused with the text the login screen
 * tests), and its HTTP client reads back the device and group that the user saved.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSettingTest {

    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream out;
    private CloudStandIn cloud;

    /** Keeps the outcome of one account call. */
    private static class Outcome implements ICHBaseHttpCallBack {
        /**
         * Stays null until one of the callbacks fires, which is what await polls on.
         */
        String kind;
        Object data;

        public void getHttpSuccessCallBack(BridgeTaskEvent event) {
            kind = "success";
            data = event.getData();
        }

        public void getHttpFailCallBack(BridgeTaskEvent event) {
            kind = "fail";
            data = event.getData();
        }

        public void getHttpErrorCallBack(BridgeTaskEvent event) {
            // An error keeps no data, so data stays null.
            kind = "error";
        }

        Outcome await() throws InterruptedException {
            // Polls up to 500 × 10 ms, about 5 s, draining the main looper each round so callbacks
            // posted there run; it returns even if nothing arrived, leaving kind null for the
            // caller's assertion to fail on.
            for (int i = 0; i < 500 && kind == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Before
    public void startCloud() throws Exception {
        out = System.out;
        // Autoflush is on so each printed line lands in log at once; UTF-8 matches how the test
        // decodes log later.
        System.setOut(new PrintStream(log, true, "UTF-8"));
        cloud = CloudStandIn.startForApp();
        CloudSetting.apply();
        CHCloudSystemInit.getInstance().init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopCloud() {
        cloud.stop();
        System.clearProperty(CloudSetting.PORT);
        System.clearProperty(CloudSetting.MQTT_PORT);
        System.setOut(out);
    }

    @Test
    public void userRegistersLogsInAndSeesTheirDevice() throws Exception {
        String local = "http://127.0.0.1:" + System.getProperty(CloudSetting.PORT) + "/";
        assertEquals(local + "ippinte/api/v2/mess/find", HttpConfigs.MSG_FIND);
        assertEquals(local, HttpTasks.getHttpHeadUrl());

        UserAccountService account = UserAccountService.getInstance();
        assertEquals("success", call(o -> account.getAuthCode(1, "13800000001", o)).kind);
        // The code is the six digits the cloud printed for this phone number.
        Matcher sms = Pattern.compile("SMS code for 13800000001: (\\d{6})").matcher(log.toString("UTF-8"));
        assertTrue(sms.find());
        assertEquals("success", call(o -> account.registerByPhone(2, "13800000001", "secret1", sms.group(1), o)).kind);

        Outcome wrong = call(o -> account.userLogin(3, "13800000001", "wrong", "", "", o));
        assertEquals("fail", wrong.kind);
        // A wrong password fails with an ErrorResponse whose description is exactly the text
        // asserted here.
        assertEquals("密码不正确", ((ErrorResponse) wrong.data).getDes());
        Outcome login = call(o -> account.userLogin(3, "13800000001", "secret1", "", "", o));
        String token = ((LoginResponse) login.data).gettoken();

        Map<String, Object> report = new HashMap<>();
        report.put("sn", "AB12345");
        report.put("model", "SMH01_PLUG");
        report.put("isBind", 1);
        report.put("userId", "u1");
        post(HttpConfigs.BIND_DEV_REPORT, "bindDevice", report, "token", token);
        Map<String, Object> device = new HashMap<>();
        device.put("devId", "AB12345");
        // A group named Kitchen is saved with a devlist of one device, the plug just bound.
        post(HttpConfigs.ADD_GROUP, "userid", "u1", "token", token, "group", "Kitchen", "devlist", new Object[] {device});
        JSONObject devices = JSONObject.parseObject(post(HttpConfigs.GET_ALL_DEVICE, "userid", "u1", "token", token));
        assertEquals(HttpConfigs.RESPONSE_SUCCESS, devices.getString(HttpConfigs.RESPONSE_TAG_CODE));
        // The bound device's row in devlist carries the group it was saved in.
        assertEquals("Kitchen", devices.getJSONArray("devlist").getJSONObject(0).getString("groupname"));
    }

    private interface Call {
        void run(Outcome outcome) throws Exception;
    }

    /**
     * Each call gets a fresh Outcome, starts the account request with it and blocks until a
     * callback or the 5 s limit.
     */
    private static Outcome call(Call call) throws Exception {
        Outcome outcome = new Outcome();
        call.run(outcome);
        return outcome.await();
    }

    private static String post(String path, Object... pairs) throws Exception {
        Map<String, Object> params = new HashMap<>();
        // Arguments alternate key and value, e.g. ("userid", "u1", "token", t) becomes {userid=u1,
        // token=t}; a later duplicate key overwrites an earlier one.
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        return new HttpTasks().post(HttpTasks.getHttpHeadUrl() + path, params);
    }
}
