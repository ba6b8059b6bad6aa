/*
 * Lets the user rename a door lock. The device arrives as a serialized ComDevice extra, and the
 * edited name is sent through FzLockController. The screen then waits on the EventBus for the MQTT
 * reply. When a reply confirms DeviceManager.UpdateNif succeeded, it refreshes devices, returns
 * the name as the NickName result and closes.
 */
package com.syvovio.ipp.activity.fzlock.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.fzlock.FzLockController;
import com.syvovio.ipp.activity.fzlock.bean.FzMqttRequestResult;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.JsonUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FzLockModifyNickNameActivity extends BaseActivity implements View.OnClickListener {
    private Context context = this;
    private ImageView backIv;
    private TextView finishedTv;
    private EditText nickNameEt;
    private String nickName;
    private String hostId;
    private String nodeId;
    private ComDevice comDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fzlock_modify_nickname_activity);
        // Registering here pairs with unregistering in onDestroy; without it onEventMainThread
        // never receives replies.
        EventBus.getDefault().register(context);
        initView();
        initData();
    }

    public void initView() {
        nickNameEt = (EditText) findViewById(R.id.fzlock_modify_nickname_edit);
        backIv = (ImageView) findViewById(R.id.fzlock_modify_nickname_back);
        backIv.setOnClickListener(this);
        finishedTv = (TextView) findViewById(R.id.fzlock_modify_nickname_finished);
        finishedTv.setOnClickListener(this);

    }

    /**
     * Without a ComDevice extra, nickName, hostId and nodeId stay null and the rename request goes
     * out with nulls.
     */
    public void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            comDevice = (ComDevice) intent.getSerializableExtra("ComDevice");
        }
        if (comDevice != null) {
            nickName = comDevice.getComDeviceName();
            nickNameEt.setText(nickName);
            hostId = comDevice.getLinker();
            nodeId = comDevice.getNodeId();
        }

    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(context);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.fzlock_modify_nickname_back:
                finish();
                break;

            case R.id.fzlock_modify_nickname_finished:
                String nickNametemp = nickNameEt.getText().toString();

                // An empty field keeps the current name, so the request resends the existing
                // nickname instead of a blank one.
                if (nickNametemp != null && !nickNametemp.isEmpty()) {
                    nickName = nickNametemp;
                }
                // The dialog is dismissed only in the success branch of onEventMainThread, so it
                // stays up until a matching success reply arrives.
                showProgressDialog("", true);
                FzLockController.getInstance().modifyDoorLockName(context, hostId, nodeId, nickName);
                break;

            default:
                break;

        }
    }


    /**
     * Receives every String posted on the EventBus on the main thread, including all MQTT payloads
     * and the reConnectServer notice.
     */
    public void onEventMainThread(String msg) {

        JSONArray resultArray = null;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            resultArray = jsonObject.optJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // messages whose "data" is an array are not the rename reply
        if (resultArray != null) {
            return;
        }

        // A non-JSON message, or JSON whose data is not an array, falls through to parsing as
        // FzMqttRequestResult.
        FzMqttRequestResult result = JsonUtil.fromJson(msg.toString(), FzMqttRequestResult.class);
        if (result != null && result.getData() != null) {
            // All three must match: code 0, message exactly Success and method
            // DeviceManager.UpdateNif; for example, a reply with code 0 and another method is
            // ignored.
            if (result.getData().getCode() == 0
                    && "Success".equals(result.getData().getMessage())
                    && "DeviceManager.UpdateNif".equals(result.getData().getMethod())) {
                DeviceController.getInstance().refreshFromClould(20006);
                Intent intent = new Intent();
                // The name returned is the one that was sent, not a value read from the reply.
                intent.putExtra("NickName", nickName);
                setResult(RESULT_OK, intent);
                dismissProgressDialog();
                finish();
            }
        }
    }
}
