/*
 * A settings screen for one camera device, which arrives as the serializable intent extra
 * "DeviceItem" and is kept in mCamera. Taps on setting rows either click the ToggleButton inside
 * the row, open a sub-screen that receives the device object, or do nothing. Worker threads and
 * activity results report back by sending numbered messages to mHandler, which updates labels and
 * closes the progress dialog. The camera name label is redrawn from mCamera on resume and after a
 * rename result. Speaker volume and display orientation are read from and written to local storage
 * keyed by the device serial or account.
 */
package com.syvovio.ipp.activity.eyecat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.EZDisplayModeActivity;
import com.syvovio.ipp.activity.camera.EZInformationActivity;
import com.syvovio.ipp.activity.camera.EZRenameActivity;
import com.syvovio.ipp.activity.camera.EZStoredInfoActivity;
import com.syvovio.ipp.activity.camera.IPCAutoRunActivity;
import com.syvovio.ipp.activity.camera.IPCBaseActivity;
import com.syvovio.ipp.activity.camera.IPCVoicePromptActivity;
import com.syvovio.ipp.activity.camera.model.WorkTimeResult;
import com.syvovio.ipp.activity.camera.utils.IPPCameraStorageUtil;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.view.MyToast;
import com.videogo.openapi.EZOpenSDK;

/**
 * 设置界面
 */
public class EyeSettingActivity extends IPCBaseActivity {
	private final String TAG = EyeSettingActivity.class.getSimpleName();
	private SeekBar seekBar;
	private LinearLayout mOnoffView, mName, mOrientation, mAutorun,
			mStorestate, mVoiceprompt, mPilotlight, mMicOnoff, mUpdate,
			mInformation;
	private ToggleButton toggleButton2, toggleButton3;
	private TextView mOrientationTv;
	private TextView mCameraName;

	private ComDevice mCamera;
	private boolean isMotion = false;
	private String mCameraId;
	private EZOpenSDK mEZOpenSDK;

	/**
	 * Message codes that mHandler switches on; the codes 10001 to 10010 are distinct from one
	 * another.
	 */
	private static final int SUCCESSFUL = 10001;
	private static final int FAILURE = 10002;
	private static final int UPDATE_SUCCESSFUL = 10003;
	private static final int UPDATE_FAILURE = 10004;
	private static final int UPDATE_NULL = 10005;
	private static final int HANDL_ExtraStateCtrl = 10006;
	private static final int HANDL_ExtraStateCtrl_E = 10007;

	private static final int GET_ORIENTATION_SUCCESSFUL = 10008;
	private static final int GET_ORIENTATION_FAILURE = 10009;
	private static final int GET_CAMERA_INFO = 10010;

	/**
	 * This is a request code for activity results, not a handler message, so sharing 10001 with
	 * SUCCESSFUL causes no clash.
	 */
	private static final int REQUEST_RENAME = 10001;

	/** 建立消息处理者 */
	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Each case ends by closing the progress dialog, so any message sent here also clears
			// a pending wait indicator.
			switch (msg.what) {
			case SUCCESSFUL:
				MyToast.makeText(getResources().getString(R.string.todo), true,
						true).show();
				dismissProgressDialog();
				break;
			case FAILURE:
				Toast(getString(R.string.camera_connect_error));
				dismissProgressDialog();
				break;
			case UPDATE_SUCCESSFUL:
				Toast(getString(R.string.updating));
				dismissProgressDialog();
				break;
			case UPDATE_FAILURE:
				Toast(getString(R.string.update_failed));
				dismissProgressDialog();
				break;
			case UPDATE_NULL:
				Toast(getString(R.string.no_update));
				dismissProgressDialog();
				break;
			case HANDL_ExtraStateCtrl:
				dismissProgressDialog();
				MyToast.makeText(getResources().getString(R.string.todo2),
						true, true).show();
				break;
			case HANDL_ExtraStateCtrl_E:
				dismissProgressDialog();
				Toast(getString(R.string.status_deal_failed));
				break;
			case GET_ORIENTATION_SUCCESSFUL:
				// The stored orientation is 1 for upside-down and 0 for upright; any other value
				// leaves the label unchanged but still closes the dialog.
				int id = msg.getData().getInt("id");
				if (id == 1) {
					AccountUtils.getInstance().setIPCSettingOrientation(
							EyeSettingActivity.this, 1);
					mOrientationTv.setText(R.string.handstand);
				} else if (id == 0) {
					AccountUtils.getInstance().setIPCSettingOrientation(
							EyeSettingActivity.this, 0);
					mOrientationTv.setText(R.string.stand);
				}
				dismissProgressDialog();
				break;
			case GET_ORIENTATION_FAILURE:
				dismissProgressDialog();
				break;
			case GET_CAMERA_INFO:
				dismissProgressDialog();
				// The label is read from mCamera, which onActivityResult has already updated with
				// the new name.
				mCameraName.setText(mCamera.getComDeviceName());
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipcsetting);
		setTitle(R.string.ipcEyesetting_title, R.drawable.ic_back, 0, 0);
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The name is redrawn on every resume, so a rename made on another screen is shown on
		// return.
		mCameraName.setText(mCamera.getComDeviceName());
	}

	@Override
	protected void initData() {
		mOnoffView = (LinearLayout) findViewById(R.id.ipcsetting_onoff);
		mName = (LinearLayout) findViewById(R.id.ipcsetting_name);
		mOrientation = (LinearLayout) findViewById(R.id.ipcsetting_orientation);
		// The orientation and storage rows are hidden, but their listeners are still attached
		// below.
		mOrientation.setVisibility(View.GONE);
		mAutorun = (LinearLayout) findViewById(R.id.ipcsetting_autorun);
		mStorestate = (LinearLayout) findViewById(R.id.ipcsetting_storestate);
		mStorestate.setVisibility(View.GONE);
		mVoiceprompt = (LinearLayout) findViewById(R.id.ipcsetting_voiceprompt);
		mPilotlight = (LinearLayout) findViewById(R.id.ipcsetting_pilotlight);
		mMicOnoff = (LinearLayout) findViewById(R.id.ipcsetting_mic_onoff);
		mUpdate = (LinearLayout) findViewById(R.id.ipcsetting_update);
		mInformation = (LinearLayout) findViewById(R.id.ipcsetting_information);

		mOnoffView.setOnClickListener(listener);
		mName.setOnClickListener(listener);
		mOrientation.setOnClickListener(listener);
		mAutorun.setOnClickListener(listener);
		mStorestate.setOnClickListener(listener);
		mVoiceprompt.setOnClickListener(listener);
		mPilotlight.setOnClickListener(listener);
		mMicOnoff.setOnClickListener(listener);
		mUpdate.setOnClickListener(listener);
		mInformation.setOnClickListener(listener);

		mOrientationTv = (TextView) findViewById(R.id.ipc_orientation);
		mCameraName = (TextView) findViewById(R.id.ipcsetting_camera_name);
		mCamera = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
		// finish only schedules the screen to close, so the rest of initData still runs after this
		// toast.
		if (mCamera == null) {
			MyToast.makeText(getResources().getString(R.string.no_camera),
					true, true).show();
			finish();
		}
		mEZOpenSDK = EZOpenSDK.getInstance();
	}

	/**
	 * Sets up the speaker volume slider, then loads the stored orientation.
	 */
	private void initCamera() {
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mCamera == null) {
					Toast(getString(R.string.camera_not_login));
					return;
				}
				// The raw slider value is shown as a toast before it is saved under this device's
				// serial.
				Toast(seekBar.getProgress() + "");
				IPPCameraStorageUtil.saveSpeaker(EyeSettingActivity.this,
						seekBar.getProgress(), mCamera.getDeviceSerial());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				if (mCamera == null) {
					Toast(getString(R.string.camera_not_login));
					seekBar.setVisibility(View.INVISIBLE);
					return;
				}
				// volume may not go below 20
				if (progress < 20) {
					seekBar.setProgress(20);
					Toast(getString(R.string.volume_min_20));
				}
			}
		});
		// The stored volume for this serial is applied after the listener is attached, so the
		// minimum of 20 also holds for the loaded value.
		seekBar.setProgress(IPPCameraStorageUtil.getSpeaker(this,
				mCamera.getDeviceSerial()));
		getCameraOrientation();
	}

	@Override
	public void onClick(View v) {
		// Any tap other than the back button closes an open progress dialog before the row is
		// handled.
		if (v.getId() == R.id.ipctitle_back)
			finish();
		else
			dismissProgressDialog();
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ipctitle_back:
			finish();
			break;
		case R.id.ipctitle_share:
			Toast(getString(R.string.share));
			break;
		case R.id.ipctitle_edit:
			Toast(getString(R.string.edit));
			break;
		case R.id.ipcsetting_onoff:
			// The on/off row and the mic row pass the tap to their own ToggleButton rather than
			// opening a screen.
			performClick((LinearLayout) v);
			break;
		case R.id.ipcsetting_name:
			startActivityForResult(new Intent(this, EZRenameActivity.class)
					.putExtra("camera_object", mCamera), REQUEST_RENAME);
			// Returning here skips the shared extras block, because the startActivityForResult
			// override already adds camera_object.
			return;
		case R.id.ipcsetting_orientation:
			intent = new Intent(this, EZDisplayModeActivity.class).putExtra(
					"camera_id", mCamera.getCameraId());
			break;
		case R.id.ipcsetting_autorun:
			intent = new Intent(this, IPCAutoRunActivity.class).putExtra(
					"camera_object", mCamera);
			break;
		case R.id.ipcsetting_storestate:
			intent = new Intent(this, EZStoredInfoActivity.class).putExtra(
					"camera_object", mCamera);
			break;
		case R.id.ipcsetting_voiceprompt:
			intent = new Intent(this, IPCVoicePromptActivity.class);
			break;
		case R.id.ipcsetting_pilotlight:
			break;
		case R.id.ipcsetting_mic_onoff:
			performClick((LinearLayout) v);
			break;
		case R.id.ipcsetting_update:
			break;
		case R.id.ipcsetting_information:
			intent = new Intent(this, EZInformationActivity.class).putExtra(
					"device_serial", mCamera.getDeviceSerial());
			break;
		}
		// Rows that set no intent, such as pilot light and update, end here with no effect; every
		// intent that is started also carries the device under the SDK camera-info key.
		if (intent != null) {
			intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", mCamera);
			startActivity(intent);
		}
	}

	/**
	 * Reads the saved orientation on a worker thread and passes it back in a bundle as
	 * GET_ORIENTATION_SUCCESSFUL, so the label is set on the handler's thread.
	 */
	private void getCameraOrientation() {
		new Thread() {
			@Override
			public void run() {
				Bundle bundle = new Bundle();
				bundle.putInt("id", AccountUtils.getInstance()
						.getIPCSettingOrientation(EyeSettingActivity.this));
				Message msg = new Message();
				msg.what = GET_ORIENTATION_SUCCESSFUL;
				msg.setData(bundle);
				mHandler.sendMessage(msg);
			}
		}.start();
	}

	/** Clicks the last ToggleButton found among the layout's children. */
	private void performClick(LinearLayout linearLayout) {
		// Scans the children from last to first and stops at the first match, so with several
		// toggles only the last one is clicked, and with none nothing happens.
		for (int i = linearLayout.getChildCount() - 1; i >= 0; i--) {
			View childAt = linearLayout.getChildAt(i);
			if (childAt instanceof ToggleButton) {
				childAt.performClick();
				break;
			}
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode,
			Bundle options) {
		// Every intent sent through this overload gets the current device as camera_object,
		// replacing any value already stored under that key.
		intent.putExtra("camera_object", mCamera);
		super.startActivityForResult(intent, requestCode, options);
	}

	/** {@inheritDoc} */
	@Override
	protected void onHttpRequestSuccess(HttpRequestTask requestTask) {
		super.onHttpRequestSuccess(requestTask);
		// Only the work-time request is handled; a null result or null time info is ignored, and
		// otherwise the time info is saved to account storage.
		if (requestTask.getEvent() == CameraEvent.GET_CAMERA_WORK_TIME) {
			WorkTimeResult result = (WorkTimeResult) requestTask.getData();
			if (result == null || result.getTimeinfo() == null) {
				return;
			}
			AccountUtils.getInstance().setWorkTimeInfo(EyeSettingActivity.this,
					result.getTimeinfo());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// A successful rename writes the new name into mCamera, then the GET_CAMERA_INFO
			// message redraws the label and closes the dialog.
			if (requestCode == REQUEST_RENAME && data != null) {
				String camera_name = data.getStringExtra("camera_name");
				mCamera.setComDeviceName(camera_name);
				mHandler.obtainMessage(GET_CAMERA_INFO).sendToTarget();
			}
		}
	}
}
