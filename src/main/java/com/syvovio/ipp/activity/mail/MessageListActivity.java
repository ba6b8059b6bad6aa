/*
 * Shows the user's messages in a WebView page and serves as the native side of its JavaScript
 * bridge. Once the page finishes loading it asks for the newest page of messages. Replies come
 * back through onHttpRequestSuccess, keyed by MessageEvent values, and are pushed into the page as
 * javascript: calls such as addInfo and list.refresh. Taps, deletes, read marks, clear-all and
 * settings come from the page through onClikEvent and become MessageControl requests. mMessageList
 * mirrors what has been loaded so onLoadMore can page on from its last message id, and mSMSON
 * caches the SMS switch state for the settings screen.
 */
package com.syvovio.ipp.activity.mail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.DeviceRecoderActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.activity.eyecat.CameraAlarmListActivity;
import com.syvovio.ipp.activity.htlock.HtlBwHistoryActivity;
import com.syvovio.ipp.activity.mail.bean.CloseMessageResult;
import com.syvovio.ipp.activity.mail.bean.MessageInfo;
import com.syvovio.ipp.activity.mail.bean.MessageResult;
import com.syvovio.ipp.activity.mail.bean.SMSswitchState;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.plugin.IPPAirDataPool;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.DeviceUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.google.gson.Gson;

import io.evnetra.sdk.service.PushService;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends MyBaseActivity {
	
	private final String TAG = "MessageListActivity";
	/**
	 * Messages loaded so far, in the order the replies delivered them; the msgid of its last entry
	 * is the paging cursor used by onLoadMore.
	 */
	private List<MessageInfo> mMessageList = new ArrayList<MessageInfo>();
	private String mUserId = "";
	/**
	 * Values sent as refreshdirect: 0 loads the newest page from msgid 0, and 1 pages on from a
	 * given msgid.
	 */
	private final int GET_NEW_MESSAGE = 0;
	private final int GET_OLD_MESSAGE = 1;
	private final int mPagesize = 15;		//每次加载条数
	/**
	 * Set from the GET_SMS_SWITCH_STATE reply and handed to MessageSwitchActivity as the SMSON
	 * extra; stays 0 until that reply arrives.
	 */
	private int mSMSON = 0;		//短信按钮开关状态
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    webView.loadUrl("file:///android_asset/html/message/message_list.html");
	    webView.addJavascriptInterface(this, "myNative");//第一个参数是暴露给html的对象，第二个参数是js中使用的名称
	    startService(new Intent(this,PushService.class));
	    
	    mUserId = AccountUtils.getInstance().getUserID(MessageListActivity.this);
		showProgressDialog(getString(R.string.loading), false);
		mEventDispatcher.registerListener(this);
		
		// The first load waits for onPageFinished because the replies are written into the page
		// through JavaScript functions that the page defines.
		webView.setWebViewClient(new CHWebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				refreshMessageData(mPagesize);
				
			}
		});
	 }
	
	private void refreshMessageData(int pagesize){
		LogUtils.v(TAG, "freshMessageData");
		showProgressDialog(getString(R.string.wait), true);
		// msgid 0 with GET_NEW_MESSAGE asks for the newest pagesize messages, and the reply
		// replaces the list in the GET_NEW_MESSAGES case.
		MessageControl.getInstance().getMessages(this, MessageEvent.GET_NEW_MESSAGES, mUserId, 0, GET_NEW_MESSAGE, pagesize);
	}
	
	private void loadMoreMsgData(int msgid, int pagesize){
		LogUtils.v(TAG, "loadMoreMsgData");
		// Unlike refreshMessageData this shows no progress dialog; the reply is appended in the
		// GET_OLD_MESSAGES case.
		MessageControl.getInstance().getMessages(this, MessageEvent.GET_OLD_MESSAGES, mUserId, msgid, GET_OLD_MESSAGE, pagesize);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobileAgent.appScenario(this, "消息", "消息上报", "进入消息列表界面");
		// Both switch states are fetched on every resume, so a change made in
		// MessageSwitchActivity is reloaded when the user returns.
		MessageControl.getInstance().getMsgSwitch(MessageEvent.GET_CLOSED_MSG_DEV, mUserId);
		MessageControl.getInstance().getSMSswithState(MessageEvent.GET_SMS_SWITCH_STATE, mUserId);
	}
	
	private void ClearMessage(){
		webView.loadUrl("javascript:clearMsgList();");//清除list数据
		webView.loadUrl("javascript:list.refresh();");
	}
	
	private OnSingleClickListener cancelListener = new OnSingleClickListener() {
		
		@Override
		public void onSingleClick(View v) {
			LogUtils.d(TAG, "cancelListener");
			IppDialogFactory.getInstance().dismissDialog();
		}
	};
	
	private OnSingleClickListener OKListener = new OnSingleClickListener() {
		
		@Override
		public void onSingleClick(View v) {
			LogUtils.d(TAG, "oklistener");
			IppDialogFactory.getInstance().dismissDialog();
			MessageControl.getInstance().MessageDelAll(
					MessageEvent.MESSAGE_DEL_ALL, mUserId);
		}
	};
	
    @Override
	@JavascriptInterface
	public void onClikEvent(String click_pos) {
    	// click_pos is either a JSON object describing a tapped message or a plain command string.
    	// If parsing throws, the exception is swallowed, jsonObject stays null and the string
    	// branches below handle it.
    	JSONObject jsonObject = null;
    	try{
    		jsonObject = JSONObject.parseObject(click_pos);
    	}catch(Exception e){
    	}
    	LogUtils.d(TAG, "==onClikEvent==: "+click_pos);
		if(jsonObject!=null)
		{
			
			int id = jsonObject.getInteger("id");
			String from = jsonObject.getString("from");
			boolean readed = jsonObject.getBoolean("readed");
			String type = jsonObject.getString("type");
			
			if(!readed)		//点击之前就是未读,已读就不做操作.
			{
				// Builds a one-element array from the tapped id (id 42 gives {42}) to fit
				// setMsgRead's int[] parameter.
				List<Integer> readlistreal = new ArrayList<Integer>();
				readlistreal.add(id);
				int[] readlist = new int[readlistreal.size()];
				for(int i=0; i<readlist.length; i++)
				{
					readlist[i] = readlistreal.get(i);
				}
				setMsgRead(readlist);
			}
			
			// A null record result becomes an empty string before it is passed as the recordResult
			// extra.
			String recordresult = ListControl.getInstance(MessageListActivity.this).getRecordresult();
			if(recordresult == null){
				recordresult = "";
			}
			ComDevice deviceById = getDeviceById(from);
			// A message from a device no longer in DeviceController's list cannot be opened. Only
			// alarm messages tell the user; other types return silently.
			if(deviceById == null){
				if(type.equals("alarm")){
					MyToast.makeText(getResources().getString(R.string.device_deleted), true, true).show();
				}
				return;
			}

			//如果是针对摄像头的消息上报，点击消息前往摄像头界面
			if("CAMERA".equals(deviceById.getComDeviceTypeId())
					|| "SMH01_YSCAMERA".equals(deviceById.getComDeviceTypeId())
					|| "SMH01_YSCATEYE".equals(deviceById.getComDeviceTypeId())){
				startActivity(new Intent(MessageListActivity.this, CameraAlarmListActivity.class).putExtra("DeviceItem", deviceById));
			}else if(deviceById.getComDeviceTypeId().equals("SMH01_DBELL1-vMQ0ixBE70")){
				Intent intent = new Intent(this, HtlBwHistoryActivity.class);
				intent.putExtra("DeviceItem", getDeviceById(from));
				startActivity(intent);
			} else{
				startActivity(new Intent(MessageListActivity.this, DeviceRecoderActivity.class)
						.putExtra("comDevice", getDeviceById(from))
						.putExtra("recordResult", recordresult).putExtra("refreshRecordPage", true)
						.putExtra("currentID", ""));
			}
		}
		else if(click_pos.equals("message_cle"))
		{
			//清空消息
			IppDialogFactory.getInstance().showCustomDialog(this, getString(R.string.clear_msg), 
					getString(R.string.confirm), getString(R.string.cancel), OKListener, cancelListener);
		}
		else if(click_pos.equals("message_set"))
		{
			Intent intent = new Intent(MessageListActivity.this,MessageSwitchActivity.class);
			intent.putExtra("SMSON", mSMSON);
			startActivity(intent);
		}
		else
		{
			// The first seven characters, the length of both "del_msg" and "red_msg", pick the
			// command, and the rest is a comma-separated id list. For example, "del_msg3,8"
			// deletes ids 3 and 8.
			String type = click_pos.substring(0, "del_msg".length());
			LogUtils.d(TAG, "==type==: "+type);
			
			
			if(type.equals("del_msg"))
			{
				//点击删除
				String click_msg_id = click_pos.substring("del_msg".length());
				String[] click_msg_ID_Array = click_msg_id.split(",");
				
				int[] to_delete_id = new int[click_msg_ID_Array.length];
				
				for(int i=0; i<to_delete_id.length; i++)
				{
					// Each part is parsed with Integer.parseInt, which throws on any part that is
					// not an integer.
					to_delete_id[i] = Integer.parseInt(click_msg_ID_Array[i]);
				}
				
				LogUtils.d(TAG, "==del_msg==: "+click_msg_ID_Array.length);

				deleteMsg(to_delete_id);
			}
			else if(type.equals("red_msg"))
			{
				//点击已读
				String click_msg_id = click_pos.substring("red_msg".length());
				String[] click_msg_ID_Array = click_msg_id.split(",");
				
				int[] to_setRed_id = new int[click_msg_ID_Array.length];

				for(int i=0; i<to_setRed_id.length; i++)
				{
					to_setRed_id[i] = Integer.parseInt(click_msg_ID_Array[i]);
				}

				//调用接口设置消息为已读
				int[] redlist = new int[click_msg_ID_Array.length];
				for(int i=0; i<redlist.length; i++)
				{
					redlist[i] = to_setRed_id[i];
				}
				LogUtils.d(TAG, "==red_msg==: "+click_msg_ID_Array.length);
				// All listed ids are marked read in a single request.
				setMsgRead(redlist);
				for(int i=0; i<click_msg_ID_Array.length; i++)
				{
					LogUtils.d(TAG, "==red_msg==: "+click_msg_ID_Array[i]);
				}
			}
		}
	}
    
    /**
	 * 根据id查找设备
	 */
	private ComDevice getDeviceById(String id) {
		// A null or empty id returns null at once; otherwise the first device whose camera id or
		// device id equals id is returned.
		if(TextUtils.isEmpty(id)){
			return null;
		}
		List<ComDevice> bindDeviceList = new ArrayList<ComDevice>();
		// Searches a copy of the list that getAllDevice returns rather than that list itself.
		bindDeviceList.addAll(DeviceController.getInstance().getAllDevice());
		for(ComDevice device : bindDeviceList){
			if(id.equals(device.getCameraId())
					|| id.equals(device.getComDeviceId())){
				return device;
			}
		}
		return null;
	}
	
	private void setMsgRead(int[] readlist)
	{
		MessageControl.getInstance().setMessageReaded(
				MessageEvent.MARK_MESSAGE_AS_READ, mUserId, readlist);
	}

	@JavascriptInterface
    public void setReadMsg(String msg){
    	JSONObject jsonObject = JSONObject.parseObject(msg);
    	String id = jsonObject.getString("id");
    	boolean isRead = jsonObject.getBoolean("readed");
    }
	
	private void deleteMsg(int[] todeletelist)
	{
		// Success reloads the first page, and the error and failure handlers reload it too, so the
		// page shows the server's list either way.
		MessageControl.getInstance().deleteMessage(MessageEvent.DELETE_MESSAGE, mUserId, todeletelist);
	}
    
    @Override
    @JavascriptInterface
    
    public void webViewBack() {
    	finish();
    }
    
    @Override
    
    protected void onHttpRequestSuccess(HttpRequestTask event) {
    	
    	LogUtils.v(TAG, "onHttpRequestSuccess"+event.getEvent());
    	dismissProgressDialog();

    	switch (event.getEvent()) {
    	
    	case MessageEvent.GET_NEW_MESSAGES:{
    		LogUtils.v(TAG, "GET_NEW_MESSAGES");
    		dismissProgressDialog();
    		MessageResult result = (MessageResult) event.getData();
    		// An empty newest page shows the no-message view and leaves mMessageList as it was.
    		if(result == null || result.getMsglist() == null || result.getMsglist().isEmpty() ){
    			 webView.loadUrl("javascript:noMsg();");//没有消息
    			 webView.loadUrl("javascript:list.refresh();");
    			 return;
    		}
    		List<MessageInfo> lstTmp = result.getMsglist();
    		// The list is replaced rather than appended because this event always carries the
    		// first page.
    		mMessageList.clear();
    		mMessageList.addAll(lstTmp);
			if(mMessageList!=null){
				for(int i=0; i<mMessageList.size(); i++){
					ComDevice comDevice = getDeviceById(mMessageList.get(i).getFrom());
					if(comDevice==null){
						continue;
					}
					if("CAMERA".equals(comDevice.getComDeviceTypeId())
							|| "SMH01_YSCAMERA".equals(comDevice.getComDeviceTypeId())
							|| "SMH01_YSCATEYE".equals(comDevice.getComDeviceTypeId())){
						// These MessageInfo objects are the ones inside result, so appending the
						// camera name also changes the JSON sent to the page below. For example,
						// content "Motion" from a camera named Door becomes "Motion Door".
						mMessageList.get(i).setContent(mMessageList.get(i).getContent() + " " +comDevice.getComDeviceName());
					}
				}
			}
    		String str = new Gson().toJson(result);
    		LogUtils.v(TAG, "str:  "+str);
    		webView.loadUrl("javascript:clearMsgList();");//清除list数据
    		webView.loadUrl("javascript:addInfo("+str.replace("%", "\\u0025")+",1);");//第一个参数是str json，第二个参数是类型（添加/刷新）
    		webView.loadUrl("javascript:list.refresh();");

    		// The same message objects, camera names included, are handed to IPPAirDataPool.
    		IPPAirDataPool.getInstant().setWarnMessages(lstTmp);
			IPPAirDataPool.getInstant().onNewWarnReceived(this);

    		break;
    	}

    	case MessageEvent.GET_OLD_MESSAGES:{
    		LogUtils.v(TAG, "GET_OLD_MESSAGES");
    		MessageResult result = (MessageResult) event.getData();

    		// A null page only refreshes the list; in both branches noMsg is shown below when
    		// nothing has been loaded at all.
    		if(result == null || result.getMsglist() == null){
       			 webView.loadUrl("javascript:list.refresh();");
    		}else{
    			// Older pages are appended, so their last entry becomes the next cursor for
    			// onLoadMore.
    			mMessageList.addAll(result.getMsglist());
        		String str = new Gson().toJson(result);
        		LogUtils.v(TAG, "str:  "+str);
        		webView.loadUrl("javascript:addInfo("+str.replace("%", "\\u0025")+",1);");//第一个参数是str json，第二个参数是类型（添加/刷新）
        		webView.loadUrl("javascript:list.refresh();");
    		}
    		if(mMessageList == null || mMessageList.size() == 0){
    			//没有消息
      			 webView.loadUrl("javascript:noMsg();");

    		}

    		break;
    	} 
    	
    	case MessageEvent.DELETE_MESSAGE:{
    		refreshMessageData(mPagesize);
    		webView.loadUrl("javascript:togglemenu_slt");
    		break;
    	}

    	case MessageEvent.MESSAGE_DEL_ALL:{
			ClearMessage();
    		break;
    	}
    	
		case MessageEvent.GET_CLOSED_MSG_DEV:
			dismissProgressDialog();
			CloseMessageResult closeMessageResult = (CloseMessageResult) event.getData();
			// Copies the account-wide onoff value to every device: 1 sets each device's message
			// switch to 1, and any other value sets 0. The list is a new ArrayList, but its
			// ComDevice objects are the ones getAllDevice returned, so their switch values change
			// there too. The copy then becomes MessageControl's device list.
			if (closeMessageResult != null && DeviceController.getInstance().getAllDevice() != null) {
				ArrayList<ComDevice> bindIPPList = new ArrayList<ComDevice>();
				bindIPPList.addAll(DeviceController.getInstance().getAllDevice());
				LogUtils.d(TAG, "bindIPPList--size() : " + bindIPPList.size());
				if (bindIPPList != null && bindIPPList.size() > 0) {
					for (int i = 0; i < bindIPPList.size(); i++) {
						if (closeMessageResult.getOnoff() == 1) {
							bindIPPList.get(i).setMsgSwitch(1);
						} else {
							bindIPPList.get(i).setMsgSwitch(0);
						}
					}
				}
				MessageControl.getInstance().setBindIPPDeviceList(bindIPPList);
			}
			break;
		case MessageEvent.GET_SMS_SWITCH_STATE: {
			SMSswitchState smsSwitchState = (SMSswitchState) event.getData();
			LogUtils.d(TAG, "MessageEvent.GET_SMS_SWITCH_STATE msg :"
					+ smsSwitchState.getMsg() + " on :" + smsSwitchState.getOnoff());
			// Cached for the message_set command, which passes it to MessageSwitchActivity.
			mSMSON = smsSwitchState.getOnoff();
			} break;
    		
    	}
    }
    
    @Override
    protected void onHttpRequestError(HttpRequestTask event) {
		dismissProgressDialog();
		if(event != null){
			LogUtils.d(TAG, "onHttpRequestError  event ="+event.getEvent());
			// A failed delete still reloads the first page, so the page shows what the server
			// holds.
			if(event.getEvent() == MessageEvent.DELETE_MESSAGE){		
				refreshMessageData(mPagesize);
			}
		}
    }
    
    @Override
    protected void onHttpRequestFailed(HttpRequestTask event) {
		dismissProgressDialog();
		if(event != null){
			LogUtils.d(TAG, "onHttpRequestFailed  event ="+event.getEvent());
			if(event.getEvent() == MessageEvent.DELETE_MESSAGE){
				refreshMessageData(mPagesize);		
			}
		}
		// The toast tells a missing connection apart from other failures by checking the network
		// state first.
		if (DeviceUtils.getInstance().isNetworkConnected(getBaseContext())) {
			MyToast.makeText(
					getResources().getString(R.string.get_data_fail), true, true)
					.show();
		} else {
			MyToast.makeText(
					getResources().getString(R.string.net_isnot_valid), true,
					true).show();
		}
    }
    
    @Override
    @JavascriptInterface
    
    public void onRefresh() {
    	LogUtils.v(TAG, "onRefresh()");
    	super.onRefresh();
    	refreshMessageData(mPagesize);
    }


    
    @Override
    @JavascriptInterface
    public void onLoadMore() {
    	LogUtils.v(TAG, "onLoadMore()");
    	super.onLoadMore();
    	if(mMessageList != null && mMessageList.size() > 0){
        	// The last loaded message's id is the paging cursor. If that message has id 36, the
        	// request passes msgid 36 with direction 1.
        	int msgid = mMessageList.get(mMessageList.size() -1).getMsgid();
        	LogUtils.v(TAG, "msgid: "+msgid);
        	loadMoreMsgData(msgid, mPagesize);
    	}else{
    		// JavascriptInterface methods run on a WebView background thread, so the page update
    		// is posted to the UI thread. With nothing loaded there is no cursor, so the list is
    		// only refreshed.
    		runOnUiThread(new Runnable() {
    			@Override
    			public void run() {
    				webView.loadUrl("javascript:list.refresh();");
    			}
    		});
    	}
    }


    
}
