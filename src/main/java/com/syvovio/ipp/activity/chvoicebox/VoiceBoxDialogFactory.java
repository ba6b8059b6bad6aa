/*
 * Builds and shows the voice-box dialogs. Each one is a MusicBoxDialog made with its own integer
 * code, from 0 to 14. One shared field tracks the current dialog. Every show method works the same
 * way: it dismisses the previous dialog if its window is still attached, builds a new one, and
 * passes adapters or label data before initDialog and listeners after. It then shows the dialog
 * and, for most kinds, widens the window to the display width. The bar, volume and edit-text
 * methods at the end act on whichever dialog was shown last, so a show method must have run before
 * them.
 */
package com.syvovio.ipp.activity.chvoicebox;

import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.adapter.MusicListAdapter;
import com.syvovio.ipp.activity.chvoicebox.adapter.MusicPlayModeAdapter;
import com.syvovio.ipp.activity.chvoicebox.adapter.SoundPositionAdapter;
import com.syvovio.ipp.activity.chvoicebox.adapter.WeekDayAdapter;
import com.syvovio.ipp.activity.chvoicebox.adapter.ttsAdapter;
import com.syvovio.ipp.activity.chvoicebox.voiceremind.VoiceRemindOperationActivity;
import com.syvovio.ipp.activity.htlock.temporarypwd.CustomCycleWheelView;
import com.syvovio.ipp.common.custom.scrollpicker.ScrollPickerView;

import java.util.Calendar;
import java.util.List;

public class VoiceBoxDialogFactory {

	/**
	 * The only dialog reference. Each show call replaces it, so the dismiss, setter and getter
	 * methods reach only the latest dialog, even after it has been dismissed.
	 */
	private MusicBoxDialog dialog;
	/**
	 * Lazily created single instance, shared by every caller in the process.
	 */
	private static VoiceBoxDialogFactory instance;
	
	private VoiceBoxDialogFactory() {
		
	}
	
	public static VoiceBoxDialogFactory getInstance() {
		if(instance == null) {
			instance = new VoiceBoxDialogFactory();
		}
		return instance;
	}

	// A dialog whose window went with its closed screen has a decor view without a parent.
	private void dismissIfAttached() {
		// peekDecorView returns null when the window's view was never created, so a dialog that
		// was never built up is not dismissed either.
		View decor = dialog.getWindow().peekDecorView();
		if (decor != null && decor.getParent() != null) {
			dialog.dismiss();
		}
	}
	
	public void showVoiceBoxMusicListDalog(Context context, MusicListAdapter adapter, View.OnClickListener musicLoopListener, 
			AdapterView.OnItemClickListener listener, View.OnClickListener musicListCloseListener) {
		// Null only before the first show call on this instance.
		if(dialog != null) {
			dismissIfAttached();
		}
		dialog = new MusicBoxDialog(context, R.style.CustomProgressDialogStyle, 0);
		// The adapter goes in before initDialog; every show method here hands over its data before
		// that call.
		dialog.setAdapter(adapter);
		dialog.initDialog();
		dialog.setMusicLoopListener(musicLoopListener);
		dialog.setItemClickListener(listener);
		dialog.setMusicListCloseListener(musicListCloseListener);
		dialog.show();
		
		// getWidth is the full display width in pixels, so on a 1080-pixel-wide screen the dialog
		// window becomes 1080 px wide.
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = display.getWidth();
		// The width is written back after show, onto the window that is already displayed.
		dialog.getWindow().setAttributes(params);
	}
	
	public void showMusicPlayModeDialog(Context context, MusicPlayModeAdapter adapter, View.OnClickListener cancelListener,
			View.OnClickListener confirmListener, AdapterView.OnItemClickListener itemListener) {
		if (dialog != null) {
			dismissIfAttached();
		}
		dialog = new MusicBoxDialog(context, R.style.CustomProgressDialogStyle, 1);
		dialog.setAdapter(adapter);
		dialog.initDialog();
		dialog.setCancelListener(cancelListener);
		dialog.setConfirmListener(confirmListener);
		dialog.setItemClickListener(itemListener);
		// Only the play-mode, sound-position and volume dialogs set cancelable and
		// cancel-on-outside-touch here; the others keep the dialog's own setting.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Window window = dialog.getWindow();
		// Bottom gravity with full width puts the dialog along the screen's lower edge; the
		// play-mode, sound-position, volume and both scroll-picker dialogs do this.
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
	}

	public void showSoundPositionDialog(Context context, SoundPositionAdapter adapter, View.OnClickListener cancelListener,
			View.OnClickListener confirmListener, AdapterView.OnItemClickListener itemListener) {
		if (dialog != null) {
			dismissIfAttached();
		}
		dialog = new MusicBoxDialog(context, R.style.CustomProgressDialogStyle, 2);
		dialog.setAdapter(adapter);
		dialog.initDialog();
		dialog.setCancelListener(cancelListener);
		dialog.setConfirmListener(confirmListener);
		dialog.setItemClickListener(itemListener);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
	}
	
	public void showVoiceBoxSkillsTipsDialog(Context context, View.OnClickListener closeListener) {
		if(dialog != null) {
			dismissIfAttached();
		}
		// Code 3 takes no adapter and no width change, so its window keeps the size given by the
		// style.
		dialog = new MusicBoxDialog(context, R.style.CustomProgressDialogStyle, 3);
		dialog.initDialog();
		dialog.setCloseDialogListener(closeListener);
		dialog.show();
	}
	
	public void showVoiceTtsDialog (Context context, ttsAdapter adapter, View.OnClickListener cancelListener,
			View.OnClickListener confirmListener, AdapterView.OnItemClickListener itemListener) {
		if(dialog != null) {
			dismissIfAttached();
		}
		// Code 5; the xdd-hxc, voice-engine and user-manage dialogs reuse this same ttsAdapter
		// pattern with codes 9, 10 and 12.
		dialog = new MusicBoxDialog(context, R.style.CustomProgressDialogStyle, 5);
		dialog.setAdapter(adapter);
		dialog.initDialog();
		dialog.setCancelListener(cancelListener);
		dialog.setConfirmListener(confirmListener);
		dialog.setItemClickListener(itemListener);
		dialog.show();
		
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
	}
	
	public void showVoiceLightDialog(Context context, View.OnClickListener cancelListener, View.OnClickListener confirmListener,
			SeekBar.OnSeekBarChangeListener lightListener) {
		if(dialog != null) {
			dismissIfAttached();
		}
		// Code 6 has no adapter; the seek bar listener is attached after initDialog, like the
		// other listeners.
		dialog = new MusicBoxDialog(context, R.style.CustomProgressDialogStyle, 6);
		dialog.initDialog();
		dialog.setCancelListener(cancelListener);
		dialog.setConfirmListener(confirmListener);
		dialog.setLightSeekBar(lightListener);
		dialog.show();
		
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
	}
	
	public void showVoiceBoxDateSelectDialog(Context context, String action, View.OnClickListener cancelListener, View.OnClickListener confirmListener,
			CustomCycleWheelView.WheelItemSelectedListener yearListener, CustomCycleWheelView.WheelItemSelectedListener monthListener, CustomCycleWheelView.WheelItemSelectedListener dayListener,
			List<Integer> source1, List<Integer> source2, List<Integer> source3) {
		if(dialog != null) {
			dismissIfAttached();
		}
		// Code 4; the three label lists are handed over before initDialog, in year, month, day
		// order.
		dialog = new MusicBoxDialog(context, R.style.CustomProgressDialogStyle, 4);
		
		dialog.setYearLabels(source1);
		dialog.setMonthLabels(source2);
		dialog.setDayLabels(source3);
		
		dialog.initDialog();
		dialog.setCancelListener(cancelListener);
		dialog.setConfirmListener(confirmListener);
		dialog.setOnYearWheelItemSelectedListener(yearListener);
		dialog.setOnMonthWheelItemSelectedListener(monthListener);
		dialog.setOnDayWheelItemSelectedListener(dayListener);
		
		// "AddRemind" preselects today. Calendar.MONTH counts from 0, so March is read as 2 and
		// stored as 3. "EditRemind" takes the selection kept by VoiceRemindOperationActivity, and
		// any other action leaves the selection as set up by initDialog.
		if(action.equals("AddRemind")){
			Calendar calendar = Calendar.getInstance();
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			
			//设置初始化值
			dialog.setSelectYear(year);
			dialog.setSelectMonth(month);
			dialog.setSelectDay(day);
		}else if(action.equals("EditRemind")){
			dialog.setSelectYear(VoiceRemindOperationActivity.getSelectYear());
			dialog.setSelectMonth(VoiceRemindOperationActivity.getSelectMonth());
			dialog.setSelectDay(VoiceRemindOperationActivity.getSelectDay());
		}
		
		// Shown only after the selection is set, so the wheels open on the chosen date.
		dialog.show();
		
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
	}
	
	public void showWeekdayDialog(Context context, WeekDayAdapter adapter, View.OnClickListener cancelListener,
			 View.OnClickListener confirmListener) {
		if(dialog != null) {
			dismissIfAttached();
		}
		// Code 7 receives no item listener; only cancel and confirm are wired here.
		dialog = new MusicBoxDialog(context, R.style.CustomProgressDialogStyle, 7);
		dialog.setAdapter(adapter);
		dialog.initDialog();
		dialog.setCancelListener(cancelListener);
		dialog.setConfirmListener(confirmListener);
		
		dialog.show();
		
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
		
	}
	
	public void showVolumeDialog(Context context, int volumeProgress, SeekBar.OnSeekBarChangeListener volumeSeekBarListener,
			int bassProgress, SeekBar.OnSeekBarChangeListener bassSeekBarListener) {
		if(dialog != null) {
			dismissIfAttached();
		}
		// Code 8; each progress value is passed before its listener, right after initDialog.
		dialog = new MusicBoxDialog(context, R.style.CustomProgressDialogStyle, 8);
		dialog.initDialog();
		dialog.setVolumeSeekBarProgress(volumeProgress);
		dialog.setVolumeSeekBarListener(volumeSeekBarListener);
		dialog.setBassSeekBarProgress(bassProgress);
		dialog.setBassSeekBarListener(bassSeekBarListener);
		
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
	}
	
	public void showXddHxcDialog(Context context, ttsAdapter adapter, View.OnClickListener cancelListener,
			View.OnClickListener confirmListener, AdapterView.OnItemClickListener itemListener) {
		if(dialog != null) {
			dismissIfAttached();
		}
		dialog = new MusicBoxDialog(context, R.style.CustomProgressDialogStyle, 9);
		dialog.setAdapter(adapter);
		dialog.initDialog();
		dialog.setCancelListener(cancelListener);
		dialog.setConfirmListener(confirmListener);
		dialog.setItemClickListener(itemListener);
		dialog.show();
		
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
	}
	
	public void showVoiceEngineDialog(Context context, ttsAdapter adapter, View.OnClickListener cancelListener,
			View.OnClickListener confirmListener, AdapterView.OnItemClickListener itemListener) {
		if(dialog != null) {
			dismissIfAttached();
		}
		dialog = new MusicBoxDialog(context, R.style.CustomProgressDialogStyle, 10);
		dialog.setAdapter(adapter);
		dialog.initDialog();
		dialog.setCancelListener(cancelListener);
		dialog.setConfirmListener(confirmListener);
		dialog.setItemClickListener(itemListener);
		dialog.show();
		
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
	}
	
	public void showBwhtlUserManage(Context context, ttsAdapter adapter, View.OnClickListener cancelListener, View.OnClickListener confirmListener, AdapterView.OnItemClickListener itemListener) {
		if(dialog != null) {
			dismissIfAttached();
		}
		dialog = new MusicBoxDialog(context, R.style.CustomProgressDialogStyle, 12);
		dialog.setAdapter(adapter);
		dialog.initDialog();
		dialog.setCancelListener(cancelListener);
		dialog.setConfirmListener(confirmListener);
		dialog.setItemClickListener(itemListener);
		dialog.show();
		
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
	}
	
	public void showEditTextDialog(Context context, String content, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
		if(dialog != null) {
			dismissIfAttached();
		}
		// Code 11 takes the content as the edit text's hint. Its width is left unchanged, and the
		// typed text is read back through getEditTextContent.
		dialog = new MusicBoxDialog(context, R.style.CustomProgressDialogStyle, 11);
		dialog.initDialog();
		dialog.setCancelListener(cancelListener);
		dialog.setConfirmListener(confirmListener);
		dialog.setEditTextHint(content);
		
		dialog.show();
	}
	
	public void showScrollPickerDialog(Context context, String type, String title, List datas, String unit, 
			View.OnClickListener cancelListener, View.OnClickListener confirmListener, 
	ScrollPickerView.OnSelectedListener selectListener) {
		if (dialog != null) {
			dismissIfAttached();
		}
		// Code 13; the picker data list is untyped and goes in after initDialog.
		dialog = new MusicBoxDialog(context, R.style.CustomProgressDialogStyle, 13);
		dialog.initDialog();
		dialog.setCancelListener(cancelListener);
		dialog.setConfirmListener(confirmListener);

		dialog.setScrollPickerSelectListener(selectListener);
		dialog.setTitleTv(title);
		
		dialog.setScrollPickerDatas(datas);
		dialog.setmUnitTv(unit);
		// Type "2" starts the picker at position 0, and every other type at 30; for example, "1"
		// starts at 30.
		if (type.equals("2")) {
			dialog.setScrollPickerDefaultPosition(0);
		}else{
			dialog.setScrollPickerDefaultPosition(30);
		}
		dialog.show();

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
	}
	
	public void showScrollPickerViewDialog(Context context, String type, String title, List datas, String unit, 
			View.OnClickListener cancelListener, View.OnClickListener confirmListener, com.syvovio.ipp.activity.sight.ScrollPickerView.WheelItemSelectedListener selectListener) {
		if (dialog != null) {
			dismissIfAttached();
		}
		// Code 14 is wired to the sight package's picker listener type rather than the
		// scrollpicker one.
		dialog = new MusicBoxDialog(context, R.style.CustomProgressDialogStyle, 14);
		dialog.initDialog();
		dialog.setCancelListener(cancelListener);
		dialog.setConfirmListener(confirmListener);

		dialog.setScrollPickerViewSelectListener(selectListener);
		dialog.setTitleTv(title);
		
		dialog.setScrollPickerViewDatas(datas);
		dialog.setmUnitTv(unit);
		// Types "2", "0" and "1" start at position 0, and "-1" starts at 30. Any other type sets
		// neither a position nor a type before initScrollPickerView.
		if (type.equals("2")) {
			dialog.setScrollPickerViewDefaultPosition(0);
			dialog.setScrollPickerViewType(type);
		}else if (type.equals("-1")) {
			dialog.setScrollPickerViewDefaultPosition(30);
			dialog.setScrollPickerViewType(type);
		}else if (type.equals("0")) {
			dialog.setScrollPickerViewDefaultPosition(0);
			dialog.setScrollPickerViewType(type);
		}else if (type.equals("1")) {
			dialog.setScrollPickerViewDefaultPosition(0);
			dialog.setScrollPickerViewType(type);
		}
		// Runs after the data, start position and type are all set, and before show.
		dialog.initScrollPickerView();
		dialog.show();

		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = display.getWidth();
		dialog.getWindow().setAttributes(params);
	}
	
	/**
	 * The reference is kept after dismissal, so later setter calls still reach this dismissed
	 * dialog.
	 */
	public void dismissDialog() {
		if(dialog != null) {
			dismissIfAttached();
		}
	}
	
	/**
	 * The bar setters need a prior show call, since before that the dialog field is null.
	 */
	public void setRedBarFactory(int progress) {
		dialog.setRedBar(progress);
	}

	public void setBlueBarFactory(int progress) {
		dialog.setBlueBar(progress);
	}

	public void setGreenBarFactory(int progress) {
		dialog.setGreenBar(progress);
	}
	
	/**
	 * Updates the volume bar of the last shown dialog, for example to reflect a change made
	 * elsewhere while it is open.
	 */
	public void setVolumeSeekBarProgress(int progress) {
		dialog.setVolumeSeekBarProgress(progress);
	}
	/**
	 * Returns what the last created dialog reports; among these methods only showEditTextDialog
	 * sets up an edit text.
	 */
	public String getEditTextContent() {
		return dialog.getEditTextContent();
	}

}
