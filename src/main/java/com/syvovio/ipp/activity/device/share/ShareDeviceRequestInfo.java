/*
 * Device id and type pair sent in the lists that ShareControl passes to its share and delete
 * requests.
 */
package com.syvovio.ipp.activity.device.share;

import java.io.Serializable;

/**
 * 分享设备请求的时候用到设备数据
 * 
 */
public class ShareDeviceRequestInfo implements Serializable {

	public String devid;
	
	public String devtype;
}
