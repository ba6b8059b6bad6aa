/*
 * Sends air-conditioner commands and status queries through the IPP control manager, each wrapped
 * in an HttpRequestTask handed to runBridgeTask. control sends a message the caller built, and
 * check builds the instant-status JSON and passes it to control. scheduleCheckWhiteDevState picks
 * either a fixed hex message or that same JSON by mode, then runs its own task. Both paths store
 * their task in the shared task field, and getInstance creates the single instance with
 * double-checked lazy creation.
 */
package com.syvovio.ipp.activity.cmm.controller;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.syvovio.ipp2.device.manager.IPPService;

public class AirConditionerController extends BaseController {

    private String TAG=AirConditionerController.class.getSimpleName();

    private static AirConditionerController instance;
    public static AirConditionerController getInstance() {
        if( instance == null ) {
            synchronized (AirConditionerController.class) {
                if (instance == null) {
                    instance = new AirConditionerController();
                }
            }
        }
        return instance;
    }
    private  AirConditionerController(){
    }
    /**
     * Holds the most recently built task. control clears it right after handing the task over, and
     * the task built in scheduleCheckWhiteDevState clears it once its request has posted a result.
     */
    HttpRequestTask task = null;
    public void control(final int requestCode, final String deviceSn, final String msg){
        task = new HttpRequestTask(requestCode) {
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
        runBridgeTask(task, "");
        // runBridgeTask already holds its own reference, so nulling the field here does not affect
        // the task that was submitted.
        task=null;
    }

    /**
     * 即时获取设备状态
     * @param deviceSn
     */
    public void check(int requestCode,final String deviceSn){
        JSONObject json = new JSONObject();
        json.put("target",deviceSn);
        json.put("devtype",0x0501);
        json.put("ordertype",0);
        json.put("ordercode",0x0405);
        json.put("type",0x0301);
        json.put("msgtype","instantstatus");
        // Sends the same JSON as the else branch of scheduleCheckWhiteDevState, but goes through
        // control, so failures here are logged.
        control(requestCode,deviceSn,json.toJSONString());
    }



    /**
     * 空调白电控制
     * @param requestCode
     * @param deviceSn
     * @param Mode
     */
    public void scheduleCheckWhiteDevState(int requestCode, String deviceSn, String Mode){
        String msg;
        // Mode must not be null, since equals is called on it. "3" and "4" select fixed hex
        // command strings; any other value sends the instant-status query.
        if (Mode.equals("3")){
            msg="0801000400FF03184514000400000000";
        }else if (Mode.equals("4")){
            msg="080100040000030f191b000400000000";
        }else {
            // 即时获取设备状态
            JSONObject json = new JSONObject();
            json.put("target", deviceSn);
            json.put("devtype", 0x0501);
            json.put("ordertype", 0);
            json.put("ordercode", 0x0405);
            json.put("type", 0x0301);
            json.put("msgtype", "instantstatus");
            msg=json.toJSONString();
        }

        // msg is assigned exactly once on every branch, which keeps it effectively final so the
        // anonymous task can read it.
        task=new HttpRequestTask(requestCode) {

            @Override
            public void request() throws Exception {
//                通过IPP服务给设备发送控制指令
                IPPService ippService = IPPControlManager.getInstance().sendMsgToDevice(deviceSn, msg,
                        HttpConfigs.TIMEOUT_DEVICE);
                if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)){
                    sendMessage(HTTP_REQUEST_SUCCESS);
                }  else {
                    setData(ippService.getReturn());
                    sendMessage(HTTP_REQUEST_ERROR);
                }
                task=null;
            }
        };
        // The name ends with the characters of deviceSn from index length-3 up to, but not
        // including, length-1. For "ABC12345" that is substring(5,7), giving
        // "CheckWhiteDevState34". deviceSn needs at least three characters, or substring throws.
        runBridgeTask(task, "CheckWhiteDevState"+deviceSn.substring(deviceSn.length()-3,deviceSn.length()-1));


    }

}
