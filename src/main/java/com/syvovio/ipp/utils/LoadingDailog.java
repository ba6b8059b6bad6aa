/*
 * Keeps one app-wide loading dialog in static fields: pd holds the dialog and tv_message its
 * message view. show() dismisses any current dialog, builds a new one with getLoadingDialog, and
 * shows it. dismiss(), isShowing() and setCanceledOnTouchOutside() then act on pd. A dismiss
 * listener clears both fields only if they still belong to its own dialog, so an older dialog's
 * late callback cannot wipe out a newer one. show, dismiss, isShowing and
 * setCanceledOnTouchOutside catch their exceptions instead of passing them to the caller.
 */
package com.syvovio.ipp.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;

public class LoadingDailog {

    private static Dialog pd = null;
    private static TextView tv_message;

    public static void show(Context mContext) {
        show(mContext, true);
    }

    public static void show(Context mContext, boolean iscancelsable) {
        try {
            dismiss();
            pd = getLoadingDialog(mContext);
            // Captured per call so the listener compares against this dialog and its view, not
            // whatever the static fields hold when it fires.
            final Dialog shown = pd;
            final TextView shownMessage = tv_message;
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (pd == shown) {
                        pd = null;
                    }
                    if (tv_message == shownMessage) {
                        tv_message = null;
                    }
                }
            });
            // Overrides the cancelable value true that getLoadingDialog sets.
            pd.setCancelable(iscancelsable);
            pd.show();
        } catch (Exception e) {
            // A failure here is only logged. Because dismiss() already cleared pd, pd may then
            // point at a dialog that never showed.
            Log.e("Kel", "show: e" + e);
        }
    }

    /**
     * Has effect only after getLoadingDialog has run, because tv_message is only set there, and
     * not after a dialog shown through show() is dismissed. An
     * empty message hides the view, and null leaves it as it is.
     */
    public static void setMessage(String message) {
        if (tv_message == null) {
            return;
        }
        if (message != null && !message.isEmpty()) {
            tv_message.setVisibility(View.VISIBLE);
            tv_message.setText(message);
        } else if (message != null) {
            tv_message.setVisibility(View.GONE);
        }
    }

    public static Dialog getLoadingDialog(Context mContext) {
        Dialog loadingDialog = new Dialog(mContext, R.style.CustomProgressDialogStyleNoShadow);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_view, null);
        loadingDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));// 设置布局
        ImageView imgLoading = view.findViewById(R.id.imgLoading);
        // Writing the static field here means that calling getLoadingDialog directly redirects
        // setMessage to the new dialog's view, even though pd is unchanged.
        tv_message = view.findViewById(R.id.message);
        GlideManage.showGifImage(R.drawable.loading_gif, imgLoading, mContext);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;

    }

    public static void dismiss() {
        try {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            pd = null;
        } catch (Exception e) {
        } finally {
            // pd is cleared in finally as well, so a dismiss() that throws still empties the slot.
            pd = null;
        }
    }

    public static boolean isShowing() {
        try {
            if (pd != null) {
                return pd.isShowing();
            }
        } catch (Exception e) {
        }
        // Reached when there is no dialog or isShowing() threw, so callers see false in both
        // cases.
        return false;
    }

    public static void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        try {
            // Only a dialog that is currently showing is changed; an absent or hidden one keeps
            // the false that getLoadingDialog set.
            if (pd != null && pd.isShowing()) {
                pd.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
        } catch (Exception e) {
        }
    }

}
