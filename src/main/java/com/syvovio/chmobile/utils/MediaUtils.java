/*
 * Launches system activities for media: viewing an image, audio or video through an ACTION_VIEW
 * intent, and picking a gallery image or taking a photo for a result. photograph keeps the
 * MediaStore URI the camera will write to in the static photoUri, where it stays after the call
 * for the code that handles the result.
 */
package com.syvovio.chmobile.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaUtils {

	public static Uri photoUri = null;
	public static String fileName;

	/**
	 * 根据不同格式调用系统播放程序来播放
	 * @param act
	 * @param url 媒体地址
	 * @param type 类型：image图片，audio音频，其它按视频处理
	 * @param returnData
	 */
	public static void mediaPlaye(Context act, String url, String type, JSONObject returnData) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);  
			Uri uri = Uri.parse(url);

			if (type.equalsIgnoreCase("image")) {
				intent.setDataAndType(uri, "image/*");
			} else if (type.equalsIgnoreCase("audio")) {
				intent.setDataAndType(uri, "audio/mp3");
			} else {
				intent.setDataAndType(uri, "video/mp4");
			}
			// If no app can handle the intent, or type is null, the exception is caught and
			// returnData gets isSuccess false plus the exception message.
			act.startActivity(intent);
			returnData.put("isSuccess", true); //是否成功
		} catch (Exception ex) {
			try {
				returnData.put("isSuccess", false); //是否成功
				returnData.put("msg", ex.getMessage()); //错误信息
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从相册选择图片或拍照
	 * @param act
	 * @param isRec
	 * @param isSaveSDCard 为 true 时拍照，否则从相册选择
	 */
	public static void photograph(Context act, boolean isRec, boolean isSaveSDCard) {
		String sysPath = act.getFilesDir().getAbsolutePath();
		String fileName = sysPath + "/MediaUtils";

		// act must be an Activity; any other Context fails the cast, and the exception is only
		// printed.
		try {
			if (!isSaveSDCard) {
				// -----------------------------------选择图片-----------------------------------------------------
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				// Request codes let the result handler tell cases apart: picking uses 1 or 2 and
				// capture uses 4 or 5, the higher code when isRec is true.
				if (!isRec) {
					((Activity) act).startActivityForResult(intent, 1);
				} else {
					((Activity) act).startActivityForResult(intent, 2);
				}
			} else {

				// --------------------------------拍照------------------------------------------
				// 通过Content Provider插入一条新记录来获取这张图片的URI
				ContentValues values = new ContentValues();
				// The inserted empty row gives the camera a target URI; each capture call
				// overwrites photoUri.
				photoUri = act.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				Intent intent2 = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// 为Intent设置额外参数指定图片的存储路径
				intent2.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				if (!isRec) {
					((Activity) act).startActivityForResult(intent2, 4);
				} else {
					((Activity) act).startActivityForResult(intent2, 5);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
