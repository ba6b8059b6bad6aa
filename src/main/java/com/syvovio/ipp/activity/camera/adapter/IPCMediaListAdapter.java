/*
 * Shows IPCMediaModel entries as a list of rows, each either a date title or up to three
 * thumbnails, followed by one footer row. getCount groups the list into rows of COLUMN_COUNT and
 * stores that row count for getView, which returns the footer at that position and otherwise
 * gathers the row's models. A full row whose three slots are the same object is drawn as a title,
 * any other row as thumbnails. Each thumbnail's parent is tagged with its index in mList, so click
 * handlers can find the model: in select mode a tap clicks the slot's checkbox, which updates the
 * model and the base count, and otherwise the tap goes to the IPCGridViewClickListener. On reuse,
 * rows are told apart by the root layout class of convertView.
 */
package com.syvovio.ipp.activity.camera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.IPCMediaModel;
import com.syvovio.ipp.activity.camera.utils.FileUtils;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.Date;
import java.util.List;

/**
 * 视频/图片列表Adapter
 * 
 */
public class IPCMediaListAdapter extends IPCBaseAdapter<IPCMediaModel>{
	@SuppressWarnings("unused")
	private final String TAG = "IPCMediaListAdapter";
	class HolderTitle{
		public View topView;
		public TextView timeView;
	}
	class Holder{
		/**
		 * Arrays sized to COLUMN_COUNT; slot i of each array belongs to the same column.
		 */
		public ImageButton[] itemImage = new ImageButton[3];
		public CheckBox[] itemImageSelect = new CheckBox[3];
	}
	
    public static final int COLUMN_COUNT = 3;
    
    /**
     * Click listener for thumbnails, separate from the base class's selection listener.
     */
    private IPCGridViewClickListener mListener;
    
    /**
     * Written by getCount and read by getView to find the footer, so getView relies on getCount
     * having run first.
     */
    private int mLine;
    
	public IPCMediaListAdapter(Context context,List<IPCMediaModel> list){
		super(context,list);
	}
    
    @Override
    public int getCount() {
    	// Rounds up: 7 models give 2 + 1 = 3 rows and a count of 4 with the footer; an empty list
    	// gives 0 with no footer.
    	mLine = mList.size()/COLUMN_COUNT + (mList.size()%COLUMN_COUNT==0?0:1);
    	return mLine>0?mLine+1:0;
    }
    
    public void setOnItemClickListener(IPCGridViewClickListener listener) {
		mListener=listener;
	}
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	// The footer is inflated fresh each time and never reused.
    	if (position == mLine){
    		return mLayoutInflater.inflate(R.layout.album_item_footer, null);
    	}
    	
    	int pos = position*COLUMN_COUNT;
    	// Only the last row can be short: with 7 models, position 2 gives pos 6, and 6+2 is not
    	// below 7, so the length is 7%3 = 1; when the size is a multiple of 3, every row is full.
    	IPCMediaModel[] itemData = new IPCMediaModel[(pos+COLUMN_COUNT-1)<mList.size()?COLUMN_COUNT:mList.size()%COLUMN_COUNT];
    	for (int i = 0;i < itemData.length; i++){
    		itemData[i] = mList.get(pos+i);
    	}
    	// Title rows are recognized by all three slots holding the identical object.
    	if (itemData.length == COLUMN_COUNT && itemData[0] == itemData[1] && itemData[1] == itemData[2])
    		return getView(position, convertView, parent,itemData[0]);
    	else
    		return getView(position, convertView, parent,itemData);
	}
    
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent,IPCMediaModel model) {
		HolderTitle holderTitle;
		// A recycled view without a RelativeLayout root is replaced by a newly inflated title
		// layout.
		if (convertView == null || !(convertView instanceof RelativeLayout)) {
			holderTitle = new HolderTitle();
        	convertView = mLayoutInflater.inflate(R.layout.medialist_itemview_title, null);
        	holderTitle.topView = convertView.findViewById(R.id.ipcmedia_imagebutton_top);
        	holderTitle.timeView = (TextView)convertView.findViewById(R.id.ipcmedia_imagebutton_title);
        	convertView.setTag(holderTitle);
        }else{
        	holderTitle = (HolderTitle) convertView.getTag();
        }
		
		String strDate = FileUtils.formatDate(model.datetime);
		Date date = new Date();
		String nowString = FileUtils.formatDate(date);
		// Shows the "today" string when the model's date formats to the same text as the current
		// time.
		if(nowString.equals(strDate)){
			holderTitle.timeView.setText(R.string.ipctoday);
		}else{
			holderTitle.timeView.setText(strDate);
		}
		
		// The top view is hidden only on the first row.
		if(position == 0){
			holderTitle.topView.setVisibility(View.GONE);
		}else{
			holderTitle.topView.setVisibility(View.VISIBLE);
		}
        return convertView;
	}
	
	public View getView(int position, View convertView, ViewGroup parent,IPCMediaModel [] models){
		Holder holder;
		if (convertView == null || !(convertView instanceof LinearLayout)) {
			holder = new Holder();
			convertView = mLayoutInflater.inflate(R.layout.medialist_itemview, null);
			holder.itemImage[0] = (ImageButton)convertView.findViewById(R.id.ipcmedia_imagebutton_0);
			holder.itemImage[1] = (ImageButton)convertView.findViewById(R.id.ipcmedia_imagebutton_1);
			holder.itemImage[2] = (ImageButton)convertView.findViewById(R.id.ipcmedia_imagebutton_2);
			holder.itemImageSelect[0] = (CheckBox)convertView.findViewById(R.id.ipcmedia_checkbox_0);
			holder.itemImageSelect[1] = (CheckBox)convertView.findViewById(R.id.ipcmedia_checkbox_1);
			holder.itemImageSelect[2] = (CheckBox)convertView.findViewById(R.id.ipcmedia_checkbox_2);
        	convertView.setTag(holder);
        }else{
        	holder = (Holder) convertView.getTag();
        }
		// Recycled rows may carry stale thumbnails, so every slot is hidden first and only filled
		// slots are shown again.
		holder.itemImage[0].setVisibility(View.INVISIBLE);
		holder.itemImage[1].setVisibility(View.INVISIBLE);
		holder.itemImage[2].setVisibility(View.INVISIBLE);
		holder.itemImage[0].setTag(0);
		holder.itemImage[1].setTag(1);
		holder.itemImage[2].setTag(2);
		holder.itemImageSelect[0].setVisibility(View.INVISIBLE);
		holder.itemImageSelect[1].setVisibility(View.INVISIBLE);
		holder.itemImageSelect[2].setVisibility(View.INVISIBLE);
        for (int i = 0;i < models.length; ++i){
        	// A slot is shown only if its model has a path or a preview; the first model with
        	// neither ends the loop and leaves the remaining slots hidden.
        	if (models[i].path != null || models[i].preview != null){
        		if(mSelect){
        			holder.itemImageSelect[i].setVisibility(View.VISIBLE);
            		holder.itemImageSelect[i].setChecked(models[i].isSelect());
        		}
        		View viewTemp = (View) holder.itemImage[i].getParent();
        		// Stores the index in mList, e.g. position 2, slot 1 gives 2*3+1 = 7.
        		viewTemp.setTag(position*COLUMN_COUNT+i);
        		holder.itemImage[i].setVisibility(View.VISIBLE);
        		holder.itemImage[i].setOnClickListener(new OnSingleClickListener() {
    				@Override
    				public void onSingleClick(View view) {
    					if (mSelect) {//如果是选择模式，则选中checkbox
    					    // Clicks the sibling checkbox, so selection runs through the checkbox
    					    // listener alone.
    					    View viewLayout = (View) view.getParent();
    					    if ( viewLayout instanceof RelativeLayout || viewLayout instanceof LinearLayout) {
    					    	ViewGroup viewFather = (ViewGroup) viewLayout;
                                for (int j = viewFather.getChildCount()-1; j >= 0; j--) {
    					    		View childView = viewFather.getChildAt(j);
    					    		if (childView instanceof CheckBox) {
    					    			childView.performClick();
    								}
    					    	}
							}
						}else {//如果不是选择模式，则进行图片浏览方法
							if (mListener!=null) {
								// The same index is passed as the model's index, the item id and
								// the child id.
								mListener.onClickListener(view, mList.get((Integer)((View)view.getParent()).getTag()), 
									    (Integer)((View)view.getParent()).getTag(), (Integer)((View)view.getParent()).getTag());
							}
						}
    				}
    			});
        		holder.itemImageSelect[i].setOnClickListener(new OnSingleClickListener() {
    				@Override
    				public void onSingleClick(View view) {
    				    int tag = (Integer) ((View)view.getParent()).getTag();
    				    boolean select = mList.get(tag).isSelect();
    				    CheckBox checkBox = (CheckBox) view;
    				    // The checkbox has already toggled when its click listener runs, so
    				    // isChecked gives the new state for both the model and the count.
    				    mList.get(tag).setSelect(checkBox.isChecked());
    					selectChangeCount(checkBox.isChecked());
    				}
    			});
				// Shows the preview even when only the path was set.
				FileUtils.showImageView(models[i].preview, holder.itemImage[i]);
        	}else{
        		break;
        	}
        }
        return convertView;
	}
}
