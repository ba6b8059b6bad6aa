/*
 * Shows and sets the camera picture orientation through a local HTML page in a WebView. On
 * creation it loads the page, exposes itself to JavaScript as "android", and reads the saved
 * orientation into a Bundle. About one second later a posted runnable sends that value to the
 * page's jsSetRadioValue. When the page calls htmlClick, a worker thread compares the choice with
 * the stored value and saves it. The result goes back through mHandler, which shows a toast and
 * closes the progress dialog on the main thread.
 */
package com.syvovio.ipp.activity.camera;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.html.IPCHtmlInterface;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.view.MyToast;
import com.videogo.openapi.EZOpenSDK;

public class EZDisplayModeActivity extends IPCBaseActivity implements IPCHtmlInterface {
    private final String TAG= "IPCDisplayModeActivity";
    private WebView mWebView;
    private ComDevice mCamera;
    private int mIsFront;
    private final int HANDLER_WEBVIEW_UPDATE = 100;
    private final int SET_ORIENTATION_SUCCESSFUL = 101;
    private final int SET_ORIENTATION_FAILUREL = 102;
    private EZOpenSDK mEzOpenSDK;
    /**
     * Filled by init after initData has posted the delayed runnable. This still works because the
     * runnable reads the Bundle only when it runs.
     */
    private Bundle data = new Bundle();

    /**
     * Overrides dispatchMessage rather than handleMessage, so a posted Runnable, whose what is 0,
     * reaches the default branch, and super.dispatchMessage runs it.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_WEBVIEW_UPDATE:
                    dismissProgressDialog();
                    // The stored orientation int is joined straight into the script text.
                    mWebView.loadUrl("javascript:jsSetRadioValue(" + msg.getData().getInt("id") + ");");//画面方向初始化
                    break;
                case SET_ORIENTATION_SUCCESSFUL:
                    Toast(getString(R.string.set_success));
                    dismissProgressDialog();
                    break;
                case SET_ORIENTATION_FAILUREL:
                    Toast(getString(R.string.set_fail));
                    dismissProgressDialog();
                    break;
                default:
                    super.dispatchMessage(msg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipcdisplaymodel);
        setTitle(R.string.ipcdisplaymode_title,R.drawable.ic_back,0,0);
        mWebView = (WebView) findViewById(R.id.ipcdisplaymodel_webview);
        // initData runs before init, so the page load and the delayed update are already queued
        // when init checks the camera extra.
        initData();
        init();
    }

    private void init(){
        mCamera = (ComDevice) getIntent().getSerializableExtra("camera_object");
        if(mCamera == null){
            MyToast.makeText(getString(R.string.param_error),true,true).show();
            finish();
            return;
        }
        mEzOpenSDK = EZOpenSDK.getInstance();
        showProgressDialog(getString(R.string.loading), true);
        // The saved orientation, not a value from the camera, sets both the first radio selection
        // and the baseline that htmlClick compares against.
        mIsFront = AccountUtils.getInstance().getIPCSettingOrientation(EZDisplayModeActivity.this);
        data.putInt("id", mIsFront);
    }

    @Override
    protected void initData() {
        mWebView.loadUrl("file:///android_asset/html/camera/IPCDisplayModel.html");
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(this, "android");

        //开启webView加载的runnable
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = HANDLER_WEBVIEW_UPDATE;
                msg.setData(data);
                mHandler.sendMessage(msg);
            }
        }, 1000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ipctitle_back:
                finish();
                break;
        }
    }
    private long mOnclickTime = 0;
    private boolean isFastClick(){
        if((System.currentTimeMillis() - mOnclickTime) < 1000){
            return true;
        }
        mOnclickTime = System.currentTimeMillis();
        return false;
    }


    @Override
    @JavascriptInterface
    public void htmlClick(final int id) {
        showProgressDialog(getString(R.string.setting_wait), true);
        // JavaScript interface methods are not called on the main thread, so all UI changes from
        // this work go through mHandler messages.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking on the activity makes the compare, save and update of mIsFront one step
                // per click, so overlapping clicks never compare against a stale value.
                synchronized (EZDisplayModeActivity.this) {
                // The XOR is 1 only when the two values differ in the lowest bit alone. With
                // stored 0 and id 1 it gives 1, so the value is saved. With id 0 it gives 0, and
                // with stored 0 and id 2 it gives 2; both of those send the failure message.
                if((mIsFront ^ id) == 1){//两次数据相异执行发送视频方向
                    AccountUtils.getInstance().setIPCSettingOrientation(EZDisplayModeActivity.this, id);
                    mHandler.sendEmptyMessage(SET_ORIENTATION_SUCCESSFUL);
                    mIsFront = id;
                }else{//数值相同
                    mHandler.sendEmptyMessage(SET_ORIENTATION_FAILUREL);
                }
                }
            }
        }).start();
    }
    @Override
    @JavascriptInterface
    public void htmlDateListener(int requestCode, int resultCode, String day) {

    }
    @Override
    @JavascriptInterface
    public void htmlDialog(String time, String channel) {

    }

}
