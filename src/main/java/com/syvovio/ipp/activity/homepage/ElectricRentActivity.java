/*
 * Shows an electricity balance header, a collapsible info block and a grid of four recharge
 * amounts, of which at most one is selected. initView binds the views, and initListener routes the
 * back, fee-scale, arrow and submit taps to onClick. initData fills fixed header text and builds
 * the amount list, which initRecyclerView then attaches. Selection state lives in each
 * RechargeAmountBean inside dataList; the item tap handler edits it in place and hands the list
 * back to the adapter. isExtend tracks whether baseInfoLayout is shown, and only the arrow changes
 * it.
 */
package com.syvovio.ipp.activity.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.adapter.CommonRecyclerViewAdapter;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.bean.RechargeAmountBean;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.RecyclerViewUtil;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.view.MaxRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ElectricRentActivity extends BaseAppCompatActivity implements View.OnClickListener{
    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;
    @BindView(R.id.water_rent_main_arrowHeadIv)
    ImageView arrowHeadIv;
    @BindView(R.id.water_rent_main_submitBtnTv)
    TextView submitBtnTv;
    @BindView(R.id.common_rent_head_showMoneyTv)
    TextView showMoneyTv;
    @BindView(R.id.common_rent_head_accountSituationTv)
    TextView accountSituationTv;
    @BindView(R.id.common_rent_head_lateFeeExplainTv)
    TextView lateFeeExplainTv;
    @BindView(R.id.water_rent_main_baseInfoLayout)
    RelativeLayout baseInfoLayout;

    @BindView(R.id.water_rent_main_maxRecyclerView)
    MaxRecyclerView mRecyclerView;

    CommonRecyclerViewAdapter commonRecyclerViewAdapter;
    List<CommonItemBean> dataList;
    /**
     * Starts true without touching the views, so the first screen state comes from the layout. The
     * first arrow tap sets it to false and collapses the block.
     */
    boolean isExtend = true;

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
        arrowHeadIv.setOnClickListener(this);
        submitBtnTv.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText(getResourcesString(R.string.electricRent));
        rightView.setText(getResourcesString(R.string.feeScale));
        setTitleBold(titleView);

        dataList = new ArrayList<>();
        // Fixed display text; no balance is read from anywhere.
        showMoneyTv.setText("231元");
        showMoneyTv.setTextColor(getResources().getColor(R.color.ownerBgColor));
        accountSituationTv.setText(getResourcesString(R.string.balanceOfElectricCharges));
        // GONE removes the late-fee note together with the space it took.
        lateFeeExplainTv.setVisibility(View.GONE);

        RechargeAmountBean rechargeAmountBean00 = new RechargeAmountBean();
        // Only the first amount starts selected, which fits the at-most-one rule that the tap
        // handler keeps.
        rechargeAmountBean00.isSelected = true;
        rechargeAmountBean00.rechargeMoney = "500元";

        RechargeAmountBean rechargeAmountBean01 = new RechargeAmountBean();
        rechargeAmountBean01.isSelected = false;
        rechargeAmountBean01.rechargeMoney = "1000元";

        RechargeAmountBean rechargeAmountBean02 = new RechargeAmountBean();
        rechargeAmountBean02.isSelected = false;
        rechargeAmountBean02.rechargeMoney = "1500元";

        RechargeAmountBean rechargeAmountBean03 = new RechargeAmountBean();
        rechargeAmountBean03.isSelected = false;
        rechargeAmountBean03.rechargeMoney = "2000元";

        dataList.add(new CommonItemBean(rechargeAmountBean00));
        dataList.add(new CommonItemBean(rechargeAmountBean01));
        dataList.add(new CommonItemBean(rechargeAmountBean02));
        dataList.add(new CommonItemBean(rechargeAmountBean03));

        initRecyclerView();
    }

    private void initRecyclerView() {
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.water_rent_main_item, dataList);
        mRecyclerView.setHasFixedSize(true);
        // Padding is in pixels: 30 on the left and right, none on top or bottom.
        mRecyclerView.setPadding(30,0,30,0);
        // Set before binding, so the adapter carries the flag when it is attached.
        commonRecyclerViewAdapter.setAdapterFlag(16);
        RecyclerViewUtil.initLinearLayoutGridLayout(this, 3,mRecyclerView);
        commonRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);

        commonRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into dataList, the same list the adapter
                // was built from.
                RechargeAmountBean model = (RechargeAmountBean) dataList.get(position).object;
                // Tapping the selected amount clears it and leaves none selected; tapping another
                // amount selects it. Example: with 500 selected, tapping 1500 (position 2) sets it
                // true and the loop clears 500; tapping 1500 again leaves all four false.
                if (model.isSelected) {
                    model.isSelected = false;
                } else {
                    model.isSelected = true;
                }
                // keep at most one amount selected
                for (int i = 0; i < dataList.size(); i++) {
                    if (i != position) {
                        ((RechargeAmountBean) dataList.get(i).object).isSelected = false;
                    }
                }
                // Passes the edited list back so the adapter redraws every item with its new
                // selection.
                commonRecyclerViewAdapter.setNewData(dataList);

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_main_rightTv:
                // jumpActivity comes from the base class; the right-hand title label opens the fee
                // scale screen.
                jumpActivity(FeeScaleActivity.class);
                break;
            case R.id.common_title_main_backLayout:
                finish();
                break;
            case R.id.water_rent_main_submitBtnTv:
                // The submit button only shows a toast; no payment happens here.
                ToastUtil.showShortToastCenter("立即缴费");
                break;
            case R.id.water_rent_main_arrowHeadIv:
                // The flag flips first and setUIIsExtend then applies it, so the views always
                // match the stored value.
                isExtend = !isExtend;
                setUIIsExtend(isExtend);
                break;
        }
    }

    private String getResourcesString(int id) {
        return getResources().getString(id);
    }

    /**
     * When expanded it shows the down arrow with the block visible; when collapsed, the up arrow
     * with the block gone.
     */
    private void setUIIsExtend(boolean isExtend) {
        if (isExtend) {
            arrowHeadIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.ic_down_direction));
            baseInfoLayout.setVisibility(View.VISIBLE);
        } else {
            arrowHeadIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.ic_up_direction));
            baseInfoLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutResource() {
        // Uses the water_rent_main layout, whose ids the @BindView fields and the view binding
        // look up.
        return R.layout.water_rent_main;
    }
}
