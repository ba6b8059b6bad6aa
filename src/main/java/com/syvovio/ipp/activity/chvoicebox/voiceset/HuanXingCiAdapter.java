/*
 * Binds SoundPositionBean rows to the music_play_mode_dialog_item layout, showing each name in
 * main blue when checked and in the normal text colour otherwise. setmList must run before the
 * adapter is attached, since getCount and getView read mList directly. A tap on a row's check box
 * clears every bean, checks that one and redraws; this changes only the local list.
 */
package com.syvovio.ipp.activity.chvoicebox.voiceset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.data.SoundPositionBean;

import java.util.List;

public class HuanXingCiAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<SoundPositionBean> mList;

	public HuanXingCiAdapter(Context mContext) {
		this.mContext = mContext;
	}
	
	public List<SoundPositionBean> getmList() {
		return mList;
	}

	public void setmList(List<SoundPositionBean> mList) {
		this.mList = mList;

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public SoundPositionBean getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.music_play_mode_dialog_item, parent, false); 
			holder = new ViewHolder(convertView);

		} else {
			// Reuses the holder that the ViewHolder constructor stored as the view's tag.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameTv.setText(mList.get(position).getPositionName());
		if (mList.get(position).isChecked()) {
			holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_blue));
		} else {
			holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_text_color1));
		}
		holder.checkBox.setChecked(mList.get(position).isChecked());
		// A fresh listener is set on every bind so that it captures this row's position even when
		// the view is recycled.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (SoundPositionBean bean : mList) {
					bean.setChecked(false);
				}
				mList.get(position).setChecked(true);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * Looks up the name and check box views once and stores itself as the row view's tag.
	 */
	class ViewHolder {

		private TextView nameTv;
		private CheckBox checkBox;

		public ViewHolder(View v) {
			this.nameTv = (TextView) v.findViewById(R.id.music_play_mode_dialog_item_tv);
			this.checkBox = (CheckBox) v.findViewById(R.id.music_play_mode_dialog_item_cb);
			v.setTag(this);
		}
	}

}
