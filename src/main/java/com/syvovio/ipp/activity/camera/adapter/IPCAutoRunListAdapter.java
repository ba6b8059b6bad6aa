/*
 * Shows auto-run tasks, each as an icon, a name and a schedule line. When a task has no loop
 * array, the schedule is just its start time. Otherwise the weekday names for each true day come
 * from ipcweekday_array and are followed by the start-end range, or the "every day" string
 * replaces them when all seven days are set.
 */
package com.syvovio.ipp.activity.camera.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.IPCAutoRunViewModel;
import com.syvovio.ipp.utils.IconUtils;

import java.util.List;

/**
 * 自动任务列表
 * 
 */

public class IPCAutoRunListAdapter extends IPCBaseAdapter<IPCAutoRunViewModel> {

	private final String TAG = "IPCAutoRunListAdapter";
	private Context mContext;
	private String[] weekStrings;

	public IPCAutoRunListAdapter(Context context, List<IPCAutoRunViewModel> list) {
		super(context, list);
		// Keeps the application context, so the adapter holds no reference to the activity that
		// created it.
		mContext = context.getApplicationContext();
		// Index i of this array labels loop[i].
		weekStrings = context.getResources().getStringArray(R.array.ipcweekday_array);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent, IPCAutoRunViewModel itemMode) {
		Hondler hondler = null;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.ipcautorunopen_itemview, null);
			hondler = new Hondler();
			hondler.icoImg = (ImageView) convertView.findViewById(R.id.ipcautorunopen_img);
			hondler.modelName = (TextView) convertView.findViewById(R.id.ipcautorunopen_modelname);
			hondler.loopTime = (TextView) convertView.findViewById(R.id.ipcautorunopen_looptime);
			convertView.setTag(hondler);
		} else {
			hondler = (Hondler) convertView.getTag();
		}
		// -1 means no icon was set, so the launcher icon is shown instead.
		if (itemMode.imgResourceId != -1) {
			hondler.icoImg.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, itemMode.imgResourceId));
		} else {
			hondler.icoImg.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, R.drawable.ic_launcher));
		}
		if (itemMode.name != null) {
			hondler.modelName.setText(itemMode.name);
		} else {
			hondler.modelName.setText("");
		}
		if (itemMode.loop == null) {
			hondler.loopTime.setText(itemMode.startTime);
		} else {
			StringBuffer sb = new StringBuffer();
			int count = 0;
			// For example, loop true at indices 0 and 2 with times 08:00 and 09:00 gives
			// weekStrings[0], a space, weekStrings[2], a space, then "08:00-09:00".
			for (int i = 0; i < itemMode.loop.length; i++) {
				if(itemMode.loop[i]){
					sb.append(weekStrings[i] + " ");
					count ++;
				}
			}
			// All seven days set gives the "every day" text followed directly by the range, with
			// no space between them.
			if(count == 7){
				hondler.loopTime.setText(mContext.getString(R.string.ipcautorun_everyday) + itemMode.startTime + "-" + itemMode.endTime);
			}else{
				hondler.loopTime.setText(sb.append(itemMode.startTime + "-" + itemMode.endTime).toString());
			}
		}

		return convertView;
	}

	class Hondler {
		public ImageView icoImg;
		public TextView modelName;
		public TextView loopTime;
	}

}
