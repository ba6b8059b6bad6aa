/*
 * Builds the profile page: it shows the account's display name, device count, avatar and an
 * owner-status button, and sends taps on the page's rows to other screens, a web page, a cache
 * clear or an update check. initData fills the header and runs again on each later resume, while
 * an RxBus subscription reruns only the owner-status part when event 10003 arrives. The update
 * check is split across calls: checkUpdate either reuses the cached updateIO or sets
 * shouldDealUpdate and fires request 45, and onHttpRequestSuccess or handleFailed then consumes
 * that flag. typeOwn is written by OwnerState and read by the click handler, so a tap always acts
 * on the state last shown.
 */
package com.syvovio.ipp.activity.main.tianyue.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.about.AuthorityExplainActivity;
import com.syvovio.ipp.activity.account.AccountActivity;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.control.DeviceManageActivity;
import com.syvovio.ipp.activity.device.share.MyShareActivity;
import com.syvovio.ipp.activity.group.DeviceGroupActivity;
import com.syvovio.ipp.activity.help.MyHelpActivity;
import com.syvovio.ipp.activity.main.MainController;
import com.syvovio.ipp.activity.main.data.UpdateIO;
import com.syvovio.ipp.activity.main.tianyue.BaseTYFragment;
import com.syvovio.ipp.activity.main.tianyue.TyConstantsWebAddress;
import com.syvovio.ipp.activity.main.tianyue.activity.TyWebViewActivity;
import com.syvovio.ipp.activity.sight.SmartSightActivity;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.FastChickUtil;
import com.syvovio.ipp.utils.FileCacheUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.UpdateDialogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.CircleImage;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class TYMineFragment extends BaseTYFragment {

    private final String TAG = TYMineFragment.class.getSimpleName();
    @BindView(R.id.mine_head_img)
    CircleImage headImg;
    @BindView(R.id.mine_head_name)
    TextView headName;
    @BindView(R.id.mine_head_subtitle)
    TextView headSubTitle;
    @BindView(R.id.txt_owner)
    TextView txtOwner;
    /**
     * Holds the binding returned by ButterKnife.bind in onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_farmil_manger)
    LinearLayout llFarmilManger;
    @BindView(R.id.ll_emergency_contact)
    RelativeLayout llEmergencyContact;
    /**
     * Set only by checkUpdate just before it requests event 45, and cleared by the first success
     * or failure for that event, so results of update checks not started from this page are
     * ignored.
     */
    private boolean shouldDealUpdate;
    /**
     * Read by the event 50 handlers: while false, a success dismisses the update tips dialog and a
     * failure shows a toast. As a private field never assigned in this class, it keeps its default
     * false.
     */
    private boolean checkDealUpdate;
    /**
     * Result of the last successful event 45 request; once set, later update checks reuse it
     * instead of issuing a new request.
     */
    private UpdateIO updateIO;
    /**
     * Last avatar location read from AccountUtils, brought up to date on every initData.
     */
    private String headIconPath;

    /**
     * False until the first onResume. initView already calls initData, so the first resume only
     * sets the flag and each later resume reloads the header.
     */
    boolean isFirst;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding has to follow the base class's view creation because ButterKnife looks up the
        // views inside the returned view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_ty_mine;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst){
            initData();
        }else {
            isFirst = true;
        }
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        initData();
        initRxBus();
    }

    private void initRxBus() {
        // Only event 10003 is acted on, and it repaints the owner-status button; results are
        // observed on the main thread because the handler touches views. TYMineFragment and
        // TYMsgFragment both react to this same event.
        addRxDestroy(RxBus.getInstance().register(MsgEvent.class).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(msgEvent -> {

                    if (msgEvent.getRequest() == 10003) {
                        OwnerState();
                    }
                }));
    }

    private void initData() {

        // Runs first so typeOwn matches the stored state before any tap on txtOwner.
        OwnerState();


        String nickname = AccountUtils.getInstance().getUserNickName(mContext);
        // The user name is written when the nickname is empty. Otherwise the nickname is shown.
        if (TextUtils.isEmpty(nickname)) {
            headName.setText(AccountUtils.getInstance().getUserUserName(mContext));
        } else {
            headName.setText(nickname);
        }
        // Device count followed by the how_many_devices text, e.g. three devices give "3" and then
        // that text; the same line runs again when the device list request succeeds.
        headSubTitle.setText(DeviceController.getInstance().getAllDevice().size() + getString(R.string.how_many_devices));
        String url = AccountUtils.getInstance().getHeadIconUrl(mContext);

        // Logs only when the URL changed; the null check makes the first call adopt the URL, and a
        // null URL stays null.
        if (headIconPath == null || !headIconPath.equals(url)) {
            headIconPath = url;
            LogUtils.d(TAG, "url--->" + headIconPath);
        }
        // A null or empty path leaves whatever image headImg already shows.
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
     * Last owner state read by OwnerState, default 0; onViewClicked branches on it for taps on
     * txtOwner.
     */
    int typeOwn = 0;

    /**
     * States 0, 3 and 4 share the 成为业主 prompt in white on bg_ty_main_2, 1 shows 审核中 in txt_f3bd5f
     * on bg_ty_main_1, and 2 shows 已审核 in white on bg_ty_main_2; any other value leaves the button
     * as it was.
     */
    private void OwnerState() {
        typeOwn = AccountUtils.getInstance().getOwnerState(getActivity());
        switch (typeOwn) {
            case 0:
            case 3:
            case 4:
                txtOwner.setText("成为业主");
                txtOwner.setBackgroundResource(R.drawable.bg_ty_main_2);
                txtOwner.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
            case 1:
                txtOwner.setText("审核中");
                txtOwner.setBackgroundResource(R.drawable.bg_ty_main_1);
                txtOwner.setTextColor(mContext.getResources().getColor(R.color.txt_f3bd5f));
                break;
            case 2:
                txtOwner.setText("已审核");
                txtOwner.setBackgroundResource(R.drawable.bg_ty_main_2);
                txtOwner.setTextColor(mContext.getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * One handler serves all thirteen IDs bound in TYMineFragment_ViewBinding. Most rows act only
     * when FastChickUtil.isFastClick() returns true, while the owner button and the family and
     * emergency rows have no such check.
     */
    @OnClick({R.id.ll_equipment_share, R.id.ll_group_manger, R.id.ll_scene_manger, R.id.ll_cacha, R.id.ll_help, R.id.ll_update,
            R.id.ll_usage, R.id.mine_head_img, R.id.mine_head_name, R.id.mine_head_subtitle, R.id.ll_farmil_manger, R.id.ll_emergency_contact,
            R.id.txt_owner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_usage:

                if (FastChickUtil.isFastClick()) {
                    Intent i_about = new Intent(getActivity(), AuthorityExplainActivity.class);
                    startActivity(i_about);
                }

                break;
            case R.id.ll_equipment_share:
                if (FastChickUtil.isFastClick()) {
                    Intent i_share = new Intent(getActivity(), MyShareActivity.class);
                    startActivity(i_share);
                }
                break;
            // Avatar and name both open the account screen.
            case R.id.mine_head_img:
            case R.id.mine_head_name:
                if (FastChickUtil.isFastClick()) {
                    Intent i_account = new Intent(getActivity(), AccountActivity.class);
                    startActivity(i_account);
                }
                break;
            case R.id.mine_head_subtitle:
                if (FastChickUtil.isFastClick()) {
                    Intent i_manage = new Intent(getActivity(), DeviceManageActivity.class);
                    startActivity(i_manage);
                }
                break;
            case R.id.ll_group_manger:

                if (FastChickUtil.isFastClick()) {
                    Intent intent = new Intent(getActivity(), DeviceGroupActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.ll_scene_manger:

                if (FastChickUtil.isFastClick()) {
                    Intent intent = new Intent(getActivity(), SmartSightActivity.class);
                    // sceneType 2 is handed as it is to SmartSightActivity.
                    intent.putExtra("sceneType", 2);
                    startActivity(intent);
                }

                break;
            case R.id.ll_cacha:
                if (FastChickUtil.isFastClick()) {
                    // The first listener only closes the dialog; the second clears the cache and
                    // then closes it.
                    IppDialogFactory.getInstance().showCustomDialog(getActivity(), getString(R.string.clear_cache_confirm),
                            new OnSingleClickListener() {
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
                }

                break;
            case R.id.ll_help:
                if (FastChickUtil.isFastClick()) {
                    Intent i_help = new Intent(getActivity(), MyHelpActivity.class);
                    startActivity(i_help);
                }
                break;
            case R.id.ll_update:
                if (FastChickUtil.isFastClick()) {
                    checkUpdate();
                }
                break;

            case R.id.txt_owner:

                // Uses typeOwn from the last OwnerState call, so the action matches the label
                // shown: 0, 3 and 4 open the Add_Owner page, 1 shows a toast that review is still
                // pending, and 2 does nothing.
                switch (typeOwn) {
                    case 0:
                    case 3:
                    case 4:
                        goWeb(TyConstantsWebAddress.Add_Owner);
                        break;
                    case 1:
                        showMsg("正在审核中,请稍后...");
                        break;
                    case 2:
                        break;
                }

                break;
            case R.id.ll_farmil_manger:
                goWeb(TyConstantsWebAddress.Family_account);
                break;
            case R.id.ll_emergency_contact:
                goWeb(TyConstantsWebAddress.Add_Contact);
                break;
        }
    }

    /**
     * Opens TyWebViewActivity with the given TyConstantsWebAddress value under the NANME extra.
     */
    private void goWeb(String name) {
        Intent intent = new Intent(getActivity(), TyWebViewActivity.class);
        intent.putExtra(TyConstantsWebAddress.NANME, name);
        startActivity(intent);
    }

    /**
     * Cleans the internal cache, the files and then the external cache on the calling thread, and
     * shows the done toast afterwards; the progress dialog is shown and dismissed within this same
     * call.
     */
    private void clearCache() {
        showProgressDialog(getString(R.string.wait), true);
        FileCacheUtils.cleanInternalCache(getContext());
        FileCacheUtils.cleanFiles(getContext());
        FileCacheUtils.cleanExternalCache(getContext());
        dismissProgressDialog();
        MyToast.makeText(getString(R.string.clear_cache_done), true, true).show();
    }

    /**
     * Returns without a message when there is no network, and with the downloading toast when the
     * host's download id is not -1. The cast requires the host activity to be a
     * BaseAppCompatActivity.
     */
    private void checkUpdate() {
        if (!isNetworkOn()) {
            return;
        }
        if ((((BaseAppCompatActivity) getActivity()).getmDownloadId()) != -1) {
            MyToast.makeText(getString(R.string.downloading), true, true).show();
            return;
        }
        // With no cached result, the flag marks the coming request 45 as started here so its
        // outcome is shown; otherwise the cached result is handled at once, and when dealUpdate
        // returns false the newest-version toast is shown.
        if (updateIO == null) {
            shouldDealUpdate = true;
            MainController.getInstance().checkUpdate(45, getContext());
        } else {
            if (!UpdateDialogUtils.getInstance().dealUpdate(getContext(), updateIO, null)) {
                MyToast.makeText(getString(R.string.newest_version), true, true).show();
            }
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask taskInfo) {
        switch (taskInfo.getEvent()) {
            case 45:
                // Clearing the flag first turns a repeated response for 45 into a no-op. A null
                // payload leaves updateIO null, so the next tap sends a new request.
                if (shouldDealUpdate) {
                    shouldDealUpdate = false;
                    updateIO = (UpdateIO) taskInfo.getData();
                    if (updateIO == null) {
                        return;
                    }
                    if (!UpdateDialogUtils.getInstance().dealUpdate(getContext(), updateIO, null)) {
                        MyToast.makeText(getString(R.string.newest_version), true, true).show();
                    }
                }
                break;
            case DeviceEvent.GetAllIPPDevice:
                // Refreshes the header's device count once the device list request succeeds.
                headSubTitle.setText(DeviceController.getInstance().getAllDevice().size() + getString(R.string.how_many_devices));
                break;
            case 50:
                try {
                    // Waits 500 ms on the calling thread before the dismiss check below.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!checkDealUpdate) {
                    UpdateDialogUtils.getInstance().dismissUpdateTipsDialog();
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask taskInfo) {
        // Failures and errors take the same path through handleFailed.
        handleFailed(taskInfo);
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask taskInfo) {
        handleFailed(taskInfo);
    }

    /**
     * Mirrors the success handler: a failed 45 shows a toast only for a check started here and
     * clears the flag so the next tap can retry; a failed 50 shows a toast while checkDealUpdate
     * is false.
     */
    private void handleFailed(HttpRequestTask taskInfo) {
        switch (taskInfo.getEvent()) {
            case 45:
                if (shouldDealUpdate) {
                    shouldDealUpdate = false;
                    MyToast.makeText(getString(R.string.check_update_failed), true, true).show();
                }
                break;
            case 50:
                if (!checkDealUpdate) {
                    MyToast.makeText(getString(R.string.update_failed), true, true).show();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding; TYMineFragment_ViewBinding.unbind throws if it is
        // called a second time.
        unbinder.unbind();
    }

}
