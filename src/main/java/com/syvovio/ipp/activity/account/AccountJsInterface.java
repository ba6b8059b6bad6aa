/*
 * Calls a WebView page makes through the bridge: clicks, head-icon saves and UI JSON lookups.
 */
package com.syvovio.ipp.activity.account;

import android.webkit.JavascriptInterface;

public interface AccountJsInterface {

    @JavascriptInterface
    void onClikEvent(String jsonStr);

    @JavascriptInterface
    String getUiJson(int event, String para);

    @JavascriptInterface
    void onSaveHeadIcon(final String jsonStr);
}
