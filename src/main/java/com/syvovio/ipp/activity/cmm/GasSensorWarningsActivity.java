/*
 * Lists the alarm records of the device passed in the "device" extra. Records are fetched in pages
 * through ListControl with event id 11006 and shown in a RecyclerView inside a
 * TwinklingRefreshLayout. The first request starts at id 1. Each reply replaces the whole list and
 * moves currentId to its last record's id, which the next pull-down or pull-up request starts
 * from. Both gestures only set a flag and send the same request, and the flags tell the reply
 * handlers which refresh animation to stop.
 */
package com.syvovio.ipp.activity.cmm;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.adapter.GasSensorWarningsAdapter;
import com.syvovio.ipp.activity.device.list.AlarmInfo;
import com.syvovio.ipp.activity.device.list.AlarmResult;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 燃气传感器历史告警记录
 **/
 
public class GasSensorWarningsActivity extends BaseActivity implements View.OnClickListener {
    private FrameLayout backBtn;
    private RecyclerView warnings;
    private ComDevice comDevice;
    /**
     * This list is the one handed to the adapter. Each reply clears and refills it instead of
     * appending.
     */
    private List<AlarmInfo> gasSensorBeanList;
    private GasSensorWarningsAdapter gasSensorWarningsAdapter;
    private TwinklingRefreshLayout twinklingRefreshLayout;
    /**
     * Start id for the next request. It begins at 1 and becomes the last record id of the latest
     * non-empty reply; an empty or null reply leaves it unchanged.
     */
    private int currentId = 1;
    /**
     * At most 100 records are requested per call.
     */
    private int pageSize = 100;
    /**
     * Set by the refresh listener and cleared by the reply handlers, so only the gesture in
     * progress gets its finish call.
     */
    private boolean isLoadMore = false;
    private boolean isPullRefresh= false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_sensor_warnings);
        initView();
        initToolView();
        // comDevice is assigned inside getWarningList, so this call must come first.
        // refreshWarningList does nothing while comDevice is null.
        getWarningList(currentId, pageSize);
    }
    private void initView() {
        backBtn = (FrameLayout) findViewById(R.id.back_btn);
        warnings = (RecyclerView) findViewById(R.id.all_gas_sensor_warnings);
        twinklingRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.toolView);
        backBtn.setOnClickListener(this);
    }

    private void initToolView() {
        final ProgressLayout headerView = new ProgressLayout(this);
        twinklingRefreshLayout.setHeaderView(headerView);
        twinklingRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                Log.e("---", "下拉刷新");
                isPullRefresh = true;
                refreshWarningList(pageSize);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                Log.e("---", "上拉加载更多");
                isLoadMore = true;
                refreshWarningList(pageSize);
            }
        });
    }

    private void initData(List<AlarmInfo> newLists) {
        if (null==gasSensorBeanList) {
            gasSensorBeanList = new ArrayList<>();
        }
        // Clearing before adding means load-more shows the new page in place of the old one. For
        // example, a reply of 100 records whose last id is 540 leaves exactly those 100 shown and
        // currentId at 540.
        gasSensorBeanList.clear();
        if (newLists != null) {
            gasSensorBeanList.addAll(newLists);
        }
        if (newLists!=null&&newLists.size()>0) {
            //拿到最后数据的id
            currentId = newLists.get(newLists.size()-1).getId();

        }
        // The adapter, layout manager and divider are created once, on the first reply. Later
        // replies only swap the data and notify, so the divider is never added twice.
        if (null==gasSensorWarningsAdapter) {
            gasSensorWarningsAdapter = new GasSensorWarningsAdapter(this, gasSensorBeanList);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            warnings.setLayoutManager(layoutManager);
            //设置分割线
            warnings.addItemDecoration(new DefaultItemDecoration(getResources().getColor(R.color.gray)));
            warnings.setAdapter(gasSensorWarningsAdapter);
        } else {
            gasSensorWarningsAdapter.setNewData(gasSensorBeanList);
            gasSensorWarningsAdapter.notifyDataSetChanged();
        }
    }
    private void getWarningList(int cid,int count) {
        //得到设备信息
        comDevice = (ComDevice) getIntent().getSerializableExtra("device");
        if (comDevice!=null) {
            showProgressDialog("获取中......",false);
            // The event id 11006 is how onHttpRequestSuccess and onHttpRequestFailed recognise
            // this reply. The request carries the device id, start id, 0 and the count.
            ListControl.getInstance(this).getAlarmRecord(11006, comDevice.getDevid(), cid, 0, count);

        }
    }
    private void refreshWarningList(int count) {
        if (comDevice!=null) {
            showProgressDialog("刷新中......",false);
            // This request uses currentId instead of the start value 1, so both pull-down and
            // pull-up continue from the last record of the previous reply.
            ListControl.getInstance(this).getAlarmRecord(11006, comDevice.getDevid(), currentId, 0, count);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        dismissProgressDialog();
        if (11006==task.getEvent()) {
            // The data is cast straight to AlarmResult. A null result clears neither flag,
            // finishes no animation and leaves the list as it was.
            AlarmResult alarmResult = (AlarmResult) task.getData();
            if (alarmResult!=null) {
                List<AlarmInfo> alarmlist = alarmResult.getAlarmlist();
                if (isPullRefresh) {
                    isPullRefresh = false;
                    twinklingRefreshLayout.finishRefreshing();
                }
                if (isLoadMore) {
                    isLoadMore = false;
                    twinklingRefreshLayout.finishLoadmore();
                }
                initData(alarmlist);
            }
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        dismissProgressDialog();
        // On failure the running animation is still stopped and the flag reset, while the shown
        // records stay unchanged.
        if (11006==task.getEvent()) {
            if (isPullRefresh) {
                isPullRefresh = false;
                twinklingRefreshLayout.finishRefreshing();
            }
            if (isLoadMore) {
                isLoadMore = false;
                twinklingRefreshLayout.finishLoadmore();
            }
        }
    }
}
