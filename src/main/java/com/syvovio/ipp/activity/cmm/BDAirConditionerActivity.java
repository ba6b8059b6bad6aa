/*
 * Native button panel that sends fixed air-conditioner commands. onCreate inflates the layout,
 * attaches eight buttons to one shared single-click listener and reads the device from the intent.
 * Each click builds an AirConditionerMsg of type "order" for the device, serializes it to JSON and
 * sends it through AirCleanerController with an event matching the button. Clicks are ignored
 * while offline. Any exception in building or sending is only printed.
 */
package com.syvovio.ipp.activity.cmm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.AirConditionerMsg;
import com.syvovio.ipp.activity.cmm.controller.AirCleanerController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.SystemConfig.WhiteDeviceEvent;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.widget.OnSingleClickListener;

/**
 * 空调
 */

public class BDAirConditionerActivity extends BaseActivity {
	
	private static final String TAG = "BDAirConditionerActivity";
	
	/**
	 * Null if the intent has no "DeviceItem" extra; a click then throws inside the listener's try
	 * block and is only logged.
	 */
	private ComDevice device = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		
		setContentView(R.layout.air_conditioner_activity_layout);
		
		Button onButton = (Button) this.findViewById(R.id.air_conditioner_bt_on);
		Button offButton = (Button) this.findViewById(R.id.air_conditioner_bt_off);
		Button autoButton = (Button) this.findViewById(R.id.air_conditioner_bt_auto);
		Button hotButton = (Button) this.findViewById(R.id.air_conditioner_bt_hot);
		Button coldButton = (Button) this.findViewById(R.id.air_conditioner_bt_cold);
		Button setTmpButton = (Button) this.findViewById(R.id.air_conditioner_bt_tmp);
		Button leftRightButton = (Button) this.findViewById(R.id.air_conditioner_bt_left_right);
		Button upDownButton = (Button) this.findViewById(R.id.air_conditioner_bt_up_down);
		
		// All buttons share one listener, which branches on the clicked view's id.
		onButton.setOnClickListener(listener);
		offButton.setOnClickListener(listener);
		autoButton.setOnClickListener(listener);
		hotButton.setOnClickListener(listener);
		coldButton.setOnClickListener(listener);
		setTmpButton.setOnClickListener(listener);
		leftRightButton.setOnClickListener(listener);
		upDownButton.setOnClickListener(listener);
		
		device = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
	}
	
	/**
	 * Created as a field initializer, so it already exists when onCreate registers it.
	 */
	private OnSingleClickListener listener = new OnSingleClickListener() {
		
		@Override
		protected void onSingleClick(View v) {
			if(!isNetworkOn()){
				return;
			}
			AirConditionerMsg data;
			try {
				if (v.getId() == R.id.air_conditioner_bt_on) {
					// On and off send the same fourth argument, 1, and differ only in the value
					// string, "1" versus "0".
					data = new AirConditionerMsg("order", device.getComDeviceId(), 0, 1, "1", "1281");
					AirCleanerController.getInstance().control(WhiteDeviceEvent.AC_ON, device.getComDeviceId(), JsonUtil.toJson(data));
					
				} else if (v.getId() == R.id.air_conditioner_bt_off) {
					data = new AirConditionerMsg("order", device.getComDeviceId(), 0, 1, "0", "1281");
					AirCleanerController.getInstance().control(WhiteDeviceEvent.AC_OFF, device.getComDeviceId(), JsonUtil.toJson(data));
					
				} else if (v.getId() == R.id.air_conditioner_bt_auto) {
					data = new AirConditionerMsg("order", device.getComDeviceId(), 0, 1281, "1", "1281");
					AirCleanerController.getInstance().control(WhiteDeviceEvent.AC_AUTO, device.getComDeviceId(), JsonUtil.toJson(data));
					
				} else if (v.getId() == R.id.air_conditioner_bt_hot) {
					// Hot and cold share the fourth argument 1283 and differ only in the value,
					// "1" versus "2".
					data = new AirConditionerMsg("order", device.getComDeviceId(), 0, 1283, "1", "1281");
					AirCleanerController.getInstance().control(WhiteDeviceEvent.AC_HOT, device.getComDeviceId(), JsonUtil.toJson(data));
					
				} else if (v.getId() == R.id.air_conditioner_bt_cold) {
					data = new AirConditionerMsg("order", device.getComDeviceId(), 0, 1283, "2", "1281");
					AirCleanerController.getInstance().control(WhiteDeviceEvent.AC_COLD, device.getComDeviceId(), JsonUtil.toJson(data));
					
				} else if (v.getId() == R.id.air_conditioner_bt_tmp) {
					// The temperature button always sends the fixed value "29"; nothing on this
					// screen lets the user choose it.
					data = new AirConditionerMsg("order", device.getComDeviceId(), 0, 1282, "29", "1281");
					AirCleanerController.getInstance().control(WhiteDeviceEvent.AC_TMPERATURE_SET, device.getComDeviceId(), JsonUtil.toJson(data));
					
				} else if (v.getId() == R.id.air_conditioner_bt_left_right) { //1285
					data = new AirConditionerMsg("order", device.getComDeviceId(), 0, 1285, "1", "1281");
					AirCleanerController.getInstance().control(WhiteDeviceEvent.AC_HORIZONTAL_WIND_ON, device.getComDeviceId(), JsonUtil.toJson(data));
					
				} else if (v.getId() == R.id.air_conditioner_bt_up_down) {//1286
					data = new AirConditionerMsg("order", device.getComDeviceId(), 0, 1286, "1", "1281");
					AirCleanerController.getInstance().control(WhiteDeviceEvent.AC_VERTICAL_WIND_ON, device.getComDeviceId(), JsonUtil.toJson(data));
					
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	};
}
