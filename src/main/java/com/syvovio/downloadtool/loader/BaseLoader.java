package com.syvovio.downloadtool.loader;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/** The loader of LoaderEngine: the served image loader's downloader, with the config's timeouts. */
public class BaseLoader extends BaseImageDownloader implements ContentLoader {

    public BaseLoader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
    }
}
