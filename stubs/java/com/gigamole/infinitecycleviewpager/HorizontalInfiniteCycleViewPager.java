/* Stand-in for InfiniteCycleViewPager (not served): a horizontal pager; the app only binds it from its layout. */
package com.gigamole.infinitecycleviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HorizontalInfiniteCycleViewPager extends ViewPager {

    public HorizontalInfiniteCycleViewPager(Context context) {
        super(context);
    }

    public HorizontalInfiniteCycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
