/*
 * Shows the keypad for one air-conditioner key type on an infrared relay device and sends a
 * learned key when its button is tapped. onCreate reads the ComDevice and key type from the
 * intent. initData wires every button to one click listener, greys the seven key buttons out
 * through initUi, and asks ListControl for the device's infrared list. On success,
 * onHttpRequestSuccess caches that list in CMMDatas for KtDetailActivity and re-enables each
 * button whose key index has a learned entry of this type. Key presses go to DevController.irCtrl,
 * and their errors come back as toasts.
 */
package com.syvovio.ipp.activity.cmm.BwHwZfq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.cmm.HwzfqResult;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp2.device.manager.IPPService;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;

/**
 * 空调操作页面
 */
public class KtControlActivity extends MyBaseActivity {
    private final String TAG = KtControlActivity.class.getSimpleName();

    @ViewInject(R.id.back)
    ImageView backIv;
    /** 电源 */
    @ViewInject(R.id.hwzfq_kt_gj)
    ImageView ktgj;

    /**跳转到红外遥控器详情*/
    @ViewInject(R.id.hwzfq_kt_control)
    TextView ktconfig;

    /**
     * Mode key; it sends, and is enabled by, key index 1.
     */
    @ViewInject(R.id.hwzfq_kt_ms)
    ImageView ktms;

    /**
     * Fan speed key, key index 2.
     */
    @ViewInject(R.id.hwzfq_kt_fl)
    ImageView ktfl;

    /**
     * Vertical airflow key, key index 3.
     */
    @ViewInject(R.id.hwzfq_kt_sxsf)
    ImageView ktsxsf;

    /**
     * Horizontal airflow key, key index 4.
     */
    @ViewInject(R.id.hwzfq_kt_zysf)
    ImageView ktzysf;

    /** 温度增加*/
    @ViewInject(R.id.kt_btsund_add)
    ImageView ktadd;

    /**
     * Temperature-down key, key index 6.
     */
    @ViewInject(R.id.kt_btsund_jian)
    ImageView ktJian;

    /**
     * Device from the "DeviceItem" extra. When it is null, onCreate and onResume both skip
     * initData, so no listener is attached and no request is made.
     */
    private ComDevice hwZfqComdev;

    /**
     * Last infrared list received for this device. It is null until GET_HWZFQINFO succeeds, and it
     * stays null if that reply carried no data.
     */
    private HwzfqResult hwzfqResult;

    /**
     * Key type from the "Hwzfqtype" extra. Only list entries whose getType() equals it enable
     * buttons. It is sent with every irCtrl call and passed on to KtDetailActivity as "Kttype".
     */
    private int ktType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bwhwzfq_kt_control);
        hwZfqComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        // The extra must be present as an Integer, because the cast unboxes it to int.
        ktType = (int) getIntent().getSerializableExtra("Hwzfqtype");
        // Without a device the screen stays up with nothing wired, and onResume repeats this same
        // check.
        if (hwZfqComdev == null) {
            // 未知的Devcie
            return;
        }
        initData();
    }

    /**
     * Runs from onCreate and again from every onResume, so on first launch it runs twice. Each run
     * resets all key buttons to their disabled look and sends a fresh GET_HWZFQINFO request. This
     * keeps the buttons in step with keys learned in KtDetailActivity in the meantime.
     */
    private void initData() {
        backIv.setOnClickListener(listener);
        ktconfig.setOnClickListener(listener);
        ktms.setOnClickListener(listener);
        ktfl.setOnClickListener(listener);
        ktsxsf.setOnClickListener(listener);
        ktzysf.setOnClickListener(listener);
        ktadd.setOnClickListener(listener);
        ktJian.setOnClickListener(listener);
        ktgj.setOnClickListener(listener);
        // initUi must run after the setOnClickListener calls, because View.setOnClickListener
        // makes a view clickable again. In the other order, unlearned keys would stay clickable.
        initUi();
        // The reply comes back under the GET_HWZFQINFO event in onHttpRequestSuccess or
        // onHttpRequestError.
        ListControl.getInstance(this).getHwzfq(CMMServiceEvent.GET_HWZFQINFO, hwZfqComdev.getComDeviceId());
    }


    /**
     * Every click but back is dropped while isNetworkOn() is false. The number after ktType
     * in each irCtrl call is the key index. It must match the index handled in
     * onHttpRequestSuccess and the row position in KtDetailActivity, where the same key is
     * learned.
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() != R.id.back && !isNetworkOn()) {
                return;
            }

            switch (v.getId()) {
                // 返回按钮
                case R.id.back:
                    finish();
                    break;

                case R.id.hwzfq_kt_control:
                    // Opens the learning list for this key type. The type travels under the
                    // "Kttype" key, which is the name KtDetailActivity reads.
                    startActivity(new Intent(KtControlActivity.this, KtDetailActivity.class).putExtra("DeviceItem", hwZfqComdev).putExtra("Kttype", ktType));
                    break;

                // 模式
                case R.id.hwzfq_kt_ms:
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(),
                            hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(),
                            ktType, 1, CMMServiceEvent.ZFQ_IRCTRL);
                    break;

                // 风量
                case R.id.hwzfq_kt_fl:
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(),
                            hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(),
                            ktType, 2, CMMServiceEvent.ZFQ_IRCTRL);
                    break;

                // 上下送风
                case R.id.hwzfq_kt_sxsf:
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(),
                            hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(),
                            ktType, 3, CMMServiceEvent.ZFQ_IRCTRL);
                    break;

                // 左右送风
                case R.id.hwzfq_kt_zysf:
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(),
                            hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(),
                            ktType, 4, CMMServiceEvent.ZFQ_IRCTRL);
                    break;

                // 空调电源
                case R.id.hwzfq_kt_gj:
                    // Power uses key index 0, matching row 0 of KtDetailActivity's list and case 0
                    // in onHttpRequestSuccess.
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(),
                            hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(),
                            ktType, 0, CMMServiceEvent.ZFQ_IRCTRL);
                    break;

                // 空调温度加
                case R.id.kt_btsund_add:
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(),
                            hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(),
                            ktType, 5, CMMServiceEvent.ZFQ_IRCTRL);
                    break;

                // 空调温度减
                case R.id.kt_btsund_jian:
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(),
                            hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(),
                            ktType, 6, CMMServiceEvent.ZFQ_IRCTRL);
                    break;

                default:
                    break;
            }
        }
    };



    /**
     * Puts all seven key buttons into their not-learned state, each with its own drawable and not
     * clickable. onHttpRequestSuccess swaps in the active drawable only for keys that are found
     * learned.
     */
    private void initUi() {
        ktgj.setImageResource(R.drawable.hwzfq_kt_gj3);
        ktgj.setClickable(false);
        ktms.setImageResource(R.drawable.hwzfq_kt_ms1);
        ktms.setClickable(false);
        ktfl.setImageResource(R.drawable.hwzfq_kt_fl1);
        ktfl.setClickable(false);
        ktsxsf.setImageResource(R.drawable.hwzfq_kt_sxsf1);
        ktsxsf.setClickable(false);
        ktzysf.setImageResource(R.drawable.hwzfq_kt_zysf1);
        ktzysf.setClickable(false);
        ktadd.setImageResource(R.drawable.hwzfq_add_no);
        ktadd.setClickable(false);
        ktJian.setImageResource(R.drawable.hwzfq_jian_no);
        ktJian.setClickable(false);
    }


    /**
     * Re-running initData on each return, for example after learning a key, makes the enabled
     * buttons match the newest list from the server.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (hwZfqComdev != null) {
            initData();
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        int event = task.getEvent();
        switch (event) {
            // A successful key send needs no change to the screen.
            case CMMEvent.ZFQ_IRCTRL:
                break;

            case CMMServiceEvent.GET_HWZFQINFO:
                int cc = 0;
                hwzfqResult = (HwzfqResult) task.getData();
                // Cached under the device id, even when null, so KtDetailActivity reads this same
                // list without a request of its own.
                CMMDatas.getInstance().setHwzfqResult(hwZfqComdev.getComDeviceId(), hwzfqResult);
                // cc stays 0 for a null result, which skips the loop and leaves every button
                // disabled.
                if(hwzfqResult == null) {
                    cc = 0;
                } else {
                    cc = hwzfqResult.getInfraredlist().size();
                }
                if (cc != 0) {
                    for (int i = 0; i < cc; i++) {
                        // Entries for other key types on the same device are ignored. Example:
                        // with ktType 2 and entries (type 2, index 0) and (type 1, index 5), only
                        // the power button is enabled.
                        if (hwzfqResult.getInfraredlist().get(i).getType() == ktType) {
                            // Indices outside 0 to 6 match no case and change nothing.
                            switch (hwzfqResult.getInfraredlist().get(i).getIndex()) {
                                case 0:
                                    ktgj.setImageResource(R.drawable.hwzfq_kt_open);
                                    ktgj.setClickable(true);
                                    break;
                                case 1:
                                    ktms.setImageResource(R.drawable.hwzfq_kt_ms);
                                    ktms.setClickable(true);
                                    break;
                                case 2:
                                    ktfl.setImageResource(R.drawable.hwzfq_kt_fl);
                                    ktfl.setClickable(true);
                                    break;
                                case 3:
                                    ktsxsf.setImageResource(R.drawable.hwzfq_kt_sxsf);
                                    ktsxsf.setClickable(true);
                                    break;
                                case 4:
                                    ktzysf.setImageResource(R.drawable.hwzfq_kt_zysf);
                                    ktzysf.setClickable(true);
                                    break;
                                case 5:
                                    ktadd.setImageResource(R.drawable.hwzfq_tv_add);
                                    ktadd.setClickable(true);
                                    break;
                                case 6:
                                    ktJian.setImageResource(R.drawable.hwzfq_tv_jian);
                                    ktJian.setClickable(true);
                                    break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        // A failed GET_HWZFQINFO has no case here, so every key button keeps the disabled state
        // set by initUi.
        switch (task.getEvent()) {
            case CMMEvent.ZFQ_IRCTRL:
                // For ZFQ_IRCTRL the error data is an IPPService.Errcode. Codes other than the
                // four checked below show no toast.
                IPPService.Errcode ipperrcode = (IPPService.Errcode) task.getData();
                if (ipperrcode.equals(IPPService.Errcode.NOT_EXIST)) {
                    MyToast.makeText(getResources().getString(R.string.device_not_exist), true, true).show();
                } else if (ipperrcode.equals(IPPService.Errcode.SEND_FAIL)) {
                    MyToast.makeText(getResources().getString(R.string.send_command_failed), true, true).show();
                } else if (ipperrcode.equals(IPPService.Errcode.TIMEOUT)) {
                    MyToast.makeText(getResources().getString(R.string.device_no_response), true, true).show();
                } else if(ipperrcode.equals(IPPService.Errcode.DISCONNECTED)){
                    MyToast.makeText(getResources().getString(R.string.app_disconnect), true, true).show();
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        switch (task.getEvent()) {
            case CMMEvent.ZFQ_IRCTRL:
                // Here the task data is an int return code from the device. It is logged before a
                // generic control-failed toast.
                LogUtils.d(TAG, "设备返回控制失败:ret = " + (int) task.getData());
                MyToast.makeText(getResources().getString(R.string.control_failed), true, true).show();
                break;
        }
    }

}
