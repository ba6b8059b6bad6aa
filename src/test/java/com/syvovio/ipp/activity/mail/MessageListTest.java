/*
 * Checks the message list, the system notice and the message switch against a test cloud, as a
 * newly registered user who owns a bound plug. Alarms are posted straight to the cloud's API
 * through post, which adds the signed-in user's id and token to each request. The list's page
 * script is not run: the page-finished callback is called by hand, the page's clicks come as
 * onClikEvent strings, and the list's field is read by reflection. stored and the switch request
 * read the cloud's own data, so each change is checked where it is kept.
 */
package com.syvovio.ipp.activity.mail;

import static com.syvovio.ipp.UserSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebView;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.mail.bean.MessageInfo;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.mqttmanager.MQTTManager;
import com.syvovio.ipp.utils.AccountUtils;

import io.evnetra.sdk.service.PushService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The message list shows the alarms of the user's device; messages are marked read, deleted and
 * all cleared through the commands the list page sends; the settings screen turns device
 * messages off. An alarm pushed while the app is in the background comes as a notice, whose tap
 * opens the list.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        UserSteps.stopCloud();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
    }

    @Test
    public void readsDeletesClearsAndSwitchesOffMessages() throws Exception {
        MainCompatActivity home = UserSteps.register("13800000035", "secret1", "Fay");
        // The plug must belong to the user before its alarms can reach the user's messages.
        bind("PLUG31");
        // Two alarm reports go straight to the cloud's alarm API, as the device itself would send
        // them.
        post("ippinte/api/alarm/newreport", "devid", "PLUG31", "content", "Door open");
        post("ippinte/api/alarm/newreport", "devid", "PLUG31", "content", "Smoke");

        home.findViewById(R.id.smart_toolbar_msg).performClick();
        final MessageListActivity list = next(home, MessageListActivity.class);
        WebView page = ReflectionHelpers.getField(list, "webView");
        // Robolectric loads no page, so the page-finished callback runs by hand with the last URL
        // loaded; the messages are awaited after it.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        List<MessageInfo> shown = messagesOf(list, 2);
        MessageInfo first = shown.get(0);
        // The list's order is not assumed: the Smoke message's id is taken whether it comes first
        // or second.
        int smoke = ("Smoke".equals(first.getContent()) ? first : shown.get(1)).getMsgid();

        // Marks the Smoke message read; the wait adds up readed over all stored messages until it
        // is exactly 1, so one message and no more was marked.
        list.onClikEvent("red_msg" + smoke);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                JSONArray stored = stored();
                int read = 0;
                for (int i = 0; i < stored.size(); i++) {
                    read += stored.getJSONObject(i).getIntValue("readed");
                }
                return read == 1;
            }
        });
        // Deleting Smoke leaves only Door open in the list.
        list.onClikEvent("del_msg" + smoke);
        assertEquals("Door open", messagesOf(list, 1).get(0).getContent());

        // Clearing asks first: the dialog's left button confirms, and the cloud's stored list must
        // then become empty.
        list.onClikEvent("message_cle");
        Dialog clear = ShadowDialog.getLatestDialog();
        clear.findViewById(R.id.leftButton).performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return stored().isEmpty();
            }
        });

        list.onClikEvent("message_set");
        MessageSwitchActivity switches = next(list, MessageSwitchActivity.class);
        final CheckBox messages = (CheckBox) switches.findViewById(R.id.message_switch_cbMsg);
        // The box must first show the loaded setting, checked, before the click, or the click
        // could toggle the wrong way.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return messages.isChecked();
            }
        });
        messages.performClick();
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The cloud's own setting must read onoff 0 once the click is sent.
                return JSONObject.parseObject(post(HttpConfigs.GET_MESSAGE_SWITCH_URL)).getIntValue("onoff") == 0;
            }
        });
        assertTrue(!messages.isChecked());
    }

    @Test
    public void anAlarmPushedWhileTheAppIsAwayIsNotifiedAndTheNoticeOpensTheList() throws Exception {
        // Android binds the push client's service that the message session asks for
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric binds no service by itself, so the push service's binder is handed to the
        // shadow application for this component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                Robolectric.buildService(PushService.class).create().get().onBind(new Intent(app, PushService.class)));
        MainCompatActivity home = UserSteps.register("13800000036", "secret1", "Gus");
        bind("PLUG32");
        // The session must be up before the app leaves, so the pushed alarm has a way in.
        waitUntil(() -> MQTTManager.getInstance().isConnected());
        // With the app in the background, the alarm must come as a system notice.
        UserSteps.leave(home);
        post("ippinte/api/alarm/newreport", "devid", "PLUG32", "content", "Smoke");
        final ShadowNotificationManager notices = shadowOf((NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE));
        // Polls until the notification manager holds any notice and returns the first one.
        Notification alarm = UserSteps.waitFor(() -> notices.size() == 0 ? null : notices.getAllNotifications().get(0));
        // The notice text is the alarm's content followed by the check_pls string.
        assertEquals("Smoke" + home.getString(R.string.check_pls), shadowOf(alarm).getContentText());
        // Sending the notice's PendingIntent stands for the user's tap, which must open the list.
        alarm.contentIntent.send();
        MessageListActivity list = next(home, MessageListActivity.class);
        WebView page = ReflectionHelpers.getField(list, "webView");
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals("Smoke", messagesOf(list, 1).get(0).getContent());
    }

    @Test
    public void loadMoreOnAnEmptyListAndAPercentSignReachThePage() throws Exception {
        MainCompatActivity home = UserSteps.register("13800000037", "secret1", "Hal");
        bind("PLUG33");
        home.findViewById(R.id.smart_toolbar_msg).performClick();
        MessageListActivity list = next(home, MessageListActivity.class);
        WebView page = ReflectionHelpers.getField(list, "webView");
        final List<String> js = new ArrayList<>(); // what the page is told, on the main thread only
        // Replaces the list's web view, so every loadUrl the list makes from now on is recorded
        // and none is loaded.
        CHWebView recorder = new CHWebView(list) {
            @Override
            public void loadUrl(String url) {
                // A call made off the main thread is recorded as a marker, so the assertion below
                // fails if the list skips the main thread.
                js.add(Looper.myLooper() == Looper.getMainLooper() ? url : "off the main thread");
            }
        };
        ReflectionHelpers.setField(list, "webView", recorder);
        Thread bridge = new Thread(list::onLoadMore); // the page's calls come on the bridge's thread
        bridge.start();
        // After the bridge thread ends, idling the main looper runs whatever it posted there.
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
        // Loading more on an empty list only tells the page to refresh, and does it on the main
        // thread.
        assertEquals("[javascript:list.refresh();]", js.toString());

        // i % 15 is 0 for i = 0 and i = 15, so Battery 20% is both the oldest and the newest of
        // the 16 reports.
        for (int i = 0; i < 16; i++) { // the newest is on the first page of 15, the oldest on the older page
            post("ippinte/api/alarm/newreport", "devid", "PLUG33", "content", i % 15 == 0 ? "Battery 20%" : "Door open");
        }
        // The page-finished callback gets the recorder, and an empty URL, to start the first
        // fetch.
        shadowOf(page).getWebViewClient().onPageFinished(recorder, "");
        messagesOf(list, 15);
        // Loading more fetches the older page, bringing the list from 15 to 16.
        list.onLoadMore();
        messagesOf(list, 16);
        assertTrue(js.toString().contains("Battery 20\\u0025") && !js.toString().contains("20%"));
    }

    /** A device of the signed-in user, as its report to the cloud binds it. */
    private static void bind(String sn) throws Exception {
        Map<String, Object> device = new HashMap<>();
        device.put("sn", sn);
        device.put("model", "SMH01_PLUG");
        device.put("isBind", 1);
        device.put("userId", user());
        // The device map is sent under the key bindDevice, with the user id taken from the
        // signed-in account.
        post(HttpConfigs.BIND_DEV_REPORT, "bindDevice", device);
    }

    /** The list's messages once it holds this many. */
    private static List<MessageInfo> messagesOf(final MessageListActivity list, final int count) throws Exception {
        return UserSteps.waitFor(new Callable<List<MessageInfo>>() {
            public List<MessageInfo> call() {
                List<MessageInfo> shown = ReflectionHelpers.getField(list, "mMessageList");
                // Returns null until the list holds exactly count messages, so waitFor keeps
                // polling.
                return shown.size() == count ? shown : null;
            }
        });
    }

    private static JSONArray stored() throws Exception {
        // Reads up to 15 stored messages from the cloud's msglist.
        return JSONObject.parseObject(post(HttpConfigs.GET_MESSAGE_URL, "pagesize", 15)).getJSONArray("msglist");
    }

    private static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Passes only when waitFor gives back a non-null result.
        assertTrue(UserSteps.waitFor(condition) != null);
    }

    private static String user() {
        return AccountUtils.getInstance().getUserID(RuntimeEnvironment.getApplication());
    }

    /** A request to the home cloud as the signed-in user. */
    private static String post(String path, Object... pairs) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Map<String, Object> params = new HashMap<>();
        // Every request carries the signed-in user's id and token; a pair with the key userid or
        // token replaces them.
        params.put("userid", user());
        params.put("token", AccountUtils.getInstance().getUserToken(app));
        // Pairs are read as key then value; an odd count throws ArrayIndexOutOfBoundsException at
        // the last key, and a key that is not a String throws ClassCastException.
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        // The full URL is the HttpTasks head URL with the path appended.
        return new HttpTasks().post(HttpTasks.getHttpHeadUrl() + path, params);
    }
}
