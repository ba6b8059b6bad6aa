/*
 * Shows the voice box's function menu as five image buttons, and onClick tells them apart by view
 * id. Four of the buttons open a screen for reminders, alarms, dialogue records or sound fields.
 * Each of these passes the device under the "DeviceItem" extra when setComDevice has supplied one.
 * The fifth button shows a skills tips dialog through a shared dialog factory, and the cancel case
 * and onDetach close that dialog again.
 */
package com.syvovio.ipp.activity.chvoicebox.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.DialogueRecordActivity;
import com.syvovio.ipp.activity.chvoicebox.VoiceBoxDialogFactory;
import com.syvovio.ipp.activity.chvoicebox.alarmclock.AlarmClockMainActivity;
import com.syvovio.ipp.activity.chvoicebox.voiceremind.VoiceRemindMainActivity;
import com.syvovio.ipp.activity.chvoicebox.voiceset.VoiceSoundListActivity;
import com.syvovio.ipp.activity.device.ComDevice;

/**
 * <p/>
 * 各个语音盒子功能菜单界面
 */

public class MainFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "MainFragment";
    private ImageView remindIv;
    private ImageView skillsTipsIv;
    private ImageView alarmColckIv;
    private ImageView soundFieldIv;
    private ImageView dialogRecordIv;

    /**
     * Device handed to each opened screen; it is set from outside through setComDevice and may
     * stay null, in which case the extra is left out.
     */
    private ComDevice mComDevice;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voice_box_main_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        initData();

    }

    private void initData() {


    }

    private void initView(View view) {
        remindIv=(ImageView)view.findViewById(R.id.voice_box_main_fragment_check_remind);
        alarmColckIv=(ImageView)view.findViewById(R.id.voice_box_main_fragment_set_alarm);
        dialogRecordIv=(ImageView)view.findViewById(R.id.voice_box_main_fragment_check_dialog_record);
        soundFieldIv=(ImageView)view.findViewById(R.id.voice_box_main_fragment_start_sound_field);
        skillsTipsIv =(ImageView)view.findViewById(R.id.voice_box_main_fragment_skills_tips_iv);

        // All five buttons share this fragment as their listener, so one onClick handles them all.
        remindIv.setOnClickListener(this);
        alarmColckIv.setOnClickListener(this);
        dialogRecordIv.setOnClickListener(this);
        soundFieldIv.setOnClickListener(this);
        skillsTipsIv.setOnClickListener(this);

    }

    public void setComDevice(ComDevice comDevice) {
        this.mComDevice = comDevice;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each launch case builds a new explicit intent, and all four screens read the device from
        // the same "DeviceItem" key.
        switch (v.getId()) {
            case R.id.voice_box_main_fragment_check_remind:
                // 查看提醒
                intent = new Intent();
                intent.setClass(getActivity(), VoiceRemindMainActivity.class);
                if (mComDevice!=null){
                    intent.putExtra("DeviceItem",mComDevice);
                }
                startActivity(intent);

                break;
            case R.id.voice_box_main_fragment_set_alarm:
                // 设置闹钟
                intent = new Intent();
                intent.setClass(getActivity(), AlarmClockMainActivity.class);
                if (mComDevice!=null){
                    intent.putExtra("DeviceItem",mComDevice);
                }
                startActivity(intent);
                break;
            case R.id.voice_box_main_fragment_check_dialog_record:
                // 查看对话记录
                intent = new Intent();
                intent.setClass(getActivity(), DialogueRecordActivity.class);
                if (mComDevice!=null){
                    intent.putExtra("DeviceItem",mComDevice);
                }
                startActivity(intent);
                break;

            case R.id.voice_box_main_fragment_start_sound_field:
                // 启动声场
                intent = new Intent();
                intent.setClass(getActivity(), VoiceSoundListActivity.class);
                if (mComDevice!=null){
                    intent.putExtra("DeviceItem",mComDevice);
                }
                startActivity(intent);
                break;
            case R.id.voice_box_main_fragment_skills_tips_iv:
                // The fragment itself is passed to the dialog factory as the listener, so taps
                // inside the dialog can come back to this onClick.
                VoiceBoxDialogFactory.getInstance().showVoiceBoxSkillsTipsDialog(getActivity(), this);
                break;
            // This is the cancel id of the skills dialog, not of this layout; it closes the dialog
            // the factory holds.
            case R.id.voice_box_skills_dialog_cancel:
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                break;

        }

    }

    @Override
    public void onDetach() {
        // An open tips dialog is closed when the fragment leaves its activity.
        VoiceBoxDialogFactory.getInstance().dismissDialog();
        super.onDetach();
    }
}
