/*
 * Shows a local HTML page listing the user's devices that can be picked for a scene, and hands the
 * chosen device on to an action-selection screen. When the page finishes loading, it reads the
 * intent's type and data, then requests the executable device list tagged with
 * SightEvent.GET_SIGHT_EXE. On success, it drops devices that DeviceController.isWhiteDevice
 * reports, relabels some cameras, filters the list for the type and pushes it as JSON into the
 * page's init function. The page reports a tap through onClikEvent with an index, which is
 * resolved against the same filtered sceneExeList. That list's order must therefore match what the
 * page shows.
 */
package com.syvovio.ipp.activity.sight;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.bean.SightPanel;
import com.syvovio.ipp.activity.sight.bean.SceneDeviceListResult;
import com.syvovio.ipp.activity.sight.bean.SceneExeList;
import com.syvovio.ipp.activity.sight.bean.Sight;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;

import java.util.ArrayList;
import java.util.Iterator;

public class SceneSelectDeviceActivity extends MyBaseActivity {
    private final String TAG = SceneSelectDeviceActivity.class.getSimpleName();
    /**
     * Defaults to true and is overwritten only when the intent carries the extra; it is forwarded
     * unchanged to the next screen on every tap.
     */
    boolean isComeFromH5 = true;
    private int type;//1：触发条件  2：执行条件  3：情景面板
    private Sight sight;
    /**
     * Replaced by each GET_SIGHT_EXE response and then filtered in place, so indices sent back by
     * the page refer to this list after filtering.
     */
    private ArrayList<SceneExeList> sceneExeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/sight/scene_select_device.html");
        // Exposes this activity to the page's JavaScript as myNative, so page calls reach the
        // @JavascriptInterface method onClikEvent.
        webView.addJavascriptInterface(this, "myNative");
        webView.setWebViewClient(new CHWebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.d(TAG, "onPageFinished");
                // Type must be set before the request below, because the response handler chooses
                // the filter from it; a missing extra means 1, the trigger-condition list.
                type = getIntent().getIntExtra("type", 1);
                if (type == 3) {
                    sightPanel = getIntent().getParcelableExtra("data");
                    linkerId = getIntent().getStringExtra("linkerId");
                } else {
                    sight = getIntent().getParcelableExtra("data");
                }
                // Dismissed in both the success and error handlers, but only for the GET_SIGHT_EXE
                // event.
                showProgressDialog("", true);
                SightController.getInstance().getExeList(SightEvent.GET_SIGHT_EXE, AccountUtils.getInstance().getUserID(SceneSelectDeviceActivity.this), AccountUtils.getInstance().getUserToken(SceneSelectDeviceActivity.this));
            }
        });
        // Read in onCreate rather than after page load, so it is already set by the time any tap
        // is handled.
        if(getIntent().hasExtra("isComeFromH5")) {
            isComeFromH5 = getIntent().getBooleanExtra("isComeFromH5", true);
        }
    }

    private void initData() {
        String mockData = "{\n" +
                "\"msg\":\"success\",\n" +
                "\"code\":\"1000\",\n" +
                "\"executablelist\":[\n" +
                "{\n" +
                "\"productname\":\"智能灯\",\"productid\":\"SMH01_LPLT01-W8xbVe1obB\",\n" +
                "\"devid\":\"123456789\",\"conditionlist\": [\n" +
                "{\"executable\":\"lightOn\",\"exename\":\"灯打开\"},\n" +
                "{\"executable\":\"lightOff\",\"exename\":\"灯关闭\"}\n" +
                "],\n" +
                "\"operationlist\": [\n" +
                "{\"method\":\"lightOn\",\"mename\":\"打开灯\"},\n" +
                "{\"method\":\"lightOff\",\"mename\":\"关闭灯\"}\n" +
                "]\n" +
                "}\n" +
                "]\n" +
                "}\n";
        sceneExeList = JsonUtil.fromJson(mockData, SceneDeviceListResult.class).getExecutablelist();
        if (type == 1) {
            initCondition();
        } else {
            initOperation();
        }
    }

    /**
     * Builds the trigger-device list in two passes: first devices already used by the sight's
     * conditions are removed, then devices with no condition entries are dropped. For example,
     * with conditions on device A and a list [A, B(no conditions), C], the result is [C].
     */
    private void initCondition() {
        String dataCondition = "";
        if (sceneExeList != null && sceneExeList.size() != 0) {
            if (sight != null && sight.getConditionList() != null && sight.getConditionList().size() > 0) {
                for (Sight.ConditionBean conditionList : sight.getConditionList()) {
                    for (SceneExeList item : sceneExeList) {
                        // Only the first list entry with a matching devid is removed per
                        // condition; breaking right after the remove leaves the enhanced for loop
                        // before it advances over the modified list.
                        if (conditionList.getDevid().equals(item.getDevid())) {
                            sceneExeList.remove(item);
                            break;
                        }
                    }
                }
            }

            // Removal goes through the iterator so the list can be shrunk while it is being
            // walked.
            Iterator<SceneExeList> iterator = sceneExeList.iterator();
            while (iterator.hasNext()) {
                SceneExeList item = iterator.next();
                if (item.getConditionlist() == null || item.getConditionlist().size() == 0) {
                    iterator.remove();
                }
            }
            if (sceneExeList.size() > 0) {
                dataCondition = JsonUtil.toJson(sceneExeList);
                LogUtils.d(TAG, "lss11:" + dataCondition);
                // The title and the escaped JSON are passed as two single-quoted JavaScript string
                // arguments to the page's init function.
                webView.loadUrl("javascript:init('" + getString(R.string.select_trigger_device) + "','" + escapeJs(dataCondition) + "')");
            } else {
                // Reached when every device was filtered out; the outer else covers a null or
                // empty response list.
                webView.loadUrl("javascript:initNoData('" + getString(R.string.select_trigger_device) + "')");
            }
        } else {
            webView.loadUrl("javascript:initNoData('" + getString(R.string.select_trigger_device) + "')");
        }
    }

    /**
     * Same flow as initCondition for execution devices, but no device is excluded for already
     * being in the sight; only entries without any operation are dropped.
     */
    private void initOperation() {
        String dataOperation = "";
        if (sceneExeList != null && sceneExeList.size() != 0) {
            Iterator<SceneExeList> iterator = sceneExeList.iterator();
            while (iterator.hasNext()) {
                SceneExeList item = iterator.next();
                if (item.getOperationlist() == null || item.getOperationlist().size() == 0) {
                    iterator.remove();
                }
            }
            if (sceneExeList.size() > 0) {
                dataOperation = JsonUtil.toJson(sceneExeList);
                LogUtils.d(TAG, "lss11:" + dataOperation);
                webView.loadUrl("javascript:init('" + getString(R.string.select_execution_device) + "','" + escapeJs(dataOperation) + "')");
            } else {
                webView.loadUrl("javascript:initNoData('" + getString(R.string.select_execution_device) + "')");
            }
        } else {
            webView.loadUrl("javascript:initNoData('" + getString(R.string.select_execution_device) + "')");
        }
    }

    private SightPanel sightPanel;
    private String linkerId;

    /**
     * Filters for a scene panel (type 3), keeping an entry only if it has operations, a product id
     * accepted by isSupportDevice, and a linker id equal to the linkerId from the intent. If that
     * extra is null, equals never matches and every entry is removed, which leads to initNoData.
     */
    private void initOperationForSightPanel() {
        String dataOperation = "";
        if (sceneExeList != null && sceneExeList.size() != 0) {
            Iterator<SceneExeList> iterator = sceneExeList.iterator();
            while (iterator.hasNext()) {
                SceneExeList item = iterator.next();
                // The null check on the product id runs before isSupportDevice, whose switch on a
                // null string would throw.
                if (item.getOperationlist() == null || item.getOperationlist().size() == 0 || item.getProductid() == null || !isSupportDevice(item.getProductid()) || item.getLinkerid() == null || !item.getLinkerid().equals(linkerId)) {
                    iterator.remove();
                }
            }
            if (sceneExeList.size() > 0) {
                dataOperation = JsonUtil.toJson(sceneExeList);
                LogUtils.d(TAG, "lss11:" + dataOperation);
                webView.loadUrl("javascript:init('选择执行设备','" + escapeJs(dataOperation) + "')");
            } else {
                webView.loadUrl("javascript:initNoData('选择执行设备')");
            }
        } else {
            webView.loadUrl("javascript:initNoData('选择执行设备')");
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        // A null value yields null, which string concatenation at the call sites turns into the
        // text null.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled before quotes are escaped, so the backslash added in front of
        // each quote is not doubled again; for example a'b\c becomes a\'b\\c.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * Expects JSON such as {"action":"onItemClicked","index":2}, and only that action is handled.
     * An index outside sceneExeList, or a tap before any list has arrived, throws and is caught
     * below.
     */
    @Override
    @JavascriptInterface
    public void onClikEvent(String param) {
        try {
            LogUtils.d(TAG, "jsonStr:" + param);
            if (TextUtils.isEmpty(param)) {
                return;
            }
            JSONObject jsonObject = JSON.parseObject(param);
            String action = jsonObject.getString("action");
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("onItemClicked")) {
                    //操作
                    int index = jsonObject.getIntValue("index");
                    SceneExeList item = sceneExeList.get(index);
                    Intent intent;
                    // These two product ids go to the native action screen, but only when choosing
                    // a trigger condition (type 1); every other device and type uses the
                    // page-based SceneSelectActionActivity.
                    if ((item.getProductid().equals("SHEA1_AIR001-vMQ016J996") || item.getProductid().equals("CHW01_SENSOR-kP2NEemtOx")) && type == 1) {
                        intent = new Intent(this, NativeSceneSelectActionActivity.class);
                    } else {
                        intent = new Intent(this, SceneSelectActionActivity.class);
                    }
                    intent.putExtra("item", item);
                    intent.putExtra("type", type);
                    // Panel data and the linker id are forwarded only for the scene-panel flow.
                    if (type == 3) {
                        intent.putExtra("data", sightPanel);
                        intent.putExtra("linkerId", linkerId);
                    }
                    intent.putExtra("isComeFromH5", isComeFromH5);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask httpTask) {
        super.onHttpRequestSuccess(httpTask);
        // Responses to other events fall through untouched, apart from the superclass handling.
        if (httpTask.getEvent() == SightEvent.GET_SIGHT_EXE) {
            dismissProgressDialog();
            SceneDeviceListResult deviceListResult = (SceneDeviceListResult) httpTask.getData();
            if (deviceListResult != null) {
                sceneExeList = deviceListResult.getExecutablelist();
                if (sceneExeList != null) {
                    // After remove(i), the next entry shifts into slot i, so i is decremented to
                    // examine it. For example, with [W, X] where W is removed, i goes 0 to -1 and
                    // back to 0, and X is checked.
                    for (int i = 0; i < sceneExeList.size(); i++) {
                        SceneExeList item = sceneExeList.get(i);
                        String productid = item.getProductid();
                        if (DeviceController.getInstance().isWhiteDevice(productid)) {
                            sceneExeList.remove(i);

                            i--;
                        } else if ("SMH01_YSCAMERA".equals(productid)) {
                            Iterator<ComDevice> iterator = DeviceController.getInstance().getAllDevice().iterator();
                            while (iterator.hasNext()) {
                                ComDevice next = iterator.next();
                                if (item.getDevid().equals(next.getComDeviceId())) {
                                    if (!next.getModel().contains("C6H")) {
                                        item.setProductid("CAMERA");
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
                // A type other than 1, 2 or 3, or a null response, leaves the page without either
                // init call, although the progress dialog has already been dismissed.
                if (type == 1) {
                    initCondition();
                } else if (type == 2) {
                    initOperation();
                } else if (type == 3) {
                    initOperationForSightPanel();
                }
            }
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask httpTask) {
        Log.e(TAG, "http requerst error");
        // Only the device-list request gets a dismissed dialog and an error toast; other events
        // are just logged.
        if (httpTask.getEvent() == SightEvent.GET_SIGHT_EXE) {
            dismissProgressDialog();
            MyToast.makeText(getString(R.string.get_data_failed), true, true).show();
        }
    }

    /**
     * Product id whitelist consulted only by the scene-panel filter; any id not listed is
     * rejected.
     */
    private boolean isSupportDevice(String productId) {
        switch (productId) {
            case "SMH01_SOCK01-ecGkdgM0hE":
            case "SMH01_LPLT01-W8xbVe1obB":
            case "SMH01_SWTH01-FD160zwIcR":
            case "SMH01_SWTH01-t6kH3TDRMP":
            case "SMH01_SWTH01-ZM6726ZTTe":
            case "SMH01_BLIND1-TErDuvErJh":
            case "SMH01_BLIND1-r2AZ6Qptt8":
                return true;
            default:
                return false;
        }
    }
}
