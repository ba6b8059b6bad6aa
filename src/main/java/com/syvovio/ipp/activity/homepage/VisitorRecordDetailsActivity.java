/*
 * Shows one visitor's details: a name and parking charge from the VisitorsRecordBean passed in the
 * launching intent, a QR code image, and a list of four gate and door entries. initData reads the
 * extras, fills the text views and sets the QR bitmap. It then builds dataList and calls
 * initScheduleRecyclerView to show it through CommonRecyclerViewAdapter. The back area is the only
 * view wired to onClick, and ButterKnife.bind in initView must run before the other hooks use the
 * views.
 */
package com.syvovio.ipp.activity.homepage;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.adapter.CommonRecyclerViewAdapter;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.bean.MaintenanceDetailBean;
import com.syvovio.ipp.bean.VisitorsRecordBean;
import com.syvovio.ipp.utils.QRCodeUtil;
import com.syvovio.ipp.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

public class VisitorRecordDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;//返回
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;//标题
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;//标题右
    @BindView(R.id.common_recyclerView)
    RecyclerView mRecyclerView;//列表view

    @BindView(R.id.visitor_record_details_main_showNameTv)
    TextView showNameTv;
    @BindView(R.id.visitor_record_details_main_showParkingChargesTv)
    TextView showParkingChargesTv;

    @BindView(R.id.visitor_record_details_main_QRCodeIv)
    ImageView QRCodeIv;

    /**
     * Set from the intent extras in initData; it stays null when no bean is stored under
     * "VisitorsRecordBean".
     */
    VisitorsRecordBean visitorsRecordBean;


    @Override
    protected int getLayoutResource() {
        return R.layout.visitor_record_details_main;
    }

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
        dataList = new ArrayList<>();

        titleView.setText(getResourcesString(R.string.visitorDetails));
        // INVISIBLE hides the right title slot but keeps its space in the layout.
        rightView.setVisibility(View.INVISIBLE);
        setTitleBold(titleView);

        Bundle bundle = getIntent().getExtras();
        visitorsRecordBean = (VisitorsRecordBean) bundle.getSerializable("VisitorsRecordBean");
        // Without a bean, the name and charge views keep their layout text.
        if(visitorsRecordBean != null){
            showNameTv.setText(visitorsRecordBean.ownerName);
            showParkingChargesTv.setText(visitorsRecordBean.money);
        }

        // QRCodeUtil.createQRCode is given a fixed content string and size 200, and its bitmap is
        // shown directly.
        Bitmap qrCodeBitmap = QRCodeUtil.createQRCode("https://www.baidu.com", 200);
        QRCodeIv.setImageBitmap(qrCodeBitmap);


        MaintenanceDetailBean scheduleBean1 = new MaintenanceDetailBean();
        scheduleBean1.contentHeadTv = "车闸：小区南大门";
        scheduleBean1.firstExplainTv = "2018-02-23  11:21";

        MaintenanceDetailBean scheduleBean3 = new MaintenanceDetailBean();
        scheduleBean3.contentHeadTv = "人闸：小区北大门";
        scheduleBean3.firstExplainTv = "2018-02-22  11:21";

        MaintenanceDetailBean scheduleBean2 = new MaintenanceDetailBean();
        scheduleBean2.contentHeadTv = "单元门：3栋单元门";
        scheduleBean2.firstExplainTv = "2018-02-21  11:21";

        MaintenanceDetailBean scheduleBean4 = new MaintenanceDetailBean();
        scheduleBean4.contentHeadTv = "车闸：小区南大门";
        scheduleBean4.firstExplainTv = "2018-02-20  11:21";

        // Entries show in the order added here, so scheduleBean3 comes second and scheduleBean2
        // third.
        dataList.add(new CommonItemBean(scheduleBean1));
        dataList.add(new CommonItemBean(scheduleBean3));
        dataList.add(new CommonItemBean(scheduleBean2));
        dataList.add(new CommonItemBean(scheduleBean4));
        // Runs after dataList is filled, because the adapter is given this list.
        initScheduleRecyclerView();
    }

    CommonRecyclerViewAdapter commonRecyclerViewAdapter;
    List<CommonItemBean> dataList;


    private void initScheduleRecyclerView() {
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.newspaper_maintenance_detail_schedle_item, dataList);

        mRecyclerView.setHasFixedSize(true);
        commonRecyclerViewAdapter.setAdapterFlag(18);
        RecyclerViewUtil.initLinearLayoutVERTICAL(this, mRecyclerView);
        // Padding is in pixels: 30 on the left and right, 60 on the top and bottom.
        mRecyclerView.setPadding(30,60,30,60);
        commonRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);
    }

    private String getResourcesString(int strId) {
        return getResources().getString(strId);
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered, so this is the one case handled.
        switch (v.getId()) {
            case R.id.common_title_main_backLayout:
                finish();
                break;

        }
    }
}
