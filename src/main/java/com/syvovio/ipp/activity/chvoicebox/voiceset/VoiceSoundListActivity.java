/*
 * Displays a device's sound-field positions in a WebView page and lets the page add, switch or
 * delete them. onCreate loads the page, registers this activity as "myNative" and reads the device
 * from the intent. The list is requested once the page finishes loading and again on every resume.
 * Each list response is kept in receiveMsg, the entry matching the current position is found, and
 * the list is pushed to the page through refreshList. Page taps arrive in onClikEvent, which opens
 * the add screen, confirms and sends a position switch, or deletes an entry; a successful delete
 * triggers a fresh list query.
 */
package com.syvovio.ipp.activity.chvoicebox.voiceset;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.ChvbController;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.GroupEvent;
import com.syvovio.ipp.http.SystemConfig.SmartVoiceBoxEvent;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.google.gson.Gson;

/**
 * title：声场定位列表
 */
public class VoiceSoundListActivity extends MyBaseActivity {
    private final String TAG = VoiceSoundListActivity.class.getSimpleName();
    private ComDevice voiceComdev;
    /**
     * Last position list returned by GET_SOUND_POSITION_LIST, read by onClikEvent to turn a page
     * index into an entry; it stays null until the first response arrives.
     */
    private VoiceMuResult receiveMsg;
    /**
     * Index of the selected entry, set by a soundList tap or by matching position in a list
     * response, and sent to the page as the second argument of refreshList.
     */
    private int indexnum;
    private Object linkerinfo = null;
    private String soundName;
    /**
     * Starts as the intent's "position" extra and is overwritten when the user confirms a switch,
     * so later list responses highlight the new choice.
     */
    private String position;
    private String positionId;
    private String voiceSoundStatus;
    /**
     * JSON of the last list, kept so a successful switch can redraw the page without querying
     * again.
     */
    private String voiceSoundList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/yinxiang/sound_field_localization.html");
        webView.addJavascriptInterface(this, "myNative");
        voiceComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        position = getIntent().getStringExtra("position");
        // Without a device the page stays loaded but no WebViewClient is installed and no list is
        // ever requested.
        if (null == voiceComdev) return;
        // The query waits for onPageFinished so that refreshList exists in the page when the
        // response is rendered.
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ChvbController.getInstance().getSoundQuery(GroupEvent.GET_SOUND_POSITION_LIST, voiceComdev.getComDeviceId(), AccountUtils.getInstance().getUserID(VoiceSoundListActivity.this), null);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, for example after adding a position in
        // SoundLocalizationActivity, so the list is reloaded.
        if (null == voiceComdev) return;
        ChvbController.getInstance().getSoundQuery(GroupEvent.GET_SOUND_POSITION_LIST, voiceComdev.getComDeviceId(), AccountUtils.getInstance().getUserID(this), null);
    }

    @Override
    @JavascriptInterface
    public void onClikEvent(final String results) {
        // While offline, page events are dropped with no message.
        if (!isNetworkOn()) {
            return;
        }
        System.out.println("VoiceDetailActivity" + results);
        // The page sends an object with "type" and, for soundList and delContent, an "index" into
        // the rendered list.
        JSONObject json = JSONObject.parseObject(results);
        System.out.println(results);
        String type = json.getString("type");
        switch (type) {
            case "new":
                Intent intent = new Intent(this, SoundLocalizationActivity.class);
                intent.putExtra("DeviceItem", voiceComdev);
                startActivity(intent);
                break;
            case "soundList":
                int index1 = json.getInteger("index");
                // The tapped index is saved in a field because the dialog's confirm callback reads
                // it later.
                indexnum = index1;
                if (receiveMsg.getResult() != null) {
                    // With a single entry there is nothing to switch to, so no dialog is shown.
                    if (receiveMsg.getResult().size() == 1) {
                        return;
                    }
                    IppDialogFactory.getInstance().showCustomDialog(this,
                            "声场定位切换",
                            getString(R.string.account_bind_newphone_btn),
                            getString(R.string.cancel),
                            new OnSingleClickListener() {
                                @Override
                                protected void onSingleClick(View v) {
                                    // On confirm, the entry at indexnum replaces positionId and
                                    // position, and the change request is sent; the progress
                                    // dialog stays until the CHANGE_SOUND_POSITION success
                                    // arrives.
                                    positionId = receiveMsg.getResult().get(indexnum).getPositionId();
                                    position = receiveMsg.getResult().get(indexnum).getPosition();
                                    ChvbController.getInstance().changeSoundPosition(SmartVoiceBoxEvent.CHANGE_SOUND_POSITION,
                                            voiceComdev.getComDeviceId(),
                                            positionId, position);
                                    showProgressDialog("", true);
                                    IppDialogFactory.getInstance().dismissDialog();
                                }
                            }, new OnSingleClickListener() {
                                @Override
                                protected void onSingleClick(View v) {
                                    IppDialogFactory.getInstance().dismissDialog();
                                }
                            });
                }
                break;
            case "delContent":
                int index2 = json.getInteger("index");
                // If no list has arrived, positionId keeps whatever value it last held.
                if (receiveMsg.getResult() != null) {
                    positionId = receiveMsg.getResult().get(index2).getPositionId();
                }
                // On success this leads to the GET_SOUND_POSITION_LIST query below, which redraws
                // the page.
                DevController.getInstance().delSoundLocation(GroupEvent.DEL_SOUND_LOCATION, voiceComdev.getComDeviceId(), positionId, 13001);
                break;
        }
    }

    @Override
    @JavascriptInterface
    public void webViewBack() {
        finish();
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case GroupEvent.GET_SOUND_POSITION_LIST: //平台返回查询结果
                Log.e(TAG, "onHttpRequestSuccess: ");
                receiveMsg = (VoiceMuResult) task.getData();
                if (receiveMsg.getResult() != null) {
                    // indexnum ends at the last entry whose position equals the current one, or
                    // keeps its old value if none match; positionId ends as the last entry's id.
                    // For three entries with entry 1 matching: indexnum=1 and positionId is entry
                    // 2's id.
                    for (int i = 0; i < receiveMsg.getResult().size(); i++) {
                        if (TextUtils.equals(position, receiveMsg.getResult().get(i).getPosition())) {
                            indexnum = i;
                        }
                        positionId = receiveMsg.getResult().get(i).getPositionId();
                    }
                }
                voiceSoundList = new Gson().toJson(receiveMsg.getResult());
                // The JSON is escaped so it can sit inside the single-quoted JavaScript literal.
                webView.loadUrl("javascript:refreshList('" + toJsString(voiceSoundList) + "','" + indexnum + "')");
                break;
            case GroupEvent.DEL_SOUND_LOCATION:
                ChvbController.getInstance().getSoundQuery(GroupEvent.GET_SOUND_POSITION_LIST, voiceComdev.getComDeviceId(), AccountUtils.getInstance().getUserID(this), null);
                break;
            case SmartVoiceBoxEvent.CHANGE_SOUND_POSITION:
                dismissProgressDialog();
                // The cached list is redrawn with the newly chosen indexnum; the server list is
                // not fetched again.
                webView.loadUrl("javascript:refreshList('" + toJsString(voiceSoundList) + "','" + indexnum + "')");
                break;
        }
    }

    private static String toJsString(String value) {
        if (value == null) {
            return "";
        }
        // The 16 extra chars are headroom, because each escaped character grows from 1 to 6 chars.
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>'
                    || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }


    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        // Only the base class's handling runs; this screen has no per-event reaction to failures.
        super.onHttpRequestFailed(task);
        task.getEvent();
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        task.getEvent();
    }
}
