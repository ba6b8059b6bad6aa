/* Stand-in for the camera cloud SDK (a device service; not served): a player for one camera. There is no camera stream here: starting live or recorded
 * play reports a failure (message 103, or 206 for recorded play) to the handler with an ErrorInfo, and no
 * picture can be captured or recorded. Sound and talk settings are kept. */
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;
import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.util.Calendar;

public class EZPlayer {

    public static final int MSG_REALPLAY_PLAY_FAIL = 103;
    public static final int MSG_REMOTEPLAYBACK_PLAY_FAIL = 206;
    public static final int NO_STREAM = -1;

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private String verifyCode;
    private boolean soundOn;
    private boolean talkOn;

    EZPlayer(String deviceSerial, int cameraNo) {
        this.deviceSerial = deviceSerial;
        this.cameraNo = cameraNo;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.surfaceHolder = holder;
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    private boolean fail(int what) {
        if (handler != null) {
            ErrorInfo info = new ErrorInfo(NO_STREAM, "no stream from camera " + deviceSerial + "/" + cameraNo);
            handler.sendMessage(Message.obtain(handler, what, NO_STREAM, 0, info));
        }
        return false;
    }

    public boolean startRealPlay() {
        return fail(MSG_REALPLAY_PLAY_FAIL);
    }

    public boolean stopRealPlay() {
        return true;
    }

    public boolean startPlayback(EZDeviceRecordFile file) {
        return fail(MSG_REMOTEPLAYBACK_PLAY_FAIL);
    }

    public boolean startPlayback(EZCloudRecordFile file) {
        return fail(MSG_REMOTEPLAYBACK_PLAY_FAIL);
    }

    public boolean stopPlayback() {
        return true;
    }

    public boolean pausePlayback() {
        return false;
    }

    public boolean resumePlayback() {
        return false;
    }

    public boolean seekPlayback(Calendar time) {
        return false;
    }

    /** The time shown in the stream; null while nothing plays. */
    public Calendar getOSDTime() {
        return null;
    }

    public Bitmap capturePicture() {
        return null;
    }

    public boolean startLocalRecordWithFile(String path) {
        return false;
    }

    public boolean stopLocalRecord() {
        return true;
    }

    public boolean openSound() {
        soundOn = true;
        return true;
    }

    public boolean closeSound() {
        soundOn = false;
        return true;
    }

    public boolean startVoiceTalk() {
        return false;
    }

    public boolean stopVoiceTalk() {
        talkOn = false;
        return true;
    }

    public void setVoiceTalkStatus(boolean talking) {
        talkOn = talking;
    }

    public boolean release() {
        handler = null;
        surfaceHolder = null;
        return true;
    }
}
