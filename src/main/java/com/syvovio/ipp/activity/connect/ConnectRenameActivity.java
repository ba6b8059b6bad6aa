/*
 * Lets the user name or rename a device: onCreate reads the device type, id and optional name from
 * the "Bundle" extra, pre-fills a default nickname and installs input limits. The rename button
 * checks the name and sends it to one of four back ends chosen by type: the lock SDK,
 * IPPCameraSettingControl, WhiteDeviceControl or ConnectController. Server results come back
 * through onHttpRequestSuccess, onHttpRequestError and onHttpRequestFailed, and the lock result
 * comes through callback. A successful rename asks for the full device list, and isCurrentEvent
 * marks that request so its GetAllIPPDevice result closes the screen through back(). The SDK
 * listener is registered only between onStart and onStop.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.IPPCameraSettingControl;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.ThirdDevList;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.activity.white.WhiteDeviceControl;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.bean.BaseResult;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.ixnezo.wukit.support_devs.AllKit;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class ConnectRenameActivity extends BaseActivity implements WukitEventHandler {
    private static final String TAG = "ConnectRenameActivity";
    private ImageView back;
    private ImageView deviceImg;
    private EditText deviceNickname;
    private TextView deviceRenameBtn;
    private TextView deviceText;
    private String deviceType;
    private String deviceId;
    private String nickName;
    /**
     * True for the camera, hub, LXJ and cat-eye types; the rename button then sends the name
     * through IPPCameraSettingControl instead of the other back ends.
     */
    private boolean isCameraRename = false;
    /**
     * Set just before this screen asks DeviceController for all devices, so the GetAllIPPDevice or
     * GetBindCameraList result that follows is handled as this screen's own, closing it and
     * clearing the flag.
     */
    private boolean isCurrentEvent = false;
    /**
     * Set when a lock rename is sent to the SDK; callback acts on event 4 only while this is true
     * and clears it first, so a second event 4 is ignored.
     */
    private boolean isHtlRename = false;
    private int whiteType = 1;

    /**
     * Holds the payload for reportThirdDeviceList; setThiridDev refills it so that it holds one
     * entry when reported.
     */
    private ArrayList<ThirdDevList> thirdDevLists = new ArrayList<>();

    /**
     * Must run after setContentView, because findViewById looks up views in the layout that call
     * sets.
     */
    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        deviceImg = (ImageView) findViewById(R.id.device_type_img);
        deviceNickname = (EditText) findViewById(R.id.device_nickname);
        deviceRenameBtn = (TextView) findViewById(R.id.device_rename_btn);
        deviceText = (TextView) findViewById(R.id.device_type_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_rename_activity);
        initView();

        // Every later step reads the device from this bundle, so without it the screen shows an
        // error and closes at once.
        Bundle bundle = getIntent().getBundleExtra("Bundle");
        if (bundle == null) {
            MyToast.makeText(getString(R.string.camera_param_error), true, true)
                    .show();
            finish();
            return;
        }

        back.setOnClickListener(listener);
        deviceId = bundle.getString("deviceId");
        deviceRenameBtn.setOnClickListener(listener);
        deviceType = bundle.getString("deviceType");
        String name = bundle.getString("name");
        // The bundle must carry deviceType, because a switch on a null string throws. A type with
        // no case here leaves the icon and the prefilled text as the layout set them.
        switch (deviceType) {
            case "Type_ysCamera":
                deviceText.setText(R.string.title_camera);
                deviceImg.setBackgroundResource(R.drawable.add_device_camera_icon);
                isCameraRename = true;
                // The default name is a type prefix followed by the last three characters of the
                // id, for example prefix plus "2C3" for id "A1B2C3".
                deviceNickname.setText(getString(R.string.camera) + getLast5String(deviceId));
                break;
            case "Type_ysHub":
                deviceText.setText(R.string.ys_hub_name);
                deviceImg.setBackgroundResource(R.drawable.add_device_camera_icon);
                isCameraRename = true;
                deviceNickname.setText(getString(R.string.hub) + getLast5String(deviceId));
                break;
            case "Type_ysLXJ":
                deviceText.setText(R.string.yslxj_name);
                deviceImg.setBackgroundResource(R.drawable.add_device_camera_icon);
                isCameraRename = true;
                deviceNickname.setText(getString(R.string.ys_lxj) + getLast5String(deviceId));
                break;
            case "SMH01_YSCATEYE":
                deviceText.setText(R.string.cateye_name);
                deviceImg.setBackgroundResource(R.drawable.icon_peephole);
                isCameraRename = true;
                // Only the cat eye keeps a name passed in the bundle; the other types always start
                // from the generated default.
                if (TextUtils.isEmpty(name)) {
                    deviceNickname.setText(getString(R.string.cateye) + getLast5String(deviceId));
                } else {
                    deviceNickname.setText(name);
                }
                break;

            case "Type_AirCleaner":
                deviceText.setText(R.string.device_name);
                deviceImg.setBackgroundResource(R.drawable.linker_nickname);
                deviceNickname.setText(getString(R.string.air_cleaner) + getLast5String(deviceId));
                isCameraRename = false;
                break;
            case "Type_AirConditioner":
                deviceText.setText(R.string.device_name);
                deviceImg.setBackgroundResource(R.drawable.linker_nickname);
                deviceNickname.setText(getString(R.string.conditioner) + getLast5String(deviceId));
                isCameraRename = false;
                break;
            case "Type_Refrigerator":
                deviceText.setText(R.string.device_name);
                deviceImg.setBackgroundResource(R.drawable.linker_nickname);
                deviceNickname.setText(getString(R.string.ice_box) + getLast5String(deviceId));
                isCameraRename = false;
                break;
            case "Type_htLock":
                deviceText.setText(R.string.device_name);
                deviceImg.setBackgroundResource(R.drawable.linker_nickname);
                deviceNickname.setText(getString(R.string.bw_door) + getLast5String(deviceId));
                isCameraRename = false;
                break;

            case "Type_SmokeStove":
                deviceText.setText(R.string.device_name);
                deviceImg.setBackgroundResource(R.drawable.linker_nickname);
                deviceNickname.setText(getString(R.string.smoke_stove) + getLast5String(deviceId));
                isCameraRename = false;
                break;

            case "Type_HeatWater":
                deviceText.setText(R.string.device_name);
                deviceImg.setBackgroundResource(R.drawable.linker_nickname);
                deviceNickname.setText(getString(R.string.heat_water) + getLast5String(deviceId));
                isCameraRename = false;
                break;

            case "SHEA1_JSQ":
                deviceText.setText(R.string.device_name);
                deviceImg.setBackgroundResource(R.drawable.linker_nickname);
                deviceNickname.setText(getString(R.string.type_jsq) + getLast5String(deviceId));
                isCameraRename = false;
                break;
            case "SHEA1_JQR":
                deviceText.setText(R.string.device_name);
                deviceImg.setBackgroundResource(R.drawable.linker_nickname);
                deviceNickname.setText(getString(R.string.type_jqr) + getLast5String(deviceId));
                isCameraRename = false;
                break;
            case "Type_Linker":
                deviceText.setText(R.string.title_device_name);
                deviceImg.setBackgroundResource(R.drawable.linker_nickname);
                deviceNickname.setText(getString(R.string.linker) + getLast5String(deviceId));
                isCameraRename = false;
                break;

            case "SLIFE_GW0001-ePneNB6Iv8":
                deviceText.setText(R.string.title_device_name);
                deviceImg.setBackgroundResource(R.drawable.main_voice_box_small);
                deviceNickname.setText(getString(R.string.voice_box_prefix) + getLast5String(deviceId));
                isCameraRename = false;
                break;
            case "Type_Music":
                deviceText.setText(R.string.title_device_name);
                deviceImg.setBackgroundResource(R.drawable.linker_nickname);
                deviceNickname.setText(getString(R.string.music) + getLast5String(deviceId));
                isCameraRename = false;
                break;

            // Slave sensors take both icon and default name from their category id through
            // setIcon.
            case "Type_Slave":
                deviceText.setText(R.string.title_device_name);
                isCameraRename = false;
                String categoryId = bundle.getString("categoryId");
                setIcon(categoryId);
                break;
            case "SLIFE_VBOX01-aecAdltDO6":
                deviceText.setText(R.string.title_device_name);
                deviceImg.setBackgroundResource(R.drawable.linker_nickname);
                deviceNickname.setText(getString(R.string.smart_voice_box) + getLast5String(deviceId));
                isCameraRename = false;
                break;
        }
        // Puts the cursor after the prefilled text so typing appends to it.
        deviceNickname.setSelection(deviceNickname.getText().length());
        // Runs after the default name is set, so filling that name in does not fire the length
        // watcher added here.
        checkInputName();
    }

    /**
     * Returns the last three characters, the whole string when it is shorter than three, and ""
     * for null or empty. For "A1B2C3" it returns "2C3"; for "AB" it returns "AB".
     */
    private String getLast5String(String string) {
        if (string == null || TextUtils.isEmpty(string)) {
            return "";
        }
        if (string.length() < 3) {
            return string;
        }
        return string.substring(string.length() - 3);
    }

    /**
     * Adds a character filter from NameUtils and a watcher that trims the text whenever its
     * length, as counted by NameUtils.chineseLength, goes above 16.
     */
    private void checkInputName() {
        deviceNickname.setFilters(new InputFilter[]{NameUtils.getInstance().getChineseDigtalFilter()});
        deviceNickname.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int etStart;
            private int etEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Kept so afterTextChanged measures the text as it stands after the edit.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {

                etStart = deviceNickname.getSelectionStart();
                etEnd = deviceNickname.getSelectionEnd();
                // With the cursor at 17 after typing a seventeenth unit, the range 16 to 17 is
                // deleted, removing the character just typed.
                if (NameUtils.getInstance().chineseLength(temp.toString()) > 16) {
                    MyToast.makeText(getString(R.string.nickname_max), true, true).show();
                    if (etStart > 0) {
                        s.delete(etStart - 1, etEnd);
                    } else {
                        s.delete(etStart, etEnd);
                    }
                    int tempSelection = etStart;
                    // Setting the text moves the cursor, so the position after the delete (which
                    // re-ran this watcher and so reset etStart) is put back.
                    deviceNickname.setText(s);
                    deviceNickname.setSelection(tempSelection);
                }
            }
        });
    }

    /**
     * OnSingleClickListener is used for both the back icon and the rename button; nothing runs
     * without a network connection, so with no network even the back icon does nothing.
     */
    private OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (!isNetworkOn()) {
                return;
            }
            if (v.getId() == R.id.back) {
                isCurrentEvent = true;
                // The list refresh is sent and the screen closes at once, without waiting for the
                // reply.
                DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice, AccountUtils.getInstance().getUserID(ConnectRenameActivity.this), AccountUtils.getInstance().getUserToken(ConnectRenameActivity.this));
                finish();
                return;
            } else if (v.getId() == R.id.device_rename_btn) {
                nickName = deviceNickname.getText().toString();
                // getText().toString() does not return null here, so in practice this rejects only
                // an empty field.
                if (nickName == null || nickName.isEmpty()) {
                    MyToast.makeText(getString(R.string.name_format_error), true, true)
                            .show();
                    return;
                }
                // Length is checked by the same NameUtils measure as the watcher, so a valid name
                // is 2 to 16 units long.
                if (NameUtils.getInstance().chineseLength(nickName) < 2 || NameUtils.getInstance().chineseLength(nickName) > 16) {
                    MyToast.makeText(getString(R.string.nickname_length), true, true)
                            .show();
                    return;
                }
                if (isExistSameName(nickName)) {
                    MyToast.makeText(getString(R.string.nickname_used), true, true)
                            .show();
                    return;
                }
                // The lock is renamed through the SDK using the handle passed in the bundle. No
                // progress dialog is shown, and the outcome arrives later as SDK event 4 in
                // callback.
                if (deviceType.equals("Type_htLock")) {
                    Bundle buser = ConnectRenameActivity.this.getIntent().getBundleExtra("Bundle");
                    int handle = buser.getInt("handle");
                    int ret = BaseApplication.getInstance().getHtSdk().rename(handle, nickName);
                    LogUtils.d(TAG, "handle:" + handle + ";result:" + ret);
                    isHtlRename = true;
                    return;
                }
                // Every path below reports back through the HTTP callbacks, which dismiss this
                // dialog on failure or after the list refresh.
                showProgressDialog(getString(R.string.saving), true);
                if (isCameraRename) {
                    IPPCameraSettingControl.getInstance(ConnectRenameActivity.this).modifyCameraName(deviceId, deviceNickname.getText().toString());
                } else {
                    if (deviceType.equals("Type_Refrigerator")) {
                        WhiteDeviceControl.getInstance().modifyWhiteDeviceNickName(SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_MODIFY_NICK_NAME, deviceId, nickName);
                    } else if (deviceType.equals("Type_SmokeStove")) {
                        WhiteDeviceControl.getInstance().modifyWhiteDeviceNickName(SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_MODIFY_NICK_NAME, deviceId, nickName);
                    } else if (deviceType.equals("Type_HeatWater") || deviceType.equals("SHEA1_JSQ")) {
                        WhiteDeviceControl.getInstance().modifyWhiteDeviceNickName(SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_MODIFY_NICK_NAME, deviceId, nickName);
                    } else if (deviceType.equals("SHEA1_JQR")) {
                        WhiteDeviceControl.getInstance().modifyWhiteDeviceNickName(SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_MODIFY_NICK_NAME, deviceId, nickName);
                    } else if (deviceType.equals("Type_AirCleaner")) {
                        WhiteDeviceControl.getInstance().modifyWhiteDeviceNickName(SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_MODIFY_NICK_NAME, deviceId, nickName);
                    } else if (deviceType.equals("Type_AirConditioner")) {
                        WhiteDeviceControl.getInstance().modifyWhiteDeviceNickName(SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_MODIFY_NICK_NAME, deviceId, nickName);
                    } else {
                        ConnectController.getInstance().renameDevice(SystemConfig.DeviceEvent.RenameDevice, deviceId, nickName, deviceId, "");
                    }
                }
            }
        }
    };

    /**
     * Looks for another device that already uses the name. A device's shared name is compared when
     * it has one, and its own name otherwise. The device being renamed is skipped by id, so
     * keeping its current name is allowed. A null list gives false.
     */
    private boolean isExistSameName(String nickName) {
        final List<ComDevice> deviceList = DeviceController.getInstance().getAllDevice();
        if (deviceList != null) {
            for (ComDevice device : deviceList) {
                if (device.getComDeviceSharedName() == null) {
                    if (nickName.equals(device.getComDeviceName()) && !deviceId.equals(device.getComDeviceId())) {
                        {
                            return true;
                        }
                    }

                } else {
                    if (nickName.equals(device.getComDeviceSharedName()) && !deviceId.equals(device.getComDeviceId())) {
                        {
                            return true;
                        }
                    }

                }
            }
        }
        return false;
    }

    /**
     * Clears the list and adds one entry for the lock, tagged with the current user id, so each
     * report sends only this device.
     */
    private void setThiridDev(String deviceId, String productId, String productName, String nickname, int type) {
        if (thirdDevLists != null) {
            thirdDevLists.clear();
        }
        ThirdDevList thirdDev = new ThirdDevList();
        thirdDev.setDevid(deviceId);
        thirdDev.setUserid(AccountUtils.getInstance().getUserID(getApplicationContext()));
        thirdDev.setNickname(nickname);
        thirdDev.setProductid(productId);
        thirdDev.setType(type);
        thirdDev.setProductname(productName);
        thirdDevLists.add(thirdDev);
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case SystemConfig.DeviceEvent.RenameDevice: {
                // The RenameDevice result carries a Boolean; only true goes on to refresh the
                // list.
                if ((Boolean) task.getData()) {
                    isCurrentEvent = true;
                    DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice, AccountUtils.getInstance().getUserID(ConnectRenameActivity.this), AccountUtils.getInstance().getUserToken(ConnectRenameActivity.this));
                } else {
                    MyToast.makeText(getString(R.string.change_name_failed), true, true).show();
                }
                break;
            }
            case SystemConfig.CameraEvent.MODIFY_CAMERA_NICK_NAME: {
                String json = (String) task.getData();
                Gson gson = new Gson();
                BaseResult baseResult = gson.fromJson(json, BaseResult.class);
                // The camera reply is JSON and counts as success only when its code equals
                // SystemConfig.HTTP_REQUEST_SUC_STR. A null result or an empty code is treated as
                // failure.
                if (baseResult == null || baseResult.getCode().isEmpty() || !baseResult.getCode().equals(SystemConfig.HTTP_REQUEST_SUC_STR)) {
                    MyToast.makeText(getString(R.string.change_name_failed), true, true).show();
                } else {
                    isCurrentEvent = true;
                    DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice, AccountUtils.getInstance().getUserID(ConnectRenameActivity.this), AccountUtils.getInstance().getUserToken(ConnectRenameActivity.this));

                    // The cat eye closes at once with the new name as its result, while the list
                    // refresh started above is still pending.
                    if ("SMH01_YSCATEYE".equals(deviceType)) {
                        cateyeBack();
                    }
                }
                break;
            }
            case SystemConfig.DeviceEvent.GetAllIPPDevice:
                // Closes the screen only for a refresh this screen asked for; other
                // GetAllIPPDevice results are ignored apart from the lock case.
                if (isCurrentEvent) {
                    dismissProgressDialog();
                    DeviceController.getInstance().showUpdateTip();
                    back();
                    isCurrentEvent = false;
                } else if (deviceType.equals("Type_htLock")) {
                    // Type_htLock leaves through backToMain on a 7021 result not marked by
                    // isCurrentEvent, because the lock path never sets isCurrentEvent.
                    backToMain();
                }
                break;
            case SystemConfig.DeviceEvent.GetBindCameraList:
                if (isCurrentEvent) {
                    dismissProgressDialog();
                    DeviceController.getInstance().showUpdateTip();
                    back();
                    isCurrentEvent = false;
                }
                break;
            // Once the XMPP step succeeds, the same name is sent on through the regular
            // RenameDevice request.
            case SystemConfig.DeviceEvent.RenameDeviceXMPP:
                ConnectController.getInstance().renameDevice(SystemConfig.DeviceEvent.RenameDevice, deviceId, nickName, deviceId, "");
                break;
            //白电设备修改名字成功，读取所有设备列表
            case SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_MODIFY_NICK_NAME:
                // The white-device reply is not checked further; any success refreshes the list
                // and closes the screen.
                isCurrentEvent = true;
                DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice, AccountUtils.getInstance().getUserID(ConnectRenameActivity.this), AccountUtils.getInstance().getUserToken(ConnectRenameActivity.this));
                break;
        }
    }

    /**
     * Returns the text currently in the field to the caller as the "nickName" extra with
     * RESULT_OK, then closes.
     */
    private void cateyeBack() {
        String nickName = deviceNickname.getText().toString();
        Intent intent = new Intent();
        intent.putExtra("nickName", nickName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        switch (task.getEvent()) {
            case SystemConfig.DeviceEvent.RenameDevice:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.change_name_failed), true, true)
                        .show();
                break;
            case SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_MODIFY_NICK_NAME:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.change_name_failed), true, true)
                        .show();
                break;
            case SystemConfig.CameraEvent.MODIFY_CAMERA_NICK_NAME:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.change_name_failed), true, true)
                        .show();
                break;
            // A failed list refresh still closes the screen, so the back key, which waits for this
            // reply, does not leave the user stuck.
            case SystemConfig.DeviceEvent.GetAllIPPDevice:
                back();
                break;
            case SystemConfig.DeviceEvent.RenameDeviceXMPP:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.change_name_failed), true, true)
                        .show();
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestError(task);
        switch (task.getEvent()) {
            case SystemConfig.DeviceEvent.RenameDevice:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.change_name_failed), true, true)
                        .show();
                break;
            case SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_MODIFY_NICK_NAME:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.change_name_failed), true, true)
                        .show();
                break;
            case SystemConfig.CameraEvent.MODIFY_CAMERA_NICK_NAME:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.change_name_failed), true, true)
                        .show();
                break;
            case SystemConfig.DeviceEvent.GetAllIPPDevice:
                back();
                break;
            case SystemConfig.DeviceEvent.RenameDeviceXMPP:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.change_name_failed), true, true)
                        .show();
                break;
        }
    }

    /**
     * Picks how to leave after a refresh. The cat eye just finishes. Linker, VBOX, hub and camera
     * return the new name as a result. Every other type goes back to MainCompatActivity, starting
     * a new one only when popupToActivity reports that none could be reached.
     */
    private void back() {
        IppDialogFactory.getInstance().dismissDialog();
        // Runs before the screen closes, so whichever screen is shown next gets the updated list.
        DeviceController.getInstance().refreshDeviceList();
        if (deviceType.equals("SMH01_YSCATEYE")) {
            finish();
        } else if (deviceType.equals("Type_Linker")
                || deviceType.equals("SLIFE_VBOX01-aecAdltDO6")
                || deviceType.equals("SMH01_YSCATEYE")
                || deviceType.equals("Type_ysHub")
                || deviceType.equals("Type_ysCamera")) {
            String nickName = deviceNickname.getText().toString();
            Intent intent = new Intent();
            intent.putExtra("nickName", nickName);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            if (!ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName())) {
                startActivity(new Intent(this, MainCompatActivity.class));
                finish();
            }
        }
    }

    /**
     * Chooses the icon and name prefix from the category id passed for slave devices. An unknown
     * id keeps the icon from the layout and gives an empty prefix, so the default name is only the
     * last three characters of the device id.
     */
    private void setIcon(String deviceCategoryId) {
        String typeName = "";
        if ("SMH01_ALTOR1-8f427e332d".equals(deviceCategoryId)) {
            deviceImg.setBackgroundResource(R.drawable.main_door_small);
            typeName = getString(R.string.door);
        } else if ("SMH01_WALM01-ea9ecaa1e1".equals(deviceCategoryId)) {
            deviceImg.setBackgroundResource(R.drawable.main_water_small);
            typeName = getString(R.string.water);
        } else if ("SHEH1_HBS001-c237fa83d9".equals(deviceCategoryId)) {
            deviceImg.setBackgroundResource(R.drawable.main_infrared_small);
            typeName = getString(R.string.infrared);
        } else if ("SMH01_SALM01-3878704c5d".equals(deviceCategoryId)) {
            deviceImg.setBackgroundResource(R.drawable.main_smoke_small);
            typeName = getString(R.string.smoke);
        } else if ("SMH01_GALM01-df484952a6".equals(deviceCategoryId)) {
            deviceImg.setBackgroundResource(R.drawable.main_gas_small);
            typeName = getString(R.string.gas);
        }

        String slaveName = typeName + getLast5String(deviceId);
        deviceNickname.setText(slaveName);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and only starts a refresh. The screen closes when the
        // GetAllIPPDevice reply arrives, through back() on success, error or failure.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isCurrentEvent = true;
            DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice, AccountUtils.getInstance().getUserID(ConnectRenameActivity.this), AccountUtils.getInstance().getUserToken(ConnectRenameActivity.this));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // the lock's rename result (4) reaches callback
        BaseApplication.getInstance().getHtSdk().registerEvent(0, 99, 0, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseApplication.getInstance().getHtSdk().unRegisterEvent(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void callback(int event, int handle, int errno) {
        Log.e(TAG, "********** sdk event *********= " + event + " hanlde = " + handle + " errno = " + errno);
        if (event == 4 && isHtlRename) {
            isHtlRename = false;
            AllKit mKit = BaseApplication.getInstance().getHtSdk();
            // No SDK instance leaves the rename unreported, and the screen stays open.
            if (mKit == null) {
                return;
            } else {
                ArrayList<Integer> allhdl = mKit.getAllDevHandles();
                if (allhdl != null && allhdl.size() > 0) {
                    // report the first slave lock found, then stop
                    for (Integer dhl : allhdl) {
                        // A handle of 0 is skipped.
                        if (dhl == 0)
                            continue;
                        if (mKit.isSlave(dhl)) {
                            mKit.rfHtlGetInfo(dhl);
                            // The reported id joins the master's serial and the slave's serial
                            // with a comma, for example "1001,2002" for master serial 1001 and
                            // slave serial 2002.
                            String devId = String.valueOf(mKit.getSn(mKit.rfGetMasterHandle(dhl))) + "," + String.valueOf(mKit.getSn(dhl));
                            String newNickName = deviceNickname.getText().toString();
                            Log.e(TAG, "devId= " + devId);
                            setThiridDev(devId, "htl_door", "汇泰龙门锁", newNickName, 0);
                            ConnectController.getInstance().reportThirdDeviceList(SystemConfig.NewWhiteDeviceEvent.WHITE_DEVICE_REPORT_BIND, thirdDevLists);
                            // This refresh does not set isCurrentEvent, so its GetAllIPPDevice
                            // result reaches the Type_htLock branch and leaves through backToMain.
                            // If no slave handle is found, nothing is reported and the screen
                            // stays open.
                            DeviceController.getInstance().getAllDevice(SystemConfig.DeviceEvent.GetAllIPPDevice, AccountUtils.getInstance().getUserID(getApplicationContext()), AccountUtils.getInstance().getUserToken(getApplicationContext()));
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike back(), always starts a new MainCompatActivity instead of trying to return to one
     * already on the stack.
     */
    public void backToMain() {
        IppDialogFactory.getInstance().dismissDialog();
        DeviceController.getInstance().refreshDeviceList();
        startActivity(new Intent(this, MainCompatActivity.class));
        finish();
    }
}
