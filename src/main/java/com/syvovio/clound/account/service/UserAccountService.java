/*
 * Wraps the cloud account server's HTTP API in one shared object covering registration, login,
 * verification codes, profile data, delivery addresses and third-party or forum accounts. Each
 * request method reads the Context from CHCloudSystemInit and builds its URL and body through
 * HttpDataProvider. It throws IPPUserException for empty input, a missing Context or no network,
 * then starts an AsyncHttpTask whose listener routes the status code to one callback of
 * ICHBaseHttpCallBack. Login calls and some registrations store a LoginResponse whose token and
 * openId later account calls read, so one of them must succeed first. A status of 500 is reported
 * through the static ServerErrorMsg, which a well-formed 500 body replaces for all later requests.
 */
package com.syvovio.clound.account.service;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.syvovio.clound.account.baseapi.AsyncHttpTask;
import com.syvovio.clound.account.baseapi.HttpDataProvider;
import com.syvovio.clound.account.baseapi.HttpDataProvider.onAsyncTaskListener;
import com.syvovio.clound.account.exception.CHCloudSystemInit;
import com.syvovio.clound.account.exception.ErrCode;
import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.intf.HttpConfig;
import com.syvovio.clound.account.intf.ICHBaseHttpCallBack;
import com.syvovio.clound.account.model.BBSRegisterResponse;
import com.syvovio.clound.account.model.BBSUserInfo;
import com.syvovio.clound.account.model.BaseMsg;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.DeliveryAddr;
import com.syvovio.clound.account.model.DeliveryAddrResponse;
import com.syvovio.clound.account.model.ErrorResponse;
import com.syvovio.clound.account.model.HttpBaseStats;
import com.syvovio.clound.account.model.LoginResponse;
import com.syvovio.clound.account.model.QiNiuResponse;
import com.syvovio.clound.account.model.UserDetialResponse;
import com.syvovio.clound.account.model.UserInfo;
import com.syvovio.clound.account.model.UserInfoResponse;
import com.syvovio.clound.account.usermanager.UserLoginListener;
import com.syvovio.clound.account.utils.JsonUtil;
import com.syvovio.clound.account.utils.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 与云相关的服务
 */

public class UserAccountService implements HttpConfig {
    // 服务器返回500时使用的错误消息，可被服务器返回的合法消息替换
    static String ServerErrorMsg = "{\"code\":200021030,\"info\":\"服务器升级中\",\"des\":\"服务器升级中\"}";
    /**
     * Holds the single instance that getInstance creates on first use. Every caller that goes
     * through getInstance() shares its loginResponse, isLogin flag and listener.
     */
    private static UserAccountService accountService;
    /**
     * Optional observer of session changes. It is null until setIPPUserListener is called, and
     * every notification site checks for null first, so leaving it unset just means no login,
     * logout or cancellation notices are sent.
     */
    private UserLoginListener mIPPUserListener = null;;
    /**
     * Local session flag. Only userLogin's 200 branch sets it to true. Only logout's 200 branch
     * and cancellation's 200/204 branch set it back to false. Registration, bindlogin and
     * loginFromBBS store credentials but leave this flag untouched, so it can be false while a
     * usable token is held.
     */
    private boolean isLogin = false;
    private String TAG = UserAccountService.class.getSimpleName();
    /**
     * Starts as an empty LoginResponse rather than null, so account-bound methods can call
     * gettoken() and getopenId() on it before any login without failing on the holder itself. The
     * server responses replace the whole object through setLoginResponse.
     */
    private LoginResponse loginResponse = new LoginResponse(); // 用来存储登陆返回消息

    public enum LangEnum {
        en, nl, es
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     * Code that wants the shared session must use this, because the implicit constructor is public
     * and a separately constructed object starts with its own empty loginResponse.
     */
    public static UserAccountService getInstance() {
        if (accountService == null) {
            accountService = new UserAccountService();
        }
        return accountService;
    }

    /**
     * Replaces any previously registered listener; passing null turns notifications off, since
     * each notification site skips a null listener.
     */
    public void setIPPUserListener(UserLoginListener mIPPUserListener) {
        this.mIPPUserListener = mIPPUserListener;
    }

    /**
     * 获得用户的登陆状态，true表示已经登陆，false表示没有登陆
     *
     * @return 用户的登陆状态
     */
    public boolean getIsLogin() {
        // Returns only the local flag. No request here re-validates it with the server; checkToken
        // is the call that asks the server about a token.
        return isLogin;
    }

    public LoginResponse getLoginResponse() {
        // Returns the live object, not a copy, so a caller that mutates it changes the token and
        // openId used by the next account-bound request.
        return loginResponse;
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        // Writes whatever a response listener parsed, and can also be set directly by callers, for
        // example after syncRegister, which does not store its own result. Every later
        // account-bound call builds its URL from the token and openId of the object stored here.
        this.loginResponse = loginResponse;
    }

    /**
     * 提供手机号码注册功能，注册成功返回注册信息
     *
     * @param event     事件码
     * @param phone     手机号码
     * @param authCode  验证码
     * @param password  要注册的密码
     * @param callBack  成功与失败的回调函数
     * @throws IPPUserException 自定义异常
     */
    public void registerByPhone(final int event, final String phone,
                                final String password, final String authCode, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // The Context is read from the global CHCloudSystemInit. It stays null until that is
        // initialised, and the check further down turns that case into USER16.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        // URL and body are built before the input checks run, so HttpDataProvider receives the
        // arguments even for a call that is about to be rejected.
        String url = HttpDataProvider.getInstance().getRegisterByPhoneUrl();
        String params = HttpDataProvider.getInstance().registerByPhone(phone,
                password, authCode);
        // A fresh event object for each call, captured by the listener below. It carries the
        // caller's event code back, so one ICHBaseHttpCallBack can serve several requests and tell
        // them apart.
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // Only exact empty strings are rejected, so " " passes and is sent. A null argument does
        // not become IPPUserException: calling equals on it throws NullPointerException. The
        // checks run in a fixed order (input, then Context, then network), so an empty phone
        // reports USER08 even when offline.
        if (phone.equals("") || password.equals("") || authCode.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        // When Context is null the network check below cannot be made at all, so the Context check
        // has to come first.
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        // This check runs on the calling thread before any task exists. When it throws, none of
        // the callbacks ever fires, so callers have to handle both the exception and the three
        // callbacks.
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 is the value every call with a request body passes here. The listener runs once
        // the task completes, and exactly one of the three callbacks is chosen per response.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("registerByPhone", baseStats.code +"");
                        // The event code is attached before branching, so the success, fail and
                        // error callbacks all receive it.
                        taskEvent.setEvent(event);
                        // For registration only 201 counts as success. A 200, or any other code
                        // apart from 0 and 500, falls through to the last branch and is parsed as
                        // ErrorResponse; for example a 409 with a JSON body reaches
                        // getHttpFailCallBack.
                        if (baseStats.code == 201) {
                            LogUtil.d("registerByPhone", baseStats.msg);
                            LoginResponse response = JsonUtil.fromJson(baseStats.msg, LoginResponse.class);
                            // The new credentials are stored before the success callback runs, so
                            // the callback can already call account-bound methods such as
                            // getUserInfo. isLogin is not changed and the listener is not
                            // notified.
                            setLoginResponse(response);
                            taskEvent.setData(response);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e("registerByPhone", baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                // All three keys must be present. For example
                                // {"code":1,"info":"x"} lacks des, so it is logged as badly
                                // formatted and the stored message stays as it was.
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    // The field is static, so a 500 from this request changes what
                                    // every later 500 reports, in any method and any instance,
                                    // until another qualifying body replaces it.
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // The parse uses ServerErrorMsg, not the raw body, so for 500 the
                            // caller always receives the code/info/des shape that was last
                            // accepted.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                        else {
                            // All other codes are parsed straight into ErrorResponse with no shape
                            // check, so what the caller receives for a non-JSON body depends
                            // entirely on JsonUtil.fromJson.
                            LogUtil.e("registerByPhone", baseStats.msg);
                            ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }

                });
        // Starts the request and returns at once. Results arrive only through callBack, on
        // whatever thread AsyncHttpTask delivers them.
        task.execute();
    }

    /**
     * 提供邮箱注册功能，注册成功返回注册信息
     *
     * @param event     事件码
     * @param email     邮箱账号
     * @param password  要注册的密码
     * @param authCode  验证码
     * @param callBack  成功与失败的回调函数
     * @throws IPPUserException 自定义异常
     */
    public void registerByEmail(final int event, final String email,
                                final String password, final String authCode,
                                final ICHBaseHttpCallBack callBack) throws IPPUserException {
        // The Context is read before validation, but it is only used after the input check, so an
        // empty email is reported as USER08 even when the system was never initialised.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String url = HttpDataProvider.getInstance().getRegisterByEmailUrl();
        // The body combines email, password and authCode, and the check below requires all three
        // to be non-empty; a null one throws NullPointerException there instead.
        String params = HttpDataProvider.getInstance().registerByEmail(email,
                password, authCode);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // Same rule as phone registration: exact empty strings fail with USER08, and
        // whitespace-only values are sent to the server unchanged.
        if (email.equals("") || password.equals("") || authCode.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("registerByEmail", baseStats.code + "" );
                        taskEvent.setEvent(event);
                        // Email registration also succeeds only on 201. A 200 reaches the
                        // ErrorResponse branch below.
                        if (baseStats.code == 201) {
                            LogUtil.d("registerByEmail", baseStats.msg );
                            LoginResponse response = JsonUtil.fromJson(baseStats.msg, LoginResponse.class);
                            // Storing the response here makes the newly registered account the
                            // identity for every later token-based call, even though isLogin stays
                            // unchanged.
                            setLoginResponse(response);
                            taskEvent.setData(response);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // An error callback with no data. Callers cannot read a message from
                            // this event, only the event code.
                            callBack.getHttpErrorCallBack(taskEvent);
                        } else if(baseStats.code == 500){
                            LogUtil.e("registerByEmail", baseStats.msg );
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message, which another request may have replaced
                            // after this one started, since all requests share the one static
                            // field.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        } else {
                            LogUtil.e("registerByEmail", baseStats.msg );
                            // A non-500 failure keeps the server's own body, so its fields reflect
                            // this specific request, unlike the 500 path.
                            ErrorResponse errorResponse = JsonUtil.fromJson(
                                    baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }

                });
        // The method returns before the response exists; nothing from the server is returned
        // directly.
        task.execute();
    }

    /**
     * 提供账号注册功能，注册成功返回注册信息
     *
     * @param event     事件码
     * @param username  用户名
     * @param password  密码
     * @param phone     手机号码
     * @param email     邮箱账号
     * @param authCode  验证码
     * @param callBack  成功与失败的回调函数
     * @throws IPPUserException 自定义异常
     */
    public void register(final int event, final String username, final String password,
                         final String phone, final String email,
                         final String authCode, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // The Context is needed only for the network check, which runs after the input check.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String url = HttpDataProvider.getInstance().getRegisterUrl();
        // All five values go into the body, but only username and password are checked below.
        // Phone, email and authCode may be empty strings and are still sent.
        String params = HttpDataProvider.getInstance().register(username,
                password, phone, email, authCode);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // Registration by username requires just the name and password; for example ("bob", "pw",
        // "", "", "") passes and is sent.
        if (username.equals("") || password.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Same mode 1 with a body as the other registrations; the listener below repeats their
        // status handling.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("register", baseStats.code + "" );
                        taskEvent.setEvent(event);
                        // 201 is the only success code here too. The parsed LoginResponse becomes
                        // the shared session before the caller hears about it.
                        if (baseStats.code == 201) {
                            LogUtil.d("register", baseStats.msg);
                            LoginResponse response = JsonUtil.fromJson(baseStats.msg, LoginResponse.class);
                            // Replaces any earlier session, so a registration made while another
                            // account is signed in switches the token used by later calls.
                            setLoginResponse(response);
                            taskEvent.setData(response);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // The error callback receives no data, only the event code.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e("register", baseStats.msg );
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // The caller sees the stored message rather than this response's body.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                        else {
                            LogUtil.e("register", baseStats.msg );
                            // Any other code, including 200, is parsed as ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }

                });
        // Fires the request asynchronously; the method itself never reports success or failure.
        task.execute();
    }

    /**
     * 用来注销账号
     * */

    public void cancellation(final int event, final ICHBaseHttpCallBack callBack)
            throws IPPUserException{
        // No input is taken from the caller: the account to cancel is the one whose token and
        // openId are currently stored.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        // Token and openId are read through getInstance(), so this uses the shared session even
        // when the method is called on a separately constructed object.
        String token = UserAccountService.getInstance().getLoginResponse().gettoken();
        String openId = UserAccountService.getInstance().getLoginResponse().getopenId();
        // Both credentials go into the URL and no body is sent. If no login has stored a
        // LoginResponse, the URL is built from the empty default object's values.
        String URL = HttpDataProvider.getInstance().getcancellationUrl(token,openId);
        LogUtil.e("***********cancellation url:::::::*******",URL);
        // The event object passed back through the callbacks; it has the same role as taskEvent in
        // the other methods.
        final BridgeTaskEvent event2 = new BridgeTaskEvent();
        // There is no empty-input check because the method has no inputs, so the Context check
        // comes first.
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }
        // Mode 2 appears only in this method; all other requests use 0 or 1. The body is empty.
        AsyncHttpTask task = new AsyncHttpTask(URL,"", 2 , new onAsyncTaskListener() {
            @Override
            public void onTaskCallBack(HttpBaseStats baseStats) {
                LogUtil.d("账号注销",baseStats.code+"");
                event2.setEvent(event);
                // Both 200 and 204 count as success. Because a 204 normally has no body, the raw
                // HttpBaseStats is passed on instead of a parsed object.
                if (baseStats.code == 200
                        || baseStats.code == 204) {
                    LogUtil.d("账号注销",baseStats.msg);
                    // The local flag is cleared and the listener notified before the success
                    // callback, so the callback already sees the logged-out state. loginResponse
                    // is left as it is.
                    isLogin = false;
                    if (mIPPUserListener != null) {
                        mIPPUserListener.usercancellationListener();
                    }
                    // Callers receive the HttpBaseStats itself, so they can read both its code and
                    // msg.
                    event2.setData(baseStats);
                    callBack.getHttpSuccessCallBack(event2);
                    LogUtil.d("账号注销","getHttpSuccessCallBack");
                }else if(baseStats.code == 0){
                    // A code of 0 goes to the error callback without data and leaves isLogin
                    // unchanged.
                    callBack.getHttpErrorCallBack(event2);
                }
                else if(baseStats.code == 500){
                    LogUtil.e("账号注销", baseStats.msg );
                    //处于升级中中的信息匹配
                    if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                    try {
                        JSONObject json = new JSONObject(baseStats.msg);
                        if(json.has("code")&&json.has("info")&&json.has("des")){
                            ServerErrorMsg = baseStats.msg;
                        }else{
                            LogUtil.e("服务器返回消息","格式错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    }
                    // Reports the shared stored message; the account state is unchanged.
                    ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                    event2.setData(errorResponse);
                    callBack.getHttpFailCallBack(event2);
                }else {
                    LogUtil.e("账号注销",baseStats.msg);
                    // Other failures pass the server's body as ErrorResponse; isLogin stays as it
                    // was.
                    ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                    event2.setData(errorResponse);
                    callBack.getHttpFailCallBack(event2);
                }
            }
        });
        // The request runs asynchronously; the session is cleared only later, when the listener
        // sees 200 or 204.
        task.execute();
    }

    /**
     * 提供输入手机获得手机验证码的功能
     *
     * @param event     事件码
     * @param phone     手机号码
     * @param callBack  成功与失败的回调函数
     * @throws IPPUserException 自定义异常
     */
    public void getAuthCode(final int event, String phone, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // Only the Context is needed to check the network; the phone number itself goes into the
        // URL.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        // The phone is part of the URL, so mode 0 with an empty body is used below.
        String url = HttpDataProvider.getInstance().getAuthCodeUrl(phone);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // Only an exact empty string is rejected; the number's format is left to the server.
        if (phone.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 0 with an empty body, the combination every URL-only request here uses.
        AsyncHttpTask task = new AsyncHttpTask(url, "", 0, new onAsyncTaskListener() {
            @Override
            public void onTaskCallBack(HttpBaseStats baseStats) {
                LogUtil.d("获取验证码" , baseStats.code+"");
                taskEvent.setEvent(event);
                // Success here is 200, not 201, and the body is parsed as BaseMsg.
                if (baseStats.code == 200) {
                    LogUtil.d("获取验证码" , baseStats.msg);
                    BaseMsg msg = JsonUtil.fromJson(baseStats.msg,
                            BaseMsg.class);
                    taskEvent.setData(msg);
                    callBack.getHttpSuccessCallBack(taskEvent);
                } else if (baseStats.code == 0) {
                    // Error callback without data, as in the other methods.
                    callBack.getHttpErrorCallBack(taskEvent);
                }
                else if(baseStats.code == 500){
                    LogUtil.e("获取验证码", baseStats.msg);
                    //处于升级中中的信息匹配
                    if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                    try {
                        JSONObject json = new JSONObject(baseStats.msg);
                        if(json.has("code")&&json.has("info")&&json.has("des")){
                            ServerErrorMsg = baseStats.msg;
                        }else{
                            LogUtil.e("服务器返回消息","格式错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    }
                    // Reports the stored message, not this response's body.
                    ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
                else {
                    LogUtil.e("获取验证码", baseStats.msg);
                    // Codes other than 0, 200 and 500 are parsed as ErrorResponse.
                    ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
            }

        });
        // Returns before the code is sent; delivery is reported only through callBack.
        task.execute();
    }

    /**
     * 提供输入账号获得验证码的功能
     *
     * @param event     事件码
     * @param account   输入的账号
     * @param type      账号类型
     * @param callBack  成功与失败的回调函数
     * @throws IPPUserException 自定义异常
     */
    public void getAuthCodeE(final int event, String account, String type,
                             final ICHBaseHttpCallBack callBack) throws IPPUserException {
        // Like getAuthCode, but the account can be of a kind named by type.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        // Account and type are both placed in the URL, so no body is sent.
        String url = HttpDataProvider.getInstance().EgetAuthCodeUrl(account, type);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // Only account is checked; an empty type is passed on to the URL unchanged.
        if (account.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 0 with an empty body, as for other URL-only requests.
        AsyncHttpTask task = new AsyncHttpTask(url, "", 0, new onAsyncTaskListener() {
            @Override
            public void onTaskCallBack(HttpBaseStats baseStats) {
                LogUtil.d("获取验证码" , baseStats.code+"");
                taskEvent.setEvent(event);
                // A 200 is parsed as BaseMsg; the account value is not echoed back.
                if (baseStats.code == 200) {
                    LogUtil.d("获取验证码" , baseStats.msg);
                    BaseMsg msg = JsonUtil.fromJson(baseStats.msg,
                            BaseMsg.class);
                    taskEvent.setData(msg);
                    callBack.getHttpSuccessCallBack(taskEvent);
                } else if (baseStats.code == 0) {
                    // Error callback with only the event code.
                    callBack.getHttpErrorCallBack(taskEvent);
                }
                else if(baseStats.code == 500){
                    LogUtil.e("获取验证码" , baseStats.msg);
                    //处于升级中中的信息匹配
                    if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                    try {
                        JSONObject json = new JSONObject(baseStats.msg);
                        if(json.has("code")&&json.has("info")&&json.has("des")){
                            ServerErrorMsg = baseStats.msg;
                        }else{
                            LogUtil.e("服务器返回消息","格式错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    }
                    // Reports the stored message for 500.
                    ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
                else {
                    LogUtil.e("获取验证码" , baseStats.msg);
                    // Other codes are parsed as ErrorResponse from the server body.
                    ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
            }

        });
        // Asynchronous; the method returns at once.
        task.execute();
    }

    /**
     * 校验验证码是否合法
     *
     * @param event     事件码
     * @param phone     手机号码
     * @param authCode  验证码
     * @param type      账号类型
     * @param callBack  成功与失败的回调函数
     * @throws IPPUserException 自定义异常
     */
    public void verifyAuthCode(final int event, String phone, String authCode,
                               String type, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // The Context is used only for the network check, after validation.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String url = HttpDataProvider.getInstance().getVerifyAuthCodeUrl();
        // Phone, authCode and type all go into the body, and all three must be non-empty below.
        String params = HttpDataProvider.getInstance().verifyAuthCode(phone,
                authCode, type);
        // Both the body and the URL are logged before validation, so even rejected calls leave log
        // lines.
        LogUtil.d("验证码是否合法", params);
        LogUtil.d("验证码是否合法", url);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // An exact empty value in any of the three fields gives USER08.
        if (phone.equals("") || authCode.equals("") || type.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with a body, since the code travels in the body rather than in the URL.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("验证码是否合法", baseStats.code + "" );
                        taskEvent.setEvent(event);
                        // On 200 the raw body string is passed on unparsed, so callers must read
                        // the verification result out of that text themselves.
                        if (baseStats.code == 200) {
                            LogUtil.d("验证码是否合法", baseStats.msg);
                            taskEvent.setData(baseStats.msg);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e("验证码是否合法", baseStats.msg );
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                        else {
                            LogUtil.e("验证码是否合法", baseStats.msg );
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }

                });
        // Asynchronous send; the result arrives through callBack.
        task.execute();
    }

    /**
     * 判断用户名、手机号、邮箱是否存在
     *
     * @param event     事件码
     * @param account   手机号/用户名/邮箱
     * @param callBack  给调用者的回调接口，其中有错误对象和正常的数据对象
     * @throws IPPUserException 自定义异常
     */
    public void isExisted(final int event, String account, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // Context is read first but checked only after the account value.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        // The account goes into the URL, so the request carries no body.
        String url = HttpDataProvider.getInstance().getIsExistedUrl(account);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // An empty account is rejected before the Context check.
        if (account.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 0 with an empty body.
        AsyncHttpTask task = new AsyncHttpTask(url, "", 0, new onAsyncTaskListener() {
            @Override
            public void onTaskCallBack(HttpBaseStats baseStats) {
                LogUtil.d("用户名、手机号、邮箱是否存在", baseStats.code + "" );
                taskEvent.setEvent(event);
                // On 200 the caller gets the raw body string, so whether the account exists must
                // be read from that text.
                if (baseStats.code == 200) {
                    LogUtil.d("用户名、手机号、邮箱是否存在", baseStats.msg );
                    taskEvent.setData(baseStats.msg);
                    callBack.getHttpSuccessCallBack(taskEvent);
                } else if (baseStats.code == 0) {
                    // Error callback with only the event code.
                    callBack.getHttpErrorCallBack(taskEvent);
                }
                else if(baseStats.code == 500){
                    LogUtil.e("用户名、手机号、邮箱是否存在", baseStats.msg );
                    //处于升级中中的信息匹配
                    if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                    try {
                        JSONObject json = new JSONObject(baseStats.msg);
                        if(json.has("code")&&json.has("info")&&json.has("des")){
                            ServerErrorMsg = baseStats.msg;
                        }else{
                            LogUtil.e("服务器返回消息","格式错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    }
                    // Reports the stored 500 message.
                    ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
                else {
                    LogUtil.e("用户名、手机号、邮箱是否存在", baseStats.msg );
                    // Other codes are parsed into ErrorResponse.
                    ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
            }

        });
        // The method returns immediately; the answer comes through callBack.
        task.execute();
    }

    /**
     * 校验令牌是否合法
     *
     * @param event     事件码
     * @param tokenToCheck   token
     * @param callBack  给调用者的回调接口，其中有错误对象和正常的数据对象
     * @throws IPPUserException 自定义异常
     */

    public void checkToken(final int event, String tokenToCheck, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // Two tokens are involved here: the stored one authorises the request, and tokenToCheck is
        // the one being asked about.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        // The stored token goes into the URL, and the stored openId goes into the body together
        // with tokenToCheck.
        String token = this.getLoginResponse().gettoken();
        String openid = this.getLoginResponse().getopenId();
        String url = HttpDataProvider.getInstance().getCheckTockenURL(token);
        // tokenToCheck is not validated, so an empty string is sent as is.
        String params = HttpDataProvider.getInstance().CheckTocken(openid,tokenToCheck);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // With no input checks, the Context check is the first possible rejection.
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }
        // Mode 1, since the openId and the token to check travel in the body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1, new onAsyncTaskListener() {
            @Override
            public void onTaskCallBack(HttpBaseStats baseStats) {
                LogUtil.d("令牌是否合法", baseStats.code + "");
                taskEvent.setEvent(event);
                // On 200 the raw body string is passed on; the server's verdict has to be read
                // from that text.
                if (baseStats.code == 200) {
                    LogUtil.d("令牌是否合法" , baseStats.msg );
                    taskEvent.setData(baseStats.msg);
                    callBack.getHttpSuccessCallBack(taskEvent);
                }  else if (baseStats.code == 0) {
                    // Error callback without data.
                    callBack.getHttpErrorCallBack(taskEvent);
                }
                else if(baseStats.code == 500){
                    LogUtil.e("令牌是否合法" , baseStats.msg);
                    //处于升级中中的信息匹配
                    if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                    try {
                        JSONObject json = new JSONObject(baseStats.msg);
                        if(json.has("code")&&json.has("info")&&json.has("des")){
                            ServerErrorMsg = baseStats.msg;
                        }else{
                            LogUtil.e("服务器返回消息","格式错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    }
                    // Reports the stored 500 message.
                    ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
                else {
                    LogUtil.e("令牌是否合法" , baseStats.msg);
                    // Other codes are parsed into ErrorResponse.
                    ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
            }

        });
        // Asynchronous; nothing about the token's validity is returned directly.
        task.execute();
    }

    /**
     * 用户登陆，返回登陆信息
     *
     * @param event     事件码
     * @param username  用户名
     * @param password  密码
     * @param callBack  给调用者的回调接口，其中有错误对象和正常的数据对象
     * @throws IPPUserException 自定义异常
     */
    public void userLogin(final int event, final String username,
                          final String password, String usrsystem,String usrtype ,final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // Context is needed only for the network check that follows validation.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String url = HttpDataProvider.getInstance().getUserLogin();
        // usrsystem and usrtype go into the body without any check, so empty values are sent.
        String params = HttpDataProvider.getInstance().userLogin(username,
                password,usrsystem,usrtype);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // Only username and password must be non-empty.
        if (username.equals("") || password.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1, with the credentials in the body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("用户登录", baseStats.code + "" );
                        taskEvent.setEvent(event);
                        // Login succeeds on 200, not 201 as registration does.
                        if (baseStats.code == 200) {
                            LogUtil.d("用户登录", baseStats.msg);
                            LoginResponse response = JsonUtil.fromJson(baseStats.msg, LoginResponse.class);
                            // The session object is replaced before the callback, so the caller
                            // can immediately make account-bound requests.
                            setLoginResponse(response);
                            taskEvent.setData(response);
                            // The success callback runs before isLogin is set, so getIsLogin()
                            // inside it still returns false (or a value left by an earlier login).
                            callBack.getHttpSuccessCallBack(taskEvent);
                            isLogin = true;
                            // The listener hears about the login last, and receives the username
                            // the caller passed in, not a value from the response.
                            if (mIPPUserListener != null) {
                                mIPPUserListener.userLoginListener(username);
                            }
                        } else if (baseStats.code == 0) {
                            // Error callback without data; the previous session is left as it was.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e("用户登录", baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message; the session is not changed on failure.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                        else {
                            LogUtil.e("用户登录", baseStats.msg);
                            // Other codes, including a 201, are parsed as ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }

                });
        // Asynchronous; the session changes only when the listener sees 200.
        task.execute();
    }

    /**
     * 用户退出登陆
     *
     * @param event      事件码
     * @param logoutType 退出登陆的方式
     * @param callBack   给调用者的回调接口，其中有错误对象和正常的数据对象
     * @throws IPPUserException 自定义异常
     */
    public void logout(final int event, String logoutType,
                       final ICHBaseHttpCallBack callBack) throws IPPUserException {
        // The identity being logged out is the one currently stored, read through getInstance().
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String token = UserAccountService.getInstance().getLoginResponse().gettoken();
        String openId = UserAccountService.getInstance().getLoginResponse().getopenId();
        // Token, openId and logoutType all go into the URL; logoutType is never checked, so an
        // empty value is sent.
        String url = HttpDataProvider.getInstance().getLogoutUrl(token,openId, logoutType);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // There is no input check, so the Context check is the first possible rejection.
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }
        // Mode 0 with an empty body.
        AsyncHttpTask task = new AsyncHttpTask(url, "", 0, new onAsyncTaskListener() {
            @Override
            public void onTaskCallBack(HttpBaseStats baseStats) {
                LogUtil.d("退出登录" , baseStats.code + "" );
                taskEvent.setEvent(event);
                // On 200 the flag is cleared and the listener notified before the body is parsed,
                // so both happen even if parsing yields nothing useful. loginResponse is kept.
                if (baseStats.code == 200) {
                    LogUtil.d("退出登录", baseStats.msg);
                    isLogin = false;
                    if (mIPPUserListener != null) {
                        mIPPUserListener.userLogoutListener();
                    }
                    BaseMsg msg = JsonUtil.fromJson(baseStats.msg,
                            BaseMsg.class);
                    // The parsed BaseMsg is what the caller receives.
                    taskEvent.setData(msg);
                    callBack.getHttpSuccessCallBack(taskEvent);
                } else if (baseStats.code == 0) {
                    // A code of 0 leaves isLogin unchanged.
                    callBack.getHttpErrorCallBack(taskEvent);
                }
                else if(baseStats.code == 500){
                    LogUtil.e("退出登录",baseStats.msg);
                    //处于升级中中的信息匹配
                    if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                    try {
                        JSONObject json = new JSONObject(baseStats.msg);
                        if(json.has("code")&&json.has("info")&&json.has("des")){
                            ServerErrorMsg = baseStats.msg;
                        }else{
                            LogUtil.e("服务器返回消息","格式错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    }
                    // Reports the stored 500 message.
                    ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
                else {
                    LogUtil.e("退出登录",baseStats.msg);
                    // Other codes leave the session as it was and report an ErrorResponse.
                    ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
            }
        });
        // Asynchronous; the logout takes effect locally only on a 200.
        task.execute();
    }

    /**
     * 根据token修改用户的密码。
     *
     * @param event           事件码，调用时的处理
     * @param oldPassword     旧密码
     * @param newPassword     新密码
     * @param confirmPassword 再次输入新密码
     * @param callBack        从服务器请求的返回
     * @throws IPPUserException 自定义异常
     */
    public void updatePassword(final int event, final String oldPassword,
                               final String newPassword, final String confirmPassword, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // Context is checked after the password inputs.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String token = this.getLoginResponse().gettoken();
        String openId = this.getLoginResponse().getopenId();
        // The stored token goes in the URL; openId and the three passwords go in the body.
        String url = HttpDataProvider.getInstance().getUpdatePasswordUrl(token);
        String params = HttpDataProvider.getInstance().updatePassword(
                openId, oldPassword, newPassword, confirmPassword);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // Only oldPassword and newPassword must be non-empty. confirmPassword is neither checked
        // nor compared with newPassword here; it is just sent.
        if (oldPassword.equals("") || newPassword.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with the password fields in the body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("修改密码" , baseStats.code + "");
                        taskEvent.setEvent(event);
                        // On 200 the body is parsed as BaseMsg. The stored session is not changed
                        // by a password change.
                        if (baseStats.code == 200) {
                            LogUtil.e("修改密码", baseStats.msg);
                            BaseMsg msg = JsonUtil.fromJson(baseStats.msg,
                                    BaseMsg.class);
                            taskEvent.setData(msg);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e("修改密码", baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        } else {
                            LogUtil.e("修改密码" , baseStats.msg);
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg,ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }
                });
        // Asynchronous send.
        task.execute();
    }

    /**
     * 手机验证码重置密码
     *
     * @param event           事件码，调用时的处理
     * @param phone           手机号码
     * @param password        要重置的密码
     * @param confirmPassword 再次输入新密码
     * @param authCode        验证码
     * @param callBack        从服务器请求的返回
     * @throws IPPUserException 自定义异常
     */
    public void resetPwdByPhone(final int event, final String phone,
                                final String authCode, final String password, final String confirmPassword,
                                final ICHBaseHttpCallBack callBack) throws IPPUserException {
        // No login is needed: the reset is identified by phone and verification code, not by the
        // stored token.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String url = HttpDataProvider.getInstance().getResetPwdByPhoneUrl();
        // The argument order is phone, authCode, password, confirmPassword, and they are passed to
        // the body in that same order.
        String params = HttpDataProvider.getInstance().resetPwdByPhone(phone,
                authCode, password, confirmPassword);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // Phone, code and new password must be non-empty. confirmPassword is passed through
        // without any check.
        if (phone.equals("") || authCode.equals("") || password.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with the reset data in the body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.e("手机重置密码" , baseStats.code + "");
                        taskEvent.setEvent(event);
                        // Success is 200 and the body is parsed as BaseMsg; the session is
                        // untouched.
                        if (baseStats.code == 200) {
                            LogUtil.e("手机重置密码", baseStats.msg);
                            BaseMsg msg = JsonUtil.fromJson(baseStats.msg, BaseMsg.class);
                            taskEvent.setData(msg);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e("手机重置密码", baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        } else {
                            LogUtil.e("手机重置密码" , baseStats.msg);
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }
                });
        // Asynchronous.
        task.execute();
    }

    /**
     * 邮箱验证码重置密码
     *
     * @param event           事件码，调用时的处理
     * @param email           邮箱账号
     * @param password        要重置的密码
     * @param confirmPassword 再次输入新密码
     * @param authCode        验证码
     * @param callBack        从服务器请求的返回
     * @throws IPPUserException 自定义异常
     */
    public void resetPwdByEmail(final int event, final String email,
                                final String authCode, final String password, final String confirmPassword,
                                final ICHBaseHttpCallBack callBack) throws IPPUserException {
        // Like resetPwdByPhone, but keyed on email; it also does not use the stored token.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String url = HttpDataProvider.getInstance().getResetPwdByEmailUrl();
        // The order is email, authCode, password, confirmPassword, which is the order the
        // signature uses as well.
        String params = HttpDataProvider.getInstance().resetPwdByEmail(email,
                authCode, password, confirmPassword);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // confirmPassword is again sent without a local check.
        if (email.equals("") || authCode.equals("") || password.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with a body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.e("邮箱重置密码" , baseStats.code + "");
                        taskEvent.setEvent(event);
                        // A 200 is parsed as BaseMsg.
                        if (baseStats.code == 200) {
                            LogUtil.e("邮箱重置密码", baseStats.msg);
                            BaseMsg msg = JsonUtil.fromJson(baseStats.msg, BaseMsg.class);
                            taskEvent.setData(msg);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e("邮箱重置密码", baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        } else {
                            LogUtil.e("邮箱重置密码" , baseStats.msg);
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }
                });
        // Asynchronous.
        task.execute();
    }

    /**
     * 绑定手机
     *
     * @param event           事件码，调用的时候处理
     * @param phone           手机号码
     * @param authCode        验证码
     * @param password        绑定成功后的密码
     * @param callBack        从服务器请求的返回
     * @throws IPPUserException 自定义异常
     */
    public void bindPhone(final int event, final String phone,
                          final String authCode, final String password,
                          final ICHBaseHttpCallBack callBack) throws IPPUserException {
        // This acts on the signed-in account: the token goes into the URL, and the openId goes
        // into the body.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String token = this.getLoginResponse().gettoken();
        String openId = this.getLoginResponse().getopenId();
        String url = HttpDataProvider.getInstance().getBindPhoneUrl(token);
        // The body carries phone, authCode, openId and password. The password is not checked
        // below, so an empty one is sent.
        String params = HttpDataProvider.getInstance().bindPhone(phone, authCode, openId, password);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // Only phone and authCode must be non-empty.
        if (phone.equals("") || authCode.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with a body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.e("绑定手机号码" , baseStats.code + "" );
                        taskEvent.setEvent(event);
                        // On 200 the result is a BaseMsg; the stored LoginResponse is not updated
                        // with the new phone.
                        if (baseStats.code == 200) {
                            LogUtil.e("绑定手机号码", baseStats.msg);
                            BaseMsg msg = JsonUtil.fromJson(baseStats.msg, BaseMsg.class);
                            taskEvent.setData(msg);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e("绑定手机号码", baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        } else {
                            LogUtil.e("绑定手机号码", baseStats.msg );
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }
                });
        // Asynchronous.
        task.execute();
    }

    /**
     * 绑定邮箱
     *
     * @param event           事件码，调用时的处理
     * @param email           要绑定的邮箱
     * @param authCode        验证码
     * @param password        绑定成功后要设置的密码
     * @param callBack        从服务器请求的返回
     * @throws IPPUserException 自定义异常
     */
    public void bindEmail(final int event, final String email,
                          final String authCode, final String password,
                          final ICHBaseHttpCallBack callBack) throws IPPUserException {
        // This binds to the account whose stored token and openId are current.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String token = this.getLoginResponse().gettoken();
        String openId = this.getLoginResponse().getopenId();
        String url = HttpDataProvider.getInstance().getBindEmailUrl(token);
        // The body carries email, authCode, openId and password; the password is not validated.
        String params = HttpDataProvider.getInstance().bindEmail(email,
                authCode, openId, password);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // Only email and authCode must be non-empty.
        if (email.equals("") || authCode.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with a body.
        AsyncHttpTask task = new AsyncHttpTask(url,params,  1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("绑定邮箱" , baseStats.code + "" );
                        taskEvent.setEvent(event);
                        // A 200 is parsed as BaseMsg; the local session is not updated.
                        if (baseStats.code == 200) {
                            LogUtil.d("绑定邮箱", baseStats.msg );
                            BaseMsg msg = JsonUtil.fromJson(baseStats.msg, BaseMsg.class);
                            taskEvent.setData(msg);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e("绑定邮箱", baseStats.msg );
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        } else {
                            LogUtil.e("绑定邮箱", baseStats.msg );
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }
                });
        // Asynchronous.
        task.execute();
    }

    /**
     * 添加用户名
     *
     * @param event           事件码，调用时候的处理
     * @param username        要添加的用户名
     * @param password        密码
     * @param callBack        从服务器请求的返回
     * @throws IPPUserException 自定义异常
     */
    public void addUsername(final int event, String username, String password,
                            final ICHBaseHttpCallBack callBack) throws IPPUserException {
        // The username is added to the signed-in account identified by the stored token and
        // openId.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String token = this.getLoginResponse().gettoken();
        String openId = this.getLoginResponse().getopenId();
        String url = HttpDataProvider.getInstance().getAddUsernameUrl(token);
        // The body carries username, openId and password. Only username is checked, so an empty
        // password is sent.
        String params = HttpDataProvider.getInstance().addUsername(username, openId,
                password);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // An exact empty username is rejected.
        if (username.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with a body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("添加用户名" , baseStats.code + "" );
                        taskEvent.setEvent(event);
                        // A 200 is parsed as BaseMsg; the local session is unchanged.
                        if (baseStats.code == 200) {
                            LogUtil.d("添加用户名", baseStats.msg);
                            BaseMsg msg = JsonUtil.fromJson(baseStats.msg, BaseMsg.class);
                            taskEvent.setData(msg);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e("添加用户名", baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        } else {
                            LogUtil.e("添加用户名", baseStats.msg);
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }
                });
        // Asynchronous.
        task.execute();
    }

    /**
     * 获得当前用户的基本信息
     *
     * @param event            事件码，调用时的处理
     * @param callBack        从服务器请求的返回
     * @throws IPPUserException 自定义异常
     */
    public void getUserInfo(final int event, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // There are no caller inputs; the account comes entirely from the stored session.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String token = this.getLoginResponse().gettoken();
        String openId = this.getLoginResponse().getopenId();
        // Token and openId are both placed in the URL, so the request has no body.
        String url = HttpDataProvider.getInstance().getUserInfoUrl(token,openId);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // Without input checks, the Context check is the first rejection point.
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 0 with an empty body.
        AsyncHttpTask task = new AsyncHttpTask(url, "", 0,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("获取用户基本信息" , baseStats.code + "" );
                        taskEvent.setEvent(event);
                        // On 200 the body is parsed as UserInfoResponse; it is handed to the
                        // caller and not cached here.
                        if (baseStats.code == 200) {
                            LogUtil.d("获取用户基本信息" , baseStats.msg);
                            UserInfoResponse response = JsonUtil.fromJson(baseStats.msg, UserInfoResponse.class);
                            taskEvent.setData(response);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if (baseStats.code == 500) {
                            LogUtil.e("获取用户基本信息", baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                        else {
                            LogUtil.e("获取用户基本信息", baseStats.msg);
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }
                });
        // Asynchronous.
        task.execute();
    }

    /**
     * 修改用户的基本信息
     *
     * @param event           事件码，调用的时候处理
     * @param username        用户名
     * @param userInfo        用户的信息
     * @param callBack        从服务器请求的返回
     * @throws IPPUserException 自定义异常
     */
    public void updateUserInfo(final int event, String username,
                               UserInfo userInfo, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // The stored token goes in the URL; openId, username and userInfo go in the body.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String token = this.getLoginResponse().gettoken();
        String openId = this.getLoginResponse().getopenId();
        String url = HttpDataProvider.getInstance().getUpdateUserInfoUrl(token);
        // Neither username nor userInfo is validated here; whatever HttpDataProvider builds from
        // them is sent.
        String params = HttpDataProvider.getInstance().updateUserInfo(openId, username,
                userInfo);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // The Context check is the first rejection point.
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with a body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1, new onAsyncTaskListener() {
            @Override
            public void onTaskCallBack(HttpBaseStats baseStats) {
                LogUtil.d("修改用户信息" , baseStats.code + "" );
                taskEvent.setEvent(event);
                // A 200 is parsed as BaseMsg; no local copy of the user data is updated.
                if (baseStats.code == 200) {
                    LogUtil.d("修改用户信息", baseStats.msg);
                    BaseMsg msg = JsonUtil.fromJson(baseStats.msg, BaseMsg.class);
                    taskEvent.setData(msg);
                    callBack.getHttpSuccessCallBack(taskEvent);
                } else if (baseStats.code == 0) {
                    // Error callback without data.
                    callBack.getHttpErrorCallBack(taskEvent);
                }
                else if (baseStats.code == 500) {
                    LogUtil.e("修改用户信息", baseStats.msg);
                    //处于升级中中的信息匹配
                    if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                    try {
                        JSONObject json = new JSONObject(baseStats.msg);
                        if(json.has("code")&&json.has("info")&&json.has("des")){
                            ServerErrorMsg = baseStats.msg;
                        }else{
                            LogUtil.e("服务器返回消息","格式错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    }
                    // Reports the stored message.
                    ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
                else {
                    LogUtil.e("修改用户信息", baseStats.msg);
                    // Other codes are parsed into ErrorResponse.
                    ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
            }

        });
        // Asynchronous.
        task.execute();
    }

    /**
     * 获得当前用户的详细信息
     *
     * @param event           事件码，调用时候的处理
     * @param callBack        从服务器请求的返回
     * @throws IPPUserException 自定义异常
     */
    public void getUserDetial(final int event, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // There are no inputs; the stored session decides which user's details are fetched.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String token = this.getLoginResponse().gettoken();
        String openId = this.getLoginResponse().getopenId();
        // Token and openId go into the URL, which is written to the Android log directly rather
        // than through LogUtil.
        String url = HttpDataProvider.getInstance().getUserDetailUrl(token,openId);
        Log.e("getUserDetial",url);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();
        
        // The Context check is the first rejection point.
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 0 with an empty body.
        AsyncHttpTask task = new AsyncHttpTask(url, "", 0,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("获取用户详细信息" , baseStats.code + "");
                        taskEvent.setEvent(event);
                        // A 200 is parsed as UserDetialResponse and handed to the caller without
                        // caching.
                        if (baseStats.code == 200) {
                            LogUtil.d("获取用户详细信息" , baseStats.msg);
                            UserDetialResponse response 
                                    = JsonUtil.fromJson(baseStats.msg, UserDetialResponse.class);
                            taskEvent.setData(response);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if (baseStats.code == 500) {
                            LogUtil.e("获取用户详细信息" , baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        } else {
                            LogUtil.e("获取用户详细信息" , baseStats.msg);
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse 
                                = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }
                });
        // Asynchronous.
        task.execute();
    }
    
    /**
     * 获得七牛上传Token
     *
     * @param event     事件码
     * @param callBack  给调用者的回调接口，其中有错误对象和正常的数据对象
     * @throws IPPUserException 自定义异常
     */
    public void getQiNiuToken(final int event, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // Requests an upload token for the signed-in account, identified by the stored token and
        // openId.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String token = this.getLoginResponse().gettoken();
        String openId = this.getLoginResponse().getopenId();
        // Both credentials go into the URL, so no body is sent.
        String url = HttpDataProvider.getInstance().getQiNiuToken(token,openId);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // The Context check is the first rejection point.
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 0 with an empty body.
        AsyncHttpTask task = new AsyncHttpTask(url, "", 0, new onAsyncTaskListener() {
            @Override
            public void onTaskCallBack(HttpBaseStats baseStats) {
                LogUtil.d("qiniu baseStats.msg" , baseStats.code + "" );
                taskEvent.setEvent(event);
                // This is the only method that copies the status code onto the event, so its
                // callers can read the exact code in all three callbacks.
                taskEvent.setStatus(baseStats.code);
                // A 200 is parsed as QiNiuResponse.
                if (baseStats.code == 200) {
                    LogUtil.d("qiniu baseStats.msg", "qiniu baseStats.msg" + baseStats.msg);
                    QiNiuResponse response = JsonUtil.fromJson(baseStats.msg, QiNiuResponse.class);
                    taskEvent.setData(response);
                    callBack.getHttpSuccessCallBack(taskEvent);
                } else if (baseStats.code == 0) {
                    // The error callback still gets the status of 0 set above.
                    callBack.getHttpErrorCallBack(taskEvent);
                }
                else if (baseStats.code == 500) {
                    LogUtil.e("qiniu baseStats.msg", "qiniu baseStats.msg" + baseStats.msg);
                    //处于升级中中的信息匹配
                    if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                    try {
                        JSONObject json = new JSONObject(baseStats.msg);
                        if(json.has("code")&&json.has("info")&&json.has("des")){
                            ServerErrorMsg = baseStats.msg;
                        }else{
                            LogUtil.e("服务器返回消息","格式错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    }
                    // Reports the stored message, with the event's status still 500.
                    ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
                else {
                    LogUtil.e("qiniu baseStats.msg", "qiniu baseStats.msg" + baseStats.msg);
                    // Other codes are parsed into ErrorResponse, and the event keeps the actual
                    // status code.
                    ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
            }

        });
        // Asynchronous.
        task.execute();
    }

    /**
     * 修改用户的头像地址
     *
     * @param event           事件码，调用时候的处理
     * @param avatar          头像地址
     * @param callBack        从服务器请求的返回
     * @throws IPPUserException 自定义异常
     */
    public void avatar(final int event, final String avatar,
                       final ICHBaseHttpCallBack callBack) throws IPPUserException {
        // The avatar address is sent for the account identified by the stored token and openId.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String token = this.getLoginResponse().gettoken();
        String openId = this.getLoginResponse().getopenId();
        String url = HttpDataProvider.getInstance().getavatarUrl(token,openId);
        // avatar is not validated; an empty address is sent as is.
        String params = HttpDataProvider.getInstance().avatar(avatar);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // The Context check is the first rejection point.
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1, with the avatar address in the body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("修改头像地址" , baseStats.code + "" );
                        taskEvent.setEvent(event);
                        // A 200 is parsed as BaseMsg.
                        if (baseStats.code == 200) {
                            LogUtil.d("修改头像地址", baseStats.msg);
                            BaseMsg msg = JsonUtil.fromJson(baseStats.msg,
                                    BaseMsg.class);
                            taskEvent.setData(msg);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if (baseStats.code == 500) {
                            LogUtil.d("修改头像地址", baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        } else {
                            LogUtil.d("修改头像地址" , baseStats.msg);
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse 
                                = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }

                });
        // Asynchronous.
        task.execute();
    }

    /**
     * 获得已经添加的用户收货地址列表，以集合形式返回
     *
     * @param event           事件码，调用时候的处理
     * @param callBack        从服务器请求的返回
     * @throws IPPUserException 自定义异常
     */
    public void getDeliveryAddrList(final int event,
                                    final ICHBaseHttpCallBack callBack) throws IPPUserException {
        // The address list belongs to the account in the stored session.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String token = this.getLoginResponse().gettoken();
        String openId = this.getLoginResponse().getopenId();
        // Token and openId go into the URL, so no body is sent.
        String url = HttpDataProvider.getInstance().getDeliveryAddrListUrl(token,openId);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // The Context check is the first rejection point.
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 0 with an empty body.
        AsyncHttpTask task = new AsyncHttpTask(url, "", 0, new onAsyncTaskListener() {
            @Override
            public void onTaskCallBack(HttpBaseStats baseStats) {
                LogUtil.d("获取收货地址" , baseStats.code + "");
                taskEvent.setEvent(event);
                // Only this method parses a list, which is why it uses Gson directly instead of
                // JsonUtil.
                if (baseStats.code == 200) {
                    LogUtil.d("获取收货地址", baseStats.msg);
                    List<DeliveryAddrResponse> entityList = new ArrayList<DeliveryAddrResponse>();
                    // A TypeToken is needed because List<DeliveryAddrResponse> loses its element
                    // type at runtime. A body like [{...},{...}] gives a two-element list; a JSON
                    // object body makes Gson throw instead of returning a list.
                    entityList = new Gson().fromJson(baseStats.msg, new TypeToken<List<DeliveryAddrResponse>>(){}.getType());
                    // The caller receives a List<DeliveryAddrResponse> as the event data.
                    taskEvent.setData(entityList);
                    callBack.getHttpSuccessCallBack(taskEvent);
                } else if (baseStats.code == 0) {
                    // Error callback without data.
                    callBack.getHttpErrorCallBack(taskEvent);
                }
                else if (baseStats.code == 500) {
                    LogUtil.e("获取收货地址", baseStats.msg);
                    //处于升级中中的信息匹配
                    if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                    try {
                        JSONObject json = new JSONObject(baseStats.msg);
                        if(json.has("code")&&json.has("info")&&json.has("des")){
                            ServerErrorMsg = baseStats.msg;
                        }else{
                            LogUtil.e("服务器返回消息","格式错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    }
                    // Reports the stored message.
                    ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
                else {
                    LogUtil.e("获取收货地址", baseStats.msg);
                    // Other codes are parsed into ErrorResponse.
                    ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
            }

        });
        // Asynchronous.
        task.execute();
    }

    /**
     * 增加用户的收货地址
     *
     * @param event           事件码，调用时候的处理
     * @param deliveryAddr    具体的收货地址信息
     * @param callBack        从服务器请求的返回
     * @throws IPPUserException 自定义异常
     */
    public void addDeliveryAddr(final int event, DeliveryAddr deliveryAddr,
                                final ICHBaseHttpCallBack callBack) throws IPPUserException {
        // The address is added to the signed-in account: token and openId go in the URL, and the
        // address goes in the body.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String token = this.getLoginResponse().gettoken();
        String openId = this.getLoginResponse().getopenId();
        String url = HttpDataProvider.getInstance().getAddDeliveryAddrUrl(token,openId);
        // The body is built from deliveryAddr before its fields are checked.
        String params = HttpDataProvider.getInstance().addDeliveryAddr(deliveryAddr);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // Province, city, area, detail, contact name and contact phone must all be non-empty
        // strings. A getter that returns null throws NullPointerException here instead of USER08.
        if (deliveryAddr.getlProvince().equals("") || deliveryAddr.getlCity().equals("")
                || deliveryAddr.getlArea().equals("") || deliveryAddr.getAddrDetail().equals("")
                || deliveryAddr.getLinkmanName().equals("")
                || deliveryAddr.getLinkmanTel().equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with a body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.e("添加收货地址" , baseStats.code + "" );
                        taskEvent.setEvent(event);
                        // A 200 is parsed as BaseMsg; the caller would have to call
                        // getDeliveryAddrList again to see the new entry.
                        if (baseStats.code == 200) {
                            LogUtil.e("添加收货地址", baseStats.msg );
                            BaseMsg msg = JsonUtil.fromJson(baseStats.msg, BaseMsg.class);
                            taskEvent.setData(msg);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if (baseStats.code == 500) {
                            LogUtil.e("添加收货地址", baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        } else {
                            LogUtil.e("添加收货地址", baseStats.msg);
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }
                });
        // The request is already running before the body is logged on the next line.
        task.execute();
        // The body is logged only when all the checks above have passed.
        LogUtil.e("添加收货地址参数", params);
    }
    /**
     * 修改收货地址
     *
     * @param event           事件码，调用时候的处理
     * @param id              收货地址的ID
     * @param addr            收货人地址格式
     * @param callBack        从服务器请求的返回
     * @throws IPPUserException 自定义异常
     */
    public void updateDeliveryAddr(final int event,final int id, DeliveryAddr addr,
            final ICHBaseHttpCallBack callBack) throws IPPUserException {
        // Updates the address with the given id for the signed-in account.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String token = this.getLoginResponse().gettoken();
        String openId = this.getLoginResponse().getopenId();
        String url = HttpDataProvider.getInstance().getupdateDeliveryAddrUrl(token,openId);
        // Neither id nor addr is validated, so whatever fields addr holds are sent.
        String params = HttpDataProvider.getInstance().updateDeliveryAddr(id,addr);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();

        // The Context check is the first rejection point.
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with a body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("修改收货信息" , baseStats.code + "");
                        taskEvent.setEvent(event);
                        // A 200 is parsed as BaseMsg.
                        if (baseStats.code == 200) {
                            LogUtil.d("修改收货信息", baseStats.msg);
                            BaseMsg msg = JsonUtil.fromJson(baseStats.msg, BaseMsg.class);
                            taskEvent.setData(msg);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if (baseStats.code == 500) {
                            LogUtil.e("修改收货信息", baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        } else {
                            LogUtil.e("修改收货信息", baseStats.msg);
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }

                });
        // Asynchronous.
        task.execute();
    }

    /**
     * 删除收货地址
     *
     * @param event           事件码，调用时候的处理
     * @param id             地址的ID
     * @param callBack        从服务器请求的返回
     * @throws IPPUserException 自定义异常
     */
    public void deleteDeliveryAddr(final int event,final int id,
            final ICHBaseHttpCallBack callBack) throws IPPUserException {
        // Deletes the address with the given id for the signed-in account.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        String token = this.getLoginResponse().gettoken();
        String openId = this.getLoginResponse().getopenId();
        String url = HttpDataProvider.getInstance().getdeleteDeliveryAddrUrl(token,openId);
        // The id goes into the body, while the token and openId go into the URL.
        String params = HttpDataProvider.getInstance().deleteDeliveryAddr(id);
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();
        
        if (String.valueOf(id).equals("")) {
            throw new IPPUserException(ErrCode.USER08_INPPUT_ERR.code,ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        // The Context check follows the id check.
        if (context == null) {
            throw new IPPUserException(ErrCode.USER16_NOTINIT_EXP.code,ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(ErrCode.USER18_NONET_EXP.code,ErrCode.USER18_NONET_EXP.msg_ch);
        }
        
        // Mode 1 with a body.
        AsyncHttpTask task = new AsyncHttpTask(url,params,1, new onAsyncTaskListener() {
            @Override
            public void onTaskCallBack(HttpBaseStats baseStats) {
                LogUtil.d("删除收货信息" , baseStats.code + "");
                taskEvent.setEvent(event);
                // A 200 is parsed as BaseMsg.
                if (baseStats.code == 200) {
                    LogUtil.d("删除收货信息", baseStats.msg);
                    BaseMsg msg = JsonUtil.fromJson(baseStats.msg, BaseMsg.class);
                    taskEvent.setData(msg);
                    callBack.getHttpSuccessCallBack(taskEvent);
                } else if (baseStats.code == 0) {
                    // Error callback without data.
                    callBack.getHttpErrorCallBack(taskEvent);
                }
                else if (baseStats.code == 500) {
                    LogUtil.e("删除收货信息" , baseStats.msg);
                    //处于升级中中的信息匹配
                    if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                        try {
                            JSONObject json = new JSONObject(baseStats.msg);
                            if(json.has("code")&&json.has("info")&&json.has("des")){
                                ServerErrorMsg = baseStats.msg;
                            }else{
                                LogUtil.e("服务器返回消息","格式错误");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Reports the stored message.
                    ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
                else{
                    LogUtil.e("删除收货信息" , baseStats.msg);
                    // Other codes are parsed into ErrorResponse.
                    ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
            }
        });
        // Asynchronous.
        task.execute();
    }

    /**
     * 验证第三方账户是否已与本地云账户绑定过
     * @param event      事件码
     * @param callBack   从服务器请求的返回
     * */
    public void isbinded(final int event ,String thirdAccount, final ICHBaseHttpCallBack callBack) throws IPPUserException{
        // This needs no stored session: the lookup uses only the third-party account value.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();
        String url = HttpDataProvider.getInstance().getIsBindedUrl();
        // thirdAccount goes into the body, which is built before the empty check.
        String params = HttpDataProvider.getInstance().IsBinded(thirdAccount);
        // An exact empty value gives USER08.
        if (thirdAccount.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }
        // Mode 1 with a body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("验证第三方是否与本地绑定" , baseStats.code + "");
                        taskEvent.setEvent(event);
                        // On 200 the raw body string is passed on, so callers read whether a
                        // binding exists from that text.
                        if (baseStats.code == 200) {
                            LogUtil.d("验证第三方是否与本地绑定",baseStats.msg);
                            taskEvent.setData(baseStats.msg);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e("验证第三方是否与本地绑定" , baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                        else {
                            LogUtil.e("验证第三方是否与本地绑定" , baseStats.msg);
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil
                                    .fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }
                });
        // Asynchronous.
        task.execute();
    }
    
    /**
     * 将第三方账户与本地账户绑定
     *
     * @param event     事件码
     * @param callBack  给调用者的回调接口，其中有错误对象和正常的数据对象
     * @throws IPPUserException 自定义异常
     */
    public void accountbind(final int event,String thirdAccount ,String localAccount,String password, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // The binding is identified by the local account and its password, not by the stored
        // session.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();
        String url = HttpDataProvider.getInstance().getAccountBindUrl();
        // All three values go into the body, and all three must be non-empty below.
        String params = HttpDataProvider.getInstance().AccountBind(thirdAccount,localAccount, password);
        // An exact empty value in any of them gives USER08.
        if (thirdAccount.equals("")|| localAccount.equals("") ||password.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with a body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d(" 第三方账号与本地账号绑定" , baseStats.code + "");
                        taskEvent.setEvent(event);
                        // A 200 is parsed as BaseMsg. Binding does not log in: the session and
                        // isLogin are left unchanged; bindlogin does the login.
                        if (baseStats.code == 200) {
                            LogUtil.d(" 第三方账号与本地账号绑定", baseStats.msg);
                            BaseMsg msg = JsonUtil.fromJson(baseStats.msg,BaseMsg.class);
                            taskEvent.setData(msg);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e(" 第三方账号与本地账号绑定", baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        } else {
                            LogUtil.e(" 第三方账号与本地账号绑定" , baseStats.msg);
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }
                });
        // Asynchronous.
        task.execute();
    }
    
    /**
     * 第三方账号通过绑定自动登陆
     *
     * @param event     事件码
     * @param callBack  给调用者的回调接口，其中有错误对象和正常的数据对象
     * @throws IPPUserException 自定义异常
     */
    public void bindlogin(final int event,String thirdAccount, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // Logs in with only a third-party account value, which must already be bound through
        // accountbind.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();
        String url = HttpDataProvider.getInstance().getBindLoginUrl();
        // thirdAccount goes into the body, and the URL is logged before validation.
        String params = HttpDataProvider.getInstance().BindLogin(thirdAccount);
        LogUtil.e("getBindLoginUrl", url);
        // An exact empty value gives USER08.
        if (thirdAccount.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with a body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("第三方账号查询登陆" , baseStats.code + "");
                        taskEvent.setEvent(event);
                        // Success is 200. The parsed LoginResponse becomes the shared session.
                        if (baseStats.code == 200) {
                            LogUtil.d("第三方账号查询登陆",baseStats.msg);
                            LoginResponse response = JsonUtil.fromJson(baseStats.msg,LoginResponse.class);
                            taskEvent.setData(response);
                            // This is stored before the success callback, so account-bound calls
                            // work from inside it. isLogin is not set and the listener is not
                            // notified, unlike in userLogin.
                            setLoginResponse(response);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e("第三方账号查询登陆" , baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                        else {
                            LogUtil.e("第三方账号查询登陆" , baseStats.msg);
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil
                                    .fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }
                });
        // Asynchronous.
        task.execute();
    }

    /**
     * 用户从旧系统迁移，在新系统中注册
     *
     * @param event     事件码
     * @param askRequest  注册等参数
     * @param callBack  给调用者的回调接口，其中有错误对象和正常的数据对象
     * @throws IPPUserException 自定义异常
     */
    public void syncRegister(final int event,  BBSUserInfo  askRequest, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // Creates an account on the server from the data in a BBSUserInfo.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();
        String url = HttpDataProvider.getInstance().getSyncRegisterUrl();
        LogUtil.e("用户迁移URL" , url);
        // The whole askRequest is turned into the body before any check.
        String params = HttpDataProvider.getInstance().syncRegister(askRequest);

        // Only the phone field is checked; the other fields are sent as they are. A null phone
        // throws NullPointerException here.
        if (askRequest.getPhone().equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with a body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("用户迁移", baseStats.code + "" ); 
                        taskEvent.setEvent(event);
                        // Success is 201, as for the other registrations.
                        if (baseStats.code == 201) {
                            LogUtil.d("用户迁移", baseStats.msg);
                            // The LoginResponse is handed to the caller but not stored. Later
                            // account-bound calls keep the previous session unless the caller
                            // passes this object to setLoginResponse.
                            LoginResponse response = JsonUtil.fromJson(baseStats.msg, LoginResponse.class);
                            taskEvent.setData(response);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e("用户迁移", baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                        else {
                            LogUtil.e("用户迁移", baseStats.msg );
                            // Other codes, including 200, are parsed into ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }
                });
        // Asynchronous.
        task.execute();
    }
    
    /**
     * 提供论坛用户输入手机和验证码，返回论坛账号信息
     *
     * @param event     事件码
     * @param phone     手机号码
     * @param password  密码
     * @param authCode  验证码
     * @param callBack  给调用者的回调接口，其中有错误对象和正常的数据对象
     * @throws IPPUserException 自定义异常
     */
    public void bbsRegisterByPhone(final int event, final String phone,
                                final String password, final String authCode, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // Registers a forum account by phone; unlike registerByPhone, it does not touch the stored
        // session.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();
        
        String url = HttpDataProvider.getInstance().getBbsRegisterByPhoneUrl();
        // The body is built from phone, password and authCode, and all three must be non-empty
        // below.
        String params = HttpDataProvider.getInstance().BbsRegisterByPhone(phone,password, authCode);

        // An exact empty value in any of the three gives USER08.
        if (phone.equals("") || password.equals("") || authCode.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with a body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,
                new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("论坛用户手机号注册" , baseStats.code + "" );
                        taskEvent.setEvent(event);
                        // Success is 201, and the result is a BBSRegisterResponse rather than a
                        // LoginResponse.
                        if (baseStats.code==201){
                            LogUtil.d("论坛用户手机号注册", baseStats.msg);
                            BBSRegisterResponse response 
                                    = JsonUtil.fromJson(baseStats.msg, BBSRegisterResponse.class);
                            taskEvent.setData(response);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e("论坛用户手机号注册" , baseStats.msg);
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                        else {
                            LogUtil.e("论坛用户手机号注册", baseStats.msg);
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse 
                                    = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }

                });
        // Asynchronous.
        task.execute();
    }
    
    /**
     * 提供论坛用户输入邮箱和验证码，返回论坛账号信息
     *
     * @param event     事件码
     * @param email     邮箱账号
     * @param password  密码
     * @param authCode  验证码
     * @param callBack  给调用者的回调接口，其中有错误对象和正常的数据对象
     * @throws IPPUserException 自定义异常
     */
    public void bbsRegisterByEmail(final int event, final String email,
                                final String password, final String authCode, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // The email counterpart of bbsRegisterByPhone; it also leaves the session unchanged.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();
        
        String url = HttpDataProvider.getInstance().getBbsRegisterByEmailUrl();
        // The body carries email, password and authCode.
        String params = HttpDataProvider.getInstance().BbsRegisterByEmail(email,password, authCode);

        // An exact empty value in any of the three gives USER08.
        if (email.equals("") || password.equals("") || authCode.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with a body.
        AsyncHttpTask task 
            = new AsyncHttpTask(url, params, 1, new onAsyncTaskListener() {
                @Override
                public void onTaskCallBack(HttpBaseStats baseStats) {
                    LogUtil.d("论坛用户邮箱注册" , baseStats.code + "");
                    taskEvent.setEvent(event);
                    // Success is 201, and the body is parsed as BBSRegisterResponse.
                    if (baseStats.code == 201) {
                        LogUtil.d("论坛用户邮箱注册", baseStats.msg);
                        BBSRegisterResponse response 
                                = JsonUtil.fromJson(baseStats.msg, BBSRegisterResponse.class);
                        taskEvent.setData(response);
                        callBack.getHttpSuccessCallBack(taskEvent);
                    } else if (baseStats.code == 0) {
                        // Error callback without data.
                        callBack.getHttpErrorCallBack(taskEvent);
                    }
                    else if(baseStats.code == 500){
                        LogUtil.e("论坛用户邮箱注册", baseStats.msg);
                        //处于升级中中的信息匹配
                        if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                        try {
                            JSONObject json = new JSONObject(baseStats.msg);
                            if(json.has("code")&&json.has("info")&&json.has("des")){
                                ServerErrorMsg = baseStats.msg;
                            }else{
                                LogUtil.e("服务器返回消息","格式错误");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        }
                        // Reports the stored message.
                        ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                        taskEvent.setData(errorResponse);
                        callBack.getHttpFailCallBack(taskEvent);
                    }
                    else {
                        LogUtil.e("论坛用户邮箱注册", baseStats.msg );
                        // Other codes are parsed into ErrorResponse.
                        ErrorResponse errorResponse 
                                = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                        taskEvent.setData(errorResponse);
                        callBack.getHttpFailCallBack(taskEvent);
                    }
                }

            });
        // Asynchronous.
        task.execute();
    }
    
    /**
     * 校验论坛账号的有效性
     *
     * @param event     事件码
     * @param account   论坛用户的账号（手机/邮箱）
     * @param password  论坛用户的密码
     * @param callBack  给调用者的回调接口，其中有错误对象和正常的数据对象
     * @throws IPPUserException 自定义异常
     */
    public void checkUser(final int event, String account, String password, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // Checks a forum account and password with the server without logging in.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();
        String url = HttpDataProvider.getInstance().getCheckUserUrl();
        // Account and password go into the body, and both must be non-empty below.
        String params = HttpDataProvider.getInstance().CheckUser(account,password);
        // An exact empty value gives USER08.
        if (account.equals("") || password.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with a body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1,new onAsyncTaskListener() {
                    @Override
                    public void onTaskCallBack(HttpBaseStats baseStats) {
                        LogUtil.d("查询帐户验证有效性" , baseStats.code + "");
                        taskEvent.setEvent(event);
                        // On 200 the raw body string is passed on, so the caller reads the
                        // validity result from that text.
                        if (baseStats.code == 200) {
                            LogUtil.d("查询帐户验证有效性", baseStats.msg);
                            taskEvent.setData(baseStats.msg);
                            callBack.getHttpSuccessCallBack(taskEvent);
                        } else if (baseStats.code == 0) {
                            // Error callback without data.
                            callBack.getHttpErrorCallBack(taskEvent);
                        }
                        else if(baseStats.code == 500){
                            LogUtil.e("查询帐户验证有效性", baseStats.msg );
                            //处于升级中中的信息匹配
                            if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                            try {
                                JSONObject json = new JSONObject(baseStats.msg);
                                if(json.has("code")&&json.has("info")&&json.has("des")){
                                    ServerErrorMsg = baseStats.msg;
                                }else{
                                    LogUtil.e("服务器返回消息","格式错误");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            }
                            // Reports the stored message.
                            ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                        else {
                            LogUtil.e("查询帐户验证有效性", baseStats.msg );
                            // Other codes are parsed into ErrorResponse.
                            ErrorResponse errorResponse = JsonUtil
                                    .fromJson(baseStats.msg, ErrorResponse.class);
                            taskEvent.setData(errorResponse);
                            callBack.getHttpFailCallBack(taskEvent);
                        }
                    }
                });
        // Asynchronous.
        task.execute();
    }

    /**
     * 使用论坛账号和密码登录，保存返回的openId和token
     *
     * @param event     事件码
     * @param username  账号（手机/邮箱）
     * @param password  密码
     * @param callBack  给调用者的回调接口，其中有错误对象和正常的数据对象
     * @throws IPPUserException 自定义异常
     */
    public void loginFromBBS(final int event, final String username, final String password, final ICHBaseHttpCallBack callBack)
            throws IPPUserException {
        // Logs in with forum credentials and stores the returned token and openId as the session.
        final Context context = CHCloudSystemInit.getInstance().getContext();
        final BridgeTaskEvent taskEvent = new BridgeTaskEvent();
        String url = HttpDataProvider.getInstance().getLoginFromBBSUrl();
        // Username and password go into the body, and both must be non-empty below.
        String params = HttpDataProvider.getInstance().LoginFromBBS(username,password);
        // An exact empty value gives USER08.
        if (username.equals("") || password.equals("")) {
            throw new IPPUserException(
                    ErrCode.USER08_INPPUT_ERR.code,
                    ErrCode.USER08_INPPUT_ERR.msg_ch);
        }
        if (context == null) {
            throw new IPPUserException(
                    ErrCode.USER16_NOTINIT_EXP.code,
                    ErrCode.USER16_NOTINIT_EXP.msg_ch);
        }
        if (!isNetworkAvailable(context)) {
            throw new IPPUserException(
                    ErrCode.USER18_NONET_EXP.code,
                    ErrCode.USER18_NONET_EXP.msg_ch);
        }

        // Mode 1 with a body.
        AsyncHttpTask task = new AsyncHttpTask(url, params, 1, new onAsyncTaskListener() {
            @Override
            public void onTaskCallBack(HttpBaseStats baseStats) {
                LogUtil.d("BBS用户登录" , baseStats.code + "" );
                taskEvent.setEvent(event);
                // Success is 200, unlike the forum registrations, which expect 201.
                if (baseStats.code==200){
                    LogUtil.d("BBS用户登录", baseStats.msg );
                    BBSRegisterResponse response = JsonUtil
                            .fromJson(baseStats.msg, BBSRegisterResponse.class);
                    // The caller receives the BBSRegisterResponse, not the LoginResponse built
                    // from it below.
                    taskEvent.setData(response);
                    // A fresh LoginResponse gets only the token and openId copied over; every
                    // other field keeps the default of a new object. isLogin and the listener are
                    // not touched.
                    LoginResponse loginResponse = new LoginResponse();
                    loginResponse.settoken(response.getToken());
                    loginResponse.setopenId(response.getOpenId());
                    setLoginResponse(loginResponse);
                    callBack.getHttpSuccessCallBack(taskEvent);
                } else if (baseStats.code == 0) {
                    // Error callback without data; the previous session stays.
                    callBack.getHttpErrorCallBack(taskEvent);
                }
                else if(baseStats.code == 500){
                    LogUtil.e("BBS用户登录" , baseStats.msg);
                    //处于升级中中的信息匹配
                    if(baseStats.msg.matches("^(\\{|\\[).*?(\\]|\\})$")){
                    try {
                        JSONObject json = new JSONObject(baseStats.msg);
                        if(json.has("code")&&json.has("info")&&json.has("des")){
                            ServerErrorMsg = baseStats.msg;
                        }else{
                            LogUtil.e("服务器返回消息","格式错误");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    }
                    // Reports the stored message.
                    ErrorResponse errorResponse = JsonUtil.fromJson(ServerErrorMsg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
                else {
                    LogUtil.e("BBS用户登录", baseStats.msg );
                    // Other codes are parsed into ErrorResponse.
                    ErrorResponse errorResponse = JsonUtil.fromJson(baseStats.msg, ErrorResponse.class);
                    taskEvent.setData(errorResponse);
                    callBack.getHttpFailCallBack(taskEvent);
                }
            }
        });
        // Asynchronous.
        task.execute();
    }
    
    /**
     * 检查网络是否可用
     *
     * @param context context
     * @return 当前网络状态
     */
    public boolean isNetworkAvailable(Context context) {
        // A null Context means no way to reach the system service, so the method answers false.
        if (context != null) {
            // The connectivity service is looked up on each call, not cached.
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // A device that returns no ConnectivityManager is treated as offline.
            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();
                // No active network, or one that is not connected, falls through to false. Only a
                // connected network's isAvailable() result is returned.
                if (info != null && info.isConnected()) {
                    return info.isAvailable();
                }
            }
        }
        // The single fallback for every negative case above, so callers cannot tell a missing
        // Context apart from having no network.
        return false;
    }

}
