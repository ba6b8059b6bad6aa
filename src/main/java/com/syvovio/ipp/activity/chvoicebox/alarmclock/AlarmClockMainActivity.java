/*
 * Lists the alarm clocks of the device passed in the "DeviceItem" extra and lets the user add,
 * edit, switch on or off, or delete them. Requests go through ChvbController. Their outcome
 * arrives in onHttpRequestSuccess, onHttpRequestFailed or onHttpRequestError, where the task's
 * event picks the branch. A list result is turned into AlarmClockInfo items in mList, which
 * updateUi hands to the shared AlarmClockAdapter by reference. A check box tap sends an update
 * with the opposite power value, and a successful update triggers a fresh list request. Adding and
 * editing open AlarmClockOperationActivity with a "Type" extra, and the clock item too when
 * editing.
 */
package com.syvovio.ipp.activity.chvoicebox.alarmclock;

import android.content.Context;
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

public class AlarmClockMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener, AlarmClockAdapter.ClockAdapterClickListener {

    private String TAG = AlarmClockMainActivity.class.getSimpleName();
    private Context context = this;
    private ImageView backIv;
    private ImageView addIv;
    private SwipeMenuListView mListView;
    private AlarmClockAdapter adapter;
    private SwipeMenuCreator creator;
    private List<AlarmClockInfo> mList = new ArrayList<AlarmClockInfo>();
    private ComDevice mComDevice;
    /**
     * Tracks only one pending delete, or -1 when none. A second delete before the first completes is ignored.
     */
    private int deletePosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_box_alarm_clock_activity);
        // initView must run first because initData sets the swipe menu creator on the list view it
        // finds.
        initView();
        initData();
        // With no network the list is never requested and stays empty for this activity's
        // lifetime.
        if (!isNetworkOn()) {
            return;
        } else {
            showProgressDialog("", true);
            // 80008: fetch alarm clock list
            ChvbController.getInstance().getAlarmClockList(SmartVoiceBoxEvent.GET_ALARM_CLOCK_LIST, mComDevice.getComDeviceId());
        }
    }

    private void initView() {
        backIv = (ImageView) findViewById(R.id.voice_box_alarm_clock_back);
        backIv.setOnClickListener(this);
        addIv = (ImageView) findViewById(R.id.voice_box_alarm_clock_add);
        addIv.setOnClickListener(this);
        mListView = (SwipeMenuListView) findViewById(R.id.voice_box_alarm_clock_lv);
        mListView.setOnItemClickListener(this);
        mListView.setOnMenuItemClickListener(this);
    }

    private void initData() {
        if (getIntent() != null) {
            // Later requests read the device id from this object, so the activity relies on this
            // extra being present.
            mComDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        }
        adapter = AlarmClockAdapter.getInstance(context);
        adapter.setListener(this);
        // Each row gets one swipe item, so index 0 in onMenuItemClick is always this delete item.
        creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.drawable.delete);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_box_alarm_clock_back:
                finish();
                break;
            case R.id.voice_box_alarm_clock_add:
                Intent intent = new Intent();
                intent.setClass(this, AlarmClockOperationActivity.class);
                intent.putExtra("Type", "AddAlarm");
                intent.putExtra("DeviceItem", mComDevice);
                startActivity(intent);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.setClass(this, AlarmClockOperationActivity.class);
        intent.putExtra("Type", "EditAlarm");
        intent.putExtra("DeviceItem", mComDevice);
        intent.putExtra("ClockItem", mList.get(position));
        // The edit screen only opens when a touched row exists and its swipe menu is closed, so a
        // tap on an open row does not start editing.
        if (mListView.getTouchView() == null || mListView.getTouchView().isOpen()) {
            return;
        }
        startActivity(intent);
    }

    /**
     * Converts dp to pixels with the screen density, for example 90 dp at density 2.0 gives 180
     * px; the cast drops any fraction.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
        // A second delete is ignored until the first one succeeds, fails or errors, since each of
        // those paths resets deletePosition to -1.
        if (!isNetworkOn() || deletePosition != -1) {
            return;
        }
        switch (index) {
            case 0:
                // 80002: delete alarm clock
                ChvbController.getInstance().deleteAlarmClockOrVoiceRemind(SmartVoiceBoxEvent.DELETE_ALARM_CLOCK,
                        mComDevice.getComDeviceId(),
                        mList.get(position).getId());
                // Recorded after the request is sent, so the success handler knows which row to
                // remove.
                deletePosition = position;

                showProgressDialog("", true);
                break;
        }
    }


    /**
     * Giving the adapter this activity's own list is what lets the delete branch rely on
     * notifyDataSetChanged alone later on.
     */
    public void updateUi() {
        adapter.setmList(mList);
        adapter.notifyDataSetChanged();
        mListView.setAdapter(adapter);
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        int taskName = task.getEvent();
        switch (taskName) {
            case SmartVoiceBoxEvent.GET_ALARM_CLOCK_LIST:
                dismissProgressDialog();
                VoiceRemindOrAlarmClockResult result1 = (VoiceRemindOrAlarmClockResult) task.getData();
                LogUtils.d(TAG, "result1=" + result1);
                // A null result leaves the current list and screen unchanged.
                if (result1 != null) {
                    LogUtils.d(TAG, "result2=" + result1);
                    List<VoiceRemindOrAlarmClockResultInfo> clockInfos = result1.getResult();
                    mList.clear();
                    for (VoiceRemindOrAlarmClockResultInfo clockInfo : clockInfos) {
                        AlarmClockInfo clock = new AlarmClockInfo();
                        // A power value equal to "开" marks the alarm as checked; any other value
                        // leaves it unchecked.
                        if (clockInfo.getPower().equals("开")) {
                            clock.setIschecked(true);
                        } else {
                            clock.setIschecked(false);
                        }
                        clock.setTime(clockInfo.getTime());
                        clock.setDay(clockInfo.getRepetition());
                        clock.setId(clockInfo.getClockId());
                        clock.setBells(clockInfo.getBells());
                        clock.setDevid(mComDevice.getComDeviceId());

                        mList.add(clock);

                    }
                    updateUi();
                }
                break;
            case SmartVoiceBoxEvent.DELETE_ALARM_CLOCK:
                dismissProgressDialog();
                // Removes by the recorded position, which works on the adapter's data because the
                // adapter shares mList once updateUi has run.
                mList.remove(deletePosition);
                deletePosition = -1;
                adapter.notifyDataSetChanged();
                break;
            case SmartVoiceBoxEvent.UPDATE_ALARM_CLOCK:
                // after an update, reload the list
                ChvbController.getInstance().getAlarmClockList(SmartVoiceBoxEvent.GET_ALARM_CLOCK_LIST, mComDevice.getComDeviceId());
                break;

        }


    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        int taskName = task.getEvent();
        switch (taskName) {
            case SmartVoiceBoxEvent.DELETE_ALARM_CLOCK:
                deletePosition = -1;
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.handle_failed), true, true).show();
                break;
            case SmartVoiceBoxEvent.GET_ALARM_CLOCK_LIST:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.handle_failed), true, true).show();
                break;
            case SmartVoiceBoxEvent.UPDATE_ALARM_CLOCK:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.handle_failed), true, true).show();
                // The list was not changed, so rebinding sets each check box back to its stored
                // state and undoes the tap shown on screen.
                updateUi();
                break;
        }

    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        int taskName = task.getEvent();
        switch (taskName) {
            case SmartVoiceBoxEvent.DELETE_ALARM_CLOCK:
                deletePosition = -1;
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.handle_failed), true, true).show();
                break;
            case SmartVoiceBoxEvent.GET_ALARM_CLOCK_LIST:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.handle_failed), true, true).show();
                break;
            case SmartVoiceBoxEvent.UPDATE_ALARM_CLOCK:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.handle_failed), true, true).show();
                updateUi();
                break;
        }
    }

    @Override
    public void onCheckBoxClick(int position) {
        showProgressDialog("", true);

        String devid = mComDevice.getComDeviceId();
        String id = mList.get(position).getId();
        String name = mList.get(position).getName();
        String bells = mList.get(position).getBells();
        // Sends the opposite of the stored state: "关" when the alarm is checked, "开" when it is
        // not, for example a checked alarm gets "关".
        String power = mList.get(position).ischecked() ? "关" : "开";
        String time = mList.get(position).getTime();
        String repetition = mList.get(position).getDay();
        // 80009: update alarm clock with toggled power state
        ChvbController.getInstance().updateAlarmClock(SmartVoiceBoxEvent.UPDATE_ALARM_CLOCK, devid, id, name, bells, power, time, repetition);
    }
}
