/*
 * Tracks which SDK events one WukitEventHandler wants, as a set of handles and a set of half-open
 * event ranges [min, max). An event is delivered only when its handle is listed, or 0 is listed to
 * mean any handle, and its code falls in at least one range. Ranges and handles are kept free of
 * duplicates on add and are removed by exact value. Once either set is empty, the listener cares
 * about nothing.
 */
package com.ixnezo.wukit.kits.clibevent;

import com.ixnezo.utils.LogHelp.LogHelp;
import com.ixnezo.wukit.kits.KitClibService;
import com.ixnezo.wukit.kits.KitClibService.SdkEventRange;
import com.ixnezo.wukit.kits.WukitEventHandler;

import java.util.ArrayList;

public class SdkEventListener {
    /**
     * Sentinel index returned by findHandle; it is negative, so it cannot clash with a list
     * position.
     */
    private static final int NOT_FOUND = -5;
    // a handle of 0 means every handle
    private static final int ALL_HANDLE = 0;

    private WukitEventHandler handler;
    private ArrayList<SdkEventRange> eventRanges;
    private ArrayList<Integer> careHandles;

    public SdkEventListener(WukitEventHandler handler, int start, int end, int handle) {
        eventRanges = new ArrayList<KitClibService.SdkEventRange>();
        careHandles = new ArrayList<Integer>();

        this.handler = handler;
        careHandles.add(handle);
        SdkEventRange range = new SdkEventRange(start, end);
        eventRanges.add(range);
    }

    /**
     * The handle check comes first and skips the range scan on a miss.
     */
    public boolean isCareEvent(int event, int handle) {
        LogHelp.logDebug("SdkEventListener event,handle--event = " + event+",isCarehandle = " + isCarehandle(handle));
        if(!isCarehandle(handle)) {
            return false;
        }

        boolean isCareEvent = false;
        for (SdkEventRange eventRange : eventRanges) {
            LogHelp.logDebug("SdkEventListener event = out" + event);
            // The upper bound is exclusive: with a range (10, 20), event 10 is cared about and
            // event 20 is not.
            if(event >= eventRange.min && event < eventRange.max) {
                LogHelp.logDebug("SdkEventListener event = in" + event);
                isCareEvent = true;
                break;
            }
        }
        return isCareEvent;
    }

    public void onEventReceived(int event, int handle, int errCode) {
        handler.callback(event, handle, errCode);
    }

    public SdkEventRange findRange(int start, int end) {
        for (SdkEventRange range : eventRanges) {
            if(range.isSame(start, end)) {
                return range;
            }
        }
        return null;
    }

    public void addRange(int start, int end) {
        if(findRange(start, end) == null) {
            SdkEventRange range = new SdkEventRange(start, end);
            eventRanges.add(range);
        }
    }

    public void addHandle(int handle) {
        if(findHandle(handle) == NOT_FOUND) {
            careHandles.add(handle);
        }
    }

    /**
     * Removing a specific handle leaves a listed 0 in place. With careHandles [0, 5], removing 5
     * still leaves the listener taking every handle.
     */
    public void removeHandle(int handle) {
        if(handle == ALL_HANDLE) {
            careHandles.clear();
        } else {
            int index = findHandle(handle);
            if(index != NOT_FOUND) {
                // index is an int, so this is remove-by-position, not removal of an Integer equal
                // to index.
                careHandles.remove(index);
            }
        }
    }

    private int findHandle(int handle) {
        int index = NOT_FOUND;
        for (int j=0; j<careHandles.size(); j++) {
            // Unboxes the stored Integer, so this compares values.
            if(careHandles.get(j) == handle) {
                index = j;
                break;
            }
        }
        return index;
    }

    private boolean isCarehandle(int handle) {
        boolean isCareHandle = false;
        for (Integer integer : careHandles) {
            if(integer == ALL_HANDLE) {
                isCareHandle = true;
                break;
            }

            if(integer== handle) {
                isCareHandle = true;
                break;
            }
        }
        return isCareHandle;
    }

    public boolean isSame(SdkEventListener listener) {
        return this.handler == listener.handler;
    }

    public boolean isSamehandler(WukitEventHandler handler) {
        return this.handler == handler;
    }

    public void removeRange(int start, int end) {
        // Matches exact bounds only. The break after the removal stops the for-each before its
        // iterator steps over the changed list.
        for (SdkEventRange range : eventRanges) {
            if(range.min == start && range.max == end) {
                eventRanges.remove(range);
                break;
            }
        }
    }

    /**
     * Either set being empty means isCareEvent can never be true.
     */
    public boolean isCareNothing() {
        return eventRanges.size() == 0 || careHandles.size() == 0;
    }
}
