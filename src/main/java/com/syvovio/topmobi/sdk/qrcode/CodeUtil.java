/*
 * Gives entry points for scanning and creating codes. scanCode stores a callback in a static field
 * and starts ScanCodeActivity, and scanResultHandler later passes a scan result to that stored
 * callback. createCode renders a barcode or QR code through CodeProducer and saves it.
 */
package com.syvovio.topmobi.sdk.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.zbar.ScanCodeActivity;

public class CodeUtil {
	
	/**
	 * Only one callback is held. Each scanCode call replaces it, so a result goes to the most
	 * recent caller.
	 */
	private static Handler.Callback callback;
	/**
	 * 扫描二维码
	 * @param activity 上下文
	 * @param callbackHandler 回调
	 */
	public static void scanCode(final Activity activity,Handler.Callback callbackHandler){
		callback = callbackHandler;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Intent scanCodeActivity = new Intent(activity, ScanCodeActivity.class);
				activity.startActivity(scanCodeActivity);
			}
		}).start();
	}
	
	public static void scanResultHandler(String result){
		if(callback!=null){
			// The result travels as Message.obj, and the callback is called directly on the
			// current thread. A null result still reaches the callback, and TopmobiCode reports it
			// as a failure.
			Message message = new Message();
			message.obj = result;
			callback.handleMessage(message);
		}
	}
	
	/**
	 * 创建二维码和条形码， 1-条形码，2-二维码，
	 * @param activity 上下文
	 * @param text 文本
	 * @param type 1-条形码，2-二维码，
	 * @param imgName 图片名
	 * @param width 宽
	 * @param height 高
	 * @return 图片地址
	 */
	public static String createCode(Activity activity,String text,int type,String imgName,int width,int height){
		String filePath = "";
		Bitmap bmp = null;
		// Type 1 is CODE_128 and type 2 is QR. Any other type leaves bmp null, so nothing is saved
		// and "" is returned.
		switch (type) {
		case 1:
			try {
				bmp = CodeProducer.createBarcode(text, width, height);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				bmp = CodeProducer.createQRCode(text, width, height);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;

		default:
			break;
		}
		if(bmp!=null){
			filePath = CodeProducer.saveCode(activity.getApplicationContext(), bmp, imgName);
		}
		
		return filePath;
		
	}
	
}
