/*
 * Plays back the recorded video around one camera alarm through the EZOpenSDK player, with
 * seeking, pause and resume, full-screen switching and local recording to an mp4 file. initData
 * turns the alarm into a window that runs from its time minus the pre-record seconds to its time
 * plus the delay seconds. The first onResume finds playState at stop, so startPaly searches device
 * files and then cloud files on a background thread. The result reaches mHandler, which creates
 * the player and starts playback plus a timer whose ticks poll the OSD time to move the label and
 * seek bar. Player calls run via ThreadTool.executePlay and view changes via AppTool.uiHandler.
 */
package com.syvovio.ipp.activity.camera;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.FileData;
import com.syvovio.ipp.activity.camera.model.MyFileData;
import com.syvovio.ipp.activity.camera.utils.FileUtils;
import com.syvovio.ipp.activity.camera.view.Chronometer;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.test.AppTool;
import com.syvovio.ipp.test.ThreadTool;
import com.syvovio.ipp.test.TimeTool;
import com.syvovio.ipp.test.UiTool;
import com.syvovio.ipp.test.receiver.NetWorkChangedReceiver;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.SharedCache;
import com.syvovio.ipp.utils.WzTool;
import com.syvovio.ipp.view.MyToast;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZAlarmInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.SDCardUtil;
import com.videogo.widget.CustomTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing SurfaceHolder.Callback lets the activity give the video surface to the player
 * whenever the surface is created or destroyed, whether or not the player exists yet.
 */
public class EZMonitorRecordPlayActivity extends IPCBaseActivity implements
		SurfaceHolder.Callback {
	private final String TAG = EZMonitorRecordPlayActivity.class
			.getSimpleName();
	/**
	 * Shows elapsed time while a local recording runs; its getRecTime value decides whether a
	 * stopped recording is long enough to keep.
	 */
	private Chronometer mIpcvedioRecord;
	private SurfaceView mVideoView;
	private ComDevice mCamera;/* 当前摄像机 */
	/**
	 * Built in initData from the alarm; its begin and end hour, minute and second give the first
	 * beginTime and endTime labels, which initUI later replaces with the alarm window bounds.
	 */
	private FileData fileData;/* 当前告警 */

	public static final int ALARM_MAX_DURATION = 45;

	private SeekBar seekBar;
	private TextView ipcplay_player_time;

	private ImageButton btn_play;
	private ImageButton ipcplay_player_fullscreen;
	/** 录像文件开始时间 */
	private String beginTime = "";
	/** 录像文件结束时间 */
	private String endTime = "";
	/* 是否暂停 */
	boolean pause = false;

	private RelativeLayout mPlay_parent;
	/** 录像回放OSD时间 */
	private Calendar mOSDTime;
	/** 是否是停止退出 */
	private boolean mOnBackRecording = false;

	/**
	 * Here, stop is the state at first and after stopPlay, and start is set once playback is
	 * requested. playing is set on the first OSD tick after start or iscontinue, and also when a
	 * recording stops. pause is set after a successful pause, and iscontinue after resumePlayback.
	 */
	enum PlayState {
		start, // 开始播放
		stop, // 停止播放
		pause, // 暂停播放
		iscontinue, // 继续播放
		playing, // 正在播放
		recording; // 正在录像
	}

	// FROM OPENAPI
	private EZOpenSDK mEZOpenSDK;
	/**
	 * Holder kept from surfaceCreated so a player created later can be attached to it; it is null
	 * while no surface exists.
	 */
	private SurfaceHolder mRemotePlayBackSh = null;
	private List<RemoteFileInfo> mDeviceFileList = null;
	private Calendar mStartTime = null;
	private Calendar mEndTime = null;
	/**
	 * Both alarm bounds are set in initData and shared by seeking, progress, search matching and
	 * the end-of-window check; the code that uses them expects the alarm to have a parseable time.
	 */
	private Calendar mAlarmStartTime = null;
	private Calendar mAlarmStopTime = null;
	private EZPlayer mEZMediaPlayer = null;
	private CustomTouchListener mRemotePlayBackTouchListener;
	private List<EZDeviceRecordFile> mEZDeviceFileList = null;
	private List<EZCloudRecordFile> mEZCloudFileList;
	/**
	 * When this and mAlarmRecordFile are both null, startPaly runs a new search; when a device
	 * file is set, it is played in preference to the cloud one.
	 */
	private EZDeviceRecordFile mAlarmRecordDeviceFile = null;
	private EZCloudRecordFile mAlarmRecordFile;
	private EZAlarmInfo mEzAlarmInfo; //全局变量，工作在初始化的参数

	/**
	 * The timer thread only posts MSG_PLAY_UI_UPDATE; the UI work itself happens in mHandler.
	 */
	private Timer mTimer;
	private TimerTask mTimerTask;
	private static final int MSG_PLAY_UI_UPDATE = 1001;
	private static final int MSG_SEARCH_CLOUD_FILE_SUCCUSS = 1002;
	private static final int MSG_SEARCH_CLOUD_FILE_FAIL = 1003;
	private static final int MSG_SEARCH_RECORD_FILE_SUCCUSS = 1000;
	/**
	 * Milliseconds of the last OSD time; it feeds only the logged progress.
	 */
	private long mPlayTime;
	private boolean bIsRecording = false;
	/**
	 * Token raised on each showWindow call; a hide message hides the window only when it carries
	 * the current token.
	 */
	private long mThumbnailWindowPostion = 0;
	private static final int HIDEN_THUMBNAIL_WINDOWS = 1004;
	/**
	 * Set when a local recording starts and cleared when it stops; stopRemotePlayBackRecord does
	 * nothing while it is null.
	 */
	private String mRecordFilePath = null;
	/** 录像截图图片 */
	private ImageView mThumbnail;
	/** 录像截图描述 */
	private TextView mThumbnailDesc;
	/** 录像截图窗口中显示图片点击事件 */
	private View mThumbnailWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ipcplay);

		setTitle(R.string.ipcplay_title, R.drawable.ic_back,
				R.drawable.ipc_record_portait, 0);

		btn_play = (ImageButton) findViewById(R.id.btn_play);
		ipcplay_player_fullscreen = (ImageButton) findViewById(R.id.ipcplay_player_fullscreen);
		btn_play.setOnClickListener(listener);
		ipcplay_player_fullscreen.setOnClickListener(listener);
		mPlay_parent = (RelativeLayout) findViewById(R.id.rl_play_parent);

		seekBar = (SeekBar) findViewById(R.id.seekBar);
		ipcplay_player_time = (TextView) findViewById(R.id.ipcplay_player_time);
		ipcplay_player_time.setText("00:00:00" + " / " + "00:00:00");

		// 截图显示窗口
		mThumbnailWindow = findViewById(R.id.ezmonitorplay_showwindow);
		mThumbnailWindow.setOnClickListener(listener);
		// The thumbnail window starts hidden and is shown only by showWindow after a saved
		// recording; clicking it opens the album.
		mThumbnailWindow.setVisibility(View.INVISIBLE);

		/** 显示录像截图图片 */
		mThumbnail = (ImageView) findViewById(R.id.window_show_image);
		/** 文字描述 */
		mThumbnailDesc = (TextView) findViewById(R.id.window_show_desc);

		mIpcvedioRecord = (Chronometer) findViewById(R.id.ipcvedio_record);

		mVideoView = (SurfaceView) findViewById(R.id.ipcvedio_player);
		// The player receives this surface in surfaceCreated, or through mRemotePlayBackSh if the
		// player is created afterwards.
		mVideoView.getHolder().addCallback(this);

		// initData may call finish when the bundle, camera or alarm is missing; the remaining
		// setup below still runs on the finishing activity.
		initData();

		initRecBtn();

		// Removed again in onDestroy; on a lost connection the listener stops playback.
		NetWorkChangedReceiver.addOnNetChangeListener(onNetChangedListener);
	}

	private void initRecBtn() {
		// The second child of the base class's shareButton acts as the record button; while a
		// recording runs it only shows a toast, so recording is stopped from the play button in
		// onClick.
		View child = shareButton.getChildAt(1);
		child.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bIsRecording == true) {
					// 正在录像
					MyToast.makeText(
							getResources().getString(R.string.is_recording),
							true, true).show();
				} else {
					// 开始录像
					onRecordBtnClick();
				}
			}
		});

	}

	@Override
	protected void onDestroy() {
		hideDialog();
		super.onDestroy();
		NetWorkChangedReceiver.removeOnNetChangeListener(onNetChangedListener);
		// Set before stopPlay, which ends any running recording through stopRemotePlayBackRecord,
		// so that recording is confirmed with a saved toast rather than the thumbnail window.
		mOnBackRecording = true;
		stopPlay();
		if (mEZMediaPlayer != null) {
			// The player is captured in a final local and its release is queued on the play thread
			// after stopPlay's stopPlayback task.
			final EZPlayer player = mEZMediaPlayer;
			ThreadTool.executePlay(new Runnable() {
				@Override
				public void run() {
					player.release();
				}
			});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the player when the activity leaves the foreground; onResume resumes it, or
		// starts the first playback because playState begins at stop.
		pausePaly();
	}

	@Override
	protected void onResume() {
		super.onResume();
		continuePaly();
	}

	NetWorkChangedReceiver.OnNetChangedListener onNetChangedListener = new NetWorkChangedReceiver.OnNetChangedListener() {
		@Override
		public void onNetChangeListener(boolean isConnected) {
			// Only a lost connection is handled; reconnecting does not restart playback, which
			// starts again the next time continuePaly runs with playState at stop.
			if (!isConnected) {
				stopPlay();
				UiTool.cancleWaitingDialog();
			}
		}
	};

	public void hideDialog() {
		AppTool.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				// 关闭进度框
				UiTool.hideWaitingDialog();
			}
		});
	}

	/**
	 * Splits a count of seconds into hours, minutes and seconds: 3725 gives 1 hour and a remainder
	 * of 125, hence 2 minutes and 5 seconds. Zero shows beginTime instead.
	 */
	public void refreshTimeText(final int time) {
		int hour = time / 3600; // 小时
		int remaining = time % 3600; // 除下不够一小时的秒数
		int minute = remaining / 60;
		int seconds = remaining % 60; // 除下不够一分钟的秒数
		String temp = TimeTool.formatIimeStrByint(hour, minute, seconds);
		if (time == 0) {
			temp = beginTime;
		}
		ipcplay_player_time.setText(temp + "  /" + endTime);
	}

	/**
	 * With a null calendar, which is the case before the player reports any time, the label keeps
	 * its previous text.
	 */
	public void refreshEZTimeText(final Calendar calendar) {
		if (calendar == null) {
			return;
		}
		String temp = TimeTool.calendarToString(calendar);
		ipcplay_player_time.setText(temp + "  /" + endTime);

	}

	/**
	 * Progress is whole seconds since the window start; mAlarmStartTime must be set before this
	 * runs.
	 */
	public void setSeekBarByCalendar(final Calendar calendar) {
		if (calendar == null) {
			return;
		}
		long seeCur = calendar.getTimeInMillis();
		long seeMin = mAlarmStartTime.getTimeInMillis();
		// Integer division drops the milliseconds: a start of 09:59:55 and an OSD time of
		// 10:00:10.700 give 15.
		long seeMax = (seeCur - seeMin) / 1000;
		seekBar.setProgress((int) seeMax);
	}

	@Override
	protected void initData() {
		try {
			Intent intent = getIntent();
			// The caller passes the camera and the alarm inside a nested bundle under "bundle";
			// without it the activity closes with no message.
			Bundle bundle = intent.getBundleExtra("bundle");
			if (bundle == null) {
				finish();
				return;
			}
			mCamera = (ComDevice) bundle.getSerializable("camera_object");
			mEzAlarmInfo = (EZAlarmInfo) bundle.getParcelable("reCordModel");
			if (mCamera == null || mEzAlarmInfo == null) {
				MyToast.makeText(getResources().getString(R.string.param_error),
						true, true).show();
				finish();
				return;
			}
			// MyFileData adapts the alarm into the FileData times used for the first labels and
			// supplies the alarm start string parsed below.
			MyFileData myFileData = new MyFileData(mEzAlarmInfo);
			fileData = myFileData.toFileData();

			mEZOpenSDK = EZOpenSDK.getInstance();

			mAlarmStartTime = TimeTool.stringToCalendar(myFileData
					.getAlarmStartTime());
			// Worked example: an alarm at 10:00:00 with getPreTime 5 and getDelayTime 40 gives a
			// window of 09:59:55 to 10:00:40, which is 45 seconds long.
			if(mAlarmStartTime != null){
				// 产生预录和延录的开始和结束时间
				mAlarmStopTime = (Calendar) mAlarmStartTime.clone();
				mAlarmStartTime.add(Calendar.SECOND,
						(-mEzAlarmInfo.getPreTime()));
				mAlarmStopTime.add(Calendar.SECOND, mEzAlarmInfo.getDelayTime());
			}else {
				// 获取当前天开始时间
				mStartTime = Calendar.getInstance();
				mStartTime.set(Calendar.AM_PM, 0);
				mStartTime.set(mStartTime.get(Calendar.YEAR),
						mStartTime.get(Calendar.MONTH),
						mStartTime.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
				// 获取当前天的结束时间
				mEndTime = Calendar.getInstance();
				mEndTime.set(Calendar.AM_PM, 0);
				mEndTime.set(mEndTime.get(Calendar.YEAR),
						mEndTime.get(Calendar.MONTH),
						mEndTime.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
			}

			// 显示开始时间
			beginTime = TimeTool.formatIimeStrByint(fileData.stBeginTime.hour,
					fileData.stBeginTime.minute,
					fileData.stBeginTime.second);
			endTime = TimeTool.formatIimeStrByint(fileData.stEndTime.hour,
					fileData.stEndTime.minute,
					fileData.stEndTime.second);
			// mOSDTime is still null here, so this post leaves the label and seek bar as they
			// were.
			refreshUi();

			initListener();

		} catch (Exception e) {
			WzTool.log(e);
		}

	}

	/**
	 * Runs on the main thread after a successful search. The seek bar max becomes the window
	 * length in seconds, 45 for the example window, which matches the progress unit used by
	 * setSeekBarByCalendar and seekPaly.
	 */
	public void initUI() {
		beginTime = TimeTool.calendarToString(mAlarmStartTime);
		endTime = TimeTool.calendarToString(mAlarmStopTime);
		int max = (int) ((mAlarmStopTime.getTimeInMillis() - mAlarmStartTime
				.getTimeInMillis()) / 1000);
		seekBar.setMax(max);
		seekBar.setProgress(0);
		setTitle(beginTime);
		refreshUi();
	}

	public void refreshUi() {
		// Posting lets worker-thread callers use it, and mOSDTime is read when the post runs
		// rather than when it was queued.
		AppTool.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				refreshEZTimeText(mOSDTime);
				setSeekBarByCalendar(mOSDTime);
			}
		});
	}

	public void initListener() {
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				WzTool.log("onProgressChanged:" + progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				WzTool.log("onStartTrackingTouch:" + seekBar.getProgress());
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				WzTool.log("onStopTrackingTouch:" + seekBar.getProgress());
				// Seeking happens only when the user releases the thumb, not on each progress
				// change.
				seekPaly();
			}
		});
	}

	/**
	 * 定时更新UI回调函数。在定时器中完成。
	 */
	private void startUpdateTimer() {
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				sendMessage(MSG_PLAY_UI_UPDATE, 0);
			}
		};
		// The first tick comes after one second, then one every 500 ms until stopUpdateTimer runs.
		mTimer.schedule(mTimerTask, 1000, 500);
	}

	private void stopUpdateTimer() {
		// Removing queued update messages keeps a tick that was already sent from updating the UI
		// after the timer is cancelled.
		mHandler.removeMessages(MSG_PLAY_UI_UPDATE);
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * true shows the play icon, meaning playback is not running; false shows the pause icon.
	 */
	public void setBtnPlay(final boolean bPlay) {
		AppTool.uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (bPlay) {
					btn_play.setImageResource(R.drawable.jiance_play);
				} else {
					btn_play.setImageResource(R.drawable.jiance_pause);
				}
			}
		});
	}

	// 停止操作
	private void stopPlay() {
		pause = false;
		refreshUi();
		setBtnPlay(true);
		stopUpdateTimer();
		// The recording is finished before the player is stopped, because stopRemotePlayBackRecord
		// calls stopLocalRecord on the player.
		stopRemotePlayBackRecord();
		ThreadTool.executePlay(new Runnable() {
			@Override
			public void run() {
				print("准备停止");
				if (mEZMediaPlayer != null) {
					mEZMediaPlayer.stopPlayback();
				}
				print("停止播放");
				// playState changes to stop on the play thread once the player has stopped, not
				// when stopPlay returns.
				playState = PlayState.stop;

			}
		});
	}

	// 开始播放
	private void startPaly() {
		pause = false;

		WzTool.log("点击了播放");
		// Cancelling the dialog stops playback only while playState is still start, that is,
		// before the first OSD time arrived.
		UiTool.showWaitingDialog(
				getString(R.string.ipcrealtime_dialog_play_loading),
				true,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (playState == PlayState.start) {
							stopPlay();
						}
					}
				});
		// With no file found yet, the search runs and its success handler starts playback.
		// Otherwise the matched file is played again on the play thread, and the timer is
		// restarted if it was stopped.
		if (mAlarmRecordDeviceFile == null && mAlarmRecordFile == null) {
			print("搜索视频");
			startRemotePlayBack(null);
		} else {
			ThreadTool.executePlay(new Runnable() {
				@Override
				public void run() {
					try {
						if (mTimer == null || mTimerTask == null) {
							startUpdateTimer();
						}
						if(mAlarmRecordDeviceFile != null){
							mEZMediaPlayer
									.startPlayback(mAlarmRecordDeviceFile);
						}else {
							mEZMediaPlayer
									.startPlayback(mAlarmRecordFile);
						}
						print("开始播放");
						hideDialog();
						// With start set, the next OSD tick switches to playing and shows the
						// pause icon.
						playState = PlayState.start;
					} catch (Exception e) {
						WzTool.log(e);
					}

				}
			});
		}
	}

	// 暂停播放
	private void pausePaly() {

		ThreadTool.executePlay(new Runnable() {
			@Override
			public void run() {
				try {
					print("准备暂停");
					if (mEZMediaPlayer != null) {
						mEZMediaPlayer.pausePlayback();
						// Without a player there is nothing to resume, so the state stays and
						// resuming starts the search again.
						playState = PlayState.pause;
					}
					setBtnPlay(true);
					print("暂停播放");
				} catch (Exception e) {
					WzTool.log(e);
				}

			}
		});
	}

	// 继续播放
	private void continuePaly() {
		// Only pause and stop are acted on; in start, playing or iscontinue the call does nothing.
		if (playState == PlayState.pause) {

			// 录像结束
			if (mOSDTime != null && mOSDTime.compareTo(mAlarmStopTime) >= 0) {
				startPaly();
			} else {
				ThreadTool.executePlay(new Runnable() {
					@Override
					protected Object clone() throws CloneNotSupportedException {
						return super.clone();
					}

					@Override
					public void run() {
						try {
							print("准备继续");
							// The pause state is only set while a player exists, so mEZMediaPlayer
							// is present here.
							mEZMediaPlayer.resumePlayback();
							setBtnPlay(false);
							playState = PlayState.iscontinue;
							print("继续播放");
						} catch (Exception e) {
							WzTool.log(e);
						}

					}
				});
			}
		} else if (playState == PlayState.stop) {
			startPaly();
		}
	}

	// 拖动进度
	private void seekPaly() {
		pause = false;
		ThreadTool.executePlay(new Runnable() {
			@Override
			public void run() {
				try {
					int max = seekBar.getMax();
					int percent = (seekBar.getProgress() * 100) / max;
					// The target is the window start plus the progress in seconds, so 09:59:55
					// plus 20 gives 10:00:15.
					Calendar seekTime = (Calendar) mAlarmStartTime.clone();
					seekTime.add(Calendar.SECOND, seekBar.getProgress());
					if (null != mEZMediaPlayer) {
						mEZMediaPlayer.seekPlayback(seekTime);
					}
				} catch (Exception e) {
					WzTool.log(e);
				}

			}
		});
	}

	/**
	 * True only strictly inside the alarm window; a position equal to either bound counts as not
	 * playing.
	 */
	public boolean isPlaying() {
		if(mOSDTime == null){
			return false;
		}

		return mOSDTime.compareTo(mAlarmStartTime) > 0
				&& mOSDTime.compareTo(mAlarmStopTime) < 0;
	}

	private void print(String str){
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_play:
				// While recording, the play button acts as stop-record, since onRecordBtnClick
				// swaps its icon. Otherwise it pauses a playing video, or resumes or starts one.
				if (bIsRecording) {
					stopRemotePlayBackRecord();
				} else {
					if (playState == PlayState.playing) {
						if (pause == true) {
							continuePaly();
						} else {
							pausePaly();
						}
					} else {
						continuePaly();
					}
				}
				break;
			case R.id.ipcplay_player_fullscreen:
				changeScreen();
				break;
			case R.id.ezmonitorplay_showwindow:
				// mThumbnailType comes from the last showWindow call; recordings pass false.
				turnAblum(mThumbnailType);
				break;
			case R.id.ipctitle_back:
				onBackPressed();
				break;
			case R.id.ipctitle_edit:
				Toast(getString(R.string.delete));
				break;
			case R.id.ipctitle_share:
				Toast(getString(R.string.native_save));
				break;
			default:
				break;
		}
	}

	/**
	 * 跳转相册
	 */
	private void turnAblum(boolean type) {
		// Opens the album for this camera, passing the click type under "image".
		Intent intent = new Intent(this, IPCAlbumActivity.class);
		intent.putExtra("image", type);
		intent.putExtra("camera_object", mCamera);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// In landscape, back first returns to portrait; only in portrait does it leave the
		// activity.
		if (Configuration.ORIENTATION_PORTRAIT != getResources()
				.getConfiguration().orientation) {
			changeScreen();
		} else {
			hideDialog();
			super.onBackPressed();
		}
	}

	/**
	 * 横竖屏切换
	 */
	public void changeScreen() {
		// Only requests the other orientation; the layout changes are made in initLandScreen,
		// which onConfigurationChanged calls.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * 配置改变
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout is redone after every configuration change, switching the player between full
		// screen and its fixed portrait height.
		initLandScreen();
		WzTool.log(" 横竖屏切换了: " + getResources().getConfiguration().orientation);
	}

	@SuppressLint("WrongViewCast")
	public void initLandScreen() {
		try {
			// 旋转屏幕。
			WzTool.log(" 当前使用的时横屏模式");
			// Entering landscape also resumes paused playback or starts stopped playback through
			// continuePaly.
			if (Configuration.ORIENTATION_PORTRAIT != getResources()
					.getConfiguration().orientation) {
				// 说明 是横屏模式。
				continuePaly();
				((ImageView) findViewById(R.id.ipcplay_player_fullscreen))
						.setImageResource(R.drawable.jiance_to_small);
				// The title background is saved before it is cleared so the portrait branch can
				// restore it; if the portrait branch runs first, bg_vgtitle is null and the
				// background is left alone.
				bg_vgtitle = findViewById(R.id.vg_titile).getBackground();
				findViewById(R.id.vg_titile).setBackgroundColor(
						Color.parseColor("#00000000"));
				// 设置全屏
				getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);

				// 隐藏不显示的控件。
				findViewById(R.id.jiange_titile).setVisibility(View.GONE);
				findViewById(R.id.jiange_buttons).setVisibility(View.GONE);

				mPlay_parent = (RelativeLayout) findViewById(R.id.rl_play_parent);
				setTitle("");
				View viewVB = (View) findViewById(R.id.vg_play);

				RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);

				// mPlay_parent takes LinearLayout params and vg_play takes RelativeLayout params;
				// these classes have to match the containers the layout places the two views in.
				mPlay_parent.setLayoutParams(linearLp);
				viewVB.setLayoutParams(relativeLp);
			} else {
				if (bg_vgtitle != null) {
					findViewById(R.id.vg_titile).setBackgroundDrawable(
							bg_vgtitle);
				}

				// 取消全屏
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				setTitle(beginTime);
				((ImageView) findViewById(R.id.ipcplay_player_fullscreen))
						.setImageResource(R.drawable.ipc_fullscreen);

				mPlay_parent = (RelativeLayout) findViewById(R.id.rl_play_parent);
				View viewVB = (View) findViewById(R.id.vg_play);

				// In portrait, both views take their height from the ipc_player_height dimension.
				RelativeLayout.LayoutParams relativeLp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						(int) (getResources().getDimensionPixelSize(
								R.dimen.ipc_player_height)));
				LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						(int) (getResources().getDimensionPixelSize(
								R.dimen.ipc_player_height)));
				mPlay_parent.setLayoutParams(linearLp);
				viewVB.setLayoutParams(relativeLp);

				// 显示
				findViewById(R.id.jiange_titile).setVisibility(View.VISIBLE);
				findViewById(R.id.jiange_buttons)
						.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			WzTool.log(e);
		}
	}

	/**
	 * Runs on the main thread for each timer tick; it returns early while finishing or before a
	 * player exists.
	 */
	private void updateRemotePlayBackUI() {
		if (isFinishing() || mEZMediaPlayer == null) {
			return;
		}

		mOSDTime = mEZMediaPlayer.getOSDTime();
		if (null != mOSDTime) {
			mPlayTime = mOSDTime.getTimeInMillis();
			// The first OSD time reported after start or resume is taken as the sign that frames
			// are playing, so the waiting dialog closes and the button shows pause.
			if (playState == PlayState.start
					|| playState == PlayState.iscontinue) {
				hideDialog();
				setBtnPlay(false);
				playState = PlayState.playing;
			}

			if (mAlarmStartTime != null) {
				// This progress is in milliseconds and is only logged; the seek bar itself is
				// moved in seconds by refreshUi.
				int progress = (int) (mPlayTime - mAlarmStartTime
						.getTimeInMillis());
				LogUtil.i(TAG, "updateRemotePlayBackUI mPlayTime:" + mPlayTime
						+ "mAlarmStartTime:" + mAlarmStartTime.getTime()
						+ " mAlarmStartTime:"
						+ mAlarmStartTime.getTimeInMillis());
				LogUtil.i(TAG, "updateRemotePlayBackUI progress:" + progress);
				refreshUi();
			}

		}
	}

	private void handlePlayFinish() {
		LogUtil.debugLog(TAG, "handlePlayFinish");
		stopPlay();

		// The 500 ms delay lets the refreshUi posted by stopPlay run first, so the last OSD time
		// does not overwrite the final end-time label and full bar.
		AppTool.uiHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				MyToast.makeText(
						getResources().getString(R.string.monitor_play_finish),
						true, true).show();
				ipcplay_player_time.setText(endTime + "  /" + endTime);
				seekBar.setProgress(seekBar.getMax());
			}
		}, 500);

	}

	/**
	 * The argument is only logged; the search always starts from mAlarmStartTime.
	 */
	private void startRemotePlayBack(Calendar calendar) {
		LogUtil.debugLog(TAG, "startRemotePlayBack:" + calendar);
		searchEZAlarmFile(mAlarmStartTime);
	}

	private void searchEZAlarmFile(final Calendar seletedTime) {
		new Thread() {
			@Override
			public void run() {
				// A null time, from an alarm without a parseable start, reports failure with arg1
				// set to -1.
				if (seletedTime == null) {
					sendMessage(MSG_SEARCH_CLOUD_FILE_FAIL, -1);
					return;
				}
				try {
					Calendar calStart = (Calendar)seletedTime.clone();
					Calendar calEnd = (Calendar)seletedTime.clone();
					// 一天开始时间
					calStart.set(Calendar.HOUR_OF_DAY, 0);
					calStart.set(Calendar.MINUTE, 0);
					calStart.set(Calendar.SECOND, 0);
					// 一天结束时间
					calEnd.set(Calendar.HOUR_OF_DAY, 23);
					calEnd.set(Calendar.MINUTE, 59);
					calEnd.set(Calendar.SECOND, 59);
					LogUtil.i(TAG,"searchEZAlarmFile seletedTime:" + seletedTime.getTime());
					mEZDeviceFileList = mEZOpenSDK.searchRecordFileFromDevice(mCamera.getDeviceSerial(),
							mCamera.getCameraNo(), calStart, calEnd);
					if (null != mEZDeviceFileList && mEZDeviceFileList.size() > 0) {
						int iFileSize = mEZDeviceFileList.size();
						LogUtil.i(TAG, "searchEZDeviceFileList size:" + iFileSize);
						for (int index = 0; index < iFileSize; index++) {

							EZDeviceRecordFile file = mEZDeviceFileList.get(index);
							Calendar startTime = file.getStartTime();
							Calendar endTime = file.getStopTime();
							LogUtil.verboseLog(TAG, "startTime:" + startTime.getTime()
									+ " endTime:" + endTime.getTime());
							// A file matches when it contains the selected time, bounds included;
							// the first match in list order wins.
							if((seletedTime.compareTo(startTime) >= 0) && (seletedTime.compareTo(endTime) <= 0)){
								mAlarmRecordDeviceFile = file;
								// The matched file's times are overwritten with the alarm window,
								// so startPlayback receives 09:59:55 to 10:00:40 in the example
								// rather than the file's own span.
								mAlarmRecordDeviceFile.setStartTime(mAlarmStartTime);
								mAlarmRecordDeviceFile.setStopTime(mAlarmStopTime);
								LogUtil.debugLog(TAG, "searchEZDeviceFileList success: start, " + mAlarmRecordDeviceFile.getStartTime());
								sendMessage(MSG_SEARCH_RECORD_FILE_SUCCUSS,0, seletedTime);
								return;
							}

						}
						LogUtil.debugLog(TAG, "no matching device record file for alarm");
					}

					// The cloud is searched only when the device returned no files or none of them
					// contained the time.
					mEZCloudFileList = mEZOpenSDK.searchRecordFileFromCloud(mCamera.getDeviceSerial(),
							mCamera.getCameraNo(), calStart, calEnd);
					if (null != mEZCloudFileList && mEZCloudFileList.size() > 0) {
						int iFileSize = mEZCloudFileList.size();
						LogUtil.debugLog(TAG, "searchEZCloudFileList size:" + iFileSize);
						for (int index = 0; index < iFileSize; index++) {

							EZCloudRecordFile file = mEZCloudFileList.get(index);
							Calendar startTime = file.getStartTime();
							Calendar endTime = file.getStopTime();
							LogUtil.verboseLog(TAG, "startTime:" + startTime.getTime()
									+ " endTime:" + endTime.getTime());
							if((seletedTime.compareTo(startTime) >= 0) && (seletedTime.compareTo(endTime) <= 0)){
								mAlarmRecordFile = file;
								mAlarmRecordFile.setStartTime(mAlarmStartTime);
								mAlarmRecordFile.setStopTime(mAlarmStopTime);
								LogUtil.debugLog(TAG, "searchEZCloudFileList success: start, " + mAlarmRecordFile.getStartTime());
								sendMessage(MSG_SEARCH_CLOUD_FILE_SUCCUSS,0, seletedTime);
								return;
							}

						}
						LogUtil.debugLog(TAG, "no matching cloud record file for alarm");
					}

					// Also reached when both lists are null or empty.
					sendMessage(MSG_SEARCH_CLOUD_FILE_FAIL, -1);
				} catch (BaseException e) {
					e.printStackTrace();

					// arg1 carries the SDK error code, while the failure case in mHandler shows
					// the same toast for every code.
					sendMessage(MSG_SEARCH_CLOUD_FILE_FAIL, e.getErrorCode());
				}

			}
		}.start();
	}

	/**
	 * Created on the main thread, so every case runs there. It receives the timer ticks, the
	 * search results and the thumbnail-hide message. Because it is also passed to the player with
	 * setHandler, it receives whatever messages the player posts.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// 回放结束
				case 201:
					handlePlayFinish();
					break;
				case 205:
					hideDialog();
					break;
				case MSG_PLAY_UI_UPDATE:
					updateRemotePlayBackUI();
					break;
				case MSG_SEARCH_CLOUD_FILE_SUCCUSS:
				case MSG_SEARCH_RECORD_FILE_SUCCUSS:
					// A result that arrives after the activity began finishing is dropped, so no
					// player is created for a closing screen.
					if (isFinishing()) {
						break;
					}
					initUI();
					handleSearchEZDeviceFileSuccess();
					break;
				case MSG_SEARCH_CLOUD_FILE_FAIL:
					MyToast.makeText(
							getResources().getString(R.string.find_file_fail),
							true, true).show();
					hideDialog();
					break;
				case HIDEN_THUMBNAIL_WINDOWS:
					if (mThumbnailWindow.getVisibility() == View.VISIBLE) {
						long time = msg.getData().getLong("position");
						// Only the message with the latest token hides the window. With two
						// showWindow calls one second apart, the first message holds 1 while the
						// field is 2, so the window stays until the second message a second later.
						if (mThumbnailWindowPostion == time) {
							mThumbnailWindow.setVisibility(View.INVISIBLE);
						}

					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Runs on the main thread after either search succeeds; the player is created on the first
	 * success and reused afterwards.
	 */
	private void handleSearchEZDeviceFileSuccess() {
		if (mEZMediaPlayer == null) {
			mEZMediaPlayer = mEZOpenSDK.createPlayer(
					mCamera.getDeviceSerial(), mCamera.getCameraNo());

			// Without a player nothing starts and playState is unchanged, so the waiting dialog
			// stays open until the user cancels it.
			if (mEZMediaPlayer == null) {
				return;
			}
			// The verification code is read from SharedCache under a key built from the device
			// serial, with an empty default, and is applied only when the alarm's encrypt flag is
			// 1.
			String strCode = SharedCache.getString(this,
					"camera_shared_file",
					"camera_verify_code_" +
							mCamera.getDeviceSerial() , "");
			if(mEzAlarmInfo.getIsEncrypt() == 1){
				mEZMediaPlayer.setPlayVerifyCode(strCode);
			}
			mEZMediaPlayer.setHandler(mHandler);
			// mRemotePlayBackSh may still be null if no surface exists yet; surfaceCreated
			// attaches it later.
			mEZMediaPlayer.setSurfaceHold(mRemotePlayBackSh);
		}

		if(mAlarmRecordDeviceFile != null){
			mEZMediaPlayer.startPlayback(mAlarmRecordDeviceFile);
		}else {
			mEZMediaPlayer.startPlayback(mAlarmRecordFile);
		}

		// The start state lets the next tick switch to playing and lets cancelling the dialog stop
		// playback.
		startUpdateTimer();
		playState = PlayState.start;
	}

	private FileOutputStream mOs;
	/**
	 * Acts as a toggle: a running recording is stopped. Otherwise storage must be usable with at
	 * least 10 MiB (10 * 1024 * 1024 = 10,485,760 bytes) free before a file is opened.
	 */
	private void onRecordBtnClick() {
		LogUtils.i(TAG, "开始录像");
		if (bIsRecording) {
			stopRemotePlayBackRecord();
			bIsRecording = false;
			return;
		}

		// 如果手机存储空间不可用，提前告知用户。
		if (!SDCardUtil.isSDCardUseable()) {
			MyToast.makeText(
					getResources().getString(R.string.tf_disable),
					true, true).show();
			return;
		}
		if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
			MyToast.makeText(
					getResources().getString(R.string.record_interrupt_tf_full),
					true, true).show();
			return;
		}

		// The file goes into this camera's album folder, named by FileUtils.ceateFileName from
		// "ipp" and ".mp4".
		mRecordFilePath = getLocalPath() + "/"
				+ FileUtils.ceateFileName("ipp", ".mp4");
		LogUtils.i(TAG, "mRecordFilePath:" + mRecordFilePath);
		// Without a player nothing is recorded and no message is shown.
		if (mEZMediaPlayer != null) {
			 boolean bRet = mEZMediaPlayer.startLocalRecordWithFile(mRecordFilePath);
			if (!bRet) {	// 本地录制失败
				MyToast.makeText(
						getResources().getString(R.string.record_fail),
						true, true).show();
				bIsRecording = false;
				stopRemotePlayBackRecord();
				return;
			}
			bIsRecording = true;

			mIpcvedioRecord.setVisibility(View.VISIBLE);
			mIpcvedioRecord.start();
			// The play button now shows a stop-record icon, which is why onClick sends its clicks
			// to stopRemotePlayBackRecord while bIsRecording is set.
			btn_play.setImageResource(R.drawable.jiance_record_stop_portait);
		}

	}

	private void stopRemotePlayBackRecord() {

		// Needs both a path and a running recording; the path is cleared at the end, so a second
		// call returns at once.
		if (mRecordFilePath == null) {
			return;
		} else {
			if (!bIsRecording)
				return;
		}

			LogUtils.i(TAG, "录像成功");
			bIsRecording = false;
			playState = PlayState.playing;
			btn_play.setImageResource(R.drawable.jiance_pause);
			// A player exists here, because bIsRecording is set only after
			// startLocalRecordWithFile succeeded on it.
			mEZMediaPlayer.stopLocalRecord();
			if (mOs != null) {
				try {
					mOs.flush();
					mOs.close();
				} catch (IOException e) {
					LogUtils.e(TAG,
							"MyOutputDataCB - flushRecord e:" + e.getMessage());
				} finally {
					mOs = null;
				}
			}

			mIpcvedioRecord.stop();
			mIpcvedioRecord.setVisibility(View.INVISIBLE);


		File soft = new File(mRecordFilePath);
		// Recordings under 1000 ms of chronometer time are deleted.
		if (mIpcvedioRecord.getRecTime() < 1000) {
			MyToast.makeText(
					getResources().getString(R.string.time_too_short_record_fail),
					true, true).show();
			soft.delete();
		} else {
			String pic = FileUtils.getThumbnail(soft);
			// A kept file needs a thumbnail and at least 50 KiB (51,200 bytes); otherwise it is
			// deleted and a toast is shown.
			if (pic != null && soft.length() >= 50 * 1024) {
				// During teardown the thumbnail window is skipped and a saved toast is shown
				// instead.
				if(mOnBackRecording){
					MyToast.makeText(
							getResources().getString(R.string.record_saved),
							true, true).show();
				}else {
					showWindow(pic.toString(), R.string.ipc_rec_toast_desc,
							false);
				}
			} else {
				soft.delete();
				MyToast.makeText(
						getResources().getString(R.string.file_too_small_record_fail),
						true, true).show();
			}
		}
		mRecordFilePath = null;

	}

	/**
	 * @return 录像保存路径，存储不可用时为 null
	 */
	protected final String getLocalPath() {

		// Repeats the storage checks of onRecordBtnClick and returns null after a toast when
		// either fails.
		if (!SDCardUtil.isSDCardUseable()) {
			MyToast.makeText(
					getResources().getString(R.string.tf_disable),
					true, true).show();
			return null;
		}

		// 手机存储检测
		if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
			MyToast.makeText(
					getResources().getString(R.string.tf_space_not_enough),
					true, true).show();
			return null;
		}

		StringBuilder path = new StringBuilder(
				FileUtils.getAlbumUserPath(this))
				.append("/").append(mCamera.getDeviceSerial());
		LogUtils.i(TAG, "path:" + path);
		File dir = new File(path.toString());
		// mkdirs also creates any missing parent folders of the per-serial folder.
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return path.toString();
	}

	/**
	 * 告警视频录制截图的提示显示
	 * @param path
	 *            截屏图片路径
	 */
	protected void showWindow(final String path, int strRes,
							  boolean clickType) {
		FileUtils.showImageViewDefault(path, mThumbnail);
		// clickType is kept for turnAblum, which runs when the window is clicked.
		mThumbnailType = clickType;
		mThumbnailDesc.setText(strRes);

		Bundle bundle = new Bundle();
		// Each call raises the token, so the hide message sent for 3 seconds later applies only if
		// no newer window replaced this one.
		bundle.putLong("position", ++mThumbnailWindowPostion);
		Message msg = mHandler.obtainMessage(HIDEN_THUMBNAIL_WINDOWS);
		msg.setData(bundle);
		mHandler.sendMessageDelayed(msg, 3000L);
		mThumbnailWindow.setVisibility(View.VISIBLE);
	}

	/**
	 * 是否从相册点击进入的
	 */
	private boolean mThumbnailType;

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// A player created before the surface gets it here; a player created afterwards picks up
		// mRemotePlayBackSh in handleSearchEZDeviceFileSuccess.
		if (mEZMediaPlayer != null) {
			mEZMediaPlayer.setSurfaceHold(holder);
		}
		mRemotePlayBackSh = holder;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The player is detached before the surface goes away, and the stored holder is cleared so
		// a later player is not given a destroyed surface.
		if (mEZMediaPlayer != null) {
			mEZMediaPlayer.setSurfaceHold(null);
		}
		mRemotePlayBackSh = null;
	}

	/**
	 * Callable from any thread, such as the timer and search threads; the message is handled by
	 * mHandler on the main thread.
	 */
	public void sendMessage(int what, int arg1) {

		if (mHandler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = arg1;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Same as above, with obj carrying the searched time on search success.
	 */
	public void sendMessage(int what, int arg1, Object object) {

		if (mHandler != null) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.arg1 = arg1;
			msg.obj = object;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Title background saved on entering landscape and restored on returning to portrait.
	 */
	Drawable bg_vgtitle;

	/**
	* 当前播放状态
	 */
	PlayState playState = PlayState.stop;
}
