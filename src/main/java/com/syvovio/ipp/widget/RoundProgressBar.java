/*
 * Draws a grey full circle, a blue arc from the top over the progress share, and the percentage in
 * the centre; setProgress clamps the value and requests a redraw.
 */
package com.syvovio.ipp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring that fills clockwise with the progress (0 to 100) and shows the percentage inside. */
public class RoundProgressBar extends View {
    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float roundWidth = 8f;
    private int progress;

    public RoundProgressBar(Context context) {
        super(context);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public synchronized void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        // postInvalidate, unlike invalidate, may be called off the main thread, so progress can be
        // set from a worker.
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Taking half the stroke off keeps the ring inside the view: a 200-pixel square with width
        // 8 gives r = 96, stroke from 92 to 100.
        float r = Math.min(getWidth(), getHeight()) / 2f - roundWidth / 2;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // -90 starts at twelve o'clock; progress 25 sweeps 90 degrees to three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setTextSize(r / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(progress + "%", cx, cy + r / 6, paint);
    }
}
