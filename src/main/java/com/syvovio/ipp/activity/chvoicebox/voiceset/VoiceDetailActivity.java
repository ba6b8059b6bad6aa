/*
 * Shows a voice box device's detail screen as a local HTML page in a WebView and keeps the page
 * filled with device data. The activity registers itself as the page's "myNative" bridge. It asks
 * for the voice state and the alarm switch when created and when resumed, and asks for linker info
 * once the page has loaded. Replies arrive in onHttpRequestSuccess, which fills the fields.
 * loadWeb pushes them to the page only once both the voice state and the linker info are present,
 * whatever order they come in. Page clicks go through onClikEvent to dialogs or other screens, and
 * dialog buttons and color bars send new settings through DevController.
 */
package com.syvovio.ipp.activity.chvoicebox.voiceset;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.VoiceBoxDialogFactory;
import com.syvovio.ipp.activity.chvoicebox.adapter.ttsAdapter;
import com.syvovio.ipp.activity.chvoicebox.data.SoundPositionBean;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.DeviceListUpdateNameActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.activity.suit.AFController;
import com.syvovio.ipp.activity.suit.VoiceUpdateActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.GroupEvent;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.syvovio.ipp.http.SystemConfig.AlarmEvent;
import com.syvovio.ipp.http.SystemConfig.GetDevState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class VoiceDetailActivity extends MyBaseActivity implements View.OnClickListener , AdapterView.OnItemClickListener{
    private final String TAG = VoiceDetailActivity.class.getSimpleName();

    private ComDevice voiceComdev;
    private Object linkerinfo = null;

    private String softVersion = "";
    private DevMuVoice voiceStatus;//获取音箱数据
    private String ttsname;//获取音色的名称
    private String ttsnameEn;//获取音色的英文名称
    private String hxcname;//获取唤醒词的名称
    /**
     * Parallel to ttsStringEn by index: the device reports and accepts the English ID, while the
     * page and the dialog show the Chinese name at the same index.
     */
    private String[] ttsString = {"甜美女神", "标准男声", "可爱童声"}; //音色数组
    /**
     * Parallel to engineStringEn by index; the confirm handler sends the English entry of the
     * checked row.
     */
    private String[] engineString = {"默认引擎", "音乐引擎"};//语音引擎数组
    private String[] engineStringEn = {"aispeech", "tencent"};//英文名字
    private String[] ttsStringEn = {"zhilingf", "xijunm", "qianranf"};//英文名字
    /**
     * Raw value from the alarm switch query, 0 for off and any other number for on; onOff is
     * derived from it.
     */
    private int myonOff;//记录开关初始状态
    private boolean onOff; // 报警开关状态
    private String position;//拾音位置
    private String soundName;
    private int ttsChange;//选择语音的位置
    private int ttsNumber;//语音的序列
    private int lightColor;//RGB颜色
    private int redNum, greenNum, blueNum;//三个seekbar的值
    private int liangNum;/* 亮度*/


    private List<SoundPositionBean> ttsBeans;
    private List<SoundPositionBean> engineBeans;
    private ttsAdapter myttsAdapter;
    private ttsAdapter engineAdapter;

    /**
     * Set in the firmware info branch of the success handler and passed on to the update screen.
     */
    private String devupdateinfostr = ""; //入参固件信息
    /**
     * Stays false until that branch has run, so an update click before then is ignored.
     */
    private boolean updatesign = false; //更新数据控制状态

    private String voiceSoundStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/yinxiang/zhi_neng_details.html");
        webView.addJavascriptInterface(this, "myNative");
        voiceComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        // Without a device extra the activity stops here: no queries are sent, and the
        // page-finished hook that asks for linker info is never set.
        if (voiceComdev == null) return;
        initData();

        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Linker info is requested only after the page has loaded, because its reply calls
                // loadWeb, which runs JavaScript functions defined by that page.
                AFController.getInstance().getLinkerInfo(AlarmEvent.GET_LINKER_INFO,
                        AccountUtils.getInstance().getUserID(VoiceDetailActivity.this),
                        voiceComdev.getComDeviceId());
            }
        });
    }

    /**
     * Sends both queries and shows a loading dialog; each of the two reply branches dismisses it.
     */
    private void initData() { //查寻设备接口状态
        ListControl.getInstance(this).getDevStatus(GetDevState.GET_VOICE_STATE,
                voiceComdev.getComDeviceId(),
                voiceComdev.getComDeviceTypeId());
        ListControl.getInstance(null).getSwitchState(AlarmEvent.GET_ALARM_SWITCH,voiceComdev.getComDeviceId(),1);
        showProgressDialog(getString(R.string.inload), true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (voiceComdev == null) return;
        // Running the queries again on resume picks up changes made on the screens started from
        // this page, such as the wake word or the pickup position.
        initData();
    }

    @Override
    @JavascriptInterface
    public void onClikEvent(String json) {
        if (!isNetworkOn()) return;
        System.out.println("VoiceDetailActivity" + json);
        JSONObject jsonObj = JSONObject.parseObject(json);
        Gson gson = new GsonBuilder().create();
        int Number;
        System.out.println(json);

        // Each page control sends its id. Update and rename return early, and unshare, unbind and
        // unknown ids do nothing.
        switch (jsonObj.getString("id")) {
            case "system_update": //设备固件更新接口
                // Ignored until firmware info has arrived. For a shared device the click falls
                // through to break and does nothing.
                if (!updatesign) return;
                if (voiceComdev.isBinder()){
                    Intent intent = new Intent(this, VoiceUpdateActivity.class);
                    intent.putExtra("linkerinfo", gson.toJson(linkerinfo));
                    intent.putExtra("devupdateinfostr", devupdateinfostr);
                    intent.putExtra("isBinder", voiceComdev.isBinder());
                    startActivity(intent);
                    return;
                }
                break;
            case "device_name": //设备重命名接口
                if (voiceComdev.isBinder())
                    startActivityForResult(new Intent(this, DeviceListUpdateNameActivity.class).putExtra("comDevice", voiceComdev), 1000);
                else
                    MyToast.makeText(getResources().getString(R.string.not_support_updatename), true, true).show();
                return;
            case "voice_single": // 音色选择
                VoiceBoxDialogFactory.getInstance().showVoiceTtsDialog(VoiceDetailActivity.this, myttsAdapter, this, this, this);
                break;
            case "bw_alarm_onoff": //报警开关
                if (!isNetworkOn()) return;
                // Only the exact string "true" turns the switch on (1); any other value sends 0.
                // The reply branch only dismisses the dialog, so onOff keeps its old value until
                // the next switch query.
                Number=jsonObj.getString("value").equals("true")?1:0;
                showProgressDialog(getString(R.string.setting), true);
                ListControl.getInstance(null).setAlarmSwitch(AlarmEvent.SET_ALARM_SWITCH, voiceComdev.getComDeviceId(), 1,Number);
                break;
            case "light_set":  //灯光调节
                VoiceBoxDialogFactory.getInstance().showVoiceLightDialog(this, this, this, listener);
                // Seeds the three bars with the color last read from the device or last dragged by
                // the user.
                VoiceBoxDialogFactory.getInstance().setRedBarFactory(redNum);
                VoiceBoxDialogFactory.getInstance().setGreenBarFactory(greenNum);
                VoiceBoxDialogFactory.getInstance().setBlueBarFactory(blueNum);
                break;
            case "engine": //语音引擎
                VoiceBoxDialogFactory.getInstance().showVoiceEngineDialog(VoiceDetailActivity.this, engineAdapter, this, this, this);
                break;
            case "choice_of_arousal_words": //唤醒词选择
                Intent aweakintent = new Intent(VoiceDetailActivity.this, HuanXingCiActivity.class);
                aweakintent.putExtra("DeviceItem", voiceComdev);
                aweakintent.putExtra("hxcname", hxcname);
                startActivity(aweakintent);
                break;
            case "sound_field_localization": //拾音位置
                Intent intent = new Intent(VoiceDetailActivity.this, VoiceSoundListActivity.class);
                intent.putExtra("DeviceItem", voiceComdev);
                intent.putExtra("position", position);
                startActivity(intent);
                break;
            case "unshare":
            case "unbind":
                break;
            default:
                break;
        }

    }

    // 转义后再拼进javascript:字符串
    private static String jsEscape(String value) {
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not doubled again. For example, it's becomes it\'s inside the single-quoted JavaScript
        // literal. Null comes back as null, which concatenation turns into the text null.
        if (value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    public void loadWeb() { /*写入数据到WEB中*/
        // Nothing is pushed until the voice state reply has been parsed. voiceSoundStatus is the
        // status object as JSON, with its tts field already replaced by the Chinese name.
        if (voiceStatus == null) return;
        voiceSoundStatus = new Gson().toJson(voiceStatus.getStatus());
        // Bound devices call addInfo1 and shared ones call addInfo2. Both get the display name,
        // the status JSON, the alarm flag as the text true or false, the firmware version and the
        // current WiFi name.
        if (voiceComdev.isBinder()) { //绑定设备
            // The name falls back to the device type when it is empty.
            if (voiceComdev.getComDeviceName() == null || voiceComdev.getComDeviceName().isEmpty())
                webView.loadUrl("javascript:addInfo1('" + jsEscape(voiceComdev.getComDeviceType()) + "','" + jsEscape(voiceSoundStatus) + "','" + onOff + "','" + jsEscape(softVersion) + "','" +jsEscape(getWiFiSsid())+ "')");
            else
                webView.loadUrl("javascript:addInfo1('" + jsEscape(voiceComdev.getComDeviceName()) + "','" + jsEscape(voiceSoundStatus) + "','" + onOff + "','" + jsEscape(softVersion) + "','" +jsEscape(getWiFiSsid())+ "')");
        } else {  //共享设备
            // A shared device prefers its shared name, then its own name, then its type.
            if (voiceComdev.getComDeviceSharedName() == null || voiceComdev.getComDeviceSharedName().isEmpty()) {
                if (voiceComdev.getComDeviceName() == null || voiceComdev.getComDeviceName().isEmpty()) {
                    webView.loadUrl("javascript:addInfo2('" + jsEscape(voiceComdev.getComDeviceType()) + "','" + jsEscape(voiceSoundStatus) + "','" + onOff + "','" + jsEscape(softVersion) + "','" +jsEscape(getWiFiSsid())+ "')");
                } else {
                    webView.loadUrl("javascript:addInfo2('" + jsEscape(voiceComdev.getComDeviceName()) + "','" + jsEscape(voiceSoundStatus) + "','" + onOff + "','" + jsEscape(softVersion) + "','" +jsEscape(getWiFiSsid())+ "')");
                }
            } else {
                webView.loadUrl("javascript:addInfo2('" + jsEscape(voiceComdev.getComDeviceSharedName()) + "','" + jsEscape(voiceSoundStatus) + "','" + onOff + "','" + jsEscape(softVersion) + "','" +jsEscape(getWiFiSsid())+ "')");
            }
        }
    }

    @Override
    @JavascriptInterface
    public void webViewBack() {
        // Records the return in analytics with the current time, then closes the screen.
        MobileAgent.appOper(VoiceDetailActivity.this, "VoiceDetailActivity", "返回主页面", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The hardware back key is only logged here; super.onKeyUp still handles it.
                MobileAgent.appOper(VoiceDetailActivity.this, "VoiceDetailActivity", "返回主页面", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        Gson gson = new GsonBuilder().create();
        switch (task.getEvent()){
            case AlarmEvent.GET_LINKER_INFO: //获取联动信息
                linkerinfo = task.getData();
                // The task data is turned into JSON with Gson and read back with fastjson to reach
                // the linkerInfo array.
                JSONObject jsonObj = JSONObject.parseObject(gson.toJson(linkerinfo));
                JSONArray array = jsonObj.getJSONArray("linkerInfo");
                // Reset before parsing, so an empty or missing array leaves the version blank
                // rather than stale; only the first entry's swver is used.
                softVersion = "";
                if (array != null && array.size() > 0) {
                    JSONObject linkerObj = array.getJSONObject(0);
                    linkerObj.getString("devid");
                    softVersion = linkerObj.getString("swver");
                }
                loadWeb();
                // Only a bound device asks for the firmware file.
                if(voiceComdev.isBinder())
                    AFController.getInstance().getVoiceFileUrl(21005,"YOUR_VOICE_FILE_KEY");
                // 无break，继续执行固件信息分支
            case 21005: //获取固件信息
                devupdateinfostr = gson.toJson(task.getData());
                updatesign=true;
                String string = "javascript:initialupdate('"+jsEscape(devupdateinfostr)+"')";
                webView.loadUrl(string);
                break;
            case AlarmEvent.GET_ALARM_SWITCH: //查询开关状态
                dismissProgressDialog();
                // The reply data is cast to an Integer; 0 means off and any other number means on.
                myonOff = (int) task.getData();
                if (myonOff == 0) {//0是关
                    onOff = false;
                } else {//1是开
                    onOff = true;
                }
                LogUtils.d("", "Amy result--->" + onOff);
                break;
            case GetDevState.GET_VOICE_STATE: //查询音箱数据
                dismissProgressDialog();
                voiceStatus = JsonUtil.fromJson((String) task.getData(), DevMuVoice.class);
                // The device reports the English ID, and the loop picks the Chinese name at the
                // same index; for example, xijunm gives 标准男声. If nothing matches, ttsname keeps
                // its earlier value, which is null on first load.
                ttsnameEn = voiceStatus.getStatus().getTts();
                for (int i = 0; i < ttsStringEn.length; i++) {
                    if (ttsnameEn.equals(ttsStringEn[i])) {
                        ttsname = ttsString[i];
                    }
                }
                // The status now holds the display name, which loadWeb sends to the page.
                voiceStatus.getStatus().setTts(ttsname);
                hxcname = voiceStatus.getStatus().getAweak();
                lightColor = voiceStatus.getStatus().getLightcolor();
                // The light color is packed as 0xRRGGBB. For 0x336699 this gives red 51, green 102
                // and blue 153, the starting values of the color bars.
                redNum = (lightColor & 0xff0000) >> 16;
                greenNum = (lightColor & 0xff00) >> 8;
                blueNum = (lightColor & 0xff);
                liangNum = voiceStatus.getStatus().getLightlevel();
                // Rebuilt on every state reply. Only the row whose name equals ttsname is checked,
                // and ttsNumber records its index.
                ttsBeans = new ArrayList<>();
                for (int i = 0; i < ttsString.length; i++) {
                    SoundPositionBean soundPositionBean = new SoundPositionBean();
                    soundPositionBean.setPositionName(ttsString[i]);
                    if (ttsString[i].equals(ttsname)) {
                        soundPositionBean.setChecked(true);
                        ttsNumber = i;
                    } else {
                        soundPositionBean.setChecked(false);
                    }
                    ttsBeans.add(soundPositionBean);
                }
                // No engine value is read from the state reply, so every engine row starts
                // unchecked.
                engineBeans = new ArrayList<>();
                for (int i = 0; i < engineString.length; i++) {
                    SoundPositionBean soundPositionBean = new SoundPositionBean();
                    soundPositionBean.setPositionName(engineString[i]);
                    soundPositionBean.setChecked(false);
                    engineBeans.add(soundPositionBean);
                }
                // New adapters replace the old ones, so dialogs opened after this show the fresh
                // lists.
                engineAdapter = new ttsAdapter(VoiceDetailActivity.this);
                engineAdapter.setmList(engineBeans);
                myttsAdapter = new ttsAdapter(VoiceDetailActivity.this);
                myttsAdapter.setmList(ttsBeans);
                // Pushes now only if linker info has already arrived; otherwise the linker info
                // branch calls loadWeb later.
                if (linkerinfo != null) loadWeb();
                break;
            case AlarmEvent.SET_ALARM_SWITCH://设置开关
                dismissProgressDialog();
                break;
            case GroupEvent.SET_TTS://设置音色
                dismissProgressDialog();
                // Queries the device state again and pushes the status at once; that status
                // already holds the name set in onClick.
                initData();
                loadWeb();
                break;
            case GroupEvent.SET_Engine://设置语音引擎
                dismissProgressDialog();
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        // Only the two settings requests and event 90004 close the progress dialog on failure;
        // other events, 11006 included, do nothing here.
        switch (task.getEvent()) {
            case 11006:
                break;
            case GroupEvent.SET_TTS:
            case GroupEvent.SET_Engine:
            case 90004:
                dismissProgressDialog();
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        // Handled the same way as a failed request.
        switch (task.getEvent()) {
            case 11006:
                break;
            case GroupEvent.SET_TTS:
            case GroupEvent.SET_Engine:
            case 90004:
                dismissProgressDialog();
                break;
        }
    }

    @JavascriptInterface
    public void updateData(){

    }

    /**
     * 灯光颜色seekbar的拖动事件
     */
    private SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seek) {
            // When a drag ends, the full color is sent: the dragged bar's progress plus the two
            // other stored values, which onProgressChanged keeps current.
            if (!isNetworkOn()) return;
            switch (seek.getId()) {
                case R.id.red_sb:
                    DevController.getInstance().setLightColor(GroupEvent.VOICE_STE_COLOR, voiceComdev.getComDeviceId(), seek.getProgress(), greenNum, blueNum, 13001);
                    break;
                case R.id.green_sb:
                    DevController.getInstance().setLightColor(GroupEvent.VOICE_STE_COLOR, voiceComdev.getComDeviceId(), redNum, seek.getProgress(), blueNum, 13001);
                    break;
                case R.id.blue_sb:
                    DevController.getInstance().setLightColor(GroupEvent.VOICE_STE_COLOR, voiceComdev.getComDeviceId(), redNum, greenNum, seek.getProgress(), 13001);
                    break;
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Each move stores the bar's value and passes it to the dialog factory, so the send in
            // onStopTrackingTouch and the next opening of the dialog both use it.
            Log.d(TAG, "seekid:" + seekBar.getId() + ", progess" + progress);
            switch (seekBar.getId()) {
                case R.id.red_sb:
                    redNum = progress;
                    VoiceBoxDialogFactory.getInstance().setRedBarFactory(redNum);
                    break;
                case R.id.green_sb:
                    greenNum = progress;
                    VoiceBoxDialogFactory.getInstance().setGreenBarFactory(greenNum);
                    break;
                case R.id.blue_sb:
                    blueNum = progress;
                    VoiceBoxDialogFactory.getInstance().setBlueBarFactory(blueNum);
                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Request code 1000 is the rename screen started from onClikEvent. Only an OK
                // result that carries a name updates the device and repaints the page.
                if (Activity.RESULT_OK == resultCode) {
                    modifieddevName = data.getStringExtra("modifieddeviceName");
                    if (modifieddevName != null) {
                        voiceComdev.setComDeviceName(modifieddevName);
                        loadWeb();
                    }
                }
                break;
        }

    }

    /**
     * Static, so the last renamed name is shared by every instance of this activity.
     */
    public static String modifieddevName;//获取重命名名子


    //获取当前连接的WiFi的ssid
    public  String getWiFiSsid(){
        WifiManager wm = (WifiManager)getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm.getConnectionInfo();
        if(info != null){
            String getSSid = info.getSSID();
            if(getSSid != null ){
                // Android reports the SSID wrapped in double quotes when it is a UTF-8 name, so
                // "Home" comes back as Home. Without connection info the method returns null, and
                // loadWeb then sends the text null.
                if(getSSid.indexOf("\"") != -1){
                    getSSid = getSSid.replaceAll("\"","");
                }
                return getSSid;
            }
            return null;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        if (!isNetworkOn()) return;
        switch (v.getId()) {
            case R.id.voice_tts_dialog_confirm_tv:
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                // Sends the first checked row: the Chinese name goes into the local status and the
                // English ID at the same index goes to the device. The rows were built from
                // ttsString in order, so the indexes line up. If no row is checked, nothing is
                // sent.
                for (int i = 0; i < ttsBeans.size(); i++) {
                    if (ttsBeans.get(i).isChecked()) {
                        voiceStatus.getStatus().setTts(ttsString[i]);
                        DevController.getInstance().setTts(GroupEvent.SET_TTS, voiceComdev.getComDeviceId(), ttsStringEn[i], 13001);
                        showProgressDialog("", true);
                        break;
                    }
                }
                break;
            case R.id.voice_tts_dialog_cancel_tv:
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                break;
            case R.id.voice_engine_dialog_confirm_tv:
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                // Works the same way for engines. The sent row is unchecked again, so the dialog
                // reopens with nothing selected.
                for (int i = 0; i < engineBeans.size(); i++) {
                    if (engineBeans.get(i).isChecked()) {
                        DevController.getInstance().setEngine(GroupEvent.SET_Engine, voiceComdev.getComDeviceId(), engineStringEn[i], 13001);
                        engineBeans.get(i).setChecked(false);
                        showProgressDialog("", true);
                        break;
                    }
                }
                break;
            case R.id.voice_engine_dialog_cancel_tv:
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                break;
            case R.id.light_cancel_tv:
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                break;
            // Both light buttons only close the dialog; the color was already sent when each drag
            // ended.
            case R.id.light_ok_tv:
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ttsChange = position;
        LogUtils.d(TAG, "ttsChange" + ttsChange);
    }

    @Override
    @JavascriptInterface
    public String getUiJson(int type,String receiveDeviceId){
        return null;
    }

}
