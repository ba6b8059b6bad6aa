/*
 * Public fields only, with no logic: the switch flag, an ElecInfo block, the next on and off times
 * as day, hour and minute, and two Timer arrays.
 */
package com.ixnezo.clib;

/**
 * A plug's state as the library reports it.
 */
public class EPlug {
	public boolean on_off;
	public ElecInfo elec_info;
	public int next_on_day;
	public int next_on_hour;
	public int next_on_min;
	public int next_off_day;
	public int next_off_hour;
	public int next_off_min;
	public boolean on_effect;
	public boolean off_effect;
	public boolean is_support_period_timer;
	public Timer[] timers;
	public Timer[] period_timers;
}
