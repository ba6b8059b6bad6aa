/*
 * Plays back recorded camera video for one selected day, with a timeline the user can drag to a
 * time and arrow buttons that change the day. A background task searches the device's recordings
 * for the day and falls back to cloud recordings when there are none. It fills the timeline and
 * picks the first recording that starts after a given time, and replayTask hands that recording to
 * a player that is created once. Player events arrive as message codes in handleMessage, where a
 * finished recording chains to the next one and where verification-code errors and other failures
 * are handled. startReplay and searchNearByRecord are synchronized on the activity and share
 * mEventFlag: bit 6 marks a finished day load and bit 7 marks a match in progress.
 */
package com.syvovio.ipp.activity.camera;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.view.RecordOperateViewGroup;
import com.syvovio.ipp.test.TimeTool;
import com.syvovio.ipp.utils.IppCustomDialog;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.SharedCache;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.videogo.exception.BaseException;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;
import java.util.List;

/**
 * 设备录像播放界面
 */
@SuppressLint("NewApi")
public class EZReCordPlayActivity extends EZPlayActivity implements RecordOperateViewGroup.OnSrollChangeListener {

    /**
     * Message code that seekToTime sends and handleMessage answers by moving the timeline; it must
     * differ from the other codes handled there (201, 205, 206, 213, 5003).
     */
    private final int SEEK_TO_TIME = 6001;

    private TextView mVmdDateTime;
    private Button mVmdLeftButton;
    private Button mVmdRightButton;
    private Button mVmdMoreButton;

    private RecordOperateViewGroup mOperateViewGroup;

    /**
     * The selected day. It starts as the current moment, and the arrow buttons move it by whole
     * days while keeping the time of day, which the right-arrow check relies on.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Results of the day's device and cloud searches. A failed search leaves the earlier value in
     * place, which is null at first and an emptied list after clearAll.
     */
    private List<EZDeviceRecordFile> mDeviceRecords;
    private List<EZCloudRecordFile> mCloudRecords;

    /**
     * The recording handed to the player: an EZDeviceRecordFile or EZCloudRecordFile chosen by
     * searchNearByRecord, or null when no recording starts after the requested time.
     */
    private Object mCurrentRecordFile;
    /**
     * Before any match this holds midnight of the selected day. After a match it holds the matched
     * recording's stop time, so the search on message 201 finds the recording that starts after
     * the current one ends.
     */
    private long mCurrentRecordStartTime;

    /**
     * 事件标志位,
     * 第七位 录像数据加载完成
     * 第八位 正在匹配录像数据
     */
    private byte mEventFlag = 0;

    /**
     * 加载录像任务
     */
    private Runnable loadLocalRecordTask = new Runnable() {
        // Runs on mExecutors, so the SDK searches stay off the main thread; every view update in
        // it is posted to mHandler.
        @Override
        public void run() {
            showProgress(getString(R.string.loading));
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            start.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            // Hour 24 is accepted by a lenient Calendar and rolls over to 00:00 of the next day,
            // so the search window covers the whole selected day.
            end.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH), 24, 0, 0);

            // Seed for searchNearByRecord: the first recording that starts strictly after midnight
            // of the selected day is chosen.
            mCurrentRecordStartTime = start.getTimeInMillis();
            searchDeviceRecord(start, end);
            // Device recordings take priority; the cloud is searched only when the device returns
            // none or its search fails.
            if (isListEmpty(mDeviceRecords)) {
                searchCloudRecord(start, end);
                if (isListEmpty(mCloudRecords)) {
                    // With no recordings at all, the record and snapshot buttons stop taking
                    // clicks and an empty-data message is shown.
                    mMediaBarFullRec.setClickable(false);
                    mMediaBarRec.setClickable(false);
                    mMediaBarPrint.setClickable(false);
                    mMediaBarFullPrint.setClickable(false);
                    onRecordEmptyBack();
                } else {
                    // Only the view update is posted. The match and startReplay below run on this
                    // worker thread, where startReplay runs replayTask inline.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mOperateViewGroup.setCloudRecordFiles(mCloudRecords);
                        }
                    });
                    searchNearByRecord(mCurrentRecordStartTime);
                    startReplay();
                }
            } else {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mOperateViewGroup.setLocalRecordFiles(mDeviceRecords);
                    }
                });
                searchNearByRecord(mCurrentRecordStartTime);
                startReplay();
            }
            // Set only after the first playback attempt, so a startReplay made above with nothing
            // matched returns quietly. Later calls from onResume or a seek show the no-data
            // message instead.
            synchronized (EZReCordPlayActivity.this) {
                mEventFlag |= 0x01 << 6;
            }
        }

        // Errors are only logged, and mDeviceRecords keeps its earlier value; searchCloudRecord
        // below follows the same pattern for mCloudRecords.
        private void searchDeviceRecord(Calendar start, Calendar end) {
            try {
                mDeviceRecords = mEZOpenSDK.searchRecordFileFromDevice(
                        mCamera.getDeviceSerial(), mCamera.getCameraNo(), start, end);
            } catch (BaseException e) {
                LogUtils.e(TAG, "search local record error :" + e.getMessage() + " code :" + e.getErrorCode());
            }
        }

        private void searchCloudRecord(Calendar start, Calendar end) {
            try {
                mCloudRecords = mEZOpenSDK.searchRecordFileFromCloud(
                        mCamera.getDeviceSerial(), mCamera.getCameraNo(), start, end);
            } catch (BaseException e) {
                LogUtils.e(TAG, "search cloud record error :" + e.getMessage() + " code :" + e.getErrorCode());
            }
        }

        // Posted to mHandler because showErrorMsg updates views and this method runs on the worker
        // thread.
        private void onRecordEmptyBack() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    showErrorMsg(getString(R.string.ipcrecordplay_toast_empty_data)
                            , R.drawable.clear_edittext);
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ipccrealtimevideo_left:
                // Span from TimeTool's day end for now to its day begin for the selected day.
                // Stepping back is allowed while this is under six days, 6*24*60*60*1000 =
                // 518,400,000 ms; otherwise a toast reports the limit.
                long results = TimeTool.getDateEnd(Calendar.getInstance()).getTime()
                        - TimeTool.getDateBegin(calendar).getTime();
                if (results < (long) 6 * 24 * 60 * 60 * 1000L) {
                    calendar.add(Calendar.DATE, -1);
                    mVmdDateTime.setText(TimeTool.getShortDate(calendar));
                    // Playback stops, and both record lists and the timeline are cleared before
                    // the reload, so searchNearByRecord cannot match a recording from the previous
                    // day.
                    stopReplay();
                    clearAll();
                    mExecutors.submit(loadLocalRecordTask);
                } else {
                    MyToast.makeText(getString(R.string.ipcrealtime_toast_record_view_overtime_start), true, true).show();
                }
                break;
            case R.id.ipccrealtimevideo_right:
                // Date.compareTo returns a negative, zero or positive value, so this passes when
                // TimeTool's day begin for now is at or after the selected moment. Because
                // calendar keeps the current time of day, today fails (15:00 today is after 00:00
                // today), while any earlier day passes and moves forward one day.
                if (TimeTool.getDateBegin(Calendar.getInstance()).compareTo(calendar.getTime()) > -1) {
                    calendar.add(Calendar.DATE, 1);
                    mVmdDateTime.setText(TimeTool.getShortDate(calendar));
                    stopReplay();
                    clearAll();
                    mExecutors.submit(loadLocalRecordTask);
                } else {
                    MyToast.makeText(getString(R.string.ipcrealtime_toast_record_view_overtime_end), true, true).show();
                }
                break;
            // This case falls through to default, which only breaks.
            case R.id.ipcrecordplay_tomonitor:
                turnMoveCheck();
            default:
                break;
        }
    }

    @Override
    void onRecordPlayClick() {
        backClick();
    }

    /**
     * These labels and the icons in getPopMenuIcons must stay parallel in order and length. The
     * setting entry exists only when mCamera.isBinder() is true, so index 2 in
     * onPopMenuItemChecked can only be picked then.
     */
    @Override
    String[] getPopMenuItems() {
        if (mCamera.isBinder()){
            return new String[]{
                    getString(R.string.ipcrecordplay_videomenu_monirecord),
                    getString(R.string.ipcrecordplay_videomenu_album),
                    getString(R.string.ipcrecordplay_videomenu_setting)
            };
        } else {
            return new String[]{
                    getString(R.string.ipcrecordplay_videomenu_monirecord),
                    getString(R.string.ipcrecordplay_videomenu_album)
            };
        }
    }

    @Override
    int[] getPopMenuIcons() {
        if (mCamera.isBinder()){
            return new int[]{
                    R.drawable.realtime_pop_jiance,
                    R.drawable.realtime_pop_album,
                    R.drawable.realtime_pop_setting
            };
        } else {
            return new int[]{
                    R.drawable.realtime_pop_jiance,
                    R.drawable.realtime_pop_album
            };
        }
    }

    @Override
    void onPopMenuItemChecked(int index) {
        // Indexes 0, 1 and 2 follow the item order of getPopMenuItems.
        switch (index) {
            case 0:
                turnMoveCheck();
                break;
            case 1:
                turnAblum();
                break;
            case 2:
                turnCameraSetting();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean initDataWithResult() {
        // The parent's setup must succeed before these views are looked up and wired.
        if (!super.initDataWithResult()) return false;
        mTitle.setText(getString(R.string.ipcrecordplay_video_title));
        mOperateViewGroup = (RecordOperateViewGroup) findViewById(R.id.ipcrecordplay_operate);
        mVmdDateTime = (TextView) findViewById(R.id.ipccrealTime);
        mVmdLeftButton = (Button) findViewById(R.id.ipccrealtimevideo_left);
        mVmdRightButton = (Button) findViewById(R.id.ipccrealtimevideo_right);
        mVmdMoreButton = (Button) findViewById(R.id.ipcrecordplay_tomonitor);
        mMediaBarPlayback.setChecked(true);
        mVmdLeftButton.setOnClickListener(listener);
        mVmdRightButton.setOnClickListener(listener);
        mVmdMoreButton.setOnClickListener(listener);
        // Registers this activity for timeline callbacks, which drive onStopTouch.
        mOperateViewGroup.setOnSeekBarChangeListener(this);
        mVmdDateTime.setText(TimeTool.getShortDate(calendar));
        showProgress(getString(R.string.ipcrealtime_dialog_play_loading));

        // Swipe gestures on the video work only in landscape. A horizontal swipe longer than a
        // fifth of the width, or a vertical swipe longer than a third of the height, hides (right
        // or down) or shows (left or up) the timeline's container. On a 1000 px wide view, a 250
        // px rightward swipe passes the 200 px threshold and also hides the navigation bar.
        mVedioView.setOnTouchListener(new View.OnTouchListener() {
            float mVedioViewDownX = 0;
            float mVedioViewDownY = 0;

            @SuppressLint("NewApi")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mVedioViewDownY = event.getY();
                        mVedioViewDownX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        long l = System.currentTimeMillis();
                        float downY = event.getY() - mVedioViewDownY;
                        float downX = event.getX() - mVedioViewDownX;
                        // Horizontal movement is tested first, so a diagonal swipe that passes
                        // both thresholds acts as a horizontal one; getWidth() / 5 is integer
                        // division.
                        if (downX > mVedioView.getWidth() / 5) {
                            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                getWindow().getDecorView().setSystemUiVisibility(View
                                        .SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                                ((View) mOperateViewGroup.getParent())
                                        .setVisibility(View.INVISIBLE);
                            }
                        } else if (downX < -mVedioView.getWidth() / 5) {
                            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                ((View) mOperateViewGroup.getParent())
                                        .setVisibility(View.VISIBLE);
                            }
                        } else if (downY > mVedioView.getHeight() / 3) {
                            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                ((View) mOperateViewGroup.getParent())
                                        .setVisibility(View.INVISIBLE);
                            }
                        } else if (downY < -mVedioView.getHeight() / 3) {
                            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                                ((View) mOperateViewGroup.getParent())
                                        .setVisibility(View.VISIBLE);
                            }
                        }
                        // Logs how long the gesture handling took.
                        Log.e(TAG, "" + (System.currentTimeMillis() - l));
                }
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs.
                return false;
            }
        });

        // Starts the first day load in the background; playback begins from that task, or from
        // onResume once a recording is matched.
        mExecutors.submit(loadLocalRecordTask);
        return false;
    }

    /**
     * The lists are emptied in place rather than set to null, and isListEmpty treats both cases
     * alike.
     */
    private void clearAll() {
        if (mCloudRecords != null) {
            mCloudRecords.clear();
        }
        if (mDeviceRecords != null) {
            mDeviceRecords.clear();
        }
        mOperateViewGroup.clearAllFiles();
    }

    @Override
    void onErrorLogoClicked() {
        // Clears the retry count before trying again when the user taps the error logo.
        clearRetryCnt();
        startReplay();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mResume gates startReplay, so playback begins only while the activity is resumed.
        mResume = true;
        startReplay();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mResume = false;
        stopReplay();
    }

    @Override
    public void onBackPressed() {
        // Stops playback and releases the player before leaving, and nulls the field so replayTask
        // would create a new one.
        stopReplay();
        if (mEZPlayer != null) {
            mEZPlayer.release();
            mEZPlayer = null;
        }
        super.onBackPressed();
    }

    private void showErrorMsg(String msg, int resId) {
        // Uses code 5003, the same code handleMessage answers by stopping playback.
        showErrorMsgWithMsgAndImgRes(5003, msg, resId);
    }

    @Override
    protected boolean replayWhenErrorOccurred() {
        // Restarts playback only when the parent allows another attempt; returning false makes
        // handleMessage show the failure instead.
        if (!super.replayWhenErrorOccurred()) return false;
        startReplay();
        return true;
    }

    /**
     * 开始播放
     */
    private synchronized void startReplay() {
        // Nothing to do while already playing or not resumed. mIsPlaying is set on message 205 and
        // cleared by stopReplay.
        if (mIsPlaying || !mResume) {
            return;
        }
        // Once the day load has finished (bit 6), a missing recording means none starts after the
        // requested time, so an error is shown and tapping its logo is disabled. Before that bit
        // is set, the call returns quietly.
        if (mCurrentRecordFile == null) {
            if (((mEventFlag >> 6) & 1) == 1) {
                showErrorMsg(getString(R.string.ipcrecordplay_toast_no_data_time_zone)
                        , R.drawable.clear_edittext);
                canClickErrorLogo = false;
            }
            return;
        } else {
            LogUtils.d(TAG, "开始播放");
        }
        // replayTask is kept off the main thread. From the main thread it goes to mExecutors; on a
        // worker thread such as the load task it runs inline while the lock is still held.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mExecutors.submit(replayTask);
        } else {
            replayTask.run();
        }
    }

    private Runnable replayTask = new Runnable() {
        @Override
        public void run() {
            // The player is created once and reused for every recording; the verification code,
            // handler and surface holder are attached only when it is created.
            if (mEZPlayer == null) {
                mEZPlayer = mEZOpenSDK.createPlayer(mCamera.getDeviceSerial(), mCamera.getCameraNo());
                if (mEZPlayer == null) {
                    // A failed creation is reported with code 206, the same code handleMessage
                    // uses for playback failures.
                    showErrorMsgWithMsg(206,
                            getString(R.string.ipcrealtime_toast_init_fail));
                    return;
                }
                showProgress(getString(R.string.ipcrealtime_dialog_play_loading));
                String verifyCode = mCamera.getCode();
                if (!TextUtils.isEmpty(verifyCode)) {
                    mEZPlayer.setPlayVerifyCode(verifyCode);
                }
                mEZPlayer.setHandler(mHandler);
                mEZPlayer.setSurfaceHold(mRealPlaySh);
            }
            // Any recording that is not a device recording is treated as a cloud recording.
            if (mCurrentRecordFile instanceof EZDeviceRecordFile) {
                mEZPlayer.startPlayback((EZDeviceRecordFile) mCurrentRecordFile);
            } else {
                mEZPlayer.startPlayback((EZCloudRecordFile) mCurrentRecordFile);
            }
        }
    };

    /**
     * 停止播放
     */
    private void stopReplay() {
        // mIsPlaying is cleared even when no player exists, so a following startReplay is not
        // blocked.
        mIsPlaying = false;
        if (mEZPlayer == null) {
            return;
        }
        // Any local video recording is stopped along with playback; both results are only logged.
        boolean recordStopped = mEZPlayer.stopLocalRecord();
        boolean playbackStopped = mEZPlayer.stopPlayback();
        LogUtils.d(TAG, "stop record " + (recordStopped ? "success" : "fail") + "  stop play back " + (playbackStopped ? "success" : "fail"));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the video's first sibling and the first two children of the timeline's
        // grandparent again. Landscape hides those two children and the edit button.
        // onScreenChanged is posted so that it runs on a later turn of the main loop.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            ((ViewGroup) mVedioView.getParent()).getChildAt(0).setVisibility(View.VISIBLE);
            ((ViewGroup) mOperateViewGroup.getParent().getParent()).getChildAt(0).setVisibility(View.VISIBLE);
            ((ViewGroup) mOperateViewGroup.getParent().getParent()).getChildAt(1).setVisibility(View.VISIBLE);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOperateViewGroup.onScreenChanged(true);
                }
            });
        } else {
            editButtion.setVisibility(View.INVISIBLE);
            ((ViewGroup) mOperateViewGroup.getParent().getParent()).getChildAt(0).setVisibility(View.GONE);
            ((ViewGroup) mOperateViewGroup.getParent().getParent()).getChildAt(1).setVisibility(View.GONE);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mOperateViewGroup.onScreenChanged(false);
                }
            });
        }
    }

    @Override
    public void onStartTouch(long time) {

    }

    @Override
    public void onStopTouch(final long time, long extraTime, long videoRate) {
        // While local recording is active, a dialog asks before jumping. One listener calls
        // rollBack on the timeline; the other stops the recording and then jumps.
        if (mMediaBarRec.isChecked()) {
            showDialog(getResources().getString(R.string.ipcdialog_change_msg),
                    getResources().getString(R.string.ipcdialog_cancle),
                    getResources().getString(R.string.ipcdialog_change),
                    new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            mOperateViewGroup.rollBack();
                        }
                    }, new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            stopVideoRecorde();
                            onSrollToTime(time);
                        }
                    });
        } else {
            onSrollToTime(time);
        }
    }

    /**
     * Stops the current recording, matches the first recording that starts after time, and starts
     * it. If nothing matches once the day load has finished, startReplay shows the no-data
     * message.
     */
    private void onSrollToTime(final long time) {
        stopReplay();
        showProgress(getString(R.string.ipcrealtime_dialog_play_loading));
        searchNearByRecord(time);
        startReplay();
    }

    @Override
    public void onSrollChanged(long time) {

    }

    private synchronized void searchNearByRecord(long seekTime) {
        // Bit 7 marks a match in progress, and a second entry returns at once. It is set with 0x80
        // and cleared with 0x7f, which leaves bit 6 intact; the byte turns negative while bit 7 is
        // set, but the shift-and-mask test still reads 1.
        if (((mEventFlag >> 7) & 1) == 1) {
            return;
        }
        mEventFlag |= 0x80;
        mCurrentRecordFile = null;
        // Device recordings are scanned before cloud ones, in list order, and the first whose
        // start is strictly after seekTime wins. Example: with recordings 10:00-10:30 and
        // 11:00-11:20 and seekTime 10:15, the 11:00 recording is chosen, mCurrentRecordStartTime
        // becomes 11:20, and the timeline moves to 11:00.
        if (!isListEmpty(mDeviceRecords)) {
            for (EZDeviceRecordFile record : mDeviceRecords) {
                long timeInMillis = record.getStartTime().getTimeInMillis();
                if (timeInMillis > seekTime) {
                    mCurrentRecordFile = record;
                    mCurrentRecordStartTime = record.getStopTime().getTimeInMillis();
                    seekToTime(timeInMillis);
                    break;
                }
            }
        } else if (!isListEmpty(mCloudRecords)) {
            for (EZCloudRecordFile record : mCloudRecords) {
                long timeInMillis = record.getStartTime().getTimeInMillis();
                if (record.getStartTime().getTimeInMillis() > seekTime) {
                    mCurrentRecordFile = record;
                    mCurrentRecordStartTime = record.getStopTime().getTimeInMillis();
                    seekToTime(timeInMillis);
                    break;
                }
            }
        }
        // After a failed match mCurrentRecordFile stays null, which startReplay reports.
        LogUtils.d(TAG, mCurrentRecordFile == null ? "匹配失败" : "匹配完成");
        mEventFlag &= 0x7f;
    }

    private void seekToTime(long time) {
        // Sent through mHandler because this can run on the worker thread while the timeline is a
        // view.
        Message msg = Message.obtain();
        msg.obj = time;
        msg.what = SEEK_TO_TIME;
        mHandler.sendMessage(msg);
    }

    /**
     * Null and empty lists count the same, which covers searches that never succeeded and lists
     * emptied by clearAll.
     */
    private boolean isListEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // The parent sees each message first; codes it consumes never reach the cases below.
        if (super.handleMessage(msg)) return true;
        switch (msg.what) {
            // 213: local recording failed; the error code from arg1 is shown and recording is
            // stopped.
            case 213:
                MyToast.makeText(getString(R.string.ipcrealtime_toast_record_fail)
                        + " code:" + msg.arg1, true, true).show();
                stopVideoRecorde();
                break;
            // 205: playback started. The retry count is reset, the progress bar is hidden, and
            // mIsPlaying is set so startReplay does not start a second playback.
            case 205:
                clearRetryCnt();
                hideProgreesBar();
                mIsPlaying = true;
                setSoundImmediately();
                break;
            case 206:
                stopReplay();
                final int code = msg.arg1;
                // Codes 400035 and 400036 lead to the verification-code prompt. Any other code is
                // retried through replayWhenErrorOccurred, or shown with its code when no retry is
                // left.
                if (code != 400036 && code != 400035) {
                    if (!replayWhenErrorOccurred()) {
                        showErrorMsg(getString(R.string.login_failed_retry) + " code:" + code);
                        stopReplay();
                    }
                    break;
                }

                // 需要输入设备验证码
                IppDialogFactory.getInstance().showInputNesDialog(this
                        , getString(R.string.ipcrealtime_dialog_verify_input), new IppCustomDialog.OnInputListener() {
                            @Override
                            public void onInput(String msg) {
                                // Blank input keeps the dialog open with a toast. A code is saved
                                // in the shared cache under a key built from the device serial,
                                // applied to an existing player, and then playback restarts.
                                if (TextUtils.isEmpty(msg.trim())) {
                                    MyToast.makeText(getString(R.string.ipcrealtime_toast_verify_null), true, true).show();
                                    return;
                                }
                                IppDialogFactory.getInstance().dismissDialog();
                                SharedCache.putString(
                                        EZReCordPlayActivity.this,
                                        "camera_shared_file",
                                        "camera_verify_code_" + mCamera.getDeviceSerial(),
                                        msg);
                                if (mEZPlayer != null) {
                                    mEZPlayer.setPlayVerifyCode(msg);
                                }
                                startReplay();
                            }
                        });
                // Playback stays stopped while the prompt is open; startReplay in onInput resumes
                // it.
                stopReplay();
                break;
            case 5003:
                stopReplay();
                break;
            case SEEK_TO_TIME:
                // Runs on the handler's thread for seekToTime, with the recording's start time in
                // milliseconds boxed in obj.
                mOperateViewGroup.seekToTime((Long) msg.obj);
                break;
            case 201:
                // 当前录像播放结束，自动加载下一段
                if (mMediaBarRec.isChecked()) {
                    showProgress(getString(R.string.ipcrecordplay_toast_auto_save));
                    stopVideoRecorde();
                }
                showProgress(getString(R.string.ipcrecordplay_toast_auto_loading));
                // The match starts from mCurrentRecordStartTime, which holds the stop time of the
                // finished recording. stopReplay then clears mIsPlaying so startReplay is not
                // blocked.
                searchNearByRecord(mCurrentRecordStartTime);
                stopReplay();
                startReplay();
                break;
            default:
                break;
        }
        // Every case here falls through to false; only the parent's result can return true.
        return false;
    }

    @Override
    int getLayoutResource() {
        return R.layout.activity_recordplay;
    }
}
