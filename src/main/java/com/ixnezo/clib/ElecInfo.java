package com.ixnezo.clib;

/**
 * A plug's electricity as the library reports it.
 */
public class ElecInfo {
	public int current_power;
	public int current_mil_power;
	public ElecItem total_elec;
	public ElecItem period_elec;
	public ElecItem last_on_elec;
	public ElecStatInfo elec_stat_info;
	public ElecDaysInfo elec_days_info;
}
