/*
 * RecyclerView adapter that draws each BaseImageAndTextDataBean as an icon with a caption. It
 * colours the caption by the bean's active flag and reports a row tap by position to a
 * BaseOnClickedListener. The listener can be given at construction or set later; while none is
 * set, taps are ignored.
 */
package com.syvovio.ipp.activity.yshub.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.yshub.bean.BaseImageAndTextDataBean;
import com.syvovio.ipp.activity.yshub.bean.BaseOnClickedListener;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.List;

public class BaseImageAndTextAdapter extends RecyclerView.Adapter<BaseImageAndTextAdapter.BaseImageAndTextHolder> {
	private final Context mContext;
	private BaseOnClickedListener mListener;
	private final List<? extends BaseImageAndTextDataBean> mData;
	
	public BaseImageAndTextAdapter(Context context, List<? extends BaseImageAndTextDataBean> data) {
		// Keeps the application context, not the caller's, for inflation, resources and icon
		// loading.
		mContext = context.getApplicationContext();
		mData = data;
	}
	
	public BaseImageAndTextAdapter(Context context, List<? extends BaseImageAndTextDataBean> data, BaseOnClickedListener listener) {
		mContext = context.getApplicationContext();
		mData = data;
		mListener = listener;
	}
	
	public BaseOnClickedListener getOnItemClickedListener() {
		return mListener;
	}
	
	public void setOnItemClickedListener(BaseOnClickedListener listener) {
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
	public BaseImageAndTextAdapter.BaseImageAndTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(mContext).inflate(R.layout.base_image_text_item, parent, false);
		return new BaseImageAndTextHolder(v);
	}

	@Override
	public void onBindViewHolder(BaseImageAndTextHolder holder, final int position) {
		if(mData == null || mData.size() == 0)
			return;
		// IconUtils turns the bean's resource id into a bitmap instead of the id being set
		// directly as an image resource.
		holder.img.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, mData.get(position).getImgSrcId()));
		holder.name.setText(mData.get(position).getName());
		// Active rows get the green caption colour; all others get gray1.
		if(mData.get(position).isActive()) {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.green));
		} else {
			holder.name.setTextColor(mContext.getResources().getColor(R.color.gray1));
		}
		// A new listener is attached on every bind, so the captured position matches the row
		// currently shown.
		holder.itemView.setOnClickListener(new OnSingleClickListener() {
			
			@Override
			protected void onSingleClick(View v) {
				// mListener is read at click time, so a listener set after binding still receives
				// taps.
				if(mListener != null)
					mListener.onClick(position);
			}
		});
	}

	class BaseImageAndTextHolder extends RecyclerView.ViewHolder {
		private final ImageView img;
		private final TextView name;
		
		public BaseImageAndTextHolder(View itemView) {
			super(itemView);
			img = (ImageView) itemView.findViewById(R.id.img);
			name = (TextView) itemView.findViewById(R.id.name);
		}
	}
}
