/*
 * Subclass of AlertDialog that adds no behaviour: its three protected constructors pass the
 * context, the cancel settings or the theme straight to the matching AlertDialog constructors.
 */
package com.syvovio.ipp.test.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyAlertDialog extends AlertDialog {

    protected MyAlertDialog(Context context) {
        super(context);
    }

    protected MyAlertDialog(Context context, boolean cancelable,
                            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    protected MyAlertDialog(Context context, int theme) {
        super(context, theme);
    }

}
