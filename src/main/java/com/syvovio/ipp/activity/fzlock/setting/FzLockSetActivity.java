/*
 * Runs the settings screen for one door lock: the nickname edit and a removal sequence that can
 * also unbind the lock's host. Removal runs as a chain of steps. A countdown triggers the
 * host-side delete, and gateway replies arrive as EventBus strings. Cloud calls come back through
 * the HTTP callbacks, and each outcome is turned into a Handler message whose case starts the next
 * step. The flags isDeleteFlag and isDeleteLockFromHost, the lock count in fzLockInHostList and
 * the running timer are shared across these callbacks. The sequence ends either in backToMain or
 * in a failure toast when the countdown finishes.
 */
package com.syvovio.ipp.activity.fzlock.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.fzlock.FzAccountUtils;
import com.syvovio.ipp.activity.fzlock.FzLockController;
import com.syvovio.ipp.activity.fzlock.bean.FzMqttRequestResult;
import com.syvovio.ipp.activity.fzlock.bean.NifsInfo;
import com.syvovio.ipp.activity.fzlock.cachemanager.FzLockNodeIdCache;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity itself is the EventBus subscriber (registered as context, which is this) and the
 * click listener for its three views.
 */
public class FzLockSetActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FzLockSetActivity";
    private Context context = this;

    /**
     * Handler message codes, each naming one outcome of the removal sequence; they are posted from
     * the EventBus, HTTP and timer callbacks and handled in the Handler built in initData.
     */
    private final int SET_HOST_START_EXCLUDE_SUCCESS_MSG = 0x1001;//让网关处于删除模式成功
    private final int SET_HOST_START_EXCLUDE_FAILED_MSG = 0x1002;//让网关处于删除模式失败

    private final int DELETE_LOCK_FROM_HOST_SUCCESS_MSG = 0x2000;//从网关删除门锁成功
    private final int DELETE_LOCK_FROM_HOST_FAILED_MSG = 0x2001;//从网关删除门锁失败
    private final int DELETE_LOCK_FROM_FZCLOUD_SUCCESS_MSG = 0x2002;
    private final int DELETE_LOCK_FROM_FZCLOUD_FAILED_MSG = 0x2003;
    private final int UNBIND_HOST_FROM_FZCLOUD_SUCCESS_MSG = 0x2004;
    private final int UNBIND_HOST_FROM_FZCLOUD_FAILED_MSG = 0x2005;
    /**
     * Unlike the other codes these two are public, so code outside this class can use them; this
     * Handler handles them like the rest.
     */
    public static final int UNBIND_HOST_FROM_CHCLOUD_SUCCESS_MSG = 0X2006;
    public static final int UNBIND_HOST_FROM_CHCLOUD_FAILED_MSG = 0X2007;
    /**
     * Posted by the countdown's onFinish and handled as the overall timeout of the removal
     * sequence.
     */
    private final int COUNT_DOWN_FINISHED_MSG = 0X2008;

    private ImageView backIv;
    private TextView nickNameTv;
    private TextView deleteDevTv;
    private Handler handler;
    private ComDevice comDevice;

    private CountDownTimer countDownTimer;
    /**
     * Every door lock from DeviceController's list that shares this device's linker, filled once
     * in initData; its size is the lock count before deletion, used both to detect the removal and
     * to decide whether the host is unbound.
     */
    private ArrayList<ComDevice> fzLockInHostList = new ArrayList<>();
    /**
     * True only after the host accepted StartExclude and before a shrinking lock count is seen;
     * while false, DeviceManager.List replies are ignored.
     */
    private boolean isDeleteFlag = false;
    /**
     * Set once the host-side delete is confirmed, so a later countdown timeout ends in the success
     * path instead of the failure path.
     */
    private boolean isDeleteLockFromHost = false;

    /**
     * Request code for the nickname screen, matched again in onActivityResult.
     */
    private final int REQUEST_CODE = 0x1000;

    /**
     * Registration happens before initData so the Handler and comDevice exist before any request
     * is made, though events can only arrive after a delete starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fzlock_setting_activity);
        EventBus.getDefault().register(context);
        initView();
        initData();
    }

    /**
     * Clears the delete flag, then cancels the timer so onFinish cannot post. It drops queued
     * Handler messages so no step runs after the activity is gone, and finally unregisters from
     * EventBus.
     */
    @Override
    protected void onDestroy() {
        isDeleteFlag = false;
        cancelTimer();
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(context);
        super.onDestroy();
    }

    public void initView() {
        backIv = (ImageView) findViewById(R.id.fzlock_setting_back_iv);
        backIv.setOnClickListener(this);
        deleteDevTv = (TextView) findViewById(R.id.fzlock_setting_device_delete);
        deleteDevTv.setOnClickListener(this);
        nickNameTv = (TextView) findViewById(R.id.fzlock_setting_nickname);
        nickNameTv.setOnClickListener(this);
    }

    /**
     * Builds the Handler that drives the removal sequence, reads the device from the "DeviceItem"
     * extra, counts the locks on the same host and fills the nickname label.
     */
    public void initData() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // After the host accepts exclude mode, polling starts: getLockFromHost asks
                    // the host for its device list, answered later as a DeviceManager.List event.
                    case SET_HOST_START_EXCLUDE_SUCCESS_MSG:
                        isDeleteFlag = true;
                        FzLockController.getInstance().getLockFromHost(context, comDevice.getLinker());
                        break;
                    case SET_HOST_START_EXCLUDE_FAILED_MSG:
                        // Failure paths call report with false as the last argument; backToMain
                        // calls it with true.
                        ConnectController.getInstance().report("SMH01_DBELL1-kZMVHGVHaV", "SMH01_DBELL1-kZMVHGVHaV", comDevice.getLinker(), "0", false);
                        MyToast.makeText(getResources().getString(R.string.delete_failed), true, true).show();
                        dismissProgressDialog();
                        cancelTimer();
                        break;
                    // The host no longer lists the lock, so the lock is next removed from the
                    // cloud, keyed by linker and device id joined with "/", for example "L1/7".
                    case DELETE_LOCK_FROM_HOST_SUCCESS_MSG:
                        isDeleteFlag = false;
                        isDeleteLockFromHost = true;
                        String nodeId = comDevice.getLinker() + "/" + comDevice.getComDeviceId();
                        FzLockController.getInstance().deleteLockFromFzCloud(FzLockEvent.FZLOCK_DELETE_DEVICE, nodeId, FzAccountUtils.getInstance().getFzTokenData().getAccess_token());
                        break;
                    case DELETE_LOCK_FROM_HOST_FAILED_MSG:
                        ConnectController.getInstance().report("SMH01_DBELL1-kZMVHGVHaV", "SMH01_DBELL1-kZMVHGVHaV", comDevice.getLinker(), "0", false);
                        MyToast.makeText(getResources().getString(R.string.delete_failed), true, true).show();
                        dismissProgressDialog();
                        break;
                    case DELETE_LOCK_FROM_FZCLOUD_SUCCESS_MSG:
                        // With an empty list neither branch runs and the timer keeps going;
                        // because isDeleteLockFromHost is already true, the countdown's end then
                        // takes the success path.
                        if (fzLockInHostList.size() == 1) {//说明网关下只连接了门锁，因此将该网关删除
                            LogUtils.d(TAG, "fzLockInHostList==" + fzLockInHostList.size());
                            FzLockController.getInstance().unBindHostFromFzCloud(FzLockEvent.FZLOCK_HOST_UNBIND, comDevice.getLinker(), FzAccountUtils.getInstance().getFzTokenData().getAccess_token());
                        } else if (fzLockInHostList.size() > 1) {//说明网关下还连接着其他门锁,直接返回首页即可
                            LogUtils.d(TAG, "fzLockInHostList==" + fzLockInHostList.size());
                            MyToast.makeText(getResources().getString(R.string.delete_success), true, true).show();
                            dismissProgressDialog();
                            DeviceController.getInstance().refreshFromClould(20006);
                            backToMain();
                        }
                        break;
                    // A failed cloud delete still shows the delete_success text and leaves via
                    // backToMain, the same as a success with other locks remaining.
                    case DELETE_LOCK_FROM_FZCLOUD_FAILED_MSG:
                        MyToast.makeText(getResources().getString(R.string.delete_success), true, true).show();
                        dismissProgressDialog();
                        DeviceController.getInstance().refreshFromClould(20006);
                        backToMain();
                        break;
                    case UNBIND_HOST_FROM_FZCLOUD_SUCCESS_MSG:
                        // The fixed string appears twice as arguments, as in every report call;
                        // the handler itself is passed along to this call.
                        FzLockController.getInstance().unBindHostFromChCloud(handler, comDevice.getLinker(), "SMH01_DBELL1-kZMVHGVHaV", "SMH01_DBELL1-kZMVHGVHaV");
                        break;
                    case UNBIND_HOST_FROM_FZCLOUD_FAILED_MSG:
                        MyToast.makeText(getResources().getString(R.string.delete_success), true, true).show();
                        dismissProgressDialog();
                        DeviceController.getInstance().refreshFromClould(20006);
                        backToMain();
                        break;
                    case UNBIND_HOST_FROM_CHCLOUD_SUCCESS_MSG:
                        MyToast.makeText(getResources().getString(R.string.delete_success), true, true).show();
                        dismissProgressDialog();
                        DeviceController.getInstance().refreshFromClould(20006);
                        backToMain();
                        break;
                    // The failure code shows the same success text and exit as the success code
                    // above.
                    case UNBIND_HOST_FROM_CHCLOUD_FAILED_MSG:
                        MyToast.makeText(getResources().getString(R.string.delete_success), true, true).show();
                        dismissProgressDialog();
                        DeviceController.getInstance().refreshFromClould(20006);
                        backToMain();
                        break;
                    // Reached after the full 60 seconds unless backToMain or a failure case
                    // cancelled the timer first. The outcome depends only on whether the host-side
                    // delete was confirmed by then.
                    case COUNT_DOWN_FINISHED_MSG:
                        if (isDeleteLockFromHost) {
                            MyToast.makeText(getResources().getString(R.string.delete_success), true, true).show();
                            dismissProgressDialog();
                            DeviceController.getInstance().refreshFromClould(20006);
                            backToMain();
                        } else {
                            ConnectController.getInstance().report("SMH01_DBELL1-kZMVHGVHaV", "SMH01_DBELL1-kZMVHGVHaV", comDevice.getLinker(), "0", false);
                            MyToast.makeText(getResources().getString(R.string.delete_failed), true, true).show();
                            dismissProgressDialog();
                            isDeleteFlag = false;
                            cancelTimer();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // The device name is read only when the intent is present, but the filter below calls
        // comDevice.getLinker() for every list entry.
        Intent intent = getIntent();
        if (intent != null) {
            comDevice = (ComDevice) intent.getSerializableExtra("DeviceItem");
            LogUtils.d(TAG, "comDevice::" + comDevice.toString());
        }
        // The list is expected to include this lock itself, so a host holding only this lock gives
        // a size of 1.
        if (DeviceController.getInstance().getFzDoorLockList() != null) {
            for (ComDevice comDevice1 : DeviceController.getInstance().getFzDoorLockList()) {
                if (comDevice.getLinker().equals(comDevice1.getLinker())) {
                    fzLockInHostList.add(comDevice1);
                }
            }
        } else {
            LogUtils.d(TAG, "FzDoorLockList is null");
        }
        if (comDevice != null) {
            // Falls back to the device type when the name is null or empty.
            if (comDevice.getComDeviceName() == null || comDevice.getComDeviceName().equals("")) {
                nickNameTv.setText(comDevice.getComDeviceType());
            } else {
                nickNameTv.setText(comDevice.getComDeviceName());
            }
        }
    }

    /**
     * The back button finishes the activity, the nickname label opens the edit screen for a
     * result, and the delete button asks for confirmation before starting removal.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fzlock_setting_back_iv:
                finish();
                break;
            case R.id.fzlock_setting_nickname:
                Intent intent = new Intent();
                intent.putExtra("ComDevice", comDevice);
                intent.setClass(this, FzLockModifyNickNameActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.fzlock_setting_device_delete:
                IppDialogFactory.getInstance().showFzLockDeleteDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IppDialogFactory.getInstance().dismissDialog();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirm listener shows the progress dialog and replaces any earlier
                        // timer, so repeated confirmations leave only one countdown running.
                        showProgressDialog("", true);
                        cancelTimer();
                        // A 60-second countdown ticking every second; it both schedules the
                        // host-side delete and acts as the timeout for the whole sequence.
                        countDownTimer = new CountDownTimer(60000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // Integer division turns a remaining time of, for example, 50 400
                                // ms into 50, so the host delete is sent about ten seconds after
                                // the countdown starts.
                                if ((int) (millisUntilFinished / 1000) == 50) {
                                    FzLockController.getInstance().deleteLockFromHost(context, comDevice.getLinker());
                                }
                            }

                            @Override
                            public void onFinish() {
                                // onFinish only posts a message, so the outcome is decided in
                                // handleMessage together with the other steps.
                                Message message = Message.obtain(handler);
                                message.what = COUNT_DOWN_FINISHED_MSG;
                                handler.sendMessage(message);
                            }
                        }.start();
                    }
                });
                break;
        }
    }

    /**
     * Only a RESULT_OK reply to REQUEST_CODE is used; the new name updates comDevice, the label
     * and a JSON string such as {"MsgId":"NickName","NickName":"Door"} posted on EventBus, the
     * same String event type this activity subscribes to.
     */
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            final String nickName = data.getStringExtra("NickName");
            comDevice.setComDeviceName(nickName);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    nickNameTv.setText(nickName);
                    JSONObject object = new JSONObject();
                    try {
                        object.put("MsgId", "NickName");
                        object.put("NickName", nickName);
                        EventBus.getDefault().post(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Receives every String posted on EventBus, on the main thread. It turns gateway replies to
     * StartExclude and DeviceManager.List into Handler messages.
     */
    public void onEventMainThread(String data) {
        JSONArray jsonArray = null;
        try {
            JSONObject jsonObject = new JSONObject(data);
            jsonArray = jsonObject.optJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Strings whose "data" is a JSON array are skipped. Strings that are not valid JSON leave
        // jsonArray null and still reach JsonUtil below.
        if (jsonArray != null) {
            return;
        }
        FzMqttRequestResult result = JsonUtil.fromJson(data, FzMqttRequestResult.class);
        if (result != null) {
            if (result.getData() != null) {
                // StartExclude is judged by its code: zero means the host entered exclude mode,
                // and any other value is a failure.
                if (result.getData().getCode() == 0 && "DeviceManager.StartExclude".equals(result.getData().getMethod())) {
                    LogUtils.d(TAG, "让网关处于删除模式成功");
                    Message message = Message.obtain(handler);
                    message.what = SET_HOST_START_EXCLUDE_SUCCESS_MSG;
                    handler.sendMessage(message);
                } else if (result.getData().getCode() != 0 && "DeviceManager.StartExclude".equals(result.getData().getMethod())) {
                    LogUtils.d(TAG, "让网关处于删除模式失败");
                    Message message = Message.obtain(handler);
                    message.what = SET_HOST_START_EXCLUDE_FAILED_MSG;
                    handler.sendMessage(message);
                } else if ("Success".equals(result.getData().getMessage()) && "DeviceManager.List".equals(result.getData().getMethod())) {

                    // List replies count only while the host is in exclude mode after a confirmed
                    // StartExclude; other List replies fall through without effect.
                    if (isDeleteFlag) {
                        if (result.getData().getResult() != null && result.getData().getResult().getNifs() != null) {

                            // Counts the nodes whose product name is "Locked"; that number is
                            // taken as the host's lock count after the delete.
                            int afterDeleteLockDeviceNum = 0;
                            int size = result.getData().getResult().getNifs().size();
                            for (int i = 0; i < size; i++) {
                                if (((NifsInfo) result.getData().getResult().getNifs().get(i)).getProductname().equals("Locked")) {
                                    afterDeleteLockDeviceNum++;
                                    LogUtils.d(TAG, "做删除操作后网关下的门锁数量=" + afterDeleteLockDeviceNum);
                                }
                            }
                            LogUtils.d(TAG, "做删除操作前网关下的门锁数量=" + fzLockInHostList.size());
                            LogUtils.d(TAG, "做删除操作后网关下的门锁数量=" + afterDeleteLockDeviceNum);
                            // A drop in the count means the lock is gone. For example, 2 locks
                            // before and 1 "Locked" node now gives success; 2 and 2 keeps waiting.
                            if (afterDeleteLockDeviceNum < fzLockInHostList.size()) {
                                Message message = Message.obtain(handler);
                                message.what = DELETE_LOCK_FROM_HOST_SUCCESS_MSG;
                                handler.sendMessage(message);
                            } else {
                                // No drop yet, so the list is requested again. This repeats until
                                // the count drops, the flag is cleared, or the countdown ends.
                                FzLockController.getInstance().getLockFromHost(context, comDevice.getLinker());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps each successful cloud call, told apart by its event, onto the matching Handler code;
     * events other than these two are ignored.
     */
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        switch (task.getEvent()) {
            case FzLockEvent.FZLOCK_DELETE_DEVICE:
                LogUtils.d(TAG, "删除凡卓云平台的门锁成功");
                Message message1 = Message.obtain(handler);
                message1.what = DELETE_LOCK_FROM_FZCLOUD_SUCCESS_MSG;
                handler.sendMessage(message1);
                break;
            case FzLockEvent.FZLOCK_HOST_UNBIND:
                LogUtils.d(TAG, "解绑凡卓云平台的网关成功");
                Message message2 = Message.obtain(handler);
                message2.what = UNBIND_HOST_FROM_FZCLOUD_SUCCESS_MSG;
                handler.sendMessage(message2);
                break;
        }
    }

    /**
     * Maps each failed cloud call onto its failure code; the Handler then still finishes with the
     * success text and backToMain.
     */
    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        switch (task.getEvent()) {
            case FzLockEvent.FZLOCK_DELETE_DEVICE:
                LogUtils.d(TAG, "删除凡卓云平台的门锁失败");
                Message message1 = Message.obtain(handler);
                message1.what = DELETE_LOCK_FROM_FZCLOUD_FAILED_MSG;
                handler.sendMessage(message1);
                break;
            case FzLockEvent.FZLOCK_HOST_UNBIND:
                LogUtils.d(TAG, "解绑凡卓云平台的网关失败");
                Message message2 = Message.obtain(handler);
                message2.what = UNBIND_HOST_FROM_FZCLOUD_FAILED_MSG;
                handler.sendMessage(message2);
                break;
        }
    }

    /**
     * Common exit of the removal sequence: it reports with true and stops the countdown so no
     * timeout follows. It drops this device's node id from the cache, refreshes the device list
     * and pops the activity stack back to MainCompatActivity.
     */
    public void backToMain() {
        ConnectController.getInstance().report("SMH01_DBELL1-kZMVHGVHaV", "SMH01_DBELL1-kZMVHGVHaV", comDevice.getLinker(), "0", true);
        cancelTimer();
        LogUtils.d(TAG, "pre nodeIdList size=" + FzLockNodeIdCache.getInstance().getNodeIdList().size());
        // Only the first cached entry whose string form equals the device's node id is removed;
        // the loop breaks right after remove, so the shifted indexes are never read.
        if (FzLockNodeIdCache.getInstance().getNodeIdList() != null && FzLockNodeIdCache.getInstance().getNodeIdList().size() != 0) {
            for (int i = 0; i < FzLockNodeIdCache.getInstance().getNodeIdList().size(); i++) {
                String cachedNodeId = FzLockNodeIdCache.getInstance().getNodeIdList().get(i).toString();
                if (cachedNodeId.equals(comDevice.getNodeId())) {
                    FzLockNodeIdCache.getInstance().getNodeIdList().remove(i);
                    break;
                }
            }
        }
        LogUtils.d(TAG, "after nodeIdList size=" + FzLockNodeIdCache.getInstance().getNodeIdList().size());
        DeviceController.getInstance().refreshDeviceList();
        ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
    }

    /**
     * Nulling the field after cancel makes repeated calls harmless; it is called from onDestroy,
     * before each new countdown and on every exit path.
     */
    public void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
