/*
 * Shows and controls playback on one voice-box speaker. The device comes from the launching
 * intent, and the screen draws track, progress, play state and favourite state from the per-device
 * play-state bean in CMMDatas and from the cached speaker status. User actions in onClick,
 * onItemClick and the seek-bar callbacks send requests through ChvbController. Replies come back
 * later in onHttpRequestSuccess, onHttpRequestError or onHttpRequestFailed, which update fields
 * and widgets; pending choices such as tempMode and tempPositionName are committed only when the
 * matching success reply arrives. The sound-position dialog needs both the speaker status and the
 * position list, so two flags track their arrival, and pushed play-data reports redraw the screen
 * through onMessageNotify, which also drives a rotating disc animation.
 */
package com.syvovio.ipp.activity.chvoicebox;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.adapter.MusicListAdapter;
import com.syvovio.ipp.activity.chvoicebox.adapter.MusicPlayModeAdapter;
import com.syvovio.ipp.activity.chvoicebox.adapter.SoundPositionAdapter;
import com.syvovio.ipp.activity.chvoicebox.data.MusicPlayModeBean;
import com.syvovio.ipp.activity.chvoicebox.data.SoundCollectInfo;
import com.syvovio.ipp.activity.chvoicebox.data.SoundCollectResult;
import com.syvovio.ipp.activity.chvoicebox.data.SoundPositionBean;
import com.syvovio.ipp.activity.chvoicebox.data.SpeakerPlayStateBean;
import com.syvovio.ipp.activity.chvoicebox.data.SpeakerStatusResult;
import com.syvovio.ipp.activity.chvoicebox.voiceset.VoiceMuResult;
import com.syvovio.ipp.activity.chvoicebox.voiceset.VoiceResult;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.SmartVoiceBoxEvent;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IconUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.CircleImage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Description : 音乐播放界面
 */
public class MusicPlayActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "MusicPlayActivity";
    private ImageView backIv;// 返回按钮
    private TextView musicNameTv;// 歌曲名称
    private TextView singerNameTv;// 歌手名称
    private SeekBar playingSeekBar;// 歌曲播放进度
    private ImageView musicListIv;// 歌曲列表
    private ImageView playModeIv;// 播放模式设置
    private ImageView soundPositionChangeIv;// 音响摆放位置修改
    private ImageView randomModeIv;
    private TextView consumeTimeTv;
    private TextView allTimeTv;
    private ImageView startStopIv;// 开始/停止播放
    private ImageView preMusicIv;// 上一首
    private ImageView nextMusicIv;// 下一首
    private LinearLayout musicCollectLl;// 收藏的线性布局
    private LinearLayout playModeLl;// 播放模式的线性布局
    private LinearLayout volumeLl;// 控制音量的线性布局
    private LinearLayout soundPositionChangeLl;// 音响摆放位置修改的
    // 线性布局
    private ImageView musicCollectIv;
    private ImageView volumeIv;
    private ImageView soundPositionSwitchIv;
    private CircleImage posterIv;
    private FrameLayout mFrameLayout;
    private ImageView timeTrackIv;
    /**
     * Audio URLs found in the user's favourites list. It only grows, from each
     * GET_SOUND_COLLECT_LIST reply, and onClick uses it to refuse adding the current track a
     * second time.
     */
    private Set<String> urlset;
    private MusicPlayModeAdapter mPlayModeAdapter;
    private SoundPositionAdapter mSoundPositionAdapter;
    private MusicListAdapter adapter;
    /**
     * Snapshot of the play-list map values taken when the music-list dialog opens. onItemClick
     * indexes into it by row position, so it must stay the list the adapter was built from.
     */
    private List<SpeakerPlayStateBean> mList;
    /**
     * Three play-mode rows built in initData. The row index maps to the mode value by index 0 →
     * -1, 1 → 0 and 2 → 1, which the confirm handler in onClick repeats as i == 0 ? -1 : i - 1.
     */
    private List<MusicPlayModeBean> mPlayModes;
    
    private ComDevice comDevice;
    /**
     * Current play mode, using the same -1/0/1 values as the beans in mPlayModes. It is set from
     * speaker status and from a successful PLAY_MODE reply.
     */
    private int playMode = 0;

    private int setVolumeProgress;// 音量
    private int setBassProgress;// 低音
    private boolean isClickedCollect;
    /**
     * URL last drawn by updatePlayUi. The title and the favourites request are refreshed only when
     * the incoming URL differs, so it starts as "" and the first non-empty URL triggers a refresh.
     */
    private String playingUrl = "";
    /**
     * Rotates the poster's frame layout in onCreate; start, pause, resume and end are driven by
     * the play status in updatePlayUi.
     */
    private ObjectAnimator mCircleAnimator;

    /**
     * Mode chosen in the play-mode dialog and sent to the speaker. It is copied into playMode only
     * on PLAY_MODE success, then reset to 0.
     */
    private int tempMode = 0;
    /**
     * Position rows shown in the sound-position dialog. They are rebuilt unchecked on each
     * GET_SOUND_POSITION_LIST reply, then the current position is re-checked by
     * updateLocalSoundPositions.
     */
    private List<SoundPositionBean> mSoundPositionBeans = new ArrayList<SoundPositionBean>();// 音响摆放位置bean对象
    private String currentPositionName = "";// 当前音响摆放位置名称
    /**
     * Position name picked in the dialog and sent with the change request; it becomes
     * currentPositionName only on CHANGE_SOUND_POSITION success.
     */
    private String tempPositionName = "";
    private boolean isGetVbSateFinished = false;// 获取音响状态信息成功
    private boolean isGetVbSoundPositionFinished = false;// 获取音响摆放位置列表
    /**
     * Set when the user asked for the position dialog before both status and list had loaded, so
     * updateLocalSoundPositions opens it once they have.
     */
    private boolean isNeedShowSoundPositionDialog = false;
    /**
     * False until the first playing status starts the animator; after that, updatePlayUi resumes
     * it instead. It is cleared again when a track change succeeds, so the next playing status
     * starts a fresh turn.
     */
    private boolean isStartRotateFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_box_music_play_activity);
        // Created before initData, whose requests may fill the favourite URL set.
        urlset = new HashSet<String>();
        initView();
        // initData must run before updatePlayUi because updatePlayUi reads comDevice to look up
        // the play-state bean.
        initData();
        updatePlayUi();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the sound-position switch from the cached status each time the screen comes
        // back to the foreground, so changes made elsewhere while it was hidden show up.
        updateSoundPosition();
    }

    private void initView() {
        backIv = (ImageView) findViewById(R.id.voice_box_music_play_back);
        backIv.setOnClickListener(this);

        musicNameTv = (TextView) findViewById(R.id.voice_box_music_play_suond_name_tv);
        singerNameTv = (TextView) findViewById(R.id.voice_box_music_play_singer_name_tv);
        playingSeekBar = (SeekBar) findViewById(R.id.voice_box_music_play_seek_bar);
        playingSeekBar.setOnSeekBarChangeListener(this);
        musicListIv = (ImageView) findViewById(R.id.voice_box_music_play_music_list);
        musicListIv.setOnClickListener(this);

        playModeIv = (ImageView) findViewById(R.id.voice_box_music_play_mode);
        playModeIv.setOnClickListener(this);

        soundPositionChangeIv = (ImageView) findViewById(R.id.voice_box_music_play_sound_position_change);
        soundPositionChangeIv.setOnClickListener(this);

        startStopIv = (ImageView) findViewById(R.id.voice_box_music_play_control);
        startStopIv.setOnClickListener(this);
        preMusicIv = (ImageView) findViewById(R.id.voice_box_music_play_pre_music);
        preMusicIv.setOnClickListener(this);
        nextMusicIv = (ImageView) findViewById(R.id.voice_box_music_play_next_music);
        nextMusicIv.setOnClickListener(this);

        musicCollectLl = (LinearLayout) findViewById(R.id.voice_box_music_play_collect_ll);
        musicCollectLl.setOnClickListener(this);
        playModeLl = (LinearLayout) findViewById(R.id.voice_box_music_play_mode_ll);
        playModeLl.setOnClickListener(this);
        volumeLl = (LinearLayout) findViewById(R.id.voice_box_music_play_volume_ll);
        volumeLl.setOnClickListener(this);
        soundPositionChangeLl = (LinearLayout) findViewById(R.id.voice_box_music_play_sound_position_change_ll);
        soundPositionChangeLl.setOnClickListener(this);

        musicCollectIv = (ImageView) findViewById(R.id.voice_box_music_play_collect);
        musicCollectIv.setOnClickListener(this);

        volumeIv = (ImageView) findViewById(R.id.voice_box_music_play_volume);
        volumeIv.setOnClickListener(this);

        soundPositionSwitchIv = (ImageView) findViewById(R.id.voice_box_music_play_sound_position_switch);
        soundPositionSwitchIv.setOnClickListener(this);

        posterIv = (CircleImage) findViewById(R.id.voice_box_music_play_poster);

        mFrameLayout = (FrameLayout) findViewById(R.id.voice_box_music_play_fl);
        timeTrackIv = (ImageView) findViewById(R.id.voice_box_music_play_time_track);
        // One counter-clockwise turn (0 to -360 degrees) every 30000 ms, at constant speed,
        // restarting endlessly, so the disc spins smoothly for as long as it runs.
        mCircleAnimator = ObjectAnimator.ofFloat(mFrameLayout, "rotation", 0f, -360f);
        mCircleAnimator.setDuration(30000);
        mCircleAnimator.setInterpolator(new LinearInterpolator());
        mCircleAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mCircleAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    private void initData() {
        // Every later request uses this device's ids, so the intent must carry a ComDevice under
        // "DeviceItem".
        comDevice = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        // The position list is always requested; its reply sets isGetVbSoundPositionFinished.
        ChvbController.getInstance().getSoundQuery(SmartVoiceBoxEvent.GET_SOUND_POSITION_LIST, comDevice.getComDeviceId(),
                null, null); // 获取声场摆放位置消息
        SpeakerStatusResult statusResult = SpeakerStatusResultCache.getInstance().getSpeakerStatus();
        // Without cached status, the status is fetched and its reply sets the mode, position and
        // loaded flag. With a cached status those are read at once and the favourites list is
        // requested here.
        if (statusResult == null) {
            ChvbController.getInstance().getSpeakerStatus(SmartVoiceBoxEvent.GET_VOICE_BOX_STATE,
                    comDevice.getComDeviceId(), comDevice.getComDeviceTypeId());// 获取音响状态

        } else {
            SpeakerStatusResult speakerStatus = SpeakerStatusResultCache.getInstance().getSpeakerStatus();
            String position = speakerStatus.getStatus().getSoundfield();
            playMode = speakerStatus.getStatus().getPlaymode();
            if (position != null) {
                currentPositionName = position;
            }
            isGetVbSateFinished = true;
            // Runs before mSoundPositionAdapter is created below, which is fine only because
            // isNeedShowSoundPositionDialog is still false here, so the adapter is not touched.
            updateLocalSoundPositions();

            ChvbController.getInstance().getSoundCollectList(SmartVoiceBoxEvent.GET_SOUND_COLLECT_LIST,
                    comDevice.getComDeviceId(), AccountUtils.getInstance().getUserID(this));
        }

        // Builds the three mode rows, all unchecked; the mode dialog checks the one matching
        // playMode when it opens.
        mPlayModes = new ArrayList<MusicPlayModeBean>();
        for (int i = 0; i < 3; i++) {
            MusicPlayModeBean bean = new MusicPlayModeBean();
            if (i == 0) {
                bean.setModeName("无");
                bean.setChecked(false);
                bean.setMode(-1);
            } else if (i == 1) {
                bean.setModeName("音乐");
                bean.setChecked(false);
                bean.setMode(0);
            } else if (i == 2) {
                bean.setModeName("影院");
                bean.setChecked(false);
                bean.setMode(1);
            }
            mPlayModes.add(bean);
        }
        mSoundPositionAdapter = new SoundPositionAdapter(this);
    }

    @Override
    public void onClick(View v) {
        // Every click, including the dialog buttons routed here, is ignored while the network is
        // off.
        if (!isNetworkOn())
            return;
        int id = v.getId();

        if (id == R.id.music_list_dialog_close) {// 列表对话框的关闭按钮
            VoiceBoxDialogFactory.getInstance().dismissDialog();
        } else if (id == R.id.music_play_mode_dialog_cancel_tv) {// 音乐播放模式对话框的取消按钮

            // Cancel drops the selection so the next opening re-checks only the row for the
            // current playMode.
            for (MusicPlayModeBean bean : mPlayModes) {
                bean.setChecked(false);
            }
            VoiceBoxDialogFactory.getInstance().dismissDialog();

        } else if (id == R.id.music_play_mode_dialog_confirm_tv) {// 音乐播放模式对话框的确认按钮

            // Takes the first checked row. Example: the third row (index 2) gives tempMode 1. If
            // no row is checked, tempMode keeps its current value.
            for (int i = 0; i < mPlayModes.size(); i++) {
                if (mPlayModes.get(i).isChecked()) {
                    if (i == 0) {
                        tempMode = -1;
                    } else {
                        tempMode = i - 1;
                    }
                    LogUtils.d(TAG, "mode =" + tempMode);
                    break;
                }

            }

            ChvbController.getInstance().changePlayMode(SmartVoiceBoxEvent.PLAY_MODE, comDevice.getComDeviceId(),
                    tempMode);

            VoiceBoxDialogFactory.getInstance().dismissDialog();
            // The progress dialog stays up until a PLAY_MODE reply of any kind dismisses it.
            showProgressDialog("", true);

        } else if (id == R.id.voice_box_music_play_back) {// 返回按钮

            finishActivity();

        } else if (id == R.id.voice_box_music_play_sound_position_switch) {// 关闭音响摆放位置功能
            String id2 = comDevice.getComDeviceId();
            ChvbController.getInstance().closeSoundPosition(SmartVoiceBoxEvent.CLOSE_SOUND_POSITION, id2);
            showProgressDialog("", true);
        } else if (id == R.id.sound_position_dialog_cancel_tv) {

            // Clears all checks and the pending flag, then updateLocalSoundPositions re-checks the
            // current position, so the next opening shows the speaker's real setting.
            for (SoundPositionBean bean : mSoundPositionBeans) {
                bean.setChecked(false);
            }
            isNeedShowSoundPositionDialog = false;
            updateLocalSoundPositions();
            VoiceBoxDialogFactory.getInstance().dismissDialog();

        } else if (id == R.id.sound_position_dialog_confirm_tv) {
            // The dialog is dismissed first. The loop then takes the first checked row's name and
            // id; with no row checked, the id stays "" and tempPositionName keeps its previous
            // value.
            VoiceBoxDialogFactory.getInstance().dismissDialog();

            String id1 = "";

            for (int i = 0; i < mSoundPositionBeans.size(); i++) {
                if (mSoundPositionBeans.get(i).isChecked()) {
                    tempPositionName = mSoundPositionBeans.get(i).getPositionName();
                    id1 = mSoundPositionBeans.get(i).getPositionId();
                    LogUtils.d(TAG, "PositionName =" + tempPositionName);
                    LogUtils.d(TAG, "id =" + id1);
                    break;
                }

            }

            ChvbController.getInstance().changeSoundPosition(SmartVoiceBoxEvent.CHANGE_SOUND_POSITION, comDevice.getComDeviceId(), id1, tempPositionName);
            showProgressDialog("", true);

        } else if (id == R.id.voice_box_music_play_pre_music) {
            ChvbController.getInstance().playPrev(SmartVoiceBoxEvent.SPEAKER_PREV, comDevice.getComDeviceId());

        } else if (id == R.id.voice_box_music_play_control) {
            // Status 0 sends play, 1 sends pause, and 2 replays the stored URL with its cover,
            // title and singer. Any other value sends nothing.
            SpeakerPlayStateBean playStateBean = CMMDatas.getInstance().getPlayStateBean(
                    comDevice.getComDeviceId());
            if (playStateBean.getStatus() == 0) {
                ChvbController.getInstance().speakerPlay(SmartVoiceBoxEvent.PLAY_OR_PAUSE, comDevice.getComDeviceId());
            } else if (playStateBean.getStatus() == 1) {
                ChvbController.getInstance().speakerPause(SmartVoiceBoxEvent.PLAY_OR_PAUSE, comDevice.getComDeviceId());
            } else if (playStateBean.getStatus() == 2) {
                ChvbController.getInstance().playUrl(SmartVoiceBoxEvent.PLAY_URL, comDevice.getComDeviceId(), 1, playStateBean.getUrl(),
                        playStateBean.getImgurl(), playStateBean.getName(), playStateBean.getSinger());
            }

        } else if (id == R.id.voice_box_music_play_next_music) {
            ChvbController.getInstance().playNext(SmartVoiceBoxEvent.SPEAKER_NEXT, comDevice.getComDeviceId());

        } else if (id == R.id.voice_box_music_play_music_list) {

            // The dialog lists the play-list map values in the map's iteration order, and mList
            // keeps that same order for onItemClick.
            Map<String, SpeakerPlayStateBean> playListMap = CMMDatas.getInstance().getPlayListMap();
            mList = new ArrayList<SpeakerPlayStateBean>(playListMap.values());
            adapter = new MusicListAdapter(this, mList);
            VoiceBoxDialogFactory.getInstance().showVoiceBoxMusicListDalog(this, adapter, this, this, this);

        } else if (id == R.id.voice_box_music_play_collect || id == R.id.voice_box_music_play_collect_ll) {

            SpeakerPlayStateBean playStateBean1 = CMMDatas.getInstance().getPlayStateBean(
                    comDevice.getComDeviceId());
            // An already collected URL only shows a toast. Otherwise the current track's details
            // are sent, and the ADD_SOUND_COLLECT reply refreshes the set so later taps are
            // refused.
            if (urlset.contains(playStateBean1.getUrl())) {
                MyToast.makeText(getResources().getString(R.string.collected), true, true)
                        .show();
                return;
            }
            String id1 = comDevice.getComDeviceId();
            String userName = AccountUtils.getInstance().getUserID(this);
            String url = playStateBean1.getUrl();
            String imgurl = playStateBean1.getImgurl();
            String singer = playStateBean1.getSinger();
            String name = playStateBean1.getName();
            int totaltime = playStateBean1.getTotaltime();
            ChvbController.getInstance().addSoundCollect(SmartVoiceBoxEvent.ADD_SOUND_COLLECT, id1, userName, url,
                    imgurl, singer, "123456", name, totaltime);

        } else if (id == R.id.voice_box_music_play_mode_ll || id == R.id.voice_box_music_play_mode) {

            // Checks the first row whose mode equals playMode before opening the dialog.
            for (MusicPlayModeBean bean : mPlayModes) {
                if (bean.getMode() == playMode) {
                    bean.setChecked(true);
                    break;
                }
            }

            mPlayModeAdapter = new MusicPlayModeAdapter(this);
            mPlayModeAdapter.setmList(mPlayModes);
            VoiceBoxDialogFactory.getInstance().showMusicPlayModeDialog(this, mPlayModeAdapter, this, this, this);

        } else if (id == R.id.voice_box_music_play_volume_ll || id == R.id.voice_box_music_play_volume) {// 设置音量的线性布局

            // The dialog starts from the bean's volume and bass. This activity, which implements
            // the seek-bar listener, is passed in, so drags arrive in onProgressChanged and
            // onStopTrackingTouch.
            SpeakerPlayStateBean playStateBean = CMMDatas.getInstance().getPlayStateBean(
                    comDevice.getComDeviceId());
            int volume = playStateBean.getVolume();
            int bass = playStateBean.getBass();

            VoiceBoxDialogFactory.getInstance().showVolumeDialog(this, volume, this, bass, this);

        } else if (id == R.id.voice_box_music_play_sound_position_change_ll
                || id == R.id.voice_box_music_play_sound_position_change) {

            // Both loads done with no positions returned means nothing to choose, so only a toast
            // is shown.
            if (isGetVbSateFinished && isGetVbSoundPositionFinished && mSoundPositionBeans.size() == 0) {
                MyToast.makeText(getResources().getString(R.string.no_sound_position), true,
                        true).show();
                return;
            }
            // Each of the next three branches requests whatever has not loaded yet and sets the
            // pending flag, so updateLocalSoundPositions opens the dialog when the last reply
            // arrives.
            if (!isGetVbSateFinished && !isGetVbSoundPositionFinished) {
                ChvbController.getInstance().getSoundQuery(SmartVoiceBoxEvent.GET_SOUND_POSITION_LIST,
                        comDevice.getDeviceId(), AccountUtils.getInstance().getUserID(this), null); // 获取声场摆放位置消息
                ChvbController.getInstance().getSpeakerStatus(SmartVoiceBoxEvent.GET_VOICE_BOX_STATE,
                        comDevice.getComDeviceId(), comDevice.getComDeviceTypeId());// 获取音响状态
                isNeedShowSoundPositionDialog = true;
                showProgressDialog("", true);
                return;
            }
            if (!isGetVbSateFinished) {
                ChvbController.getInstance().getSpeakerStatus(SmartVoiceBoxEvent.GET_VOICE_BOX_STATE,
                        comDevice.getComDeviceId(), comDevice.getComDeviceTypeId());// 获取音响状态
                isNeedShowSoundPositionDialog = true;
                showProgressDialog("", true);
                return;
            }
            if (!isGetVbSoundPositionFinished) {
                ChvbController.getInstance().getSoundQuery(SmartVoiceBoxEvent.GET_SOUND_POSITION_LIST, comDevice.getComDeviceId(),
                        null, null); // 获取声场摆放位置消息
                isNeedShowSoundPositionDialog = true;
                showProgressDialog("", true);
                return;
            }
            // Everything is loaded, so the dialog opens at once with the rows as they are now
            // checked.
            mSoundPositionAdapter.setmList(mSoundPositionBeans);
            VoiceBoxDialogFactory.getInstance()
                    .showSoundPositionDialog(this, mSoundPositionAdapter, this, this, this);

        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {

        // All three dialogs share this listener, so the list's view id tells which dialog the row
        // belongs to.
        switch (((ListView) parent).getId()) {
        case R.id.music_list_dialog_lv:

            // Plays the tapped entry using that entry's own device id and closes the list.
            SpeakerPlayStateBean bean = mList.get(position);
            ChvbController.getInstance().playUrl(SmartVoiceBoxEvent.PLAY_URL, bean.getDeviceId(), 1, bean.getUrl(),
                    bean.getImgurl(), bean.getName(), bean.getSinger());

            VoiceBoxDialogFactory.getInstance().dismissDialog();

            break;
        case R.id.music_play_mode_dialog_listview:

            // Single choice: clears every row before checking the tapped one, then redraws the
            // list.
            for (MusicPlayModeBean mp : mPlayModes) {
                mp.setChecked(false);
            }
            mPlayModes.get(position).setChecked(true);
            mPlayModeAdapter.notifyDataSetChanged();

            break;

        case R.id.sound_position_dialog_listview:// 设置摆放位置的对话框列表

            // Same single-choice rule for positions; nothing is sent until the confirm button.
            for (SoundPositionBean bean2 : mSoundPositionBeans) {
                bean2.setChecked(false);
            }
            mSoundPositionBeans.get(position).setChecked(true);
            mSoundPositionAdapter.notifyDataSetChanged();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onDestroy() {
        // Closes any open dialog and stops the animator before the activity is torn down.
        VoiceBoxDialogFactory.getInstance().dismissDialog();
        finishRotate();
        VoiceBoxDialogFactory.getInstance().dismissDialog();
        super.onDestroy();
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask request) {
        switch (request.getEvent()) {
        // Even if the result is null, the position list and switch are refreshed;
        // updateSoundPosition reads the cache, not this reply.
        case SmartVoiceBoxEvent.GET_VOICE_BOX_STATE:// 获取语音音响设备的状态
            LogUtils.d(TAG, "获取状态成功");
            SpeakerStatusResult statusResult = (SpeakerStatusResult) request
                    .getData();
            if (statusResult != null) {
                LogUtils.d(TAG, "statusResult=" + statusResult.toString());
                playMode = statusResult.getStatus().getPlaymode();
                LogUtils.d(TAG, "statemode = " + playMode);
                if (statusResult.getStatus().getSoundfield() != null) {
                    currentPositionName = statusResult.getStatus().getSoundfield();
                }
                LogUtils.d(TAG, "PositionName = " + currentPositionName);
                isGetVbSateFinished = true;
            }
            updateLocalSoundPositions();
            updateSoundPosition();
            break;
        case SmartVoiceBoxEvent.PLAY_MODE:// 修改播放模式
            // Commits the mode sent from the dialog and resets the pending value to 0.
            playMode = tempMode;
            tempMode = 0;
            dismissProgressDialog();
            break;

        case SmartVoiceBoxEvent.SPEAKER_PREV:
        case SmartVoiceBoxEvent.SPEAKER_NEXT:
        case SmartVoiceBoxEvent.PLAY_URL:
            // After a track change the disc is stopped and the flag cleared, so the next playing
            // status starts it from a fresh turn rather than resuming.
            isStartRotateFlag = false;
            finishRotate();
            dismissProgressDialog();
            break;

        case SmartVoiceBoxEvent.PLAY_OR_PAUSE:
            break;

        case SmartVoiceBoxEvent.GET_SOUND_COLLECT_LIST:// 获取音乐收藏列表

            SoundCollectInfo data2 = (SoundCollectInfo) request.getData();
            // Adds every returned URL to the set, then sets the favourite icon for whatever track
            // is current now.
            List<SoundCollectResult> result = data2.getResult();
            for (SoundCollectResult soundCollectResult : result) {
                urlset.add(soundCollectResult.getAudioUrl());
            }
            SpeakerPlayStateBean playStateBean = CMMDatas.getInstance().getPlayStateBean(
                    comDevice.getComDeviceId());
            if (playStateBean != null) {
                if (urlset.contains(playStateBean.getUrl())) {
                    musicCollectIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.collected));
                } else {
                    musicCollectIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.collect));
                }
            }

            break;
        case SmartVoiceBoxEvent.ADD_SOUND_COLLECT:// 添加收藏的结果
            MyToast.makeText(getResources().getString(R.string.collect_success),
                    true, true).show();
            // The icon changes at once; the list request that follows brings the new URL into
            // urlset.
            musicCollectIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.collected));
            ChvbController.getInstance().getSoundCollectList(SmartVoiceBoxEvent.GET_SOUND_COLLECT_LIST,
                    comDevice.getComDeviceId(), AccountUtils.getInstance().getUserID(this)); // 重新获取收藏列表
            break;

        case SmartVoiceBoxEvent.GET_SOUND_POSITION_LIST:// 声场摆放位置信息的消息
            // A null reply leaves the old rows in place, but the list still counts as loaded.
            VoiceMuResult data = (VoiceMuResult) request.getData();
            List<VoiceResult> result2 = null;
            if (data != null) {
                result2 = data.getResult();
                mSoundPositionBeans.clear();
                for (VoiceResult rst : result2) {
                    SoundPositionBean bean2 = new SoundPositionBean();
                    bean2.setPositionName(rst.getPosition());
                    bean2.setPositionId(rst.getPositionId());
                    bean2.setChecked(false);
                    mSoundPositionBeans.add(bean2);
                }
            }
            isGetVbSoundPositionFinished = true;
            updateLocalSoundPositions();
            break;

        case SmartVoiceBoxEvent.CHANGE_SOUND_POSITION:// 应答改变音响摆放位置
            // Commits the chosen position, re-checks it, and turns the switch on and makes it
            // clickable.
            currentPositionName = tempPositionName;
            tempPositionName = "";
            isNeedShowSoundPositionDialog = false;
            updateLocalSoundPositions();
            soundPositionSwitchIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.sound_position_on));
            soundPositionSwitchIv.setClickable(true);
            dismissProgressDialog();
            break;
        case SmartVoiceBoxEvent.CLOSE_SOUND_POSITION:// 应答关闭音响摆放位置功能
            // Turning the feature off clears the current name and every check, so no row is
            // selected the next time the dialog opens.
            soundPositionSwitchIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(this,
                    R.drawable.sound_position_off));
            soundPositionSwitchIv.setClickable(false);
            currentPositionName = "";
            for (SoundPositionBean bean2 : mSoundPositionBeans) {
                bean2.setChecked(false);
            }
            dismissProgressDialog();
            break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask request) {
        // Any error reply dismisses the progress dialog before the per-event handling.
        dismissProgressDialog();
        switch (request.getEvent()) {
        case SmartVoiceBoxEvent.PLAY_MODE:

            MyToast.makeText(getResources().getString(R.string.handle_failed), true, true)
                    .show();
            // The mode stays as it was; clearing the checks lets the next opening re-check the row
            // for the unchanged playMode.
            for (MusicPlayModeBean bean : mPlayModes) {
                bean.setChecked(false);
            }
            break;

        case SmartVoiceBoxEvent.SPEAKER_PREV:
        case SmartVoiceBoxEvent.SPEAKER_NEXT:
        case SmartVoiceBoxEvent.PLAY_URL:
        case SmartVoiceBoxEvent.PLAY_OR_PAUSE:
            MyToast.makeText(getResources().getString(R.string.handle_failed), true, true)
                    .show();
            break;
        case SmartVoiceBoxEvent.CHANGE_SOUND_POSITION:
            MyToast.makeText(getResources().getString(R.string.handle_failed), true, true)
                    .show();
            // Undoes the selection, drops any pending dialog request, and re-checks the position
            // that is still current.
            for (SoundPositionBean bean : mSoundPositionBeans) {
                bean.setChecked(false);
            }
            isNeedShowSoundPositionDialog = false;
            updateLocalSoundPositions();

            break;
        case SmartVoiceBoxEvent.CLOSE_SOUND_POSITION:
            MyToast.makeText(getResources().getString(R.string.handle_failed), true, true)
                    .show();
            break;

        default:
            break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask request) {
        // Mirrors onHttpRequestError case by case, so a change to one handler should be matched in
        // the other.
        dismissProgressDialog();
        switch (request.getEvent()) {
        case SmartVoiceBoxEvent.PLAY_MODE:

            MyToast.makeText(getString(R.string.handle_failed), true, true).show();
            for (MusicPlayModeBean bean : mPlayModes) {
                bean.setChecked(false);
            }
            break;

        case SmartVoiceBoxEvent.SPEAKER_PREV:
        case SmartVoiceBoxEvent.SPEAKER_NEXT:
        case SmartVoiceBoxEvent.PLAY_URL:
        case SmartVoiceBoxEvent.PLAY_OR_PAUSE:
            MyToast.makeText(getString(R.string.handle_failed), true, true).show();
            break;
        case SmartVoiceBoxEvent.CHANGE_SOUND_POSITION:
            MyToast.makeText(getString(R.string.handle_failed), true, true).show();
            for (SoundPositionBean bean : mSoundPositionBeans) {
                bean.setChecked(false);
            }
            isNeedShowSoundPositionDialog = false;
            updateLocalSoundPositions();

            break;
        case SmartVoiceBoxEvent.CLOSE_SOUND_POSITION:
            MyToast.makeText(getString(R.string.handle_failed), true, true).show();
            break;

        default:
            break;
        }

    }

    @Override
    protected void onMessageNotify(int devId, HttpRequestTask request) {
        switch (request.getEvent()) {
        // A pushed play-data report redraws the whole screen from the stored play-state bean.
        case MsgWhat.REPORT_VOICE_BOX_PLAY_DATA:
            updatePlayUi();
            break;
        }
    }

    /**
     * 更新本地的音响摆放位置列表
     */
    public void updateLocalSoundPositions() {
        // Acts only once both status and list have loaded. It checks the first row whose name
        // equals currentPositionName, without clearing other rows.
        if (isGetVbSoundPositionFinished && isGetVbSateFinished) {
            for (SoundPositionBean bean : mSoundPositionBeans) {
                if (currentPositionName.equals(bean.getPositionName())) {
                    bean.setChecked(true);
                    break;
                }
            }
            if (isNeedShowSoundPositionDialog) {
                // Cleared before showing, so a later reply cannot open the dialog a second time.
                isNeedShowSoundPositionDialog = false;
                mSoundPositionAdapter.setmList(mSoundPositionBeans);
                VoiceBoxDialogFactory.getInstance().showSoundPositionDialog(this, mSoundPositionAdapter, this,
                        this, this);
            }
        }
    }

    /**
     * 更新音响摆放位置开关控件
     */
    public void updateSoundPosition() {
        SpeakerStatusResult statusResult = SpeakerStatusResultCache.getInstance().getSpeakerStatus();
        // A null or empty sound field shows the switch off and makes it unclickable; any other
        // value shows it on and clickable. Without a cached status the switch is left unchanged.
        if (statusResult != null) {
            String position = statusResult.getStatus().getSoundfield();
            if (position == null || position.isEmpty()) {
                soundPositionSwitchIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(this,
                        R.drawable.sound_position_off));
                soundPositionSwitchIv.setClickable(false);
            } else {
                soundPositionSwitchIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(this,
                        R.drawable.sound_position_on));
                soundPositionSwitchIv.setClickable(true);
            }
        }

    }

    /**
     * 更新音乐播放界面
     */
    public void updatePlayUi() {

        SpeakerPlayStateBean playStateBean1 = CMMDatas.getInstance().getPlayStateBean(comDevice.getComDeviceId());
        if (playStateBean1 != null) {
            LogUtils.d(TAG,"playStateBean:" + playStateBean1.toString());

            // Cover images load through ImageLoader unless the URL is null, empty or the literal
            // text "null", which fall back to the disc drawable.
            if (playStateBean1.getImgurl() != null && !playStateBean1.getImgurl().isEmpty()
                    && !playStateBean1.getImgurl().equals("null")) {
                ImageLoader.getInstance().displayImage(playStateBean1.getImgurl(), posterIv);

            } else {
                posterIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.disc));
            }
            if (!TextUtils.equals(playingUrl, playStateBean1.getUrl())) {
                playingUrl = playStateBean1.getUrl();

                // Names of 10 or more characters get a single-line endless marquee; for example, a
                // 12-character name scrolls and a 9-character one does not. These settings stay in
                // place for later tracks.
                if (playStateBean1.getName().length() >= 10) {
                    musicNameTv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                    musicNameTv.setMarqueeRepeatLimit(Integer.MAX_VALUE);
                    musicNameTv.setFocusable(true);
                    musicNameTv.setSingleLine();
                    musicNameTv.setFocusableInTouchMode(true);
                    musicNameTv.setHorizontallyScrolling(true);
                }
                musicNameTv.setText(playStateBean1.getName());

                // A new track refetches favourites so the collect icon matches it.
                ChvbController.getInstance().getSoundCollectList(SmartVoiceBoxEvent.GET_SOUND_COLLECT_LIST,
                        comDevice.getComDeviceId(), AccountUtils.getInstance().getUserID(this));
            }

            singerNameTv.setText(playStateBean1.getSinger());
            // Max is set before progress so the current time is placed within this track's length.
            playingSeekBar.setMax(playStateBean1.getTotaltime());

            playingSeekBar.setProgress(playStateBean1.getCurrenttime());

            // Status 0 shows the start icon and pauses the disc, 1 shows the stop icon and spins
            // it, and 2 shows a toast and closes the screen.
            if (playStateBean1.getStatus() == 0) {
                startStopIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.start_in_music_play));
                pauseRotate();
            } else if (playStateBean1.getStatus() == 1) {
                startStopIv.setImageBitmap(IconUtils.getDevIconBitmapByResId(this, R.drawable.stop_in_music_play));
                if (!isStartRotateFlag) {
                    startRotate();

                } else {
                    resumeRotate();
                }
            } else if (playStateBean1.getStatus() == 2) {

                MyToast.makeText(getString(R.string.speaker_play_stop), true, true).show();

                finishActivity();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void startRotate() {
        // The flag is set even below KitKat, where the animator is not started.
        isStartRotateFlag = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mCircleAnimator.start();
        }

    }

    /**
     * Animator pause and resume exist only from API 19, so these methods do nothing on older
     * systems.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void pauseRotate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mCircleAnimator.isRunning()) {
                mCircleAnimator.pause();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void resumeRotate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mCircleAnimator.isPaused()) {
                mCircleAnimator.resume();
            }
        }
    }

    @SuppressLint("NewApi")
    public void finishRotate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Ending a started animator jumps it to its final angle of -360, which looks the same
            // as 0.
            if (mCircleAnimator.isStarted()) {
                mCircleAnimator.end();
            }
        }
    }

    public void finishActivity() {
        finish();
        // No enter animation; the closing screen slides out toward the top.
        overridePendingTransition(0, R.anim.slide_out_top);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int id = seekBar.getId();

        // Only records the latest value; the request is sent on release. Changes from seek bars
        // with other ids, such as the playback bar, are ignored.
        if (id == R.id.voice_box_music_play_volume_sb) {

            setVolumeProgress = progress;

        } else if (id == R.id.voice_box_music_play_bass_sb) {

            setBassProgress = progress;

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // On release, a single request carries the last recorded value, so a drag sends one change
        // instead of one per step; nothing is sent while offline.
        if (!isNetworkOn())
            return;
        int id = seekBar.getId();
        if (id == R.id.voice_box_music_play_volume_sb) {
            ChvbController.getInstance().adjustVolume(SmartVoiceBoxEvent.CHANGE_VOLUME, comDevice.getComDeviceId(),
                    setVolumeProgress); // 调节音量

        } else if (id == R.id.voice_box_music_play_bass_sb) {
            ChvbController.getInstance().adjustBass(SmartVoiceBoxEvent.CHANGE_BASS, comDevice.getComDeviceId(),
                    setBassProgress); // 调节低音
        }
    }

}
