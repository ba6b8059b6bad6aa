package com.syvovio.ipp.activity.eyecat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.camera.EZDisplayModeActivity;
import com.syvovio.ipp.activity.camera.EZRenameActivity;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.eyecat.album.DbCaptureInfoDetailActivity;
import com.syvovio.ipp.activity.eyecat.album.DbPhotoAlbumActivity;
import com.syvovio.ipp.activity.main.DeviceInfoSkip;
import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.utils.AccountUtils;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.cloud.CloudStandIn;

/** The cat eye (door bell camera), opened from the device list as the app opens it, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class CatEyeJobsTest {
    private CloudStandIn cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = CloudStandIn.startForApp();
        CloudSetting.apply();
        EZOpenSDK.getInstance().setAccessToken("ez-key");
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopCloud() throws Exception {
        UserSteps.closeScreens();
        EZOpenSDK.getInstance().setAccessToken(null);
        cloud.stop();
        System.clearProperty(CloudSetting.PORT);
        System.clearProperty(CloudSetting.MQTT_PORT);
    }

    private static CatEyeActivity catEye() throws Exception {
        ComDevice eye = new ComDevice();
        eye.setComDeviceTypeId("SMH01_YSCATEYE");
        eye.setProductid("SMH01_YSCATEYE");
        eye.setComDeviceId("E1");
        eye.setCameraId("E1");
        eye.setDeviceSerial("E1");
        eye.setComDeviceName("Front door");
        eye.setOnline(1);
        eye.setBinder(true);
        Activity list = UserSteps.open(Activity.class, new Intent());
        DeviceInfoSkip.getInstance().goDeviceDetail(list, eye);
        return UserSteps.next(list, CatEyeActivity.class);
    }

    @Test
    public void catEyeCountsTheWeeksAlarmsAndListsThem() throws Exception {
        cloud.cameras.alarm("E1", System.currentTimeMillis() - 60000);
        cloud.cameras.alarm("E1", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        CatEyeActivity eye = catEye();
        TextView alarms = (TextView) eye.findViewById(R.id.bj_tv);
        assertNotNull(UserSteps.waitFor(() -> "2".equals(alarms.getText().toString())));
        UserSteps.tap(eye, R.id.bj_tv);
        CameraAlarmListActivity list = UserSteps.next(eye, CameraAlarmListActivity.class);
        assertNotNull(UserSteps.waitFor(() -> list.dataList != null && list.dataList.size() == 1));
    }

    @Test
    public void playCapturesAPictureIntoTheAlbum() throws Exception {
        CatEyeActivity eye = catEye();
        UserSteps.tap(eye, R.id.doorbell_ring);
        CatEyePlayActivity play = UserSteps.next(eye, CatEyePlayActivity.class);
        UserSteps.tap(play, R.id.btn_capture);
        UserSteps.sees(play.getString(R.string.capture_done));

        UserSteps.tap(eye, R.id.iv_tx);
        DbPhotoAlbumActivity album = UserSteps.next(eye, DbPhotoAlbumActivity.class);
        ListView days = (ListView) album.findViewById(R.id.db_photoalbum_lv);
        assertNotNull(UserSteps.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1));
        GridView pictures = (GridView) days.getAdapter().getView(0, null, days).findViewById(R.id.dbalbum_listview_item_gridview);
        assertEquals(1, pictures.getAdapter().getCount());
        View first = pictures.getAdapter().getView(0, null, pictures);
        pictures.performItemClick(first, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(UserSteps.next(album, DbCaptureInfoDetailActivity.class));
    }

    @Test
    public void settingsRenameTheCatEyeAndTurnItsPicture() throws Exception {
        CatEyeActivity eye = catEye();
        UserSteps.tap(eye, R.id.doorbell_detail_config);
        EyeSettingActivity settings = UserSteps.next(eye, EyeSettingActivity.class);
        UserSteps.tap(settings, R.id.ipcsetting_name);
        EZRenameActivity rename = UserSteps.next(settings, EZRenameActivity.class);
        rename.htmlDateListener(0, 0, "Front door");
        UserSteps.sees(rename.getString(R.string.nickname_used));
        rename.htmlDateListener(0, 0, "Back door");
        assertNotNull(UserSteps.waitFor(rename::isFinishing));
        TextView title = (TextView) eye.findViewById(R.id.title_name);
        assertNotNull(UserSteps.waitFor(() -> "Back door".equals(title.getText().toString())));

        UserSteps.tap(settings, R.id.ipcsetting_orientation);
        EZDisplayModeActivity mode = UserSteps.next(settings, EZDisplayModeActivity.class);
        mode.htmlClick(1);
        UserSteps.sees(mode.getString(R.string.set_success));
        assertEquals(1, AccountUtils.getInstance().getIPCSettingOrientation(mode));
        mode.htmlClick(1);
        UserSteps.sees(mode.getString(R.string.set_fail));
    }
}
