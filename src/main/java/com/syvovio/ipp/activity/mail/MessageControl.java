/*
 * Runs the message-center HTTP calls through one shared controller. Each public method queues an
 * HttpRequestTask with runBridgeTask. The task's request() fetches a raw string from
 * HttpDataProvider, parses it with JsonUtil into a result bean and attaches it with setData. It
 * then sends 1000 on success or calls sendErrorMessage otherwise. The caller's event number is
 * stored in the task, so listeners can tell the replies apart. Calls that change messages also
 * send 20007, the same message refreshNewMsg sends on its own, and the class keeps a device list
 * that callers set and read back.
 */
package com.syvovio.ipp.activity.mail;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.mail.bean.CloseMessageResult;
import com.syvovio.ipp.activity.mail.bean.DelAllMessageResult;
import com.syvovio.ipp.activity.mail.bean.MessageResult;
import com.syvovio.ipp.activity.mail.bean.NewMsgCountResult;
import com.syvovio.ipp.activity.mail.bean.SMSswitchState;
import com.syvovio.ipp.bean.BaseResult;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;

import java.util.ArrayList;

public class MessageControl extends BaseController implements SystemConfig {

	/**
	 * Created on the first getInstance call; every caller then shares this one instance and its
	 * device list.
	 */
	private static MessageControl msgControl = null;
	private final String MSGTYPE_ALARM = "alarm";
	private final String MSGTYPE_SHARE = "share";
	private final String MSGTYPE_NOT_SHARE = "notshare";
	/**
	 * Replaced as a whole by setBindIPPDeviceList, and getBindIPPDeviceList hands out the list
	 * itself, so a change made by one caller is seen by all.
	 */
	private ArrayList<ComDevice> mBindIPPDeviceList = new ArrayList<ComDevice>();
	
	private MessageControl(){
	}
	
	public ArrayList<ComDevice> getBindIPPDeviceList(){
		return mBindIPPDeviceList;
	}
	
	public void setBindIPPDeviceList(ArrayList<ComDevice> tmpList){
		mBindIPPDeviceList = tmpList;
	}
	public static MessageControl getInstance(){
		if(msgControl == null){
			msgControl = new MessageControl();
		}
		return msgControl;
	}
	
	public void getNewMsgCount(final int event, final String userid)
	{
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws StatusCodeException,
					Exception {
				
				String result = HttpDataProvider.getInstance().getNewMsgCount(userid);
				LogUtils.d("", "Amy new msg:"+ result);
				NewMsgCountResult result1 = JsonUtil.fromJson(result, NewMsgCountResult.class);
				// setData runs before the null check, so when parsing yields null the task still
				// carries null as its data.
				setData(result1);
				if(result1!=null){
					sendMessage(1000);
				}else{
					sendErrorMessage();
				}
			}
		}, "getNewMsgCount", System.currentTimeMillis());
		
	}
	
	/**
	 * msgid, refreshdirect and pagesize go straight into the request. MessageListActivity passes
	 * msgid 0 with direction 0 for the newest page, and the last shown msgid with direction 1 to
	 * page on from it.
	 */
	public void getMessages(Context context, final int event, final String userid, final int msgid, final int refreshdirect, final int pagesize)
	{
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws StatusCodeException,
					Exception {
				
				String result = HttpDataProvider.getInstance().getMessages(userid, msgid, refreshdirect, pagesize);
				MessageResult result1 = JsonUtil.fromJson(result, MessageResult.class);
				
				//httpData转为apk内部数据
				
				setData(result1);
				if(result1!=null){
					sendMessage(1000);
				}else{
					sendErrorMessage();
				}
			}
		}, "getMessages", System.currentTimeMillis());
	}
	
	public void deleteMessage(final int event, final String userid, final int[] msgidList)
	{
		runBridgeTask(new HttpRequestTask(event) {
			
			@Override
			public void request() throws StatusCodeException,
					Exception {
				
				String result = HttpDataProvider.getInstance().deleteMessage(userid, msgidList);
				BaseResult result1 = JsonUtil.fromJson(result, BaseResult.class);
				setData(result1);
				// Success here only means the reply parsed, because the response code is not
				// checked; 20007 follows 1000, the same message refreshNewMsg sends.
				if(result1!=null){
					sendMessage(1000);
					sendMessage(20007);
				}else{
					sendErrorMessage();
				}		
			}
		}, "deleteMessage", System.currentTimeMillis());
	}
	
	public void setMessageReaded(final int event, final String userid, final int[] msgidList)
	{
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws StatusCodeException,
					Exception {
				
				String result = HttpDataProvider.getInstance().setMessageReaded(userid, msgidList);
				BaseResult result1 = JsonUtil.fromJson(result, BaseResult.class);
				setData(result1);
				if(result1!=null){
					sendMessage(1000);
					sendMessage(20007);
				}else{
					sendErrorMessage();
				}
			}
		}, "setMessageReaded", System.currentTimeMillis());
	}
	
	public void getMsgSwitch(final int event, final String userid){
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				String result = HttpDataProvider.getInstance().getMsgSwitch( userid );
				CloseMessageResult result1 = JsonUtil.fromJson(result, CloseMessageResult.class);
				setData(result1);
				if(result1!=null){
					sendMessage(1000);
				}else{
					sendErrorMessage();
				}
			}
		}, "getMsgSwitch", System.currentTimeMillis());
	}
	

		/*获取短信开关状态*/
		public void getSMSswithState(final int event,final String userid){
			runBridgeTask(new HttpRequestTask(event) {
				@Override
				public void request() throws Exception {
					String result = HttpDataProvider.getInstance().getSMSSwitchState(userid);
					SMSswitchState result1 = JsonUtil.fromJson(result, SMSswitchState.class);	
					setData(result1);
					if(result1!=null){
						sendMessage(1000);
					}else{
						sendErrorMessage();
					}
				}
			}, "getSMSswithState", System.currentTimeMillis());
		}

			/*设置短信开关状态*/
		public void setSMSswitch(final int event,final String userid,final int onoff){
			runBridgeTask(new HttpRequestTask(event) {
				@Override
				public void request() throws Exception {
					String result = HttpDataProvider.getInstance().setSMSSwitch(userid,onoff);
					BaseResult result1 = JsonUtil.fromJson(result, BaseResult.class);
					setData(result1);
					// Needs both a parsed reply and a code equal to DeviceErr.SUCCESS.code; a
					// reply that parses but has any other code goes to sendErrorMessage.
					if(result1!=null && result1.getCode().equals(DeviceErr.SUCCESS.code)){
						sendMessage(1000);
					}else{
						sendErrorMessage();
					}
				}
			}, "setSMSswitch", System.currentTimeMillis());
		}

	public void MessageDelAll(final int event,final String userid){
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws StatusCodeException, Exception {
				String result = HttpDataProvider.getInstance().MessageDelAll(userid);
				DelAllMessageResult result1 = JsonUtil.fromJson(result, DelAllMessageResult.class);
				setData(result1);
				// Success is judged against the literal "1000" here, while the switch setters
				// compare with DeviceErr.SUCCESS.code.
				if(result1!=null && result1.getCode().equals("1000")){
					sendMessage(1000);
					sendMessage(20007);
				}else{
					sendErrorMessage();
				}
			}
		}, "MessageDelAll", System.currentTimeMillis());
	};

	public void setAppMsgSwitch(final int event,final String userId,final int onoff){
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				String result = HttpDataProvider.getInstance().setMessageSwitch(userId,onoff);
				BaseResult result1 = JsonUtil.fromJson(result, BaseResult.class);
				setData(result1);
				if(result1!=null && result1.getCode().equals(DeviceErr.SUCCESS.code)){
					sendMessage(1000);
				}else{
					sendErrorMessage();
				}
			}
		}, "setMessageSwitch", System.currentTimeMillis());
	}
	
	public void refreshNewMsg(){
		LogUtils.d("", "Amy refreshNewMsg");
		// No HTTP call is made; the task only carries event 20007 and sends 20007 through the same
		// bridge.
		runBridgeTask(new HttpRequestTask(20007) {
			@Override
			public void request() throws StatusCodeException,
					Exception {
				sendMessage(20007);
			}
		}, "refreshNewMsg", System.currentTimeMillis());
	}
	
	public void refreshLastAlarmRecord(final String msg){
		// Uses the fixed event 11015 and the runBridgeTask overload without a timestamp, and the
		// string passed in becomes the task data unchanged.
		runBridgeTask(new HttpRequestTask(11015) {
			@Override
			public void request() throws Exception {
				setData(msg);
				sendMessage(1000);
			}
		}, "");

	}
	public void getUnReadAlarm(final int event, final String userId){
		// Fixes the message type to "alarm" before delegating.
		this.getUnRead(event, userId, MSGTYPE_ALARM);
	}

	private void getUnRead(final int event, final String userId, final String msgType) {
		// An empty userId or type stops here with only a log line, so no task is queued and the
		// caller gets neither a success nor an error message.
		if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(msgType)){
			LogUtils.e(MessageControl.class.getSimpleName(), "param error" );
			return;
		}
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				String result = HttpDataProvider.getInstance().getUnRead( userId, msgType );
				MessageResult result1 = JsonUtil.fromJson(result, MessageResult.class);
				// Success also needs the code to equal HttpConfigs.RESPONSE_SUCCESS, and only the
				// message list, not the whole result, becomes the task data; on failure no data is
				// set at all.
				if(result1!=null && HttpConfigs.RESPONSE_SUCCESS.equals(result1.getCode())){
					setData(result1.getMsglist());
					sendMessage(1000);
				}else{
					sendErrorMessage();
				}
			}
		}, "getUnRead", System.currentTimeMillis());
	}
}
