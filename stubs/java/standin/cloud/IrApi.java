/* Stand-in for the infrared-hub cloud of the connect screens ("superbowl": UrlConstant.BaseUrl +
 * irapi.<Method> and api.EpSet): a small code library (categories, brands with one model file each,
 * BrandB with two, key codes derived from the model's name and the key's), and per hub (agt) the remotes added, renamed, coded and
 * deleted, and what was last sent. A hub asked to learn hears a key of the remote that the system
 * property cloud.ir.remote names as the library does (e.g. tv_BrandB_2; none: tv_BrandA_1), one key a
 * learn in the library's key order from POWER, and from POWER again after each search; SearchByCodes
 * answers the model of the category and brand whose POWER and VOLUMEUP codes are the keys sent, or
 * an error when none is. Requests {"id","method","params":{...},"system":{...}};
 * replies {"id", "code":0, "message":...}, another code and an error text on failure. */
package standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.cloud.CloudStandIn.Request;

public class IrApi {

    private static final String[] CATEGORIES = {"tv", "ac", "stb", "box", "acl"};
    private static final String[] BRANDS = {"BrandA", "BrandB"};
    private static final String[] KEYS = {"POWER", "VOLUMEUP", "VOLUMEDOWN", "CHANNELUP", "CHANNELDOWN", "MUTE", "OK"};

    /** agt -> ai -> remote {name, category, brand, idx, codes}. */
    private final Map<String, JSONObject> remotes = new ConcurrentHashMap<>();
    /** agt -> the last thing sent to it. */
    private final Map<String, JSONObject> sent = new ConcurrentHashMap<>();
    /** agt -> how many keys it has learned since the last search. */
    private final Map<String, Integer> learned = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(1);

    /** method is what follows "irapi." or "api." in the path. */
    public synchronized JSONObject answer(String method, Request r) {
        JSONObject p = r.params.getJSONObject("params") != null ? r.params.getJSONObject("params") : new JSONObject();
        JSONObject mine = remotes.computeIfAbsent(p.getString("agt") == null ? "" : p.getString("agt"), a -> new JSONObject());
        String category = p.getString("category");
        String brand = p.getString("brand");
        switch (method) {
            case "GetCategory":
                return reply(r, JSON.toJSON(CATEGORIES));
            case "GetBrands":
                JSONObject brands = new JSONObject();
                for (String b : BRANDS) {
                    brands.put(b, models(b));
                }
                return reply(r, new JSONObject().fluentPut("data", brands));
            case "GetRemoteIdxs":
                JSONArray idxs = new JSONArray();
                for (int m = 1; m <= models(brand); m++) {
                    idxs.add(category + "_" + brand + "_" + m + ".irxs");
                }
                return reply(r, new JSONObject().fluentPut("data", idxs));
            case "GetCodes":
                return reply(r, new JSONObject().fluentPut("codes", codes(p.getString("idx"))));
            case "GetACCodes":
                String state = p.getString("idx") + p.getString("key") + p.get("power") + p.get("mode") + p.get("temp")
                        + p.get("wind") + p.get("swing");
                return reply(r, new JSONObject().fluentPut("codes", new JSONArray().fluentAdd(new JSONObject().fluentPut("data", code(state)))));
            case "SearchByCodes":
                learned.clear();
                JSONObject learnedKeys = p.getJSONObject("keys") != null ? p.getJSONObject("keys") : new JSONObject();
                for (int m = 1; m <= models(brand); m++) {
                    String idx = category + "_" + brand + "_" + m;
                    JSONObject codes = codes(idx);
                    if (same(codes, learnedKeys, "POWER") && same(codes, learnedKeys, "VOLUMEUP")) {
                        return reply(r, new JSONObject().fluentPut("idx", idx));
                    }
                }
                return new JSONObject().fluentPut("id", r.params.get("id")).fluentPut("code", 10005)
                        .fluentPut("message", "no " + category + " remote of " + brand + " sends these keys");
            case "LearnCode":
                int heard = learned.merge(String.valueOf(p.getString("agt")), 1, Integer::sum) - 1;
                return reply(r, codes(System.getProperty("cloud.ir.remote", CATEGORIES[0] + "_" + BRANDS[0] + "_1"))
                        .getJSONObject(KEYS[heard % KEYS.length]));
            case "SendCodes":
            case "SendKeys":
            case "SendACKeys":
            case "EpSet":
                sent.put(String.valueOf(p.getString("agt")), p);
                if (p.containsKey("t_modesn")) {
                    JSONArray keys = JSON.parseArray(p.getString("keys"));
                    return reply(r, keys == null ? new JSONArray() : keys);
                }
                return reply(r, "success");
            case "AddRemote":
            case "AddCustomRemote":
                String ai = "AI_IR_" + ids.getAndIncrement();
                JSONObject remote = new JSONObject().fluentPut("name", p.getString("name")).fluentPut("category", category)
                        .fluentPut("brand", brand);
                if (method.equals("AddCustomRemote")) {
                    remote.fluentPut("idx", new JSONObject()).fluentPut("codes", p.getJSONObject("keys"));
                } else {
                    remote.fluentPut("idx", String.valueOf(p.getString("idx")).replace(".irxs", ""))
                            .fluentPut("codes", codes(p.getString("idx")));
                }
                mine.put(ai, remote);
                return reply(r, ai);
            case "SetRemoteName":
            case "DelRemote":
            case "GetRemote":
            case "GetCustomKeys":
            case "SetRemoteCodes":
                String id = p.getString("ai") != null ? p.getString("ai") : p.getString("id");
                JSONObject found = mine.getJSONObject(id);
                if (found == null) {
                    return new JSONObject().fluentPut("id", r.params.get("id")).fluentPut("code", 10004)
                            .fluentPut("message", "no such remote: " + id);
                }
                if (method.equals("SetRemoteName")) {
                    found.put("name", p.getString("name"));
                } else if (method.equals("DelRemote")) {
                    mine.remove(id);
                } else if (method.equals("SetRemoteCodes")) {
                    found.put("codes", p.getJSONObject("codes"));
                } else if (method.equals("GetRemote")) {
                    return reply(r, found);
                } else {
                    return reply(r, new JSONObject().fluentPut("data",
                            JSON.toJSONString(new JSONObject().fluentPut("data", found.get("codes")))));
                }
                return reply(r, "success");
            case "GetRemoteList":
                JSONObject list = new JSONObject();
                for (Map.Entry<String, Object> e : mine.entrySet()) {
                    JSONObject one = (JSONObject) ((JSONObject) e.getValue()).clone();
                    one.remove("codes");
                    list.put(e.getKey(), one);
                }
                return reply(r, list);
            default:
                return new JSONObject().fluentPut("id", r.params.get("id")).fluentPut("code", 10001)
                        .fluentPut("message", "no such method: " + method);
        }
    }

    private static int models(String brand) {
        return "BrandB".equals(brand) ? 2 : 1;
    }

    /** A model's codes, the same whether its idx is given as listed (with ".irxs") or as kept. */
    private static JSONObject codes(String idx) {
        String model = String.valueOf(idx).replace(".irxs", "");
        JSONObject codes = new JSONObject();
        for (String key : KEYS) {
            codes.put(key, new JSONObject().fluentPut("data", code(model + key)).fluentPut("type", 1).fluentPut("duty", 3));
        }
        return codes;
    }

    private static boolean same(JSONObject codes, JSONObject keys, String key) {
        JSONObject sentKey = keys.getJSONObject(key);
        return sentKey != null && codes.getJSONObject(key).getString("data").equals(sentKey.getString("data"));
    }

    /** A code derived from what it stands for, so that one key always has one code. */
    private static String code(String of) {
        return String.format("%08x%08x", of.hashCode(), new StringBuilder(of).reverse().toString().hashCode());
    }

    private static JSONObject reply(Request r, Object message) {
        return new JSONObject().fluentPut("id", r.params.get("id")).fluentPut("code", 0).fluentPut("message", message);
    }
}
