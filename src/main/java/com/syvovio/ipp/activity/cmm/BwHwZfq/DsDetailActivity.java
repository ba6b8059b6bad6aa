/*
 * Builds a fixed list of 14 infrared keys for one key type of a forwarder device, marks the keys
 * that already have a learned code, starts learning when a key is tapped, and can send a delete
 * request for the device. onCreate reads the device and type from the intent extras "DeviceItem"
 * and "Dstype", wires the click listener and calls initData. initData rebuilds the list through
 * setDsData, overlays flags from the CMMDatas cache and attaches a fresh adapter. onResume repeats
 * initData, so the flags reflect codes learned on the study screen. Network outcomes come back
 * through the onHttpRequest callbacks, keyed by event id.
 */
package com.syvovio.ipp.activity.cmm.BwHwZfq;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.cmm.HwzfqResult;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp2.device.manager.IPPService;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;

import java.util.ArrayList;

/**
 * ---------------------变温红外转发器--------------------
 * **************************************************************
 * 红外转发器的按键布局
 * **************************************************************
 */
public class DsDetailActivity extends MyBaseActivity {
    /**
     * Log tag used in onHttpRequestFailed and setDsData.
     */
    private final String TAG = "DsDetailActivity";
    @ViewInject(R.id.back)
    ImageView backIv;
    @ViewInject(R.id.hwzfq_ds_config)
    TextView hwZfqDsConfig;
    @ViewInject(R.id.btn_hwzfqdelete)
    TextView hwZfqdelete;
    @ViewInject(R.id.ll_hwzfqDelete)
    LinearLayout llHwZfqdelete;
    /**
     * Key type read from the "Dstype" extra. It limits which cached codes mark keys, and it is
     * passed to the delete request, the study command and the study screen.
     */
    private int tvType;
    /**
     * Device read from "DeviceItem". When it is null, onCreate returns before wiring anything and
     * onResume skips initData, so the list stays empty.
     */
    private ComDevice hwZfqComdev;
    /**
     * Scratch field that setDsData reassigns on each loop pass, so every list entry is a separate
     * object.
     */
    private DsDetail dsDetail;
    /**
     * A list index equals both the key index stored in a learned code and the position sent to
     * irStudy. initData clears and refills the list on every call.
     */
    private ArrayList<DsDetail> dsDetails = new ArrayList<DsDetail>();
    private MyHwzfqAdapter hwzfqAdapter;
    private ListView hwzfqListView;
    private HwzfqResult hwzfqResult;
    private boolean deleteFlag = false;
    /**
     * One listener is shared by the back, config and delete views and is dispatched by view id.
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // Every click except back is ignored while offline, because the network check
            // runs before the id switch.
            if (v.getId() != R.id.back && !isNetworkOn()) {
                return;
            }
            switch (v.getId()) {
                case R.id.back:
                    DsDetailActivity.this.finish();
                    break;
                case R.id.ll_hwzfqDelete:
                    // This dialog is dismissed in the success, failed or error callback for
                    // DELETE_HWZFQINFO.
                    showProgressDialog(getString(R.string.deleting), true);
                    ListControl.getInstance(DsDetailActivity.this).deleteHwzfq(CMMServiceEvent.DELETE_HWZFQINFO,
                            hwZfqComdev.getComDeviceId(), tvType);
                    break;

                case R.id.hwzfq_ds_config:
                    // Returns to BwHwZfqActivity, the same target used after a successful delete.
                    ActivityStack.getInstance().popupToActivity(BwHwZfqActivity.class.getName());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bwhwzfq_ds_detail);
        //传递过来的红外转发器设备对象
        hwZfqComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        //当前按键所属的类型
        tvType = (int) getIntent().getSerializableExtra("Dstype");
        // Skips listener setup and initData when no device was passed, matching the null check in
        // onResume.
        if (hwZfqComdev == null) return;
        // The list view is looked up by hand rather than through ViewInject.
        hwzfqListView = (ListView) findViewById(R.id.include_listview);
        backIv.setOnClickListener(listener);
        hwZfqDsConfig.setOnClickListener(listener);

        llHwZfqdelete.setOnClickListener(listener);
        // onResume runs right after onCreate, so on first start initData runs twice. Each run
        // clears and rebuilds, so the result is the same.
        initData();
    }

    private void initData() {
        // ----------------------按键布局加载----------------------
        setDsData();

        //该设备已学习的红外码列表
        hwzfqResult = CMMDatas.getInstance().getHwzfqResult(hwZfqComdev.getComDeviceId());
        // res counts every learned code for the device, whatever its type. For example, three
        // codes with types tvType, another type and tvType, at indices 0, 5 and 13, flag keys 0
        // and 13 only.
        int res = 0;
        if (hwzfqResult == null) {
            res = 0;
        } else {
            res = hwzfqResult.getInfraredlist().size();
        }
        if (res != 0) {
            //已学习过的按键标记为1，显示时变色
            for (int i = 0; i < res; i++) {
                //只处理当前类型的
                if (hwzfqResult.getInfraredlist().get(i).getType() == tvType) {
                    // Each index from 0 to 13 sets the flag on the list slot with the same number.
                    // Any other index falls to default, so it never reaches dsDetails.get and
                    // cannot go out of range.
                    switch (hwzfqResult.getInfraredlist().get(i).getIndex()) {
                        case 0:
                            dsDetails.get(0).setFlag(1);
                            break;
                        case 1:
                            dsDetails.get(1).setFlag(1);
                            break;
                        case 2:
                            dsDetails.get(2).setFlag(1);
                            break;
                        case 3:
                            dsDetails.get(3).setFlag(1);
                            break;
                        case 4:
                            dsDetails.get(4).setFlag(1);
                            break;
                        case 5:
                            dsDetails.get(5).setFlag(1);
                            break;
                        case 6:
                            dsDetails.get(6).setFlag(1);
                            break;
                        case 7:
                            dsDetails.get(7).setFlag(1);
                            break;
                        case 8:
                            dsDetails.get(8).setFlag(1);
                            break;
                        case 9:
                            dsDetails.get(9).setFlag(1);
                            break;
                        case 10:
                            dsDetails.get(10).setFlag(1);
                            break;
                        case 11:
                            dsDetails.get(11).setFlag(1);
                            break;
                        case 12:
                            dsDetails.get(12).setFlag(1);
                            break;
                        case 13:
                            dsDetails.get(13).setFlag(1);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Each initData call builds a new adapter and replaces the previous one.
        hwzfqAdapter = new MyHwzfqAdapter(dsDetails, this);
        hwzfqListView.setAdapter(hwzfqAdapter);
        hwzfqListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //发起红外学习并进入学习界面
                DevController.getInstance().irStudy(CMMEvent.ZFQ_IRSTUDY,
                        hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(),
                        tvType, position, CMMServiceEvent.ZFQ_IRSTUDY);
                // The study screen opens at once, without waiting for the command's outcome. When
                // the user comes back, onResume rebuilds the flags from the cache.
                startActivity(new Intent(DsDetailActivity.this, HwzfqStudyActivity.class).putExtra("Position", position).
                        putExtra("Devtype", tvType).putExtra("DeviceItem", hwZfqComdev));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same guard as in onCreate, since initData dereferences the device.
        if (hwZfqComdev != null) {
            initData();
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        // In this callback the task data for the study and control events is cast to int. The
        // error callback casts the same events' data to Errcode instead.
        int event = task.getEvent();
        switch (event) {
            case CMMEvent.ZFQ_IRSTUDY:
            case CMMEvent.ZFQ_IRCTRL:
                // The study and control events share one log line and one "control failed" toast.
                LogUtils.d(TAG, "设备返回控制失败:" + "ret = " + (int) task.getData());
                MyToast.makeText(getResources().getString(R.string.control_failed), true, true).show();
                break;
            case CMMServiceEvent.DELETE_HWZFQINFO:
                // A failed delete closes the progress dialog shown by the delete click before the
                // toast appears.
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.delete_failed), true, true).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case CMMServiceEvent.DELETE_HWZFQINFO:
                dismissProgressDialog();
                // After a successful delete, the stack is popped back to BwHwZfqActivity, which
                // closes this screen.
                ActivityStack.getInstance().popupToActivity(BwHwZfqActivity.class.getName());
                break;
            default:
                break;
        }

    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        int event = task.getEvent();
        switch (event) {
            case CMMEvent.ZFQ_IRSTUDY:
            case CMMEvent.ZFQ_IRCTRL:
                // Only the four error codes below produce a toast. Any other code ends the case
                // silently.
                IPPService.Errcode err = (IPPService.Errcode) task.getData();
                if (err.equals(IPPService.Errcode.NOT_EXIST)) {
                    MyToast.makeText(getResources().getString(R.string.device_not_exist),
                            true, true).show();
                } else if (err.equals(IPPService.Errcode.SEND_FAIL)) {
                    MyToast.makeText(getResources().getString(R.string.send_command_failed),
                            true, true).show();
                } else if (err.equals(IPPService.Errcode.TIMEOUT)) {
                    MyToast.makeText(getResources().getString(R.string.device_no_response),
                            true, true).show();
                } else if (err.equals(IPPService.Errcode.DISCONNECTED)) {
                    MyToast.makeText(getResources().getString(R.string.app_disconnect),
                            true, true).show();
                }
                break;
            case CMMServiceEvent.DELETE_HWZFQINFO:
                // An error on delete is handled like a failure: the dialog closes and the same
                // toast is shown.
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.delete_failed), true, true).show();
                break;
            default:
                break;
        }
    }

    private void setDsData() {
        // Clearing first keeps a repeated call from appending a second set of 14 entries.
        if (dsDetails != null) {
            dsDetails.clear();
        }
        // Builds exactly 14 entries with indices 0 to 13, matching the switch in initData, and
        // each starts with flag 0. Entries 10 and 12 share the hwzfq_add icon, and entries 11 and
        // 13 share hwzfq_jian; only their names tell them apart.
        for (int i = 0; i < 14; i++) {
            dsDetail = new DsDetail();
            if (i == 0) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_on_off);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.power_switch));
                dsDetails.add(dsDetail);
            } else if (i == 1) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_sry);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.toggle_input));
                dsDetails.add(dsDetail);
            } else if (i == 2) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_ok);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.confirm));
                dsDetails.add(dsDetail);
            } else if (i == 3) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_up);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.up));
                dsDetails.add(dsDetail);
            } else if (i == 4) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_down);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.down));
                dsDetails.add(dsDetail);
            } else if (i == 5) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_left);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.left));
                dsDetails.add(dsDetail);
            } else if (i == 6) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_right);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.right));
                dsDetails.add(dsDetail);
            } else if (i == 7) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_return);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.back));
                dsDetails.add(dsDetail);
            } else if (i == 8) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_main);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.main));
                dsDetails.add(dsDetail);
            } else if (i == 9) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_cd);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.menu));
                dsDetails.add(dsDetail);
            } else if (i == 10) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_add);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.volume_up));
                dsDetails.add(dsDetail);
            } else if (i == 11) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_jian);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.volume_down));
                dsDetails.add(dsDetail);
            } else if (i == 12) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_add);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.program_up));
                dsDetails.add(dsDetail);
            } else if (i == 13) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_jian);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.program_down));
                dsDetails.add(dsDetail);
            }
        }
        // Logs the rebuilt list before initData applies the learned flags.
        Log.d(TAG, "setDsData: dsDetails" + dsDetails);
    }

}
