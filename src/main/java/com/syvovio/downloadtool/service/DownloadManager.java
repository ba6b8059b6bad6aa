/*
 * Process-wide singleton that starts and cancels downloads in DownloadService through intents and
 * routes the service's progress and results back to client listeners. Each task is keyed by a
 * non-negative hash of its url. It stays in an in-memory list from the moment it is started until
 * its result is handled, and while it is listed the same url is not started again.
 * DownloadReceiver looks the key up in that list, updates the entry and posts it to a main-thread
 * handler. The handler calls the listener and drops the entry on a result. The synchronized
 * methods, the receiver and the handler all lock this object around list access.
 */
package com.syvovio.downloadtool.service;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @see DownloadListener
 */
public class DownloadManager implements DownloadServiceDefines {

    /**
     * Message codes for the handler, one for a progress update and one for the final result. The
     * receiver sends these with a DownloadData as obj.
     */
    final static int WHAT_UPDATE_PROGRESS = 1;
    final static int WHAT_UPDATE_RESULT = 2;

    /**
     * Created lazily under the class lock in getIntance.
     */
    private static DownloadManager instance = null;

    private Handler mHandler = null;

    /**
     * Pending tasks, searched linearly by key. The check in download keeps a key from being added
     * twice.
     */
    private List<DownloadData> mCache = null;

    private DownloadManager() {
        initHandler();

        mCache = new ArrayList<DownloadData>();
    }

    public synchronized static DownloadManager getIntance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Masking the sign bit keeps keys non-negative, so they never equal the -1 failure return or
     * TASK_DEFAULT_ID. For example, a hash of -5 (0xFFFFFFFB) becomes 0x7FFFFFFB = 2147483643.
     * URLs with equal masked hashes count as one task.
     */
    int getKey(final String url) {
        return url.hashCode() & Integer.MAX_VALUE;
    }

    void clearCache() {
        mCache.clear();
    }

    public boolean cacheContains(final int key) {
        Iterator<DownloadData> it = mCache.iterator();
        while (it.hasNext()) {
            DownloadData d = it.next();
            if (d.key == key) {
                return true;
            }
        }

        return false;
    }

    /**
     * A task counts as downloading from download() until its result is handled or its listener is
     * found to be gone.
     */
    public boolean isDownloading(final int key) {
        return cacheContains(key);
    }

    DownloadData cacheGet(final int key) {
        Iterator<DownloadData> it = mCache.iterator();
        while (it.hasNext()) {
            DownloadData d = it.next();
            if (d.key == key) {
                return d;
            }
        }

        return null;
    }

    /**
     * Download file
     *
     * @param ctx          application context
     * @param url          download url
     * @param savePath     local saved path
     * @param needProgress if needs to receive loading progress
     * @param listener     Event listener
     * @return unique key.negative if failed
     */
    public synchronized int download(Context ctx, String url, String savePath,
            boolean needProgress, DownloadListener listener) {

        // Without a context or a listener there is no way to start the service or report back, so
        // the call fails with -1.
        if ((null == ctx) || (null == listener)) {
            return -1;
        }

        try {
            // A null url throws here, and the outer catch turns that into -1.
            final int key = getKey(url);

            // 0 means the key is already pending, not that a new task started. The existing task's
            // listener is kept, and the one passed in is not registered.
            if (cacheContains(key)) {
                return 0;//you don't have to download again.
            }

            Intent intent = new Intent();
            intent.putExtra(TAG_URL, url);
            intent.putExtra(TAG_SAVE_PATH, savePath);
            intent.putExtra(TAG_NEED_PROGRESS, needProgress);
            intent.putExtra(TAG_TASK_ID, key);
            intent.setClass(ctx, DownloadService.class);

            DownloadData data = new DownloadData();
            data.key = key;
            data.url = url;
            data.path = savePath;
            // The soft reference does not keep the listener alive. Once it is cleared, the next
            // progress message drops this entry.
            data.listener = new SoftReference<DownloadListener>(listener);
            // Added before the service starts, so the receiver can find the entry for the first
            // broadcast.
            mCache.add(data);

            try {
                ctx.startService(intent);
            } catch (RuntimeException e) {
                // Undo the cache entry so a later call for the same url is not blocked, then let
                // the outer catch return -1.
                mCache.remove(data);
                throw e;
            }

            return key;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Download file
     *
     * @return unique key.negative if failed
     * @see Request
     */
    public int download(final Request r) {
        return download(r.getContext(), r.getUrl(), r.getSavePath(),
                r.isNeedProgress(), r.getListener());
    }

    /**
     * Uses the same key derivation as download, so stopping by url matches the task started with
     * that url.
     */
    public synchronized boolean stopDownload(Context ctx, String url) {
        return stopDownload(ctx, getKey(url));
    }

    public synchronized boolean stopDownload(Context ctx, int key) {
        // Only pending tasks can be cancelled. The service receives the cancel intent and answers
        // with a failed result.
        if ((null == ctx) || !cacheContains(key)) {
            return false;
        }

        try {
            Intent intent = new Intent();
            intent.putExtra(TAG_TASK_ID, key);
            intent.putExtra(TAG_CANCEL, true);
            intent.setClass(ctx, DownloadService.class);
            ctx.startService(intent);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    Handler getHandler() {
        return this.mHandler;
    }

    private void initHandler() {
        // Bound to the main looper, so every listener callback runs on the main thread whichever
        // thread posted the message.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message message) {

                switch (message.what) {

                    case WHAT_UPDATE_PROGRESS: {
                        try {
                            DownloadData d = (DownloadData) message.obj;
                            DownloadListener listener = d.listener.get();
                            if (null != listener) {
                                listener.onProgress(d.key, d.progress);
                                Log.v("download progress", "d.key ::::" + d.key + "<<<<<<<<<d.progress:::" + d.progress);
                            } else {
                                // The listener has been garbage collected, so the entry is
                                // dropped. After this the receiver ignores further broadcasts for
                                // the key.
                                synchronized (DownloadManager.this) {
                                    mCache.remove(d);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;

                    case WHAT_UPDATE_RESULT: {

                        DownloadData d = (DownloadData) message.obj;

                        try {

                            DownloadListener listener = d.listener.get();
                            if (null != listener) {
                                // The receiver filled d.ret from the result broadcast before
                                // posting this message.
                                if (d.ret) {
                                    listener.onSuccess(d.key);
                                } else {
                                    listener.onFailed(d.key);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Removed whatever the outcome, even if the listener throws, so the
                            // url can be downloaded again.
                            synchronized (DownloadManager.this) {
                                if (d != null) {
                                    mCache.remove(d);
                                }
                            }
                        }
                    }

                    break;

                    default:
                        super.handleMessage(message);
                        break;
                }
            }

        };
    }

    /**
     * One pending task. The receiver writes progress and ret into it before posting it to the
     * handler.
     */
    class DownloadData {
        public int key = -1;
        public String url = "";
        public String path = "";
        public int progress = 0;
        public boolean ret = false;
        public SoftReference<DownloadListener> listener = null;
    }

    /**
     * DownloadManager Request
     */
    public static class Request {
        /**
         * Fields start null except needProgress, which defaults to true. download(Request) passes
         * them through unchanged, so a missing context or listener gives -1.
         */
        private Context ctx = null;
        private String url = null;
        private String savePath = null;
        private boolean needProgress = true;
        private DownloadListener listener = null;

        Context getContext() {
            return this.ctx;
        }

        public Request setContext(Context c) {
            this.ctx = c;
            return this;
        }

        String getUrl() {
            return this.url;
        }

        public Request setUrl(String url) {
            this.url = url;
            return this;
        }

        String getSavePath() {
            return this.savePath;
        }

        public Request setSavePath(String path) {
            this.savePath = path;
            return this;
        }

        boolean isNeedProgress() {
            return this.needProgress;
        }

        /**
         * Set whether needs progress update notification
         */
        public Request setNeedProgress(boolean needProgress) {
            this.needProgress = needProgress;
            return this;
        }

        DownloadListener getListener() {
            return this.listener;
        }

        public Request setListener(DownloadListener l) {
            this.listener = l;
            return this;
        }
    }

    /**
     * Returns null once the task has left the cache, for example after its result was handled.
     */
    public String getSavePath(int key) {
        DownloadData downloadData = cacheGet(key);
        if (downloadData != null) {
            return downloadData.path;
        }
        return null;
    }
}
