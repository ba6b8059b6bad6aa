/*
 * Shows and edits the notification switches of a lock. refreshUi reads the device info for the
 * handle in the "DeviceItem" extra and sets six checkboxes from its notice entries, with the
 * master switch enabling or disabling the other five. Each tap writes one code into a single
 * shared ClibHtlNoticeParam, sends it with rshtlNoticeSet and shows a progress dialog. When SDK
 * event 4 arrives, the info is reread and the dialog is closed, so the checkboxes end up showing
 * the device's state rather than the tap alone. initData must run before onResume, because
 * refreshUi uses htSdk and comDevice.
 */
package com.syvovio.ipp.activity.htlock.remindset;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.ixnezo.wukit.clibinterface.ClibHtlNoticeParam;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.ixnezo.wukit.support_devs.AllKit;
import com.ixnezo.wukit.support_devs.rfhtl.RfHtlInfo;

/**
 * 一体锁提醒设置
 */
public class HtLockRemindSetActivity extends BaseActivity implements View.OnClickListener,WukitEventHandler{
	public final String TAG = "HtLockRemindSetActivity";
	private ImageView backIv;//返回键
	private CheckBox allAlarmSwitchCb;//全部提醒
	private CheckBox doorOptionRemindCb;//开关门提醒
	private CheckBox lowVoltageRemindCb;//低电量提醒
	private CheckBox skidProofAlarmCb;//防撬报警
	private CheckBox noLockAlarmCb;//未锁门报警
	private CheckBox falseAlarmCb;//误操作提醒
	
	/**
	 * Holds the last info read in refreshUi; it is null when the SDK returns none for the handle.
	 */
	private RfHtlInfo htlockDeveInfo;
	private AllKit htSdk;
	private ComDevice comDevice;
	/**
	 * One instance is reused for every request, and sbit_temp is the only field this class writes.
	 */
	private ClibHtlNoticeParam clibHtlNoticeParam = new ClibHtlNoticeParam(); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htlock_remindset_activity);
		initView();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		BaseApplication.getInstance().getHtSdk().registerEvent(1000000, 1000099, 0, this);
		BaseApplication.getInstance().getHtSdk().registerEvent(100, 199, 0, this);
		BaseApplication.getInstance().getHtSdk().registerEvent(0, 99, 0, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rereading on each resume picks up changes made while another screen was in front.
		refreshUi();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here rather than in onStop keeps event 4 reaching this screen while it is
		// covered.
		BaseApplication.getInstance().getHtSdk().unRegisterEvent(this);
	}

	public void initView(){
		backIv = (ImageView)findViewById(R.id.htlock_remindset_back);
		backIv.setOnClickListener(this);
		
		allAlarmSwitchCb = (CheckBox)findViewById(R.id.htlock_remindset_allalarm_switch_cb);
		allAlarmSwitchCb.setOnClickListener(this);
		
		doorOptionRemindCb = (CheckBox)findViewById(R.id.htlock_remindset_dooroption_cb);
		doorOptionRemindCb.setOnClickListener(this);
		
		lowVoltageRemindCb = (CheckBox)findViewById(R.id.htlock_remindset_lowvoltage_cb);
		lowVoltageRemindCb.setOnClickListener(this);
		
		skidProofAlarmCb = (CheckBox)findViewById(R.id.htlock_remindset_skidproofalarm_cb);
		skidProofAlarmCb.setOnClickListener(this);
		
		noLockAlarmCb = (CheckBox)findViewById(R.id.htlock_remindset_nolockalarm_cb);
		noLockAlarmCb.setOnClickListener(this);
		
		falseAlarmCb = (CheckBox)findViewById(R.id.htlock_remindset_falsealarm_cb);
		falseAlarmCb.setOnClickListener(this);
	}	
	
	public void initData(){
		htSdk = BaseApplication.getInstance().getHtSdk();
		// Cast from the serializable extra; its handle addresses every SDK call on this screen.
		comDevice=(ComDevice) getIntent().getSerializableExtra("DeviceItem");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.htlock_remindset_back:
			finish();
			break;
		// Unchecking the master switch greys out the five individual switches but leaves their
		// checked state unchanged.
		case R.id.htlock_remindset_allalarm_switch_cb:
			if(allAlarmSwitchCb.isChecked()){
				doorOptionRemindCb.setEnabled(true);
				lowVoltageRemindCb.setEnabled(true);
				skidProofAlarmCb.setEnabled(true);
				noLockAlarmCb.setEnabled(true);
				falseAlarmCb.setEnabled(true);
				// The unchecked codes are 1 to 6 for the master, door, low-voltage, anti-pry,
				// not-locked and false-alarm switches, in the same order as the type values read
				// in refreshUi. The checked code is that value plus 16, so the master sends 1 or
				// 17 and the false-alarm switch sends 6 or 22.
				clibHtlNoticeParam.sbit_temp = (byte) 17;
			}else{
				doorOptionRemindCb.setEnabled(false);
				lowVoltageRemindCb.setEnabled(false);
				skidProofAlarmCb.setEnabled(false);
				noLockAlarmCb.setEnabled(false);
				falseAlarmCb.setEnabled(false);
				clibHtlNoticeParam.sbit_temp = (byte) 1;
			}
			// The request goes out first; the dialog shown next is dismissed in callback when
			// event 4 arrives.
			htSdk.rshtlNoticeSet(comDevice.getHandle(), clibHtlNoticeParam);
			showProgressDialog("", true);
			break;
		case R.id.htlock_remindset_dooroption_cb:
			if(doorOptionRemindCb.isChecked()){
				clibHtlNoticeParam.sbit_temp = (byte) 18;
			}else{
				clibHtlNoticeParam.sbit_temp = (byte) 2;
			}
			htSdk.rshtlNoticeSet(comDevice.getHandle(), clibHtlNoticeParam);
			showProgressDialog("", true);
			break;
		case R.id.htlock_remindset_lowvoltage_cb:
			if(lowVoltageRemindCb.isChecked()){
				clibHtlNoticeParam.sbit_temp = (byte) 19;
			}else{
				clibHtlNoticeParam.sbit_temp = (byte) 3;
			}
			htSdk.rshtlNoticeSet(comDevice.getHandle(), clibHtlNoticeParam);
			showProgressDialog("", true);
			break;
		case R.id.htlock_remindset_skidproofalarm_cb:
			if(skidProofAlarmCb.isChecked()){
				clibHtlNoticeParam.sbit_temp = (byte) 20;
			}else{
				clibHtlNoticeParam.sbit_temp = (byte) 4;
			}
			htSdk.rshtlNoticeSet(comDevice.getHandle(), clibHtlNoticeParam);
			showProgressDialog("", true);
			break;
		case R.id.htlock_remindset_nolockalarm_cb:
			if(noLockAlarmCb.isChecked()){
				clibHtlNoticeParam.sbit_temp = (byte) 21;
			}else{
				clibHtlNoticeParam.sbit_temp = (byte) 5;
			}
			htSdk.rshtlNoticeSet(comDevice.getHandle(), clibHtlNoticeParam);
			showProgressDialog("", true);
			break;
		case R.id.htlock_remindset_falsealarm_cb:
			if(falseAlarmCb.isChecked()){
				clibHtlNoticeParam.sbit_temp = (byte) 22;
			}else{
				clibHtlNoticeParam.sbit_temp = (byte) 6;
			}
			htSdk.rshtlNoticeSet(comDevice.getHandle(), clibHtlNoticeParam);
			showProgressDialog("", true);
			break;
		default:
			break;
		}
	}
	
	public void refreshUi(){
		// Fetched again from the SDK on every call rather than reused from the previous read.
		htlockDeveInfo = htSdk.rfHtlGetInfo(comDevice.getHandle());
		if(htlockDeveInfo == null){
			Log.d(TAG, "htlockDeveInfo is null::" + htlockDeveInfo);
			return;
		}
		Log.d(TAG, htlockDeveInfo.toString() + "DeveInfoLen::" + htlockDeveInfo.rfSlaveDevInfo.info_notice.length);
		// Entries are applied in array order, so each checkbox ends on the last entry of its type;
		// type values other than 1 to 6 are only logged.
		for(int i = 0; i < htlockDeveInfo.rfSlaveDevInfo.info_notice.length; i++){
			byte type = htlockDeveInfo.rfSlaveDevInfo.info_notice[i].type;
			boolean support_remind = htlockDeveInfo.rfSlaveDevInfo.info_notice[i].support_remind;
			boolean support_trouble_free = htlockDeveInfo.rfSlaveDevInfo.info_notice[i].support_trouble_free;
			boolean support_msg_remind = htlockDeveInfo.rfSlaveDevInfo.info_notice[i].support_msg_remind;
			boolean support_tel_remind = htlockDeveInfo.rfSlaveDevInfo.info_notice[i].support_tel_remind;
			Log.d(TAG, "type"+ i + ":::" + type);
			Log.d(TAG, "support_remind" + i + ":::" + support_remind);
			Log.d(TAG, "support_msg_remind" + i + ":::" + support_msg_remind);
			Log.d(TAG, "support_tel_remind" + i + ":::" + support_tel_remind);
			Log.d(TAG, "support_trouble_free" + i + ":::" + support_trouble_free);
			if(type == 1){//全部提醒
				allAlarmSwitchCb.setChecked(support_remind);
				// The enabled state follows the master checkbox just set, matching the handling in
				// onClick.
				if(!allAlarmSwitchCb.isChecked()){
					doorOptionRemindCb.setEnabled(false);
					lowVoltageRemindCb.setEnabled(false);
					skidProofAlarmCb.setEnabled(false);
					noLockAlarmCb.setEnabled(false);
					falseAlarmCb.setEnabled(false);
				}else{
					doorOptionRemindCb.setEnabled(true);
					lowVoltageRemindCb.setEnabled(true);
					skidProofAlarmCb.setEnabled(true);
					noLockAlarmCb.setEnabled(true);
					falseAlarmCb.setEnabled(true);
				}
			}else if(type == 2){//开关门提醒
				doorOptionRemindCb.setChecked(support_remind);
			}else if(type == 3){//低电量提醒
				lowVoltageRemindCb.setChecked(support_remind);
			}else if(type == 4){//防撬报警
				skidProofAlarmCb.setChecked(support_remind);
			}else if(type == 5){//未锁门报警
				noLockAlarmCb.setChecked(support_remind);
			}else if(type == 6){//误操作提醒
				falseAlarmCb.setChecked(support_remind);
			}
		}
	}

	@Override
	public void callback(int what, int arg1, int arg2) {
		switch (what) {
		// Results of control requests, events 401 and 402, are only logged; the screen changes
		// only on event 4.
		case 401:
			Log.e("Test", "ctrl ok");
			break;
		case 4:
			// runOnUiThread makes the view updates run on the main thread, whichever thread
			// delivers the SDK callback.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					refreshUi();
					// Closes the progress dialog opened by each checkbox tap in onClick.
					dismissProgressDialog();
				}
			});
			break;
		case 402:
			Log.e("Test", "ctrl fail");
			break;

		default:
			break;
		}
	}
}
