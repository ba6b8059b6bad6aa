/*
 * Lists the user's own device groups in a local HTML page shown in the inherited webView, and
 * handles the page's callbacks through the "myNative" JavaScript bridge. initData rebuilds
 * myGroupList from DeviceController, dropping groups named "未分组" or "常用". uiInit then pushes that
 * list as JSON to the page's refreshList function. Edit and delete events carry an index into
 * myGroupList; edit opens the set-up screen, and delete sends a request whose success removes the
 * group locally and refreshes the page.
 */
package com.syvovio.ipp.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.main.data.GroupBean;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.view.MyToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DeviceGroupActivity extends MyBaseActivity {
    List<GroupBean> groupList = new ArrayList<>();
    List<GroupBean> myGroupList = new ArrayList<>();
    /**
     * Name of the group in the most recent delete request, kept so onHttpRequestSuccess knows
     * which group to remove locally.
     */
    private String groupDelName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/device/group_manage.html");
        webView.addJavascriptInterface(this, "myNative");


        showProgressDialog(getString(R.string.loading), true);
        initData();
        // The list is pushed again when loading finishes, because the onResume push can run before
        // the asset page and its refreshList function have loaded.
        webView.setWebViewClient(new CHWebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                uiInit();
            }
        });
    }

    /**
     * Synchronized with groupNameAt because bridge calls arrive on a thread other than the UI
     * thread, so an index lookup cannot see the list half rebuilt. If DeviceController has no
     * groups, the lists stay empty and the progress dialog is not dismissed here.
     */
    private synchronized void initData() {
        if (groupList != null) {
            groupList.clear();
        }
        if (myGroupList != null) {
            myGroupList.clear();
        }
        if (DeviceController.getInstance().getGroupDevice() != null) {
            groupList.addAll(DeviceController.getInstance().getGroupDevice());
            Log.e("lss", "initData:groupList " + groupList);
            dismissProgressDialog();
            if (groupList != null) {
                for (int i = 0; i < groupList.size(); i++) {
                    groupList.get(i).getGroupName();
                    // Every group name must be non-null here, since equals is called on it.
                    if (!groupList.get(i).getGroupName().equals("未分组") && !groupList.get(i).getGroupName().equals("常用")) {
                        myGroupList.add(groupList.get(i));
                    }
                }
            }
            Log.e("lss", "initData: myGroupList" + myGroupList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
        uiInit();
    }

    private void uiInit() {
        Gson gson = new Gson();
        String groupManage = gson.toJson(myGroupList);
        Log.e("lss", "initData: groupManage" + groupManage);
        // The JSON array is spliced directly into the script as the argument literal.
        webView.loadUrl("javascript:refreshList(" + groupManage + ")");
    }

    @JavascriptInterface
    @Override
    public void onClikEvent(String jsonData) {
        if (!isNetworkOn()) {
            return;
        }
        JSONObject jsonObject = JSONObject.parseObject(jsonData);
        System.out.println(jsonData);
        if (jsonObject.getString("type").equals("new")) {
          //新建群组
            startActivity(new Intent(this, AddAndSetGroupActivity.class).putExtra("IntentType","AddGroup"));
        } else if (jsonObject.getString("type").equals("groupList")) {
          //编辑群组
            String name = groupNameAt(jsonObject.getInteger("index"));
            // The index refers to myGroupList, the same order that was sent to the page.
            startActivity(new Intent(this, AddAndSetGroupActivity.class).putExtra("IntentType","GroupSet").putExtra("GroupName",name));
        } else if (jsonObject.getString("type").equals("delContent")) {
            showProgressDialog("", false);
            groupDelName = groupNameAt(jsonObject.getInteger("index"));
            // The progress dialog stays until one of the three HTTP callbacks below handles
            // DEL_GROUP.
            GroupController.getInstance(this).delGroup(SystemConfig.GroupEvent.DEL_GROUP, AccountUtils.getInstance().getUserID(this), groupDelName);
        }
    }

    private synchronized String groupNameAt(int index) {
        return myGroupList.get(index).getGroupName();
    }

    @JavascriptInterface
    @Override
    public void webViewBack() {
        // Called from the page's back action.
        finish();
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask _task) {
        super.onHttpRequestSuccess(_task);
        if (_task.getEvent() == SystemConfig.GroupEvent.DEL_GROUP) {
            // The dialog is dismissed and the list refreshed whatever the local removal returns.
            DeviceController.getInstance().removeGroup(groupDelName);
            dismissProgressDialog();
            initData();
            uiInit();
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask _task) {
        super.onHttpRequestError(_task);
        if (_task.getEvent() == SystemConfig.GroupEvent.DEL_GROUP) {
            dismissProgressDialog();
            // Error and failure responses both leave the local groups untouched and only report
            // the failure.
            MyToast.makeText(getString(R.string.del_group_failed), true, true).show();
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask _task) {
        super.onHttpRequestFailed(_task);
        if (_task.getEvent() == SystemConfig.GroupEvent.DEL_GROUP) {
            dismissProgressDialog();
            MyToast.makeText(getString(R.string.del_group_failed), true, true).show();
        }
    }


}
