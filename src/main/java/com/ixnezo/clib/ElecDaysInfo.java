package com.ixnezo.clib;

/**
 * Electricity of the last days.
 */
public class ElecDaysInfo {
	public boolean is_info_valid;
	public int nearest_data_time;
	public int days_count;
	public short[] elec_data;
}
