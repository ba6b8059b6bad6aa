/*
 * Lets the user add a lock user in two steps, with a numeric password, a nickname and a level. A
 * click on the create button validates the input and picks a free two-digit hex slot from the user
 * list cached in CMMDatas. It puts the level code in front of that slot and sends the password to
 * the device. When the device reply (event 20031) reports success, the same ID and nickname go to
 * the server as request 12039, and the success of that request closes the screen. The fields
 * codeNum, userName and bwhtlId carry state from the click to the asynchronous replies, so they
 * must be set before the command goes out.
 */
package com.syvovio.ipp.activity.htlock;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.chvoicebox.VoiceBoxDialogFactory;
import com.syvovio.ipp.activity.chvoicebox.adapter.ttsAdapter;
import com.syvovio.ipp.activity.chvoicebox.data.SoundPositionBean;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.cmm.bean.BWHtlLock;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.activity.htlock.remindset.UserManageListInfo;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HtlBwAddUserManageActivity extends MyBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Context context=this;
    private ImageView backIv;
    private ComDevice htComdev;
    private EditText ssidInput;
    private EditText nameInput;
    private RelativeLayout changeManage;
    private List<UserManageListInfo> mList=new ArrayList<>();
    private String codeNum;
    private String userName;
    private String myhex;
    private String bwhtlId;
    /**
     * Raw set of two-character hex IDs. It is first filled with the slots already in use, then
     * grown by the free-slot search in onClick.
     */
    private Set strId;
    /**
     * Level labels. The index equals checkNum, which picks the ID prefix 00, 40 or 80 in onClick.
     */
    private String[] ttsString={"管理员","普通用户","挟持用户"};
    private List<SoundPositionBean> ttsBeans;
    /**
     * Changed only by the level dialog's confirm button; initData never resets it.
     */
    private int checkNum=1;//默认添加的是普通的用户   0：管理员   1：普通用户  2：挟持用户
    private ttsAdapter myttsAdapter;
    private final String TAG = HtlBwAddUserManageActivity.class.getSimpleName();
    private TextView manager;
    private TextView makeCreat;
    private int myCreatId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw_ht_add_user_activity);
        initView();
        initData();
    }

    private void initView() {
        backIv = (ImageView) findViewById(R.id.htl_user_manager_back);//返回
        backIv.setOnClickListener(this);
        ssidInput= (EditText) findViewById(R.id.htlbw_add_user);
        nameInput= (EditText) findViewById(R.id.htlbw_add_user_name);
        changeManage= (RelativeLayout) findViewById(R.id.htl_user_manager_add_dj);
        changeManage.setOnClickListener(this);
        manager= (TextView) findViewById(R.id.bw_htl_user_manage_item_qx_name);
        makeCreat= (TextView) findViewById(R.id.search_device_again);
        makeCreat.setOnClickListener(this);
    }


    private void initData() {
        htComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        if (htComdev==null){
            return;
        }
        // Rebuilt on every call with only index 1 checked. After each onResume the dialog shows
        // the ordinary user as selected again, even if checkNum holds another level.
        ttsBeans=new ArrayList<>();
        for (int i = 0; i <ttsString.length ; i++) {
            SoundPositionBean soundPositionBean=new SoundPositionBean();
            soundPositionBean.setPositionName(ttsString[i]);
            if (i==1){
                soundPositionBean.setChecked(true);
            }else {
                soundPositionBean.setChecked(false);
            }
            ttsBeans.add(soundPositionBean);

        }
        // Handed to the level dialog in onClick. The confirm handler later reads the checked flags
        // back from ttsBeans, the list this adapter wraps.
        myttsAdapter = new ttsAdapter(this);
        myttsAdapter.setmList(ttsBeans);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this runs initData a second time right after onCreate; the repeat only
        // rebuilds the level list.
        initData();
    }
    @Override
    protected void onMessageNotify(int what, HttpRequestTask data) {
        super.onMessageNotify(what, data);
        int event = data.getEvent();
        switch (event) {
            case 20031://回复数据的命令
                // Reply to the create-password command sent in onClick. The lock state is read
                // from the shared cache for this device, and only devstate 33 moves on to the
                // server step.
                BWHtlLock lockState = CMMDatas.getInstance().getBwHtlLockState(htComdev.getComDeviceId());
                if (lockState!=null){
                    if (lockState.getDevstate()==33){//成功
                            // Registers the nickname on the server with the bwhtlId and userName
                            // saved by onClick. The progress dialog stays up until request 12039
                            // finishes.
                            ListControl.getInstance(this).creatBwhtlUserName(12039, htComdev.getComDeviceId(), "0", bwhtlId, userName);
                    }else if (lockState.getDevstate()==40){//数据解析格式错误
                        dismissProgressDialog();
                        MyToast.makeText(getResources().getString(R.string.bw_htl_creat_failed),true,true).show();
                    }else if (lockState.getDevstate()==41){//添加无密码用户类型不为0x01
                        dismissProgressDialog();
                        MyToast.makeText(getResources().getString(R.string.bw_htl_creat_failed1),true,true).show();
                    }else if (lockState.getDevstate()==42){//密码长度有误
                        dismissProgressDialog();
                        MyToast.makeText(getResources().getString(R.string.bw_htl_creat_failed2),true,true).show();
                    }else if (lockState.getDevstate()==43){//用户类型错误
                        dismissProgressDialog();
                        MyToast.makeText(getResources().getString(R.string.bw_htl_creat_failed3),true,true).show();
                    }else {
                        // Any other state closes the progress dialog without a message.
                        dismissProgressDialog();
                    }
                }
                break;
        }
    }
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask  data) {
        int event = data.getEvent();
        switch (event){
            case 12035:
                break;
            case 12039://使用用户名称以及密码创建
                // The server accepted the name, so the screen closes; the list screen then reloads
                // in its own onResume.
                dismissProgressDialog();
                finish();
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask  data) {
        // Only request 12039 is handled here. By this point the device has already answered with
        // state 33.
        if (data.getEvent()==12039){
            dismissProgressDialog();
            MyToast.makeText(getResources().getString(R.string.bw_htl_creat_failed),true,true).show();
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask  data) {
        if (data.getEvent()==12039){
            dismissProgressDialog();
            MyToast.makeText(getResources().getString(R.string.bw_htl_creat_failed),true,true).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.htl_user_manager_back://返回
                finish();
                break;
            case R.id.htl_user_manager_add_dj://选择等级
                VoiceBoxDialogFactory.getInstance().showBwhtlUserManage(this, myttsAdapter, this,this, this);
                break;
            case R.id.search_device_again:
                // Kept in fields because onMessageNotify needs userName after the device answers.
                codeNum=ssidInput.getText().toString();
                userName=nameInput.getText().toString();

                // Password rules are: not blank, digits only, and 6 to 10 characters. For example,
                // "12345" fails on length and "12a456" fails the digit check.
                if (TextUtils.isEmpty(codeNum.trim())) {//判断不能为空
                    Toast.makeText(this, getString(R.string.ssid_cannot_null), Toast.LENGTH_SHORT).show();
                    return;
                } else if (!NameUtils.getInstance().ismyNumeric(codeNum)) {//全是数字
                    Toast.makeText(this, getString(R.string.ssid_all_number), Toast.LENGTH_SHORT).show();
                    return;
                } else if (codeNum.length() < 6 || codeNum.length() > 10) {//密码长度6~10
                    Toast.makeText(this, getString(R.string.ssid_6_8_10), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Nickname rules are: not empty, no emoji, and a length from 2 to 16 as measured
                // by chineseLength.
                if (TextUtils.isEmpty(userName)){
                    MyToast.makeText(getResources().getString(R.string.nickname_least),true,true).show();
                    return;
                }
                if (NameUtils.getInstance().containsEmoji(userName)){
                    MyToast.makeText(getResources().getString(R.string.name_format_error),true,true).show();
                    return;
                }
                if (NameUtils.getInstance().chineseLength(userName)<2){
                    MyToast.makeText(getResources().getString(R.string.nickname_least),true,true).show();
                    return;
                }
                if (NameUtils.getInstance().chineseLength(userName)>16){
                    MyToast.makeText(getResources().getString(R.string.nickname_most),true,true).show();
                    return;
                }
                // Taken slots come from the user list cached by HtlBwUserManageActivity after its
                // 12035 request. Characters 2 and 3 of each entry's data are its slot, so data
                // "4003" gives "03".
                mList =CMMDatas.getInstance().getBwHtllockManage(htComdev.getComDeviceId()).getResult();
                strId=new HashSet();
                    if(mList!=null) {
                        for (int i = 0; i < mList.size(); i++) {
                            strId.add(mList.get(i).getDatas().substring(2, 4));//已占用的用户ID
                        }
                        // 取第一个未被占用的两位十六进制ID
                        int takenCount = strId.size();
                        // A candidate grows the set only if it is not taken, so the first growth
                        // marks the lowest free slot. For example, taken {"00","01"} gives size 2;
                        // "00" and "01" leave it at 2, and "02" makes it 3, so myhex is "02".
                        for (int i = 0; i < 256; i++) {
                            myhex = Integer.toHexString(i);
                            // toHexString gives a single digit below 16, so a zero is added in
                            // front to keep two digits; 10 becomes "0a".
                            if (i < 16) {
                                myhex = "0" + myhex;
                            }
                            strId.add(myhex);
                            int countAfterAdd = strId.size();
                            if (countAfterAdd > takenCount) {
                                break;
                            }
                        }
                    }else {
                        // With no cached list, slot 00 is used.
                        myhex = "00";
                    }
                    // The level prefix goes in front of the slot. An ordinary user with slot "02"
                    // gets bwhtlId "4002".
                    switch (checkNum){
                        case 0:
                            bwhtlId="00"+myhex;
                            break;
                        case 1:
                            bwhtlId="40"+myhex;
                            break;
                        case 2:
                            bwhtlId="80"+myhex;
                            break;
                    }
                showProgressDialog("",true);
                // Sends the password with the new ID to the device. The answer arrives later
                // through onMessageNotify as event 20031.
                DevController.getInstance().htBwCreatSsid(12034,htComdev.getLinker(),htComdev.getComDeviceId(),htComdev.getProductid(),bwhtlId,codeNum,65535,255);//下发创建密码的命令
                break;

            case R.id.bwhtl_dialog_cancel_tv:
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                break;
            case R.id.bwhtl_dialog_confirm_tv:
                VoiceBoxDialogFactory.getInstance().dismissDialog();
                // Takes the first checked entry in the level list as the new level and shows its
                // label. If none is checked, checkNum and the label stay as they were.
                for (int i = 0; i < ttsBeans.size(); i++) {
                    if (ttsBeans.get(i).isChecked()){
                        checkNum=i;
                        manager.setText(ttsString[checkNum]);
                        break;
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
