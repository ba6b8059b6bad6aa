/*
 * Lets the user pick a validity period in hours and minutes and a use count on three wheels,
 * generates a random six-digit temporary PIN, sends it to the lock device through the SDK, and
 * then offers to share it by SMS. A click on the create button writes the PIN into pin, starts a
 * 60-second timeout and calls rshtlSetPin. SDK events arrive in callback, which either queries the
 * stored PIN or reports failure through mHandler. The handler updates the views and sets
 * isSendMsg, so the same button next opens a messaging app with msgBody.
 */
package com.syvovio.ipp.activity.htlock.temporarypwd;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.view.MyToast;
import com.ixnezo.wukit.clibinterface.ClibHtlSetPinParam;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.ixnezo.wukit.support_devs.AllKit;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class HtlTempPwdActivity extends BaseActivity implements View.OnClickListener, WukitEventHandler {

    public static final String TAG = "HtlTempPwdActivity";

    /**
     * Message codes compared in mHandler's handleMessage; callback and the timeout send
     * QUERY_PIN_MSG and SET_TEMP_PWD_FAILED_MSG.
     */
    private final int HOUR_MSG = 1;
    private final int MINUTE_MSG = 2;
    private final int NUMS_MSG = 3;
    private final int QUERY_PIN_MSG = 4;
    private final int SET_TEMP_PWD_FAILED_MSG = 5;

    private LinearLayout ll1;
    private LinearLayout ll2;
    private ImageView backIv;       // 返回
    private TextView timeIntervalTv;    // 有效时长文本

    private int hourInterval = 0;         // 有效时长小时数
    private int minuteInterval = 5;         // 有效时长分钟数
    private int numsInterval = 1;         // 有效开启次数
    private TextView numsIntervalTv;
    /**
     * Total validity in minutes, fixed at click time as hourInterval * 60 + minuteInterval and
     * reused later for the displayed time, so it reflects the wheels at the moment the PIN was
     * requested.
     */
    private int minuteTotal;            // 时间总和 （分钟）
    private CustomCycleWheelView minuteCycleWheelView;
    private CustomCycleWheelView hourCycleWheelView;
    private CustomCycleWheelView validNumsCycleWheelView;   // 有效开启次数
    private TextView showPwdTv;         // 显示密码
    private TextView showRemainTv;      // 显示剩余时间和次数
    private TextView creatTempPwdTv;    // 点击生成密码&短信发送


    private AllKit htSdk;
    private ComDevice device;
    /**
     * Reused request object: each create click overwrites its pwd, time and cnt before it is
     * passed to rshtlSetPin.
     */
    private ClibHtlSetPinParam pin;     // 密码信息
    /**
     * Non-null only while a set request is pending; cancelTimer stops it and clears the reference.
     */
    private CountDownTimer countDownTimer;// 生成密码超时60s提示失败
    private Handler mHandler;

    private String msgBody ;

    /**
     * Becomes true once the device's PIN has been read back; from then on the create button sends
     * msgBody by SMS instead of generating another PIN.
     */
    private Boolean isSendMsg = false;  // 是否进行的发送短信


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htl_tempwd_main_activity);

        initView();
        initData();

        // Hour wheel offers 0 to 23 and starts at hourInterval; each selection updates the field
        // and the summary text.
        hourCycleWheelView = (CustomCycleWheelView) findViewById(R.id.htlock_tempwd_time_interval_hour_ccwv);
        List<Integer> hourList = new ArrayList<Integer>();
        for (int i = 0; i < 24; i++) {
            hourList.add(i);
        }
        hourCycleWheelView.setLabels(hourList);
        try {
            hourCycleWheelView.setWheelSize(3);
        } catch (CustomCycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        hourCycleWheelView.setCycleEnable(true);
        hourCycleWheelView.setSelection(hourInterval);
        hourCycleWheelView.setAlphaGradual(0.6f);
        hourCycleWheelView.setDivider(Color.parseColor("#EEEEEE"), 2);
        hourCycleWheelView.setSolid(Color.WHITE, Color.WHITE);
        hourCycleWheelView.setOnWheelItemSelectedListener(new CustomCycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Integer label) {
                Log.d("test", "" + label);
                hourInterval = label;
                refreshUi();
            }
        });

        // Minute wheel offers 0 to 59; with the hour wheel the largest total is 23 * 60 + 59 =
        // 1439 minutes, which fits in the short pin.time.
        minuteCycleWheelView = (CustomCycleWheelView) findViewById(R.id.htlock_tempwd_time_interval_minute_ccwv);
        List<Integer> minuteList = new ArrayList<Integer>();
        for (int i = 0; i < 60; i++) {
            minuteList.add(i);
        }
        minuteCycleWheelView.setLabels(minuteList);
        try {
            minuteCycleWheelView.setWheelSize(3);
        } catch (CustomCycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        minuteCycleWheelView.setCycleEnable(true);
        minuteCycleWheelView.setSelection(minuteInterval);
        minuteCycleWheelView.setAlphaGradual(0.6f);
        minuteCycleWheelView.setDivider(Color.parseColor("#EEEEEE"), 2);
        minuteCycleWheelView.setSolid(Color.WHITE, Color.WHITE);
        minuteCycleWheelView.setOnWheelItemSelectedListener(new CustomCycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Integer label) {
                Log.d("test", "" + label);
                minuteInterval = label;
                refreshUi();
            }
        });

        // Use-count wheel offers 0 to 10 and starts at numsInterval; the chosen value is later
        // narrowed to a byte for pin.cnt.
        validNumsCycleWheelView = (CustomCycleWheelView) findViewById(R.id.htlock_tempwd_time_interval_nums_ccwv);
        List<Integer> numList = new ArrayList<Integer>();
        for (int i = 0; i < 11; i++) {
            numList.add(i);
        }
        validNumsCycleWheelView.setLabels(numList);
        try {
            validNumsCycleWheelView.setWheelSize(3);
        } catch (CustomCycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        validNumsCycleWheelView.setCycleEnable(true);
        validNumsCycleWheelView.setSelection(numsInterval);
        validNumsCycleWheelView.setAlphaGradual(0.6f);
        validNumsCycleWheelView.setDivider(Color.parseColor("#EEEEEE"), 2);
        validNumsCycleWheelView.setSolid(Color.WHITE, Color.WHITE);
        validNumsCycleWheelView.setOnWheelItemSelectedListener(new CustomCycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Integer label) {
                Log.d("test", "" + label);
                numsInterval = label;
                refreshUi();
            }
        });
    }

    @Override
    protected void onStart() {
        // Each start subscribes this activity to three event id ranges on the shared SDK; callback
        // receives them, and onDestroy unregisters this handler.
        super.onStart();

        /**
         * 订阅事件
         */
        BaseApplication.getInstance().getHtSdk().registerEvent(1000000, 1000099, 0, this);
        BaseApplication.getInstance().getHtSdk().registerEvent(600, 699, 0, this);
        BaseApplication.getInstance().getHtSdk().registerEvent(0, 99, 0, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The views exist by now because onCreate ran initView first, so the summary texts can be
        // filled from the current fields.
        refreshUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        /**
         * 取消订阅事件
         */
        BaseApplication.getInstance().getHtSdk().unRegisterEvent(this);

        // Stops a still-pending 60-second timeout so its onFinish does not post a failure message
        // after the activity is destroyed.
        cancelTimer();
    }


    /**
     * Binds the views and makes this activity the click listener for the back and create buttons;
     * it must run before refreshUi or any handler message touches these views.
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
     * Takes the device passed under the extra key "DeviceItem" and builds the handler that turns
     * SDK results into UI changes.
     */
    public void initData() {
        htSdk = BaseApplication.getInstance().getHtSdk();
        device = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        pin = new ClibHtlSetPinParam();
        // Created during onCreate, so the no-argument Handler binds to the main thread's looper
        // and handleMessage may touch views even when callback posts from another thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {


                switch (msg.what) {
                    // Reached from the 60-second timeout or from the failure event; it clears the
                    // timer and progress dialog and shows the failure toast, leaving isSendMsg
                    // false so the user can try again.
                    case SET_TEMP_PWD_FAILED_MSG: {
                        cancelTimer();
                        dismissProgressDialog();
                        MyToast.makeText(getResources().getString(R.string.generate_temp_psw_failed), true,
                                true).show();
                    }
                    break;

                    case QUERY_PIN_MSG: {
                        cancelTimer();
                        isSendMsg = true;
                        dismissProgressDialog();
                        // This local pin shadows the field and holds what the device reports as
                        // its last PIN, not the object this screen filled in.
                        ClibHtlSetPinParam pin = htSdk.rfHtlGetInfo(device.getHandle()).rfSlaveDevInfo.last_pin;
                        if (pin != null) {
                            String pwd = pin.pwd;
                            // The shown time comes from minuteTotal set at click, while the count
                            // comes from the device; for example 90 minutes gives remainHour 1 and
                            // remainMinute 30.
                            int allMinute = minuteTotal;
                            byte remainCnt = pin.cnt;
                            int remainHour = allMinute / 60;
                            int remainMinute = allMinute - remainHour * 60;

                            ll1.setVisibility(View.GONE);
                            ll2.setVisibility(View.GONE);
                            showPwdTv.setVisibility(View.VISIBLE);
                            showRemainTv.setVisibility(View.VISIBLE);
                            // The displayed code wraps the PIN as "10" + pwd + "#", so a PIN of
                            // 004217 shows as 10004217#; the SMS text below uses the same form.
                            showPwdTv.setText("10" + pwd + "#");

                            showRemainTv.setText("您在" + remainHour + "小时" + remainMinute + "分钟内有" + remainCnt + "次机会使用此密码开启门锁");

                            // Relabels the create button, which together with isSendMsg switches
                            // the next click to the SMS path.
                            creatTempPwdTv.setText(R.string.send_sms);
                            msgBody = "您在" + remainHour + "小时" + remainMinute + "分钟内有" + remainCnt + "次机会使用此密码:“10" + pwd + "#”开启门锁。";
                        }
                    }
                    break;
                }

            }
        };

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.htlock_tempwd_back:
                finish();
                break;
            case R.id.htlock_tempwd_creattempwd_tv: {
                // The first path generates and sends a PIN; once isSendMsg is true the click
                // shares msgBody and closes the screen.
                if (!isSendMsg) {
                    // nextInt(1000000) yields 0 to 999999, and %06d pads it to six digits, so 4217
                    // becomes "004217".
                    int pwd = new SecureRandom().nextInt(1000000);
                    // For 1 hour and 30 minutes this gives 90; the cast to short below cannot
                    // overflow because the wheels cap the total at 1439.
                    minuteTotal = hourInterval * 60 + minuteInterval;

                    String pwdStr = String.format(Locale.getDefault(), "%06d", pwd);
                    pin.pwd = pwdStr;
                    pin.time = (short) minuteTotal;
                    pin.cnt = (byte) numsInterval;

                    // Checked before the timer starts, so rejecting a zero duration leaves no
                    // timeout running; the pin fields already written are rewritten on the next
                    // click.
                    if (pin.time == 0) {
                        MyToast.makeText("时间不能为0", true, true).show();
                        return;
                    }

                    // One-shot 60-second timeout with no per-tick work; unless a success or
                    // failure path cancels it first, onFinish posts the same failure message as
                    // the failure event.
                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            Message msg = Message.obtain();
                            msg.what = SET_TEMP_PWD_FAILED_MSG;
                            mHandler.sendMessage(msg);
                        }
                    };
                    countDownTimer.start();
                    // A nonzero return means the request was not accepted, so the timer is
                    // cancelled at once and no progress dialog is shown; otherwise the dialog
                    // stays until the handler dismisses it.
                    int result = htSdk.rshtlSetPin(device.getHandle(), pin);
                    if (result != 0) {
                        Toast.makeText(this, R.string.generate_temp_psw_failed, Toast.LENGTH_SHORT).show();
                        cancelTimer();
                        return;
                    }
                    showProgressDialog(getString(R.string.generating_temp_psw), true);
                }else{
                    // Finishing right after starting the messaging activity ends the flow; another
                    // PIN needs a fresh launch of this screen.
                    sendSmsWithBody(HtlTempPwdActivity.this,msgBody);
                    finish();
                }

            }
            break;
        }

    }

    /**
     * Builds the summary from the current fields, for example hour 0 and minute 5 give 0 plus the
     * hour string followed by 5 plus the minute string.
     */
    public void refreshUi() {
        timeIntervalTv.setText(hourInterval + getString(R.string.hour) + minuteInterval + getString(R.string.in_min));
        numsIntervalTv.setText(numsInterval + getString(R.string.times));
    }


    /**
     * 发送短信
     */
    public void sendSmsWithBody(Context context,String msgBody){

        // First tries a view intent typed with the SMS MIME type carrying sms_body; if no app
        // handles it, falls back to a SENDTO intent on a bare smsto: URI, and only logs when that
        // fails too.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.putExtra("sms_body",msgBody);
        i.setType("vnd.android-dir/mms-sms");
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            sms.putExtra("sms_body", msgBody);
            try {
                context.startActivity(sms);
            } catch (ActivityNotFoundException e2) {
                Log.e(TAG, "no messaging app", e2);
            }
        }

    }
    /**
     * Runs for every subscribed event; only three types are acted on and any other is ignored.
     * View work is posted to mHandler rather than done here.
     */
    @Override
    public void callback(int event_type, int handle, int event_id) {
        switch (event_type) {
            case 613: {
                Log.d(TAG, "设置临时密码成功 ");
                // A successful set is followed by a query, so the shown PIN and count come from
                // the device's reply handled under QUERY_PIN_MSG.
                htSdk.rshtlQueryPin(device.getHandle());
            }
            break;

            case 616: {
                Log.d(TAG, "查询临时密码成功 ");
                Message msg = Message.obtain();
                msg.what = QUERY_PIN_MSG;
                mHandler.sendMessage(msg);
            }
            break;

            // 设置临时密码失败
            case 614: {
                Message msg = Message.obtain();
                msg.what = SET_TEMP_PWD_FAILED_MSG;
                // Posts the same message the timeout uses, so both failure paths share one UI
                // handling.
                mHandler.sendMessage(msg);
            }
            break;

        }
    }

    /**
     * Cancels and clears the timer if one is pending and does nothing otherwise, so repeated calls
     * from the handler branches, the set failure path and onDestroy have no further effect.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
