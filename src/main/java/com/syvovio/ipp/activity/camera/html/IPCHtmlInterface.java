/*
 * Declares the methods a WebView's JavaScript may call on an implementing object: click, dialog
 * and date events.
 */
package com.syvovio.ipp.activity.camera.html;

import android.webkit.JavascriptInterface;

public interface IPCHtmlInterface {
    @JavascriptInterface
    void htmlClick(int ret);
    @JavascriptInterface
    void htmlDialog(String type,String data);
    @JavascriptInterface
    void htmlDateListener(int year,int month,String socketData);
}
