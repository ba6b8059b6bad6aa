/*
 * Settings screen that connects five tappable views to navigation, a push-switch image, an update
 * check and log-out. The update check is shared with the HTTP callbacks. checkUpdate either asks
 * MainController for event 45 or reuses the cached updateIO, and onHttpRequestSuccess or
 * handleFailed act on events 45 and 50 only while shouldDealUpdate is set. Log-out first reopens
 * the shared trust-store stream, then has AccountUtils check the token. A valid token leads to
 * logout and the login screen with the stored phone number; an invalid one clears the activity
 * stack and opens login flagged TokenInvalid.
 */
package com.syvovio.ipp.activity.personal;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.downloadtool.service.DownloadManager;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.login.LoginActivity;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.main.MainController;
import com.syvovio.ipp.activity.main.data.UpdateIO;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.chuser.common.NetConst;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.TokenValidCallbackListener;
import com.syvovio.ipp.utils.UpdateDialogUtils;
import com.syvovio.ipp.view.MyToast;

import java.io.IOException;

public class SettingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;

    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;

    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;

    @BindView(R.id.setting_main_exitAccount)
    TextView exitAccount;

    @BindView(R.id.setting_main_updateLayout)
    RelativeLayout updateLayout;

    @BindView(R.id.setting_main_startPwdLayout)
    RelativeLayout startPwdLayout;

    @BindView(R.id.setting_main_switchImage)
    ImageView switchImage;
    /**
     * Only this field tracks the switch, and it starts true. onClick picks the image for the
     * opposite value first, then flips the flag, so after each tap the image matches the new flag
     * value.
     */
    boolean isOpenMessagePush = true;
    /**
     * Set only when this screen started an update check. The HTTP callbacks ignore events 45 and
     * 50 unless it is set, then clear it so each reply is handled once; it stays set while an
     * offered update waits for its OK (event 50).
     */
    private boolean shouldDealUpdate;

    /**
     * Update info from the last non-null event-45 reply. Once set, it is kept for the life of the
     * activity, so later taps skip the network and go straight to dealUpdate. A null reply leaves
     * it null, and the next tap queries again.
     */
    private UpdateIO updateIO;

    @Override
    protected int getLayoutResource() {
        return R.layout.setting_main;
    }

    @Override
    protected void initView() {
        super.initView();
        // The @BindView fields are null until this bind runs; initListener and the title lines
        // below both depend on it.
        ButterKnife.bind(this);

        titleView.setText(getResources().getString(R.string.settingTitle));
        // INVISIBLE rather than GONE, so the hidden right slot still takes up its space in the
        // title bar.
        rightView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // All five views share this activity as their listener; onClick tells them apart by view
        // id.
        backLayout.setOnClickListener(this);
        exitAccount.setOnClickListener(this);
        updateLayout.setOnClickListener(this);
        startPwdLayout.setOnClickListener(this);
        switchImage.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle bundle) {
        super.initData(bundle);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_main_backLayout:
                finish();
                break;
            // Example: with the flag true, the tap shows switch_off and the flag becomes false;
            // the next tap shows switch_on and sets it back to true.
            case R.id.setting_main_switchImage:
                if (!isOpenMessagePush) {
                    switchImage.setImageResource(R.drawable.switch_on);
                } else {
                    switchImage.setImageResource(R.drawable.switch_off);
                }
                isOpenMessagePush = !isOpenMessagePush;
                break;
            case R.id.setting_main_startPwdLayout:
                jumpActivity(StartPasswordActivity.class);
                break;
            case R.id.setting_main_updateLayout:
                checkUpdate();
                break;
            case R.id.setting_main_exitAccount:
                exitLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Without a network the check stops here; isNetworkOn comes from the base activity.
        if (!isNetworkOn()) {
            return;
        }

        // Any id other than -1 from the base activity means a download is already recorded, so
        // only the downloading toast is shown.
        if (getmDownloadId() != -1) {
            MyToast.makeText(getString(R.string.downloading), true, true).show();
        } else {
            if (updateIO == null) {

                // This dialog is closed by the HttpRequestEnd callback registered below, not by
                // the success or failure handlers.
                showProgressDialog(getString(R.string.versionChecking), false);

                // Set before the request goes out, so the event-45 reply is accepted when it
                // arrives.
                shouldDealUpdate = true;
                MainController.getInstance().checkUpdate(45, this);
                MainController.getInstance().setHttpRequestCallBackListener(new MainController.MainControllerListenerCallBack() {
                    @Override
                    public void HttpRequestEnd() {
                        dismissProgressDialog();
                    }
                });
            } else {
                // With cached info no request is made: the result of dealUpdate becomes the flag
                // directly, and false is reported as already up to date.
                shouldDealUpdate = UpdateDialogUtils.getInstance().dealUpdate(this, updateIO, null);
                if (!shouldDealUpdate) {
                    MyToast.makeText(getString(R.string.newest_version), true, true).show();
                }
            }
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {

        int event = task.getEvent();
        switch (event) {
            case 45:
                if (shouldDealUpdate) {
                    // Cleared before the null check, so a null reply ends the check silently: no
                    // toast, and updateIO stays null for a fresh request on the next tap.
                    shouldDealUpdate = false;

                    updateIO = (UpdateIO) task.getData();
                    if (updateIO == null) {
                        return;
                    }

                    shouldDealUpdate = UpdateDialogUtils.getInstance().dealUpdate(this, updateIO, null);
                    if (!shouldDealUpdate) {
                        MyToast.makeText(getString(R.string.newest_version), true, true).show();
                    }
                }
                break;

            case 50:
                if (shouldDealUpdate) {
                    shouldDealUpdate = false;
                    UpdateDialogUtils.getInstance().dismissUpdateTipsDialog();
                    // The base-class notification and download managers are fetched just before
                    // download, so they are in place for the call below.
                    mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    mDownloadManager = DownloadManager.getIntance();
                    // Uses the updateIO stored by the event-45 reply or by an earlier check on
                    // this screen.
                    download(updateIO);
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        // Failures and errors share one handler, so both lead to the same toasts.
        handleFailed(task);
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        handleFailed(task);
    }

    private void handleFailed(HttpRequestTask task) {
        int event = task.getEvent();
        switch (event) {
            case 45:
                // Only a check this screen started gets a toast; a reply arriving after the flag
                // was cleared is dropped.
                if (shouldDealUpdate) {
                    shouldDealUpdate = false;
                    MyToast.makeText(getString(R.string.check_update_failed), true, true).show();
                }
                break;
            case 50:
                if (shouldDealUpdate) {
                    shouldDealUpdate = false;
                    MyToast.makeText(getString(R.string.update_failed), true, true).show();
                }
                break;
        }
    }


    private void exitLogin() {
        if (!isNetworkOn()) {
            return;
        }
        // The dialog is dismissed only on a logout exception or an invalid token; the success path
        // leaves the screen through finish().
        showProgressDialog(getString(R.string.logouting), false);
        // Outside test builds, the shared NetConst.keyStore stream is closed and reopened from
        // raw/truststore before logout, so the next reader gets a fresh stream.
        // a trust store is open only for a TLS broker (BaseApplication)
        if(!BaseApplication.getInstance().isTestVersion() && NetConst.keyStore != null){
            try {
                NetConst.keyStore.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            NetConst.keyStore = getApplicationContext().getResources().openRawResource(R.raw.truststore);
        }
        AccountUtils.getInstance().checkToken(this, new TokenValidCallbackListener() {
            @Override
            public void onTokenValid(BridgeTaskEvent event) {
                try {
                    // If logout throws IPPUserException, nothing after it in this block runs. The
                    // preferences stay, the dialog closes and the user remains on this screen.
                    UserAccountService.getInstance().logout(UserEvent.USER_EXIT, "", SettingActivity.this);
                    loginOut();
                    // as the account screen's log-out: the user's data goes and the login screen opens
                    String phoneNum = AccountUtils.getInstance().getUserPhoneNum(SettingActivity.this);
                    AccountUtils.getInstance().clearUserPreferences(SettingActivity.this);
                    ActivityStack.getInstance().removeActivity(MainCompatActivity.class.getName());
                    startActivity(new Intent(SettingActivity.this, LoginActivity.class).putExtra("id", phoneNum));
                    finish();
                } catch (IPPUserException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onTokenInvalid(BridgeTaskEvent event) {
                dismissProgressDialog();
                // Unlike the valid branch, this one clears the whole activity stack and calls
                // neither logout nor clearUserPreferences. The login screen gets TokenInvalid=true
                // plus the stored phone number.
                ActivityStack.getInstance().popupAllActivity();
                startActivity(new Intent(SettingActivity.this, LoginActivity.class)
                        .putExtra("TokenInvalid", true)
                        .putExtra("id", AccountUtils.getInstance().getUserPhoneNum(SettingActivity.this)));
            }
        });
    }


}
