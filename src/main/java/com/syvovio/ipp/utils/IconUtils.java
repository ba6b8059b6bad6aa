/*
 * Maps device type ID strings to icon drawables and bitmaps, and binds a device's state to the
 * widgets of its list row. The icon lookups switch on the type ID and fall back to the TV icon.
 * The bitmap variants pass the chosen resource ID to the BitmapCache singleton. setSwitch,
 * setAlarmstate and setAlarmgift switch on the same IDs to decide whether a row shows an on/off
 * switch, an alarm state icon or an alarm animation. The switch listeners call isNetworkOn before
 * sending a command and then write the new onOff value back to the ComDevice.
 */
package com.syvovio.ipp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import com.blankj.utilcode.util.NetworkUtils;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.http.SystemConfig;
import com.idelan.BasicSDK.ResponseMethod;
import com.idelan.BasicSDK.ResponseObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Holds only static helpers and no fields, so each method works from its arguments and the
 * singletons it calls.
 */
public class IconUtils {

    /**
     * 获取设备图标位图
     *
     * @param comDeviceTypeId 设备类型id
     */
    public static Bitmap getDevIconBitmap(Context context, String comDeviceTypeId, String isOnline) {
        // TextUtils.isEmpty is true for both null and the empty string. The guard is needed
        // because a switch on a null String throws NullPointerException.
        if (TextUtils.isEmpty(comDeviceTypeId)) {
            return BitmapCache.getInstance().getBitmap(R.drawable.smart_device_icon_tv, context);
        }
        // This is the result for any type ID not listed below, so an unknown ID such as "XYZ"
        // yields the TV icon instead of failing.
        int resId = R.drawable.smart_device_icon_tv;
        // Case labels match the whole string exactly and case-sensitively, so "fridge" does not
        // match "FRIDGE". Several IDs share one drawable, either through fall-through labels or
        // through repeated assignments.
        switch (comDeviceTypeId) {
            case "CHW01_SENSOR-vOg6vge9af"://声光报警
                resId = R.drawable.smart_device_icon_alarm;
                break;
            case "SMH01_BLIND1-TErDuvErJh"://窗帘
                resId = R.drawable.smart_device_icon_curtain;
                break;
            case "SMH01_BLIND1-r2AZ6Qptt8"://窗帘
                resId = R.drawable.smart_device_icon_curtain_2;
                break;
            case "SMH01_DBELL1-CnHoGOa1Am"://门锁
                resId = R.drawable.smart_device_icon_lock;
                break;
            case "SMH01_DBELL1-gTMETgQ5ND"://猫眼
                resId = R.drawable.smart_device_icon_peephole;
                break;
            case "SMH01_DBELL1-kZMVHGVHaV"://门锁
                resId = R.drawable.smart_device_icon_lock;
                break;
            case "SMH01_DBELL1-vMQ0ixBE70"://门锁
                resId = R.drawable.smart_device_icon_lock;
                break;
            case "SMH01_ALTOR1-8f427e332d"://门磁
                resId = R.drawable.smart_device_icon_door;
                break;
            case "SMH01_LPLT01-W8xbVe1obB"://灯光照明
                resId = R.drawable.smart_device_icon_light;
                break;
            case "SLIFE_GW0001-7406593c56": // 斯马特网关
                resId = R.drawable.smart_device_icon_linker;
                break;
            case "SMH01_SALM01-3878704c5d"://烟感
                resId = R.drawable.smart_device_icon_smoke;
                break;
            case "SMH01_WALM01-ea9ecaa1e1"://水浸
                resId = R.drawable.smart_device_icon_water;
                break;
            case "SMH01_YSCAMERA"://摄像头-萤石
                resId = R.drawable.smart_device_icon_camera_yt;
                break;
            case "SMH01_YSGATEWAY"://萤石网关
                resId = R.drawable.smart_device_icon_hub;
                break;
            case "SLIFE_TCTL01-1yAKUqaITM"://87型墙壁式远程音乐盒控制器(可视面板)
                resId = R.drawable.smart_device_icon_sight_panel;
                break;
            case "SLIFE_TCTL01-acn94a7pDb"://虹外转发器
                resId = R.drawable.smart_device_icon_infrared_transponder_bw;
                break;
            case "SLIFE_VBOX01-CyFHP2grTr "://网络音乐盒
                resId = R.drawable.smart_device_icon_music;
                break;
            case "SMH01_SWTH01-FD160zwIcR":// 单击开关
                resId = R.drawable.smart_device_icon_light_2;
                break;
            case "SMH01_SWTH01-t6kH3TDRMP"://双击开关
                resId = R.drawable.smart_device_icon_light_3;
                break;
            case "SMH01_SWTH01-ZM6726ZTTe"://三键开关
                resId = R.drawable.smart_device_icon_light_4;
                break;
            case "CHW01_SENSOR-kP2NEemtOx"://环境监控器
                resId = R.drawable.smart_device_icon_air_box;
                break;
            case "AIRCONDITION"://空调
                resId = R.drawable.smart_device_icon_air_conditioner;
                break;
            case "AIRCLEANER"://空气净化器
                resId = R.drawable.smart_device_icon_air_cleaner;
                break;
            case "refrigerator"://冰箱
            case "FRIDGE":
                resId = R.drawable.smart_device_icon_fridge;
                break;
            case "SMH01_SOCK01-TMWO9aVy1C"://智能插座(大)
            case "SMH01_SOCK01-ecGkdgM0hE":
                resId = R.drawable.smart_device_icon_socket_big;
                break;
            case "SLIFE_VBOX01-aecAdltDO6":
                resId = R.drawable.ch_smart_voice_box;
                break;
            case "SMH01_YSVIDEO":
                resId = R.drawable.ys_lxj;
                break;
            case "pir":
                resId = R.drawable.ys_pir_mid;
                break;
            case "CAMERA":
                resId = R.drawable.smart_device_icon_camera;
                break;
            case "HEATER":
                resId = R.drawable.heatwater;
                break;
            case "SMARTCOOKER":
                resId = R.drawable.smoke;
                break;
            case "WATERPURIFIER":
                resId = R.drawable.jinshuiqimain;
                break;
            case "SMH01_BULB01-S74qTNt3SM":
                resId = R.drawable.xddmain;
                break;
            case "SHEA1_AIR001-vMQ016J996":
                resId = R.drawable.ygg_freshair_purifier_big;
                break;
            case "SMH01_YSCATEYE":
                resId = R.drawable.smart_device_icon_peephole;
                break;
            case "JNYG01-PSTATION":
                resId = R.drawable.power_station_on;
                break;
            case "SHEH1_HBS001-c237fa83d9"://红外转发器
                resId = R.drawable.smart_device_icon_infrared;
                break;
            // This ID and "Type_Superbowl" are handled only in this method. getDevIcon has no case
            // for them, so it returns the TV icon for both.
            case "SMH01_GALM01-df484952a7"://燃气报警器
                resId = R.drawable.gas_product_icon;
                break;
            case "Type_Superbowl"://超级碗
                resId = R.drawable.super_bowl_smart;
                break;
            case "SMH01_GALM01-df484952a6"://燃气报警器
                resId = R.drawable.smart_device_icon_gas;
                break;
            case "htl_door":
            case "Type_htHost":
                resId = R.drawable.smart_device_icon_lock;
                break;
        }
        // Every path, including the default, ends in the same cache call with the chosen resource
        // ID.
        return BitmapCache.getInstance().getBitmap(resId, context);
    }


    /**
     * 获取设备图标资源id
     *
     * @param deviceTypeId 设备类型id
     */
    public static int getDevIcon(String deviceTypeId, String isOnline) {
        if (TextUtils.isEmpty(deviceTypeId)) {
            return R.drawable.smart_device_icon_tv;
        }
        // Uses the same table as getDevIconBitmap but returns the resource ID itself. Edit the two
        // switches together, or an ID gets different icons from the two methods.
        int resId = R.drawable.smart_device_icon_tv;
        switch (deviceTypeId) {
            case "CHW01_SENSOR-vOg6vge9af"://声光报警
                resId = R.drawable.smart_device_icon_alarm;
                break;
            case "SMH01_BLIND1-TErDuvErJh"://窗帘
                resId = R.drawable.smart_device_icon_curtain;
                break;
            case "SMH01_BLIND1-r2AZ6Qptt8"://窗帘
                resId = R.drawable.smart_device_icon_curtain_2;
                break;
            case "SMH01_DBELL1-CnHoGOa1Am"://门锁
                resId = R.drawable.smart_device_icon_lock;
                break;
            case "SMH01_DBELL1-gTMETgQ5ND"://猫眼
                resId = R.drawable.smart_device_icon_peephole;
                break;
            case "SMH01_DBELL1-kZMVHGVHaV"://门锁
                resId = R.drawable.smart_device_icon_lock;
                break;
            case "SMH01_DBELL1-vMQ0ixBE70"://门锁
                resId = R.drawable.smart_device_icon_lock;
                break;
            case "SMH01_ALTOR1-8f427e332d"://门磁
                resId = R.drawable.smart_device_icon_door;
                break;
            case "SMH01_LPLT01-W8xbVe1obB"://灯光照明
                resId = R.drawable.smart_device_icon_light;
                break;
            case "SLIFE_GW0001-7406593c56": // 斯马特网关
                resId = R.drawable.smart_device_icon_linker;
                break;
            case "SMH01_SALM01-3878704c5d"://烟感
                resId = R.drawable.smart_device_icon_smoke;
                break;
            case "SMH01_WALM01-ea9ecaa1e1"://水浸
                resId = R.drawable.smart_device_icon_water;
                break;
            case "SMH01_YSCAMERA"://摄像头-萤石
                resId = R.drawable.smart_device_icon_camera_yt;
                break;
            case "SMH01_YSGATEWAY"://萤石网关
                resId = R.drawable.smart_device_icon_hub;
                break;
            case "SLIFE_TCTL01-1yAKUqaITM"://87型墙壁式远程音乐盒控制器(可视面板)
                resId = R.drawable.smart_device_icon_sight_panel;
                break;
            case "SLIFE_TCTL01-acn94a7pDb"://虹外转发器
                resId = R.drawable.smart_device_icon_infrared_transponder_bw;
                break;
            case "SLIFE_VBOX01-CyFHP2grTr "://网络音乐盒
                resId = R.drawable.smart_device_icon_music;
                break;
            case "SMH01_SWTH01-FD160zwIcR":// 单击开关
                resId = R.drawable.smart_device_icon_light_2;
                break;
            case "SMH01_SWTH01-t6kH3TDRMP"://双击开关
                resId = R.drawable.smart_device_icon_light_3;
                break;
            case "SMH01_SWTH01-ZM6726ZTTe"://三键开关
                resId = R.drawable.smart_device_icon_light_4;
                break;
            case "CHW01_SENSOR-kP2NEemtOx"://环境监控器
                resId = R.drawable.smart_device_icon_air_box;
                break;
            case "AIRCONDITION"://空调
                resId = R.drawable.smart_device_icon_air_conditioner;
                break;
            case "AIRCLEANER"://空气净化器
                resId = R.drawable.smart_device_icon_air_cleaner;
                break;
            case "refrigerator"://冰箱
            case "FRIDGE":
                resId = R.drawable.smart_device_icon_fridge;
                break;
            case "SMH01_SOCK01-TMWO9aVy1C"://智能插座(大)
            case "SMH01_SOCK01-ecGkdgM0hE":
                resId = R.drawable.smart_device_icon_socket_big;
                break;
            case "SLIFE_VBOX01-aecAdltDO6":
                resId = R.drawable.ch_smart_voice_box;
                break;
            case "SMH01_YSVIDEO":
                resId = R.drawable.ys_lxj;
                break;
            case "pir":
                resId = R.drawable.ys_pir_mid;
                break;
            case "CAMERA":
                resId = R.drawable.smart_device_icon_camera;
                break;
            case "HEATER":
                resId = R.drawable.heatwater;
                break;
            case "SMARTCOOKER":
                resId = R.drawable.smoke;
                break;
            case "WATERPURIFIER":
                resId = R.drawable.jinshuiqimain;
                break;
            case "SMH01_BULB01-S74qTNt3SM":
                resId = R.drawable.xddmain;
                break;
            case "SHEA1_AIR001-vMQ016J996":
                resId = R.drawable.ygg_freshair_purifier_big;
                break;
            case "SMH01_YSCATEYE":
                resId = R.drawable.smart_device_icon_peephole;
                break;
            case "JNYG01-PSTATION":
                resId = R.drawable.power_station_on;
                break;
            case "SMH01_GALM01-df484952a6":
                resId = R.drawable.smart_device_icon_gas;
                break;
            case "SHEH1_HBS001-c237fa83d9"://红外转发器
                resId = R.drawable.smart_device_icon_infrared;
                break;
            case "htl_door":
            case "Type_htHost":
                resId = R.drawable.smart_device_icon_lock;
                break;
        }
        return resId;
    }

    /**
     * Skips the type lookup for callers that already hold a resource ID, such as one returned by
     * getDevIcon, and reads it through the same cache.
     */
    public static Bitmap getDevIconBitmapByResId(Context context, int resId) {
        return BitmapCache.getInstance().getBitmap(resId, context);
    }

    /**
     * 设置ui
     *
     * @param item 设备item
     * @param sw   开关
     * @param v    开关所在的布局
     */
    public static void setSwitch(final ComDevice item, Switch sw, Button delButton, View v) {
        // An item without a type ID leaves sw, delButton and v untouched. The guard also keeps a
        // null ID out of the string switch.
        if (TextUtils.isEmpty(item.getComDeviceTypeId())) {
            return;
        }
        // Only three groups get a visible switch with a listener: the light, one socket ID, and
        // the bound alarm-type devices. Every other listed ID, and the default, break without
        // touching v or sw. This method never hides v and never removes a listener attached
        // earlier.
        switch (item.getComDeviceTypeId()) {
            case "AIRCLEANER":
                if (!TextUtils.isEmpty(item.getModel()) && item.getModel().startsWith("KFR")) {
                }
                break;
            case "SMH01_LPLT01-W8xbVe1obB":
                // 灯光
                v.setVisibility(View.VISIBLE);
                // The checked state is set before the new listener is attached, so this initial
                // sync does not send a command through the new listener. A listener left on sw
                // from an earlier call would still receive it.
                sw.setChecked(item.getOnOff() == 1);
                sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // With no connection a toast shows, nothing is sent, and the switch goes
                        // back to the position that matches item's onOff.
                        if (!isNetworkOn()) {
                            LogUtils.d("IconUtils", "没有联网");
                            // Detaching first stops the reverting setChecked from calling this
                            // listener again, which would run another network check and show
                            // another toast. The same listener is then reattached so later taps
                            // still work.
                            buttonView.setOnCheckedChangeListener(null);
                            buttonView.setChecked(!isChecked);
                            buttonView.setOnCheckedChangeListener(this);
                            return;
                        }
                        // Turning the switch on passes 4 as the value argument and stores onOff 1.
                        // Turning it off passes 0 and stores 0. onOff is written as soon as this
                        // call returns.
                        DevController.getInstance().contorlLight(SystemConfig.CMMEvent.CHANGE_LIGHT_MSG, item.getLinker(),
                                item.getComDeviceId(), item.getProductid(),
                                13001, isChecked ? 4 : 0, 1);
                        item.setOnOff(isChecked ? 1 : 0);
                    }
                });
                break;

            case "SMH01_SOCK01-ecGkdgM0hE":
                //智能插板
                v.setVisibility(View.VISIBLE);
                sw.setChecked(item.getOnOff() == 1);
                sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        // This repeats the light's offline handling: the listener is detached, the
                        // switch is reverted, and the listener is reattached.
                        if (!isNetworkOn()) {
                            LogUtils.d("IconUtils", "没有联网");
                            buttonView.setOnCheckedChangeListener(null);
                            buttonView.setChecked(!isChecked);
                            buttonView.setOnCheckedChangeListener(this);
                            return;
                        }
                        // The socket call takes the product ID before the device ID, the reverse
                        // of the light call's order. On sends 1 and off sends 0, the same values
                        // stored in onOff.
                        DevController.getInstance().bwCZonoff(SystemConfig.CMMEvent.CHANG_BW_CZ, item.getLinker(), item.getProductid(),
                                item.getComDeviceId(), isChecked ? 1 : 0, 13035);

                        item.setOnOff(isChecked ? 1 : 0);
                    }
                });
                break;

            // These types get no row switch. The break leaves v and sw exactly as they were.
            case "CAMERA":
            case "SLIFE_VBOX01-CyFHP2grTr ":    // 网络音乐电
            case "SLIFE_VBOX01-aecAdltDO6":
            case "SMH01_BLIND1-TErDuvErJh":  // 窗帘
            case "SMH01_BLIND1-r2AZ6Qptt8":
            case "refrigerator":    // 冰箱
            case "FRIDGE":  // 冰箱
            case "SMH01_DBELL1-vMQ0ixBE70": // (智能扳手)门锁
            case "SMH01_DBELL1-CnHoGOa1Am":
            case "SMH01_DBELL1-kZMVHGVHaV":
            case "htl_door":
            case "Type_htHost":
            case "SMH01_SOCK01-TMWO9aVy1C": // 双插大 (插板)
            case "CHW01_SENSOR-kP2NEemtOx": // 环境监控器
            case "CHW01_SENSOR-vOg6vge9af": // 声光报警器
            case "SMH01_YSGATEWAY": // 萤石云网关
            case "SMH01_YSCAMERA":  // 萤石云摄像头
            case "SMH01_SWTH01-FD160zwIcR": // 单开开关
            case "SMH01_SWTH01-t6kH3TDRMP": // 双开开关
            case "SMH01_SWTH01-ZM6726ZTTe": // 三开开关
            case "SLIFE_TCTL01-acn94a7pDb": // 红外转发器
            case "SLIFE_TCTL01-1yAKUqaITM": // 可视面板(斯沃红外转发器)
                break;

            case "SMH01_ALTOR1-8f427e332d"://门磁
            case "SMH01_GALM01-df484952a6"://燃气报警器
            case "SLIFE_GW0001-7406593c56": // 斯马特网关
            case "SMH01_SALM01-3878704c5d"://烟感
            case "SMH01_WALM01-ea9ecaa1e1"://水浸
            case "SHEH1_HBS001-c237fa83d9"://红外转发器
                // An unbound device of these types gets no switch, so only bound devices can have
                // their alarm enable state changed from the row.
                if (!item.isBinder()) { // 没有绑定不能控制
                    break;
                }

                // 开关控制告警使能
                v.setVisibility(View.VISIBLE);
                // For this group, onOff holds alarm enable rather than power. A value of 1 means
                // enabled, which setAlarmstate draws as warning_open.
                sw.setChecked(item.getOnOff() == 1);
                sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        if (!isNetworkOn()) {
                            LogUtils.d("IconUtils", "没有联网");
                            buttonView.setOnCheckedChangeListener(null);
                            buttonView.setChecked(!isChecked);
                            buttonView.setOnCheckedChangeListener(this);
                            return;
                        }

                        // Sends the device ID, a fixed 1 and the enable flag (1 when checked, 0
                        // otherwise). The same flag then goes into onOff, so setAlarmstate draws
                        // the matching icon on its next call.
                        ListControl.getInstance(null).setAlarmSwitch(SystemConfig.AlarmEvent.SET_ALARM_SWITCH, item.getComDeviceId(), 1, isChecked ? 1 : 0);
                        item.setOnOff(isChecked ? 1 : 0);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 设置告警按钮ui
     *
     * @param dev           设备
     * @param alarmstateimg 告警图标显示
     */
    public static void setAlarmstate(ComDevice dev, final ImageView alarmstateimg) {
        // An empty type ID returns before the switch, so the icon's visibility is left as it was.
        if (TextUtils.isEmpty(dev.getComDeviceTypeId())) {
            return;
        }
        // These five types match setSwitch's alarm group except for the gateway, which gets a
        // switch but no state icon. Every other type hides the icon with GONE so it takes no
        // layout space.
        switch (dev.getComDeviceTypeId()) {
            case "SMH01_ALTOR1-8f427e332d"://门磁
            case "SMH01_GALM01-df484952a6"://燃气报警器
            case "SMH01_SALM01-3878704c5d"://烟感
            case "SMH01_WALM01-ea9ecaa1e1"://水浸
            case "SHEH1_HBS001-c237fa83d9"://红外转发器
                alarmstateimg.setVisibility(View.VISIBLE);
                // onOff 0 gives warning_closed, and any other onOff value gives warning_open. Any
                // nonzero isAlarm gives warning_ing, whatever onOff holds.
                if (dev.getIsAlarm() == 0) { // 不是在告警状态，图标显示正常/不使能
                    if (dev.getOnOff() == 0) {//是否使能
                        alarmstateimg.setImageResource(R.drawable.warning_closed);
                    } else {
                        alarmstateimg.setImageResource(R.drawable.warning_open);
                    }
                } else { // 在告警状态显示告警图标
                    alarmstateimg.setImageResource(R.drawable.warning_ing);
                }
                break;
            default:
                alarmstateimg.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * 设置告警动画
     *
     * @param dev          设备
     * @param alarmgifview 告警动画
     */
    public static void setAlarmgift(Context context, ComDevice dev, ImageView alarmgifview) {
        if (TextUtils.isEmpty(dev.getComDeviceTypeId())) {
            return;
        }
        // Each of the five alarm types has its own animation. Only isAlarm exactly 1 starts it,
        // whereas setAlarmstate treats any nonzero isAlarm as alarming. When a device is not
        // alarming, nothing is done to alarmgifview, so the view keeps what it last showed.
        switch (dev.getComDeviceTypeId()) {
            case "SMH01_ALTOR1-8f427e332d"://门磁
                if (dev.getIsAlarm() == 1) {
                    LoadImageUtil.getInstance().showGifImage(context, R.drawable.door, alarmgifview);
                }
                break;
            case "SMH01_GALM01-df484952a6"://燃气
                if (dev.getIsAlarm() == 1) {
                    LoadImageUtil.getInstance().showGifImage(context, R.drawable.gas, alarmgifview);
                }
                break;
            case "SHEH1_HBS001-c237fa83d9"://人体感应
                if (dev.getIsAlarm() == 1) {
                    LoadImageUtil.getInstance().showGifImage(context, R.drawable.infrared, alarmgifview);
                }
                break;
            case "SMH01_SALM01-3878704c5d"://烟感
                if (dev.getIsAlarm() == 1) {
                    LoadImageUtil.getInstance().showGifImage(context, R.drawable.smoke_gif, alarmgifview);
                }
                break;
            case "SMH01_WALM01-ea9ecaa1e1"://水浸
                if (dev.getIsAlarm() == 1) {
                    LoadImageUtil.getInstance().showGifImage(context, R.drawable.water, alarmgifview);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 智能插座(大)
     *
     * @param device 设备
     * @param ison   是否开关
     */
    private static void controlHySocket(ComDevice device, boolean ison) {
        String d = null;
        // The query string carries the parent serial and the device ID. It is sent with the frame
        // so the SDK can address the sub-device under its parent.
        d = String.format("devSN=%s&subSN=%s", device.getDevParent(), device.getComDeviceId());
        // 开关命令帧，开与关只在第 11 和第 21 字节上不同
        byte[] bb = new byte[22];
        bb[0] = -86;
        bb[1] = 21;
        bb[2] = 107;
        bb[3] = 0;
        bb[4] = 0;
        bb[5] = 45;
        bb[6] = 16;
        bb[7] = 0;
        bb[8] = 0;
        bb[9] = 2;
        bb[10] = 1;
        if (ison) {
            bb[11] = 1;
            bb[12] = 0;
            bb[13] = 0;
            bb[14] = 0;
            bb[15] = 0;
            bb[16] = 0;
            bb[17] = 0;
            bb[18] = 0;
            bb[19] = 0;
            bb[20] = 0;
            bb[21] = 63;
        } else {
            bb[11] = 2;
            bb[12] = 0;
            bb[13] = 0;
            bb[14] = 0;
            bb[15] = 0;
            bb[16] = 0;
            bb[17] = 0;
            bb[18] = 0;
            bb[19] = 0;
            bb[20] = 0;
            bb[21] = 62;
        }

        // The frame goes through the application-wide SDK instance. Neither callback reads the
        // status or the reply, so nothing on screen or in device changes after sending.
        BaseApplication.getInstance().getDeLanSDK().send(0, bb, d, new ResponseMethod<ResponseObject>() {
            @Override
            public void success(int statusCode, ResponseObject resJson) {

            }

            @Override
            public void failure(int statusCode) {
            }
        });
    }


    /**
     * 判断是否有网络连接
     */
    public static boolean isNetworkOn() {

        // Shows a short toast whenever it returns false, so the switch listeners that call it need
        // no message of their own.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.showShortToast(R.string.net_isnot_valid);
            return false;
        }

        return true;
    }

    /**
     * 根据url得到图片bitmap
     *
     * @param url 图片地址
     * @return 图片，失败时为 null
     */
    public static Bitmap getBitmapByUrl(String url) {
        // Returns null in three cases: a malformed URL, an IOException before decoding finishes,
        // or data that BitmapFactory cannot decode.
        Bitmap bitmap = null;
        InputStream inputStream = null;
        URL mIconUrl = null;
        try {
            mIconUrl = new URL(url);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
        // mIconUrl stays null only when the URL constructor threw. This turns a bad URL such as
        // "abc" into a null result instead of a NullPointerException at openConnection.
        if (mIconUrl == null) {
            return null;
        }
        try {
            // The cast holds for http and https URLs and throws ClassCastException for other
            // schemes. The connection blocks, so call this method off the Android main thread,
            // where network access is refused.
            HttpURLConnection conn = (HttpURLConnection) mIconUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            inputStream = conn.getInputStream();
            // decodeStream returns null for bytes that are not a decodable image, and that null is
            // returned unchanged.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
