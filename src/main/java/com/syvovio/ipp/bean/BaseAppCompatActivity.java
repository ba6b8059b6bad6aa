/*
 * Abstract base for the app's activities. onCreate forces a font scale, registers with
 * ActivityStack and the bridge EventDispatcher, then runs the subclass hooks getLayoutResource,
 * initView, initListener and initData in that order. The class also acts as the listener for
 * bridge task results, account HTTP callbacks, IPP SDK events and white-device presence, sending
 * each to an overridable hook or handling it here. handlerDeviceEvent parses pushed JSON into
 * CMMDatas and controller reports. The APK self-update path runs download, then progress
 * notification, then size and signature checks, then install. onCreate and onDestroy must each run
 * once, in pair.
 */
package com.syvovio.ipp.bean;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.StringRes;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.intf.ICHBaseHttpCallBack;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.service.UserAccountService;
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
import com.syvovio.ipp.activity.cmm.bean.Hwzfq;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.activity.eyecat.DoorBellActivity;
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
import com.syvovio.ipp.utils.IppCustomDialog;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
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
 * 项目基类 Activity
 * 封装项目中常用方法，如点击事件、对话框、Toast及启动其他 Activity 的方法等
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity implements
        BridgeListener, IPPEventListener, ICHBaseHttpCallBack, SystemConfig, WukitEventHandler, DeviceListener {
    /* 标签 */
    private static final String TAG = BaseAppCompatActivity.class.getSimpleName();
    /* Activity 上下文 */
    private Context mContext;
    /* 为 true 时弹出推送通知（onPause 置 true，onResume 置 false） */
    protected boolean mActivityShowing;
    /* Toast 提示 */
    private Toast mToast;
    /* 输入法管理类 */
    private InputMethodManager mInputMethodManager;
    /* 加载提示框 */
    private ZLoadingDialog zLoadingDialog;
    private IppCustomDialog mProgressDialog;
    /* 是否显示通知 */
    protected boolean notShowNotify = false;
    /* Event分发器 */
    protected EventDispatcher mEventDispatcher = null;

    //下载
    public DownloadManager mDownloadManager;
    /**
     * Holds -1 when no update download is tracked. download() sets it from the manager's returned
     * id and also stores it in UpdateSP. A successful download sets it back to -1 through
     * setmDownloadId, and stopDownload passes the current value to the manager.
     */
    private int mDownloadId = -1;//下载编号
    /**
     * The request is created in onCreate only if none exists, and every download() call reuses it.
     * onDestroy sets its listener to null, so the download manager no longer calls
     * mDownloadListener on this activity.
     */
    DownloadManager.Request request;
    //软件升级
    public Notification.Builder mNotification;
    /**
     * This class never assigns it. It must be set before download(), because setUpNotification,
     * onProgress, onSuccess and downloadFailed call it without a null check; only stopDownload
     * checks for null.
     */
    public NotificationManager mNotificationManager;
    /**
     * This single id is used for the update-progress notification, so each progress update
     * replaces it and one cancel removes it. The value is also stored in UpdateSP, and
     * notificationId starts 1000 above it.
     */
    private final int NOTIFY_ID = 0;

    /**
     * Taken from BaseApplication in onCreate before the subclass hooks run, so initView,
     * initListener and initData can already use it.
     */
    protected DeLanSDK deLanSDK;

    public int getmDownloadId() {
        return mDownloadId;
    }

    /**
     * The download listener calls this with -1 once a successful download is handed to install.
     */
    public void setmDownloadId(int mDownloadId) {
        this.mDownloadId = mDownloadId;
    }

    /**
     * 生命周期  onCrete
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        /* 字体缩放比 */
        Resources res = getResources();
        Configuration config = res.getConfiguration();
        // This overrides the user's system font-size setting with a fixed 1.1. It changes the
        // shared Resources configuration before setContentView, so the layout inflated below is
        // measured with the enlarged text.
        config.fontScale = 1.1f;
        res.updateConfiguration(config, res.getDisplayMetrics());
        /* Activity 入栈 */
        ActivityStack.getInstance().pushActivity(this);
        // 监听分发者
        if (mEventDispatcher == null) {
            // A dispatcher is fetched from the BridgeHandler singleton only when none is set yet.
            // Registering with it is what makes onTaskDone receive bridge events. onDestroy
            // unregisters it and sets it to null, so a re-created instance fetches it again.
            mEventDispatcher = BridgeHandler.getInstance().getEventDispatcher();
        }
        mEventDispatcher.registerListener(this);
        mInputMethodManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The cast requires the application class to be BaseApplication; any other Application
        // subclass fails here with a ClassCastException.
        deLanSDK = ((BaseApplication) getApplication()).getDeLanSDK();
        //下载
        if (request == null) {
            request = new DownloadManager.Request();
        }
        /* 设置布局 */
        setContentView(getLayoutResource());
        /* 初始化控件 */
        initView();
        /* 设置控件监听器 */
        initListener();
        /* 初始化数据 */
        initData(savedInstanceState);
        // SmartPJni and the IPP control manager each take one listener. It is set here and set
        // again in onResume, so the activity in the foreground takes events back after another
        // activity has replaced the listener.
        SmartPJni.getInstance().setDeviceListener(this);
        /* 设置 IPP 设备事件监听 */
        BaseApplication.mIPPControlManager.setIPPEventListener(this);
        /* 初始化接收消息容器 */
        if (disposables2Destroy != null) {
            // The container is created only after initView, initListener and initData have
            // returned. An addRxDestroy call made from inside those hooks therefore throws,
            // because the field is still null at that point.
            throw new IllegalStateException("onCreate called multiple times");
        }
        disposables2Destroy = new CompositeDisposable();
    }

    /**
     * 绑定 Activity 的布局文件
     *
     * @return
     */
    protected abstract int getLayoutResource();

    /**
     * 初始化组件
     */
    protected void initView() {
    }

    /**
     * 布局初始化以及业务层之间建立联系
     */
    protected void initListener() {
    }

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    protected void initData(Bundle savedInstanceState) {
    }


    /**
     * 生命周期  onResume
     */
    @Override
    protected void onResume() {
        super.onResume();
        SmartPJni.getInstance().setDeviceListener(this);
        BaseApplication.mIPPControlManager.setIPPEventListener(this);
        // While notShowNotify is true the flag is left alone. Otherwise it becomes false on
        // resume, which stops showNotifation from posting system notifications while this activity
        // is in the foreground.
        if (!notShowNotify) {
            mActivityShowing = false;
        }
    }

    /**
     * 生命周期 onPause
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!notShowNotify) {
            // The flag is true from onPause until the next onResume; isShowing returns it, and
            // showNotifation posts only when it is true. Any loading dialog is then closed so it
            // does not remain while the activity is not in the foreground.
            mActivityShowing = true;
        }
        dismissProgressDialog();
    }

    /**
     * 生命周期 onDestroy
     */
    @Override
    protected void onDestroy() {
        // The shared factory dialog is dismissed first. If the static ippDialog reference is still
        // set, it is dismissed again and then cleared, so the singleton no longer holds a dialog
        // created for this destroyed activity.
        IppDialogFactory.getInstance().dismissDialog();
        // 移除监听事件
        mEventDispatcher.unregisterListener(this);
        // The listener is removed before the reference is cleared. Clearing it first would make
        // the unregister call throw a NullPointerException.
        mEventDispatcher = null;
        ActivityStack.getInstance().popupActivity(this);
        if (IppDialogFactory.ippDialog != null) {
            IppDialogFactory.getInstance().dismissDialog();
            IppDialogFactory.ippDialog = null;
        }
        //解除下载监听
        request.setContext(BaseApplication.getContext()).setListener(null);
        super.onDestroy();
        // This check runs after super.onDestroy. It throws if onCreate never created the container
        // or if onDestroy runs a second time. dispose() then cancels every subscription that was
        // added with addRxDestroy.
        if (disposables2Destroy == null) {
            throw new IllegalStateException("onDestroy called multiple times or onCreate not called");
        }
        disposables2Destroy.dispose();
        disposables2Destroy = null;
    }

    public void finish() {
        super.finish();
    }

    /**
     * 获取 mActivityShowing 是否显示通知
     *
     * @return
     */
    public boolean isShowing() {
        // Returns true between onPause and the next onResume (unless notShowNotify froze the
        // flag), and false in the foreground. showNotifation uses it to decide whether to post.
        return mActivityShowing;
    }

    /**
     * http 请求成功回调
     *
     * @param task 任务
     */
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        // The base handler only stores the token from the white-device token response in
        // AccountUtils. For that event the task data must be a fastjson JSONObject. A subclass
        // that overrides this method without calling super loses the token storage.
        switch (task.getEvent()) {
            case SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_GET_TOKEN:
                String token = ((JSONObject) task.getData()).getString("token");
                AccountUtils.getInstance().setWhiteDeviceToken(getApplicationContext(), token);
                break;
            default:
                break;
        }
    }

    /**
     * http 请求失败回调
     *
     * @param task 任务
     */
    protected void onHttpRequestFailed(HttpRequestTask task) {

    }

    /**
     * http 请求错误回调
     *
     * @param task 任务
     */
    protected void onHttpRequestError(HttpRequestTask task) {

    }

    /**
     * 接收到 http 请求消息回调
     *
     * @param message
     * @param task
     */
    protected void onMessageNotify(int message, HttpRequestTask task) {

    }

    /**
     * 隐藏输入法
     */
    protected void hideInputMethod() {
        // The soft keyboard is hidden by the decor view's window token, with flags 0, so it is
        // hidden whatever view currently has focus.
        if (this.getWindow().getDecorView() != null) {
            mInputMethodManager
                    .hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 任务回调
     *
     * @param event
     * @param task
     */
    @Override
    public void onTaskDone(int event, BridgeTask task) {
        // Known bridge events go to the HTTP, login and network hooks. Any other event id goes to
        // onMessageNotify and is cast to HttpRequestTask, so such tasks must be HttpRequestTask or
        // null; any other type throws ClassCastException.
        switch (event) {
            case SystemConfig.HTTP_REQUEST_SUCCESS:
                onHttpRequestSuccess((HttpRequestTask) task);
                break;
            case SystemConfig.HTTP_REQUEST_FAIL:
                onHttpRequestFailed((HttpRequestTask) task);
                break;
            case SystemConfig.HTTP_REQUEST_ERROR:
                onHttpRequestError((HttpRequestTask) task);
                break;
            case SystemConfig.USER_LOGIN_UPDATE:
                onUserLogState(true);
                break;
            case SystemConfig.USER_LOGOUT_UPDATE:
                onUserLogState(false);
                break;
            case SystemConfig.NET_CONNECT_STATE:
                onNetWorkState(true);
                break;
            case SystemConfig.NET_DISCONNECT_STATE:
                onNetWorkState(false);
                break;
            default:
                onMessageNotify(event, (HttpRequestTask) task);
                break;
        }
    }

    protected void onNetWorkState(boolean isNetwok) {
    }

    protected void onUserLogState(boolean islogin) {
    }

    /**
     * title 返回按钮
     *
     * @param v
     */
    public void onTitleBackClicked(View v) {
        // The title back button goes through onBackPressed, so a subclass that overrides back
        // handling gets the same behaviour from the title bar.
        this.onBackPressed();
    }

    /**
     * 判断网络是否可用，不可用时给出提示
     *
     * @return
     */
    public boolean isNetworkOn() {
        // Showing the toast is a side effect of the check. A caller that gets false, such as
        // logOut, only needs to return, because the user has already been told that the network is
        // unavailable.
        if (!DeviceUtils.getInstance().isNetworkConnected(this.getBaseContext())) {
            MyToast.makeText(getResources().getString(R.string.net_isnot_valid), true, true).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 处理取消后的动作
     */
    protected void handleCancel() {

    }

    /**
     * 获取设备 ID
     */
    protected String getDeviceId_2() {
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telephonyManager.getDeviceId();
        // The empty-string concatenation turns a null id into the four-character text "null"
        // rather than returning null. TelephonyManager.getDeviceId also needs the phone-state
        // permission.
        return "" + deviceId;
    }

    protected String getMac() {
        WifiManager wm = null;
        WifiInfo info = null;
        String ansMac = null;
        // The result is null when the Wi-Fi service or its connection info is unavailable.
        // Otherwise it is whatever address the platform reports.
        wm = (WifiManager) this.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        info = (wm == null) ? null : wm.getConnectionInfo();
        ansMac = (info != null) ? info.getMacAddress() : null;
        return ansMac;
    }

    @Override
    public void getHttpErrorCallBack(BridgeTaskEvent event) {
        // The three account-service callbacks each pass the event unchanged to the matching
        // onIppRequest hook, so subclasses override those hooks and not these interface methods.
        onIppRequestError(event);
    }

    @Override
    public void getHttpFailCallBack(BridgeTaskEvent event) {
        onIppRequestFail(event);
    }

    @Override
    public void getHttpSuccessCallBack(BridgeTaskEvent event) {
        onIppRequestSuccess(event);
    }

    protected void onIppRequestSuccess(BridgeTaskEvent event) {
        // The switch has only a default branch, so the base class does nothing; it is an override
        // point for subclasses.
        switch (event.getEvent()) {
            default:
                break;
        }
    }

    protected void onIppRequestFail(BridgeTaskEvent event) {
    }

    protected void onIppRequestError(BridgeTaskEvent event) {
    }

    /**
     * 显示消息提示
     *
     * @param msg
     */
    public void showToast(String msg) {
        // One Toast is created and reused, so rapid calls replace the text on screen instead of
        // queuing several toasts.
        if (mToast == null) {
            mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        } else {
            mToast.setText(msg);
        }
        mToast.show();
    }

    /**
     * @param resId 资源 id
     */
    public void showToast(@StringRes int resId) {
        showToast(getString(resId));
    }

    public void showProgressDialog(String content, boolean cancelable) {
        // Any previous loading dialog is closed first, so only one ZLoadingDialog is referenced at
        // a time. The cancelable argument controls both back-key cancel and touch-outside cancel,
        // and the hint text is drawn at size 12.
        dismissProgressDialog();
        zLoadingDialog = new ZLoadingDialog(mContext);
        zLoadingDialog.setCancelable(cancelable)
                .setLoadingBuilder(Z_TYPE.CIRCLE)//设置类型
                .setCanceledOnTouchOutside(cancelable)
                .setLoadingColor(ContextCompat.getColor(mContext, R.color.color_23AA42))//颜色
                .setHintText(content)
                .setHintTextSize(12)//设置字体大小 dp
                .show();
    }

    /**
     * The zLoadingDialog branch checks the reference, not visibility. A dialog the user cancelled
     * still counts as shown until dismissProgressDialog clears the reference.
     */
    protected boolean isProgressDialogShow() {
        if (mProgressDialog != null) {
            return mProgressDialog.isShowing();
        }
        return zLoadingDialog != null;
    }

    public void dismissProgressDialog() {
        // The null check and the reset make repeated calls harmless; onPause and loginOut call
        // this method without checking first.
        if (zLoadingDialog != null) {
            zLoadingDialog.dismiss();
            zLoadingDialog = null;
        }
    }


    public void download(UpdateIO updateIO) {
        String savePath = initDownloaderDir();
        if (savePath == null) {
            return;
        }
        // The file name inside the download directory is fixed, so each update download writes to
        // the same APK path. initDownloaderDir returns null only when no path could be built, and
        // then download() does nothing.
        String apkPath = savePath + "/" + "syvovio" + ".apk";
        // A fixed host prefix in the server-supplied URL is replaced with
        // HttpConfigs.DEFAULT_UPDATE_IP before the request is queued. Progress reporting is
        // enabled, so mDownloadListener.onProgress receives percentages.
        request.setContext(BaseApplication.getContext()).setListener(mDownloadListener)
                .setUrl(updateIO.getDownloadUrl().replace("http://tomcat_chop_mobile_api", HttpConfigs.DEFAULT_UPDATE_IP))
                .setNeedProgress(true).setSavePath(apkPath);
        //立即下载
        mDownloadId = mDownloadManager.download(request);

        // The returned download id is written under UpdateSP's download-id key. commit() writes it
        // synchronously before the notification is set up.
        UpdateSP.getInstance(this);
        SharedPreferences sp = getSharedPreferences(UpdateSP.getPreferenceName(), UpdateSP.getMode());
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(UpdateSP.getDownloadidstore(), mDownloadId);
            editor.commit();
        }
        //设置下载通知
        setUpNotification();
    }

    protected boolean stopDownload() {
        // The method returns false when no download manager exists. The progress notification is
        // cancelled either way, even when stopping fails.
        boolean result = false;
        if (mDownloadManager != null) {
            result = mDownloadManager.stopDownload(BaseApplication.getContext(), mDownloadId);
        }
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFY_ID);
        }
        return result;
    }

    /**
     * Listener for the update download. onSuccess treats a file shorter than MainController's
     * package size as a failure. For example, with an expected 20,000,000 bytes, a 19,500,000-byte
     * file goes to downloadFailed. Otherwise it cancels the notification, calls install and
     * reports state 1, whatever install returns.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
        // 下载成功
        @Override
        public void onSuccess(int downloadId) {
            //安装apk
            File file = new File(mDownloadManager.getSavePath(downloadId));
            if (file != null && file.exists() && file.isFile()) {
                //文件小于安装包大小时视为下载失败
                if (file.length() < MainController.getInstance().getPackageSize()) {
                    downloadFailed();
                } else {
                    setmDownloadId(-1);
                    mNotificationManager.cancel(NOTIFY_ID);
                    install(mDownloadManager.getSavePath(downloadId));
                    refreshDownloadProgress(1, 0);
                }
            } else {
                downloadFailed();
            }
        }

        // 下载进度更新progress:当前百分比
        @Override
        public void onProgress(int downloadId, int progress) {
            // The layout is read back from the builder on each callback and updated in place. The
            // bar has a fixed maximum of 100, so a progress of 42 shows "42%" and fills 42/100.
            RemoteViews contentView = mNotification.getNotification().contentView;
            contentView.setTextViewText(R.id.tv_progress, progress + "%");
            contentView.setProgressBar(R.id.progressbar, 100, progress, false);
            // On API 26 and above the channel with id "0" is created again on every progress tick
            // before posting. Recreating an existing channel id is allowed, so the repeated calls
            // leave one channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //通知通道的id
                String id = "0";
                //用户可以看到的通道名字
                CharSequence name = "channel_down";
                //通道重要程度
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel mChannel = new NotificationChannel(id, name, importance);
                mNotificationManager.createNotificationChannel(mChannel);
                Notification notification;
                mNotification.setChannelId(id);
                notification = mNotification.build();
                mNotificationManager.notify(NOTIFY_ID, mNotification.build());
            } else {
                mNotificationManager.notify(NOTIFY_ID, mNotification.build());
            }
            mNotificationManager.notify(NOTIFY_ID, mNotification.build());
            // Subclasses receive state 0 with the percentage. State 1 comes from onSuccess and
            // state 2 from downloadFailed.
            refreshDownloadProgress(0, progress);
        }

        // 下载失败
        @Override
        public void onFailed(int downloadId) {
            // Failure follows the same path as a short or missing file: the notification is
            // cancelled and state 2 is reported.
            downloadFailed();

        }
    };

    public boolean install(String path) {
        boolean result = false;
        File file = new File(path);
        // Two checks come first. The path must be a regular file, and the archive must carry this
        // app's package name and exactly the same signer set as the installed app. If either
        // fails, nothing is launched and the result is false.
        if (!file.isFile() || !isSignedAsThisApp(file)) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
                // This authority string must match the FileProvider authority declared in the
                // manifest, or getUriForFile throws IllegalArgumentException.
                Uri apkUrl = FileProvider.getUriForFile(BaseAppCompatActivity.this, "com.syvovio.ipp.fileProvider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUrl, "application/vnd.android.package-archive");
                startActivity(intent);
                result = true;
            }
        } else {
            if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
                // Below API 24 the file must match the expected package size exactly. A file
                // larger than expected passes onSuccess's minimum-size check but is rejected here,
                // and install returns false.
                if (file.length() == MainController.getInstance().getPackageSize()) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 校验安装包与当前应用包名及签名一致
     */
    private boolean isSignedAsThisApp(File apk) {
        PackageManager pm = getPackageManager();
        // The archive is parsed with its signatures. A parse failure, no signatures, or a package
        // name different from this app's all return false before the installed package is
        // examined.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            Set<Signature> installedSet = new HashSet<>();
            for (Signature s : installed.signatures) {
                installedSet.add(s);
            }
            Set<Signature> archiveSet = new HashSet<>();
            for (Signature s : archive.signatures) {
                archiveSet.add(s);
            }
            // The two signature lists are compared as sets, so order does not matter but
            // membership must match exactly. For example, installed {A} and archive {A, B} give
            // false, while {A, B} and {B, A} give true.
            return installedSet.equals(archiveSet);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 刷新下载进度
     *
     * @param isFinish 0: 正在下载 1: 下载完成  2: 下载失败
     * @param progress 进度
     */
    protected void refreshDownloadProgress(int isFinish, int progress) {

    }

    /**
     * The download notification is removed and subclasses get state 2 with progress 0. This needs
     * mNotificationManager to be set.
     */
    private void downloadFailed() {
        mNotificationManager.cancel(NOTIFY_ID);
        refreshDownloadProgress(2, 0);
    }

    private void setUpNotification() {
        CharSequence tickerText = getText(R.string.start_download);
        long when = System.currentTimeMillis();
        // A new builder is made for each download, and onProgress later reuses its custom
        // RemoteViews. Both this notification and notification() use channel id "0" with different
        // visible names, so they share one channel whose name is whichever was created last.
        mNotification = new Notification.Builder(this);
        mNotification.setContentText(tickerText);
        mNotification.setSmallIcon(R.drawable.ic_launcher);

        RemoteViews contentView = new RemoteViews(this.getPackageName(), R.layout.notify_progress);
        contentView.setTextViewText(R.id.name, getText(R.string.updating));
        mNotification.setContent(contentView);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //通知通道的id
            String id = "0";
            //用户可以看到的通道名字
            CharSequence name = "channel_down";
            //通道重要程度
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mNotificationManager.createNotificationChannel(mChannel);
            Notification notification;
            mNotification.setChannelId(id);
            notification = mNotification.build();
            mNotificationManager.notify(NOTIFY_ID, mNotification.build());
        } else {
            mNotificationManager.notify(NOTIFY_ID, mNotification.build());
        }
        // NOTIFY_ID is written under UpdateSP's notify-id key, alongside the download id stored by
        // download().
        UpdateSP.getInstance(this);
        SharedPreferences sp = getSharedPreferences(UpdateSP.getPreferenceName(), UpdateSP.getMode());
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(UpdateSP.getNotifyidstore(), NOTIFY_ID);
            editor.commit();
        }
    }

    protected String initDownloaderDir() {
        String mDowloadDir = null;
        try {
            // The directory sits under the external storage root. Any exception while building the
            // path leaves it null, and the method then returns null, which makes download() abort.
            mDowloadDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IppDonload";

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(mDowloadDir)) {
            return null;
        }
        // 创建目录
        File file = new File(mDowloadDir);
        if (!file.exists() || !file.isDirectory()) {
            // The result of mkdirs is not checked, so the returned path may name a directory that
            // could not be created.
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * 跳转页面
     *
     * @param gotoClass 需要进入 Class 的 Activity 类
     */
    public void jumpActivity(Class<? extends BaseAppCompatActivity> gotoClass) {
        // The bounded type lets only subclasses of this base activity be started this way, at
        // compile time.
        Intent intent = new Intent(this, gotoClass);
        startActivity(intent);
    }

    /**
     * 跳转 Class 并携带参数
     *
     * @param gotoClass 需要进入 Class 的 Activity 类
     * @param bundle    参数
     */
    public void jumpActivity(Class<? extends BaseAppCompatActivity> gotoClass, Bundle bundle) {
        Intent intent = new Intent(this, gotoClass);
        // The bundle's extras are copied into the intent, so the target reads them from
        // getIntent().getExtras().
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 跳转至 Activity，调用 finish 方法
     *
     * @param gotoClass 需要进入 Class 的 Activity 类
     */
    public void skipActivity(Class<? extends BaseAppCompatActivity> gotoClass) {
        Intent intent = new Intent(this, gotoClass);
        startActivity(intent);
        // The current activity is finished after starting the target, so it leaves the back stack.
        // Its ActivityStack entry is removed later, in onDestroy.
        this.finish();
    }

    /**
     * 带参数跳转至 Activity，调用 finish 方法
     *
     * @param gotoClass 需要进入 Class 的 Activity 类
     * @param bundle    参数
     */
    public void skipActivity(Class<? extends BaseAppCompatActivity> gotoClass, Bundle bundle) {
        Intent intent = new Intent(this, gotoClass);
        intent.putExtras(bundle);
        startActivity(intent);
        this.finish();
    }

    /**
     * 获取 SDK 回调
     *
     * @param eventId 事件
     * @param handle  操作句柄
     * @param errno   错误码
     */
    @Override
    public void callback(int eventId, int handle, int errno) {
        // This SDK callback only logs. Event ids 4, 13 and 14 share one log label, 401 and 402
        // each have their own, and all other ids are logged only in the first line.
        LogHelp.logError("xxxddd control event " + eventId + ", handle:" + handle + ",err_no:" + errno);
        Log.e("sdk", "callback");
        switch (eventId) {
            case 4:
            case 13:
            case 14:
                Log.e("sdk", "UE_MODIFY");
                break;
            case 401:
                Log.e("sdk", "CE_CTRL_OK");
                break;
            case 402:
                Log.e("sdk", "CE_CTRL_FAIL");
                break;
            default:
                break;
        }
    }

    /**
     * deviceList and htComdev are kept across refreshData calls. deviceList is appended to without
     * being cleared, and htComdev keeps the last matching device that was found.
     */
    private ArrayList<ComDevice> deviceList = new ArrayList<>();
    private ComDevice htComdev;

    /**
     * 检查 htl 门锁报警状态，开锁时上报情景
     */
    private void refreshData() {
        // Without the SDK instance from BaseApplication, nothing is checked.
        AllKit sdk = BaseApplication.getInstance().getHtSdk();
        if (sdk == null) {
            return;
        }
        if (DeviceController.getInstance().getAllDevice() != null) {
            deviceList.addAll(DeviceController.getInstance().getAllDevice());
            int siz = deviceList.size();
            for (int i = 0; i < siz; i++) {
                // Every device with this type id overwrites htComdev, so when several exist, the
                // last one in list order is used.
                if ("htl_door".equals(deviceList.get(i).getComDeviceTypeId())) {
                    htComdev = deviceList.get(i);
                }
            }
        }
        if (htComdev == null) {
            return;
        }
        RfHtlInfo info = sdk.rfHtlGetInfo(htComdev.getHandle());
        if (info != null) {
            if (info.alarm != null) {
                if (info.alarm.type == 20) {
                    // Casting to byte keeps bits 8 to 15 of the alarm value. For example, 0x1005
                    // gives 0x10, which is 16, and the sight is reported, while 0x0510 gives 5 and
                    // nothing is reported.
                    byte b = (byte)(info.alarm.value >> 8);
                    if (b == 16) {
                        SightController.getInstance().reportControlForSight(AccountUtils.getInstance().getUserID(this), htComdev.getDevid(), htComdev.getComDeviceTypeId(), SightExe.HtlOpen.getExe());
                    }
                }
            }
        }
    }

    /**
     * The set is owned by this activity instance. onDeviceAdd and onDeviceRemove change it and
     * then hand the whole set to WhiteDeviceControl.
     */
    private Set<Device> onlineWhiteDevices = new HashSet<>();

    /* SDK 设备事件通知 */
    @Override
    public void handlerDeviceEvent(IPPEvent event) {
        // Dispatch is by raw event id. Several ids only trigger a cloud refresh of the device
        // list, one id forces logout, one carries a JSON push, and two report the user id outcome.
        LogUtils.e(TAG, "sdk 回调11111EventId=" + event.getEventId());
        switch (event.getEventId()) {
            case 1048577:
                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                break;
            case 1048578:
                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                break;
            case 1048581:
                LogUtils.d(TAG, "该账号已通过另一台设备登录");
                MyToast.makeText(getResources().getString(R.string.login_conflict), true, true).show();
                // The logout runs after the conflict toast. If isNetworkOn fails inside logOut,
                // only the two toasts appear and the session stays in place.
                logOut();
                break;
            case 1048582:
                byte[] data = (byte[]) event.getData();
                // The payload bytes are decoded with the platform default charset. A missing or
                // non-integer "serviceid" throws JSONException, which is caught at the end, so the
                // whole message is dropped.
                String str = new String(data);
                LogUtils.d(TAG, "IPPEvent.EVENT_TYPE_OTHERS--->" + str);
                try {
                    org.json.JSONObject sbJsonObject = new org.json.JSONObject(str);
                    if (sbJsonObject != null) {
                        serviceid = sbJsonObject.getInt("serviceid");
                        // A message with a top-level "deviceId" is ignored entirely. When "devid"
                        // is absent, devId keeps the value from an earlier message, and later
                        // branches use that stale id.
                        if (sbJsonObject.has("deviceId")) {
                            return;
                        } else {
                            if (sbJsonObject.has("devid")) {
                                devId = sbJsonObject.getString("devid");
                            }
                        }
                    }
                    // Service ids 0 and 1 only ask DeviceController for a cloud list refresh.
                    if (serviceid == 0) {
                        DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                    } else if (serviceid == 1) {
                        DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                    }
                    // For service id 2, a required "productid" selects the branch. A status with
                    // devstate is first sent to MainController as the raw status string; a failure
                    // there is caught locally, so the product-specific parsing below still runs.
                    if (serviceid == 2) {
                        devProductid = sbJsonObject.getString("productid");
                        try {
                            if (sbJsonObject.has("status") && sbJsonObject.getJSONObject("status").has("devstate")) {
                                IPPStatus ippStatus = new IPPStatus();
                                ippStatus.setDeviceid(sbJsonObject.getString("devid"));
                                ippStatus.setProductid(devProductid);
                                ippStatus.setStatus(sbJsonObject.getString("status"));
                                MainController.getInstance().receiveDevStatus(ippStatus);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        /* 设备类 */
                        switch (devProductid) {
                            // The three multi-channel switch products are parsed the same way.
                            // They differ only in the CMMDatas setter and the report code.
                            case "SMH01_SWTH01-FD160zwIcR"://2路开关
                                BWMulLight bwDualLight = new BWMulLight();
                                bwDualLight.setDevid(devId);
                                bwDualLight.setProductid(devProductid);
                                bwDualLight.setPoint(sbJsonObject.getJSONObject("status").getInt("point"));
                                bwDualLight.setDevstate(sbJsonObject.getJSONObject("status").getInt("devstate"));
                                bwDualLight.setLight_val(sbJsonObject.getJSONObject("status").getInt("light_val"));
                                CMMDatas.getInstance().setTwoLightState(devId, bwDualLight);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_TWO_LIGHT);
                                break;
                            case "SMH01_SWTH01-t6kH3TDRMP"://3路开关
                                BWMulLight bwThreeLight = new BWMulLight();
                                bwThreeLight.setDevid(devId);
                                bwThreeLight.setProductid(devProductid);
                                bwThreeLight.setPoint(sbJsonObject.getJSONObject("status").getInt("point"));
                                bwThreeLight.setDevstate(sbJsonObject.getJSONObject("status").getInt("devstate"));
                                bwThreeLight.setLight_val(sbJsonObject.getJSONObject("status").getInt("light_val"));
                                CMMDatas.getInstance().setThreeLightState(devId, bwThreeLight);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_THREE_LIGHT);
                                break;
                            case "SMH01_SWTH01-ZM6726ZTTe"://4路开关
                                BWMulLight bwFourLight = new BWMulLight();
                                bwFourLight.setDevid(devId);
                                bwFourLight.setProductid(devProductid);
                                bwFourLight.setPoint(sbJsonObject.getJSONObject("status").getInt("point"));
                                bwFourLight.setDevstate(sbJsonObject.getJSONObject("status").getInt("devstate"));
                                bwFourLight.setLight_val(sbJsonObject.getJSONObject("status").getInt("light_val"));
                                CMMDatas.getInstance().setFourLightState(devId, bwFourLight);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_FOUR_LIGHT);
                                break;
                            // Air-box readings go to MainController and IPPAirDataPool as well as
                            // CMMDatas, so screens that do not read CMMDatas also see each update.
                            case "CHW01_SENSOR-kP2NEemtOx"://空气盒子
                                BWAirBox airBoxState = new BWAirBox();
                                airBoxState.setDevId(devId);
                                airBoxState.setProductid(devProductid);
                                airBoxState.setData_pm25(sbJsonObject
                                        .getJSONObject("status").getInt("data_pm25"));
                                airBoxState.setData_methanal(sbJsonObject
                                        .getJSONObject("status").getInt("data_methanal"));
                                airBoxState.setData_temperature(sbJsonObject
                                        .getJSONObject("status").getInt("data_temperature"));
                                airBoxState.setData_humidity(sbJsonObject
                                        .getJSONObject("status").getInt("data_humidity"));
                                CMMDatas.getInstance().setAirBoxState(devId, airBoxState);
                                MainController.getInstance().receiveAirBoxStatus(airBoxState);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_AIRBOX);
                                IPPAirDataPool.getInstant().onNewAirReceived(this, airBoxState);
                                break;
                            case "SMH01_DBELL1-CnHoGOa1Am"://门锁
                                BWLock lockState = new BWLock();
                                lockState.setDevid(devId);
                                lockState.setProductid(devProductid);
                                lockState.setDevalarm(sbJsonObject
                                        .getJSONObject("status").getInt("devalarm"));
                                lockState.setDevstate(sbJsonObject
                                        .getJSONObject("status").getInt("devstate"));
                                lockState.setDevmethod(sbJsonObject
                                        .getJSONObject("status").getInt("devmethod"));
                                lockState.setDevpower(sbJsonObject
                                        .getJSONObject("status").getInt("devpower"));
                                lockState.setDevuser(sbJsonObject
                                        .getJSONObject("status").getInt("devuser"));
                                CMMDatas.getInstance().setLockState(devId, lockState);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_LOCK);
                                break;
                            case "SMH01_SOCK01-ecGkdgM0hE"://智能插座
                                // The socket's constructor takes the device id, devstate, devpower
                                // and product id in that order. devstate is also copied into
                                // DeviceController as the device's on/off state.
                                BWChaZuo chaZuo = new BWChaZuo(
                                        devId,
                                        sbJsonObject.getJSONObject("status").getInt("devstate"),
                                        sbJsonObject.getJSONObject("status").getInt("devpower"),
                                        devProductid
                                );
                                CMMDatas.getInstance().setCZState(devId, chaZuo);
                                DeviceController.getInstance().setDeviceOnOff(devId, chaZuo.getDevstate());
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_CZ);
                                break;
                            case "SMH01_BLIND1-TErDuvErJh"://窗帘
                                BWCl cl = new BWCl();
                                cl.setDevid(devId);
                                cl.setProductid(devProductid);
                                cl.setDevstate(sbJsonObject
                                        .getJSONObject("status").getInt("devstate"));
                                cl.setPoint(sbJsonObject
                                        .getJSONObject("status").getInt("point"));
                                CMMDatas.getInstance().setClState(devId, cl);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_CL);
                                break;
                            // This curtain product is stored with the same setter as the other
                            // curtain but sends a different report code.
                            case "SMH01_BLIND1-r2AZ6Qptt8"://窗帘
                                BWCl cl_1 = new BWCl();
                                cl_1.setDevid(devId);
                                cl_1.setProductid(devProductid);
                                cl_1.setDevstate(sbJsonObject
                                        .getJSONObject("status").getInt("devstate"));
                                cl_1.setPoint(sbJsonObject
                                        .getJSONObject("status").getInt("point"));
                                CMMDatas.getInstance().setClState(devId, cl_1);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_CL_TWO);
                                break;
                            case "SMH01_LPLT01-W8xbVe1obB"://智能灯泡
                                // The light bean is stored without a product id. Its devstate also
                                // updates DeviceController's on/off state.
                                BWLight curlight = new BWLight();
                                curlight.setDevid(devId);
                                curlight.setDevstate(sbJsonObject
                                        .getJSONObject("status").getInt("devstate"));
                                curlight.setLight_val(sbJsonObject
                                        .getJSONObject("status").getInt("light_val"));
                                CMMDatas.getInstance().setLightState(devId, curlight);
                                DeviceController.getInstance().setDeviceOnOff(devId, curlight.getDevstate());
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_LIGHT);
                                break;
                            case "SLIFE_GW0001-7406593c56"://zigbee网关
                                // The gateway devstate is kept in the CMMDatas alarm map and also
                                // saved through AccountUtils, so the value outlives this event.
                                Integer alarmLinkerState = sbJsonObject.getJSONObject("status").getInt("devstate");
                                CMMDatas.getInstance().setLinkerAlarmMap(devId, alarmLinkerState);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_ALARM_STATUS);
                                AccountUtils.getInstance().setLinkerAlarm(this, alarmLinkerState);
                                break;
                            case "SMH01_DBELL1-vMQ0ixBE70":
                                BWHtlLock bwHtlLock = new BWHtlLock();
                                bwHtlLock.setDevid(devId);
                                bwHtlLock.setProductid(devProductid);
                                bwHtlLock.setDevalarm(sbJsonObject
                                        .getJSONObject("status").getInt("devalarm"));
                                bwHtlLock.setDevstate(sbJsonObject
                                        .getJSONObject("status").getInt("devstate"));
                                bwHtlLock.setDevmethod(sbJsonObject
                                        .getJSONObject("status").getInt("devmethod"));
                                bwHtlLock.setDevpower(sbJsonObject
                                        .getJSONObject("status").getInt("devpower"));
                                // Unlike the other lock product, devuser is read as a string here.
                                bwHtlLock.setDevuser(sbJsonObject
                                        .getJSONObject("status").getString("devuser"));
                                CMMDatas.getInstance().setBwHtlLockState(devId, bwHtlLock);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_BW_HT_LOCK);
                                break;
                            case "SLIFE_VBOX01-CyFHP2grTr ":
                            case "SLIFE_TCTL01-acn94a7pDb":
                                break;
                        }
                    }

                    // For service id 3, the required status.msg text selects the action. Unlisted
                    // values are ignored.
                    if (serviceid == 3) {
                        String dataMsg = sbJsonObject.getJSONObject("status").getString("msg");
                        LogUtils.i(TAG, "dataMsg :" + dataMsg);
                        switch (dataMsg) {
                            case "infraredMsg":
                                // The bean is built from five arguments in order: devId, status,
                                // infraed, type and index, all taken from status.
                                Hwzfq hwzfq = new Hwzfq(
                                        devId,
                                        sbJsonObject.getJSONObject("status").getInt("status"),
                                        sbJsonObject.getJSONObject("status").getInt("infraed"),
                                        sbJsonObject.getJSONObject("status").getInt("type"),
                                        sbJsonObject.getJSONObject("status").getInt("index"));
                                CMMDatas.getInstance().setHwzfqState(devId, hwzfq);
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_HWZFQ);
                                break;
                            case "setswitch":
                                // The device id comes from status.devid, not from the top-level
                                // devid stored in devId.
                                DeviceController.getInstance().setDeviceOnOff(
                                        sbJsonObject.getJSONObject("status").getString("devid"),
                                        sbJsonObject.getJSONObject("status").getInt("onoff")
                                );
                                ListControl.getInstance(BaseAppCompatActivity.this).reportAlarmStatus(SystemConfig.MsgWhat.REFRESH_ALARM_STATUS);
                                break;
                            case "tynotice":
                                String userid = sbJsonObject.getJSONObject("status").getString("uid");
                                String title = sbJsonObject.getJSONObject("status").getString("title");
                                String content = sbJsonObject.getJSONObject("status").getString("content");
                                String time = sbJsonObject.getJSONObject("status").getString("time");
                                int id = sbJsonObject.getJSONObject("status").getInt("id");
                                // Only the title and content are shown; the other fields read
                                // above are not used. The fixed id in notification() means each
                                // notice replaces the previous one. An RxBus MsgEvent with code
                                // 10005 then notifies subscribers.
                                notification(title, content);
                                RxBus.getInstance().post(new MsgEvent<>(10005, 1, ""));
                                break;
                            case "tyowner":
                                int status = sbJsonObject.getJSONObject("status").getInt("status");
                                // The owner status is saved before RxBus code 10003 is posted, so
                                // subscribers can read the new value from AccountUtils.
                                AccountUtils.getInstance().setOwnerState(mContext, status);
                                RxBus.getInstance().post(new MsgEvent<>(10003, 0, ""));
                                break;
                            case "tyorderstate":
                                int orderstatus = sbJsonObject.getJSONObject("status").getInt("orderstatus");
                                int orderId = sbJsonObject.getJSONObject("status").getInt("id");
                                OrderBean orderBean = new OrderBean(orderId, orderstatus);
                                // The order id and status are sent as a Gson JSON string inside
                                // the RxBus event with code 10004.
                                RxBus.getInstance().post(new MsgEvent<>(10004, 1, new Gson().toJson(orderBean)));
                                break;
                            case "devicealarm":
                                // linkerId is a field that the dialog's click handler reads later.
                                // If another alarm arrives before the user taps, the stop command
                                // goes to the newer alarm's device.
                                linkerId = sbJsonObject.getString("devid");
                                String msgAlarmContent = sbJsonObject.getJSONObject("status").getJSONObject("alarm").getString("content") + getString(R.string.check_pls);
                                // The system notification is posted only while isShowing() is
                                // true. The in-app dialog below is shown either way, unless its
                                // content matches one of the excluded strings.
                                showNotifation(getString(R.string.device_alarm), msgAlarmContent,
                                        sbJsonObject.getJSONObject("status").getJSONObject("alarm").getString("id"));
                                MessageControl.getInstance().refreshLastAlarmRecord(sbJsonObject.getJSONObject("status").toString());
                                PushAlarmMsgInfo pushAlarmMsgInfo = new PushAlarmMsgInfo();
                                pushAlarmMsgInfo.setContent(sbJsonObject.getJSONObject("status").getJSONObject("alarm").getString("content"));
                                pushAlarmMsgInfo.setDevid(sbJsonObject.getJSONObject("status").getJSONObject("alarm").getString("devid"));
                                pushAlarmMsgInfo.setId(sbJsonObject.getJSONObject("status").getJSONObject("alarm").getString("id"));
                                pushAlarmMsgInfo.setUptime(sbJsonObject.getJSONObject("status").getJSONObject("alarm").getString("uptime"));
                                AccountUtils.getInstance().setZigbee(BaseAppCompatActivity.this, pushAlarmMsgInfo.getDevid());
                                DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_ZIGBEE_ALARM);
                                alarmContent = pushAlarmMsgInfo.getContent();
                                // Alarms whose content contains the door-close text or the camera
                                // alarm text get no dialog. All other alarms get a dialog whose
                                // confirm button stops the alarm sound once.
                                if (alarmContent.contains(getString(R.string.alarm_str_door_close)) || alarmContent.contains(getString(R.string.camera_alarm_content))) {

                                } else {
                                    IppDialogFactory.getInstance().showCustomDialog(BaseAppCompatActivity.this,
                                            alarmContent, getString(R.string.turn_off_alarming),
                                            getString(R.string.cancel),
                                            new OnSingleClickListener() {
                                                @Override
                                                protected void onSingleClick(View v) {
                                                    // This sends the one-time stop command for linkerId,
                                                    // using the gateway product id string.
                                                    AFController.getInstance().setVoiceAlarmStopOnce(SystemConfig.AlarmEvent.SET_ALARM_STOP_ONCE, linkerId, "SLIFE_GW0001-7406593c56", SystemConfig.ServiceEvent.STOP_VOICE_ONCE);
                                                    IppDialogFactory.getInstance().dismissDialog();
                                                }
                                            },
                                            new OnSingleClickListener() {
                                                @Override
                                                protected void onSingleClick(View v) {
                                                    IppDialogFactory.getInstance().dismissDialog();
                                                }
                                            });
                                }
                                // Alarms from a known camera id also refresh that camera's monitor
                                // record.
                                if (DeviceController.getInstance().cameraIdIsContains(pushAlarmMsgInfo.getDevid())) {
                                    IPPCameraSettingControl.getInstance(BaseAppCompatActivity.this).refreshMonitorRecord(pushAlarmMsgInfo);
                                }
                                break;
                            case "superbowlonline":
                            case "superbowloffline":
                                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                                break;
                            case "sceneDisable":
                                SightController.getInstance().modifySightOnoff(sbJsonObject.getJSONObject("status").getString("sceneid"), sbJsonObject.getJSONObject("status").getInt("onoff"));
                                SightController.getInstance().refreshSight();
                                break;
                            case "share":
                                // When status.devid is present, the user is told a device was
                                // shared with them, and then both cloud list variants are
                                // refreshed.
                                if (null != sbJsonObject.getJSONObject("status").getString("devid")) {
                                    showNotifation(getString(R.string.device_state_changed), getString(R.string.someone_share_device), null);
                                }
                                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD1);
                                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                                break;
                            case "notshare":
                            case "unshare":
                                if (null != sbJsonObject.getJSONObject("status").getString("devid")) {
                                    showNotifation(getString(R.string.device_state_changed), getString(R.string.someone_cancle_share), null);
                                }
                                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD1);
                                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                                break;
                            case "ys.calling":
                                // This deviceId is read from inside status. A top-level "deviceId"
                                // would already have ended processing earlier. The id is passed to
                                // DoorBellActivity in the "ysCallDevid" extra.
                                String devid = sbJsonObject.getJSONObject("status").getString("deviceId");
                                startActivity(new Intent(BaseAppCompatActivity.this, DoorBellActivity.class).putExtra("ysCallDevid", devid));
                                break;
                        }
                    }
                    // For service id 4, master add and delete messages refresh the list only when
                    // code is "10007". Share messages refresh only the first list variant.
                    if (serviceid == 4) {
                        String socketMsg = sbJsonObject.getJSONObject("status").getString("msg");
                        switch (socketMsg) {
                            case "masteradd":
                            case "masterdelete":
                                String code = sbJsonObject.getJSONObject("status").getString("code");
                                if (code != null) {
                                    switch (code) {
                                        case "10007":
                                            DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                                break;
                            case "share":
                                String devids = sbJsonObject.getJSONObject("status").getString("devids");
                                List<String> devidList = new ArrayList<>();
                                // devids is a comma-separated list; for example "a,b" splits into
                                // ["a", "b"].
                                String[] devStr = devids.split(",");
                                for (int i = 0; i < devStr.length; i++) {
                                    devidList.add(devStr[i]);
                                }
                                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD1);
                                break;
                            case "unshare":
                            case "notshare":
                                String sharedidsNot = sbJsonObject.getJSONObject("status").getString("devids");
                                List<String> devidsNotShare = new ArrayList<>();
                                String[] ids = sharedidsNot.split(",");
                                for (int i = 0; i < ids.length; i++) {
                                    devidsNotShare.add(ids[i]);
                                }
                                // Splitting an empty string still yields one empty element, so
                                // whenever the key exists the list is never empty and the
                                // notification is posted.
                                if (devidsNotShare.size() != 0) {
                                    showNotifation(getString(R.string.device_state_changed), getString(R.string.someone_cancle_share), null);
                                }
                                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD1);
                                break;
                        }
                    }
                    if (serviceid == 8) {
                        /* 音箱播放状态 */
                        String devId_bc = sbJsonObject.optString("devid");
                        SpeakerPlayStateBean bean =
                                JsonUtil.fromJson(sbJsonObject.optString("status").toString().trim(), SpeakerPlayStateBean.class);
                        bean.setDeviceId(devId_bc);
                        CMMDatas.getInstance().setPlayStateBean(bean.getDeviceId(), bean);
                        CMMDatas.getInstance().setPlayList(bean.getUrl(), bean);
                        DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_VOICE_BOX_PLAY_DATA);
                    }
                    if (serviceid == 9) {
                        ChXdd xdd =
                                JsonUtil.fromJson(sbJsonObject.optString("status").toString().trim(), ChXdd.class);
                        CMMDatas.getInstance().setXddState(devId, xdd);
                        DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_CH_XDD);
                    }
                    if (serviceid == 10) { //新风机推送
                        String replyStr = sbJsonObject.optString("status").toString().trim();
                        LogUtils.d(TAG, "新风机数据" + replyStr);
                        // The fresh-air reply's streams object is stored in CMMDatas and also
                        // passed to MainController before the report code is sent.
                        FreshAirDeviceState freshAirDeviceState = JsonUtil.fromJson(replyStr, FreshAirDeviceState.class);
                        FreshAirStreamBean fABean = freshAirDeviceState.getStreams();
                        CMMDatas.getInstance().setFreshAirStreamBean(devId, fABean);
                        MainController.getInstance().receivefreshAirStatus(fABean);
                        DevController.getInstance().reportData(SystemConfig.MsgWhat.REPORT_YGG_FRESH_AIR_SYSTEM);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 1114115:
                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                break;
            case 1114116:
                DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
                break;
            case 4194305:
                // The data must be a String. It is saved as the user id only if it is not blank.
                String token = (String) event.getData();
                if (token != null && !TextUtils.isEmpty(token.trim())) {
                    AccountUtils.getInstance().setUserID(this, token);
                }
                break;
            case 4194306:
                // On failure a fixed placeholder text is stored as the user id, replacing any
                // earlier value.
                AccountUtils.getInstance().setUserID(this, "userid_failed");
                break;
        }
    }

    /**
     * These fields are written while handlerDeviceEvent parses a message and remain after it
     * returns. serviceid, devId, devProductid and linkerId can therefore carry over from one push
     * to the next on this instance.
     */
    private String alarmContent;
    private int state;
    private String phone;
    private String buddyBid;
    private int serviceid;
    private String devId;
    private String devProductid;
    private String linkerId;
    private boolean needReconnect = false;
    /**
     * The counter starts at 1000 and is pre-incremented, so the first alarm notification uses id
     * 1001. Each showNotifation call then gets a new id, and those notifications stack, unlike
     * notification().
     */
    private int notificationId = NOTIFY_ID + 1000;

    /**
     * A fixed id is used (0x1234 on every API level), so each new notice replaces the previous
     * one instead of stacking.
     */
    private void notification(String title, String content) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(R.drawable.ic_ipp_launcher);
        // The channel id "0" is also used by the download notification, and this method gives it a
        // different visible name. Nothing is posted when the system returns no
        // NotificationManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //通知通道的id
            String id = "0";
            //用户可以看到的通道名字
            CharSequence name = "channel_name";
            //通道重要程度
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            if (null != manager) {
                manager.createNotificationChannel(mChannel);
                builder.setChannelId(id);
                Notification notification = builder.build();
                manager.notify(0x1234, builder.build());
            }
        } else {
            if (null != manager) {
                manager.notify(0x1234, builder.build());
            }
        }
    }

    //按设备 ID 更新设备状态
    protected void dealLinkerAlarm(String devid, int status) {
        // devid must not be null, or equals throws. Every device whose id matches is updated in
        // place in DeviceController's list.
        ArrayList<ComDevice> allDevices = DeviceController.getInstance().getAllDevice();
        if (allDevices != null) {
            for (ComDevice cmm : allDevices) {
                if (devid.equals(cmm.getComDeviceId())) {
                    cmm.setDeviceStates(status);
                }
            }
        }
    }

    private void showNotifation(String title, String content, String msgid) {
        // Nothing is posted while the activity is in the foreground. Every notification shares one
        // broadcast PendingIntent to NotificationReceiver, with request code 0 and
        // FLAG_UPDATE_CURRENT. The title appears only as ticker text, and the app name is shown as
        // the title.
        if (isShowing()) {
            Intent intent = new Intent(mContext, NotificationReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
            mBuilder.setContentTitle(getText(R.string.app_name_ch)).setTicker(title).setContentText(content)
                    .setContentIntent(pendingIntent).setSmallIcon(R.drawable.ic_launcher);
            Notification notification = mBuilder.build();
            notification.defaults = Notification.DEFAULT_SOUND;
            NotificationManager notificationManager =
                    (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(++notificationId, notification);
            // The new-message refresh runs only when a notification was actually posted.
            MessageControl.getInstance().refreshNewMsg();
        }
    }

    /**
     * 获取网络类型
     *
     * @return 0: 无网络 1: wifi 2: 其他网络
     */
    public static int isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection and gives 0. Wi-Fi gives 1, and any other
        // connected type, such as mobile data, gives 2.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return 0;
        } else {
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return 1;
            }
            return 2;
        }
    }

    /**
     * 执行退出登录操作
     */
    private void logOut() {
        // When offline, logout is abandoned and the user stays signed in; isNetworkOn has already
        // shown a toast.
        if (!isNetworkOn()) {
            return;
        }
        // a trust store is open only for a TLS broker (BaseApplication)
        if (!BaseApplication.getInstance().isTestVersion() && NetConst.keyStore != null) {
            try {
                // The open trust-store stream is closed and reopened from the raw resource. This
                // is skipped for test builds and when no stream is open.
                NetConst.keyStore.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            //刷新key
            NetConst.keyStore = getApplicationContext().getResources().openRawResource(
                    R.raw.truststore);
        }
        // The phone number is read before the preferences are cleared, because clearing removes
        // it. It is passed to LoginActivity in the "id" extra.
        String userName = AccountUtils.getInstance().getUserPhoneNum(this);
        AccountUtils.getInstance().clearUserPreferences(this);
        //移除主页面
        ActivityStack.getInstance().removeActivity(MainCompatActivity.class.getName());
        startActivity(new Intent(BaseAppCompatActivity.this, LoginActivity.class).putExtra("id", userName));
        // The account logout call runs on a separate thread so the UI thread is not blocked.
        // loginOut runs even if logout throws IPPUserException.
        Thread mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UserAccountService.getInstance().logout(SystemConfig.UserEvent.USER_EXIT, "", BaseAppCompatActivity.this);
                } catch (IPPUserException e) {
                    e.printStackTrace();
                }
                loginOut();
            }
        });
        mThread.start();
    }

    protected void loginOut() {
        // Subclasses can override this cleanup, which runs after the account logout call. It
        // closes the loading dialog, stops the SmartPJni manager server and clears
        // DeviceController's cached devices.
        dismissProgressDialog();
        /* 断开 SDK */
        SmartPJni.getInstance().managerStopServer();
        SmartPJni.getInstance().managerStopServer();
        DeviceController.getInstance().cleanData();
        Log.e("logout", "退出登录操作完成");
    }

    /**
     * 设置 Title 为粗体
     *
     * @param textView
     */
    protected void setTitleBold(TextView textView) {
        // Fake bold emboldens the existing typeface at draw time, so no bold font file is needed.
        textView.getPaint().setFakeBoldText(true);
    }

    /**
     * 设置 Activity 背景色
     *
     * @param bgView 背景色 View
     * @param colour 颜色
     */
    protected void setTitleBackground(View bgView, int colour) {
        // The argument is a resource id, not a color value. A color resource gives a
        // ColorDrawable, and a drawable resource gives that drawable.
        Drawable drawable = getResources().getDrawable(colour);
        bgView.setBackground(drawable);
    }

    @Override
    public void onCommandReceived(Device device, byte[] bytes) {
        LogUtils.d(TAG, "white device type = " + device.type);
        // Commands from white devices are only logged here, as text decoded with the default
        // charset.
        String rcvData = new String(bytes);
        LogUtils.d(TAG, "white device data = " + rcvData);
    }

    @Override
    public void onDeviceAdd(Device device) {
        LogUtils.d(TAG, "onDeviceAdd: " + device.sn);
        LogUtils.d(TAG, "Online Device Type: " + device.type);
        // The set is updated first and then passed whole to WhiteDeviceControl, followed by a
        // cloud list refresh so the list reflects the new online state.
        onlineWhiteDevices.add(device);
        WhiteDeviceControl.getInstance().updateOnlineWhiteDevices(onlineWhiteDevices);
        DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
    }

    @Override
    public void onDeviceRemove(Device device) {
        LogUtils.d(TAG, "onDeviceRemove: " + device.sn);
        LogUtils.d(TAG, "OffLine Device Type: " + device.type);
        // This mirrors onDeviceAdd. Removal depends on Device equality, and afterwards the reduced
        // set is published and the list refreshed.
        onlineWhiteDevices.remove(device);
        WhiteDeviceControl.getInstance().updateOnlineWhiteDevices(onlineWhiteDevices);
        DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
    }

    /**
     * Null before onCreate and after onDestroy. onCreate creates it once, after the subclass
     * hooks, and onDestroy disposes of it.
     */
    private CompositeDisposable disposables2Destroy;

    /**
     * 把Rx观察者放入到容器中，方便时销毁
     *
     * @param disposable 观察者
     */
    public boolean addRxDestroy(Disposable disposable) {
        // Adding is allowed only after super.onCreate has returned and before onDestroy, including
        // during onResume and later callbacks. When it succeeds the method returns true.
        if (disposables2Destroy == null) {
            throw new IllegalStateException(
                    "addUtilDestroy should be called between onCreate and onDestroy");
        }
        disposables2Destroy.add(disposable);
        return true;
    }

}
