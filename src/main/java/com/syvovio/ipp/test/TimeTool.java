/*
 * Converts between epoch milliseconds, Calendar, Date, Systime and text in a few fixed patterns,
 * and builds start and end of day. Each call makes a new SimpleDateFormat, so no formatter
 * instance is shared between threads. All conversions use the default time zone.
 */
package com.syvovio.ipp.test;

import android.support.annotation.Nullable;

import com.syvovio.ipp.activity.camera.model.Systime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeTool {
    /**
     * This pattern is used both for formatting and by stringToCalendar, so changing it also
     * changes what parses.
     */
    static String formatLong = "yyyy-MM-dd HH:mm:ss";
    static String formatLongMy = "yyyyMMddHHmmss";
    static String formatShort = "yyyy-MM-dd";
    static String formatShort_HourMinute = "HH:mm";
    static String formatMMDD = "MM月dd日";


    public static String getLocalAlarmShortTime(long time) {
        // Long.parseLong(String.valueOf(time)) gives back time itself, read as epoch milliseconds.
        Date date = new Date(Long.parseLong(String.valueOf(time)));
        return new SimpleDateFormat(formatShort).format(date);
    }

    public static String getLocalAlarmHourMinuteTime(long time) {
        Date date = new Date(Long.parseLong(String.valueOf(time)));
        return new SimpleDateFormat(formatShort_HourMinute).format(date);
    }

    public static String getLocalAlarmLongTime(long time) {
        Date date = new Date(Long.parseLong(String.valueOf(time)));
        return new SimpleDateFormat(formatLongMy).format(date);
    }

    public static Date getTodayDateBegin() {
        return getDateBegin(Calendar.getInstance());
    }

    public static Date getDateBegin(Calendar calendar) {
        // Works on a copy, so the caller's Calendar is untouched. Milliseconds are kept from the
        // input, so the start of day is exact only to the second.
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(calendar.getTimeInMillis());
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        return calendar1.getTime();
    }

    public static Date getDateEnd(Calendar calendar) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(calendar.getTimeInMillis());
        // Sets 23:59:59 on a copy; as in getDateBegin, milliseconds come from the input.
        calendar1.set(Calendar.HOUR_OF_DAY, 23);
        calendar1.set(Calendar.MINUTE, 59);
        calendar1.set(Calendar.SECOND, 59);
        return calendar1.getTime();
    }


    public static String getShortDate(Calendar calendar) {
        return new SimpleDateFormat(formatShort).format(calendar.getTime());
    }

    public static String getLongDate(Calendar calendar) {
        return new SimpleDateFormat(formatLong).format(calendar.getTime());
    }

    public static String getLongDate(long time) {
        // SimpleDateFormat.format(Object) takes a Number as epoch milliseconds, which is how a
        // long is formatted here.
        return new SimpleDateFormat(formatLong).format(time);
    }

    public static String getShortMD(long time) {
        return new SimpleDateFormat(formatMMDD).format(time);
    }

    public static Date sdkTimeToDate(Systime st) {
        Calendar calendar = sdkTimeToCalendar(st);
        return calendar.getTime();
    }

    public static Calendar sdkTimeToCalendar(Systime st) {
        Calendar calendar = Calendar.getInstance();
        // Resetting to the epoch first zeros the millisecond field, which none of the set calls
        // below touches.
        calendar.setTimeInMillis(0);
        calendar.set(Calendar.YEAR, st.year);
        // Calendar months count from 0, so a month of 3 becomes 2, Calendar.MARCH.
        calendar.set(Calendar.MONTH, st.month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, st.day);
        calendar.set(Calendar.HOUR_OF_DAY, st.hour);
        calendar.set(Calendar.MINUTE, st.minute);
        calendar.set(Calendar.SECOND, st.second);
        return calendar;
    }

    public static String formatIimeStrByint(int hour, int minute, int second) {
        // Pads each part to two digits: 9, 5 and 3 give "09:05:03"; values of 100 or more print in
        // full.
        return String.format("%02d:%02d:%02d", (int)hour, (int)minute, (int)second);
    }

    public static Calendar getCalendarBegin(@Nullable Calendar calendar) {
        // A null calendar means now. The fields are set on a copy either way, and milliseconds
        // stay as they were.
        Calendar calendar1 = Calendar.getInstance();
        if (calendar != null) {
            calendar1.setTimeInMillis(calendar.getTimeInMillis());
        }
        calendar1.set(Calendar.HOUR_OF_DAY, 0);
        calendar1.set(Calendar.MINUTE, 0);
        calendar1.set(Calendar.SECOND, 0);
        return calendar1;
    }

    public static Calendar getCalendar1970() {
        Calendar calendar1 = Calendar.getInstance();
        // The epoch instant, with its fields shown in the default zone.
        calendar1.setTimeInMillis(0);
        return calendar1;
    }

    public static Calendar getCalendarEnd(@Nullable Calendar calendar) {
        Calendar calendar1 = Calendar.getInstance();
        if (calendar != null) {
            calendar1.setTimeInMillis(calendar.getTimeInMillis());
        }
        calendar1.set(Calendar.HOUR_OF_DAY, 23);
        calendar1.set(Calendar.MINUTE, 59);
        calendar1.set(Calendar.SECOND, 59);
        return calendar1;
    }

    public static boolean isToday(Calendar calendar) {
        // Both bounds are inclusive and cover the whole current day, from 00:00:00.000 to
        // 23:59:59.999.
        Calendar begin = getCalendarBegin(null);
        // Milliseconds are set here because getCalendarBegin and getCalendarEnd keep those of the
        // current time.
        begin.set(Calendar.MILLISECOND, 0);
        Calendar end = getCalendarEnd(null);
        end.set(Calendar.MILLISECOND, 999);
        // before and after compare instants, so the argument's time zone does not change the
        // result.
        return !calendar.before(begin) && !calendar.after(end);
    }

    public static Calendar stringToCalendar(String timeStr) {
        if (timeStr == null) {
            return null;
        }

        SimpleDateFormat formatter = new SimpleDateFormat(TimeTool.formatLong);
        Date date = null;
        try {
            // Null input or text that does not parse gives null. SimpleDateFormat is lenient by
            // default, so an out-of-range field such as minute 61 rolls into the next hour rather
            // than failing.
            date = formatter.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static String calendarToString(Calendar calendar) {

        if (calendar == null)
            return "";
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        int ss = calendar.get(Calendar.SECOND);
        // Keeps only the 24-hour time of day and drops the date: a Calendar at 14:30:00 gives
        // "14:30:00".
        return formatIimeStrByint(hour, min, ss);

    }
}
