/*
 * Lists the learnable keys for one air-conditioner key type and starts learning a key when its row
 * is tapped. initData runs from onCreate and from each onResume. It rebuilds the seven rows with
 * setDsData, flags rows learned according to the list KtControlActivity cached in CMMDatas, and
 * hands the rows to MyHwzfqAdapter. Tapping a row sends DevController.irStudy with the row
 * position as the key index, then opens HwzfqStudyActivity for that position. The done button pops
 * back to BwHwZfqActivity. The delete button sends a DELETE_HWZFQINFO request and pops back there
 * only once the server confirms it.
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
 * 空调按键学习列表
 *
 */
public class KtDetailActivity extends MyBaseActivity {
    private final String TAG = KtDetailActivity.class.getSimpleName();

    @ViewInject(R.id.back)
    ImageView backIv;

    /**完成编辑*/
    @ViewInject(R.id.hwzfq_ds_config)
    TextView hwZfqDsConfig;

    @ViewInject(R.id.ll_hwzfqDelete)
    LinearLayout llHwZfqdelete;

    @ViewInject(R.id.btn_hwzfqdelete)
    TextView hwZfqdelete;

    /**
     * Row models, reused across initData runs: setDsData clears and refills this list, and a new
     * adapter is built on it each time.
     */
    private  ArrayList<DsDetail> dsDetails = new ArrayList<>();

    /** 设备item */
    private ComDevice hwZfqComdev;

    /**
     * Read from the CMMDatas cache rather than requested. It is null if no GET_HWZFQINFO reply has
     * been stored for this device.
     */
    private HwzfqResult hwzfqResult;

    /**
     * Scratch holder, set only inside setDsData's loop.
     */
    private DsDetail dsDetail;

    private  MyHwzfqAdapter hwzfqAdapter;

    private ListView hwzfqListView;

    /**
     * Key type from the "Kttype" extra. It filters the cached entries and is sent with each
     * irStudy and delete request.
     */
    private int ktType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bwhwzfq_ds_detail);
        hwZfqComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        // The extra must be present as an Integer, since the cast unboxes it to int.
        ktType = (int) getIntent().getSerializableExtra("Kttype");
        if (hwZfqComdev == null) {
            // 未知的Devcie
            return;
        }
        initData();
    }

    /**
     * Runs on creation and again in every onResume, so returning from HwzfqStudyActivity rebuilds
     * the rows from the cache. The cache itself changes only where CMMDatas.setHwzfqResult is
     * called, as in KtControlActivity.
     */
    private void initData() {
        hwzfqListView = (ListView)findViewById(R.id.include_listview);
        backIv.setOnClickListener(listener);
        hwZfqDsConfig.setOnClickListener(listener);
        llHwZfqdelete.setOnClickListener(listener);
        // The rows must exist before the loop below, which flags them by index. setDsData resets
        // every flag to 0, so a key no longer in the cache loses its mark.
        setDsData();
        int cc = 0;
        hwzfqResult = CMMDatas.getInstance().getHwzfqResult(hwZfqComdev.getComDeviceId());
        if(hwzfqResult == null) {
            cc = 0;
        } else {
            cc = hwzfqResult.getInfraredlist().size();
        }
        if (cc != 0) {
            for (int i = 0; i < cc; i++) {
                // Each matching entry flags the row at the same position. Example: entries
                // (ktType, index 5) and (ktType, index 0) flag the temperature-up and power rows.
                // Index 7 or above matches no case.
                if (hwzfqResult.getInfraredlist().get(i).getType() == ktType) {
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
                    }
                }
            }
        }
        // A new adapter is built on each run, so the ListView always shows the rows just rebuilt.
        hwzfqAdapter = new MyHwzfqAdapter(dsDetails,KtDetailActivity.this);
        hwzfqListView.setAdapter(hwzfqAdapter);


        hwzfqListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int which, long l) {
                // which is the row position and is sent as the key index, so the row order in
                // setDsData must match the indices KtControlActivity sends with irCtrl. This click
                // path does not check isNetworkOn before sending.
                DevController.getInstance().irStudy(CMMEvent.ZFQ_IRSTUDY, hwZfqComdev.getLinker(),
                        hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(),
                        ktType,which, CMMServiceEvent.ZFQ_IRSTUDY);
                startActivity(new Intent(KtDetailActivity.this, HwzfqStudyActivity.class).putExtra("Position", which).putExtra("Devtype", ktType).putExtra("DeviceItem", hwZfqComdev));
            }
        });
    }

    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // Clicks here except back are dropped while offline. List item clicks go through a
            // separate listener without this check.
            if (v.getId() != R.id.back && !isNetworkOn()) {
                return;
            }
            switch (v.getId()) {
                // 返回按钮
                case R.id.back:
                    finish();
                    break;

                case R.id.hwzfq_ds_config:
                    // Returns to the BwHwZfqActivity screen through ActivityStack instead of
                    // finishing only this activity.
                    ActivityStack.getInstance().popupToActivity(BwHwZfqActivity.class.getName());
                    break;


                case R.id.ll_hwzfqDelete:
                    // The dialog stays up until the DELETE_HWZFQINFO reply reaches
                    // onHttpRequestSuccess or onHttpRequestError, and both of them dismiss it.
                    showProgressDialog(getString(R.string.deleting), true);
                    ListControl.getInstance(KtDetailActivity.this).deleteHwzfq(CMMServiceEvent.DELETE_HWZFQINFO, hwZfqComdev.getComDeviceId(), ktType);
                    break;

                default:
                    break;

            }

        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        if (hwZfqComdev != null) {
            initData();
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        switch (task.getEvent()) {
            case CMMEvent.ZFQ_IRCTRL:
            case CMMEvent.ZFQ_IRSTUDY:
                // Task data for these events is an int return code, logged before a generic
                // control-failed toast.
                LogUtils.d(TAG, "设备返回控制失败:ret = " + (int) task.getData());
                MyToast.makeText(getResources().getString(R.string.control_failed), true, true).show();
                break;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case CMMServiceEvent.DELETE_HWZFQINFO:
                dismissProgressDialog();
                // The screen pops back to BwHwZfqActivity only after the server confirms the
                // delete. On error the user stays here and sees a toast.
                ActivityStack.getInstance().popupToActivity(BwHwZfqActivity.class.getName());
                break;
            case CMMEvent.ZFQ_IRSTUDY:
                // A successful study request needs no change here.
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        switch (task.getEvent()) {
            case CMMServiceEvent.DELETE_HWZFQINFO:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.delete_failed), true, true).show();
                break;
            case CMMEvent.ZFQ_IRCTRL:
            case CMMEvent.ZFQ_IRSTUDY:
                // Errcodes other than the four checked show no toast.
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

    /**
     * Builds seven unflagged rows at positions 0 to 6: power, mode, fan speed, vertical airflow,
     * horizontal airflow, temperature up and temperature down. The loop counts to 14, but only i
     * from 0 to 6 adds a row, so each position equals its key index.
     */
    private void setDsData() {
        if (dsDetails != null) {
            dsDetails.clear();
        }
        for (int i = 0; i < 14; i++) {
            dsDetail = new DsDetail();
            if (i == 0) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_on_off);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.power_switch));
                dsDetails.add(dsDetail);
            } else if (i == 1){
                dsDetail.setCtrlIcon(R.drawable.hwzfq_kt_ms4);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.model));
                dsDetails.add(dsDetail);
            } else if (i == 2){
                dsDetail.setCtrlIcon(R.drawable.hwzfq_kt_fl4);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.wind_speed));
                dsDetails.add(dsDetail);
            } else if (i == 3){
                dsDetail.setCtrlIcon(R.drawable.hwzfq_kt_sxsf4);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.vertical_scavenging));
                dsDetails.add(dsDetail);
            } else if (i == 4){
                dsDetail.setCtrlIcon(R.drawable.hwzfq_kt_zysf4);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.horizontal_scavenging));
                dsDetails.add(dsDetail);
            } else if (i == 5){
                dsDetail.setCtrlIcon(R.drawable.hwzfq_add);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.temperature_up));
                dsDetails.add(dsDetail);
            } else if (i == 6){
                dsDetail.setCtrlIcon(R.drawable.hwzfq_jian);
                dsDetail.setFlag(0);
                dsDetail.setName(getString(R.string.temperature_down));
                dsDetails.add(dsDetail);
            }
        }
        Log.d(TAG,"setDsData: dsDetails" + dsDetails);
    }
}
