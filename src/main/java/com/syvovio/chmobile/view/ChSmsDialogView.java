/*
 * Shows a dialog built in code that displays the recipient numbers and an editable message, and
 * sends that message by SMS to each number when the send button is pressed. The constructor stores
 * the numbers, the text and a callback, and onCreate builds the layout. onClick either reports
 * "cancle", or splits the numbers on ";", divides the message into parts and hands each
 * recipient's parts to SmsManager, reporting "success" or the exception message for each
 * recipient. The dialog is then dismissed, except when send is pressed with no numbers, which
 * returns early and leaves it open. SMSSendResultReceiver reads a sent broadcast and logs whether
 * the result was OK.
 */
package com.syvovio.chmobile.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ChSmsDialogView extends Dialog implements View.OnClickListener
{
	/**
	 * Action of the broadcast fired for each sent message; a receiver must filter on this exact
	 * string to see the results.
	 */
	public static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";
	
	/**
	 * 短信发送对象
	 */
	private SmsManager smsManager;
	/**
	 * 短信事件回调
	 */
	private SmsEventCallBack eventCallBack;
	
	private Context mContext ;
	/**
	 * 目的电话号码
	 */
	private String sendPhoneNumber =  "";
	/**
	 * 发送内容
	 */
	private String sendInfo = "";
	
	/** 显示目的电话号码*/
	private TextView numberTextView;
	/** 显示发送内容*/
	private EditText smsEditText;
	/** 发送按钮*/
	private Button sendButton;
	/** 取消按钮*/
	private Button cancleButton;
	
	/**
	 * Extra key that carries the recipient number in each sent broadcast; SMSSendResultReceiver
	 * reads it back.
	 */
	private String KEY_PHONENUM = "phonenum";
	
	/**
	 * Recipients of the last send, split from sendPhoneNumber.
	 */
	private String[] phoneLists;

	/**
	 * 
	 * @param context
	 * @param phonNumber 目的电话号码，多个以";"分隔
	 * @param smsContent 发送内容
	 * @param eventCallBack
	 */
	public ChSmsDialogView(Context context,String phonNumber, String smsContent, SmsEventCallBack eventCallBack) {
		super(context, android.R.style.Theme);

		this.smsManager = SmsManager.getDefault();
		this.sendPhoneNumber = phonNumber;
		this.sendInfo = smsContent;
		this.eventCallBack = eventCallBack;
		this.mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try
		{
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			RelativeLayout rlayout = new RelativeLayout(getContext());
			rlayout.setLayoutParams(layoutParams);
			rlayout.setBackgroundColor(Color.parseColor("#fefefe"));
			
			//标题title
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 100);
			RelativeLayout titlebarrl = new RelativeLayout(getContext());
			// Id 100 is what the number field's BELOW rule refers to, so the two values must stay
			// equal.
			titlebarrl.setId(100);
			titlebarrl.setBackgroundColor(Color.parseColor("#2b2b2b"));
			rlayout.addView(titlebarrl, layoutParams1);
			
			//取消按钮
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams2.addRule(RelativeLayout.ALIGN_BASELINE);
			cancleButton = new Button(getContext());
			cancleButton.setBackgroundColor(Color.parseColor("#454545"));
			cancleButton.setText("取消");
			cancleButton.setTextColor(Color.parseColor("#c0c0c0"));
			cancleButton.setTextSize(14);
			titlebarrl.addView(cancleButton, layoutParams2);
			cancleButton.setOnClickListener(this);

			//发送按钮
			RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams3.addRule(RelativeLayout.ALIGN_BASELINE);
			sendButton = new Button(getContext());
			sendButton.setBackgroundColor(Color.parseColor("#454545"));
			sendButton.setText("发送");
			sendButton.setTextColor(Color.parseColor("#c0c0c0"));
			sendButton.setTextSize(14);
			titlebarrl.addView(sendButton, layoutParams3);
			sendButton.setOnClickListener(this);
			
			//短信title
			RelativeLayout.LayoutParams layoutParams4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams4.addRule(RelativeLayout.CENTER_IN_PARENT);
			layoutParams4.addRule(RelativeLayout.ALIGN_BASELINE);
			numberTextView = new TextView(getContext());
			numberTextView.setText("短信");
			numberTextView.setTextColor(Color.parseColor("#ffffff"));
			numberTextView.setTextSize(16);
			titlebarrl.addView(numberTextView, layoutParams4);
			
			//目的电话号码
			RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams5.addRule(RelativeLayout.CENTER_IN_PARENT);
			layoutParams5.addRule(RelativeLayout.ALIGN_BASELINE);
			layoutParams5.addRule(RelativeLayout.BELOW, 100);
			
			// numberTextView is reassigned here, so after onCreate it points to this number field,
			// not to the title label, which keeps showing its text.
			numberTextView = new EditText(getContext());
			// Id 200 places the message box beneath this field through the message box's BELOW
			// rule.
			numberTextView.setId(200);
			numberTextView.setTextSize(14);
			// Disabled and not focusable, so the recipients cannot be edited here; sending uses
			// sendPhoneNumber, not this field's text.
			numberTextView.setEnabled(false);
			numberTextView.setFocusable(false);
			rlayout.addView(numberTextView, layoutParams5);
			numberTextView.setText(sendPhoneNumber);

			//发送内容
			RelativeLayout.LayoutParams layoutParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			layoutParams6.addRule(RelativeLayout.ALIGN_TOP);
			layoutParams6.addRule(RelativeLayout.BELOW , 200);
			smsEditText = new EditText(getContext());
			smsEditText.setText(sendInfo);
			smsEditText.setTextSize(14);
			smsEditText.setGravity(Gravity.TOP);
			rlayout.addView(smsEditText, layoutParams6);
			
			setContentView(rlayout);
		}catch(Exception e){
			// A layout failure is only printed; if it happens before setContentView, the dialog is
			// left without this content.
			e.printStackTrace();
		}
	}
	
	public interface SmsEventCallBack {
		public void onEventCallBack(String msg);
	}
	
	@Override
	public void onClick(View view) {

		if(view == cancleButton){

			if (eventCallBack != null){
				eventCallBack.onEventCallBack("cancle");
			} 
			
		}else if(view == sendButton){
			// With no numbers this returns before dismiss, so the dialog stays open.
			if(TextUtils.isEmpty(sendPhoneNumber)){
				return;
			}
			// E.g. "123;456" gives two recipients; split drops a trailing empty entry, but
			// "123;;456" yields an empty middle entry, which makes the send call throw and reaches
			// the callback as an exception message.
			phoneLists = sendPhoneNumber.split(";");
			
			for(int i=0;i<phoneLists.length;i++)
			{
				try {
					Intent intent = new Intent(SENT_SMS_ACTION);
					intent.putExtra(KEY_PHONENUM, phoneLists[i]) ;
					// Request code i keeps each recipient's PendingIntent separate, since intents
					// that differ only in their extras would otherwise map to one PendingIntent.
					PendingIntent pi = PendingIntent.getBroadcast(mContext, i, intent, PendingIntent.FLAG_ONE_SHOT);
					
					// The text is read from the edit box, so any changes the user made before
					// pressing send are what gets sent.
					String msg = smsEditText.getText().toString();  //得到短信内容
					// divideMessage splits text longer than one SMS into several parts; a short
					// text gives one part and so one sent intent.
					ArrayList<String> parts = smsManager.divideMessage(msg);
					ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
					// The same PendingIntent is listed once per part, so this list has as many
					// entries as the parts list.
					for (int j = 0; j < parts.size(); j++) {
						sentIntents.add(pi);
					}
					smsManager.sendMultipartTextMessage(phoneLists[i], null, parts, sentIntents, null);
					
					if (eventCallBack != null){
						// "success" means SmsManager accepted the request for this number, not
						// that the message was delivered; the callback runs once per recipient.
						eventCallBack.onEventCallBack("success");
					}
				} catch (Exception e) { 
					if (eventCallBack != null){
						eventCallBack.onEventCallBack(e.getMessage());
					}
				} 
			} 
		}
		// Reached after cancel, after the send loop, and for any other view passed to onClick.
		this.dismiss();
	} 
	/**
	 * Inner class, so it reads KEY_PHONENUM from its enclosing dialog instance.
	 */
	class SMSSendResultReceiver extends BroadcastReceiver{  
		@Override
		public void onReceive(Context context, Intent intent) {
			
			String phonenum = intent.getStringExtra(KEY_PHONENUM) ;
			// getResultCode holds the send outcome the platform set for this broadcast; anything
			// other than RESULT_OK is logged as a failure for that number.
			if(getResultCode() != Activity.RESULT_OK)
				System.err.println("Send Message to " + phonenum + " fail!");
			else
				System.out.println("Send Message to " + phonenum + " success!");
		}  
	}  
	
}
