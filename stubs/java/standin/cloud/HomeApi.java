/* Stand-in for the home API (com.syvovio.ipp.http.HttpConfigs: ippinte/api/..., the property
 * services of TY_CS_YWY under ippinte/api/v2/..., white goods, fzlock, cameras and the other
 * services on the same paths): devices bound and shared, groups, scenes, messages and alarms,
 * property records and every other list the app saves and reads back, kept per user while it
 * runs. Replies carry {"code":"1000","msg":...} (the app's HttpConfigs.RESPONSE_SUCCESS) and the
 * list under the names that the app's result beans read (devlist, msglist, alarmlist,
 * sharetolist, result.dataList, ...); a failure carries another code. */
package standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.cloud.CloudStandIn.Reply;
import standin.cloud.CloudStandIn.Request;

public class HomeApi {

    private static final String UNGROUPED = "未分组";
    /** The name under which a result bean of the app reads the list of a family. */
    private static final Map<String, String> LIST_NAMES = new HashMap<>();

    static {
        LIST_NAMES.put("message", "lockedMsglist");
        LIST_NAMES.put("infrared", "infraredlist");
        LIST_NAMES.put("multiset", "namelist");
    }
    /** The property office's number that the property services pages dial. */
    private static final String PROPERTY_PHONE = System.getProperty("standin.property.phone", "10086");

    private final Accounts accounts;
    private final LockApi lock = new LockApi();
    private final DeviceUserApi deviceUsers;
    /** The devices on the MQTT broker; the status query answers with what they last reported. */
    final Devices devices = new Devices(this);
    /** The door-lock hosts: a host bound to a user is listed as the locks it holds. */
    final LockHosts lockHosts = new LockHosts();
    private final IrApi ir = new IrApi();
    /** Per user id: family name (the path without its last part) -> the records saved there. */
    private final Map<String, Map<String, JSONArray>> records = new ConcurrentHashMap<>();
    /** Per user id: the settings set through set*switch and the like. */
    private final Map<String, JSONObject> settings = new ConcurrentHashMap<>();
    private final Map<String, String> userByToken = new ConcurrentHashMap<>();
    private final Map<String, String> userByPhone = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1);

    /** The camera cloud, which knows what its devices are (set by CloudStandIn). */
    CameraApi cameras;

    public HomeApi(Accounts accounts) {
        this.accounts = accounts;
        this.deviceUsers = new DeviceUserApi(accounts, this);
    }

    public synchronized Reply answer(Request r) {
        return new Reply(200, route(r));
    }

    private JSONObject route(Request r) {
        String path = r.path.replaceAll("/+", "/").replaceFirst("^/", "").replaceFirst("^ippinte/api/", "");
        if (path.startsWith("app/irapi.") || path.startsWith("app/api.")) {
            return ir.answer(path.substring(path.indexOf('.') + 1), r);
        }
        if (path.endsWith("/versionInfo")) {
            // the app's version published last (publishApp), number 0 until one is
            return new JSONObject().fluentPut("name", appName).fluentPut("number", String.valueOf(appNumber)).fluentPut("upgradeType", "NORMAL")
                    .fluentPut("downloadUrl", "http://" + r.host + "/" + APP_PACKAGE);
        }
        if (path.endsWith("fileapi/getFileURL") || path.startsWith("update/versions/")) {
            return firmware(r);
        }
        if (path.equals("ippinte/qiniu/info/downloadPushApp")) {
            // the same published version as versionInfo, as "<name>_<number>"
            return ok().fluentPut("result", new JSONObject().fluentPut("appVersion", appName + "_" + appNumber).fluentPut("appUrl", "http://" + r.host + "/" + APP_PACKAGE)
                    .fluentPut("isCompelUpdate", "0"));
        }
        if (path.equals("access") || path.startsWith("v6/media/") || path.startsWith("search/")) {
            return radio(path, "http://" + r.host + "/radio/thumb.png");
        }
        if (path.startsWith("ippuser/")) {
            return deviceUsers.answer(path.substring("ippuser/".length()), r);
        }
        if (path.startsWith("oauth/") || path.startsWith("business/common/")) {
            return lock.answer(path, r);
        }
        if (path.startsWith("cdc-whitegoods/") || path.startsWith("saserver/")) {
            return whiteGoods(path, r);
        }
        String user = user(r);
        switch (path) {
            case "life/authorize":
                return ok().fluentPut("response", new JSONObject().fluentPut("userid", user)
                        .fluentPut("usertoken", UUID.randomUUID().toString()));
            case "life/epAddAgtAdd":
                table(user, "hubs").removeIf(h -> same(h, "agt", r.get("sn")));
                table(user, "hubs").add(new JSONObject().fluentPut("agt", r.get("sn")).fluentPut("me", r.get("sn"))
                        .fluentPut("name", r.get("name")).fluentPut("stat", true));
                putDevice(user, new JSONObject().fluentPut("devid", r.get("sn")).fluentPut("productid", "Type_Superbowl")
                        .fluentPut("productname", r.get("name")).fluentPut("agtLife", r.get("sn")).fluentPut("me", r.get("sn"))
                        .fluentPut("data", new JSONObject().fluentPut("RGB", new JSONObject().fluentPut("type", "0"))));
                return ok().fluentPut("response", new JSONObject().fluentPut("code", 0).fluentPut("agt", r.get("sn")));
            case "life/epAddAgtDelete":
                table(user, "hubs").removeIf(h -> same(h, "agt", r.get("agt", "sn")));
                table(user, "devices").removeIf(d -> same(d, "devid", r.get("agt", "sn")));
                return ok().fluentPut("response", new JSONObject().fluentPut("code", 0));
            case "life/epGetAll":
                JSONArray hubs = table(user, "hubs");
                return hubs.isEmpty() ? result("1001", "no hub") : ok().fluentPut("response", hubs.get(0));
            case "user/loginreportnew":
                userByPhone.put(r.get("account", "phone"), user);
                return ok().fluentPut("info", new JSONObject().fluentPut("token", "ez-" + r.get("token")));
            case "device/bindDevReport":
                return bindReport(user, r.params.getJSONObject("bindDevice"));
            case "thirdwhite/save":
                for (Object dev : r.params.containsKey("devs") ? list(r.params.get("devs")) : list(r.params)) {
                    putDevice(user, new JSONObject((Map<String, Object>) dev));
                }
                return ok();
            case "thirdwhite/del":
            case "device/deleteStation":
                table(user, "devices").removeIf(d -> same(d, "devid", r.get("devid")));
                return ok();
            case "group/get":
                return ok().fluentPut("devlist", devices(user));
            case "group/create":
            case "group/modify":
                renameGroup(user, r.get("group"), UNGROUPED);
                for (Object info : list(r.params.get("devlist"))) {
                    placeDevice(user, (JSONObject) info, r.get("newgroup", "group"));
                }
                return ok();
            case "group/delgroup":
                renameGroup(user, r.get("group"), UNGROUPED);
                return ok();
            case "group/savedev":
                placeDevice(user, r.params.getJSONObject("devinfo"), r.get("group"));
                return ok();
            case "newshare/newsharedev":
                return share(user, r);
            case "newshare/newshareto":
                return ok().fluentPut("sharetolist", shareTargets(user));
            case "newshare/newsharedevlist":
                return ok().fluentPut("devlist", sharedTo(user, r.get("suid"), true))
                        .fluentPut("phone", phoneOf(r.get("suid"))).fluentPut("nickname", nicknameOf(user, r.get("suid")));
            case "newshare/newcansharedev":
                return ok().fluentPut("devlist", sharedTo(user, r.get("suid"), false));
            case "newshare/newdeldevshare":
                return unshare(r);
            case "newshare/newremove":
                String target = userByPhone.getOrDefault(r.get("phone"), r.get("phone"));
                table(user, "shares").removeIf(s -> same(s, "shareto", target));
                return ok().fluentPut("sharetolist", shareTargets(user));
            case "share/modifyname":
                for (Object s : table(user, "shares")) {
                    if (same(s, "phone", r.get("phone"))) {
                        ((JSONObject) s).put("nickname", r.get("nickname"));
                    }
                }
                return ok();
            case "scenepanel/create":
                JSONObject panel = new JSONObject(r.params);
                table(panel.getString("deviceId"), "scenepanels").removeIf(p -> same(p, "point", panel.getString("point")));
                table(panel.getString("deviceId"), "scenepanels").add(panel);
                return ok();
            case "scenepanel/get":
                return ok().fluentPut("scenelist", table(r.get("devid"), "scenepanels"));
            case "scenepanel/delete":
                table(r.get("devid"), "scenepanels").clear();
                return ok();
            case "alarm/newreport":
                return alarm(r);
            case "alarm/getlist":
                return ok().fluentPut("alarmlist", page(table(r.get("devid"), "alarms"), "id",
                        r.params.getIntValue("currentid"), r.params.getIntValue("refreshdirect"), r.params.getIntValue("pagesize")));
            case "alarm/new":
                return ok().fluentPut("alarmlist", newestAlarms(r.get("devids")));
            case "alarm/empty":
                table(r.get("devid"), "alarms").clear();
                return ok();
            case "message/getnewlist":
                return ok().fluentPut("msglist", page(table(user, "messages"), "msgid",
                        r.params.getIntValue("msgid"), r.params.getIntValue("refreshdirect"), r.params.getIntValue("pagesize")));
            case "message/getUnRead":
                return ok().fluentPut("msglist", unread(user, r.get("msgType")));
            case "message/new":
                List<Object> unread = unread(user, "");
                return ok().fluentPut("info", new JSONArray().fluentAdd(new JSONObject().fluentPut("count", unread.size())
                        .fluentPut("isalarm", unread(user, "alarm").isEmpty() ? 0 : 1)));
            case "message/delete":
            case "message/readed":
                for (Object id : idList(r, "msglist", "msgid")) {
                    for (Object m : new ArrayList<>(table(user, "messages"))) {
                        if (same(m, "msgid", String.valueOf(id))) {
                            if (path.endsWith("delete")) {
                                table(user, "messages").remove(m);
                            } else {
                                ((JSONObject) m).put("readed", 1);
                            }
                        }
                    }
                }
                return ok();
            case "alarm/linkerinfo":
                JSONArray info = new JSONArray();
                for (Object id : list(r.params.get("devids"))) {
                    for (Object d : devices(user)) {
                        if (same(d, "devid", String.valueOf(id))) {
                            JSONObject linker = (JSONObject) d;
                            info.add(new JSONObject().fluentPut("devid", linker.getString("devid"))
                                    .fluentPut("swver", linker.getString("swver") != null ? linker.getString("swver") : "1.0.0")
                                    .fluentPut("hwver", "1.1").fluentPut("model", linker.getString("productid")));
                        }
                    }
                }
                return ok().fluentPut("linkerInfo", info);
            case "user/linkerlist":
                return ok().fluentPut("linkerlist", linkers(user));
            case "message/delall":
                table(user, "messages").clear();
                return ok();
            case "scenario/create":
            case "scenario/modify":
                JSONObject scene = r.params.getJSONObject("scene");
                if (scene.getString("id") == null) {
                    scene.put("id", String.valueOf(ids.getAndIncrement()));
                }
                table(user, "scenes").removeIf(x -> same(x, "id", scene.getString("id")));
                table(user, "scenes").add(scene);
                return ok().fluentPut("sceneInfo", scene).fluentPut("sceneid", scene.getString("id"))
                        .fluentPut("sightList", table(user, "scenes"));
            case "scenario/delete":
                String sceneId = r.params.getJSONObject("scene").getString("id");
                table(user, "scenes").removeIf(x -> same(x, "id", sceneId));
                return ok();
            case "scenario/getnew":
                // MySceneBean reads the list as JSON text, SightCreateRes as a list.
                return ok().fluentPut("sightList", table(user, "scenes")).fluentPut("scenelist", table(user, "scenes").toJSONString());
            case "scenario/execute":
                table(user, "executions").add(new JSONObject().fluentPut("sceneid", r.get("sceneid")).fluentPut("time", now()));
                for (Object o : table(user, "scenes")) {
                    if (same(o, "id", r.get("sceneid")) && ((JSONObject) o).getJSONArray("operationList") != null) {
                        for (Object op : ((JSONObject) o).getJSONArray("operationList")) {
                            devices.run((JSONObject) op);
                        }
                    }
                }
                return ok();
            case "scenario/getexelist":
                return ok().fluentPut("exelist", table(user, "executions")).fluentPut("executablelist", executable(user));
            case "scenario/order":
                for (Object o : list(r.params.get("orderlist"))) {
                    JSONObject order = (JSONObject) o;
                    for (Object s : table(user, "scenes")) {
                        if (same(s, "id", order.getString("sceneid")) || same(s, "id", order.getString("id"))) {
                            ((JSONObject) s).put("order", order.get("order"));
                        }
                    }
                }
                return ok();
            case "v2/ownerinfo/find":
                JSONObject owner = accounts.profile(r.get("phone"));
                return ok().fluentPut("result", new JSONObject().fluentPut("status", owner == null ? 0 : 2)
                        .fluentPut("phone", r.get("phone")));
            case "v2/mess/find":
                return propertyPage(user, r);
            case "v2/mess/update":
                for (Object m : allRecords("v2/mess")) {
                    if (same(m, "id", r.get("id"))) {
                        ((JSONObject) m).put("status", r.params.getIntValue("status"));
                    }
                }
                return ok();
            case "v2/mess/delete":
                for (Object id : list(r.params.get("ids"))) {
                    for (Map<String, JSONArray> tables : records.values()) {
                        tables.getOrDefault("v2/mess", new JSONArray()).removeIf(m -> same(m, "id", String.valueOf(id)));
                    }
                }
                return ok();
            case "v2/safetydefence/add":
                JSONObject call = new JSONObject(r.params).fluentPut("id", ids.getAndIncrement()).fluentPut("createTime", now());
                table(r.get("userid"), "v2/safetydefence").add(call);
                propertyMessage(r.get("userid"), "1", "notice", r.get("alarmDevice"), r.get("content"), r.get("alarmDevice"));
                return ok();
            case "v2/telephonepage/find":
                return ok().fluentPut("result", new JSONArray().fluentAdd(new JSONObject().fluentPut("phone", PROPERTY_PHONE)));
            case "v2/monitorcamera/find":
                JSONArray cameras = new JSONArray();
                for (Object o : devices(user)) {
                    JSONObject d = (JSONObject) o;
                    if (String.valueOf(d.getString("productid")).contains("CAMERA")) {
                        cameras.add(new JSONObject().fluentPut("name", d.getString("nickname") != null ? d.getString("nickname") : d.getString("devid"))
                                .fluentPut("status", d.getIntValue("online")).fluentPut("code", "").fluentPut("cameraNo", "1")
                                .fluentPut("devId", d.getString("devid")));
                    }
                }
                return ok().fluentPut("result", new JSONObject().fluentPut("dataList", cameras).fluentPut("totalSize", cameras.size()));
            case "door/lock/setName":
                // a door lock's named user: the lock's user id is read back as "datas"
                r.params.put("datas", r.get("user"));
                return generic(user, path, r);
            default:
                return generic(user, path, r);
        }
    }

    /**
     * Every other path: the last part says what to do with the records of its family (the path
     * before it): save, read back, change, delete, or set and read a switch.
     */
    private JSONObject generic(String user, String path, Request r) {
        int slash = path.lastIndexOf('/');
        String family = slash < 0 ? path : path.substring(0, slash);
        String verb = (slash < 0 ? path : path.substring(slash + 1)).toLowerCase();
        JSONObject values = settings.computeIfAbsent(user, u -> new JSONObject());
        if (verb.contains("switch") || verb.startsWith("setimme") || verb.startsWith("getimme")
                || verb.endsWith("worktime") || verb.endsWith("effecttime")) {
            String key = family + "/" + verb.replaceFirst("^(set|get)", "") + "/" + r.get("devid", "devtype");
            if (verb.startsWith("get")) {
                JSONObject saved = values.getJSONObject(key);
                return ok().fluentPut("onoff", saved == null ? 1 : saved.get("onoff")).fluentPut("data", saved);
            }
            values.put(key, new JSONObject(r.params));
            return ok();
        }
        // One table a family: some calls of a family name the user and others only the device.
        JSONArray table = table("", family);
        JSONObject record = new JSONObject(r.params);
        record.remove("token");
        if (verb.matches("(get|query|find|list|single|squarlist|linkerlist|linkerinfo).*")) {
            JSONArray found = new JSONArray();
            for (Object x : table) {
                // the voice box's clocks and reminders share one list, told apart by type
                if (matches(x, record) && (!family.equals("sound/clock") || same(x, "type", r.get("type")))) {
                    found.add(x);
                }
            }
            // The voice box reads its wake words and dialogue records as result {total, results},
            // its other lists as result.
            boolean paged = family.equals("sound/rouse") || family.equals("sound/voiceRecord");
            return ok().fluentPut("data", found).fluentPut("list", found).fluentPut("devlist", found)
                    .fluentPut(LIST_NAMES.getOrDefault(family, "list"), found)
                    .fluentPut("result", paged ? new JSONObject().fluentPut("total", found.size()).fluentPut("results", found) : found);
        }
        if (verb.matches(".*(del|remove|unbind|empty|clear|reset).*")) {
            table.removeIf(x -> matches(x, record));
            return ok();
        }
        if (verb.matches(".*(modify|update|change|rename|set).*")) {
            for (Object x : table) {
                if (matches(x, record)) {
                    ((JSONObject) x).putAll(record);
                    return ok().fluentPut("data", x);
                }
            }
        }
        String id = String.valueOf(ids.getAndIncrement());
        record.putIfAbsent("id", id);
        if (family.equals("sound/clock")) {
            record.putIfAbsent("clockId", id);
        } else if (family.equals("sound/position")) {
            record.putIfAbsent("positionId", id);
        }
        record.put("time", now());
        table.add(record);
        return ok().fluentPut("data", record);
    }

    /**
     * White goods: a token for the kid (the user's open id) the app gives, then bind, list, name
     * and unbind by serial; the serial comes as {"phone":{"sn":...}}. The user is the token sent,
     * else the kid.
     */
    private JSONObject whiteGoods(String path, Request r) {
        if (path.endsWith("token/gettoken")) {
            String token = "white-" + ids.getAndIncrement();
            userByToken.put(token, r.get("kid"));
            return ok().fluentPut("data", new JSONObject().fluentPut("token", token));
        }
        if (path.endsWith("time/getTime")) {
            return ok().fluentPut("data", System.currentTimeMillis());
        }
        String user = "white:" + userByToken.getOrDefault(r.get("token"), r.get("token", "kid"));
        JSONObject device = r.params.getJSONObject("phone") != null ? r.params.getJSONObject("phone") : new JSONObject(r.params);
        String sn = device.getString("sn");
        JSONArray mine = table(user, "devices");
        switch (path) {
            case "cdc-whitegoods/user/bind":
                for (Object d : mine) {
                    if (same(d, "sn", sn)) {
                        return result("3043", "already bound");
                    }
                }
                mine.add(new JSONObject().fluentPut("sn", sn).fluentPut("devid", sn).fluentPut("nickname", "")
                        .fluentPut("categoryid", "").fluentPut("status", 1));
                return ok();
            case "cdc-whitegoods/user/unbind":
                mine.removeIf(d -> same(d, "sn", sn));
                return ok();
            case "cdc-whitegoods/user/querylist":
                return ok().fluentPut("data", mine).fluentPut("datalist", mine);
            case "cdc-whitegoods/user/getnickname":
            case "cdc-whitegoods/user/modifydevicenickname":
                for (Object d : mine) {
                    if (same(d, "sn", sn)) {
                        if (path.endsWith("modifydevicenickname")) {
                            ((JSONObject) d).put("nickname", device.getString("nickname"));
                        }
                        return ok().fluentPut("data", d);
                    }
                }
                return result("1001", "not bound: " + sn);
            default:
                return generic(user, path, r);
        }
    }

    /** An appliance bound at the white-goods cloud, online or not, named by its serial; the list asks with no token. */
    synchronized void appliance(String serial, String category, boolean online) {
        table("white:", "devices").add(new JSONObject().fluentPut("sn", serial).fluentPut("devid", serial).fluentPut("nickname", serial)
                .fluentPut("categoryid", category).fluentPut("status", online ? 1 : 0));
    }

    /**
     * The radio pages' catalogue service (QTHttpHelper): a token, then an empty catalogue, in the
     * shapes its parsers read (errorno 0; a day's programmes keyed by day number).
     */
    /** The radio catalogue: category id, name and its programmes (ids 0 and 1: the guide's own pages). */
    private static final Object[][] RADIO_CATEGORIES = {
        {0, "推荐", new String[0]}, {1, "直播", new String[0]},
        {521, "音乐", new String[] {"轻音乐时光", "经典老歌"}}, {527, "相声", new String[] {"相声选段"}}};

    private static final int LIVE_STATION = 386;

    /** The i-th programme of a radio category, with its audio file. */
    private static JSONObject programme(int category, int i) {
        int program = category * 100 + i;
        for (Object[] c : RADIO_CATEGORIES) {
            if ((Integer) c[0] == category) {
                return new JSONObject().fluentPut("title", ((String[]) c[2])[i]).fluentPut("duration", 1800)
                        .fluentPut("mediainfo", new JSONObject().fluentPut("id", program).fluentPut("duration", 1800)
                                .fluentPut("bitrates_url", new JSONArray().fluentAdd(new JSONObject().fluentPut("bitrate", 24)
                                        .fluentPut("file_path", "m4a/" + program + "_24k.m4a?"))));
            }
        }
        return null;
    }

    private static JSONObject radio(String path, String cover) {
        if (path.equals("access")) {
            return new JSONObject().fluentPut("access_token", UUID.randomUUID().toString()).fluentPut("expires_in", 7200);
        }
        JSONObject reply = new JSONObject().fluentPut("errorno", 0).fluentPut("errmsg", "");
        if (path.equals("v6/media/mediacenterlist")) {
            JSONObject centers = new JSONObject().fluentPut("mediacenters",
                    new JSONArray().fluentAdd(new JSONObject().fluentPut("domain", "127.0.0.1")));
            return reply.fluentPut("data", new JSONObject().fluentPut("radiostations_hls", centers).fluentPut("storedaudio_m4a", centers));
        }
        Matcher days = Pattern.compile(".*/programs/day/(-?\\d+)/(-?\\d+)/(-?\\d+)$").matcher(path);
        if (days.matches()) {
            JSONObject data = new JSONObject();
            // the live station's programme of each day: yesterday's, today's (on air all day), tomorrow's
            for (int i = 1; i <= 3; i++) {
                data.put(days.group(i), new JSONArray().fluentAdd(new JSONObject().fluentPut("id", 50 + i)
                        .fluentPut("title", i == 2 ? "全天音乐" : "音乐回放").fluentPut("type", "playbill")
                        .fluentPut("start_time", "00:00:00").fluentPut("end_time", "23:59:59")
                        .fluentPut("mediainfo", new JSONObject().fluentPut("id", LIVE_STATION))
                        .fluentPut("detail", new JSONObject().fluentPut("broadcasters", new JSONArray()))));
            }
            return reply.fluentPut("data", data);
        }
        if (path.equals("v6/media/categories")) {
            JSONArray categories = new JSONArray();
            for (Object[] c : RADIO_CATEGORIES) {
                categories.add(new JSONObject().fluentPut("id", c[0]).fluentPut("name", c[1]).fluentPut("section_id", c[0]));
            }
            return reply.fluentPut("data", categories);
        }
        Matcher section = Pattern.compile("v6/media/recommends/guides/section/(\\d+)").matcher(path);
        if (section.matches()) {
            // a section's guide: its banner group, then its list group, each of the category's programmes
            JSONArray groups = new JSONArray();
            for (String group : new String[] {"banner", "list"}) {
                JSONArray recommends = new JSONArray();
                for (Object[] c : RADIO_CATEGORIES) {
                    int id = (Integer) c[0];
                    if (id == Integer.parseInt(section.group(1)) || id > 1 && section.group(1).equals("0")) {
                        for (int i = 0; i < ((String[]) c[2]).length; i++) {
                            String title = ((String[]) c[2])[i];
                            int program = id * 100 + i;
                            recommends.add(new JSONObject().fluentPut("id", program).fluentPut("object_id", program).fluentPut("title", title)
                                    .fluentPut("sub_title", c[1]).fluentPut("thumb", "").fluentPut("detail", programme(id, i)));
                        }
                    }
                }
                groups.add(new JSONObject().fluentPut("name", group).fluentPut("brief_name", group).fluentPut("section_id", section.group(1))
                        .fluentPut("recommends", recommends));
            }
            return reply.fluentPut("data", groups);
        }
        // a category's sub-categories, its one album (channel), the album's programmes and details
        Matcher category = Pattern.compile("v6/media/categories/(\\d+)(/channels/.*)?").matcher(path);
        if (category.matches() && category.group(1).equals("5")) {
            // the live stations (the app's own category 5, "电台"): one station, no sub-categories
            return reply.fluentPut("total", 1).fluentPut("data", category.group(2) == null ? new JSONArray()
                    : new JSONArray().fluentAdd(new JSONObject().fluentPut("id", LIVE_STATION).fluentPut("title", "音乐电台")
                            .fluentPut("description", "音乐电台").fluentPut("type", "channel_live")
                            .fluentPut("thumbs", new JSONObject().fluentPut("small_thumb", cover).fluentPut("medium_thumb", cover).fluentPut("large_thumb", cover))));
        }
        Matcher album = Pattern.compile("v6/media/channelondemands/(\\d+)(/programs/.*)?").matcher(path);
        for (Object[] c : RADIO_CATEGORIES) {
            String id = String.valueOf(c[0]);
            String[] programmes = (String[]) c[2];
            if (category.matches() && category.group(1).equals(id)) {
                return reply.fluentPut("total", 1).fluentPut("data", category.group(2) == null
                        ? new JSONArray().fluentAdd(new JSONObject().fluentPut("id", 1).fluentPut("name", c[1]).fluentPut("values", new JSONArray()))
                        : new JSONArray().fluentAdd(new JSONObject().fluentPut("id", c[0]).fluentPut("title", c[1]).fluentPut("description", c[1])
                                .fluentPut("type", "channel_ondemand").fluentPut("program_count", programmes.length)
                                .fluentPut("thumbs", new JSONObject().fluentPut("small_thumb", cover).fluentPut("medium_thumb", cover).fluentPut("large_thumb", cover))));
            }
            if (album.matches() && album.group(1).equals(id)) {
                JSONArray list = new JSONArray();
                for (int i = 0; i < programmes.length; i++) {
                    list.add(programme((Integer) c[0], i).fluentPut("id", (Integer) c[0] * 100 + i).fluentPut("channel_id", c[0])
                            .fluentPut("type", "program_ondemand").fluentPut("update_time", "2026-12-01 08:00:00"));
                }
                return reply.fluentPut("total", programmes.length).fluentPut("data", album.group(2) != null ? list : new JSONObject()
                        .fluentPut("title", c[1]).fluentPut("description", c[1])
                        .fluentPut("detail", new JSONObject().fluentPut("program_count", programmes.length).fluentPut("podcasters", new JSONArray())));
            }
        }
        Matcher search = Pattern.compile("search/(.+)/type/[^/]+").matcher(path);
        if (search.matches()) {
            // the programmes whose title holds the words (after a category's "name&", if given)
            String words = search.group(1).substring(search.group(1).indexOf('&') + 1);
            JSONArray docs = new JSONArray();
            for (Object[] c : RADIO_CATEGORIES) {
                for (int i = 0; i < ((String[]) c[2]).length; i++) {
                    String title = ((String[]) c[2])[i];
                    if (title.contains(words)) {
                        docs.add(new JSONObject().fluentPut("id", (Integer) c[0] * 100 + i).fluentPut("title", title)
                                .fluentPut("description", c[1]).fluentPut("category_name", c[1]).fluentPut("cover", "")
                                .fluentPut("type", "program_ondemand"));
                    }
                }
            }
            return reply.fluentPut("data", new JSONArray().fluentAdd(new JSONObject().fluentPut("groupValue", "program_ondemand")
                    .fluentPut("doclist", new JSONObject().fluentPut("numFound", docs.size()).fluentPut("start", 0).fluentPut("docs", docs))));
        }
        boolean one = path.matches("v6/media/channelondemands/[^/]+");
        return reply.fluentPut("data", one ? new JSONObject() : new JSONArray());
    }

    /**
     * What each of the user's devices can do in a scene: switches, lights and sockets turn on and
     * off (per way), curtains open and close.
     */
    private JSONArray executable(String user) {
        JSONArray list = new JSONArray();
        for (Object o : devices(user)) {
            JSONObject d = (JSONObject) o;
            String product = String.valueOf(d.getString("productid"));
            String[][] methods = product.contains("BLIND") ? new String[][] {{"winOpen", "打开"}, {"winClose", "关闭"}}
                    : product.contains("SOCK") ? new String[][] {{"socketOn", "打开"}, {"socketOff", "关闭"}}
                    : product.matches(".*(LPLT|SWTH|BULB|LIGHT).*") ? new String[][] {{"lightOn", "打开"}, {"lightOff", "关闭"}}
                    : new String[0][];
            JSONArray operations = new JSONArray();
            for (String[] m : methods) {
                operations.add(new JSONObject().fluentPut("devid", d.getString("devid")).fluentPut("method", m[0])
                        .fluentPut("methodName", m[1]).fluentPut("point", "1").fluentPut("productid", product));
            }
            String name = d.getString("nickname") != null ? d.getString("nickname") : d.getString("devid");
            list.add(new JSONObject().fluentPut("devid", d.getString("devid")).fluentPut("productId", product)
                    .fluentPut("productid", product).fluentPut("nickName", name).fluentPut("name", name)
                    .fluentPut("linkerid", d.getString("linker") != null ? d.getString("linker") : "")
                    .fluentPut("operationList", operations).fluentPut("conditionList", new JSONArray()));
        }
        return list;
    }

    /** Where the app's published package is served (CloudStandIn.publishApp keeps its bytes there). */
    static final String APP_PACKAGE = "pkg/app.apk";
    private volatile String appName = "0";
    private volatile int appNumber;

    /** Publishes a version of the app (name, version code) that versionInfo and downloadPushApp offer. */
    void publishApp(String name, int number) {
        appName = name;
        appNumber = number;
    }

    /** The firmware published per package (the update server's catalogue); none until published. */
    private final Map<String, JSONObject> firmware = new ConcurrentHashMap<>();

    /** Publishes a firmware version of a package (the linker's "IPP_Firmware_Update", the speaker's key). */
    public void publishFirmware(String pkg, String version) {
        firmware.put(pkg, new JSONObject().fluentPut("softVersion", version).fluentPut("hardVersion", "1.1")
                .fluentPut("upgradeType", "NORMAL").fluentPut("packageType", "full").fluentPut("description", "firmware " + version)
                .fluentPut("fileURL", "/firmware/" + pkg + "/" + version + ".bin").fluentPut("checkCode", Integer.toHexString((pkg + version).hashCode())));
    }

    /**
     * The update server: the newest firmware of the package asked (json={pkgName, softVersion} or
     * key), code 0x00000 when it is newer than the version the device runs, else 0x00010.
     */
    private JSONObject firmware(Request r) {
        JSONObject asked = r.params.getJSONObject("json") != null ? r.params.getJSONObject("json") : r.params;
        JSONObject newest = firmware.get(asked.getString(asked.containsKey("pkgName") ? "pkgName" : "key"));
        boolean newer = newest != null && newest.getString("softVersion").compareTo(asked.containsKey("softVersion") ? asked.getString("softVersion") : "") > 0;
        return new JSONObject().fluentPut("code", newer ? "0x00000" : "0x00010").fluentPut("msg", newer ? "newer firmware" : "no newer firmware")
                .fluentPut("data", newer ? newest : null);
    }

    /** The user's gateways (its linkers, and the devices that others name as their linker), each with its slaves. */
    private JSONArray linkers(String user) {
        Map<String, JSONObject> gateways = new LinkedHashMap<>();
        JSONArray all = table(user, "devices");
        for (Object o : all) {
            String linker = ((JSONObject) o).getString("linker");
            if (linker != null && !linker.isEmpty()) {
                gateways.computeIfAbsent(linker, id -> new JSONObject().fluentPut("id", id).fluentPut("slavelist", new JSONArray()))
                        .getJSONArray("slavelist").add(new JSONObject().fluentPut("devid", ((JSONObject) o).getString("devid")));
            }
        }
        for (Object o : all) {
            String devid = ((JSONObject) o).getString("devid");
            if ("SLIFE_GW0001-7406593c56".equals(((JSONObject) o).getString("productid"))) { // a linker with no sub-device yet
                gateways.computeIfAbsent(devid, id -> new JSONObject().fluentPut("id", id).fluentPut("slavelist", new JSONArray()));
            }
            JSONObject gateway = gateways.get(devid);
            if (gateway != null) {
                gateway.put("swver", ((JSONObject) o).getString("swver"));
            }
        }
        return new JSONArray(new ArrayList<Object>(gateways.values()));
    }

    /** Whether a record has the values of every naming field (user, ids, device, word) that the request gives. */
    private static boolean matches(Object record, JSONObject request) {
        for (String key : new String[] {"userid", "id", "clockId", "positionId", "devid", "devId", "serial", "sn",
                "deviceSerial", "sceneid", "msgid", "word"}) {
            if (request.containsKey(key) && !same(record, key, request.getString(key))) {
                return false;
            }
        }
        return true;
    }

    private JSONObject bindReport(String user, JSONObject report) {
        String owner = report.getString("userId") != null ? report.getString("userId") : user;
        String sn = report.getString("sn");
        if ("失败".equals(report.getString("desc"))) { // a failed bind is reported: nothing is bound
            return ok();
        }
        if ("1".equals(String.valueOf(report.get("isBind"))) || Boolean.TRUE.equals(report.get("isBind"))) {
            JSONObject device = new JSONObject().fluentPut("devid", sn).fluentPut("sn", sn)
                    .fluentPut("productid", report.getString("model")).fluentPut("productname", report.getString("model"))
                    .fluentPut("nickname", report.getString("devName"));
            if (report.containsKey("linker")) { // a device behind a gateway names it
                device.put("linker", report.getString("linker"));
            }
            if (String.valueOf(report.getString("model")).startsWith("SMH01_YS")) {
                // a camera of the camera cloud: its serial number, its name there (the serial) and its online status
                device.fluentPut("deviceSerial", sn).fluentPut("deviceName", sn).fluentPut("status", 1);
            }
            putDevice(owner, device);
        } else {
            table(owner, "devices").removeIf(d -> same(d, "devid", sn));
        }
        return ok();
    }

    void putDevice(String user, JSONObject device) {
        table(user, "devices").removeIf(d -> same(d, "devid", device.getString("devid")));
        device.putIfAbsent("groupname", UNGROUPED);
        device.putIfAbsent("online", 1);
        device.remove("token");
        table(user, "devices").add(device);
    }

    /** The user's own devices and those shared to them (with sharefrom set to the owner). */
    JSONArray devices(String user) {
        JSONArray all = new JSONArray();
        for (Object d : table(user, "devices")) {
            if (LockHosts.MODEL.equals(((JSONObject) d).getString("productid"))) {
                all.addAll(lockHosts.listed(((JSONObject) d).getString("sn"), UNGROUPED));
                continue;
            }
            StringBuilder to = new StringBuilder();
            for (Object s : table(user, "shares")) {
                if (same(s, "devid", ((JSONObject) d).getString("devid"))) {
                    to.append(to.length() == 0 ? "" : ",").append(((JSONObject) s).getString("shareto"));
                }
            }
            all.add(listed(d).fluentPut("shareto", to.toString()));
        }
        for (Map.Entry<String, Map<String, JSONArray>> owner : records.entrySet()) {
            for (Object s : owner.getValue().getOrDefault("shares", new JSONArray())) {
                if (same(s, "shareto", user)) {
                    for (Object d : table(owner.getKey(), "devices")) {
                        if (same(d, "devid", ((JSONObject) s).getString("devid"))) {
                            all.add(listed(d).fluentPut("sharefrom", owner.getKey()));
                        }
                    }
                }
            }
        }
        return all;
    }

    /** A copy of the device as listed: one on the camera cloud is the model that it says it is there, whatever the app reported; the fresh-air purifier with its stream. */
    private JSONObject listed(Object d) {
        JSONObject device = ((JSONObject) d).clone();
        if ("SHEA1_AIR001-vMQ016J996".equals(device.getString("productid"))) { // the fresh-air purifier comes with its stream
            device.put("state", devices.purifier(new JSONObject().fluentPut("sn", device.getString("devid")).fluentPut("attribute", "e0180"))
                    .getString("status"));
        }
        String model = cameras == null ? null : cameras.model(device.getString("devid"));
        return model == null ? device : device.fluentPut("productid", model).fluentPut("productname", model);
    }

    private void placeDevice(String user, JSONObject info, String group) {
        for (Object d : table(user, "devices")) {
            // the app's GroupInfo goes out as "devid"; "devId" as a plain map writes it
            if (same(d, "devid", info.getString(info.containsKey("devid") ? "devid" : "devId"))) {
                ((JSONObject) d).fluentPut("groupname", group).fluentPut("order", info.get("order"))
                        .fluentPut("isoften", info.get("isoften"));
            }
        }
    }

    private void renameGroup(String user, String from, String to) {
        for (Object d : table(user, "devices")) {
            if (same(d, "groupname", from)) {
                ((JSONObject) d).put("groupname", to);
            }
        }
    }

    private JSONObject share(String user, Request r) {
        String target = userByPhone.getOrDefault(r.get("phone"), r.get("phone"));
        if (target.equals(user)) {
            return result("1001", "cannot share to yourself");
        }
        for (Object o : list(r.params.get("devlist"))) {
            String devid = ((JSONObject) o).getString("devid");
            table(user, "shares").removeIf(s -> same(s, "shareto", target) && same(s, "devid", devid));
            table(user, "shares").add(new JSONObject().fluentPut("shareto", target).fluentPut("phone", r.get("phone"))
                    .fluentPut("nickname", r.get("nickname")).fluentPut("devid", devid));
        }
        return ok();
    }

    private JSONObject unshare(Request r) {
        String from = r.get("sharefrom");
        String to = r.get("shareto");
        for (Object o : list(r.params.get("devlist"))) {
            String devid = ((JSONObject) o).getString("devid");
            table(from, "shares").removeIf(s -> same(s, "shareto", to) && same(s, "devid", devid));
        }
        return ok();
    }

    private JSONArray shareTargets(String user) {
        Map<String, JSONObject> people = new java.util.LinkedHashMap<>();
        for (Object o : table(user, "shares")) {
            JSONObject s = (JSONObject) o;
            JSONObject person = people.computeIfAbsent(s.getString("shareto"), k -> new JSONObject()
                    .fluentPut("userid", k).fluentPut("phone", s.getString("phone"))
                    .fluentPut("nickname", s.getString("nickname")).fluentPut("devnum", 0));
            person.put("devnum", person.getIntValue("devnum") + 1);
        }
        return new JSONArray(new ArrayList<>(people.values()));
    }

    /** The user's devices that are (or, with shared false, are not yet) shared to suid. */
    private JSONArray sharedTo(String user, String suid, boolean shared) {
        JSONArray out = new JSONArray();
        for (Object o : table(user, "devices")) {
            JSONObject d = (JSONObject) o;
            boolean isShared = false;
            int count = 0;
            for (Object s : table(user, "shares")) {
                if (same(s, "devid", d.getString("devid"))) {
                    count++;
                    isShared |= same(s, "shareto", suid);
                }
            }
            if (isShared == shared) {
                out.add(new JSONObject().fluentPut("devid", d.getString("devid")).fluentPut("devtype", d.getString("productid"))
                        .fluentPut("devname", d.getString("nickname")).fluentPut("sharenum", count));
            }
        }
        return out;
    }

    /** The name the user gave the person they share to. */
    private String nicknameOf(String user, String shareto) {
        for (Object s : table(user, "shares")) {
            if (same(s, "shareto", shareto)) {
                return ((JSONObject) s).getString("nickname");
            }
        }
        return null;
    }

    private String phoneOf(String user) {
        for (Map.Entry<String, String> e : userByPhone.entrySet()) {
            if (e.getValue().equals(user)) {
                return e.getKey();
            }
        }
        return user;
    }

    /** An alarm of a device: kept for the device, and a message to its owner and those it is shared to. */
    private JSONObject alarm(Request r) {
        String devid = r.get("devid");
        JSONObject alarm = new JSONObject().fluentPut("id", ids.getAndIncrement()).fluentPut("devid", devid)
                .fluentPut("devtype", r.get("devtype")).fluentPut("content", r.get("content")).fluentPut("time", now()).fluentPut("uptime", now());
        table(devid, "alarms").add(alarm);
        for (Map.Entry<String, Map<String, JSONArray>> owner : new ArrayList<>(records.entrySet())) {
            for (Object d : owner.getValue().getOrDefault("devices", new JSONArray())) {
                if (same(d, "devid", devid)) {
                    message(owner.getKey(), alarm);
                    for (Object s : owner.getValue().getOrDefault("shares", new JSONArray())) {
                        if (same(s, "devid", devid)) {
                            message(((JSONObject) s).getString("shareto"), alarm);
                        }
                    }
                }
            }
        }
        return ok();
    }

    /** A notice on the property services' message pages (typeBig 1 community, 5 family, 3 courier, 4 system). */
    private void propertyMessage(String user, String typeBig, String type, String title, String content, String from) {
        table(user, "v2/mess").add(new JSONObject().fluentPut("id", ids.getAndIncrement()).fluentPut("userid", user)
                .fluentPut("typeBig", typeBig).fluentPut("type", type).fluentPut("title", title).fluentPut("content", content)
                .fluentPut("from", from).fluentPut("status", 0).fluentPut("createTime", now()));
    }

    private void message(String user, JSONObject alarm) {
        propertyMessage(user, "5", "alarm", alarm.getString("devtype"), alarm.getString("content"), alarm.getString("devid"));
        table(user, "messages").add(new JSONObject().fluentPut("msgid", ids.getAndIncrement()).fluentPut("msgtype", "alarm")
                .fluentPut("from", alarm.get("devid")).fluentPut("devtype", alarm.get("devtype"))
                .fluentPut("content", alarm.get("content")).fluentPut("crtime", alarm.get("time")).fluentPut("readed", 0));
        devices.alarm(user, alarm);
    }

    private JSONArray newestAlarms(String devids) {
        JSONArray out = new JSONArray();
        for (String devid : devids.replaceAll("[\\[\\]\"]", "").split(",")) {
            JSONArray alarms = table(devid.trim(), "alarms");
            if (!alarms.isEmpty()) {
                out.add(alarms.get(alarms.size() - 1));
            }
        }
        return out;
    }

    private List<Object> unread(String user, String type) {
        List<Object> out = new ArrayList<>();
        for (Object m : table(user, "messages")) {
            if (((JSONObject) m).getIntValue("readed") == 0 && (type.isEmpty() || same(m, "msgtype", type))) {
                out.add(0, m);
            }
        }
        return out;
    }

    /** Newest first; direction 1 gives those older than the given id, else the newest page. */
    private static JSONArray page(JSONArray all, String idKey, int fromId, int direction, int size) {
        JSONArray out = new JSONArray();
        for (int i = all.size() - 1; i >= 0 && (size <= 0 || out.size() < size); i--) {
            JSONObject item = all.getJSONObject(i);
            if (direction != 1 || item.getIntValue(idKey) < fromId) {
                out.add(item);
            }
        }
        return out;
    }

    private JSONObject propertyPage(String user, Request r) {
        int current = Math.max(1, r.params.getIntValue("currentPage"));
        int size = r.params.getIntValue("pageSize") <= 0 ? 10 : r.params.getIntValue("pageSize");
        JSONArray all = new JSONArray();
        for (Object m : table(user, "v2/mess")) {
            String type = r.get("typeBig");
            if (type.isEmpty() || "0".equals(type) || same(m, "typeBig", type)) {
                all.add(0, m);
            }
        }
        JSONArray page = new JSONArray(all.subList(Math.min(all.size(), (current - 1) * size), Math.min(all.size(), current * size)));
        return ok().fluentPut("result", new JSONObject().fluentPut("dataList", page).fluentPut("totalSize", all.size())
                .fluentPut("pageSize", size).fluentPut("currentPage", current));
    }

    private List<Object> allRecords(String family) {
        List<Object> out = new ArrayList<>();
        for (Map<String, JSONArray> tables : records.values()) {
            out.addAll(tables.getOrDefault(family, new JSONArray()));
        }
        return out;
    }

    /** The users that hold anything here. */
    java.util.Set<String> owners() {
        return records.keySet();
    }

    /** The user a device is bound to, or null. */
    String ownerOf(String devid) {
        for (String owner : owners()) {
            for (Object d : table(owner, "devices")) {
                if (same(d, "devid", devid)) {
                    return owner;
                }
            }
        }
        return null;
    }

    void learnPhone(String phone, String user) {
        userByPhone.put(phone, user);
    }

    /** The user a request speaks for: its user id, else the one its token was first seen with. */
    private String user(Request r) {
        String token = r.get("token");
        String user = r.get("userid", "userId");
        if (user.isEmpty() && r.params.getJSONObject("bindDevice") != null) {
            user = r.params.getJSONObject("bindDevice").getString("userId");
        }
        if (!user.isEmpty()) {
            if (!token.isEmpty()) {
                userByToken.putIfAbsent(token, user);
            }
            return user;
        }
        return userByToken.getOrDefault(token, token);
    }

    JSONArray table(String owner, String name) {
        return records.computeIfAbsent(owner == null ? "" : owner, k -> new ConcurrentHashMap<>())
                .computeIfAbsent(name, k -> new JSONArray());
    }

    private static List<Object> idList(Request r, String listKey, String idKey) {
        List<Object> out = new ArrayList<>();
        for (Object o : list(r.params.get(listKey))) {
            out.add(o instanceof JSONObject ? ((JSONObject) o).get(idKey) : o);
        }
        if (out.isEmpty() && r.params.containsKey(idKey)) {
            out.add(r.params.get(idKey));
        }
        return out;
    }

    private static List<Object> list(Object value) {
        if (value instanceof List) {
            return (List<Object>) value;
        }
        if (value instanceof String && ((String) value).trim().startsWith("[")) {
            return JSON.parseArray((String) value);
        }
        List<Object> one = new ArrayList<>();
        if (value != null) {
            one.add(value);
        }
        return one;
    }

    private static boolean same(Object record, String key, String value) {
        return value != null && value.equals(((JSONObject) record).getString(key));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject ok() {
        return result("1000", "success");
    }

    static JSONObject result(String code, String msg) {
        return new JSONObject().fluentPut("code", code).fluentPut("msg", msg);
    }
}
