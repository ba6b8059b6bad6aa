/*
 * Supplies no pages to a ViewPager: getCount returns zero and getItem returns null, so the
 * FragmentManager passed in is only handed on to FragmentPagerAdapter.
 */
package com.syvovio.ipp.activity.ygg.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Ygg Fragment Adapter
 */
public class YggModePagerAdapter extends FragmentPagerAdapter {
    /**
     * Constructor
     */
    public YggModePagerAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }
}
