/*
 * Feeds a pager from a fixed list of views: each page's key is the view itself, added to the
 * container when shown and removed when dropped.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over views made beforehand: each page is the view at its position.
 */
public class QuickPageAdapter<T extends View> extends PagerAdapter {
    private List<T> mViewList;

    public QuickPageAdapter(List<T> viewList) {
        mViewList = viewList;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of failing.
        return mViewList == null ? 0 : mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as the page key, so identity comparison matches them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        T view = mViewList.get(position);
        // addView fails on a view that still has a parent, so destroyItem must remove it before
        // the page is shown again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
