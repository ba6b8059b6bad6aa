/*
 * Lets the user pick a floor from a horizontal list, choose an up or down direction, and switch an
 * elevator order on and off. initView binds the views, and initListener sends the back, up, down
 * and order taps to onClick. initData builds sixteen floor entries, which initRecyclerView then
 * attaches. Floor selection lives in each ElevatorReservationBean inside dataList, and
 * isClickOrderBtn holds whether an order is placed. The chosen direction is kept only in the icons
 * shown.
 */
package com.syvovio.ipp.activity.homepage;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.adapter.CommonRecyclerViewAdapter;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.bean.ElevatorReservationBean;
import com.syvovio.ipp.utils.RecyclerViewUtil;

import java.util.ArrayList;
import java.util.List;

public class ElevatorReservationActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @BindView(R.id.common_title_main_backLayout)
    LinearLayout backLayout;
    @BindView(R.id.common_title_main_titleTv)
    TextView titleView;
    @BindView(R.id.common_title_main_rightTv)
    TextView rightView;
    @BindView(R.id.common_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.elevator_reservation_main_showTipsStatusIv)
    ImageView showTipsStatusIv;
    @BindView(R.id.elevator_reservation_main_showTipsCurrentNumberTv)
    TextView showTipsCurrentNumberTv;
    @BindView(R.id.elevator_reservation_main_elevatorOrderBtnTv)
    TextView elevatorOrderBtnTv;
    @BindView(R.id.elevator_reservation_main_tipBtnUpIv)
    ImageView tipBtnUpIv;
    @BindView(R.id.elevator_reservation_main_tipBtnDownIv)
    ImageView tipBtnDownIv;

    private final int RUN_DIRTCTION_UP = 0;
    private final int RUN_DIRTCTION_DOWN = 1;

    CommonRecyclerViewAdapter commonRecyclerViewAdapter;
    List<CommonItemBean> dataList;
    /**
     * False at start, so the first tap on the order button switches it to the cancel state.
     */
    boolean isClickOrderBtn;

    @Override
    protected int getLayoutResource() {
        return R.layout.elevator_reservation_main;
    }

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
        tipBtnUpIv.setOnClickListener(this);
        tipBtnDownIv.setOnClickListener(this);
        elevatorOrderBtnTv.setOnClickListener(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        dataList = new ArrayList<>();
        titleView.setText(getResourcesString(R.string.elevatorReservation));
        // INVISIBLE hides the unused right-hand label while still reserving its space.
        rightView.setVisibility(View.INVISIBLE);
        setTitleBold(titleView);

        // home floor, B2, B1, then floors 1..13
        for (int i = 0; i < 16; i++) {
            ElevatorReservationBean elevatorReservationBean = new ElevatorReservationBean();
            if (i == 0) {
                elevatorReservationBean.elevatorInfo = getResourcesString(R.string.mHome);
            } else if (i == 1) {
                elevatorReservationBean.elevatorInfo = getResourcesString(R.string.B2);
            } else if (i == 2) {
                elevatorReservationBean.elevatorInfo = getResourcesString(R.string.B1);
            } else {
                // Index 3 gives "1" and index 15 gives "13"; subtracting 2 offsets the three named
                // entries ahead of the numbered floors.
                elevatorReservationBean.elevatorInfo = String.valueOf(i - 2);
            }
            // Every floor starts unselected, so the list opens with no floor chosen.
            elevatorReservationBean.isSelected = false;
            dataList.add(new CommonItemBean(elevatorReservationBean));
        }

        initRecyclerView();
    }

    private void initRecyclerView() {
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.elevator_reservation_main_item, dataList);
        mRecyclerView.setHasFixedSize(true);
        // Set before binding, so the adapter has the flag when it is attached.
        commonRecyclerViewAdapter.setAdapterFlag(10);
        RecyclerViewUtil.initLinearLayoutHorizontal(this, mRecyclerView);
        commonRecyclerViewAdapter.bindToRecyclerView(mRecyclerView);

        commonRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes dataList directly, the list the adapter was created with.
                ElevatorReservationBean model = (ElevatorReservationBean) dataList.get(position).object;
                // Tapping the chosen floor clears it; tapping another floor selects it and the
                // loop clears the rest. Example: with "1" (position 3) chosen, tapping "B1"
                // (position 2) selects B1 and clears floor 1.
                if (model.isSelected) {
                    model.isSelected = false;
                } else {
                    model.isSelected = true;
                }
                // keep at most one floor selected
                for (int i = 0; i < dataList.size(); i++) {
                    if (i != position) {
                        ((ElevatorReservationBean) dataList.get(i).object).isSelected = false;
                    }
                }
                // Passing the edited list back redraws every floor with its new selection.
                commonRecyclerViewAdapter.setNewData(dataList);

            }
        });
    }

    private String getResourcesString(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_main_backLayout:
                finish();
                break;
            case R.id.elevator_reservation_main_tipBtnUpIv:
                // Up and down exclude each other: choosing one always shows the other in its
                // normal icon.
                isChickUpBtn(true);
                break;
            case R.id.elevator_reservation_main_tipBtnDownIv:
                isChickUpBtn(false);
                break;
            case R.id.elevator_reservation_main_elevatorOrderBtnTv:
                // Each tap flips the order state, and the button's text and background then follow
                // the new value.
                isClickOrderBtn = !isClickOrderBtn;
                // In the ordered state the button offers cancelling on the red color; otherwise it
                // offers confirming on color_D9D9D9.
                if (isClickOrderBtn) {
                    elevatorOrderBtnTv.setText(getResourcesString(R.string.cancelOrder));
                    elevatorOrderBtnTv.setBackground(getResources().getDrawable(R.color.redColor));
                } else {
                    elevatorOrderBtnTv.setText(getResourcesString(R.string.sureOrder));
                    elevatorOrderBtnTv.setBackground(getResources().getDrawable(R.color.color_D9D9D9));
                }
                break;
        }
    }


    /**
     * The chosen direction is recorded only in these two icons; no field stores it.
     */
    private void isChickUpBtn(boolean isUp) {
        if (isUp) {
            tipBtnUpIv.setImageResource(R.drawable.ic_elevator_up_focused);
            tipBtnDownIv.setImageResource(R.drawable.ic_elevator_down_normal);
        } else {
            tipBtnUpIv.setImageResource(R.drawable.ic_elevator_up_normal);
            tipBtnDownIv.setImageResource(R.drawable.ic_elevator_down_focused);
        }
    }

    private void setElevatorRunDirection(int direction) {
        switch (direction) {
            case RUN_DIRTCTION_UP:
                showTipsStatusIv.setImageResource(R.drawable.ic_elevator_tips_up);
                break;
            case RUN_DIRTCTION_DOWN:
                showTipsStatusIv.setImageResource(R.drawable.ic_elevator_tips_down);
                break;
        }
    }
}
