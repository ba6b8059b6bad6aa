/* Stand-in for the camera cloud SDK's player (a device and renderer; not served): a player for one camera.
 * It renders no picture: the stream it "plays" is a plain grey frame. Starting live play reports success
 * (message 102) to the handler, recorded play 205, a talk channel opens (113) and closes (115); a capture
 * while playing is the grey frame, a local recording while playing is a file at the given path holding
 * that frame.
 * Sound and talk settings are kept. */
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.videogo.openapi.bean.EZCloudRecordFile;
import com.videogo.openapi.bean.EZDeviceRecordFile;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class EZPlayer {

    public static final int MSG_REALPLAY_PLAY_SUCCESS = 102;
    public static final int MSG_REMOTEPLAYBACK_PLAY_SUCCUSS = 205;
    public static final int MSG_VOICETALK_SUCCESS = 113;
    public static final int MSG_VOICETALK_STOP = 115;

    private final String deviceSerial;
    private final int cameraNo;
    private Handler handler;
    private SurfaceHolder surfaceHolder;
    private String verifyCode;
    private boolean soundOn;
    private boolean talkOn;
    private boolean playing;
    private boolean paused;
    private Calendar osdTime;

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

    private boolean report(int what) {
        if (handler != null) {
            handler.sendMessage(Message.obtain(handler, what, 0, 0));
        }
        return true;
    }

    public boolean startRealPlay() {
        playing = true;
        osdTime = null;
        return report(MSG_REALPLAY_PLAY_SUCCESS);
    }

    public boolean stopRealPlay() {
        playing = false;
        return true;
    }

    private boolean startPlayback(Calendar from) {
        playing = true;
        paused = false;
        osdTime = (Calendar) from.clone();
        return report(MSG_REMOTEPLAYBACK_PLAY_SUCCUSS);
    }

    public boolean startPlayback(EZDeviceRecordFile file) {
        return startPlayback(file.getStartTime());
    }

    public boolean startPlayback(EZCloudRecordFile file) {
        return startPlayback(file.getStartTime());
    }

    public boolean stopPlayback() {
        playing = false;
        osdTime = null;
        return true;
    }

    public boolean pausePlayback() {
        paused = playing;
        return playing;
    }

    public boolean resumePlayback() {
        boolean was = paused;
        paused = false;
        return was;
    }

    public boolean seekPlayback(Calendar time) {
        if (!playing) return false;
        osdTime = (Calendar) time.clone();
        return true;
    }

    /** The time shown in the recorded stream; null while no recording plays. */
    public Calendar getOSDTime() {
        return osdTime;
    }

    public Bitmap capturePicture() {
        if (!playing) return null;
        Bitmap frame = Bitmap.createBitmap(640, 360, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        return frame;
    }

    public boolean startLocalRecordWithFile(String path) {
        if (!playing) return false;
        try (FileOutputStream out = new FileOutputStream(path)) {
            return capturePicture().compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        }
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
        talkOn = true;
        return report(MSG_VOICETALK_SUCCESS);
    }

    /** Closes the talk channel; the close is reported only when one was open. */
    public boolean stopVoiceTalk() {
        if (talkOn) {
            talkOn = false;
            report(MSG_VOICETALK_STOP);
        }
        return true;
    }

    public void setVoiceTalkStatus(boolean talking) {
        talkOn = talking;
    }

    public boolean release() {
        handler = null;
        surfaceHolder = null;
        playing = false;
        return true;
    }
}
