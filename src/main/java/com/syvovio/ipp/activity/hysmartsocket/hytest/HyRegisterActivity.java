/*
 * Registration screen where each click sends the trimmed username, password and phone number to
 * deLanSDK.registerUser. Results come back through mHandler as message 16 (success) or 17
 * (failure, with the code in arg1). On success it shows a toast and calls finish(); on failure it
 * stays on this screen. The destroyed flag, set in onDestroy, makes handleMessage ignore anything
 * delivered after that point.
 */
package com.syvovio.ipp.activity.hysmartsocket.hytest;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.view.MyToast;
import com.idelan.BasicSDK.ResponseMethod;
import com.idelan.DeLanSDK.DeLanSDK;

public class HyRegisterActivity extends BaseActivity implements View.OnClickListener {
	private String userName;
	private String passWord;
	private EditText usernameEt, passwordEt, phonenumEt;
	private TextView registerTv;
	private String phoneNum;
	private Handler mHandler;
	private DeLanSDK deLanSDK;
	/**
	 * Set in onDestroy; mHandler is never nulled here, so this flag is what stops late results
	 * from touching the UI.
	 */
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hy_testregister_activity);
		initView();
		deLanSDK = ((BaseApplication) getApplication()).getDeLanSDK();
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A result can arrive after onDestroy has cleared the queue; this check drops it
				// before any dialog or toast call.
				if (destroyed) {
					return;
				}
				if (msg.what == 16) {
					// 注册成功，返回登录界面
					// 取消对话框
					dismissProgressDialog();
					MyToast.makeText(getResources().getString(R.string.regist_success), true, true).show();
					finish();
				} else if (msg.what == 17) {
					// 注册失败,停留在本页面
					dismissProgressDialog();
					MyToast.makeText(getResources().getString(R.string.regist_failed), true, true).show();
					// The failure code is only logged; the user sees the same toast for every
					// code.
					Log.e("22112211:", msg.arg1 + "");
				}
			}
		};
	}

	public void initView() {
		usernameEt = (EditText) findViewById(R.id.hy_testregister_username_et);
		passwordEt = (EditText) findViewById(R.id.hy_testregister_password_et);
		phonenumEt = (EditText) findViewById(R.id.hy_testregister_phonenum_et);
		registerTv = (TextView) findViewById(R.id.hy_testregister_register_tv);
		registerTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The only click listener is on registerTv, so any click here starts a registration.
		userName = usernameEt.getText().toString().trim();
		passWord = passwordEt.getText().toString().trim();
		phoneNum = phonenumEt.getText().toString().trim();
		// Shown before the call; both the 16 and 17 branches dismiss it.
		showProgressDialog(getString(R.string.registering), true);
		if (phoneNum == null) {
			phoneNum = "";
		}
		deLanSDK.registerUser(userName, passWord, phoneNum, "", "", "", new ResponseMethod<Object>() {
			@Override
			public void success(int code, Object deLanRegister) {
				Message msg = Message.obtain();
				msg.what = 16;
				msg.arg1 = code;
				// mHandler is not nulled in onDestroy, so this send cannot hit null; a late
				// message is filtered out by the destroyed check instead.
				mHandler.sendMessage(msg);
			}

			@Override
			public void failure(int code) {
				Message msg = Message.obtain();
				msg.what = 17;
				msg.arg1 = code;
				mHandler.sendMessage(msg);
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Set before the queue is cleared, so a message sent after this point is still ignored
		// when it is handled.
		destroyed = true;
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
