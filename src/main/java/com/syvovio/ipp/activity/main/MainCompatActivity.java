package com.syvovio.ipp.activity.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.base.FragmentFactory;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.rxbus.RxConstant;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The home screen that the login opens: the four pages of FragmentFactory (home, smart devices,
 * services, personal) in a pager, switched by the tab bar below it.
 */
public class MainCompatActivity extends BaseAppCompatActivity {
    private static final int PAGE_COUNT = 4;
    private static final int[] TABS = {R.id.main_tab_home, R.id.main_tab_smart, R.id.main_tab_service,
            R.id.main_tab_personal};
    private ViewPager mViewPager;
    private RadioGroup mTabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the scene list's bottom bar closes itself and asks for the smart (10006) or mine (10007) page
        addRxDestroy(RxBus.getInstance().register(MsgEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgEvent -> {
                    if (msgEvent.getRequest() == RxConstant.RX_MSG_10006) mTabGroup.check(TABS[1]);
                    if (msgEvent.getRequest() == RxConstant.RX_MSG_10007) mTabGroup.check(TABS[3]);
                }));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main_compat;
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.main_vp);
        mTabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        // the cached pages belong to an earlier home screen; this one makes its own
        FragmentFactory.mFragmentMap.clear();
        mViewPager.setOffscreenPageLimit(PAGE_COUNT - 1);
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FragmentFactory.createFragment(position);
            }

            @Override
            public int getCount() {
                return PAGE_COUNT;
            }
        });
    }

    @Override
    protected void initListener() {
        mTabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < TABS.length; i++) {
                    if (TABS[i] == checkedId) mViewPager.setCurrentItem(i, false);
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mTabGroup.check(TABS[position]);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTabGroup.check(TABS[0]);
    }

    /** Height of the page area, for pages that size their own lists to it. */
    public int getVpHeight() {
        return mViewPager.getHeight();
    }
}
