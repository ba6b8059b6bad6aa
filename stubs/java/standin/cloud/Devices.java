/* Stand-in for the devices that the app controls through the cloud's MQTT broker (lights, curtains,
 * sockets and the other gateway devices, the fresh-air purifier): a client of the broker that takes
 * the app's commands on "d/<gateway or device>/i" (the app's frame, encrypted as the app's security
 * library does and sent as hex), applies them to the device's state, answers the sender with
 * {"ret":0} under the command's message id and reports the device's new state to the sender as a
 * device does ({"serviceid":2, devid, productid, status}). It talks to no real device. */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.handler.impl.CheckSign;
import com.syvovio.util.Hex;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class Devices implements MqttCallback {
    private static final byte REPLY = 0;
    private static final byte REPORT = 1;

    /** Each device's state (its "status" as it reports it), by device id (and point for switches). */
    private final Map<String, JSONObject> states = new ConcurrentHashMap<>();
    private final byte[] key = new CheckSign().AesDecryptWhite(null, new byte[32], (byte[]) null).getParam();
    private MqttClient client;
    private volatile boolean stopped;

    /** Connects to the broker on its own thread (the broker may still be opening its port). */
    public void start(final int port) throws MqttException {
        client = new MqttClient("tcp://127.0.0.1:" + port, "standin-devices-" + port, new MemoryPersistence());
        client.setCallback(this);
        Thread connect = new Thread(() -> {
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            for (int i = 0; i < 100 && !stopped; i++) {
                try {
                    client.connect(options);
                    client.subscribe("d/+/i");
                    client.subscribe("d/w/+/i");
                    return;
                } catch (MqttException e) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException stop) {
                        return;
                    }
                }
            }
            System.out.println("[cloud stand-in] devices: no broker on port " + port);
        }, "standin-devices");
        connect.setDaemon(true);
        connect.start();
    }

    public void stop() {
        stopped = true;
        try {
            client.disconnect();
            client.close();
        } catch (MqttException e) {
            // already gone with the broker
        }
    }

    /** The state the device last reported (for switches with several ways, "<devid>/<point>"). */
    public JSONObject state(String device) {
        return states.get(device);
    }

    /**
     * What the status query gives for a device: a switch with several ways (SWTH products) lists
     * each way it has reported ({point, devstate, light_val}); any other device gives its state.
     */
    public Object status(String devid, String productid) {
        if (productid != null && productid.contains("_SWTH")) {
            JSONArray ways = new JSONArray();
            for (int point = 1; point <= 4; point++) {
                JSONObject way = states.get(devid + "/" + point);
                if (way != null) {
                    ways.add(way);
                }
            }
            return ways;
        }
        JSONObject last = states.containsKey(devid) ? states.get(devid) : states.get(devid + "/1");
        return last != null ? last : new JSONObject().fluentPut("devstate", 0).fluentPut("light_val", 0).fluentPut("devpower", 0);
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        try {
            ByteBuffer frame = ByteBuffer.wrap(crypt(Hex.decodeHex(new String(message.getPayload(), StandardCharsets.UTF_8).toCharArray())))
                    .order(ByteOrder.LITTLE_ENDIAN);
            frame.get();
            String from = text(frame);
            String to = text(frame);
            long msgid = frame.getLong();
            frame.get();
            frame.position(frame.position() + 4);
            byte[] content = new byte[frame.getInt()];
            frame.get(content);
            JSONObject command = JSONObject.parseObject(new String(content, StandardCharsets.UTF_8));
            System.out.println("[cloud stand-in] device " + to + " <- " + command);
            JSONObject report = apply(command);
            send(from, to, msgid, REPLY, new JSONObject().fluentPut("ret", 0));
            if (report != null) {
                send(from, to, System.currentTimeMillis(), REPORT, report);
            }
        } catch (Exception e) {
            System.out.println("[cloud stand-in] device: unreadable command on " + topic + ": " + e);
        }
    }

    /** Applies a command; the device's report, or null when the command only asks. */
    private JSONObject apply(JSONObject command) {
        if (command.containsKey("attribute")) {
            return purifier(command);
        }
        String devid = command.getString("deviceId");
        String name = command.containsKey("point") ? devid + "/" + command.getIntValue("point") : devid;
        JSONObject status = states.computeIfAbsent(name, k -> new JSONObject().fluentPut("devstate", 0).fluentPut("light_val", 0));
        String method = command.getString("method");
        if ("lightOn".equals(method)) {
            status.put("devstate", 1);
            status.put("light_val", 0xf0);
        } else if ("lightOff".equals(method)) {
            status.put("devstate", 0);
        } else if ("lightLevel".equals(method)) {
            status.put("devstate", 1);
            status.put("light_val", command.getIntValue("level"));
        } else if ("socketOnOff".equals(method)) {
            status.put("devstate", command.getIntValue("order"));
            status.put("devpower", 0);
        } else if ("winOpen".equals(method) || "winClose".equals(method)) {
            status.put("devstate", "winOpen".equals(method) ? 1 : 0);
        } else {
            for (Map.Entry<String, Object> e : command.entrySet()) {
                if (!e.getKey().equals("deviceId") && !e.getKey().equals("productId") && !e.getKey().equals("method")) {
                    status.put(e.getKey(), e.getValue());
                }
            }
        }
        if (command.containsKey("point")) {
            status.put("point", command.getIntValue("point"));
        }
        return new JSONObject().fluentPut("serviceid", 2).fluentPut("devid", devid)
                .fluentPut("productid", command.containsKey("productId") ? command.getString("productId") : "")
                .fluentPut("status", status.clone());
    }

    /**
     * The fresh-air purifier: its attributes (e0100 power, e0103 fan speed, e0104 set temperature in
     * tenths, e0112 mode, ...) as strings; e0180 asks for them. It reports them all as its stream.
     */
    private JSONObject purifier(JSONObject command) {
        String sn = command.getString("sn");
        JSONObject streams = states.computeIfAbsent(sn, k -> new JSONObject().fluentPut("onLine", 1).fluentPut("e0100", "0")
                .fluentPut("e0103", "1").fluentPut("e0104", "250").fluentPut("e0112", "1").fluentPut("e0126", "240")
                .fluentPut("e0122", "50").fluentPut("e012B", "400").fluentPut("e011A", "10").fluentPut("e0149", "0")
                .fluentPut("e0152", "0").fluentPut("e0166", "0").fluentPut("e0167", "0"));
        if (!"e0180".equals(command.getString("attribute"))) {
            streams.put(command.getString("attribute"), command.getString("value"));
        }
        return new JSONObject().fluentPut("serviceid", 10).fluentPut("devid", sn)
                .fluentPut("status", new JSONObject().fluentPut("sn", sn).fluentPut("streams", streams.clone()));
    }

    private void send(String user, String device, long msgid, byte type, JSONObject content) throws MqttException {
        byte[] from = device.getBytes(StandardCharsets.UTF_8);
        byte[] to = user.getBytes(StandardCharsets.UTF_8);
        byte[] body = content.toJSONString().getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(1 + 1 + from.length + 1 + to.length + 8 + 1 + 4 + 4 + body.length)
                .order(ByteOrder.LITTLE_ENDIAN);
        frame.put((byte) 1).put((byte) from.length).put(from).put((byte) to.length).put(to).putLong(msgid).put(type)
                .put(new byte[4]).putInt(body.length).put(body);
        client.publish("a/" + user + "/i", new MqttMessage(Hex.encodeHexStr(crypt(frame.array())).getBytes(StandardCharsets.UTF_8)));
    }

    private byte[] crypt(byte[] data) {
        return new CheckSign().AesEncryptWhite(null, data, key).getParam();
    }

    private static String text(ByteBuffer frame) {
        byte[] b = new byte[frame.get()];
        frame.get(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
