/*
 * Base entry of a DevInfo.objs array. The type field selects which subclass the helpers downcast
 * to, Slave for OT_SLAVE and Equipment for OT_APPLIANCES, so type must match the object's real
 * class or the casts fail.
 */
package com.ixnezo.clib;

public class Obj {	
	public int type;
	public long sn;
	public String name;
	public int handle;
	public int status;
	
	public DevInfo dev_info;
	Object priv;
	public boolean is_type_last;//用于区分是否是最后一个设备

	public static final int OT_UNKNOW     = 0;
	public static final int OT_SLAVE      = 1;
	public static final int OT_USB_VIDEO  = 2;
	public static final int OT_APPLIANCES = 3; //家用电器

	public boolean has_video() {
		if (type == OT_USB_VIDEO) {
			return true;
		} else if (type == OT_SLAVE) {
			Slave slave = (Slave)this;

			// video slave
			if (slave.dev_type == 3) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Compares identity with objs[0] of the owning device, so dev_info must already be set, as
	 * DevInfo.resetAllSubObjectInfo does.
	 */
	public boolean is_main() {
		if (dev_info.objs[0] == this) {
			return true;
		}

		return false;
	}

	/**
	 * Only appliances whose dev_type is 1 through 7 count.
	 */
	public boolean is_alarm() {
		// equipment types that count as alarms
		int []at = {1, 2, 3, 4, 5, 6, 7};
		if(type != OT_APPLIANCES)
			return false;
		Equipment eq = (Equipment)this;
		for(int i = 0;i<at.length;i++)
		{
			if(eq.dev_type == at[i])
				return true;
		}

		return false;
	}
	
	public boolean has_plug() {
		if (type == OT_SLAVE) {
			Slave slave = (Slave)this;

			// plug slave
			if (slave.dev_type == 8) {
				return true;
			}
		}

		return false;
	}
	
	public boolean has_appliances() {
		return (type == OT_APPLIANCES);
	}

	/************** slave define start ******************/
	public static final int BMS_UNBIND		= 0;
	public static final int BMS_BINDING		= 1;
	public static final int BMS_BIND_ONLINE		= 2;
	public static final int BMS_BIND_OFFLINE		= 3;
	public static final int BMS_MAX = 4;

	/************** slave define end ******************/
}
