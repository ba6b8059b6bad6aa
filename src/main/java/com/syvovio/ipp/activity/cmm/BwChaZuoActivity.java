/*
 * Socket screen in a WebView. Once the page loads, the socket's state is requested and a progress
 * dialog stays up until the reply arrives. A parsed reply is cached in CMMDatas under the device
 * id and rendered as renderdata(state, power). REPORT_CZ notifications render from that cache.
 * Page commands either open the device detail screen ("setup") or are parsed as an integer and
 * sent as a switch command. Error replies map error codes to toasts.
 */
package com.syvovio.ipp.activity.cmm;

import android.content.Intent;
import android.os.Bundle;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.BWChaZuo;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;
import com.syvovio.ipp.http.SystemConfig.GetDevState;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp2.device.manager.IPPService;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * title：插座
 */
public class BwChaZuoActivity extends CMMBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shown before the page loads; it is dismissed by the state reply handlers or by
        // refreshUI.
        showProgressDialog("", true);
    }


    @Override
    protected void onPageLoaded() {
        ListControl.getInstance(this).getDevStatus(GetDevState.GET_CZ_STATE, mComDevice.getComDeviceId(), mComDevice.getComDeviceTypeId());
    }

    /**
     * Both numbers are inserted unquoted; state 1 and value 0 give javascript:renderdata(1,0).
     */
    private void refreshUI(int state, int value) {
        dismissProgressDialog();
        webView.loadUrl("javascript:renderdata(" + state + "," + value + ")");
    }

    @Override
    protected void onCommandGetted(String command) {
        // "setup" opens the device detail screen for the same device.
        if (command.equals("setup")) {
            Intent it = new Intent(this, DeviceDetailActivity.class).putExtra("DeviceItem", mComDevice);
            startActivity(it);
        } else {
            // Any other command must be a decimal integer; parseInt throws otherwise, and nothing
            // here catches it.
            int value = Integer.parseInt(command);
            // The dialog stays until a CHANG_BW_CZ success, error or failure arrives.
            showProgressDialog("", true);
            DevController.getInstance().bwCZonoff(CMMEvent.CHANG_BW_CZ, mComDevice.getLinker(), mComDevice.getProductid(), mComDevice.getComDeviceId(), value, CMMServiceEvent.CHANG_BW_CZ);
        }
    }

    @Override
    protected void onMessageNotify(int what, HttpRequestTask task) {
        super.onMessageNotify(what, task);
        if (task.getEvent() == MsgWhat.REPORT_CZ) {
            // Reads the cached state; if there is no entry for this device, the page is drawn with
            // state 1 and value 0.
            BWChaZuo bean = CMMDatas.getInstance().getCZState(mComDevice.getComDeviceId());
            LogUtils.d("CMMBaseActivity", "bean:" + bean);
            if (bean != null) {
                refreshUI(bean.getDevstate(), bean.getDevpower());
            } else {
                refreshUI(1, 0);
            }
        }
    }

    @Override
    public void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case GetDevState.GET_CZ_STATE:
                dismissProgressDialog();
                // The reply is a JSON string with devid, productid and a status object holding int
                // devstate and devpower; a missing key throws and shows the failure toast.
                String result = (String) task.getData();
                try {
                    JSONObject json = new JSONObject(result);
                    BWChaZuo bean = new BWChaZuo(
                            json.getString("devid"),
                            json.getJSONObject("status").getInt("devstate"),
                            json.getJSONObject("status").getInt("devpower"),
                            json.getString("productid"));

                    if (null != bean) {
                        // Caching the bean lets later REPORT_CZ notifications render without a new
                        // request.
                        CMMDatas.getInstance().setCZState(mComDevice.getComDeviceId(), bean);

                        refreshUI(bean.getDevstate(), bean.getDevpower());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                }
                break;
            case CMMEvent.GET_BW_CZ:
                dismissProgressDialog();
                break;
            // A successful switch only closes the dialog; the page is not redrawn from this reply.
            case CMMEvent.CHANG_BW_CZ:
                dismissProgressDialog();
                break;
        }


    }


    @Override
    public void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        switch (task.getEvent()) {
            case GetDevState.GET_CZ_STATE:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
            case CMMEvent.CHANG_BW_CZ:
                dismissProgressDialog();
                // Error data is an IPPService.Errcode; four codes have their own message, and any
                // other code closes the dialog with no toast.
                IPPService.Errcode code = (IPPService.Errcode) (task.getData());
                if (code.equals(IPPService.Errcode.NOT_EXIST)) {
                    MyToast.makeText(getResources().getString(R.string.device_not_exist), true, true).show();
                } else if (code.equals(IPPService.Errcode.SEND_FAIL)) {
                    MyToast.makeText(getResources().getString(R.string.send_command_failed), true, true).show();
                } else if (code.equals(IPPService.Errcode.TIMEOUT)) {
                    MyToast.makeText(getResources().getString(R.string.device_no_response), true, true).show();
                } else if (code.equals(IPPService.Errcode.DISCONNECTED)) {
                    MyToast.makeText(getResources().getString(R.string.app_disconnect), true, true).show();
                }
                break;
        }
    }


    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        switch (task.getEvent()) {
            case GetDevState.GET_CZ_STATE:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
            case CMMEvent.CHANG_BW_CZ:
                dismissProgressDialog();
                int onoff = (Integer) (task.getData());
                // Every failed switch shows the same generic control-failed toast.
                MyToast.makeText(getResources().getString(R.string.control_failed), true, true).show();
                break;
        }
    }


    @Override
    protected String getHtmlFilePath() {
        // Name of the HTML page for this device screen.
        return "bw_cz.html";
    }

}
