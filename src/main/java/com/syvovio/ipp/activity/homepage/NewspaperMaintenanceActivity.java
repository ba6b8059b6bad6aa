/*
 * Shows a repair list with two tabs, untreated and completed, filled from two fixed in-memory
 * lists of three sample entries each. initView binds the views, initListener routes every
 * clickable view to onClick, and initData builds the lists and then the RecyclerView. The adapter
 * always displays dataList, and switching tabs refills that one list in place from untreatedList
 * or completedList. The flag isSelectedUntreated is shared between the tab switch and the item
 * click handler, so a tapped row opens the detail screen only while the completed tab is shown.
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
import com.syvovio.ipp.activity.homepage.adapter.NewspaperMaintenanceAdapter;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.NewspaperMaintenanceBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;
import com.syvovio.ipp.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修列表（未处理/已完成）
 */
public class NewspaperMaintenanceActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;

    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;

    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;

    @BindView(R.id.newspaper_maintenance_main_untreatedBtn)
    TextView untreatedBtn;//未处理

    @BindView(R.id.newspaper_maintenance_main_untreatedLineView)//未处理下面的线
            View untreatedLineView;

    @BindView(R.id.newspaper_maintenance_main_completedBtn)
    TextView completedBtn;//已完成

    @BindView(R.id.newspaper_maintenance_main_completedLineView)//已完成下面的线
            View completedLineView;

    @BindView(R.id.newspaper_maintenance_main_newRepairBtn)
    TextView newRepairBtn;//新增报修

    @BindView(R.id.newspaper_maintenance_main_recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Created once in initRecyclerView, so any method that calls it must run after initData has
     * finished.
     */
    NewspaperMaintenanceAdapter mAdapter;

    /**
     * The single list the adapter was built with; it holds references to entries of untreatedList
     * or completedList, never both at once.
     */
    List<NewspaperMaintenanceBean> dataList;

    /**
     * Sample entries with maintainType 0.
     */
    List<NewspaperMaintenanceBean> untreatedList;

    /**
     * Sample entries with maintainType 1.
     */
    List<NewspaperMaintenanceBean> completedList;

    //未处理/已完成的选中状态
    boolean isSelectedUntreated = true;


    /**
     * Only delegates to the superclass; the screen is set up through initView, initListener and
     * initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
        rightView.setOnClickListener(this);
        untreatedBtn.setOnClickListener(this);
        completedBtn.setOnClickListener(this);
        newRepairBtn.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleView.setText(getIntent().getStringExtra("titleName"));
        rightView.setText(getResourcesString(R.string.chargeStatement));//收费说明
        dataList = new ArrayList<>();
        untreatedList = new ArrayList<>();
        completedList = new ArrayList<>();

        NewspaperMaintenanceBean bean00 = new NewspaperMaintenanceBean();
        bean00.maintainType = 0;
        bean00.maintainName = "住宅-可视电话";
        NewspaperMaintenanceBean bean01 = new NewspaperMaintenanceBean();
        bean01.maintainType = 0;
        bean01.maintainName = "住宅-宽带入网";
        NewspaperMaintenanceBean bean02 = new NewspaperMaintenanceBean();
        bean02.maintainType = 0;
        bean02.maintainName = "公区-电梯维修";
        untreatedList.add(bean00);
        untreatedList.add(bean01);
        untreatedList.add(bean02);
        NewspaperMaintenanceBean bean10 = new NewspaperMaintenanceBean();
        bean10.maintainType = 1;
        bean10.maintainName = "住宅-可视电话";
        NewspaperMaintenanceBean bean11 = new NewspaperMaintenanceBean();
        bean11.maintainType = 1;
        bean11.maintainName = "住宅-宽带入网";
        NewspaperMaintenanceBean bean12 = new NewspaperMaintenanceBean();
        bean12.maintainType = 1;
        bean12.maintainName = "公区-电梯维修";

        completedList.add(bean10);
        completedList.add(bean11);
        completedList.add(bean12);
        // The screen opens on the untreated tab, matching the initial value true of
        // isSelectedUntreated, so with three samples the label reads untreated "(3)".
        dataList.addAll(untreatedList);
        //设置默认的未处理数据
        untreatedBtn.setText(getResourcesString(R.string.untreated) + "(" + untreatedList.size() + ")");
        // Must come after dataList is filled, because the adapter is constructed around that list.
        initRecyclerView();//recyclerView
    }

    private void initRecyclerView() {
        mAdapter = new NewspaperMaintenanceAdapter(R.layout.newspaper_maintenance_item, dataList);
        mRecyclerView.setHasFixedSize(true);
        RecyclerViewUtil.initLinearLayoutVERTICAL(this, mRecyclerView);
        mAdapter.bindToRecyclerView(mRecyclerView);
        // position indexes dataList, which is the list the adapter shows, so it always points to
        // the tapped entry of the current tab.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            NewspaperMaintenanceBean bean = dataList.get(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("NewspaperMaintenanceBean", bean);//报修详情
            // While the untreated tab is shown the tap is ignored; otherwise the detail screen
            // reads the entry back under the key "NewspaperMaintenanceBean".
            if (!isSelectedUntreated){
                jumpActivity(NewspaperMaintenanceDetailActivity.class,bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_main_rightTv://收费说明
                ToastUtil.showShortToastCenter("收费说明");
                break;
            case R.id.common_title_main_backLayout:
                finish();
                break;
            case R.id.newspaper_maintenance_main_untreatedBtn://未处理
                isSelectedUntreated(true);/*未处理选中状态*/
                break;
            case R.id.newspaper_maintenance_main_completedBtn://已完成
                isSelectedUntreated(false);/*已完成选中状态*/
                break;
            case R.id.newspaper_maintenance_main_newRepairBtn://新增报修
                jumpActivity(NewWarrantyActivity.class);
                break;
            default:
                break;
        }
    }

    private String getResourcesString(int id) {
        return getResources().getString(id);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.newspaper_maintenance_main;
    }

    /**
     * Switches tabs: dataList is cleared, the flag is stored for the item click handler, the
     * selected tab gets the underline and the selected colour while the other gets the normal
     * colour, and the matching list is copied in.
     */
    private void isSelectedUntreated(boolean isSelectedUntreated) {
        dataList.clear();
        this.isSelectedUntreated = isSelectedUntreated;
        if (isSelectedUntreated) {
            untreatedLineView.setVisibility(View.VISIBLE);
            completedLineView.setVisibility(View.INVISIBLE);
            untreatedBtn.setTextColor(getResources().getColor(R.color.callPropertyTitleSelectedColor));
            completedBtn.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));
            dataList.addAll(untreatedList);
            // Only the untreated label shows a count; tapping untreated refreshes it to "(3)" from
            // the three samples, while the completed label is never changed.
            untreatedBtn.setText(getResourcesString(R.string.untreated) + "(" + dataList.size() + ")");
        } else {
            completedLineView.setVisibility(View.VISIBLE);
            untreatedLineView.setVisibility(View.INVISIBLE);
            completedBtn.setTextColor(getResources().getColor(R.color.callPropertyTitleSelectedColor));
            untreatedBtn.setTextColor(getResources().getColor(R.color.callPropertyTitleNormalColor));
            dataList.addAll(completedList);
        }
        // Passes the same list object the adapter already holds, so the adapter ends up showing
        // the freshly refilled contents.
        mAdapter.setNewData(dataList);
    }


}
