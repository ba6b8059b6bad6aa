/*
 * Drives the app's device screens end to end under Robolectric. Each device test signs up a new
 * owner whose gateway holds the device, waits for the message connection, and opens the device's
 * screen from the home list. It then clicks or feeds a page event and polls until the screen and
 * the cloud()'s recorded device state both show the result. The polling helpers sleep briefly and
 * run the main looper's queued work, because answers arrive on other threads and reach views only
 * through that looper. The cloud runs for the whole class, the push service binds before each
 * test, and after each test outstanding commands are waited out before the screens close.
 */
package com.syvovio.ipp.activity.cmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.UserSteps;
import com.syvovio.ipp.activity.cmm.BwHwZfq.BwHwZfqActivity;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.ygg.freshairpurifierac.FreshAirPurifierAcMainActivity;
import com.syvovio.ipp.mqttmanager.MQTTManager;
import com.syvovio.ipp2.device.manager.IPPControlException;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.syvovio.ipp2.device.manager.IPPService;
import com.syvovio.ipp2.mqtt.manager.Utils;
import com.syvovio.ipp2.util.IPPProtocolBuffer;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandIn;

/**
 * The gateway devices' screens from the app's start: a new account registered through the app, whose
 * gateway G1 holds the device in the cloud, opens it from the home screen's list once the message
 * cloud is up; the devices answer through the cloud's broker. Each test has its own device ids.
 */
@RunWith(RobolectricTestRunner.class)
public class CmmJobsTest {
    /**
     * Home screen of the latest owner, set by device() or by tests that own several devices at
     * once; again() reopens screens from it, so it must be set first.
     */
    private MainCompatActivity home;

    @BeforeClass
    public static void startCloud() throws Exception {
        UserSteps.startCloud();
    }

    @AfterClass
    public static void stopCloud() {
        // The last test's owner is signed out while the cloud is still running.
        HomeSteps.signOut();
        UserSteps.stopCloud();
    }

    @Before
    public void messageCloudBinds() {
        HomeSteps.pushServiceBinds();
    }

    @After
    public void signOut() throws Exception {
        commandsAnswered();
        UserSteps.closeScreens();
    }

    /**
     * Waits until no command holds the device manager: one holds it until its answer comes (25 s
     * at most). A session ends only then, or the command holds up the next test's commands.
     */
    private static void commandsAnswered() throws Exception {
        // The thread only enters and leaves the manager's monitor, so it stays alive exactly as
        // long as some other thread holds that lock; its end is the signal that no command is
        // pending.
        Thread answered = new Thread(() -> {
            synchronized (IPPControlManager.getInstance()) { }
        });
        answered.start();
        // 1500 rounds of 20 ms give about 30 s, more than the 25 s a command can hold the lock.
        // Each round idles the main looper so work posted there can proceed. The loop returns
        // without failing if the thread is still alive.
        for (int i = 0; i < 1500 && answered.isAlive(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void oneLightSwitchesOnAtTheDeviceAndShowsIt() throws Exception {
        OneLightActivity light = device("L1", "SMH01_LPLT01-W8xbVe1obB", OneLightActivity.class);
        TextView state = light.findViewById(R.id.one_tv);
        // The label must first show the device's reported state, so the click toggles from a known
        // state.
        await(() -> "已关闭".equals(state.getText().toString()));
        light.findViewById(R.id.rl_light1).performClick();
        await(() -> "已打开".equals(state.getText().toString()));
        // The cloud keeps one state per way under "id/point"; point 1 must read 1 after the click.
        assertEquals(1, cloud().devices().state("L1/1").getIntValue("devstate"));
        // The product id given at sign-up is what DevUtil keeps for the device.
        assertEquals("SMH01_LPLT01-W8xbVe1obB", DevUtil.getDevType("L1"));
    }

    /** The message system started again while connected, as another sign-in does: the light still answers. */
    @Test
    public void aLightAnswersAfterTheMessageSystemStartsAgainWhileConnected() throws Exception {
        OneLightActivity light = device("L2", "SMH01_LPLT01-W8xbVe1obB", OneLightActivity.class);
        TextView state = light.findViewById(R.id.one_tv);
        await(() -> "已关闭".equals(state.getText().toString()));
        // Restarting while already connected; the wait below makes sure a connection is up again
        // before the click sends its command.
        IPPControlManager.getInstance().startMqtt();
        assertTrue(UserSteps.waitFor(() -> MQTTManager.getInstance().isConnected()));
        light.findViewById(R.id.rl_light1).performClick();
        await(() -> "已打开".equals(state.getText().toString()));
    }

    /** A command sent through the cloud gets the device's answer, matched to it by the command's id. */
    @Test
    public void aCommandThroughTheCloudGetsTheDevicesAnswer() throws Exception {
        device("L3", "SMH01_LPLT01-W8xbVe1obB", OneLightActivity.class);
        // A one-slot array, because the lambda can capture only effectively final locals; the
        // thread writes the answer into the slot.
        IPPService[] answer = {null};
        // controlDevice blocks until the answer comes, so it runs off the main thread while await
        // keeps idling the main looper.
        Thread command = new Thread(() -> {
            try {
                answer[0] = IPPControlManager.getInstance().controlDevice(
                        "{\"deviceId\":\"L3\",\"point\":1,\"productId\":\"SMH01_LPLT01-W8xbVe1obB\",\"method\":\"lightOn\"}", "G1");
            } catch (IPPControlException e) {
                // The checked exception is rethrown unchecked; the thread then dies with answer[0]
                // still null, so the assertion below fails.
                throw new RuntimeException(e);
            }
        });
        command.start();
        await(() -> !command.isAlive());
        assertEquals(IPPService.Errcode.SUCCESS, answer[0].getReturn());
    }

    @Test
    public void twoWaySwitchTurnsEachWayAtTheDevice() throws Exception {
        turnOffAndOn(device("W2", "SMH01_SWTH01-FD160zwIcR", TwoLightActivity.class), R.id.rl_light2, R.id.two_tv);
        assertEquals(1, cloud().devices().state("W2/2").getIntValue("devstate"));
        // Way 1 has no recorded state, so the command reached only way 2.
        assertEquals(null, cloud().devices().state("W2/1"));
    }

    @Test
    public void aWayOfASwitchKeepsANewNameOfTwoToSixteenCharacters() throws Exception {
        Activity light = device("W5", "SMH01_SWTH01-FD160zwIcR", TwoLightActivity.class);
        // One character is below the two-character minimum, so the screen shows the nickname_least
        // toast instead of keeping it.
        rename(light, "H");
        assertEquals(light.getString(R.string.nickname_least), ShadowToast.getTextOfLatestToast());
        rename(light, "Hall");
        // The screen is reopened so the test checks the name the app kept, not just the text typed
        // into the field.
        TextView name = again("W5", TwoLightActivity.class).findViewById(R.id.light_config2);
        await(() -> "Hall".equals(name.getText().toString()));
    }

    /** Types a name into the second way's field, then touches the screen beside it (which commits a name). */
    private static void rename(Activity light, String name) {
        TextView field = light.findViewById(R.id.light_config2);
        // The field takes focus as typing into it would.
        field.requestFocus();
        field.setText(name);
        // The touch lands one pixel right of the field at its top edge, inside the parent layout
        // but outside the field; down time, event time and meta state are all 0.
        light.findViewById(R.id.ll_parent_light).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, field.getRight() + 1, field.getTop(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threeAndFourWaySwitchesTurnTheirLastWayAtTheDevice() throws Exception {
        // Arguments come in triples of gateway-qualified id, product id and device id, so this
        // owner has W3 and W4 on gateway G1.
        home = HomeSteps.owner("W3@G1", "SMH01_SWTH01-t6kH3TDRMP", "W3", "W4@G1", "SMH01_SWTH01-ZM6726ZTTe", "W4");
        assertTrue(UserSteps.waitFor(() -> MQTTManager.getInstance().isConnected()));
        turnOffAndOn(again("W3", ThreeLightActivity.class), R.id.rl_light3, R.id.three_tv);
        assertEquals(1, cloud().devices().state("W3/3").getIntValue("devstate"));
        turnOffAndOn(again("W4", FourLightActivity.class), R.id.rl_light4, R.id.four_tv);
        assertEquals(1, cloud().devices().state("W4/4").getIntValue("devstate"));
        // Way 3 of the four-way switch is untouched: only its last way got a command.
        assertEquals(null, cloud().devices().state("W4/3"));
    }

    /** Taps a way of a switch whose state is not known yet (off first), then again (on), as its report shows. */
    private static void turnOffAndOn(Activity light, int way, int said) throws Exception {
        TextView state = light.findViewById(said);
        light.findViewById(way).performClick();
        // The first tap on a way with no known state yields the first awaited text.
        await(() -> "已关闭".equals(state.getText().toString()));
        Thread.sleep(900); // the switch lets one tap through in 800 ms
        light.findViewById(way).performClick();
        await(() -> "已打开".equals(state.getText().toString()));
    }

    @Test
    public void curtainOpensAtTheDeviceAndItsButtonComesBack() throws Exception {
        CurtainNewActivity curtain = device("C1", "SMH01_BLIND1-TErDuvErJh", CurtainNewActivity.class);
        TextView open = curtain.findViewById(R.id.tv_one_left);
        curtain.findViewById(R.id.ll_open_one).performClick();
        // The button switches to the other text at once, before any report, so this is checked
        // without waiting.
        assertEquals("停止", open.getText().toString());
        comesBack(open, "打开");
        assertEquals(1, cloud().devices().state("C1/1").getIntValue("devstate"));
    }

    /** A curtain's button shows its word again some seconds after the curtain's report (the clock moves on). */
    private static void comesBack(TextView button, String word) throws Exception {
        await(() -> {
            // Each poll advances the main looper's clock by one second, so a delayed restore of
            // the button fires within await's 600 rounds.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            return word.equals(button.getText().toString());
        });
    }

    @Test
    public void twoCurtainsCloseTheSecondAtTheDeviceAndItsButtonComesBack() throws Exception {
        CurtainNewTwoActivity curtains = device("C2", "SMH01_BLIND1-r2AZ6Qptt8", CurtainNewTwoActivity.class);
        TextView close = curtains.findViewById(R.id.tv_two_right);
        curtains.findViewById(R.id.ll_close_two).performClick();
        assertEquals("停止", close.getText().toString());
        comesBack(close, "关闭");
        // Closing records devstate 0 for point 2 only.
        assertEquals(0, cloud().devices().state("C2/2").getIntValue("devstate"));
    }

    @Test
    public void freshAirPurifierPowersOnAtTheDeviceAndShowsIt() throws Exception {
        FreshAirPurifierAcMainActivity air = device("FA1", "SHEA1_AIR001-vMQ016J996", FreshAirPurifierAcMainActivity.class);
        View offTips = air.findViewById(R.id.ygg_main_power_off_tips_tv);
        TextView speed = air.findViewById(R.id.ygg_main_wind_speed_data_tv);
        // Before power on the speed shows "--" and the off tips are visible.
        await(() -> "--".equals(speed.getText().toString()) && offTips.getVisibility() == View.VISIBLE);
        air.findViewById(R.id.ygg_main_dev_power_on_off).performClick();
        // Power on is recorded as "1" under e0100 in the device's cloud state.
        await(() -> "1".equals(cloud().devices().state("FA1").getString("e0100")));
        await(() -> offTips.getVisibility() != View.VISIBLE);
    }

    @Test
    public void freshAirPurifierInWarmModeTurnsItsHeatingOnAtATouch() throws Exception {
        home = HomeSteps.owner("FA3@G1", "SHEA1_AIR001-vMQ016J996", "FA3");
        // The state is set in the cloud before the screen opens, so the screen's first read of it
        // already shows the device on and in warm mode.
        cloud().devices().state("FA3").fluentPut("e0100", "1").fluentPut("e0112", "3"); // on, in warm mode
        FreshAirPurifierAcMainActivity air = again("FA3", FreshAirPurifierAcMainActivity.class);
        TextView mode = air.findViewById(R.id.ygg_main_mode_state_tv);
        await(() -> "制热模式".equals(mode.getText().toString()));
        // Commands sent while the screen opened are waited out, so the heating command is not
        // queued behind them.
        commandsAnswered();
        View heating = air.findViewById(R.id.ygg_main_electrical_heating_iv);
        // A full press is sent as two raw touch events at (1, 1) on the heating icon.
        heating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        heating.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The touch is recorded as "1" under e0152.
        await(() -> "1".equals(cloud().devices().state("FA3").getString("e0152")));
    }

    @Test
    public void freshAirPurifierIsDeletedFromItsSettings() throws Exception {
        FreshAirPurifierAcMainActivity air = device("FA2", "SHEA1_AIR001-vMQ016J996", FreshAirPurifierAcMainActivity.class);
        air.findViewById(R.id.ygg_main_set).performClick();
        // The settings screen that the click started.
        DeviceDetailActivity settings = (DeviceDetailActivity) next(air);
        // The page's finish is reported before the unbind event is fed in, as it would come from
        // the page.
        loaded(settings);
        // onClikEvent takes the JSON the page would send; "unbind" removes the device.
        settings.onClikEvent("{\"id\":\"unbind\"}");
        // the list refreshed, the app goes back to the home screen without the purifier
        await(() -> settings.isFinishing() && air.isFinishing());
        // The home list no longer has the purifier.
        assertEquals(null, HomeSteps.device("FA2"));
    }

    @Test
    public void socketSwitchesOnAtTheDeviceAndShowsIt() throws Exception {
        BwSocketActivity socket = device("S1", "SMH01_SOCK01-ecGkdgM0hE", BwSocketActivity.class);
        TextView state = socket.findViewById(R.id.socket_tv);
        // The label shows the reported off state before the switch is touched.
        await(() -> "电源已关闭".equals(state.getText().toString()));
        socket.findViewById(R.id.socket_switch).performClick();
        await(() -> "电源已打开".equals(state.getText().toString()));
        assertEquals(1, cloud().devices().state("S1").getIntValue("devstate"));
    }

    @Test
    public void infraredHubLearnsATvKeyThatItsRemoteThenSends() throws Exception {
        // TV remote, key on row 0, recorded with type 1.
        learnAndSend("IR1", R.id.hwzfq_tv, 0, R.id.ds_bt_on, 1);
    }

    @Test
    public void infraredHubLearnsAnAirConditionerKeyThatItsRemoteThenSends() throws Exception {
        Activity remote = learnAndSend("IR2", R.id.hwzfq_kt, 1, R.id.hwzfq_kt_ms, 11);
        // The mode key is the one learned; the other key stays not clickable.
        assertFalse(remote.findViewById(R.id.hwzfq_kt_fl).isClickable()); // a key not learned
    }

    @Test
    public void infraredHubLearnsACustomKeyThatItsRemoteThenSends() throws Exception {
        learnAndSend("IR3", R.id.hwzfq_zdy, 0, R.id.hwzfq_zdy_1, 21);
    }

    /**
     * At the hub: add a remote of this kind, learn the key of this row, then open the hub again,
     * its one remote, and press the key: the hub sends the learned code (type, row).
     */
    private Activity learnAndSend(String id, int kind, int row, int key, int type) throws Exception {
        Activity hub = device(id, "SLIFE_TCTL01-acn94a7pDb", BwHwZfqActivity.class);
        hub.findViewById(R.id.ll_hwzfqAdd).performClick();
        // The list of remote kinds, started from the hub's add button.
        Activity kinds = next(hub);
        kinds.findViewById(kind).performClick();
        Thread.sleep(850);
        kinds.findViewById(R.id.ll_hwzfqSwitch).performClick();
        Activity keys = next(kinds);
        ListView rows = keys.findViewById(R.id.include_listview);
        // The row's view comes from the adapter; the row number serves as both position and id.
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        Activity study = next(keys);
        TextView said = study.findViewById(R.id.hwzfq_zc_study);
        // Learning is done once the study screen shows the detected-signal text.
        await(() -> study.getString(R.string.infrared_signal_detected).equals(said.getText().toString()));

        Activity again = again(id, BwHwZfqActivity.class);
        ListView remotes = again.findViewById(R.id.include_listview);
        // After learning, the hub lists exactly one remote; the adapter may be null until the list
        // loads.
        await(() -> remotes.getAdapter() != null && remotes.getAdapter().getCount() == 1);
        remotes.performItemClick(remotes.getAdapter().getView(0, null, remotes), 0, 0);
        Activity remote = next(again);
        remote.findViewById(key).performClick();
        // The cloud holds no state for the hub until the key's code arrives.
        await(() -> cloud().devices().state(id) != null);
        // deviceIndex carries the given type and cmdIndex the row; for the air conditioner that is
        // 11 and 1, for the custom remote 21 and 0.
        assertEquals(type, cloud().devices().state(id).getIntValue("deviceIndex"));
        assertEquals(row, cloud().devices().state(id).getIntValue("cmdIndex"));
        return remote;
    }

    @Test
    public void colourLightTakesAColourOnlyWhenOnAndShowsIt() throws Exception {
        XiDingDengActivity light = device("B1", "SMH01_BULB01-S74qTNt3SM", XiDingDengActivity.class);
        // shown() returns the last evaluated script, in which the state JSON sits inside a string,
        // so its quotes appear escaped.
        await(() -> shown(light).contains("\\\"onoff\\\":0"));
        // The colour set while off is not applied: after switching on, the recorded colour's green
        // is still 255.
        light.onClikEvent("{\"eventId\":\"setColor\",\"red\":255,\"green\":0,\"blue\":0}");
        light.onClikEvent("{\"eventId\":\"xiDingDengOpen\"}");
        await(() -> shown(light).contains("\\\"onoff\\\":1"));
        assertEquals(255, cloud().devices().state("B1").getJSONObject("msg").getJSONObject("color").getIntValue("green"));
        // The same colour sent again while on is recorded, so green drops to 0 and the page is
        // told so.
        light.onClikEvent("{\"eventId\":\"setColor\",\"red\":255,\"green\":0,\"blue\":0}");
        await(() -> cloud().devices().state("B1").getJSONObject("msg").getJSONObject("color").getIntValue("green") == 0);
        await(() -> shown(light).contains("\\\"green\\\":0"));
    }

    @Test
    public void gasSensorShowsItsAlarmAsItComesAndListsItInItsWarnings() throws Exception {
        GasSensorDetailActivity gas = device("GS1", "SMH01_GALM01-df484952a7", GasSensorDetailActivity.class);
        TextView said = gas.findViewById(R.id.gas_sensor_status_text);
        await(() -> gas.getString(R.string.gas_exceed_the_normal).equals(said.getText().toString()));
        assertEquals("Gas is normal.", said.getText().toString());
        // A report from the sensor with gas 25 and state 32, pushed through the cloud as the
        // device would send it.
        cloud().devices().sense(Utils.userid, "GS1", "SMH01_GALM01-df484952a7", new JSONObject().fluentPut("gas", "25").fluentPut("state", "32"));
        await(() -> gas.getString(R.string.gas_exceed_the_standard).equals(said.getText().toString()));
        // The gas value is shown as a percentage of LEL.
        assertEquals("25%LEL", ((TextView) gas.findViewById(R.id.gas_sensor_percent)).getText().toString());
        gas.findViewById(R.id.warning_records).performClick();
        RecyclerView warnings = next(gas).findViewById(R.id.all_gas_sensor_warnings);
        // The warnings list holds the one alarm just reported.
        await(() -> warnings.getAdapter() != null && warnings.getAdapter().getItemCount() == 1);
    }

    @Test
    public void doorLockOpensAtTheDeviceAndItsRecordShows() throws Exception {
        BwLockActivity lock = device("DL1", "SMH01_DBELL1-CnHoGOa1Am", BwLockActivity.class);
        // The page's finish is reported before the lock state is awaited and the open action is
        // fed in.
        loaded(lock);
        // The open action needs the lock's state cached first.
        await(() -> CMMDatas.getInstance().getLockState("DL1") != null);
        lock.onClikEvent("{\"action\":\"1\"}");
        // each opening report asks for the records again; 3 s after the last one the screen shows the lock shut
        await(() -> lastUrl(lock).equals("javascript:renderdata(2,0)"));
        assertEquals(1, cloud().devices().state("DL1").getIntValue("devstate"));
        lock.onClikEvent("{\"action\":\"record\"}");
        // peek leaves the started intent in place, so next() below can still open the records
        // screen from it.
        LockerRecorderResult shown = (LockerRecorderResult) shadowOf(lock).peekNextStartedActivity().getSerializableExtra("myresult");
        // The result carries one record, the opening just made.
        assertEquals(1, shown.getLockedMsglist().size());
        Activity records = next(lock);
        loaded(records);
        // The records page gets its data through a script URL that begins with the device id.
        assertTrue(lastUrl(records).startsWith("javascript:addInfo1(\"DL1"));
        assertTrue(lastUrl(records).contains("opened by the app"));
    }

    @Test
    public void airBoxShowsWhatItMeasures() throws Exception {
        AirBoxActivity box = device("AB1", "CHW01_SENSOR-kP2NEemtOx", AirBoxActivity.class);
        loaded(box);
        // Some render call must have run before the report, so the awaited URL below comes from
        // the report.
        await(() -> lastUrl(box).startsWith("javascript:renderdata("));
        cloud().devices().sense(Utils.userid, "AB1", "CHW01_SENSOR-kP2NEemtOx", new JSONObject().fluentPut("data_pm25", 350)
                .fluentPut("data_methanal", 8).fluentPut("data_temperature", 2350).fluentPut("data_humidity", 4500));
        // Each value is scaled as the screen does, in float: aqi 350 × 0.1, temperature 2350 ×
        // 0.01, humidity 4500 × 0.01, methanal 8 × 0.01. Computing it in the same float arithmetic
        // makes the text match digit for digit.
        await(() -> lastUrl(box).equals("javascript:renderdata({'onoff':'1','aqi':'" + 350 * 0.1f + "','temperature':'" + 2350 * 0.01f
                + "','humidity':'" + 4500 * 0.01f + "','jiaquan':'" + 8 * 0.01f + "'})"));
    }

    @Test
    public void musicBoxPlaysAtTheDeviceAndKeepsItsState() throws Exception {
        MusicBoxActivity box = device("MB1", "SLIFE_VBOX01-CyFHP2grTr ", MusicBoxActivity.class);
        loaded(box);
        // The first render must show the box stopped before play is sent.
        await(() -> lastUrl(box).startsWith("javascript:renderdata(") && lastUrl(box).contains("\"playorstop\":0"));
        box.onClikEvent("{\"action\":\"play\"}");
        // The app's cached state for the box shows it playing.
        await(() -> CMMDatas.getInstance().getMusicBoxState("MB1").getMusic_play() == 1);
        assertEquals(1, cloud().devices().state("MB1").getIntValue("music_play"));
    }

    /** An open curtain's screen, with no report of its own yet, takes the report of the home's other curtain. */
    @Test
    public void curtainScreenTakesAnotherCurtainsReport() throws Exception {
        home = HomeSteps.owner("C3@G1", "SMH01_BLIND1-TErDuvErJh", "C3", "C4@G1", "SMH01_BLIND1-TErDuvErJh", "C4");
        assertTrue(UserSteps.waitFor(() -> MQTTManager.getInstance().isConnected()));
        CurtainNewActivity curtain = again("C3", CurtainNewActivity.class);
        // The report is for C4, while only C3's screen is open.
        cloud().devices().sense(Utils.userid, "C4", "SMH01_BLIND1-TErDuvErJh", new JSONObject().fluentPut("devstate", 1).fluentPut("point", 1));
        // The report has been taken into the app's curtain states.
        await(() -> CMMDatas.getInstance().getClState("C4") != null);
        for (int i = 0; i < 50; i++) { // the report's notice reaches the screen
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The screen stayed open after handling a report for the other curtain.
        assertFalse(curtain.isFinishing());
    }

    /** A list whose count overruns the bytes that came, as in a cut-off device message, reads as empty. */
    @Test
    public void cutOffListsOfADeviceMessageReadEmpty() {
        byte[] cut = {3, 0, 0, 0, 1, 2, 3, 4, 5}; // three elements announced, five bytes left
        // Each read uses a new buffer, because reading moves the buffer's position. Even three
        // shorts need six bytes, more than the five left, so every element type overruns.
        assertTrue(new IPPProtocolBuffer(cut).getShortList().isEmpty());
        assertTrue(new IPPProtocolBuffer(cut).getIntList().isEmpty());
        assertTrue(new IPPProtocolBuffer(cut).getLongList().isEmpty());
        assertTrue(new IPPProtocolBuffer(cut).getFloatList().isEmpty());
        assertTrue(new IPPProtocolBuffer(cut).getDoubleList().isEmpty());
        assertTrue(new IPPProtocolBuffer(cut).getStringList().isEmpty());
    }

    /**
     * The cloud that UserSteps started for the class.
     */
    private static CloudStandIn cloud() {
        return UserSteps.cloud();
    }

    /** A new account whose gateway G1 holds the device (named by its id); its screen, opened from the home screen's list. */
    private <T extends Activity> T device(String id, String type, Class<T> screen) throws Exception {
        // Each call signs up a new owner, so each test's device belongs to a fresh account.
        home = HomeSteps.owner(id + "@G1", type, id);
        // the device's commands go through the message cloud that the sign-up started
        assertTrue(UserSteps.waitFor(() -> MQTTManager.getInstance().isConnected()));
        return HomeSteps.open(home, id, screen);
    }

    /** The device's screen opened again from the home screen's list. */
    private <T extends Activity> T again(String id, Class<T> screen) throws Exception {
        return HomeSteps.open(home, id, screen);
    }

    private static WebView page(Activity screen) throws Exception {
        // The web view is a private field of the base activity, so it is read by reflection; this
        // works for any screen that extends that class.
        Field f = com.syvovio.chmobile.activity.CHBaseActivity.class.getDeclaredField("webView");
        f.setAccessible(true);
        return (WebView) f.get(screen);
    }

    /** The script that a page's screen ran last. */
    private static String shown(Activity screen) throws Exception {
        // String.valueOf turns a null (nothing run yet) into "null", so callers' contains and
        // equals checks do not throw.
        return String.valueOf(shadowOf(page(screen)).getLastEvaluatedJavascript());
    }

    private static String lastUrl(Activity screen) throws Exception {
        // A null last URL also becomes "null", for the same reason.
        return String.valueOf(shadowOf(page(screen)).getLastLoadedUrl());
    }

    /** The screen's page has loaded (the host's web view tells its client). */
    private static void loaded(Activity screen) throws Exception {
        WebView page = page(screen);
        // Calls the client's onPageFinished directly with the last loaded URL, since no page is
        // loaded here, then runs the work it posted.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that this one started, opened from its intent. */
    private static Activity next(Activity from) throws Exception {
        // The started intent is consumed, so successive calls take the screens in the order they
        // were started.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The screen's class comes from the intent's component name, and the intent itself is
        // passed on so the screen sees its extras.
        Activity screen = UserSteps.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static void await(Callable<Boolean> done) throws Exception {
        // 600 rounds of 20 ms give about 12 s. The condition is checked before each sleep and once
        // more in the assertion, so a condition met on the last round still passes.
        for (int i = 0; i < 600 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.call());
    }
}
