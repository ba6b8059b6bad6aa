package com.syvovio.ipp.utils.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Entry point that Glide's annotation processor would generate from an AppGlideModule; the
 * project has none, so this hands on to Glide with the one member that GlideUtil calls.
 */
public final class GlideApp {

    private GlideApp() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }
}
