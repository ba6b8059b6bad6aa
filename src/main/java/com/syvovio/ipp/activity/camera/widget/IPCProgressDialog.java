/*
 * Deprecated ProgressDialog subclass with no added behaviour: both constructors forward to
 * ProgressDialog and keep the context in mContext.
 */
package com.syvovio.ipp.activity.camera.widget;

import android.app.ProgressDialog;
import android.content.Context;

@Deprecated
public class IPCProgressDialog extends ProgressDialog{

    private final String TAG = "IPCProgressDialog";
    private Context mContext;

    public IPCProgressDialog(Context mContext) {
        super(mContext);
        init(mContext);
    }

    public IPCProgressDialog(Context mContext,int theme) {
        super(mContext, theme);
        init(mContext);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
    }



}
