/*
 * First step of password recovery: checks that a phone number has an account, has an SMS code sent
 * to it, and verifies the code the user types. It then opens FindPwdSetPwdActivity with the number
 * and code. Requests go through UserAccountService tagged 30013 (account exists), 30009 (send
 * code) and 30014 (verify code), and their answers arrive in onIppRequestSuccess. That method
 * chains 30013 into 30009 and 30014 into next(). A 60-second TimeCount keeps the send button
 * disabled after a request, and it is reset when the request cannot be made or the account does
 * not exist. A text watcher trims the phone field when it passes 11 characters.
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

import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.clound.account.utils.LogUtil;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPwdSmsVerifyActivity extends BaseActivity {

	private String TAG = FindPwdSmsVerifyActivity.class.getSimpleName();
	private TextView mNextBtn;
	TextView tvTitle, tvRight;
	private EditText mPhoneEdt;
	private TimeCount mTime;
	private EditText mSmsVerifyEdt;
	private TextView mSendSmsBtn;
	private TextView mSendedShowTv;

	private String mPhoneCount;
	private String mSmsCodeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Counts down from about 60 seconds in one-second steps before the send button is enabled
		// again.
		mTime = new TimeCount(60000, 1000);
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.login_findpwd_smsverify_main);
		mPhoneEdt = (EditText) findViewById(R.id.login_findpwd_smsverify_main_etPhone);
		mSmsVerifyEdt = (EditText) findViewById(R.id.login_findpwd_smsverify_main_etSms);
		mSendSmsBtn = (TextView) findViewById(R.id.login_findpwd_smsverify_main_tvGetSms);
		mNextBtn = (TextView) findViewById(R.id.login_findpwd_smsverify_main_tvNext);
		tvRight = (TextView) findViewById(R.id.common_title_main_rightTv);
		tvTitle = (TextView) findViewById(R.id.common_title_main_titleTv);
		tvTitle.setText(getResources().getString(R.string.forgetPassword));
		tvTitle.getPaint().setFakeBoldText(true);
		mSendSmsBtn.setOnClickListener(listener);
		mNextBtn.setOnClickListener(listener);
		findViewById(R.id.common_title_main_backLayout).setOnClickListener(listener);
		findViewById(R.id.common_title_main_rightTv).setVisibility(View.INVISIBLE);
		mPhoneEdt.addTextChangedListener(mTextWatcher);

	}

	private OnSingleClickListener listener = new OnSingleClickListener() {
		@Override
		protected void onSingleClick(View v) {
			switch (v.getId()) {
			case R.id.login_findpwd_smsverify_main_tvGetSms:
				if (!isNetworkOn()) {
                    return;
                }
				mPhoneCount = mPhoneEdt.getText().toString();
				if (mPhoneCount == null || mPhoneCount.isEmpty()) {
					MyToast.makeText(getString(R.string.phone_empty), true, true).show();
				} else {
					if (mPhoneCount.length() != 11 || !NameUtils.getInstance().isPhoneNumber(mPhoneCount))
						MyToast.makeText(getString(R.string.input_correct_phone), true, true).show();
					else {
						try {
							// The timer starts before the request so the button is disabled at
							// once. The mPhoneCount kept here is the number later used when the
							// 30013 reply triggers getAuthCode. If the call throws, cancel stops
							// the ticks and a direct onFinish re-enables the button with the retry
							// text.
							mTime.start();
							UserAccountService.getInstance().isExisted(30013,
									mPhoneCount, FindPwdSmsVerifyActivity.this);
						} catch (IPPUserException e) {
							e.printStackTrace();
							mTime.cancel();
							mTime.onFinish();
						}
					}
				}
				break;
			case R.id.login_findpwd_smsverify_main_tvNext:
				if (!isNetworkOn()) {
                    return;
                }
				// Both values are reread on each click, so verification and the next screen use
				// the current field contents.
				mPhoneCount = mPhoneEdt.getText().toString();
				mSmsCodeCount = mSmsVerifyEdt.getText().toString();
				if (mPhoneCount == null || mPhoneCount.isEmpty() || mSmsCodeCount == null || mSmsCodeCount.isEmpty()) {
					MyToast.makeText(getString(R.string.input_phone_code), true, true)
							.show();
				} else {
					if (mPhoneCount.length() != 11 || !NameUtils.getInstance().isPhoneNumber(mPhoneCount)) {
						MyToast.makeText(getString(R.string.input_correct_phone), true, true).show();
					} else {
						try {
							showProgressDialog(FindPwdSmsVerifyActivity.this.getString(R.string.verify_code), false);
							// The code is checked for this number under the phone channel, and the
							// reply comes back as event 30014.
							UserAccountService.getInstance().verifyAuthCode(30014,
									mSmsCodeCount, "phone", mPhoneCount, FindPwdSmsVerifyActivity.this);
						} catch (IPPUserException e) {
							e.printStackTrace();
							dismissProgressDialog();
						}
					}
				}
				break;
			case R.id.common_title_main_backLayout:
				finish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Passes phoneNum and smsCode, the keys FindPwdSetPwdActivity reads; this screen stays on the
	 * back stack.
	 */
	private void next() {

		Intent intent = new Intent(this, FindPwdSetPwdActivity.class);
		intent.putExtra("phoneNum", mPhoneCount);
		intent.putExtra("smsCode", mSmsCodeCount);
		startActivity(intent);
	}
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mPhoneEdt.getSelectionStart();
			editEnd = mPhoneEdt.getSelectionEnd();
			// Typing a 12th character deletes the character just before the cursor. At exactly 11
			// characters the number is checked with isTelNum, and the send button is made
			// clickable or an error toast is shown.
			if (temp.length() > 11) {
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				mPhoneEdt.setText(s);
				mPhoneEdt.setSelection(tempSelection);
			} else if (temp.length() == 11) {
				if (isTelNum(temp.toString())) {
                    if (temp.length() == 11)
                        mSendSmsBtn.setClickable(true);
                } else {
					MyToast.makeText(getString(R.string.input_correct_phone), true, true).show();
				}
			}
		}
	};

	private Boolean isTelNum(String telNum) {
		if (telNum.length() == 11) {
			// matches() needs all 11 characters: a leading 1, one or more digits from 3 to 8, then
			// exactly nine digits. 13812345678 passes as 1, 3, 812345678, while 12812345678 fails
			// because 2 is outside 3-8.
			Pattern p = Pattern.compile("^[1][3-8]+\\d{9}");
			Matcher m = p.matcher(telNum);
			return m.matches();
		} else {
            return false;
        }
	}

	/**
	 * onTick keeps the send button unclickable and shows the remaining whole seconds. onFinish is
	 * also called directly after cancel to restore the button when a request cannot go ahead.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			mSendSmsBtn.setText(getString(R.string.re_verify));
			mSendSmsBtn.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			mSendSmsBtn.setClickable(false);
			mSendSmsBtn.setText(millisUntilFinished / 1000 + getString(R.string.seconds));
		}
	}


	@Override
	public void onIppRequestSuccess(BridgeTaskEvent event) {
		dismissProgressDialog();
		LogUtil.d(TAG, "onIppRequestSuccess");
		switch (event.getEvent()) {
			case 30009:
				LogUtil.d(TAG, "USER_SEND_PHONE_AUTHCODE");
				break;
			case 30013:
				LogUtil.d(TAG, "USER_NAME_IS_EXISTED");
				// The data is compared with the string true. An existing account leads to the code
				// being sent to the number saved at click time; otherwise the countdown stops and
				// the user is told the account does not exist.
				if (event.getData().equals("true")) {
					try {
						UserAccountService.getInstance().getAuthCode(30009,
								mPhoneCount, FindPwdSmsVerifyActivity.this);
					} catch (IPPUserException e) {
						e.printStackTrace();
						mTime.cancel();
						mTime.onFinish();
					}
				} else {
					mTime.cancel();
					mTime.onFinish();
					MyToast.makeText(getString(R.string.account_not_exist), true, true).show();
				}
				break;
			case 30014:
				LogUtil.d(TAG, "USER_VERIFY_AUTHCODE");
				dismissProgressDialog();
				// Any failure status other than 66 is reported as an invalid code.
				if (event.getData().equals("true")) {
					next();
				} else {
					// 66: 验证码已过期
					if (event.getStatus() == 66) {
						MyToast.makeText(getString(R.string.code_timeout), true, true).show();
					} else {
						MyToast.makeText(getString(R.string.code_invalidate), true, true).show();
					}
				}
				break;
		}
	}
	@Override
	protected void onIppRequestError(BridgeTaskEvent event) {
		super.onIppRequestError(event);
		dismissProgressDialog();
	}

	@Override
	protected void onIppRequestFail(BridgeTaskEvent event) {
		super.onIppRequestFail(event);
		dismissProgressDialog();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further ticks from updating the button after the activity is destroyed.
		mTime.cancel();
		super.onDestroy();
	}
}
