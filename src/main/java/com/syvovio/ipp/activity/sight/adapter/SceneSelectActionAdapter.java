/*
 * Backs a list of scene condition rows. Each row shows a label, a unit and, unless the item's name
 * contains "X", a checkbox. Call setmList and setListener before the list view asks for rows:
 * getCount reads the list, and every checkbox change calls the listener without a null check.
 * getView strips the name's whitespace and splits it at a fixed index chosen by the item code.
 * Unchecked rows are recorded by position in a map, so recycled views get their state back.
 */
package com.syvovio.ipp.activity.sight.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.sight.bean.Sight;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneSelectActionAdapter extends BaseAdapter {
    private List<Sight.ConditionBean> mList;
    private Context mContext;
    private CheckedChangedListener listener;
    // The name each row had when the user unchecked it, by position.
    private Map<Integer, String> uncheckedNames = new HashMap<>();

    public List<Sight.ConditionBean> getmList() {
        return mList;
    }

    public void setmList(List<Sight.ConditionBean> mList) {
        this.mList = mList;
    }


    public SceneSelectActionAdapter(Context context) {
        this.mContext = context;
    }

    public CheckedChangedListener getListener() {
        return listener;
    }

    public void setListener(CheckedChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // mList starts null, so this throws until setmList has been called.
        return mList.size();
    }

    @Override
    public Sight.ConditionBean getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow row order rather than the items.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.scene_select_action_item, viewGroup, false);
            // The ViewHolder constructor stores itself as the view's tag, which is what the cast
            // in the else branch relies on for recycled views.
            holder = new ViewHolder(view);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The listener is replaced on every bind and set before setChecked below. If binding flips
        // a recycled checkbox's state, this callback runs for the current position, updates the
        // map and notifies the listener.
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    uncheckedNames.remove(position);
                } else {
                    // Entries are keyed by position, so after a reorder a stored name belongs to
                    // whatever item now sits at that index.
                    uncheckedNames.put(position, getItem(position).getExeName());
                }
                listener.onCheckedChanged(position, isChecked);
            }
        });
        // Rows whose name contains "X" hide the checkbox; all other rows show it checked, but one
        // that the user unchecked stays unchecked until a new value gives it another name.
        if (!getItem(position).getExeName().contains("X")) {
            holder.mCheckBox.setVisibility(View.VISIBLE);
            // The box is checked unless the map holds exactly this name for this position. A
            // missing entry yields null, and equals(null) is false, so such a row shows checked.
            holder.mCheckBox.setChecked(!getItem(position).getExeName().equals(uncheckedNames.get(position)));
        } else {
            holder.mCheckBox.setVisibility(View.GONE);
        }
        // For item codes not listed below, text stays null, so the label shows empty, and unit
        // stays "".
        String text = null;
        String unit = "";
        switch (getItem(position).getItemCode()) {
            case "data_pm25":
            case "e011A":
                // Example: a name "ab cdefghijk" becomes "abcdefghijk", giving text "abcdefgh" and
                // unit "ijk". A stripped name shorter than 8 characters throws
                // StringIndexOutOfBoundsException.
                text = getItem(position).getExeName().replaceAll("\\s*", "").substring(0, 8);
                unit = getItem(position).getExeName().replaceAll("\\s*", "").substring(8, getItem(position).getExeName().replaceAll("\\s*", "").length());
                break;
            case "data_methanal":
                // Methanal names split after the fifth character, the same cut as temperature and
                // humidity.
                text = getItem(position).getExeName().replaceAll("\\s*", "").substring(0, 5);
                unit = getItem(position).getExeName().replaceAll("\\s*", "").substring(5, getItem(position).getExeName().replaceAll("\\s*", "").length());
                break;
            case "data_temperature":
            case "e0126":
                text = getItem(position).getExeName().replaceAll("\\s*", "").substring(0, 5);
                unit = getItem(position).getExeName().replaceAll("\\s*", "").substring(5, getItem(position).getExeName().replaceAll("\\s*", "").length());
                break;
            case "data_humidity":
            case "e0122":
                text = getItem(position).getExeName().replaceAll("\\s*", "").substring(0, 5);
                unit = getItem(position).getExeName().replaceAll("\\s*", "").substring(5, getItem(position).getExeName().replaceAll("\\s*", "").length());
                break;
            case "e012B":
                // This code splits after the sixth character.
                text = getItem(position).getExeName().replaceAll("\\s*", "").substring(0, 6);
                unit = getItem(position).getExeName().replaceAll("\\s*", "").substring(6, getItem(position).getExeName().replaceAll("\\s*", "").length());
                break;
        }

        holder.mTextView.setText(text);
        // A unit containing "X" loses its first character and gains a "--" prefix, whatever
        // position the "X" is in. For example, "X%" becomes "--%".
        if (unit.contains("X")) {
            String substring = unit.replaceAll("\\s*", "").substring(1, unit.replaceAll("\\s*", "").length());
            holder.mUnitTv.setText("--" + substring);
        } else {
            holder.mUnitTv.setText(unit);
        }
        return view;
    }

    public class ViewHolder {
        private TextView mTextView;
        private TextView mUnitTv;

        public CheckBox getmCheckBox() {
            return mCheckBox;
        }

        private CheckBox mCheckBox;

        public ViewHolder(View view) {
            mTextView = (TextView) view.findViewById(R.id.scene_select_action_item_tv);
            mUnitTv = (TextView) view.findViewById(R.id.scene_select_action_item_unit_tv);
            mCheckBox = (CheckBox) view.findViewById(R.id.scene_select_action_item_cb);

            view.setTag(this);
        }
    }

    /**
     * Receives the row position and new state for every checkbox change, including changes caused
     * by binding a recycled row.
     */
    public interface CheckedChangedListener {
        void onCheckedChanged(int position, boolean isChecked);
    }
}
