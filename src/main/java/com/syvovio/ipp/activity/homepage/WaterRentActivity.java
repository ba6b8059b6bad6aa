/*
 * Drives a water fee screen that shows a balance and a grid of recharge amounts. The user can
 * select at most one amount. initData fills the header text and builds four amount items with the
 * first one preselected, then initRecyclerView shows them in a three-column grid. Tapping an
 * amount toggles it and clears every other item, the arrow shows or hides the base info block, and
 * the submit button shows only a toast.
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
import com.syvovio.ipp.utils.RecyclerViewUtil;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.view.MaxRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class WaterRentActivity extends BaseAppCompatActivity implements View.OnClickListener{
    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;

    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;

    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;

    @BindView(R.id.common_rent_head_showMoneyTv)
    TextView showMoneyTv;

    @BindView(R.id.common_rent_head_accountSituationTv)
    TextView accountSituationTv;

    @BindView(R.id.common_rent_head_lateFeeExplainTv)
    TextView lateFeeExplainTv;

    @BindView(R.id.water_rent_main_maxRecyclerView)
    MaxRecyclerView mRecyclerView;

    @BindView(R.id.water_rent_main_arrowHeadIv)
    ImageView arrowHeadIv;

    @BindView(R.id.water_rent_main_baseInfoLayout)
    RelativeLayout baseInfoLayout;

    @BindView(R.id.water_rent_main_submitBtnTv)
    TextView submitBtnTv;

    /**
     * The adapter shows dataList directly; selection changes edit the beans in that list and then
     * redraw it.
     */
    CommonRecyclerViewAdapter commonRecyclerViewAdapter;
    List<CommonItemBean> dataList;
    /**
     * Tracks whether the base info block is expanded; the first arrow tap turns it to false, which
     * hides the block.
     */
    boolean isExtend = true;

    @Override
    protected int getLayoutResource() {
        return R.layout.water_rent_main;
    }

    @Override
    protected void initView() {
        super.initView();
        // Binding must come before initListener and initData, which use the bound views.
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
        titleView.setText(getResourcesString(R.string.waterRent));
        rightView.setText(getResourcesString(R.string.feeScale));
        setTitleBold(titleView);
        // The balance figure is fixed text here, coloured with the owner background colour
        // resource.
        showMoneyTv.setText("231元");
        showMoneyTv.setTextColor(getResources().getColor(R.color.ownerBgColor));
        accountSituationTv.setText(getResourcesString(R.string.balanceOfWaterCharges));
        // The late-fee note in the shared rent header is hidden entirely (GONE), so it takes no
        // space on this screen.
        lateFeeExplainTv.setVisibility(View.GONE);

        // Four amounts are built with only the first preselected, which fits the rule of at most
        // one selected amount.
        dataList = new ArrayList<>();
        RechargeAmountBean rechargeAmountBean;
        rechargeAmountBean = new RechargeAmountBean();
        rechargeAmountBean.isSelected = true;
        rechargeAmountBean.rechargeMoney = "500"+"元";

        RechargeAmountBean rechargeAmountBean1;
        rechargeAmountBean1 = new RechargeAmountBean();
        rechargeAmountBean1.isSelected = false;
        rechargeAmountBean1.rechargeMoney = "1000"+"元";

        RechargeAmountBean rechargeAmountBean2;
        rechargeAmountBean2 = new RechargeAmountBean();
        rechargeAmountBean2.isSelected = false;
        rechargeAmountBean2.rechargeMoney = "1500"+"元";

        RechargeAmountBean rechargeAmountBean3;
        rechargeAmountBean3 = new RechargeAmountBean();
        rechargeAmountBean3.isSelected = false;
        rechargeAmountBean3.rechargeMoney = "2000"+"元";

        dataList.add(new CommonItemBean(rechargeAmountBean));
        dataList.add(new CommonItemBean(rechargeAmountBean1));
        dataList.add(new CommonItemBean(rechargeAmountBean2));
        dataList.add(new CommonItemBean(rechargeAmountBean3));
        // Called after dataList is filled, so the adapter starts with all four items.
        initRecyclerView();
    }

    private void initRecyclerView(){
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.water_rent_main_item,dataList);
        mRecyclerView.setHasFixedSize(true);
        // setPadding works in pixels, so the 30 side inset gives different physical widths on
        // screens of different density.
        mRecyclerView.setPadding(30,0,30,0);
        commonRecyclerViewAdapter.setAdapterFlag(16);
        // Three columns, so the four amounts lay out as a row of 3 and a row of 1.
        RecyclerViewUtil.initLinearLayoutGridLayout(this,3,mRecyclerView);
        commonRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);
        commonRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                RechargeAmountBean itemObj = (RechargeAmountBean) dataList.get(position).object;
                // Toggles the tapped item, so tapping the selected amount again leaves nothing
                // selected.
                if(itemObj.isSelected){
                    itemObj.isSelected = false;
                }else{
                    itemObj.isSelected = true;
                }

                // Clears every other item, which keeps at most one selected: with item 0 selected,
                // tapping item 2 sets item 2 true and item 0 false.
                for (int i = 0; i < dataList.size(); i++) {
                    if(i != position){
                        RechargeAmountBean object = (RechargeAmountBean) dataList.get(i).object;
                        object.isSelected = false;
                    }
                }

                // Passes the same list back to the adapter so the rows redraw with the new
                // selection state.
                commonRecyclerViewAdapter.setNewData(dataList);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.common_title_main_rightTv:
                jumpActivity(FeeScaleActivity.class);
                break;
            case R.id.common_title_main_backLayout:
                finish();
                break;
            case R.id.water_rent_main_submitBtnTv:
                // Only shows a centered short toast; no payment logic runs here.
                ToastUtil.showShortToastCenter("立即缴费");
                break;
            case R.id.water_rent_main_arrowHeadIv:
                // Flips the stored state first so setUIIsExtend receives the new value.
                isExtend = !isExtend;
                setUIIsExtend(isExtend);
                break;
            default:break;
        }
    }

    private String getResourcesString(int resourceId){
        String showStr = getResources().getString(resourceId);
        return showStr;
    }

    /**
     * The parameter shadows the field of the same name; onClick passes the field, so the two
     * always agree.
     */
    private void setUIIsExtend(boolean isExtend){
        if(isExtend){
            arrowHeadIv.setImageResource(R.drawable.ic_down_direction);
            baseInfoLayout.setVisibility(View.VISIBLE);
        }else{
            arrowHeadIv.setImageResource(R.drawable.ic_up_direction);
            baseInfoLayout.setVisibility(View.GONE);
        }
    }
}
