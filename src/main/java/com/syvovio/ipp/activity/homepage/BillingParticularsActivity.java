/*
 * Lists the cost lines of one billing month, passed in the Intent as "PropertyCostChildBean", in a
 * vertical RecyclerView. initView binds the views, initListener wires the back button, and
 * initData copies the bean's money list into dataList, shows the month and builds the adapter. The
 * adapter draws each entry with the billing_particulars_main_item layout.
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
import com.syvovio.ipp.bean.PropertyCostChildBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

public class BillingParticularsActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;

    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;

    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;

    @BindView(R.id.billing_particulars_main_showBillingTimeRangeTv)
    TextView showBillingTimeRangeTv;

    @BindView(R.id.common_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Owns dataList, the list it draws from; rows change only when this list changes and the
     * adapter is notified.
     */
    CommonRecyclerViewAdapter commonRecyclerViewAdapter;
    List<CommonItemBean> dataList;

    /**
     * Null when the Intent carries no such extra; then the list is empty and no month is shown.
     */
    PropertyCostChildBean propertyCostChildBean;

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
        rightView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        titleView.setText(getResourcesString(R.string.billingParticulars));//账单明细
        setTitleBold(titleView);
        // Created before the bean is checked, so the adapter always gets a list that is empty at
        // worst.
        dataList = new ArrayList<>();

        propertyCostChildBean = (PropertyCostChildBean) getIntent().getSerializableExtra("PropertyCostChildBean");
        if (propertyCostChildBean != null && propertyCostChildBean.getMoneyList() != null) {
            // Copies the entries into this screen's own list instead of sharing the bean's list
            // object.
            dataList.addAll(propertyCostChildBean.getMoneyList());
        }

        if (propertyCostChildBean != null) {
            // The month is appended to the billingTime label text.
            showBillingTimeRangeTv.setText(getResources().getString(R.string.billingTime) + propertyCostChildBean.month);
        }

        // Runs last so the adapter starts with the filled list.
        initRecyclerView();
    }

    private void initRecyclerView() {
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.billing_particulars_main_item, dataList);
        // Fixed size tells the RecyclerView that item changes do not change its own size.
        mRecyclerView.setHasFixedSize(true);
        // Sets the flag before binding so the first rows are drawn with it.
        commonRecyclerViewAdapter.setAdapterFlag(15);
        // The linear layout manager is set before the adapter is bound to the view.
        RecyclerViewUtil.initLinearLayoutVERTICAL(this, mRecyclerView);
        commonRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_main_backLayout:
                finish();
                break;
        }
    }

    private String getResourcesString(int resourcesId) {
        return getResources().getString(resourcesId);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.billing_particulars_main;
    }
}
