/*
 * Second step of password recovery. It takes the phone number and SMS code passed by the
 * verification screen, reads a new password typed twice and asks UserAccountService to reset it.
 * The request is tagged 30003 and answered asynchronously through onIppRequestSuccess,
 * onIppRequestError and onIppRequestFail, each of which closes the progress dialog opened on
 * submit. On success the phone number and new password are saved through AccountUtils and the user
 * is sent back to LoginActivity.
 */
package com.syvovio.ipp.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.model.BaseMsg;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.ErrorResponse;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPwdSetPwdActivity extends BaseActivity {
	private EditText mPasswordFirstEdt;
    private EditText mPasswordSecondEdt;
    private String mPasswordFirstValue;
    private String mPasswordSecondValue;
    
	private String TAG = FindPwdSetPwdActivity.class.getSimpleName();
	private String mPhoneCount;
	private String mSmsCodeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// The extra keys phoneNum and smsCode must match those set by
		// FindPwdSmsVerifyActivity.next().
		mPhoneCount = intent.getStringExtra("phoneNum");
		mSmsCodeCount = intent.getStringExtra("smsCode");
		initViews();
	}

	private void initViews() {
		setContentView(R.layout.login_findpwd_setpassword_avtivity);
		mPasswordFirstEdt = (EditText) findViewById(R.id.password_first);
		mPasswordSecondEdt = (EditText) findViewById(R.id.password_second);
		TextView title = (TextView) findViewById(R.id.title_text);
		title.setText(R.string.forget_pwd);
		findViewById(R.id.left_img).setOnClickListener(new OnSingleClickListener() {

			@Override
			public void onSingleClick(View v) {
				finish();
			}
		});

		findViewById(R.id.save).setOnClickListener(new OnSingleClickListener() {

			@Override
			public void onSingleClick(View v) {
				// Checks run in order and stop at the first failure: network, both fields filled,
				// an 11-digit valid phone, a non-empty code, matching entries, then the password
				// format from NameUtils.isPwd.
				if (!isNetworkOn()) {
                    return;
                }
				mPasswordFirstValue = mPasswordFirstEdt.getText().toString();
		        mPasswordSecondValue = mPasswordSecondEdt.getText().toString();
		        if (mPasswordFirstValue.isEmpty() || mPasswordSecondValue.isEmpty()) {
		            MyToast.makeText(getString(R.string.pwd_empty), true, true).show();
		        } else {
					if (mPhoneCount.length() != 11 || !NameUtils.getInstance().isPhoneNumber(mPhoneCount)) {
						MyToast.makeText(getString(R.string.input_correct_phone), true, true).show();
		            } else {
		            	// An empty SMS code ends the click here without any message.
		            	if (!mPhoneCount.isEmpty() && !mSmsCodeCount.isEmpty()) {
		                    if (mPasswordFirstValue.equals(mPasswordSecondValue)) {
		                        if (NameUtils.getInstance().isPwd(mPasswordFirstValue)) {
									showProgressDialog(FindPwdSetPwdActivity.this.getString(R.string.finding_pwd), false);
		                            try {
										// 30003 tags the request so onIppRequestSuccess can
										// recognise its reply; if the call throws, the dialog
										// opened above is closed here.
										UserAccountService.getInstance().resetPwdByPhone(30003, mPhoneCount, mSmsCodeCount, mPasswordFirstValue, "", FindPwdSetPwdActivity.this);
		                            } catch (IPPUserException e) {
		                                e.printStackTrace();
										dismissProgressDialog();
		                            }
		                        } else {
		                            MyToast.makeText(getString(R.string.psw_format_error2), true, true).show();
		                        }
		                    } else {
		                        MyToast.makeText(getString(R.string.pwd_not_match), true, true).show();
		                    }
		                }
		            }
		        }
			}
		});
	}

	private Boolean isPsw(String psw) {
		if (psw.length() < 8 || psw.length() > 15) {
			return false;
		}
		Pattern p = Pattern.compile("^[A-Za-z0-9]{8,16}");
		Matcher m = p.matcher(psw);
		return m.matches();
	}

	@Override
	protected void onIppRequestSuccess(BridgeTaskEvent event) {
        // The cast expects the event to carry a BaseMsg. The dialog is closed first so it goes
        // away whatever the outcome.
        BaseMsg baseMsg = (BaseMsg)event.getData();
        dismissProgressDialog();

        super.onIppRequestSuccess(event);
        if (30003 == event.getEvent()) {
            // Success means the result message is exactly "success". mPasswordFirstValue still
            // holds the password read on the last save click, and that is the value stored.
            if (baseMsg != null && !baseMsg.getRestult().getmsg().isEmpty()
                        && baseMsg.getRestult().getmsg().equals("success")) {
            	AccountUtils.getInstance().setUserPhoneNum(this, mPhoneCount);
            	AccountUtils.getInstance().setUserPwd(this, mPasswordFirstValue);
                MyToast.makeText(getString(R.string.find_pwd_success), true, true).show();
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("findpwd", "success");
                // CLEAR_TOP returns to a LoginActivity already in the task and removes the
                // recovery screens above it; the findpwd extra tells it the reset succeeded.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
                finish();
            } else {
                MyToast.makeText(getString(R.string.find_pwd_failed), true, true).show();
            }
        }
	}

	@Override
	protected void onIppRequestError(BridgeTaskEvent event) {
		ErrorResponse response = (ErrorResponse)event.getData();
        // The server's description is shown only when one is present.
        if (response != null && !response.getDes().isEmpty()) {
            MyToast.makeText(response.getDes().toString(), true, true).show();
        }

        dismissProgressDialog();
	}

	@Override
	protected void onIppRequestFail(BridgeTaskEvent event) {
		super.onIppRequestFail(event);
		dismissProgressDialog();
	}
}
