/*
 * Binds the app to IppCoreService and turns the service's callbacks into app-level notifications.
 * The constructor binds at once. When the binder arrives, a CallbackBinder is registered as the
 * service's event handler, and then every IPPConnectListener is told. Device add and remove events
 * keep deviceList, a map from device id to device, up to date and pass the news on to the online
 * listeners and the single event report listener. Lookups either read that map or query the bound
 * service directly, and the direct queries need the connection to have completed.
 */
package com.syvovio.ipp.activity.fridge.softap;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;

import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ippmodel.IIppEvent;
import com.syvovio.ippmodel.IPPMsg;
import com.syvovio.ippmodel.IppAirConditionner;
import com.syvovio.ippmodel.IppDevice;
import com.syvovio.ippmodel.IppEventMsg;
import com.syvovio.ippmodel.IppHocoStatus;
import com.syvovio.ippmodel.VoiceMsg;
import com.syvovio.ippservice.IppCoreService;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IPPServer {

    /**
     * Null until onServiceConnected runs. getDeviceBySn and hasDevice use it without a check, so
     * they work only once the bind has completed.
     */
    private IppCoreService.IppCoreBinder mBinder = null;
    private IppDeviceEvenReportListener eventReportListener;
    ArrayList<IppDeviceOnlineListener> ippOnlineListeners = new ArrayList<IppDeviceOnlineListener>();
    /**
     * Keyed by device id. Only the callback binder's add and remove handlers write it, and
     * getDevice and getDevices read it.
     */
    SparseArray<IppDevice> deviceList = new SparseArray<IppDevice>();
    private ArrayList<IPPConnectListener> connectListener = new ArrayList<IPPConnectListener>();
    /**
     * Kept as a field because unbindService must receive the same connection instance that
     * bindService was given.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {

            for (IPPConnectListener conListener : connectListener) {
                conListener.onServiceDisconnected(name);

            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only the core binder type is stored and hooked. Any other binder still reaches the
            // connect listeners below, but no device events will arrive.
            if (service instanceof IppCoreService.IppCoreBinder) {
                mBinder = (IppCoreService.IppCoreBinder) service;
                mBinder = mBinder.getService();
                LogUtils.v("SmartAP", "onServiceConnected");
                LogUtils.d("AirCondition", "onServiceConnected !" + System.currentTimeMillis());
                CallbackBinder cb = new CallbackBinder();
                mBinder.registerEventHandler(cb);

            }
            // Listeners are told only after the event handler is registered, so they can query the
            // service at once.
            for (IPPConnectListener conListener : connectListener) {
                conListener.onServiceConnected(name, service);
            }
        }
    };


    public void StartLocalSession(Context context) {
        LogUtils.d("SmartAP", "StartLocalSession");
        // BIND_AUTO_CREATE creates the service if it is not running. The connection callbacks
        // arrive later and asynchronously.
        context.bindService(new Intent(context, IppCoreService.class), mConnection,
        Context.BIND_AUTO_CREATE);
    }

    public IPPServer(Context context) {
        StartLocalSession(context);
    }
    public IppDevice getDevice(int deviceId) {
        return deviceList.get(deviceId);
    }

    public void setEventReportListener(IppDeviceEvenReportListener eventReportListener) {
        this.eventReportListener = eventReportListener;
    }

    public void unBindService(Context context) {
        try {
            // Any exception is swallowed, including the one thrown for a connection that is not
            // bound, so repeated calls do not throw.
            context.unbindService(mConnection);
        } catch (Exception e) {
        }
    }

    /**
     * Receives every core service event. Most handlers are empty; only device add and device
     * remove change state here.
     */
    private class CallbackBinder extends Binder implements IIppEvent {
        CallbackBinder() {
        }

        @Override
        public void OnSendCookerTimeLeft(int i, int i2, int i3) {

        }

        @Override
        public void OnSendCookerTotalTime(int i, int i2, int i3) {

        }

        @Override
        public void OnStatusReport(String s, String s2) {

        }

        @Override
        public void OnErrorSend(int i, int i2, int i3) {

        }

        @Override
        public void onDeviceEvent(IppDevice ippDevice, String s, int i) {

        }

        @Override
        public void onDeviceEvent(IppDevice ippDevice, byte[] bytes) {

        }

        @Override
        public void onIPPDeviceSetAck(IppDevice ippDevice, int i, int b) {

        }

        @Override
        public void onIPPDeviceChannelChange(String s, String s2, String s3, String s4) {

        }

        @Override
        public void onDeviceAdd(IppDevice ippDevice) {
            LogUtils.d("SmartAP", "onDeviceAdd:" + ippDevice.getDeviceType());
            // SparseArray.append works for any id. An id that is already present has its old
            // device replaced by the new one.
            deviceList.append(ippDevice.getDeviceID(), ippDevice);
            for (IppDeviceOnlineListener deviceOnlineListener : ippOnlineListeners) {
                // The id is passed as text, and the device UUID goes into the parameter named
                // devType.
                deviceOnlineListener.onDeviceOnLine(String.valueOf(ippDevice.getDeviceID()),
                ippDevice.getUUID());
            }
            if (eventReportListener != null) {
                eventReportListener.deviceAdd(ippDevice);
            }
        }

        @Override
        public void onDeviceRemove(int deviceId) {
            // Listeners hear of a removal only for an id this map knows. The remove below runs
            // either way and does nothing for an unknown id.
            IppDevice ippDevice = deviceList.get(deviceId);
            if (ippDevice != null) {
                for (IppDeviceOnlineListener deviceOnlineListener : ippOnlineListeners) {
                    deviceOnlineListener.onDeviceOffLine(String.valueOf(deviceId), ippDevice.getUUID());
                }
            }
            deviceList.remove(deviceId);
        }

        @Override
        public void OnSendHocoStatus(int i, IppHocoStatus ippHocoStatus) {

        }

        @Override
        public void onRecvVoiceMsg(VoiceMsg voiceMsg) {

        }

        @Override
        public void onMsgReceived(IPPMsg ippMsg) {

        }

        @Override
        public void onDeviceOnline(String s, String s2, int i, boolean b) {
            LogUtils.d("IPPServer", s + "onDeviceOnline" + s2);
        }

        @Override
        public void onKickOff(String s, int i, String s2) {

        }

        @Override
        public void onUpdateValuesList(List<IppEventMsg> list) {

        }

        @Override
        public void onSendVoiceMsgResponse(int i, boolean b) {

        }

        @Override
        public void OnSendHighHocoStatus(int i, IppHocoStatus ippHocoStatus) {

        }

        @Override
        public void onMinaReturn(String message) {

        }

        @Override
        public void onFriendOnline(String friendId, boolean online) {

        }

        @Override
        public void onDeviceEventUpdate(int eventType, int userId) {
            LogUtils.d("IPPServer", eventType + "onDeviceOnline" + userId);

        }

        @Override
        public void onGetScreen(int screenId, byte[] decodeData) {

        }

        @Override
        public void onIPPNetworkDisconnect() {

        }

    }

    /**
     * Copies the values into a new list in ascending id order, so callers can change the list
     * without touching the map.
     */
    public List<IppDevice> getDevices() {
        List<IppDevice> list = new ArrayList<IppDevice>();
        for (int i = 0, size = deviceList.size(); i < size; i++)
            list.add(deviceList.valueAt(i));
        return list;
    }

    public IppDevice getDeviceBySn(String uuid) {
        // A null or empty uuid returns null without touching the binder.
        if (!TextUtils.isEmpty(uuid)) {
            List<IppDevice> ippDevices = mBinder.getIppDevices();
            for (IppDevice ippDevice : ippDevices) {
                // Only air-conditioner devices are compared, ignoring case. A device of another
                // type never matches, even with an equal UUID.
                if (ippDevice instanceof IppAirConditionner) {
                    if (ippDevice.getUUID().equalsIgnoreCase(uuid)) {
                        return ippDevice;
                    }
                }
            }
        }
        return null;
    }

    //判断是否存在
    public boolean hasDevice(String uuid) {
        // The uuid text is parsed as an integer device id, so a non-numeric value throws
        // NumberFormatException.
        if (mBinder.getIppDevice(Integer.valueOf(uuid)) != null) {
            return true;
        }
        return false;
    }


    public void registerDevicOnLineListener(IppDeviceOnlineListener listener) {
        // Null and duplicate listeners are ignored, so each registered listener is notified once
        // per event.
        if (listener != null && !ippOnlineListeners.contains(listener)) {
            ippOnlineListeners.add(listener);
        }
    }

    public void unRegisterDevicOnLineListener(IppDeviceOnlineListener listener) {
        if (listener != null) {
            ippOnlineListeners.remove(listener);
        }
    }

    static IPPServer instance;


    public void addConnectListener(IPPConnectListener ippSoftap) {
        if (ippSoftap != null && !connectListener.contains(ippSoftap)) {
            connectListener.add(ippSoftap);


        }
    }

    public void removeConnectListener(IPPConnectListener ippSoftap) {
        if (ippSoftap != null) {
            connectListener.remove(ippSoftap);
        }
    }

}
