/*
 * Takes events from any thread, drops repeats by event id, and moves the rest onto the thread
 * whose Looper backs the Handler. There they are turned into SDK event codes and dispatched.
 * pumpMsg keeps the last 100 ids in eventHistory, so an event sent once per processor under one id
 * reaches the handler once. On the handler thread, eventMap asks each mapper in registration
 * order, and the first non-NIL answer goes to SdkEventDispatcher. An unmapped event is dropped.
 */
package com.ixnezo.wukit.kits.clibevent;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.ixnezo.utils.LogHelp.LogHelp;

import java.util.ArrayList;
import java.util.LinkedList;

public class ClibEventPump {
    private static ClibEventPump _instance = null;
    /**
     * Ids older than the last 100 are forgotten and would pass as new again.
     */
    private static final int MAX_HISTORY_STORED = 100;
    private static final int EVENT_MSG = 5588;
    // returned by a mapper when it does not know the event
    private static final int NIL = -1;

    private ArrayList<BaseEventMapper> mappers;
    private LinkedList<Long> eventHistory;
    /**
     * Built without a Looper argument, so it binds to the Looper of the thread that constructs the
     * pump, and messages run on that thread.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == EVENT_MSG) {
                Bundle bundle = msg.getData();
                int event = bundle.getInt("event");
                int objHandle = bundle.getInt("obj_handle");
                int errCode = bundle.getInt("err_no");
                int sdkEvent = eventMap(event, objHandle, errCode);
                if (sdkEvent != NIL) {
                    LogHelp.logDebug("ClibEventPump sdk event = " + sdkEvent + " hanlde = " + objHandle + " errno = " + errCode);
                    SdkEventDispatcher.getInstance().dispatchEvent(sdkEvent, objHandle, errCode);
                }
            }
            // Returning false lets Handler.handleMessage run as well after this callback.
            return false;
        }
    });

    public static ClibEventPump getInstance() {
        if(_instance == null) {
            _instance = new ClibEventPump();
        }
        return _instance;
    }

    public ClibEventPump() {
        mappers = new ArrayList<BaseEventMapper>();
        eventHistory = new LinkedList<Long>();
    }

    public boolean findEventInHistory(long eventId) {
        boolean found = false;
        try{
            synchronized (eventHistory) {
                for (Long id : eventHistory) {
                    // id is unboxed, so this compares values rather than Long references.
                    if(id == eventId) {
                        found = true;
                        break;
                    }
                }
            }
        } catch (NullPointerException ex) {
            found = false;
        }
        return found;
    }

    public void addToEventHistory(long eventId) {
        try{
            synchronized (eventHistory) {
                if(!findEventInHistory(eventId)) {
                    eventHistory.add(eventId);
                    // Adding the 101st id evicts the oldest, keeping the list at 100.
                    if(eventHistory.size() > MAX_HISTORY_STORED) {
                        eventHistory.removeFirst();
                    }
                }
            }
        } catch (NullPointerException ex) {

        }
    }

    public void pumpMsg(int event, int objHandle, int errCode, long eventId) {
        // Reads the field once, so a concurrent stop() cannot null it between the check and the
        // send.
        Handler pumpHandler = handler;
        if(pumpHandler == null) {
            return;
        }

        boolean isNew;
        // The check and the insert share one lock, so two threads pumping the same id post only
        // one message. The locks taken inside the helpers re-enter the same monitor.
        synchronized (eventHistory) {
            isNew = !findEventInHistory(eventId);
            if(isNew) {
                addToEventHistory(eventId);
            }
        }
        if(isNew) {
            Message msg = pumpHandler.obtainMessage();
            msg.what = EVENT_MSG;

            Bundle bundle = new Bundle();
            bundle.putInt("event", event);
            bundle.putInt("obj_handle", objHandle);
            bundle.putInt("err_no", errCode);

            msg.setData(bundle);
            pumpHandler.sendMessage(msg);
        }
    }

    public void addEventMapper(BaseEventMapper mapper) {
        mappers.add(mapper);
    }

    public void removeEventMapper(BaseEventMapper mapper) {
        mappers.remove(mapper);
    }

    public void removeAll() {
        mappers.clear();
    }

    public void stop() {
        handler = null;
    }

    /**
     * Only the event code goes to the mappers; objHandle and errCode are unused here. With no
     * mappers, or none recognising the event, NIL comes back.
     */
    public int eventMap(int event, int objHandle, int errCode) {
        int sdkEvent = NIL;
        for (BaseEventMapper mapper : mappers) {
            sdkEvent = mapper.mapEvent(event);
            if(sdkEvent != NIL) {
                break;
            }
        }
        return sdkEvent;
    }
}
