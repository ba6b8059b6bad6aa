/*
 * Static helpers that read device and locale facts: language, OS version, model, brand, IMEI,
 * screen size and status bar height. Other helpers color regex matches in text, round numbers to a
 * fixed count of decimals and decode a drawable resource. getCurrentTime returns the current hour
 * and minute as two-digit strings. The methods keep no state and do not call each other.
 */
package com.syvovio.ipp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;

import com.syvovio.ipp.bean.PhoneInfoBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 系统相关工具类
 */

public class SystemUtil {


    /**
     * 获取当前系统语言
     * API 复杂度 O(1)
     *
     * @return 当前应用的语言
     */
    public static String getSystemLanguage() {
        // Returns the language code only, e.g. "en", without the region.
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取系统语言列表
     * API 复杂度 O(n)
     *
     * @return 可用的语言列表
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取设备系统版本号
     * API 复杂度 O(1)
     *
     * @return 系统版本号
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取手机型号
     * API 复杂度 O(1)
     *
     * @return 手机型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机厂商
     * API 复杂度 O(1)
     *
     * @return 设备厂商
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }

    /**
     * 获取设备唯一标识-IMEI
     * API 复杂度 O(1)
     *
     * @return IMEI，无法获取时为 null
     */
    public static String getIMEI(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // Null is returned only when the telephony service is absent; getDeviceId itself may also
        // return null.
        if (tm != null) {
            return tm.getDeviceId();
        }
        return null;
    }

    public static PhoneInfoBean getPhoneWidthAndHeight(Activity activity) {
        PhoneInfoBean phoneInfoBean = new PhoneInfoBean();
        DisplayMetrics dm = new DisplayMetrics();
        // Fills dm from the activity's default display; width and height are in pixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        phoneInfoBean.setDisWidth(dm.widthPixels);
        phoneInfoBean.setDisHeight(dm.heightPixels);
        return phoneInfoBean;
    }

    public static int getStatusBarHeight1(Context context) {
        // -1 signals that the platform dimen "status_bar_height" was not found; otherwise the size
        // is in pixels.
        int result = -1;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * context must be an Activity, or the casts throw ClassCastException.
     */
    public static int getStatusBarHeight2(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        Rect rect = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // The screen height minus the visible frame height, e.g. 1920 minus a 1857-pixel frame
        // gives 63.
        return dm.heightPixels - rect.height();
    }


    /**
     * color is a color resource id, not an ARGB value. pattern is a regex, so characters such as
     * "." or "(" must be escaped to match literally. Every match gets its own span.
     */
    public static SpannableString setKeyWordColor(Context context, int color, String wordAll, String pattern) {
        SpannableString spannableString = new SpannableString(wordAll);
        Pattern patternRegular = Pattern.compile(pattern);
        Matcher matcher = patternRegular.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(color)), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        }
        return spannableString;
    }

    /**
     * 将数值按指定小数位数四舍五入后格式化，利用BigDecimal类方法来完成的
     *
     * @param s
     * @param n
     * @return
     */
    public static String roundByScale(Object s, int n) {
        // The value is rounded HALF_UP to n places, then formatted with exactly n decimals.
        // Example: "2.345" with n 2 becomes 2.35, printed as "2.35". Float input is rounded from
        // its decimal text, e.g. 2.345f gives "2.345", not its binary value.
        Double l = 0.00;
        if (s instanceof Float) {
            Float a = (Float) s;
            if (StringUtils.isEmpty(String.valueOf(a))) {
                l = 0.00;
            } else {
                l = new BigDecimal(String.valueOf(a)).setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        } else if (s instanceof String) {
            if (StringUtils.isEmpty(String.valueOf(s))) {
                l = 0.00;
            } else {
                // The String path parses through Double, so non-numeric text throws
                // NumberFormatException and an empty string gives 0.
                l = BigDecimal.valueOf(Double.parseDouble(String.valueOf(s))).setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        } else if (s instanceof BigDecimal) {
            BigDecimal a = (BigDecimal) s;
            if (a == null) {
                l = 0.00;
            } else {
                l = a.setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        } else if (s instanceof Integer) {
            Integer a = (Integer) s;
            if (StringUtils.isEmpty(String.valueOf(a))) {
                l = 0.00;
            } else {
                l = new BigDecimal(String.valueOf(a)).setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        } else {
            // Other types, such as Double or Long, are rounded from their text form, e.g.
            // "1.0E10".
            String a = String.valueOf(s);
            if (StringUtils.isEmpty(String.valueOf(a))) {
                l = 0.00;
            } else {
                l = new BigDecimal(String.valueOf(a)).setScale(n, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        }

        // A negative n is accepted by setScale, so it only fails here, after rounding.
        if (n < 0) {
            throw new IllegalArgumentException("The   scale   must   be   a   positive   integer   or   zero");
        }
        if (n == 0) {
            DecimalFormat df = new DecimalFormat("0");
            return df.format(l);
        } else {
            // For n 2 the pattern is "0.00", so trailing zeros are kept (1 becomes "1.00"). The
            // separator follows the default locale.
            String s1 = "0.";
            for (int i = 0; i < n; i++) {
                s1 += "0";
            }
            DecimalFormat df = new DecimalFormat(s1);
            return df.format(l);
        }
    }

    /**
     * 获取drawable信息
     *
     * @param context context对象
     * @param resId   资源id
     * @return
     */
    public static Bitmap getBitmapByResId(Context context, int resId) {
        // BitmapFactory returns null when the resource cannot be decoded as a bitmap.
        return BitmapFactory.decodeResource(context.getApplicationContext().getResources(), resId);
    }

    /**
     * @Description getCurrentTime 获取当前时间时，分
     */
    public static String[] getCurrentTime() {
        // HOUR_OF_DAY runs 0 to 23, and values under 10 get a leading zero, e.g. 7:05 gives {"07",
        // "05"}.
        String[] time = new String[2];
        String hour="";
        String minute="";
        Calendar instance=Calendar.getInstance();
        instance.setTime(instance.getTime());
        //小时
        if(instance.get(Calendar.HOUR_OF_DAY) < 10)
            hour="0"+ instance.get(Calendar.HOUR_OF_DAY);
        else
            hour=""+instance.get(Calendar.HOUR_OF_DAY);
        time[0]=hour;
        //分钟
        if(instance.get(Calendar.MINUTE)<10)
            minute="0"+instance.get(Calendar.MINUTE);
        else
            minute=""+instance.get(Calendar.MINUTE);
        time[1]=minute;
        return time;
    }
}
