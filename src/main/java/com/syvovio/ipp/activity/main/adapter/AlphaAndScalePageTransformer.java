/*
 * Shrinks and fades ViewPager pages as they move off center, pivoting each page on the edge that
 * faces the center page.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * viewPager页面切换时页面的动画效果控制类
 */
public class AlphaAndScalePageTransformer implements ViewPager.PageTransformer {
    //缩放的最大值
    final float SCALE_MAX=0.9f;
    //最大的不透明度
    final float ALPHA_MAX=0.7f;

    @Override
    public void transformPage(View view,float position){
        //position越远离0，页面缩得越小、越透明
        float scale = 1.0f + (position < 0 ? (1 - SCALE_MAX) : (SCALE_MAX - 1))*position;
        float alpha = 1.0f + (position < 0 ? (1 - ALPHA_MAX) : (ALPHA_MAX - 1))*position;
        //由于position有正负，所以这样可以把左边缩放和右边缩放独立处理
        if (position < 0) {
            view.setPivotX(view.getWidth());
            view.setPivotY(view.getHeight() / 2);
        } else {
            view.setPivotX(0);
            view.setPivotY(view.getHeight()/2);
        }
        view.setScaleX(scale);
        view.setScaleY(scale);
        // Past a position of about 3.33 either way the computed alpha drops below zero, and
        // Math.abs turns it positive again.
        view.setAlpha(Math.abs(alpha));
    }
}
