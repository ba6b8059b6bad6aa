/*
 * A draggable adapter that binds each Sight to an item_scene row with its name, an on/off switch,
 * and a nested horizontal list of its actions drawn by SceneActionAdapter.
 */
package com.syvovio.ipp.activity.scene.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.sight.bean.Sight;

import java.util.List;

/**
 * 场景 RecyclerView adapter
 */
public class SceneAdapter extends BaseItemDraggableAdapter<Sight, BaseViewHolder> {
    private Context mContext;

    public SceneAdapter(Context context, List<Sight> sightList) {
        super(R.layout.item_scene, sightList);
        mContext = context;
    }

    @Override
    protected void convert(final BaseViewHolder helper, Sight item) {
        helper.setText(R.id.scene_tv_title, item.getName());
        // The switch is checked only when getOnoff is exactly 1; any other value shows it off.
        helper.setChecked(R.id.scene_switch, item.getOnoff()==1);
        RecyclerView rvActions = helper.getView(R.id.scene_rv_actions);
        // A new layout manager and a new action adapter are set on every bind, so a recycled row
        // never keeps the previous scene's actions.
        rvActions.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvActions.setAdapter(new SceneActionAdapter(item.getOperationList()));
    }
}
