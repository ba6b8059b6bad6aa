/*
 * Shows a camera's monitor records for one of the last seven days, chosen from a bar of date tabs.
 * onCreate reads the camera from the "camera_object" extra. It then builds the tabs, adds a clear
 * button for bound cameras, creates the list adapter and registers a push receiver. Tab clicks and
 * matching refresh notifications ask the adapter to reload. mCurrentCalendar is the shared state:
 * tab clicks set it, and the push paths act only while it is today. onDestroy drops pending
 * delayed refreshes, releases the adapter and unregisters the receiver.
 */
package com.syvovio.ipp.activity.camera;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.adapter.EZRecordListAdapter;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.data.PushAlarmMsgInfo;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.test.AppTool;
import com.syvovio.ipp.test.TimeTool;
import com.syvovio.ipp.test.WzTitleBar;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZCameraInfo;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 记录详情
 */
public class EZMonitorRecordActivity extends IPCBaseActivity {
    private static final String TAG = EZMonitorRecordActivity.class.getSimpleName();

    /**
     * Posts the delayed refresh in pushRefreshData; its queue is cleared in onDestroy so no
     * refresh runs after the screen is gone.
     */
    private Handler mHandler = new Handler();

    /**
     * Set from the intent in onCreate and never null once onCreate returns normally, since a null
     * extra finishes the screen.
     */
    private ComDevice mCamera;
    private EZOpenSDK mEZOpenSDK;

    private BroadcastReceiver mReceiver;

    /**
     * The day whose records are shown. It starts at the current moment, matching the first tab,
     * which is created checked.
     */
    private Calendar mCurrentCalendar = Calendar.getInstance();

    ListView listView;
    EZRecordListAdapter recordListAdapter;

    private View emptyview_root;

    ViewGroup vg_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitorrecord);

        setTitle(R.string.ipcmonitor_record_title, R.drawable.ic_back, 0, 0);

        mCamera = (ComDevice) getIntent().getSerializableExtra("camera_object");

        // Returning here skips all setup, so the adapter and receiver stay null; onDestroy checks
        // both before using them.
        if (null == mCamera) {
            MyToast.makeText(getResources().getString(R.string.param_error), true, true).show();
            finish();
            return;
        }

        initData();

        initTitleBar();

        setDeleteBtn();

        initContent();

        initEvent();

        registerBroadcast();
    }

    /**
     * 注册监听
     */
    private void registerBroadcast() {
        // Reacts only while today's tab is selected, and for the push action only writes a log
        // line.
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (TimeTool.isToday(mCurrentCalendar)) {
                    String action = intent.getAction();
                    intent.getStringExtra("message_extra");
                    if (action.equals("com.ezviz.push.sdk.android.intent.action.MESSAGE")) {
                        LogUtils.i(TAG, "mqtt shou dao 消息");
                    }
                }
            }
        };
        // The filter uses the same action string the receiver compares against, so every delivered
        // intent passes that check.
        IntentFilter filter = new IntentFilter("com.ezviz.push.sdk.android.intent.action.MESSAGE");
        registerReceiver(mReceiver, filter);
    }

    public void initContent(){
        listView= (ListView) findViewById(R.id.include_listview);

        //空页面
        emptyview_root= findViewById(R.id.emptyview_root);

        // The adapter starts with an empty list and loads rows itself when refreshJianCeData is
        // called with a date.
        recordListAdapter=new EZRecordListAdapter(this,listView,new ArrayList<>(),mCamera);
        recordListAdapter.setEmptyView_root(emptyview_root);
    }
    public void setDeleteBtn() {

        // Only a bound camera gets the clear button; otherwise the title's right side is left
        // unset.
        if (null != mCamera && mCamera.isBinder()) {
            showTitleRightText(getString(R.string.empty), new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    AlertDialog dlg = new AlertDialog.Builder(EZMonitorRecordActivity.this,R.style.jiance_dialog).setMessage(R.string.is_empty_current_record)
                            .setPositiveButton(getString(R.string.ipcdialog_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // An empty or missing list just shows a toast, so no clear
                                    // request is sent and no progress dialog is left open.
                                    if (null == recordListAdapter.getList() || recordListAdapter.getList().size() == 0) {
                                        MyToast.makeText(getResources().getString(R.string.msg_empty), true, true).show();
                                    } else {

                                        showProgressDialog(getString(R.string.emptying_wait), false);


                                        // The adapter reports back through this Handler. A message
                                        // with what 0 means success and announces the clear to
                                        // other receivers; any other value shows a failure toast.
                                        // Both branches close the progress dialog.
                                        recordListAdapter.clearCurrentMsg(new Handler() {

                                            @Override
                                            public void handleMessage(Message msg) {
                                                if (0 == msg.what) {
                                                    dismissProgressDialog();
                                                    sendBroadcast(new Intent("com.syvovio.ipp.broadcastreceiver.action.CLEAR_ALARM_MSG"));
                                                } else {
                                                    dismissProgressDialog();
                                                    MyToast.makeText(getResources().getString(R.string.empty_fail), true, true).show();
                                                }
                                            }

                                        });
                                    }
                                }

                            }).setNegativeButton(R.string.cancel, null).create();
                    dlg.show();
                }
            });

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
        // The adapter is null when onCreate finished early because the camera extra was missing.
        if (recordListAdapter!=null){
            recordListAdapter.destory();
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        LogUtils.i(TAG, "取消服务");

    }

    private void initEvent() {

    }



    /**
     * 页签点击切换
     */
    public void initTitleBar(){
        ArrayList<WzTitleBar.TitleData> titles = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            WzTitleBar.TitleData data = new WzTitleBar.TitleData();
            // A new Calendar is made on each pass so every tab keeps a separate date object.
            // Sharing one object would make all seven tabs end on the same day.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -i);
            data.title = TimeTool.getShortDate(c);
            data.data = c;
            data.addToContainer(titles);
            if(i == 0)
                data.isChecked = true;
        }

        vg_title= (ViewGroup) findViewById(R.id.vg_title);
      WzTitleBar.addToParent(this,vg_title, titles, new WzTitleBar.OnClickTitleListener() {
          @Override
          public void onClickTitle(WzTitleBar.TitleData td) {
              // Saving the tab's Calendar here lets the push paths tell whether today is on
              // screen.
              mCurrentCalendar = (Calendar)td.data;
              recordListAdapter.refreshJianCeData(mCurrentCalendar);
          }
      });
    }
    @Override
    protected void initData() {
        mEZOpenSDK = EZOpenSDK.getInstance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back icon in the title closes the screen.
            case R.id.ipctitle_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMessageNotify(int action, HttpRequestTask response) {
        super.onMessageNotify(action, response);
        switch (action) {
            case MsgWhat.REFRESH_CAMERA_MONITOR_RECORD:
                if (null != response.getData()) {
                    PushAlarmMsgInfo pushAlarmMsgInfo = (PushAlarmMsgInfo) response.getData();
                    if (mCamera.getCameraId().equals(pushAlarmMsgInfo.getDevid())) {
                        pushRefreshData();
                    }
                }
                break;

            default:
                break;
        }
    }

    //摄像头推送 数据监听
    @SuppressLint("LongLogTag")
    private void pushRefreshData() {
        Log.i(TAG, "摄像头 消息刷新");
        // Refreshes only while today's tab is selected. It waits 2 * 1000 = 2000 ms, then reloads
        // with a new Calendar for the current moment rather than mCurrentCalendar.
        if (TimeTool.isToday(mCurrentCalendar)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    recordListAdapter.refreshJianCeData(Calendar.getInstance());
                }
            }, 2 * 1000);
        }
    }


    /**
     * Starts this screen from AppTool.currAct with the serial number and camera info as extras,
     * and a camera of that serial number and channel under "camera_object", which onCreate reads.
     */
    public static void go(EZCameraInfo mCameraInfo) {
        Intent intent = new Intent();
        intent.putExtra("serialNumber",mCameraInfo.getDeviceSerial());
        intent.putExtra("com.videogo.EXTRA_CAMERA_INFO",mCameraInfo);
        ComDevice camera = new ComDevice();
        // The camera id is set to the device serial, so onMessageNotify matches pushed device ids
        // against this serial.
        camera.setCameraId(mCameraInfo.getDeviceSerial());
        camera.setDeviceSerial(mCameraInfo.getDeviceSerial());
        camera.setCameraNo(mCameraInfo.getCameraNo());
        intent.putExtra("camera_object", camera);
        intent.setClass(AppTool.currAct, EZMonitorRecordActivity.class);
        AppTool.currAct.startActivity(intent);
    }

    public static void go(ComDevice mCamera) {
    }




}
