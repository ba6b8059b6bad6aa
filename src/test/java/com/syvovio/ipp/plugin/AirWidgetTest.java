/*
 * Shows that the air widget renders what the air box last sent. The user owns the box, the app's
 * MQTT link connects, and the cloud pushes a reading that lands in IPPAirDataPool's cache. Only
 * then is a widget created, and its text views are read. The cloud lives for the whole class, and
 * screens close after each test.
 */
package com.syvovio.ipp.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.mqttmanager.MQTTManager;
import com.syvovio.ipp2.mqtt.manager.Utils;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen air widget shows what the user's air box last reported to the signed-in app. */
@RunWith(RobolectricTestRunner.class)
public class AirWidgetTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
    }

    @AfterClass
    public static void stopCloud() {
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetShowsTheAirBoxValues() throws Exception {
        HomeSteps.pushServiceBinds();
        HomeSteps.owner("AB7@G7", "CHW01_SENSOR-kP2NEemtOx", "Air");
        // The reading is pushed only once MQTT is connected.
        assertTrue(UserSteps.waitFor(() -> MQTTManager.getInstance().isConnected()));
        // The cloud pushes the reading for AB7, the serial before the @ in the owned device's
        // name, and the cache must hold AB7 before the widget is made.
        UserSteps.cloud().devices().sense(Utils.userid, "AB7", "CHW01_SENSOR-kP2NEemtOx", new JSONObject().fluentPut("data_pm25", 805)
                .fluentPut("data_methanal", 3).fluentPut("data_temperature", 2350).fluentPut("data_humidity", 5000));
        assertTrue(UserSteps.waitFor(() -> IPPAirDataPool.getInstant().getCachedAirBox() != null
                && "AB7".equals(IPPAirDataPool.getInstant().getCachedAirBox().getDevId())));

        // the user puts the widget on the phone's home screen
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        View widget = widgets.getViewFor(widgets.createWidget(IPPAirWidget.class, R.layout.layout_widget_air));
        // The raw values come out scaled: 805 → 80.50 (÷10), while 3 → 0.03, 2350 → 23.50 and 5000
        // → 50.00 (÷100), all with two decimals.
        assertEquals("80.50", text(widget, R.id.pm25));
        assertEquals("0.03", text(widget, R.id.aiq));
        assertEquals("23.50", text(widget, R.id.temperature));
        assertEquals("50.00", text(widget, R.id.humidity));
    }
}
