/*
 * Backs a paged tab view with a fragment list and a title array that pair up by index.
 * FragmentPagerAdapter asks getCount, getItem and getPageTitle for each position.
 */
package com.syvovio.ipp.activity.main.tianyue.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The notice pages (all, community, family, courier, system): one fragment and title per tab.
 */
public class MsgNoticePagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    /**
     * Must hold at least as many entries as mFragments, because getPageTitle reads it at the same
     * positions.
     */
    private String[] mTitles;

    public MsgNoticePagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        // The caller's list is kept by reference, not copied.
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // Only the fragments set the page count, so titles past it are never read.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
