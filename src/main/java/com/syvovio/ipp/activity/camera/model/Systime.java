/*
 * Plain mutable date and time holder with public fields; the month is 1-based, ranges noted per
 * field.
 */
package com.syvovio.ipp.activity.camera.model;

public class Systime {
	public int year;
	public int month; /* [1,12] */
	public int day; /* [1-31] */
	public int wday;
	public int hour; /* [0,23] */
	public int minute; /* [0,59] */
	public int second; /* [0,59] */
	public int isdst; /* daylight saving time */
}
