/*
 * Shows a remote-control panel for one infrared-controlled TV entry on a device and turns each
 * on-screen key press into an infrared command. On start and on each resume, every key is grayed
 * out and made unclickable, and then the device's learned-key list is requested. When that reply
 * arrives, only keys whose entry matches the chosen type are turned back on with an active icon.
 * Clicks go through one shared listener that sends the key's index, from 0 for power to 13 for
 * channel down, along with the device's linker, product id, device id and type. Command errors and
 * failures come back through the HTTP callbacks and are shown as toasts.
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

public class DsControlActivity extends MyBaseActivity {

    /**
     * Closes the screen, and is the only view whose clicks still pass when there is no network.
     */
    @ViewInject(R.id.back)
    ImageView backIv;

    /**
     * This is not a device key: it opens the detail screen, and initUi never disables it.
     */
    @ViewInject(R.id.hwzfq_ds_control)
    TextView dsconfig;

    /**
     * Each key field from here to dsJiemuJian stands for one key index from 0 to 13. The
     * listener's switch sets that index, and onHttpRequestSuccess matches against it.
     */
    @ViewInject(R.id.ds_bt_on)
    ImageView dsOnOff;

    @ViewInject(R.id.iv_bt_up)
    ImageView dsUp;

    @ViewInject(R.id.iv_bt_down)
    ImageView dsDown;

    @ViewInject(R.id.iv_bt_ok)
    ImageView dsOk;

    @ViewInject(R.id.iv_bt_left)
    ImageView dsLeft;

    @ViewInject(R.id.iv_bt_right)
    ImageView dsRight;

    @ViewInject(R.id.hwzfq_tv_cd)
    ImageView dsCd;

    @ViewInject(R.id.ds_bt_xhy)
    ImageView dsXhy;

    @ViewInject(R.id.hwzfq_tv_zy)
    ImageView dsZy;

    @ViewInject(R.id.hwzfq_tv_return)
    ImageView dsReturn;

    @ViewInject(R.id.iv_btsund_add)
    ImageView dsSyAdd;

    @ViewInject(R.id.iv_btsund_jian)
    ImageView dsSyJian;

    @ViewInject(R.id.iv_btjiemu_add)
    ImageView dsJiemuAdd;

    @ViewInject(R.id.iv_btjiemu_jian)
    ImageView dsJiemuJian;

    /**
     * Device passed in the DeviceItem extra. When it is absent, onCreate and onResume return
     * before initData, so no listener is attached and no request is made.
     */
    private ComDevice hwZfqComdev;
    /**
     * Last learned-key reply, which is also stored in CMMDatas under the device id.
     */
    private HwzfqResult hwzfqResult;
    /**
     * Infrared type chosen by the caller. It filters which learned entries enable keys, is sent
     * with every command, and is passed to the detail screen as Dstype.
     */
    private int tvType;

    private final String TAG = "DsControlActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bwhwzfq_ds_control);
        // Both extras are read as Serializable, and the type is unboxed to int, so the caller must
        // always put an Integer under Hwzfqtype.
        hwZfqComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        tvType = (Integer) getIntent().getSerializableExtra("Hwzfqtype");
        if (hwZfqComdev == null) {
            return;
        }
        initData();

    }

    /**
     * Attaches the shared listener to every view, resets the keys to their disabled look, and asks
     * ListControl for the learned-key list. The reply arrives later in onHttpRequestSuccess under
     * GET_HWZFQINFO.
     */
    private void initData() {
        backIv.setOnClickListener(listener);
        dsconfig.setOnClickListener(listener);
        dsOnOff.setOnClickListener(listener);
        dsUp.setOnClickListener(listener);
        dsDown.setOnClickListener(listener);
        dsOk.setOnClickListener(listener);
        dsLeft.setOnClickListener(listener);
        dsRight.setOnClickListener(listener);
        dsCd.setOnClickListener(listener);
        dsZy.setOnClickListener(listener);
        dsReturn.setOnClickListener(listener);
        dsSyAdd.setOnClickListener(listener);
        dsSyJian.setOnClickListener(listener);
        dsJiemuAdd.setOnClickListener(listener);
        dsJiemuJian.setOnClickListener(listener);
        dsXhy.setOnClickListener(listener);
        // This must run after the listeners are set. On Android, setOnClickListener makes a view
        // clickable, so calling it after initUi would undo the setClickable(false) calls there.
        initUi();
        ListControl.getInstance(this).getHwzfq(CMMServiceEvent.GET_HWZFQINFO, hwZfqComdev.getComDeviceId());
    }

    /**
     * Gives each of the fourteen device keys its inactive icon and blocks its clicks, so a key
     * works only once the reply lists it. The back arrow and the detail entry are left untouched.
     */
    private void initUi() {
        dsOnOff.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_guanji_no));
        dsOnOff.setClickable(false);
        dsXhy.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_input_no));
        dsXhy.setClickable(false);
        dsOk.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_ok_no));
        dsOk.setClickable(false);
        dsUp.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_up_no));
        dsUp.setClickable(false);
        dsDown.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_down_no));
        dsDown.setClickable(false);
        dsLeft.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_left_no));
        dsLeft.setClickable(false);
        dsRight.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_right_no));
        dsRight.setClickable(false);
        dsReturn.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_return_no));
        dsReturn.setClickable(false);
        dsZy.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_zy_no));
        dsZy.setClickable(false);
        dsCd.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_cd_no));
        dsCd.setClickable(false);
        // The two plus keys share one inactive icon, and the two minus keys share another.
        dsSyAdd.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_add_no));
        dsSyAdd.setClickable(false);
        dsSyJian.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_jian_no));
        dsSyJian.setClickable(false);
        dsJiemuAdd.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_add_no));
        dsJiemuAdd.setClickable(false);
        dsJiemuJian.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_jian_no));
        dsJiemuJian.setClickable(false);
    }

    /**
     * Runs right after onCreate and again on every return to this screen. Each time it resets all
     * keys to disabled and fetches the list again, so the panel follows the latest reply.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (hwZfqComdev == null) {
            return;
        }
        initData();
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask result) {
        super.onHttpRequestSuccess(result);

        // Only the learned-key reply is handled here; every other event falls to default and gets
        // nothing beyond the base call.
        switch (result.getEvent()) {
            case CMMServiceEvent.GET_HWZFQINFO:
                // The cast assumes the data for this event is a HwzfqResult. A null reply is still
                // cached, and the loop bound then skips it.
                hwzfqResult = (HwzfqResult) result.getData();
                CMMDatas.getInstance().setHwzfqResult(hwZfqComdev.getComDeviceId(), hwzfqResult);
                // j is 0 when the reply is null, so the body never runs; otherwise the loop visits
                // every entry of the infrared list once.
                for (int i = 0, j = (hwzfqResult == null ? 0 :hwzfqResult.getInfraredlist().size()); j > 0 && i < j; i++) {
                    // Entries of other types are skipped. For example, with tvType 2, an entry of
                    // type 2 and index 10 enables the volume-up key, while an entry of type 3 and
                    // index 10 leaves it disabled.
                    if (hwzfqResult.getInfraredlist().get(i).getType()==tvType) {
                        // The index is the same key code the listener sends for that button.
                        // Indexes outside 0 to 13 match no case and enable nothing, and a key
                        // listed twice is simply enabled twice.
                        switch (hwzfqResult.getInfraredlist().get(i).getIndex()) {
                            case 0:
                                //红外口开关机  电源
                                dsOnOff.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_tv_open));
                                // This handler only ever enables keys; keys missing from the reply
                                // stay as initUi left them.
                                dsOnOff.setClickable(true);
                                break;
                            case 1:
                                //信号源
                                dsXhy.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_tv_xhy));
                                dsXhy.setClickable(true);
                                break;
                            case 2:
                                //OK
                                dsOk.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_tv_ok));
                                dsOk.setClickable(true);
                                break;
                            case 3:
                                //向上
                                dsUp.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_tv_up));
                                dsUp.setClickable(true);
                                break;
                            case 4:
                                //向下
                                dsDown.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_tv_down));
                                dsDown.setClickable(true);
                                break;
                            case 5:
                                //向左
                                dsLeft.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_tv_left));
                                dsLeft.setClickable(true);
                                break;
                            case 6:
                                //向右
                                dsRight.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_tv_right));
                                dsRight.setClickable(true);
                                break;
                            case 7:
                                //返回
                                dsReturn.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_tv_return));
                                dsReturn.setClickable(true);
                                break;
                            case 8:
                                //主页
                                dsZy.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_tv_zy));
                                dsZy.setClickable(true);
                                break;
                            case 9:
                                //菜单
                                dsCd.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_tv_cd));
                                dsCd.setClickable(true);
                                break;
                            case 10:
                                //声音加
                                dsSyAdd.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_tv_add));
                                dsSyAdd.setClickable(true);
                                break;
                            case 11:
                                //声音减
                                dsSyJian.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_tv_jian));
                                dsSyJian.setClickable(true);
                                break;
                            case 12:
                                //节目加
                                dsJiemuAdd.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_tv_add));
                                dsJiemuAdd.setClickable(true);
                                break;
                            case 13:
                                //节目减
                                dsJiemuJian.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.hwzfq_tv_jian));
                                dsJiemuJian.setClickable(true);
                                break;
                        }
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles only the error path of a key command, matched on the CMMServiceEvent constant that
     * the listener passes as the last argument of irCtrl. Each of the four known codes gets its
     * own toast, and any other code shows nothing.
     */
    @Override
    protected void onHttpRequestError(HttpRequestTask result) {
        super.onHttpRequestError(result);
        if (result.getEvent() == CMMServiceEvent.ZFQ_IRCTRL) {
            // The cast assumes that for this event the data is an IPPService.Errcode.
            IPPService.Errcode errcode = (IPPService.Errcode) result.getData();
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


    /**
     * Failure path of a key command, matched on the CMMEvent constant that the listener passes as
     * the first argument of irCtrl. The data is an Integer return code, which is logged before a
     * generic control-failed toast is shown.
     */
    @Override
    protected void onHttpRequestFailed(HttpRequestTask result) {
        if (result.getEvent() == CMMEvent.ZFQ_IRCTRL) {
            LogUtils.d(TAG, "设备返回控制失败:ret = " + ((Integer) result.getData()).intValue());
            MyToast.makeText(getResources().getString(R.string.control_failed), true, true).show();
        }
    }

    /**
     * One listener instance serves all sixteen views and picks the action by view id.
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {

        @Override
        protected void onSingleClick(View v) {
            // With no network every click but the on-screen back key is dropped.
            if (v.getId() != R.id.back && !isNetworkOn()) {
                return;
            }
            switch (v.getId()) {
                // Back only closes this screen and sends no command.
                case R.id.back:
                    DsControlActivity.this.finish();
                    break;
                case R.id.hwzfq_ds_control:
                    // Passes the same device, and the type under the key Dstype, to the detail
                    // screen.
                    startActivity(new Intent(DsControlActivity.this, DsDetailActivity.class).
                            putExtra("DeviceItem", hwZfqComdev).putExtra("Dstype",tvType));
                    break;
                case R.id.ds_bt_on:
                    //电源
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL,
                            hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 0, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.ds_bt_xhy:
                    //信号源
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL,
                            hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 1, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.iv_bt_ok:
                    //OK
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL,
                            hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 2, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.iv_bt_up:
                    //向上
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL,
                            hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 3, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.iv_bt_down:
                    //向下
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL,
                            hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 4, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.iv_bt_left:
                    //向左
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL,
                            hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 5, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.iv_bt_right:
                    //向右
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL,
                            hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 6, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.hwzfq_tv_return:
                    //返回
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL,
                            hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 7, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.hwzfq_tv_zy:
                    //主页
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL,
                            hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 8, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.hwzfq_tv_cd:
                    //菜单
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL,
                            hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 9, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.iv_btsund_add:
                    //声音+
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL,
                            hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 10, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.iv_btsund_jian:
                    //声音-
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL,
                            hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 11, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.iv_btjiemu_add:
                    //节目+
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL,
                            hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 12, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                case R.id.iv_btjiemu_jian:
                    //节目-
                    DevController.getInstance().irCtrl(CMMEvent.ZFQ_IRCTRL,
                            hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), tvType, 13, CMMServiceEvent.ZFQ_IRCTRL);
                    break;
                // Ids without a case do nothing.
                default:
                    break;
            }
        }
    };

}
