/*
 * Shows a single ChatFragment in ai_center_container. The static start method launches the screen
 * from a given context.
 */
package com.syvovio.ipp.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseAppCompatActivity;

/**
 * AI 中心: the TV's chat screen, one ChatFragment (DeviceInfoSkip opens it for a TV).
 */
public class AICenterActivity extends BaseAppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AICenterActivity.class));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ai_center;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and replacing it again would throw away the restored
        // fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ai_center_container, new ChatFragment()).commit();
        }
    }
}
