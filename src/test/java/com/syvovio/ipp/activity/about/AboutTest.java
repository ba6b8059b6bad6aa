/*
 * Registers a user, then stores a gateway and a lamp linked to it in the cloud through the app's
 * own HTTP helper. It then drives the about screen by handing onClikEvent the JSON a page would
 * send. Each step waits on a field the screen fills or on the script it loads into its WebView,
 * then follows the started intent to the next screen: update check, gateway list, gateway devices,
 * authority explanation.
 */
package com.syvovio.ipp.activity.about;

import static com.syvovio.ipp.UserSteps.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.webkit.WebView;

import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.utils.AccountUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * About: the update check finds this version the newest; the gateway list shows the user's
 * gateway and, for it, its devices; the authority explanation opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    /**
     * Starts the cloud once for the class and captures standard output, from which UserSteps reads
     * the SMS code during register.
     */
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
    public void checksUpdateAndListsGatewaysWithTheirDevices() throws Exception {
        UserSteps.register("13800000061", "secret1", "Ida");
        Context app = RuntimeEnvironment.getApplication();
        // The saved list holds one gateway and one lamp whose linker names that gateway, so the
        // device list opened for GW61 is expected to show the lamp.
        Map<String, Object> gateway = new HashMap<>();
        gateway.put("devid", "GW61");
        gateway.put("swver", "2.1");
        Map<String, Object> lamp = new HashMap<>();
        lamp.put("devid", "LAMP61");
        lamp.put("linker", "GW61");
        Map<String, Object> save = new HashMap<>();
        save.put("userid", AccountUtils.getInstance().getUserID(app));
        save.put("token", AccountUtils.getInstance().getUserToken(app));
        save.put("devs", Arrays.asList(gateway, lamp));
        new HttpTasks().post(HttpTasks.getHttpHeadUrl() + "ippinte/api/thirdwhite/save", save);

        final AboutMainActivity about = UserSteps.open(AboutMainActivity.class, null);
        // The WebView is read from the screen's private field; the screen's answers to page taps
        // show up as the last URL it loaded.
        final WebView page = ReflectionHelpers.getField(about, "webView");
        // Waits until the screen has filled its updateIO field, so the update tap below is sent
        // only once it is set; waitFor gives up after 400 rounds of 50 ms, about 20 seconds.
        UserSteps.waitFor(new Callable<Object>() {
            public Object call() {
                return ReflectionHelpers.getField(about, "updateIO");
            }
        });
        about.onClikEvent("{\"id\":\"verson_update\"}");
        // The check's answer shows as a script call loaded into the page; waitFor keeps polling
        // while the comparison is false.
        assertTrue(UserSteps.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "javascript:latestTip()".equals(shadowOf(page).getLastLoadedUrl());
            }
        }));

        UserSteps.waitFor(new Callable<Object>() {
            public Object call() {
                return ReflectionHelpers.getField(about, "linkerList");
            }
        });
        about.onClikEvent("{\"id\":\"gateway_info\"}");
        GatewayListActivity gateways = next(about, GatewayListActivity.class);
        assertTrue(gateways.getIntent().getStringExtra("linkerList").contains("\"GW61\""));
        gateways.onClikEvent("{\"id\":\"GW61\"}");
        GatewayDeviceListActivity devices = next(gateways, GatewayDeviceListActivity.class);
        WebView list = ReflectionHelpers.getField(devices, "webView");
        // The page never loads here, so the client's onPageFinished is called by hand with the
        // last URL; the screen then loads its setInfo script, which must name the lamp and end
        // with the gateway id.
        shadowOf(list).getWebViewClient().onPageFinished(list, shadowOf(list).getLastLoadedUrl());
        String shown = shadowOf(list).getLastLoadedUrl();
        assertTrue(shown, shown.startsWith("javascript:setInfo(") && shown.contains("LAMP61") && shown.endsWith(",\"GW61\")"));

        about.onClikEvent("{\"id\":\"authority_explain\"}");
        assertEquals(AuthorityExplainActivity.class, next(about, AuthorityExplainActivity.class).getClass());
    }
}
