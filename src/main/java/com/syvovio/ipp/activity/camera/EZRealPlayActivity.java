/*
 * Shows a camera's live video stream along with a per-day list of alarm messages, a push-to-talk
 * intercom and, when the device reports support for it, pan-tilt (PTZ) controls. Player, SDK and
 * worker calls run on mExecutors and post numeric codes to the shared handler, and handleMessage
 * turns those codes into UI changes and the state flags mIsPlaying and the talk flags. Live play
 * starts in onResume and stops in onPause. A quality change stops and restarts the stream from a
 * worker thread. The alarm list is requested for the day held in calendar, and the reply arrives
 * through the HTTP success, failure and error callbacks.
 */
package com.syvovio.ipp.activity.camera;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.adapter.EZRecordListAdapter;
import com.syvovio.ipp.activity.camera.model.IPPCameraSettingControl;
import com.syvovio.ipp.activity.camera.model.ReCordModel;
import com.syvovio.ipp.activity.camera.utils.IPPCameraStorageUtil;
import com.syvovio.ipp.activity.camera.view.SoundButton;
import com.syvovio.ipp.activity.camera.widget.IPCPopMenu;
import com.syvovio.ipp.activity.camera.widget.IPCTalkWindow;
import com.syvovio.ipp.activity.eyecat.CameraAlarmPicActivity;
import com.syvovio.ipp.activity.eyecat.adapter.CameraAlarmAdapter;
import com.syvovio.ipp.activity.eyecat.bean.CameraAlarmBean;
import com.syvovio.ipp.data.PushAlarmMsgInfo;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.test.AppTool;
import com.syvovio.ipp.test.TimeTool;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.IppCustomDialog;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.SharedCache;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.util.ConnectionDetector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("NewApi")
public class EZRealPlayActivity extends EZPlayActivity implements View.OnTouchListener {
	/**
	 * Handler code for fading the landscape PTZ pad. spinUp posts it with an 8000 ms delay, and
	 * spinDown removes it.
	 */
	private final static int HIDE_LAND_SPIN = 500;
	/**
	 * Handler code that hides the PTZ direction arrow 500 ms after setPtzDirectionIv shows it.
	 */
	private final static int HIDE_TWINKLE = 887;
	/**
	 * Handler code posted by the initDevInfo worker when the device reports PTZ support, so the
	 * spin controls are set up on the handler's thread.
	 */
	private final static int SPIN_SHOW = 263;
	/**
	 * Quality values that run parallel to the menu labels in Quality_Change_Tag (HD, balanced,
	 * fast). A popup position indexes this array, so position 0 yields 2, position 1 yields 1 and
	 * position 2 yields 0.
	 */
	public static final int[] Quality_Change_Val = {2, 1, 0};
	private View mSpinControl;
	private View mSpinLandControl;
	private ImageView mIvSpin;
	RecyclerView recyclerView1;
	private View.OnTouchListener mOnTouchListener;
	private ImageView mPtzDirection;
	private View mTitleSpace;
	private boolean mIsShowing;
	private EZDeviceInfo mDeviceInfo;
	private Button mVmdLeftButton;
	private Button mVmdRightButton;
	private TextView mVmdDateTime;
	EZRecordListAdapter mVmdAdapter;
	private ValueAnimator valueAnimator;
	private BroadcastReceiver mReceiver;
	private List<ReCordModel> mList = new ArrayList<ReCordModel>();
	private SurfaceView ipcvedio_player;
	private String[] Quality_Change_Tag;
	/**
	 * Starts as balanced and is replaced in initDataWithResult by the level stored for this camera
	 * id. setQualityMode reassigns it only after the SDK accepts a new level.
	 */
	private EZConstants.EZVideoLevel mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_BALANCED;
	private long mTalkButtonTouchDownClickTime = 0l;
	/**
	 * True while a finger is down on an intercom button. The sound-wave task reads it to choose
	 * between a random level and 0.
	 */
	private boolean isTalking = false;
	/**
	 * True from message 113 (talk opened) until message 115 (talk closed).
	 */
	private boolean isTalkingMode = false;
	/**
	 * Set by startTalk and cleared by message 113 or 114. It blocks repeated open requests and
	 * makes a quick release close the talk after a delay.
	 */
	private boolean isTalkOpening = false;
	/**
	 * Set by stopTalk and cleared only by message 115, so further stop requests are ignored until
	 * then.
	 */
	private boolean isTalkClosing = false;
	/**
	 * Created on first use in showTalckWindow and reused after that. It stays null until a talk
	 * has opened once.
	 */
	private IPCTalkWindow mTalkWindow;
	private Thread mImitateAmplitudeThread;
	private Thread mIntercomThread;
	private View emptyview_root;

	@Override
	protected void onResume() {
		// The playback toggle is unchecked so the media bar shows live mode. startRealPlay then
		// returns early if the camera is offline or a stream is already playing.
		super.onResume();
		Log.e(TAG, "Real onResume");
		if (null != mMediaBarPlayback) {
			mMediaBarPlayback.setChecked(false);
		}
		startRealPlay();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e(TAG, "Real onPause");
		// The black background covers the surface while playback is stopped. Message 102 makes it
		// transparent again after a 500 ms delay.
		ipcvedio_player.setBackgroundColor(getResources().getColor(R.color.black));
		stopRealPlay();
	}

	@Override
	public void onBackPressed() {
		// The player is released and set to null so that mStartRealPlayTask creates a new one if
		// playback is requested again.
		stopRealPlay();
		if (mEZPlayer != null) {
			mEZPlayer.release();
			mEZPlayer = null;
		}
		super.onBackPressed();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		Log.e(TAG, "Real surfaceCreated");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		Log.e(TAG, "Real surfaceDestroyed");
	}

	@Override
	protected boolean initDataWithResult() {
		// Stops here if the base class setup fails. Otherwise it builds the quality labels, binds
		// views, restores the saved quality, sets up the alarm list and starts two background
		// requests: the alarm fetch and the PTZ capability check.
		if(!super.initDataWithResult()){
			return false;
		}
		// These labels must stay in the same order as Quality_Change_Val, because a popup position
		// indexes both arrays.
		Quality_Change_Tag = new String[]{
				getString(R.string.ipcrecordplay_videomenu_clarity_hd),
				getString(R.string.ipcrecordplay_videomenu_clarity_balanced),
				getString(R.string.ipcrecordplay_videomenu_clarity_fast)
		};

		mVmdDateTime = (TextView)findViewById(R.id.ipccrealTime);
		mVmdLeftButton = (Button)findViewById(R.id.ipccrealtimevideo_left);
		mVmdRightButton = (Button)findViewById(R.id.ipccrealtimevideo_right);
		recyclerView1 = (RecyclerView)findViewById(R.id.recyclerView1);
		ipcvedio_player = (SurfaceView)findViewById(R.id.ipcvedio_player);
		mIvSpin = (ImageView)findViewById(R.id.ipccrealtimevideo_spin);
		mSpinControl = findViewById(R.id.real_spin_control);
		mSpinLandControl = findViewById(R.id.spin_land_control);
		mPtzDirection = (ImageView)findViewById(R.id.realplay_ptz_direction_iv);
		mTitleSpace = findViewById(R.id.ipccrealtimevideo_titlerect);


		// Both intercom buttons, in portrait and in full screen, send their touches to onTouch
		// below, which implements push-to-talk.
		mMediaBarIntercom.setOnTouchListener(this);
		mMediaBarFullIntercom.setOnTouchListener(this);
		mVmdLeftButton.setOnClickListener(listener);
		mVmdRightButton.setOnClickListener(listener);
		mIvSpin.setOnClickListener(listener);

		mCurrentQulityMode = IPPCameraStorageUtil.getQualityMode(this, mCamera.getCameraId());
		// The first child of editButtion is the quality label. It is hidden here but still updated
		// by messages 105 and 106.
		TextView editText = (TextView)editButtion.getChildAt(0);
		editText.setText(getCurrentLevelString());
		editButtion.getChildAt(0).setVisibility(View.GONE);

		// The adapter starts with dataList. onHttpRequestSuccess later hands it the list returned
		// by the server.
		cameraAlarmAdapter=new CameraAlarmAdapter(R.layout.record_itemview,dataList);
		cameraAlarmAdapter.setVerifyCode(mCamera.getCode());

		cameraAlarmAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.fragment_ty_msg_empty_item,null));
		recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		recyclerView1.setAdapter(cameraAlarmAdapter);

		getAlarmMsg();
		cameraAlarmAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// Opens the alarm picture screen with the encryption flag and picture URL of the
				// tapped row, plus the camera's verify code.
				startActivity(new Intent(EZRealPlayActivity.this,CameraAlarmPicActivity.class).putExtra("isEncrypt",dataList.get(position).getIsEncrypt()).putExtra("alarmPicUrl",dataList.get(position).getAlarmPicUrl()).putExtra("verifyCode",mCamera.getCode()));
			}
		});
		// Runs on the executor and may post SPIN_SHOW, so the PTZ controls appear only after the
		// SDK replies.
		initDevInfo();
		LogUtils.i("MSG_push", "msg push service start");
		return false;
	}

	/**
	 * Alarm entries for the shown day. Each successful fetch replaces the whole list.
	 */
	List<CameraAlarmBean.DataBean> dataList;
	private CameraAlarmAdapter cameraAlarmAdapter;

	/**
	 * The day whose alarms are listed. It starts at the current moment, time of day included, and
	 * the left and right buttons move it one day at a time.
	 */
	private Calendar calendar = Calendar.getInstance();
	private String startTime;
	private String endTime;
	/**
	 * Query paging and type. Each fetch asks for page 1 with 20 entries, and type 10000 is passed
	 * unchanged to getCameraAlarmMsg.
	 */
	private int pageSize = 20;
	private int pageStart = 1;
	private int type = 10000;

	/**
	 * Builds a whole-day window from the calendar's date string D, running from "D 00:00:00" to "D
	 * 23:59:59", and shows D in the header. The progress dialog opened here is closed by whichever
	 * HTTP callback answers.
	 */
	private void getAlarmMsg() {
		showProgressDialog("加载中", true);
		String laterDate = TimeTool.getShortDate(calendar);
		//获取开始和结束时间
		startTime = laterDate + " 00:00:00";
		endTime = laterDate + " 23:59:59";
		mVmdDateTime.setText(laterDate);
		IPPCameraSettingControl.getInstance(this).getCameraAlarmMsg(mCamera.getDeviceSerial(), pageSize, pageStart, startTime, endTime, type);
	}

	private void initDevInfo() {
		// The device info fetch runs off the handler thread. onConfigurationChanged checks
		// mDeviceInfo for null because the fetch may not have finished yet or may have thrown.
		mExecutors.execute(new Runnable() {
			@Override
			public void run() {
				try {
					mDeviceInfo = mEZOpenSDK.getDeviceInfo(mCamera.getDeviceSerial());
					if(mDeviceInfo.isSupportPTZ()){
						mHandler.obtainMessage(SPIN_SHOW).sendToTarget();
					}
				} catch (BaseException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void registerBroadcast() {
		super.registerBroadcast();
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if (action.equals("com.syvovio.ipp.broadcastreceiver.action.CLEAR_ALARM_MSG")) {
					if (mVmdAdapter != null) {
						mVmdAdapter.refreshCurrentList();
					}
				} else if (action.equals("com.ezviz.push.sdk.android.intent.action.MESSAGE")) {
					LogUtils.i(TAG, "mqtt shou dao 消息");
					intent.getStringExtra("message_extra");
					TimeTool.isToday(calendar);
				}
			}
		};
		//动态注册广播
		IntentFilter intentFilter = new IntentFilter("com.ezviz.push.sdk.android.intent.action.MESSAGE");
		intentFilter.addAction("com.syvovio.ipp.broadcastreceiver.action.CLEAR_ALARM_MSG");
		registerReceiver(mReceiver, intentFilter);
	}

	@Override
	protected void unregisterBroadcast() {
		// This must follow registerBroadcast. Android's unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered.
		super.unregisterBroadcast();
		if(null != mVmdAdapter) {
			mVmdAdapter.destory();
		}
		unregisterReceiver(mReceiver);
		LogUtils.i(TAG,"取消服务");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ipccrealtimevideo_spin:
				showPtzDialog();
				break;
			case R.id.ipccrealtimevideo_left:
				// Steps back one day only while the gap between TimeTool.getDateEnd(now) and
				// TimeTool.getDateBegin(calendar) is under 518,400,000 ms (6 days). Otherwise the
				// toast states the 7-day limit.
				if (TimeTool.getDateEnd(Calendar.getInstance()).getTime() - TimeTool.getDateBegin(calendar).getTime() < 6 * 24 * 60 * 60 * 1000) {
					calendar.add(Calendar.DATE, -1);
					getAlarmMsg();
				} else {
					Toast(getString(R.string.ipcrealtime_toast_record_view_overtime_start_pre) + "7" + getString(R.string.ipcrealtime_toast_record_view_overtime_start_suf));
				}
				break;
			case R.id.ipccrealtimevideo_right:
				// Date.compareTo returns -1, 0 or 1, so "> -1" means the start of the current day
				// is at or after the shown time. When today is shown, calendar still holds today's
				// time of day, the comparison gives -1, and the end-of-range toast appears. When
				// yesterday is shown, it gives 1 and the calendar moves forward.
				if (TimeTool.getDateBegin(Calendar.getInstance()).compareTo(calendar.getTime()) > -1) {
					calendar.add(Calendar.DATE, 1);
					getAlarmMsg();
				} else {
					Toast(getString(R.string.ipcrealtime_toast_record_view_overtime_end));
				}
				break;
			case R.id.ptz_iv_close:
				closePtzDialog();
				break;
			default:
				break;
		}
		super.onClick(v);
	}

	private void closePtzDialog() {
		// Only hides the panel. The next showPtzDialog replays the grow animation from height 0.
		mSpinControl.setVisibility(View.GONE);
	}

	private void showPtzDialog() {
		// valueAnimator is assigned only in initSpin's first layout callback. When started, it
		// grows the panel from 0 to its parent's measured height over 300 ms.
		if(mSpinControl.getVisibility() != View.VISIBLE){
			valueAnimator.start();
			mSpinControl.setVisibility(View.VISIBLE);
		}
	}

	@Override
	void onErrorLogoClicked() {
		// Clears the retry count kept by the base class, then asks for live play again.
		clearRetryCnt();
		startRealPlay();
	}

	@Override
	void onTitleEditClick() {
		if (null != editButtion) {
			IPCPopMenu menu = new IPCPopMenu(this, Quality_Change_Tag,getQualityIcons());
			menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Maps the popup position through Quality_Change_Val. For example, position 0
					// (the HD label) becomes the value 2 before conversion to an SDK level.
					final EZConstants.EZVideoLevel lv = IPPCameraStorageUtil.convertIntVal2EZVideoLv(Quality_Change_Val[position]);
					if (mMediaBarRec.isChecked()) {
						showDialog(R.string.ipcdialog_recing, R.string.ipcdialog_exit, new OnSingleClickListener() {
							@Override
							public void onSingleClick(View unused) {
								stopVideoRecorde();
								setQualityMode(lv);
							}
						});
					} else {
						setQualityMode(lv);
					}
				}
			});
			menu.setGravity(Gravity.CENTER_VERTICAL);
			menu.showAsDropDown(editButtion, true);
		} else {
			MyToast.makeText(getResources().getString(R.string.ipcrealtime_toast_retry), true, true).show();
		}
	}

	@Override
	void onRecordPlayClick() {
		// Opens the recorded-playback screen for the same camera object.
		startActivity(new Intent(this, EZReCordPlayActivity.class).putExtra("camera_object", mCamera));
	}

	@Override
	String[] getPopMenuItems() {
		// The order here must match getPopMenuIcons and the positions in onPopMenuItemChecked. The
		// fourth entry, settings at position 3, exists only when isBinder() is true.
		if (mCamera.isBinder()){
			return new String[]{
					getString(R.string.ipcrecordplay_videomenu_clarity),
					getString(R.string.ipcrecordplay_videomenu_monirecord),
					getString(R.string.ipcrecordplay_videomenu_album),
					getString(R.string.ipcrecordplay_videomenu_setting)
			};
		}else{
			return new String[]{
					getString(R.string.ipcrecordplay_videomenu_clarity),
					getString(R.string.ipcrecordplay_videomenu_monirecord),
					getString(R.string.ipcrecordplay_videomenu_album)
			};
		}
	}

	@Override
	int[] getPopMenuIcons() {
		if (mCamera.isBinder()) {
			return new int[]{
					R.drawable.realtime_pop_clarity_switch,
					R.drawable.realtime_pop_jiance,
					R.drawable.realtime_pop_album,
					R.drawable.realtime_pop_setting
			};
		}else{
			return new int[]{
					R.drawable.realtime_pop_clarity_switch,
					R.drawable.realtime_pop_jiance,
					R.drawable.realtime_pop_album
			};
		}
	}

	@Override
	void onPopMenuItemChecked(int position) {
		switch (position){
			case 0:
				onTitleEditClick();
				break;
			case 1:
				turnMoveCheck();
				break;
			case 2:
				turnAblum();
				break;
			case 3:
				turnCameraSetting();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!isTalkingMode && !isTalking) { 
					isTalking = true;
					((SoundButton)v).start();
					startTalk();
			}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				isTalking = false;
				if (isTalkingMode) {
					((SoundButton)v).stop();
					stopTalk();
				} else if (isTalkOpening) {
					((SoundButton)v).stop();
					v.postDelayed(new Runnable() {
						@Override
						public void run() {
							stopTalk();
						}
					}, 500l);
				}
				break;
		}
		return true;
	}

	/**
	 * Runs on the executor while the talk window is showing. Every 230 ms it sets a level from 0
	 * to 9 while the button is held and 0 otherwise, because (int)(Math.random()*10) never reaches
	 * 10. It ends once the window is dismissed.
	 */
	private Runnable mSimulateSoundWaveTask = new Runnable() {
		public void run() {
			while (mTalkWindow != null && mTalkWindow.isShowing()) {
				try {
					Thread.sleep(230l);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				int r = isTalking ? (int) (Math.random() * 10) : 0;
				mTalkWindow.setSoundSize(r);
			}
		}
	};

	private void startTalk() {
		// Ignores a press while an open request is pending or while isPermit() refuses. Playback
		// sound is closed before the voice talk starts, and handleMessage clears isTalkOpening on
		// 113 or 114.
		if (isTalkOpening) {
			Log.e(TAG, "正在开启，请稍后");
			return;
		}
		if (!isPermit()) {
			LogUtils.v(TAG, "打开对讲通道条件不满足，无法打开");
			return;
		}
		isTalkOpening = true;
		boolean closeSoundFlag = mEZPlayer.closeSound();
		boolean startVoiceFlag = mEZPlayer.startVoiceTalk();
		Log.e(TAG, "startTalk closeSoundFlag:" + closeSoundFlag + " startVoiceFlag:" + startVoiceFlag);
		MyToast.makeText(getString(R.string.ipcrealtime_toast_talk_opening), true, true).show();
	}
	private void stopTalk() {
		// isTalkClosing stays set until message 115. dismissTalkWindow also calls stopVoiceTalk
		// and restores playback sound.
		if (isTalkClosing) {
			Log.e(TAG, "正在关闭，请稍后");
			return;
		}
		isTalkClosing = true;
		dismissTalkWindow();
		boolean stopVoiceFlag = mEZPlayer.stopVoiceTalk();
		Log.e(TAG, "stopTalk stopVoiceFlag:" + stopVoiceFlag);
		MyToast.makeText(getString(R.string.ipcrealtime_toast_talk_stopping), true, true).show();
		dismissTalkWindow();
	}

	@SuppressLint("NewApi") 
	private void showTalckWindow(View root, boolean isPortrait) {
		// Shows the window only for an online camera. In portrait it is centred horizontally at
		// the anchor's y position; in landscape it sits at the anchor's x position, centred
		// vertically.
		if (mCamera == null || mCamera.getOnline() != 1) {
			return;
		}
		// 显示 对讲条
		if (mTalkWindow == null) {
			mTalkWindow = new IPCTalkWindow(this);
		}

		if (isPortrait) {
			mTalkWindow.showAtLocation(mVedioView, getWindow().getDecorView().getWidth() / 2, (int) root.getY(), isPortrait);
		} else {
			mTalkWindow.showAtLocation(mVedioView, (int) root.getX(), getWindow().getDecorView().getHeight() / 2, isPortrait);
		}
	}

	/**
	 * 关闭对讲条
	 */
	public void dismissTalkWindow() {
		// 关闭 对讲条
		try {
			// If no talk has opened yet, mTalkWindow is null; the exception is caught here so the
			// voice stop and sound restore below still run.
			mTalkWindow.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.v(TAG, "dismissing error " + e.getMessage());
		}
		mEZPlayer.stopVoiceTalk();
		setSoundImmediately();
	}
	
	@Override
	protected boolean replayWhenErrorOccurred() {
		// When the base class refuses a retry, false is returned, and message 103 shows the
		// failure text with its error code.
		if(!super.replayWhenErrorOccurred()){
			return false;
		}
		startRealPlay();
		return true;
	}
	/**
	 * 开始播放线程
	 */
	private void startRealPlay() {
		// An offline camera only gets a toast. mIsPlaying becomes true only on message 102, so
		// this check does not cover a start that is still in progress.
		if (mCamera == null || mCamera.getOnline() != 1) {
			MyToast.makeText(getString(R.string.ipcrealtime_toast_camera_offline), true, true).show();
			return;
		}
		if (mIsPlaying) {
			return;
		}

		mExecutors.submit(mStartRealPlayTask);
	}

	private final Runnable mStartRealPlayTask = new Runnable() {

		@Override
		public void run() {
			// The player is created on first use and reused after that. If creation fails, code
			// 103 is reported and play is abandoned.
			if (mEZPlayer == null) {
				mEZPlayer = mEZOpenSDK.createPlayer(mCamera.getDeviceSerial(), mCamera.getCameraNo());
				if (mEZPlayer == null) {
					showErrorMsgWithMsg(103, getString(R.string.ipcrealtime_toast_init_fail));
					return;
				}
			}

			showProgress(getString(R.string.ipcrealtime_dialog_play_loading));
			String code = mCamera.getCode();
			// A verify code is set only when one is known. Otherwise message 103 with 400035 or
			// 400036 prompts the user for it.
			if (!TextUtils.isEmpty(code)) {
				mEZPlayer.setPlayVerifyCode(code);
			}

			// The handler and surface must be attached before startRealPlay so the player's status
			// messages reach handleMessage and frames reach the surface.
			mEZPlayer.setHandler(mHandler);
			mEZPlayer.setSurfaceHold(mRealPlaySh);

			mEZPlayer.startRealPlay();
		}
	};

	/**
	 * 停止播放线程
	 */
	private void stopRealPlay() {
		// mIsPlaying is cleared even when no player exists. Any local recording is stopped before
		// the stream.
		mIsPlaying = false;
		if (mEZPlayer == null)
			return;

		boolean isRecord = mEZPlayer.stopLocalRecord();
		boolean isStop = mEZPlayer.stopRealPlay();
		LogUtils.d(TAG, "stop record " + (isRecord?"success":"fail") + "  stop real play " + (isStop?"success":"fail"));
	}

	/**
	 * 设置清晰度
	 * 
	 * @param mode
	 */
	private void setQualityMode(final EZConstants.EZVideoLevel mode) {
		// Without a network connection, only a toast is shown. The SDK call runs on a worker
		// thread with channel 1. Success stores the mode, posts 105 and, if playing, restarts the
		// stream with a 500 ms gap. A false result or a BaseException posts 106.
		if (!ConnectionDetector.isNetworkAvailable(this)) {
			MyToast.makeText(getString(R.string.ipcrealtime_toast_net_none), true, true).show();
			return;
		}
		if (null != mEZPlayer) {
			showProgress(getString(R.string.ipcrealtime_toast_mode_changing));
			mExecutors.submit(new Runnable() {
				@Override
				public void run() {
					try {
						boolean result = mEZOpenSDK.setVideoLevel(mCamera.getDeviceSerial(), 1, mode.getVideoLevel());
						if (!result) {
							sendMsg(106);
						} else {
							mCurrentQulityMode = mode;
							sendMsg(105);
							if (mIsPlaying) {
								stopRealPlay();
								SystemClock.sleep(500);
								startRealPlay();
							}
						}
					} catch (BaseException e) {
						LogUtils.e(TAG, "设置清晰度 code：" + e.getErrorCode() + " error：" + e.getMessage());
						sendMsg(106);
					}
				}

				// Posts a bare message code to mHandler so the UI update runs on the handler's
				// thread.
				private void sendMsg(int messageWhat) {
					Message msg = Message.obtain();
					msg.what = messageWhat;
					mHandler.sendMessage(msg);
				}
			});
		}
	}

	private String getCurrentLevelString() {
		// Compares the integer levels. Any level other than fluent or HD falls through to the
		// balanced label.
		if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_FLUNET.getVideoLevel()) {
			return getString(R.string.ipcrecordplay_videomenu_clarity_fast);
		} else if (mCurrentQulityMode.getVideoLevel() == EZConstants.EZVideoLevel.VIDEO_LEVEL_HD.getVideoLevel()) {
			return getString(R.string.ipcrecordplay_videomenu_clarity_hd);
		}
		return getString(R.string.ipcrecordplay_videomenu_clarity_balanced);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// The base class gets the first chance. For the codes handled here, false is returned.
		if(super.handleMessage(msg)){
			return true;
		}
		switch (msg.what) {
		case 133:
			// Clearing mIsPlaying lets startRealPlay's guard pass, so a stream that was playing
			// while the screen was visible restarts. In every case the flag ends false.
			if (mIsPlaying && mActivityShowing) {
				mIsPlaying = false;
				startRealPlay();
			}
			mIsPlaying = false;
			break;
		case SPIN_SHOW:
			mIvSpin.setVisibility(View.VISIBLE);
			initSpin();
			break;
		case 102:
			// Play succeeded: the surface cover is lifted after 500 ms, retries are cleared,
			// progress is hidden and mIsPlaying becomes true.
			changeSurfaceViewBackground();
			clearRetryCnt();
			hideProgreesBar();
			mIsPlaying = true;
			setSoundImmediately();
			break;
		case 103:
			// Play failed with the error code in arg1. Codes 400035 and 400036 prompt for the
			// verify code, 400901 reports the camera offline, and any other code tries the base
			// retry before showing a failure.
			stopRealPlay();
			int errorCode = msg.arg1;
			if (errorCode == 400036 || errorCode == 400035) {
				// mIsShowing prevents a second prompt while one is already open.
				if (mIsShowing) {
					return false;
				}
				IppDialogFactory.getInstance().showInputNesDialog(this, getString(R.string.ipcrealtime_dialog_verify_input), new IppCustomDialog.OnInputListener() {
					@Override
					public void onInput(String content) {
						// Blank input leaves the dialog open and shows a toast.
						if (TextUtils.isEmpty(content.trim())) {
							MyToast.makeText(getString(R.string.ipcrealtime_toast_verify_null), true, true).show();
							return;
						}
						mIsShowing = false;
						IppDialogFactory.getInstance().dismissDialog();
						// The code is saved under "camera_verify_code_" plus the serial, set on
						// the camera, and play is retried.
						SharedCache.putString(EZRealPlayActivity.this, "camera_shared_file", "camera_verify_code_" + mCamera.getDeviceSerial(), content);
						mCamera.setCode(content);
						if (mVmdAdapter != null) {
							mVmdAdapter.notifyDataSetChanged();
						}
						startRealPlay();
					}
				});
				mIsShowing = true;
			}else if (errorCode == 400901) {
				showErrorMsg(getString(R.string.ipcrealtime_toast_camera_offline_retry));
			}else if (!replayWhenErrorOccurred()) {
				showErrorMsg(getString(R.string.ipcrealtime_toast_play_fail) + " code:" + errorCode);
			} else {
				Log.e(TAG, "失败code:" + errorCode);
			}
			break;
		// There is no break, so the failure toast is followed by the 105 steps. These save
		// mCurrentQulityMode, which still holds the old level because setQualityMode assigns it
		// only on success.
		case 106:
			MyToast.makeText(getString(R.string.ipcrealtime_toast_quality_fail), true, true).show();
			// the label, saved mode and progress bar are refreshed as on success
		case 105:
			((TextView) editButtion.getChildAt(0)).setText(getCurrentLevelString());
			// The level is stored per camera id and read back by initDataWithResult next time.
			IPPCameraStorageUtil.saveQualityMode(this, mCurrentQulityMode, mCamera.getCameraId());
			mProgressBar.setVisibility(View.INVISIBLE);
			hideProgreesBar();
			break;
		case 107:
			break;
		case 111:
		// A wrong verify code shows an error and stops play without prompting again.
		case 112:
			showErrorMsg(getString(R.string.ipcrealtime_toast_verify_wrong));
			stopRealPlay();
			break;
		case 113: {
			// Talk opened. The window is anchored according to the requested orientation. The wave
			// task is submitted after the window is shown because its loop requires isShowing() to
			// be true.
			isTalkingMode = true;
			isTalkOpening = false;
			IppDialogFactory.getInstance().dismissDialog();
			mEZPlayer.setVoiceTalkStatus(true);
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				showTalckWindow(findViewById(R.id.ipcplayer_operate_bar), true);
			} else {
				showTalckWindow((View) mMediaBarFullIntercom.getParent(), false);
			}
			mExecutors.submit(mSimulateSoundWaveTask);
		}
			break;
		case 114: {
			// Talk open failed: the opening flag is cleared and playback sound is restored.
			isTalkOpening = false;
			IppDialogFactory.getInstance().dismissDialog();
			MyToast.makeText(getString(R.string.ipcrealtime_toast_talk_fail), true, true).show();
			Log.e(TAG, "开启对讲失败code：" + msg.arg1);
			setSoundImmediately();
		}
			break;
		case 115: {
			// Talk closed: both talk flags are cleared, sound is restored and the four talk-back
			// views are hidden.
			isTalkClosing = false;
			isTalkingMode = false;
			IppDialogFactory.getInstance().dismissDialog();
			setSoundImmediately();
			findViewById(R.id.mTackBackView0).setVisibility(View.INVISIBLE);
			findViewById(R.id.mTackBackView1).setVisibility(View.INVISIBLE);
			findViewById(R.id.mTackBackView2).setVisibility(View.INVISIBLE);
			findViewById(R.id.mTackBackView3).setVisibility(View.INVISIBLE);
		}
			break;
		case 108:
			// A failed recording shows a toast and the recording state is stopped.
			MyToast.makeText(getString(R.string.ipcrealtime_toast_record_fail), true, true).show();
			stopVideoRecorde();
			break;
		case HIDE_LAND_SPIN:
			hideLandSpin();
			break;
		case HIDE_TWINKLE:
			mPtzDirection.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		return false;
	}

	private void hideLandSpin() {
		// Fades the landscape pad to 30% opacity over 1 s without hiding it. spinDown sets it back
		// to fully opaque.
		ObjectAnimator.ofFloat(mSpinLandControl, "alpha", 1, 0.3f)
			.setDuration(1000).start();
	}

	/**
	 * 初始化Spin
	 */
	private void initSpin() {
		// Wires the PTZ buttons to the shared touch listener. The grow animation needs the
		// parent's measured height, so it is built in a layout listener that removes itself on its
		// first call.
		initSpinListen();
		mSpinControl.setClickable(true);
		findViewById(R.id.ptz_iv_close).setOnClickListener(listener);
		findViewById(R.id.ptz_iv_up).setOnTouchListener(mOnTouchListener);
		findViewById(R.id.ptz_iv_right).setOnTouchListener(mOnTouchListener);
		findViewById(R.id.ptz_iv_down).setOnTouchListener(mOnTouchListener);
		findViewById(R.id.ptz_iv_left).setOnTouchListener(mOnTouchListener);
		findViewById(R.id.spin_up).setOnTouchListener(mOnTouchListener);
		findViewById(R.id.spin_down).setOnTouchListener(mOnTouchListener);
		findViewById(R.id.spin_right).setOnTouchListener(mOnTouchListener);
		findViewById(R.id.spin_left).setOnTouchListener(mOnTouchListener);
		mSpinControl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				mSpinControl.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// Height runs from 0 to the parent's measured height in 300 ms. Each frame writes
				// the height into the layout params and requests a layout.
				valueAnimator = ValueAnimator.ofInt(0, ((ViewGroup) mSpinControl.getParent()).getMeasuredHeight());
				valueAnimator.setDuration(300);
				valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						Integer value = (Integer) animation.getAnimatedValue();
						mSpinControl.getLayoutParams().height = value;
						mSpinControl.requestLayout();
					}
				});
			}
		});
	}
	private void initSpinListen() {
		// Touching the landscape pad keeps it fully opaque, and releasing it schedules the fade 8
		// s later.
		mSpinLandControl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						spinDown();
						LogUtils.i(TAG, "ACTION_DOWN");
						break;
					case MotionEvent.ACTION_MOVE:
						LogUtils.i(TAG, "ACTION_MOVE");
						break;
					case MotionEvent.ACTION_UP:
						spinUp();
						LogUtils.i(TAG, "ACTION_UP");
						break;
					case MotionEvent.ACTION_CANCEL:
						LogUtils.i(TAG, "ACTION_CANCEL");
						break;
				}
				return true;
			}
		});

		// One listener serves all eight direction buttons. On press it swaps in the pressed image,
		// shows the direction arrow and sends START; on release it restores the image and sends
		// STOP.
		mOnTouchListener = new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						v.setPressed(true);
						switch (v.getId()) {
							// //// portrait
							case R.id.ptz_iv_up:
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_port_up_pressed));
								// Direction codes are 0 up, 1 down, 2 left and 3 right, matching
								// setPtzDirectionIv.
								setPtzDirectionIv(0);
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART);
								break;
							case R.id.ptz_iv_right:
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_port_right_pressed));
								setPtzDirectionIv(3);
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTART);
								break;
							case R.id.ptz_iv_down:
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_port_down_pressed));
								setPtzDirectionIv(1);
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTART);
								break;
							case R.id.ptz_iv_left:
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_port_left_pressed));
								setPtzDirectionIv(2);
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTART);
								break;

							// //// landscape
							case R.id.spin_up:
								// The landscape buttons also keep the pad opaque while pressed,
								// and their release calls spinUp.
								spinDown();
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_land_up_pressed));
								setPtzDirectionIv(0);
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART);
								break;
							case R.id.spin_right:
								spinDown();
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_land_right_pressed));
								setPtzDirectionIv(3);
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTART);
								break;
							case R.id.spin_down:
								spinDown();
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_land_down_pressed));
								setPtzDirectionIv(1);
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTART);
								break;
							case R.id.spin_left:
								spinDown();
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_land_left_pressed));
								setPtzDirectionIv(2);
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTART);
								break;
							default:
								break;
						}
						break;
					case MotionEvent.ACTION_UP:
						switch (v.getId()) {
							// //// portrait
							case R.id.ptz_iv_up:
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_port_up_normal));
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTOP);
								break;
							case R.id.ptz_iv_right:
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_port_right_normal));
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTOP);
								break;
							case R.id.ptz_iv_down:
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_port_down_normal));
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTOP);
								break;
							case R.id.ptz_iv_left:
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_port_left_normal));
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTOP);
								break;
								
							// //// landscape
							case R.id.spin_up:
								spinUp();
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_land_up_normal));
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTOP);
								break;
							case R.id.spin_right:
								spinUp();
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_land_right_normal));
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTOP);
								break;
							case R.id.spin_down:
								spinUp();
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_land_down_normal));
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTOP);
								break;
							case R.id.spin_left:
								spinUp();
								((ImageView)v).setImageBitmap(IconUtils.getDevIconBitmapByResId(EZRealPlayActivity.this, R.drawable.spin_land_left_normal));
								ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTOP);
								break;
							default:
								break;
						}
						break;
				}
				return true;
			}
		};
	}

	private void spinDown() {
		// Cancels any pending fade and restores full opacity.
		mHandler.removeMessages(HIDE_LAND_SPIN);
		mSpinLandControl.setAlpha(1);
	}

	private void spinUp() {
		// Schedules the fade 8000 ms later.
		Message message = mHandler.obtainMessage(HIDE_LAND_SPIN);
		mHandler.sendMessageDelayed(message, 8000);
	}

	private void ptzOption(final EZConstants.EZPTZCommand command, final EZConstants.EZPTZAction action) {
		// The SDK call runs on the executor with speed 2. Its result, or the logged exception, is
		// only written to the log.
		mExecutors.execute(new Runnable() {
			@Override
			public void run() {
				boolean result = false;
				try {
					result = mEZOpenSDK.controlPTZ(mCamera.getDeviceSerial(), mCamera.getCameraNo(), command, action, 2);
				} catch (BaseException e) {
					e.printStackTrace();
				}
				LogUtils.i(TAG, "controlPTZ ptzCtrl result: " + result);
			}
		});
	}

	/**
	 *
	 * @param type 0 上  1 下 2左 3右
	 */
	private void setPtzDirectionIv(int type) {
		setPtzDirectionIv(type, 0);
	}

	/**
	 * @param type 0 上  1 下 2左 3右 -1 取消
	 * @param time 0　默认隐藏时间
	 */
	private void setPtzDirectionIv(int type, int time) {
		// Acts only when type is not -1 and time is 0. It builds new layout params aligned to one
		// edge of the video player, and in portrait adds top padding for left and right equal to
		// the video view's top minus the title area's top.
		if (type != -1 && time == 0) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			mPtzDirection.setPadding(0, 0, 0, 0);
			switch (type) {
				case 0:
					mPtzDirection.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.twinkle_up));
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lp.addRule(RelativeLayout.ALIGN_TOP, R.id.ipcvedio_player);
					mPtzDirection.setLayoutParams(lp);
					break;
				case 1:
					mPtzDirection.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.twinkle_down));
					lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
					lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ipcvedio_player);
					mPtzDirection.setLayoutParams(lp);
					break;
				case 2:
					mPtzDirection.setImageResource(R.drawable.twinkle_left);
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.ipcvedio_player);
					if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
						LogUtils.i(TAG, "top:" + (mVedioView.getTop()) + "|x" + mVedioView.getX());
						mPtzDirection.setPadding(0, mVedioView.getTop() - mTitleSpace.getTop(), 0, 0);
					}
					mPtzDirection.setLayoutParams(lp);
					break;
				case 3:
					mPtzDirection.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.twinkle_right));
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					lp.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ipcvedio_player);
					if (getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
						LogUtils.i(TAG, "top:" + (mVedioView.getTop()) + "|x" + mVedioView.getX());
						mPtzDirection.setPadding(0, mVedioView.getTop() - mTitleSpace.getTop(), 0, 0);
					}
					mPtzDirection.setLayoutParams(lp);
					break;
			}
			mPtzDirection.setVisibility(View.VISIBLE);
			// Replacing any pending HIDE_TWINKLE keeps the arrow visible until 500 ms after the
			// most recent press.
			mHandler.removeMessages(HIDE_TWINKLE);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_TWINKLE), 500);
		}
	}

	@Override
	protected void onMessageNotify(int what, HttpRequestTask task) {
		// The base class handles the notification first.
		super.onMessageNotify(what, task);
		if (what == MsgWhat.REFRESH_CAMERA_MONITOR_RECORD && null != task.getData()) {
			PushAlarmMsgInfo push = (PushAlarmMsgInfo)task.getData();
			mCamera.getCameraId().equals(push.getDevid());
		}
	}

	private void pushRefreshData() {
		// Reloads the list 2 s later only when the shown day is today.
		Log.i(TAG, "摄像头 消息刷新");
		// 判断是否为今天
		boolean curDay = TimeTool.isToday(calendar);
		if (curDay) {
			// 刷新页面
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mVmdAdapter.refreshJianCeData(Calendar.getInstance());
				}
			}, 2 * 1000);
		}
	}

	/**
	 * 设置数据
	 */
	private void setListData() {
		// Posts to the UI handler so the header text and the list are updated on that thread.
		AppTool.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				mVmdDateTime.setText(TimeTool.getShortDate(calendar));
				mVmdAdapter.refreshJianCeData(calendar);
			}
		});
	}

	private int[] getQualityIcons(){
		// Marks the entry whose value equals the current level's integer. For example, if the
		// current level converts to 1, index 1 (the balanced label) gets the marker and the others
		// get the transparent drawable.
		int[] res = new int[3];
		for (int i = 0; i < 3; i++) {
			if (Quality_Change_Val[i] == IPPCameraStorageUtil.convertEZVideoLv2Int(mCurrentQulityMode)) {
				res[i] = R.drawable.realtime_pop_quality_cur;
			}else{
				res[i] = R.drawable.bg_touming;
			}
		}
		return res;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This branches on the requested orientation. Portrait shows the spin button, hides the
		// landscape pad and cancels its fade. Landscape sets the button INVISIBLE, shows the pad
		// and schedules the fade. Nothing changes until device info has arrived with PTZ support.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			if(mDeviceInfo != null && mDeviceInfo.isSupportPTZ()){
				mIvSpin.setVisibility(View.VISIBLE);
				mSpinLandControl.setVisibility(View.GONE);
				spinDown();
			}
		}else{
			if(mDeviceInfo != null && mDeviceInfo.isSupportPTZ()){
				mIvSpin.setVisibility(View.INVISIBLE);
				mSpinLandControl.setVisibility(View.VISIBLE);
				spinUp();
			}
		}
	}

	/**
	 * A Handler created with the no-argument constructor is bound to the looper of the thread that
	 * builds the activity. Message 1 makes the video surface's background transparent.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1)
				ipcvedio_player.setBackgroundColor(getResources().getColor(R.color.transparent));
		}
	};

	private void changeSurfaceViewBackground(){
		// Sleeps 500 ms on a new thread, then posts message 1, so the black cover lifts half a
		// second after play starts.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(500);
					handler.sendEmptyMessage(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	int getLayoutResource() {
		return R.layout.activity_ezrealtimevideo;
	}

	@Override
	protected void onHttpRequestSuccess(HttpRequestTask task) {
		super.onHttpRequestSuccess(task);
		// For the alarm list event, the dialog is closed, the old list is emptied, and the
		// server's list replaces it in the adapter.
		if (task.getEvent()==CameraEvent.GET_CAMERA_Alarm_List){
			dismissProgressDialog();
			CameraAlarmBean camereAlarmBean = (CameraAlarmBean)task.getData();
			if(dataList!=null){
				dataList.clear();
			}
			dataList = camereAlarmBean.getData();
			cameraAlarmAdapter.setNewData(dataList);
			cameraAlarmAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onHttpRequestFailed(HttpRequestTask task) {
		super.onHttpRequestFailed(task);
		// On failure, only the progress dialog is closed and the list keeps its previous entries.
		if (task.getEvent()==CameraEvent.GET_CAMERA_Alarm_List){
			dismissProgressDialog();
		}
	}

	@Override
	protected void onHttpRequestError(HttpRequestTask task) {
		super.onHttpRequestError(task);
		// On error, only the progress dialog is closed and the list keeps its previous entries.
		if (task.getEvent()==CameraEvent.GET_CAMERA_Alarm_List){
			dismissProgressDialog();
		}
	}
}
