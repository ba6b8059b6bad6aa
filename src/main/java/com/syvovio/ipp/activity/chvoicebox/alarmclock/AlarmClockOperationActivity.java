/*
 * Screen for adding or editing one alarm on a voice-box device, chosen by the "Type" extra:
 * "AddAlarm" builds a new alarm, and any other value edits the alarm passed in. initData reads the
 * intent and builds the weekday list, the ring name map and the ring popup. Only then does
 * initView wire the widgets, so the wheel positions and ring text come from that prepared state.
 * The shared state is the seven-character repeat string of '0'/'1' flags, Monday first: the
 * weekday dialog edits the days list, confirm turns it back into repeat, and updateDayTv renders
 * it. Save sends an add or update request through ChvbController, and the HTTP callbacks reload
 * the alarm list and then close the screen.
 */
package com.syvovio.ipp.activity.chvoicebox.alarmclock;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.ChvbController;
import com.syvovio.ipp.activity.chvoicebox.VoiceBoxDialogFactory;
import com.syvovio.ipp.activity.chvoicebox.adapter.WeekDayAdapter;
import com.syvovio.ipp.activity.chvoicebox.data.MusicPlayModeBean;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.htlock.temporarypwd.CustomCycleWheelView;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.SmartVoiceBoxEvent;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Also receives ring selections from the ring popup through the adapter's listener interface.
 */
public class AlarmClockOperationActivity extends BaseActivity implements View.OnClickListener, RingsSpinerAdapter.IOnItemSelectListener{

    private ImageView backIv;// 返回按钮
    private TextView titleTv;// 标题
    private TextView saveTv;// 保存按钮

    /**
     * Value of the "Type" extra; every check compares against "AddAlarm", so anything else follows
     * the edit path and needs clockInfo.
     */
    private String type;

    private CustomCycleWheelView hourCycleWheelView;// 小时选择器
    private CustomCycleWheelView minuteCycleWheelView;// 分钟选择器
    private TextView ringTv;// 选择的铃声
    private ImageView ringIv;// 选择铃声按钮

    /**
     * Serves as the Monday label when only some days are set, or as the weekday / every-day
     * summary; there is no separate Monday view.
     */
    private TextView dayTv;
    private WeekDayAdapter adapter;
    private ImageView dayIv;
    /**
     * Seven check states from Monday to Sunday, in the same order as the repeat flags; the weekday
     * dialog's adapter edits these entries in place.
     */
    private List<MusicPlayModeBean> days;
    private TextView tusDayTv;// 周二
    private TextView wednDayTv;// 周三
    private TextView thurDayTv;// 周四
    private TextView friDayTv;// 周五
    private TextView satDayTv;// 周六
    private TextView sunDayTv;// 周日

    /**
     * Index 0 is Monday through index 6 Sunday, with '1' meaning the alarm repeats that day; for
     * example, "1010000" is Monday and Wednesday. Save refuses "0000000".
     */
    private String repeat = "0000000";// 重复日期

    private RingsSpinerPopWindow mSpinerPopWindow;// 铃声
    /**
     * Maps a ring's display name to the file name sent to the device; insertion order fixes the
     * order of the popup list.
     */
    private Map<String, String> ringsMap;
    private List<String> rings;

    /**
     * Display name of the chosen ring and a key of ringsMap; save turns it into a file name
     * through that map.
     */
    private String bells = "欢快";// 铃声(显示)

    private ComDevice mComDevice;
    private AlarmClockInfo clockInfo;

    private String TAG = AlarmClockOperationActivity.class.getSimpleName();

    /**
     * Wheel selections in 0-23 and 0-59; for an edit they are filled from the clock's time before
     * initView positions the wheels, and afterwards the wheel listeners update them.
     */
    private int selectHour = 0;
    private int selectMinute = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_box_alarm_operation_activity);
        initData();
        initView();
    }

    private void initView() {
        backIv = (ImageView) findViewById(R.id.voice_box_alarm_operation_back);
        backIv.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.voice_box_alarm_operation_title);
        saveTv = (TextView) findViewById(R.id.voice_box_alarm_operation_save);
        saveTv.setOnClickListener(this);
        dayTv = (TextView) findViewById(R.id.voice_box_alarm_operation_day_tv);
        dayIv = (ImageView) findViewById(R.id.voice_box_alarm_operation_day_iv);
        dayIv.setOnClickListener(this);
        tusDayTv = (TextView) findViewById(R.id.voice_box_alarm_operation_tusday_tv);
        wednDayTv = (TextView) findViewById(R.id.voice_box_alarm_operation_wednday_tv);
        thurDayTv = (TextView) findViewById(R.id.voice_box_alarm_operation_thurday_tv);
        friDayTv = (TextView) findViewById(R.id.voice_box_alarm_operation_friday_tv);
        satDayTv = (TextView) findViewById(R.id.voice_box_alarm_operation_satday_tv);
        sunDayTv = (TextView) findViewById(R.id.voice_box_alarm_operation_sunday_tv);
        // Renders the starting repeat; for a new alarm "0000000" hides every day view.
        updateDayTv();
        ringTv = (TextView) findViewById(R.id.voice_box_alarm_operation_ring_tv);
        // A new alarm shows the default ring name only as a hint, but save still uses it because
        // bells already holds that name.
        if (type.equals("AddAlarm")) {
            ringTv.setHint(bells);
        } else {
            ringTv.setText(bells);
        }
        ringIv = (ImageView) findViewById(R.id.voice_box_alarm_operation_ring_iv);
        ringIv.setOnClickListener(this);

        hourCycleWheelView = (CustomCycleWheelView) findViewById(R.id.voice_box_alarm_operation_hour_ccwv);
        // The labels equal the hour values, so the listener can store the selected label directly
        // as the hour.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            list.add(i);
        }
        hourCycleWheelView.setLabels(list);
        try {
            // Shows seven visible rows; a failure here is only logged, and setup continues.
            hourCycleWheelView.setWheelSize(7);
        } catch (CustomCycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        // Cycling lets scrolling past 23 wrap back to 0; the minute wheel does the same from 59.
        hourCycleWheelView.setCycleEnable(true);
        hourCycleWheelView.setSelectLabel(selectHour);
        hourCycleWheelView.setAlphaGradual(0.6f);
        hourCycleWheelView.setDivider(Color.parseColor("#EEEEEE"), 2);
        hourCycleWheelView.setSolid(Color.WHITE, Color.WHITE);
        hourCycleWheelView.setOnWheelItemSelectedListener(new CustomCycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Integer label) {
                selectHour = label;
            }
        });

        minuteCycleWheelView = (CustomCycleWheelView) findViewById(R.id.voice_box_alarm_operation_minute_ccwv);
        List<Integer> list1 = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            list1.add(i);
        }
        minuteCycleWheelView.setLabels(list1);
        try {
            minuteCycleWheelView.setWheelSize(7);
        } catch (CustomCycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        minuteCycleWheelView.setCycleEnable(true);
        minuteCycleWheelView.setSelectLabel(selectMinute);
        minuteCycleWheelView.setAlphaGradual(0.6f);
        minuteCycleWheelView.setDivider(Color.parseColor("#EEEEEE"), 2);
        minuteCycleWheelView.setSolid(Color.WHITE, Color.WHITE);
        minuteCycleWheelView.setOnWheelItemSelectedListener(new CustomCycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Integer label) {
                selectMinute = label;
            }
        });
    }

    private void initData() {
        // Extras: the mode string, the target device and, for an edit, the existing alarm.
        if (getIntent() != null) {
            type = getIntent().getStringExtra("Type");
            mComDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
            clockInfo = (AlarmClockInfo) getIntent().getSerializableExtra("ClockItem");
        }

        adapter = new WeekDayAdapter(this);
        days = new ArrayList<>();

        initRings();

        // A new alarm starts with all seven days unchecked, which matches the default repeat
        // "0000000".
        if (type.equals("AddAlarm")) {
            MusicPlayModeBean monDay = new MusicPlayModeBean();
            monDay.setModeName(getString(R.string.mon));
            monDay.setChecked(false);
            MusicPlayModeBean tusDay = new MusicPlayModeBean();
            tusDay.setModeName(getString(R.string.tus));
            tusDay.setChecked(false);
            MusicPlayModeBean wednDay = new MusicPlayModeBean();
            wednDay.setModeName(getString(R.string.wedn));
            wednDay.setChecked(false);
            MusicPlayModeBean thurDay = new MusicPlayModeBean();
            thurDay.setModeName(getString(R.string.thur));
            thurDay.setChecked(false);
            MusicPlayModeBean friDay = new MusicPlayModeBean();
            friDay.setModeName(getString(R.string.fri));
            friDay.setChecked(false);
            MusicPlayModeBean satDay = new MusicPlayModeBean();
            satDay.setModeName(getString(R.string.sat));
            satDay.setChecked(false);
            MusicPlayModeBean sunDay = new MusicPlayModeBean();
            sunDay.setModeName(getString(R.string.sun));
            sunDay.setChecked(false);

            days.add(monDay);
            days.add(tusDay);
            days.add(wednDay);
            days.add(thurDay);
            days.add(friDay);
            days.add(satDay);
            days.add(sunDay);
        } else {
            // An edit takes the stored flags and rebuilds days from them, so the dialog opens with
            // the saved days checked.
            repeat = clockInfo.getDay();
            initDays();
            // Maps the stored file name back to its display name; an unknown file name leaves
            // bells at its default display name.
            switch (clockInfo.getBells()) {
                case "ring01.mp3":
                    bells = "欢快";
                    break;
                case "ring02.mp3":
                    bells = "经典";
                    break;
                case "ring03.mp3":
                    bells = "起床号";
                    break;
                case "ring04.mp3":
                    bells = "童年";
                    break;
                case "ring05.mp3":
                    bells = "静谧";
                    break;
                case "ring06.mp3":
                    bells = "My Soul";
                    break;
                case "ring07.mp3":
                    bells = "节奏";
                    break;
            }
            // Expects the time as "HH:mm..."; for example, "07:30:00" gives hour 7 from characters
            // 0-1 and minute 30 from characters 3-4.
            selectHour = Integer.parseInt(clockInfo.getTime().substring(0, 2));
            selectMinute = Integer.parseInt(clockInfo.getTime().substring(3, 5));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is set here rather than in initView; a type other than the two known values
        // leaves the title unchanged.
        if (type.equals("AddAlarm")) {
            titleTv.setText(getString(R.string.add_alarm_clock));
        } else if (type.equals("EditAlarm")) {
            titleTv.setText(getString(R.string.edit_alarm_clock));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.voice_box_alarm_operation_back:
                finish();
                break;
            // Dialog cancel: a new alarm clears every check while keeping repeat; an edit rebuilds
            // days from repeat, which confirm last set, so unconfirmed checks are dropped.
            case R.id.music_play_mode_dialog_cancel_tv:
                if (type.equals("AddAlarm")) {
                    for (MusicPlayModeBean modeBean : days) {
                        modeBean.setChecked(false);
                    }
                } else {
                    updateDayTv();
                    initDays();
                }
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                break;
            case R.id.music_play_mode_dialog_confirm_tv:
                // Days are in Monday-to-Sunday order, so checks on Monday and Friday give
                // "1000100".
                StringBuilder sb = new StringBuilder();
                for (MusicPlayModeBean modeBean : days) {
                    if (modeBean.isChecked()) {
                        sb.append("1");
                    } else {
                        sb.append("0");
                    }
                }
                repeat = sb.toString();
                LogUtils.d(TAG, "repeat = " + repeat);
                updateDayTv();
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                break;
            case R.id.voice_box_alarm_operation_save:
                // Stops here when isNetworkOn reports no network.
                if (!isNetworkOn()) {
                    return;
                }
                // An alarm with no repeat day is refused with a toast before any request is sent.
                if (repeat.equals("0000000")) {
                    MyToast.makeText("请选择日期", true, true).show();
                    return;
                }
                // The progress dialog stays up until one of the HTTP callbacks dismisses it.
                showProgressDialog("", true);
                String deviceID, clockName, musicFileID, time, onOff, id;
                if (type.equals("AddAlarm")) {
                    deviceID = mComDevice.getDevid();
                    // New alarms always get the same fixed name.
                    clockName = "我的闹钟";
                    musicFileID = ringsMap.get(bells);
                    // Pads to two digits; hour 7 and minute 5 give "07:05:00".
                    String hour = selectHour < 10 ? ("0" + selectHour) : String.valueOf(selectHour);
                    String minute = selectMinute < 10 ? ("0" + selectMinute) : String.valueOf(selectMinute);
                    time = hour + ":" + minute + ":" + "00";
                    ChvbController.getInstance().addAlarmClock2(SmartVoiceBoxEvent.ADD_ALARM_CLOCK, deviceID, clockName, musicFileID, time, repeat);
                } else {
                    deviceID = mComDevice.getDevid();
                    // An edit keeps the alarm's id, name and on/off state, sent as one of two
                    // fixed strings, and changes only the time, ring and repeat.
                    id = clockInfo.getId();
                    clockName = clockInfo.getName();
                    onOff = clockInfo.ischecked() ? "开" : "关";
                    String hour = selectHour < 10 ? ("0" + selectHour) : String.valueOf(selectHour);
                    String minute = selectMinute < 10 ? ("0" + selectMinute) : String.valueOf(selectMinute);
                    time = hour + ":" + minute + ":" + "00";
                    LogUtils.d(TAG, "edited repeat = " + repeat);
                    musicFileID = ringsMap.get(bells);
                    ChvbController.getInstance().updateAlarmClock(SmartVoiceBoxEvent.UPDATE_ALARM_CLOCK, deviceID, id, clockName, musicFileID, onOff, time, repeat);
                }
                break;
            case R.id.voice_box_alarm_operation_day_iv:
                // The dialog edits days in place through the adapter; its cancel and confirm
                // clicks come back to onClick by their ids.
                adapter.setmList(days);
                VoiceBoxDialogFactory.getInstance().showWeekdayDialog(this, adapter, this, this);
                break;
            case R.id.voice_box_alarm_operation_ring_iv:
                showSpinWindow();
                break;
        }
    }

    /**
     * Shows the repeat days. "1111100" becomes one weekday summary and "1111111" one every-day
     * summary; otherwise each set flag shows its own day view. It reads seven characters of
     * repeat.
     */
    public void updateDayTv() {
        String monDayFlag = repeat.substring(0, 1);
        String tusDayFlag = repeat.substring(1, 2);
        String wednDayFlag = repeat.substring(2, 3);
        String thurDayFlag = repeat.substring(3, 4);
        String friDayFlag = repeat.substring(4, 5);
        String satDayFlag = repeat.substring(5, 6);
        String sunDayFlag = repeat.substring(6, 7);

        if (repeat.equals("1111100")) {
            dayTv.setVisibility(View.VISIBLE);
            dayTv.setText(getString(R.string.weekday));
            tusDayTv.setVisibility(View.GONE);
            wednDayTv.setVisibility(View.GONE);
            thurDayTv.setVisibility(View.GONE);
            friDayTv.setVisibility(View.GONE);
            satDayTv.setVisibility(View.GONE);
            sunDayTv.setVisibility(View.GONE);
        } else if (repeat.equals("1111111")) {
            dayTv.setVisibility(View.VISIBLE);
            dayTv.setText(getString(R.string.every_day));
            tusDayTv.setVisibility(View.GONE);
            wednDayTv.setVisibility(View.GONE);
            thurDayTv.setVisibility(View.GONE);
            friDayTv.setVisibility(View.GONE);
            satDayTv.setVisibility(View.GONE);
            sunDayTv.setVisibility(View.GONE);
        } else {
            if (monDayFlag.equals("1")) {
                dayTv.setVisibility(View.VISIBLE);
                dayTv.setText(getString(R.string.mon));
            } else {
                dayTv.setVisibility(View.GONE);
            }
            if (tusDayFlag.equals("1")) {
                tusDayTv.setVisibility(View.VISIBLE);
            } else {
                tusDayTv.setVisibility(View.GONE);
            }
            if (wednDayFlag.equals("1")) {
                wednDayTv.setVisibility(View.VISIBLE);
            } else {
                wednDayTv.setVisibility(View.GONE);
            }
            if (thurDayFlag.equals("1")) {
                thurDayTv.setVisibility(View.VISIBLE);
            } else {
                thurDayTv.setVisibility(View.GONE);
            }
            if (friDayFlag.equals("1")) {
                friDayTv.setVisibility(View.VISIBLE);
            } else {
                friDayTv.setVisibility(View.GONE);
            }
            if (satDayFlag.equals("1")) {
                satDayTv.setVisibility(View.VISIBLE);
            } else {
                satDayTv.setVisibility(View.GONE);
            }
            if (sunDayFlag.equals("1")) {
                sunDayTv.setVisibility(View.VISIBLE);
            } else {
                sunDayTv.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask mHttpRequestTask) {
        // After an add or update succeeds, the alarm list is reloaded; the screen closes only when
        // that reload returns.
        switch (mHttpRequestTask.getEvent()) {
            case SmartVoiceBoxEvent.ADD_ALARM_CLOCK:
                ChvbController.getInstance().getAlarmClockList(SmartVoiceBoxEvent.GET_ALARM_CLOCK_LIST, mComDevice.getComDeviceId());
                break;
            case SmartVoiceBoxEvent.GET_ALARM_CLOCK_LIST:
                dismissProgressDialog();
                finish();
                break;
            case SmartVoiceBoxEvent.UPDATE_ALARM_CLOCK:
                ChvbController.getInstance().getAlarmClockList(SmartVoiceBoxEvent.GET_ALARM_CLOCK_LIST, mComDevice.getComDeviceId());
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask mHttpRequestTask) {
        // A failed add or update keeps the screen open with a toast so the user can retry; a
        // failed list reload still closes it.
        switch (mHttpRequestTask.getEvent()) {
            case SmartVoiceBoxEvent.ADD_ALARM_CLOCK:
                dismissProgressDialog();
                MyToast.makeText("操作失败", true, true).show();
                break;
            case SmartVoiceBoxEvent.GET_ALARM_CLOCK_LIST:
                dismissProgressDialog();
                finish();
                break;
            case SmartVoiceBoxEvent.UPDATE_ALARM_CLOCK:
                dismissProgressDialog();
                MyToast.makeText("操作失败", true, true).show();
                break;
        }
    }

    /**
     * Replaces days with seven new entries built from repeat, and a null or empty repeat leaves
     * all of them unchecked. Building new entries, instead of editing the old ones, discards any
     * checks made in the dialog that were not confirmed.
     */
    public void initDays() {
        String monDayFlag = "0";
        String tusDayFlag = "0";
        String wednDayFlag = "0";
        String thurDayFlag = "0";
        String friDayFlag = "0";
        String satDayFlag = "0";
        String sunDayFlag = "0";

        if (repeat != null && (!repeat.equals(""))) {
            monDayFlag = repeat.substring(0, 1);
            tusDayFlag = repeat.substring(1, 2);
            wednDayFlag = repeat.substring(2, 3);
            thurDayFlag = repeat.substring(3, 4);
            friDayFlag = repeat.substring(4, 5);
            satDayFlag = repeat.substring(5, 6);
            sunDayFlag = repeat.substring(6, 7);
        }

        MusicPlayModeBean monDay = new MusicPlayModeBean();
        monDay.setModeName(getString(R.string.mon));
        if (monDayFlag.equals("1")) {
            monDay.setChecked(true);
        } else {
            monDay.setChecked(false);
        }
        MusicPlayModeBean tusDay = new MusicPlayModeBean();
        tusDay.setModeName(getString(R.string.tus));
        if (tusDayFlag.equals("1")) {
            tusDay.setChecked(true);
        } else {
            tusDay.setChecked(false);
        }
        MusicPlayModeBean wednDay = new MusicPlayModeBean();
        wednDay.setModeName(getString(R.string.wedn));
        if (wednDayFlag.equals("1")) {
            wednDay.setChecked(true);
        } else {
            wednDay.setChecked(false);
        }
        MusicPlayModeBean thurDay = new MusicPlayModeBean();
        thurDay.setModeName(getString(R.string.thur));
        if (thurDayFlag.equals("1")) {
            thurDay.setChecked(true);
        } else {
            thurDay.setChecked(false);
        }
        MusicPlayModeBean friDay = new MusicPlayModeBean();
        friDay.setModeName(getString(R.string.fri));
        if (friDayFlag.equals("1")) {
            friDay.setChecked(true);
        } else {
            friDay.setChecked(false);
        }
        MusicPlayModeBean satDay = new MusicPlayModeBean();
        satDay.setModeName(getString(R.string.sat));
        if (satDayFlag.equals("1")) {
            satDay.setChecked(true);
        } else {
            satDay.setChecked(false);
        }
        MusicPlayModeBean sunDay = new MusicPlayModeBean();
        sunDay.setModeName(getString(R.string.sun));
        if (sunDayFlag.equals("1")) {
            sunDay.setChecked(true);
        } else {
            sunDay.setChecked(false);
        }

        // 重新生成一周的选择状态
        days.clear();
        days.add(monDay);
        days.add(tusDay);
        days.add(wednDay);
        days.add(thurDay);
        days.add(friDay);
        days.add(satDay);
        days.add(sunDay);
    }

    /**
     * Builds the ring map and the popup once. The popup list is the map's keys in insertion order,
     * so a clicked position maps to rings.get(pos).
     */
    public void initRings() {

        ringsMap = new LinkedHashMap<>();
        ringsMap.put("欢快", "ring01.mp3");
        ringsMap.put("经典", "ring02.mp3");
        ringsMap.put("起床号", "ring03.mp3");
        ringsMap.put("童年", "ring04.mp3");
        ringsMap.put("静谧", "ring05.mp3");
        ringsMap.put("My Soul", "ring06.mp3");
        ringsMap.put("节奏", "ring07.mp3");

        rings = new ArrayList<>(ringsMap.keySet());
        // Passing 0 as the icon means the rows show no left drawable.
        RingsSpinerAdapter adapter2 = new RingsSpinerAdapter(this, rings, 0);
        mSpinerPopWindow = new RingsSpinerPopWindow(AlarmClockOperationActivity.this);
        mSpinerPopWindow.setAdatper(adapter2);
        mSpinerPopWindow.setAnimationStyle(R.style.popwindow_anim_style);
        mSpinerPopWindow.setItemListener(this);
    }

    @Override
    public void onItemClick(int pos) {
        bells = rings.get(pos);
        ringTv.setText(bells);
    }

    private void showSpinWindow() {
        // Opens the ring popup at full width just below the ring button.
        mSpinerPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mSpinerPopWindow.showAsDropDown(ringIv);
    }
}
