/*
 * Hosts a device control page from the app's assets in the inherited webView and connects it to
 * native code for subclasses. onCreate checks the device passed in the intent, shows a wait
 * dialog, loads the page and registers this activity as the JavaScript object myNative. The page
 * sends JSON text to onClikEvent, which parses it into mCmdJson and hands its action string to the
 * subclass through onCommandGetted. Results of light and curtain control requests come back
 * through the HTTP callbacks, which close the dialog and show toasts on failure or error.
 * Subclasses learn that the page has finished loading through onPageLoaded.
 */
package com.syvovio.ipp.activity.cmm;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp2.device.manager.IPPService;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CMMBaseActivity extends MyBaseActivity {
    protected final String TAG = "CMMBaseActivity";

    /** 指令 */
    final Map<String, Integer> Commands = new HashMap<>();

    /**
     * Last command parsed by onClikEvent and read by getCommand; it is null after a null or
     * malformed command.
     */
    JSONObject mCmdJson;
    protected ComDevice mComDevice;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mComDevice = (ComDevice)getIntent().getSerializableExtra("DeviceItem");
        // The extra must be a ComDevice with a linker and a non-empty id; otherwise the activity
        // finishes and returns before the page or bridge is set up.
        if (mComDevice == null || mComDevice.getLinker() == null || TextUtils.isEmpty(mComDevice.getComDeviceId())) {
            LogUtils.e("", "参数错误，请检查后重试");
            finish();
            return;
        }
        // The dialog stays up while the page loads; this class itself only dismisses it in the
        // HTTP result callbacks.
        showProgressDialog(getString(R.string.wait), true);
        webView.loadUrl("file:///android_asset/html/device/" + getHtmlFilePath());
        // Only methods marked @JavascriptInterface can be called from the page as
        // myNative.methodName, and those calls run on a WebView background thread, not the UI
        // thread.
        webView.addJavascriptInterface(this, "myNative");
        MyWebViewClient webViewClient = new MyWebViewClient(this);
        webView.setWebViewClient(webViewClient);
    }

    /** 获取网页路径 */
    protected abstract String getHtmlFilePath();

    /**
     * Only light and curtain events close the dialog on success; any other event leaves it as it
     * is.
     */
    @Override protected void onHttpRequestSuccess(HttpRequestTask httpRequestTask) {
        switch (httpRequestTask.getEvent()) {
            case CMMEvent.CHANGE_LIGHT_MSG:
                dismissProgressDialog();
                break;
            case CMMEvent.CHANGE_CURTAIN_MSG:
                dismissProgressDialog();
                break;
        }
    }

    /**
     * The dialog is closed for every event before the per-event message is shown.
     */
    @Override protected void onHttpRequestFailed(HttpRequestTask httpRequestTask) {
        dismissProgressDialog();
        switch (httpRequestTask.getEvent()) {
            case CMMEvent.CHANGE_LIGHT_MSG:
            case CMMEvent.CHANGE_CURTAIN_MSG:
                // For these two events the task data must be an Integer return code, or the cast
                // throws.
                LogUtils.d(TAG, "设备返回控制失败:" + "ret = " + ((Integer)httpRequestTask.getData()).intValue());
                MyToast.makeText(getResources().getString(R.string.control_failed), true, true).show();
                break;
            case CMMEvent.CHANGE_CURTAIN_NAME:
                MyToast.makeText(getResources().getString(R.string.change_name_failed), true, true).show();
                break;
        }
    }

    @Override protected void onHttpRequestError(HttpRequestTask httpRequestTask) {
        dismissProgressDialog();
        IPPService.Errcode errcode;
        switch (httpRequestTask.getEvent()) {
            case CMMEvent.CHANGE_LIGHT_MSG:
            case CMMEvent.CHANGE_CURTAIN_MSG:
                // For these events the data must be a non-null IPPService.Errcode. Codes other
                // than the four checked close the dialog but show no toast.
                errcode = (IPPService.Errcode)httpRequestTask.getData();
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
            case CMMEvent.CHANGE_CURTAIN_NAME:
                MyToast.makeText(getResources().getString(R.string.change_name_failed), true, true).show();
                break;
        }
    }

    @Override
    @JavascriptInterface
    public void webViewBack() {
        finish();
    }

    /** 解析json指令 */
    @Override
    @JavascriptInterface
    public void onClikEvent(final String command) {
        // Without network the command is dropped with no message, and mCmdJson keeps the previous
        // command.
        if (!isNetworkOn()) {
            return;
        }
        LogUtils.i(TAG, "收到指令：" + command);
        // This replaces the previous command, so a bad command clears it and getCommand then
        // returns null.
        mCmdJson = parseJSONObject(command);
        // For {"action":"on"} this yields "on". optString gives "" when action is missing, so such
        // JSON still reaches onCommandGetted with an empty string.
        String action = getCommand();
        LogUtils.i(TAG, "解析后的指令 command：" + action);
        if (action != null) {
            onCommandGetted(action);
        }
    }

    /** 获取到指令 */
    protected abstract void onCommandGetted(String command);

    /**
     * Called through MyWebViewClient once a page finishes loading; it does nothing by default.
     */
    protected void onPageLoaded() {
    }

    /** 获取指令 */
    protected String getCommand() {
        if (mCmdJson == null) {
            LogUtils.e("", "错误的指令");
            return null;
        } else {
            return mCmdJson.optString("action");
        }
    }

    private JSONObject parseJSONObject(final String command) {
        if (command == null) {
            return null;
        } else {
            try {
                // Text that is not a JSON object, such as an array or a plain word, throws
                // JSONException here and yields null.
                return new JSONObject(command);
            } catch (JSONException e) {
                LogUtils.e(TAG, "指令错误" + e.getMessage());
                return null;
            }
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    private class MyWebViewClient extends CHWebViewClient {
        private final WeakReference<CMMBaseActivity> activityRef;

        public MyWebViewClient(final CMMBaseActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (activityRef == null) {
                return;
            }
            // Returns early when the referenced activity has already been garbage collected.
            CMMBaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            CMMBaseActivity.this.onPageLoaded();
        }
    }
}
