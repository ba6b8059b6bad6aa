package com.ixnezo.clib;

/**
 * Tariff periods and prices, and this month's electricity by tariff.
 */
public class ElecStatInfo {
	public ElecPeriod peak_time;
	public ElecPeriod valley_time;
	public ElecPeriod flat_time;
	public int peak_price;
	public int valley_price;
	public int flat_price;
	public int month_peak;
	public int month_valley;
	public int month_normal;
}
