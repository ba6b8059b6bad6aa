/*
 * Shows a guide screen for adding sub-devices. The back button closes it. The add button opens
 * ConnectSlaveActivity with AddType "Type_Slave", and two help texts each open a dialog from
 * IppDialogFactory that closes through its own button. initView has to run before onCreate wires
 * the listeners, because they are attached to the views it looks up. onDestroy clears the
 * background that initView set.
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
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.widget.OnSingleClickListener;

public class ConnectSlaveGuideActivity extends BaseActivity{
    private ImageView back;
    private TextView add_slave;
    private TextView tv_normal_slave;
    private TextView tv_water_slave;
    private RelativeLayout rl_root;

    private void initView()  {
        rl_root = (RelativeLayout) findViewById(R.id.rl_root);
        back = (ImageView) findViewById(R.id.back);
        // The add button reuses the search_device_again view id from the layout.
        add_slave = (TextView) findViewById(R.id.search_device_again);
        tv_normal_slave = (TextView) findViewById(R.id.tv_normal_slave);
        tv_water_slave = (TextView) findViewById(R.id.tv_water_slave);

        // The background is set in code, which is why onDestroy can remove it again.
        rl_root.setBackgroundResource(R.drawable.add_slave_bg);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_slave_guide_layout);
        initView();
        back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        add_slave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // ConnectSlaveActivity reads the AddType extra in isSlave and forwards it to the
                // rename screen.
                startActivity(new Intent().setClass(ConnectSlaveGuideActivity.this, ConnectSlaveActivity.class)
                        .putExtra("AddType", "Type_Slave"));
            }
        });

        tv_normal_slave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The dialog's button listener dismisses the dialog through the same factory
                // singleton that showed it.
                IppDialogFactory.getInstance().showNormalSlaveDialog(ConnectSlaveGuideActivity.this,new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                });
            }
        });

        tv_water_slave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IppDialogFactory.getInstance().showWaterSlaveDialog(ConnectSlaveGuideActivity.this,new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                });
            }
        });


    }

    @Override
    public void onDestroy(){
        if(rl_root!=null){
            // Resource id 0 removes the background drawable, so the root view lets go of it before
            // the activity is destroyed.
            rl_root.setBackgroundResource(0);
        }
        super.onDestroy();
    }
}
