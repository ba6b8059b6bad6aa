/*
 * Checks how a bridge task's outcome is delivered. request() runs an HttpRequestTask through
 * BaseController.runBridgeTask, then drains the main looper until the listener has heard
 * something. The listener keeps only tasks stamped 42. The test registers it on the app-wide
 * EventDispatcher before both requests and unregisters it at the end.
 */
package com.syvovio.ipp.bridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A controller's request runs in the background and its screen hears the outcome on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTaskTest {

    private final List<String> heard = new ArrayList<String>();

    private final BridgeListener screen = new BridgeListener() {
        @Override
        public void onTaskDone(int what, BridgeTask task) {
            // the dispatcher is the app's: tasks that other tests' screens started may still end here
            if (task.getTimestamp() == 42L) {
                heard.add(what + " " + task.getEvent() + " " + task.getData() + " " + task.getTimestamp());
            }
        }
    };

    private void request(final boolean fails) {
        // An anonymous BaseController subclass reaches runBridgeTask; the event number 7021 and
        // timestamp 42 are what the listener echoes back.
        new BaseController() {
            void run() {
                runBridgeTask(new HttpRequestTask(7021) {
                    @Override
                    public void request() throws Exception {
                        if (fails) {
                            // The failure case throws from request() instead of sending a message.
                            throw new StatusCodeException(500, "down");
                        }
                        setData("list");
                        sendSuccessMessage();
                    }
                }, "getAllDevice", 42L);
            }
        }.run();
        // At most 100 rounds of drain plus a 10 ms sleep, about 1 s, stopping once the listener
        // has recorded an outcome.
        for (int i = 0; i < 100 && heard.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void successAndFailureReachTheRegisteredScreen() {
        EventDispatcher dispatcher = BridgeHandler.getInstance().getEventDispatcher();
        dispatcher.registerListener(screen);
        request(false);
        // Success arrives as what 1000 with the data set in request(); the event reported is the
        // number 7021 given to the task, not the name getAllDevice.
        assertEquals("[1000 7021 list 42]", heard.toString());
        heard.clear();
        request(true);
        // A thrown StatusCodeException arrives as 1002 with no data.
        assertEquals("[1002 7021 null 42]", heard.toString());
        dispatcher.unregisterListener(screen);
    }
}
