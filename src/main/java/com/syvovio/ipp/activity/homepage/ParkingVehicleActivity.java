/*
 * Shows a vertical list of parking entries, each CommonItemBean wrapping a ParkingVehicleBean, and
 * reacts to taps on a row's children by opening the detail screen or flipping the entry's lock
 * flag. Views are bound in initView and the back button is wired in initListener. initData then
 * sets the title, builds two fixed entries and sets up the adapter. dataList is shared by the
 * adapter and the click handler, so a position reported by the adapter indexes the same list the
 * handler reads.
 */
package com.syvovio.ipp.activity.homepage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.adapter.CommonRecyclerViewAdapter;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.bean.ParkingVehicleBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * android 停车场车辆页
 */

public class ParkingVehicleActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;

    @BindView(R.id.parking_vehicle_main_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Backing list handed to the adapter; the click handler casts each entry's object to
     * ParkingVehicleBean, so every item added must wrap one.
     */
    List<CommonItemBean> dataList;
    CommonRecyclerViewAdapter commonRecyclerViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before initListener and initData, which dereference the bound fields.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The caller supplies the title through the titleName extra; when it is absent the title
        // shows empty.
        titleView.setText(getIntent().getStringExtra("titleName"));
        // INVISIBLE keeps the view's space in the title bar, whereas GONE would remove it.
        rightView.setVisibility(View.INVISIBLE);
        dataList = new ArrayList<>();
        ParkingVehicleBean parkingVehicleBean = new ParkingVehicleBean();
        parkingVehicleBean.carIdCard = "川B 66666";
        parkingVehicleBean.explain = "B2-123";
        parkingVehicleBean.payment = "缴纳至2017年04月31号";
        // The detail screen reads purpose and realTimeOccupationStatus as codes: this entry
        // (purpose 0, status 1) shows there as rent and not occupied.
        parkingVehicleBean.purpose = 0;
        parkingVehicleBean.realTimeOccupationStatus = 1;
        parkingVehicleBean.isLockCak = false;

        ParkingVehicleBean parkingVehicleBean1 = new ParkingVehicleBean();
        parkingVehicleBean1.carIdCard = "川B 66666";
        parkingVehicleBean1.explain = "B2-125";
        parkingVehicleBean1.payment = "缴纳至2017年03月31号";
        parkingVehicleBean1.purpose = 1;
        parkingVehicleBean1.realTimeOccupationStatus = 0;
        parkingVehicleBean1.isLockCak = false;

        dataList.add(new CommonItemBean(parkingVehicleBean));
        dataList.add(new CommonItemBean(parkingVehicleBean1));
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Inflated without a parent, so layout_* attributes on the empty view's root are not
        // applied; the adapter shows it only while dataList is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.parking_vehicle_empty_view, null);
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.parking_vehicle_main_item, dataList);
        // Tells RecyclerView that adapter changes don't alter its own size, so it can skip a full
        // relayout on updates.
        mRecyclerView.setHasFixedSize(true);
        commonRecyclerViewAdapter.setAdapterFlag(2);
        RecyclerViewUtil.initLinearLayoutVERTICAL(this, mRecyclerView);
        // Attaches the adapter once the layout manager from the line above is in place.
        commonRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);
        commonRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes dataList directly, which matches the adapter's rows because no
                // header is added before them.
                ParkingVehicleBean parkingVehicleBean = (ParkingVehicleBean) dataList.get(position).object;
                switch (view.getId()) {
                    case R.id.parking_vehicle_main_item_parentLy:
                        Bundle bundle = new Bundle();
                        // This key must match the one ParkingVehicleDetailActivity reads with
                        // getSerializableExtra.
                        bundle.putSerializable("ParkingVehicleBean", parkingVehicleBean);
                        jumpActivity(ParkingVehicleDetailActivity.class, bundle);
                        break;
                    case R.id.parking_vehicle_main_item_lockedParkingSpace:
                        // Flips the lock flag on the shared bean, e.g. false becomes true;
                        // resetting the adapter with the same dataList then redraws the row with
                        // the new state.
                        if (parkingVehicleBean.isLockCak) {
                            parkingVehicleBean.isLockCak = false;
                        } else {
                            parkingVehicleBean.isLockCak = true;
                        }
                        commonRecyclerViewAdapter.setNewData(dataList);
                        break;
                }
            }
        });
        commonRecyclerViewAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_main_backLayout:
                // The back button closes this screen.
                finish();
                break;
        }
    }

    private String getResourcesString(int id) {
        return getResources().getString(id);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.parking_vehicle_main;
    }
}
