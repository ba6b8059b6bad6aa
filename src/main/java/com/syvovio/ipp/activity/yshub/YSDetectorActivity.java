/*
 * Shows one detector's type, location name and whether it is active in the current mode, and lets
 * the user rename or unbind it. onCreate reads the "mode" and "item" extras; renaming builds a
 * ComDevice from the detector, opens DeviceListUpdateNameActivity and applies the returned name
 * locally. Unbinding asks YSHubController to delete the detector, and the HTTP callbacks for
 * DELETE_DETECTOR close the progress dialog, show a toast and close the screen on success.
 */
package com.syvovio.ipp.activity.yshub;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.list.DeviceListUpdateNameActivity;
import com.syvovio.ipp.activity.yshub.bean.DetectorBean;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 探测器界面
 */
public class YSDetectorActivity extends BaseActivity {

    private final String TAG = YSDetectorActivity.class.getSimpleName();
    /**
     * Request code for the rename screen, matched again in onActivityResult.
     */
    private final int MODIFIY_NAME = 0x144;

    // 在家、外出、睡眠
    private String mMode;
    // 探测器
    private DetectorBean mItem;

    @ViewInject(R.id.title)
    private TextView mTitle;
    @ViewInject(R.id.state)
    private TextView mState;
    @ViewInject(R.id.bg_img)
    private ImageView mBGImg;
    @ViewInject(R.id.back)
    private ImageView mBack;
    @ViewInject(R.id.tv_name)
    private TextView mName;
    @ViewInject(R.id.unbind)
    private TextView mUnbind;

    /**
     * One listener is shared by the back, name and unbind views and dispatches on the clicked
     * view's id.
     */
    private OnSingleClickListener mOnSingleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.tv_name:
                    changeName();
                    break;
                case R.id.unbind:
                    unbind();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMode = getIntent().getStringExtra("mode");
        mItem = (DetectorBean) getIntent().getSerializableExtra("item");
        // With either extra missing, onCreate returns before setContentView and initView, so no
        // layout is set; initView relies on mItem being non-null.
        if (TextUtils.isEmpty(mMode) || mItem == null) {
            LogUtils.e(TAG, "param is null");
            return;
        }
        setContentView(R.layout.activity_ysdetector);
        initView();
    }

    private void initView() {
        mBack.setOnClickListener(mOnSingleClickListener);
        mName.setOnClickListener(mOnSingleClickListener);
        mUnbind.setOnClickListener(mOnSingleClickListener);

        mTitle.setText(mItem.getDetectorTypeName());
        // isActive reads the enable flag for the current mode, and getDevState turns that boolean
        // into the working or not-working label.
        mState.setText(YSDetectorTools.getInstance().getDevState(this, YSDetectorTools.getInstance().isActive(mMode, mItem)));
        mName.setText(mItem.getLocation());
    }

    /**
     * Serial fills both the id and serial fields, the type name fills name, type and product name,
     * and the master value becomes the linker.
     */
    private void changeName() {
        ComDevice itemDevice = new ComDevice();
        itemDevice.setComDeviceId(mItem.getDetectorSerial());
        itemDevice.setComDeviceName(mItem.getDetectorTypeName());
        itemDevice.setComDeviceType(mItem.getDetectorTypeName());
        itemDevice.setProductname(mItem.getDetectorTypeName());
        itemDevice.setComDeviceTypeId(mItem.getDetectorType());
        itemDevice.setProductid(mItem.getDetectorType());
        itemDevice.setDeviceSerial(mItem.getDetectorSerial());
        itemDevice.setLinker(mItem.getMaster());

        Intent intent = new Intent(this, DeviceListUpdateNameActivity.class);
        intent.putExtra("comDevice", itemDevice);
        startActivityForResult(intent, MODIFIY_NAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply applies the name, and the change is kept in mItem and the label
        // only.
        if (requestCode == MODIFIY_NAME && resultCode == RESULT_OK) {
            String deviceName = data.getStringExtra("modifieddeviceName");
            mItem.setLocation(deviceName);
            mName.setText(deviceName);
        }
    }

    private void unbind() {
        // The dialog stays up until a DELETE_DETECTOR success, failure or error callback dismisses
        // it.
        showProgressDialog(getString(R.string.wait_please), true);
        YSHubController.getInstance().deleteDetector(YSEvent.DELETE_DETECTOR,
                mItem.getMaster(), mItem.getDetectorSerial());
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        // Callbacks for other events are left to the base class.
        if (task.getEvent() == YSEvent.DELETE_DETECTOR) {
            dismissProgressDialog();
            MyToast.makeText(getString(R.string.delete_done), true, true).show();
            finish();
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        // Failure and error callbacks share handleFailed, so both produce the same toast.
        handleFailed(task);
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        handleFailed(task);
    }

    /**
     * On failure the screen stays open so the user can retry.
     */
    private void handleFailed(HttpRequestTask task) {
        if (task.getEvent() == YSEvent.DELETE_DETECTOR) {
            dismissProgressDialog();
            MyToast.makeText(getString(R.string.delete_failed), true, true).show();
        }
    }
}
