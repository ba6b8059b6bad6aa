/*
 * A singleton list adapter that shows one row per day of captures, each row holding a date label,
 * a select-all checkbox and a grid of that day's pictures. Each getView call builds a new
 * DbAlbumGridViewAdapter for the row and binds it to the row's grid. What grid taps do depends on
 * isSkipAble. When it is true, a tap opens DbCaptureInfoDetailActivity with the day's captures.
 * Otherwise a tap toggles one picture's checked flag. Row and picture checked flags live in the
 * shared CaptureListInfo and CaptureInfo objects, so grid and row state stay in step. Checkbox
 * changes post message codes 3 or 4 to mHandler.
 */
package com.syvovio.ipp.activity.eyecat.album;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DbAlbumListViewAdapter extends BaseAdapter{

	/**
	 * Holds the one instance. It survives until setAdapterNull clears it.
	 */
	private static DbAlbumListViewAdapter dbAlbumListViewAdapter;
	private List<CaptureListInfo> mList = new ArrayList<CaptureListInfo>();
	public Boolean isSkipAble = true;
	private Context mContext ;
	private Handler mHandler;
	private Boolean isListItemChecked = true;
    /**
     * Set once at construction to the day in "yyyyMMdd" form. Rows whose date string equals it
     * show the R.string.today text instead of the raw date.
     */
    private String currentDate;
    /**
     * Holds whichever row holder getView bound most recently, not a per-row value.
     */
    private ViewHolder viewHolder;

	
	private DbAlbumListViewAdapter(List<CaptureListInfo> mList ,Context context,Handler handler){
		super();
		this.mList = mList;
		this.mContext = context;
		this.mHandler = handler;
		LogUtils.d("ListViewAdapter size::", mList.size()+"");
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
		currentDate = simpleDateFormat.format(new Date(System.currentTimeMillis()));

	}
	/**
	 * Only the first call's list, context and handler are used. Later calls return the existing
	 * instance and ignore their arguments until setAdapterNull runs.
	 */
	public static DbAlbumListViewAdapter getListViewAdapterInstance(List<CaptureListInfo> mList,Context context,Handler handlerr){
		if( dbAlbumListViewAdapter == null){
			dbAlbumListViewAdapter = new DbAlbumListViewAdapter(mList, context,handlerr);
		}
		return dbAlbumListViewAdapter;
	}
	
	public static DbAlbumListViewAdapter getListViewAdapterInstance(){
		return dbAlbumListViewAdapter;
	}
	
	/**
	 * After this, the next getListViewAdapterInstance call with arguments builds a fresh adapter.
	 * The no-argument overload returns null until then.
	 */
	public static void setAdapterNull(){
		if(dbAlbumListViewAdapter != null)
			dbAlbumListViewAdapter = null;
	}
	

	public ViewHolder getViewHolder() {
		return viewHolder;
	}
	public void setViewHolder(ViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	
	public Handler getmHandler() {
		return mHandler;
	}


	public void setmHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}


	public List<CaptureListInfo> getmList() {
		return mList;
	}

	public void setmList(List<CaptureListInfo> mList) {
		this.mList = mList;
	}
	
	public String getCurrentDate() {
		return currentDate;
	}

	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	@Override
	public View getView(final int listViewposition, View convertView, ViewGroup parent) {
	
		// A new grid adapter is made on every bind, including for recycled row views. The
		// listeners below capture this instance rather than one stored on the holder.
		final DbAlbumGridViewAdapter gridViewAdapter = new DbAlbumGridViewAdapter(mContext,listViewposition);
		// The listeners below keep the holder of this row, not the shared field
		final ViewHolder viewHolder;
		if( convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.dbalbum_listview_item, parent,false);
			viewHolder = new ViewHolder(convertView);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
			
		}
		// Overwrites the shared field each bind, so getViewHolder returns the last row drawn.
		setViewHolder(viewHolder);
		
		// Each row's own visible flag decides whether its select-all checkbox is shown. GONE also
		// removes the space it takes.
		if(getItem(listViewposition).getVisible()){
			viewHolder.checkBox.setVisibility(View.VISIBLE);
		}else{
			viewHolder.checkBox.setVisibility(View.GONE);
		}
		
		
		// The listener is replaced before setChecked below runs. Binding a row whose stored state
		// differs from the recycled checkbox therefore fires this listener at once, posting a
		// message and installing the click handler.
		viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
	
		@Override
		public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
			
			Log.d("33333333", ":::"+gridViewAdapter.getmList().size());
			// The click handler is installed only once a check change has happened. It uses the
			// isChecked value from that change, not the checkbox's state at click time.
			viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Copies the row's state into every picture of the day. If the grid list is
					// empty, the loop body never runs, so the row flag itself is left unchanged.
					if(isChecked){
						for(int i=0;i<gridViewAdapter.getmList().size();i++){
							mList.get(listViewposition).setChecked(true);
							gridViewAdapter.getmList().get(i).setChecked(true);
							Log.d("33333333", "listViewposition::"+listViewposition+mList.get(listViewposition).getChecked());
						}
					}else{
						for(int i=0;i<gridViewAdapter.getmList().size();i++){
							mList.get(listViewposition).setChecked(false);
							gridViewAdapter.getmList().get(i).setChecked(false);
							Log.d("33333333", ":::"+gridViewAdapter.getmList().get(i).getChecked());
						}
					}
					// Reattaching the day's list and the adapter makes the grid redraw each
					// picture's checkbox from the flags just set.
					List<CaptureInfo> mmList = new ArrayList<CaptureInfo>();
					mmList =  mList.get(listViewposition).getCaptureListByDate();
					gridViewAdapter.setmList(mmList);
					gridViewAdapter.notifyDataSetChanged();
					viewHolder.gridView.setAdapter(gridViewAdapter);
					
					// A 4 is posted only when every row is checked; the first unchecked row posts
					// 3 and stops. For example, with rows checked, unchecked, checked, the loop
					// posts 3 at i=1. An empty mList posts nothing.
					if(isChecked){
						for(int i=0; i<mList.size();i++){
							if(!mList.get(i).getChecked()){
								Message message2 = Message.obtain();
								message2.what = 3;								
								Log.d("0x0030x003:::", "0x0030x0030x0030x0030x003");
								mHandler.sendMessage(message2);
								break;
							}else if(i==mList.size()-1){
								Message message2 = Message.obtain();
								message2.what = 4;
								Log.d("0x004:::", "0x0040x0040x0040x0040x0040x004");
								mHandler.sendMessage(message2);
							}
				
						}
						
					}else{
						Message message2 = Message.obtain();
						message2.what = 3;	
						mHandler.sendMessage(message2);
						Log.d("0x003:::", "0x0030x0030x0030x0030x003");
					}
				}
			});
			
			// Repeats the all-rows check on the change itself, so a plain check change posts 3 or
			// 4 even without a click.
			if(isChecked){
				for(int i=0; i<mList.size();i++){
					if(!mList.get(i).getChecked()){
						Message message2 = Message.obtain();
						message2.what = 3;								
						Log.d("0x0030x003:::", "0x0030x0030x0030x0030x003");
						mHandler.sendMessage(message2);
						break;
					}else if(i==mList.size()-1){
						Message message2 = Message.obtain();
						message2.what = 4;
						Log.d("0x004:::", "0x0040x0040x0040x0040x0040x004");
						mHandler.sendMessage(message2);
					}
		
				}
			}else{
				Message message2 = Message.obtain();
				message2.what = 3;	
				mHandler.sendMessage(message2);
				Log.d("0x003:::", "0x0030x0030x0030x0030x003");
			}
			
			}
		});
		
		
		// Restores the row checkbox from the stored flag. Because the listener is already set, a
		// state change here goes through onCheckedChanged.
		if(getItem(listViewposition).getChecked()){
			viewHolder.checkBox.setChecked(true);
		}else{
			viewHolder.checkBox.setChecked(false);
		}

		

		viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// In browse mode the day's captures are copied, then flattened into maps keyed
				// "date", "time" and "path". DbCaptureInfoDetailActivity reads these back from the
				// "CAPLIST" extra.
				if(isSkipAble){
					Log.d("123123123", "11111111111");
					Intent pictureInfoDetailIntent = new Intent();
					pictureInfoDetailIntent.setClass(mContext, DbCaptureInfoDetailActivity.class);
					List<CaptureInfo> tempList = new ArrayList<CaptureInfo>();
					List<CaptureInfo> currentList = mList.get(listViewposition).getCaptureListByDate();

					for(int i=0;i<currentList.size(); i++){
						tempList.add(currentList.get(i));
					}
					Log.d("ListViewAdapter row11::",listViewposition+"");

					ArrayList<HashMap<String, String>> captureListBack = new ArrayList<HashMap<String,String>>();
					for(int i=0; i<tempList.size(); i++){
						HashMap<String, String> captureInfoBackMap = new HashMap<String, String>();
						captureInfoBackMap.put("date", tempList.get(i).getDate());
						captureInfoBackMap.put("time", tempList.get(i).getTime());
						captureInfoBackMap.put("path", tempList.get(i).getPath());
						captureListBack.add(captureInfoBackMap);
					}

					pictureInfoDetailIntent.putExtra("CAPLIST", captureListBack);
					mContext.startActivity(pictureInfoDetailIntent);
				}else{
					Log.d("123123123", "0000000000");
					// In select mode the tapped cell's own holder, read from its tag, is toggled.
					// The matching CaptureInfo at the same grid position is updated with it.
					DbAlbumGridViewAdapter.ViewHolder gridItemViewHolder = (DbAlbumGridViewAdapter.ViewHolder) view.getTag();
					if(!gridItemViewHolder.checkBox.isChecked()){
						gridItemViewHolder.checkBox.setChecked(true);
						mList.get(listViewposition).getCaptureListByDate().get(position).setChecked(true);
						// The row becomes checked only if the scan reaches the last picture with
						// none unchecked. For example, with three pictures where two are checked
						// and the third is tapped, i reaches 2 and the row is checked. Any
						// unchecked one clears the row and stops.
						for(int i=0; i<mList.get(listViewposition).getCaptureListByDate().size(); i++){
							if(!mList.get(listViewposition).getCaptureListByDate().get(i).getChecked()){
								mList.get(listViewposition).setChecked(false);
								viewHolder.checkBox.setChecked(false);
								break;
							}
							if(i == mList.get(listViewposition).getCaptureListByDate().size()-1){
								mList.get(listViewposition).setChecked(true);
								viewHolder.checkBox.setChecked(true);
							}
						}
					}else{
						// Unchecking any one picture always clears the row's flag and checkbox,
						// since the day can no longer be fully selected.
						gridItemViewHolder.checkBox.setChecked(false);
						mList.get(listViewposition).getCaptureListByDate().get(position).setChecked(false);
						mList.get(listViewposition).setChecked(false);
						viewHolder.checkBox.setChecked(false);
					}
				}

			}
		});
	
		List<CaptureInfo> tempList1 = new ArrayList<CaptureInfo>();
		tempList1 =  mList.get(listViewposition).getCaptureListByDate();
		gridViewAdapter.setmList(tempList1);
		// The date shown comes from the raw date string, not a formatted one; only an exact match
		// with currentDate shows the today label.
		if(mList.get(listViewposition).getDate().equals(currentDate)){
			viewHolder.textView.setText(R.string.today);
		}else{
			viewHolder.textView.setText(mList.get(listViewposition).getDate());
		}
		// Setting the adapter after setmList makes the grid show this row's captures even when the
		// view was recycled from another day.
		viewHolder.gridView.setAdapter(gridViewAdapter); 
		gridViewAdapter.notifyDataSetChanged();

		return convertView;
	}

	/**
	 * The constructor stores itself as the view's tag, which is how recycled row views hand back
	 * their holder in getView.
	 */
	class ViewHolder{
		TextView textView;
		GridView gridView;
		CheckBox checkBox;

		public ViewHolder(View view) {
			textView = (TextView) view.findViewById(R.id.dbalbum_listview_item_date);
			gridView = (GridView) view.findViewById(R.id.dbalbum_listview_item_gridview);
			checkBox = (CheckBox) view.findViewById(R.id.dbalbum_listview_item_itemselected_cb);
			view.setTag(this);
		}
	}

	@Override
	public CaptureListInfo getItem(int arg0) {
		return mList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return mList.size();
	}
	
	/**
	 * Switches grid taps between opening the detail screen (true) and toggling selection (false)
	 * for rows bound afterwards and already bound, since the listeners read the field at tap time.
	 */
	public void setSkipAble(Boolean isSkipable){
		isSkipAble = isSkipable;
	}
}
