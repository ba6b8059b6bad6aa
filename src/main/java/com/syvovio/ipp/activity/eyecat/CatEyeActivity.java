/*
 * Detail screen for a device taken from the "deviceItem" extra. It shows the device name, the
 * server's count of alarm records over the last seven days, and the number of image files in the
 * local DingDong folder. The alarm total comes from one IPPCameraSettingControl request, whose
 * reply is identified by event and catEyeFlag. The picture count is not written directly:
 * caluPicNum posts it on RxBus as event 10014, and the subscriber from initRxBus writes it to
 * tvTx. That same subscriber updates the title on event 10011. Buttons open the live view,
 * settings, alarm list and album.
 */
package com.syvovio.ipp.activity.eyecat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.IPPCameraSettingControl;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.eyecat.album.DbPhotoAlbumActivity;
import com.syvovio.ipp.activity.eyecat.bean.CameraAlarmBean;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.rxbus.MsgEvent;
import com.syvovio.ipp.rxbus.RxBus;
import com.syvovio.ipp.test.TimeTool;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Calendar;

/**
 * 猫眼页面
 */
public class CatEyeActivity extends BaseAppCompatActivity {

    private static final String TAG = "CatEyeActivity";
    @ViewInject(R.id.title_name)
    TextView titleName;
    @ViewInject(R.id.bj_tv)
    TextView tvBj;

    @ViewInject(R.id.iv_tx)
    TextView tvTx;

    @ViewInject(R.id.check_state)
    TextView checkTx;
    @ViewInject(R.id.doorbell_ring)
    ImageView doorRing;
    @ViewInject(R.id.back)
    ImageView backIv;
    @ViewInject(R.id.doorbell_detail_config)
    ImageView doorConfig;
    private ComDevice mComDevice;

    private byte[] inputData;

    private byte[] outData;
    private int pageSize = 20;
    private int pageStart = 1;
    private String startTime;
    private String endTime;
    private int type = 10000;

    private Calendar calendar = Calendar.getInstance();
    /**
     * Set while this screen's own alarm request is outstanding, so a success reply for that event
     * is applied only once.
     */
    private boolean catEyeFlag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRxBus();
        getAlarmMsg();
        //计算图片数量
        caluPicNum();
    }

    private void getAlarmMsg() {
        catEyeFlag = true;
        showProgressDialog("加载中", true);
        String time = TimeTool.getShortDate(calendar);
        // The end date is read before the shift and the start date after it, giving day D-7 at
        // 00:00:00 to day D at 23:59:59. calendar stays shifted back by seven days after the call.
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        startTime = TimeTool.getShortDate(calendar) + " 00:00:00";
        endTime = time + " 23:59:59";
        IPPCameraSettingControl.getInstance(this).getCameraAlarmMsg(
                mComDevice.getDeviceSerial(),
                pageSize,
                pageStart,
                startTime,
                endTime,
                type);
    }

    @Override
    protected void initView() {
        ViewUtils.inject(this);
        checkTx.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        backIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                finish();
            }
        });

        //点击呼叫
        doorRing.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {

                Intent intent = new Intent(CatEyeActivity.this, CatEyePlayActivity.class)
                        .putExtra("DeviceItem", mComDevice);
                startActivity(intent);
            }
        });
        //设置
        doorConfig.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(CatEyeActivity.this,
                        EyeSettingActivity.class)
                        .putExtra("DeviceItem", mComDevice);
                startActivity(intent);
            }
        });

        tvBj.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                startActivity(new Intent(CatEyeActivity.this, CameraAlarmListActivity.class)
                        .putExtra("DeviceItem", mComDevice));
            }
        });

        tvTx.setOnClickListener(new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                Intent intent = new Intent(CatEyeActivity.this, DbPhotoAlbumActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //计算图片数量
        caluPicNum();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Reads the lower-case key "deviceItem"; if it is absent, the method returns before the
        // title and settings button are set.
        mComDevice = (ComDevice) getIntent().getSerializableExtra("deviceItem");
        if (mComDevice == null) {
            return;
        }
        // The settings button is visible only when the device reports isBinder.
        doorConfig.setVisibility(mComDevice.isBinder() ? View.VISIBLE : View.GONE);
        titleName.setText(mComDevice.getComDeviceName());
    }


    /**
     * Counts only direct children of getCamPath that checkIsImageFile accepts; a missing folder
     * makes listFiles return null and the count 0. Running again in onResume refreshes the count
     * after returning from the album.
     */
    private void caluPicNum() {
        //计算图片数量
        String catEyePicCache = getCamPath();

        int savePic = 0;
        if (catEyePicCache != null) {
            File file = new File(catEyePicCache);
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (DbPhotoAlbumActivity.checkIsImageFile(files[i].getPath())) {
                        savePic++;
                    }
                }
            }
        }
        // The second argument carries the count, which the subscriber reads back with getType.
        RxBus.getInstance().post(new MsgEvent<>(10014, savePic, ""));
    }

    public boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as present, so a read-only card is treated as absent.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 获取手机或者SD卡的存储主目录（File）
     */
    public String getRootFilePath() {
        // Falls back to the internal data directory when external storage is not mounted.
        if (hasSDCard()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        } else {
            return Environment.getDataDirectory().getAbsolutePath() + "/"; // filePath: /data/
        }
    }

    public String getCamPath() {
        StringBuilder builder = new StringBuilder();
        builder.append(getRootFilePath());
        builder.append("DingDong" + File.separator);
        return builder.toString();
    }

    private void initRxBus() {
        // observeOn moves handling to the main thread, where the TextViews can be updated.
        addRxDestroy(RxBus.getInstance().register(MsgEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MsgEvent>() {

                    @Override
                    public void accept(@NonNull MsgEvent msgEvent) throws Exception {
                        if (msgEvent.getRequest() == 10014) {  //数量
                            tvTx.setText("" + msgEvent.getType());
                        } else if (msgEvent.getRequest() == 10011) {
                            // The event's message is taken as the new device name.
                            mComDevice.setComDeviceName(msgEvent.getMsg());
                            //更新标题
                            titleName.setText(mComDevice.getComDeviceName());
                        }
                    }
                }));
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask request) {
        super.onHttpRequestSuccess(request);
        if (request.getEvent() == CameraEvent.GET_CAMERA_Alarm_List && catEyeFlag) {
            catEyeFlag = false;
            dismissProgressDialog();
            CameraAlarmBean mCameraAlarmBean = (CameraAlarmBean) request.getData();
            // Shows the server's total across all pages, not just the 20 records in this first
            // page.
            tvBj.setText("" + mCameraAlarmBean.getPage().getTotal());
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask request) {
        super.onHttpRequestFailed(request);
        if (request.getEvent() == CameraEvent.GET_CAMERA_Alarm_List) {
            // A failure only closes the dialog; tvBj keeps whatever text it had.
            dismissProgressDialog();
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask request) {
        super.onHttpRequestError(request);
        if (request.getEvent() == CameraEvent.GET_CAMERA_Alarm_List) {
            dismissProgressDialog();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.eyeys_detail_main_activity;
    }
}
