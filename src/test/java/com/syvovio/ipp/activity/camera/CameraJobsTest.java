/*
 * Tests the camera screens starting from the app: HomeSteps builds an account that owns a camera
 * and opens it from the home screen's device list, and each test follows started intents onward
 * from the live view. Before each test, phone() gives the camera SDK a key, puts the phone on
 * Wi-Fi and provides mounted storage with free space. After each test, closeScreens ends the
 * screens and clears the key. The cloud field reaches the cloud's camera records, where tests
 * plant alarms and read back names and plans. Navigation goes through menu and pick, which tap the
 * title's menu and an item of the latest popup, and through click, which waits out the 800 ms tap
 * guard as UserSteps.tap does.
 */
package com.syvovio.ipp.activity.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.camera.fragment.IPCAutoRunOpenFragment;
import com.syvovio.ipp.activity.camera.model.IPCMediaModel;
import com.syvovio.ipp.activity.camera.utils.FileUtils;
import com.syvovio.ipp.activity.camera.utils.IPPCameraStorageUtil;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.eyecat.CameraAlarmListActivity;
import com.syvovio.ipp.activity.eyecat.CameraAlarmPicActivity;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.test.AppTool;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZCameraInfo;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;

/** The camera screens, from the program's start: a new account's camera tapped in the home screen's device list. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {
    /**
     * Set before each test from the cloud UserSteps started for the class; gives access to the
     * cameras' records.
     */
    private CloudStandIn cloud;

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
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
        // the phone's storage has room for pictures and videos
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage reports 1,048,576 blocks, with 524,288 of them (half) free and available.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
        // Clears the key that phone() set or that a test replaced, so each test starts again from
        // phone()'s key.
        EZOpenSDK.getInstance().setAccessToken(null);
    }

    /** A new account with this camera (named Porch), which the device list's tap opens in its live view. */
    private static EZRealPlayActivity liveView(String serial) throws Exception {
        // Each test passes its own serial, C1 to C10, so the tests' cameras and album folders stay
        // apart.
        return HomeSteps.open(HomeSteps.owner(serial, "SMH01_YSCAMERA", "Porch"), "Porch", EZRealPlayActivity.class);
    }

    @Test
    public void liveViewPlaysListsTodaysAlarmsAndTakesASnapshot() throws Exception {
        // The alarm is dated 60,000 ms, one minute, before now, so it falls on today and the live
        // view's alarm list shows exactly one row.
        cloud.cameras.alarm("C1", System.currentTimeMillis() - 60000);
        EZRealPlayActivity live = liveView("C1");
        // mIsPlaying is boxed to a Boolean; waitFor keeps polling while it is false and returns
        // null after about 20 seconds, which assertNotNull reports.
        assertNotNull(UserSteps.waitFor(() -> live.mIsPlaying));
        RecyclerView alarms = (RecyclerView) live.findViewById(R.id.recyclerView1);
        assertNotNull(UserSteps.waitFor(() -> rows(alarms) == 1));
        // Snapshots and recordings land in the user's album folder under the camera's serial;
        // names joins the file names, so a check for an extension matches any file that has it.
        File album = new File(FileUtils.getAlbumUserPath(live), "C1");
        UserSteps.tap(live, R.id.ipcplayer_printscreen);
        assertNotNull(UserSteps.waitFor(() -> names(album).contains(".jpg")));
        // The first tap starts recording and the second stops it; the stop's toast is awaited
        // before the .mp4 is looked for.
        UserSteps.tap(live, R.id.ipcplayer_videotape);
        UserSteps.tap(live, R.id.ipcplayer_videotape);
        UserSteps.sees(live.getString(R.string.ipc_rec_toast_desc));
        assertTrue(names(album).contains(".mp4"));
    }

    @Test
    public void talkAndPictureQuality() throws Exception {
        EZRealPlayActivity live = liveView("C2");
        assertNotNull(UserSteps.waitFor(() -> live.mIsPlaying));
        View talk = live.findViewById(R.id.ipcplayer_talkback);
        // A press on the talk button shows the talk popup and the release hides it; both events
        // carry zero times and coordinates.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        PopupWindow talking = UserSteps.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertTrue(talking.isShowing());
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Idling the main looper lets any work queued by the release run before the popup is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(talking.isShowing());

        // Menu item 0 opens the quality choice, and picking its first item must store HD for this
        // camera.
        menu(live, 0);
        pick(0);
        assertNotNull(UserSteps.waitFor(() -> IPPCameraStorageUtil.getQualityMode(live, "C2") == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD));
    }

    @Test
    public void monitorRecordsListTheDaysAlarmsAndShowTheirPicture() throws Exception {
        cloud.cameras.alarm("C3", System.currentTimeMillis() - 60000);
        EZRealPlayActivity live = liveView("C3");
        menu(live, 1);
        CameraAlarmListActivity alarms = UserSteps.next(live, CameraAlarmListActivity.class);
        RecyclerView list = (RecyclerView) alarms.findViewById(R.id.recyclerView1);
        assertNotNull(UserSteps.waitFor(() -> rows(list) == 1));
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The list is laid out first so that a view holder exists for position 0 to click.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        CameraAlarmPicActivity picture = UserSteps.next(alarms, CameraAlarmPicActivity.class);
        ImageView shown = (ImageView) picture.findViewById(R.id.monitor_im);
        assertNotNull(UserSteps.waitFor(() -> shown.getDrawable() != null));
        // no day after today; a day with no alarm lists none; seven days back at most
        UserSteps.tap(alarms, R.id.ipccrealtimevideo_right);
        UserSteps.sees(alarms.getString(R.string.ipcrealtime_toast_record_view_overtime_end));
        UserSteps.tap(alarms, R.id.ipccrealtimevideo_left);
        assertNotNull(UserSteps.waitFor(() -> rows(list) == 0));
        // Six more left taps make seven in all; the toast then names 7 days.
        for (int day = 2; day <= 7; day++) {
            UserSteps.tap(alarms, R.id.ipccrealtimevideo_left);
        }
        UserSteps.sees(alarms.getString(R.string.ipcrealtime_toast_record_view_overtime_start_pre) + "7"
                + alarms.getString(R.string.ipcrealtime_toast_record_view_overtime_start_suf));
    }

    @Test
    public void albumShowsTheSnapshotAndPlaysTheVideo() throws Exception {
        EZRealPlayActivity live = liveView("C4");
        assertNotNull(UserSteps.waitFor(() -> live.mIsPlaying));
        UserSteps.tap(live, R.id.ipcplayer_printscreen);
        UserSteps.tap(live, R.id.ipcplayer_videotape);
        UserSteps.tap(live, R.id.ipcplayer_videotape);
        File album = new File(FileUtils.getAlbumUserPath(live), "C4");
        assertNotNull(UserSteps.waitFor(() -> names(album).contains(".jpg")));
        menu(live, 2);
        IPCAlbumActivity photos = UserSteps.next(live, IPCAlbumActivity.class);
        ListView grid = (ListView) photos.findViewById(R.id.ipcimage_listview);
        assertNotNull(UserSteps.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0));
        // row 0 is the day's title, row 1 its pictures
        click(grid.getAdapter().getView(1, null, grid).findViewById(R.id.ipcmedia_imagebutton_0));
        IPCPhotoBrowseActivity photo = UserSteps.next(photos, IPCPhotoBrowseActivity.class);
        // One snapshot was taken, so the browser pages through exactly one picture.
        assertEquals(1, ((ViewPager) photo.findViewById(R.id.ipcphontobrowse_viewpager)).getAdapter().getCount());

        ((RadioGroup) photos.findViewById(R.id.ipcalbum_radiogroup)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second radio button switches the album to its videos; row 1's first button is again
        // the first item of the first day.
        ListView videos = (ListView) photos.findViewById(R.id.ipcvideo_listview);
        assertNotNull(UserSteps.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > 0));
        click(videos.getAdapter().getView(1, null, videos).findViewById(R.id.ipcmedia_imagebutton_0));
        Intent play = UserSteps.opens(photos, IPCLocalPlayerActivity.class);
        IPCMediaModel video = (IPCMediaModel) play.getSerializableExtra("media_id");
        // ShadowMediaPlayer is told about the video's file before the player opens: 5000 ms long
        // with no preparation delay, which the seek bar shows as a maximum of 5, so it counts
        // seconds.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), new ShadowMediaPlayer.MediaInfo(5000, 0));
        IPCLocalPlayerActivity player = UserSteps.open(IPCLocalPlayerActivity.class, play);
        SurfaceView screen = (SurfaceView) player.findViewById(R.id.ipclocal_player);
        // The surface callback is called by hand, as no real surface is created here.
        player.surfaceCreated(screen.getHolder());
        assertEquals(5, ((SeekBar) player.findViewById(R.id.seekBar)).getMax());
        // a recorded video's thumbnail opens the album on its videos
        IPCAlbumActivity recorded = UserSteps.open(IPCAlbumActivity.class, new Intent(live.getIntent()).setClass(live, IPCAlbumActivity.class).putExtra("image", false));
        // The intent copies the live view's extras with image set to false, and the album must
        // then show its video list.
        assertNotNull(recorded.findViewById(R.id.ipcvideo_listview));
    }

    @Test
    public void settingsRenameTheCameraFormatItsStorageAndOpenTheVoicePrompt() throws Exception {
        EZRealPlayActivity live = liveView("C5");
        menu(live, 3);
        EZSettingActivity settings = UserSteps.next(live, EZSettingActivity.class);
        UserSteps.tap(settings, R.id.ipcsetting_name);
        EZRenameActivity rename = UserSteps.next(settings, EZRenameActivity.class);
        // Page input arrives through htmlDateListener; the one-letter name gets the too-short
        // message, while the six-letter one finishes the screen and is written to the cloud's
        // camera record.
        rename.htmlDateListener(0, 0, "G");
        UserSteps.sees(rename.getString(R.string.nickname_least));
        rename.htmlDateListener(0, 0, "Garden");
        assertNotNull(UserSteps.waitFor(rename::isFinishing));
        assertEquals("Garden", cloud.cameras.camera("C5").getString("name"));

        UserSteps.tap(settings, R.id.ipcsetting_storestate);
        EZStoredInfoActivity storage = UserSteps.next(settings, EZStoredInfoActivity.class);
        TextView state = (TextView) storage.findViewById(R.id.tv_store_state);
        assertNotNull(UserSteps.waitFor(() -> storage.getString(R.string.normal).equals(state.getText().toString())));
        UserSteps.tap(storage, R.id.ipctitle_edit);
        // The clear button asks for confirmation; its right button confirms, and the empty-success
        // toast follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.rightButton).performClick();
        UserSteps.sees(storage.getString(R.string.empty_success));

        UserSteps.tap(settings, R.id.ipcsetting_information);
        EZInformationActivity info = UserSteps.next(settings, EZInformationActivity.class);
        WebView page = (WebView) info.findViewById(R.id.ipcinformation_webview);
        // String.valueOf turns a URL that has not loaded yet into "null", so the check fails and
        // waits rather than throwing.
        assertNotNull(UserSteps.waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("jsSetValue('")));

        // the voice prompt row opens its page (whose page calls do nothing)
        UserSteps.tap(settings, R.id.ipcsetting_voiceprompt);
        IPCVoicePromptActivity voice = UserSteps.next(settings, IPCVoicePromptActivity.class);
        assertEquals(voice.getString(R.string.ipcvoiceprompt_title), ((TextView) voice.findViewById(R.id.ipctitle_title)).getText().toString());
    }

    @Test
    public void autoRunSetsTheCamerasTimePlan() throws Exception {
        EZRealPlayActivity live = liveView("C6");
        menu(live, 3);
        EZSettingActivity settings = UserSteps.next(live, EZSettingActivity.class);
        UserSteps.tap(settings, R.id.ipcsetting_autorun);
        IPCAutoRunActivity autoRun = UserSteps.next(settings, IPCAutoRunActivity.class);
        UserSteps.tap(autoRun, R.id.ipcsetting_autorun_day);
        UserSteps.sees(autoRun.getString(R.string.set_success));
        JSONObject plan = cloud.cameras.camera("C6").getJSONObject("plan");
        // The day plan is 08:00 to 20:00 on the seven period entries 0 to 6.
        assertEquals("08:00-20:00 0,1,2,3,4,5,6", plan.getString("startTime") + "-" + plan.getString("stopTime") + " " + plan.getString("period"));

        // all day, then a custom plan taken as the time dialog offers it: the end stays at 24:00
        ShadowToast.reset();
        UserSteps.tap(autoRun, R.id.ipcsetting_autorun_allday);
        UserSteps.sees(autoRun.getString(R.string.set_success));
        // Each reset clears the last toast, so sees waits for a new set-success toast instead of
        // matching the previous one.
        ShadowToast.reset();
        UserSteps.tap(autoRun, R.id.ipcsetting_autorun_custom);
        // The custom button opens the time dialog; the third child of its content's first view is
        // clicked, then the repeat dialog's OK.
        ViewGroup times = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        click(times.getChildAt(2));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_repeat_ok));
        UserSteps.sees(autoRun.getString(R.string.set_success));
        plan = cloud.cameras.camera("C6").getJSONObject("plan");
        // The cloud record's start and stop times must match this string exactly.
        assertEquals("00:00-n00:00", plan.getString("startTime") + "-" + plan.getString("stopTime"));
    }

    @Test
    public void autoRunOpensItsControlsWhenTheCameraQueryFails() throws Exception {
        EZRealPlayActivity live = liveView("C8");
        menu(live, 3);
        EZSettingActivity settings = UserSteps.next(live, EZSettingActivity.class);
        // the camera cloud refuses the key: the device query fails
        EZOpenSDK.getInstance().setAccessToken("");
        // The autorun screen queries the device with the replaced key and reports query_failed;
        // toggling timed opening then reports set_fail.
        UserSteps.tap(settings, R.id.ipcsetting_autorun);
        IPCAutoRunActivity autoRun = UserSteps.next(settings, IPCAutoRunActivity.class);
        UserSteps.sees(autoRun.getString(R.string.query_failed));
        UserSteps.tap(autoRun, R.id.tb_time_opening);
        UserSteps.sees(autoRun.getString(R.string.set_fail));
        // the camera does not take the alarm state: the toggle shows the state it keeps
        Field sdk = IPCAutoRunOpenFragment.class.getDeclaredField("mEzOpenSDK");
        sdk.setAccessible(true);
        sdk.set(autoRun.getFragmentManager().findFragmentById(R.id.ipcautorun_fragmentparent), new EZOpenSDK() {
            @Override
            public boolean setDefence(String serial, EZConstants.EZDefenceStatus status) {
                return false;
            }
        });
        // Clears the earlier set_fail toast so the next sees waits for a new one.
        ShadowToast.reset();
        UserSteps.tap(autoRun, R.id.tb_current_state);
        UserSteps.sees(autoRun.getString(R.string.set_fail));
        // The toggle must stay unchecked after the refused change.
        assertFalse(((CompoundButton) autoRun.findViewById(R.id.tb_current_state)).isChecked());
    }

    @Test
    public void monitorPlaybackSearchesAgainWhenTheAppComesBackAfterAFailedSearch() throws Exception {
        // an alarm from before the camera recorded anything: no record matches it
        ComDevice camera = new ComDevice();
        camera.setDeviceSerial("C10");
        Bundle bundle = new Bundle();
        bundle.putSerializable("camera_object", camera);
        bundle.putParcelable("reCordModel", new EZAlarmInfo("A10", "C10", "2020-01-01 12:00:00", ""));
        // The screen is opened with a bundle that holds a camera with only its serial set and an
        // alarm record; no recording matches the alarm, so the screen shows find_file_fail.
        EZMonitorRecordPlayActivity play = UserSteps.open(EZMonitorRecordPlayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EZMonitorRecordPlayActivity.class).putExtra("bundle", bundle));
        UserSteps.sees(play.getString(R.string.find_file_fail));
        // The reset makes the second sees need a new toast; leaving pauses the screen and coming
        // back pauses and resumes it, which must start the search again.
        ShadowToast.reset();
        UserSteps.leave(play);
        Thread.sleep(500);
        UserSteps.comeBack(play);
        UserSteps.sees(play.getString(R.string.find_file_fail));
    }

    @Test
    public void cameraInfoOpensTheMonitorRecords() throws Exception {
        Activity home = HomeSteps.owner("C9", "SMH01_YSCAMERA", "Porch");
        // go takes no screen, so the home screen is set in AppTool.currAct; next then finds the
        // started intent on that screen.
        AppTool.currAct = home;
        EZMonitorRecordActivity.go(new EZCameraInfo("C9", 1));
        assertFalse(UserSteps.next(home, EZMonitorRecordActivity.class).isFinishing());
    }

    @Test
    public void playbackPlaysTheCamerasRecording() throws Exception {
        EZRealPlayActivity live = liveView("C7");
        assertNotNull(UserSteps.waitFor(() -> live.mIsPlaying));
        UserSteps.tap(live, R.id.ipcplayer_playback);
        EZReCordPlayActivity playback = UserSteps.next(live, EZReCordPlayActivity.class);
        assertNotNull(UserSteps.waitFor(() -> playback.mIsPlaying));
    }

    /** Taps the title's menu button and the menu's item at this position. */
    private static void menu(Activity screen, int position) throws Exception {
        // Uses tap, so the 850 ms guard wait and a main-looper idle come before the popup is read.
        UserSteps.tap(screen, R.id.ipctitle_edit);
        pick(position);
    }

    /** Taps the item at this position in the menu that shows. */
    private static void pick(int position) {
        // Reads the most recent popup window, so the caller must have just shown the menu.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView().findViewById(R.id.widget_popmenu_listview);
        // The item view is built from the adapter for the click, and position is passed as both
        // the position and the id.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) throws InterruptedException {
        // Waits 850 ms, past the app's guard of one tap per 800 ms, then clicks and idles the main
        // looper, as UserSteps.tap does for views found on a screen by id.
        Thread.sleep(850);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rows(RecyclerView list) {
        // Counts the adapter's data rather than laid-out children, so rows can be counted before
        // the list is measured.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static String names(File folder) {
        String[] names = folder.list();
        // File.list returns null for a folder that does not exist yet, which counts as no files.
        return names == null ? "" : String.join(" ", names);
    }
}
