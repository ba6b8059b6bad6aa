/*
 * Shows a bundled rename page for a protection kit, filling it with the gatewayName and suitName
 * extras once it loads and keeping devid from the extras for the request. A "changGatewayName"
 * click with nametype "suitName" and a non-empty name shows a progress dialog and sends a rename
 * for devid. A successful CHANGE_LINKER_NAME reply closes the screen, and a failed one shows a
 * toast while the screen is showing.
 */
package com.syvovio.ipp.activity.suit;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.chmobile.intf.CHNative;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.view.MyToast;

public class SuitChangeGatewayNameActivity extends
        MyBaseActivity {
    private CHNative mCHNative;
    private String gatewayName = "";
    private String suitName = "";
    private String devid = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl("file:///android_asset/html/suit/suit_change_gateway_name.html");
        mCHNative = new CHNative(this, webView);
        webView.addJavascriptInterface(mCHNative, "Native");
        webView.addJavascriptInterface(this, "myNative");
        // Read before the page finishes loading. An absent extra stays null and reaches the page
        // as the text "null" through escapeJsString.
        gatewayName = getIntent().getStringExtra("gatewayName");
        suitName = getIntent().getStringExtra("suitName");
        devid = getIntent().getStringExtra("devid");

        webView.setWebViewClient(new CHWebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Both names are escaped because they become single-quoted JS arguments of
                // setName.
                webView.loadUrl("javascript:setName('" + escapeJsString(gatewayName) + "','"
                        + escapeJsString(suitName) + "');");
            }
        });

    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x20 || c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>'
                    || c == '%' || c == '&' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    @Override
    @JavascriptInterface
    public void onClikEvent(String jsonStr) {
        if (!isNetworkOn()) {
            return;
        }
        int num = -1;
        JSONObject parseObject = JSONObject.parseObject(jsonStr);
        String eventType = parseObject.getString("eventType");
        // This local holds the name typed on the page and shadows the field read from the intent.
        String suitName = parseObject.getString("suitName");
        String nametype = parseObject.getString("nametype");

        // Only "changGatewayName" maps to a branch; any other event type does nothing.
        switch (eventType) {
            case "changGatewayName":
                num = 0;
                break;
            default:
                break;
        }
        switch (num) {
            case 0:
                // Only a "suitName" change to a non-empty name sends a request (21003) and waits
                // for it. Gateway-name changes send nothing from here.
                if (!nametype.equals("gatewayName") && nametype.equals("suitName") && !TextUtils.isEmpty(suitName)) {
                    showProgressDialog(getString(R.string.changing),
                            false);
                    AFController.getInstance().setProtectionKitName(LinkerEvent.CHANGE_LINKER_NAME, devid, suitName);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        // The dialog is dismissed for every successful reply, but only the rename reply closes the
        // screen.
        dismissProgressDialog();
        switch (task.getEvent()) {
            case LinkerEvent.CHANGE_LINKER_NAME:
                finish();
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        // Both listed events show the same toast, and the base class still receives the failure
        // either way.
        if (mActivityShowing) {
            dismissProgressDialog();
            switch (task.getEvent()) {
                case SuitEvent.MODIFY_GATEWAY_NAME:
                    MyToast.makeText(
                            getResources().getString(R.string.handle_failed), true, true)
                            .show();
                    break;
                case LinkerEvent.CHANGE_LINKER_NAME:
                    MyToast.makeText(
                            getResources().getString(R.string.handle_failed), true, true)
                            .show();
                    break;
            }
        }
        super.onHttpRequestFailed(task);
    }
}
