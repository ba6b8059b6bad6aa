/*
 * Drives each white-goods appliance screen end to end under Robolectric. appliance() has the test
 * cloud hold an appliance for a new account and opens its screen from the home list. Each test
 * then feeds page events through onClikEvent or onHandle and waits for the JavaScript the screen
 * loads into its WebView. lastJs and pageLoaded reach the private webView field on CHBaseActivity,
 * and await polls a condition while draining the main looper so answers posted there are
 * delivered. The cloud is shared by the whole class, the appliance library server is stopped after
 * each test, and all six serials used here are released in stopCloud.
 */
package com.syvovio.ipp.activity.white;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.syvovio.chmobile.activity.CHBaseActivity;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.smartp.Device;
import com.syvovio.smartp.SmartPJni;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * White goods from the app's start: an appliance of each kind that the white-goods cloud holds for
 * the user, listed on the home screen (online through the appliance library) and opened from there.
 */
@RunWith(RobolectricTestRunner.class)
public class WhiteGoodsTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
        // the next test is another phone: its appliance library reports the appliances once its list starts it
        SmartPJni.getInstance().managerStopServer();
    }

    @AfterClass
    public static void stopCloud() throws Exception {
        // These six serials are the ones the tests create; the library stops listening for each
        // before the online white-device list is set to null and the account signs out.
        for (String sn : new String[] {"AC01", "SC01", "FR01", "CL01", "HW01", "HW02"}) {
            SmartPJni.getInstance().managerRemoveListenDevice(sn);
        }
        WhiteDeviceControl.getInstance().updateOnlineWhiteDevices(null);
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    @Test
    public void airConditionerPowerReachesTheApplianceAndItsAnswerShows() throws Exception {
        AirConditionerActivity ac = appliance("AC01", "AIRCONDITION", AirConditionerActivity.class);
        pageLoaded(ac); // its page asks the appliance for its state once loaded
        // The state request the page makes on load shows up as a commonCallback_android call in
        // the last URL loaded into the WebView.
        assertTrue(lastJs(ac).contains("commonCallback_android"));
        ac.onClikEvent("{\"msgtype\":\"order\",\"type\":\"1281\",\"ordertype\":0,\"ordercode\":1,\"ordervalue\":\"1\"}");
        // Here the answer's JSON sits inside a quoted JavaScript string, so its quotes are
        // expected escaped with backslashes; the target field ties the answer to AC01.
        await(() -> lastJs(ac).contains("\\\"ordervalue\\\":\\\"1\\\"") && lastJs(ac).contains("\\\"target\\\":\\\"AC01\\\""));
    }

    @Test
    public void smokeStoveCommandAnswerUpdatesThePage() throws Exception {
        SmokeActivity smoke = appliance("SC01", "SMARTCOOKER", SmokeActivity.class);
        // The smoke screen loads its page from the app's assets, while a link to any other site is
        // handed to an outside activity whose data is that URL.
        assertEquals("file:///android_asset/html/smoke/index.html", shadowOf(smoke.webView).getLastLoadedUrl());
        shadowOf(smoke.webView).getWebViewClient().shouldOverrideUrlLoading(smoke.webView, "https://example.com/");
        assertEquals("https://example.com/", shadowOf(smoke).getNextStartedActivity().getDataString()); // another site opens outside
        // onHandle pushes the payload unchanged into a uiUpdate call on the page.
        smoke.onHandle("{\"msgtype\":\"order\",\"light\":1}");
        await(() -> "javascript:uiUpdate('{\"msgtype\":\"order\",\"light\":1}')".equals(shadowOf(smoke.webView).getLastLoadedUrl()));
        smoke.onHandle("{\"name\":\"Tom's\"}");
        smoke.onHandle("{\"name\":\"Tom's\"}"); // again, before the first is answered
        // An apostrophe would end the single-quoted uiUpdate argument, so the expected URL carries
        // it as \'; the payload is sent twice and the last loaded URL must still be one correctly
        // escaped call.
        await(() -> "javascript:uiUpdate('{\"name\":\"Tom\\'s\"}')".equals(shadowOf(smoke.webView).getLastLoadedUrl()));
    }

    @Test
    public void fridgeModeOrderReachesTheFridgeAndItsAnswerShows() throws Exception {
        RefrigeractorActivity fridge = appliance("FR01", "FRIDGE", RefrigeractorActivity.class);
        fridge.onClikEvent("{\"msgtype\":\"order\",\"type\":\"1281\",\"ordertype\":0,\"ordercode\":1029,\"ordervalue\":{\"model\":[{\"modeltype\":6,\"value\":1}]}}");
        // Unlike the air conditioner, the fridge's answer is expected with plain quotes inside
        // commonCallback_android('...'), carrying mode type 6 and target FR01.
        await(() -> lastJs(fridge).startsWith("javascript:commonCallback_android('") && lastJs(fridge).contains("\"modeltype\":6")
                && lastJs(fridge).contains("\"target\":\"FR01\""));
    }

    @Test
    public void airCleanerPowerReachesTheCleanerAndItsAnswerShows() throws Exception {
        AirCleanerActivity cleaner = appliance("CL01", "AIRCLEANER", AirCleanerActivity.class);
        cleaner.onClikEvent("{\"msgtype\":\"order\",\"ordertype\":0,\"ordercode\":1,\"ordervalue\":\"1\"}");
        await(() -> lastJs(cleaner).contains("\\\"ordercode\\\":1,") && lastJs(cleaner).contains("\\\"target\\\":\\\"CL01\\\""));
        // the cleaner goes away: a pair of orders from the page gets no answer, and its wait ends
        SmartPJni.getInstance().managerRemoveListenDevice("CL01");
        // Two orders in one JSON array, sent after CL01 stopped being listened for.
        cleaner.onClikEvent("[{\"msgtype\":\"order\",\"ordercode\":1,\"ordervalue\":\"0\"},{\"msgtype\":\"order\",\"ordercode\":1281,\"ordervalue\":\"1\"}]");
        // await gives up after about 300 × 20 ms = 6 s, so sleeping 6 s first lets the screen's
        // own wait run out before the failure toast is polled.
        Thread.sleep(6000);
        await(() -> cleaner.getString(R.string.bd_contol_faild).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void waterHeaterTakesATemperatureOnlyWhenOn() throws Exception {
        HeatWaterActivity heater = appliance("HW01", "HEATER", HeatWaterActivity.class);
        pageLoaded(heater); // its page asks the heater for its state once loaded
        // A heater starts off (state 0) at 40 degrees.
        await(() -> lastJs(heater).contains("\"state\":0") && lastJs(heater).contains("\"temnum\":40"));
        heater.onClikEvent("{\"eventId\":\"Add\"}");
        // Checked at once, without await: while off, Add is refused with a toast and the
        // temperature stays at 40.
        assertEquals("请先打开热水器", ShadowToast.getTextOfLatestToast());
        heater.onClikEvent("{\"eventId\":\"changeReShuiQiStatus\"}");
        await(() -> lastJs(heater).contains("\"state\":1"));
        heater.onClikEvent("{\"eventId\":\"Add\"}");
        // Once the status toggle has switched it on, the same Add raises 40 to 41.
        await(() -> lastJs(heater).contains("\"temnum\":41"));
    }

    /** A scene's heater-off action switches the water heater off. */
    @Test
    public void sceneSwitchesTheWaterHeaterOff() throws Exception {
        HeatWaterActivity heater = appliance("HW02", "HEATER", HeatWaterActivity.class);
        pageLoaded(heater);
        await(() -> lastJs(heater).contains("\"state\":0"));
        heater.onClikEvent("{\"eventId\":\"changeReShuiQiStatus\"}");
        await(() -> lastJs(heater).contains("\"state\":1"));
        // A scene with one operation, closeCalorifier, aimed at HW02.
        Sight off = JsonUtil.fromJson("{\"name\":\"Off\",\"sceneType\":1,\"operationList\":[{\"devid\":\"HW02\",\"method\":\"closeCalorifier\"}]}", Sight.class);
        for (Device online : WhiteDeviceControl.getInstance().getOnlineWhiteDevices()) {
            if ("HW02".equals(online.sn)) online.type = "HEATER"; // as the appliance library reports it
        }
        // Dispatches the scene against HW02 alone, taken from the home list; the page returning to
        // state 0 shows the heater got the order.
        DeviceController.getInstance().dependeSightAndDevicesSendCommond(off, Collections.singletonList(HomeSteps.device("HW02")), heater);
        await(() -> lastJs(heater).contains("\"state\":0"));
    }

    /** The cloud holds an appliance of this category (named by its serial) for a new account, which opens it from the home screen's list. */
    private static <T extends Activity> T appliance(String sn, String category, Class<T> type) throws Exception {
        UserSteps.cloud().appliance(sn, category);
        MainCompatActivity home = HomeSteps.owner();
        HomeSteps.holds(sn);
        return HomeSteps.open(home, sn, type);
    }

    static String lastJs(Activity a) throws Exception {
        // webView is declared on CHBaseActivity rather than on the screen subclass, so the field
        // is looked up on that class and setAccessible lifts the private access check.
        Field f = CHBaseActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        // String.valueOf turns a missing URL into "null", so callers' contains and startsWith
        // checks return false instead of throwing while await keeps polling.
        return String.valueOf(shadowOf((WebView) f.get(a)).getLastLoadedUrl());
    }

    static void pageLoaded(Activity a) throws Exception {
        Field f = CHBaseActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        WebView web = (WebView) f.get(a);
        // The shadow WebView does not finish loading by itself, so the client's onPageFinished is
        // called by hand with the last loaded URL, which sets off the page's load-time request.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
    }

    static void await(Callable<Boolean> done) throws Exception {
        // Up to 300 rounds of a 20 ms sleep plus a main-looper drain, about 6 s; it stops early
        // once the condition holds, and the final assertTrue fails the test if it never does.
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
