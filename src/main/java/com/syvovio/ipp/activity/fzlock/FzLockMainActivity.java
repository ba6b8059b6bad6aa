/*
 * Shows one door lock's state and lets the user open it. A tap on the open icon asks
 * FzLockController to send the command through the gateway, and the reply comes back as a JSON
 * string on EventBus in onEventMainThread. A successful control reply posts OPEN_LOCK_SUCCESS_MSG
 * to mHandler, which shows the unlocked state, reports the action to a cloud and starts an
 * 8-second Timer that posts LOCK_CLOSED_MSG to restore the locked view. It also stores an open
 * record in the lock cloud, first registering the device there if it is absent, and the HTTP
 * replies then chain: device added, record added, record list fetched and cached. onCreate also
 * connects an MQTT client and subscribes to a response topic keyed by the MAC address.
 */
package com.syvovio.ipp.activity.fzlock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.fzlock.bean.FzDeviceInfo;
import com.syvovio.ipp.activity.fzlock.bean.FzGetRecordListResult;
import com.syvovio.ipp.activity.fzlock.bean.FzMqttRequestResult;
import com.syvovio.ipp.activity.fzlock.mqttmanager.FzMqttConfig;
import com.syvovio.ipp.activity.fzlock.mqttmanager.MqttManager;
import com.syvovio.ipp.http.CloudSetting;
import com.syvovio.ipp.activity.fzlock.bean.FzRecordContentInfo;
import com.syvovio.ipp.activity.fzlock.cachemanager.FzDataCacheManager;
import com.syvovio.ipp.activity.fzlock.history.FzLockHistoryRecordActivity;
import com.syvovio.ipp.activity.fzlock.setting.FzLockSetActivity;
import com.syvovio.ipp.activity.sight.SightController;
import com.syvovio.ipp.activity.sight.bean.SightExe;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FzLockMainActivity extends BaseActivity implements View.OnClickListener {

    private final String TAG = FzLockMainActivity.class.getSimpleName();

    /**
     * 获取操作记录的分页参数
     */
    private final static int PAGE_INDEX = 0;
    /**
     * With PAGE_INDEX 0, each list request after a record is added asks for the first page of at
     * most 100 records.
     */
    private final static int PAGE_SIZE = 100;//获取的条数
    private ComDevice comDevice;
    private ImageView backIv;//返回键
    private ImageView setIv;//设置
    private ImageView lockStateIv;//锁的状态图标
    private TextView lockStateTv;//锁的状态文字
    private ImageView historyRecordIv;//历史操作记录
    private ImageView openLockIv;//点击开门 的图标
    /**
     * Built in initData as linker + "/" + comDeviceId, so linker "gw1" and id "lock7" give
     * "gw1/lock7". It is matched against cloud device ids and sent as the device id in the
     * add-device, add-record and record-list requests. It stays null when the intent has no
     * "DeviceItem" extra.
     */
    private String lockDevId;
    /**
     * Sent as the device type when the lock is registered in the cloud in the
     * OPEN_LOCK_SUCCESS_MSG branch.
     */
    private int devtyps = 2;//智能门锁的类型是2


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fzlock_main_activity);
        // onEventMainThread runs on the main thread and onCreate finishes initData first, so
        // mHandler is already set before any event can be handled.
        EventBus.getDefault().register(this);
        initView();
        initData();
        LogUtils.d(TAG,"MAC=="+FzConfigUtils.getInstance(this).getMacAddress());
        // The host answers the lock's commands on the broker: connect there and hear its answers
        // (off the main thread, as the client blocks).
        final String clientId = FzConfigUtils.getInstance(this).getMacAddress();
        new Thread(new Runnable() {
            @Override
            public void run() {
                MqttManager mqtt = MqttManager.getInstance(FzLockMainActivity.this);
                // the server setting as it stands now (FzMqttConfig keeps the one of its first use)
                mqtt.creatConnect((FzMqttConfig.SSL_CONNECTION ? FzMqttConfig.PROTOCOL_SSL : FzMqttConfig.PROTOCOL_TCP)
                        + CloudSetting.host(FzMqttConfig.SERVER_IP) + ":" + CloudSetting.mqttPort(FzMqttConfig.SERVER_PORT),
                        FzMqttConfig.USERNAME, FzMqttConfig.PASSWORD, clientId);
                // The subscription runs on the same thread right after creatConnect, so it is only
                // attempted after the connect call returns. It uses QoS 1, and the topic ends with
                // the same MAC-based id used as the client id.
                mqtt.subscribe("/shophome/client/server/resp/" + clientId, 1);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancelling stops a pending LOCK_CLOSED_MSG from being posted after the activity is gone.
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    public void initView() {
        backIv = (ImageView) findViewById(R.id.fzlock_main_back_iv);
        backIv.setOnClickListener(this);
        setIv = (ImageView) findViewById(R.id.fzlock_main_set_iv);
        setIv.setOnClickListener(this);
        lockStateIv = (ImageView) findViewById(R.id.fzlock_main_state_iv);
        lockStateTv = (TextView) findViewById(R.id.fzlock_main_state_tv);
        historyRecordIv = (ImageView) findViewById(R.id.fzlock_main_history_iv);
        historyRecordIv.setOnClickListener(this);
        openLockIv = (ImageView) findViewById(R.id.fzlock_main_click_open_iv);
        openLockIv.setOnClickListener(this);
    }



    /**
     * Reads the serialized ComDevice under "DeviceItem", derives lockDevId from it and builds
     * mHandler, which drives every view change after an open.
     */
    public void initData() {

        Intent intent = getIntent();
        if (null != intent) {
            comDevice = (ComDevice) intent.getSerializableExtra("DeviceItem");

        }
        if (null != comDevice) {
            LogUtils.d(TAG, "Device Info::" + comDevice.toString());
            String prefix=comDevice.getLinker();
            String keyWord=comDevice.getComDeviceId();
            lockDevId=prefix+"/"+keyWord;
            }
        // Created on the main thread from onCreate, so handleMessage runs on the UI thread even
        // when the Timer thread sends the message.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    // Restores the locked icon and text and re-enables the open icon, so the user
                    // can open again.
                    case LOCK_CLOSED_MSG:
                        lockStateIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(FzLockMainActivity.this,R.drawable.ht_locked));
                        lockStateTv.setText(R.string.fzlock_state_closed);
                        lockStateTv.setTextColor(getResources().getColor(R.color.main_blue));
                        openLockIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(FzLockMainActivity.this,R.drawable.ht_lock_open2));
                        openLockIv.setEnabled(true);//改变可操作状态
                        break;
                    case OPEN_LOCK_SUCCESS_MSG:
                        lockStateIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(FzLockMainActivity.this,R.drawable.ht_unlocked));
                        lockStateTv.setText(R.string.fzlock_state_open);
                        lockStateTv.setTextColor(Color.parseColor("#333333"));
                        openLockIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(FzLockMainActivity.this,R.drawable.ht_lock_closed2));
                        // Disabling the icon blocks another open request while the lock is shown
                        // as open.
                        openLockIv.setEnabled(false);//改变开门状态
                        //并上报至诗眸云平台
                        SightController.getInstance().reportControlForSight(AccountUtils.getInstance().getUserID(FzLockMainActivity.this),//用户的id
                                comDevice.getLinker(),//控制网关的id
                                "SMH01_DBELL1-kZMVHGVHaV",//诗眸云的门锁的id
                                SightExe.DoorOpen.getExe());//控制指令

                        // A later success reply cancels the earlier countdown, so only the newest
                        // 8-second timer posts the close message.
                        if (null != timer) {
                            timer.cancel();
                        }
                        timer=new Timer();
                        // The task runs on the Timer's own thread, so it only sends a message, and
                        // the views are changed on the UI thread in handleMessage.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                Message message = Message.obtain();//获取消息对象
                                message.what = LOCK_CLOSED_MSG;//任务的标记
                                //发送刷新的通知
                                mHandler.sendMessage(message);
                            }
                        }, 8000);//8秒后恢复为关锁状态
                        //添加操作记录到凡卓云
                        List<FzDeviceInfo> allFzDeviceInfoList = new ArrayList<FzDeviceInfo>();
                        boolean haveThisDev=false;
                        // When the cached cloud device list is null or empty, haveThisDev stays
                        // false and the device is registered first.
                        allFzDeviceInfoList = DeviceController.getInstance().getFzDeviceListALLInFz();
                        if(null!=allFzDeviceInfoList&&allFzDeviceInfoList.size()!=0){
                            //凡卓云平台有设备，判断该设备是否已经添加至凡卓云平台
                            for (FzDeviceInfo fzDeviceInfo:allFzDeviceInfoList){
                                // Only an exact string match with lockDevId counts as already
                                // registered. The loop stops at the first match.
                                if(fzDeviceInfo.getDeviceid().equals(lockDevId)){
                                    haveThisDev=true;
                                    LogUtils.d(TAG,"凡卓云平台有这个设备："+lockDevId);
                                    break;
                                }
                            }
                        }
                        if(haveThisDev){
                            //表示添加过该设备，添加操作记录
                            addRecord();
                        }else{
                            //没有这个设备，需要添加
                            LogUtils.d(TAG,"凡卓云平台没有这个设备，去添加设备：："+lockDevId);
                            // Its success comes back as FZLOCK_ADD_DEVICE in onHttpRequestSuccess,
                            // which calls addRecord. Either branch therefore ends with an open
                            // record being added.
                            FzLockController.getInstance().addDevice(FzLockEvent.FZLOCK_ADD_DEVICE,
                                    lockDevId,
                                    comDevice.getLinker(),
                                    devtyps,
                                    "",
                                    FzAccountUtils.getInstance().getFzTokenData().getAccess_token());
                        }
                        break;

                }
            }
        };
    }

    private static final int OPEN_LOCK_SUCCESS_MSG = 16;
    private static final int LOCK_CLOSED_MSG = 17;
    private Handler mHandler;
    private Timer timer;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fzlock_main_back_iv:
                finish();
                break;
            case R.id.fzlock_main_set_iv:
                Intent intent = new Intent();
                // The settings and history screens receive the same ComDevice under the same
                // "DeviceItem" key this activity reads.
                intent.putExtra("DeviceItem", comDevice);
                intent.setClass(this, FzLockSetActivity.class);
                startActivity(intent);
                break;
            case R.id.fzlock_main_history_iv:
                Intent intent1 = new Intent();
                intent1.putExtra("DeviceItem", comDevice);
                intent1.setClass(this, FzLockHistoryRecordActivity.class);
                startActivity(intent1);
                break;
            case R.id.fzlock_main_click_open_iv:
                // Without a device, the tap does nothing. The UI change waits for the MQTT control
                // reply, not for this call.
                if (null != comDevice) {

                    //先控网关，若成功则返回开门键
                    FzLockController.getInstance().openDoorLock(this, comDevice.getLinker(), comDevice.getAddress());
                }
                break;

        }
    }
    /**
     * 凡卓云请求成功的回调
     */

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask res) {
        // The events form a chain. FZLOCK_ADD_DEVICE leads to addRecord, and FZLOCK_ADD_RECORD
        // leads to getRecordList, whose result is cached under FZLOCK_GET_RECORDLIST.
        switch (res.getEvent()) {
            case FzLockEvent.FZLOCK_ADD_RECORD://添加控门锁的记录到服务器
                LogUtils.d(TAG, "添加操作门锁记录成功");
                FzLockController.getInstance().
                        getRecordList(FzLockEvent.FZLOCK_GET_RECORDLIST,
                                lockDevId,
                                PAGE_INDEX,
                                PAGE_SIZE,
                                FzAccountUtils.getInstance().getFzTokenData().getAccess_token());

                break;
            case FzLockEvent.FZLOCK_GET_RECORDLIST:
                // The payload of this event is an FzGetRecordListResult, and null is handled
                // below.
                FzGetRecordListResult fzGetRecordListResult = (FzGetRecordListResult) res.getData();//获取到门锁以上的信息
                LogUtils.d(TAG, "获取记录成功");
                if (fzGetRecordListResult != null) {
                    LogUtils.d(TAG, "门锁记录==" + fzGetRecordListResult.toString());
                    LogUtils.d(TAG, "PageContent size==" + fzGetRecordListResult.getData().getPageContent().size());
                    for(FzRecordContentInfo content:fzGetRecordListResult.getData().getPageContent()){
                        //时间，客户的操作信息
                        long time=content.getCreateTime();
                        // createTime is used as epoch milliseconds and formatted in the device's
                        // default time zone, only for logging.
                        SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date=new Date(time);
                        String timeStr=df.format(date);
                        String context=content.getContext();
                        LogUtils.d(TAG, "操作记录是："+timeStr+context);
                    }
                    // Stores the fetched page of records in FzDataCacheManager, where other code
                    // can read it without another request.
                    FzDataCacheManager.getInstance().setFzRecordList(fzGetRecordListResult.getData().getPageContent());
                } else {
                    LogUtils.d(TAG, "fzGetRecordListResult is null");
                }
                break;
            case FzLockEvent.FZLOCK_ADD_DEVICE://添加门锁设备成功
                LogUtils.d(TAG, "添加门锁成功,去添加操作门锁记录");
                addRecord();
                break;

        }
    }


    /**
     * EventBus calls this on the main thread for every posted String. The message is checked in
     * order: null is ignored, then a "NickName" message renames the device, then a message with a
     * non-empty "data" array is ignored, and anything else is read as a control reply. If the JSON
     * parse fails, obj stays null and the text still goes on to JsonUtil.
     */
    public void onEventMainThread(String eventJson) {
        if (eventJson==null) {
            return;
        }
        JSONObject obj = null;
        JSONArray array = null;
        try {
            obj = new JSONObject(eventJson);
            array = obj.optJSONArray("data");//获取的是json类型是array的
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // org.json's optString returns an empty string for a missing key, so the equals call does
        // not need a null check.
        if (null != obj && obj.optString("MsgId").equals("NickName")) {
            String newNickName = obj.optString("NickName");
            //保存新的设备name
            comDevice.setComDeviceName(newNickName);
            return;
        }
        // A message with a non-empty "data" array is dropped before the control-result check and
        // never opens the lock view.
        if ((null != array && array.length() != 0 )) {

            return;
        }
        FzMqttRequestResult fzMQTTCallBackRes = JsonUtil.fromJson(eventJson, FzMqttRequestResult.class);
        //分析MQTT回调的json信息, 判断是否控制成功
        if (fzMQTTCallBackRes != null) {
            int code = fzMQTTCallBackRes.getData().getCode();//返回控制的结果值
            String message = fzMQTTCallBackRes.getData().getMessage();
            String method = fzMQTTCallBackRes.getData().getMethod();

            // All three must match: code 0, message "Success" and method "DeviceManager.Control".
            // Any other reply is ignored and leaves the view unchanged.
            if (code == 0 && "Success".equals(message) && "DeviceManager.Control".equals(method)) {
                Message msg = Message.obtain();//获取消息对象
                msg.what = OPEN_LOCK_SUCCESS_MSG;//任务的标记
                //发送刷新的通知
                mHandler.sendMessage(msg);
                   }
//控制失败，无操作
        }
          }
        /**
         * Sends an open record with type "LOCK" and the localized app_open_lock text for
         * lockDevId. Success comes back as FZLOCK_ADD_RECORD and starts the record-list fetch.
         */
        public void addRecord(){
            String msg = getString(R.string.app_open_lock);
            FzLockController.getInstance().addControlRecord(FzLockEvent.FZLOCK_ADD_RECORD,
                    lockDevId,//处理设备的字段符串
                    "LOCK",//值不变
                    msg);//控制的指令信息
        }
    }
