/*
 * Shows the live reading of one gas sensor, taken from the intent extra "DeviceItem", and lets the
 * user open its alarm history or reset its network. onCreate reads the device before building
 * views, then requests the sensor status. The reply comes back through onHttpRequestSuccess, is
 * parsed with Gson and drawn by dealWithGasData. Pushed REPORT_GAS_SENSOR_DATA_NOTIFY messages are
 * drawn by the same method from the status that CMMDatas holds for this device. The network reset
 * is sent only after the user confirms a dialog, and its success dialog offers to close the page.
 */
package com.syvovio.ipp.activity.cmm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.GasSensorStatus;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.activity.suit.AFController;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.StringUtils;
import com.syvovio.ipp.utils.ToastUtil;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.google.gson.Gson;
import com.syvovio.ipp.http.SystemConfig.GasSensorCmdCode;
import com.syvovio.ipp.http.SystemConfig.GasSensorEvent;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;

/**
 * @Description: 燃气传感器
 **/
 
public class GasSensorDetailActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Compared as text with the state string in GasSensorStatus. Only an exact match of "32"
     * selects the red alarm display, and every other value, including null, falls to the green
     * branch.
     */
    private String warningState = "32";
    private String normalState = "1";
    private ImageView sensorStatus;
    private TextView sensorStatusText;
    private TextView sensorStatusPercent;
    private FrameLayout backBtn;
    private RelativeLayout warning_records;
    private TextView resetNet;
    private ComDevice gasDevice;
    /**
     * Holds the last status parsed from the status request. Pushed updates are drawn straight from
     * CMMDatas and are not stored here.
     */
    private GasSensorStatus gasSensorStatus;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_sensor_layout);
        // initData must run before getGasSensorData, which reads the ids from gasDevice. A missing
        // "DeviceItem" extra leaves gasDevice null, and the request line then throws
        // NullPointerException.
        initData();
        initView();
        getGasSensorData();
    }
    private void initView() {
        backBtn = (FrameLayout) findViewById(R.id.back_btn);
        sensorStatus = (ImageView) findViewById(R.id.gas_sensor_status_icon);
        sensorStatusText = (TextView) findViewById(R.id.gas_sensor_status_text);
        sensorStatusPercent = (TextView) findViewById(R.id.gas_sensor_percent);
        warning_records = (RelativeLayout) findViewById(R.id.warning_records);
        resetNet = (TextView) findViewById(R.id.reset_net);
        warning_records.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        resetNet.setOnClickListener(this);
    }
    private void initData() {
       gasDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
    }

    /**
     * 获取燃气传感器实时数据
     */
    private void getGasSensorData() {
        showProgressDialog("加载中.....",false);
        // The request is tagged with GETSENSORSTATUSEVENT so onHttpRequestSuccess can tell its
        // reply apart. It is addressed by com device id and type id, whereas the reset and the
        // push lookup use getDevid.
        ListControl.getInstance(this).getDevStatus(GasSensorEvent.GETSENSORSTATUSEVENT,gasDevice.getComDeviceId(),gasDevice.getComDeviceTypeId());
        
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.warning_records:
                Intent intent = new Intent();
                intent.setClass(this,GasSensorWarningsActivity.class);
                // Stored under the key "device", which is the key GasSensorWarningsActivity reads
                // it back from.
                intent.putExtra("device",gasDevice);
                startActivity(intent);
                break;
            case R.id.reset_net:
                // The first listener only closes the dialog. The second closes it and starts the
                // reset.
                IppDialogFactory.getInstance().showCustomDialog(this, "是否重置网络？",new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                }, new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                          //重置网络
                        IppDialogFactory.getInstance().dismissDialog();
                        showProgressDialog("设置中.....",false);
                        // The reset is addressed by getDevid and RESET_NETWORK_CMD. Its reply is
                        // matched by the RESET_NETWORK case in onHttpRequestSuccess.
                        AFController.getInstance().gasSensorResetNetWork(GasSensorEvent.RESET_NETWORK,gasDevice.getDevid(),GasSensorCmdCode.RESET_NETWORK_CMD);
                    }
                });

                break;
        }
    }

    /**
     * 处理推送消息
     */
    @Override
    protected void onMessageNotify(int type, HttpRequestTask task) {
        super.onMessageNotify(type, task);
        // Only gas sensor data pushes are handled after the base class runs; other event ids are
        // ignored here.
        int total = task.getEvent();
        switch (total){
            case MsgWhat.REPORT_GAS_SENSOR_DATA_NOTIFY:
              //获得推送的燃气传感器的相关数据
                GasSensorStatus notifyData = CMMDatas.getInstance().getGasSensorNotifyMap(gasDevice.getDevid());
                // dealWithGasData skips a null status, so the screen changes only when a status is
                // returned for this device's id.
                dealWithGasData(notifyData);
                break;
        }
    }
    /**
     * 成功回调方法
     */
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        // Dismissing before the switch closes the dialog for every successful reply, including
        // events not listed below.
        dismissProgressDialog();
        int event = task.getEvent();
        switch (event) {
            case GasSensorEvent.RESET_NETWORK:
                dismissProgressDialog();
                Log.e("重置","重置成功");
                // The first button only closes the dialog and leaves the user on the page. The
                // second finishes the activity.
                IppDialogFactory.getInstance().showCustomDialog(this, "重置成功，设备即将下线，请退出当前页？",new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                }, new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        finish();
                    }
                });
                break;
            case GasSensorEvent.GETSENSORSTATUSEVENT:
                dismissProgressDialog();
                // The reply data is turned into a string and parsed as GasSensorStatus JSON. It is
                // kept in the field as well as drawn.
                gasSensorStatus = new Gson().fromJson(task.getData().toString(), GasSensorStatus.class);
                dealWithGasData(gasSensorStatus);
                break;
        }
    }
    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        // The failure handler does not look at the event, so a failed status request and a failed
        // reset show the same toast.
        dismissProgressDialog();
        ToastUtil.showShortToast("数据请求失败");
    }
    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        dismissProgressDialog();
        ToastUtil.showShortToast("网络出错");
    }
    /**
     * Picks the icon, title and colour from the state, and builds the reading as the gas value
     * followed by "%LEL". For example, gas 25 with state "32" gives a red "25%LEL"; any other
     * state gives a green one. Only the outer object is null-checked, so getStatus() must return a
     * value.
     */
    private void dealWithGasData(GasSensorStatus gasSensorStatus) {
        if (gasSensorStatus != null) {
            SpannableString titleSpannableString;
            SpannableString percentSpannableString;
            if (TextUtils.equals(gasSensorStatus.getStatus().getState(),warningState)) {
                sensorStatus.setImageResource(R.drawable.gas_sensor_alarm);
                String text = getResources().getString(R.string.gas_exceed_the_standard);
                String percentTxt = gasSensorStatus.getStatus().getGas()+"%LEL";
                // The colour span covers the whole string, from index 0 to its length.
                titleSpannableString = StringUtils.setStringColor(text, 0, text.length(), "#fe4d4f");
                percentSpannableString = StringUtils.setStringColor(percentTxt, 0, percentTxt.length(), "#fe4d4f");
            } else {
                sensorStatus.setImageResource(R.drawable.gas_sensor_norma);
                String text = getResources().getString(R.string.gas_exceed_the_normal);
                String percentTxt = gasSensorStatus.getStatus().getGas()+"%LEL";
                titleSpannableString = StringUtils.setStringColor(text,0,text.length(),"#15bd80");
                percentSpannableString = StringUtils.setStringColor(percentTxt,0,percentTxt.length(),"#15bd80");
            }
            sensorStatusText.setText(titleSpannableString);
            sensorStatusPercent.setText(percentSpannableString);
        }
    }
}
