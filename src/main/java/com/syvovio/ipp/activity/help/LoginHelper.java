/*
 * Validates phone and password input, starts the account-service login, and after a successful
 * login saves the credentials and token, fetches user details and, on a background thread, looks
 * up the user ID to send a login report. It is a single shared instance, so login() must run
 * first: it stores the user name and password that dealLoginSuccess and getUserId later read. The
 * two follow-up results, user details and the login report, each set one bit in mSuccessFlag, and
 * the callbacks report when both bits are set. All network results arrive through the caller's
 * ICHBaseHttpCallBack, which is expected to call the matching deal methods.
 */
package com.syvovio.ipp.activity.help;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.intf.ICHBaseHttpCallBack;
import com.syvovio.clound.account.model.LoginResponse;
import com.syvovio.clound.account.model.UserDetialResponse;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.login.LoginControl;
import com.syvovio.ipp.activity.login.model.UserReportModel;
import com.syvovio.ipp.chuser.common.DeviceErr;
import com.syvovio.ipp.chuser.devusr.DevUsrNetData;
import com.syvovio.ipp.chuser.devusr.DevUsrUnit;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.loopj.android.MobileAgent;
import com.syvovio.ipp.loopj.android.MobileHelper;
import com.syvovio.ipp.utils.AccountUtils;
import com.syvovio.ipp.utils.JsonUtil;
import com.videogo.openapi.EZOpenSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper {

    private static final String TAG = "LoginHelper";
    /**
     * Created lazily by getInstance and shared by every caller, so the stored credentials and flag
     * belong to the latest login.
     */
    private static LoginHelper instance;
    private String mUserNameValue;
    private String mPassWordValue;
    /**
     * Bit 0x01 is set by a successful login report and bit 0x02 by received user details; login()
     * resets it to 0.
     */
    private byte mSuccessFlag = 0;

    private LoginHelper() {
    }

    /**
     * Checks for null once without the lock and again inside it, so only the first caller
     * constructs the instance.
     */
    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null)
                    instance = new LoginHelper();
            }
        }
        return instance;
    }

    /**
     * 登录
     */
    public String login(Context context, String userNameValue, String passWordValue, ICHBaseHttpCallBack serviceCallBack) {
        // Empty or null input returns the error text at once, and the service is not called.
        if (TextUtils.isEmpty(userNameValue) || TextUtils.isEmpty(passWordValue)) {
            return context.getString(R.string.account_pwd_error);
        } else {//账号和密码不能为空
            // The phone number must be exactly 11 characters and match isPhoneNumber, and the
            // password must pass isPwd; otherwise the same generic error string is returned.
            if (userNameValue.length() == 11 && isPhoneNumber(userNameValue) && isPwd(passWordValue)) {
                try {
                    this.mUserNameValue = userNameValue;
                    this.mPassWordValue = passWordValue;
                    // Clears both success bits so a repeated login waits again for both the
                    // details and the report.
                    this.mSuccessFlag = 0;

                    // The MAC address and device ID are read from the application context and sent
                    // along with the credentials; the result comes back through serviceCallBack,
                    // not as a return value.
                    UserAccountService.getInstance().userLogin(SystemConfig.UserEvent.USER_LOGIN, userNameValue, passWordValue, getMac(context.getApplicationContext()), getDeviceId(context.getApplicationContext()), serviceCallBack);
                } catch (IPPUserException e) {
                    e.printStackTrace();
                    return e.getMessage() != null ? e.getMessage() : e.toString();
                }
                // Null means the request was sent; any non-null return is an error message to
                // show.
                return null;
            } else {
                return context.getString(R.string.account_pwd_error);
            }
        }
    }

    /**
     * 登录成功后的数据分析上报及个人信息的获取
     *
     * @param loginResponse
     */
    public void dealLoginSuccess(final Context context, final LoginResponse loginResponse, ICHBaseHttpCallBack serviceCallBack) {
        // Without a non-empty token nothing is saved and no follow-up request is made.
        if (loginResponse == null || loginResponse.gettoken().isEmpty()) {
            return;
        }

        JSONObject locationJson = new JSONObject();
        try {
            locationJson.put("lat", MobileHelper.latitude);
            locationJson.put("lon", MobileHelper.longitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sends two analytics scenarios: the login with the openId as JSON, then the last known
        // latitude and longitude from MobileHelper.
        MobileAgent.appScenario(context.getApplicationContext(),
                "登录", "用户登录", JsonUtil.toJson(Collections.singletonMap("openId", loginResponse.getopenId())));
        MobileAgent.appScenario(context.getApplicationContext(),
                "位置信息", "用户位置信息", locationJson.toString());

        // Uses the name and password kept by login(), so this is only correct after login() ran
        // for the same account.
        AccountUtils.getInstance().setUserPhoneNum(context.getApplicationContext(), mUserNameValue);
        AccountUtils.getInstance().setUserPwd(context.getApplicationContext(), mPassWordValue);
        AccountUtils.getInstance().setUserToken(context.getApplicationContext(), loginResponse.gettoken());

        try {
            // Asks for the user details; the answer goes to serviceCallBack, which should pass it
            // to dealGetUserDetailInfoSuccess.
            UserAccountService.getInstance().getUserDetial(SystemConfig.UserEvent.USER_GET_USER_DETIAL_INFO, serviceCallBack);
        } catch (IPPUserException e) {
            e.printStackTrace();
        }
        // The user ID lookup runs off the calling thread, since getUserId calls DevUsrUnit
        // directly and waits for its result.
        new Thread() {
            @Override
            public void run() {
                getUserId(context.getApplicationContext(), mUserNameValue);
            }
        }.start();
    }

    /**
     * Saves the details and sets bit 0x02. It returns false once the report bit is also set (flag
     * 0x03) and true while the report is still pending; for example 0 becomes 2, so it returns
     * true.
     */
    public boolean dealGetUserDetailInfoSuccess(Context context, UserDetialResponse userDetialResponse) {
        AccountUtils.getInstance().setUserDetialInfo(context.getApplicationContext(), userDetialResponse);
        mSuccessFlag |= 0x02;
        if (mSuccessFlag == 0x03) {
            return false;
        }
        return true;
    }

    /**
     * Returns false both when the response has no token and when both steps are done, so false
     * alone does not mean success.
     */
    public boolean dealLoginReportSuccess(Context context, UserReportModel userReportRespone) {
        if (userReportRespone != null && userReportRespone.getInfo() != null && !TextUtils.isEmpty(userReportRespone.getInfo().getToken())) {//设置EZOpenSDK访问令牌
            EZOpenSDK.getInstance().setAccessToken(userReportRespone.getInfo().getToken());
            // Sets bit 0x01 only after the EZOpenSDK token is applied; with the details bit
            // already set, 2 becomes 3 and the method returns false.
            mSuccessFlag |= 0x01;
            if (mSuccessFlag == 0x03) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 根据用户名获取用户ID并进行登录上报
     *
     * @param context
     * @param username
     */
    private void getUserId(Context context, String username) {
        // Wraps the single user name in a list because getUserID takes a list of names.
        List<String> userNameList = new ArrayList<>();
        userNameList.add(username);
        JSONArray jsonArray = null;
        DevUsrNetData devUsrNetData = null;

        DevUsrUnit devUsrUnit = DevUsrUnit.getInstance();
        try {
            devUsrNetData = devUsrUnit.getUserID(userNameList);
        } catch (com.syvovio.ipp.chuser.exception.IPPUserException e) {
            e.printStackTrace();
        }
        // A failed lookup returns without saving an ID or sending a report.
        if (devUsrNetData == null) {
            return;
        }
        if (devUsrNetData.getCode().equals(DeviceErr.SUCCESS.code)) {
            jsonArray = devUsrNetData.getUserIDList();
            JSONObject jsonObject = null;
            try {
                // Only the first entry of the returned array is read, matching the single name
                // sent.
                jsonObject = (JSONObject) jsonArray.get(0);
                String userId = jsonObject.getString("userid");
                // A missing, empty or whitespace-only ID stops here, so no login report is sent.
                if (userId != null && !TextUtils.isEmpty(userId.trim())) {//保存用户ID
                    AccountUtils.getInstance().setUserID(context.getApplicationContext(), userId);
                } else {
                    return;
                }
                // The login report uses the saved ID and the stored user name; its result is
                // expected to reach dealLoginReportSuccess.
                LoginControl.getInstance().loginReport(SystemConfig.UserEvent.USER_LOGIN_REPORT, userId, mUserNameValue);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (devUsrNetData.getCode().equals(DeviceErr.ERR_CODE_01.code)) {
            jsonArray = devUsrNetData.getUserIDList();
            JSONArray userIdErrorList = devUsrNetData.getUserIDErrorList();
        } else {
            String code = devUsrNetData.getCode();
            String mess = devUsrNetData.getMess();
        }
    }

    /**
     * Returns null when there is no Wi-Fi service or connection info.
     */
    protected String getMac(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (wifi == null) ? null : wifi.getConnectionInfo();
        return (info != null) ? info.getMacAddress() : null;
    }

    /**
     * When permission is denied or the ID is null, the concatenation returns the text "null"
     * instead of a null reference.
     */
    protected String getDeviceId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        try {
            deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return deviceId + "";
    }

    /**
     * Trims before checking, requires 11 characters, a leading 1, a second digit from the class,
     * then nine digits; for example "13812345678" matches.
     */
    protected boolean isPhoneNumber(String phoneNumber) {
        phoneNumber = phoneNumber.trim();
        if (phoneNumber.length() == 11) {
            String expression = "1[3,4,5,6,7,8,9]{1}\\d{9}";
            return phoneNumber.matches(expression);
        }
        return false;
    }

    /**
     * Needs 8 to 15 characters and at least two of the three kinds: digit, ASCII letter, other
     * character. For example "abc12345" has 8 characters with letters and digits, so it passes,
     * while "abcdefgh" has letters only and fails.
     */
    protected boolean isPwd(String pwd) {
        if (pwd == null) {
            return false;
        }
        //8-15位
        if (pwd.length() < 8 || pwd.length() > 15) {
            return false;
        }
        //密码中至少包含数字、字母、特殊字符中的两种
        boolean isNum = isNumeric(pwd);
        boolean isLetter = isLetter(pwd);
        boolean isCharacter = isCharacter(pwd);
        return (isNum && isLetter) || (isNum && isCharacter) || (isLetter && isCharacter) || (isNum
                && isLetter && isCharacter);
    }

    protected boolean isNumeric(String str) {
        Matcher isNum = Pattern.compile(".*[0-9]{1,}.*").matcher(str);
        if (!isNum.matches()) {
            return false;
        }
        return true;
    }

    protected boolean isLetter(String str) {
        Matcher matcher = Pattern.compile(".*[A-Za-z]{1,}.*").matcher(str);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }

    protected boolean isCharacter(String str) {
        Matcher matcher = Pattern.compile(".*[^0-9a-zA-Z\u4e00-\u9fa5]{1,}.*").matcher(str);
        if (!matcher.matches()) {
            return false;
        }
        return true;
    }
}
