/*
 * Serializable request body carrying a device serial and a new nickname. Both fields start as
 * empty strings, so they read as null only if null is passed to a setter or to the two-argument
 * constructor.
 */
package com.syvovio.ipp.activity.camera.bean;

import java.io.Serializable;

public class ReqRenameCamera implements Serializable {
	
	
	private String deviceSerial = "" ;
	private String nickname = "" ;
	
	public ReqRenameCamera() {
		
	}
	
	public ReqRenameCamera(String deviceSerial, String nickname) {
		super();
		this.deviceSerial = deviceSerial;
		this.nickname = nickname;
	}
	
	public String getDeviceSerial() {
		return deviceSerial;
	}
	public void setDeviceSerial(String deviceSerial) {
		this.deviceSerial = deviceSerial;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	
}
