/*
 * Drives a light through an HTML page hosted by CMMBaseActivity. Commands from the page arrive as
 * names in onCommandGetted, are mapped to numbers through Commands and sent with DevController.
 * onPageLoaded fills that map and asks for the light's state. The reply is parsed into a BWLight,
 * cached in CMMDatas and pushed to the page through the JavaScript function renderdata.
 * REPORT_LIGHT pushes redraw from the same cache.
 */
package com.syvovio.ipp.activity.cmm;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.BWLight;
import com.syvovio.ipp.activity.cmm.bean.DevLight;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;
import com.syvovio.ipp.http.SystemConfig.GetDevState;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

/**
 * Light
 */
public class LightActivity extends CMMBaseActivity {

    /**
     * Command numbers for "poweron" and "middle". The other entries in initCMD use literal
     * numbers.
     */
    private final int Cmd_PowerOn = 4;
    private final int Cmd_Change_Middle = 2;

    @Override
    protected void onPageLoaded() {
        // The command map is filled before the state request, so names sent by the page can be
        // looked up as soon as it has loaded.
        initCMD();
        //获取灯具设备的状态信息
        ListControl.getInstance(null).getDevStatus(GetDevState.GET_ONE_LIGHT_STATE,mComDevice.getComDeviceId(),mComDevice.getComDeviceTypeId());
    }

    /**
     * 刷新UI
     */
    private void refreshUI() {
        //拿到数据
        BWLight light = CMMDatas.getInstance().getLightState(mComDevice.getComDeviceId());
        if(light != null) {
            // Builds a JavaScript call with the state unquoted and the light string quoted. For
            // example, devstate 1 with light string "abc" gives
            // javascript:renderdata({'onoff':1,'ontype':'abc'}).
            webView.loadUrl("javascript:renderdata({'onoff':"
                    + light.getDevstate() + ",'ontype':'"
                    + light.getLightStr() + "'})");

        }
        else {
            LogUtils.w("CMMBaseActivity", "LightActivity refreshUI: bean is null");
        }
    }

    /**
     * 处理设备状态改变的通知
     */
    @Override
    protected void onMessageNotify(int type, HttpRequestTask task) {
        super.onMessageNotify(type, task);
        int total = task.getEvent();
        switch (total){
            case MsgWhat.REPORT_LIGHT:
                //灯具状态改变
                refreshUI();
                break;
        }
    }
    @Override
    protected void onCommandGetted(String cmd) {
        // The page's command name is turned into its number through the map filled in initCMD.
        int commandId = Commands.get(cmd);

        showProgressDialog(getString(R.string.instructionSending), false);
        // Sends the mapped command number, together with the linker, device id and product id,
        // under CHANGE_LIGHT_MSG. This class's success handler dismisses the progress dialog only
        // for the state query.
        DevController.getInstance().contorlLight(CMMEvent.CHANGE_LIGHT_MSG,
                mComDevice.getLinker(),
                mComDevice.getComDeviceId(),
                mComDevice.getProductid(),
                CMMServiceEvent.CHANGE_LIGHT,
                commandId,
                1);

    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        int total = task.getEvent();
        switch (total){
            case GetDevState.GET_ONE_LIGHT_STATE:
                dismissProgressDialog();
                //获取设备状态
                //转化数据
                DevLight data = JsonUtil.fromJson((String)task.getData(), DevLight.class);
                // The BWLight is built from the parsed device id, a fixed 0, devstate and
                // light_val. It is cached under the com device id, which is the key refreshUI
                // reads, so pushes and replies draw the same entry.
                BWLight light = new BWLight(data.getDevid(),
                        0,
                        data.getStatus().getDevstate(),
                        data.getStatus().getLight_val());
                //更新设备数据
                CMMDatas.getInstance().setLightState(mComDevice.getComDeviceId(),light);
                //刷新UI
                refreshUI();
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        int event = task.getEvent();
        switch (event){
            case GetDevState.GET_ONE_LIGHT_STATE:
                dismissProgressDialog();
                // Failure and error show the same toast, and only for the state query.
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        int event = task.getEvent();
        switch (event){
            case GetDevState.GET_ONE_LIGHT_STATE:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
        }
    }

    @Override
    protected String getHtmlFilePath() {
        return "light_controller.html";
    }

    @Override
    protected void onDestroy() {
        // Empties the command map that initCMD filled.
        Commands.clear();
        super.onDestroy();
    }
    private void initCMD() {
        // Page names map to numbers as follows: poweroff 0, dark 1, middle 2, spark 3, poweron 4.
        Commands.put("poweroff", 0);
        Commands.put("poweron", Cmd_PowerOn);

        Commands.put("dark", 1);
        Commands.put("middle", Cmd_Change_Middle);
        Commands.put("spark", 3);
    }
}
