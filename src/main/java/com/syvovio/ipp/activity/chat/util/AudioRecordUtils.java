/*
 * Records the microphone as AMR-NB into a timestamp-named file under the external "record" folder.
 * While recording, a main-thread loop reports the level in dB and the elapsed ms every 100 ms.
 * stopRecord reports the file and its length through onStop. cancelRecord deletes the file and
 * reports nothing. release ends the loop and frees the recorder on every path.
 */
package com.syvovio.ipp.activity.chat.util;

import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.syvovio.ipp.utils.LogUtils;

import java.io.File;
import java.io.IOException;

/**
 * 录音工具: records an amr voice message into the "record" folder (the folder AIController
 * downloads into), reports the level and the time while recording, and the file and its length
 * when stopped. A cancelled recording is deleted.
 */
public class AudioRecordUtils {
    private static final String TAG = "AudioRecordUtils";
    /** 更新音量的间隔 */
    private static final int SPACE = 100;

    /**
     * Null whenever no recording is running: before startRecord, after a failed start, and after
     * stop, cancel or release.
     */
    private MediaRecorder mMediaRecorder;
    private String filePath;
    private long startTime;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;
    /**
     * Bound to the main looper, so onUpdate runs on the UI thread whichever thread started the
     * recording.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mUpdateMicStatusTimer = new Runnable() {
        public void run() {
            updateMicStatus();
        }
    };

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    public void startRecord() {
        File dir = new File(Environment.getExternalStorageDirectory(), "record");
        dir.mkdirs();
        // The name is the current time in ms, so a recording started within the same millisecond
        // as the last one reuses that file.
        filePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // startTime is set only after start succeeds, so the reported lengths count from when
            // recording actually began.
            startTime = System.currentTimeMillis();
            updateMicStatus();
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "startRecord failed: " + e.getMessage());
            // On failure the recorder is released and set to null, so a later stopRecord returns 0
            // and the listener is never told.
            release();
        }
    }

    /**
     * Stops and hands the file and its length (ms) to the listener.
     */
    public long stopRecord() {
        if (mMediaRecorder == null) {
            return 0L;
        }
        // The length is taken before stop, so it does not include the time stop itself takes.
        long length = System.currentTimeMillis() - startTime;
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for
            // example on a very short press. In that case the partial file is deleted and 0 is
            // returned without onStop.
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            LogUtils.e(TAG, "stopRecord failed: " + e.getMessage());
            release();
            new File(filePath).delete();
            filePath = "";
            return 0L;
        }
        // The recorder is released before onStop, so the listener gets a finished file and the
        // level loop has ended.
        release();
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onStop(filePath, length);
        }
        return length;
    }

    /**
     * Stops and deletes the file; the listener hears nothing.
     */
    public void cancelRecord() {
        if (mMediaRecorder != null) {
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                LogUtils.e(TAG, "cancelRecord failed: " + e.getMessage());
            }
            release();
        }
        // filePath is still null if startRecord was never called.
        if (filePath != null) {
            new File(filePath).delete();
        }
        filePath = "";
    }

    private void release() {
        // The pending level poll is removed first, so no tick runs after the recorder is gone.
        mHandler.removeCallbacks(mUpdateMicStatusTimer);
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /** 分贝 = 20 * log10(振幅) */
    private void updateMicStatus() {
        if (mMediaRecorder == null) {
            return;
        }
        // getMaxAmplitude returns the peak since the previous call, so each value covers about one
        // 100 ms interval.
        double ratio = mMediaRecorder.getMaxAmplitude();
        // For example, an amplitude of 1000 gives 20 * 3 = 60 dB, and the maximum 32767 gives
        // about 90.3 dB. Values of 1 or less report 0, which avoids a log of zero.
        double db = ratio > 1 ? 20 * Math.log10(ratio) : 0;
        if (audioStatusUpdateListener != null) {
            audioStatusUpdateListener.onUpdate(db, System.currentTimeMillis() - startTime);
        }
        // The method reschedules itself, and keeps doing so until release removes the callback or
        // the recorder becomes null.
        mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
    }

    public interface OnAudioStatusUpdateListener {
        void onUpdate(double db, long time);

        void onStop(String filePath, long audioTimeLong);
    }
}
