/*
 * Shows the operations list of a Sight passed in the "sight" extra and lets the user reorder it by
 * dragging or remove items by swiping. Clicking the list title toggles edit mode on the adapter.
 * Leaving edit mode sends the whole sight, including those list edits, through
 * SightController.modifySight with the user's ID and token. If the extra is missing, onCreate
 * returns before any view is bound and title clicks do nothing.
 */
package com.syvovio.ipp.activity.sight;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.sight.adapter.SightOneDetailAdapter;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.widget.DragRecyclerView.DragItemTouchHelpCallback;
import com.syvovio.ipp.widget.DragRecyclerView.DragItemTouchHelper;

import java.util.Collections;

/**
 * Description:   展望设置首页列表
 */
public class SightOneDetailActivity extends AppCompatActivity {

    private final String TAG = SightOneDetailActivity.class.getSimpleName();

    /**
     * mMode starts at the int default 0, so the screen opens in MODE_NORMAL.
     */
    private final int MODE_NORMAL = 0;
    private final int MODE_EDIT = 1;

    private Sight mSight;// 对应的展望实例
    private SightOneDetailAdapter mOperationAdatper;
    private RecyclerView mRecyclerView;
    private DragItemTouchHelper itemTouchHelper;

    private int mMode; // 控制模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sight_one_detail);
        mSight = getIntent().getParcelableExtra("sight");
        // Without a sight, initView never runs and the adapter stays null; onClick checks for
        // that.
        if(mSight == null) return;
        initView();
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.sight_one_detail_rv);
        // The adapter gets this screen's copy of the sight's list. Swipes and moves below edit that
        // list directly, and save sends the sight to the cloud.
        mOperationAdatper = new SightOneDetailAdapter(this, mSight.getOperationList());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mOperationAdatper);
        // The touch callback below edits mSight's own list, and the adapter gets the helper so its
        // rows can start drags.
        itemTouchHelper = new DragItemTouchHelper(onItemTouchCallbackListener);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        mOperationAdatper.setItemTouchHelper(itemTouchHelper);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sight_one_detail_list_title:
                if(mOperationAdatper == null) break;
                if(mMode == MODE_NORMAL){ // 进入编辑模式
                    mOperationAdatper.setEditMode(true);
                    mMode = MODE_EDIT;
                    ((TextView) v).setText(R.string.save_btn);
                }else{ // 保存
                    mOperationAdatper.setEditMode(false);
                    mMode = MODE_NORMAL;
                    ((TextView) v).setText(R.string.edit);
                    // Everything swiped or moved since entering edit mode is in mSight, so this
                    // single call saves it all.
                    SightController.getInstance().modifySight(SystemConfig.SightEvent.MODIFY_SIGHT, AccountUtils.getInstance().getUserID(this),
                            mSight, AccountUtils.getInstance().getUserToken(this));
                }
                // A full refresh is used so every row redraws for the new mode.
                mOperationAdatper.notifyDataSetChanged();
                break;
        }
    }

    private DragItemTouchHelpCallback.OnItemTouchCallbackListener onItemTouchCallbackListener = new
            DragItemTouchHelpCallback.OnItemTouchCallbackListener() {

                @Override
                public void onSwiped(int adapterPosition) {
                    if(mSight != null && mSight.getOperationList() != null) {
                        // The list changes before the adapter is notified, so the removal
                        // animation matches the data.
                        mSight.getOperationList().remove(adapterPosition);
                        mOperationAdatper.notifyItemRemoved(adapterPosition);
                    }
                }

                @Override
                public boolean onMove(int srcPosition, int targetPosition) {
                    if(mSight != null && mSight.getOperationList() != null) {
                        // 更换数据源中的数据Item的位置
                        Collections.swap(mSight.getOperationList(), srcPosition, targetPosition);
                        // 更新UI中的Item的位置，主要是给用户看到交互效果
                        mOperationAdatper.notifyItemMoved(srcPosition, targetPosition);
                        // true accepts the move; false is returned only when there is no list to
                        // change.
                        return true;
                    }
                    return false;
                }
            };
}
