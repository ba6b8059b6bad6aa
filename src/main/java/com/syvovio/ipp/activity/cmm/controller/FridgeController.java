/*
 * Sends a message the caller built to a fridge device through the IPP control manager, inside an
 * HttpRequestTask run by runBridgeTask under the name "controlFridge". It has no singleton
 * accessor, so each user creates its own instance with the implicit public constructor.
 */
package com.syvovio.ipp.activity.cmm.controller;

import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.syvovio.ipp2.device.manager.IPPService;

public class FridgeController extends BaseController {
    private final String TAG=FridgeController.class.getSimpleName();

    /**
     * nid goes straight to sendMsgToDevice as the device target. SUCCESS posts
     * HTTP_REQUEST_SUCCESS; any other return is logged, saved with setData and posted as
     * HTTP_REQUEST_ERROR.
     */
    public void control(final int requestCode, final String nid, final String msg){
        HttpRequestTask task = new HttpRequestTask(requestCode) {

            @Override
            public void request() throws Exception {
//                通过IPP服务给设备发送控制指令
                IPPService ippService = IPPControlManager.getInstance().sendMsgToDevice(nid, msg,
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


}
