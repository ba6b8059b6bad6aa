/*
 * Live-view screen for the one device passed in the launching intent. It creates an EZPlayer for
 * the device's serial with the camera number forced to 1, starts playback on a worker pool when
 * the screen resumes and stops it on pause. The player posts its events to mHandler, and
 * handleMessage turns them into loading and error overlay updates, automatic retries, a
 * verification-code prompt and push-to-talk state. Code off the main thread changes the overlay
 * only through handler messages (showProgress, showErrorMsg, hideProgreesBar). Snapshots are taken
 * from the player and written as JPEG files into a folder on external storage, or on the data
 * directory when no card is mounted.
 */
package com.syvovio.ipp.activity.eyecat;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.utils.IPCNetUtils;
import com.syvovio.ipp.activity.camera.utils.IPPCameraStorageUtil;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.sight.SightController;
import com.syvovio.ipp.activity.sight.bean.SightExe;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppCustomDialog;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.SharedCache;
import com.syvovio.ipp.view.MyToast;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements Handler.Callback so that mHandler, built in initData with this activity as callback,
 * delivers both the player's event codes and the activity's own overlay codes to handleMessage.
 */
public class CatEyePlayActivity extends BaseAppCompatActivity implements Handler.Callback {

    private final String TAG = "VideoCallActivity";

    /**
     * 相机对象
     */
    private ComDevice mComDevice;
    /**
     * Shared pool for the play task and snapshot writing; onCreate replaces it and onDestroy stops
     * it with shutdownNow.
     */
    protected ExecutorService mExecutors = Executors.newCachedThreadPool();
    /**
     * Overlay message codes handled in handleMessage next to the player's numeric codes, so new
     * codes must not reuse values such as 102, 103 or 133.
     */
    private final static int SHOW_PROGRESS_WITH_MSG = 5004;
    private final static int SHOW_ERR_MSG_WITH_MSG = 5005;
    private final static int HIDE_PROGRESS_BAR = 388;
    /**
     * True only while the overlay shows an error, so a tap on it retries; SHOW_ERR_MSG_WITH_MSG
     * sets it and SHOW_PROGRESS_WITH_MSG clears it.
     */
    boolean canClickErrorLogo = false;

    /**
     * Stays null until initData, so anything that sends messages must run after that.
     */
    protected Handler mHandler = null;
    /**
     * Set true only when the player reports success (102); cleared by stopRealPlay and by message
     * 133, and startRealPlay refuses to start while it is true.
     */
    boolean mIsPlaying = false;
    /**
     * isTalking marks a finger held on the talk button; isTalkingMode spans from the device
     * confirming talk (113) until the stop is confirmed (115); the opening and closing flags block
     * repeated requests while one is still pending.
     */
    private boolean isTalking = false;
    private boolean isTalkingMode = false;
    private boolean isTalkOpening = false;
    private boolean isTalkClosing = false;

    /**
     * 媒体库对象
     */
    protected EZOpenSDK mEZOpenSDK = EZOpenSDK.getInstance();
    EZPlayer mEZPlayer = null;

    /**
     * In a message with this code, an arg1 equal to this same value means obj already holds the
     * text to show.
     */
    static final int PLAY_FAIL_WITH_REASON = 5003;
    /**
     * Counts automatic replays after failure; reset on play success and on a manual retry tap.
     */
    private int mRetryCnt = 0;                     // 失败重试次数
    private final int MAX_RETRY_CNT = 10;         // 最大重试次数
    /**
     * True while the verification-code dialog is open, so repeated failures don't stack dialogs.
     */
    private boolean mIsShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A fresh pool for each creation; tasks still queued when onDestroy calls shutdownNow
        // never run.
        mExecutors = Executors.newCachedThreadPool();
    }

    /**
     * 视频播放窗口
     */
    private SurfaceView surfaceView;
    /**
     * 截图按钮
     */
    private ImageView btnCapture;
    /**
     * 静音按钮
     */
    private ImageView btnMute;
    /**
     * 声音切换按钮
     */
    private TextView btnSoundSwitch;
    /**
     * 对讲按钮
     */
    private LinearLayout talk_ll;
    /**
     * 取消按钮
     */
    private ImageView btnHangupCall;
    /**
     * 计时器
     */
    private Chronometer chronometer;

    /**
     * 返回按钮
     */
    private ImageView backIv;

    /**
     * 连接等待框
     */
    private RelativeLayout mProgressBarRl;


    @Override
    protected int getLayoutResource() {
        return R.layout.doorbell_video_activity;
    }

    @Override
    protected void initView() {

        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        btnCapture = (ImageView) findViewById(R.id.btn_capture);
        btnMute = (ImageView) findViewById(R.id.btn_mute);
        btnHangupCall = (ImageView) findViewById(R.id.btn_hangupCall);
        btnSoundSwitch = (TextView) findViewById(R.id.btn_soundSwitch);
        talk_ll = (LinearLayout) findViewById(R.id.talk_ll);
        chronometer = (Chronometer) findViewById(R.id.time_show);
        chronometer.setVisibility(View.GONE);
        backIv = (ImageView) findViewById(R.id.back);
        // The overlay's children are used by index: child 0 shows while loading, child 1 is the
        // image shown on error, child 2 is the text line.
        mProgressBarRl = (RelativeLayout) findViewById(R.id.ipc_crealtimevideo_progress);
        mProgressBarRl.setVisibility(View.VISIBLE);
        btnHangupCall.setColorFilter(Color.GRAY);  // 设置通话按钮的颜色为灰色
        ((ImageView) talk_ll.getChildAt(0)).setColorFilter(Color.WHITE); // 设置对讲按钮的图片颜色为白色

    }

    @Override
    protected void initListener() {


        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                capture();
            }
        });
        btnMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnMute.setSelected(!btnMute.isSelected());
                // The mute choice is stored per camera id, and initData reads it back on the next
                // visit.
                IPPCameraStorageUtil.saveMicroPhone(CatEyePlayActivity.this, btnMute.isSelected(), mComDevice.getCameraId());
                setSoundImmediately();
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });

        btnHangupCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        mProgressBarRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // During loading the overlay ignores taps, which keeps a second play task from
                // being queued.
                if (canClickErrorLogo == false) {
                    return;
                }
                // Resetting first gives a manual retry the full ten automatic replays again.
                clearRetryCnt();
                startRealPlay();
            }
        });

        talk_ll.setOnTouchListener(mTouchListener);

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The player may exist before the surface; it gets the holder once the surface is
                // ready.
                if (mEZPlayer != null) {
                    mEZPlayer.setSurfaceHold(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                // Pins the buffer to the size the surface reports, which replaces the 16:9 size
                // requested in setVideoSize.
                holder.setFixedSize(width, height);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mEZPlayer != null) {
                    // Detaches the player so it stops drawing to a surface that is going away.
                    mEZPlayer.setSurfaceHold(null);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needs surfaceView and btnMute already looked up by initView, since setVideoSize and the
        // mute state below use them.
        mComDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");

        // Without a device nothing can play, so the screen closes at once.
        if (mComDevice == null) {
            finish();
            return;
        }

        // Camera number is always 1 for this device, whatever the intent carried.
        mComDevice.setCameraNo(1);

        if (mEZPlayer == null) {
            mEZPlayer = mEZOpenSDK.createPlayer(mComDevice.getDeviceSerial(),
                    mComDevice.getCameraNo());
        }
        setVideoSize();
        // Created only here, so every message path depends on initData having run.
        mHandler = new Handler(this);

        btnMute.setSelected(IPPCameraStorageUtil.getMicroPhone(this, mComDevice.getCameraId()));
    }

    private void setVideoSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Height follows a 16:9 ratio from screen width with integer division; a width of 1080
        // gives 1080*9/16 = 607.
        surfaceView.getHolder().setFixedSize(dm.widthPixels, dm.widthPixels * 9 / 16);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "Real onResume");
        // Each resume tries to play; startRealPlay returns early for an offline device or one
        // already playing.
        startRealPlay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e(TAG, "Real onPause");
        // Pausing stops the stream, and the next onResume starts it again.
        stopRealPlay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool stops before the player is released and nulled, so a later surface callback
        // finds it null.
        mExecutors.shutdownNow();
        if (mEZPlayer != null) {
            mEZPlayer.release();
            mEZPlayer = null;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case PLAY_FAIL_WITH_REASON:
                // Either the sender's own text or the generic failure string with the code
                // appended.
                if (message.arg1 == PLAY_FAIL_WITH_REASON) {
                    showMsgDirectly(message.obj.toString());
                } else {
                    showMsgDirectly(getString(R.string.ipcrealtime_toast_play_fail) + " code:" +
                            message.arg1);
                }
                // arg2 carries a drawable id for the overlay image, with -1 choosing the default
                // camera background.
                final int res = message.arg2;
                // The image change waits 80 ms, after the overlay update done by showMsgDirectly.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (res != -1) {
                            ((ImageView) mProgressBarRl.getChildAt(1))
                                    .setImageResource(res);
                        } else {
                            ((ImageView) mProgressBarRl.getChildAt(1))
                                    .setImageResource(R.drawable.main_camera_bg);
                        }
                    }
                }, 80);
                break;
            case 133:
                // 正在播放时收到该消息则重新开始播放
                if (mIsPlaying && mActivityShowing) {
                    // Cleared before the restart because startRealPlay returns at once while
                    // mIsPlaying is true.
                    mIsPlaying = false;
                    startRealPlay();
                }
                mIsPlaying = false;
                break;
            case 102:
                // 播放成功
                clearRetryCnt();
                hideProgreesBar();
                mIsPlaying = true;
                // Now that mIsPlaying is true, setSoundImmediately can apply the saved mute
                // choice.
                setSoundImmediately();
                break;
            case 103:
                // 播放失败
                stopRealPlay();
                int errorCode = message.arg1;
                if (errorCode == 400036 || errorCode == 400035) {
                    // 需要输入验证码
                    if (mIsShowing) {
                        break;
                    }
                    IppDialogFactory.getInstance().showInputNesDialog(CatEyePlayActivity.this, getString(R.string.ipcrealtime_dialog_verify_input),
                            new IppCustomDialog.OnInputListener() {
                                @Override
                                public void onInput(String input) {
                                    // A blank entry only shows a toast and leaves the dialog open
                                    // for another try.
                                    if (TextUtils.isEmpty(input.trim())) {
                                        MyToast.makeText(getString(R.string.ipcrealtime_toast_verify_null), true, true).show();
                                    } else {
                                        mIsShowing = false;
                                        IppDialogFactory.getInstance().dismissDialog();
                                        // The code is saved under a key holding the device serial
                                        // and set on the device, which the play task then passes
                                        // to the player.
                                        SharedCache.putString(CatEyePlayActivity.this,
                                                "camera_shared_file",
                                                "camera_verify_code_" + mComDevice.getDeviceSerial(),
                                                input);
                                        mComDevice.setCode(input);
                                        startRealPlay();
                                    }
                                }
                            });
                    mIsShowing = true;
                } else if (errorCode == 400901) {

                    // This code shows the offline message with no automatic replay.
                    showErrorMsg(getString(R.string.ipcrealtime_toast_cat_offline_retry));

                } else {
                    // Other codes replay quietly until the retry limit, then show the failure with
                    // its code.
                    if (!replayWhenErrorOccurred()) {
                        showErrorMsg(getString(R.string.ipcrealtime_toast_play_fail) + " code:" + errorCode);
                    } else {
                        Log.e(TAG, "失败code:" + errorCode);
                    }
                }

                break;
            // These player codes are received but change nothing.
            case 105:
            case 107:
            case 108:
                break;
            case 106:
                MyToast.makeText(getString(R.string.ipcrealtime_toast_quality_fail), true, true).show();
                break;
            case 111:
            case 112:
                // 验证码错误
                showErrorMsg(getString(R.string.ipcrealtime_toast_verify_wrong));
                stopRealPlay();
                break;
            case 113:
                //开启对讲成功
                isTalkingMode = true;
                isTalkOpening = false;
                IppDialogFactory.getInstance().dismissDialog();
                // Confirms the talk channel to the player after the device reports it open.
                mEZPlayer.setVoiceTalkStatus(true);
                MyToast.makeText("开启对讲成功", true, true).show();
                break;
            case 114:
                isTalkOpening = false;
                IppDialogFactory.getInstance().dismissDialog();
                //开启对讲失败
                Log.e(TAG, "开启对讲失败code：" + message.arg1);
                MyToast.makeText(getString(R.string.ipcrealtime_toast_talk_fail), true, true).show();
                // startTalk closed the sound, so this restores it to match the mute button.
                setSoundImmediately();
                break;
            case 115:
                // 对讲停止成功
                isTalkClosing = false;
                isTalkingMode = false;
                IppDialogFactory.getInstance().dismissDialog();
                setSoundImmediately();
                break;
            case SHOW_ERR_MSG_WITH_MSG:
                // Switches the overlay to error state: hides the progress child, shows the image,
                // sets the text, and allows a tap to retry.
                if (!mProgressBarRl.isShown()) {
                    mProgressBarRl.setVisibility(View.VISIBLE);
                }

                if (mProgressBarRl.getChildAt(0).getVisibility() == View.VISIBLE) {
                    mProgressBarRl.getChildAt(0).setVisibility(View.INVISIBLE);
                }

                if (mProgressBarRl.getChildAt(1).getVisibility() != View.VISIBLE) {
                    mProgressBarRl.getChildAt(1).setVisibility(View.VISIBLE);
                    ((ImageView) mProgressBarRl.getChildAt(1))
                            .setImageResource(R.drawable.main_camera_bg);
                }

                ((TextView) mProgressBarRl.getChildAt(2)).setText(message.obj.toString());
                // This runs on the main thread, so showMsgDirectly writes straight to the views
                // and does not re-send.
                showMsgDirectly(message.obj.toString());
                canClickErrorLogo = true;
                break;
            // Loading state: shows the progress child, hides the error image, and disables
            // tap-to-retry.
            case SHOW_PROGRESS_WITH_MSG:
                if (!mProgressBarRl.isShown()) {
                    mProgressBarRl.setVisibility(View.VISIBLE);
                }
                if (!mProgressBarRl.getChildAt(0).isShown()) {
                    mProgressBarRl.getChildAt(0).setVisibility(View.VISIBLE);
                }
                if (mProgressBarRl.getChildAt(1).isShown()) {
                    mProgressBarRl.getChildAt(1).setVisibility(View.INVISIBLE);
                }

                ((TextView) mProgressBarRl.getChildAt(2)).setText(message.obj.toString());
                canClickErrorLogo = false;
                break;
            case HIDE_PROGRESS_BAR:
                mProgressBarRl.setVisibility(View.GONE);
                break;
        }
        // Returning false lets Handler run its own handleMessage as well after this callback.
        return false;
    }

    private void startRealPlay() {

        // Only a device whose online value is 1 is played; any other value shows the offline
        // toast.
        if (mComDevice == null || mComDevice.getOnline() != 1) {
            MyToast.makeText(getString(R.string.ipcrealtime_toast_cat_offline), true, true).show();
            return;
        }
        if (mIsPlaying) {
            return;
        }
        // Player setup and start run on the pool, and their results come back through mHandler.
        mExecutors.submit(mStartRealPlayTask);
    }

    private void stopRealPlay() {
        // Cleared even without a player, so a later startRealPlay is never blocked.
        mIsPlaying = false;
        if (mEZPlayer == null) {
            return;
        }
        // Both stops are attempted and their results only logged, whether or not a local recording
        // was running.
        boolean isLocalRecord = mEZPlayer.stopLocalRecord();
        boolean isRealPlay = mEZPlayer.stopRealPlay();
        LogUtils.d(TAG, "stop record " + (isLocalRecord ? "success" : "fail") + "  stop real play " + (isRealPlay ? "success" : "fail"));
    }

    View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Push-to-talk: pressing opens the talk channel and releasing or cancelling closes it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (isTalkingMode || isTalking) {
                        // 免提模式开启对讲，点击无效果
                        break;
                    }
                    isTalking = true;
                    // The pressed colour gives feedback while the finger is down; release restores
                    // the theme blue.
                    v.setBackgroundColor(0xff1565c0);
                    startTalk();
                    break;
                case MotionEvent.ACTION_UP: // 手指离开屏幕
                case MotionEvent.ACTION_CANCEL:// 取消
                    isTalking = false;
                    v.setBackgroundColor(ContextCompat.getColor(CatEyePlayActivity.this,
                            R.color.main_blue));
                    if (isTalkingMode) {
                        // 免提模式开启对讲，点击后结束对讲
                        stopTalk();
                    } else {
                        // 点击太快，对讲还未启动 则等启动后再关闭
                        if (isTalkOpening) {
                            // Talk is not confirmed yet, so the close is retried 500 ms later to
                            // let the open finish.
                            v.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    stopTalk();
                                }
                            }, 500);
                        }
                    }
                    break;

            }
            // Consuming every event keeps the UP or CANCEL after a handled DOWN coming to this
            // listener.
            return true;
        }
    };
    private final Runnable mStartRealPlayTask = new Runnable() {
        @Override
        public void run() {

            // Recreates the player if it was released; if that fails a toast shows and nothing is
            // started.
            if (mEZPlayer == null) {
                mEZPlayer = mEZOpenSDK.createPlayer(mComDevice.getDeviceSerial(),
                        mComDevice.getCameraNo());
                // 播放器实例创建失败
                if (mEZPlayer == null) {
                    MyToast.makeText(getString(R.string.ipcrealtime_toast_init_fail), true, true).show();
                    return;
                }
            }
            // Sent through the handler because this runs on a pool thread.
            showProgress(getString(R.string.ipcrealtime_dialog_play_loading));
            // A code entered in the verification dialog, or one already on the device, is passed
            // on before play starts.
            String verifyCode = mComDevice.getCode();
            if (!TextUtils.isEmpty(verifyCode)) {
                mEZPlayer.setPlayVerifyCode(verifyCode);
            }

            // Attached on each start so the player's events reach handleMessage.
            mEZPlayer.setHandler(mHandler);
            // 开启播放
            mEZPlayer.startRealPlay();
        }
    };


    private void startTalk() {
        if (isTalkOpening) {
            Log.e(TAG, "正在开启，请稍后");
            return;
        }
        if (!isPermit()) {

            LogUtils.v(TAG, "打开对讲通道条件不满足，无法打开");
            return;
        }

        isTalkOpening = true;
        // The sound is closed before the talk starts; the device's reply arrives later as 113 or
        // 114, which clears isTalkOpening.
        Log.e(TAG, "startTalk closeSoundFlag:" + mEZPlayer.closeSound() + " startVoiceFlag:" + mEZPlayer.startVoiceTalk());
        MyToast.makeText(getString(R.string.ipcrealtime_toast_talk_opening), true, true).show();
    }

    private void stopTalk() {

        if (isTalkClosing) {
            Log.e(TAG, "正在关闭，请稍后");
            return;
        }
        // Stays set until message 115 clears it, so further stop requests are dropped until then.
        isTalkClosing = true;
        Log.e(TAG, "stopTalk stopVoiceFlag:" + mEZPlayer.stopVoiceTalk());
        MyToast.makeText(getString(R.string.ipcrealtime_toast_talk_stopping), true, true).show();
    }

    protected final void setSoundImmediately() {
        // Does nothing until play succeeds; message 102 calls this again once playback is live.
        if (!mIsPlaying || mEZPlayer == null) {
            return;
        }
        // A selected mute button means muted.
        if (btnMute.isSelected()) {
            mEZPlayer.closeSound();
        } else {
            mEZPlayer.openSound();
        }
    }

    protected boolean replayWhenErrorOccurred() {
        // Post-increment compares before counting: with a count of 9 it replays and logs attempt
        // 10, and at 10 the check fails, so at most ten replays happen between resets.
        if (mRetryCnt++ < MAX_RETRY_CNT) {
            LogUtils.i(TAG, "播放失败，第" + mRetryCnt + "重试中...");
            startRealPlay();
            return true;
        }
        return false;
    }

    protected void hideProgreesBar() {
        // Goes through the handler, so it can be called from any thread.
        Message msg = Message.obtain();
        msg.what = HIDE_PROGRESS_BAR;
        mHandler.sendMessage(msg);
    }

    private void showMsgDirectly(String msg) {
        // Off the main thread the text goes through showErrorMsg, whose handler case comes back
        // here on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            showErrorMsg(msg);
        } else {
            if (!mProgressBarRl.isShown()) {
                mProgressBarRl.setVisibility(View.VISIBLE);
            }

            if (mProgressBarRl.getChildAt(0).getVisibility() == View.VISIBLE) {
                mProgressBarRl.getChildAt(0).setVisibility(View.INVISIBLE);
            }

            if (mProgressBarRl.getChildAt(1).getVisibility() != View.VISIBLE) {
                mProgressBarRl.getChildAt(1).setVisibility(View.VISIBLE);
            }

            ((TextView) mProgressBarRl.getChildAt(2)).setText(msg);
        }
    }

    protected void showErrorMsg(String msg) {
        Message message = Message.obtain();
        message.obj = msg;
        message.what = SHOW_ERR_MSG_WITH_MSG;
        mHandler.sendMessage(message);
    }

    protected void showProgress(String msg) {
        Message message = Message.obtain();
        message.obj = msg;
        message.what = SHOW_PROGRESS_WITH_MSG;
        mHandler.sendMessage(message);
    }

    protected final void clearRetryCnt() {
        mRetryCnt = 0;
    }

    //判断播放器是否存在且正在播放
    protected boolean isPermit() {
        if (mEZPlayer == null) {
            // Network state below -1 gets the check-network toast; otherwise the missing player is
            // shown as an offline device.
            if (IPCNetUtils.getNetworkState(this) < -1) {
                MyToast.makeText(getString(R.string.ipcrealtime_toast_check_net), true, true).show();

            } else {

                MyToast.makeText(getString(R.string.ipcrealtime_toast_cat_offline), true, true).show();

            }
            return false;
        } else if (!mIsPlaying) {
            MyToast.makeText(getString(R.string.ipcrealtime_toast_camera_loading), true, true).show();

            return false;
        }
        return true;
    }

    /**
     * 截图
     */
    private void capture() {
        // A snapshot needs a live player that is already playing.
        if (!isPermit()) {
            return;
        }
        mExecutors.submit(new Runnable() {
            @Override
            public void run() {
                String foldPath = getCamPath();
                if (createDirectory(foldPath)) {
                    // The folder path already ends in a separator, so the parts join with none:
                    // folder, a 14-digit timestamp, then ".jpg".
                    String filename = StringUtils.join(foldPath, getCharacterAndNumber(), ".jpg");
                    // The screenshot is reported to SightController before the picture is taken,
                    // so it is sent even when capturePicture returns null.
                    SightController.getInstance().reportControlForSight(AccountUtils.getInstance().getUserID(CatEyePlayActivity.this), mComDevice.getCameraId(),
                            "SMH01_YSCATEYE", SightExe.Screenshot.getExe());
                    // A null picture ends the task with no toast.
                    Bitmap pic = mEZPlayer.capturePicture();
                    if (pic != null) {
                        try {
                            FileOutputStream outStream = null;
                            LogUtils.i(TAG, "abspath:" + filename);
                            try {
                                outStream = new FileOutputStream(new File(filename));
                                // JPEG at quality 100, the top of the 0–100 scale.
                                pic.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                                outStream.flush();
                            } catch (IOException e) {
                                LogUtils.v(TAG, e.getMessage());
                                MyToast.makeText(getString(R.string.ipcrealtime_toast_save_fail), true, true).show();
                                // Returning here still runs the outer finally, so the bitmap is
                                // recycled on every path.
                                return;
                            } finally {
                                if (outStream != null) {
                                    try {
                                        outStream.close();
                                    } catch (IOException e) {
                                        LogUtils.e(TAG, e.getMessage());
                                        MyToast.makeText(getString(R.string.ipcrealtime_toast_save_fail), true, true).show();
                                        return;
                                    }
                                }
                            }
                            // Success is reported through the handler, after the stream has been
                            // flushed and closed.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    MyToast.makeText(getString(R.string.capture_done), true, true).show();
                                }
                            });


                        } finally {
                            pic.recycle();
                        }
                    }
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.makeText(getResources().getString(R.string.capture_failed), true, true).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 判断是否有外存储设备sdcard
     */
    public boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        // Only the mounted state counts as having a card.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取保存图片的根目录
     */
    public String getRootFilePath() {
        if (hasSDCard()) {
            // With a card mounted the path is the external storage root; otherwise it is the data
            // directory, each with a trailing slash.
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        } else {
            return Environment.getDataDirectory().getAbsolutePath() + "/";
        }
    }

    /**
     * 获取保存摄像头截屏的根目录
     */
    public String getCamPath() {
        // The trailing separator lets callers append a file name directly.
        return getRootFilePath() + "DingDong" + File.separator;
    }

    /**
     * 检测指定目录是否存在，如果不存在则创建目录
     */
    public boolean createDirectory(String dirPath) {
        // A null path reports failure, and the capture task then shows the capture-failed toast.
        if (dirPath == null) {
            return false;
        }
        File file = new File(dirPath);
        // Anything already at the path counts as present; otherwise mkdirs creates every missing
        // parent and returns whether it succeeded.
        if (file.exists()) {
            return true;
        } else {
            return file.mkdirs();
        }
    }

    /**
     * 获取当前系统时间(精确到秒)
     */
    public static String getCharacterAndNumber() {
        // A new formatter on each call gives second-level time in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        return format.format(new Date(System.currentTimeMillis()));
    }
}
