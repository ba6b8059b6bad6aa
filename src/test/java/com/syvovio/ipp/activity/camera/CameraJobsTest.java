package com.syvovio.ipp.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.camera.utils.FileUtils;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.main.DeviceInfoSkip;
import com.syvovio.ipp.http.CloudSetting;
import com.videogo.openapi.EZOpenSDK;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import standin.cloud.CloudStandIn;

/** The camera screens, opened from the device list as the app opens them, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    private CloudStandIn cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = CloudStandIn.startForApp();
        CloudSetting.apply();
        EZOpenSDK.getInstance().setAccessToken("ez-key");
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the phone's storage has room for pictures and videos
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    @After
    public void stopCloud() throws Exception {
        UserSteps.closeScreens();
        EZOpenSDK.getInstance().setAccessToken(null);
        cloud.stop();
        System.clearProperty(CloudSetting.PORT);
        System.clearProperty(CloudSetting.MQTT_PORT);
    }

    /** The device list's tap on a camera (DeviceInfoSkip), then the screen it opens. */
    private static <T extends Activity> T fromList(String type, Class<T> screen) throws Exception {
        ComDevice camera = new ComDevice();
        camera.setComDeviceTypeId(type);
        camera.setComDeviceId("C1");
        camera.setCameraId("C1");
        camera.setDeviceSerial("C1");
        camera.setComDeviceName("Porch");
        camera.setOnline(1);
        camera.setBinder(true);
        Activity list = UserSteps.open(Activity.class, new Intent());
        DeviceInfoSkip.getInstance().goDeviceDetail(list, camera);
        return UserSteps.next(list, screen);
    }

    @Test
    public void liveViewPlaysAndTakesASnapshot() throws Exception {
        EZRealPlayActivity live = fromList("SMH01_YSCAMERA", EZRealPlayActivity.class);
        assertNotNull(UserSteps.waitFor(() -> live.mIsPlaying));
        File album = new File(FileUtils.getAlbumUserPath(live), "C1");
        UserSteps.tap(live, R.id.ipcplayer_printscreen);
        assertNotNull(UserSteps.waitFor(() -> names(album).contains(".jpg")));
        UserSteps.tap(live, R.id.ipcplayer_videotape);
        UserSteps.tap(live, R.id.ipcplayer_videotape);
        UserSteps.sees(live.getString(R.string.ipc_rec_toast_desc));
        assertTrue(names(album).contains(".mp4"));
    }

    private static String names(File folder) {
        String[] names = folder.list();
        return names == null ? "" : String.join(" ", names);
    }
}
