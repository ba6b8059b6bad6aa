/*
 * Shows the door-opening screen as two two-column grids filled from fixed string lists, three
 * items in the first and one in the second. Each grid has its own adapter, and both use the same
 * item layout. The header back button closes the screen.
 */
package com.syvovio.ipp.activity.main.tianyue.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.tianyue.adapter.OpenDoorAdapter;
import com.syvovio.ipp.activity.main.tianyue.adapter.OpenDoorAdapter1;
import com.syvovio.ipp.bean.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class OpenDoorActivity extends BaseActivity {

    @BindView(R.id.bar_back)
    ImageView barBack;
    @BindView(R.id.bar_title)
    TextView barTitle;
    @BindView(R.id.recyclerView1)
    RecyclerView recyclerView1;
    @BindView(R.id.recyclerView2)
    RecyclerView recyclerView2;
    OpenDoorAdapter openDoorAdapter;
    OpenDoorAdapter1 openDoorAdapter1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_door);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        barTitle.setText("开门");
        List<String> list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        openDoorAdapter = new OpenDoorAdapter(R.layout.activity_ty_open_door_item, list);
        // Span count 2 lays the three items of the first list out in two rows: two, then one.
        recyclerView1.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView1.setAdapter(openDoorAdapter);

        List<String> list1 = new ArrayList<>();
        list1.add("1");
        openDoorAdapter1 = new OpenDoorAdapter1(R.layout.activity_ty_open_door_item, list1);
        // The single-item list fills one cell of the first row, leaving the second cell empty.
        recyclerView2.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView2.setAdapter(openDoorAdapter1);
    }

    /**
     * Takes no view argument because bar_back is the only view bound to it.
     */
    @OnClick(R.id.bar_back)
    public void onViewClicked() {
        finish();
    }
}
