/* Stand-in for the door-lock hosts (the gateways of the locks with a host), a device that can't be
 * had here: a client of the cloud's broker that hears the app's requests on
 * "/shophome/client/req/server/<client id>" for the hosts plugged in (plugIn) and answers on
 * "/shophome/client/server/resp/<client id>" as a host does: {"data":{code, message, method, result}}.
 * Each host keeps its locks (Z-Wave nodes). StartInclude: a lock powered on by the host (lockWaits) joins;
 * StartExclude: the last lock leaves; List: the locks (nifs and channels); Control: opens a lock;
 * UpdateNif: names one. A host bound to a user stands in the user's device list as its locks (listed),
 * as a host registers them at the device cloud. It talks to no real device. */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class LockHosts implements MqttCallback {
    /** Per host: its locks, {nodeid, name, opened}. */
    private final Map<String, List<JSONObject>> hosts = new ConcurrentHashMap<>();
    private final AtomicInteger nodes = new AtomicInteger(20);
    /** The hosts by which a new lock is powered on, waiting to be included. */
    private final java.util.Set<String> waiting = ConcurrentHashMap.newKeySet();
    private MqttClient client;
    private volatile boolean stopped;

    /** A host is plugged in, with the locks (node ids) already paired with it: it answers from now on. */
    public void plugIn(String host, int... pairedLocks) {
        List<JSONObject> locks = hosts.computeIfAbsent(host, h -> new CopyOnWriteArrayList<>());
        for (int node : pairedLocks) {
            locks.add(lock(node));
        }
    }

    /** A new lock is powered on by the host: its next StartInclude takes it in. */
    public void lockWaits(String host) {
        waiting.add(host);
    }

    private static JSONObject lock(int node) {
        return new JSONObject().fluentPut("nodeid", node).fluentPut("name", "").fluentPut("opened", 0);
    }

    /** The product id under which the hosts and their locks stand at the device cloud. */
    static final String MODEL = "SMH01_DBELL1-kZMVHGVHaV";

    /** The host's locks as it registers them at the device cloud, for its owner's device list. */
    JSONArray listed(String host, String group) {
        JSONArray list = new JSONArray();
        for (JSONObject lock : hosts.getOrDefault(host, new CopyOnWriteArrayList<>())) {
            int node = lock.getIntValue("nodeid");
            list.add(new JSONObject().fluentPut("devid", host + "-" + node).fluentPut("sn", host).fluentPut("linker", host)
                    .fluentPut("productid", MODEL).fluentPut("productname", MODEL).fluentPut("nickname", lock.getString("name"))
                    .fluentPut("nodeId", String.valueOf(node)).fluentPut("address", address(node))
                    .fluentPut("groupname", group).fluentPut("online", 1));
        }
        return list;
    }

    private static String address(int node) {
        return "zwave://0/0/node/" + node + "/";
    }

    /** The locks that the host holds. */
    public List<JSONObject> locks(String host) {
        return hosts.get(host);
    }

    /** Connects to the broker on its own thread (the broker may still be opening its port). */
    public void start(int port) throws MqttException {
        client = new MqttClient("tcp://127.0.0.1:" + port, "standin-lockhosts-" + port, new MemoryPersistence());
        client.setCallback(this);
        Thread connect = new Thread(() -> {
            for (int i = 0; i < 100 && !stopped; i++) {
                try {
                    client.connect();
                    client.subscribe("/shophome/client/req/server/+");
                    return;
                } catch (MqttException e) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException stop) {
                        return;
                    }
                }
            }
        }, "standin-lockhosts");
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

    @Override
    public void messageArrived(String topic, MqttMessage message) throws MqttException {
        JSONObject request = JSONObject.parseObject(new String(message.getPayload(), StandardCharsets.UTF_8));
        List<JSONObject> locks = hosts.get(request.getString("gatewayid"));
        if (locks == null) {
            return;
        }
        String command = request.getJSONObject("data").getString("command");
        JSONObject param = request.getJSONObject("data").getJSONObject("commandparam");
        JSONObject answer = new JSONObject().fluentPut("code", 0).fluentPut("message", "Success").fluentPut("method", command);
        switch (command) {
            case "DeviceManager.StartInclude":
                if (waiting.remove(request.getString("gatewayid"))) {
                    locks.add(lock(nodes.getAndIncrement()));
                }
                answer.put("message", "Command Accept");
                break;
            case "DeviceManager.StartExclude":
                if (!locks.isEmpty()) {
                    locks.remove(locks.size() - 1);
                }
                answer.put("message", "Command Accept");
                break;
            case "DeviceManager.List":
                JSONArray nifs = new JSONArray();
                JSONArray channels = new JSONArray();
                for (JSONObject lock : locks) {
                    int node = lock.getIntValue("nodeid");
                    nifs.add(new JSONObject().fluentPut("nodeid", node).fluentPut("productname", "Locked")
                            .fluentPut("user_tag", new JSONObject().fluentPut("name", lock.getString("name"))));
                    channels.add(new JSONObject().fluentPut("id", request.getString("gatewayid") + "-" + node)
                            .fluentPut("functype", 29).fluentPut("devicetype", "Locked").fluentPut("label", "Locked")
                            .fluentPut("name", lock.getString("name")).fluentPut("address", address(node)));
                }
                answer.put("result", new JSONObject().fluentPut("nifs", nifs).fluentPut("channels", channels));
                break;
            case "DeviceManager.Control":
                JSONObject opened = find(locks, param.getString("address"));
                if (opened == null) {
                    answer.fluentPut("code", -1).put("message", "No Such Device");
                } else {
                    opened.put("opened", opened.getIntValue("opened") + 1);
                }
                break;
            case "DeviceManager.UpdateNif":
                JSONObject named = find(locks, param.getString("nodeid"));
                if (named == null) {
                    answer.fluentPut("code", -1).put("message", "No Such Device");
                } else {
                    named.put("name", param.getJSONObject("user_tag").getString("name"));
                }
                break;
            default:
                answer.fluentPut("code", -1).put("message", "Unknown Command");
        }
        System.out.println("[cloud stand-in] lock host " + request.getString("gatewayid") + ": " + command + " -> " + answer.getString("message"));
        client.publish("/shophome/client/server/resp/" + request.getString("clientid"),
                new MqttMessage(new JSONObject().fluentPut("data", answer).toJSONString().getBytes(StandardCharsets.UTF_8)));
    }

    /** The lock of a node id, or of an address "zwave://0/<node>/...". */
    private static JSONObject find(List<JSONObject> locks, String nodeOrAddress) {
        String node = String.valueOf(nodeOrAddress);
        if (node.startsWith("zwave://")) {
            // "zwave://0/<node>/" or a channel's "zwave://0/0/node/<node>/"
            String[] parts = node.substring("zwave://".length()).split("/");
            node = parts.length > 3 && "node".equals(parts[2]) ? parts[3] : parts.length > 1 ? parts[1] : "";
        }
        for (JSONObject lock : locks) {
            if (lock.getString("nodeid").equals(node)) {
                return lock;
            }
        }
        return null;
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
