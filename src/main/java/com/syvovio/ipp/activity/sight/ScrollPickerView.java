package com.syvovio.ipp.activity.sight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.syvovio.ipp.activity.htlock.temporarypwd.CustomCycleWheelView;

import java.util.List;

/**
 * The wheel of text values (sensor thresholds) of the scene dialogs: the same wheel as the time
 * pickers, with text labels and the kind of value it offers.
 */
public class ScrollPickerView extends CustomCycleWheelView {

    public interface WheelItemSelectedListener {
        void onItemSelected(int position, String text);

        /** True while the user drags the wheel, false when the drag ends. */
        void onFling(boolean flinging);
    }

    private WheelItemSelectedListener textListener;
    private String type;

    public ScrollPickerView(Context context) {
        super(context);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLabels(List labels) {
        setLabelList(labels);
    }

    /** The kind of value offered ("-1", "0", "1", "2": the threshold type of the condition). */
    public void setType(String type) {
        this.type = type;
    }

    public void setOnWheelItemSelectedListener(WheelItemSelectedListener listener) {
        this.textListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (textListener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) textListener.onFling(true);
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                textListener.onFling(false);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onSelected(int position, Object label) {
        super.onSelected(position, label);
        if (textListener != null) textListener.onItemSelected(position, String.valueOf(label));
    }
}
