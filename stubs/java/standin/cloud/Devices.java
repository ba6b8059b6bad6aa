/* Stand-in for the devices that the app controls through the cloud's MQTT broker (lights, curtains,
 * sockets and the other gateway devices, the fresh-air purifier, door locks: DoorLocks): a client of the broker that takes
 * the app's commands on "d/<gateway or device>/i" (the app's frame, encrypted as the app's security
 * library does and sent as hex), applies them to the device's state, answers the sender with
 * {"ret":0} under the command's message id and reports the device's new state to the sender as a
 * device does ({"serviceid":2, devid, productid, status}). The voice box (speaker_* commands) keeps
 * its settings for the status query, reports what it plays ({"serviceid":8, devid, status}) and
 * keeps the clocks and sound positions it is given in the home API's lists, as the box reports
 * them to the cloud. It talks to no real device. The infrared hub learns a key at once and keeps
 * it in the home cloud's infrared list; the colour light (commands {"cmd", "msg"}) reports its
 * state as service 9. A sensor's reading comes from the test (sense), which
 * stands for what the sensor measures. A device alarm filed with the home cloud is pushed to each
 * user of the device (alarm). A linker set to admit a sub-device (start_zigbee) lets one that is
 * powered on near it join (powerOnNear). */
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
    /** The door locks behind gateways (their users and passwords). */
    public final DoorLocks doorLocks = new DoorLocks();
    private MqttClient client;
    private volatile boolean stopped;
    /** The home API, whose lists the voice box writes its clocks and sound positions to. */
    private final HomeApi home;
    /** What each voice box has been told to play, in order (for previous and next). */
    private final Map<String, JSONArray> played = new ConcurrentHashMap<>();
    /** Until when each linker admits a sub-device (its networking started). */
    private final Map<String, Long> admitting = new ConcurrentHashMap<>();

    Devices(HomeApi home) {
        this.home = home;
    }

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

    /** Connected to the broker and listening. */
    public boolean connected() {
        return client.isConnected();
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
        if (productid != null && productid.contains("_VBOX") && !productid.startsWith("SLIFE_VBOX01-CyFHP2grTr")) { // not the music box
            return box(devid).clone();
        }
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
        if ("SMH01_BULB01-S74qTNt3SM".equals(productid)) {
            return colourLight(devid);
        }
        if ("SMH01_GALM01-df484952a7".equals(productid) && !states.containsKey(devid)) {
            return new JSONObject().fluentPut("gas", "0").fluentPut("state", "1");
        }
        if ("CHW01_SENSOR-kP2NEemtOx".equals(productid) && !states.containsKey(devid)) {
            return new JSONObject().fluentPut("data_pm25", 0).fluentPut("data_methanal", 0).fluentPut("data_temperature", 0)
                    .fluentPut("data_humidity", 0);
        }
        JSONObject last = states.containsKey(devid) ? states.get(devid) : states.get(devid + "/1");
        return last != null ? last : new JSONObject().fluentPut("devstate", 0).fluentPut("light_val", 0).fluentPut("devpower", 0)
                .fluentPut("devalarm", 0).fluentPut("devmethod", 0).fluentPut("devuser", 0);
    }

    /**
     * A sensor measures: the reading is kept and reported to the user; a gas sensor's alarm (state
     * "32") is also filed with the home cloud, as the sensor's gateway does.
     */
    public void sense(String user, String devid, String productid, JSONObject status) throws MqttException {
        states.put(devid, status);
        if ("32".equals(status.getString("state"))) {
            home.answer(new CloudStandIn.Request("POST", "/ippinte/api/alarm/newreport",
                    "devid=" + devid + "&devtype=" + productid + "&content=gas+" + status.getString("gas") + "%25LEL", ""));
        }
        send(user, devid, System.currentTimeMillis(), REPORT, new JSONObject().fluentPut("serviceid", 2).fluentPut("devid", devid)
                .fluentPut("productid", productid).fluentPut("status", status));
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
            if (String.valueOf(command.getString("method")).matches("(start|stop)_zigbee")) {
                command.put("deviceId", to); // a linker's networking names no device: the linker itself
                // it admits a sub-device from start (for the ten minutes the app shows it) until stop
                admitting.put(to, command.getString("method").startsWith("start") ? System.currentTimeMillis() + 600_000L : 0L);
            }
            JSONObject report;
            if (String.valueOf(command.getString("method")).startsWith("htlLock")) {
                synchronized (home) { // a door lock also records its openings in the user's lock reports
                    report = doorLocks.apply(command.getString("deviceId"), command, from, home.table("", "message"));
                }
            } else {
                report = apply(command, from);
            }
            send(from, to, msgid, REPLY, new JSONObject().fluentPut("ret", 0));
            if (report != null) {
                send(from, to, System.currentTimeMillis(), REPORT, report);
            }
        } catch (Exception e) {
            System.out.println("[cloud stand-in] device: unreadable command on " + topic + ": " + e);
        }
    }

    /**
     * A sub-device (music box, air box, panel, ...) is powered on in pairing mode near a linker: it
     * joins only while the linker admits one, and the linker reports it to the cloud among its
     * owner's devices, behind the linker and not yet bound. Whether it joined.
     */
    public boolean powerOnNear(String linker, String devid, String productid) {
        String owner = home.ownerOf(linker);
        if (owner == null || admitting.getOrDefault(linker, 0L) < System.currentTimeMillis()) {
            return false;
        }
        synchronized (home) {
            home.putDevice(owner, new JSONObject().fluentPut("devid", devid).fluentPut("sn", devid).fluentPut("productid", productid)
                    .fluentPut("productname", productid).fluentPut("linker", linker).fluentPut("isBind", 0));
        }
        return true;
    }

    /** A scene's operation that the cloud runs: the device takes it as the app's command. */
    void run(JSONObject operation) {
        String method = operation.getString("method");
        JSONObject command = new JSONObject().fluentPut("deviceId", operation.getString("devid"))
                .fluentPut("productId", operation.getString("productid"))
                .fluentPut("method", method.matches("socketO(n|ff)") ? "socketOnOff" : method)
                .fluentPut("point", operation.getIntValue("point"));
        if (method.matches("socketO(n|ff)")) {
            command.put("order", method.equals("socketOn") ? 1 : 0);
        }
        apply(command, "");
    }

    /** Applies a command; the device's report, or null when the command only asks. */
    private JSONObject apply(JSONObject command, String user) {
        if (command.containsKey("attribute")) {
            return purifier(command);
        }
        if (command.containsKey("cmd")) {
            JSONObject msg = command.getJSONObject("msg");
            String devid = msg.getString("dev_id");
            JSONObject state = colourLight(devid).getJSONObject("msg");
            int cmd = command.getIntValue("cmd");
            if (cmd == 5) {
                state.put("onoff", msg.getIntValue("onOff"));
            } else if (cmd == 14) {
                state.put("streamer_status", msg.getIntValue("enable"));
            } else if (cmd != 7) {
                for (String colour : new String[] {"bri", "red", "green", "blue", "tmp"}) {
                    if (msg.containsKey(colour)) {
                        state.getJSONObject("color").put(colour, msg.getIntValue(colour));
                    }
                }
                state.putAll(msg.fluentRemove("bri").fluentRemove("red").fluentRemove("green").fluentRemove("blue").fluentRemove("tmp"));
            }
            return new JSONObject().fluentPut("serviceid", 9).fluentPut("devid", devid).fluentPut("status", colourLight(devid).clone());
        }
        String devid = command.getString("deviceId");
        if (String.valueOf(command.getString("method")).matches("speaker_.*|stopvoicealarm")) {
            return voiceBox(devid, command.getString("method"), command.getJSONObject("value"));
        }
        if ("IRStudy".equals(command.getString("method"))) {
            JSONObject key = new JSONObject().fluentPut("devid", devid).fluentPut("type", command.getIntValue("deviceIndex"))
                    .fluentPut("index", command.getIntValue("cmdIndex"));
            synchronized (home) {
                home.table("", "infrared").add(key);
            }
            return new JSONObject().fluentPut("serviceid", 3).fluentPut("devid", devid).fluentPut("status", new JSONObject()
                    .fluentPut("msg", "infraredMsg").fluentPut("status", key.clone().fluentPut("status", 0).fluentPut("infraed", 0)));
        }
        if ("linkerupdate".equals(command.getString("method"))) {
            synchronized (home) { // the linker takes its new firmware: the cloud lists it as updating
                for (Object d : home.table(home.ownerOf(devid), "devices")) {
                    if (devid.equals(((JSONObject) d).getString("devid"))) {
                        ((JSONObject) d).put("update", 1);
                    }
                }
            }
            return null;
        }
        String name = command.containsKey("point") ? devid + "/" + command.getIntValue("point") : devid;
        JSONObject status = states.computeIfAbsent(name, k -> new JSONObject().fluentPut("devstate", 0).fluentPut("light_val", 0)
                .fluentPut("devalarm", 0).fluentPut("devmethod", 0).fluentPut("devuser", 0));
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
        } else if ("doorLock".equals(method)) {
            // the lock opens and its gateway files the opening in the user's lock records
            status.fluentPut("devstate", 1).fluentPut("devmethod", command.getIntValue("order")).fluentPut("devpower", 100);
            synchronized (home) {
                home.table("", "message").add(new JSONObject().fluentPut("devid", devid).fluentPut("userid", user)
                        .fluentPut("content", "opened by the app").fluentPut("uptime", new java.util.Date().toString()));
            }
        } else if (method != null && method.startsWith("music")) {
            // the music box: play or pause, mute, volume; previous, next and refer change nothing it keeps
            if ("musicPlay".equals(method) || "musicPause".equals(method)) {
                status.put("music_play", "musicPlay".equals(method) ? 1 : 0);
            } else if ("musicMute".equals(method) || "musicCancelMute".equals(method)) {
                status.put("music_volume_mute", "musicMute".equals(method) ? 1 : 0);
            } else if ("musicVolCtrl".equals(method)) {
                status.put("music_volume", command.getIntValue("level"));
            }
            status.put("music_power", 1);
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

    /** The colour light's state: {"cmd", "msg": {onoff, color {bri, red, green, blue, tmp}, mode, word, ...}}. */
    private JSONObject colourLight(String devid) {
        return states.computeIfAbsent(devid, k -> new JSONObject().fluentPut("cmd", 102).fluentPut("msg", new JSONObject()
                .fluentPut("dev_id", devid).fluentPut("onoff", 0).fluentPut("mode", "DefaultMode").fluentPut("word", 1)
                .fluentPut("seven_rate", 0).fluentPut("streamer_status", 0).fluentPut("color", new JSONObject().fluentPut("bri", 100)
                        .fluentPut("red", 255).fluentPut("green", 255).fluentPut("blue", 255).fluentPut("tmp", 50))));
    }

    /**
     * The fresh-air purifier: its attributes (e0100 power, e0103 fan speed, e0104 set temperature in
     * tenths, e0112 mode, ...) as strings; e0180 asks for them. It reports them all as its stream.
     */
    JSONObject purifier(JSONObject command) {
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

    /**
     * A voice box is spoken to: it answers (with songs to play, when asked for music) and files
     * the dialogue in the cloud's records, as the box does.
     */
    public void hear(String devid, String request, String answer, JSONArray songs) {
        long now = System.currentTimeMillis();
        played.put(devid, (JSONArray) songs.clone()); // the songs it answered with are its play list
        home.table("", "sound/voiceRecord").add(new JSONObject().fluentPut("devid", devid)
                .fluentPut("day", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(now))).fluentPut("time", now)
                .fluentPut("records", new JSONObject().fluentPut("request", request)
                        .fluentPut("answer", new JSONObject().fluentPut("ouput", answer).fluentPut("list", songs))));
    }

    /** A voice box's settings as its status query gives them. */
    private JSONObject box(String devid) {
        return states.computeIfAbsent(devid + "/box", k -> new JSONObject().fluentPut("devstate", 1).fluentPut("tts", "zhilingf")
                .fluentPut("aweak", "").fluentPut("lightcolor", 0xffffff).fluentPut("lightlevel", 50).fluentPut("lighton", 0)
                .fluentPut("playmode", 1).fluentPut("soundfield", "").fluentPut("bluetooth", 0).fluentPut("slavenum", 0));
    }

    /**
     * A voice box's command: settings change its status, clocks and sound positions go to the
     * cloud's lists, playing changes what it reports (status 0 paused, 1 playing); null when it
     * has nothing to report.
     */
    private JSONObject voiceBox(String devid, String method, JSONObject value) {
        JSONObject box = box(devid);
        JSONObject playing = states.computeIfAbsent(devid + "/play", k -> new JSONObject().fluentPut("status", 2)
                .fluentPut("volume", 50).fluentPut("bass", 0).fluentPut("totaltime", 0).fluentPut("currenttime", 0));
        JSONArray list = played.computeIfAbsent(devid, k -> new JSONArray());
        JSONArray clocks = home.table("", "sound/clock");
        switch (method) {
            case "speaker_set_tts":
            case "speaker_set_aweak":
            case "speaker_set_engine":
                box.putAll(value);
                return null;
            case "speaker_set_light_color":
                box.put("lightcolor", value.getIntValue("red") << 16 | value.getIntValue("green") << 8 | value.getIntValue("blue"));
                return null;
            case "speaker_mode":
                box.put("playmode", value.getIntValue("mode"));
                return null;
            case "speaker_set_sound_field":
                box.put("soundfield", value.getString("position"));
                return null;
            case "speaker_cancel_sound_field":
                box.put("soundfield", "");
                return null;
            case "speaker_init_sound_field":
                // it hears the user and has placed them: localisation done (devstate 0)
                return new JSONObject().fluentPut("serviceid", 7).fluentPut("devid", devid)
                        .fluentPut("status", new JSONObject().fluentPut("devstate", 0));
            case "speaker_create_sound_field":
                String id = "p" + System.nanoTime();
                home.table("", "sound/position").add(new JSONObject().fluentPut("devid", devid).fluentPut("dev", devid)
                        .fluentPut("position", value.getString("position")).fluentPut("positionId", id).fluentPut("id", id));
                return null;
            case "speaker_delete_sound_field":
                home.table("", "sound/position").removeIf(p -> value.getString("id").equals(((JSONObject) p).getString("positionId")));
                return null;
            case "speaker_create_clock":
                String clockId = "c" + System.nanoTime();
                clocks.add(clock(new JSONObject().fluentPut("devid", devid).fluentPut("clockId", clockId).fluentPut("id", clockId), value));
                return null;
            case "speaker_modify_clock":
            case "speaker_delete_clock":
                String which = value.getString(value.containsKey("clockId") ? "clockId" : "id");
                for (Object c : clocks) {
                    if (which.equals(((JSONObject) c).getString("clockId")) && method.endsWith("modify_clock")) {
                        clock((JSONObject) c, value);
                    }
                }
                if (method.endsWith("delete_clock")) {
                    clocks.removeIf(c -> which.equals(((JSONObject) c).getString("clockId")));
                }
                return null;
            case "speaker_play":
                playing.putAll(value);
                playing.put("status", 1);
                list.removeIf(t -> value.getString("url").equals(((JSONObject) t).getString("url")));
                list.add(value);
                break;
            case "speaker_resume":
            case "speaker_pause":
                playing.put("status", method.equals("speaker_resume") ? 1 : 0);
                break;
            case "speaker_prev":
            case "speaker_next":
                int at = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (list.getJSONObject(i).getString("url").equals(playing.getString("url"))) {
                        at = i;
                    }
                }
                if (!list.isEmpty()) {
                    playing.putAll(list.getJSONObject((at + (method.equals("speaker_next") ? 1 : list.size() - 1)) % list.size()));
                    playing.put("status", 1);
                }
                break;
            case "speaker_volume":
            case "speaker_bass":
                playing.putAll(value);
                break;
            default:
                return null;
        }
        return new JSONObject().fluentPut("serviceid", 8).fluentPut("devid", devid).fluentPut("status", playing.clone());
    }

    /** A clock or reminder as the cloud lists it, from the values of the box's command. */
    private static JSONObject clock(JSONObject record, JSONObject value) {
        for (String key : new String[] {"name", "type", "bells", "power", "time"}) {
            if (value.containsKey(key)) {
                record.put(key, value.getString(key));
            }
        }
        if (value.containsKey("repeat")) {
            record.put("repetition", value.getString("repeat"));
        }
        if (value.containsKey("date")) {
            record.put("alertDate", value.getString("date"));
        }
        return record;
    }

    /**
     * The device cloud tells a user of a device's alarm ("devicealarm"), as the app's "ippcloud"
     * peer; nothing while the devices are off the broker.
     */
    public void alarm(String user, JSONObject alarm) {
        if (client == null || !client.isConnected()) {
            return;
        }
        try {
            send(user, "ippcloud", System.currentTimeMillis(), REPORT, new JSONObject().fluentPut("serviceid", 3).fluentPut("devid",
                    alarm.get("devid")).fluentPut("status", new JSONObject().fluentPut("msg", "devicealarm").fluentPut("code", "10004").fluentPut("alarm", alarm)));
        } catch (MqttException e) {
            CloudStandIn.log("alarm push to " + user + " failed: " + e);
        }
    }

    /** The business cloud tells the user something (a door bell's call, ...), as the app's "ippbizcloud" peer. */
    public void fromBusinessCloud(String user, JSONObject content) throws MqttException {
        send(user, "ippbizcloud", System.currentTimeMillis(), REPORT, content);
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
