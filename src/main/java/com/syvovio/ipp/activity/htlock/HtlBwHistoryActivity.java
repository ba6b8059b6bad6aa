/*
 * Shows a device's lock records in a local HTML page and serves as that page's native bridge under
 * the name myNative. After the page loads, it requests the records (12026), turns the list into
 * JSON and pushes it into the page through javascript: calls. A delete from the page (12029) runs
 * only for a bound device. A fresh 12026 request follows it, and the result intent tells the
 * caller that records were deleted.
 */
package com.syvovio.ipp.activity.htlock;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.LockerRecorderResult;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.google.gson.Gson;

public class HtlBwHistoryActivity extends MyBaseActivity{

    private boolean refreshRecordPage = false;
    private ComDevice mComDevice;
    private String myResult;
    private String deviceName;
    private final int reCoderRequestCount = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mComDevice = (ComDevice)getIntent().getSerializableExtra("DeviceItem");
        if (mComDevice == null) {
            return;
        }
        // The page file depends on whether the device is bound (isBinder). Only bound devices can
        // clear records in deleteRecord.
        if(mComDevice.isBinder()){
            webView.loadUrl("file:///android_asset/html/device/device_recoder4.html");
        }else{
            webView.loadUrl("file:///android_asset/html/device/device_recoder3.html");
        }

        webView.addJavascriptInterface(this, "myNative");
        // When offline, the method returns before the page client is set, so no record request is
        // made on load.
        if(!isNetworkOn()){
            dismissProgressDialog();
            return;
        }

        webView.setWebViewClient(new CHWebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showProgressDialog(getString(R.string.loading),true);
                ListControl.getInstance(null).getLockerReport(12026
                        , mComDevice.getComDeviceId(),AccountUtils.getInstance().getUserID(HtlBwHistoryActivity.this));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only closes the dialog when offline; records are not reloaded on resume.
        if(!isNetworkOn()){
            dismissProgressDialog();
            return;
        }
    }

    @Override
    @JavascriptInterface
    public void onClikEvent(String data) {
        System.out.println(data);
    }

    @Override
    @JavascriptInterface
    public String getUiJson(int index,String data){
        // Returns null for every index, so the page gets no data from this call.
        return null;
    }

    @Override
    @JavascriptInterface
    public void webViewBack() {
        finish();
    }

    @Override
    @JavascriptInterface
    public void deleteRecord(){
        // Calls from the page made while offline are dropped without a message.
        if(!isNetworkOn()){
            return;
        }
        //清除报警记录,需要传递设备id
        if(mComDevice.isBinder()){
            // Reached only for bound devices; for shared devices the call does nothing.
            showProgressDialog(getString(R.string.clearing),true);
            ListControl.getInstance(this).delLockerReport(12029, mComDevice.getComDeviceId());
        }
    }

    @Override
    @JavascriptInterface
    public void refreshRecordPage(){
        if(!isNetworkOn()){
            return;
        }
        // Reloads without a progress dialog, and the result goes through the same 12026 handling.
        ListControl.getInstance(null).getLockerReport(12026
                , mComDevice.getComDeviceId(),AccountUtils.getInstance().getUserID(this));
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask data) {
        super.onHttpRequestSuccess(data);
        int event = data.getEvent();
        switch (event){
            case 12026:
                LockerRecorderResult result = (LockerRecorderResult)data.getData();
                dismissProgressDialog();
                // Picks the title name. A bound device uses its own name, else its type. A shared
                // device prefers the shared name, then its own name, then its type.
                if(mComDevice.isBinder()){
                    if(mComDevice.getComDeviceName() != null && !mComDevice.getComDeviceName().isEmpty()){
                        deviceName = mComDevice.getComDeviceName();
                    }else {
                        deviceName = mComDevice.getComDeviceType();
                    }
                }else if(!mComDevice.isBinder()){
                    if(mComDevice.getComDeviceSharedName() != null && !mComDevice.getComDeviceSharedName().isEmpty()){
                        deviceName = mComDevice.getComDeviceSharedName();
                    }else if(mComDevice.getComDeviceName() != null && !mComDevice.getComDeviceName().isEmpty()){
                        deviceName = mComDevice.getComDeviceName();
                    }else{
                        deviceName = mComDevice.getComDeviceType();
                    }
                }
                Gson gson = new Gson();
                // Gson turns a null list into the text null, so refreshList1 still gets a valid
                // script value.
                String myJsonString = gson.toJson(result.getLockedMsglist());
                if(result.getLockedMsglist() != null){
                    // The header call runs only when a list exists, and the name gets the record
                    // suffix first.
                    deviceName = deviceName + getString(R.string.record);
                    // 设备名以JSON字符串字面量传入，避免名称中的引号破坏脚本
                    webView.loadUrl("javascript:addInfo1("+gson.toJson(deviceName)+","+myJsonString+")");
                }else{
                    LogUtils.e("","获取报警记录失败");
                }
                // Both refresh calls run whether or not the list was null.
                webView.loadUrl("javascript:refreshList1("+myJsonString+")");
                webView.loadUrl("javascript:list.refresh()");
                break;
            case 12029:
                // Marks the result so the caller can tell records were deleted, then loads the
                // list again from the server.
                Intent intent = new Intent();
                intent.putExtra("deletedRecord", true);
                this.setResult(RESULT_OK,intent);
                dismissProgressDialog();
                ListControl.getInstance(null).getLockerReport(12026, mComDevice.getComDeviceId(),AccountUtils.getInstance().getUserID(this));
                break;
        }
    }


    @Override
    protected void onHttpRequestFailed(HttpRequestTask data) {
        super.onHttpRequestFailed(data);
        int event = data.getEvent();
        switch (event) {
            // Load failures, delete failures and event 11003 share one toast; other events are
            // ignored.
            case 12026:
            case 12029:
            case 11003: {
                Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
                break;
            }
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask data) {
        super.onHttpRequestError(data);
        int event = data.getEvent();
        switch (event) {
            // Same handling as a failed request: one toast for these three events, nothing for
            // others.
            case 12026:
            case 12029:
            case 11003: {
                Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show();
                dismissProgressDialog();
                break;
            }
        }
    }
}
