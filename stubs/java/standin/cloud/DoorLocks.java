/* Stand-in for the door locks behind a gateway that take the app's "htlLock..." commands through the
 * devices' stand-in (Devices), devices that can't be had here. Each lock keeps its users by the user
 * number (the last two hex digits of the app's four-digit user id; the first two say the kind): the admin, 01,
 * with password 123456 set at the lock, and the temporary ones the app adds, with their minutes and
 * uses. It reports as such a lock does: devstate 0x11 opened, 0x2f wrong password, 0x21 user added,
 * 0x28 user number taken, 0x22 user deleted, 0x2c no such user, 0x12 closed (an asked state); each
 * opening is also recorded at the cloud (the home API's lock reports) for the user who opened it. */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DoorLocks {
    private final Map<String, Map<String, JSONObject>> locks = new ConcurrentHashMap<>();

    /** Applies the command of the user to the lock; its report. Openings go to the records. */
    JSONObject apply(String devid, JSONObject command, String sender, JSONArray records) {
        Map<String, JSONObject> users = locks.computeIfAbsent(devid, d -> {
            Map<String, JSONObject> admin = new ConcurrentHashMap<>();
            admin.put("01", new JSONObject().fluentPut("code", "123456").fluentPut("uses", 0));
            return admin;
        });
        String userId = String.valueOf(command.getString("userId"));
        String number = userId.length() > 2 ? userId.substring(userId.length() - 2) : userId;
        int state = 0x12;
        String user = "";
        switch (command.getString("method")) {
            case "htlLockOpt":
                state = 0x2f;
                for (Map.Entry<String, JSONObject> u : users.entrySet()) {
                    JSONObject kept = u.getValue();
                    boolean inTime = !kept.containsKey("until") || kept.getLongValue("until") > System.currentTimeMillis();
                    if (kept.getString("code").equals(command.getString("codeNumber")) && inTime) {
                        state = 0x11;
                        user = u.getKey();
                        records.add(new JSONObject().fluentPut("devid", devid).fluentPut("userid", sender)
                                .fluentPut("content", "opened by user " + user)
                                .fluentPut("uptime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
                        if (kept.getIntValue("uses") == 1) {
                            users.remove(user);
                        } else if (kept.getIntValue("uses") > 1) {
                            kept.put("uses", kept.getIntValue("uses") - 1);
                        }
                    }
                }
                break;
            case "htlLockAdd":
                state = users.containsKey(number) ? 0x28 : 0x21;
                users.putIfAbsent(number, new JSONObject().fluentPut("code", command.getString("codeNumber"))
                        .fluentPut("uses", command.getIntValue("count"))
                        .fluentPut("until", System.currentTimeMillis() + command.getIntValue("time") * 60000L));
                user = number;
                break;
            case "htlLockDel":
                state = users.remove(number) != null ? 0x22 : 0x2c;
                user = number;
                break;
            default:
                break;
        }
        return new JSONObject().fluentPut("serviceid", 2).fluentPut("devid", devid).fluentPut("productid", command.getString("productId"))
                .fluentPut("status", new JSONObject().fluentPut("devalarm", 0).fluentPut("devstate", state)
                        .fluentPut("devmethod", 1).fluentPut("devpower", 100).fluentPut("devuser", user));
    }

    /** The users that the lock keeps (by user number). */
    public Map<String, JSONObject> users(String devid) {
        return locks.get(devid);
    }
}
