/*
 * Shows the signed-in user's header (nickname, device count, avatar) above two lists of function
 * entries, and sends each tap to an activity, a cache-clear confirmation or an update check. The
 * header is filled once when the view is created, then refreshed one second after each resume
 * through a handler message that is cancelled on pause. The update flow is split between
 * checkUpdate and the HTTP callbacks for events 45 and 50. They share shouldDealUpdate and
 * updateIO, so only a check or dialog started from this fragment reacts to those responses.
 */
package com.syvovio.ipp.activity.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.about.AuthorityExplainActivity;
import com.syvovio.ipp.activity.account.AccountActivity;
import com.syvovio.ipp.activity.base.BaseFragment;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.control.DeviceManageActivity;
import com.syvovio.ipp.activity.device.share.MyShareActivity;
import com.syvovio.ipp.activity.group.DeviceGroupActivity;
import com.syvovio.ipp.activity.help.MyHelpActivity;
import com.syvovio.ipp.activity.main.MainController;
import com.syvovio.ipp.activity.main.adapter.MineRecycleAdapter;
import com.syvovio.ipp.activity.main.data.MineFunctionBean;
import com.syvovio.ipp.activity.main.data.UpdateIO;
import com.syvovio.ipp.activity.sight.SmartSightActivity;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.FileCacheUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.UpdateDialogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.CircleImage;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment{
    private final String TAG = MineFragment.class.getSimpleName();

    private String headIconPath; // 头像地址
    private CircleImage headImg; // 头像
    private TextView headName, headSubTitle; // 昵称及副标题
    private RecyclerView rvIppFun; // ipp提供的功能列表
    private RecyclerView rvAppFun; // app提供的功能列表
    /**
     * Set to true just before an update check is requested or after the update dialog is shown.
     * Each handler for events 45 and 50 clears it before acting, so one response is handled at
     * most once and responses arriving while it is false are ignored.
     */
    private boolean shouldDealUpdate;
    /**
     * Holds the result of the last update check. It stays null until a check succeeds. While it is
     * non-null, checkUpdate reuses it instead of sending another request.
     */
    private UpdateIO updateIO;

    /**
     * Only message 0 is handled; it re-reads the header data through initData.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                initData();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initView(view);
        // initView must run first because initData writes into the views it looks up. Calling
        // initData here fills the header before the delayed refresh from onResume arrives.
        initData();
        initIppFun();
        initAppFun();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG, "onResume");
        // 延时刷新数据
        handler.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d(TAG, "onPause");
        // Drops a refresh still queued from onResume, so a resume followed by a pause within one
        // second leaves nothing pending.
        handler.removeMessages(0);
    }

    private void initView(View view) {
        headImg = (CircleImage)view.findViewById(R.id.mine_head_img);
        headName = (TextView)view.findViewById(R.id.mine_head_name);
        headSubTitle = (TextView)view.findViewById(R.id.mine_head_subtitle);
        rvIppFun = (RecyclerView) view.findViewById(R.id.mine_rv1);
        rvAppFun = (RecyclerView) view.findViewById(R.id.mine_rv2);
        // All three header views share one listener, which dispatches on the clicked view's id.
        headImg.setOnClickListener(onSingleClickListener);
        headName.setOnClickListener(onSingleClickListener);
        headSubTitle.setOnClickListener(onSingleClickListener);
    }

    private void initData() {
        LogUtils.d(TAG, "initData");
        headName.setText(AccountUtils.getInstance().getUserNickName(getContext()));
        // The device count is joined directly to a localized suffix, so three devices give "3"
        // followed by the how_many_devices text.
        headSubTitle.setText(DeviceController.getInstance().getAllDevice().size() + getString(R.string.how_many_devices));
        String url = AccountUtils.getInstance().getHeadIconUrl(getContext());
        // The cached path is replaced only when the stored URL differs, but the image below is
        // still displayed on every call whenever the path is non-empty.
        if (headIconPath == null || !headIconPath.equals(url)) {
            headIconPath = url;
            LogUtils.d(TAG, "url--->"+headIconPath);
        }
        if (!TextUtils.isEmpty(headIconPath)) {
            if (headIconPath.startsWith("file") || headIconPath.startsWith("http://") || headIconPath.startsWith("https://")) {
                ImageLoader.getInstance().displayImage(headIconPath, headImg);
            } else if (headIconPath.startsWith("/")) {
                ImageLoader.getInstance().displayImage("file://" + headIconPath, headImg);
            } else {
                ImageLoader.getInstance().displayImage("http://" + headIconPath, headImg);
            }
        }
    }

    /**
     * The three entries fill exactly one row of the three-column grid. The first constructor
     * argument is the key that the shared listener switches on.
     */
    private void initIppFun() {
        List<MineFunctionBean> list = new ArrayList<>();
        list.add(new MineFunctionBean("share", getString(R.string.mine_device_share), R.drawable.mine_device_share));
        list.add(new MineFunctionBean("group", getString(R.string.mine_group), R.drawable.mine_group));
        list.add(new MineFunctionBean("sight", getString(R.string.mine_sight), R.drawable.mine_sight));

        MineRecycleAdapter adapter = new MineRecycleAdapter(getContext(), R.layout.mine_ipp_item, list, listener);
        rvIppFun.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvIppFun.setAdapter(adapter);
    }

    /**
     * The four entries are stacked vertically with dividers. They use the same listener as the
     * grid, keyed by their first constructor argument.
     */
    private void initAppFun() {
        List<MineFunctionBean> list = new ArrayList<>();
        list.add(new MineFunctionBean("cache", getString(R.string.mine_clear_cache), R.drawable.mine_cache));
        list.add(new MineFunctionBean("help", getString(R.string.mine_help), R.drawable.mine_help));
        list.add(new MineFunctionBean("update", getString(R.string.mine_update), R.drawable.mine_update));
        list.add(new MineFunctionBean("usage", getString(R.string.mine_usage), R.drawable.mine_usage));

        MineRecycleAdapter adapter = new MineRecycleAdapter(getContext(), R.layout.mine_app_item, list, listener);
        rvAppFun.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvAppFun.setAdapter(adapter);
        rvAppFun.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }


    private final MineRecycleAdapter.OnItemClickedListener listener = new MineRecycleAdapter.OnItemClickedListener() {
        @Override
        public void onClicked(String type) {
            // A key that matches no case falls through the switch and does nothing.
            switch (type) {
                case "share": // 设备分享
                    startActivity(new Intent(getActivity(), MyShareActivity.class));
                    break;
                case "group": // 设备分组
                    startActivity(new Intent(getActivity(), DeviceGroupActivity.class));
                    break;
                case "family": // 亲情电话
                    showToast(getString(R.string.not_support));
                    break;
                case "sight": //智慧眼
                    Intent intent = new Intent(getActivity(), SmartSightActivity.class);
                    // The sceneType extra of 2 is passed on unchanged to SmartSightActivity.
                    intent.putExtra("sceneType", 2);
                    startActivity(intent);
                    break;
                case "cache":
                    // Of the two listeners passed, the first only dismisses the dialog. The second
                    // clears the cache and then dismisses it.
                    IppDialogFactory.getInstance().showCustomDialog(getActivity(), getString(R.string.clear_cache_confirm), new OnSingleClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            IppDialogFactory.getInstance().dismissDialog();
                        }
                    }, new OnSingleClickListener() {
                        @Override
                        protected void onSingleClick(View v) {
                            clearCache();
                            IppDialogFactory.getInstance().dismissDialog();
                        }
                    });
                    break;
                case "help": // 帮助
                    startActivity(new Intent(getActivity(), MyHelpActivity.class));
                    break;
                case "update":
                    checkUpdate();
                    break;
                case "usage": // 用途说明
                    startActivity(new Intent(getActivity(), AuthorityExplainActivity.class));
                    break;
            }
        }
    };

    /**
     * Runs the three cleanups in order on the calling thread between showing and dismissing the
     * progress dialog, then reports completion with a toast.
     */
    private void clearCache() {
        showProgressDialog(getString(R.string.wait), true);
        FileCacheUtils.cleanInternalCache(getContext());
        FileCacheUtils.cleanFiles(getContext());
        FileCacheUtils.cleanExternalCache(getContext());
        dismissProgressDialog();
        showToast(getString(R.string.clear_cache_done));
    }

    private final OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // Only the avatar and the subtitle have cases here. The avatar opens the account
            // screen and the subtitle opens device management.
            switch (v.getId()) {
                case R.id.mine_head_img:
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                    break;
                case R.id.mine_head_subtitle:
                    startActivity(new Intent(getActivity(), DeviceManageActivity.class));
                    break;
            }
        }
    };

    /**
     * Requires the host activity to be a BaseAppCompatActivity, because of the cast below. If the
     * network is off, it returns before touching the shared update state.
     */
    private void checkUpdate() {
        if(!isNetworkOn()){
            return;
        }
        // A download id other than -1 on the host activity means a download is already recorded,
        // so only a toast is shown.
        if (((BaseAppCompatActivity)getActivity()).getmDownloadId() != -1) {
            showToast(getString(R.string.downloading));
        } else if (updateIO == null) {
            shouldDealUpdate = true;
            MainController.getInstance().checkUpdate(45, getContext());
        } else if (!UpdateDialogUtils.getInstance().dealUpdate(getContext(), updateIO, null)) {
            showToast(getString(R.string.newest_version));
        } else {
            shouldDealUpdate = true;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        switch (task.getEvent()) {
            case DeviceEvent.GetAllIPPDevice: // 获取全部设备
                LogUtils.d(TAG, "GetAllIPPDevice~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
                // 本地数据需要更新，刷新一次
                headSubTitle.setText(DeviceController.getInstance().getAllDevice().size() + getString(R.string.how_many_devices));
                break;
            case 45: // 检查更新
                if (shouldDealUpdate) {
                    shouldDealUpdate = false;
                    // The result is stored even when it is null, which clears the cache so the
                    // next checkUpdate sends a fresh request.
                    updateIO = (UpdateIO) task.getData();
                    if (updateIO == null) {
                        return;
                    }
                    if (!UpdateDialogUtils.getInstance().dealUpdate(getContext(), updateIO, null)) {
                        // 最新版本
                        showToast(getString(R.string.newest_version));
                    } else {
                        // The update dialog is shown, so the download event 50 is still awaited.
                        shouldDealUpdate = true;
                    }
                }
                break;
            // The flag is cleared before the tips dialog closes and the download starts. The
            // download reuses the updateIO cached by the check.
            case 50: // 下载
                if (shouldDealUpdate) {
                    shouldDealUpdate = false;
                    UpdateDialogUtils.getInstance().dismissUpdateTipsDialog();
                    ((BaseAppCompatActivity)getActivity()).download(updateIO);
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        // Failures and errors go through the same handling.
        handleFailed(task);
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        handleFailed(task);
    }

    /**
     * Clearing the flag here ends the pending flow. The user sees one failure toast, and any later
     * response for the same event is ignored.
     */
    private void handleFailed(HttpRequestTask task){
        switch (task.getEvent()) {
            // 检查更新失败
            case 45:
                if (shouldDealUpdate) {
                    shouldDealUpdate = false;
                    // 检查最新版本失败
                    showToast(getString(R.string.check_update_failed));
                }
                break;
            case 50:
                if (shouldDealUpdate) {
                    shouldDealUpdate = false;
                    //下载失败
                    showToast(getString(R.string.update_failed));
                }
                break;
        }
    }

    /**
     * Every toast in this fragment goes through here with the same two flag arguments.
     */
    private void showToast(String s) {
        MyToast.makeText(s, true, true).show();
    }
}
