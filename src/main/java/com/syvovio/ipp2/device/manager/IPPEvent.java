/*
 * Holds one event as a string sn, an untyped data payload and an event id. The id is meant to be
 * one of the EVENT_TYPE constants declared here, though the constructor accepts any int.
 */
package com.syvovio.ipp2.device.manager;

public class IPPEvent {

	/**
	 * 设备本地上线
	 */
	public final static int EVENT_TYPE_DEVICE_LOCAL_UP = 0x100001;

	/**
	 * 设备本地下线
	 */
	public final static int EVENT_TYPE_DEVICE_LOCAL_DOWN = 0x100002;

	/**
	 * 设备远程上线
	 */
	public final static int EVENT_TYPE_DEVICE_REMOTE_UP = 0x110003;

	/**
	 * 设备远程下线
	 */
	public final static int EVENT_TYPE_DEVICE_REMOTE_DOWN = 0x110004;

	/**
	 * 多端登录冲突
	 */
	public final static int EVENT_TYPE_LOGIN_CONFLICT = 0x100005;
	
	/**
	 * 其他
	 */
	public final static int EVENT_TYPE_OTHERS = 0x100006;

	/**
	 * 使用Userid方式接入IPP成功
	 */
	public final static int EVENT_TYPE_USERID_OK = 0x400001;
	
	/**
	 * 使用Userid方式接入IPP失败
	 */
	public final static int EVENT_TYPE_USERID_FAIL = 0x400002;
	
	/**
	 * 第三方mqtt连接错误
	 */
	public final static int EVENT_TYPE_MQTTFAILCONNECT = 0x200005;

	private String sn;

	/**
	 * Untyped payload whose type is not checked against the event id, so readers cast it
	 * themselves.
	 */
	private Object data;

	/**
	 * Has no setter, so the id is fixed at construction while sn and data can still be replaced.
	 */
	private int eventId;

	public IPPEvent(String sn, Object data, int eventId) {
		super();
		this.sn = sn;
		this.data = data;
		this.eventId = eventId;
	}

	public int getEventId() {
		return eventId;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
