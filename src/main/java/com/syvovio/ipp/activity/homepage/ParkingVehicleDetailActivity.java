/*
 * Shows one parking entry from the list screen as a header, with a vertical list of vehicle entry
 * and exit records below it. initView binds the views and initListener wires the back and lock
 * buttons. initData fills the header from the ParkingVehicleBean passed in the intent, then builds
 * seven fixed records and sets up the adapter. The header reuses a list row's view ids, so it
 * hides that row's lock button and bottom divider and sets a white background. The detail lock
 * button only shows a short toast.
 */
package com.syvovio.ipp.activity.homepage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.adapter.CommonRecyclerViewAdapter;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.bean.ParkingVehicleBean;
import com.syvovio.ipp.bean.VehicleEntryExitRecordBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;
import com.syvovio.ipp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * android 停车场车辆详情页
 */

public class ParkingVehicleDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;

    @BindView(R.id.common_recyclerView)
    RecyclerView mRecyclerView;

    List<CommonItemBean> dataList;
    CommonRecyclerViewAdapter commonRecyclerViewAdapter;

    /**
     * These are a list row's ids, so the detail layout must contain those views or binding throws
     * IllegalStateException.
     */
    @BindView(R.id.parking_vehicle_main_item_lockedParkingSpace)
    TextView lockedParkingSpaceItem;
    @BindView(R.id.parking_vehicle_main_item_parentLy)
    LinearLayout parentLy;
    @BindView(R.id.parking_vehicle_main_item_bottomLineView)
    View bottomLineView;

    @BindView(R.id.parking_vehicle_main_item_explainTv)
    TextView explainTv;
    @BindView(R.id.parking_vehicle_main_item_carIdCard)
    TextView carIdCard;
    @BindView(R.id.parking_vehicle_main_item_showRealTimeOccupationStatus)
    TextView showRealTimeOccupationStatus;
    @BindView(R.id.parking_vehicle_main_item_showPayment)
    TextView showPayment;
    @BindView(R.id.parking_vehicle_main_item_purpose)
    TextView purpose;
    /**
     * The detail screen's own lock button, separate from the row's lockedParkingSpaceItem that
     * initData hides.
     */
    @BindView(R.id.parking_vehicle_detail_main_lockedParkingSpace)
    TextView lockedParkingSpace;

    /**
     * Read from the intent in initData; it stays null if the extra is missing.
     */
    ParkingVehicleBean parkingVehicleBean;

    @Override
    protected void initView() {
        super.initView();
        // Must run before initListener and initData, which use the bound fields.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
        lockedParkingSpace.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText(getResourcesString(R.string.detail));
        rightView.setVisibility(View.INVISIBLE);
        // GONE removes the row's lock button and divider from the layout entirely, leaving only
        // the vehicle information.
        lockedParkingSpaceItem.setVisibility(View.GONE);
        bottomLineView.setVisibility(View.GONE);
        parentLy.setBackgroundColor(getResources().getColor(R.color.white));
        dataList = new ArrayList<>();
        // Same key the list screen writes; a missing extra yields null, which the cast passes
        // through.
        parkingVehicleBean = (ParkingVehicleBean) getIntent().getSerializableExtra("ParkingVehicleBean");
        // When null, the header TextViews keep whatever the layout defines, and the record list
        // below is still built.
        if (null != parkingVehicleBean) {
            explainTv.setText(parkingVehicleBean.explain);
            carIdCard.setText(parkingVehicleBean.carIdCard);
            showPayment.setText(parkingVehicleBean.payment);
            // Status 1 maps to notOccupied and any other value to occupied; the list's second
            // entry (status 0) therefore shows occupied.
            if (parkingVehicleBean.realTimeOccupationStatus == 1) {
                showRealTimeOccupationStatus.setText(getResourcesString(R.string.notOccupied));
            } else {
                showRealTimeOccupationStatus.setText(getResourcesString(R.string.occupied));
            }
            // Only purpose 1 counts as self purchase on an orange background; any other value,
            // such as 0, shows rent on green.
            if (parkingVehicleBean.purpose == 1) {
                purpose.setText(getResourcesString(R.string.selfPurchase));
                purpose.setBackgroundResource(R.drawable.shape_text_orange_bg);
            } else {
                purpose.setText(getResourcesString(R.string.rent));
                purpose.setBackgroundResource(R.drawable.shape_text_green_bg);
            }
        }

        // Seven records are appended in the order written, which is the order they are displayed;
        // door names come from string resources.
        VehicleEntryExitRecordBean vehicleEntryExitRecordBean = new VehicleEntryExitRecordBean();
        vehicleEntryExitRecordBean.entryExitTime = "2017-12-21   12:13";
        vehicleEntryExitRecordBean.entryExitDoorName = getResourcesString(R.string.eastGate);
        VehicleEntryExitRecordBean vehicleEntryExitRecordBean1 = new VehicleEntryExitRecordBean();
        vehicleEntryExitRecordBean1.entryExitTime = "2017-12-20   12:13";
        vehicleEntryExitRecordBean1.entryExitDoorName = getResourcesString(R.string.eastGate);
        VehicleEntryExitRecordBean vehicleEntryExitRecordBean2 = new VehicleEntryExitRecordBean();
        vehicleEntryExitRecordBean2.entryExitTime = "2017-12-19   12:13";
        vehicleEntryExitRecordBean2.entryExitDoorName = getResourcesString(R.string.southGate);
        VehicleEntryExitRecordBean vehicleEntryExitRecordBean3 = new VehicleEntryExitRecordBean();
        vehicleEntryExitRecordBean3.entryExitTime = "2017-12-18   12:13";
        vehicleEntryExitRecordBean3.entryExitDoorName = getResourcesString(R.string.westGate);
        VehicleEntryExitRecordBean vehicleEntryExitRecordBean4 = new VehicleEntryExitRecordBean();
        vehicleEntryExitRecordBean4.entryExitTime = "2017-12-17   12:13";
        vehicleEntryExitRecordBean4.entryExitDoorName = getResourcesString(R.string.westGate);
        VehicleEntryExitRecordBean vehicleEntryExitRecordBean5 = new VehicleEntryExitRecordBean();
        vehicleEntryExitRecordBean5.entryExitTime = "2017-12-16   12:13";
        vehicleEntryExitRecordBean5.entryExitDoorName = getResourcesString(R.string.northGate);
        VehicleEntryExitRecordBean vehicleEntryExitRecordBean6 = new VehicleEntryExitRecordBean();
        vehicleEntryExitRecordBean6.entryExitTime = "2017-12-15   12:13";
        vehicleEntryExitRecordBean6.entryExitDoorName = getResourcesString(R.string.northGate);
        dataList.add(new CommonItemBean(vehicleEntryExitRecordBean));
        dataList.add(new CommonItemBean(vehicleEntryExitRecordBean1));
        dataList.add(new CommonItemBean(vehicleEntryExitRecordBean2));
        dataList.add(new CommonItemBean(vehicleEntryExitRecordBean3));
        dataList.add(new CommonItemBean(vehicleEntryExitRecordBean4));
        dataList.add(new CommonItemBean(vehicleEntryExitRecordBean5));
        dataList.add(new CommonItemBean(vehicleEntryExitRecordBean6));
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Unlike the list screen, no empty view or item-child click listener is set here, so an
        // empty dataList shows a blank list.
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.parking_vehicle_detail_main_item, dataList);
        // The list's size doesn't depend on its content, so RecyclerView can skip relayout when
        // the adapter changes.
        mRecyclerView.setHasFixedSize(true);
        commonRecyclerViewAdapter.setAdapterFlag(19);
        RecyclerViewUtil.initLinearLayoutVERTICAL(this, mRecyclerView);
        commonRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_main_backLayout:
                finish();
                break;
            case R.id.parking_vehicle_detail_main_lockedParkingSpace:
                // Shows a short toast with fixed text and changes no state.
                ToastUtil.showShortToast("锁定车位");
                break;
        }
    }

    /**
     * Shorthand for reading a string resource by id.
     */
    private String getResourcesString(int id) {
        return getResources().getString(id);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.parking_vehicle_detail_main;
    }
}
