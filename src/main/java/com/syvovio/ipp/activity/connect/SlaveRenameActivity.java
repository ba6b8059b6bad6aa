/*
 * Lets the user name a batch of newly added sub-devices, received as a list of RenameDeviceInfo
 * under the extra "deviceId" and edited in place through SlaveRenameAdapter. Pressing the rename
 * button validates every name first, then sends rename requests one at a time. Each reply, whether
 * success, error or failure, raises returnCount and starts the request for the next entry. When
 * the last reply succeeds, a device-list fetch tagged with a timestamp is sent. Only the reply
 * carrying that same timestamp closes the progress dialog and returns to the main screen.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 从件重命名类
 */
public class SlaveRenameActivity extends BaseActivity {
    private ImageView back;
    private TextView deviceRenameBtn;
    private ListView listview;
    private SlaveRenameAdapter adapter;
    private List<RenameDeviceInfo> infoList;
    private ConnectController controller = ConnectController.getInstance();
    private int returnCount = 0;
    private long timestamps;


    private OnSingleClickListener listener = new OnSingleClickListener() {

        @Override
        protected void onSingleClick(View view) {
            // When isNetworkOn returns false, every button except back does nothing.
            if (view.getId() != R.id.back && !isNetworkOn()) {
                return;
            }
            if (view.getId() == R.id.back) {
                //返回主页
                DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice,
                        AccountUtils.getInstance().getUserID(SlaveRenameActivity.this),
                        AccountUtils.getInstance().getUserToken(SlaveRenameActivity.this));
                SlaveRenameActivity.this.finish();
            } else if (view.getId() == R.id.device_rename_btn) {
                // Resetting the counter makes a repeated press start again from the first entry.
                returnCount = 0;
                // All entries are checked before any request goes out, and the first bad name
                // shows a toast and aborts. The length must be 2 to 16 as counted by
                // chineseLength, so 1 and 17 are both rejected.
                for (int i = 0; i < infoList.size(); i++) {
                    String name = infoList.get(i).getName();

                    // 长度检测
                    if (null == name || name.isEmpty()) {
                        MyToast.makeText(getResources().getString(R.string.name_format_error), true,
                                true).show();
                        return;
                    } else if (NameUtils.getInstance().chineseLength(name) < 2
                            || NameUtils.getInstance().chineseLength(name) > 16) {
                        MyToast.makeText(
                                getResources().getString(R.string.name_length_hint),
                                true, true).show();
                        return;
                    } else if (isExistSameName(infoList.get(i))) { // 是否存在名称相同的家电
                        MyToast.makeText(getResources().getString(R.string.nickname_used), true,
                                true).show();
                        return;
                    }

                }
                showProgressDialog("", true);
                // Starts the chain at index 0, and onHttpRequestSuccess or failHandle carries it
                // forward.
                execBindProcess(returnCount);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_rename_activity);
        initView();
        Intent intent = getIntent();
        if (null != intent && intent.getExtras() != null)
            infoList = (ArrayList<RenameDeviceInfo>) intent.getExtras().get("deviceId");
        if (infoList != null) {
            adapter = new SlaveRenameAdapter(SlaveRenameActivity.this, infoList);
            listview.setAdapter(adapter);
            deviceRenameBtn.setOnClickListener(listener);
        }
        back.setOnClickListener(listener);
    }

    /**
     * 初始化view
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        deviceRenameBtn = (TextView) findViewById(R.id.device_rename_btn);
        listview = (ListView) findViewById(R.id.slave_rename_listview);
    }

    /**
     * Compares against each device's shared name when it has one, and otherwise its device name. A
     * device with the same id is skipped, so keeping a device's current name passes. A null list
     * means no clash.
     */
    private boolean isExistSameName(RenameDeviceInfo device) {
        List<ComDevice> list = DeviceController.getInstance().getAllDevice();
        if (list != null) {
            for (ComDevice d : list) {
                if (null == d.getComDeviceSharedName()) {
                    if (device.getName().equals(d.getComDeviceName())
                            && !(device.getId().equals(d.getComDeviceId()))) {
                        return true;
                    }
                } else {
                    if (device.getName().equals(d.getComDeviceSharedName())
                            && !(device.getId().equals(d.getComDeviceId()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 开启重命名进程
     */
    private void execBindProcess(int count) {
        // count must be below infoList.size(). The name comes from getName, which returns the
        // first entry with that id.
        controller.renameDevice(SystemConfig.DeviceEvent.RenameDevice, infoList.get(count).getId(),
                getName(infoList.get(count).getId()), infoList.get(count).getId(), "");
    }

    private String getName(String id) {
        for (RenameDeviceInfo info : infoList) {
            if (id.equals(info.getId())) {
                return info.getName();
            }
        }
        // Returns "" when no entry has the id.
        return "";
    }

    /**
     * 回调
     */
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case SystemConfig.DeviceEvent.RenameDevice:
                Boolean isSuccess = (Boolean) task.getData();
                // The next request is sent before this result is checked, so one failed rename
                // does not stop the rest. With 3 entries, replies bring the count to 1, 2 and 3;
                // requests go out for indices 1 and 2, and nothing more after the third.
                returnCount++;
                Log.e("test", "list.size=" + infoList.size() + ";; count=" + returnCount);
                if (returnCount != infoList.size()) {
                    execBindProcess(returnCount);
                }

                // Only the outcome of the reply that brings the count to the list size decides
                // whether the final fetch runs. A failure shows a toast and dismisses the dialog
                // while any remaining requests continue.
                if (isSuccess) {
                    if (returnCount == infoList.size()) {
                        // Stored so that the GetAllIPPDevice reply for this fetch can be told
                        // apart from other list fetches.
                        timestamps = System.currentTimeMillis();
                        DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice,
                                AccountUtils.getInstance().getUserID(SlaveRenameActivity.this),
                                AccountUtils.getInstance().getUserToken(SlaveRenameActivity.this), timestamps);
                    }
                } else {
                    dismissProgressDialog();
                    MyToast.makeText(getResources().getString(R.string.change_name_failed), true, true)
                            .show();
                }

                break;

            case SystemConfig.DeviceEvent.GetAllIPPDevice:
                // Only the tagged fetch closes the dialog and navigates.
                if (timestamps == task.getTimestamp()) {
                    dismissProgressDialog();
                    DeviceController.getInstance().showUpdateTip();
                    backToMain();
                }
                break;

            default:
                break;

        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        failHandle(task);
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestError(task);
        failHandle(task);
    }

    private void failHandle(HttpRequestTask task) {
        // A failed rename counts as a reply and moves on to the next entry. When the last one
        // fails, a toast is shown and no device-list fetch is sent.
        switch (task.getEvent()) {
            case SystemConfig.DeviceEvent.RenameDevice:
                returnCount++;
                if (returnCount == infoList.size()) {
                    MyToast.makeText(getResources().getString(R.string.change_name_failed), true, true).show();
                    dismissProgressDialog();
                } else {
                    execBindProcess(returnCount);
                }
                break;
            case SystemConfig.DeviceEvent.GetAllIPPDevice:
                // A failed tagged fetch still returns to the main screen.
                if (timestamps == task.getTimestamp()) {
                    backToMain();
                }
                break;
            default:
                break;

        }
    }


    private void backToMain() {
        // Refreshes the device list, then pops the activity stack back to MainCompatActivity.
        DeviceController.getInstance().refreshDeviceList();
        ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // There is no break here, so control falls through to default. super.onKeyDown
                // then handles the key as usual.
                DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice,
                        AccountUtils.getInstance().getUserID(SlaveRenameActivity.this),
                        AccountUtils.getInstance().getUserToken(SlaveRenameActivity.this));
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
