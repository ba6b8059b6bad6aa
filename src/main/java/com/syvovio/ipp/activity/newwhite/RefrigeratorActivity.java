/*
 * Shows the refrigerator layout as this screen's content and adds no data, views or listeners of
 * its own.
 */
package com.syvovio.ipp.activity.newwhite;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;

public class RefrigeratorActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refrigerator);
    }
}
