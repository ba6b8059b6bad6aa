/*
 * Drives the personal tab of a newly registered account against a test cloud that starts once per
 * class. Each screen is reached by clicking and picking up the activity started next. One test
 * switches the default house, counts the parking, car and notice lists, reads the nickname and
 * uploads an avatar picked from a media store picture, comparing the file's bytes with what the
 * account's icon address serves. Another hands the picker a URI from a provider with no file path
 * and then checks a refused upload after logout. The third checks that the camera button asks for
 * the camera permission and starts no capture.
 */
package com.syvovio.ipp.activity.personal;

import static com.syvovio.ipp.UserSteps.next;
import static com.syvovio.ipp.UserSteps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qiniu.android.http.ResponseInfo;
import com.syvovio.clound.account.service.ImageLoadService;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.ImageUtil;

import java.io.File;
import java.io.OutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The personal page of the home screen: another house is made the default one; parking, car and
 * the notices are listed; the personal info shows the nickname, and a new avatar picked from the
 * album is uploaded (to the cloud setting's machine) and set on the account.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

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
    public void choosesTheDefaultHouseListsParkingCarNoticesAndPicksAnAvatar() throws Exception {
        // Each test registers a different phone number against the class's one cloud.
        MainCompatActivity home = UserSteps.register("13800000071", "secret1", "Ivy");
        ((RadioButton) home.findViewById(R.id.main_tab_personal)).setChecked(true);
        // The grid has no child rows until measured and laid out; measure(0, 0) means UNSPECIFIED,
        // then a 1000×500 layout creates the rows that getChildAt reads.
        RecyclerView grid = home.findViewById(R.id.fragment_personal_recyclerView);
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 500);
        // Row 0 opens the house list; rows 1 and 2 below open parking and car.
        grid.getChildAt(0).findViewById(R.id.fragment_personal_item_mbusiness_parentLayout).performClick();
        MineHouseActivity houses = next(home, MineHouseActivity.class);
        // The title's right text is tapped once before checking row 1 and once after; the asserts
        // then read the outcome.
        tap(houses, R.id.common_title_main_rightTv);
        row(houses, 1).findViewById(R.id.mine_house_main_item_checkImage).performClick();
        tap(houses, R.id.common_title_main_rightTv);
        // The default marker has moved from row 0 to row 1; the row that lost it is INVISIBLE, not
        // GONE.
        assertEquals(View.INVISIBLE, row(houses, 0).findViewById(R.id.mine_house_main_item_setDeafultTv).getVisibility());
        assertEquals(View.VISIBLE, row(houses, 1).findViewById(R.id.mine_house_main_item_setDeafultTv).getVisibility());

        grid.getChildAt(1).findViewById(R.id.fragment_personal_item_mbusiness_parentLayout).performClick();
        // count reads the adapter, so rows off the laid-out area still count.
        assertEquals(2, count(next(home, MineParkingActivity.class)));
        grid.getChildAt(2).findViewById(R.id.fragment_personal_item_mbusiness_parentLayout).performClick();
        assertEquals(2, count(next(home, MineCarActivity.class)));
        home.findViewById(R.id.fragment_personal_messageImg).performClick();
        assertEquals(4, count(next(home, PersonalMessageActivity.class)));

        home.findViewById(R.id.fragment_personal_rightArrowheadImage).performClick();
        PersonalInfoActivity info = next(home, PersonalInfoActivity.class);
        assertEquals("Ivy", ((TextView) info.findViewById(R.id.person_info_main_tvShowName)).getText().toString());
        // tap here is UserSteps' (screen, id) form; the head layout opens a popup window whose
        // photo library button starts the picker for a result.
        tap(info, R.id.personal_info_main_headLayout);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photoLibraryBtn).performClick();
        // The request intent is kept because receiveResult matches it to find the request code.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        final Context app = RuntimeEnvironment.getApplication();
        // Polls until the stored upload key starts with "avatar-", before any picture is handed
        // back.
        assertTrue(UserSteps.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return AccountUtils.getInstance().getQiniuKey(app).startsWith("avatar-");
            }
        }));
        // the album hands back a picture of the phone's media store; it is uploaded and becomes the avatar
        ContentValues media = new ContentValues();
        media.put(MediaStore.Images.Media.DISPLAY_NAME, "me.png");
        media.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // insert gives a content URI in the external images table; the PNG is then written through
        // it.
        Uri chosen = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
        try (OutputStream out = app.getContentResolver().openOutputStream(chosen)) {
            // A 4×4 ARGB bitmap; PNG is lossless, so the quality argument has no effect.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The path the app resolves for this URI is taken now, so the bytes on disk can later be
        // compared with the served ones.
        File picture = new File(ImageUtil.getImagePath(info, chosen, null));
        // Hands back the chosen URI as the album's answer, as a user's pick would.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(chosen));
        // Read after the result: the icon address must end with this key.
        final String key = AccountUtils.getInstance().getQiniuKey(app);
        // The account info endpoint, built from the cloud setting and the session token.
        final String account = CloudSetting.url("https://203.0.113.10/api") + "/userInfo?token=" + AccountUtils.getInstance().getUserToken(app);
        // Returning null means not yet, so the account info is fetched again until its icon
        // address ends with "/" plus the key.
        String icon = UserSteps.waitFor(new Callable<String>() {
            public String call() throws Exception {
                String url = JSONObject.parseObject(new HttpTasks().get(account)).getString("iconURL");
                return url != null && url.endsWith("/" + key) ? url : null;
            }
        });
        try (InputStream served = new URL("http://" + icon).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), served.readAllBytes());
        }
    }

    /**
     * An album whose provider gives no file path: the screen says the picture was not got; an
     * upload whose token the cloud refuses ends with a failure for its caller.
     */
    @Test
    public void albumPictureWithoutAFilePathShowsTheFailure() throws Exception {
        Robolectric.setupContentProvider(NoPathPictures.class, "nopath");
        MainCompatActivity home = UserSteps.register("13800000073", "secret1", "Kim");
        ((RadioButton) home.findViewById(R.id.main_tab_personal)).setChecked(true);
        home.findViewById(R.id.fragment_personal_rightArrowheadImage).performClick();
        PersonalInfoActivity info = next(home, PersonalInfoActivity.class);
        tap(info, R.id.personal_info_main_headLayout);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photoLibraryBtn).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        // That URI's provider gives no file path column, so the picked picture cannot become a
        // file.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nopath/1")));
        // Runs the main looper so the toast posted while handling the result is shown.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("图片获取失败", ShadowToast.getTextOfLatestToast());
        // the session ended at the cloud: the upload service's token request fails, and its caller hears so
        new HttpTasks().get(CloudSetting.url("https://203.0.113.10/api") + "/logout?token=" + AccountUtils.getInstance().getUserToken(info));
        // A one-element array lets the callback, on its own thread, hand its response back to the
        // test.
        final ResponseInfo[] heard = new ResponseInfo[1];
        // Only the response passed to the callback is checked; the last argument is null.
        ImageLoadService.getInstance().UpLoadImage("me.png", (key, response, body) -> heard[0] = response, null);
        // waitFor returns once the callback has set a response, and it must not be OK.
        assertFalse(UserSteps.waitFor(() -> heard[0]).isOK());
    }

    /** Pictures with a name and no file path column, as some apps' providers give. */
    public static class NoPathPictures extends ContentProvider {
        /**
         * Returns true so the provider counts as loaded.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // Every query, whatever columns or selection it asks for, gets one row with only
            // DISPLAY_NAME, so a lookup of any other column finds none.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DISPLAY_NAME});
            rows.addRow(new Object[]{"me.png"});
            return rows;
        }
        /**
         * Every URI reports a PNG type.
         */
        public String getType(Uri uri) { return "image/png"; }
        /**
         * Writes are ignored: insert gives null, delete and update change nothing.
         */
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String selection, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /**
     * Lays out the shared list at 1000×2000 so its rows exist as children; a position past the
     * laid-out rows gives null.
     */
    private static View row(android.app.Activity screen, int position) {
        RecyclerView rows = screen.findViewById(R.id.common_recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        return rows.getChildAt(position);
    }

    /**
     * Counts the adapter's items, laid out or not.
     */
    private static int count(android.app.Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.common_recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void cameraWithoutItsPermissionAsksForItAndStartsNoCamera() throws Exception {
        // Each test uses its own phone number.
        MainCompatActivity home = UserSteps.register("13800000072", "secret1", "Jay");
        ((RadioButton) home.findViewById(R.id.main_tab_personal)).setChecked(true);
        home.findViewById(R.id.fragment_personal_rightArrowheadImage).performClick();
        PersonalInfoActivity info = next(home, PersonalInfoActivity.class);
        tap(info, R.id.personal_info_main_headLayout);
        // the user denied the camera; a camera started without it throws a SecurityException on a phone
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photoBtn).performClick();
        // Drains every activity started for a result; none may be an image capture.
        for (org.robolectric.shadows.ShadowActivity.IntentForResult started; (started = shadowOf(info).getNextStartedActivityForResult()) != null; ) {
            assertFalse(MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction()));
        }
        // The last permission request must ask for the camera alone.
        assertArrayEquals(new String[]{android.Manifest.permission.CAMERA}, shadowOf(info).getLastRequestedPermission().requestedPermissions);
    }
}
