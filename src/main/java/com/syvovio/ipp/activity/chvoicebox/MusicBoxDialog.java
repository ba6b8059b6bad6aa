/*
 * Builds one of several dialogs from a single class. The integer type passed to the constructor
 * decides which layout initDialog inflates and which widgets it binds: adapter-backed lists, three
 * date wheels, RGB light bars, volume and bass bars, a text field, or one of two scroll pickers.
 * Callers work in a fixed order. They construct the dialog, hand over the adapter or wheel labels,
 * and call initDialog. Only then do they attach listeners and set selections or progress. Each
 * later setter uses a field that only some types bind, so calling one the chosen type did not bind
 * dereferences null.
 */
package com.syvovio.ipp.activity.chvoicebox;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.htlock.temporarypwd.CustomCycleWheelView;
import com.syvovio.ipp.activity.sight.ScrollPickerView;
import com.syvovio.ipp.common.custom.scrollpicker.StringScrollPicker;
import com.syvovio.ipp.utils.LogUtils;

import java.util.List;

/**
 * Showing, dismissing and cancelling come from the platform Dialog; this class adds only the
 * per-type layout choice and the widget wiring.
 */
public class MusicBoxDialog extends Dialog {
    /**
     * 年的轮盘
     * */
    private CustomCycleWheelView yearCcwv;
    /**
     * 年份
     * */
    private List<Integer> yearLabels;
    /**
     * 默认年份
     * */
    private int defaultYear = 2017;
    /**
     * 月的轮盘
     * */
    private CustomCycleWheelView monthCcwv;
    /**
     * 月份
     * */
    private List<Integer> monthLabels;
    /**
     * 默认月份
     * */
    private int defaultMonth = 3;
    /**
     * 日的轮盘
     * */
    private CustomCycleWheelView dayCcwv;
    /**
     * 日
     * */
    private List<Integer> dayLabels;
    /**
     * 默认日
     * */
    private int defaultDay = 14;

    /**
     * Shared by types 0, 1, 2, 5, 7, 9, 10 and 12. Each binds it to its own layout's list and
     * gives it the adapter held when initDialog runs, so setItemClickListener reaches whichever
     * list the type inflated.
     */
    private ListView listView;
    /**
     * 列表适配器
     * */
    private BaseAdapter adapter;
    /**
     * 个性化音乐播放面板音乐循环布局
     * */
    private LinearLayout musicLoopLl;
    /**
     * 关闭Dialog的ImageView
     * */
    private ImageView cancelDialogIv;
    /**
     * 个性化音乐播放面板音乐循环Icon
     * */
    private ImageView musicLoopIv;
    /**
     * 个性化音乐播放面板音乐循环TextView
     * */
    private TextView musicLoopTv;
    /**
     * 个性化音乐列表关闭TextView
     * */
    private TextView musicListCloseTv;
    /**
     * 取消TextView
     * */
    private TextView cancelTv;
    /**
     * 确定TextView
     * */
    private TextView confirmTv;
    /**
     * Context
     * */
    private Context context;
    /**
     * Dialog类型
     * */
    private int type;

    /**
     * Bound only for type 6, together with greenBar and blueBar; setLightSeekBar and setRedBar,
     * setGreenBar and setBlueBar need that type and a prior initDialog.
     */
    private SeekBar redBar;
    private SeekBar greenBar;
    private SeekBar blueBar;
    private SeekBar liangBar;
    /**
     * volumeBar and bassBar are bound only for type 8, so their listener and progress setters
     * apply only to that type.
     */
    private SeekBar volumeBar;
    private SeekBar bassBar;
    /**
     * Bound only for type 11; getEditTextContent and setEditTextHint read and write it.
     */
    private EditText editText;

    /**
     * Bound only for type 13. It is a StringScrollPicker, which is a different class from the
     * ScrollPickerView field on the next line.
     */
    private StringScrollPicker scrollPicker;
    /**
     * Bound only for type 14 and set up by initScrollPickerView rather than inside initDialog.
     */
    private ScrollPickerView scrollPickerView;
    private List<String> labels;
    /**
     * Bound for types 7, 13 and 14; type 7 hides it, so setTitleTv has a visible effect only for
     * 13 and 14.
     */
    private TextView titleTv;
    /**
     * Bound for types 13 and 14, which both use the same unit view id in their layouts.
     */
    private TextView mUnitTv;


    /**
     * The type is only stored here and read later by initDialog, so it must be one of 0 to 14 for
     * any widget to be bound. setCancelable(true) keeps the back key able to cancel the dialog.
     */
    public MusicBoxDialog(@NonNull Context context, @StyleRes int themeResId, int type) {
        super(context, themeResId);
        this.context = context;
        this.type = type;
        setCancelable(true);
    }

    /**
     * 设置适配器
     * @param adapterTemp 适配器
     * */
    public void setAdapter(BaseAdapter adapterTemp){
        // Only stored; initDialog passes this reference to the ListView. For list types it must be
        // called before initDialog, and calling it afterwards does not change the list already
        // showing.
        adapter = adapterTemp;
    }

    /**
     * 初始化Dialog
     * */
    public void initDialog(){
        // Stays null if the type matches no case, in which case no widget is bound.
        View view = null;
        // Inflation uses the context stored by the constructor.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each case inflates its own layout and binds only the widgets that layout owns; fields
        // used by other types remain null.
        switch (type){
            case 0: // 音乐列表
                view = inflater.inflate(R.layout.music_list_dialog, null);
                musicLoopLl = (LinearLayout) view.findViewById(R.id.music_list_dialog_music_loop_ll);
                musicLoopIv = (ImageView) view.findViewById(R.id.music_list_dialog_music_loop_iv);
                musicLoopTv = (TextView) view.findViewById(R.id.music_list_dialog_music_loop_tv);
                listView = (ListView) view.findViewById(R.id.music_list_dialog_lv);
                musicListCloseTv = (TextView) view.findViewById(R.id.music_list_dialog_close);
                listView.setAdapter(adapter);
                break;
            case 1: // 音乐播放模式
                view = inflater.inflate(R.layout.music_play_mode_dialog, null);
                cancelTv = (TextView) view.findViewById(R.id.music_play_mode_dialog_cancel_tv);
                confirmTv = (TextView) view.findViewById(R.id.music_play_mode_dialog_confirm_tv);
                listView = (ListView) view.findViewById(R.id.music_play_mode_dialog_listview);
                listView.setAdapter(adapter);
                break;
            case 2: // 音响位置
                view = inflater.inflate(R.layout.sound_position_dialog, null);
                cancelTv = (TextView) view.findViewById(R.id.sound_position_dialog_cancel_tv);
                confirmTv = (TextView) view.findViewById(R.id.sound_position_dialog_confirm_tv);
                listView = (ListView) view.findViewById(R.id.sound_position_dialog_listview);
                listView.setAdapter(adapter);
                break;
            case 3: // 音箱技能提示
                view = inflater.inflate(R.layout.voice_box_skills_tips_dialog, null);
                cancelDialogIv = (ImageView) view.findViewById(R.id.voice_box_skills_dialog_cancel);
                break;
            case 4: // 自定义日期选择
                // Only this branch guards against a missing inflater. Returning here also skips
                // the two content-view calls at the end, so the dialog gets no content.
                if(inflater == null){
                    LogUtils.d("MusicBoxDialog", "inflater is null");
                    return;
                }
                view = inflater.inflate(R.layout.custom_date_select_dialog, null);
                cancelTv = (TextView) view.findViewById(R.id.custom_date_select_dialog_cancel_tv);
                confirmTv = (TextView) view.findViewById(R.id.custom_date_select_dialog_confirm_tv);
                yearCcwv = (CustomCycleWheelView) view.findViewById(R.id.custom_date_select_dialog_year_ccwv);
                monthCcwv = (CustomCycleWheelView) view.findViewById(R.id.custom_date_select_dialog_month_ccwv);
                dayCcwv = (CustomCycleWheelView) view.findViewById(R.id.custom_date_select_dialog_date_ccwv);

                // Receives whatever setYearLabels stored before initDialog; the month and day
                // wheels below read their label fields the same way.
                yearCcwv.setLabels(yearLabels);
                try {
                    // A CycleWheelViewException here is only printed, so the rest of the wheel
                    // setup still runs. The month and day wheels repeat this pattern.
                    yearCcwv.setWheelSize(5);
                } catch (CustomCycleWheelView.CycleWheelViewException e) {
                    e.printStackTrace();
                }
                yearCcwv.setCycleEnable(true);
                // Passes the year value itself (2017 unless changed in the field) rather than a
                // list position; setSelectYear can move the selection after initDialog.
                yearCcwv.setSelectLabel(defaultYear);
                yearCcwv.setAlphaGradual(0.6f);
                // "#00000000" parses to ARGB with alpha 0, a fully transparent colour, so the
                // divider is drawn in a colour that cannot be seen.
                yearCcwv.setDivider(Color.parseColor("#00000000"), 0);
                yearCcwv.setSolid(Color.WHITE, Color.WHITE);

                // Same setup as the year wheel, with defaultMonth 3 as the initial selection.
                monthCcwv.setLabels(monthLabels);
                try {
                    monthCcwv.setWheelSize(5);
                } catch (CustomCycleWheelView.CycleWheelViewException e) {
                    e.printStackTrace();
                }
                monthCcwv.setCycleEnable(true);
                monthCcwv.setSelectLabel(defaultMonth);
                monthCcwv.setAlphaGradual(0.6f);
                monthCcwv.setDivider(Color.parseColor("#00000000"), 0);
                monthCcwv.setSolid(Color.WHITE, Color.WHITE);

                // Same setup again, with defaultDay 14 as the initial selection.
                dayCcwv.setLabels(dayLabels);
                try {
                    dayCcwv.setWheelSize(5);
                } catch (CustomCycleWheelView.CycleWheelViewException e) {
                    e.printStackTrace();
                }
                dayCcwv.setCycleEnable(true);
                dayCcwv.setSelectLabel(defaultDay);
                dayCcwv.setAlphaGradual(0.6f);
                dayCcwv.setDivider(Color.parseColor("#00000000"), 0);
                dayCcwv.setSolid(Color.WHITE, Color.WHITE);
                break;
            case 5: // 语音合成
                view = inflater.inflate(R.layout.voice_tts_dialog, null);
                cancelTv = (TextView) view.findViewById(R.id.voice_tts_dialog_cancel_tv);
                confirmTv = (TextView) view.findViewById(R.id.voice_tts_dialog_confirm_tv);
                listView = (ListView) view.findViewById(R.id.voice_tts_dialog_listview);
                listView.setAdapter(adapter);
                break;
            case 6: // 灯光设置
                // Binds only the red, green and blue bars from this layout, plus the cancel and
                // confirm texts.
                view = inflater.inflate(R.layout.voice_light_set_activity, null);
                cancelTv = (TextView) view.findViewById(R.id.light_cancel_tv);
                confirmTv = (TextView) view.findViewById(R.id.light_ok_tv);
                redBar = (SeekBar) view.findViewById(R.id.red_sb);
                greenBar = (SeekBar) view.findViewById(R.id.green_sb);
                blueBar = (SeekBar) view.findViewById(R.id.blue_sb);
                break;
            case 7: // 音乐播放模式(无标题)
                // Reuses type 1's layout and view ids; the only difference is that the title
                // TextView is hidden with GONE, so it takes no space.
                view = inflater.inflate(R.layout.music_play_mode_dialog, null);
                titleTv = (TextView) view.findViewById(R.id.music_play_mode_dialog_title_tv);
                titleTv.setVisibility(View.GONE);
                cancelTv = (TextView) view.findViewById(R.id.music_play_mode_dialog_cancel_tv);
                confirmTv = (TextView) view.findViewById(R.id.music_play_mode_dialog_confirm_tv);
                listView = (ListView) view.findViewById(R.id.music_play_mode_dialog_listview);
                listView.setAdapter(adapter);
                break;
            case 8: // 音乐播放音量和低音调节
                // Type 8 binds no cancel or confirm text, so setCancelListener and
                // setConfirmListener cannot be used with it.
                view = inflater.inflate(R.layout.music_play_volume_dialog, null);
                volumeBar = (SeekBar) view.findViewById(R.id.voice_box_music_play_volume_sb);
                bassBar = (SeekBar) view.findViewById(R.id.voice_box_music_play_bass_sb);
                break;
            case 9: // xdd_hxc列表选择
                view = inflater.inflate(R.layout.xdd_hxc_dialog, null);
                cancelTv = (TextView) view.findViewById(R.id.xdd_hxc_dialog_cancel_tv);
                confirmTv = (TextView) view.findViewById(R.id.xdd_hxc_dialog_confirm_tv);
                listView = (ListView) view.findViewById(R.id.xdd_hxc_dialog_listview);
                listView.setAdapter(adapter);
                break;
            case 10: // 语音引擎选择
                view = inflater.inflate(R.layout.voice_engine_dialog, null);
                cancelTv = (TextView) view.findViewById(R.id.voice_engine_dialog_cancel_tv);
                confirmTv = (TextView) view.findViewById(R.id.voice_engine_dialog_confirm_tv);
                listView = (ListView) view.findViewById(R.id.voice_engine_dialog_listview);
                listView.setAdapter(adapter);
                break;
            case 11: // 编辑框
                // Inflates the text-entry layout; the entered text is read back later through
                // getEditTextContent.
                view = inflater.inflate(R.layout.edit_text_dialog, null);
                editText = (EditText) view.findViewById(R.id.edit_text_dialog_content_et);
                cancelTv = (TextView) view.findViewById(R.id.edit_text_dialog_cancel_tv);
                confirmTv = (TextView) view.findViewById(R.id.edit_text_dialog_confirm_tv);
                break;
            case 12: // BWHTL用户管理
                view = inflater.inflate(R.layout.bwhtl_user_manage_dialog, null);
                cancelTv = (TextView) view.findViewById(R.id.bwhtl_dialog_cancel_tv);
                confirmTv = (TextView) view.findViewById(R.id.bwhtl_dialog_confirm_tv);
                listView = (ListView) view.findViewById(R.id.bwhtl_dialog_confirm_listview);
                listView.setAdapter(adapter);
                break;
            case 13: // 长选择器
                // Type 13 binds a StringScrollPicker, whose data, position and listener go through
                // the setScrollPicker methods.
                view = inflater.inflate(R.layout.scroll_picker_dialog, null);
                cancelTv = (TextView) view.findViewById(R.id.scroll_picker_dialog_cancel_tv);
                titleTv = (TextView) view.findViewById(R.id.scroll_picker_dialog_title_tv);
                confirmTv = (TextView) view.findViewById(R.id.scroll_picker_dialog_confirm_tv);
                scrollPicker =  (StringScrollPicker) view.findViewById(R.id.scroll_picker_dialog_sp);
                mUnitTv = (TextView) view.findViewById(R.id.scroll_picker_dialog_unit_tv);
                break;
            case 14: // 轮盘选择器
                // Type 14 uses a different layout but the same view ids as type 13, bound to a
                // ScrollPickerView. That view is configured through the setScrollPickerView
                // methods and initScrollPickerView.
                view = inflater.inflate(R.layout.new_scroll_picker_dialog, null);
                cancelTv = (TextView) view.findViewById(R.id.scroll_picker_dialog_cancel_tv);
                titleTv = (TextView) view.findViewById(R.id.scroll_picker_dialog_title_tv);
                confirmTv = (TextView) view.findViewById(R.id.scroll_picker_dialog_confirm_tv);
                scrollPickerView =  (ScrollPickerView) view.findViewById(R.id.scroll_picker_dialog_sp);
                mUnitTv = (TextView) view.findViewById(R.id.scroll_picker_dialog_unit_tv);
                break;
            // Any other type binds nothing and leaves view null for the calls below.
            default:
                break;
        }
        // The inflated view is attached with WRAP_CONTENT width and MATCH_PARENT height, then set
        // as the content view with the same parameters.
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置音乐循环Layout点击监听
     * @param listener 监听器
     * */
    public void setMusicLoopListener(View.OnClickListener listener){
        // Type 0 only; needs initDialog first.
        musicLoopLl.setOnClickListener(listener);
    }

    /**
     * 设置ListView Item点击监听
     * @param listener
     * */
    public void setItemClickListener(AdapterView.OnItemClickListener listener){
        // Works for the list types 0, 1, 2, 5, 7, 9, 10 and 12 after initDialog; the listener
        // receives positions in the adapter given before initDialog.
        listView.setOnItemClickListener(listener);
    }

    /**
     * 设置个性化音乐列表关闭点击监听
     * @param listener 监听器
     * */
    public void setMusicListCloseListener(View.OnClickListener listener){
        // Type 0 only; needs initDialog first.
        musicListCloseTv.setOnClickListener(listener);
    }

    /**
     * 设置取消监听
     * @param listener
     * */
    public void setCancelListener(View.OnClickListener listener){
        // cancelTv is bound for every type except 0, 3 and 8, so this setter needs one of the
        // other types and a prior initDialog; confirmTv below follows the same rule.
        cancelTv.setOnClickListener(listener);
    }

    /**
     * 设置确认Dialog监听
     * @param listener
     * */
    public void setConfirmListener(View.OnClickListener listener){
        confirmTv.setOnClickListener(listener);
    }

    /**
     * 设置关闭Dialog监听
     * */
    public void setCloseDialogListener(View.OnClickListener listener){
        // Type 3 only, whose single control is this close image.
        cancelDialogIv.setOnClickListener(listener);
    }
    /**
     * 设置年监听
     * @param listener 监听器
     * */
    public void setOnYearWheelItemSelectedListener(CustomCycleWheelView.WheelItemSelectedListener listener){
        // Type 4 only, after initDialog; the month and day listener setters below follow the same
        // rule.
        yearCcwv.setOnWheelItemSelectedListener(listener);
    }

    /**
     * 设置年份
     * @param labels 年份
     * */
    public void setYearLabels(List<Integer> labels){
        // The stored list is read only inside initDialog, so it must be set before that call to
        // reach the wheel; the same holds for month and day labels.
        yearLabels = labels;
    }
    /**
     * 设置默认选择年份
     * @param year 年份
     * */
    public void setSelectYear(int year){
        // Overrides the default year chosen in initDialog; it needs the wheel bound, so it must
        // come after initDialog.
        yearCcwv.setSelectLabel(year);
    }

    /**
     * 设置月监听
     * @param listener 监听器
     * */
    public void setOnMonthWheelItemSelectedListener(CustomCycleWheelView.WheelItemSelectedListener listener){
        monthCcwv.setOnWheelItemSelectedListener(listener);
    }

    /**
     * 设置月份
     * @param labels 月份
     * */
    public void setMonthLabels(List<Integer> labels){
        monthLabels = labels;
    }
    /**
     * 设置默认选择月份
     * @param month 月份
     * */
    public void setSelectMonth(int month){
        monthCcwv.setSelectLabel(month);
    }

    /**
     * 设置日监听
     * @param listener 监听器
     * */
    public void setOnDayWheelItemSelectedListener(CustomCycleWheelView.WheelItemSelectedListener listener){
        dayCcwv.setOnWheelItemSelectedListener(listener);
    }

    /**
     * 设置日
     * @param labels 日
     * */
    public void setDayLabels(List<Integer> labels){
        dayLabels = labels;
    }
    /**
     * 设置默认选择日
     * @param day 日
     * */
    public void setSelectDay(int day){
        dayCcwv.setSelectLabel(day);
    }

    /**
     * 设置灯光SeekBar监听
     * @param listener 监听器
     * */
    public void setLightSeekBar(SeekBar.OnSeekBarChangeListener listener){
        // One listener serves all three bars, so it must tell them apart by the SeekBar passed to
        // each callback.
        redBar.setOnSeekBarChangeListener(listener);
        blueBar.setOnSeekBarChangeListener(listener);
        greenBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * 设置红光饱和度
     * @param i 饱和度
     * */
    public void setRedBar(int i){
        // Type 6 only; sets the bar's position directly, and the listener above is called if it
        // was attached first.
        redBar.setProgress(i);
    }

    /**
     * 设置蓝光饱和度
     * @param i 饱和度
     * */
    public void setBlueBar(int i){
        blueBar.setProgress(i);
    }

    /**
     * 设置绿光饱和度
     * @param i 饱和度
     * */
    public void setGreenBar(int i){
        greenBar.setProgress(i);
    }

    /**
     * 设置亮光饱和度
     * @param i 饱和度
     * */
    public void setLiangBar(int i){
        liangBar.setProgress(i);
    }

    /**
     * 设置音量监听
     * @param listener 监听器
     * */
    public void setVolumeSeekBarListener(SeekBar.OnSeekBarChangeListener listener){
        // Type 8 only, after initDialog.
        volumeBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * 设置音量进度
     * @param i 进度
     * */
    public void setVolumeSeekBarProgress(int i){
        // Type 8 only; setting progress after attaching the listener also triggers that listener.
        volumeBar.setProgress(i);
    }

    /**
     * 设置低音监听
     * @param listener 监听器
     * */
    public void setBassSeekBarListener(SeekBar.OnSeekBarChangeListener listener){
        // Type 8 only, after initDialog.
        bassBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * 设置低音进度
     * @param i 进度
     * */
    public void setBassSeekBarProgress(int i){
        bassBar.setProgress(i);
    }

    /**
     * 获取编辑框中内容
     * @return 编辑框内容
     * */
    public String getEditTextContent(){
        // Type 11 only; returns the current text, which is empty if nothing was typed.
        return editText.getText().toString();
    }

    /**
     * 设置编辑框Hint
     * @param hint 提示默认内容
     * */
    public void setEditTextHint(String hint){
        // A null hint is ignored, so the hint from the layout stays in place.
        if(hint != null){
            editText.setHint(hint);
        }
    }

    /**
     * 设置长选择器监听
     * @param listener 监听器
     * */
    public void setScrollPickerSelectListener(com.syvovio.ipp.common.custom.scrollpicker.ScrollPickerView.OnSelectedListener listener){
        // Type 13 only. The listener type is written with its full package because the imported
        // ScrollPickerView is a different class from the one this picker uses.
        scrollPicker.setOnSelectedListener(listener);
    }

    /**
     * 设置默认位置
     * @param position 默认选中位置
     * */
    public void setScrollPickerDefaultPosition(int position){
        // Type 13 only; a position is an index into the list given to setScrollPickerDatas.
        scrollPicker.setSelectedPosition(position);
    }

    /**
     * 设置Dialog标题
     * @param title 标题
     * */
    public void setTitleTv(String title){
        // Meaningful for types 13 and 14; type 7 binds the title but hides it.
        titleTv.setText(title);
    }

    /**
     * 设置数据源
     * @param datas 数据源
     * */
    public void setScrollPickerDatas(List datas){
        // Type 13 only; the data becomes the picker's entries, which
        // setScrollPickerDefaultPosition indexes into.
        scrollPicker.setData(datas);
    }

    /**
     * 设置单位
     * @param unit 单位
     * */
    public void setmUnitTv(String unit){
        // Types 13 and 14 only; shows the unit text next to the picker.
        mUnitTv.setText(unit);
    }

    /**
     * 设置ScrollPickerView选择监听
     * @param listener 监听器
     * */
    public void setScrollPickerViewSelectListener(ScrollPickerView.WheelItemSelectedListener listener){
        // Type 14 only; uses the listener type of the imported ScrollPickerView.
        scrollPickerView.setOnWheelItemSelectedListener(listener);
    }

    /**
     * 设置默认位置
     * @param defaultPosition 默认选中位置
     * */
    public void setScrollPickerViewDefaultPosition(int defaultPosition){
        // Type 14 only; selects by position within the labels given to setScrollPickerViewDatas.
        scrollPickerView.setSelection(defaultPosition);
    }
    /**
     * 设置默认数据
     * @param datas 数据源
     * */
    public void setScrollPickerViewDatas(List datas){
        // Type 14 only; passes the list straight to the view's labels.
        scrollPickerView.setLabels(datas);
    }

    /**
     * 设置类型
     * @param type 类型
     * */
    public void setScrollPickerViewType(String type){
        // Type 14 only; the string is handed to the view unchanged.
        scrollPickerView.setType(type);
    }
    /**
     * Type 14 only, after initDialog. Unlike the date wheels, this wheel does not cycle. Its size
     * is set to 5, and a CycleWheelViewException from that call is only printed.
     */
    public void initScrollPickerView(){
        scrollPickerView.setCycleEnable(false);
        scrollPickerView.setAlphaGradual(0.6f);
        scrollPickerView.setDivider(R.color.transparent, 0);
        scrollPickerView.setSolid(Color.WHITE, Color.WHITE);
        try {
            scrollPickerView.setWheelSize(5);
        } catch (ScrollPickerView.CycleWheelViewException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置数据源
     * @param datas 数据源
     * */
    public void setLabels(List datas){
        labels = datas;
    }
}
