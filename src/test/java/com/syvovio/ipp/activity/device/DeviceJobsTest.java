/*
 * Drives the app's device and sharing screens end to end under Robolectric, against one cloud
 * started for the whole class. Each test signs in an owner with its devices through
 * HomeSteps.owner and walks from the home screen into the hybrid screens. It feeds them the JSON
 * click events their pages would send, then checks two things: the javascript: URL each screen
 * last loaded into its WebView, and the cloud's state read back with direct HTTP posts. The
 * helpers shown, await and awaitCloud control timing: a screen is only talked to after its page
 * has finished and the main looper has run. The friend account and the DeviceController
 * singleton's device list are shared state, set up or cleared around each test.
 */
package com.syvovio.ipp.activity.device;

import static com.syvovio.ipp.activity.main.HomeSteps.find;
import static com.syvovio.ipp.activity.main.HomeSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.activity.CHBaseActivity;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.cmm.XiDingDengActivity;
import com.syvovio.ipp.activity.device.control.DeviceInfoActivity;
import com.syvovio.ipp.activity.device.control.DeviceManageActivity;
import com.syvovio.ipp.activity.device.control.DeviceShareInfoActivity;
import com.syvovio.ipp.activity.device.control.DeviceSharePersonActivity;
import com.syvovio.ipp.activity.device.control.DeviceUpdateNameActivity;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.activity.device.list.DeviceListUpdateNameActivity;
import com.syvovio.ipp.activity.device.list.DeviceRecoderActivity;
import com.syvovio.ipp.activity.device.list.DeviceShareActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.activity.device.list.XddDeviceDetailActivity;
import com.syvovio.ipp.activity.device.panel.SightPanelActivity;
import com.syvovio.ipp.activity.device.panel.SightPanelController;
import com.syvovio.ipp.activity.device.panel.SightPanelDetailActivity;
import com.syvovio.ipp.activity.device.share.AllMyDeviceActivity;
import com.syvovio.ipp.activity.device.share.MyShareActivity;
import com.syvovio.ipp.activity.device.share.ShareAuthorityActivity;
import com.syvovio.ipp.activity.device.share.ShareAuthorityUpdateNameActivity;
import com.syvovio.ipp.activity.device.share.ShareDeviceActivity;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.mqttmanager.MQTTManager;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The device and sharing screens from the app's start: a new account registered through the
 * app, whose devices the cloud holds, reaches them from its home screen; a friend's account is
 * the person that devices are shared to. Each test has its own accounts and devices.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * Type strings handed to HomeSteps.owner beside each device id and name, used exactly as they
     * stand; GATEWAY and PANEL are passed together when the panel is set up under its gateway.
     */
    private static final String BULB = "SMH01_BULB01-S74qTNt3SM";
    private static final String SENSOR = "CHW01_SENSOR-vOg6vge9af";
    private static final String PANEL = "SLIFE_TCTL01-1yAKUqaITM";
    private static final String GATEWAY = "SLIFE_GW0001-7406593c56";
    private String friend;
    private String friendPhone;
    private String friendToken;

    /**
     * Runs once for the class, so every test talks to the same cloud and keeps apart from the
     * others only through its own device ids and accounts.
     */
    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        // Signs out before the cloud goes down, so the sign-out still has a cloud to reach.
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    /** A friend's account first (the person devices are shared to); the phone has no contacts. */
    @Before
    public void friend() throws Exception {
        // Any query on the contacts URI gets this empty cursor, so contact-reading screens find no
        // rows. Its close is overridden with an empty body, so a screen closing the cursor gets a
        // no-op.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(
                Uri.parse("content://com.android.contacts/contacts"), new BaseCursor() {
                    @Override
                    public void close() {
                    }
                });
        // With no arguments, registers a fresh account and opens its home; uid, phone and token
        // below are that account's.
        HomeSteps.owner();
        friend = HomeSteps.uid();
        friendPhone = HomeSteps.phone();
        friendToken = HomeSteps.token();
        // Closes the friend's screens, so each test starts from its own owner's home alone.
        UserSteps.closeScreens();
    }

    @After
    public void closeScreens() {
        UserSteps.closeScreens();
        // The controller is a singleton, so devices loaded in one test would otherwise still be
        // listed in the next.
        DeviceController.getInstance().getAllDevice().clear();
    }

    /**
     * addDevShare([]) shows that nothing is shared yet. A bind event with the device id opens its
     * info screen, which carries the ComDevice under the extra "comDev".
     */
    @Test
    public void manageListsOwnDevicesAndOpensTheOwnOne() throws Exception {
        DeviceManageActivity manage = manage(HomeSteps.owner("L1", BULB, "Lamp"));
        assertTrue(lastJs(manage).startsWith("javascript:addDevShare([])"));
        manage.onClikEvent("{\"pageName\":\"bind\",\"id\":\"L1\"}");
        DeviceInfoActivity info = next(manage, DeviceInfoActivity.class);
        assertEquals("Lamp", ((ComDevice) info.getIntent().getSerializableExtra("comDev")).getComDeviceName());
    }

    @Test
    public void shareToAPersonSeeTheirDevicesAndCancel() throws Exception {
        MainCompatActivity home = HomeSteps.owner("L2", BULB, "Lamp");
        MyShareActivity mine = myShares(home);
        mine.onClikEvent("{\"id\":\"create\"}");
        ShareDeviceActivity who = next(mine, ShareDeviceActivity.class);
        // The owner's own phone is refused: the screen starts nothing. The friend's phone on the
        // next line goes on to the device list.
        who.onClikEvent("{\"id\":\"nextstep\",\"value\":{\"n2\":\"Bob\",\"n3\":\"" + HomeSteps.phone() + "\"}}");
        assertNull(shadowOf(who).getNextStartedActivity());
        who.onClikEvent("{\"id\":\"nextstep\",\"value\":{\"n2\":\"Bob\",\"n3\":\"" + friendPhone + "\"}}");
        AllMyDeviceActivity devices = next(who, AllMyDeviceActivity.class);
        await(() -> lastJs(devices).contains("L2"));
        // The device page sends the chosen device ids as a bare JSON array rather than an object.
        devices.onClikEvent("[\"L2\"]");
        // showDialog is the screen's sign that the share went through; the friend's device list in
        // the cloud is then checked with the friend's own token.
        await(() -> lastJs(devices).equals("javascript:showDialog()"));
        assertTrue(post(HttpConfigs.GET_ALL_DEVICE, "userid", friend, "token", friendToken).contains("\"L2\""));

        // A fresh MyShareActivity is opened so the share list is fetched again and now holds the
        // friend's uid.
        MyShareActivity again = myShares(home);
        await(() -> lastJs(again).contains("\"userid\":\"" + friend + "\""));
        again.onClikEvent("{\"id\":\"show_detail\",\"value\":\"" + friend + "\"}");
        ShareAuthorityActivity authority = next(again, ShareAuthorityActivity.class);
        await(() -> lastJs(authority).startsWith("javascript:setPersonName(\"Bob\")"));
        authority.onClikEvent("{\"id\":\"remove_device\",\"value\":\"L2\"}");
        // Removal only changes the cloud, so this polls the cloud without idling the screens.
        awaitCloud(() -> post(HttpConfigs.GET_ALL_DEVICE, "userid", friend, "token", friendToken).contains("\"devlist\":[]"));
    }

    @Test
    public void personIsRenamedAndRemoved() throws Exception {
        MainCompatActivity home = HomeSteps.owner("L3", BULB, "Lamp");
        // The share is made straight at the cloud under the nickname Bob, which is the name the
        // person screen shows.
        shareTo(friendPhone, "L3");
        MyShareActivity mine = myShares(home);
        await(() -> lastJs(mine).contains("\"userid\":\"" + friend + "\""));
        mine.onClikEvent("{\"id\":\"show_detail\",\"value\":\"" + friend + "\"}");
        ShareAuthorityActivity person = next(mine, ShareAuthorityActivity.class);
        await(() -> lastJs(person).equals("javascript:setPersonName(\"Bob\")"));
        person.onClikEvent("{\"id\":\"personName\"}");
        ShareAuthorityUpdateNameActivity name = next(person, ShareAuthorityUpdateNameActivity.class);
        // The new nickname travels under personName; the screen finishes once the rename is done,
        // and the cloud's share list then holds it.
        name.onClikEvent("{\"type\":\"btnClick\",\"value\":{\"personName\":\"Robert\"}}");
        await(name::isFinishing);
        assertTrue(post(HttpConfigs.GET_ALL_SHARE_PERSON, "userid", HomeSteps.uid(), "token", HomeSteps.token()).contains("\"nickname\":\"Robert\""));

        // Delete is keyed by the friend's phone, while show_detail above took the friend's uid.
        mine.onClikEvent("{\"id\":\"delete\",\"value\":\"" + friendPhone + "\"}");
        await(() -> post(HttpConfigs.GET_ALL_SHARE_PERSON, "userid", HomeSteps.uid(), "token", HomeSteps.token()).contains("\"sharetolist\":[]"));
    }

    @Test
    public void theOwnerStopsSharingTheDeviceWithAPerson() throws Exception {
        MainCompatActivity home = HomeSteps.owner("L4", BULB, "Lamp");
        shareTo(friendPhone, "L4");
        DeviceManageActivity manage = manage(home);
        manage.onClikEvent("{\"pageName\":\"bind\",\"id\":\"L4\"}");
        DeviceInfoActivity info = next(manage, DeviceInfoActivity.class);
        // The info screen's share entry lists the people the device is shared to; removing one is
        // keyed by the person's uid.
        info.onClikEvent("{\"id\":\"device_info_share\"}");
        DeviceSharePersonActivity people = next(info, DeviceSharePersonActivity.class);
        await(() -> lastJs(people).contains("\"nickname\":\"Bob\""));
        people.onClikEvent("{\"id\":\"remove_device\",\"value\":\"" + friend + "\"}");
        awaitCloud(() -> post(HttpConfigs.GET_ALL_DEVICE, "userid", friend, "token", friendToken).contains("\"devlist\":[]"));
    }

    @Test
    public void detailsShowTheLastAlarmAndRecordsClear() throws Exception {
        MainCompatActivity home = HomeSteps.owner("S5", SENSOR, "Door");
        // The alarm is reported before the details open, with devtype "1", so the page's first
        // addInfo1 already carries it.
        post(HttpConfigs.DEV_ALARM_REPORT, "devid", "S5", "content", "Overload now", "token", HomeSteps.token(), "devtype", "1");
        DeviceDetailActivity details = device(home, "Door", DeviceDetailActivity.class);
        // addInfo1 takes the name and the last alarm; only the word Overload is checked, after a
        // space, not the full content.
        await(() -> lastJs(details).startsWith("javascript:addInfo1('Door','") && lastJs(details).contains(" Overload"));
        details.onClikEvent("{\"id\":\"device_recoder\"}");
        DeviceRecoderActivity records = next(details, DeviceRecoderActivity.class);
        assertTrue(lastJs(records).contains("Overload now"));
        // ListControl's singleton holds the records result; String.valueOf turns a not-yet-arrived
        // null into "null" so the poll keeps going instead of failing.
        await(() -> String.valueOf(ListControl.getInstance(null).getRecordresult()).contains("Overload now"));
        // After deleteRecord the cloud's answer held in the same singleton has an empty alarmlist.
        records.deleteRecord();
        await(() -> ListControl.getInstance(null).getRecordresult().contains("\"alarmlist\":[]"));
    }

    /** The sensor's alarm, pushed by the cloud while its details show, becomes the last record there. */
    @Test
    public void anAlarmPushedWhileTheDetailsShowBecomesTheLastRecord() throws Exception {
        // Done before the owner's screens open; the test below then waits for MQTTManager to
        // report a connection before the cloud pushes the alarm.
        HomeSteps.pushServiceBinds();
        DeviceDetailActivity details = device(HomeSteps.owner("S6", SENSOR, "Door"), "Door", DeviceDetailActivity.class);
        // the page shows its records first (none yet), and the app's message session is up
        await(() -> lastJs(details).startsWith("javascript:addInfo1('Door',''") && MQTTManager.getInstance().isConnected());
        post(HttpConfigs.DEV_ALARM_REPORT, "devid", "S6", "content", "Smoke seen", "token", HomeSteps.token(), "devtype", "1");
        // The page gets a minute-precision stamp in yyyy-MM-dd HH:mm: form, followed by only the
        // first word of the content: "Smoke seen" shows as Smoke.
        await(() -> lastJs(details).matches("javascript:setTime\\('\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d: Smoke'\\)"));
    }

    @Test
    public void renameInTheListRefusesAShortNameAndKeepsTheNewOne() throws Exception {
        DeviceDetailActivity details = device(HomeSteps.owner("S7", SENSOR, "Door"), "Door", DeviceDetailActivity.class);
        details.onClikEvent("{\"id\":\"device_update_name\"}");
        DeviceListUpdateNameActivity rename = next(details, DeviceListUpdateNameActivity.class);
        // A one-character name is refused with the nickname_least toast; a longer one on the next
        // line is saved to the cloud.
        rename.onClikEvent("{\"type\":\"btnClick\",\"value\":{\"modifyDevname\":\"L\"}}");
        assertEquals(rename.getString(R.string.nickname_least), ShadowToast.getTextOfLatestToast());
        rename.onClikEvent("{\"type\":\"btnClick\",\"value\":{\"modifyDevname\":\"Back door\"}}");
        awaitCloud(() -> post(HttpConfigs.GET_ALL_DEVICE, "userid", HomeSteps.uid(), "token", HomeSteps.token()).contains("\"nickname\":\"Back door\""));
    }

    /** The owner shares from the device's details; the friend sees it as shared and cancels it. */
    @Test
    public void shareFromTheDeviceThenTheSharedUserCancelsIt() throws Exception {
        DeviceDetailActivity details = device(HomeSteps.owner("S8", SENSOR, "Door"), "Door", DeviceDetailActivity.class);
        String owner = HomeSteps.uid();
        details.onClikEvent("{\"id\":\"device_share\"}");
        DeviceShareActivity share = next(details, DeviceShareActivity.class);
        // Sharing from the details sends the same nextstep shape as the share flow from
        // MyShareActivity: n2 is the nickname, n3 the phone.
        share.onClikEvent("{\"id\":\"nextstep\",\"value\":{\"n2\":\"Bob\",\"n3\":\"" + friendPhone + "\"}}");
        await(() -> lastJs(share).equals("javascript:showDialog()"));
        // The owner's screens are closed before the friend logs in on the same device.
        UserSteps.closeScreens();

        MainCompatActivity home = HomeSteps.login(friendPhone);
        await(() -> HomeSteps.device("S8") != null);
        // On the friend's side the shared device is known by the owner's uid as its binder.
        assertEquals(owner, HomeSteps.device("S8").getBinderId());
        DeviceManageActivity manage = manage(home);
        assertTrue(lastJs(manage).contains("S8"));
        // pageName share opens the shared-device screen rather than the owner's info screen;
        // unbind there cancels the share for the friend.
        manage.onClikEvent("{\"pageName\":\"share\",\"id\":\"S8\"}");
        DeviceShareInfoActivity info = next(manage, DeviceShareInfoActivity.class);
        info.onClikEvent("{\"id\":\"unbind\"}");
        awaitCloud(() -> post(HttpConfigs.GET_ALL_DEVICE, "userid", friend, "token", friendToken).contains("\"devlist\":[]"));
    }

    @Test
    public void searchFindsTheDeviceByNameAndOpensIt() throws Exception {
        MainCompatActivity home = HomeSteps.owner("L9", BULB, "Lamp");
        ((RadioButton) home.findViewById(R.id.main_tab_smart)).setChecked(true);
        // The search screen is reached through the smart tab's toolbar search button.
        DeviceSearchActivity search = HomeSteps.go(home, R.id.smart_toolbar_search, DeviceSearchActivity.class);
        RecyclerView results = search.findViewById(R.id.search_result_rv);
        ((EditText) search.findViewById(R.id.smart_toolbar_search)).setText("Fan");
        search.findViewById(R.id.toolbar_search).performClick();
        // "Fan" matches no device, so the result name shows the device_search_none text.
        assertEquals(search.getString(R.string.device_search_none),
                ((TextView) find(search, R.id.search_result_name)).getText().toString());
        ((EditText) search.findViewById(R.id.smart_toolbar_search)).setText("amp");
        // "amp" is part of "Lamp", so the bulb is found by a substring of its name.
        search.findViewById(R.id.toolbar_search).performClick();
        find(search, R.id.search_result_rv);
        results.getChildAt(0).performClick();
        // The first result opens the bulb's own screen, XiDingDengActivity.
        assertEquals(XiDingDengActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // Two searches were made, so the history holds two entries.
        assertEquals(2, ((RecyclerView) search.findViewById(R.id.device_search_rv_history)).getAdapter().getItemCount());
    }

    @Test
    public void infoRenamesTheDeviceAndTheSwitchIsKept() throws Exception {
        MainCompatActivity home = HomeSteps.owner("S10", SENSOR, "Door");
        DeviceManageActivity manage = manage(home);
        manage.onClikEvent("{\"pageName\":\"bind\",\"id\":\"S10\"}");
        DeviceInfoActivity info = next(manage, DeviceInfoActivity.class);
        info.onClikEvent("{\"id\":\"device_info_name\"}");
        DeviceUpdateNameActivity rename = next(info, DeviceUpdateNameActivity.class);
        // The info screen's rename sends deviceName, whereas the list rename sends modifyDevname;
        // the app's device list then holds the new name.
        rename.onClikEvent("{\"type\":\"btnClick\",\"value\":{\"deviceName\":\"Hall door\"}}");
        await(() -> HomeSteps.device("S10") != null && "Hall door".equals(HomeSteps.device("S10").getComDeviceName()));

        DeviceDetailActivity details = device(home, "Hall door", DeviceDetailActivity.class);
        // The switch value comes as the string "false"; the cloud stores it as onoff 0.
        details.onClikEvent("{\"id\":\"device_switch\",\"value\":\"false\"}");
        awaitCloud(() -> post(HttpConfigs.GET_ALARM_SWITCH, "devid", "S10", "token", HomeSteps.token(), "devtype", 0).contains("\"onoff\":0"));
    }

    @Test
    public void deleteTheDeviceFromItsInfo() throws Exception {
        DeviceManageActivity manage = manage(HomeSteps.owner("L11", BULB, "Lamp"));
        manage.onClikEvent("{\"pageName\":\"bind\",\"id\":\"L11\"}");
        // Unbind from the info screen deletes the owner's device, leaving the owner's devlist
        // empty.
        next(manage, DeviceInfoActivity.class).onClikEvent("{\"id\":\"unbind\"}");
        awaitCloud(() -> post(HttpConfigs.GET_ALL_DEVICE, "userid", HomeSteps.uid(), "token", HomeSteps.token()).contains("\"devlist\":[]"));
    }

    /** A panel key's scene opens for editing; a save the gateway doesn't get is told, saved without its one action, the gateway takes it and the cloud keeps it. */
    @Test
    public void sightPanelKeySceneIsEditedAndSaved() throws Exception {
        HomeSteps.pushServiceBinds();
        // A gateway G12 and a panel whose id is written P12@G12, each with its type and name.
        MainCompatActivity home = HomeSteps.owner("G12", GATEWAY, "Gateway", "P12@G12", PANEL, "Panel");
        // The cloud is told that key 2 of panel P12 holds one action: point 1 of G12, value 1.
        post(HttpConfigs.REPORT_SIGHT_PANEL_INFO, "method", "senceSet", "deviceId", "P12", "point", 2, "deviceList",
                new Object[] {JSONObject.parseObject("{\"addDeviceId\":\"G12\",\"addPoint\":1,\"value\":1,\"name\":\"on\"}")});
        SightPanelActivity panel = device(home, "Panel", SightPanelActivity.class);
        // The controller must hold key 2's scene before the edit event, or the detail screen would
        // have nothing to show.
        await(() -> SightPanelController.getInstance().getSightPanel(2) != null);
        panel.onClikEvent("{\"type\":\"edit\",\"value\":\"2\"}");
        SightPanelDetailActivity scene = next(panel, SightPanelDetailActivity.class);
        assertTrue(lastJs(scene).startsWith("javascript:nativeInit([{"));
        await(() -> MQTTManager.getInstance().isConnected());
        MQTTManager.getInstance().disconnect(null, null); // the gateway can't be reached: the save fails and says so
        await(() -> !MQTTManager.getInstance().isConnected());
        scene.onClikEvent("{\"type\":\"save\"}");
        await(() -> scene.getString(R.string.save_error).equals(ShadowToast.getTextOfLatestToast()));
        // After the failed save the progress dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The save is only retried once MQTTManager reports a connection again.
        await(() -> MQTTManager.getInstance().isConnected());
        // Index 0 is the scene's only action, so the saved scene has none, and the cloud's
        // deviceList is empty.
        scene.onClikEvent("{\"type\":\"delContent\",\"index\":0}");
        scene.onClikEvent("{\"type\":\"save\"}");
        await(scene::isFinishing);
        assertTrue(post(HttpConfigs.GET_SIGHT_PANEL_DETAIL, "devid", "P12").contains("\"deviceList\":[]"));
    }

    /** The bulb's settings show the wake word the bulb reports, set another at the bulb, and rename it. */
    @Test
    public void bulbDetailsSetItsWakeWordAndRenameIt() throws Exception {
        HomeSteps.pushServiceBinds();
        XiDingDengActivity bulb = device(HomeSteps.owner("L13", BULB, "Lamp"), "Lamp", XiDingDengActivity.class);
        // Checks the last evaluated JavaScript, not the last loaded URL; the literal is the text
        // word\":1, a quote escaped inside a string.
        await(() -> String.valueOf(shadowOf(webView(bulb)).getLastEvaluatedJavascript()).contains("word\\\":1"));
        bulb.onClikEvent("{\"eventId\":\"goSet\"}");
        XddDeviceDetailActivity details = next(bulb, XddDeviceDetailActivity.class);
        // addInfo1 gets the name and the wake word shown for the reported value 1.
        assertEquals("javascript:addInfo1('Lamp','叮当叮当')", lastJs(details));
        await(() -> MQTTManager.getInstance().isConnected());
        details.onClikEvent("{\"id\":\"choice_of_arousal_words\"}");
        View words = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ListView list = words.findViewById(R.id.xdd_hxc_dialog_listview);
        // Ticks list position 1, the second entry; the cloud then records word 2, so position 1
        // maps to word 2.
        list.getAdapter().getView(1, null, list).findViewById(R.id.music_play_mode_dialog_item_cb).performClick();
        words.findViewById(R.id.xdd_hxc_dialog_confirm_tv).performClick();
        await(() -> lastJs(details).equals("javascript:addInfo1('Lamp','太阳太阳')"));
        assertEquals(2, UserSteps.cloud().devices().state("L13").getJSONObject("msg").getIntValue("word"));
        details.onClikEvent("{\"id\":\"device_update_name\"}");
        DeviceListUpdateNameActivity rename = next(details, DeviceListUpdateNameActivity.class);
        rename.onClikEvent("{\"type\":\"btnClick\",\"value\":{\"modifyDevname\":\"Ceiling\"}}");
        awaitCloud(() -> post(HttpConfigs.GET_ALL_DEVICE, "userid", HomeSteps.uid(), "token", HomeSteps.token()).contains("\"nickname\":\"Ceiling\""));
    }

    // --- the way there, from the home screen ---

    private static DeviceManageActivity manage(MainCompatActivity home) throws Exception {
        ((RadioButton) home.findViewById(R.id.main_tab_personal)).setChecked(true);
        // The device-management entry is item 3 of the personal tab's recycler view.
        tap(find(home, R.id.fragment_personal_recyclerView, 3, R.id.fragment_personal_item_mbusiness_parentLayout));
        return shown(UserSteps.next(home, DeviceManageActivity.class));
    }

    private static MyShareActivity myShares(MainCompatActivity home) throws Exception {
        ((RadioButton) home.findViewById(R.id.main_tab_personal)).setChecked(true);
        // My shares is item 2 of the personal tab's second recycler view.
        tap(find(home, R.id.fragment_personal_recyclerViewOthers, 2, R.id.fragment_personal_mineOthersLayout));
        return shown(UserSteps.next(home, MyShareActivity.class));
    }

    /** Taps the device of this name in the smart page's list; gives the screen it opens. */
    private static <T extends Activity> T device(MainCompatActivity home, String name, Class<T> type) throws Exception {
        ((RadioButton) home.findViewById(R.id.main_tab_smart)).setChecked(true);
        // the page sizes its device pager to what the home screen leaves it once laid out (here its
        // posted sizing ran before the first layout and left it no height)
        View pager = find(home, R.id.device_vp_group);
        // Pager height = the home's viewpager height minus the bottoms of the divider and the
        // toolbar, so the device list gets room to lay out its items.
        pager.getLayoutParams().height = home.getVpHeight() - find(home, R.id.smart_device_divide).getBottom()
                - find(home, R.id.smart_toolbar).getBottom();
        // Polls until a device item with this exact name is laid out; await returns the found
        // view.
        View item = await(() -> item(find(home, R.id.main_vp), name));
        // A single ACTION_UP at (1,1), with no ACTION_DOWN before it, is sent straight to the
        // item's onTouchEvent.
        item.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        return next(home, type);
    }

    /**
     * Depth-first search. A device_item_sliding view is returned only when its name label equals
     * name exactly, and its children are not searched. Null means no match yet, and await keeps
     * polling.
     */
    private static View item(View view, String name) {
        if (view.getId() == R.id.device_item_sliding) {
            TextView label = view.findViewById(R.id.device_item_tv_name);
            return label != null && name.equals(label.getText().toString()) ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = item(((ViewGroup) view).getChildAt(i), name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * UserSteps gives the next screen started from this one; shown then readies it.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        return shown(UserSteps.next(from, type));
    }

    /** A hybrid screen with its page loaded. */
    private static <T extends Activity> T shown(T screen) throws Exception {
        // Only CHBaseActivity screens have the WebView. If a client is set, onPageFinished is
        // fired with the last loaded URL, so the screen's page-ready handling runs.
        if (screen instanceof CHBaseActivity) {
            WebView page = webView(screen);
            if (shadowOf(page).getWebViewClient() != null) {
                shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            }
        }
        // Runs the tasks posted so far on the main looper, so the screen has made its first calls
        // before the test reads lastJs.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static WebView webView(Activity a) throws Exception {
        // The webView field is private to CHBaseActivity, so it is read through reflection.
        Field f = CHBaseActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        return (WebView) f.get(a);
    }

    private static String lastJs(Activity a) throws Exception {
        // The screens push javascript: URLs through loadUrl, so the last loaded URL is their
        // latest call to the page. A null becomes "null", so startsWith and contains checks fail
        // rather than throw.
        return String.valueOf(shadowOf(webView(a)).getLastLoadedUrl());
    }

    /** The owner (the account signed in) shares devices to a phone, as the cloud takes it. */
    private static void shareTo(String phone, String devid) throws Exception {
        // The share goes through the cloud with nickname Bob and a devlist of one device of
        // devtype "1".
        post(HttpConfigs.SHARE_DEV, "userid", HomeSteps.uid(), "token", HomeSteps.token(), "phone", phone, "nickname", "Bob",
                "devlist", new Object[] {JSONObject.parseObject("{\"devid\":\"" + devid + "\",\"devtype\":\"1\"}")});
        // the app's list, refreshed, knows whom the device is shared to
        await(() -> {
            // Each poll asks DeviceController for the device list again, then sleeps 100 ms; it is
            // done once the app's copy of the device holds a share list.
            DeviceController.getInstance().getAllDevice(7021, HomeSteps.uid(), HomeSteps.token());
            Thread.sleep(100);
            return HomeSteps.device(devid).getShareList() != null;
        });
    }

    /** Waits for the cloud alone: the screens hear nothing meanwhile. */
    private static void awaitCloud(Callable<Boolean> done) throws Exception {
        // At most 500 polls 10 ms apart, roughly five seconds plus call time. The main looper is
        // not idled, so posted screen work waits; the final assert calls done once more.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    private static <T> T await(Callable<T> done) throws Exception {
        // Polling is left to UserSteps.waitFor. The result must be neither null nor Boolean.FALSE,
        // so one helper serves both boolean checks and lookups that return a value.
        T result = UserSteps.waitFor(done);
        assertNotNull(result);
        assertFalse(Boolean.FALSE.equals(result));
        return result;
    }

    private static String post(String path, Object... pairs) throws Exception {
        // pairs alternate key and value: post(p, "devid", "S5", "devtype", "1") gives {devid=S5,
        // devtype=1}. An odd count throws at pairs[i + 1], a non-String key throws on the cast,
        // and a repeated key keeps its last value.
        Map<String, Object> params = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            params.put((String) pairs[i], pairs[i + 1]);
        }
        // The path is added to HttpTasks' head URL and the response body is returned as a string
        // for contains checks.
        return new HttpTasks().post(HttpTasks.getHttpHeadUrl() + path, params);
    }

    /** A number of a newer prefix (199) is a valid phone: sharing goes on to the devices. */
    @Test
    public void aNumberOfANewerPrefixGoesOnToTheDevices() throws Exception {
        MyShareActivity mine = myShares(HomeSteps.owner("L14", BULB, "Lamp"));
        mine.onClikEvent("{\"id\":\"create\"}");
        ShareDeviceActivity who = next(mine, ShareDeviceActivity.class);
        // 19900000000 belongs to no account made here, yet the screen still starts the device
        // list.
        who.onClikEvent("{\"id\":\"nextstep\",\"value\":{\"n2\":\"Bob\",\"n3\":\"19900000000\"}}");
        assertEquals(AllMyDeviceActivity.class.getName(), shadowOf(who).getNextStartedActivity().getComponent().getClassName());
    }

    /** A list refresh that no longer holds the device (deleted elsewhere) leaves its open info screen standing. */
    @Test
    public void infoOutlastsARefreshWithoutItsDevice() throws Exception {
        DeviceManageActivity manage = manage(HomeSteps.owner("L14", BULB, "Lamp"));
        manage.onClikEvent("{\"pageName\":\"bind\",\"id\":\"L14\"}");
        DeviceInfoActivity info = next(manage, DeviceInfoActivity.class);
        // removeNativeData reports true when the device was in the app's list; then the list is
        // refreshed.
        assertTrue(DeviceController.getInstance().removeNativeData("L14"));
        DeviceController.getInstance().refreshDeviceList();
        // Fifty rounds of idling the main looper with 10 ms sleeps, about half a second, let the
        // refresh's posted results reach the screens.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(info.isFinishing());
    }
}
