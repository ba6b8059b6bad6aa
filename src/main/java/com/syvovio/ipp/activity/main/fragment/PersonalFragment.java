/*
 * Shows the user's personal page, with the masked phone number and nickname, a four-column grid of
 * business entries (house, parking, car, devices) and a vertical list of further entries. Each
 * entry opens a screen or shows a toast when a child view in it is tapped. onCreateView binds the
 * views, builds both lists in initData and then attaches adapters and listeners, in that order
 * because the adapters take the lists. The device count at grid index 3 is re-read from
 * DeviceController in onResume and again when user info is filled. isPrepared gates that fill: set
 * after view creation, cleared once filled, set again when the fragment is hidden.
 */
package com.syvovio.ipp.activity.main.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.base.BaseFragment;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.control.DeviceManageActivity;
import com.syvovio.ipp.activity.device.share.MyShareActivity;
import com.syvovio.ipp.activity.group.DeviceGroupActivity;
import com.syvovio.ipp.activity.help.MyHelpActivity;
import com.syvovio.ipp.activity.main.adapter.PersonalBusinessRecyclerViewAdapter;
import com.syvovio.ipp.activity.main.adapter.PersonalOthersRecyclerViewAdapter;
import com.syvovio.ipp.activity.personal.MineCarActivity;
import com.syvovio.ipp.activity.personal.MineHouseActivity;
import com.syvovio.ipp.activity.personal.MineParkingActivity;
import com.syvovio.ipp.activity.personal.PersonalInfoActivity;
import com.syvovio.ipp.activity.personal.PersonalMessageActivity;
import com.syvovio.ipp.activity.personal.SettingActivity;
import com.syvovio.ipp.bean.MineBusinessBean;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.RecyclerViewUtil;
import com.syvovio.ipp.utils.StringUtils;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.view.MaxRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends BaseFragment implements View.OnClickListener {

    private final String TAG = PersonalFragment.class.getSimpleName();
    /**
     * Grid items, whose positions are what the grid click handler and refreshDeviceNumber rely on;
     * index 3 must stay the device entry.
     */
    List<MineBusinessBean> mList;
    PersonalBusinessRecyclerViewAdapter mAdapter;
    List<MineBusinessBean> othersList;
    PersonalOthersRecyclerViewAdapter mAdapterOthers;
    int mDeviceNumber;
    @BindView(R.id.fragment_personal_rightArrowheadImage)
    ImageView personalInfoImage;
    @BindView(R.id.fragment_personal_recyclerView)
    MaxRecyclerView mRecyclerView;
    @BindView(R.id.fragment_personal_recyclerViewOthers)
    MaxRecyclerView mRecyclerViewOthers;
    @BindView(R.id.fragment_personal_messageImg)
    ImageView messageImg;
    @BindView(R.id.fragment_personal_showUserPhone)
    TextView showUserPhone;
    @BindView(R.id.fragment_personal_showUserName)
    TextView showUserName;
    /**
     * Set in onAttach; getResourcesString and turnToActivity dereference it, so neither may run
     * before attach.
     */
    Activity mActivity;
    boolean isCreate;
    /**
     * True when the user info still needs filling on the next visible hint.
     */
    boolean isPrepared;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host context is not an Activity.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreate = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_personal, container, false);
        ButterKnife.bind(this, v);
        // Set before the lists exist, but setUserVisibleHint only acts on it later, from
        // onActivityCreated or the pager.
        isPrepared = true;
        initData();
        initRecyclerView();
        initRecyclerViewOthers();
        initListener();
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        // Forcing a visible hint here runs the user-info fill once the view exists, since
        // isPrepared is already true and mActivity is set by now.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Only the house and device entries set businessTotalNumber; parking and car keep the field's
     * default.
     */
    private void initData() {
        mList = new ArrayList<>();
        othersList = new ArrayList<>();

        MineBusinessBean bean = new MineBusinessBean();
        bean.businessName = getResourcesString(R.string.mineHouse);
        bean.businessNumber = 2;
        bean.businessTotalNumber = 2;
        bean.resId = R.drawable.ic_mine_house;

        MineBusinessBean bean1 = new MineBusinessBean();
        bean1.businessName = getResourcesString(R.string.mineParking);
        bean1.businessNumber = 1;
        bean1.resId = R.drawable.ic_mine_parking;

        MineBusinessBean bean2 = new MineBusinessBean();
        bean2.businessName = getResourcesString(R.string.mineCar);
        bean2.businessNumber = 3;
        bean2.resId = R.drawable.ic_mine_car;

        MineBusinessBean bean3 = new MineBusinessBean();
        bean3.businessName = getResourcesString(R.string.mineEquipment);
        // Device count at build time; refreshDeviceNumber overwrites it on resume.
        mDeviceNumber = DeviceController.getInstance().getAllDevice().size();
        bean3.businessNumber = mDeviceNumber;
        bean3.businessTotalNumber = mDeviceNumber;
        bean3.resId = R.drawable.ic_mine_equipment;

        mList.add(bean);
        mList.add(bean1);
        mList.add(bean2);
        mList.add(bean3);

        MineBusinessBean bean4 = new MineBusinessBean();
        bean4.isShowArrowhead = false;
        bean4.businessName = getResourcesString(R.string.mineActivties);
        bean4.resId = R.drawable.ic_mine_activities;
        // These id strings are what the others-list click handler switches on, so list order there
        // does not matter.
        bean4.id = "activities";

        MineBusinessBean bean5 = new MineBusinessBean();
        bean5.isShowArrowhead = false;
        bean5.businessName = getResourcesString(R.string.mineQuestionnaire);
        bean5.resId = R.drawable.ic_mine_questionnaire;
        bean5.id = "help";


        MineBusinessBean bean7 = new MineBusinessBean();
        bean7.isShowArrowhead = true;
        bean7.businessName = getResourcesString(R.string.equipmentSharing);
        bean7.resId = R.drawable.ic_mine_shared_management;
        bean7.id = "share";

        MineBusinessBean bean8 = new MineBusinessBean();
        bean8.isShowArrowhead = true;
        bean8.businessName = getResourcesString(R.string.device_group);
        bean8.resId = R.drawable.ic_mine_groupmanage;
        bean8.id = "group";

        MineBusinessBean bean9 = new MineBusinessBean();
        bean9.isShowArrowhead = true;
        bean9.businessName = getResourcesString(R.string.set);
        bean9.resId = R.drawable.ic_mine_setting;
        bean9.id = "set";

        othersList.add(bean4);
        othersList.add(bean5);
        othersList.add(bean7);
        othersList.add(bean8);
        othersList.add(bean9);
    }

    private void initRecyclerView() {
        mAdapter = new PersonalBusinessRecyclerViewAdapter(R.layout.fragment_personal_item_mbusiness, mList);

        mRecyclerView.setHasFixedSize(true);
        // Four columns let the four grid items fill one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mAdapter.openLoadAnimation();
        mAdapter.isFirstOnly(false);
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatch is by position, so reordering mList changes which screen each entry
                // opens.
                switch (position) {
                    case 0:
                        turnToActivity(MineHouseActivity.class);
                        break;
                    case 1:
                        turnToActivity(MineParkingActivity.class);
                        break;
                    case 2:
                        turnToActivity(MineCarActivity.class);
                        break;
                    case 3:
                        turnToActivity(DeviceManageActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initRecyclerViewOthers() {
        mAdapterOthers = new PersonalOthersRecyclerViewAdapter(R.layout.fragment_personal_item_others, othersList);
        mRecyclerViewOthers.setHasFixedSize(true);
        RecyclerViewUtil.initLinearLayoutVERTICAL(mActivity, mRecyclerViewOthers);
        mAdapterOthers.openLoadAnimation();
        mAdapterOthers.isFirstOnly(false);
        mAdapterOthers.bindToRecyclerView(mRecyclerViewOthers);
        mAdapterOthers.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A string switch throws NullPointerException on a null id, so every item added to
                // othersList needs an id.
                switch (othersList.get(position).id) {
                    case "help":
                        turnToActivity(MyHelpActivity.class);
                        break;
                    case "set":
                        turnToActivity(SettingActivity.class);
                        break;
                    case "activities":
                        // The activities entry only shows a toast and opens no screen.
                        ToastUtil.showShortToastCenter("我的活动");
                        break;
                    case "share":
                        turnToActivity(MyShareActivity.class);
                        break;
                    case "group":
                        turnToActivity(DeviceGroupActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initListener() {
        personalInfoImage.setOnClickListener(this);
        messageImg.setOnClickListener(this);
    }

    @Override
    public void onResume() {

        super.onResume();
        refreshDeviceNumber();
    }

    private void refreshDeviceNumber() {

        mDeviceNumber = DeviceController.getInstance().getAllDevice().size();
        // Writes the new count into the device entry at index 3 and hands the same list back to
        // the adapter so the grid redraws.
        if (mList.size() > 0) {
            mList.get(3).businessNumber = mDeviceNumber;
            mList.get(3).businessTotalNumber = mDeviceNumber;
            mAdapter.setNewData(mList);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);
        // Runs only once per arming: the flag is cleared at once, so repeated visible hints do not
        // refill.
        if (isPrepared && isVisibleToUser) {
            isPrepared = false;

            if (mActivity != null) {
                String phoneNum = AccountUtils.getInstance().getUserPhoneNum(mActivity);
                if (!StringUtils.isEmpty(phoneNum)) {
                    // Keeps the first three and the eighth to eleventh characters, e.g.
                    // "12345678901" becomes "123****8901"; a number shorter than 11 characters
                    // throws StringIndexOutOfBoundsException.
                    String tempPhone = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7, 11);
                    showUserPhone.setText(tempPhone);
                }
                String userName = AccountUtils.getInstance().getUserNickName(mActivity);
                // An empty nickname clears the text rather than leaving an older value.
                showUserName.setText(StringUtils.isEmpty(userName) ? "" : userName);

                refreshDeviceNumber();
            }

        } else {
            if (!isVisibleToUser) {
                if (mActivity != null) {
                    // Re-arms the fill when hidden, so the next showing reloads the phone number,
                    // nickname and device count.
                    isPrepared = true;

                }
            }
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

    private String getResourcesString(int id) {
        return mActivity.getResources().getString(id);
    }

    /**
     * Builds an explicit intent from the host activity to the given class and starts it with no
     * extras.
     */
    private void turnToActivity(Class activity, Object... params) {
        Intent intent = new Intent(mActivity, activity);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Handles the two images registered in initListener.
        switch (v.getId()) {
            case R.id.fragment_personal_rightArrowheadImage://个人信息
                turnToActivity(PersonalInfoActivity.class);
                break;
            case R.id.fragment_personal_messageImg:
                turnToActivity(PersonalMessageActivity.class);
                break;
        }
    }
}
