/*
 * Native control screen for a socket device that shows its power state and toggles it. onCreate
 * requires a device with a linker and a non-empty ID, then requests the status. The reply is
 * parsed into a BWChaZuo, cached in CMMDatas and drawn, and any REPORT_CZ notification is drawn
 * the same way from that cache. Each draw sets cmd to the opposite of the shown state, and the
 * switch button sends cmd, so one tap asks for the other state. Progress dialogs are closed by a
 * status reply, a notification, a failure or an error.
 */
package com.syvovio.ipp.activity.cmm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.BWChaZuo;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;
import com.syvovio.ipp.http.SystemConfig.GetDevState;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：插座控制原生页面<br>
 */
public class BwSocketActivity extends BaseActivity {

    private final String TAG = "BwSocketActivity";

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.socket_head_config)
    ImageView socketHeadConfig;
    @BindView(R.id.socket_img)
    ImageView socketImg;
    @BindView(R.id.socket_tv)
    TextView socketTv;
    @BindView(R.id.socket_switch)
    ImageView socketSwitch;

    private ComDevice mComDevice;
    /**
     * Value sent by the next switch tap: 0 after an on state (devstate 1) and 1 after any other
     * state. It stays at Java's default 0 until the first status reaches this screen.
     */
    private int cmd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw_socket_control);
        ButterKnife.bind(this);
        // Closed by the GET_CZ_STATE success, failure or error handler.
        showProgressDialog("", true);
        //获取设备
        mComDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        // If any of these is missing, the screen ends before a request is sent, since the later
        // calls use the linker and the ID.
        if (mComDevice == null ||
                mComDevice.getLinker() == null || TextUtils.isEmpty(mComDevice.getComDeviceId())) {
            LogUtils.e("", "参数错误，请检查后重试");
            finish();
            return;
        }
        ListControl.getInstance(this).getDevStatus(GetDevState.GET_CZ_STATE,
                mComDevice.getComDeviceId(), mComDevice.getComDeviceTypeId());
    }

    @OnClick({R.id.back, R.id.socket_head_config, R.id.socket_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.socket_head_config:
                startActivity(new Intent(this, DeviceDetailActivity.class).putExtra("DeviceItem", mComDevice));
                break;
            // Sends cmd as it stands. The CHANG_BW_CZ success case does nothing, so the dialog
            // stays up until a REPORT_CZ notification, a failure or an error dismisses it.
            case R.id.socket_switch:
                showProgressDialog("", true);
                //启动等待对话框，发送相关动作
                DevController.getInstance().bwCZonoff(CMMEvent.CHANG_BW_CZ,
                        mComDevice.getLinker(), mComDevice.getProductid(),
                        mComDevice.getComDeviceId(), cmd, CMMServiceEvent.CHANG_BW_CZ);
                break;
        }
    }

    /**
     * 事件 20012（推送通知）插座状态变化推送通知
     *
     * @param what 通知消息类型
     */
    @Override
    protected void onMessageNotify(int what, HttpRequestTask task) {
        super.onMessageNotify(what, task);
        if (task.getEvent() == MsgWhat.REPORT_CZ) {
            // Dismissed even when no state is cached, in which case the views and cmd are left
            // unchanged.
            dismissProgressDialog();
            BWChaZuo bean = CMMDatas.getInstance().getCZState(mComDevice.getComDeviceId());
            LogUtils.d(TAG, "bean:" + bean);
            if (bean != null) {
                // For example, devstate 1 shows the open image and sets cmd to 0, while 0 or 2
                // shows the closed image and sets cmd to 1.
                if (bean.getDevstate() == 1) {
                    socketImg.setImageResource(R.drawable.socket_open);
                    socketTv.setText("电源已打开");
                    socketSwitch.setImageResource(R.drawable.socket_switch_off);
                    cmd = 0;
                } else {
                    socketImg.setImageResource(R.drawable.socket_closed);
                    socketTv.setText("电源已关闭");
                    socketSwitch.setImageResource(R.drawable.socket_switch);
                    cmd = 1;
                }
            }
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            // Neither event needs any action on success here.
            case CMMEvent.GET_BW_CZ:
                break;
            case CMMEvent.CHANG_BW_CZ:
                break;
            case GetDevState.GET_CZ_STATE:
                dismissProgressDialog();
                String data = (String) task.getData();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(data);
                    // A missing key throws JSONException, which shows the failure toast. The dialog
                    // is already closed, and cmd and the views keep their old values.
                    BWChaZuo bean = new BWChaZuo(
                            obj.getString("devid"),
                            obj.getJSONObject("status").getInt("devstate"),
                            obj.getJSONObject("status").getInt("devpower"),
                            obj.getString("productid"));
                    if (bean != null) {
                        // Cached under the screen's device ID, not the devid from the reply, so
                        // onMessageNotify reads it back by the same key.
                        CMMDatas.getInstance().setCZState(mComDevice.getComDeviceId(), bean);
                    }
                    // Same drawing rule as in onMessageNotify.
                    if (bean.getDevstate() == 1) {
                        socketImg.setImageResource(R.drawable.socket_open);
                        socketTv.setText("电源已打开");
                        socketSwitch.setImageResource(R.drawable.socket_switch_off);
                        cmd = 0;
                    } else {
                        socketImg.setImageResource(R.drawable.socket_closed);
                        socketTv.setText("电源已关闭");
                        socketSwitch.setImageResource(R.drawable.socket_switch);
                        cmd = 1;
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
        super.onHttpRequestFailed(task);
        switch (task.getEvent()) {
            // A failed toggle only closes the dialog. There is no toast, and cmd and the views are
            // unchanged.
            case CMMEvent.CHANG_BW_CZ:
                dismissProgressDialog();
                break;
            case CMMEvent.GET_BW_CZ:
            case GetDevState.GET_CZ_STATE:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
        }

    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        switch (task.getEvent()) {
            // Error handling mirrors onHttpRequestFailed case for case.
            case CMMEvent.CHANG_BW_CZ:
                dismissProgressDialog();
                break;
            case CMMEvent.GET_BW_CZ:
            case GetDevState.GET_CZ_STATE:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
        }

    }
}
