/* Stand-in for TwinklingRefreshLayout (not served): the spinning header shown while refreshing. */
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Only a plain indeterminate ProgressBar, unlike the library's coloured circle-and-arrow spinner.
 */
public class ProgressLayout extends FrameLayout {

    public ProgressLayout(Context context) {
        super(context);
        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
