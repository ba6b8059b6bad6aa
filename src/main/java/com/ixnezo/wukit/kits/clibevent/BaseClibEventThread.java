/*
 * Event processor running on its own HandlerThread. A list of code ranges decides which events it
 * accepts. procEvent packs an event into a Message tagged 5588 and posts it; doHandleMsg unpacks
 * it on this thread and calls doEventProce, which subclasses override. start must be called before
 * events arrive, because handler stays null until then and procEvent silently drops events.
 */
package com.ixnezo.wukit.kits.clibevent;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.ArrayList;

public class BaseClibEventThread extends HandlerThread implements ClibEventApi {
    protected String myName;
    /**
     * Ranges are appended without a duplicate check, unlike BaseEventMapper.addEventRange.
     */
    private ArrayList<ClibEventRange> clibEventRanges = new ArrayList<>();
    protected Handler handler;

    public BaseClibEventThread(String name) {
        super(name);
        myName = name;
    }

    public BaseClibEventThread(String name, int priority) {
        super(name, priority);
        myName = name;
    }

    @Override
    public void addEventRange(int min, int max) {
        clibEventRanges.add(new ClibEventRange(min, max));
    }

    @Override
    public boolean isSame(ClibEventApi event) {
        // Identity is by name only, so two processors sharing a name count as the same one when
        // the dispatcher deduplicates or looks them up.
        return myName.equals(event.getProcName());
    }

    @Override
    public String getProcName() {
        return myName;
    }

    @Override
    public boolean isCareEvent(int event) {
        for (ClibEventRange range : clibEventRanges) {
            if (range.isInRange(event)) {
                return true;
            }
        }
        return false;
    }

    public boolean doHandleMsg(Message msg) {
        //事件接口处理
        if (msg.what == 5588) {
            Bundle bundle = msg.getData();
            int event = bundle.getInt("event");
            int obj_handle = bundle.getInt("obj_handle");
            int errno = bundle.getInt("err_no");
            long eventId = bundle.getLong("event_id");


            // Checked again on this thread because a range can be added after the dispatcher has
            // already posted the event.
            if (isCareEvent(event)) {
                return doEventProce(event, obj_handle, errno, eventId);
            }
        }

        return false;
    }

    @Override
    public synchronized void start() {
        super.start();
        // getLooper waits until the thread has prepared its looper, so the handler is bound to
        // this thread and not to the caller's.
        handler = new Handler(getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return doHandleMsg(msg);
            }
        });
    }


    @Override
    public void procEvent(int event, int objHandle, int errno, long eventId) {
        if (handler != null) {
            Message msgCtl = handler.obtainMessage();
            msgCtl.what = 5588;
            Bundle bundle = new Bundle();
            bundle.putInt("event", event);
            bundle.putInt("obj_handle", objHandle);
            bundle.putInt("err_no", errno);
            bundle.putLong("event_id", eventId);
            msgCtl.setData(bundle);
            handler.sendMessage(msgCtl);
        }
    }

    @Override
    public void quitEventProc() {
        // HandlerThread.quit discards messages still queued, so events posted but not yet handled
        // are lost.
        quit();
    }


    /**
     * The default accepts nothing; subclasses return true for events they consume.
     */
    public boolean doEventProce(int event, int objHandle, int errno, long event_id) {
        return false;
    }


    @Override
    public boolean isIndpThread() {
        return true;
    }
}
