/*
 * Runs the main smart-home screen: a collapsing toolbar with search, message badge and add
 * buttons, a two-page status/one-key pager, a horizontal scene strip, and a tab-paged device grid
 * grouped by room. Data flows one way: requestServer and the lifecycle callbacks start requests on
 * singleton controllers, and results come back through onHttpRequestSuccess, onHttpRequestFailed,
 * onHttpRequestError and onMessageNotify, which redraw the lists. Device deletion chooses a path
 * from the device type ID and stores state in mDelDevice, slaveDevid, devDelFlag and the parallel
 * unbind lists, which the later result handlers read. Sorting mode freezes tabs and device
 * refreshes until saveSort sends the new order.
 */
package com.syvovio.ipp.activity.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.base.BaseFragment;
import com.syvovio.ipp.activity.cmm.bean.BWAirBox;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.connect.DeviceTypeChooseActivity;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.DeviceSearchActivity;
import com.syvovio.ipp.activity.device.ThirdDevList;
import com.syvovio.ipp.activity.device.control.DeviceInfoActivity;
import com.syvovio.ipp.activity.device.control.DeviceManageActivity;
import com.syvovio.ipp.activity.device.control.DeviceSharePersonActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.activity.device.panel.SightPanelController;
import com.syvovio.ipp.activity.device.share.ShareControl;
import com.syvovio.ipp.activity.device.share.ShareDeviceRequestInfo;
import com.syvovio.ipp.activity.device.share.ShareUtil;
import com.syvovio.ipp.activity.group.AddAndSetGroupActivity;
import com.syvovio.ipp.activity.group.GroupController;
import com.syvovio.ipp.activity.mail.MessageControl;
import com.syvovio.ipp.activity.mail.MessageListActivity;
import com.syvovio.ipp.activity.mail.bean.NewMsgCount;
import com.syvovio.ipp.activity.mail.bean.NewMsgCountResult;
import com.syvovio.ipp.activity.main.DeviceInfoSkip;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.main.MainController;
import com.syvovio.ipp.activity.main.adapter.AlphaAndScalePageTransformer;
import com.syvovio.ipp.activity.main.adapter.DeviceItemRecyclerAdapter;
import com.syvovio.ipp.activity.main.adapter.OneKeyRecyclerAdapter;
import com.syvovio.ipp.activity.main.adapter.QuickPageAdapter;
import com.syvovio.ipp.activity.main.adapter.SmartDevicePagerAdapter;
import com.syvovio.ipp.activity.main.adapter.SmartSightRecyclerAdapter;
import com.syvovio.ipp.activity.main.data.GroupBean;
import com.syvovio.ipp.activity.main.data.GroupInfo;
import com.syvovio.ipp.activity.sight.SightController;
import com.syvovio.ipp.activity.sight.SmartSightActivity;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.activity.white.WhiteDeviceControl;
import com.syvovio.ipp.activity.white.bean.WhiteDeviceListDataBean;
import com.syvovio.ipp.activity.ygg.bean.FreshAirStreamBean;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.bean.sb.BaseYZEntity;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.AsynDeviceCloudInterface;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.ResultCallBack;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.HttpTasks;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.NoScrollViewPager;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp2.device.manager.IPPService;
import com.syvovio.smartp.Device;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.ixnezo.wukit.support_devs.AllKit;
import com.ixnezo.wukit.support_devs.rfhtl.RfHtlInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.idelan.BasicSDK.ResponseMethod;
import com.idelan.DeLanSDK.DeLanSDK;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements WukitEventHandler so the door-lock SDK can report back through callback, which
 * completes the htl_door delete path that unbindDev starts.
 */
public class SmartFragment extends BaseFragment implements WukitEventHandler{
    private static final String TAG = "SmartFragment";
    private Context mContext;
    protected DeLanSDK deLanSDK;

    /**
     * Page indices of mVpStatus that onPageSelected uses to choose which of the two indicator dots
     * is drawn white.
     */
    private final int NAVIGATION_STATUS = 0;
    private final int NAVIGATION_CONTROL = 1;

    // Toolbar
    private Toolbar mSmartToolbar;
    // app bar layout
    private AppBarLayout mAppBarLayout;
    /**
     * True while the app bar is less than 70% collapsed; drives the search box colours and tells
     * stopRefreshUI whether pull-to-refresh must be disabled again.
     */
    private boolean mExpand = true;
    // Device
    private SwipeRefreshLayout mSrlRefresh;

    // toolbar widget
    private TextView mTvSearch, mTvMsgCount, mTvSightEdit;
    private ImageView mIvMsg, mIvAddDevice, mIvIndicator1, mIvIndicator2;

    // Device
    private TextView mTvLocation, mTvStatusTemperature, mTvStatusHumidity, mTvStatusPm25
            , mTvStatusAqi, mTvStatusAqiTitle,
            mTvStatusDoorOpen, mTvStatusLightOn, mTvStatusSocketOn, mTvStatusWork
            , mTvStatusMonitor, mTvTip, mTvSave;

    // device group
    private TabLayout mTlTab;
    private NoScrollViewPager mVpGroup;
    private SmartDevicePagerAdapter mDevicePagerAdapter;
    private View mDevDivide;

    /**
     * Set when a swipe refresh starts and cleared in stopRefreshUI.
     */
    private boolean mIsRefresh;
    /**
     * While true the device pager refuses drag scrolling through canScroll, updateDeviceGroup
     * skips redraws and the tabs are not clickable.
     */
    private boolean isSorting = false;

    // Status ViewPager
    private ViewPager mVpStatus;
    private QuickPageAdapter<View> mStatusQuickPageAdapter;
    /**
     * Last selected status page; updateSight restores it after it re-sets the pager adapter, which
     * would otherwise jump back to page 0.
     */
    private int mPagerCurrentPos;

    // OneKey
    private OneKeyRecyclerAdapter mOneKeyRecyclerAdapter;
    private RecyclerView mRvOneKeyControl;
    private TextView mTvOneKeyMore;
    private List<Sight> mOneKeyList = new ArrayList<>();

    // Sight
    private SmartSightRecyclerAdapter mSightRecyclerAdapter;
    private RecyclerView mRvSight;
    private List<Sight> mSightList = new ArrayList<>();
    /**
     * Position of the scene whose switch was toggled, so the MODIFY_SIGHT_SWITCH success only
     * redraws that one item.
     */
    private int mSightSwitchPos;

    // 分组设备列表
    private ArrayList<GroupBean> mGroupList;
    private WeakReference<SmartDevicePagerAdapter> pagerAdapterWeakReference;

    /**
     * devList, devbindList, devproIdList and devtypeList are filled by the addUnbind helpers and
     * cleared at the start of every unbindDev; the last three are parallel, index i describing the
     * same device.
     */
    private List<ShareDeviceRequestInfo> devList = new ArrayList<>();
    private List<String> devbindList = new ArrayList<>();
    private List<String> devproIdList = new ArrayList<>();
    private List<String> devtypeList = new ArrayList<>();

    /**
     * Lets the first onResume after onCreateView skip its reload, because initListener has already
     * called requestServer.
     */
    private boolean isFirst = true;

    /**
     * Entries collected while parsing the white-device list and sent in one report after the loop.
     */
    private ArrayList<ThirdDevList> thirdDevLists = new ArrayList<>();
    /**
     * Marks a white-device unbind started from this screen, so only that WHITE_DEVICE_UNBIND
     * success shows the toast here.
     */
    private boolean isSmartFragment = false;
    /**
     * While true, updateDeviceGroup marks the device whose ID equals zigbeeDevid with the alarm
     * state on every redraw; it is set by REPORT_ZIGBEE_ALARM and cleared by clicking one of the
     * listed device types or by an alarm status other than 1.
     */
    private boolean alarmCancle = false;
    /**
     * Chooses which of the two status layouts initStatus inflates first.
     */
    boolean isAPPForIntelligentHousekeeper = false;
    /**
     * When true, updateDeviceGroup hands the whole group list to the pager adapter; otherwise it
     * only refreshes the current page.
     */
    private boolean mRefreshPager = true;

    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public SmartFragment(){

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {
        // Reset on each new view so that the onResume following this creation does not repeat the
        // requests that initListener sends.
        isFirst = true;
        View view = inflater.inflate(R.layout.fragment_smart_copy, container, false);
        // Order matters: initView binds the widgets the later steps use, and initListener runs
        // last because it sets listeners on adapters that initStatus and initSight create and then
        // sends the first requests.
        initView(view);
        initToolbar();
        initStatus(inflater, container);
        initSight();
        initDevice();
        initListener();
        return view;
    }

    /**
     * Binds the toolbar, status, scene and device widgets from the inflated layout and sizes the
     * device pager once layout has run.
     */
    private void initView(View view){
        //设备管理的toolbar

        mAppBarLayout = view.findViewById(R.id.smart_app_bar_layout);
        mSmartToolbar = view.findViewById(R.id.smart_toolbar);
        mTvSearch = view.findViewById(R.id.smart_toolbar_search);
        mTvMsgCount = view.findViewById(R.id.smart_toolbar_count);
        mIvMsg = view.findViewById(R.id.smart_toolbar_msg);
        mIvAddDevice = view.findViewById(R.id.smart_toolbar_add);
        ((AppCompatActivity)getActivity()).setSupportActionBar(mSmartToolbar);
        // Status
        mVpStatus = view.findViewById(R.id.vp_smart_status);
        mIvIndicator1 = view.findViewById(R.id.iv_indicator1);
        mIvIndicator2 = view.findViewById(R.id.iv_indicator2);
        // Sight
        mRvSight = view.findViewById(R.id.smart_rv_sight);
        // Device
        mSrlRefresh = view.findViewById(R.id.srl_refresh_device);

        mTlTab = view.findViewById(R.id.device_tl_tab);
        mVpGroup = view.findViewById(R.id.device_vp_group);
        mTvSave = view.findViewById(R.id.smart_device_tv_sort_save);
        mTvTip = view.findViewById(R.id.smart_device_tv_tip);
        mDevDivide = view.findViewById(R.id.smart_device_divide);
        mTvSightEdit = view.findViewById(R.id.smart_status_tv_edit);

        // Keeps up to three group pages alive on each side of the current one, so switching tabs
        // does not rebuild their lists.
        mVpGroup.setOffscreenPageLimit(3);

        // Posted so it runs after layout, when getBottom returns real values; e.g. a pager height
        // of 1500 px from the activity, a divider bottom of 400 and a toolbar bottom of 150 give
        // the group pager 950 px.
        mVpGroup.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = mVpGroup.getLayoutParams();
                layoutParams.height = ((MainCompatActivity)getActivity()).getVpHeight()
                        - mDevDivide.getBottom() - mSmartToolbar.getBottom();
                mVpGroup.setLayoutParams(layoutParams);
            }
        });
    }

    private void initToolbar(){
        // setCompoundDrawables draws nothing without bounds, so both search icons get their bounds
        // here, once, instead of on each offset change.
        final Drawable drawableGray = getResources().getDrawable(R.drawable.search_gray);
        drawableGray.setBounds(0, 0, drawableGray.getMinimumWidth(), drawableGray.getMinimumHeight());
        final Drawable drawableWhite = getResources().getDrawable(R.drawable.search_white);
        drawableWhite.setBounds(0, 0, drawableWhite.getMinimumWidth(), drawableWhite.getMinimumHeight());
        // 滑动布局的更改
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Threshold is 70% of the scroll range: with a range of 300 px it switches to the
                // gray style once the offset passes -210, and back to white when it returns above
                // -210; the mExpand checks keep each style change to a single call per crossing.
                if (mExpand && Math.abs(verticalOffset) > mAppBarLayout.getTotalScrollRange() * 0.7) {
                    mExpand = false;
                    mTvSearch.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray1));
                    mTvSearch.setCompoundDrawables(drawableGray, null, null, null);
                    mTvSearch.setBackgroundDrawable(new BitmapDrawable(
                            IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_search_bg_white)));
                }
                if (!mExpand && Math.abs(verticalOffset) < mAppBarLayout.getTotalScrollRange() * 0.7) {
                    mExpand = true;
                    mTvSearch.setTextColor(0xffffffff);
                    mTvSearch.setCompoundDrawables(drawableWhite, null, null, null);
                    mTvSearch.setBackgroundDrawable(new BitmapDrawable(
                            IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_search_bg)));
                }
                // Pull-to-refresh is only allowed when the app bar is fully expanded (offset 0);
                // while scrolled it is turned off, except during a running refresh, which
                // stopRefreshUI ends and then turns off.
                if (verticalOffset >= 0) { // 最高
                    if (!mSrlRefresh.isEnabled()) {
                        mSrlRefresh.setEnabled(true);
                    }
                } else if(mSrlRefresh.isEnabled() // 下拉或者上拉的时候
                        && !mSrlRefresh.isRefreshing()) { // 未被刷新
                    mSrlRefresh.setEnabled(false);
                }
            }
        });

        mTvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity().getApplicationContext(), DeviceSearchActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the status pager from inflated status and control layouts, binding their widgets
     * through initDevStatus and initOneKeyRv, then wires the page indicators.
     */
    private void initStatus(LayoutInflater inflater, ViewGroup container) {
        List<View> viewList = new ArrayList<>(2);
        // Both branches inflate the same two layouts and differ only in order; in each, the
        // control view is the one added to viewList.
        if(isAPPForIntelligentHousekeeper){
            //操作界面信息
            View controlView = inflater.inflate(R.layout.fragment_control,
                    container, false);
            initOneKeyRv(controlView);
            viewList.add(controlView);
            //设备状态
            View statusView = inflater.inflate(R.layout.fragment_status,
                    container, false);
            initDevStatus(statusView);
        }else{
            //设备状态
            View statusView = inflater.inflate(R.layout.fragment_status,
                    container, false);
            initDevStatus(statusView);
            //操作界面信息
            View controlView = inflater.inflate(R.layout.fragment_control,
                    container, false);
            initOneKeyRv(controlView);
            viewList.add(controlView);
        }
        // The pager adapter keeps this list of views; updateSight later sets the same adapter
        // again to rebuild the pages.
        mStatusQuickPageAdapter = new QuickPageAdapter<>(viewList);
        mVpStatus.setAdapter(mStatusQuickPageAdapter);
        // 3 dp gap between pages, and the transformer fades and scales pages as they move.
        mVpStatus.setPageMargin(SizeUtils.dp2px(3));
        mVpStatus.setPageTransformer(false, new AlphaAndScalePageTransformer());
        mVpStatus.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Stored so updateSight can restore this page after the adapter is set again.
                mPagerCurrentPos = position;
                switch (position) {
                    case NAVIGATION_STATUS:
                        mIvIndicator1.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_indicator_white));
                        mIvIndicator2.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_indicator_black));
                        break;
                    case NAVIGATION_CONTROL:
                        mIvIndicator1.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_indicator_black));
                        mIvIndicator2.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_indicator_white));
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Binds the status text fields that updateDeviceStatus and the message-count result write
     * into.
     */
    private void initDevStatus(View statusView) {
        mTvLocation= statusView.findViewById(R.id.status_location);
        mTvStatusTemperature = statusView.findViewById(R.id.dev_status_temperature);
        mTvStatusHumidity = statusView.findViewById(R.id.dev_status_humidity);
        mTvStatusPm25 = statusView.findViewById(R.id.dev_status_pm25);
        mTvStatusAqi = statusView.findViewById(R.id.dev_status_aqi);
        mTvStatusAqiTitle = statusView.findViewById(R.id.textView10);
        mTvStatusDoorOpen = statusView.findViewById(R.id.dev_status_door_open);
        mTvStatusLightOn = statusView.findViewById(R.id.dev_status_light_on);
        mTvStatusSocketOn = statusView.findViewById(R.id.dev_status_socket_on);
        mTvStatusWork = statusView.findViewById(R.id.dev_status_work);
        mTvStatusMonitor = statusView.findViewById(R.id.dev_status_monitor);
    }

        /**
         * Shows the one-key scenes in a five-column grid; the adapter starts on the empty
         * mOneKeyList and gets the real list in updateSight.
         */
        private void initOneKeyRv(View controlView) {
        mRvOneKeyControl = controlView.findViewById(R.id.rv_one_key);
        mTvOneKeyMore = controlView.findViewById(R.id.smart_one_key_tv_more);
        mOneKeyRecyclerAdapter = new OneKeyRecyclerAdapter(getActivity(), mOneKeyList);
        mRvOneKeyControl.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mRvOneKeyControl.setAdapter(mOneKeyRecyclerAdapter);
    }

    /**
     * Scene strip scrolls horizontally; updateSight later gives the adapter at most ten scenes.
     */
    private void initSight(){
        mSightRecyclerAdapter =  new SmartSightRecyclerAdapter(getActivity(), mSightList);
        mRvSight.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvSight.setAdapter(mSightRecyclerAdapter);
    }

    /**
     * mGroupList has no initializer, so on first creation the adapter is built before any data
     * exists; updateDeviceGroup later supplies the groups through setDataSource.
     */
    private void initDevice(){
        mDevicePagerAdapter = new SmartDevicePagerAdapter(getActivity().getApplicationContext(), mGroupList,LayoutInflater.from(getActivity()), new DeviceItemRecyclerAdapter.IClickListener() {
            @Override
            public void clickItem(ComDevice comDevice, int pos) {
                mPagerCurrentPos = pos;
                // Clicking a device of one of these five type IDs clears alarmCancle, so later
                // redraws stop forcing the alarm mark; every click then opens the device detail
                // screen.
                if (("SMH01_ALTOR1-8f427e332d".equals(comDevice.getComDeviceTypeId()))||("SMH01_SALM01-3878704c5d".equals(comDevice.getComDeviceTypeId()))||("SMH01_WALM01-ea9ecaa1e1".equals(comDevice.getComDeviceTypeId()))||("SMH01_GALM01-df484952a6".equals(comDevice.getComDeviceTypeId()))||("SHEH1_HBS001-c237fa83d9".equals(comDevice.getComDeviceTypeId()))) {
                    alarmCancle = false;
                }
                DeviceInfoSkip.getInstance().goDeviceDetail(getActivity(), comDevice);
            }

            // Opens group settings for the group whose add tile was tapped, passing the group name
            // and the mode string as extras.
            @Override
            public void addDevice(String  groupName) {
                // 新增设备
                Intent intent = new Intent(getActivity().getApplicationContext(), AddAndSetGroupActivity.class)
                        .putExtra("IntentType", "GroupSet")
                        .putExtra("GroupName", groupName);
                startActivity(intent);
            }

            @Override
            public void setSwitch(boolean isChecked) {
                MyToast.makeText(isChecked ? "打开" : "关闭", true, true).show();
            }

            // Sharing is allowed only for type IDs that ShareUtil accepts; others get a toast.
            @Override
            public void share(ComDevice comDevice) {
                if (ShareUtil.getInstance().canShare(comDevice.getComDeviceTypeId())){
                    Intent intent = new Intent(mContext, DeviceSharePersonActivity.class);
                    intent.putExtra("comDev", comDevice);
                    startActivity(intent);
                }else {
                    MyToast.makeText(getString(R.string.not_support_share), true, true).show();
                }
            }

            // Three cases: a bound device is unbound after confirmation, an unbound IPP-type
            // device cannot be deleted, and any other unbound device has its share removed after
            // confirmation.
            @Override
            public void delete(final ComDevice comDevice) {
                // Cancel in each dialog also closes the open swipe menu in the pager so the row
                // returns to normal.
                if (comDevice.isBinder()) {
                IppDialogFactory.getInstance().showCustomDialog(mContext, "是否要删除该设备",
                        "取消", "删除",
                        new OnSingleClickListener() {
                            @Override
                            protected void onSingleClick(View view) {
                                IppDialogFactory.getInstance().dismissDialog();
                                mDevicePagerAdapter.closeOpenMenu();
                            }
                        }, new OnSingleClickListener() {
                            @Override
                            protected void onSingleClick(View view) {
                                // Stored before the request because later result handlers (7030,
                                // DELETE_SIGHT_PANEL, callback type 4) read the device from this
                                // field, not from a parameter.
                                mDelDevice = comDevice;
                                unbindDev(comDevice);
                                IppDialogFactory.getInstance().dismissDialog();
                            }
                        });
                }else {
                    if (DeviceController.getInstance().isIPPDevice(comDevice
                            .getComDeviceTypeId())) {
                        IppDialogFactory.getInstance().showCustomDialog(mContext,
                                "该设备不支持删除功能", "确定",
                                new OnSingleClickListener() {
                                    @Override
                                    protected void onSingleClick(View view) {
                                        IppDialogFactory.getInstance().dismissDialog();
                                        mDevicePagerAdapter.closeOpenMenu();
                                    }
                                });
                    } else {
                        IppDialogFactory.getInstance().showCustomDialog(mContext, "是否要删除该设备",
                                "取消", "删除",
                                new OnSingleClickListener() {
                                    @Override
                                    protected void onSingleClick(View view) {
                                        IppDialogFactory.getInstance().dismissDialog();
                                        mDevicePagerAdapter.closeOpenMenu();
                                    }
                                }, new OnSingleClickListener() {
                                    @Override
                                    protected void onSingleClick(View view) {
                                        mDelDevice = comDevice;
                                        unShareDev(comDevice);
                                        IppDialogFactory.getInstance().dismissDialog();
                                    }
                                });
                    }
                }
            }

            // Moves a device from the first group to the last group; the bounds check only covers
            // the first group's list, so a stale or negative position does nothing.
            @Override
            public void del(ComDevice comDevice, int pos) {
                if (pos <0||pos >= mGroupList.get(0).getDevlist().size()) return;
                mGroupList.get(0).getDevlist().remove(pos);
                mGroupList.get(mGroupList.size()-1).getDevlist().add(comDevice);
            }

            // The device list may only be dragged when sorting mode is off.
            @Override
            public boolean canScroll() {
                return !isSorting;
            }

            // The three curtain handlers differ only in the progress text and the final argument
            // passed to contorlCurtains: 2 here, 1 for open, 0 for close.
            @Override
            public void stop(ComDevice comDevice) {
                showProgressDialog(getString(R.string.stopping), false);
                DevController.getInstance().contorlCurtains(CMMEvent.CHANGE_CURTAIN_MSG, comDevice.getLinker(),comDevice.getComDeviceId(),comDevice.getProductid(),CMMServiceEvent.CHANGE_CURTAIN,1, 2);
                // The listener is set after the command is sent; its callback only hides the
                // progress dialog.
                DevController.getInstance().setHttpRequestCallBackListener(new DevController.HttpRequestResponseCallBack() {
                    @Override
                    public void HttpRequestEnd() {
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void open(ComDevice comDevice) {
                showProgressDialog(getString(R.string.openning), false);
                DevController.getInstance().contorlCurtains(CMMEvent.CHANGE_CURTAIN_MSG, comDevice.getLinker(),comDevice.getComDeviceId(),comDevice.getProductid(),CMMServiceEvent.CHANGE_CURTAIN,1, 1);
                DevController.getInstance().setHttpRequestCallBackListener(new DevController.HttpRequestResponseCallBack() {
                    @Override
                    public void HttpRequestEnd() {
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void close(ComDevice comDevice) {
                showProgressDialog(getString(R.string.closing), false);
                DevController.getInstance().contorlCurtains(CMMEvent.CHANGE_CURTAIN_MSG, comDevice.getLinker(),comDevice.getComDeviceId(),comDevice.getProductid(),CMMServiceEvent.CHANGE_CURTAIN,1, 0);
                DevController.getInstance().setHttpRequestCallBackListener(new DevController.HttpRequestResponseCallBack() {
                    @Override
                    public void HttpRequestEnd() {
                        dismissProgressDialog();
                    }
                });
            }
        });
        // Group pages are changed only through the tabs, since setNoScroll turns off swiping.
        mVpGroup.setAdapter(mDevicePagerAdapter);
        mVpGroup.setNoScroll(true);
        mTlTab.setupWithViewPager(mVpGroup);
        mVpGroup.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Changing group closes any swipe menu left open on the previous page.
            @Override
            public void onPageSelected(int position) {
                closeSliding();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The save button toggles sorting mode: the first press enters it, the second leaves it
        // and sends the new order through saveSort.
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSorting) {
                    isSorting = false;
                    mTvSave.setActivated(false);
                    mTvSave.setText("");
                    mTvTip.setVisibility(View.GONE);
                    mDevicePagerAdapter.setSorting(false);
                    mDevicePagerAdapter.notifyDataSetChanged();
                    setTapClickable(true);
                    saveSort();
                } else { // 第一次点击排序，设置为可排序状态
                    // Sorting needs at least one group, and the current group must have a name
                    // other than "未分组".
                    if (mGroupList == null || mGroupList.size() == 0) {
                        MyToast.makeText(getString(R.string.no_device_for_sort), true, true).show();
                        return;
                    }
                    // The current pager index selects the group, so tabs and mGroupList must stay
                    // in the same order.
                    String groupName = mGroupList.get(mVpGroup.getCurrentItem()).getGroupName();
                    if (TextUtils.isEmpty(groupName) || "未分组".equals(groupName)){
                        MyToast.makeText(getString(R.string.can_not_sort), true, true).show();
                        return;
                    }
                    isSorting = true;
                    mTvSave.setActivated(true);
                    mTvSave.setText(R.string.done);
                    mTvTip.setVisibility(View.VISIBLE);
                    mDevicePagerAdapter.setSorting(true);
                    mDevicePagerAdapter.notifyDataSetChanged();
                    // Tabs are locked while sorting so the group cannot change before saveSort
                    // reads the current item.
                    setTapClickable(false);
                }
            }
        });
        mDevicePagerAdapter.notifyDataSetChanged();
    }

    /**
     * Deletes a bound device by type ID, choosing the cloud or SDK path; most paths end in
     * onHttpRequestSuccess or callback, which hide the progress dialog and refresh the list.
     */
    private void unbindDev(ComDevice comDevice) {
        if (comDevice == null) return;
        // The shared lists are emptied first so that one delete never carries IDs from an earlier
        // one.
        devbindList.clear();
        devproIdList.clear();
        devtypeList.clear();
        devList.clear();
        showProgressDialog(getString(R.string.device_deleting), false);
        if ("SMH01_SOCK01-TMWO9aVy1C".equals(comDevice.getComDeviceTypeId())) {
            try {
                // The cloud unbind result arrives on a callback thread; SUCCESS and the two listed
                // error codes all count as unbound, and only then is the device also unbound
                // through deLanSDK.
                AsynDeviceCloudInterface.getInstance().unbindlinker(comDevice.getSmartDevSn(), "SMH01_SOCK01-TMWO9aVy1C", "SMH01_SOCK01-TMWO9aVy1C", new ResultCallBack() {
                    @Override
                    public void onResult(String json, DevUsrNetData mNetData) {
                        if (mNetData.getCode().equals(DeviceErr.SUCCESS.code) || mNetData.getCode().equals(DeviceErr.ERR_CODE_09.code) || mNetData.getCode().equals(DeviceErr.ERR_CODE_14.code))
                        {
                            LogUtils.d(TAG,"从长虹设备云解绑成功");
                            deLanSDK.unbindDevice(comDevice.getComDeviceId(),new ResponseMethod<Object>(){
                                @Override
                                public void success(int i, Object o) {
                                    // SDK callbacks may come off the main thread, so all UI work
                                    // is posted back with runOnUiThread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dismissProgressDialog();
                                            if(mDevicePagerAdapter != null) {
                                                mDevicePagerAdapter.notifyDataSetChanged();
                                            }
                                            // After a successful delete the list is reloaded from
                                            // the cloud; onMessageNotify turns this into a new
                                            // getAllDevice request.
                                            DeviceController.getInstance().refreshFromClould(MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                                            MyToast.makeText(getResources().getString(R.string.device_delete_success), true, true).show();

                                        }
                                    });
                                }

                                @Override
                                public void failure(int i) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            MyToast.makeText(getResources().getString(R.string.device_delete_failed), true, true).show();
                                            dismissProgressDialog();
                                        }
                                    });
                                }
                            });
                        } else {
                            LogUtils.d(TAG,"与长虹账户解除绑定关系失败" + mNetData.getCode());
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    MyToast.makeText(getResources().getString(R.string.device_delete_failed), true, true).show();
                                    dismissProgressDialog();
                                }
                            });
                        }
                    }
                });
            } catch (IPPUserException e) {
                // If the call throws before sending, the dialog is hidden and failure shown
                // straight away, since no callback will come.
                e.printStackTrace();
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.device_delete_failed), true, true).show();
            }
        } else if ("htl_door".equals(comDevice.getComDeviceTypeId())) {
            // Unbinds the door device from its master through the SDK, then removes the server
            // record with event 7030 and drops the local copy; devDelFlag lets callback type 4
            // also finish this delete.
            AllKit allKit = BaseApplication.getInstance().getHtSdk();
            allKit.rfgwUnbindSlave(allKit.rfGetMasterHandle(comDevice.getHandle()), new int[]{comDevice.getHandle()});
            devDelFlag = true;
            if (mDelDevice != null && !TextUtils.isEmpty(mDelDevice.getDevid())) {
                ConnectController.getInstance().delHtl(7030,
                        AccountUtils.getInstance().getUserID(mContext), String.valueOf(mDelDevice.getDevid()));
                DeviceController.getInstance().removeNativeData(mDelDevice.getComDeviceId());
            }
        }else if (("SMH01_DBELL1-kZMVHGVHaV".equals(comDevice.getComDeviceTypeId()))) {
            // 此类型不发起解绑请求
            dismissProgressDialog();
        }else if(("JNYG01-PSTATION".equals(comDevice.getComDeviceTypeId()))){
            // The DEL_STATION result is handled with 7030 in onHttpRequestSuccess.
            ListControl.getInstance(mContext).delStation(DeviceEvent.DEL_STATION, comDevice.getComDeviceId());

        }else if(("HEATER".equals(comDevice.getComDeviceTypeId()))
                ||("SMARTCOOKER".equals(comDevice.getComDeviceTypeId()))
                ||("FRIDGE".equals(comDevice.getComDeviceTypeId()))
                ||("AIRCLEANER".equals(comDevice.getComDeviceTypeId()))
                ||("AIRCONDITION".equals(comDevice.getComDeviceTypeId()))
                ||("WATERPURIFIER".equals(comDevice.getComDeviceTypeId()))){
            // Two requests are sent: the white-device unbind, whose success handler checks
            // isSmartFragment, and the server delete report.
            isSmartFragment=true;
            //调解绑接口
            WhiteDeviceControl.getInstance().unBindWhiteDevice(NewWhiteDeviceEvent.WHITE_DEVICE_UNBIND,comDevice.getComDeviceId() );
            //同时调非白云删除接口
            ConnectController.getInstance().delHtl(NewWhiteDeviceEvent.WHITE_DEVICE_REPORT_DELETE, AccountUtils.getInstance().getUserID(getActivity()),comDevice.getComDeviceId());
        }else if("Type_Superbowl".equals(comDevice.getProductid())){
            //超级碗
            deleteSuperBowl();
            // The dialog is hidden at once; deleteSuperBowl reports its own outcome with toasts.
            dismissProgressDialog();
        }else {
            // Fills the shared lists for the request below: camera types go only into devList, the
            // listed gateway type gets its ID in all three parallel lists, and every other type
            // goes through addUnbindSensor's type parsing.
            if ("CAMERA".equals(comDevice.getComDeviceTypeId())
                    || "SMH01_YSCAMERA".equals(comDevice.getComDeviceTypeId())) {
                addUnbindCamera(comDevice);
            }else if ("SLIFE_GW0001-7406593c56".equals(comDevice.getComDeviceTypeId())) {
                addUnbindLinker(comDevice);
            }else {
                addUnbindSensor(comDevice);
            }

            LogUtils.d(DeviceInfoActivity.class.getSimpleName(), "device.id:"
                    + comDevice.getComDeviceTypeId());
            // This check lists four camera type IDs while the one above lists two, so the other
            // two reach unBindCamera with lists filled by addUnbindSensor.
            if ("CAMERA".equals(comDevice.getComDeviceTypeId())
                    || "SMH01_YSCATEYE".equals(comDevice.getComDeviceTypeId())
                    || "SMH01_YSGATEWAY".equals(comDevice.getComDeviceTypeId())
                    || "SMH01_YSCAMERA".equals(comDevice.getComDeviceTypeId())) {

                DeviceController.getInstance().unBindCamera(DeviceEvent.UnbindCamera,
                        comDevice.getCameraId(), comDevice.getDeviceSerial(),
                        AccountUtils.getInstance().getUserID(mContext));

            } else if ("SLIFE_TCTL01-1yAKUqaITM".equals(comDevice.getComDeviceTypeId())) {
                // Success of this request continues in onHttpRequestSuccess, which deletes the
                // device under mDelDevice's linker.
                SightPanelController.getInstance().deleteSightPanel(DeviceEvent.DELETE_SIGHT_PANEL, comDevice.getComDeviceId());
            }else{
                if (DeviceController.getInstance().isSlave(comDevice.getComDeviceTypeId()) ) {//删除子设备
                    // Stored so the UnBindDeviceSlaveXMPP handlers can repeat the slave delete
                    // with the same linker.
                    slaveDevid=comDevice.getLinker();
                    ConnectController.getInstance().deleteSlaveList(DeviceEvent.UnbindDeviceList,comDevice.getLinker(),devbindList);
                }
                else{
                    // Sends the parallel lists built above; its UnbindDeviceList result shows the
                    // toast and reloads devices.
                    ConnectController.getInstance().unbindLinker(DeviceEvent.UnbindDeviceList, devbindList,devproIdList,devtypeList);
                }
            }
        }
    }

    /**
     * Posts a delete request as JSON, passed through HttpTasks.encpyTrans, and reads the reply
     * through decpyTrans; tag(this) lets OkGo cancel it by this tag.
     */
    private void deleteSuperBowl(){
        Map<String,Object> map = new HashMap<>();
        map.put("id","10001");
        map.put("agt", ConstantsSb.SB_AGT);
        map.put("userid",AccountUtils.getInstance().getUserID(getActivity()));


        ((PostRequest) OkGo.post(ConstantsSb.BASE_URL+"ippinte/api/life/epAddAgtDelete").tag(this)).upJson(HttpTasks.encpyTrans(new Gson().toJson(map))).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Success needs both HTTP 200 and code 1000 in the decoded body; any other result
                // only shows the failure toast.
                if(response.code()==200){
                    Log.e("okgo",HttpTasks.decpyTrans(response.body()));
                    String result =HttpTasks.decpyTrans(response.body());
                    BaseYZEntity baseYZEntity = new Gson().fromJson(result,new TypeToken<BaseYZEntity>(){}.getType());
                    if(baseYZEntity.code==1000){
                        MyToast.makeText("删除超级碗成功").show();
                        // Reloads messages, scenes and devices so the deleted entry disappears.
                        requestServer();
                    }else{
                        MyToast.makeText("删除超级碗失败").show();
                    }
                }else{
                    MyToast.makeText("删除超级碗失败").show();
                }

            }
        });

    }
    /**
     * Removes a shared, unbound device from the current user's list; its DELETE_SHARE_DEV result
     * shares the delete handlers with unbind.
     */
    private void unShareDev(ComDevice comDevice) {
        List<ShareDeviceRequestInfo> listSub = new ArrayList<>(1);
        showProgressDialog(getString(R.string.unsharing), false);
        ShareDeviceRequestInfo info = new ShareDeviceRequestInfo();
        // Camera-family devices go by camera ID with type "0"; every other device goes by device
        // ID with type "1".
        if (comDevice.getComDeviceTypeId().equals("CAMERA")
                || "SMH01_YSCATEYE".equals(comDevice.getComDeviceTypeId())
                || "SMH01_YSGATEWAY".equals(comDevice.getComDeviceTypeId())
                || "SMH01_YSCAMERA".equals(comDevice.getComDeviceTypeId())) {
            info.devtype = "0";
            info.devid = comDevice.getCameraId();
        } else {
            info.devtype = "1";
            info.devid = comDevice.getComDeviceId();
        }
        listSub.add(info);
        String useId = AccountUtils.getInstance().getUserID(mContext);
        // Passes the binder's ID together with the current user's ID.
        ShareControl.getInstance(mContext).delDevShare(ShareEvent.DELETE_SHARE_DEV, comDevice.getBinderId(), useId, 2, listSub);
    }

    /**
     * Adds one entry to each parallel list; the type string decides which values go in.
     */
    private void addUnbindSensor(ComDevice comDevice) {
        devbindList.add(comDevice.getComDeviceId());
        // -1 stays when the type string is not a number; e.g. "12" gives ("0", "12"), while "abc"
        // or "0" give (device ID, "").
        int type = -1;
        try {
            type = Integer.parseInt(comDevice.getComDeviceType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (type > 0) {//获取设备新的ID
            devproIdList.add("0");
            devtypeList.add(comDevice.getComDeviceType());
        } else {
            devproIdList.add(comDevice.getComDeviceId());
            devtypeList.add("");
        }
        ShareDeviceRequestInfo info = new ShareDeviceRequestInfo();
        info.devid = comDevice.getComDeviceId();
        info.devtype = "1";
        devList.add(info);
    }
    /**
     * Gateway entry: its ID goes into all three lists with an empty type, plus a devList entry of
     * type "1".
     */
    private void addUnbindLinker(ComDevice comDevice) {
        devbindList.add(comDevice.getComDeviceId());
        devproIdList.add(comDevice.getComDeviceId());
        devtypeList.add("");
        ShareDeviceRequestInfo info = new ShareDeviceRequestInfo();
        info.devid = comDevice.getComDeviceId();
        info.devtype = "1";
        devList.add(info);
    }


    /**
     * Cameras only go into devList, with camera ID and type "0".
     */
    private void addUnbindCamera(ComDevice comDevice) {
        ShareDeviceRequestInfo info = new ShareDeviceRequestInfo();
        info.devid = comDevice.getCameraId();
        info.devtype = "0";
        devList.add(info);
    }

    /** 在退出排序时保存排序结果 **/
    private void saveSort() {
        // Reads the group shown now; sorting locks the tabs, so this is the group that was sorted.
        int index = mVpGroup.getCurrentItem();
        GroupBean info = mGroupList.get(index);
        ArrayList<ComDevice> devlist = info.getDevlist();
        ArrayList<GroupInfo> groupinfo = new ArrayList<>(deviceList.size());
        // Positions are 1-based in list order: three devices become positions 1, 2 and 3.
        for (int i = 0; i < devlist.size(); i++) {
            groupinfo.add(new GroupInfo(devlist.get(i).getComDeviceId(), i + 1, devlist.get(i).getIsoften()));
        }
        // Its MODIFY_GROUP success asks for a cloud refresh of the device list.
        GroupController.getInstance(mContext).modifyGroup(GroupEvent.MODIFY_GROUP,
                AccountUtils.getInstance().getUserID(mContext), null, info.getGroupName(), groupinfo);
    }

    /**
     * Wires toolbar buttons, scene clicks and pull-to-refresh, then sends the first round of
     * requests.
     */
    private void initListener(){

        mIvMsg.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                Intent mIntent = new Intent(getActivity(),MessageListActivity.class);
                startActivity(mIntent);
            }
        });

        // add device
        mIvAddDevice.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                Intent intent = new Intent(getActivity(),DeviceTypeChooseActivity.class);
                startActivity(intent);
            }
        });
        // more
        mTvOneKeyMore.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                Intent intent = new Intent(mContext, SmartSightActivity.class);
                intent.putExtra("sceneType", 1);
                startActivity(intent);
            }
        });
        mTvSightEdit.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                Intent intent = new Intent(mContext, SmartSightActivity.class);
                intent.putExtra("sceneType", 2);
                startActivity(intent);
            }
        });
        // One-key scenes with onoff -1 show a progress dialog that closes after 500 ms with a
        // toast; other scenes run only after confirmation.
        mOneKeyRecyclerAdapter.setListener(new OneKeyRecyclerAdapter.IOnItemClick() {
            @Override
            public void click(final Sight sight) {
                if (sight.getOnoff() ==-1) {
                    showProgressDialog(getString(R.string.exe),true);
                    delayedDismissProgressDialog(R.string.sight_device_unbind);
                }else{
                    IppDialogFactory.getInstance().showCustomDialog(mContext,
                            getString(R.string.ready_do)+ sight.getName(), getString(R.string.cancel), getString(R.string.do_now)
                            , new OnSingleClickListener() {
                                @Override
                                protected void onSingleClick(View view) {
                                    IppDialogFactory.getInstance().dismissDialog();
                                }
                            }, new OnSingleClickListener() {
                                @Override
                                protected void onSingleClick(View view) {
                                    showProgressDialog("",true);
                                    // Commands go out using deviceList, which getDeviceList fills
                                    // during updateDeviceGroup; before the first device result it
                                    // is empty.
                                    DeviceController.getInstance().dependeSightAndDevicesSendCommond(sight,deviceList,getContext());
                                    IppDialogFactory.getInstance().dismissDialog();
                                }
                            });
                }
            }
        });
        // Scene strip click toggles the scene switch; onoff -1 only shows the delayed invalid
        // toast.
        mSightRecyclerAdapter.setListener(new SmartSightRecyclerAdapter.IOnItemClick() {
            @Override
            public void click(Sight item, int position) {
                showProgressDialog(getString(R.string.exe),true);
                if(item.getOnoff() ==-1) {
                    delayedDismissProgressDialog(R.string.my_sight_invalid);
                }else{
                    mSightSwitchPos = position;
                    // The new state is written to the item before the request: 1 becomes 0, and
                    // any other value (0 or 2) becomes 1.
                    item.setOnoff(item.getOnoff() == 1 ? 0 : 1);
                    SightController.getInstance().modifySight(
                            SightEvent.MODIFY_SIGHT_SWITCH
                            , AccountUtils.getInstance().getUserID(mContext)
                            , item
                            , AccountUtils.getInstance().getUserToken(mContext));
                    // Only hides the dialog; the redraw of the toggled item comes from the
                    // MODIFY_SIGHT_SWITCH success.
                    SightController.getInstance().setHttpRequestCallBackListener(new SightController.HttpRequestResponseCallBack() {
                        @Override
                        public void HttpRequestEnd() {
                            dismissProgressDialog();
                        }
                    });
                }
            }
        });

        mSrlRefresh.setColorSchemeColors(ContextCompat.getColor(mContext, R.color.main_blue));
        // Pull-to-refresh sends the same three requests as the first load; GET_ALL_SIGHT results,
        // or GetAllIPPDevice errors, end the spinner.
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsRefresh = true;
                requestServer();
            }
        });
        // First load of messages, scenes and devices; isFirst stops the next onResume from
        // repeating it.
        requestServer();
    }

    /**
     * Sends three independent requests whose results come back as separate events, in whatever
     * order the controllers finish.
     */
    private void requestServer(){
        // 消息
        MessageControl.getInstance().getNewMsgCount(MessageEvent.GET_NEW_MSG_COUNT, AccountUtils.getInstance().getUserID(mContext));

        // 情景
        SightController.getInstance().getAllSight(
                AccountUtils.getInstance().getUserID(mContext),
                AccountUtils.getInstance().getUserToken(mContext));
        // 设备
        DeviceController.getInstance().
                getAllDevice(DeviceEvent.GetAllIPPDevice
                        ,AccountUtils.getInstance().getUserID(getActivity())
                        ,AccountUtils.getInstance().getUserToken(getActivity()));
    }

    /**
     * Ends the spinner; if the bar is collapsed it disables pull-to-refresh, which the offset
     * listener skipped while refreshing.
     */
    private void stopRefreshUI(){
        mIsRefresh = false;
        if (mSrlRefresh.isRefreshing()) {
            mSrlRefresh.setRefreshing(false);
        }
        if (!mExpand) {
            mSrlRefresh.setEnabled(false);
        }
    }

    /**
     * TabLayout's first child is the strip that holds one view per tab, so changing each child's
     * clickable flag locks or unlocks tab switching.
     */
    @SuppressWarnings("deprecation")
    public void setTapClickable(boolean clickable) {
        LinearLayout llTab = (LinearLayout)mTlTab.getChildAt(0);
        LogUtils.i("tab", "liner");
        for (int i = 0; i < llTab.getChildCount(); i++) {
            View v = llTab.getChildAt(i);
            if (v != null) {
                v.setClickable(clickable);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Context and SDK are taken here, before onCreateView, since initToolbar and the listeners
        // use mContext.
        mContext = getActivity();
        deLanSDK = BaseApplication.getInstance().getDeLanSDK();
    }

    /**
     * Dispatches completed requests by event ID; several events chain into the next request, such
     * as a device list leading to the white-device list and then to updateDeviceGroup.
     */
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask mTask) {
        switch (mTask.getEvent()) {
            case SightEvent.GET_ALL_SIGHT:
                updateSight();
                stopRefreshUI();
                break;
            // Device list success does not redraw yet: it sets a full pager refresh and fetches
            // the white-device list, whose handler calls updateDeviceGroup.
            case DeviceEvent.GetAllIPPDevice:
                dismissProgressDialog();
                mRefreshPager = true;
                if(mDevicePagerAdapter != null) {
                    mDevicePagerAdapter.closeOpenMenu();
                }
                refreshThirdDevice();
                break;
            case SightEvent.EXE_SIGHT_CONTROL:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.exe_success), true, true).show();
                break;
            // Redraws only the scene whose switch was flipped, at the position saved on click.
            case SightEvent.MODIFY_SIGHT_SWITCH:
                mSightRecyclerAdapter.notifyItemChanged(mSightSwitchPos);
                break;
            // Reads only the first info entry; a missing or non-success code leaves the badge
            // unchanged.
            case MessageEvent.GET_NEW_MSG_COUNT:
                NewMsgCountResult result = (NewMsgCountResult) mTask.getData();
                if (result.getCode()==null || !result.getCode().equalsIgnoreCase(HttpConfigs.RESPONSE_SUCCESS)) {
                    break;
                }
                NewMsgCount msgCount = result.getInfo()[0];
                int msgCnt = msgCount.getCount();
                if (msgCnt == 0) { // 没有未读消息
                    mTvMsgCount.setVisibility(View.GONE);
                } else {
                    mTvMsgCount.setVisibility(View.VISIBLE);
                    // Counts above 99 are capped: 150 shows "99+", 42 shows "42", and 0 hides the
                    // badge.
                    if (msgCnt > 99) {
                        mTvMsgCount.setText(String.valueOf(99) + "+");
                    } else {
                        mTvMsgCount.setText(String.valueOf(msgCnt));
                    }
                }
                // Any non-zero isalarm shows the alarm text in the status panel.
                mTvStatusMonitor.setText(msgCount.getIsalarm() != 0
                        ? R.string.status_alarm : R.string.normal);
                break;
            case MessageEvent.GET_UNREAD_ALARM:
                List data = (List) mTask.getData();
                if (data != null && data.size() > 0) {
                    mTvStatusMonitor.setText(R.string.status_alarm);
                } else {
                    mTvStatusMonitor.setText(R.string.normal);
                }
                break;
            // 删除设备
            case ShareEvent.DELETE_SHARE_DEV:
            // Share removal, list unbind and camera unbind all end the same way: success toast,
            // then a full device reload.
            case DeviceEvent.UnbindDeviceList:
            case DeviceEvent.UnbindCamera:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.delete_success), true, true).show();
                DeviceController.getInstance().getAllDevice(DeviceEvent.GetAllIPPDevice
                        ,AccountUtils.getInstance().getUserID(mContext)
                        ,AccountUtils.getInstance().getUserToken(mContext));
                break;
            // Whether this step succeeds, fails or errors, the cloud unbind of the parallel lists
            // follows; the same chaining is repeated in the other two handlers.
            case DeviceEvent.UnBindDeviceXMPP:
                ConnectController.getInstance().
                        unbindLinker(DeviceEvent.UnbindDeviceList,devbindList,devproIdList,devtypeList);
                break;
            case DeviceEvent.UnBindDeviceSlaveXMPP:
                ConnectController.getInstance().deleteSlaveList(DeviceEvent.UnbindDeviceList,slaveDevid,devbindList);
                break;
            // Second step of the panel delete: removes the device under the stored device's
            // linker.
            case DeviceEvent.DELETE_SIGHT_PANEL://删除子设备
                ConnectController.getInstance().deleteSlaveList(DeviceEvent.UnbindDeviceList,mDelDevice.getLinker(),devbindList);
                break;
            case GroupEvent.MODIFY_GROUP://修改组信息
                DeviceController.getInstance().refreshFromClould(MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                break;
            // Ends the door, doorbell and station deletes: clears devDelFlag so callback type 4
            // does nothing more, then reloads from the cloud and the local list.
            case 7030:
            case DeviceEvent.REPORT_DOORBELL_DELETE:
            case DeviceEvent.DEL_STATION:
                if(mDevicePagerAdapter != null) {
                    mDevicePagerAdapter.notifyDataSetChanged();
                }
                dismissProgressDialog();
                devDelFlag = false;
                DeviceController.getInstance().refreshFromClould(MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                DeviceController.getInstance().refreshDeviceList();
                MyToast.makeText(getResources().getString(R.string.device_delete_success), true, true).show();
                break;
            case NewWhiteDeviceEvent.WHITE_DEVICE_UNBIND:
                // Only acts when this screen started the unbind, and clears the flag so a later
                // event does not toast again.
                if(isSmartFragment) {
                    isSmartFragment = false;
                    if (mDevicePagerAdapter != null) {
                        mDevicePagerAdapter.notifyDataSetChanged();
                    }
                    DeviceController.getInstance().refreshFromClould(MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                    dismissProgressDialog();
                    MyToast.makeText(getResources().getString(R.string.device_delete_success), true, true).show();
                }
                break;
            // Turns each white device into a ComDevice, stores it locally, collects a report
            // entry, sends the report, and then redraws the groups.
            case NewWhiteDeviceEvent.WHITE_DEVICE_GET_LIST:
                List<WhiteDeviceListDataBean> data1= (List<WhiteDeviceListDataBean>) mTask.getData();
                // Cleared first so the report holds only devices from this response.
                if(thirdDevLists!=null){
                    thirdDevLists.clear();
                }
                for (WhiteDeviceListDataBean whiteDeviceListDataBean : data1) {
                    boolean isInspacet=false;
                    ComDevice comDevice = new ComDevice();

                    comDevice.setBinder(true);
                    comDevice.setComDeviceId(whiteDeviceListDataBean.getDevid());
                    comDevice.setDevid(whiteDeviceListDataBean.getDevid());
                    // Online is first set by matching the device ID to an online device's sn; each
                    // category case below then sets it again from the numeric status string.
                    if (WhiteDeviceControl.getInstance().getOnlineWhiteDevices() != null) {
                        for (Device whiteDevice : WhiteDeviceControl.getInstance().getOnlineWhiteDevices()) {
                            if (comDevice.getComDeviceId().equals(whiteDevice.sn)) {
                                comDevice.setOnline(1);
                                break;
                            }
                        }
                    }
                    // The category picks the type strings and product name; a non-numeric status
                    // makes Integer.parseInt throw and ends the handler.
                    String category = whiteDeviceListDataBean.getCategoryid();
                    switch (category){
                        case "HEATER":
                            // HEATER devices whose sn contains this literal get the Type_JQR type;
                            // other HEATER devices get Type_HeatWater.
                            if(whiteDeviceListDataBean.getSn().contains("1089046")){
                                comDevice.setDevtype("Type_JQR");
                                comDevice.setComDeviceType("Type_JQR");
                                comDevice.setComDeviceTypeId("HEATER");
                                comDevice.setCategoryid(whiteDeviceListDataBean.getCategoryid());
                                comDevice.setComDeviceName(whiteDeviceListDataBean.getNickname());
                                comDevice.setNickname(whiteDeviceListDataBean.getNickname());
                                comDevice.setName(whiteDeviceListDataBean.getNickname());
                                comDevice.setProductid("HEATER");
                                comDevice.setProductname("扫地机器人");
                                comDevice.setOnline(Integer.parseInt(whiteDeviceListDataBean.getStatus()));
                                isInspacet=true;
                                setThiridDev(comDevice,1);
                            }else {
                                isInspacet=true;
                                comDevice.setDevtype("Type_HeatWater");
                                comDevice.setComDeviceType("Type_HeatWater");
                                comDevice.setComDeviceTypeId("HEATER");
                                comDevice.setCategoryid(whiteDeviceListDataBean.getCategoryid());
                                comDevice.setComDeviceName(whiteDeviceListDataBean.getNickname());
                                comDevice.setNickname(whiteDeviceListDataBean.getNickname());
                                comDevice.setName(whiteDeviceListDataBean.getNickname());
                                comDevice.setProductid("HEATER");
                                comDevice.setProductname("热水器");
                                comDevice.setOnline(Integer.parseInt(whiteDeviceListDataBean.getStatus()));
                                setThiridDev(comDevice,1);
                            }
                            break;
                        case "WATERPURIFIER":
                            isInspacet=true;
                            comDevice.setDevtype("SHEA1_JSQ");
                            comDevice.setComDeviceType("SHEA1_JSQ");
                            comDevice.setComDeviceTypeId("WATERPURIFIER");
                            comDevice.setCategoryid(whiteDeviceListDataBean.getCategoryid());
                            comDevice.setComDeviceName(whiteDeviceListDataBean.getNickname());
                            comDevice.setNickname(whiteDeviceListDataBean.getNickname());
                            comDevice.setName(whiteDeviceListDataBean.getNickname());
                            comDevice.setProductid("WATERPURIFIER");
                            comDevice.setProductname("净水器");
                            comDevice.setOnline(Integer.parseInt(whiteDeviceListDataBean.getStatus()));
                            setThiridDev(comDevice,1);
                            break;
                        case "FRIDGE":
                            isInspacet=true;
                            comDevice.setDevtype("Type_Refrigerator");
                            comDevice.setComDeviceType("Type_Refrigerator");
                            comDevice.setComDeviceTypeId("FRIDGE");
                            comDevice.setCategoryid(whiteDeviceListDataBean.getCategoryid());
                            comDevice.setComDeviceName(whiteDeviceListDataBean.getNickname());
                            comDevice.setNickname(whiteDeviceListDataBean.getNickname());
                            comDevice.setName(whiteDeviceListDataBean.getNickname());
                            comDevice.setOnline(Integer.parseInt(whiteDeviceListDataBean.getStatus()));
                            comDevice.setProductid("FRIDGE");
                            comDevice.setProductname("冰箱");
                            setThiridDev(comDevice,1);
                            break;
                        case "SMARTCOOKER":
                            isInspacet=true;
                            comDevice.setDevtype("Type_SmokeStove");
                            comDevice.setComDeviceType("Type_SmokeStove");
                            comDevice.setComDeviceTypeId("SMARTCOOKER");
                            comDevice.setCategoryid(whiteDeviceListDataBean.getCategoryid());
                            comDevice.setComDeviceName(whiteDeviceListDataBean.getNickname());
                            comDevice.setNickname(whiteDeviceListDataBean.getNickname());
                            comDevice.setName(whiteDeviceListDataBean.getNickname());
                            comDevice.setOnline(Integer.parseInt(whiteDeviceListDataBean.getStatus()));
                            comDevice.setProductid("SMARTCOOKER");
                            comDevice.setProductname("烟机");
                            setThiridDev(comDevice,1);
                            break;
                        case "AIRCLEANER":
                            isInspacet=true;
                            comDevice.setDevtype("Type_AirCleaner");
                            comDevice.setComDeviceType("Type_AirCleaner");
                            comDevice.setComDeviceTypeId("AIRCLEANER");
                            comDevice.setCategoryid(whiteDeviceListDataBean.getCategoryid());
                            comDevice.setComDeviceName(whiteDeviceListDataBean.getNickname());
                            comDevice.setNickname(whiteDeviceListDataBean.getNickname());
                            comDevice.setName(whiteDeviceListDataBean.getNickname());
                            comDevice.setOnline(Integer.parseInt(whiteDeviceListDataBean.getStatus()));
                            comDevice.setProductid("AIRCLEANER");
                            comDevice.setProductname("净化器");
                            setThiridDev(comDevice,1);
                            break;
                        case "AIRCONDITION":
                            isInspacet=true;
                            comDevice.setDevtype("Type_AirConditioner");
                            comDevice.setComDeviceType("Type_AirConditioner");
                            comDevice.setComDeviceTypeId("AIRCONDITION");
                            comDevice.setCategoryid(whiteDeviceListDataBean.getCategoryid());
                            comDevice.setComDeviceName(whiteDeviceListDataBean.getNickname());
                            comDevice.setNickname(whiteDeviceListDataBean.getNickname());
                            comDevice.setName(whiteDeviceListDataBean.getNickname());
                            comDevice.setOnline(Integer.parseInt(whiteDeviceListDataBean.getStatus()));
                            comDevice.setProductid("AIRCONDITION");
                            comDevice.setProductname("空调");
                            setThiridDev(comDevice,1);
                            break;
                        // Unknown categories are neither stored nor reported.
                        default:
                            isInspacet=false;
                            break;
                    }
                    if(isInspacet){
                        DeviceController.getInstance().addOrUpdateNativeData(comDevice);
                    }
                }
                // The bind report is sent only when at least one device was recognised.
                if (thirdDevLists!=null && thirdDevLists.size() != 0) {
                    ConnectController.getInstance().reportThirdDeviceList(NewWhiteDeviceEvent.WHITE_DEVICE_REPORT_BIND,thirdDevLists);
                }
                // Redraws after the local store holds both white devices and the earlier device
                // list.
                updateDeviceGroup();
                break;
            default:
                break;
        }
    }
    /**
     * Builds one report entry from the device and the current user; every call shown passes type
     * 1.
     */
    private void setThiridDev(ComDevice comDevice,int type){
        ThirdDevList thirdDevList = new ThirdDevList();
        thirdDevList.setDevid(comDevice.getComDeviceId());
        thirdDevList.setUserid(AccountUtils.getInstance().getUserID(mContext));
        thirdDevList.setNickname(comDevice.getNickname());
        thirdDevList.setProductid(comDevice.getProductid());
        thirdDevList.setType(type);
        thirdDevList.setProductname(comDevice.getProductname());
        thirdDevLists.add(thirdDevList);
    }
    /**
     * Handles failed results: the unbind chains still continue, and the light command shows a
     * control failure toast.
     */
    @Override
    protected void onHttpRequestFailed(HttpRequestTask mTask) {
        switch (mTask.getEvent()){
            case DeviceEvent.UnBindDeviceXMPP:
                ConnectController.getInstance().
                        unbindLinker(DeviceEvent.UnbindDeviceList,devbindList,devproIdList,devtypeList);
                break;
            case DeviceEvent.UnBindDeviceSlaveXMPP:
                ConnectController.getInstance().deleteSlaveList(DeviceEvent.UnbindDeviceList,slaveDevid,devbindList);
                break;
            case CMMEvent.CHANGE_LIGHT_MSG:
                ((Integer) mTask.getData()).intValue();
                MyToast.makeText(getResources().getString(R.string.control_failed),true,true).show();
                break;
            default:
                break;
        }
    }

    /**
     * Handles error results after the base class; the delete paths hide their dialog and show
     * failure, and the device load stops the spinner.
     */
    @Override
    protected void onHttpRequestError(HttpRequestTask mTask) {
        super.onHttpRequestError(mTask);
        switch (mTask.getEvent()) {
            case SightEvent.EXE_SIGHT_CONTROL:
                MyToast.makeText(getString(R.string.exe_failed), true, true).show();
                break;
            case SightEvent.GET_ALL_SIGHT:
                stopRefreshUI();
                break;
            case ShareEvent.DELETE_SHARE_DEV:
            case DeviceEvent.UnbindDeviceList:
            case DeviceEvent.UnbindCamera:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.device_delete_failed),true,true).show();
                break;
            case DeviceEvent.UnBindDeviceXMPP:
                ConnectController.getInstance().
                        unbindLinker(DeviceEvent.UnbindDeviceList,devbindList,devproIdList,devtypeList);
                break;
            case DeviceEvent.UnBindDeviceSlaveXMPP:
                ConnectController.getInstance().deleteSlaveList(DeviceEvent.UnbindDeviceList,slaveDevid,devbindList);
                break;

            case DeviceEvent.GetAllIPPDevice:
                stopRefreshUI();
                break;
            case CMMEvent.CHANGE_LIGHT_MSG:
            case CMMEvent.OPEN_LOCK:
            case CMMEvent.CHANG_BW_CZ:
                // Maps the service error code to a toast; any other code shows nothing.
                IPPService.Errcode errcode = (IPPService.Errcode) mTask.getData();
                if (errcode.equals(IPPService.Errcode.NOT_EXIST)) {
                    MyToast.makeText(getResources().getString(R.string.device_not_exist),
                            true, true).show();
                } else if (errcode.equals(IPPService.Errcode.SEND_FAIL)) {
                    MyToast.makeText(getResources().getString(R.string.send_command_failed),
                            true, true).show();
                } else if (errcode.equals(IPPService.Errcode.TIMEOUT)) {
                    MyToast.makeText(getResources().getString(R.string.device_no_response),
                            true, true).show();
                } else if (errcode.equals(IPPService.Errcode.DISCONNECTED)) {
                    MyToast.makeText(getResources().getString(R.string.app_disconnect),
                            true, true).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the device pager from DeviceController's groups, keeping the alarm mark when
     * alarmCancle is set.
     */
    private void updateDeviceGroup() {
        // Redrawing during sorting would replace the order the user has dragged but not yet saved.
        if (isSorting) return; // 排序时不刷新界面
        // Called for its side effects: it refreshes deviceList and stores slave door devices
        // locally before the groups are read.
        getDeviceList();

        mGroupList = DeviceController.getInstance().getGroupDevice();


        // Marks the device whose ID matches zigbeeDevid in every group, because the fresh group
        // list does not carry the alarm mark.
        if(alarmCancle){

            for(int i=0;i<mGroupList.size();i++){
                for(int j=0;j<mGroupList.get(i).getDevlist().size();j++){
                    if(mGroupList.get(i).getDevlist().get(j).getComDeviceId().equals(zigbeeDevid)){
                        mGroupList.get(i).getDevlist().get(j).setIsAlarm(1);
                    }
                }
            }
        }


        // Full refresh replaces the adapter's data; otherwise only the current page's list is
        // redrawn.
        if(mRefreshPager) {
            mRefreshPager = true;
            mDevicePagerAdapter.setDataSource(mGroupList);
            mDevicePagerAdapter.notifyDataSetChanged();
        }else{
            mDevicePagerAdapter.refreshItem(mVpGroup.getCurrentItem());
        }

    }

    /**
     * Copies the scene lists from SightController into both adapters; the strip shows at most ten
     * scenes.
     */
    private void updateSight() {
        mOneKeyList = SightController.getInstance().getSightControlList();
        mSightList = SightController.getInstance().getSightList();
        mOneKeyRecyclerAdapter.setList(mOneKeyList);
        mOneKeyRecyclerAdapter.notifyDataSetChanged();
        // Setting the adapter again rebuilds the status pages, and restoring mPagerCurrentPos
        // keeps the page the user was on.
        mVpStatus.setAdapter(mStatusQuickPageAdapter);
        mVpStatus.setCurrentItem(mPagerCurrentPos);
        if (mSightList != null) {
            // With 14 scenes the strip shows scenes 0 to 9; with 10 or fewer it shows all of them.
            if (mSightList.size() > 10) {
                List<Sight> subList = new ArrayList<>();
                for(int i=0; i<10; ++i) {
                    subList.add(mSightList.get(i));
                }
                mSightRecyclerAdapter.setList(subList);
            }else {
                mSightRecyclerAdapter.setList(mSightList);
            }
        }
        mSightRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume after creation skips this, since initListener already sent the
        // requests; later resumes redraw from cached data and then fetch devices again.
        if (isFirst) {
            isFirst = false;
        } else {
            updateSight();
            updateDeviceGroup();
            closeSliding();
            // 获取设备列表
            DeviceController.getInstance().
                    getAllDevice(DeviceEvent.GetAllIPPDevice
                            ,AccountUtils.getInstance().getUserID(getActivity())
                            ,AccountUtils.getInstance().getUserToken(getActivity()));

        }
        
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the group page views when the fragment is destroyed.
        if (mVpGroup != null) {
            mVpGroup.removeAllViews();
        }
    }

    /**
     * Closes any swipe menu left open in the device pager; public so the activity can call it.
     */
    public void closeSliding() {
        if(mDevicePagerAdapter != null) {
            mDevicePagerAdapter.closeOpenMenu();
        }
    }

    /**
     * Devices gathered by getDeviceList; one-key scenes send their commands over this list.
     */
    private ArrayList<ComDevice> deviceList = new ArrayList<>();
    /**
     * Device chosen in the delete dialog, read by the asynchronous steps that finish the delete.
     */
    private ComDevice  mDelDevice;
    /**
     * Set when the door delete goes through the SDK; callback type 4 finishes that delete only
     * while it is true.
     */
    private boolean devDelFlag = false;//用于长虹门锁删除标志
    /**
     * Linker of the slave being deleted, reused when the slave delete is repeated after its first
     * step.
     */
    private String  slaveDevid;
    /**
     * ID of the device to mark as alarming, read from AccountUtils when a zigbee alarm is
     * reported.
     */
    private  String  zigbeeDevid;
    /**
     * Stores each slave SDK device locally as an htl_door ComDevice, then copies all of
     * DeviceController's devices into deviceList; with no SDK instance the list stays empty.
     */
    private ArrayList<ComDevice> getDeviceList() {
        deviceList.clear();
        AllKit instanse = BaseApplication.getInstance().getHtSdk();
        if (instanse != null) {
            ArrayList<Integer> alldevhandles = instanse.getAllDevHandles();
            if (alldevhandles != null && alldevhandles.size() > 0) {
                for (Integer handle: alldevhandles) {
                    // Handle 0 is skipped; only slave handles become devices here.
                    if (handle != 0){
                        if (instanse.isSlave(handle)) { // 子设备
                            RfHtlInfo rfHtlInfo = instanse.rfHtlGetInfo(handle);
                            ComDevice comDevice1 = new ComDevice();
                            comDevice1.setComDeviceName(rfHtlInfo.commonInfo.name);
                            comDevice1.setName(rfHtlInfo.commonInfo.name);
                            comDevice1.setHandle(handle);
                            comDevice1.setComDeviceId(String.valueOf(instanse.getSn(handle)));
                            comDevice1.setComDeviceTypeId("htl_door");
                            comDevice1.setComDeviceType("htl_door");
                            comDevice1.setOnline(instanse.isOnline(handle) ? 1 : 0);
                            comDevice1.setBinder(true);
                            // Linker is the master's sn, and devid joins linker and device ID:
                            // master sn 100 and device sn 200 give "100,200".
                            comDevice1.setLinker(String.valueOf(instanse.getSn(instanse.rfGetMasterHandle(handle))));
                            comDevice1.setDevid(comDevice1.getLinker() + "," + comDevice1.getComDeviceId());
                            DeviceController.getInstance().addOrUpdateNativeData(comDevice1);
                        }
                    }
                }
            }
            if(DeviceController.getInstance().getAllDevice() != null) {
                deviceList.addAll(DeviceController.getInstance().getAllDevice());
            }
        }
        return deviceList;
    }

    /**
     * 仅更新数据区域
     */
    private void updateDeviceStatus() {
        // Fills the status card from the fresh-air unit when it reports online 1, otherwise from
        // the air box.
        FreshAirStreamBean bean = MainController.getInstance().getfreshAirStatus();
        BWAirBox airBox=MainController.getInstance().getAirBoxStatus();
        if (bean == null || bean.getOnLine() != 1) {
            // An online air box is shown only when PM2.5 or humidity is non-zero, with values cut
            // to integers; an online box reading both as 0 leaves the old text.
            if (airBox!=null&&airBox.isOnline()&&(airBox.getPM25()!=0||airBox.getHumidity()!=0)){
                mTvStatusTemperature.setText("" + (int)airBox.getTemperature());                      //温湿度
                mTvStatusHumidity.setText((int)airBox.getHumidity() + "%");
                mTvStatusPm25.setText("" +(int)airBox.getPM25());                                //PM2.5
                mTvStatusAqi.setText(airBox.getMethanalStatus());
            } else if (airBox != null && !airBox.isOnline()){
                mTvStatusTemperature.setText("--");                                              //温湿度空
                mTvStatusHumidity.setText("--");
                mTvStatusPm25.setText("--");                                //PM2.5
                mTvStatusAqi.setText("--");
            }
            // The fourth field shows the air box's methanal status here, so its title is set to
            // match.
            mTvStatusAqiTitle.setText("甲醛");
        }else {
            Integer sq;
            // The reading is divided by 10 in integer division: "253" shows as 25; a non-numeric
            // string throws.
            sq = Integer.valueOf(bean.getE0126())/10;
            String shiDu = bean.getE0122();
            String cHCO = bean.getE011A();
            String mInCO2=bean.getE012B();
            LogUtils.d(TAG, "mInCO2="+mInCO2);
            // The CO2 value is divided by 1000 and shown with two decimals and a per-mille sign:
            // "850" becomes "0.85‰".
            String mCO2s=String.format("%.2f",Double.valueOf(mInCO2)/1000).toString();
            LogUtils.d(TAG, "mCO2s="+mCO2s);
            mTvStatusAqiTitle.setText("CO2");
            mTvStatusTemperature.setText("" + sq);                      //温湿度
            mTvStatusHumidity.setText(shiDu + "%");
            mTvStatusPm25.setText(cHCO);                                //PM2.5
            mTvStatusAqi.setText(mCO2s + "‰");                                   //空气指数
        }
        // Counters come from MainController and are shown whatever the air source.
        mTvStatusDoorOpen.setText("" + MainController.getInstance().getDoor_open());    //门开启次数
        mTvStatusLightOn.setText("" + MainController.getInstance().getLight_open());   //灯打开次数
        mTvStatusSocketOn.setText("" + MainController.getInstance().getChazuo_Open() );
    }

    /**
     * Handles app-wide notifications: reloads, redraws, alarm marks and status-card refreshes.
     */
    @Override
    protected void onMessageNotify(int mId,HttpRequestTask eventTask) {
        switch (mId) {
            // Reload request used after deletes and group changes across this screen.
            case MsgWhat.REFRESH_LIST_FROM_CLOULD2:
                DeviceController.getInstance().
                        getAllDevice(DeviceEvent.GetAllIPPDevice
                                , AccountUtils.getInstance().getUserID(mContext)
                                , AccountUtils.getInstance().getUserToken(mContext));
                break;
            // Light, socket and alarm reports only redraw from cached data without a new request.
            case MsgWhat.REPORT_LIGHT:
            case MsgWhat.REPORT_CZ:
            case MsgWhat.REFRESH_ALARM_STATUS:
                updateDeviceGroup();
                break;
            case MsgWhat.REFRESH_DEVICE_CARD:
                 updateDeviceStatus();
                break;
            // Sets the alarm flag and marks the matching device at once; updateDeviceGroup keeps
            // applying the mark while the flag stays set.
            case MsgWhat.REPORT_ZIGBEE_ALARM:
                alarmCancle = true;
                zigbeeDevid=AccountUtils.getInstance().getZigbee(mContext);
                Log.e("SmartFragment", "zigbee " + zigbeeDevid);
                mGroupList = DeviceController.getInstance().getGroupDevice();

                for(int i=0;i<mGroupList.size();i++){
                    for(int j=0;j<mGroupList.get(i).getDevlist().size();j++){
                        if(mGroupList.get(i).getDevlist().get(j).getComDeviceId().equals(zigbeeDevid)){
                            mGroupList.get(i).getDevlist().get(j).setIsAlarm(1);
                        }
                    }
                }


                // Pushed straight to the adapter, without the sorting check in updateDeviceGroup.
                mDevicePagerAdapter.setDataSource(mGroupList);
                mDevicePagerAdapter.notifyDataSetChanged();

                break;
            // Forces a full redraw and then falls through to the alarm check below.
            case MsgWhat.REFRESH_VIEW_PAGER:
                mRefreshPager = true;
                updateDeviceGroup();
                // 继续执行下面的报警检查
            case MsgWhat.REPORT_ALARM_STATUS:
                int zigbee= AccountUtils.getInstance().getLinkerAlarm(mContext);
                Log.e("SmartFragment", "zigbee "+zigbee );
                // Any linker alarm value other than 1 clears the alarm flag and reloads devices so
                // the mark goes away.
                if(zigbee!=1){
                    alarmCancle = false;

                    DeviceController.getInstance().
                            getAllDevice(DeviceEvent.GetAllIPPDevice
                                    , AccountUtils.getInstance().getUserID(mContext)
                                    , AccountUtils.getInstance().getUserToken(mContext));
                }
                break;
            default:
                break;
        }
    }


    /**
     * SDK event callback; only type 4 is handled, and only while a door delete started in
     * unbindDev is pending.
     */
    @Override
    public void callback(int type, int handle, int errno) {
        switch (type){
            case 4:
                if (devDelFlag) {
                    dismissProgressDialog();
                    devDelFlag = false;
                    // With a stored devid the server record and local copy are removed; without
                    // one the stack is popped back to DeviceManageActivity.
                    if (mDelDevice != null && !TextUtils.isEmpty(mDelDevice.getDevid())) {
                        ConnectController.getInstance().delHtl(7030,
                                AccountUtils.getInstance().getUserID(mContext), String.valueOf(mDelDevice.getDevid()));
                        DeviceController.getInstance().removeNativeData(mDelDevice.getComDeviceId());
                    } else {
                        //本地缓存在不存在改设备，直接退出界面
                        ActivityStack.getInstance().popupToActivity(DeviceManageActivity.class.getName());
                    }
                }
                break;
        }
    }

    /**
     * Entry point used after each device-list success to fetch the white-device list.
     */
    public void refreshThirdDevice() {
        getWhiteDeviceList();
    }

    public void getWhiteDeviceList() {
        if (AccountUtils.getInstance().getWhiteDeviceToken(getActivity().getApplicationContext()) != null) {
            AccountUtils.getInstance().getWhiteDeviceToken(getActivity().getApplicationContext()).isEmpty();
        }
        // The list is requested whether or not a white-device token is stored; the result arrives
        // as WHITE_DEVICE_GET_LIST.
        WhiteDeviceControl.getInstance().getWhiteDeviceList(NewWhiteDeviceEvent.WHITE_DEVICE_GET_LIST);
    }

    /**
     * Shows the toast and hides the dialog after 500 ms, using a Handler on the calling thread's
     * looper.
     */
    private void delayedDismissProgressDialog(final int resStringId) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                MyToast.makeText(getString(resStringId), true, true).show();
                dismissProgressDialog();
            }
        }, 500);
    }

    /**
     * Switches the device pager to the first group named "未分组", if there is one; mGroupList must
     * already be set by updateDeviceGroup.
     */
    public void setXDDInfo(String id) {
        if(mGroupList.size() > 0) {
            int position = -1;
            for(int i=0; i<mGroupList.size(); i++) {
                if(mGroupList.get(i).getGroupName().equals("未分组")) {
                    position = i;
                    break;
                }
            }
            if(position != -1) {
                mVpGroup.setCurrentItem(position);
            }
        }

    }
}
