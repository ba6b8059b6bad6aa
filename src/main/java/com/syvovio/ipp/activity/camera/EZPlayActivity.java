/*
 * Base activity for live playback of one online camera: it shows the stream on a SurfaceView and
 * offers sound, local recording, screenshots, playback, sharing and a pop-up menu, while
 * subclasses supply the layout, menu items and playback action. onCreate finds the views, then
 * initDataWithResult reads the camera from the intent, creates the main-thread Handler and
 * registers the surface callback, so later helpers assume that setup ran. Status and error
 * messages from any thread are posted to that Handler, and handleMessage redraws the progress
 * overlay. The player field is assigned elsewhere, and recording, capture and sound all check it
 * and mIsPlaying before acting.
 */
package com.syvovio.ipp.activity.camera;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.utils.FileUtils;
import com.syvovio.ipp.activity.camera.utils.IPCNetUtils;
import com.syvovio.ipp.activity.camera.utils.IPPCameraStorageUtil;
import com.syvovio.ipp.activity.camera.view.Chronometer;
import com.syvovio.ipp.activity.camera.view.SoundButton;
import com.syvovio.ipp.activity.camera.widget.IPCPopMenu;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.control.DeviceSharePersonActivity;
import com.syvovio.ipp.activity.eyecat.CameraAlarmListActivity;
import com.syvovio.ipp.activity.sight.SightController;
import com.syvovio.ipp.activity.sight.bean.SightExe;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZOpenSDKListener;
import com.videogo.openapi.EZPlayer;
import com.videogo.util.SDCardUtil;
import com.videogo.widget.CustomTouchListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 视频播放基类
 */

@SuppressLint("NewApi")
public abstract class EZPlayActivity extends IPCBaseActivity implements
		View.OnSystemUiVisibilityChangeListener, SurfaceHolder.Callback, Handler.Callback {

	protected String TAG = "EZPlayActivity";

	protected SoundButton mMediaBarIntercom;
	protected SoundButton mMediaBarFullIntercom;

	// 参数类
	ComDevice mCamera;// 设备
	/**
	 * Gates onSystemUiVisibilityChange, which ignores visibility changes while this is false.
	 */
	protected boolean mResume = false;// 界面是否在前台
	/**
	 * Counter raised on every showWindow call; a delayed hide message hides the thumbnail only if
	 * the counter has not changed since it was posted.
	 */
	private long mThumbnailWindowPostion = 0;// 缩略图位置
	SurfaceView mVedioView;// 视频宿主view
	/**
	 * Checked by isPermit and setSoundImmediately, so recording, capture and sound switching do
	 * nothing until this is true.
	 */
	boolean mIsPlaying = false;// 码流是否成功播放出来
	protected SurfaceHolder mRealPlaySh = null;// 视频holder
	EZPlayer mEZPlayer = null;// 视频播放器
	protected EZOpenSDK mEZOpenSDK = EZOpenSDK.getInstance();
	
	

	// 控件类
	protected CheckBox mMediaBarVoice;// 声音选择按钮
	protected CheckBox mMediaBarRec;// 录像按钮
	protected CheckBox mMediaBarFullRec;// 横屏录像按钮
	protected CheckBox mMediaBarPrint;// 截屏按钮
	protected CheckBox mMediaBarFullPrint;// 横屏截屏按钮
	protected CheckBox mMediaBarPlayback;// 回放按钮

	private ImageButton mMediaBarFullScreen;// 全屏按钮
	private Chronometer mRecTimeView;// 录像计时控件
	private View mThumbnailWindow;// 显示本地的相关文件缩略图的view
	private ImageView mThumbnail;// 缩略图
	private TextView mThumbnailDesc;// 缩略图描述
	/**
	 * Passed to turnAblum when the thumbnail window is tapped.
	 */
	private boolean mThumbnailType;// 缩略图类型：true-表示图片；false-表示视频
	/**
	 * Overlay used by handleMessage by child index: child 0 is shown while loading, child 1 is the
	 * ImageView for errors and child 2 is the TextView for the message.
	 */
	protected RelativeLayout mProgressBar;// 加载进度及失败界面

	// 线程池类
	protected Handler mHandler = null;
	/**
	 * Cached pool used by capture so that grabbing and compressing a frame stays off the UI
	 * thread; it is shut down in onDestroy.
	 */
	protected ExecutorService mExecutors = null;

	// 常量
	static final int PLAY_FAIL_WITH_REASON = 5003;
	/**
	 * What codes for handleMessage; each value is distinct so the switch sends each message to one
	 * branch.
	 */
	private static final int SHOW_PROGRESS_WITH_MSG = 5004;
	private static final int SHOW_ERR_MSG_WITH_MSG = 5005;
	private static final int HIDE_PROGRESS_BAR = 5006;

	static final int HIDEN_THUMBNAIL_WINDOWS = 5002;

	/**
	 * Created lazily by startVideoRecorde and kept for the activity's life; stopVideoRecorde needs
	 * it to be non-null before it stops anything.
	 */
	private MyOutputDataCB mOutputDataCB = null;// 录像回调类

	private CustomTouchListener mRealPlayTouchListener = null;

	/**
	 * Set true only after an error is shown and false when progress is shown, so a tap on the
	 * overlay reaches onErrorLogoClicked only in the error state.
	 */
	boolean canClickErrorLogo = false;

	/**
	 * Number of replayWhenErrorOccurred calls since the last clearRetryCnt.
	 */
	private int mRetryCnt = 0;
	private final int MAX_RETRY_CNT = 10;

	protected final String KEY_CAMERA_VERIFY_CODE = "camera_verify_code_";
	protected final String NAME_SHARE_FILE = "camera_shared_file";

	/**
	 * Views are bound before initDataWithResult runs, because that method sets the voice box and
	 * the surface callback. If the camera is missing or offline it returns early, mHandler stays
	 * null and the activity goes back.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getLayoutResource comes from the subclass, and every findViewById below expects that
		// layout to hold these ids.
		setContentView(getLayoutResource());

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 设置标题栏
		setTitle(R.string.ipcrealtime_video_title,
				R.drawable.ic_back,
				R.drawable.ipc_shared_normal,
				R.drawable.ipc_more_normal);

		// 初始化播放控件，并设置监听
		mVedioView = (SurfaceView) findViewById(R.id.ipcvedio_player);
		mMediaBarVoice = (CheckBox) findViewById(R.id.ipcplayer_voice);
		mMediaBarRec = (CheckBox) findViewById(R.id.ipcplayer_videotape);
		mMediaBarFullRec = (CheckBox) findViewById(R.id.ipcplayer_right_videotape);
		mMediaBarIntercom = (SoundButton) findViewById(R.id.ipcplayer_talkback);
		mMediaBarFullIntercom = (SoundButton) findViewById(R.id.ipcplayer_right_talkback);
		mMediaBarPrint = (CheckBox) findViewById(R.id.ipcplayer_printscreen);
		mMediaBarFullPrint = (CheckBox) findViewById(R.id.ipcplayer_right_printscreen);
		mMediaBarPlayback = (CheckBox) findViewById(R.id.ipcplayer_playback);
		mMediaBarFullScreen = (ImageButton) findViewById(R.id.ipccrealtimevideo_fullscreen);
		mThumbnailWindow = findViewById(R.id.ipccrealtimevideo_showwindow);
		mThumbnail = (ImageView) findViewById(R.id.window_show_image);
		mThumbnailDesc = (TextView) findViewById(R.id.window_show_desc);
		mRecTimeView = (Chronometer) findViewById(R.id.ipcreal_rectimeshowview);
		mProgressBar = (RelativeLayout) findViewById(R.id.ipc_crealtimevideo_progress);
		mVedioView.setOnClickListener(listener);
		mMediaBarVoice.setOnClickListener(listener);
		mMediaBarRec.setOnClickListener(listener);
		mMediaBarFullRec.setOnClickListener(listener);
		mMediaBarIntercom.setOnClickListener(listener);
		mMediaBarFullIntercom.setOnClickListener(listener);
		mMediaBarPrint.setOnClickListener(listener);
		mMediaBarFullPrint.setOnClickListener(listener);
		mMediaBarPlayback.setOnClickListener(listener);
		mMediaBarFullScreen.setOnClickListener(listener);
		mThumbnailWindow.setOnClickListener(listener);
		mProgressBar.setOnClickListener(listener);
		mThumbnailWindow.setVisibility(View.INVISIBLE);
		((View) mMediaBarFullIntercom.getParent()).setVisibility(View.INVISIBLE);
		mMediaBarFullIntercom.setVisibility(View.INVISIBLE);
		mRecTimeView.setVisibility(View.INVISIBLE);
		// 监听系统UI可见性变化
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
		// Created before initDataWithResult, so it exists even when that method exits early and
		// onDestroy can shut it down.
		mExecutors = Executors.newCachedThreadPool();
		initDataWithResult();
		registerBroadcast();
	}

	@Override
	protected void initData() {

	}

	/**
	 * Returns false and goes back when the intent has no "camera_object" extra or the camera's
	 * online value is not 1. Otherwise it sets the camera number to 1, sets the voice box from the
	 * stored choice for that camera, shows the share button only for a binder, and registers this
	 * class as the surface callback.
	 */
	protected boolean initDataWithResult() {
		boolean success = false;
		// 获取设备对象
		mCamera = (ComDevice) this.getIntent().getSerializableExtra(
				"camera_object");
		if (null == mCamera) {
			MyToast.makeText(this.getString(R.string.ipcrealtime_toast_camera_null), true, true).show();
			onBackPressed();
			return success;
		}
		if (mCamera.getOnline() != 1) {
			MyToast.makeText(this.getString(R.string.ipcrealtime_toast_camera_offline), true, true).show();
			onBackPressed();
			return success;
		}

		success = true;

		mCamera.setCameraNo(1);
		// 准备视频所需参数
		mMediaBarVoice.setChecked(IPPCameraStorageUtil.getMicroPhone(this, mCamera.getCameraId()));
		shareButton.setVisibility(mCamera.isBinder()?View.VISIBLE:View.INVISIBLE);
		
		// After this call the surface callbacks keep mRealPlaySh current, whether or not the
		// player exists yet.
		mVedioView.getHolder().addCallback(this);// 添加播放器holder

		// The handler is created here on the UI thread, so it is bound to the main looper and
		// handleMessage runs there whichever thread posts to it.
		mHandler = new Handler(this);
		return success;
	}

	/**
	 * Keeps the holder so that a player created later can be given it, and passes it to a player
	 * that already exists.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (mEZPlayer != null) {
			mEZPlayer.setSurfaceHold(holder);
		}
		mRealPlaySh = holder;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		holder.setFixedSize(width, height);
	}

	/**
	 * Takes the surface away from the player and clears the held holder, so no drawing targets a
	 * destroyed surface.
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (mEZPlayer != null) {
			mEZPlayer.setSurfaceHold(null);
		}
		mRealPlaySh = null;
	}

	/**
	 * Acts only in landscape: the full-screen intercom bar and the title bar follow the system UI,
	 * shown when it becomes visible and hidden otherwise.
	 */
	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		if (mResume) {
			if (View.SYSTEM_UI_FLAG_VISIBLE == visibility) {
				if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					((View) mMediaBarFullIntercom.getParent()).setVisibility(View.VISIBLE);
					mMediaBarFullIntercom.setVisibility(View.VISIBLE);
					mTitleRootView.setVisibility(View.VISIBLE);
				}
			} else {
				if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					((View) mMediaBarFullIntercom.getParent()).setVisibility(View.INVISIBLE);
					mMediaBarFullIntercom.setVisibility(View.INVISIBLE);
					mTitleRootView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * A resId of -1 makes the delayed step in handleMessage use the default camera image.
	 */
	final void showErrorMsgWithMsg(int retVal, String retMess) {
		this.showErrorMsgWithMsgAndImgRes(retVal, retMess, -1);
	}

	/**
	 * 播放失败后重试
	 * 
	 * @return 是否继续重试
	 */
	protected boolean replayWhenErrorOccurred() {
		// Post-increment compares the old count: calls one to ten return true and log tries 1 to
		// 10, and the eleventh and later calls return false until clearRetryCnt resets the count.
		if (mRetryCnt++ < MAX_RETRY_CNT) {
			LogUtils.i(TAG, "播放失败，第" + mRetryCnt + "重试中...");
			return true;
		}
		return false;

	}

	/**
	 * 结束继续重试播放，清空重试次
	 */
	protected final void clearRetryCnt() {
		mRetryCnt = 0;
	}

	/*
	 * 带图片的播放错误信息
	 */
	final void showErrorMsgWithMsgAndImgRes(int retVal, String retMess,
			int resId) {
		// The message is posted rather than handled directly, so this can be called from player
		// callback threads.
		Message message = Message.obtain();

		// arg1 tags the message as carrying a reason string in obj, and arg2 carries the image
		// resource for the error overlay.
		message.arg1 = PLAY_FAIL_WITH_REASON;
		message.arg2 = resId;
		message.obj = retMess;

		// what holds retVal, so the PLAY_FAIL_WITH_REASON branch of handleMessage is reached only
		// when retVal is 5003; any other value goes to the default branch.
		message.what = retVal;

		this.mHandler.sendMessage(message);
	}

	/**
	 * Returns true once the activity is finishing, so no view is touched after that point.
	 * Otherwise it updates the overlay and returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (isFinishing()) {
			return true;
		}
		LogUtils.i(TAG, "handleMessage what:" + msg.what);

		switch (msg.what) {
		case HIDEN_THUMBNAIL_WINDOWS: {
			if (mThumbnailWindow.getVisibility() == View.VISIBLE) {
				Bundle d = msg.getData();
				long oldPosition = d.getLong("position");

				// A newer showWindow call changes the counter, so an older pending hide is
				// dropped. Example: shows at 0s and 2s post positions 1 and 2; the message at 3s
				// carries 1 and is ignored, and the one at 5s hides the window.
				if (mThumbnailWindowPostion == oldPosition) {
					mThumbnailWindow.setVisibility(View.INVISIBLE);
				}
			}

			break;
		}
		case PLAY_FAIL_WITH_REASON: {
			// Messages built by showErrorMsgWithMsgAndImgRes have arg1 set to 5003 and show their
			// obj text; any other arg1 shows the generic failure string followed by that code.
			if (msg.arg1 == PLAY_FAIL_WITH_REASON) {
				// 播放失败回调
				this.showMsgDirectly(msg.obj.toString());
			} else {
				this.showMsgDirectly(this.getString(R.string.ipcrealtime_toast_play_fail) + " code:" + msg.arg1);
			}
			// The image is set after an 80 ms delay; arg2 of -1 falls back to the default camera
			// image.
			final int res = msg.arg2;
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (res != -1) {
						((ImageView) mProgressBar.getChildAt(1)).setImageResource(res);
					} else {
						((ImageView) mProgressBar.getChildAt(1)).setImageResource(R.drawable.main_camera_bg);
					}
				}
			}, 80);
			break;
		}
		// Loading state: shows the overlay and child 0, hides the error image, sets the text, and
		// turns off taps on the error logo.
		case SHOW_PROGRESS_WITH_MSG: {
			if (!mProgressBar.isShown()) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
			if (!mProgressBar.getChildAt(0).isShown()) {
				mProgressBar.getChildAt(0).setVisibility(View.VISIBLE);
			}
			if (mProgressBar.getChildAt(1).isShown()) {
				mProgressBar.getChildAt(1).setVisibility(View.INVISIBLE);
			}
			((TextView) mProgressBar.getChildAt(2)).setText(msg.obj.toString());
			canClickErrorLogo = false;
			break;
		}
		// Error state: hides child 0, shows the image and resets it to the default only if it was
		// hidden, and enables onErrorLogoClicked.
		case SHOW_ERR_MSG_WITH_MSG: {
			if (!mProgressBar.isShown()) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
			if (mProgressBar.getChildAt(0).getVisibility() == View.VISIBLE) {
				mProgressBar.getChildAt(0).setVisibility(View.INVISIBLE);
			}
			if (mProgressBar.getChildAt(1).getVisibility() != View.VISIBLE) {
				mProgressBar.getChildAt(1).setVisibility(View.VISIBLE);
				((ImageView) mProgressBar.getChildAt(1)).setImageResource(R.drawable.main_camera_bg);
			}
			((TextView) mProgressBar.getChildAt(2)).setText(msg.obj.toString());
			this.showMsgDirectly(msg.obj.toString());
			canClickErrorLogo = true;
			break;
		}
		// GONE removes the overlay from layout, while the other branches use INVISIBLE for its
		// children only.
		case HIDE_PROGRESS_BAR: {
			if (mProgressBar.isShown()) {
				mProgressBar.setVisibility(View.GONE);
			}
			break;
		}
		default:
			break;
		}
		return false;
	}

	/**
	 * Off the main thread it falls back to a SHOW_ERR_MSG_WITH_MSG message, because views may only
	 * be changed on the UI thread. On the main thread it shows the error layout directly but
	 * leaves canClickErrorLogo as it is.
	 */
	private void showMsgDirectly(String msg) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			this.showErrorMsg(msg);
		} else {
			if (!mProgressBar.isShown()) {
				mProgressBar.setVisibility(View.VISIBLE);
			}
			if (mProgressBar.getChildAt(0).getVisibility() == View.VISIBLE) {
				mProgressBar.getChildAt(0).setVisibility(View.INVISIBLE);
			}
			if (mProgressBar.getChildAt(1).getVisibility() != View.VISIBLE) {
				mProgressBar.getChildAt(1).setVisibility(View.VISIBLE);
			}
			((TextView) mProgressBar.getChildAt(2)).setText(msg);
		}
	}

	/**
	 * Returns null and shows a toast when the SD card cannot be used or when its remaining size is
	 * below 10 * 1024 * 1024 (10485760). Otherwise it returns the album path plus the device
	 * serial and creates that folder if needed.
	 */
	protected final String getLocalPath() {
		String path = null;

		if (!SDCardUtil.isSDCardUseable()) {
			MyToast.makeText(this.getString(R.string.ipcrealtime_toast_sd_disable), true, true).show();
		} else if (SDCardUtil.getSDCardRemainSize() < 10 * 1024 * 1024) {
			MyToast.makeText(this.getString(R.string.ipcrealtime_toast_sd_full), true, true).show();
		} else {
			path = FileUtils.getAlbumUserPath(this) + "/" + mCamera.getDeviceSerial();
			LogUtils.i(TAG, "path:" + path);
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return path;
	}

	/**
	 * Holds one open output stream for a recording file whose name is built from "ipp" and ".mp4"
	 * inside the camera's folder. absPath is read by startVideoRecorde right after preparRecord.
	 */
	class MyOutputDataCB implements EZOpenSDKListener.EZStandardFlowCallback {
		private FileOutputStream mOs = null;
		public String absPath = null;

		/**
		 * When a stream is already open, it is flushed and closed first, and the recursive call
		 * then finds mOs null and opens a new file, so the recursion goes at most one level deep.
		 */
		public void preparRecord() {
			if (null == mOs) {
				absPath = getLocalPath() + "/" + FileUtils.ceateFileName("ipp", ".mp4");
				LogUtils.i(TAG, "abspath:" + absPath);
				File file = new File(absPath);
				try {
					mOs = new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					LogUtils.e(TAG, "MyOutputDataCB - preparRecord err:" + e.getMessage());
					MyToast.makeText(getString(R.string.ipcrealtime_toast_record_fail), true, true).show();
				}
			} else {
				flushRecord();
				this.preparRecord();
			}
		}

		/**
		 * The finally block sets mOs to null even if flush or close throws, so the next
		 * preparRecord always opens a new file.
		 */
		public void flushRecord() {
			if (null != mOs) {
				try {
					mOs.flush();
					mOs.close();
				} catch (IOException e) {
					LogUtils.e(TAG, "MyOutputDataCB - flushRecord e:" + e.getMessage());
				} finally {
					mOs = null;
				}
			}
		}

		/**
		 * Writes each chunk to the open stream; write errors are printed and the chunk is dropped.
		 */
		@Override
		public void onStandardFlowCallback(int type, byte[] buffer, int size) {
			try {
				mOs.write(buffer, 0, size);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Clicks from the media bar, title bar, thumbnail window and overlay all come here and are
	 * routed by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ipccrealtimevideo_fullscreen:
			// Only portrait switches to landscape here; the return to portrait goes through
			// backClick.
			if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
			break;
		case R.id.ipccrealtimevideo_showwindow: {
			turnAblum(mThumbnailType);
			break;
		}
		case R.id.ipc_crealtimevideo_progress: {
			if (!canClickErrorLogo) {
				return;
			}
			this.onErrorLogoClicked();
			break;
		}
		case R.id.ipcplayer_voice: {
			IPPCameraStorageUtil.saveMicroPhone(this, mMediaBarVoice.isChecked(), mCamera.getCameraId());// 声音开关状态保存
			setSoundImmediately();
			break;
		}
		case R.id.ipcplayer_videotape:
		case R.id.ipcplayer_right_videotape: {
			// A visible timer means a recording is running, so the button stops it; otherwise it
			// starts one only after isPermit passes.
			if (mRecTimeView.getVisibility() == View.VISIBLE) {
				stopVideoRecorde();
			} else {
				if (isPermit()) {
					// Below 200 the dialog refuses to record; from 200 up to 1023 recording starts
					// only after the user confirms; at 1024 or more it starts at once. The two
					// record boxes are unchecked first, and startVideoRecorde checks them again.
					long sDcardFreeSize = FileUtils.getSDcardFreeSize();
					if (sDcardFreeSize < 200) {
						mMediaBarRec.setChecked(false);
						mMediaBarFullRec.setChecked(false);
						IppDialogFactory.getInstance().showSimpleDialog(this, getString(R.string.ipcrealtime_toast_storage_less));
					} else if (sDcardFreeSize < 1024) {
						mMediaBarRec.setChecked(false);
						mMediaBarFullRec.setChecked(false);
						showDialog(R.string.ipcdialog_free_low, R.string.ipcdialog_ok, new OnSingleClickListener() {
							
							@Override
							public void onSingleClick(View view) {
								startVideoRecorde();
							}
						});
					} else {
						startVideoRecorde();
					}
				} else {
					mMediaBarRec.setChecked(false);
					mMediaBarFullRec.setChecked(false);
				}
			}
			break;
		}
		// The portrait and landscape screenshot buttons both capture, then report a screenshot
		// action for this user and camera.
		case R.id.ipcplayer_right_printscreen:
		case R.id.ipcplayer_printscreen: {
			capture();
			SightController.getInstance().reportControlForSight(AccountUtils.getInstance().getUserID(this), mCamera.getCameraId(), "SMH01_YSCAMERA", SightExe.Screenshot.getExe());
			break;
		}
		case R.id.ipcplayer_playback: {
			// While recording, the dialog's cancel choice only unchecks the playback box, and its
			// exit choice calls onRecordPlayClick.
			if (mMediaBarRec.isChecked()) {
				showDialog(this.getResources().getString(R.string.ipcdialog_recing),
						this.getResources().getString(R.string.ipcdialog_cancle),
						this.getResources().getString(R.string.ipcdialog_exit),
						new OnSingleClickListener() {

							@Override
							public void onSingleClick(View view) {
								mMediaBarPlayback.setChecked(false);
							}
						}, new OnSingleClickListener() {

							@Override
							public void onSingleClick(View view) {
								onRecordPlayClick();
							}
						});
			} else {
				onRecordPlayClick();
			}
			break;
		}
		case R.id.ipctitle_back:
			this.backClick();
			break;
		case R.id.ipctitle_edit:
			if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				onTitleEditClick();
			} else {
				// 显示更多界面比如设置等...
				showPopMenu(v);
			}
			break;
		case R.id.ipctitle_share: {
			// In landscape the share slot acts as the sound toggle: performClick flips the voice
			// box and fires its listener, and the icon then follows the new state. In portrait
			// only a binder can share, and a running recording must be confirmed first.
			if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				mMediaBarVoice.performClick();
				((ImageView) (shareButton.getChildAt(1)))
						.setImageResource(mMediaBarVoice.isChecked() ? R.drawable.ipc_fullnovoice_back
								: R.drawable.ipc_fullvoice_back);
				setSoundImmediately();
			} else {
				if (mCamera.isBinder()) {
					if (mMediaBarRec.isChecked()) {
						showDialog(R.string.ipcdialog_recing, R.string.ipcdialog_exit, new OnSingleClickListener() {
							
							@Override
							public void onSingleClick(View view) {
								sharedDevice();
							}
						});
					} else {
						sharedDevice();
					}
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Back is always consumed so that backClick can leave landscape or ask about an active
	 * recording before leaving.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Does nothing until the stream plays and a player exists. A checked voice box closes the
	 * sound and an unchecked one opens it.
	 */
	protected final void setSoundImmediately() {
		if (mIsPlaying && mEZPlayer != null) {
			if (mMediaBarVoice.isChecked()) {
				mEZPlayer.closeSound();
			} else {
				mEZPlayer.openSound();
			}
		}
	}

	/**
	 * Non-binders get a permission toast. The startActivity override also adds the "camera_object"
	 * extra to this intent.
	 */
	protected final void sharedDevice() {
		if (mCamera != null && mCamera.isBinder()) {
			// 跳转到分享页面并携带参数
			Intent intent = new Intent(EZPlayActivity.this, DeviceSharePersonActivity.class);
			intent.putExtra("comDev", mCamera);
			startActivity(intent);
		} else {
			this.Toast(getString(R.string.ipcrealtime_toast_share_permission));
		}
	}

	/**
	 * Landscape only returns to portrait. In portrait, an active recording is stopped only after
	 * the user confirms, and then the activity goes back.
	 */
	protected final void backClick() {
		if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			if (mMediaBarRec.isChecked()) {
				showDialog(R.string.ipcdialog_recing, R.string.ipcdialog_exit, new OnSingleClickListener() {
					
					@Override
					public void onSingleClick(View view) {
						stopVideoRecorde();
						EZPlayActivity.this.onBackPressed();
					}
				});
			} else {
				this.onBackPressed();
			}
		}
	}

	/**
	 * Branches on the requested orientation, which onClick and backClick set, not on newConfig.
	 */
	@SuppressLint({"NewApi", "ResourceAsColor"})
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Portrait keeps a fixed player height from ipc_player_height with side margins, places
		// the player below the first sibling and its container below the title bar, and restores
		// the share icon, the edit icon and the white title bar.
		if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			mTitleRootView.setVisibility(View.VISIBLE);
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ipc_player_height));
			layoutParams.addRule(RelativeLayout.BELOW, ((ViewGroup) mVedioView.getParent()).getChildAt(0).getId());
			layoutParams.leftMargin = layoutParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.ipc20px);
			mVedioView.setLayoutParams(layoutParams);
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ipc_player_height));
			int margin = getResources().getDimensionPixelSize(R.dimen.ipc20px);
			 layoutParams.rightMargin = margin;
			 layoutParams.leftMargin =margin;
			 layoutParams.topMargin=margin;
			layoutParams.addRule(RelativeLayout.BELOW, mTitleRootView.getId());
			this.findViewById(R.id.ipcvedio_player_rec).setLayoutParams(layoutParams);// 重置布局
			shareButton.setVisibility(mCamera.isBinder()?View.VISIBLE:View.INVISIBLE);
			((ImageView) (shareButton.getChildAt(1))).setImageResource(R.drawable.ipc_shared_normal);
			editButtion.getChildAt(0).setVisibility(View.GONE);
			editButtion.getChildAt(1).setVisibility(View.VISIBLE);
			mMediaBarFullScreen.setVisibility(View.VISIBLE);
			((View) mMediaBarFullIntercom.getParent()).setVisibility(View.INVISIBLE);
			mMediaBarFullIntercom.setVisibility(View.INVISIBLE);
			mTitleRootView.setBackgroundColor(Color.WHITE);
		} else {
			// Landscape goes full screen with both views filling the parent, turns the share slot
			// into a voice button, shows the full-screen intercom bar and makes the title bar
			// transparent.
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mVedioView.setLayoutParams(layoutParams);
			layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			this.findViewById(R.id.ipcvedio_player_rec).setLayoutParams(layoutParams);// 重置布局
			// 显示标题栏等元素
			((ImageView) shareButton.getChildAt(1))
					.setImageResource(mMediaBarVoice.isChecked() ? R.drawable.ipc_fullnovoice_back
							: R.drawable.ipc_fullvoice_back);
			shareButton.setVisibility(View.VISIBLE);// 共享按钮
			editButtion.getChildAt(0).setVisibility(View.VISIBLE);
			editButtion.getChildAt(0).setBackgroundResource(R.drawable.ipc_roundedrectangle);
			editButtion.getChildAt(1).setVisibility(View.INVISIBLE);
			((View) mMediaBarFullIntercom.getParent()).setVisibility(View.VISIBLE);
			mMediaBarFullIntercom.setVisibility(View.VISIBLE);
			mTitleRootView.setBackgroundColor(Color.TRANSPARENT);
			mMediaBarFullScreen.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Labels for the pop-up menu; showPopMenu pairs them with getPopMenuIcons by index.
	 */
	abstract String[] getPopMenuItems();

	abstract int[] getPopMenuIcons();

	/**
	 * 菜单项被点击
	 * 
	 * @param position
	 */
	abstract void onPopMenuItemChecked(int position);

	/**
	 * A chosen row's position goes to onPopMenuItemChecked.
	 */
	protected void showPopMenu(View titleEdit) {
		IPCPopMenu popMenu = new IPCPopMenu(this, getPopMenuItems(), getPopMenuIcons());
		popMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				EZPlayActivity.this.onPopMenuItemChecked(position);
			}
		});
		popMenu.setGravity(Gravity.CENTER_VERTICAL);
		popMenu.showAsDropDown(titleEdit, true);
	}

	/**
	 * 录像回放被点击
	 */
	abstract void onRecordPlayClick();

	/**
	 * Any launch made through this method while the record box is checked stops the recording
	 * first, and every non-null intent gets the current camera as "camera_object".
	 */
	@Override
	public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
		if (mMediaBarRec.isChecked()) {
			stopVideoRecorde();
		}
		if (null != intent && null != mCamera) {
			intent.putExtra("camera_object", mCamera);
		}
		super.startActivityForResult(intent, requestCode, options);
	}

	@Override
	public void startActivity(Intent intent) {
		if (mMediaBarRec.isChecked()) {
			stopVideoRecorde();
		}
		if (null != intent && null != mCamera) {
			intent.putExtra("camera_object", mCamera);
		}
		super.startActivity(intent);
	}

	/**
	 * 横屏时title编辑按钮被点击
	 */
	void onTitleEditClick() {
	}

	/**
	 * 错误图标被点击，无法继续播放了
	 */
	void onErrorLogoClicked() {

	}

	/**
	 * Opens the alarm list with the camera under "DeviceItem"; the startActivity override also
	 * adds it under "camera_object".
	 */
	protected void turnMoveCheck() {
		startActivity(new Intent(this, CameraAlarmListActivity.class).putExtra("DeviceItem", mCamera));
	}

	/*
	 * 查看相册照片
	 */
	protected void turnAblum() {
		this.turnAblum(true);
	}

	/*
	 * 查看相册照片
	 */
	private void turnAblum(boolean first) {
		startActivity(new Intent(this, IPCAlbumActivity.class).putExtra("image", first));
	}

	protected void turnCameraSetting() {
		startActivity(new Intent(this, EZSettingActivity.class));
	}

	/**
	 * Loads the thumbnail, stores whether it is an image for the tap handler, and posts a hide
	 * message for 3 seconds later, tagged with the new counter value.
	 */
	protected void showWindow(String path, int description, boolean image) {// 显示图片或视频缩略图窗口
		FileUtils.showImageViewDefault(path, mThumbnail);
		mThumbnailType = image;
		mThumbnailDesc.setText(description);
		Bundle data = new Bundle();
		data.putLong("position", ++mThumbnailWindowPostion);
		Message msg = mHandler.obtainMessage(HIDEN_THUMBNAIL_WINDOWS);
		msg.setData(data);
		mHandler.sendMessageDelayed(msg, 3 * 1000);
		mThumbnailWindow.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a dialog with a cancel button that has no listener and an OK button that runs ok, and
	 * passes it to the five-argument overload.
	 */
	protected void showDialog(int content, int oktext, OnSingleClickListener ok) {
		 showDialog(this.getResources().getString(content), this.getResources().getString(R.string.ipcdialog_cancle),  this.getResources().getString(oktext), null, ok);
	}

	/**
	 * Runs only when getLocalPath returns a folder and isPermit passes. The frame is grabbed,
	 * saved as JPEG at quality 100 and recycled on a pool thread, and the thumbnail is then shown
	 * through the handler on the UI thread.
	 */
	private void capture() {// 点击截图
		final String path = getLocalPath();
		if (null != path && isPermit()) {
			mExecutors.submit(new Runnable() {
				@Override
				public void run() {
					Bitmap bmp = mEZPlayer.capturePicture();// 获取当前图片的bitmap
					if (null != bmp) {
						String absPath = null;
						FileOutputStream os = null;
						try {
							absPath = path + "/" + FileUtils.ceateFileName("ipp", ".jpg");// 获取到截图path
							LogUtils.i(TAG, "abspath:" + absPath);
							File file = new File(absPath);
							os = new FileOutputStream(file);
							bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);// 压缩流文件并且将图片保存到path
							os.flush();
						} catch (IOException e) {
							LogUtils.v(TAG, e.getMessage());
							MyToast.makeText(getString(R.string.ipcrealtime_toast_save_fail), true, true).show();
							return;
						} finally {// 图片生成完成
							if (null != os) {
								try {
									os.close();
								} catch (IOException e) {
									LogUtils.e(TAG, e.getMessage());
									MyToast.makeText(getString(R.string.ipcrealtime_toast_save_fail), true, true).show();
									// Recycles here because the return skips the recycle call at
									// the end of the finally block, so the bitmap is recycled once
									// on every path.
									bmp.recycle();
									return;
								}
							}
							bmp.recycle();
						}

						// Reached only when writing and closing succeeded; absPath is copied to a
						// final local so the posted Runnable can use it.
						final String finalName = absPath;// 供内部类使用的路径
						mHandler.post(new Runnable() {

							@Override
							public void run() {
								showWindow(finalName, R.string.ipc_screen_toast_desc, true);
							}
						});
					}
				}
			});
		}
	}

	/**
	 * preparRecord must run first because it sets absPath, which is then given to the player. The
	 * timer and both record boxes are set before the player is asked to record.
	 */
	private boolean startVideoRecorde() {// 开始进行视频录制
		if (mOutputDataCB == null) {
			mOutputDataCB = new MyOutputDataCB();
		}
		mOutputDataCB.preparRecord();// 准备录制设置
		mRecTimeView.setVisibility(View.VISIBLE);
		mRecTimeView.start();
		mMediaBarRec.setChecked(true);
		mMediaBarFullRec.setChecked(true);
		String s = mOutputDataCB.absPath;
		return mEZPlayer.startLocalRecordWithFile(s);
	}

	/**
	 * Needs both a visible timer and an existing callback object; otherwise it only shows a
	 * not-started toast. The player's recording is stopped before the file stream is flushed and
	 * closed.
	 */
	protected final void stopVideoRecorde() {// 停止视频录制
		if (mRecTimeView.getVisibility() != View.INVISIBLE && mOutputDataCB != null) {
			mRecTimeView.stop();
			mRecTimeView.setVisibility(View.INVISIBLE);
			mMediaBarRec.setChecked(false);
			mMediaBarFullRec.setChecked(false);
			mEZPlayer.stopLocalRecord();
			mOutputDataCB.flushRecord();// 保存录制文件
			MyToast.makeText(getString(R.string.ipc_rec_toast_desc), true, true).show();
		} else {
			MyToast.makeText(getString(R.string.ipcrealtime_toast_record_unstart), true, true).show();
		}
	}

	/**
	 * With no player, a network state below -1 gives the check-network toast and anything else
	 * gives the offline toast. With a player that is not yet playing, it gives the loading toast.
	 */
	protected boolean isPermit() {// 判断当前设备是否可以进行操作
		if (null == mEZPlayer) {
			if (IPCNetUtils.getNetworkState(this) < -1) {
				this.Toast(getString(R.string.ipcrealtime_toast_check_net));
			} else {
				this.Toast(getString(R.string.ipcrealtime_toast_camera_offline));
			}
			return false;
		}
		if (!mIsPlaying) {
			this.Toast(getString(R.string.ipcrealtime_toast_camera_loading));
			return false;
		}
		return true;
	}

	/**
	 * These helpers only post messages, so they may be called from any thread once mHandler
	 * exists.
	 */
	protected void showProgress(String message) {
		Message msg = Message.obtain();
		msg.obj = message;
		msg.what = SHOW_PROGRESS_WITH_MSG;
		this.mHandler.sendMessage(msg);
	}

	protected void showErrorMsg(String message) {
		Message msg = Message.obtain();
		msg.obj = message;
		msg.what = SHOW_ERR_MSG_WITH_MSG;
		this.mHandler.sendMessage(msg);
	}

	protected void hideProgreesBar() {
		Message msg = Message.obtain();
		msg.what = HIDE_PROGRESS_BAR;
		this.mHandler.sendMessage(msg);
	}

	/**
	 * Shows the toast directly on the main thread and through runOnUiThread from any other thread.
	 */
	@Override
	public void showToast(final String str) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			MyToast.makeText(str, true, true).show();
		} else {
			this.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					MyToast.makeText(str, true, true).show();
				}

			});
		}
	}
	
	/**
	 * Hook called at the end of onCreate, paired with unregisterBroadcast in onDestroy; both are
	 * empty here.
	 */
	protected void registerBroadcast() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdown stops the pool from taking new work but lets a capture that is already running
		// finish.
		mExecutors.shutdown();
		unregisterBroadcast();
	}
	
	protected void unregisterBroadcast() {
		
	}

	/**
	 * Layout id used by onCreate; it must hold every view id that onCreate looks up.
	 */
	abstract int getLayoutResource();

}
