/*
 * Shows and changes a lock's voice volume and prompt language. On create it takes the device
 * passed in the intent, fetches that device's info from the shared SDK and fills two text views.
 * Tapping an icon opens a choice dialog whose buttons and options report back to this activity's
 * onClick, which records the pick in voiceValue or langugeSelect. Confirming sends a control
 * command only when the pick differs from the value read when the dialog opened, and shows a
 * progress dialog that the SDK callback closes. Reported values outside the known range are
 * replaced by ones saved in shared preferences.
 */
package com.syvovio.ipp.activity.htlock.remindset;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.ixnezo.wukit.kits.WukitEventHandler;
import com.ixnezo.wukit.support_devs.AllKit;
import com.ixnezo.wukit.support_devs.rfhtl.RfHtlInfo;

public class HtLockRemindSetOtherActivity extends BaseActivity implements View.OnClickListener, WukitEventHandler {

    public final String TAG = "HtLockSetOtherActivity";
    private ComDevice comDevice;
    private AllKit htSdk;
    private ImageView backIv, setVoiceIv, setLanguageIv;
    /**
     * voiceValue runs 1 to 4 (high, middle, low, mute, as refreshUi maps them) and langugeSelect 1
     * to 2 (Chinese, English); currentVoice and currentLanguge hold the values read when a dialog
     * opened, so confirm can tell whether anything changed.
     */
    private int voiceValue, langugeSelect, currentVoice, currentLanguge;
    /**
     * Both dialogs share the same option view ids, so these two flags decide which field a click
     * on an option writes; at most one of them is true at a time.
     */
    private Boolean isVoiceDialog = false, isLanguageDialog = false, isInOther = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.htlock_remindset_other_activity);
        // initView must come first because initData calls refreshUi, which writes into the text
        // views that initView looks up.
        initView();
        initData();
    }

    public void initView() {
        backIv = (ImageView) findViewById(R.id.htlock_remindset_other_back);
        backIv.setOnClickListener(this);
        setVoiceIv = (ImageView) findViewById(R.id.htlock_remindset_other_voice_iv);
        setVoiceIv.setOnClickListener(this);
        setLanguageIv = (ImageView) findViewById(R.id.htlock_remindset_other_language_iv);
        setLanguageIv.setOnClickListener(this);
        htLockLanguageTv = (TextView) findViewById(R.id.htlock_remindset_other_language_tv);
        htLockVoiceTv = (TextView) findViewById(R.id.htlock_remindset_other_voice_tv);
    }

    public void initData() {
        isInOther = true;
        htSdk = BaseApplication.getInstance().getHtSdk();
        // The "Device" extra must hold a ComDevice; its handle is passed to every SDK call on this
        // screen.
        comDevice = (ComDevice) getIntent().getSerializableExtra("Device");
        refreshUi();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The activity receives events in these five id ranges. In callback, event 4 refreshes the
        // screen, 401 is only logged and 402 closes the progress dialog.
        BaseApplication.getInstance().getHtSdk().registerEvent(401, 402, 0, this);
        BaseApplication.getInstance().getHtSdk().registerEvent(600, 699, 0, this);
        BaseApplication.getInstance().getHtSdk().registerEvent(1000000, 1000099, 0, this);
        BaseApplication.getInstance().getHtSdk().registerEvent(100, 199, 0, this);
        BaseApplication.getInstance().getHtSdk().registerEvent(0, 99, 0, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isVoiceDialog = false;
        isLanguageDialog = false;
        // One call drops all five ranges registered in onStart.
        BaseApplication.getInstance().getHtSdk().unRegisterEvent(this);
    }

    private TextView htLockVoiceTv, htLockLanguageTv;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.htlock_remindset_other_back:
                // 返回
                finish();
                break;
            case R.id.htlock_remindset_other_voice_iv:
                // The flags are set before refreshDialog runs, because refreshDialog reads them to
                // pick which option to highlight.
                isVoiceDialog = true;
                isLanguageDialog = false;
                //弹出是音量设置弹窗
                IppDialogFactory.getInstance().showHtLockOtherSettingVoiceDialog(this, this, this
                        , this, this, this, this);
                IppDialogFactory.getInstance().setHtLockOtherSetDialogTvTextToVoice();
                //配置弹窗，根据现在的音量，显示弹窗上应该选中哪条
                refreshDialog();
                break;
            case R.id.htlock_remindset_other_language_iv:
                isVoiceDialog = false;
                isLanguageDialog = true;
                //弹出是语言设置弹窗
                IppDialogFactory.getInstance().showHtLockOtherSettingLanguageDialog(this, this
                        , this, this, this);
                IppDialogFactory.getInstance().setHtLockOtherSetDialogTvTextToLanguage();
                //配置弹窗，根据现在的语言，显示弹窗上应该选中哪条
                refreshDialog();
                break;
            case R.id.htlock_otherset_dialog_option_confirm:
                //点击确定，关闭弹窗，设置音量与语言
                IppDialogFactory.getInstance().dismissDialog();
                if (isVoiceDialog) {
                    Log.d(TAG, "设置音量接口调用voiceValue:" + voiceValue);
                    isVoiceDialog = false;
                    //音量的改变了，调用设置接口
                    if (voiceValue != currentVoice) {
                        htSdk.rshtlSampleCtrl(comDevice.getHandle(), (byte) 100, voiceValue);
                        // The progress dialog stays open until callback event 4 or 402 dismisses
                        // it; event 401 leaves it open.
                        showProgressDialog("", true);
                    }
                } else if (isLanguageDialog) {
                    Log.d(TAG, "设置语言接口调用langugeSelect:" + langugeSelect);
                    isLanguageDialog = false;
                    //语言改变了，调用设置接口
                    if (langugeSelect != currentLanguge) {
                        htSdk.rshtlSampleCtrl(comDevice.getHandle(), (byte) 101, langugeSelect);
                        showProgressDialog("", true);
                    }
                }
                break;
            case R.id.htlock_otherset_dialog_option_cancel:
                //关闭弹窗
                IppDialogFactory.getInstance().dismissDialog();
                isVoiceDialog = false;
                isLanguageDialog = false;
                break;
            case R.id.htlock_otherset_dialog_positiontop_tv:
                //点击选项，设置文本变色，记录选中的值
                IppDialogFactory.getInstance().setHtLockOtherSetDialogTopTvTextColor();
                // The top and middle options appear only in the volume dialog, so they write
                // voiceValue alone.
                voiceValue = 1;
                break;
            case R.id.htlock_otherset_dialog_positionmid_tv:
                //点击选项，设置文本变色，记录选中的值
                IppDialogFactory.getInstance().setHtLockOtherSetDialogMidTvTextColor();
                voiceValue = 2;
                break;
            case R.id.htlock_otherset_dialog_positionbottom_tv:
                //点击选项，设置文本变色，记录选中的值
                IppDialogFactory.getInstance().setHtLockOtherSetDialogBotTvTextColor();
                // The bottom option means low volume (3) in the volume dialog and language 1 in
                // the language dialog; refreshDialog highlights it by the same mapping.
                if (isVoiceDialog) {
                    voiceValue = 3;
                } else if (isLanguageDialog) {
                    langugeSelect = 1;
                }
                break;
            case R.id.htlock_otherset_dialog_positionone_tv:
                //点击选项，设置文本变色，记录选中的值
                IppDialogFactory.getInstance().setHtLockOtherSetDialogOneTvTextColor();
                // The "one" option means mute (4) for volume and language 2 for language.
                if (isVoiceDialog) {
                    voiceValue = 4;
                } else if (isLanguageDialog) {
                    langugeSelect = 2;
                }
                break;

            default:
                break;
        }
    }

    //配置弹窗，根据现在的音量，显示弹窗上应该选中哪条
    public void refreshDialog() {
        //调接口，获取当前的音量与语言
        htlockDeveInfo = htSdk.rfHtlGetInfo(comDevice.getHandle());
        // When the device returns no info, the snapshot fields keep their old values and no option
        // is highlighted.
        if (htlockDeveInfo == null) {
            return;
        }

        Log.d(TAG, htlockDeveInfo.toString() + "::" + htlockDeveInfo.rfSlaveDevInfo.lock_stat.toString());

        // Example: the device reports vol 0 and 3 was saved earlier, so voiceValue and
        // currentVoice both become 3 and "low" is highlighted; picking mute then sets voiceValue
        // to 4, which differs from 3, so confirm sends the command.
        getVoiceAndLang();
        currentVoice = voiceValue;
        currentLanguge = langugeSelect;
        if (isVoiceDialog) {
            switch (voiceValue) {
                case 1:
                    IppDialogFactory.getInstance().setHtLockOtherSetDialogTopTvTextColor();
                    Log.d(TAG, "高音：：：" + voiceValue);
                    break;
                case 2:
                    IppDialogFactory.getInstance().setHtLockOtherSetDialogMidTvTextColor();
                    Log.d(TAG, "中音：：：" + voiceValue);
                    break;
                case 3:
                    IppDialogFactory.getInstance().setHtLockOtherSetDialogBotTvTextColor();
                    Log.d(TAG, "低音：：：" + voiceValue);
                    break;
                case 4:
                    IppDialogFactory.getInstance().setHtLockOtherSetDialogOneTvTextColor();
                    Log.d(TAG, "静音：：：" + voiceValue);
                    break;
                default:
                    break;
            }
        } else if (isLanguageDialog) {
            switch (langugeSelect) {
                case 1:
                    // Language values light the same bottom and "one" options that onClick maps
                    // back to 1 and 2.
                    IppDialogFactory.getInstance().setHtLockOtherSetDialogBotTvTextColor();
                    Log.d(TAG, "中文：：：" + langugeSelect);
                    break;
                case 2:
                    IppDialogFactory.getInstance().setHtLockOtherSetDialogOneTvTextColor();
                    Log.d(TAG, "英文：：：" + langugeSelect);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the info from the latest fetch; refreshUi and refreshDialog each overwrite it before
     * calling getVoiceAndLang, which reads it and therefore needs a non-null fetch first.
     */
    private RfHtlInfo htlockDeveInfo;

    // 刷新当前页面
    public void refreshUi() {
        // The info is fetched fresh each time, so after a change event the text views show what
        // the device now reports.
        htlockDeveInfo = htSdk.rfHtlGetInfo(comDevice.getHandle());
        if (htlockDeveInfo == null) {
            Log.d(TAG, "htlockDeveInfo::" + htlockDeveInfo);
            return;
        }

        Log.d(TAG, "voice::" + (int) htlockDeveInfo.rfSlaveDevInfo.lock_stat.vol);
        Log.d(TAG, "lang:::" + (int) htlockDeveInfo.rfSlaveDevInfo.lock_stat.lang);

        // This also overwrites voiceValue and langugeSelect, the same fields that hold a pick made
        // in an open dialog.
        getVoiceAndLang();

        switch (voiceValue) {
            case 1:
                htLockVoiceTv.setText(getString(R.string.volume_high));
                break;
            case 2:
                htLockVoiceTv.setText(getString(R.string.volume_middle));
                break;
            case 3:
                htLockVoiceTv.setText(getString(R.string.volume_low));
                break;
            case 4:
                htLockVoiceTv.setText(getString(R.string.volume_mute));
                break;
            // A value with no matching case leaves the text view as it was.
            default:
                break;
        }
        switch (langugeSelect) {
            case 1:
                htLockLanguageTv.setText(getString(R.string.language_ch));
                break;
            case 2:
                htLockLanguageTv.setText(getString(R.string.language_en));
                break;
            default:
                break;
        }
    }

    // 设备上报的值有效时保存到本地，无效时读取本地保存的值
    public void getVoiceAndLang() {
        // Valid reported values are saved under "voice" and "language"; any other value is
        // replaced by the saved one, or by 1 when nothing was saved. Example: vol 7 with nothing
        // saved gives 1, shown as high volume.
        voiceValue = htlockDeveInfo.rfSlaveDevInfo.lock_stat.vol;
        langugeSelect = htlockDeveInfo.rfSlaveDevInfo.lock_stat.lang;
        if (voiceValue == 1 || voiceValue == 2 || voiceValue == 3 || voiceValue == 4) {
            SharedPreferences voiceAndLangSharePre = getSharedPreferences("storeVoiceLanguageSharePre", MODE_APPEND);
            if (voiceAndLangSharePre != null) {
                SharedPreferences.Editor edit = voiceAndLangSharePre.edit();
                edit.putInt("voice", voiceValue);
                // commit writes to disk synchronously on the calling thread before returning.
                edit.commit();
            }
        } else {
            SharedPreferences voiceAndLangSharePre = getSharedPreferences("storeVoiceLanguageSharePre", MODE_APPEND);
            if (voiceAndLangSharePre != null) {
                // Only values 1 to 4 are ever saved, so the value read back is in range, or the
                // default 1.
                voiceValue = voiceAndLangSharePre.getInt("voice", 1);
            }
        }

        if (langugeSelect == 1 || langugeSelect == 2) {
            SharedPreferences voiceAndLangSharePre = getSharedPreferences("storeVoiceLanguageSharePre", MODE_APPEND);
            if (voiceAndLangSharePre != null) {
                SharedPreferences.Editor edit = voiceAndLangSharePre.edit();
                edit.putInt("language", langugeSelect);
                edit.commit();
            }
        } else {
            SharedPreferences voiceAndLangSharePre = getSharedPreferences("storeVoiceLanguageSharePre", MODE_APPEND);
            if (voiceAndLangSharePre != null) {
                // With nothing saved the language falls back to 1, which refreshUi shows as
                // Chinese.
                langugeSelect = voiceAndLangSharePre.getInt("language", 1);
            }
        }
    }

    @Override
    public void callback(int event_id, int waukit_error, int attach_len) {
        // UI work is posted with runOnUiThread so it runs on the main thread whichever thread
        // delivers the event; event ids without a case are ignored.
        switch (event_id) {
            case 4:
                Log.d(TAG, "回调事件发生，设置成功");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // refreshUi runs before the dismiss so the new setting is on screen when
                        // the progress dialog closes; this also happens for event 4s that no
                        // confirm triggered.
                        refreshUi();
                        dismissProgressDialog();
                    }
                });
                break;
            case 401:
                Log.e("Test", "ctrl ok");
                break;
            case 402:
                // On failure the text views are not refreshed and keep the previous setting.
                Log.e("Test", "ctrl fail");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
                break;
        }
    }
}
