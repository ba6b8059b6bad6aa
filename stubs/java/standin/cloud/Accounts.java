/* Stand-in for the account server (com.syvovio.clound.account): accounts registered with an SMS
 * code, logged in with their password, their profile and delivery addresses, kept while it runs.
 * Paths are /api/<name>, one per HttpDataProvider get<Name>Url of the account package; parameters
 * come in the query (token, openId, phone, account) or a JSON body. Success is HTTP 200 (201 for
 * a new account) with LoginResponse {openId, token}, BaseMsg {result:{code,msg}} or the profile;
 * a failure is 4xx with ErrorResponse {code, info, des}, des being the text the screens test
 * ("账号不存在", "密码不正确", "无权访问！"). */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.cloud.CloudStandIn.Reply;
import standin.cloud.CloudStandIn.Request;

public class Accounts {

    /** One account; the profile is kept in the shape of UserDetialResponse. */
    static class User {
        String password;
        final JSONObject profile = new JSONObject();
        final JSONArray addresses = new JSONArray();
    }

    private final Map<String, User> byAccount = new ConcurrentHashMap<>();
    private final Map<String, User> byToken = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);
    private final SecureRandom random = new SecureRandom();

    public Reply answer(Request r) {
        String name = r.path.substring("/api/".length());
        switch (name) {
            case "authCode":
                return sendCode(r.get("phone", "account", "email"));
            case "verifyAuthCode":
                // The screens read the bare body: "true" for the right code, else the code was wrong.
                return new Reply(200, String.valueOf(checkCode(r)));
            case "isExisted":
                return new Reply(200, String.valueOf(byAccount.containsKey(r.get("account", "phone", "username"))));
            case "registerByPhone":
            case "registerByEmail":
            case "register":
                return register(r);
            case "login":
                return login(r.get("username", "account", "phone"), r.get("password", "pwd"));
            case "resetPwdByPhone":
            case "resetPwdByEmail":
                return resetPassword(r);
            default:
                break;
        }
        User user = byToken.get(r.get("token", "accessToken"));
        if (user == null) {
            return error(401, 20001, "无权访问！");
        }
        switch (name) {
            case "checkToken":
                // AccountUtils.checkToken takes the bare body "true" as a valid token
                return new Reply(200, "true");
            case "logout":
                byToken.remove(r.get("token", "accessToken"));
                return ok("logout");
            case "cancellation":
                byToken.values().removeIf(u -> u == user);
                byAccount.values().removeIf(u -> u == user);
                return new Reply(204, "");
            case "userInfo":
            case "userDetail":
                return new Reply(200, user.profile);
            case "updateUserInfo":
                // the changed fields come in the body's "userInfo" object
                JSONObject changed = r.params.getJSONObject("userInfo");
                if (changed != null) r.params.putAll(changed);
                copy(r, user.profile, "userName", "username", "nickName", "nickname", "email", "email", "iconURL", "iconURL");
                return ok("success");
            case "addUsername":
                copy(r, user.profile, "userName", "username");
                byAccount.put(user.profile.getString("userName"), user);
                return ok("success");
            case "avatar":
                // The avatar was uploaded here under this key; the screens prefix "http://".
                user.profile.put("iconURL", r.host + "/" + r.get("avatar", "iconURL"));
                return ok("success");
            case "updatePassword":
                if (!user.password.equals(r.get("oldPassword", "oldPwd"))) {
                    return error(401, 20004, "密码不正确");
                }
                user.password = r.get("newPassword", "newPwd", "password");
                return ok("success");
            case "bindPhone":
                if (!checkCode(r)) {
                    return error(400, 20002, "验证码错误");
                }
                user.profile.put("phone", r.get("phone"));
                byAccount.put(r.get("phone"), user);
                return ok("success");
            case "qiniuToken":
                // An upload token in the form the upload SDK reads: access key, signature, policy.
                String policy = new JSONObject().fluentPut("scope", "avatars")
                        .fluentPut("deadline", System.currentTimeMillis() / 1000 + 3600).toJSONString();
                String uptoken = "standin:" + UUID.randomUUID() + ":"
                        + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
                return new Reply(200, new JSONObject().fluentPut("uptoken", uptoken)
                        .fluentPut("key", "avatar-" + user.profile.getString("uid") + "-" + System.currentTimeMillis()));
            case "deliveryAddrs":
                return new Reply(200, user.addresses);
            case "addDeliveryAddr":
                user.addresses.add(new JSONObject(r.params).fluentPut("id", String.valueOf(ids.incrementAndGet())));
                return ok("added");
            case "updateDeliveryAddr":
            case "deleteDeliveryAddr":
                user.addresses.removeIf(a -> ((JSONObject) a).getString("id").equals(r.get("id")));
                if (name.startsWith("update")) {
                    user.addresses.add(new JSONObject(r.params));
                }
                return ok("done");
            default:
                return error(404, 20404, "no such path: " + r.path);
        }
    }

    /** The account that holds this phone, user name or email, if any. */
    public JSONObject profile(String account) {
        User user = byAccount.get(account);
        return user == null ? null : user.profile;
    }

    /** The account (phone, user name or email) that holds this token, if any. */
    public String accountOf(String token) {
        User user = token == null ? null : byToken.get(token);
        if (user == null) {
            return null;
        }
        for (Map.Entry<String, User> e : byAccount.entrySet()) {
            if (e.getValue() == user) {
                return e.getKey();
            }
        }
        return null;
    }

    private Reply sendCode(String account) {
        if (account.isEmpty()) {
            return error(400, 20003, "手机号不能为空");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(account, code);
        CloudStandIn.log("SMS code for " + account + ": " + code);
        return ok("sent");
    }

    private boolean checkCode(Request r) {
        String code = smsCodes.get(r.get("phone", "email", "account"));
        return code != null && code.equals(r.get("authCode", "authcode", "code", "smsCode"));
    }

    private Reply register(Request r) {
        String account = r.get("phone", "email", "username");
        if (account.isEmpty() || r.get("password").isEmpty()) {
            return error(400, 20003, "账号或密码为空");
        }
        if (!r.path.endsWith("/register") && !checkCode(r)) {
            return error(400, 20002, "验证码错误");
        }
        if (byAccount.containsKey(account)) {
            return error(409, 20005, "账号已存在");
        }
        User user = new User();
        user.password = r.get("password");
        String openId = String.valueOf(ids.incrementAndGet());
        user.profile.fluentPut("uid", openId).fluentPut("userName", r.get("username", "phone", "email"))
                .fluentPut("nickName", r.get("nickName", "nickname")).fluentPut("phone", r.get("phone"))
                .fluentPut("email", r.get("email")).fluentPut("iconURL", "");
        byAccount.put(account, user);
        smsCodes.remove(account);
        return new Reply(201, loginResponse(user));
    }

    private Reply login(String account, String password) {
        User user = byAccount.get(account);
        if (user == null) {
            return error(404, 20006, "账号不存在");
        }
        if (!user.password.equals(password)) {
            return error(401, 20004, "密码不正确");
        }
        return new Reply(200, loginResponse(user));
    }

    private Reply resetPassword(Request r) {
        User user = byAccount.get(r.get("phone", "email"));
        if (user == null) {
            return error(404, 20006, "账号不存在");
        }
        if (!checkCode(r)) {
            return error(400, 20002, "验证码错误");
        }
        user.password = r.get("password", "newPassword");
        return ok("success");
    }

    /** A new session; earlier sessions of the account stay valid until it logs out. */
    private JSONObject loginResponse(User user) {
        String token = UUID.randomUUID().toString();
        byToken.put(token, user);
        return new JSONObject().fluentPut("openId", user.profile.getString("uid")).fluentPut("token", token);
    }

    private static void copy(Request r, JSONObject to, String... pairs) {
        for (int i = 0; i < pairs.length; i += 2) {
            String value = r.get(pairs[i], pairs[i + 1]);
            if (!value.isEmpty()) {
                to.put(pairs[i], value);
            }
        }
    }

    /** A BaseMsg; the screens take msg "success" as a change done. */
    private static Reply ok(String msg) {
        return new Reply(200, new JSONObject().fluentPut("result",
                new JSONObject().fluentPut("code", 200).fluentPut("msg", msg)));
    }

    private static Reply error(int status, int code, String des) {
        return new Reply(status, new JSONObject().fluentPut("code", code).fluentPut("info", des).fluentPut("des", des));
    }
}
