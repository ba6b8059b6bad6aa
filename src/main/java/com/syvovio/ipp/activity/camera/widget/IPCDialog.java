/*
 * Deprecated Dialog subclass that adds no behaviour: each of its three constructors forwards its
 * arguments to the matching Dialog constructor and then keeps the context in mContext.
 */
package com.syvovio.ipp.activity.camera.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

@Deprecated
public class IPCDialog extends Dialog{

    private final String TAG = "IPCDialog";
    private Context mContext;

    public IPCDialog(Context mContext) {
        super(mContext);
        init(mContext);
    }

    public IPCDialog(Context mContext,int theme) {
        super(mContext, theme);
        init(mContext);
    }

    public IPCDialog(Context mContext,boolean cancelable,DialogInterface.OnCancelListener cancelListener) {
        super(mContext, cancelable, cancelListener);
        init(mContext);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
    }


}
