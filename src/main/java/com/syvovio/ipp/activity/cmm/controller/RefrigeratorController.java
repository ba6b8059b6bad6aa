/*
 * Sends refrigerator commands through the IPP control manager and wraps each send in an
 * HttpRequestTask passed to runBridgeTask; one lazily created instance is shared. check builds the
 * instant-status JSON and sends it through control with a fixed request code.
 */
package com.syvovio.ipp.activity.cmm.controller;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.syvovio.ipp2.device.manager.IPPService;

public class RefrigeratorController extends BaseController{

    private static final String TAG = "RefrigeratorController";
    private static RefrigeratorController instance;

    public static RefrigeratorController getInstance() {
        if( instance == null ) {
            instance = new RefrigeratorController();
        }
        return instance;
    }

    private RefrigeratorController() {
    }

    /**
     * Uses the task name "controlFridge", the same name FridgeController uses. Result handling
     * matches the other controllers: a failing return code is logged and stored with setData
     * before HTTP_REQUEST_ERROR is posted.
     */
    public void control(final int requestCode, final String deviceSn, final String msg){
        HttpRequestTask task = new HttpRequestTask(requestCode) {

            @Override
            public void request() throws StatusCodeException, Exception {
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
        runBridgeTask(task, "controlFridge");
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

        // The request code is fixed at 53011 instead of coming from the caller. The JSON is the
        // same instant-status query that AirCleanerController.check sends.
        control(53011,deviceSn,json.toJSONString());
    }
}
