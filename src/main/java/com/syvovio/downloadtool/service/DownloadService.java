/*
 * Runs each requested download on its own thread and reports back through package-local
 * broadcasts. A start intent with a task key creates a per-task progress listener, registers it by
 * key and launches a LoaderEngine. A cancel intent finds that listener and sets its stop flag. The
 * listener turns byte counts into whole-percent progress broadcasts and tells the engine whether
 * to continue. When the thread ends, a result broadcast is sent and the key is unregistered.
 */
package com.syvovio.downloadtool.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.syvovio.downloadtool.LoaderConfig;
import com.syvovio.downloadtool.LoaderEngine;
import com.syvovio.downloadtool.base.LoadProgressListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service implements DownloadServiceDefines {

    private static final String TAG = "DownloadService";

    /**
     * Live tasks by key. The map is synchronized because download threads remove entries while
     * intent handling adds and reads them.
     */
    private Map<Integer, MyProgressListener> mListeners = Collections
            .synchronizedMap(new HashMap<Integer, MyProgressListener>());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (null == intent) {
            Log.i(TAG, "onStartCommand intent is null");
            // A null intent is only logged.
            return super.onStartCommand(intent, flags, startId);
        }

        processIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Serializes intent handling on this service instance, so the containsKey check and the put
     * for one task are not split by another intent.
     */
    private synchronized void processIntent(Intent intent) {
        final boolean isCancel = intent.getBooleanExtra(TAG_CANCEL, false);

        if (isCancel) {
            processCancel(intent);
        } else {
            processDownload(intent);
        }
    }

    private void processDownload(Intent intent) {
        final String url = intent.getStringExtra(TAG_URL);
        final String savePath = intent.getStringExtra(TAG_SAVE_PATH);
        final int taskKey = intent.getIntExtra(TAG_TASK_ID, TASK_DEFAULT_ID);
        boolean needProgress = intent.getBooleanExtra(TAG_NEED_PROGRESS, false);

        // A key that is already registered is a running task, so a repeated start is ignored
        // rather than starting a second thread.
        if ((taskKey == TASK_DEFAULT_ID) || mListeners.containsKey(taskKey)) {
            return;
        }

        final MyProgressListener l = new MyProgressListener(taskKey);
        // Both branches below remove this entry again: the thread when it ends, and the else
        // branch at once.
        mListeners.put(taskKey, l);

        if ((url != null) && (savePath != null)) {
            // No url is set on the config and the default timeouts apply. The url goes straight to
            // downloadFile.
            LoaderConfig config = LoaderConfig.build(this).setListener(l);
            final LoaderEngine engine = new LoaderEngine(config);

            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        boolean ret = engine.downloadFile(url, savePath);
                        sendResultBroadcast(taskKey, ret);

                    } catch (Exception e) {
                        e.printStackTrace();
                        sendResultBroadcast(taskKey, false);

                    } finally {
                        // Unregistering after the result broadcast lets a later start for the same
                        // key run again and makes a late cancel a no-op.
                        mListeners.remove(taskKey);
                    }
                }
            }).start();
        } else {
            mListeners.remove(taskKey);
            // A missing url or path fails at once with a result broadcast.
            sendResultBroadcast(taskKey, false);
        }

    }

    private void processCancel(Intent intent) {
        final int taskKey = intent.getIntExtra(TAG_TASK_ID, TASK_DEFAULT_ID);

        if (taskKey == TASK_DEFAULT_ID) {
            return;
        }

        MyProgressListener l = mListeners.get(taskKey);
        if (null != l) {
            l.stop();
        }
    }

    private void sendProgressBroadcast(int taskKey, int progress) {
        Intent i = new Intent(BROADCAST_PROGRESS_ACTION);
        // Restricted to this app's package, so only its own receivers get the broadcast.
        i.setPackage(getPackageName());
        i.putExtra(TAG_TASK_ID, taskKey);
        i.putExtra(TAG_PROGRESS, progress);
        sendBroadcast(i);
    }

    private void sendResultBroadcast(int taskKey, boolean ret) {
        Intent intent = new Intent(BROADCAST_RESULT_ACTION);
        intent.setPackage(getPackageName());
        intent.putExtra(TAG_TASK_ID, taskKey);
        intent.putExtra(TAG_RESULT, ret);
        sendBroadcast(intent);
    }

    private class MyProgressListener implements LoadProgressListener {

        /**
         * Last whole percent that was broadcast. Only the download thread touches it.
         */
        private int mCurrentValue = 0;
        private int mKey = -1;
        /**
         * Volatile because stop() runs on the intent-handling thread while the download thread
         * reads the flag.
         */
        private volatile boolean mStop = false;

        MyProgressListener(int taskKey) {
            this.mKey = taskKey;
        }

        @Override
        public boolean onProgressUpdate(int current, int total) {
            Log.v("onProgressUpdate", "current ::::" + current + "<<<<<total size:::" + total);
            // With no known total, the progress update below is skipped.
            if (total <= 0) {
                return !mStop;
            }

            // Whole percent, e.g. 512 of 2048 bytes gives 25. Computed in long arithmetic so large
            // sizes do not overflow.
            int v = (int) ((long) current * 100 / total);
            // Only a rise in whole percent is broadcast, so there is at most one broadcast per
            // percent gained.
            if (v > mCurrentValue) {
                mCurrentValue = v;
                sendProgressBroadcast(mKey, mCurrentValue);
            }

            // Checked after the broadcast, so the latest progress still goes out before the copy
            // is told to stop.
            if (mStop) {
                return false;
            }

            return true;
        }

        /**
         * Reports failure at once without waiting for the thread. The thread's own result
         * broadcast follows once the copy stops.
         */
        public synchronized void stop() {
            this.mStop = true;
            sendResultBroadcast(mKey, false);
        }
    }
}
