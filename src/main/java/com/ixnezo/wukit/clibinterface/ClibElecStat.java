package com.ixnezo.wukit.clibinterface;

/**
 * Tariff periods and prices, and this month's electricity by tariff.
 */
public class ClibElecStat {
	public ClibElecPeriod peak_time;
	public ClibElecPeriod valley_time;
	public ClibElecPeriod flat_time;
	public int peak_price;
	public int valley_price;
	public int flat_price;
	public int month_peak;
	public int month_valley;
	public int month_normal;
}
