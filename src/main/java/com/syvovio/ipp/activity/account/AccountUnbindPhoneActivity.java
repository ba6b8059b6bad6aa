/*
 * First step of changing the bound phone number, built on a native layout. It shows the stored
 * number masked, sends an SMS code to it, and verifies the entered code. When the code is
 * accepted, it opens AccountBindNewPhoneActivity with the old number. Both requests run only after
 * a token check, and their results come back through onIppRequestSuccess keyed by event. A
 * 60-second TimeCount locks the send button while a code is pending, and the phone number is read
 * once in onCreate.
 */
package com.syvovio.ipp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.ErrorResponse;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.login.LoginActivity;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.utils.TokenValidCallbackListener;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;

/**
 * 功能描述：解绑手机
 */
public class AccountUnbindPhoneActivity extends BaseActivity {

    /**
     * 验证码
     */
    private EditText mSmsVerifyEdt;

    /**
     * 获取验证码
     */
    private Button mSendSmsBtn;

    /**
     * 显示已经发送到的手机号码
     */
    private TextView mSendedShowTv;

    /**
     * 用户手机号
     */
    private String mPhoneCount;

    /**
     * 短信验证码
     */
    private String mSmsCodeCount;

    private DevUsrUnit mDevUsrUnit;

    private TimeCount mTime;

    private final String TAG = "AccountUnbindPhoneActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60000 ms in total with a tick every 1000 ms; for example, 42500 ms remaining shows as
        // "42" followed by the seconds text.
        mTime = new TimeCount(60000, 1000);
        // initViews calls getPhoneNum on this value, so it must be set before initViews runs.
        mPhoneCount = AccountUtils.getInstance().getUserPhoneNum(AccountUnbindPhoneActivity.this);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.account_unbind_phone_activity);
        mSmsVerifyEdt = (EditText) findViewById(R.id.sms_code);
        mSendedShowTv = (TextView) findViewById(R.id.send_show);
        mSendSmsBtn = (Button) findViewById(R.id.sms_send_btn);

        ((TextView) findViewById(R.id.title_text)).setText(R.string.change_phone);
        ((TextView) findViewById(R.id.phonenum)).setText(getPhoneNum(mPhoneCount));
        findViewById(R.id.left_img).setOnClickListener(listener);

        TextView right = (TextView) findViewById(R.id.right_text);
        right.setVisibility(View.VISIBLE);
        right.setText(R.string.unbind);
        right.setOnClickListener(listener);
        mSendSmsBtn.setOnClickListener(listener);

    }

    /**
     * Keeps the first three characters and everything from index 7, e.g. "13812345678" becomes
     * "138****5678". Input that is null or shorter than 7 characters makes substring throw.
     */
    private String getPhoneNum(String phoneNum) {
        String str_before = phoneNum.substring(0, 3);
        String str_after = phoneNum.substring(7, phoneNum.length());
        return str_before + "****" + str_after;
    }

    /**
     * Routes the back arrow, the unbind text and the send button by view id.
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {

        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.left_img:
                    finish();
                    break;

                case R.id.right_text:
                    next();
                    break;
                case R.id.sms_send_btn:
                    SendSms();
                    break;

            }
        }
    };

    private void SendSms() {
        if (!isNetworkOn()) {
            return;
        }
        // The earlier "sent to" notice is hidden until a new send succeeds.
        mSendedShowTv.setVisibility(View.GONE);
        // With no stored phone number, nothing is sent and no message is shown.
        if (mPhoneCount != null && !mPhoneCount.isEmpty()) {
            // The countdown starts before the token check so the button locks at once; a thrown
            // request cancels it.
            mTime.start();
            AccountUtils.getInstance().checkToken(AccountUnbindPhoneActivity.this, new TokenValidCallbackListener() {
                @Override
                public void onTokenValid(BridgeTaskEvent data) {
                    try {
                        UserAccountService.getInstance().getAuthCode(UserEvent.USER_SEND_PHONE_AUTHCODE, mPhoneCount, AccountUnbindPhoneActivity.this);
                    } catch (IPPUserException e) {
                        e.printStackTrace();
                        mTime.cancel();
                        // cancel does not call onFinish, so it is called by hand to restore the
                        // button label and make it clickable.
                        mTime.onFinish();
                    }
                }

                @Override
                public void onTokenInvalid(BridgeTaskEvent data) {
                    startActivity(new Intent(AccountUnbindPhoneActivity.this, LoginActivity.class).putExtra("id", AccountUtils.getInstance().getUserPhoneNum(AccountUnbindPhoneActivity.this)));
                    finish();
                }
            });
        }
    }

    private void next() {
        if (!isNetworkOn()) {
            return;
        }
        mSmsCodeCount = mSmsVerifyEdt.getText().toString();

        if (mSmsCodeCount != null && !mSmsCodeCount.isEmpty() && mPhoneCount != null && !mPhoneCount.isEmpty()) {

            // The stored number must be exactly 11 characters and pass isPhoneNumber; otherwise
            // the user is asked for a correct number and no check is sent.
            if (mPhoneCount.length() != 11 || !NameUtils.getInstance().isPhoneNumber(mPhoneCount)) {
                MyToast.makeText(getString(R.string.input_correct_phone), true, true).show();
            } else {
                showProgressDialog(getString(R.string.checking_sms_code), false);
                AccountUtils.getInstance().checkToken(AccountUnbindPhoneActivity.this, new TokenValidCallbackListener() {
                    @Override
                    public void onTokenValid(BridgeTaskEvent data) {
                        try {
                            // "phone" names the kind of target the code was sent to, alongside the
                            // number itself.
                            UserAccountService.getInstance().verifyAuthCode(UserEvent.USER_VERIFY_AUTHCODE,
                                    mSmsCodeCount, "phone", mPhoneCount, AccountUnbindPhoneActivity.this);
                        } catch (IPPUserException e) {
                            e.printStackTrace();
                            dismissProgressDialog();
                            MyToast.makeText(e.getExceptionMsg(), true, true).show();
                        }
                    }

                    @Override
                    public void onTokenInvalid(BridgeTaskEvent data) {
                        startActivity(new Intent(AccountUnbindPhoneActivity.this, LoginActivity.class).putExtra("id", AccountUtils.getInstance().getUserPhoneNum(AccountUnbindPhoneActivity.this)));
                        finish();
                    }
                });
            }
        } else {
            // An empty code, or a missing phone number, both give the code-hint toast.
            MyToast.makeText(getString(R.string.sms_code_hint), true, true).show();
        }
    }

    @Override
    public void onIppRequestSuccess(final BridgeTaskEvent data) {
        LogUtils.v(TAG, "Event:::onIppRequestSuccess");
        switch (data.getEvent()) {
            // 获取短信验证码
            case UserEvent.USER_SEND_PHONE_AUTHCODE:
                // Sending the code never showed the progress dialog, so this case does not dismiss
                // it.
                mSendedShowTv.setVisibility(View.VISIBLE);
                mSendedShowTv.setText(String.format(getString(R.string.sendsms_phone_show),
                        getPhoneNum(mPhoneCount)));
                break;
            // 校验短信验证码
            case UserEvent.USER_VERIFY_AUTHCODE:
                dismissProgressDialog();
                // Only the string "true" counts as a match. This screen is not finished, so going
                // back from the bind screen returns here.
                if (data.getData().equals("true")) {
                    Intent intent = new Intent(AccountUnbindPhoneActivity.this, AccountBindNewPhoneActivity.class);
                    intent.putExtra("oldPhone", mPhoneCount);
                    startActivity(intent);
                } else {
                    MyToast.makeText(getString(R.string.sms_code_invalid), true, true).show();
                }
                break;
        }
    }

    @Override
    protected void onIppRequestError(final BridgeTaskEvent data) {
        ErrorResponse response = (ErrorResponse) data.getData();
        // The server's description is shown, then the dialog is closed.
        MyToast.makeText(response.getDes(), true, true).show();
        dismissProgressDialog();
    }

    @Override
    protected void onIppRequestFail(final BridgeTaskEvent data) {
        // Display is left to the base class; the dialog is closed after it.
        super.onIppRequestFail(data);
        dismissProgressDialog();
    }

    /**
     * An inner class, so it can reach the activity's send button directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button as a "send again" control once the countdown ends or is stopped
            // by hand.
            mSendSmsBtn.setText(R.string.reverify);
            mSendSmsBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick to keep the button disabled for the full countdown.
            mSendSmsBtn.setClickable(false);
            mSendSmsBtn.setText(millisUntilFinished / 1000 + getString(R.string.seconds));
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer first keeps later ticks from touching views of a destroyed activity.
        mTime.cancel();
        super.onDestroy();
    }
}
