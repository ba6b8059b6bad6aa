/*
 * Edits one linkage scene ("sight") in a local HTML page inside the WebView, with this Activity as
 * the native side of the JavaScript bridge. onCreate reads the sight and a mode from the launch
 * intent, and initData hands both to the page once it has loaded. The page then reports edits
 * through onClikEvent, which updates the shared mSight or opens other screens. Results from
 * onMessageNotify, onActivityResult and the time picker update mSight first and then call a page
 * function so both stay in step. Saving sends mSight to SightController, and the HTTP callbacks
 * close the screen on success or re-enable saving on failure.
 */
package com.syvovio.ipp.activity.sight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.qqtheme.framework.picker.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.activity.sight.bean.SightIcon;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SightDetailActivity extends MyBaseActivity {
    /**
     * Mode values passed to go and read back in onCreate. Any value other than NEW or DETAIL takes
     * the suggested-scene branch there.
     */
    public static final String SIGHT_TYPE_NEW = "1";
    public static final String SIGHT_TYPE_DETAIL = "2";
    public static final String SIGHT_TYPE_SUGGEST = "3";
    /**
     * Of these message codes, only UPDATE_SCENE_TIME is handled by MyHandler, which forwards its
     * string to the page's modifyTime function.
     */
    public static final int UPDATE_SCENE_NAME = 100;
    public static final int UPDATE_SCENE_REPEAT = 101;
    public static final int UPDATE_SCENE_SWITCH_STATE = 102;
    public static final int ADD_SCENE_DEVICE = 103;
    public static final int UPDATE_SCENE_TIME = 104;

    private final String TAG = SightDetailActivity.class.getSimpleName();

    /**
     * Request code for the icon chooser; onActivityResult acts only on results that carry this
     * code.
     */
    private final int START_CHOOSE_ICON_ACTIVITY = 11;

    private static final String SIGHT_TYPE = "sight_type";
    private static final String SIGHT_INFO = "sight_info";

    private String mType;
    private Sight mSight;
    /**
     * Name the sight had when the screen opened. nameValid accepts it even though the sight lists
     * already contain it, so an unchanged name still saves.
     */
    private String mOriginalname;

    private boolean isDelillegDev = false;

    private static final int SHOW_TOAST = 0;

    /**
     * Created with the Activity, so its messages are handled on the main thread. JavaScript bridge
     * calls do not run there, and they post toasts through this handler.
     */
    private final Handler handler = new MyHandler(this);

    /**
     * Static and holding only a weak reference, so a queued message does not keep a finished
     * Activity alive. Messages that arrive after the Activity is collected are dropped.
     */
    static class MyHandler extends Handler {
        private final WeakReference<SightDetailActivity> mActivity;

        public MyHandler(SightDetailActivity activity) {
            mActivity = new WeakReference<SightDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivity.get() == null) {
                return;
            }
            switch (msg.what) {
                case SHOW_TOAST:
                    MyToast.makeText((String) msg.obj, true, true).show();
                    break;
                case UPDATE_SCENE_TIME:
                    String s = (String) msg.obj;
                    mActivity.get().webView.loadUrl("javascript:modifyTime('" + escapeJsString(s) + "')");
                    break;
            }
        }
    }

    private String delSceneId = "";

    /**
     * Set after a save request is sent and cleared only by the create and modify failure paths.
     * While it is true, further "save" events are ignored. A successful save finishes the screen
     * instead of clearing it.
     */
    private boolean isSaving = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page's JavaScript functions exist only after this page has loaded. That is why
        // initData waits for onPageFinished instead of running here.
        webView.loadUrl("file:///android_asset/html/sight/sight_detail.html");
        // Exposes this Activity to the page as myNative. Only methods marked @JavascriptInterface,
        // such as onClikEvent and webViewBack, can be called from the page.
        webView.addJavascriptInterface(this, "myNative");
        mType = getIntent().getStringExtra(SIGHT_TYPE);
        // The launch intent must carry a non-null sight. Every branch dereferences it, either here
        // or when the name is read just below.
        if (SIGHT_TYPE_NEW.equals(mType)) {
            mSight = (Sight) getIntent().getParcelableExtra(SIGHT_INFO);
        } else if (SIGHT_TYPE_DETAIL.equals(mType)) {
            mSight = (Sight) getIntent().getParcelableExtra(SIGHT_INFO);
            // Existing sights store only device ids, so names are filled in from the local device
            // list before the page shows them.
            addDevName();
        } else {
            // Suggested scenes are switched on and use "or" matching before the page first sees
            // them.
            mSight = (Sight) getIntent().getParcelableExtra(SIGHT_INFO);
            mSight.setOnoff(1);
            mSight.setAllor("or");
        }
        mOriginalname = mSight.getName();//修改联动save给名称对比使用
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                initData();
            }
        });
    }

    /**
     * 给联动内条件和内容设备id添加名称或从部件名
     */
    private void addDevName() {
        // Works on a copy of the controller's list. A null or empty list leaves it empty, and then
        // every unnamed bean gets the "device not exist" text.
        List<ComDevice> devices = new ArrayList<>();
        if (DeviceController.getInstance().getAllDevice() != null && DeviceController.getInstance().getAllDevice().size() > 0) {
            devices.addAll(DeviceController.getInstance().getAllDevice());
        }
        for (Sight.ConditionBean bean : mSight.getConditionList()) {
            // The first device with a matching id wins. Its shared name is used if non-empty,
            // otherwise its own name. For example, a device with no shared name and name "Lamp"
            // labels the bean "Lamp".
            for (ComDevice device : devices) {
                if (!device.getComDeviceId().equals(bean.getDevid())) {
                    continue;
                }
                if (TextUtils.isEmpty(device.getComDeviceSharedName())) {
                    bean.setName(device.getComDeviceName());
                } else {
                    bean.setName(device.getComDeviceSharedName());
                }
                break;
            }
            // Only beans that end up with no name get the placeholder. A bean that already had a
            // name and matches no device keeps that name. delCondition relies on this placeholder
            // text to remove such conditions.
            if (TextUtils.isEmpty(bean.getName())) {
                bean.setName(getString(R.string.device_not_exist));
            }
        }

        // Same lookup as for conditions, applied to the operation list.
        for (Sight.OperationBean bean : mSight.getOperationList()) {
            for (ComDevice device : devices) {
                if (!device.getComDeviceId().equals(bean.getDevid())) {
                    continue;
                }
                if (TextUtils.isEmpty(device.getComDeviceSharedName())) {
                    bean.setName(device.getComDeviceName());
                } else {
                    bean.setName(device.getComDeviceSharedName());
                }
                break;
            }
            if (TextUtils.isEmpty(bean.getName())) {
                bean.setName(getString(R.string.device_not_exist));
            }
        }
    }


    /****************************js调用Android所有方法需要加JavascriptInterface**********************************************/

    private void initData() {
        // The whole sight is serialised to JSON and passed as a quoted string together with the
        // mode. Both go through escapeJsString so quotes and newlines inside them cannot end the
        // literal early.
        String s = JsonUtil.toJson(mSight);
        webView.loadUrl("javascript:nativeInit('" + escapeJsString(mType) + "','" + escapeJsString(s) + "')");
    }

    private void updateSightIcon() {
        webView.loadUrl("javascript:updateSightIcon('" + escapeJsString(mSight.getPicName()) + "')");
    }

    /**
     * 将字符串转义为可放入javascript:单引号字符串中的内容
     */
    private static String escapeJsString(String value) {
        // A null value becomes the four characters null instead of throwing.
        String text = String.valueOf(value);
        // Each character is copied unchanged or replaced by its escape. For example, it's 50%
        // becomes it\'s 50\x25. "%" is hex-escaped because loadUrl percent-decodes javascript:
        // URLs, and U+2028 and U+2029 are escaped because they end a JavaScript string literal.
        StringBuilder sb = new StringBuilder(text.length() + 16);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\x25"); break;
                case '<': sb.append("\\x3c"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 将JSON文本转为可放入javascript: URL中的字面量
     */
    private static String escapeJsonLiteral(String json) {
        return String.valueOf(json).replace("%", "\\u0025")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * 1、条件："repeat" ; 数据：a,b,c,d
     * 2、内容："allor" ; 数据：and 与条件 or 或条件
     * 3、条件刷新："newConditon" ;
     * 4、内容刷新："newContent" ;
     * 5、修改联动名称："save" ; 数据：拼完的name
     * 6、修改延时时间:"changeDelayTime" ; 数据：index delay
     * 7、删除条件部件:"delCondition" ; 数据：devid
     * 8、删除内容部件:"delContent" ; 数据：index
     * 9、toast提示:"toast" ; 数据：string
     *
     * @param data
     */
    @JavascriptInterface
    @Override
    public void onClikEvent(String data) {
        // Runs on the WebView's bridge thread, not the main thread. UI work therefore goes through
        // runOnUiThread or the toast handler.
        LogUtils.i(TAG, data);
        JSONObject obj = JSONObject.parseObject(data);
        String type_str = obj.getString("type");
        // Only the "blur" case reads this id. The "delCondition" case reads the same key again
        // itself.
        String id = obj.getString("id");
        Intent mIntent;
        switch (type_str) {
            case "repeat":
                mSight.setRepeat(obj.getString("value"));
                return;
            case "allor":
                mSight.setAllor(obj.getString("value"));
                return;
            case "newConditon":
                mIntent = new Intent(this, SceneSelectTypeActivity.class);
                mIntent.putExtra("data", mSight);
                startActivity(mIntent);
                return;
            case "newContent":
                mIntent = new Intent(this, SceneSelectDeviceActivity.class);
                mIntent.putExtra("data", mSight);
                mIntent.putExtra("type", 2);
                startActivity(mIntent);
                return;
            // The checks run in this order: name, icon, then the in-flight guard. The name is
            // stored into mSight before the guard, so a repeated tap still updates the name.
            case "save":
                //先检查名字的合法性
                if (nameValid(obj.getString("name"))) {
                    mSight.setName(obj.getString("name"));
                } else {
                    //非法名字提示重名
                    sendToastMessage(R.string.sight_name_occupied);
                    return;
                }
                //判断图标是否为空
                if (mSight.getSceneType() == 1 && TextUtils.isEmpty(mSight.getPicName())) {
                    sendToastMessage(R.string.pls_choose_sight_icon);
                    return;
                }
                if (isSaving) {
                    return;
                }
                // DETAIL mode updates an existing sight; NEW and suggested modes create a new one.
                if (SIGHT_TYPE_DETAIL.equals(mType)) {
                    modifySight();
                } else {
                    createSight();
                }
                isSaving = true;
                return;
            case "blur":
                // For "blur" the value field is itself a JSON string, and its "n3" key holds the
                // edited name. An invalid name only triggers a toast and leaves mSight's name as
                // it was.
                if ("n3".equals(id)) {
                    JSONObject value = JSONObject.parseObject(obj.getString("value"));
                    String newName = value.getString("n3");
                    if(nameValid(newName)){
                        mSight.setName(newName);
                    }else{
                        sendToastMessage(R.string.sight_name_occupied);
                    }
                }
                return;
            case "toast":
                sendToastMessage(obj.getString("content"));
                return;
            case "delCondition":
                delCondition(obj.getString("id"));
                return;
            case "delContent":
                delContent(obj.getInteger("index"));
                return;
            case "changeDelayTime":
                changeDelayTime(obj.getInteger("index"), obj.getString("delay"));
                return;
            case "clickTimeCondition":
                LogUtils.d(TAG, "clock:" + mSight.getClock());
                // The picker is a dialog, so it must be built on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openTimeSelector(mSight.getClock());//闹钟弹窗
                    }
                });
                return;
            // The result arrives in onHttpRequestSuccess, which closes the screen if it is
            // showing, or in onHttpRequestError, which shows a toast.
            case "reset":
                // 5210：重置推荐场景
                SightController.getInstance().resetRecommandSight(SightEvent.RESET_RECOMMAND_SIGHT,
                        AccountUtils.getInstance().getUserID(this),
                        AccountUtils.getInstance().getUserToken(this),mSight.getName(),mSight.getId());
                return;
            case "icon":
                mIntent = new Intent(this, SightIconChooseActivity.class);
                // The chosen icon comes back through onActivityResult under
                // START_CHOOSE_ICON_ACTIVITY.
                startActivityForResult(mIntent, START_CHOOSE_ICON_ACTIVITY);
                return;
        }
    }

    /**
     * 名称判断重复
     * @param name
     * @return
     */
    private boolean nameValid(String name) {
        // Empty or null names are always rejected.
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // Checks both the sight list and the control-sight list held by the controller. A null
        // list is skipped.
        List<Sight> list = new ArrayList<>();
        if(SightController.getInstance().getSightList()!=null){
            list.addAll(SightController.getInstance().getSightList());
        }
        if(SightController.getInstance().getSightControlList()!=null){
            list.addAll(SightController.getInstance().getSightControlList());
        }
        // Returns true for the sight's own starting name before looking for duplicates. For
        // example, with original "Home", typing "Home" is valid, but typing "Away" when another
        // sight is named "Away" is rejected. The comparison is case-sensitive.
        if(name.equals(mOriginalname)) {
            return true;
        } else if(list.size()==0) {
            return true;
        }else{
            for (Sight sight : list) {
                if (sight.getName().equals(name)) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 改变延时时间
     *
     * @param index
     * @param delay
     */
    private void changeDelayTime(int index, String delay) {
        // The index comes from the page. An index outside the operation list throws
        // IndexOutOfBoundsException.
        mSight.getOperationList().get(index).setDelay(delay);
    }

    /**
     * 删除条件
     * 条件列表中任意数据的devId，在本地同步删除
     * 当id是空的时候删除的是闹钟，闹钟的唯一标识id为空
     *
     * @param id
     */
    private void delCondition(String id) {
        LogUtils.i(TAG, "delCondition id:" + id);
        if (TextUtils.isEmpty(id)) {
            // Clearing the clock removes the time condition. The condition list itself is not
            // touched.
            mSight.setClock("");
            //闹钟删除本都不需要添加过滤条件
            return;
        }
        //条件有脏点 名字是设备不存在
        List<Sight.ConditionBean> conditionList = mSight.getConditionList();
        for (int i = 0; i < conditionList.size(); i++) {
            // Only the first match is removed. When the id equals the "device not exist" text, the
            // first condition whose name is that text matches.
            if (id.equals(conditionList.get(i).getDevid()) || (id.equals(getString(R.string.device_not_exist)) && id.equals(conditionList.get(i).getName()))) {
                conditionList.remove(i);
                return;
            }
        }
    }

    /**
     * 删除内容
     *
     * @param index
     */
    private void delContent(int index) {
        LogUtils.i(TAG, "delContent:" + index);
        // index is an int, so this removes by position, not by value. An index outside the list
        // throws IndexOutOfBoundsException.
        mSight.getOperationList().remove(index);
    }

    private void createSight() {
        // The dialog is closed by the controller's end callback and again in the HTTP success and
        // failure handlers.
        showProgressDialog(getString(R.string.saving), true);//弹出窗
        SightController.getInstance().createSight(AccountUtils.getInstance().getUserID(this), mSight);
        //设置回调监听
        SightController.getInstance().setHttpRequestCallBackListener(new SightController.HttpRequestResponseCallBack() {
            /**
             * 任务结束后的回调
             */
            @Override
            public void HttpRequestEnd() {
                dismissProgressDialog();
            }
        });
    }

    private void modifySight() {
        List<Sight> rs = new ArrayList<>();
        rs.addAll(SightController.getInstance().getSightList());
        rs.addAll(SightController.getInstance().getSightControlList());
        showProgressDialog(getString(R.string.saving), true);
        // 5203：修改联动
        SightController.getInstance().modifySight(SightEvent.MODIFY_SIGHT, AccountUtils.getInstance().getUserID(this), mSight, AccountUtils.getInstance().getUserToken(this));
        SightController.getInstance().setHttpRequestCallBackListener(new SightController.HttpRequestResponseCallBack() {
            /**
             * 任务结束后的回调
             */
            @Override
            public void HttpRequestEnd() {
                dismissProgressDialog();
            }
        });
    }

    private void newConditon() {
        String str = " [\n" +
                "{\"devid\":\"2285227c1ab90921\",\"executable\":\"lightOn\",\"name\":\"6666\",\"exename\":\"灯打开\",\"point\":\"1\"},\n" +
                "{\"devid\":\"2285227c1ab90943\",\"executable\":\"lightOff\",\"name\":\"5555\",\"exename\":\"灯关闭\",\"point\":\"2\"}\n" +
                "]";
        Type listType = new TypeToken<List<Sight.ConditionBean>>() {
        }.getType();
        List<Sight.ConditionBean> list = (List<Sight.ConditionBean>) JsonUtil.fromJson(str, listType);
        mSight.setConditionList(list);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:setCondition( [\n" +
                        "{\"devid\":\"2285227c1ab90921\",\"executable\":\"lightOn\",\"name\":\"6666\",\"exename\":\"灯打开\",\"point\":\"1\"},\n" +
                        "{\"devid\":\"2285227c1ab90943\",\"executable\":\"lightOff\",\"name\":\"5555\",\"exename\":\"灯关闭\",\"point\":\"2\"}\n" +
                        "])");
            }
        });
    }

    private void newContent() {
        String str = " [\n" +
                "{\"devid\":\"2285227c1ab90323\",\"delay\":\"1000\",\"method\":\"lightOn\",\"name\":\"6666\",\"mename\":\"打开灯\",\"level\":\"250\",\"point\":\"1\"},\n" +
                "{\"devid\":\"2285227c1ab90456\",\"delay\":\"2000\",\"method\":\"lightOff\",\"name\":\"5555\",\"mename\":\"关闭灯\",\"level\":\"125\",\"point\":\"3\"}\n" +
                "]";
        Type listType = new TypeToken<List<Sight.OperationBean>>() {
        }.getType();
        List<Sight.OperationBean> list = (List<Sight.OperationBean>) JsonUtil.fromJson(str, listType);
        mSight.setOperationList(list);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:setContent( [\n" +
                        "{\"devid\":\"2285227c1ab90323\",\"delay\":\"1000\",\"method\":\"lightOn\",\"name\":\"6666\",\"mename\":\"打开灯\",\"level\":\"250\",\"point\":\"1\"},\n" +
                        "{\"devid\":\"2285227c1ab90456\",\"delay\":\"2000\",\"method\":\"lightOff\",\"name\":\"5555\",\"mename\":\"关闭灯\",\"level\":\"125\",\"point\":\"3\"}\n" +
                        "])");
            }
        });
    }




    /**
     * Closing the screen on success is how a save ends, since isSaving is not cleared on this
     * path.
     */
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        Log.v(TAG, "http request success");
        dismissProgressDialog();
        switch (task.getEvent()) {
            case SightEvent.CREATE_SIGHT: //添加联动
                // Create always closes the screen; modify and reset close it only while it is
                // showing.
                finish();
                break;
            case SightEvent.MODIFY_SIGHT: //修改联动
            case SightEvent.RESET_RECOMMAND_SIGHT:   //重置推荐场景
                if (mActivityShowing) {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any queued toast or time messages so none run against a destroyed Activity.
        handler.removeCallbacksAndMessages(null);
        dismissProgressDialog();
        Log.e("SightDetailActivity--","onDestroy");
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        // A failure while the screen is hidden returns before any toast, before clearing isSaving,
        // and before the super call.
        if (!mActivityShowing) {
            return;
        }
        switch (task.getEvent()) {
            case SightEvent.CREATE_SIGHT: //添加失败
                MyToast.makeText(getResources().getString(R.string.create_sight_failed), true, true).show();
                isSaving = false;
                break;
            case SightEvent.MODIFY_SIGHT: //修改失败
                // A String result equal to "3008", compared case-insensitively, selects the
                // has_device_missing message. Any other result gets the generic modify failure
                // text.
                if (task.getData() instanceof String) {
                    String status = (String) task.getData();
                    if (status.equalsIgnoreCase("3008")) {
                        MyToast.makeText(getResources().getString(R.string.has_device_missing), true,
                                true).show();
                    } else {
                        MyToast.makeText(getResources().getString(R.string.modify_sight_failed), true, true).show();
                    }
                } else {
                    MyToast.makeText(getResources().getString(R.string.modify_sight_failed), true, true).show();
                }
                isSaving = false;
                break;
        }
        super.onHttpRequestFailed(task);
    }

    /**
     * 创建、更新联动失败，或者重置推荐场景失败
     * @param task
     */
    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        // Only the error path reports a failed reset (5210). It does not touch isSaving, because
        // reset does not set it. A failed create or modify clears isSaving even when the screen is
        // not showing.
        if (!mActivityShowing) {
            if (task.getEvent() == SightEvent.CREATE_SIGHT || task.getEvent() == SightEvent.MODIFY_SIGHT) {
                isSaving = false;
            }
            return;
        }
        switch (task.getEvent()) {
            case SightEvent.CREATE_SIGHT:
                MyToast.makeText(getResources().getString(R.string.create_sight_failed), true, true).show();
                isSaving = false;
                break;
            case SightEvent.MODIFY_SIGHT:
                if (task.getData() instanceof String) {
                    String status = (String) task.getData();
                    if (status.equalsIgnoreCase("3008")) {
                        MyToast.makeText(getResources().getString(R.string.has_device_missed), true,
                                true).show();
                    } else {
                        MyToast.makeText(getResources().getString(R.string.modify_sight_failed), true, true).show();
                    }
                } else {
                    MyToast.makeText(getResources().getString(R.string.modify_sight_failed), true, true).show();
                }
                isSaving = false;
                break;
            case SightEvent.RESET_RECOMMAND_SIGHT:   //重置推荐场景
                MyToast.makeText(getResources().getString(R.string.reset_sight_failed), true, true).show();
                break;
        }
        super.onHttpRequestError(task);
    }

    @Override
    protected void onMessageNotify(int event, HttpRequestTask task) {
        super.onMessageNotify(event, task);
        // The switch uses the task's own event, not the event argument.
        switch (task.getEvent()) {
            // Event 20005 closes the screen.
            case 20005: //联动删除通知
                finish();
                break;
            case MsgWhat.REPORT_SIGHT_CONDITION: //条件上报
                LogUtils.d(TAG, "REPORT_SIGHT_CONDITION");
                // The reported conditions are appended to mSight. Only the new items are sent to
                // setCondition, as a bare JSON literal.
                if (task.getData() != null && task.getData() instanceof List) {
                    List<Sight.ConditionBean> list = (List<Sight.ConditionBean>) task.getData();
                    // The list is created when missing so addAll has a target.
                    if (mSight.getConditionList() == null) {
                        mSight.setConditionList(new ArrayList<Sight.ConditionBean>());
                    }
                    mSight.getConditionList().addAll(list);
                    String s = JsonUtil.toJson(list);
                    LogUtils.d(TAG, "REPORT_SIGHT_CONDITION-->" + s);
                    LogUtils.d(TAG, "mSight.getConditionList()-->" + mSight.getConditionList());
                    webView.loadUrl("javascript:setCondition(" + escapeJsonLiteral(s) + ")");
                }
                break;
            case MsgWhat.REPORT_SIGHT_OPERATION_MULTI: //内容上报
                LogUtils.d(TAG, "REPORT_SIGHT_OPERATION");
                // Same flow as for conditions: the new operations are appended to mSight, and only
                // they are sent to setContent.
                if (task.getData() != null && task.getData() instanceof List) {
                    List<Sight.OperationBean> list = (List<Sight.OperationBean>) task.getData();
                    if (mSight.getOperationList() == null) {
                        mSight.setOperationList(new ArrayList<Sight.OperationBean>());
                    }
                    mSight.getOperationList().addAll(list);
                    String s = JsonUtil.toJson(list);
                    LogUtils.d(TAG, "REPORT_SIGHT_OPERATION-->" + s);
                    webView.loadUrl("javascript:setContent(" + escapeJsonLiteral(s) + ")");
                }
                break;
            case MsgWhat.REPORT_SIGHT_CONDITION_TIME: //时间条件上报
                LogUtils.d(TAG, "REPORT_SIGHT_CONDITION_TIME");
                if (task.getData() != null && task.getData() instanceof String) {
                    String time = (String) task.getData();
                    // The time condition is a single clock string, so a report replaces any
                    // earlier value instead of appending.
                    mSight.setClock(time);
                    LogUtils.d(TAG, "REPORT_SIGHT_CONDITION_TIME-->" + time);
                    webView.loadUrl("javascript:setClockConditon('" + escapeJsString(time) + "')");
                }
                break;
        }
    }

    @JavascriptInterface
    @Override
    public void webViewBack() {
        // The page's back action and the hardware back key both close the screen without saving.
        exitAndModify();
    }

    /**
     * 返回时的逻辑
     */
    private void exitAndModify() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitAndModify();
            // Returning true consumes the back key, so the default back handling does not run as
            // well.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Entry point for this screen. type should be one of the SIGHT_TYPE_* values, and sight must
     * not be null because onCreate dereferences it.
     */
    public static void go(Activity activity, Sight sight, String type) {
        Intent intent = new Intent(activity, SightDetailActivity.class);
        intent.putExtra(SIGHT_INFO, sight);
        intent.putExtra(SIGHT_TYPE, type);
        activity.startActivity(intent);
    }

    /**
     * Safe to call from the bridge thread, because the toast is shown by the main-thread handler.
     */
    private void sendToastMessage(String text) {
        Message msg = Message.obtain();
        msg.what = SHOW_TOAST;
        msg.obj = text;
        handler.sendMessage(msg);
    }

    private void sendToastMessage(@StringRes int resId) {
        sendToastMessage(getString(resId));
    }

    private void openTimeSelector(String timeStr) {
        // With no clock set, or with no ":" in it, no picker opens. For "08:30:00" the picker
        // starts at 8 and 30, and the seconds are ignored. Non-numeric parts throw
        // NumberFormatException.
        if (TextUtils.isEmpty(timeStr)) {
            return;
        }
        String[] times = timeStr.split(":");
        if (times.length < 2) {
            return;
        }
        int hour = Integer.parseInt(times[0]);
        int minuter = Integer.parseInt(times[1]);
        int SECOND_NUM = 3;
        TimePicker picker = new TimePicker(SightDetailActivity.this, SECOND_NUM);
        picker.setRangeStart(0, 0);//00:00
        picker.setRangeEnd(23, 59);//23:59
        picker.setSelectedItem(hour, minuter);
        picker.setTopLineVisible(false);
        picker.setLineVisible(true);
        picker.setLabel(":", "");
        picker.setOnTimePickListener(new TimePicker.OnTimePickListener() {
            @Override
            public void onTimePicked(String hour, String minute) {
                // Seconds are always written as 00. For example, if the picker returns "09" and
                // "05", the clock becomes "09:05:00".
                final String time = hour + ":" + minute + ":00";
                LogUtils.i(TAG, time);
                if (!TextUtils.isEmpty(time)) {
                    // mSight is updated before the page, so a later save uses the picked time even
                    // if the page call fails.
                    mSight.setClock(time);
                    LogUtils.d(TAG, "update time-->" + time);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            webView.loadUrl("javascript:updateClockCondition('" + escapeJsString(time) + "')");
                        }
                    });
                }
            }
        });
        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_CHOOSE_ICON_ACTIVITY && resultCode == RESULT_OK && data != null) {
            SightIcon icon = (SightIcon) data.getSerializableExtra("icon");
            // A cancelled chooser, a missing icon or an icon with an empty name leaves the current
            // icon unchanged.
            if (icon == null || TextUtils.isEmpty(icon.getName())) {
                return;
            }
            mSight.setPicName(icon.getName());
            updateSightIcon();
        }
    }
}
