/*
 * Lists the lock's users and deletes one in two steps. The list comes from the server (12035) on
 * create and on every resume. It is also cached in CMMDatas, where the add-user screen reads the
 * ID slots already in use. Swiping a row sends a delete command to the device (12037). When the
 * device reply (20031) reports an accepted state, the user is removed on the server (12038) and
 * then from the shown list. myposition ties these steps together and must not change while a
 * delete is pending.
 */
package com.syvovio.ipp.activity.htlock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.CMMDatas;
import com.syvovio.ipp.activity.cmm.bean.BWHtlLock;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.activity.htlock.remindset.UserManageListInfo;
import com.syvovio.ipp.http.HttpRequestTask;

import java.util.ArrayList;
import java.util.List;

public class HtlBwUserManageActivity extends MyBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeMenuListView.OnMenuItemClickListener {
    private static final String TAG = "HtlUserManageActivity";
    private Context context=this;
    private ImageView backIv;
    private ImageView addIv;
    private ComDevice htComdev;
    private BwHtlUserAdapter myAdapter;
    private SwipeMenuCreator creator;
    private SwipeMenuListView mListView;
    /**
     * Replaced by the server result on each 12035 success, and may then be null.
     */
    private List<UserManageListInfo> mList=new ArrayList<>();
    /**
     * Row being deleted. It is set in onMenuItemClick and read both in the device reply and in the
     * 12038 success.
     */
    private int myposition;
    private int userType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bw_ht_user_manage_activity);
        initView();
        initData();
    }

    private void initView() {
        backIv = (ImageView) findViewById(R.id.htl_user_manager_back);//返回
        backIv.setOnClickListener(this);
        addIv = (ImageView) findViewById(R.id.htl_user_manager_add);//添加
        addIv.setOnClickListener(this);
        mListView = (SwipeMenuListView) findViewById(R.id.htl_user_manager_lv);
        mListView.setOnItemClickListener(this);
        mListView.setOnMenuItemClickListener(this);
    }

    private void initData() {
        htComdev = (ComDevice) getIntent().getSerializableExtra("DeviceItem");
        if (htComdev!=null){//获取用户列表
            mList.clear();
            ListControl.getInstance(this).getBwhtlUserManage(12035, htComdev.getComDeviceId());
            showProgressDialog("", true);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // On first launch this repeats the request just made in initData. Coming back from the add
        // screen, it reloads the list so the new user shows.
        ListControl.getInstance(this).getBwhtlUserManage(12035, htComdev.getComDeviceId());
        showProgressDialog("", true);
    }

    @Override
    protected void onMessageNotify(int what, HttpRequestTask data) {
        super.onMessageNotify(what, data);
        int event = data.getEvent();
        switch (event) {
            case 20031://回复数据的命令
                // Device reply to the delete command. States 34, 37 and 39, and the ID-error state
                // 44, all lead to the same server delete of the row at myposition; other states
                // send nothing.
                BWHtlLock rsl = CMMDatas.getInstance().getBwHtlLockState(htComdev.getComDeviceId());
                if (rsl!=null){
                    if (rsl.getDevstate()==34||rsl.getDevstate()==37||rsl.getDevstate()==39){//成功
                        ListControl.getInstance(this).delBwhtlUserName(12038, htComdev.getComDeviceId(), mList.get(myposition).getDatas(),mList.get(myposition).getMethod());
                    }else if (rsl.getDevstate()==44){//用户ID出错
                        ListControl.getInstance(this).delBwhtlUserName(12038, htComdev.getComDeviceId(), mList.get(myposition).getDatas(),mList.get(myposition).getMethod());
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
                dismissProgressDialog();
                UserManageListResult result = (UserManageListResult) data.getData();
                // The list is cached only when it is non-null, but the adapter is still rebuilt
                // with whatever came back.
                mList=result.getResult();
                if (mList!=null){
                    CMMDatas.getInstance().setBwHtllockManage(htComdev.getComDeviceId(),result);
                }
                myAdapter = new BwHtlUserAdapter(mList,this);
                mListView.setAdapter(myAdapter);
                // Every row gets one swipe action, a 90 dp red delete button, which reaches
                // onMenuItemClick as index 0.
                creator= new SwipeMenuCreator() {
                    @Override
                    public void create(SwipeMenu menu) {
                        // create "delete" item
                        SwipeMenuItem deleteItem = new SwipeMenuItem(
                                getApplicationContext());
                        // set item background
                        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x3f,
                                0x25)));
                        // set item width
                        deleteItem.setWidth(dp2px(90));
                        // set a icon
                        deleteItem.setIcon(R.drawable.delete);
                        // add to menu
                        menu.addMenuItem(deleteItem);
                    }
                };
                mListView.setMenuCreator(creator);
                myAdapter.notifyDataSetChanged();
                break;
            case 12038://删除用户
                // Removes by the saved position, so the list must not have been reloaded between
                // the swipe and this reply.
                mList.remove(myposition);
                myAdapter.notifyDataSetChanged();
                dismissProgressDialog();
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask  data) {
        // A failed or errored request of any event just closes the dialog, with no message.
        data.getEvent();
        dismissProgressDialog();
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask  data) {
        data.getEvent();
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.htl_user_manager_back://返回
                finish();
                break;
            case R.id.htl_user_manager_add://添加用户
                Intent intent = new Intent(this, HtlBwAddUserManageActivity.class);
                // The add screen needs this device to read its cached user list and to send
                // commands.
                intent.putExtra("DeviceItem", htComdev);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        // Swipes made while offline are ignored before any dialog appears.
        if(!isNetworkOn()){
            return;
        }
        switch (index){
            case 0:
                showProgressDialog("",true);
                myposition=position;
                if (mList!=null){
                    // The row's method text is parsed as a decimal level. For example, "128" maps
                    // to type 2, while any unlisted value such as "64" falls back to 1.
                    int level = Integer.parseInt(mList.get(position).getMethod());//用户等级
                    switch (level){//转换为指纹模块中的用户
                        case 0:
                            userType=1;
                            break;
                        case 128:
                            userType=2;
                            break;
                        case 3:
                            userType=3;
                            break;
                        default:
                            userType=1;
                            break;
                    }
                }
                // The row's data is sent as the user ID, and the device answers through
                // onMessageNotify as event 20031.
                DevController.getInstance().htBwdelSsid(12037,htComdev.getLinker(),htComdev.getComDeviceId(),htComdev.getProductid(),mList.get(position).getDatas(), userType);
                break;
        }
    }
    //转换dp为px（像素）
    private int dp2px(int dp) {
        // Scales by the screen density and truncates, so 90 dp at density 2.0 gives 180 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }
}
