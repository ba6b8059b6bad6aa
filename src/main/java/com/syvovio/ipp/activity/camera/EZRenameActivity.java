/*
 * Lets the user rename a camera through a local HTML page shown in a WebView, with Java and page
 * script calling each other. When the page finishes loading, the camera's serial and current name
 * are pushed into it. The title bar's save button asks the page to save, and htmlDateListener
 * receives the entered text and checks it. For a bound camera it then sends a rename request. A
 * successful response reaches MyHandler, which returns the accepted name (kept in mName) to the
 * caller and broadcasts it. It also triggers a device-list reload, whose reply writes the name
 * into the camera object.
 */
package com.syvovio.ipp.activity.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.html.IPCHtmlInterface;
import com.syvovio.ipp.activity.camera.model.IPPCameraSettingControl;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.bean.BaseResult;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.google.gson.Gson;
import com.videogo.openapi.EZOpenSDK;

public class EZRenameActivity extends IPCBaseActivity implements IPCHtmlInterface {
    private final String TAG = "IPCRenameActivity";
    private WebView mWebView;
    private ComDevice mCamera;
    private EZOpenSDK mEZOpenSDK;
    private String mName = "";
    private Handler mHandler;
    protected static final int MSG_UPDATA_DEVICE_NAME_FAIL = 1001;
    protected static final int MSG_UPDATA_DEVICE_NAME_SUCCESS = 1002;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * result messages are handled on that thread.
     */
    public EZRenameActivity() {
        mHandler = new MyHandler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ipcrename);
        setTitle(R.string.ipcrename_title, R.drawable.ipc_back_noraml, 0, R.drawable.ipc_back_noraml);
        // The inherited edit button is turned into a text-only Save button: its first child gets
        // the label and its second child, an image, is hidden.
        TextView tv2 = (TextView)editButtion.getChildAt(0);
        tv2.setText(R.string.save_btn);
        ImageView im = (ImageView)editButtion.getChildAt(1);
        im.setVisibility(View.GONE);
        mWebView = (WebView) findViewById(R.id.ipcrename_webview);
        initData();
        mWebView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A bound camera shows its own name and a shared camera shows its shared name;
                // nothing is pushed if the camera extra was missing.
                if (null != mCamera) {
                    String name = mCamera.isBinder() ? mCamera.getComDeviceName()
                            : mCamera.getComDeviceSharedName();
                    // escape the name so it stays inside the JavaScript string literal
                    if (name != null) {
                        // For example the name Bob's becomes Bob\'s, so the quote cannot end the
                        // setDeviceName('...') argument early.
                        name = name.replace("\\", "\\\\").replace("'", "\\'");
                    }
                    mWebView.loadUrl("javascript:setDeviceId('" + mCamera.getDeviceSerial() + "')");
                    mWebView.loadUrl("javascript:setDeviceName('" + name + "')");
                }
            }
        });

    }

    @Override
    protected void initData() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.loadUrl("file:///android_asset/html/camera/IPCReName.html");
        // Registered as "android", so page script reaches htmlDateListener, htmlClick and
        // htmlDialog through that object.
        mWebView.addJavascriptInterface(this, "android");
        mCamera = (ComDevice) this.getIntent().getSerializableExtra("camera_object");
        if (null == mCamera) {            //错误处理
            MyToast.makeText(getString(R.string.param_error),
                    true, true).show();
            // Returning here leaves mEZOpenSDK unset; the page load above was already started.
            finish();
            return;
        }
        mEZOpenSDK = EZOpenSDK.getInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ipctitle_back:
            finish();
            break;
        case R.id.ipctitle_edit:
            // Save is handled by the page's saveNewName function; the Java side reacts to whatever
            // the page sends to htmlDateListener.
            mWebView.loadUrl("javascript:saveNewName();");
            break;
        default:
            break;
        }
    }

    @Override
    @JavascriptInterface
    public void htmlDateListener(int index, int type, String text) {
        // Checks run in order: empty text, same as the current own name, then a
        // NameUtils.chineseLength outside 2 to 16 inclusive. Only text that passes all of them is
        // accepted.
        String oldDeviceName = mCamera.getComDeviceName();
        if (!TextUtils.isEmpty(text)) {
            if (text.equals(oldDeviceName)) {
                Toast(getString(R.string.nickname_used));
            } else if (NameUtils.getInstance().chineseLength(text) < 2) {
                Toast(getString(R.string.nickname_least));// 昵称不够两个字符
            } else if (NameUtils.getInstance().chineseLength(text) > 16) {
                Toast(getString(R.string.nickname_most));// 昵称已经大于十六个字符
            } else {
                // The name is stored before the request, because both the success handler and the
                // 7006 reply read mName later. For a camera that is not bound, nothing is sent.
                mName = text;
                if (mCamera.isBinder()) {
                    showProgressDialog(getString(R.string.changing), true);
                    IPPCameraSettingControl.getInstance(EZRenameActivity.this).modifyCameraName(mCamera.getDeviceSerial(), text);
                }
            }
        } else {
            Toast(getString(R.string.nickname_least));
        }
    }

    @Override
    @JavascriptInterface
    public void htmlClick(int type) {
        // Every click report from the page shows the same length hint, whatever its type.
        Toast(getString(R.string.nickname_length_hint));
    }

    @Override
    @JavascriptInterface
    public void htmlDialog(String title, String text) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(text);
        if (null != title) {
            builder.setTitle(title);
        }
        // The only button is a negative one with no listener, so it simply closes the dialog.
        builder.setNegativeButton(getString(R.string.ipcdialog_ok), null);
        builder.show();
    }

    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATA_DEVICE_NAME_FAIL:
                    handleUpdateFail(msg.arg1);
                    break;
                case MSG_UPDATA_DEVICE_NAME_SUCCESS:
                    handleUpdateSuccess();
                    break;
                default:
                    break;
            }
        }
    }

    private void handleUpdateFail(int errorCode) {
        dismissProgressDialog();
        // 102003 gets its own offline message and 120004 and 110002 end silently. Every other code
        // falls through to the generic failure toast.
        switch (errorCode) {
            case 102003:// 设备不在线
                MyToast.makeText(getString(R.string.device_offline), true, true).show();
                return;
            case 120004:
            case 110002:
                return;
            default:
                break;
        }
        MyToast.makeText(getString(R.string.modify_failed), true, true).show();
    }

    private void handleUpdateSuccess() {
        dismissProgressDialog();
        MyToast.makeText(getString(R.string.change_success),
                true, true).show();
        // The result is set before finish so the caller's onActivityResult receives "camera_name";
        // the RxBus event 10011 carries the same name to other listeners.
        Intent intent = new Intent();
        intent.putExtra("camera_name", mName);
        setResult(Activity.RESULT_OK, intent);
        RxBus.getInstance().post(new MsgEvent<String>(10011, 0, mName));
        finish();
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        // Runs for every event, including the 7006 device-list reply.
        dismissProgressDialog();
        int event = task.getEvent();
        switch (event) {
            case CameraEvent.MODIFY_CAMERA_NICK_NAME:
                String data = (String) task.getData();
                BaseResult resultInfo = new Gson().fromJson(data, BaseResult.class);
                // Only a parsed result whose code is the string "1000" counts as success.
                if ((resultInfo != null) && resultInfo.getCode().equals("1000")) {
                    mHandler.obtainMessage(MSG_UPDATA_DEVICE_NAME_SUCCESS).sendToTarget();
                    // The reply to this reload arrives back here as event 7006.
                    DeviceController.getInstance().getAllDevice(7006,
                            AccountUtils.getInstance().getUserID(this),
                            AccountUtils.getInstance().getUserToken(this));
                } else {
                    Toast.makeText(this, getString(R.string.save_failed), Toast.LENGTH_SHORT).show();
                }
                break;
            case 7006:
                if (mActivityShowing) {//在后台时不做刷新处理
                    DeviceController.getInstance().refreshDeviceList();
                }
                // After a successful rename, the local camera object takes the new name and the
                // activity finishes.
                if (!TextUtils.isEmpty(mName)) {
                    mCamera.setComDeviceName(mName);
                    finish();
                }
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        dismissProgressDialog();
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        dismissProgressDialog();
    }

}
