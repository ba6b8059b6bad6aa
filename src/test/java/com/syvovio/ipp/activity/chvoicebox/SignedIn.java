package com.syvovio.ipp.activity.chvoicebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.syvovio.chmobile.activity.CHBaseActivity;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.mqttmanager.MQTTManager;
import com.syvovio.ipp2.device.manager.IPPControlManager;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;

/**
 * For the voice box and linker tests: a new account signed up through the app's screens, the
 * cloud holding its devices, which answer through the cloud's broker; each screen opened from the
 * intent that the screen before sent, the first from the home screen's device list.
 */
public abstract class SignedIn {
    protected final CloudStandIn cloud = UserSteps.cloud();
    protected MainCompatActivity home;

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        try {
            HomeSteps.signOut();
        } finally {
            UserSteps.stopCloud();
        }
    }

    /**
     * Signs up from the app's start with these devices (as HomeSteps.owner), the message cloud
     * session up, and taps the device of this name in the home screen's list: its screen.
     */
    protected <T extends Activity> T fromList(String name, Class<T> type, String... devices) throws Exception {
        HomeSteps.pushServiceBinds();
        home = HomeSteps.owner(devices);
        await(() -> MQTTManager.getInstance().isConnected());
        return HomeSteps.open(home, name, type);
    }

    /**
     * Ends what the test started, as UserSteps.closeScreens does, once the box's commands still
     * under way have their answer (a command holds the control manager until then), so no later
     * test hears them.
     */
    @After
    public void closeScreens() throws Exception {
        settle();
        synchronized (IPPControlManager.getInstance()) {
            UserSteps.closeScreens();
        }
    }

    /** The screen that this one started last, opened from its intent. */
    protected Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen opened from " + from + "; toast " + ShadowToast.getTextOfLatestToast(), intent != null);
        return UserSteps.open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    protected <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return UserSteps.next(from, type);
    }

    /** Back on this screen after the one it opened closed: paused and resumed. */
    protected void comeBack(Activity screen) {
        UserSteps.comeBack(screen);
    }

    /** Taps a row of a list as a finger does (down and up on it), then the list's click comes. */
    protected static void tapRow(android.widget.AbsListView list, int row) throws InterruptedException {
        Thread.sleep(850);
        shadowOf(Looper.getMainLooper()).idle();
        android.view.View child = list.getChildAt(row - list.getFirstVisiblePosition());
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        list.performItemClick(child, row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A list laid out on a phone's screen, its rows made. */
    protected static android.support.v7.widget.RecyclerView lay(android.support.v7.widget.RecyclerView list) {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(800, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Taps the check box (or the view of this id) of a row of the dialog's list. */
    protected static void tapRow(int list, int row, int id) throws InterruptedException {
        android.widget.ListView rows = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(list);
        rows.getAdapter().getView(row, null, rows).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view of the dialog that shows last. */
    protected static void tapDialog(int id) throws InterruptedException {
        Thread.sleep(850);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity screen, int id) throws InterruptedException {
        Thread.sleep(850);
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of a web screen has loaded (the web view here loads none). */
    protected static void pageLoaded(Activity screen) throws Exception {
        WebView web = webView(screen);
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a web screen last told its page. */
    protected static String lastJs(Activity screen) throws Exception {
        return String.valueOf(shadowOf(webView(screen)).getLastLoadedUrl());
    }

    private static WebView webView(Activity screen) throws Exception {
        Field f = CHBaseActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        return (WebView) f.get(screen);
    }

    /** Lets events that other threads post reach the screens (two seconds). */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 750 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
