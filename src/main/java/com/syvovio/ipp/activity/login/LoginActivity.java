/*
 * Runs the phone-number login screen: it checks the typed or saved phone number and password, then
 * chains several network logins and follow-up requests before opening MainCompatActivity. A login
 * tap, or a resume with saved credentials, calls login, which requests the lock cloud token. Every
 * outcome of that request moves on to loginChUser, whose event 30001 answer stores the
 * credentials, token and openId, asks for user details, starts MQTT and starts polling for a user
 * id. Once a usable id appears, the login report, the white-screen token request and
 * onLoginSuccess follow. The six request result handlers first check isCancelLogin, which
 * handleCancel sets and login resets, so a cancelled attempt stops reacting to late answers.
 */
package com.syvovio.ipp.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.ErrorResponse;
import com.syvovio.clound.account.model.LoginResponse;
import com.syvovio.clound.account.model.UserDetialResponse;
import com.syvovio.clound.account.model.UserInfoResponse;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.fzlock.FzAccountUtils;
import com.syvovio.ipp.activity.fzlock.FzLockController;
import com.syvovio.ipp.activity.fzlock.FzTokenDataInfo;
import com.syvovio.ipp.activity.login.model.UserReportModel;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.white.WhiteDeviceControl;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.bean.sb.BaseEntity;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.bean.sb.YZLogininfo;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.chuser.init.CHInit;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.loopj.android.MobileHelper;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.CleanLeakUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.utils.superbowl.SPUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idelan.BasicSDK.ResponseMethod;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.videogo.openapi.EZOpenSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = LoginActivity.class.getSimpleName();
    private EditText mUserNameEdt;
    private EditText mPassWordEdt;
    private TextView mLoginBtn;
    private String mUserNameValue;
    private String mPassWordValue;
    TextView tvRight, tvTitle;
    /**
     * Time of the last back press that showed the exit hint; onKeyDown compares the next press
     * against it.
     */
    private long mExitTime = 0;
    /**
     * Set to true by handleCancel and back to false at the start of each login call; the six
     * request result handlers and onLoginSuccess return early while it is true.
     */
    private boolean isCancelLogin = false;
    /**
     * Bit flags for finished login steps; each login tap clears it, and getUserId sets bit 0x01
     * just before calling onLoginSuccess.
     */
    private byte mSuccessFlag = 0x00;
    /**
     * Account name and password passed to deLanSDK.login by loginHy.
     */
    private String hyLoginUserName = "admin";
    private String hyLoginPwd = "YOUR_HY_PASSWORD";
    /**
     * Account name and password sent with the lock cloud token request in loginFzLock.
     */
    private String fzLoginUserName = "YOUR_FZ_USERNAME";
    private String fzLoginPwd = "YOUR_FZ_PASSWORD";
    /**
     * Main-thread handler, created on first use by showErrorToast to move calls made on background
     * threads onto the UI thread.
     */
    protected Handler mAsyncHanlder;
    private ImageView ssidFlagIv;
    /**
     * Flipped by each tap on ssidFlagIv: true after a tap that switched the password field to
     * masked input, false after one that switched it to plain text.
     */
    private boolean ssidFlag = false;

    /**
     * 输入框当前文本
     **/
    private CharSequence temp;
    /**
     * 光标起始位置
     **/
    private int editStart;
    /**
     * 光标结束位置
     **/
    private int editEnd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 检测到该task已经打开了该activity，重用并置于顶部
        if (isReInstance()) {
            this.finish();
            return;
        }
        initViews();
    }

    /**
     * Inflates the login layout, binds the views and click handlers, and attaches mTextWatcher so
     * the account field is capped at 11 characters and checked once it reaches 11.
     */
    private void initViews() {
        setContentView(R.layout.login_main_new);
        mUserNameEdt = (EditText) findViewById(R.id.login_main_etPhone);
        mPassWordEdt = (EditText) findViewById(R.id.login_main_etPwd);
        mLoginBtn = (TextView) findViewById(R.id.login_main_tvLogin);
        tvRight = (TextView) findViewById(R.id.common_title_main_rightTv);
        ssidFlagIv = (ImageView) findViewById(R.id.ssidflag);
        tvRight.setText(getResources().getString(R.string.regist));
        findViewById(R.id.login_main_tvFogretPwd).setOnClickListener(this);
        tvRight.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        ssidFlagIv.setOnClickListener(this);
        /**
         * 为账号输入框添加内容变化监听
         */
        mUserNameEdt.addTextChangedListener(mTextWatcher);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session on every resume, before any of the auto-login work below.
        MobileAgent.appStart(getApplicationContext(), "YOUR_APP_KEY", MobileHelper.app_version,
                "Android", "M");
        Intent intent = getIntent();
        if (intent != null) {
            String id = intent.getStringExtra("id");
            // An id extra prefills the account field and clears the stored user preferences; the
            // clearing runs before the saved phone number and password are read below.
            if (id != null && !id.isEmpty()) {
                AccountUtils.getInstance().clearUserPreferences(LoginActivity.this);
                mUserNameEdt.setText(id);
                mUserNameEdt.setSelection(id.length());
            }
        }
        String phoneNum = AccountUtils.getInstance().getUserPhoneNum(LoginActivity.this);
        String pwdStr = AccountUtils.getInstance().getUserPwd(LoginActivity.this);

        // When both saved values are non-empty, the fields are refilled and login is called
        // without a tap, so each resume with stored credentials starts a new attempt.
        if (!phoneNum.isEmpty() && !pwdStr.isEmpty()) {
            mUserNameEdt.setText(phoneNum);
            mUserNameEdt.setSelection(phoneNum.length());
            mPassWordEdt.setText(pwdStr);
            login(phoneNum, pwdStr);
        }
    }

    /**
     * Returns true only when this activity is not the root of its task and was started by a MAIN
     * action with the LAUNCHER category; in that case onCreate finishes this new copy instead of
     * showing a second login screen.
     */
    private boolean isReInstance() {
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (action != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent carrying a non-empty findpwd extra empties the password field; other new
        // intents leave both fields untouched.
        if (intent != null && intent.getStringExtra("findpwd") != null && !intent.getStringExtra("findpwd").isEmpty()) {
            mPassWordEdt.setText("");
        }
    }

    /**
     * The checks run in order and stop at the first failure: network on, both values non-empty, a
     * phone of exactly 11 characters that passes NameUtils.isPhoneNumber, then a password of 6 to
     * 16 characters. For example, a 10-digit number shows the input_correct_phone toast and sends
     * nothing.
     */
    private void login(String phone, String pwd) {
        // Cleared first so that a cancel from an earlier attempt does not silence the callbacks of
        // this one.
        isCancelLogin = false;

        if (!isNetworkOn())
            return;
        if (phone.isEmpty() || pwd.isEmpty()) {
            MyToast.makeText(getString(R.string.account_pwd_empty),
                    true, true).show();
            return;
        }
        if (phone.length() != 11 || !NameUtils.getInstance().isPhoneNumber(phone)) {
            MyToast.makeText(getString(R.string.input_correct_phone),
                    true, true).show();
            return;
        }
        if (!isPwd(pwd)) {
            MyToast.makeText(getString(R.string.psw_format_error),
                    true, true).show();
            return;
        }
        /**
         * 显示加载写屏
         */
        showProgressDialog(getString(R.string.loging),
                true);
        // Kept in fields because loginChUser and the 30001 handler read these values, not
        // parameters.
        mUserNameValue = phone;
        mPassWordValue = pwd;
        // the lock cloud's login first: its answer (60000) goes on to loginChUser
        loginFzLock();

    }

    /**
     * Posts a body holding id 10001 to the authorize endpoint; the body is serialized by Gson and
     * then passed through HttpTasks.encpyTrans. The response goes through HttpTasks.decpyTrans
     * before parsing. Only a result code of 1000 stores the returned user id and token under
     * yzUserId and yzUserToken in SPUtils.
     */
    private void loginYZ() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", "10001");
        /**
         * 调用网络请求
         */
        OkGo.<String>post(ConstantsSb.BASE_URL + "ippinte/api/life/authorize")     // 请求方式和请求url
                .tag(this)// 请求的 tag, 主要用于取消对应的请求
                .upJson(HttpTasks.encpyTrans(new Gson().toJson(params)))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // Non-200 responses and other result codes are dropped without storing
                        // anything or showing a message.
                        if (response.code() == 200) {
                            Log.e("okgo----", "response code: " + response.code());
                            BaseEntity<YZLogininfo> resInfo = new Gson().fromJson(HttpTasks.decpyTrans(response.body()), new TypeToken<BaseEntity<YZLogininfo>>() {
                            }.getType());
                            if (resInfo.code == 1000) {
                                SPUtils.put("yzUserId", resInfo.response.getUserid());
                                SPUtils.put("yzUserToken", resInfo.response.getUsertoken());
                                Log.e("body", resInfo.response.getUserid());
                            }
                        }
                    }
                });
    }

    @Override
    protected void handleCancel() {
        super.handleCancel();
        isCancelLogin = true;
    }

    /**
     * Requires exactly 11 characters: a 1, then one digit from 3 to 9, then nine digits. Because
     * the total length is fixed, the [3-9]+ part can match only one character, so 13812345678
     * passes and 12345678901 fails on its second digit.
     */
    private Boolean isTelNum(String telNum) {
        Pattern p = null;
        Matcher m = null;
        if (telNum.length() != 11) {
            return false;
        } else {
            p = Pattern.compile("^[1][3-9]+\\d{9}");
            m = p.matcher(telNum);
            return m.matches();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press shows the exit hint and records its time; a second press within
        // 2000 ms finishes this screen and exits the app. For example, presses at 10000 and 11500
        // ms exit, while a second press at 12500 ms only shows the hint again and restarts the
        // window. Returning true consumes the key, so the default back handling never runs here.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - mExitTime > 2000) {
                MyToast.makeText(getString(R.string.click_exit),
                        true, true).show();
                mExitTime = System.currentTimeMillis();
            } else {
                LoginActivity.this.finish();
                BaseApplication.getInstance().exitApp();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onIppRequestSuccess(BridgeTaskEvent event) {
        if (isCancelLogin)
            return;
        super.onIppRequestSuccess(event);
        switch (event.getEvent()) {
            case 30001:
                final LoginResponse before = (LoginResponse) event.getData();
                // A non-empty token counts as a successful login; a null answer or an empty token
                // ends the attempt with the login_failed toast and closes the progress dialog.
                if (before != null && !before.gettoken().isEmpty()) {
                    CHInit.getInstance().setXmppReconnectTime(3);
                    // The openId and the current latitude and longitude are sent as two analytics
                    // scenarios; a JSONException only leaves out the fields not yet put.
                    JSONObject jsonObject = new JSONObject();
                    JSONObject loginInfo = new JSONObject();
                    try {
                        loginInfo.put("openId", before.getopenId());
                        jsonObject.put("lat", MobileHelper.latitude);
                        jsonObject.put("lon", MobileHelper.longitude);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MobileAgent.appScenario(this, "登录", "用户登录", loginInfo.toString());
                    MobileAgent.appScenario(this, "位置信息", "用户位置信息", jsonObject.toString());
                    // Credentials are saved only now, after the server accepted them, which lets
                    // onResume log in automatically next time.
                    AccountUtils.getInstance().setUserPhoneNum(LoginActivity.this,
                            mUserNameValue);
                    AccountUtils.getInstance().setUserPwd(LoginActivity.this,
                            mPassWordValue);
                    AccountUtils.getInstance().setUserToken(LoginActivity.this, before.gettoken());
                    AccountUtils.getInstance().setUserOpenId(LoginActivity.this, before.getopenId());
                    // The detail request, the MQTT connection and the user id polling all start
                    // here; the screen is left only once getUserid finds a stored id.
                    getUserDetailInfo();
                    LogUtils.d(TAG, "用户云登陆成功启动消息云，开始获取userid");
                    IPPControlManager.getInstance().StartMqtt(mUserNameValue, before.gettoken());    //启动mqtt消息云
                    getUserid();//获取userid
                } else {
                    dismissProgressDialog();
                    LogUtils.d(TAG, "用户云登陆失败");
                    MyToast.makeText(getString(R.string.login_failed),
                            true, true).show();
                }
                break;
            case 30012:
                UserInfoResponse info = (UserInfoResponse) event.getData();
                AccountUtils.getInstance().setUserInfo(this, info);
                break;
            case 30015:
                UserDetialResponse detailResponse = (UserDetialResponse) event.getData();
                AccountUtils.getInstance().setUserDetialInfo(this, detailResponse);
                break;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        if (isCancelLogin)
            return;
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case FzLockEvent.GET_ACCESS_TOKEN://讯美登录返回
                FzTokenDataInfo dataInfo = (FzTokenDataInfo) task.getData();
                FzAccountUtils.getInstance().setFzTokenData(dataInfo);
                loginChUser();
                break;
            case 30019://获取萤石云密钥
                // Event 30019 answers the login report. A non-empty token is handed to EZOpenSDK,
                // while a missing model, info or token sends the report again, with no attempt
                // limit.
                UserReportModel model = (UserReportModel) task.getData();
                if (model != null && model.getInfo() != null
                        && !TextUtils.isEmpty(model.getInfo().getToken())) {
                    //注入萤石SDK
                    EZOpenSDK.getInstance().setAccessToken(model.getInfo().getToken());
                } else {
                    loginReport();
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        if (isCancelLogin)
            return;
        super.onHttpRequestFailed(task);
        switch (task.getEvent()) {
            case FzLockEvent.GET_ACCESS_TOKEN:
                loginChUser();
                break;

            case 30019://获取萤石云密钥
                loginReport();
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        if (isCancelLogin)
            return;
        super.onHttpRequestError(task);
        switch (task.getEvent()) {
            case FzLockEvent.GET_ACCESS_TOKEN:
                loginChUser();
                break;

            case 30019://获取萤石云密钥
                loginReport();
                break;
        }
    }

    /**
     * 登陆成功
     */
    private synchronized void onLoginSuccess() {
        // Synchronized and checked against isCancelLogin; it closes the progress dialog, opens
        // MainCompatActivity and finishes this screen, so back does not return to the login form.
        if (isCancelLogin)
            return;
        dismissProgressDialog();
        startActivity(new Intent().setClass(this, MainCompatActivity.class));
        finish();
    }

    /**
     * Can be called from any thread. On the main thread it closes the progress dialog and shows
     * the toast; on any other thread it posts itself to the main looper, where the repeated call
     * takes the first branch.
     */
    private void showErrorToast(final String info) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dismissProgressDialog();
            MyToast.makeText(info, true, true).show();
        } else {
            if (mAsyncHanlder == null)
                mAsyncHanlder = new Handler(Looper.getMainLooper());
            mAsyncHanlder.post(new Runnable() {
                @Override
                public void run() {
                    showErrorToast(info);
                }
            });
        }
    }

    /**
     * 根据用户名获取userid
     *
     * @param userName 用户名
     */
    private void getUserId(String userName) {

        // Looks up the id for one name through DevUsrUnit.getUserID. A thrown IPPUserException
        // shows the network-failure toast and leaves userstate null, which ends the method.
        List<String> common_user_name_list = new ArrayList<String>();
        common_user_name_list.add(userName);
        DevUsrNetData userstate = null;
        DevUsrUnit ChUser = DevUsrUnit.getInstance();
        try {
            userstate = ChUser.getUserID(common_user_name_list);
        } catch (IPPUserException e) {
            e.printStackTrace();
            LogUtils.d(TAG, "获取用户id失败:" + e.getMessage());
            MyToast.makeText(getString(R.string.login_failed_network),
                    true, true).show();
        }
        if (userstate == null) {
            return;
        }
        // On DeviceErr.SUCCESS, the first entry of the id list supplies userid; a blank id or a
        // JSON error shows the network-failure toast and stops before anything is stored.
        if (userstate.getCode().equals(DeviceErr.SUCCESS.code)) {

            JSONArray arrayuserID = userstate.getUserIDList();
            try {

                JSONObject obj = (JSONObject) arrayuserID.get(0);
                String userID = obj.getString("userid");
                if (userID == null || TextUtils.isEmpty(userID.trim())) {
                    MyToast.makeText(getString(R.string.login_failed_network),
                            true, true).show();
                    return;
                }
                AccountUtils.getInstance().setUserID(LoginActivity.this, userID);
            } catch (JSONException e) {
                e.printStackTrace();
                MyToast.makeText(getString(R.string.login_failed_network),
                        true, true).show();
                return;
            }
            // Once the id is stored, the login report is sent, then bit 0x01 is set and
            // onLoginSuccess runs on the UI thread.
            loginReport();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSuccessFlag |= (byte) 0x01;
                    onLoginSuccess();
                }
            });


        } else if (userstate.getCode().equals(DeviceErr.ERR_CODE_01.code)) {
            // ERR_CODE_01 and any other code both end with the network-failure toast; only the
            // other codes log the server message.
            userstate.getUserIDList();
            userstate.getUserIDErrorList();
            MyToast.makeText(getString(R.string.login_failed_network),
                    true, true).show();
        } else {
            userstate.getCode();
            userstate.getMess();
            LogUtils.d(TAG, "获取用户id失败:" + userstate.getMess());
            MyToast.makeText(getString(R.string.login_failed_network),
                    true, true).show();
        }
    }

    @Override
    protected void onIppRequestError(BridgeTaskEvent event) {
        if (isCancelLogin)
            return;
        super.onIppRequestError(event);

        if (event.getEvent() == 30015) {
            getUserDetailInfo();
        } else {
            ErrorResponse error = (ErrorResponse) event.getData();
            if (error != null && error.getDes() != null && !error.getDes().isEmpty()) {
                // The description "无权访问！" (no access) goes through showErrorToast. "账号不存在"
                // (account does not exist) and "密码不正确" (wrong password) show account_pwd_error.
                // Any other description, or a missing one, shows login_failed.
                if (error.getDes().equals("无权访问！")) {
                    showErrorToast(getString(R.string.login_failed));

                } else if (error.getDes().equals("账号不存在") || error.getDes().equals("密码不正确")) {
                    MyToast.makeText(getString(R.string.account_pwd_error),
                            true, true).show();
                } else {
                    MyToast.makeText(getString(R.string.login_failed),
                            true, true).show();
                }
            } else {
                MyToast.makeText(getString(R.string.login_failed),
                        true, true).show();
            }
            dismissProgressDialog();
        }
    }

    @Override
    protected void onIppRequestFail(BridgeTaskEvent event) {
        if (isCancelLogin)
            return;
        super.onIppRequestFail(event);
        if (event.getEvent() == 30015) {
            getUserDetailInfo();
        } else {
            ErrorResponse error = (ErrorResponse) event.getData();
            if (error != null && error.getDes() != null && !error.getDes().isEmpty()) {
                if (error.getDes().equals("无权访问！")) {
                    showErrorToast(getString(R.string.login_failed));
                } else if (error.getDes().equals("账号不存在") || error.getDes().equals("密码不正确")) {
                    MyToast.makeText(getString(R.string.account_pwd_error),
                            true, true).show();
                } else {
                    LogUtils.d(TAG, "登录失败：" + error.getDes());
                    MyToast.makeText(getString(R.string.login_failed),
                            true, true).show();
                }
            } else {
                MyToast.makeText(getString(R.string.login_failed),
                        true, true).show();
            }
            dismissProgressDialog();
        }

    }

    /**
     * Only the length is checked, 6 to 16 characters inclusive: abcde fails, abcdef passes, and
     * null fails.
     */
    protected boolean isPwd(String pwd) {
        return pwd != null && pwd.length() >= 6 && pwd.length() <= 16;
    }


    /**
     * deLanSDK的登录，失败时重试
     */
    public void loginHy() {
        // A failure starts a new login straight from the failure callback, with no delay or
        // attempt limit; success does nothing.
        deLanSDK.login(hyLoginUserName, hyLoginPwd, "",
                new ResponseMethod<Object>() {
                    @Override
                    public void success(int requestCode, Object resultMap) {
                    }

                    @Override
                    public void failure(int requestCode) {
                        loginHy();
                    }
                });
    }

    /**
     * 讯美的登录
     */
    public void loginFzLock() {
        // The answer comes back through onHttpRequestSuccess, onHttpRequestFailed or
        // onHttpRequestError under FzLockEvent.GET_ACCESS_TOKEN.
        FzLockController.getInstance().getAccessToken(FzLockEvent.GET_ACCESS_TOKEN, fzLoginUserName, fzLoginPwd);
    }

    /**
     * 常虹的登录
     */
    public void loginChUser() {
        // Sends the fields set by login, plus getMac and getDeviceId_2, with this activity as
        // callback, so the answer arrives as event 30001. If the call throws, the progress dialog
        // is closed and nothing else happens.
        try {
            UserAccountService.getInstance().userLogin(30001,
                    mUserNameValue, mPassWordValue, getMac(), getDeviceId_2(), this);
        } catch (com.syvovio.clound.account.exception.IPPUserException e) {
            LogUtils.d(TAG, "Exception");
            e.printStackTrace();
            dismissProgressDialog();
        }
    }

    /**
     * 上报登录信息接口
     */
    public void loginReport() {
        // Sends event 30019 with the stored user id and the phone number; the HTTP callbacks
        // handle the answer and resend the report until a token comes back.
        LoginControl.getInstance().loginReport(
                30019,
                AccountUtils.getInstance().getUserID(LoginActivity.this),
                mUserNameValue);
    }

    private void getUserid() {
        // Handler bound to the calling thread's looper. The runnable re-posts itself every 1000 ms
        // while AccountUtils holds no non-blank user id, so the wait has no timeout. The value
        // userid_failed ends polling with the network-failure toast; any other id sends the login
        // report, requests the white-screen token and opens the main screen.
        final Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                String userid = AccountUtils.getInstance().getUserID(LoginActivity.this);

                if (userid == null || TextUtils.isEmpty(userid.trim())) {
                    handler.postDelayed(this, 1000);
                } else {
                    if (userid.equals("userid_failed")) {
                        showErrorToast(getString(R.string.login_failed_network));
                    } else {
                        //登录成功后，上报登录
                        loginReport();

                        getWhiteDeviceToken(userid);

                        onLoginSuccess();
                    }
                    handler.removeCallbacks(this);
                }
            }
        });
    }

    public void getUserDetailInfo() {
        // Requests the user detail as event 30015; onIppRequestSuccess stores the answer, and both
        // error handlers request it again.
        try {
            UserAccountService.getInstance().
                    getUserDetial(
                            30015, this);
        } catch (com.syvovio.clound.account.exception.IPPUserException e) {

            e.printStackTrace();
            LogUtils.d(TAG, "获取用户详情失败:" + e.getMessage());
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_main_tvFogretPwd) { // 找回密码
            startActivity(new Intent(LoginActivity.this, FindPwdSmsVerifyActivity.class));
        } else if (v.getId() == R.id.common_title_main_rightTv) { // 注册
            startActivity(new Intent(LoginActivity.this, RegisterSmsVerfyActivity.class));
        } else if (v.getId() == R.id.login_main_tvLogin) { // 登录
            // Reads both fields fresh and clears mSuccessFlag, so each tap starts from an empty
            // step record.
            mUserNameValue = mUserNameEdt.getText().toString();
            mPassWordValue = mPassWordEdt.getText().toString();
            mSuccessFlag = 0x00;
            login(mUserNameValue, mPassWordValue);
        } else if (v.getId() == R.id.ssidflag) {
            // Switches the password field between plain and masked text. The first tap masks it
            // because ssidFlag starts false, and after each change the cursor is moved back to the
            // end of the text.
            if (ssidFlag) {
                ssidFlag = false;
                mPassWordEdt.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                mPassWordEdt.setSelection(mPassWordEdt.getText()
                        .length());
            } else {
                ssidFlag = true;
                mPassWordEdt
                        .setTransformationMethod(PasswordTransformationMethod
                                .getInstance());
                mPassWordEdt.setSelection(mPassWordEdt.getText()
                        .length());
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the input method manager reference, drops deLanSDK and detaches the text
        // watcher before the base teardown.
        CleanLeakUtils.fixInputMethodManagerLeak(this);
        deLanSDK = null;

        if (mUserNameEdt != null) {
            mUserNameEdt.removeTextChangedListener(mTextWatcher);
        }
        super.onDestroy();
    }

    /**
     * 服务器获取白屏mqtt连接的token
     */
    public void getWhiteDeviceToken(String userid) {
        // Sends the white-screen MQTT token request as event 25005; this screen has no case for
        // that event.
        WhiteDeviceControl.getInstance().getWhiteDeviceToken(25005, userid);
    }

    /**
     * 账号输入框内容变化监听，限制为11位手机号
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the current text so that afterTextChanged can read its length.
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // When the text is longer than 11, the character before the cursor is removed and the
            // cursor is restored. For example, with 11 digits and the cursor at 11, typing a digit
            // gives length 12 and editStart 12, and delete(11, 12) drops the new digit. At exactly
            // 11 characters, a number that passes isTelNum makes the login button clickable; any
            // other 11 characters show the phone-format toast.
            editStart = mUserNameEdt.getSelectionStart();
            editEnd = mUserNameEdt.getSelectionEnd();
            if (temp.length() > 11) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                mUserNameEdt.setText(s);
                mUserNameEdt.setSelection(tempSelection);
            } else if (temp.length() == 11) {
                if (isTelNum(temp.toString())) {
                    if (temp.length() == 11) {
                        mLoginBtn.setClickable(true);
                    }
                } else {
                    MyToast.makeText(getString(R.string.input_correct_phone),
                            true, true).show();
                }
            }

        }
    };

}
