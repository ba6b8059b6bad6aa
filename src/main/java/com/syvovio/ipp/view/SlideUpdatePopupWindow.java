/*
 * Shows a confirm popup that fades in and out and reports whether the user confirmed or cancelled.
 * Both buttons notify the optional callback and then dismiss the popup.
 */
package com.syvovio.ipp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.syvovio.ipp.R;

import razerdp.basepopup.BasePopupWindow;

public class SlideUpdatePopupWindow extends BasePopupWindow implements View.OnClickListener {
	
	private View popupView;
	/**
	 * Bound to the description text view in bindEvent. Stays null if the view was not inflated by
	 * then.
	 */
	TextView tvTitle;
	onBtnClickCallBack callBack;
	
	public SlideUpdatePopupWindow(Context context) {
		super(context);
		bindEvent();
	}
	
	public SlideUpdatePopupWindow(Context context, int width, int height) {
		super(context, width, height);
		bindEvent();
	}
	
	@Override
	protected Animation initShowAnimation() {
		return getDefaultAlphaAnimation();
	}
	
	@Override
	protected Animation initExitAnimation() {
		return getDefaultAlphaAnimation(false);
	}
	
	@Override
	public View getClickToDismissView() {
		return popupView.findViewById(R.id.update_pop_window_main_click_to_dismiss);
	}
	
	@Override
	public View onCreatePopupView() {
		popupView = LayoutInflater.from(getContext()).inflate(R.layout.update_pop_window_main, null);
		return popupView;
	}
	
	@Override
	public View initAnimaView() {
		return popupView.findViewById(R.id.update_pop_window_main_popup_anima);
	}
	
	private void bindEvent() {
		// Wiring happens only if onCreatePopupView has already set popupView when the constructor
		// calls this.
		if (popupView != null) {
			tvTitle = (TextView) popupView.findViewById(R.id.update_pop_window_main_tvDes);
			popupView.findViewById(R.id.update_main_window_main_tvSure).setOnClickListener(this);
			popupView.findViewById(R.id.update_main_window_main_tvCancel).setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View view) {
		
		// Unlike the photo sheet, cancel here also reaches the callback, through onCancleClick,
		// before dismissing. Ids not listed are ignored.
		switch (view.getId()) {
			case R.id.update_main_window_main_tvSure:
				if (callBack != null) {
					callBack.onSureClick();
				}
				dismiss();
				break;
			case R.id.update_main_window_main_tvCancel:
				if (callBack != null) {
					callBack.onCancleClick();
				}
				dismiss();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Replaces any earlier listener. With null, both buttons only dismiss.
	 */
	public void setPopupWindowBtnClickListener(onBtnClickCallBack _callBack) {
		callBack = _callBack;
	}
	
	public interface onBtnClickCallBack {
		
		void onSureClick();
		
		void onCancleClick();
	}
	
}
