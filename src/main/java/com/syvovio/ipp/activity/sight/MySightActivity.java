/*
 * Shows the user's scenes in a WebView page loaded from assets and links that page to native code.
 * Once the page finishes loading, initUi merges the two scene lists held by SightController into
 * mSightList and passes them as JSON to the page's nativeInit function. The page calls back
 * through the myNative interface: onClikEvent turns clicks into toggle, delete, create or detail
 * actions, and webViewBack closes the screen. Toggle and delete requests go through
 * SightController. Their results arrive in onHttpRequestSuccess, which updates the local list and
 * calls page functions through the handler. Later resumes and refresh notifications clear the page
 * and render it again.
 */
package com.syvovio.ipp.activity.sight;

import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MySightActivity extends MyBaseActivity {
    // 直接运行toast message
    private static final int SHOW_TOAST = 0x43;
    /**
     * Message code for a queued javascript: URL. MyHandler loads it into the WebView.
     */
    private static final int JS_LOAD = 0x97;
    private static final String TAG = MySightActivity.class.getSimpleName();
    /**
     * Both lists together: linkage scenes first, then one-key control scenes. This is the list
     * sent to the page and searched by id.
     */
    private List<Sight> mSightList;
    /**
     * Linkage scenes only, from getSightList. Its size is checked against the limit of 20 when a
     * new scene is requested.
     */
    private List<Sight> ldSightList;
    /**
     * One-key control scenes only, from getSightControlList. Its size is checked against the same
     * limit of 20.
     */
    private List<Sight> yjSightList;
    /**
     * Prefix of the element ids the page uses for scenes. getID strips it, and the del and
     * switchSight calls add it back.
     */
    public static final String SIGHT_ID_PREFIX = "sight_";
    /**
     * Read from the SHOW_LEVEL intent extra, default 3. It is passed unchanged as the second,
     * quoted argument of nativeInit.
     */
    private int showLevel;
    public static final String SHOW_LEVEL = "show_level";
    /**
     * Created while the activity is constructed, so it uses the main thread's Looper. Work posted
     * through it runs on that thread.
     */
    private final Handler handler = new MyHandler(this);
    /**
     * Makes the first onResume skip rendering, because onPageFinished already calls initUi after
     * the initial page load.
     */
    private boolean isFirst = true;

    /**
     * A static class with a weak reference, so messages waiting in the queue do not keep a
     * finished activity in memory.
     */
    static class MyHandler extends Handler {
        private final WeakReference<MySightActivity> mActivity;

        public MyHandler(MySightActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity may already be collected while a message waits. In that case the
            // message is dropped.
            if (mActivity.get() == null) {
                return;
            }
            if (msg.what == SHOW_TOAST) {
                MyToast.makeText((String) msg.obj, true, true).show();
            } else if (msg.what == JS_LOAD) {
                String jsStr = (String) msg.obj;
                mActivity.get().webView.loadUrl(jsStr);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cache and history are wiped on every creation, so the asset page always loads fresh.
        webView.clearCache(true);
        webView.clearHistory();
        // 设置是否获取触摸焦点
        webView.requestFocus();
        WebSettings webSettings = webView.getSettings();
        // 开启 database storage API 功能
        webSettings.setDatabaseEnabled(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        // 关闭 Application Caches 功能
        webSettings.setAppCacheEnabled(false);
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath() + "/webcache";
        webSettings.setAppCachePath(cacheDirPath);
        //设置数据库路径
        webSettings.setDatabasePath(cacheDirPath);
        // Forces software rendering for this WebView.
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.loadUrl("file:///android_asset/html/sight/my_sight.html");
        // The page reaches onClikEvent and webViewBack through the name myNative. Only methods
        // marked @JavascriptInterface are exposed.
        webView.addJavascriptInterface(this, "myNative");
        showLevel = getIntent().getIntExtra(SHOW_LEVEL, 3);
        // 重写public boolean shouldOverrideUrlLoading(WebView view, String url) 方法，让新网页在当前界面中加载并显示。
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // http and https links open in this same WebView and the call returns true. Any
                // other scheme returns false, so the WebView handles it itself.
                if (url.startsWith("http://")|| url.startsWith("https://")) {
                    view.loadUrl(url);
                    webView.stopLoading();
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {//处理https请求
                sslErrorHandler.cancel();//证书无效时拒绝加载
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page load renders the scene list, so the page's nativeInit must be
                // defined by the time loading ends.
                initUi();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes, for example after returning from SightDetailActivity, clear the page and
        // render it again, so edits made there appear.
        if (isFirst) {
            isFirst = false;
        } else {
            webView.loadUrl("javascript:clear()");
            initUi();
        }
    }

    private void updateUI() {
        MySightActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:clear()");
                initUi();
            }
        });
    }

    /**
     * Rebuilds the lists from SightController, then serialises mSightList and hands it to the page
     * as a single-quoted string argument.
     */
    private void initUi() {
        getAllSight();
        String sight_json = JsonUtil.toJson(mSightList);
        LogUtils.i(TAG, "Init:" + sight_json);
        webView.loadUrl("javascript:nativeInit('" + escapeJsString(sight_json) + "','" + showLevel + "')");
    }

    /**
     * Escapes text for a single-quoted JavaScript string inside a javascript: URL. Example: it's
     * becomes it\'s. Null comes back as null.
     */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\'':
                    sb.append("\\'");
                    break;
                case '"':
                    sb.append("\\\"");
                    break;
                // '%' becomes the JS hex escape \x25, so no literal percent sign reaches the
                // javascript: URL.
                case '%':
                    sb.append("\\x25");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                // U+2028 and U+2029 count as line terminators in JavaScript string literals. Left
                // raw, they would break the call, so they are written as escapes.
                case '\u2028':
                    sb.append("\\u2028");
                    break;
                case '\u2029':
                    sb.append("\\u2029");
                    break;
                default:
                    sb.append(c);
                    break;
            }
        }
        return sb.toString();
    }

    @Override
    @JavascriptInterface
    public void onClikEvent(String args) {
        LogUtils.i(TAG, args);
        JSONObject jsonObject = JSONObject.parseObject(args);
        String type = jsonObject.getString("type");
        String id = jsonObject.getString("id");
        switch (type) {
            case "onoff": //切换状态
                // The page reports the current switch state, and the request asks for the
                // opposite. Example: switch true gives s = false, which is sent as onoff 0.
                boolean s = !jsonObject.getBoolean("switch");
                LogUtils.i(TAG, "s:" + s);
                modifyOnoff(id, s);
                break;
            case "dialogClick": //删除
                if (TextUtils.isEmpty(id)) {
                    return;
                }
                //发送删除请求
                delSight(id);
                break;
            case "newSight": //新建场景
                // A new scene is refused once either list holds 20 or more entries, whichever kind
                // is being created.
                if (ldSightList != null && ldSightList.size() >= 20) {
                    showToast(getString(R.string.sight_num_limit));
                } else if (yjSightList != null && yjSightList.size() >= 20) {
                    showToast(getString(R.string.sight_num_limit));
                } else {
                    String sightType = jsonObject.getString("sightType");
                    // Only the sightType "device-linkage" creates a linkage scene (type 0). Any
                    // other value, including none, creates a one-key control scene (type 1).
                    if ("device-linkage".equals(sightType)) {  //新建联动
                        newSight(0);
                    } else {  //新建一键控制场景
                        newSight(1);
                    }
                }
                break;
            case "item": //修改场景
                goDetail(id);
                break;
            case "detail": //精彩推荐 //修改场景
                goRecommend(id);
            case "execute": //执行一键控制场景
                executeSight(id);
                break;
        }
    }

    private void executeSight(String id) { //执行一键控制场景
    }

    private void goRecommend(String id) {
        // Only the ids sug1 and sug2 open a preset, which is a new Sight built from a string
        // resource and the number 1 or 2. Other ids do nothing.
        if ("sug1".equals(id)) { //离家模式推荐
            SightDetailActivity.go(this, new Sight(getString(R.string.leave_home), 1), "3");
        } else if ("sug2".equals(id)) { //回家模式推荐
            SightDetailActivity.go(this, new Sight(getString(R.string.at_home), 2), "3");
        }
    }

    /**
     * Strips the element id down to the scene id and opens the first matching scene in mode "2".
     * Nothing happens when there is no match.
     */
    private void goDetail(String id) {
        String sightId = getID(id);
        //获取到场景Id，在mSightList中找到对象
        if (mSightList != null) {
            for (int i = 0; i < mSightList.size(); i++) {
                if (sightId.equals(mSightList.get(i).getId())) {
                    //跳转详情
                    SightDetailActivity.go(this, mSightList.get(i), "2");
                    break;
                }
            }
        }
    }

    /**
     * 新建场景
     *
     * @param type
     */
    private void newSight(int type) {
        Sight sight = new Sight();
        sight.setSceneType(type);
        // A new linkage scene starts switched on, with "or" as its allor value. Control scenes
        // keep the defaults of Sight.
        if (type == 0) {
            sight.setOnoff(1);
            sight.setAllor("or");
        }
        SightDetailActivity.go(this, sight, "1");
    }

    /**
     * 我的场景切换操作
     *
     * @param getID
     * @param s
     */
    private void modifyOnoff(final String getID, boolean s) {
        // The checks run in order and stop at the first failure, each with its own toast: onoff
        // -1, then no trigger, then no operation.
        String id = getID(getID);
        for (int i = 0; i < mSightList.size(); i++) {
            if (id.equals(mSightList.get(i).getId())) {
                if (mSightList.get(i).getOnoff() == -1) {
                    MyToast.makeText(getString(R.string.my_sight_invalid), true, true).show();
                    return;
                } else if (mSightList.get(i).getConditionList() == null && mSightList.get(i).getClock() == null) {
                    MyToast.makeText(getString(R.string.sight_no_chufa), true, true).show();
                    return;
                } else if (mSightList.get(i).getConditionList() != null && mSightList.get(i).getConditionList().size() == 0 && mSightList.get(i).getClock() == null) {
                    MyToast.makeText(getString(R.string.sight_no_chufa), true, true).show();
                    return;
                } else if (mSightList.get(i).getOperationList() == null) {
                    MyToast.makeText(getString(R.string.sight_no_control), true, true).show();
                    return;
                } else if (mSightList.get(i).getOperationList().size() == 0) {
                    MyToast.makeText(getString(R.string.sight_no_control), true, true).show();
                    return;
                } else {
                    // The request carries a new Sight, so the entry in mSightList keeps its old
                    // onoff until modifyNativeDate applies the confirmed value.
                    Sight sight = new Sight();
                    sight.shallowCopy(mSightList.get(i));
                    sight.setOnoff(s ? 1 : 0);
                    String modifing = s ? getString(R.string.openSwitching) : getString(R.string.closeSwitching);
                    showProgressDialog(modifing, true);
                    SightController.getInstance().modifySight(SightEvent.MODIFY_SIGHT_SWITCH, AccountUtils.getInstance().getUserID(this), sight, AccountUtils.getInstance().getUserToken(this));
                    // The progress dialog closes when the controller reports that the request
                    // ended, whether it succeeded or not.
                    SightController.getInstance().setHttpRequestCallBackListener(new SightController.HttpRequestResponseCallBack() {
                        @Override
                        public void HttpRequestEnd() {
                            dismissProgressDialog();
                        }
                    });
                }
                break;
            }
        }
    }

    /**
     * Returns the text between the first and second underscore, or to the end if there is no
     * second one. Example: sight_abc_1 gives abc and sight_abc gives abc.
     */
    private String getID(String id) {
        int indexX = id.indexOf("_");
        int indexS = id.indexOf("_", indexX + 1);
        return id.substring(indexX + 1, indexS < indexX ? id.length() : indexS);
    }

    /**
     * 删除场景
     *
     * @param getID
     */
    private void delSight(final String getID) {
        String deleting = getString(R.string.sightDeletting);
        showProgressDialog(deleting, true);
        String id = getID(getID);
        // Recommended scenes are not sent to the server. The dialog stays up for 500 ms, then a
        // toast says the scene cannot be deleted.
        if (isRecommandSight(id)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    sendToastMessage(R.string.default_sight_cannot_del);
                }
            }, 500);
        } else {
            SightController.getInstance().deleteSight(AccountUtils.getInstance().getUserID(this), id, AccountUtils.getInstance().getUserToken(this));
            SightController.getInstance().setHttpRequestCallBackListener(new SightController.HttpRequestResponseCallBack() {
                @Override
                public void HttpRequestEnd() {
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Searches only the linkage list from getSightList. It returns true when the matching scene
     * has a nonzero recommend value. A null or empty list, an empty id or no match gives false.
     */
    private boolean isRecommandSight(String string) {
        List<Sight> sightList = SightController.getInstance().getSightList();
        if (sightList == null || sightList.size() == 0 || TextUtils.isEmpty(string))
            return false;
        for (Sight sight : sightList) {
            if (string.equals(sight.getId())) {
                return sight.getRecommend() != 0;
            }
        }
        return false;
    }

    /**
     * Copies the onoff value confirmed by the server onto the local entry with the same id, so
     * later toggles start from the right state.
     */
    private void modifyNativeDate(Sight less) {
        if (mSightList == null || mSightList.size() == 0 || less == null) {
            return;
        } else {
            for (Sight sight : mSightList) {
                if (less.getId().equals(sight.getId())) {
                    sight.setOnoff(less.getOnoff());
                    break;
                }
            }
        }
    }

    @Override
    @JavascriptInterface
    public void webViewBack() {
        finish();
    }

    /**
     * 网络请求结果处理
     *
     * @param task
     */
    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        // Results that arrive while the activity is not showing are ignored. onResume renders the
        // page again later.
        if (!super.mActivityShowing)
            return;
        switch (task.getEvent()) {
            case SightEvent.GET_ALL_SIGHT:
                // 刷新界面
                MySightActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initUi();
                    }
                });
                break;
            case SightEvent.DELETE_SIGHT:
                // The task data is the deleted scene's id. The local copy is removed first so that
                // its recommend value can be passed to the page's del function.
                String sightId = (String) task.getData();
                int reCommend = delNativeSight(sightId);
                String obj = "javascript:del('sight_" + escapeJsString(sightId) + "','" + reCommend + "')";
                loadJs(obj);
                break;
            case SightEvent.MODIFY_SIGHT_SWITCH:
                Sight sight = (Sight) task.getData();
                // The confirmed onoff is sent to switchSight as an unquoted true or false. Only
                // the value 1 counts as on.
                boolean isOpen = sight.getOnoff() == 1;
                String objSwitch = "javascript:switchSight('sight_" + escapeJsString(sight.getId()) + "'," + isOpen + ")";
                loadJs(objSwitch);
                // 修改本地Sight联动开关
                modifyNativeDate(sight);
                break;
            default:
                break;
        }
    }

    /**
     * Reuses the three lists by clearing them. mSightList ends up as linkage scenes followed by
     * control scenes, and a null source list is skipped.
     */
    private void getAllSight() {
        if (mSightList == null) {
            mSightList = new ArrayList<>();
        } else {
            mSightList.clear();
        }

        if (yjSightList == null) {
            yjSightList = new ArrayList<>();
        } else {
            yjSightList.clear();
        }

        if (ldSightList == null) {
            ldSightList = new ArrayList<>();
        } else {
            ldSightList.clear();
        }

        if (SightController.getInstance().getSightList() != null) {
            List<Sight> sightList = SightController.getInstance().getSightList();
            mSightList.addAll(sightList);
            ldSightList.addAll(SightController.getInstance().getSightList());
        }

        if (SightController.getInstance().getSightControlList() != null) {
            List<Sight> sightControlList = SightController.getInstance().getSightControlList();
            mSightList.addAll(sightControlList);
            yjSightList.addAll(SightController.getInstance().getSightControlList());
        }
    }

    /**
     * Returns the removed scene's recommend value, or 0 when there is nothing to remove. The
     * method returns right after remove, so the loop never continues over the changed list.
     */
    private int delNativeSight(String sightId) {
        if (mSightList == null || mSightList.size() == 0 || TextUtils.isEmpty(sightId))
            return 0;
        for (Sight sight : mSightList) {
            if (sightId.equals(sight.getId())) {
                mSightList.remove(sight);
                return sight.getRecommend();
            }
        }
        return 0;
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        if (!super.mActivityShowing)
            return;
        switch (task.getEvent()) {
            case SightEvent.GET_ALL_SIGHT:
                MyToast.makeText(getString(R.string.get_sight_fail), true, true).show();
                break;
            case SightEvent.DELETE_SIGHT:
                MyToast.makeText(getString(R.string.del_scene_fail), true, true).show();
                break;
            case SightEvent.MODIFY_SIGHT_SWITCH:
                MyToast.makeText(getString(R.string.modify_scene_switch_fail), true, true).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        if (!super.mActivityShowing)
            return;
        super.onHttpRequestError(task);
        switch (task.getEvent()) {
            case SightEvent.GET_ALL_SIGHT:
                MyToast.makeText(getString(R.string.get_sight_fail), true, true).show();
                break;
            case SightEvent.DELETE_SIGHT:
                MyToast.makeText(getString(R.string.del_scene_fail), true, true).show();
                break;
            case SightEvent.MODIFY_SIGHT_SWITCH:
                MyToast.makeText(getString(R.string.modify_scene_switch_fail), true, true).show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMessageNotify(int msgId, HttpRequestTask task) {
        super.onMessageNotify(msgId, task);
        // A REFRESH_SIGHT notification clears the page and renders it again, but only while the
        // activity is showing.
        if (task.getEvent() == MsgWhat.REFRESH_SIGHT && super.mActivityShowing) {
            webView.loadUrl("javascript:clear()");
            initUi();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued toast and JavaScript messages so none run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Shows the toast through the handler, so it runs on the handler's thread wherever this is
     * called from.
     */
    private void sendToastMessage(String str) {
        Message message = Message.obtain();
        message.what = SHOW_TOAST;
        message.obj = str;
        handler.sendMessage(message);
    }

    private void sendToastMessage(@StringRes int res) {
        String str = getString(res);
        sendToastMessage(str);
    }

    /**
     * Sends the javascript: URL through the handler, so webView.loadUrl runs on the handler's
     * thread and not on the thread that delivered the HTTP result.
     */
    private void loadJs(String js) {
        Message msg = Message.obtain(handler, JS_LOAD, js);
        msg.sendToTarget();
    }


}
