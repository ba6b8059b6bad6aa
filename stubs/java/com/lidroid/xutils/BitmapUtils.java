/* Stand-in for xUtils 2 (not served): shows an image from a path or URL in an ImageView, loaded by Glide. */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class BitmapUtils {

    private final Context context;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public void display(ImageView container, String uri) {
        Glide.with(context).load(uri).into(container);
    }
}
