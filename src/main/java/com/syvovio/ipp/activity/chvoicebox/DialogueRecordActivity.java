/*
 * Shows one device's dialogue history. On creation it shows a progress dialog, reads the ComDevice
 * passed in the intent and, if the network is up, asks ChvbController to fetch the records under
 * the GET_DIALOGUE_RECORD_LIST event. The reply arrives in onHttpRequestSuccess. That method
 * flattens each record into a DialogueRecordListBean (date, clock time, request text, answer text
 * and playable music entries) and then attaches a new adapter to the RecyclerView. Failures arrive
 * in onHttpRequestError, which hides the dialog and shows a toast chosen by event.
 */
package com.syvovio.ipp.activity.chvoicebox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.adapter.DialogueRecordRecycleAdapter;
import com.syvovio.ipp.activity.chvoicebox.data.DialogueRecordAnswerInfo;
import com.syvovio.ipp.activity.chvoicebox.data.DialogueRecordDetailBean;
import com.syvovio.ipp.activity.chvoicebox.data.DialogueRecordDetailInfo;
import com.syvovio.ipp.activity.chvoicebox.data.DialogueRecordListBean;
import com.syvovio.ipp.activity.chvoicebox.data.DialogueRecordMusicInfo;
import com.syvovio.ipp.activity.chvoicebox.data.DialogueRecordMusicPlayBean;
import com.syvovio.ipp.activity.chvoicebox.data.DialogueRecordResult;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.SmartVoiceBoxEvent;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
  * 对话记录
 */

public class DialogueRecordActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private RecyclerView dialogueRecyclerView;
    private DialogueRecordRecycleAdapter recordRecycleAdapter;
    private List<DialogueRecordListBean> recordListBeanList;
    private ComDevice comDevice;
    private static final String TAG=DialogueRecordActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogue_record_activity);
        // The dialog is dismissed by the 80003 success branch, by onHttpRequestError, or when the network is off.
        showProgressDialog("",true);
        initView();
        initData();
    }

    public void initView() {
        backIv= (ImageView) findViewById(R.id.dialogue_record_back);
        backIv.setOnClickListener(this);
        dialogueRecyclerView= (RecyclerView) findViewById(R.id.dialogue_record_rv1);

    }

    public void initData() {
        Intent intent=getIntent();
        if(intent!=null){
            // The caller must put a ComDevice under the extra key DeviceItem; its id is used for
            // the request and later handed to the adapter.
            comDevice= (ComDevice) intent.getSerializableExtra("DeviceItem");
        }
        // When offline the method returns before any request is made, so no adapter is ever
        // attached and the list stays blank.
        if(!isNetworkOn()){
            dismissProgressDialog();
            return;
        }
        // The reply is not returned here; it comes back later to onHttpRequestSuccess or
        // onHttpRequestError, matched by the event constant passed in this call.
        ChvbController.getInstance().getDialogueRecordList(SmartVoiceBoxEvent.GET_DIALOGUE_RECORD_LIST,comDevice.getComDeviceId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialogue_record_back:
                finish();
                break;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        // Only the record-list event is handled; any other successful event is ignored.
        switch (task.getEvent()){
            case SmartVoiceBoxEvent.GET_DIALOGUE_RECORD_LIST:
                dismissProgressDialog();
                DialogueRecordResult result= (DialogueRecordResult) task.getData();
                LogUtils.d(TAG,result.toString());
                result.getResult().getTotal();
                List<DialogueRecordDetailInfo> infoList=result.getResult().getResults();
                // A new list is built on each success, so a repeated reply replaces the shown
                // records rather than adding to them.
                recordListBeanList=new ArrayList<>();
                for(DialogueRecordDetailInfo detailInfo:infoList){
                    DialogueRecordListBean recordBean=new DialogueRecordListBean();
                    recordBean.setDate(detailInfo.getDay());
                    // The record carries its day separately, so only the clock part of the
                    // timestamp is kept here.
                    recordBean.setTime(stampToTime(detailInfo.getTime()));

                    DialogueRecordDetailBean detailBean=detailInfo.getRecords();
                    recordBean.setRequestmsg(detailBean.getRequest());

                    DialogueRecordAnswerInfo answerInfo=detailBean.getAnswer();
                    recordBean.setAnswermsg(answerInfo.getOuput());

                    List<DialogueRecordMusicInfo> musicInfoList=answerInfo.getList();
                    // Each record gets its own play list, which is empty when the answer contains
                    // no music entries.
                    List<DialogueRecordMusicPlayBean> playBeanList=new ArrayList<>();
                    for(DialogueRecordMusicInfo musicInfo:musicInfoList){
                        DialogueRecordMusicPlayBean playBean=new DialogueRecordMusicPlayBean();
                        playBean.setMusicName(musicInfo.getName());
                        playBean.setSinger(musicInfo.getSinger());
                        playBean.setUrl(musicInfo.getUrl());
                        playBean.setImgurl(musicInfo.getImgurl());
                        playBeanList.add(playBean);
                    }
                    recordBean.setMusicPlayBeanList(playBeanList);
                    recordListBeanList.add(recordBean);
                }

                // A new adapter is created on every success. The layout manager is also set only
                // here, so the RecyclerView has none until the first successful reply.
                recordRecycleAdapter=new DialogueRecordRecycleAdapter(DialogueRecordActivity.this);
                recordRecycleAdapter.setmList(recordListBeanList);
                recordRecycleAdapter.setDevId(comDevice.getComDeviceId());
                dialogueRecyclerView.setLayoutManager(new LinearLayoutManager(this));
                dialogueRecyclerView.setAdapter(recordRecycleAdapter);

                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        // The dialog is dismissed before the switch, so any failed event hides it, including
        // events with no toast below.
        dismissProgressDialog();
        switch (task.getEvent()){
            case SmartVoiceBoxEvent.GET_DIALOGUE_RECORD_LIST:
                MyToast.makeText("获取对话记录失败",true,true).show();
                break;
            // A failed play request also lands here and gets its own toast.
            case SmartVoiceBoxEvent.PLAY_URL:
                MyToast.makeText("播放失败",true,true).show();

                break;
        }
    }

    /**
     * Treats s as milliseconds since the epoch and formats it as 24-hour HH:mm:ss in the device's
     * default time zone, dropping the date. For example, 0 gives 00:00:00 in UTC and 08:00:00 in
     * UTC+8.
     */
    public  static String stampToTime(long s){
        String res;
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("HH:mm:ss");
        // Parsing the string form of s gives back the same long, so the Date is built from s
        // unchanged.
        Date date=new Date(Long.parseLong(String.valueOf(s)));
        res=simpleDateFormat.format(date);
        return  res;
    }
}
