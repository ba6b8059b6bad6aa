/*
 * Runs the pairing of a new door lock with a lock host over MQTT while a 60-second countdown runs
 * on screen. onCreate connects to the broker on a worker thread, subscribes to the response topic
 * for clientId and publishes a DeviceManager.StartInclude request. JSON replies reach
 * onEventMainThread as strings. Once the host accepts the include, a thread waits 12 seconds and
 * publishes DeviceManager.List. Each Success list reply handled while isBindingLock is set
 * compares the lock node ids it holds with the cached ids. It then repeats the List request,
 * returns to the main screen on a repeated id, or picks the new node and its channel id and opens
 * the success screen. If the timer finishes first, the failure screen opens instead.
 */
package com.syvovio.ipp.activity.fzlock.bind;

import com.syvovio.ipp.http.CloudSetting;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.ConnectController;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.fzlock.FzConfigUtils;
import com.syvovio.ipp.activity.fzlock.bean.ChannelsInfo;
import com.syvovio.ipp.activity.fzlock.bean.FzMqttRequestResult;
import com.syvovio.ipp.activity.fzlock.bean.FzMqttRequestResultInfo;
import com.syvovio.ipp.activity.fzlock.bean.NifsInfo;
import com.syvovio.ipp.activity.fzlock.cachemanager.FzLockNodeIdCache;
import com.syvovio.ipp.activity.fzlock.mqttmanager.FzMqttConfig;
import com.syvovio.ipp.activity.fzlock.mqttmanager.MqttManager;
import com.syvovio.ipp.activity.main.MainCompatActivity;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp.widget.RoundProgressBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*绑定方正门锁*/
public class BindFzDoorLockActivity extends BaseActivity {

    private String TAG = "BindFzDoorLockActivity";
    private Context context = this;
    //云服务器参数
    private String protocol = CloudSetting.mqttScheme("ssl://");
    private String serverIp = CloudSetting.host("203.0.113.1");
    private int serverPort = CloudSetting.mqttPort(8883);
    private String uri = protocol + serverIp + ":" + serverPort;
    /**
     * Taken from FzConfigUtils.getMacAddress (the MAC, or the phone's id where Wi-Fi hides it); it ends the request topic and fills the clientid header
     * field.
     */
    private String clientId;
    //fzLinker的唯一标识
    private String fzLinkerId;

    private ImageView backIv;
    private TextView leftTimeTv; //剩余时间
    private RoundProgressBar bindProgress; //圆形进度条
    private CountDownTimer countDownTimer;

    //门锁列表
    private List<Integer> nodeIdList = new ArrayList<>();
    //节点集合
    private List<Integer> nodeIdTempList = new ArrayList<>();
    /**
     * The node id chosen as the new lock; it is matched against channel addresses in
     * findNewLockNodeId and sent to the success screen as text.
     */
    private int newAddedLockNodeId;
    /**
     * Result of the latest List reply handled while binding; findNewLockNodeId reads its channels.
     */
    private FzMqttRequestResultInfo mqttRequestResultInfo;
    /**
     * Id of the channel whose address carries newAddedLockNodeId; stays null if no lock channel
     * matches.
     */
    private String idInChannels;
    private Handler mHandler;
    private boolean isFirstCheck = true;
    /**
     * Volatile because the delayed worker thread sets it and the main thread reads it; List
     * replies are ignored while it is false, and it is cleared once a bind outcome is decided.
     */
    private volatile boolean isBindingLock = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fzdoorlock_bind_activity);

        // Registers this activity so onEventMainThread receives the reply strings; onDestroy
        // unregisters it.
        EventBus.getDefault().register(context);

        initView();
        initData();
        // Must follow initData, because the request uses clientId and fzLinkerId set there.
        // The lock host answers on the broker: connect and listen there before asking (off the
        // main thread, as the client blocks).
        new Thread(new Runnable() {
            @Override
            public void run() {
                MqttManager.getInstance(context).creatConnect(uri, FzMqttConfig.USERNAME, FzMqttConfig.PASSWORD, clientId);
                subFromServer();
                addDoorLock();
            }
        }).start();
    }


    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from opening the failure screen after this screen is
        // gone.
        cancelTimer();
        EventBus.getDefault().unregister(context);
        super.onDestroy();
    }

    public void initView() {
        backIv = (ImageView) findViewById(R.id.fzdoorlock_bind_back);
        backIv.setOnClickListener(singleClickListener);
        leftTimeTv = (TextView) findViewById(R.id.fzdoorlock_bind_left_time);
        bindProgress = (RoundProgressBar) findViewById(R.id.fzdoorlock_bind_progress);
    }

    public void initData() {
        clientId = FzConfigUtils.getInstance(this).getMacAddress();
        Intent intent = getIntent();
        // Becomes gatewayid in every request this screen sends.
        fzLinkerId = intent.getStringExtra("HostDevId");
        //倒计时60秒
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Milliseconds left divided by 600: 60000 gives 100, 30000 gives 50, and 59000
                // gives 98 after integer truncation.
                int progress = (int) (millisUntilFinished / 600);
                bindProgress.setProgress(progress);
                // Whole seconds left; for example, 59400 ms shows 59.
                leftTimeTv.setText(millisUntilFinished / 1000 + "");
            }

            @Override
            public void onFinish() {
                //绑定失败
                addFailed();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onBackPressed() {
        //返回键
        exitReconising();
    }

    /**
     * 绑定失败
     */
    public void addFailed() {
        cancelTimer();
        goToLockBindFailedActivity();
    }

    /**
     * 取消计时器
     */
    private void cancelTimer() {
        // The null check lets this run more than once; addFailed calls it, and
        // goToLockBindFailedActivity then calls it again and finds null.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * 退出识别
     */
    public void exitReconising() {
        // Both dialog buttons use singleClickListener: leftButton ends binding and rightButton
        // only closes the dialog.
        IppDialogFactory.getInstance().showCustomDialog(this,
                getString(R.string.binding_exit),
                getString(R.string.exit),
                getString(R.string.cancel),
                "#F46747",
                "#999999",
                singleClickListener,
                singleClickListener);
    }

    /**
     * 按钮触发
     */
    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            // One listener serves the back image and both dialog buttons, told apart by view id.
            switch (v.getId()) {
                case R.id.fzdoorlock_bind_back:
                    //识别界面退出
                    exitReconising();
                    break;
                case R.id.leftButton:
                    //退出绑定
                    IppDialogFactory.getInstance().dismissDialog();
                    // The timer is stopped before finish so it cannot later open the failure
                    // screen.
                    cancelTimer();
                    finish();
                    break;
                case R.id.rightButton:
                    //关闭对话框
                    IppDialogFactory.getInstance().dismissDialog();
                    break;
            }
        }
    };

    /*mqtt回调事件处理*/
    public void onEventMainThread(String mqttResult) {

        JSONArray jsonArray = null;
        try {
            //data为数组时忽略
            jsonArray = new JSONObject(mqttResult).optJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (jsonArray != null) {
            return;
        }
        FzMqttRequestResult fzMqttRequestResult = JsonUtil.fromJson(mqttResult, FzMqttRequestResult.class);
        // The host has accepted the include command, so the List request is scheduled from a
        // separate thread to keep the sleep off the main thread.
        if ("Command Accept".equals(fzMqttRequestResult.getData().getMessage()) && "DeviceManager.StartInclude".equals(fzMqttRequestResult.getData().getMethod())) {
            //12秒后执行查询门锁列表。
            LogUtils.d(TAG, "12秒后查询门锁列表");
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the sleep is interrupted, the List request is sent early rather than
                        // dropped.
                        Thread.sleep(12000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        LogUtils.d(TAG, "延迟一段时间去查询门锁列表发生错误");
                    }
                    LogUtils.d(TAG, "执行查询门锁列表");
                    // Set before sending so that the List reply is not ignored.
                    isBindingLock = true;
                    checkDoorLock();
                }
            }).start();

        } else if ("Success".equals(fzMqttRequestResult.getData().getMessage()) && "DeviceManager.List".equals(fzMqttRequestResult.getData().getMethod()) && isBindingLock) {
            // Kept for findNewLockNodeId, which runs after this handler has decided the outcome.
            mqttRequestResultInfo = fzMqttRequestResult.getData().getResult();
            if (fzMqttRequestResult.getData().getResult().getNifs() != null) {
                LogUtils.d(TAG, "Nifs size:::" + fzMqttRequestResult.getData().getResult().getNifs().size());
            } else {
                LogUtils.d("MqttCallbackBus", "Nifs is null");
                // With no nifs, nothing is re-sent, so the countdown alone decides what happens
                // next.
                return;
            }
            if (fzMqttRequestResult.getData().getResult().getNifs().size() == 0) {
            } else {
                for (int i = 0; i < fzMqttRequestResult.getData().getResult().getNifs().size(); i++) {
                    // Only nodes whose productname is "Locked" or empty are counted as locks.
                    if (((NifsInfo) fzMqttRequestResult.getData().getResult().getNifs().get(i)).getProductname().equals("Locked") || ((NifsInfo) fzMqttRequestResult.getData().getResult().getNifs().get(i)).getProductname().equals("")) {
                        int nodeId = ((NifsInfo) fzMqttRequestResult.getData().getResult().getNifs().get(i)).getNodeid();
                        nodeIdTempList.add(nodeId);
                    }
                }
            }


            //从本地拿出列表
            List<Integer> lockNodeIdList = new ArrayList<>();
            // Lock node ids known before this bind started.
            lockNodeIdList = FzLockNodeIdCache.getInstance().getNodeIdList();
            if (lockNodeIdList != null && lockNodeIdList.size() != 0) {
                //nodeIdList本地不为空
                //查询到的节点数量多于本地记录时才继续判断
                if (nodeIdTempList.size() > lockNodeIdList.size()) {
                } else {
                    //添加失败，再去查询一下
                    LogUtils.d(TAG, "lockNodeIdList is not null添加失败");
                    nodeIdTempList.clear();
                    // Re-sends at once with no delay; the cycle repeats until the count grows or
                    // the timer expires.
                    checkDoorLock();
                    return;
                }
                //判断查询结果中是否有重复节点
                boolean isDuplicated = false;
                int size = nodeIdTempList.size();
                for (int i = 0; i < size; i++) {
                    int waitToFind = nodeIdTempList.get(i);
                    int iWasHere = 0;
                    for (int l = 0; l < nodeIdTempList.size(); l++) {
                        if (waitToFind == (int) nodeIdTempList.get(l)) {
                            iWasHere += 1;
                        }
                        if (iWasHere > 1) {
                            isDuplicated = true;
                            break;
                        }
                    }
                    if (iWasHere > 1) {
                        break;
                    }
                }
                if (isDuplicated) {
                    // A repeated node id is reported as a device already bound, and the screen
                    // returns to the main screen.
                    LogUtils.d(TAG, "该设备已经被添加");
                    MyToast.makeText(getResources().getString(R.string.device_bound), true, true).show();
                    isBindingLock = false;
                    nodeIdTempList.clear();
                    backToMain();
                } else {
                    //lockNodeIdList不为null  , 并且添加成功
                    if (!isDuplicated) {
                        LogUtils.d(TAG, "lockNodeIdList is not null添加成功");
                        LogUtils.d(TAG, "nodeIdTempList size ==" + nodeIdTempList.size());
                        boolean addSuccess = false;
                        // Picks the first reply id absent from the cache: an id is new when the
                        // scan reaches the last cache entry with no match. With cache [3,5] and
                        // reply [3,5,7], 3 and 5 match, and 7 differs at both entries, so 7 is
                        // chosen.
                        for (int i = 0; i < nodeIdTempList.size(); i++) {
                            for (int l = 0; l < lockNodeIdList.size(); l++) {
                                if ((int) nodeIdTempList.get(i) != (int) lockNodeIdList.get(l)) {
                                    if (l == lockNodeIdList.size() - 1) {
                                        newAddedLockNodeId = (int) nodeIdTempList.get(i);
                                        LogUtils.d(TAG, "newAddedLockNodeId ==" + newAddedLockNodeId);
                                        addSuccess = true;
                                        break;
                                    }
                                } else {
                                    break;
                                }
                            }
                            if (addSuccess) {
                                break;
                            }
                        }

                        isBindingLock = false;
                        nodeIdTempList.clear();
                        // Runs even when no new id was found, in which case newAddedLockNodeId
                        // keeps its earlier value (0 on first use).
                        findNewLockNodeId();
                    }
                }
            } else {
                if (nodeIdTempList != null && nodeIdTempList.size() != 0) {
                    //lockNodeIdList为null , 并且添加成功
                    LogUtils.d(TAG, "lockNodeIdList is null添加成功");
                    LogUtils.d(TAG, "nodeIdTempList size ==" + nodeIdTempList.size());
                    // With no cached ids, the first lock node in the reply is taken as the new
                    // one; for example, [4,9] gives 4.
                    newAddedLockNodeId = (int) nodeIdTempList.get(0);
                    LogUtils.d(TAG, "newAddedLockNodeId ==" + newAddedLockNodeId);
                    isBindingLock = false;
                    nodeIdTempList.clear();
                    findNewLockNodeId();
                } else {
                    //lockNodeIdList为null , 并且添加失败
                    LogUtils.d(TAG, "lockNodeIdList is null添加失败");
                    nodeIdTempList.clear();
                    // An empty reply with an empty cache asks again at once.
                    checkDoorLock();
                    return;
                }
            }
        }
    }


    /*添加门锁*/
    public void addDoorLock() {
        //设置主题
        String topic = "/shophome/client/req/server/" + clientId;

        //设置成员
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String command = "DeviceManager.StartInclude";
        String zwave_address = "zwave://0/0/";

        // The message is {clientid, gatewayid, timestamp, data:{type:"req", command,
        // commandparam:{address}}}.
        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject commandparam = new JSONObject();

        try {
            head.put("clientid", clientId);
            head.put("gatewayid", fzLinkerId);
            LogUtils.d(TAG, "gatewayid：" + fzLinkerId);
            head.put("timestamp", timestamp);
            LogUtils.d(TAG, "时间戳：" + timestamp);
            //设置data中的值
            data.put("type", "req");
            data.put("command", command);
            //设置commandparam中的值
            commandparam.put("address", zwave_address);
            //commandparam打包的
            data.put("commandparam", commandparam);

            //data打包到总的
            head.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String[] paramstr = new String[2];
        paramstr[0] = head.toString();
        paramstr[1] = topic;
        LogUtils.d(TAG, "跑到这儿来了 publish");
        LogUtils.d(TAG, "跑到这儿来了 publish::" + head.toString());
        // Published with QoS 1.
        MqttManager.getInstance(context).publish(topic, 1, head.toString().getBytes());
    }

    /**
     * Builds the same envelope as addDoorLock with command DeviceManager.List; it is called after
     * the 12-second delay and again from the reply handler while no new lock node shows up.
     */
    public void checkDoorLock() {
        //设置主题
        String topic = "/shophome/client/req/server/" + clientId;

        //设置成员
        String timestamp = "" + System.currentTimeMillis() / 1000;
        String command = "DeviceManager.List";
        String zwave_address = "zwave://0/0/";

        JSONObject head = new JSONObject();
        JSONObject data = new JSONObject();
        JSONObject commandparam = new JSONObject();

        try {
            head.put("clientid", clientId);
            head.put("gatewayid", fzLinkerId);
            LogUtils.d(TAG, "gatewayid：" + fzLinkerId);
            head.put("timestamp", timestamp);
            LogUtils.d(TAG, "时间戳：" + timestamp);
            //设置data中的值
            data.put("type", "req");
            data.put("command", command);
            //设置commandparam中的值
            commandparam.put("address", zwave_address);
            //commandparam打包的
            data.put("commandparam", commandparam);

            //data打包到总的
            head.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MqttManager.getInstance(context).publish(topic, 1, head.toString().getBytes());
    }

    /*订阅门锁*/
    public void subFromServer() {
        //设置主题
        String topic = "/shophome/client/server/resp/" + clientId;
        //订阅
        MqttManager.getInstance(context).subscribe(topic, 1);
    }

    /**
     * 找到新节点的id
     */
    public void findNewLockNodeId() {
        List<ChannelsInfo> channels = mqttRequestResultInfo.getChannels();
        for (ChannelsInfo info : channels
                ) {
            // A channel counts as a lock if its functype is 29 or its devicetype or label is
            // "Locked".
            if (info.getFunctype() == 29 || info.getDevicetype().equals("Locked") || info.getLabel().equals("Locked")) {
                //门锁
                String address = info.getAddress();
                char[] adds = address.toCharArray();
                String nodeId = "";
                // The node id is read from index 17 of the address up to the first '/' at or after
                // index 18; a '/' at index 20 gives characters 17 to 19, and with no such '/' only
                // the character at 17 is taken. The address needs at least 18 characters.
                int temp = 18;
                for (int i = 18; i < adds.length; i++) {
                    if (String.valueOf(adds[i]).equals("/")) {
                        //找到右斜线
                        temp = i;
                        break;
                    }
                }
                nodeId = address.substring(17, temp);
                LogUtils.d(TAG, "nodeId in address == " + nodeId);
                // Compared as text, so node 7 matches "7"; if several lock channels match, the
                // last one wins.
                if (nodeId.equals(newAddedLockNodeId + "")) {
                    //判断当前的nodeinfo是不是新添的节点
                    idInChannels = info.getId();
                    LogUtils.d(TAG, "idInChannels == " + idInChannels);
                }
            }
        }
        // Opens the success screen whether or not a channel matched.
        goToLockBindSuccessActivity();
    }

    /*跳转到主界面*/
    public void backToMain() {
        // Refreshes the device list before popping the stack back to MainCompatActivity.
        DeviceController.getInstance().refreshDeviceList();
        ActivityStack.getInstance().popupToActivity(MainCompatActivity.class.getName());
    }

    /*跳转到绑定门锁成功界面*/
    public void goToLockBindSuccessActivity() {
        cancelTimer();
        Intent intent = new Intent();
        // These three extras are read by BindFzDoorLockSuccessActivity under the same keys.
        intent.putExtra("HostId", fzLinkerId);
        intent.putExtra("NodeId", "" + newAddedLockNodeId);
        intent.putExtra("LockId", "" + idInChannels);
        intent.setClass(this, BindFzDoorLockSuccessActivity.class);
        startActivity(intent);
        finish();
    }

    /*跳转到绑定门锁失败界面*/
    public void goToLockBindFailedActivity() {
        //配网失败
        ConnectController.getInstance().report("SMH01_DBELL1-kZMVHGVHaV", "SMH01_DBELL1-kZMVHGVHaV", fzLinkerId, "1", false);

        cancelTimer();
        Intent intent = new Intent();
        intent.setClass(this, BindFzDoorLockFailedActivity.class);
        startActivity(intent);
        finish();
    }
}
