/*
 * Drives a web-page music-box control screen. The page's JavaScript calls back into the activity
 * through the JavaScript-bridge methods, which turn page actions into numeric commands sent
 * through DevController. Once the page has loaded, initCMD fills the shared Commands table and
 * sendGetSateCmd asks the device for its state. A successful reply leads initState to read the
 * cloud state, cache it as a BWMusicBox in CMMDatas and push a JSON snapshot into the page through
 * renderdata. After a control command, success re-reads the cloud state into the cache, while an
 * error or failure redraws the page from the cache. A 30-second timer started in onCreate reports
 * failure if the state neither loads nor fails before then.
 */
package com.syvovio.ipp.activity.cmm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.BWMusicBox;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.AsynDeviceCloudInterface;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.ResultCallBack;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp2.device.manager.IPPService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音响控制页面
 */
public class MusicBoxActivity extends CMMBaseActivity {
    protected final String TAG = "MusicBoxActivity";
    /**
     * Request code for the device-detail screen opened by the setup command, matched in
     * onActivityResult to pick up a rename.
     */
    private int GO_SETUP = 1000;
    /**
     * Deadline for the initial state load; cancelTimer sets it to null, so cancelling it twice
     * does nothing.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner stays up until the state renders, the state query fails, or the timer runs
        // out.
        showProgressDialog("", true);
        // 30000 ms in total with 1000 ms ticks; only onFinish does any work, so this acts as a
        // 30-second deadline.
        countDownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                MusicBoxActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Time ran out without a state: clear the spinner and report the state
                        // read as failed.
                        dismissProgressDialog();
                        MyToast.makeText(MusicBoxActivity.this.getResources().getString(R.string.get_state_failed),
                                true, true).show();
                    }
                });
                // Drops the reference, so later cancelTimer calls from a late state reply do
                // nothing.
                cancelTimer();
            }
        };
        countDownTimer.start();
    }

    @Override
    protected String getHtmlFilePath() {
        // Name of the HTML page that supplies the controls; its JavaScript reaches back through
        // the @JavascriptInterface methods.
        return "music_controller.html";
    }

    @Override
    protected void onPageLoaded() {
        // Commands must be filled first, because sendGetSateCmd looks up musicRefer in it.
        initCMD();
        sendGetSateCmd();
    }

    @JavascriptInterface
    public void showToast() {
        // Called from the page to tell the user the network is unavailable.
        MyToast.makeText(getResources().getString(R.string.net_isnot_valid), true, true).show();
    }

    @JavascriptInterface
    @Override
    public void onClikEvent(String command) {
        // Without a network the command is dropped here with no feedback.
        if (!isNetworkOn()) {
            return;
        }
        LogUtils.i(TAG, "收到指令：" + command);
        // Keeps the parsed command in mCmdJson before getCommand is asked for its name.
        mCmdJson = parseJSONObject(command);
        String com = getCommand();
        LogUtils.i(TAG, "解析后的指令 command：" + com);
        if (com != null)
            if (com.equals("setup")) {
                // The setup command opens the device-detail screen for this device; a new name
                // comes back through onActivityResult.
                startActivityForResult(new Intent(this, DeviceDetailActivity.class).putExtra("DeviceItem", mComDevice), GO_SETUP);
            } else {
                //解析指令

                JSONObject jsonObject = parseJSONObject(command);
                // action is a key in the table built by initCMD; for example {"action":"next"}
                // looks up 3.
                String act = jsonObject.optString("action");
                //控制指令
                int cmd = Commands.get(act);
                // poweron is stored as -1, so a power-on request sends nothing.
                if (cmd == -1) {
                    //上电 无响应
                    return;
                } else if (cmd == 4) {  //音量调节
                    // Volume needs a level as well as the command, so the whole parsed command
                    // object goes to contorlMusicVolume, not just the number.
                    DevController.getInstance().contorlMusicVolume(
                            CMMEvent.CHANGE_MUSIC_MSG,
                            mComDevice.getLinker(),
                            mComDevice.getComDeviceId(),
                            mComDevice.getProductid(),
                            CMMServiceEvent.CHANGE_MUSIC_MSG,
                            parseJSONObject(command));
                } else {
                    // Every other action sends only its number: play 0, stop or poweroff 1, pre 2,
                    // next 3, musicmute 5, cancelmute 6.
                    DevController.getInstance().contorlMusic(
                            CMMEvent.CHANGE_MUSIC_MSG,
                            mComDevice.getLinker(),
                            mComDevice.getComDeviceId(),
                            mComDevice.getProductid(),
                            CMMServiceEvent.CHANGE_MUSIC_MSG,
                            cmd);
                }
            }
    }

    //刷新界面
    public void refreshUi(final String janCmd) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Runs on the UI thread, where the WebView is touched. The JSON is wrapped in
                // single quotes, so renderdata receives it as a string literal.
                webView.loadUrl("javascript:renderdata('" + janCmd + "')");
                Log.i(TAG, "devJson.toString()::" + janCmd);
            }
        });
    }

    /**
     * 获取服务器设备状态，主动获取设备状态
     */
    public void getDevSate() {
        // Reads the cloud state and stores it in CMMDatas. Unlike initState, it does not redraw
        // the page or touch the spinner and timer.
        try {
            AsynDeviceCloudInterface.getInstance().getDeviceState
                    (mComDevice.getComDeviceId(),
                            mComDevice.getComDeviceTypeId(), new ResultCallBack() {
                        @Override
                        public void onResult(String jsonDataStr,
                                             DevUsrNetData usrNetData) {
                            // A reply without a state string is ignored.
                            if (usrNetData.getState() != null) {
                                String state = usrNetData.getState();
                                String code = null;
                                // If state is not valid JSON, code stays null and the SUCCESS
                                // check below skips the update.
                                JSONObject statusJson = new JSONObject();
                                try {
                                    JSONObject jsonObject = new JSONObject(state);
                                    code = jsonObject.optString("code");
                                    statusJson = jsonObject.optJSONObject("status");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Log.i(TAG, "state::" + usrNetData.getState());
                                Log.i(TAG, "code::" + usrNetData.getCode());
                                // Only a code equal to DeviceErr.SUCCESS updates the cache.
                                if (code != null && code.equals(DeviceErr.SUCCESS.code)) {
                                    final JSONObject devJson = new JSONObject();
                                    // optInt gives 0 for any missing field.
                                    int music_play = statusJson.optInt("music_play");
                                    statusJson.optInt("music_power");
                                    int music_volume_mute = statusJson.optInt("music_volume_mute");
                                    int music_volume = statusJson.optInt("music_volume");

                                    try {
                                        devJson.put("volume", music_volume);
                                        devJson.put("mute", music_volume_mute);
                                        // Power is always reported as 1 and the current song as id
                                        // 1, whatever the device reports.
                                        devJson.put("onoff", 1);
                                        devJson.put("playorstop", music_play);
                                        JSONObject curSong = new JSONObject();
                                        curSong.put("id", 1);
                                        devJson.put("currentsong", curSong);
                                        // Reuses this device's cached entry if there is one and
                                        // overwrites its fields; otherwise it starts a new one.
                                        BWMusicBox mb = CMMDatas.getInstance().getMusicBoxState(mComDevice.getComDeviceId());
                                        if (mb == null) {
                                            mb = new BWMusicBox();
                                        }
                                        mb.setDevid(mComDevice.getComDeviceId());
                                        mb.setProductid(mComDevice.getComDeviceTypeId());
                                        mb.setMusic_power(1);
                                        mb.setMusic_play(music_play);
                                        mb.setMusic_volume(music_volume);
                                        mb.setMusic_volume_mute(music_volume_mute);
                                        CMMDatas.getInstance().setMusicBoxState(mComDevice.getComDeviceId(), mb);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    });
        } catch (IPPUserException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析JSONObject
     *
     * @param json
     * @return
     */
    private JSONObject parseJSONObject(String json) {
        // Returns null on null or malformed input instead of throwing.
        if (json == null) {
            return null;
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            LogUtils.e(TAG, "指令错误" + e.getMessage());
            return null;
        }
    }


    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        // The event tells which request finished: a control command (CHANGE_MUSIC_MSG) or the
        // state query (GET_MUSIC_MSG).
        switch (task.getEvent()) {
            case CMMEvent.CHANGE_MUSIC_MSG:
                //获取设备状态
                getDevSate();

                break;
            case CMMEvent.GET_MUSIC_MSG:
                // The state query went through, so the page is now filled from the cloud state.
                initState();
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        switch (task.getEvent()) {
            case CMMEvent.CHANGE_MUSIC_MSG:
                // For control errors the task data is an IPPService.Errcode; any code not listed
                // gets no toast but still causes the redraw below.
                IPPService.Errcode data = (IPPService.Errcode) task.getData();
                if (data.equals(IPPService.Errcode.NOT_EXIST)) {
                    MyToast.makeText(getResources().getString(R.string.device_not_exist), true, true).show();
                } else if (data.equals(IPPService.Errcode.SEND_FAIL)) {
                    MyToast.makeText(getResources().getString(R.string.send_command_failed), true, true).show();
                } else if (data.equals(IPPService.Errcode.TIMEOUT)) {
                    MyToast.makeText(getResources().getString(R.string.device_no_response), true, true).show();
                } else if (data.equals(IPPService.Errcode.DISCONNECTED)) {
                    MyToast.makeText(getResources().getString(R.string.app_disconnect), true, true).show();
                }
                // Redraws the page from the cached state so it shows the last known device state;
                // with no cache entry nothing is redrawn.
                JSONObject devJson = new JSONObject();
                BWMusicBox mb = CMMDatas.getInstance().getMusicBoxState(mComDevice.getComDeviceId());
                if (mb != null) {
                    {
                        try {
                            devJson.put("volume", mb.getMusic_volume());
                            devJson.put("mute", mb.getMusic_volume_mute());
                            devJson.put("onoff", 1);
                            devJson.put("playorstop", mb.getMusic_play());
                            JSONObject curSong = new JSONObject();
                            curSong.put("id", 1);
                            devJson.put("currentsong", curSong);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    refreshUi(devJson.toString());
                }
                break;
            case CMMEvent.GET_MUSIC_MSG:
                // State query failed: clear the spinner, tell the user, and stop the timer so its
                // own failure toast does not follow.
                MusicBoxActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        MyToast.makeText(MusicBoxActivity.this.getResources().getString(R.string.get_state_failed),
                                true, true).show();
                    }
                });
                cancelTimer();
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        switch (task.getEvent()) {
            case CMMEvent.CHANGE_MUSIC_MSG:
                // Here the task data is the device's int return code; it is only logged.
                int data = (int) task.getData();
                LogUtils.d(TAG, "设备返回控制失败:ret = " + data);
                MyToast.makeText(getResources().getString(R.string.control_failed), true, true).show();
                // Same redraw from the cache as in onHttpRequestError, so the page goes back to
                // the last known state.
                JSONObject devJson = new JSONObject();
                BWMusicBox mb = CMMDatas.getInstance().getMusicBoxState(mComDevice.getComDeviceId());
                if (mb != null) {
                    try {
                        devJson.put("volume", mb.getMusic_volume());
                        devJson.put("mute", mb.getMusic_volume_mute());
                        devJson.put("onoff", 1);
                        devJson.put("playorstop", mb.getMusic_play());
                        JSONObject curSong = new JSONObject();
                        curSong.put("id", 1);
                        devJson.put("currentsong", curSong);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    refreshUi(devJson.toString());
                }
                break;
            case CMMEvent.GET_MUSIC_MSG:
                MusicBoxActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        MyToast.makeText(MusicBoxActivity.this.getResources().getString(R.string.get_state_failed),
                                true, true).show();
                    }
                });
                cancelTimer();

                break;
        }
    }

    @Override
    protected void onMessageNotify(int what, HttpRequestTask task) {
    }

    /**
     * 获取音响的最新状态
     */
    public void sendGetSateCmd() {
        // musicRefer is 7 once initCMD has run; in this file the method is only called right after
        // initCMD.
        int cmd = Commands.get("musicRefer");
        // Sent as GET_MUSIC_MSG, so its outcome reaches the GET_MUSIC_MSG branches of the HTTP
        // callbacks.
        DevController.getInstance().contorlMusic(
                CMMEvent.GET_MUSIC_MSG,
                mComDevice.getLinker(),
                mComDevice.getComDeviceId(),
                mComDevice.getProductid(),
                CMMServiceEvent.GET_MUSICBOX, cmd);
    }

    /**
     * 获取设备状态，初始化页面
     */
    public void initState() {
        try {
            // Same cloud read and caching as getDevSate, and it also renders the page and ends the
            // loading state.
            AsynDeviceCloudInterface.getInstance().getDeviceState
                    (mComDevice.getComDeviceId(),
                            mComDevice.getComDeviceTypeId(), new ResultCallBack() {
                        @Override
                        public void onResult(String jsonDataStr,
                                             DevUsrNetData usrNetData) {
                            if (usrNetData.getState() != null) {
                                String state = usrNetData.getState();
                                String code = null;
                                JSONObject statusJson = new JSONObject();
                                try {
                                    JSONObject jsonObject = new JSONObject(state);
                                    code = jsonObject.optString("code");
                                    statusJson = jsonObject.optJSONObject("status");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                Log.i(TAG, "state::" + usrNetData.getState());
                                Log.i(TAG, "code::" + usrNetData.getCode());
                                if (code != null && code.equals(DeviceErr.SUCCESS.code)) {
                                    final JSONObject devJson = new JSONObject();
                                    int music_play = statusJson.optInt("music_play");
                                    statusJson.optInt("music_power");
                                    int music_volume_mute = statusJson.optInt("music_volume_mute");
                                    int music_volume = statusJson.optInt("music_volume");

                                    try {
                                        devJson.put("volume", music_volume);
                                        devJson.put("mute", music_volume_mute);
                                        devJson.put("onoff", 1);
                                        devJson.put("playorstop", music_play);
                                        JSONObject curSong = new JSONObject();
                                        curSong.put("id", 1);
                                        devJson.put("currentsong", curSong);
                                        BWMusicBox mb = CMMDatas.getInstance().getMusicBoxState(mComDevice.getComDeviceId());
                                        if (mb == null) {
                                            mb = new BWMusicBox();
                                        }
                                        mb.setDevid(mComDevice.getComDeviceId());
                                        mb.setProductid(mComDevice.getComDeviceTypeId());
                                        mb.setMusic_power(1);
                                        mb.setMusic_play(music_play);
                                        mb.setMusic_volume(music_volume);
                                        mb.setMusic_volume_mute(music_volume_mute);
                                        CMMDatas.getInstance().setMusicBoxState(mComDevice.getComDeviceId(), mb);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Rendering, dismissing the spinner and cancelling the timer
                                    // happen only on a SUCCESS reply; in any other case the
                                    // 30-second timer reports the failure.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            webView.loadUrl("javascript:renderdata('" + devJson.toString() + "')");
                                            Log.i(TAG, "devJson.toString()::" + devJson.toString());
                                            dismissProgressDialog();
                                            cancelTimer();
                                        }
                                    });
                                }
                            }
                        }
                    });
        } catch (IPPUserException e) {
            e.printStackTrace();
        }
    }

    public void cancelTimer() {
        // Only the first call cancels; after that countDownTimer is null and further calls do
        // nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed return from the setup screen started in onClikEvent is handled.
        if (requestCode == GO_SETUP && resultCode == Activity.RESULT_OK) {

            String devName = data.getStringExtra("DevName");
            // A missing or empty name leaves the device unchanged.
            if (devName == null || devName.equals("")) {
                return;
            }

            mComDevice.setName(devName);
            // A bound device takes the new name as its device name, a shared one as its shared
            // name.
            if (mComDevice.isBinder()) {
                mComDevice.setComDeviceName(devName);
            } else {
                mComDevice.setComDeviceSharedName(devName);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Commands is emptied here; initCMD fills it again when a page next loads.
        Commands.clear();
        cancelTimer();
        super.onDestroy();
    }

    /**
     * 初始化指令
     */
    private void initCMD() {
        // Some actions share a number: poweroff and stop both send 1, and poweron's -1 makes
        // onClikEvent skip it.
        Commands.put("poweroff", 1);
        Commands.put("poweron", -1);
        Commands.put("pre", 2);
        Commands.put("next", 3);
        Commands.put("stop", 1);
        Commands.put("play", 0);
        Commands.put("volume", 4);
        Commands.put("musicmute", 5);
        Commands.put("cancelmute", 6);
        Commands.put("musicRefer", 7);
    }

    @Override
    protected void onCommandGetted(String com) {

    }
}
