/*
 * Waits behind a progress dialog for a new lock to appear as an SDK slave device, then binds it.
 * Each refresh compares the SDK's device handles with those already recorded in DeviceController.
 * Every slave not yet recorded is bound to its master gateway by serial number, recorded, and
 * opened in ConnectRenameActivity. Refreshes run on start and on SDK events 1, 4 and 9, and event
 * 101 rebinds each LAN device to its master. Leaving goes through back(), which may pass
 * SmartConfigActivity.HTL_Handle to ConnectController.delHtl first.
 */
package com.syvovio.ipp.activity.htlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.connect.ConnectRenameActivity;
import com.syvovio.ipp.activity.connect.DeviceTypeChooseActivity;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.ixnezo.wukit.support_devs.AllKit;
import com.ixnezo.wukit.user.KitLanDev;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

public class SearchHTLockActivity extends BaseActivity implements WukitEventHandler {

    private final String TAG = SearchHTLockActivity.class.getSimpleName();
    @ViewInject(R.id.back)
    ImageView backIv;

    private ArrayList<Integer> handles;
    private ArrayList<KitLanDev> lanDevs;
    private AllKit rfKit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_bind_device_activity);
        showProgressDialog(getString(R.string.wait), true);
        rfKit = BaseApplication.getInstance().getHtSdk();
        backIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View view) {
                back();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        BaseApplication.getInstance().getHtSdk().registerEvent(100, 199, 0, this);
        BaseApplication.getInstance().getHtSdk().registerEvent(0, 99, 0, this);
        // Events are registered before this first refresh, so later SDK events also trigger
        // refreshes.
        refreshUser();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog from onCreate is dismissed here when no new slave was found before leaving.
        dismissProgressDialog();
        BaseApplication.getInstance().getHtSdk().unRegisterEvent(this);
    }


    private void refreshUser() {

        handles = BaseApplication.getInstance().getHtSdk().getAllDevHandles();
        lanDevs = BaseApplication.getInstance().getHtSdk().getLanDevInfo();
        // Handles the app already tracks; any slave in this list is skipped.
        ArrayList<Integer> dHandles = DeviceController.getInstance().getHtHandles();
        printData();
        rfKit = BaseApplication.getInstance().getHtSdk();
        for (Integer temp : handles) {
            LogUtils.d(TAG, "dHandles.contains(temp):" + dHandles.contains(temp));
            if (rfKit.isSlave(temp) && !dHandles.contains(temp)) {
                int shandle = temp;
                int phandle = rfKit.rfGetMasterHandle(shandle);
                rfKit.rfgwBindSlave(phandle, rfKit.getSn(shandle));
                // Recording the handle right after binding stops later refreshes from binding it
                // or opening the rename screen again.
                DeviceController.getInstance().addToHtHandles(temp);
                dismissProgressDialog();
                Bundle bundle = new Bundle();
                bundle.putString("deviceId", String.valueOf(rfKit.getSn(temp)));
                bundle.putString("deviceType", "Type_htLock");
                bundle.putInt("handle", temp);
                // One rename screen is started per new slave, so several new slaves in one pass
                // start several screens.
                startActivity(new Intent(this, ConnectRenameActivity.class).putExtra("Bundle", bundle));
            }
        }
    }

    @Override
    public void callback(int cmd, int handle, int arg2) {
        LogUtils.d(TAG, "xxxddd sdk event = " + cmd + " hanlde = " + handle + " errno = " + arg2);
        switch (cmd) {
            case 1:
            case 4:
            case 9:
                refreshUser();
                break;
            case 101:
                // Rebinds every LAN-listed device to its master without the DeviceController check
                // or the rename step, and does nothing when the list is null or empty.
                lanDevs = BaseApplication.getInstance().getHtSdk().getLanDevInfo();
                if (lanDevs != null && lanDevs.size() > 0) {
                    for (KitLanDev temp : lanDevs) {
                        LogUtils.d(TAG, "dev sn:" + temp.dev_sn);
                        int shandle = temp.handle;
                        AllKit htSdk = BaseApplication.getInstance().getHtSdk();
                        int phandle = htSdk.rfGetMasterHandle(shandle);
                        htSdk.rfgwBindSlave(phandle, htSdk.getSn(shandle));
                    }
                    break;
                }
        }
    }

    private void printData() {
        if (lanDevs != null && lanDevs.size() > 0) {
            for (KitLanDev temp : lanDevs) {
                LogUtils.d(TAG, "dev sn:" + temp.dev_sn + "-->" + temp.handle);
            }
        }
        if (handles != null && handles.size() > 0) {
            for (Integer temp : handles) {
                LogUtils.d(TAG, "handles:" + temp);

            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back() {
        // A nonzero value is passed to delHtl and then reset to 0, so the call happens only once.
        if (SmartConfigActivity.HTL_Handle != 0) {
            ConnectController.getInstance().delHtl(7030, AccountUtils.getInstance().getUserID(this),
                    String.valueOf(SmartConfigActivity.HTL_Handle));
            SmartConfigActivity.HTL_Handle = 0;
        }
        // Pops the activity stack back to DeviceTypeChooseActivity rather than only finishing this
        // activity.
        ActivityStack.getInstance().popupToActivity(DeviceTypeChooseActivity.class.getName());
        LogUtils.e(TAG, "back()执行了吗");
    }
}
