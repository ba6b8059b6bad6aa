package com.ixnezo.wukit.clibinterface;

/**
 * Electricity of the last days, one value a day up to nearest_data_time.
 */
public class ClibElecDaysInfo {
	public boolean is_info_valid;
	public int nearest_data_time;
	public short days_count;
	public short[] elec_data;
}
