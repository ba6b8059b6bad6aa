package com.syvovio.ipp.activity.eyecat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.camera.EZDisplayModeActivity;
import com.syvovio.ipp.activity.camera.EZRenameActivity;
import com.syvovio.ipp.activity.eyecat.album.DbCaptureInfoDetailActivity;
import com.syvovio.ipp.activity.eyecat.album.DbPhotoAlbumActivity;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.utils.AccountUtils;
import com.videogo.openapi.EZOpenSDK;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.cloud.CloudStandIn;

/** The cat eye (door bell camera), from the program's start: a new account's cat eye tapped in the home screen's device list. */
@RunWith(RobolectricTestRunner.class)
public class CatEyeJobsTest {
    private CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        // Signing out comes before the cloud stops, while it can still answer.
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    @Before
    public void phone() {
        cloud = UserSteps.cloud();
        // the login hands the camera cloud's key to its SDK (LoginActivity, event 30019); the phone is on Wi-Fi
        EZOpenSDK.getInstance().setAccessToken("ez-key");
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
        // Cleared so the next test or class starts without this key.
        EZOpenSDK.getInstance().setAccessToken(null);
    }

    /** A new account with this cat eye (named Front door), which the device list's tap opens. */
    private static CatEyeActivity catEye(String serial) throws Exception {
        // The account, its cat eye and the home list come from owner; open taps the named row and
        // waits for the cat eye screen.
        return HomeSteps.open(HomeSteps.owner(serial, "SMH01_YSCATEYE", "Front door"), "Front door", CatEyeActivity.class);
    }

    @Test
    public void catEyeCountsTheWeeksAlarmsAndListsThem() throws Exception {
        // Two alarms: one a minute ago and one 3 × 24 × 3600 × 1000 = 259,200,000 ms (three days)
        // ago, both inside the week the counter covers.
        cloud.cameras.alarm("E1", System.currentTimeMillis() - 60000);
        cloud.cameras.alarm("E1", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        CatEyeActivity eye = catEye("E1");
        TextView alarms = (TextView) eye.findViewById(R.id.bj_tv);
        // The count arrives after the screen opens, so the text is polled until it reads 2.
        assertNotNull(UserSteps.waitFor(() -> "2".equals(alarms.getText().toString())));
        UserSteps.tap(eye, R.id.bj_tv);
        CameraAlarmListActivity list = UserSteps.next(eye, CameraAlarmListActivity.class);
        // The list opened from the counter ends with one of the two alarms; dataList is null until
        // loaded, hence the null check.
        assertNotNull(UserSteps.waitFor(() -> list.dataList != null && list.dataList.size() == 1));
    }

    @Test
    public void playCapturesAPictureIntoTheAlbum() throws Exception {
        CatEyeActivity eye = catEye("E2");
        UserSteps.tap(eye, R.id.doorbell_ring);
        CatEyePlayActivity play = UserSteps.next(eye, CatEyePlayActivity.class);
        UserSteps.tap(play, R.id.btn_capture);
        UserSteps.sees(play.getString(R.string.capture_done));

        // The album is opened from the cat eye screen, not the play screen, and should hold the
        // one picture just captured.
        UserSteps.tap(eye, R.id.iv_tx);
        DbPhotoAlbumActivity album = UserSteps.next(eye, DbPhotoAlbumActivity.class);
        ListView days = (ListView) album.findViewById(R.id.db_photoalbum_lv);
        // The adapter may still be null while loading, so both the adapter and its count are
        // polled.
        assertNotNull(UserSteps.waitFor(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1));
        // The day row is built through its adapter to reach the nested grid of that day's
        // pictures.
        GridView pictures = (GridView) days.getAdapter().getView(0, null, days).findViewById(R.id.dbalbum_listview_item_gridview);
        assertEquals(1, pictures.getAdapter().getCount());
        View first = pictures.getAdapter().getView(0, null, pictures);
        // the grid holds a thumbnail, not the whole 640 px picture
        ImageView thumbnail = (ImageView) first.findViewById(R.id.dbalbum_gridview_item_iv);
        assertTrue(((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth() < 640);
        pictures.performItemClick(first, 0, 0);
        // Idling the main looper lets the click's activity start be recorded before next looks for
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(UserSteps.next(album, DbCaptureInfoDetailActivity.class));
    }

    @Test
    public void settingsRenameTheCatEyeAndTurnItsPicture() throws Exception {
        CatEyeActivity eye = catEye("E3");
        UserSteps.tap(eye, R.id.doorbell_detail_config);
        EyeSettingActivity settings = UserSteps.next(eye, EyeSettingActivity.class);
        UserSteps.tap(settings, R.id.ipcsetting_name);
        EZRenameActivity rename = UserSteps.next(settings, EZRenameActivity.class);
        // The rename screen's callback is called directly: the current name is refused as already
        // used, then a new one is accepted, the screen finishes and the cat eye title follows.
        rename.htmlDateListener(0, 0, "Front door");
        UserSteps.sees(rename.getString(R.string.nickname_used));
        rename.htmlDateListener(0, 0, "Back door");
        assertNotNull(UserSteps.waitFor(rename::isFinishing));
        TextView title = (TextView) eye.findViewById(R.id.title_name);
        assertNotNull(UserSteps.waitFor(() -> "Back door".equals(title.getText().toString())));

        UserSteps.tap(settings, R.id.ipcsetting_orientation);
        EZDisplayModeActivity mode = UserSteps.next(settings, EZDisplayModeActivity.class);
        // Mode 1 is saved and kept in the account settings; choosing the same mode again reports
        // failure.
        mode.htmlClick(1);
        UserSteps.sees(mode.getString(R.string.set_success));
        assertEquals(1, AccountUtils.getInstance().getIPCSettingOrientation(mode));
        mode.htmlClick(1);
        UserSteps.sees(mode.getString(R.string.set_fail));
    }
}
