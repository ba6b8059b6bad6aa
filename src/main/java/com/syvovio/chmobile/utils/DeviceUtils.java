/*
 * Device helpers for phone calls, SMS, screenshots and contacts. Most results come back as JSON
 * with an "isSuccess" flag, plus "result" or "msg". The contact methods query the contacts
 * provider, then run a separate phone, email and postal-address query per contact, linked by
 * contact_id. They release every cursor through closeCursor in finally.
 */
package com.syvovio.chmobile.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;

import com.syvovio.chmobile.CHWebView;
import com.syvovio.chmobile.view.ChSmsDialogView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** android设备相关工具 */
public class DeviceUtils {
	/**
	 * 直接拨打电话
	 * @param context
	 * @param phoneNum
	 */
	public static void makePhoneCallDirec(Context context,String phoneNum){
		// ACTION_CALL places the call immediately, while openPhoneCall's ACTION_DIAL only opens
		// the dialer with the number filled in.
		context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNum)));
	}
	/**
	 * 弹窗输入电话号码
	 * @param context
	 */
	public static void openPhoneCall(Context context,String phoneNum){
		context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phoneNum)));
	}
		//发送短信

		public static void sendMsg(Activity activity,final CHWebView view,String number,String body,String sKey,String fKey)
		{
			// This object carries the callback keys from the start. The dialog callback adds
			// "result" and "isSuccess" to it, then passes the whole object back to the web view.
			final JSONObject object = new JSONObject();
			try {
				object.put("successKey", sKey);
				object.put("failKey", fKey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ChSmsDialogView.SmsEventCallBack  sCallBack= new ChSmsDialogView.SmsEventCallBack() {
                    @Override
                    public void onEventCallBack(String successOrFailed) {

						try {
                            object.put("result", successOrFailed);
							// Only the exact string "success" counts as success. Any other value
							// sets isSuccess to false.
							if(successOrFailed.equals("success"))
							{
                                object.put("isSuccess",true);
							}
							else
							{
								object.put("isSuccess", false);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// The dialog callback may arrive on any thread, so the web view call is
						// posted to the main looper of the view's context.
						Handler h = new Handler(view.getContext().getMainLooper());
						h.post(new Runnable() {
							@Override
							public void run() {
								view.callbac(object.optString("successKey"),object.optString("failKey"),object);
							}
						});
                    }
                };

            ChSmsDialogView dialog = new ChSmsDialogView(view.getContext(),number,body,sCallBack);
                dialog.show();
		}
	/**
	 * 直接发送短信内容
	 * @param context
	 * @param number
	 * @param body
	 */
	public static void sendMsgDirectly(Context context,String number, String body){
		try {
			SmsManager sm = SmsManager.getDefault();
			// Sends the text with no sent or delivery intents, so the caller gets no report of the
			// outcome. Exceptions are only printed.
			sm.sendTextMessage(number, null, body,null,null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 截时屏幕
	 * 
	 * @param activity
	 */
	
	
	public static JSONObject setScreenImage(Activity activity) {
		JSONObject jso = new JSONObject();
		try {
			Display display = activity.getWindowManager().getDefaultDisplay();
			@SuppressWarnings("deprecation")
			Bitmap bitmap = Bitmap.createBitmap(display.getWidth(),
					display.getHeight(), Bitmap.Config.ARGB_8888);
			View view = activity.getWindow().getDecorView();
			view.setDrawingCacheEnabled(true);
			// The bitmap created above is replaced by the decor view's drawing cache, so the saved
			// image is whatever the window last drew.
			bitmap = view.getDrawingCache();
			String picturePath = FileUtils.savePicture(bitmap,
					FileUtils.LOCAL_FILE_PATH + getPhotoFileName());
			JSONObject resultJson = new JSONObject();
			resultJson.put("pictureName", "file://" + picturePath);
			jso.put("result", resultJson);
			jso.put("isSuccess", true);
			view.destroyDrawingCache();
		} catch (Exception exp) {
			try {
				jso.put("isSuccess", false);
				jso.put("msg", exp.getMessage());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jso;
	}
	
	/**
	 * 查询某人信息
	 * 
	 * @param context
	 *            //上下文信息
	 * @param name
	 *            //参数是：String
	 *            name(联系人名称)、String[]phoneNum(数组：手机号码)、String
	 *            mail（邮箱）、String address（地址）
	 */
	public static void getConnecterInfo(Context context, String name ,JSONObject res) {
		// The object and phone array are created once, outside the contact loop. If several
		// contacts share the name, their numbers pile up in one array, and later matches overwrite
		// mail and address.
		JSONObject object=new JSONObject();
		JSONArray mArrays = new JSONArray();
		try {
			object.put("name", name);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		Cursor mCursor = null, phones = null, emails = null, address = null;
		try {
			mCursor = context.getContentResolver().query(
					ContactsContract.Contacts.CONTENT_URI, null, null, null,
					null);
			while (mCursor.moveToNext()) {
				String contactId ="";
				String temp_name="";
				
				contactId = mCursor.getString(mCursor.getColumnIndex("_id"));
				 temp_name = mCursor.getString(mCursor
						.getColumnIndexOrThrow("display_name"));
				// Matching is exact and case-sensitive on the display name. A null name throws
				// here, and the catch block then reports isSuccess false.
				if(!name.equals(temp_name))
				{
					continue;
				}
				Log.v("test", "<<<name::::" + temp_name+ ":::+id<<" + contactId );
				boolean hasPhone = Boolean
						.parseBoolean(mCursor.getString(mCursor
								.getColumnIndex("has_phone_number"))
								.equalsIgnoreCase("1") ? "true" : "false");
				if (hasPhone){
					phones = context.getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,"contact_id = "+ contactId, null, null);
					while (phones.moveToNext()) {
						String phoneNum = phones.getString(phones
								.getColumnIndex("data1"));
						if (!TextUtils.isEmpty(phoneNum)){
							// Double quotes are removed from each number before it is stored.
							phoneNum = phoneNum.replaceAll("\"", "");
							mArrays.put(phoneNum);
						}
					}
					object.put("phoneNum", mArrays);
					phones.close();
				}
				emails = context.getContentResolver().query(
						ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
						"contact_id = " + contactId, null, null);
				String email = "";
				// Each non-empty email overwrites "mail", so the last row read wins.
				while (emails.moveToNext()) {
					email = emails.getString(emails
							.getColumnIndex("data1"));
					if (!TextUtils.isEmpty(email)){
						object.put("mail", email);
					}

				}
				emails.close();
				address = context.getContentResolver().query(
						ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,
						"contact_id = " + contactId, null, null);
				// Only the first postal address row is used.
				if (address.moveToFirst()) {
					String add = address
							.getString(address
									.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
					object.put("address", add);
				}
				res.put("result", object);

				res.put("isSuccess", true);
				address.close();
			}
			// When no contact matches, "isSuccess" is never set, so this branch adds a "not found"
			// message and leaves the flag absent.
			if(!res.has("isSuccess") ||! res.getBoolean("isSuccess"))
			{
				res.put("msg", "手机没有存储 "+name+" 联系人");
			}
		
		} catch (Exception exp) {
			exp.printStackTrace();
			try {
				res.put("msg", exp.getMessage());
				res.put("isSuccess", false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} finally {
			closeCursor(mCursor);
			closeCursor(phones);
			closeCursor(emails);
			closeCursor(address);
		}

	}
	
	/**
	 * 获取全部联系人
	 * 
	 * @param context
	 * @return
	 */
	public static JSONArray getConnecterListInfos(Context context) {
		// Builds one JSON object per contact, each with its own phone array. Unlike
		// getConnecterInfo, it keeps quotes inside the numbers.
		JSONArray mArrays = new JSONArray();		
		Cursor mCursor = null, phones = null, emails = null, address = null;
		try {
			mCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null,null);
			while (mCursor.moveToNext()) {
				JSONObject object = new JSONObject();
				JSONArray mJsonArray = new JSONArray();
				String contactId = mCursor.getString(mCursor
						.getColumnIndex("_id"));
				String name = mCursor.getString(mCursor
						.getColumnIndexOrThrow("display_name"));
				object.put("name", name);
				Log.v("test", "<<<name::::" + name + ":::+id<<" + contactId);
				boolean hasPhone = Boolean
						.parseBoolean(mCursor.getString(mCursor
								.getColumnIndex("has_phone_number"))
								.equalsIgnoreCase("1") ? "true" : "false");
				if (hasPhone) {
					phones = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
									"contact_id = " + contactId, null, null);					
					while (phones.moveToNext()) {
						String phoneNum = phones.getString(phones.getColumnIndex("data1"));
						if (!TextUtils.isEmpty(phoneNum)) {
							mJsonArray.put(phoneNum);
						}
						
					}
					object.put("phoneNum", mJsonArray);
					phones.close();
				}
				
				emails = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
						"contact_id = " + contactId, null, null);
				String email = "";
				while (emails.moveToNext()) {
					email = emails.getString(emails.getColumnIndex("data1"));
					if (!TextUtils.isEmpty(email)) {
						object.put("mail", email);
					}
				}

				emails.close();
				
				address = context.getContentResolver().query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null,
						"contact_id = " + contactId, null, null);
				if (address.moveToFirst()) {
					String add = address.getString(address.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.DATA));
					object.put("address", add);
				}
				address.close();
				mArrays.put(object);
			}
			
			return mArrays;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception discards the contacts gathered so far and returns null, so callers
			// must tell null apart from an empty array.
			return null;
		} finally {
			closeCursor(mCursor);
			closeCursor(phones);
			closeCursor(emails);
			closeCursor(address);
		}

	}

	/**
	 * Skips null or already-closed cursors, so finally can pass every cursor whether it was never
	 * opened or was already closed in the loop.
	 */
	private static void closeCursor(Cursor c) {
		if (c != null && !c.isClosed()) {
			c.close();
		}
	}

	/**
	 * The quoted 'IMG' is literal text, so names take the form IMG_yyyyMMdd_HHmmss.jpg in the
	 * default time zone. Two calls within the same second give the same name.
	 */
	public static String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	
}
