/* Stand-in for SeekArc (not served): a seek bar drawn as a 300-degree arc, opening at the bottom; touching
 * the arc sets the progress (0 to max, max read from the layout's max attribute, else 100). */
package com.triggertrap.seekarc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SeekArc extends View {

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser);

        void onStartTrackingTouch(SeekArc seekArc);

        void onStopTrackingTouch(SeekArc seekArc);
    }

    /**
     * The start and sweep angles are fixed here, while the public SeekArc reads its start angle,
     * sweep angle and rotation from layout attributes.
     */
    private static final float START = 120f, SWEEP = 300f;

    private int max = 100;
    private int progress;
    private OnSeekArcChangeListener listener;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SeekArc(Context context) {
        this(context, null);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Only max is read from the layout here, while SeekArc also reads progress, arc
                // widths and colours from it.
                if ("max".equals(attrs.getAttributeName(i))) max = Math.max(1, attrs.getAttributeIntValue(i, 100));
            }
        }
        float width = 4 * context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(width);
        arcPaint.setColor(0xFFCCCCCC);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(width);
        progressPaint.setColor(0xFF2196F3);
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        update(progress, false);
    }

    private void update(int value, boolean fromUser) {
        progress = Math.max(0, Math.min(max, value));
        if (listener != null) listener.onProgressChanged(this, progress, fromUser);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) listener.onStartTrackingTouch(this);
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateOnTouch(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) listener.onStopTrackingTouch(this);
                break;
            default:
                break;
        }
        return true;
    }

    private void updateOnTouch(MotionEvent event) {
        double angle = Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        double fromStart = (angle - START + 720) % 360;
        if (fromStart > SWEEP) return;
        update((int) Math.round(fromStart / SWEEP * max), true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight()) - 2 * inset;
        float left = (getWidth() - size) / 2f, top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        // No thumb is drawn here, unlike SeekArc, which draws one at the end of the progress arc.
        canvas.drawArc(oval, START, SWEEP, false, arcPaint);
        canvas.drawArc(oval, START, SWEEP * progress / max, false, progressPaint);
    }
}
