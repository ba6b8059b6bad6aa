/*
 * RecyclerView adapter that shows one row per BaseITSBean, with an icon, a name and a switch. Each
 * switch toggle is reported to an OnClickedListener as the row position plus the new checked
 * state.
 */
package com.syvovio.ipp.activity.yshub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.yshub.bean.BaseITSBean;
import com.syvovio.ipp.activity.yshub.bean.OnClickedListener;
import com.syvovio.ipp.utils.LogUtils;

import java.util.List;

public class BaseITSAdapter extends RecyclerView.Adapter<BaseITSAdapter.BaseITSHolder> {
	private Context mContext;
	private OnClickedListener mListener;
	private List<BaseITSBean> mData;
	
	
	public BaseITSAdapter(Context context, List<BaseITSBean> data) {
		mContext = context;
		mData = data;
	}
	
	public OnClickedListener getOnClickedListener() {
		return mListener;
	}
	
	public void setOnClickedListener(OnClickedListener listener) {
		mListener = listener;
	}
	
	@Override
	public int getItemCount() {
		if(mData != null) {
			return mData.size();
		}
		return 0;
	}
	@Override
	public BaseITSHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.base_its_item, parent, false);
		return new BaseITSHolder(v);
	}
	@Override
	public void onBindViewHolder(BaseITSHolder holder, final int position) {
		// Null or empty data binds nothing.
		if(mData == null || mData.size() == 0)
			return;
		holder.img.setImageResource(mData.get(position).getImgSrcId());
		holder.name.setText(mData.get(position).getName());
		// The old listener is detached before setChecked. A recycled holder still carries the
		// previous row's listener, and setChecked would fire it for a change the user did not
		// make.
		holder.btn_switch.setOnCheckedChangeListener(null);
		if(mData.get(position).isChecked()) {
			holder.btn_switch.setChecked(true);
		} else {
			holder.btn_switch.setChecked(false);
		}
		// The position is captured at bind time, so the listener reports the row as it was when
		// bound. The checked flag is sent as the first vararg, which callers read as params[0].
		holder.btn_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LogUtils.d("Amy", "checked-->" + isChecked);
				mListener.onClick(position, isChecked);
			}
		});
	}
	
	/**
	 * Holds the three child views, looked up once per inflated row.
	 */
	class BaseITSHolder extends RecyclerView.ViewHolder {
		private final ImageView img;
		private final TextView name;
		private final Switch btn_switch;
		public BaseITSHolder(View itemView) {
			super(itemView);
			
			img = (ImageView) itemView.findViewById(R.id.img);
			name = (TextView) itemView.findViewById(R.id.name);
			btn_switch = (Switch) itemView.findViewById(R.id.btn_switch);
		}
	}
	
}
