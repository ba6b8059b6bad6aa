/*
 * Lists a camera's alarm records for one calendar day, fetched 20 at a time through
 * IPPCameraSettingControl for the device passed as "DeviceItem". The left and right arrows move
 * calendar by one day and restart at page 1, while scrolling to the end raises pageStart and
 * fetches the next page. Replies arrive in the onHttpRequest callbacks, filtered by event. Page 1
 * replaces dataList, later pages append to it, and a failed later page rolls pageStart back.
 * Tapping a record opens CameraAlarmPicActivity with the picture URL, its encryption flag and the
 * device code.
 */
package com.syvovio.ipp.activity.eyecat;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.IPPCameraSettingControl;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.eyecat.adapter.CameraAlarmAdapter;
import com.syvovio.ipp.activity.eyecat.bean.CameraAlarmBean;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.test.TimeTool;
import com.syvovio.ipp.view.MyToast;

import java.util.Calendar;
import java.util.List;

/**
 * camera 报警记录
 */
public class CameraAlarmListActivity extends BaseActivity {


    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    /**
     * Starts as null and becomes the adapter's own list through setNewData, so item-click
     * positions index it directly.
     */
    List<CameraAlarmBean.DataBean> dataList;
    private CameraAlarmAdapter cameraAlarmAdapter;
    /**
     * Holds the day being shown and keeps the time of day from when it was created, which the
     * forward-step check depends on.
     */
    private Calendar calendar = Calendar.getInstance();
    private int pageSize = 20;
    /**
     * 1-based page number of the latest request; both the load-more listener and the reply
     * handlers read and change it.
     */
    private int pageStart = 1;
    private String startTime;
    private String endTime;
    private int type = 10000;
    @BindView(R.id.ipccrealTime)
    TextView ipccrealTime;
    private ComDevice mCamera;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_alarm_list_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mCamera = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        // No request can be built without a device, so the screen closes immediately.
        if (mCamera == null) {
            MyToast.makeText(getResources().getString(R.string.no_camera), true, true).show();
            finish();
            return;
        }
        cameraAlarmAdapter = new CameraAlarmAdapter(R.layout.record_itemview, dataList);
        cameraAlarmAdapter.setVerifyCode(mCamera.getCode());
        cameraAlarmAdapter.setEmptyView(getLayoutInflater().inflate(R.layout.fragment_ty_msg_empty_item, null));
        recyclerView1.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView1.setAdapter(cameraAlarmAdapter);
        cameraAlarmAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // 加载下一页
                pageStart++;
                getAlarmMsg();
            }
        }, recyclerView1);
        getAlarmMsg();

        cameraAlarmAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startActivity(new Intent(CameraAlarmListActivity.this, CameraAlarmPicActivity.class)
                        .putExtra("isEncrypt", dataList.get(position).getIsEncrypt())
                        .putExtra("alarmPicUrl", dataList.get(position).getAlarmPicUrl())
                        .putExtra("verifyCode", mCamera.getCode())
                );
            }
        });
    }

    private void getAlarmMsg() {
        showProgressDialog("加载中", true);
        // Each request covers the whole shown day, from 00:00:00 to 23:59:59, and the label shows
        // the same date.
        String time = TimeTool.getShortDate(calendar);
        startTime = time + " 00:00:00";
        endTime = time + " 23:59:59";
        ipccrealTime.setText(time);
        IPPCameraSettingControl.getInstance(this).getCameraAlarmMsg(
                mCamera.getDeviceSerial(),
                pageSize,
                pageStart,
                startTime,
                endTime,
                type);
    }


    @OnClick({R.id.back, R.id.ipccrealtimevideo_left, R.id.ipccrealtimevideo_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ipccrealtimevideo_left: //向前一天

                // Steps back only while the millisecond gap between TimeTool.getDateEnd of now and
                // TimeTool.getDateBegin of the shown day is under six days. The toast text is
                // built around the figure 7.
                if (TimeTool.getDateEnd(Calendar.getInstance()).getTime() - TimeTool.getDateBegin(calendar).getTime() < 6 * 24 * 60 * 60 * 1000L) {
                     calendar.add(Calendar.DAY_OF_MONTH, -1);
                    pageStart = 1;
                    getAlarmMsg();
                } else {
                    showToast(getString(R.string.ipcrealtime_toast_record_view_overtime_start_pre) + "7" + getString(R.string.ipcrealtime_toast_record_view_overtime_start_suf));
                }
                break;
            // Date.compareTo returns -1, 0 or 1, so the forward step passes only when the shown
            // instant is at or before the start of today. Yesterday at 14:00 may move to today;
            // today at 14:00 may not move further.
            case R.id.ipccrealtimevideo_right: //向后一天
                // 显示时间在当前时间之后为无效数据
                if (TimeTool.getDateBegin(Calendar.getInstance()).compareTo(calendar.getTime()) > -1) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    pageStart = 1;
                    getAlarmMsg();
                } else {
                    showToast(getString(R.string.ipcrealtime_toast_record_view_overtime_end));
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask request) {
        super.onHttpRequestSuccess(request);
        if (request.getEvent() == CameraEvent.GET_CAMERA_Alarm_List) {
            dismissProgressDialog();
            CameraAlarmBean mCameraAlarmBean = (CameraAlarmBean) request.getData();
            // Page 1 means a first load or a new day. The old list is cleared, and the reply's
            // list becomes both dataList and the adapter's data.
            if (pageStart == 1) {
                if (dataList!=null){
                    dataList.clear();
                }
                dataList = mCameraAlarmBean.getData();
                cameraAlarmAdapter.setNewData(dataList);
            } else {
                dataList.addAll(mCameraAlarmBean.getData());
            }

            cameraAlarmAdapter.notifyDataSetChanged();


            // More pages exist while the total exceeds size times the page number. With total 45
            // and size 20, page 2 gives 45 > 40, so load-more stays on; page 3 gives 45 > 60, so
            // it turns off.
            if (mCameraAlarmBean.getPage().getTotal() > mCameraAlarmBean.getPage().getSize() * mCameraAlarmBean.getPage().getPage()) {
                cameraAlarmAdapter.setEnableLoadMore(true);
            }else{
                cameraAlarmAdapter.setEnableLoadMore(false);
            }
            cameraAlarmAdapter.loadMoreComplete();
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask request) {
        super.onHttpRequestFailed(request);
        if (request.getEvent() == CameraEvent.GET_CAMERA_Alarm_List) {
            dismissProgressDialog();
            // Only load-more requests are rolled back, so the next scroll retries the same page. A
            // failed page 1 leaves the list unchanged.
            if (pageStart > 1) {
                pageStart--;
                cameraAlarmAdapter.loadMoreFail();
            }
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask request) {
        super.onHttpRequestError(request);
        if (request.getEvent() == CameraEvent.GET_CAMERA_Alarm_List) {
            dismissProgressDialog();
            // Handled the same way as a failed reply.
            if (pageStart > 1) {
                pageStart--;
                cameraAlarmAdapter.loadMoreFail();
            }
        }
    }
}
