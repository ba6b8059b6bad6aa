/*
 * Plain fields with no logic, which elecGetInfo in DevElecApi and KitElecApi returns: power
 * readings, ElecItem counters, tariff statistics and daily history.
 */
package com.ixnezo.wukit.clibinterface;

/**
 * A plug's power and electricity figures.
 */
public class ClibElecInfo {
	public int cur_power;
	public int cur_milli_power;
	public short elec_ajust_value;
	public boolean is_support_elec_ajust;
	public ClibElecItem total_elec;
	public ClibElecItem period_elec;
	public ClibElecItem last_on_elec;
	public ClibElecStat elec_stat_info;
	public ClibElecDaysInfo elec_days_info;
}
