/*
 * Plays one local video file on a SurfaceView, with a play/pause button, a seek bar counted in
 * seconds, an elapsed/total time label, a portrait/landscape toggle and a delete action. The media
 * model comes from the launching intent. The MediaPlayer is built whenever the surface is created;
 * onPause saves its position and releases it, and the next surface creation rebuilds it at that
 * position. A Handler loop refreshes the seek bar and label once per second while playing, and
 * stops on pause, a seek drag or a playback error. Tapping the root view hides or shows the title
 * and control bars.
 */
package com.syvovio.ipp.activity.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.IPCMediaModel;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.io.File;
import java.lang.reflect.Method;

public class IPCLocalPlayerActivity extends IPCBaseActivity implements SurfaceHolder.Callback,
        View.OnSystemUiVisibilityChangeListener, SeekBar.OnSeekBarChangeListener {

    private final String TAG = "IPCLocalPlayerActivity";
    private SurfaceView mVideoView;
    private ImageButton mPlayStopButton, mFullScreenButton;

    /**
     * Message code for the Handler's progress-refresh loop.
     */
    private final int SHOW_PROGRESS = 10001;
    private MediaPlayer mPlayer;
    private SurfaceHolder mSurfaceHolder;
    private IPCMediaModel mMedioModel;
    private SeekBar mPlayerSeek;
    private TextView mPlayTimeView;
    /**
     * True while the user drags the seek bar; it pauses the refresh loop and stops seek completion
     * from restarting playback.
     */
    boolean isTouch = false;
    /**
     * Set when preparing the file fails. It blocks the play button and the progress refresh until
     * a later prepare succeeds.
     */
    boolean isException = false;
    /**
     * Playback position in ms, saved in onPause and sought to when the player is rebuilt in
     * surfaceCreated.
     */
    int mPlayerTo = 0;
    /**
     * Set by the completion listener and cleared when play is pressed. While set, the player is
     * not auto-started after a rebuild or a seek.
     */
    boolean mIsComplete = false;
    ViewGroup mPlayStopButtonParentView;
    /**
     * Whether the device shows an on-screen navigation bar. This decides how a root tap hides the
     * controls.
     */
    boolean mIsVirtualKey = false;
    private ViewGroup mRoot;
    boolean mIsDelete = false;
    @Deprecated
    int mAnimaTime = 0;
    /**
     * Each SHOW_PROGRESS tick refreshes the UI and then schedules the next tick for the next
     * whole-second boundary of the playback position. For example, at position 3250 ms setProgress
     * returns 250, so the next tick comes in 750 ms, at about 4000 ms. The loop ends when there is
     * no player, after an error, during a drag, or when playback is not running.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            if (msg.what == SHOW_PROGRESS) {
                int milliTime = setProgress();
                if (mPlayer == null || isException || isTouch || !mPlayer.isPlaying()) {
                    return;
                }
                Message message = obtainMessage(SHOW_PROGRESS);
                sendMessageDelayed(message, 1000 - milliTime % 1000);
            }
        }
    };

    /**
     * Shows the current position as seek bar progress in whole seconds, matching the max set from
     * duration/1000, and in the time label. It returns the sub-second remainder in ms, 0 when not
     * playing, or -1 after an error.
     */
    private int setProgress() {
        if (isException) return -1;
        if (mPlayer != null && mPlayer.isPlaying()) {
            int time = mPlayer.getCurrentPosition();
            mPlayerSeek.setProgress(time / 1000);
            mPlayTimeView.setText(fomatTime(time) + "/" + fomatTime(mPlayerSeek.getMax() * 1000));
            return time % 1000;
        }
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checked once here; the root-tap handler relies on this value.
        mIsVirtualKey = checkDeviceHasNavigationBar(this);
        Log.e(TAG, "mIsVirtualKey" + mIsVirtualKey);
        mRoot = (ViewGroup) LayoutInflater.from(IPCLocalPlayerActivity.this).inflate(R.layout.activity_ipclocalplayer, null);
        setContentView(mRoot);
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setTitle(R.string.ipcplay_title, R.drawable.ic_back, 0, R.drawable.ic_launcher);
        ((TextView) editButtion.getChildAt(0)).setText(R.string.ipclist_menu_deletetab);
        editButtion.getChildAt(0).setVisibility(View.VISIBLE);
        editButtion.getChildAt(1).setVisibility(View.INVISIBLE);
        mVideoView = (SurfaceView) findViewById(R.id.ipclocal_player);
        mPlayStopButton = (ImageButton) findViewById(R.id.btn_play);
        mFullScreenButton = (ImageButton) findViewById(R.id.ipcplay_player_fullscreen);
        mPlayerSeek = (SeekBar) findViewById(R.id.seekBar);
        mPlayTimeView = (TextView) findViewById(R.id.ipcplay_player_time);

        mFullScreenButton.setOnClickListener(listener);
        mPlayStopButton.setOnClickListener(listener);
        mPlayTimeView.setOnClickListener(listener);
        ((View) mPlayStopButton.getParent()).setOnClickListener(listener);
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
        mPlayerSeek.setOnSeekBarChangeListener(this);
        //播放控制栏，点击根布局时显示或隐藏
        mPlayStopButtonParentView = (ViewGroup) mPlayStopButton.getParent();
        initData();
    }

    @Override
    protected void initData() {
        // The model is passed as a Serializable extra under "media_id".
        mMedioModel = (IPCMediaModel) getIntent().getSerializableExtra("media_id");
        // Without a model, a toast is shown and the activity finishes before any tap listener or
        // surface callback is registered, so no player is ever created.
        if (mMedioModel == null) {
            mMedioModel = new IPCMediaModel("/storage/emulated/0/ipp/album/guest/545ad8eefa380d52/moviemp4.mp4",
                    "/sdcard/ipp/album/guest/cd44d2bb46f13553/movie.webm", "movie", 10000);
            Toast(getString(R.string.param_error));
            finish();
            return;
        }
        mTitle.setText(mMedioModel.name);
        mRoot.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Log.e(TAG, "onClick(View v)");
                // Ignores taps that come within mAnimaTime ms of the last toggle. With mAnimaTime
                // at 0, elapsed time is never negative, so this never returns early.
                if (mAnimaTime - (System.currentTimeMillis() - mFullScreenLastTime) > 0) {
                    return;
                }
                mFullScreenLastTime = System.currentTimeMillis();
                if (mTitleRootView.getVisibility() == View.VISIBLE) {
                    getRequestedOrientation();
                    // With a navigation bar, only the bar is hidden here.
                    // onSystemUiVisibilityChange then hides the title and control bars in
                    // response.
                    if (mIsVirtualKey) {
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    } else {
                        mTitleRootView.setVisibility(View.INVISIBLE);
                        mPlayStopButtonParentView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mTitleRootView.setVisibility(View.VISIBLE);
                    mPlayStopButtonParentView.setVisibility(View.VISIBLE);
                }
            }
        });
        // surfaceCreated, triggered through this callback, is where the player is built and
        // playback starts.
        mSurfaceHolder = mVideoView.getHolder();
        mSurfaceHolder.addCallback(this);
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause releases the player, so the callback is registered again and the next
        // surfaceCreated rebuilds it.
        if (mPlayer == null) {
            mSurfaceHolder = mVideoView.getHolder();
            mSurfaceHolder.addCallback(this);
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
    }

    @Override
    protected void onPause() {
        // The position must be read before release; surfaceCreated seeks back to it.
        if (mPlayer != null)
            mPlayerTo = mPlayer.getCurrentPosition();
        if (mPlayer != null) {
            if (mPlayer.isPlaying())
                mPlayer.pause();
            mPlayer.release();
            mPlayer = null;
            mPlayStopButton.setImageResource(R.drawable.jiance_play);
            Log.e(TAG, "onPause()");
        }
        super.onPause();
    }

    @SuppressLint("NewApi")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Lays the screen out from the requested orientation, which the fullscreen button and back
        // handling set. Portrait gives a fixed-height centered video with the media bar below
        // ipclocal_rec. Any other orientation gives a full-window video with the bar pinned to the
        // bottom over it.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            mTitleRootView.setBackgroundColor(Color.WHITE);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mTitleRootView.setVisibility(View.VISIBLE);
            ((ViewGroup) mPlayStopButtonParentView.getParent()).setFitsSystemWindows(true);
            ((ViewGroup) mPlayStopButtonParentView.getParent()).setClipToPadding(true);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ipc_player_height));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            mVideoView.setLayoutParams(params);
            RelativeLayout parent = ((RelativeLayout) mPlayStopButton.getParent());
            params = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen
                    .ipc_localplayer_mediabar_height));
            params.addRule(RelativeLayout.BELOW, R.id.ipclocal_rec);
            parent.setLayoutParams(params);
            mFullScreenButton.setImageResource(R.drawable.ipc_fullscreen);
        } else {
            mTitleRootView.setBackgroundColor(Color.TRANSPARENT);
            mRoot.setPadding(0, 0, 0, 0);
            mRoot.setFitsSystemWindows(false);
            mRoot.setClipToPadding(false);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mVideoView.setLayoutParams(params);
            RelativeLayout parent = ((RelativeLayout) mPlayStopButton.getParent());
            params = new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen
                    .ipc_localplayer_mediabar_height));
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            parent.setLayoutParams(params);
            mFullScreenButton.setImageResource(R.drawable.jiance_to_small);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ipctitle_edit:
                showDialog(getString(R.string.ipcdialog_delete_playfile), getString(R.string
                        .ipcdialog_cancle), getString(R.string.ipcdialog_ok), null, new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The player is released before the file is deleted. Result code 404 tells
                        // the caller the file was removed or attempted.
                        mIsDelete = true;
                        if (mPlayer != null) {
                            if (mPlayer.isPlaying()) {
                                mPlayer.pause();
                                mPlayer.stop();
                            }
                            mPlayer.release();
                            mPlayer = null;
                        }
                        File file = new File(mMedioModel.path);
                        if (file.exists()) {
                            boolean deleteDone = file.delete();
                            Toast(getString(deleteDone ? R.string.delete_done : R.string.delete_failed));
                            // If an immediate delete fails, the file is scheduled for deletion
                            // when the VM exits.
                            if (!deleteDone)
                                file.deleteOnExit();
                        } else {
                            Toast(getString(R.string.no_file));
                        }
                        setResult(404);
                        finish();
                    }
                });
                break;
            case R.id.ipctitle_share:
                break;
            case R.id.ipctitle_back:
                backClick();
                break;
            case R.id.btn_play:
                // After a prepare error, the player is not touched and only a toast is shown.
                if (isException) {
                    Toast(getString(R.string.play_error));
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                    mPlayStopButton.setImageResource(R.drawable.jiance_play);
                    Log.e(TAG, "onClick()");
                } else {
                    mPlayer.start();
                    mIsComplete = false;
                    mPlayStopButton.setImageResource(R.drawable.jiance_pause);
                    // Restarts the refresh loop, which stopped itself when playback paused or
                    // completed.
                    mHandler.sendEmptyMessage(SHOW_PROGRESS);
                }
                break;
            case R.id.ipcplay_player_fullscreen:
                if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    // Delays the switch to landscape by what is left of mAnimaTime since the last
                    // toggle. Handler clamps a negative delay to zero, so with mAnimaTime at 0 the
                    // switch runs at once.
                    long time = System.currentTimeMillis() - mFullScreenLastTime;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }
                    }, mAnimaTime - time);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Builds a new player for each created surface. Listeners are attached before prepare so
        // that seek and completion events from the seek below are handled.
        mPlayer = new MediaPlayer();
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Log.e(TAG, "MediaPlayer.onError(MediaPlayer mp, int " + what + ", int " + extra + ")");
                return false;
            }
        });
        mPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                // Resumes playback after a seek unless the user is still dragging or playback had
                // finished.
                if (!isTouch && !mIsComplete) {
                    mp.start();
                    mHandler.sendEmptyMessage(SHOW_PROGRESS);
                    mPlayStopButton.setImageResource(R.drawable.jiance_pause);
                }
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Pins the bar and label to the full length, because the refresh loop has already
                // stopped without reaching the exact end.
                mIsComplete = true;
                mPlayerSeek.setProgress(mPlayerSeek.getMax());
                mPlayTimeView.setText(fomatTime(mPlayerSeek.getMax() * 1000) + "/" +
                        fomatTime(mPlayerSeek.getMax() * 1000));
                mPlayStopButton.setImageResource(R.drawable.jiance_play);
                Log.e(TAG, "onCompletion()");
            }
        });
        mPlayer.setVolume(0.5f, 0.5f);
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The display is set from the stored holder before the data source. prepare() below is
        // synchronous, so duration is valid right after it.
        mPlayer.setDisplay(mSurfaceHolder); //设置预览
        try {
            mPlayer.setDataSource(mMedioModel.path);
            mPlayer.setScreenOnWhilePlaying(true);
            mPlayer.prepare();
            // Resumes from the position saved in onPause; 0 on first launch.
            mPlayer.seekTo(mPlayerTo);
            if (!mIsComplete) {
                mPlayer.start();
                Log.e(TAG, mPlayer.getDuration() + "," + (mPlayer.getDuration() / 1000));
                // Seek bar units are whole seconds. For example, a 95400 ms duration gives a max
                // of 95.
                mPlayerSeek.setMax((int) (mPlayer.getDuration() / 1000));
                mHandler.sendEmptyMessage(SHOW_PROGRESS);
                mPlayStopButton.setImageResource(R.drawable.jiance_pause);
                isException = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isException = true;
            mPlayTimeView.setText("00:00/00:00");
            mPlayerSeek.setProgress(0);
            mPlayStopButton.setImageResource(R.drawable.jiance_play);
            Log.e(TAG, "Exception()");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Sizes the surface buffer to the reported surface dimensions.
        holder.setFixedSize(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    protected void onDestroy() {
        // The player may already be null if onPause or a delete released it.
        if (mPlayer != null) {
            if (mPlayer.isPlaying())
                mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes back presses through backClick, so landscape returns to portrait before the
        // screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backClick() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            finish();
        }
    }

    /**
     * Time in ms of the last controls toggle, set by root taps and when the system bars reappear.
     * Root taps and the fullscreen button compare against it.
     */
    long mFullScreenLastTime = 0;

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // SYSTEM_UI_FLAG_VISIBLE is 0, so the controls show only when no system UI flag is set;
        // any hidden flag hides them.
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
            mFullScreenLastTime = System.currentTimeMillis();
            mTitleRootView.setVisibility(View.VISIBLE);
            mPlayStopButtonParentView.setVisibility(View.VISIBLE);
        } else {
            mTitleRootView.setVisibility(View.INVISIBLE);
            mPlayStopButtonParentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * SeekBar进度改变事件
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.v(TAG, "onProgressChanged(SeekBar seekBar, int " + progress + ", boolean " + fromUser + ")");
        // Only user drags seek. Progress is seconds, so 42 seeks to 42000 ms and the label reads
        // "00:42/" plus the total.
        if (fromUser) {
            int positionMs = 1000 * progress;
            mPlayer.seekTo(positionMs);
            mPlayTimeView.setText(fomatTime(positionMs) + "/" +
                    fomatTime(mPlayerSeek.getMax() * 1000));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pausing during the drag stops the refresh loop and keeps seek completion from restarting
        // playback.
        isTouch = true;
        mPlayer.pause();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isTouch = false;
        // Playback restarts when the drag ends, even if it was paused before. The refresh loop
        // restarts too.
        mPlayer.start();
        mHandler.sendEmptyMessage(SHOW_PROGRESS);
        mPlayStopButton.setImageResource(R.drawable.jiance_pause);
    }


    /**
     * Formats ms as minutes:seconds. For example, 125000 gives 125 s, shown as "02:05". Minutes
     * are not wrapped into hours.
     */
    private String fomatTime(int time) {
        return String.format("%02d:%02d", (time / 1000) / 60, (time / 1000) % 60);
    }

    /**
     * Starts from the framework's config_showNavigationBar resource. A "qemu.hw.mainkeys" system
     * property, read by reflection, then overrides it: "1" means no bar and "0" means a bar. If
     * reflection fails, the resource value is kept.
     */
    private static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hasNavigationBar;
    }

}
