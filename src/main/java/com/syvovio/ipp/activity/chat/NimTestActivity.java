/*
 * Test screen for file transfer: the upload and download buttons call AIController with the
 * UPLOAD_FILE and DOWNLOAD_FILE events. The overridden HTTP result callbacks only log success or
 * error for those two events and ignore any other event. The buttons are @ViewInject fields that
 * onCreate uses right after setContentView.
 */
package com.syvovio.ipp.activity.chat;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NimTestActivity extends BaseActivity implements View.OnClickListener{

    private final String TAG = NimTestActivity.class.getSimpleName();

    /**
     * Set in onCreate and passed in both id positions of the upload, and as the id of the
     * download.
     */
    private String userid;

    /**
     * Remote file name that the download button requests.
     */
    private String picName = "0cbf962093c644e5123.png";

    @ViewInject(R.id.btn_down)
    private Button mDownload;
    @ViewInject(R.id.btn_upload)
    private Button mUpload;
    @ViewInject(R.id.btn_play)
    private Button mPlay;

    @ViewInject(R.id.btn_record)
    private Button mRecord;


    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nim_test);
        userid = "wwee";

        mPlay.setOnClickListener(this);
        mUpload.setOnClickListener(this);
        mDownload.setOnClickListener(this);
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 按钮回调函数
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_upload:{
                // The upload file is a fixed path under the external storage root.
                String filePath = Environment.getExternalStorageDirectory() + "/record/123.png";
                if (!TextUtils.isEmpty(filePath)) {
                    // 23000: upload file event
                    AIController.getInstance().uploadFile(AIEvent.UPLOAD_FILE, userid, userid, filePath);
                }
                break;
            }

            case R.id.btn_down:{
                // 23001: download file event
                AIController.getInstance().downloadFile(AIEvent.DOWNLOAD_FILE, userid, picName);
                break;
            }
            default:
                break;

        }
    }

    /**
     * 输出日志，onHttpRequestError
     *      若请求错误，在此处处理
     * @param task
     */
    @Override
    public void onHttpRequestError(HttpRequestTask task) {
        // Only the upload and download events are logged; other events fall to the empty default.
        switch (task.getEvent()) {
            case AIEvent.UPLOAD_FILE:{
                LogUtils.d(TAG, "UPDATE_FILE error");
                break;
            }
            case AIEvent.DOWNLOAD_FILE:{
                LogUtils.d(TAG, "DOWNLOAD_FILE error");
                break;
            }
            default:
                break;
        }
    }

    /**
     * 输出日志， onHttpRequestSuccess
     *      若请求成功，则在此处理请求返回结果
     * @param task
     */
    @Override
    public void onHttpRequestSuccess(HttpRequestTask task) {
        // Success handling mirrors the error callback and only logs the event.
        switch (task.getEvent()) {
            case AIEvent.UPLOAD_FILE:{
                LogUtils.d(TAG, "UPDATE_FILE success");
                break;
            }
            case AIEvent.DOWNLOAD_FILE:{
                LogUtils.d(TAG, "DOWNLOAD_FILE success");
                break;
            }
            default:
                break;
        }
    }
}
