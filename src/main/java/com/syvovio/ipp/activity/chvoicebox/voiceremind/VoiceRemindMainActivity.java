/*
 * Screen listing a device's voice reminders, with an add button, swipe-to-delete, tap-to-edit and
 * a checkbox that switches a reminder on or off. onCreate asks ChvbController for the list, and
 * every result returns through onHttpRequestSuccess, onHttpRequestError or onHttpRequestFailed,
 * each keyed by event. A successful list load rebuilds mList, a delete removes the index saved in
 * deletePosition, and an on/off update triggers a fresh list load. mList is the same object the
 * adapter holds, so changing it and notifying the adapter refreshes the rows.
 */
package com.syvovio.ipp.activity.chvoicebox.voiceremind;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.ChvbController;
import com.syvovio.ipp.activity.chvoicebox.data.VoiceRemindOrAlarmClockResult;
import com.syvovio.ipp.activity.chvoicebox.data.VoiceRemindOrAlarmClockResultInfo;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.SmartVoiceBoxEvent;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import java.util.ArrayList;
import java.util.List;

public class VoiceRemindMainActivity extends BaseActivity implements View.OnClickListener, SwipeMenuListView.OnMenuItemClickListener, AdapterView.OnItemClickListener,VoiceRemindAdapter.RemindAdapterClickListener{
    private static final String TAG = "VoiceRemindMainActivity";
    /**
     * Read from the "DeviceItem" intent extra. Its id is sent with every list, delete and update
     * request.
     */
    private ComDevice comDevice;
    private ImageView backIv;
    private ImageView addIv;
    private SwipeMenuListView listView;
    private SwipeMenuCreator creator;
    private VoiceRemindAdapter remindAdapter;
    /**
     * Row index saved when a delete is sent and used when its success arrives. Only one pending
     * delete is tracked at a time.
     */
    private int deletePosition;
    /**
     * Shared by reference with remindAdapter through updateUi.
     */
    private List<VoiceRemindInfo> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_box_voice_remind_activity);
        initView();
        initData();
        // The dialog is shown before the network check. When offline it is dismissed at once and
        // no request is sent.
        showProgressDialog("",true);
        if (!isNetworkOn()){
            dismissProgressDialog();
            return;
        }
        // The reply arrives in onHttpRequestSuccess under GET_VOICE_REMIND_LIST, which fills
        // mList.
        ChvbController.getInstance().getVoiceRemindList(SmartVoiceBoxEvent.GET_VOICE_REMIND_LIST, comDevice.getComDeviceId());
    }

    public void initView(){
        backIv = (ImageView) findViewById(R.id.voice_box_voice_remind_back);
        backIv.setOnClickListener(this);
        addIv = (ImageView) findViewById(R.id.voice_box_voice_remind_add);
        addIv.setOnClickListener(this);
        listView = (SwipeMenuListView) findViewById(R.id.voice_box_voice_remind_lv);
        listView.setOnMenuItemClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * Must run after initView, because it attaches the menu creator to listView.
     */
    public void initData(){
        if (getIntent() != null) {
            comDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        }

        remindAdapter = new VoiceRemindAdapter(this);
        remindAdapter.setListener(this);

        // Each row's swipe menu gets one item, the delete button, which onMenuItemClick sees as
        // index 0.
        creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // 90 dp becomes pixels through dp2px; at a density of 2.0 that is 180 px.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.delete);
                menu.addMenuItem(deleteItem);
            }
        };
        listView.setMenuCreator(creator);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.voice_box_voice_remind_back:
                finish();
                break;
            case R.id.voice_box_voice_remind_add:
                Intent intent = new Intent();
                if (comDevice != null) {
                    intent.putExtra("DeviceItem", comDevice);
                }
                // "Type" tells VoiceRemindOperationActivity whether to add a new reminder or edit
                // one ("EditRemind").
                intent.putExtra("Type","AddRemind");
                intent.setClass(this,VoiceRemindOperationActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Setting the adapter again rebinds every row from the current contents of mList.
     */
    public void updateUi(){

        remindAdapter.setmList(mList);
        remindAdapter.notifyDataSetChanged();
        listView.setAdapter(remindAdapter);
    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // When offline the swipe action sends nothing and the list stays unchanged.
        if (!isNetworkOn()){
            return;
        }
        switch (index) {
            // Sends the delete for the swiped row's id and saves its position, so the success
            // callback can remove that same entry.
            case 0:
                ChvbController.getInstance().deleteAlarmClockOrVoiceRemind(SmartVoiceBoxEvent.DELETE_VOICE_REMIND,comDevice.getComDeviceId(),mList.get(position).getId());
                deletePosition = position;
                showProgressDialog("",true);
                break;
            case 1:
                break;
        }
    }

    /**
     * Converts density-independent pixels to whole pixels, truncating: 90 dp at a density of 1.5
     * gives 135.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        if (task.getEvent() == SmartVoiceBoxEvent.GET_VOICE_REMIND_LIST){
            dismissProgressDialog();
            VoiceRemindOrAlarmClockResult result = (VoiceRemindOrAlarmClockResult) task.getData();
            LogUtils.d(TAG,"result1="+result);
            if (result != null) {
                LogUtils.d(TAG,"result2="+result);
                List<VoiceRemindOrAlarmClockResultInfo> list = result.getResult();
                // Clearing first makes each reload replace the entries instead of appending to
                // them.
                mList.clear();
                for (VoiceRemindOrAlarmClockResultInfo info:list){
                    VoiceRemindInfo item = new VoiceRemindInfo();
                    item.setContent(info.getName());
                    // A power value equal to "开" shows as checked; any other value shows as
                    // unchecked.
                    if (info.getPower().equals("开")){
                        item.setIschecked(true);
                    }else {
                        item.setIschecked(false);
                    }
                    item.setTime(info.getTime());
                    item.setDay(info.getAlertDate());
                    item.setId(info.getClockId());
                    item.setBells(info.getBells());
                    item.setRepeat(info.getRepetition());
                    mList.add(item);
                }
                updateUi();

            }
        }
        if (task.getEvent() == SmartVoiceBoxEvent.DELETE_VOICE_REMIND){
            dismissProgressDialog();
            // Removes the entry at the saved index, and later entries shift down by one.
            mList.remove(deletePosition);
            remindAdapter.notifyDataSetChanged();
        }
        if (task.getEvent() == SmartVoiceBoxEvent.UPDATE_VOICE_REMIND){
            // After an on/off change the whole list is loaded again, so the checkboxes show the
            // server's state. That load's success also closes the dialog opened in
            // onCheckBoxClick.
            ChvbController.getInstance().getVoiceRemindList(SmartVoiceBoxEvent.GET_VOICE_REMIND_LIST, comDevice.getComDeviceId());
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        switch (task.getEvent()){
            case SmartVoiceBoxEvent.GET_VOICE_REMIND_LIST:
                dismissProgressDialog();
                break;
            case SmartVoiceBoxEvent.DELETE_VOICE_REMIND:
            case SmartVoiceBoxEvent.UPDATE_VOICE_REMIND:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.handle_failed), true,true).show();
                // mList was not changed, so rebinding puts any checkbox the user toggled back to
                // its stored state.
                updateUi();
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        switch (task.getEvent()){
            case SmartVoiceBoxEvent.GET_VOICE_REMIND_LIST:
                dismissProgressDialog();
                break;
            case SmartVoiceBoxEvent.DELETE_VOICE_REMIND:
            case SmartVoiceBoxEvent.UPDATE_VOICE_REMIND:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.handle_failed), true,true).show();
                // Same recovery as the error path: the dialog is closed, a failure toast is shown,
                // and rows are rebound from the unchanged mList.
                updateUi();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this,VoiceRemindOperationActivity.class);
        intent.putExtra("Type","EditRemind");
        intent.putExtra("DeviceItem",comDevice);
        intent.putExtra("RemindItem", mList.get(position));
        LogUtils.d(TAG,"RemindItem="+mList.get(position).toString());
        // The editor opens only when the touched row's swipe menu is closed, so a tap that closes
        // an open menu does not also start editing. With no touched view, nothing opens.
        if (listView.getTouchView()!=null && !listView.getTouchView().isOpen()) {
            startActivity(intent);
        }
    }

    @Override
    public void onCheckBoxClick(int position) {
        String id = mList.get(position).getId();
        String devId = comDevice.getComDeviceId();
        String name = mList.get(position).getContent();
        String bell = mList.get(position).getBells();
        // Sends the opposite of the stored state: a stored checked item sends "关" and an unchecked
        // one sends "开". The item itself is not changed here; the new state appears when the
        // follow-up reload replaces mList.
        String power = mList.get(position).ischecked() ? "关" : "开";
        String time = mList.get(position).getTime();
        String alert = mList.get(position).getDay();
        String repetition = mList.get(position).getRepeat();
        showProgressDialog("", true);
        ChvbController.getInstance().updateVoiceRemind(SmartVoiceBoxEvent.UPDATE_VOICE_REMIND, id, devId, name, bell, power, time, alert, repetition);
    }
}
