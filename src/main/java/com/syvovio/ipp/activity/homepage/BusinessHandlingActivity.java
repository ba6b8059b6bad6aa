/*
 * Builds a fixed, three-section expandable list for the business handling screen and toggles which
 * section is open. The base activity's hooks do the work: initView binds the views, initListener
 * wires the back button, and initData builds one parent bean per section with six child beans
 * each, wraps them in CommonItemBean and passes the list to initRecyclerView. The adapter and the
 * click listener share dataList. Each tap flips the tapped parent's isExtend flag, clears the flag
 * on every other parent and pushes the list back to the adapter, so at most one section stays
 * open.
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
import com.syvovio.ipp.bean.BusinessHadnlingBean;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述:业务办理界面
 */
public class BusinessHandlingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Title bar views and the list are assigned by ButterKnife.bind in initView. They are null
     * before that call and again after the binding is unbound.
     */
    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;
    @BindView(R.id.common_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created in initRecyclerView. The click listener uses it to redraw after changing the expand
     * flags.
     */
    CommonRecyclerViewAdapter commonRecyclerViewAdapter;
    /**
     * Holds the three top-level sections. The adapter is built over this list and the click
     * handler indexes it by adapter position, so its order must match the displayed rows.
     */
    List<CommonItemBean> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initView() {
        super.initView();
        // Binding has to happen before initListener or initData touch any view field, because
        // those fields stay null until this call.
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Depends on initView having run first; backLayout is null otherwise.
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // A new list is created each time initData runs, so the three sections are never appended
        // to an earlier set.
        dataList = new ArrayList<>();
        titleView.setText(getResourcesString(R.string.businessHandling));
        // INVISIBLE, unlike GONE, keeps the view's space in the title bar layout.
        rightView.setVisibility(View.INVISIBLE);

        //门禁卡
        BusinessHadnlingBean businessHadnlingBean = new BusinessHadnlingBean();
        // Each section is a parent bean with itemTitle and isExtend set. Its children carry only
        // itemChildContent. Every parent starts collapsed.
        businessHadnlingBean.itemTitle = getResourcesString(R.string.entranceGuardCard);
        businessHadnlingBean.isExtend = false;

        BusinessHadnlingBean businessHadnlingBeanChild = new BusinessHadnlingBean();
        businessHadnlingBeanChild.itemChildContent = getResourcesString(R.string.entranceGuardCardFirstContent);

        BusinessHadnlingBean businessHadnlingBeanChild2 = new BusinessHadnlingBean();
        businessHadnlingBeanChild2.itemChildContent = getResourcesString(R.string.entranceGuardCardSecondContent);

        BusinessHadnlingBean businessHadnlingBeanChild3 = new BusinessHadnlingBean();
        businessHadnlingBeanChild3.itemChildContent = getResourcesString(R.string.openDoorBarSecondContent);

        BusinessHadnlingBean businessHadnlingBeanChild4 = new BusinessHadnlingBean();
        businessHadnlingBeanChild4.itemChildContent = getResourcesString(R.string.openDoorBarThirdContent);

        BusinessHadnlingBean businessHadnlingBeanChild5 = new BusinessHadnlingBean();
        businessHadnlingBeanChild5.itemChildContent = getResourcesString(R.string.openDoorBarFourthContent);

        BusinessHadnlingBean businessHadnlingBeanChild6 = new BusinessHadnlingBean();
        businessHadnlingBeanChild6.itemChildContent = getResourcesString(R.string.openDoorBarFivethContent);

        // Children are wrapped in CommonItemBean in display order and attached to the parent
        // through setChildItemList.
        List<CommonItemBean> commonItemBeanList = new ArrayList<>();
        commonItemBeanList.add(new CommonItemBean(businessHadnlingBeanChild));
        commonItemBeanList.add(new CommonItemBean(businessHadnlingBeanChild2));
        commonItemBeanList.add(new CommonItemBean(businessHadnlingBeanChild3));
        commonItemBeanList.add(new CommonItemBean(businessHadnlingBeanChild4));
        commonItemBeanList.add(new CommonItemBean(businessHadnlingBeanChild5));
        commonItemBeanList.add(new CommonItemBean(businessHadnlingBeanChild6));
        businessHadnlingBean.setChildItemList(commonItemBeanList);


        // The second section has the same shape: a collapsed title plus six child lines.
        BusinessHadnlingBean businessHadnlingBean2 = new BusinessHadnlingBean();
        businessHadnlingBean2.itemTitle = getResourcesString(R.string.openDoorBar);
        businessHadnlingBean2.isExtend = false;

        BusinessHadnlingBean businessHadnlingBean2Child = new BusinessHadnlingBean();
        businessHadnlingBean2Child.itemChildContent = getResourcesString(R.string.openDoorBarFirstContent);

        BusinessHadnlingBean businessHadnlingBean2Child2 = new BusinessHadnlingBean();
        businessHadnlingBean2Child2.itemChildContent = getResourcesString(R.string.openDoorBarSecondContent);

        BusinessHadnlingBean businessHadnlingBean2Child3 = new BusinessHadnlingBean();
        businessHadnlingBean2Child3.itemChildContent = getResourcesString(R.string.openDoorBarThirdContent);

        BusinessHadnlingBean businessHadnlingBean2Child4 = new BusinessHadnlingBean();
        businessHadnlingBean2Child4.itemChildContent = getResourcesString(R.string.openDoorBarFourthContent);

        BusinessHadnlingBean businessHadnlingBean2Child5 = new BusinessHadnlingBean();
        businessHadnlingBean2Child5.itemChildContent = getResourcesString(R.string.openDoorBarFivethContent);

        BusinessHadnlingBean businessHadnlingBean2Child6 = new BusinessHadnlingBean();
        businessHadnlingBean2Child6.itemChildContent = getResourcesString(R.string.openDoorBarSixthContent);

        List<CommonItemBean> commonItemBeanList2 = new ArrayList<>();
        commonItemBeanList2.add(new CommonItemBean(businessHadnlingBean2Child));
        commonItemBeanList2.add(new CommonItemBean(businessHadnlingBean2Child2));
        commonItemBeanList2.add(new CommonItemBean(businessHadnlingBean2Child3));
        commonItemBeanList2.add(new CommonItemBean(businessHadnlingBean2Child4));
        commonItemBeanList2.add(new CommonItemBean(businessHadnlingBean2Child5));
        commonItemBeanList2.add(new CommonItemBean(businessHadnlingBean2Child6));
        businessHadnlingBean2.setChildItemList(commonItemBeanList2);


        // The third section has the same shape as the first two.
        BusinessHadnlingBean businessHadnlingBean3 = new BusinessHadnlingBean();
        businessHadnlingBean3.itemTitle = getResourcesString(R.string.happyFuneral);
        businessHadnlingBean3.isExtend = false;

        BusinessHadnlingBean businessHadnlingBean3Child = new BusinessHadnlingBean();
        businessHadnlingBean3Child.itemChildContent = getResourcesString(R.string.happyFuneralFirstContent);

        BusinessHadnlingBean businessHadnlingBean3Child2 = new BusinessHadnlingBean();
        businessHadnlingBean3Child2.itemChildContent = getResourcesString(R.string.openDoorBarSecondContent);

        BusinessHadnlingBean businessHadnlingBean3Child3 = new BusinessHadnlingBean();
        businessHadnlingBean3Child3.itemChildContent = getResourcesString(R.string.openDoorBarThirdContent);

        BusinessHadnlingBean businessHadnlingBean3Child4 = new BusinessHadnlingBean();
        businessHadnlingBean3Child4.itemChildContent = getResourcesString(R.string.openDoorBarFourthContent);

        BusinessHadnlingBean businessHadnlingBean3Child5 = new BusinessHadnlingBean();
        businessHadnlingBean3Child5.itemChildContent = getResourcesString(R.string.openDoorBarFivethContent);

        BusinessHadnlingBean businessHadnlingBean3Child6 = new BusinessHadnlingBean();
        businessHadnlingBean3Child6.itemChildContent = getResourcesString(R.string.openDoorBarSixthContent);

        List<CommonItemBean> commonItemBeanList3 = new ArrayList<>();
        commonItemBeanList3.add(new CommonItemBean(businessHadnlingBean3Child));
        commonItemBeanList3.add(new CommonItemBean(businessHadnlingBean3Child2));
        commonItemBeanList3.add(new CommonItemBean(businessHadnlingBean3Child3));
        commonItemBeanList3.add(new CommonItemBean(businessHadnlingBean3Child4));
        commonItemBeanList3.add(new CommonItemBean(businessHadnlingBean3Child5));
        commonItemBeanList3.add(new CommonItemBean(businessHadnlingBean3Child6));
        businessHadnlingBean3.setChildItemList(commonItemBeanList3);

        // The order added here is the row order: position 0 is the first section, 1 the second and
        // 2 the third.
        dataList.add(new CommonItemBean(businessHadnlingBean));
        dataList.add(new CommonItemBean(businessHadnlingBean2));
        dataList.add(new CommonItemBean(businessHadnlingBean3));

        // Called last because the adapter is built over dataList and must see all three sections.
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The adapter is given dataList itself, so changes to the parent beans' flags are what it
        // renders after setNewData.
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.business_handling_main_item, dataList);
        mRecyclerView.setHasFixedSize(true);
        commonRecyclerViewAdapter.setAdapterFlag(8);
        // Fires only for clicks on child views that the adapter has registered within a row, not
        // for clicks on the whole row.
        commonRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as the dataList index, so rows and list entries must
                // stay one-to-one.
                CommonItemBean commonItemBean = dataList.get(position);
                BusinessHadnlingBean businessHadnlingBean = (BusinessHadnlingBean) commonItemBean.object;
                // Clicking a collapsed section opens it, and clicking the open one closes it.
                if (businessHadnlingBean.isExtend) {
                    businessHadnlingBean.isExtend = false;
                } else {
                    businessHadnlingBean.isExtend = true;
                }
                //除了当前点击的Item外，其它Item都返回收起状态;
                for (int i = 0; i < dataList.size(); i++) {
                    if (i != position) {
                        CommonItemBean commonItemBeanItem = dataList.get(i);
                        BusinessHadnlingBean businessHadnlingBeanItem = (BusinessHadnlingBean) commonItemBeanItem.object;
                        businessHadnlingBeanItem.isExtend = false;
                    }
                }
                // The same list is set again so the adapter redraws every row with the new flags.
                commonRecyclerViewAdapter.setNewData(dataList);
            }
        });
        RecyclerViewUtil.initLinearLayoutVERTICAL(this, mRecyclerView);
        // The click listener is registered before the adapter is attached, so the first tap is
        // already handled.
        commonRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);
    }

    @Override
    public void onClick(View v) {
        // Only the back layout is handled. Any other view routed here does nothing.
        switch (v.getId()) {
            case R.id.common_title_main_backLayout:
                finish();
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

    @Override
    protected int getLayoutResource() {
        return R.layout.business_handling_main;
    }
}
