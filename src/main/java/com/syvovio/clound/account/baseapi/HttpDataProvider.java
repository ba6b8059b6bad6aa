/*
 * Builds the request URLs and JSON bodies of the account calls, without sending anything. A URL
 * method such as getRegisterByPhoneUrl goes with the body method of the same call,
 * registerByPhone. All of them go through two helpers: url joins the base, the call name and
 * URL-encoded query pairs, and body turns alternating key and value arguments into one JSON
 * object. Bean arguments such as UserInfo and DeliveryAddr are turned to JSON by Gson, either as
 * the whole body or nested inside one.
 */
package com.syvovio.clound.account.baseapi;

import com.google.gson.Gson;
import com.syvovio.clound.account.model.BBSUserInfo;
import com.syvovio.clound.account.model.DeliveryAddr;
import com.syvovio.clound.account.model.HttpBaseStats;
import com.syvovio.clound.account.model.UserInfo;
import com.syvovio.ipp.http.CloudSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URLs and JSON bodies of the account server's calls: BASE_URL/<call name>; values that go into a
 * URL are query parameters, the others go into the body as one JSON object.
 */
public class HttpDataProvider {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final HttpDataProvider instance = new HttpDataProvider();
    /**
     * One Gson is shared by json, addDeliveryAddr and syncRegister.
     */
    private static final Gson GSON = new Gson();
    /** The account server; the server setting points it at another machine. */
    private static final String BASE_URL = "https://203.0.113.10/api";

    /** Gets the outcome of an AsyncHttpTask on the main thread. */
    public interface onAsyncTaskListener {
        void onTaskCallBack(HttpBaseStats baseStats);
    }

    public static HttpDataProvider getInstance() {
        return instance;
    }

    public String getRegisterByPhoneUrl() {
        return url("registerByPhone");
    }

    public String registerByPhone(String phone, String password, String authCode) {
        return body("phone", phone, "password", password, "authCode", authCode);
    }

    public String getRegisterByEmailUrl() {
        return url("registerByEmail");
    }

    public String registerByEmail(String email, String password, String authCode) {
        return body("email", email, "password", password, "authCode", authCode);
    }

    public String getRegisterUrl() {
        return url("register");
    }

    public String register(String username, String password, String phone, String email, String authCode) {
        return body("username", username, "password", password, "phone", phone, "email", email, "authCode", authCode);
    }

    /**
     * Token and openId travel in the query, so this call has no body method.
     */
    public String getcancellationUrl(String token, String openId) {
        return url("cancellation", "token", token, "openId", openId);
    }

    public String getAuthCodeUrl(String phone) {
        return url("authCode", "phone", phone);
    }

    /**
     * Hits the same authCode call as getAuthCodeUrl, but with account and type instead of phone.
     */
    public String EgetAuthCodeUrl(String account, String type) {
        return url("authCode", "account", account, "type", type);
    }

    public String getVerifyAuthCodeUrl() {
        return url("verifyAuthCode");
    }

    /** The screens call it with (code, account type, account): verifyAuthCode(code, "phone", phone). */
    public String verifyAuthCode(String authCode, String type, String account) {
        // The type value serves as a key and again as a value: verifyAuthCode("1234", "phone",
        // "555") gives {"phone":"555","authCode":"1234","type":"phone"}.
        return body(type, account, "authCode", authCode, "type", type);
    }

    public String getIsExistedUrl(String account) {
        return url("isExisted", "account", account);
    }

    public String getCheckTockenURL(String token) {
        return url("checkToken", "token", token);
    }

    /**
     * The token to check goes in the body, while getCheckTockenURL puts the caller's own token in
     * the query.
     */
    public String CheckTocken(String openId, String tokenToCheck) {
        return body("openId", openId, "tokenToCheck", tokenToCheck);
    }

    public String getUserLogin() {
        return url("login");
    }

    public String userLogin(String username, String password, String usrsystem, String usrtype) {
        return body("username", username, "password", password, "usrsystem", usrsystem, "usrtype", usrtype);
    }

    public String getLogoutUrl(String token, String openId, String logoutType) {
        return url("logout", "token", token, "openId", openId, "logoutType", logoutType);
    }

    /**
     * The token rides in the query; the passwords go in the body from updatePassword.
     */
    public String getUpdatePasswordUrl(String token) {
        return url("updatePassword", "token", token);
    }

    public String updatePassword(String openId, String oldPassword, String newPassword, String confirmPassword) {
        return body("openId", openId, "oldPassword", oldPassword, "newPassword", newPassword, "confirmPassword", confirmPassword);
    }

    public String getResetPwdByPhoneUrl() {
        return url("resetPwdByPhone");
    }

    public String resetPwdByPhone(String phone, String authCode, String password, String confirmPassword) {
        return body("phone", phone, "authCode", authCode, "password", password, "confirmPassword", confirmPassword);
    }

    public String getResetPwdByEmailUrl() {
        return url("resetPwdByEmail");
    }

    public String resetPwdByEmail(String email, String authCode, String password, String confirmPassword) {
        return body("email", email, "authCode", authCode, "password", password, "confirmPassword", confirmPassword);
    }

    public String getBindPhoneUrl(String token) {
        return url("bindPhone", "token", token);
    }

    public String bindPhone(String phone, String authCode, String openId, String password) {
        return body("phone", phone, "authCode", authCode, "openId", openId, "password", password);
    }

    public String getBindEmailUrl(String token) {
        return url("bindEmail", "token", token);
    }

    public String bindEmail(String email, String authCode, String openId, String password) {
        return body("email", email, "authCode", authCode, "openId", openId, "password", password);
    }

    public String getAddUsernameUrl(String token) {
        return url("addUsername", "token", token);
    }

    public String addUsername(String username, String openId, String password) {
        return body("username", username, "openId", openId, "password", password);
    }

    public String getUserInfoUrl(String token, String openId) {
        return url("userInfo", "token", token, "openId", openId);
    }

    public String getUpdateUserInfoUrl(String token) {
        return url("updateUserInfo", "token", token);
    }

    public String getUserDetailUrl(String token, String openId) {
        return url("userDetail", "token", token, "openId", openId);
    }

    /**
     * Returns the URL of the qiniuToken call, not a token.
     */
    public String getQiNiuToken(String token, String openId) {
        return url("qiniuToken", "token", token, "openId", openId);
    }

    public String getavatarUrl(String token, String openId) {
        return url("avatar", "token", token, "openId", openId);
    }

    public String avatar(String avatar) {
        return body("avatar", avatar);
    }

    public String getDeliveryAddrListUrl(String token, String openId) {
        return url("deliveryAddrs", "token", token, "openId", openId);
    }

    public String getAddDeliveryAddrUrl(String token, String openId) {
        return url("addDeliveryAddr", "token", token, "openId", openId);
    }

    public String getupdateDeliveryAddrUrl(String token, String openId) {
        return url("updateDeliveryAddr", "token", token, "openId", openId);
    }

    public String getdeleteDeliveryAddrUrl(String token, String openId) {
        return url("deleteDeliveryAddr", "token", token, "openId", openId);
    }

    /**
     * id goes in as a JSON number: deleteDeliveryAddr(7) gives {"id":7}.
     */
    public String deleteDeliveryAddr(int id) {
        return body("id", id);
    }

    public String getIsBindedUrl() {
        return url("isBinded");
    }

    public String IsBinded(String thirdAccount) {
        return body("thirdAccount", thirdAccount);
    }

    public String getAccountBindUrl() {
        return url("accountBind");
    }

    public String AccountBind(String thirdAccount, String localAccount, String password) {
        return body("thirdAccount", thirdAccount, "localAccount", localAccount, "password", password);
    }

    public String getBindLoginUrl() {
        return url("bindLogin");
    }

    public String BindLogin(String thirdAccount) {
        return body("thirdAccount", thirdAccount);
    }

    public String getSyncRegisterUrl() {
        return url("syncRegister");
    }

    public String getBbsRegisterByPhoneUrl() {
        return url("bbsRegisterByPhone");
    }

    public String BbsRegisterByPhone(String phone, String password, String authCode) {
        return body("phone", phone, "password", password, "authCode", authCode);
    }

    public String getBbsRegisterByEmailUrl() {
        return url("bbsRegisterByEmail");
    }

    public String BbsRegisterByEmail(String email, String password, String authCode) {
        return body("email", email, "password", password, "authCode", authCode);
    }

    public String getCheckUserUrl() {
        return url("checkUser");
    }

    public String CheckUser(String account, String password) {
        return body("account", account, "password", password);
    }

    public String getLoginFromBBSUrl() {
        return url("loginFromBBS");
    }

    public String LoginFromBBS(String username, String password) {
        return body("username", username, "password", password);
    }

    /**
     * userInfo is nested as a JSON object through json, and becomes null if Gson's output cannot
     * be read back.
     */
    public String updateUserInfo(String openId, String username, UserInfo userInfo) {
        return body("openId", openId, "username", username, "userInfo", json(userInfo));
    }

    public String addDeliveryAddr(DeliveryAddr deliveryAddr) {
        // The whole bean is the body, not wrapped under a key; Gson leaves out fields that are
        // null.
        return GSON.toJson(deliveryAddr);
    }

    public String updateDeliveryAddr(int id, DeliveryAddr addr) {
        // addr is nested as an object, the same way as userInfo in updateUserInfo.
        return body("id", id, "addr", json(addr));
    }

    public String syncRegister(BBSUserInfo askRequest) {
        // Like addDeliveryAddr, the bean itself is the whole body.
        return GSON.toJson(askRequest);
    }

    private static String url(String path, Object... params) {
        // The base goes through CloudSetting.url before '/' and the call name, so url("login")
        // gives that base followed by /login.
        StringBuilder sb = new StringBuilder(CloudSetting.url(BASE_URL)).append('/').append(path);
        // Steps over name and value pairs; a trailing odd argument is dropped, so url("x", "a")
        // has no query.
        for (int i = 0; i + 1 < params.length; i += 2) {
            // The first pair opens with '?' and the later ones with '&'; names are appended
            // without encoding.
            sb.append(i == 0 ? '?' : '&').append(params[i]).append('=');
            try {
                // A null value becomes an empty value, as in ?phone=. Values are form-encoded, so
                // "+86 1" becomes %2B86+1.
                sb.append(URLEncoder.encode(params[i + 1] == null ? "" : String.valueOf(params[i + 1]), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset that every Java platform must support, so this branch does
                // not run in practice.
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }

    private static String body(Object... pairs) {
        JSONObject json = new JSONObject();
        try {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                // A null value is stored as JSONObject.NULL because put with a Java null would
                // drop the key; this way the key is sent as null. Keys must be Strings for the
                // cast.
                json.put((String) pairs[i], pairs[i + 1] == null ? JSONObject.NULL : pairs[i + 1]);
            }
        } catch (JSONException e) {
            // put throws for values that JSON cannot hold, a non-finite number for example.
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    private static Object json(Object bean) {
        try {
            // Parsing Gson's text back into a JSONObject lets body nest it as an object instead of
            // a quoted string.
            return new JSONObject(GSON.toJson(bean));
        } catch (JSONException e) {
            // A null bean ends here, for example: Gson writes "null", which is not a JSON object,
            // so the field is sent as null.
            return JSONObject.NULL;
        }
    }
}
