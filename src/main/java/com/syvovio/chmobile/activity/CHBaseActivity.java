package com.syvovio.chmobile.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syvovio.chmobile.CHWebView;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.chmobile.intf.CHNative;
import com.syvovio.chmobile.utils.DeviceUtils;
import com.syvovio.chmobile.utils.FileUtils;
import com.syvovio.chmobile.utils.MediaUtils;

public class CHBaseActivity extends Activity {

	protected CHWebView webView;

	/**
	 * Created in onCreate; onActivityResult relies on it already existing.
	 */
	private CHNative chNative;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		RelativeLayout pRelativeLayout = new RelativeLayout(this);
		webView = new CHWebView(this);
		RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		pRelativeLayout.addView(webView, webViewParams);
		setContentView(pRelativeLayout);

		// The bridge holds the WebView, so it is built after the view. Page script reaches it
		// under the name "Native".
		chNative = new CHNative(this, webView);
		webView.addJavascriptInterface(chNative, "Native");
		webView.setWebViewClient(new CHWebViewClient());
	}

	@SuppressLint("JavascriptInterface")
	public void addJsInterface(Object object, String name) {
		webView.addJavascriptInterface(object, name);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back is intercepted only while there is history; otherwise the default behaviour runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// For code 3, an empty name after the case means failure.
		String imgName = "";
		// resultCode is never checked. Each case judges success only from the returned intent, its
		// data or extras, and the files it finds.
		switch (requestCode) {
		case 1:// 本地相册单选
			if (null != intent && intent.getData() != null) {
				// A non-empty return is treated as a readable source path.
				String filePath = FileUtils.isFileExists(this,
						intent.getData());
				if (!TextUtils.isEmpty(filePath)) {
					imgName = FileUtils.LOCAL_FILE_PATH
							+ DeviceUtils.getPhotoFileName();
					// Gallery picks are copied into app-private storage. If the copy fails, the
					// page gets "" rather than the source path.
					if (FileUtils.copyFile(filePath, imgName)) {
						chNative.loadCallBackUri("file://" + imgName);
					} else {
						chNative.loadCallBackUri("");
					}
				} else {
					chNative.loadCallBackUri("");
				}
			} else {
				chNative.loadCallBackUri("");
			}
			break;
		case 2:// 本地相册裁剪
			if (null != intent && intent.getData() != null) {
				// The cropped image returns later under request code 3.
				startPhotoZoom(intent.getData());
			} else {
				chNative.loadCallBackUri("");
			}
			break;
		case 3:// 裁剪保存图片
			if (null != intent && intent.getExtras() != null) {
				// The crop arrives as an inline Bitmap in the "data" extra because startPhotoZoom
				// asks for return-data.
				if (intent.getExtras().getParcelable("data") != null) {
					Bitmap bitmap = intent.getExtras().getParcelable("data");
					imgName = FileUtils
							.savePicture(bitmap, FileUtils.LOCAL_FILE_PATH
									+ DeviceUtils.getPhotoFileName());
					if (bitmap != null) {
						// The bitmap is not used after saving, so its pixel memory is released at
						// once.
						bitmap.recycle();
					}
				}
			}
			if (TextUtils.isEmpty(imgName)) {
				chNative.loadCallBackUri("");
			} else {
				chNative.loadCallBackUri("file://" + imgName);
			}
			break;
		case 4:// 拍照不裁剪

			// Uri.EMPTY in the static MediaUtils.photoUri marks that no camera output location is
			// set.
			if (MediaUtils.photoUri == Uri.EMPTY) {
				chNative.loadCallBackUri("");
			} else {
				String filePath = FileUtils.isFileExists(this,
						MediaUtils.photoUri);
				if (!TextUtils.isEmpty(filePath)) {
					imgName = FileUtils.LOCAL_FILE_PATH
							+ DeviceUtils.getPhotoFileName();
					boolean copySuc = FileUtils.copyFile(filePath, imgName);
					try {
						if (copySuc) {
							chNative.loadCallBackUri("file://" + imgName);
						} else {
							// Unlike code 1, a failed copy still reports success, pointing the
							// page at the original camera file.
							chNative.loadCallBackUri("file://" + filePath);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					chNative.loadCallBackUri("");
				}
			}
			break;
		case 5:// 拍照裁剪
			if (MediaUtils.photoUri == Uri.EMPTY) {
				chNative.loadCallBackUri("");
			} else {

				String filePath = FileUtils.isFileExists(this,
						MediaUtils.photoUri);
				if (!TextUtils.isEmpty(filePath)) {
					// Crops the camera file itself; the result comes back as code 3.
					startPhotoZoom(MediaUtils.photoUri);
				} else {
					chNative.loadCallBackUri("");
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {

		// The crop keeps a 1:1 ratio and scales the selection to 80 by 80 pixels. For example, a
		// 600x600 selection comes back as an 80x80 bitmap in the "data" extra read by case 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例

		// 裁剪时是否保留图片的比例，这里的比例是1:1

		intent.putExtra("scale", true);

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX outputY 是裁剪图片宽高

		intent.putExtra("return-data", true);

		intent.putExtra("outputX", 80);

		intent.putExtra("outputY", 80);
		startActivityForResult(intent, 3);
	}
}
