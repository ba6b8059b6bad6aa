/*
 * Edits one scene: either a one-tap control (sceneType 1) or a smart scene whose conditions
 * trigger commands (sceneType 2). initData reads a Sight parcel from the intent and splits it into
 * two display lists. conditionList holds an optional clock row (wrapping mSightContion) plus
 * ConditionBeans, and orderList holds the commands; both are shown in swipe-and-drag recycler
 * views. New rows come back from other pages through onMessageNotify events, routed by
 * isCondition, or from the shared time picker, whose meaning is chosen by pickerViewFlag. Saving
 * rebuilds the Sight's lists from the displayed rows and normalizes the repeat days. It then
 * creates or modifies the scene through SightController, and the HTTP callbacks dismiss progress
 * and leave the page.
 */
package com.syvovio.ipp.activity.sight;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.adapter.CommonRecyclerViewAdapter;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.activity.sight.bean.SightIcon;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.bean.sb.ConstantsSb;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.CommonUtils;
import com.syvovio.ipp.utils.DialogMaterialUtil;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.IppCustomDialog;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.StringUtils;
import com.syvovio.ipp.utils.SystemUtil;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.view.SlideFromBottomPopupWindow;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Handles its own clicks, the bottom popup's two buttons (onCareamClick and onPhotoLibraryClick),
 * and the drag state of the condition list.
 */
public class SmartSightDetailActivity extends BaseAppCompatActivity implements View.OnClickListener, SlideFromBottomPopupWindow.onBtnClickCallBack, OnItemStateChangedListener {

    @BindView(R.id.common_title_layout_ivBack)
    ImageView ivBackView;
    @BindView(R.id.common_title_layout_lyEditor)
    LinearLayout lyEditor;
    @BindView(R.id.common_title_layout_tvTitle)
    TextView titleView;
    @BindView(R.id.common_title_layout_tvComplete)
    TextView tvComplete;
    @BindView(R.id.common_title_layout_lyAdd)
    LinearLayout lyAdd;
    @BindView(R.id.common_title_layout_ivAdd)
    ImageView ivAddView;
    @BindView(R.id.sleep_main_lyOneControlContidion)
    LinearLayout lyOneControlContidion;
    @BindView(R.id.common_title_layout_tvSave)
    TextView tvSave;
    @BindView(R.id.sleep_main_tvMeetAllConditions)
    TextView tvMeetAllConditions;
    @BindView(R.id.sleep_main_tvEdit)
    TextView tvEdit;
    @BindView(R.id.sleep_main_ivOneControlContidionShowIcon)
    ImageView ivOneControlContidionShowIcon;
    @BindView(R.id.sleep_main_scrollView)
    ScrollView scrollView;
    @BindView(R.id.sleep_main_tvOneControlContidionShowName)
    TextView tvOneControlContidionShowName;
    @BindView(R.id.sleep_main_rcViewCondition)
    SwipeMenuRecyclerView swipeRecyclerViewCondition;
    @BindView(R.id.sleep_main_rcViewOrder)
    SwipeMenuRecyclerView swipeRecyclerViewOrder;
    @BindView(R.id.sleep_main_lyDeviceLinkageCondition)
    LinearLayout lyDeviceLinkageCondition;


    /**
     * Display rows for conditions, in on-screen order; each item's object is either a Sight (the
     * clock row) or a Sight.ConditionBean, and operations can be added here too when isCondition
     * is true. Saving reads the clock and condition beans back from this list.
     */
    List<CommonItemBean> conditionList;
    CommonRecyclerViewAdapter adapterCondition;
    /**
     * Display rows for commands in on-screen order; at save every item's object is cast to
     * Sight.OperationBean to form the operation list.
     */
    List<CommonItemBean> orderList;
    CommonRecyclerViewAdapter adapterOrder;
    private Sight mSight;
    /**
     * Carrier for the single clock condition; null means no clock row exists, and onCareamClick
     * refuses a second time condition while it is non-null.
     */
    private Sight mSightContion;
    /**
     * Created lazily and shared by the condition-type menu and the all/any menu; popupWindowFlag
     * tells the button callbacks which menu was shown.
     */
    SlideFromBottomPopupWindow popupWindow;
    /**
     * Must be set before initTimeData() and build(): it decides which option lists are filled, the
     * custom title, and whether onOptionsSelect adds a clock row or sets a delay.
     */
    int pickerViewFlag = 0;// 0: 都不是，1 : 时间条件，2 ：延时控制
    /**
     * Reset to 0 at the end of each popup button callback, so a stale value never carries over to
     * the next popup.
     */
    int popupWindowFlag = 0;//0: 都不是，1：条件，2：条件关系
    /**
     * initData tests for 2 to choose the smart-scene layout, while the save branch tests for 1 to
     * choose the one-tap checks, so a missing extra (0) gets the one-tap layout but the
     * smart-scene save checks.
     */
    int sceneType;//1 是一键控制，2是智能场景
    /**
     * Defaults to 1 when the extra is absent, so the more button shows unless the caller passes
     * another value.
     */
    int activityFlag = 0;//智能场景下为1时显示更多按钮
    /**
     * Rebuilt from the builder on every use, so click handlers inside the custom layout always
     * reach the most recently built picker.
     */
    OptionsPickerView timeOptionsPickerView;
    /**
     * Configured once in initTimePicker; each use sets its own title and selection and calls
     * build() again.
     */
    OptionsPickerView.Builder timeOptionsPickerViewBuilder;
    /**
     * Set false before opening the add-command page and true before the device-selection page;
     * onMessageNotify reads it to decide which display list receives reported beans.
     */
    boolean isCondition = true;
    private IppCustomDialog mProgressDialog;
    /**
     * Becomes true once a create or modify request is sent and blocks further sends; only the
     * failure and error callbacks for those requests set it back to false.
     */
    private boolean isSaving = false;
    /**
     * Set by a successful modify so that the GET_ALL_SIGHT branch, reached by fall-through,
     * schedules finish() once and then clears it.
     */
    private boolean modifyFlag = false;
    /**
     * Name at entry; shown as the page title and exempt from the duplicate-name check in
     * nameValid.
     */
    private String mOriginalname;
    /**
     * Toggled by the edit button and copied into every order bean so rows can show their edit
     * state.
     */
    boolean isEditOrder = false;
    /**
     * This is an index into orderList, set by the item child click before the delay picker opens.
     * The picker callback sets the delay on that orderList item.
     */
    int currentConditionItemIndex = -1; //0~N：下标
    /**
     * First picker column: hours "00"–"23" for a time condition, or delay values "0"–"59" for a
     * delay.
     */
    private ArrayList<String> timeOptions1Items;
    /**
     * Second picker column, one minute list per hour; stays empty when choosing a delay.
     */
    private ArrayList<ArrayList<String>> timeOptions2Items;
    /**
     * Index of the current hour within timeOptions1Items, found in onCareamClick; it stays 0 until
     * then.
     */
    int defaultHourIndex = 0;
    int defaultMinuteIndex = 0;
    private String mType;
    /**
     * Request code for the icon chooser, handled in onActivityResult.
     */
    private final int START_CHOOSE_ICON_ACTIVITY = 11;
    public final String SIGHT_TYPE_SUGGEST = "3";
    /**
     * Request code for the more page, whose result replaces mSight.
     */
    private final int REQUEST_CODE_MORE = 200;


    @Override
    protected void initView() {
        super.initView();
        // Binds the @BindView fields and the @OnClick method to this activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Hides the title's editor and add areas, leaving save as the only action besides back
        // and, for smart scenes, the more button.
        lyEditor.setVisibility(View.GONE);
        lyAdd.setVisibility(View.GONE);
        tvSave.setVisibility(View.VISIBLE);
        conditionList = new ArrayList<>();
        orderList = new ArrayList<>();
        // tvComplete is reused as the more button; its click opens AddSightActivity.
        tvComplete.setText(getResourcesString(R.string.more));
        sceneType = getIntent().getIntExtra("sceneType", 0); //1 是一键控制，2是智能场景
        mType = getIntent().getStringExtra("sight_type");
        // Type "1" takes the parcel as is, "2" is an existing scene whose device names are filled
        // in, and anything else is a new scene that starts switched on with allor "or".
        if ("1".equals(mType)) {
            mSight = getIntent().getParcelableExtra("sight_info");
        } else if ("2".equals(mType)) {
            mSight = getIntent().getParcelableExtra("sight_info");
            addDevName();
        } else {
            mSight = getIntent().getParcelableExtra("sight_info");
            mSight.setOnoff(1);
            mSight.setAllor("or");
        }
        // Captured before any rename so nameValid can still accept the original name.
        mOriginalname = mSight.getName();
        // Smart scenes show the condition section and hide the one-tap name/icon row; one-tap
        // scenes do the opposite and never show the more button.
        if (sceneType == 2) {
            activityFlag = getIntent().getIntExtra("activityFlag", 1);
            lyDeviceLinkageCondition.setVisibility(View.VISIBLE);
            lyOneControlContidion.setVisibility(View.GONE);
            if (activityFlag == 1) {
                tvComplete.setVisibility(View.VISIBLE);
            } else {
                tvComplete.setVisibility(View.GONE);
            }
        } else {
            lyOneControlContidion.setVisibility(View.VISIBLE);
            lyDeviceLinkageCondition.setVisibility(View.GONE);
            tvComplete.setVisibility(View.GONE);
            scrollView.smoothScrollTo(0, 0);
            // The placeholder name of a new one-tap scene is shown as an empty field, and it gets
            // the default "on_small" icon so the save check on name and icon can reject the
            // placeholder.
            if (mSight.getName().equals("新建一键控制")) {
                tvOneControlContidionShowName.setText("");
                mSight.setPicName("on_small");
            } else {
                tvOneControlContidionShowName.setText(mSight.getName());
            }
            showOneControlIcon(mSight);
            // Only the one-tap branch stamps sceneType onto the Sight.
            mSight.setSceneType(sceneType);
        }

        // Normalizes allor so that it is either "or" or "and": empty or any value other than "or"
        // becomes "and". A new scene arrives here with "or" and so starts as match-any.
        if (StringUtils.isEmpty(mSight.getAllor())) {
            tvMeetAllConditions.setText(getResourcesString(R.string.satisfyAllConditions));
            mSight.setAllor("and");
        } else {
            if (mSight.getAllor().equals("or")) {
                tvMeetAllConditions.setText(getResourcesString(R.string.satisfyAnyConditions));
            } else {
                tvMeetAllConditions.setText(getResourcesString(R.string.satisfyAllConditions));
                mSight.setAllor("and");
            }
        }
        titleView.setText(mOriginalname);
        // A non-empty clock becomes the first condition row, wrapping mSightContion; an empty or
        // null clock is stored as "" so later code can compare without a null check.
        if (!StringUtils.isEmpty(mSight.getClock())) {
            if (mSightContion == null) {
                mSightContion = new Sight();
            }
            mSightContion.setClock(mSight.getClock());
            conditionList.add(new CommonItemBean(mSightContion));
        } else {
            mSight.setClock("");
        }
        // Device conditions follow the clock row, in the order the Sight holds them.
        List<Sight.ConditionBean> sightConditionList = mSight.getConditionList();
        if (sightConditionList != null && sightConditionList.size() > 0) {
            for (Sight.ConditionBean conditionBean : sightConditionList) {
                conditionList.add(new CommonItemBean(conditionBean));
            }
        }
        List<Sight.OperationBean> operationBeanList = mSight.getOperationList();
        if (operationBeanList != null && operationBeanList.size() > 0) {
            for (Sight.OperationBean operationBean : operationBeanList) {
                orderList.add(new CommonItemBean(operationBean));
            }
        }
        // Adapters are created only after both lists are filled, so the first render already shows
        // every row.
        initRecyclerView();
        // The option lists must exist before the picker is built because its select callback reads
        // them.
        timeOptions1Items = new ArrayList<>();
        timeOptions2Items = new ArrayList<>();
        initTimePicker();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Back and add are wired here because they are not in the @OnClick list; back reaches the
        // finish() case in onClick.
        ivBackView.setOnClickListener(this);
        ivAddView.setOnClickListener(this);
    }

    private void initRecyclerView() {
        adapterCondition = new CommonRecyclerViewAdapter(R.layout.smart_sight_detail_main_condition_item, conditionList);
        swipeRecyclerViewCondition.setHasFixedSize(true);
        // Padding is in raw pixels, not dp.
        swipeRecyclerViewCondition.setPadding(30, 0, 30, 0);
        adapterCondition.setAdapterFlag(25);
        swipeRecyclerViewCondition.setLayoutManager(new LinearLayoutManager(this));

        // Only the condition list reports drag state, so only dragging a condition shows the drag
        // toast.
        swipeRecyclerViewCondition.setOnItemStateChangedListener(this);

        swipeRecyclerViewCondition.setSwipeMenuCreator(mSwipeMenuCreatorCondition);
        swipeRecyclerViewCondition.setSwipeMenuItemClickListener(mMenuItemClickListenerCondition);

        // Dragging reorders only the display list; mSight's lists pick up the new order when save
        // rebuilds them.
        swipeRecyclerViewCondition.setLongPressDragEnabled(true);// 长按拖拽，默认关闭。
        swipeRecyclerViewCondition.setOnItemMoveListener(mItemMoveListenerCondition);
        swipeRecyclerViewCondition.setAdapter(adapterCondition);
        // The row's delete icon goes through dealDeleteConditionTime, which also clears the scene
        // clock when the clock row is removed.
        adapterCondition.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.sleep_main_condition_item_ivDeletedCondition:
                        dealDeleteConditionTime(position);
                        break;
                }
            }
        });

        adapterOrder = new CommonRecyclerViewAdapter(R.layout.smart_sight_detail_main_order_item, orderList);
        swipeRecyclerViewOrder.setHasFixedSize(true);
        swipeRecyclerViewOrder.setPadding(30, 0, 30, 0);
        adapterOrder.setAdapterFlag(26);
        swipeRecyclerViewOrder.setLayoutManager(new LinearLayoutManager(this));

        // 菜单创建器。
        swipeRecyclerViewOrder.setSwipeMenuCreator(mSwipeMenuCreatorOrder);
        // 菜单点击监听。
        swipeRecyclerViewOrder.setSwipeMenuItemClickListener(mMenuItemClickListenerOrder);
        swipeRecyclerViewOrder.setLongPressDragEnabled(true);// 长按拖拽，默认关闭。
        swipeRecyclerViewOrder.setOnItemMoveListener(mItemMoveListenerOrder);

        swipeRecyclerViewOrder.setAdapter(adapterOrder);
        adapterOrder.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored before the switch so the delay picker's callback knows which order row to
                // update.
                currentConditionItemIndex = position;
                switch (view.getId()) {
                    case R.id.sleep_main_order_item_ivDeletedOrder:
                        // Removes the row only when position is a valid index; any other position
                        // changes nothing.
                        for (int i = orderList.size() - 1; i >= 0; i--) {
                            if (position == i) {
                                orderList.remove(i);
                                break;
                            }
                        }
                        adapterOrder.setNewData(orderList);
                        break;
                    case R.id.sleep_main_order_item_ivDelete:
                        // Removes from mSight's operation list and orderList at the same index,
                        // which relies on both lists keeping the same order.
                        mSight.getOperationList().remove(position);
                        orderList.remove(position);
                        adapterOrder.setNewData(orderList);
                        break;
                    case R.id.sleep_main_order_item_lyDelay:
                        // Falls back to index 0 when the row's delay matches no option.
                        int delayTimeIndex = 0;
                        // pickerViewFlag must be 2 before initTimeData so the single "0"–"59"
                        // column is built.
                        pickerViewFlag = 2;
                        initTimeData();
                        Sight.OperationBean operationBean = (Sight.OperationBean) orderList.get(position).object;
                        // Finds the option equal to the bean's delay, e.g. a delay of "15" selects
                        // index 15.
                        for (int i = 0; i < timeOptions1Items.size(); i++) {
                            if (timeOptions1Items.get(i).equals(operationBean.getDelay())) {
                                delayTimeIndex = i;
                            }
                        }
                        //定位时间到页面
                        timeOptionsPickerView = timeOptionsPickerViewBuilder.setTitleText(getResourcesString(R.string.setDelayTime)).setSelectOptions(delayTimeIndex).build();
                        // Only one column is given, so the picker shows the delay values alone.
                        timeOptionsPickerView.setPicker(timeOptions1Items);
                        timeOptionsPickerView.show();
                        break;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    @OnClick({R.id.sleep_main_tvChange, R.id.sleep_main_lyOneControlContidionShowName, R.id.sleep_main_lyOneControlContidionShowIcon,
            R.id.sleep_main_tvEdit, R.id.sleep_main_ivAddConditions, R.id.sleep_main_ivAddOrders, R.id.common_title_layout_tvSave, R.id.common_title_layout_tvComplete
    })
    public void onClick(View view) {
        // Also serves the back icon through the manual listener; clicks from any other source fall
        // to default.
        switch (view.getId()) {
            case R.id.common_title_layout_ivBack:
                finish();
                break;
            case R.id.common_title_layout_tvComplete://指的是更多按钮，跳转编辑页
                // Passes the current Sight to the edit page as type "2"; the edited Sight comes
                // back under REQUEST_CODE_MORE.
                Intent moreIntent = new Intent(SmartSightDetailActivity.this, AddSightActivity.class);
                moreIntent.putExtra("AddSightUIFlag", 2);
                moreIntent.putExtra("sceneType", sceneType);
                moreIntent.putExtra("sight_info", mSight);
                moreIntent.putExtra("sight_type", "2");
                startActivityForResult(moreIntent, REQUEST_CODE_MORE);
                break;
            case R.id.common_title_layout_tvSave:
                // One-tap saves need a real name (not the placeholder), an icon, and at least one
                // command.
                if (sceneType == 1) {
                    if (StringUtils.isEmpty(mSight.getName())) {
                        ToastUtil.showShortToastCenter("请添加场景名称");
                        return;
                    } else {
                        // The placeholder check runs only when an icon name is set, which initData
                        // ensures for a placeholder scene by assigning "on_small".
                        if (!StringUtils.isEmpty(mSight.getPicName()) && mSight.getName().equals("新建一键控制")) {
                            ToastUtil.showShortToastCenter("请添加场景名称");
                            return;
                        }
                    }
                    if (TextUtils.isEmpty(mSight.getPicName())) {
                        ToastUtil.showShortToastCenter(getResourcesString(R.string.pls_choose_sight_icon));
                        return;
                    }
                    if (orderList.size() <= 0) {
                        ToastUtil.showShortToastCenter("请添加执行命令");
                        return;
                    }
                } else {
                    // Smart scenes need an icon plus at least one condition and one command; the
                    // non-short-circuit | evaluates both sizes and either being empty blocks the
                    // save.
                    if (TextUtils.isEmpty(mSight.getPicName())) {
                        ToastUtil.showShortToastCenter(getResourcesString(R.string.pls_choose_sight_icon));
                        return;
                    }
                    if (orderList.size() <= 0 | conditionList.size() <= 0) {
                        ToastUtil.showShortToastCenter("请添加执行条件或执行命令");
                        return;
                    }
                    // Converts the chosen icon into the stored homepage icon name before the
                    // request is built.
                    saveSightTurnIconName(mSight.getPicName());

                }
                // This check runs after validation, so repeated taps while saving still show
                // validation toasts but send nothing.
                if (isSaving) {
                    return;
                }
                // Rebuilds the condition list from the displayed rows, so drag order and deletions
                // are what gets saved. A clock row updates the scene clock only while
                // mSightContion is non-null.
                List<Sight.ConditionBean> conditionBeanList = new ArrayList<>();
                for (CommonItemBean itemBean : conditionList) {
                    if (itemBean.object instanceof Sight && mSightContion != null) {
                        mSightContion.setClock(((Sight) itemBean.object).getClock());
                        mSight.setClock(((Sight) itemBean.object).getClock());
                    } else if (itemBean.object instanceof Sight.ConditionBean) {
                        conditionBeanList.add((Sight.ConditionBean) itemBean.object);
                    }
                }
                mSight.setConditionList(conditionBeanList);
                List<Sight.OperationBean> operationBeans = new ArrayList<>();
                // Operations are saved in displayed order, taken from orderList rather than from
                // mSight's older list.
                for (CommonItemBean itemBean : orderList) {
                    operationBeans.add((Sight.OperationBean) itemBean.object);
                }
                mSight.setOperationList(operationBeans);
                // Must run after the lists are rebuilt and before sending, so the repeat field
                // goes out as digits.
                dealSubmitData();
                // Type "2" modifies and any other type creates.
                if (!"2".equals(mType)) {
                    // New smart scenes are saved switched on; new one-tap scenes keep whatever
                    // onoff they already had.
                    if (sceneType != 1) {
                        mSight.setOnoff(1);
                    }
                    createSight();//创建
                } else {
                    modifySight();
                }
                // Set after the request is issued; the failure and error callbacks clear it so the
                // user can retry.
                isSaving = true;
                break;
            case R.id.sleep_main_tvChange:
                // Flag 2 makes the first popup button choose "and" (all conditions) and the second
                // choose "or" (any condition).
                popupWindowFlag = 2;
                if (popupWindow == null) {
                    popupWindow = new SlideFromBottomPopupWindow(this);
                }
                popupWindow.setTextViewIsBold(false, true, true, true);
                popupWindow.setPopupViewTitle(true, "选择条件与或关系", getResources().getColor(R.color.callPropertyTitleNormalColor));
                popupWindow.setPopupViewBtnContent(getResourcesString(R.string.satisfyAllConditions), getResourcesString(R.string.satisfyAnyConditions), "取消");
                popupWindow.setPopupViewBtnTextColor(getResources().getColor(R.color.round_color), getResources().getColor(R.color.round_color), getResources().getColor(R.color.round_color));
                popupWindow.showPopupWindow();
                popupWindow.setPopupWindowBtnClickListener(this);
                break;
            case R.id.sleep_main_ivAddConditions:
                // The limit of five counts every row, including the clock row.
                if (conditionList.size() >= 5) {
                    ToastUtil.showShortToastCenter(getResourcesString(R.string.toastNotMoreThanFiveConditions));
                    return;
                }
                // Flag 1 makes the first popup button open the time picker and the second open
                // device selection.
                popupWindowFlag = 1;
                if (popupWindow == null) {
                    popupWindow = new SlideFromBottomPopupWindow(this);
                }
                popupWindow.setPopupViewTitle(true, "选择触发条件", getResources().getColor(R.color.callPropertyTitleNormalColor));
                popupWindow.setPopupViewBtnContent("选择时间触发", "选择设备触发", "取消");
                popupWindow.setPopupViewBtnTextColor(getResources().getColor(R.color.round_color), getResources().getColor(R.color.round_color), getResources().getColor(R.color.round_color));
                popupWindow.showPopupWindow();
                popupWindow.setPopupWindowBtnClickListener(this);
                break;
            case R.id.sleep_main_lyOneControlContidionShowName:
                // Recommended scenes keep their name; see isRecommandSight for how they are
                // identified.
                if (mSight != null && isRecommandSight(mSight.getId())) {
                    MyToast.makeText("场景推荐名称不能修改", true, true).show();
                    return;
                }
                DialogMaterialUtil.getInstance().createChangeNameDialog(this, false, R.style.deletedDialog, getResources().getString(R.string.CancelTv), getResources().getString(R.string.SureTv));
                DialogMaterialUtil.getInstance().setOnPositiveClickCallBack(new DialogMaterialUtil.onPositiveClickCallBack() {
                    @Override
                    public void onPositiveClick(Object o, int length) {
                        if (StringUtils.isEmpty(o.toString())) {
                            MyToast.makeText("场景名称不能为空", true, true).show();
                            return;
                        }
                        // length is the value the dialog supplies, checked against a maximum of
                        // 12.
                        if (length > 12) {
                            MyToast.makeText(getResources().getString(R.string.nameNotMoreThanTwelveChar), true, true).show();
                            return;
                        }
                        // 场景名称不能重复
                        if (nameValid(o.toString())) {
                            // The name is stored on mSight only when nameValid accepts it; the
                            // displayed title does not change.
                            mSight.setName(StringUtils.isEmpty(o.toString()) ? "" : o.toString());
                            tvOneControlContidionShowName.setText(StringUtils.isEmpty(o.toString()) ? "" : o.toString());
                        } else {
                            MyToast.makeText(getResources().getString(R.string.sight_name_occupied), true, true).show();
                        }
                    }

                    @Override
                    public void onPositiveClick() {

                    }
                });
                break;
            case R.id.sleep_main_lyOneControlContidionShowIcon:
                // Sends the current icon name so the chooser can mark it; the chosen SightIcon
                // returns in onActivityResult.
                Intent getIntent = new Intent(SmartSightDetailActivity.this, SightIconChooseActivity.class);
                getIntent.putExtra("sceneType", sceneType);
                getIntent.putExtra("picName", mSight.getPicName());
                startActivityForResult(getIntent, START_CHOOSE_ICON_ACTIVITY);
                break;
            case R.id.sleep_main_tvEdit:
                // Edit mode needs at least one command row to act on.
                if (orderList.size() <= 0) {
                    ToastUtil.showShortToastCenter("请先添加执行命令");
                    return;
                }
                // The flag is flipped first so showOrderEditStatus writes the new value into the
                // beans before the adapter redraws.
                isEditOrder = !isEditOrder;
                showOrderEditStatus();
                adapterOrder.setNewData(orderList);
                break;
            case R.id.sleep_main_ivAddOrders:
                // At most 30 commands may be added.
                if (orderList.size() >= 30) {
                    ToastUtil.showShortToastCenter(getResourcesString(R.string.toastNotMoreThanThirtyOrders));
                    return;
                }
                // Reported items from the add page must land in orderList, so isCondition is
                // cleared first.
                isCondition = false;
                // Publishes the current command count through a shared static field before the add
                // page opens.
                ConstantsSb.MN_NUM = adapterOrder.getItemCount();
                Intent addIntent = new Intent(SmartSightDetailActivity.this, AddOrderOrConditionActivity.class);
                addIntent.putExtra("isComeFromH5", false);
                addIntent.putExtra("data", mSight);
                addIntent.putExtra("type", 2);
                addIntent.putExtra("sceneType", sceneType);
                // Started without a result code: new commands arrive through onMessageNotify
                // instead of onActivityResult.
                startActivity(addIntent);
                break;
            default:
                break;
        }
    }

    /**
     * 如果所有场景均不包含该名字，则名字可用，或者名字和原名字相同也可以
     *
     * @param name
     * @return
     */
    private boolean nameValid(String name) {
        // An empty name is never valid.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Checks names across both scene lists the controller holds, skipping whichever is null.
        List<Sight> sights = new ArrayList<>();

        if (((SightController.getInstance().getSightList() != null))) {
            sights.addAll(SightController.getInstance().getSightList());
        }
        if ((SightController.getInstance().getSightControlList() != null)) {
            sights.addAll(SightController.getInstance().getSightControlList());
        }
        // Keeping the original name always passes, e.g. renaming scene "A" back to "A" succeeds
        // even though "A" is taken by this very scene.
        if (name.equals(mOriginalname) || sights.size() == 0) {
            return true;
        } else {
            // Any exact, case-sensitive match with another scene rejects the name.
            for (Sight sight : sights) {
                if (sight.getName().equals(name)) {
                    return false;
                }
            }
        }


        return true;
    }

    private void dealSubmitData() {
        // An empty repeat is left untouched.
        if (StringUtils.isEmpty(mSight.getRepeat())) {
            return;
        }
        // The two preset labels become full digit lists: workdays "1,2,3,4,5", every day
        // "1,2,3,4,5,6,7".
        if (mSight.getRepeat().equals("工作日")) {
            mSight.setRepeat("1,2,3,4,5");
        } else if (mSight.getRepeat().equals("每天")) {
            mSight.setRepeat("1,2,3,4,5,6,7");
        } else if (!(mSight.getRepeat().contains("1") | mSight.getRepeat().contains("2") | mSight.getRepeat().contains("3")
                | mSight.getRepeat().contains("4") | mSight.getRepeat().contains("5") | mSight.getRepeat().contains("6") | mSight.getRepeat().contains("7"))) {
            // Builds the digits in Monday-to-Sunday order with commas between them, e.g. labels
            // for Tuesday and Friday give "2,5"; text matching no label gives "".
            String repeatData = "";
            if (mSight.getRepeat().contains("周一")) {
                repeatData = "1";
            }
            if (mSight.getRepeat().contains("周二")) {
                if (StringUtils.isEmpty(repeatData)) {
                    repeatData += "2";
                } else {
                    repeatData += ",2";
                }
            }
            if (mSight.getRepeat().contains("周三")) {
                if (StringUtils.isEmpty(repeatData)) {
                    repeatData += "3";
                } else {
                    repeatData += ",3";
                }
            }
            if (mSight.getRepeat().contains("周四")) {
                if (StringUtils.isEmpty(repeatData)) {
                    repeatData += "4";
                } else {
                    repeatData += ",4";
                }
            }
            if (mSight.getRepeat().contains("周五")) {
                if (StringUtils.isEmpty(repeatData)) {
                    repeatData += "5";
                } else {
                    repeatData += ",5";
                }
            }
            if (mSight.getRepeat().contains("周六")) {
                if (StringUtils.isEmpty(repeatData)) {
                    repeatData += "6";
                } else {
                    repeatData += ",6";
                }
            }
            if (mSight.getRepeat().contains("周日")) {
                if (StringUtils.isEmpty(repeatData)) {
                    repeatData += "7";
                } else {
                    repeatData += ",7";
                }
            }
            mSight.setRepeat(repeatData);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case START_CHOOSE_ICON_ACTIVITY:
                // A cancelled chooser, a missing icon, or one with an empty name leaves the
                // current icon in place.
                if (resultCode == RESULT_OK && data != null) {
                    SightIcon sightIcon = (SightIcon) data.getSerializableExtra("icon");
                    if (sightIcon == null || TextUtils.isEmpty(sightIcon.getName())) {
                        return;
                    }
                    mSight.setPicName(sightIcon.getName());
                    showOneControlIcon(mSight);
                }
                break;
            case REQUEST_CODE_MORE:
                if (data == null) {
                    return;
                } else {
                    // Replaces mSight wholesale with the edited parcel; the displayed lists are
                    // not rebuilt, and save still overwrites its condition and operation lists
                    // from those rows.
                    mSight = data.getExtras().getParcelable("sight_info");
                    Log.e("---af--", mSight.getRepeat() + "");
                }

            default:
                break;
        }
    }

    private void showOrderEditStatus() {
        // The button reads as confirm while editing and as edit otherwise.
        if (isEditOrder) {
            tvEdit.setText(getResourcesString(R.string.SureTv));
        } else {
            tvEdit.setText(getResourcesString(R.string.edit));
        }
        // Writes the flag into each row's bean, whichever of the two bean types it wraps, so the
        // next adapter refresh shows the current state.
        for (int i = 0; i < orderList.size(); i++) {
            CommonItemBean commonItemBean = orderList.get(i);
            if (commonItemBean.object instanceof Sight.ConditionBean) {
                ((Sight.ConditionBean) commonItemBean.object).isEditOrder = isEditOrder;
            } else if (commonItemBean.object instanceof Sight.OperationBean) {
                ((Sight.OperationBean) commonItemBean.object).isEditOrder = isEditOrder;
            }
        }
    }

    private String getResourcesString(int resId) {
        return getResources().getString(resId);
    }

    @Override
    public void onCareamClick() {
        // Handles the first popup button; the meaning depends on popupWindowFlag.
        popupWindow.dismiss();
        if (popupWindowFlag == 1) {
            // Only one time condition is allowed; while a clock row exists the popup just closes
            // with a tip.
            if (mSightContion != null) {
                popupWindowFlag = 0;
                ToastUtil.showShortToastCenter(getResourcesString(R.string.sight_time_condi_tip));
                return;
            }
            // Flag 1 fills the hour/minute lists and later makes onOptionsSelect add a clock row.
            pickerViewFlag = 1;
            initTimeData();
            // Index 0 holds the hour and index 1 the minute, compared with the zero-padded
            // options; e.g. "09" and "05" select indices 9 and 5.
            String[] cTime = SystemUtil.getCurrentTime();
            for (int i = 0; i < timeOptions1Items.size(); i++) {
                if (timeOptions1Items.get(i).equals(cTime[0])) {
                    defaultHourIndex = i;
                }
            }
            // Every hour has the same minute list, so the last match gives the same index as the
            // first.
            for (int i = 0; i < timeOptions2Items.size(); i++) {
                for (int j = 0; j < timeOptions2Items.get(i).size(); j++) {
                    if (timeOptions2Items.get(i).get(j).equals(cTime[1])) {
                        defaultMinuteIndex = j;
                    }
                }
            }
            timeOptionsPickerView = timeOptionsPickerViewBuilder.setTitleText(getResourcesString(R.string.chooseTimeTitle)).setSelectOptions(defaultHourIndex, defaultMinuteIndex).build();
            timeOptionsPickerView.setPicker(timeOptions1Items, timeOptions2Items);
            timeOptionsPickerView.show();
        } else if (popupWindowFlag == 2) {
            // Flag 2 here means "satisfy all conditions".
            tvMeetAllConditions.setText(getResourcesString(R.string.satisfyAllConditions));
            mSight.setAllor("and");
        }
        // Cleared on every path so the next popup starts neutral.
        popupWindowFlag = 0;
    }

    @Override
    public void onPhotoLibraryClick() {
        // Handles the second popup button; the meaning depends on popupWindowFlag.
        popupWindow.dismiss();
        if (popupWindowFlag == 1) {
            // Devices chosen on the next page are reported back as conditions, so isCondition is
            // set before it opens.
            isCondition = true;
            Intent addIntent = new Intent(SmartSightDetailActivity.this, SceneSelectDeviceActivity.class);
            addIntent.putExtra("isComeFromH5", false);
            addIntent.putExtra("data", mSight);
            startActivity(addIntent);
        } else if (popupWindowFlag == 2) {
            // Flag 2 here means "satisfy any condition".
            tvMeetAllConditions.setText(getResourcesString(R.string.satisfyAnyConditions));
            mSight.setAllor("or");
        }
        popupWindowFlag = 0;
    }

    @Override
    protected void onMessageNotify(int event, HttpRequestTask task) {
        super.onMessageNotify(event, task);
        // Dispatches on the task's own event rather than the event argument.
        switch (task.getEvent()) {
            case MsgWhat.REPORT_SIGHT_CONDITION:
                // Reported conditions are appended to mSight's condition list, which is created if
                // null, and to one display list chosen by isCondition.
                if (task.getData() != null && task.getData() instanceof List) {
                    List<Sight.ConditionBean> list = (List<Sight.ConditionBean>) task.getData();
                    if (mSight.getConditionList() == null) {
                        mSight.setConditionList(new ArrayList<Sight.ConditionBean>());
                    }
                    List<Sight.ConditionBean> conditionBeanList = mSight.getConditionList();
                    conditionBeanList.addAll(list);
                    for (Sight.ConditionBean conditionBean : list) {
                        if (isCondition) {
                            CommonItemBean commonItemBean = new CommonItemBean(conditionBean);
                            conditionList.add(commonItemBean);
                            // duplicateRemoval returns a list that replaces conditionList, so the
                            // adapter is handed that new list after the loop.
                            conditionList = CommonUtils.duplicateRemoval(conditionList);
                        } else {
                            // Rows added to the order list take the current edit state so they
                            // render like their neighbours.
                            conditionBean.isEditOrder = isEditOrder;
                            CommonItemBean commonItemBean = new CommonItemBean(conditionBean);
                            orderList.add(commonItemBean);
                        }
                    }
                    if (isCondition) {
                        adapterCondition.setNewData(conditionList);
                    } else {
                        adapterOrder.setNewData(orderList);
                    }
                }
                break;
            case MsgWhat.REPORT_SIGHT_CONDITION_TIME:
                // The time picker reports its chosen clock under this event, which stores it on
                // the scene.
                if (task.getData() != null && task.getData() instanceof String) {
                    String clock = (String) task.getData();
                    mSight.setClock(clock);
                }
                break;
            case MsgWhat.REPORT_SIGHT_OPERATION_MULTI:
                // Reported operations are appended to mSight's operation list, created if null,
                // and to the display list chosen by isCondition.
                if (task.getData() != null && task.getData() instanceof List) {
                    List<Sight.OperationBean> list = (List<Sight.OperationBean>) task.getData();
                    if (mSight.getOperationList() == null) {
                        mSight.setOperationList(new ArrayList<Sight.OperationBean>());
                    }
                    mSight.getOperationList().addAll(list);
                    JsonUtil.toJson(list);
                    if (isCondition) {
                        for (Sight.OperationBean operationBean : list) {
                            CommonItemBean commonItemBean = new CommonItemBean(operationBean);
                            conditionList.add(commonItemBean);
                        }
                    } else {
                        for (Sight.OperationBean operationBean : list) {
                            operationBean.isEditOrder = isEditOrder;
                            CommonItemBean commonItemBean = new CommonItemBean(operationBean);
                            orderList.add(commonItemBean);
                        }
                    }
                    if (isCondition) {
                        adapterCondition.setNewData(conditionList);
                    } else {
                        // The order adapter receives the list after duplicate removal.
                        adapterOrder.setNewData(CommonUtils.duplicateRemoval(orderList));
                    }
                }
                break;
            case 20005:
                finish();
                break;
        }
    }

    private void addDevName() {
        // Works on a copy of the controller's device list, which stays empty when the controller
        // has none.
        ArrayList<ComDevice> list = new ArrayList<>();
        if (DeviceController.getInstance().getAllDevice() != null && DeviceController.getInstance().getAllDevice().size() > 0) {
            list.addAll(DeviceController.getInstance().getAllDevice());
        }
        // Labels each condition with its device's shared name when set, else its device name. An
        // unmatched device, or an empty resulting name, falls back to the device-not-exist text.
        for (Sight.ConditionBean conditionBean : mSight.getConditionList()) {
            for (ComDevice comDevice : list) {
                if (comDevice.getComDeviceId().equals(conditionBean.getDevid())) {
                    if (TextUtils.isEmpty(comDevice.getComDeviceSharedName())) {
                        conditionBean.setName(comDevice.getComDeviceName());
                    } else {
                        conditionBean.setName(comDevice.getComDeviceSharedName());
                    }
                    break;
                }
            }
            if (TextUtils.isEmpty(conditionBean.getName())) {
                conditionBean.setName(getString(R.string.device_not_exist));
            }
        }
        // Same labelling rule for operations: a shared name wins, and an unknown device gets the
        // device-not-exist text.
        for (Sight.OperationBean operationBean : mSight.getOperationList()) {
            for (ComDevice comDevice : list) {
                if (comDevice.getComDeviceId().equals(operationBean.getDevid())) {
                    if (TextUtils.isEmpty(comDevice.getComDeviceSharedName())) {
                        operationBean.setName(comDevice.getComDeviceName());
                    } else {
                        operationBean.setName(comDevice.getComDeviceSharedName());
                    }
                    break;
                }
            }
            if (TextUtils.isEmpty(operationBean.getName())) {
                operationBean.setName(getString(R.string.device_not_exist));
            }
        }
    }

    private void initTimeData() {
        // Cleared on every call, so with pickerViewFlag 0 both lists end up empty.
        timeOptions1Items.clear();
        timeOptions2Items.clear();
        if (pickerViewFlag == 1) {
            // For a time condition: 24 zero-padded hours, each paired with its own "00"–"59"
            // minute list, the shape a linked two-column picker needs.
            for (int i = 0; i < 24; i++) {
                if (i < 10) {
                    timeOptions1Items.add("0" + i);
                } else {
                    timeOptions1Items.add(String.valueOf(i));
                }

                ArrayList<String> tempList = new ArrayList<>();
                for (int j = 0; j <= 59; j++) {
                    if (j < 10) {
                        tempList.add("0" + j);
                    } else {
                        tempList.add(String.valueOf(j));
                    }
                }
                timeOptions2Items.add(tempList);
            }
        } else if (pickerViewFlag == 2) {
            // For a delay: one column of unpadded values "0"–"59" and no second column.
            for (int i = 0; i < 60; i++) {
                timeOptions1Items.add(String.valueOf(i));
            }
        }
    }

    /**
     * Runs once from initData while pickerViewFlag is still 0, so the captured title is empty.
     * The custom layout's title is set from pickerViewFlag each time build() inflates it.
     */
    private void initTimePicker() {
        String title = "";
        if (pickerViewFlag == 1) {
            title = getResources().getString(R.string.chooseTimeTitle);
        } else if (pickerViewFlag == 2) {
            title = getResources().getString(R.string.setDelayTime);
        }
        final String finalPickerViewTitle = title;
        timeOptionsPickerViewBuilder = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The first column gives the hour for a time condition or the whole value for a
                // delay.
                String content = timeOptions1Items.get(options1);
                if (pickerViewFlag == 1) {
                    // Builds "HH:mm:00", e.g. options 9 and 5 give "09:05:00"; with no minute
                    // lists the minute part is empty.
                    content += ":";
                    if (timeOptions2Items.size() > 0 && timeOptions2Items.get(options1).size() > 0) {
                        content += timeOptions2Items.get(options1).get(options2);
                    } else {
                        content += "";
                    }
                    content += ":00";
                    // Reuses mSightContion when it exists, so the clock row always wraps this one
                    // object.
                    if (mSightContion == null) {
                        mSightContion = new Sight();
                    }
                    mSightContion.setClock(content);
                    // Adds the clock row at the end of the conditions and reports the clock so
                    // onMessageNotify copies it onto mSight.
                    conditionList.add(new CommonItemBean(mSightContion));
                    adapterCondition.setNewData(conditionList);
                    SightController.getInstance().reportData(MsgWhat.REPORT_SIGHT_CONDITION_TIME, content);
                } else if (pickerViewFlag == 2) {
                    // Uses the row recorded by the order list's child click; the delay is written
                    // to the bean as a string such as "15".
                    CommonItemBean commonItemBean = orderList.get(currentConditionItemIndex);
                    if (commonItemBean.object instanceof Sight.ConditionBean) {
                        ((Sight.ConditionBean) commonItemBean.object).delayTime = content;
                    } else if (commonItemBean.object instanceof Sight.OperationBean) {
                        ((Sight.OperationBean) commonItemBean.object).delayTime = content;
                        ((Sight.OperationBean) commonItemBean.object).setDelay(content);
                    }
                    adapterOrder.setNewData(orderList);
                }
            }
        })
                .setLayoutRes(R.layout.pickerview_time_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView cancelView = (TextView) v.findViewById(R.id.pickerview_time_options_cancelTv);
                        TextView sureView = (TextView) v.findViewById(R.id.pickerview_time_options_sureTv);
                        TextView timePickerTitleView = (TextView) v.findViewById(R.id.pickerview_time_options_titleTv);
                        // The title is chosen from pickerViewFlag each time the layout is
                        // inflated, so one builder serves both uses.
                        timePickerTitleView.setText(pickerViewFlag == 1 ? getResourcesString(R.string.chooseTimeTitle) : getResourcesString(R.string.setDelayTime));

                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Refers to the field at click time, i.e. the picker most recently
                                // built.
                                timeOptionsPickerView.dismiss();
                            }
                        });

                        sureView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm passes the current selection to onOptionsSelect.
                                timeOptionsPickerView.returnData();
                            }
                        });
                    }
                })
                .setOutSideCancelable(false)
                .setTextColorCenter(getResources().getColor(R.color.main_text_color1))
                .setTextColorOut(getResources().getColor(R.color.color_D5D5D5))
                .setBgColor(getResources().getColor(R.color.white))
                .setContentTextSize(18)
                .setSelectOptions(defaultHourIndex, defaultMinuteIndex);
    }

    /**
     * Both lists get the same single right-side delete item, 70dp wide; height -1 makes it fill
     * the row.
     */
    SwipeMenuCreator mSwipeMenuCreatorCondition = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            rightMenu.addMenuItem(new SwipeMenuItem(SmartSightDetailActivity.this).setBackground(R.color.redColor).setText("删除") // 文字。
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setTextSize(16) // 文字大小。
                    .setWidth(width).setHeight(-1));
        }
    };

    SwipeMenuCreator mSwipeMenuCreatorOrder = new SwipeMenuCreator() {

        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            int width = getResources().getDimensionPixelSize(R.dimen.dp_70);
            rightMenu.addMenuItem(new SwipeMenuItem(SmartSightDetailActivity.this).setBackground(R.color.redColor).setText("删除") // 文字。
                    .setTextColor(Color.WHITE) // 文字颜色。
                    .setTextSize(16) // 文字大小。
                    .setWidth(width).setHeight(-1));
        }
    };

    SwipeMenuItemClickListener mMenuItemClickListenerCondition = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // The menu closes before the list changes so it does not stay open on a shifted row.
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();//左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition();//RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition();//菜单在RecyclerView的Item中的position。
            // -1 is the right-side menu, the only side given an item.
            if (direction == -1) {// 右侧菜单
                // Deleting the clock row clears the scene clock and mSightContion, which allows a
                // new time condition to be added.
                if (conditionList.get(adapterPosition).object instanceof Sight) {
                    mSight.setClock("");
                    mSightContion = null;
                    conditionList.remove(adapterPosition);
                } else {
                    // After a device condition is removed, mSight's condition list is rebuilt from
                    // the remaining condition rows.
                    conditionList.remove(adapterPosition);
                    List<Sight.ConditionBean> conditionBeanList = new ArrayList<>();
                    for (CommonItemBean itemBean : conditionList) {
                        if (itemBean.object instanceof Sight.ConditionBean) {
                            conditionBeanList.add((Sight.ConditionBean) itemBean.object);
                        }
                    }
                    mSight.setConditionList(conditionBeanList);
                }
                adapterCondition.setNewData(conditionList);
            }
        }
    };

    SwipeMenuItemClickListener mMenuItemClickListenerOrder = new SwipeMenuItemClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();//左侧还是右侧菜单。
            int adapterPosition = menuBridge.getAdapterPosition();//RecyclerView的Item的position。
            int menuPosition = menuBridge.getPosition();//菜单在RecyclerView的Item中的position。
            if (direction == -1) {// 右侧菜单
                // Removes the same index from mSight's operation list and orderList, relying on
                // both keeping the same order.
                mSight.getOperationList().remove(adapterPosition);
                orderList.remove(adapterPosition);
                adapterOrder.setNewData(orderList);
            }
        }
    };

    OnItemMoveListener mItemMoveListenerCondition = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // 此方法在Item拖拽交换位置时被调用，交换数据并刷新视图。
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            // The display list is swapped before notifying, so the adapter stays in step with it;
            // returning true accepts the move.
            Collections.swap(conditionList, fromPosition, toPosition);
            adapterCondition.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            // 此方法在Item在侧滑删除时被调用。
            int position = srcHolder.getAdapterPosition();
            // Removes only the displayed row; mSight's lists are rebuilt from the display lists at
            // save.
            conditionList.remove(position);
            adapterCondition.notifyItemRemoved(position);
        }
    };

    OnItemMoveListener mItemMoveListenerOrder = new OnItemMoveListener() {

        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            // The display list is swapped before notifying; returning true accepts the move.
            Collections.swap(orderList, fromPosition, toPosition);
            adapterOrder.notifyItemMoved(fromPosition, toPosition);
            return true;
        }

        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
            // Removes only the displayed row, which save later turns into the operation list.
            int position = srcHolder.getAdapterPosition();
            orderList.remove(position);
            adapterOrder.notifyItemRemoved(position);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.sleep_main;
    }

    private void createSight() {
        // Progress stays up until the controller's end callback or a success callback dismisses
        // it.
        showProgressDialog(getString(R.string.saving), true);
        SightController.getInstance().createSight(AccountUtils.getInstance().getUserID(this), mSight);
        // The end callback is registered right after the request is issued and only hides the
        // progress dialog.
        SightController.getInstance().setHttpRequestCallBackListener(new SightController.HttpRequestResponseCallBack() {
            @Override
            public void HttpRequestEnd() {
                dismissProgressDialog();
            }
        });
    }


    private void modifySight() {
        List<Sight> sights = new ArrayList<>();
        sights.addAll(SightController.getInstance().getSightList());
        sights.addAll(SightController.getInstance().getSightControlList());
        showProgressDialog(getString(R.string.saving), true);
        // Sent under MODIFY_SIGHT so the success, failure and error callbacks below recognise it.
        SightController.getInstance().modifySight(SightEvent.MODIFY_SIGHT, AccountUtils.getInstance().getUserID(SmartSightDetailActivity.this),
                mSight, AccountUtils.getInstance().getUserToken(SmartSightDetailActivity.this));
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        // Dismisses progress for every successful request, before the per-event handling.
        dismissProgressDialog();
        switch (task.getEvent()) {
            // A successful modify requests a refresh of all scenes and then falls through to the
            // next case. That fall-through sees modifyFlag set and schedules finish() 2000 ms
            // later, clearing the flag so the refresh's own success passes through without a
            // second finish.
            case SightEvent.MODIFY_SIGHT://修改场景
                modifyFlag = true;
                ToastUtil.showShortToastCenter("修改场景成功");
                SightController.getInstance().getAllSight(AccountUtils.getInstance().getUserID(this),
                        AccountUtils.getInstance().getUserToken(this));
                // 继续执行下一个分支
            case SightEvent.GET_ALL_SIGHT:
                dismissProgressDialog();
                if (modifyFlag) {
                    modifyFlag = false;
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);
                }
                break;
            case SightEvent.CREATE_SIGHT://创建场景
                ToastUtil.showShortToastCenter("创建场景成功");
                // A successful create returns to the scene list page; isSaving stays true so no
                // further save is sent.
                ActivityStack.getInstance().popupToActivity(SmartSightActivity.class.getName());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        switch (task.getEvent()) {
            case SightEvent.MODIFY_SIGHT:
                dismissProgressDialog();
                // The failure payload may be a code string; "3008" gets its own message and
                // anything else, or a non-string payload, gets the general modify failure.
                if (task.getData() instanceof String) {
                    String code = (String) task.getData();
                    // 3008：修改场景条件中设备不存在
                    if (code.equalsIgnoreCase("3008")) {
                        MyToast.makeText(getResources().getString(R.string.has_device_missing), true, true).show();
                    } else {
                        MyToast.makeText(getResources().getString(R.string.modify_sight_failed), true, true).show();
                    }
                } else {
                    MyToast.makeText(getResources().getString(R.string.modify_sight_failed), true, true).show();
                }
                // Cleared so the save button works again after a failed modify.
                isSaving = false;

                break;
            case SightEvent.CREATE_SIGHT:
                MyToast.makeText(getResources().getString(R.string.create_sight_failed), true, true).show();
                // Cleared so the user can retry a failed create.
                isSaving = false;
                break;
        }
        // The base handler runs after the page-specific toasts.
        super.onHttpRequestFailed(task);
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        switch (task.getEvent()) {
            case SightEvent.MODIFY_SIGHT:
                dismissProgressDialog();
                // Same code handling as a failed request; "3008" gets its own message here too.
                if (task.getData() instanceof String) {
                    String code = (String) task.getData();
                    // 3008：修改场景条件中设备不存在
                    if (code.equalsIgnoreCase("3008")) {
                        MyToast.makeText(getResources().getString(R.string.has_device_missed), true, true).show();
                    } else {
                        MyToast.makeText(getResources().getString(R.string.modify_sight_failed), true, true).show();
                    }
                } else {
                    MyToast.makeText(getResources().getString(R.string.modify_sight_failed), true, true).show();
                }
                isSaving = false;

                break;
            case SightEvent.RESET_RECOMMAND_SIGHT:
                // Only a toast; this page keeps no state for this event.
                MyToast.makeText(getResources().getString(R.string.reset_sight_failed), true, true).show();
                break;
            case SightEvent.CREATE_SIGHT:
                MyToast.makeText(getResources().getString(R.string.create_sight_failed), true, true).show();
                isSaving = false;
                break;
        }
        // The base handler runs after the page-specific handling.
        super.onHttpRequestError(task);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int dragState) {
        // 2 is ItemTouchHelper's drag state, so the toast shows when a drag starts.
        if (dragState == 2) {
            MyToast.makeText("开始拖动", true, true).show();
        }
    }

    /**
     * 删除指定位置的条件，时间条件同时清除场景的定时
     *
     * @param position
     */
    private void dealDeleteConditionTime(int position) {
        // Acts only when position is a valid index; otherwise nothing is removed and the adapter
        // is simply refreshed.
        for (int i = conditionList.size() - 1; i >= 0; i--) {
            if (position == i) {
                if (conditionList.get(position).object instanceof Sight) {
                    // A clock row clears the scene clock and mSightContion only when it actually
                    // holds a clock.
                    if (!StringUtils.isEmpty(((Sight) conditionList.get(position).object).getClock())) {
                        mSightContion = null;
                        mSight.setClock("");
                    }
                    conditionList.remove(i);
                } else {
                    conditionList.remove(i);
                    // After a device condition is removed, mSight's condition list is rebuilt from
                    // the rows that remain.
                    List<Sight.ConditionBean> conditionBeanList = new ArrayList<>();
                    for (CommonItemBean itemBean : conditionList) {
                        if (itemBean.object instanceof Sight.ConditionBean) {
                            conditionBeanList.add((Sight.ConditionBean) itemBean.object);
                        }
                    }
                    mSight.setConditionList(conditionBeanList);
                }
                adapterCondition.setNewData(conditionList);
                break;
            }
        }
        adapterCondition.setNewData(conditionList);
    }

    private void showOneControlIcon(Sight mSight) {
        // An empty icon name leaves the current image unchanged.
        if (StringUtils.isEmpty(mSight.getPicName())) {
            return;
        }
        switch (mSight.getPicName()) {
            case "off_small":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.off_small));
                break;
            case "defence_small":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.defence_small));
                break;
            case "undefence_small":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.undefence_small));
                break;
            case "on_small":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.on_small));
                break;
            case "read_small":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.read_small));
                break;
            case "visitor_small":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.visitor_small));
                break;
            case "holiday_small":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.holiday_small));
                break;
            case "work_small":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.work_small));
                break;
            case "game_small":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.game_small));
                break;
            // Two spellings map to one drawable; the same holds for the leave-home and air-cleaner
            // names below.
            case "backhome_small":
            case "back_home_small":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.back_home_small));
                break;
            case "leavehome_small":
            case "leave_home_small":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.leavehome_small));
                break;
            case "aircleaner_small":
            case "air_cleaner_small":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.air_cleaner_small));
                break;
            case "aihome_scence_homepage_icon_hj":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.sight_at_home_bg_small));
                break;
            case "aihome_scence_homepage_icon_lj":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.sight_leave_bg_small));
                break;
            case "aihome_scence_homepage_icon_lx":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.sight_travel_bg_small));
                break;
            case "sight_sleep_bg_small":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.sight_sleep_bg_small));
                break;
            case "ygg_freshair_purifier_small":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.ygg_freshair_purifier_small));
                break;
            case "move_small":
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.move_small));
                break;
            default:
                // Any unknown name shows the "off_small" drawable.
                ivOneControlContidionShowIcon.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.off_small));
                break;
        }
    }

    /**
     * 利用sightId搜索SightControlList, 是建议场景，则返回true
     *
     * @param sightId sightId
     * @return 是否是建议场景
     */
    private boolean isRecommandSight(String sightId) {
        List<Sight> mRecommandSight = SightController.getInstance().getSightControlList();
        // A null or empty list, or an empty id, means not recommended.
        if (mRecommandSight == null || mRecommandSight.size() == 0 || TextUtils.isEmpty(sightId)) {
            return false;
        }

        // The first scene with a matching id decides: a non-zero recommend value means
        // recommended.
        for (Sight sight : mRecommandSight) {
            if (sightId.equals(sight.getId())) {
                return sight.getRecommend() != 0;
            }
        }
        return false;
    }

    private void saveSightTurnIconName(String picName) {
        // Converts small background names to their homepage names, e.g. "sight_leave_bg_small"
        // becomes "aihome_scence_homepage_icon_lj". Homepage names stay as they are.
        switch (picName) {
            case "sight_at_home_bg_small":
            case "aihome_scence_homepage_icon_hj":
                mSight.setPicName("aihome_scence_homepage_icon_hj");
                break;
            case "sight_leave_bg_small":
            case "aihome_scence_homepage_icon_lj":
                mSight.setPicName("aihome_scence_homepage_icon_lj");
                break;
            case "sight_travel_bg_small":
            case "aihome_scence_homepage_icon_lx":
                mSight.setPicName("aihome_scence_homepage_icon_lx");
                break;
            case "sight_sleep_bg_small":
            case "aihome_scence_homepage_icon_sm":
                mSight.setPicName("aihome_scence_homepage_icon_sm");
                break;
            default:
                // Any other name, including one-tap icons such as "on_small", is saved as the
                // at-home homepage icon.
                mSight.setPicName("aihome_scence_homepage_icon_hj");
                break;
        }
    }
}
