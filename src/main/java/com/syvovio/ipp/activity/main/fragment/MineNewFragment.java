/*
 * Runs the "mine" screen, which shows the app version, the user's nickname, the device count and
 * the avatar. It fills these in on creation and again on every later resume. Each tapped row opens
 * another activity, clears cached files or starts an update check. checkAppUpdate asks the update
 * server for JSON, compares build numbers and shows a forced or optional dialog. An accepted
 * update downloads to external storage as syvovio.apk with a progress notification and is handed
 * to the installer only if its package name and signatures match the running app. checkUpdate is a
 * second path that uses MainController event 45 and caches the result in updateIO.
 */
package com.syvovio.ipp.activity.main.fragment;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.syvovio.ipp.activity.main.data.UpdateBean;
import com.syvovio.ipp.activity.main.data.UpdateIO;
import com.syvovio.ipp.activity.sight.SmartSightActivity;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.CheckNetwork;
import com.syvovio.ipp.utils.DeviceUtils;
import com.syvovio.ipp.utils.FastChickUtil;
import com.syvovio.ipp.utils.FileCacheUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.UpdateDialogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.CircleImage;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.Arrays;

/**
 * 新的我的
 */

public class MineNewFragment extends BaseFragment {
    private final String TAG = MineNewFragment.class.getSimpleName();
    private Unbinder mUnbinder;
    private TextView headName;
    private CircleImage headImg;
    private TextView headSubTitle;
    TextView mineCode;

    /**
     * The last avatar location read from AccountUtils; initData compares the current value with it
     * and logs only when it has changed.
     */
    private String headIconPath;
    View inflate;
    /**
     * False until the first onResume; onCreateView has just run initData, so the first resume only
     * sets this flag and each later resume refreshes the header.
     */
    boolean isFirst;

    /**
     * The parsed response of the latest checkAppUpdate call; okListener reads its download URL, so
     * that listener depends on a successful response having set this first.
     */
    private UpdateBean updateBean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView and initData use findViewById directly and run before ButterKnife.bind, which
        // here only attaches the click handlers that lead to onViewClicked.
        inflate = inflater.inflate(R.layout.fragment_mine_new, container, false);
        initView(inflate);
        initData();
        mUnbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming after any opened activity returns lands here, so a changed nickname, avatar or
        // device count appears without recreating the view.
        if (isFirst) {
            initData();
        } else {
            isFirst = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the click listeners that ButterKnife.bind attached in onCreateView.
        mUnbinder.unbind();
    }

    private void initView(View view) {
        mineCode = (TextView) view.findViewById(R.id.mine_code);
        headImg = (CircleImage) view.findViewById(R.id.mine_head_img);
        headName = (TextView) view.findViewById(R.id.mine_head_name);
        headSubTitle = (TextView) view.findViewById(R.id.mine_head_subtitle);
    }

    private void initData() {
        mineCode.setText("当前版本号"+DeviceUtils.getInstance().getAppVersionName());
        headName.setText(AccountUtils.getInstance().getUserNickName(getContext()));
        // The count comes from the device list already held by DeviceController, e.g. 3 devices
        // gives "3" followed by the how_many_devices text.
        headSubTitle.setText(DeviceController.getInstance().getAllDevice().size() + getString(R.string.how_many_devices));

        // 头像
        String headIconUrl = AccountUtils.getInstance().getHeadIconUrl(getContext());
        if (headIconPath == null || !headIconPath.equals(headIconUrl)) {
            headIconPath = headIconUrl;
            LogUtils.d(TAG, "url--->" + headIconPath);
        }
        // A null or empty location leaves the image view untouched, so whatever it showed before
        // stays.
        if (!TextUtils.isEmpty(headIconPath)) {
            if (headIconPath.startsWith("file")
                    || headIconPath.startsWith("http://") || headIconPath.startsWith("https://")) {
                ImageLoader.getInstance().displayImage(headIconPath, headImg);
            } else if (headIconPath.startsWith("/")) {
                ImageLoader.getInstance().displayImage("file://" + headIconPath, headImg);
            } else {
                ImageLoader.getInstance().displayImage("http://" + headIconPath, headImg);
            }
        }
    }

    @OnClick({R.id.mine_head_img, R.id.mine_head_name, R.id.mine_head_subtitle
            , R.id.ll_equipment_share, R.id.ll_group_manger, R.id.ll_scene_manger
            , R.id.ll_cacha, R.id.ll_help
            , R.id.ll_update, R.id.ll_usage})
    public void onViewClicked(View view) {
        // Every branch acts only when FastChickUtil.isFastClick() returns true, which gates
        // repeated taps on top of the binding's own debouncing.
        switch (view.getId()) {
            case R.id.mine_head_img:
                if (FastChickUtil.isFastClick()) {
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                }
                break;
            case R.id.mine_head_subtitle:
                if (FastChickUtil.isFastClick()) {
                    startActivity(new Intent(getActivity(), DeviceManageActivity.class));
                }

                break;
            case R.id.ll_equipment_share:
                if (FastChickUtil.isFastClick()) {
                    startActivity(new Intent(getActivity(), MyShareActivity.class));
                }

                break;
            case R.id.ll_group_manger:
                if (FastChickUtil.isFastClick()) {
                    startActivity(new Intent(getActivity(), DeviceGroupActivity.class));
                }
                break;
            case R.id.ll_scene_manger:
                if (FastChickUtil.isFastClick()) {
                    Intent intent = new Intent(getActivity(), SmartSightActivity.class);
                    // SmartSightActivity is opened with extra sceneType set to 2.
                    intent.putExtra("sceneType", 2);
                    startActivity(intent);
                }
                break;
            case R.id.ll_cacha:
                if (FastChickUtil.isFastClick()) {
                    // The first listener only closes the confirm dialog; the second clears the
                    // caches and then closes it.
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
                    startActivity(new Intent(getActivity(), MyHelpActivity.class));
                }
                break;
            case R.id.ll_update:
                if (FastChickUtil.isFastClick()) {
                    // This row uses the OkGo-based checkAppUpdate, not the event-based
                    // checkUpdate.
                    checkAppUpdate();
                }
                break;
            case R.id.ll_usage:
                if (FastChickUtil.isFastClick()) {
                    startActivity(new Intent(getActivity(), AuthorityExplainActivity.class));
                }
                break;
            default:
                break;
        }
    }

    //清除缓存
    private void clearCache() {
        // The three FileCacheUtils calls run synchronously inside this call, so the progress
        // dialog opens and closes around them, and the done toast always follows.
        showProgressDialog(getString(R.string.wait), true);
        FileCacheUtils.cleanInternalCache(getContext());
        FileCacheUtils.cleanFiles(getContext());
        FileCacheUtils.cleanExternalCache(getContext());
        dismissProgressDialog();
        MyToast.makeText(getString(R.string.clear_cache_done),
                true, true).show();
    }

    /**
     * Set when this fragment sends event 45 so that success or failure of that event is acted on
     * only for a request it started; whichever callback arrives first clears it.
     */
    private boolean shouldDealUpdate;
    private boolean checkDealUpdate;
    /**
     * Result of the last event-45 response; once non-null, checkUpdate reuses it instead of
     * sending another request.
     */
    private UpdateIO updateIO;

    private void checkUpdate() {
        if (!isNetworkOn()) {
            return;
        }
        // Requires the host activity to be a BaseAppCompatActivity; a download id other than -1
        // means a download is tracked, so only a "downloading" toast is shown.
        if (((BaseAppCompatActivity) getActivity()).getmDownloadId() != -1) {
            MyToast
                    .makeText(getString(R.string.downloading), true, true).show();
        } else {
            if (updateIO == null) {
                shouldDealUpdate = true;
                MainController.getInstance().checkUpdate(45, getContext());
            } else {
                // dealUpdate returning false is treated as "no newer version".
                if (!UpdateDialogUtils.getInstance().dealUpdate(getContext(), updateIO, null)) {
                    MyToast.makeText(getString(R.string.newest_version), true, true).show();
                }
            }
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask requestTask) {
        switch (requestTask.getEvent()) {
            case 45:
                if (shouldDealUpdate) {
                    shouldDealUpdate = false;
                    // A null payload leaves updateIO null, so the next checkUpdate sends a fresh
                    // request.
                    updateIO = (UpdateIO) requestTask.getData();
                    if (updateIO == null) {
                        return;
                    }
                    if (!UpdateDialogUtils.getInstance().dealUpdate(getContext(), updateIO, null)) {
                        MyToast.makeText(getString(R.string.newest_version), true, true).show();
                    }
                }
                break;
            case DeviceEvent.GetAllIPPDevice:
                // Refreshes the device count once the device list has been fetched.
                headSubTitle.setText(DeviceController.getInstance().getAllDevice().size() + getString(R.string.how_many_devices));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask requestTask) {
        handleFailed(requestTask);
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask requestTask) {
        handleFailed(requestTask);
    }

    /**
     * Failed and error outcomes share this handler.
     */
    private void handleFailed(HttpRequestTask requestTask) {
        switch (requestTask.getEvent()) {
            case 45:
                if (shouldDealUpdate) {
                    shouldDealUpdate = false;
                    MyToast.makeText(getString(R.string.check_update_failed), true, true)
                            .show();
                }
                break;
            case 50:
                // Event 50 shows its failure toast unless checkDealUpdate is set.
                if (!checkDealUpdate) {
                    MyToast.makeText(getString(R.string.update_failed), true, true)
                            .show();
                }
                break;
            default:
                break;
        }
    }







    ////////////////////////////////////////////////////////////////////////////////////
    private OnSingleClickListener okListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Positive button shared by the optional dialog and the forced, non-Wi-Fi dialog: it
            // closes the dialog and downloads from updateBean's appUrl.
            UpdateDialogUtils.getInstance().dismissUpdateTipsDialog();
            downloadApk(updateBean.getResult().getAppUrl());
        }
    };

    /**
     * 检测App应用是否升级
     */
    private void checkAppUpdate() {
        // Tagging the request with this fragment lets OkGo cancel it by that tag; any non-200
        // status, a code other than "1000" or onError ends in the same failure toast.
        OkGo.<String>get(HttpConfigs.DEFAULT_UPDATE_IP)
                .tag(this)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (response.code() == 200) {
                            Gson gson = new Gson();
                            updateBean = gson.fromJson(response.body(), UpdateBean.class);
                            if (updateBean.getCode().equals("1000")) {
                                // appVersion is expected as "name_build": for "2.1.0_45",
                                // substring is "2.1.0" (length 5) and parsing from index 6 gives
                                // 45.
                                String substring = updateBean.getResult().getAppVersion().substring(0, updateBean.getResult().getAppVersion().indexOf("_"));
                                Integer integer = Integer.valueOf(updateBean.getResult().getAppVersion().substring(substring.length() + 1, updateBean.getResult().getAppVersion().length()));
                                // Only a remote build strictly greater than the installed version
                                // counts as an update; an equal build shows the "newest version"
                                // toast.
                                if (integer > DeviceUtils.getInstance().getAppVersion()) {
                                    if (updateBean.getResult().getIsCompelUpdate().equals("1")) {
                                        // When CheckNetwork.isWifi returns 1, the forced dialog
                                        // offers only exit and the download starts at once;
                                        // otherwise the user must choose between exiting and
                                        // downloading.
                                        int wifi= CheckNetwork.isWifi(getContext().getApplicationContext());
                                        if(wifi==1){
                                            UpdateDialogUtils.getInstance().showUpdateTipsDialog(getContext(), getContext().getString(R.string.update_force_tip),
                                                    getContext().getString(R.string.exit), new OnSingleClickListener() {
                                                        @Override
                                                        protected void onSingleClick(View v) {
                                                            UpdateDialogUtils.getInstance().dismissUpdateTipsDialog();
                                                            BaseApplication.getInstance().exitApp();
                                                        }
                                                    });
                                            downloadApk(updateBean.getResult().getAppUrl());
                                        }else {
                                            UpdateDialogUtils.getInstance().showUpdateTipsDialog(getContext(), getContext().getString(R.string.update_force_tip2), new OnSingleClickListener() {
                                                @Override
                                                protected void onSingleClick(View v) {
                                                    UpdateDialogUtils.getInstance().dismissUpdateTipsDialog();
                                                    BaseApplication.getInstance().exitApp();
                                                }
                                            }, okListener);
                                        }
                                    } else {
                                        // Optional update: cancel only closes the dialog, while
                                        // okListener starts the download.
                                        UpdateDialogUtils.getInstance().showUpdateTipsDialog(getContext(), getContext().getString(R.string.update_tip),
                                                new OnSingleClickListener() {
                                                    @Override
                                                    public void onSingleClick(View v) {
                                                        UpdateDialogUtils.getInstance().dismissUpdateTipsDialog();
                                                    }
                                                }, okListener);
                                    }
                                } else {
                                    MyToast.makeText(getString(R.string.newest_version), true, true).show();
                                }
                            } else {
                                Toast.makeText(getContext(), "获取升级信息失败", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "获取升级信息失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        Toast.makeText(getContext(), "获取升级信息失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Builds the external-storage path plus "/IppDonload" and creates it with any parents if it is
     * missing or is not a directory; returns null only if building the path threw.
     */
    protected String initDownloaderDir() {
        String dirPath = null;
        try {
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/IppDonload";
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(dirPath)) {
            return null;
        }
        File dir = new File(dirPath);
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }


    public void downloadApk(String url) {
        // The same directory is used to delete the old file and as the FileCallback target, so the
        // download always lands at path/syvovio.apk.
        final String path = initDownloaderDir();
        // Any earlier syvovio.apk is removed so the new download does not meet a stale file of
        // the same name.
        File delFile = new File(path + "/" + "syvovio" + ".apk");
        if (delFile.exists()) delFile.delete();
        OkGo.<File>get(url)
                .tag(getContext())
                .execute(new FileCallback(path, "syvovio.apk") {
                    @Override
                    public void onSuccess(Response<File> response) {
                        String fileName = response.body().getAbsolutePath();
                        File saveFile = response.body().getAbsoluteFile();
                        // The download can outlive the fragment; with no activity attached,
                        // installing is skipped and the downloaded file stays where it is.
                        if (getActivity() == null) {
                            return;
                        }
                        installApk(saveFile);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {
                        super.downloadProgress(progress);
                        if (getActivity() == null) {
                            return;
                        }
                        NotificationCompat.Builder builder;
                        // 创建NotificationChannel
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            NotificationChannel channel = new NotificationChannel(
                                    "0", "channel_name", NotificationManager.IMPORTANCE_LOW);
                            getNotificationManager().createNotificationChannel(channel);

                            builder = new NotificationCompat.Builder(getContext(), "0");
                        } else {
                            builder = new NotificationCompat.Builder(getContext());
                        }

                        builder.setContentText(getText(R.string.start_download));
                        builder.setSmallIcon(R.drawable.ic_launcher);
                        // The fraction is truncated to a percent, e.g. 0.427 gives "42%" and
                        // progress 42 of 100; this text replaces the start_download text set just
                        // above.
                        builder.setContentText((int) (progress.fraction * 100) + "%");
                        builder.setProgress(100, (int) (progress.fraction * 100), false);
                        getNotificationManager().notify(0, builder.build());

                        // Only an exact 100 removes notification 0; because of truncation, 0.999
                        // still shows 99.
                        if ((int) (progress.fraction * 100) == 100) {//下载完成
                            builder.setContentText("下载完成");
                            getNotificationManager().cancel(0);
                        }
                    }
                });
    }

    /**
     * Uses getActivity() directly, so callers check for a null activity first, as both download
     * callbacks do.
     */
    public NotificationManager getNotificationManager() {
        return (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
    }


    public void installApk(File file) {
        // Nothing is installed unless hasAppSignature accepts the file.
        if (file == null || !hasAppSignature(file)) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0及以上通过FileProvider获取文件Uri
            if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
                Uri contentUri = FileProvider.getUriForFile(getContext(), "com.syvovio.ipp.FileProvider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                //文件作为一个新任务运行在它自己的历史记录堆栈中
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
                startActivity(intent);
            }
        } else {
            if (file != null && file.length() > 0 && file.exists() && file.isFile()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Accepts the APK only if it parses, carries at least one signature and has this app's package
     * name.
     */
    private boolean hasAppSignature(File file) {
        try {
            PackageManager pm = getContext().getPackageManager();
            String packageName = getContext().getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the installed and archive Signature arrays element by element
            // and in order, so any difference in count or order rejects the file.
            return installed.signatures != null && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
