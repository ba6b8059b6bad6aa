/*
 * Shows one page per device group in a view pager, and each page is a vertical RecyclerView driven
 * by a DeviceItemRecyclerAdapter. instantiateItem looks up the adapter, RecyclerView and
 * ItemTouchHelper cached under the group's name in three weak-reference maps. It reuses each one
 * that is still alive and not attached elsewhere, and builds new ones otherwise. setDataSource
 * replaces the group list, and since getItemPosition returns POSITION_NONE, every page is rebuilt
 * after notifyDataSetChanged. One ISort callback shares the sorting flag with every item adapter,
 * and closeOpenMenu and refreshItem reach the cached adapters through the group name.
 */
package com.syvovio.ipp.activity.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.main.data.GroupBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SmartDevicePagerAdapter extends PagerAdapter {
    private Context mContext;
    private List<GroupBean> groupList;
    private DeviceItemRecyclerAdapter.IClickListener mListener;
    private DeviceItemRecyclerAdapter.ISort mISort;
    private LayoutInflater mInflater;
    /**
     * Caches keyed by group name, so two pages with the same name share one entry; the weak
     * references can be cleared at any time, so every lookup must handle a null result.
     */
    private Map<String ,WeakReference<DeviceItemRecyclerAdapter>> mAdapterMap;
    private Map<String, WeakReference<RecyclerView>> mRecyclerViewMap;
    private Map<String, WeakReference<ItemTouchHelper>> mTouchHelperMap;
    private boolean isSorting;

    public SmartDevicePagerAdapter(Context context, List<GroupBean> groupList, LayoutInflater inflater, DeviceItemRecyclerAdapter.IClickListener listener){
        this.groupList = groupList;
        mInflater = inflater;
        // The application context is kept instead of the one passed in, and it is what the item
        // adapters and layout managers receive.
        mContext = context.getApplicationContext();
        mListener = listener;
        mAdapterMap = new HashMap<>();
        mRecyclerViewMap = new HashMap<>();
        mTouchHelperMap = new HashMap<>();
        // A single callback object is read live by every item adapter, so setSorting takes effect
        // on the next read without rebuilding any page.
        mISort =new DeviceItemRecyclerAdapter.ISort() {
            @Override
            public boolean isSorting() {
                return isSorting;
            }
        };
    }

    public void setSorting(boolean sorting) {
        isSorting = sorting;
    }

    /**
     * Only swaps the list. The pager rebuilds its pages once notifyDataSetChanged is called.
     * A copy is kept: the device cache changes its list in place, and the pager must not see a
     * new count before it is told.
     */
    public void setDataSource(List<GroupBean> list){
        groupList = list == null ? null : new ArrayList<>(list);
    }

    @Override
    public int getCount() {
        return groupList == null ? 0 : groupList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no groups, nothing is added to the container and null is returned as the page key.
        if(groupList == null || groupList.size() == 0){
            return null;
        }
        ArrayList<ComDevice> devlist = groupList.get(position).getDevlist();
        String groupName=groupList.get(position).getGroupName();  //取出当前group 的 名字

        WeakReference<DeviceItemRecyclerAdapter> weakReference= mAdapterMap.get(groupName);// 每次获取之前去找之前有没有了
        DeviceItemRecyclerAdapter adapter=null;
        if(weakReference != null){ // 如果有 就取出里面的对象源
            adapter = weakReference.get();
            if(adapter != null){ //对象源不为空 把当前列表设进去
                // A reused adapter is given the current device list, so a rebuilt page shows the
                // data from the latest setDataSource.
                adapter.setList(devlist);

            }
        }

        if(adapter == null) {
            adapter = new DeviceItemRecyclerAdapter(mContext, devlist,groupList.get(position).getGroupName());
            adapter.setListener(mListener);
            adapter.setSort(mISort);
            mAdapterMap.put(groupName, new WeakReference<>(adapter));
        }
        // Dragging is enabled for every group except the one whose name is exactly "未分组".
        boolean isDraggable=!("未分组").equals(groupList.get(position).getGroupName());
        WeakReference<RecyclerView> recyclerViewWeakReference = mRecyclerViewMap.get(groupName);
        RecyclerView recyclerView=null;
        if(recyclerViewWeakReference != null) {
            recyclerView = recyclerViewWeakReference.get();
            if(recyclerView != null && recyclerView.getParent() != null) {
                // Still shown by another page with the same group name, so this page needs its own view.
                recyclerView = null;
            }
            if(recyclerView != null) {
                // A reused view still holds this same adapter, so a full notify redraws it with
                // the list just set.
                adapter.notifyDataSetChanged();
            }
        }
        boolean isNewView = false;
        if(recyclerView == null) {
            isNewView = true;
            recyclerView = (RecyclerView) mInflater.inflate(R.layout.main_device_vp_layout, container, false);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.setAdapter(adapter);
            mRecyclerViewMap.put(groupName, new WeakReference<>(recyclerView));
        }
        // A new callback is built on every call because it captures this call's device list and
        // drag flag; dragging is allowed only while the listener reports it cannot scroll, and
        // never when there is no listener.
        ItemTouchCallback touchCallback = new ItemTouchCallback(adapter, devlist, new ItemTouchCallback.ITouch() {
            @Override
            public boolean canDrag() {
                if(mListener != null) {
                    return !mListener.canScroll();
                }
                return false;
            }
        },isDraggable);
        WeakReference<ItemTouchHelper> helperReference = mTouchHelperMap.get(groupName);
        ItemTouchHelper oldHelper = helperReference == null ? null : helperReference.get();
        // On a reused view the previous helper is detached first so two helpers do not both handle
        // its touches; for a new view the old helper belongs to another view and is left alone.
        if(!isNewView && oldHelper != null) {
            oldHelper.attachToRecyclerView(null);
        }
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        mTouchHelperMap.put(groupName, new WeakReference<>(itemTouchHelper));

        final DeviceItemRecyclerAdapter finalAdapter = adapter;
        // The scroll listener is added only to new views, because a reused view already has one
        // and listeners would otherwise stack; any scroll state change clears the adapter's open
        // swipe menu.
        if(isNewView) recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                finalAdapter.setScrollingMenu(null);
            }
        });
        container.addView(recyclerView);
        // The view itself is the page key, which is what isViewFromObject compares against.
        return recyclerView;
    }

    public void closeOpenMenu(){

        if(mAdapterMap == null || mAdapterMap.size() == 0){
            return;
        }

        //遍历map的value  value就是DeviceItemRecyclerAdapter对象
        Iterator<WeakReference<DeviceItemRecyclerAdapter>> iterator = mAdapterMap.values().iterator();
        while (iterator.hasNext()){ //判断有没有下个对象

            DeviceItemRecyclerAdapter adapter = iterator.next().get();

            if(adapter == null){
                // Entries whose adapter was collected are dropped through the iterator, since
                // removing them through the map while iterating would throw
                // ConcurrentModificationException.
                iterator.remove();
                continue;
            }
            adapter.closeOpenMenu();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and recreate every page on
        // notifyDataSetChanged, which is how a new list from setDataSource reaches the screen.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Expects a non-null list and a position within its range.
        return groupList.get(position).getGroupName();
    }

    public void refreshItem(int position) {
        // Positions past the end and a null list are ignored; otherwise only the adapter cached
        // under that position's group name is notified, and nothing happens if it has been
        // collected.
        if (null!=groupList&&position<groupList.size()){
            DeviceItemRecyclerAdapter adapter=null;
            WeakReference<DeviceItemRecyclerAdapter> deviceItemRecyclerAdapterWeakReference = mAdapterMap.get(groupList.get(position).getGroupName());
            if (deviceItemRecyclerAdapterWeakReference!=null){
                adapter=deviceItemRecyclerAdapterWeakReference.get();
            }
            if (adapter!=null){
                adapter.notifyDataSetChanged();
            }
        }

    }
}
