/*
 * Draws a horizontal gradient bar with a round thumb and turns touches into a 0 to 100 position.
 * colorAt blends the same evenly spaced stops that onDraw gives LinearGradient, so the colour
 * reported matches the bar under the thumb.
 */
package com.syvovio.ipp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.List;

/**
 * A colour bar: a gradient (the colour wheel's hues, or between two given colours) with a thumb.
 * Dragging moves the thumb; the listener gets the colour under it as [alpha, red, green, blue] and
 * the position from 0 to 100.
 */
public class LinearColorPicker extends View {

    public interface OnColorSelectListener {
        void onColorSelect(List<Integer> colors, int progress);
    }

    /**
     * Red at both ends lets the hue bar run from red back to red.
     */
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] colors = HUES;
    private int progress;
    private OnColorSelectListener listener;

    public LinearColorPicker(Context context) {
        super(context);
    }

    public LinearColorPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColors(int startColor, int endColor) {
        colors = new int[]{startColor, endColor};
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setOnColorSelectListener(OnColorSelectListener listener) {
        this.listener = listener;
    }

    /** The colour at a position from 0 to 100 along the gradient. */
    private int colorAt(int p) {
        float f = p / 100f * (colors.length - 1);
        // With the 7 hue stops and p = 50, f = 3.0, i = 3 and t = 0, giving cyan; at p = 100, f =
        // 6 and the min caps i at 5 with t = 1, so colors[6] is used without reading past the
        // array.
        int i = Math.min((int) f, colors.length - 2);
        float t = f - i;
        int a = colors[i], b = colors[i + 1];
        return Color.argb(mix(Color.alpha(a), Color.alpha(b), t), mix(Color.red(a), Color.red(b), t),
                mix(Color.green(a), Color.green(b), t), mix(Color.blue(a), Color.blue(b), t));
    }

    private static int mix(int a, int b, float t) {
        // Linear blend rounded to a whole value: mix(0, 255, 0.5) gives 128.
        return Math.round(a + (b - a) * t);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight(), w = getWidth();
        paint.setShader(new LinearGradient(0, 0, w, 0, colors, null, Shader.TileMode.CLAMP));
        canvas.drawRect(0, h / 3, w, h * 2 / 3, paint);
        paint.setShader(null);
        paint.setColor(Color.WHITE);
        // The white disc of radius h/2 under a coloured disc of radius h/3 leaves a white ring
        // around the selected colour.
        canvas.drawCircle(w * progress / 100f, h / 2, h / 2, paint);
        paint.setColor(colorAt(progress));
        canvas.drawCircle(w * progress / 100f, h / 2, h / 3, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With zero width the division below has no meaning, so the touch is declined.
        if (getWidth() == 0) return false;
        // Every touch event, moves included, updates the thumb; x = 150 on a 300-pixel bar gives
        // 50, and touches past either end clamp to 0 or 100.
        setProgress(Math.round(event.getX() / getWidth() * 100));
        if (listener != null) {
            int c = colorAt(progress);
            listener.onColorSelect(Arrays.asList(Color.alpha(c), Color.red(c), Color.green(c), Color.blue(c)), progress);
        }
        return true;
    }
}
