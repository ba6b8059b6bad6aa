package com.syvovio.ipp.activity.mail;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.mail.bean.CloseMessageResult;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;

/**
 * 消息设置: the app's message switch and the SMS alarm switch (1 on, 0 off). The message list hands
 * the SMS state over as the "SMSON" extra; the message switch is read from the cloud.
 */
public class MessageSwitchActivity extends BaseActivity {
	private static final int GET_MSG_SWITCH = 6005;
	private static final int SET_MSG_SWITCH = 6003;
	private static final int SET_SMS_SWITCH = 6006;
	private CheckBox mMsgSwitch;
	private CheckBox mSmsSwitch;
	private String mUserId;
	/** Set while the screen itself changes a box, so that change sends nothing. */
	private boolean mUpdating;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_switch_main);
		mUserId = AccountUtils.getInstance().getUserID(this);
		((TextView) findViewById(R.id.common_title_main_titleTv)).setText(R.string.message_switch_title);
		findViewById(R.id.common_title_main_backLayout).setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				finish();
			}
		});
		mMsgSwitch = (CheckBox) findViewById(R.id.message_switch_cbMsg);
		mSmsSwitch = (CheckBox) findViewById(R.id.message_switch_cbSms);
		setChecked(mSmsSwitch, getIntent().getIntExtra("SMSON", 0) == 1);
		mMsgSwitch.setOnCheckedChangeListener(checkedListener);
		mSmsSwitch.setOnCheckedChangeListener(checkedListener);
		MessageControl.getInstance().getMsgSwitch(GET_MSG_SWITCH, mUserId);
	}

	private final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (mUpdating) {
				return;
			}
			if (!isNetworkOn()) {
				setChecked((CheckBox) buttonView, !isChecked);
				return;
			}
			showProgressDialog(getString(R.string.wait), true);
			if (buttonView == mMsgSwitch) {
				MessageControl.getInstance().setAppMsgSwitch(SET_MSG_SWITCH, mUserId, isChecked ? 1 : 0);
			} else {
				MessageControl.getInstance().setSMSswitch(SET_SMS_SWITCH, mUserId, isChecked ? 1 : 0);
			}
		}
	};

	private void setChecked(CheckBox box, boolean checked) {
		mUpdating = true;
		box.setChecked(checked);
		mUpdating = false;
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		dismissProgressDialog();
		if (task.getEvent() == GET_MSG_SWITCH && task.getData() != null) {
			setChecked(mMsgSwitch, ((CloseMessageResult) task.getData()).getOnoff() == 1);
		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		setFailed(task);
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		setFailed(task);
	}

	/** A switch that could not be set goes back to where it was. */
	private void setFailed(HttpRequestTask task) {
		dismissProgressDialog();
		CheckBox box = task.getEvent() == SET_MSG_SWITCH ? mMsgSwitch
				: task.getEvent() == SET_SMS_SWITCH ? mSmsSwitch : null;
		if (box != null) {
			setChecked(box, !box.isChecked());
			MyToast.makeText(getString(R.string.set_failed), true, true).show();
		}
	}
}
