package com.syvovio.ipp.activity.camera;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The video recorder from the home screen's list: its page lists the account's cameras, one opens its live view. */
@RunWith(RobolectricTestRunner.class)
public class VideoRecorderTest {

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
        EZOpenSDK.getInstance().setAccessToken(null);
    }

    @Test
    public void recorderListsTheCamerasAndOneOpensItsLiveView() throws Exception {
        // the login hands the camera cloud's key to its SDK (LoginActivity, event 30019); the phone is on Wi-Fi
        EZOpenSDK.getInstance().setAccessToken("ez-key");
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        YsHfjActivity recorder = HomeSteps.open(HomeSteps.owner("GATE1", "SMH01_YSCAMERA", "Gate",
                "NVR1", "SMH01_YSVIDEO", "Recorder"), "Recorder", YsHfjActivity.class);
        // the screen's page (BaseActivity puts it alone in its layout)
        ViewGroup content = recorder.findViewById(android.R.id.content);
        WebView page = (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        assertNotNull(UserSteps.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith("javascript:addDevBind([")));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("\"comDeviceId\":\"GATE1\""));
        // the page's row of the camera, tapped
        recorder.onClikEvent("{\"pageName\":\"bind\",\"id\":\"GATE1\"}");
        EZRealPlayActivity live = UserSteps.next(recorder, EZRealPlayActivity.class);
        assertNotNull(UserSteps.waitFor(() -> live.mIsPlaying));
    }
}
