/* Stand-in for the device-user cloud (com.syvovio.ipp.chuser.devusr, NetConst.DEV_URL = the home
 * API's head + "ippuser/"): user ids for accounts, the broker token, devices bound to a user and
 * shared to others. Requests are {"system":{...},"request":{"user":{"token"|"userkey"},...}};
 * replies {"code":"1000"|DeviceErr code, "useridlist", "userinfolist", "token", "devlist",
 * "data", "errorlist"}. The devices and shares are the home API's own, so its group/get lists
 * them too. The user token is the account server's. */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import standin.cloud.CloudStandIn.Request;

public class DeviceUserApi {

    private final Accounts accounts;
    private final HomeApi home;
    /** userkey (phone or account name) -> user id. */
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    /** Devices registered by their maker's tools: devid -> what was registered. */
    private final Map<String, JSONObject> registered = new ConcurrentHashMap<>();

    public DeviceUserApi(Accounts accounts, HomeApi home) {
        this.accounts = accounts;
        this.home = home;
    }

    /** Called with the path after "ippuser/", under the home API's lock. */
    JSONObject answer(String path, Request r) {
        JSONObject request = r.params.getJSONObject("request") != null ? r.params.getJSONObject("request") : new JSONObject();
        JSONObject user = request.getJSONObject("user") != null ? request.getJSONObject("user") : new JSONObject();
        switch (path) {
            case "user/registerimaccount":
                userId(user.getString("userkey"), true);
                return code("1000");
            case "token/gettoken":
            case "token/gettokennew":
                return accounts.accountOf(request.getString("kid")) == null ? code("1003")
                        : code("1000").fluentPut("token", UUID.randomUUID().toString());
            case "device/register":
                for (Object d : list(request, "devlist")) {
                    registered.put(((JSONObject) d).getString("devid"), (JSONObject) d);
                }
                return code("1000");
            case "device/getuserlist":
                return code("1000").fluentPut("userinfolist", holders(request.getString("devid")));
            case "device/deletedevmaster":
                for (String owner : home.owners()) {
                    home.table(owner, "devices").removeIf(d -> request.getString("devid").equals(((JSONObject) d).getString("linker")));
                }
                return code("1000");
            default:
                break;
        }
        String account = accounts.accountOf(user.getString("token"));
        if (account == null) {
            return code("1003");
        }
        String me = userId(account, true);
        JSONArray errors = new JSONArray();
        JSONObject reply = code("1000");
        switch (path) {
            case "user/getuseridnew":
            case "user/getuserid":
                JSONArray ids = new JSONArray();
                for (Object o : list(request, "userlist")) {
                    String key = ((JSONObject) o).getString("userkey");
                    String id = userId(key, accounts.profile(key) != null);
                    if (id == null) {
                        errors.add(new JSONObject().fluentPut("userkey", key).fluentPut("code", "1002"));
                    } else {
                        ids.add(new JSONObject().fluentPut("userkey", key).fluentPut("userid", id));
                    }
                }
                reply.put("useridlist", ids);
                break;
            case "user/getuserinfo":
                JSONArray infos = new JSONArray();
                for (Object o : list(request, "userlist")) {
                    String id = ((JSONObject) o).getString("userid");
                    String key = keyOf(id);
                    if (key == null) {
                        errors.add(new JSONObject().fluentPut("userid", id).fluentPut("code", "1002"));
                    } else {
                        infos.add(new JSONObject().fluentPut("userid", id).fluentPut("userkey", key));
                    }
                }
                reply.put("userinfolist", infos);
                break;
            case "user/europe/user/unbind":
                userIds.remove(account);
                break;
            case "user/binddevice":
            case "user/bindlinker":
                for (Object o : list(request, "devlist")) {
                    JSONObject d = (JSONObject) o;
                    String devid = d.getString("devid");
                    String owner = home.ownerOf(devid);
                    if (owner != null && !owner.equals(me)) {
                        errors.add(new JSONObject().fluentPut("devid", devid).fluentPut("code", "1005"));
                        continue;
                    }
                    JSONObject known = registered.getOrDefault(devid, new JSONObject());
                    home.putDevice(me, new JSONObject().fluentPut("devid", devid)
                            .fluentPut("productid", d.getString("productid")).fluentPut("productname", d.getString("productid"))
                            .fluentPut("devtype", d.getString("devtype")).fluentPut("swver", known.getString("swver"))
                            .fluentPut("mac", known.getString("mac")).fluentPut("isBind", 1));
                }
                break;
            case "user/unbinddevice":
            case "user/unbindlinker":
                for (Object o : list(request, "devlist")) {
                    String devid = ((JSONObject) o).getString("devid");
                    home.table(me, "devices").removeIf(d -> devid.equals(((JSONObject) d).getString("devid")));
                    home.table(me, "shares").removeIf(s -> devid.equals(((JSONObject) s).getString("devid")));
                }
                break;
            case "user/dellinkerslave":
                for (Object slave : list(request, "slave")) { // the app sends its slaves' ids as a list
                    home.table(me, "devices").removeIf(d -> slave.equals(((JSONObject) d).getString("devid")));
                }
                break;
            case "user/getalldevice":
                reply.put("devlist", home.devices(me));
                break;
            case "user/getnewbindlist":
                reply.put("devlist", home.table(me, "devices"));
                break;
            case "user/getnewothersharelist":
            case "user/getshareinlist":
                JSONArray in = new JSONArray();
                for (Object d : home.devices(me)) {
                    if (((JSONObject) d).containsKey("sharefrom")) {
                        in.add(d);
                    }
                }
                reply.put("devlist", in);
                break;
            case "user/getnewsharetolist":
                JSONArray out = new JSONArray();
                for (Object s : home.table(me, "shares")) {
                    for (Object d : home.table(me, "devices")) {
                        if (((JSONObject) d).getString("devid").equals(((JSONObject) s).getString("devid"))) {
                            out.add(((JSONObject) d).clone().fluentPut("shareto", ((JSONObject) s).getString("shareto")));
                        }
                    }
                }
                reply.put("devlist", out);
                break;
            case "user/getdevstatusbyuser":
            case "user/getdevicestatus":
                JSONObject asked = request.getJSONObject("device");
                if (asked != null && asked.getString("devid") != null) {
                    reply.fluentPut("devid", asked.getString("devid")).fluentPut("productid", asked.getString("productid"))
                            .put("status", home.devices.status(asked.getString("devid"), asked.getString("productid")));
                    break;
                }
                JSONArray status = new JSONArray();
                for (Object o : home.devices(me)) {
                    JSONObject d = (JSONObject) o;
                    status.add(new JSONObject().fluentPut("devid", d.getString("devid")).fluentPut("productid", d.getString("productid"))
                            .fluentPut("status", String.valueOf(d.getIntValue("online"))).fluentPut("master", d.getString("linker")));
                }
                reply.put("data", status);
                break;
            case "user/modifydevice":
            case "user/newmodifydevice":
                for (Object o : list(request, "devlist")) {
                    JSONObject change = (JSONObject) o;
                    for (Object d : home.table(me, "devices")) {
                        if (((JSONObject) d).getString("devid").equals(change.getString("devid"))) {
                            ((JSONObject) d).put("nickname", change.getString("nickname"));
                        }
                    }
                }
                break;
            case "user/sharedevice":
            case "user/sharelinker":
            case "user/notsharedevice":
            case "user/notsharelinker":
                boolean add = !path.contains("notshare");
                for (Object t : list(request, "sharetolist")) {
                    String to = ((JSONObject) t).getString("userid");
                    if (add && (to.equals(me) || keyOf(to) == null)) {
                        errors.add(new JSONObject().fluentPut("userid", to).fluentPut("code", to.equals(me) ? "1012" : "1011"));
                        continue;
                    }
                    for (Object o : list(request, "devlist")) {
                        String devid = ((JSONObject) o).getString("devid");
                        home.table(me, "shares").removeIf(s -> to.equals(((JSONObject) s).getString("shareto"))
                                && devid.equals(((JSONObject) s).getString("devid")));
                        if (add) {
                            home.table(me, "shares").add(new JSONObject().fluentPut("shareto", to).fluentPut("devid", devid)
                                    .fluentPut("phone", keyOf(to)).fluentPut("nickname", ""));
                        }
                    }
                }
                break;
            default:
                return code("1008").fluentPut("msg", "no such path: ippuser/" + path);
        }
        if (!errors.isEmpty()) {
            reply.fluentPut("code", "1001").fluentPut("errorlist", errors);
        }
        return reply;
    }

    /** The user id of a userkey; a new one when create is set, else null for a stranger. */
    private String userId(String userkey, boolean create) {
        if (userkey == null) {
            return null;
        }
        String id = create ? userIds.computeIfAbsent(userkey, k -> String.valueOf(100000 + userIds.size() + 1)) : userIds.get(userkey);
        if (id != null) {
            home.learnPhone(userkey, id);
        }
        return id;
    }

    private String keyOf(String userId) {
        for (Map.Entry<String, String> e : userIds.entrySet()) {
            if (e.getValue().equals(userId)) {
                return e.getKey();
            }
        }
        return null;
    }

    private JSONArray holders(String devid) {
        JSONArray out = new JSONArray();
        String owner = home.ownerOf(devid);
        if (owner != null) {
            out.add(new JSONObject().fluentPut("userid", owner).fluentPut("userkey", keyOf(owner)).fluentPut("isBind", 1));
            for (Object s : home.table(owner, "shares")) {
                if (devid.equals(((JSONObject) s).getString("devid"))) {
                    String to = ((JSONObject) s).getString("shareto");
                    out.add(new JSONObject().fluentPut("userid", to).fluentPut("userkey", keyOf(to)).fluentPut("isBind", 0));
                }
            }
        }
        return out;
    }

    private static JSONArray list(JSONObject request, String key) {
        return request.getJSONArray(key) != null ? request.getJSONArray(key) : new JSONArray();
    }

    private static JSONObject code(String code) {
        return new JSONObject().fluentPut("code", code);
    }
}
