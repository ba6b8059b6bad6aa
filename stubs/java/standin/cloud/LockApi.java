/* Stand-in for the door-lock cloud of the fzlock screens (HttpConfigs FZLOCK_*: oauth/v2/token and
 * business/common/...): a lock account gets its token (the first password given for a user name
 * is the one it keeps), then binds gateways and locks, lists them, and keeps their records.
 * Replies are {code, message, data} with code 0 for success, -11 for a device already bound. */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.cloud.CloudStandIn.Request;

/**
 * Answers each path from in-memory maps under one lock, since answer is synchronized. The token
 * path checks the password. Every other path first looks up the user from access_token, but
 * record/add is handled before that check, so it succeeds without a valid token. Bind scans every
 * user's devices for the deviceid. Unbind also drops devices whose masterdeviceid matches.
 * Record/list pages newest first: 45 records with pageSize 20 and pageIndex 2 give indexes 24 down
 * to 5.
 */
public class LockApi {

    private final Map<String, String> passwords = new ConcurrentHashMap<>();
    private final Map<String, String> userByToken = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> devices = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> recordsByDevice = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1);

    public synchronized JSONObject answer(String path, Request r) {
        if (path.equals("oauth/v2/token")) {
            String user = r.get("username");
            String password = passwords.computeIfAbsent(user, u -> r.get("password"));
            if (user.isEmpty() || !password.equals(r.get("password"))) {
                return reply(-1, "invalid username or password", null);
            }
            String token = UUID.randomUUID().toString();
            userByToken.put(token, user);
            return reply(0, "success", new JSONObject().fluentPut("access_token", token)
                    .fluentPut("token_type", "bearer").fluentPut("expires_in", 7200));
        }
        String user = userByToken.get(r.get("access_token"));
        String deviceId = r.get("deviceid");
        switch (path) {
            case "business/common/record/add":
                records(deviceId).add(new JSONObject().fluentPut("deviceid", deviceId).fluentPut("kind", r.get("kind"))
                        .fluentPut("type", r.get("type")).fluentPut("context", r.get("context"))
                        .fluentPut("createTime", System.currentTimeMillis()));
                return reply(0, "success", null);
            default:
                break;
        }
        if (user == null) {
            return reply(-2, "invalid access_token", null);
        }
        JSONArray mine = devices.computeIfAbsent(user, u -> new JSONArray());
        switch (path) {
            case "business/common/device/bind":
                for (JSONArray list : devices.values()) {
                    for (Object d : list) {
                        if (deviceId.equals(((JSONObject) d).getString("deviceid"))) {
                            return reply(-11, "device already binded.", null);
                        }
                    }
                }
                mine.add(new JSONObject().fluentPut("id", ids.getAndIncrement()).fluentPut("deviceid", deviceId)
                        .fluentPut("masterdeviceid", r.get("masterdeviceid")).fluentPut("devicetype", r.params.getIntValue("devicetype"))
                        .fluentPut("devicename", r.get("devicename")).fluentPut("devicestatus", 1));
                return reply(0, "success", null);
            case "business/common/device/unbind":
                mine.removeIf(d -> deviceId.equals(((JSONObject) d).getString("deviceid"))
                        || deviceId.equals(((JSONObject) d).getString("masterdeviceid")));
                return reply(0, "success", null);
            case "business/common/device/getDeviceList":
                return reply(0, "success", mine);
            case "business/common/record/list":
                JSONArray all = records(deviceId);
                int size = r.params.getIntValue("pageSize") <= 0 ? 20 : r.params.getIntValue("pageSize");
                int index = Math.max(1, r.params.getIntValue("pageIndex"));
                JSONArray page = new JSONArray();
                for (int i = all.size() - 1 - (index - 1) * size; i >= 0 && page.size() < size; i--) {
                    page.add(all.get(i));
                }
                return reply(0, "success", new JSONObject().fluentPut("pageContent", page)
                        .fluentPut("pageIndex", index).fluentPut("pageSize", size).fluentPut("total", all.size()));
            case "business/common/record/deleteByDeviceid":
                records(deviceId).clear();
                return reply(0, "success", null);
            default:
                return reply(-404, "no such path: " + path, null);
        }
    }

    private JSONArray records(String deviceId) {
        return recordsByDevice.computeIfAbsent(deviceId, d -> new JSONArray());
    }

    private static JSONObject reply(int code, String message, Object data) {
        return new JSONObject().fluentPut("code", code).fluentPut("message", message).fluentPut("data", data);
    }
}
