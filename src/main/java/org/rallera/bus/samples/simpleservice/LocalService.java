/*
 * Passes device lifecycle events from the local bus to one listener given at construction. Each
 * method returns false in every case, so a caller cannot tell from the result whether the listener
 * was told anything.
 */
package org.rallera.bus.samples.simpleservice;

import android.util.Log;

public class LocalService {

    private LocalDeviceListener mLocalDeviceListener = null;
    private static final String TAG = "LocalService";
    
    public LocalService(LocalDeviceListener handler)
    {
        mLocalDeviceListener = handler;
    }
    /**
     * Fires localDeviceOnline only for a nonzero device type; an info with type 0 is logged
     * nowhere and skipped. A null info throws NullPointerException at the type check.
     */
    public boolean DeviceOnLine(LocalDeviceInfo info)
    {
        if(info.m_Type!=0)
        {
        	Log.i(TAG, "SN:"+info.getSN());
            if(mLocalDeviceListener!=null)
            {
            	mLocalDeviceListener.localDeviceOnline(info);
            }
        }
        return false;
    }
    /**
     * A null listener makes this and DeviceUpdate silent no-ops.
     */
    public boolean DeviceOffLine(String SN)
    {
        if(mLocalDeviceListener!=null)
        {
        	mLocalDeviceListener.localDeviceOffline(SN);
        }
        return false;
    }
    public boolean DeviceUpdate(String SN,byte []functionCode)
    {
    	if(mLocalDeviceListener!=null)
        {
    		mLocalDeviceListener.localDeviceEvent(SN, functionCode);
        }
        return false;
    }
    public boolean DeviceSoftWareUpdate(String SN,LocalDeviceInfo info)
    {
        return false;
    }
    public boolean DeviceBind(String SN,LocalDeviceInfo info)
    {
        return false;
    }
    public boolean DeviceUnBind(String SN,LocalDeviceInfo info)
    {
        return false;
    }
    public boolean DeviceListReady()
    {
        return false;
    }
    
}
