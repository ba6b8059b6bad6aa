/*
 * Base Android activity that hosts a full-screen, JavaScript-enabled web view and routes callbacks
 * from bridge tasks, account HTTP calls, native device listeners and the application event manager
 * to overridable hooks and shared controllers. onCreate builds the web view and registers this
 * instance with the shared event dispatcher, the device JNI listener and the application's event
 * manager. onDestroy unregisters, releases the web view and the download request listener, and
 * disposes the Rx subscriptions; both methods guard one CompositeDisposable, so they must pair
 * one-to-one. Pushed device messages are parsed as JSON by service id, stored in shared data
 * holders, reported to controllers and, for some kinds, shown as notifications or dialogs. The
 * class also runs the app-update download with a progress notification, and offers toast, loading
 * and input dialog helpers.
 */
package com.syvovio.ipp.bean;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebView;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.intf.ICHBaseHttpCallBack;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.chmobile.activity.CHBaseActivity;
import com.syvovio.downloadtool.service.DownloadListener;
import com.syvovio.downloadtool.service.DownloadManager;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.IPPCameraSettingControl;
import com.syvovio.ipp.activity.chvoicebox.data.SpeakerPlayStateBean;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.cmm.bean.BWAirBox;
import com.syvovio.ipp.activity.cmm.bean.BWChaZuo;
import com.syvovio.ipp.activity.cmm.bean.BWCl;
import com.syvovio.ipp.activity.cmm.bean.BWHtlLock;
import com.syvovio.ipp.activity.cmm.bean.BWLight;
import com.syvovio.ipp.activity.cmm.bean.BWLock;
import com.syvovio.ipp.activity.cmm.bean.BWMulLight;
import com.syvovio.ipp.activity.cmm.bean.ChXdd;
import com.syvovio.ipp.activity.cmm.bean.GasSensorStatus;
import com.syvovio.ipp.activity.cmm.bean.Hwzfq;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.connect.superbowl.views.InputContentDailog;
import com.syvovio.ipp.activity.connect.superbowl.views.ReceiveInfraredCodeDialog;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.activity.eyecat.DoorBellActivity;
import com.syvovio.ipp.activity.jsbridge.JsBridge;
import com.syvovio.ipp.activity.login.LoginActivity;
import com.syvovio.ipp.activity.mail.MessageControl;
import com.syvovio.ipp.activity.mail.NotificationReceiver;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.main.MainController;
import com.syvovio.ipp.activity.main.data.UpdateIO;
import com.syvovio.ipp.activity.main.data.UpdateSP;
import com.syvovio.ipp.activity.sight.SightController;
import com.syvovio.ipp.activity.sight.bean.SightExe;
import com.syvovio.ipp.activity.suit.AFController;
import com.syvovio.ipp.activity.white.WhiteDeviceControl;
import com.syvovio.ipp.activity.ygg.bean.FreshAirDeviceState;
import com.syvovio.ipp.activity.ygg.bean.FreshAirStreamBean;
import com.syvovio.ipp.bean.tybean.OrderBean;
import com.syvovio.ipp.bridge.BridgeHandler;
import com.syvovio.ipp.bridge.BridgeListener;
import com.syvovio.ipp.bridge.BridgeTask;
import com.syvovio.ipp.bridge.EventDispatcher;
import com.syvovio.ipp.chuser.common.NetConst;
import com.syvovio.ipp.data.PushAlarmMsgInfo;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.plugin.IPPAirDataPool;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.DeviceUtils;
import com.syvovio.ipp.utils.FileUtils;
import com.syvovio.ipp.utils.IppCustomDialog;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LoadingDailog;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.UIUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp2.device.manager.IPPEvent;
import com.syvovio.ipp2.device.manager.IPPEventListener;
import com.syvovio.ipp2.device.manager.IPPStatus;
import com.syvovio.smartp.Device;
import com.syvovio.smartp.DeviceListener;
import com.syvovio.smartp.SmartPJni;
import com.ixnezo.utils.LogHelp.LogHelp;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.ixnezo.wukit.support_devs.AllKit;
import com.ixnezo.wukit.support_devs.rfhtl.RfHtlInfo;
import com.google.gson.Gson;
import com.idelan.DeLanSDK.DeLanSDK;
import com.lidroid.xutils.ViewUtils;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

/**
 * Implements several listener interfaces so that one instance can be handed to each event source.
 * Subclasses inherit these registrations and react to events by overriding the empty protected
 * hooks.
 */
public class BaseActivity extends CHBaseActivity implements BridgeListener,
        SystemConfig, ICHBaseHttpCallBack, IPPEventListener, WukitEventHandler,
        DeviceListener {
    /**
     * Edge-swipe state for dispatchTouchEvent. It becomes 1 when a press starts near the left edge
     * and is reset to 0 on every ACTION_UP.
     */
    private int state;
    private Context mContext;
    public Activity activity;

    /**
     * Log tag, resolved from this base class, so log lines from subclasses also carry the base
     * class name.
     */
    private String TAG = BaseActivity.class.getSimpleName();
    /**
     * When a subclass sets this to true, onResume and onPause leave mActivityShowing alone. It
     * then stays false, so showNotifation never posts anything from that activity.
     */
    protected boolean notShowNotify = false;

    /**
     * Taken from the BridgeHandler singleton in onCreate unless a subclass has already set it. It
     * is unregistered and nulled in onDestroy.
     */
    protected EventDispatcher mEventDispatcher = null;

    private InputMethodManager mInputMethodManager;
    /**
     * Non-null only between onCreate and onDestroy. The checks in onCreate, onDestroy and
     * addRxDestroy use that fact to detect calls made out of order.
     */
    private CompositeDisposable disposables2Destroy;

    private Toast mToast;
    private IppCustomDialog mProgressDialog;
    private ZLoadingDialog zLoadingDialog;
    private InputContentDailog inputContentDailog;
    private ReceiveInfraredCodeDialog receiveInfraredCodeDialog;
    /**
     * True while the activity is between onResume and onPause, unless notShowNotify is set.
     */
    protected boolean mActivityShowing;
    protected DeLanSDK deLanSDK;


    /**
     * Builds the content in code rather than from a layout: a RelativeLayout holding the web view
     * at full width and height, with a CHWebViewClient attached.
     */
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = BaseActivity.this;

        activity = this;
        RelativeLayout relativeLayout = new RelativeLayout(BaseActivity.this);
        webView = new CHWebView(BaseActivity.this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(webView, layoutParams);
        // This call goes through the setContentView(View) override below, so view injection runs
        // as soon as this layout exists.
        setContentView(relativeLayout);
        webView.setWebViewClient(new CHWebViewClient());
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置是否允许localStorage
        settings.setDomStorageEnabled(true);

        // 设置是否允许访问文件系统
        settings.setAllowFileAccess(true);

        // 设置是否允许读取URL网址
        settings.setAllowFileAccessFromFileURLs(true);
        // 设置是否允许读取任意的url网址
        settings.setAllowUniversalAccessFromFileURLs(false);
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // Forces a font scale of 1.1 on this activity's resources, whatever the system setting is.
        // For example, 14sp text is drawn as 15.4sp.
        config.fontScale = 1.1f;
        res.updateConfiguration(config, res.getDisplayMetrics());

        // Pushed here and popped in onDestroy, so the stack holds only activities that are still
        // alive. logOut relies on it to remove the main activity.
        ActivityStack.getInstance().pushActivity(this);

        // A subclass may assign its own dispatcher before calling super.onCreate. Otherwise the
        // shared one is used, and this instance is registered to receive onTaskDone.
        if (mEventDispatcher == null) {
            mEventDispatcher = BridgeHandler.getInstance().getEventDispatcher();
        }
        mEventDispatcher.registerListener(this);
        // One request object per activity, reused by download(). onDestroy detaches its listener.
        if (request == null)
            request = new DownloadManager.Request();
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Cached so that hideInputMethod does not have to look up the service on each touch.
        mInputMethodManager = (InputMethodManager) getApplicationContext()
                .getSystemService(INPUT_METHOD_SERVICE);

        // Fetched once from the application object for use by subclasses.
        deLanSDK = ((BaseApplication) getApplication()).getDeLanSDK();
        webView.setOnLongClickListener(longClickListener);

        /**
         * 启用android4.4js调试功能
         */
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                && (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            // Web content debugging is turned on only on KitKat or later, and only when the
            // FLAG_DEBUGGABLE bit is set in the application info.
            CHWebView.setWebContentsDebuggingEnabled(true);
        }
        // Hands this activity to the device JNI and the application event manager. onResume
        // repeats both calls, so the activity resumed last is the one given to these setters most
        // recently.
        SmartPJni.getInstance().setDeviceListener(this);
        BaseApplication.mIPPControlManager.setIPPEventListener(this);
        // A second onCreate on the same instance finds the set already created and throws, so a
        // subclass must not run super.onCreate twice.
        if (disposables2Destroy != null)
            throw new IllegalStateException("onCreate called multiple times");
        disposables2Destroy = new CompositeDisposable();


    }

    /**
     * Both overloads run view injection right after the content is set, so annotated view fields
     * are bound whichever overload a subclass uses.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ViewUtils.inject(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ViewUtils.inject(this);
    }

    /**
     * Returning false leaves the long press unconsumed, so the web view's default long-press
     * handling still runs.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View view) {
            return false;
        }
    };

    /**
     * -1 means no download is tracked. The download listener ignores callbacks whose id differs
     * from this value, and a successful download resets it to -1.
     */
    private int mDownloadId = -1;

    public int getmDownloadId() {
        return mDownloadId;
    }

    public void setmDownloadId(int mDownloadId) {
        this.mDownloadId = mDownloadId;
    }

    /**
     * Registers with both device listeners again so that callbacks follow the activity now in
     * front. The showing flag is only touched when notShowNotify is false.
     */
    @Override
    protected void onResume() {
        super.onResume();
        SmartPJni.getInstance().setDeviceListener(this);
        BaseApplication.mIPPControlManager.setIPPEventListener(this);
        if (!notShowNotify)
            mActivityShowing = true;
    }

    /**
     * Any ZLoading progress dialog is dismissed on pause, so it is not left attached while the
     * activity is in the background.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!notShowNotify)
            mActivityShowing = false;
        dismissProgressDialog();
    }

    /**
     * Order of tear-down: dialogs, the long-click listener, dispatcher unregistration and the
     * activity stack, then the framework onDestroy, then the web view, the download request and
     * the Rx subscriptions.
     */
    @Override
    protected void onDestroy() {
        IppDialogFactory.getInstance().dismissDialog();
        webView.setOnLongClickListener(null);
        mEventDispatcher.unregisterListener(this);
        mEventDispatcher = null;
        ActivityStack.getInstance().popupActivity(BaseActivity.this);

        // The factory dialog is dismissed a second time when its static reference is still set.
        if (IppDialogFactory.ippDialog != null)
            IppDialogFactory.getInstance().dismissDialog();
        super.onDestroy();
        /**
         * 释放webview
         */
        if (webView != null) {
            // The web view is detached from its parent before it is destroyed. Stopping loads,
            // turning off JavaScript and clearing history and views first leaves nothing running
            // when destroy() is called.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        // The reused request holds the download listener, an anonymous inner class that refers to
        // this activity. Switching the request to the application context and a null listener lets
        // a running download finish without calling back into a destroyed activity.
        request.setContext(BaseApplication.getContext()).setListener(null);
        activity = null;
        mContext = null;
        // Throws when onCreate never ran, or when onDestroy already disposed the set and nulled
        // it.
        if (disposables2Destroy == null)
            throw new IllegalStateException("onDestroy called multiple times or onCreate not called");
        disposables2Destroy.dispose();
        disposables2Destroy = null;
    }

    /**
     * Reflects resume and pause only when notShowNotify is false. showNotifation checks it so that
     * notifications are posted only from a foreground activity.
     */
    public boolean isShowing() {
        return mActivityShowing;
    }

    /**
     * The default success hook stores the token returned for the white-device token request. The
     * task data must be a fastjson JSONObject, and a subclass that overrides this hook must call
     * super or the token is no longer saved.
     */
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        if (task.getEvent() == SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_GET_TOKEN) {
            String token = ((JSONObject) task.getData()).getString("token");
            AccountUtils.getInstance().setWhiteDeviceToken(getApplicationContext(), token);
        }
    }

    protected void onHttpRequestFailed(HttpRequestTask task) {
    }

    protected void onHttpRequestError(HttpRequestTask task) {
    }

    /**
     * Uses the app's own toast view. showToast below uses the platform Toast instead.
     */
    public void showMsg(String msg) {
        MyToast.makeText(msg).show();
    }

    /**
     * A touch reaches this method only when no view consumed it, so tapping empty space hides the
     * soft keyboard before normal handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideInputMethod();
        return super.onTouchEvent(event);
    }

    /**
     * Flag 0 hides the keyboard even if it was shown explicitly. The decor view's window token
     * identifies this window.
     */
    protected void hideInputMethod() {
        if (getWindow().getDecorView() != null)
            mInputMethodManager.hideSoftInputFromWindow(getWindow()
                    .getDecorView().getWindowToken(), 0);
    }

    /**
     * Swipe-back gesture. A press that starts within 20 scaled pixels of the left edge arms it; at
     * a scale of 2 that means x below 40. The moves that follow are swallowed, and a release past
     * half the screen width finishes the activity.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (ev.getRawX() < 20 * UIUtils.getScale()) {
                    state = 1;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == 1) {
                    // While a left-edge drag is armed, moves are consumed here and never reach
                    // child views or the web view.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Finishing needs both the edge start and a release past the middle. On a
                // 1080-pixel-wide screen a release at x 600 finishes and one at x 500 does not.
                // The state is cleared on every release either way.
                if (ev.getRawX() > UIUtils.getScreenWidth() / 2) {
                    if (state == 1) {
                        this.finish();
                    }
                }
                state = 0;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Meant for a title bar back button wired in XML; it behaves like the system back key.
     */
    public void onTitleBackClicked(View v) {
        onBackPressed();
    }


    /**
     * Besides returning the result, shows a short toast with the "network not valid" text whenever
     * there is no connection.
     */
    public boolean isNetworkOn()// 网络是否有效
    {
        if (!DeviceUtils.getInstance().isNetworkConnected(getBaseContext())) {
            Toast.makeText(
                    BaseActivity.this,
                    getBaseContext().getResources().getString(
                            R.string.net_isnot_valid), Toast.LENGTH_SHORT)
                    .show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * String concatenation turns a null device id into the text "null" rather than returning null.
     */
    protected String getDeviceId_2() {
        String deviceId = "";
        TelephonyManager tm = (TelephonyManager) this
                .getSystemService(Context.TELEPHONY_SERVICE);
        deviceId = "" + tm.getDeviceId();
        return deviceId;
    }

    /**
     * Returns null when the Wi-Fi service or its connection info is unavailable; otherwise returns
     * the address reported by WifiInfo.
     */
    protected String getMac() {
        WifiInfo info = null;
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        if (wifi == null)
            info = null;
        else
            info = wifi.getConnectionInfo();
        return (info != null) ? info.getMacAddress() : null;
    }

    /**
     * Maps bridge result codes to hooks. The three HTTP cases and the default case cast the task
     * to HttpRequestTask, so tasks sent with those codes, or with any unlisted code, must be of
     * that type or the cast throws.
     */
    @Override
    public void onTaskDone(int what, BridgeTask task) {
        switch (what) {

            case SystemConfig.HTTP_REQUEST_SUCCESS:// 请求成功
                Log.e("info", "taskID：" + task.getEvent());
                onHttpRequestSuccess(((HttpRequestTask) task));
                break;
            case SystemConfig.HTTP_REQUEST_FAIL:// 请求失败
                onHttpRequestFailed(((HttpRequestTask) task));
                break;
            case SystemConfig.HTTP_REQUEST_ERROR:// 请求出错
                onHttpRequestError(((HttpRequestTask) task));
                break;
            case SystemConfig.NET_CONNECT_STATE:// 网络连接
                onNetWorkState(true);
                break;
            case SystemConfig.NET_DISCONNECT_STATE:// 网络断开
                onNetWorkState(false);
                break;
            case SystemConfig.USER_LOGIN_UPDATE:// 登录
                onUserLogState(true);
                break;
            case SystemConfig.USER_LOGOUT_UPDATE:// 登出
                onUserLogState(false);
                break;
            default:
                onMessageNotify(what, (HttpRequestTask) task);
                break;

        }
    }

    protected void onMessageNotify(int what, HttpRequestTask task) {
    }

    protected void onNetWorkState(boolean b) {
    }

    protected void onUserLogState(boolean b) {
    }

    /**
     * The three account HTTP callbacks pass the event unchanged to the onIppRequest hooks, which
     * are the ones subclasses override.
     */
    @Override
    public void getHttpErrorCallBack(BridgeTaskEvent bridgeEvent) {
        onIppRequestError(bridgeEvent);
    }

    @Override
    public void getHttpFailCallBack(BridgeTaskEvent bridgeEvent) {
        onIppRequestFail(bridgeEvent);
    }

    @Override
    public void getHttpSuccessCallBack(BridgeTaskEvent bridgeEvent) {
        onIppRequestSuccess(bridgeEvent);
    }

    protected void onIppRequestError(BridgeTaskEvent event) {
    }

    protected void onIppRequestFail(BridgeTaskEvent event) {
    }

    protected void onIppRequestSuccess(BridgeTaskEvent event) {
        int taskID = event.getEvent();
    }

    /**
     * Only logs the event, handle and error number; no event is acted on here.
     */
    @Override
    public void callback(int event, int handle, int errNo) {
        LogHelp.logError("xxxddd control event " + event + ", handle:" + handle
                + ",err_no:" + errNo);
        switch (event) {

        }
    }

    /**
     * Filled by refreshData from the device controller's list and scanned there for the door-lock
     * device.
     */
    private ArrayList<ComDevice> deviceList = new ArrayList<ComDevice>();

    /**
     * The loading dialog is static and shared. It is shown first and its message set afterwards.
     */
    public void showLoading(String text) {
        LoadingDailog.show(this);
        LoadingDailog.setMessage(text);
    }

    public void hideLoading() {
        LoadingDailog.dismiss();
    }

    /**
     * One Toast is kept and its text replaced, so quick successive calls update the visible toast
     * instead of queuing new ones.
     */
    public void showToast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(getApplicationContext(), text,
                    Toast.LENGTH_SHORT);
        } else {
            mToast.setText(text);
        }
        mToast.show();
    }

    public void showToast(@StringRes int id) {
        showToast(getString(id));
    }

    /**
     * Synchronized and dismissing first, so at most one ZLoading dialog exists per activity. It
     * uses mContext, which is null after onDestroy, so this must be called while the activity is
     * alive. With cancelable false, neither back nor a tap outside closes it.
     */
    public synchronized void showProgressDialog(String text,
                                                boolean cancelable) {
        // 既然要开始新的ProgressDialog，要先保证之前的ProgressDialog要被关闭。
        dismissProgressDialog();

        zLoadingDialog = new ZLoadingDialog(mContext);
        zLoadingDialog.setCancelable(cancelable);
        zLoadingDialog.setLoadingBuilder(Z_TYPE.CIRCLE);//设置类型
        zLoadingDialog.setCanceledOnTouchOutside(cancelable);
        zLoadingDialog.setLoadingColor(ContextCompat.getColor(mContext,R.color.color_23AA42));
        zLoadingDialog.setHintText(text);
        zLoadingDialog.setHintTextSize(12);
        zLoadingDialog.show();
    }


    protected void handleCancel() {
    }

    /**
     * mProgressDialog's own state is used when it is set. Otherwise a non-null zLoadingDialog
     * counts as showing, since dismissProgressDialog sets it back to null.
     */
    protected boolean isProgressDialogShow() {
        if (mProgressDialog != null) {
            return mProgressDialog.isShowing();
        }
        return zLoadingDialog != null;
    }

    /**
     * Nulling the reference after dismiss is what lets isProgressDialogShow and showProgressDialog
     * tell that no dialog is up.
     */
    public void dismissProgressDialog() {
        if (zLoadingDialog != null) {
            zLoadingDialog.dismiss();
            zLoadingDialog = null;
        }
    }


    // ---------------------------------通知栏-的代码------------------------------------------------------------
    public DownloadManager mDownloadManager;
    /**
     * Neither mDownloadManager nor this manager is assigned in this class. download, the download
     * listener and downloadFailed dereference them, so a subclass has to set both before starting
     * a download.
     */
    public NotificationManager mNotificationManager;
    /**
     * Built by setUpNotification. onProgress edits its RemoteViews in place and posts it again
     * under NOTIFY_ID.
     */
    public Notification mNotification;
    /**
     * Every callback first compares its id with mDownloadId, so only the download started by this
     * activity's download() is handled.
     */
    protected DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onSuccess(int id) {
            // On success the saved file is checked before anything else. A missing file, or a path
            // that is not a regular file, is treated as a failure.
            if (id == mDownloadId) {
                File file = new File(mDownloadManager.getSavePath(id));

                if (file != null && file.exists() && file.isFile()) {
                    long length = file.length();
                    LogUtils.d(TAG, "file length:" + length);
                    // A file shorter than the expected size reported by MainController counts as
                    // failed. For example, 4,800,000 bytes against an expected 5,000,000 goes to
                    // downloadFailed, and the id stays tracked.
                    if (length < MainController.getInstance().getPackageSize()) {
                        downloadFailed();
                        return;
                    }
                    // The id is cleared before installing, so any later callback for the same id
                    // is ignored.
                    setmDownloadId(-1);

                    // Clear the progress notification
                    mNotificationManager.cancel(NOTIFY_ID);
                    install(mDownloadManager.getSavePath(id));
                    // Status codes passed to refreshDownloadProgress: 0 with a percentage while
                    // downloading, 1 on success and 2 on failure.
                    refreshDownloadProgress(1, 0);
                } else {
                    downloadFailed();
                }
            }
        }

        @Override
        public void onProgress(int id, int progress) {
            if (id == mDownloadId) {
                // Set the progress notification
                RemoteViews view = mNotification.contentView;

                // progress is a percentage. For example, 42 shows "42%" and fills 42 of 100 on the
                // bar, and the notification is posted again with the new view.
                view.setTextViewText(R.id.tv_progress, progress + "%");
                view.setProgressBar(R.id.progressbar, 100, progress, false);
                mNotificationManager.notify(NOTIFY_ID, mNotification);
                refreshDownloadProgress(0, progress);
            }
        }

        @Override
        public void onFailed(int id) {
            if (id == mDownloadId) {
                downloadFailed();
            }
        }
    };

    /**
     * Created in onCreate when still null, configured afresh by each download() call and detached
     * in onDestroy.
     */
    DownloadManager.Request request;
    /**
     * A single id for the download notification, so every notify replaces the previous one and a
     * single cancel removes it. setUpNotification also writes it to the update preferences.
     */
    private final int NOTIFY_ID = 0;

    /**
     * Hook for subclasses to show download status; see the status codes used by the listener
     * above.
     */
    protected void refreshDownloadProgress(int status, int progress) {
    }

    protected void download(UpdateIO updateIO) {
        String path = initDownloaderDir();
        // Without a usable cache directory the download is skipped silently.
        if (path == null)
            return;

        // 实际的下载文件名
        String fileName = getPackageName();

        // 实际的保存路径
        String savePath = path + "/" + fileName;

        // The file is saved as <cache dir>/<package name>. Before the URL goes to the download
        // manager, the placeholder host text in it is replaced with the configured update address.
        request.setContext(BaseApplication.getContext())
                .setListener(mDownloadListener)
                .setUrl(updateIO.getDownloadUrl().replace(
                        "http://tomcat_chop_mobile_api", HttpConfigs.DEFAULT_UPDATE_IP))
                .setNeedProgress(true).setSavePath(savePath);
        // The returned id becomes the tracked id. It is also persisted in the update preferences,
        // so it is available beyond this activity.
        mDownloadId = mDownloadManager.download(request);
        UpdateSP.getInstance(this);
        SharedPreferences sp = this
                .getSharedPreferences(UpdateSP.getPreferenceName(),
                        UpdateSP.getMode());
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(UpdateSP.getDownloadidstore(), mDownloadId);
            editor.commit();
        }
        // The progress notification is posted only after the download has been queued.
        setUpNotification();
    }

    /**
     * 停止下载
     *
     * @return true成功 false失败
     */
    protected boolean stopDownload() {
        // Both managers are null-checked here. Without a download manager the result stays false,
        // and the notification is still cancelled when a notification manager exists.
        boolean res = false;
        if (mDownloadManager != null)
            res = mDownloadManager.stopDownload(this, mDownloadId);
        if (mNotificationManager != null)
            mNotificationManager.cancel(NOTIFY_ID);

        return res;
    }

    /**
     * Opens the package installer only when the file exists, is not empty and is exactly the
     * expected size. A larger or smaller file returns false without starting anything. The factory
     * dialog is dismissed first in every case.
     */
    private boolean install(String path) {
        boolean res = false;
        IppDialogFactory.getInstance().dismissDialog();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        File f = new File(path);
        if (f != null && f.length() > 0 && f.exists() && f.isFile()
                && f.length() == MainController.getInstance().getPackageSize()) {
            intent.setDataAndType(
                    Uri.parse("file://" + path),
                    "application/vnd.android.package-archive");
            startActivity(intent);
            res = true;
        }
        return res;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Removes the progress notification and reports status 2. The tracked id is left as it is.
     */
    private void downloadFailed() {
        mNotificationManager.cancel(NOTIFY_ID);
        refreshDownloadProgress(2, 0);
    }

    /**
     * Posts an ongoing notification with the custom progress layout. FLAG_ONGOING_EVENT keeps the
     * user from swiping it away until cancel is called.
     */
    private void setUpNotification() {
        CharSequence tickerText = this.getText(R.string.start_download);
        long when = System.currentTimeMillis();
        mNotification = new Notification(R.drawable.ic_launcher, tickerText,
                when);
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;

        RemoteViews view = new RemoteViews(this.getPackageName(),
                R.layout.notify_progress);
        view.setTextViewText(R.id.name, this.getText(R.string.updating));
        mNotification.contentView = view;

        mNotificationManager.notify(NOTIFY_ID, mNotification);
        UpdateSP.getInstance(this);
        SharedPreferences sp = this
                .getSharedPreferences(UpdateSP.getPreferenceName(),
                        UpdateSP.getMode());
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(UpdateSP.getNotifyidstore(), NOTIFY_ID);
            editor.commit();
        }
    }

    /**
     * Returns null when the cache path cannot be resolved, because of an exception or an empty
     * result. Otherwise it creates the directory when needed and returns its absolute path.
     */
    protected String initDownloaderDir() {
        String cachePath = null;
        try {
            cachePath = FileUtils.getDiskCacheDir(this, "IppDonload");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(cachePath)) {
            return null;
        }

        File dir = new File(cachePath);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }

        return dir.getAbsolutePath();
    }

    /**
     * Dispatches events from the application event manager by numeric id; the comments beside the
     * cases give their meaning. Device-list changes end in a cloud refresh of the device list.
     */
    @Override
    public void handlerDeviceEvent(IPPEvent ippEvent) {
        LogUtils.e(TAG, "sdk 回调>>>>>BaseActivityEventId=");
        switch (ippEvent.getEventId()) {
            case 1048577:// 添加device到服务器成功
                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                break;
            case 1048578:// 删除device到服务器成功
                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                break;
            case 1048581:// 登录冲突
                LogUtils.d(TAG, "登录冲突");
                MyToast.makeText(getString(R.string.login_conflict), true, true).show();
                // A login conflict shows a long toast and then runs the full logout path, which
                // returns early when there is no network.
                logOut();
                break;
            case 1114115:
                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                break;
            case 1114116:
                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                break;
            case 4194305:// 更新用户Id，注意更新到客户自己的数据库，或者SharedPreferences
                String userId = (String) ippEvent.getData();
                // A null or blank user id is ignored, so an earlier stored id stays.
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {
                    AccountUtils.getInstance().setUserID(this, userId);
                }
                break;
            case 4194306:// 分配userId失败
                // On failure the fixed text "userid_failed" is stored in place of a user id.
                AccountUtils.getInstance().setUserID(this, "userid_failed");
                break;
            case 1048582:
                // The payload bytes are decoded with the platform default charset, parsed as
                // org.json and passed to JsBridge before any other handling. Any JSONException
                // below abandons the rest of this message.
                byte[] data = (byte[]) ippEvent.getData();
                String datastr = new String(data);
                LogUtils.d(TAG, "IPPEvent.EVENT_TYPE_OTHERS--->" + datastr);
                try {
                    org.json.JSONObject object = new org.json.JSONObject(datastr);
                    JsBridge.doMessage(object.toString());
                    // serviceid and devId are fields shared across events. If a message fails
                    // before they are set, the values from the previous message remain.
                    if (object != null) {
                        serviceid = object.getInt("serviceid");
                        // isNull is true when "devid" is missing or JSON null; in that case the id
                        // is read from "devId" instead.
                        if (object.isNull("devid")) {
                            devId = object.getString("devId");
                        } else {
                            devId = object.getString("devid");
                        }
                    }
                    // Service ids 0 and 1 both only trigger a cloud refresh of the device list.
                    switch (serviceid) {
                        case 0://设备类型用0来表示
                            DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                            break;
                        case 1://设备类型用1来表示
                            DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                            break;
                    }
                    // Service id 2 carries a device's status for one product. The product id
                    // chooses which fields are read from the "status" object.
                    if (serviceid == 2) {
                        devProductid = object.getString("productid");
                        //创建设备对象
                        try {
                            // A status that has devstate is also forwarded as a generic IPPStatus
                            // whose status is the JSON text of the object. Errors here are caught
                            // locally, so the product-specific handling below still runs.
                            if (object.has("status") && object.getJSONObject("status").has("devstate")) {
                                IPPStatus ippStatus = new IPPStatus();
                                ippStatus.setDeviceid(object.getString("devid"));
                                ippStatus.setProductid(devProductid);
                                ippStatus.setStatus(object.getString("status"));
                                MainController.getInstance().receiveDevStatus(ippStatus);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Each product id selects a bean and the status fields it needs. A missing
                        // field throws JSONException to the outer catch, so nothing is stored for
                        // that message. Unknown product ids fall through without action.
                        switch (devProductid) {
                            case "CHW01_SENSOR-kP2NEemtOx"://空气盒子
                                BWAirBox bwAirBox = new BWAirBox();
                                bwAirBox.setDevId(devId);
                                bwAirBox.setProductid(devProductid);
                                bwAirBox.setData_pm25(object.getJSONObject("status").getInt("data_pm25"));
                                bwAirBox.setData_methanal(object.getJSONObject("status").getInt("data_methanal"));
                                bwAirBox.setData_temperature(object.getJSONObject("status").getInt("data_temperature"));
                                bwAirBox.setData_humidity(object.getJSONObject("status").getInt("data_humidity"));
                                // Air box readings go to four places: the shared state map,
                                // MainController, a report to DevController and the air data pool.
                                CMMDatas.getInstance().setAirBoxState(devId, bwAirBox);
                                MainController.getInstance().receiveAirBoxStatus(bwAirBox);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_AIRBOX);
                                IPPAirDataPool.getInstant().onNewAirReceived(this, bwAirBox);
                                break;

                            // The two curtain product ids build the same bean from devstate and
                            // point. They differ only in the report code sent afterwards.
                            case "SMH01_BLIND1-TErDuvErJh"://精简版窗帘
                                BWCl bwCl4 = new BWCl();
                                bwCl4.setDevid(devId);
                                bwCl4.setProductid(devProductid);
                                bwCl4.setDevstate(object.getJSONObject("status").getInt("devstate"));
                                bwCl4.setPoint(object.getJSONObject("status").getInt("point"));
                                CMMDatas.getInstance().setClState(devId, bwCl4);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_CL);
                                break;

                            case "SMH01_BLIND1-r2AZ6Qptt8"://新版窗帘
                                BWCl bwCl3 = new BWCl();
                                bwCl3.setDevid(devId);
                                bwCl3.setProductid(devProductid);
                                bwCl3.setDevstate(object.getJSONObject("status").getInt("devstate"));
                                bwCl3.setPoint(object.getJSONObject("status").getInt("point"));
                                CMMDatas.getInstance().setClState(devId, bwCl3);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_CL_TWO);
                                break;

                            case "SMH01_LPLT01-W8xbVe1obB"://灯泡
                                BWLight bwLight = new BWLight();
                                bwLight.setDevid(devId);
                                bwLight.setDevstate(object.getJSONObject("status").getInt("devstate"));
                                bwLight.setLight_val(object.getJSONObject("status").getInt("light_val"));
                                CMMDatas.getInstance().setLightState(devId, bwLight);
                                // Light and socket states also update the on/off flag in the
                                // device controller's list, which the other products do not do.
                                DeviceController.getInstance().setDeviceOnOff(devId, bwLight.getDevstate());
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_LIGHT);
                                break;

                            case "SMH01_SWTH01-FD160zwIcR"://两路灯
                                BWMulLight bwMulLightTwo = new BWMulLight();
                                bwMulLightTwo.setDevid(devId);
                                bwMulLightTwo.setProductid(devProductid);
                                bwMulLightTwo.setPoint(object.getJSONObject("status").getInt("point"));
                                bwMulLightTwo.setDevstate(object.getJSONObject("status").getInt("devstate"));
                                bwMulLightTwo.setLight_val(object.getJSONObject("status").getInt("light_val"));
                                CMMDatas.getInstance().setTwoLightState(devId, bwMulLightTwo);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_TWO_LIGHT);
                                break;

                            case "SMH01_SWTH01-t6kH3TDRMP"://三路灯
                                BWMulLight bwMulLightThree = new BWMulLight();
                                bwMulLightThree.setDevid(devId);
                                bwMulLightThree.setProductid(devProductid);
                                bwMulLightThree.setPoint(object.getJSONObject("status").getInt("point"));
                                bwMulLightThree.setDevstate(object.getJSONObject("status").getInt("devstate"));
                                bwMulLightThree.setLight_val(object.getJSONObject("status").getInt("light_val"));
                                CMMDatas.getInstance().setThreeLightState(devId, bwMulLightThree);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_THREE_LIGHT);
                                break;

                            case "SMH01_SWTH01-ZM6726ZTTe"://四路灯
                                BWMulLight bwMulLightFour = new BWMulLight();
                                bwMulLightFour.setDevid(devId);
                                bwMulLightFour.setProductid(devProductid);
                                bwMulLightFour.setPoint(object.getJSONObject("status").getInt("point"));
                                bwMulLightFour.setDevstate(object.getJSONObject("status").getInt("devstate"));
                                bwMulLightFour.setLight_val(object.getJSONObject("status").getInt("light_val"));
                                CMMDatas.getInstance().setFourLightState(devId, bwMulLightFour);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_FOUR_LIGHT);
                                break;

                            case "SMH01_DBELL1-CnHoGOa1Am"://锁类
                                BWLock bwLock = new BWLock();
                                bwLock.setDevid(devId);
                                bwLock.setProductid(devProductid);
                                bwLock.setDevalarm(object.getJSONObject("status").getInt("devalarm"));
                                bwLock.setDevstate(object.getJSONObject("status").getInt("devstate"));
                                bwLock.setDevmethod(object.getJSONObject("status").getInt("devmethod"));
                                bwLock.setDevpower(object.getJSONObject("status").getInt("devpower"));
                                bwLock.setDevuser(object.getJSONObject("status").getInt("devuser"));
                                CMMDatas.getInstance().setLockState(devId, bwLock);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_LOCK);
                                break;


                            case "SMH01_SOCK01-ecGkdgM0hE"://插座
                                BWChaZuo bwChaZuo =
                                        new BWChaZuo(devId,
                                                object.getJSONObject("status").getInt("devstate"),
                                                object.getJSONObject("status").getInt("devpower"),
                                                devProductid);
                                CMMDatas.getInstance().setCZState(devId, bwChaZuo);
                                DeviceController.getInstance()
                                        .setDeviceOnOff(devId, bwChaZuo.getDevstate());
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_CZ);
                                break;


                            // The gateway's devstate is kept as its alarm value, both in the
                            // shared map and in the account preferences.
                            case "SLIFE_GW0001-7406593c56"://linker的ID
                                Integer alarm = object.getJSONObject("status").getInt("devstate");
                                CMMDatas.getInstance().setLinkerAlarmMap(devId, alarm);
                                LogUtils.d(TAG, "alarm= " + alarm);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_ALARM_STATUS);
                                AccountUtils.getInstance().setLinkerAlarm(BaseActivity.this, alarm);
                                break;

                            // Same fields as the lock case above, except that devuser is read as a
                            // string and stored in a different bean type.
                            case "SMH01_DBELL1-vMQ0ixBE70":  //大云锁 芯轮
                                BWHtlLock bwHtlLock = new BWHtlLock();
                                bwHtlLock.setDevid(devId);
                                bwHtlLock.setProductid(devProductid);
                                bwHtlLock.setDevalarm(object.getJSONObject("status").getInt("devalarm"));
                                bwHtlLock.setDevstate(object.getJSONObject("status").getInt("devstate"));
                                bwHtlLock.setDevmethod(object.getJSONObject("status").getInt("devmethod"));
                                bwHtlLock.setDevpower(object.getJSONObject("status").getInt("devpower"));
                                bwHtlLock.setDevuser(object.getJSONObject("status").getString("devuser"));
                                CMMDatas.getInstance().setBwHtlLockState(devId, bwHtlLock);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_BW_HT_LOCK);
                                break;
                            // Gas sensor values are kept as strings inside a nested status bean.
                            case "SMH01_GALM01-df484952a7"://可燃气体传感器
                                GasSensorStatus gasSensorStatus = new GasSensorStatus();
                                GasSensorStatus.StatusBean statusBean = new GasSensorStatus.StatusBean();
                                statusBean.setGas(object.getJSONObject("status").getString("gas"));
                                statusBean.setState(object.getJSONObject("status").getString("state"));
                                gasSensorStatus.setStatus(statusBean);
                                CMMDatas.getInstance().setGasSensorNotifyMap(devId, gasSensorStatus);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_GAS_SENSOR_DATA_NOTIFY);
                                break;

                        }

                    }

                    // For service id 3, "status.msg" names the kind of message. Each case reads
                    // its own fields from the "status" object.
                    if (serviceid == 3) {
                        String msg = object.getJSONObject("status").getString("msg");
                        switch (msg) {
                            case "tyowner":
                                // Stores the owner state and posts RxBus event 10003 so that
                                // subscribers can refresh.
                                int ownerState = object.getJSONObject("status").getInt("status");
                                AccountUtils.getInstance().setOwnerState(mContext, ownerState);
                                RxBus.getInstance().post(new MsgEvent<>(10003, 0, ""));
                                break;
                            case "tynotice":
                                String uid = object.getJSONObject("status").getString("uid");
                                String title = object.getJSONObject("status").getString("title");
                                String content = object.getJSONObject("status").getString("content");
                                String time = object.getJSONObject("status").getString("time");
                                int noticeId = object.getJSONObject("status").getInt("id");
                                // Posts a system notification with the title and content, then
                                // RxBus event 10005.
                                notification(title, content);
                                RxBus.getInstance().post(new MsgEvent<>(10005, 1, ""));
                                break;
                            case "tyorderstate":
                                int orderStatus = object.getJSONObject("status").getInt("orderstatus");
                                int orderId = object.getJSONObject("status").getInt("id");
                                OrderBean orderBean = new OrderBean(orderId, orderStatus);
                                // Order id and state are sent as the Gson JSON of an OrderBean
                                // inside RxBus event 10004.
                                RxBus.getInstance().post(new MsgEvent<>(10004, 1, new Gson().toJson(orderBean)));
                                break;
                            case "sceneDisable":
                                String scenid = object.getJSONObject("status").getString("sceneid");
                                int onoff = object.getJSONObject("status").getInt("onoff");
                                // Updates the scene's on/off in the controller, then asks it to
                                // refresh the scenes.
                                SightController.getInstance().modifySightOnoff(scenid, onoff);
                                SightController.getInstance().refreshSight();
                                break;
                            case "infraredMsg":
                                // The infrared values sit one level deeper, at status.status, and
                                // are stored under the top-level devId.
                                Hwzfq hwzfq = new Hwzfq(devId, object.getJSONObject("status").getJSONObject("status").getInt("status"),
                                        object.getJSONObject("status").getJSONObject("status").getInt("infraed"),
                                        object.getJSONObject("status").getJSONObject("status").getInt("type"),
                                        object.getJSONObject("status").getJSONObject("status").getInt("index")
                                );
                                CMMDatas.getInstance().setHwzfqState(devId, hwzfq);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_HWZFQ);
                                break;
                            // The switch to update is named by status.devid, not the top-level
                            // devid. The alarm status list is refreshed afterwards.
                            case "setswitch":
                                //实现联动--重新设置开关的状态
                                DeviceController.getInstance().setDeviceOnOff(
                                        object.getJSONObject("status").getString("devid"),
                                        object.getJSONObject("status").getInt("onoff"));
                                ListControl.getInstance(getApplicationContext()).reportAlarmStatus(SystemConfig.MsgWhat.REFRESH_ALARM_STATUS);
                                break;
                            // Device alarm. The gateway id is kept in linkerId, which the dialog
                            // button reads later, so a newer alarm replaces the target of a dialog
                            // still on screen. A notification is posted, the latest alarm record
                            // is refreshed and the alarm device id is saved.
                            case "devicealarm":
                                //告警
                                linkerId = object.getString("devid");
                                showNotifation(getString(R.string.device_alarm),
                                        object.getJSONObject("status").getJSONObject("alarm").getString("content")
                                                + getString(R.string.check_pls),
                                        object.getJSONObject("status").getJSONObject("alarm").getString("id"));
                                MessageControl.getInstance().refreshLastAlarmRecord(object.getJSONObject("status").toString());
                                PushAlarmMsgInfo pushAlarmMsgInfo = new PushAlarmMsgInfo();
                                pushAlarmMsgInfo.setContent(object.getJSONObject("status").getJSONObject("alarm").getString("content"));
                                pushAlarmMsgInfo.setDevid(object.getJSONObject("status").getJSONObject("alarm").getString("devid"));
                                pushAlarmMsgInfo.setId(object.getJSONObject("status").getJSONObject("alarm").getString("id"));
                                pushAlarmMsgInfo.setUptime(object.getJSONObject("status").getJSONObject("alarm").getString("uptime"));
                                AccountUtils.getInstance().setZigbee(this, pushAlarmMsgInfo.getDevid());
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_ZIGBEE_ALARM);
                                alarmContent = pushAlarmMsgInfo.getContent();
                                // The stop-alarm dialog is skipped when the content contains the
                                // door-closed text or the camera alarm text. Other alarms get a
                                // dialog whose confirm button sends a one-time voice-alarm stop to
                                // the gateway.
                                if (!alarmContent.contains(getString(R.string.alarm_str_door_close)) && !alarmContent.contains(getString(R.string.camera_alarm_content))) {
                                    IppDialogFactory.getInstance().showCustomDialog(
                                            BaseActivity.this,
                                            alarmContent,
                                            getString(R.string.turn_off_alarming),
                                            getString(R.string.cancel),
                                            new OnSingleClickListener() {
                                                @Override
                                                protected void onSingleClick(View view) {
                                                    AFController.getInstance().setVoiceAlarmStopOnce(SystemConfig.AlarmEvent.SET_ALARM_STOP_ONCE,
                                                            linkerId, "SLIFE_GW0001-7406593c56",
                                                            SystemConfig.ServiceEvent.STOP_VOICE_ONCE);
                                                    IppDialogFactory.getInstance().dismissDialog();
                                                }
                                            }, new OnSingleClickListener() {
                                                @Override
                                                protected void onSingleClick(View view) {
                                                    IppDialogFactory.getInstance().dismissDialog();
                                                }
                                            });
                                }
                                // 摄像机告警
                                if (DeviceController.getInstance().cameraIdIsContains(pushAlarmMsgInfo.getDevid())) {
                                    // An alarm from a device known as a camera also refreshes that
                                    // camera's monitoring record.
                                    IPPCameraSettingControl.getInstance(this).refreshMonitorRecord(pushAlarmMsgInfo);
                                }
                                break;
                            // Both sharing cases post a notification when status.devid is present,
                            // then refresh both cloud lists.
                            case "share":
                                if (object.getJSONObject("status").getString("devid") != null) {
                                    showNotifation(getString(R.string.device_state_changed), getString(R.string.someone_share_device), null);
                                }
                                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD1);
                                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                                break;
                            case "notshare":
                            case "unshare":
                                if (object.getJSONObject("status").getString("devid") != null) {
                                    showNotifation(getString(R.string.device_state_changed), getString(R.string.someone_cancle_share), null);
                                }
                                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD1);
                                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                                break;
                            // A call event opens DoorBellActivity, passing the caller's deviceId
                            // as the "ysCallDevid" extra.
                            case "ys.calling":  //收到萤石门锁呼叫事件
                                String deviceId=object.getJSONObject("status").getString("deviceId");
                                startActivity(new Intent(this,DoorBellActivity.class)
                                        .putExtra("ysCallDevid",deviceId));
                        }
                    }
                    // Service id 4 carries share changes as a comma-separated id list and master
                    // add or delete results. Only the first of the two cloud lists is refreshed
                    // here.
                    if (serviceid == 4) {
                        String msg = object.getJSONObject("status").getString("msg");
                        String code = "";
                        switch (msg) {
                            case "share":
                                String devids = object.getJSONObject("status").getString("devids");
                                List<String> devList = new ArrayList<>();
                                // For example, "a,b,c" gives three ids. The list is used only to
                                // decide whether to post the notification.
                                String[] split = devids.split(",");
                                for (int i = 0; i < split.length; i++) {
                                    devList.add(split[i]);
                                }
                                if (devList.size() != 0) {
                                    showNotifation(getString(R.string.device_state_changed), getString(R.string.someone_share_device), null);
                                }
                                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD1);
                                break;
                            case "notshare":
                            case "unshare":
                                String devids_cancle = object.getJSONObject("status").getString("devids");
                                List<String> devList_cancle = new ArrayList<>();
                                String[] split_cancle = devids_cancle.split(",");
                                for (int i = 0; i < split_cancle.length; i++) {
                                    devList_cancle.add(split_cancle[i]);
                                }
                                if (devList_cancle.size() != 0) {
                                    showNotifation(getString(R.string.device_state_changed), getString(R.string.someone_cancle_share), null);
                                }
                                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD1);
                                break;
                            // For add and delete, only code "10007" triggers a refresh; any other
                            // code is ignored.
                            case "masteradd":
                            case "masterdelete":
                                code = object.getJSONObject("status").getString("code");
                                if (code != null) {
                                    switch (code) {
                                        case "10007":
                                            //添加
                                            DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                                            break;
                                    }
                                }
                                break;
                        }
                    }
                    // Service id 8: the status JSON text is parsed into a play-state bean tagged
                    // with the top-level devid. It is stored by device id and by play URL, then
                    // reported.
                    if (serviceid == 8) {
                        String deviceId = object.optString("devid");
                        String msg_broadcast_status = object.optString("status").toString().trim();
                        SpeakerPlayStateBean speakerPlayStateBean = JsonUtil.fromJson(msg_broadcast_status, SpeakerPlayStateBean.class);
                        speakerPlayStateBean.setDeviceId(deviceId);
                        CMMDatas.getInstance().setPlayStateBean(speakerPlayStateBean.getDeviceId(), speakerPlayStateBean);
                        CMMDatas.getInstance().setPlayList(speakerPlayStateBean.getUrl(), speakerPlayStateBean);
                        DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_VOICE_BOX_PLAY_DATA);
                    }
                    // Service ids 9 and 10 parse the status JSON text into beans stored under the
                    // devId taken earlier from this message.
                    if (serviceid == 9) {
                        String msg_chxdd_status = object.optString("status").toString().trim();
                        ChXdd chXdd = JsonUtil.fromJson(msg_chxdd_status, ChXdd.class);
                        CMMDatas.getInstance().setXddState(devId, chXdd);
                        DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_CH_XDD);
                    }
                    if (serviceid == 10) {
                        String msg_yggxfjplate_status = object.optString("status").toString().trim();
                        LogUtils.d(TAG, "新风机数据" + msg_yggxfjplate_status);
                        final FreshAirDeviceState freshAirDeviceState = JsonUtil.fromJson(msg_yggxfjplate_status, FreshAirDeviceState.class);
                        FreshAirStreamBean freshAirStreamBean = freshAirDeviceState.getStreams();
                        CMMDatas.getInstance().setFreshAirStreamBean(devId, freshAirStreamBean);
                        // Only the fresh-air stream part of the parsed state is stored and sent to
                        // MainController.
                        MainController.getInstance().receivefreshAirStatus(freshAirStreamBean);
                        DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_YGG_FRESH_AIR_SYSTEM);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

    }

    /**
     * Posts a plain system notification. On Android 8 and later a default-importance channel with
     * id "0" is created first, because notifications there require a channel.
     */
    public void notification(String title, String text) {
        NotificationManager sysMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder builder = new Notification.Builder(this).setContentTitle(title)
                .setContentText(text).setSmallIcon(R.drawable.ic_ipp_launcher);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelID = "0";
            String channelName = "channel_name";
            NotificationChannel channel = new NotificationChannel(channelID, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            if (sysMgr != null) {
                sysMgr.createNotificationChannel(channel);
                String channelId = channel.getId();
                builder.setChannelId(channelId);
                builder.build();
                // Id 0x1234 is fixed, so each new notice replaces the previous one instead of
                // stacking.
                sysMgr.notify(0x1234, builder.build());
            }
        } else {
            //低于8.0的版本
            if (sysMgr != null) {
                sysMgr.notify(0x1234, builder.build());
            }
        }

    }

    /**
     * Scratch fields written by handlerDeviceEvent while it parses a message. linkerId and
     * alarmContent are also read by the alarm dialog's button.
     */
    private String devProductid;
    private int serviceid;
    private String devId;
    private String phone;
    private String buddyBid;
    private String alarmContent;
    private String linkerId;

    /**
     * Sets the state on every device in the controller's list whose id matches. deviceId must not
     * be null, because equals is called on it.
     */
    protected void dealLinkerAlarm(String deviceId, int devstatus) {
        ArrayList<ComDevice> comDeviceIPPS = DeviceController.getInstance().getAllDevice();
        if (comDeviceIPPS != null) {
            for (ComDevice device : comDeviceIPPS) {
                if (deviceId.equals(device.getComDeviceId()))
                    device.setDeviceStates(devstatus);
            }
        }

    }

    /**
     * Starts at 1000 and is incremented before each use, so the first alarm notification gets id
     * 1001 and later ones stack rather than replace.
     */
    private int notificationId = 1000;

    /**
     * Returns without posting anything while the activity is not showing. Tapping the notification
     * sends a broadcast to NotificationReceiver, and the default sound plays.
     */
    private void showNotifation(String tiker, String content, String msgId) {
        if (!isShowing())
            return;

        Intent itn = new Intent(mContext, NotificationReceiver.class);
        PendingIntent pIntent = PendingIntent.getBroadcast(mContext, 0, itn,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                mContext);
        builder.setContentTitle(getText(R.string.app_name_ch)).setTicker(tiker)
                .setContentText(content).setContentIntent(pIntent)
                .setSmallIcon(R.drawable.ic_launcher);

        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;

        NotificationManager nm = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationId++;
        nm.notify(notificationId, notification);
        MessageControl.getInstance().refreshNewMsg();
    }

    /**
     * Returns 0 with no active network, 1 for Wi-Fi and 2 for any other connected type.
     */
    public static int isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo == null) {
            return 0;
        }
        if (activeNetInfo != null
                && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        return 2;
    }

    /**
     * 注销
     */
    private void logOut() {
        // Without a network, logout does nothing beyond the toast from isNetworkOn.
        if (!isNetworkOn()) {
            return;
        }

        String userName = AccountUtils.getInstance().getUserPhoneNum(this);
        // a trust store is open only for a TLS broker (BaseApplication)
        if (!BaseApplication.getInstance().isTestVersion() && NetConst.keyStore != null) {
            try {
                NetConst.keyStore.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            NetConst.keyStore = getApplicationContext().getResources().openRawResource(R.raw.truststore);
        }

        //清空保存的数据的缓存
        AccountUtils.getInstance().clearUserPreferences(this);

        // The main activity is removed from the stack before the login screen starts. The saved
        // phone number is passed to the login screen as the "id" extra.
        ActivityStack.getInstance().removeActivity(MainCompatActivity.class.getName());

        startActivity(new Intent(this, LoginActivity.class).putExtra("id", userName));
        // The server logout runs on a background thread. loginOut then runs on that thread whether
        // or not the server call threw.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    UserAccountService.getInstance().logout(
                            SystemConfig.UserEvent.USER_EXIT, "", BaseActivity.this);
                } catch (IPPUserException e) {
                    e.printStackTrace();
                }
                loginOut();
            }
        }).start();
    }

    private ComDevice myComdev;
    private ComDevice htComdev;

    /**
     * Returns early until the hardware SDK is ready. If the list holds more than one "htl_door"
     * device, the last one found wins.
     */
    private void refreshData() {
        AllKit htSdk = BaseApplication.getInstance().getHtSdk();
        if (htSdk == null) {
            // 如果Sdk未初始化完成，不刷新
            return;
        }

        // init data
        if (DeviceController.getInstance().getAllDevice() != null) {
            deviceList.addAll(DeviceController.getInstance().getAllDevice());
            for (int i = 0; i < deviceList.size(); i++) {
                if ("htl_door"
                        .equals(deviceList.get(i).getComDeviceTypeId())) {
                    htComdev = deviceList.get(i);
                }
            }

        }
        if (htComdev == null) {
            return;
        }
        RfHtlInfo htlInfo = htSdk.rfHtlGetInfo(htComdev.getHandle());

        // 开门告警时上报情景
        if (htlInfo != null && htlInfo.alarm != null
                && htlInfo.alarm.type == 20) {
            // The alarm's upper byte is compared with 16. For example, a value of 4101 shifted
            // right by 8 gives 16, which reports the door-open scene for the current user.
            if ((byte) (htlInfo.alarm.value >> 8) == 16) {
                SightController.getInstance().reportControlForSight(AccountUtils.getInstance().getUserID(this), htComdev.getDevid(), htComdev.getComDeviceTypeId(), SightExe.HtlOpen.getExe());
            }
        }

    }

    /**
     * Stops the native server, clears the device controller's data and dismisses any progress
     * dialog.
     */
    protected void loginOut() {
        dismissProgressDialog();
        SmartPJni.getInstance().managerStopServer();
        SmartPJni.getInstance().managerStopServer();
        DeviceController.getInstance().cleanData();
        Log.e("logout", "退出登录操作完成");
    }

    /**
     * Devices currently reported online by the native listener. The same set instance is handed to
     * WhiteDeviceControl after every change, and adding a device already in the set changes
     * nothing.
     */
    private Set<Device> onlineWhiteDevices = new HashSet<>();

    /**
     * Only logs the device type and the payload decoded as a string.
     */
    @Override
    public void onCommandReceived(Device device, byte[] bytes) {
        LogUtils.d(TAG, "white device type = " + device.type);
        LogUtils.d(TAG, "white device data = " + new String(bytes));
    }

    /**
     * Adding and removing both update the online set, push it to WhiteDeviceControl and refresh
     * the cloud device list.
     */
    @Override
    public void onDeviceAdd(Device device) {
        LogUtils.d(TAG, "onDeviceAdd: " + device.sn);
        LogUtils.d(TAG, "Online Device Type: " + device.type);
        onlineWhiteDevices.add(device);
        WhiteDeviceControl.getInstance().updateOnlineWhiteDevices(onlineWhiteDevices);
        DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
    }

    @Override
    public void onDeviceRemove(Device device) {
        LogUtils.d(TAG, "onDeviceRemove: " + device.sn);
        LogUtils.d(TAG, "OffLine Device Type: " + device.type);
        onlineWhiteDevices.remove(device);
        WhiteDeviceControl.getInstance().updateOnlineWhiteDevices(onlineWhiteDevices);
        DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
    }

    /**
     * Waits 100 ms before toggling the keyboard. Because toggleSoftInput toggles, a keyboard
     * already showing may be hidden instead.
     */
    public void showSoftInput() {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 100);
    }

    /**
     * Dismisses any earlier dialog first, so only one is shown. back and outside taps cannot close
     * it.
     */
    public void showGetCustomCodeDialog(ReceiveInfraredCodeDialog.learnInfraredCallBack callBack) {
        dismissGetCustomCodeDialog();
        receiveInfraredCodeDialog = new ReceiveInfraredCodeDialog(this,
                R.style.deletedDialog, callBack);
        receiveInfraredCodeDialog.setCancelable(false);
        receiveInfraredCodeDialog.show();
    }

    public void dismissGetCustomCodeDialog() {
        if (receiveInfraredCodeDialog != null && receiveInfraredCodeDialog.isShowing()) {
            receiveInfraredCodeDialog.dismiss();
        }
    }

    /**
     * The hint is set after show(), and only on this overload; the one below shows the dialog
     * without a hint.
     */
    public void showInputDialog(InputContentDailog.InputDialogCallBack callback, String defaultName) {
        dismissInputDialog();
        inputContentDailog = new InputContentDailog(this, R.style.deletedDialog,
                callback);
        inputContentDailog.show();
        inputContentDailog.setInputHindText(defaultName);
    }

    public void showInputDialog(InputContentDailog.InputDialogCallBack callback) {
        dismissInputDialog();
        inputContentDailog = new InputContentDailog(this, R.style.deletedDialog,
                callback);
        inputContentDailog.show();
    }

    public void dismissInputDialog() {
        if (inputContentDailog != null) {
            inputContentDailog.dismiss();
        }
    }


    /**
     * Wraps one string under str_key in the message's Bundle. The message goes to the given
     * handler's thread.
     */
    public void sendHandlerMessage(int what, String str_key, String str, Handler handler) {
        Message message = new Message();
        message.what = what;
        Bundle bundle = new Bundle();
        bundle.putString(str_key, str);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Adds the disposable to the set disposed in onDestroy. It throws before onCreate or after
     * onDestroy, and otherwise returns true.
     */
    public boolean addRxDestroy(Disposable disposable) {
        if (disposables2Destroy == null)
            throw new IllegalStateException("addUtilDestroy should be called between onCreate and onDestroy");
        disposables2Destroy.add(disposable);
        return true;
    }

}
