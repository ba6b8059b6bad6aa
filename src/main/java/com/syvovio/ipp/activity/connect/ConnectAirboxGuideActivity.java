/*
 * Shows a two-step guide for adding an air box. The first tap on the button changes the background
 * and the button text, and a later tap opens ConnectSlaveActivity with a fixed AddType extra. The
 * step is not stored in a field but read back from the button's current text, so the layout's
 * initial text decides where the guide starts.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.widget.OnSingleClickListener;

public class ConnectAirboxGuideActivity extends BaseActivity{

    private RelativeLayout rl_root;

    private TextView add_airbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.connect_airbox_guide_layout);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(R.string.connect_guide_airbox);
        ImageView back = (ImageView) findViewById(R.id.left_img);
        back.setOnClickListener(listener);

        rl_root = (RelativeLayout) findViewById(R.id.rl_root);

        add_airbox = (TextView) findViewById(R.id.search_device_again);
        add_airbox.setOnClickListener(listener);
    }

    private void next1(){
        rl_root.setBackgroundResource(R.drawable.add_airbox_bg2);
        add_airbox.setText(R.string.add_airbox);
    }

    private void next2(){
        startActivity(new Intent().setClass(this,
                ConnectSlaveActivity.class).putExtra("AddType",
                "CHW01_SENSOR-kP2NEemtOx"));
    }

    /**
     * One listener serves both the back image and the button and dispatches on the view id.
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {

            switch (v.getId()) {

                case R.id.search_device_again:
                    // Text equal to the next string means step one is showing. After next1
                    // replaces it with add_airbox, every later tap goes to next2.
                    if(add_airbox.getText().equals(getString(R.string.next))){
                        next1();
                    }else {
                        next2();
                    }
                    break;
                case R.id.left_img:
                    finish();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    public void onDestroy() {
        // Clears the background drawable that next1 may have set before the activity goes away.
        if(rl_root != null){
            rl_root.setBackgroundResource(0);
        }
        super.onDestroy();
        destroyWebView();
    }

    public void destroyWebView() {
    }
}
