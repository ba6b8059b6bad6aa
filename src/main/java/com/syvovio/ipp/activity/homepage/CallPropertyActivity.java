/*
 * Shows a two-tab contact list, with property contacts on one tab and community yellow pages on
 * the other, by swapping the contents of a single RecyclerView. initData builds both lists up
 * front from string resources and fixed text, fills dataList with the property list, and
 * initRecyclerView gives dataList to the adapter. Taps on the tab buttons go through onClick to
 * isSelectedProperty. That method clears dataList, refills it from one stored list, restyles both
 * tabs and pushes the list back to the adapter. All three lists are shared between these steps, so
 * initData must finish before any tab is tapped.
 */
package com.syvovio.ipp.activity.homepage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.homepage.adapter.CallPropertyAdapter;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.CallPropertyMultipleItem;
import com.syvovio.ipp.bean.CommunityYellowBean;
import com.syvovio.ipp.bean.PropertyBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:物业通讯录与社区黄页界面
 */

public class CallPropertyActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * These fields are assigned in initView by ButterKnife.bind and are null until then.
     */
    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;

    /**
     * Each tab is a button plus an underline view. The selected tab's underline is visible and the
     * other tab's is invisible.
     */
    @BindView(R.id.call_property_main_propertyLayout)
    RelativeLayout propertyLayout;
    @BindView(R.id.call_property_main_propertyBtn)
    TextView propertyBtn;
    @BindView(R.id.call_property_main_propertyLineView)
    View propertyLineView;

    @BindView(R.id.call_property_main_communityYellowPagesLayout)
    RelativeLayout communityYellowPagesLayout;
    @BindView(R.id.call_property_main_communityYellowPagesBtn)
    TextView communityYellowPagesBtn;
    @BindView(R.id.call_property_main_communityYellowPagesLineView)
    View communityYellowPagesLineView;

    @BindView(R.id.call_property_main_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Built once over dataList in initRecyclerView.
     */
    CallPropertyAdapter mAdapter;
    /**
     * The list the adapter shows. Each tab switch replaces its contents, not the list object
     * itself.
     */
    List<CallPropertyMultipleItem> dataList;
    /**
     * Four property contacts, built once and copied into dataList whenever that tab is chosen.
     */
    List<CallPropertyMultipleItem> propertyBeanList;
    /**
     * Six yellow-page entries, stored the same way.
     */
    List<CallPropertyMultipleItem> communityYellowBeanList;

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
        // These calls need the views bound in initView, which must run first.
        backLayout.setOnClickListener(this);
        rightView.setOnClickListener(this);

        propertyBtn.setOnClickListener(this);
        communityYellowPagesBtn.setOnClickListener(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The title comes from the launching intent's "titleName" extra. getStringExtra returns
        // null if the extra is absent.
        String titleName = getIntent().getStringExtra("titleName");
        titleView.setText(titleName);
        rightView.setVisibility(View.INVISIBLE);

        // All three lists are created here, before initRecyclerView, which needs dataList to be
        // non-null.
        dataList = new ArrayList<>();
        propertyBeanList = new ArrayList<>();
        communityYellowBeanList = new ArrayList<>();

        PropertyBean propertyBean = new PropertyBean();
        propertyBean.propertyName = getResourcesString(R.string.customCenter);
        // The type is set both on the bean and as the first argument of CallPropertyMultipleItem.
        // Property entries use 0 in both places.
        propertyBean.itemType = 0;
        CallPropertyMultipleItem callPropertyMultipleItem = new CallPropertyMultipleItem(0, propertyBean);

        PropertyBean propertyBean2 = new PropertyBean();
        propertyBean2.propertyName = getResourcesString(R.string.monitorCenter);
        propertyBean2.itemType = 0;
        CallPropertyMultipleItem callPropertyMultipleItem2 = new CallPropertyMultipleItem(0, propertyBean2);

        PropertyBean propertyBean3 = new PropertyBean();
        propertyBean3.propertyName = getResourcesString(R.string.maintenanceDepartment);
        propertyBean3.itemType = 0;
        CallPropertyMultipleItem callPropertyMultipleItem3 = new CallPropertyMultipleItem(0, propertyBean3);

        PropertyBean propertyBean4 = new PropertyBean();
        propertyBean4.propertyName = getResourcesString(R.string.securityDepartment);
        propertyBean4.itemType = 0;
        CallPropertyMultipleItem callPropertyMultipleItem4 = new CallPropertyMultipleItem(0,propertyBean4);

        propertyBeanList.add(callPropertyMultipleItem);
        propertyBeanList.add(callPropertyMultipleItem2);
        propertyBeanList.add(callPropertyMultipleItem3);
        propertyBeanList.add(callPropertyMultipleItem4);

        //社区黄页
        CommunityYellowBean communityYellowBean = new CommunityYellowBean();
        // Yellow-page entries use fixed name and address text instead of resources. They use type
        // 1 on both the bean and the wrapper item.
        communityYellowBean.communityYellowName = "天府新区赵云街道派出所";
        communityYellowBean.communityYellowAddress = "天府新区天府一街45号a栋c座";
        communityYellowBean.itemType = 1;
        CallPropertyMultipleItem callPropertyMultipleItem5= new CallPropertyMultipleItem(1,communityYellowBean);

        CommunityYellowBean communityYellowBean2 = new CommunityYellowBean();
        communityYellowBean2.communityYellowName = "加油站";
        communityYellowBean2.communityYellowAddress = "天府新区天府一街8号";
        communityYellowBean2.itemType = 1;
        CallPropertyMultipleItem callPropertyMultipleItem6= new CallPropertyMultipleItem(1,communityYellowBean2);

        CommunityYellowBean communityYellowBean3 = new CommunityYellowBean();
        communityYellowBean3.communityYellowName = "天然气公司";
        communityYellowBean3.communityYellowAddress = "天府新区天府二街78号";
        communityYellowBean3.itemType = 1;
        CallPropertyMultipleItem callPropertyMultipleItem7= new CallPropertyMultipleItem(1,communityYellowBean3);

        CommunityYellowBean communityYellowBean4 = new CommunityYellowBean();
        communityYellowBean4.communityYellowName = "国家电网高新区办事处";
        communityYellowBean4.communityYellowAddress = "天府新区天府二街666号";
        communityYellowBean4.itemType = 1;
        CallPropertyMultipleItem callPropertyMultipleItem8= new CallPropertyMultipleItem(1,communityYellowBean4);

        CommunityYellowBean communityYellowBean5 = new CommunityYellowBean();
        communityYellowBean5.communityYellowName = "高新区自来水厂";
        communityYellowBean5.communityYellowAddress = "天府新区天府三街888号黄忠街";
        communityYellowBean5.itemType = 1;
        CallPropertyMultipleItem callPropertyMultipleItem9= new CallPropertyMultipleItem(1,communityYellowBean5);

        CommunityYellowBean communityYellowBean6 = new CommunityYellowBean();
        communityYellowBean6.communityYellowName = "高新区人民医院";
        communityYellowBean6.communityYellowAddress = "天府新区天府四街321号赵云路";
        communityYellowBean6.itemType = 1;
        CallPropertyMultipleItem callPropertyMultipleItem10= new CallPropertyMultipleItem(1,communityYellowBean6);

        communityYellowBeanList.add(callPropertyMultipleItem5);
        communityYellowBeanList.add(callPropertyMultipleItem6);
        communityYellowBeanList.add(callPropertyMultipleItem7);
        communityYellowBeanList.add(callPropertyMultipleItem8);
        communityYellowBeanList.add(callPropertyMultipleItem9);
        communityYellowBeanList.add(callPropertyMultipleItem10);

        // The property tab is the initial content, so the screen opens with the four property
        // contacts.
        dataList.addAll(propertyBeanList);
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The adapter holds dataList, the same object that isSelectedProperty later clears and
        // refills.
        mAdapter = new CallPropertyAdapter(dataList);
        mRecyclerView.setHasFixedSize(true);
        RecyclerViewUtil.initLinearLayoutVERTICAL(this, mRecyclerView);
        mAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_main_backLayout:
                finish();
                break;
            // Example: tapping the yellow-pages button calls isSelectedProperty(false), which
            // replaces the four property rows with the six yellow-page rows.
            case R.id.call_property_main_propertyBtn:
                isSelectedProperty(true);
                break;
            case R.id.call_property_main_communityYellowPagesBtn:
                isSelectedProperty(false);
                break;
        }
    }


    /**
     * Looks up a string resource by id. getString throws Resources.NotFoundException for an
     * unknown id.
     */
    private String getResourcesString(int id) {
        String value = getResources().getString(id);
        return value;
    }

    /**
     * 判断是否为物业通讯录；
     *
     * @param isOrNo true：为物业通讯录
     *               false:为社区黄页
     */
    private void isSelectedProperty(boolean isOrNo) {
        // Clearing first means that repeated taps on the same tab rebuild the same rows instead of
        // adding duplicates. Tapping the property tab twice still yields four rows.
        dataList.clear();
        if (isOrNo) {
            // The selected tab gets a visible underline and the selected colour. The other tab
            // gets an invisible underline and the normal colour.
            propertyLineView.setVisibility(View.VISIBLE);
            communityYellowPagesLineView.setVisibility(View.INVISIBLE);
            propertyBtn.setTextColor(getResources().getColor(R.color.callPropertyTitleSelectedColor));
            communityYellowPagesBtn.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));
            dataList.addAll(propertyBeanList);
        } else {
            communityYellowPagesLineView.setVisibility(View.VISIBLE);
            propertyLineView.setVisibility(View.INVISIBLE);
            communityYellowPagesBtn.setTextColor(getResources().getColor(R.color.callPropertyTitleSelectedColor));
            propertyBtn.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));
            dataList.addAll(communityYellowBeanList);
        }
        // Passes the refilled list back so the adapter redraws.
        mAdapter.setNewData(dataList);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.call_property_main;
    }
}
