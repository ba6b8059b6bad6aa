/*
 * Draws the scanning frame in the middle of the view and, on each redraw, the candidate points
 * reported since the previous one. Points may be added from any thread; the list is guarded by its
 * own monitor and is drawn and then emptied on the UI thread.
 */
package com.syvovio.ipp.activity.connect.ysconnect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫码取景框: 画出中央的取景框和解码时发现的可能的码点
 */
public final class YsViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ResultPoint> possibleResultPoints = new ArrayList<>();

    public YsViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addPossibleResultPoint(ResultPoint point) {
        synchronized (possibleResultPoints) {
            possibleResultPoints.add(point);
        }
        // postInvalidate may be called off the UI thread, unlike invalidate.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        android.graphics.Rect frame = CameraManager.framingRect(getWidth(), getHeight());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.GREEN);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.YELLOW);
        synchronized (possibleResultPoints) {
            for (ResultPoint point : possibleResultPoints) {
                // Points are offset by the frame's top-left corner, so they are treated as
                // coordinates inside the framing rectangle.
                canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6, paint);
            }
            // Emptied after drawing, so each point shows for a single frame only.
            possibleResultPoints.clear();
        }
    }
}
