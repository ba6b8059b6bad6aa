/*
 * Shows the scene list from the presenter in a vertical RecyclerView whose rows can be reordered
 * by long-press drag, with a toolbar menu that switches between a normal mode and an edit mode.
 * The mIsEdit flag is the shared state: onOptionsItemSelected flips it and calls
 * invalidateOptionsMenu, and that makes the framework run onPrepareOptionsMenu again to show or
 * hide items. initData reads mRvScene, which initView sets, and mPresenter, which initPresenter
 * supplies, so both must be ready before it runs.
 */
package com.syvovio.ipp.activity.scene;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.base.MvpActivity;
import com.syvovio.ipp.activity.scene.adapter.SceneAdapter;
import com.syvovio.ipp.activity.scene.contract.IMainSceneContract;
import com.syvovio.ipp.activity.scene.presenter.MainScenePresenter;

public class SceneActivity extends MvpActivity<MainScenePresenter>
        implements IMainSceneContract.IMainSceneView {

    private RecyclerView mRvScene;
    /**
     * Edit-mode flag read by onPrepareOptionsMenu; it starts false, so the menu first shows add
     * and edit.
     */
    private boolean mIsEdit = false;
    private SceneAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The toolbar lookup comes after super.onCreate, so it relies on the content view already
        // being set by then.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_scene);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);//不显示标题

    }

    @Override
    protected void initView() {
        mRvScene = (RecyclerView) findViewById(R.id.rv_scene);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mRvScene.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds the list the presenter returns; an empty list simply shows no rows.
        mAdapter = new SceneAdapter(this, mPresenter.getAllSight());
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        // The callback wraps the adapter, so drag moves reorder the adapter's own list through the
        // touch helper.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRvScene);
        // Dragging starts on a long press, with the row view whose id is textView as the handle,
        // through the helper attached just above.
        mAdapter.enableDragItem(itemTouchHelper, R.id.textView, true);
        mAdapter.setOnItemDragListener(onItemDragListener);
        mRvScene.setAdapter(mAdapter);
    }

    /**
     * Drag callbacks for the start, each move (with source and target positions) and the end; none
     * of them touch the data.
     */
    OnItemDragListener onItemDragListener = new OnItemDragListener() {
        @Override
        public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {

        }

        @Override
        public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
        }

        @Override
        public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
        }
    };

    @Override
    protected MainScenePresenter initPresenter() {
        return new MainScenePresenter(this);
    }



    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // In edit mode only the complete item is shown; in normal mode add and edit are shown and
        // complete is hidden.
        if (mIsEdit){
            menu.findItem(R.id.scene_complete).setVisible(true);
            menu.findItem(R.id.scene_add).setVisible(false);
            menu.findItem(R.id.scene_edit).setVisible(false);
        }else {
            menu.findItem(R.id.scene_complete).setVisible(false);
            menu.findItem(R.id.scene_add).setVisible(true);
            menu.findItem(R.id.scene_edit).setVisible(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.scene_toolbar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.scene_add:
                ToastUtils.showShort("add");
                break;
            case R.id.scene_edit:
                ToastUtils.showShort("edit");
                // Setting the flag and then invalidating makes the framework re-run
                // onPrepareOptionsMenu with the new mode.
                mIsEdit = true;
                invalidateOptionsMenu();
                break;
            case R.id.scene_complete:
                mIsEdit = false;
                ToastUtils.showShort("complete");
                invalidateOptionsMenu();
                break;

            default:
                break;
        }
        // Returns true for every item, unmatched ones included, so no selection reaches the
        // superclass handler.
        return true;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_scene;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMsg(String msg) {

    }
}
