/*
 * Holds the labels and the selected index. select() normalises every change of selection, whether
 * from code or from dragging, then redraws and tells the listener. onDraw lays rows out by the
 * view's actual height, while measuring and dragging use a fixed 40dp row.
 */
package com.syvovio.ipp.common.custom.scrollpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel picker: wheelSize rows of labels are visible and the middle one is selected; dragging
 * turns the wheel by whole rows, and with cycling on it wraps around. The listener hears every
 * change of the selection.
 */
public class ScrollPickerView extends View {

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView view, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Object> labels = new ArrayList<>();
    /**
     * Visible rows; half = wheelSize / 2, so 5 gives two rows above and two below the selection.
     */
    protected int wheelSize = 5;
    /**
     * Index into labels; setLabelList resets it to 0 even when the list is empty.
     */
    private int selection;
    private boolean cycleEnable;
    /**
     * Fade per row from the middle: alpha = alphaGradual^distance, so 0.7 gives 0.7 and 0.49 one
     * and two rows away.
     */
    private float alphaGradual = 0.7f;
    private int dividerColor = Color.LTGRAY;
    private int dividerHeight = 1;
    private int solidColor = Color.TRANSPARENT;
    private int selectedSolidColor = Color.TRANSPARENT;
    private OnSelectedListener listener;
    private float lastY;
    /**
     * Fixed at 40dp for measuring and for the drag step, which differ from the drawn row height
     * when the view is laid out taller or shorter.
     */
    private final float rowHeight;

    public ScrollPickerView(Context context) {
        this(context, null);
    }

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, context.getResources().getDisplayMetrics());
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, context.getResources().getDisplayMetrics()));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    protected void setLabelList(List<?> labels) {
        this.labels.clear();
        if (labels != null) this.labels.addAll(labels);
        selection = 0;
        requestLayout();
        invalidate();
    }

    public void setCycleEnable(boolean enable) {
        cycleEnable = enable;
    }

    public void setAlphaGradual(float alpha) {
        alphaGradual = alpha;
        invalidate();
    }

    public void setDivider(int color, int height) {
        dividerColor = color;
        dividerHeight = height;
        invalidate();
    }

    public void setSolid(int unselectedColor, int selectedColor) {
        solidColor = unselectedColor;
        selectedSolidColor = selectedColor;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /** Selects the row at this position. */
    public void setSelectedPosition(int position) {
        // Without labels, the modulo in select would divide by zero and labels.get would fail.
        if (labels.isEmpty()) return;
        select(position);
    }

    /** Selects the first row showing this label. */
    protected void selectLabel(Object label) {
        int i = labels.indexOf(label);
        if (i >= 0) select(i);
    }

    private void select(int position) {
        int n = labels.size();
        // With 5 labels and cycling, -1 becomes 4 and 7 becomes 2; without cycling they clamp to 0
        // and 4.
        int p = cycleEnable ? ((position % n) + n) % n : Math.max(0, Math.min(n - 1, position));
        // Skips the listener only when nothing moved and nothing was clamped. For example,
        // dragging past the last row without cycling gives position 5 and p 4, so the listener
        // hears 4 again.
        if (p == selection && position == p) {
            invalidate();
            return;
        }
        selection = p;
        invalidate();
        onSelected(selection, labels.get(selection));
    }

    /** Tells the listener of a new selection. */
    protected void onSelected(int position, Object label) {
        if (listener != null) listener.onSelected(this, position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (rowHeight * wheelSize);
        // Height is wheelSize rows (200dp for 5); width defaults to two rows unless the spec
        // decides it.
        setMeasuredDimension(resolveSize((int) (rowHeight * 2), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = getHeight() / (float) wheelSize;
        int half = wheelSize / 2;
        canvas.drawColor(solidColor);
        paint.setColor(selectedSolidColor);
        // Fills the selected row's band, then draws the two dividers just inside its top and
        // bottom edges.
        canvas.drawRect(0, row * half, getWidth(), row * (half + 1), paint);
        paint.setColor(dividerColor);
        canvas.drawRect(0, row * half, getWidth(), row * half + dividerHeight, paint);
        canvas.drawRect(0, row * (half + 1) - dividerHeight, getWidth(), row * (half + 1), paint);
        if (labels.isEmpty()) return;
        int n = labels.size();
        for (int i = -half; i <= half; i++) {
            int p = selection + i;
            if (cycleEnable) p = ((p % n) + n) % n;
            else if (p < 0 || p >= n) continue;
            float alpha = (float) Math.pow(alphaGradual, Math.abs(i));
            paint.setColor(Color.argb((int) (255 * alpha), 0x33, 0x33, 0x33));
            // ascent is negative, so subtracting half of descent + ascent moves the baseline down
            // enough to centre the text in its row.
            float y = row * (half + i) + row / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(labels.get(p)), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                // Truncation means a drag shorter than one row changes nothing. lastY moves only
                // by whole rows, so the remainder carries into the next move. Dragging down 2.5
                // rows selects two rows earlier.
                int rows = (int) (dy / rowHeight);
                if (rows != 0) {
                    select(selection - rows);
                    lastY += rows * rowHeight;
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
