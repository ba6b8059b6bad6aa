/*
 * Lets the user create or edit one reminder for a device by choosing a date, a time of day and a
 * short text, then sends it through ChvbController. onCreate runs initData before initView, so the
 * intent extras and the starting date, time and content exist before the widgets show them. The
 * chosen date lives in static fields that the wheel listeners write while the date dialog is open
 * and the static getters return; dialogYear, dialogMonth and dialogDay keep a copy so cancel can
 * put them back. Saving builds zero-padded date and time strings and a seven-character weekday
 * mask. An add or update response then triggers a list refresh, and the list response closes the
 * screen.
 */
package com.syvovio.ipp.activity.chvoicebox.voiceremind;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.ChvbController;
import com.syvovio.ipp.activity.chvoicebox.VoiceBoxDialogFactory;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.htlock.temporarypwd.CustomCycleWheelView;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.SmartVoiceBoxEvent;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the click listener for its own views and for the buttons of the dialogs built by
 * VoiceBoxDialogFactory, since it passes itself to them; all of these clicks meet in onClick.
 */
public class VoiceRemindOperationActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = VoiceRemindOperationActivity.class.getSimpleName();

    private Context context;

    private ImageView backIv;//返回
    private TextView titleTv;//表头
    private TextView saveTv;//保存
    private TextView dayTv;//日期
    private ImageView dayIv;//选择日期图标
    private TextView contentTv;//提醒内容
    private ImageView contentIv;//输入提醒内容图标

    private ComDevice comDevice;//当前设备
    /**
     * Only "AddRemind" counts as adding in initView and onClick; any other value, null included,
     * takes the edit path there, though initData loads stored values only for "EditRemind".
     */
    private String type;//AddRemind添加，EditRemind编辑
    /**
     * Read only on the edit path, for its date, time, content and id.
     */
    private VoiceRemindInfo remindInfo;//当前编辑的提醒

    /**
     * Static, so one copy is shared by every instance of this activity and outlives it. The month
     * is 1-based, from 1 to 12.
     */
    private static int selectYear;//选择的年
    private static int selectMonth;//选择的月
    private static int selectDay;//选择的日
    /**
     * Both stay 0 when adding, so the time wheels start at 00:00.
     */
    private int selectHour = 0;//选择的小时
    private int selectMinute = 0;//选择的分钟
    /**
     * Copy of the date taken just before the date dialog opens, used to undo wheel changes on
     * cancel.
     */
    private int dialogYear;//打开日期对话框时的年
    private int dialogMonth;//打开日期对话框时的月
    private int dialogDay;//打开日期对话框时的日
    private CustomCycleWheelView hourCycleWheelView;//当前显示的时间（时）
    private CustomCycleWheelView minuteCycleWheelView;//当前显示的时间（分钟）
    /**
     * Starts empty; saving a new reminder refuses empty content.
     */
    private String content = "";

    /**
     * Filled once in initData and handed to the date dialog's wheels.
     */
    List<Integer> yearLabels;
    List<Integer> monthLabels;
    List<Integer> dayLabels;

    /**
     * Writes selectYear as soon as the wheel moves, before any confirm, which is why cancel must
     * restore the copy.
     */
    public CustomCycleWheelView.WheelItemSelectedListener yearWheelItemSelectedListener = new CustomCycleWheelView.WheelItemSelectedListener() {
        @Override
        public void onItemSelected(int position, Integer label) {
            LogUtils.d(TAG, "year = " + label);
            selectYear = label;
        }
    };

    public CustomCycleWheelView.WheelItemSelectedListener monthWheelItemSelectedListener = new CustomCycleWheelView.WheelItemSelectedListener() {
        @Override
        public void onItemSelected(int position, Integer label) {
            LogUtils.d(TAG, "month = " + label);
            selectMonth = label;
        }
    };

    /**
     * Can set day 31 for any month; the confirm handler later cuts it down to the month's real
     * length.
     */
    public CustomCycleWheelView.WheelItemSelectedListener dayWheelItemSelectedListener = new CustomCycleWheelView.WheelItemSelectedListener() {
        @Override
        public void onItemSelected(int position, Integer label) {
            LogUtils.d(TAG, "day = " + label);
            selectDay = label;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_box_remind_operation_activity);
        // Must run before initView, which reads the selected values and type that initData sets.
        initData();
        initView();
    }

    public void initView(){
        // Kept for the date dialog, which needs a Context.
        context = this;
        backIv = (ImageView) findViewById(R.id.voice_box_remind_operation_back);
        backIv.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.voice_box_remind_operation_title);
        saveTv = (TextView) findViewById(R.id.voice_box_remind_operation_save);
        saveTv.setOnClickListener(this);
        dayTv = (TextView) findViewById(R.id.voice_box_remind_operation_day_tv);
        dayTv.setOnClickListener(this);
        // Month and day are not zero-padded here, so the third day of a month shows as 3, unlike
        // the padded string sent on save.
        dayTv.setText(String.valueOf(selectYear) + "-" +
                String.valueOf(selectMonth) + "-" +
                String.valueOf(selectDay));
        dayIv = (ImageView) findViewById(R.id.voice_box_remind_operation_day_iv);
        dayIv.setOnClickListener(this);
        contentTv = (TextView) findViewById(R.id.voice_box_remind_operation_content_tv);
        contentTv.setOnClickListener(this);
        contentIv = (ImageView)findViewById(R.id.voice_box_remind_operation_content_iv);
        contentIv.setOnClickListener(this);
        //设置时间
        hourCycleWheelView = (CustomCycleWheelView) findViewById(R.id.voice_box_remind_operation_hour_ccwv);
        minuteCycleWheelView = (CustomCycleWheelView) findViewById(R.id.voice_box_remind_operation_minute_ccwv);
        // Hours 0 to 23, so each label equals the hour it stands for.
        List<Integer> hourLabels = new ArrayList<>();
        for (int i = 0; i < 24; i++) {
            hourLabels.add(i);
        }
        hourCycleWheelView.setLabels(hourLabels);
        try {
            // A failure is only printed; the rest of the wheel setup still runs.
            hourCycleWheelView.setWheelSize(7);
        } catch (CustomCycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        hourCycleWheelView.setCycleEnable(true);
        // Shows the hour loaded by initData, or 0 for a new reminder.
        hourCycleWheelView.setSelectLabel(selectHour);
        hourCycleWheelView.setAlphaGradual(0.6f);
        hourCycleWheelView.setDivider(Color.parseColor("#EEEEEE"), 2);
        hourCycleWheelView.setSolid(Color.WHITE, Color.WHITE);
        // Keeps selectHour in step with the wheel; save reads it directly.
        hourCycleWheelView.setOnWheelItemSelectedListener(new CustomCycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Integer label) {
                selectHour = label;
            }
        });
        List<Integer> minuteLabels = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minuteLabels.add(i);
        }
        minuteCycleWheelView.setLabels(minuteLabels);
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
        // The edit title also shows the loaded content; a new reminder keeps the layout's own
        // text.
        if((type!=null)&&(type.equals("AddRemind"))){
            titleTv.setText("添加提醒");
        }else{
            titleTv.setText("编辑提醒");
            contentTv.setText(content);
        }
    }

    public void initData(){
        if(getIntent()!=null){
            comDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
            type = getIntent().getStringExtra("Type");
            remindInfo = (VoiceRemindInfo) getIntent().getSerializableExtra("RemindItem");
        }
        // Calendar.MONTH is zero-based, so one is added: January gives 0 and is stored as 1.
        if((type!=null)&&(type.equals("AddRemind"))){
            Calendar calendar=Calendar.getInstance();
            selectYear = calendar.get(Calendar.YEAR);
            selectMonth = calendar.get(Calendar.MONTH)+1;
            selectDay = calendar.get(Calendar.DAY_OF_MONTH);
        }else if((type!=null)&&(type.equals("EditRemind"))){
            // Assumes the stored day reads yyyy-MM-dd and the time begins HH:mm. Characters 0–3,
            // 5–6 and 8–9 give year, month and day, and 0–1 and 3–4 give hour and minute, so a
            // time of 07:30:00 yields hour 7 and minute 30. Any other layout throws.
            selectYear = Integer.parseInt(remindInfo.getDay().substring(0,4));
            selectMonth = Integer.parseInt(remindInfo.getDay().substring(5,7));
            selectDay = Integer.parseInt(remindInfo.getDay().substring(8,10));
            content = remindInfo.getContent();
            selectHour = Integer.parseInt(remindInfo.getTime().substring(0,2));
            selectMinute = Integer.parseInt(remindInfo.getTime().substring(3,5));
        }
        yearLabels = new ArrayList<>();
        // Years 2017 to 2115 inclusive, 99 entries, since the upper bound is exclusive.
        for (int i = 2017; i < 2116; i++) {
            yearLabels.add(i);
        }
        monthLabels = new ArrayList<>();
        for (int i = 1; i < 13; i++) {
            monthLabels.add(i);
        }
        dayLabels = new ArrayList<>();
        // Always 1 to 31 whatever the month; the confirm handler clamps the day afterwards.
        for (int i = 1; i < 32; i++) {
            dayLabels.add(i);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Dismisses whatever dialog the shared factory still shows before the activity goes away.
        VoiceBoxDialogFactory.getInstance().dismissDialog();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.voice_box_remind_operation_back:
                finish();
                break;
            case R.id.voice_box_remind_operation_save:
                //添加/修改一条提醒
                if(!isNetworkOn()){
                    return;
                }
                int event;
                if(type.equals("AddRemind")){
                    event = SmartVoiceBoxEvent.ADD_VOICE_REMIND;
                }else{
                    event = SmartVoiceBoxEvent.UPDATE_VOICE_REMIND;
                }
                String device_id = comDevice.getComDeviceId();
                String monthStr;
                String dayStr;
                String hourStr;
                String minuteStr;
                // Pads each part to two digits, so month 3 becomes "03". Seconds are always "00",
                // so hour 7 and minute 5 give "07:05:00".
                if(selectMonth<10){
                    monthStr = "0"+selectMonth;
                }else{
                    monthStr = String.valueOf(selectMonth);
                }
                if(selectDay<10){
                    dayStr = "0"+selectDay;
                }else{
                    dayStr = String.valueOf(selectDay);
                }

                if(selectHour<10){
                    hourStr = "0"+selectHour;
                }else{
                    hourStr = String.valueOf(selectHour);
                }
                if(selectMinute<10){
                    minuteStr = "0"+selectMinute;
                }else{
                    minuteStr = String.valueOf(selectMinute);
                }
                String time = hourStr+":"+minuteStr+":"+"00";
                String date = selectYear+"-"+monthStr+"-"+dayStr;
                LogUtils.d(TAG, "time=" + time);
                LogUtils.d(TAG, "date=" + date);
                // The date is parsed again only to find its weekday. If parsing fails the error is
                // printed and c keeps the current moment.
                SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
                java.util.Date utilDate = null;
                Calendar c = Calendar.getInstance();
                try {
                    utilDate = formatter.parse(date);
                    c.setTime(utilDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Seven flags from Monday to Sunday with a single 1 at the chosen date's weekday,
                // so a Wednesday gives "0010000".
                String repeat = "0000000";
                switch (c.get(Calendar.DAY_OF_WEEK)) {
                    case Calendar.SUNDAY:
                        repeat = "0000001";
                        break;
                    case Calendar.MONDAY:
                        repeat = "1000000";
                        break;
                    case Calendar.TUESDAY:
                        repeat = "0100000";
                        break;
                    case Calendar.WEDNESDAY:
                        repeat = "0010000";
                        break;
                    case Calendar.THURSDAY:
                        repeat = "0001000";
                        break;
                    case Calendar.FRIDAY:
                        repeat = "0000100";
                        break;
                    case Calendar.SATURDAY:
                        repeat = "0000010";
                        break;
                }
                LogUtils.d(TAG, "repeat=" + repeat);
                // The empty-content check applies only when adding; the update path sends the
                // content it holds.
                if (type.equals("AddRemind")) {
                    if((content == null) || (content.isEmpty())){
                        MyToast.makeText(getResources().getString(R.string.remind_content_tips), true, true).show();
                        return;
                    }
                    // Ring file and the "开" switch value are fixed for every reminder saved here.
                    ChvbController.getInstance().addVoiceRemind(event, device_id, content, "ring05.mp3",
                            "开", time, date, repeat);
                } else {
                    ChvbController.getInstance().updateVoiceRemind(event, remindInfo.getId(), device_id, content, "ring05.mp3",
                            "开", time, date, repeat);
                }
                // The progress dialog stays up until the list response in onHttpRequestSuccess
                // dismisses it.
                showProgressDialog("", true);
                break;

            case R.id.voice_box_remind_operation_day_iv:
                // Copy taken before the wheels can change the static fields.
                dialogYear = selectYear;
                dialogMonth = selectMonth;
                dialogDay = selectDay;
                // Passes this activity, whose onClick handles the dialog's cancel and confirm ids
                // below.
                VoiceBoxDialogFactory.getInstance().showVoiceBoxDateSelectDialog(context, type, this, this,
                        yearWheelItemSelectedListener, monthWheelItemSelectedListener,
                        dayWheelItemSelectedListener, yearLabels, monthLabels, dayLabels);
                break;

            case R.id.voice_box_remind_operation_content_iv:
                // The edit dialog opens with the current content as its text.
                VoiceBoxDialogFactory.getInstance().showEditTextDialog(this, content, this, this);
                break;

            case R.id.custom_date_select_dialog_cancel_tv:
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                // Undoes any wheel movement made while the dialog was open.
                selectYear = dialogYear;
                selectMonth = dialogMonth;
                selectDay = dialogDay;
                break;

            case R.id.custom_date_select_dialog_confirm_tv:
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                // Re-reads the static fields that the wheel listeners updated while the dialog was
                // open. A day past the end of the chosen month becomes that month's last day.
                Calendar monthCal = Calendar.getInstance();
                // clear() resets every field first, and month minus one converts to Calendar's
                // zero-based months. For month 2 of a non-leap year with day 31, getActualMaximum
                // returns 28, so selectDay becomes 28.
                monthCal.clear();
                monthCal.set(selectYear, selectMonth - 1, 1);
                selectDay = Math.min(selectDay, monthCal.getActualMaximum(Calendar.DAY_OF_MONTH));
                dayTv.setText(String.valueOf(selectYear) + "-" +
                        String.valueOf(selectMonth) + "-" +
                        String.valueOf(selectDay));
                break;

            case R.id.edit_text_dialog_cancel_tv:
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                break;

            case R.id.edit_text_dialog_confirm_tv:
                // Empty or null input leaves the old content and just closes the dialog.
                if((VoiceBoxDialogFactory.getInstance().getEditTextContent()!=null) &&
                        (!VoiceBoxDialogFactory.getInstance().getEditTextContent().isEmpty())){
                    String editContent = VoiceBoxDialogFactory.getInstance().getEditTextContent();
                    LogUtils.d(TAG, "content len ="+NameUtils.getInstance().chineseLength(editContent));
                    // Text longer than 16 by chineseLength shows a toast and returns before the
                    // dismiss below, so the dialog stays open for correction.
                    if(NameUtils.getInstance().chineseLength(editContent) > 16){
                        MyToast.makeText(getResources().getString(R.string.remind_content_too_long), true, true).show();
                        return;
                    }
                    content = editContent;
                    contentTv.setText(content);
                }
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                break;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask httpRequestTask) {
        // Add and update fall through to one branch, so either answer triggers a fresh reminder
        // list for the same device.
        switch (httpRequestTask.getEvent()) {
            case SmartVoiceBoxEvent.ADD_VOICE_REMIND:
                //添加一条设备提醒后，请求设备提醒列表
            case SmartVoiceBoxEvent.UPDATE_VOICE_REMIND:
                //更新一条设备提醒后，请求设备提醒列表
                ChvbController.getInstance().getVoiceRemindList(SmartVoiceBoxEvent.GET_VOICE_REMIND_LIST,
                        comDevice.getComDeviceId());
                break;
            // The screen closes only once the refreshed list has arrived, ending the progress
            // dialog started on save.
            case SmartVoiceBoxEvent.GET_VOICE_REMIND_LIST:
                dismissProgressDialog();
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * These return the static date, which already holds wheel changes made in an open dialog
     * before confirm or cancel.
     */
    public static int getSelectYear(){
        return selectYear;
    }

    public static int getSelectMonth(){
        return selectMonth;
    }

    public static int getSelectDay(){
        return selectDay;
    }

}
