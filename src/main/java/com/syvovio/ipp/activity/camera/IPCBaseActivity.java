/*
 * Base for the camera screens. It wires the back, share and edit title buttons to one shared
 * listener that forwards to the overridable onClick. It offers title setters that fill those
 * buttons with text or icons and a reused toast. It also logs lifecycle events and wraps
 * IppDialogFactory so its dialog closes after either button. Title views are looked up with
 * findViewById on first use, so subclasses call setTitle after setContentView. Subclasses also
 * supply initData.
 */
package com.syvovio.ipp.activity.camera;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.widget.OnSingleClickListener;

public abstract class IPCBaseActivity extends BaseActivity {
	private final String TAG = IPCBaseActivity.class.getSimpleName();
	/** title上面的返回按钮 */
	protected RelativeLayout backButton;
	/** title上面的分享按钮 */
	protected RelativeLayout shareButton;
	/** title上面的编辑按钮 */
	protected RelativeLayout editButtion;
	/** 标题 */
	protected TextView mTitle;
	/** title的父布局 */
	protected View mTitleRootView;
	
	/**初始化界面**/
	protected abstract void initData();
	/**为抽去重复代码定义的点击事件的处理方法**/
	protected void onClick(View v){};
	/**
	 * One instance is shared by all three title buttons. Subclasses tell them apart by view id in
	 * their onClick override.
	 */
	protected OnSingleClickListener listener = new OnSingleClickListener() {
		@Override
		protected void onSingleClick(View v) {
			IPCBaseActivity.this.onClick(v);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, getClass().getName() + "-->onCreate(Bundle savedInstanceState)");
	}

	/**
	 * Each lookup may be null when the layout lacks that view. mTitleRootView is set only when a
	 * back button exists.
	 */
	private void initTitle() {
		backButton = (RelativeLayout) findViewById(R.id.ipctitle_back);
		shareButton = (RelativeLayout) findViewById(R.id.ipctitle_share);
		editButtion = (RelativeLayout) findViewById(R.id.ipctitle_edit);
		mTitle = (TextView) findViewById(R.id.ipctitle_title);

		if (backButton != null) {
			backButton.setOnClickListener(listener);
			mTitleRootView = (View) backButton.getParent();
		}
		if (shareButton != null) {
			shareButton.setOnClickListener(listener);
		}
		if (editButtion != null) {
			editButtion.setOnClickListener(listener);
		}
	}

	/**
	 * 设置titlebar，设置标题，返回键上的文字，分享键上的文字，编辑键上的文字
	 * 
	 * @param title
	 *            标题，直接传入不用为null
	 * @param backText
	 *            返回键上的文字，若不用，则传null
	 * @param shareText
	 *            分享键上的文字，若不用，则传null
	 * @param editText
	 *            编辑键上的文字，若不用，则传null
	 */
	protected void setTitle(int title, String backText, String shareText, String editText) {
		// The first call finds and wires the views. If ipctitle_title is missing, the method
		// returns before touching any button.
		if (mTitle == null) {
			initTitle();
		}
		if (mTitle == null) {
			return;
		}

		// 设置标题
		if (title != 0) {
			mTitle.setText(title);
		}

		// 设置返回键
		if (backButton != null) {
			// A null text hides the button with INVISIBLE, so it still takes its space in the bar.
			// Child 0 is assumed to be a TextView.
			if (backText != null) {
				backButton.setVisibility(View.VISIBLE);
				((TextView) backButton.getChildAt(0)).setText(backText);
			} else {
				backButton.setVisibility(View.INVISIBLE);
			}
		}

		// 设置分享键
		if (shareButton != null) {
			if (shareText != null) {
				shareButton.setVisibility(View.VISIBLE);
				((TextView) shareButton.getChildAt(0)).setText(shareText);
			} else {
				shareButton.setVisibility(View.INVISIBLE);
			}
		}

		// 设置编辑键
		if (editButtion != null) {
			if (editText != null) {
				editButtion.setVisibility(View.VISIBLE);
				((TextView) editButtion.getChildAt(0)).setText(editText);
			} else {
				editButtion.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Same as the text variant, but an id of 0 hides a button and a nonzero id shows it with that
	 * image in child 1.
	 */
	protected void setTitle(int title, int backIcon, int shareIcon, int editIcon) {
		if (mTitle == null) {
			initTitle();
		}
		if (mTitle == null) {
			return;
		}

		// 设置标题
		if (title != 0) {
			mTitle.setText(title);
		}

		// 设置返回键
		if (backButton != null) {
			if (backIcon != 0) {
				backButton.setVisibility(View.VISIBLE);
				// Passing ic_back only makes the back button visible and keeps the layout's own
				// image; any other id replaces it.
				if (backIcon != R.drawable.ic_back) {
					((ImageView) backButton.getChildAt(1)).setImageResource(backIcon);
				}
			} else {
				backButton.setVisibility(View.INVISIBLE);
			}
		}

		// 设置分享键
		if (shareButton != null) {
			if (shareIcon != 0) {
				shareButton.setVisibility(View.VISIBLE);
				((ImageView) shareButton.getChildAt(1)).setImageResource(shareIcon);
			} else {
				shareButton.setVisibility(View.INVISIBLE);
			}
		}

		// 设置编辑键
		if (editButtion != null) {
			if (editIcon != 0) {
				editButtion.setVisibility(View.VISIBLE);
				((ImageView) editButtion.getChildAt(1)).setImageResource(editIcon);
			} else {
				editButtion.setVisibility(View.INVISIBLE);
			}
		}
	}

	/** 禁止连续点击吐司显示 **/
	Toast mToast;

	/**
	 * One Toast is kept and its text replaced, so rapid calls update the message on screen instead
	 * of queueing a toast per call.
	 */
	public void Toast(String msg) {
		if (mToast == null)
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		else
			mToast.setText(msg);
		mToast.show();
	}

	/*
	 * Activity生命周期
	 */
	@Override
	protected void onResume() {
		// Logs the concrete subclass name, so each screen's lifecycle can be told apart in the
		// log.
		super.onResume();
		Log.i(TAG, getClass().getName() + "-->onResume()");
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.i(TAG, getClass().getName() + "-->onPause()");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, getClass().getName() + "-->onStop()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, getClass().getName() + "-->onDestroy()");
	}

	/** 显示标题栏右侧文字，找不到该控件时返回null */
	public TextView showTitleRightText(String string, final OnSingleClickListener onSingleClickListener){
        // Returns null when the layout has no tv_title_right or it is not a TextView. Otherwise it
        // sets the text and listener, makes the view visible and returns it.
        View view = findViewById(R.id.tv_title_right);
        if(view != null && view instanceof TextView ){
            TextView rightTextView = (TextView)view;
            rightTextView.setText(string);
            view.setOnClickListener(onSingleClickListener);
            view.setVisibility(View.VISIBLE);
            return rightTextView;
        }
        return null;
    }

	/**
	 * Looks the view up on every call and leaves the cached mTitle untouched; a missing view is
	 * silently ignored.
	 */
	public void setTitle(String title) {
		View tvTitle = findViewById(R.id.ipctitle_title);
		if(tvTitle != null && tvTitle instanceof TextView ){
		    TextView titleTextView = (TextView) tvTitle;
		    titleTextView.setText(title);
		}
    }

	/**
     * 
     * @param message
     * @param cancleBtnStr  取消
     * @param sureBtnStr    确定
     * @param cancleClickListener
     * @param sureClickListener
     */
    public void showDialog(String message, String cancleBtnStr, String sureBtnStr,
	        final OnSingleClickListener cancleClickListener, final OnSingleClickListener sureClickListener) {
		// The caller's listener, if any, runs first and the factory's dialog is dismissed
		// afterwards. Either listener may be null.
		IppDialogFactory.getInstance().showCustomDialog(this,
				message,
				cancleBtnStr,
                sureBtnStr,
				new OnSingleClickListener() {
					@Override
					protected void onSingleClick(View v) {
						if (cancleClickListener != null) {
							cancleClickListener.onClick(v);
						}
						IppDialogFactory.getInstance().dismissDialog();
					}
				},
				new OnSingleClickListener() {
					@Override
					protected void onSingleClick(View v) {
						if (sureClickListener != null) {
							sureClickListener.onClick(v);
						}
						IppDialogFactory.getInstance().dismissDialog();
					}
				});
	}
}
