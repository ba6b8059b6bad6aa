/*
 * Shows a bill-payment screen that reuses the water_rent_main layout and hides its recharge parts.
 * initView binds the fields, and initListener wires the back view, the right title text and the
 * submit button. initData fills the header with fixed text and turns the recharge-amount views
 * off. onClick then routes taps by view id to closing the screen, opening FeeScaleActivity, or
 * showing a toast.
 */
package com.syvovio.ipp.activity.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.view.MaxRecyclerView;

/**燃气缴费
 */
public class GasRentActivity extends BaseAppCompatActivity implements View.OnClickListener{

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;
    //view
    @BindView(R.id.common_rent_head_showMoneyTv)
    TextView showMoneyTv;
    @BindView(R.id.common_rent_head_accountSituationTv)
    TextView accountSituationTv;
    @BindView(R.id.common_rent_head_lateFeeExplainTv)
    TextView lateFeeExplainTv;
    @BindView(R.id.water_rent_main_selectRechargeAmountTv)
    TextView selectRechargeAmountTv;
    @BindView(R.id.water_rent_main_maxRecyclerView)
    MaxRecyclerView maxRecyclerView;
    @BindView(R.id.water_rent_main_otherAmountLayout)
    LinearLayout otherAmountLayout;
    @BindView(R.id.water_rent_main_arrowHeadIv)
    ImageView arrowHeadIv;
    @BindView(R.id.water_rent_main_submitBtnTv)
    TextView submitBtnTv;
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
        submitBtnTv.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText(getResourcesString(R.string.gasRent));
        rightView.setText(getResourcesString(R.string.feeScale));
        setTitleBold(titleView);
        // The amount is a literal string, not read from any data source, so every visit shows the
        // same figure.
        showMoneyTv.setText("-231元");
        accountSituationTv.setText(getResourcesString(R.string.naturalGasBill));
        // GONE removes these views from layout entirely: the late-fee note, the recharge selector,
        // the list, the other-amount row and the arrow. The header and the submit button remain.
        lateFeeExplainTv.setVisibility(View.GONE);
        selectRechargeAmountTv.setVisibility(View.GONE);
        maxRecyclerView.setVisibility(View.GONE);
        otherAmountLayout.setVisibility(View.GONE);
        arrowHeadIv.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_title_main_backLayout:
                finish();
                break;
            case R.id.common_title_main_rightTv:
                // jumpActivity comes from the base class; here it opens the fee scale screen with
                // no bundle passed.
                jumpActivity(FeeScaleActivity.class);
                break;
            case R.id.water_rent_main_submitBtnTv:
                // Submitting only shows a short centered toast; no payment request is made here.
                ToastUtil.showShortToastCenter("立即缴费");
                break;
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.water_rent_main;
    }

    private String getResourcesString(int stringId) {
        return getResources().getString(stringId);
    }
}
