/* Stand-in for the camera cloud's detector hub API (api/lapp/detector/..., api/lapp/device/defence/set):
 * keeps the detectors paired with each hub, their switch in each mode (safeMode 0 at home, 1 out,
 * 2 asleep, the order of the hub screens' pages), their names and removal, and the hub's alarm and
 * defence mode. Pairing is done at the hub itself, not through the app: pair() stands for it.
 * Replies {code, msg, data}; "200" is success. */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import standin.cloud.CloudStandIn.Request;

public class HubApi {
    private static final String[] MODES = {"atHomeEnable", "outerEnable", "sleepEnable"};
    private final Map<String, JSONArray> detectors = new ConcurrentHashMap<>();
    private final Map<String, String> defence = new ConcurrentHashMap<>();
    private final Set<String> alarms = ConcurrentHashMap.newKeySet();

    /** A detector paired at the hub, on in every mode. */
    public synchronized void pair(String hub, String detectorSerial, String type, String typeName, String location) {
        detectors.computeIfAbsent(hub, h -> new JSONArray()).add(new JSONObject().fluentPut("detectorSerial", detectorSerial)
                .fluentPut("detectorType", type).fluentPut("detectorTypeName", typeName).fluentPut("location", location)
                .fluentPut("atHomeEnable", 1).fluentPut("outerEnable", 1).fluentPut("sleepEnable", 1));
    }

    /** A detector of the hub sets its alarm off (at the hub, as pair()); it sounds until cancelled. */
    public void alarm(String hub) {
        alarms.add(hub);
    }

    public boolean alarming(String hub) {
        return alarms.contains(hub);
    }

    public synchronized JSONObject answer(String path, Request r) {
        if (r.get("accessToken").isEmpty()) {
            return reply("10002", "accessToken invalid", null);
        }
        String hub = r.get("deviceSerial");
        JSONArray list = detectors.computeIfAbsent(hub, h -> new JSONArray());
        JSONObject detector = null;
        for (Object d : list) {
            if (((JSONObject) d).getString("detectorSerial").equals(r.get("detectorSerial"))) {
                detector = (JSONObject) d;
            }
        }
        switch (path) {
            case "detector/list":
                return reply("200", "ok", list);
            case "device/defence/set":
                defence.put(hub, r.get("isDefence"));
                return reply("200", "ok", null);
            case "detector/cancelAlarm":
                alarms.remove(hub);
                return reply("200", "ok", null);
            default:
                break;
        }
        if (detector == null) {
            return reply("2004", "detector not found", null);
        }
        switch (path) {
            case "detector/status/set":
                int mode = r.params.getIntValue("safeMode");
                if (mode < 0 || mode >= MODES.length) {
                    return reply("10001", "safeMode invalid", null);
                }
                detector.put(MODES[mode], r.params.getIntValue("enable"));
                return reply("200", "ok", null);
            case "detector/name/change":
                detector.put("location", r.get("newName"));
                return reply("200", "ok", null);
            case "detector/delete":
                list.remove(detector);
                return reply("200", "ok", null);
            default:
                return reply("10001", "unknown " + path, null);
        }
    }

    private static JSONObject reply(String code, String msg, Object data) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg).fluentPut("data", data);
    }
}
