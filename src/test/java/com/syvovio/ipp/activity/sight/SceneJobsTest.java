/*
 * Each test registers an owner with one light through HomeSteps.owner, opens a scene screen, and
 * walks it with the HomeSteps tap and go helpers and UserSteps.next. It checks the outcome in
 * SightController's scene list and in the scenes the cloud returns through HttpDataProvider.
 * Results that arrive later are polled with waitFor. After each test, screens are closed and
 * DeviceController's device list is emptied, which lightOn relies on when it expects exactly one
 * device row; the class signs out before the cloud stops.
 */
package com.syvovio.ipp.activity.sight;

import static com.syvovio.ipp.UserSteps.next;
import static com.syvovio.ipp.UserSteps.waitFor;
import static com.syvovio.ipp.activity.main.HomeSteps.find;
import static com.syvovio.ipp.activity.main.HomeSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvovio.chmobile.activity.CHBaseActivity;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.sight.bean.SceneExeList;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.utils.JsonUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Scenes from the app's start: a new account with a light, its home screen's smart tab, then the
 * scene list that the tab's views open (smart scenes, one-key scenes), kept by the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {
    /**
     * Every owner gets a light with this same identifier; the tests tell their devices apart by
     * the first argument of owner, such as L21 or L22.
     */
    private static final String LIGHT = "SMH01_LPLT01-W8xbVe1obB";

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        // Signing out happens while the cloud still answers.
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
        // DeviceController is a singleton that outlives the closed screens, so without clearing,
        // one test's light would show in the next test's device rows.
        DeviceController.getInstance().getAllDevice().clear();
    }

    /** The smart tab's view of this id, tapped: the scene list of its kind opens. */
    private static SmartSightActivity scenes(MainCompatActivity home, int id) throws Exception {
        ((RadioButton) home.findViewById(R.id.main_tab_smart)).setChecked(true);
        // The edit view in the status area opens smart scenes, and the more view under one-key
        // opens one-key scenes; both open SmartSightActivity.
        return HomeSteps.go(home, id, SmartSightActivity.class);
    }

    @Test
    public void smartSceneIsAddedWithNameIconTimeAndActionSwitchedOffAndDeleted() throws Exception {
        MainCompatActivity home = HomeSteps.owner("L21", LIGHT, "Lamp");
        SmartSightActivity scenes = scenes(home, R.id.smart_status_tv_edit);
        String name = "场景" + System.currentTimeMillis() % 1000; // names are unique among the user's scenes
        AddSightActivity add = HomeSteps.go(scenes, R.id.common_title_layout_lyAdd, AddSightActivity.class);
        // Starting before any name is given is refused with a toast.
        tap(add.findViewById(R.id.add_sight_main_tvStartSet));
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        RecyclerView rows = add.findViewById(R.id.add_sight_main_RecyclerView);
        // The first row opens the name input dialog; the second row asks for an icon.
        tap(rows.getChildAt(0).findViewById(R.id.add_sight_item_lyContent));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_etName)).setText(name);
        tapDialog(R.id.dialog_input_rightTv);
        tap(rows.getChildAt(1).findViewById(R.id.add_sight_item_lyContent));
        // The request intent is taken before next consumes the started activity, because the
        // result has to be delivered against it.
        Intent asked = shadowOf(add).peekNextStartedActivityForResult().intent;
        SightIconChooseActivity icon = next(add, SightIconChooseActivity.class);
        tap(icon.findViewById(R.id.sight_icon_save));
        // Robolectric does not route a result from one activity back to another, so the icon
        // screen's result code and intent are handed to the add screen by hand.
        shadowOf(add).receiveResult(asked, shadowOf(icon).getResultCode(), shadowOf(icon).getResultIntent());
        SmartSightDetailActivity detail = HomeSteps.go(add, R.id.add_sight_main_tvStartSet, SmartSightDetailActivity.class);
        tap(detail.findViewById(R.id.common_title_layout_tvSave));
        // Saving a scene with neither a condition nor a command is refused.
        assertEquals("请添加执行条件或执行命令", ShadowToast.getTextOfLatestToast());

        tap(detail.findViewById(R.id.sleep_main_ivAddConditions));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.photoBtn)); // by time
        // Confirming the time picker with its default time adds the time condition.
        tapDialog(R.id.pickerview_time_options_sureTv);
        lightOn(detail);
        assertTrue(waitFor(detail::isFinishing));

        UserSteps.comeBack(scenes);
        // The owner is new, so the saved scene is the only one in the controller's list.
        assertTrue(waitFor(() -> SightController.getInstance().getSightList().size() == 1));
        Sight saved = SightController.getInstance().getSightList().get(0);
        assertEquals(name, saved.getName());
        assertEquals("lightOn", saved.getOperationList().get(0).getMethod());
        // A new smart scene is saved switched on.
        assertEquals(1, saved.getOnoff());

        assertTrue(waitFor(() -> find(scenes, R.id.smart_sight_item_tvShowName) != null
                && name.equals(((TextView) find(scenes, R.id.smart_sight_item_tvShowName)).getText().toString()))); // its row shows, not one held before
        tap(find(scenes, R.id.smart_sight_item_ivDeviceSwitch));
        // The cloud's JSON for the scenes shows the switch-off as onoff 0.
        assertTrue(waitFor(() -> cloudScenes().contains("\"onoff\":0")));

        // Edit mode shows a delete icon on each row; the delete is then confirmed in a dialog.
        tap(scenes.findViewById(R.id.common_title_layout_lyEditor));
        assertNotNull(waitFor(() -> find(scenes, R.id.smart_sight_item_ivDelete)));
        tap(find(scenes, R.id.smart_sight_item_ivDelete));
        tapDialog(R.id.rightButton);
        RecyclerView list = scenes.findViewById(R.id.smart_sight_main_swipeMenuRecyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 0));
        // The deletion reaches the cloud, not only the list's adapter.
        assertTrue(waitFor(() -> !cloudScenes().contains(name)));
    }

    /** The user's scenes as the cloud keeps them. */
    private static String cloudScenes() throws Exception {
        // Fetches with the signed-in owner's uid and token and returns the raw response, which the
        // tests search by substring.
        return HttpDataProvider.getInstance().getAllSight(HomeSteps.uid(), HomeSteps.token());
    }

    @Test
    public void oneKeySceneIsAddedRunAtTheDeviceAndRenamed() throws Exception {
        MainCompatActivity home = HomeSteps.owner("L22", LIGHT, "Lamp");
        SmartSightActivity scenes = scenes(home, R.id.smart_one_key_tv_more);
        SmartSightDetailActivity detail = HomeSteps.go(scenes, R.id.common_title_layout_lyAdd, SmartSightDetailActivity.class);
        tap(detail.findViewById(R.id.common_title_layout_tvSave));
        // A one-key scene is refused unless it has a name.
        assertEquals("请添加场景名称", ShadowToast.getTextOfLatestToast());
        tap(detail.findViewById(R.id.sleep_main_lyOneControlContidionShowName));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_etName)).setText("开灯" + System.currentTimeMillis() % 1000);
        tapDialog(R.id.dialog_input_rightTv);
        lightOn(detail);
        assertTrue(waitFor(detail::isFinishing));

        UserSteps.comeBack(scenes);
        assertNotNull(waitFor(() -> find(scenes, R.id.smart_sight_item_one_control_tvDoAction)));
        tap(find(scenes, R.id.smart_sight_item_one_control_tvDoAction));
        // Running the scene asks for confirmation, and the right button goes ahead.
        tapDialog(R.id.rightButton);
        assertTrue(waitFor(() -> UserSteps.cloud().devices().state("L22/1") != null
                && UserSteps.cloud().devices().state("L22/1").getIntValue("devstate") == 1)); // the light's one way

        // Tapping the scene's row itself, not its action button, opens its details for editing.
        tap(((RecyclerView) find(scenes, R.id.smart_sight_main_swipeMenuRecyclerView)).getChildAt(0)); // the scene's row: its details
        SmartSightDetailActivity edit = next(scenes, SmartSightDetailActivity.class);
        tap(edit.findViewById(R.id.sleep_main_lyOneControlContidionShowName));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_etName)).setText("");
        tapDialog(R.id.dialog_input_rightTv);
        // An empty name is refused with a toast.
        assertEquals("场景名称不能为空", ShadowToast.getTextOfLatestToast());
        tap(edit.findViewById(R.id.sleep_main_lyOneControlContidionShowName));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_input_etName)).setText("关灯");
        tapDialog(R.id.dialog_input_rightTv);
        tap(edit.findViewById(R.id.common_title_layout_tvSave));
        // The new name reaches the cloud before the details screen closes.
        assertTrue(waitFor(() -> cloudScenes().contains("关灯")));
        assertTrue(waitFor(edit::isFinishing));
    }

    @Test
    public void switchOfASceneWithoutActionsWarnsAndLeavesItOn() throws Exception {
        MainCompatActivity home = HomeSteps.owner("L23", LIGHT, "Lamp");
        Sight empty = JsonUtil.fromJson("{\"name\":\"Wake\",\"sceneType\":0,\"onoff\":1,\"clock\":\"07:00:00\",\"operationList\":[]}", Sight.class);
        // The scene is created straight through the controller, with no actions and switched on,
        // skipping the add screens.
        SightController.getInstance().createSight(HomeSteps.uid(), empty);
        assertTrue(waitFor(() -> SightController.getInstance().getSightList() != null
                && SightController.getInstance().getSightList().size() == 1));
        SmartSightActivity scenes = scenes(home, R.id.smart_status_tv_edit);
        tap(waitFor(() -> find(scenes, R.id.smart_sight_item_ivDeviceSwitch)));
        // Switching off a scene that has no actions only shows a warning.
        assertEquals(scenes.getString(R.string.sight_no_control), ShadowToast.getTextOfLatestToast());
        assertEquals(1, SightController.getInstance().getSightList().get(0).getOnoff()); // its row still shows it on
    }

    @Test
    public void clockConditionTappedOnTheScenePageOpensTheTimePicker() throws Exception {
        Sight wake = JsonUtil.fromJson("{\"name\":\"Wake\",\"clock\":\"07:30:00\",\"conditionList\":[],\"operationList\":[]}", Sight.class);
        SightDetailActivity detail = UserSteps.open(SightDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SightDetailActivity.class).putExtra("sight_type", SightDetailActivity.SIGHT_TYPE_DETAIL).putExtra("sight_info", wake));
        FutureTask<Void> tapped = new FutureTask<>(() -> detail.onClikEvent("{\"type\":\"clickTimeCondition\"}"), null);
        new Thread(tapped).start(); // the page calls on its own thread
        // get waits for the handler to return and rethrows anything it threw, wrapped in an
        // ExecutionException, so a failing handler fails the test.
        tapped.get();
        // The picker may appear only after the handler hands work to the main thread, so this
        // polls for it.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
    }

    @Test
    public void sensorConditionUncheckedStaysUncheckedWhenTheListShowsAgain() throws Exception {
        Sight.ConditionBean pm25 = new Sight.ConditionBean();
        pm25.setItemCode("data_pm25");
        // The condition is built by hand as the PM2.5 sensor's; the screen reads the list from the
        // intent's item extra.
        pm25.setExecutable("more");
        pm25.setExeName("当PM2.5超过50μg/m³");
        SceneExeList sensor = new SceneExeList();
        sensor.setConditionlist(new ArrayList<>(Collections.singletonList(pm25)));
        NativeSceneSelectActionActivity conditions = UserSteps.open(NativeSceneSelectActionActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), NativeSceneSelectActionActivity.class).putExtra("item", sensor));
        ListView rows = conditions.findViewById(R.id.scene_select_action_lv);
        CheckBox box = waitFor(() -> rows.getChildAt(0)).findViewById(R.id.scene_select_action_item_cb);
        // The condition starts checked.
        assertTrue(box.isChecked());
        tap(box);
        // Coming back redisplays the list; the unchecked state has to survive that.
        UserSteps.comeBack(conditions); // the list is shown again
        assertFalse(((CheckBox) waitFor(() -> rows.getChildAt(0)).findViewById(R.id.scene_select_action_item_cb)).isChecked());
    }

    /** On the scene's details: the light chosen among the user's devices, its "on" action taken, the scene saved. */
    private static void lightOn(SmartSightDetailActivity detail) throws Exception {
        AddOrderOrConditionActivity devices = HomeSteps.go(detail, R.id.sleep_main_ivAddOrders, AddOrderOrConditionActivity.class);
        RecyclerView deviceRows = devices.findViewById(R.id.add_order_main_recyclerView);
        // Exactly one row is expected, the owner's light, because the device list was cleared
        // after the previous test.
        assertTrue(waitFor(() -> deviceRows.getAdapter().getItemCount() == 1));
        tap(find(devices, R.id.add_order_main_item_lyParent));
        SceneSelectActionActivity action = next(devices, SceneSelectActionActivity.class);
        // The action screen's WebView is a private field of CHBaseActivity, so it is read by
        // reflection.
        Field f = CHBaseActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        WebView page = (WebView) f.get(action);
        // Robolectric's WebView loads no real page, so the client's page-finished callback is
        // called by hand with the last loaded URL, and the screen acts as if its page had loaded.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // The event picks the first action, named as the page would send it, and returns the
        // chosen command to the details.
        action.onClikEvent("{\"index\":[0],\"action\":[{\"mename\":\"打开\"}]}");
        RecyclerView orders = detail.findViewById(R.id.sleep_main_rcViewOrder);
        assertTrue(waitFor(() -> orders.getAdapter().getItemCount() == 1));
        // Choosing the action closes both the action screen and the device list.
        assertTrue(action.isFinishing() && devices.isFinishing()); // back on the details
        tap(detail.findViewById(R.id.common_title_layout_tvSave));
    }

    /** Taps the view of this id on the dialog that shows it last. */
    private static void tapDialog(int id) throws Exception {
        tap(waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Dialogs are searched from the newest back, skipping dismissed ones, so an id found
            // on several dialogs, such as rightButton, resolves to the one on top; waitFor retries
            // until a showing dialog holds the view.
            for (int i = shown.size() - 1; i >= 0; i--) {
                View view = shown.get(i).isShowing() ? shown.get(i).findViewById(id) : null;
                if (view != null) return view;
            }
            return null;
        }));
    }
}
