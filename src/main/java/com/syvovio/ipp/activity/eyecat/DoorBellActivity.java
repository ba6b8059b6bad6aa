/*
 * Ringing screen built entirely in code: a message, then answer and hang-up buttons in a centred
 * vertical layout. The device id from the intent is looked up in DeviceController's device list.
 * Answering passes the found device to CatEyePlayActivity, and both buttons close this screen.
 */
package com.syvovio.ipp.activity.eyecat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;

/**
 * Opened when a cat-eye door bell rings (the cloud's "ys.calling" event with the device id in
 * "ysCallDevid"): answering opens that door bell's live view, hanging up closes the screen.
 */
public class DoorBellActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ComDevice device = findDevice(getIntent().getStringExtra("ysCallDevid"));
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        TextView text = new TextView(this);
        text.setText(R.string.door_bell_ringing);
        text.setGravity(Gravity.CENTER);
        Button answer = new Button(this);
        answer.setText(R.string.door_bell_answer);
        // Disabled when no device matches, so the answer handler never passes a null device.
        answer.setEnabled(device != null);
        answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DoorBellActivity.this, CatEyePlayActivity.class).putExtra("DeviceItem", device));
                // Finished after starting playback so that going back does not return to the
                // ringing screen.
                finish();
            }
        });
        Button hangUp = new Button(this);
        hangUp.setText(R.string.door_bell_hang_up);
        hangUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(text);
        root.addView(answer);
        root.addView(hangUp);
        setContentView(root);
    }

    private static ComDevice findDevice(String deviceId) {
        // A null id or a null device list returns null at once.
        if (deviceId == null || DeviceController.getInstance().getAllDevice() == null) return null;
        for (ComDevice d : DeviceController.getInstance().getAllDevice()) {
            // If ids repeat, the first matching device wins.
            if (deviceId.equals(d.getComDeviceId())) return d;
        }
        return null;
    }
}
