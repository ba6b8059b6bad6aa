/*
 * Binds each RenameDeviceInfo to a row showing a type icon and an editable name. Every edit is
 * written straight back into the list item, and that is how SlaveRenameActivity reads the new
 * names. Rows are reused through ViewHolder. The current TextWatcher is kept in the EditText's
 * tag, so a recycled row drops its old watcher before a new one is attached. The watcher rejects
 * names longer than 16 as counted by NameUtils.chineseLength.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;

import java.util.List;

/**
 * 从件重命名类
 */
public class SlaveRenameAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;

    private List<RenameDeviceInfo> deviceList;

    private Context context;

    public SlaveRenameAdapter(Context context, List<RenameDeviceInfo> list) {
        super();
        this.context = context;
        this.deviceList = list;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list shows no rows, and getItem then returns null.
        return null == deviceList ? 0 : deviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return null == deviceList ? null : deviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Uses the list directly; with a null list getCount is 0, so no rows are requested.
        final RenameDeviceInfo device = deviceList.get(position);
        ViewHolder holder;
        if (null == convertView) {
            convertView = mInflater.inflate(R.layout.slave_rename_item, null);
            holder = new ViewHolder();
            /** 得到各个控件的对象 */
            holder.typeImg = (ImageView) convertView.findViewById(R.id.device_type_img);
            holder.deviceNickname = (EditText) convertView.findViewById(R.id.device_nickname);
            holder.deviceText = (TextView) convertView.findViewById(R.id.device_type_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.deviceText.setText(R.string.title_device_name);
        // Without this, a recycled EditText would keep writing into the name of the item it showed
        // earlier.
        Object oldWatcher = holder.deviceNickname.getTag();
        if (oldWatcher instanceof TextWatcher) {
            holder.deviceNickname.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        // The watcher is attached before setIcon sets the text, so that setText runs the watcher
        // and writes the same name back into the item.
        checkInputName(device, holder.deviceNickname);
        setIcon(device, holder.typeImg, holder.deviceNickname);
        // Each bound row takes focus, with the cursor placed after the last character.
        holder.deviceNickname.requestFocus();
        holder.deviceNickname.setSelection(holder.deviceNickname.getText().length());
        return convertView;
    }


    /**
     * Maps exact type strings to icons; one comparison ignores case, and several types share an
     * icon. Any other type clears the icon with resource 0. The method also fills the name field.
     */
    private void setIcon(RenameDeviceInfo device, ImageView iconImageView, TextView nameTextView) {
        String type = device.type;
        if (type.equals("SMH01_ALTOR1-8f427e332d")) {
            iconImageView.setBackgroundResource(R.drawable.main_door_small);
        } else if (type.equals("SMH01_WALM01-ea9ecaa1e1")) {
            iconImageView.setBackgroundResource(R.drawable.main_water_small);
        } else if (type.equals("SHEH1_HBS001-c237fa83d9")) {
            iconImageView.setBackgroundResource(R.drawable.main_infrared_small);
        } else if (type.equals("SMH01_SALM01-3878704c5d")) {
            iconImageView.setBackgroundResource(R.drawable.main_smoke_small);
        } else if (type.equals("SMH01_GALM01-df484952a6")) {
            iconImageView.setBackgroundResource(R.drawable.main_gas_small);
        } else if (type.equals("CHW01_SENSOR-kP2NEemtOx")) { //空气阿宝sn
            iconImageView.setBackgroundResource(R.drawable.main_airbox_small);
        } else if (type.equals("SMH01_BLIND1-TErDuvErJh")) {
            iconImageView.setBackgroundResource(R.drawable.main_curtain_small);
        } else if (type.equalsIgnoreCase("SMH01_BLIND1-r2AZ6Qptt8")) {
            iconImageView.setBackgroundResource(R.drawable.multi_curtain_small);
        } else if (type.equals("SMH01_LPLT01-W8xbVe1obB") ||
                type.equals("SMH01_SWTH01-FD160zwIcR") ||
                type.equals("SMH01_SWTH01-t6kH3TDRMP") ||
                type.equals("SMH01_SWTH01-ZM6726ZTTe")) {
            iconImageView.setBackgroundResource(R.drawable.main_light_small);
        } else if (type.equals("SMH01_DBELL1-CnHoGOa1Am")) {
            iconImageView.setBackgroundResource(R.drawable.main_lock_small);
        } else if (type.equals("SLIFE_TCTL01-acn94a7pDb")) {//智能面板设备
            iconImageView.setBackgroundResource(R.drawable.main_lock_small);
        } else if (type.equals("CHW01_SENSOR-vOg6vge9af")) {
            iconImageView.setBackgroundResource(R.drawable.icon_alarm);
        } else if (type.equals("SLIFE_TCTL01-1yAKUqaITM")) {
        	/* 瞭望者的sn */
            iconImageView.setBackgroundResource(R.drawable.main_sight_panel_small);
        } else {
            iconImageView.setBackgroundResource(0);
        }

        nameTextView.setText(device.getName());
        LogUtils.d("", "Adatper id:" + device.getId() + ",type:" + device.getType() + ",name:" + device.getName());
    }

    /**
     * 从件命名检测
     */
    private void checkInputName(final RenameDeviceInfo device, final EditText edit) {
        // setFilters replaces any filters already on the field with the single NameUtils filter.
        edit.setFilters(new InputFilter[]{NameUtils.getInstance().getChineseDigtalFilter()});
        TextWatcher watcher = new TextWatcher() {
            private CharSequence temp;
            private int etStart, etEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over 16, the character before the cursor and any selected text are deleted; at
                // position 0 only the selection is removed. Typing a 17th character at position 17
                // deletes range 16 to 17.
                etStart = edit.getSelectionStart();
                etEnd = edit.getSelectionEnd();
                if (NameUtils.getInstance().chineseLength(temp.toString()) > 16) {
                    Toast.makeText(context, R.string.nickname_max, Toast.LENGTH_SHORT).show();
                    if (etStart > 0) {
                        s.delete(etStart - 1, etEnd);
                    } else {
                        s.delete(etStart, etEnd);
                    }
                    int tempSelection = etStart;
                    edit.setText(s);
                    edit.setSelection(tempSelection);

                }
                // Runs on every change, so the item always matches the field.
                device.setName(s.toString());
            }
        };
        edit.addTextChangedListener(watcher);
        // Kept for removal when this row is rebound.
        edit.setTag(watcher);
    }

    /**
     * Caches a row's three views so that a reused row skips the findViewById lookups.
     */
    public class ViewHolder {

        ImageView typeImg;
        TextView deviceText;
        EditText deviceNickname;
    }

}
