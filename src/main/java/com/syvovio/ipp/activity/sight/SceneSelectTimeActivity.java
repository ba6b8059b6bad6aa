/*
 * Lets the user pick a time-of-day trigger through a native picker dialog that opens as soon as
 * the page finishes loading. A picked time is reported to SightController as hour:minute:00 under
 * MsgWhat.REPORT_SIGHT_CONDITION_TIME, and then ActivityStack is asked to pop up to
 * SightDetailActivity. Cancelling or dismissing the dialog finishes this activity, so the empty
 * page is not left on screen.
 */
package com.syvovio.ipp.activity.sight;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.qqtheme.framework.picker.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.utils.LogUtils;

import java.util.Calendar;

public class SceneSelectTimeActivity extends MyBaseActivity {
    private final String TAG = SceneSelectTimeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/sight/scene_select_time.html");
        webView.addJavascriptInterface(this, "myNative");
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d(TAG, "onPageFinished");
                openTimeSelector();
            }
        });
    }

    private void openTimeSelector() {
        // 3: 24-hour mode
        TimePicker picker = new TimePicker(this, 3) {
            @Override
            protected void onCancel() {
                LogUtils.i(TAG, "onCancel()");
                // Both cancel and dismiss close the activity, so leaving the picker by any route
                // returns to the previous screen.
                finish();
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                LogUtils.i(TAG, "onDismiss()");
                finish();
            }
        };
        // The range covers the whole day, from 00:00 to 23:59.
        picker.setRangeStart(0, 0);
        picker.setRangeEnd(23, 59);
        // The picker opens on the current hour and minute of the device clock.
        picker.setSelectedItem(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE));
        picker.setTopLineVisible(false);
        picker.setLineVisible(true);
        // A colon is shown after the hour column and nothing after the minute column.
        picker.setLabel(":", "");
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                // Seconds are fixed at zero; for example, hour "07" and minute "30" give 07:30:00.
                String time = hour + ":" + minute + ":00";
                LogUtils.i(TAG, time);
                if (!TextUtils.isEmpty(time)) {
                    SightController.getInstance().reportData(MsgWhat.REPORT_SIGHT_CONDITION_TIME, time);
                    ActivityStack.getInstance().popupToActivity(SightDetailActivity.class.getName());
                }
            }
        });

        picker.show();
    }


    @Override
    @JavascriptInterface
    public void onClikEvent(String param) {
        try {
            LogUtils.d(TAG, "jsonStr:" + param);
            if (TextUtils.isEmpty(param)) {
                return;
            }
            JSONObject jsonObject = JSON.parseObject(param);
            String action = jsonObject.getString("action");
            if (!TextUtils.isEmpty(action)) {
                action.equals("done");
            }
        } catch (Exception e) {
        }
    }
}
