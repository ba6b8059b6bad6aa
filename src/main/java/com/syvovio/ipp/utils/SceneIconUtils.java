/*
 * Maps a device id to the drawable resource used as its icon, and separately checks network
 * connectivity. getDevIcon copies the device list from the DeviceController singleton and scans it
 * for the first entry whose id equals the argument. It then turns that device's type id string
 * into an intermediate integer index with one switch, and turns the index into a drawable with a
 * second switch. An empty or null device list, an unmatched id and an unknown type id all fall
 * back to R.drawable.smart_device_icon_tv. isNetworkOn shares no state with getDevIcon.
 */
package com.syvovio.ipp.utils;

import android.text.TextUtils;

import com.blankj.utilcode.util.NetworkUtils;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;

import java.util.ArrayList;

public class SceneIconUtils {
    /**
     * 获取设备资源
     * @param deviceId 设备id
     */
    public static int getDevIcon(String deviceId) {
        // The devices are copied into a list local to this call. The controller is queried twice:
        // once for the null test and once for the copy.
        ArrayList<ComDevice> allDeviceNew = new ArrayList<>();
        if (DeviceController.getInstance().getAllDevice() != null) {
            allDeviceNew.addAll(DeviceController.getInstance().getAllDevice());
            // An empty device list returns the default icon at once, without scanning.
            if (allDeviceNew.isEmpty() || allDeviceNew == null) {
                return R.drawable.smart_device_icon_tv;
            }
            for (int i = 0; i < allDeviceNew.size(); i++) {
                // deviceId must not be null, because equals is called on it. A device whose
                // getComDeviceId() is null simply fails to match.
                if (deviceId.equals(allDeviceNew.get(i).getComDeviceId())) {
                    String comDeviceTypeId = allDeviceNew.get(i).getComDeviceTypeId();
                    // The index is only a bridge between the two switches. Several type ids get
                    // distinct indexes that later land on the same drawable: 2 and 3 both give the
                    // camera icon, and 10 and 11 both give the fridge icon.
                    int index = -1;
                    // A switch on a String throws NullPointerException when the value is null, so
                    // a matched device must carry a type id. Matching is exact and case-sensitive.
                    switch (comDeviceTypeId) {
                        case "SLIFE_GW0001-7406593c56":
                            index = 19;
                            break;
                        // These two labels differ only by a trailing space, and both yield 25.
                        // This is needed because String switch matching includes whitespace.
                        case "SLIFE_VBOX01-CyFHP2grTr ":
                        case "SLIFE_VBOX01-CyFHP2grTr":
                            index = 25;
                            break;
                        /** 终端 */
                        case "SMH01_LPLT01-W8xbVe1obB":
                            index = 15;
                            break;
                        case "AIRCLEANER":
                            index = 1;
                            break;
                        case "SLIFE_TCTL01-acn94a7pDb":
                            index = 14;
                            break;
                        case "CAMERA":
                            index = 2;
                            break;
                        case "SMH01_YSCAMERA":
                            index = 3;
                            break;
                        case "SMH01_YSVIDEO":
                            index = 4;
                            break;
                        case "SMH01_YSGATEWAY":
                            index = 5;
                            break;
                        case "SMH01_BLIND1-r2AZ6Qptt8":
                            index = 8;
                            break;
                        case "SMH01_BLIND1-TErDuvErJh":
                            index = 7;
                            break;
                        case "FRIDGE":
                            index = 11;
                            break;
                        case "SMH01_GALM01-df484952a6":
                            index = 12;
                            break;
                        case "SHEH1_HBS001-c237fa83d9":
                            index = 13;
                            break;
                        case "pir":
                            index = 6;
                            break;
                        case "refrigerator":
                            index = 10;
                            break;
                        case "SMH01_ALTOR1-8f427e332d":
                            index = 9;
                            break;
                        case "SMH01_DBELL1-CnHoGOa1Am":
                            index = 20;
                            break;
                        case "SMH01_DBELL1-kZMVHGVHaV":
                            index = 21;
                            break;
                        case "SMH01_SWTH01-FD160zwIcR":
                            index = 16;
                            break;
                        case "SMH01_SWTH01-t6kH3TDRMP":
                            index = 17;
                            break;
                        case "SMH01_SWTH01-ZM6726ZTTe":
                            index = 18;
                            break;
                        /** 终端2 */
                        case "SMH01_DBELL1-vMQ0ixBE70":
                            index = 22;
                            break;
                        case "htl_door":
                            index = 23;
                            break;
                        case "Type_htHost":
                            index = 24;
                            break;
                        case "SMH01_DBELL1-gTMETgQ5ND":
                            index = 26;
                            break;
                        case "SMH01_YSCATEYE":
                            index = 27;
                            break;
                        case "SLIFE_TCTL01-1yAKUqaITM":
                            index = 28;
                            break;
                        case "SMH01_SALM01-3878704c5d":
                            index = 29;
                            break;
                        case "SMH01_SOCK01-TMWO9aVy1C":
                            index = 30;
                            break;
                        case "SMH01_SOCK01-ecGkdgM0hE":
                            index = 31;
                            break;
                        case "SMH01_WALM01-ea9ecaa1e1":
                            index = 32;
                            break;
                        //生命体征
                        case "CHW01_SENSOR-kP2NEemtOx":
                            index = 0;
                            break;
                        case "CHW01_SENSOR-vOg6vge9af":
                            index = 33;
                        //十大类
                            break;
                        case "SMH01_BULB01-S74qTNt3SM":
                            index = 37;
                            break;
                        //声音盒子
                        case "SLIFE_VBOX01-aecAdltDO6":
                            index = 34;
                            break;
                        case "SMARTCOOKER":
                            index = 36;
                            break;
                        case "HEATER":
                            index = 35;
                            break;
                        // A type id not listed above keeps the index at -1, which the second
                        // switch sends to its default branch.
                        default:
                            index = -1;
                    }
                    // The image starts at the fallback drawable, so the default branch below only
                    // assigns the same value again.
                    int image = R.drawable.smart_device_icon_tv;
                    // Worked example: type id "SMH01_SWTH01-t6kH3TDRMP" sets index 17 above, and
                    // case 17 here picks smart_device_icon_light_3.
                    switch (index) {
                        case 0:
                            image = R.drawable.small_kongqihezi;
                            break;
                        case 1:
                            // Index 1 is the only case that looks beyond the type id; the device's
                            // model string picks the drawable. A model of "KFR-35" starts with
                            // "KFR" and gives smart_device_icon_air_conditioner. A null, empty or
                            // "ABC" model gives smart_device_icon_air_cleaner. TextUtils.isEmpty
                            // rules out null before startsWith is called.
                            if(!TextUtils.isEmpty(allDeviceNew.get(i).getModel())
                                    && allDeviceNew.get(i).getModel().startsWith("KFR")){
                                image = R.drawable.smart_device_icon_air_conditioner;
                            }else
                                image = R.drawable.smart_device_icon_air_cleaner;
                            break;
                        case 15:
                            image = R.drawable.smart_device_icon_light;
                            break;
                        case 14:
                            image = R.drawable.smart_device_icon_infrared_transponder_bw;
                            break;
                        case 2:
                        case 3:
                            image = R.drawable.smart_device_icon_camera;
                            break;
                        case 4:
                            image = R.drawable.ys_lxj;
                            break;
                        case 5:
                            image = R.drawable.smart_device_icon_hub;
                            break;
                        case 6:
                            image = R.drawable.ys_pir_mid;
                            break;
                        case 8:
                            image = R.drawable.smart_device_icon_curtain_2;
                            break;
                        case 7:
                            image = R.drawable.smart_device_icon_curtain;
                            break;
                        case 10:
                        case 11:
                            image = R.drawable.smart_device_icon_fridge;
                            break;
                        case 12:
                            image = R.drawable.smart_device_icon_gas;
                            break;
                        case 9:
                            image = R.drawable.smart_device_icon_door;
                            break;
                        case 13:
                            image = R.drawable.smart_device_icon_infrared;
                            break;
                        case 16:
                            image = R.drawable.smart_device_icon_light_2;
                            break;
                        case 17:
                            image = R.drawable.smart_device_icon_light_3;
                            break;
                        case 18:
                            image = R.drawable.smart_device_icon_light_4;
                            break;
                        // Indexes 20 through 24 all share the lock drawable. This switch is
                        // many-to-one, so a new index can reuse an existing icon by adding a case
                        // label here.
                        case 21:
                        case 22:
                        case 20:
                        case 23:
                        case 24:
                            image = R.drawable.smart_device_icon_lock;
                            break;
                        case 19:
                            image = R.drawable.smart_device_icon_linker;
                            break;
                        case 29:
                            image = R.drawable.smart_device_icon_smoke;
                            break;
                        case 27:
                        case 26:
                            image = R.drawable.smart_device_icon_peephole;
                            break;
                        case 32:
                            image = R.drawable.smart_device_icon_water;
                            break;
                        case 28:
                            image = R.drawable.smart_device_icon_sight_panel;
                            break;
                        case 30:
                        case 31:
                            image = R.drawable.smart_device_icon_socket_big;
                            break;
                        case 33:
                            image = R.drawable.smart_device_icon_alarm;
                            break;
                        case 25:
                            image = R.drawable.smart_device_icon_music;
                            break;
                        case 36:
                            image = R.drawable.smoke;
                            break;
                        case 34:
                            image = R.drawable.ch_smart_voice_box;
                            break;
                        case 35:
                            image = R.drawable.heatwater;
                            break;
                        case 37:
                            image = R.drawable.xddmain;
                            break;
                        default :
                            image = R.drawable.smart_device_icon_tv;
                            break;
                    }
                    // The method returns on the first device whose id matches. A later entry with
                    // the same id is never consulted.
                    return image;
                }
            }
        }
        // Reached when getAllDevice() returns null, or when no device in the list has the given
        // id.
        return R.drawable.smart_device_icon_tv;
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkOn(){
        // A failed check shows a short toast with R.string.net_isnot_valid before returning false.
        // A caller that only wants the boolean still gets the toast.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.showShortToast(R.string.net_isnot_valid);
            return false;
        }else {
            return true;
        }
    }
}
