/*
 * Builds and sends login and logout reports to the server through one shared instance. loginReport
 * and logoutReport each wrap a single HttpDataProvider call in an HttpRequestTask and pass it to
 * runBridgeTask. The task's request method builds its payload from device, account and location
 * helpers at the moment it runs. Only the login task parses a reply: it stores a UserReportModel
 * with setData and then sends message 1000 or an error message. The logout task sends no message
 * of its own.
 */
package com.syvovio.ipp.activity.login;

import com.syvovio.ipp.activity.login.model.LoginReport;
import com.syvovio.ipp.activity.login.model.LogoutReport;
import com.syvovio.ipp.activity.login.model.UserReportModel;
import com.syvovio.ipp.bean.BaseApplication;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.DeviceUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp.utils.LocationUtil;
import com.syvovio.ipp.utils.LogUtils;
import com.syvovio.ipp.utils.ReportUtil;

/**
 * class 注释：登录/注销上报请求
 */
public class LoginControl extends BaseController implements SystemConfig {

    /**
     * Volatile so that the double-checked locking in getInstance never gives another thread a
     * partly built instance.
     */
    private static volatile LoginControl loginControl;

    /**
     * Checks once without the lock and again inside it, so two threads racing on the first call
     * through getInstance create one shared instance.
     */
    public static LoginControl getInstance() {
        if (loginControl == null) {
            synchronized (LoginControl.class) {
                if (loginControl == null) {
                    loginControl = new LoginControl();
                }
            }
        }
        return loginControl;
    }

    public LoginControl() {
        super();
    }

    /**
     * 程序上报服务器
     */
    public void loginReport(int msgID, final String userid, final String phone) {
        runBridgeTask(new HttpRequestTask(msgID) {
            @Override
            public void request() throws Exception {
                // The payload is built inside request, so the nick name, location and IP are read
                // when the task runs, not when loginReport is called.
                String object = HttpDataProvider.getInstance().loginReport(userid, phone, createLoginReport());
                final UserReportModel result = JsonUtil.fromJson(object, UserReportModel.class);
                setData(result);

                // If parsing gives null, setData has already stored that null, and the error path
                // is taken instead of message 1000.
                if (null != result) {
                    sendMessage(1000);
                } else {
                    sendErrorMessage();
                }
            }
        }, "loginReport", System.currentTimeMillis());
    }

    /**
     * 构造登录数据上报请求
     */
    private LoginReport createLoginReport() {
        DeviceUtils deviceUtils = DeviceUtils.getInstance();
        LoginReport loginReport = new LoginReport();
        String nickName = AccountUtils.getInstance().getUserNickName(BaseApplication.getInstance());
        loginReport.setName(nickName);
        loginReport.setVersion(deviceUtils.getAppVersionName());
        loginReport.setModel(deviceUtils.getDeviceType());
        loginReport.setOsVer(deviceUtils.getOsVersion());
        loginReport.setMac(ReportUtil.getMacAddress());
        // Province and city come from two separate LocationUtil.getLocation calls.
        loginReport.setProvince(LocationUtil.getLocation().getProvince());
        loginReport.setCity(LocationUtil.getLocation().getCity());
        loginReport.setIp(ReportUtil.getIPAddress());
        // The whole report, including MAC and IP address, is written to the info log.
        LogUtils.i("LoginReport", loginReport.toString());
        return loginReport;
    }


    /*****************************************程序注销 上报服务器*******************************************/

    public void logoutReport(final String userid) {
        // The message ID is fixed at 30020 rather than passed in, and the current time in
        // milliseconds goes to the server as a string alongside the report.
        runBridgeTask(new HttpRequestTask(30020) {
            @Override
            public void request() throws Exception {
                // The return value is ignored, so this task sets no data and signals neither
                // success nor error.
                HttpDataProvider.getInstance().logoutReport(userid, String.valueOf(System.currentTimeMillis()), createLogoutReport());
            }
        }, "logoutReport", System.currentTimeMillis());
    }

    /**
     * Carries fewer fields than the login report: device type, OS version and MAC address only.
     */
    private LogoutReport createLogoutReport() {

        DeviceUtils deviceUtils = DeviceUtils.getInstance();
        LogoutReport logoutReport = new LogoutReport();
        logoutReport.setModel(deviceUtils.getDeviceType());
        logoutReport.setOsVer(deviceUtils.getOsVersion());
        logoutReport.setMac(ReportUtil.getMacAddress());

        LogUtils.i("logoutReport", logoutReport.toString());

        return logoutReport;
    }

}
