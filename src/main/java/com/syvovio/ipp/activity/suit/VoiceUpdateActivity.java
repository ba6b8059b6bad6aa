/*
 * Runs the shared update page as a voice-update screen. After update.html loads, intent extras are
 * stored in static fields and pushed through initialupdate. The page's "chackupdate" action asks
 * the controller for voice update info when the device is bound. That response is serialized with
 * Gson, kept as devupdateinfostr and handed to the page's chackupdate function. The "update"
 * action sends the update command for the stored devid, and the HTTP callbacks close the progress
 * dialog, show a toast and start the clear-tag timer; showupdatewaiting uses whichever update info
 * was stored last.
 */
package com.syvovio.ipp.activity.suit;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.view.MyToast;
import com.google.gson.GsonBuilder;

public class VoiceUpdateActivity extends MyBaseActivity {
    /**
     * Raw JSON from the "linkerinfo" extra; the first "linkerInfo" entry supplies devid and the
     * versions.
     */
    private static String linkerinfo;
    /**
     * Update info JSON: the intent extra at first, then replaced by each serialized
     * GET_VOICE_UPDATE_INFO response.
     */
    private static String devupdateinfostr;
    private static String devid = "";
    private static String softVersion = "";
    private static String hardVersion = "";
    /**
     * From the "isBinder" extra, default true. It gates the second initialupdate call and the
     * voice info request.
     */
    private static boolean isBinder = true;

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView.loadUrl("file:///android_asset/html/suit/update.html");
        // Registers this activity as myNative so page scripts can reach the @JavascriptInterface
        // methods.
        webView.addJavascriptInterface(this, "myNative");

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Read after the page finishes so the initialupdate function exists when it is
                // called.
                devupdateinfostr = getIntent().getStringExtra("devupdateinfostr");
                linkerinfo = getIntent().getStringExtra("linkerinfo");
                isBinder = getIntent().getBooleanExtra("isBinder", true);

                JSONObject jsonObject = JSONObject.parseObject(linkerinfo);

                if (jsonObject != null) {
                    JSONArray jsonArray = jsonObject.getJSONArray("linkerInfo");

                    if (jsonArray != null && jsonArray.size() > 0) {
                        JSONObject linkerObj = jsonArray.getJSONObject(0);
                        devid = linkerObj.getString("devid");
                        softVersion = linkerObj.getString("swver");
                        hardVersion = linkerObj.getString("hwver");
                    }
                }

                if (!TextUtils.isEmpty(linkerinfo)) {
                    // Example: linkerinfo {"linkerInfo":[{"devid":"B2"}]} with isBinder false
                    // produces initialupdate({"linkerInfo":[...]},false,"B2") and skips the second
                    // call.
                    webView.loadUrl("javascript:initialupdate(" + toJsLiteral(linkerinfo) + "," + isBinder + "," + toJsString(devid) + ")");
                }

                // Runs only for a bound device and after the linker call, so the update info
                // arrives second.
                if (!TextUtils.isEmpty(devupdateinfostr) && isBinder) {
                    webView.loadUrl("javascript:initialupdate(" + toJsLiteral(devupdateinfostr) + "," + isBinder + "," + toJsString(devid) + ")");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @JavascriptInterface
    public void onClikEvent(String action) {
        if (!isNetworkOn()) {
            return;
        }

        JSONObject jsonObject = JSONObject.parseObject(action);
        System.out.println(action);
        // The "activity" field of the JSON action picks the branch, for example
        // {"activity":"chackupdate"}.
        switch (jsonObject.getString("activity")) {
            case "update":
                showProgressDialog(getString(R.string.sending_update_command), false);
                // Its event tag SEND_LINKER_UPDATE_COMMAND routes the reply to the HTTP handlers
                // below, which dismiss this dialog.
                AFController.getInstance().sendLinkerUpdateCommand(LinkerEvent.SEND_LINKER_UPDATE_COMMAND, devid, "SLIFE_GW0001-7406593c56", ServiceEvent.SEND_UPDATE_COMMAND);
                break;

            case "chackupdate":
                if (isBinder) {
                    // When the device is not bound, the click does nothing and the page gets no
                    // chackupdate callback.
                    AFController.getInstance().getVoiceFileUrl(LinkerEvent.GET_VOICE_UPDATE_INFO, "YOUR_VOICE_FILE_KEY");
                }
                break;
        }
    }

    @Override
    @JavascriptInterface
    public void webViewBack() {
        finish();
    }

    @JavascriptInterface
    @Override
    public String getUiJson(int page, String jsonData) {
        // Every page gets an empty string.
        return "";
    }

    private static String toJsLiteral(String json) {
        // Re-serializes the JSON so it splices into the script as an object literal. Malformed
        // JSON throws.
        return JSON.toJSONString(JSON.parse(json));
    }

    private static String toJsString(String value) {
        // Quotes and escapes the value. A null becomes "null".
        return JSON.toJSONString(String.valueOf(value));
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask httpRequestTask) {
        super.onHttpRequestSuccess(httpRequestTask);
        dismissProgressDialog();

        switch (httpRequestTask.getEvent()) {
            case LinkerEvent.GET_VOICE_UPDATE_INFO:
                Object data = httpRequestTask.getData();
                // Storing the serialized info means a following successful send shows this info in
                // showupdatewaiting.
                devupdateinfostr = new GsonBuilder().create().toJson(data);
                // The info is passed as a quoted string, which the page parses itself.
                webView.loadUrl("javascript:chackupdate(" + toJsString(devupdateinfostr) + ")");
                break;

            case LinkerEvent.SEND_LINKER_UPDATE_COMMAND:
                MyToast.makeText(getString(R.string.send_update_success), true, true).show();
                webView.loadUrl("javascript:showupdatewaiting(" + toJsLiteral(devupdateinfostr) + ")");

                // This timer is also started on failure and error, so the update tag is scheduled
                // for clearing whatever the outcome.
                AFController.getInstance().startTimerToClearTag(LinkerEvent.CLEAR_UPDATE_TAG, getApplicationContext());
                break;

            default:
                break;
        }
    }

    @Override
    protected void onMessageNotify(int what, HttpRequestTask httpRequestTask) {
        super.onMessageNotify(what, httpRequestTask);

        switch (what) {
            case MsgWhat.UPDATE_RESULT_RECEIVED:
                // An update-result message tells the page that loading is done.
                webView.loadUrl("javascript:loaddone()");
                break;

            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask httpRequestTask) {
        super.onHttpRequestFailed(httpRequestTask);
        dismissProgressDialog();

        switch (httpRequestTask.getEvent()) {
            case LinkerEvent.SEND_LINKER_UPDATE_COMMAND:
                MyToast.makeText(getString(R.string.send_update_failed), true, true).show();
                AFController.getInstance().startTimerToClearTag(LinkerEvent.CLEAR_UPDATE_TAG, getApplicationContext());
                break;

            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask httpRequestTask) {
        // For the send command this matches onHttpRequestFailed: a toast and the clear-tag timer.
        dismissProgressDialog();

        switch (httpRequestTask.getEvent()) {
            case LinkerEvent.SEND_LINKER_UPDATE_COMMAND:
                MyToast.makeText(getString(R.string.send_update_failed), true, true).show();
                AFController.getInstance().startTimerToClearTag(LinkerEvent.CLEAR_UPDATE_TAG, getApplicationContext());
                break;

            default:
                break;
        }
    }
}
