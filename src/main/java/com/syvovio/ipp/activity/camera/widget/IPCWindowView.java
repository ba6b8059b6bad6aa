/*
 * Shows a full-width popup, as tall as its content, holding an image and a text line, and closes
 * it by itself three seconds after each drop-down show. Each show gets a new sequence number that
 * travels in a delayed handler message. When the message arrives, the window is dismissed only if
 * no later show has happened since. Content and click handling are set through the setters on the
 * inflated layout.
 */
package com.syvovio.ipp.activity.camera.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.widget.OnSingleClickListener;

public class IPCWindowView extends PopupWindow {
	
	@SuppressWarnings("unused")
	private final String TAG = "IPCWindowView";
	
	private Context mContext;
	
	private View contentView;
	
	private ImageView mImageView;
	
	private TextView mDescription;
	
	/**
	 * Sequence number of the latest show. Shows at 0s and 2s set it to 1 and 2; the message sent
	 * at 3s carries 1 and is ignored, and the one sent at 5s carries 2 and dismisses.
	 */
	private long showPosition = 0;

	public IPCWindowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		
		init(context);
	}
	
	public IPCWindowView(Context context) {
		super(context);
		
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		
		// Inflated with no parent, so the layout's root size params are not applied; the window
		// size comes from the setHeight and setWidth calls.
		contentView = LayoutInflater.from(mContext).inflate(R.layout.widget_window_showview, null);
		
		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.MATCH_PARENT);
		
		mDescription = (TextView) contentView.findViewById(R.id.window_show_desc);
		mImageView = (ImageView) contentView.findViewById(R.id.window_show_image);
		
        setContentView(contentView);
	}
	
    public void setLayoutParams(int width, int height) {
        // Takes raw values, so LayoutParams constants such as WRAP_CONTENT work as well as pixel
        // sizes.
        setHeight(height);
        setWidth(width);
    }
    
    public void setImageView(Bitmap bm) {
    	mImageView.setImageBitmap(bm);
    }
    
    public void setDescription(String str) {
    	mDescription.setText(str);
    }
    
    public void setDescription(int id) {
    	mDescription.setText(id);
    }

	public void setOnClickListener(OnSingleClickListener onClickListener) {
    	// The listener sits on the whole content view, so a tap anywhere in the popup fires it.
    	contentView.setOnClickListener(onClickListener);
	}

    @Override
    @SuppressLint("NewApi")
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
    	super.showAsDropDown(anchor, xoff, yoff, gravity);
    	
    	// auto-dismiss after 3 seconds unless the window was shown again meanwhile
    	Bundle bundle = new Bundle();
    	// Pre-increment, so the first show sends 1 and the initial 0 never matches a message.
    	bundle.putLong("position", ++showPosition);
    	Message message = mHandler.obtainMessage(101);
    	message.setData(bundle);
    	mHandler.sendMessageDelayed(message, 1000 * 3);
    }
    
    /**
     * A Handler built without a Looper binds to the constructing thread's looper, so the window
     * must be created on a thread that has one.
     */
    Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 101:
				// If the window was already closed by other means, the stale message does nothing.
				if(isShowing()) {
					Bundle data = msg.getData();
					long position = data.getLong("position");
					if(showPosition == position) dismiss();
				}
				break;

			default:
				// Other message codes keep the standard dispatch.
				super.dispatchMessage(msg);
				break;
			}
		}
    	
    };

}
