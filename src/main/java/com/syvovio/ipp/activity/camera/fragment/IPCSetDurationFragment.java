/*
 * Inflates the duration-setting layout once and keeps it in mRoot; its view setup, data loading
 * and click handler are all empty.
 */
package com.syvovio.ipp.activity.camera.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.ipp.R;

@Deprecated
public class IPCSetDurationFragment extends IPCBaseFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mRoot==null) {
            mRoot = inflater.inflate(R.layout.fragment_ipcsetduration, container, false);
            initView();
            initData();
        }
        // Unlike the inflate step, super.onCreateView runs on every call, including when mRoot is
        // reused.
        super.onCreateView(inflater, container, savedInstanceState);
        return mRoot;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
