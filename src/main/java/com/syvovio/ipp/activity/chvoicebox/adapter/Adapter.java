/*
 * Backs a single-choice list of SoundPositionBean entries, each drawn as a name beside a check
 * box. setmList hands over the caller's list, and the adapter edits those same bean objects, so
 * check changes made here are seen by anyone holding the list. getView draws each row from its
 * bean's checked flag. A click on any check box rewrites the flags across the whole list and then
 * asks the attached view to redraw every row.
 */
package com.syvovio.ipp.activity.chvoicebox.adapter;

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

public class Adapter extends BaseAdapter {
    private Context mContext;
    private List<SoundPositionBean> mList;
    public Adapter(Context context) {
        this.mContext = context;
    }


    public List<SoundPositionBean> getmList() {
        return mList;
    }

    public void setmList(List<SoundPositionBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // mList is not null-checked here, so setmList must be given a list before the adapter is
        // attached to a view.
        return mList.size();
    }

    @Override
    public SoundPositionBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Fresh rows are inflated and get a ViewHolder, which stores itself as the view's tag;
        // recycled rows get the holder back from that tag, so findViewById runs only once per
        // inflated row.
        ViewHolder holder = null;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.music_play_mode_dialog_item,parent,false);
            holder = new ViewHolder(convertView);
            
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.nameTv.setText(mList.get(position).getPositionName());
        if (mList.get(position).isChecked()) {
            // The checked row's name is drawn in the main blue and every other row in the main
            // text color, so a recycled row never keeps the color from its previous position.
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_blue));
        }else {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_text_color1));
        }
        holder.checkBox.setChecked(mList.get(position).isChecked());
        // A new listener is set on every bind, replacing the one from the view's earlier position,
        // so a recycled check box always acts on the position it now shows.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // single choice: uncheck all, then check the clicked one
                for (SoundPositionBean bean : mList){
                    bean.setChecked(false);
                }
                mList.get(position).setChecked(true);
                // Redrawing all rows lets the row that was checked before lose its tick and blue
                // text, while the clicked row gains them.
                notifyDataSetChanged();
            }
        });
        
        
        return convertView;
    }
    
    class ViewHolder{
        private TextView nameTv;
        private CheckBox checkBox;
        public ViewHolder(View view){
            nameTv = view.findViewById(R.id.music_play_mode_dialog_item_tv);
            checkBox = view.findViewById(R.id.music_play_mode_dialog_item_cb);
            view.setTag(this);
        }
    }
}
