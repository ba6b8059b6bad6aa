/*
 * Reaches each property service from the signed-in owner's home page by tapping the text of its
 * grid tile. It checks that the opened screen's title equals that text, then follows links inside
 * with HomeSteps.go, which taps a view and returns the screen it started. One cloud serves the
 * whole class; screens close after each test, and the owner signs out at the end. Payments, grid
 * services and visitors each make up one test.
 */
package com.syvovio.ipp.activity.homepage;

import static com.syvovio.ipp.activity.main.HomeSteps.find;
import static com.syvovio.ipp.activity.main.HomeSteps.go;
import static com.syvovio.ipp.activity.main.HomeSteps.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Property services, from the app's start through the home page's function grid. */
@RunWith(RobolectricTestRunner.class)
public class PropertyServicesTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        // signOut runs before stopCloud, while the cloud is still up to answer it.
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
    }

    /** A tap on the name of the grid's tile opens its screen, titled with that name. */
    private static <T extends Activity> T grid(MainCompatActivity home, int name, Class<T> type) throws Exception {
        T screen = HomeSteps.tapText(home, home.getString(name), type);
        // Both sides come from the same string resource, so a screen opened from the wrong tile
        // fails here.
        assertEquals(home.getString(name), text(screen, R.id.common_title_main_titleTv));
        return screen;
    }

    private static String text(Activity screen, int id) {
        // find looks the view up by id on the given screen, and its text is turned into a String
        // for assertEquals.
        return ((TextView) find(screen, id)).getText().toString();
    }

    /** Online payment: records and bills, property fees (months, arrears, prestore), water, electricity, gas, fee scales. */
    @Test
    public void payments() throws Exception {
        MainCompatActivity home = HomeSteps.owner();
        OnLinePaymentActivity payment = grid(home, R.string.onLinePayment, OnLinePaymentActivity.class);
        // The records screen opens from the title bar's right text, and a record row opens the
        // bill details.
        PaymentRecordActivity record = go(payment, R.id.common_title_main_rightTv, PaymentRecordActivity.class);
        go(record, R.id.common_payment_record_item_parentLayout, BillDetailsActivity.class);

        PropertyCostActivity fees = go(payment, R.id.online_payment_main_propertyCostLayout, PropertyCostActivity.class);
        // Year rows 1 and then 0 are expanded; row 0 should then show its list and row 1 have it
        // hidden again.
        tap(find(fees, R.id.property_cost_main_maxRecyclerView, 1, R.id.property_cost_main_item_showYearLayout));
        tap(find(fees, R.id.property_cost_main_maxRecyclerView, 0, R.id.property_cost_main_item_showYearLayout));
        // opening a year's fees closes the year that was open
        assertEquals(View.VISIBLE, find(fees, R.id.property_cost_main_maxRecyclerView, 0, R.id.common_recyclerView).getVisibility());
        assertEquals(View.GONE, find(fees, R.id.property_cost_main_maxRecyclerView, 1, R.id.common_recyclerView).getVisibility());
        // A month row under the open year opens its billing particulars.
        go(fees, R.id.property_cost_child_item_parentLayout, BillingParticularsActivity.class);
        // The submit button starts as paymentOfArrears; one tap turns it to prestore, with the
        // shown amount at 0.
        assertEquals(fees.getString(R.string.paymentOfArrears), text(fees, R.id.property_cost_main_submitBtnTv));
        tap(find(fees, R.id.property_cost_main_submitBtnTv));
        assertEquals(fees.getString(R.string.prestore), text(fees, R.id.property_cost_main_submitBtnTv));
        assertEquals("0", text(fees, R.id.common_rent_head_showMoneyTv));
        // In prestore mode the same button opens PrestoreActivity, whose title-bar right text
        // leads to the fee scale.
        PrestoreActivity prestore = go(fees, R.id.property_cost_main_submitBtnTv, PrestoreActivity.class);
        go(prestore, R.id.common_title_main_rightTv, FeeScaleActivity.class);

        // Water, electricity and gas each open from the payment page and lead to FeeScaleActivity
        // through the title bar in the same way.
        go(go(payment, R.id.common_standard_layout_waterRentLayout, WaterRentActivity.class),
                R.id.common_title_main_rightTv, FeeScaleActivity.class);
        go(go(payment, R.id.common_standard_layout_electricRentLayout, ElectricRentActivity.class),
                R.id.common_title_main_rightTv, FeeScaleActivity.class);
        go(go(payment, R.id.common_standard_layout_gasRentLayout, GasRentActivity.class),
                R.id.common_title_main_rightTv, FeeScaleActivity.class);
    }

    /** Call property, repairs (done ones open, a new one), business handling, monitoring, parking, elevators. */
    @Test
    public void servicesOfTheGrid() throws Exception {
        MainCompatActivity home = HomeSteps.owner();
        CallPropertyActivity call = grid(home, R.string.callProperty, CallPropertyActivity.class);
        // The yellow pages button is only tapped; no screen is asserted after it.
        tap(find(call, R.id.call_property_main_communityYellowPagesBtn));

        NewspaperMaintenanceActivity repairs = grid(home, R.string.newspaperMaintenance, NewspaperMaintenanceActivity.class);
        // The completed button is tapped first, so the repair opened next comes from the done
        // list.
        tap(find(repairs, R.id.newspaper_maintenance_main_completedBtn));
        // a repair opens from a tap on its name
        HomeSteps.tapOn(find(repairs, R.id.newspaper_maintenance_item_maintainName));
        UserSteps.next(repairs, NewspaperMaintenanceDetailActivity.class);
        go(repairs, R.id.newspaper_maintenance_main_newRepairBtn, NewWarrantyActivity.class);

        // Business handling is checked only for its title.
        grid(home, R.string.businessHandling, BusinessHandlingActivity.class);
        MonitoringQueryActivity monitoring = grid(home, R.string.monitoringQuery, MonitoringQueryActivity.class);
        go(monitoring, R.id.monitoring_query_main_item_parentLayout, MonitoringQueryDetailActivity.class);
        ParkingVehicleActivity parking = grid(home, R.string.parkingVehicle, ParkingVehicleActivity.class);
        go(parking, R.id.parking_vehicle_main_item_parentLy, ParkingVehicleDetailActivity.class);

        ElevatorReservationActivity elevator = grid(home, R.string.elevatorReservation, ElevatorReservationActivity.class);
        tap(find(elevator, R.id.elevator_reservation_main_elevatorOrderBtnTv));
        // After the order tap, the same button reads cancelOrder.
        assertEquals(elevator.getString(R.string.cancelOrder), text(elevator, R.id.elevator_reservation_main_elevatorOrderBtnTv));
    }

    /** Visitors: no QR code before the visitor is registered; records, their details, call records. */
    @Test
    public void visitors() throws Exception {
        VisitorsOpenTheDoorActivity visitors = grid(HomeSteps.owner(), R.string.visitorsOpenTheDoor, VisitorsOpenTheDoorActivity.class);
        tap(find(visitors, R.id.visitors_open_door_main_sureBtnTv));
        // The first tap, with all fields empty, must raise the registration toast checked here.
        assertEquals("请填写登记信息！", ShadowToast.getTextOfLatestToast());
        ((EditText) find(visitors, R.id.visitors_open_door_main_nameEdit)).setText("Eve");
        ((EditText) find(visitors, R.id.visitors_open_door_main_phoneEdit)).setText("13900000000");
        ((EditText) find(visitors, R.id.visitors_open_door_main_carIdCardEdit)).setText("A12345");
        // The toast record is reset so the null check below sees only what the second tap raised.
        ShadowToast.reset();
        tap(find(visitors, R.id.visitors_open_door_main_sureBtnTv));
        // With name, phone and ID filled in, the tap raises no toast at all.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // The records screen opens from the title bar; a record row opens its details, and its own
        // title-bar right text leads to the call records.
        VisitorsRecordActivity records = go(visitors, R.id.common_title_main_rightTv, VisitorsRecordActivity.class);
        go(records, R.id.visitors_record_item_allItemLy, VisitorRecordDetailsActivity.class);
        go(records, R.id.common_title_main_rightTv, CallRecordActivity.class);
    }
}
