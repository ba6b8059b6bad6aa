/*
 * Hosts the second local HTML share page, collects a contact's nickname and phone, and checks them
 * before moving on to AllMyDeviceActivity. After the page finishes loading, the "share" and
 * "allSharedNum" extras are read and the nickname is pushed into the page. Picking a contact runs
 * selectPhoneNum, which sends the name and a cleaned number to changeInfo, or first shows a
 * chooser dialog when the contact has several numbers. "nextstep" runs validation checks in order,
 * and the first one that fails shows a toast and stops.
 */
package com.syvovio.ipp.activity.device.share;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.PhoneLookup;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;

/**进入分享接口的界面*/
@SuppressWarnings("deprecation")
public class ShareDeviceActivity extends MyBaseActivity {
	
	

	private static final String TAG ="ShareDeviceActivity";
	
	private ShareInfo shareInfo;//分享信息类
	
	private String usernumber = "";//联系人电话号码
	private String username ="";//联系人用户名
	/**
	 * Holds phones that are already shared, as one string. It stays "" when the extra is missing
	 * or empty.
	 */
	private String allSharedNum ="" ;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		/** 加载web页面，修改模板时需要在这里修改地址 **/
		webView.loadUrl("file:///android_asset/html/share/share_device2.html");
		
		/** 添加一个针对js提供的接口  **/
		webView.addJavascriptInterface(this, "myNative");
		
		// The extras are read only after the page loads, so changName is defined when it is
		// called. Until then shareInfo is null.
		webView.setWebViewClient(new CHWebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Intent intent = getIntent();
				shareInfo = (ShareInfo) intent.getSerializableExtra("share");
				if (!TextUtils.isEmpty((String) getIntent().getSerializableExtra("allSharedNum"))) {
					allSharedNum = (String) getIntent().getSerializableExtra("allSharedNum");
				}
				if (shareInfo != null && shareInfo.nickname != null) {
					webView.loadUrl("javascript:changName('"+escapeJs(shareInfo.nickname)+"')");
				}
				
			}
		});
		
		// Opens a query on the contacts provider and closes it at once; nothing from the cursor is
		// read.
		triggerContacts();
	}

	/** 转义后放入js单引号字符串中 **/
	private static String escapeJs(String s) {
		if (s == null) {
			return null;
		}
		return s.replace("\\", "\\\\").replace("'", "\\'");
	}

	private void triggerContacts() {

		Uri uri = Uri.parse("content://com.android.contacts/contacts");
		ContentResolver contentResolver = getContentResolver();
		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		cursor.close();
	}
	
	
	/**
	 * Walks every row of the picked contact URI and does a separate phone query for each contact
	 * id.
	 */
	private void selectPhoneNum(Uri data) {
		ContentResolver contentResolver = getContentResolver();
		Cursor c = contentResolver.query(data, null, null, null, null);
		
		while (c.moveToNext()) {
			String contact = c.getString(c.getColumnIndex(PhoneLookup.DISPLAY_NAME));
			String contactId = c.getString(c.getColumnIndex(PhoneLookup._ID));
			Cursor l = contentResolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + "=" + contactId,
					null, null);
			l.moveToFirst();
			int NumberCount = l.getCount();
			LogUtils.v(TAG, "号码个数为:" + NumberCount);
			// With no numbers, the name is sent with an empty phone string.
			if (NumberCount < 1) {
				webView.loadUrl("javascript:changeInfo('" + escapeJs(contact) + "','')");
			} else if (NumberCount == 1) {
				String number = l.getString(l.getColumnIndex(Phone.NUMBER));
				// Spaces, dashes and the "+86" prefix are stripped. For example "+86
				// 138-0000-0000" becomes "13800000000".
				number = number.replaceAll(" ", "");
				number = number.replaceAll("-", "");
				number = number.replaceAll("\\+86", "");
				Log.v(TAG,"<<<<<number:" + number);
				webView.loadUrl("javascript:changeInfo('" + escapeJs(contact) + "','" + escapeJs(number) + "')");
			} else if (NumberCount > 1) {
				// Numbers are joined with commas, cleaned in one pass, and split on commas again
				// so the dialog lists one cleaned number per item.
				StringBuilder numbersString = new StringBuilder();
				do{
					String numbers = l.getString(l.getColumnIndex(Phone.NUMBER));
					if (numbersString.toString().isEmpty()) {
						numbersString.append(numbers);
					} else {
						numbersString.append("," + numbers);
					}
					Log.v(TAG,"<<<<<numbersssss:" + numbers);
				} while (l.moveToNext());
				Log.v(TAG,"th all:" + numbersString.toString());
				String str = numbersString.toString().replaceAll(" ", "");
				str = str.replaceAll("-", "");
				str = str.replaceAll("\\+86", "");
				final String[] split = str.split(",");
				IppDialogFactory.getInstance().showPhoneListDialog(ShareDeviceActivity.this,
						getString(R.string.choose_phone_tip), split, new OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
								// Captured values are used after this method returns, when the
								// user taps an item; that tap fills the page and closes the
								// dialog.
								webView.loadUrl("javascript:changeInfo('" + escapeJs(contact) + "','"
										+ escapeJs(split[position]) + "')");
								IppDialogFactory.getInstance().dismissDialog();
							}
						});
			}
			l.close();
		}
		c.close();
	}
	
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// A null Intent is ignored, so a cancelled or empty pick changes nothing.
		if (resultCode == Activity.RESULT_OK && data != null) {
			selectPhoneNum(data.getData());		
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
			Intent intent2 = new Intent(ShareDeviceActivity.this,
					AllMyDeviceActivity.class);
			if (shareInfo != null) {
				shareInfo.nickname = jsonObject.getString("n2");
				shareInfo.phone = jsonObject.getString("n3");
				intent2.putExtra("shareinfo", shareInfo);
			} else {
				break;
			}
			
			// The nickname must be non-blank and have a NameUtils chineseLength of at least 2.
			if (shareInfo.nickname == null || shareInfo.nickname.trim().equals("") || NameUtils.getInstance().chineseLength(shareInfo.nickname) < 2) {
				MyToast.makeText(getResources().getString(R.string.share_nick_least), true, true).show();
				break;
			}
			
			if (shareInfo.phone ==null  || shareInfo.phone.equals("")) {
				MyToast.makeText(getResources().getString(R.string.phone_empty), true, true).show();
				break;
			}
			
			// Requires 11 digits that start with 1 followed by 3 to 9. For example, 13800000000
			// passes and 12800000000 fails.
			if (!shareInfo.phone.matches("^1[3-9]\\d{9}$")) {
				MyToast.makeText(getResources().getString(R.string.input_correct_phone), true, true).show();
				break;
			}
			
			// A substring test against the whole string, so a phone that appears anywhere inside
			// allSharedNum counts as already shared.
			if (allSharedNum!= null && allSharedNum.contains(shareInfo.phone)) {
				MyToast.makeText(getResources().getString(R.string.share_already), true, true).show();
				break;
			}
			// Blocks sharing with the logged-in user's own phone number.
			if (AccountUtils.getInstance().getUserPhoneNum(this).equals(shareInfo.phone)) {
				MyToast.makeText(getResources().getString(R.string.not_share_self), true, true).show();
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
		return null;
	}

}
