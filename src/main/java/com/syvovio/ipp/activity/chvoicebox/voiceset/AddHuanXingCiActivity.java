/*
 * Lets the user type a new wake word for the device passed in the "DeviceItem" extra, check it on
 * the phone, then report it to the server. Every text change disables saving again. A tap on the
 * evaluate view runs the checks, lights four or five stars, enables save and stores the converted
 * form in etNameEn. Save sends "name，converted" through ListControl behind a progress dialog; a
 * success reply for that event closes the screen, and a failure or error shows a toast. A
 * PING_GU_HUAN_XING_CI reply changes the first one to five stars by its integer data.
 */
package com.syvovio.ipp.activity.chvoicebox.voiceset;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.GroupEvent;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;

/**
 * 新增唤醒词
 */
public class AddHuanXingCiActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backIv;
	private TextView addTv;
	private TextView pingGu;
	/**
	 * Device from the launching intent; when it is absent onCreate returns before any view or
	 * listener is bound.
	 */
	private ComDevice voiceComdev;
	/**
	 * Set only by the evaluate tap, in the same step that enables save, and appended after the
	 * comma when saving.
	 */
	private String etNameEn;
	/**
	 * Latest input text, overwritten by every TextWatcher callback; the evaluate and save handlers
	 * read this field rather than the EditText.
	 */
	private String etName;
	@ViewInject(R.id.voice_add_aweak_et)
	EditText etInput;
	private ImageView xing1, xing2, xing3, xing4, xing5;
	/**
	 * Star count from the last evaluation reply; values outside 1 to 5 leave the stars as they
	 * are.
	 */
	private int xingNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voice_add_aweak_activity);
		voiceComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
		// With no device there is nothing to report to, so the screen is left unbound.
		if (voiceComdev == null) {
			return;
		}
		initView();
		initData();
	}

	private void initView() {
		backIv = (ImageView) findViewById(R.id.voice_add_aweak_back);
		backIv.setOnClickListener(this);
		addTv = (TextView) findViewById(R.id.voice_add_aweak_save);
		addTv.setOnClickListener(this);
		// Save starts disabled and grey; only an evaluation that passes every check enables it.
		addTv.setClickable(false);
		addTv.setTextColor(getResources().getColor(R.color.gray));
		pingGu = (TextView) findViewById(R.id.voice_add_aweak_config);
		pingGu.setOnClickListener(this);
		// 五角星
		xing1 = (ImageView) findViewById(R.id.xing_xing1);
		xing2 = (ImageView) findViewById(R.id.xing_xing2);
		xing3 = (ImageView) findViewById(R.id.xing_xing3);
		xing4 = (ImageView) findViewById(R.id.xing_xing4);
		xing5 = (ImageView) findViewById(R.id.xing_xing5);
	}

	private void initData() {
		// 输入框内容监听
		etInput.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				etName = s.toString();
				initEdit();
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Runs before the edit is applied, so etName briefly holds the old text until
				// onTextChanged and afterTextChanged overwrite it.
				etName = s.toString();
				if (etName != null) {
					pingGu.setBackgroundColor(getResources().getColor(
							R.color.main_blue));
				} else {
					pingGu.setBackgroundColor(getResources().getColor(
							R.color.gray));
					xing1.setImageResource(R.drawable.huanxingcionff);
					xing2.setImageResource(R.drawable.huanxingcionff);
					xing3.setImageResource(R.drawable.huanxingcionff);
					xing4.setImageResource(R.drawable.huanxingcionff);
					xing5.setImageResource(R.drawable.huanxingcionff);
				}
			}

			public void afterTextChanged(Editable s) {
				etName = s.toString();
				initEdit();
			}
		});
	}

	/**
	 * 输入框控制
	 */
	private void initEdit() {
		// Any edit makes the last evaluation stale, so save is disabled and greyed until the
		// evaluate view is tapped again.
		addTv.setClickable(false);
		addTv.setTextColor(getResources().getColor(R.color.gray));
		if (etName != null) {
			pingGu.setBackgroundColor(getResources().getColor(R.color.main_blue));
		} else {
			pingGu.setBackgroundColor(getResources().getColor(R.color.gray));
			xing1.setImageResource(R.drawable.huanxingcionff);
			xing2.setImageResource(R.drawable.huanxingcionff);
			xing3.setImageResource(R.drawable.huanxingcionff);
			xing4.setImageResource(R.drawable.huanxingcionff);
			xing5.setImageResource(R.drawable.huanxingcionff);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.voice_add_aweak_save:
			if (!isNetworkOn()) {
				return;
			}
			// Joined with a full-width comma; the list screen later splits each stored word at
			// that comma, showing the part before it and switching with the part after.
			String encode = etName + "，" + etNameEn;
			ListControl.getInstance(this).reportHuanxingci(CMMServiceEvent.REPORT_HUANXINGCI,
					voiceComdev.getComDeviceId(), encode);
			// The dialog stays up until a success, failure or error for REPORT_HUANXINGCI comes
			// back.
			showProgressDialog("", true);
			break;
		case R.id.voice_add_aweak_back:
			finish();
			break;
		case R.id.voice_add_aweak_config:
			if (!isNetworkOn()) {
				return;
			}
			// Checks run in order and stop at the first failure with its own toast: allIsChinese
			// must pass, allisDouble must fail, and the length must be 3 or 4, so a 5-character
			// name that passes the first two is stopped by the length check.
			if (etName != null) {
				if (!NameUtils.getInstance().allIsChinese(etName)) {
					MyToast.makeText(getString(R.string.all_chinese), true,
							true).show();
					return;
				} else if (NameUtils.getInstance().allisDouble(etName)) {
					MyToast.makeText(getString(R.string.all_double), true, true)
							.show();
					return;
				} else if (etName.length() > 4 || etName.length() < 3) {
					MyToast.makeText(getString(R.string.number_chinese), true,
							true).show();
					return;
				} else {
					// Three characters light stars 1 to 4 and set star 5 to huanxingcionff; four
					// characters light all five.
					if (etName.length() == 3) {
						xing1.setImageResource(R.drawable.huanxingcion);
						xing2.setImageResource(R.drawable.huanxingcion);
						xing3.setImageResource(R.drawable.huanxingcion);
						xing4.setImageResource(R.drawable.huanxingcion);
						xing5.setImageResource(R.drawable.huanxingcionff);
					} else if (etName.length() == 4) {
						xing1.setImageResource(R.drawable.huanxingcion);
						xing2.setImageResource(R.drawable.huanxingcion);
						xing3.setImageResource(R.drawable.huanxingcion);
						xing4.setImageResource(R.drawable.huanxingcion);
						xing5.setImageResource(R.drawable.huanxingcion);
					}
				}
				// Reached only when every check passed, because each failed check returns early.
				addTv.setClickable(true);
				addTv.setTextColor(getResources().getColor(R.color.main_blue));
				// 转成拼音
				HanYU han = new HanYU();
				etNameEn = han.getStringPinYin(etName);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);
		int event = task.getEvent();
		switch (event) {
		// Closing goes back to HuanXingCiActivity, whose onResume queries the word list again and
		// so shows the new word.
		case CMMServiceEvent.REPORT_HUANXINGCI:
			dismissProgressDialog();
			finish();
			break;
		case GroupEvent.PING_GU_HUAN_XING_CI:
			// The reply data is read as an Integer; a value N from 1 to 5 sets stars 1 to N to
			// huanxingcionff, e.g. 2 changes only xing1 and xing2.
			xingNum = (Integer) task.getData();
			switch (xingNum) {
			case 1:

				xing1.setImageResource(R.drawable.huanxingcionff);
				break;

			case 2:

				xing1.setImageResource(R.drawable.huanxingcionff);
				xing2.setImageResource(R.drawable.huanxingcionff);
				break;

			case 3:

				xing1.setImageResource(R.drawable.huanxingcionff);
				xing2.setImageResource(R.drawable.huanxingcionff);
				xing3.setImageResource(R.drawable.huanxingcionff);
				break;

			case 4:

				xing1.setImageResource(R.drawable.huanxingcionff);
				xing2.setImageResource(R.drawable.huanxingcionff);
				xing3.setImageResource(R.drawable.huanxingcionff);
				xing4.setImageResource(R.drawable.huanxingcionff);
				break;

			case 5:

				xing1.setImageResource(R.drawable.huanxingcionff);
				xing2.setImageResource(R.drawable.huanxingcionff);
				xing3.setImageResource(R.drawable.huanxingcionff);
				xing4.setImageResource(R.drawable.huanxingcionff);
				xing5.setImageResource(R.drawable.huanxingcionff);
				break;

			default:
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * An error or failure of the save (13047) closes its progress dialog and tells the user.
	 */
	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		onHttpRequestFailed(task);
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		// Only the save request has a dialog and a message here; other events fall through
		// silently.
		if (task.getEvent() == CMMServiceEvent.REPORT_HUANXINGCI) {
			dismissProgressDialog();
			MyToast.makeText(getString(R.string.handle_failed), true, true).show();
		}
	}
}
