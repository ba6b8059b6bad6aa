/*
 * Hosts a local HTML change-password page in the inherited webView and handles its submit through
 * a JavaScript bridge. The page calls onClikEvent with a JSON string. For the "newpwd" id, the old
 * and two new passwords are read into fields and checked locally. After a token check, the update
 * is sent tagged USER_MODIFY_PASSWORD. The outcome returns through the onIppRequest callbacks:
 * success clears the activity stack and reopens login, while error and fail show the server's
 * description.
 */
package com.syvovio.ipp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.intf.CHNative;
import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.model.BaseMsg;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.ErrorResponse;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.clound.account.utils.LogUtil;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.login.LoginActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.utils.TokenValidCallbackListener;
import com.syvovio.ipp.view.MyToast;

/**
 * 修改密码
 */
public class AccountChangePwdActivity extends MyBaseActivity {

    private CHNative mCHNative;
    //旧密码
    private String mOldPassword = "";
    //新密码
    private String mPasswordFirst = "";
    //确认密码
    private String mPasswordSecond = "";
    private String TAG = "AccountVerefyOldPwdActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/html/account/account_changepwd.html");
        mCHNative = new CHNative(this, webView);
        // Exposes CHNative as "Native" and this activity as "myNative", so page script can reach
        // onClikEvent through the second name.
        webView.addJavascriptInterface(mCHNative, "Native");
        webView.addJavascriptInterface(this, "myNative");
    }

    @Override
    protected void onIppRequestSuccess(BridgeTaskEvent data) {
        super.onIppRequestSuccess(data);
        dismissProgressDialog();
        // 30005：修改密码
        if (data.getEvent() == UserEvent.USER_MODIFY_PASSWORD) {
            LogUtil.d("mmm", "USER_MODIFY_PASSWORD");
            BaseMsg reponseMsg = (BaseMsg) data.getData();
            // Only an exact "success" message counts; a null response or any other message shows
            // the change-failed toast and leaves the user on this page.
            if (reponseMsg != null && reponseMsg.getRestult().getmsg().equals("success")) {
                LogUtil.d("mmm", "success");
                MyToast.makeText(getString(R.string.change_psw_success), true, true).show();
                // Every activity on the stack is popped, so after a successful change the user
                // must log in again; the stored phone number goes to login under "id".
                ActivityStack.getInstance().popupAllActivity();
                Intent intent = new Intent(AccountChangePwdActivity.this, LoginActivity.class);
                intent.putExtra("id", AccountUtils.getInstance().getUserPhoneNum(AccountChangePwdActivity.this));
                startActivity(intent);
                finish();
            } else {
                MyToast.makeText(getString(R.string.change_psw_error), true, true).show();
            }
        }
    }

    @Override
    protected void onIppRequestError(final BridgeTaskEvent data) {
        ErrorResponse response = (ErrorResponse) data.getData();
        // The description is shown only when a response exists and its text is non-empty, but the
        // progress dialog is dismissed in every case.
        if (response != null && !response.getDes().isEmpty()) {
            MyToast.makeText(response.getDes().toString(), true, true).show();
        }
        dismissProgressDialog();
    }

    @Override
    protected void onIppRequestFail(final BridgeTaskEvent data) {
        ErrorResponse response = (ErrorResponse) data.getData();
        if (response != null && !response.getDes().isEmpty()) {
            MyToast.makeText(response.getDes().toString(), true, true).show();
        }
        dismissProgressDialog();
    }

    @Override
    @JavascriptInterface
    public void onClikEvent(String jsonStr) {
        // The "value" entry is itself a JSON string and is parsed again per field, e.g.
        // {"id":"newpwd","value":"{\"account_oldpwd_et\":\"a1\",\"newpwd_1\":\"b2\",\"newpwd_2\":\"b2\"}"}.
        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
        LogUtils.d(TAG, "jsonStr: " + jsonStr);
        String elementID = jsonObject.getString("id");
        switch (elementID) {
            case "newpwd":
                // With no network the click is dropped and the fields keep their previous values.
                if (!isNetworkOn()) {
                    return;
                }
                mOldPassword = JSONObject.parseObject(jsonObject.getString("value")).getString("account_oldpwd_et");
                mPasswordFirst = JSONObject.parseObject(jsonObject.getString("value")).getString("newpwd_1");
                mPasswordSecond = JSONObject.parseObject(jsonObject.getString("value")).getString("newpwd_2");

                // Checks run in a fixed order and stop at the first failure: empty old password,
                // either new field empty, mismatch, bad new format, then bad old format. For
                // example, old "a1" with new "b2" and "b3" gives the mismatch toast, and no
                // request is sent.
                if (mOldPassword.isEmpty()) {
                    MyToast.makeText(getString(R.string.control_failed), true, true).show();
                } else if (!mPasswordFirst.isEmpty() && !mPasswordSecond.isEmpty()) {
                    if (!mPasswordFirst.equals(mPasswordSecond)) {
                        MyToast.makeText(getString(R.string.psw_not_match), true, true).show();
                    } else if (!NameUtils.getInstance().isPwd(mPasswordFirst)) {
                        MyToast.makeText(getString(R.string.psw_format_error2), true, true).show();
                    } else if (!NameUtils.getInstance().isPwd(mOldPassword)){
                        MyToast.makeText(getString(R.string.psw_error), true, true).show();
                    } else {
                        // The dialog is shown before the token check and is closed by the request
                        // callbacks or by the exception path below.
                        showProgressDialog(getString(R.string.setting_psw), false);
                        AccountUtils.getInstance().checkToken(AccountChangePwdActivity.this, new TokenValidCallbackListener() {
                            @Override
                            public void onTokenValid(BridgeTaskEvent data) {
                                try {
                                    // The activity is passed as the receiver, and the result is
                                    // matched in onIppRequestSuccess by the USER_MODIFY_PASSWORD
                                    // event.
                                    UserAccountService.getInstance().updatePassword(UserEvent.USER_MODIFY_PASSWORD,
                                            mOldPassword, mPasswordFirst, "", AccountChangePwdActivity.this);
                                } catch (IPPUserException e) {
                                    // A thrown request closes the dialog without any message to
                                    // the user.
                                    e.printStackTrace();
                                    dismissProgressDialog();
                                }
                            }
                            @Override
                            public void onTokenInvalid(BridgeTaskEvent data) {
                                // An expired token sends the user to login with the TokenInvalid
                                // flag and the stored phone number, and closes this screen.
                                MyToast.makeText(getString(R.string.login_invalidate), true, true).show();
                                startActivity(new Intent(AccountChangePwdActivity.this, LoginActivity.class).putExtra("TokenInvalid", true).putExtra("id", AccountUtils.getInstance().getUserPhoneNum(AccountChangePwdActivity.this)));
                                finish();
                            }
                        });
                    }
                } else {
                    MyToast.makeText(getString(R.string.psw_empty), true, true).show();
                }
                break;
        }
    }
}
