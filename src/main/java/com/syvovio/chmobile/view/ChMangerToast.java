/*
 * Shows a toast-like black box with bold white text as a window added directly through the
 * WindowManager, and removes it after a delay. makeText builds the view and places it at top,
 * middle or bottom. show posts a Runnable that adds the view and, for a positive duration, a
 * delayed one that removes it, both through a Handler tied to the creating thread's Looper. mView
 * holds the view on screen and mNextView the view the next show will add, so a repeated show while
 * the box is visible does nothing.
 */
package com.syvovio.chmobile.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ChMangerToast {
	
	/**
	 * Default display time in milliseconds, used until makeText sets the duration.
	 */
	public static final int LENGTH_SHORT = 2000;
	/**
	 * Position names matched by setViewPosition; only indexes 0 and 1 are compared, and any other
	 * name falls to BOTTOM.
	 */
	public static String[] positon = {"top","middle","bottom"};
	
	/**
	 * Created with the object, so it uses the constructing thread's Looper; the object must be
	 * built on a thread that has one, such as the main thread.
	 */
	private final Handler mHandler = new Handler();
	
	private int mDuration;
	private int mGravity = Gravity.CENTER;
	private int mX, mY;
	private float mVerticalMargin;
	private float mHorizontalMargin;
	private View mView;
	private View mNextView;
	private WindowManager mWM;
	private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
    
	public ChMangerToast(Context context) {
		mDuration = LENGTH_SHORT;
		init(context);
	}

	public static ChMangerToast makeText(Context context, CharSequence text, int duration, String position) {
		ChMangerToast result = new ChMangerToast(context);
		
		setViewPosition(result, position);
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setBackgroundColor(Color.BLACK);
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tv.setGravity(Gravity.CENTER);
		int widthPixels = context.getResources().getDisplayMetrics().widthPixels/2;
		int maxWidth = context.getResources().getDisplayMetrics().widthPixels/10;
		LinearLayout.LayoutParams rParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rParams.setMargins(5, 5, 5, 5);
		mainLayout.addView(tv, rParams);

		result.mNextView = mainLayout;
		// show treats this as milliseconds; zero or a negative value keeps the box up until hide
		// is called.
		result.mDuration = duration;
		return result;
	}
	
    public void setGravity(int gravity, int xOffset, int yOffset) {
       mGravity = gravity;
       mX = xOffset;
       mY = yOffset;
    }
	
	public void show() {
	    mHandler.post(mShow);
	    if (mDuration > 0) {
	        // Posted after mShow on the same Handler, so removal runs after the add; e.g. a
	        // duration of 2000 removes the box about two seconds later.
	        mHandler.postDelayed(mHide, mDuration);
	    }
	} 

	public void hide() {
		mHandler.post(mHide); 
	}

	private void init(Context context) {
        final WindowManager.LayoutParams params = mParams;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so the box never takes input from the window beneath
        // it.
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        params.format = PixelFormat.TRANSLUCENT;
        params.windowAnimations = android.R.style.Animation_Toast;
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        params.setTitle("Toast");

        /* get WindowManager */
        mWM = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
	
	private void handleShow() {
		// Acts only when a new view is pending; a hide sets mView to null, so showing the same
		// toast again re-adds it.
		if (mView != mNextView) {
			// remove the old view if necessary
			handleHide();

			mView = mNextView;
			final int gravity = mGravity;
			mParams.gravity = gravity;
			// With a fill gravity, the window weight on that axis is set to 1 so the window
			// stretches across it.
			if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
				mParams.horizontalWeight = 1.0f;
			}
			if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
				mParams.verticalWeight = 1.0f;
			}
			mParams.x = mX;
			mParams.y = mY;
			mParams.verticalMargin = mVerticalMargin;
			mParams.horizontalMargin = mHorizontalMargin;
			// A view cannot be added to two windows, so any window it already belongs to is
			// removed first.
			if (mView.getParent() != null) {
				mWM.removeView(mView);
			}
			mWM.addView(mView, mParams);
		}
	}
	
	private void handleHide() {
		if (mView != null) {
			if (mView.getParent() != null) {
				mWM.removeView(mView);
			}
			mView = null;
		}
	}
	
	
	/**
	 * A null or empty position keeps the default CENTER; "top" and "middle" match exactly and
	 * case-sensitively, and any other text, such as "Top", becomes BOTTOM.
	 */
	public static void setViewPosition(ChMangerToast result,String pos){
		
		if(TextUtils.isEmpty(pos)){
			return;
		}
		
		if(pos.equals(positon[0])){
			result.setGravity(Gravity.TOP, 0, 0);
		}else if(pos.equals(positon[1])){
			result.setGravity(Gravity.CENTER, 0, 0);
		}else{
			result.setGravity(Gravity.BOTTOM, 0, 0);
		}
	}
	
	private final Runnable mShow = new Runnable() {
        @Override
        public void run() {
            handleShow();
        }
    };

	private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            handleHide();
        }
    }; 
}
