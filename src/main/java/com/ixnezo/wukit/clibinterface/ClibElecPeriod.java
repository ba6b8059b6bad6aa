package com.ixnezo.wukit.clibinterface;

/**
 * A tariff period: begin_minute of the day and its length in minutes.
 */
public class ClibElecPeriod {
	public short begin_minute;
	public short last_minute;
}
