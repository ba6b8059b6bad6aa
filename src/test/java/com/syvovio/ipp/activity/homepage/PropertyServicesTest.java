package com.syvovio.ipp.activity.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.http.CloudSetting;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.cloud.CloudStandIn;

/** Property services, from the home page's function grid to the property fees and prestoring. */
@RunWith(RobolectricTestRunner.class)
public class PropertyServicesTest {

    private CloudStandIn cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = CloudStandIn.startForApp();
        CloudSetting.apply();
    }

    /** Closes the screens, lets the home screen's requests end, and leaves no devices cached. */
    @After
    public void stopCloud() throws Exception {
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        cloud.stop();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        DeviceController.getInstance().getAllDevice().clear();
    }

    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    @Test
    public void homeGridOpensPaymentThenPropertyFeesThenPrestore() {
        MainCompatActivity home = open(MainCompatActivity.class, null);
        RecyclerView grid = home.findViewById(R.id.homepage_function_recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 1000);
        grid.getChildAt(0).findViewById(R.id.homepage_function_item_parentLayout).performClick();

        OnLinePaymentActivity payment = next(home, OnLinePaymentActivity.class);
        assertEquals(home.getString(R.string.onLinePayment),
                ((TextView) payment.findViewById(R.id.common_title_main_titleTv)).getText().toString());
        payment.findViewById(R.id.online_payment_main_propertyCostLayout).performClick();

        PropertyCostActivity fees = next(payment, PropertyCostActivity.class);
        TextView submit = fees.findViewById(R.id.property_cost_main_submitBtnTv);
        assertEquals(fees.getString(R.string.paymentOfArrears), submit.getText().toString());
        submit.performClick();
        assertEquals(fees.getString(R.string.prestore), submit.getText().toString());
        assertEquals("0", ((TextView) fees.findViewById(R.id.common_rent_head_showMoneyTv)).getText().toString());
        submit.performClick();
        next(fees, PrestoreActivity.class);
    }

    /** Opening a year's fees closes the year that was open. */
    @Test
    public void onlyOneYearIsOpenAtATime() {
        PropertyCostActivity fees = open(PropertyCostActivity.class, null);
        RecyclerView years = fees.findViewById(R.id.property_cost_main_maxRecyclerView);
        years.getChildAt(0).findViewById(R.id.property_cost_main_item_showYearLayout).performClick();
        years.getChildAt(1).findViewById(R.id.property_cost_main_item_showYearLayout).performClick();
        years.measure(0, 0);
        years.layout(0, 0, 1000, 5000);
        assertEquals(View.GONE, years.getChildAt(0).findViewById(R.id.common_recyclerView).getVisibility());
        assertEquals(View.VISIBLE, years.getChildAt(1).findViewById(R.id.common_recyclerView).getVisibility());
    }
}
