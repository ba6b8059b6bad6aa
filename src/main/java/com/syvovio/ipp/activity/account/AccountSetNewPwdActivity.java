/*
 * Sets a new password for an old one received through the intent, on a local HTML page driven
 * through a JavaScript bridge. The page calls onClikEvent, and for "newpwd" setNewPwd validates
 * the two entries, checks the token, and then requests the update with old and new passwords. On
 * success the new password is stored locally and AccountActivity is brought back with CLEAR_TOP.
 * Errors show the server's description, and failures are left to the base class.
 */
package com.syvovio.ipp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.Toast;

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
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.utils.TokenValidCallbackListener;
import com.syvovio.ipp.view.MyToast;

/**
 * Describe:设置新密码
 */
public class AccountSetNewPwdActivity extends MyBaseActivity {
    private CHNative mCHNative;
    private String TAG = "AccountSetNewPwdActivity";
    private String mPasswordFirst = "";
    private String mPasswordSecond = "";
    private String mOldPassword = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        // getStringExtra gives null when "oldpassword" is missing, and that value is then passed
        // unchanged to updatePassword.
        mOldPassword = intent.getStringExtra("oldpassword");
        initView();
    }

    private void initView() {
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/html/account/account_changepwd_set_newpwd.html");
        mCHNative = new CHNative(this, webView);
        webView.addJavascriptInterface(mCHNative, "Native");
        webView.addJavascriptInterface(this, "myNative");
    }

    @Override
    protected void onIppRequestSuccess(BridgeTaskEvent data) {
        super.onIppRequestSuccess(data);
        dismissProgressDialog();
        // 30005：修改密码
        if (data.getEvent() == UserEvent.USER_MODIFY_PASSWORD) {
            LogUtil.d(TAG, "USER_MODIFY_PASSWORD");
            BaseMsg reponseMsg = (BaseMsg) data.getData();
            if (reponseMsg != null && reponseMsg.getRestult().getmsg().equals("success")) {
                LogUtil.d(TAG, "success");
                MyToast.makeText(getString(R.string.change_psw_success), true, true).show();
                // mPasswordFirst still holds the submitted value here, because it is only written
                // in onClikEvent before the request starts.
                AccountUtils.getInstance().setUserPwd(AccountSetNewPwdActivity.this, mPasswordFirst);//更新本地密码
                Intent intent = new Intent(AccountSetNewPwdActivity.this, AccountActivity.class);
                // CLEAR_TOP finishes every activity above an existing AccountActivity in the task,
                // so the user returns straight to the account screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
        // The description is shown only when it is present and non-empty; the dialog is dismissed
        // either way.
        if (response != null && !response.getDes().isEmpty()) {
            MyToast.makeText(response.getDes().toString(), true, true).show();
        }
        dismissProgressDialog();
    }

    @Override
    protected void onIppRequestFail(final BridgeTaskEvent data) {
        // Display of the failure is left to the base class; this override only adds dismissing the
        // dialog.
        super.onIppRequestFail(data);
        dismissProgressDialog();
    }

    @Override
    @JavascriptInterface
    public void onClikEvent(String jsonStr) {
        // The "value" entry is a nested JSON string holding newpwd_1 and newpwd_2, so it is parsed
        // a second time per field.
        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
        String elementID = jsonObject.getString("id");
        switch (elementID) {
            case "newpwd":
                // With no network the click is dropped before the fields are read.
                if (!isNetworkOn()) {
                    return;
                }

                mPasswordFirst = JSONObject.parseObject(jsonObject.getString("value")).getString("newpwd_1");
                mPasswordSecond = JSONObject.parseObject(jsonObject.getString("value")).getString("newpwd_2");
                setNewPwd();
                break;
        }
    }

    /**
     * 用户需校验后台token是否过期，若未过期，才可设置密码
     */
    private void setNewPwd() {
        // Either field empty gives psw_empty; a mismatch is checked next, then format. For
        // example, "abc123" and "abc124" stop at the mismatch toast. The old password from the
        // intent is not checked here.
        if (!mPasswordFirst.isEmpty() && !mPasswordSecond.isEmpty()) {
            if (!mPasswordFirst.equals(mPasswordSecond)) {
                Toast.makeText(AccountSetNewPwdActivity.this, R.string.psw_not_match, Toast.LENGTH_LONG).show();
            } else if (!NameUtils.getInstance().isPwd(mPasswordFirst)) {
                Toast.makeText(AccountSetNewPwdActivity.this, R.string.psw_format_error2, Toast.LENGTH_LONG).show();
            } else {
                // The dialog stays up until a request callback, the exception path, or leaving the
                // screen.
                showProgressDialog(getString(R.string.setting_psw), false);
                AccountUtils.getInstance().checkToken(AccountSetNewPwdActivity.this, new TokenValidCallbackListener() {
                    @Override
                    public void onTokenValid(BridgeTaskEvent data) {
                        try {
                            UserAccountService.getInstance().updatePassword(UserEvent.USER_MODIFY_PASSWORD,
                                    mOldPassword, mPasswordFirst, "", AccountSetNewPwdActivity.this);
                        } catch (IPPUserException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            // A thrown request both closes the dialog and tells the user the
                            // change failed.
                            MyToast.makeText(getString(R.string.change_psw_error), true, true).show();
                        }
                    }

                    @Override
                    public void onTokenInvalid(BridgeTaskEvent data) {
                        // An expired token goes to login with only the stored phone number, and
                        // this screen closes.
                        startActivity(new Intent(AccountSetNewPwdActivity.this, LoginActivity.class).putExtra("id", AccountUtils.getInstance().getUserPhoneNum(AccountSetNewPwdActivity.this)));
                        finish();
                    }
                });
            }
        } else {
            Toast.makeText(AccountSetNewPwdActivity.this, R.string.psw_empty, Toast.LENGTH_LONG).show();
        }
    }
}
