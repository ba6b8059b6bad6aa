/*
 * Overrides onCreate, onCreateView and onActivityCreated only to call the BaseFragment versions,
 * so the fragment behaves exactly as BaseFragment does.
 */
package com.syvovio.ipp.activity.ygg.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.ipp.bean.BaseFragment;

public class YggFragmentOne extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Hands back whatever view BaseFragment creates; as the @Nullable mark allows, the result
        // may be null.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
