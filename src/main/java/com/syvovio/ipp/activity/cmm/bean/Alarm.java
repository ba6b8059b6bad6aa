/*
 * Holds one light alarm: its id, on/off switch, weekday bitmask, time text and light mode, with
 * plain accessors and no validation.
 */
package com.syvovio.ipp.activity.cmm.bean;

/**
 * 灯闹钟
 * 
 */
public class Alarm {

	private int id;  // 闹钟ID
	private int alarm_switch; // 0-关闭,1-开启
	/**
	 * Each day is one bit (0x1 << d) with d from 0 to 6; for example, week = 5 (binary 101)
	 * selects days 0 and 2.
	 */
	private int week;  // 此闹钟是按 周(0x1 < < d) 判断 d = 0~6, 即此闹钟在 0-7 中 需要预约的日期,
	/**
	 * Kept as text; this class never parses the time format.
	 */
	private String time;
	private int light_mode;

	public void setLight_mode(int light_mode) {
		this.light_mode = light_mode;
	}

	public int getLight_mode() {
		return light_mode;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getWeek() {
		return week;
	}

	public void setAlarm_switch(int alarm_switch) {
		this.alarm_switch = alarm_switch;
	}

	public int getAlarm_switch() {
		return alarm_switch;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

}
