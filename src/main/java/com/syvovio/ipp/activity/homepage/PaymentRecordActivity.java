/*
 * Shows a payment-history screen: a vertical list of month entries, each carrying a list of paid
 * fees. The base class takes the layout from getLayoutResource. initView binds the views, and
 * initListener wires the back button and hides the title's right item. initData builds the month
 * records and then calls initRecyclerView to attach them to the list. The records are built in
 * place from string resources and fixed values. The back button closes the screen, and a click on
 * a row's child view shows that row's position in a toast.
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
import com.syvovio.ipp.bean.PaymentCategoryBean;
import com.syvovio.ipp.bean.PaymentRecordBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;
import com.syvovio.ipp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 缴费记录
 */

public class PaymentRecordActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;//返回键
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView; // 标题
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView; // 标题右键
    @BindView(R.id.payment_record_main_recyclerView)
    RecyclerView mRecyclerView; // 缴费记录列表
    /**
     * Top-level rows of the list, one CommonItemBean per month; it is created in initData and must
     * be filled before initRecyclerView hands it to the adapter.
     */
    List<CommonItemBean> dataList;
    CommonRecyclerViewAdapter commonRecyclerViewAdapter;

    @Override
    protected int getLayoutResource() {
        // This layout must contain every view id bound above.
        return R.layout.payment_record_main;
    }

    @Override
    protected void initView() {
        super.initView();
        // Fills the @BindView fields; it must run before initListener and initData touch them, or
        // those fields are still null.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
        // INVISIBLE hides the right title item but keeps its space in the bar; no listener is set
        // on it, so onClick here only ever sees the back button.
        rightView.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText(getResourcesString(R.string.paymentRecord));
        setTitleBold(titleView);
        // dataList holds the month rows, while resultList holds the fee rows shown inside a month.
        dataList = new ArrayList<>();
        List<CommonItemBean> resultList = new ArrayList<>();
        // Each PaymentCategoryBean is one paid fee: category name and icon from resources, amount
        // and time as display strings, payer and address text, the integer fields payType and
        // billCategory, and an order number.
        PaymentCategoryBean propertyBean = new PaymentCategoryBean();
        propertyBean.paymentCategory = getResourcesString(R.string.propertyManagementFee);
        propertyBean.paymentResId = R.drawable.ic_pay_property_fee;
        propertyBean.paymentMoney = "666.68元";
        propertyBean.paymentTime = "2018-02-05  20:21";
        propertyBean.chargeUnitName = "示例物业1";
        propertyBean.familyName = "*小明";
        propertyBean.addressInfo = "示例省示例市示例区示例街1号 2栋3单元1502";
        propertyBean.payType = 1;
        propertyBean.orderNo = "555555555555";
        propertyBean.billCategory = 1;

        PaymentCategoryBean waterBean = new PaymentCategoryBean();
        waterBean.paymentCategory = getResourcesString(R.string.waterRent);
        waterBean.paymentResId = R.drawable.ic_pay_water_fee;
        waterBean.paymentMoney = "468元";
        waterBean.paymentTime = "2018-02-04  20:21";
        waterBean.chargeUnitName = "示例物业2";
        waterBean.familyName = "*小红";
        waterBean.addressInfo = "示例省示例市示例区示例街1号 2栋3单元2302";
        waterBean.payType = 1;
        waterBean.orderNo = "666666666666";
        waterBean.billCategory = 2;

        PaymentCategoryBean gasBean = new PaymentCategoryBean();
        gasBean.paymentResId = R.drawable.ic_pay_gas_fee;
        gasBean.paymentCategory = getResourcesString(R.string.gasRent);
        gasBean.paymentMoney = "168元";
        gasBean.paymentTime = "2018-02-03  20:21";
        gasBean.chargeUnitName = "示例物业3";
        gasBean.familyName = "*小刚";
        gasBean.addressInfo = "示例省示例市示例区示例街2号 1栋2单元202";
        gasBean.payType = 2;
        gasBean.orderNo = "888888888888";
        gasBean.billCategory = 3;

        PaymentCategoryBean electricBean = new PaymentCategoryBean();
        electricBean.paymentCategory = getResourcesString(R.string.electricRent);
        electricBean.paymentResId = R.drawable.ic_pay_electricity_fee;
        electricBean.paymentMoney = "88元";
        electricBean.paymentTime = "2018-02-02  20:21";
        electricBean.chargeUnitName = "示例物业4";
        electricBean.familyName = "*小华";
        electricBean.addressInfo = "示例省示例市示例区示例街1号 1栋3单元102";
        electricBean.payType = 3;
        electricBean.orderNo = "999999999999";
        electricBean.billCategory = 4;
        // The four fees are wrapped in CommonItemBean in display order: property, water, gas, then
        // electricity.
        resultList.add(new CommonItemBean(propertyBean));
        resultList.add(new CommonItemBean(waterBean));
        resultList.add(new CommonItemBean(gasBean));
        resultList.add(new CommonItemBean(electricBean));

        // Each PaymentRecordBean puts the fee list under a month label; February is added to
        // dataList first, so it is shown at the top.
        PaymentRecordBean februaryRecord = new PaymentRecordBean();
        februaryRecord.paymentDate = "2018年2月";
        februaryRecord.setPaymentCategoryList(resultList);
        PaymentRecordBean januaryRecord = new PaymentRecordBean();
        januaryRecord.paymentDate = "2018年1月";
        januaryRecord.setPaymentCategoryList(resultList);
        dataList.add(new CommonItemBean(februaryRecord));
        dataList.add(new CommonItemBean(januaryRecord));
        // Runs last so that the adapter is built over the already filled dataList.
        initRecyclerView();
    }

    private void initRecyclerView() {
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.payment_record_main_item, dataList);
        // setHasFixedSize tells RecyclerView that item changes do not change its own size, so it
        // can skip re-measuring itself on updates.
        mRecyclerView.setHasFixedSize(true);
        commonRecyclerViewAdapter.setAdapterFlag(11);
        RecyclerViewUtil.initLinearLayoutVERTICAL(this, mRecyclerView);
        // Attaches the adapter only after the vertical linear layout manager has been set on
        // mRecyclerView.
        commonRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);
        commonRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is the row index in dataList, for example 1 for the January entry.
                ToastUtil.showShortToastCenter("position:" + position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; backLayout is the only view registered with this
        // listener.
        switch (view.getId()) {
            case R.id.common_title_main_backLayout:
                finish();
                break;

        }
    }

    /**
     * Context的getResources().getString()的工具方法
     *
     * @param id resource id
     * @return String
     */
    private String getResourcesString(int id) {
        return getResources().getString(id);
    }


}
