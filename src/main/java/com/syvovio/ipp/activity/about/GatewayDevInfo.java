/*
 * Serializable holder for one device id in a gateway's slave list, which Gson fills from the
 * "devid" key.
 */
package com.syvovio.ipp.activity.about;

import java.io.Serializable;

public class GatewayDevInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	private String  devid;

	public String getDevid() {
		return devid;
	}

	public void setDevid(String p_devid) {
		this.devid = p_devid;
	}
	
	
	
}
