/*
 * Checks that a second EMQ.start connects once a PushService binder is registered with the shadow
 * application, after a first start that no service answered. It polls EMQ.isConnected() until it
 * is true, using a broker on localhost at the port in the CloudSetting.MQTT_PORT property. The
 * second test runs a PushService through create, bind, unbind and destroy, and passes if nothing
 * throws.
 */
package io.evnetra.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.syvovio.ipp.http.CloudSetting;

import io.evnetra.sdk.service.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.cloud.CloudStandIn;

/** The push client binds its service as the app starts it, and reaches the broker through it. */
@RunWith(RobolectricTestRunner.class)
public class EMQTest {

    @Test
    public void startAfterABindWithoutTheServiceBindsAgainAndConnects() throws Exception {
        CloudStandIn cloud = CloudStandIn.startForApp();
        try {
            Application app = RuntimeEnvironment.getApplication();
            String broker = "tcp://127.0.0.1:" + System.getProperty(CloudSetting.MQTT_PORT);
            EMQ.start(app, broker, "emq-test", null); // no service answers this bind
            // Runs what the first start posted to the main looper, so its bind has gone unanswered
            // before any service exists.
            shadowOf(Looper.getMainLooper()).idle();
            PushService push = Robolectric.buildService(PushService.class).create().get();
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                    push.onBind(new Intent(app, PushService.class)));
            EMQ.start(app, broker, "emq-test", null);
            // At most 100 rounds of 50 ms, about five seconds, idling the main looper each round
            // so work posted there can run.
            for (int i = 0; i < 100 && !EMQ.isConnected(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(EMQ.isConnected());
            EMQ.close();
        } finally {
            cloud.stop();
            // Both port properties are cleared so they do not reach later tests.
            System.clearProperty(CloudSetting.PORT);
            System.clearProperty(CloudSetting.MQTT_PORT);
        }
    }

    @Test
    public void aServiceThatWasOnlyBoundIsDestroyed() {
        Robolectric.buildService(PushService.class).create().bind().unbind().destroy();
    }
}
