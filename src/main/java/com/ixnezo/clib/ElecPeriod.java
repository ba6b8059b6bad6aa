package com.ixnezo.clib;

/**
 * A tariff period: begin_minute of the day and its length in minutes.
 */
public class ElecPeriod {
	public int begin_minute;
	public int last_minute;
}
