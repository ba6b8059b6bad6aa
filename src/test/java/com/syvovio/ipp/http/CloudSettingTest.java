package com.syvovio.ipp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.baseapi.utils.HttpClientUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import standin.cloud.CloudStandIn;

/**
 * The setting points the app's servers at the cloud stand-in, and the app's own HTTP client
 * registers, logs in and reads back what it saved there. (Through UserAccountService and
 * HttpDataProvider once the account and http packages compile.)
 */
public class CloudSettingTest {

    private final CloudStandIn cloud = new CloudStandIn();
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private PrintStream out;
    private int port;

    @Before
    public void startCloud() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(log, true, "UTF-8"));
        port = cloud.start(0);
        System.setProperty(CloudSetting.HOST, "127.0.0.1");
        System.setProperty(CloudSetting.PORT, String.valueOf(port));
        CloudSetting.apply();
    }

    @After
    public void stopCloud() {
        cloud.stop();
        System.clearProperty(CloudSetting.PORT);
        System.setOut(out);
    }

    @Test
    public void userRegistersLogsInAndSeesTheirDevice() throws Exception {
        String local = "http://127.0.0.1:" + port + "/";
        assertEquals(local + "ippinte/api/v2/mess/find", HttpConfigs.MSG_FIND);
        assertEquals(local + "file_uload/pic/upload", HttpConfigs.UPLOAD_PIC);
        assertEquals("http://127.0.0.1:" + port + "/app/irapi.GetRemote",
                CloudSetting.url("https://api.ilifesmart.com/app/irapi.GetRemote"));
        String home = "http://" + HttpConfigs.DEFAULT_BASE_DOMAIN + ":" + HttpConfigs.DEFAULT_HTTP_PORT + "/";
        assertEquals(local, home);

        new HttpClientUtil(5000).doGet(local + "api/authCode?phone=13800000001", "", "application/json", "UTF-8", 0);
        Matcher sms = Pattern.compile("SMS code for 13800000001: (\\d{6})").matcher(log.toString("UTF-8"));
        assertTrue(sms.find());
        post(local + "api/registerByPhone", "{\"phone\":\"13800000001\",\"password\":\"secret1\",\"authCode\":\"" + sms.group(1) + "\"}");
        assertEquals("", post(local + "api/login", "{\"username\":\"13800000001\",\"password\":\"wrong\"}"));
        String token = JSONObject.parseObject(post(local + "api/login",
                "{\"username\":\"13800000001\",\"password\":\"secret1\"}")).getString("token");

        String user = "\"userid\":\"u1\",\"token\":\"" + token + "\"";
        post(home + HttpConfigs.BIND_DEV_REPORT, "{\"token\":\"" + token
                + "\",\"bindDevice\":{\"sn\":\"AB12345\",\"model\":\"SMH01_PLUG\",\"isBind\":1,\"userId\":\"u1\"}}");
        post(home + HttpConfigs.ADD_GROUP, "{" + user + ",\"group\":\"Kitchen\",\"devlist\":[{\"devId\":\"AB12345\"}]}");
        JSONObject devices = JSONObject.parseObject(post(home + HttpConfigs.GET_ALL_DEVICE, "{" + user + "}"));
        assertEquals(HttpConfigs.RESPONSE_SUCCESS, devices.getString(HttpConfigs.RESPONSE_TAG_CODE));
        assertEquals("Kitchen", devices.getJSONArray("devlist").getJSONObject(0).getString("groupname"));
    }

    /** One client a call, as the app does: a client is left unusable by a reply other than 200. */
    private static String post(String url, String json) {
        return new HttpClientUtil(5000).doPost(url, "", "application/json", json, "UTF-8", 0);
    }
}
