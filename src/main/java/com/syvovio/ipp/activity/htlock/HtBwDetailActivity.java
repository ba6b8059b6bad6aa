/*
 * Shows one door lock's state and its controls. On creation it reads the device from the intent
 * and queries the device's user list. It then wires buttons for unlocking, settings, history, user
 * management and temporary passwords. Unlocking asks for a numeric code, sends it and shows a
 * progress dialog that a timer closes after ten seconds. Results arrive through the base
 * activity's callbacks: event 20031 redraws the lock from cached state, event 12033 results report
 * success to the scene controller or show a toast, and a device alarm message closes the input
 * dialog.
 */
package com.syvovio.ipp.activity.htlock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.cmm.bean.BWHtlLock;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.activity.htlock.temporarypwd.HtlBwTempPwdActivity;
import com.syvovio.ipp.activity.sight.SightController;
import com.syvovio.ipp.activity.sight.bean.SightExe;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.IppCustomDialog;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp2.device.manager.IPPEvent;
import com.syvovio.ipp2.device.manager.IPPService;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门锁详情页面
 */
public class HtBwDetailActivity extends BaseActivity implements WukitEventHandler {
    @ViewInject(R.id.back)
    ImageView backIv;
    @ViewInject(R.id.ht_bw_detail_config)
    ImageView htConfig;
    @ViewInject(R.id.ht_lock_state)
    ImageView htLockState;
    @ViewInject(R.id.ht_bw_check_state)
    TextView htCheckState;
    @ViewInject(R.id.iv_history)
    ImageView ivHistory;
    @ViewInject(R.id.iv_user_manager)
    ImageView ivUserManager;
    @ViewInject(R.id.iv_lsmm)
    ImageView ivLsmm;
    @ViewInject(R.id.ht_lock_bt)
    ImageView htLockBt;
    /**
     * Set once in onCreate from the "DeviceItem" extra. Every request and every screen started
     * from here uses it.
     */
    private ComDevice htComdev;
    private static final String TAG = "HtDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ht_bw_detail_main_activity);
        htComdev = (ComDevice)getIntent().getSerializableExtra("DeviceItem");
        // Returning here leaves the layout on screen with no click handlers and no user-list
        // query.
        if (htComdev == null){
            return;
        }
        backIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                finish();
            }
        });
        //进入页面查询用户列表
        DevController.getInstance().htBwSearchUserlist(12036, htComdev.getLinker(),
                htComdev.getComDeviceId(), htComdev.getProductid());
        //开锁
        htLockBt.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                IppDialogFactory.getInstance().showInputHlBwDialog(HtBwDetailActivity.this,
                        new IppCustomDialog.OnInputListener() {

                            @Override
                            public void onInput(String content) {
                                // Checks run in order: empty after trimming, then non-numeric,
                                // then length outside 6 to 10. Each failure shows a toast and
                                // returns before the input dialog is dismissed, so the user can
                                // retry.
                                if (TextUtils.isEmpty(content.trim())) {
                                    MyToast.makeText(getString(R.string.ssid_cannot_null), true, true).show();
                                    return;
                                } else {
                                    if (!NameUtils.getInstance().ismyNumeric(content)) {
                                        MyToast.makeText(getString(R.string.ssid_all_number), true, true).show();
                                        return;
                                    }
                                }
                                // For example, a 5-digit code is rejected here and a 10-digit code
                                // is accepted.
                                if (content.length() < 6 || content.length() > 10) {
                                    MyToast.makeText(getString(R.string.ssid_6_8_10), true, true).show();
                                    return;
                                }
                                // Tagged 12033 so that the success, error and failure callbacks
                                // below recognise the unlock result.
                                DevController.getInstance().htBwOpenLock(12033, htComdev.getLinker(),
                                        htComdev.getComDeviceId(), htComdev.getProductid(), content, 1);
                                // The progress dialog opens after the request is sent, and only
                                // then is the input dialog closed.
                                showProgressDialog(getString(R.string.unlocking),true);
                                IppDialogFactory.getInstance().dismissDialog();
                                //10秒消失dialog
                                Timer timer = new Timer();
                                TimerTask timerTask = new TimerTask() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                    }
                                };
                                timer.schedule(timerTask,10 * 1000);
                            }
                        }, new OnSingleClickListener() {
                            // Cancel only closes the input dialog; nothing is sent.
                            @Override
                            protected void onSingleClick(View v) {
                                IppDialogFactory.getInstance().dismissDialog();
                            }
                        });
            }
        });
        //配置
        htConfig.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                // Settings, history, user management and temporary passwords all pass the same
                // device as "DeviceItem".
                startActivity(new Intent(HtBwDetailActivity.this, DeviceDetailActivity.class).
                        putExtra("DeviceItem", htComdev));
            }
        });
        //开关锁历史
        ivHistory.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(HtBwDetailActivity.this,HtlBwHistoryActivity.class);
                intent.putExtra("DeviceItem", htComdev);
                startActivity(intent);
            }
        });
        //用户管理
        ivUserManager.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(HtBwDetailActivity.this,HtlBwUserManageActivity.class);
                intent.putExtra("DeviceItem", htComdev);
                startActivity(intent);
            }
        });
        //临时密码
        ivLsmm.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(HtBwDetailActivity.this,HtlBwTempPwdActivity.class);
                intent.putExtra("DeviceItem", htComdev);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onMessageNotify(int msgId, HttpRequestTask request) {
        super.onMessageNotify(msgId, request);
        switch (request.getEvent()) {
            case 20031:
                //查询开关锁信息
                BWHtlLock data = CMMDatas.getInstance().getBwHtlLockState(htComdev.getComDeviceId());
                if (data != null) {
                    // Each state is tested in its own if. States other than 17, 18, 47 and 48
                    // change nothing. Only the unlocked case closes the progress dialog; the other
                    // states leave it to the ten-second timer.
                    if (data.getDevstate() == 17) {// 17开锁成功
                        dismissProgressDialog();
                        htLockState.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.ht_unlocked));
                        htCheckState.setText(R.string.htl_state_open);
                        htCheckState.setTextColor(Color.parseColor("#333333"));
                        htLockBt.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.ht_lock_closed2));
                    }
                    if (data.getDevstate() == 18) {// 18 关锁
                        htLockState.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.ht_locked));
                        htCheckState.setText(R.string.htl_state_closed);
                        htCheckState.setTextColor(Color.rgb(88, 190, 255));
                        htLockBt.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.ht_lock_open2));
                    }
                    // Wrong password and locked-from-inside both show a toast and draw the closed
                    // state with the open-lock button.
                    if (data.getDevstate() == 47){// 2f 密码错误
                        MyToast.makeText("密码错误", true, true).show();
                        htLockState.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.locked));
                        htCheckState.setText(R.string.htl_state_closed);
                        htCheckState.setTextColor(Color.rgb(88, 190, 255));
                        htLockBt.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.ht_lock_open2));
                    }
                    if (data.getDevstate() == 48){// 30 反锁
                        MyToast.makeText("屋内已反锁，开锁失败", true, true).show();
                        htLockState.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.locked));
                        htCheckState.setText(R.string.htl_state_closed);
                        htCheckState.setTextColor(Color.rgb(88, 190, 255));
                        htLockBt.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.ht_lock_open2));
                    }

                }
                break;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask request) {
        super.onHttpRequestSuccess(request);
        switch (request.getEvent()){
            case 12026:
                break;
            case 12033:
                SightController.getInstance().reportControlForSight(
						AccountUtils.getInstance().getUserID(this),
						htComdev.getComDeviceId(), htComdev.getProductid(),
						SightExe.HtlOpen.getExe());
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask request) {
        int event = request.getEvent();
        switch (event){
            case 12026:
                break;
            case 12033:
                dismissProgressDialog();
                IPPService.Errcode errcode = (IPPService.Errcode) request.getData();
                if (errcode.equals(IPPService.Errcode.NOT_EXIST)) {
                    MyToast.makeText(getResources().getString(R.string.device_not_exist), true, true).show();
                } else if (errcode.equals(IPPService.Errcode.SEND_FAIL)) {
                    MyToast.makeText(getResources().getString(R.string.send_command_failed), true, true).show();
                } else if (errcode.equals(IPPService.Errcode.TIMEOUT)) {
                    MyToast.makeText(getResources().getString(R.string.device_no_response), true, true).show();
                } else if (errcode.equals(IPPService.Errcode.DISCONNECTED)) {
                    MyToast.makeText(getResources().getString(R.string.app_disconnect), true, true).show();
                }
                break;
        }
    }

    @Override
    public void handlerDeviceEvent(IPPEvent event) {
        super.handlerDeviceEvent(event);
        int evtId = event.getEventId();
        switch (evtId) {
            case 1048582:// 其他类型
                byte[] bData = (byte[]) event.getData();
                String str = new String(bData);
                LogUtils.d(TAG, "IPPEvent.EVENT_TYPE_OTHERS--->" + str);
                // A malformed text or a missing key throws JSONException, which is only printed,
                // so that event is ignored.
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject != null) {
                        int serviceid = jsonObject.getInt("serviceid");
                        if (serviceid == 3) {
                            JSONObject jobj = jsonObject.getJSONObject("status");
                            String notifyStr = jobj.getString("msg");
                            if ("devicealarm".equals(notifyStr)){
                                IppDialogFactory.getInstance().dismissDialog();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask request) {

        switch (request.getEvent()){
            case 12033:
                dismissProgressDialog();
                int ret = (Integer) (request.getData());
                LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
                MyToast.makeText(getResources().getString(
                        R.string.control_failed), true, true).show();
                break;
        }
    }

    private void initData() {}
}
