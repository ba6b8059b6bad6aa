package com.syvovio.ipp.activity.main;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp2.device.manager.IPPControlManager;

import io.evnetra.sdk.service.PushService;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The home and device tests' steps from the program's start: a new account registered through
 * the app, with devices that the cloud holds for it, and taps on views found anywhere on a screen
 * (lists included).
 */
public final class HomeSteps {
    private static int accounts;

    /**
     * Registers a new account from the login screen and gives the home screen it reaches; the
     * cloud then holds these devices of it (serial number, model, name, ...) and the app's list has
     * them, as after a pull to refresh.
     */
    public static MainCompatActivity owner(String... devices) throws Exception {
        newPhone();
        MainCompatActivity home = UserSteps.register(String.format("1390000%04d", ++accounts), "secret1", "Ann");
        for (int i = 0; i < devices.length; i += 3) {
            bind(uid(), devices[i], devices[i + 1], devices[i + 2]);
        }
        if (devices.length > 0) {
            holds(devices[devices.length - 3].split("@")[0]);
        }
        return home;
    }

    /** The app's list has the device of this serial number, refreshed as a pull to refresh does until it has. */
    public static void holds(String sn) throws Exception {
        final int[] polls = {0, 0};
        // one refresh at a time (each empties the list while it runs), another after 2 s without
        // the device; done when the list has kept it for half a second (no refresh under way)
        assertNotNull(UserSteps.waitFor(() -> {
            polls[1] = device(sn) == null ? 0 : polls[1] + 1;
            if (polls[1] == 0 && polls[0]++ % 20 == 0) {
                DeviceController.getInstance().getAllDevice(7021, uid(), token());
            }
            return polls[1] >= 5;
        }));
    }

    /** Logs in from the app's start on a phone that no one used before (nothing remembered). */
    public static MainCompatActivity login(String phone) throws Exception {
        newPhone();
        Activity login = UserSteps.launch();
        UserSteps.type(login, R.id.login_main_etPhone, phone);
        UserSteps.type(login, R.id.login_main_etPwd, "secret1");
        UserSteps.tap(login, R.id.login_main_tvLogin);
        return UserSteps.next(login, MainCompatActivity.class);
    }

    /**
     * For the jobs that need the message cloud (pushes, device commands), before owner() or
     * login(): the phone binds the push client's service when the app asks (Robolectric binds none
     * by itself). Ending that session takes some seconds, so the other jobs go without it.
     */
    public static void pushServiceBinds() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                Robolectric.buildService(PushService.class).create().get().onBind(new Intent(app, PushService.class)));
    }

    /** As another phone: no account remembered, no device listed, no screen about to open. */
    private static void newPhone() {
        AccountUtils.getInstance().clearUserPreferences(app());
        DeviceController.getInstance().getAllDevice().clear();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // an intent of the screens before
        }
    }

    /** After the class: the app's message client (started by each sign-in) stops, so later classes start their own. */
    public static void signOut() {
        IPPControlManager.getInstance().deinit();
    }

    /** The phone number of the account that the last owner() made. */
    public static String phone() {
        return String.format("1390000%04d", accounts);
    }

    /** The cloud binds a device to the user, as a device's own report does ("sn@gateway" for one behind a gateway). */
    public static void bind(String user, String sn, String model, String name) throws Exception {
        Map<String, Object> report = new HashMap<>();
        report.put("sn", sn.split("@")[0]);
        report.put("linker", sn.contains("@") ? sn.split("@")[1] : null);
        report.put("model", model);
        report.put("devName", name);
        report.put("isBind", 1);
        report.put("userId", user);
        Map<String, Object> params = new HashMap<>();
        params.put("bindDevice", report);
        params.put("token", token());
        new HttpTasks().post(HttpTasks.getHttpHeadUrl() + HttpConfigs.BIND_DEV_REPORT, params);
    }

    /** The device of this serial number in the app's list, or null. */
    public static ComDevice device(String sn) {
        // a copy: a refresh on its own thread may change the list meanwhile
        for (Object o : DeviceController.getInstance().getAllDevice().toArray()) {
            ComDevice d = (ComDevice) o;
            if (d == null) continue;
            if (sn.equals(d.getDevid())) return d;
        }
        return null;
    }

    public static String uid() {
        return AccountUtils.getInstance().getUserID(app());
    }

    public static String token() {
        return AccountUtils.getInstance().getUserToken(app());
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps the device of this name in the smart page's device list; gives the screen it opens. */
    public static <T extends Activity> T open(MainCompatActivity home, String name, Class<T> type) throws Exception {
        tapDevice(home, name);
        return UserSteps.next(home, type);
    }

    /** Taps the device of this name in the smart page's device list. */
    public static void tapDevice(MainCompatActivity home, String name) throws Exception {
        ((RadioButton) home.findViewById(R.id.main_tab_smart)).setChecked(true);
        // the page sizes its device pager to what the home screen leaves it once laid out
        View pager = find(home, R.id.device_vp_group);
        pager.getLayoutParams().height = home.getVpHeight() - find(home, R.id.smart_device_divide).getBottom()
                - find(home, R.id.smart_toolbar).getBottom();
        View item = UserSteps.waitFor(() -> row(find(home, R.id.main_vp), name));
        assertNotNull(item);
        item.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static View row(View view, String name) {
        if (view.getId() == R.id.device_item_sliding) {
            TextView label = view.findViewById(R.id.device_item_tv_name);
            return label != null && name.equals(label.getText().toString()) ? view : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    /** Taps the first view of this id on the screen (in lists too) and gives the screen it opens. */
    public static <T extends Activity> T go(Activity from, int id, Class<T> type) throws Exception {
        tap(find(from, id));
        return UserSteps.next(from, type);
    }

    /** Taps the view (as a user does, one tap per 800 ms) and lets the screen answer. */
    public static void tap(View view) throws Exception {
        assertNotNull(view);
        Thread.sleep(850);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the shown text as a user does, and gives the screen it opens. */
    public static <T extends Activity> T tapText(Activity from, String text, Class<T> type) throws Exception {
        tapOn(withText(find(from, android.R.id.content), text));
        return UserSteps.next(from, type);
    }

    /**
     * Taps where this view shows, as a user does: a view that takes no taps passes them to the
     * nearest view around it that does (none: the tap does nothing, and the step fails).
     */
    public static void tapOn(View view) throws Exception {
        assertNotNull(view);
        while (view != null && !view.isClickable()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        tap(view);
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The first shown view of this id on the screen, after laying it out on a tall page. */
    public static View find(Activity screen, int id) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
        return find(root, id);
    }

    /** The view of this id in the given row of the list of listId. */
    public static View find(Activity screen, int listId, int row, int id) {
        return ((ViewGroup) find(screen, listId)).getChildAt(row).findViewById(id);
    }

    private static View find(View view, int id) {
        if (view.getId() == id && view.getVisibility() == View.VISIBLE) return view;
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
