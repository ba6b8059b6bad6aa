/*
 * Shows the message screen as a ViewPager of message fragments with a TabLayout above it, the set
 * of pages depending on the stored owner state. changeFragment builds the pages and the adapter on
 * creation and again whenever RxBus event 10003 arrives, the same event that makes TYMineFragment
 * repaint its owner button. The edit button toggles editFlag and broadcasts event 201 with 1 or 0
 * to the pages, and event 10001 moves to the second page when five pages exist.
 */
package com.syvovio.ipp.activity.main.tianyue.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.tianyue.BaseTYFragment;
import com.syvovio.ipp.activity.main.tianyue.adapter.MsgNoticePagerAdapter;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.AccountUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;

public class TYMsgFragment extends BaseTYFragment {


    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    MsgNoticePagerAdapter mAdapter;
    Unbinder unbinder;
    String[] mStrings;
    @BindView(R.id.msg_edit)
    TextView msgEdit;

    /**
     * Starts false to match the initial edit label; flipped on every tap of msgEdit.
     */
    Boolean editFlag = false;
    /**
     * Set in changeFragment; the 10001 handler uses it to know whether a second page exists.
     */
    private int ownerState;

    @Override
    protected int getLayout() {
        return R.layout.fragment_ty_msg;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        changeFragment();
        initRxBus();

    }


    ArrayList<Fragment> mFragment;

    /**
     * State 2 gives five pages whose titles in mStrings follow the same order; any other state
     * gives only FamilyMsgFragment with the tab strip hidden. Each call creates new fragment
     * instances and a new adapter, replacing the previous ones.
     */
    private void changeFragment() {
        mFragment = new ArrayList<>();

        ownerState = AccountUtils.getInstance().getOwnerState(mContext);
        if (ownerState == 2) {
            mStrings = new String[]{"全部", "社区", "家庭", "快递", "系统"};
            mFragment.add(new AllMsgFragment());
            mFragment.add(new CommunityMsgFragment());
            mFragment.add(new FamilyMsgFragment());
            mFragment.add(new CourierMsgFragment());
            mFragment.add(new SystemMsgFragment());
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
            mFragment.add(new FamilyMsgFragment());
            mStrings = new String[]{"家庭"};
        }
        mAdapter = new MsgNoticePagerAdapter(getChildFragmentManager(), mFragment, mStrings);
        viewpager.setAdapter(mAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // TabLayout takes its tabs from the adapter's page titles, so mStrings and mFragment must
        // stay the same length and order.
        tabLayout.setupWithViewPager(viewpager); //将TabLayout和ViewPager关联起来。
    }


    @OnClick(R.id.msg_edit)
    public void onViewClicked() {
        // Tapping while in edit mode posts 201 with 0 and restores the 编辑 label; otherwise it
        // posts 201 with 1 and shows 取消.
        if (editFlag) {
            editFlag = false;
            msgEdit.setText("编辑");
            RxBus.getInstance().post(new MsgEvent<>(201, 0, ""));
        } else {
            editFlag = true;
            msgEdit.setText("取消");
            RxBus.getInstance().post(new MsgEvent<>(201, 1, ""));
        }

    }

    private void initRxBus() {

        addRxDestroy(RxBus.getInstance().register(MsgEvent.class).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<MsgEvent>() {
                    @Override
                    public void accept(@NonNull MsgEvent msgEvent) throws Exception {


                        if (msgEvent.getRequest() == 10001) {
                            // Page 1 is CommunityMsgFragment, which exists only in the five-page
                            // layout; with a single page the tab strip is kept hidden instead.
                            if (ownerState == 2) {
                                viewpager.setCurrentItem(1);
                            } else {
                                tabLayout.setVisibility(View.GONE);
                            }
                        } else if (msgEvent.getRequest() == 10003) {
                            changeFragment();
                        }

                    }
                }));
    }
}
