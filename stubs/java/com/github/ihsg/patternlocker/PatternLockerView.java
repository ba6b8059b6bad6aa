/* Stand-in for PatternLocker (not served): a 3 x 3 grid of dots; a finger joins them into a pattern (the
 * indexes 0-8 in order), drawn in red after updateStatus(true). */
package com.github.ihsg.patternlocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PatternLockerView extends View {

    private static final int NORMAL = 0xFFCCCCCC, HIT = 0xFF2196F3, ERROR = Color.RED;

    private final List<Integer> hitList = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternChangeListener listener;
    private boolean isError;
    private boolean autoClear = true;
    private float fingerX = -1, fingerY = -1;

    public PatternLockerView(Context context) {
        this(context, null);
    }

    /**
     * The colours are fixed constants here, and `attrs` only reaches `View`. PatternLocker's view
     * reads its normal, hit and error colours and its line width from its own layout attributes.
     */
    public PatternLockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternChangedListener(OnPatternChangeListener listener) {
        this.listener = listener;
    }

    public void setIsAutoClearHitState(boolean autoClear) {
        this.autoClear = autoClear;
    }

    public void updateStatus(boolean isError) {
        this.isError = isError;
        invalidate();
    }

    public void clearHitState() {
        hitList.clear();
        isError = false;
        fingerX = fingerY = -1;
        invalidate();
        if (listener != null) listener.onClear(this);
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float cx(int index) {
        return (index % 3 + 0.5f) * cell();
    }

    private float cy(int index) {
        return (index / 3 + 0.5f) * cell();
    }

    private int hitIndex(float x, float y) {
        float radius = cell() / 3f;
        for (int i = 0; i < 9; i++) {
            if (Math.hypot(x - cx(i), y - cy(i)) <= radius) return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                hitList.clear();
                isError = false;
                if (listener != null) listener.onStart(this);
                hit(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                fingerX = x;
                fingerY = y;
                hit(x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fingerX = fingerY = -1;
                if (listener != null) listener.onComplete(this, new ArrayList<>(hitList));
                if (autoClear) postDelayed(this::clearHitState, 1000);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    private void hit(float x, float y) {
        int index = hitIndex(x, y);
        if (index >= 0 && !hitList.contains(index)) {
            hitList.add(index);
            if (listener != null) listener.onChange(this, new ArrayList<>(hitList));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int lineColor = isError ? ERROR : HIT;
        paint.setStrokeWidth(cell() / 20f);
        paint.setColor(lineColor);
        for (int i = 1; i < hitList.size(); i++) {
            canvas.drawLine(cx(hitList.get(i - 1)), cy(hitList.get(i - 1)), cx(hitList.get(i)), cy(hitList.get(i)), paint);
        }
        if (!hitList.isEmpty() && fingerX >= 0) {
            int last = hitList.get(hitList.size() - 1);
            canvas.drawLine(cx(last), cy(last), fingerX, fingerY, paint);
        }
        for (int i = 0; i < 9; i++) {
            paint.setColor(hitList.contains(i) ? lineColor : NORMAL);
            canvas.drawCircle(cx(i), cy(i), cell() / 6f, paint);
        }
    }
}
