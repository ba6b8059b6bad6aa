/*
 * Final step of a device Wi-Fi setup flow: it takes a serial number and device type from the
 * launching intent, shows a default name and group for the device, and saves them. The name starts
 * as a type label plus a NameUtils value for the serial, and can be replaced through
 * ConnectRenameActivity, whose answer arrives in onActivityResult. The group comes from a popup of
 * DeviceController's group names, reported back through onItemClick. Confirming sends a save
 * request, a successful save triggers a full device refresh, and the refresh outcome ends in
 * skipToMain, gated by isClickSaveFlag.
 */
package com.syvovio.ipp.activity.connect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.group.GroupController;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.main.data.GroupInfo;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class ConfigerWiFiDoneActivity extends BaseActivity implements  SpinerAdapter.IOnItemSelectListener {

        /**
         * Starts checked in initView and is read only when confirming, mapped to 1 when checked or
         * 0 when not in the GroupInfo that is sent.
         */
        @ViewInject(R.id.set_to_freq)
        private CheckBox setToFreq;

        /**
         * Shows the currently chosen group name; its text is sent unchanged as the group when
         * saving.
         */
        @ViewInject(R.id.add_device_group)
        private TextView deviceGroup;

        @ViewInject(R.id.add_device_name)
        private TextView deviceName;

        /**
         * Null until the rename screen returns RESULT_OK; it is passed to that screen as the name
         * extra on each later rename.
         */
        private String modifName;
        private String sn;
        private String deviceType;

        private final String TAG = ConfigerWiFiDoneActivity.class.getSimpleName();
        /**
         * Ties the rename launch in onClick to its answer in onActivityResult; results with any
         * other request code are ignored there.
         */
        private final int REQUEST_CODE = 1123;

        private List<String> groupList;
        private SpinerPopWindow mSpinerPopWindow;

        /**
         * Set when a save response arrives, whether success or failure; skipToMain does nothing
         * while it is false.
         */
        private boolean isClickSaveFlag = false;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_configer_wifi_done);

            sn = getIntent().getStringExtra("sn");
            deviceType = getIntent().getStringExtra("deviceType");

            // With no serial there is nothing to name or save, so the screen closes before any
            // view setup.
            if (TextUtils.isEmpty(sn)) {
                LogUtils.e(TAG, "sn is empty");
                finish();
                return;
            }
            initView();
            initData();

        }

        private void initView() {

            // Defaults to marking the device as frequent; the listener only logs changes, and the
            // state is read at confirm time.
            setToFreq.setChecked(true);
            setToFreq.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    LogUtils.d(TAG, "isChecked:" + isChecked);
                }
            });
        }

        private void initData() {

            // Group names for the popup; onItemClick indexes into this same list, so its order
            // matters.
            groupList = DeviceController.getInstance().generateGroupNameListWithoutFrequent();

            // Each known type picks a label string and appends the NameUtils value for the serial;
            // a type matching none of these branches leaves the name text as the layout sets it.
            if (deviceType.equals("Type_Linker")) {
                deviceName.setText(getString(R.string.linker) + NameUtils.getInstance().getLast3String(sn));
            } else if (deviceType.equals("SLIFE_VBOX01-aecAdltDO6")) {
                deviceName.setText(getString(R.string.smart_voice_box) + NameUtils.getInstance().getLast3String(sn));
            }
            else if (deviceType.equals("SMH01_YSCATEYE")) {
                deviceName.setText(getString(R.string.cateye) + NameUtils.getInstance().getLast3String(sn));
            }
            else if (deviceType.equals("Type_ysHub")) {
                deviceName.setText(getString(R.string.hub) + NameUtils.getInstance().getLast3String(sn));
            }
            else if (deviceType.equals("Type_ysCamera")) {
                deviceName.setText(getString(R.string.camera) + NameUtils.getInstance().getLast3String(sn));
            }
            else if (deviceType.equals("Type_XiDingDeng")) {
                deviceName.setText(getString(R.string.ch_xdd) + NameUtils.getInstance().getLast3String(sn));
            }
            else if (deviceType.equals("SHEA1_AIR001-vMQ016J996")) {
                deviceName.setText(getString(R.string.ygg_freshair) + NameUtils.getInstance().getLast3String(sn));
            }
            else if (deviceType.equals("Type_gas_sensor")) {
                deviceName.setText(getString(R.string.ch_gas_sensor) + NameUtils.getInstance().getLast3String(sn));
            }
            else if (deviceType.equals("Type_superbowl")) {
                deviceName.setText(getString(R.string.ch_super_bowl) + NameUtils.getInstance().getLast3String(sn));
            }

            // Fixed default group label, shown until the user picks a group from the popup.
            deviceGroup.setText("未分组");

            // The popup is built only when groups exist; otherwise mSpinerPopWindow stays null and
            // showSpinWindow shows a no-group toast instead.
            if (groupList != null && groupList.size() > 0) {
                initGroupAdapter(groupList);
            }
        }

        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.back:
                    finish();
                    break;

                case R.id.add_device_name:
                    // Opens the rename screen with the serial, the type and the last chosen name,
                    // and expects a nickName extra back under REQUEST_CODE.
                    Bundle bundle = new Bundle();
                    bundle.putString("deviceId", sn);
                    bundle.putString("deviceType", deviceType);
                    bundle.putString("name", modifName);
                    Intent intent = new Intent().setClass(this, ConnectRenameActivity.class);
                    intent.putExtra("Bundle", bundle);
                    startActivityForResult(intent, REQUEST_CODE);
                    break;

                case R.id.add_device_group:
                    showSpinWindow();
                    break;

                case R.id.tv_confirm:
                    // The progress dialog stays up across both requests; it is dismissed by the
                    // refresh result or by a save failure.
                    showProgressDialog(getString(R.string.wait), true);
                    GroupController.getInstance(this).saveSingleDevice(SystemConfig.GroupEvent.SAVE_DEV,
                            AccountUtils.getInstance().getUserID(this), deviceGroup.getText().toString(),
                            new GroupInfo(sn, 0, setToFreq.isChecked() ? 1 : 0));
                    break;

            }
        }

        private void initGroupAdapter(List<String> groupNameList) {

            SpinerAdapter mAdapter = new SpinerAdapter(this, groupNameList, 0);
            mSpinerPopWindow = new SpinerPopWindow(this);
            mSpinerPopWindow.setAdatper(mAdapter);
            mSpinerPopWindow.setAnimationStyle(R.style.popwindow_anim_style);
            mSpinerPopWindow.setItemListener(this);
        }

        private void showSpinWindow() {
            Log.e("", "showSpinWindow");
            if (mSpinerPopWindow == null) {
                MyToast.makeText(getResources().getString(R.string.nogroup), true, true).show();
                return;
            }
            // Full width, shown at the bottom of the window, using the group view as the anchor.
            mSpinerPopWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            mSpinerPopWindow.showAtLocation(deviceGroup, Gravity.BOTTOM, 0, 0);
        }

        @Override
        public void onItemClick(int pos) {
            // pos indexes groupList, the same list given to the adapter in initGroupAdapter.
            deviceGroup.setText(groupList.get(pos));
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if ( requestCode == REQUEST_CODE
                    && resultCode== Activity.RESULT_OK  ) {
                // Stored so a later rename starts from this name, and shown right away in the name
                // view.
                modifName = data.getStringExtra("nickName");
                deviceName.setText(data.getStringExtra("nickName"));
            }
        }

        @Override
        protected void onHttpRequestSuccess(HttpRequestTask task) {
            switch (task.getEvent()) {
                case SystemConfig.GroupEvent.SAVE_DEV:
                    // Save succeeded, so all devices are refreshed before leaving; the dialog
                    // stays open, and the refresh's own result decides when to navigate.
                    isClickSaveFlag = true;
                    DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice,
                            AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this));
                    break;
                case SystemConfig.DeviceEvent.GetAllIPPDevice:
                    dismissProgressDialog();
                    skipToMain();
                    break;
            }
        }

        @Override
        protected void onHttpRequestFailed(HttpRequestTask task) {
            handleFailed(task);
        }

        @Override
        protected void onHttpRequestError(HttpRequestTask task) {
            handleFailed(task);
        }

        /**
         * A failed save keeps the user on this screen with an error toast. A failed refresh shows
         * a toast but still leaves for the main screen, because the save before it was accepted.
         */
        private void handleFailed(HttpRequestTask task) {
            switch (task.getEvent()) {
                case SystemConfig.GroupEvent.SAVE_DEV:
                    isClickSaveFlag = true;
                    dismissProgressDialog();
                    MyToast.makeText(getResources().getString(R.string.save_error), true, true).show();
                    break;
                case SystemConfig.DeviceEvent.GetAllIPPDevice:
                    dismissProgressDialog();
                    MyToast.makeText(getResources().getString(R.string.refresh_page), true, true).show();
                    skipToMain();
                    break;
            }
        }

        public void skipToMain() {
            // Tries to return to an existing main activity through ActivityStack; only when
            // popupToActivity reports false is a new main activity started and this one finished.
            if (isClickSaveFlag && !ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName())) {
                startActivity(new Intent(this, MainCompatActivity.class));
                finish();
            }
        }
}
