/*
 * A rounded button painted in three layers on each onDraw: a rounded background, a filled bar
 * whose width follows the state and progress, and an optional outline in the bar colour, with the
 * TextView text drawn last. Each setter stores its value and calls invalidate, so the next frame
 * redraws with it; nothing animates between values.
 */
package com.syvovio.ipp.activity.connect.superbowl.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 实例化意义或使用图： 带进度的按钮。state 1 为进行中(画出 progress 百分比的进度条)，0 为等待，3 为结束(整条填满)；
 * 文字由 setCurrentText 给出
 */
public class DownloadProgressButton extends TextView {

    /**
     * Only these three values change the bar; any other state, such as 2, draws no fill at all.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_DOWNLOADING = 1;
    public static final int STATE_FINISH = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int state = STATE_NORMAL;
    private float progress;
    private boolean showBorder = true;
    private int progressBtnColor = Color.parseColor("#FDE13C");
    private int secondBackgroundColor = Color.parseColor("#E0C628");

    public DownloadProgressButton(Context context) {
        this(context, null);
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.BLACK);
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public int getState() {
        return state;
    }

    /** progress 为 0 到 100 */
    public void setProgress(float progress) {
        // Clamps into 0..100 before onDraw scales it, so 150 is stored as 100 and -5 as 0.
        this.progress = Math.max(0f, Math.min(100f, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
        invalidate();
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a string it cannot read, and the old
     * colour then stays in place.
     */
    public void setProgressBtnColor(String color) {
        progressBtnColor = Color.parseColor(color);
        invalidate();
    }

    public void setSecondBackgroundColor(String color) {
        secondBackgroundColor = Color.parseColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of half the height turns both ends into full semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(secondBackgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Fraction of the width to fill: 1 when finished, progress/100 while downloading, else 0;
        // a width of 200 with progress 40 gives a bar 80 pixels wide.
        float done = state == STATE_FINISH ? 1f : state == STATE_DOWNLOADING ? progress / 100f : 0f;
        if (done > 0) {
            rect.set(0, 0, getWidth() * done, getHeight());
            paint.setColor(progressBtnColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        if (showBorder) {
            // Inset by one pixel so the stroke is not clipped at the view's edges.
            rect.set(1, 1, getWidth() - 1, getHeight() - 1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(progressBtnColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // Called last so the text sits on top of the bar instead of under it.
        super.onDraw(canvas);
    }
}
