/*
 * Hosts the device setup guide as a local HTML page inside the webView inherited from
 * MyBaseActivity. onCreate loads the page, and once loading finishes, passes the "AddType" value
 * to the page's initial function. The page calls back through the "myNative" bridge: "next" opens
 * the screen for that type, "more" opens help, and webViewBack shares back() with the hardware
 * back key. Between onStart and onStop the activity also receives SDK events. For Type_htLock,
 * those events bind found sub-devices to their master device, and device-list changes also open a
 * rename screen for each new slave.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.help.MyHelpActivity;
import com.syvovio.ipp.activity.htlock.SmartConfigActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.zxing.client.android.CaptureActivity;
import com.syvovio.ipp2.device.manager.IPPEvent;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.ixnezo.wukit.support_devs.AllKit;
import com.ixnezo.wukit.user.KitLanDev;

import java.util.ArrayList;

/**
 * 添加设备引导页
 */
public class ConnectGuideActivity2 extends MyBaseActivity implements WukitEventHandler {
    private final String TAG = ConnectGuideActivity2.class.getSimpleName();

    /**
     * Read once in onCreate; next, more, back and callback all switch on it or compare it, so
     * onCreate checks it before loading anything.
     */
    private String addType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addType = getIntent().getStringExtra("AddType");
        // With no type, the bridge is never added and the page never loaded, so the WebView shows
        // nothing.
        if(TextUtils.isEmpty(addType)){
            LogUtils.e(TAG,"参数错误");
            return;
        }
        // The bridge is registered before loadUrl so the page's scripts can reach myNative once it
        // loads. Only methods marked @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(this,"myNative");
        // 从上一个页面传过来的添加类型，分别进行对应的操作
        webView.loadUrl("file:///android_asset/html/connect/connect_guide.html");
        webView.setWebViewClient(new CHWebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 转义后作为JS字符串参数传入
                String escapedType = addType.replace("\\", "\\\\").replace("'", "\\'");
                ConnectGuideActivity2.this.webView.loadUrl("javascript:initial('" + escapedType + "')");
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // the device list changes (1, 4, 9) and the LAN devices found (101) reach callback
        BaseApplication.getInstance().getHtSdk().registerEvent(0, 99, 0, this);
        BaseApplication.getInstance().getHtSdk().registerEvent(100, 199, 0, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The two ranges registered in onStart are removed by this one call, so callback only
        // fires while the activity is started.
        BaseApplication.getInstance().getHtSdk().unRegisterEvent(this);
    }

    @Override
    @JavascriptInterface
    public final void onClikEvent(String eventName) {
        LogUtils.i(TAG, "收到指令："+ eventName);
        switch (eventName) {
            case "next":
                next();
                break;
            case "more":
                more();
                break;
            default:
                break;
        }
    }

    /**
     * WebView中点击了返回按钮
     */
    @Override
    @JavascriptInterface
    public void webViewBack() {
        back();
    }
    /**
     * 下一步-开始配置
     */
    private void next() {
        // The listed types go to Wi-Fi selection, with needBind defaulting to true and sn
        // forwarded as received. A linker's sub-device is looked for behind the user's linkers.
        // Type_Music goes to the QR scanner under the "DeviceType" key. Any other type does
        // nothing on next.
        switch (addType){
            case "Type_Linker":// 快响者
            case "Type_ysCamera":// 萤石摄像头
            case "Type_ysLXJ":
            case "Type_ysHub":
            case "Type_AirCleaner"://空气净化器
            case "Type_AirConditioner"://空调
            case "Type_Refrigerator"://冰箱
            case "Type_htHost":
            case "Type_XiDingDeng":
            case "Type_SmokeStove":
            case "Type_HeatWater":
            case "SHEA1_JSQ":
	        case "SHEA1_JQR":
            case "Type_gas_sensor"://燃气报警
            case "SHEA1_AIR001-vMQ016J996":
            case "SMH01_YSCATEYE":
            case "Type_Peephole": {
                startActivity(new Intent().setClass(this, WifiChooseActivity.class)
                        .putExtra("AddType", addType)
                        .putExtra("needBind", getIntent().getBooleanExtra("needBind", true))
                        .putExtra("sn", getIntent().getStringExtra("sn")));
                break;
            }
            case "CHW01_SENSOR-kP2NEemtOx":// the air box's own two-step guide, as the earlier guide opens it
                startActivity(new Intent().setClass(this, ConnectAirboxGuideActivity.class));
                break;
            case "SHEH1_HBS001-c237fa83d9":// sub-devices that join behind the bound linker: the slave tile's sensors
            case "SMH01_WALM01-ea9ecaa1e1":
            case "SMH01_ALTOR1-8f427e332d":
            case "SMH01_SALM01-3878704c5d":
            case "SMH01_GALM01-df484952a6":
            case "SLIFE_VBOX01-CyFHP2grTr ":
            case "SLIFE_TCTL01-acn94a7pDb":
            case "SLIFE_TCTL01-1yAKUqaITM":
            case "CHW01_SENSOR-vOg6vge9af":
            case "SMH01_DBELL1-CnHoGOa1Am":
            case "SMH01_SOCK01-ecGkdgM0hE":
            case "SMH01_LPLT01-W8xbVe1obB":// the light and curtain rows
            case "SMH01_SWTH01-FD160zwIcR":
            case "SMH01_SWTH01-t6kH3TDRMP":
            case "SMH01_SWTH01-ZM6726ZTTe":
            case "SMH01_BLIND1-TErDuvErJh":
            case "SMH01_BLIND1-r2AZ6Qptt8":
                // Only AddType is forwarded on this path; needBind and sn are not.
                startActivity(new Intent().setClass(this, ConnectSlaveActivity.class).putExtra("AddType", addType));
                break;
            case "Type_Music":
                // The scanner gets the type under "DeviceType", plus needBind with a default of
                // true; sn is not forwarded.
                startActivity(new Intent().setClass(this, CaptureActivity.class)
                        .putExtra("DeviceType", addType)
                        .putExtra("needBind",getIntent().getBooleanExtra("needBind",true)));
                break;
            default:
                break;
        }
    }
    // “更多”：打开帮助页
    private void more() {
        // The switch has only a default branch, so every type opens the same help page.
        switch (addType) {
            default:
                startActivity(new Intent(this, MyHelpActivity.class));
                break;
        }
    }
    @Override
    public void handlerDeviceEvent(IPPEvent event) {
        event.getEventId();
        // SDK device events go on to MyBaseActivity's handling unchanged.
        super.handlerDeviceEvent(event);
    }
    /**
     * <p>根据设备类型和sn生成设备默认名称</p>
     *
     * @param deviceType 设备类型
     * @param sn 设备sn
     * @return 默认名称
     */
    private String getSlaveDefaultName(String deviceType, String sn) {
        // Builds a name from a localized label for the type plus the last three characters of sn.
        // For example, SMH01_ALTOR1-8f427e332d with sn 1234567 gives the door label followed by
        // 567. An unlisted type gets no label, so the name is only that suffix, or "" when sn is
        // empty.
        String action = "";
        if (deviceType.equals("SMH01_ALTOR1-8f427e332d")) { //门磁
            action = getString(R.string.door);
        } else if (deviceType.equals("SMH01_WALM01-ea9ecaa1e1")) { //水浸
            action = getString(R.string.water);
        } else if (deviceType.equals("SHEH1_HBS001-c237fa83d9")) { //人体红外
            action = getString(R.string.infrared);
        } else if (deviceType.equals("SMH01_SALM01-3878704c5d")) { //烟感
            action = getString(R.string.smoke);
        } else if (deviceType.equals("SMH01_GALM01-df484952a6")) { //燃气
            action = getString(R.string.gas);
        } else if (deviceType.equals("CHW01_SENSOR-kP2NEemtOx")) {// airbox
            action = getString(R.string.airbox);
        } else if (deviceType.equals("SMH01_BLIND1-TErDuvErJh") || deviceType.equalsIgnoreCase("SMH01_BLIND1-r2AZ6Qptt8")) { // 窗帘
        		action = getString(R.string.curtain);
        }   else if (deviceType.equals("SMH01_LPLT01-W8xbVe1obB") || deviceType.equals("SMH01_SWTH01-FD160zwIcR")
                || deviceType.equals("SMH01_SWTH01-t6kH3TDRMP") || deviceType.equals("SMH01_SWTH01-ZM6726ZTTe")) { //灯和开关
            action = getString(R.string.light);
        } else if (deviceType.equals("SLIFE_VBOX01-CyFHP2grTr ")) { //音乐盒
            action = getString(R.string.music_box);
        }else if (deviceType.equals("SMH01_DBELL1-CnHoGOa1Am")) {//门铃
        	action = getString(R.string.bw_door);
        }else if (deviceType.equals("SMH01_SOCK01-ecGkdgM0hE")) {//插座
        	action = getString(R.string.bw_chazuo);
        }else if (deviceType.equals("SLIFE_TCTL01-acn94a7pDb")) {
        	action = getString(R.string.transponder);
        }else if (deviceType.equals("SLIFE_TCTL01-1yAKUqaITM")) {
        	action = getString(R.string.sight_panel);
        }
        String last5Sn = getLast5String(sn);
        action += last5Sn;
        return action;
    }
    /**
     * 取sn字符串的后3位，不足3位时返回原串
     *
     * @param sn
     * @return sn字符串的后3位
     */
    private String getLast5String(String sn) {
        // TextUtils.isEmpty covers both null and "", which return "". A shorter sn such as "ab"
        // comes back whole; "12345678" yields "678".
        if (TextUtils.isEmpty(sn)) {
            return "";
        }
        if (sn.length() < 3) {
            return sn;
        }
        return sn.substring(sn.length() - 3);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back(){
        // Only Type_htLock has extra cleanup; every other type just finishes this screen.
        if(addType.equals("Type_htLock")){
            // A non-zero handle held in SmartConfigActivity.HTL_Handle is deleted for the current
            // user. It is then reset to 0, so a later back press does not request the deletion
            // again.
            if(SmartConfigActivity.HTL_Handle != 0){
                ConnectController.getInstance().delHtl(SystemConfig.DeviceEvent.DelHtl,AccountUtils.getInstance().getUserID(this),
                        String.valueOf(SmartConfigActivity.HTL_Handle));
                SmartConfigActivity.HTL_Handle = 0;
            }
            // Goes back through ActivityStack to DeviceTypeChooseActivity instead of only
            // finishing this screen.
            ActivityStack.getInstance().popupToActivity(DeviceTypeChooseActivity.class.getName());
        }else{
            finish();
        }
    }

    private void refreshUser(){
        // Snapshots all device handles, the LAN devices and the handles DeviceController already
        // holds. The LAN list is only logged here.
        ArrayList<Integer> dHandles = BaseApplication.getInstance().getHtSdk().getAllDevHandles();
        ArrayList<KitLanDev> devs = BaseApplication.getInstance().getHtSdk().getLanDevInfo();
        ArrayList<Integer> htHandles = DeviceController.getInstance().getHtHandles();

        printData(devs,dHandles);

        AllKit kit = BaseApplication.getInstance().getHtSdk();
        for (Integer temp : dHandles) {
            LogUtils.d(TAG, "dHandles.contains(temp):" + htHandles.contains(temp));
            // A handle is processed only if it is a slave and not yet in htHandles. Adding it to
            // htHandles below keeps later device-list events from binding it and opening the
            // rename screen again.
            if (kit.isSlave(temp.intValue()) && !htHandles.contains(temp)) {
                int master = kit.rfGetMasterHandle(temp.intValue());
                long sn = kit.getSn(temp.intValue());
                // Binds the slave, identified by its sn, to the master handle the SDK reports for
                // it.
                kit.rfgwBindSlave(master, sn);
                DeviceController.getInstance().addToHtHandles(temp);
                // One rename screen starts per new slave. It receives the sn as deviceId, the type
                // Type_htLock and the handle, packed in a Bundle under the "Bundle" key.
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", String.valueOf(kit.getSn(temp)));
                bundle.putString("deviceType", "Type_htLock");
                bundle.putInt("handle", temp);
                Intent intent = new Intent(this, ConnectRenameActivity.class);
                intent.putExtra("Bundle", bundle);
                startActivity(intent);
            }
        }
    }
    @Override
    public void callback(int event, int handle, int errno) {
        LogUtils.d(TAG,"xxxddd sdk event = " + event + " hanlde = " + handle + " errno = " + errno);

        // Every registered event is logged, but only the Type_htLock flow reacts to it.
        if(!addType.equals("Type_htLock")){
            return;
        }
        switch(event){
            case 1:
            case 4:
            case 9:
                refreshUser();
                break;
            case 101:{
                // Event 101 binds each LAN device to its master without the htHandles check or a
                // rename screen, so a device reported again gets rfgwBindSlave called again.
                ArrayList<KitLanDev> devs = BaseApplication.getInstance().getHtSdk().getLanDevInfo();
                if(devs == null || devs.size() <= 0){
                    return;
                }
                for(KitLanDev dev : devs){
                    LogUtils.d(TAG, "dev sn:" + dev.dev_sn);
                    AllKit kit = BaseApplication.getInstance().getHtSdk();
                    int master = kit.rfGetMasterHandle(dev.handle);
                    long sn = kit.getSn(dev.handle);
                    kit.rfgwBindSlave(master, sn);
                }
            }
                break;
            default:
                break;
        }
    }

    /**
     * Logging only; null or empty lists are skipped.
     */
    private void printData(ArrayList<KitLanDev> devs,ArrayList<Integer> dHandles){
        if (devs != null && devs.size() > 0) {
            for (KitLanDev dev : devs) {
                LogUtils.d(TAG, "dev sn:" + dev.dev_sn + "-->" + dev.handle);
            }
        }
        if(dHandles != null && dHandles.size() > 0){
            for(Integer integer : dHandles){
                LogUtils.d(TAG,"handles:" + integer);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
