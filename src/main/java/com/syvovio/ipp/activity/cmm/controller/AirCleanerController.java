/*
 * Sends air-cleaner commands to a device through the IPP control manager and wraps each send in an
 * HttpRequestTask handed to runBridgeTask. on, off and check only build a JSON command and pass it
 * to control. control does the send and reports either success or the SDK return code. getInstance
 * lazily creates the one shared instance.
 */
package com.syvovio.ipp.activity.cmm.controller;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.WhiteDeviceEvent;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.syvovio.ipp2.device.manager.IPPService;

public class AirCleanerController extends BaseController{

    private static final String TAG = "AirCleanerController";
    private static AirCleanerController instance;

    public static AirCleanerController getInstance() {
        if( instance == null ) {
            instance = new AirCleanerController();
        }
        return instance;
    }

    /**
     * The constructor is private, so getInstance is the only way to obtain a controller.
     */
    private AirCleanerController() {
    }

    /**
     * The task sends msg to deviceSn with HttpConfigs.TIMEOUT_DEVICE. A return equal to
     * Errcode.SUCCESS posts HTTP_REQUEST_SUCCESS; any other return is logged, stored with setData
     * and posted as HTTP_REQUEST_ERROR.
     */
    public void control(final int requestCode, final String deviceSn, final String msg){
        HttpRequestTask task = new HttpRequestTask(requestCode) {

            @Override
            public void request() throws Exception {
//                通过IPP服务给设备发送控制指令
               IPPService ippService = IPPControlManager.getInstance().sendMsgToDevice(deviceSn, msg,
                        HttpConfigs.TIMEOUT_DEVICE);
               if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)){
                   sendMessage(HTTP_REQUEST_SUCCESS);
               }  else {
                   LogUtils.d(TAG,"sdk返回控制失败:return = "+ippService.getReturn());
                   setData(ippService.getReturn());
                   sendMessage(HTTP_REQUEST_ERROR);
               }
            }
        };
        runBridgeTask(task, "controlCleaner");
    }

    public void on(final int requestCode, final String deviceSn){
        JSONObject json = new JSONObject();
        json.put("target",deviceSn);
        // ordervalue is the string "1" here and "0" in off, and that value is the only difference
        // between the two commands.
        json.put("ordervalue","1");
        json.put("ordertype",0);
        json.put("ordercode",1);
        json.put("msgtype","order");
        control(requestCode, deviceSn,json.toString());

    }

    public void off(final int requestCode, final String deviceSn){
        JSONObject json = new JSONObject();
        json.put("target",deviceSn);
        json.put("ordervalue","0");
        json.put("ordertype",0);
        json.put("ordercode",1);
        json.put("msgtype","order");
        control(requestCode, deviceSn,json.toString());

    }

    /**
     * 即时获取设备状态
     * @param deviceSn
     */
    public void check(final String deviceSn){
        JSONObject json = new JSONObject();
        json.put("target",deviceSn);
        json.put("devtype",0x0501);
        json.put("ordertype",0);
        json.put("ordercode",0x0405);
        json.put("type",0x0301);
        json.put("msgtype","instantstatus");

        // The hex fields go out as JSON numbers, so 0x0501, 0x0405 and 0x0301 appear as 1281, 1029
        // and 769. The request code is fixed to WhiteDeviceEvent.CLEANER_CHECK instead of being
        // passed in.
        control(WhiteDeviceEvent.CLEANER_CHECK,deviceSn,json.toJSONString());

    }



}
