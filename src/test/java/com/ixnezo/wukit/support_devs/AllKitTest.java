/*
 * Runs the device kit under Robolectric, each test initializing the AllKit singleton on the test
 * Application. Most tests go through the kit's calls: adding a gateway by user name and password,
 * binding a slave to it and sending that slave a command. One test feeds the event dispatcher
 * directly. Whenever a result arrives as an event, the main looper is idled so queued events reach
 * the kit and the handlers before the asserts. The tests check return codes, the state the kit
 * reports and the event, handle and errno triples the handlers record.
 */
package com.ixnezo.wukit.support_devs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixnezo.wukit.clibinterface.ClibHtlSetPinParam;
import com.ixnezo.wukit.kits.KitClibService;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.ixnezo.wukit.kits.clibevent.BaseClibEventThread;
import com.ixnezo.wukit.kits.clibevent.ClibEventDispachter;
import com.ixnezo.wukit.kits.clibevent.ClibEventFilter;
import com.ixnezo.wukit.kits.clibevent.ClibEventPump;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The device kit: a lock bound through the kit to a gateway it added answers a command, and the events come back. */
@RunWith(RobolectricTestRunner.class)
public class AllKitTest {

    @Test
    public void lockAddedThroughKitAnswersCommandWithEvents() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // the library's install id, which KitClibService reads at start
        FileOutputStream uuid = new FileOutputStream(new File(context.getFilesDir(), "ihome_p_uuid.txt"));
        uuid.write("test-install".getBytes("utf-8"));
        uuid.close();
        AllKit kit = AllKit.getInstance();
        kit.init(context);
        // Builds, creates and starts KitClibService with flags 0 and start id 1, as Android would.
        Robolectric.buildService(KitClibService.class).create().startCommand(0, 1);
        final List<String> events = new ArrayList<>();
        WukitEventHandler handler = new WukitEventHandler() {
            @Override
            public void callback(int event, int handle, int errno) {
                // Each event is recorded as "event/handle/errno", the form the final asserts look
                // for.
                events.add(event + "/" + handle + "/" + errno);
            }
        };
        // The ranges 0-99 and 600-699 cover the two events the test expects, 4 and 613.
        kit.registerEvent(0, 99, 0, handler);
        kit.registerEvent(600, 699, 0, handler);

        assertEquals(0, kit.addDev("31001", "123456"));
        int gateway = -1;
        // The gateway is the non-slave handle whose serial is 31001, the number given as user
        // name; if none matches, gateway stays -1 and the bind below fails the test.
        for (int h : kit.getAllDevHandles()) {
            if (!kit.isSlave(h) && kit.getSn(h) == 31001L) {
                gateway = h;
            }
        }
        assertEquals(0, kit.rfgwBindSlave(gateway, 42002L));
        // the kit learns of the new slave from the library's event
        shadowOf(Looper.getMainLooper()).idle();
        int lock = -1;
        // The last slave handle listed wins; with none, lock stays -1 and the next assert fails.
        for (int h : kit.getAllSlaves(gateway)) {
            lock = h;
        }
        assertTrue(kit.isSlave(lock) && kit.isOnline(lock));
        assertEquals(gateway, kit.rfGetMasterHandle(lock));
        assertEquals(42002L, kit.getSn(lock));

        // Only pwd is read back later; time 30 and cnt 2 just complete the command.
        ClibHtlSetPinParam pin = new ClibHtlSetPinParam();
        pin.pwd = "4711";
        pin.time = 30;
        pin.cnt = 2;
        assertEquals(0, kit.rshtlSetPin(lock, pin));
        shadowOf(Looper.getMainLooper()).idle();

        // After the queued events ran, the lock's info reports the PIN just set as its last PIN.
        assertEquals("4711", kit.rfHtlGetInfo(lock).rfSlaveDevInfo.last_pin.pwd);
        // Both the gateway's event 4 and the lock's event 613 must have come with errno 0; the
        // recorded list is printed on failure.
        assertTrue(events.toString(), events.contains("4/" + gateway + "/0"));
        assertTrue(events.toString(), events.contains("613/" + lock + "/0"));
        // Unregistered so the singleton does not carry this handler into later tests.
        kit.unRegisterEvent(handler);
    }

    /** An event that a relay rule hands to two processors, each passing it to the pump, reaches the app once. */
    @Test
    public void eventRelayedByTwoProcessorsReachesAppOnce() {
        AllKit kit = AllKit.getInstance();
        kit.init(RuntimeEnvironment.getApplication());
        final List<Integer> heard = new ArrayList<>();
        WukitEventHandler handler = (event, handle, errno) -> heard.add(event);
        kit.registerEvent(0, 99, 0, handler);
        ClibEventDispachter dispatcher = ClibEventDispachter.getInstance();
        for (String name : new String[] {"relay1", "relay2"}) {
            // Both rules are added with identical arguments, each with its own
            // BaseClibEventThread, so the one event dispatched below matches each rule.
            dispatcher.addFiltRule(ClibEventFilter.ACT_RELAY, 77, 4, 4, new BaseClibEventThread(name) {
                @Override
                public void procEvent(int event, int objHandle, int errno, long eventId) {
                    // Each processor pumps the event on with its event id, so the pump receives it
                    // twice.
                    ClibEventPump.getInstance().pumpMsg(event, objHandle, errno, eventId);
                }
            });
        }
        dispatcher.dispatchEvent(4, 77, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Rules and handler are removed before the assert, so a failing assert still leaves the
        // singletons clean for other tests.
        dispatcher.clearFiltRule();
        kit.unRegisterEvent(handler);
        // Exactly one 4 recorded: the app heard the event once although it was pumped twice.
        assertEquals(Arrays.asList(4), heard);
    }

    @Test
    public void firstStartOnPhoneWithoutDeviceIdStoresInstallId() {
        Context context = RuntimeEnvironment.getApplication();
        // no stored install id yet, and the phone reports no device id
        AllKit.getInstance().init(context);
        // With no stored id, starting the service must itself write ihome_p_uuid.txt.
        Robolectric.buildService(KitClibService.class).create().startCommand(0, 1);
        assertTrue(new File(context.getFilesDir(), "ihome_p_uuid.txt").exists());
    }

    @Test
    public void callsRefuseUnknownAndWrongTypeHandles() {
        AllKit kit = AllKit.getInstance();
        kit.init(RuntimeEnvironment.getApplication());
        // User name "31002" differs from the first test's 31001, so the search below finds this
        // gateway even if the singleton still holds the other one.
        assertEquals(0, kit.addDev("31002", "123456"));
        int gateway = -1;
        for (int h : kit.getAllDevHandles()) {
            if (kit.getSn(h) == 31002L) {
                gateway = h;
            }
        }
        assertEquals(-5, kit.rshtlQueryPin(gateway));        // a gateway is no RF slave
        assertEquals(-2, kit.epSetPower(gateway, true));     // nor a plug
        // 99999 serves as a handle the kit never issued.
        assertEquals(-5, kit.rfgwBindSlave(99999, 1L));      // no such gateway
        assertEquals(-3, kit.addDev("not-a-number", "x"));   // the library refuses the user name
        assertEquals(null, kit.rfHtlGetInfo(99999));
    }
}
