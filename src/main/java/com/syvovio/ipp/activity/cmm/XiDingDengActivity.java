/*
 * Controls a light through a bundled HTML page shown in a WebView. The page calls onClikEvent
 * through the "myNative" bridge with a JSON event, which becomes an AFController command for the
 * device from the "deviceItem" extra. Device state arrives from the GET_XDD_STATE reply requested
 * by initData and from REPORT_CH_XDD push reports. Both update shared fields that later commands
 * rely on, and both push the state JSON to the page through setVueState. Methods touching that
 * state are synchronized, because bridge calls run on a WebView thread rather than the UI thread.
 */
package com.syvovio.ipp.activity.cmm;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.clound.account.utils.JsonUtil;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.ChXdd;
import com.syvovio.ipp.activity.cmm.bean.DevXdd;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.activity.device.list.XddDeviceDetailActivity;
import com.syvovio.ipp.activity.suit.AFController;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.view.MyToast;
import com.google.gson.Gson;
import com.syvovio.ipp.http.SystemConfig.GetDevState;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;
import com.syvovio.ipp.http.SystemConfig.ServiceEvent;
import com.syvovio.ipp.http.SystemConfig.XddEvent;

public class XiDingDengActivity extends MyBaseActivity{
    private final String TAG="XiDingDengActivity";
    private ComDevice lightComdev;
    /**
     * Current colour values. The object is changed in place, so a brightness, temperature or
     * colour change sends the other current values along. It is replaced whenever new state
     * arrives.
     */
    private XddColourInfo info;
    /**
     * Mode name as last reported by the device. It is sent with every colour command and is the
     * mode stored by shouCangNowMode.
     */
    private String newMOdel;
    /**
     * On/off state as last reported, which gates the commands below. Sending a command does not
     * change it; only a state reply or push report does.
     */
    private int onOff;
    /**
     * Taken from the state's word field and passed to the detail screen as "HuanXingCi". Push
     * reports do not refresh it.
     */
    private int huanXingCi;
    private String xddMsgState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device is read from the lower-case "deviceItem" key. The detail screen opened from
        // goSet receives it under "DeviceItem".
        lightComdev = (ComDevice) getIntent().getSerializableExtra("deviceItem");
        if (lightComdev == null){
            return;
        }
        webView.loadUrl("file:///android_asset/html/xiDingDeng/index.html");
        // The page reaches the bridge as myNative.onClikEvent(...). Only methods marked
        // @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(XiDingDengActivity.this, "myNative");
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    WebView.setWebContentsDebuggingEnabled(true);
                }
                // State is fetched only after the page has loaded, so the setVueState call made by
                // the reply targets a loaded page.
                initData();
            }

        });
    }

    /**
     * Resets info to a blank object until the reply arrives. Both the success handler and the
     * failure handlers for GET_XDD_STATE close the progress dialog.
     */
    private synchronized void initData() {
        info=new XddColourInfo();
        //获取吸顶灯状态
        ListControl.getInstance(this).getDevStatus(GetDevState.GET_XDD_STATE,lightComdev.getComDeviceId(),lightComdev.getComDeviceTypeId());
        showProgressDialog(getString(R.string.inload), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lightComdev != null) {
            initData();
        }
    }

    @JavascriptInterface
    @Override
    public synchronized void onClikEvent(String clickInfo) {
        Log.d(TAG, "onClikEvent :" + clickInfo);
        try {
            // A missing eventId makes the switch throw on null, and a missing number key fails
            // when it is unboxed to int. Either exception is caught below, and the event is
            // dropped.
            JSONObject jsonObject = JSONObject.parseObject(clickInfo);
            if (jsonObject != null) {
                String id = jsonObject.getString("eventId");
                Log.e(TAG, "onClikEvent id :" + id);
                switch (id) {
                    case "xiDingDengClose":
                        // Off and on are sent as 0 and 1.
                        AFController.getInstance().switchXdd(XddEvent.SWITCH_XDD,lightComdev.getComDeviceId(),0,ServiceEvent.SWITCH_XDD_SV);
                        break;
                    case "xiDingDengOpen":
                        AFController.getInstance().switchXdd(XddEvent.SWITCH_XDD,lightComdev.getComDeviceId(),1,ServiceEvent.SWITCH_XDD_SV);
                        break;
                    // When the light is off, each mode button first sends a switch-on command and
                    // then the mode. For example, xiDingDengTV with onOff 0 sends switchXdd with
                    // 1, then setLightmodel with "TVMode".
                    case "xiDingDengMoRen":
                        if(onOff==0){AFController.getInstance().switchXdd(XddEvent.SWITCH_XDD,lightComdev.getComDeviceId(),1,ServiceEvent.SWITCH_XDD_SV);}
                        AFController.getInstance().setLightmodel(XddEvent.SET_LIGHT_MODEL,lightComdev.getComDeviceId(),"DefaultMode",ServiceEvent.SET_LIGHT_MODEL_SV);
                        break;
                    case "xiDingDengMine":
                        if(onOff==0) { AFController.getInstance().switchXdd(XddEvent.SWITCH_XDD,lightComdev.getComDeviceId(),1,ServiceEvent.SWITCH_XDD_SV);}
                        AFController.getInstance().setLightmodel(XddEvent.SET_LIGHT_MODEL,lightComdev.getComDeviceId(),"MyMode",ServiceEvent.SET_LIGHT_MODEL_SV);
                        break;
                    case "xiDingDengTV":
                        if(onOff==0) {AFController.getInstance().switchXdd(XddEvent.SWITCH_XDD,lightComdev.getComDeviceId(),1,ServiceEvent.SWITCH_XDD_SV);}
                        AFController.getInstance().setLightmodel(XddEvent.SET_LIGHT_MODEL,lightComdev.getComDeviceId(),"TVMode",ServiceEvent.SET_LIGHT_MODEL_SV);
                        break;
                    case "xiDingDengRead":
                        if(onOff==0) {AFController.getInstance().switchXdd(XddEvent.SWITCH_XDD,lightComdev.getComDeviceId(),1,ServiceEvent.SWITCH_XDD_SV);}
                        AFController.getInstance().setLightmodel(XddEvent.SET_LIGHT_MODEL,lightComdev.getComDeviceId(),"ReadMode",ServiceEvent.SET_LIGHT_MODEL_SV);
                        break;
                    case "xiDingDengYeDeng":
                        if(onOff==0) {AFController.getInstance().switchXdd(XddEvent.SWITCH_XDD,lightComdev.getComDeviceId(),1,ServiceEvent.SWITCH_XDD_SV);}
                        AFController.getInstance().setLightmodel(XddEvent.SET_LIGHT_MODEL,lightComdev.getComDeviceId(),"NightMode",ServiceEvent.SET_LIGHT_MODEL_SV);
                        break;
                    case "xiDingDengLiuGuang":
                        if(onOff==0) {AFController.getInstance().switchXdd(XddEvent.SWITCH_XDD,lightComdev.getComDeviceId(),1,ServiceEvent.SWITCH_XDD_SV);}
                        AFController.getInstance().setLightmodel(XddEvent.SET_LIGHT_MODEL,lightComdev.getComDeviceId(),"StreamerMode",ServiceEvent.SET_LIGHT_MODEL_SV);
                        break;
                    case "xiDingDengXuanCai":
                        if(onOff==0) {AFController.getInstance().switchXdd(XddEvent.SWITCH_XDD,lightComdev.getComDeviceId(),1,ServiceEvent.SWITCH_XDD_SV);}
                        AFController.getInstance().setLightmodel(XddEvent.SET_LIGHT_MODEL,lightComdev.getComDeviceId(),"SevenColorMode",ServiceEvent.SET_LIGHT_MODEL_SV);
                        break;
                    // From here on, streamer, save, colour, brightness, temperature and speed
                    // events are ignored unless onOff is 1.
                    case "startLiuGuang":
                        if(onOff==1) {AFController.getInstance().switchStreamerMode(XddEvent.SWITCH_STREAMER_MODE,lightComdev.getComDeviceId(),1,ServiceEvent.SWITCH_STREAMER_MODE_SV);}
                        break;
                    case "stopLiuGuang":
                        if(onOff==1) {AFController.getInstance().switchStreamerMode(XddEvent.SWITCH_STREAMER_MODE,lightComdev.getComDeviceId(),0,ServiceEvent.SWITCH_STREAMER_MODE_SV);}
                        break;
                    case "shouCangNowMode":
                        if(onOff==1) {AFController.getInstance().saveModel(XddEvent.SAVE_MODEL,lightComdev.getComDeviceId(),newMOdel,ServiceEvent.SAVE_MODEL_SV);}
                        break;
                    case "wihteLight":
                        if(onOff==1) {
                            // White sets all three channels to 255, and the brightness and
                            // temperature already in info are sent along.
                            info.setRed(255);
                            info.setGreen(255);
                            info.setBlue(255);
                            AFController.getInstance().controlLightColour(XddEvent.CONTROL_LIGHT_COLOUR,lightComdev.getComDeviceId(),info,newMOdel,ServiceEvent.CONTROL_LIGHT_COLOUR_SV);}
                        break;
                    case "setColor":
                    case "dropColor":
                        if(onOff==1) {
                            // For example, {"eventId":"setColor","red":255,"green":0,"blue":0}
                            // turns info red and sends it together with the current mode.
                            int r = jsonObject.getInteger("red");
                            int g = jsonObject.getInteger("green");
                            int b = jsonObject.getInteger("blue");
                            info.setRed(r);
                            info.setGreen(g);
                            info.setBlue(b);
                            AFController.getInstance().controlLightColour(XddEvent.CONTROL_LIGHT_COLOUR,lightComdev.getComDeviceId(),info,newMOdel,ServiceEvent.CONTROL_LIGHT_COLOUR_SV);}
                        break;
                    case "setLiangDu":
                        if(onOff==1) {
                            int bui=jsonObject.getInteger("data");
                            info.setBri(bui);
                            AFController.getInstance().controlLightColour(XddEvent.CONTROL_LIGHT_COLOUR,lightComdev.getComDeviceId(),info,newMOdel,ServiceEvent.CONTROL_LIGHT_COLOUR_SV);}
                        break;
                    case "setSeDu":
                        if(onOff==1) {
                            int tm =jsonObject.getInteger("data");
                            info.setTmp(tm);
                            AFController.getInstance().controlLightColour(XddEvent.CONTROL_LIGHT_COLOUR,lightComdev.getComDeviceId(),info,newMOdel,ServiceEvent.CONTROL_LIGHT_COLOUR_SV);}
                        break;
                    case "setSuDu":
                        if(onOff==1) {
                            int clor =jsonObject.getInteger("data");
                            // The speed value goes straight into the command, and info is left as
                            // it is.
                            AFController.getInstance().setSevenColorMode(XddEvent.SET_SEVEN_COLORMODE,lightComdev.getComDeviceId(),clor,ServiceEvent.SET_SEVEN_COLORMODE_SV);}
                        break;
                    case "goBack":
                        finish();
                        break;
                    case "goSet":
                        // Passes the word value from the last state reply.
                        startActivity(new Intent(this,XddDeviceDetailActivity.class).putExtra("DeviceItem",lightComdev).putExtra("HuanXingCi",huanXingCi));
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected synchronized void onMessageNotify(int event, HttpRequestTask task) {
        super.onMessageNotify(event, task);
        // Only REPORT_CH_XDD is handled. The report is read back from CMMDatas by device id, and
        // its colour, on/off and mode replace the fields used by later commands.
        if (task.getEvent()==MsgWhat.REPORT_CH_XDD){
            ChXdd chXdd = CMMDatas.getInstance().getXddState(lightComdev.getComDeviceId());
            Log.e(TAG,"onMessageNotify: "+chXdd);
            Log.e(TAG,"onMessageNotify: "+chXdd.toString());
            Log.e(TAG,"onMessageNotify: "+chXdd.getCmd());
            info=chXdd.getMsg().getColor();
            onOff=chXdd.getMsg().getOnoff();
            Gson gson = new Gson();
            newMOdel=chXdd.getMsg().getMode();
            String json = gson.toJson(chXdd.getMsg());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
            setVueState(json);
        }
    }

    @Override
    protected synchronized void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        Log.e(TAG,"onHttpRequestSuccess: "+task);
        Log.e(TAG,"onHttpRequestSuccess: "+task.getData());
        switch (task.getEvent()){
            case GetDevState.GET_XDD_STATE:
                dismissProgressDialog();
                //解析吸顶灯返回的 Msg
                DevXdd xddState = JsonUtil.fromJson((String) task.getData(), DevXdd.class);
                Log.e(TAG,"xddState**** "+xddState);
                onOff=xddState.getStatus().getMsg().getOnoff();
                info=xddState.getStatus().getMsg().getColor();
                newMOdel=xddState.getStatus().getMsg().getMode();
                huanXingCi=xddState.getStatus().getMsg().getWord();
                Gson gson=new Gson();
                xddMsgState=gson.toJson(xddState.getStatus().getMsg());
                setVueState(xddMsgState);
                break;
            default:
                break;
        }
    }

    private void setVueState(String state) {
        // Gson writes the state as a JavaScript string literal with its quotes escaped. For
        // example, {"a":1} becomes vue.set("{\"a\":1}"), so the page receives a string rather than
        // an object.
        String script = "vue.set(" + new Gson().toJson(state) + ")";
        // evaluateJavascript needs API 19. Older versions run the script through a javascript:
        // URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.loadUrl("javascript:" + script);
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        // Every command failure shows the same toast. A failed state fetch only closes the
        // progress dialog and is not retried.
        switch (task.getEvent()) {
            case XddEvent.SWITCH_XDD:
            case XddEvent.SAVE_MODEL:
            case XddEvent.CONTROL_LIGHT_COLOUR:
            case XddEvent.SET_LIGHT_MODEL:
            case XddEvent.SET_SEVEN_COLORMODE:
            case XddEvent.SWITCH_STREAMER_MODE:
                MyToast.makeText(this.getResources().getString(R.string.send_command_failed), true,
                        true).show();
                break;
            case GetDevState.GET_XDD_STATE:
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        // Request errors are handled the same way as failures.
        switch (task.getEvent()) {
            case XddEvent.SWITCH_XDD:
            case XddEvent.SAVE_MODEL:
            case XddEvent.CONTROL_LIGHT_COLOUR:
            case XddEvent.SET_LIGHT_MODEL:
            case XddEvent.SET_SEVEN_COLORMODE:
            case XddEvent.SWITCH_STREAMER_MODE:
                MyToast.makeText(this.getResources().getString(R.string.send_command_failed), true,
                        true).show();
                break;
            case GetDevState.GET_XDD_STATE:
                dismissProgressDialog();
                break;
            default:
                break;
        }
    }
}
