/*
 * Drives the settings screens through the UserSteps helpers, against a cloud started once for the
 * class and stopped after all its tests, with screens closed after each test. The update test runs
 * the check twice, before and after a version-2 package is published to the cloud. It then clicks
 * the offer's right button, builds the DownloadService from the intent the app started, and
 * compares the written file with the published bytes. The gesture test feeds touch events to the
 * pattern lock view through draw and reads the prompt after each step through message.
 */
package com.syvovio.ipp.activity.personal;

import static com.syvovio.ipp.UserSteps.next;
import static com.syvovio.ipp.UserSteps.sees;
import static com.syvovio.ipp.UserSteps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syvovio.downloadtool.service.DownloadService;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;

import java.io.File;
import java.nio.file.Files;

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
 * the cloud offers a newer one, the offer's OK downloads its package to the app's download folder.
 * The start-password row's gesture password is set (drawn twice, at least four points), checked
 * the next time the gesture screen starts, and turned off.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * The cloud is static, so both tests in the class share it and its published apps.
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
    public void checksUpdateAndDownloadsTheOfferedVersion() throws Exception {
        MainCompatActivity home = UserSteps.register("13800000041", "secret1", "Gus");
        UserSteps.personal(home, 4);
        SettingActivity settings = next(home, SettingActivity.class);
        tap(settings, R.id.setting_main_updateLayout);
        // With nothing published yet, the check reports the newest-version text.
        sees(settings.getString(R.string.newest_version));

        byte[] apk = "package of version 2".getBytes("UTF-8");
        UserSteps.cloud().publishApp("2.0", 2, apk);
        // The personal page is opened again so that a fresh SettingActivity runs the check, this
        // time against the newly published version.
        UserSteps.personal(home, 4);
        final SettingActivity again = next(home, SettingActivity.class);
        tap(again, R.id.setting_main_updateLayout);
        // Polls until the latest dialog is one carrying a right button, the offer, rather than
        // whichever dialog was shown before it.
        Dialog offer = UserSteps.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rightButton) != null ? ShadowDialog.getLatestDialog() : null);
        Thread.sleep(850);
        offer.findViewById(R.id.rightButton).performClick();
        // The app only asks for the service to start; the test picks that request out of the
        // started services by the component's class name, skipping any other service.
        Intent started = UserSteps.waitFor(() -> {
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            return next != null && DownloadService.class.getName().equals(next.getComponent().getClassName()) ? next : null;
        });
        // Creating the service from the app's own intent, then delivering one start command (flags
        // 0, start id 1), runs the download that the offer requested.
        ServiceController<DownloadService> download = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        // The test treats the setting screen's download id reading -1 as the sign that the
        // download ended.
        assertTrue(UserSteps.waitFor(() -> again.getmDownloadId() == -1));
        download.destroy();
        // The package lands under the external storage folder spelled IppDonload, and its bytes
        // must match the published ones exactly.
        assertArrayEquals(apk, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "IppDonload/syvovio.apk").toPath()));
        // Pressing OK also dismisses the offer.
        assertFalse(offer.isShowing());
    }

    @Test
    public void setsChecksAndTurnsOffTheGesturePassword() throws Exception {
        MainCompatActivity home = UserSteps.register("13800000042", "secret1", "Hana");
        UserSteps.personal(home, 4);
        SettingActivity settings = next(home, SettingActivity.class);
        tap(settings, R.id.setting_main_startPwdLayout);
        StartPasswordActivity startPassword = next(settings, StartPasswordActivity.class);
        tap(startPassword, R.id.start_password_main_updatePwdLayout);
        StartPasswordGestureActivity gesture = next(startPassword, StartPasswordGestureActivity.class);
        // With no password saved yet, the screen asks for a new one.
        assertEquals(gesture.getString(R.string.pleaseEnterANewBootPassword), message(gesture));
        // Three points fall below the four-point minimum, so the prompt changes to too short.
        draw(gesture, 0, 1, 2);
        assertEquals(gesture.getString(R.string.gesturePwdTooShort), message(gesture));
        // Points are numbered row by row across the 3x3 grid: 0, 1 and 2 are the top row and 5 is
        // the middle row's right end.
        draw(gesture, 0, 1, 2, 5);
        tap(gesture, R.id.start_password_gesture_main_tvSureBtn);
        // The second drawing ends on 4 instead of 5, so the two entries differ.
        draw(gesture, 0, 1, 2, 4);
        assertEquals(gesture.getString(R.string.gesturePwdNotSame), message(gesture));
        // After the mismatch, the same pattern is drawn and confirmed twice; this saves it and
        // finishes the screen.
        tap(gesture, R.id.start_password_gesture_main_tvSureBtn);
        draw(gesture, 0, 1, 2, 5);
        tap(gesture, R.id.start_password_gesture_main_tvSureBtn);
        draw(gesture, 0, 1, 2, 5);
        tap(gesture, R.id.start_password_gesture_main_tvSureBtn);
        assertTrue(gesture.isFinishing());

        // the next start of the gesture screen checks the saved pattern
        UserSteps.comeBack(startPassword);
        tap(startPassword, R.id.start_password_main_updatePwdLayout);
        StartPasswordGestureActivity check = next(startPassword, StartPasswordGestureActivity.class);
        assertEquals(check.getString(R.string.pleaseEnterAFormerBootPassword), message(check));
        // Confirming with nothing drawn keeps the screen open.
        tap(check, R.id.start_password_gesture_main_tvSureBtn); // no pattern drawn yet
        assertFalse(check.isFinishing());
        draw(check, 0, 1, 2, 4);
        assertEquals(check.getString(R.string.gesturePwdWrong), message(check));
        tap(check, R.id.start_password_gesture_main_tvSureBtn);
        assertFalse(check.isFinishing());
        draw(check, 0, 1, 2, 5);
        tap(check, R.id.start_password_gesture_main_tvSureBtn);
        assertTrue(check.isFinishing());

        // turned off after the confirmation, the gesture screen asks for a new pattern again
        UserSteps.comeBack(startPassword);
        tap(startPassword, R.id.start_password_main_closePwdLayout);
        Dialog confirm = ShadowDialog.getLatestDialog();
        Thread.sleep(850);
        // The close confirmation takes its left button, where the update offer took its right one.
        confirm.findViewById(R.id.leftButton).performClick();
        sees(startPassword.getString(R.string.startPasswordHadClose));
        assertFalse(confirm.isShowing());
        // With the password off, the gesture screen is back in new-password mode.
        tap(startPassword, R.id.start_password_main_updatePwdLayout);
        StartPasswordGestureActivity again = next(startPassword, StartPasswordGestureActivity.class);
        assertEquals(again.getString(R.string.pleaseEnterANewBootPassword), message(again));
    }

    /** The finger goes down on the first point, moves over the others and lifts. */
    private static void draw(StartPasswordGestureActivity screen, int... points) {
        View lock = screen.findViewById(R.id.start_password_gesture_main_pattern_lock_view);
        // A cell is a third of the shorter side, so point n sits at the centre of column n%3 and
        // row n/3; on a 900x900 view, cell is 300 and point 5 lands at (750, 450).
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        // All events share one down time, and each event time steps one millisecond per point,
        // which keeps the sequence in order.
        long now = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < points.length; i++) {
            x = (points[i] % 3 + 0.5f) * cell;
            y = (points[i] / 3 + 0.5f) * cell;
            // Only the first point is a DOWN; the rest are MOVEs over the lock.
            lock.dispatchTouchEvent(MotionEvent.obtain(now, now + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // The UP comes at the last point's place and time; with no points given, it is the only
        // event and lands at (0, 0).
        lock.dispatchTouchEvent(MotionEvent.obtain(now, now + points.length, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String message(StartPasswordGestureActivity screen) {
        return ((TextView) screen.findViewById(R.id.start_password_gesture_main_tvShowMsg)).getText().toString();
    }
}
