/*
 * Lists four monitored gates of a housing estate in a RecyclerView and opens a detail screen for
 * the one tapped. initData sets the title from the incoming titleName extra and builds four
 * MonitoringQueryBean entries from string and drawable resources. It wraps each entry in a
 * CommonItemBean inside dataList, then initRecyclerView hands that list to the adapter. A
 * child-view click uses its position to pick the same entry back out of dataList. It forwards that
 * entry, with the title, to MonitoringQueryDetailActivity.
 */
package com.syvovio.ipp.activity.homepage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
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
import com.syvovio.ipp.bean.MonitoringQueryBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

public class MonitoringQueryActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;
    @BindView(R.id.common_title_main_parentLayout)
    LinearLayout parentLayout;
    @BindView(R.id.monitoring_query_main_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Shared by the adapter and the click handler: the adapter shows it and the handler indexes it
     * by position, so both must see the same list in the same order.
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
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // If the launching intent has no titleName extra, this is null and the title shows empty.
        titleView.setText(getIntent().getStringExtra("titleName"));
        rightView.setText(getResourcesString(R.string.mapModel));
        setTitleBold(titleView);
        setTitleBackground(parentLayout,R.color.white);


        dataList=new ArrayList<>();
        MonitoringQueryBean monitoringQueryBean1=new MonitoringQueryBean();
        // Each name joins two strings, the estate text followed by the gate text, with no
        // separator between them.
        monitoringQueryBean1.housingEstateName=getResourcesString(R.string.housingEstate)+getResourcesString(R.string.eastGate);
        monitoringQueryBean1.housingEstateDoorStatus=1;
        monitoringQueryBean1.housingEstateResId=R.drawable.banner1;
        MonitoringQueryBean monitoringQueryBean2=new MonitoringQueryBean();
        monitoringQueryBean2.housingEstateName=getResourcesString(R.string.housingEstate)+getResourcesString(R.string.southGate);
        monitoringQueryBean2.housingEstateDoorStatus=1;
        monitoringQueryBean2.housingEstateResId=R.drawable.banner2;
        MonitoringQueryBean monitoringQueryBean3=new MonitoringQueryBean();
        monitoringQueryBean3.housingEstateName=getResourcesString(R.string.housingEstate)+getResourcesString(R.string.westGate);
        // Only the third entry gets door status 0; the others get 1, and the value travels inside
        // the bean to the detail screen.
        monitoringQueryBean3.housingEstateDoorStatus=0;
        monitoringQueryBean3.housingEstateResId=R.drawable.banner3;
        MonitoringQueryBean monitoringQueryBean4=new MonitoringQueryBean();
        monitoringQueryBean4.housingEstateName=getResourcesString(R.string.housingEstate)+getResourcesString(R.string.northGate);
        monitoringQueryBean4.housingEstateDoorStatus=1;
        monitoringQueryBean4.housingEstateResId=R.drawable.banner2;

        dataList.add(new CommonItemBean(monitoringQueryBean1));
        dataList.add(new CommonItemBean(monitoringQueryBean2));
        dataList.add(new CommonItemBean(monitoringQueryBean3));
        dataList.add(new CommonItemBean(monitoringQueryBean4));

        initRecyclerView();
    }

    private void initRecyclerView() {
        commonRecyclerViewAdapter=new CommonRecyclerViewAdapter(R.layout.monitoring_query_main_item, dataList);
        mRecyclerView.setHasFixedSize(true);
        commonRecyclerViewAdapter.setAdapterFlag(1);
        RecyclerViewUtil.initLinearLayoutGridLayout(this, 2, mRecyclerView);
        commonRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);

        // With BaseQuickAdapter, only clicks on item child views registered by the adapter reach
        // this listener, not clicks on a whole row.
        commonRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle mBundle = new Bundle();
                // The title is forwarded from this screen's own intent, so the detail screen shows
                // the same heading.
                mBundle.putString("titleName",getIntent().getStringExtra("titleName"));
                //MonitoringQueryBean
                mBundle.putSerializable("MonitoringQueryBean",(MonitoringQueryBean)dataList.get(position).object);
                jumpActivity(MonitoringQueryDetailActivity.class, mBundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_title_main_backLayout) {
            finish();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.monitoring_query_main;
    }

    private String getResourcesString(int stringId) {
        return getResources().getString(stringId);
    }
}
