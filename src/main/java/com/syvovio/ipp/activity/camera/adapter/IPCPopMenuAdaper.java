/*
 * Draws popup menu rows, each an icon and a text, from IPCPopMenuModel entries. Icon visibility
 * and text gravity are adapter-wide settings, applied again each time a row is bound, so rows
 * already drawn keep the old values until they are redrawn. A row shows an icon only when icons
 * are visible and the model's resource id is not -1; otherwise the icon is cleared.
 */
package com.syvovio.ipp.activity.camera.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.IPCPopMenuModel;
import com.syvovio.ipp.utils.IconUtils;

import java.util.List;

public class IPCPopMenuAdaper extends IPCBaseAdapter<IPCPopMenuModel>{
	@SuppressWarnings("unused")
	private final String TAG = "IPCPopMenuAdaper";
	
	/**
	 * Hides the base class's mContext and holds the application context for loading icons.
	 */
	private Context mContext;
	class Hondler
	{
		public ImageView ico;
		public TextView menu;
	}
	public IPCPopMenuAdaper(Context context,List<IPCPopMenuModel> list) {
		super(context,list);
		mContext=context.getApplicationContext();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent,IPCPopMenuModel model) {
		Hondler hondler;
		// Any view passed back is assumed to carry a Hondler tag from an earlier call.
		if (convertView==null) {
			convertView=mLayoutInflater.inflate(R.layout.ipcpopmenu_itemview, null);
			hondler=new Hondler();
			hondler.ico=(ImageView) convertView.findViewById(R.id.ipcpopmenu_ico);
			hondler.menu=(TextView) convertView.findViewById(R.id.ipcpopmenu_menu);
			convertView.setTag(hondler);
		}else {
			hondler=(Hondler) convertView.getTag();
		}
		
		((View)hondler.ico.getParent()).setVisibility(mIcoVisibility);
		// The icon's parent gets the same visibility, so GONE also drops the icon's container from
		// the layout.
		hondler.ico.setVisibility(mIcoVisibility);
		hondler.menu.setGravity(mTextViewGravity);
		if (mIcoVisibility==View.VISIBLE&&model.icoResoureId!=-1) {
			hondler.ico.setImageBitmap(IconUtils.getDevIconBitmapByResId(mContext, model.icoResoureId));
		}else {
			// Clears the icon so a recycled row does not show a stale one.
			hondler.ico.setImageDrawable(null);
		}
		hondler.menu.setText(model.menu);
		return convertView;
	}
	
	private int mIcoVisibility=View.VISIBLE;
	public void setIcoVisibility(int v) {
		mIcoVisibility=v;
	}
	
	private int mTextViewGravity=Gravity.CENTER_VERTICAL;
	public void setGravity(int v)
	{
		mTextViewGravity=v;
	}
}
