/*
 * Shows a user's sights in one of two lists, picked by the sceneType intent extra: 1 lists the
 * one-key controls from SightController.getSightControlList, 2 lists the device linkages from
 * getSightList, and mSightList gets rows only for these two values. Each onResume, pull-to-refresh
 * or RxBus event 10023 asks SightController for all sights. When GET_ALL_SIGHT succeeds,
 * onHttpRequestSuccess calls getAllSight, which rebuilds both cached lists and mSightList from the
 * controller and hands mSightList to the adapter. Switching, deleting, running and reordering go
 * out through SightController or DeviceController, and their results come back through
 * onHttpRequestSuccess, onHttpRequestFailed and onHttpRequestError keyed by SightEvent. Edit mode,
 * entered with the editor button and left with Complete or onStop, turns on long-press dragging
 * and turns off pull-to-refresh, and Complete sends the dragged order.
 */
package com.syvovio.ipp.activity.sight;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.adapter.CommonRecyclerViewAdapter;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.VpSwipeRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity is its own listener for title clicks, adapter item and child clicks, swipe-menu
 * creation and clicks, drag moves and bottom navigation, so every callback works on the same
 * mSightList and sceneType.
 */
public class SmartSightActivity extends BaseAppCompatActivity implements View.OnClickListener,
                                                                         BaseQuickAdapter.OnItemChildClickListener,
                                                                         BaseQuickAdapter.OnItemClickListener,
                                                                         SwipeMenuCreator, SwipeMenuItemClickListener,
                                                                         OnItemMoveListener,
                                                                         OnItemStateChangedListener,
                                                                         BottomNavigationView.OnNavigationItemSelectedListener{
    @BindView(R.id.common_title_layout_ivBack) ImageView commonTitleLayoutIvBack;
    @BindView(R.id.common_title_layout_tvTitle) TextView tvTitleView;
    @BindView(R.id.common_title_layout_lyEditor) LinearLayout lyEditor;
    @BindView(R.id.common_title_layout_lyAdd) LinearLayout lyAdd;
    //完成
    @BindView(R.id.common_title_layout_tvComplete) TextView tvComplete;
    //点击删除
    @BindView(R.id.smart_sight_main_tvClickDeleted) TextView tvClickDeleted;
    //拖动排序
    @BindView(R.id.smart_sight_main_tvDragSorting) TextView tvDragSorting;
    @BindView(R.id.smart_sight_main_tvTitleExplain) TextView tvTitleExplain;
    @BindView(R.id.smart_sight_main_swipeMenuRecyclerView) SwipeMenuRecyclerView mRecyclerView;
    @BindView(R.id.smart_sight_main_refreshDevice) VpSwipeRefreshLayout swipeRefreshLayout;
        /**
         * Local copy of the device-linkage sights from SightController.getSightList. Its size
         * enforces the 20-item add limit, and a successful delete removes the sight from it before
         * the list is written back to the controller.
         */
        private List<Sight> ldSightList;
    /**
     * Same role for the one-key control sights from getSightControlList.
     */
    private List<Sight> yjSightList;
    /**
     * Built in initRecyclerView with a row layout and flag that depend on sceneType, so it must be
     * created after sceneType is read.
     */
    CommonRecyclerViewAdapter commonRecyclerViewAdapter;
    //dataList
    List<CommonItemBean> mSightList ;
    private boolean mIsRefresh;
    /**
     * Read from the intent in initData. Branches test for 1 (one-key control) or 2 (device
     * linkage), and other values fall into the else branches.
     */
    int sceneType = 0;
    /**
     * Set when a drag starts in onSelectedChanged. Complete sends the order only while this is
     * set, then clears it.
     */
    boolean isDragSort = false;
    /**
     * Snapshot of DeviceController's devices taken in onResume. It is passed to the adapter and
     * used when running a one-key control.
     */
    ArrayList<ComDevice> deviceList;
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to RxBus events once for each activity instance.
        this.initRxBus();
    }

    @Override protected void initView(){
        super.initView();
        // Views are bound here, so initData and every method that touches the bound fields need
        // initView to have run first.
        ButterKnife.bind(this);
    }

    @Override protected void initData(Bundle savedInstanceState){
        super.initData(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra yields 3, which matches neither list type.
        sceneType = intent.getIntExtra("sceneType",3);
        // Type 2 is shown as a tab screen: the back arrow and the explain text are hidden, and the
        // bottom navigation appears with its second item checked.
        if (sceneType == 2){
            tvTitleView.setText(getString(R.string.device_sight_title));
            commonTitleLayoutIvBack.setVisibility(View.GONE);
            tvTitleExplain.setVisibility(View.GONE);
            mBottomNavigation = findViewById(R.id.main_navigation_intelligent_housekeeper);
            mBottomNavigation.setVisibility(View.VISIBLE);
            mBottomNavigation.getMenu().getItem(1).setChecked(true);
            //点击事件
            mBottomNavigation.setOnNavigationItemSelectedListener(this);
        }else{
            tvTitleView.setText(getString(R.string.one_control_sight_title));
        }

        // mSightList holds the rows the adapter shows, each a CommonItemBean whose object field is
        // cast to Sight throughout this class. The other lists created here are refilled in
        // getAllSight and onResume.
        mSightList = new ArrayList<>();
        ldSightList = new ArrayList<>();
        yjSightList = new ArrayList<>();
        deviceList = new ArrayList<>();

        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.main_blue));
        swipeRefreshLayout.setOnRefreshListener(onRefreshListener);

        // Runs last because the adapter is built over mSightList and depends on sceneType.
        initRecyclerView();
    }

    @Override protected void initListener(){
        super.initListener();
    }

    private void initRecyclerView() {
        // One-key controls use their own row layout and adapter flag, and every other type uses
        // the linkage row.
        if (sceneType == 1){
            commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.smart_sight_item_one_control,mSightList);
            commonRecyclerViewAdapter.setAdapterFlag(30);
        }else{
            commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.smart_sight_item,mSightList);
            commonRecyclerViewAdapter.setAdapterFlag(23);
        }
        commonRecyclerViewAdapter.setSightType(sceneType);
        //支持拖动排序
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setSwipeMenuCreator(this);
        mRecyclerView.setOnItemStateChangedListener(this);
        //item菜单删除监听
        mRecyclerView.setSwipeMenuItemClickListener(this);
        //初始禁用长按拖动
        mRecyclerView.setLongPressDragEnabled(false);
        // Long-press drag stays off until IsShowEditStatus(true, ...) turns it on, and each move
        // is reported to onItemMove.
        mRecyclerView.setOnItemMoveListener(this);
        mRecyclerView.setAdapter(commonRecyclerViewAdapter);
        commonRecyclerViewAdapter.setOnItemChildClickListener(this);
        commonRecyclerViewAdapter.setOnItemClickListener(this);
        // Tapping an operation inside a row opens the same detail screen as tapping the row.
        commonRecyclerViewAdapter.setOnOperationItemClick(new CommonRecyclerViewAdapter.OnOperationItemClick() {
            @Override public void onOperationItemClickListener(Sight sight , int position) {
                goSightDetailUI(sight,position);
            }
        });
    }


    @Override protected void onResume(){
        super.onResume();
        // If the controller returns null, the earlier device snapshot is kept.
        if(DeviceController.getInstance().getAllDevice() != null) {
            deviceList.clear();
            deviceList.addAll(DeviceController.getInstance().getAllDevice());
        }
        // Reloads from the server each time the screen returns to the foreground, so sights added
        // or edited on the detail and add screens appear. The rows are rebuilt only when
        // GET_ALL_SIGHT succeeds.
        SightController.getInstance().getAllSight(AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this));
    }
    @Override protected void onPause(){
        super.onPause();
    }
    @Override protected void onStop(){
        super.onStop();
        // Leaves edit mode when the screen is hidden. No order is sent here, so only Complete
        // saves a drag.
        IsShowEditStatus(false,false);
    }
    @Override protected void onDestroy(){
        super.onDestroy();
    }

    @OnClick({R.id.common_title_layout_ivBack,R.id.common_title_layout_lyEditor,R.id.common_title_layout_lyAdd,R.id.common_title_layout_tvComplete})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_layout_ivBack:
                finish();
                break;
            case R.id.common_title_layout_lyEditor:
                // With both flags true, the edit controls are shown and every row is marked for
                // deletion.
                IsShowEditStatus(true,true);
                break;
            case R.id.common_title_layout_lyAdd:
                Intent intentAdd ;
                // The cap counts the cached list, not the rows shown. With 20 one-key controls
                // cached, the toast appears and no screen opens.
                if (sceneType == 1){
                    //限定20条一键控制
                    if(yjSightList != null && yjSightList.size() >= 20){
                        MyToast.makeText(getString(R.string.sight_num_limit_onekey),true,true).show();
                        return;
                    }
                    // A new one-key control starts from an empty Sight with a default name and
                    // goes straight to the detail screen. A new linkage instead opens
                    // AddSightActivity with AddSightUIFlag 1.
                    intentAdd = new Intent(this, SmartSightDetailActivity.class);
                    Sight sight = new Sight();
                    sight.setName("新建一键控制");
                    intentAdd.putExtra("sight_info",sight);
                }else{
                    //设备联动，限定20条
                    if(ldSightList != null && ldSightList.size() >= 20){
                        MyToast.makeText(getString(R.string.sight_num_limit_device),true,true).show();
                        return;
                    }
                    intentAdd = new Intent(this,AddSightActivity.class);
                    intentAdd.putExtra("AddSightUIFlag",1);
                }
                // sight_type "1" is sent when creating a sight here, while goSightDetailUI sends
                // "2" for an existing one.
                intentAdd.putExtra("sight_type","1");
                intentAdd.putExtra("sceneType",sceneType);
                startActivity(intentAdd);
                break;
            case R.id.common_title_layout_tvComplete:
                // The view is reset first. The sort request goes out only if a drag started since
                // isDragSort was last cleared.
                IsShowEditStatus(false,false);
                //保存排序数据
                if(isDragSort) {
                    saveSightEditEndData();
                }
                isDragSort = false;
                break;
        }
    }

    /**
     * 编辑状态 ：标题显示完成，同时显示点击删除，拖动排序，但影藏编辑和新增按钮；
     * 非编辑状态：标题隐藏完成，同时影藏点击删除，拖动排序，显示编辑和新增按钮
     * @param isEditing
     * @param isDeletedStatus
     */
    private void IsShowEditStatus(boolean isEditing,boolean isDeletedStatus){
        // Both callers pass the same value for both flags. The explain text is hidden in both
        // states.
        if(isEditing){
            //编辑状态
            lyEditor.setVisibility(View.GONE);
            lyAdd.setVisibility(View.GONE);
            tvComplete.setVisibility(View.VISIBLE);
            tvTitleExplain.setVisibility(View.GONE);
            tvClickDeleted.setVisibility(View.VISIBLE);
            tvDragSorting.setVisibility(View.VISIBLE);
            //开启长按拖动
            mRecyclerView.setLongPressDragEnabled(true);
            //刷新不可用
            swipeRefreshLayout.setEnabled(false);
        }else{
            //非编辑状态
            lyEditor.setVisibility(View.VISIBLE);
            lyAdd.setVisibility(View.VISIBLE);
            tvComplete.setVisibility(View.GONE);
            tvTitleExplain.setVisibility(View.GONE);
            tvClickDeleted.setVisibility(View.GONE);
            tvDragSorting.setVisibility(View.GONE);
            //关闭长按拖动
            mRecyclerView.setLongPressDragEnabled(false);
            //刷新可用
            swipeRefreshLayout.setEnabled(true);
        }
        //循环遍历设置isDeletedStatus的状态
        if(mSightList != null && mSightList.size() > 0){
            // Sets every row's isDeletedStatus to the second argument, then resubmits the list so
            // the adapter redraws all rows in the new mode.
            for(CommonItemBean sightBean:mSightList){
                Sight sight = (Sight)sightBean.object;
                sight.isDeletedStatus = isDeletedStatus;
            }
        }
        commonRecyclerViewAdapter.setNewData(mSightList);
    }

    private void saveSightEditEndData(){
        // Copies the Sight objects out of mSightList in their current, possibly dragged, order.
        // The controller cache is overwritten with that order before sortSight sends it, and the
        // result comes back as SIGHT_SORT.
        List<Sight> sightList = new ArrayList<>();
        List<Sight> sightControlList = new ArrayList<>();
        if (sceneType == 1){
            for(int i = 0 ; i<mSightList.size(); i++){
                sightControlList.add((Sight) mSightList.get(i).object);
            }
            SightController.getInstance().setSightControlList(sightControlList);
            SightController.getInstance().sortSight(AccountUtils.getInstance().getUserID(this),
                    sightControlList);
        }else{
            for(int i = 0 ; i<mSightList.size(); i++){
                sightList.add((Sight)mSightList.get(i).object);
            }
            SightController.getInstance().setSightList(sightList,false);
            SightController.getInstance().sortSight(AccountUtils.getInstance().getUserID(this), sightList);
        }
    }



    /**
     * 获取所有场景
     * */
    private void getAllSight() {
        // Rebuilds only from SightController's cached lists and sends no request. It runs after
        // GET_ALL_SIGHT succeeds and on a REFRESH_SIGHT notice.
        mSightList.clear();
        // Each cached list is cleared in place when it exists, or created when it is null.
        if(yjSightList == null) {
            yjSightList = new ArrayList<>();
        }else {
            yjSightList.clear();
        }
        if(ldSightList == null) {
            ldSightList = new ArrayList<>();
        } else {
            ldSightList.clear();
        }

        List<Sight> sightList = SightController.getInstance().getSightList();
        List<Sight> sightControlList = SightController.getInstance().getSightControlList();
        if (sightList != null){
            ldSightList.addAll(sightList);
        }
        if (sightControlList != null){
            yjSightList.addAll(sightControlList);
        }

        // Only the list that matches sceneType becomes rows. Both caches are still refreshed, so
        // the add limit and the delete code see current data.
        if (sceneType == 2 && sightList != null && sightList.size() > 0) {
            for (Sight sight : sightList) {
                mSightList.add(new CommonItemBean(sight));
            }
        }
        if (sceneType == 1 &&sightControlList != null && sightControlList.size() > 0){
            for (Sight sight : sightControlList) {
                mSightList.add(new CommonItemBean(sight));
            }
        }
        // The adapter gets the latest device snapshot before the new rows.
        commonRecyclerViewAdapter.setDeviceList(deviceList);
        commonRecyclerViewAdapter.setNewData(mSightList);
    }

    /**
     * Pull-to-refresh only starts the request. stopRefreshUI stops the spinner when GET_ALL_SIGHT
     * succeeds, fails or errors.
     */
    SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override public void onRefresh() {
            mIsRefresh = true;
            SightController.getInstance().getAllSight(AccountUtils.getInstance().getUserID(SmartSightActivity.this), AccountUtils.getInstance().getUserToken(SmartSightActivity.this));
        }
    };
    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            //每次刷新数据都恢复到非编辑状态
            IsShowEditStatus(false,false);
            getAllSight();
        }
    };

    /**
     * 联动道具图标点击事件 RecyclerView ItemChildClickListener
     * @param adapter
     * @param view
     * @param position
     */
    @Override public void onItemChildClick(BaseQuickAdapter adapter , View view , int position) {
        // position indexes mSightList, which the adapter shows directly. The two stay aligned only
        // as long as every change to mSightList is followed by setNewData or a notify call.
        Sight sight = (Sight) mSightList.get(position).object;
        // One-key rows offer run, open and delete, and linkage rows offer open, delete and an
        // on/off switch.
        if (sceneType == 1){
            switch (view.getId()) {
                case R.id.smart_sight_item_one_control_tvDoAction:
                    //确认执行
                    IppDialogFactory.getInstance().showCustomDialog(this,
                            getString(R.string.ready_do)+sight.getName(),getString(R.string.cancel), getString(R.string.do_now), new OnSingleClickListener() {
                                @Override protected void onSingleClick(View v) {
                                    //取消执行
                                    IppDialogFactory.getInstance().dismissDialog();
                                }
                            }, new OnSingleClickListener() {
                                @Override protected void onSingleClick(View v) {

                                    // The progress dialog stays open until EXE_SIGHT_CONTROL
                                    // succeeds or RxBus event 10024 arrives.
                                    showProgressDialog("执行中", true);
                                    //开始执行
                                    DeviceController.getInstance().dependeSightAndDevicesSendCommond(sight, deviceList, SmartSightActivity.this);
                                    IppDialogFactory.getInstance().dismissDialog();
                                }
                            });
                    break;
                case R.id.smart_sight_item_one_control_lyContent:
                    goSightDetailUI(sight, position);
                    break;
                case R.id.smart_sight_item_one_control_ivDelete:
                    deletedSight(sight.getId(),position,sight.getName());
                    break;
            }
        }else {
            switch (view.getId()) {
                case R.id.smart_sight_item_ivShowImg:
                case R.id.smart_sight_item_lyItem:
                case R.id.smart_sight_item_lyParent:
                    goSightDetailUI(sight, position);
                    break;
                case R.id.smart_sight_item_ivDelete:
                    deletedSight(sight.getId(),position,sight.getName());
                    break;
                case R.id.smart_sight_item_ivDeviceSwitch:
                    boolean isOpen = false;
                    // The local Sight keeps its state until the server confirms. isOpen carries
                    // the requested state, where 0 becomes 1 and anything else becomes 0.
                    if(sight.getOnoff() == 0) {
                        isOpen = true ;
                    }
                    // modifyOnoff checks the sight again before any request is sent.
                    modifyOnoff(sight.getId() ,isOpen,position);
                    break;
            }
        }

    }

    /**
     * 场景点击事件，跳转到详情页面。RecyclerView ItemClickListener
     * @param adapter
     * @param view
     * @param position
     */
    @Override public void onItemClick(BaseQuickAdapter adapter , View view , int position) {
        // Tapping a row opens the detail screen for that row's sight.
        Sight sight = (Sight) mSightList.get(position).object;
        goSightDetailUI(sight, position);
    }


    /**
     * Opens the detail screen for an existing sight with activityFlag 1, the current sceneType and
     * sight_type "2".
     */
    private void goSightDetailUI(Sight sight , int position){
        Intent intent = new Intent(this, SmartSightDetailActivity.class);
        intent.putExtra("sight_info",sight);
        intent.putExtra("activityFlag",1);
        intent.putExtra("sceneType",sceneType);
        intent.putExtra("sight_type","2");
        startActivity(intent);
    }

    /**
     * 添加菜单布局 item菜单创建器。 RecyclerView SwipeMenuCreator
     * @param leftMenu
     * @param rightMenu
     * @param viewType
     */
    @Override public void onCreateMenu(SwipeMenu leftMenu , SwipeMenu rightMenu , int viewType) {
        // Every row gets one red delete item on its right side, 70dp wide and as tall as the row.
        int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
        //添加右侧的，如果不添加，则右侧不会出现菜单。
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackground(R.color.redColor)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setTextSize(16)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
    }

    /**
     * RecyclerView SwipeMenuItemClickListener
     * @param menuBridge
     */
    @Override public void onItemClick(SwipeMenuBridge menuBridge) {

        // 任何操作必须先关闭菜单，否则可能出现Item菜单打开状态错乱。
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
        int adapterPosition = menuBridge.getAdapterPosition(); // RecyclerView的Item的position。
        menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
        // adapterPosition indexes mSightList directly.
        Sight sight = (Sight) mSightList.get(adapterPosition).object;
        if (TextUtils.isEmpty(sight.getId())) return; // 判断是否存在场景id。
        switch (direction) {
            case -1://右侧
                deletedSight(sight.getId(),adapterPosition,sight.getName());
                break;
            default:
                break;
        }
    }
    /**
     * Shared by the swipe menu and the row delete icons. A recommended sight is refused with a
     * toast after 500 ms. Otherwise a progress dialog opens under a confirm dialog whose title
     * names the list type and the sight.
     */
    private void deletedSight(String sightId,int position,String sightName) {
        boolean isRecomendSight ;
        if (sceneType == 1) {
            isRecomendSight = isRecommandSightForContidion(sightId);
        }else {
            isRecomendSight = isRecommandSight(sightId);
        }
        if (isRecomendSight){
            // The delayed toast also closes any open progress dialog.
            new Handler().postDelayed(new Runnable() {
                @Override public void run() {
                    dismissProgressDialog();
                    ToastUtil.showShortToastCenter(getResources().getString(R.string.recommendSightNotDelete));
                }
            }, 500L);
            return;
        }
        // Shown before the confirm dialog, so both buttons must close it: Cancel closes it
        // directly, and Delete closes it through the HttpRequestEnd callback.
        showProgressDialog(getString(R.string.sightDeletting), true);
        String title ;
        if (sceneType == 1){
            title = "确认删除一键控制-"+sightName;
        }else {
            title = "确认删除设备联动-"+sightName;
        }
        IppDialogFactory.getInstance().showCustomDialog(this,
                title,"取消", "删除", new OnSingleClickListener() {
                    @Override protected void onSingleClick(View v) {
                        dismissProgressDialog();
                        //取消删除场景
                        IppDialogFactory.getInstance().dismissDialog();

                    }
                }, new OnSingleClickListener() {
                    @Override protected void onSingleClick(View v) {

                        // Success arrives as DELETE_SIGHT in onHttpRequestSuccess with the id as
                        // task data, and that handler removes the row and updates the caches.
                        SightController.getInstance().deleteSight(AccountUtils.getInstance().getUserID(SmartSightActivity.this),sightId,
                                AccountUtils.getInstance().getUserToken(SmartSightActivity.this));
                        SightController.getInstance().setHttpRequestCallBackListener(new SightController.HttpRequestResponseCallBack() {
                            @Override public void HttpRequestEnd() {
                                dismissProgressDialog();
                            }
                        });
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                });

    }

    /**
     * 移动位置
     * RecyclerView OnItemMoveListener
     * */
    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // Each drag step swaps the two positions in mSightList and tells the adapter the row
        // moved. Dragging A in [A, B, C] down two places arrives as swaps 0↔1 and then 1↔2, giving
        // [B, C, A]. Returning true accepts the move.
        int fromPosition = srcHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();
        // 交换位置。
        Collections.swap(mSightList, fromPosition, toPosition);
        commonRecyclerViewAdapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }
    /**
     * RecyclerView OnItemMoveListener
     * */
    @Override
    public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        // Removes the row from mSightList only. Nothing is sent to SightController here.
        int position = srcHolder.getAdapterPosition();
        mSightList.remove(position);
        commonRecyclerViewAdapter.notifyItemRemoved(position);
    }
    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only the start of a drag counts. An edit session with no drag leaves isDragSort false,
        // so Complete sends nothing.
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG){
            isDragSort = true;
            MyToast.makeText("开始拖动",true,true).show();
        }
    }

    private String getID(String uuid) {
        int first = uuid.indexOf("_");
        int second = uuid.indexOf("_", first + 1);
        String id;
        if (second < first) {
            id = uuid.substring(first + 1, uuid.length());
        } else {
            id = uuid.substring(first + 1, second);
        }
        return id;
    }
    /**
     * 判断设备联动列表中的场景是否为推荐场景
     * */
    private boolean isRecommandSight(String sid) {
        // Looks the id up in the controller's linkage cache, not in mSightList. A non-zero
        // recommend value blocks deletion, while an empty id, an empty cache or an unknown id
        // allows it.
        List<Sight> mSightLists = SightController.getInstance().getSightList();
        if(mSightLists == null || mSightLists.size() == 0) return false;
        if(TextUtils.isEmpty(sid)) return false;

        for (Sight sight : mSightLists) {
            if (sid.equals(sight.getId())) {
                return sight.getRecommend() != 0;
            }
        }
        return false;
    }
    private boolean isRecommandSightForContidion(String sid) {
        // Same check against the one-key control cache.
        List<Sight> sightControlList = SightController.getInstance().getSightControlList();
        if(sightControlList == null || sightControlList.size() == 0) return false;
        if(TextUtils.isEmpty(sid)) return false;

        for (Sight sight : sightControlList) {
            if (sid.equals(sight.getId())) {
                return sight.getRecommend() != 0;
            }
        }
        return false;
    }

    /**
     * 构造对象发送给接口，只修改自己需要的字段
     *
     * @param sightId 场景id
     * @param isOn 是否是开启
     * @param position 列表位置
     */
    private void modifyOnoff(String sightId , boolean isOn , final int position) {
        Sight sight;
        // Searches mSightList for the id and stops at the first match. If no row matches, nothing
        // happens.
        for(int i =0; i<mSightList.size(); i++) {
            Sight sightTemp  = (Sight) mSightList.get(i).object;
            if(sightId.equals(sightTemp.getId())){
                sight = sightTemp;
                // An onoff of -1 marks an invalid sight, which cannot be switched.
                if (sight.getOnoff() == -1) {
                    MyToast.makeText(getString(R.string.my_sight_invalid), true, true).show();
                    return ;
                }
                // A sight can be switched only if it has a clock or at least one condition, and
                // also at least one operation.
                if (sight.getClock() == null) {
                    if (sight.getConditionList() == null) {
                        MyToast.makeText(getString(R.string.sight_no_chufa), true, true).show();
                        return ;
                    } else if (sight.getConditionList().size() == 0) {
                        MyToast.makeText(getString(R.string.sight_no_chufa), true, true).show();
                        return ;
                    }
                }

                if (sight.getOperationList() == null) {
                    MyToast.makeText(getString(R.string.sight_no_control), true, true).show();
                    return ;
                } else if (sight.getOperationList().size() == 0) {
                    MyToast.makeText(getString(R.string.sight_no_control), true, true).show();
                    return ;
                }

                // The request carries a shallow copy with the new onoff, so the shown row keeps
                // its old value until MODIFY_SIGHT_SWITCH succeeds. When isOn is true, the copy
                // gets 1 and the dialog shows the opening text.
                Sight cSight = new Sight();
                cSight.shallowCopy(sight);
                cSight.setOnoff(isOn ? 1 : 0);
                showProgressDialog(cSight.getOnoff() == 1 ? getString(R.string.openSwitching) : getString(R.string.closeSwitching),
                        true);

                SightController.getInstance().modifySight(SightEvent.MODIFY_SIGHT_SWITCH, AccountUtils.getInstance().getUserID(this), cSight,
                        AccountUtils.getInstance().getUserToken(this));
                // When the request ends, the progress dialog closes and the row at position is
                // redrawn from the local Sight.
                SightController.getInstance().setHttpRequestCallBackListener(new SightController.HttpRequestResponseCallBack() {
                    @Override public void HttpRequestEnd() {
                        dismissProgressDialog();
                        commonRecyclerViewAdapter.notifyItemChanged(position);
                    }
                });
                break;
            }
        }
    }


    @Override protected void onHttpRequestSuccess(HttpRequestTask httpRequestTask){
        super.onHttpRequestSuccess(httpRequestTask);
        switch (httpRequestTask.getEvent()) {
            // A finished load stops the spinner and rebuilds the rows from the controller cache.
            case SightEvent.GET_ALL_SIGHT:
                //获取场景
                stopRefreshUI();
                getAllSight();
                break;
            case SightEvent.DELETE_SIGHT:
                //删除场景
                String sid = (String) httpRequestTask.getData();
                delNativeSight(sid) ;

                for(int i = mSightList.size()-1; i >= 0;i--) {
                    Sight sight = (Sight)mSightList.get(i).object;
                    if(sight.getId().equals(sid)) {
                        mSightList.remove(i);
                    }
                }
                commonRecyclerViewAdapter.setNewData(mSightList);

                // The matching cached list then loses the id and is written back to the
                // controller, so the add limit and the next getAllSight reflect the deletion.
                if (sceneType == 1){
                    //针对一键控制列表
                    for(int i = yjSightList.size()-1; i >= 0;i--) {
                        if(yjSightList.get(i).getId().equals(sid)) {
                            yjSightList.remove(i);
                        }
                    }
                    SightController.getInstance().setSightControlList(yjSightList);
                }else{
                    //针对设备联动列表
                    for(int i = ldSightList.size()-1; i >= 0;i--) {
                        if(ldSightList.get(i).getId().equals(sid)) {
                            ldSightList.remove(i);
                        }
                    }
                    SightController.getInstance().setSightList(ldSightList,false);
                }
                MyToast.makeText(getString(R.string.deleteSightSuccess),true,true).show();

                break;
            case SightEvent.MODIFY_SIGHT_SWITCH:
                //修改场景开关
                Sight sight = (Sight)httpRequestTask.getData();
                sight.getOnoff();
                modifyNativeDate(sight);
                commonRecyclerViewAdapter.setNewData(mSightList);
                break;
            case SightEvent.EXE_SIGHT_CONTROL:
                //执行场景成功
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.exe_success),true,true).show();
                break;
            case SightEvent.SIGHT_SORT:
                MyToast.makeText("场景排序成功",true,true).show();
                break;
        }
    }

    /** 本地删除项目 **/
    private int delNativeSight(String sid) {
        int reSid = 0;
        if (mSightList== null || mSightList.size() == 0) return reSid;
        if(TextUtils.isEmpty(sid)) return reSid;

        for (CommonItemBean mSightBean : mSightList) {
            Sight sight = (Sight)mSightBean.object;
            if (sid.equals(sight.getId())) {
                mSightList.remove(sight);
                return sight.getRecommend();
            }
        }
        return reSid;
    }
    /** 本地修改场景属性 **/
    private void modifyNativeDate(Sight cSight) {
        if (mSightList== null || mSightList.size() == 0) return ;
        if (cSight == null) return;
        for (CommonItemBean mSightBean : mSightList) {
            Sight sight = (Sight)mSightBean.object;
            if (cSight.getId().equals(sight.getId())) {
                sight.setOnoff(cSight.getOnoff());
                break;
            }
        }
    }

    /**
     * Failures only show a toast, except that a failed load also stops the spinner. A failed
     * switch leaves the local Sight untouched, since only a copy was sent.
     */
    @Override protected void onHttpRequestFailed(HttpRequestTask httpRequestTask){
        super.onHttpRequestFailed(httpRequestTask);
        switch (httpRequestTask.getEvent()){
            case SightEvent.MODIFY_SIGHT_SWITCH:
                MyToast.makeText(getString(R.string.modify_scene_switch_fail),true,true).show();
                break;
            case SightEvent.GET_ALL_SIGHT:
                MyToast.makeText(getString(R.string.get_sight_fail),true,true).show();
                stopRefreshUI();
                break;
            case SightEvent.DELETE_SIGHT:
                MyToast.makeText(getString(R.string.del_scene_fail),true,true).show();
                break;
            case SightEvent.EXE_SIGHT_CONTROL:
                //执行场景失败
                MyToast.makeText(getString(R.string.exe_failed),true,true).show();
                break;
            case SightEvent.SIGHT_SORT:
                MyToast.makeText("场景排序失败",true,true).show();
                break;
        }
    }
    /**
     * Handles errors the same way onHttpRequestFailed handles failures.
     */
    @Override protected void onHttpRequestError(HttpRequestTask httpRequestTask){
        super.onHttpRequestError(httpRequestTask);
        switch (httpRequestTask.getEvent()){
            case SightEvent.MODIFY_SIGHT_SWITCH:
                MyToast.makeText(getString(R.string.modify_scene_switch_fail),true,true).show();
                break;
            case SightEvent.GET_ALL_SIGHT:
                MyToast.makeText(getString(R.string.get_sight_fail),true,true).show();
                stopRefreshUI();
                break;
            case SightEvent.DELETE_SIGHT:
                MyToast.makeText(getString(R.string.del_scene_fail),true,true).show();
                break;
            case SightEvent.EXE_SIGHT_CONTROL:
                //执行场景失败
                MyToast.makeText(getString(R.string.exe_failed),true,true).show();
                break;
            case SightEvent.SIGHT_SORT:
                MyToast.makeText("场景排序失败",true,true).show();
                break;
        }
    }

    /**
     * Checks the task's event, not the event argument, and rebuilds from cache only while the
     * screen is showing. A hidden screen catches up with the load in its next onResume.
     */
    @Override protected void onMessageNotify(int event, HttpRequestTask httpRequestTask){
        super.onMessageNotify(event, httpRequestTask);
        if (httpRequestTask.getEvent() == MsgWhat.REFRESH_SIGHT) {
            if (mActivityShowing) {
                getAllSight();
            }
        }
    }
    /**
     * Clears mIsRefresh and stops the spinner only if it is running.
     */
    private void stopRefreshUI() {
        mIsRefresh = false;
        if(swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Assigned only for sceneType 2, in initData.
     */
    private BottomNavigationView mBottomNavigation;

    private void initRxBus() {
        // Events are handled on the main thread, and the subscription is passed to addRxDestroy.
        // Code 10023 reloads from the server, 10024 closes the progress dialog, and 201 and any
        // other code do nothing.
        addRxDestroy(RxBus.getInstance().register(MsgEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MsgEvent>() {
            @Override public void accept(@NonNull final MsgEvent msgEvent) throws Exception {
                switch (msgEvent.getRequest()) {
                    case 201:
                        break;
                    case 10023:
                        SightController.getInstance().getAllSight(AccountUtils.getInstance().getUserID(SmartSightActivity.this), AccountUtils.getInstance().getUserToken(SmartSightActivity.this));
                        break;
                    case 10024:

                        dismissProgressDialog();
                        break;
                }
            }
        }));
    }


    /**
     * The scene tab is this screen, so it is accepted with no action. The other two tabs finish
     * this screen and post RxBus event 10006 or 10007. Any other item returns false.
     */
    @Override public boolean onNavigationItemSelected(@android.support.annotation.NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_smart_intelligent_housekeeper:
                finish();
                RxBus.getInstance().post(new MsgEvent<>(10006, 0, ""));
                return true;
            case R.id.scene_main_bt:
                return true;
            case R.id.navigation_mine_intelligent_housekeeper:
                finish();
                RxBus.getInstance().post(new MsgEvent<>(10007, 0, ""));
                return true;
        }
        return false;
    }

    /**
     * Supplies the layout resource to the base class.
     */
    @Override protected int getLayoutResource(){
        return R.layout.smart_sight_main;
    }

}
