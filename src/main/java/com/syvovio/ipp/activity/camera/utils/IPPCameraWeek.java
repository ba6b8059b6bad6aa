/*
 * Maps each of seven weekdays to three parallel keys: a display label, a fixed date string and a
 * number from 1 for Mon to 7 for Sun. The static lookups convert between these keys by testing
 * each constant in turn from Mon to Sat. None of them rejects an unmatched key; every miss falls
 * through to Sun, so an unknown label, number or date string quietly yields Sunday's value. The
 * String lookups call equals on the argument, so a null argument throws NullPointerException.
 */
package com.syvovio.ipp.activity.camera.utils;

public enum IPPCameraWeek {
	Mon("星期一", "2016-1-4",1), Tues("星期二", "2016-1-5",2), Wed("星期三", "2016-1-6",3), Thur(
			"星期四", "2016-1-7",4), Fri("星期五", "2016-1-8",5), Sat("星期六", "2016-1-9",6), Sun(
			"星期日", "2016-1-10",7);

	private int value;
	private String week;
	private String day;

	IPPCameraWeek(String week,String day,int value) {
		this.value = value;
		this.week = week;
		this.day = day;
	}

	public int getValue() {
		return value;
	}

	public String getWeek() {
		return week;
	}

	public String getDay() {
		return day;
	}

	/**
	 * Labels must match exactly through equals; for example, any label not equal to one of the
	 * first six returns 7.
	 */
	public static int getWeekNum(String week) {
		if (week.equals(Mon.getWeek())) {
			return Mon.getValue();
		} else if (week.equals(Tues.getWeek())) {
			return Tues.getValue();
		} else if (week.equals(Wed.getWeek())) {
			return Wed.getValue();
		} else if (week.equals(Thur.getWeek())) {
			return Thur.getValue();
		} else if (week.equals(Fri.getWeek())) {
			return Fri.getValue();
		} else if (week.equals(Sat.getWeek())) {
			return Sat.getValue();
		} else {
			return Sun.getValue();
		}
	}

	public static String getWeekString(int value) {
		if (value == Mon.getValue()) {
			return Mon.getWeek();
		} else if (value == Tues.getValue()) {
			return Tues.getWeek();
		} else if (value == Wed.getValue()) {
			return Wed.getWeek();
		} else if (value == Thur.getValue()) {
			return Thur.getWeek();
		} else if (value == Fri.getValue()) {
			return Fri.getWeek();
		} else if (value == Sat.getValue()) {
			return Sat.getWeek();
		} else {
			return Sun.getWeek();
		}
	}
	
	/**
	 * Overloaded by the String version below; a number outside 1 to 6, such as 0 or 8, returns
	 * Sunday's date string.
	 */
	public static String getWeekDay(int value) {
		if (value == Mon.getValue()) {
			return Mon.getDay();
		} else if (value == Tues.getValue()) {
			return Tues.getDay();
		} else if (value == Wed.getValue()) {
			return Wed.getDay();
		} else if (value == Thur.getValue()) {
			return Thur.getDay();
		} else if (value == Fri.getValue()) {
			return Fri.getDay();
		} else if (value == Sat.getValue()) {
			return Sat.getDay();
		} else {
			return Sun.getDay();
		}
	}
	
	public static String getWeekDay(String week) {
		if (week.equals(Mon.getWeek())) {
			return Mon.getDay();
		} else if (week.equals(Tues.getWeek())) {
			return Tues.getDay();
		} else if (week.equals(Wed.getWeek())) {
			return Wed.getDay();
		} else if (week.equals(Thur.getWeek())) {
			return Thur.getDay();
		} else if (week.equals(Fri.getWeek())) {
			return Fri.getDay();
		} else if (week.equals(Sat.getWeek())) {
			return Sat.getDay();
		} else {
			return Sun.getDay();
		}
	}
	
	/**
	 * Reverse of getWeekDay: date string back to its number; a date string written in any other
	 * form than the constants' matches nothing and gives 7.
	 */
	public static int getWeekDayToNum(String day){
		if (day.equals(Mon.getDay())) {
			return Mon.getValue();
		} else if (day.equals(Tues.getDay())) {
			return Tues.getValue();
		} else if (day.equals(Wed.getDay())) {
			return Wed.getValue();
		} else if (day.equals(Thur.getDay())) {
			return Thur.getValue();
		} else if (day.equals(Fri.getDay())) {
			return Fri.getValue();
		} else if (day.equals(Sat.getDay())) {
			return Sat.getValue();
		} else {
			return Sun.getValue();
		}
	}

}
