package com.syvovio.ipp.bean;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.syvovio.ipp.R;

/**
 * A one-text page opened with a "type": "add_detector" shows how a detector joins the alarm hub
 * it was opened from.
 */
public class SimpleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        if ("add_detector".equals(getIntent().getStringExtra("type"))) {
            text.setText(R.string.simple_add_detector);
        }
        setContentView(text);
    }
}
