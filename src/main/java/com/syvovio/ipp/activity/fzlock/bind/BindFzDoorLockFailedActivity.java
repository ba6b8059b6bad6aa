/*
 * Shows the bind-failure screen and moves back through the activity stack: the back image and the
 * back key pop to CaptureActivity, and retry pops to FzLockHostConfigActivity.
 */
package com.syvovio.ipp.activity.fzlock.bind;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.zxing.client.android.CaptureActivity;

/*绑定方正门锁失败界面*/
public class BindFzDoorLockFailedActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backIv;
    private TextView retryIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fzlock_bindfailed_activity);

        backIv = (ImageView) findViewById(R.id.fzlock_bindfailed_back);
        backIv.setOnClickListener(this);

        retryIv = (TextView) findViewById(R.id.fzlock_bindfailed_retry);
        retryIv.setOnClickListener(this);
    }

    /*返回键*/
    @Override
    public void onBackPressed() {
        // Pops the stack to the scan screen first, and the default back handling then runs as
        // well.
        backToCapture();
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.fzlock_bindfailed_back:
                //取消
                backToCapture();
                break;
            case R.id.fzlock_bindfailed_retry:
                //重试
                backToHostConfig();
                break;
        }
    }

    /*跳转到管理者配置界面*/
    public void backToHostConfig() {
        // Retry goes back to host configuration because BindFzDoorLockActivity finished itself
        // before opening this screen.
        ActivityStack.getInstance().popupToActivity(FzLockHostConfigActivity.class.getName());
    }

    /*跳转到扫描界面*/
    public void backToCapture() {
        ActivityStack.getInstance().popupToActivity(CaptureActivity.class.getName());
    }

}
