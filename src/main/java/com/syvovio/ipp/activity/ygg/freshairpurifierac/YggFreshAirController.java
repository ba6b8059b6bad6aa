/*
 * Sends device commands and one state query through IPPControlManager.controlDevice, each inside
 * an HttpRequestTask queued with runBridgeTask. Every public method builds a three-key body
 * holding the device id, an attribute code and a value string. The task's request() then reads the
 * SDK return and the reply's "ret" field and sends exactly one of HTTP_REQUEST_SUCCESS,
 * HTTP_REQUEST_FAIL or HTTP_REQUEST_ERROR, or lets an unchecked parse exception leave request().
 * Callers reach the methods through the single instance from getInstance. Some methods derive the
 * task code from the value instead of using the caller's requestCode.
 */
package com.syvovio.ipp.activity.ygg.freshairpurifierac;

import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp2.device.manager.IPPControlException;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.syvovio.ipp2.device.manager.IPPService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description: 智能控制(桥接类)
 */
public class YggFreshAirController extends BaseController implements SystemConfig {
	/**
	 * Used only as the tag in LogUtils.d calls. It is an instance field, so the anonymous tasks
	 * read it through the enclosing controller.
	 */
	private String TAG = YggFreshAirController.class.getSimpleName();
	/**
	 * Holds the one controller handed out by getInstance. It stays null until the first call and
	 * nothing in this class clears it.
	 */
	private static YggFreshAirController instance;

	/**
	 * Private, so getInstance is the only way to obtain a controller.
	 */
	private YggFreshAirController() {
	}

	public static YggFreshAirController getInstance() {
		// The instance is created on the first call, and every later call returns that same
		// object.
		if (instance == null) {
			instance = new YggFreshAirController();
		}
		return instance;
	}
	
	/**
	 * 
	 * @Description: 控制设备，加减负载使用此方法-----------------------
	 * @param e0100:开关机
	 */
	public void powerOnOff(final int requestCode ,final String devid,final String value){
		// The task code depends only on value, and requestCode is not used in this method. For
		// example, value "1" gives YGG_FRESHAIR_POWERON, while "0", "2" or "" all give
		// YGG_FRESHAIR_POWEROFF. A null value throws NullPointerException here, before any task is
		// queued.
		int code = 0;
		if(value.equals("1")){
			code = YggFreshAirEvent.YGG_FRESHAIR_POWERON;
		}else{
			code = YggFreshAirEvent.YGG_FRESHAIR_POWEROFF;
		}
		
		// The anonymous task captures devid and value, which is why those parameters are final.
		// The method name and the current time in milliseconds are runBridgeTask's second and
		// third arguments.
		runBridgeTask(new HttpRequestTask(code) {
			
			@Override
			public void request() throws Exception {
				try {
					IPPService ippService;
					IPPControlManager ippControlManager = IPPControlManager.getInstance();
					// "sn" carries the device id, "attribute" the attribute code and "value" the
					// caller's string, sent unchanged. HashMap fixes no key order for the JSON
					// that JsonUtil.toJson builds. devid also goes to controlDevice as its second
					// argument.
					Map<String, String> body = new HashMap<String, String>();
					body.put("sn", devid);
					body.put("attribute", "e0100");
					body.put("value", value);
					ippService = ippControlManager.controlDevice(
							JsonUtil.toJson(body), devid);
				
					// Only a return equal to IPPService.Errcode.SUCCESS leads to reading the
					// device reply. Any other return is logged, stored with setData and reported
					// as HTTP_REQUEST_ERROR.
					if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) { // 取到值
						// A SUCCESS return with null data ends the task with sendErrorMessage
						// (1002). The same holds in every method below.
						if (ippService.getdata() == null) {
							LogUtils.d(TAG, "content 为 null");
							sendErrorMessage();
							return;
						}
						// new String(byte[]) decodes with the platform default charset. If the
						// reply is not a JSON object, the JSONObject constructor throws
						// JSONException. Only IPPControlException is caught, so that exception
						// leaves request().
						String content = new String(ippService.getdata());
						JSONObject jsonObject = new JSONObject(content);
						// A reply without a "ret" key also ends the task with sendErrorMessage.
						if(jsonObject.has("ret")){
							// getInt throws JSONException when "ret" is not numeric. For example,
							// a reply of {"ret":0} sends HTTP_REQUEST_SUCCESS with no data set. A
							// reply of {"ret":3} calls setData(3) and then sends
							// HTTP_REQUEST_FAIL. In each branch that carries a value, setData runs
							// before sendMessage.
							int ret = jsonObject.getInt("ret");
							if (ret == 0) {// 正常访问
								LogUtils.d(TAG, "设备返回控制成功");
								sendMessage(HTTP_REQUEST_SUCCESS);
							} else {
								LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
								setData(ret);
								sendMessage(HTTP_REQUEST_FAIL);
							}
						} else {
							sendErrorMessage();
						}
					} else {
						LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
						// Here setData receives the SDK's own return value. The HTTP_REQUEST_FAIL
						// branch above passes the device's integer "ret" instead.
						setData(ippService.getReturn());
						sendMessage(HTTP_REQUEST_ERROR);
					}
				} catch (IPPControlException e) {
					e.printStackTrace();
					sendMessage(HTTP_REQUEST_ERROR);
				}
			}
		}, "powerOnOff", System.currentTimeMillis());
	}
	
	/**
	 * 
	 * @Description: 查询设备状态-----------------------
	 * e0180 值为1
	 */
	public void getDeviceState(final int requestCode ,final String devid){
		// Unlike powerOnOff, this method uses the caller's requestCode as the task code. The query
		// is sent as a control call on attribute e0180 with the fixed value "1", whatever the
		// caller wants to know.
		runBridgeTask(new HttpRequestTask(requestCode) {
			
			@Override
			public void request() throws Exception {
				try {
					IPPService ippService;
					IPPControlManager ippControlManager = IPPControlManager.getInstance();
					Map<String, String> body = new HashMap<String, String>();
					body.put("sn", devid);
					body.put("attribute", "e0180");
					body.put("value", "1");
					ippService = ippControlManager.controlDevice(
							JsonUtil.toJson(body), devid);
				
					// Only the reply's "ret" field is examined. A successful query ends with the
					// same HTTP_REQUEST_SUCCESS a command would send, and no reply content is
					// passed through setData.
					if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) { // 取到值
						if (ippService.getdata() == null) {
							LogUtils.d(TAG, "content 为 null");
							sendErrorMessage();
							return;
						}
						String content = new String(ippService.getdata());
						JSONObject jsonObject = new JSONObject(content);
						if(jsonObject.has("ret")){
							int ret = jsonObject.getInt("ret");
							if (ret == 0) {// 正常访问
								LogUtils.d(TAG, "设备返回控制成功");
								sendMessage(HTTP_REQUEST_SUCCESS);
							} else {
								LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
								setData(ret);
								sendMessage(HTTP_REQUEST_FAIL);
							}
						} else {
							sendErrorMessage();
						}
					} else {
						LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
						setData(ippService.getReturn());
						sendMessage(HTTP_REQUEST_ERROR);
					}
				} catch (IPPControlException e) {
					e.printStackTrace();
					sendMessage(HTTP_REQUEST_ERROR);
				}
			}
		}, "getDeviceState", System.currentTimeMillis());
	}
	
	/**
	 * 
	 * @Description: 设置模式-----------------------
	 * @param value 1：E0112 2：PM2.5 3：全热外循环   4：全热内循环
	 * 其他值时沿用传入的 requestCode
	 */
	public void setMode(final int requestCode ,final String devid,final String value){
		// For example, value "3" gives YGG_FRESHAIR_MODE_WARM. "03" or " 3" match none of the
		// branches, because equals compares exact strings. A null value throws
		// NullPointerException before the task is queued.
		int code = requestCode;
		if(value.equals("1")){
			code = YggFreshAirEvent.YGG_FRESHAIR_MODE_COLD;
		}else if(value.equals("2")){
			code = YggFreshAirEvent.YGG_FRESHAIR_MODE_DEHUMIDIFY;
		}else if(value.equals("3")){
			code = YggFreshAirEvent.YGG_FRESHAIR_MODE_WARM;
		}else if(value.equals("4")){
			code = YggFreshAirEvent.YGG_FRESHAIR_MODE_WINDY;
		}
		// The code chosen above only labels the task. The mode string itself goes out below.
		runBridgeTask(new HttpRequestTask(code) {
			
			@Override
			public void request() throws Exception {
				try {
					IPPService ippService;
					IPPControlManager ippControlManager = IPPControlManager.getInstance();
					Map<String, String> body = new HashMap<String, String>();
					body.put("sn", devid);
					body.put("attribute", "e0112");
					// The caller's value is sent under e0112 as it stands, including values
					// outside "1" to "4" that left the task code at requestCode.
					body.put("value", value);
					ippService = ippControlManager.controlDevice(
							JsonUtil.toJson(body), devid);
				
					if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) { // 取到值
						if (ippService.getdata() == null) {
							LogUtils.d(TAG, "content 为 null");
							sendErrorMessage();
							return;
						}
						String content = new String(ippService.getdata());
						JSONObject jsonObject = new JSONObject(content);
						if(jsonObject.has("ret")){
							int ret = jsonObject.getInt("ret");
							if (ret == 0) {// 正常访问
								LogUtils.d(TAG, "设备返回控制成功");
								sendMessage(HTTP_REQUEST_SUCCESS);
							} else {
								LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
								setData(ret);
								sendMessage(HTTP_REQUEST_FAIL);
							}
						} else {
							sendErrorMessage();
						}
					} else {
						LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
						setData(ippService.getReturn());
						sendMessage(HTTP_REQUEST_ERROR);
					}
				} catch (IPPControlException e) {
					e.printStackTrace();
					sendMessage(HTTP_REQUEST_ERROR);
				}
			}
		}, "setMode", System.currentTimeMillis());
	}
	
	/**
	 * 
	 * @Description: 设置 温度-----------------------
	 * @param  e0104 值为温度  e.g"27"
	 */
	public void setTemprature(final int requestCode ,final String devid,final String value){
		// requestCode is used directly as the task code. The value goes out under e0104 with no
		// range or format check, so "27" and "abc" both reach controlDevice.
		runBridgeTask(new HttpRequestTask(requestCode) {
			
			@Override
			public void request() throws Exception {
				try {
					IPPService ippService;
					IPPControlManager ippControlManager = IPPControlManager.getInstance();
					Map<String, String> body = new HashMap<String, String>();
					body.put("sn", devid);
					// The value is not parsed here, so any numeric limits are left to the device,
					// which answers through "ret".
					body.put("attribute", "e0104");
					body.put("value", value);
					ippService = ippControlManager.controlDevice(
							JsonUtil.toJson(body), devid);
				
					if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) { // 取到值
						if (ippService.getdata() == null) {
							LogUtils.d(TAG, "content 为 null");
							sendErrorMessage();
							return;
						}
						String content = new String(ippService.getdata());
						JSONObject jsonObject = new JSONObject(content);
						if(jsonObject.has("ret")){
							int ret = jsonObject.getInt("ret");
							if (ret == 0) {// 正常访问
								LogUtils.d(TAG, "设备返回控制成功");
								sendMessage(HTTP_REQUEST_SUCCESS);
							} else {
								LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
								setData(ret);
								sendMessage(HTTP_REQUEST_FAIL);
							}
						} else {
							sendErrorMessage();
						}
					} else {
						LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
						setData(ippService.getReturn());
						sendMessage(HTTP_REQUEST_ERROR);
					}
				} catch (IPPControlException e) {
					e.printStackTrace();
					sendMessage(HTTP_REQUEST_ERROR);
				}
			}
		}, "setTemprature", System.currentTimeMillis());
	}
	
	/**
	 *-设置风速
	 * @param  e0103 值为风档  e.g"1"
	 */
	public void setWindLevel(final int requestCode ,final String devid,final String value){
		// requestCode is the task code, and the value goes to attribute e0103 unvalidated. A
		// non-zero "ret" from the device surfaces as HTTP_REQUEST_FAIL carrying that number.
		runBridgeTask(new HttpRequestTask(requestCode) {
			
			@Override
			public void request() throws Exception {
				try {
					IPPService ippService;
					IPPControlManager ippControlManager = IPPControlManager.getInstance();
					Map<String, String> body = new HashMap<String, String>();
					body.put("sn", devid);
					// Four methods in this class write this same attribute: setWindLevel,
					// decreaseWindSpeed, increaseWindSpeed and autoWindOnOff.
					body.put("attribute", "e0103");
					body.put("value", value);
					ippService = ippControlManager.controlDevice(
							JsonUtil.toJson(body), devid);
				
					if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) { // 取到值
						if (ippService.getdata() == null) {
							LogUtils.d(TAG, "content 为 null");
							sendErrorMessage();
							return;
						}
						String content = new String(ippService.getdata());
						JSONObject jsonObject = new JSONObject(content);
						if(jsonObject.has("ret")){
							int ret = jsonObject.getInt("ret");
							if (ret == 0) {// 正常访问
								LogUtils.d(TAG, "设备返回控制成功");
								sendMessage(HTTP_REQUEST_SUCCESS);
							} else {
								LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
								setData(ret);
								sendMessage(HTTP_REQUEST_FAIL);
							}
						} else {
							sendErrorMessage();
						}
					} else {
						LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
						setData(ippService.getReturn());
						sendMessage(HTTP_REQUEST_ERROR);
					}
				} catch (IPPControlException e) {
					e.printStackTrace();
					sendMessage(HTTP_REQUEST_ERROR);
				}
			}
		}, "setWindLevel", System.currentTimeMillis());
	}
	
	/**
	 * 
	 * @Description: 风速减小-----------------------
	 * @param  e0103
	 */
	public void decreaseWindSpeed(final int requestCode ,final String devid,final String value){
		// The body is the same as setWindLevel's: attribute e0103 with the caller's value
		// unchanged. No level is read or decremented here, so the call differs from setWindLevel
		// only in the name passed to runBridgeTask.
		runBridgeTask(new HttpRequestTask(requestCode) {
			
			@Override
			public void request() throws Exception {
				try {
					IPPService ippService;
					IPPControlManager ippControlManager = IPPControlManager.getInstance();
					Map<String, String> body = new HashMap<String, String>();
					body.put("sn", devid);
					body.put("attribute", "e0103");
					// The string goes out exactly as given. For example, passing "2" asks for
					// level "2", not for two steps down.
					body.put("value", value);
					ippService = ippControlManager.controlDevice(
							JsonUtil.toJson(body), devid);
				
					if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) { // 取到值
						if (ippService.getdata() == null) {
							LogUtils.d(TAG, "content 为 null");
							sendErrorMessage();
							return;
						}
						String content = new String(ippService.getdata());
						JSONObject jsonObject = new JSONObject(content);
						if(jsonObject.has("ret")){
							int ret = jsonObject.getInt("ret");
							if (ret == 0) {// 正常访问
								LogUtils.d(TAG, "设备返回控制成功");
								sendMessage(HTTP_REQUEST_SUCCESS);
							} else {
								LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
								setData(ret);
								sendMessage(HTTP_REQUEST_FAIL);
							}
						} else {
							sendErrorMessage();
						}
					} else {
						LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
						setData(ippService.getReturn());
						sendMessage(HTTP_REQUEST_ERROR);
					}
				} catch (IPPControlException e) {
					e.printStackTrace();
					sendMessage(HTTP_REQUEST_ERROR);
				}
			}
		}, "decreaseWindSpeed", System.currentTimeMillis());
	}
	
	/**
	 * 
	 * @Description: 风速增加-----------------------
	 * @param  e0103
	 */
	public void increaseWindSpeed(final int requestCode ,final String devid,final String value){
		// Like decreaseWindSpeed, this sends the caller's value under e0103 without computing a
		// new level. Only the task name "increaseWindSpeed" tells the two apart.
		runBridgeTask(new HttpRequestTask(requestCode) {
			
			@Override
			public void request() throws Exception {
				try {
					IPPService ippService;
					IPPControlManager ippControlManager = IPPControlManager.getInstance();
					Map<String, String> body = new HashMap<String, String>();
					body.put("sn", devid);
					body.put("attribute", "e0103");
					// The value is not compared with any current level, so calling this twice with
					// "3" sends "3" twice.
					body.put("value", value);
					ippService = ippControlManager.controlDevice(
							JsonUtil.toJson(body), devid);
				
					if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) { // 取到值
						if (ippService.getdata() == null) {
							LogUtils.d(TAG, "content 为 null");
							sendErrorMessage();
							return;
						}
						String content = new String(ippService.getdata());
						JSONObject jsonObject = new JSONObject(content);
						if(jsonObject.has("ret")){
							int ret = jsonObject.getInt("ret");
							if (ret == 0) {// 正常访问
								LogUtils.d(TAG, "设备返回控制成功");
								sendMessage(HTTP_REQUEST_SUCCESS);
							} else {
								LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
								setData(ret);
								sendMessage(HTTP_REQUEST_FAIL);
							}
						} else {
							sendErrorMessage();
						}
					} else {
						LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
						setData(ippService.getReturn());
						sendMessage(HTTP_REQUEST_ERROR);
					}
				} catch (IPPControlException e) {
					e.printStackTrace();
					sendMessage(HTTP_REQUEST_ERROR);
				}
			}
		}, "increaseWindSpeed", System.currentTimeMillis());
	}
	
	/**
	 *
	 * @Description: 自动风开/关-----------------------
	 *	e0103  value:e.g"1"
	 */
	public void autoWindOnOff(final int requestCode ,final String devid,final String value){
		// The value under e0103 is sent as given, the same attribute the wind-speed methods write.
		// The task code is the caller's requestCode.
		runBridgeTask(new HttpRequestTask(requestCode) {
			
			@Override
			public void request() throws Exception {
				try {
					IPPService ippService;
					IPPControlManager ippControlManager = IPPControlManager.getInstance();
					Map<String, String> body = new HashMap<String, String>();
					body.put("sn", devid);
					// This uses the same attribute as setWindLevel, so an on/off value here and a
					// level value there share one device field.
					body.put("attribute", "e0103");
					body.put("value", value);
					ippService = ippControlManager.controlDevice(
							JsonUtil.toJson(body), devid);
				
					if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) { // 取到值
						if (ippService.getdata() == null) {
							LogUtils.d(TAG, "content 为 null");
							sendErrorMessage();
							return;
						}
						String content = new String(ippService.getdata());
						JSONObject jsonObject = new JSONObject(content);
						if(jsonObject.has("ret")){
							int ret = jsonObject.getInt("ret");
							if (ret == 0) {// 正常访问
								LogUtils.d(TAG, "设备返回控制成功");
								sendMessage(HTTP_REQUEST_SUCCESS);
							} else {
								LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
								setData(ret);
								sendMessage(HTTP_REQUEST_FAIL);
							}
						} else {
							sendErrorMessage();
						}
					} else {
						LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
						setData(ippService.getReturn());
						sendMessage(HTTP_REQUEST_ERROR);
					}
				} catch (IPPControlException e) {
					e.printStackTrace();
					sendMessage(HTTP_REQUEST_ERROR);
				}
			}
		}, "autoWindOnOff", System.currentTimeMillis());
	}
	
	/**
	 *
	 * @Description: 左右扫风-----------------------
	 *	E0167
	 */
	public void setLeftRightScavenging(final int requestCode ,final String devid,final String value){
		// The task code comes from value, and requestCode is ignored. "1" gives
		// YGG_FRESHAIR_HORZENTAL_SCAVENING_ON and any other non-null string gives the OFF code.
		int code = 0;
		if(value.equals("1")){
			code = YggFreshAirEvent.YGG_FRESHAIR_HORZENTAL_SCAVENING_ON;
		}else{
			code = YggFreshAirEvent.YGG_FRESHAIR_HORZENTAL_SCAVENING_OFF;
		}
		
		runBridgeTask(new HttpRequestTask(code) {
			
			@Override
			public void request() throws Exception {
				try {
					IPPService ippService;
					IPPControlManager ippControlManager = IPPControlManager.getInstance();
					Map<String, String> body = new HashMap<String, String>();
					body.put("sn", devid);
					// The original value string is sent, not a normalized "0" or "1". A value like
					// "2" picks the OFF task code yet still sends "2" to the device.
					body.put("attribute", "e0167");
					body.put("value", value);
					ippService = ippControlManager.controlDevice(
							JsonUtil.toJson(body), devid);
				
					if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) { // 取到值
						if (ippService.getdata() == null) {
							LogUtils.d(TAG, "content 为 null");
							sendErrorMessage();
							return;
						}
						String content = new String(ippService.getdata());
						JSONObject jsonObject = new JSONObject(content);
						if(jsonObject.has("ret")){
							int ret = jsonObject.getInt("ret");
							if (ret == 0) {// 正常访问
								LogUtils.d(TAG, "设备返回控制成功");
								sendMessage(HTTP_REQUEST_SUCCESS);
							} else {
								LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
								setData(ret);
								sendMessage(HTTP_REQUEST_FAIL);
							}
						} else {
							sendErrorMessage();
						}
					} else {
						LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
						setData(ippService.getReturn());
						sendMessage(HTTP_REQUEST_ERROR);
					}
				} catch (IPPControlException e) {
					e.printStackTrace();
					sendMessage(HTTP_REQUEST_ERROR);
				}
			}
		}, "setLeftRightScavenging", System.currentTimeMillis());
	}
	
	/**
	 *
	 * @Description: 上下扫风-----------------------
	 *	E0166
	 */
	public void setUpDownScavenging(final int requestCode ,final String devid,final String value){
		// The choice is the same as for e0167: "1" gives YGG_FRESHAIR_VERTICAL_SCAVENING_ON and
		// every other non-null value gives the OFF code. requestCode is not used.
		int code = 0;
		if(value.equals("1")){
			code = YggFreshAirEvent.YGG_FRESHAIR_VERTICAL_SCAVENING_ON;
		}else{
			code = YggFreshAirEvent.YGG_FRESHAIR_VERTICAL_SCAVENING_OFF;
		}
		
		runBridgeTask(new HttpRequestTask(code) {
			
			@Override
			public void request() throws Exception {
				try {
					IPPService ippService;
					IPPControlManager ippControlManager = IPPControlManager.getInstance();
					Map<String, String> body = new HashMap<String, String>();
					body.put("sn", devid);
					// As in the other toggle methods, the raw value is sent, so the task code and
					// the sent value can disagree for inputs other than "0" and "1".
					body.put("attribute", "e0166");
					body.put("value", value);
					ippService = ippControlManager.controlDevice(
							JsonUtil.toJson(body), devid);
				
					if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) { // 取到值
						if (ippService.getdata() == null) {
							LogUtils.d(TAG, "content 为 null");
							sendErrorMessage();
							return;
						}
						String content = new String(ippService.getdata());
						JSONObject jsonObject = new JSONObject(content);
						if(jsonObject.has("ret")){
							int ret = jsonObject.getInt("ret");
							if (ret == 0) {// 正常访问
								LogUtils.d(TAG, "设备返回控制成功");
								sendMessage(HTTP_REQUEST_SUCCESS);
							} else {
								LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
								setData(ret);
								sendMessage(HTTP_REQUEST_FAIL);
							}
						} else {
							sendErrorMessage();
						}
					} else {
						LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
						setData(ippService.getReturn());
						sendMessage(HTTP_REQUEST_ERROR);
					}
				} catch (IPPControlException e) {
					e.printStackTrace();
					sendMessage(HTTP_REQUEST_ERROR);
				}
			}
		}, "setUpDownScavenging", System.currentTimeMillis());
	}
	
	/**
	 *
	 * @Description: 电加热-----------------------
	 *	E0152  1:ON, 其他:OFF
	 */
	public void setElectricalHeating(final int requestCode ,final String devid,final String value){
		// "1" selects YGG_FRESHAIR_ELECTRICAL_HEATING_ON and every other non-null string selects
		// the OFF code. requestCode is ignored, and a null value throws NullPointerException here.
		int code = 0;
		if(value.equals("1")){
			code = YggFreshAirEvent.YGG_FRESHAIR_ELECTRICAL_HEATING_ON;
		}else{
			code = YggFreshAirEvent.YGG_FRESHAIR_ELECTRICAL_HEATING_OFF;
		}
		
		runBridgeTask(new HttpRequestTask(code) {
			
			@Override
			public void request() throws Exception {
				try {
					IPPService ippService;
					IPPControlManager ippControlManager = IPPControlManager.getInstance();
					Map<String, String> body = new HashMap<String, String>();
					body.put("sn", devid);
					// e0152 receives the caller's string unchanged. For example, "0" picks the OFF
					// task code and sends "0", while "true" also picks OFF but sends "true".
					body.put("attribute", "e0152");
					body.put("value", value);
					ippService = ippControlManager.controlDevice(
							JsonUtil.toJson(body), devid);
				
					if (ippService.getReturn().equals(IPPService.Errcode.SUCCESS)) { // 取到值
						if (ippService.getdata() == null) {
							LogUtils.d(TAG, "content 为 null");
							sendErrorMessage();
							return;
						}
						String content = new String(ippService.getdata());
						JSONObject jsonObject = new JSONObject(content);
						// The same three-way outcome as every method above: a "ret" of 0 sends
						// success, a non-zero "ret" sends fail with the number, and a missing
						// "ret" sends the error message.
						if(jsonObject.has("ret")){
							int ret = jsonObject.getInt("ret");
							if (ret == 0) {// 正常访问
								LogUtils.d(TAG, "设备返回控制成功");
								sendMessage(HTTP_REQUEST_SUCCESS);
							} else {
								LogUtils.d(TAG, "设备返回控制失败:ret = " + ret);
								setData(ret);
								sendMessage(HTTP_REQUEST_FAIL);
							}
						} else {
							sendErrorMessage();
						}
					} else {
						LogUtils.d(TAG, "sdk返回控制失败:return = " + ippService.getReturn());
						setData(ippService.getReturn());
						sendMessage(HTTP_REQUEST_ERROR);
					}
				} catch (IPPControlException e) {
					// As in the other tasks, only IPPControlException is handled here.
					// JSONException from a malformed reply propagates out of request().
					e.printStackTrace();
					sendMessage(HTTP_REQUEST_ERROR);
				}
			}
		}, "setElectricalHeating", System.currentTimeMillis());
	}
}
