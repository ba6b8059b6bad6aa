/*
 * Formats the current date with a caller-supplied pattern in the China locale, and names today's
 * weekday in Chinese.
 */
package com.syvovio.ipp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** The current date and weekday as the screens show them. */
public class DateUtils {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static String getCurrentDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String getCurrentWeek() {
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and WEEK starts at Sunday, hence the
        // -1.
        return WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
