/*
 * Binds the rows of many unrelated screens through one RecyclerView adapter. Every row is a
 * CommonItemBean whose object field holds a screen-specific bean, and the integer adapterFlag
 * chosen by the caller decides which cast and which view ids convert uses. Flags 8, 11, 13, 21, 23
 * and 30 build a second instance of this same adapter inside the row's own RecyclerView, with
 * child flags 9, 12, 14, 20, 24 and 24, so one class renders both levels of a nested list. Scene
 * rows (flags 23 and 30) first copy model and product id from the shared deviceList onto each
 * operation, and child flag 24 then reads those values to pick a device icon. Three private lookup
 * methods turn picture names and scene names into drawables. Callers must set the flag, and for
 * scene rows the device list, before the list binds, because convert reads them at bind time.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.homepage.BillDetailsActivity;
import com.syvovio.ipp.activity.homepage.BillingParticularsActivity;
import com.syvovio.ipp.activity.homepage.VisitorRecordDetailsActivity;
import com.syvovio.ipp.activity.sight.bean.AddSightBean;
import com.syvovio.ipp.activity.sight.bean.AddSightDateBean;
import com.syvovio.ipp.activity.sight.bean.SceneExeList;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.bean.BusinessHadnlingBean;
import com.syvovio.ipp.bean.CallRecordBean;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.bean.ElevatorReservationBean;
import com.syvovio.ipp.bean.MaintenanceDetailBean;
import com.syvovio.ipp.bean.MineHouseBean;
import com.syvovio.ipp.bean.MineParkingBean;
import com.syvovio.ipp.bean.MonitoringQueryBean;
import com.syvovio.ipp.bean.ParkingVehicleBean;
import com.syvovio.ipp.bean.PaymentCategoryBean;
import com.syvovio.ipp.bean.PaymentRecordBean;
import com.syvovio.ipp.bean.PersonalMessageBean;
import com.syvovio.ipp.bean.PropertyCostBean;
import com.syvovio.ipp.bean.PropertyCostChildBean;
import com.syvovio.ipp.bean.PropertyCostMoneyBean;
import com.syvovio.ipp.bean.RechargeAmountBean;
import com.syvovio.ipp.bean.VehicleEntryExitRecordBean;
import com.syvovio.ipp.bean.VisitorsOpenDoorBean;
import com.syvovio.ipp.bean.VisitorsRecordBean;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.RecyclerViewUtil;
import com.syvovio.ipp.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row renderer keyed by adapterFlag rather than by view type. All rows of one instance share the
 * single layout passed to the constructor, so a caller pairs each flag with the layout that holds
 * the view ids its branch looks up. A layout that lacks those ids cannot be bound by that branch,
 * because the branch dereferences the views that getView returns.
 */
public class CommonRecyclerViewAdapter extends BaseQuickAdapter<CommonItemBean, BaseViewHolder> {

    /**
     * Selects the branch of convert. The default -1 matches no case, so rows bind nothing until
     * setAdapterFlag is called. Each nested adapter built inside convert gets its flag set before
     * bindToRecyclerView, so its rows take the right branch when the child list lays them out.
     */
    int adapterFlag = -1;
    int sightType = -1;
    /**
     * Read only by flag 4. When false, the default-house tag shows; when true, every row shows the
     * set-default checkbox. Rows already on screen keep their look until they are bound again
     * after this changes.
     */
    boolean isEditStatus = false;
    /**
     * Same list reference that was handed to the constructor. Flag 18 compares a row's layout
     * position with this list's size to find the last row, so that flag needs non-null data.
     */
    List<CommonItemBean> itemList;
    /**
     * Devices whose model and product id are copied onto scene operations in flags 23 and 30. The
     * constructor creates it empty, and setDeviceList only refills it in place, so the field
     * itself is never null. Nested child adapters keep their own empty list.
     */
    ArrayList<ComDevice> deviceList = null;

    /**
     * Optional callback for taps on a scene's operation icons. It may stay null, and then those
     * taps are ignored, because both strips check for null before calling it.
     */
    OnOperationItemClick onOperationItemClick;

    /**
     * Receives the scene whose operation strip was tapped and the tapped position in that strip.
     * The strip is built from getOperationList in the same order, so the position is also an index
     * into that operation list.
     */
    public interface OnOperationItemClick {
        void onOperationItemClickListener(Sight sight, int position);
    }

    /**
     * Hands the layout and data to BaseQuickAdapter and keeps the same list reference in itemList.
     * Data may be null, as the annotation allows. deviceList starts empty, so scene rows skip the
     * model copy until setDeviceList supplies devices.
     */
    public CommonRecyclerViewAdapter(@LayoutRes int layoutResId, @Nullable List<CommonItemBean> data) {
        super(layoutResId, data);

        this.itemList = data;
        deviceList = new ArrayList<>();
    }

    /**
     * Called by BaseQuickAdapter for every row bind. The holder is marked non-recyclable first
     * because many branches change visibility in one direction only; for example, flag 18 hides an
     * empty text view but never shows it again. A holder reused from the pool would carry that
     * hidden state into an unrelated row. The switch then casts item.object to the bean type of
     * the current flag, so an object of a different type throws ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, CommonItemBean item) {
        //禁止复用ViewHolder
        helper.setIsRecyclable(false);
        // The flag is fixed per adapter instance, so every row of one list takes the same case;
        // the nested lists get their own instances with their own flags.
        switch (adapterFlag) {
            // Live monitoring row: the estate name, a door status string and an icon, with the
            // whole row registered for child clicks.
            case 1: {
                //实时监控
                MonitoringQueryBean monitoringQueryBean = (MonitoringQueryBean) item.object;

                // BaseViewHolder.setText looks up the view by id within this row and sets its text
                // directly.
                helper.setText(R.id.monitoring_query_main_item_housingEstateName, monitoringQueryBean.housingEstateName);

                // Only status 1 counts as normal; 0, negative values and any other number all show
                // the abnormal string.
                if (monitoringQueryBean.housingEstateDoorStatus == 1) {
                    helper.setText(R.id.monitoring_query_main_item_housingEstateDoorStatus,
                            getResourcesString(mContext, R.string.normalStatus));
                } else {
                    helper.setText(R.id.monitoring_query_main_item_housingEstateDoorStatus,
                            getResourcesString(mContext, R.string.noNormalStatus));
                }

                // housingEstateResId is used as a drawable resource id and decoded to a bitmap by
                // IconUtils, so it must name an existing drawable.
                helper.setImageBitmap(R.id.monitoring_query_main_item_housingEstateImg, IconUtils.getDevIconBitmapByResId(mContext, monitoringQueryBean.housingEstateResId));

                // Registers the parent layout with BaseQuickAdapter's child-click mechanism, so
                // the caller's OnItemChildClickListener receives taps carrying this view id.
                helper.addOnClickListener(R.id.monitoring_query_main_item_parentLayout);
                break;
            }
            // Shared parking row: explanation, car id, payment text, occupation state, purpose tag
            // and a lock button whose style follows the lock state.
            case 2: {
                //共有车位
                ParkingVehicleBean parkingVehicleBean = (ParkingVehicleBean) item.object;

                // Three plain text fields copied straight from the bean without checks, so empty
                // values show as empty text.
                helper.setText(R.id.parking_vehicle_main_item_explainTv, parkingVehicleBean.explain);
                helper.setText(R.id.parking_vehicle_main_item_carIdCard, parkingVehicleBean.carIdCard);
                helper.setText(R.id.parking_vehicle_main_item_showPayment, parkingVehicleBean.payment);

                // Status 1 maps to the not-occupied string; every other value, including 0, maps
                // to occupied.
                if (parkingVehicleBean.realTimeOccupationStatus == 1) {
                    //未占用
                    helper.setText(R.id.parking_vehicle_main_item_showRealTimeOccupationStatus, mContext.getResources().getString(R.string.notOccupied));
                } else {
                    //已占用
                    helper.setText(R.id.parking_vehicle_main_item_showRealTimeOccupationStatus, mContext.getResources().getString(R.string.occupied));
                }

                // purpose 1 shows the orange self-purchase tag, and any other value shows the
                // green rent tag. Flags 4 and 5 follow the same one-versus-rest rule.
                if (parkingVehicleBean.purpose == 1) {
                    //自购
                    helper.setText(R.id.parking_vehicle_main_item_purpose, mContext.getResources().getString(R.string.selfPurchase));
                    // The tag's background resource is set in both branches, so the tag color
                    // always matches its text.
                    helper.getView(R.id.parking_vehicle_main_item_purpose).setBackgroundResource(R.drawable.shape_text_orange_bg);
                } else {
                    //租用
                    helper.setText(R.id.parking_vehicle_main_item_purpose, mContext.getResources().getString(R.string.rent));
                    helper.getView(R.id.parking_vehicle_main_item_purpose).setBackgroundResource(R.drawable.shape_text_green_bg);
                }

                // Three views are fetched once because both lock branches restyle all of them.
                TextView parkingVehicle = helper.getView(R.id.parking_vehicle_main_item_lockedParkingSpace);
                LinearLayout parkingVehicleParentLy = helper.getView(R.id.parking_vehicle_main_item_parentLy);
                View parkingVehicleLineView = helper.getView(R.id.parking_vehicle_main_item_lineView);
                // Both branches set the button text, the button color, the row background and the
                // divider color, so a row never mixes locked and unlocked styling.
                if (parkingVehicleBean.isLockCak) {
                    //锁车状态
                    parkingVehicle.setText(mContext.getResources().getString(R.string.unlockParkingVehicle));
                    parkingVehicle.setBackgroundColor(mContext.getResources().getColor(R.color.redColor));
                    parkingVehicleParentLy.setBackgroundColor(mContext.getResources().getColor(R.color.yidong_jiance_bg));
                    parkingVehicleLineView.setBackgroundColor(mContext.getResources().getColor(R.color.color_C9C9C9));
                } else {
                    parkingVehicle.setText(mContext.getResources().getString(R.string.lockParkingVehicle));
                    parkingVehicle.setBackgroundColor(mContext.getResources().getColor(R.color.callPropertyTitleSelectedColor));
                    parkingVehicleParentLy.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                    parkingVehicleLineView.setBackgroundColor(mContext.getResources().getColor(R.color.activityBgColor));
                }

                // Two child-click ids, the lock button and the whole row; the caller tells them
                // apart by view id in its OnItemChildClickListener.
                helper.addOnClickListener(R.id.parking_vehicle_main_item_lockedParkingSpace)
                        .addOnClickListener(R.id.parking_vehicle_main_item_parentLy);
                break;
            }
            // Personal notice row: time and title from the bean, with all three text colors chosen
            // by read state.
            case 3: {
                //个人物业通知
                PersonalMessageBean personalMessageBean = (PersonalMessageBean) item.object;

                //通知时间
                TextView tv_noticeTime = helper.getView(R.id.personal_message_main_item_personalRopertyNoticeTime);
                // The view references are kept in locals because the read-state branch below
                // recolors them after the text is set.
                tv_noticeTime.setText(personalMessageBean.noticeTime);
                //标题
                TextView tv_noticeTitle = helper.getView(R.id.personal_message_main_item_personalRopertyNoticeDetail);
                tv_noticeTitle.setText(personalMessageBean.noticeTitle);
                //个人物业通知名称
                TextView tv_personalName = helper.getView(R.id.personal_message_main_item_personalRopertyNotice);

                // Read notices grey out all three texts. Unread ones use main_text_color1 for the
                // name and main_text_color2 for time and title. This branch never sets the name's
                // text, so that text comes from the layout.
                if (personalMessageBean.isRead) {
                    //已读状态
                    tv_noticeTime.setTextColor(mContext.getResources().getColor(R.color.callPropertyTitleNormalColor));
                    tv_noticeTitle.setTextColor(mContext.getResources().getColor(R.color.callPropertyTitleNormalColor));
                    tv_personalName.setTextColor(mContext.getResources().getColor(R.color.callPropertyTitleNormalColor));
                } else {
                    //未读状态
                    tv_personalName.setTextColor(mContext.getResources().getColor(R.color.main_text_color1));
                    tv_noticeTime.setTextColor(mContext.getResources().getColor(R.color.main_text_color2));
                    tv_noticeTitle.setTextColor(mContext.getResources().getColor(R.color.main_text_color2));
                }
                break;
            }
            // House row: room number, a purpose tag and a default marker whose form depends on the
            // adapter-wide isEditStatus.
            case 4: {
                //我的房屋
                MineHouseBean mineHouseBean = (MineHouseBean) item.object;

                // Room number is shown as given, with no formatting.
                helper.setText(R.id.mine_house_main_item_roomNumberTv, mineHouseBean.roomNumber);

                // purpose 1 uses the self-purchase string with an orange tag; anything else uses
                // the rent-live string with a green tag.
                if (mineHouseBean.purpose == 1) {
                    //自住
                    helper.setText(R.id.mine_house_main_item_purpose, mContext.getResources().getString(R.string.selfPurchase));
                    helper.getView(R.id.mine_house_main_item_purpose).setBackgroundResource(R.drawable.shape_text_orange_bg);
                } else {
                    //出租
                    helper.setText(R.id.mine_house_main_item_purpose, mContext.getResources().getString(R.string.rentLive));
                    helper.getView(R.id.mine_house_main_item_purpose).setBackgroundResource(R.drawable.shape_text_green_bg);
                }

                // Both views are fetched up front because all four edit and default combinations
                // below set their visibility.
                TextView setDeafultTv = helper.getView(R.id.mine_house_main_item_setDeafultTv);
                ImageView checkImageView = helper.getView(R.id.mine_house_main_item_checkImage);

                // The checkbox click is registered whatever the edit state, but Android delivers
                // no taps to a view that is GONE or INVISIBLE, so in practice only edit mode
                // reports them.
                helper.addOnClickListener(R.id.mine_house_main_item_checkImage);

                // Four outcomes. Not editing and default: the default tag shows and the checkbox
                // is GONE. Not editing and not default: both are INVISIBLE and keep their space.
                // Editing: both show, the default house gets a selected checkbox with 14sp bold
                // text, and any other house gets a normal checkbox with 12sp plain text.
                if (!isEditStatus) {
                    //不是编辑状态，显示默认
                    if (mineHouseBean.isDeafult) {
                        //设置默认
                        setDeafultTv.setVisibility(View.VISIBLE);
                        setDeafultTv.setText(mContext.getResources().getString(R.string.deafult));
                        checkImageView.setVisibility(View.GONE);
                    } else {
                        //不是默认
                        setDeafultTv.setVisibility(View.INVISIBLE);
                        checkImageView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (mineHouseBean.isDeafult) {
                        //是默认
                        setDeafultTv.setVisibility(View.VISIBLE);
                        checkImageView.setVisibility(View.VISIBLE);
                        setDeafultTv.setText(mContext.getResources().getString(R.string.setDeafult));
                        checkImageView.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.check_selected));
                        // Text size and fake-bold are set in both edit branches, so each row's
                        // look depends only on its own isDeafult value.
                        setDeafultTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        setDeafultTv.getPaint().setFakeBoldText(true);
                    } else {
                        //不是默认
                        setDeafultTv.setVisibility(View.VISIBLE);
                        checkImageView.setVisibility(View.VISIBLE);
                        setDeafultTv.setText(mContext.getResources().getString(R.string.setDeafult));
                        checkImageView.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.check_normal));
                        setDeafultTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        setDeafultTv.getPaint().setFakeBoldText(false);
                    }
                }
                break;
            }
            // Owned parking row with owner name and phone. It shares its view ids with flag 6.
            case 5: {
                //我的车位
                MineParkingBean mineParkingBean = (MineParkingBean) item.object;

                // Four text fields copied directly from the bean.
                helper.setText(R.id.mine_parking_main_item_explainTv, mineParkingBean.explain);
                helper.setText(R.id.mine_parking_main_item_carIdCard, mineParkingBean.carIdCard);
                helper.setText(R.id.mine_parking_main_item_showOwnerNameTv, mineParkingBean.ownerName);
                helper.setText(R.id.mine_parking_main_item_showOwnerPhoneTv, mineParkingBean.ownerPhone);

                // Same purpose rule as flag 2: 1 gives the orange self-purchase tag, anything else
                // the green rent tag.
                if (mineParkingBean.purpose == 1) {
                    //自购
                    helper.setText(R.id.mine_parking_main_item_purpose, mContext.getResources().getString(R.string.selfPurchase));
                    helper.getView(R.id.mine_parking_main_item_purpose).setBackgroundResource(R.drawable.shape_text_orange_bg);
                } else {
                    //租用
                    helper.setText(R.id.mine_parking_main_item_purpose, mContext.getResources().getString(R.string.rent));
                    helper.getView(R.id.mine_parking_main_item_purpose).setBackgroundResource(R.drawable.shape_text_green_bg);
                }
                break;
            }
            // Reuses flag 5's layout ids for a different bean role. The car id goes into the
            // explain text view.
            case 6: {
                //共有车位
                MineParkingBean otherPartyParking = (MineParkingBean) item.object;

                // Note the field swap: carIdCard is written into the explain text view, not the
                // car id view.
                helper.setText(R.id.mine_parking_main_item_explainTv, otherPartyParking.carIdCard);
                helper.setText(R.id.mine_parking_main_item_showOwnerNameTv, otherPartyParking.ownerName);
                helper.setText(R.id.mine_parking_main_item_showOwnerPhoneTv, otherPartyParking.ownerPhone);
                // The car id and purpose views become INVISIBLE rather than GONE, so they keep
                // their space in the row.
                helper.getView(R.id.mine_parking_main_item_carIdCard).setVisibility(View.INVISIBLE);
                helper.getView(R.id.mine_parking_main_item_purpose).setVisibility(View.INVISIBLE);
                break;
            }
            // One step of a visitor door-opening progress row: step number, step label and a
            // connector line on each side.
            case 7: {
                //访客开门
                VisitorsOpenDoorBean visitorsOpenDoorBean = (VisitorsOpenDoorBean) item.object;

                TextView showPartContent = helper.getView(R.id.visitors_open_door_main_item_showPartContent);
                TextView showPartNumber = helper.getView(R.id.visitors_open_door_main_item_showPartNumber);
                View leftLineView = helper.getView(R.id.visitors_open_door_main_item_leftLineView);
                View rightLineView = helper.getView(R.id.visitors_open_door_main_item_rightLineView);

                // The current step gets a green circle and a bold label; the other steps get a
                // grey circle and a plain label.
                if (visitorsOpenDoorBean.isCurrentProgress) {
                    //当前进度
                    showPartContent.setTextColor(mContext.getResources().getColor(R.color.main_text_color2));
                    // getDrawable(int) on Resources is the older theme-less lookup, used here only
                    // to fetch the circle shapes.
                    showPartNumber.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_green));
                    showPartContent.getPaint().setFakeBoldText(true);
                } else {
                    showPartContent.setTextColor(mContext.getResources().getColor(R.color.callPropertyTitleNormalColor));
                    showPartNumber.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_gray));
                    showPartContent.getPaint().setFakeBoldText(false);
                }

                showPartContent.setText(visitorsOpenDoorBean.partContent);
                // String.valueOf turns the step number into text; passing an int to setText
                // directly would look it up as a string resource id.
                showPartNumber.setText(String.valueOf(visitorsOpenDoorBean.partNumber));

                // Each connector is toggled on its own from the bean. GONE removes the line's
                // space entirely, so a step without a line on one side takes less width.
                if (visitorsOpenDoorBean.isShowLeftLine) {
                    leftLineView.setVisibility(View.VISIBLE);
                } else {
                    leftLineView.setVisibility(View.GONE);
                }

                if (visitorsOpenDoorBean.isShowRightLine) {
                    rightLineView.setVisibility(View.VISIBLE);
                } else {
                    rightLineView.setVisibility(View.GONE);
                }
                break;
            }
            // Business-handling group header. It shows a title and an expand arrow, and owns a
            // nested list of child rows bound with flag 9.
            case 8: {
                //业务办理标题栏
                BusinessHadnlingBean businessHadnlingBean = (BusinessHadnlingBean) item.object;
                // Only the title is read from the header bean; the child rows carry their own
                // text.
                helper.setText(R.id.business_handling_main_item_title, businessHadnlingBean.itemTitle);

                ImageView arrowImageView = helper.getView(R.id.business_handling_main_item_arrowImage);
                // Arrow taps reach the caller as child clicks. This branch only reads isExtend, so
                // the caller flips it and rebinds to expand or collapse.
                helper.addOnClickListener(R.id.business_handling_main_item_arrowImage);

                //每个item对应的rv
                RecyclerView rv = helper.getView(R.id.common_recyclerView);
                // The line view is shown only while collapsed.
                View parentView = helper.getView(R.id.common_title_main_lineView);

                // Expanded: up arrow, child list visible, divider INVISIBLE. Collapsed: down
                // arrow, child list GONE, divider visible.
                if (businessHadnlingBean.isExtend) {
                    arrowImageView.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.ic_up_direction));
                    rv.setVisibility(View.VISIBLE);
                    parentView.setVisibility(View.INVISIBLE);
                } else {
                    arrowImageView.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.ic_down_direction));
                    rv.setVisibility(View.GONE);
                    parentView.setVisibility(View.VISIBLE);
                }

                // A new child adapter is created on every bind of this header. With a null or
                // empty child list, nothing is attached and the row shows no children.
                List<CommonItemBean> childItemList = businessHadnlingBean.getChildItemList();
                if (childItemList != null && childItemList.size() > 0) {
                    CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter(R.layout.business_handling_main_child_item, childItemList);
                    rv.setHasFixedSize(true);
                    // The flag is set before bindToRecyclerView so the child rows already take
                    // case 9 when the child list lays them out.
                    adapter.setAdapterFlag(9);
                    // RecyclerViewUtil sets the vertical layout manager. setHasFixedSize tells
                    // RecyclerView that adapter changes do not change the list's own size.
                    RecyclerViewUtil.initLinearLayoutVERTICAL(mContext, rv);
                    adapter.bindToRecyclerView(rv);
                }
                break;
            }
            // Child row of flag 8. The child bean is also a BusinessHadnlingBean, but only
            // itemChildContent is read from it.
            case 9:
                //业务办理子view
                helper.setText(R.id.business_handling_main_child_item_showItemContent,
                        ((BusinessHadnlingBean) item.object).itemChildContent);
                break;
            // Elevator choice cell: one circle per option, styled by the bean's selection state.
            case 10: {
                //选择电梯预约
                ElevatorReservationBean elevatorReservationBean = (ElevatorReservationBean) item.object;

                // The same TextView gets the color, the background and the text, so they are
                // fetched once.
                TextView tv = helper.getView(R.id.elevator_reservation_main_item_showEveryFloorElevatorNumberTv);
                // A selected option shows white text on a blue circle; an unselected one shows
                // dark text on a grey circle.
                if (elevatorReservationBean.isSelected) {
                    tv.setTextColor(mContext.getResources().getColor(R.color.white));
                    tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_blue));
                } else {
                    tv.setTextColor(mContext.getResources().getColor(R.color.main_text_color1));
                    tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_circle_gray));
                }

                // Text is set after styling; the order does not matter here because style and
                // content are independent.
                tv.setText(elevatorReservationBean.elevatorInfo);

                // Selection lives in the bean, so the caller flips isSelected after this child
                // click and rebinds to repaint the circles.
                helper.addOnClickListener(R.id.elevator_reservation_main_item_showEveryFloorElevatorNumberTv);
                break;
            }
            // Payment record date row. It owns a nested list of payment categories bound with flag
            // 12.
            case 11: {
                //缴费记录
                PaymentRecordBean paymentRecordBean = (PaymentRecordBean) item.object;
                //日期
                helper.setText(R.id.payment_record_main_item_showPaymentDateTv, paymentRecordBean.paymentDate);

                // A null or empty category list leaves the nested RecyclerView without an adapter,
                // so only the date shows.
                List<CommonItemBean> paymentCategoryList = paymentRecordBean.getPaymentCategoryList();
                RecyclerView paymentRV = helper.getView(R.id.common_recyclerView);
                if (paymentCategoryList != null && paymentCategoryList.size() > 0) {
                    // The child layout common_payment_record_item must carry the ids read by case
                    // 12.
                    CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter(R.layout.common_payment_record_item, paymentCategoryList);
                    paymentRV.setHasFixedSize(true);
                    adapter.setAdapterFlag(12);
                    RecyclerViewUtil.initLinearLayoutVERTICAL(mContext, paymentRV);
                    adapter.bindToRecyclerView(paymentRV);
                }
                break;
            }
            // Child row of flag 11: icon, category name, time and amount, plus a click that opens
            // the bill details.
            case 12: {
                //缴费记录子item
                final PaymentCategoryBean paymentCategoryBean = (PaymentCategoryBean) item.object;
                //图标
                helper.setImageBitmap(R.id.common_payment_record_item_showPaymentIv,
                        IconUtils.getDevIconBitmapByResId(mContext, paymentCategoryBean.paymentResId));
                //类别名称
                helper.setText(R.id.common_payment_record_item_showPaymentCategoryTv, paymentCategoryBean.paymentCategory);
                //缴费时间
                helper.setText(R.id.common_payment_record_item_showPaymentTimeTv, paymentCategoryBean.paymentTime);
                //缴费金额
                helper.setText(R.id.common_payment_record_item_showPaymentMoneyTv, paymentCategoryBean.paymentMoney);
                //整个Item的点击事件
                LinearLayout parentLayout = helper.getView(R.id.common_payment_record_item_parentLayout);
                // The tap is handled inside the adapter instead of through addOnClickListener, so
                // no child-click callback reaches the caller. The final bean is captured by the
                // listener when the row binds.
                parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BillDetailsActivity.class);
                        // The bean goes out under the key PaymentCategoryBean, so the receiving
                        // screen must read that exact key. The bean type must fit one of Intent's
                        // putExtra overloads.
                        intent.putExtra("PaymentCategoryBean", paymentCategoryBean);
                        mContext.startActivity(intent);
                    }
                });
                break;
            }
            // Property-fee year row: a year label, an expand arrow and a nested list of months
            // bound with flag 14.
            case 13: {
                //物业费
                PropertyCostBean propertyCostBean = (PropertyCostBean) item.object;
                //年
                helper.setText(R.id.property_cost_main_item_showYearTv, propertyCostBean.year);

                // Year header taps reach the caller as child clicks on showYearLayout. This branch
                // only reads isExp, so the caller flips it and rebinds.
                RecyclerView rv = helper.getView(R.id.common_recyclerView);

                // The arrow icons here run opposite to flag 8: expanded shows ic_down_direction
                // and collapsed shows ic_up_direction.
                if (propertyCostBean.isExp) {
                    //展开样式
                    helper.setImageResource(R.id.property_cost_main_item_arrowHeadIv, R.drawable.ic_down_direction);
                    rv.setVisibility(View.VISIBLE);
                } else {
                    //收起样式
                    helper.setImageResource(R.id.property_cost_main_item_arrowHeadIv, R.drawable.ic_up_direction);
                    rv.setVisibility(View.GONE);
                }
                //整个Item的点击事件
                helper.addOnClickListener(R.id.property_cost_main_item_showYearLayout);

                // The child months use the layout property_cost_child_item. With no months, the
                // year row shows only its header.
                List<CommonItemBean> propertyCostChildList = propertyCostBean.getPropertyCostChildList();
                if (propertyCostChildList != null && propertyCostChildList.size() > 0) {
                    // A fresh adapter is built on each bind, so month data changes show up once
                    // the year row is rebound.
                    CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter(R.layout.property_cost_child_item, propertyCostChildList);
                    rv.setHasFixedSize(true);
                    adapter.setAdapterFlag(14);
                    RecyclerViewUtil.initLinearLayoutVERTICAL(mContext, rv);
                    adapter.bindToRecyclerView(rv);
                }
                break;
            }
            // Child row of flag 13: month, amount, arrears state and a click that opens the
            // billing particulars.
            case 14: {
                //物业费子view
                final PropertyCostChildBean propertyCostChildBean = (PropertyCostChildBean) item.object;
                //年份和月份
                helper.setText(R.id.property_cost_child_item_showMonthTv, propertyCostChildBean.month);
                //费用金额
                helper.setText(R.id.property_cost_child_item_showPaymentMoneyTv, propertyCostChildBean.money);

                // Only 1 selects the arrears text; every other value, not only 0, shows
                // notArrearage.
                if (propertyCostChildBean.paymentStatus == 1) {
                    //欠费
                    helper.setText(R.id.property_cost_child_item_showPaymentStatusTv, mContext.getResources().getString(R.string.arrearage));
                } else {
                    helper.setText(R.id.property_cost_child_item_showPaymentStatusTv, mContext.getResources().getString(R.string.notArrearage));
                }
                //整个Item的点击事件
                LinearLayout parentLayout = helper.getView(R.id.property_cost_child_item_parentLayout);
                // As in flag 12, the listener is set directly on the layout, so the caller's
                // child-click listener never sees this tap.
                parentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BillingParticularsActivity.class);
                        // The month bean goes out under the key PropertyCostChildBean, which the
                        // particulars screen must read by the same name.
                        intent.putExtra("PropertyCostChildBean", propertyCostChildBean);
                        mContext.startActivity(intent);
                    }
                });
                break;
            }
            // Bill detail line: a fee kind name and its amount, with no click handling.
            case 15: {
                //账单详情
                PropertyCostMoneyBean propertyCostMoneyBean = (PropertyCostMoneyBean) item.object;
                //种类名
                helper.setText(R.id.billing_particulars_main_item_showKindNameTv, propertyCostMoneyBean.kindName);
                //费用值
                helper.setText(R.id.billing_particulars_main_item_showMoneyTv, propertyCostMoneyBean.money);
                break;
            }
            // Recharge amount option. It is styled like a selectable chip and reports taps as
            // child clicks.
            case 16: {
                //充值金额
                RechargeAmountBean rechargeAmountBean = (RechargeAmountBean) item.object;
                // The amount text is set before styling; the chip shows the bean's string exactly
                // as given.
                TextView showRechargeAmountTv = helper.getView(R.id.water_rent_main_item_showRechargeAmountTv);
                showRechargeAmountTv.setText(rechargeAmountBean.rechargeMoney);

                // A selected chip gets white text on the selected background; otherwise it gets
                // the title color on the plain background. setBackgroundDrawable is the older name
                // of setBackground and behaves the same.
                if (rechargeAmountBean.isSelected) {
                    //选择
                    showRechargeAmountTv.setTextColor(mContext.getResources().getColor(R.color.white));
                    showRechargeAmountTv.setBackgroundDrawable(mContext.getResources().
                            getDrawable(R.drawable.shape_recharge_amount_light_blue_bg_selected));
                } else {
                    //未选择
                    showRechargeAmountTv.setTextColor(mContext.getResources().getColor(R.color.callPropertyTitleSelectedColor));
                    showRechargeAmountTv.setBackgroundDrawable(mContext.getResources().
                            getDrawable(R.drawable.shape_recharge_amount_light_blue_bg));
                }

                // The caller toggles isSelected on the beans, typically one at a time, and rebinds
                // to repaint.
                helper.addOnClickListener(R.id.water_rent_main_item_showRechargeAmountTv);
                break;
            }
            // Maintenance photo cell. Only the image is bound, and imgResId is used as a drawable
            // resource id.
            case 17: {
                //报修详情
                MaintenanceDetailBean detailBean = (MaintenanceDetailBean) item.object;

                helper.setImageBitmap(R.id.newspaper_maintenance_detail_item_showImageView,
                        IconUtils.getDevIconBitmapByResId(mContext, detailBean.imgResId));
                break;
            }
            // One step of a maintenance progress list: a head text and up to four explanation
            // lines, plus a divider on every row but the last.
            case 18: {
                //报修进度
                MaintenanceDetailBean detailBeanSchedule = (MaintenanceDetailBean) item.object;

                //内容
                TextView contentTv = helper.getView(R.id.newspaper_maintenance_detail_schedle_item_showContentTv);
                //第一条解释
                TextView firstExplainTv = helper.getView(R.id.newspaper_maintenance_detail_schedle_item_showFirstExplainTv);
                //第二条解释
                TextView secondExplainTv = helper.getView(R.id.newspaper_maintenance_detail_schedle_item_showSecondExplainTv);
                //第三条解释
                TextView thirdExplainTv = helper.getView(R.id.newspaper_maintenance_detail_schedle_item_showThirdExplainTv);
                //第四条解释
                TextView fourthExplainTv = helper.getView(R.id.newspaper_maintenance_detail_schedle_item_showFourthExplainTv);

                //内容
                if (!StringUtils.isEmpty(detailBeanSchedule.contentHeadTv)) {
                    // An empty head text is hidden with INVISIBLE, so its space is kept whether or
                    // not this is the last row.
                    contentTv.setText(detailBeanSchedule.contentHeadTv);
                } else {
                    contentTv.setVisibility(View.INVISIBLE);
                }

                // Last-row test against the list given to the constructor. With 3 items, positions
                // 0 and 1 pass 0<2 and 1<2 and show the divider, while position 2 fails 2<2 and
                // hides it. Empty explanation lines become INVISIBLE on earlier rows and GONE on
                // the last row.
                if (helper.getLayoutPosition() < itemList.size()-1) {
                    //不是最后一项，显示分割线
                    helper.getView(R.id.newspaper_maintenance_detail_schedle_item_lineViewLy).setVisibility(View.VISIBLE);

                    // On rows with a divider, INVISIBLE keeps each empty line's height, so the
                    // divider spans the full row.
                    if (!StringUtils.isEmpty(detailBeanSchedule.firstExplainTv)) {
                        firstExplainTv.setText(detailBeanSchedule.firstExplainTv);
                    } else {
                        firstExplainTv.setVisibility(View.INVISIBLE);
                    }

                    if (!StringUtils.isEmpty(detailBeanSchedule.secondExplainTv)) {
                        secondExplainTv.setText(detailBeanSchedule.secondExplainTv);
                    } else {
                        secondExplainTv.setVisibility(View.INVISIBLE);
                    }

                    if (!StringUtils.isEmpty(detailBeanSchedule.thirdExplainTv)) {
                        thirdExplainTv.setText(detailBeanSchedule.thirdExplainTv);
                    } else {
                        thirdExplainTv.setVisibility(View.INVISIBLE);
                    }

                    if (!StringUtils.isEmpty(detailBeanSchedule.fourthExplainTv)) {
                        fourthExplainTv.setText(detailBeanSchedule.fourthExplainTv);
                    } else {
                        fourthExplainTv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    //最后一项，去掉分割线
                    helper.getView(R.id.newspaper_maintenance_detail_schedle_item_lineViewLy).setVisibility(View.GONE);
                    // On the last row GONE collapses empty lines, so the row shrinks to the lines
                    // that have text.
                    if (!StringUtils.isEmpty(detailBeanSchedule.firstExplainTv)) {
                        firstExplainTv.setText(detailBeanSchedule.firstExplainTv);
                    } else {
                        firstExplainTv.setVisibility(View.GONE);
                    }

                    if (!StringUtils.isEmpty(detailBeanSchedule.secondExplainTv)) {
                        secondExplainTv.setText(detailBeanSchedule.secondExplainTv);
                    } else {
                        secondExplainTv.setVisibility(View.GONE);
                    }

                    if (!StringUtils.isEmpty(detailBeanSchedule.thirdExplainTv)) {
                        thirdExplainTv.setText(detailBeanSchedule.thirdExplainTv);
                    } else {
                        thirdExplainTv.setVisibility(View.GONE);
                    }

                    if (!StringUtils.isEmpty(detailBeanSchedule.fourthExplainTv)) {
                        fourthExplainTv.setText(detailBeanSchedule.fourthExplainTv);
                    } else {
                        fourthExplainTv.setVisibility(View.GONE);
                    }
                }
                break;
            }
            // Vehicle entry and exit record: two text fields, the time and the gate name, with no
            // clicks.
            case 19: {
                //车辆进出记录
                VehicleEntryExitRecordBean vehicleEntryExitRecordBean = (VehicleEntryExitRecordBean) item.object;

                //进出时间
                helper.setText(R.id.parking_vehicle_detail_main_item_showEntryExitTimeTv, vehicleEntryExitRecordBean.entryExitTime);
                //进出门名称
                helper.setText(R.id.parking_vehicle_detail_main_item_showEntryExitDoorNameTv, vehicleEntryExitRecordBean.entryExitDoorName);
                break;
            }
            // Child of flag 21, sharing the visitors_record_item layout. The per-owner part is
            // shown and the date part hidden, the reverse of flag 21.
            case 20: {
                //访客记录子view
                final VisitorsRecordBean visitorsRecordChildItemBean = (VisitorsRecordBean) item.object;
                helper.getView(R.id.visitors_record_item_ownerPayItemLy).setVisibility(View.GONE);

                helper.getView(R.id.visitors_record_item_allItemLy).setVisibility(View.VISIBLE);
                // Taps on allItemLy are registered as child clicks. Flag 21 installs the
                // child-click listener on this nested adapter, so these taps are handled there and
                // not by the outer caller.
                helper.getView(R.id.visitors_record_item_allItemLineView).setVisibility(View.VISIBLE);
                //业主名称
                helper.setText(R.id.visitors_record_item_showOwnerNameTv, visitorsRecordChildItemBean.ownerName);
                //时间
                helper.setText(R.id.visitors_record_item_showTimeTv, visitorsRecordChildItemBean.time);
                //费用
                helper.setText(R.id.visitors_record_item_showPayMoneyTv, visitorsRecordChildItemBean.money);
                //整个item点击
                helper.addOnClickListener(R.id.visitors_record_item_allItemLy);
                break;
            }
            // Visitor record date row. It shows the date and a nested list of owner payments bound
            // with flag 20 on the same layout.
            case 21: {
                //访客记录主view
                final VisitorsRecordBean visitorsRecordBean = (VisitorsRecordBean) item.object;
                // Shows the date part and hides the per-owner part and its line, so one layout
                // serves both levels.
                helper.getView(R.id.visitors_record_item_ownerPayItemLy).setVisibility(View.VISIBLE);

                helper.getView(R.id.visitors_record_item_allItemLy).setVisibility(View.GONE);
                helper.getView(R.id.visitors_record_item_allItemLineView).setVisibility(View.GONE);
                //日期
                helper.setText(R.id.visitors_record_item_showDateTv, visitorsRecordBean.date);

                // Declared final so the anonymous listener below can read the list when a tap
                // arrives.
                final List<CommonItemBean> visitorsRecordChildItemList = visitorsRecordBean.getOwnerPayList();
                RecyclerView visitorsRecordRV = helper.getView(R.id.common_recyclerView);
                if (visitorsRecordChildItemList != null && visitorsRecordChildItemList.size() > 0) {
                    CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter(R.layout.visitors_record_item, visitorsRecordChildItemList);
                    visitorsRecordRV.setHasFixedSize(true);
                    adapter.setAdapterFlag(20);
                    RecyclerViewUtil.initLinearLayoutVERTICAL(mContext, visitorsRecordRV);
                    adapter.bindToRecyclerView(visitorsRecordRV);

                    //子view的点击事件
                    adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // The position indexes visitorsRecordChildItemList because the child
                            // adapter was built from that same list.
                            VisitorsRecordBean visitorsRecordBean = (VisitorsRecordBean) visitorsRecordChildItemList.get(position).object;

                            // The bean travels in a Bundle under the key VisitorsRecordBean via
                            // putSerializable, so the type must be Serializable and the details
                            // screen must use the same key.
                            Bundle bd = new Bundle();
                            bd.putSerializable("VisitorsRecordBean", visitorsRecordBean);

                            Intent intent = new Intent(mContext, VisitorRecordDetailsActivity.class);
                            intent.putExtras(bd);
                            mContext.startActivity(intent);
                        }
                    });
                }
                break;
            }
            case 22: {
                //拨打电话的记录
                CallRecordBean callRecordBean = (CallRecordBean) item.object;

                //物业名称
                helper.setText(R.id.call_record_item_showPropertyTv, callRecordBean.propertyName);
                //时间
                helper.setText(R.id.call_record_item_showTimeTv, callRecordBean.time);
                break;
            }
            // Smart scene card: name, background picture, on/off switch, edit icons, and a
            // horizontal strip of the scene's operations bound with flag 24.
            case 23: {
                //智能情景
                final Sight smartSight = (Sight) item.object;
                //智能情景名称
                helper.setText(R.id.smart_sight_item_tvShowName, smartSight.getName());

                //情景背景图片
                ImageView smartSightBgIv = helper.getView(R.id.smart_sight_item_ivShowImg);

                // Scene type 1 picks its picture from the one-key table, and any other type from
                // the linkage table. In both cases an empty picName or the literal "0" falls back
                // to setDefaultImagePic, which goes by the scene name instead.
                if (smartSight.getSceneType() == 1) {
                    //一键控制
                    if (StringUtils.isEmpty(smartSight.getPicName())) {
                        //为空
                        setDefaultImagePic(smartSight,smartSightBgIv);
                    } else if (!StringUtils.isEmpty(smartSight.getPicName()) && smartSight.getPicName().equals("0")) {
                        //等于0
                        setDefaultImagePic(smartSight,smartSightBgIv);
                    } else {
                        // picNames that the one-key table does not know fall to that method's
                        // default, off_small.
                        setServiceImagePicByOneController(smartSight,smartSightBgIv);
                    }
                } else {
                    //设备联动
                    //picName: 为空                      ---> 默认场景图片
                    //picName: 0                       ---> 默认场景图片
                    //picName: sight_sleep_bg_small    ---> 睡眠图片
                    //picName: sight_leave_bg_small    ---> 离家图片
                    //picName: sight_at_home_bg_small  ---> 在家图片
                    if (StringUtils.isEmpty(smartSight.getPicName())) {
                        setDefaultImagePic(smartSight, smartSightBgIv);
                    } else if (!StringUtils.isEmpty(smartSight.getPicName()) && smartSight.getPicName().equals("0")) {
                        setDefaultImagePic(smartSight, smartSightBgIv);
                    } else if (!StringUtils.isEmpty(smartSight.getPicName()) && !smartSight.getPicName().equals("0")) {
                        // The linkage table has no default, so a picName it does not list leaves
                        // the ImageView with the layout's own image.
                        setServiceImagePicByEquipmentLinkage(smartSight, smartSightBgIv);
                    }
                }

                //控制情景操作按钮
                if (smartSight.getOnoff() == 0) {
                    //off
                    helper.getView(R.id.smart_sight_item_ivDeviceSwitch).setVisibility(View.VISIBLE);
                    // getOnoff value 0 shows the switch-off image and 1 shows switch-on. Any other
                    // value, such as -1 or 2, hides the switch and shows the invalid-scene text.
                    // Flag 30 treats only -1 as invalid.
                    helper.getView(R.id.smart_sight_item_tvShowInvalidScene).setVisibility(View.GONE);
                    helper.setImageBitmap(R.id.smart_sight_item_ivDeviceSwitch, IconUtils.getDevIconBitmapByResId(mContext, R.drawable.switch_off));
                } else if (smartSight.getOnoff() == 1) {
                    //on
                    helper.getView(R.id.smart_sight_item_ivDeviceSwitch).setVisibility(View.VISIBLE);
                    helper.getView(R.id.smart_sight_item_tvShowInvalidScene).setVisibility(View.GONE);
                    helper.setImageBitmap(R.id.smart_sight_item_ivDeviceSwitch, IconUtils.getDevIconBitmapByResId(mContext, R.drawable.switch_on));
                } else {
                    //其它状态，显示失效情景
                    helper.getView(R.id.smart_sight_item_ivDeviceSwitch).setVisibility(View.GONE);
                    helper.getView(R.id.smart_sight_item_tvShowInvalidScene).setVisibility(View.VISIBLE);
                }

                //设备布防操作按钮以及排序布局
                ImageView deleteIv = helper.getView(R.id.smart_sight_item_ivDelete);
                ImageView sortIv = helper.getView(R.id.smart_sight_item_ivDeviceSort);
                // isDeletedStatus marks this scene as being edited; the delete and sort icons show
                // together or not at all.
                if (smartSight.isDeletedStatus) {
                    deleteIv.setVisibility(View.VISIBLE);
                    sortIv.setVisibility(View.VISIBLE);
                } else {
                    deleteIv.setVisibility(View.GONE);
                    sortIv.setVisibility(View.GONE);
                }

                //rv
                RecyclerView rv = helper.getView(R.id.common_recyclerView);
                // commonItemList is rebuilt on every bind, wrapping each OperationBean in a
                // CommonItemBean so the child adapter can use the same row type.
                List<Sight.OperationBean> operationList = smartSight.getOperationList();
                List<CommonItemBean> commonItemList = new ArrayList<>();

                if (operationList != null && operationList.size() > 0) {

                    ComDevice comDevice;
                    Sight.OperationBean operationBean;

                    // Copies model and product id from matching devices onto the operations,
                    // changing the Sight's own operation objects. For each device only the first
                    // five operations are compared, because flag counts every visited operation,
                    // matched or not. With seven operations, the sixth and seventh never receive a
                    // model and keep whatever they already carried.
                    if (deviceList.size() > 0) {
                        for (int i = 0; i < deviceList.size(); i ++) {
                            //设备信息
                            comDevice = deviceList.get(i);
                            //每个设备只比对前5个操作
                            int flag = 0;
                            for (int j = 0; j < operationList.size(); j ++) {
                                if (flag < 5) {
                                    operationBean = operationList.get(j);

                                    // When several devices share an id, the last one in deviceList
                                    // wins, because each match overwrites model and product id.
                                    if (!TextUtils.isEmpty(comDevice.getComDeviceId()) && comDevice.getComDeviceId().equals(operationBean.getDevid())) {
                                        operationBean.setModel(comDevice.getModel());
                                        operationBean.setProductid(comDevice.getProductid());
                                    }
                                    flag++;
                                } else {
                                    break;
                                }
                            }
                        }
                    }

                    // Wrapping keeps operation order, so a strip position equals the operation's
                    // index in getOperationList.
                    for (Sight.OperationBean bean : operationList) {
                        //将Sight的OperationBean的集合转化为List<CommonItemBean>集合
                        commonItemList.add(new CommonItemBean(bean));
                    }

                    CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter(R.layout.smart_sight_child_item, commonItemList);
                    rv.setHasFixedSize(true);
                    // The child adapter gets flag 24 and never receives deviceList; flag 24 does
                    // not need it because the values were already copied onto the operations
                    // above.
                    adapter.setAdapterFlag(24);
                    // Horizontal layout from RecyclerViewUtil, unlike the vertical nested lists of
                    // flags 8, 11, 13 and 21.
                    RecyclerViewUtil.initLinearLayoutHorizontal(mContext, rv);
                    adapter.bindToRecyclerView(rv);

                    // Item taps on the strip are forwarded together with the captured scene, so
                    // the callback knows which card the tapped operation belongs to. The callback
                    // field is read at tap time, so it can be set after binding.
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (onOperationItemClick != null) {
                                onOperationItemClick.onOperationItemClickListener(smartSight, position);
                            }
                        }
                    });
                }
                //设备点击事件
                helper.addOnClickListener(R.id.smart_sight_item_ivDeviceSwitch)
                        .addOnClickListener(R.id.smart_sight_item_lyItem)
                        .addOnClickListener(R.id.smart_sight_item_ivShowImg)
                        .addOnClickListener(R.id.smart_sight_item_lyParent)
                        .addOnClickListener(R.id.smart_sight_item_ivDelete);
                break;
            }
            // Operation icon inside a scene strip. It resolves a product key from the operation
            // and maps it to a small device drawable.
            case 24: {
                //智能情景子view
                Sight.OperationBean sightOperationBean = (Sight.OperationBean) item.object;
                // Only this ImageView is bound; the operation's name and method are not shown in
                // this cell.
                ImageView deviceIv = helper.getView(R.id.smart_sight_child_item_ivShowDevice);

                String productidIs = "";
                // Product id wins when present, and the model is used only when product id is
                // empty. For example, an empty productid with model AIRCLEANER resolves to
                // AIRCLEANER. When both are empty, return leaves convert at once, and the layout's
                // image stays.
                if (StringUtils.isEmpty(sightOperationBean.getProductid()) && StringUtils.isEmpty(sightOperationBean.getModel())) {
                    return;
                } else if (!StringUtils.isEmpty(sightOperationBean.getProductid()) && StringUtils.isEmpty(sightOperationBean.getModel())) {
                    productidIs = sightOperationBean.getProductid();
                } else if (StringUtils.isEmpty(sightOperationBean.getProductid()) && !StringUtils.isEmpty(sightOperationBean.getModel())) {
                    productidIs = sightOperationBean.getModel();
                } else if (!StringUtils.isEmpty(sightOperationBean.getProductid()) && !StringUtils.isEmpty(sightOperationBean.getModel())) {
                    productidIs = sightOperationBean.getProductid();
                }

                int index;
                // Two-step lookup: the string chooses an index, and the index chooses a small
                // drawable. A String switch compares with equals, so the key must match exactly,
                // including case.
                switch (productidIs) {
                    case "SMH01_YSCAMERA":
                        index = 8;
                        break;
                    case "SMH01_YSCATEYE":
                        index = 10;
                        break;
                    case "SMH01_SWTH01-FD160zwIcR":
                        index = 21;
                        break;
                    case "SMH01_SALM01-3878704c5d":
                        index = 1;
                        break;
                    case "SMH01_SWTH01-t6kH3TDRMP":
                        index = 22;
                        break;
                    case "SHEH1_HBS001-c237fa83d9":
                        index = 4;
                        break;
                    case "SLIFE_GW0001-ePneNB6Iv8":
                        index = 6;
                        break;
                    case "SMH01_WALM01-ea9ecaa1e1":
                        index = 2;
                        break;
                    case "SMH01_ALTOR1-8f427e332d":
                        index = 0;
                        break;
                    case "AIRCLEANER":
                        index = 15;
                        break;
                    case "SMH01_SOCK01-ecGkdgM0hE":
                        index = 25;
                        break;
                    case "SMH01_GALM01-df484952a6":
                        index = 3;
                        break;
                    case "SLIFE_TCTL01-1yAKUqaITM":
                        index = 24;
                        break;
                    case "SMH01_SWTH01-ZM6726ZTTe":
                        index = 23;
                        break;
                    case "SMH01_YSGATEWAY":
                        index = 9;
                        break;
                    case "SMH01_BLIND1-r2AZ6Qptt8":
                        index = 19;
                        break;
                    case "AIRCONDITION":
                        index = 14;
                        break;
                    case "SMH01_YSVIDEO":
                        index = 11;
                        break;
                    case "SMH01_BLIND1-TErDuvErJh":
                        index = 18;
                        break;
                    case "SMH01_LPLT01-W8xbVe1obB":
                        index = 20;
                        break;
                    case "SMH01_SOCK01-TMWO9aVy1C":
                        index = 26;
                        break;
                    case "CHW01_SENSOR-kP2NEemtOx":
                        index = 12;
                        break;
                    case "CAMERA":
                        index = 7;
                        break;
                    case "FRIDGE":
                        index = 13;
                        break;
                    case "SMARTCOOKER":
                        index = 16;
                        break;
                    case "HEATER":
                        index = 17;
                        break;
                    case "SLIFE_GW0001-7406593c56":
                        index = 5;
                        break;
                    // Any key not listed gets -1, which the second switch ignores, so the image is
                    // left unset.
                    default:
                        index = -1;
                        break;
                }

                // Indexes 6 and 11 have keys above but no drawable case here, so those devices
                // also keep the layout image. Flag 27 uses the same numbering with larger
                // drawables, plus index 27, which this table lacks.
                switch (index) {
                    case 0:
                        //门磁
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_menchuangci));
                        break;
                    case 1:
                        //烟感
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_smoke));
                        break;
                    case 2:
                        //水浸
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_shuijin));
                        break;
                    case 3:
                        //可燃气体
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_ranqi));
                        break;
                    case 4:
                        //所有红外
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_hongwai_zigbee));
                        break;
                    case 5:
                        //联络器
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_linker));
                        break;
                    case 7:
                        //摄像头
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_camer));
                        break;
                    case 8:
                        //可视C6H
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_yingshi_c6h));
                        break;
                    case 9:
                        //可视G6H
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_yingshiwangguang));
                        break;
                    case 10:
                        //可视猫眼
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_peephole));
                        break;
                    case 12:
                        //空气盒子
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_kongqihezi));
                        break;
                    case 13:
                        //冰箱
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_icebox));
                        break;
                    case 14:
                        //空调
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_kongtiao));
                        break;
                    case 15:
                        //空气净化器
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_jinhuaqi));
                        break;
                    case 16:
                        //智能电饭煲
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_yaozao));
                        break;
                    case 17:
                        //智能电热水器
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_heat_water));
                        break;
                    case 18:
                        //双轨窗帘
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_chuanglian));
                        break;
                    case 19:
                        //三轨
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_two_chuanglian));
                        break;
                    case 20:
                        //灯
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_one_light));
                        break;
                    case 21:
                        //二路灯
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_two_light));
                        break;
                    case 22:
                        //三路灯
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_three_light));
                        break;
                    case 23:
                        //四路灯
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_four_light));
                        break;
                    case 24:
                        // 情景面板
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_changjingmianban));
                        break;
                    case 25:
                        // 白微插座
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_baiwei_chazuo));
                        break;
                    case 26:
                        // 红岩插座
                        deviceIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_hongyan_chazuo));
                        break;
                    default:
                        break;
                }

                break;
            }
            // Condition line of a scene being edited. It shows either the scene's clock, a
            // condition or an operation, and always has a delete button.
            case 25: {
                //主情景的情景条件
                TextView sightConditionContentTv = helper.getView(R.id.sleep_main_condition_item_tvConditionContent);

                // Dispatches on the runtime type of item.object, because one list here can hold a
                // timed Sight, conditions and operations. An object of none of these types leaves
                // the text as the layout has it, and the delete click is still registered.
                if (item.object instanceof Sight) {
                    //用于显示或者修改定时情景
                    Sight sightTime = (Sight) item.object;

                    // An empty clock keeps the layout text, but the blue color below is applied
                    // either way.
                    if (!StringUtils.isEmpty(sightTime.getClock())) {
                        sightConditionContentTv.setText(sightTime.getClock());
                    }

                    // Only the timed-scene line is blue; condition and operation lines keep the
                    // layout color.
                    sightConditionContentTv.setTextColor(mContext.getResources().getColor(R.color.main_blue));
                } else if (item.object instanceof Sight.ConditionBean) {
                    //用于修改情景条件源数据
                    Sight.ConditionBean sightCondition = (Sight.ConditionBean) item.object;
                    // The text is the name and the exe name joined by a hyphen; names A and B give
                    // A-B.
                    sightConditionContentTv.setText(sightCondition.getName() + "-" + sightCondition.getExeName());
                } else if (item.object instanceof Sight.OperationBean) {
                    //用于修改情景执行源数据
                    Sight.OperationBean sightOperation = (Sight.OperationBean) item.object;
                    sightConditionContentTv.setText( sightOperation.getName() + "-" + sightOperation.getMethodName());
                }

                helper.addOnClickListener(R.id.sleep_main_condition_item_ivDeletedCondition);
                break;
            }
            // Ordered execution line of a scene. It handles conditions and device operations, each
            // with a per-row edit mode that shows delete, delay and sort controls.
            case 26: {
                //情景执行orderList
                TextView orderTv = helper.getView(R.id.sleep_main_order_item_tvOrderContent);
                ImageView orderDeletedIv = helper.getView(R.id.sleep_main_order_item_ivDelete);
                ImageView orderDelayIv = helper.getView(R.id.sleep_main_order_item_ivDelay);
                LinearLayout orderLy = helper.getView(R.id.sleep_main_order_item_lyDelay);
                TextView delayTv = helper.getView(R.id.sleep_main_order_item_tvDelay);
                ImageView orderSortIv = helper.getView(R.id.sleep_main_order_item_ivDeviceSort);

                // Conditions and operations share this layout. Other types get no text, and only
                // the click ids below are registered.
                if (item.object instanceof Sight.ConditionBean) {
                    Sight.ConditionBean orderBean = (Sight.ConditionBean) item.object;

                    // isEditOrder on each bean, not the adapter's isEditStatus, decides edit mode
                    // row by row.
                    boolean isEditOrderSta = orderBean.isEditOrder;

                    orderTv.setText(orderBean.getName() + "-" + orderBean.getExeName());

                    // Edit mode shows delete, delay and sort controls and labels the delay in
                    // minutes with an m suffix. delayTime 3 gives 3m, and an empty delayTime gives
                    // 0m.
                    if (isEditOrderSta) {
                        //删除延时
                        orderDeletedIv.setVisibility(View.VISIBLE);
                        orderLy.setVisibility(View.VISIBLE);
                        orderDelayIv.setVisibility(View.VISIBLE);
                        orderSortIv.setVisibility(View.VISIBLE);
                        // delayTv's visibility is not touched in edit mode, so it keeps the
                        // layout's setting.
                        delayTv.setText((StringUtils.isEmpty(orderBean.delayTime) ? "0" : orderBean.delayTime) + "m");
                    } else {
                        orderDeletedIv.setVisibility(View.GONE);
                        orderDelayIv.setVisibility(View.GONE);
                        orderSortIv.setVisibility(View.GONE);

                        // Outside edit mode the delay appears only when delayTime is set, as in
                        // 3分后; otherwise the whole delay layout is GONE.
                        if (!StringUtils.isEmpty(orderBean.delayTime)) {
                            delayTv.setVisibility(View.VISIBLE);
                            orderLy.setVisibility(View.VISIBLE);

                            delayTv.setText(orderBean.delayTime + "分后");
                            // New wrap-content params with a left margin of 5. setMargins takes
                            // pixels, so the gap's physical size varies with screen density.
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(5, 0, 0, 0);

                            // Replacing the params drops any margins or weight the layout file
                            // gave delayTv.
                            delayTv.setLayoutParams(lp);
                        } else {
                            orderLy.setVisibility(View.GONE);
                        }
                    }
                } else if (item.object instanceof Sight.OperationBean) {
                    //依赖设备的执行
                    Sight.OperationBean operationBean = (Sight.OperationBean) item.object;

                    // Same per-row edit flag as the condition branch, read from the operation
                    // bean.
                    boolean isEditOrderSta = operationBean.isEditOrder;

                    orderTv.setText(operationBean.getName() + "-" + operationBean.getMethodName());

                    // Edit mode for an operation also syncs the server delay with the edited
                    // delayTime before showing it.
                    if (isEditOrderSta) {
                        //操作可以编辑
                        orderDeletedIv.setVisibility(View.VISIBLE);
                        orderLy.setVisibility(View.VISIBLE);
                        orderDelayIv.setVisibility(View.VISIBLE);
                        orderSortIv.setVisibility(View.VISIBLE);

                        // Changes the bean during binding, in a fixed order. First an empty
                        // delayTime takes getDelay; then a getDelay of exactly 0 takes a non-empty
                        // delayTime back. Delay 5 with an empty delayTime gives delayTime 5 and
                        // the text 5m.
                        if (!StringUtils.isEmpty(operationBean.getDelay()) && StringUtils.isEmpty(operationBean.delayTime)) {
                            //没有delayTime时，用delay赋值
                            operationBean.delayTime = operationBean.getDelay();
                        }

                        // Delay 0 with delayTime 2 sets delay to 2. Delay 0 with an empty
                        // delayTime was already turned into delayTime 0 by the step above, so this
                        // writes 0 back unchanged.
                        if ("0".equals(operationBean.getDelay()) && !StringUtils.isEmpty(operationBean.delayTime)) {
                            //delayTime改变，sight的delay也要进行相对应的改变
                            operationBean.setDelay(operationBean.delayTime);
                        }
                        // Shows the synced delayTime, falling back to 0 only when it is still
                        // empty.
                        delayTv.setText((StringUtils.isEmpty(operationBean.delayTime) ? "0" : operationBean.delayTime) + "m");
                    } else {
                        orderDeletedIv.setVisibility(View.GONE);
                        orderDelayIv.setVisibility(View.GONE);
                        orderSortIv.setVisibility(View.GONE);

                        // Same display rule as the condition branch: the text with the 分后 suffix
                        // when set, the whole delay layout GONE when empty.
                        if (!StringUtils.isEmpty(operationBean.delayTime)) {
                            delayTv.setVisibility(View.VISIBLE);
                            orderLy.setVisibility(View.VISIBLE);

                            // The suffix here differs from the m used in edit mode, so the same
                            // value shows as 5m while editing and 5分后 otherwise.
                            delayTv.setText(operationBean.delayTime + "分后");
                            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            lp.setMargins(5, 0, 0, 0);

                            delayTv.setLayoutParams(lp);
                        } else {
                            orderLy.setVisibility(View.GONE);
                        }
                    }
                }

                // Four click ids are registered for both bean types; the caller tells delete,
                // delay and sort taps apart by view id.
                helper.addOnClickListener(R.id.sleep_main_order_item_ivDeletedOrder)
                        .addOnClickListener(R.id.sleep_main_order_item_ivDelete)
                        .addOnClickListener(R.id.sleep_main_order_item_lyDelay)
                        .addOnClickListener(R.id.sleep_main_order_item_ivDeviceSort);
                break;
            }
            // Device choice row when adding a scene operation: the device name and an icon picked
            // by device type and product id.
            case 27: {
                //添加情景Order Item
                SceneExeList sceneExeList = (SceneExeList) item.object;

                // The name is set before the icon lookup, so it shows even when no icon matches.
                ImageView devicePic = helper.getView(R.id.add_order_main_item_ivShowDevicePic);
                TextView deviceNameTv = helper.getView(R.id.add_order_main_item_tvShowDeviceName);
                deviceNameTv.setText(sceneExeList.getName());
                // A tap on the whole row goes to the caller as a child click.
                helper.addOnClickListener(R.id.add_order_main_item_lyParent);

                // devtype 1 looks the product id up in an exact-match table; any other devtype
                // falls back to substring tests on the same id.
                if (sceneExeList.getDevtype() == 1) {
                    int index;

                    // Same string-to-index table as flag 24, plus one extra id mapped to 27. The
                    // drawables chosen below come from the larger smart_device_icon set.
                    switch (sceneExeList.getProductid()) {
                        case "SMH01_YSCAMERA":
                            index = 8;
                            break;
                        case "SMH01_YSCATEYE":
                            index = 10;
                            break;
                        case "SMH01_SWTH01-FD160zwIcR":
                            index = 21;
                            break;
                        case "SMH01_SALM01-3878704c5d":
                            index = 1;
                            break;
                        case "SMH01_SWTH01-t6kH3TDRMP":
                            index = 22;
                            break;
                        case "SHEH1_HBS001-c237fa83d9":
                            index = 4;
                            break;
                        case "SLIFE_GW0001-ePneNB6Iv8":
                            index = 6;
                            break;
                        case "SMH01_WALM01-ea9ecaa1e1":
                            index = 2;
                            break;
                        case "SMH01_ALTOR1-8f427e332d":
                            index = 0;
                            break;
                        case "AIRCLEANER":
                            index = 15;
                            break;
                        case "SMH01_SOCK01-ecGkdgM0hE":
                            index = 25;
                            break;
                        case "SMH01_GALM01-df484952a6":
                            index = 3;
                            break;
                        case "SLIFE_TCTL01-1yAKUqaITM":
                            index = 24;
                            break;
                        case "SHEA1_AIR001-vMQ016J996":
                            index = 27;
                            break;
                        case "SMH01_SWTH01-ZM6726ZTTe":
                            index = 23;
                            break;
                        case "SMH01_YSGATEWAY":
                            index = 9;
                            break;
                        case "SMH01_BLIND1-r2AZ6Qptt8":
                            index = 19;
                            break;
                        case "AIRCONDITION":
                            index = 14;
                            break;
                        case "SMH01_YSVIDEO":
                            index = 11;
                            break;
                        case "SMH01_BLIND1-TErDuvErJh":
                            index = 18;
                            break;
                        case "SMH01_LPLT01-W8xbVe1obB":
                            index = 20;
                            break;
                        case "SMH01_SOCK01-TMWO9aVy1C":
                            index = 26;
                            break;
                        case "CHW01_SENSOR-kP2NEemtOx":
                            index = 12;
                            break;
                        case "CAMERA":
                            index = 7;
                            break;
                        case "FRIDGE":
                            index = 13;
                            break;
                        case "SMARTCOOKER":
                            index = 16;
                            break;
                        case "HEATER":
                            index = 17;
                            break;
                        case "SLIFE_GW0001-7406593c56":
                            index = 5;
                            break;
                        default:
                            // Unknown ids get -1, and the second switch sets no image for it.
                            index = -1;
                    }

                    // Indexes 6 and 11 have no drawable case, like -1, so those rows keep the
                    // layout image.
                    switch (index) {
                        case 0:
                            //门磁
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_door));
                            break;
                        case 1:
                            //烟感
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_smoke));
                            break;
                        case 2:
                            //水浸
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_water));
                            break;
                        case 3:
                            //可燃气体
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_gas));
                            break;
                        case 4:
                            //所有红外
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_infrared));
                            break;
                        case 5:
                            //联络器
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_linker));
                            break;
                        case 7:
                            //摄像头
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_camera));
                            break;
                        case 8:
                            //可视C6H
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_camera_yt));
                            break;
                        case 9:
                            //可视G6H
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_hub));
                            break;
                        case 10:
                            //可视猫眼
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_infrared));
                            break;
                        case 12:
                            //空气盒子
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_air_box));
                            break;
                        case 13:
                            //冰箱
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_fridge));
                            break;
                        case 14:
                            //空调
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_air_conditioner));
                            break;
                        case 15:
                            //空气净化器
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_air_cleaner));
                            break;
                        case 16:
                            //智能电饭煲
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.small_yaozao));
                            break;
                        case 17:
                            //智能电热水器
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_heat_water));
                            break;
                        case 18:
                            //双轨窗帘
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_curtain));
                            break;
                        case 19:
                            //三轨
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_curtain_2));
                            break;
                        case 20:
                            //灯
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_light));
                            break;
                        case 21:
                            //二路灯
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_light_2));
                            break;
                        case 22:
                            //三路灯
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_light_3));
                            break;
                        case 23:
                            //四路灯
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_light_4));
                            break;
                        case 24:
                            // 情景面板
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_sight_panel));
                            break;
                        case 25:
                            // 插座
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_socket_big));
                            break;
                        case 26:
                            // 红岩插座
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_hongyan_chazuo));
                            break;
                        case 27:
                            //新风机
                            devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.ygg_freshair_purifier_big));
                            break;
                        // Any index without a case leaves the ImageView as the layout defines it.
                        default:
                            break;
                    }
                } else {
                    // The substring tests run in order, and the first hit wins: a product id
                    // containing both BCD and KJ gets the BCD icon. An id containing none of the
                    // three keeps the layout image.
                    if (sceneExeList.getProductid().contains("BCD")) {
                        //冰箱
                        devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_fridge));
                    } else if (sceneExeList.getProductid().contains("KFR")) {
                        //空调
                        devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_air_conditioner));
                    } else if (sceneExeList.getProductid().contains("KJ")) {
                        //净化器
                        devicePic.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_device_icon_air_cleaner));
                    }
                }
                break;
            }
            // Function row of the add-scene screen: a function name plus either an icon or a text
            // value on the right.
            case 28: {
                //添加情景的Item，可供展示的功能名称和图标的展示
                AddSightBean addSightBean = (AddSightBean) item.object;
                // The function name is always set; the right-hand side is chosen below.
                helper.setText(R.id.add_sight_item_name, addSightBean.functionName);
                //图标icon
                ImageView iconIv = helper.getView(R.id.add_sight_item_ivShowIcon);
                //Text
                TextView showNameTv = helper.getView(R.id.add_sight_item_tvShowName);

                // Three outcomes. If an icon is wanted and available, only the icon shows. If an
                // icon is wanted but isHasIconValue is false, only showHintVaule shows. If no icon
                // is wanted, showFunctionName shows, or showHintVaule when that is empty.
                if (addSightBean.isShowIcon) {
                    iconIv.setVisibility(View.VISIBLE);
                    if (!addSightBean.isHasIconValue) {
                        //显示文本值，隐藏图标
                        showNameTv.setVisibility(View.VISIBLE);
                        // The icon was made visible just before; it is hidden again here, so in
                        // this case only the hint text is seen.
                        showNameTv.setText(addSightBean.showHintVaule);
                        iconIv.setVisibility(View.GONE);
                    } else {
                        //显示图标，隐藏文本值
                        showNameTv.setVisibility(View.GONE);
                        iconIv.setVisibility(View.VISIBLE);

                        // A temporary Sight carries picName so the one-key picture table can be
                        // reused. Only picName is set on it, and the object is not kept.
                        Sight sight = new Sight();
                        sight.setPicName(addSightBean.picName);
                        setServiceImagePicByOneController(sight, iconIv);
                    }
                } else {
                    //显示文本值，隐藏图标
                    showNameTv.setVisibility(View.VISIBLE);
                    iconIv.setVisibility(View.GONE);
                    // The hint text stands in until a function value has been chosen.
                    showNameTv.setText(StringUtils.isEmpty(addSightBean.showFunctionName)? addSightBean.showHintVaule: addSightBean.showFunctionName);
                }

                helper.addOnClickListener(R.id.add_sight_item_lyContent);
                break;
            }
            // Weekday choice row in the timing popup: the day name and a tick that shows when
            // selected.
            case 29: {
                //定时情景
                AddSightDateBean addSightDateBean = (AddSightDateBean) item.object;
                ImageView weekIv = helper.getView(R.id.pop_sight_item_ivSelectedWeek);
                // INVISIBLE keeps the tick's space, so the row layout does not shift when the
                // selection changes.
                if (addSightDateBean.isSelected) {
                    weekIv.setVisibility(View.VISIBLE);
                } else {
                    weekIv.setVisibility(View.INVISIBLE);
                }
                // The day name comes from the bean as given; the caller toggles isSelected after
                // the child click and rebinds.
                helper.setText(R.id.pop_sight_item_tvShowDate, addSightDateBean.weekName);
                helper.addOnClickListener(R.id.pop_sight_item_lyItem);
                break;
            }
            // One-key control card. It has the same structure as flag 23, but with a control
            // button instead of a switch and its own view ids.
            case 30: {
                //一键控制
                final Sight smartSightOneControl = (Sight) item.object;

                //智能情景名称
                helper.setText(R.id.smart_sight_item_one_control_tvShowName, smartSightOneControl.getName());
                //情景背景图片
                ImageView smartSightOneControlBgIv = helper.getView(R.id.smart_sight_item_one_control_ivShowIcon);

                // Same picture choice as a type-1 scene in flag 23: an empty name or "0" uses the
                // name-based default, and anything else the one-key table.
                if (StringUtils.isEmpty(smartSightOneControl.getPicName())) {
                    //为空
                    setDefaultImagePic(smartSightOneControl, smartSightOneControlBgIv);
                } else if (!StringUtils.isEmpty(smartSightOneControl.getPicName()) && smartSightOneControl.getPicName().equals("0")) {
                    //等于0
                    setDefaultImagePic(smartSightOneControl, smartSightOneControlBgIv);
                } else {
                    setServiceImagePicByOneController(smartSightOneControl, smartSightOneControlBgIv);
                }

                //控制
                TextView controlTv = helper.getView(R.id.smart_sight_item_one_control_tvDoAction);
                //失效显示
                TextView invalidTv = helper.getView(R.id.smart_sight_item_one_control_tvShowInvalidScene);

                // Only -1 marks an invalid scene here; 0, 1 and any other value show the control
                // button. Flag 23 instead treats every value other than 0 and 1 as invalid.
                int index = smartSightOneControl.getOnoff();
                if (index == -1) {
                    //显示无效的情景
                    invalidTv.setVisibility(View.VISIBLE);
                    // The invalid text and the control button replace each other, so exactly one
                    // of them is visible.
                    controlTv.setVisibility(View.GONE);
                } else {
                    //控制
                    controlTv.setVisibility(View.VISIBLE);
                    invalidTv.setVisibility(View.GONE);
                }

                //设备布防操作按钮以及排序布局
                ImageView deletedIv = helper.getView(R.id.smart_sight_item_one_control_ivDelete);
                ImageView sortedIv = helper.getView(R.id.smart_sight_item_one_control_ivDeviceSort);

                // As in flag 23, edit mode shows the delete and sort icons together.
                if (smartSightOneControl.isDeletedStatus) {
                    //编辑状态
                    deletedIv.setVisibility(View.VISIBLE);
                    sortedIv.setVisibility(View.VISIBLE);
                } else {
                    //非编辑状态
                    deletedIv.setVisibility(View.GONE);
                    sortedIv.setVisibility(View.GONE);
                }

                //rv
                RecyclerView rv = helper.getView(R.id.common_recyclerView);
                // Builds the same horizontal flag 24 strip as flag 23, after the same device-model
                // copy; the callback receives this scene and the tapped position.
                List<Sight.OperationBean> operationList = smartSightOneControl.getOperationList();
                List<CommonItemBean> commonItemList = new ArrayList<>();

                if (operationList != null && operationList.size() > 0) {

                    ComDevice comDevice;
                    Sight.OperationBean operationBean;

                    // The device loop runs only when setDeviceList has supplied devices; otherwise
                    // the operations keep their own model and product id.
                    if (deviceList.size() > 0) {
                        for (int i = 0; i < deviceList.size(); i ++) {
                            //设备信息
                            comDevice = deviceList.get(i);
                            //每个设备只比对前5个操作
                            int flag = 0;
                            for (int j = 0; j < operationList.size(); j ++) {
                                if (flag < 5) {
                                    operationBean = operationList.get(j);

                                    // As for flag 23, a device whose id is empty never matches, so
                                    // it cannot copy its model onto an operation that has no devid.
                                    if (!TextUtils.isEmpty(comDevice.getComDeviceId()) && comDevice.getComDeviceId().equals(operationBean.getDevid())) {
                                        operationBean.setModel(comDevice.getModel());
                                        operationBean.setProductid(comDevice.getProductid());
                                    }
                                    flag++;
                                } else {
                                    break;
                                }
                            }
                        }
                    }

                    // Wrapping keeps the operation order, so a strip position matches the index in
                    // getOperationList.
                    for (Sight.OperationBean bean : operationList) {
                        //将Sight的OperationBean的集合转化为List<CommonItemBean>集合
                        commonItemList.add(new CommonItemBean(bean));
                    }

                    CommonRecyclerViewAdapter adapter = new CommonRecyclerViewAdapter(R.layout.smart_sight_child_item, commonItemList);
                    rv.setHasFixedSize(true);
                    // The strip uses flag 24 even though this card is flag 30, so its icons follow
                    // the same product-key table.
                    adapter.setAdapterFlag(24);
                    RecyclerViewUtil.initLinearLayoutHorizontal(mContext, rv);
                    adapter.bindToRecyclerView(rv);

                    // The captured scene is the one-key Sight of this card, and the callback is
                    // read at tap time.
                    adapter.setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (onOperationItemClick != null) {
                                onOperationItemClick.onOperationItemClickListener(smartSightOneControl, position);
                            }
                        }
                    });
                }

                //设备点击事件
                helper.addOnClickListener(R.id.smart_sight_item_one_control_ivDeviceSort)
                        .addOnClickListener(R.id.smart_sight_item_one_control_lyContent)
                        .addOnClickListener(R.id.smart_sight_item_one_control_tvDoAction)
                        .addOnClickListener(R.id.smart_sight_item_one_control_ivDelete);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Maps a linkage scene's picName to a large background drawable, with two spellings for each
     * of four pictures. There is no default, so an unmatched name sets nothing.
     */
    private void setServiceImagePicByEquipmentLinkage(Sight smartSight, ImageView smartSightBgIv) {
        // switch on a null String throws NullPointerException; flag 23 reaches this method only
        // after ruling out an empty name.
        switch (smartSight.getPicName()) {
            case "aihome_scence_homepage_icon_lj":
            case "sight_leave_bg_small":
                //离家
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_leave_bg));
                break;
            case "aihome_scence_homepage_icon_hj":
            case "sight_at_home_bg_small":
                //在家
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_at_home_bg));
                break;
            case "aihome_scence_homepage_icon_lx":
            case "sight_travel_bg_small":
                //旅行
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_travel_bg));
                break;
            case "aihome_scence_homepage_icon_sm":
            case "sight_sleep_bg_small":
                //睡眠
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_sleep_bg));
                break;
        }
    }

    /**
     * Maps a one-key scene's picName to a small drawable, with several aliases sharing one
     * picture. For example, move_small and one_watch_film_small both give move_small.
     */
    private void setServiceImagePicByOneController(Sight smartSight, ImageView smartSightBgIv) {
        // The alias aihome_scence_homepage_icon_sm takes the large sleep background, while
        // sight_sleep_bg_small takes the small one.
        switch (smartSight.getPicName()) {
            case "move_small":
            case "one_watch_film_small":
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.move_small));
                break;
            case "ygg_freshair_purifier_small":
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.ygg_freshair_purifier_small));
                break;
            case "sight_sleep_bg_small":
                //睡眠
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.sight_sleep_bg_small));
                break;
            case "sight_travel_bg_small":
            case "aihome_scence_homepage_icon_lx":
                //旅行
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.sight_travel_bg_small));
                break;
            case "aihome_scence_homepage_icon_sm":
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_sleep_bg));
                break;
            case "sight_leave_bg_small":
            case "aihome_scence_homepage_icon_lj":
                //离家
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.sight_leave_bg_small));
                break;
            case "sight_at_home_bg_small":
            case "aihome_scence_homepage_icon_hj":
                //回家
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.sight_at_home_bg_small));
                break;
            case "air_cleaner_small":
            case "one_air_clean_small":
            case "aircleaner_small":
                //开启空气净化
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.air_cleaner_small));
                break;
            case "leave_home_small":
            case "one_leave_home_small":
            case "leavehome_small":
                //离家模式
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.leavehome_small));
                break;
            case "one_back_home_small":
            case "back_home_small":
            case "backhome_small":
                //回家模式
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.back_home_small));
                break;
            case "game_small":
                //游戏模式
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.game_small));
                break;
            case "work_small":
                //上班模式
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.work_small));
                break;
            case "holiday_small":
                //假期模式
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.holiday_small));
                break;
            case "visitor_small":
                //来访模式
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.visitor_small));
                break;
            case "read_small":
                //阅读模式
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.read_small));
                break;
            case "on_small":
                //开启所有情景
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.on_small));
                break;
            case "undefence_small":
            case "one_off_defence_small":
                //撤防
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.undefence_small));
                break;
            case "defence_small":
            case "one_on_defence_small":
                //布防
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.defence_small));
                break;
            case "off_small":
                //关闭所有情景
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.off_small));
                break;
            // Any unmatched name falls back to off_small, so for a non-null name this method
            // always sets some image.
            default:
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.off_small));
                break;
        }
    }

    /**
     * Picks a fallback picture from the scene's display name rather than its picName. It is used
     * when picName is empty or "0".
     */
    private void setDefaultImagePic(Sight smartSight, ImageView smartSightBgIv) {

        String sightTypeName = smartSight.getName();

        // Names are matched exactly with String equality. The 离家 and 撤防 cases and every unlisted
        // name all end on smart_sight_leave_bg.
        switch (sightTypeName) {
            case "回家":
                //回家对应的默认图片
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_at_home_bg));
                break;
            case "离家":
                //离家对应的默认图片
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_leave_bg));
                break;
            case "布防":
                //布防对应的默认图片
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_travel_bg));
                break;
            case "撤防":
                //撤防对应的默认图片
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_leave_bg));
                break;
            // Scenes with custom names end up here and get the leave background.
            default:
                smartSightBgIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.smart_sight_leave_bg));
                break;
        }
    }

    /**
     * Looks up a string resource through the given context. Only flag 1 uses it; the other
     * branches call getResources directly.
     */
    private String getResourcesString(Context context, int resourcesId) {
        return context.getResources().getString(resourcesId);
    }

    /**
     * Call this before the first bind. Changing the flag later affects only rows bound afterwards,
     * and the constructor's layout must still carry the ids that the new branch reads.
     */
    public void setAdapterFlag(int adapterFlag) {
        this.adapterFlag = adapterFlag;
    }

    public void setSightType(int sightType) {
        this.sightType = sightType;
    }

    /**
     * Read only by flag 4 at bind time, so set it before binding or rebind afterwards.
     */
    public void setIsEditStatus(boolean isEditStatus) {
        this.isEditStatus = isEditStatus;
    }

    /**
     * Clears the adapter's own list and copies the given elements into it, so later changes to the
     * caller's list are not seen and the field reference never changes. Only flags 23 and 30 read
     * it, when a row binds.
     */
    public void setDeviceList(ArrayList<ComDevice> deviceList) {
        // Clearing first means the new devices replace the old set instead of adding to it, so
        // duplicates do not pile up across calls.
        this.deviceList.clear();
        this.deviceList.addAll(deviceList);
    }

    /**
     * Used by the horizontal operation strips of flags 23 and 30. The listener is read when a tap
     * happens, so it may be set after binding.
     */
    public void setOnOperationItemClick(OnOperationItemClick onOperationItemClick) {
        this.onOperationItemClick = onOperationItemClick;
    }
}
