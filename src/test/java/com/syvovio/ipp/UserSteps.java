package com.syvovio.ipp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp2.device.manager.IPPControlManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;

/**
 * What a user does on the screens, for the tests: type, tap (the app's click listeners let one tap
 * through per 800 ms, so a tap waits that long), read the SMS code that the cloud stand-in logs,
 * wait for a message or for the next screen, which is then opened from the app's own intent.
 */
public final class UserSteps {
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private static PrintStream out;
    private static CloudStandIn cloud;
    private static int smsRead;
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** The activity that the launcher intent of the app's package opens, created and shown. */
    public static Activity launch() throws ClassNotFoundException {
        finishedScreensGone();
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return open(type, launcher);
    }

    /** The screens that finished are gone, as Android destroys them (they hear the app's requests no more). */
    public static void finishedScreensGone() {
        for (java.util.Iterator<ActivityController<?>> i = opened.iterator(); i.hasNext(); ) {
            ActivityController<?> screen = i.next();
            if (screen.get().isFinishing()) {
                try {
                    screen.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // already gone
                }
                i.remove();
            }
        }
    }

    /** A screen created and shown as the app starts it; closeScreens ends it. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        opened.add(screen);
        return screen.setup().get();
    }

    /** The user leaves the app (home key) while this screen shows: it is paused. */
    public static void leave(Activity screen) {
        for (ActivityController<?> shown : opened) {
            if (shown.get() == screen) shown.pause();
        }
    }

    /** Back on this screen after the one it opened closed: paused, then resumed. */
    public static void comeBack(Activity screen) {
        for (ActivityController<?> shown : opened) {
            if (shown.get() == screen) shown.pause().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * After each test: ends the screens it opened and the message cloud session, and lets their
     * requests finish, so that later tests hear none of them.
     */
    public static void closeScreens() {
        for (ActivityController<?> screen : opened) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // a screen that finished itself is already gone
            }
        }
        opened.clear();
        // the message cloud session that sign-up and login start ends, or it reconnects into later tests
        IPPControlManager.getInstance().deinit();
        // requests still under way finish now, while no screen listens, so no later test hears them
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Lets the main thread run (its clock moving) until the call gives a result (not null, not
     * false), for at most 20 seconds; the servers answer on their own threads meanwhile.
     */
    public static <T> T waitFor(Callable<T> result) throws Exception {
        for (int i = 0; i < 400; i++) {
            T value = result.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return null;
    }

    /** Before the class: the cloud stand-in runs, and what it logs can be read. */
    public static void startCloud() throws Exception {
        out = System.out;
        System.setOut(new PrintStream(log, true, "UTF-8"));
        cloud = CloudStandIn.startForApp();
    }

    /** The cloud stand-in that startCloud started. */
    public static CloudStandIn cloud() {
        return cloud;
    }

    public static void stopCloud() {
        cloud.stop();
        System.setOut(out);
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void tap(Activity screen, int id) throws InterruptedException {
        Thread.sleep(850);
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest message shown is this one (plain, or in a toast's own view). */
    public static void sees(final String message) throws Exception {
        assertEquals(message, waitFor(new Callable<String>() {
            public String call() {
                Toast toast = ShadowToast.getLatestToast();
                View own = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
                String text = own instanceof TextView ? ((TextView) own).getText().toString() : ShadowToast.getTextOfLatestToast();
                return message.equals(text) ? message : null;
            }
        }));
    }

    /** The screen that this one opens next, created and shown from the intent it sent. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return open(type, opens(from, type));
    }

    /**
     * The intent of the screen of this type that this one opens next; the list of started screens
     * is shared, so screens that other open screens start meanwhile are passed over.
     */
    public static Intent opens(final Activity from, final Class<? extends Activity> type) throws Exception {
        final StringBuilder others = new StringBuilder();
        Intent intent = waitFor(new Callable<Intent>() {
            public Intent call() {
                Intent next = shadowOf(from).getNextStartedActivity();
                if (next == null || next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    return next;
                }
                others.append(next).append(' ');
                return null;
            }
        });
        assertEquals(ShadowToast.getTextOfLatestToast() + " " + others, type.getName(),
                intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    /** The next code that the cloud sends by SMS to this phone (each code is read once). */
    public static String smsCode(final String phone) throws Exception {
        final Matcher sms = Pattern.compile("SMS code for " + phone + ": (\\d{6})").matcher("");
        return waitFor(new Callable<String>() {
            public String call() throws Exception {
                if (!sms.reset(log.toString("UTF-8")).find(smsRead)) {
                    return null;
                }
                smsRead = sms.end();
                return sms.group(1);
            }
        });
    }

    /**
     * Registers from the app's start (login screen, register, SMS code, password, nickname) and
     * ends logged in, on the home screen.
     */
    public static MainCompatActivity register(String phone, String password, String nickname) throws Exception {
        Activity login = launch();
        tap(login, R.id.common_title_main_rightTv);
        Activity sms = next(login, com.syvovio.ipp.activity.login.RegisterSmsVerfyActivity.class);
        type(sms, R.id.login_register_smsverify_main_etPhone, phone);
        tap(sms, R.id.login_register_smsverify_main_tvGetSms);
        type(sms, R.id.login_register_smsverify_main_etSms, smsCode(phone));
        tap(sms, R.id.login_register_smsverify_main_tvRegister);
        Activity setPassword = next(sms, com.syvovio.ipp.activity.login.RegisterSetPwdActivity.class);
        type(setPassword, R.id.password_first, password);
        type(setPassword, R.id.password_second, password);
        tap(setPassword, R.id.right_text);
        Activity setNickname = next(setPassword, com.syvovio.ipp.activity.login.RegisterSetNickNameActivity.class);
        type(setNickname, R.id.nick_name, nickname);
        tap(setNickname, R.id.nickname_next);
        return next(setNickname, MainCompatActivity.class);
    }

    /** On the home screen's personal page, taps the row of its lower list at this position. */
    public static void personal(MainCompatActivity home, int row) {
        ((RadioButton) home.findViewById(R.id.main_tab_personal)).setChecked(true);
        RecyclerView rows = home.findViewById(R.id.fragment_personal_recyclerViewOthers);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(row).findViewById(R.id.fragment_personal_mineOthersLayout).performClick();
    }
}
