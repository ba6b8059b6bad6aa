/*
 * Lists the seven weekdays as toggleable rows for picking repeat days, with Monday through
 * Saturday first and Sunday last. The day codes 0 to 6 (Monday to Sunday) of the selected days are
 * held in a list that is shared with the caller. A click on a row flips its check mark and adds or
 * removes that row's code in the list in place. getList returns that same list, so the caller
 * reads the result straight from it.
 */
package com.syvovio.ipp.activity.camera.widget.wheelwidget.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.List;

/**
 * @ClassName: ChooseRepeatRecycleAdapter
 * @Description: 给recycleview提供数据与布局
 */
public class ChooseRepeatRecycleAdapter extends
		RecyclerView.Adapter<ChooseRepeatRecycleAdapter.ChooseRepeatViewHolder> {

	private Context mContext;
	/**
	 * Day codes of the selected days, 0 for Monday up to 6 for Sunday; clicks change this list in
	 * place.
	 */
	private List<Integer> mList;

	public ChooseRepeatRecycleAdapter(Context mContext, List<Integer> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}
	
	/**
	* @Title: getList
	* @Description: 获取已选择的日期列表
	* @return List<Integer>
	 */
	public List<Integer> getList() {
		return mList;
	}

	public void setList(List<Integer> mList) {
		// Only swaps the reference; rows show the new selection once they are bound again.
		this.mList = mList;
	}

	@Override
	public ChooseRepeatViewHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.ez_choose_repeat_item, null);
		return new ChooseRepeatViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ChooseRepeatViewHolder holder,
			final int position) {
		int date = 0;
		// Maps the row to a day code: position 0 gives 6 (Sunday) and hides the divider; position
		// 3 gives 2 (Wednesday).
		if (position == 0) {
			holder.cut.setVisibility(View.INVISIBLE);
			date = 6;// 设置星期天
		} else {
			holder.cut.setVisibility(View.VISIBLE);
			date = position - 1;// 1-6设定为设定的日期
		}
		// Boxed so that mList.remove(pos) calls remove(Object) and drops the value, not the
		// element at that index; with [2, 6], removing Sunday's 6 leaves [2], where remove(int 6)
		// would throw.
		final Integer pos = date;//存入最后的实际日期
		
		holder.rl_choose_repeat_parent.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			public void onSingleClick(View v) {
				//如果点击了，如果已经选了，则移除。如果没有选择，则添加
				if(holder.im_choose_repeat_check.getVisibility() == View.VISIBLE) {
					holder.im_choose_repeat_check.setVisibility(View.INVISIBLE);
					mList.remove(pos);
				} else {
					holder.im_choose_repeat_check.setVisibility(View.VISIBLE);
					mList.add(pos);
				}
			}
		});
		
		// Recycled holders keep the old row's check, so it is reset from the list on every bind.
		if(mList.contains(date)) {
			holder.im_choose_repeat_check.setVisibility(View.VISIBLE);
		} else {
			holder.im_choose_repeat_check.setVisibility(View.INVISIBLE);
		}
		
		// The label follows the day code, not the row position.
		switch (date) {
		case 0:
			holder.tv_choose_repeat_date.setText(mContext.getString(R.string.per_monday));
			break;
		case 1:
			holder.tv_choose_repeat_date.setText(mContext.getString(R.string.per_tuesday));
			break;
		case 2:
			holder.tv_choose_repeat_date.setText(mContext.getString(R.string.per_wednesday));
			break;
		case 3:
			holder.tv_choose_repeat_date.setText(mContext.getString(R.string.per_thursday));
			break;
		case 4:
			holder.tv_choose_repeat_date.setText(mContext.getString(R.string.per_friday));
			break;
		case 5:
			holder.tv_choose_repeat_date.setText(mContext.getString(R.string.per_saturday));
			break;
		case 6:
			holder.tv_choose_repeat_date.setText(mContext.getString(R.string.per_sunday));
			break;
		}

	}
	
	public void setOnItemClick(OnChooseRepeat mAction) {
		this.onChooseRepeat =mAction;
	}

	private OnChooseRepeat onChooseRepeat ;
	
	public interface OnChooseRepeat{
		/**
		* @Title: onClick
		* @Description: 点击事件
		* @param pos
		* @param model  
		* @return void
		 */
		void onClick(int pos,Integer model);
	}

	@Override
	public int getItemCount() {
		// Always seven rows, whatever the size of the selection list.
		return 7;
	}

	public static class ChooseRepeatViewHolder extends RecyclerView.ViewHolder {
		
		/**
		 * The check mark, day label, clickable row and divider views, looked up once per inflated
		 * row.
		 */
		private final ImageView im_choose_repeat_check;
		private final TextView tv_choose_repeat_date;
		private final RelativeLayout rl_choose_repeat_parent;
		private final View cut;

		public ChooseRepeatViewHolder(View view) {
			super(view);
			im_choose_repeat_check = (ImageView)view.findViewById(R.id.im_choose_repeat_check);
			tv_choose_repeat_date = (TextView)view.findViewById(R.id.tv_choose_repeat_date);
			rl_choose_repeat_parent = (RelativeLayout)view.findViewById(R.id.rl_choose_repeat_parent);
			cut = view.findViewById(R.id.choose_repeat_cut);
		}

	}

}
