/*
 * One person in the share list; ShareControl.allshareList holds these from a reply's sharetolist.
 */
package com.syvovio.ipp.activity.device.share;

import java.io.Serializable;

/**
 * 分享对象
 * 
 */
public class SharePersonInfo implements Serializable {
	
    private static final long serialVersionUID = 1L;
    
    public String nickname;
    
    public String phone;
    
    public int devnum;
    
    public String userid; 

}
