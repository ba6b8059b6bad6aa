/*
 * Logs the user in to the lock cloud. A tap on the login text sends the phone number and password
 * to FzLockController.getAccessToken and shows a progress dialog. When GET_ACCESS_TOKEN succeeds,
 * the dialog is closed and FzLockMainActivity is opened with the token passed under "FZTOKEN".
 */
package com.syvovio.ipp.activity.fzlock;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.LogUtils;

public class FzLoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText phonenumEt;
    private EditText passWordEt;
    private TextView loginTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fzlock_login_activity);
        initView();
    }
    private void initView(){
        phonenumEt=(EditText)findViewById(R.id.fzlock_login_phonenum_et);
        passWordEt=(EditText)findViewById(R.id.fzlock_login_password_et);
        loginTv=(TextView)findViewById(R.id.fzlock_login_tv);
        loginTv.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.fzlock_login_tv:
                // Both fields are sent as typed, with no trimming or empty check.
                String phoneNum=phonenumEt.getText().toString();
                String pwd=passWordEt.getText().toString();
                Log.d("FzLoginActivity",""+FzLockController.getInstance());
                FzLockController.getInstance().getAccessToken(FzLockEvent.GET_ACCESS_TOKEN,
                        phoneNum,
                        pwd);
               // The dialog is shown after the request has been started, and only the
               // GET_ACCESS_TOKEN success branch below closes it.
               showProgressDialog(getString(R.string.loging),true);
                break;
        }
    }

    /**重写BaseActivity中的HTTP请求回调
     * token信息
     * */
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask res) {
        // The superclass runs first, so BaseActivity's own handling happens before the token
        // branch.
        super.onHttpRequestSuccess(res);
        switch (res.getEvent()){
            case FzLockEvent.GET_ACCESS_TOKEN://获取token成功
            //获取凡卓Token成功后，进入门锁主页
                FzTokenDataInfo fzTokenDataInfo=(FzTokenDataInfo)res.getData();
                LogUtils.d("FzLoginActivity","token received");
                final FzTokenDataInfo finalFzTokenDataInfo = fzTokenDataInfo;
                // runOnUiThread runs the block on the UI thread, right away when already there and
                // otherwise by posting, so the dialog and startActivity are touched only from that
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        Intent intent=new Intent();
                        intent.setClass(FzLoginActivity.this,FzLockMainActivity.class);
                        intent.putExtra("FZTOKEN",finalFzTokenDataInfo);
                        startActivity(intent);
                    }
                });
                break;
        }
    }
}
