/*
 * Confirms the chosen network before connecting. Confirm checks the stored password's length and
 * reports the result to the hosting activity through PwdInputListener; Cancel only closes the
 * dialog.
 */
package com.syvovio.ipp.activity.connect;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syvovio.ipp.R;

/**
 * Values come through the constructor, which also keeps them as fragment arguments, so the empty
 * constructor that the system uses on re-creation gets them back; lint's ValidFragment check still
 * flags the constructor with values.
 */
@SuppressLint("ValidFragment")
public class ConnectWifiDialogFragment extends DialogFragment {
	private String SSid;
	private String Pwd;
	
	public ConnectWifiDialogFragment() {
		super();
	}

	public ConnectWifiDialogFragment(String ssid, String pwd) {
		super();
		SSid = ssid;
		Pwd = pwd;
		Bundle args = new Bundle();
		args.putString("ssid", ssid);
		args.putString("pwd", pwd);
		setArguments(args);
	}

	public interface PwdInputListener {
		public void onSurePwdInput(boolean pwdJudge, String pwd);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Reading the arguments here, not relying on the constructor's fields, keeps the values
		// after the system re-creates the fragment.
		SSid = getArguments().getString("ssid");
		Pwd = getArguments().getString("pwd");
		setCancelable(false);// 不可点击返回键、不可点击空白处收回
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View view = inflater.inflate(R.layout.connect_wifi_check_dialog, null);
		TextView textView = (TextView) view.findViewById(R.id.dialog_c_msg_tv);
		// The shown name comes from WifiChooseActivity.selectScanResult, not from the ssid
		// argument.
		textView.setText(WifiChooseActivity.selectScanResult.SSID);
		builder.setView(view).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				String pwdStr = Pwd;
				
				// The hosting activity must implement PwdInputListener, or this cast throws
				// ClassCastException.
				PwdInputListener pw = (PwdInputListener) getActivity();

				// Accepts 8 to 64 characters inclusive: 7 gives false and 64 gives true. A null
				// password reports false and passes null on.
				if (pwdStr != null && pwdStr.length() >= 8 && pwdStr.length() <= 64) {
					pw.onSurePwdInput(true, pwdStr);
				} else {
					pw.onSurePwdInput(false, pwdStr);
				}
			}
		}).setNegativeButton(getString(R.string.cancel), null);
		return builder.create();
	}
}
