/*
 * Shows nine custom buttons for one device and one type value, sends a control command when an
 * enabled button is pressed, and opens the detail screen for that device and type. The device and
 * type come in as intent extras. initData wires the click listener, greys out every button through
 * initUi, then asks ListControl for the device's learned-code list. The GET_HWZFQINFO reply lands
 * in onHttpRequestSuccess, which stores it in CMMDatas under the device id for the detail screen
 * to read and re-enables only the buttons whose index has an entry of this type. Button k sends
 * command index k-1, and errors come back as toasts through the error and failed callbacks.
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
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp2.device.manager.IPPService;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;

public class ZdyControlActivity extends MyBaseActivity {

    @ViewInject(R.id.back)
    ImageView backIv;

    @ViewInject(R.id.hwzfq_zdy_control)
    TextView zdyconfig;

    /**
     * zdy1 to zdy9 map to indexes 0 to 8, both in the click switch and in the reply switch.
     */
    @ViewInject(R.id.hwzfq_zdy_1)
    ImageView zdy1;

    @ViewInject(R.id.hwzfq_zdy_2)
    ImageView zdy2;

    @ViewInject(R.id.hwzfq_zdy_3)
    ImageView zdy3;

    @ViewInject(R.id.hwzfq_zdy_4)
    ImageView zdy4;

    @ViewInject(R.id.hwzfq_zdy_5)
    ImageView zdy5;

    @ViewInject(R.id.hwzfq_zdy_6)
    ImageView zdy6;

    @ViewInject(R.id.hwzfq_zdy_7)
    ImageView zdy7;

    @ViewInject(R.id.hwzfq_zdy_8)
    ImageView zdy8;

    @ViewInject(R.id.hwzfq_zdy_9)
    ImageView zdy9;

    /**
     * Device from the "DeviceItem" extra. When it is null, onCreate and onResume both stop before
     * any listener or request is set up, so the screen does nothing.
     */
    private ComDevice hwZfqComdev;
    /**
     * Type from the "Hwzfqtype" extra. It goes with every control command, is passed to the detail
     * screen as "Zdytype", and decides which list entries enable buttons.
     */
    private int tvType;
    /**
     * Last list received for the device; the same object is also written to CMMDatas.
     */
    private HwzfqResult hwzfqResult;
    private final String TAG = "KtControlActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bwhwzfq_zdy_control);

        hwZfqComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        tvType = (Integer) getIntent().getSerializableExtra("Hwzfqtype");
        if(hwZfqComdev == null){
            return;
        }
        initData();
    }

    /**
     * Runs from onCreate and again from every onResume, so coming back from the detail or learning
     * screens refetches the list and rebuilds the button states.
     */
    private void initData() {
        backIv.setOnClickListener(listener);
        zdyconfig.setOnClickListener(listener);
        zdy1.setOnClickListener(listener);
        zdy2.setOnClickListener(listener);
        zdy3.setOnClickListener(listener);
        zdy4.setOnClickListener(listener);
        zdy5.setOnClickListener(listener);
        zdy6.setOnClickListener(listener);
        zdy7.setOnClickListener(listener);
        zdy8.setOnClickListener(listener);
        zdy9.setOnClickListener(listener);
        // initUi has to come after the listener calls. setOnClickListener makes a view clickable,
        // and initUi's setClickable(false) then keeps the buttons disabled until the reply enables
        // them.
        initUi();
        // The reply arrives in onHttpRequestSuccess under GET_HWZFQINFO.
        ListControl.getInstance(this).getHwzfq(CMMServiceEvent.GET_HWZFQINFO, hwZfqComdev.getComDeviceId());
    }

    /**
     * Puts every button in its disabled state, with the icon variant ending in 1 and clicks off.
     * Buttons that have an entry are switched to the plain icon when the list arrives.
     */
    private void initUi() {
        zdy1.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_11));
        zdy1.setClickable(false);
        zdy2.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_21));
        zdy2.setClickable(false);
        zdy3.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_31));
        zdy3.setClickable(false);
        zdy4.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_41));
        zdy4.setClickable(false);
        zdy5.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_51));
        zdy5.setClickable(false);
        zdy6.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_61));
        zdy6.setClickable(false);
        zdy7.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_71));
        zdy7.setClickable(false);
        zdy8.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_81));
        zdy8.setClickable(false);
        zdy9.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_91));
        zdy9.setClickable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hwZfqComdev != null) {
            initData();
        }
    }

    /**
     * One listener serves all eleven views and dispatches on the view id.
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // While offline every click but the back arrow is dropped.
            if (v.getId() != R.id.back && !isNetworkOn()) {
                return;
            }
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.hwzfq_zdy_control:
                    // The detail screen receives the same device and type, as "DeviceItem" and
                    // "Zdytype".
                    startActivity(new Intent(ZdyControlActivity.this, ZdyDetailActivity.class).putExtra("DeviceItem",hwZfqComdev).putExtra("Zdytype",tvType));
                    break;
                // Each button sends irCtrl with the device's linker, product id and device id, the
                // current type, and its own index, which is one less than its number: zdy1 sends 0
                // and zdy9 sends 8.
                case R.id.hwzfq_zdy_1:
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 0, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.hwzfq_zdy_2:
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 1, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.hwzfq_zdy_3:
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 2, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.hwzfq_zdy_4:
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 3, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.hwzfq_zdy_5:
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 4, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.hwzfq_zdy_6:
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 5, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.hwzfq_zdy_7:
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 6, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.hwzfq_zdy_8:
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 7, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.hwzfq_zdy_9:
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL, hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 8, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
            }
        }
    };

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask mHttpTask) {
        super.onHttpRequestSuccess(mHttpTask);
        switch (mHttpTask.getEvent()) {
            // A successful control command needs no screen change.
            case CMMEvent.ZFQ_IRCTRL:
                break;
            case CMMServiceEvent.GET_HWZFQINFO:
                hwzfqResult = (HwzfqResult) mHttpTask.getData();
                // Cached by device id so that ZdyDetailActivity can mark entries without making a
                // request of its own.
                CMMDatas.getInstance().setHwzfqResult(hwZfqComdev.getComDeviceId(), hwzfqResult);

                // A null result counts as an empty list, which leaves every button disabled as
                // initUi set it.
                int size = hwzfqResult == null ? 0 : hwzfqResult.getInfraredlist().size();
                if (size != 0) {
                    // enable the buttons that already have a learned code for this type
                    for (int i = 0; i < size; i++) {
                        // Only entries of this screen's type count. For example, an entry with the
                        // matching type and index 4 gives zdy5 its plain icon and makes it
                        // clickable. An entry of another type, or one whose index is outside 0 to
                        // 8, changes nothing.
                        if(hwzfqResult.getInfraredlist().get(i).getType() == tvType){
                            switch (hwzfqResult.getInfraredlist().get(i).getIndex()){
                                case 0:
                                    zdy1.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_1));
                                    zdy1.setClickable(true);
                                    break;
                                case 1:
                                    zdy2.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_2));
                                    zdy2.setClickable(true);
                                    break;
                                case 2:
                                    zdy3.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_3));
                                    zdy3.setClickable(true);
                                    break;
                                case 3:
                                    zdy4.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_4));
                                    zdy4.setClickable(true);
                                    break;
                                case 4:
                                    zdy5.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_5));
                                    zdy5.setClickable(true);
                                    break;
                                case 5:
                                    zdy6.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_6));
                                    zdy6.setClickable(true);
                                    break;
                                case 6:
                                    zdy7.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_7));
                                    zdy7.setClickable(true);
                                    break;
                                case 7:
                                    zdy8.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_8));
                                    zdy8.setClickable(true);
                                    break;
                                case 8:
                                    zdy9.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zdy_9));
                                    zdy9.setClickable(true);
                                    break;
                            }
                        }
                    }
                }
                break;
        }

    }

    @Override
    protected void onHttpRequestError(HttpRequestTask mHttpTask) {
        // Only control commands are reported here. The error data is cast to IPPService.Errcode,
        // and any code other than the four listed shows no toast.
        if (mHttpTask.getEvent() == CMMEvent.ZFQ_IRCTRL) {
            IPPService.Errcode errcode = (IPPService.Errcode) mHttpTask.getData();
            if (errcode.equals(IPPService.Errcode.NOT_EXIST)) {
                MyToast.makeText(getResources().getString(R.string.device_not_exist), true, true).show();
            } else if (errcode.equals(IPPService.Errcode.SEND_FAIL)) {
                MyToast.makeText(getResources().getString(R.string.send_command_failed), true, true).show();
            } else if (errcode.equals(IPPService.Errcode.TIMEOUT)) {
                MyToast.makeText(getResources().getString(R.string.device_no_response), true, true).show();
            } else if (errcode.equals(IPPService.Errcode.DISCONNECTED)) {
                MyToast.makeText(getResources().getString(R.string.app_disconnect), true, true).show();
            }
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask mHttpTask) {
        if (mHttpTask.getEvent() == CMMEvent.ZFQ_IRCTRL) {
            // For a failed control command the data is cast to an Integer return code, which is
            // logged before the generic control-failed toast.
            LogUtils.d(TAG, "设备返回控制失败:ret = " + ((Integer) mHttpTask.getData()).intValue());
            MyToast.makeText(getResources().getString(R.string.control_failed), true, true).show();
        }
    }

}
