/*
 * Covers the home screen, device groups, scenes, the automation run and network loss, against a
 * test cloud that starts once for the class. Most tests start from HomeSteps.owner, a home screen
 * for a user who may own a named device. After each test the screens are closed and the shared
 * device list is cleared, so device counts do not carry over. Pages shown in web views are driven
 * by hand: the page-finished callback is called directly, clicks come as JSON through onClikEvent,
 * and the last loaded URL is read back as the script sent to the page. Some tests call the
 * controller singletons and the switch helper directly, without a screen.
 */
package com.syvovio.ipp.activity.main;

import static com.syvovio.ipp.activity.main.HomeSteps.find;
import static com.syvovio.ipp.activity.main.HomeSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.syvovio.chmobile.activity.CHBaseActivity;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.group.AddAndSetGroupActivity;
import com.syvovio.ipp.activity.group.DeviceGroupActivity;
import com.syvovio.ipp.activity.scene.SceneActivity;
import com.syvovio.ipp.activity.sight.SightController;
import com.syvovio.ipp.activity.sight.SmartSightActivity;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.syvovio.ipp2.device.manager.IPPDevice;
import com.syvovio.ipp2.device.manager.IPPStatus;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The home screen's pages, device groups, scenes and the automation run, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Product id of the plug used as device S1 and in the status reports.
     */
    private static final String SOCKET = "SMH01_SOCK01-ecGkdgM0hE";

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
        // DeviceController's list is shared by all tests; the automation tests count its entries,
        // so it is emptied here.
        DeviceController.getInstance().getAllDevice().clear();
    }

    @Test
    public void homePagesShowTheFunctionGridAndSwitchByTab() throws Exception {
        MainCompatActivity home = HomeSteps.owner();
        RecyclerView grid = (RecyclerView) find(home, R.id.homepage_function_recyclerView);
        // The home page's function grid holds 8 entries.
        assertEquals(8, grid.getAdapter().getItemCount());
        ((RadioButton) home.findViewById(R.id.main_tab_service)).setChecked(true);
        // Checking the service tab moves the pager to page 2.
        assertEquals(2, ((ViewPager) home.findViewById(R.id.main_vp)).getCurrentItem());
    }

    /** The smart page's scene list: its bottom bar's "mine" closes it and shows the home screen's mine page. */
    @Test
    public void sceneListBarGoesToTheMinePage() throws Exception {
        MainCompatActivity home = HomeSteps.owner();
        ((RadioButton) home.findViewById(R.id.main_tab_smart)).setChecked(true);
        // The smart page's edit control opens the scene list.
        SmartSightActivity scenes = HomeSteps.go(home, R.id.smart_status_tv_edit, SmartSightActivity.class);
        BottomNavigationView bar = scenes.findViewById(R.id.main_navigation_intelligent_housekeeper);
        // Selecting the mine item closes the scene list at once.
        bar.setSelectedItemId(R.id.navigation_mine_intelligent_housekeeper);
        assertTrue(scenes.isFinishing());
        ViewPager pages = home.findViewById(R.id.main_vp);
        // The home pager then moves to page 3, checking the personal tab.
        assertTrue(UserSteps.waitFor(() -> pages.getCurrentItem() == 3));
        assertTrue(((RadioButton) home.findViewById(R.id.main_tab_personal)).isChecked());
    }

    /** The status card counts a device that goes from off to on, once per switch-on. */
    @Test
    public void switchOnCountsOnlyOffToOnChanges() {
        MainController main = MainController.getInstance();
        // The counters live in a singleton, so only changes from these starting values are
        // checked.
        int sockets = main.getChazuo_Open();
        int lights = main.getLight_open();
        main.receiveDevStatus(status("S9", SOCKET, 1));
        // A second on report for a plug that is already on adds nothing.
        main.receiveDevStatus(status("S9", SOCKET, 1));
        assertEquals(sockets + 1, main.getChazuo_Open());
        main.receiveDevStatus(status("S9", SOCKET, 0));
        // Off then on again counts a second switch-on, so the total rises by 2.
        main.receiveDevStatus(status("S9", SOCKET, 1));
        // A devstate of 2 from this switch product counts once in getLight_open.
        main.receiveDevStatus(status("L9", "SMH01_SWTH01-FD160zwIcR", 2));
        assertEquals(sockets + 2, main.getChazuo_Open());
        assertEquals(lights + 1, main.getLight_open());
    }

    /** A device row's switch tapped with no network goes back, as nothing was sent. */
    @Test
    public void switchTappedWithoutNetworkGoesBack() {
        Context app = Utils.getApp();
        ComDevice plug = new ComDevice();
        plug.setComDeviceTypeId(SOCKET);
        Switch sw = new Switch(app);
        // Wires the plug to the switch; no callback is passed, only the plug and a view.
        IconUtils.setSwitch(plug, sw, null, new View(app));
        // With no active network, the click cannot send a command.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sw.performClick();
        // The switch goes back to unchecked and the plug's onOff stays 0.
        assertFalse(sw.isChecked());
        assertEquals(0, plug.getOnOff());
    }

    private static IPPStatus status(String id, String product, int state) {
        IPPStatus s = new IPPStatus();
        s.setDeviceid(id);
        s.setProductid(product);
        // Status reports carry devstate inside a JSON string.
        s.setStatus("{\"devstate\":" + state + "}");
        return s;
    }

    /** The group page of the personal page, shown with the groups the screen hands it. */
    private static DeviceGroupActivity groupPage(MainCompatActivity home) throws Exception {
        ((RadioButton) home.findViewById(R.id.main_tab_personal)).setChecked(true);
        // The personal page's list entry at index 3 opens the group page.
        tap(find(home, R.id.fragment_personal_recyclerViewOthers, 3, R.id.fragment_personal_mineOthersLayout));
        DeviceGroupActivity groups = UserSteps.next(home, DeviceGroupActivity.class);
        WebView page = webView(groups);
        // The page load is finished by hand so that the screen hands its groups to the page.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        return groups;
    }

    /** A group is made of a device, shown on the group page, renamed there (to six characters at most), and deleted. */
    @Test
    public void groupIsAddedListedSetAndDeleted() throws Exception {
        MainCompatActivity home = HomeSteps.owner("S1", SOCKET, "Plug");
        DeviceGroupActivity groups = groupPage(home);
        // The page's new-group click opens the add screen.
        groups.onClikEvent("{\"type\":\"new\"}");
        AddAndSetGroupActivity add = UserSteps.next(groups, AddAndSetGroupActivity.class);
        ((EditText) add.findViewById(R.id.group_addandset_name_et)).setText("Salon");
        selectFirst(add);
        tap(add.findViewById(R.id.group_addandset_save));
        // Saving finishes the screen once the cloud accepts the group.
        UserSteps.waitFor(add::isFinishing);
        assertEquals("Salon", HomeSteps.device("S1").getGroupName());

        DeviceGroupActivity list = groupPage(home);
        // The script sent to the page must refresh the list with the Salon group first; the script
        // itself is the failure message.
        assertTrue(lastJs(list), lastJs(list).matches("javascript:refreshList\\(\\[\\{\"groupname\":\"Salon\".*"));
        // Tapping the group at index 0 opens the same screen with its name filled in.
        list.onClikEvent("{\"type\":\"groupList\",\"index\":0}");
        AddAndSetGroupActivity set = UserSteps.next(list, AddAndSetGroupActivity.class);
        assertEquals("Salon", ((EditText) set.findViewById(R.id.group_addandset_name_et)).getText().toString());
        ((EditText) set.findViewById(R.id.group_addandset_name_et)).setText("Kitchen");
        tap(set.findViewById(R.id.group_addandset_save));
        UserSteps.waitFor(set::isFinishing);
        // Kitchen has seven letters, so the sixth is the last one kept.
        assertEquals("Kitche", HomeSteps.device("S1").getGroupName()); // names keep six characters

        DeviceGroupActivity again = groupPage(home);
        again.onClikEvent("{\"type\":\"delContent\",\"index\":0}");
        // waitFor returns the script once it is the empty refresh, and null until then.
        assertEquals("javascript:refreshList([])", UserSteps.waitFor(() -> lastJs(again).equals("javascript:refreshList([])") ? lastJs(again) : null));
    }

    /** A new group needs a name, a device, and a name that no group has. */
    @Test
    public void newGroupNeedsANameADeviceAndAFreeName() throws Exception {
        MainCompatActivity home = HomeSteps.owner("S1", SOCKET, "Plug");
        DeviceGroupActivity groups = groupPage(home);
        groups.onClikEvent("{\"type\":\"new\"}");
        AddAndSetGroupActivity add = UserSteps.next(groups, AddAndSetGroupActivity.class);
        // With no name, saving shows group_name_is_empty.
        tap(add.findViewById(R.id.group_addandset_save));
        assertEquals(add.getString(R.string.group_name_is_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.group_addandset_name_et)).setText("Salon");
        // With a name but no device, saving shows no_selected_device.
        tap(add.findViewById(R.id.group_addandset_save));
        assertEquals(add.getString(R.string.no_selected_device), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.group_addandset_name_et)).setText("未分组");
        selectFirst(add);
        tap(add.findViewById(R.id.group_addandset_save));
        assertEquals(add.getString(R.string.group_exist), ShadowToast.getTextOfLatestToast());
    }

    private static void selectFirst(AddAndSetGroupActivity add) {
        ListView devices = add.findViewById(R.id.group_addandset_lv);
        // Measuring and laying out make the ListView create its rows; without this, getChildAt(0)
        // is null.
        devices.measure(0, 0);
        devices.layout(0, 0, 1000, 1000);
        devices.performItemClick(devices.getChildAt(0), 0, 0);
    }

    private static WebView webView(Activity a) throws Exception {
        // The field is declared on CHBaseActivity, so it is looked up there and opened with
        // setAccessible.
        Field f = CHBaseActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        return (WebView) f.get(a);
    }

    private static String lastJs(Activity a) throws Exception {
        // String.valueOf gives "null" when nothing was loaded, so the matches and equals calls
        // never throw.
        return String.valueOf(shadowOf(webView(a)).getLastLoadedUrl());
    }

    /** Scenes (SceneActivity: no screen of the app opens it) list the user's scenes. */
    @Test
    public void scenesOfTheUserAreListed() throws Exception {
        HomeSteps.owner();
        Sight sleep = JsonUtil.fromJson("{\"name\":\"Sleep\",\"sceneType\":0,\"onoff\":1,\"operationList\":[]}", Sight.class);
        // The scene is created in the cloud for the signed-in user.
        SightController.getInstance().createSight(HomeSteps.uid(), sleep);
        UserSteps.waitFor(() -> {
            // Each round asks for the scenes again and sleeps 100 ms, until the controller holds
            // exactly one.
            SightController.getInstance().getAllSight(HomeSteps.uid(), HomeSteps.token());
            Thread.sleep(100);
            return SightController.getInstance().getSightList() != null
                    && SightController.getInstance().getSightList().size() == 1;
        });
        SceneActivity scenes = UserSteps.open(SceneActivity.class, null);
        RecyclerView list = scenes.findViewById(R.id.rv_scene);
        list.measure(0, 0);
        // A RecyclerView binds its rows only once laid out, so the first row can then be read.
        list.layout(0, 0, 1000, 1000);
        assertEquals("Sleep", ((TextView) list.getChildAt(0).findViewById(R.id.scene_tv_title)).getText().toString());
    }

    /** Automation (ZiDongHuaActivity: no screen of the app opens it) sends one command each interval. */
    @Test
    public void automationSendsOneCommandEachInterval() throws Exception {
        HomeSteps.owner("S1", SOCKET, "Plug");
        ZiDongHuaActivity run = UserSteps.open(ZiDongHuaActivity.class, null);
        // each tick takes the next slot of the list it copied (the phone's kit devices are listed too);
        // the plug's slot comes round once in as many ticks as there are devices
        int slots = DeviceController.getInstance().getAllDevice().size();
        ((EditText) run.findViewById(R.id.zdh_et)).setText("1");
        run.findViewById(R.id.zdh_config).performClick();
        TextView sent = run.findViewById(R.id.zdh_tv);
        // The clock moves one second past one full round; with 3 devices, 4 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(slots + 1));
        // After that time the status text must end in :2.
        assertTrue(sent.getText().toString().endsWith(":2"));
    }

    /** A second press of start while the test runs keeps one command each interval. */
    @Test
    public void automationStartedTwiceStillSendsOneCommandEachInterval() throws Exception {
        HomeSteps.owner("S1", SOCKET, "Plug");
        ZiDongHuaActivity run = UserSteps.open(ZiDongHuaActivity.class, null);
        int slots = DeviceController.getInstance().getAllDevice().size();
        ((EditText) run.findViewById(R.id.zdh_et)).setText("1");
        run.findViewById(R.id.zdh_config).performClick();
        // The second press must not add a second schedule: the same time gives the same text as
        // one press.
        run.findViewById(R.id.zdh_config).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(slots + 1));
        assertTrue(((TextView) run.findViewById(R.id.zdh_tv)).getText().toString().endsWith(":2"));
    }

    /** A music box whose model has no trailing space opens the music box's own page from the list. */
    @Test
    public void musicBoxRowOpensItsOwnPage() throws Exception {
        // The row named Box must open MusicBoxActivity.
        HomeSteps.open(HomeSteps.owner("MB1", "SLIFE_VBOX01-CyFHP2grTr", "Box"), "Box", com.syvovio.ipp.activity.cmm.MusicBoxActivity.class);
    }

    /** The network comes up as the app starts (nothing cached) and is then lost: the devices go offline. */
    @Test
    public void devicesGoOfflineWhenTheNetworkIsLost() throws Exception {
        HomeSteps.owner("S1", SOCKET, "Plug");
        // The plug is the first entry in IPPControlManager's list and starts online.
        IPPDevice plug = IPPControlManager.getInstance().getAllDeviceList().getDeviceList().get(0);
        assertEquals(1, plug.getIsOnline());
        // A connected broadcast comes first, then the loss, which must mark the plug offline.
        network(NetworkInfo.DetailedState.CONNECTED, NetworkInfo.State.CONNECTED);
        network(NetworkInfo.DetailedState.DISCONNECTED, NetworkInfo.State.DISCONNECTED);
        assertEquals(0, plug.getIsOnline());
    }

    private static void network(NetworkInfo.DetailedState detail, NetworkInfo.State state) {
        // Sends the connectivity broadcast with a Wi-Fi network info under EXTRA_NETWORK_INFO.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state)));
        // Idling the main looper delivers the broadcast to its receivers before the caller checks
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
