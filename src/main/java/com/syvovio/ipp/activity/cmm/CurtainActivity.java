/*
 * Drives a curtain control page that is rendered in the base class's web view. When the page
 * loads, the stop, close and open command keys are registered in Commands. The current state then
 * comes from the CMMDatas cache, or from a ListControl request whose reply is parsed in
 * onHttpRequestSuccess, cached, and pushed to the page through refreshUI. Command keys from the
 * page become numeric codes that DevController sends while a progress dialog shows. A later
 * REPORT_CL notification closes the dialog and refreshes the page from the cache, and the keys are
 * cleared on destroy.
 */
package com.syvovio.ipp.activity.cmm;

import android.util.Log;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.BWCl;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;
import com.syvovio.ipp.http.SystemConfig.GetDevState;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

public class CurtainActivity extends CMMBaseActivity {
    /**
     * Prefix for the stop key: any command key beginning with "end" maps to the stop code 2.
     */
    private final String Flag_Stop="end";
    /**
     * Last numeric command sent; it stays at -1 until the first command arrives.
     */
    int cmd = -1;

    @Override
    protected void onPageLoaded() {
        // Must run before any command arrives, because onCommandGetted looks each key up in
        // Commands.
        initCMD();
        BWCl bwCl = CMMDatas.getInstance().getClState(mComDevice.getComDeviceId());
        // With no cached state a request goes out, and its reply is handled by the
        // GET_Curtain_STATE branches of the three HTTP callbacks below.
        if(bwCl == null){
            ListControl.getInstance(CurtainActivity.this).getDevStatus(GetDevState.GET_Curtain_STATE, mComDevice.getComDeviceId(),mComDevice.getComDeviceTypeId());
        } else {
            refreshUI(bwCl.getDevstate());
        }
    }

    @Override
    protected void onCommandGetted(String cmdkey) {
        // Stop keys are matched by prefix and the other keys must match exactly, so "startopen"
        // gives 1 and "startclose" gives 0.
        if(cmdkey.startsWith(Flag_Stop))
            cmd = Commands.get(Flag_Stop);
        else
            cmd = Commands.get(cmdkey);
        // The dialog stays up until a REPORT_CL notification or a state reply dismisses it.
        showProgressDialog(getString(R.string.statusUpdating), false);
        DevController.getInstance().contorlCurtains(CMMEvent.CHANGE_CURTAIN_MSG, mComDevice.getLinker(), mComDevice.getComDeviceId(), mComDevice.getProductid(), CMMServiceEvent.CHANGE_CURTAIN, 1, cmd);
    }
    private void refreshUI(int state) {
        dismissProgressDialog();
        // Only 0 gives the close message, and every other state gives the open message; for
        // example, a state of 2 shows open_success.
        String info = state == 0 ? getString(R.string.close_success) : getString(R.string.open_success);
        // The message is placed inside single quotes as the argument of the page's JavaScript
        // refresh function.
        webView.loadUrl("javascript:refresh('"+info+"')");
    }

    @Override
    protected void onMessageNotify(int event, HttpRequestTask task) {
        super.onMessageNotify(event, task);
        if (task.getEvent() == MsgWhat.REPORT_CL) {
            dismissProgressDialog();
            // The report carries nothing read here; the state is taken from the CMMDatas cache by
            // device id, and nothing is refreshed if the cache is empty.
            BWCl bwCl = CMMDatas.getInstance().getClState(mComDevice.getComDeviceId());
            LogUtils.d("CMMBaseActivity", "bwCl=====:" + bwCl);
            if(bwCl!=null){
                refreshUI(bwCl.getDevstate());
            }
        }
    }

    @Override
    protected String getCommand() {
        String ret = null;
        // A null from the base class stops the command here, so no "type" suffix is appended.
        ret = super.getCommand();
        if(ret==null)
            return null;
        // The JSON "type" value is appended to the base key. For example, a base key "start" with
        // type "open" gives "startopen", one of the keys registered in initCMD.
        String appendCmd = mCmdJson.optString("type");
        if(appendCmd == null) {
            LogUtils.e("CMMBaseActivity", "错误的类型");
            return null;
        } else
            ret += appendCmd;
        return ret;
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        if(task.getEvent() == GetDevState.GET_Curtain_STATE) {
            dismissProgressDialog();
            // The reply must hold devid, productid and status.devstate. A missing field throws
            // JSONException, which shows the failure toast, and the page keeps its earlier state.
            String tStr = (String) task.getData();
            try {
                JSONObject object = new JSONObject(tStr);
                Log.e("CMMBaseActivity", "object**** " + object);
                String devid = object.getString("devid"); //设备编号
                String productid = object.getString("productid");
                // The state sits one level down, under status.devstate, and is passed to
                // refreshUI.
                int curtainSatus = object.getJSONObject("status").getInt("devstate");
                BWCl bwCl = new BWCl(devid, productid, 1, curtainSatus);
                if (bwCl != null) {
                    // The cache key is this page's device id, not the devid from the reply, so a
                    // later REPORT_CL lookup finds the same entry.
                    CMMDatas.getInstance().setClState(mComDevice.getComDeviceId(), bwCl);
                    refreshUI(bwCl.getDevstate());
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
            }
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        // Only the state request is handled here; other events are left to the base class. The
        // error callback below shows the same toast.
        if(task.getEvent() == GetDevState.GET_Curtain_STATE) {
            dismissProgressDialog();
            MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        if(task.getEvent() == GetDevState.GET_Curtain_STATE) {
            dismissProgressDialog();
            MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
        }
    }

    @Override
    protected String getHtmlFilePath() {
        // Name of the HTML page that the base class loads into the web view.
        return "curtains_controller.html";
    }

    @Override
    protected void onDestroy() {
        // Empties the keys that initCMD added, before the base class tears down.
        Commands.clear();
        super.onDestroy();
    }

    private void initCMD() {
        // The codes are 2 for stop, 0 for close and 1 for open; CurtainNewActivity sends the same
        // values.
        Commands.put(Flag_Stop, 2);
        Commands.put("startclose", 0);
        Commands.put("startopen", 1);

    }
}
