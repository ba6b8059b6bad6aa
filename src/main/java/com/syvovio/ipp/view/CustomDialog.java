package com.syvovio.ipp.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog showing a layout of the caller's choice, as wide as the given fraction of the screen.
 * The layout is inflated at once, so its views can be looked up before the dialog is shown.
 */
public class CustomDialog extends Dialog {
    private View customView;
    private int widthNumerator = 4;
    private int widthDenominator = 5;

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setResLayoutId(int layoutResId) {
        customView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
        setContentView(customView);
    }

    public View getCustomView() {
        return customView;
    }

    /** Width of the dialog: numerator/denominator of the screen width. */
    public void setDialogWidth(int numerator, int denominator) {
        this.widthNumerator = numerator;
        this.widthDenominator = denominator;
    }

    public void setIsCanceledOnOutside(boolean cancel) {
        setCanceledOnTouchOutside(cancel);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = getContext().getResources().getDisplayMetrics().widthPixels * widthNumerator / widthDenominator;
            window.setAttributes(lp);
        }
    }
}
