/*
 * handleDecode trims the scanned text and asks nextScreen which page to open. It then starts that
 * page and finishes, or shows an error and scans again. nextScreen reads the device type, the
 * Wi-Fi bundle and needBind from the launching intent. Camera-style types need a code of at least
 * four lines, and each one passes the serial and verify code in its own way. Every other type
 * takes its serial from serialOf and gets one shared set of extras on its own connect page.
 */
package com.syvovio.ipp.zxing.client.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.Result;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.connect.ConnectActivity;
import com.syvovio.ipp.activity.connect.ConnectAirCleanerActivity;
import com.syvovio.ipp.activity.connect.ConnectAirConditionerActivity;
import com.syvovio.ipp.activity.connect.ConnectEyeCatActivity;
import com.syvovio.ipp.activity.connect.ConnectEyeNewCatActivity;
import com.syvovio.ipp.activity.connect.ConnectHeatWaterActivity;
import com.syvovio.ipp.activity.connect.ConnectLinkerActivity;
import com.syvovio.ipp.activity.connect.ConnectMusicBoxActivity;
import com.syvovio.ipp.activity.connect.ConnectRefrigeratorActivity;
import com.syvovio.ipp.activity.connect.ConnectSmokeStoveActivity;
import com.syvovio.ipp.activity.connect.ConnectVoiceBoxActivity;
import com.syvovio.ipp.activity.connect.ConnectYsCameraActivity;
import com.syvovio.ipp.activity.connect.ysconnect.SeriesNumSearchActivity;
import com.syvovio.ipp.activity.connect.ysconnect.YsCaptureActivity;

/**
 * 添加设备时扫设备上的二维码, 按 "DeviceType" 打开该类设备的配网/绑定页面。
 * 由 WifiChooseActivity 打开时带 "bd" (SSID, PWD, MODEPWD), 由引导页打开时带 "needBind"。
 * 摄像头类的码为 "域名\r序列号\r验证码\r型号" (也可用 \n 分行); 其它设备的码为序列号本身, 或带 "sn=序列号" 的网址。
 */
public class CaptureActivity extends YsCaptureActivity {

    @Override
    protected void handleDecode(Result result) {
        // A null result is treated as empty text. For camera types this gives null from
        // nextScreen, and for the rest an empty serial, so either way the error toast shows.
        String text = result.getText() == null ? "" : result.getText().trim();
        Intent next = nextScreen(text);
        if (next == null) {
            Toast.makeText(this, getString(R.string.camera_code_error), Toast.LENGTH_SHORT).show();
            restartScan();
            return;
        }
        startActivity(next);
        finish();
    }

    /** 扫到 text 后要打开的页面; 码不合用时为 null */
    Intent nextScreen(String text) {
        String type = getIntent().getStringExtra("DeviceType");
        Bundle bd = getIntent().getBundleExtra("bd");
        String ssid = bd == null ? null : bd.getString("SSID");
        String pwd = bd == null ? null : bd.getString("PWD");
        // Without the bundle, SSID and password stay null and the mode is 0.
        int modePwd = bd == null ? 0 : bd.getInt("MODEPWD");
        // needBind is true when the launching intent does not carry it.
        boolean needBind = getIntent().getBooleanExtra("needBind", true);
        type = type == null ? "" : type.trim();
        switch (type) {
            case "Type_ysCamera":
            case "Type_ysHub":
            case "Type_ysLXJ":
            case "SMH01_YSCATEYE":
            case "Type_Peephole": {
                // Splits on CRLF, CR or LF. Example: "host\rAB12\rXYZ\rC6" gives serial AB12,
                // verify code XYZ and model C6. Part 0 is not read.
                String[] camera = text.split("\r\n|\r|\n");
                // At least four parts are needed. Serial and verify code must not be empty, but
                // the model may be.
                if (camera.length < 4 || TextUtils.isEmpty(camera[1]) || TextUtils.isEmpty(camera[2])) {
                    return null;
                }
                // Hub and LXJ types get one "bd" bundle that also carries the type, with no model.
                if (type.equals("Type_ysHub") || type.equals("Type_ysLXJ")) {
                    Bundle device = new Bundle();
                    device.putString("serial", camera[1]);
                    device.putString("verify", camera[2]);
                    device.putString("SSID", ssid);
                    device.putString("PWD", pwd);
                    device.putString("type", type);
                    return new Intent(this, ConnectYsCameraActivity.class).putExtra("bd", device);
                }
                // This leaves SMH01_YSCATEYE and Type_Peephole. They pass serial and verify code
                // as plain extras, and only Type_Peephole opens ConnectEyeCatActivity.
                if (!type.equals("Type_ysCamera")) {
                    return new Intent(this, type.equals("Type_Peephole") ? ConnectEyeCatActivity.class : ConnectEyeNewCatActivity.class)
                            .putExtra("serial", camera[1]).putExtra("verify", camera[2]);
                }
                Bundle data = new Bundle();
                data.putString("serial", camera[1]);
                data.putString("verify", camera[2]);
                // Only this route passes the model, and it uses the keys mSSID and mPassword, not
                // the SSID and PWD keys used by the hub bundle.
                data.putString(SeriesNumSearchActivity.BUNDLE_TYPE, camera[3]);
                data.putString("mSSID", ssid);
                data.putString("mPassword", pwd);
                return new Intent(this, SeriesNumSearchActivity.class).putExtra("bd", data);
            }
            default:
                break;
        }
        String sn = serialOf(text);
        if (TextUtils.isEmpty(sn)) {
            return null;
        }
        // Every non-camera route gets this same intent, with the scanned type as AddType; only its
        // target class differs.
        Intent intent = new Intent().putExtra("sn", sn).putExtra("SSID", ssid).putExtra("PWD", pwd)
                .putExtra("MODEPWD", modePwd).putExtra("needBind", needBind).putExtra("AddType", type);
        switch (type) {
            case "Type_Music":
            case "SLIFE_VBOX01-CyFHP2grTr":
                return intent.setClass(this, ConnectMusicBoxActivity.class);
            case "SLIFE_VBOX01-aecAdltDO6":
                return intent.setClass(this, ConnectVoiceBoxActivity.class);
            case "Type_Linker":
                return intent.setClass(this, ConnectLinkerActivity.class);
            case "Type_fzHost":
                // The target is set by class name as a string, so a wrong name shows up only when
                // the activity is started.
                return intent.setClassName(this, "com.syvovio.ipp.activity.fzlock.bind.BindFzHostActivity");
            case "Type_Refrigerator":
                return intent.setClass(this, ConnectRefrigeratorActivity.class);
            case "Type_AirConditioner":
                return intent.setClass(this, ConnectAirConditionerActivity.class);
            case "Type_AirCleaner":
                return intent.setClass(this, ConnectAirCleanerActivity.class);
            case "Type_SmokeStove":
                return intent.setClass(this, ConnectSmokeStoveActivity.class);
            case "Type_HeatWater":
                return intent.setClass(this, ConnectHeatWaterActivity.class);
            // Unlisted types, including an empty one, go to the general ConnectActivity.
            default:
                return intent.setClass(this, ConnectActivity.class);
        }
    }

    /** 码中的序列号: "sn=" 后到 '&' 为止, 没有 "sn=" 时为整个码 */
    static String serialOf(String text) {
        int start = text.indexOf("sn=");
        if (start < 0) {
            return text;
        }
        int end = text.indexOf('&', start);
        return text.substring(start + 3, end < 0 ? text.length() : end);
    }
}
