/*
 * Runs the SMS step of registration: the user enters a phone number, asks for a code, and sends
 * number and code off to be checked. The shared click listener validates input, starts the
 * 60-second TimeCount and calls UserAccountService with event id 30009 (send code) or 30014
 * (verify code), passing this activity as the callback. The results come back in
 * onIppRequestSuccess, which switches on the same ids, so the ids used by the requests and by the
 * switch must stay in step. mPhoneCount and mSmsCodeCount are written on each click and read later
 * by those callbacks, and a verified "true" opens RegisterSetPwdActivity with both values.
 */
package com.syvovio.ipp.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.ErrorResponse;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册中，短信验证码验证界面
 *
 */
public class RegisterSmsVerfyActivity extends BaseActivity {
    /**
     * Log tag used by onIppRequestSuccess.
     */
    private static final String TAG = "RegisterSmsVerfyActivity";
    private EditText mPhoneEdt;
    private EditText mSmcVerifyEdt;
    private TextView mSendedShowTv;
    private TextView mSendSmcBtn;
    private TextView mNextBtn;
    /**
     * Role selector views restyled by setChooseRoleStatus, plus the shared title bar's title and
     * right-hand button.
     */
    TextView tvChooseOwner, tvChooseFamily, tvChooseRenter, tvTitle, tvRight;
    /**
     * 用户输入的手机号
     */
    private String mPhoneCount;
    /**
     * 用户输入的短消息验证码
     */
    private String mSmsCodeCount;
    /**
     * 接口调用类
     */
    private DevUsrUnit mDevUsrUnit;
    /**
     * 时间计算内部类
     */
    private TimeCount mTime;
    /**
     * One listener serves the send-code button, the next button, the title's right button and the
     * three role views, and branches on the clicked view id.
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.login_register_smsverify_main_tvGetSms) {// 获取短信验证码
                // With isNetworkOn false the click is dropped with no other feedback.
                if (!isNetworkOn())
                    return;
                // Hides the "code sent" line so it only shows again once the 30009 success
                // callback for this request arrives.
                mSendedShowTv.setVisibility(View.INVISIBLE);
                // 用户输入的手机号
                mPhoneCount = mPhoneEdt.getText().toString();
                if (mPhoneCount == null || mPhoneCount.isEmpty()) {
                    MyToast.makeText(getString(R.string.phone_empty), true, true).show();
                } else if (mPhoneCount.length() != 11 || !NameUtils.getInstance().isPhoneNumber(mPhoneCount)) {
                    MyToast.makeText(getString(R.string.input_correct_phone), true, true).show();
                } else { // 请求短信验证并启动计时器
                    try {
                        // The countdown starts before the request so the button is locked at once;
                        // if getAuthCode throws, cancel stops the ticks and onFinish is called by
                        // hand, because CountDownTimer.cancel does not call onFinish itself, so
                        // the button is restored.
                        mTime.start();
                        UserAccountService.getInstance().getAuthCode(30009, mPhoneCount, RegisterSmsVerfyActivity.this);
                    } catch (IPPUserException e) {
                        e.printStackTrace();
                        mTime.cancel();
                        mTime.onFinish();
                    }
                }
            } else if (v.getId() == R.id.login_register_smsverify_main_tvRegister) {// 下一步
                if (!isNetworkOn())
                    return;
                // 用户输入的手机号
                mPhoneCount = mPhoneEdt.getText().toString();
                // 用户输入的短信验证码
                mSmsCodeCount = mSmcVerifyEdt.getText().toString();
                // An empty code or an empty phone number both show the phone-number message.
                if (mSmsCodeCount == null || mSmsCodeCount.isEmpty()
                        || mPhoneCount == null || mPhoneCount.isEmpty()) {
                    MyToast.makeText(getString(R.string.input_correct_phone), true, true).show();
                } else if (mPhoneCount.length() != 11 || !NameUtils.getInstance().isPhoneNumber(mPhoneCount)) {
                    MyToast.makeText(getString(R.string.input_correct_phone), true, true).show();
                } else {
                    // The dialog is dismissed by the 30014 success branch, by onIppRequestError,
                    // by onIppRequestFail, or in next() when the call throws.
                    showProgressDialog(getString(R.string.checking_sms_code), false);
                    next();
                }
            } else if (v.getId() == R.id.common_title_main_rightTv) {
                // Opens the login screen on top of this one; this activity is not finished.
                Intent intent = new Intent(RegisterSmsVerfyActivity.this, LoginActivity.class);
                startActivity(intent);
            } else if (v.getId() == R.id.login_register_smsverify_main_tvChooseOwner) {
                // Choosing a role only changes the look of the three views; the choice is not
                // stored or sent with any request.
                setChooseRoleStatus(1);
            } else if (v.getId() == R.id.login_register_smsverify_main_tvChooseFamily) {
                setChooseRoleStatus(2);
            } else if (v.getId() == R.id.login_register_smsverify_main_tvChooseRenter) {
                setChooseRoleStatus(3);
            }
        }
    };

    /**
     * 计时器类
     */
    class TimeCount extends CountDownTimer {
        /**
         * Total length and tick interval are in milliseconds; onCreate passes 60000 and 1000.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button label and makes it clickable again, whether the timer ran out or
            // was cancelled and finished by hand.
            mSendSmcBtn.setText(getString(R.string.reverify));
            mSendSmcBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mSendSmcBtn.setClickable(false);
            // Whole seconds come from integer division, so 58999 ms left shows as 58 followed by
            // the seconds string; the button stays unclickable on each tick.
            mSendSmcBtn.setText((millisUntilFinished / 1000) + getString(R.string.seconds));
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no tick or finish touches this screen's views after it is destroyed.
        mTime.cancel();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 60-second countdown with one-second ticks; it must exist before any click because the
        // listener and callbacks call start, cancel and onFinish on it.
        mTime = new TimeCount(60000, 1000);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.login_register_smsverify_main);
        mPhoneEdt = findViewById(R.id.login_register_smsverify_main_etPhone);
        mSmcVerifyEdt = findViewById(R.id.login_register_smsverify_main_etSms);
        mSendedShowTv = findViewById(R.id.login_register_smsverify_main_tvSendShow);
        mSendSmcBtn = findViewById(R.id.login_register_smsverify_main_tvGetSms);
        mNextBtn = findViewById(R.id.login_register_smsverify_main_tvRegister);

        tvChooseOwner = findViewById(R.id.login_register_smsverify_main_tvChooseOwner);
        tvChooseFamily = findViewById(R.id.login_register_smsverify_main_tvChooseFamily);
        tvChooseRenter = findViewById(R.id.login_register_smsverify_main_tvChooseRenter);
        tvRight = findViewById(R.id.common_title_main_rightTv);
        tvTitle = findViewById(R.id.common_title_main_titleTv);

        tvRight.setText(getResources().getString(R.string.login));
        tvTitle.setText(getResources().getString(R.string.regist));
        tvTitle.getPaint().setFakeBoldText(true);

        // The back area is hidden on this screen, although it still gets a finish() listener.
        findViewById(R.id.common_title_main_backLayout).setVisibility(View.INVISIBLE);
        findViewById(R.id.common_title_main_backLayout).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        findViewById(R.id.login_register_smsverify_main_tvChooseOwner).setOnClickListener(listener);
        findViewById(R.id.login_register_smsverify_main_tvChooseFamily).setOnClickListener(listener);
        findViewById(R.id.login_register_smsverify_main_tvChooseRenter).setOnClickListener(listener);

        tvRight.setOnClickListener(listener);

        mSendSmcBtn.setOnClickListener(listener);
        mNextBtn.setOnClickListener(listener);
        // Watches the phone field as the user types, separate from the validation done on click.
        mPhoneEdt.addTextChangedListener(mTextWatcher);
    }

    /**
     * 检测输入的手机号是否是11位，并且是否是手机号类型
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        // Latest text seen in onTextChanged, which runs before afterTextChanged, so the length
        // checks below see the edit just made.
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void afterTextChanged(Editable s) {
            editStart = mPhoneEdt.getSelectionStart();
            editEnd = mPhoneEdt.getSelectionEnd();
            // Beyond 11 characters, the delete removes the text from one place before the caret up
            // to the selection end, e.g. typing a 12th digit at the end with the caret at 12 drops
            // index 11, the digit just typed.
            if (temp.length() > 11) {
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                mPhoneEdt.setText(s);
                mPhoneEdt.setSelection(tempSelection);
            } else if (temp.length() == 11) {
                String phoneStr = temp.toString();
                if (isTelNum(phoneStr)) {
                    if (temp.length() == 11) {
                        mSendSmcBtn.setClickable(true);
                    }
                } else {
                    MyToast.makeText(getString(R.string.input_correct_phone), true, true).show();
                }
            }
        }
    };

    /**
     * 调用接口检查验证码是否正确
     */
    private void next() {
        try {
            // The "phone" type string, the code and the number go to the service; the 30014 result
            // comes back in onIppRequestSuccess.
            UserAccountService.getInstance().verifyAuthCode(30014, mSmsCodeCount, "phone", mPhoneCount, this);
        } catch (IPPUserException e) {
            e.printStackTrace();
            // When the call throws, no callback will follow, so the progress dialog is closed
            // here.
            dismissProgressDialog();
        }
    }

    private String getPhoneNum(String phoneNum) {
        // Masks the middle of the number: the first three characters, four asterisks, then
        // everything from index 7, so "13812345678" becomes "138****5678"; it needs at least 7
        // characters.
        String departStr = phoneNum.substring(0, 3);
        StringBuilder builder = new StringBuilder(departStr);
        builder.append("****");
        builder.append(phoneNum.substring(7, phoneNum.length()));
        return builder.toString();
    }

    /**
     * 检测输入的手机号的正确性
     */
    private Boolean isTelNum(String mobiles) {
        Boolean isTelNum = false;
        if (mobiles.length() == 11) {
            // With matches() and an 11-character input, "1" plus one or more of 3 to 9 plus nine
            // digits can only fit as 1, one digit from 3 to 9, then nine digits: "13812345678"
            // passes, "12812345678" fails.
            Pattern p = Pattern.compile("^[1][3-9]+\\d{9}");
            Matcher m = p.matcher(mobiles);
            isTelNum = m.matches();
        }
        // Any length other than 11 returns false without running the pattern.
        return isTelNum;
    }

    @Override
    public void onIppRequestSuccess(BridgeTaskEvent bridgeTaskEvent) {
        LogUtils.v(TAG, "Event:::onIppRequestSuccess");
        switch (bridgeTaskEvent.getEvent()) {
            case 30009:// 获取短信验证码成功
                mSendedShowTv.setVisibility(View.VISIBLE);
                // Shows the masked number from mPhoneCount, which holds the field text read on the
                // last send or next click.
                mSendedShowTv.setText(String.format(getString(R.string.sendsms_phone_show), getPhoneNum(mPhoneCount)));
                break;
            case 30014:// 验证码校验结果
                dismissProgressDialog();
                // The result is compared with the string "true"; any other data shows the
                // invalid-code toast and the user stays here.
                if (bridgeTaskEvent.getData().equals("true")) {
                    Intent intent = new Intent(this, RegisterSetPwdActivity.class);
                    // The next screen gets the number and code under the keys "phoneNum" and
                    // "code".
                    intent.putExtra("phoneNum", mPhoneCount);
                    intent.putExtra("code", mSmsCodeCount);
                    startActivity(intent);
                } else {
                    MyToast.makeText(getString(R.string.sms_code_invalid), true, true).show();
                }
                break;
            case 30013:// 用户名是否已存在
                LogUtils.d("mmm", "USER_NAME_IS_EXISTED");
                // A "true" result means the name is taken: the countdown is stopped and the button
                // restored; otherwise the code request is sent, again with id 30009.
                if (bridgeTaskEvent.getData().equals("true")) {
                    mTime.cancel();
                    mTime.onFinish();
                    MyToast.makeText(getString(R.string.account_exist), true, true).show();
                } else {
                    try {
                        UserAccountService.getInstance().getAuthCode(30009, mPhoneCount, this);
                    } catch (IPPUserException e) {
                        e.printStackTrace();
                        mTime.cancel();
                        mTime.onFinish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onIppRequestError(BridgeTaskEvent bridgeTaskEvent) {
        // Data is cast to ErrorResponse, and its description is shown only when the response is
        // not null and the text is not empty; the countdown keeps running on this path.
        ErrorResponse response = ((ErrorResponse) bridgeTaskEvent.getData());
        if (response != null && !response.getDes().isEmpty()) {
            Toast.makeText(this, response.getDes(), Toast.LENGTH_SHORT).show();
        }
        dismissProgressDialog();
    }

    @Override
    protected void onIppRequestFail(BridgeTaskEvent bridgeTaskEvent) {
        // Base handling runs first, then the dialog is closed.
        super.onIppRequestFail(bridgeTaskEvent);
        dismissProgressDialog();
    }

    private void setChooseRoleStatus(int roleType) {
        // 1 highlights the owner view, 2 the family view and 3 the renter view with white text on
        // a blue circle, and the other two get the normal color on gray; any other value changes
        // nothing.
        switch (roleType) {
            case 1:
                tvChooseOwner.setTextColor(getResources().getColor(R.color.white));
                tvChooseFamily.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));
                tvChooseRenter.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));

                tvChooseOwner.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_blue));
                tvChooseFamily.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_gray));
                tvChooseRenter.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_gray));
                break;
            case 2:
                tvChooseOwner.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));
                tvChooseFamily.setTextColor(getResources().getColor(R.color.white));
                tvChooseRenter.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));

                tvChooseOwner.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_gray));
                tvChooseFamily.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_blue));
                tvChooseRenter.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_gray));
                break;
            case 3:
                tvChooseOwner.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));
                tvChooseFamily.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));
                tvChooseRenter.setTextColor(getResources().getColor(R.color.white));

                tvChooseOwner.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_gray));
                tvChooseFamily.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_gray));
                tvChooseRenter.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_circle_blue));
                break;
        }
    }
}
