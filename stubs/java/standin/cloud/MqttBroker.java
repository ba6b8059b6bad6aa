/* The MQTT broker for the app's push and device clients on this machine: the served Moquette
 * broker (io.moquette:moquette-broker), started in-process on 127.0.0.1 without persistence,
 * websocket or telemetry, accepting any client. start(0) takes a free port and returns it. */
package standin.cloud;

import io.moquette.broker.Server;

import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.Properties;

public class MqttBroker {

    private final Server server = new Server();

    public int start(int port) throws IOException {
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("websocket_port", "disabled");
        config.setProperty("allow_anonymous", "true");
        config.setProperty("persistence_enabled", "false");
        config.setProperty("telemetry_enabled", "false");
        server.startServer(config);
        // The broker records its port from a listener on its own thread, just after binding; reading
        // it while that thread writes can throw ConcurrentModificationException: read again then.
        int bound = 0;
        for (int i = 0; i < 500 && bound <= 0; i++) {
            try {
                bound = server.getPort();
            } catch (ConcurrentModificationException e) {
                bound = 0;
            }
            if (bound <= 0) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        return bound;
    }

    public void stop() {
        server.stopServer();
    }
}
