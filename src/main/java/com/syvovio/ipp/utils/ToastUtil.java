/*
 * Shows toasts through one static Toast shared by every method, built on the application context.
 * Toasts can be short or long, at the default, center or top position. The plain short and long
 * methods cancel and recreate the toast, while the center and top ones reuse it and reset its
 * text, duration and gravity. Every method does nothing while BaseApplication has no instance, and
 * calls need a Looper thread such as the main thread.
 */
package com.syvovio.ipp.utils;

import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.Toast;

import com.syvovio.ipp.bean.BaseApplication;

public class ToastUtil {

//使用静态的Toast对象，如果开始显示Toast，则直接更改Toast对象的setText()即可，不会出现连续弹出的现象。
    private static Toast toast = null;

    public static void showShortToast(String msg) {
        if (BaseApplication.getInstance() != null) {
            if (toast == null) {
                toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
            } else {
                // cancel hides the message on screen at once, before the new toast replaces it.
                toast.cancel();
                toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
            }
            toast.show();
        }
    }

    public static void showShortToast(@StringRes int res) {
        // The resource is resolved before the null check in showShortToast, so BaseApplication
        // must already exist.
        showShortToast(BaseApplication.getInstance().getString(res));
    }

    public static void showShortToastCenter(String msg) {
        if (BaseApplication.getInstance() != null) {
            if (toast == null) {
                toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                // Duration and gravity are reset because the shared toast may carry a long
                // duration or another position from an earlier call.
                toast.setText(msg);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        }

    }

    public static void showShortToastTop(String msg) {
        if (BaseApplication.getInstance() != null) {
            if (toast == null) {
                toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
            } else {
                // Gravity is set again for the same reason: an earlier center call leaves CENTER
                // on the shared toast.
                toast.setText(msg);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
            }
            toast.show();
        }
    }
    public static void showLongToast(String msg) {
        if (BaseApplication.getInstance() != null) {
            if (toast == null) {
                toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG);
            } else {
                // Recreated rather than updated, which also drops any gravity left by a center or
                // top call.
                toast.cancel();
                toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG);
            }
            toast.show();
        }
    }

    public static void showLongToastCenter(String msg) {
        if (BaseApplication.getInstance() != null) {
            if (toast == null) {
                toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                // Same reuse as the short center variant, but with LENGTH_LONG.
                toast.setText(msg);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            toast.show();
        }

    }

    public static void showLongToastTop(String msg) {
        if (BaseApplication.getInstance() != null) {
            if (toast == null) {
                toast = Toast.makeText(BaseApplication.getInstance(), msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 0);
            } else {
                // Same reuse as the short top variant, but with LENGTH_LONG.
                toast.setText(msg);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.TOP, 0, 0);
            }
            toast.show();
        }
    }

}
