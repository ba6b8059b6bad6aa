/*
 * Shows the bind-success screen, registers the new lock with the cloud and lets the user rename
 * it. onCreate reads the HostId, NodeId and LockId extras and calls FzLockController.addDevice
 * with the handle hostId/channelsId. It also reports success through ConnectController. Saving
 * sends a rename via FzLockController.modifyDoorLockName. An UpdateNif reply with code 0 and
 * message Success then refreshes cloud data and pops back to MainCompatActivity.
 */
package com.syvovio.ipp.activity.fzlock.bind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.fzlock.FzAccountUtils;
import com.syvovio.ipp.activity.fzlock.FzLockController;
import com.syvovio.ipp.activity.fzlock.bean.FzMqttRequestResult;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*绑定方正门锁成功界面*/
public class BindFzDoorLockSuccessActivity extends BaseActivity implements View.OnClickListener {

    private String TAG = BindFzDoorLockSuccessActivity.class.getSimpleName();
    private Context context = this;

    private EditText devNameEt;  //编辑框, 显示名字以及修改名字
    private TextView saveTv; //保存名字
    private String devName;//设备名字

    private String nodeId;
    private String hostId;
    private String channelsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fzlock_bindsuccess_activity);

        EventBus.getDefault().register(context);

        initView();
        // initData must run before the report below, because the report uses hostId.
        initData();
        //绑定成功
        ConnectController.getInstance().report("SMH01_DBELL1-kZMVHGVHaV", "SMH01_DBELL1-kZMVHGVHaV", hostId, "1", true);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(context);
        super.onDestroy();
    }

    public void initView() {

        saveTv = (TextView) findViewById(R.id.fzlock_bindsucceed_save);
        saveTv.setOnClickListener(this);

        devNameEt = (EditText) findViewById(R.id.fzlock_bindsucceed_edit_nickname);

    }

    public void initData() {

        // The default name is the smart_lock string; it stays the name unless the user types
        // another.
        devName = getResources().getString(R.string.smart_lock);

        devNameEt.setText(devName);

        Intent intent = getIntent();
        if (intent != null) {
            hostId = intent.getStringExtra("HostId");
            nodeId = intent.getStringExtra("NodeId");
            channelsId = intent.getStringExtra("LockId");
        }

        // The cloud add runs only when both HostId and LockId came in; for example, host "H" and
        // channel "12" give the handle "H/12". The access token comes from FzAccountUtils.
        if (hostId != null && channelsId != null) {
            String handle = hostId + "/" + channelsId;
            //新增门锁设备到cloud
            FzLockController.getInstance().addDevice(
                    FzLockEvent.FZLOCK_ADD_DEVICE,
                    handle,     //hostId/channels中的id
                    hostId,      //子设备所关联的hostid
                    2,
                    "",
                    FzAccountUtils.getInstance().getFzTokenData().getAccess_token());
        }
    }

    /*保存按钮*/
    @Override
    public void onClick(View v) {
        // Saving does nothing unless both HostId and NodeId extras were present.
        if (hostId == null || nodeId == null) {
            return;
        }
        String newName = devNameEt.getText().toString();
        // An empty field keeps the previous name instead of sending a blank one.
        if (newName != null && !newName.equals("")) {
            devName = newName;
        }
        // The dialog is dismissed only when a matching UpdateNif success reply arrives.
        showProgressDialog("", true);
        LogUtils.d(TAG, "devName=" + devName);
        FzLockController.getInstance().modifyDoorLockName(context, hostId, nodeId, devName);
    }

    /*mqtt回调事件处理*/
    public void onEventMainThread(String mqttResult) {

        JSONArray jsonArray = null;
        try {
            //data为数组时忽略
            jsonArray = new JSONObject(mqttResult).optJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray != null) {
            return;
        }
        FzMqttRequestResult fzMqttRequestResult = JsonUtil.fromJson(mqttResult.toString(), FzMqttRequestResult.class);
        if (fzMqttRequestResult != null) {
            // Only a successful UpdateNif reply ends this screen; any other reply is ignored and
            // the progress dialog stays.
            if (fzMqttRequestResult.getData().getCode() == 0 && "Success".equals(fzMqttRequestResult.getData().getMessage()) && "DeviceManager.UpdateNif".equals(fzMqttRequestResult.getData().getMethod())) {

                //刷新主界面数据，重新请求cloud，取到新的数据
                DeviceController.getInstance().refreshFromClould(20006);
                //取名成功，跳转到主界面
                dismissProgressDialog();
                backToMain();
            }
        }
    }

    /*跳转到主界面*/
    public void backToMain() {
        // Refreshes the device list, then pops the stack back to MainCompatActivity.
        DeviceController.getInstance().refreshDeviceList();
        ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
    }
}
