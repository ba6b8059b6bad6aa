/*
 * Drives the screen shown while an infrared device learns a code. It animates three dots on a
 * one-second timer and ends in a success or a failure state, both shown in the same result area. A
 * java.util.Timer thread counts ticks and posts each count to mHandler. mHandler updates the views
 * on the UI thread and, at tick 19, shows the failure state. Device reports arriving through
 * onMessageNotify can end the wait sooner. Each ending cancels the timer and queries the device's
 * remote list, which onHttpRequestSuccess stores in CMMDatas. Depending on ceFlag, the bottom
 * button either restarts learning with a new timer or sends a control command.
 */
package com.syvovio.ipp.activity.cmm.BwHwZfq;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.cmm.HwzfqResult;
import com.syvovio.ipp.activity.cmm.bean.Hwzfq;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp2.device.manager.IPPService;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;

import java.util.Timer;
import java.util.TimerTask;

public class HwzfqStudyActivity extends MyBaseActivity {

    private final String TAG = "HwzfqStudyActivity";

    @ViewInject(R.id.back)
    ImageView backIv;
    @ViewInject(R.id.hwzfq_one)
    ImageView hwZfqOne;
    @ViewInject(R.id.hwzfq_two)
    ImageView hwZfqTwo;
    @ViewInject(R.id.hwzfq_three)
    ImageView hwZfqThree;
    @ViewInject(R.id.hwzfq_study_ok)
    ImageView hwZfqStudyOk;
    @ViewInject(R.id.hwzfq_bt_study)
    ImageView hwZfqCebt;
    @ViewInject(R.id.hwzfq_zc_study)
    TextView hwZfqTv;
    @ViewInject(R.id.ll_hwzfqStudy)
    LinearLayout llStudyok;
    @ViewInject(R.id.ll_dh_study)
    LinearLayout llStudy;
    /**
     * Read from the "DeviceItem" extra. Its id keys the CMMDatas lookups, and its linker, product
     * id and id go into every command this screen sends.
     */
    private ComDevice hwZfqComdev;

    private int devindex;
    /**
     * Passed unchanged to irStudy and irCtrl. It also picks the detail screen to return to: 1–9,
     * 11–19 or 21–29. Any other value makes the result-area click do nothing.
     */
    private int devtype;

    /**
     * Written on the timer thread and sent as Message.what. It is reset to 0 before each restart
     * so the 19-tick timeout starts over.
     */
    private int count = 0;

    /**
     * Replaced by a new Timer on each restart, because a cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();

    /**
     * True only while the failure state is shown. It makes the bottom button restart learning
     * instead of sending a control command.
     */
    private boolean ceFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bwhwzfq_study);
        initData();
    }

    /**
     * Reads the three extras. When a device is present, it wires the clicks and starts the tick
     * timer; with no device the screen stays static and sends nothing.
     */
    private void initData() {
        hwZfqComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        devindex = (Integer) getIntent().getSerializableExtra("Position");
        devtype = (Integer) getIntent().getSerializableExtra("Devtype");
        if(hwZfqComdev==null){
            return;
        }
        backIv.setOnClickListener(listener);
        hwZfqCebt.setOnClickListener(listener);
        llStudyok.setOnClickListener(listener);

        // The task runs on the Timer thread, so it only counts and hands the value to mHandler,
        // which touches the views on the UI thread.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                count++;
                Message msg = new Message();
                msg.what = count;
                Log.e(TAG, "run**: count" + count);
                mHandler.sendMessage(msg);
            }
        };
        // The first tick fires at once and then one fires per second, so tick 19 arrives about 18
        // seconds after start.
        timer.schedule(task, 0, 1000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the activity is destroyed.
        timer.cancel();
    }

    /**
     * Each tick lights one dot: counts 1, 4, 7… light the first, 2, 5, 8… the second and 3, 6, 9…
     * the third. Tick 19 is 1 modulo 3, so the first branch excludes it explicitly and it falls
     * through to the timeout branch.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what % 3 == 1 && msg.what != 19) {
                hwZfqOne.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqStudyActivity.this, R.drawable.hwzfq_circle_on));
                hwZfqTwo.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqStudyActivity.this, R.drawable.hwzfq_circle));
                hwZfqThree.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqStudyActivity.this, R.drawable.hwzfq_circle));
            } else if (msg.what % 3 == 2) {
                hwZfqOne.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqStudyActivity.this, R.drawable.hwzfq_circle));
                hwZfqTwo.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqStudyActivity.this, R.drawable.hwzfq_circle_on));
                hwZfqThree.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqStudyActivity.this, R.drawable.hwzfq_circle));

            } else if (msg.what % 3 == 0) {
                hwZfqOne.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqStudyActivity.this, R.drawable.hwzfq_circle));
                hwZfqTwo.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqStudyActivity.this, R.drawable.hwzfq_circle));
                hwZfqThree.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqStudyActivity.this, R.drawable.hwzfq_circle_on));
            } else if (msg.what == 19) {
                // No success report came within 19 ticks. Show the failure state, set ceFlag so
                // the button restarts learning, stop the timer and refresh the device's remote
                // list.
                hwZfqStudyOk.setVisibility(View.VISIBLE);
                hwZfqStudyOk.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqStudyActivity.this, R.drawable.hwzfq_study_faild));
                hwZfqCebt.setVisibility(View.VISIBLE);
                hwZfqCebt.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqStudyActivity.this, R.drawable.hwzfq_bt_cxxx));
                ceFlag = true;
                llStudyok.setVisibility(View.VISIBLE);
                llStudy.setVisibility(View.INVISIBLE);
                timer.cancel();
                hwZfqTv.setText(getString(R.string.no_infrared_signal_detected));
                hwZfqTv.setTextColor(getResources().getColor(R.color.main_blue));
                //单个查询遥控器列表
                ListControl.getInstance(HwzfqStudyActivity.this).getHwzfq(CMMServiceEvent.GET_HWZFQINFO, hwZfqComdev.getComDeviceId());
            }
        }
    };

    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // Every click except back is ignored while the network is off.
            if (v.getId() != R.id.back && !isNetworkOn())
                return;
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.hwzfq_bt_study:
                    if (ceFlag) {
                        // After a failure, send irStudy again, hide the result area and show the
                        // dots again.
                        DevController.getInstance().irStudy(CMMEvent.ZFQ_IRSTUDY, hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), devtype, devindex, CMMServiceEvent.ZFQ_IRSTUDY);
                        hwZfqStudyOk.setVisibility(View.INVISIBLE);
                        hwZfqCebt.setVisibility(View.INVISIBLE);
                        llStudyok.setVisibility(View.INVISIBLE);
                        llStudy.setVisibility(View.VISIBLE);
                        ceFlag = false;
                        // Without this reset, count would keep climbing past 19 and the timeout
                        // branch would never fire again.
                        count = 0;
                        // Scheduling on the cancelled Timer would throw, so a fresh one is built
                        // for each restart.
                        timer = new Timer();
                        TimerTask task = new TimerTask() {
                            @Override
                            public void run() {
                                count++;
                                Log.e(TAG, "run###: count" + count);
                                Message msg = new Message();
                                msg.what = count;
                                mHandler.sendMessage(msg);
                            }
                        };
                        timer.schedule(task, 0, 1000);

                    } else {
                        // When ceFlag is false, such as after a success, the button sends a
                        // control command instead of restarting learning.
                        DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), devtype, devindex, CMMServiceEvent.ZFQ_IRCTRL);
                    }
                    break;
                case R.id.ll_hwzfqStudy:
                    // Pops the activity stack back to the existing detail screen for this devtype
                    // range rather than starting a new one.
                    if (devtype >= 1 && devtype <= 9) {
                        ActivityStack.getInstance().popupToActivity(DsDetailActivity.class.getName());
                    } else if (devtype >= 11 && devtype <= 19) {
                        ActivityStack.getInstance().popupToActivity(KtDetailActivity.class.getName());
                    } else if (devtype >= 21 && devtype <= 29) {
                        ActivityStack.getInstance().popupToActivity(ZdyDetailActivity.class.getName());
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
        //单个查询遥控器
            case CMMServiceEvent.GET_HWZFQINFO:
                // 试图退出了，或者已经退出，别再更新数据了
                if (!isShowing()) return;
                //查询到的遥控器列表
                HwzfqResult hwzfqResultinfo = (HwzfqResult) task.getData();
                // Caches the fetched list under the device id, so code reading CMMDatas gets the
                // current remotes.
                CMMDatas.getInstance().setHwzfqResult(hwZfqComdev.getComDeviceId(), hwzfqResultinfo);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        // Only control and study errors are handled. Each of four known codes shows its own toast;
        // any other code shows nothing.
        switch (task.getEvent()) {
            case CMMEvent.ZFQ_IRCTRL:
            case CMMEvent.ZFQ_IRSTUDY:
                IPPService.Errcode errCode = (IPPService.Errcode) task.getData();
                if (errCode.equals(IPPService.Errcode.NOT_EXIST)) {
                    MyToast.makeText(getResources().getString(R.string.device_not_exist), true, true).show();
                } else if (errCode.equals(IPPService.Errcode.SEND_FAIL)) {
                    MyToast.makeText(getResources().getString(R.string.send_command_failed), true, true).show();
                } else if (errCode.equals(IPPService.Errcode.TIMEOUT)) {
                    MyToast.makeText(getResources().getString(R.string.device_no_response), true, true).show();
                } else if (errCode.equals(IPPService.Errcode.DISCONNECTED)) {
                    MyToast.makeText(getResources().getString(R.string.app_disconnect), true, true).show();
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        // Every failed control or study request shows the same generic toast. The cast to int is
        // used only for the log line.
        switch (task.getEvent()) {
            case CMMEvent.ZFQ_IRCTRL:
            case CMMEvent.ZFQ_IRSTUDY:
                LogUtils.d(TAG, "设备返回控制失败:ret = " + (int) task.getData());
                MyToast.makeText(getResources().getString(R.string.control_failed), true, true).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMessageNotify(int what, HttpRequestTask task) {
        super.onMessageNotify(what, task);
        // The device's state is read back from CMMDatas by device id, and a null state is ignored.
        switch (task.getEvent()) {
            case MsgWhat.REPORT_HWZFQ:
                //获得遥控器的状态
                Hwzfq state = CMMDatas.getInstance().getHwzfqState(hwZfqComdev.getComDeviceId());
                if (state != null) {
                    // Status 0 with infrared 0 is success. Status 1 with infrared 0 means still
                    // learning and changes nothing. Status 0 with any other infrared value is
                    // failure. Any other pair is ignored and the timer keeps running.
                    if(state.getStatus() == 0 && state.getInfraed() ==0){//学习红外成功
                        // Success shows the result area but leaves ceFlag false, so the bottom
                        // button then sends irCtrl.
                        hwZfqStudyOk.setVisibility(View.VISIBLE);
                        hwZfqStudyOk.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqStudyActivity.this, R.drawable.hwzfq_study_ok));
                        hwZfqCebt.setVisibility(View.VISIBLE);
                        llStudyok.setVisibility(View.VISIBLE);
                        llStudy.setVisibility(View.INVISIBLE);
                        hwZfqCebt.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqStudyActivity.this, R.drawable.hwzfq_cs_study));
                        hwZfqTv.setText(getString(R.string.infrared_signal_detected));
                        hwZfqTv.setTextColor(getResources().getColor(R.color.main_blue));
                        timer.cancel();
                        //单个查询遥控器列表
                        ListControl.getInstance(HwzfqStudyActivity.this).getHwzfq(CMMServiceEvent.GET_HWZFQINFO, hwZfqComdev.getComDeviceId());
                    }else if(state.getStatus() == 1 && state.getInfraed() ==0){
                        //正在学习红外
                    }else if(state.getStatus() == 0 && state.getInfraed() !=0){//学习红外失败
                        // Makes the same view changes as the timeout branch in mHandler.
                        hwZfqStudyOk.setVisibility(View.VISIBLE);
                        hwZfqStudyOk.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqStudyActivity.this, R.drawable.hwzfq_study_faild));
                        hwZfqCebt.setVisibility(View.VISIBLE);
                        hwZfqCebt.setImageBitmap(IconUtils.getDevIconBitmapByResId(HwzfqStudyActivity.this, R.drawable.hwzfq_bt_cxxx));
                        ceFlag = true;
                        llStudyok.setVisibility(View.VISIBLE);
                        llStudy.setVisibility(View.INVISIBLE);
                        timer.cancel();
                        hwZfqTv.setText(getString(R.string.no_infrared_signal_detected));
                        hwZfqTv.setTextColor(getResources().getColor(R.color.main_blue));
                        //单个查询遥控器列表
                        ListControl.getInstance(HwzfqStudyActivity.this).getHwzfq(CMMServiceEvent.GET_HWZFQINFO, hwZfqComdev.getComDeviceId());
                    }
                }
                break;
            default:
                break;
        }
    }


}
