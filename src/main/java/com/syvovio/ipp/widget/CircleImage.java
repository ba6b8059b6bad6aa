/*
 * Clips the image view's normal drawing to a centred circle whose diameter is the shorter side.
 */
package com.syvovio.ipp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** An image view that shows its picture cut to a circle (avatars, album covers). */
public class CircleImage extends AppCompatImageView {
    private final Path clip = new Path();

    public CircleImage(Context context) {
        super(context);
    }

    public CircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        // A 200 by 100 view gets a circle of radius 50 centred at (100, 50).
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        // Restoring drops the clip so nothing drawn later on this canvas is cut.
        canvas.restore();
    }
}
