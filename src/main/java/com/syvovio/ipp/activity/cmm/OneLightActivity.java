/*
 * Shows and switches a single light. onCreate takes the ComDevice passed as DeviceItem, shows its
 * name read-only, hides the settings icon for shared devices and asks ListControl for the light's
 * state. The state reply and later REPORT_LIGHT notifications set the on/off images and text and
 * the oneLu value, which a tap on the light tile sends through DevController. An RxBus
 * subscription updates the shown name when a rename message arrives.
 */
package com.syvovio.ipp.activity.cmm;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.BWLight;
import com.syvovio.ipp.activity.cmm.bean.DevLight;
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
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.view.MyToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

public class OneLightActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.light_bg1)
    ImageView lightBg1;
    @BindView(R.id.light_head_config)
    ImageView lightHeadConfig;
    @BindView(R.id.light_state1)
    ImageView lightState1;
    @BindView(R.id.one_tv)
    TextView oneTv;
    @BindView(R.id.light_config1)
    EditText lightConfig1;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;
    @BindView(R.id.rl_light1)
    RelativeLayout rlLight1;


    @BindView(R.id.ll_parent_light)
    LinearLayout llParentLight;

    /**
     * Value sent on the next tap: 4 after an off state is shown, 0 after an on state; it is 0
     * until a state arrives.
     */
    private int oneLu;
    /**
     * Device passed in as DeviceItem; if it is missing, onCreate returns early and no state is
     * requested.
     */
    private ComDevice lightComdev;
    private String name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_light_control);
        ButterKnife.bind(this);

        // Subscribed before the null check, so the subscription exists even without a device; the
        // handler checks for null itself.
        initRxBus();

        lightComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        if (lightComdev == null) {
            return;
        }
        name = lightComdev.getComDeviceName();

        lightConfig1.setText(name);
        // The name field is display-only: it takes no focus or typing.
        lightConfig1.setFocusable(false);
        lightConfig1.setFocusableInTouchMode(false);
        //去掉输入框的图标
        lightConfig1.setCompoundDrawables(null, null, null, null);

        //判断当前设备是共享的还是绑定的，绑定的为true，共享的为false
        if (!lightComdev.isBinder()) {
            // Shared devices get no settings entry.
            lightHeadConfig.setClickable(false);
            lightHeadConfig.setVisibility(View.INVISIBLE);
        }

        // The reply comes back as GET_ONE_LIGHT_STATE in the HTTP callbacks below.
        ListControl.getInstance(null).getDevStatus(GetDevState.GET_ONE_LIGHT_STATE, lightComdev.getComDeviceId(), lightComdev.getComDeviceTypeId());

    }

    @OnClick({R.id.back, R.id.light_head_config, R.id.rl_light1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.light_head_config:
                // Started without asking for a result; on this screen the name changes only
                // through the RxBus handler in initRxBus.
                startActivity(new Intent(this, DeviceDetailActivity.class)
                        .putExtra("DeviceItem", lightComdev));
                break;
            case R.id.rl_light1: //开关

                showProgressDialog(getString(R.string.swithControling), true);

                // Sends the current oneLu with the fixed argument 1; for example, after an off
                // state is shown this sends 4.
                DevController.getInstance().contorlLight(CMMEvent.CHANGE_LIGHT_MSG, lightComdev.getLinker(),
                        lightComdev.getComDeviceId(), lightComdev.getProductid(), CMMServiceEvent.CHANGE_LIGHT, oneLu, 1);

                // Set after the command is sent; it dismisses the spinner when DevController
                // reports that the request ended.
                DevController.getInstance().setHttpRequestCallBackListener(new DevController.HttpRequestResponseCallBack() {
                    @Override
                    public void HttpRequestEnd() {
                        dismissProgressDialog();
                    }
                });
                break;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        //网络请求
        if (task.getEvent() == GetDevState.GET_ONE_LIGHT_STATE) {
            // Only the state query is handled here; other events go to the base class alone.
            dismissProgressDialog();

            DevLight light = JsonUtil.fromJson((String) task.getData(), DevLight.class);

            // Caches the reply as a BWLight in CMMDatas, where onMessageNotify reads it when a
            // report arrives.
            BWLight bwLight = new BWLight(light.getDevid(), 0, light.getStatus().getDevstate(), light.getStatus().getLight_val());

            CMMDatas.getInstance().setLightState(lightComdev.getComDeviceId(), bwLight);

            //关闭
            if (light.getStatus().getDevstate() == 0) {
                // devstate 0 is drawn as off and sets oneLu to 4; any other value is drawn as on
                // and sets oneLu to 0.
                oneLu = 4;
                lightBg1.setImageResource(R.drawable.light_round_down_bg);
                lightState1.setImageResource(R.drawable.light_close);
                oneTv.setText("已关闭");
                oneTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
            } else {//打开
                oneLu = 0;
                lightBg1.setImageResource(R.drawable.one_open);
                lightState1.setImageResource(R.drawable.light_open);
                oneTv.setText("已打开");
                oneTv.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        // A failed state query and an errored one end the same way: spinner off and a failure
        // toast.
        if (task.getEvent() == GetDevState.GET_ONE_LIGHT_STATE) {
            dismissProgressDialog();
            MyToast.makeText(getResources().getString(R.string.get_state_failed),
                    true, true).show();
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        if (task.getEvent() == GetDevState.GET_ONE_LIGHT_STATE) {
            dismissProgressDialog();
            MyToast.makeText(getResources().getString(R.string.get_state_failed),
                    true, true).show();
        }
    }

    @Override
    protected void onMessageNotify(int what, HttpRequestTask task) {
        super.onMessageNotify(what, task);
        // The state shown comes from CMMDatas, not from task.
        if (task.getEvent() == MsgWhat.REPORT_LIGHT && lightComdev != null) {
            BWLight lightState = CMMDatas.getInstance().getLightState(lightComdev.getComDeviceId());
            if (lightState != null) {
                dismissProgressDialog();
                // Unlike the query reply, only devstate 0 and 1 are drawn; any other value leaves
                // the screen as it is, though the spinner is still dismissed.
                if (lightState.getDevstate() == 0) {
                    oneLu = 4;
                    lightBg1.setImageResource(R.drawable.light_round_down_bg);
                    lightState1.setImageResource(R.drawable.light_close);
                    oneTv.setText("已关闭");
                    oneTv.setTextColor(getResources().getColor(R.color.ipc_color999999));
                } else if (lightState.getDevstate() == 1) {
                    oneLu = 0;
                    lightBg1.setImageResource(R.drawable.one_open);
                    lightState1.setImageResource(R.drawable.light_open);
                    oneTv.setText("已打开");
                    oneTv.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
    }

    private void initRxBus() {

        //修改设备名称
        addRxDestroy(RxBus.getInstance()
                .register(MsgEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MsgEvent>() {
                    @Override
                    public void accept(@NonNull MsgEvent msgEvent) throws Exception {
                        // Request 10010 carries a new device name in getMsg; it updates both the
                        // field and lightComdev.
                        if (msgEvent.getRequest() == 10010 && lightComdev != null) {
                            lightConfig1.setText(msgEvent.getMsg());
                            lightComdev.setComDeviceName(msgEvent.getMsg());//刷新数据控制数据和ui
                        }
                    }
                }));

    }
}
