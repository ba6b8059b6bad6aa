/*
 * Finds unbound sub-devices that belong to one of the user's linkers and hands them to a rename
 * screen. startSearch requests the user's linker list over HTTP, and onHttpRequestSuccess passes a
 * non-empty list to selectTargetSensor, which scans the device list held by IPPControlManager.
 * Each pass decrements the shared times counter and, while nothing matches, schedules the next
 * pass on a new Timer one second later, for five passes in all, after which endSearch shows the
 * retry controls. A match cancels the timer and starts SlaveRenameActivity with the collected
 * RenameDeviceInfo list. CleanBindRelationship and BindDevice results drive a separate binding
 * path through ConnectController.
 */
package com.syvovio.ipp.activity.connect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.about.AboutControl;
import com.syvovio.ipp.activity.about.GatewayInfo;
import com.syvovio.ipp.activity.about.LinkerResultInfo;
import com.syvovio.ipp.bean.BaseActivity;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.http.HttpConfigs;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.widget.OnSingleClickListener;
import com.syvovio.ipp2.device.manager.IPPControlManager;
import com.syvovio.ipp2.device.manager.IPPDevice;
import com.syvovio.ipp2.device.manager.ListResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ConnectSlaveActivity extends BaseActivity{
    private ImageView back;
    private TextView tipTv;
    private TextView searchDeviceAgain;
    private LinearLayout llNoDevice;
    private TextView nodeviceDetails;
    private TextView title;
    /**
     * Passes left in the current search: startSearch sets it to 5, selectTargetSensor decrements
     * it and cancelTimer zeroes it. It is shared between the UI thread and Timer threads, and
     * every method that writes it is synchronized.
     */
    private int times = 0;
    /**
     * Holds only the latest one-shot Timer, because each retry creates a fresh one, so cancelTimer
     * can stop only the pass that is still pending.
     */
    private Timer timer;
    /**
     * Used only for the BindDevice request that follows a clean-bind result.
     */
    private ConnectController controller = ConnectController.getInstance();

    private void initView(){
        back = (ImageView) findViewById(R.id.back);
        tipTv = (TextView) findViewById(R.id.connect_tip);
        llNoDevice = (LinearLayout) findViewById(R.id.ll_no_linker);
        nodeviceDetails = (TextView) findViewById(R.id.tv_nodevice_details);
        searchDeviceAgain = (TextView) findViewById(R.id.search_device_again);
        title = (TextView) findViewById(R.id.connect_bind_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connect_bind_device_activity);
        initView();
        title.setText(R.string.title_bind);
        // onHttpRequestSuccess processes linker-list results only while mActivityShowing is true,
        // so this flag decides whether the first search can reach selectTargetSensor.
        if (!notShowNotify) {
            mActivityShowing = true;
        }
        // The search starts at once, and the retry button below calls the same method.
        startSearch();
        searchDeviceAgain.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startSearch();
            }
        });
        back.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    private synchronized void startSearch() {
        // Resetting the budget here gives a retry after a finished search a full five passes
        // again.
        times = 5;
        showProgressDialog(getString(R.string.device_finding), true);
        tipTv.setText(R.string.device_finding);
        searchDeviceAgain.setVisibility(View.GONE);
        llNoDevice.setVisibility(View.GONE);
        // The reply returns through onHttpRequestSuccess, onHttpRequestFailed or
        // onHttpRequestError under the GET_LINKER_LIST event.
        AboutControl.getInstance(this).getLinkerList(SystemConfig.LinkerEvent.GET_LINKER_LIST, AccountUtils.getInstance().getUserID(this));
    }

    /**
     * When returnHome is true the tip is hidden (nothing found, or cancelled); when false it stays
     * visible with the data error text. In both cases the progress dialog goes away and the retry
     * button and no-device panel appear.
     */
    private void endSearch(boolean returnHome) {
        if (returnHome) {
            tipTv.setVisibility(View.GONE);
        } else {
            tipTv.setText(R.string.data_error);
        }
        dismissProgressDialog();
        searchDeviceAgain.setVisibility(View.VISIBLE);
        nodeviceDetails.setText(R.string.re_add_device);
        llNoDevice.setVisibility(View.VISIBLE);
    }

    /**
     * first is true when the linker list came back empty and false when the request failed. Unlike
     * endSearch, this does not show the retry button or the no-device panel, so they stay hidden
     * as startSearch left them.
     */
    private void bindLinkerTips(boolean first) {
        if (first) {
            tipTv.setText(R.string.bind_linker_first);
        } else {
            tipTv.setText(R.string.bind_linker_error);
        }
        dismissProgressDialog();
    }

    /**
     * Runs once per attempt, first from the HTTP callback and then on Timer threads, reading the
     * device list again for each retry. A device matches when it is unbound, its linker id is in
     * linkerlist and isSlave accepts its product id.
     */
    private synchronized void selectTargetSensor(final List<GatewayInfo> linkerlist, final ListResult listResult) {
        // The decrement comes first, so a pass counts against the budget even when the response
        // code is not success.
        times--;
        if (HttpConfigs.RESPONSE_SUCCESS.equals(listResult.getCode())) {
            List<IPPDevice> list = listResult.getDeviceList();
            for (IPPDevice dev : list) {
                LogUtils.d("", dev.getDeviceid() + "---->" + dev.getLinker());
            }
            // Only unbound devices can become candidates.
            List<IPPDevice> waitBindDevList = new ArrayList<>();
            for (IPPDevice device : list) {
                if (!device.getIsBinded()) {
                    waitBindDevList.add(device);
                }
            }
            if (waitBindDevList.size() != 0) {
                List<RenameDeviceInfo> rnInfoList = new ArrayList<>();
                // Example: an unbound device D on linker L1, with linkerlist [L1, L2] and a
                // product id that isSlave accepts, yields one RenameDeviceInfo whose name comes
                // from getSlaveDefaultName.
                for (int i = 0; i < waitBindDevList.size(); i++) {
                    IPPDevice device = waitBindDevList.get(i);
                    for (int j = 0; j < linkerlist.size(); j++) {
                        if (linkerlist.get(j).getId().equals(device.getLinker()) && isSlave(device.getProductid())){
                            RenameDeviceInfo renameInfo = new RenameDeviceInfo();
                            renameInfo.setId(device.getDeviceid());
                            renameInfo.setType(device.getProductid());
                            renameInfo.setName(getSlaveDefaultName(device.getProductid(), device.getDeviceid()));
                            renameInfo.setLinker(device.getLinker());
                            rnInfoList.add(renameInfo);
                        }
                    }
                }
                if (!rnInfoList.isEmpty()) {
                    // cancelTimer sets times to 0, so after a match this pass still reaches the
                    // else branch below rather than scheduling another pass.
                    cancelTimer();
                    dismissProgressDialog();
                    Intent intent = new Intent(this, SlaveRenameActivity.class);
                    // The cast to ArrayList makes putExtra choose its Serializable overload,
                    // because ArrayList is Serializable.
                    intent.putExtra("deviceId", (ArrayList) rnInfoList );
                    // The AddType extra that chose the matches is passed on as deviceType.
                    intent.putExtra("deviceType", getIntent().getStringExtra("AddType"));
                    startActivity(intent);
                    finish();
                }
            }
        }
        LogUtils.d("", "Robin findSlaves times:" + times);
        // After passes one to four, times is 4, 3, 2 and 1, and each of those passes schedules the
        // next one; the fifth pass leaves 0 and ends the search.
        if (times > 0) {
            timer = new Timer();
            long delay = 1000; // delay for 1 sec.
            timer.schedule(new TimerTask() {
                public void run() {
                    LogUtils.d("", "Robin findSlaves timer");
                    // This runs on the Timer thread and reads a fresh device list each time.
                    // Because the method is synchronized, it waits while another pass or
                    // cancelTimer holds the lock.
                    selectTargetSensor(linkerlist, IPPControlManager.getInstance().getAllDeviceList());
                }
            }, delay);

        } else {
            cancelTimer();
            // endSearch changes views, so it is posted to the UI thread, since this pass may be
            // running on a Timer thread.
            runOnUiThread(new Runnable() {
                public void run() {
                    LogUtils.d("", "Robin findSlaves endSearch");
                    endSearch(true);
                }
            });
        }
    }

    private synchronized void cancelTimer() {
        // Zeroing times as well as cancelling the Timer means the retry budget is spent, so no
        // later pass schedules another.
        times = 0;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        int event = task.getEvent();
        switch (event) {
            case SystemConfig.LinkerEvent.GET_LINKER_LIST:
                // Linker lists that arrive while mActivityShowing is false are ignored.
                if (mActivityShowing) {
                    LinkerResultInfo linkerInfo = (LinkerResultInfo)task.getData();
                    List<GatewayInfo> list = linkerInfo.getLinkerlist();
                    if (list == null || list.isEmpty()){//no linker found, bind one first.
                        bindLinkerTips(true);
                    } else {
                        // The device list is read here for the first pass; each retry reads it again.
                        selectTargetSensor(list, IPPControlManager.getInstance().getAllDeviceList());
                    }
                }
                break;
            case SystemConfig.DeviceEvent.CleanBindRelationship:
                // Binding happens in two steps: this clean result supplies the device serial for
                // the bind request, and that request's reply is handled in the BindDevice case.
                tipTv.setText(R.string.have_device_binding);
                CleanBindResult result = (CleanBindResult)task.getData();
                controller.bindLinker(SystemConfig.DeviceEvent.BindDevice, result.getDeviceSn(), result.getDeviceSn(), "");
                break;
            case SystemConfig.DeviceEvent.BindDevice:
                DevUsrNetData netData = (DevUsrNetData) task.getData();
                // On success only the dialog is dismissed. On failure endSearch sets the data
                // error tip first, then the bind error text replaces it, so the order of these two
                // calls decides which message the user sees.
                if (netData.getCode().equals(DeviceErr.SUCCESS.code)) {
                    dismissProgressDialog();
                } else {
                    endSearch(false);
                    tipTv.setText(R.string.bind_error);
                }
                break;
        }
    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        int event = task.getEvent();
        // Failures in either bind step show the retry controls, while a failed linker-list request
        // shows the linker error tip.
        switch (event) {
            case SystemConfig.DeviceEvent.CleanBindRelationship:
            case SystemConfig.DeviceEvent.BindDevice:
                endSearch(false);
                break;
            case SystemConfig.LinkerEvent.GET_LINKER_LIST:
                bindLinkerTips(false);
                break;
        }
    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        super.onHttpRequestFailed(task);
        int event = task.getEvent();
        // Errors take the same branches as failures.
        switch (event) {
            case SystemConfig.DeviceEvent.CleanBindRelationship:
            case SystemConfig.DeviceEvent.BindDevice:
                endSearch(false);
                break;
            case SystemConfig.LinkerEvent.GET_LINKER_LIST:
                bindLinkerTips(false);
                break;
        }
    }

    /**
     * Compares productid with the AddType extra of the launching intent. Most types accept only
     * the identical product id; the grouped case accepts any id in its group, with one id compared
     * ignoring case. Any type not listed returns false.
     */
    private boolean isSlave(String productid) {
        String type = getIntent().getStringExtra("AddType");

        switch (type) {
            case "SMH01_SALM01-3878704c5d":
                if (productid.equals("SMH01_SALM01-3878704c5d")){
                    return true;
                }
                break;
            case "SMH01_GALM01-df484952a6":
                if (productid.equals("SMH01_GALM01-df484952a6")){
                    return true;
                }
                break;
            case "SMH01_ALTOR1-8f427e332d":
                if (productid.equals("SMH01_ALTOR1-8f427e332d")){
                    return true;
                }
                break;
            case "SMH01_WALM01-ea9ecaa1e1":
                if (productid.equals("SMH01_WALM01-ea9ecaa1e1")){
                    return true;
                }
                break;
            case "SHEH1_HBS001-c237fa83d9":
                if (productid.equals("SHEH1_HBS001-c237fa83d9")){
                    return true;
                }
                break;
            case "SLIFE_VBOX01-CyFHP2grTr ":// the music box, the panel, lights and curtains join as the air box's group does
            case "SLIFE_TCTL01-1yAKUqaITM":
            case "SMH01_LPLT01-W8xbVe1obB":
            case "SMH01_SWTH01-FD160zwIcR":
            case "SMH01_SWTH01-t6kH3TDRMP":
            case "SMH01_SWTH01-ZM6726ZTTe":
            case "SMH01_BLIND1-TErDuvErJh":
            case "SMH01_BLIND1-r2AZ6Qptt8":
            case "CHW01_SENSOR-kP2NEemtOx":
                if (productid.equals("CHW01_SENSOR-kP2NEemtOx")
                    || productid.equals("SMH01_BLIND1-TErDuvErJh")
                    || productid.equalsIgnoreCase("SMH01_BLIND1-r2AZ6Qptt8")
                    || productid.equals("SMH01_LPLT01-W8xbVe1obB")
                    || productid.equals("SMH01_SWTH01-FD160zwIcR")
                    || productid.equals("SMH01_SWTH01-t6kH3TDRMP")
                    || productid.equals("SMH01_SWTH01-ZM6726ZTTe")
                    || productid.equals("SLIFE_VBOX01-CyFHP2grTr ")
                    || productid.equals("SLIFE_TCTL01-1yAKUqaITM")) {
                    return true;
                }
                break;
            case "SMH01_DBELL1-CnHoGOa1Am":
                if (productid.equals("SMH01_DBELL1-CnHoGOa1Am")) {
                    return true;
                }
                break;
            case "SMH01_SOCK01-ecGkdgM0hE":
                if (productid.equals("SMH01_SOCK01-ecGkdgM0hE")){
                    return true;
                }
                break;
            case "SLIFE_TCTL01-acn94a7pDb":
                if (productid.equals("SLIFE_TCTL01-acn94a7pDb")) {
                    return true;
                }
                break;
            case "CHW01_SENSOR-vOg6vge9af":
                if (productid.equals("CHW01_SENSOR-vOg6vge9af")) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Builds a localized type label followed by the id tail from getLast5String; an unknown
     * product id gives only the tail. Example: the door product with device id "ABC12345" gives
     * the door string followed by "345".
     */
    private String getSlaveDefaultName(String productid, String deviceid) {
        String defaultName = "";
        if (productid.equals("SMH01_ALTOR1-8f427e332d")) {
            defaultName = getString(R.string.door);
        } else if (productid.equals("SMH01_WALM01-ea9ecaa1e1")) {
            defaultName = getString(R.string.water);
        } else if (productid.equals("SHEH1_HBS001-c237fa83d9")) {
            defaultName = getString(R.string.infrared);
        } else if (productid.equals("SMH01_SALM01-3878704c5d")) {
            defaultName = getString(R.string.smoke);
        } else if (productid.equals("SMH01_GALM01-df484952a6")) {
            defaultName = getString(R.string.gas);
        } else if (productid.equals("CHW01_SENSOR-kP2NEemtOx")) {
            defaultName = getString(R.string.airbox);
        } else if (productid.equals("SMH01_BLIND1-TErDuvErJh") || productid.equalsIgnoreCase("SMH01_BLIND1-r2AZ6Qptt8")) {
            defaultName = getString(R.string.curtain);
        } else if (productid.equals("SMH01_LPLT01-W8xbVe1obB") ||
                productid.equals("SMH01_SWTH01-FD160zwIcR") ||
                productid.equals("SMH01_SWTH01-t6kH3TDRMP") ||
                productid.equals("SMH01_SWTH01-ZM6726ZTTe")) {
            defaultName = getString(R.string.light);
        } else if (productid.equals("SLIFE_VBOX01-CyFHP2grTr ")) {
            defaultName = getString(R.string.music_box);
        } else if (productid.equals("SMH01_DBELL1-CnHoGOa1Am")) {
            defaultName = getString(R.string.bw_door);
        } else if (productid.equals("SMH01_SOCK01-ecGkdgM0hE")) {
            defaultName = getString(R.string.bw_chazuo);
        } else if (productid.equals("SLIFE_TCTL01-acn94a7pDb")) {
            defaultName = getString(R.string.transponder);
        } else if (productid.equals("CHW01_SENSOR-vOg6vge9af")) {
            defaultName = getString(R.string.bw_alarm);
        } else if (productid.equals("SLIFE_TCTL01-1yAKUqaITM")) {
            defaultName = getString(R.string.sight_panel);
        }

        return defaultName + getLast5String(deviceid);
    }

    // Returns the last 3 characters of the given id.
    private String getLast5String(String str) {
        // A null or empty id adds no suffix.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Ids shorter than 3 characters are returned whole, so "AB" stays "AB".
        if (str.length() < 3) {
            return str;
        }
        return str.substring(str.length() - 3);
    }

    @Override
    protected void handleCancel() {
        // Pending retry passes are stopped first so that no Timer pass fires after the cancel, and
        // then the retry controls are shown.
        cancelTimer();
        endSearch(true);
    }
}
