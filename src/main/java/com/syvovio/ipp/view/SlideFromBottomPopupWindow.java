/*
 * Presents a sheet that slides up from the bottom with camera, photo library and cancel buttons
 * plus an optional title, and forwards the first two choices to a registered callback. Text,
 * colors, title visibility and bold weight are set through setters that act on the inflated view
 * and do nothing when it is absent. Every button press dismisses the sheet. Cancel does so without
 * calling back.
 */
package com.syvovio.ipp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.syvovio.ipp.R;

import razerdp.basepopup.BasePopupWindow;

public class SlideFromBottomPopupWindow extends BasePopupWindow implements View.OnClickListener {
	
	/**
	 * Set by onCreatePopupView. bindEvent and every setter check it for null first.
	 */
	private View popupView;
	onBtnClickCallBack callBack;
	
	public SlideFromBottomPopupWindow(Context context) {
		super(context);
		bindEvent();
	}
	
	public SlideFromBottomPopupWindow(Context context, int width, int height) {
		super(context, width, height);
		bindEvent();
	}
	
	@Override
	protected Animation initShowAnimation() {
		// Slides vertically from an offset of 1.0 to 0.0 in 500 ms. The exit animation reverses
		// it.
		return getTranslateVerticalAnimation(1.0f, 0.0f, 500);
	}
	
	@Override
	protected Animation initExitAnimation() {
		return getTranslateVerticalAnimation(0.0f, 1.0f, 500);
	}
	
	@Override
	public View getClickToDismissView() {
		return popupView.findViewById(R.id.click_to_dismiss);
	}
	
	@Override
	public View onCreatePopupView() {
		popupView = LayoutInflater.from(getContext()).inflate(R.layout.pop_update_head_image_layout, null);
		return popupView;
	}
	
	@Override
	public View initAnimaView() {
		return popupView.findViewById(R.id.popup_anima);
	}
	
	/**
	 * Listeners are attached only if the view was inflated before the constructor reached this
	 * call.
	 */
	private void bindEvent() {
		if (popupView != null) {
			popupView.findViewById(R.id.photoBtn).setOnClickListener(this);
			popupView.findViewById(R.id.photoLibraryBtn).setOnClickListener(this);
			popupView.findViewById(R.id.cancelBtn).setOnClickListener(this);
		}
	}
	
	public void setPopupViewBtnContent(String photoStr, String photoLibraryStr, String cancelStr) {
		
		if (popupView != null) {
			((TextView) popupView.findViewById(R.id.photoBtn)).setText(photoStr);
			((TextView) popupView.findViewById(R.id.photoLibraryBtn)).setText(photoLibraryStr);
			((TextView) popupView.findViewById(R.id.cancelBtn)).setText(cancelStr);
			
		}
	}
	
	public void setPopupViewBtnTextColor(int photoColor, int photoLibraryColor, int cancelColor) {
		
		if (popupView != null) {
			((TextView) popupView.findViewById(R.id.photoBtn)).setTextColor(photoColor);
			((TextView) popupView.findViewById(R.id.photoLibraryBtn)).setTextColor(photoLibraryColor);
			((TextView) popupView.findViewById(R.id.cancelBtn)).setTextColor(cancelColor);
		}
	}
	
	/**
	 * isShow controls only the visibility of the title container. Text and color are applied
	 * either way, so a hidden title keeps the values for a later show.
	 */
	public void setPopupViewTitle(boolean isShow, String title, int color) {
		
		if (popupView != null) {
			if (isShow) {
				popupView.findViewById(R.id.pop_update_head_image_layout_lyTitle).setVisibility(View.VISIBLE);
			} else {
				popupView.findViewById(R.id.pop_update_head_image_layout_lyTitle).setVisibility(View.GONE);
			}
			((TextView) popupView.findViewById(R.id.pop_update_head_image_layout_tvTitle)).setText(title);
			((TextView) popupView.findViewById(R.id.pop_update_head_image_layout_tvTitle)).setTextColor(color);
		}
	}
	
	/**
	 * Each flag can only turn fake bold on. A false flag skips that view, leaving any bold set by
	 * an earlier call in place.
	 */
	public void setTextViewIsBold(boolean isTitleBold, boolean isPhotoBold, boolean isPhotoLibraryBold, boolean isCancelBold) {
		
		if (popupView != null) {
			if (isTitleBold) {
				((TextView) popupView.findViewById(R.id.pop_update_head_image_layout_tvTitle)).getPaint().setFakeBoldText(isTitleBold);// 加粗
			}
			if (isPhotoBold) {
				((TextView) popupView.findViewById(R.id.photoBtn)).getPaint().setFakeBoldText(isPhotoBold);// 加粗
			}
			if (isPhotoLibraryBold) {
				((TextView) popupView.findViewById(R.id.photoLibraryBtn)).getPaint().setFakeBoldText(isPhotoLibraryBold);// 加粗
			}
			if (isCancelBold) {
				((TextView) popupView.findViewById(R.id.cancelBtn)).getPaint().setFakeBoldText(isCancelBold);// 加粗
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		// Camera and library notify the callback, if one is set, before dismissing. Cancel only
		// dismisses, and ids not listed here are ignored.
		switch (view.getId()) {
			case R.id.photoBtn:
				if (callBack != null) {
					callBack.onCareamClick();
				}
				dismiss();
				break;
			case R.id.photoLibraryBtn:
				if (callBack != null) {
					callBack.onPhotoLibraryClick();
				}
				dismiss();
				break;
			case R.id.cancelBtn:
				dismiss();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Replaces any earlier listener. With null, the camera and library buttons only dismiss.
	 */
	public void setPopupWindowBtnClickListener(onBtnClickCallBack _callBack) {
		callBack = _callBack;
	}
	
	public interface onBtnClickCallBack {
		void onCareamClick();
		
		void onPhotoLibraryClick();
	}
	
}
