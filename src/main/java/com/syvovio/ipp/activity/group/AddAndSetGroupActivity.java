/*
 * Lets the user create a device group or edit an existing one. The "IntentType" extra picks the
 * "AddGroup" or "GroupSet" mode, and "GroupName" names the group being edited. On each resume,
 * onResume rebuilds the candidate rows from DeviceController's devices, preselects some, reorders
 * them and hands them to AddAndSetGroupAdapter, whose list the save handler later reads. Saving
 * validates the name, collects the selected devices from a serialized copy of that list and asks
 * GroupController to add or modify the group. A successful response starts a cloud device refresh,
 * and the refresh's success closes the screen.
 */
package com.syvovio.ipp.activity.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.main.data.GroupBean;
import com.syvovio.ipp.activity.main.data.GroupInfo;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyNewToast;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp.widget.OnSingleClickListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Implements View.OnClickListener so that onClick serves both the back and save views registered
 * in initView.
 */
public class AddAndSetGroupActivity extends BaseActivity implements View.OnClickListener {

    private final static String TAG = AddAndSetGroupActivity.class.getSimpleName();

    /**
     * Mode read from the "IntentType" extra; onResume, the row click listener and onClick all
     * branch on "AddGroup" versus "GroupSet", and any other value builds no list.
     */
    private String intentType;

    private TextView titleTv;
    private ImageView backIv;
    private TextView saveTv;
    private EditText groupNameEt;
    private View deviderV;
    private TextView addedDveNumsTv;
    private ListView mListView;

    private Context mContext;

    /**
     * Obtained through a static factory with the mode and group name; at save time the selection
     * state is read from this adapter's device list, not from the row checkboxes.
     */
    private AddAndSetGroupAdapter mAdapter;

    /**
     * 待选设备列表
     */
    private List<GroupDeviceInfo> allDevList;

    /**
     * 已经添加到所在组的设备列表
     */
    private List<GroupDeviceInfo> groupDevList;

    /**
     * 组名
     */
    private String groupName;

    /**
     * 旧的组名
     */
    private String oldGroupName;

    /**
     * 用来保存所有的分组名称的set
     */
    private Set<String> groupNameSet;

    /**
     * Built by the save branch of onClick with the entered name and the selected devices; back()
     * hands it to DeviceController.
     */
    private GroupBean groupBean;//要更新的GroupBean信息

    /**
     * true 表示已经进入组
     */
    private boolean isInGroup;


    /**
     * initView has to run before initData, because initData attaches a TextWatcher to the EditText
     * that initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_addandset_activity);
        initView();
        initData();
        LogUtils.d(TAG, this.hashCode() + "::执行了onCreate");
    }

    /**
     * Only the back and save views get click listeners, and both are routed to this activity's
     * onClick.
     */
    public void initView() {

        backIv = (ImageView) findViewById(R.id.group_addandset_back);
        backIv.setOnClickListener(this);
        titleTv = (TextView) findViewById(R.id.group_addandset_title);
        saveTv = (TextView) findViewById(R.id.group_addandset_save);
        saveTv.setOnClickListener(this);
        groupNameEt = (EditText) findViewById(R.id.group_addandset_name_et);
        deviderV = findViewById(R.id.group_addandset_divider);
        addedDveNumsTv = (TextView) findViewById(R.id.group_addandset_devadded_nums);
        mListView = (ListView) findViewById(R.id.group_addandset_lv);
    }

    /**
     * Group names are gathered first so the duplicate-name checks in onClick can use them;
     * groupName falls back to "" when the extra is missing.
     */
    public void initData() {

        mContext = this;
        allDevList = new ArrayList<GroupDeviceInfo>();
        groupNameSet = new HashSet<>();

        getAllGroupName();

        Intent intent = getIntent();
        if (intent != null) {
            intentType = intent.getStringExtra("IntentType");
            // Both names come from the same extra. Save overwrites groupName with the typed text,
            // while oldGroupName keeps the name the group had when the screen opened.
            groupName = getIntent().getStringExtra("GroupName");
            oldGroupName = getIntent().getStringExtra("GroupName");
        }

        if (groupName == null) {
            groupName = "";
        }

        // Created after groupName has been defaulted, so the adapter never receives a null name
        // from here.
        mAdapter = AddAndSetGroupAdapter.getGroupAdapterInstance(mContext, intentType, groupName, false);

        // Keeps the name field free of filtered punctuation and at most 6 characters.
        // onTextChanged strips characters, and afterTextChanged trims the length.
        groupNameEt.addTextChangedListener(new TextWatcher() {
            private int cou = 0;
            int selectionEnd = 0;

            int mMaxLenth = 6;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                cou = before + count;

                String editable = groupNameEt.getText().toString();
                String str = stringFilter(editable);
                // setText fires this watcher again; guarding it with the equality check makes the
                // nested call find nothing to strip, so the recursion stops.
                if (!editable.equals(str)) {
                    groupNameEt.setText(str);
                }
                // The caret is moved to the end, since replacing the text would otherwise leave it
                // elsewhere.
                groupNameEt.setSelection(groupNameEt.length());
                // cou ends up as the field's whole length, not the size of this edit, so
                // afterTextChanged compares the total length.
                cou = groupNameEt.length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (cou > mMaxLenth) {
                    selectionEnd = groupNameEt.getSelectionEnd();
                    // Deletes from index 6 to the caret, which onTextChanged placed at the end.
                    // Pasting "abcdefgh" gives cou 8 and deletes 6..8, leaving "abcdef", and the
                    // toast is formatted with 6.
                    s.delete(mMaxLenth, selectionEnd);

                    String tips = getString(R.string.group_name_most);
                    MyNewToast.getInstance(AddAndSetGroupActivity.this).showShortToast(String.format(tips, mMaxLenth));
                }
            }
        });
    }

    /**
     * The lifecycle overrides here only log the instance hash alongside the call.
     */
    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.d(TAG, this.hashCode() + "::执行了onStart");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d(TAG, this.hashCode() + "::执行了onStart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d(TAG, this.hashCode() + "::执行了onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.d(TAG, this.hashCode() + "::执行了onStop");
    }

    /**
     * The candidate list is cleared and rebuilt on every resume, so changes made elsewhere in
     * DeviceController appear when the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d(TAG, this.hashCode() + "::执行了onResume");

        if (null != allDevList) {
            allDevList.clear();
        }
        if (intentType != null) {

            switch (intentType) {

                case "GroupSet":
                    // Holds the devices of the cached GroupBean whose name matches groupName; it
                    // is used only for the count shown below.
                    groupDevList = new ArrayList<GroupDeviceInfo>();
                    titleTv.setText(getText(R.string.group_set));
                    if (null != groupName) {
                        groupNameEt.setText(groupName);
                    }

                    //手机中已保存的所有分组
                    if (null != DeviceController.getInstance().getGroupDevice()) {
                        for (GroupBean bean : DeviceController.getInstance().getGroupDevice()) {
                            if (bean.getGroupName().equals(groupName)) {
                                List<ComDevice> dList = bean.getDevlist();
                                for (ComDevice d : dList) {
                                    GroupDeviceInfo dI = new GroupDeviceInfo();
                                    dI.setComDevice(d);
                                    dI.setIsSelected(1);
                                    groupDevList.add(dI);
                                }
                            }
                        }
                    }

                    if (null != DeviceController.getInstance().getAllDevice()) {

                        List<ComDevice> devList = new ArrayList<ComDevice>();
                        // Copies the device collection first, so the loop walks a snapshot.
                        devList.addAll(DeviceController.getInstance().getAllDevice());

                        for (ComDevice d : devList) {
                            GroupDeviceInfo dI = new GroupDeviceInfo();
                            dI.setComDevice(d);
                            //如果输入框中的组名和分组中的组名相同
                            //或者组名为常用并且设备是常用设备
                            if ((!TextUtils.isEmpty(d.getGroupName()) &&
                                    d.getGroupName().equals(groupName)) ||
                                    (groupName.equals("常用") && d.getIsoften() == 1)) {
                                // A row is preselected if the device's group equals the edited
                                // name, or, when editing "常用", if the device's isoften is 1, even
                                // when its group name differs.
                                dI.setIsSelected(1);
                            }
                            //否则都是没有选中
                            else {
                                dI.setIsSelected(0);
                            }
                            allDevList.add(dI);
                        }
                    }

                    //对设备列表重新排序
                    allDevList = reorderDeviceList(allDevList);
                    // The reordered list replaces the adapter's data, and the adapter is set again
                    // on each resume.
                    mAdapter.setDeviceList(allDevList);
                    mAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mAdapter);
                    LogUtils.d(TAG, "allDevList SIZE=" + allDevList.size());
                    String tips = getString(R.string.added_devices_numbers);
                    // The count comes from the cached group's device list, not from the number of
                    // preselected rows.
                    addedDveNumsTv.setText(String.format(tips, groupDevList.size()));
                    break;
                case "AddGroup":
                    titleTv.setText(getText(R.string.group_add));

                    SpannableString ss = new SpannableString(getText(R.string.group_name_tips));
                    // 13 with dip set to true sizes the whole hint text at 13dp.
                    AbsoluteSizeSpan ass = new AbsoluteSizeSpan(13, true);
                    ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    groupNameEt.setHint(ss);
                    // There is no existing group to count in AddGroup, so the counter and its
                    // divider are hidden.
                    addedDveNumsTv.setVisibility(View.GONE);
                    deviderV.setVisibility(View.GONE);
                    if (null != DeviceController.getInstance().getAllDevice()) {

                        List<ComDevice> devList = new ArrayList<ComDevice>();

                        devList.addAll(DeviceController.getInstance().getAllDevice());

                        //把所有的设备放在GroupDeviceInfo实体类中
                        for (ComDevice d : devList) {
                            GroupDeviceInfo dI = new GroupDeviceInfo();
                            LogUtils.d(TAG, "groupname=" + d.getGroupName());
                            dI.setComDevice(d);
                            // In AddGroup every device starts unselected.
                            dI.setIsSelected(0);
                            allDevList.add(dI);
                        }
                    }

                    //对设备进行重新排序
                    allDevList = reorderDeviceList(allDevList);
                    mAdapter.setDeviceList(allDevList);
                    mAdapter.notifyDataSetChanged();
                    mListView.setAdapter(mAdapter);

                    break;
                default:
                    break;
            }
        }
        // Toggles the tapped row's checkbox. Checking a device that sits in another group first
        // shows a confirmation dialog, while unchecking is always immediate.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.group_addandset_item_itemselected_cb);
                if (intentType.equals("AddGroup")) {

                    // In AddGroup, a device whose group name differs from the group_name_mr string
                    // needs confirmation before it is checked.
                    if (!allDevList.get(position).getComDevice().getGroupName().
                            equals(mContext.getString(R.string.group_name_mr))) {

                        if (!checkBox.isChecked()) {

                            // The first listener only dismisses the dialog; the second checks the
                            // box and then dismisses.
                            IppDialogFactory.getInstance().showCustomDialog(
                                    mContext, mContext.getString(R.string.added_to_other_group_tips),
                                    new OnSingleClickListener() {
                                        @Override
                                        protected void onSingleClick(View v) {
                                            IppDialogFactory.getInstance().dismissDialog();
                                        }
                                    }, new OnSingleClickListener() {
                                        @Override
                                        protected void onSingleClick(View v) {
                                            checkBox.setChecked(true);
                                            IppDialogFactory.getInstance().dismissDialog();

                                        }
                                    }
                            );
                        }
                        //如果是选中状态，则直接取消选中
                        else {
                            checkBox.setChecked(false);
                        }

                    } else {
                        // A device in the group_name_mr group toggles directly.
                        if (!checkBox.isChecked()) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }
                    }

                } else if (intentType.equals("GroupSet")) {
                    // In GroupSet, a tap toggles directly when the device is in the group_name_mr
                    // group, when the edited group is "常用", or when the device already belongs to
                    // the group being edited.
                    if (allDevList.get(position).getComDevice().getGroupName().
                            equals(mContext.getString(R.string.group_name_mr)) ||
                            oldGroupName.equals("常用") ||
                            allDevList.get(position).getComDevice().getGroupName().
                                    equals(oldGroupName)
                            ) {

                        if (!checkBox.isChecked()) {
                            checkBox.setChecked(true);
                        } else {
                            checkBox.setChecked(false);
                        }

                    } else {

                        // Any other device is confirmed through the same dialog as in AddGroup
                        // before it is checked.
                        if (!checkBox.isChecked()) {

                            IppDialogFactory.getInstance().showCustomDialog(
                                    mContext, mContext.getString(R.string.added_to_other_group_tips),
                                    new OnSingleClickListener() {
                                        @Override
                                        protected void onSingleClick(View v) {
                                            IppDialogFactory.getInstance().dismissDialog();
                                        }
                                    }, new OnSingleClickListener() {
                                        @Override
                                        protected void onSingleClick(View v) {
                                            checkBox.setChecked(true);
                                            IppDialogFactory.getInstance().dismissDialog();

                                        }
                                    }
                            );
                        }
                        //如果是选中状态，则直接取消选中
                        else {
                            checkBox.setChecked(false);
                        }
                    }
                }

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyToast.makeText("", true, true).cancel();
        if (mAdapter != null) {
            // Drops the adapter reference as the activity is destroyed.
            mAdapter = null;
        }
        LogUtils.d(TAG, this.hashCode() + "::执行了ondestroy");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.group_addandset_back:
                finish();
                break;
            case R.id.group_addandset_save:

                // Save stops here when isNetworkOn reports false.
                if (!isNetworkOn()) {
                    return;
                }

                // An empty name is rejected before any copying or validation.
                if (groupNameEt.getText() == null || groupNameEt.getText().toString().equals("")) {

                    MyToast.makeText(getString(R.string.group_name_is_empty), true, true).show();
                    return;
                }

                groupName = groupNameEt.getText().toString();

                // A placeholder bean; its name and device list are filled in at the end of this
                // branch, once a request has been sent.
                groupBean = new GroupBean(null, null);

                ArrayList<GroupInfo> devInfoList = null;
                ArrayList<ComDevice> devicelist = new ArrayList<ComDevice>();

                List<GroupDeviceInfo> devListCopy = new ArrayList<GroupDeviceInfo>();
                try {
                    // The serialization round trip means that setting isoften and the group name
                    // below changes copies, not the adapter's entries. If the copy throws,
                    // devListCopy stays empty, so devInfoList ends up empty too.
                    devListCopy = deepCopy(mAdapter.getDeviceList());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }

                String userId = AccountUtils.getInstance().getUserID(mContext);

                devInfoList = new ArrayList<GroupInfo>();
                for (GroupDeviceInfo g : devListCopy) {
                    // Only entries with isSelected 1 are sent. For "常用", isoften is forced to 1
                    // before the GroupInfo is built, so the request carries the flag.
                    if (g.getIsSelected() == 1) {

                        if (groupName.equals("常用")) {
                            g.getComDevice().setIsoften(1);
                        }

                        // Each GroupInfo carries the device id, its order and its isoften flag.
                        GroupInfo info = new GroupInfo(g.getComDevice().getDevid(),
                                g.getComDevice().getOrder(), g.getComDevice().getIsoften());

                        devInfoList.add(info);
                        g.getComDevice().setGroupName(groupName);
                        devicelist.add(g.getComDevice());

                    }
                }

                if (null != mAdapter.getDeviceList()) {
                    for (GroupDeviceInfo g : mAdapter.getDeviceList()) {
                        LogUtils.d(TAG, "mAdapters groupname=" + g.getComDevice().getGroupName());
                    }
                }

                // AddGroup checks in order: the name already exists, there are no candidate
                // devices at all, or none is selected. The first check that fails shows its toast
                // and ends the save.
                if (intentType.equals("AddGroup")) {
                    if (groupNameSet.contains(groupName)) {
                        MyToast.makeText(getString(R.string.group_exist), true, true).show();
                        return;
                    } else if (allDevList.size() == 0) {
                        MyToast.makeText(getString(R.string.no_can_select_device), true, true).show();
                        return;
                    } else if (devInfoList.size() == 0) {
                        MyToast.makeText(getString(R.string.no_selected_device), true, true).show();
                        return;
                    }

                    showProgressDialog("", true);
                    GroupController.getInstance(mContext).addGroup(SystemConfig.GroupEvent.ADD_GROUP, userId, groupName, devInfoList);
                } else if (intentType.equals("GroupSet")) {

                    // "常用" cannot be renamed; the field is reset to the old name and nothing is
                    // sent.
                    if (oldGroupName.equals("常用") && !groupName.equals("常用")) {
                        MyToast.makeText(getString(R.string.group_name_cannot_modify), true, true).show();
                        groupNameEt.setText(oldGroupName);
                        return;
                    }

                    // An existing name is accepted only if it is the group's own name. Renaming
                    // "A" to "B" when "B" exists is refused, while saving "A" unchanged passes.
                    if (groupNameSet.contains(groupName) && !groupName.equals(oldGroupName)) {
                        MyToast.makeText(getString(R.string.group_exist), true, true).show();
                        return;
                    }

                    showProgressDialog("", true);
                    LogUtils.d(TAG, "oldGroupName=" + oldGroupName);
                    LogUtils.d(TAG, "groupName=" + groupName);
                    for (GroupInfo g : devInfoList) {
                        LogUtils.d(TAG, "isoften=" + g.getIsoften());
                    }
                    // The old name is sent along with the new one so the request refers to the
                    // group as it was before any rename.
                    GroupController.getInstance(mContext).modifyGroup(SystemConfig.GroupEvent.MODIFY_GROUP, userId, groupName, oldGroupName, devInfoList);
                }

                // Reached only after a request has gone out; back() later stores this bean.
                groupBean.setGroupName(groupName);
                groupBean.setDevlist(devicelist);
                break;
            default:
                break;

        }
    }


    /**
     * A successful add or modify sets isInGroup and starts a device refresh while the progress
     * dialog stays up. The GetAllIPPDevice success then dismisses the dialog and closes the screen
     * only if a group save came first.
     */
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case SystemConfig.GroupEvent.ADD_GROUP:
            case SystemConfig.GroupEvent.MODIFY_GROUP:
                isInGroup = true;
                refreshDeviceList();
                break;
            case SystemConfig.DeviceEvent.GetAllIPPDevice:
                dismissProgressDialog();
                if (isInGroup) {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Only add and modify failures are handled; each dismisses the dialog, shows its own toast and
     * leaves the screen open for another try.
     */
    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        switch (task.getEvent()) {

            case SystemConfig.GroupEvent.ADD_GROUP:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.add_group_failed), true, true).show();
                break;
            case SystemConfig.GroupEvent.MODIFY_GROUP:
                dismissProgressDialog();
                MyToast.makeText(getString(R.string.handle_failed), true, true).show();
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the dialog, writes groupBean into DeviceController and finishes. A modify passes
     * oldGroupName as the key, while an add passes the new groupName.
     */
    public void back(int eventId) {
        dismissProgressDialog();
        if (eventId == SystemConfig.GroupEvent.ADD_GROUP) {
            DeviceController.getInstance().addOrUpdateGroup(groupName, groupBean);
        } else if (eventId == SystemConfig.GroupEvent.MODIFY_GROUP) {
            DeviceController.getInstance().addOrUpdateGroup(oldGroupName, groupBean);
        }
        finish();
    }


    /**
     * 获取所有的分组名称
     */
    public void getAllGroupName() {
        // A null group cache leaves the set empty, and repeated names collapse into one entry.
        if (null != DeviceController.getInstance().getGroupDevice()) {
            for (GroupBean b : DeviceController.getInstance().getGroupDevice()) {
                groupNameSet.add(b.getGroupName());
            }
        }
    }

    /**
     * 重新排序设备列表，把已经选中设备放在前面，未选中设备放在后面，
     * 如果组名是常用，则把常用设备放在前面，非常用设备放在后面，
     * 如果组名是未分组，则把未分组设备放在前面，已分组设备放在后面，其他组
     * 名同理，把当前组中的设备优先显示出来
     *
     * @param list GroupDeviceInfo设备的list
     * @return List<GroupDeviceInfo>  重新排序的list
     */
    public List<GroupDeviceInfo> reorderDeviceList(List<GroupDeviceInfo> list) {

        // Selected entries come first, in their original order. For "常用", it then appends the
        // entries whose isoften is not 1. For "未分组", it appends unselected entries whose device
        // group is not "未分组". Otherwise, it appends devices with an empty or "未分组" group, then
        // unselected devices from other named groups. Example in AddGroup: A("未分组"), B("X") and
        // C("") become [A, C, B].
        List<GroupDeviceInfo> tempList = new ArrayList<GroupDeviceInfo>();
        LogUtils.d(TAG, "list size=" + list.size());
        for (GroupDeviceInfo g : list) {
            if (g.getIsSelected() == 1) {
                tempList.add(g);
            }
        }

        if (groupName.equals("常用")) {
            for (GroupDeviceInfo g : list) {
                if (g.getComDevice().getIsoften() != 1) {
                    tempList.add(g);
                }
            }
        } else if (groupName.equals("未分组")) {
            for (GroupDeviceInfo g : list) {
                String groupName_other = g.getComDevice().getGroupName();
                if (g.getIsSelected() == 0 && !groupName_other.equals("未分组")) {
                    tempList.add(g);
                }
            }
        } else {
            for (GroupDeviceInfo g : list) {
                if (TextUtils.isEmpty(g.getComDevice().getGroupName()) ||
                        g.getComDevice().getGroupName().equals("未分组")) {
                    tempList.add(g);
                }
            }

            for (GroupDeviceInfo g : list) {
                String groupName_other = g.getComDevice().getGroupName();
                if (g.getIsSelected() == 0 && !TextUtils.isEmpty(groupName_other)
                        && !groupName_other.equals("未分组")) {
                    tempList.add(g);
                }
            }
        }
        LogUtils.d(TAG, "tempList size=" + tempList.size());
        return tempList;
    }

    /**
     * 深复制list
     *
     * @param src list
     * @param <T> 泛性
     * @return list
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public <T> List<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException {
        // Copies by a serialization round trip, so the list and every element must be
        // Serializable; otherwise writeObject throws NotSerializableException, which is an
        // IOException.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        @SuppressWarnings("unchecked")
        List<T> dest = (List<T>) in.readObject();
        return dest;
    }

    /**
     * 过滤字符串中的特殊字符
     *
     * @param str 输入的字符串
     * @return String 返回处理后的字符串
     * @throws PatternSyntaxException
     */
    public String stringFilter(String str) throws PatternSyntaxException {
        //清除掉所有特殊字符
        String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@\u2460#￥%……&*（）——+|{}【】‘;：”“’。，、？]";
        // The pattern is compiled again on every call, which happens on every text change.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        // find() only decides whether to show the warning toast; replaceAll resets the matcher and
        // removes every match, so "ab#c" shows the toast and returns "abc".
        if (m.find()) {

            MyToast.makeText(getString(R.string.group_name_fit), true, true).show();
        }

        return m.replaceAll("");
    }

    /**
     * 刷新设备列表
     */
    public void refreshDeviceList() {
        // The screen closes when a GetAllIPPDevice success arrives in onHttpRequestSuccess after
        // isInGroup has been set.
        DeviceController.getInstance().refreshFromClould(SystemConfig.MsgWhat.REFRESH_LIST_FROM_CLOULD2);
    }

}
