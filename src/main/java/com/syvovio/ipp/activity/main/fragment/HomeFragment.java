/*
 * Builds the home tab: a vertical list whose two header views are an image banner and a
 * four-column grid of service shortcuts, plus a row of tabs that switches a second list between
 * property notices, devices and community activities. onAttach keeps the hosting Activity, which
 * later steps use for resources and inflation. onCreateView inflates the layout, binds the three
 * annotated views, fills all local sample data, then wires the banner, grid, main list, headers,
 * tabs and tabbed list in that order. The tab click listener and the tab adapter share posList,
 * the selected index, and flowItemList, the rows shown below the tabs.
 */
package com.syvovio.ipp.activity.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.homepage.BusinessHandlingActivity;
import com.syvovio.ipp.activity.homepage.CallPropertyActivity;
import com.syvovio.ipp.activity.homepage.ElevatorReservationActivity;
import com.syvovio.ipp.activity.homepage.MonitoringQueryActivity;
import com.syvovio.ipp.activity.homepage.NewspaperMaintenanceActivity;
import com.syvovio.ipp.activity.homepage.OnLinePaymentActivity;
import com.syvovio.ipp.activity.homepage.ParkingVehicleActivity;
import com.syvovio.ipp.activity.homepage.VisitorsOpenTheDoorActivity;
import com.syvovio.ipp.activity.main.adapter.FlowLayoutHomepageRecyclerViewAdapter;
import com.syvovio.ipp.activity.main.adapter.HomePageRecyclerViewAdapter;
import com.syvovio.ipp.activity.main.adapter.OtherFunctionsGridViewAdapter;
import com.syvovio.ipp.bean.DeviceBean;
import com.syvovio.ipp.bean.FlowLayoutHomepageRcMultipleItem;
import com.syvovio.ipp.bean.FunctionBean;
import com.syvovio.ipp.bean.HomepageMultipleItem;
import com.syvovio.ipp.bean.PropertyNoticeBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;
import com.syvovio.ipp.utils.SystemUtil;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.view.GlideImageLoader;
import com.syvovio.ipp.view.MaxRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnBannerListener so the banner can report taps straight to OnBannerClick;
 * initBannerInfo registers this fragment as that listener.
 */
public class HomeFragment extends Fragment implements OnBannerListener {

    @BindView(R.id.homepage_main_recyclerView)
    MaxRecyclerView mRecyclerView;

    @BindView(R.id.homepage_main_flowLayout)
    TagFlowLayout mFlowLayout;

    @BindView(R.id.homepage_main_flowLayoutRecyclerView)
    MaxRecyclerView flowLayoutRecyclerView;

    HomePageRecyclerViewAdapter mRecyclerViewAdapter;
    OtherFunctionsGridViewAdapter mGridViewAdapter;
    FlowLayoutHomepageRecyclerViewAdapter mFlowLayoutHomepageRecyclerViewAdapter;

    /**
     * Indices of highlighted tabs: the tab adapter paints any listed position blue, and the click
     * listener replaces the contents with the one tapped index, starting from 0 so the first tab
     * is selected on open.
     */
    List<Integer> posList;
    List<HomepageMultipleItem> itemList;
    List<FunctionBean> functionList;
    List<FlowLayoutHomepageRcMultipleItem> flowItemList;//适配fl布局的数据集合
    List<String> flowList;
    List<Object> imageUrls;//banner
    View homeFragmentView;
    Banner mBanner;
    MaxRecyclerView mFunctionRecView;
    TagAdapter<String> tagAdapter;
    /**
     * Source rows for the three tabs, built in initData; onTagClick copies one of them into
     * flowItemList depending on the tapped tab.
     */
    List<FlowLayoutHomepageRcMultipleItem> propertyNoticeList;
    List<FlowLayoutHomepageRcMultipleItem> deviceList;
    List<FlowLayoutHomepageRcMultipleItem> communityActivitiesList;
    /**
     * Set in onAttach, so it is available from onCreateView onward; initData, every inflation here
     * and getResourcesString depend on it.
     */
    Activity mActivity;
    Resources mResources;//用于获取本地string.xml文件

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host context is an Activity; any other context throws
        // ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        homeFragmentView = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come before the init calls, because initRecyclerView, initFlowLayout and
        // initFlowLayoutRecyclerView all use the three @BindView fields.
        ButterKnife.bind(this, homeFragmentView);
        // initData runs first because it creates every list that the following steps read or fill.
        initData();
        initBannerInfo();
        initGridView();
        initRecyclerView();
        // addHeaderView needs the adapter from initRecyclerView and the banner and grid views from
        // initBannerInfo and initGridView, so it must follow all three.
        addHeaderView();
        initFlowLayout();
        // The tab listener set in initFlowLayout uses the adapter created here; this works because
        // taps only arrive after both calls have finished.
        initFlowLayoutRecyclerView();
        return homeFragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with stopAutoPlay in onStop, so the banner pages on its own only between start
        // and stop.
        mBanner.startAutoPlay();
    }

    @Override
    public void onStop() {
        mBanner.stopAutoPlay();
        super.onStop();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        itemList = new ArrayList<>();
        functionList = new ArrayList<>();
        flowList = new ArrayList<>();
        posList = new ArrayList<>();
        // posList starts as [0], marking the first tab selected to match flowItemList, which ends
        // initData holding the property notices.
        posList.add(0);
        flowItemList = new ArrayList<>();
        propertyNoticeList = new ArrayList<>();
        deviceList = new ArrayList<>();
        communityActivitiesList = new ArrayList<>();
        // Fetched once through the Activity from onAttach and reused for every function name
        // below.
        mResources = mActivity.getResources();
        // Each FunctionBean's id equals its index in functionList, 0 to 7, which is the same index
        // the grid's click switch uses to pick an Activity.
        FunctionBean functionBean0 = new FunctionBean();
        functionBean0.id = 0;
        functionBean0.resId = R.drawable.online_payment;
        functionBean0.functionName = mResources.getString(R.string.onLinePayment);
        FunctionBean functionBean1 = new FunctionBean();
        functionBean1.id = 1;
        functionBean1.functionName = mResources.getString(R.string.callProperty);
        functionBean1.resId = R.drawable.call_property;
        FunctionBean functionBean2 = new FunctionBean();
        functionBean2.id = 2;
        functionBean2.functionName = mResources.getString(R.string.newspaperMaintenance);
        functionBean2.resId = R.drawable.newspaper_maintenance;
        FunctionBean functionBean3 = new FunctionBean();
        functionBean3.id = 3;
        functionBean3.functionName = mResources.getString(R.string.businessHandling);
        functionBean3.resId = R.drawable.business_handling;
        FunctionBean functionBean4 = new FunctionBean();
        functionBean4.id = 4;
        functionBean4.functionName = mResources.getString(R.string.visitorsOpenTheDoor);
        functionBean4.resId = R.drawable.visitors_open_the_door;
        FunctionBean functionBean5 = new FunctionBean();
        functionBean5.id = 5;
        functionBean5.functionName = mResources.getString(R.string.monitoringQuery);
        functionBean5.resId = R.drawable.monitoring_query;
        FunctionBean functionBean6 = new FunctionBean();
        functionBean6.id = 6;
        functionBean6.functionName = mResources.getString(R.string.parkingVehicle);
        functionBean6.resId = R.drawable.parking_vehicle;
        FunctionBean functionBean7 = new FunctionBean();
        functionBean7.id = 7;
        functionBean7.functionName = mResources.getString(R.string.elevatorReservation);
        functionBean7.resId = R.drawable.elevator_reservation;
        functionList.add(functionBean0);
        functionList.add(functionBean1);
        functionList.add(functionBean2);
        functionList.add(functionBean3);
        functionList.add(functionBean4);
        functionList.add(functionBean5);
        functionList.add(functionBean6);
        functionList.add(functionBean7);

        PropertyNoticeBean noticeBean1 = new PropertyNoticeBean();
        noticeBean1.resId = R.drawable.test_carport;
        noticeBean1.describe = "关于示例置业地下车位管理及租赁的公告1";
        PropertyNoticeBean noticeBean2 = new PropertyNoticeBean();
        noticeBean2.resId = R.drawable.test_carport;
        noticeBean2.describe = "关于示例置业地下车位管理及租赁的公告2";
        PropertyNoticeBean noticeBean3 = new PropertyNoticeBean();
        noticeBean3.resId = R.drawable.test_carport;
        noticeBean3.describe = "关于示例置业地下车位管理及租赁的公告3";
        // The first argument is 0 for every notice item and 1 for every device item below,
        // separating the two kinds of row in the shared list.
        FlowLayoutHomepageRcMultipleItem propertyNoticeItem0 = new FlowLayoutHomepageRcMultipleItem(
                0, noticeBean1);
        FlowLayoutHomepageRcMultipleItem propertyNoticeItem1 = new FlowLayoutHomepageRcMultipleItem(
                0, noticeBean2);
        FlowLayoutHomepageRcMultipleItem propertyNoticeItem2 = new FlowLayoutHomepageRcMultipleItem(
                0, noticeBean3);
        propertyNoticeList.add(propertyNoticeItem0);
        propertyNoticeList.add(propertyNoticeItem1);
        propertyNoticeList.add(propertyNoticeItem2);

        DeviceBean deviceBean1 = new DeviceBean();
        deviceBean1.deviceName = "门窗磁";
        deviceBean1.explain = "17:23 报警";
        deviceBean1.deviceStatus = 1;
        deviceBean1.deviceResId = R.drawable.test_doors_and_windows;
        DeviceBean deviceBean2 = new DeviceBean();
        deviceBean2.deviceName = "空气净化器";
        deviceBean2.explain = "需要更换滤芯";
        deviceBean2.deviceStatus = 2;
        deviceBean2.deviceResId = R.drawable.test_purifier;
        FlowLayoutHomepageRcMultipleItem deviceItem0 = new FlowLayoutHomepageRcMultipleItem(
                1, deviceBean1);
        FlowLayoutHomepageRcMultipleItem deviceItem1 = new FlowLayoutHomepageRcMultipleItem(
                1, deviceBean2);
        deviceList.add(deviceItem0);
        deviceList.add(deviceItem1);

        // Only the notices are copied in, so the lower list opens on tab 0, consistent with
        // posList.
        flowItemList.addAll(propertyNoticeList);
    }

    private void initRecyclerView() {
        // itemList is still empty here, so this list shows only the two headers added later in
        // addHeaderView.
        mRecyclerViewAdapter = new HomePageRecyclerViewAdapter(itemList);
        mRecyclerView.setHasFixedSize(true);
        RecyclerViewUtil.initLinearLayoutVERTICAL(mActivity, mRecyclerView);
        mRecyclerViewAdapter.openLoadAnimation();
        // With isFirstOnly(false) the load animation replays each time a row scrolls into view,
        // not just on its first appearance.
        mRecyclerViewAdapter.isFirstOnly(false);
        // bindToRecyclerView also sets this adapter on the RecyclerView, so no separate setAdapter
        // call is made.
        mRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);
        // 绑定RecyclerView条目点击事件
        mRecyclerViewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    private void initGridView() {
        // Inflated with no parent because the holder layout is only a source for mFunctionRecView,
        // which addHeaderView later attaches to the main list.
        View tempView = LayoutInflater.from(mActivity).inflate(R.layout.homepage_header_function_layout, null);
        mFunctionRecView = (MaxRecyclerView) tempView.findViewById(R.id.homepage_function_recyclerView);
        // Four spans, so the eight functions fill two rows of four.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        mFunctionRecView.setLayoutManager(gridLayoutManager);
        mGridViewAdapter = new OtherFunctionsGridViewAdapter(R.layout.homepage_header_function_item, functionList);
        mFunctionRecView.setAdapter(mGridViewAdapter);
        mGridViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position equals FunctionBean.id because functionList was built in id order;
                // a position outside 0 to 7 falls to default and opens nothing.
                switch (position){
                    case 0:
                        turnToActivity(OnLinePaymentActivity.class, functionList.get(position));
                        break;
                    case 1:
                        turnToActivity(CallPropertyActivity.class, functionList.get(position));
                        break;
                    case 2:
                        turnToActivity(NewspaperMaintenanceActivity.class, functionList.get(position));
                        break;
                    case 3:
                        turnToActivity(BusinessHandlingActivity.class, functionList.get(position));
                        break;
                    case 4:
                        turnToActivity(VisitorsOpenTheDoorActivity.class, functionList.get(position));
                        break;
                    case 5:
                        turnToActivity(MonitoringQueryActivity.class, functionList.get(position));
                        break;
                    case 6:
                        turnToActivity(ParkingVehicleActivity.class, functionList.get(position));
                        break;
                    case 7:
                        turnToActivity(ElevatorReservationActivity.class, functionList.get(position));
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initBannerInfo() {
        imageUrls = new ArrayList<>();
        // Holds drawable resource ids, not URLs, and these are what the banner receives as its
        // images.
        imageUrls.add(R.drawable.banner1);
        imageUrls.add(R.drawable.banner2);
        imageUrls.add(R.drawable.banner3);

        View tempView = LayoutInflater.from(mActivity).inflate(R.layout.homepage_header_banner_layout, null);
        // The banner is pulled out of its holder layout so it can become a header of the main
        // list; its height is set to a third of the display height from SystemUtil, so 1920 px
        // gives 640 px, at full width.
        mBanner = (Banner) tempView.findViewById(R.id.homepage_header_banner);
        //设置Banner控件的高度
        mBanner.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                SystemUtil.getPhoneWidthAndHeight(mActivity).getDisHeight() / 3));
        mBanner.setImageLoader(new GlideImageLoader());
        // Autoplay is switched on here, then started and stopped by onStart and onStop.
        mBanner.isAutoPlay(true);
        mBanner.setDelayTime(3500);
        mBanner.setIndicatorGravity(6);
        mBanner.setOnBannerListener(this);
        mBanner.setImages(imageUrls);
        // Called last, after the loader, images and listener are in place, so the banner starts
        // with all of them set.
        mBanner.start();
    }

    private void addHeaderView() {
        // Headers appear in the order added: banner on top, function grid beneath it, both above
        // any list rows.
        mRecyclerViewAdapter.addHeaderView(mBanner);
        mRecyclerViewAdapter.addHeaderView(mFunctionRecView);
    }

    private void initFlowLayout() {
        flowList.add(getResourcesString(R.string.propertyNotice));
        flowList.add(getResourcesString(R.string.device));
        flowList.add(getResourcesString(R.string.communityActivities));
        // getView runs for each tag whenever the adapter is notified, so tag colours are
        // recomputed from posList after every click.
        tagAdapter = new TagAdapter<String>(flowList) {
            @Override
            public View getView(FlowLayout parent, int position, String item) {
                // Inflated against mFlowLayout with attach set to false, so the item gets layout
                // params suited to the flow layout without being added to it here.
                View view = LayoutInflater.from(mActivity).inflate(
                        R.layout.homepage_flowlayout_item, mFlowLayout, false);
                TextView itemTextView = (TextView) view.findViewById(R.id.homepage_flowlayout_item_textView);
                itemTextView.setText(item);
                // Selected tags get white text on the light-blue shape; all other tags use the
                // normal title colour on a white shape.
                if (posList.contains(position)) {
                    itemTextView.setTextColor(mActivity.getResources().getColor(R.color.white));
                    itemTextView.setBackground(mActivity.getResources().getDrawable(
                            R.drawable.shape_btn_light_blue_bg));
                } else {
                    itemTextView.setTextColor(mActivity.getResources().getColor(
                            R.color.callPropertyTitleNormalColor));
                    itemTextView.setBackground(mActivity.getResources().getDrawable(
                            R.drawable.shape_btn_white_bg));
                }
                return view;
            }
        };
        mFlowLayout.setAdapter(tagAdapter);
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The same flowItemList instance is emptied and refilled, then handed back to the
                // lower adapter with setNewData.
                flowItemList.clear();
                switch (position) {
                    case 0:
                        flowItemList.addAll(propertyNoticeList);
                        break;
                    case 1:
                        flowItemList.addAll(deviceList);
                        break;
                    case 2:
                        flowItemList.addAll(communityActivitiesList);
                        break;
                    default:
                        break;
                }
                mFlowLayoutHomepageRecyclerViewAdapter.setNewData(flowItemList);
                // The selection becomes the tapped index, and notifyDataChanged redraws every tag
                // so only that one is highlighted; tapping the current tab again simply reloads
                // the same rows.
                posList.clear();
                posList.add(position);
                tagAdapter.notifyDataChanged();
                return true;
            }
        });
    }

    private void initFlowLayoutRecyclerView() {
        // Built over the same flowItemList that onTagClick refills, so its first rows are the
        // property notices from initData.
        mFlowLayoutHomepageRecyclerViewAdapter = new FlowLayoutHomepageRecyclerViewAdapter(flowItemList);
        flowLayoutRecyclerView.setHasFixedSize(true);
        RecyclerViewUtil.initLinearLayoutVERTICAL(mActivity, flowLayoutRecyclerView);
        mFlowLayoutHomepageRecyclerViewAdapter.openLoadAnimation();
        mFlowLayoutHomepageRecyclerViewAdapter.isFirstOnly(false);
        mFlowLayoutHomepageRecyclerViewAdapter.bindToRecyclerView(flowLayoutRecyclerView);
        mFlowLayoutHomepageRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter
                .OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
    }

    /**
     * Usable only while attached, since it reads resources through mActivity.
     */
    private String getResourcesString(int id) {
        return mActivity.getResources().getString(id);
    }

    @Override
    public void OnBannerClick(int position) {
        // position is the banner page index passed in by the library; the toast shows it after the
        // fixed text.
        ToastUtil.showShortToastCenter("banner点击：" + position);
    }

    /**
     * 跳转页面
     */
    private void turnToActivity(Class<?> cls ,Object o){
        // Only a FunctionBean argument adds the titleName extra, carrying the function's display
        // name; any other object starts the Activity with no extras.
        Intent intent = new Intent(mActivity, cls);
        if(o instanceof FunctionBean){
            intent.putExtra("titleName", ((FunctionBean)o).functionName);
        }
        startActivity(intent);
    }
}
