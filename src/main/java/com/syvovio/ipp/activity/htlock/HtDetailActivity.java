/*
 * Shows one lock's state, sends unlock requests and opens the lock's other screens. A tap on the
 * lock button sends a control call through the SDK kit and shows a progress dialog. The SDK
 * reports success as event 615 to callback, which shows a toast, reports the action and posts
 * MESSAGE_Unlock_Ok to mhandler. The handler draws the unlocked view and schedules MESSAGE_Lock_Ok
 * on the shared mTimer, which brings back the locked view. flag records which of the two views is
 * shown and decides what the button does; the other icons start settings, history, user and
 * temporary-password screens with the same device item.
 */
package com.syvovio.ipp.activity.htlock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.htlock.temporarypwd.HtlTempPwdActivity;
import com.syvovio.ipp.activity.sight.SightController;
import com.syvovio.ipp.activity.sight.bean.SightExe;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.ixnezo.wukit.support_devs.AllKit;
import com.ixnezo.wukit.support_devs.rfhtl.RfHtlInfo;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Timer;
import java.util.TimerTask;

public class HtDetailActivity extends BaseActivity implements WukitEventHandler {

	private static final String TAG = "HtDetailActivity";

	/**
	 * Taken from BaseApplication in onCreate and used for every SDK call on this screen.
	 */
	private AllKit acKit;
	private RfHtlInfo mHtl;
	private ComDevice htComdev;
	@ViewInject(R.id.back)
	ImageView backIv;
	@ViewInject(R.id.ht_lock_bt)
	ImageView htLockBt;
	@ViewInject(R.id.ht_lock_state)
	ImageView htLockState;
	@ViewInject(R.id.ht_detail_config)
	ImageView htConfig;
	@ViewInject(R.id.ht_check_state)
	TextView htCheckState;
	@ViewInject(R.id.iv_history)
	ImageView ivHistory;
	@ViewInject(R.id.iv_user_manager)
	ImageView ivUserManager;
	@ViewInject(R.id.iv_lsmm)
	ImageView ivLsmm;

	public static final int MESSAGE_Unlock_Ok = 1000;//开锁成功
	public static final int MESSAGE_Lock_Ok = 1001;//关锁成功

	//开关锁操作标志,如果是已经关锁则flag=true,如果已经开锁则flag=false
	boolean flag = true;
	/**
	 * One timer thread runs both the dialog timeout and the relock task; onDestroy cancels it so
	 * neither runs after the screen is gone.
	 */
	private final Timer mTimer = new Timer();
	//更新开锁/关锁状态显示
	private Handler mhandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MESSAGE_Unlock_Ok:
					// After an unlock, flag goes false and a task on mTimer posts MESSAGE_Lock_Ok after
					// 15000 ms. So the "locked" view returns on a timer, not from a device event.
					flag = false;
					htLockState.setImageBitmap(IconUtils.getDevIconBitmapByResId(HtDetailActivity.this, R.drawable.ht_unlocked));
					htCheckState.setText(R.string.htl_state_open);
					htCheckState.setTextColor(Color.parseColor("#333333"));
					htLockBt.setImageBitmap(IconUtils.getDevIconBitmapByResId(HtDetailActivity.this, R.drawable.ht_lock_closed2));
					//开锁后15s发布信息,使锁变成关闭状态
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							// Runs on the timer thread, so it posts to mhandler and the views are
							// changed on the main thread.
							Message message = new Message();
							message.what = MESSAGE_Lock_Ok;
							mhandler.sendMessage(message);
						}
					}, 15000);
					break;
				case MESSAGE_Lock_Ok:
					// true again, so the next tap on the button sends a new unlock request.
					flag = true;
					htLockState.setImageBitmap(IconUtils.getDevIconBitmapByResId(HtDetailActivity.this, R.drawable.ht_locked));
					htCheckState.setText(R.string.htl_state_closed);
					htCheckState.setTextColor(Color.rgb(88, 190, 255));
					htLockBt.setImageBitmap(IconUtils.getDevIconBitmapByResId(HtDetailActivity.this, R.drawable.ht_lock_open2));
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ht_detail_main_activity);

		acKit = BaseApplication.getInstance().getHtSdk();

		htComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
		// Without a "DeviceItem" extra initData is skipped, so no click listeners are set and only
		// the bare layout is shown.
		if (htComdev == null) {
			return;
		}
		initData();
	}

	private void initData() {
		// Fetched here and logged; nothing else in this class reads it.
		mHtl = acKit.rfHtlGetInfo(htComdev.getHandle());
		LogUtils.d(TAG, "mHtl = " + mHtl);
		backIv.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(View v) {
				finish();
			}
		});
		//开关锁按钮
		htLockBt.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(View v) {
				// flag true means the locked view is shown, so the tap sends the SDK control call
				// with the arguments shown, for this device's handle.
				if (flag) {
					acKit.rshtlSampleCtrl(htComdev.getHandle(), (byte) 0x66, 0);
					showProgressDialog(getString(R.string.unlocking), true);
					// Closes the dialog after 10000 ms even if event 615 never arrives, so the
					// screen is not left behind a progress dialog.
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							dismissProgressDialog();
						}
					}, 10000);
				} else {
					// The literal 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(HtDetailActivity.this, getString(R.string.door_unlocked), 0).show();
				}
			}
		});

		htConfig.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(View v) {
				Intent intent = new Intent(HtDetailActivity.this, HtSettingActivity.class);
				intent.putExtra("DeviceItem", htComdev);
				startActivity(intent);
			}
		});

		ivHistory.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(View v) {
				HtlHistoryActivity.go(HtDetailActivity.this, htComdev.getHandle());
			}
		});

		ivUserManager.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(View v) {
				Intent intent = new Intent(HtDetailActivity.this, HtlUserManageActivity.class);
				intent.putExtra("DeviceItem", htComdev);
				startActivity(intent);
			}
		});


		ivLsmm.setOnClickListener(new OnSingleClickListener() {
			@Override
			protected void onSingleClick(View v) {
				Intent intent = new Intent(HtDetailActivity.this, HtlTempPwdActivity.class);
				intent.putExtra("DeviceItem", htComdev);
				startActivity(intent);
			}
		});
	}


	@Override
	protected void onStart() {
		super.onStart();
		// Event 615, handled in callback, falls inside the registered range 600 to 699.
		BaseApplication.getInstance().getHtSdk().registerEvent(600, 699, 0, this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops SDK events from reaching a destroyed screen; cancelling the timer
		// and clearing mhandler's queue stop pending tasks and messages from touching its views.
		BaseApplication.getInstance().getHtSdk().unRegisterEvent(this);
		mTimer.cancel();
		mhandler.removeCallbacksAndMessages(null);
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void callback(int event, int handle, int errno) {
		LogUtils.d(TAG, "xxxddd sdk event = " + event + " hanlde = " + handle + " errno = " + errno);

		switch (event) {
			//开锁成功事件
			case 615:
				Toast.makeText(this, getString(R.string.unlock_success), Toast.LENGTH_SHORT).show();
				dismissProgressDialog();
				// Reports the open action for this user and device before the view changes.
				SightController.getInstance().reportControlForSight(AccountUtils.getInstance().getUserID(this),
						htComdev.getDevid(),htComdev.getComDeviceTypeId(), SightExe.HtlOpen.getExe());
				// Goes through mhandler, so the view change and the 15000 ms relock share the
				// single path in handleMessage.
				Message message = new Message();
				message.what = MESSAGE_Unlock_Ok;
				mhandler.sendMessage(message);
				break;
		}

	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		// For request event 7021, copies the names of the device with the same id from
		// DeviceController into htComdev, so screens opened later with it carry current names. The
		// loop stops at the first match, and if nothing matches htComdev is left as it was.
		if (task.getEvent() == 7021) {
			for (ComDevice comDevice : DeviceController.getInstance().getAllDevice()) {
				if (comDevice.getComDeviceId().equals(htComdev.getComDeviceId())) {
					htComdev.setNickname(comDevice.getNickname());
					htComdev.setComDeviceName(comDevice.getComDeviceName());
					htComdev.setName(comDevice.getName());
					return;
				}
			}
		}
	}

}
