/*
 * Shows air-box readings in a WebView page. When the page loads, refreshUI tries the status cached
 * in MainController. If that is missing, it requests the state from the server and shows a
 * progress dialog until the reply comes back. A successful reply is parsed into a BWAirBox and
 * rendered through renderdata. REPORT_AIRBOX notifications run refreshUI again, and a failed
 * request or a parse error shows a toast.
 */
package com.syvovio.ipp.activity.cmm;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.BWAirBox;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.activity.main.MainController;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.GetDevState;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

public class AirBoxActivity extends CMMBaseActivity {

    @Override
    protected void onPageLoaded() {
        refreshUI();
    }

    private void refreshUI() {
        BWAirBox bean = MainController.getInstance().getAirBoxStatus();
        LogUtils.d("AirBoxActivity", "bean:" + bean);
        dismissProgressDialog();
        // A cached bean whose data_temperature equals 1 is treated the same as no bean, so a fresh
        // state request is sent instead.
        if (bean != null && bean.getData_temperature() != 1) {
            // renderdata always gets onoff '1'; the four readings are inserted as quoted strings.
            webView.loadUrl("javascript:renderdata({'onoff':'1','aqi':'" + bean.getPM25() + "','temperature':'" + bean.getTemperature() + "','humidity':'" + bean.getHumidity() + "','jiaquan':'" + bean.getMethanal() + "'})");
        } else {
            ListControl.getInstance(AirBoxActivity.this).getDevStatus(GetDevState.GET_AirBox_STATE, mComDevice.getComDeviceId(), mComDevice.getComDeviceTypeId());
            // The dialog is dismissed by the success, failed or error handler for
            // GET_AirBox_STATE.
            showProgressDialog(getString(R.string.inload), true);
        }
    }

    @Override
    protected void onMessageNotify(int what, HttpRequestTask task) {
        super.onMessageNotify(what, task);
        if (task.getEvent() == MsgWhat.REPORT_AIRBOX) {
            // refreshUI reads the cache again; if the entry is still missing or flagged, this
            // issues another request.
            refreshUI();
        }
    }

    @Override
    protected void onCommandGetted(String command) {
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        switch (task.getEvent()) {
            case GetDevState.GET_AirBox_STATE:
                dismissProgressDialog();
                String result = (String) task.getData();
                try {
                    // The reply must hold devid, productid and a status object with four int
                    // fields; any missing key throws JSONException and shows the failure toast.
                    JSONObject json = new JSONObject(result);
                    if (null != json) {
                        String status = json.getString("status");

                        BWAirBox bean = new BWAirBox();
                        bean.setDevId(json.getString("devid"));
                        bean.setProductid(json.getString("productid"));

                        JSONObject json1 = json.getJSONObject("status");
                        bean.setData_humidity(json1.getInt("data_humidity"));
                        bean.setData_methanal(json1.getInt("data_methanal"));
                        bean.setData_pm25(json1.getInt("data_pm25"));
                        bean.setData_temperature(json1.getInt("data_temperature"));

                        if (null != bean) {
                            // The parsed bean is only rendered here and is not written back to
                            // MainController's cache.
                            webView.loadUrl("javascript:renderdata({'onoff':'1','aqi':'" + bean.getPM25() + "','temperature':'" + bean.getTemperature() + "','humidity':'" + bean.getHumidity() + "','jiaquan':'" + bean.getMethanal() + "'})");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        // Only the state request is handled: the dialog is dismissed and a failure toast shown;
        // other events are ignored.
        switch (task.getEvent()) {
            case GetDevState.GET_AirBox_STATE:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        switch (task.getEvent()) {
            case GetDevState.GET_AirBox_STATE:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
        }
    }

    @Override
    protected String getHtmlFilePath() {
        // Name of the HTML page for this device screen.
        return "air_box.html";
    }
}
