/*
 * Shows the state of a camera's storage card through EZOpenSDK and lets the user format it.
 * initData takes the device from the "camera_object" extra. When its serial is non-empty, it posts
 * a progress message and starts a worker thread that queries the storage status. Worker threads
 * write mStorageStatus and only post message codes. mHandler turns each code into a toast, a
 * progress-dialog change or a label refresh. The edit button asks for confirmation, then
 * formatStorage formats the cards, and every HANDLER_REMOVE_OVER starts a fresh status query.
 */
package com.syvovio.ipp.activity.camera;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.dialog.CustomProgressDialog;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.help.CommonProblemActivity;
import com.syvovio.ipp.test.TimeTool;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZStorageStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 对萤石云摄像机进行存储参数的设置 */
public class EZStoredInfoActivity extends IPCBaseActivity {
	private final String TAG = "IPCStoredInfoActivity";

	/** 摄像机对象 */
	private ComDevice mCamera;
	/**
	 * Written by worker threads and read on the main thread once HANDLER_GET_STORED_END arrives.
	 * It is null until the first query returns; getStorageState resets it to null when its query throws.
	 */
	private List<EZStorageStatus> mStorageStatus;
	private CustomProgressDialog progressDialog;
	
	private final int HANDLER_WEBVIEW_UPDATE = 100;
	/**
	 * Codes 1001 to 1006 are posted from worker threads and handled by the matching case in
	 * mHandler.dispatchMessage.
	 */
	private final int HANDLER_REMOVE_OVER = 1001;
	private final int HANDLER_GET_STORED_SEART = 1002;
	private final int HANDLER_GET_STORED_END = 1003;
	private final int HANDLER_REMOVE_FAIL = 1004;
	private final int HANDLER_REMOVE_FAIL_NO_TF = 1005;
	private final int HANDLER_REMOVE_ALARM_MSG = 1006;
	private TextView mTv_store_state;
	private EZOpenSDK mEzOpenSDK;
	/**
	 * Holds the no-card dialog built in showDialog(); its three button listeners read this field
	 * to dismiss it.
	 */
	private AlertDialog mDialog;
	/**
	 * Set once in initData and passed to every SDK call below.
	 */
	private String device_serial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ipcstoreinfo);

		// The edit slot gets a nonzero icon so setTitle makes it visible. The next two lines
		// replace its label with R.string.empty and hide its image, leaving the button as the tap
		// target for the format prompt.
		setTitle(R.string.ipcstoredinfo_title, R.drawable.ic_back, 0, R.drawable.ic_back);
		((TextView) editButtion.getChildAt(0)).setText(R.string.empty);
		((ImageView) editButtion.getChildAt(1)).setVisibility(View.GONE);
		mTv_store_state = (TextView) findViewById(R.id.tv_store_state);

		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ipctitle_back:
			finish();
			break;
		// Only the confirm listener acts. The base showDialog dismisses the dialog after either
		// listener runs.
		case R.id.ipctitle_edit:
			showDialog(
                    getString(R.string.warning_empty_tf),
                    getString(R.string.ipcdialog_cancle),
                    getString(R.string.ipcdialog_ok),
                    new OnSingleClickListener() {
                        @Override
                        protected void onSingleClick(View v) {

                        }
                    },
                    new OnSingleClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                        	formatStorage();
                        }
                    });
			
			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void initData() {
	    // 透传摄像机对象
      	mCamera = (ComDevice) getIntent().getSerializableExtra("camera_object");
      	// 获取萤石云需要的参数
      	device_serial = mCamera.getDeviceSerial();
		// With no serial every SDK call would be pointless, so the screen closes; the return keeps
		// the SDK and the query from starting.
		if (TextUtils.isEmpty(device_serial)) {
			Toast(getString(R.string.param_error));
			finish();
			return;
		}
		mEzOpenSDK = EZOpenSDK.getInstance();
		onGetStorageDevInfo();
	}

    /**
     * A Handler made with no looper binds to the thread that constructs the activity. That is the
     * main thread, so every case below may touch views and dialogs.
     */
    private Handler mHandler = new Handler() {
	    @Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// After a successful format the label is re-read. The query's HANDLER_GET_STORED_END
			// later runs initStorage and dismisses the progress dialog again.
			case HANDLER_REMOVE_OVER:
				dismissProgressDialog();
				Toast(getString(R.string.empty_success));
				getStorageState();
				break;
			case HANDLER_GET_STORED_SEART:
				showProgressDialog(getString(R.string.search_statue_wait), false);
				break;
			// mStorageStatus was written by the worker just before this message was sent. It is
			// null when the query threw, which sends initStorage down its no-card path.
			case HANDLER_GET_STORED_END:
				initStorage();
				dismissProgressDialog();
				break;
			case HANDLER_REMOVE_FAIL:
				Toast(getString(R.string.empty_fail));
				dismissProgressDialog();
				break;
			case HANDLER_REMOVE_FAIL_NO_TF:
				Toast(getString(R.string.empty_fail_no_tf));
				dismissProgressDialog();
				break;
			// Completion of the alarm clearing in clearMsg shares the format success toast and
			// refresh.
			case HANDLER_REMOVE_ALARM_MSG:
				dismissProgressDialog();
				Toast(getString(R.string.empty_success));
				getStorageState();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 初始化sd卡
	 */
	private void initStorage() {
		// A null or empty list means no card. The label turns red and a dialog offers cloud
		// storage or the help page.
		if (mStorageStatus == null || mStorageStatus.size() == 0) {
			MyToast.makeText(getResources().getString(R.string.no_tf), true, true).show();
			mTv_store_state.setText(R.string.no_have);
			mTv_store_state.setTextColor(Color.RED);
			showDialog();
		} else {
			// Every entry overwrites the label and resets its colour to black first, so the last
			// card decides what shows. For statuses [2, 0] the label ends as normal in black.
			for (EZStorageStatus local : mStorageStatus) {
				mTv_store_state.setTextColor(Color.BLACK);
				switch (local.getStatus()) {
				case 0:
					mTv_store_state.setText(R.string.normal);
					break;
				case 1://sdk中原文定义：卡状态  0:  正常状态 1:异常状态 2: 未格式化 3:容量未知
					mTv_store_state.setText(R.string.tf_error);
					mTv_store_state.setTextColor(Color.RED);
					break;
				case 2:
					mTv_store_state.setText(R.string.not_format);
					mTv_store_state.setTextColor(Color.RED);
					break;
				// Status 3 also displays as normal in the default colour.
				case 3:
					mTv_store_state.setText(R.string.normal);
				default:
					break;
				}
			}
		}
	}
	
	/**
	 * Builds the no-card dialog from its own layout. mDialog is assigned before show(), so it is
	 * set by the time any button listener can read it.
	 */
	private void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_Transparent));
		View view = View.inflate(this, R.layout.no_sd_dialog, null);
		TextView cancle = (TextView) view.findViewById(R.id.tv_cancel);
		TextView open_cloud_store = (TextView) view.findViewById(R.id.tv_open_cloud_store);
		TextView go_qa = (TextView) view.findViewById(R.id.tv_go_qa);

		builder.setView(view);
		cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		open_cloud_store.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				try {
					// A BaseException from opening the cloud page is only printed; the dialog is
					// already dismissed.
					mEzOpenSDK.openCloudPage(device_serial, mCamera.getCameraNo());
				} catch (BaseException e) {
					e.printStackTrace();
				}

			}
		});
		go_qa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mDialog.dismiss();
				startActivity(new Intent(EZStoredInfoActivity.this, CommonProblemActivity.class));
			}
		});
		mDialog = builder.create();
		mDialog.show();
	}
	
	private void isNeedFormat(){
		if(mStorageStatus==null||mStorageStatus.size()==0){
			return;
		}else{
			for(EZStorageStatus sta:mStorageStatus){
				if(sta.getStatus()==2){//需要格式化
					return;
				}
			}
		}
	}
	
	/**
	 * The progress message is queued before the worker starts, and the worker sleeps a second
	 * before querying, so the dialog is up before the result arrives.
	 */
	private void onGetStorageDevInfo() {
		mHandler.sendEmptyMessage(HANDLER_GET_STORED_SEART);
		getStorageState();
	}
	
	private void getStorageState() {
		new Thread() {
		    @Override
			public void run() {
				// Runs on the worker thread, so the one-second pause does not block the UI.
				SystemClock.sleep(1000);
				try {
					mStorageStatus = mEzOpenSDK.getStorageStatus(device_serial);
				} catch (BaseException e) {
					mStorageStatus = null;
					// 错误码
					e.getErrorCode();
					e.printStackTrace();
				} finally {
					// Sent in finally so the progress dialog is dismissed and the label updated
					// whether or not the query threw.
					mHandler.sendEmptyMessage(HANDLER_GET_STORED_END);
				}
			}
		}.start();
	}
	
	/**
	 * Called from the confirm click on the main thread, so the dialog is shown directly rather
	 * than through mHandler. A query that throws here leaves the previous mStorageStatus in place.
	 */
	private void formatStorage() {
		showProgressDialog(getString(R.string.please_wait), false);
		new Thread() {
		    @Override
			public void run() {
				try {
					mStorageStatus = mEzOpenSDK.getStorageStatus(device_serial);
				} catch (BaseException e) {
					e.printStackTrace();
				}
				if (mStorageStatus != null && mStorageStatus.size() != 0) {
					for (EZStorageStatus local : mStorageStatus) {
						// A card with status 3 ends the whole loop with a success message, so
						// neither it nor any later card is formatted.
						if (local.getStatus() == 3) {
							mHandler.sendEmptyMessage(HANDLER_REMOVE_OVER);
							return;
						}
						try {
							// Formats by the card's index and posts one message per card. Two
							// cards that both format post two HANDLER_REMOVE_OVER messages, giving
							// two toasts and two refreshes.
							boolean ret = mEzOpenSDK.formatStorage(device_serial, local.getIndex());
							if (ret) {
								mHandler.sendEmptyMessage(HANDLER_REMOVE_OVER);
							} else {
								mHandler.sendEmptyMessage(HANDLER_REMOVE_FAIL);
							}
						} catch (BaseException e) {
							mHandler.sendEmptyMessage(HANDLER_REMOVE_FAIL);
							e.printStackTrace();
						}
					}
				} else {
					mHandler.sendEmptyMessage(HANDLER_REMOVE_FAIL_NO_TF);
				}
			}
		}.start();
	}

	/**
	 * Repeatedly fetches a page of alarms from TimeTool.getCalendar1970() to now and deletes its
	 * ids. It stops when a fetch returns none or an SDK call throws. The finally block always
	 * posts the completion message and the broadcast.
	 */
	private void clearMsg() {
		new Thread() {
		    @Override
			public void run() {
				boolean flag = false;
				try {
					do {
						// Requests the first page of up to 20 each pass; deleting the previous
						// page leaves the next alarms at the front.
						List<EZAlarmInfo> infoList = mEzOpenSDK.getAlarmList(device_serial, 0, 20, TimeTool.getCalendar1970(), Calendar.getInstance());
						if (infoList != null && infoList.size() > 0) {
							ArrayList<String> indexes = new ArrayList<String>();
							for (EZAlarmInfo ezAlarmInfo : infoList) {
								indexes.add(ezAlarmInfo.getAlarmId());
							}
							mEzOpenSDK.deleteAlarm(indexes);
							flag = true;
						} else {
							flag = false;
						}
					} while (flag);
				} catch (BaseException e) {
					e.printStackTrace();
				} finally {
					mHandler.sendEmptyMessage(HANDLER_REMOVE_ALARM_MSG);
					// Sends an app-wide broadcast with the clear-alarm action after every run,
					// even one that failed part way.
					sendBroadcast(new Intent("com.syvovio.ipp.broadcastreceiver.action.CLEAR_ALARM_MSG"));
				}
			}
		}.start();
	}
}
