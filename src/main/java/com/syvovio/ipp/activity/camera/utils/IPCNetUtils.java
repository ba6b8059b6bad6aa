/*
 * Watches the device connectivity broadcast and passes connect and disconnect events to registered
 * listeners. All state is static, and creating the single instance registers the broadcast
 * receiver. Each broadcast reads the current network state and drops repeats of the last state
 * seen. A change is posted to a Handler, immediately for a connection and 100 ms later otherwise.
 * The Handler calls the listeners only if that state is still the pending one, so a newer change
 * cancels an older delayed event.
 */
package com.syvovio.ipp.activity.camera.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听本机网络状态的变化
 */
public class IPCNetUtils {
    private static final String TAG = "IPCNetUtils";
    private static IPCNetUtils mIPCNetUtils;
    private static List<OnNetStateListener> mNetStateListenerList = new ArrayList<OnNetStateListener>();
    private static Context mContext;
    // network types as defined by ConnectivityManager
    public static final int TYPE_NONE = -1;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 0;
    public static final int TYPE_MOBILE_MMS = 2;
    public static final int TYPE_MOBILE_SUPL = 3;
    public static final int TYPE_MOBILE_DUN = 4;
    public static final int TYPE_MOBILE_HIPRI = 5;
    public static final int TYPE_WIMAX = 6;
    public static final int TYPE_BLUETOOTH = 7;
    public static final int TYPE_DUMMY = 8;
    public static final int TYPE_ETHERNET = 9;
    public static final int TYPE_MOBILE_FOTA = 10;
    public static final int TYPE_MOBILE_IMS = 11;
    public static final int TYPE_MOBILE_CBS = 12;
    public static final int TYPE_WIFI_P2P = 13;
    public static final int TYPE_MOBILE_IA = 14;
    public static final int NETWORN_CONNECTING = -2;
    public static final int NETWORN_NONE = -3;
    /**
     * -100 matches no value that getNetworkState returns, so the first broadcast always counts as
     * a change.
     */
    private static int mLastNetState = -100;
    /**
     * Holds the state of the event that is waiting to be delivered; it is reset to -100 once
     * dispatched, which ensures each event reaches listeners at most once.
     */
    private static int mNetState = -100;
    private static BroadcastReceiver receiver;

    public interface OnNetStateListener {
        void disconnect(Context context);

        void connect(Context context, int mobile_mode);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class, so
     * listeners are called on that thread.
     */
    private static Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            Bundle data = msg.getData();
            int mode = data.getInt("net_state", -99);
            switch (msg.what) {
                case 101:
                    // Example: a disconnect (-3) is posted with a delay, then Wi-Fi (1) arrives
                    // and is dispatched at once, setting mNetState to -100; when the delayed
                    // message comes, -3 no longer matches and it is dropped.
                    if(mode==mNetState && mNetStateListenerList != null) {
                        mNetState = -100;
                        // The loop runs over a copy of the list so that a listener may register or
                        // unregister during its callback without a
                        // ConcurrentModificationException.
                        for (OnNetStateListener listener : new ArrayList<OnNetStateListener>(mNetStateListenerList)) {
                            listener.disconnect(mContext);
                        }
                    }
                    break;
                case 102:
                    if(mode==mNetState && mNetStateListenerList != null) {
                        mNetState = -100;
                        for (OnNetStateListener listener : new ArrayList<OnNetStateListener>(mNetStateListenerList)) {
                            listener.connect(mContext, mode);
                        }
                    }
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }
    };

    public static IPCNetUtils getIPCNetUtils(Context context) {
        // Lazily creates the instance on first request; init does nothing if the instance already
        // exists.
        if (mIPCNetUtils == null) {
            IPCNetUtils.init(context);
        }
        return mIPCNetUtils;
    }

    public static void init(Context context){
        if(mIPCNetUtils==null){
            Log.e(TAG, "IPCNetUtils.init(Context context)");
            mIPCNetUtils = new IPCNetUtils(context);
        }
    }

    private IPCNetUtils(Context context) {
        mContext = context;
        IPCNetUtils.receiverNetListener();
    }

    private static void receiverNetListener() {
        // The receiver-null check prevents registering a second receiver, which would deliver
        // every change twice.
        if (mContext != null && receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    int mode = IPCNetUtils.getNetworkState(mContext);
                    if(mode!=mLastNetState) {
                        mLastNetState = mode;
                        Log.e(TAG, "onReceive-->" + mode);
                        // getNetworkState returns a ConnectivityManager type (0 or more) only when
                        // connected, so connecting (-2) and no network (-3) both go down the
                        // disconnect path.
                        if (mode >= -1) {// 有网络
                            Bundle data = new Bundle();
                            data.putInt("net_state", mode);
                            Message message = new Message();
                            message.what = 102;
                            message.setData(data);
                            mNetState = mode;
                            mHandler.sendMessage(message);
                        } else {// 没有网络
                            Bundle data = new Bundle();
                            data.putInt("net_state", mode);
                            Message message = new Message();
                            message.what = 101;
                            message.setData(data);
                            mNetState = mode;
                            // The 100 ms delay lets a quick reconnection replace the pending
                            // disconnect, as shown in the Handler.
                            mHandler.sendMessageDelayed(message, 100);
                        }
                    }
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            mContext.registerReceiver(receiver, filter);
        }
    }

    private static void unreceiverNetListener() {
        mContext.unregisterReceiver(receiver);
        receiver = null;
    }

    public static void registerNetStateListener(OnNetStateListener listener) {
        // For the first listener a new list is made, the receiver is re-registered if it was
        // removed, and mNetState is set to the current state.
        if (mNetStateListenerList == null || mNetStateListenerList.size() == 0) {
            mNetStateListenerList = new ArrayList<IPCNetUtils.OnNetStateListener>();
            mNetStateListenerList.add(listener);
            IPCNetUtils.receiverNetListener();
            mNetState = getNetworkState(mContext);
        }else{
            mNetStateListenerList.add(listener);
        }
    }

    public static void unregisterNetStateListener(OnNetStateListener listener) {
        mNetStateListenerList.remove(listener);
        // When the last listener leaves, the receiver is unregistered and the list set to null;
        // the next registration rebuilds both.
        if (mNetStateListenerList.size() == 0) {
            IPCNetUtils.unreceiverNetListener();
            mNetStateListenerList = null;
        }
    }

    /**
     * 获取当前网络状态 已连接时返回网络类型(1 wifi网络 0 数据网络) -2 正在连接 -3 没有网络
     * */
    public static int getNetworkState(Context context) {
        // The initial -1 is always overwritten, so the result is a network type,
        // NETWORN_CONNECTING or NETWORN_NONE.
        int netWorkState = -1;
        ConnectivityManager connectManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取代表联网状态的NetWrokInfo对象
        NetworkInfo networkInfo = connectManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            if (networkInfo.isConnected()) {
                // getType gives the ConnectivityManager type, which the TYPE_ constants above
                // mirror, e.g. 1 for Wi-Fi and 0 for mobile.
                netWorkState = networkInfo.getType();
            } else {
                netWorkState = NETWORN_CONNECTING;
            }
        } else {
            netWorkState = NETWORN_NONE;
        }
        return netWorkState;
    }
}
