package com.syvovio.ipp.activity.chvoicebox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.alarmclock.AlarmClockInfo;
import com.syvovio.ipp.activity.chvoicebox.alarmclock.AlarmClockMainActivity;
import com.syvovio.ipp.activity.chvoicebox.alarmclock.AlarmClockOperationActivity;
import com.syvovio.ipp.activity.chvoicebox.voiceremind.VoiceRemindInfo;
import com.syvovio.ipp.activity.chvoicebox.voiceremind.VoiceRemindMainActivity;
import com.syvovio.ipp.activity.chvoicebox.voiceremind.VoiceRemindOperationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The voice box's screens from the device list, the box answering on the cloud's broker. */
@RunWith(RobolectricTestRunner.class)
public class VoiceBoxJobsTest extends SignedIn {
    static final String BOX = "SLIFE_VBOX01-aecAdltDO6";

    @Test
    public void alarmClockIsAddedEditedAndDeletedAtTheBox() throws Exception {
        Activity main = openFromList(device("V1", BOX));
        tap(main, R.id.voice_box_main_fragment_set_alarm);
        AlarmClockMainActivity clocks = next(main, AlarmClockMainActivity.class);
        tap(clocks, R.id.voice_box_alarm_clock_add);
        AlarmClockOperationActivity add = next(clocks, AlarmClockOperationActivity.class);
        tap(add, R.id.voice_box_alarm_operation_save);
        assertEquals("请选择日期", ShadowToast.getTextOfLatestToast());
        tap(add, R.id.voice_box_alarm_operation_day_iv);
        tapRow(R.id.music_play_mode_dialog_listview, 0, R.id.music_play_mode_dialog_item_cb);
        tapDialog(R.id.music_play_mode_dialog_confirm_tv);
        tap(add, R.id.voice_box_alarm_operation_save);
        await(add::isFinishing);
        comeBack(clocks);
        ListView list = clocks.findViewById(R.id.voice_box_alarm_clock_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        AlarmClockInfo clock = (AlarmClockInfo) list.getAdapter().getItem(0);
        assertEquals("1000000", clock.getDay());
        assertTrue(clock.ischecked());

        tapRow(list, 0);
        AlarmClockOperationActivity edit = next(clocks, AlarmClockOperationActivity.class);
        tap(edit, R.id.voice_box_alarm_operation_day_iv);
        tapRow(R.id.music_play_mode_dialog_listview, 6, R.id.music_play_mode_dialog_item_cb);
        tapDialog(R.id.music_play_mode_dialog_confirm_tv);
        tap(edit, R.id.voice_box_alarm_operation_save);
        await(edit::isFinishing);
        comeBack(clocks);
        await(() -> "1000001".equals(((AlarmClockInfo) list.getAdapter().getItem(0)).getDay()));

        clocks.onMenuItemClick(0, null, 0);
        await(() -> list.getAdapter().getCount() == 0);
        comeBack(clocks);
        await(() -> list.getAdapter().getCount() == 0);
    }

    @Test
    public void reminderIsAddedEditedAndDeletedApartFromTheClocks() throws Exception {
        Activity main = openFromList(device("V1", BOX));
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
        assertEquals(add.getString(R.string.remind_content_tips), ShadowToast.getTextOfLatestToast());
        write(add, "一二三四五六七八九");
        assertEquals(add.getString(R.string.remind_content_too_long), ShadowToast.getTextOfLatestToast());
        write(add, "吃药");
        tap(add, R.id.voice_box_remind_operation_save);
        await(add::isFinishing);
        comeBack(reminders);
        ListView list = reminders.findViewById(R.id.voice_box_voice_remind_lv);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("吃药", ((VoiceRemindInfo) list.getAdapter().getItem(0)).getContent());

        tapRow(list, 0);
        VoiceRemindOperationActivity edit = next(reminders, VoiceRemindOperationActivity.class);
        write(edit, "喝水");
        tap(edit, R.id.voice_box_remind_operation_save);
        await(edit::isFinishing);
        comeBack(reminders);
        await(() -> "喝水".equals(((VoiceRemindInfo) list.getAdapter().getItem(0)).getContent()));

        reminders.onMenuItemClick(0, null, 0);
        await(() -> list.getAdapter().getCount() == 0);
        comeBack(reminders);
        await(() -> list.getAdapter().getCount() == 0);
    }

    /** The reminder's text, typed into its edit dialog and confirmed. */
    private static void write(Activity remind, String text) throws Exception {
        tap(remind, R.id.voice_box_remind_operation_content_iv);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_text_dialog_content_et)).setText(text);
        tapDialog(R.id.edit_text_dialog_confirm_tv);
    }
}
