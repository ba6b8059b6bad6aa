/*
 * Shows a hub's detectors and lets the user switch its arming mode or silence its alarm. onCreate
 * reads the device from the intent and asks YSHubController for the detector list. When the
 * GET_DETECTOR_LIST success arrives, initData builds the pager and mode tabs from the controller's
 * cached list. Selecting a tab sends SET_DEFENCE; its result is written back into mComDevice
 * before the full device list is requested again. A SHOULD_UPDATE_LIST notification from another
 * screen sets a flag so that onResume fetches the list again.
 */
package com.syvovio.ipp.activity.yshub;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.yshub.adapter.YSHubPagerAdapter;
import com.syvovio.ipp.activity.yshub.bean.DetectorBean;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.SimpleActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 萤石报警主机
 */
public class YSHubActivity extends BaseActivity {
    @ViewInject(R.id.back)
    private ImageView mBack;    //返回按钮
    @ViewInject(R.id.add)
    private ImageView mAdd;     //添加按钮
    @ViewInject(R.id.setting)
    private ImageView mSetting; //设置
    @ViewInject(R.id.detector_num)
    private TextView mDetectorNum;  //设备数量
    @ViewInject(R.id.btn_cancel_alarm)
    private ImageView mCancelAlarm; //取消报警
    @ViewInject(R.id.ysmode_tab)
    private TabLayout mTab;         //布防模式
    @ViewInject(R.id.ysdetector_vp)
    private ViewPager mViewPager;   //设备列表
    private final String TAG = YSHubActivity.class.getSimpleName();
    /**
     * Device passed in under the "camera_object" extra. Its camera id drives the list request, its
     * serial drives the alarm and defence requests, and its defence string picks the tab selected
     * at first.
     */
    private ComDevice mComDevice;   //ComDevice对象

    /**
     * Set by onMessageNotify when SHOULD_UPDATE_LIST arrives; once it is true, onResume requests
     * the list again.
     */
    private boolean shouldUpdateList;   //是否需要刷新列表

    private OnSingleClickListener mListener = new OnSingleClickListener() {

        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
                case R.id.add:
                    addDetector();
                    break;
                case R.id.setting:
                    startActivity(new Intent(YSHubActivity.this, YSHubSettingActivity.class).putExtra("item", mComDevice));
                    break;
                case R.id.btn_cancel_alarm:    //取消报警
                    // The outcome comes back under CANCEL_ALARM, in onHttpRequestSuccess or in
                    // handleFailed.
                    YSHubController.getInstance().cancelAlarm(YSEvent.CANCEL_ALARM, mComDevice.getDeviceSerial());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yshub);
        mComDevice = (ComDevice) getIntent().getSerializableExtra("camera_object");
        // Without a device, no listener is attached and no request is made, so the screen stays
        // empty.
        if (mComDevice == null) {
            LogUtils.e(TAG, "param is null");
            return;
        }
        initView();
        getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldUpdateList) {
            getData();
        }
    }

    /**
     * 初始化UI
     */
    private void initView() {
        mBack.setOnClickListener(mListener);
        mAdd.setOnClickListener(mListener);
        mSetting.setOnClickListener(mListener);
        mCancelAlarm.setOnClickListener(mListener);
    }

    /**
     * 请求数据
     */
    private void getData() {
        // This dialog is closed when GET_DETECTOR_LIST either succeeds or fails.
        showProgressDialog(getString(R.string.wait_please), true);
        // The result is stored in the controller's shared detector list, which initData reads
        // back.
        YSHubController.getInstance().getDetectorList(YSEvent.GET_DETECTOR_LIST, mComDevice.getCameraId());
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A null cached list shows "0" plus the count unit and leaves the pager and tabs as they
        // were.
        if (YSHubController.getInstance().getDetectorList() == null) {
            mDetectorNum.setText("0" + getString(R.string.number));
            return;
        }
        // The label is the list size followed by the unit string, so three detectors give "3" and
        // then the unit.
        mDetectorNum.setText(YSHubController.getInstance().getDetectorList().size() + getString(R.string.number));
        YSHubPagerAdapter adapter = new YSHubPagerAdapter(getLayoutInflater(), this, YSHubController.getInstance().getDetectorList());
        adapter.setListener(new YSHubPagerAdapter.OnClickedListener() {
            @Override
            public void onClick(String mode, DetectorBean item) {
                // The bean gets this hub's camera id before it is passed to YSDetectorActivity
                // together with the tapped mode.
                item.setMaster(mComDevice.getCameraId());   //传入主机ID
                startActivity(new Intent(YSHubActivity.this, YSDetectorActivity.class).putExtra("mode", mode).putExtra("item", item));
            }
        });
        // initData runs again after each list refresh, so the previous mode listener is removed
        // before the pager and tabs are rebuilt; without this, old listeners would each send
        // SET_DEFENCE again.
        mTab.clearOnTabSelectedListeners();
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
        // Tab tags hold the defence value each tab sends: tab 0 sends 8, tab 1 sends 16 and tab 2
        // sends 0. The adapter must supply at least three pages, because each getTabAt result is
        // used directly.
        mTab.getTabAt(0).setTag(8);
        mTab.getTabAt(1).setTag(16);
        mTab.getTabAt(2).setTag(0);

        // Selects the tab whose tag matches the stored defence string: "0" selects tab 2 and "16"
        // selects tab 1. "8", an empty value or any other value keeps the selection that
        // setupWithViewPager made.
        if (!TextUtils.isEmpty(mComDevice.getDefence())) {
            switch (mComDevice.getDefence()) {
                case "0":
                    mTab.getTabAt(2).select();
                    break;
                case "16":
                    mTab.getTabAt(1).select();
                    break;
                case "8":
                    break;
            }
        }
        // This listener is added only after the initial selection, so restoring the stored mode
        // sends no request. From here on, each user selection of a tagged tab sends its tag as the
        // new mode; reselecting the same tab sends nothing.
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getTag() != null) {
                    showProgressDialog(getString(R.string.wait_please), true);
                    YSHubController.getInstance().setDefence(YSEvent.SET_DEFENCE, mComDevice.getDeviceSerial(), (int) tab.getTag());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 添加设备
     */
    private void addDetector() {
        startActivity(new Intent(this, SimpleActivity.class).putExtra("type", "add_detector"));
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask request) {
        super.onHttpRequestSuccess(request);
        // Each case matches the event code the request was started with.
        switch (request.getEvent()) {
            case YSEvent.GET_DETECTOR_LIST:    //获取列表
                LogUtils.d(TAG, "initData");
                dismissProgressDialog();
                initData();
                break;
            case YSEvent.CANCEL_ALARM:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.operation_success), true, true).show();
                break;
            case YSEvent.SET_DEFENCE:
                // The task's data is the mode that was requested, so an int 16 becomes "16", the
                // same string form that initData compares.
                mComDevice.setDefence(request.getData().toString());
                // Requests all devices again, using the stored user id and token, after the mode
                // has changed.
                DeviceController.getInstance().getAllDevice(DeviceEvent.GetAllIPPDevice, AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this));
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.operation_success), true, true).show();
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask request) {
        super.onHttpRequestFailed(request);
        handleFailed(request);
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask request) {
        super.onHttpRequestError(request);
        handleFailed(request);
    }

    /**
     * 处理错误
     *
     * @param request
     */
    private void handleFailed(HttpRequestTask request) {
        // Failed and error callbacks share this path. A list failure shows a fetch error, while
        // cancel and defence failures show a generic failure message.
        switch (request.getEvent()) {
            case YSEvent.GET_DETECTOR_LIST:    //获取列表
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.get_data_fail), true, true).show();
                break;
            case YSEvent.CANCEL_ALARM:
            case YSEvent.SET_DEFENCE:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.handle_failed), true, true).show();
                break;
        }
    }

    @Override
    protected void onMessageNotify(int event, HttpRequestTask request) {
        super.onMessageNotify(event, request);
        LogUtils.d(TAG, "onMessageNotify-->" + event);
        // Only the flag is set here, and the reload waits for onResume, so a notification that
        // arrives while this screen is hidden takes effect when the screen returns.
        if (event == YSEvent.SHOULD_UPDATE_LIST) {
            shouldUpdateList = true;
        }
    }
}
