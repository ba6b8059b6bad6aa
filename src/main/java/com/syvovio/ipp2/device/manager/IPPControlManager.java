/*
 * Singleton front end that tracks a user's devices and sends them commands, either through a local
 * service (ServiceRallera) or over an MQTT message system. StartMqtt handles login: it resolves
 * the user id, fetches an MQTT token and starts ThirdMqttManager, whose CloudDeviceListener turns
 * incoming messages into IPPEvents for the registered IPPEventListener. controlDevice uses the
 * local path when the device is online locally; otherwise it publishes over MQTT and polls
 * mIPPServiceS for a reply with its msgid, which MsgIDs records as pending until then.
 * getAllDeviceList merges the bound, shared-in and shared-out cloud lists with
 * localDeviceOnlineList, and a connectivity receiver marks devices offline or online as the
 * network drops and returns. setContext should come first: without it, init registers no receiver
 * and the reconnect and preference paths have no context.
 */
package com.syvovio.ipp2.device.manager;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;

import com.syvovio.clound.account.usermanager.UserLoginListener;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.common.NetConst;
import com.syvovio.ipp.chuser.devusr.AsynDeviceCloudInterface;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.chuser.exception.IPPUserException;
import com.syvovio.ipp.mqttmanager.MQTTManager;
import com.syvovio.ipp2.mqtt.manager.MqttListener;
import com.syvovio.ipp2.mqtt.manager.ThirdMqttManager;
import com.syvovio.ipp2.mqtt.manager.Utils;
import com.syvovio.ipp2.util.IPPLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.rallera.bus.samples.simpleservice.LocalDeviceInfo;
import org.rallera.bus.samples.simpleservice.LocalDeviceListener;
import org.rallera.bus.samples.simpleservice.LocalService;
import org.rallera.bus.samples.simpleservice.ServiceRallera;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IPPControlManager implements IMqttActionListener{

	/**
	 * One thread is started per queued reply. When the reply queue outgrows the pending ids by
	 * more than Max, it drops every reply whose msgid is not pending. Example: 15 queued replies
	 * and 3 pending ids give 15 - 3 = 12 > 10, so only replies matching those 3 ids survive.
	 */
	public class MyThread extends Thread {
		
		private String sn;
		public int cmd;
		@Override
		public void run() {
			List<IPPService> list = new ArrayList<IPPService>();
			IPPLog.D("mIPPServiceS.size: "+mIPPServiceS.size()+"  MsgIDs.size: "+MsgIDs.size());
			// Below the threshold nothing is pruned, so replies for ids that already timed out
			// stay queued until enough of them pile up.
			if(mIPPServiceS.size()-MsgIDs.size()>Max){
			resmsgLock.lock();
			// The nested scan keeps the queue order and adds a reply once for each pending id
			// equal to its msgid.
			for (IPPService m : mIPPServiceS) {
				for (Long i : MsgIDs) {
					if (m.msgid == i) {
						list.add(m);
					}
				}
			}
			 // The filtered list is built and the field is swapped under resmsgLock.
			mIPPServiceS = list;
			resmsgLock.unlock();
			}

		}
	}

	/**
	 * Sender ids whose messages skip topic parsing and reach the listener raw as
	 * EVENT_TYPE_OTHERS.
	 */
	private static final String DEVICE_CLOUD_ACCOUNT = "ippcloud";
	private static final String BUSINESS_CLOUD_ACCOUNT = "ippbizcloud";

	/**
	 * Created lazily by getInstance. The context beside it is static and shared by every user of
	 * the instance.
	 */
	private static IPPControlManager mIPPControlManager;
	private static Context context;

    /**
     * Each lock guards one collection: onlineLock for localDeviceOnlineList, bindLock for
     * deviceList, shareInLock for shareInDeviceList, allLock for additions to allDeviceList,
     * msgidLock for MsgIDs and resmsgLock for mIPPServiceS.
     */
    private Lock onlineLock=new ReentrantLock();
    private Lock bindLock=new ReentrantLock();
    private Lock shareInLock=new ReentrantLock();
    private Lock allLock=new ReentrantLock();
    private Lock msgidLock=new ReentrantLock();
    private Lock resmsgLock=new ReentrantLock();
    /**
     * Message ids of controlDevice calls that are still waiting for a reply. MyThread reads it to
     * decide which queued replies to keep.
     */
    private List<Long> MsgIDs=new ArrayList<Long>();
	/**
	 * Replies that arrive on topic 0. CloudDeviceListener appends them, and controlDevice removes
	 * one when its msgid matches.
	 */
	private List<IPPService> mIPPServiceS=new ArrayList<IPPService>();
	/**
	 * How far the queued replies may outnumber the pending ids before MyThread prunes the queue.
	 */
	private int Max=10;
	

	private ThirdMqttManager mThirdMqttManager = null;
	private IPPEventListener mListener = null;

	/**
	 * Devices reported by the local service. When an entry is added, both its deviceid and its sn
	 * are set from the SN.
	 */
	private List<IPPDevice> localDeviceOnlineList = new ArrayList<IPPDevice>();
	/**
	 * Each of these three fields is set by its cloud fetch and stays null until that fetch first
	 * succeeds.
	 */
	private List<IPPDevice> shareInDeviceList = null;
	private List<IPPDevice> shareOutDeviceList = null;
	private List<IPPDevice> deviceList = null;
	/**
	 * Result of the last getAllDeviceList merge. The network receiver also reads it and changes
	 * its online flags.
	 */
	private List<IPPDevice> allDeviceList = new ArrayList<IPPDevice>();

	private DevUsrUnit dUnit = null;
	private NetworkConnectChangedReceiver rec = null;
	public String userID = null;
	public String userkey = null;
	private String userAccount = null;
	/**
	 * Set by getUserID and read by StartMqtt right afterwards to decide whether to go on and fetch
	 * the MQTT token.
	 */
	private boolean flag = false;
	private boolean isRalleraStarted = false;
	/**
	 * 0 means the receiver last handled a disconnect, or has handled nothing yet; 1 means it last
	 * handled a connect. Each branch only acts from the opposite state.
	 */
	private int networkState = 0; 
	/**
	 * Outcome of the three cloud fetches: "1000" after success, "1001" after an IPPUserException.
	 * getAllDeviceList reports "1000" only when all three hold it.
	 */
	private String allCode = "1000";
	private String shareInCode = "1000";
	private String shareOutCode = "1000";

	/**
	 * Devices that were online when the network dropped, kept so they can be reported online again
	 * after reconnecting.
	 */
	List<IPPDevice> cachelist = new ArrayList<IPPDevice>();

	/**
	 * Set by handlerMsgSendFailed and reset at the start of sendMsgToDevice.
	 */
	private String failReason;
	/**
	 * Send state for controlDevice, sendMsgToDevice and sendtextMsg respectively. 0 means pending,
	 * 1 is set by the publish callback's onSuccess and 2 by its onFailure; the sending thread
	 * polls this value.
	 */
	private int isMsgSendSuccess_L;
	private int isMsgSendSuccess_B;
	private int isMsgSendSuccess_C;
	/**
	 * Written by the message system's send callbacks in CloudDeviceListener.
	 */
	private boolean isMsgSendSuccessful;
	

	/**
	 * Message 4 comes from the login-conflict callback and message 5 from the connect-failure
	 * paths. Handling them here moves the listener calls onto the looper this Handler was created
	 * on.
	 */
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 4: {
				IPPEvent event = new IPPEvent(null, null, IPPEvent.EVENT_TYPE_LOGIN_CONFLICT);
				if (mListener == null) {
					IPPLog.E("Login Conflict--------- no IppDeviceListener");
				} else {
					// On a conflict, the message system is stopped and Utils.kickout is cleared
					// before the listener hears of it. With no listener, neither step happens.
					if (mThirdMqttManager != null) {
						mThirdMqttManager.stop();
						Utils.kickout = false;
					}
					mListener.handlerDeviceEvent(event);
				}
			}
				break;

			case 5: {
				IPPEvent event = new IPPEvent(null, null, IPPEvent.EVENT_TYPE_MQTTFAILCONNECT);
				if (mListener == null) {
					IPPLog.E("Login Conflict--------- no IppDeviceListener");
				} else {
					mListener.handlerDeviceEvent(event);
				}
			}
				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}

	};

	private IPPControlManager() {

	}

	/**
	 * No lock is taken here: the first caller creates the instance and every later call returns
	 * it.
	 */
	public static IPPControlManager getInstance() {
		if (mIPPControlManager == null) {
			mIPPControlManager = new IPPControlManager();
		}
		return mIPPControlManager;
	}

	/**
	 * 设置context
	 * 
	 * @param context
	 */
	public void setContext(Context context) {
		IPPControlManager.context = context;

	}


	/**
	 * 使用IPPSDK，必须实现IPPEventListener接口
	 * 
	 * @param ippEventListener
	 */
	public void setIPPEventListener(IPPEventListener ippEventListener) {
		mListener = ippEventListener;

	}

	/**
	 * Needs the context to be set already; otherwise registerWifiReceiver logs an error and
	 * registers nothing.
	 */
	public void init() {
		IPPLog.I("Welcome to Eur_IPPSDK, current version is 3.2.00 !");

		dUnit = DevUsrUnit.getInstance();
		registerWifiReceiver();

	}

	public void deinit() {
		// Unregisters only what init registered, then nulls rec so a second deinit leaves the
		// receiver alone.
		if (rec != null) {
			context.unregisterReceiver(rec);
			rec = null;
			IPPLog.I("IPP SDK deinit  取消接收WIFI监听广播.");
		}

		if (mThirdMqttManager != null) {
			mThirdMqttManager.stop();
			IPPLog.I("IPP SDK deinit  停止消息系统服务.");
		}

		IPPLog.I("IPP SDK deinit OK.");
	}

	/**
	 * ServiceRallera.start runs on its own thread. isRalleraStarted is set as soon as that thread
	 * starts, not when the service is up.
	 */
	private void startRallera() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				MyLocalDeviceListener mConstumeListener = new MyLocalDeviceListener();
				LocalService mLocalService = new LocalService(mConstumeListener);
				ServiceRallera.start(mLocalService);
			}
		}).start();

		isRalleraStarted = true;

	}

	/**
	 * 连接消息系统
	 */
	public void startMqtt() {
		// Each call registers a new CloudDeviceListener with the shared ThirdMqttManager instance.
		mThirdMqttManager = ThirdMqttManager.getInstance();
		mThirdMqttManager.setContext(context);
		mThirdMqttManager.registerMqttListener(new CloudDeviceListener());
		if (dUnit == null) {
			dUnit = DevUsrUnit.getInstance();
		}
		// Without a login in this process, the id that getUserID saved in tokenFile is used, or an
		// empty string if none was saved.
		if(userID==null){
			SharedPreferences sp=context.getSharedPreferences("tokenFile", Context.MODE_PRIVATE);
			userID=sp.getString("userId", "");
		}
		mThirdMqttManager.start(userID);
	}

	/**
	 * 获取本地设备在线列表
	 */
	public ArrayList<LocalDeviceInfo> getLocalDeviceList() {
		// Queries the local service directly; localDeviceOnlineList is not consulted or changed.
		ArrayList<LocalDeviceInfo> list = ServiceRallera.GetDeviceList();

		return list;
	}

	/**
	 * Fetches the three cloud lists, then rebuilds allDeviceList from the bound and shared-in
	 * devices. Any of those whose SN matches a snapshot of localDeviceOnlineList is marked local
	 * and online. Shared-out devices are not added; they only supply shareTo for bound devices
	 * with the same deviceid. Local devices that match no cloud entry are left out of the result.
	 */
	public ListResult getAllDeviceList() {
		// Clearing the old list objects matters when a fetch throws: the field then keeps its old,
		// now empty list, so that source adds nothing to the merge.
		if (deviceList != null)
			deviceList.clear();
		if (shareInDeviceList != null)
			shareInDeviceList.clear();
		if (shareOutDeviceList != null)
			shareOutDeviceList.clear();

		getLinkerAndSensorDeviceList();

		getShareInDeviceList();

		getShareOutDeviceList();

		allDeviceList.clear();

		List<IPPDevice> onLineList = new ArrayList<IPPDevice>();

		// The merge works on a snapshot so the online lock is not held during it. Matched entries
		// are removed only from this copy.
		onLineLock();
		onLineList.addAll(localDeviceOnlineList);
		onLineUnLock();
		bindLock();
		if (deviceList != null && deviceList.size() > 0) {
			for (IPPDevice device : deviceList) {
				// An empty productid marks a generic sensor. It is marked bound and
				// cloud-connected and is not matched against local devices.
				if (!device.getProductid().equals("")) {
					device.setConnectType(0); // 默认是云端模式
					boolean isFind = false;
					IPPDevice deviceOnlineDevice = null;
					for (IPPDevice ippDevice : onLineList) {
						if (device.getSn().equals(ippDevice.getSn())) {
							device.setConnectType(1);
							device.setIsOnline(1);
							deviceOnlineDevice = ippDevice;
							isFind = true;
							break;
						}
					}
					// Removing the match means each local device marks at most one cloud entry,
					// with bound devices matched before shared-in ones.
					if (isFind) {
						onLineList.remove(deviceOnlineDevice);
					}

					if (shareOutDeviceList != null) {
						for (IPPDevice sdevice : shareOutDeviceList) {
							// If several shared-out entries have this deviceid, the last one's
							// shareTo wins.
							if (device.getDeviceid().equals(sdevice.getDeviceid())) {
								device.setShareTo(sdevice.getShareTo());
							}
						}
					}
				} else {// 通用传感器
					device.setIsBinded(true);
					device.setConnectType(0); // 默认是云端模式
				}

			}
			allLock();
			allDeviceList.addAll(deviceList);
			allUnLock();
		}
		bindUnLock();
		shareInLock();
		if (shareInDeviceList != null) {
			for (IPPDevice device : shareInDeviceList) {
				device.setIsBinded(true); // 分享的也都是绑定的
				device.setConnectType(0); // 默认是云端模式

				boolean isFind = false;
				IPPDevice deviceOnlineDevice = null;
				for (IPPDevice ippDevice : onLineList) {
					if (device.getSn().equals(ippDevice.getSn())) {
						device.setConnectType(1);
						device.setIsOnline(1);
						deviceOnlineDevice = ippDevice;
						isFind = true;
						break;
					}
				}
				if (isFind) {
					onLineList.remove(deviceOnlineDevice);
				}

			}
			allLock();
			allDeviceList.addAll(shareInDeviceList);
			allUnLock();
		}
		shareInUnLock();

		if (allDeviceList.size() > 0) {
			for (IPPDevice device : allDeviceList) {
				IPPLog.I(
						"device: " + device.getSn() + "  connectType: " + device.getConnectType() + "  isOnline: " + device.getIsOnline());
			}
		}
		
		// Example: the bound and shared-in fetches succeed but the shared-out fetch throws.
		// shareOutCode is then "1001", so the result code is "1001", while the list still holds
		// the merged devices.
		ListResult lr=new ListResult();
		if ("1000".equals(allCode) && "1000".equals(shareInCode)
				&& "1000".equals(shareOutCode)) {
			lr.setCode("1000");
		} else {
			lr.setCode("1001");
		}
		lr.setDeviceList(allDeviceList);
		return lr;
	}

	/**
	 * Publishes without waiting. The current time in milliseconds serves as the msgid, and the
	 * outcome arrives only through the caller's listener.
	 */
	synchronized public void sendmsgToBus(String msg,String domain,IMqttActionListener token) throws IPPControlException{
		long msgid=(new Date()).getTime();
		mThirdMqttManager.sendBMsg(msg.getBytes(),domain,msgid,token);
	}
	
	
	/**
	 * 发送控制设备指令
	 * 
	 * @param request
	 *            控制命令
	 * @param deviceid
	 *            设备id（可在getDeviceList获取）
	 * @return IPPService
	 */
	synchronized public IPPService controlDevice(String request, String deviceid)
			throws IPPControlException {
		// The whole call runs under the instance lock. The local path returns as soon as the local
		// service answers; the cloud path gives up after about 25 s in total, because the reply
		// budget subtracts the time spent waiting for the send.
		IPPLog.I("send msg to："+deviceid);
		
		
		// The millisecond clock value becomes the msgid that links the published command to its
		// reply on topic 0.
		long msgid =(new Date()).getTime();
		
		
		if (request == null || deviceid == null || deviceid.equals("")) {
			throw new IPPControlException(10008, "request or domain or toID is null");
		}
		
		List<IPPDevice> localDeviceList = new ArrayList<IPPDevice>();
		
		onLineLock();
		localDeviceList.addAll(localDeviceOnlineList);
		onLineUnLock();

		// A deviceid that equals a local online entry's deviceid, ignoring case, takes the local
		// path and never touches MQTT. For local entries that deviceid is the SN.
		for (IPPDevice device : localDeviceList) {
			if (deviceid==null)
				throw new IPPControlException(10008, "sn or deviceid is null");
			if (deviceid.equalsIgnoreCase(device.getDeviceid())) {
				IPPLog.V("control device ："+deviceid);
				IPPLog.D("current device's connect type is local.");
				// Blocks on the local service. A null reply is reported as timeout error 10006.
				byte[] rtnCommand = ServiceRallera.ControlDevice(deviceid,
						request.getBytes());
				if(rtnCommand==null){
					throw new IPPControlException(10006,"time out");
				}
				// The first four bytes are a little-endian status and the rest is the payload, so
				// the reply must be at least four bytes long. Example: {0x01, 0x00, 0x00, 0x00,
				// 'o', 'k'} gives ret 1 and content "ok".
				int ret = rtnCommand[0] & 0xff | (rtnCommand[1] & 0xff) << 8
						| (rtnCommand[2] & 0xff) << 16
						| (rtnCommand[3] & 0xff) << 24;
				IPPLog.D("-----local:"+ret);
				byte[] content = new byte[rtnCommand.length - 4];
				System.arraycopy(rtnCommand, 4, content, 0,
						rtnCommand.length - 4);
				return new IPPService(ret, content);
			}
		}

		IPPLog.D("current device's connect type is cloud---fenwick ");
		
		IPPLog.I("MQTTManager--isConnected:"+MQTTManager.getInstance().isConnected());
		// After a kick-out (Utils.kickout true), no reconnect is attempted and the call goes
		// straight on to the send.
		boolean kickStatus=Utils.kickout;
		// When the client is disconnected, a reconnect starts with user context "connect" and this
		// instance as listener, so onSuccess resubscribes and onFailure retries. This call still
		// returns DISCONNECTED at once without sending.
		if(!kickStatus&&!MQTTManager.getInstance().isConnected()){
		IPPLog.D("msgid:"+msgid+"DISCONNECTED!");
		// The server URI and client id are read from tokenFile only when they are missing and
		// options exist. connect is called in either case.
		if(NetConst.options==null){
			IPPLog.I("----mqtt_reconnecting--->NetConst.options == null  !!!");
		}else{
			SharedPreferences sp=context.getSharedPreferences("tokenFile", Context.MODE_PRIVATE);
			
			if(NetConst.mqttserverUri==null){
				NetConst.mqttserverUri=sp.getString("mqttserverUri", null);
			}
			if(Utils.clientId==null){
				Utils.clientId=sp.getString("clientId", null);
			}
		}
		MQTTManager.getInstance().connect(context,NetConst.options , NetConst.mqttserverUri,
								Utils.clientId, "connect", this);
		return new IPPService(IPPService.Errcode.DISCONNECTED, null);
		}
		
		// The id is registered before publishing so that MyThread does not prune a reply that
		// arrives early. Every later exit removes the id again.
		msgidLock.lock();
		MsgIDs.add(new Long(msgid));
		msgidLock.unlock();
		try {
			isMsgSendSuccess_L = 0;
			// A missing message system is started here and given 500 ms before the send.
			if(mThirdMqttManager==null){
				startMqtt();
				try {
					Thread.sleep(500);
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}
			}
			mThirdMqttManager.sendMutilMsg(request.getBytes(), deviceid, msgid, new IMqttActionListener() {
				
				@Override
				public void onSuccess(IMqttToken token) {
					isMsgSendSuccess_L=1;
					IPPLog.D("mqtt_send---Success");
				}
				
				@Override
				public void onFailure(IMqttToken token, Throwable exception) {
					isMsgSendSuccess_L=2;
					IPPLog.D("mqtt_send---fail:");
				}
			});
		       
		} catch (IPPControlException e) {
			
			// A failed send unregisters the id and rethrows with the same error id and message.
			msgidLock.lock();
			MsgIDs.remove(new Long(msgid));
			msgidLock.unlock();
			throw new IPPControlException(e.getExceptionMsgId(), e.getExceptionMsg());
			
		}
		// Waits in 50 ms steps for the publish callback. After 500 steps, about 25 s, the call
		// reports TIMEOUT.
		int n=0;
		while (isMsgSendSuccess_L == 0) {
        	try {
        		Thread.sleep(50);
				if (++n > 500) {
					IPPLog.V("---------TIMEOUT------ ");
					IPPLog.D("msgid:"+msgid+"TIMEOUT!");
					msgidLock.lock();
					MsgIDs.remove(new Long(msgid));
					msgidLock.unlock();
					return new IPPService(IPPService.Errcode.TIMEOUT,null);
				}
				
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
        }
        if(2 == isMsgSendSuccess_L){ //发送失败
        	IPPLog.D("msgid:"+msgid+"SEND_FAIL!");
        	msgidLock.lock();
        	MsgIDs.remove(new Long(msgid));
        	msgidLock.unlock();
        	return new IPPService(IPPService.Errcode.SEND_FAIL,null);
        }
        //每200毫秒轮询一次响应队列，轮询次数扣除发送等待所用时间
        int s= 125-n*50/200;
        // Example: a send confirmed after n = 40 sleeps (2 s) gives s = 125 - 40*50/200 = 115
        // polls of 200 ms, or 23 s, so send and wait together stay near 25 s. For n = 3, integer
        // division makes 150/200 = 0, so all 125 polls run.
        for (int i = 0; i < s; i++) {
        	try {
        		Thread.sleep(200);
        	} catch (InterruptedException e1) {
        		e1.printStackTrace();
        	}
			
        	// The queue is copied under the lock and the copy is scanned, so the lock is not held
        	// while comparing msgids.
        	resmsgLock.lock();
        	List<IPPService> replies = new ArrayList<IPPService>(mIPPServiceS);
        	resmsgLock.unlock();
        	for(IPPService m : replies){
        		IPPLog.V("mIPPService.msgid :  "+m.msgid);
        		if(m.msgid==msgid){
        			IPPLog.V("***sn :  "+deviceid+",msgid:"+msgid);
        			IPPLog.D("msgid:"+msgid+"SUCCESS!");
        			resmsgLock.lock();
        			mIPPServiceS.remove(m);
        			resmsgLock.unlock();
        			
        			msgidLock.lock();
        			MsgIDs.remove(new Long(msgid));
        			msgidLock.unlock();
        			// The queued reply object itself is returned with its code set to SUCCESS. Its
        			// payload is the raw message bytes.
        			m.setReturn(IPPService.Errcode.SUCCESS);
        			return m;
        		}
        	}
        }
        msgidLock.lock();
		MsgIDs.remove(new Long(msgid));
		msgidLock.unlock();
		IPPLog.V("---------TIMEOUT------ ");
		IPPLog.D("msgid:"+msgid+"TIMEOUT!");
        return new IPPService(IPPService.Errcode.TIMEOUT,null);
	}


    /**
     * Publishes msg to deviceSn and waits only for the publish callback, not for a reply. It
     * checks 20 times and sleeps timeout/20 ms before each check. Example: a timeout of 2000 gives
     * 100 ms steps, about 2 s in all. A timeout under 20 gives zero-length sleeps, so the 20
     * checks run back to back.
     */
    public synchronized IPPService sendMsgToDevice(String deviceSn, String msg, int timeout) throws IPPControlException {		
		
    	if(deviceSn==null || deviceSn.equals("")|| msg.equals("")){
			throw new IPPControlException(10008, "deviceSn or msg is null");
		}
    	failReason = "";
    		
		IPPLog.I("MQTTManager--isConnected:"+MQTTManager.getInstance().isConnected());
		boolean kickStatus=Utils.kickout;
		// Uses the same reconnect path as controlDevice: a disconnected client triggers connect,
		// and DISCONNECTED is returned without sending.
		if(!kickStatus&&!MQTTManager.getInstance().isConnected()){
		if(NetConst.options==null){
			IPPLog.I("----mqtt_reconnecting--->NetConst.options == null  !!!");
		}else{
			SharedPreferences sp=context.getSharedPreferences("tokenFile", Context.MODE_PRIVATE);
			
			if(NetConst.mqttserverUri==null){
				NetConst.mqttserverUri=sp.getString("mqttserverUri", null);
			}
			if(Utils.clientId==null){
				Utils.clientId=sp.getString("clientId", null);
			}
		}
		MQTTManager.getInstance().connect(context,NetConst.options , NetConst.mqttserverUri,
								Utils.clientId, "connect", this);
		return new IPPService(IPPService.Errcode.DISCONNECTED, null);
		}
		
		
		try {
			// Unlike controlDevice, a missing message system is not started here but reported as
			// error 10004.
			if(mThirdMqttManager ==null){
				throw new IPPControlException(10004, "ThirdMqttManager is not " +
						"started or start failed! Please try to login again.");
			}
			isMsgSendSuccess_B = 0;
			Date date = new Date();
			// The send time serves as the message id.
			long cTime = date.getTime();
			
			mThirdMqttManager.sendMsg(msg.getBytes(), deviceSn, cTime, new IMqttActionListener() {
				
				@Override
				public void onSuccess(IMqttToken token) {
					IPPLog.I("onSuccess:"+(String)token.getUserContext());
					isMsgSendSuccess_B=1;
				}
				
				@Override
				public void onFailure(IMqttToken token, Throwable exception) {
					IPPLog.I("onFailure:"+exception.getMessage());					
					isMsgSendSuccess_B=2;
				}
			});
		} catch (IPPControlException e) {
			e.printStackTrace();
			throw new IPPControlException(e.getExceptionMsgId(), e.getExceptionMsg());
		}
		
        int n = 0;
        while (n<20) {
        	try {
        		Thread.sleep(timeout/20);
        	} catch (InterruptedException e) {
        		e.printStackTrace();
        	}
        	
        	if(2 == isMsgSendSuccess_B){ //发送失败
        		return new IPPService(IPPService.Errcode.SEND_FAIL,null);
        	}
        	else if (1 == isMsgSendSuccess_B){ //成功
        		return new IPPService(IPPService.Errcode.SUCCESS,null);            
        	}
        	else{//发送中
        		n++;
        		IPPLog.D("n: " + n);
        	}
        }
        
        IPPLog.V("--------sendMsgToDevice-TIMEOUT------ ");
        return new IPPService(IPPService.Errcode.TIMEOUT,null);
    }
    
    /**
     * Publishes a text message to toId and checks the publish callback once, after a fixed 500 ms.
     * A send still pending at that point counts as TIMEOUT even if it succeeds later.
     */
    public synchronized IPPService sendtextMsg(String msg, String toId) throws IPPControlException {		
		
		IPPLog.I("MQTTManager--isConnected:"+MQTTManager.getInstance().isConnected());
		boolean kickStatus=Utils.kickout;
		if(!kickStatus&&!MQTTManager.getInstance().isConnected()){
		if(NetConst.options==null){
			IPPLog.I("----mqtt_reconnecting--->NetConst.options == null  !!!");
		}else{
			SharedPreferences sp=context.getSharedPreferences("tokenFile", Context.MODE_PRIVATE);
			
			if(NetConst.mqttserverUri==null){
				NetConst.mqttserverUri=sp.getString("mqttserverUri", null);
			}
			if(Utils.clientId==null){
				Utils.clientId=sp.getString("clientId", null);
			}
		}
		MQTTManager.getInstance().connect(context,NetConst.options , NetConst.mqttserverUri,
								Utils.clientId, "connect", this);
		return new IPPService(IPPService.Errcode.DISCONNECTED, null);
		}
		
		try {
			if(mThirdMqttManager ==null){
				throw new IPPControlException(10004, "ThirdMqttManager is not " +
						"started or start failed! Please try to login again.");
			}
			isMsgSendSuccess_C = 0;
			Date date = new Date();
			long cTime = date.getTime();
			mThirdMqttManager.sendtextMsg(msg.getBytes(), toId, cTime, new IMqttActionListener() {
						
				@Override
				public void onSuccess(IMqttToken token) {
					IPPLog.I("onSuccess:"+(String)token.getUserContext());
					isMsgSendSuccess_C=1;
				}
						
				@Override
				public void onFailure(IMqttToken token, Throwable exception) {
					IPPLog.I("onFailure:"+exception.getMessage());					
					isMsgSendSuccess_C=2;
				}
			});
		} catch (IPPControlException e) {
			e.printStackTrace();
			throw new IPPControlException(e.getExceptionMsgId(), e.getExceptionMsg());
		}
		
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
        if(2 == isMsgSendSuccess_C){ //发送失败
			return new IPPService(IPPService.Errcode.SEND_FAIL,null);                
		}
		else if (1 == isMsgSendSuccess_C){ //成功
			return new IPPService(IPPService.Errcode.SUCCESS,null);
		}
        
        IPPLog.V("--------sendMsgToDevice-TIMEOUT------ ");
        return new IPPService(IPPService.Errcode.TIMEOUT,null);
    }

	/**
	 * Asks the cloud for the user id of userName up to three times, stopping early once a reply
	 * carries an id; an IPPUserException just moves on to the next try. The last reply's code
	 * decides the outcome. Failure clears flag and sends EVENT_TYPE_USERID_FAIL with that reply,
	 * which may be null. Success stores userID, saves it in tokenFile for startMqtt, sends
	 * EVENT_TYPE_USERID_OK and sets flag.
	 */
	private void getUserID(String userName) {
		IPPLog.I("user login, get userid.");

		if (dUnit == null) {
			dUnit = DevUsrUnit.getInstance();
		}
		DevUsrNetData result = null;
		for (int i = 0; i < 3; i++) {
			try {
				IPPLog.I("get userid try: " + i);
				result = dUnit.getUserID(userName);
				if (result != null && result.getUserID() != null) {
					IPPLog.I("get userid---OK");
					break;
				}
			} catch (IPPUserException e) {
				IPPLog.E("IPPUserException----- " + e.toString());
				e.printStackTrace();
			}
		}

		if (result == null || !result.getCode().equals(DeviceErr.SUCCESS.code)) {

			IPPLog.E("-----获取userid FAIL");
			flag = false;
			IPPEvent event = new IPPEvent(null, result, IPPEvent.EVENT_TYPE_USERID_FAIL);
			if (mListener != null && event != null) {
				mListener.handlerDeviceEvent(event);
			}

		} else {
			userID = result.getUserID();
			IPPEvent event = new IPPEvent(null, userID, IPPEvent.EVENT_TYPE_USERID_OK);
			if (mListener != null && event != null) {
				mListener.handlerDeviceEvent(event);
			}

			SharedPreferences sp = context.getSharedPreferences("tokenFile", Context.MODE_PRIVATE);
			if (sp == null) {
				IPPLog.E(" sp is null");
			}
			sp.edit().putString("userId", userID).commit();
			IPPLog.I("userID: " + userID);

			flag = true;
		}

	}

	
	/**
	 * The reconnect step used by the send methods, exposed on its own. Unlike them, it ignores
	 * Utils.kickout and returns nothing.
	 */
	public void reconnect(){
		IPPLog.I("MQTTManager--isConnected:"+MQTTManager.getInstance().isConnected());
		if(!MQTTManager.getInstance().isConnected()){
			if(NetConst.options==null){
				IPPLog.I("----mqtt_reconnecting--->NetConst.options == null  !!!");
			}else{
				SharedPreferences sp=context.getSharedPreferences("tokenFile", Context.MODE_PRIVATE);
				
				if(NetConst.mqttserverUri==null){
					NetConst.mqttserverUri=sp.getString("mqttserverUri", null);
				}
				if(Utils.clientId==null){
					Utils.clientId=sp.getString("clientId", null);
				}
			}
			IPPLog.I("----userContext:"+Utils.userContext+";clientId:"+Utils.clientId+";mqttserverUri:"+NetConst.mqttserverUri);
			MQTTManager.getInstance().connect(context,NetConst.options , NetConst.mqttserverUri,
									Utils.clientId, "connect", this);
		}
		
		
	}

	/**
	 * Each fetch records its own outcome code and leaves the previous list in place when it
	 * throws.
	 */
	private void getLinkerAndSensorDeviceList() {
		if (dUnit == null) {
			dUnit = DevUsrUnit.getInstance();
		}
		try {
			deviceList = dUnit.getBindDeviceList("0", "0");
			allCode = "1000";
		} catch (IPPUserException e) {
			e.printStackTrace();
			allCode = "1001";
		}

	}

	private void getShareInDeviceList() {
		if (dUnit == null) {
			dUnit = DevUsrUnit.getInstance();
		}
		
		try {
			shareInDeviceList = dUnit.getShareInDeviceList("0");
			shareInCode = "1000";
		} catch (IPPUserException e) {
			e.printStackTrace();
			shareInCode = "1001";
		}

	}

	/**
	 * Relies on dUnit having been set by the two fetches that getAllDeviceList runs before this
	 * one.
	 */
	private void getShareOutDeviceList() {
        try {
			shareOutDeviceList = dUnit.getShareOutDeviceList("0");
			shareOutCode = "1000";
		} catch (IPPUserException e) {
			e.printStackTrace();
			shareOutCode = "1001";
		}
	}

	/**
	 * 注册网络变化广播的监听
	 */
	private void registerWifiReceiver() {
		if(context == null){
			IPPLog.E("context is null");
			return;
		}
		IntentFilter intentFilter = new IntentFilter();
		// Listens for connectivity changes; NetworkConnectChangedReceiver reads the network info
		// extra from each broadcast.
		intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		rec = new NetworkConnectChangedReceiver();
		context.registerReceiver(rec, intentFilter);
	}

	/**
	 * Pads a hex string of length 3, 5 or 7 with a leading zero so its length is even. Example:
	 * 291 gives "123", then "0123". Strings of one, two, four or six digits are left as they are.
	 */
	private String IntegerToHexString(int type) {
		String str = Integer.toHexString(type);
		if (str.length() == 3 || str.length() == 5 || str.length() == 7) {
			str = "0" + str;
		}
		return str;
	}

	/**
	 * Login entry point. It stores the token for the cloud clients and in tokenFile, then resolves
	 * the user id. On success it blocks, retrying once a second until an MQTT token arrives, and
	 * starts the message system with that token. If the user id cannot be found, it returns
	 * without starting anything.
	 */
	public void StartMqtt(String userAccount, String token) {
		this.userAccount = userAccount;
		IPPLog.V(" app_token : ******");
		AsynDeviceCloudInterface.token = token;
		DevUsrUnit.token = token;
		IPPLog.I(" DevUsrUnit.token : ******");
		if (context == null) {
			IPPLog.E(" context is null");
		}
		SharedPreferences sp = context.getSharedPreferences("tokenFile", Context.MODE_PRIVATE);
		if (sp == null) {
			IPPLog.E(" sp is null");
		}
		sp.edit().putString("token", token).commit();
		flag = false;
		getUserID(userAccount);
		if (flag) {
			IPPLog.I("获取userID成功，启动三代消息系统");
			// 一直重试，直到取得mqtt密码
			while (true) {
				DevUsrNetData result = null;
				try {
					result = dUnit.gettoken(userAccount);
				} catch (IPPUserException e) {
					e.printStackTrace();
				}
				if (result != null && result.getmqtttoken() != null) {
					IPPLog.I("获取passWord成功，连接mqtt");
					// The fetched token becomes the MQTT password in NetConst before startMqtt
					// connects.
					NetConst.passWord = result.getmqtttoken();
					startMqtt();
					return;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void onLineLock() {
		onlineLock.lock();
	}

	private void onLineUnLock() {
		onlineLock.unlock();
	}

	private void bindLock() {
		bindLock.lock();
	}

	private void bindUnLock() {
		bindLock.unlock();
	}

	private void shareInLock() {
		shareInLock.lock();
	}

	private void shareInUnLock() {
		shareInLock.unlock();
	}

	private void allLock() {
		allLock.lock();
	}

	private void allUnLock() {
		allLock.unlock();
	}

	/**
	 * Handles connectivity broadcasts with networkState as a two-state latch, so repeated
	 * broadcasts of the same state are ignored. A drop marks every online device in allDeviceList
	 * offline, keeps those devices in cachelist and reports their ids. A return refreshes the
	 * lists and reports the cached devices that are online again.
	 */
	private class NetworkConnectChangedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			if (info != null) {
				if (NetworkInfo.State.CONNECTED == info.getState() && networkState == 0) {
					IPPLog.I("NetworkInfo.State == CONNECTED");
					if (!isRalleraStarted) {
						IPPLog.I("Rallera reStart... ");
					}

					List<String> remote = new ArrayList<String>();
					// Refreshes all lists when the cache is non-empty, so this blocks on network
					// calls. networkState becomes 1 when the cache is empty or the refresh
					// returned "1000".
					if (cachelist.size() > 0 && getAllDeviceList().code.equals("1000")) {
						for (IPPDevice cDevice : cachelist) {
							for (IPPDevice aDevice : allDeviceList) {
								// Only cached devices whose refreshed entry has isOnline 1 are
								// reported; getAllDeviceList sets that flag for devices it matches
								// locally.
								if (cDevice.getDeviceid().equals(aDevice.getDeviceid()) 
										&& aDevice.getIsOnline() == 1) {
									aDevice.setIsOnline(1);
									IPPLog.V("网络连接, 使远程设备上线：" 
											+ aDevice.getDeviceid());
									remote.add(aDevice.getDeviceid());
								}
							}
						}

						IPPEvent event = null;
						if (remote.size() > 0) {
							event = new IPPEvent(null, remote, 1048577);

						}
						if (mListener != null && event != null) {
							mListener.handlerDeviceEvent(event);
						}
						networkState = 1;
					} else if (cachelist.size() == 0) {
						networkState = 1;
					}
				}

				else if (NetworkInfo.State.DISCONNECTED == info.getState() && networkState == 1) {
					IPPLog.I(
							"NetworkInfo.State == DISCONNECTED, isRalleraStarted == " + isRalleraStarted);

					// The cache is rebuilt on each drop and holds only the devices online at that
					// moment.
					cachelist.clear();

					List<String> remote = new ArrayList<String>();

					for (IPPDevice aDevice : allDeviceList) {
						if (aDevice.getIsOnline() == 1) {
							aDevice.setIsOnline(0);
							IPPLog.V("网络连接断开, 使远程设备下线：" 
									+ aDevice.getDeviceid());
							remote.add(aDevice.getDeviceid());
							cachelist.add(aDevice);
						}
					}

					IPPEvent event = null;
					if (remote.size() > 0) {
						event = new IPPEvent(null, remote, 1048578);

					}
					if (mListener != null && event != null) {
						mListener.handlerDeviceEvent(event);
					}
					networkState = 0;
					isRalleraStarted = false;

				}
			}
		}

	}

	/**
	 * Connects the account module's login callbacks to this manager. Only logout acts, by stopping
	 * the message system.
	 */
	public class IPPUserEventListener implements UserLoginListener {

		@Override
		public void userLoginListener(String loginStatu) {

		}

		@Override
		public void userLogoutListener() {
			IPPLog.I("user logout , stop  Mqtt.");
			if (mThirdMqttManager != null) {
				mThirdMqttManager.stop();
			}
		}

		@Override
		public void usercancellationListener() {

		}

	}

	/**
	 * Receives everything from the message system and routes it: cloud-account senders become raw
	 * events, topic 1 becomes remote up and down lists, and topic 0 feeds the reply queue.
	 */
	private class CloudDeviceListener implements MqttListener {

		// Called when get message from cloud device
		@Override
		public void handlerMsgFromCloudDevice(String cloudDevice, byte[] msg, long msgid, byte topic) {
			String str = new String(msg);
			IPPLog.I("Receive from:" + cloudDevice + "     msg: " + str + ",msgid:" + msgid);

			JSONObject RootObject;
			try {
				// Every message must first parse as a JSON object. One that does not is dropped
				// after the exception is printed, even for senders that would otherwise be passed
				// through raw.
				RootObject = new JSONObject(str);
				IPPEvent event;

				if(cloudDevice.equals(DEVICE_CLOUD_ACCOUNT) ||
						cloudDevice.equals(BUSINESS_CLOUD_ACCOUNT)){
					event = new IPPEvent(cloudDevice,msg,
							IPPEvent.EVENT_TYPE_OTHERS);
					mListener.handlerDeviceEvent(event);
				}
				else if (cloudDevice.contains("__old_")) {
					event = new IPPEvent(cloudDevice,msg,
							IPPEvent.EVENT_TYPE_OTHERS);
					mListener.handlerDeviceEvent(event);
				} else {
					switch (topic) {
					case 1:// 上线提醒
					{
						// A missing serviceid throws JSONException and the message is dropped.
						// serviceid 0 and 1 turn the optional "slave" array into remote down and
						// up events; if the array is absent, the list is empty.
						int u = RootObject.getInt("serviceid");
					switch (u) {
					case 0:
						List<String> sn=new ArrayList<String>();
                       JSONArray sn_ar=RootObject.optJSONArray("slave");
                       for (int i = 0; sn_ar != null && i < sn_ar.length(); i++) {
						sn.add(sn_ar.optString(i));
					}
						event = new IPPEvent(cloudDevice, sn, IPPEvent.EVENT_TYPE_DEVICE_REMOTE_DOWN);
						mListener.handlerDeviceEvent(event);
						break;
					case 1:
						List<String> sn1=new ArrayList<String>();
                       JSONArray sn_ar1=RootObject.optJSONArray("slave");
                       for (int i = 0; sn_ar1 != null && i < sn_ar1.length(); i++) {
						sn1.add(sn_ar1.optString(i));
					}
					 event = new IPPEvent(cloudDevice, sn1, IPPEvent.EVENT_TYPE_DEVICE_REMOTE_UP);
					mListener.handlerDeviceEvent(event);
						break;
					// serviceid 2 with a "model" key is dropped. Without that key it falls through
					// to default and is passed on raw.
					case 2:
						if(RootObject.has("model")){
							break;
						}
					default:
						event = new IPPEvent(cloudDevice, msg, IPPEvent.EVENT_TYPE_OTHERS);
						mListener.handlerDeviceEvent(event);
						break;

					}
					}
						break;
					// A reply to controlDevice, queued for the polling loop to pick up by msgid; its id
					// stays pending until then, so MyThread keeps it.
					case 0: {//透传队列
						IPPService ip = new IPPService(IPPService.Errcode.SUCCESS, msg);
						ip.msgid = msgid;
						resmsgLock.lock();
						mIPPServiceS.add(ip);
						resmsgLock.unlock();
						MyThread m = new MyThread();
						m.start();
						
					}
						break;
						
					default:
						event = new IPPEvent(cloudDevice, msg, IPPEvent.EVENT_TYPE_OTHERS);
						mListener.handlerDeviceEvent(event);
						break;
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void handlerThirdMqttStartOK() {
			IPPLog.V("Third Mqtt start OK.");
		}

		@Override
		public void handlerThirdMqttStopOK() {
			IPPLog.V("Third Mqtt stop OK.");
		}

		@Override
		public void handlerMsgSendSuccess() {
			isMsgSendSuccessful = true;
		}

		@Override
		public void handlerMsgSendFailed(String reason) {
			// Keeps the last failure reason until sendMsgToDevice resets it.
			isMsgSendSuccessful = false;
			failReason = reason;
		}

		@Override
		public void handlerMsgFromCloude(String cloudDevice, int msgID, int errno) {
			IPPLog.I("MSG_TYPE_RESPONSE  deviceId:" + cloudDevice);
		}

		@Override
		public void handlerThirdMPTTLoginConflict() {
			IPPLog.V("Third mqtt LoginConflict");
			// Posted to myHandler so that stopping the message system and calling the listener
			// happen on its looper.
			myHandler.sendEmptyMessage(4);
		}

		@Override
		public void handlerThirdMQTTFaiConnected() {
			IPPLog.V("Third mqtt FaiConnected");
			myHandler.sendEmptyMessage(5);
			
		}

		@Override
		public void handlerDeviceOn_Off(String gateSn, int isOn) {
			// Reports a single gateway: isOn 1 means up, and any other value means down.
			IPPEvent event;
			List<String> list=new ArrayList<String>();
            list.add(gateSn);
			if(isOn==1){
				event = new IPPEvent(gateSn, list, IPPEvent.EVENT_TYPE_DEVICE_REMOTE_UP);
			}else{
				event = new IPPEvent(gateSn, list, IPPEvent.EVENT_TYPE_DEVICE_REMOTE_DOWN);
			}	
			mListener.handlerDeviceEvent(event);
		}

	}

	/**
	 * Keeps localDeviceOnlineList in step with the local service and tells the listener about
	 * local up and down events.
	 */
	private class MyLocalDeviceListener implements LocalDeviceListener {

		@Override
		public void localDeviceOnline(LocalDeviceInfo mLocalDeviceInfo) {

			List<IPPDevice> list = new ArrayList<IPPDevice>();
			
			 onLineLock();
			list.addAll(localDeviceOnlineList);
			onLineUnLock();
			
			IPPDevice findDevice = null;
			// An earlier entry with the same SN, compared ignoring case, is replaced so the list
			// holds one entry per SN.
			for (IPPDevice device : list) {
				if (mLocalDeviceInfo.getSN().equalsIgnoreCase(device.getSn())) {
					findDevice = device;
					break;
				}
			}

			if (findDevice != null) {				
				onLineLock();
				localDeviceOnlineList.remove(findDevice);
				onLineUnLock();
			}

			IPPLog.I("本地设备上线: sn ==" + mLocalDeviceInfo.getSN());
			IPPLog.I("本地设备上线:setGatewayId == " + mLocalDeviceInfo.getM_GatewaySn());

			IPPDevice device = new IPPDevice();
			// deviceid is set to the SN, which lets controlDevice find local devices by the id it
			// is given.
			device.setDeviceid(mLocalDeviceInfo.getSN());
			device.setConnectType(1);
			device.setIsOnline(1);
			device.setSn(mLocalDeviceInfo.getSN());
			device.setMac(mLocalDeviceInfo.getMAC());
			device.setLinker(mLocalDeviceInfo.getM_GatewaySn());
			device.setProductid(mLocalDeviceInfo.getProductID());
			device.setModel(mLocalDeviceInfo.getModel());
			// Example: type 291 becomes "0x0123".
			device.setCategoryId("0x" + IPPControlManager.this
					.IntegerToHexString(mLocalDeviceInfo.getType()).toUpperCase(Locale.getDefault()));
			IPPLog.I("本地设备上线:CategoryId ==" + device.getCategoryId());

			onLineLock();		
			localDeviceOnlineList.add(device);
			onLineUnLock();

			IPPEvent event;
			if (mListener == null) {
				IPPLog.E("localDeviceOnline no IppDeviceListener");
			} else {
				List<String> sn=new ArrayList<String>();
				sn.add(mLocalDeviceInfo.getSN());
				event = new IPPEvent(mLocalDeviceInfo.getSN(), sn, IPPEvent.EVENT_TYPE_DEVICE_LOCAL_UP);
				mListener.handlerDeviceEvent(event);
			}

		}

		@Override
		public void localDeviceOffline(String sn) {

			// The lock stays held through the listener call, and every exit path releases it. An
			// empty list returns at once without an event.
			onLineLock();
			if (localDeviceOnlineList.size() == 0) {
				onLineUnLock();
				return;
			}

			IPPDevice findDevice = null;
			List<IPPDevice> list = new ArrayList<IPPDevice>();
			list.addAll(localDeviceOnlineList);
			for (IPPDevice device : list) {
				if (device.getConnectType() == 1 && device.getSn().equalsIgnoreCase(sn)) {
					findDevice = device;
					IPPLog.I("本地下线:"+sn);
					break;
				}
			}

			if (findDevice == null) {
				onLineUnLock();
				return;
			}

			// Only an SN found among the local entries produces a down event.
			localDeviceOnlineList.remove(findDevice);

			IPPEvent event;
			if (mListener == null) {
				IPPLog.E("localDeviceOffline no IppDeviceListener");
				onLineUnLock();
				return;
			} else {
				List<String> offline=new ArrayList<String>();
				offline.add(sn);
				event = new IPPEvent(sn, offline, IPPEvent.EVENT_TYPE_DEVICE_LOCAL_DOWN);
				mListener.handlerDeviceEvent(event);
			}

			onLineUnLock();
		}

		@Override
		public void localDeviceEvent(String deviceId, byte[] content) {

			IPPLog.I("localDeviceEvent---deviceId: " + deviceId);

			IPPEvent event = new IPPEvent(deviceId, content, IPPEvent.EVENT_TYPE_OTHERS);
			mListener.handlerDeviceEvent(event);
		}
	}

	/**
	 * Listener for the connect and subscribe calls made with this instance. Only a failed
	 * "connect" leads to a retry.
	 */
	@Override
	public void onFailure(IMqttToken token, Throwable exception) {
		
		if(exception.getMessage()!=null)
		{
			
			IPPLog.I("onFailure:"+exception.getMessage());	
			
		}
		if(token!=null){
			IPPLog.I("--onFailure--iMqttToken--:"+token.getUserContext());
		}
		// A failed "connect" waits 2 s, tells the listener and tries again. This repeats for as
		// long as the connect keeps failing, unless the message system was started and then stopped.
		if(token.getUserContext()!=null&&token.getUserContext().equals("connect")&&!MQTTManager.getInstance().isConnected()
				&&(mThirdMqttManager==null||ThirdMqttManager.isStarted)){
			IPPLog.I("----mqtt_reconnecting----");
			
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Checked again after the wait, so stopping the message system during those 2 s ends
			// the retries.
			if(mThirdMqttManager!=null&&!ThirdMqttManager.isStarted){
				return;
			}
			
			// Each retry also reports MQTTFAILCONNECT to the listener through myHandler.
			myHandler.sendEmptyMessage(5);
			if(NetConst.options==null){
				IPPLog.I("----mqtt_reconnecting--->NetConst.options == null  !!!");
			}else{
				SharedPreferences sp=context.getSharedPreferences("tokenFile", Context.MODE_PRIVATE);
				
				if(NetConst.mqttserverUri==null){
					NetConst.mqttserverUri=sp.getString("mqttserverUri", null);
				}
				if(Utils.clientId==null){
					Utils.clientId=sp.getString("clientId", null);
				}
			}
			MQTTManager.getInstance().connect(context,NetConst.options , NetConst.mqttserverUri,
    				Utils.clientId, "connect", this);
		}
		}

	/**
	 * A successful connect subscribes to the kick-out topic and the user's two topics. Subscribe
	 * results come back here with user context "subscribe" and are only logged; a failed subscribe
	 * does not trigger the connect retry.
	 */
	@Override
	public void onSuccess(IMqttToken token) {
		if(token.getUserContext()!=null){
			IPPLog.I("onSuccess:"+(String)token.getUserContext());
			
			if(token.getUserContext().equals("connect")){
				// Example: Utils.userid "u1" gives the topics "a/u1/i" and "a/u1/s".
				String top1="a/"+Utils.userid+"/i";
				String top2="a/"+Utils.userid+"/s";
				IPPLog.I("----subscribe----"+top1);
				IPPLog.I("----subscribe----"+top2);
				MQTTManager.getInstance().subscribe("$SYS/kickout", "subscribe",this);
				MQTTManager.getInstance().subscribe(top1, "subscribe", this);
				MQTTManager.getInstance().subscribe(top2,"subscribe",this);
			}
			
		}
		
	}		
}
