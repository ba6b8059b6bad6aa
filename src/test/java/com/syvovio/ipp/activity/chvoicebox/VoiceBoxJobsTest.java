/*
 * Drives the voice box's screens as a user would: each test signs up afresh through main() with
 * its own box and walks from the box's main page with tap, next and comeBack from SignedIn.
 * Results are read in one of four places: the screen's lists and toasts, the status the cloud
 * keeps for the box (status()), the play state that CMMDatas keeps per box id, or the JavaScript
 * last sent to a web screen's page. The cloud and CMMDatas keep their state between tests, so
 * every check is keyed by the test's own box id. songFromTheRecords, locate and write bundle steps
 * that several tests share.
 */
package com.syvovio.ipp.activity.chvoicebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.qtfm.QTCategoryActivity;
import com.syvovio.ipp.activity.chvoicebox.qtfm.QTDBProgramActivity;
import com.syvovio.ipp.activity.chvoicebox.qtfm.QTDTProgramActivity;
import com.syvovio.ipp.activity.chvoicebox.qtfm.QTSearchActivity;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.main.HomeSteps;
import com.syvovio.ipp.activity.suit.VoiceUpdateActivity;
import com.syvovio.ipp.activity.chvoicebox.alarmclock.AlarmClockInfo;
import com.syvovio.ipp.activity.chvoicebox.data.SoundPositionBean;
import com.syvovio.ipp.activity.chvoicebox.voiceset.AddHuanXingCiActivity;
import com.syvovio.ipp.activity.chvoicebox.voiceset.HuanXingCiActivity;
import com.syvovio.ipp.activity.chvoicebox.voiceset.SoundLocalizationActivity;
import com.syvovio.ipp.activity.chvoicebox.voiceset.VoiceDetailActivity;
import com.syvovio.ipp.activity.chvoicebox.voiceset.VoiceSoundListActivity;
import com.syvovio.ipp.activity.chvoicebox.alarmclock.AlarmClockMainActivity;
import com.syvovio.ipp.activity.chvoicebox.alarmclock.AlarmClockOperationActivity;
import com.syvovio.ipp.activity.chvoicebox.voiceremind.VoiceRemindInfo;
import com.syvovio.ipp.activity.chvoicebox.voiceremind.VoiceRemindMainActivity;
import com.syvovio.ipp.activity.chvoicebox.voiceremind.VoiceRemindOperationActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The voice box's screens from its row in the device list, the box answering on the cloud's broker. */
@RunWith(RobolectricTestRunner.class)
public class VoiceBoxJobsTest extends SignedIn {
    /**
     * The box's device type, given after the id in main()'s device list; status() reads the
     * cloud's record by the id and this type.
     */
    static final String BOX = "SLIFE_VBOX01-aecAdltDO6";
    /**
     * Static, so it keeps counting across the new instance JUnit makes for each test: the first
     * test's box is V1, the next V2, and so on.
     */
    private static int boxes;
    /** Each test's own box (the cloud and the app's play states outlive a test). */
    private final String box = "V" + ++boxes;

    @Test
    public void alarmClockIsAddedEditedAndDeletedAtTheBox() throws Exception {
        Activity main = main();
        // The alarm button on the main page starts the clock list; next opens it from the intent
        // that was started.
        tap(main, R.id.voice_box_main_fragment_set_alarm);
        AlarmClockMainActivity clocks = next(main, AlarmClockMainActivity.class);
        tap(clocks, R.id.voice_box_alarm_clock_add);
        AlarmClockOperationActivity add = next(clocks, AlarmClockOperationActivity.class);
        // A save before any day is picked is refused with the 请选择日期 toast, and the same screen is
        // used again below.
        tap(add, R.id.voice_box_alarm_operation_save);
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        tap(add, R.id.voice_box_alarm_operation_day_iv);
        // Row 0's check box in the day dialog, then the dialog's confirm button, picks the first
        // day.
        tapRow(R.id.music_play_mode_dialog_listview, 0, R.id.music_play_mode_dialog_item_cb);
        tapDialog(R.id.music_play_mode_dialog_confirm_tv);
        tap(add, R.id.voice_box_alarm_operation_save);
        // await polls up to 750 times, 20 ms apart, idling the main looper each time, and fails
        // the test if the screen never finishes.
        await(add::isFinishing);
        // Pausing and resuming the list screen, as on coming back to it, makes it load the clocks
        // again.
        comeBack(clocks);
        ListView list = clocks.findViewById(R.id.voice_box_alarm_clock_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        AlarmClockInfo clock = (AlarmClockInfo) list.getAdapter().getItem(0);
        // The day string holds one character per row of the day dialog: with only row 0 picked it
        // is 1000000.
        assertEquals("1000000", clock.getDay());
        assertTrue(clock.ischecked());

        // Tapping the clock's row opens the same operation screen, now editing this clock.
        tapRow(list, 0);
        AlarmClockOperationActivity edit = next(clocks, AlarmClockOperationActivity.class);
        tap(edit, R.id.voice_box_alarm_operation_day_iv);
        // Row 6 is picked as well, so the last place turns to 1 and the day reads 1000001.
        tapRow(R.id.music_play_mode_dialog_listview, 6, R.id.music_play_mode_dialog_item_cb);
        tapDialog(R.id.music_play_mode_dialog_confirm_tv);
        tap(edit, R.id.voice_box_alarm_operation_save);
        await(edit::isFinishing);
        comeBack(clocks);
        await(() -> "1000001".equals(((AlarmClockInfo) list.getAdapter().getItem(0)).getDay()));

        // Menu item 0 on row 0 deletes the clock; the list must be empty at once and still empty
        // after comeBack loads it again.
        clocks.onMenuItemClick(0, null, 0);
        await(() -> list.getAdapter().getCount() == 0);
        comeBack(clocks);
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void reminderIsAddedEditedAndDeletedApartFromTheClocks() throws Exception {
        // A clock is saved first, so the reminder list below can be checked to hold the reminder
        // alone.
        Activity main = main();
        tap(main, R.id.voice_box_main_fragment_set_alarm);
        AlarmClockMainActivity clocks = next(main, AlarmClockMainActivity.class);
        tap(clocks, R.id.voice_box_alarm_clock_add);
        AlarmClockOperationActivity clock = next(clocks, AlarmClockOperationActivity.class);
        tap(clock, R.id.voice_box_alarm_operation_day_iv);
        tapRow(R.id.music_play_mode_dialog_listview, 0, R.id.music_play_mode_dialog_item_cb);
        tapDialog(R.id.music_play_mode_dialog_confirm_tv);
        tap(clock, R.id.voice_box_alarm_operation_save);
        await(clock::isFinishing);

        tap(main, R.id.voice_box_main_fragment_check_remind);
        VoiceRemindMainActivity reminders = next(main, VoiceRemindMainActivity.class);
        tap(reminders, R.id.voice_box_voice_remind_add);
        VoiceRemindOperationActivity add = next(reminders, VoiceRemindOperationActivity.class);
        tap(add, R.id.voice_box_remind_operation_save);
        // A save with no text is refused with the remind_content_tips toast.
        assertEquals(add.getString(R.string.remind_content_tips), ShadowToast.getTextOfLatestToast());
        // Nine characters are refused with remind_content_too_long; the two characters of 吃药 are
        // then accepted.
        write(add, "一二三四五六七八九");
        assertEquals(add.getString(R.string.remind_content_too_long), ShadowToast.getTextOfLatestToast());
        write(add, "吃药");
        tap(add, R.id.voice_box_remind_operation_save);
        await(add::isFinishing);
        comeBack(reminders);
        ListView list = reminders.findViewById(R.id.voice_box_voice_remind_lv);
        // A count of exactly one shows that the clock saved above is not listed among the
        // reminders.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("吃药", ((VoiceRemindInfo) list.getAdapter().getItem(0)).getContent());

        tapRow(list, 0);
        VoiceRemindOperationActivity edit = next(reminders, VoiceRemindOperationActivity.class);
        write(edit, "喝水");
        tap(edit, R.id.voice_box_remind_operation_save);
        await(edit::isFinishing);
        comeBack(reminders);
        await(() -> "喝水".equals(((VoiceRemindInfo) list.getAdapter().getItem(0)).getContent()));

        // Menu item 0 on row 0 deletes the reminder; the second check after comeBack shows the
        // delete held.
        reminders.onMenuItemClick(0, null, 0);
        await(() -> list.getAdapter().getCount() == 0);
        comeBack(reminders);
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void detailSetsTheVoiceAtTheBox() throws Exception {
        Activity main = main();
        tap(main, R.id.voice_box_main_setting);
        VoiceDetailActivity detail = next(main, VoiceDetailActivity.class);
        settle(); // the box's status
        // onClikEvent takes the JSON that the detail page would send; voice_single opens the voice
        // dialog.
        detail.onClikEvent("{\"id\":\"voice_single\"}");
        // Row 1 of the voice list, once confirmed, reaches the box as its tts value, which is read
        // back from the cloud's status.
        tapRow(R.id.voice_tts_dialog_listview, 1, R.id.music_play_mode_dialog_item_cb);
        tapDialog(R.id.voice_tts_dialog_confirm_tv);
        await(() -> "xijunm".equals(status().getString("tts")));
    }

    @Test
    public void detailSendsANewerFirmwareToTheBox() throws Exception {
        // The cloud offers firmware version 2.0.0 before the screen opens, so the detail screen
        // finds it newer when it loads.
        cloud.publishFirmware("YOUR_VOICE_FILE_KEY", "2.0.0");
        Activity main = main();
        tap(main, R.id.voice_box_main_setting);
        VoiceDetailActivity detail = next(main, VoiceDetailActivity.class);
        // The web view loads no page, so pageLoaded calls the page-finished callback itself; the
        // screen then sends initialupdate carrying the new version.
        pageLoaded(detail);
        await(() -> lastJs(detail).startsWith("javascript:initialupdate(") && lastJs(detail).contains("2.0.0"));
        detail.onClikEvent("{\"id\":\"system_update\"}");
        VoiceUpdateActivity update = next(detail, VoiceUpdateActivity.class);
        pageLoaded(update);
        // The update page's update event sends the firmware to the box; success shows as the
        // send_update_success toast.
        update.onClikEvent("{\"activity\":\"update\"}");
        await(() -> update.getString(R.string.send_update_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void wakeWordIsAddedChosenAndDeleted() throws Exception {
        Activity main = main();
        tap(main, R.id.voice_box_main_setting);
        VoiceDetailActivity detail = next(main, VoiceDetailActivity.class);
        settle();
        detail.onClikEvent("{\"id\":\"choice_of_arousal_words\"}");
        HuanXingCiActivity words = next(detail, HuanXingCiActivity.class);
        tap(words, R.id.huan_xing_ci_add);
        AddHuanXingCiActivity add = next(words, AddHuanXingCiActivity.class);
        ((EditText) add.findViewById(R.id.voice_add_aweak_et)).setText("小白");
        // The two characters of 小白 are refused with the number_chinese toast; the four of 小白同学
        // pass the config check before the save.
        tap(add, R.id.voice_add_aweak_config);
        assertEquals(add.getString(R.string.number_chinese), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.voice_add_aweak_et)).setText("小白同学");
        tap(add, R.id.voice_add_aweak_config);
        tap(add, R.id.voice_add_aweak_save);
        await(add::isFinishing);

        comeBack(words);
        ListView list = words.findViewById(R.id.huan_xing_ci_lv);
        // Two words: the one already at row 0 and the new one at row 1.
        await(() -> list.getAdapter().getCount() == 2);
        // Waiting again and counting again makes a later second load that repeated rows fail here.
        settle();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("小白同学", ((SoundPositionBean) list.getAdapter().getItem(1)).getPositionName());
        // Tapping the new word's row asks for confirmation; the left button confirms, and the
        // box's aweak status becomes the word's pinyin.
        tapRow(list, 1);
        tapDialog(R.id.leftButton);
        await(() -> "xiao bai tong xue".equals(status().getString("aweak")));
        // The detail screen is still open underneath, so its event can open a second word list
        // from it.
        detail.onClikEvent("{\"id\":\"choice_of_arousal_words\"}");
        HuanXingCiActivity again = next(detail, HuanXingCiActivity.class);
        ListView shown = again.findViewById(R.id.huan_xing_ci_lv);
        await(() -> shown.getAdapter().getCount() > 1);
        settle(); // opened anew, each word shows once
        assertEquals(2, shown.getAdapter().getCount());
        // The second list's back button closes it before the first list, words, is used again.
        tap(again, R.id.huan_xing_ci_back);
        com.syvovio.ipp.UserSteps.finishedScreensGone();

        // Menu item 0 on row 0 is refused with the mo_ren_name toast; item 1 on row 1 removes the
        // added word.
        words.onMenuItemClick(0, null, 0);
        assertEquals(words.getString(R.string.mo_ren_name), ShadowToast.getTextOfLatestToast());
        words.onMenuItemClick(1, null, 0);
        await(() -> list.getAdapter().getCount() == 1);
        comeBack(words);
        settle();
        // One word left after the reload.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void soundPositionsAreLocatedChosenAndDeleted() throws Exception {
        Activity main = main();
        // The sound field button opens the list of sound positions, a web screen whose page is
        // marked loaded by hand.
        tap(main, R.id.voice_box_main_fragment_start_sound_field);
        VoiceSoundListActivity positions = next(main, VoiceSoundListActivity.class);
        pageLoaded(positions);
        locate(positions, "客厅");
        locate(positions, "卧室");
        // After coming back, the list sent to the page includes the second place, 卧室.
        comeBack(positions);
        await(() -> lastJs(positions).contains("卧室"));
        // soundList with index 1 picks 卧室; the left button confirms, and it becomes the box's
        // soundfield status.
        positions.onClikEvent("{\"type\":\"soundList\",\"index\":1}");
        tapDialog(R.id.leftButton);
        await(() -> "卧室".equals(status().getString("soundfield")));
        // delContent with index 0 deletes 客厅; the list then sent to the page holds 卧室 but not 客厅.
        positions.onClikEvent("{\"type\":\"delContent\",\"index\":0}");
        await(() -> lastJs(positions).contains("卧室") && !lastJs(positions).contains("客厅"));
    }

    @Test
    public void dialogueRecordPlaysItsSongAndThePlayerChangesModeAndPauses() throws Exception {
        Activity main = songFromTheRecords();

        // songFromTheRecords left 稻香 in the bottom bar; the bar opens the player.
        tap(main, R.id.voice_box_main_bottom_ll1);
        MusicPlayActivity player = next(main, MusicPlayActivity.class);
        settle();
        tap(player, R.id.voice_box_music_play_mode_ll);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.music_play_mode_dialog_listview)).performItemClick(null, 1, 1);
        tapDialog(R.id.music_play_mode_dialog_confirm_tv);
        await(() -> status().getIntValue("playmode") == 0);
        // The play control pauses, which shows as status 0 in the box's play state.
        tap(player, R.id.voice_box_music_play_control);
        await(() -> CMMDatas.getInstance().getPlayStateBean(box).getStatus() == 0);
        // Next after 稻香 plays 晴天, the other of the two songs.
        tap(player, R.id.voice_box_music_play_next_music);
        await(() -> "晴天".equals(CMMDatas.getInstance().getPlayStateBean(box).getName()));
    }

    @Test
    public void radioGuideSendsAProgrammeToTheBoxAndACategorysAlbumListsItsProgrammes() throws Exception {
        Activity main = main();
        tap(main, R.id.voice_box_main_find_tv);
        RecyclerView guide = main.findViewById(R.id.content_find);
        await(() -> guide.getAdapter() != null && guide.getAdapter().getItemCount() == 3); // banner, 音乐, 相声
        // lay makes the guide's rows exist; row 1, 音乐, has its own programme list laid out in
        // turn, and its second programme is tapped.
        RecyclerView music = lay(lay(guide).getChildAt(1).findViewById(R.id.content_find_item));
        music.getChildAt(1).performClick();
        // The box's play state is null until the box answers, hence the null check before the
        // name.
        await(() -> CMMDatas.getInstance().getPlayStateBean(box) != null
                && "经典老歌".equals(CMMDatas.getInstance().getPlayStateBean(box).getName()));
        assertTrue(CMMDatas.getInstance().getPlayStateBean(box).getUrl().contains("52101_24k.m4a"));

        // The same pause the tap helpers take before each click.
        Thread.sleep(850);
        // The category's title opens its category screen, which lists one album.
        guide.getChildAt(1).findViewById(R.id.content_item_title).performClick();
        QTCategoryActivity category = next(main, QTCategoryActivity.class);
        RecyclerView albums = category.findViewById(R.id.category_content);
        await(() -> albums.getAdapter() != null && albums.getAdapter().getItemCount() == 1);
        Thread.sleep(850);
        lay(albums).getChildAt(0).performClick();
        QTDBProgramActivity album = next(category, QTDBProgramActivity.class);
        RecyclerView programmes = album.findViewById(R.id.program_list);
        // The album's screen lists its two programmes; tapping the first sends it to the box.
        await(() -> programmes.getAdapter() != null && programmes.getAdapter().getItemCount() == 2);
        Thread.sleep(850);
        lay(programmes).getChildAt(0).performClick();
        await(() -> "轻音乐时光".equals(CMMDatas.getInstance().getPlayStateBean(box).getName()));
    }

    @Test
    public void radioSearchFromTheGuideListsTheProgrammesFound() throws Exception {
        Activity main = main();
        tap(main, R.id.voice_box_main_find_tv);
        RecyclerView guide = main.findViewById(R.id.content_find);
        await(() -> guide.getAdapter() != null && guide.getAdapter().getItemCount() == 3);
        Thread.sleep(850);
        // Row 0 of the guide, the banner, carries the search button.
        lay(guide).getChildAt(0).findViewById(R.id.find_search).performClick();
        QTSearchActivity search = next(main, QTSearchActivity.class);
        EditText words = search.findViewById(R.id.et_qt_search);
        words.setText("老歌");
        // An Enter key-up in the search box starts the search for 老歌.
        words.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
        RecyclerView found = search.findViewById(R.id.search_result_list);
        await(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 1);
        // The one result is the programme 经典老歌 that the guide also offered.
        assertEquals("经典老歌", ((TextView) lay(found).getChildAt(0).findViewById(R.id.result_title)).getText().toString());
    }

    @Test
    public void liveStationsTodaysProgrammeGoesOnAirAtTheBox() throws Exception {
        Activity main = main();
        tap(main, R.id.voice_box_main_find_tv);
        RecyclerView guide = main.findViewById(R.id.content_find);
        await(() -> guide.getAdapter() != null && guide.getAdapter().getItemCount() == 3);
        Thread.sleep(850);
        lay(guide).getChildAt(1).findViewById(R.id.content_item_title).performClick();
        QTCategoryActivity category = next(main, QTCategoryActivity.class);
        RecyclerView stations = category.findViewById(R.id.category_content);
        await(() -> stations.getAdapter() != null && stations.getAdapter().getItemCount() == 1); // the category's album
        // The type selector opens a popup window, found through the application's shadow as the
        // latest one.
        tap(category, R.id.category_type_layout);
        ListView kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ppw_content_list);
        kinds.performItemClick(null, 0, 0); // 电台
        // The switch is done once the adapter's first item has the type channel_live.
        await(() -> "channel_live".equals(((com.syvovio.ipp.activity.chvoicebox.adapter.QTAllChannelsResultAdapter) stations.getAdapter()).getData().get(0).getType()));
        Thread.sleep(850);
        lay(stations).getChildAt(0).performClick();
        QTDTProgramActivity station = next(category, QTDTProgramActivity.class);
        android.support.v4.view.ViewPager days = station.findViewById(R.id.program_vp);
        // The day pager's child 1 is taken as today's programme list once more than one page
        // exists.
        await(() -> days.getAdapter() != null && days.getChildCount() > 1);
        RecyclerView today = (RecyclerView) days.getChildAt(1);
        Thread.sleep(850);
        lay(today).getChildAt(0).performClick();
        await(() -> CMMDatas.getInstance().getPlayStateBean(box) != null
                && "全天音乐".equals(CMMDatas.getInstance().getPlayStateBean(box).getName()));
        // A live programme goes to the box with the station's live stream URL.
        assertTrue(CMMDatas.getInstance().getPlayStateBean(box).getUrl().contains("/live/386.m3u8"));
    }

    @Test
    public void barKeepsATrackWithoutAUrlOnEveryRefresh() throws Exception {
        // A play state with a name but no URL is set straight into CMMDatas; two updateUi calls
        // check that the bar keeps the name through repeated refreshes.
        VoiceBoxMainActivity main = (VoiceBoxMainActivity) main();
        com.syvovio.ipp.activity.chvoicebox.data.SpeakerPlayStateBean radio = new com.syvovio.ipp.activity.chvoicebox.data.SpeakerPlayStateBean();
        radio.setName("新闻");
        CMMDatas.getInstance().setPlayStateBean(box, radio);
        main.updateUi();
        main.updateUi();
        assertEquals("新闻", ((TextView) main.findViewById(R.id.voice_box_main_tv1)).getText().toString());
    }

    /** The box's main page, its row tapped in the device list after sign-up. */
    private Activity main() throws Exception {
        // The one device to sign up with is given as id, type and name; the row tapped is the one
        // named Box.
        return fromList("Box", VoiceBoxMainActivity.class, box, BOX, "Box");
    }

    /** The box heard a request and played two songs; the second is played again from its record. */
    private Activity songFromTheRecords() throws Exception {
        // Two songs by one singer, with local URLs and no image, make the playlist of the request
        // the box heard.
        JSONArray songs = new JSONArray();
        for (String name : new String[] {"晴天", "稻香"}) {
            songs.add(new JSONObject().fluentPut("name", name).fluentPut("singer", "周杰伦")
                    .fluentPut("url", "http://127.0.0.1/music/" + name + ".mp3").fluentPut("imgurl", ""));
        }
        // hear has the cloud record, for this box, a heard request, the box's reply and the songs
        // it played.
        cloud.devices().hear(box, "放周杰伦的歌", "好的", songs);
        Activity main = main();
        tap(main, R.id.voice_box_main_fragment_check_dialog_record);
        DialogueRecordActivity records = next(main, DialogueRecordActivity.class);
        RecyclerView rows = records.findViewById(R.id.dialogue_record_rv1);
        // The one heard request is the only row in the dialogue record.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        ListView played = lay(rows).getChildAt(0).findViewById(R.id.dialogue_record_item_item_playlist_lv);
        // Item 1 of the row's playlist, 稻香, is played again, and the main page's bar then shows
        // it.
        played.performItemClick(null, 1, 1);
        View bar = main.findViewById(R.id.voice_box_main_bottom_rl);
        TextView playing = main.findViewById(R.id.voice_box_main_tv1);
        await(() -> bar.getVisibility() == View.VISIBLE && "稻香".equals(playing.getText().toString()));
        return main;
    }

    @Test
    public void songCollectedAtThePlayerShowsInMyTabAndIsDeleted() throws Exception {
        Activity main = songFromTheRecords();
        HomeSteps.tapOn(main.findViewById(R.id.voice_box_main_tv1)); // the bar's song name opens the player
        MusicPlayActivity player = next(main, MusicPlayActivity.class);
        settle();
        tap(player, R.id.voice_box_music_play_collect);
        // The collect button on the player adds 稻香 to the collection, confirmed by the
        // collect_success toast.
        await(() -> player.getString(R.string.collect_success).equals(ShadowToast.getTextOfLatestToast()));

        tap(main, R.id.voice_box_main_my_tv);
        TextView first = main.findViewById(R.id.voice_box_my_fragment_my_collect_tv1);
        // The My tab's first collected name is the song just collected.
        await(() -> "稻香".equals(first.getText().toString()));
        tap(main, R.id.voice_box_my_fragment_collect_rl);
        MyFragmentAllItemActivity collected = next(main, MyFragmentAllItemActivity.class);
        ListView list = collected.findViewById(R.id.myfragment_detail_smv);
        // Exactly one collected song; menu item 0 on row 0 deletes it.
        assertEquals(1, list.getAdapter().getCount());
        collected.onMenuItemClick(0, null, 0);
        await(() -> list.getAdapter().getCount() == 0);

        tap(main, R.id.voice_box_my_fragment_listen_rl);
        MyFragmentAllItemActivity heard = next(main, MyFragmentAllItemActivity.class);
        // The listened list is not empty after the song played above.
        assertTrue(((ListView) heard.findViewById(R.id.myfragment_detail_smv)).getAdapter().getCount() > 0);
    }

    /** A new sound position: the box locates the user, who names the place. */
    private void locate(VoiceSoundListActivity positions, String place) throws Exception {
        // The new event from the page opens the localization screen.
        positions.onClikEvent("{\"type\":\"new\"}");
        SoundLocalizationActivity locate = next(positions, SoundLocalizationActivity.class);
        tap(locate, R.id.voice_start_config);
        // The save button shows only once the locating started by the config button has ended.
        await(() -> locate.findViewById(R.id.sound_save).getVisibility() == android.view.View.VISIBLE);
        tap(locate, R.id.sound_save);
        // A save with no name is refused with the nickname_least toast.
        assertEquals(locate.getString(R.string.nickname_least), ShadowToast.getTextOfLatestToast());
        ((EditText) locate.findViewById(R.id.voice_sound_et)).setText(place);
        tap(locate, R.id.sound_save);
        await(locate::isFinishing);
    }

    private com.alibaba.fastjson.JSONObject status() {
        // The cloud's status for this test's box, cast to fastjson's JSONObject for getString and
        // getIntValue.
        return (com.alibaba.fastjson.JSONObject) cloud.devices().status(box, BOX);
    }

    /** The reminder's text, typed into its edit dialog and confirmed. */
    private static void write(Activity remind, String text) throws Exception {
        // The content button opens an edit dialog; the text is set in it and the dialog's confirm
        // button is tapped.
        tap(remind, R.id.voice_box_remind_operation_content_iv);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text_dialog_content_et)).setText(text);
        tapDialog(R.id.edit_text_dialog_confirm_tv);
    }
}
