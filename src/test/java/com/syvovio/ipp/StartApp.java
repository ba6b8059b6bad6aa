package com.syvovio.ipp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.ipp.chuser.init.RegisterCallBack;
import com.syvovio.ipp.chuser.init.RegisterResult;
import com.syvovio.ipp.chuser.init.UserAccount;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;

/**
 * Starts the app as a user would, from its launcher intent, against the cloud stand-in, and
 * prints what the screen shows. With -Dstart.phone and -Dstart.password it registers that account
 * through the app, types them into the login screen, taps login and prints the screen that
 * follows. Not part of the default test run:
 * mvn -q test -Dtest=StartApp [-Dstart.phone=13800000001 -Dstart.password=secret1]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static CloudStandIn cloud;
    private static PrintStream out;
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @BeforeClass
    public static void startCloud() throws Exception {
        cloud = start();
    }

    @AfterClass
    public static void stopCloud() {
        stop(cloud);
    }

    /** Starts the cloud stand-in before the Application starts; its log (SMS codes) is kept too. */
    public static CloudStandIn start() throws Exception {
        out = System.out;
        final PrintStream console = out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                synchronized (log) {
                    log.write(b);
                }
            }

            @Override
            public void write(byte[] b, int off, int len) {
                // whole lines go on at once, so the console decodes their characters whole
                console.write(b, off, len);
                synchronized (log) {
                    log.write(b, off, len);
                }
            }
        }, true, "UTF-8"));
        return CloudStandIn.startForApp();
    }

    public static void stop(CloudStandIn cloud) {
        cloud.stop();
        System.setOut(out);
    }

    @Test
    public void startFromLauncher() throws Exception {
        Activity screen = launch();
        print(screen);
        String phone = System.getProperty("start.phone");
        if (phone != null) {
            System.out.println("[start] registering " + phone + ": " + register(phone, System.getProperty("start.password", "")));
            ((EditText) screen.findViewById(R.id.login_main_etPhone)).setText(phone);
            ((EditText) screen.findViewById(R.id.login_main_etPwd)).setText(System.getProperty("start.password", ""));
            screen.findViewById(R.id.login_main_tvLogin).performClick();
            final Activity login = screen;
            Intent next = waitFor(new Callable<Intent>() {
                public Intent call() {
                    return shadowOf(login).getNextStartedActivity();
                }
            });
            if (next == null) {
                System.out.println("[start] no new screen; last message: " + ShadowToast.getTextOfLatestToast());
            } else {
                print(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                        .setup().get());
            }
        }
    }

    /**
     * Registers an account through the app's own registration client, with the SMS code the
     * cloud sent for it. Gives the registration's code ("1000" when it worked).
     */
    public static String register(String phone, String password) throws Exception {
        UserAccountService.getInstance().getAuthCode(1, phone, null);
        final Matcher sms = Pattern.compile("SMS code for " + phone + ": (\\d{6})").matcher("");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                synchronized (log) {
                    return sms.reset(log.toString("UTF-8")).find();
                }
            }
        });
        final RegisterResult[] result = new RegisterResult[1];
        UserAccount.getInstance().registerByPhone(phone, password, sms.group(1), new RegisterCallBack() {
            public void handleRegisterResult(RegisterResult r) {
                result[0] = r;
            }
        });
        return waitFor(new Callable<String>() {
            public String call() {
                return result[0] == null ? null : result[0].getCode();
            }
        });
    }

    /** The activity that the launcher intent of the app's package opens, created and shown. */
    public static Activity launch() throws ClassNotFoundException {
        return launched().get();
    }

    /** As launch, keeping the controller so that a test can close the screen again. */
    public static ActivityController<? extends Activity> launched() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> type = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, launcher).setup();
    }

    /**
     * Lets the main thread run (with its clock moving) until the call gives a result (not null nor
     * false), for at most 20 seconds; the servers answer on their own threads meanwhile. Null when
     * nothing came.
     */
    public static <T> T waitFor(Callable<T> result) throws Exception {
        return waitFor(result, 400);
    }

    /** As waitFor, for at most the given number of 50 ms steps. */
    public static <T> T waitFor(Callable<T> result, int steps) throws Exception {
        for (int i = 0; i < steps; i++) {
            T value = result.call();
            if (value != null && !Boolean.FALSE.equals(value)) return value;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return null;
    }

    /** Prints the screen's name and the texts and hints of its visible views, top to bottom. */
    public static void print(Activity screen) {
        System.out.println("[start] screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                System.out.println("[start]" + indent + view.getClass().getSimpleName() + ": " + text);
            } else if (view instanceof android.widget.EditText && view.getId() != View.NO_ID) {
                // an empty input field shows as its id's name
                System.out.println("[start]" + indent + view.getClass().getSimpleName() + ": ["
                        + view.getResources().getResourceEntryName(view.getId()) + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + " ");
        }
    }
}
