/*
 * Lists nine entries for one device and type, marks the ones that already have a code, and lets
 * the user start learning a code, send a delete request, or jump back to BwHwZfqActivity. initData
 * rebuilds the entries with setDsData, then reads the result that ZdyControlActivity cached in
 * CMMDatas and sets flag 1 on each entry whose index has an item of this type, before handing the
 * list to MyHwzfqAdapter. Tapping an entry sends a learn command and opens HwzfqStudyActivity. The
 * delete reply comes back through onHttpRequestSuccess or onHttpRequestError, and both close the
 * progress dialog.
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

public class ZdyDetailActivity extends MyBaseActivity {

    @ViewInject(R.id.back)
    ImageView backIv;

    @ViewInject(R.id.hwzfq_ds_config)
    TextView hwZfqDsConfig;

    @ViewInject(R.id.btn_hwzfqdelete)
    TextView hwZfqdelete;

    @ViewInject(R.id.ll_hwzfqDelete)
    LinearLayout llHwZfqdelete;

    private ComDevice hwZfqComdev;

    private final String TAG = "ZdyDetailActivity";
    /**
     * Type from the "Zdytype" extra set by ZdyControlActivity. It filters the cached entries and
     * is sent with learn and delete requests.
     */
    private int zdyType;
    /**
     * Rebuilt in place by setDsData on every initData. Index i holds the entry named i+1 and
     * corresponds to code index i.
     */
    private ArrayList<DsDetail> dsDetails = new ArrayList<>();
    /**
     * Scratch reference that setDsData reuses for the entry it is building.
     */
    private DsDetail dsDetail;
    private HwzfqResult hwzfqResult;
    private MyHwzfqAdapter hwzfqAdapter;
    private ListView hwzfqListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bwhwzfq_ds_detail);

        hwZfqComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        zdyType = (Integer) getIntent().getSerializableExtra("Zdytype");

        if (hwZfqComdev == null) {
            return;
        }

        initData();
    }

    /**
     * Runs from onCreate and from each onResume, so returning from the learning screen rebuilds
     * the flags from whatever CMMDatas then holds. A new adapter is created each time.
     */
    private void initData() {
        hwzfqListView = (ListView) findViewById(R.id.include_listview);
        backIv.setOnClickListener(listener);
        hwZfqDsConfig.setOnClickListener(listener);
        llHwZfqdelete.setOnClickListener(listener);

        // setDsData has to run first. It resets every flag to 0, and the marking loop below
        // indexes into the nine entries it creates.
        setDsData();

        hwzfqResult = CMMDatas.getInstance().getHwzfqResult(hwZfqComdev.getComDeviceId());

        // A null cached result is treated as an empty list, so every entry stays unflagged.
        int size = hwzfqResult == null ? 0 : hwzfqResult.getInfraredlist().size();
        if (size != 0) {
            // mark the entries that already have a learned code for this type
            for (int i = 0; i < size; i++) {
                // For example, an entry with this type and index 2 sets flag 1 on the entry named
                // "3". Entries of other types, or with indexes outside 0 to 8, are skipped.
                if (hwzfqResult.getInfraredlist().get(i).getType() == zdyType) {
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
                    }
                }
            }
        }

        hwzfqAdapter = new MyHwzfqAdapter(dsDetails, this);
        hwzfqListView.setAdapter(hwzfqAdapter);
        hwzfqListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The list position serves directly as the code index, the same 0 to 8 index that
                // ZdyControlActivity sends with irCtrl. The learn command goes out before the
                // learning screen opens, and that screen receives the position, type and device as
                // extras.
                DevController.getInstance().irStudy(CMMEvent.ZFQ_IRSTUDY, hwZfqComdev.getLinker(), hwZfqComdev.getProductid(), hwZfqComdev.getComDeviceId(), zdyType, position, CMMServiceEvent.ZFQ_IRSTUDY);
                startActivity(new Intent(ZdyDetailActivity.this, HwzfqStudyActivity.class).putExtra("Position", position).putExtra("Devtype", zdyType).putExtra("DeviceItem", hwZfqComdev));
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hwZfqComdev != null) {
            initData();
        }
    }

    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // While offline, only the back arrow still responds.
            if (v.getId() != R.id.back && !isNetworkOn()) {
                return;
            }
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.hwzfq_ds_config:
                    // Pops the activity stack back to BwHwZfqActivity instead of only finishing
                    // this screen.
                    ActivityStack.getInstance().popupToActivity(BwHwZfqActivity.class.getName());
                    break;
                case R.id.ll_hwzfqDelete:
                    // The progress dialog stays up until the delete reply, and is dismissed in
                    // onHttpRequestSuccess or onHttpRequestError.
                    showProgressDialog(getString(R.string.deleting), true);
                    ListControl.getInstance(ZdyDetailActivity.this).deleteHwzfq(CMMServiceEvent.DELETE_HWZFQINFO, hwZfqComdev.getComDeviceId(), zdyType);
                    break;
            }
        }
    };

    @Override
    protected void onHttpRequestFailed(HttpRequestTask mHttpTask) {
        // Learn and control failures have their data cast to an Integer return code. Other events
        // are ignored here.
        switch (mHttpTask.getEvent()) {
            case CMMEvent.ZFQ_IRSTUDY:
            case CMMEvent.ZFQ_IRCTRL:
                LogUtils.d(TAG, "设备返回控制失败:ret = " + ((Integer) mHttpTask.getData()).intValue());
                MyToast.makeText(getResources().getString(R.string.control_failed), true, true).show();
                break;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask mHttpTask) {
        super.onHttpRequestSuccess(mHttpTask);
        switch (mHttpTask.getEvent()) {
            case CMMServiceEvent.DELETE_HWZFQINFO:
                dismissProgressDialog();
                // After a successful delete the stack is popped back to BwHwZfqActivity.
                ActivityStack.getInstance().popupToActivity(BwHwZfqActivity.class.getName());
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask mHttpTask) {
        super.onHttpRequestError(mHttpTask);
        switch (mHttpTask.getEvent()) {
            case CMMEvent.ZFQ_IRSTUDY:
            case CMMEvent.ZFQ_IRCTRL:
                // Learn and control errors are mapped from IPPService.Errcode to toasts. Any code
                // other than these four shows nothing.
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
                break;
            case CMMServiceEvent.DELETE_HWZFQINFO:
                // A failed delete closes the dialog opened by the delete click and reports the
                // failure.
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.delete_failed), true, true).show();
                break;
        }
    }

    /**
     * Clears the list, then appends one unflagged entry per index with its icon and display name.
     * The loop runs i from 0 to 13, but only 0 to 8 add an entry, so the list ends with nine
     * entries named "1" to "9".
     */
    private void setDsData() {
        if (dsDetails != null) {
            dsDetails.clear();
        }
        for (int i = 0; i < 14; i++) {
            dsDetail = new DsDetail();
            if (i == 0) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_zdy_14);
                dsDetail.setFlag(0);
                dsDetail.setName("1");
                dsDetails.add(dsDetail);
            } else if (i == 1) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_zdy_24);
                dsDetail.setFlag(0);
                dsDetail.setName("2");
                dsDetails.add(dsDetail);
            } else if (i == 2) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_zdy_34);
                dsDetail.setFlag(0);
                dsDetail.setName("3");
                dsDetails.add(dsDetail);
            } else if (i == 3) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_zdy_44);
                dsDetail.setFlag(0);
                dsDetail.setName("4");
                dsDetails.add(dsDetail);
            } else if (i == 4) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_zdy_54);
                dsDetail.setFlag(0);
                dsDetail.setName("5");
                dsDetails.add(dsDetail);
            } else if (i == 5) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_zdy_64);
                dsDetail.setFlag(0);
                dsDetail.setName("6");
                dsDetails.add(dsDetail);
            } else if (i == 6) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_zdy_74);
                dsDetail.setFlag(0);
                dsDetail.setName("7");
                dsDetails.add(dsDetail);
            } else if (i == 7) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_zdy_84);
                dsDetail.setFlag(0);
                dsDetail.setName("8");
                dsDetails.add(dsDetail);
            } else if (i == 8) {
                dsDetail.setCtrlIcon(R.drawable.hwzfq_zdy_94);
                dsDetail.setFlag(0);
                dsDetail.setName("9");
                dsDetails.add(dsDetail);
            }
        }
        Log.d(TAG, "setDsData: dsDetails" + dsDetails);
    }
}
