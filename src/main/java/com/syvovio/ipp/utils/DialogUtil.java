/*
 * Singleton factory for CustomDialog: createCustomDialog picks a style, then sets the layout, the
 * width and the outside-touch cancel behaviour. It keeps the dialog in customDialog and returns it
 * without showing it, so the caller decides when to show it.
 */
package com.syvovio.ipp.utils;

import android.content.Context;

import com.syvovio.ipp.R;
import com.syvovio.ipp.view.CustomDialog;

public class DialogUtil {
    private static DialogUtil dialogUtil;
    CustomDialog customDialog;
    Context context;

    public static DialogUtil getInstance() {
        if (dialogUtil == null) {
            synchronized (DialogUtil.class) {
                if (dialogUtil == null) {
                    dialogUtil = new DialogUtil();
                }
                return dialogUtil;
            }
        }
        return dialogUtil;
    }

    public CustomDialog createCustomDialog(Context context, boolean isSupert, int resLayId, boolean isCanceledOnOutside) {
        // true selects the deletedDialog style; false uses the constructor that takes no style.
        if (isSupert) {
            customDialog = new CustomDialog(context, R.style.deletedDialog);
        } else {
            customDialog = new CustomDialog(context);
        }
        customDialog.setResLayoutId(resLayId);
        customDialog.setDialogWidth(4, 5); //设置dialog宽度大小
        customDialog.setIsCanceledOnOutside(isCanceledOnOutside);
        return customDialog;
    }
}
