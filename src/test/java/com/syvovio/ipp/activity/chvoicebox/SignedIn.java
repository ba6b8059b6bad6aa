package com.syvovio.ipp.activity.chvoicebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.activity.CHBaseActivity;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceSearchActivity;
import com.syvovio.ipp.activity.main.DeviceInfoSkip;
import com.syvovio.ipp.chuser.common.NetConst;
import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.mqttmanager.MQTTManager;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp2.device.manager.IPPControlManager;

import io.evnetra.sdk.service.PushService;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;

/**
 * For the voice box, scene and linker tests: signed in as the login does (account, then the message
 * cloud), the devices answering through the cloud's broker; screens opened from the device search
 * as from the list, each next screen from the intent that the last one sent.
 */
public abstract class SignedIn {
    protected final List<ActivityController<?>> screens = new ArrayList<>();
    protected CloudStandIn cloud;
    protected Activity home;
    protected String token;

    @Before
    public void signIn() throws Exception {
        cloud = CloudStandIn.startForApp();
        CloudSetting.apply();
        NetConst.pointAtServer();
        Application app = RuntimeEnvironment.getApplication();
        PushService push = Robolectric.buildService(PushService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                push.onBind(new Intent(app, PushService.class)));
        final String phone = "13800000031";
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
        token = JSONObject.parseObject(new HttpTasks().post(account + "login", form)).getString("token");
        AccountUtils.getInstance().setUserToken(app, token);
        AccountUtils.getInstance().setUserPhoneNum(app, phone);
        AccountUtils.getInstance().setUserID(app, "u31");
        new Thread(() -> IPPControlManager.getInstance().StartMqtt(phone, token)).start();
        await(() -> MQTTManager.getInstance().isConnected());
        home = open(DeviceSearchActivity.class, null);
    }

    /**
     * Ends what the test started, as UserSteps.closeScreens does: its screens and their requests,
     * then the message cloud session, once the box's commands still under way have their answer
     * (a command holds the control manager until then), so no later test hears them.
     */
    @After
    public void signOut() throws Exception {
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException finished) {
                // a screen that finished itself is already gone
            }
        }
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        synchronized (IPPControlManager.getInstance()) {
            IPPControlManager.getInstance().deinit();
        }
        cloud.stop();
    }

    /** A device bound to the signed-in user at the cloud, as the device reports its binding. */
    protected static void bind(String id, String type) throws Exception {
        Map<String, Object> report = new HashMap<>();
        report.put("sn", id);
        report.put("model", type);
        report.put("devName", id);
        report.put("isBind", 1);
        report.put("userId", "u31");
        Map<String, Object> form = new HashMap<>();
        form.put("bindDevice", report);
        new HttpTasks().post(HttpTasks.getHttpHeadUrl() + com.syvovio.ipp.http.HttpConfigs.BIND_DEV_REPORT, form);
    }

    /** The device list's entry for a device behind gateway G1. */
    protected static ComDevice device(String id, String type) {
        ComDevice d = new ComDevice();
        d.setComDeviceId(id);
        d.setDevid(id);
        d.setComDeviceTypeId(type);
        d.setProductid(type);
        d.setComDeviceName(id);
        d.setLinker("G1");
        d.setOnline(1);
        d.setIsBinder(true);
        return d;
    }

    protected Activity openFromList(ComDevice d) throws Exception {
        DeviceInfoSkip.getInstance().goDeviceDetail(home, d);
        return next(home);
    }

    /** The screen that this one started last, opened from its intent. */
    protected Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen opened from " + from + "; toast " + ShadowToast.getTextOfLatestToast(), intent != null);
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Activity next = next(from);
        assertEquals(type, next.getClass());
        return type.cast(next);
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        shadowOf(Looper.getMainLooper()).idle();
        return screen.get();
    }

    /** Back on this screen after the one it opened closed: paused and resumed. */
    protected void comeBack(Activity screen) {
        for (ActivityController<?> c : screens) {
            if (c.get() == screen) {
                c.pause().resume();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row of a list as a finger does (down and up on it), then the list's click comes. */
    protected static void tapRow(android.widget.AbsListView list, int row) throws InterruptedException {
        Thread.sleep(850);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View child = list.getChildAt(row - list.getFirstVisiblePosition());
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        list.performItemClick(child, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A list laid out on a phone's screen, its rows made. */
    protected static android.support.v7.widget.RecyclerView lay(android.support.v7.widget.RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Taps the check box (or the view of this id) of a row of the dialog's list. */
    protected static void tapRow(int list, int row, int id) throws InterruptedException {
        android.widget.ListView rows = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(list);
        rows.getAdapter().getView(row, null, rows).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the dialog that shows last. */
    protected static void tapDialog(int id) throws InterruptedException {
        Thread.sleep(850);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity screen, int id) throws InterruptedException {
        Thread.sleep(850);
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of a web screen has loaded (the web view here loads none). */
    protected static void pageLoaded(Activity screen) throws Exception {
        WebView web = webView(screen);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a web screen last told its page. */
    protected static String lastJs(Activity screen) throws Exception {
        return String.valueOf(shadowOf(webView(screen)).getLastLoadedUrl());
    }

    private static WebView webView(Activity screen) throws Exception {
        Field f = CHBaseActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        return (WebView) f.get(screen);
    }

    /** Lets events that other threads post reach the screens (two seconds). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 750 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
