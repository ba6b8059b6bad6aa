/*
 * Inflates the control screen and turns its one-key RecyclerView into a five-column grid driven by
 * a OneKeyRecyclerAdapter, with all setup done once in onCreateView through initView.
 */
package com.syvovio.ipp.activity.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.adapter.OneKeyRecyclerAdapter;
import com.syvovio.ipp.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制
 */
public class ControlFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control, container, false);

        // initView looks the RecyclerView up by id inside the freshly inflated root, so it runs
        // here, before the view is returned and shown.
        initView(view);

        return view;
    }

    private void initView(View v){
        RecyclerView mRecyclerView = (RecyclerView) v.findViewById(R.id.rv_one_key);
        LogUtils.i("rv params", "width:" + mRecyclerView.getLayoutParams().width);
        List<String> stringList = new ArrayList<>();
        stringList.add("关闭设备");
        stringList.add("关闭设备");
        stringList.add("关闭设备");
        stringList.add("关闭设备");
        stringList.add("打开设备");
        stringList.add("关闭设备");

        OneKeyRecyclerAdapter oneKeyRecyclerAdapter = new OneKeyRecyclerAdapter(
                getActivity().getApplicationContext(), null);

        // Five spans per row: seven cells, for example, would fill one row of five and a second
        // row of two.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        mRecyclerView.setAdapter(oneKeyRecyclerAdapter);
    }

}
