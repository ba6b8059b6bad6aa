/*
 * Shows one repair entry: its fault type taken from the entry passed in by the list screen, a
 * three-column strip of images and a vertical list of progress steps. initData reads the entry,
 * builds two lists of sample MaintenanceDetailBean items wrapped in CommonItemBean, and hands each
 * list to its own CommonRecyclerViewAdapter. The two adapters share one class and differ only in
 * the item layout and the flag value they are given. Only the back entry responds to clicks.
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
import com.syvovio.ipp.bean.MaintenanceDetailBean;
import com.syvovio.ipp.bean.NewspaperMaintenanceBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;
import com.syvovio.ipp.view.MaxRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修详情
 */
public class NewspaperMaintenanceDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;

    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;

    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;

    @BindView(R.id.common_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.common_maxRecyclerView)
    MaxRecyclerView mMaxRecyclerView;

    /**
     * Shows imageList in mRecyclerView.
     */
    CommonRecyclerViewAdapter imageAdapter;
    /**
     * Shows scheduleList in mMaxRecyclerView.
     */
    CommonRecyclerViewAdapter scheduleAdapter;

    @BindView(R.id.newspaper_maintenance_detail_main_showFaultTypeTv)
    TextView showFaultTypeTv;//故障类型

    List<CommonItemBean> imageList;
    List<CommonItemBean> scheduleList;

    /**
     * The entry passed in through the intent; it stays null when the extra is missing.
     */
    NewspaperMaintenanceBean newspaperMaintenanceBean;

    @Override
    protected void initView() {
        super.initView();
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
        titleView.setText(getResourcesString(R.string.detail));//报修详情
        rightView.setVisibility(View.INVISIBLE);//右边不显示
        setTitleBold(titleView);
        imageList = new ArrayList<>();
        scheduleList = new ArrayList<>();

        // The key must match the one the list screen uses when it puts the entry in the Bundle; a
        // different key leaves this null.
        newspaperMaintenanceBean = (NewspaperMaintenanceBean) getIntent().getSerializableExtra("NewspaperMaintenanceBean");

        // Without an entry the fault type text keeps whatever the layout shows.
        if (newspaperMaintenanceBean != null) {
            //设置故障类型
            showFaultTypeTv.setText(newspaperMaintenanceBean.maintainName);
        }

        // Three image items, all pointing to the same drawable.
        MaintenanceDetailBean detailBean00 = new MaintenanceDetailBean();
        detailBean00.imgResId = R.drawable.test_maintenance;
        MaintenanceDetailBean detailBean01 = new MaintenanceDetailBean();
        detailBean01.imgResId = R.drawable.test_maintenance;
        MaintenanceDetailBean detailBean02 = new MaintenanceDetailBean();
        detailBean02.imgResId = R.drawable.test_maintenance;
        imageList.add(new CommonItemBean(detailBean00));
        imageList.add(new CommonItemBean(detailBean01));
        imageList.add(new CommonItemBean(detailBean02));


        // Three progress steps in display order; the second has three explanation lines and the
        // other two have one each.
        MaintenanceDetailBean detailBean10 = new MaintenanceDetailBean();
        detailBean10.contentHeadTv = getResourcesString(R.string.propertyAccepted);//物业已接单
        detailBean10.firstExplainTv = "2018-02-23  11:21";

        MaintenanceDetailBean detailBean11 = new MaintenanceDetailBean();
        detailBean11.contentHeadTv = getResourcesString(R.string.sentOrder);//已派单
        detailBean11.firstExplainTv = "联系 张三 100-0000-000";
        detailBean11.secondExplainTv = "工作人员将准时上门，请耐心等候";
        detailBean11.thirdExplainTv = "2018-02-23  11:21";

        MaintenanceDetailBean detailBean12 = new MaintenanceDetailBean();
        detailBean12.contentHeadTv = getResourcesString(R.string.offTheStocks);
        detailBean12.firstExplainTv = "2018-02-23  11:21";

        scheduleList.add(new CommonItemBean(detailBean10));
        scheduleList.add(new CommonItemBean(detailBean11));
        scheduleList.add(new CommonItemBean(detailBean12));

        // Both lists are filled before these two calls, because each adapter is built around its
        // list.
        initImageRecyclerView();/*布局三列图片*/

        initScheduleRecyclerView();/*进度状态recyclerView*/

    }

    /**
     * 三列布局图片
     */
    private void initImageRecyclerView() {
        // setAdapterFlag is called before the adapter is bound to its RecyclerView, and the
        // schedule adapter follows the same order.
        imageAdapter = new CommonRecyclerViewAdapter(R.layout.newspaper_maintenance_detail_item, imageList);
        mRecyclerView.setHasFixedSize(true);
        imageAdapter.setAdapterFlag(17);
        // The grid helper is given a span count of 3, so the three sample images fill a single
        // row.
        RecyclerViewUtil.initLinearLayoutGridLayout(this, 3, mRecyclerView);
        // setPadding takes raw pixels, so the 30 pixel side insets look wider or narrower
        // depending on screen density.
        mRecyclerView.setPadding(30, 0, 30, 0);
        imageAdapter.bindToRecyclerView(mRecyclerView);
    }

    private void initScheduleRecyclerView() {
        // The schedule list uses the custom MaxRecyclerView instead of a plain RecyclerView, laid
        // out vertically with 60 pixels of padding above and below.
        scheduleAdapter = new CommonRecyclerViewAdapter(R.layout.newspaper_maintenance_detail_schedle_item, scheduleList);
        mMaxRecyclerView.setHasFixedSize(true);
        scheduleAdapter.setAdapterFlag(18);
        RecyclerViewUtil.initLinearLayoutVERTICAL(this, mMaxRecyclerView);
        mMaxRecyclerView.setPadding(30, 60, 30, 60);
        scheduleAdapter.bindToRecyclerView(mMaxRecyclerView);
    }

    private String getResourcesString(int id) {
        return getResources().getString(id);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_main_backLayout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.newspaper_maintenance_detail_main;
    }


}
