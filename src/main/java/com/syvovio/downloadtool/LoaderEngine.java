/*
 * Streams content from a url, either into a file or through an MD5 check, using a loader built
 * from a LoaderConfig. Each copied chunk is reported to a copy listener. That listener first
 * checks the engine's stop flag and the thread's interrupt status, and only then forwards to the
 * config's progress listener. A false answer from any of these asks the copy to end. stop and
 * restart toggle the flag and may be called from another thread, which is why it is atomic.
 */
package com.syvovio.downloadtool;

import android.util.Log;

import com.syvovio.downloadtool.base.LoadProgressListener;
import com.syvovio.downloadtool.loader.BaseLoader;
import com.syvovio.downloadtool.loader.ContentLoader;
import com.syvovio.downloadtool.utils.FileUtil;
import com.syvovio.downloadtool.utils.IoUtils;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

public class LoaderEngine {

    private static final String TAG = "LoaderEngine";
    private LoaderConfig mConfig = null;
    private ContentLoader mLoader = null;
    private static final int BUFFER_SIZE = 32 * 1024;

    /**
     * Bridges copy callbacks to the config's listener. checkFile and downloadFile share this one
     * instance.
     */
    private IoUtils.CopyListener mListener = null;

    private AtomicBoolean mStop = new AtomicBoolean(false);

    public LoaderEngine(LoaderConfig config) {
        mConfig = config;
        mLoader = createLoader(mConfig);

        mListener = new IoUtils.CopyListener() {

            @Override
            public boolean onBytesCopied(int current, int total) {
                return (mConfig.getListener() != null) ? sendProgressEvent(
                        mConfig.getListener(), current, total) : true;
            }
        };
    }

    public void restart() {
        mStop.set(false);
    }

    public void stop() {
        mStop.set(true);
    }

    /**
     * Checks whether the MD5 of the content at the url matches the expected value.
     */
    public boolean checkFile(String url, String checkMD5)
            throws NoSuchAlgorithmException, IOException {
        boolean ret = false;

        final InputStream is = mLoader.getStream(url, null);

        try {
            String md5 = FileUtil.getFileMD5String(is, mListener);
            // A null expected value always yields false, and differences in hex letter case are
            // ignored.
            ret = ((checkMD5 != null) && checkMD5.equalsIgnoreCase(md5));
        } finally {
            IoUtils.closeSilently(is);
        }

        return ret;
    }

    /**
     * Downloads the content at the url into the file at savePath.
     */
    public boolean downloadFile(String sourceUrl, String savePath) throws IOException {
        boolean ret = false;

        final InputStream is = mLoader.getStream(sourceUrl, null);

        try {

            // Opened inside the outer try, so the input stream is still closed if the file cannot
            // be created.
            final BufferedOutputStream os = new BufferedOutputStream(new
                    FileOutputStream(savePath), BUFFER_SIZE);

            try {
                // The nested finally closes the output before the input. The method returns
                // whatever copyStream reports.
                ret = IoUtils.copyStream(is, os, mListener);
            } finally {
                IoUtils.closeSilently(os);
            }

        } finally {
            IoUtils.closeSilently(is);
        }

        return ret;
    }

    private boolean sendProgressEvent(LoadProgressListener listener, int current, int total) {
        // The stop flag and the interrupt are checked before the user listener, so a stopped
        // engine aborts even if that listener would continue.
        if (mStop.get() || isTaskInterrupted()) {
            return false;
        }

        return listener.onProgressUpdate(current, total);
    }

    /**
     * Check if task has been interrupted
     *
     * @return <b>true</b> if task should be aborted.
     */
    private boolean isTaskInterrupted() {
        // Thread.interrupted also clears the thread's interrupt status, so only the first check
        // after an interrupt sees it.
        if (Thread.interrupted()) {
            Log.w(TAG, "Task is interrupted");
            return true;
        }
        return false;
    }

    private static ContentLoader createLoader(final LoaderConfig config) {
        return new BaseLoader(config.getContext(), config.getConnectTimeout(),
                config.getSocketTimeout());
    }
}
