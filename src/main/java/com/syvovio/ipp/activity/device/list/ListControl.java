/*
 * Runs device-related server calls as background bridge tasks. Each public method wraps one call
 * to HttpDataProvider, or to DevUsrUnit for device state, in an HttpRequestTask tagged with the
 * caller's event. It starts the task through runBridgeTask with a task name and the current time.
 * Inside request() the JSON reply is parsed, the result object is handed on with setData, and the
 * outcome is signalled with sendMessage or sendErrorMessage. A single shared instance comes from
 * getInstance; the locker, hwzfq and alarm-record queries also keep their raw reply in
 * recordresult for later reads through the getters at the end.
 */
package com.syvovio.ipp.activity.device.list;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.activity.cmm.HwzfqResult;
import com.syvovio.ipp.activity.cmm.LockerRecorderResult;
import com.syvovio.ipp.activity.cmm.MulLightResult;
import com.syvovio.ipp.activity.cmm.bean.DevMulLight;
import com.syvovio.ipp.activity.device.share.SharePersonInfo;
import com.syvovio.ipp.activity.htlock.UserManageListResult;
import com.syvovio.ipp.activity.sight.SightController;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.bean.tybean.MonitorListBean;
import com.syvovio.ipp.bean.tybean.OwnerinfBean;
import com.syvovio.ipp.bean.tybean.TyMsgBean;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.StatusCodeException;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.WzTool;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

/**
 * Extends BaseController for runBridgeTask and implements SystemConfig; both constructors are
 * private, so code outside the class obtains the instance only through getInstance.
 */
public class ListControl extends BaseController implements SystemConfig {

	private Context context;
	/**
	 * Lazily created shared instance, set once by getInstance and returned on every later call.
	 */
	private static ListControl control;
	private SharePersonInfo shareInfo;// 单个的
	public static List<SharePersonInfo> allshareList;
	public static AlarmResult newalarmresult;

	/**
	 * Latest raw JSON reply from a record query; setBwRecordresult and setRecordresult both write
	 * this one field, so each new query replaces the previous reply.
	 */
	private String recordresult;
	/**
	 * Parsed reply of the most recent getAlarmRecord call; it is public and is replaced each time
	 * a new page is loaded.
	 */
	public AlarmResult alarmresult;
	public LockerRecorderResult lockerRecorderResult;

	private ListControl(Context context) {
		this.context = context;
	}

	private ListControl() {
	}

	/**
	 * Double-checked creation: the outer null test avoids taking the lock once the instance
	 * exists, and the inner test under the class lock keeps two threads that both saw null from
	 * building two instances.
	 */
	public static ListControl getInstance(Context context) {
		if (control == null) {
			synchronized (ListControl.class) {
				if (control == null) {
					control = new ListControl();

				}
			}
		}
		return control;
	}

	/**
	 * 设备上报
	 * 
	 */

	public void deviceReport(int event, final String devid,
			final String content, final int type) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws StatusCodeException, Exception {
				// Success here means only a non-null reply; the body is not parsed, so any reply
				// posts message 1000.
				String result = HttpDataProvider.getInstance().deviceReport(
						devid, content, type);
				if (result != null) {
					sendMessage(1000);
				} else {
					sendErrorMessage();
				}
			}

			// 上报失败只记录日志
			@Override
			public void sendErrorMessage() {
				// Overriding sendErrorMessage replaces the inherited failure path with a log line
				// for this task.
				WzTool.log(".....上报失败了... 需要具体情况的 自己来看...");
			}
		}, "deviceReport", System.currentTimeMillis());
	}

	/**
	 * ******************** 勿扰宝 控制 ************************
	 * 
	 */

	// 获取切换状态
	public void getSwitchState(int event, final String devid, final int type) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				String result = HttpDataProvider.getInstance().getSwitchState(
						devid, type);
				JSONObject jo = JSONObject.parseObject(result);
				// The reply's integer onoff field becomes the task data; for example,
				// {"code":"1000","onoff":1} delivers 1 together with message 1000.
				if (result != null && jo.getString("code").equals("1000")) {
					setData(jo.getIntValue("onoff"));
					sendMessage(1000);
				} else {
					sendErrorMessage();
				}
			}

		}, "getSwitchState", System.currentTimeMillis());

	}

	/**
	 * 设置切换状态
	 **/

	public void setAlarmSwitch(int event, final String devid, final int type,
			final int state) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				// The current user id is read from the application context when the request runs
				// rather than passed in by the caller.
				String result = HttpDataProvider.getInstance().setAlarmSwitch(
						devid, type, state, AccountUtils.getInstance()
								.getUserID(
										BaseApplication.getInstance()
												.getApplicationContext()));
				JSONObject jo = JSONObject.parseObject(result);
				if (result != null && jo.getString("code").equals("1000")) {
					sendMessage(1000);
				} else {
					sendErrorMessage();
				}
			}

		}, null, System.currentTimeMillis());

	}

	/**
	 * ******************** 门锁控制 ************************
	 **/

	// 获取门锁开锁纪录
	public void getLockerReport(int event, final String devid,
			final String userid) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws StatusCodeException, Exception {
				String result = HttpDataProvider.getInstance().getLockerReport(
						devid, userid);
				// The raw reply is stored before parsing, so getBwRecordresult returns it even
				// when parsing fails or the code is not "1000".
				setBwRecordresult(result);
				LockerRecorderResult r = JsonUtil.fromJson(result,
						LockerRecorderResult.class);
				// Two cases lead to sendErrorMessage: a reply JsonUtil cannot turn into an object
				// (null), and a parsed reply whose code is not "1000".
				if (r != null) {
					if (r.getCode().equals("1000")) {
						setData(r);
						sendMessage(1000);
					} else {
						sendErrorMessage();
					}
				} else {
					sendErrorMessage();
				}
			}
		}, "getLockerReport", System.currentTimeMillis());
	}

	// 删除门锁纪录
	public void delLockerReport(int event, final String devid) {
		runBridgeTask(new HttpRequestTask(event) {

			@Override
			public void request() throws StatusCodeException, Exception {
				String result = HttpDataProvider.getInstance().delLockerReport(
						devid);
				setBwRecordresult(result);
				// The delete reply is read into the same LockerRecorderResult type as the query,
				// and on success that object is passed on as data.
				LockerRecorderResult r = JsonUtil.fromJson(result,
						LockerRecorderResult.class);
				if (r != null) {
					if (r.getCode().equals("1000")) {
						setData(r);
						sendMessage(1000);
					} else {
						sendErrorMessage();
					}
				} else {
					sendErrorMessage();
				}
			}
		}, "delLockerReport", System.currentTimeMillis());
	}

	// 获取报警纪录
	public void getHwzfq(int event, final String devid) {
		runBridgeTask(new HttpRequestTask(event) {

			@Override
			public void request() throws StatusCodeException, Exception {
				String result = HttpDataProvider.getInstance().getHwzfq(devid);
				// Same store-then-parse order as the locker calls, with the reply read as
				// HwzfqResult.
				setBwRecordresult(result);
				HwzfqResult r = JsonUtil.fromJson(result, HwzfqResult.class);
				if (r != null) {
					if (r.getCode().equals("1000")) {
						setData(r);
						sendMessage(1000);
					} else {
						sendErrorMessage();
					}
				} else {
					sendErrorMessage();
				}
			}
		}, "getHwzfq", System.currentTimeMillis());
	}

	// 全部删除
	public void deleteAllHwzfq(int event, final String devid) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws StatusCodeException, Exception {
				String result = HttpDataProvider.getInstance().deleteAllHwzfq(
						devid);
				// Deleting every record for the device returns an HwzfqResult that is stored and
				// passed on exactly like a query reply.
				setBwRecordresult(result);
				HwzfqResult r = JsonUtil.fromJson(result, HwzfqResult.class);
				if (r != null) {
					if (r.getCode().equals("1000")) {
						setData(r);
						sendMessage(1000);
					} else {
						sendErrorMessage();
					}
				} else {
					sendErrorMessage();
				}

			}
		}, "deleteAllHwzfq", System.currentTimeMillis());
	}

	// 删除
	public void deleteHwzfq(int event, final String devid, final int type) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws StatusCodeException, Exception {
				// The type argument is forwarded unchanged to the provider to select what is
				// deleted.
				String result = HttpDataProvider.getInstance().deleteHwzfq(
						devid, type);
				setBwRecordresult(result);
				HwzfqResult r = JsonUtil.fromJson(result, HwzfqResult.class);
				if (r != null) {
					if (r.getCode().equals("1000")) {
						setData(r);
						sendMessage(1000);
					} else {
						sendErrorMessage();
					}
				} else {
					sendErrorMessage();
				}
			}
		}, "deleteHwzfq", System.currentTimeMillis());
	}

	/** 多路灯控制（多路开关）的控制 **/

	/** 获取属性名 **/
	public void getMulLightName(int event, final String devid, final String productid) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				String result = HttpDataProvider.getInstance().getMulLightName(
						devid, productid);
				// Unlike the record queries, this reply is not kept in recordresult; only the
				// parsed MulLightResult is handed on.
				MulLightResult r = JsonUtil.fromJson(result,
						MulLightResult.class);
				// 判断是否失败了
				if (r != null) {
					if (r.getCode().equals("1000")) {
						setData(r);
						sendMessage(1000);
					} else {
						sendErrorMessage();
					}
				} else {
					sendErrorMessage();
				}
			}
		}, "getMulLightName", System.currentTimeMillis());
	}

	/** 设置属性名 **/
	public void modifyMulLightName(int event, final String devid,
			final int attr, final String nickname, final String userid) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				String result = HttpDataProvider.getInstance()
						.modifyMulLightName(devid, attr, nickname, userid);
				JSONObject jo = JSONObject.parseObject(result);
				if (result != null && jo.getString("code").equals("1000")) {
					// The local sight data is changed only after the server answers with code
					// "1000", and only after the success message has been posted.
					sendMessage(1000);
					// 同步到本地
					SightController.getInstance().updateNativeSight(devid,
							attr, nickname);

				} else {
					sendErrorMessage();
				}
			}
		}, "modifyMulLightName", System.currentTimeMillis());
	}

	public void getAlarmRecord(int event, final String devid, final int currentid,
			final int refreshdirect, final int pagesize) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws StatusCodeException, Exception {
				// The paging values currentid, refreshdirect and pagesize are forwarded to the
				// provider unchanged.
				String result = HttpDataProvider.getInstance().getAlarmRecord(
						devid, currentid, refreshdirect, pagesize);
				setRecordresult(result);
				Gson gson = new Gson();
				// The list inside the previous result is emptied before the field is replaced, so
				// any holder of that same list object sees it cleared even if the new request
				// fails.
				if (ListControl.this.alarmresult != null
						&& !ListControl.this.alarmresult.getAlarmlist()
								.isEmpty()) {
					ListControl.this.alarmresult.getAlarmlist().clear();
				}
				// 正常加载
				ListControl.this.alarmresult = gson.fromJson(result,
						AlarmResult.class);
				if (ListControl.this.alarmresult != null) {
					if (ListControl.this.alarmresult.getCode().equals("1000")) {
						setData(ListControl.this.alarmresult);
						sendMessage(1000);
					} else {
						sendErrorMessage();
					}

				} else {
					sendErrorMessage();
				}

			}
		}, "getAlarmRecord", System.currentTimeMillis());
	}

	public void deleteAlarmRecord(int event, final String did, final String userid) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws StatusCodeException, Exception {
				// As in deviceReport, any non-null reply counts as success without reading its
				// code.
				String result = HttpDataProvider.getInstance()
						.deleteAlarmRecord(did,userid);
				if (result != null) {
					sendMessage(1000);
				} else {
					sendErrorMessage();
				}

			}
		}, "deleteAlarmRecord", System.currentTimeMillis());
	}

	public void reportAlarmStatus(int event) {
		runBridgeTask(new HttpRequestTask(event) {

			@Override
			public void request() throws StatusCodeException, Exception {
				// No request is made: the task only posts its own event number as the message.
				sendMessage(event);
			}
		}, "reportAlarmStatus" + event, System.currentTimeMillis());
	}

	public void updateDevName() {
	}

	// 多路灯 多路开关 的状态查询
	public void getLightStatus(int event,final String devid,final String productid) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				// Three outcomes are signalled by message code instead of sendErrorMessage: 1000
				// with a parsed DevMulLight, 1002 when the state's own code is not "1000", and
				// 1001 when the device query fails or returns no state.
				DevUsrNetData dnd = DevUsrUnit.getInstance().getDeviceState(devid, productid);
				// The outer check compares against DeviceErr.SUCCESS.code from the device-user
				// layer, while the inner check reads the "1000" code embedded in the state JSON.
				if (dnd.getCode().equals(DeviceErr.SUCCESS.code)) {// 正确
					String state = dnd.getState();
					if (state != null) {
						DevMulLight result = JsonUtil.fromJson(state,
								DevMulLight.class);
						if (result.getCode().equals("1000")) {
							setData(result);
							sendMessage(1000);
						}else {
							sendMessage(1002);
						}
					}else{
						sendMessage(1001);
					}
				}else{
					sendMessage(1001);
				}
			}

		}, "getLightStatus", System.currentTimeMillis());
	}
	
	/** 获取设备状态 **/
	public void getDevStatus(int event , final String devid,final String productid) {
		// 查询设备状态事件
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				// Follows the same 1000/1002/1001 scheme as getLightStatus, but passes the raw
				// state string as data instead of a parsed object.
				DevUsrNetData dnd = DevUsrUnit.getInstance().getDeviceState(devid, productid);
				if (dnd.getCode().equals(DeviceErr.SUCCESS.code)) {
					String state = dnd.getState();
					if (state != null) {
						JSONObject jobj = JSONObject.parseObject(state);
							if (jobj.getString("code")
									.equals("1000")) {
								setData(state);
								sendMessage(1000);
							}else{
									sendMessage(1002);
								}
							} else {
								sendMessage(1001);
						}
					}else{
						sendMessage(1001);
				}
			}

		}, "getDevStatus", System.currentTimeMillis());
		
	}

	public void reportHuanxingci(int event, final String devid,
			final String nickname) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				// Sends the nickname for the device; success requires the reply's code to be
				// "1000", and nothing is passed as data.
				String result = HttpDataProvider.getInstance()
						.reportHuanxingci(devid, nickname);
				JSONObject jo = JSONObject.parseObject(result);
				if (result != null && jo.getString("code").equals("1000")) {
					sendMessage(1000);
				} else {
					sendErrorMessage();
				}
			}
		}, "reportHuanxingci", System.currentTimeMillis());
	}

	/** 用户管理页面---获取用户列表 **/
	public void getBwhtlUserManage(int event, final String did) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				String result = HttpDataProvider.getInstance()
						.getBwhtlUserManage(did);
				// The parsed UserManageListResult is read only after result is found non-null, and
				// on success becomes the task data.
				UserManageListResult r = JsonUtil.fromJson(result,
						UserManageListResult.class);
				if (result != null&&r.getCode().equals("1000")) {
					sendMessage(1000);
					setData(r);
				} else {
					sendErrorMessage();
				}
			}
		}, "getBwhtlUserManage", System.currentTimeMillis());
	}

	/** 增加用户 **/
	public void creatBwhtlUserName(int event, final String did,
			final String method, final String user, final String name) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				// The method, user and name values are forwarded unchanged; the reply is checked
				// only for code "1000" and carries no data.
				String result = HttpDataProvider.getInstance()
						.creatBwhtlUserName(did, method, user, name);
				JSONObject jo = JSONObject.parseObject(result);
				if (result != null && jo.getString("code").equals("1000")) {
					sendMessage(1000);
				} else {
					sendErrorMessage();
				}

			}
		}, "creatBwhtlUserName", System.currentTimeMillis());
	}

	/** 删除用户 **/
	public void delBwhtlUserName(int event, final String did,
			final String user, final String method) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				// Note the argument order (did, user, method), which differs from
				// creatBwhtlUserName.
				String result = HttpDataProvider.getInstance()
						.delBwhtlUserName(did, user, method);
				JSONObject jo = JSONObject.parseObject(result);
				if (result != null && jo.getString("code").equals("1000")) {
					sendMessage(1000);
				} else {
					sendErrorMessage();
				}
			}
		}, "delBwhtlUserName", System.currentTimeMillis());
	}
	/**删除机房**/
	public void delStation(int event, final String did) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				String result = HttpDataProvider.getInstance()
						.delStation(did);
				JSONObject jo = JSONObject.parseObject(result);
				// The station calls accept code "1" from the server yet still post 1000, so
				// listeners handle one success code across all methods.
				if (result != null && jo.getString("code").equals("1")) {
					sendMessage(1000);
				} else {
					sendErrorMessage();
				}
			}
		}, "delStation", System.currentTimeMillis());
	}
	/**编辑机房**/
	public void updateStation(int event, final String did,final String name) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				String result = HttpDataProvider.getInstance()
						.updateStation(did,name);
				JSONObject jo = JSONObject.parseObject(result);
				// Same "1"-means-success rule as delStation, with the new name sent alongside the
				// id.
				if (result != null && jo.getString("code").equals("1")) {
					sendMessage(1000);
				} else {
					sendErrorMessage();
				}
			}
		}, "updateStation", System.currentTimeMillis());
	}

	/**
	 * 消息查询
	 * */

	public void msgFind(int event, final String userid, final String typeBig,

	final int currentPage, final int pageSize) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				// Paging is by currentPage and pageSize passed straight to the provider; the reply
				// is parsed into TyMsgBean.
				String
				result = HttpDataProvider.getInstance()
						.msgFind(userid, typeBig, currentPage, pageSize);
				Log.d("msg", "request: result" + result);
				TyMsgBean r= JsonUtil.fromJson(result, TyMsgBean.class);
				// 判断是否失败了
				if(r!=null){//判断是否解析错误
					 // A null bean marks an unparseable reply and a code other than "1000" marks a
					 // server failure; both go to sendErrorMessage.
					 if (r.getCode().equals("1000")) {//判断是否等于1000
					sendMessage(1000);
					setData(r);
					 }else{
						 sendErrorMessage();
					 }
				}
				 else {
					sendErrorMessage();
				}
			}
		}, "msgFind", System.currentTimeMillis());
	}

	public void ownerInfoFind(int event, final Map ignoreDev) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				String
				result = HttpDataProvider.getInstance()
						.ownerInfoFind(ignoreDev);
				Log.d("msg", "request: result" + result);
				// The reply is parsed twice: once with fastjson to read the code, then again with
				// JsonUtil into OwnerinfBean for the data.
				com.alibaba.fastjson.JSONObject jo = com.alibaba.fastjson.JSONObject
						.parseObject(result);
				if (result != null && jo.getString("code").equals("1000")) {
					sendMessage(1000);
					setData((OwnerinfBean) JsonUtil.fromJson(result,OwnerinfBean.class));
				} else {
					sendErrorMessage();
				}
			}
		}, "msgFind", System.currentTimeMillis());
	}
	
	/**监控数据**/
	public void monitorcameraList(int event, final Map ignoreDev) {
		runBridgeTask(new HttpRequestTask(event) {
			@Override
			public void request() throws Exception {
				String
				result = HttpDataProvider.getInstance()
						.monitorcameraList(ignoreDev);
				Log.d("msg", "request: result" + result);
				// Same two-pass parse as ownerInfoFind, with the data typed as MonitorListBean.
				com.alibaba.fastjson.JSONObject jo = com.alibaba.fastjson.JSONObject
						.parseObject(result);
				if (result != null && jo.getString("code").equals("1000")) {
					sendMessage(1000);
					setData((MonitorListBean) JsonUtil.fromJson(result,MonitorListBean.class));
				} else {
					sendErrorMessage();
				}
			}
		}, "msgFind", System.currentTimeMillis());
	}

	/**
	 * Returns the same field as getBwRecordresult; either getter sees the latest reply stored by
	 * any record query.
	 */
	public String getRecordresult() {
		return recordresult;
	}

	/**
	 * Called by the locker and hwzfq tasks before they parse their reply; writes the field that
	 * setRecordresult also writes.
	 */
	public void setBwRecordresult(String recordresult2) {
		this.recordresult = recordresult2;
	}

	public String getBwRecordresult() {
		return recordresult;
	}

	/**
	 * Called by getAlarmRecord before it parses its reply, overwriting whatever a locker or hwzfq
	 * query stored.
	 */
	public void setRecordresult(String recordresult) {
		this.recordresult = recordresult;
	}

}
