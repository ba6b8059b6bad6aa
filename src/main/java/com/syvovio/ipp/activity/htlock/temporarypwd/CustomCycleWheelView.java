package com.syvovio.ipp.activity.htlock.temporarypwd;

import android.content.Context;
import android.util.AttributeSet;

import com.syvovio.ipp.common.custom.scrollpicker.ScrollPickerView;

import java.util.List;

/** The wheel of number labels of the time and date pickers (hours, minutes, years...). */
public class CustomCycleWheelView extends ScrollPickerView {

    public interface WheelItemSelectedListener {
        void onItemSelected(int position, Integer label);
    }

    /** A wheel size that cannot show a middle row (even, or smaller than 3). */
    public static class CycleWheelViewException extends Exception {
        public CycleWheelViewException(String message) {
            super(message);
        }
    }

    private WheelItemSelectedListener wheelListener;

    public CustomCycleWheelView(Context context) {
        super(context);
    }

    public CustomCycleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabels(List<Integer> labels) {
        setLabelList(labels);
    }

    public void setWheelSize(int size) throws CycleWheelViewException {
        if (size < 3 || size % 2 == 0) throw new CycleWheelViewException("Wheel size must be an odd number of at least 3");
        wheelSize = size;
        requestLayout();
    }

    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        this.wheelListener = listener;
    }

    public void setSelection(int position) {
        setSelectedPosition(position);
    }

    public void setSelectLabel(int label) {
        selectLabel(label);
    }

    @Override
    protected void onSelected(int position, Object label) {
        super.onSelected(position, label);
        if (wheelListener != null) wheelListener.onItemSelected(position, (Integer) label);
    }
}
