/*
 * Door sensor flags and battery level, compared only by the guard flag.
 */
package com.ixnezo.clib;

public class RFDoorMagnetState {
	public boolean is_door_open;
	public boolean is_break_door;
	public boolean is_guard;
	public boolean is_battary_warn;
	public int battary;
	public boolean is_support_new_history;
	
	public static final byte RDM_CTRL_OPEN = 1;
	public static final byte RDM_CTRL_GRARD = 2;
	/**
	 * Only is_guard is compared, so two states that differ in door, break or battery fields still
	 * count as equal.
	 */
	@Override
	public boolean equals(Object o) {
		if(o==null||!(o instanceof RFDoorMagnetState))
		{
			return false;
		}
		RFDoorMagnetState new_state =(RFDoorMagnetState) o;

		return ((this == o) || this.is_guard == new_state.is_guard);
	}
}
