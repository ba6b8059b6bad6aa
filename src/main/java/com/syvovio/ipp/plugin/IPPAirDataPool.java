/*
 * Keeps the widget's shared state in one lazily created singleton: the last air box passed to
 * onNewAirReceived and the last message list fetched from the server. requestWarnMessages fetches
 * on a background pool and stores the list. It then posts to the main thread a broadcast of
 * IPPAirWidget.RCV_KEY_UPDATE, which makes the widget redraw and its list factory reread
 * getWarnMessages. The click handlers, chosen by IPPAirWidget.onReceive, open the login page when
 * no user id is stored and the matching app screen otherwise.
 */
package com.syvovio.ipp.plugin;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.syvovio.ipp.activity.cmm.AirBoxActivity;
import com.syvovio.ipp.activity.cmm.bean.BWAirBox;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.login.LoginActivity;
import com.syvovio.ipp.activity.mail.MessageListActivity;
import com.syvovio.ipp.activity.mail.bean.MessageInfo;
import com.syvovio.ipp.activity.mail.bean.MessageResult;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 负责空气盒的数据缓存和请求
 */
public class IPPAirDataPool {
    private static final String TAG = "IPPAirDataPool";
    private static IPPAirDataPool pool = null;
    /**
     * Page size used by the one-argument requestWarnMessages.
     */
    private final int Default_Warn_Size = 20;
    private BWAirBox mAirBox; //空气盒
    private List<MessageInfo> msgList;

    private ExecutorService exec;   //用于执行获取动态消息的线程
    private Handler handler;

    /**
     * The unlocked null check skips locking once the instance exists. The recheck inside the lock
     * stops a thread that waited on the lock from replacing an instance another thread has just
     * built.
     */
    public static IPPAirDataPool getInstant() {
        if (pool == null) {
            synchronized (IPPAirDataPool.class) {
                pool = (pool == null) ? new IPPAirDataPool() : pool;
            }
        }
        return pool;
    }

    private IPPAirDataPool() {
        mAirBox = null;
        msgList = null;
        exec = Executors.newCachedThreadPool();
        // Bound to the main looper, so the update broadcast that follows a fetch is sent from the
        // main thread rather than from a pool thread.
        handler = new Handler(Looper.getMainLooper());
        // Sent once, when the singleton is first built, with no target package or widget ids set.
        Intent sender = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        BaseApplication.getInstance().sendBroadcast(sender);
    }

    /**
     * 获取缓存的空气盒
     * @return
     */
    public BWAirBox getCachedAirBox(){
        return mAirBox;
    }

    /**
     * 刷新动态
     * @param context
     */
    public void requestWarnMessages(final Context context) {
        // Passes the application context so the queued task does not hold the caller's context.
        requestWarnMessages(context.getApplicationContext(), Default_Warn_Size);
    }

    /**
     * 刷新动态
     * @param context
     * @param size
     */
    public void requestWarnMessages(final Context context, final int size) {
        final String userId = getUserID(context.getApplicationContext());
        // 已登录时才获取动态
        if (!TextUtils.isEmpty(userId)) {
            // The cached pool can run several submitted fetches at once, so with overlapping calls
            // the last one to finish sets the list.
            exec.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        String msgStr = HttpDataProvider.getInstance().getMessages(userId, 0, 0, size);
                        MessageResult cell = JsonUtil.fromJson(msgStr, MessageResult.class);
                        // Only a parsed result whose code equals RESPONSE_SUCCESS replaces the
                        // list. A null parse, any other code or any exception keeps the previous
                        // list and sends no update.
                        if (cell != null && HttpConfigs.RESPONSE_SUCCESS.equals(cell.getCode())) {
                            setWarnMessages(cell.getMsglist());
                            // 通知UI发生变化
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    onNewWarnReceived(context.getApplicationContext());
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 点击图标：未登录进入登录页，否则进入主页
     * @param context
     */
    public void onIconClick(Context context){
        Intent intent = new Intent();
        if(TextUtils.isEmpty(getUserID(context.getApplicationContext()))){
            intent.setClass(context.getApplicationContext(), LoginActivity.class);
        }
        else{
            intent.setClass(context.getApplicationContext(), MainCompatActivity.class);
        }
        //从非Activity的Context打开activity必须加上这个
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * 点击空气状态面板进入最新数据页
     * @param context
     */
    public void onPanelClick(Context context) {
        Intent intent = new Intent();
        ComDevice device = new ComDevice();
        //根据缓存的空气盒填充设备相关数据
        device.setComDeviceId(mAirBox == null ? "xx" : mAirBox.getDevId());
        device.setLinker("xx");

        intent.setClass(context.getApplicationContext(), AirBoxActivity.class);
        intent.putExtra("DeviceItem", device);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }

    /**
     * 点击通告进入动态列表
     * @param context
     * @param warn
     */
    public void onWarnItemClick(Context context, MessageInfo warn){
        Intent intent = new Intent();
        if(TextUtils.isEmpty(getUserID(context.getApplicationContext()))){
            intent.setClass(context.getApplicationContext(), LoginActivity.class);
        }
        else{
            intent.setClass(context.getApplicationContext(), MessageListActivity.class);
        }
        //从非Activity的Context打开activity必须加上这个
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    public List<MessageInfo> getWarnMessages() {
        return msgList;
    }


    public void clearWarnMessage(){
        // Once this is null, IPPAirWidget's buffered update (useBuffer true) returns without
        // redrawing, and the list factory counts zero rows after its next data change.
        msgList = null;
    }

    public void setWarnMessages(List<MessageInfo> list) {
        msgList = list;
    }

    // 更新windget通告栏上的数据
    public final void onNewWarnReceived(Context context){
        Intent sender = new Intent(IPPAirWidget.RCV_KEY_UPDATE);
        // Limiting the broadcast to this app's package delivers it to IPPAirWidget's receiver in
        // the same app.
        sender.setPackage(context.getPackageName());
        context.getApplicationContext().sendBroadcast(sender);
    }

    // 更新windget空气质量面板上的数据
    public final void onNewAirReceived(Context context, BWAirBox box){
        // The box is stored before the broadcast, so setAirData reads the new values during the
        // redraw it triggers.
        mAirBox = box;
        Intent sender = new Intent(IPPAirWidget.RCV_KEY_UPDATE);
        sender.setPackage(context.getPackageName());
        context.getApplicationContext().sendBroadcast(sender);
    }


    private String getUserID(Context context){
        return AccountUtils.getInstance().getUserID(context.getApplicationContext());
    }

    /**窗口部件全部移除时调用*/
    public void onDestroy(){
    }
}
