/*
 * Serializable row for one shareable device, parsed from server replies and passed between screens
 * inside ShareInfo.
 */
package com.syvovio.ipp.activity.device.share;

import java.io.Serializable;

/**
 * 设备共享信息
 * 
 */
public class ShareDevInfo implements Serializable {
	
    private static final long serialVersionUID = 1L;
    
    public String devname;
    public String devid;
    public String devtype;
    public int sharenum;
    public int sharenumtody;

	/**
	 * Returns devname, so anything that shows this object through toString shows the device name.
	 */
	@Override
	public String toString() {
		
		return devname;
	}
    
    

}
