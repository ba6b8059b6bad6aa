/*
 * Shows a fee statement: a header amount with a pay button, and a list of year groups, each
 * holding twelve monthly entries that each carry six fee lines. initData fills dataList with fixed
 * values and gives it to CommonRecyclerViewAdapter in initRecyclerView. Tapping a group's child
 * view expands that group and collapses the rest. The isArrearage field drives the header and
 * button: isArrearage(boolean) repaints them, and onClick either clears the owed state on the
 * first button tap or opens PrestoreActivity after that. initListener and initData both use the
 * bound views, so ButterKnife.bind in initView must run before them.
 */
package com.syvovio.ipp.activity.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.adapter.CommonRecyclerViewAdapter;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.bean.PropertyCostBean;
import com.syvovio.ipp.bean.PropertyCostChildBean;
import com.syvovio.ipp.bean.PropertyCostMoneyBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;
import com.syvovio.ipp.view.MaxRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PropertyCostActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;//返回
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;//标题
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;//标题右
    @BindView(R.id.property_cost_main_maxRecyclerView)
    MaxRecyclerView mRecyclerView;//列表view
    @BindView(R.id.property_cost_main_submitBtnTv)
    TextView submitBtnTv;
    @BindView(R.id.property_cost_main_scrollView)
    ScrollView scrollView;
    @BindView(R.id.common_rent_head_showMoneyTv)
    TextView showMoneyTv;

    /**
     * Owed state. It starts true, so the header opens in red with the arrears amount and the
     * button's first tap only flips the state rather than leaving the screen.
     */
    boolean isArrearage = true;

    @Override
    protected int getLayoutResource() {
        return R.layout.property_cost_main;
    }

    @Override
    protected void initView() {
        super.initView();
        // Fills the @BindView fields above. Every other method here reads them, so this must run
        // before initListener and initData.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
        rightView.setOnClickListener(this);
        // Only these three views share onClick; list taps go through the adapter's child-click
        // listener instead.
        submitBtnTv.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText(getResourcesString(R.string.propertyManagementFee));
        rightView.setText(getResourcesString(R.string.feeScale));
        setTitleBold(titleView);
        // Created before initRecyclerView, which hands this same list to the adapter; the click
        // listener later reads it by position.
        dataList = new ArrayList<>();
        // Paints the header and button for the starting owed state.
        isArrearage(isArrearage);

        PropertyCostBean propertyCostBean = null;
        PropertyCostChildBean propertyCostChildBean = null;
        PropertyCostMoneyBean propertyCostMoneyBean = null;


        // First year group; isExp false means it starts collapsed.
        propertyCostBean = new PropertyCostBean();
        propertyCostBean.isExp = false;
        propertyCostBean.year = "2018年";

        List<CommonItemBean> propertyCostChildList = new ArrayList<>();

        // Each of the twelve passes makes one month entry and a new list of six fee lines, so no
        // two months share a list.
        for (int i = 0; i < 12; i++) {

            propertyCostChildBean = new PropertyCostChildBean();
            // The month label is the group's year text followed by the month number; for example,
            // i = 0 appends "1月".
            propertyCostChildBean.month = propertyCostBean.year + (i + 1) + "月";
            propertyCostChildBean.paymentStatus = 1;
            // The month total grows by 2 per month: i = 0 gives "-100元", and i = 11 gives "-122元".
            propertyCostChildBean.money = "-" + (100 + 2 * i) + "元";
            propertyCostChildList.add(new CommonItemBean(propertyCostChildBean));

            List<CommonItemBean> moneyList = new ArrayList<>();

            propertyCostMoneyBean = new PropertyCostMoneyBean();
            propertyCostMoneyBean.kindName = getResourcesString(R.string.propertyFoundationFee);
            propertyCostMoneyBean.money = "-123.92元";

            PropertyCostMoneyBean propertyCostMoneyBean2 = new PropertyCostMoneyBean();
            propertyCostMoneyBean2.kindName = getResourcesString(R.string.publicMaintenance);
            propertyCostMoneyBean2.money = "-24.2元";

            PropertyCostMoneyBean propertyCostMoneyBean3 = new PropertyCostMoneyBean();
            propertyCostMoneyBean3.kindName = getResourcesString(R.string.healthExpenses);
            propertyCostMoneyBean3.money = "-12.2元";

            PropertyCostMoneyBean propertyCostMoneyBean4 = new PropertyCostMoneyBean();
            propertyCostMoneyBean4.kindName = getResourcesString(R.string.visitorParkingFee);
            propertyCostMoneyBean4.money = "-8元";

            PropertyCostMoneyBean propertyCostMoneyBean5 = new PropertyCostMoneyBean();
            propertyCostMoneyBean5.kindName = getResourcesString(R.string.monthlyParkingRentalFee);
            propertyCostMoneyBean5.money = "-240元";

            PropertyCostMoneyBean propertyCostMoneyBean6 = new PropertyCostMoneyBean();
            propertyCostMoneyBean6.kindName = getResourcesString(R.string.lateFee);
            propertyCostMoneyBean6.money = "-12元";

            // Fee lines appear under the month in the order they are added here.
            moneyList.add(new CommonItemBean(propertyCostMoneyBean));
            moneyList.add(new CommonItemBean(propertyCostMoneyBean2));
            moneyList.add(new CommonItemBean(propertyCostMoneyBean3));
            moneyList.add(new CommonItemBean(propertyCostMoneyBean4));
            moneyList.add(new CommonItemBean(propertyCostMoneyBean5));
            moneyList.add(new CommonItemBean(propertyCostMoneyBean6));


            // Attaches this month's six fee lines to the entry added to the month list above.
            propertyCostChildBean.setMoneyList(moneyList);


        }

        // The group gets its twelve months only after the loop finishes.
        propertyCostBean.setPropertyCostChildList(propertyCostChildList);

        ///2017年

        PropertyCostBean propertyCostBean2 = new PropertyCostBean();
        propertyCostBean2.isExp = false;
        propertyCostBean2.year = "2017年";

        List<CommonItemBean> propertyCostChildList2 = new ArrayList<>();

        for (int i = 0; i < 12; i++) {

            propertyCostChildBean = new PropertyCostChildBean();
            propertyCostChildBean.month = propertyCostBean2.year + (i + 1) + "月";
            propertyCostChildBean.paymentStatus = 1;
            // Here the total steps by 3 per month: i = 0 gives "-100元", and i = 11 gives "-133元".
            propertyCostChildBean.money = "-" + (100 + 3 * i) + "元";
            propertyCostChildList2.add(new CommonItemBean(propertyCostChildBean));

            List<CommonItemBean> moneyList = new ArrayList<>();

            propertyCostMoneyBean = new PropertyCostMoneyBean();
            propertyCostMoneyBean.kindName = getResourcesString(R.string.propertyFoundationFee);
            propertyCostMoneyBean.money = "-123.92元";

            PropertyCostMoneyBean propertyCostMoneyBean2 = new PropertyCostMoneyBean();
            propertyCostMoneyBean2.kindName = getResourcesString(R.string.publicMaintenance);
            propertyCostMoneyBean2.money = "-24.2元";

            PropertyCostMoneyBean propertyCostMoneyBean3 = new PropertyCostMoneyBean();
            propertyCostMoneyBean3.kindName = getResourcesString(R.string.healthExpenses);
            propertyCostMoneyBean3.money = "-12.2元";

            PropertyCostMoneyBean propertyCostMoneyBean4 = new PropertyCostMoneyBean();
            propertyCostMoneyBean4.kindName = getResourcesString(R.string.visitorParkingFee);
            propertyCostMoneyBean4.money = "-8元";

            PropertyCostMoneyBean propertyCostMoneyBean5 = new PropertyCostMoneyBean();
            propertyCostMoneyBean5.kindName = getResourcesString(R.string.monthlyParkingRentalFee);
            propertyCostMoneyBean5.money = "-240元";

            PropertyCostMoneyBean propertyCostMoneyBean6 = new PropertyCostMoneyBean();
            propertyCostMoneyBean6.kindName = getResourcesString(R.string.lateFee);
            propertyCostMoneyBean6.money = "-12元";

            moneyList.add(new CommonItemBean(propertyCostMoneyBean));
            moneyList.add(new CommonItemBean(propertyCostMoneyBean2));
            moneyList.add(new CommonItemBean(propertyCostMoneyBean3));
            moneyList.add(new CommonItemBean(propertyCostMoneyBean4));
            moneyList.add(new CommonItemBean(propertyCostMoneyBean5));
            moneyList.add(new CommonItemBean(propertyCostMoneyBean6));


            propertyCostChildBean.setMoneyList(moneyList);


        }

        propertyCostBean2.setPropertyCostChildList(propertyCostChildList2);
//////////////2016 年
        PropertyCostBean propertyCostBean3 = new PropertyCostBean();
        // Third group, also collapsed at start.
        propertyCostBean3.isExp = false;
        propertyCostBean3.year = "2016年";

        List<CommonItemBean> propertyCostChildList3 = new ArrayList<>();

        for (int i = 0; i < 12; i++) {

            propertyCostChildBean = new PropertyCostChildBean();
            propertyCostChildBean.month = propertyCostBean3.year + (i + 1) + "月";
            propertyCostChildBean.paymentStatus = 1;
            // Here the total steps by 1 per month, so i = 11 gives "-111元".
            propertyCostChildBean.money = "-" + (100 + i) + "元";
            propertyCostChildList3.add(new CommonItemBean(propertyCostChildBean));

            List<CommonItemBean> moneyList = new ArrayList<>();

            propertyCostMoneyBean = new PropertyCostMoneyBean();
            propertyCostMoneyBean.kindName = getResourcesString(R.string.propertyFoundationFee);
            propertyCostMoneyBean.money = "-123.92元";

            PropertyCostMoneyBean propertyCostMoneyBean2 = new PropertyCostMoneyBean();
            propertyCostMoneyBean2.kindName = getResourcesString(R.string.publicMaintenance);
            propertyCostMoneyBean2.money = "-24.2元";

            PropertyCostMoneyBean propertyCostMoneyBean3 = new PropertyCostMoneyBean();
            propertyCostMoneyBean3.kindName = getResourcesString(R.string.healthExpenses);
            propertyCostMoneyBean3.money = "-12.2元";

            PropertyCostMoneyBean propertyCostMoneyBean4 = new PropertyCostMoneyBean();
            propertyCostMoneyBean4.kindName = getResourcesString(R.string.visitorParkingFee);
            propertyCostMoneyBean4.money = "-8元";

            PropertyCostMoneyBean propertyCostMoneyBean5 = new PropertyCostMoneyBean();
            propertyCostMoneyBean5.kindName = getResourcesString(R.string.monthlyParkingRentalFee);
            propertyCostMoneyBean5.money = "-240元";

            PropertyCostMoneyBean propertyCostMoneyBean6 = new PropertyCostMoneyBean();
            propertyCostMoneyBean6.kindName = getResourcesString(R.string.lateFee);
            propertyCostMoneyBean6.money = "-12元";

            moneyList.add(new CommonItemBean(propertyCostMoneyBean));
            moneyList.add(new CommonItemBean(propertyCostMoneyBean2));
            moneyList.add(new CommonItemBean(propertyCostMoneyBean3));
            moneyList.add(new CommonItemBean(propertyCostMoneyBean4));
            moneyList.add(new CommonItemBean(propertyCostMoneyBean5));
            moneyList.add(new CommonItemBean(propertyCostMoneyBean6));


            propertyCostChildBean.setMoneyList(moneyList);


        }

        propertyCostBean3.setPropertyCostChildList(propertyCostChildList3);


        // Groups show in the order added, so list position 0 is the first group built above; the
        // click listener relies on the row position matching this index.
        dataList.add(new CommonItemBean(propertyCostBean));
        dataList.add(new CommonItemBean(propertyCostBean2));
        dataList.add(new CommonItemBean(propertyCostBean3));

        // Must come after the list is filled and the views are bound, because it passes dataList
        // to the adapter and attaches the adapter to mRecyclerView.
        initRecyclerView();
    }

    /**
     * Adapter and its backing list. Both are set during initData and then used by the click
     * listener.
     */
    CommonRecyclerViewAdapter commonRecyclerViewAdapter;
    List<CommonItemBean> dataList;


    private void initRecyclerView() {

        // Each row uses property_cost_main_item and is backed by dataList itself, so edits to the
        // beans in that list reach the rows.
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.property_cost_main_item, dataList);

        mRecyclerView.setHasFixedSize(true);
        commonRecyclerViewAdapter.setAdapterFlag(13);
        RecyclerViewUtil.initLinearLayoutVERTICAL(this, mRecyclerView);

        commonRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);

        // Accordion behavior: a child-view tap in a row toggles that group and closes all others,
        // so at most one group is open at a time.
        commonRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The cast assumes every item in dataList wraps a PropertyCostBean, which holds
                // for the three items added in initData.
                PropertyCostBean propertyCostBean = (PropertyCostBean) dataList.get(position).object;

                // Flips the tapped group: an open group closes and a closed group opens.
                if (propertyCostBean.isExp) {
                    propertyCostBean.isExp = false;
                } else {
                    propertyCostBean.isExp = true;
                }


                // Example: with group 0 open, a tap on group 2 opens group 2, and this loop closes
                // groups 0 and 1.
                for (int i = 0; i < dataList.size(); i++) {
                    if (i != position) {
                        ((PropertyCostBean) dataList.get(i).object).isExp = false;

                    }
                }
                // Passing the same list back redraws every row so the new isExp flags show.
                commonRecyclerViewAdapter.setNewData(dataList);
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; any id not listed falls through and does nothing.
        switch (v.getId()) {
            case R.id.common_title_main_backLayout:
                finish();
                break;
            case R.id.common_title_main_rightTv:
                jumpActivity(FeeScaleActivity.class);
                break;
            case R.id.property_cost_main_submitBtnTv:
                // On the first tap while owed, the flag flips to false and the header and button
                // repaint to show 0 and the prestore label. Any later tap opens PrestoreActivity,
                // since nothing here sets the flag back to true.
                if (isArrearage) {
                    isArrearage = !isArrearage;
                    isArrearage(isArrearage);
                } else {
                    jumpActivity(PrestoreActivity.class);
                }
                break;
        }
    }

    /**
     * Shorthand for reading a string resource by id.
     */
    private String getResourcesString(int strId) {
        return getResources().getString(strId);
    }

    /**
     * Repaints the header amount and submit button for the given state. It reads only its
     * parameter, which shadows the field of the same name.
     */
    private void isArrearage(boolean isArrearage) {
        if (isArrearage) {
            // Owed state: a fixed amount in red, a red button and the arrears label.
            showMoneyTv.setText("-334.42元");
            showMoneyTv.setTextColor(getResources().getColor(R.color.redColor));
            submitBtnTv.setBackgroundColor(getResources().getColor(R.color.redColor));
            submitBtnTv.setText(getResourcesString(R.string.paymentOfArrears));
        } else {
            // Cleared state: the amount "0" in normal text color, with the button in the other
            // color and showing the prestore label.
            showMoneyTv.setText("0");
            showMoneyTv.setTextColor(getResources().getColor(R.color.main_text_color1));
            submitBtnTv.setBackgroundColor(getResources().getColor(R.color.callPropertyTitleSelectedColor));
            submitBtnTv.setText(getResourcesString(R.string.prestore));
        }
    }
}
