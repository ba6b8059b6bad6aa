/*
 * Provisions a device onto Wi-Fi and then binds it to the current user. startConnect builds a
 * DeviceConnectManager in QuickConnect mode. On success the listener parses the reported JSON into
 * QuickConnectBean, stores its sn and calls bind, which asks YggFreshAirPurifierControl to bind
 * that sn for the user id from AccountUtils. The HTTP callbacks act only on the
 * YGG_FRESHAIR_BIND_DEVICE event: success opens the rename screen, while failure or error ends the
 * search, shows a toast and pops back to WifiChooseActivity.
 */
package com.syvovio.ipp.activity.ygg.freshairpurifierac;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.ConnectBaseActivity;
import com.syvovio.ipp.activity.connect.ConnectRenameActivity;
import com.syvovio.ipp.activity.connect.WifiChooseActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.YggFreshAirEvent;
import com.syvovio.ipp.test.AppTool;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ssc.quickconnect.DeviceConnectManager;
import com.syvovio.ssc.quickconnect.connect.IQuickConnectListener;
import com.syvovio.ssc.quickconnect.model.ConnectModel;

/*
快速连接模式的配网页面
 */
public class ConnectFreshAirPurifier extends ConnectBaseActivity {

    /**
     * This stays null until startConnect builds it; release reads it and checks for null first.
     */
    private DeviceConnectManager dm;
    private String TAG=ConnectFreshAirPurifier.class.getSimpleName();

    @Override
    protected void startConnect() {
        super.startConnect();
        Log.d(TAG,"startConnect");
        try {
            // The device model string "3001" and QuickConnect mode are fixed here; ssid and pwd
            // are not declared in this class and come from ConnectBaseActivity.
            dm = new DeviceConnectManager().build(new DeviceConnectManager.Builder()
                    .setDeviceModel("3001").setConnectModel(ConnectModel.QuickConnect).setConnectWifi(ssid, pwd).setListener(new IQuickConnectListener() {

                        @Override
                        public void onConnectSuccess(String... values) {
                            for (String str : values) {
                                Log.d(TAG,"onConnectSuccess :"+str);
                            }
                            try {
                                // values[0] is only logged. With fewer than two values nothing is
                                // parsed, so no bind starts and endSearch is not called from here.
                                if(values.length>1) {
                                    QuickConnectBean bean = JsonUtil.fromJson(values[1], QuickConnectBean.class);
                                    // sn is stored before binding because gotoRename later reads
                                    // it into the rename bundle.
                                    sn = bean.getSn();
                                    bind(bean.getSn());
                                }
                            } catch (Exception e) {
                                // A parse failure only prints the stack trace; unlike the error
                                // callback, it does not call endSearch.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConnectStart() {
                            Log.d(TAG,"onConnectStart");
                        }

                        @Override
                        public void onConnectConnecting() {
                            Log.d(TAG,"onConnectConnecting");
                        }

                        @Override
                        public void onConnectErrorCallBack(String string) {
                            Log.d(TAG,"onConnectErrorCallBack :"+string);
                            endSearch(false);
                        }
                    }));
            if (dm != null){
                dm.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isCommByBroadcast is not used; the manager is released only if one was built.
     */
    @Override
    protected void release(boolean isCommByBroadcast) {
        if (dm != null) {
            dm.release();
        }
    }

    private void gotoRename(){
        Bundle bundle=new Bundle();
        bundle.putString("deviceId",sn);
        // The device type is a fixed string; ConnectRenameActivity receives it and the bound sn
        // together in one Bundle under the "Bundle" extra.
        bundle.putString("deviceType","SHEA1_AIR001-vMQ016J996");
        startActivity(new Intent().setClass(ConnectFreshAirPurifier.this, ConnectRenameActivity.class).putExtra("Bundle", bundle));
        finish();
    }

    public static void go(String sn,String ssid,String pwd,int modePwd,boolean needBind){
        // These extra keys are the only link to the code that reads them, so renaming a key
        // silently drops that value.
        Intent intent=new Intent().putExtra("sn", sn).putExtra("SSID", ssid).putExtra("PWD", pwd).putExtra("MODEPWD", modePwd)
                .putExtra("needBind",needBind);
        // AppTool.currAct must be a live activity, because it both supplies the Context and starts
        // the new screen.
        intent.setClass(AppTool.currAct, ConnectFreshAirPurifier.class);
        AppTool.currAct.startActivity(intent);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // The dialog is dismissed and the manager released even if connecting never started, since
        // release tolerates a null dm.
        dismissProgressDialog();
        release(false);
    }

    private void bind(final String s){
        Log.d(TAG,"bind sn :"+ s);
        // The bind request and its failure handling, including the toast and the stack pop, run on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String userId = AccountUtils.getInstance().getUserID(ConnectFreshAirPurifier.this);
                    YggFreshAirPurifierControl.getInstance().bindDevice(userId,s);
                } catch (Exception e) {
                    e.printStackTrace();
                    endSearch(false);
                    Toast.makeText(ConnectFreshAirPurifier.this, R.string.add_device_fail, Toast.LENGTH_SHORT).show();
                    ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
                }
            }
        });
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        Log.d(TAG,"onHttpRequestFailed event :"+task.getEvent());
        onBindFailed(task);
    }

    private void onBindFailed(HttpRequestTask task){
        // Failures of any other request are ignored, so they cannot end a provisioning run.
        if (task.getEvent() != YggFreshAirEvent.YGG_FRESHAIR_BIND_DEVICE) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                endSearch(false);
                Toast.makeText(ConnectFreshAirPurifier.this, R.string.add_device_fail, Toast.LENGTH_SHORT).show();
                ActivityStack.getInstance().popupToActivity(WifiChooseActivity.class.getName());
            }
        });
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        Log.d(TAG,"onHttpRequestSuccess event :"+task.getEvent());
        // Only the bind event moves on to renaming. Other events are just logged; a failed or
        // erroneous bind ends the search.
        switch (task.getEvent()) {
            case YggFreshAirEvent.YGG_FRESHAIR_BIND_DEVICE:
                Log.d(TAG,"FRESHAIR_BIND_DEVICE  success ");
                gotoRename();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        Log.d(TAG,"onHttpRequestError event :"+task.getEvent());
        onBindFailed(task);
    }

}
