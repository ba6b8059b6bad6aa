/*
 * Routes a tapped smart-home device to its control screen. goDeviceDetail first records an
 * analytics event. It then stops if the phone has no connection, or if checkOnline finds the
 * device offline, in which case checkOnline has already shown the matching offline dialog.
 * Otherwise it switches on the device type id and starts an Activity with the ComDevice as an
 * extra. The offline dialogs let the user dismiss, refresh the device list from the cloud through
 * DeviceController, or open a reconnect or reset screen. The class exists as one eager instance,
 * so its progress-dialog field is shared by every caller.
 */
package com.syvovio.ipp.activity.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.NetworkUtils;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.EZRealPlayActivity;
import com.syvovio.ipp.activity.camera.YsHfjActivity;
import com.syvovio.ipp.activity.chat.AICenterActivity;
import com.syvovio.ipp.activity.chvoicebox.VoiceBoxMainActivity;
import com.syvovio.ipp.activity.cmm.AirBoxActivity;
import com.syvovio.ipp.activity.cmm.BwHwZfq.BwHwZfqActivity;
import com.syvovio.ipp.activity.cmm.BwLockActivity;
import com.syvovio.ipp.activity.cmm.BwSocketActivity;
import com.syvovio.ipp.activity.cmm.CurtainNewActivity;
import com.syvovio.ipp.activity.cmm.CurtainNewTwoActivity;
import com.syvovio.ipp.activity.cmm.FourLightActivity;
import com.syvovio.ipp.activity.cmm.GasSensorDetailActivity;
import com.syvovio.ipp.activity.cmm.MusicBoxActivity;
import com.syvovio.ipp.activity.cmm.OneLightActivity;
import com.syvovio.ipp.activity.cmm.ThreeLightActivity;
import com.syvovio.ipp.activity.cmm.TwoLightActivity;
import com.syvovio.ipp.activity.cmm.XiDingDengActivity;
import com.syvovio.ipp.activity.connect.ConnectGuideActivity2;
import com.syvovio.ipp.activity.connect.ResetActivity;
import com.syvovio.ipp.activity.connect.superbowl.SuperBowlCenter;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.activity.device.panel.SightPanelActivity;
import com.syvovio.ipp.activity.eyecat.CatEyeActivity;
import com.syvovio.ipp.activity.fzlock.FzLockMainActivity;
import com.syvovio.ipp.activity.htlock.HtBwDetailActivity;
import com.syvovio.ipp.activity.htlock.HtDetailActivity;
import com.syvovio.ipp.activity.hysmartsocket.hydetails.HySocketMainActivity;
import com.syvovio.ipp.activity.main.jsq.WebViewJSQActivity;
import com.syvovio.ipp.activity.main.tianyue.TyConstantsWebAddress;
import com.syvovio.ipp.activity.suit.LinkerHomeActivity;
import com.syvovio.ipp.activity.white.AirCleanerActivity;
import com.syvovio.ipp.activity.white.AirConditionerActivity;
import com.syvovio.ipp.activity.white.HeatWaterActivity;
import com.syvovio.ipp.activity.white.RefrigeractorActivity;
import com.syvovio.ipp.activity.white.SmokeActivity;
import com.syvovio.ipp.activity.ygg.freshairpurifierac.FreshAirPurifierAcMainActivity;
import com.syvovio.ipp.activity.yshub.YSHubActivity;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.utils.CheckNetwork;
import com.syvovio.ipp.utils.IppCustomDialog;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.ArrayList;

/**
 * Reached only through getInstance because the constructor is private. Apart from mProgressDialog,
 * every method works from its arguments and DeviceController, so routing calls keep no state
 * between taps.
 */
public class DeviceInfoSkip implements SystemConfig {

    /**
     * Tag for the Log.e call in goDeviceDetail.
     */
    private static final String TAG = "DeviceInfoSkip";
    /**
     * The progress dialog now shown, or null. showProgressDialog replaces it and
     * dismissProgressDialog clears it. Because the class is a singleton, this field can keep a
     * dialog tied to the Context of an earlier call until it is dismissed.
     */
    private IppCustomDialog mProgressDialog;

    /**
     * Built when the class loads, so getInstance needs no locking and always hands back this same
     * object.
     */
    private static final DeviceInfoSkip ourInstance = new DeviceInfoSkip();

    public static DeviceInfoSkip getInstance() {
        return ourInstance;
    }

    private DeviceInfoSkip() {
    }

    /**
     * 判断当前网络状态
     */
    public boolean isNetworkOn() {
        // NetworkUtils.isConnected asks the system for an active connection. On false the user
        // sees the net_isnot_valid toast, and goDeviceDetail treats the false result as a stop
        // signal.
        if (!NetworkUtils.isConnected()) {
            ToastUtil.showShortToast(R.string.net_isnot_valid);
            return false;
        }
        return true;
    }

    /**
     * deviceItem and its type id must be non-null, because a switch on a null String throws
     * NullPointerException. The HEATER branch also needs a non-null devid. Each case picks a
     * target Activity and an extra key. The targets read these keys as written, so
     * "camera_object", "DeviceItem" and "deviceItem" can't be swapped unless the receiving screen
     * changes too.
     */
    public void goDeviceDetail(final Activity context, final ComDevice deviceItem) {
        // The event is sent before any check, so it is recorded even when the tap then ends at the
        // no-network toast or an offline dialog.
        MobileAgent.appScenario(context, "进入设备", "进入设备详情列表", JSONObject.toJSONString(deviceItem));
        Log.e(TAG, "onSingleClick: deviceItem" + deviceItem);

        // The order matters. The network toast comes first, and checkOnline shows its own dialog
        // before returning false, so an offline device never reaches the switch and only one
        // message appears.
        if (!isNetworkOn() || !checkOnline(context, deviceItem)) {
            return;
        }

        //判断设备类型
        switch (deviceItem.getComDeviceTypeId()) {
            // Both camera ids share this branch. A result of 1 from CheckNetwork.isWifi opens live
            // view at once, 2 asks first through showNetworkTipsDialog, and any other value gives
            // the no_network toast. isWifi is called again for each comparison.
            case "CAMERA"://安防摄像头
            case "SMH01_YSCAMERA":
                if (CheckNetwork.isWifi(context) == 1) {
                    context.startActivity(new Intent(context, EZRealPlayActivity.class)
                            .putExtra("camera_object", deviceItem));
                } else if (CheckNetwork.isWifi(context) == 2) {
                    showNetworkTipsDialog(context, deviceItem);
                } else {
                    ToastUtil.showShortToast(R.string.no_network);
                }
                break;
            case "SMH01_YSVIDEO":
                // Declared inside the switch, so every later case that assigns intent reuses this
                // one variable, since all cases share the switch block's scope.
                Intent intent = new Intent(context, YsHfjActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "SMH01_YSCATEYE":
                // Results 1 and 2 open the same CatEyeActivity with the lowercase "deviceItem"
                // key, so only the no-network result is handled differently.
                if (CheckNetwork.isWifi(context) == 1) {
                    context.startActivity(new Intent(context, CatEyeActivity.class)
                            .putExtra("deviceItem", deviceItem));
                } else if (CheckNetwork.isWifi(context) == 2) {
                    context.startActivity(new Intent(context, CatEyeActivity.class)
                            .putExtra("deviceItem", deviceItem));
                } else {
                    ToastUtil.showShortToast(R.string.no_network);
                }
                break;
            case "SMH01_YSGATEWAY":
                context.startActivity(new Intent(context, YSHubActivity.class)
                        .putExtra("camera_object", deviceItem));
                break;
            case "SLIFE_GW0001-7406593c56":
                // An update value of 1 blocks the page with the has_linker_update_toast message.
                // Any other value opens LinkerHomeActivity. Both branches end in break, so control
                // never falls into the air box case below.
                if (deviceItem.getUpdate()==1){
                    ToastUtil.showShortToast(R.string.has_linker_update_toast);
                    break;
                }else{
                    intent = new Intent(context, LinkerHomeActivity.class);
                    // The linker page receives the device's linker field as its own extra,
                    // alongside the whole device.
                    intent.putExtra("linker", deviceItem.getLinker());
                    intent.putExtra("deviceItem", deviceItem);
                    context.startActivity(intent);
                    break;
                }
            case "CHW01_SENSOR-kP2NEemtOx"://空气盒子
                intent = new Intent(context, AirBoxActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "SMH01_BLIND1-TErDuvErJh"://窗帘
                    intent = new Intent(context, CurtainNewActivity.class);
                    intent.putExtra("DeviceItem", deviceItem);
                    context.startActivity(intent);
                    break;
            case "SMH01_BLIND1-r2AZ6Qptt8":
                intent = new Intent(context, CurtainNewTwoActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "SMH01_LPLT01-W8xbVe1obB": {
                intent = new Intent(context, OneLightActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            }
            case "SMH01_SWTH01-FD160zwIcR":{
                intent = new Intent(context, TwoLightActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            }
            case "SMH01_SWTH01-t6kH3TDRMP":
                intent = new Intent(context, ThreeLightActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "SMH01_SWTH01-ZM6726ZTTe":
                intent = new Intent(context, FourLightActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "SLIFE_VBOX01-CyFHP2grTr":
            // Also matches the same id with a trailing space, so a type id stored with that space
            // still opens MusicBoxActivity instead of the default detail page.
            case "SLIFE_VBOX01-CyFHP2grTr ":
                intent = new Intent(context, MusicBoxActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "SLIFE_TCTL01-1yAKUqaITM":
                intent = new Intent(context, SightPanelActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "AIRCLEANER":
                // The air cleaner page opens only when the category id repeats the type id.
                // Otherwise whiteDeviceGoNext chooses by model and may open a different
                // white-goods page or nothing. The model travels in the "msg" extra.
                if (deviceItem.getCategoryid() != null && deviceItem.
                        getCategoryid().equals("AIRCLEANER")) {
                    intent = new Intent(context, AirCleanerActivity.class);
                    intent.putExtra("DeviceItem", deviceItem);
                    intent.putExtra("msg", deviceItem.getModel());
                    context.startActivity(intent);
                } else {
                    whiteDeviceGoNext(context, deviceItem);
                }
                break;
            case "AIRCONDITION":
                // Same rule as AIRCLEANER. A matching category opens the air conditioner page, and
                // any other category, including null, leaves the choice to the model.
                if (deviceItem.getCategoryid() != null && deviceItem.
                        getCategoryid().equals("AIRCONDITION")) {
                    intent = new Intent(context, AirConditionerActivity.class);
                    intent.putExtra("DeviceItem", deviceItem);
                    intent.putExtra("msg", deviceItem.getModel());
                    context.startActivity(intent);
                } else {
                    whiteDeviceGoNext(context, deviceItem);
                }
                break;
            case "FRIDGE":
                // Both this page and the model fallback open RefrigeractorActivity.
                if (deviceItem.getCategoryid() != null && deviceItem.
                        getCategoryid().equals("FRIDGE")) {
                    intent = new Intent(context, RefrigeractorActivity.class);
                    intent.putExtra("DeviceItem", deviceItem);
                    intent.putExtra("msg", deviceItem.getModel());
                    context.startActivity(intent);
                } else {
                    whiteDeviceGoNext(context, deviceItem);
                }
                break;
            case "HEATER":
                // A devid containing "1089046" opens SmokeActivity with BD_JQR under
                // TyConstantsWebAddress.NANME. Every other heater opens HeatWaterActivity with
                // only the device.
                if (deviceItem.getDevid().contains("1089046")) {
                    intent = new Intent(context, SmokeActivity.class);
                    intent.putExtra("DeviceItem", deviceItem);
                    intent.putExtra(TyConstantsWebAddress.NANME, TyConstantsWebAddress.BD_JQR);
                    context.startActivity(intent);

                } else {
                    intent = new Intent(context, HeatWaterActivity.class);
                    intent.putExtra("DeviceItem", deviceItem);
                    context.startActivity(intent);
                }

                break;
            case "WATERPURIFIER":
                // The water purifier always opens WebViewJSQActivity, with BD_JSQ passed under the
                // NANME key. No category or model check is made here.
                intent = new Intent(context, WebViewJSQActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                intent.putExtra(TyConstantsWebAddress.NANME, TyConstantsWebAddress.BD_JSQ);
                context.startActivity(intent);

                break;
            case "SMARTCOOKER":
                // SMARTCOOKER reuses SmokeActivity but passes SMOKE under NANME. That extra is the
                // only thing that sets it apart from the HEATER path that also lands on
                // SmokeActivity.
                intent = new Intent(context, SmokeActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                intent.putExtra(TyConstantsWebAddress.NANME, TyConstantsWebAddress.SMOKE);
                context.startActivity(intent);
                break;

            case "SMH01_DBELL1-CnHoGOa1Am"://门铃
                // An empty Intent followed by setClass gives the same explicit target as the
                // two-argument constructor used elsewhere.
                intent = new Intent();
                intent.setClass(context, BwLockActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "SMH01_DBELL1-vMQ0ixBE70"://入户安全锁
                intent = new Intent();
                intent.setClass(context, HtBwDetailActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "SMH01_SOCK01-ecGkdgM0hE"://插座
                intent = new Intent(context, BwSocketActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "CHW01_SENSOR-vOg6vge9af":
                // This sensor id opens the same generic DeviceDetailActivity as the default
                // branch, with the same "DeviceItem" key.
                context.startActivity(new Intent(context, DeviceDetailActivity.class).putExtra("DeviceItem", deviceItem));
                break;
            case "htl_door":
                intent = new Intent(context, HtDetailActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "SMH01_SOCK01-TMWO9aVy1C"://插座
                intent = new Intent(context, HySocketMainActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "SLIFE_TCTL01-acn94a7pDb":
                intent = new Intent(context, BwHwZfqActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "SMH01_DBELL1-kZMVHGVHaV"://门锁
                intent = new Intent(context, FzLockMainActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "SLIFE_VBOX01-aecAdltDO6"://语音盒子
                intent = new Intent(context, VoiceBoxMainActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;

            case "chiq_tv"://电视AI中心跳转
                LogUtils.d("DeviceInfoSkip", "点击了电视");
                // The TV entry passes no device data. AICenterActivity.start receives only the
                // Activity.
                AICenterActivity.start(context);
                break;
            case "SMH01_BULB01-S74qTNt3SM":
                intent = new Intent(context, XiDingDengActivity.class);
                // This branch and the one below use the lowercase "deviceItem" key.
                intent.putExtra("deviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "SHEA1_AIR001-vMQ016J996"://新风净化一体机
                intent = new Intent(context, FreshAirPurifierAcMainActivity.class);
                intent.putExtra("deviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "SMH01_GALM01-df484952a7"://燃气检测仪
                intent = new Intent(context, GasSensorDetailActivity.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            case "Type_Superbowl":
                intent = new Intent(context, SuperBowlCenter.class);
                intent.putExtra("DeviceItem", deviceItem);
                context.startActivity(intent);
                break;
            default:
                // Any unlisted type id opens the generic detail page. This includes
                // JNYG01-PSTATION, which checkOnline lets through without looking at its online
                // state.
                context.startActivity(new Intent(context, DeviceDetailActivity.class).putExtra("DeviceItem", deviceItem));
                break;
        }

    }

    /**
     * Returns true when the device may be opened. It returns false after it has shown an offline
     * dialog. An online value of 0 means offline, and any other value passes. Example: type
     * "FRIDGE" with online 0 gets the Wi-Fi reconnect dialog and false, while type
     * "SMH01_SOCK01-ecGkdgM0hE" with online 1 returns true straight away.
     */
    private boolean checkOnline(Context context, ComDevice device) {
        // Fetched up front but used only by the linker lookup below.
        ArrayList<ComDevice> deviceItemList = DeviceController.getInstance().getAllDevice();
        // these devices open without an online check
        if ("SLIFE_GW0001-7406593c56".equals(device.getComDeviceTypeId())
                || "SLIFE_VBOX01-aecAdltDO6".equals(device.getComDeviceTypeId())
                || "SHEA1_AIR001-vMQ016J996".equals(device.getComDeviceTypeId())
                || "JNYG01-PSTATION".equals(device.getComDeviceTypeId())) {
            // The four exempt ids return true even when their online value is 0, so their screens
            // open whatever the cloud reports.
            return true;
        }

        if (device.getOnline() == 0) {
            // The white-goods type ids and SLIFE_TCTL01-acn94a7pDb go to
            // showWiFiDeviceOfflineDialog in the else branch. Every other offline device gets one
            // of the dialogs chosen inside this block.
            if (!"SLIFE_GW0001-7406593c56".equals(device.getComDeviceTypeId()) &&
                            !"AIRCLEANER".equals(device.getComDeviceTypeId()) &&
                            !"FRIDGE".equals(device.getComDeviceTypeId()) &&
                            !"SMARTCOOKER".equals(device.getComDeviceTypeId()) &&
                            !"AIRCONDITION".equals(device.getComDeviceTypeId()) &&
                            !"HEATER".equals(device.getComDeviceTypeId()) &&
                            !"SLIFE_TCTL01-acn94a7pDb".equals(device.getComDeviceTypeId())) {
                // The bulb is matched by type id, while the next two checks use the product id.
                // The first match wins, so a bulb never reaches the linker lookup.
                if ("SMH01_BULB01-S74qTNt3SM".equals(device.getComDeviceTypeId())) {
                    showXddOfflineDialog(context, context.getString(R.string.xdd_offline));
                }else if("Type_Superbowl".equals(device.getProductid())){
                    showXddOfflineDialog(context, context.getString(R.string.cjw_offline));
                } else if ("CAMERA".equals(device.getProductid())
                        || "SMH01_YSCAMERA".equals(device.getProductid()) ||
                        "SMH01_YSCATEYE".equals(device.getProductid())) {
                    showXddOfflineDialog(context, context.getString(R.string.device_offline));
                } else {
                    boolean hasLinker = false;

                    // an offline linker is the likely cause when the device is bound to one
                    if (!TextUtils.isEmpty(device.getLinker())) {
                        // Looks for the device's linker in the full list and only counts it when
                        // that linker is itself offline. Example: linker "A" is listed with online
                        // 0, so the linker dialog opens with "A". If "A" is online or not listed
                        // at all, the generic offline dialog opens instead.
                        for (ComDevice deviceItem1 : deviceItemList) {
                            if (!TextUtils.isEmpty(deviceItem1.getComDeviceId())
                                    && deviceItem1.getComDeviceId().equals(device.getLinker())
                                    && deviceItem1.getOnline() == 0) {
                                hasLinker = true;
                                break;
                            }
                        }
                    }

                    if (hasLinker) {
                        showLinkerOfflineDialog(context, device.getLinker());
                    } else {
                        showOfflineDialog(context);
                    }
                }


            } else {
                showWiFiDeviceOfflineDialog(context, device.getComDeviceTypeId(),
                        device.getModel(), device.getComDeviceId());
            }
            // Every offline path ends here with false, whichever dialog was shown.
            return false;
        }

        return true;
    }

    /**
     * Used when isWifi returns 2. The continue listener opens live view and the cancel listener
     * only closes the dialog.
     */
    private void showNetworkTipsDialog(final Context context, final ComDevice deviceItem) {
        IppDialogFactory.getInstance().showCustomDialog(context,
                context.getString(R.string.mobile_network),
                context.getString(R.string.continu),
                context.getString(R.string.cancel),
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Uses the same "camera_object" key as the direct path in goDeviceDetail,
                        // so EZRealPlayActivity receives the device the same way on either route.
                        context.startActivity(new Intent(context, EZRealPlayActivity.class).putExtra("camera_object", deviceItem));
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                }, new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                });
    }

    /**
     * Passes null for both texts. Of the three listeners, the first only dismisses, the second
     * dismisses and then opens ResetActivity without any device data, and the third asks
     * DeviceController to refresh with REFRESH_LIST_FROM_CLOULD2 and then dismisses. Which button
     * runs which listener is up to IppDialogFactory.
     */
    private void showOfflineDialog(final Context context) {
        IppDialogFactory.getInstance().showDeviceOfflineDialog(context, null, null,
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                },
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IppDialogFactory.getInstance().dismissDialog();

                        context.startActivity(new Intent(context, ResetActivity.class));
                    }
                },
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The refresh is requested before the dialog closes. The tapped device is
                        // not reopened afterwards, so the user has to tap it again once the list
                        // updates.
                        DeviceController.getInstance().refreshFromClould(MsgWhat.REFRESH_LIST_FROM_CLOULD2);

                        IppDialogFactory.getInstance().dismissDialog();
                    }
                });
    }

    /**
     * Shows a single message string chosen by checkOnline: xdd_offline for the bulb, cjw_offline
     * for Type_Superbowl, or device_offline for the cameras. Its first and third listeners match
     * showOfflineDialog, and the second does nothing.
     */
    private void showXddOfflineDialog(final Context context, String text) {
        IppDialogFactory.getInstance().showXddOfflineDialog(context, text, null,
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                },
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                    }
                },
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        DeviceController.getInstance().refreshFromClould(MsgWhat.REFRESH_LIST_FROM_CLOULD2);

                        IppDialogFactory.getInstance().dismissDialog();
                    }
                });
    }

    /**
     * deviceSn receives the linker's id from device.getLinker(), not the tapped device's id. The
     * second listener opens ConnectGuideActivity2 with AddType Type_Linker and needBind false for
     * that linker, and the third refreshes the device list.
     */
    private void showLinkerOfflineDialog(final Context context, final String deviceSn) {
        IppDialogFactory.getInstance().showDeviceOfflineDialog(context,
                context.getString(R.string.linker_offline),
                context.getString(R.string.reset_linker_wifi),
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                },
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        context.startActivity(new Intent()
                                .setClass(context, ConnectGuideActivity2.class)
                                .putExtra("AddType", "Type_Linker")
                                .putExtra("needBind", false)
                                .putExtra("sn", deviceSn));

                    }
                },
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        DeviceController.getInstance().refreshFromClould(MsgWhat.REFRESH_LIST_FROM_CLOULD2);

                        IppDialogFactory.getInstance().dismissDialog();
                    }
                });
    }

    /**
     * productId receives the comDeviceTypeId. This dialog is only reached for the seven ids in the
     * checkOnline list, so the switch below never gets null. deviceSn is the device's own
     * comDeviceId.
     */
    private void showWiFiDeviceOfflineDialog(final Context context, final String productId,
                                             final String model, final String deviceSn) {
        IppDialogFactory.getInstance().showWhiteDeviceOfflineDialog(context,
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                },
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IppDialogFactory.getInstance().dismissDialog();

                        // Maps the type id to the AddType that ConnectGuideActivity2 reads, always
                        // with needBind false. Example: "HEATER" becomes Type_HeatWater with sn
                        // set to the heater's id. SLIFE_TCTL01-acn94a7pDb passes its own type id
                        // as AddType. An id not listed here only dismisses.
                        switch (productId) {
                            case "AIRCLEANER":
                                context.startActivity(new Intent()
                                        .setClass(context, ConnectGuideActivity2.class)
                                        .putExtra("AddType", "Type_AirCleaner")
                                        .putExtra("needBind", false)
                                        .putExtra("sn", deviceSn));
                                break;
                            case "AIRCONDITION":
                                context.startActivity(new Intent()
                                        .setClass(context, ConnectGuideActivity2.class)
                                        .putExtra("AddType", "Type_AirConditioner")
                                        .putExtra("needBind", false)
                                        .putExtra("sn", deviceSn));
                                break;
                            case "FRIDGE":
                                context.startActivity(new Intent()
                                        .setClass(context, ConnectGuideActivity2.class)
                                        .putExtra("AddType", "Type_Refrigerator")
                                        .putExtra("needBind", false)
                                        .putExtra("sn", deviceSn));
                                break;
                            case "HEATER":
                                context.startActivity(new Intent()
                                        .setClass(context, ConnectGuideActivity2.class)
                                        .putExtra("AddType", "Type_HeatWater")
                                        .putExtra("needBind", false)
                                        .putExtra("sn", deviceSn));
                                break;
                            case "SLIFE_GW0001-7406593c56":
                                context.startActivity(new Intent()
                                        .setClass(context, ConnectGuideActivity2.class)
                                        .putExtra("AddType", "Type_Linker")
                                        .putExtra("needBind", false)
                                        .putExtra("sn", deviceSn));
                                break;
                            case "SLIFE_TCTL01-acn94a7pDb":
                                context.startActivity(new Intent()
                                        .setClass(context, ConnectGuideActivity2.class)
                                        .putExtra("AddType", "SLIFE_TCTL01-acn94a7pDb")
                                        .putExtra("needBind", false)
                                        .putExtra("sn", deviceSn));
                                break;
                            case "SMARTCOOKER":
                                // Last case of the switch, so leaving out break changes nothing.
                                context.startActivity(new Intent()
                                        .setClass(context, ConnectGuideActivity2.class)
                                        .putExtra("AddType", "Type_SmokeStove")
                                        .putExtra("needBind", false)
                                        .putExtra("sn", deviceSn));
                        }
                    }
                },
                new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        DeviceController.getInstance().refreshFromClould(MsgWhat.REFRESH_LIST_FROM_CLOULD2);

                        IppDialogFactory.getInstance().dismissDialog();
                    }
                });
    }

    /**
     * Routes white goods whose category id did not match, based on their model. A null or empty
     * model opens nothing. For example, "KJ200" opens the air cleaner page, "KFR35" the air
     * conditioner page and "BCD215" the fridge page (RefrigeractorActivity). Prefix and exact checks are case-sensitive,
     * apart from the two models ignored at the end, and unmatched models open nothing.
     */
    private void whiteDeviceGoNext(Context context, ComDevice device) {
        // TextUtils.isEmpty covers both null and "", so every later getModel call has a non-null,
        // non-empty value.
        if (TextUtils.isEmpty(device.getModel())) {
            return;
        }
        // The branches are tried in order and the first match wins. "KJ", "KFR" and "BCD" share no
        // prefix, so at most one prefix branch can match.
        if (device.getModel().startsWith("KJ") || device.getModel().equals("1070276")) {

            Intent intent = new Intent(context, AirCleanerActivity.class);
            intent.putExtra("DeviceItem", device);
            intent.putExtra("msg", device.getModel());
            context.startActivity(intent);
        } else if (device.getModel().startsWith("KFR")) {
            context.startActivity(new Intent(context, AirConditionerActivity.class).putExtra("DeviceItem", device).putExtra("msg", device.getModel()));
        } else if (device.getModel().startsWith("BCD") || device.getModel().equals("9015464")) {
            Intent intent = new Intent(context, RefrigeractorActivity.class);
            intent.putExtra("DeviceItem", device);
            intent.putExtra("msg", device.getModel());
            context.startActivity(intent);
        } else if (device.getModel().equalsIgnoreCase("JSQ32_16H10")
                || device.getModel().equalsIgnoreCase("CH0853")) {
            // no detail page opens for these models
        }
    }

    /**
     * Resolves the string resource through the Context and hands the text to the String overload.
     */
    private void showProgressDialog(final Context context, @StringRes int message, boolean cancelable) {
        showProgressDialog(context, context.getString(message), cancelable);
    }

    private void showProgressDialog(final Context context, String message, boolean cancelable) {
        // The existing dialog is dismissed first, so the field never loses track of a dialog still
        // on screen.
        dismissProgressDialog();
        // The style and the value 2 go to the IppCustomDialog constructor unchanged.
        mProgressDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyleNoShadow,
                2);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setMessage(message);
        // When cancelable is true, a user cancel runs handleCancel, which the field-based dismiss
        // path does not do.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handleCancel();
            }
        });
        mProgressDialog.show();
    }

    /**
     * Null-safe: with no dialog created, or after dismissProgressDialog, it returns false.
     */
    protected boolean isProgressDialogShow() {
        if (mProgressDialog != null) {
            return mProgressDialog.isShowing();
        }
        return false;
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            // Nulling the field makes repeated calls no-ops and lets showProgressDialog start
            // fresh.
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Runs when the user cancels the progress dialog. It does nothing in this class.
     */
    protected void handleCancel() {

    }
}
