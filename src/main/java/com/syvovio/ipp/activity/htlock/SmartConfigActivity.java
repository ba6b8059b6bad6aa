/*
 * Drives smart-config pairing of a lock gateway. onCreate reads the SSID and PWD extras, then
 * starts the SDK's smart config together with a 180-second countdown that animates the progress
 * ring. SDK events reach callback while the activity is started. A success event whose handle
 * matches a LAN device adds that device, stores its serial in HTL_Handle and opens
 * ConnectGuideActivity2. A failure event or the end of the countdown switches the screen to the
 * retry panel. The timer field also serves as the "still binding" flag: it is non-null only from
 * startConfig until success, failure or exit.
 */
package com.syvovio.ipp.activity.htlock;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.ConnectGuideActivity2;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.RoundProgressBar;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.ixnezo.wukit.support_devs.AllKit;
import com.ixnezo.wukit.user.KitLanDev;

import java.util.ArrayList;

public class SmartConfigActivity extends BaseActivity implements WukitEventHandler
{
	/**
	 * Static, so the value stays readable from other classes after this activity ends; it is
	 * assigned dev_sn, not an SDK handle.
	 */
	public static long HTL_Handle;
	private final String TAG = SmartConfigActivity.class.getSimpleName();
	private TextView tipTv;
	private TextView leftTimeTv;
	private RoundProgressBar bindProgress;
	private CountDownTimer timer;
	private RelativeLayout bindLayout;
	private ImageView backIv;
	private LinearLayout llNoLinker;
	private TextView noDeviceDetails, searchDeviceAgain;
	private String ssid, passwd;
	
	@Override
	protected void onStart() {
		super.onStart();
		// the device list changes (1, 4, 9), the smart config results (1000001, 1000002) and the
		// LAN devices found (101) reach callback
		BaseApplication.getInstance().getHtSdk().registerEvent(0, 99, 0, this);
		BaseApplication.getInstance().getHtSdk().registerEvent(1000000, 1000099, 0, this);
		BaseApplication.getInstance().getHtSdk().registerEvent(100, 199, 0, this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Paired with the registrations in onStart, so this activity takes SDK events only while
		// it is started.
		BaseApplication.getInstance().getHtSdk().unRegisterEvent(this);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without an intent there are no SSID or PWD extras, so the screen leaves before any
		// layout is inflated.
		if (getIntent() == null) {
			MyToast.makeText(getResources().getString(R.string.param_error),
					true, true).show();
			this.finish();
			return;
		}
		setContentView(R.layout.connect_bind_device_activity);
		initView();
		ssid = getIntent().getStringExtra("SSID");
		passwd = getIntent().getStringExtra("PWD");
		// startConfig must come after initView and after ssid and passwd are read, because it
		// shows bindLayout and passes both values to the SDK.
		startConfig();
	}
	
	private void initView(){
		tipTv = (TextView)findViewById(R.id.connect_tip);
		leftTimeTv = (TextView)findViewById(R.id.bind_left_time);
		bindProgress = (RoundProgressBar)findViewById(R.id.bind_progress);
		bindLayout = (RelativeLayout)findViewById(R.id.bind_layout);
		backIv = (ImageView) findViewById(R.id.back);
		
		llNoLinker = (LinearLayout)findViewById(R.id.ll_no_linker);
		noDeviceDetails = (TextView)findViewById(R.id.tv_nodevice_details);
		searchDeviceAgain = (TextView)findViewById(R.id.search_device_again);
		
		
		tipTv.setText(getResources().getString(R.string.connect_tip));
		bindProgress.setRoundWidth(8);
		backIv.setOnClickListener(listener);
	
	}
	private void startConfig() {
		bindLayout.setVisibility(View.VISIBLE);
		// The countdown below uses the same 180 seconds, so the on-screen timer and the SDK's
		// config window end together.
		BaseApplication.getInstance().getHtSdk().startSmartConfig(ssid, passwd, 0, 180);	// kit的网关工作在Smartconfig模式 180秒 超时
		timer = new CountDownTimer(180 * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				// Dividing by 1800 maps 180000 ms to 100 and 0 ms to 0, so the ring drains from
				// full to empty; with 90000 ms left the progress is 50 and the label reads 90.
				bindProgress.setProgress((int)(millisUntilFinished/1800));
				leftTimeTv.setText((millisUntilFinished / 1000) + "");
			}

			@Override
			public void onFinish() {
				addFailed();
				// A null timer tells the back-icon handler that binding is no longer in progress.
				timer = null;
			}
		}.start();

	}
	
	/**
	 * Reached from the countdown's onFinish, from event 1000002, or from a 1000001 event whose
	 * handle matches no LAN device; the shown button now reads re-add and leads back to
	 * ConnectGuideActivity2 through listener.
	 */
	private void addFailed() {
		LogUtils.d(TAG, "配置失败");
		MyToast.makeText(getResources().getString(R.string.smart_lock_config_failed), true, true).show();
		cancelTimer();
		bindLayout.setVisibility(View.GONE);
		tipTv.setVisibility(View.GONE);
		noDeviceDetails.setText(getString(R.string.no_device_details));
		llNoLinker.setVisibility(View.VISIBLE);
		searchDeviceAgain.setText(R.string.re_add);
		searchDeviceAgain.setVisibility(View.VISIBLE);
		searchDeviceAgain.setOnClickListener(listener);
		return;
	}

	private void addSuccess(){
		LogUtils.d(TAG, "配置成功");
		cancelTimer();
		MyToast.makeText(getResources().getString(R.string.config_success), true, true).show();
		BaseApplication.getInstance().getHtSdk().stopSmartConfig();
		// DeviceController receives the SDK's full handle list as it stands after addDev has run
		// in callback.
		DeviceController.getInstance().setHtHandles(BaseApplication.getInstance().getHtSdk().getAllDevHandles());
		startActivity(new Intent().setClass(this, ConnectGuideActivity2.class).putExtra("AddType", "Type_htLock").putExtra("needBind", true));
	}
	
	@Override
	public void onBackPressed() {
		IppDialogFactory.getInstance().showCustomDialog(this,
				getString(R.string.binding_exit),
				getString(R.string.exit),
				getString(R.string.cancel), "#F46747", "#999999",finishListener, cancelListener);
	}

	private OnSingleClickListener listener = new OnSingleClickListener() {

		@Override
		protected void onSingleClick(View v) {
			if (v.getId() == R.id.back) {
				// After success or failure timer is null, so tapping the back icon then does
				// nothing.
				if (timer != null) { // 正在绑定提示用户退出
					IppDialogFactory.getInstance().showCustomDialog(
							SmartConfigActivity.this,
							getString(R.string.binding_exit),
							getString(R.string.exit),
							getString(R.string.cancel), "#F46747", "#999999",
							finishListener, cancelListener);

				}
			} else if (v.getId() == R.id.search_device_again) {
				BaseApplication.getInstance().getHtSdk().stopSmartConfig();
				// Returns the stack to ConnectGuideActivity2 so pairing can be started again from
				// there.
				ActivityStack.getInstance().popupToActivity(ConnectGuideActivity2.class.getName());
			}

		}
	};


	private OnSingleClickListener finishListener = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			IppDialogFactory.getInstance().dismissDialog();
			BaseApplication.getInstance().getHtSdk().stopSmartConfig();
			// The SDK config and the countdown are stopped before leaving, so no late onFinish can
			// run addFailed on the departing screen.
			cancelTimer();
			ActivityStack.getInstance().popupToActivity(
					ConnectGuideActivity2.class.getName());
		}
	};

	private OnSingleClickListener cancelListener = new OnSingleClickListener() {

		@Override
		public void onSingleClick(View v) {
			IppDialogFactory.getInstance().dismissDialog();
		}
	};
	
	private ArrayList<KitLanDev> lanDevs;
	private ArrayList<Integer> handles;
	

	/**
	 * Takes a snapshot of LAN devices and device handles into the fields below; these are used for
	 * logging and for the handle count in callback.
	 */
	private void refreshUser() {
		lanDevs = BaseApplication.getInstance().getHtSdk().getLanDevInfo();
		handles = BaseApplication.getInstance().getHtSdk().getAllDevHandles();
		printData();
	}

	private void printData() {
		if (lanDevs != null && lanDevs.size() > 0) {
			for (KitLanDev dev : lanDevs) {
				LogUtils.d(TAG, "dev sn:" + dev.dev_sn);
			}
		}
		if (handles != null && handles.size() > 0) {
			for (Integer i : handles) {
				LogUtils.d(TAG, "handles:" + i);
			}
		}
	}

	@Override
	public void callback(int what, int arg1, int arg2) {
		LogUtils.d(TAG, "sdkevent:" + what);
		switch (what) {
		case 1:
		case 4:
		case 9:
			refreshUser();
			if(handles != null)
				Log.w("Test", "handle.size:" + handles.size());
			break;
		// arg1 carries a handle, which is matched against each LAN device's handle to find the
		// newly configured device.
		case 1000001:
			  ArrayList<KitLanDev> lanDevInfo =
			  BaseApplication.getInstance().getHtSdk().getLanDevInfo(); 
			  if (lanDevInfo != null) {
				  boolean found = false;
				  for(KitLanDev dev : lanDevInfo){
					  if(dev.handle == arg1){
						  // Only the first match is added before the loop breaks; addDev's result
						  // is only logged, so success is shown whatever it returns.
						  int result = BaseApplication.getInstance().getHtSdk().addDev(String.valueOf(dev.dev_sn), "123456");
						  found = true;
						  HTL_Handle = dev.dev_sn;
						  LogUtils.d(TAG, "add result:" + result + ",sn:" + dev.dev_sn +",handle:" + dev.handle);
						  refreshUser();
						  addSuccess();
						  break;
					  }
				  }
				  // If the LAN list is null, neither branch runs, and the countdown decides the
				  // outcome.
				  if(!found)
					  addFailed();
			  }
			break;
		case 1000002:
			addFailed();
			break;
		// For each LAN device, this finds its master handle and asks the SDK to bind the device's
		// serial as a slave of it; the results are only logged.
		case 101:
			ArrayList<KitLanDev> instances = BaseApplication.getInstance().getHtSdk().getLanDevInfo(); 
			 if (instances != null && instances.size() > 0) {
				 for(KitLanDev dev : instances){
					 LogUtils.d(TAG, "dev sn:" + dev.dev_sn);
					 AllKit kitSdk = BaseApplication.getInstance().getHtSdk();
					 int mHandle = kitSdk.rfGetMasterHandle(dev.handle);
					 int result_temp = kitSdk.rfgwBindSlave(mHandle, kitSdk.getSn(dev.handle));
					 LogUtils.d(TAG, "bind result:" + result_temp);
				 }
			 }
			break;
		default:
			break;
		}
	}


	/**
	 * The null check lets success, failure and exit all call this without tracking whether the
	 * timer has already ended.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

}
