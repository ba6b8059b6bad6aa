/*
 * Shows the bind-failure screen and sends both the retry label and the back key down one exit
 * path. That path asks the device controller to refresh the device list, then pops the activity
 * stack back to the configuration instruction screen. backToMain offers the same pattern but pops
 * to the main screen instead.
 */
package com.syvovio.ipp.activity.hysmartsocket.hybind;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;

public class HyBindFailedActivity extends BaseActivity implements View.OnClickListener {
    // 重试
    private TextView reTryTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hysocket_bindfailed_activity);
        initView();
    }

    // 初始化view
    private void initView() {
        reTryTv = (TextView) findViewById(R.id.hysocket_bindfailed_retry);
        // The activity itself is the click listener, so onClick dispatches on the clicked view's
        // id.
        reTryTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hysocket_bindfailed_retry:
                backToHyConfig();
                break;
            default:
                break;
        }
    }

    /**
     * Back is overridden so it behaves exactly like the retry label instead of simply finishing
     * this screen.
     */
    @Override
    public void onBackPressed() {
        backToHyConfig();
    }

    // 返回主界面
    public void backToMain() {
        DeviceController.getInstance().refreshDeviceList();
        ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
    }

    // 重试,返回上层,配置设备入口说明页面
    public void backToHyConfig() {
        // The refresh is requested before the stack is popped, in the same order as backToMain.
        DeviceController.getInstance().refreshDeviceList();
        ActivityStack.getInstance().popupToActivity(HyConfigInstructionActivity.class.getName());
    }
}
