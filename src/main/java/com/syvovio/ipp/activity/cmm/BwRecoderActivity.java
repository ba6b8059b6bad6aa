/*
 * Shows a lock's record list in a local HTML page and serves as that page's myNative JavaScript
 * interface. onCreate picks device_recoder.html when isBinder() is true and device_recoder2.html
 * otherwise. Once the page finishes loading, loadWeb renders the records passed in the intent. The
 * page can close the screen, ask for a fresh record list or, when isBinder() is true, clear the
 * records. A fetch reply redraws the list, and a clear reply sets an OK result with deletedRecord
 * and fetches again.
 */
package com.syvovio.ipp.activity.cmm;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.google.gson.Gson;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;

public class BwRecoderActivity extends MyBaseActivity {

    private ComDevice mComDevice;
    /**
     * Records handed over by the lock page under myresult. This may be null, in which case loadWeb
     * draws nothing.
     */
    private LockerRecorderResult mRecordResult;
    /**
     * Display title, rebuilt before each use from the device's names plus the record string
     * resource.
     */
    private String deviceName;
    private String myResult;
    private boolean refreshRecordPage = false;
    private final int reCoderRequestCount = 50;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为纵屏方向
        Intent intent = getIntent();
        // The device extra is required, since it is dereferenced below without a null check.
        mComDevice = (ComDevice) intent.getSerializableExtra("comDevice");
        mRecordResult = (LockerRecorderResult) intent.getSerializableExtra("myresult");
        refreshRecordPage = intent.getBooleanExtra("refreshRecordPage", false);

        if (mComDevice.isBinder()) {
            webView.loadUrl("file:///android_asset/html/device/device_recoder.html");
        } else {
            webView.loadUrl("file:///android_asset/html/device/device_recoder2.html");
        }
        // Exposes the @JavascriptInterface methods below to the page under the name myNative.
        webView.addJavascriptInterface(this, "myNative");
        // When offline, the method returns before installing the client below, so loadWeb never
        // runs and the intent records are not drawn.
        if (!isNetworkOn()) {
            dismissProgressDialog();
            return;
        }
        // loadWeb has to wait for onPageFinished because addInfo1 belongs to the loaded page's
        // script.
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                loadWeb();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!isNetworkOn()) {
            dismissProgressDialog();
            return;
        }
    }

    @JavascriptInterface
    @Override
    public String getUiJson(int pos, String datas) {
        // Returns null for every position and data value.
        return null;
    }

    @JavascriptInterface
    @Override
    public void onClikEvent(String eventName) {
        System.out.println(eventName);
    }

    @JavascriptInterface
    @Override
    public void webViewBack() {
        this.finish();
    }

    @JavascriptInterface
    @Override
    public void deleteRecord() {
        // When offline, the request is dropped without feedback.
        if (!isNetworkOn()) {
            return;
        }

        // Records are cleared only when isBinder() is true; otherwise the call does nothing. The
        // dialog shown here is closed by the success, failure or error handler.
        if (mComDevice.isBinder()) {
            showProgressDialog(getString(R.string.clearing), true);
            //清空锁具报警记录
            ListControl.getInstance(this)
                    .delLockerReport(CMMEvent.DEL_BW_LOCK_RECORDER, mComDevice.getComDeviceId());
        }
    }

    @JavascriptInterface
    @Override
    public void refreshRecordPage() {
        // The reply comes back to onHttpRequestSuccess as CHANG_BW_LOCk_RECORDER.
        if (!isNetworkOn()) {
            return;
        }
        //获取报警记录
        ListControl.getInstance(null)
                .getLockerReport(CMMEvent.CHANG_BW_LOCk_RECORDER,
                        mComDevice.getComDeviceId(), AccountUtils.getInstance().getUserID(this));

    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case CMMEvent.CHANG_BW_LOCk_RECORDER:
                LockerRecorderResult lockerRecorderResult = (LockerRecorderResult) task.getData();
                dismissProgressDialog();
                // Title rule: when isBinder() is true, the device name, else the type; otherwise
                // the shared name, else the name, else the type. For example, a device with an
                // empty shared name and the name Hall gets Hall followed by the record string.
                if (mComDevice.isBinder()) {
                    if (mComDevice.getComDeviceName() == null || mComDevice.getComDeviceName().isEmpty()) {
                        deviceName = mComDevice.getComDeviceType();
                    } else {
                        deviceName = mComDevice.getComDeviceName();
                    }
                } else if (!mComDevice.isBinder()) {
                    if (mComDevice.getComDeviceSharedName() == null || mComDevice.getComDeviceSharedName().isEmpty()) {
                        if (mComDevice.getComDeviceName() == null || mComDevice.getComDeviceName().isEmpty()) {
                            deviceName = mComDevice.getComDeviceType();
                        } else {
                            deviceName = mComDevice.getComDeviceName();
                        }
                    } else {
                        deviceName = mComDevice.getComDeviceSharedName();
                    }
                }
                Gson gson = new Gson();
                // Serialised before the null check. Gson renders a null list as null, so
                // refreshList1 below still runs, with a null argument.
                String json = gson.toJson(lockerRecorderResult.getLockedMsglist());
                if (lockerRecorderResult.getLockedMsglist() != null) {
                    // deviceName was just reassigned above, so the suffix is added once per reply
                    // rather than accumulating over repeated fetches.
                    deviceName = deviceName + this.getString(R.string.record);
                    // the name is passed as an escaped JS string literal
                    webView.loadUrl("javascript:addInfo1(" + gson.toJson(deviceName) + "," + json + ")");
                } else {
                    LogUtils.e("", "获取报警记录失败");
                }
                dismissProgressDialog();
                // Runs whether or not the list was null, after addInfo1 has filled in the header.
                webView.loadUrl("javascript:refreshList1(" + json + ")");
                webView.loadUrl("javascript:list.refresh()");

                break;
            case CMMEvent.DEL_BW_LOCK_RECORDER:
                // Only a caller that started this screen for a result can see this result, which
                // reports that a clear succeeded.
                Intent intent = new Intent();
                intent.putExtra("deletedRecord", true);
                setResult(RESULT_OK, intent);
                dismissProgressDialog();
                //获取报警记录
                ListControl.getInstance(null)
                        .getLockerReport(CMMEvent.CHANG_BW_LOCk_RECORDER,
                                mComDevice.getComDeviceId(), AccountUtils.getInstance().getUserID(this));
                break;

            default:
                break;
        }

    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        // Base handling runs first, then the toast and dialog dismissal for the three listed
        // events.
        super.onHttpRequestFailed(task);
        // Events 11003, 12026 and 12029 show a toast here; failures of other events go only to the base class.
        if (task.getEvent() == 11003 || task.getEvent() == CMMEvent.CHANG_BW_LOCk_RECORDER || task.getEvent() == CMMEvent.DEL_BW_LOCK_RECORDER) {
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        // Same three events and the same response as onHttpRequestFailed.
        if (task.getEvent() == 11003 || task.getEvent() == CMMEvent.CHANG_BW_LOCk_RECORDER || task.getEvent() == CMMEvent.DEL_BW_LOCK_RECORDER) {
            Toast.makeText(this, R.string.load_failed, Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
        }
    }

    /**
     * <p>网页加载的时候加载记录</p>
     * <p>初始化界面</p>
     */
    public void loadWeb() {
        // Same naming rule as the fetch reply handler in onHttpRequestSuccess.
        if (mComDevice.isBinder()) {
            if (mComDevice.getComDeviceName() == null || mComDevice.getComDeviceName().isEmpty()) {
                deviceName = mComDevice.getComDeviceType();
            } else {
                deviceName = mComDevice.getComDeviceName();
            }
        } else if (!mComDevice.isBinder()) {
            if (mComDevice.getComDeviceSharedName() == null || mComDevice.getComDeviceSharedName().isEmpty()) {
                if (mComDevice.getComDeviceName() == null || mComDevice.getComDeviceName().isEmpty()) {
                    deviceName = mComDevice.getComDeviceType();
                } else {
                    deviceName = mComDevice.getComDeviceName();
                }
            } else {
                deviceName = mComDevice.getComDeviceSharedName();
            }
        }
        deviceName = deviceName + this.getString(R.string.record);

        // A null result, or a null or empty list, leaves the page as loaded, without addInfo1.
        if (mRecordResult != null) {
            if (mRecordResult.getLockedMsglist() == null
                    || mRecordResult.getLockedMsglist().isEmpty()) {
                return;
            }
        } else {
            return;
        }

        Gson gson = new Gson();
        String json = gson.toJson(mRecordResult.getLockedMsglist());
        // the name is passed as an escaped JS string literal
        webView.loadUrl("javascript:addInfo1(" + gson.toJson(deviceName) + "," + json + ")");
    }

}
