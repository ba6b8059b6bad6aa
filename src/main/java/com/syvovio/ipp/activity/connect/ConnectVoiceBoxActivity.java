/*
 * Binds a voice box whose serial arrives as the "sn" intent extra. A local HTML page is loaded
 * with a progress dialog shown, and the bind request goes out only once the page has finished
 * loading. Without network, or on any failed reply, a failure report is sent and the stack unwinds
 * to the device type chooser. On success, a success report is sent and the rename screen opens.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.view.MyToast;

/**
 *
 *小之声控盒sn不为空流程
 *该界面仅用来绑定设备，绑定成功  跳转重命名界面
 */
public class ConnectVoiceBoxActivity extends MyBaseActivity {

    /**
     * Used both as the identifiers in the bind request and as the deviceId handed to rename.
     */
    private String mDeviceSn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/connect/connect_voice_box.html");
        // Exposes this activity to the page's JavaScript under the name myNative.
        webView.addJavascriptInterface(this, "myNative");
        mDeviceSn = getIntent().getStringExtra("sn");
        showProgressDialog(getString(R.string.binding), false);

        // Fails at once while offline; the WebViewClient is then never set, so the bind request is
        // never sent.
        if (!isNetworkOn()) {
            bindFailed();
            return;
        }
        // Ties the bind to page load completion, so it is sent after the page is ready.
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                bindDevice();
            }
        });
    }

    /**
     * 调用设备绑定接口
     * 绑定成功后，进入设备重命名界面
     */
    private void bindDevice()
    {
        MobileAgent.appScenario(this, "绑定ipp设备", "绑定设备", JSONObject.toJSONString(mDeviceSn));
        // The serial fills both identifier arguments; the reply is routed through the
        // onHttpRequest callbacks below.
        ConnectController.getInstance().bindLinker(SystemConfig.DeviceEvent.BindDevice, mDeviceSn, mDeviceSn, "");
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask httpRequestTask) {
        super.onHttpRequestSuccess(httpRequestTask);
        if (httpRequestTask.getEvent() == SystemConfig.DeviceEvent.BindDevice) {
            DevUsrNetData json = (DevUsrNetData)httpRequestTask.getData();
            // Any code other than DeviceErr.SUCCESS counts as failure, even though the request
            // itself completed.
            if (json.getCode().equals(DeviceErr.SUCCESS.code)) {
                bindSuccess();
            } else {
                bindFailed();
            }
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask httpRequestTask) {
        super.onHttpRequestError(httpRequestTask);
        if (httpRequestTask.getEvent() == SystemConfig.DeviceEvent.BindDevice) {
            bindFailed();
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask httpRequestTask) {
        // Error and failed replies for the bind event both end in bindFailed.
        super.onHttpRequestFailed(httpRequestTask);
        if (httpRequestTask.getEvent() == SystemConfig.DeviceEvent.BindDevice) {
            bindFailed();
        }
    }

    private void bindSuccess() {
        dismissProgressDialog();
        Toast.makeText(this, R.string.bind_linker_success, Toast.LENGTH_LONG).show();
        // Reports a successful bind with true, then opens rename; finish keeps this screen out of
        // the back stack.
        ConnectController.getInstance().report("SLIFE_GW0001-7406593c56", null, mDeviceSn, "1", true);
        Bundle bundle = new Bundle();
        bundle.putString("deviceId", mDeviceSn);
        bundle.putString("deviceType", "SLIFE_GW0001-ePneNB6Iv8");
        startActivity(new Intent().setClass(this, ConnectRenameActivity.class).putExtra("Bundle", bundle));
        finish();
    }

    private void bindFailed() {
        dismissProgressDialog();
        MyToast.makeText(getString(R.string.bind_failed), true, true).show();
        // Same report as on success but flagged false, then unwinds back to the device type
        // chooser.
        ConnectController.getInstance().report("SLIFE_GW0001-7406593c56", null, mDeviceSn, "1", false);
        ActivityStack.getInstance().popupToActivity(DeviceTypeChooseActivity.class.getName());
    }
}
