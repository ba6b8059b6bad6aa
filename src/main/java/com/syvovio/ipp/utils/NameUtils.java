/*
 * Validates what the user types: phone numbers, passwords, character mixes, emoji, and lengths in
 * which a Chinese character counts two. One shared instance serves every caller, and the regex
 * patterns are compiled once and reused.
 */
package com.syvovio.ipp.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Checks on names, phone numbers and passwords typed by the user. A Chinese character counts
 * two in chineseLength, as in the length limits the screens show.
 */
public class NameUtils {
    private static NameUtils instance;
    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized NameUtils getInstance() {
        if (instance == null) instance = new NameUtils();
        return instance;
    }

    public boolean isPhoneNumber(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public boolean isPwd(String pwd) {
        // Six to sixteen ASCII letters or digits; any other character fails.
        return pwd != null && pwd.matches("^[0-9A-Za-z]{6,16}$");
    }

    public int chineseLength(String value) {
        if (value == null) return 0;
        int len = 0;
        for (int i = 0; i < value.length(); i++) {
            // Each character is tested alone; e.g. "ab中" gives 1 + 1 + 2 = 4.
            len += CHINESE.matcher(value.substring(i, i + 1)).matches() ? 2 : 1;
        }
        return len;
    }

    public boolean containChinese(String value) {
        return value != null && CHINESE.matcher(value).find();
    }

    public boolean allIsChinese(String value) {
        return value != null && value.matches("^[\\u4e00-\\u9fa5]+$");
    }

    /** True when every character is the same as the one before it ("AA", "AAA"). */
    public boolean allisDouble(String value) {
        // Strings shorter than two characters never count as repeated.
        if (value == null || value.length() < 2) return false;
        for (int i = 1; i < value.length(); i++) {
            // Compares each character with the first one, so "ABA" fails at its third character.
            if (value.charAt(i) != value.charAt(0)) return false;
        }
        return true;
    }

    public boolean ismyNumeric(String value) {
        return value != null && value.matches("^[0-9]+$");
    }

    public boolean containsEmoji(String value) {
        if (value == null) return false;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // A surrogate means a character outside the basic plane, where most emoji lie; U+2600
            // to U+27BF covers the symbol and dingbat blocks.
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF)) return true;
        }
        return false;
    }

    public String getLast3String(String value) {
        if (value == null) return "";
        // E.g. "13812345678" gives "678"; a text of three characters or fewer is returned whole.
        return value.length() <= 3 ? value : value.substring(value.length() - 3);
    }

    /** Lets only Chinese characters, letters and digits through. */
    public InputFilter getChineseDigtalFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder sb = new StringBuilder();
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if (Character.isLetterOrDigit(c) || CHINESE.matcher(String.valueOf(c)).matches()) sb.append(c);
                }
                // Returning null keeps the typed text unchanged; otherwise only the kept
                // characters are inserted.
                return sb.length() == end - start ? null : sb.toString();
            }
        };
    }
}
