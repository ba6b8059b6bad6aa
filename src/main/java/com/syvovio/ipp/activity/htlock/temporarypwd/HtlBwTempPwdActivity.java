/*
 * Lets the user pick how long a temporary lock password stays valid (0–23 hours plus 0–59 minutes)
 * and how many times it can be used (1–10), then asks the lock named by the launching intent to
 * create it. A six-digit password is drawn once when the screen is built and reused for every
 * create request and for the message shown afterwards. Clicking create sends a request tagged
 * 12034 through DevController and shows a progress dialog. The outcome arrives as a 20031
 * notification, and the lock state read from CMMDatas decides whether to show the success dialog,
 * resend the create, send a 12037 request or report failure. Request errors and failures for 12034
 * close the progress dialog and show a toast, and from the success dialog the text can be handed
 * to an SMS app.
 */
package com.syvovio.ipp.activity.htlock.temporarypwd;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.cmm.bean.BWHtlLock;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp2.device.manager.IPPService;
import com.ixnezo.wukit.kits.WukitEventHandler;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * 临时密码界面
 */
public class HtlBwTempPwdActivity extends BaseActivity implements View.OnClickListener, WukitEventHandler {

    public static final String TAG = "HtlTempPwdActivity";
    private LinearLayout ll1, ll2;
    private ImageView backIv;//返回键
    private TextView creatTempPwdTv;//创建临时密码
    private TextView timeIntervalTv;//有效时间显示
    private TextView numsIntervalTv;//有效次数显示
    private TextView showPwdTv;//显示密码
    private TextView showRemainTv;//剩余显示
    private int hourInterval = 0;//小时 默认值
    private int minuteInterval = 5;//分钟 默认值
    private int numsInterval = 1;//开锁次数
    /**
     * Total validity in minutes, sent with each create request. Both time wheels recompute it as
     * hours*60+minutes, e.g. 1 h 30 min gives 90. It starts at 5 from the defaults above.
     */
    private int tepTimer = hourInterval * 60 + minuteInterval;//有效时间
    private CustomCycleWheelView hourCycleWheelView, minuteCycleWheelView, validNumsCycleWheelView;
    /**
     * Built up digit by digit in initData, so it must start empty to end with exactly six
     * characters.
     */
    private String tempPwd = "";//临时密码
    private ComDevice device;
    private Boolean isSendMsg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htl_tempwd_main_activity);

        // initView must run before the wheels are wired, because their listeners and refreshUi use
        // creatTempPwdTv and the text views. initData reads the device and makes the password.
        initView();
        initData();
        /*小时*/
        hourCycleWheelView = (CustomCycleWheelView) findViewById(R.id.htlock_tempwd_time_interval_hour_ccwv);
        List<Integer> hourLabels = new ArrayList<>();
        // Labels equal their index (0..23), so setSelection(hourInterval) selects the matching
        // hour.
        for (int i = 0; i < 24; i++) {
            hourLabels.add(i);
        }
        hourCycleWheelView.setLabels(hourLabels);
        try {
            hourCycleWheelView.setWheelSize(3);
        } catch (CustomCycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        hourCycleWheelView.setCycleEnable(true);
        hourCycleWheelView.setSelection(hourInterval);
        hourCycleWheelView.setAlphaGradual(0.6f);
        hourCycleWheelView.setDivider(Color.parseColor("#EEEEEE"), 2);
        hourCycleWheelView.setSolid(-1, -1);
        hourCycleWheelView.setOnWheelItemSelectedListener(new CustomCycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Integer label) {
                Log.d("test", label + "");
                hourInterval = label;
                // A total of zero minutes (0 h 0 min) greys the create button and stops it taking
                // clicks; any other total re-enables it.
                tepTimer = (hourInterval * 60) + minuteInterval;
                if (tepTimer == 0) {
                    creatTempPwdTv.setBackgroundResource(R.drawable.db_setting_dialog_button_bg);
                    creatTempPwdTv.setClickable(false);
                } else {
                    creatTempPwdTv.setClickable(true);
                    creatTempPwdTv.setBackgroundResource(R.drawable.db_setting_reboot_cancel_button_bg);
                }
                refreshUi();
            }
        });
        /*分钟*/
        minuteCycleWheelView = (CustomCycleWheelView) findViewById(R.id.htlock_tempwd_time_interval_minute_ccwv);
        List<Integer> minuteLabels = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            minuteLabels.add(i);
        }
        minuteCycleWheelView.setLabels(minuteLabels);
        try {
            minuteCycleWheelView.setWheelSize(3);
        } catch (CustomCycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        minuteCycleWheelView.setCycleEnable(true);
        minuteCycleWheelView.setSelection(minuteInterval);
        minuteCycleWheelView.setAlphaGradual(0.6f);
        minuteCycleWheelView.setDivider(Color.parseColor("#EEEEEE"), 2);
        minuteCycleWheelView.setSolid(-1, -1);
        minuteCycleWheelView.setOnWheelItemSelectedListener(new CustomCycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Integer label) {
                Log.d("test", label + "");
                minuteInterval = label;
                // Same recomputation as the hour wheel; e.g. moving minutes to 0 while hours is 0
                // yields 0 and disables the create button.
                tepTimer = (hourInterval * 60) + minuteInterval;
                if (tepTimer == 0) {
                    creatTempPwdTv.setBackgroundResource(R.drawable.db_setting_dialog_button_bg);
                    creatTempPwdTv.setClickable(false);
                } else {
                    creatTempPwdTv.setClickable(true);
                    creatTempPwdTv.setBackgroundResource(R.drawable.db_setting_reboot_cancel_button_bg);
                }
                refreshUi();
            }
        });
        /*有效次数*/
        validNumsCycleWheelView = (CustomCycleWheelView) findViewById(R.id.htlock_tempwd_time_interval_nums_ccwv);
        List<Integer> numsLabels = new ArrayList<>();
        // Use counts run from 1 to 10, so a label is its index + 1. That is why the initial
        // selection below is numsInterval - 1 (the default 1 selects index 0).
        for (int i = 1; i < 11; i++) {
            numsLabels.add(i);
        }
        validNumsCycleWheelView.setLabels(numsLabels);
        try {
            validNumsCycleWheelView.setWheelSize(3);
        } catch (CustomCycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        validNumsCycleWheelView.setCycleEnable(true);
        validNumsCycleWheelView.setSelection(numsInterval - 1);
        validNumsCycleWheelView.setAlphaGradual(0.6f);
        validNumsCycleWheelView.setDivider(Color.parseColor("#EEEEEE"), 2);
        validNumsCycleWheelView.setSolid(-1, -1);
        validNumsCycleWheelView.setOnWheelItemSelectedListener(new CustomCycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Integer label) {
                Log.d("test", label + "");
                // The use count does not change tepTimer, so the button state is left as it is.
                numsInterval = label;
                refreshUi();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fills the summary texts with the current selections each time the screen returns to the
        // foreground.
        refreshUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始函数
     */
    public void initView() {
        ll1 = (LinearLayout) findViewById(R.id.htlock_tempwd_ll1);
        ll2 = (LinearLayout) findViewById(R.id.htlock_tempwd_ll2);
        backIv = (ImageView) findViewById(R.id.htlock_tempwd_back);
        backIv.setOnClickListener(this);
        timeIntervalTv = (TextView) findViewById(R.id.htlock_tempwd_time_interval_tv);
        numsIntervalTv = (TextView) findViewById(R.id.htlock_tempwd_nums_interval_tv);
        showPwdTv = (TextView) findViewById(R.id.htlock_tempwd_showpwd_tv);
        showRemainTv = (TextView) findViewById(R.id.htlock_tempwd_showremain_tv);
        creatTempPwdTv = (TextView) findViewById(R.id.htlock_tempwd_creattempwd_tv);
        creatTempPwdTv.setOnClickListener(this);
    }

    /**
     * 初始数据
     */
    public void initData() {
        // The caller must pass a ComDevice under "DeviceItem"; its ids, product id and linker
        // address every create and delete request below.
        device = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        /*随机生成6位数字*/
        SecureRandom random = new SecureRandom();
        // Each digit is 0..9 from SecureRandom and appended as text, so leading zeros are kept
        // (e.g. "042917"). The password is made once per activity instance and reused for every
        // resend.
        for (int i = 0; i < 6; i++) {
            tempPwd += random.nextInt(10);
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask data) {
        super.onHttpRequestSuccess(data);
        data.getEvent();
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask data) {

        // Only create requests (12034) are handled. The progress dialog always closes, but a toast
        // appears only for the four listed error codes; any other code closes the dialog silently.
        switch (data.getEvent()) {
            case 12034:
                dismissProgressDialog();
                // For this event the task's data is cast to an IPPService.Errcode.
                IPPService.Errcode errcode = (IPPService.Errcode) data.getData();
                if (errcode.equals(IPPService.Errcode.NOT_EXIST)) {
                    MyToast.makeText(getResources().getString(R.string.device_not_exist), true, true).show();
                } else if (errcode.equals(IPPService.Errcode.SEND_FAIL)) {
                    MyToast.makeText(getResources().getString(R.string.send_command_failed), true, true).show();
                } else if (errcode.equals(IPPService.Errcode.TIMEOUT)) {
                    MyToast.makeText(getResources().getString(R.string.device_no_response), true, true).show();
                } else if (errcode.equals(IPPService.Errcode.DISCONNECTED)) {
                    MyToast.makeText(getResources().getString(R.string.app_disconnect), true, true).show();
                }
                break;
        }
    }

    @Override
    protected void onMessageNotify(int what, HttpRequestTask data) {
        super.onMessageNotify(what, data);

        // Event 20031 signals a lock state change. The current state is looked up in the shared
        // CMMDatas store by device id rather than read from data, and a null state is ignored.
        int event = data.getEvent();
        switch (event) {
            case 20031:
                BWHtlLock state = CMMDatas.getInstance().getBwHtlLockState(device.getComDeviceId());//获取设备的状态
                if (state != null) {
                    // State 0x21 ends the wait with the success dialog. The tip text is kept in
                    // myTip so the same words can be sent by SMS.
                    if (state.getDevstate() == 0x21) {//创建临时密码成功
                        dismissProgressDialog();
                        // Uses the wheel values at the moment the result arrives, e.g. 0 hours, 5
                        // minutes and 1 use with the six-digit password.
                        myTip = "您在" + hourInterval + "小时" + minuteInterval + "分内有" + numsInterval + "次机会使用此临时密码" + tempPwd + "开锁.";
                        IppDialogFactory.getInstance().showCustomDialog(this, myTip, getString(R.string.htlbw_account_bind_newphone_btn), getString(R.string.Htlbwguanbi), new OnSingleClickListener() {
                            @Override
                            protected void onSingleClick(View view) {
                                // The first button opens an SMS composer prefilled with the tip
                                // and closes this screen; the second button only closes the
                                // dialog.
                                sendSmsWithBody(HtlBwTempPwdActivity.this, myTip);
                                finish();
                            }
                        }, new OnSingleClickListener() {
                            @Override
                            protected void onSingleClick(View view) {
                                IppDialogFactory.getInstance().dismissDialog();
                            }
                        });

                    } else if (state.getDevstate() == 0x28) {
                        // State 0x28 sends a 12037 request with "4019" and leaves the progress
                        // dialog open.
                        DevController.getInstance().htBwdelSsid(12037, device.getLinker(), device.getComDeviceId(), device.getProductid(), "4019", 1);
                    } else if (state.getDevstate() == 0x29) {
                        // States 0x29, 0x2a and 0x2b all end in the same creation-failed toast.
                        dismissProgressDialog();
                        MyToast.makeText(getResources().getString(R.string.bw_htl_creat_failed), true, true).show();
                    } else if (state.getDevstate() == 0x2a) {
                        dismissProgressDialog();
                        MyToast.makeText(getResources().getString(R.string.bw_htl_creat_failed), true, true).show();
                    } else if (state.getDevstate() == 0x2b) {
                        dismissProgressDialog();
                        MyToast.makeText(getResources().getString(R.string.bw_htl_creat_failed), true, true).show();
                    } else if (state.getDevstate() == 0x22 || state.getDevstate() == 0x25 || state.getDevstate() == 0x27) {
                        // States 0x22, 0x25 and 0x27 resend the create request with the same
                        // password and the current validity and count, leaving the progress dialog
                        // up. Any state not listed here is ignored.
                        DevController.getInstance().htBwCreatSsid(12034, device.getLinker(), device.getComDeviceId(), device.getProductid(), "C019", tempPwd, tepTimer, numsInterval);
                    }
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask data) {

        switch (data.getEvent()) {
            case 12034:
                dismissProgressDialog();
                // For this event the data is cast to an int return code, which is only logged; the
                // user sees a generic control-failed toast.
                int ret = (int) data.getData();
                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                MyToast.makeText(getResources().getString(R.string.control_failed), true, true).show();
                break;
        }
    }

    /**
     * Shared between the success dialog and its SMS callback; it is set just before the dialog is
     * shown.
     */
    private String myTip;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.htlock_tempwd_back:
                finish();
                break;
            case R.id.htlock_tempwd_creattempwd_tv:
                // The request goes out before the progress dialog appears. The dialog is closed
                // later by a result, error or failure callback, not here.
                DevController.getInstance().htBwCreatSsid(12034, device.getLinker(), device.getComDeviceId(), device.getProductid(), "C019", tempPwd, tepTimer, numsInterval);
                showProgressDialog("", true);
                break;
        }
    }

    public void refreshUi() {
        // Shows e.g. "1" + hour text + "30" + minute text; the unit words come from string
        // resources.
        timeIntervalTv.setText(hourInterval + getString(R.string.hour) + minuteInterval + getString(R.string.in_min));
        numsIntervalTv.setText(numsInterval + getString(R.string.times));
    }

    public void sendSmsWithBody(Context context, String body) {
        // First tries the generic SMS/MMS view intent, with the body in the "sms_body" extra.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.putExtra("sms_body", body);
        smsIntent.setType("vnd.android-dir/mms-sms");
        try {
            context.startActivity(smsIntent);
        } catch (ActivityNotFoundException e) {
            // If no app handles it, falls back to SENDTO with an empty smsto: recipient. If that
            // also fails, only a log line is written and the caller goes on, so the screen still
            // finishes.
            Intent sendToIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            sendToIntent.putExtra("sms_body", body);
            try {
                context.startActivity(sendToIntent);
            } catch (ActivityNotFoundException e2) {
                LogUtils.d(TAG, "no app to send sms: " + e2.getMessage());
            }
        }
    }
}
