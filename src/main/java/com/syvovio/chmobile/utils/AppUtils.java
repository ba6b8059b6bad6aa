/*
 * Starts the system share chooser for text or a local image file, and posts a notification for the
 * app. Both methods report failure by returning false instead of throwing.
 */
package com.syvovio.chmobile.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/** APP相关工具*/
public class AppUtils {
	/**
	 * 调用系统分享
	 * @param activity
	 * @param subject
	 * @param shareFile
	 * @param text 要分享的文字
	 * @return
	 */
	@SuppressWarnings("unused")
	public static boolean systemShare(Activity activity,String subject,String shareFile,String text) {
		boolean isShareSuccess=false;
		
		try{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The subject falls back to "分享" when empty. The text is attached even when a file is
			// shared.
			intent.putExtra(Intent.EXTRA_SUBJECT, TextUtils.isEmpty(subject) ? "分享" : subject);
			intent.putExtra(Intent.EXTRA_TEXT, text);         
			
			if (TextUtils.isEmpty(shareFile)){
				//分享文字
				intent.setType("text/plain");
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        activity.startActivity(Intent.createChooser(intent,"分享"));  
		        return true;
			}
			
			
			if (shareFile.startsWith("file:") ){
				shareFile = shareFile.substring(5); 
			}
			File sf = new File(shareFile);
			boolean bExists = sf.exists();
			boolean bIsF=sf.isFile();
			// A path that does not exist, or that names a folder, returns false before any chooser
			// is shown.
			if (sf == null || !sf.exists() || !sf.isFile()) {
				return false;
			}
			
			
			intent.setType("image/*");                        
			Uri uri = Uri.fromFile(sf);                        
			intent.putExtra(Intent.EXTRA_STREAM, uri);         
			activity.startActivity(Intent.createChooser(intent,"分享"));  
			
			isShareSuccess=true;

		} catch ( Exception exp){
			return false;
		}
		
		
		return isShareSuccess;
	}
	/**
	 * Uses the app's launcher icon as the icon, ntitle as the status-bar ticker, nstatusbar as the
	 * title and ncolltent as the body. ncolltent is also used as the action of the Intent that the
	 * notification opens.
	 */
	public static boolean systemNotify(Context context,String ntitle,String nstatusbar, String ncolltent){
		try {
			int iconID = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).icon;
			NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			long when =System.currentTimeMillis();
			Notification notification = new Notification(iconID,
					ntitle, when);
			// 2，设置通知显示的内容
			PendingIntent pi = PendingIntent
					.getActivity(context, 0, new Intent(ncolltent, null),
							0);
			notification.setLatestEventInfo(context, nstatusbar, ncolltent, pi);
			// 3，使用notificationManager的notify方法，更新通知
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults = Notification.DEFAULT_VIBRATE;
			// The id is fixed at 1, so each call replaces the notification from the previous call
			// instead of adding a new one.
			nManager.notify(1, notification);
		
		}catch(Exception e){
			return false;
		}
		return true;
			
	}
    private static Uri getFileUriByAbsolutePath(Context context, String absolutePath){
        return Uri.parse("content://media/external/images/media/20924");
	}
}
