/*
 * Lets the user bind a new phone number in a chain of asynchronous requests. The send button first
 * asks whether the number already has an account, and only if it does not requests an SMS code.
 * The next button checks the login token, verifies the code, binds the phone, then asks
 * AccountControl to change the phone from oldPhone. When that change succeeds, the number is
 * stored locally and the app returns to AccountActivity. The numbers captured on each click live
 * in fields that the later callbacks read. A 60-second countdown locks the send button while a
 * code is pending.
 */
package com.syvovio.ipp.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.model.BaseMsg;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.ErrorResponse;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.login.LoginActivity;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.utils.TokenValidCallbackListener;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.regex.Pattern;

/**
 * 更改手机，设置新手机
 */
public class AccountBindNewPhoneActivity extends BaseActivity {
    private final String TAG = "AccountBindNewPhoneActivity";

    private EditText mPhoneEdt;
    private EditText mSmcVerifyEdt;

    private Button mSendSmcBtn;
    private Button mNextBtn;

    /**
     * Phone number and SMS code read from the inputs on each click; the request callbacks in
     * onIppRequestSuccess read these fields rather than the inputs.
     */
    private String mPhoneCount, mSmsCodeCount;
    /**
     * Countdown that keeps the send button unclickable and shows the seconds left until another
     * code can be requested.
     */
    private TimeCount mTime;
    private TextView mSendedShowTv;
    /**
     * The number being replaced, passed with the new number to AccountControl.changePhone once
     * binding succeeds; stays null if the intent lacks the extra.
     */
    private String oldPhone = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60000 ms total with a tick every 1000 ms, so the button counts down about 60 seconds.
        mTime = new TimeCount(60000, 1000);
        initViews();
        oldPhone = getIntent().getStringExtra("oldPhone");
    }

    private void initViews() {
        setContentView(R.layout.account_bind_newphone_activity);

        mPhoneEdt = (EditText) findViewById(R.id.register_phone);
        mSmcVerifyEdt = (EditText) findViewById(R.id.sms_code);
        mSendedShowTv = (TextView) findViewById(R.id.send_show);
        mSendSmcBtn = (Button) findViewById(R.id.sms_send_btn);
        mNextBtn = (Button) findViewById(R.id.next_btn);

        TextView titleTv = (TextView) findViewById(R.id.title_text);
        titleTv.setText(R.string.change_phone);
        findViewById(R.id.left_img).setOnClickListener(listener);

        mSendSmcBtn.setOnClickListener(listener);
        mNextBtn.setOnClickListener(listener);

        // Watches only the phone field, capping it at 11 characters and re-enabling the send
        // button once an 11-digit number passes isTelNum.
        mPhoneEdt.addTextChangedListener(mTextWatcher);
    }

    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.sms_send_btn:
                    if (!isNetworkOn()) {
                        return;
                    }
                    // 获取验证码
                    mSendedShowTv.setVisibility(View.GONE);
                    // A fresh send hides the earlier "code sent" line; it shows again only when
                    // USER_SEND_PHONE_AUTHCODE succeeds.
                    mPhoneCount = mPhoneEdt.getText().toString();
                    if (mPhoneCount == null || mPhoneCount.isEmpty()) {
                        MyToast.makeText(getResources().getString(R.string.input_phone),
                                true, true).show();
                        return;
                    }
                    if (!NameUtils.getInstance().isPhoneNumber(mPhoneCount)) {
                        MyToast.makeText(getResources().getString(R.string.input_correct_phone),
                                true, true).show();
                        return;
                    }
                    try {
                        // The timer starts before the existence check, so the button is locked
                        // while the request is in flight; the check's answer arrives as
                        // USER_NAME_IS_EXISTED in onIppRequestSuccess.
                        mTime.start();
                        UserAccountService.getInstance().isExisted(UserEvent.USER_NAME_IS_EXISTED,
                                mPhoneCount, AccountBindNewPhoneActivity.this);
                    } catch (IPPUserException e) {
                        e.printStackTrace();
                        // CountDownTimer.cancel does not call onFinish, so it is called directly
                        // to restore the button's text and clickability.
                        mTime.cancel();
                        mTime.onFinish();
                    }
                    break;

                case R.id.next_btn:
                    if (!isNetworkOn()) {
                        return;
                    }
                    // 下一步
                    mPhoneCount = mPhoneEdt.getText().toString();
                    mSmsCodeCount = mSmcVerifyEdt.getText().toString();
                    if (mSmsCodeCount == null || mSmsCodeCount.isEmpty() ||
                            mPhoneCount == null || mPhoneCount.isEmpty()) {
                        MyToast.makeText(getString(R.string.input_phone_code),
                                true, true).show();
                        return;
                    }
                    // Unlike sending, Next also demands exactly 11 characters before the code is
                    // checked.
                    if (mPhoneCount.length() != 11 ||
                            !NameUtils.getInstance().isPhoneNumber(mPhoneCount)) {
                        MyToast.makeText(getResources().getString(R.string.input_correct_phone),
                                true, true).show();
                        return;
                    }
                    next();
                    break;

                case R.id.left_img:
                    //返回
                    finish();
                    break;
            }

        }
    };

    /**
     * Checks the token first; a valid token starts code verification, whose result comes back as
     * USER_VERIFY_AUTHCODE.
     */
    private void next() {
        AccountUtils.getInstance().checkToken(this, new TokenValidCallbackListener() {
            @Override
            public void onTokenValid(BridgeTaskEvent event) {
                // The dialog stays open across verify, bind and change, and is dismissed by the
                // final HTTP result, a rejected step, or any error or failure callback.
                showProgressDialog(getString(R.string.checking_sms_code), false);
                try {
                    UserAccountService.getInstance().verifyAuthCode(UserEvent.USER_VERIFY_AUTHCODE,
                            mSmsCodeCount, "phone", mPhoneCount,
                            AccountBindNewPhoneActivity.this);
                } catch (IPPUserException e) {
                    e.printStackTrace();
                    dismissProgressDialog();
                }
            }

            @Override
            public void onTokenInvalid(BridgeTaskEvent event) {
                // An invalid token sends the user to log in again, prefilled with the stored phone
                // number, and closes this screen.
                startActivity(new Intent(AccountBindNewPhoneActivity.this, LoginActivity.class)
                        .putExtra("id", AccountUtils.getInstance().getUserPhoneNum(AccountBindNewPhoneActivity.this)));
                finish();
            }
        });
    }

    /**
     * Masks the middle four digits for display, e.g. 13800001234 gives 138****1234; needs at least
     * 7 characters.
     */
    private String getPhoneNum(String phoneNum) {
        return phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, phoneNum.length());
    }

    /**
     * 验证码定时器
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Also called directly after cancel, so it doubles as the "unlock the button" step.
         */
        @Override
        public void onFinish() {
            mSendSmcBtn.setText(R.string.reverify);
            mSendSmcBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mSendSmcBtn.setClickable(false);
            // Integer division truncates, e.g. 42700 ms left shows 42 followed by the seconds
            // label.
            mSendSmcBtn.setText(millisUntilFinished / 1000 + getString(R.string.seconds));
        }
    }

    // 正则表达式匹配电话
    private Boolean isTelNum(String account) {
        // With exactly 11 characters the pattern needs a leading 1, one digit from 3 to 8, then
        // nine digits, e.g. 15912345678 matches but 12912345678 does not.
        if (account.length() == 11) {
            return Pattern.compile("^[1][3-8]+\\d{9}").matcher(account).matches();
        } else {
            return false;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask requestTask) {
        dismissProgressDialog();
        // Only the final phone change is handled here; this screen's earlier steps report through
        // onIppRequestSuccess.
        if (requestTask.getEvent() == UserEvent.USER_CHANGE_PHONE) {
            MyToast.makeText(getString(R.string.change_success), true, true).show();
            //存储本地信息
            AccountUtils.getInstance().setUserPhoneNum(this, mPhoneCount);
            // CLEAR_TOP returns to the existing AccountActivity and removes the screens stacked
            // above it, this one included.
            startActivity(new Intent(this, AccountActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask requestTask) {
        dismissProgressDialog();
        // A failed phone change always gets the generic message; other requests show the server's
        // description when one is attached.
        if (requestTask.getEvent() == UserEvent.USER_CHANGE_PHONE) {
            MyToast.makeText(getString(R.string.change_error), true, true).show();
        } else if (requestTask.getData() instanceof ErrorResponse) {
            // every screen hears every request's end: other screens' requests carry other data, or none
            ErrorResponse errorResponse = (ErrorResponse) requestTask.getData();
            MyToast.makeText(errorResponse.getDes(), true, true).show();
        }

    }

    @Override
    protected void onHttpRequestError(HttpRequestTask requestTask) {
        dismissProgressDialog();
        if (requestTask.getEvent() == UserEvent.USER_CHANGE_PHONE) {
            MyToast.makeText(getString(R.string.change_error), true, true).show();
        } else if (requestTask.getData() instanceof ErrorResponse) {
            ErrorResponse errorResponse = (ErrorResponse) requestTask.getData();
            MyToast.makeText(errorResponse.getDes(), true, true).show();
        }

    }

    // 手机号输入监听器
    private TextWatcher mTextWatcher = new TextWatcher() {
        // Text captured in onTextChanged so afterTextChanged can check its length.
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Cursor or selection bounds before any trimming.
            editStart = mPhoneEdt.getSelectionStart();
            editEnd = mPhoneEdt.getSelectionEnd();

            // More than 11 characters: drop the character before the cursor, plus any selected
            // text, and write the trimmed text back.
            if (temp.length() > 11) {
                Toast.makeText(AccountBindNewPhoneActivity.this, R.string.length_beyond_limit, Toast.LENGTH_SHORT).show();
                // Typing a 12th digit at the end gives editStart 12, so delete(11, 12) removes
                // just that digit.
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                // Writing the text back runs the watcher again, now with at most 11 characters.
                mPhoneEdt.setText(s);
                mPhoneEdt.setSelection(tempSelection);
            } else if (temp.length() == 11) {
                // A full-length number either unlocks the send button or warns about its format;
                // shorter text changes nothing.
                if (isTelNum(temp.toString())) {
                    if (temp.length() == 11) {
                        mSendSmcBtn.setClickable(true);
                    }
                } else {
                    MyToast.makeText(getString(R.string.phone_format_error), true, true).show();
                }
            }
        }
    };

    /**
     * 账户请求的具体实现方法
     */
    @Override
    public void onIppRequestSuccess(BridgeTaskEvent event) {
        LogUtils.v(TAG, "Event:::onIppRequestSuccess");
        // Each case continues the chain started by a button: existence check leads to code
        // request, and verify leads to bind and then change.
        switch (event.getEvent()) {
            case UserEvent.USER_MODIFY_PHONE:
                BaseMsg baseMsg = (BaseMsg) event.getData();
                LogUtils.d(TAG, "USER_MODIFY_PHONE--event.getData():" + event.getData().toString());
                // Binding succeeded only when the result message is exactly "success"; the change
                // request then keeps the progress dialog open until its HTTP result.
                if (baseMsg != null && baseMsg.getRestult().getmsg().equals("success")) {
                    AccountControl.getInstance().changePhone(UserEvent.USER_CHANGE_PHONE, mPhoneCount, oldPhone);
                } else {
                    dismissProgressDialog();
                    MyToast.makeText(getString(R.string.change_error), true, true).show();
                }
                break;
            case UserEvent.USER_SEND_PHONE_AUTHCODE:
                // The confirmation shows the masked number the code was sent to.
                mSendedShowTv.setVisibility(View.VISIBLE);
                mSendedShowTv.setText(String.format(getString(R.string.sendsms_phone_show), getPhoneNum(mPhoneCount)));
                break;
            case UserEvent.USER_NAME_IS_EXISTED:
                LogUtils.d(TAG, "USER_NAME_IS_EXISTED");
                // The string "true" means the number is already registered, so the countdown stops
                // and no code is sent.
                if (event.getData().equals("true")) {
                    mTime.cancel();
                    mTime.onFinish();
                    MyToast.makeText(getString(R.string.account_exist), true, true).show();
                } else {
                    try {
                        // Number is free: request the SMS code, whose success shows the
                        // confirmation line.
                        UserAccountService.getInstance().getAuthCode(UserEvent.USER_SEND_PHONE_AUTHCODE,
                                mPhoneCount, AccountBindNewPhoneActivity.this);
                    } catch (IPPUserException e) {
                        e.printStackTrace();
                        mTime.cancel();
                        mTime.onFinish();
                    }
                }
                break;
            case UserEvent.USER_VERIFY_AUTHCODE:
                // The string "true" means the code matched; any other value closes the dialog and
                // reports an invalid code.
                if (event.getData().equals("true")) {
                    try {
                        // Binds the new number using the verified code.
                        UserAccountService.getInstance().bindPhone(UserEvent.USER_MODIFY_PHONE,
                                mPhoneCount, mSmsCodeCount, "", this);
                    } catch (IPPUserException e) {
                        e.printStackTrace();
                        dismissProgressDialog();
                    }
                } else {
                    dismissProgressDialog();
                    MyToast.makeText(getString(R.string.sms_code_invalid), true, true).show();
                }
                break;
        }
    }

    /**
     * 请求失败时的具体实现方法
     */
    @Override
    protected void onIppRequestError(BridgeTaskEvent event) {
        dismissProgressDialog();
        // Every event other than the phone change is expected to carry an ErrorResponse whose
        // description is shown.
        if (event.getEvent() == UserEvent.USER_CHANGE_PHONE) {
            MyToast.makeText(getString(R.string.change_error), true, true).show();
        } else {
            ErrorResponse errorResponse = (ErrorResponse) event.getData();
            Toast.makeText(this, errorResponse.getDes(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onIppRequestFail(BridgeTaskEvent event) {
        super.onIppRequestFail(event);
        dismissProgressDialog();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer update the button once the screen is
        // destroyed.
        mTime.cancel();
        super.onDestroy();
    }
}
