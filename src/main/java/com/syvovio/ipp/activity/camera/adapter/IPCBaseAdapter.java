/*
 * Wraps a caller-supplied list of BaseItemModel entries for an AdapterView, keeps a filtered copy
 * holding only entries whose item and show flags are both true, and tracks a select mode with a
 * running count of selected entries. Subclasses draw rows through the four-argument getView, which
 * the standard getView calls with the model at that position in the full list. Clearing, selecting
 * all, each single toggle and attaching a listener all push the filtered size and the selected
 * count to the IPCAdapterListener. The filtered copy is rebuilt only in the constructor and after
 * notifyDataSetChanged or notifyDataSetInvalidated.
 */
package com.syvovio.ipp.activity.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syvovio.ipp.activity.camera.model.BaseItemModel;

import java.util.ArrayList;
import java.util.List;

public abstract class IPCBaseAdapter<T extends BaseItemModel> extends BaseAdapter{
	@SuppressWarnings("unused")
	private final String TAG = "BasicAdapter";
	protected LayoutInflater mLayoutInflater;
    
    //所有的数目
    protected List<T>	mList;
    //所有显示出的数目
    protected List<T> mListItems = new ArrayList<T>();
    //是否在编辑
    protected boolean mSelect = false;
    /**
     * Kept up to date step by step; only clearSelect and selectAll set it outright.
     */
    private int mSelectCount = 0;
    
    protected Context mContext;
    
    public IPCBaseAdapter(Context context,List<T> list){
    	mContext=context;
        mLayoutInflater = LayoutInflater.from(mContext);
        mList = list;
        asyListDate();
    }
    
    public abstract View getView(int position,View convertView,ViewGroup parent,T model);
    
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
	public Object getItem(int position) {
		return mList.get(position);
	}
    @Override
	public long getItemId(int position) {
		return position;
	}
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent,mList.get(position));
	}
    
    public void setSelect(boolean select){
    	mSelect = select;
    }
    
    private IPCAdapterListener mListener;
	public void setOnIPCAdapterListener(IPCAdapterListener listener) {
		mListener=listener;
		// Pushes the current counts to the new listener at once, so it starts in sync.
		selectChangeListener();
	}
	public boolean isSelect()
	{
		return mSelect;
	}
	/**
	 * 清除选择
	 */
	public void clearSelect()
	{
		for (int i=0;i<mList.size();i++) {
			mList.get(i).setSelect(false);
		}
    	mSelectCount = 0;
    	selectChangeListener();
	}
	/**
	 * 选择所有
	 */
	public void selectAll()
	{
		// Counts only show-and-item models; models lacking either flag keep their old selected
		// state but are no longer counted.
		mSelectCount = 0;
		for (int i=0;i<mList.size();i++) {
			T model = mList.get(i);
			if(model.show){
				if(model.item){
					model.setSelect(true);
					mSelectCount++;
				}
			}
		}
		selectChangeListener();
	}
	/**
	 * Moves the count by exactly one, so it must be called once for each real toggle.
	 */
	protected void selectChangeCount(boolean select)
	{
	    if (select) {
			mSelectCount++;
		}else {
			mSelectCount--;
		}
	    selectChangeListener();
	}
	private void selectChangeListener() {
		if (mListener!=null) {
			// The total reported is the filtered size, not the full list size.
			mListener.selectChangeListener(mListItems.size(), mSelectCount);
		}
	}
	private void asyListDate() {
		mListItems.clear();
		mListItems.addAll(mList);
		// Walks backward so that remove(i) shifts only elements that have already been checked.
		for (int i = mListItems.size()-1; i>=0; i--) {
			if (mListItems.get(i).item && mListItems.get(i).show) {
				
			}else {
				mListItems.remove(i);
			}
		}
	}
	public List<T> getItemList() {
		return mListItems;
	}
	/**
	 * 刷新适配器
	 */
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Observers are told first; getItemList shows the new data only after this returns.
		asyListDate();
	}
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
		asyListDate();
	}
	
	public int getListCount(){
		return mList.size();
	}
	
	public int getSelectCount() {
		return mSelectCount;
	}
}
