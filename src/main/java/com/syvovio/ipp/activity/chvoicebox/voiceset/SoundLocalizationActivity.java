/*
 * Runs a screen that asks a voice box device to locate a sound source and then lets the user name
 * and save the result. A tap on the start text sends a sound-location request through
 * DevController. An HTTP failure or error for that request, or a device push with status -1, puts
 * the screen in a failed state. A push with status 0 puts it in a success state, which shows a
 * name field and a save button. Device pushes reach the views through a Handler, and a successful
 * save closes the screen.
 */
package com.syvovio.ipp.activity.chvoicebox.voiceset;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.GroupEvent;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp2.device.manager.IPPEvent;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundLocalizationActivity extends BaseActivity {

    private final String TAG = SoundLocalizationActivity.class.getSimpleName();

    @ViewInject(R.id.voice_lock_back)
    ImageView backIv;

    @ViewInject(R.id.voice_sound_tv)
    TextView voiceSoundTv;

    @ViewInject(R.id.voice_sound_iv)
    ImageView voiceSoundIv;

    @ViewInject(R.id.voice_start_config)
    TextView voiceStartConfig;

    @ViewInject(R.id.sound_save)
    TextView soundSave;

    @ViewInject(R.id.voice_sound_et)
    EditText voiceSoundEt;

    private ComDevice voiceComdev;
    /**
     * Message codes that handlerDeviceEvent posts to mhandler, so that the views are changed
     * inside handleMessage and not in the event callback.
     */
    public static final int MESSAGE_SUCEESS = 1000;
    public static final int MESSAGE_FAILD = 1001;

    private int serviceid;
    private String name;
    private String devId;
    /**
     * The flag is set to 0 by initData, to 1 by either failure path and to 2 on success. The
     * start-text click handler acts only on 0 and 1.
     */
    private int tvFlag;//0,开始语音播报，1失败，2成功

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_box_sound_localization_activity);
        // The device is read from the launching intent under the key "DeviceItem". When it is
        // missing, onCreate returns before initData and initListener, so the layout shows but no
        // view has a click listener.
        voiceComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        if (voiceComdev == null) {
            return;
        }
        initData();
        initListener();
    }

    /**
     * Puts the views into the start state and resets tvFlag to 0. onCreate calls it, and so does a
     * tap on the start text while in the failed state, which makes a retry take two taps.
     */
    private void initData() {
        voiceSoundTv.setVisibility(View.INVISIBLE);
        voiceStartConfig.setVisibility(View.VISIBLE);
        voiceStartConfig.setText(R.string.voice_guide);
        voiceSoundIv.setImageResource(R.drawable.voice_guide);
        soundSave.setVisibility(View.INVISIBLE);
        voiceSoundEt.setVisibility(View.INVISIBLE);
        tvFlag = 0;
    }

    private void initListener() {
        backIv.setOnClickListener(listener);
        voiceStartConfig.setOnClickListener(listener);
        soundSave.setOnClickListener(listener);
    }

    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.voice_lock_back:
                    finish();
                    break;
                case R.id.voice_start_config:
                    if (!isNetworkOn()) {
                        return;
                    }
                    // In state 0 the start text is hidden while the request runs, so it cannot be
                    // tapped again until a failure shows it. tvFlag stays 0 here, so the state-1
                    // check below does not also run on the same tap.
                    if (tvFlag == 0) {
                        voiceSoundTv.setVisibility(View.INVISIBLE);
                        voiceStartConfig.setVisibility(View.INVISIBLE);
                        voiceSoundIv.setImageResource(R.drawable.voice_local);
                        // Only the request is sent here. The screen waits for a device push or an
                        // HTTP failure callback to learn the outcome.
                        DevController.getInstance().soundLocation(GroupEvent.SOUND_LOCATION, voiceComdev.getComDeviceId(), 13001);
                    }
                    // In the failed state a tap only restores the start views. The next tap, now
                    // in state 0, sends the request again.
                    if (tvFlag == 1) {
                        initData();
                    }
                    break;
                case R.id.sound_save:
                    //保存声源地址
                    if (!isNetworkOn()) {
                        return;
                    }
                    // The name is checked in order: no emoji, then a chineseLength of at least 2,
                    // then at most 16. Each rejection shows a toast and returns without sending
                    // anything. An empty name gets the same "least" toast as a name that is too
                    // short.
                    name = voiceSoundEt.getText().toString();
                    if (!TextUtils.isEmpty(name)) {
                        if (NameUtils.getInstance().containsEmoji(name)) {
                            MyToast.makeText(getResources().getString(R.string.name_format_error), true, true).show();
                            return;
                        } else if (NameUtils.getInstance().chineseLength(name) < 2) {
                            MyToast.makeText(getResources().getString(R.string.nickname_least), true, true).show();
                            return;
                        } else if (NameUtils.getInstance().chineseLength(name) > 16) {
                            MyToast.makeText(getResources().getString(R.string.nickname_most), true, true).show();
                            return;
                        }
                        DevController.getInstance().saveSoundLocation(GroupEvent.SAVE_SOUND_LOCATION, voiceComdev.getComDeviceId(), name, 13001);
                    } else {
                        MyToast.makeText(getResources().getString(R.string.nickname_least), true, true).show();
                        return;
                    }
                    break;
            }
        }
    };

    /**
     * Only a successful save closes the screen. A successful SOUND_LOCATION HTTP reply changes
     * nothing here, because the location result comes from handlerDeviceEvent.
     */
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        switch (task.getEvent()) {
            case GroupEvent.SAVE_SOUND_LOCATION://保存
                finish();
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        // Sets the same failed state as MESSAGE_FAILD in mhandler, including the failed text and
        // image, so the next tap on the start text resets the screen.
        if (task.getEvent() == GroupEvent.SOUND_LOCATION) {
            MyToast.makeText(getResources().getString(R.string.send_voice_failed), true, true).show();
            tvFlag = 1;
            voiceSoundTv.setVisibility(View.INVISIBLE);
            voiceStartConfig.setVisibility(View.VISIBLE);
            voiceStartConfig.setText(R.string.voice_guide_failed);
            voiceSoundIv.setImageResource(R.drawable.voice_sound_failed);
            soundSave.setVisibility(View.INVISIBLE);
            voiceSoundEt.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        // Produces the same result as onHttpRequestFailed for the sound-location request. Errors
        // for other events are not handled here.
        if (task.getEvent() == GroupEvent.SOUND_LOCATION) {
            MyToast.makeText(getResources().getString(R.string.send_voice_failed), true, true).show();
            tvFlag = 1;
            voiceSoundTv.setVisibility(View.INVISIBLE);
            voiceStartConfig.setVisibility(View.VISIBLE);
            voiceStartConfig.setText(R.string.voice_guide_failed);
            voiceSoundIv.setImageResource(R.drawable.voice_sound_failed);
            soundSave.setVisibility(View.INVISIBLE);
            voiceSoundEt.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void handlerDeviceEvent(IPPEvent event) {
        super.handlerDeviceEvent(event);
        LogUtils.e(TAG, "getEventId=" + event.getEventId());
        // Only this event id is handled; every other event gets just the superclass handling and
        // the log line.
        switch (event.getEventId()) {
            case 1048582:
                byte[] byteMsg = (byte[]) event.getData();
                // The byte payload is decoded with the platform default charset before it is
                // parsed as JSON.
                String msg = new String(byteMsg);
                LogUtils.d(TAG, "IPPEvent.EVENT_TYPE_OTHERS--->" + msg);
                try {
                    // A payload that is not valid JSON, or that lacks serviceid, devid or
                    // status.devstate, throws JSONException. The exception is caught and printed,
                    // so the screen stays as it was.
                    JSONObject jsonObjectDate = new JSONObject(msg);
                    if (jsonObjectDate != null) {
                        serviceid = jsonObjectDate.getInt("serviceid");
                        devId = jsonObjectDate.getString("devid");
                        // Only serviceid 7 changes the screen. The devid value is kept in a field.
                        if (7 == serviceid) {
                            int myDevstate = jsonObjectDate.getJSONObject("status").getInt("devstate");//-1 error  0 success
                            LogUtils.e(TAG, "myDevstate=" + myDevstate);
                            // A devstate of 0 leads to the success state and -1 to the failed
                            // state. Any other value posts no message and leaves the screen
                            // unchanged.
                            if (0 == myDevstate) {
                                Message msgLocal = new Message();
                                msgLocal.what = MESSAGE_SUCEESS;
                                mhandler.sendMessage(msgLocal);
                            } else if (-1 == myDevstate) {
                                Message msgLocal = new Message();
                                msgLocal.what = MESSAGE_FAILD;
                                mhandler.sendMessage(msgLocal);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity's
     * fields, so handleMessage runs on that thread.
     */
    private Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // The success state sets tvFlag to 2, hides the start text and shows the result
                // text, the name field and the save button, so the next step is sound_save.
                case MESSAGE_SUCEESS:
                    tvFlag = 2;
                    voiceSoundTv.setVisibility(View.VISIBLE);
                    voiceStartConfig.setVisibility(View.INVISIBLE);
                    voiceSoundIv.setImageResource(R.drawable.voice_sound_success);
                    soundSave.setVisibility(View.VISIBLE);
                    voiceSoundEt.setVisibility(View.VISIBLE);
                    break;
                case MESSAGE_FAILD:
                    tvFlag = 1;
                    voiceSoundTv.setVisibility(View.INVISIBLE);
                    voiceStartConfig.setVisibility(View.VISIBLE);
                    voiceStartConfig.setText(R.string.voice_guide_failed);
                    voiceSoundIv.setImageResource(R.drawable.voice_sound_failed);
                    soundSave.setVisibility(View.INVISIBLE);
                    voiceSoundEt.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    };

}
