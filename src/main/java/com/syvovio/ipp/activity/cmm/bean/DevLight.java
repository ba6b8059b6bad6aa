/*
 * Holds a light status reply: a code and message, an inner Status with on/off and brightness, and
 * the device and product ids. Only plain accessors are provided, and the fields stay null or 0
 * until set.
 */
package com.syvovio.ipp.activity.cmm.bean;

/**
 * 灯状态
 *
 */
public class DevLight {

	/**
	 * code : 0
	 * msg : 成功
	 * status : {"devstate":1,"light_val":254}
	 */

	private String code;
	/**
	 * Kept as a String, as in the example, so codes are compared as text.
	 */
	private String msg;
	private Status status;
	private String devid;
	private String productid;

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Status getStatus() {
		return status;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public String getDevid() {
		return devid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductid() {
		return productid;
	}

	/**
	 * A non-static inner class, so creating one needs an enclosing DevLight (outer.new Status()).
	 */
	public class Status {

		private int devstate;  // 开关灯： 1 : 开,0 : 关
		/**
		 * The stored int is not checked against these ranges. In white mode it holds the
		 * brightness, while the small values stand for colour presets.
		 */
		private int light_val;  // 亮度，取值:3-254 (白灯模式），0：彩灯，7-2：炫彩粉，1：温情白，0：暖心黄

		public void setLight_val(int light_val) {
			this.light_val = light_val;
		}

		public int getLight_val() {
			return light_val;
		}

		public void setDevstate(int devstate) {
			this.devstate = devstate;
		}

		public int getDevstate() {
			return devstate;
		}

	}

}
