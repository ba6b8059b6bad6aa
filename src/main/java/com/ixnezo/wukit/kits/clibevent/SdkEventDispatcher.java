/*
 * Keeps one listener per WukitEventHandler object and fans SDK events out to those listeners.
 * Registering the same handler again widens its existing listener with the new range and handle.
 * Unregistering removes a range and a handle, and drops the listener once it has no ranges or no
 * handles left. dispatchEvent calls every listener that cares about the event and handle, in
 * registration order.
 */
package com.ixnezo.wukit.kits.clibevent;

import com.ixnezo.utils.LogHelp.LogHelp;
import com.ixnezo.wukit.kits.WukitEventHandler;

import java.util.ArrayList;

public class SdkEventDispatcher {
    private static SdkEventDispatcher _instance = null;
    private ArrayList<SdkEventListener> listeners;

    public static SdkEventDispatcher getInstance() {
        if(_instance == null) {
            _instance = new SdkEventDispatcher();
        }

        return _instance;
    }

    public SdkEventDispatcher() {
        listeners = new ArrayList<SdkEventListener>();
    }

    public void registerEvent(int start, int end, int handle, WukitEventHandler handleMsgCb) {
        SdkEventListener listener = findListener(handleMsgCb);
        if(listener == null) {
            listener = new SdkEventListener(handleMsgCb, start, end, handle);
            listeners.add(listener);
        } else {
            listener.addRange(start, end);
            listener.addHandle(handle);
        }
    }

    /**
     * Passing handle 0 clears all of the listener's handles, which makes it care about nothing and
     * removes it.
     */
    public void unRegisterEvent(int start, int end, int handle, WukitEventHandler handleMsgCb) {
        SdkEventListener listener = findListener(handleMsgCb);
        if(listener != null) {
            listener.removeRange(start, end);
            listener.removeHandle(handle);
            if(listener.isCareNothing()) {
                listeners.remove(listener);
            }
        }
    }

    public void unRegisterEvent(WukitEventHandler handleMsgCb) {
        SdkEventListener listener = findListener(handleMsgCb);
        if(listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Every interested listener is called, not just the first one.
     */
    public void dispatchEvent(int event, int handle, int errCode) {
        LogHelp.logDebug("dispatch sdk event, event = " + event + " handle = " + handle + " errno = " + errCode);
        for (SdkEventListener listener : listeners) {
            LogHelp.logDebug("dispatch sdk event, event = " + event + " isCareEvent = " + listener.isCareEvent(event, handle));
            if(listener.isCareEvent(event, handle)) {
                listener.onEventReceived(event ,handle, errCode);
            }
        }
    }

    /**
     * Matches on the wrapped handler by reference, so a different listener object wrapping the
     * same handler is still found.
     */
    public SdkEventListener findListener(SdkEventListener listener) {
        for (SdkEventListener sl : listeners) {
            if(sl.isSame(listener)) {
                return sl;
            }
        }
        return null;
    }

    public SdkEventListener findListener(WukitEventHandler handleMsgCb) {
        for (SdkEventListener sl : listeners) {
            if(sl.isSamehandler(handleMsgCb)) {
                return sl;
            }
        }
        return null;
    }
}
