/*
 * Holds the connection settings for a LoaderEngine, filled through chained setters after build.
 * Any value left unset falls back to a 15 s connect timeout, a 10 s socket timeout and a listener
 * that never asks to stop.
 */
package com.syvovio.downloadtool;

import android.content.Context;

import com.syvovio.downloadtool.base.LoadProgressListener;

public class LoaderConfig {
    /**
     * Default listener that always returns true, so loading runs to the end unless the engine
     * itself is stopped.
     */
    private static final LoadProgressListener DUMMY_LISTENER = new LoadProgressListener() {

        @Override
        public boolean onProgressUpdate(int curValue, int totalValue) {
            return true;
        }
    };
    private Context mContext = null;
    private int mConnectTimeout = 15000;
    private int mSocketTimeout = 10000;
    private String mUrl = null;
    private LoadProgressListener mListener = DUMMY_LISTENER;

    /**
     * The context is set only here. Every other field keeps its default until a setter changes it.
     */
    public static LoaderConfig build(Context ctx) {
        LoaderConfig config = new LoaderConfig();
        config.mContext = ctx;
        return config;
    }

    /**
     * @param connectTimeout Network connect timeout(in milliseconds)
     * @param socketTimeout  Network socket timeout(in milliseconds)
     */
    public LoaderConfig setNetworkTimeout(final int connectTimeout, int socketTimeout) {

        this.mConnectTimeout = connectTimeout;
        this.mSocketTimeout = socketTimeout;

        return this;
    }

    public LoaderConfig setUrl(String url) {
        this.mUrl = url;
        return this;
    }

    /**
     * @param listener event listener; ignored if null
     */
    public LoaderConfig setListener(LoadProgressListener listener) {
        // Keeping the previous listener on null means getListener never returns null, whether or
        // not a listener was ever set.
        if (null != listener) {
            this.mListener = listener;
        }
        return this;
    }

    public LoadProgressListener getListener() {
        return this.mListener;
    }

    public Context getContext() {
        return mContext;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public int getSocketTimeout() {
        return mSocketTimeout;
    }

    public String getUrl() {
        return mUrl;
    }
}
