/*
 * A deprecated LinearLayout that adds no layout or drawing behaviour of its own: draw and
 * drawChild only delegate to the superclass, while onScrollChanged, onTouchEvent and scrollTo log
 * their arguments at error level and keep the superclass result.
 */
package com.syvovio.ipp.activity.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

@Deprecated
public class RecordOperateView extends LinearLayout {
	private final String TAG = "RecordOperateView";
	private Context mContext;
	
	public RecordOperateView(Context context) {
		super(context);
		init(context);
	}

	public RecordOperateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RecordOperateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		mContext = context;
		
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Logged after the superclass call, so the view's scroll state already holds the new
		// offset.
		Log.e(TAG, "onScrollChanged(int "+l+", int "+t+", int "+oldl+", int "+oldt+")");
	}	
	
	private void drawLine(){
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Only the raw action code is logged; returning the superclass result keeps normal
		// LinearLayout touch handling.
		Log.e(TAG, "onTouchEvent(MotionEvent "+ev.getAction()+")");
		return super.onTouchEvent(ev);
	}
	
	@Override
	public void scrollTo(int x, int y) {
		Log.e(TAG, " scrollTo(int "+x+", int "+y+")");
		super.scrollTo(x, y);
	}
	
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		return super.drawChild(canvas, child, drawingTime);
	}
	
}
