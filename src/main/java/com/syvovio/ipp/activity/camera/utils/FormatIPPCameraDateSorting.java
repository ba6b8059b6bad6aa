/*
 * Converts camera task times to epoch milliseconds and sorts them, and reads the weekday, hour,
 * minute and second back out of those values. Every addDate variant parses its input with the
 * full-date pattern and collects the millisecond result in a per-instance list. getOrderBy sorts
 * that list. The static getters take the sorted values apart again, and the seconds field is read
 * as the task's on/off state.
 */
package com.syvovio.ipp.activity.camera.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 对摄像头的任务时间进行排序
 * */
@SuppressLint("SimpleDateFormat")
public class FormatIPPCameraDateSorting {

    /**
     * The single "s" field holds the seconds, which getOpenState later reads back as the on/off
     * flag, so the seconds must survive parsing.
     */
    private static final SimpleDateFormat formatter = new SimpleDateFormat("yyy-MM-dd HH:mm s");
    private static final SimpleDateFormat formatterWeekTime = new SimpleDateFormat("E HH:mm s");
    private static final SimpleDateFormat formatterWeek = new SimpleDateFormat("E");
    private static final SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm s");
    private static final SimpleDateFormat formatterDate = new SimpleDateFormat("yyy-MM-dd");
    private static final SimpleDateFormat formatterHours = new SimpleDateFormat("HH");
    private static final SimpleDateFormat formatterMinutes = new SimpleDateFormat("mm");
    private static final SimpleDateFormat formatterSeconds = new SimpleDateFormat("ss");

    /**保存需要排序的时间*/
    private List<Long> times = new ArrayList<Long>();

    /**
     * 添加需要排序的任务时间
     * @param date 任务时间
     * */
    public void addDate(Date date){
        // The calendar date is dropped and only the weekday name and time are kept;
        // IPPCameraWeek.getWeekDay turns the weekday into the date text that is parsed, so the
        // sort order depends on the dates it maps weekdays to.
        String _week = formatterWeek.format(date);
        String _time = formatterTime.format(date);
        try {
            // A string that fails to parse is logged and left out of the list, so the list can
            // hold fewer entries than calls made.
            times.add(formatter.parse(IPPCameraWeek.getWeekDay(_week) + " " + _time).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加需要排序的任务时间
     * @param str 时间 E HH:mm s
     * */
    public void addDate(String str){
        try {
            // The "E" field is parsed using the default locale's weekday names; the parsed Date is
            // then normalised by addDate(Date).
            Date date = formatterWeekTime.parse(str);
            addDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    /**
     * 添加需要排序的任务时间
     * @param str 时间 yyy-MM-dd HH:mm s
     * */
    public void addDate2(String str){
        try {
            // Full date strings are stored as parsed, with no mapping through the weekday.
            times.add(formatter.parse(str).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回已经排序的时间
     * @return
     * */
    public List<Long> getOrderBy(){
        // Sorts in place and returns the internal list itself, so callers see later additions and
        // any changes they make affect this instance.
        Collections.sort(times);
        return times;
    }

    /**
     * 返回指定时间的星期排序
     * @param dateStr 毫秒时间
     * @return  */
    public synchronized static int getWeek(Long dateStr){
        // The static getters are synchronized on the class because they share the static
        // formatters.
        return IPPCameraWeek.getWeekDayToNum(formatterDate.format(new Date(dateStr)));
    }
    /**
     * 返回指定时间的时
     * @param dateStr 毫秒时间
     * @return  */
    public synchronized static int getHours(Long dateStr){
        Date date = new Date(dateStr);
        return Integer.parseInt(formatterHours.format(date));
    }
    /**
     * 返回指定时间的分
     * @param dateStr 毫秒时间
     * @return */
    public synchronized static int getMinutes(Long dateStr){
         return Integer.parseInt(formatterMinutes.format(new Date(dateStr)));
    }

    /**
     * 返回指定时间的秒作为任务的开关状态
     * @param dateStr 毫秒时间
     * @return  */
    public synchronized static int getOpenState(Long dateStr){
        // Returns 0 to 59; a value stored through the "s" pattern comes back unchanged here.
        return Integer.parseInt(formatterSeconds.format(new Date(dateStr)));
    }
}
