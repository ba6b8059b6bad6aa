/*
 * Lists the user's houses, lets the user pick one as the default and switches an edit mode on and
 * off. initView binds the views and sets the title and the edit label, and initListener wires the
 * back button and the right title button. initData builds two fixed entries and sets up a
 * CommonRecyclerViewAdapter over dataList. A child click in a row makes that row's house the only
 * default, and the right button flips isEditStatus and the adapter's edit state together. The
 * activity and the adapter share dataList, and each change is pushed with setNewData.
 */
package com.syvovio.ipp.activity.personal;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.adapter.CommonRecyclerViewAdapter;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.bean.MineHouseBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: Mine house activity
 */
public class MineHouseActivity extends BaseAppCompatActivity implements View.OnClickListener {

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

    /**
     * Tracks what the right button shows. false means the edit label is shown and the adapter is
     * not in edit mode.
     */
    boolean isEditStatus = false;


    @Override
    protected int getLayoutResource() {
        return R.layout.mine_house_main;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);

        titleView.setText(getResources().getString(R.string.personalMineHouse));
        rightView.setText(getResources().getString(R.string.edit));

    }

    @Override
    protected void initListener() {
        super.initListener();
        backLayout.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        // Test Data
        dataList = new ArrayList<>();

        MineHouseBean mineHouseBean = new MineHouseBean();
        mineHouseBean.roomNumber = "6\u680b2\u5355\u51432234";
        mineHouseBean.purpose = 1;
        // Only the first entry starts as the default. After any child click, exactly one entry is
        // true.
        mineHouseBean.isDeafult = true;
        mineHouseBean.houseAddress = "Example Road 2232";
        mineHouseBean.ownerName = " Jim";
        mineHouseBean.ownerPhone = "134-****-6565";

        MineHouseBean mineHouseBean2 = new MineHouseBean();
        mineHouseBean2.roomNumber = "6\u680b1\u5355\u51432201";
        mineHouseBean2.purpose = 0;
        mineHouseBean2.isDeafult = false;
        mineHouseBean2.houseAddress = "Example Road 2231";
        mineHouseBean2.ownerName = " Jim";
        mineHouseBean2.ownerPhone = "134-****-6565";


        dataList.add(new CommonItemBean(mineHouseBean));
        dataList.add(new CommonItemBean(mineHouseBean2));

        initRecyclerView();

    }

    private void initRecyclerView() {
        adapter = new CommonRecyclerViewAdapter(R.layout.mine_house_main_item, dataList);
        // Flag 4 picks this screen's item handling in the shared adapter.
        adapter.setAdapterFlag(4);
        recyclerView.setHasFixedSize(true);
        RecyclerViewUtil.initLinearLayoutVERTICAL(this, recyclerView);
        adapter.bindToRecyclerView(recyclerView);
        // The handler does not check which child view was clicked, so any child click makes that
        // row the default.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Clear the default flag on every item
                for (int i = 0; i < dataList.size(); i++) {
                    // Each entry is unwrapped, cleared and wrapped again in a new CommonItemBean
                    // at the same index. Removing and then adding at i keeps the list's length and
                    // order, so the loop index stays valid. The cast assumes every entry wraps a
                    // MineHouseBean.
                    MineHouseBean object = (MineHouseBean) dataList.get(i).object;
                    object.isDeafult = false;
                    dataList.remove(i);
                    dataList.add(i, new CommonItemBean(object));
                }
                // Current selection
                MineHouseBean object = (MineHouseBean) dataList.get(position).object;
                object.isDeafult = true;
                dataList.remove(position);
                // Replaced the same way as in the loop, so the adapter gets a fresh wrapper for
                // the selected row too.
                dataList.add(position, new CommonItemBean(object));
                // Refresh
                adapter.setNewData(dataList);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_main_backLayout: // Back
                finish();
                break;
            case R.id.common_title_main_rightTv:
                // The first tap (flag false) shows the save label and turns edit mode on. The next
                // tap turns it back off.
                if (!isEditStatus) {
                    rightView.setText(getResources().getString(R.string.save));
                    adapter.setIsEditStatus(true);
                } else {
                    rightView.setText(getResources().getString(R.string.edit));
                    adapter.setIsEditStatus(false);
                }
                // Sending the same list again makes the adapter redraw its rows in the new edit
                // state.
                adapter.setNewData(dataList);
                // The flag flips after the branch, so the branch tests the state from before this
                // tap.
                isEditStatus = !isEditStatus;
                break;
            default:
                break;
        }
    }


}
