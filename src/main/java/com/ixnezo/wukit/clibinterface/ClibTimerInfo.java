/*
 * Plain fields with no logic, which timerGetInfo in DevTimerApi and KitTimerApi returns.
 */
package com.ixnezo.wukit.clibinterface;

import java.util.ArrayList;

/**
 * A plug's timers and its next switch times.
 */
public class ClibTimerInfo {
	public boolean is_support_period_timer;
	/**
	 * The element type is ClibBaseTimer, so the list can also hold ClibPeriodTimer entries, which
	 * carry a duration.
	 */
	public ArrayList<ClibBaseTimer> timers;
	public byte next_on_day;
	public byte next_on_hour;
	public byte next_on_min;
	public byte next_off_day;
	public byte next_off_hour;
	public byte next_off_min;
	public boolean on_effect;
	public boolean off_effect;
}
