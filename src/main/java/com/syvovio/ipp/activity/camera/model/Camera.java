/*
 * Plain holder for a camera's device serial and nickname, read and written through getters and
 * setters, with no checks.
 */
package com.syvovio.ipp.activity.camera.model;

public class Camera{
	
	private String deviceSerial;
	private String nickname;
	
	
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
