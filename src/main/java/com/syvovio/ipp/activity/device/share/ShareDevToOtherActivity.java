/*
 * Hosts a local HTML share page in the inherited webView and exposes this activity to its scripts
 * as "myNative". The page sends button events as JSON to onClikEvent. "selete_num" opens the
 * contact picker, and onActivityResult pushes the picked name and numbers back through changeInfo.
 * "nextstep" copies the entered nickname and phone into the ShareInfo taken from the "share"
 * extra, then opens AllMyDeviceActivity.
 */
package com.syvovio.ipp.activity.device.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.view.MyToast;

/**进入分享接口的界面*/
@SuppressWarnings("deprecation")
public class ShareDevToOtherActivity extends MyBaseActivity {
	
	

	private static final String TAG ="ShareDeviceActivity";
	
	private ShareInfo shareInfo;//分享信息类
	
	private String usernumber = "";//联系人电话号码
	private String username ="";//联系人用户名
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/** 加载web页面，修改模板时需要在这里修改地址 **/
		webView.loadUrl("file:///android_asset/html/share/share_device.html");
		
		/** 添加一个针对js提供的接口  **/
		webView.addJavascriptInterface(this, "myNative");
		
		Intent intent = getIntent();
		// May be null when the caller sent no "share" extra; "nextstep" then only shows the
		// incomplete-info toast.
		shareInfo = (ShareInfo) intent.getSerializableExtra("share");
		
	}

	/** 转义后放入js单引号字符串中 **/
	private static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}


	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any request code is accepted here, since the picker is the only activity started for a
		// result.
		if (resultCode == Activity.RESULT_OK) {
            ContentResolver contentResolver = getContentResolver();
            Uri contactData = data.getData();
            
            Cursor cursor = managedQuery(contactData, null, null, null, null);
            
            Cursor phone = null;
            
            // Only the first row of the picked contact is read. Its id limits the phone query to
            // that contact's numbers.
            if (cursor.moveToFirst()) {
                username = cursor.getString(cursor
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
                
                phone = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactId, null, null);
            }
            
            
            
            // Each number triggers its own changeInfo call in cursor order, and usernumber ends up
            // holding the last one.
            while (phone != null && phone.moveToNext()) {
            	usernumber = phone.getString(phone
                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            	
            	System.out.println(">>>>>>>>>>>>>>>>>" + usernumber);
            	
                
                webView.loadUrl("javascript:changeInfo('"+escapeJs(username)+"','"+escapeJs(usernumber)+"')");
            
            }
            if (phone != null) {
                phone.close();
            }
            
        }

    }


	@JavascriptInterface
	@Override
	public void onClikEvent(String json) {
		Log.v(TAG, "onClikEvent:" + json);
		
		/** 获取json数据  **/
		JSONObject event = JSONObject.parseObject(json);
		
		System.out.println("allMyDeviceActivity" + json);
		
		switch (event.getString("id")) {
		case "selete_num":

			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            startActivityForResult(intent, 0);
            
			break;
		case "nextstep":
			/** 下一步 **/
			/** 跳转到选择设备页面   **/
			JSONObject jsonObject = JSONObject.parseObject(event.getString("value"));
			Intent intent2 = new Intent(ShareDevToOtherActivity.this,
					AllMyDeviceActivity.class);
			if (shareInfo != null) {
				shareInfo.nickname = jsonObject.getString("n2");
				shareInfo.phone = jsonObject.getString("n3");
				intent2.putExtra("shareinfo", shareInfo);
			}
			
			// Checked after the extra is attached, so the fields written above are the ones
			// validated. Empty or missing fields stop navigation with a toast.
			if (shareInfo == null || shareInfo.phone ==null  || shareInfo.phone.equals("") ||shareInfo.nickname ==null  || shareInfo.nickname .equals("")) {
				MyToast.makeText(getResources().getString(R.string.finish_info), true, true).show();
				break;
			}
			startActivity(intent2);
			break;

		default:
			break;
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}


	@JavascriptInterface
	@Override
	public void webViewBack() {
		finish();
		
	}


	@JavascriptInterface
	@Override
	public String getUiJson(int eventid, String json) {
		// No UI JSON is supplied to the page.
		return null;
	}

}
