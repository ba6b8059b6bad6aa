/*
 * Turns the service's progress and result broadcasts into handler messages for DownloadManager. It
 * looks the task key up in the manager's cache while holding the manager's lock, stores the
 * progress or result in that entry and posts the entry. Broadcasts with an unknown action, no task
 * id or a key no longer cached are dropped.
 */
package com.syvovio.downloadtool.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

/**
 * Download receiver
 */
public class DownloadReceiver extends BroadcastReceiver implements DownloadServiceDefines {

    @Override
    public void onReceive(Context c, Intent intent) {

        DownloadManager dm = DownloadManager.getIntance();

        if (null == dm) {
            return;
        }

        // Uses the same monitor as DownloadManager's synchronized methods and the handler's
        // removals, so the lookup and the field write cannot interleave with changes to the list.
        synchronized (dm) {
            if (null != intent) {
                final String action = intent.getAction();

                if (!TextUtils.isEmpty(action)) {
                    int key;
                    if (action.equals(BROADCAST_PROGRESS_ACTION)) {
                        key = intent.getIntExtra(TAG_TASK_ID, TASK_DEFAULT_ID);
                        if (key == TASK_DEFAULT_ID) {
                            return;
                        }
                        DownloadManager.DownloadData d = dm.cacheGet(key);
                        // the task may already have left the cache
                        if (d == null) {
                            return;
                        }
                        // A missing extra reads as 0. The handler passes the stored value to the
                        // listener when it runs.
                        d.progress = intent.getIntExtra(TAG_PROGRESS, 0);
                        Message msg = dm.getHandler().obtainMessage(
                                DownloadManager.WHAT_UPDATE_PROGRESS, d);
                        dm.getHandler().sendMessage(msg);
                        return;

                    } else if (action.equals(BROADCAST_RESULT_ACTION)) {
                        key = intent.getIntExtra(TAG_TASK_ID, TASK_DEFAULT_ID);
                        if (key == TASK_DEFAULT_ID) {
                            return;
                        }
                        DownloadManager.DownloadData d = dm.cacheGet(key);
                        // a cancelled task reports its result twice
                        if (d == null) {
                            return;
                        }
                        // A missing extra counts as failure.
                        d.ret = intent.getBooleanExtra(TAG_RESULT, false);
                        Message msg = dm.getHandler().obtainMessage(
                                DownloadManager.WHAT_UPDATE_RESULT, d);
                        dm.getHandler().sendMessage(msg);
                        return;
                    }

                }
            }
        }
    }
}
