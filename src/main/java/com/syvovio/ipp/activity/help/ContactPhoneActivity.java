/*
 * Shows two fixed support numbers and a back button. Tapping a number opens a confirm dialog from
 * the shared IppDialogFactory. Choosing call dismisses the dialog and starts an ACTION_CALL intent
 * to that number, while cancel only dismisses it.
 */
package com.syvovio.ipp.activity.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.widget.OnSingleClickListener;

public class ContactPhoneActivity extends BaseActivity{

	private TextView phone1,phone2;
	private ImageView back;
	/**
	 * These are the displayed texts. The tel: URIs in the call handlers repeat the same numbers
	 * inline, so a change must be made in both places.
	 */
	private final String phone_1 = "000-00000001";
	private final String phone_2 = "000-00000002";
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_contact_phone);
		initView();
	}
	
	private void initView(){
		phone1 = (TextView) findViewById(R.id.phone1);
		phone2 = (TextView) findViewById(R.id.phone2);
		back = (ImageView) findViewById(R.id.back);
		
		phone1.setText(phone_1);
		phone2.setText(phone_2);
		
		phone1.setOnClickListener(listener);
		phone2.setOnClickListener(listener);
		back.setOnClickListener(listener);
	}
	
	/**
	 * One listener serves both numbers and the back button, telling them apart by view id.
	 */
	private OnSingleClickListener listener = new OnSingleClickListener() {
		
		@Override
		protected void onSingleClick(View v) {
			
			switch (v.getId()) {
			case R.id.phone1:
				// Arguments in order: dialog message, cancel label, call label, cancel listener,
				// call listener.
				IppDialogFactory.getInstance().showCustomDialog(ContactPhoneActivity.this, phone_1, getString(R.string.cancel),
						getString(R.string.call), new OnSingleClickListener() {
							@Override
							protected void onSingleClick(View v) {
								IppDialogFactory.getInstance().dismissDialog();
							}
						}, new OnSingleClickListener() {
							@Override
							protected void onSingleClick(View v) {
								// The shared dialog is dismissed before the call intent starts, so
								// it is not left open.
								IppDialogFactory.getInstance().dismissDialog();
								// ACTION_CALL places the call directly instead of opening the
								// dialer. Android requires the CALL_PHONE permission for it.
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000001"));
								startActivity(intent);
							}
						});
				break;
			case R.id.phone2:
				IppDialogFactory.getInstance().showCustomDialog(ContactPhoneActivity.this, phone_2, getString(R.string.cancel),
						getString(R.string.call), new OnSingleClickListener() {
							@Override
							protected void onSingleClick(View v) {
								IppDialogFactory.getInstance().dismissDialog();
							}
						}, new OnSingleClickListener() {
							@Override
							protected void onSingleClick(View v) {
								IppDialogFactory.getInstance().dismissDialog();
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:000-00000002"));
								startActivity(intent);
							}
						});
				break;

			case R.id.back:
				finish();
				break;
				
			// Clicks from any other view are ignored.
			default:
				break;
			}
			
		}
	};

}
