/*
 * Builds and edits a scene (a Sight) through three list rows (name, icon and repeat days) kept in
 * itemList in that fixed order, so positions 0, 1 and 2 serve as row indexes throughout. initData
 * fills the rows either from a Sight passed in the intent or with placeholder values. Each row tap
 * in onItemClick opens a rename dialog, the icon chooser activity or a weekday popup. Every edit
 * is written both to mSight, which carries the data onward, and to the matching AddSightBean,
 * after which setNewData redraws the list. The start button checks the rows and hands mSight to
 * SmartSightDetailActivity, while back() returns mSight to the caller with result code 501 when
 * activityFlag is 2.
 */
package com.syvovio.ipp.activity.sight;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.main.adapter.CommonRecyclerViewAdapter;
import com.syvovio.ipp.activity.sight.bean.AddSightBean;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.activity.sight.bean.SightIcon;
import com.syvovio.ipp.bean.BaseAppCompatActivity;
import com.syvovio.ipp.bean.CommonItemBean;
import com.syvovio.ipp.utils.DialogMaterialUtil;
import com.syvovio.ipp.utils.IppCustomDialog;
import com.syvovio.ipp.utils.RecyclerViewUtil;
import com.syvovio.ipp.utils.StringUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.view.SlideBottomPopupWindowSight;

import java.util.ArrayList;
import java.util.List;

public class AddSightActivity extends BaseAppCompatActivity implements View.OnClickListener {
    /**
     * Request code for the icon chooser; onActivityResult reacts only to this code.
     */
    private final int START_CHOOSE_ICON_ACTIVITY = 12;
    @BindView(R.id.common_title_layout_lyAdd)
    LinearLayout lyAdd;
    @BindView(R.id.common_title_layout_lyEditor)
    LinearLayout lyEditor;
    @BindView(R.id.common_title_layout_tvTitle)
    TextView tvTitle;
    @BindView(R.id.add_sight_main_tvStartSet)
    TextView tvStartSet;
    @BindView(R.id.add_sight_main_RecyclerView)
    RecyclerView recyclerView;
    /**
     * Rows shown by the adapter: index 0 is name, 1 is icon and 2 is repeat. Several methods cast
     * get(0), get(1) and get(2).object to AddSightBean, so this order must be kept.
     */
    List<CommonItemBean> itemList;
    CommonRecyclerViewAdapter commonRecyclerViewAdapter;
    /**
     * Sight type read from the intent and passed unchanged to SmartSightDetailActivity.
     */
    String mType;
    /**
     * Name the sight had on entry. nameValid accepts it even though a sight with that name exists
     * in the controller lists, so keeping the current name is never reported as taken.
     */
    String mOriginalname;
    /**
     * Extra key for the Sight, used both in the incoming intent and in the intents this activity
     * sends.
     */
    public final String SIGHT_INFO = "sight_info";
    /**
     * Selected repeat days as the strings "1" to "7", where "1" is 周一 and "7" is 周日. It stays null
     * until a stored repeat value is parsed or the popup is first confirmed, and it is used to
     * preselect the popup.
     */
    List<String> tempList;
    /**
     * Sight being edited; it is non-null once initData has run.
     */
    private Sight mSight;
    int adapterFlag = 0;
    int activityFlag = 0;
    /**
     * Chooses which controller list isRecommandSight searches (1 means the control list). It is
     * also forwarded to the icon chooser and the detail screen.
     */
    int sceneType;

    /**
     * 重复日期弹出框
     */
    SlideBottomPopupWindowSight bottomPopupWindowSight;

    private IppCustomDialog mProgressDialog;
    @Override
    protected int getLayoutResource() {
        return R.layout.add_sight_main;
    }

    @Override
    protected void initView() {
        super.initView();
        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Both title-bar action areas are hidden here and are never shown again by this class.
        lyAdd.setVisibility(View.INVISIBLE);
        lyEditor.setVisibility(View.INVISIBLE);
        itemList = new ArrayList<>();

        sceneType = getIntent().getIntExtra("sceneType", 0);
        mType = getIntent().getStringExtra("sight_type");
        // With an existing sight, the three rows are filled from it; otherwise the block after
        // this one builds placeholder rows.
        if (getIntent().hasExtra(SIGHT_INFO)) {
            mSight = getIntent().getParcelableExtra(SIGHT_INFO);
            itemList.add(new CommonItemBean(new AddSightBean("名称", false, StringUtils.isEmpty(mSight.getName()) ? "请输入" : mSight.getName(), sceneType)));
            boolean isHasValue;
            boolean isShowIcon;
            // The icon row counts as filled, and shows its picture, only when the sight already
            // has a picture name.
            if (StringUtils.isEmpty(mSight.getPicName())) {
                isHasValue = false;
                isShowIcon = false;
            } else {
                isHasValue = true;
                isShowIcon = true;
            }

            itemList.add(new CommonItemBean(new AddSightBean("图标", isHasValue, "请选择", mSight.getPicName(), isShowIcon, sceneType)));
            String tempRepeat = mSight.getRepeat();
            // An empty repeat falls back to the word 工作日. That word matches none of the digit
            // checks below and is expanded to days 1 to 5 instead.
            if (StringUtils.isEmpty(tempRepeat)) {
                tempRepeat = "工作日";
            } else {
                tempRepeat = mSight.getRepeat();
            }
            tempList = new ArrayList<>();
            // Each digit found anywhere in the string adds that day once, so tempList comes out in
            // ascending order whatever the order or separators of the stored value. For example,
            // "3,1,6" gives [1, 3, 6].
            if (tempRepeat.contains("1")) {
                tempList.add("1");
            }
            if (tempRepeat.contains("2")) {
                tempList.add("2");
            }
            if (tempRepeat.contains("3")) {
                tempList.add("3");
            }
            if (tempRepeat.contains("4")) {
                tempList.add("4");
            }
            if (tempRepeat.contains("5")) {
                tempList.add("5");
            }
            if (tempRepeat.contains("6")) {
                tempList.add("6");
            }
            if (tempRepeat.contains("7")) {
                tempList.add("7");
            }
            if (!TextUtils.isEmpty(tempRepeat) && tempRepeat.equals("工作日")) {
                for (int i = 1; i < 6; i++) {
                    tempList.add(i + "");
                }
            }

            String tempRepeat2 = tempRepeat.replace("1", "周一");
            tempRepeat2 = tempRepeat2.replace("2", "周二");
            tempRepeat2 = tempRepeat2.replace("3", "周三");
            tempRepeat2 = tempRepeat2.replace("4", "周四");
            tempRepeat2 = tempRepeat2.replace("5", "周五");
            tempRepeat2 = tempRepeat2.replace("6", "周六");
            tempRepeat2 = tempRepeat2.replace("7", "周日");
            // The row text is derived from tempList; for [1, 3, 6], dealWeekDay yields "周一 周三 周六
            // ".
            String weekday = dealWeekDay(tempRepeat2, tempList);
            itemList.add(new CommonItemBean(new AddSightBean("重复", false, weekday, sceneType)));
        }

        // A value of 1 means adding (title addSight, start button shown). A value of 2 means
        // editing for another screen (title more, start button hidden, and back() returns the
        // sight). Any other value leaves the title text unchanged.
        activityFlag = getIntent().getExtras().getInt("AddSightUIFlag");

        // No sight came in, so an empty one is created and the rows get placeholder values. The
        // repeat row shows 工作日 while tempList stays null, so the popup first opens without
        // preselection.
        if (mSight == null) {
            mSight = new Sight();
            itemList.add(new CommonItemBean(new AddSightBean("名称", false, "请输入", sceneType)));
            itemList.add(new CommonItemBean(new AddSightBean("图标", true, "请选择", mSight.getPicName(), false, sceneType)));
            itemList.add(new CommonItemBean(new AddSightBean("重复", false, "工作日", sceneType)));
        }
        if (activityFlag == 1) {
            tvTitle.setText(getString(R.string.addSight));
            tvStartSet.setVisibility(View.VISIBLE);
        } else if (activityFlag == 2) {
            tvTitle.setText(getString(R.string.more));
            tvStartSet.setVisibility(View.GONE);
        }

        // Read only after mSight is settled, so nameValid can tell an unchanged name from a clash.
        mOriginalname = mSight.getName();

        initRecyclerView();
    }

    @Override
    protected void initListener() {
        super.initListener();

    }

    /**
     * Binds itemList to the list and sends taps on each row's content area to onItemClick with
     * that row's position.
     */
    private void initRecyclerView() {
        commonRecyclerViewAdapter = new CommonRecyclerViewAdapter(R.layout.add_sight_item, itemList);
        recyclerView.setHasFixedSize(true);
        commonRecyclerViewAdapter.setAdapterFlag(28);
        RecyclerViewUtil.initLinearLayoutVERTICAL(this, recyclerView);
        commonRecyclerViewAdapter.bindToRecyclerView(recyclerView);
        commonRecyclerViewAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.add_sight_item_lyContent:
                        onItemClick(position);
                        break;
                }
            }
        });

    }

    /**
     * Dispatches a row tap by position: 0 renames, 1 picks an icon and 2 picks repeat days. Any
     * other index is ignored.
     */
    private void onItemClick(int index) {
        switch (index) {
            case 0: {
                // 判断该场景编辑是否为推荐场景
                if (mSight != null && isRecommandSight(mSight.getId())) {
                    MyToast.makeText("场景推荐名称不能修改", true, true).show();
                } else {
                    // Recommended sights keep their name. For other sights a rename dialog opens,
                    // and its callback applies the new name only after the empty check, the limit
                    // of 12 on the length reported by the dialog, and the duplicate check in
                    // nameValid.
                    DialogMaterialUtil.getInstance().createChangeNameDialog(this, false, R.style.deletedDialog, getResources().getString(R.string.CancelTv), getResources().getString(R.string.SureTv));
                    DialogMaterialUtil.getInstance().setOnPositiveClickCallBack(new DialogMaterialUtil.onPositiveClickCallBack() {
                        @Override
                        public void onPositiveClick(Object obj, int length) {
                            if (obj instanceof String) {
                                if (StringUtils.isEmpty(obj.toString())) {
                                    MyToast.makeText("场景名称不能为空", true, true).show();
                                    return;
                                }
                                if (length > 12) {
                                    MyToast.makeText(getResources().getString(R.string.nameNotMoreThanTwelveChar), true, true).show();
                                    return;
                                }
                                // 判断名称是否有相同的
                                if (nameValid(obj.toString())) {
                                    // 名称可用
                                    mSight.setName(StringUtils.isEmpty(obj.toString()) ? "" : obj.toString());
                                    // The same name goes into mSight and into row 0's bean, so
                                    // both the start button check and the list see it; setNewData
                                    // then redraws the rows.
                                    AddSightBean addSightBean = (AddSightBean) itemList.get(0).object;
                                    addSightBean.showFunctionName = StringUtils.isEmpty(obj.toString()) ? "" : obj.toString();
                                    commonRecyclerViewAdapter.setNewData(itemList);
                                } else {
                                    MyToast.makeText(getResources().getString(R.string.sight_name_occupied), true, true).show();
                                }
                            }
                        }

                        @Override
                        public void onPositiveClick() {

                        }
                    });
                }

                break;
            }

            case 1: {
                // The chooser receives the current picture name and returns its pick through
                // onActivityResult under START_CHOOSE_ICON_ACTIVITY.
                Intent intent = new Intent(this, SightIconChooseActivity.class);
                intent.putExtra("sceneType", sceneType);
                intent.putExtra("picName", mSight.getPicName());
                startActivityForResult(intent, START_CHOOSE_ICON_ACTIVITY);
                break;
            }
            case 2: {
                // The popup is created once and then reused. setDate is called only when tempList
                // holds at least one day.
                if (bottomPopupWindowSight == null) {
                    bottomPopupWindowSight = new SlideBottomPopupWindowSight(this);
                }
                bottomPopupWindowSight.setPopupViewTitle(getResources().getString(R.string.repeatDate));
                if (tempList != null && tempList.size() > 0) {
                    bottomPopupWindowSight.setDate(tempList);
                }
                bottomPopupWindowSight.showPopupWindow();
                // The confirm listener is set again each time the popup opens, right after it is
                // shown.
                bottomPopupWindowSight.setPopupWindowSureClickListener(new SlideBottomPopupWindowSight.onBtnClickCallBack() {

                    @Override
                    public void onSureClick(List<String> checkList) {
                        AddSightBean addSightBean = (AddSightBean) itemList.get(2).object;
                        addSightBean.showFunctionName = "";
                        StringBuffer stringBuffer = new StringBuffer();
                        // An empty selection clears the text, the hint and tempList, which then
                        // leads to an empty repeat value in mSight.
                        if (checkList.size() > 0) {
                            if (tempList != null) {
                                tempList.clear();
                            } else {
                                tempList = new ArrayList<>();
                            }
                            if (checkList.size() == 7) {
                                addSightBean.showFunctionName = "每天";
                                for (int i = 1; i < 8; i++) {
                                    tempList.add(i + "");
                                }

                            } else if (checkList.size() == 5) {
                                // Five days that include 周六 or 周日 are not the workweek, so they
                                // are listed by name like any other selection.
                                if (checkList.contains("周六") || checkList.contains("周日")) {
                                    for (int i = 0; i < checkList.size(); i++) {
                                        switch (checkList.get(i)) {
                                            case "周一":
                                                stringBuffer.append("周一 ");
                                                tempList.add("1");
                                                break;
                                            case "周二":
                                                stringBuffer.append("周二 ");
                                                tempList.add("2");
                                                break;
                                            case "周三":
                                                stringBuffer.append("周三 ");
                                                tempList.add("3");
                                                break;
                                            case "周四":
                                                stringBuffer.append("周四 ");
                                                tempList.add("4");
                                                break;
                                            case "周五":
                                                stringBuffer.append("周五 ");
                                                tempList.add("5");
                                                break;
                                            case "周六":
                                                stringBuffer.append("周六 ");
                                                tempList.add("6");
                                                break;
                                            case "周日":
                                                stringBuffer.append("周日 ");
                                                tempList.add("7");
                                                break;
                                        }
                                    }
                                    addSightBean.showFunctionName = stringBuffer.toString();
                                } else {
                                    addSightBean.showFunctionName = "工作日";
                                    for (int i = 1; i < 6; i++) {
                                        tempList.add(i + "");
                                    }
                                }
                            } else {
                                for (int i = 0; i < checkList.size(); i++) {
                                    switch (checkList.get(i)) {
                                        case "周一":
                                            stringBuffer.append("周一 ");
                                            tempList.add("1");
                                            break;
                                        case "周二":
                                            stringBuffer.append("周二 ");
                                            tempList.add("2");
                                            break;
                                        case "周三":
                                            stringBuffer.append("周三 ");
                                            tempList.add("3");
                                            break;
                                        case "周四":
                                            stringBuffer.append("周四 ");
                                            tempList.add("4");
                                            break;
                                        case "周五":
                                            stringBuffer.append("周五 ");
                                            tempList.add("5");
                                            break;
                                        case "周六":
                                            stringBuffer.append("周六 ");
                                            tempList.add("6");
                                            break;
                                        case "周日":
                                            stringBuffer.append("周日 ");
                                            tempList.add("7");
                                            break;
                                    }
                                }
                                addSightBean.showFunctionName = stringBuffer.toString();
                            }
                        } else {
                            addSightBean.showFunctionName = "";
                            addSightBean.showHintVaule = "";
                            if (tempList != null) {
                                tempList.clear();
                            } else {
                                tempList = new ArrayList<>();
                            }
                        }
                        commonRecyclerViewAdapter.setNewData(itemList);
                        String stringBufferResult = stringBuffer.toString();
                        stringBufferResult = stringBufferResult.replace("周一", "1");
                        stringBufferResult = stringBufferResult.replace("周二", "2");
                        stringBufferResult = stringBufferResult.replace("周三", "3");
                        stringBufferResult = stringBufferResult.replace("周四", "4");
                        stringBufferResult = stringBufferResult.replace("周五", "5");
                        stringBufferResult = stringBufferResult.replace("周六", "6");
                        stringBufferResult = stringBufferResult.replace("周日", "7");

                        StringBuffer stringBufferRepeat = new StringBuffer();

                        // The stored repeat is tempList joined with commas and no trailing comma.
                        // Picking 周一 and 周三 gives "1,3", picking all seven gives "1,2,3,4,5,6,7",
                        // and picking nothing gives an empty string.
                        if (tempList.size() == 0) {
                            mSight.setRepeat("");
                        } else if (tempList.size() == 1) {
                            mSight.setRepeat("" + tempList.get(0));
                        } else {
                            for (int i = 0; i < tempList.size(); i++) {
                                if ((tempList.size() - 1) == i) {
                                    stringBufferRepeat.append(tempList.get(i) + "");
                                } else {
                                    stringBufferRepeat.append(tempList.get(i) + ",");
                                }
                            }
                            mSight.setRepeat(stringBufferRepeat.toString());
                        }
                    }
                });
                break;
            }
        }
    }

    @Override
    @OnClick({R.id.add_sight_main_tvStartSet, R.id.common_title_layout_ivBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_sight_main_tvStartSet:
                // Starting requires name text in row 0 and the icon flag in row 1; if either is
                // missing, the method stops here with a toast.
                if (StringUtils.isEmpty(((AddSightBean) itemList.get(0).object).showFunctionName)) {
                    MyToast.makeText("请输入名称", true, true).show();
                    return;
                }
                boolean isHasIcon = ((AddSightBean) itemList.get(1).object).isHasIconValue;
                if (!isHasIcon) {
                    MyToast.makeText("请选择图标", true, true).show();
                    return;
                }

                AddSightBean sightBean = (AddSightBean) itemList.get(2).object;
                // With no repeat text, the sight defaults to Monday to Friday, written both to the
                // row and to mSight.
                if (StringUtils.isEmpty(sightBean.showFunctionName)) {
                    sightBean.showFunctionName = "1,2,3,4,5";
                    mSight.setRepeat("1,2,3,4,5");
                }
                // After trimming, any remaining spaces become commas, so "1 3" is sent as "1,3";
                // values already joined with commas pass through unchanged.
                if (!mSight.getRepeat().equals("") && !TextUtils.isEmpty(mSight.getRepeat())) {
                    String repeat = mSight.getRepeat().trim().replace(" ", ",");
                    mSight.setRepeat(repeat);
                }
                // The detail screen receives the sight with activityFlag 2; this activity is not
                // finished and stays underneath.
                Intent intent = new Intent(this, SmartSightDetailActivity.class);
                intent.putExtra(SIGHT_INFO, mSight);
                intent.putExtra("activityFlag", 2);
                intent.putExtra("sight_type", mType);
                intent.putExtra("sceneType", sceneType);
                startActivity(intent);
                break;
            case R.id.common_title_layout_ivBack:
                back();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case START_CHOOSE_ICON_ACTIVITY: {
                //返回码为成功则更新相应的UI
                if (resultCode == RESULT_OK) {
                    // A missing result intent, a missing icon or an empty icon name leaves the
                    // sight and the icon row unchanged.
                    if (data == null) {
                        return;
                    }
                    SightIcon sightIcon = (SightIcon) data.getSerializableExtra("icon");
                    if (sightIcon != null) {
                        //更新情景编辑页相应值
                        if (!TextUtils.isEmpty(sightIcon.getName())) {
                            // Setting isHasIconValue on row 1 is what lets the start button's icon
                            // check pass.
                            mSight.setPicName(sightIcon.getName());

                            AddSightBean mSightBean = (AddSightBean) itemList.get(1).object;
                            mSightBean.picName = sightIcon.getName();
                            mSightBean.isHasIconValue = true;
                            mSightBean.isShowIcon = true;
                            commonRecyclerViewAdapter.setNewData(itemList);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Turns the day digits in tempList into row text. Seven entries give 每天. Five entries without
     * "6" or "7" give 工作日. Any other count lists the names 周一 to 周日 in list order, each followed
     * by a space, and an empty list gives an empty string. Entries other than "1" to "7" add
     * nothing to the listed text.
     */
    private String dealWeekDay(String tempRepeat2, List<String> tempList) {
        String weekday = "";
        StringBuffer stringBuffer = new StringBuffer();
        if (tempList.size() > 0) {
            if (tempList.size() == 7) {
                weekday = "每天";
            } else if (tempList.size() == 5) {
                if (tempList.contains("6") || tempList.contains("7")) {
                    for (int i = 0; i < tempList.size(); i++) {
                        switch (tempList.get(i)) {
                            case "1":
                                stringBuffer.append("周一 ");
                                break;
                            case "2":
                                stringBuffer.append("周二 ");
                                break;
                            case "3":
                                stringBuffer.append("周三 ");
                                break;
                            case "4":
                                stringBuffer.append("周四 ");
                                break;
                            case "5":
                                stringBuffer.append("周五 ");
                                break;
                            case "6":
                                stringBuffer.append("周六 ");
                                break;
                            case "7":
                                stringBuffer.append("周日 ");
                                break;
                        }
                    }
                    weekday = stringBuffer.toString();
                } else {
                    weekday = "工作日";
                }
            } else {
                for (int i = 0; i < tempList.size(); i++) {
                    switch (tempList.get(i)) {
                        case "1":
                            stringBuffer.append("周一 ");
                            break;
                        case "2":
                            stringBuffer.append("周二 ");
                            break;
                        case "3":
                            stringBuffer.append("周三 ");
                            break;
                        case "4":
                            stringBuffer.append("周四 ");
                            break;
                        case "5":
                            stringBuffer.append("周五 ");
                            break;
                        case "6":
                            stringBuffer.append("周六 ");
                            break;
                        case "7":
                            stringBuffer.append("周日 ");
                            break;
                    }
                }
                weekday = stringBuffer.toString();
            }
        }

        return weekday;
    }

    /**
     * 判断该场景编辑是否为推荐场景
     *
     * @param sightId 场景id
     * @return true是推荐场景,false不是推荐场景
     */
    private boolean isRecommandSight(String sightId) {
        // sceneType 1 searches the control list; any other value searches the ordinary sight list.
        // Only the first sight with the same id decides, and a non-zero recommend value means
        // recommended. A missing or empty list, an empty id, or no match all count as not
        // recommended.
        List<Sight> list = new ArrayList<>();
        if (sceneType == 1) {
            list = SightController.getInstance().getSightControlList();
        } else {
            list = SightController.getInstance().getSightList();
        }
        boolean flag = false;
        if (list == null || list.size() == 0 || TextUtils.isEmpty(sightId)) {
            return flag;
        } else {
            for (Sight sight : list) {
                if (sightId.equals(sight.getId())) {
                    if (sight.getRecommend() == 0) {
                        flag = false;
                    } else {
                        flag = true;
                    }
                    break;
                }
            }
        }
        return flag;
    }

    // 物理按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the title-bar back button, and the event is
        // then still passed to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:// 点击手机的返回键
                back();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void back() {
        // Only in editing mode (flag 2) is the possibly changed sight handed back, with result
        // code 501 and the same key as SIGHT_INFO. The screen finishes in every case.
        if (activityFlag == 2) {
            Intent intent = new Intent();
            intent.putExtra("sight_info", mSight);
            setResult(501, intent);
        }
        finish();
    }

    /**
     * 判断传进来的名称是否有相同的
     *
     * @param name 需要判断是否有相同的名称
     * @return true名称可用,false名称为空或存在相同的名称
     */
    private boolean nameValid(String name) {
        // An empty name is never valid. Otherwise the name is compared exactly against every sight
        // in both controller lists. The entry name, or an empty pool of sights, is accepted at
        // once, so a sight never clashes with its own current name.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        List<Sight> list = new ArrayList<>();
        if (SightController.getInstance().getSightList() != null) {
            list.addAll(SightController.getInstance().getSightList());
        }
        if (SightController.getInstance().getSightControlList() != null) {
            list.addAll(SightController.getInstance().getSightControlList());
        }
        if (name.equals(mOriginalname) || list.size() == 0) {
            return true;
        } else {
            for (Sight sight : list) {
                if (sight.getName().equals(name)) {
                    return false;
                }
            }
        }
        return true;
    }
}
