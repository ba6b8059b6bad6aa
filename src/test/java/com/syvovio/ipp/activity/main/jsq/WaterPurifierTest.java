/*
 * Runs the water purifier's path end to end against a test cloud that starts once for the class:
 * the cloud gets an appliance JSQ01, a new account reaches the home screen, the row is tapped and
 * the opened page's loaded address is checked. After the class, JSQ01's native listening ends
 * before the message client and the cloud stop.
 */
package com.syvovio.ipp.activity.main.jsq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.syvovio.chmobile.activity.CHBaseActivity;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.tianyue.TyConstantsWebAddress;
import com.syvovio.smartp.SmartPJni;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The water purifier, from the app's start: its row in the device list opens its web page. */
@RunWith(RobolectricTestRunner.class)
public class WaterPurifierTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        // Ends the native manager's listening for the appliance this class set up.
        SmartPJni.getInstance().managerRemoveListenDevice("JSQ01");
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
    }

    @Test
    public void purifierRowOpensItsPage() throws Exception {
        UserSteps.cloud().appliance("JSQ01", "WATERPURIFIER");
        // owner() with no arguments binds nothing, so the row comes only from the appliance set up
        // above.
        WebViewJSQActivity purifier = HomeSteps.open(HomeSteps.owner(), "JSQ01", WebViewJSQActivity.class);
        // getDeclaredField needs the declaring base class.
        Field page = CHBaseActivity.class.getDeclaredField("webView");
        page.setAccessible(true);
        assertEquals(TyConstantsWebAddress.BD_JSQ, shadowOf((WebView) page.get(purifier)).getLastLoadedUrl());
    }
}
