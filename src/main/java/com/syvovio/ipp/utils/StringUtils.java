package com.syvovio.ipp.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Pattern;

/** Small string helpers of the screens. */
public class StringUtils {
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /** True for null, "" and the text "null" that some replies carry. */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }

    public static int countChinese(String s) {
        int n = 0;
        if (s != null) for (int i = 0; i < s.length(); i++) if (CHINESE.matcher(s.substring(i, i + 1)).matches()) n++;
        return n;
    }

    public static int countNotChinese(String s) {
        return s == null ? 0 : s.length() - countChinese(s);
    }

    /** Keeps Chinese characters, letters and digits only. */
    public static String stringFilter(String s) {
        return s == null ? "" : s.replaceAll("[^a-zA-Z0-9\\u4e00-\\u9fa5]", "");
    }

    /** The text with characters start to end shown in the given colour (#rrggbb). */
    public static SpannableString setStringColor(String text, int start, int end, String color) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
