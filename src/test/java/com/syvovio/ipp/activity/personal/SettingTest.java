package com.syvovio.ipp.activity.personal;

import static com.syvovio.ipp.UserSteps.next;
import static com.syvovio.ipp.UserSteps.opens;
import static com.syvovio.ipp.UserSteps.sees;
import static com.syvovio.ipp.UserSteps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.github.ihsg.patternlocker.PatternLockerView;
import com.syvovio.downloadtool.service.DownloadService;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.login.LoginActivity;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.StorageUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Settings, from the home screen's personal page: the update check finds no newer version; once
 * the cloud offers a newer one, the offer's OK downloads its package to the app's download folder;
 * a gesture start password is set (drawn twice, at least four points) and checked; the user logs out.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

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
    public void checksUpdateAndSetsAGesturePassword() throws Exception {
        MainCompatActivity home = UserSteps.register("13800000041", "secret1", "Gus");
        UserSteps.personal(home, 4);
        SettingActivity settings = next(home, SettingActivity.class);
        tap(settings, R.id.setting_main_updateLayout);
        sees(settings.getString(R.string.newest_version));

        byte[] apk = "package of version 2".getBytes("UTF-8");
        UserSteps.cloud().publishApp("2.0", 2, apk);
        UserSteps.personal(home, 4);
        final SettingActivity again = next(home, SettingActivity.class);
        tap(again, R.id.setting_main_updateLayout);
        Dialog offer = UserSteps.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rightButton) != null ? ShadowDialog.getLatestDialog() : null);
        Thread.sleep(850);
        offer.findViewById(R.id.rightButton).performClick();
        Intent started = UserSteps.waitFor(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return next != null && DownloadService.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        ServiceController<DownloadService> download = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        assertTrue(UserSteps.waitFor(() -> again.getmDownloadId() == -1));
        download.destroy();
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "IppDonload/syvovio.apk").toPath()));
        assertFalse(offer.isShowing());

        tap(settings, R.id.setting_main_startPwdLayout);
        StartPasswordActivity startPassword = next(settings, StartPasswordActivity.class);
        tap(startPassword, R.id.start_password_main_updatePwdLayout);
        StartPasswordGestureActivity gesture = next(startPassword, StartPasswordGestureActivity.class);
        draw(gesture, 0, 1, 2);
        assertEquals(gesture.getString(R.string.gesturePwdTooShort), message(gesture));
        draw(gesture, 0, 1, 2, 5);
        tap(gesture, R.id.start_password_gesture_main_tvSureBtn);
        draw(gesture, 0, 1, 2, 4);
        assertEquals(gesture.getString(R.string.gesturePwdNotSame), message(gesture));
        tap(gesture, R.id.start_password_gesture_main_tvSureBtn);
        draw(gesture, 0, 1, 2, 5);
        tap(gesture, R.id.start_password_gesture_main_tvSureBtn);
        draw(gesture, 0, 1, 2, 5);
        tap(gesture, R.id.start_password_gesture_main_tvSureBtn);
        assertTrue(gesture.isFinishing());
        assertTrue(StorageUtil.getGesturePwdState(gesture));

        StartPasswordGestureActivity check = UserSteps.open(StartPasswordGestureActivity.class, null);
        draw(check, 0, 1, 2, 4);
        assertEquals(check.getString(R.string.gesturePwdWrong), message(check));
        tap(check, R.id.start_password_gesture_main_tvSureBtn);
        assertFalse(check.isFinishing());
        draw(check, 0, 1, 2, 5);
        tap(check, R.id.start_password_gesture_main_tvSureBtn);
        assertTrue(check.isFinishing());

        tap(settings, R.id.setting_main_exitAccount);
        assertEquals("13800000041", opens(settings, LoginActivity.class).getStringExtra("id"));
        assertEquals("", AccountUtils.getInstance().getUserToken(settings));
    }

    /** The finger joins these points and lifts. */
    private static void draw(StartPasswordGestureActivity screen, Integer... points) {
        PatternLockerView lock = (PatternLockerView) screen.findViewById(R.id.start_password_gesture_main_pattern_lock_view);
        screen.onComplete(lock, Arrays.asList(points));
    }

    private static String message(StartPasswordGestureActivity screen) {
        return ((TextView) screen.findViewById(R.id.start_password_gesture_main_tvShowMsg)).getText().toString();
    }
}
