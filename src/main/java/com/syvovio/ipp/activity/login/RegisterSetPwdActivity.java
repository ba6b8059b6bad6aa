/*
 * Drives the password step of phone registration and then logs the new account in. The next button
 * validates the two password entries and calls UserAccount.registerByPhone with the phone number
 * and SMS code taken from the launching Intent. A result code of "1000" saves the phone and
 * password and starts a login with event 30001. The rest runs as a chain in onIppRequestSuccess:
 * login success stores the token, calls IPPControlManager.StartMqtt, sends analytics, and requests
 * a nick-name update (30006) and the user details (30015). The 30015 step looks up the user ID by
 * phone, sends a login report and opens RegisterSetNickNameActivity, while most failures show a
 * toast and dismiss the progress dialog.
 */
package com.syvovio.ipp.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.intf.ICHBaseHttpCallBack;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.ErrorResponse;
import com.syvovio.clound.account.model.LoginResponse;
import com.syvovio.clound.account.model.UserDetialResponse;
import com.syvovio.clound.account.model.UserInfo;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.clound.account.utils.LogUtil;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.chuser.init.RegisterCallBack;
import com.syvovio.ipp.chuser.init.RegisterResult;
import com.syvovio.ipp.chuser.init.UserAccount;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.loopj.android.MobileHelper;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册-设置密码界面
 */
public class RegisterSetPwdActivity extends BaseActivity implements ICHBaseHttpCallBack {

    private EditText mPasswordFirstEdt, mPasswordSecondEdt;
    private TextView mPhoneTv;

    private String mPasswordFirstValue, mPasswordSecondValue;
    /**
     * Both values come from the Intent extras "code" and "phoneNum"; a missing extra leaves the
     * field null.
     */
    private String mSmsCode, mPhoneCount;

    private final String TAG = RegisterSetPwdActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        mSmsCode = intent.getStringExtra("code");
        mPhoneCount = intent.getStringExtra("phoneNum");
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.login_register_setpassword_activity);

        mPasswordFirstEdt = (EditText) findViewById(R.id.password_first);
        mPasswordSecondEdt = (EditText) findViewById(R.id.password_second);
        mPhoneTv = (TextView) findViewById(R.id.phone_num);

        mPhoneTv.setText(String.format(getString(R.string.phone_num_tv), mPhoneCount));

        ((TextView) findViewById(R.id.title_text)).setText(getString(R.string.register_set_password_title));

        findViewById(R.id.left_img).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        TextView nextTv = (TextView) findViewById(R.id.right_text);
        nextTv.setVisibility(View.VISIBLE);
        nextTv.setText(getString(R.string.next));
        nextTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {


                if (!isNetworkOn()) {
                    return;
                }

                mPasswordFirstValue = mPasswordFirstEdt.getText().toString();
                mPasswordSecondValue = mPasswordSecondEdt.getText().toString();

                // Checks run in order: both fields filled, both entries equal, then the
                // NameUtils.isPwd format check. Each failure shows its own toast and stops there.
                if (mPasswordFirstValue.isEmpty() || mPasswordSecondValue.isEmpty()) {
                    MyToast.makeText(getString(R.string.pwd_empty), true, true).show();
                } else {
                    if (mPasswordFirstValue.equals(mPasswordSecondValue)) {

                        if (NameUtils.getInstance().isPwd(mPasswordFirstValue)) {
                            // If either the phone number or the SMS code is empty, nothing
                            // happens: no dialog, no request and no toast.
                            if (!mPhoneCount.isEmpty() && !mSmsCode.isEmpty()) {
                                showProgressDialog(getString(R.string.setting_psw), false);
                                UserAccount.getInstance().registerByPhone(mPhoneCount, mPasswordFirstValue, mSmsCode, new RegisterCallBack() {
                                    @Override
                                    public void handleRegisterResult(RegisterResult result) {
                                        LogUtil.d(TAG, "handleRegisterResult: " + result.getCode());
                                        String code = result.getCode();
                                        // Only the string "1000" counts as success. Any other code
                                        // shows the server's message, or a generic failure toast
                                        // when that message is null or empty.
                                        if (code.equals("1000")) {
                                            AccountUtils.getInstance().setUserPhoneNum(RegisterSetPwdActivity.this, mPhoneCount);
                                            // The phone and password are saved before login
                                            // starts, so they are stored whatever the login
                                            // outcome.
                                            AccountUtils.getInstance().setUserPwd(RegisterSetPwdActivity.this, mPasswordFirstValue);

                                            dismissProgressDialog();
                                            MyToast.makeText(getString(R.string.regist_success), true, true).show();
                                            // The registration dialog is dismissed and a new login
                                            // dialog is opened; the login callbacks close it
                                            // later.
                                            showProgressDialog(getString(R.string.loging), false);
                                            login(mPhoneCount, mPasswordFirstValue);
                                        } else {
                                            dismissProgressDialog();
                                            if (result.getMsg() != null && !result.getMsg().isEmpty()) {
                                                MyToast.makeText(result.getMsg(), true, true).show();
                                            } else {
                                                MyToast.makeText(getString(R.string.regist_failed), true, true).show();
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            MyToast.makeText(getString(R.string.psw_format_error), true, true).show();
                        }

                    } else {
                        MyToast.makeText(getString(R.string.pwd_not_match), true, true).show();
                    }
                }


            }
        });

    }

    private void login(String phone, String pwd) {
        try {
            // 30001 is the event ID matched in onIppRequestSuccess, and this activity is passed as
            // the callback. An IPPUserException thrown by the call closes the dialog and shows a
            // login failure toast.
            UserAccountService.getInstance().userLogin(30001, phone, pwd, getMac(), getDeviceId_2(), this);
        } catch (IPPUserException e) {
            LogUtils.d(TAG, "Exception");
            e.printStackTrace();
            dismissProgressDialog();
            MyToast.makeText(getString(R.string.login_failed), true, true).show();
        }
    }

    @Override
    public void onIppRequestSuccess(BridgeTaskEvent event) {
        // Runs on every success event, so during the 30001 to 30015 chain the dialog closes as
        // soon as the first event arrives.
        dismissProgressDialog();
        switch (event.getEvent()) {
            case 30006:
                // Once the server update succeeds, the full phone number becomes the local nick
                // name.
                AccountUtils.getInstance().setUserNickName(this, mPhoneCount);
                break;
            case 30002:
                LogUtil.d(TAG, "USER_REGISTER");
                // A null response or an empty token counts as a failed registration.
                LoginResponse registerResponse = (LoginResponse) event.getData();

                if (registerResponse == null || registerResponse.gettoken().isEmpty()) {
                    MyToast.makeText(getString(R.string.regist_failed), true, true).show();
                } else {
                    AccountUtils.getInstance().setUserPhoneNum(this, mPhoneCount);
                    AccountUtils.getInstance().setUserPwd(this, mPasswordFirstValue);
                    // The phone, password and token are all stored before the nick-name screen
                    // opens.
                    AccountUtils.getInstance().setUserToken(this, registerResponse.gettoken());

                    MyToast.makeText(getString(R.string.regist_success), true, true).show();

                    // The openId is sent as a one-entry JSON map under the key openId.
                    MobileAgent.appScenario(this, "注册", "用户注册", JsonUtil.toJson(Collections.singletonMap("openId", registerResponse.getopenId())));

                    startActivity(new Intent(this, RegisterSetNickNameActivity.class));
                    finish();
                }
                break;
            case 30001:
                LoginResponse mLoginResponse = (LoginResponse) event.getData();

                // Login counts as successful only with a non-null response that carries a
                // non-empty token; otherwise only a failure toast is shown.
                if (mLoginResponse != null && !mLoginResponse.gettoken().isEmpty()) {
                    AccountUtils.getInstance().setUserToken(this, mLoginResponse.gettoken());
                    // As the login screen does: the device-user cloud (getUserId below) reads this token
                    IPPControlManager.getInstance().StartMqtt(mPhoneCount, mLoginResponse.gettoken());
                    JSONObject j = new JSONObject();
                    try {
                        // If a put fails, the exception is printed and the partly filled object is
                        // still reported.
                        j.put("lat", MobileHelper.latitude);
                        j.put("lon", MobileHelper.longitude);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    MobileAgent.appScenario(this, "位置信息", "用户位置信息", j.toString());
                    MobileAgent.appScenario(this, "登录", "用户登录", JsonUtil.toJson(Collections.singletonMap("openId", mLoginResponse.getopenId())));

                    MyToast.makeText(getString(R.string.login_success), true, true).show();

                    try {

                        String phoneCount = "";
                        // Masks the phone number for the server-side nick name. For example,
                        // 13812345678 becomes 138****5678, keeping the first three characters and
                        // everything from index 7 on. A null number, or one of 7 characters or
                        // fewer, is used unmasked.
                        if (mPhoneCount != null && !mPhoneCount.isEmpty() && mPhoneCount.length() > 7) {
                            phoneCount = mPhoneCount.substring(0, 3) + "****"
                                    + mPhoneCount.substring(7, mPhoneCount.length());
                        } else {
                            phoneCount = mPhoneCount;
                        }

                        UserInfo userInfo = new UserInfo();
                        userInfo.setNickName(phoneCount);

                        // The masked number goes to the server, while the 30006 and 30015 handlers
                        // store the full number locally.
                        UserAccountService.getInstance().updateUserInfo(30006, "abc", userInfo, this);
                        // Both requests are sent back to back; the user-detail reply (30015)
                        // carries the flow forward.
                        UserAccountService.getInstance().getUserDetial(30015, RegisterSetPwdActivity.this);
                    } catch (IPPUserException e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                        MyToast.makeText(getString(R.string.login_failed), true, true).show();
                        // On failure the user is sent to LoginActivity with findpwd set to
                        // success. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an
                        // existing LoginActivity in the task.
                        Intent intent = new Intent(RegisterSetPwdActivity.this, LoginActivity.class);
                        intent.putExtra("findpwd", "success");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }

                } else {
                    MyToast.makeText(getString(R.string.login_failed), true, true).show();
                }
                break;
            case 30015:
                // getUserId stores the ID as a side effect. The check below reads it back through
                // AccountUtils.getUserID, and an empty value sends the user to LoginActivity.
                getUserId(mPhoneCount);
                if (AccountUtils.getInstance().getUserID(RegisterSetPwdActivity.this).isEmpty()) {
                    MyToast.makeText(getString(R.string.login_failed), true, true).show();
                    Intent intent = new Intent(RegisterSetPwdActivity.this, LoginActivity.class);
                    intent.putExtra("findpwd", "success");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    // Leaves the switch, so neither the login report nor the nick-name screen
                    // follows.
                    break;
                }

                // 30019 becomes the message ID of LoginControl's report task, which is sent with
                // the looked-up user ID and the phone number.
                LoginControl.getInstance().loginReport(30019, AccountUtils.getInstance().getUserID(RegisterSetPwdActivity.this), mPhoneCount);
                UserDetialResponse userDetialInfo = (UserDetialResponse) event.getData();
                // The event data is cast to UserDetialResponse and saved before the nick-name
                // screen opens.
                AccountUtils.getInstance().setUserDetialInfo(RegisterSetPwdActivity.this, userDetialInfo);
                AccountUtils.getInstance().setUserNickName(RegisterSetPwdActivity.this, mPhoneCount);
                LogUtils.d(TAG, "userDetialInfo userId: " + userDetialInfo.getUid() + "|||" + userDetialInfo.toString());
                startActivity(new Intent().setClass(RegisterSetPwdActivity.this, RegisterSetNickNameActivity.class));
                finish();
                dismissProgressDialog();
                break;
        }
    }

    /**
     * Looks up the user ID for a single phone number through DevUsrUnit and saves the first entry
     * returned. The parameter shadows the field of the same name, and the lookup result is used
     * directly in this method.
     */
    private void getUserId(final String mPhoneCount) {
        DevUsrUnit devUsrUnit;
        DevUsrNetData mDevUsrNetData = null;
        List<String> userList = new ArrayList<String>();
        userList.add(mPhoneCount);
        devUsrUnit = DevUsrUnit.getInstance();
        try {
            mDevUsrNetData = devUsrUnit.getUserID(userList);
        } catch (com.syvovio.ipp.chuser.exception.IPPUserException e) {
            e.printStackTrace();
        }

        if (mDevUsrNetData == null) {
            return;
        }

        // Only a SUCCESS code stores an ID, read from the userid key of the array's first element.
        if (mDevUsrNetData.getCode().equals(DeviceErr.SUCCESS.code)) {
            final JSONArray userArry = mDevUsrNetData.getUserIDList();
            try {
                JSONObject jo = (JSONObject) userArry.get(0);
                String userid = jo.getString("userid");
                AccountUtils.getInstance().setUserID(RegisterSetPwdActivity.this, userid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (mDevUsrNetData.getCode().equals(DeviceErr.ERR_CODE_01.code)) {
            mDevUsrNetData.getUserIDList();
            mDevUsrNetData.getUserIDErrorList();
        } else {
            mDevUsrNetData.getCode();
            mDevUsrNetData.getMess();
        }
    }

    @Override
    protected void onIppRequestError(BridgeTaskEvent event) {

        LogUtil.d(TAG, "onIppRequestError");

        // Shows the server's description only when the error data is present with non-empty text,
        // then always closes the dialog.
        ErrorResponse errorResponse = (ErrorResponse) event.getData();
        if (errorResponse != null && !errorResponse.getDes().isEmpty()) {
            MyToast.makeText(errorResponse.getDes().toString(), true, true).show();
        }

        dismissProgressDialog();
    }

    @Override
    protected void onIppRequestFail(BridgeTaskEvent event) {
        LogUtil.d(TAG, "onIppRequestFail");
        super.onIppRequestFail(event);
        dismissProgressDialog();
    }

}
