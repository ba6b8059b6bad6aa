package com.syvovio.ipp.plugin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.BWAirBox;
import com.syvovio.ipp.activity.mail.bean.MessageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Collections;

/** The home-screen air widget shows the air box's latest values once they arrive. */
@RunWith(RobolectricTestRunner.class)
public class AirWidgetTest {

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    @Test
    public void widgetShowsTheAirBoxValues() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(IPPAirWidget.class, R.layout.layout_widget_air);

        IPPAirDataPool.getInstant().setWarnMessages(Collections.<MessageInfo>emptyList());
        IPPAirDataPool.getInstant().onNewAirReceived(app, new BWAirBox("box1", "p", 805, 3, 2350, 5000));
        shadowOf(Looper.getMainLooper()).idle();
        View widget = widgets.getViewFor(id);
        assertEquals("80.50", text(widget, R.id.pm25));
        assertEquals("0.03", text(widget, R.id.aiq));
        assertEquals("23.50", text(widget, R.id.temperature));
        assertEquals("50.00", text(widget, R.id.humidity));
    }
}
