/*
 * Edits the user's nickname through a bundled HTML page in a WebView. The page reaches native code
 * through two JavaScript bridges, and the stored nickname is pushed into the page once it finishes
 * loading. Save clicks arrive as JSON in onClikEvent, which validates the name and checks the
 * token before sending an update. A successful update stores the name locally, refreshes the main
 * screen's user info, and finishes with RESULT_OK.
 */
package com.syvovio.ipp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.chmobile.intf.CHNative;
import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.model.BaseMsg;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.ErrorResponse;
import com.syvovio.clound.account.model.UserInfo;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.login.LoginActivity;
import com.syvovio.ipp.activity.main.MainController;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.utils.TokenValidCallbackListener;
import com.syvovio.ipp.view.MyToast;

public class AccountChangeNickNameActivity extends MyBaseActivity {
    private CHNative mCHNative;

    /**
     * Starts as the stored nickname injected into the page, then holds the name typed by the user,
     * which is saved locally once the update succeeds.
     */
    private String mNickName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/html/account/account_change_nickname.html");
        mCHNative = new CHNative(this, webView);
        // The page reaches CHNative as "Native" and this activity, for onClikEvent, as "myNative".
        webView.addJavascriptInterface(mCHNative, "Native");
        webView.addJavascriptInterface(this, "myNative");
        mNickName = AccountUtils.getInstance().getUserNickName(this);
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // escape for a single-quoted JS string literal
                mNickName = mNickName.replace("\\", "\\\\").replace("'", "\\'");
                // Calls the page's setNickName function with the current nickname once loading
                // ends.
                webView.loadUrl("javascript:setNickName('" + mNickName + "');");
            }
        });
    }

    @Override
    protected void onIppRequestSuccess(BridgeTaskEvent event) {
        super.onIppRequestSuccess(event);
        // Only the nickname update is handled; the result counts as saved only when its message is
        // exactly "success".
        if (event.getEvent() == UserEvent.USER_MODIFY_USERINFO) {
            BaseMsg baseMsg = (BaseMsg) event.getData();
            dismissProgressDialog();
            if (baseMsg != null && baseMsg.getRestult().getmsg().equals("success")) {
                AccountUtils.getInstance().setUserNickName(this, mNickName);
                MainController.getInstance().refreshUserInfo();
                dismissProgressDialog();
                setResult(RESULT_OK);
                finish();
            } else {
                MyToast.makeText(getString(R.string.save_error), true, true).show();
            }
        }
    }

    @Override
    protected void onIppRequestError(BridgeTaskEvent event) {
        // Every error event is assumed to carry an ErrorResponse; its description is shown before
        // the dialog is closed for the nickname update.
        ErrorResponse errorResponse = (ErrorResponse) event.getData();
        MyToast.makeText(errorResponse.getDes().toString(), true, true).show();
        if (event.getEvent() == UserEvent.USER_MODIFY_USERINFO) {
            dismissProgressDialog();
        }

    }

    @Override
    protected void onIppRequestFail(BridgeTaskEvent event) {
        super.onIppRequestFail(event);
        dismissProgressDialog();
    }

    /**
     * The annotation makes the method callable from the page's JavaScript; the call arrives on the
     * WebView's bridge thread, not the UI thread.
     */
    @JavascriptInterface
    @Override
    public void onClikEvent(String jsonStr) {
        LogUtils.d("mmm", "jsonStr: " + jsonStr);
        // The plain string "toast" is a signal from the page to show the length hint; anything
        // else must be JSON with an id.
        if (jsonStr.equals("toast")) {
            MyToast.makeText(getString(R.string.nickname_length_hint), true, true).show();
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
        String id = jsonObject.getString("id");
        switch (id) {
            case "nick_name_btn":
                if (!isNetworkOn()) {
                    return;
                }
                // "value" holds a JSON string of its own, parsed again to read nick_name.
                jsonObject = JSONObject.parseObject(jsonObject.getString("value"));
                mNickName = jsonObject.getString("nick_name");
                if (mNickName == null || mNickName.isEmpty()) {
                    MyToast.makeText(getString(R.string.input_nickname), true, true).show();
                    return;
                }
                // The chineseLength result must fall between 2 and 16 inclusive.
                if (NameUtils.getInstance().chineseLength(mNickName) < 2) {
                    MyToast.makeText(getString(R.string.nickname_least), true, true).show();
                    return;
                }
                if (NameUtils.getInstance().chineseLength(mNickName) > 16) {
                    MyToast.makeText(getString(R.string.nickname_most), true, true).show();
                    return;
                }
                // An unchanged name closes the screen without a request; with no setResult call
                // the caller gets RESULT_CANCELED.
                if (AccountUtils.getInstance().getUserNickName(this).equals(mNickName)) {
                    finish();
                    return;
                }
                AccountUtils.getInstance().checkToken(this, new TokenValidCallbackListener() {
                    @Override
                    public void onTokenValid(BridgeTaskEvent event) {
                        UserInfo userInfo = new UserInfo();
                        userInfo.setNickName(mNickName);
                        showProgressDialog(getString(R.string.saving_nickname), false);
                        try {
                            UserAccountService.getInstance().updateUserInfo(UserEvent.USER_MODIFY_USERINFO,
                                    "abc", userInfo, AccountChangeNickNameActivity.this);
                        } catch (IPPUserException e) {
                            // A thrown exception only closes the dialog, leaving the user on the
                            // page to try again.
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    public void onTokenInvalid(BridgeTaskEvent event) {
                        startActivity(new Intent(AccountChangeNickNameActivity.this, LoginActivity.class)
                                .putExtra("id", AccountUtils.getInstance().getUserPhoneNum(AccountChangeNickNameActivity.this)));
                        finish();
                    }
                });
                break;
        }
    }
}
