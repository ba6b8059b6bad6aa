/*
 * Plays a live camera stream in a SurfaceView through the EZOpenSDK player, and switches between a
 * portrait layout with a header and a full-screen landscape layout. onCreate binds the views, then
 * initPlay reads the device serial, camera number and verify code from the launching Intent,
 * creates the player, attaches it to the surface holder and starts playback with sound. Player
 * status messages arrive on mHandler and swap the loading overlay. The SurfaceHolder callbacks
 * attach or detach the player's surface as the surface comes and goes, and onDestroy releases the
 * player.
 */
package com.syvovio.ipp.activity.main.tianyue.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.EZPlayer;

public class MonitoringPlayActivity extends BaseActivity implements SurfaceHolder.Callback {

    @BindView(R.id.bar_title)
    TextView barTitle;
    @BindView(R.id.playView)
    SurfaceView mRealPlaySv;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.img_btn)
    ImageButton imgBtn;
    @BindView(R.id.real_progressbar)
    ProgressBar realProgressbar;
    @BindView(R.id.rl_progress)
    RelativeLayout rlProgress;
    @BindView(R.id.txt_Progress)
    TextView txtProgress;
    /**
     * Created in initPlay during onCreate and released in onDestroy; the null checks in the
     * surface callbacks and onDestroy cover the case where creation never happened.
     */
    private EZPlayer mEZPlayer = null;
    /**
     * Current surface holder: set in initPlay, replaced in surfaceCreated and cleared in
     * surfaceDestroyed.
     */
    private SurfaceHolder mRealPlaySh = null;
    private EZOpenSDK mEZOpenSDK;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_play);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Branches on the orientation this activity last requested through changeScreen, not on
        // newConfig. Portrait clears full screen, shows the header and toggle button, and sizes
        // the video to the ipc_player_height dimension. Any other request goes full screen, hides
        // both, and lets the video fill its parent.
        if (MonitoringPlayActivity.this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            MonitoringPlayActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //显示动作条
            rlHeader.setVisibility(View.VISIBLE);

            imgBtn.setVisibility(View.VISIBLE);
            //设置view的布局，宽高
            RelativeLayout.LayoutParams aSimpVideo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.ipc_player_height));
            mRealPlaySv.setLayoutParams(aSimpVideo);
        } else {
            MonitoringPlayActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            imgBtn.setVisibility(View.GONE);
            //隐藏动作条
            rlHeader.setVisibility(View.GONE);
            RelativeLayout.LayoutParams simpleVideo = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mRealPlaySv.setLayoutParams(simpleVideo);
        }
        super.onConfigurationChanged(newConfig);
    }

    private void initView() {
        barTitle.setText("实时监控");
        initPlay();
    }

    private void initPlay() {
        String userCode = getIntent().getStringExtra("code");
        String cameraNo = getIntent().getStringExtra("cameraNo");
        String deviceSerial = getIntent().getStringExtra("deviceSerial");

        mRealPlaySh = mRealPlaySv.getHolder();
        // Registering this activity as the callback lets surfaceCreated and surfaceDestroyed
        // rebind the player whenever the surface is recreated.
        mRealPlaySh.addCallback(this);
        mEZOpenSDK = EZOpenSDK.getInstance();
        // The extras "code", "cameraNo" and "deviceSerial" are expected. cameraNo goes through
        // Integer.parseInt, so a missing or non-numeric value throws NumberFormatException inside
        // onCreate.
        mEZPlayer = mEZOpenSDK.createPlayer(deviceSerial, Integer.parseInt(cameraNo));
        mEZPlayer.setPlayVerifyCode(userCode);
        // Handler, verify code and surface are all set on the player before startRealPlay is
        // called.
        mEZPlayer.setHandler(mHandler);
        mEZPlayer.setSurfaceHold(mRealPlaySh);
        // Overlay with spinner and loading text stays up until mHandler gets the success or the
        // failure message.
        rlProgress.setVisibility(View.VISIBLE);
        realProgressbar.setVisibility(View.VISIBLE);
        txtProgress.setText("视频加载中...");
        mEZPlayer.startRealPlay();
        mEZPlayer.openSound();
    }

    @OnClick({R.id.bar_back, R.id.img_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bar_back:
                finish();
                break;
            case R.id.img_btn:
                changeScreen();

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Configuration orientation 1 is ORIENTATION_PORTRAIT. In any other orientation the back
        // key switches the screen back instead of leaving, and returning true consumes the key. In
        // portrait the key falls through to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && 1 != this.getResources().getConfiguration().orientation) {
            changeScreen();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void changeScreen() {
        int orientation = this.getResources().getConfiguration().orientation;
        // Flips the orientation: current value 1 (portrait) requests 0
        // (SCREEN_ORIENTATION_LANDSCAPE), and anything else requests 1
        // (SCREEN_ORIENTATION_PORTRAIT). That request then picks the branch in
        // onConfigurationChanged.
        if (orientation == 1) {
            this.setRequestedOrientation(0);
        } else {
            this.setRequestedOrientation(1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Player is released after the superclass teardown, guarded for the case where it was
        // never created.
        if (mEZPlayer != null) {
            mEZPlayer.release();
        }
    }


    /**
     * A no-argument Handler binds to the Looper of the thread building the activity, the main
     * thread, so handleMessage can touch views directly.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final int MSG_REALPLAY_PLAY_SUCCESS = 102;
            switch (msg.what) {
                // Message 103 keeps the overlay visible, hides only the spinner and replaces the
                // text with a failure message. msg.obj is cast to ErrorInfo, so another payload
                // type would throw ClassCastException.
                case 103: {
                    rlProgress.setVisibility(View.VISIBLE);
                    realProgressbar.setVisibility(View.GONE);
                    txtProgress.setText("播放失败");
                    ErrorInfo errorinfo = (ErrorInfo) msg.obj;
                    int errorCode = errorinfo.errorCode;
                    String moduleCode = errorinfo.moduleCode;
                    String errorDesc = errorinfo.description;
                    break;
                }
                case MSG_REALPLAY_PLAY_SUCCESS: {
                    // Hiding the container removes spinner and text together.
                    rlProgress.setVisibility(View.GONE);
                    break;
                }
                case 134: {
                    // message payload is "width:height"
                    try {
                        // For example "1920:1080" parses to 1920 and 1080. A payload without a
                        // colon makes data[1] throw, and non-numeric parts throw
                        // NumberFormatException; both are caught and only printed.
                        String info = (String) msg.obj;
                        String[] data = info.split(":");
                        Integer width = Integer.parseInt(data[0]);
                        Integer height = Integer.parseInt(data[1]);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A recreated surface is handed back to the player and remembered as the current holder.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(surfaceHolder);
        }
        mRealPlaySh = surfaceHolder;
    }
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int w, int h) {
    }
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Detaches the surface from the player as it goes away; surfaceCreated attaches the next
        // one.
        if (mEZPlayer != null) {
            mEZPlayer.setSurfaceHold(null);
        }
        mRealPlaySh = null;
    }
}
