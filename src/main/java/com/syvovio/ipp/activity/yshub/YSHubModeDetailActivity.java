/*
 * Lets the user change per-detector settings on each mode page and sends each change to the cloud
 * through YSHubController.setStatus. It shows the detector list already cached in the controller
 * rather than fetching one, so it relies on an earlier successful list fetch. A SET_STATUS success
 * asks the controller to send SHOULD_UPDATE_LIST so that the hub screen reloads. A failure redraws
 * the pages.
 */
package com.syvovio.ipp.activity.yshub;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.yshub.adapter.YSHubModeDetailPagerAdapter;
import com.syvovio.ipp.activity.yshub.bean.DetectorBean;
import com.syvovio.ipp.activity.yshub.bean.OnClickedListener;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 设备报警设置
 */
public class YSHubModeDetailActivity extends BaseActivity {
    @ViewInject(R.id.back)
    private ImageView mBack;    //返回
    @ViewInject(R.id.ysmode_tab)
    private TabLayout mTab;     //防区模式
    @ViewInject(R.id.ysdetector_vp)
    private ViewPager mViewPager;   //设置列表

    private final String TAG = YSHubModeDetailActivity.class.getSimpleName();
    /**
     * Read from the "item" extra, and only its device serial is used; if the device is null, each
     * change shows a parameter-error toast instead.
     */
    private ComDevice mComDevice;   //设备
    /**
     * The controller's cached list, read once in onCreate; if it is null, the pager gets no
     * adapter.
     */
    private List<DetectorBean> mData;   //设备列表

    private OnSingleClickListener mListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mComDevice = (ComDevice) getIntent().getSerializableExtra("item");
        mData = YSHubController.getInstance().getDetectorList();
        setContentView(R.layout.activity_yshub_mode_detail);
        initView();
        initData();
    }

    private void initView() {
        mBack.setOnClickListener(mListener);
    }

    private void initData() {
        if (mData == null) {
            return;
        }
        YSHubModeDetailPagerAdapter adapter = new YSHubModeDetailPagerAdapter(getLayoutInflater(), YSHubModeDetailActivity.this, mData);
        adapter.setOnClickedListener(new OnClickedListener() {
            @Override
            public void onClick(int what, Object... object) {
                LogUtils.d(TAG, "object--->" + object);
                if (mComDevice == null) {
                    MyToast.makeText(getResources().getString(R.string.param_error), true, true).show();
                    return;
                }
                showProgressDialog(getString(R.string.wait_please), true);
                YSHubController.getInstance().setStatus(YSEvent.SET_STATUS, mComDevice.getDeviceSerial(), ((DetectorBean) object[0]).getDetectorSerial(), what, (boolean) object[1] ? 1 : 0);
            }
        });
        mViewPager.setAdapter(adapter);
        mTab.setupWithViewPager(mViewPager);
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask request) {
        super.onHttpRequestSuccess(request);
        if (request.getEvent() == YSEvent.SET_STATUS) {
            dismissProgressDialog();
            MyToast.makeText(getResources().getString(R.string.operation_success), true, true).show();
            // Through SHOULD_UPDATE_LIST this sets the reload flag in YSHubActivity, so its list
            // is fetched again when the hub screen resumes.
            YSHubController.getInstance().refreshDetectorList(); //刷新主页列表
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
     * @param request
     */
    private void handleFailed(HttpRequestTask request) {
        if (request.getEvent() == YSEvent.SET_STATUS) {
            dismissProgressDialog();
            MyToast.makeText(getResources().getString(R.string.handle_failed), true, true).show();
            // Rebinding the pages from mData, which this screen never changes, redraws them from
            // the cached values after a change has failed.
            if (mViewPager != null && mViewPager.getAdapter() != null) {
                mViewPager.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
