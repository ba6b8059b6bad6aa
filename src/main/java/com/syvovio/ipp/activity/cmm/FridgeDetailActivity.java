/*
 * Shows six buttons, each of which sends one fixed mode order to the device passed in the starting
 * intent under "DeviceItem". onCreate binds the buttons to one shared listener and reads the
 * device. Each click builds the same JSON envelope: msgtype, type, target, ordervalue, ordertype
 * and ordercode. The clicks differ only in the modeltype inside ordervalue.model and the value2
 * inside ordervalue.tempture. The resulting string goes to a new FridgeController together with
 * the event id 53000 and the device id.
 */
package com.syvovio.ipp.activity.cmm;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.controller.FridgeController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.widget.OnSingleClickListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class FridgeDetailActivity extends BaseActivity{

    private final String TAG = FridgeDetailActivity.class.getSimpleName();
    /**
     * Set from the intent extra at the end of onCreate. It stays null when the extra is absent,
     * and then every click throws at getComDeviceId and ends in the catch.
     */
    private ComDevice device = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All six ids must exist in fridge_detail_activity_layout. A missing one makes
        // findViewById return null and the matching setOnClickListener call below throw.
        setContentView(R.layout.fridge_detail_activity_layout);
        TextView znTv = (TextView) findViewById(R.id.zhineng);
        TextView jrTv = (TextView) findViewById(R.id.jiari);
        TextView sdTv = (TextView) findViewById(R.id.sudong);
        TextView slTv = (TextView) findViewById(R.id.suleng);
        TextView closeOneTv = (TextView) findViewById(R.id.close1);
        TextView closeFresherTv = (TextView) findViewById(R.id.close_fresher);

        // One shared listener serves all six views and tells them apart by v.getId().
        znTv.setOnClickListener(listener);
        jrTv.setOnClickListener(listener);
        sdTv.setOnClickListener(listener);
        slTv.setOnClickListener(listener);
        closeOneTv.setOnClickListener(listener);
        closeFresherTv.setOnClickListener(listener);
        // Read after the listeners are attached. Clicks are delivered on the main thread only
        // after onCreate returns, so device is set before any click runs.
        device  = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
    }

    /**
     * A field initializer, so the listener already exists when onCreate attaches it. As an
     * anonymous inner class it reaches device and isNetworkOn through the enclosing activity.
     */
    OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // With no network the click is dropped before any JSON is built.
            if (!isNetworkOn()) {
                return;
            }

            try {
                JSONObject jsonObject;
                JSONObject jo;//消息体
                JSONObject model;//mode节点下  详细参数
                JSONObject modelObject;//温度参数
                JSONArray jsonArray;
                // Every case builds the same JSON content, shown here for zhineng:
                // {"msgtype":"order","type":"769","target":id,"ordervalue":{"model":[{"modeltype":0,"value":1}],"tempture":{"value1":0.0,"value2":6.0,"value3":0.0}},"ordertype":0,"ordercode":1029}.
                // type is sent as a string, while ordertype and ordercode are numbers.
                switch (v.getId()){
                    case R.id.zhineng:
                        jsonObject = new JSONObject();
                        jsonObject.put("msgtype", "order");
                        jsonObject.put("type", "769");
                        jsonObject.put("target", device.getComDeviceId());

                        jo = new JSONObject();
                        //mode节点下  详细参数
                        model = new JSONObject();
                        // zhineng sends modeltype 0 with tempture value2 6.0. It is the only case
                        // that logs the command string before sending it.
                        model.put("modeltype", 0);
                        model.put("value", 1);
                        jsonArray = new JSONArray();
                        jsonArray.put(model);
                        jo.put("model", jsonArray);

                        modelObject = new JSONObject();
                        modelObject.put("value1", 0.0);
                        modelObject.put("value2", 6.0);
                        modelObject.put("value3", 0.0);
                        jo.put("tempture", modelObject);

                        jsonObject.put("ordervalue", jo);
                        jsonObject.put("ordertype", 0);
                        jsonObject.put("ordercode", 1029);
                        String commond = jsonObject.toString();
                        LogUtils.d(TAG, "Dana command:" + commond);
                        // Each click creates its own FridgeController. The first argument is 53000
                        // in every case.
                        new FridgeController().control(53000, device.getComDeviceId(), commond);
                        break;

                    case R.id.jiari:
                        jsonObject = new JSONObject();
                        jsonObject.put("msgtype", "order");
                        jsonObject.put("type", "769");
                        jsonObject.put("target", device.getComDeviceId());

                        jo = new JSONObject();

                        model = new JSONObject();
                        // jiari differs from zhineng only in modeltype 2 and tempture value2 3.0.
                        model.put("modeltype", 2);
                        model.put("value", 1);
                        jsonArray = new JSONArray();
                        jsonArray.put(model);
                        jo.put("model", jsonArray);

                        modelObject = new JSONObject();
                        modelObject.put("value1", 0.0);
                        modelObject.put("value2", 3.0);
                        modelObject.put("value3", 0.0);
                        jo.put("tempture", modelObject);

                        jsonObject.put("ordervalue", jo);
                        jsonObject.put("ordertype", 0);
                        jsonObject.put("ordercode", 1029);

                        new FridgeController().control(53000, device.getComDeviceId(), jsonObject.toString());
                        break;

                    case R.id.sudong:
                        jsonObject = new JSONObject();
                        jsonObject.put("msgtype", "order");
                        jsonObject.put("type", "769");
                        jsonObject.put("target", device.getComDeviceId());


                        jo = new JSONObject();

                        model = new JSONObject();
                        // sudong sends modeltype 6 with all three tempture values at 0.0. The
                        // remaining three cases use the same zero temperatures.
                        model.put("modeltype", 6);
                        model.put("value", 1);
                        jsonArray = new JSONArray();
                        jsonArray.put(model);
                        jo.put("model", jsonArray);

                        modelObject = new JSONObject();
                        modelObject.put("value1", 0.0);
                        modelObject.put("value2", 0.0);
                        modelObject.put("value3", 0.0);
                        jo.put("tempture", modelObject);

                        jsonObject.put("ordervalue", jo);
                        jsonObject.put("ordertype", 0);
                        jsonObject.put("ordercode", 1029);

                        new FridgeController().control(53000, device.getComDeviceId(), jsonObject.toString());
                        break;

                    case R.id.suleng:
                        jsonObject = new JSONObject();
                        jsonObject.put("msgtype", "order");
                        jsonObject.put("type", "769");
                        jsonObject.put("target", device.getComDeviceId());

                        jo = new JSONObject();

                        model = new JSONObject();
                        // suleng sends modeltype 8.
                        model.put("modeltype", 8);
                        model.put("value", 1);
                        jsonArray = new JSONArray();
                        jsonArray.put(model);
                        jo.put("model", jsonArray);

                        modelObject = new JSONObject();
                        modelObject.put("value1", 0.0);
                        modelObject.put("value2", 0.0);
                        modelObject.put("value3", 0.0);
                        jo.put("tempture", modelObject);

                        jsonObject.put("ordervalue", jo);
                        jsonObject.put("ordertype", 0);
                        jsonObject.put("ordercode", 1029);

                        new FridgeController().control(53000, device.getComDeviceId(), jsonObject.toString());
                        break;

                    case R.id.close1:
                        jsonObject = new JSONObject();
                        jsonObject.put("msgtype", "order");
                        jsonObject.put("type", "769");
                        jsonObject.put("target", device.getComDeviceId());

                        jo = new JSONObject();

                        model = new JSONObject();
                        // close1 sends modeltype 9.
                        model.put("modeltype", 9);
                        model.put("value", 1);
                        jsonArray = new JSONArray();
                        jsonArray.put(model);
                        jo.put("model", jsonArray);

                        modelObject = new JSONObject();
                        modelObject.put("value1", 0.0);
                        modelObject.put("value2", 0.0);
                        modelObject.put("value3", 0.0);
                        jo.put("tempture", modelObject);

                        jsonObject.put("ordervalue", jo);
                        jsonObject.put("ordertype", 0);
                        jsonObject.put("ordercode", 1029);

                        new FridgeController().control(53000, device.getComDeviceId(), jsonObject.toString());
                        break;

                    case R.id.close_fresher:
                        jsonObject = new JSONObject();
                        jsonObject.put("msgtype", "order");
                        jsonObject.put("type", "769");
                        jsonObject.put("target", device.getComDeviceId());

                        jo = new JSONObject();

                        model = new JSONObject();
                        // close_fresher sends modeltype 10.
                        model.put("modeltype", 10);
                        model.put("value", 1);
                        jsonArray = new JSONArray();
                        jsonArray.put(model);
                        jo.put("model", jsonArray);

                        modelObject = new JSONObject();
                        modelObject.put("value1", 0.0);
                        modelObject.put("value2", 0.0);
                        modelObject.put("value3", 0.0);
                        jo.put("tempture", modelObject);

                        jsonObject.put("ordervalue", jo);
                        jsonObject.put("ordertype", 0);
                        jsonObject.put("ordercode", 1029);

                        new FridgeController().control(53000, device.getComDeviceId(), jsonObject.toString());
                        break;
                }

            } catch (Exception e) {
                // An exception from building the JSON, from a null device or from the controller
                // call is printed, and the click ends there without a message to the user.
                e.printStackTrace();
            }
        }
    };
}
