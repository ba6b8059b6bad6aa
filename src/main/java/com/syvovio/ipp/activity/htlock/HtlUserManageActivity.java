/*
 * Lists the users registered on a lock in a WebView page. initData reads the lock's user table
 * through the SDK for the ComDevice passed as the DeviceItem extra, skips slots whose create id is
 * 0, and splits each remaining id into password type and id. It then hands the result to the page
 * as a JSON array. It runs when the page finishes loading and again on every resume, emptying the
 * list first so repeated runs do not duplicate entries.
 */
package com.syvovio.ipp.activity.htlock;

import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.ixnezo.wukit.support_devs.AllKit;
import com.ixnezo.wukit.support_devs.rfhtl.RfHtlInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class HtlUserManageActivity extends MyBaseActivity {


    private static final String TAG = "HtlUserManageActivity";
    private AllKit acKit;

    private ComDevice htComdev;
    private RfHtlInfo mHtl;
    List<HtlUserManager> userManagers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/device/htl_user_manage.html");
        webView.addJavascriptInterface(this, "myNative");
        // Dismissed on every return path of initData.
        showProgressDialog(getString(R.string.inload),false);
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                initData();
            }
        });
    }

    private void initData() {
        if (userManagers!=null){
            userManagers.clear();
        }
        acKit = BaseApplication.getInstance().getHtSdk();
        htComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        // Without the extra there is no handle to look up, so it only hides the dialog.
        if (htComdev == null) {
            dismissProgressDialog();
            return;
        }
        mHtl = acKit.rfHtlGetInfo(htComdev.getHandle());
        int length = mHtl.rfSlaveDevInfo.user_manage.length;
        if (length == 0) {
            Toast.makeText(HtlUserManageActivity.this, getString(R.string.no_user_info), Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            return;
        }
        for (int i = 0; i < length; i++) {
            HtlUserManager htlUserManager = new HtlUserManager();
            short createId = mHtl.rfSlaveDevInfo.user_manage[i].create_id;
            if (createId == 0) {
                continue;
            }
            // The top 4 bits are the password type and the low 12 bits are the id. For example,
            // 0x1005 gives type 1 and id 5. The shifted value is masked to 4 bits, since the short
            // is sign-extended.
            htlUserManager.setHtlPasswordType((createId >> 12) & 0xf);
            htlUserManager.setHtlId(createId & 0xfff);
            userManagers.add(htlUserManager);
        }
        // Reached when every slot had create id 0.
        if (userManagers.size() == 0) {
            Toast.makeText(HtlUserManageActivity.this, getString(R.string.no_user_info), Toast.LENGTH_SHORT).show();
            dismissProgressDialog();
            return;
        }
        String jsonUserManagers = new Gson().toJson(userManagers);
        Log.e(TAG, "initData: userManagers" + jsonUserManagers);
        // clear() runs first because initData may run several times, and the array is passed as a
        // JavaScript literal, not a quoted string.
        webView.loadUrl("javascript:clear()");
        webView.loadUrl("javascript:addDevBind(" + jsonUserManagers + ")");
        dismissProgressDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();

    }

    @Override
    @JavascriptInterface
    public void webViewBack() {
        finish();
        dismissProgressDialog();
    }
}
