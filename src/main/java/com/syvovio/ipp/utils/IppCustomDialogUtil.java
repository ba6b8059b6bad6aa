/*
 * Keeps one style-2 loading dialog per helper instance. showProgressDialog dismisses any earlier
 * dialog before building a new one, and user cancellation is routed to handleCancel, which
 * subclasses can override.
 */
package com.syvovio.ipp.utils;

import android.content.Context;
import android.content.DialogInterface;

import com.syvovio.ipp.R;

public class IppCustomDialogUtil {
    public Context context;
    private IppCustomDialog mProgressDialog;
    /**
     * 构造函数
     */
    public IppCustomDialogUtil(Context context) {
        this.context = context;
    }
    /**
     * 显示等待对话框
     * message：加载框上面的文字
     */
    public void showProgressDialog(String message, boolean cancelable) {
        // Dismissing first makes repeated calls replace the dialog rather than stack several.
        dismissProgressDialog();

        mProgressDialog = new IppCustomDialog(context, R.style.CustomProgressDialogStyleNoShadow,2);
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setMessage(message);
        // Fires only when cancelable is true, since the dialog starts non-cancelable.
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                handleCancel();
            }
        });
        mProgressDialog.show();
    }
    protected boolean isProgressDialogShow() {
        if (mProgressDialog != null) {
            return mProgressDialog.isShowing();
        } else {
            return false;
        }
    }

    protected void handleCancel() {
    }

    public void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            // Clearing the field makes isProgressDialogShow return false and a second dismiss a
            // no-op.
            mProgressDialog = null;
        }
    }
}
