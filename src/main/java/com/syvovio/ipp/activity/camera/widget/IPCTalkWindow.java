/*
 * Full-screen popup that ignores touches and draws a talk indicator box beside an anchor point,
 * with a column of checkbox bars showing the microphone level. startRecord runs a MediaRecorder
 * writing to the path "dev/null", used here only to read the amplitude. It also starts a thread
 * that every 150 ms turns getMaxAmplitude into decibels divided by ten and posts that level
 * through mHandler. On the handler's thread, updateSoundView checks or unchecks bars relative to
 * the previous level. The recorder, isStart, timer and startTime are shared between the UI and the
 * polling thread through synchronized methods. dismiss stops recording, but a stop requested
 * within one second of starting is retried later.
 */
package com.syvovio.ipp.activity.camera.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.syvovio.ipp.R;
import com.syvovio.ipp.utils.LogUtils;

import java.io.IOException;

public class IPCTalkWindow extends PopupWindow {

    private final String TAG = "IPCTackWindow";
    private Context mContext;

    /**
     * 声音大小标尺
     */
    private LinearLayout mSoundSizeView;

    /**
     * 声音大小
     */
    private int mSoundSize = 0;

    /**
     * 对讲框view
     */
    RelativeLayout mTalkView;

    /**
     * 对讲框高度
     */
    private int mHeight;

    /**
     * 对讲框宽度
     */
    private int mWidth;

    private AudioRecord mAudioRecord;
    private boolean isStart = false;
    private MediaRecorder mMediaRecorder;
    private long mTalckHandls = 0;

    public IPCTalkWindow(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        ViewGroup rootview = (ViewGroup) mLayoutInflater.inflate(R.layout.widget_talk,null);
        // The root's first child is the indicator box; its size and background are changed by
        // setLayout for each orientation.
        mTalkView = (RelativeLayout) rootview.getChildAt(0);
        mHeight = mContext.getResources().getDimensionPixelSize(R.dimen.ipc_talck_window_height);
        mWidth = mContext.getResources().getDimensionPixelSize(R.dimen.ipc_talck_window_width);
        setLayout(mWidth, mHeight,R.drawable.ipc_talkwindos_report);
        mSoundSizeView = (LinearLayout) rootview.findViewById(R.id.ipc_talk_soundsize);
        //资源文件布局要以资源文件最大宽高作为中心线
        setContentView(rootview);
        setFocusable(false);
        setOutsideTouchable(false);
        // With touch, focus and outside touch all off, the full-screen popup lets input reach the
        // window underneath.
        setTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());

    }

    private void setLayout(int width, int height,int resId) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width,height);
        mTalkView.setLayoutParams(layoutParams);
        mTalkView.setBackgroundResource(resId);
    }

    /**
     * Vertical example with mWidth 200, mHeight 300 and anchor (500, 800): the box goes to x 400,
     * y 500, centred horizontally over the anchor and ending at its y. In the other orientation
     * the box is mHeight wide and mWidth tall, ends at anchorX and is centred vertically on
     * anchorY.
     */
    public void showAtLocation(View parent, int anchorX, int anchorY, boolean isVertical) {
        if (isVertical){
            setLayout(mWidth,mHeight,R.drawable.ipc_talkwindos_report);
            mTalkView.setX(anchorX - mWidth / 2);
            mTalkView.setY(anchorY - mHeight);
            // Gravity.FILL with a MATCH_PARENT popup spans the window, so the setX and setY values
            // act as positions within the whole window.
            super.showAtLocation(parent, Gravity.FILL, 0, 0);
        }else{
            setLayout(mHeight,mWidth,R.drawable.ipc_talkwindos_cross);
            mTalkView.setX(anchorX - mHeight);
            mTalkView.setY(anchorY - mWidth / 2);
            super.showAtLocation(parent, Gravity.FILL, 0, 0);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // stopRecord may not stop at once; within the first second it only schedules message 102.
        stopRecord();
    }

    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {

            switch (msg.what){
                // Sound updates are dropped while the popup is hidden.
                case 101://set sound size
                    if (isShowing()) {
                        updateSoundView(mSoundSize);
                    }
                    break;
                // Deferred stop: if the popup is still hidden, stopRecord runs again and may defer
                // another 500 ms until one second has passed. If it was shown again, recording
                // continues. The case falls through to the default branch.
                case 102://check stop start

                    if (!isShowing()){
                        stopRecord();
                    }
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }
    };

    /**
     * Called from the polling thread; the handler moves the bar update onto the thread whose
     * Looper was current when this window was constructed.
     */
    public void setSoundSize(int size){
        mSoundSize = size;
        mHandler.sendEmptyMessage(101);
    }

    int mLastSoundSize = 0 ;
    public synchronized void updateSoundView(int size) {

        // Levels are clamped to 0 through 10.
        if (size < 0) size = 0; else if (size > 10) size = 10;

        int min;// include
        int max;// include

        // Level n maps to child index 10 - n. Equal levels take the else branch and re-check the
        // single child at 10 - size, so the bar layout needs children 0 to 10.
        min = 10 - mLastSoundSize;
        max = 10 - size;

        // For example, going from 7 down to 4 unchecks children 3 to 5, and going from 4 up to 7
        // checks children 6 down to 3.
        if (mLastSoundSize > size){
            for(int i = min; i < max; i++){
                ((CheckBox)mSoundSizeView.getChildAt(i)).setChecked(false);
            }
        }else{
            for(int i = min; i >= max; i--){
                ((CheckBox)mSoundSizeView.getChildAt(i)).setChecked(true);
            }
        }

        mLastSoundSize = size;
    }

    private void initMedia(){
        // The recorder is built once and reused until stopRecord or a start failure releases it
        // and sets it to null.
        if (mMediaRecorder == null) {
            mMediaRecorder = new MediaRecorder();//new出MediaRecorder对象
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            //THREE_GPP(3gp格式，H263视频/ARM音频编码)、MPEG_4(MPEG4 媒体文件格式)

            mMediaRecorder.setOutputFile("dev/null");
        }
    }

    long startTime = 0;

    boolean isTimerEnd = true;

    public synchronized void startRecord(){
        if (mMediaRecorder == null)
            initMedia();
        else if (isStart)return;
        try {
            // On either failure the recorder is released and cleared so the next call rebuilds it,
            // and isStart stays false so no polling thread starts.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Read by stopRecord's one-second guard.
            startTime = System.currentTimeMillis();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            return;
        } catch (IOException e) {
            e.printStackTrace();
            mMediaRecorder.release();
            mMediaRecorder = null;
            return;
        }

        isStart = true;
        // Only one polling thread exists at a time; keepPolling clears timer when recording stops,
        // so a later start creates a new one.
        if (timer == null) {
            timer = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (keepPolling()){
                        try {
                            Thread.sleep(150);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Example: a max amplitude of 1000 gives 20 × log10(1000) = 60 dB, which
                        // becomes level 6.
                        setSoundSize(updateMicStatus() / 10 );
                    }
                }
            });
            timer.start();
        }
    }

    /**
     * Checking isStart and clearing timer under the same lock as startRecord means a restart sees
     * either the old thread still polling or a null timer.
     */
    private synchronized boolean keepPolling() {
        if (!isStart) timer = null;
        return isStart;
    }

    public synchronized void stopRecord(){
        if (mMediaRecorder == null)
            return;
        if (System.currentTimeMillis() - startTime < 1000){
            //未录制完成
            mHandler.sendEmptyMessageDelayed(102,500);
            return;
        }
        // The error listener is cleared, then stop, reset and release run on the recorder, and it
        // is set to null. Setting isStart false makes the polling loop end on its next check.
        mMediaRecorder.setOnErrorListener(null);
        mMediaRecorder.stop();
        mMediaRecorder.reset();
        mMediaRecorder.release();
        mMediaRecorder = null;
        isStart = false;
    }

    private synchronized int updateMicStatus() {
        if (mMediaRecorder != null) {
            // Ratios of 1 or less leave db at 0, which avoids taking the log of zero when there is
            // silence.
            double ratio = (double)mMediaRecorder.getMaxAmplitude() /1.0;
            double db = 0;// 分贝
            if (ratio > 1)
                db = 20 * Math.log10(ratio);
            LogUtils.d(TAG,"分贝值：" + db);
            return (int)db ;
        }
        return 0;
    }

    /**
     * The polling thread; it is null when none is running.
     */
    Thread timer;

}
