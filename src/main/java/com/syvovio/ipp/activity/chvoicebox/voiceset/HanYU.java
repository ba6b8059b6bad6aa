package com.syvovio.ipp.activity.chvoicebox.voiceset;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** Writes Chinese text in pinyin (the wake word as the voice box expects it). */
public class HanYU {
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public HanYU() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** Each Chinese character as its pinyin, syllables separated by spaces; other characters as they are. */
    public String getStringPinYin(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] py = null;
            try {
                py = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                py = null;
            }
            if (py != null && py.length > 0) {
                if (sb.length() > 0) sb.append(' ');
                sb.append(py[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
