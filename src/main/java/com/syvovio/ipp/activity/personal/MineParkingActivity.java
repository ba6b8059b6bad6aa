/*
 * Lists the user's parking spaces in a vertical RecyclerView, under a title that shows how many
 * there are. getLayoutResource gives the layout, initView binds the views and hides the right
 * title button, and initListener wires the back button. initData builds two fixed entries, sets
 * the counted title and passes the list to a shared CommonRecyclerViewAdapter. Only the back
 * button reacts to clicks, and it closes the screen.
 */
package com.syvovio.ipp.activity.personal;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.adapter.CommonRecyclerViewAdapter;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.bean.MineParkingBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Mine parking activity
 */

public class MineParkingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_recyclerView)
    RecyclerView recyclerView;

    // Title required
    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;


    CommonRecyclerViewAdapter adapter;

    List<CommonItemBean> dataList;


    @Override
    protected int getLayoutResource() {
        return R.layout.mine_parking_main;
    }

    @Override
    protected void initView() {
        super.initView();
        // Must come before rightView is used below and before titleView is used in initData.
        ButterKnife.bind(this);
        // The right button is unused here. INVISIBLE hides it but keeps its space in the title
        // row.
        rightView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        dataList = new ArrayList<>();

        MineParkingBean mineParkingBean = new MineParkingBean();
        mineParkingBean.explain = "B2-123";
        mineParkingBean.purpose = 0;
        mineParkingBean.carIdCard = "\u5dddB 66666";
        mineParkingBean.ownerName = "Jim";
        mineParkingBean.ownerPhone = "134-****-9876";

        MineParkingBean mineParkingBean_two = new MineParkingBean();
        mineParkingBean_two.explain = "B2-125";
        mineParkingBean_two.purpose = 1;
        mineParkingBean_two.carIdCard = "\u5dddA 88888";
        mineParkingBean_two.ownerName = "Jim";
        mineParkingBean_two.ownerPhone = "134-****-9876";


        dataList.add(new CommonItemBean(mineParkingBean));
        dataList.add(new CommonItemBean(mineParkingBean_two));

        // With the two entries above, this appends "(2)" to the mineParking string. The count is
        // read once and is not updated later.
        titleView.setText(getResources().getString(R.string.mineParking) + "(" + dataList.size() + ")");

        initRecyclerView();
    }

    private void initRecyclerView() {
        // Shares the item layout with the car screen. Flag 5 here and 6 there is what tells the
        // two lists apart inside the adapter.
        adapter = new CommonRecyclerViewAdapter(R.layout.mine_parking_main_item, dataList);
        adapter.setAdapterFlag(5);
        recyclerView.setHasFixedSize(true);
        RecyclerViewUtil.initLinearLayoutVERTICAL(this, recyclerView);
        // The adapter is attached after the layout manager and the fixed-size hint are set.
        adapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_main_backLayout:
                finish();
                break;
            // No other view is registered with this listener, so any other id falls through and
            // does nothing.
            default:
                break;
        }
    }


}
