package com.syvovio.ipp.activity.white;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.syvovio.chmobile.activity.CHBaseActivity;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.main.DeviceInfoSkip;
import com.syvovio.ipp.activity.device.DeviceSearchActivity;
import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.smartp.Device;
import com.syvovio.smartp.SmartPJni;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;

/** White goods: bound in the cloud, listed, online through the appliance library, opened from the device search. */
@RunWith(RobolectricTestRunner.class)
public class WhiteGoodsTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private CloudStandIn cloud;
    private Activity home;

    @Before
    public void startCloud() throws Exception {
        cloud = CloudStandIn.startForApp();
        CloudSetting.apply();
        home = open(DeviceSearchActivity.class, null);
    }

    @After
    public void stopCloud() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        for (String sn : new String[] {"AC01", "SC01", "FR01", "CL01", "HW01"}) {
            SmartPJni.getInstance().managerRemoveListenDevice(sn);
        }
        SmartPJni.getInstance().managerStopServer();
        WhiteDeviceControl.getInstance().updateOnlineWhiteDevices(null);
        cloud.stop();
    }

    @Test
    public void airConditionerPowerReachesTheApplianceAndItsAnswerShows() throws Exception {
        bindAndList("AC01");
        ActivityController<?> c = openFromList(device("AC01", "AIRCONDITION"));
        Activity ac = (Activity) c.get();
        assertEquals(AirConditionerActivity.class, ac.getClass());
        assertTrue(lastJs(ac).contains("commonCallback_android"));
        ((AirConditionerActivity) ac).onClikEvent("{\"msgtype\":\"order\",\"type\":\"1281\",\"ordertype\":0,\"ordercode\":1,\"ordervalue\":\"1\"}");
        await(() -> lastJs(ac).contains("\\\"ordervalue\\\":\\\"1\\\"") && lastJs(ac).contains("\\\"target\\\":\\\"AC01\\\""));
    }

    @Test
    public void smokeStoveCommandAnswerUpdatesThePage() throws Exception {
        bindAndList("SC01");
        SmokeActivity smoke = (SmokeActivity) openFromList(device("SC01", "SMARTCOOKER")).get();
        assertEquals("file:///android_asset/html/smoke/index.html", shadowOf(smoke.webView).getLastLoadedUrl());
        smoke.onHandle("{\"msgtype\":\"order\",\"light\":1}");
        await(() -> "javascript:uiUpdate('{\"msgtype\":\"order\",\"light\":1}')".equals(shadowOf(smoke.webView).getLastLoadedUrl()));
    }

    @Test
    public void fridgeModeOrderReachesTheFridgeAndItsAnswerShows() throws Exception {
        bindAndList("FR01");
        RefrigeractorActivity fridge = (RefrigeractorActivity) openFromList(device("FR01", "FRIDGE")).get();
        fridge.onClikEvent("{\"msgtype\":\"order\",\"type\":\"1281\",\"ordertype\":0,\"ordercode\":1029,\"ordervalue\":{\"model\":[{\"modeltype\":6,\"value\":1}]}}");
        await(() -> lastJs(fridge).startsWith("javascript:commonCallback_android('") && lastJs(fridge).contains("\"modeltype\":6")
                && lastJs(fridge).contains("\"target\":\"FR01\""));
    }

    @Test
    public void airCleanerPowerReachesTheCleanerAndItsAnswerShows() throws Exception {
        bindAndList("CL01");
        AirCleanerActivity cleaner = (AirCleanerActivity) openFromList(device("CL01", "AIRCLEANER")).get();
        cleaner.onClikEvent("{\"msgtype\":\"order\",\"ordertype\":0,\"ordercode\":1,\"ordervalue\":\"1\"}");
        await(() -> lastJs(cleaner).contains("\\\"ordercode\\\":1,") && lastJs(cleaner).contains("\\\"target\\\":\\\"CL01\\\""));
    }

    @Test
    public void waterHeaterTakesATemperatureOnlyWhenOn() throws Exception {
        bindAndList("HW01");
        HeatWaterActivity heater = (HeatWaterActivity) openFromList(device("HW01", "HEATER")).get();
        await(() -> lastJs(heater).contains("\"state\":0") && lastJs(heater).contains("\"temnum\":40"));
        heater.onClikEvent("{\"eventId\":\"Add\"}");
        assertEquals("请先打开热水器", ShadowToast.getTextOfLatestToast());
        heater.onClikEvent("{\"eventId\":\"changeReShuiQiStatus\"}");
        await(() -> lastJs(heater).contains("\"state\":1"));
        heater.onClikEvent("{\"eventId\":\"Add\"}");
        await(() -> lastJs(heater).contains("\"temnum\":41"));
    }

    @Test
    public void applianceNotOnlineIsToldAndGetsNoCommand() throws Exception {
        AirConditionerActivity ac = (AirConditionerActivity) openFromList(device("AC09", "AIRCONDITION")).get();
        assertEquals(ac.getString(R.string.device_off), ShadowToast.getTextOfLatestToast());
        String before = lastJs(ac);
        ac.onClikEvent("{\"msgtype\":\"order\",\"type\":\"1281\",\"ordertype\":0,\"ordercode\":1,\"ordervalue\":\"1\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, lastJs(ac));
    }

    /** As the add-appliance screens bind it and the device list then lists the user's appliances. */
    private static void bindAndList(final String sn) throws Exception {
        WhiteDeviceControl.getInstance().bindWhiteDevice(25003, sn);
        Thread.sleep(300);
        WhiteDeviceControl.getInstance().getWhiteDeviceList(25002);
        await(() -> {
            if (WhiteDeviceControl.getInstance().getOnlineWhiteDevices() == null) return false;
            for (Device d : WhiteDeviceControl.getInstance().getOnlineWhiteDevices()) {
                if (sn.equals(d.sn)) return true;
            }
            return false;
        });
    }

    /** The device list's entry for a white appliance (as SmartFragment builds it). */
    private static ComDevice device(String sn, String type) {
        ComDevice d = new ComDevice();
        d.setComDeviceId(sn);
        d.setDevid(sn);
        d.setComDeviceTypeId(type);
        d.setProductid(type);
        d.setCategoryid(type);
        d.setComDeviceName(sn);
        d.setOnline(1);
        return d;
    }

    private ActivityController<?> openFromList(ComDevice d) throws Exception {
        DeviceInfoSkip.getInstance().goDeviceDetail(home, d);
        Intent next = shadowOf(home).getNextStartedActivity();
        ActivityController<? extends Activity> c = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        screens.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    static String lastJs(Activity a) throws Exception {
        Field f = CHBaseActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        return String.valueOf(shadowOf((WebView) f.get(a)).getLastLoadedUrl());
    }

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 300 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
