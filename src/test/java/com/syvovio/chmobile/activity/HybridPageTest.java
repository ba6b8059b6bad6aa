package com.syvovio.chmobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.syvovio.chmobile.intf.CHNative;
import com.syvovio.chmobile.utils.FileUtils;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.suit.LinkerHomeActivity;
import com.syvovio.ipp.http.HttpTasks;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import standin.cloud.CloudStandIn;

/**
 * A hybrid page calls the "Native" interface that its screen puts into its web view: the gateway's
 * home page, reached from the app's start, and the hybrid framework's own screen for the rules.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridPageTest {

    /**
     * Always set together by show, so nativeApi belongs to the screen whose web view callback()
     * reads.
     */
    private CHBaseActivity activity;
    private CHNative nativeApi;

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    @Before
    public void openPage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The path is a static field, so it is reset before each test; otherwise a value left by
        // an earlier test in the same JVM would carry over.
        FileUtils.LOCAL_FILE_PATH = "";
        // setup() creates, starts and resumes the screen, so its web view and the interface on it
        // already exist.
        show(Robolectric.buildActivity(CHBaseActivity.class).setup().get());
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
        // DeviceController is a singleton that outlives each test, so devices that one test adds
        // are dropped before the next test runs.
        DeviceController.getInstance().getAllDevice().clear();
    }

    private void show(CHBaseActivity screen) {
        activity = screen;
        // Robolectric's web view keeps the objects passed to addJavascriptInterface, so this is
        // the same object a page would reach as Native.
        nativeApi = (CHNative) shadowOf(activity.webView).getJavascriptInterface("Native");
    }

    /** The page's commonCallback argument, once the main thread has run what was posted. */
    private JSONObject callback() throws Exception {
        // At most 100 rounds with 20 ms sleeps. Answers from background threads are posted to the
        // main looper, and idle() runs them.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String url = shadowOf(activity.webView).getLastLoadedUrl();
            if (url != null && url.startsWith("javascript:commonCallback(")) {
                // Clearing the URL keeps the next callback() from finding this same answer again.
                activity.webView.loadUrl("about:blank");
                // "javascript:commonCallback(" is 11 + 15 = 26 characters, so the JSON runs from
                // index 26 to the last ')'. A trailing ";" after it is also dropped.
                return new JSONObject(url.substring(26, url.lastIndexOf(')')));
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no callback");
    }

    @Test
    public void gatewayPageWritesReadsFilesKeepsValuesAndAsksTheCloud() throws Exception {
        MainCompatActivity home = HomeSteps.owner("GW7", "SLIFE_GW0001-7406593c56", "Hub");
        show(HomeSteps.open(home, "Hub", LinkerHomeActivity.class));
        nativeApi.writeFile("note.txt", "hello", "ok", "ko");
        JSONObject result = callback();
        assertTrue(result.getBoolean("isSuccess"));
        assertEquals("ok", result.getString("successKey"));
        // readFile returns the content followed by one space, so "hello" comes back as "hello ".
        assertEquals("hello ", nativeApi.readFile("note.txt"));

        nativeApi.putSharedValue("page", "user", "alice");
        assertTrue(nativeApi.containsSharedValue("page", "user"));
        assertEquals("alice", nativeApi.getSharedValue("page", "user"));

        // The last argument comes back as successKey in the commonCallback answer.
        nativeApi.networkRequest(1, HttpTasks.getHttpHeadUrl() + "ippinte/api/lamp/save", "", "", "{\"userid\":\"u7\",\"name\":\"lamp\"}",
                "utf-8", "utf-8", "application/json", "saved");
        assertEquals("saved", callback().getString("successKey"));
    }

    @Test
    public void pageHearsTheBroadcastsItRegistered() {
        nativeApi.registerBroadcast("com.syvovio.page.light");
        assertTrue(nativeApi.broadcast("com.syvovio.page.light", "on"));
        // The broadcast reaches the page only once the main looper runs, as a boradcastCallback
        // URL carrying the action and message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:boradcastCallback({\"action\":\"com.syvovio.page.light\",\"msg\":\"on\"});",
                shadowOf(activity.webView).getLastLoadedUrl());

        // With the URL cleared, a broadcast delivered after unregistering would replace
        // about:blank, so the final check sees that nothing arrived.
        activity.webView.loadUrl("about:blank");
        nativeApi.unregisterBroadcast("com.syvovio.page.light");
        nativeApi.broadcast("com.syvovio.page.light", "off");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("about:blank", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void filesOutsideTheAppFolderAreRefused() throws Exception {
        nativeApi.writeFile("../escape.txt", "x", "ok", "ko");
        // A write that leaves the folder reports isSuccess false through the callback rather than
        // throwing.
        assertTrue(!callback().getBoolean("isSuccess"));
        // Relative escapes and file: URLs outside the folder both give null.
        assertNull(nativeApi.readFile("../../etc/hosts"));
        assertNull(nativeApi.readFile("file:/etc/hosts"));
    }

    @Test
    public void pageRunsSqlOnTheDatabaseItOpened() throws Exception {
        assertTrue(new JSONObject(nativeApi.openDataBase("page.db")).getBoolean("isSuccess"));
        nativeApi.execSql("create table t (name text)", "page.db", "ok", "ko");
        assertTrue(callback().getBoolean("isSuccess"));
        nativeApi.execSql("insert into t values ('lamp')", "page.db", "ok", "ko");
        assertTrue(callback().getBoolean("isSuccess"));
        nativeApi.execSql("select name from t", "page.db", "ok", "ko");
        JSONObject result = callback();
        assertEquals("lamp", result.getJSONArray("result").getJSONObject(0).getString("name"));
        assertTrue(new JSONObject(nativeApi.closeDataBase("page.db")).getBoolean("isSuccess"));
    }

    @Test
    public void pageReadsAFileByItsFullPath() throws Exception {
        nativeApi.writeFile("full.txt", "hi", "ok", "ko");
        assertTrue(callback().getBoolean("isSuccess"));
        // A file: URL that points inside the app folder is accepted, unlike file:/etc/hosts above.
        assertEquals("hi ", nativeApi.readFile("file:" + FileUtils.LOCAL_FILE_PATH + "full.txt"));
    }

    @Test
    public void sqlRunsOnTheDatabaseThePageNames() throws Exception {
        nativeApi.openDataBase("first.db");
        nativeApi.execSql("create table t (name text)", "first.db", "ok", "ko");
        assertTrue(callback().getBoolean("isSuccess"));
        nativeApi.openDataBase("second.db");
        // The select names first.db even though second.db was opened later, so it finds table t
        // only if execSql uses the database it is given.
        nativeApi.execSql("select name from t", "first.db", "ok", "ko");
        assertTrue(callback().getBoolean("isSuccess"));
        nativeApi.closeDataBase("first.db");
        nativeApi.closeDataBase("second.db");
    }

    @Test
    public void cancelledPickerStillAnswersThePage() throws Exception {
        // The page stores its success and failure keys under "choosePicture" before the picker
        // returns, and the activity answers from them.
        nativeApi.putSharedValue("choosePicture", "sk", "picked");
        nativeApi.putSharedValue("choosePicture", "fk", "none");
        // Request code 1 with RESULT_CANCELED and null data must still produce a commonCallback
        // with the stored failKey.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        JSONObject result = callback();
        assertTrue(!result.getBoolean("isSuccess"));
        assertEquals("none", result.getString("failKey"));
    }

    @Test
    public void pageRequestsFromTheNetworkAndHearsFailures() throws Exception {
        CloudStandIn cloud = new CloudStandIn();
        // start(0) lets the system pick a free port and returns it, so this server does not
        // collide with the one from startCloud.
        String server = "http://127.0.0.1:" + cloud.start(0) + "/ippinte/api/";
        try {
            nativeApi.networkRequest(1, server + "lamp/save", "", "", "{\"userid\":\"u7\",\"name\":\"lamp\"}",
                    "utf-8", "utf-8", "application/json", "saved");
            JSONObject result = callback();
            assertTrue(result.getBoolean("isSuccess"));
            assertEquals("saved", result.getString("successKey"));
            // Method 0 passes headers as JSON and the query as "userid=u7"; the lamp saved above
            // comes back under result.data.
            nativeApi.networkRequest(0, server + "lamp/get", "{\"Accept\":\"application/json\"}", "userid=u7",
                    "", "utf-8", "utf-8", "application/json", "listed");
            result = callback();
            assertEquals("lamp", result.getJSONObject("result").getJSONArray("data").getJSONObject(0).getString("name"));
        } finally {
            cloud.stop();
        }
        nativeApi.networkRequest(0, server + "lamp/get", "", "", "", "utf-8", "utf-8", "application/json", "gone");
        JSONObject result = callback();
        assertTrue(!result.getBoolean("isSuccess"));
        assertEquals("gone", result.getString("failKey"));
    }

    @Test
    public void pageOpensAScreenByItsNameAndDialsANumber() {
        assertTrue(nativeApi.openWindow(CHBaseActivity.class.getName(), 0, "lamp"));
        // The third argument of openWindow arrives in the started intent as the "Key" extra.
        assertEquals("lamp", shadowOf(activity).getNextStartedActivity().getStringExtra("Key"));
        assertTrue(!nativeApi.openWindow("com.syvovio.NoSuchScreen", 0, ""));
        nativeApi.makePhoneCall("10086");
        assertEquals("tel:10086", shadowOf(activity).getNextStartedActivity().getData().toString());
    }
}
