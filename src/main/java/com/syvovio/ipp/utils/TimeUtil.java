/*
 * Formats millisecond timestamps into display strings. getTimeStr tests, in order, same year, same
 * week and today. It falls through from a full date to month-day, then weekday and time, then the
 * bare time. Each call builds its own SimpleDateFormat.
 */
package com.syvovio.ipp.utils;

import com.blankj.utilcode.util.TimeUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @Describe:日期转换工具类
 */
public class TimeUtil {
    /**
     * 时间格式常量
     **/
    private static final String FORMAT_SHORT = "MM-dd HH:mm";
    private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm";



    //------------------------------------------有关时间戳--------------------------------------------
    public static String millis2String(long millis) {
        // 进行格式化
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_SHORT, Locale.getDefault());
        return sdf.format(new Date(millis));
    }

    public static String millis2StringLong(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_LONG, Locale.getDefault());
        return sdf.format(new Date(millis));
    }

    public static String getWeekTime(long millis) {
        // Weekday names follow Locale.CHINA, whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("E HH:mm", Locale.CHINA);
        // 进行格式化
        return dateFormat.format(new Date(millis));
    }

    public static String getTime(long millis) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        // 进行格式化
        return dateFormat.format(new Date(millis));
    }


    public static String getTimeStr(long time) {
        // Example: a time from last year gives "yyyy-MM-dd HH:mm", and one from earlier this year
        // but another week gives "MM-dd HH:mm". Another day this week gives a weekday plus time,
        // and today gives just "HH:mm".
        if (!isYear(time)) {
            return millis2StringLong(time);
        }
        if (!isThisWeek(time)) {
            return TimeUtil.millis2String(time);
        }
        if (!TimeUtils.isToday(time)) {
            return getWeekTime(time);
        }
        return getTime(time);
    }



    /**
     * 判断是否是今年
     */
    public static boolean isYear(long time) {
        //当前时间戳
        Calendar nowCalendar = Calendar.getInstance();
        int year = nowCalendar.get(Calendar.YEAR);
        nowCalendar.setTime(new Date(time));
        // Only the calendar year is compared, in the default time zone.
        return year == nowCalendar.get(Calendar.YEAR);
    }

    /**
     * 判断是否是本周
     */
    public static boolean isThisWeek(long time) {
        //当前时间戳
        Calendar nowCalendar = Calendar.getInstance();
        int week = nowCalendar.get(Calendar.WEEK_OF_YEAR);
        long now = nowCalendar.getTimeInMillis();
        nowCalendar.setTime(new Date(time));
        // A matching WEEK_OF_YEAR alone can occur in a different year, so the 8-day distance bound
        // is also required. Week boundaries follow the default locale, and future times count too.
        return nowCalendar.get(Calendar.WEEK_OF_YEAR) == week
                && Math.abs(now - time) < 8L * 24 * 60 * 60 * 1000;
    }

    /**
     * 始终返回 false
     */
    private boolean isInWeek() {
        Calendar calendar = Calendar.getInstance();
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return false;
    }

    private static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

}
