/*
 * Feeds a list of GroupDeviceInfo rows to a list view for creating or editing a device group. Each
 * row shows an icon chosen by device type and online state, a display name, a hint naming another
 * group the device already belongs to, and a checkbox. One shared instance comes from
 * getGroupAdapterInstance, which refreshes the group name, consumed flag and Context on every
 * call, while setDeviceList replaces the rows. Ticking a row writes 1 or 0 into that item's
 * isSelected, so callers read the selection back through getDeviceList. Ticking a device that sits
 * in another group first asks for confirmation through IppDialogFactory.
 */
package com.syvovio.ipp.activity.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

public class AddAndSetGroupAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, look up strings and show the confirm dialog. Every
     * getGroupAdapterInstance call replaces it, so the shared instance works with the most recent
     * caller's Context.
     */
    private Context mContext;
    private String groupType;
    /**
     * Name of the group being edited. getView compares each device's group name against it, so it
     * must be non-null whenever a row's device carries a non-empty group name.
     */
    private String groupName;
    /**
     * Created once in the constructor and never reassigned; setDeviceList only changes its
     * contents, so a reference obtained from getDeviceList stays the live backing list.
     */
    private List<GroupDeviceInfo> deviceList;

    private static final String TAG = "AddAndSetGroupAdapter";

    /**
     * Private so that instances come only from getGroupAdapterInstance.
     */
    private AddAndSetGroupAdapter(Context _context, String _groupType, String _groupName, boolean _isConsumed) {
        this.mContext = _context;
        this.groupType = _groupType;
        this.groupName = _groupName;
        this.isConsumed = _isConsumed;

        deviceList = new ArrayList<GroupDeviceInfo>();
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Process-wide shared adapter; it keeps its rows and group type between screens until
     * setDeviceList changes them.
     */
    private static AddAndSetGroupAdapter groupAdapterInstance;

    /**
     * Creates the adapter on the first call only, so _groupType takes effect just then. Later
     * calls keep the first group type and the existing rows, but overwrite group name, consumed
     * flag and Context with the new arguments.
     */
    public static AddAndSetGroupAdapter getGroupAdapterInstance(Context _context, String _groupType, String _groupName, boolean _isConsumed) {
        if (groupAdapterInstance == null) {
            groupAdapterInstance = new AddAndSetGroupAdapter(_context, _groupType, _groupName, _isConsumed);
        }
        groupAdapterInstance.setGroupName(_groupName);
        groupAdapterInstance.setConsumed(_isConsumed);
        groupAdapterInstance.setmContext(_context);
        return groupAdapterInstance;
    }

    boolean isConsumed;

    public boolean isConsumed() {
        return isConsumed;
    }

    public void setConsumed(boolean consumed) {
        isConsumed = consumed;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<GroupDeviceInfo> getDeviceList() {
        return deviceList;
    }

    /**
     * A null argument is ignored and the current rows stay. Otherwise the rows are cleared and
     * refilled with the elements of the given list, so the caller's list object itself is not
     * kept.
     */
    public void setDeviceList(List<GroupDeviceInfo> _deviceList) {
        if (_deviceList != null) {
            deviceList.clear();
            deviceList.addAll(_deviceList);
        }
    }

    @Override
    public int getCount() {
        return deviceList.size();
    }

    @Override
    public GroupDeviceInfo getItem(int i) {
        return deviceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids are not stable once the list contents change.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // ViewHolder's constructor stores itself as the view's tag, which is what the else branch
        // reads back for recycled rows.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_addandset_item, parent, false);
            viewHolder = new ViewHolder(convertView);
        } else {
            //读取缓存的布局元素
            viewHolder = (ViewHolder) convertView.getTag();
        }

        GroupDeviceInfo _deviceInfo = deviceList.get(position);
        // Only an online value of exactly 1 selects the online drawable in the cases below; any
        // other value picks the offline one.
        int onlineState = _deviceInfo.getComDevice().getOnline();
        String deviceTypeId = _deviceInfo.getComDevice().getComDeviceTypeId();

        // With a null type id no background is set here.
        if (deviceTypeId != null) {
            // The id is matched exactly, case and trailing characters included; an unmatched id
            // falls through to default.
            switch (deviceTypeId) {
                case "CAMERA":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_camera_online_bg);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_camera_offline_bg);
                    break;
                case "SMH01_YSCAMERA":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.small_yingshi_c6h);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.small_yingshi_c6h);
                    break;
                case "SMH01_YSGATEWAY":
                    viewHolder.devIcon.setBackgroundResource(R.drawable.smart_device_icon_hub);
                    break;
                case "SMH01_ALTOR1-8f427e332d":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.btn_windoor);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.btn_windoor_un);
                    break;
                case "SMH01_WALM01-ea9ecaa1e1":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.btn_water);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.btn_water_un);
                    break;
                case "SHEH1_HBS001-c237fa83d9":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.btn_infrared);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.btn_infrared_un);
                    break;
                case "SMH01_SALM01-3878704c5d":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.btn_smoke);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.btn_smoke_un);
                    break;
                case "SMH01_GALM01-df484952a6":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.btn_gas);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.btn_gas_un);
                    break;
                case "SLIFE_GW0001-7406593c56":  //网关
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.btn_gateway);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_linker_offline_bg);
                    break;
                case "SLIFE_GW0001-ePneNB6Iv8":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_voice_box);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_voice_box_off);
                    break;
                case "CHW01_SENSOR-kP2NEemtOx":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_menu_airbox); //在线
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_airboxoff); //离线
                    break;
                case "SMH01_BLIND1-TErDuvErJh":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_menu_winl);  //在线
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_curainoff);  //离线
                    break;
                case "SMH01_BLIND1-r2AZ6Qptt8":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.btn_dwinl);  //在线
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.btn_dwinl2);  //离线
                    break;
                case "SMH01_LPLT01-W8xbVe1obB":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_menu_light);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_lightoff);
                    break;
                case "SMH01_SWTH01-FD160zwIcR":
                case "SMH01_SWTH01-t6kH3TDRMP":
                case "SMH01_SWTH01-ZM6726ZTTe":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_menu_mul_light);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_mul_light);
                    break;
                case "SLIFE_VBOX01-CyFHP2grTr":
                case "SLIFE_VBOX01-CyFHP2grTr ":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_menu_music);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_menu_music2);
                    break;
                case "CHW01_SENSOR-vOg6vge9af":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_alarm);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_alarm1);
                    break;
                case "SLIFE_TCTL01-1yAKUqaITM":
                    if (onlineState == 1) {
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_sight_panel);
                    } else {
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_sight_panel2);
                    }

                    break;
                case "SMH01_DBELL1-gTMETgQ5ND":
                case "SMH01_YSCATEYE":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_dbell);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_dbell_off);
                    break;
                case "htl_door":
                case "SMH01_DBELL1-CnHoGOa1Am":
                case "SMH01_DBELL1-kZMVHGVHaV":
                case "SMH01_DBELL1-vMQ0ixBE70":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_lock);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_lock_off);

                    break;
                case "SMH01_SOCK01-ecGkdgM0hE":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_cz);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_cz_off);
                    break;

                case "SMH01_SOCK01-TMWO9aVy1C":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_cz);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.main_cz_off);
                    break;
                case "SLIFE_TCTL01-acn94a7pDb":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.btn_infraredtr);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.btn_infraredtr1);
                    break;
                case "SLIFE_VBOX01-aecAdltDO6":
                    if (onlineState == 1) {
                        viewHolder.devIcon.setBackgroundResource(R.drawable.ch_smart_voice_box);
                    } else {
                        viewHolder.devIcon.setBackgroundResource(R.drawable.ch_smart_voice_box);
                    }
                    break;
                case "SMH01_BULB01-S74qTNt3SM":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.xddon);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.xddoff);
                    break;
                case "SHEA1_AIR001-vMQ016J996":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.ygg_freshair_purifier_small);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.ygg_freshair_purifier_small);
                    break;

                case "refrigerator":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_menu_bx);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_menu_bx2);
                    break;
                case "AIRCLEANER":
                    // For a non-null model, a model that starts with "KJ" or equals "1070276" gets
                    // the first pair of drawables, and any other model gets the same pair as
                    // AIRCONDITION. For example, model "KJ300" while online gives
                    // home_menu_airchage.
                    if (_deviceInfo.getComDevice().getModel() != null) {
                        if (_deviceInfo.getComDevice().getModel().startsWith("KJ") || _deviceInfo.getComDevice().getModel().equals("1070276")) {
                            if (onlineState == 1)
                                viewHolder.devIcon.setBackgroundResource(R.drawable.home_menu_airchage);
                            else
                                viewHolder.devIcon.setBackgroundResource(R.drawable.home_aircleaneroff);
                        } else {
                            if (onlineState == 1)
                                viewHolder.devIcon.setBackgroundResource(R.drawable.home_menu_airc);
                            else
                                viewHolder.devIcon.setBackgroundResource(R.drawable.home_aircoff);
                        }

                    } else {
                        // Without a model the first pair of drawables is used, as for the "KJ"
                        // models.
                        if (onlineState == 1)
                            viewHolder.devIcon.setBackgroundResource(R.drawable.home_menu_airchage);
                        else
                            viewHolder.devIcon.setBackgroundResource(R.drawable.home_aircleaneroff);
                    }
                    break;
                case "AIRCONDITION":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_menu_airc);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_aircoff);
                    break;
                case "FRIDGE":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_menu_bx);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.home_menu_bx2);
                    break;
                case "SMARTCOOKER":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.small_yaozao);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.small_yaozao);
                    break;
                case "HEATER":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.small_heat_water);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.small_heat_water);
                    break;
                case "Type_Superbowl":
                    if (onlineState == 1)
                        viewHolder.devIcon.setBackgroundResource(R.drawable.super_bowl);
                    else
                        viewHolder.devIcon.setBackgroundResource(R.drawable.super_bowl);
                    break;
                default:
                    // Unknown type ids get one generic icon that does not depend on online state.
                    viewHolder.devIcon.setBackgroundResource(R.drawable.main_linker_bg);
                    break;
            }
        }

        // Devices bound by the user show their own name, falling back to the type when the name is
        // empty.
        if (_deviceInfo.getComDevice().isBinder()) { //自己绑定的设备
            if (TextUtils.isEmpty(_deviceInfo.getComDevice().getComDeviceName())) {
                viewHolder.devName.setText(_deviceInfo.getComDevice().getComDeviceType());
            } else {
                viewHolder.devName.setText(_deviceInfo.getComDevice().getComDeviceName());
            }
        } else {
            // Shared devices prefer the shared name, then the device name, then the type. For
            // example, an empty shared name and the name "Lamp" show "Lamp".
            if (!TextUtils.isEmpty(_deviceInfo.getComDevice().getComDeviceSharedName())) {
                viewHolder.devName.setText(_deviceInfo.getComDevice().getComDeviceSharedName());
            } else {
                if (TextUtils.isEmpty(_deviceInfo.getComDevice().getComDeviceName())) {
                    viewHolder.devName.setText(_deviceInfo.getComDevice().getComDeviceType());
                } else {
                    viewHolder.devName.setText(_deviceInfo.getComDevice().getComDeviceName());
                }
            }
        }

        //设置添加到其它组的提示
        if (_deviceInfo.getComDevice().getGroupName() != null && !_deviceInfo.getComDevice().getGroupName().equals("")) {
            // The hint appears only when all of these hold: the device has a non-empty group name,
            // the edited group is not the literal "常用", the device's group is not the
            // R.string.group_name_mr name, and it differs from the edited group. For example,
            // editing "Kitchen" with a device in "Bedroom" shows "Bedroom".
            if (!groupName.equals("常用") &&
                    !_deviceInfo.getComDevice().getGroupName().equals(mContext.getString(R.string.group_name_mr))
                    && !_deviceInfo.getComDevice().getGroupName().equals(groupName)) {
                //添加到其它组
                viewHolder.addedToOtherTips.setText(_deviceInfo.getComDevice().getGroupName());
                // The hint's visibility is what the checkbox click handler below checks before
                // asking for confirmation.
                viewHolder.addedToOtherTips.setVisibility(View.VISIBLE);
            } else {
                // Text and visibility are both reset because a recycled row may still carry the
                // previous device's hint.
                viewHolder.addedToOtherTips.setText("");
                // INVISIBLE rather than GONE keeps the hint's space in the row layout.
                viewHolder.addedToOtherTips.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.addedToOtherTips.setText("");
            viewHolder.addedToOtherTips.setVisibility(View.INVISIBLE);
        }

        // The click handler runs after the checkbox has already toggled. It only reacts when the
        // box has just become checked on a row that shows an other-group hint.
        viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewHolder.addedToOtherTips.getVisibility() == View.VISIBLE && viewHolder.checkBox.isChecked()) {
                    // The first callback unchecks the box again and the second keeps it checked;
                    // both close the dialog. Each setChecked also goes through the change listener
                    // below, which updates isSelected.
                    IppDialogFactory.getInstance().showCustomDialog(mContext, mContext.getString(R.string.added_to_other_group_tips), new OnSingleClickListener() {
                                @Override
                                protected void onSingleClick(View v) {
                                    viewHolder.checkBox.setChecked(false);
                                    IppDialogFactory.getInstance().dismissDialog();
                                }
                            }, new OnSingleClickListener() {
                                @Override
                                protected void onSingleClick(View v) {
                                    viewHolder.checkBox.setChecked(true);
                                    IppDialogFactory.getInstance().dismissDialog();
                                }
                            }
                    );
                }
            }
        });

        // Set before the setChecked calls below, so that a recycled row's old listener, bound to
        // an earlier position, is replaced and cannot write this row's state into another item.
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Writes straight into the shared backing list, which is how the selection
                    // reaches callers of getDeviceList.
                    deviceList.get(position).setIsSelected(1);
                } else {
                    deviceList.get(position).setIsSelected(0);
                }
            }
        });

        // Restores the checkbox from the item. setChecked fires the change listener only when the
        // state actually changes, and then it writes back the same value. It does not trigger the
        // click handler, so binding never opens the dialog.
        if (deviceList.get(position).getIsSelected() == 1) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        return convertView;
    }

    /**
     * Caches the four child views of a row so getView does not look them up again on recycled
     * rows.
     */
    public class ViewHolder {
        ImageView devIcon;
        TextView devName;
        TextView addedToOtherTips;
        CheckBox checkBox;

        /**
         * The ids must exist in group_addandset_item; storing the holder as the view tag ties it
         * to that row view.
         */
        public ViewHolder(View view) {
            devIcon = (ImageView) view.findViewById(R.id.group_addandset_item_devicon);
            devName = (TextView) view.findViewById(R.id.group_addandset_item_devname);
            addedToOtherTips = (TextView) view.findViewById(R.id.group_addandset_added_other_tv);
            checkBox = (CheckBox) view.findViewById(R.id.group_addandset_item_itemselected_cb);
            view.setTag(this);
        }
    }


}
