/*
 * Lets the user share one device with another person by phone number through the share_device.html
 * page, which calls back into this activity through the "myNative" bridge. A "nextstep" click
 * validates the nickname and phone, then asks ShareControl how many times each device was shared
 * today. That response decides whether the page is told the daily limit is reached or the share
 * request is sent. A "selete_num" click opens the system contact picker, and the chosen number is
 * written back to the page. After a successful share the page reports back, the device lists are
 * reloaded, and the activity pops the stack to the screen chosen by the intent's "flag" extra.
 */
package com.syvovio.ipp.activity.device.list;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.chmobile.CHWebViewClient;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.device.ComDevice;
import com.syvovio.ipp.activity.device.DeviceController;
import com.syvovio.ipp.activity.device.MyBaseActivity;
import com.syvovio.ipp.activity.device.control.DeviceSharePersonActivity;
import com.syvovio.ipp.activity.device.share.CanShareDevResult;
import com.syvovio.ipp.activity.device.share.ShareControl;
import com.syvovio.ipp.activity.device.share.ShareDevInfo;
import com.syvovio.ipp.activity.device.share.ShareDeviceRequestInfo;
import com.syvovio.ipp.activity.device.share.ShareInfo;
import com.syvovio.ipp.activity.device.share.SharePersonInfo;
import com.syvovio.ipp.activity.device.share.ShareUtil;
import com.syvovio.ipp.bean.ActivityStack;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.IppDialogFactory;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.NameUtils;
import com.syvovio.ipp.view.MyToast;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备共享设置
 */
public class DeviceShareActivity extends MyBaseActivity {
    private static final String TAG = "DeviceShareActivity";
    /**
     * Nickname and phone last submitted from the page; shareDev sends these values.
     */
    private ShareInfo shareInfo = new ShareInfo();
    private String number = "";
    private ComDevice comDev;
    private String username = "";
    private String usernumber = "";
    private List<ShareDeviceRequestInfo> reqDevList = new ArrayList<ShareDeviceRequestInfo>();
    /**
     * Existing share recipients passed in the intent; used to map a phone to a user id, and sent
     * to the page as JSON through phoneCheck.
     */
    private List<SharePersonInfo> sharepersonList = new ArrayList<SharePersonInfo>();
    /**
     * Today's share count for this device from the last list; -1 means the device was not in the
     * list.
     */
    private int todayCount;
    /**
     * True while today's count is below 10; passed to the page's devNotOverSize.
     */
    private boolean key;
    private List<ShareDevInfo> canShareList = new ArrayList<ShareDevInfo>();
    /**
     * Set when a list is requested as part of sharing. The GET_CAN_SHARE_DEV response reads and
     * clears it, and continues to shareDev only if it was set. Because it is static, all instances
     * of this activity share it.
     */
    private static boolean doSharedevAfterGetCanShareDev;
    /**
     * Timestamp of the latest getAllDevice request; a 7021 response is acted on only if its
     * timestamp matches, so replies to earlier requests are ignored.
     */
    private long flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView.loadUrl("file:///android_asset/html/share/share_device.html");
        webView.addJavascriptInterface(this, "myNative");
        comDev = (ComDevice) getIntent().getSerializableExtra("comDev");
        sharepersonList = (List<SharePersonInfo>) getIntent().getSerializableExtra("sharepersonList");
        getIntent().getBooleanExtra("flag", false);
        webView.setWebViewClient(new CHWebViewClient() {
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                triggerContacts();
            }
        });
    }

    /**
     * Queries the contacts provider and closes the cursor without reading any rows.
     */
    private void triggerContacts() {
        Uri uri = Uri.parse("content://com.android.contacts/contacts");
        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(uri, null, null, null, null);
        cursor.close();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    @JavascriptInterface
    public void show() {
        super.show();
        MyToast.makeText(getString(R.string.nickname_most), true, true).show();
    }

    private void shareDevByPhone(String phone) {
        // A null recipient list returns before any dialog or request. Otherwise the recipient's
        // user id is looked up by phone, defaulting to "00000" when nothing matches, and with
        // duplicate phones the last match wins; e.g. a phone matching an entry with userid "u7"
        // sends "u7".
        if (sharepersonList == null) {
            return;
        }
        showProgressDialog(getString(R.string.sharing), true);
        String index = "00000";

        for (SharePersonInfo s : sharepersonList) {
            if (!TextUtils.isEmpty(phone) && phone.equals(s.phone)) {
                index = s.userid;
            }
        }
        ShareControl.getInstance(this).getCanShareDevList(ShareEvent.GET_CAN_SHARE_DEV, AccountUtils.getInstance().getUserID(this), index);
        // The response handler continues to shareDev only when this is true.
        doSharedevAfterGetCanShareDev = true;
    }

    private void shareDev() {
        ShareDeviceRequestInfo request = new ShareDeviceRequestInfo();
        // Devices whose type is one of the two camera labels are shared by camera id with devtype
        // "0"; all others by device id with devtype "1".
        if (comDev.getComDeviceType().equals("摄像头") || comDev.getComDeviceType().contains("电子猫眼")) {
            reqDevList = new ArrayList<ShareDeviceRequestInfo>();
            request.devid = comDev.getCameraId();
            request.devtype = "0";
        } else {
            reqDevList = new ArrayList<ShareDeviceRequestInfo>();
            request.devid = comDev.getComDeviceId();
            request.devtype = "1";
        }
        // The list is recreated on each call, so the request always carries exactly this one
        // device.
        reqDevList.add(request);
        MobileAgent.appScenario(this, "分享设备", "设备-人共享", JSONObject.toJSONString(shareInfo));
        showProgressDialog(getString(R.string.sharing), true);
        ShareControl.getInstance(this).shareDev(ShareEvent.SHARE_DEV, AccountUtils.getInstance().getUserID(this), shareInfo.phone, shareInfo.nickname, reqDevList);
    }

    private boolean canshare(String devId) {
        for (ShareDevInfo dev : canShareList) {
            if (dev.devid.equals(devId)) {
                if (dev.sharenumtody < 10) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads each contact row returned for the picked URI and sends a name and a phone number to
     * the page through changeInfo.
     */
    private void selectPhoneNum(Uri data) {
        final ContentResolver contentResolver;
        Cursor cursor = null;
        contentResolver = this.getContentResolver();
        cursor = contentResolver.query(data, null, null, null, null);
        while (cursor.moveToNext()) {
            final String username = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            final String contacts_id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contacts_id, null, null);
            phoneCursor.moveToFirst();
            int count = phoneCursor.getCount();
            LogUtils.v(TAG, "号码个数为:" + count);
            // No number: the page gets the name with an empty phone.
            if (count < 1) {
                webView.loadUrl("javascript:changeInfo('" + escapeJs(username) + "','" + "')");
                phoneCursor.close();
                continue;
            }
            // A single number is passed exactly as stored, without the clean-up that is applied
            // when there are several numbers.
            if (count == 1) {
                String s = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                Log.v(TAG, "<<<<<number:" + s);
                webView.loadUrl("javascript:changeInfo('" + escapeJs(username) + "','" + escapeJs(s) + "')");
                phoneCursor.close();
                continue;
            }
            StringBuilder sb = new StringBuilder();
            // moveToFirst above already placed the cursor on the first row, so the do-while reads
            // that row before advancing.
            do {
                String s = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                if (sb.toString().isEmpty()) {
                    sb.append(s);
                } else {
                    sb.append("," + s);
                }
                Log.v(TAG, "<<<<<numbersssss:" + s);
            } while (phoneCursor.moveToNext());
            Log.v(TAG, "th all:" + sb.toString());
            // Strips spaces, hyphens and "+86", then splits on commas; e.g. "+86 138-0000-0000,010
            // 1234" becomes ["13800000000", "0101234"].
            final String[] phones = sb.toString().replaceAll(" ", "").replaceAll("-", "").replaceAll("\\+86", "").split(",");
            IppDialogFactory.getInstance().showPhoneListDialog(this, getString(R.string.choose_phone_tip),
                    phones, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // phones and username are final copies, so the click still works after
                            // phoneCursor is closed below.
                            webView.loadUrl("javascript:changeInfo('" + escapeJs(username) + "','" + escapeJs(phones[position]) + "')");
                            IppDialogFactory.getInstance().dismissDialog();
                        }
                    });
            phoneCursor.close();
        }
        cursor.close();
    }

    // Escapes a value for use inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "\\'");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked (-1 is RESULT_OK) and the request code is ignored; a
        // cancelled pick does nothing.
        switch (resultCode) {
            // 返回したときの処理
            case -1:
                // Uriを取得
                Uri uri = data.getData();
                selectPhoneNum(uri);
                break;
            default:
        }
    }

    @JavascriptInterface
    @Override
    public void onClikEvent(String json) {
        // When offline, every page click is ignored with no message.
        if (!isNetworkOn()) {
            return;
        }
        JSONObject requestJsonObject = JSONObject.parseObject(json);
        if (requestJsonObject.getString("id").equals("nextstep")) {
            shareInfo.nickname = requestJsonObject.getJSONObject("value").getString("n2");
            shareInfo.phone = requestJsonObject.getJSONObject("value").getString("n3");
            // Checks run in order, and the first failure shows a toast and stops. A given phone
            // must not be the user's own and must be a valid number. A non-blank nickname must
            // contain no emoji and have a chineseLength from 2 to 10.
            if (shareInfo.phone != null && !shareInfo.phone.isEmpty()) {
                if (AccountUtils.getInstance().getUserPhoneNum(this).equals(shareInfo.phone)) {
                    MyToast.makeText(getString(R.string.not_share_self), true, true).show();
                    return;
                }
                if (!NameUtils.getInstance().isPhoneNumber(shareInfo.phone)) {
                    MyToast.makeText(getString(R.string.input_correct_phone), true, true).show();
                    return;
                }
            }
            if (shareInfo.nickname != null && !shareInfo.nickname.isEmpty() && !shareInfo.nickname.trim().equals("")) {
                if (NameUtils.getInstance().containsEmoji(shareInfo.nickname)) {
                    MyToast.makeText(getString(R.string.input_correct_name), true, true).show();
                    return;
                }
                if (NameUtils.getInstance().chineseLength(shareInfo.nickname) < 2) {
                    MyToast.makeText(getString(R.string.share_nick_least), true, true).show();
                    return;
                }
                if (NameUtils.getInstance().chineseLength(shareInfo.nickname) > 10) {
                    MyToast.makeText(getString(R.string.share_nick_most), true, true).show();
                    return;
                }
            }

            // Both fields are required to proceed: an empty phone shows input_correct_phone, and a
            // blank nickname with a phone shows nickname_least.
            if (shareInfo.phone != null && !shareInfo.phone.equals("")) {
                if (shareInfo.nickname == null || shareInfo.nickname.equals("") || shareInfo.nickname.trim().equals("")) {
                    MyToast.makeText(getString(R.string.nickname_least), true, true).show();
                    return;
                }

                shareDevByPhone(shareInfo.phone);
            } else {
                MyToast.makeText(getString(R.string.input_correct_phone), true, true).show();
                return;
            }

        } else if (requestJsonObject.getString("id").equals("selete_num")) {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
            // The picked contact comes back through onActivityResult.
            this.startActivityForResult(intent, 0);

        } else if (requestJsonObject.getString("id").equals("share_device_success")) {
            // Camera devices also request their person list (event 7017); every device reloads all
            // devices (event 7021), tagged with a new timestamp stored in flag.
            if (comDev.getComDeviceType().equals("摄像头") || comDev.getComDeviceType().contains("电子猫眼")) {
                DeviceController.getInstance().getCameraListPerson(7017, comDev.getComDeviceId());
                flag = System.currentTimeMillis();
                DeviceController.getInstance().getAllDevice(7021, AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this), flag);
            } else {
                flag = System.currentTimeMillis();
                DeviceController.getInstance().getAllDevice(7021, AccountUtils.getInstance().getUserID(this), AccountUtils.getInstance().getUserToken(this), flag);
            }

        } else if (requestJsonObject.getString("id").equals("")) {
            // An empty id navigates back: to DeviceSharePersonActivity when the intent's flag
            // extra is true, otherwise to DeviceDetailActivity.
            boolean flag = getIntent().getBooleanExtra("flag", false);
            if (flag) {
                ActivityStack.getInstance().popupToActivity(DeviceSharePersonActivity.class.getName());
            } else {
                ActivityStack.getInstance().popupToActivity(DeviceDetailActivity.class.getName());
            }
        }
    }

    @Override
    @JavascriptInterface
    public String getUiJson(int type, String json) {
        return null;
    }

    @Override
    @JavascriptInterface
    public void webViewBack() {
        finish();
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            case ShareEvent.GET_CAN_SHARE_DEV:
                // 返回共享设备列表
                canShareList = ((CanShareDevResult) task.getData()).getDevlist();
                String sharepersonListJosn = new Gson().toJson(sharepersonList);
                // The pending share is read and cleared before any return, so a null list also
                // cancels it.
                boolean doShare = doSharedevAfterGetCanShareDev;
                doSharedevAfterGetCanShareDev = false;
                dismissProgressDialog();
                if (canShareList == null)
                    return;
                // Finds this device by either its device id or its camera id, and the last match
                // wins. Example: sharenumtody 3 gives key true; 10 or more gives key false.
                todayCount = -1;
                for (int i = 0; i < canShareList.size(); i++) {
                    if (canShareList.get(i).devid.equals(comDev.getComDeviceId()) || canShareList.get(i).devid.equals(comDev.getCameraId())) {
                        todayCount = canShareList.get(i).sharenumtody;
                    }
                }
                // If the device is not in the list, the page gets the recipient list instead of a
                // limit result.
                if (todayCount < 0) {
                    webView.loadUrl("javascript:phoneCheck(" + sharepersonListJosn + ")");
                } else {
                    if (todayCount >= 10) {
                        key = false;
                    } else {
                        key = true;
                    }
                    webView.loadUrl("javascript:devNotOverSize("
                            + key + ")");
                    // Shares only when the list was fetched for a share attempt and the daily
                    // limit is not reached.
                    if (doShare) {
                        if (key) {
                            doSharedevAfterGetCanShareDev = false;
                            shareDev();
                        }
                    }
                }
                break;
            case ShareEvent.SHARE_DEV:
                dismissProgressDialog();
                // On success the native share list is refreshed and the page shows its success
                // dialog.
                ShareUtil.getInstance().refreshNativaList(this);
                webView.loadUrl("javascript:showDialog()");
                break;
            case 7006:
                // The device list is refreshed only while this activity is showing.
                if (mActivityShowing) {
                    DeviceController.getInstance().refreshDeviceList();
                }
                break;
            case 7017:
                if (mActivityShowing) {
                    //请求刷新设备列表
                    DeviceController.getInstance().refreshDeviceList();
                    // Same navigation as the empty-id click.
                    boolean flag = getIntent().getBooleanExtra("flag", false);
                    if (flag) {
                        ActivityStack.getInstance().popupToActivity(DeviceSharePersonActivity.class.getName());
                    } else {
                        ActivityStack.getInstance().popupToActivity(DeviceDetailActivity.class.getName());
                    }
                }
                break;
            case 7021:
                // Here flag is the field; the local boolean declared below shadows it only inside
                // this block.
                if (mActivityShowing && flag == task.getTimestamp()) {
                    //请求刷新设备列表
                    DeviceController.getInstance().refreshDeviceList();
                    boolean flag = getIntent().getBooleanExtra("flag", false);
                    if (flag) {
                        ActivityStack.getInstance().popupToActivity(DeviceSharePersonActivity.class.getName());
                    } else {
                        ActivityStack.getInstance().popupToActivity(DeviceDetailActivity.class.getName());
                    }
                }
                break;
        }

    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestError(task);
        // The dialog is dismissed for every error event, before the switch.
        dismissProgressDialog();
        switch (task.getEvent()) {
            case ShareEvent.SHARE_DEV:
                Object data = task.getData();
                // Error data "1001" is handled like success and shows the page's dialog; any other
                // data shows share_failed.
                if (data != null && "1001".equals(data)) {
                    webView.loadUrl("javascript:showDialog()");
                } else {
                    MyToast.makeText(getString(R.string.share_failed), true, true).show();
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        // Failures only close the dialog; the page is not told.
        dismissProgressDialog();
    }
}
