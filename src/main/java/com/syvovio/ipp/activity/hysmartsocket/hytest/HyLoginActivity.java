/*
 * Login screen that reads a username and password, calls deLanSDK.login, opens
 * HyDeviceListTestActivity on success and opens HyRegisterActivity from the register link. SDK
 * results are turned into Messages (what 1 for success, 2 for failure with the code in arg1) and
 * sent to mHandler, which does the UI work on the thread that created it in onCreate. onDestroy
 * clears pending messages and nulls mHandler. The callbacks copy the field into a local and check
 * it for null, so a result arriving after that is dropped.
 */
package com.syvovio.ipp.activity.hysmartsocket.hytest;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.view.MyToast;
import com.idelan.BasicSDK.ResponseMethod;
import com.idelan.DeLanSDK.DeLanSDK;

public class HyLoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText usernameEt, passwordEt;
	private TextView loginTv, registerTv;
	private String username;
	private String password;
	private Handler mHandler;
	/**
	 * Fetched from BaseApplication in onCreate; it is null before that call.
	 */
	private DeLanSDK deLanSDK;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hy_testlogin_activity);

		initView();
		deLanSDK = ((BaseApplication) getApplication()).getDeLanSDK();
		// Created in onCreate, so it handles messages on the main thread no matter which thread
		// the SDK callbacks run on.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// 登录成功
					dismissProgressDialog();
					Intent intent = new Intent();
					intent.setClass(HyLoginActivity.this, HyDeviceListTestActivity.class);
					HyLoginActivity.this.startActivity(intent);
				} else if (msg.what == 2) {
					// 登录失败
					dismissProgressDialog();
					// Only code -6 gets a message: a failure with -6 shows account_not_exist,
					// while any other code just closes the dialog.
					if (msg.arg1 == -6) {
						MyToast.makeText(getString(R.string.account_not_exist), true, true).show();
					}
				}
			}
		};
	}

	public void initView() {
		usernameEt = (EditText) findViewById(R.id.hy_testlogin_username_et);
		passwordEt = (EditText) findViewById(R.id.hy_testlogin_password_et);
		loginTv = (TextView) findViewById(R.id.hy_testlogin_login_tv);
		registerTv = (TextView) findViewById(R.id.hy_testlogin_register_tv);
		loginTv.setOnClickListener(this);
		registerTv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hy_testlogin_login_tv:
			username = usernameEt.getText().toString().trim();
			password = passwordEt.getText().toString().trim();
			// The values are trimmed first, so an entry of only spaces counts as empty; in that
			// case no dialog is shown and no login is attempted.
			if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
				// 没有输入用户名或密码
			} else {
				// The dialog stays up until the handler receives message 1 or 2.
				showProgressDialog(getString(R.string.loging), true);
				// 开始登录
				deLanSDK.login(username, password, "", new ResponseMethod<Object>() {
					@Override
					public void success(int code, Object deLanLogin) {
						Message msg = Message.obtain();
						msg.what = 1;
						// Reading the field once means the null check and the send use the same
						// value, even if onDestroy nulls the field between them.
						Handler handler = mHandler;
						if (handler != null) {
							handler.sendMessage(msg);
						}
					}

					@Override
					public void failure(int code) {
						Message msg = Message.obtain();
						msg.what = 2;
						msg.arg1 = code;
						Handler handler = mHandler;
						if (handler != null) {
							handler.sendMessage(msg);
						}
					}
				});
			}
			break;
		case R.id.hy_testlogin_register_tv:
			// 跳转到注册界面
			Intent intent = new Intent();
			intent.setClass(this, HyRegisterActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null token removes every pending callback and message, so a queued result cannot start
		// an activity after this screen is gone.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
	}

}
