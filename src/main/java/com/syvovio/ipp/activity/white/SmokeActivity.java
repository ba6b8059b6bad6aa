/*
 * Shows a web page, whose address comes from the intent, that drives one appliance. The page
 * passes JSON orders to onHandle, which sends them raw through SmartPJni and arms a 15-second
 * timer. A matching report in onCommandReceived cancels the timer and reaches the page's uiUpdate
 * with CJK characters stripped. If the timer fires, it reports REPORT_WHITE_EVENT through
 * DevController, and onMessageNotify then treats the appliance as offline and closes the screen.
 * Navigation stays on the starting site; other sites and the listed app schemes open outside.
 */
package com.syvovio.ipp.activity.white;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.main.tianyue.TyConstantsWebAddress;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.smartp.Device;
import com.syvovio.smartp.SmartPJni;

import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmokeActivity extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private ComDevice mComDevice;
    /**
     * The online appliance matching mComDevice; it is null until found in the online set at
     * creation or announced later through onDeviceAdd.
     */
    private Device mWDevice = null;
    /**
     * The range U+4E00 to U+9FA5 covers the common CJK unified ideographs; matching characters are
     * removed from reports before they reach the page.
     */
    private static String REGEX_CHINESE = "[\u4e00-\u9fa5]";// 中文正则
    /**
     * Both timer fields are null whenever no order is waiting for a reply; startTimer and
     * stopTimer set and clear them together.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);
        mComDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        Set<Device> onlineWhiteDevices = WhiteDeviceControl.getInstance().getOnlineWhiteDevices();
        if (onlineWhiteDevices != null && onlineWhiteDevices.size() > 0) {
            Iterator<Device> it = onlineWhiteDevices.iterator();
            while (it.hasNext()) {
                Device nextDevice = it.next();
                if (mComDevice.getComDeviceId().equals(nextDevice.sn)) {
                    mWDevice = nextDevice;
                    break;
                }
            }
        }

        //开启JavaScript支持
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= 26) {
            webSettings.setSafeBrowsingEnabled(false);
        }
        // The test is greater than 21, so mixed content is allowed from API 22 on, and API 21
        // keeps the WebView default.
        if (Build.VERSION.SDK_INT > 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setBlockNetworkImage(false);

        //添加通信协议 第二个参数为协议接口
        webView.addJavascriptInterface(SmokeActivity.this, "android");
        webView.setWebViewClient(new WebViewClient() {
            /**
             * 处理SSL错误
             * @param webView
             * @param sslErrorHandler
             * @param sslError
             */
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling makes the WebView stop the load on any certificate error instead of
                // showing the page.
                sslErrorHandler.cancel();// 拒绝无效证书
            }

            /**
             * 当加载的网页需要重定向的时候就会回调这个函数告知我们应用程序是否需要接管控制网页加载，如果应用程序接管，则返回true,否则返回false
             * @param view WebView
             * @param url 重定向的Url
             * @return  true:自己处理重定向，false：WebView处理重定向
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) return false;
                try {

                    // These three schemes go to whatever app handles them. If none is installed,
                    // startActivity throws, and the catch returns false so the WebView handles the
                    // URL itself.
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("tel:")) {//使用手机处理支付或者打电话
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }

                } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                    return false;
                }
                // Sites are compared by the scheme and authority of the starting address.
                // Authority includes any port and user info, so the same host on another port
                // counts as another site.
                Uri start = Uri.parse(getIntent().getStringExtra(TyConstantsWebAddress.NANME));
                Uri target = Uri.parse(url);
                // Example: a start on https and a target on http for the same host differ in
                // scheme. The target goes to an outside app, and returning true keeps the WebView
                // on its page; a failed launch is ignored.
                if (!TextUtils.equals(target.getScheme(), start.getScheme()) || !TextUtils.equals(target.getAuthority(), start.getAuthority())) {
                    try {//其他网站用浏览器处理,不带android接口
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (Exception e) {
                    }
                    return true;
                }
                //同一网站用WebView处理
                webView.loadUrl(url);
                // webView here is the activity field, since the parameter is named view; this
                // client is set only on that WebView, so both are the same object.
                return true;
            }
        });

        webView.loadUrl(getIntent().getStringExtra(TyConstantsWebAddress.NANME));

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the bar; any lower value shows it with that value, so each
                // new load brings the bar back.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });


    }

    /**
     * Runs on a WebView background thread. The timer is armed before the device check, so the
     * offline path must stop it again before finishing.
     */
    @JavascriptInterface
    public void onHandle(String jsonStr) {
        showProgressDialog("", true);
        startTimer();
        if (mWDevice == null) {
            dismissProgressDialog();
            showMsg("未上线，请检查网络");
            stopTimer();
            finish();
            return;
        }
        LogUtils.e("Smoke", "烟机" + jsonStr);
        // The page's JSON is forwarded as bytes with no parsing or target rewriting, so the page
        // itself must address the appliance.
        SmartPJni.getInstance().managerSendCommand(mWDevice, jsonStr.getBytes());
    }

    @JavascriptInterface
    public void closeWebview() {
        finish();
    }

    /**
     * Lets orders work once the appliance comes online after the screen opened; announcements for
     * other appliances are ignored.
     */
    @Override
    public void onDeviceAdd(Device device) {
        super.onDeviceAdd(device);
        if (mComDevice.getComDeviceId().equals(device.sn)) {
            LogUtils.e("Smoke", "烟机上线了");

            mWDevice = device;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping here keeps a pending timeout from reporting after the screen is gone.
        stopTimer();
    }

    @Override
    protected void onMessageNotify(int event, HttpRequestTask task) {
        super.onMessageNotify(event, task);
        // Matches on the task's event, the same event the timeout task reports, and then treats
        // the appliance as offline.
        if (MsgWhat.REPORT_WHITE_EVENT == task.getEvent()) {
            stopTimer();
            dismissProgressDialog();
            showMsg("未上线，请检查网络");
            finish();
        }
    }

    @Override
    public void onCommandReceived(Device device, byte[] data) {
        super.onCommandReceived(device, data);
        if (device.sn.equals(mComDevice.getComDeviceId())) {
            LogUtils.e("Smoke", "烟机数据上报=" + new String(data));
            String whiteDeviceMsg = new String(data);
            // Example: a report whose value is two CJK characters followed by 1 reaches the page
            // with just 1.
            Pattern pattern = Pattern.compile(REGEX_CHINESE);
            Matcher matcher = pattern.matcher(whiteDeviceMsg);
            whiteDeviceMsg = matcher.replaceAll(""); // 将中文全部换成空字符串
            LogUtils.e("Smoke", "烟机数据上报处理后=" + whiteDeviceMsg);
            final String finalWhiteDeviceMsg = whiteDeviceMsg;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.e("Smoke", "进入timer");
                    dismissProgressDialog(); // on the UI thread, as the page's next order opens it
                    stopTimer();
                    if (webView != null) {
                        webView.loadUrl("javascript:uiUpdate('" + finalWhiteDeviceMsg.replace("\\", "\\\\").replace("'", "\\'").replace("%", "\\u0025") + "')");
                    }
                }
            });
        }
    }

    // 定时器
    private void startTimer() {
        // A cancelled Timer also refuses new tasks, so a fresh Timer and a fresh TimerTask are
        // built for every order.
        stopTimer();//上一条命令的定时先取消,同一个任务不能再次排期
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    DevController.getInstance().reportData(MsgWhat.REPORT_WHITE_EVENT);
                }
            };
        }
        if (mTimer != null && mTimerTask != null) {
            // One-shot delay of 15000 ms on the Timer's own thread. A matching report, a new
            // order, onDestroy or the offline event cancels it first.
            mTimer.schedule(mTimerTask, 15 * 1000);
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            // Cancelling the Timer discards its scheduled task and lets its thread end; nulling
            // both fields lets startTimer build new ones.
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();//将原任务从队列中移除
            mTimerTask = null;
        }
    }
}
