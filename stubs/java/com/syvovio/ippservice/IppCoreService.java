/* Stand-in for the local appliance service (a native SDK that finds fridges and air conditioners
 * on the Wi-Fi network): no appliance can be reached from this machine, so it lists none and only
 * keeps the event handler the app registers. */
package com.syvovio.ippservice;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.syvovio.ippmodel.IIppEvent;
import com.syvovio.ippmodel.IppDevice;

import java.util.ArrayList;
import java.util.List;

public class IppCoreService extends Service {
    private final IppCoreBinder binder = new IppCoreBinder();
    private final List<IppDevice> devices = new ArrayList<>();
    private IIppEvent handler;

    public class IppCoreBinder extends Binder {
        public IppCoreBinder getService() {
            return this;
        }

        public void registerEventHandler(IIppEvent eventHandler) {
            handler = eventHandler;
        }

        public List<IppDevice> getIppDevices() {
            return new ArrayList<>(devices);
        }

        public IppDevice getIppDevice(Integer deviceId) {
            for (IppDevice d : devices) {
                if (deviceId != null && d.getDeviceID() == deviceId) return d;
            }
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
