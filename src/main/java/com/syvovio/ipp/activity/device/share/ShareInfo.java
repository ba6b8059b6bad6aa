/*
 * Nickname and phone of a share target plus that target's devices, read from server replies and
 * passed between screens as an Intent extra.
 */
package com.syvovio.ipp.activity.device.share;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 设备共享信息
 * 
 */
public class ShareInfo implements Serializable {
	
    private static final long serialVersionUID = 1L;
    
    public String nickname;
    
    public String phone;
    
	/**
	 * Starts as an empty list, so a newly built instance has no devices rather than null.
	 */
	public List<ShareDevInfo> devlist = new ArrayList<ShareDevInfo>();
    

}
