/*
 * Supplies list rows for BangdingBean items: each row shows the device name, a check box matching
 * the item's checked state, and a status label chosen by comparing the item's getBdJgString value
 * with three fixed literals. setmList must be called before the adapter is used. getView reuses
 * rows through a ViewHolder kept in each view's tag.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvovio.ipp.R;

import java.util.List;

public class XddBdAdapter extends BaseAdapter {

    private Context mContext;
    private List<BangdingBean> mList;

    public XddBdAdapter(Context context) {
        this.mContext = context;
    }

    public List<BangdingBean> getmList() {
        return mList;
    }

    /**
     * Keeps the caller's list reference; nothing here refreshes the list view.
     */
    public void setmList(List<BangdingBean> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        // Requires setmList to have been called first; there is no empty-list fallback.
        return mList.size();
    }

    @Override
    public BangdingBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // The ViewHolder constructor stores itself in the tag, which the else branch reads back
        // for a reused row.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.xdd_connect_item, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.nameTv.setText(mList.get(i).getDevName());
        // Both branches set a color, so a reused row never keeps the previous item's color.
        if (mList.get(i).isChecked()) {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_blue));
        } else {
            holder.nameTv.setTextColor(mContext.getResources().getColor(R.color.main_text_color1));
        }
        holder.checkBox.setChecked(mList.get(i).isChecked());

        // getBdJgString must not be null. Only the three literals are handled: the first two show
        // the label with that text, and the third hides it with INVISIBLE, which keeps its space.
        // Any other value leaves the reused row's label as it was.
        if (mList.get(i).getBdJgString().equals("\u7ed1\u5b9a\u6210\u529f")) {
            holder.bangDingTv.setVisibility(View.VISIBLE);
            holder.bangDingTv.setText("\u7ed1\u5b9a\u6210\u529f");
        } else if (mList.get(i).getBdJgString().equals("\u7ed1\u5b9a\u5931\u8d25")) {
            holder.bangDingTv.setVisibility(View.VISIBLE);
            holder.bangDingTv.setText("\u7ed1\u5b9a\u5931\u8d25");
        } else if (mList.get(i).getBdJgString().equals("\u5f85\u7ed1\u5b9a")) {
            holder.bangDingTv.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    class ViewHolder {

        private TextView nameTv;
        private CheckBox checkBox;
        private TextView bangDingTv;

        public ViewHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.xdd_connect_item_tv);
            checkBox = (CheckBox) view.findViewById(R.id.xdd_connect_item_cb);
            bangDingTv = (TextView) view.findViewById(R.id.xdd_connect_item_tip);
            view.setTag(this);
        }


    }
}
