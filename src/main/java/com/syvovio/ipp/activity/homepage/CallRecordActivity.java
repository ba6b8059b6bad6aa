/*
 * Shows a title bar over a vertical list of call records, using the layout and init hooks of
 * BaseAppCompatActivity. initView binds the views with ButterKnife and initListener wires the back
 * button. initData sets the title, builds five fixed CallRecordBean entries wrapped in
 * CommonItemBean, and hands them to initRecyclerView. The list is filled once and never reloaded,
 * and the back button finishes the screen.
 */
package com.syvovio.ipp.activity.homepage;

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
import com.syvovio.ipp.bean.CallRecordBean;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

public class CallRecordActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;
    @BindView(R.id.common_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created in initRecyclerView over dataList, so it exists only after initData has run.
     */
    CommonRecyclerViewAdapter commonRecyclerViewAdapter;
    /**
     * Each entry wraps one CallRecordBean. The list is rebuilt on each initData call and passed to
     * the adapter when it is created.
     */
    List<CommonItemBean> dataList;

    @Override
    protected int getLayoutResource() {
        return R.layout.call_record_main;
    }

    @Override
    protected void initView() {
        super.initView();
        // Fills the @BindView fields. initListener and initData dereference them, so both rely on
        // this running first.
        ButterKnife.bind(this);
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
        titleView.setText(getResourcesString(R.string.callRecord));
        // INVISIBLE hides the unused right-hand label but, unlike GONE, still reserves its space
        // in the layout.
        rightView.setVisibility(View.INVISIBLE);
        setTitleBold(titleView);

        // Five sample records with fixed names and times; the list shows them in the order they
        // are added below.
        CallRecordBean callRecordBean_00 = new CallRecordBean();
        callRecordBean_00.propertyName = "示例物业-监控中心";
        callRecordBean_00.time = "2018-02-02  20:21";

        CallRecordBean callRecordBean_01 = new CallRecordBean();
        callRecordBean_01.propertyName = "李先生";
        callRecordBean_01.time = "2018-02-02  20:21";

        CallRecordBean callRecordBean_02 = new CallRecordBean();
        callRecordBean_02.propertyName = "李先生";
        callRecordBean_02.time = "2018-02-02  20:21";

        CallRecordBean callRecordBean_03 = new CallRecordBean();
        callRecordBean_03.propertyName = "未知";
        callRecordBean_03.time = "2018-02-02  20:21";

        CallRecordBean callRecordBean_04 = new CallRecordBean();
        callRecordBean_04.propertyName = "未知";
        callRecordBean_04.time = "2018-02-02  20:21";

        dataList.add(new CommonItemBean(callRecordBean_00));
        dataList.add(new CommonItemBean(callRecordBean_01));
        dataList.add(new CommonItemBean(callRecordBean_02));
        dataList.add(new CommonItemBean(callRecordBean_03));
        dataList.add(new CommonItemBean(callRecordBean_04));
        initRecyclerView();
    }

    private void initRecyclerView() {
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.call_record_item, dataList);
        mRecyclerView.setHasFixedSize(true);
        // The flag goes to the shared adapter before the adapter is attached to the RecyclerView.
        commonRecyclerViewAdapter.setAdapterFlag(22);
        RecyclerViewUtil.initLinearLayoutVERTICAL(this, mRecyclerView);
        // Attaching comes last, so the flag and the vertical layout manager are already set when
        // the adapter is bound to the view.
        commonRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);
    }

    private String getResourcesString(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onClick(View view) {
        // Only the back layout has this activity as its click listener, so any other id falls
        // through with no effect.
        switch (view.getId()) {
            case R.id.common_title_main_backLayout:
                finish();
                break;
        }
    }

}
