/*
 * Lets the user pick sensor-threshold trigger conditions (PM2.5, formaldehyde, CO2, temperature,
 * humidity) from one device's condition list and submit them to a scene. onResume binds the
 * condition list carried by the intent to the adapter. Clicking an unchecked row opens a
 * scroll-picker dialog, the picker callbacks track the wheel position, and confirm stores the
 * chosen value per sensor kind and relabels the row. The adapter reports check changes into
 * checkedSet. Finish sorts those row indices, builds condition beans in dealCondition, reports
 * them through SightController and pops back to a detail screen.
 */
package com.syvovio.ipp.activity.sight;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.VoiceBoxDialogFactory;
import com.syvovio.ipp.activity.sight.adapter.SceneSelectActionAdapter;
import com.syvovio.ipp.activity.sight.bean.SceneExeList;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.StringUtils;
import com.syvovio.ipp.view.MyToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the picker, wheel and check-change listener interfaces so the activity itself can be
 * passed to the scroll-picker dialog and to the adapter as their callback target.
 */
public class NativeSceneSelectActionActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,
        com.syvovio.ipp.common.custom.scrollpicker.ScrollPickerView.OnSelectedListener,SceneSelectActionAdapter.CheckedChangedListener,ScrollPickerView.WheelItemSelectedListener{

    private final String TAG = NativeSceneSelectActionActivity.class.getSimpleName();

    private ImageView mBackIv;
    private TextView mFinishTv;
    private ListView mListView;

    //父布局传来的智能配置数据
    private SceneExeList item;

    /**
     * Picker value lists, filled once in initData; confirm indexes them with
     * mSelectedValuePosition, so that position must come from the list the open dialog shows.
     */
    private List<String> pm25Datas = new ArrayList<>();
    private List<String> ch2oDatas = new ArrayList<>();
    private List<String> co2Datas = new ArrayList<>();
    private List<String> tempratureDatas = new ArrayList<>();
    private List<String> humidityDatas = new ArrayList<>();

    /**
     * Wheel position in whichever picker is open; reset to 0 when a dialog opens and updated by
     * onSelected and onItemSelected.
     */
    private int mSelectedValuePosition;

    /**
     * Marks which picker dialog is open: onItemClick sets exactly one, and confirm or cancel
     * clears all five, so confirm reads the list of the sensor kind that opened the dialog.
     */
    private boolean isPM25DialogPop = false;
    private boolean isCH2oDialogPop = false;
    private boolean isCO2DialogPop = false;
    private boolean isTempratureDialogPop = false;
    private boolean isHumidityDialogPop = false;
    /**
     * Type codes handed to the dialog factory; CO2 and humidity both use TYPE_OTHERS_DIALOG.
     */
    public static final String TYPE_PM25_DIALOG = "0";
    public static final String TYPE_CH2O_DIALOG = "1";
    public static final String TYPE_OTHERS_DIALOG = "2";
    public static final String TYPE_TMEPRATURE_DIALOG = "-1";
    /**
     * Stays false when the intent carries no "isComeFromH5" extra; dealCondition uses it to choose
     * which detail screen to return to.
     */
    boolean isComeFromH5;

    private SceneSelectActionAdapter adapter;

    /**
     * Last confirmed value per sensor kind, kept as the picker's text. Every checked row of the
     * same kind receives this one value in dealCondition, and a kind never confirmed yields null.
     */
    private String PM25SelectedValue = null;
    private String CH2oSelectedValue = null;
    private String CO2SelectedValue = null;
    private String TempratureSelectedValue = null;
    private String HumiditySelectedValue = null;

    /**
     * Position of the last clicked row; the confirm handler relabels this row.
     */
    private int listviewClickedItemIndex;
    Sight mSight;

    private SceneSelectActionAdapter.CheckedChangedListener checkedChangedListener;
    /**
     * Row positions in item's condition list that the adapter reported as checked; they are sorted
     * and submitted on finish and count toward the five-condition limit.
     */
    private Set<Integer> checkedSet = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scene_select_action_activity);
        initData();
        initView();
    }

    private void initData() {
        // item supplies the rows plus the devid and name of each submitted condition; mSight only
        // feeds checkConditionTotal and may be null there.
        item = getIntent().getParcelableExtra("item");
        mSight = getIntent().getParcelableExtra("data");
        if (getIntent().hasExtra("isComeFromH5")){
            isComeFromH5= getIntent().getBooleanExtra("isComeFromH5",true);
        }
        // 500 entries, "1" to "500", so position p shows p + 1.
        for (int i = 1; i <= 500; i++) {
            pm25Datas.add(String.valueOf(i));
        }
        // 150 entries from "0.01" to "1.50"; for example i = 7 gives 7 / 100 = "0.07".
        for (int i = 1; i <= 150; i++) {
            // String.format uses Locale.US, so the decimal separator is always a dot,
            // and so is the one in the stored threshold text.
            ch2oDatas.add(String.format(Locale.US, "%.2f", (double) i / 100));
        }
        // 50 entries, "0.01" to "0.50".
        for (int i = 1; i <= 50; i++) {
            co2Datas.add(String.format(Locale.US, "%.2f", (double) i / 100));
        }
        // 71 entries starting at -30 in position 0, so position 45 is "15".
        for (int i = -30; i <= 40; i++) {
            tempratureDatas.add(String.valueOf(i));
        }
        for (int i = 1; i <= 100; i++) {
            humidityDatas.add(String.valueOf(i));
        }
    }


    private void initView() {
        mBackIv = (ImageView) findViewById(R.id.scene_select_action_back);
        mBackIv.setOnClickListener(this);
        mFinishTv = (TextView) findViewById(R.id.scene_select_action_finish);
        mFinishTv.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.scene_select_action_lv);
        mListView.setOnItemClickListener(this);
        // The adapter gets its data and is attached to the ListView in onResume, not here.
        adapter = new SceneSelectActionAdapter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        /** 加载列表数据 */
        adapter.setmList(item.getConditionlist());
        // 设置check标志变化监听接口
        adapter.setListener(this);
        // Binding again on every resume reloads item's condition list, whose beans hold the labels
        // edited by confirm.
        mListView.setAdapter(adapter);
    }

    /**
     * 条件配置结果回调
     *
     */
    public void onClikEvent(JSONArray jsonArray) {
        // Without network nothing is submitted and the screen stays open.
        if(!isNetworkOn()) return;
        dealCondition(jsonArray);
    }

    /**
     * Builds one ConditionBean per index in the sorted array, taking executable, label and item
     * code from that row of item's condition list and devid and name from item. The value is
     * picked by item code from the per-kind fields, and codes outside the switch leave it unset.
     * The list is then reported and the activity stack is popped.
     */
    private void dealCondition(JSONArray jsonArray) {
        int index;
        try {
            List<Sight.ConditionBean> mList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                index = jsonArray.getInt(i);
                Sight.ConditionBean conditionBean = new Sight.ConditionBean();
                conditionBean.setDevid(item.getDevid());
                conditionBean.setExecutable((item.getConditionlist().get(index)).getExecutable());
                conditionBean.setExeName((item.getConditionlist().get(index)).getExeName());
                conditionBean.setName(item.getName());
                conditionBean.setPoint(null);
                conditionBean.setIsValJudage(1);
                conditionBean.setItemCode((item.getConditionlist().get(index)).getItemCode());
                switch (item.getConditionlist().get(index).getItemCode()) {
                    case "data_pm25":
                    case "e011A":
                        conditionBean.setVal(PM25SelectedValue);
                        break;
                    case "data_methanal":
                        conditionBean.setVal(CH2oSelectedValue);
                        break;
                    case "e012B":
                        conditionBean.setVal(CO2SelectedValue);
                        break;
                    case "data_temperature":
                    case "e0126":
                        conditionBean.setVal(TempratureSelectedValue);
                        break;
                    case "data_humidity":
                    case "e0122":
                        conditionBean.setVal(HumiditySelectedValue);
                        break;
                }
                mList.add(conditionBean);
            }
            //触发条件
            SightController.getInstance().reportData(MsgWhat.REPORT_SIGHT_CONDITION, mList);
            // Pops the stack back to the detail screen matching where this screen was opened from;
            // the result is only logged.
            if (isComeFromH5){
                boolean isPopup = ActivityStack.getInstance().popupToActivity(SightDetailActivity.class.getName());
                Log.e("---------isPopup-------",""+isPopup);
            }else {
                boolean isPopup = ActivityStack.getInstance().popupToActivity(SmartSightDetailActivity.class.getName());
                Log.e("---------isPopup-------",""+isPopup);
            }
        } catch (JSONException e) {
            // getInt fails only on a non-numeric entry, and the array built in onClick holds only
            // Integers.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scene_select_action_back:
                finish();
                break;
            case R.id.scene_select_action_finish:
                if(null!=checkedSet) {
                    List l = new ArrayList();
                    for (int i : checkedSet) {
                        l.add(i);
                    }
                    // Sorting makes the submitted order follow list order regardless of HashSet
                    // iteration, e.g. {4, 0, 2} becomes [0, 2, 4].
                    Collections.sort(l, new MyComparator());
                    JSONArray jsonArray = new JSONArray(l);
                    LogUtils.d( TAG, "jsonArray=" + jsonArray.toString());
                    // 点击完成  提交条件
                    onClikEvent(jsonArray);
                }
                break;
            // Confirm button of the scroll-picker dialog, whose clicks are routed here because
            // this activity is passed as a listener.
            case R.id.scroll_picker_dialog_confirm_tv:
                if (isPM25DialogPop) {
                    // Example: the PM2.5 picker confirmed at position 34 stores "35" and labels
                    // the row "当PM2.5超过35μg/m³" when executable is "more", otherwise the "低于"
                    // form.
                    PM25SelectedValue = pm25Datas.get(mSelectedValuePosition);
                    if (adapter.getItem(listviewClickedItemIndex).getExecutable().equals("more")) {
                        adapter.getItem(listviewClickedItemIndex).setExeName("当PM2.5超过" + PM25SelectedValue + "μg/m³");
                    } else {
                        adapter.getItem(listviewClickedItemIndex).setExeName("当PM2.5低于" + PM25SelectedValue + "μg/m³");
                    }
                    // Only the bean's label changes here; the value is applied to the condition
                    // later in dealCondition.
                    adapter.notifyDataSetChanged();
                } else if (isCH2oDialogPop) {
                    CH2oSelectedValue = ch2oDatas.get(mSelectedValuePosition);
                    if (adapter.getItem(listviewClickedItemIndex).getExecutable().equals("more")) {
                        adapter.getItem(listviewClickedItemIndex).setExeName("当甲醛超过" + CH2oSelectedValue + "mg/m³");
                    } else {
                        adapter.getItem(listviewClickedItemIndex).setExeName("当甲醛低于" + CH2oSelectedValue + "mg/m³");
                    }
                    adapter.notifyDataSetChanged();
                } else if (isCO2DialogPop) {
                    CO2SelectedValue = co2Datas.get(mSelectedValuePosition);
                    if (adapter.getItem(listviewClickedItemIndex).getExecutable().equals("more")) {
                        adapter.getItem(listviewClickedItemIndex).setExeName("当CO2超过" + CO2SelectedValue + "‰");
                    } else {
                        adapter.getItem(listviewClickedItemIndex).setExeName("当CO2低于" + CO2SelectedValue + "‰");
                    }
                    adapter.notifyDataSetChanged();
                } else if (isTempratureDialogPop) {
                    TempratureSelectedValue = tempratureDatas.get(mSelectedValuePosition);
                    if (adapter.getItem(listviewClickedItemIndex).getExecutable().equals("more")) {
                        adapter.getItem(listviewClickedItemIndex).setExeName("当温度超过" + TempratureSelectedValue + "℃");
                    } else {
                        adapter.getItem(listviewClickedItemIndex).setExeName("当温度低于" + TempratureSelectedValue + "℃");
                    }
                    adapter.notifyDataSetChanged();
                } else if (isHumidityDialogPop) {
                    HumiditySelectedValue = humidityDatas.get(mSelectedValuePosition);
                    if (adapter.getItem(listviewClickedItemIndex).getExecutable().equals("more")) {
                        adapter.getItem(listviewClickedItemIndex).setExeName("当湿度超过" + HumiditySelectedValue + "%");
                    } else {
                        adapter.getItem(listviewClickedItemIndex).setExeName("当湿度低于" + HumiditySelectedValue + "%");
                    }
                    adapter.notifyDataSetChanged();
                }
                // Cleared after every confirm so a later confirm cannot read a list belonging to
                // another sensor kind.
                isPM25DialogPop = false;
                isCH2oDialogPop = false;
                isCO2DialogPop = false;
                isTempratureDialogPop = false;
                isHumidityDialogPop = false;
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                break;
            // Cancel leaves the row's previous label and the stored per-kind value as they were.
            case R.id.scroll_picker_dialog_cancel_tv:
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                isPM25DialogPop = false;
                isCH2oDialogPop = false;
                isCO2DialogPop = false;
                isTempratureDialogPop = false;
                isHumidityDialogPop = false;
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Whether this row's CheckBox is checked decides between deselecting the row and opening a
        // picker for it.
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.scene_select_action_item_cb);
        listviewClickedItemIndex = position;
        if (checkBox.isChecked()) {
            checkBox.setVisibility(View.GONE);
            // Removal and relabelling happen only for a row already in checkedSet.
            if (checkedSet.contains(position)) {
                checkedSet.remove(position);
                // Reads the bean from item's list and resets its label to the "X" placeholder; the
                // stored per-kind value is not cleared.
                Sight.ConditionBean bean = item.getConditionlist().get(position);
                int i = -1;
                // Maps the item code to a number: 0–1 PM2.5, 2 formaldehyde, 3–4 temperature, 5–6
                // humidity, 7 CO2. Unknown codes stay -1 and match no case below.
                switch (bean.getItemCode()) {
                    case "data_pm25":
                        i = 0;
                        break;
                    case "e011A":
                        i = 1;
                        break;
                    case "data_methanal":
                        i = 2;
                        break;
                    case "e012B":
                        i = 7;
                        break;
                    case "data_temperature":
                        i = 3;
                        break;
                    case "e0126":
                        i = 4;
                        break;
                    case "data_humidity":
                        i = 5;
                        break;
                    case "e0122":
                        i = 6;
                        break;
                }
                switch (i) {
                    case 0:
                    case 1:
                        if (bean.getExecutable().equals("more")) {
                            bean.setExeName("当PM2.5超过" + "X"+ "μg/m³");
                        } else {
                            bean.setExeName("当PM2.5低于" + "X"+ "μg/m³");
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case 2:
                        if (bean.getExecutable().equals("more")) {
                            bean.setExeName("当甲醛超过" + "X"+ "mg/m³");
                        } else {
                            bean.setExeName("当甲醛低于" + "X"+ "mg/m³");
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case 3:
                    case 4:
                        if (bean.getExecutable().equals("more")) {
                            bean.setExeName("当温度超过" + "X"+ "℃");
                        } else {
                            bean.setExeName("当温度低于" + "X"+ "℃");
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case 5:
                    case 6:
                        if (bean.getExecutable().equals("more")) {
                            bean.setExeName("当湿度超过" + "X"+ "%");
                        } else {
                            bean.setExeName("当湿度低于" + "X"+ "%");
                        }
                        adapter.notifyDataSetChanged();
                        break;
                    case 7:
                        if (bean.getExecutable().equals("more")) {
                            bean.setExeName("当CO2超过" + "X"+ "‰");
                        } else {
                            bean.setExeName("当CO2低于" + "X"+ "‰");
                        }
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        } else {
            // Counts existing scene conditions, a set clock and checked rows; e.g. 3 existing
            // conditions plus a clock plus 1 checked row gives 5, so the click is refused with a
            // toast.
            if(checkConditionTotal() >= 5){
                MyToast.makeText(getResources().getString(R.string.toastNotMoreThanFiveConditions) , true, true).show();
                return;
            }

            // Selecting does not add the row to checkedSet here; that happens in onCheckedChanged
            // when the adapter reports it.
            String itemCode = adapter.getItem(position).getItemCode();
            int i = -1;
            switch (itemCode) {
                case "data_pm25":
                    i = 0;
                    break;
                case "e011A":
                    i = 1;
                    break;
                case "data_methanal":
                    i = 2;
                    break;
                case "e012B":
                    i = 7;
                    break;
                case "data_temperature":
                    i = 3;
                    break;
                case "e0126":
                    i = 4;
                    break;
                case "data_humidity":
                    i = 5;
                    break;
                case "e0122":
                    i = 6;
                    break;
            }
            // Reset so confirming without scrolling takes the first entry, e.g. "1" for PM2.5 or
            // "-30" for temperature.
            mSelectedValuePosition = 0;
            switch (i) {
                case 0:
                case 1:
                    isPM25DialogPop = true;
                    // The activity is passed for each listener argument, so the dialog's callbacks
                    // arrive in onClick, onSelected and onItemSelected.
                    VoiceBoxDialogFactory.getInstance().showScrollPickerViewDialog(this, TYPE_PM25_DIALOG, "选择PM2.5阈值", pm25Datas, "μg/m³", this, this, this);
                    break;
                case 2:
                    isCH2oDialogPop = true;
                    VoiceBoxDialogFactory.getInstance().showScrollPickerViewDialog(this, TYPE_CH2O_DIALOG, "选择甲醛阈值", ch2oDatas, "mg/m³", this, this, this);
                    break;
                case 7:
                    isCO2DialogPop = true;
                    VoiceBoxDialogFactory.getInstance().showScrollPickerViewDialog(this, TYPE_OTHERS_DIALOG, "选择CO2阈值", co2Datas, "‰", this, this, this);
                    break;
                case 3:
                case 4:
                    isTempratureDialogPop = true;
                    VoiceBoxDialogFactory.getInstance().showScrollPickerViewDialog(this, TYPE_TMEPRATURE_DIALOG, "选择温度阈值", tempratureDatas, "℃", this, this, this);
                    break;
                case 5:
                case 6:
                    isHumidityDialogPop = true;
                    VoiceBoxDialogFactory.getInstance().showScrollPickerViewDialog(this, TYPE_OTHERS_DIALOG, "选择湿度阈值", humidityDatas, "%", this, this, this);
                    break;
            }
        }
    }

    /**
     * 按下标升序排列
     */
    public class MyComparator implements Comparator<Integer> {
        /**
         * Returns the sign of o1 − o2, giving ascending order with 0 for equal indices.
         */
        @Override
        public int compare(Integer o1 , Integer o2) {
            int index1 = o1;
            int index2 = o2;
            if(index1 - index2 < 0){
                return -1;
            }else if(index1 - index2 > 0){
                return 1;
            }
            return 0;
        }
    }

    /**
     * 获取条件总数
     */
    private int checkConditionTotal(){
        // Sum of conditions the scene would hold; onItemClick refuses a new selection once this
        // reaches 5.
        int onTimeTotal = 0;
        if(null != mSight){
            if(null != mSight.getConditionList()) {
                onTimeTotal += mSight.getConditionList().size();
            }
            // A non-empty clock counts as one condition.
            if(!StringUtils.isEmpty(mSight.getClock())){
                onTimeTotal +=1;
            }
        }
        // With a null mSight, only the checked rows are counted.
        return onTimeTotal + checkedSet.size();
    }

    @Override
    public void onSelected(com.syvovio.ipp.common.custom.scrollpicker.ScrollPickerView view, int position) {
        // Both picker callbacks only store the position, which the confirm handler reads.
        mSelectedValuePosition = position;
    }

    /**
     * Fling state has no effect here.
     */
    @Override
    public void onFling(boolean flinging) {
    }

    @Override
    public void onCheckedChanged(int index, boolean flag) {
        // HashSet ignores a duplicate add, and the contains check makes removing an absent index a
        // no-op.
        if (flag) {
            checkedSet.add(index);
        } else {
            if (checkedSet.contains(index))
                checkedSet.remove(index);
        }
    }

    @Override
    public void onItemSelected(int position, String text) {
        mSelectedValuePosition = position;
    }

    @Override
    protected void onDestroy() {
        // Closes any picker still shown so it does not outlive the activity.
        VoiceBoxDialogFactory.getInstance().dismissDialog();
        super.onDestroy();
    }
}
