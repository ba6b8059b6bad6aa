/*
 * Shows the settings for one hub device, which arrives as the "item" extra, and handles renaming,
 * opening the mode details and unbinding. Unbinding is a chain of two requests: first the unbind
 * request, then, once it succeeds, a refresh of the full device list. Only when that refresh
 * finishes or fails does the screen toast and return to the main screen. The fields isThis and
 * flag carry state between those two responses. The rename result comes back through
 * onActivityResult and updates both mComDevice and the nickname label.
 */
package com.syvovio.ipp.activity.yshub;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.list.DeviceListUpdateNameActivity;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.lidroid.xutils.view.annotation.ViewInject;

public class YSHubSettingActivity extends BaseActivity {
	private final String TAG = YSHubSettingActivity.class.getSimpleName();
	@ViewInject(R.id.back)
	private ImageView mBack;
	@ViewInject(R.id.nickname)
	private TextView mNickname;
	@ViewInject(R.id.mode)
	private TextView mMode;
	@ViewInject(R.id.version)
	private TextView mVersion;
	@ViewInject(R.id.unbind)
	private TextView mUnbind;
	
	/**
	 * Device being configured. It is also passed to the rename and mode screens, so after a rename
	 * those screens receive the new name.
	 */
	private ComDevice mComDevice;
	
	/**
	 * Timestamp taken when the unbind succeeds and sent with the device-list request. Here it is
	 * only logged, next to the timestamp reported by the returning task.
	 */
	private long flag;
	/**
	 * Set only after this screen's unbind succeeds, so a device-list response that arrives earlier
	 * never triggers the toast or navigation.
	 */
	private boolean isThis;
	
	/**
	 * Request code that onActivityResult matches to recognise the rename screen's result.
	 */
	private final int MODIFIY_NAME = 325;
	
    /**
     * Routes clicks on the five bound views by view id.
     */
    private OnSingleClickListener mListener = new OnSingleClickListener() {

        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.back://返回
                    finish();
                    break;
                case R.id.unbind://解绑
                    unbind();
                    break;
                case R.id.nickname:// 修改设备别名
                    startActivityForResult(new Intent(YSHubSettingActivity.this,
                    		DeviceListUpdateNameActivity.class)
                            .putExtra("comDevice", mComDevice), MODIFIY_NAME);
                    break;
                case R.id.mode:// 撤防模式
                    startActivity(new Intent(YSHubSettingActivity.this, YSHubModeDetailActivity.class)
                    		.putExtra("item", mComDevice));
                    break;
                case R.id.version:// 版本
                	
                    break;
            }
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the extra is missing, the method returns before setContentView, so no layout is
		// inflated and initView is never reached.
		mComDevice = (ComDevice) getIntent().getSerializableExtra("item");
		if(mComDevice == null) {
			LogUtils.e(TAG, "param is null");
			return;
		}
		
		setContentView(R.layout.activity_yshub_setting);
		
		initView();
	}
	
	private void initView() {
		mNickname.setText(mComDevice.getComDeviceName());
		// The mode label text comes from YSDetectorTools, which maps the device's defence value to
		// a description.
		mMode.setText(YSDetectorTools.getInstance().getDefenceDescription(mComDevice.getDefence()));
		
		mBack.setOnClickListener(mListener);
		mNickname.setOnClickListener(mListener);
		mMode.setOnClickListener(mListener);
		mVersion.setOnClickListener(mListener);
		mUnbind.setOnClickListener(mListener);
	}
	
    /**
     * Starts the unbind request. Its result arrives in onHttpRequestSuccess or handleFailed under
     * the UnbindCamera event.
     */
    private void unbind() {// 解绑
        DeviceController.getInstance().unBindCamera(DeviceEvent.UnbindCamera,
        		mComDevice.getCameraId(),
        		mComDevice.getDeviceSerial(),
                AccountUtils.getInstance().getUserID(this));

    }
	
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask httpRequestTask) {
        super.onHttpRequestSuccess(httpRequestTask);
        int event = httpRequestTask.getEvent();
        switch (event) {
            case DeviceEvent.UnbindCamera: {
            	flag = System.currentTimeMillis();
            	LogUtils.d(TAG, "flag0:" + flag);
            	isThis = true;
            	DeviceController.getInstance().getAllDevice(DeviceEvent.GetAllIPPDevice,
                        AccountUtils.getInstance().getUserID(this),
                        AccountUtils.getInstance().getUserToken(this),
                        flag);
            }
            	break;
            // Every successful list response dismisses the progress dialog. The toast and
            // navigation also need the base-class flag mActivityShowing and isThis to be set.
            case DeviceEvent.GetAllIPPDevice: {
                dismissProgressDialog();
                LogUtils.d(TAG, "flag2:" + flag + ",timestamp:" + httpRequestTask.getTimestamp());
                if (mActivityShowing && isThis) {
                    MyToast.makeText(getString(R.string.device_delete_success), true, true).show();
                    backToMain();
                }
            }
            	break;
        }
    }
	
    @Override
    protected void onHttpRequestFailed(HttpRequestTask httpRequestTask) {
        super.onHttpRequestFailed(httpRequestTask);
        handleFailed(httpRequestTask);
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask httpRequestTask) {
        super.onHttpRequestError(httpRequestTask);
        handleFailed(httpRequestTask);
    }

    /**
     * Shared by failed and error responses. An unbind failure only shows a toast and keeps this
     * screen open. A failed list refresh after a successful unbind still navigates back, but
     * without the success toast.
     */
    private void handleFailed(HttpRequestTask httpRequestTask) {
        int event = httpRequestTask.getEvent();
        switch (event) {
            case DeviceEvent.UnbindCamera:
                MyToast.makeText(getString(R.string.device_delete_failed), true, true).show();
                break;
            case DeviceEvent.GetAllIPPDevice: {
                if (mActivityShowing && isThis) {
                    dismissProgressDialog();
                    backToMain();
                }
            }
        }
    }
    
    private void backToMain() {
        LogUtils.d(TAG, "backToMain");
        // When popupToActivity returns false, a new main screen is started instead.
        if (!ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName())) {
            startActivity(new Intent(this, MainCompatActivity.class));
        }
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed rename is applied. A cancelled result leaves mComDevice and the label
        // unchanged.
        if (requestCode == MODIFIY_NAME && resultCode == RESULT_OK) {
            String deviceName = data.getStringExtra("modifieddeviceName");
            mComDevice.setComDeviceName(deviceName);
            mNickname.setText(deviceName);
        }
	}
	
}
