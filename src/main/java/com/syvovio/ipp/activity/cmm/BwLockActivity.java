/*
 * Drives a lock control page that a WebView renders from bw_lock.html. Once the page loads, it
 * requests the device status and the lock record list. A status reply is parsed into a BWLock,
 * stored in CMMDatas under the device ID and pushed to the page through renderdata(state, method).
 * REPORT_LOCK notifications read that cache and refetch the records; devstate 1 arms a single
 * 3-second timer, which devstate 2 or onDestroy cancels. Strings sent back by the page either open
 * the record or detail screen or become an open-lock command.
 */
package com.syvovio.ipp.activity.cmm;

import android.content.Intent;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.cmm.bean.BWLock;
import com.syvovio.ipp.activity.cmm.controller.DevController;
import com.syvovio.ipp.activity.device.list.DeviceDetailActivity;
import com.syvovio.ipp.activity.device.list.ListControl;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig.CMMEvent;
import com.syvovio.ipp.http.SystemConfig.CMMServiceEvent;
import com.syvovio.ipp.http.SystemConfig.GetDevState;
import com.syvovio.ipp.http.SystemConfig.MsgWhat;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.view.MyToast;
import com.syvovio.ipp2.device.manager.IPPService;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：门锁控制对应页面<br>
 */
public class BwLockActivity extends CMMBaseActivity {

    /**
     * Last record list received for CHANG_BW_LOCk_RECORDER. It stays null until that request
     * succeeds and is handed as is to the record page when the page asks for it.
     */
    private LockerRecorderResult myresult;
    private final int WORK = 321;
    private final int SLEEP = 322;
    /**
     * Set only by refreshLockState: SLEEP while the lock value passed to refreshUI is 0, WORK for
     * any other value.
     */
    private int lockState = SLEEP;
    /**
     * The one pending delayed refresh, or null. startTimer cancels any earlier one before it
     * creates a new Timer.
     */
    private Timer timer;


    @Override
    protected String getHtmlFilePath() {
        return "bw_lock.html";
    }

    @Override
    protected void onPageLoaded() {
        LogUtils.d("CMMBaseActivity", "onPageLoaded()!!!!!!!!!!!");
        // Both replies arrive asynchronously in onHttpRequestSuccess: the status under
        // GET_BwLock_STATE and the record list under CHANG_BW_LOCk_RECORDER.
        ListControl.getInstance(this).getDevStatus(GetDevState.GET_BwLock_STATE,
                mComDevice.getComDeviceId(), mComDevice.getComDeviceTypeId());
        //获取报警记录
        ListControl.getInstance(null)
                .getLockerReport(CMMEvent.CHANG_BW_LOCk_RECORDER,
                        mComDevice.getComDeviceId(), AccountUtils.getInstance().getUserID(this));
    }

    /**
     * <p>更新设备显示</p>
     */
    private void refreshUI(int state, int lock) {
        LogUtils.d("CMMBaseActivity", "refreshUI()!!!!!!!!!!!");
        // Both values are inlined as JavaScript number literals. For example, refreshUI(1, 3)
        // loads javascript:renderdata(1,3) and then sets lockState to WORK because the lock value
        // is not 0.
        webView.loadUrl("javascript:renderdata(" + state + "," + lock + ")");

        refreshLockState(lock);
    }

    @Override
    protected void onCommandGetted(String cmdStr) {
        LogUtils.d("CMMBaseActivity", "cmdStr:" + cmdStr);
        // Matching is by substring and tested in order, so any string containing record opens the
        // record page even if it also contains setup.
        if (cmdStr.contains("record")) {
            //启动记录页面
            startActivity(new Intent(this, BwRecoderActivity.class).putExtra("comDevice", mComDevice).
                    putExtra("myresult", myresult).putExtra("refreshRecordPage", true).putExtra("currentID", 0));
        } else if (cmdStr.contains("setup")) {
            //启动设备详情页面
            startActivity(new Intent(this, DeviceDetailActivity.class).putExtra("DeviceItem", mComDevice));
        } else {
            // Any other string must be a decimal integer, and it becomes the operation code of the
            // open-lock command. A non-numeric string makes parseInt throw NumberFormatException
            // out of this callback.
            int opercode = Integer.parseInt(cmdStr);
            DevController.getInstance().openLock(CMMEvent.OPEN_LOCK,
                    mComDevice.getLinker(), mComDevice.getComDeviceId(),
                    mComDevice.getProductid(), opercode, CMMServiceEvent.OPEN_LOCK);
        }
    }

    @Override
    protected void onMessageNotify(int notifyType, HttpRequestTask task) {
        super.onMessageNotify(notifyType, task);
        // Only lock reports are handled here; the base class sees every notification first.
        if (task.getEvent() == MsgWhat.REPORT_LOCK) {
            // Reads the state cached in CMMDatas for this device ID, the same cache that the
            // GET_BwLock_STATE reply fills.
            BWLock lock = CMMDatas.getInstance().getLockState(mComDevice.getComDeviceId());
            if (lock != null) {
                LogUtils.d("CMMBaseActivity", "bean:" + lock);
                // devstate 1 arms the 3-second timer and 2 cancels it, and both refetch the record
                // list. Any other value does neither, though the page is still rendered below.
                if (lock.getDevstate() == 1) {
                    startTimer();
                    //重新刷新报警记录
                    ListControl.getInstance(null)
                            .getLockerReport(CMMEvent.CHANG_BW_LOCk_RECORDER,
                                    mComDevice.getComDeviceId(), AccountUtils.getInstance().getUserID(this));
                } else if (lock.getDevstate() == 2) {
                    stopTimer();
                    //重新刷新报警记录
                    ListControl.getInstance(null)
                            .getLockerReport(CMMEvent.CHANG_BW_LOCk_RECORDER,
                                    mComDevice.getComDeviceId(), AccountUtils.getInstance().getUserID(this));
                }
                refreshUI(lock.getDevstate(), lock.getDevmethod());
            } else {
                // With no cached state the page is still rendered, with 131 as the state and 0 as
                // the lock value.
                refreshUI(131, 0);
            }
        }
    }

    /**
     * 根据锁状态更改开关状态
     */
    private void refreshLockState(int lock) {
        // For example, lock 0 gives SLEEP, while 1 or -1 gives WORK.
        if (lock == 0) {
            lockState = SLEEP;
        } else {
            lockState = WORK;
        }
    }

    @Override
    protected void onHttpRequestSuccess(HttpRequestTask task) {
        super.onHttpRequestSuccess(task);
        switch (task.getEvent()) {
            // A successful send needs no UI change here; errors and failures are shown in the two
            // handlers below.
            case CMMEvent.OPEN_LOCK:
                break;
            case CMMEvent.CHANG_BW_LOCk_RECORDER:
                myresult = (LockerRecorderResult) task.getData();
                LogUtils.d("CMMBaseActivity", "*******myresult:" + myresult);
                LogUtils.d("CMMBaseActivity", "*******myresult:" + myresult.getLockedMsglist().size());
                // The page receives only the number of records; the list itself is kept in
                // myresult for the record page.
                webView.loadUrl("javascript:initsize(" + myresult.getLockedMsglist().size() + ")");
                break;
            case GetDevState.GET_BwLock_STATE:
                dismissProgressDialog();
                String data = (String) task.getData();
                JSONObject obj = null;
                try {
                    // A missing devid, productid or status field (devstate, devalarm, devmethod,
                    // devuser) throws JSONException. That exception shows the failure toast, and the
                    // cache and the page keep their old state.
                    obj = new JSONObject(data);
                    if (obj.getString("code").equals("1000")) {
                        dismissProgressDialog();
                    }
                    // The bean is cached before the page is refreshed, so a later REPORT_LOCK
                    // notification in onMessageNotify can read it through getLockState.
                    BWLock bean = new BWLock();
                    bean.setDevid(obj.getString("devid"));
                    bean.setProductid(obj.getString("productid"));
                    bean.setDevstate(obj.getJSONObject("status").getInt("devstate"));
                    bean.setDevalarm(obj.getJSONObject("status").getInt("devalarm"));
                    bean.setDevmethod(obj.getJSONObject("status").getInt("devmethod"));
                    bean.setDevuser(obj.getJSONObject("status").getInt("devuser"));
                    CMMDatas.getInstance().setLockState(mComDevice.getComDeviceId(), bean);
                    LogUtils.d("CMMBaseActivity", "lock:" + bean);
                    if (bean != null) {
                        refreshUI(bean.getDevstate(), bean.getDevmethod());
                    } else {
                        refreshUI(131, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                }

                break;
            default:
                break;
        }

    }

    @Override
    protected void onHttpRequestError(HttpRequestTask task) {
        // Unlike onHttpRequestSuccess, this does not call the superclass, and events not listed
        // here are ignored.
        switch (task.getEvent()) {
            case CMMEvent.OPEN_LOCK:
                // For OPEN_LOCK the task data is an IPPService.Errcode. The four codes below each
                // map to their own toast, and any other code shows nothing.
                IPPService.Errcode ret = (IPPService.Errcode) task.getData();
                if (ret.equals(IPPService.Errcode.NOT_EXIST)) {
                    MyToast.makeText(getResources().getString(R.string.device_not_exist), true, true).show();
                } else if (ret.equals(IPPService.Errcode.SEND_FAIL)) {
                    MyToast.makeText(getResources().getString(R.string.send_command_failed), true, true).show();
                } else if (ret.equals(IPPService.Errcode.TIMEOUT)) {
                    MyToast.makeText(getResources().getString(R.string.device_no_response), true, true).show();
                } else if (ret.equals(IPPService.Errcode.DISCONNECTED)) {
                    MyToast.makeText(getResources().getString(R.string.app_disconnect), true, true).show();
                }
                break;
            // Record list errors are silent, and myresult keeps its previous value.
            case CMMEvent.CHANG_BW_LOCk_RECORDER:

                break;
            case GetDevState.GET_BwLock_STATE:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
        }

    }

    @Override
    protected void onHttpRequestFailed(HttpRequestTask task) {
        switch (task.getEvent()) {
            case CMMEvent.OPEN_LOCK:
                // For OPEN_LOCK a device-side failure carries an Integer return code, which is
                // logged; the user sees only the generic control failure toast.
                Integer ret = (Integer) task.getData();
                LogUtils.d("CMMBaseActivity", "设备返回控制失败:ret = " + ret.intValue());
                MyToast.makeText(getResources().getString(R.string.control_failed), true, true).show();
                break;
            case GetDevState.GET_BwLock_STATE:
                dismissProgressDialog();
                MyToast.makeText(getResources().getString(R.string.get_state_failed), true, true).show();
                break;
            default:
                break;
        }

    }

    /**
     * Calling stopTimer first keeps at most one pending refresh, so repeated devstate 1 reports
     * restart the 3-second wait instead of stacking tasks.
     */
    private void startTimer() {
        if (timer != null) {
            stopTimer();
        }
        timer = new Timer();
        // The task runs once, after 3000 ms, on the Timer's own background thread, so it posts to
        // the UI thread before touching the WebView.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.d("CMMBaseActivity", "timer run!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                        // Two renders in a row: the page first gets state 131 and then state 2,
                        // both with lock value 0, which leaves lockState at SLEEP.
                        refreshUI(131, 0);
                        refreshUI(2, 0);
                    }
                });
            }
        }, 3000);
    }

    private void stopTimer() {
        if (timer != null) {
            // cancel drops a task that is still waiting. A cancelled Timer cannot be scheduled
            // again, which is why startTimer always builds a new one.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending refresh so it cannot call into the WebView after the activity is
        // destroyed.
        stopTimer();
        super.onDestroy();
    }
}
