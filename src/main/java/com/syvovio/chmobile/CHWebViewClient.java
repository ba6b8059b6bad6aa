package com.syvovio.chmobile;

import android.webkit.WebViewClient;

/**
 * The client of the hybrid pages. With a client set, the links a page follows load in the same
 * CHWebView, so the page keeps its "Native" interface; screens extend it to hear onPageFinished.
 */
public class CHWebViewClient extends WebViewClient {
}
