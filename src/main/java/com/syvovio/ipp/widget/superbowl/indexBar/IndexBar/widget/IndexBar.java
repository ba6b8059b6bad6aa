/*
 * Draws the index letters in equal rows and maps a touch to a row, then scrolls a
 * LinearLayoutManager to the first entry with that letter's tag, shifted by the header row count.
 * DataHelper gives each entry its pinyin and tag and sorts the list. setmSourceDatas collects
 * real-index letters in first-seen order, so it should get the already sorted list. needRealIndex
 * must be set before setmSourceDatas, because only that call rebuilds the letters.
 */
package com.syvovio.ipp.widget.superbowl.indexBar.IndexBar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.syvovio.ipp.widget.superbowl.indexBar.IndexBar.bean.BaseIndexPinyinBean;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The letter bar beside an indexed list: shows the index letters (all of A-Z and #, or only those
 * the list holds) and, when a letter is touched, scrolls the list to its first entry.
 */
public class IndexBar extends View {
    private static final String ALL = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The letters drawn from top to bottom; row i takes getHeight() / size of the bar's height.
     */
    private final List<String> indexes = new ArrayList<>();
    private final DataHelper dataHelper = new DataHelper();
    private boolean needRealIndex;
    private LinearLayoutManager layoutManager;
    private int headerViewCount;
    private List<? extends BaseIndexPinyinBean> sourceDatas = new ArrayList<>();

    /** Gives the entries their pinyin and index letter and sorts them by it. */
    public static class DataHelper {
        /**
         * Upper case without tone marks, so the first letter of a Chinese syllable's pinyin falls
         * in A-Z.
         */
        private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

        DataHelper() {
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
            format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        }

        public void sortSourceDatas(List<? extends BaseIndexPinyinBean> datas) {
            for (BaseIndexPinyinBean bean : datas) {
                // Entries that opt out keep the pinyin and tag already set on them.
                if (!bean.isNeedToPinyin()) continue;
                String pinyin = pinyin(bean.getTarget());
                bean.setBaseIndexPinyin(pinyin);
                // Example: "apple" gives "APPLE" and tag "A"; "3D" gives "3D", whose first char is
                // not A-Z, so the tag is "#"; an empty target gives "#".
                String first = pinyin.isEmpty() ? "#" : pinyin.substring(0, 1);
                bean.setBaseIndexTag(first.matches("[A-Z]") ? first : "#");
            }
            Collections.sort(datas, new Comparator<BaseIndexPinyinBean>() {
                @Override
                public int compare(BaseIndexPinyinBean a, BaseIndexPinyinBean b) {
                    // Opted-out entries sort first, since Boolean.compare(false, true) < 0. Two
                    // opted-out entries compare equal, and because Collections.sort is stable they
                    // keep their order.
                    if (!a.isNeedToPinyin() || !b.isNeedToPinyin()) return Boolean.compare(a.isNeedToPinyin(), b.isNeedToPinyin()); // header groups first
                    // "#" entries go after lettered ones; entries in the same group are ordered by
                    // their whole pinyin string.
                    if ("#".equals(a.getBaseIndexTag()) != "#".equals(b.getBaseIndexTag())) {
                        return "#".equals(a.getBaseIndexTag()) ? 1 : -1;
                    }
                    return a.getBaseIndexPinyin().compareTo(b.getBaseIndexPinyin());
                }
            });
        }

        private String pinyin(String text) {
            StringBuilder sb = new StringBuilder();
            // A null target gives an empty pinyin, which becomes tag "#".
            if (text == null) return "";
            for (char c : text.toCharArray()) {
                String[] py = null;
                try {
                    py = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    py = null;
                }
                // A character with several readings uses only its first. A character pinyin4j
                // gives no reading for is upper-cased as it is.
                sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(Character.toUpperCase(c)));
            }
            return sb.toString();
        }
    }

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        for (char c : ALL.toCharArray()) indexes.add(String.valueOf(c));
    }

    public DataHelper getDataHelper() {
        return dataHelper;
    }

    /** Show only the letters the list holds (true) or all of A-Z and # (false). */
    public IndexBar setNeedRealIndex(boolean needRealIndex) {
        this.needRealIndex = needRealIndex;
        return this;
    }

    public IndexBar setmLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /** Rows above the entries that are not entries themselves. */
    public IndexBar setHeaderViewCount(int headerViewCount) {
        this.headerViewCount = headerViewCount;
        return this;
    }

    public IndexBar setmSourceDatas(List<? extends BaseIndexPinyinBean> sourceDatas) {
        this.sourceDatas = sourceDatas;
        // With needRealIndex the letters are rebuilt from the entries' tags in list order,
        // skipping duplicates and nulls. Without it the full A-Z and # set from the constructor
        // stays.
        if (needRealIndex) {
            indexes.clear();
            for (BaseIndexPinyinBean bean : sourceDatas) {
                String tag = bean.getBaseIndexTag();
                if (tag != null && !indexes.contains(tag)) indexes.add(tag);
            }
        }
        requestLayout();
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indexes.isEmpty()) return;
        float row = getHeight() / (float) indexes.size();
        for (int i = 0; i < indexes.size(); i++) {
            // The baseline is moved by half of (ascent + descent) so each letter is centred
            // vertically in its row.
            canvas.drawText(indexes.get(i), getWidth() / 2f, row * i + row / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexes.isEmpty() || getHeight() == 0) return false;
        // Example: height 540, 27 letters, y 100: 100 / 540 * 27 = 5.0, so row 5, "F". Clamping
        // makes a drag above or below the bar pick the first or last letter.
        int i = Math.max(0, Math.min(indexes.size() - 1, (int) (event.getY() / getHeight() * indexes.size())));
        String tag = indexes.get(i);
        for (int p = 0; p < sourceDatas.size(); p++) {
            if (tag.equals(sourceDatas.get(p).getBaseIndexTag())) {
                // headerViewCount is added because adapter positions include the header rows. If
                // no entry has the tag nothing scrolls, but the touch is still consumed.
                if (layoutManager != null) layoutManager.scrollToPositionWithOffset(p + headerViewCount, 0);
                break;
            }
        }
        return true;
    }
}
