/*
 * Shows a prepayment screen where the user picks one of four fixed amounts from a three-column
 * grid, and can open the fee scale screen or press pay. It reuses the water_rent_main layout.
 * initView binds the views, and initListener registers this activity for the back, right title,
 * arrow and submit clicks. initData sets the texts, hides the head info block, builds the amount
 * items and passes them to initRecyclerView. The item click handler rewrites the isSelected flags
 * in dataList so that at most one is set, and the arrow flips isExtend, which setUIIsExtend turns
 * into an icon and the visibility of the base info block.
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

/**
 * 功能: 预存页面
 */

public class PrestoreActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;//返回键
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView; // 标题
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView; // 标题右键
    @BindView(R.id.water_rent_main_submitBtnTv)
    TextView submitBtnTv; // 确定支付按钮
    @BindView(R.id.common_rent_head_parentLayout)
    RelativeLayout headInfoLayout; // 顶部费用信息条目
    @BindView(R.id.water_rent_main_arrowHeadIv)
    ImageView arrowHeadIv; // 折叠方向图标
    @BindView(R.id.water_rent_main_baseInfoLayout)
    RelativeLayout baseInfoLayout; // 基本信息条目
    @BindView(R.id.water_rent_main_maxRecyclerView)
    MaxRecyclerView mRecyclerView; // 缴费金额列表

    /**
     * True means the base info block is shown; each arrow tap flips it, and setUIIsExtend applies
     * it.
     */
    boolean isExtend = true;// 控制扩展条目
    List<CommonItemBean> dataList;
    CommonRecyclerViewAdapter commonRecyclerViewAdapter;

    @Override
    protected int getLayoutResource() {
        // The water_rent_main layout must contain every id bound above, or binding fails.
        return R.layout.water_rent_main;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must run before initListener and initData, which use the bound fields.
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
        titleView.setText(getResourcesString(R.string.prepaidPropertyFee));
        rightView.setText(getResourcesString(R.string.feeScale));
        setTitleBold(titleView);
        submitBtnTv.setText(getResourcesString(R.string.surePay));
        // GONE removes the head info block from the layout entirely, so it takes no space, unlike
        // INVISIBLE.
        headInfoLayout.setVisibility(View.GONE);
        dataList = new ArrayList<>();
        RechargeAmountBean rechargeAmountBean1 = new RechargeAmountBean();
        // The first amount starts selected, which makes 500元 the default choice; the other three
        // start unselected.
        rechargeAmountBean1.isSelected = true;
        rechargeAmountBean1.rechargeMoney = "500元";

        RechargeAmountBean rechargeAmountBean2 = new RechargeAmountBean();
        rechargeAmountBean2.isSelected = false;
        rechargeAmountBean2.rechargeMoney = "1000元";
        RechargeAmountBean rechargeAmountBean3 = new RechargeAmountBean();
        rechargeAmountBean3.isSelected = false;
        rechargeAmountBean3.rechargeMoney = "1500元";
        RechargeAmountBean rechargeAmountBean4 = new RechargeAmountBean();
        rechargeAmountBean4.isSelected = false;
        rechargeAmountBean4.rechargeMoney = "2000元";
        dataList.add(new CommonItemBean(rechargeAmountBean1));
        dataList.add(new CommonItemBean(rechargeAmountBean2));
        dataList.add(new CommonItemBean(rechargeAmountBean3));
        dataList.add(new CommonItemBean(rechargeAmountBean4));
        // Runs after dataList is filled so that the grid starts with all four items.
        initRecyclerView();
    }

    private void initRecyclerView() {
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.water_rent_main_item, dataList);
        mRecyclerView.setHasFixedSize(true);
        // setPadding takes pixels, so the 30 px side padding looks smaller on denser screens.
        mRecyclerView.setPadding(30, 0, 30, 0);
        commonRecyclerViewAdapter.setAdapterFlag(16);
        // Three columns: the four amounts fill one row of three and a second row of one.
        RecyclerViewUtil.initLinearLayoutGridLayout(this, 3, mRecyclerView);
        commonRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);
        commonRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // This cast needs every item in dataList to wrap a RechargeAmountBean.
                RechargeAmountBean bean = (RechargeAmountBean) dataList.get(position).object;
                // Tapping the selected amount clears it; tapping any other amount selects it.
                if(bean.isSelected){
                    bean.isSelected = false;
                }else{
                    bean.isSelected = true;
                }
                // Clears every other item, so at most one stays selected. With 500元 selected,
                // tapping position 2 leaves only 1500元 selected, and tapping it again leaves none
                // selected.
                for(int i=0;i<dataList.size();i++){
                    if(i != position){
                        RechargeAmountBean bean1 = (RechargeAmountBean) dataList.get(i).object;
                        bean1.isSelected = false;
                    }
                }
                // Passes the changed list back to the adapter so the rows redraw with their new
                // flags.
                commonRecyclerViewAdapter.setNewData(dataList);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; each case matches one listener set in initListener.
        switch (view.getId()) {
            case R.id.common_title_main_rightTv:
                jumpActivity(FeeScaleActivity.class);
                break;
            case R.id.common_title_main_backLayout:
                finish();
                break;
            case R.id.water_rent_main_submitBtnTv:
                ToastUtil.showShortToastCenter("确定支付");
                break;
            case R.id.water_rent_main_arrowHeadIv: //展开/隐藏详情信息
                // The state is flipped first and then drawn from, so the icon and the block always
                // follow isExtend.
                isExtend = !isExtend;
                setUIIsExtend(isExtend);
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

    /**
     * A down arrow goes with the details shown, and an up arrow with them removed from the layout.
     */
    private void setUIIsExtend(boolean extended) {
        if (extended) {
            arrowHeadIv.setImageResource(R.drawable.ic_down_direction);
            baseInfoLayout.setVisibility(View.VISIBLE);
        } else {
            arrowHeadIv.setImageResource(R.drawable.ic_up_direction);
            baseInfoLayout.setVisibility(View.GONE);
        }
    }


}
