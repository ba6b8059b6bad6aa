/*
 * Shows a personal message list built from four fixed sample notices, two unread and two read, in
 * a vertical RecyclerView. initData builds the list and only then calls initRecyclerView, because
 * the adapter is created from dataList. Tapping the back row finishes the activity.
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
import com.syvovio.ipp.bean.PersonalMessageBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人消息页面
 */
public class PersonalMessageActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * 标题布局
     */
    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;


    @BindView(R.id.common_recyclerView)
    RecyclerView recyclerView;
    CommonRecyclerViewAdapter adapter;
    List<CommonItemBean> dataList;

    @Override
    protected int getLayoutResource() {
        return R.layout.personal_message_main;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
        // The title uses the same personal_info string as the personal info page.
        titleView.setText(getResources().getString(R.string.personal_info));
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
        PersonalMessageBean item1 = new PersonalMessageBean();
        // Items 1 and 2 are unread and items 3 and 4 are read; all four share the same time text.
        item1.isRead = false;
        item1.noticeTime = "01.19  12:32";
        item1.noticeTitle = "尊敬的业主：因为社区管道修整，暂定于2018年3月份开始，请不要";
        PersonalMessageBean item2 = new PersonalMessageBean();
        item2.isRead = false;
        item2.noticeTime = "01.19  12:32";
        item2.noticeTitle = "尊敬的业主：因为社区管道修整，暂定于2018年4月份开始，请不要";
        PersonalMessageBean item3 = new PersonalMessageBean();
        item3.isRead = true;
        item3.noticeTime = "01.19  12:32";
        item3.noticeTitle = "尊敬的业主：因为社区管道修整，暂定于2018年5月份开始，请不要";
        PersonalMessageBean item4 = new PersonalMessageBean();
        item4.isRead = true;
        item4.noticeTime = "01.19  12:32";
        item4.noticeTitle = "尊敬的业主：因为社区管道修整，暂定于2018年6月份开始，请不要";
        // Each notice is wrapped in a CommonItemBean, the item type the shared adapter takes.
        dataList.add(new CommonItemBean(item1));
        dataList.add(new CommonItemBean(item2));
        dataList.add(new CommonItemBean(item3));
        dataList.add(new CommonItemBean(item4));
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Built from dataList, so initData must fill the list before this runs.
        adapter = new CommonRecyclerViewAdapter(R.layout.personal_message_main_item, dataList);
        // Flag 3 is passed to the adapter, and CommonRecyclerViewAdapter decides how it changes
        // item binding.
        adapter.setAdapterFlag(3);
        // setHasFixedSize tells RecyclerView that item changes do not alter its own size, so it
        // can skip re-measuring itself.
        recyclerView.setHasFixedSize(true);
        RecyclerViewUtil.initLinearLayoutVERTICAL(PersonalMessageActivity.this, recyclerView);
        adapter.bindToRecyclerView(recyclerView);
    }

    @Override
    public void onClick(View v) {
        // Only the back row has a listener, so only its id is handled here.
        switch (v.getId()) {
            case R.id.common_title_main_backLayout:
                finish();
                break;
        }
    }
}
