/*
 * Runs each device-sharing server call as a background bridge task and reports the outcome to
 * listeners. Each method wraps an HttpRequestTask that fetches a JSON reply from HttpDataProvider,
 * parses it with JsonUtil, may attach a payload with setData, and then calls either
 * sendMessage(1000) or sendErrorMessage. A reply counts as a success only when its code field
 * equals "1000". The static allshareList is shared state: getAllShare and deleteSharePerson
 * overwrite it with the reply's sharetolist.
 */
package com.syvovio.ipp.activity.device.share;

import android.content.Context;

import com.syvovio.ipp.bean.BaseResult;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.JsonUtil;

import java.util.List;

/**
 * 设备分享的Control
 * 
 */
public class ShareControl extends BaseController implements SystemConfig {
	
	private Context context;
	private List<ShareDeviceRequestInfo> devList;
	private SharePersonInfo shareInfo;
	/**
	 * Overwritten by getAllShare and by deleteSharePerson whenever their reply parses, including
	 * replies whose code is not "1000".
	 */
	public static List<SharePersonInfo> allshareList;
	
	
	private static ShareControl control;
    
    /**
     * The application Context of the one passed here is kept for the whole life of the singleton.
     */
    private ShareControl(Context context)  {
    	this.context = context.getApplicationContext();
    }
    
    /**
     * Synchronized, so concurrent first calls create one instance. Only the first caller's context
     * is used; later contexts are ignored.
     */
    public static synchronized ShareControl getInstance(Context context) {
        if (control == null) {
            control = new ShareControl(context);
        }
        return control;
    }
    
	/**
	 * 获取所有的分享列表
	 */
	public void getAllShare(int eventId, final String id) {
		runBridgeTask(new HttpRequestTask(eventId) {
			
			@Override
			public void request() throws StatusCodeException, Exception {
				String json = HttpDataProvider.getInstance().getAllShareData(id);
				ShareResult result = JsonUtil.fromJson(json, ShareResult.class);
				
				// On a parsed reply the list is published as the data first. On failure the data
				// is then replaced by the whole result, or by null when the reply did not parse.
				if (result != null) {
					allshareList = result.sharetolist;
					setData(allshareList);
				}
				
				if (result != null
						&& result.code != null && result.code.equals("1000")) {
					sendMessage(1000);
				} else {
					setData(result);
					sendErrorMessage();
				}
			}
		}, "getAllShare", System.currentTimeMillis());
	}
	
	/**
	 * 删除一个联系人
	 */
	public void deleteSharePerson(int eventId, final String userid, final String phoneNum) {
		runBridgeTask(new HttpRequestTask(eventId) {
			
			@Override
			public void request() throws StatusCodeException, Exception {
				String json = HttpDataProvider.getInstance().deleteShareData(userid, phoneNum);
				ShareResult result = JsonUtil.fromJson(json, ShareResult.class);
				
				if (result != null) {
					// Updated before the code is checked, so a failing reply still replaces the
					// shared list.
					allshareList = result.sharetolist;
					if (result.code != null && result.code.equals("1000")) {
						sendMessage(1000);
					} else {
						setData(result);
						sendErrorMessage();
					}
				} else {
					sendErrorMessage();
				}
			}
		}, "deleteSharePerson", System.currentTimeMillis());
	}
	
	/**
	 * 获取分享的设备列表
	 */
	public void getShareDevList(int eventId, final String userid, final String suid) {
		runBridgeTask(new HttpRequestTask(eventId) {
			
			@Override
			public void request() throws StatusCodeException, Exception {
				String json = HttpDataProvider.getInstance().getShareDeviceList(userid, suid);
				ShareInfo result = JsonUtil.fromJson(json, ShareInfo.class);
				BaseResult baseResult = JsonUtil.fromJson(json, BaseResult.class);
				
				// If the reply does not parse as ShareInfo, one error message is sent and
				// nothing else. On a failing code, the data set here is replaced by baseResult.
				if (result != null) {
					setData(result);
				} else {
					sendErrorMessage();
					return;
				}
				
				if (baseResult != null
						&& baseResult.code != null && baseResult.code.equals("1000")) {
					sendMessage(1000);
				} else {
					setData(baseResult);
					sendErrorMessage();
				}
			}
		}, "getShareDevList", System.currentTimeMillis());
	}
	
	/**
	 * 获取可以分享的设备列表
	 */
	public void getCanShareDevList(int eventId, final String userid, final String suid) {
		runBridgeTask(new HttpRequestTask(eventId) {
			
			@Override
			public void request() throws StatusCodeException, Exception {
				String json = HttpDataProvider.getInstance().getCanShareDeviceList(userid, suid);
				CanShareDevResult result = JsonUtil.fromJson(json, CanShareDevResult.class);
				
				// The parsed result is set as the data for both success and failure; only a reply
				// that does not parse gets no data.
				if (result != null) {
					setData(result);
					if (result.code != null && result.code.equals("1000")) {
						sendMessage(1000);
					} else {
						sendErrorMessage();
					}
				} else {
					sendErrorMessage();
				}
			}
		}, "getCanShareDevList", System.currentTimeMillis());
	}
	
	/**
	 * 分享设备
	 */
	public void shareDev(int eventId, final String userid, final String phone, final String nickname,
			final List<ShareDeviceRequestInfo> shareList) {
		runBridgeTask(new HttpRequestTask(eventId) {
			
			@Override
			public void request() throws Exception {
				String json = HttpDataProvider.getInstance().shareDev(userid, phone , nickname,shareList);
				BaseResult result = JsonUtil.fromJson(json, BaseResult.class);
				
				if (result != null
						&& result.code != null && result.code.equals("1000")) {
					sendMessage(1000);
				} else {
					// On failure only the code string is attached, not the whole result, and
					// nothing is attached when the reply or its code is null.
					if (result != null && result.code != null) {
						setData(result.code);
					}
					sendErrorMessage();
				}
			}
		}, "shareDev", System.currentTimeMillis());
	}
	
	/**
	 * 删除一个分享
	 */
	public void delDevShare(int eventId, final String userid, final String suid, final int fromOrTo,final List<ShareDeviceRequestInfo> delShareList) {
		runBridgeTask(new HttpRequestTask(eventId) {
			
			@Override
			public void request() throws StatusCodeException, Exception {
				String json = HttpDataProvider.getInstance().delDevShare(userid, suid, fromOrTo, delShareList);
				BaseResult result = JsonUtil.fromJson(json, BaseResult.class);
				
				if (result != null
						&& result.code != null && result.code.equals("1000")) {
					sendMessage(1000);
				} else {
					// The data may be null here when the reply did not parse.
					setData(result);
					sendErrorMessage();
				}
			}
		}, "delDevShare", System.currentTimeMillis());
	}
	
	/**
	 * 更新昵称
	 * @param eventId 事件id
	 * @param userid 我的id
	 * @param phoneNum 修改人的电话号码
	 * @param userName 昵称
	 */
	public void updateSharePersonName(int eventId, final String userid, final String phoneNum, final String userName ) {
		runBridgeTask(new HttpRequestTask(eventId) {
			
			@Override
			public void request() throws StatusCodeException, Exception {
				String json = HttpDataProvider.getInstance().updateSharePersonName(userid, phoneNum, userName);
				BaseResult result = JsonUtil.fromJson(json, BaseResult.class);
				
				if (result != null
						&& result.code != null && result.code.equals("1000")) {
					sendMessage(1000);
				} else {
					setData(result);
					sendErrorMessage();
				}
			}
		}, "updateSharePersonName", System.currentTimeMillis());
	}
	
	/**
	 * Makes no network call. It posts success under ShareEvent.REFRESH_SHARE so listeners on that
	 * event redraw.
	 */
	public void refreshShare() {
		runBridgeTask(new HttpRequestTask(ShareEvent.REFRESH_SHARE) {
			
			@Override
			public void request() throws StatusCodeException, Exception {
				
				sendMessage(1000);
			}
		}, "refreshShare", System.currentTimeMillis());
	}
}
