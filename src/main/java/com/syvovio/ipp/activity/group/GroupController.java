/*
 * Wraps group-management server calls (add, delete, modify a group, save one device's group) in
 * HttpRequestTask objects and hands each to runBridgeTask from BaseController. Each task's
 * request() calls the matching HttpDataProvider method and parses the reply string as JSON. It
 * sends HTTP_REQUEST_SUCCESS when the reply's "code" equals HTTP_REQUEST_SUC_STR, and calls
 * sendErrorMessage otherwise. A successful delete also starts a refreshViewPager task that only
 * sends the REFRESH_VIEW_PAGER event. The controller is a lazily created singleton that holds the
 * application context.
 */
package com.syvovio.ipp.activity.group;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.activity.main.data.GroupInfo;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.LogUtils;

import java.util.ArrayList;

public class GroupController extends BaseController implements SystemConfig{

	/**
	 * The single shared instance, created on the first getInstance call.
	 */
	private static GroupController groupController;
	private Context mContext;

	private GroupController(Context context){
		mContext = context;
	}
	private static final String TAG = GroupController.class.getSimpleName();
	/**
	 * Double-checked locking: the lock is taken only while the instance is still null. The context
	 * from the first call is kept, and contexts passed in later calls are ignored.
	 */
	public static GroupController getInstance(Context context){
		if(groupController == null){
			synchronized (GroupController.class) {
				if(groupController == null){
					// Stores the application context, so the long-lived singleton does not keep a
					// calling Activity alive.
					groupController = new GroupController(context.getApplicationContext());
				}
			}
		}
		return groupController;
	}
	
	/**
	 * Shared slot reused by every request method. It is set, passed to runBridgeTask, then reset
	 * to null. Resetting the field does not affect the task object runBridgeTask already received.
	 */
	HttpRequestTask task = null;
	
	public void addGroup(final int event, final String userid, final String name, final ArrayList<GroupInfo> devlist){
		task = new HttpRequestTask(event) {
			
			@Override
			public void request() throws StatusCodeException, Exception {
				// The parameters are final so this anonymous task can capture them and use them
				// when request() runs.
				String result = HttpDataProvider.getInstance().addGroup(userid, name, devlist);
				LogUtils.d(TAG,"add group result="+result);
				JSONObject obj = JSONObject.parseObject(result);
				// A reply counts as a success only when its code string equals
				// HTTP_REQUEST_SUC_STR. Any other code leads to sendErrorMessage.
				if(obj.getString("code").equals(HTTP_REQUEST_SUC_STR)){
					sendMessage(HTTP_REQUEST_SUCCESS);
				}else{
					sendErrorMessage();
				}
			}
		};
		runBridgeTask(task, "addGroup", System.currentTimeMillis());
		task = null;
	}
	
	public void delGroup(final int event, final String userid, final String name){
		task = new HttpRequestTask(event) {
			
			@Override
			public void request() throws StatusCodeException, Exception {
				String result = HttpDataProvider.getInstance().delGroup(userid,name);
				LogUtils.d(TAG,"del group result="+result);
				JSONObject obj = JSONObject.parseObject(result);
				if(obj.getString("code").equals(HTTP_REQUEST_SUC_STR)){
					sendMessage(HTTP_REQUEST_SUCCESS);
					// After a successful delete, a second bridge task is queued that carries
					// REFRESH_VIEW_PAGER as its event.
					refreshViewPager(SystemConfig.MsgWhat.REFRESH_VIEW_PAGER);
				}else{
					sendErrorMessage();
				}
			}
		};
		runBridgeTask(task, "delGroup", System.currentTimeMillis());
		task = null;
	}
	
	public void modifyGroup(final int event, final String userid, final String newname, final String oldname, final ArrayList<GroupInfo> devlist){
		task = new HttpRequestTask(event) {
			
			@Override
			public void request() throws StatusCodeException, Exception {
				String result = HttpDataProvider.getInstance().modifyGroup(userid, newname, oldname, devlist);
				LogUtils.d(TAG,"add group result="+result);
				JSONObject obj = JSONObject.parseObject(result);
				if(obj.getString("code").equals(HTTP_REQUEST_SUC_STR)){
					sendMessage(HTTP_REQUEST_SUCCESS);
				}else{
					sendErrorMessage();
				}
			}
		};
		runBridgeTask(task, "addGroup", System.currentTimeMillis());
		task = null;
	}

	public void saveSingleDevice(final int event,final String userid,final String uuid, final GroupInfo groupInfo){
		task = new HttpRequestTask(event) {
			
			@Override
			public void request() throws Exception {
				String result = HttpDataProvider.getInstance().saveSingleDevice(userid,uuid,groupInfo);
				LogUtils.d(TAG, "saveSingleDevice result=" + result);
				JSONObject obj = JSONObject.parseObject(result);
				// A null parse result is sent to the error branch instead of being dereferenced.
				if(obj != null && obj.getString("code").equals(HTTP_REQUEST_SUC_STR)){
					sendMessage(HTTP_REQUEST_SUCCESS);
				}else{
					sendErrorMessage();
					
				}
			}
		};
		runBridgeTask(task, "saveSingleDevice", System.currentTimeMillis());
		task = null;
	}
	
	public void refreshViewPager(final int event){
		HttpRequestTask refreshTask = new HttpRequestTask(event) {
			
			@Override
			public void request() throws Exception {
				
				// Sends the event the task was built with, so listeners receive that value rather
				// than a success code.
				sendMessage(event);
			}
		};
		runBridgeTask(refreshTask, "refreshViewPager", System.currentTimeMillis());
	}
}
