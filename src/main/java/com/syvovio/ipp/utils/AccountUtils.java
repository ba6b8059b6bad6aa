/*
 * Keeps the signed-in user's account data and several device settings in Android
 * SharedPreferences, split over two files: the private "user" file for account fields, tokens,
 * work time and device flags, and the app's default file for the first-login and logged-in flags
 * and the HT lock values. One shared instance comes from getInstance and caches three objects
 * built from the user file; their setters write through to storage and replace or drop the cache.
 * Every write ends in a synchronous commit(). checkToken asks the account service whether the
 * stored session is still valid and, when it is not, wipes the user file through
 * clearUserPreferences.
 */
package com.syvovio.ipp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.syvovio.clound.account.exception.IPPUserException;
import com.syvovio.clound.account.intf.ICHBaseHttpCallBack;
import com.syvovio.clound.account.model.BridgeTaskEvent;
import com.syvovio.clound.account.model.ErrorResponse;
import com.syvovio.clound.account.model.UserDetialResponse;
import com.syvovio.clound.account.model.UserInfoResponse;
import com.syvovio.clound.account.service.UserAccountService;
import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.camera.model.WorkTimeInfo;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.view.MyToast;

public class AccountUtils {

    /**
     * These keys belong to the user file, except PREF_APP_ISFIRST_LOGIN, PREF_ACCOUNT_LOGED,
     * HT_LOCK_ID and HT_LOCK_SN, which are used with the default preferences file.
     */
    private static final String PREF_ACTIVE_ACCOUNT = "chosen_account";
    private static final String USER_PASSWORD = "user_pwd";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_OPEN_ID = "user_open_id";
    private static final String WHITE_DEVICE_TOKEN = "white_device_token";
    private static final String QINIU_KEY = "qiniu_key";

    private static final String IPC_SETTING_ORIENTATION = "ipc_setting_orintation";

    private static final String QINIU_TOKEN = "qiniu_token";
    private static final String USER_NAME = "user_name";
    private static final String USER_HEAD_ICON_URL = "user_head_icon_url";
    private static final String USER_PHONE_NUM = "user_phone_num";
    private static final String USER_NICK_NAME = "user_nick_name";
    private static final String PREF_APP_ISFIRST_LOGIN = "first_login";
    private static final String PREF_ACCOUNT_LOGED = "account_loged";
    private static final String ENVIRONMENT_STATUS = "environment_status";


    private static final String PREFIX_PREF_USER_TYPE = "user_type_";
    private static final String USER_ID = "user_id";
    private static final String HT_LOCK_ID = "ht_lock_id";
    private static final String HT_LOCK_SN = "ht_lock_sn";

    private static final String NIM_ACCOUNT = "nim_account";
    private static final String NIM_TOKEN = "nim_token";

    private static final String ZIGBE_DEVID = "zigbe_devid";
    private static final String LINKE_DEVSTATE = "linker_devstate";

    /**
     * Lazily built caches of values in the user file; null means the next getter call rebuilds the
     * object from storage. They belong to this instance, so only callers that use getInstance
     * share them.
     */
    WorkTimeInfo mWorkTimeInfo;
    UserInfoResponse mUserInfo;

    UserDetialResponse mUserDetial;

    private static final String USER_EMAIL = "user_email";

    public AccountUtils() {
    }

    private static AccountUtils instance;

    /**
     * Creates the shared instance on the first call, and checks again inside the class lock so
     * that two threads arriving together build only one.
     */
    public static AccountUtils getInstance() {
        if (instance == null) {
            synchronized (AccountUtils.class) {
                if (instance == null)
                    instance = new AccountUtils();
            }
        }
        return instance;
    }

    /**
     * App-wide default file. clearUserPreferences leaves it alone, so the flags and lock values
     * kept here outlive a logout and are only wiped by clearAllPreferences.
     */
    private SharedPreferences getSharedPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context
                .getApplicationContext());
    }

    /**
     * Private file named "user" holding the per-account data; clearUserPreferences removes
     * everything in it.
     */
    private SharedPreferences getUserSharedPreferences(Context context) {
        return context.getApplicationContext().getSharedPreferences("user",
                Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the user file, including token, password, chat account and work time.
     * The cached mUserInfo, mUserDetial and mWorkTimeInfo fields are reset too, so their getters
     * reload from storage.
     */
    public void clearUserPreferences(Context context) {
        getUserSharedPreferences(context.getApplicationContext()).edit().clear()
                .commit();
        mUserInfo = null;
        mUserDetial = null;
        mWorkTimeInfo = null;
    }

    /**
     * Clears only the default file, not the user file or the cached objects; clearUserPreferences
     * is needed as well to drop those.
     */
    public void clearAllPreferences(Context context) {
        getSharedPreferences(context.getApplicationContext()).edit().clear()
                .commit();
    }

    /**
     * 获取登录帐号
     */
    public String getActiveAccountName(Context context) {
        // Reads storage on every call. A missing key yields an empty string rather than null, and
        // the other String getters here behave the same way.
        return getUserSharedPreferences(context.getApplicationContext())
                .getString(PREF_ACTIVE_ACCOUNT, "");
    }

    /**
     * 设置登录帐号
     */
    public boolean setActiveAccount(Context context, String value) {
        // Returns the result of commit(), which is false when the write to disk failed; the other
        // boolean setters report their writes the same way.
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putString(PREF_ACTIVE_ACCOUNT, value).commit();
    }


    /**
     * 获取用户密码
     */
    public String getUserPwd(Context context) {
        return getUserSharedPreferences(context.getApplicationContext())
                .getString(USER_PASSWORD, "");
    }

    /**
     * 设置用户密码
     */
    public boolean setUserPwd(Context context, String value) {
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putString(USER_PASSWORD, value).commit();
    }

    /**
     * 获取用户token
     */
    public String getUserToken(Context context) {
        return getUserSharedPreferences(context.getApplicationContext())
                .getString(USER_TOKEN, "");
    }

    /**
     * 设置用户token
     */
    public boolean setUserToken(Context context, String value) {
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putString(USER_TOKEN, value).commit();
    }

    /**
     * 获取用户openId
     */
    public String getUserOpenId(Context context) {
        return getUserSharedPreferences(context.getApplicationContext())
                .getString(USER_OPEN_ID, "");
    }

    /**
     * 设置用户openId
     */
    public boolean setUserOpenId(Context context, String value) {
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putString(USER_OPEN_ID, value).commit();
    }

    /**
     * 获取白名单token
     * @return
     */
    public String getWhiteDeviceToken(Context context) {
        return getUserSharedPreferences(context.getApplicationContext())
                .getString(WHITE_DEVICE_TOKEN, "");
    }

    /**
     * 设置白名单token
     * @param context
     * @param value
     * @return
     */
    public boolean setWhiteDeviceToken(Context context, String value) {
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putString(WHITE_DEVICE_TOKEN, value).commit();
    }


    /**
     * 获取七牛key
     * @return
     */
    public String getQiniuKey(Context context) {
        return getUserSharedPreferences(context.getApplicationContext())
                .getString(QINIU_KEY, "");
    }

    /**
     * 设置七牛key
     * @param context
     * @param value
     * @return
     */
    public boolean setQiniuKey(Context context, String value) {
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putString(QINIU_KEY, value).commit();
    }


    /**
     * 获取IPC设置方向
     * @return
     */
    public int getIPCSettingOrientation(Context context) {
        // Until an orientation is stored, this returns Configuration.ORIENTATION_UNDEFINED, so
        // callers can tell that none was chosen.
        return getUserSharedPreferences(context.getApplicationContext())
                .getInt(IPC_SETTING_ORIENTATION, Configuration.ORIENTATION_UNDEFINED);
    }

    /**
     * 设置IPC方向
     * @param context
     * @param value
     * @return
     */
    public boolean setIPCSettingOrientation(Context context, int value) {
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putInt(IPC_SETTING_ORIENTATION, value).commit();
    }


    /**
     * 获取七牛token
     * @return
     */
    public String getQiniuToken(Context context) {
        return getUserSharedPreferences(context.getApplicationContext())
                .getString(QINIU_TOKEN, "");
    }

    /**
     * 设置用七牛token
     */
    public boolean setQiniuToken(Context context, String value) {
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putString(QINIU_TOKEN, value).commit();
    }


    /**
     * 设置用户信息
     *
     * @param context
     */
    public void setUserInfo(Context context, UserInfoResponse userInfo) {
        // Caches the caller's object itself, so userInfo must not be null. mUserDetial is left
        // unchanged and can keep older values.
        this.mUserInfo = userInfo;
        SharedPreferences.Editor e = getUserSharedPreferences(context.getApplicationContext()).edit();
        // A null field removes its key, because putString(key, null) acts as remove. For example,
        // a null phone makes getUserPhoneNum return "" afterwards.
        e.putString(USER_NAME, mUserInfo.getUserName());
        e.putString(USER_NICK_NAME, mUserInfo.getNickName());
        e.putString(USER_PHONE_NUM, mUserInfo.getPhone());
        e.putString(USER_HEAD_ICON_URL, mUserInfo.getIconURL());
        e.putString(USER_EMAIL, mUserInfo.getEmail());
        e.commit();
    }

    /**
     * 获取IPC远程工作时间
     *
     * @param context
     */
    public WorkTimeInfo getWorkTimeInfo(Context context) {
        // Built from storage only once. After that the cached object is returned even if the
        // stored values change, until setWorkTimeInfo replaces it or clearUserPreferences drops
        // it.
        if (mWorkTimeInfo == null) {
            // With nothing stored, the result has devid "" and a window from "00:00" to "24:00",
            // which spans the whole day.
            mWorkTimeInfo = new WorkTimeInfo();
            SharedPreferences sp = getUserSharedPreferences(context.getApplicationContext());
            mWorkTimeInfo.setDevid(sp.getString("ipc_devid", ""));
            mWorkTimeInfo.setStarttime(sp.getString("ipc_starttime", "00:00"));
            mWorkTimeInfo.setEndtime(sp.getString("ipc_endtime", "24:00"));
        }
        return mWorkTimeInfo;
    }

    /**
     * 设置IPC远程工作时间
     *
     * @param context
     */
    public void setWorkTimeInfo(Context context, WorkTimeInfo workTimeInfo) {
        // Keeps the caller's object, so later changes the caller makes to it show up in
        // getWorkTimeInfo without being written to storage.
        this.mWorkTimeInfo = workTimeInfo;
        SharedPreferences.Editor e = getUserSharedPreferences(context.getApplicationContext()).edit();
        e.putString("ipc_devid", mWorkTimeInfo.getDevid());
        e.putString("ipc_starttime", mWorkTimeInfo.getStarttime());
        e.putString("ipc_endtime", mWorkTimeInfo.getEndtime());
        e.commit();
    }


    /**
     * 获取用户信息
     *
     * @param context
     */
    public UserInfoResponse getUserInfo(Context context) {
        // Loaded from storage when not cached. setUserDetialInfo writes the same keys and drops
        // this cached object so it is reloaded.
        if (mUserInfo == null) {
            // A rebuilt object carries "" for every field that was never stored, including fields
            // removed by null writes.
            mUserInfo = new UserInfoResponse();
            SharedPreferences sp = getUserSharedPreferences(context.getApplicationContext());
            mUserInfo.setUserName(sp.getString(USER_NAME, ""));
            mUserInfo.setNickName(sp.getString(USER_NICK_NAME, ""));
            mUserInfo.setPhone(sp.getString(USER_PHONE_NUM, ""));
            mUserInfo.setIconURL(sp.getString(USER_HEAD_ICON_URL, ""));
            mUserInfo.setEmail(sp.getString(USER_EMAIL, ""));
        }
        return mUserInfo;
    }


    /**
     * 设置用户详细信息，头像地址为空时不覆盖
     *
     * @param context
     * @param userDetial
     */
    public void setUserDetialInfo(Context context, UserDetialResponse userDetial) {
        this.mUserDetial = userDetial;
        // Only the summary cache is dropped; mUserDetial becomes the caller's object as given, so
        // userDetial must not be null.
        this.mUserInfo = null;
        SharedPreferences.Editor e = getUserSharedPreferences(context.getApplicationContext()).edit();
        e.putString(USER_NAME, mUserDetial.getUserName());
        e.putString(USER_NICK_NAME, mUserDetial.getNickName());
        e.putString(USER_PHONE_NUM, mUserDetial.getPhone());
        // An empty or null URL keeps the stored one. For example, with "a.png" stored and ""
        // passed, storage still holds "a.png" while the cached mUserDetial reports "".
        if (mUserDetial.getIconURL()!=null &&!mUserDetial.getIconURL().isEmpty()){
            e.putString(USER_HEAD_ICON_URL, mUserDetial.getIconURL());
        }
        e.putString(USER_EMAIL, mUserDetial.getEmail());
        e.commit();
    }

    /**
     * 获取用户信息
     *
     * @param context
     */
    public UserDetialResponse getUserDetialInfo(Context context) {
        // Also reads USER_ID, which setUserDetialInfo never writes; the uid comes only from
        // setUserID. setUserInfo does not reset this cache, so it keeps its values until
        // setUserDetialInfo or clearUserPreferences replaces or drops it.
        if (mUserDetial == null) {
            mUserDetial = new UserDetialResponse();
            SharedPreferences sp = getUserSharedPreferences(context.getApplicationContext());
            mUserDetial.setUid(sp.getString(USER_ID, ""));
            mUserDetial.setUserName(sp.getString(USER_NAME, ""));
            mUserDetial.setNickName(sp.getString(USER_NICK_NAME, ""));
            mUserDetial.setPhone(sp.getString(USER_PHONE_NUM, ""));
            mUserDetial.setIconURL(sp.getString(USER_HEAD_ICON_URL, ""));
            mUserDetial.setEmail(sp.getString(USER_EMAIL, ""));
        }
        return mUserDetial;
    }

    /**
     * 获取用户登录帐号
     *
     * @param context
     * @return
     */
    public String getUserUserName(Context context) {
        // Reads storage directly rather than a cached object, so it reflects the latest write even
        // when a cached object holds something else.
        return getUserSharedPreferences(context.getApplicationContext())
                .getString(USER_NAME, "");
    }

    /**
     * 设置用户登录帐号
     *
     * @param context
     * @param value
     * @return
     */
    public boolean setUserUserName(Context context, String value) {
        // Writes only storage. The cached user info and detail keep the old value until they are
        // rebuilt; setHeadIconUrl, setUserPhoneNum and setUserNickName behave the same way.
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putString(USER_NAME, value).commit();
    }

    /**
     * 获取用户头像地址
     *
     * @param context
     * @return
     */
    public String getHeadIconUrl(Context context) {
        return getUserSharedPreferences(context.getApplicationContext())
                .getString(USER_HEAD_ICON_URL, "");
    }

    /**
     * 设置用户头像地址
     *
     * @param context
     * @param value
     * @return
     */
    public boolean setHeadIconUrl(Context context, String value) {
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putString(USER_HEAD_ICON_URL, value).commit();
    }

    /**
     * 获取用户手机号码
     *
     * @param context
     * @return
     */
    public String getUserPhoneNum(Context context) {
        return getUserSharedPreferences(context.getApplicationContext())
                .getString(USER_PHONE_NUM, "");
    }

    /**
     * 设置用户手机号码
     *
     * @param context
     * @param value
     * @return
     */
    public boolean setUserPhoneNum(Context context, String value) {
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putString(USER_PHONE_NUM, value).commit();
    }

    /**
     * 获取用户呢称
     *
     * @param context
     * @return
     */
    public String getUserNickName(Context context) {
        return getUserSharedPreferences(context.getApplicationContext())
                .getString(USER_NICK_NAME, "");
    }

    /**
     * 设置用户昵称
     *
     * @param context
     * @param value
     * @return
     */
    public boolean setUserNickName(Context context, String value) {
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putString(USER_NICK_NAME, value).commit();
    }

    /**
     * Defaults to true when the flag has never been written. It lives in the default file, so a
     * logout does not reset it.
     */
    public boolean getAppFirstState(Context context) {
        return getSharedPreferences(context.getApplicationContext()).getBoolean(
                PREF_APP_ISFIRST_LOGIN, true);
    }

    public void setAppFirstState(Context context, boolean loged) {
        getSharedPreferences(context.getApplicationContext()).edit()
                .putBoolean(PREF_APP_ISFIRST_LOGIN, loged).commit();
    }

    /**
     * Defaults to false. It lives in the default file, so clearUserPreferences does not reset it.
     */
    public boolean getAccountLogedState(Context context) {
        return getSharedPreferences(context.getApplicationContext()).getBoolean(
                PREF_ACCOUNT_LOGED, false);
    }

    public void setAccountLogedState(Context context, boolean loged) {
        getSharedPreferences(context.getApplicationContext()).edit()
                .putBoolean(PREF_ACCOUNT_LOGED, loged).commit();
    }

    /**
     * 设置用户id
     */
    public boolean setUserID(Context context, String value) {
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putString(USER_ID, value).commit();
    }

    /**
     * 获取用户id
     */
    public String getUserID(Context context) {
        return getUserSharedPreferences(context.getApplicationContext())
                .getString(USER_ID, "");
    }

    /**
     * 设置用户类型
     */
    public boolean setUserType(Context context, boolean value) {
        // The flag is stored under PREFIX_PREF_USER_TYPE exactly as written, so the user file
        // holds a single type flag, read back as false until it is set.
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putBoolean(PREFIX_PREF_USER_TYPE , value).commit();
    }

    /**
     * 拿到用户类型
     */
    public boolean getUserType(Context context) {
        return getUserSharedPreferences(context.getApplicationContext()).getBoolean(PREFIX_PREF_USER_TYPE, false);
    }


    /**
     * Reports the outcome through listener, which may be null. When there is no network, only a
     * toast is shown and neither listener method is called. Otherwise the service's verdict comes
     * back through one of the three callbacks below.
     */
    public void checkToken(final Context context, final TokenValidCallbackListener listener) {//判断token是否过时
        //判断当前网络是否可用
        if (!DeviceUtils.getInstance().isNetworkConnected(context.getApplicationContext())) {
            MyToast.makeText(context.getResources().getString(R.string.net_isnot_valid), true, true).show();
            return;
        } else {
            try {
                UserAccountService.getInstance().checkToken(SystemConfig.UserEvent.USER_CHECK_TOKEN, "", new ICHBaseHttpCallBack() {
                    @Override
                    public void getHttpSuccessCallBack(BridgeTaskEvent mTaskEvent) {
                        Object flag = mTaskEvent.getData();
                        // Only data equal to the String "true" counts as valid; any other value, a
                        // Boolean true included, takes the expired branch.
                        if (flag.equals("true")) {//token没过时
                            if (listener != null) {
                                listener.onTokenValid(mTaskEvent);
                            }
                        } else {//token过时了
                            // For an expired session, the user file and all three caches are wiped
                            // before the listener hears about it, so onTokenInvalid already sees
                            // the cleared state.
                            MyToast.makeText(context.getResources().getString(R.string.login_invalid), true, true).show();
                            clearUserPreferences(context.getApplicationContext());
                            if (listener != null) {
                                listener.onTokenInvalid(mTaskEvent);
                            }
                        }


                    }

                    @Override
                    public void getHttpFailCallBack(BridgeTaskEvent mTaskEvent) {
                        // Same handling as expiry, but the toast and the clearing are guarded, so
                        // the listener is still told even if either of them throws.
                        try {
                            MyToast.makeText(context.getResources().getString(R.string.login_invalid), true, true).show();
                            clearUserPreferences(context.getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onTokenInvalid(mTaskEvent);
                        }

                    }

                    @Override
                    public void getHttpErrorCallBack(BridgeTaskEvent mTaskEvent) {
                        try {
                            // An error shows the server's description but leaves stored data in
                            // place; a failed cast is caught, so the listener is still called.
                            ErrorResponse errorResponse = (ErrorResponse) mTaskEvent.getData();
                            MyToast.makeText(errorResponse.getDes(), true, true).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (listener != null) {
                            listener.onTokenInvalid(mTaskEvent);
                        }
                    }
                });
            } catch (IPPUserException e) {
                // A synchronous exception from the service call reaches the listener with a null
                // event, with no toast and no clearing, so onTokenInvalid must accept null.
                e.printStackTrace();
                if (listener != null) {
                    listener.onTokenInvalid(null);
                }
            }

        }
    }

    /**
     * 保存海泰锁ID
     */
    public boolean setHTLockID(Context context, int value) {
        // Stores the current user id, a dash and the number as one string; for example, user "42"
        // and id 7 give "42-7". With no user id stored the result is "-7". The value sits in the
        // default file, so it survives a logout.
        return getSharedPreferences(context.getApplicationContext()).edit()
                .putString(HT_LOCK_ID, getUserID(context.getApplicationContext())+"-"+String.valueOf(value)).commit();
    }

    /**
     * 拿到海泰锁ID
     */
    public String getHTLockID(Context context) {
        // Returns the combined user-id string written by setHTLockID, not the bare number.
        return getSharedPreferences(context.getApplicationContext())
                .getString(HT_LOCK_ID, "");
    }


    /**
     * 保存海泰锁SN
     */
    public boolean setHTLockSn(Context context, long value) {
        // Same layout as setHTLockID: user "42" and sn 900 are stored as "42-900" in the default
        // file.
        return getSharedPreferences(context.getApplicationContext()).edit()
                .putString(HT_LOCK_SN, getUserID(context.getApplicationContext())+"-"+String.valueOf(value)).commit();
    }

    /**
     * 拿到海泰锁SN
     */
    public String getHTLockSn(Context context) {
        return getSharedPreferences(context.getApplicationContext())
                .getString(HT_LOCK_SN, "");
    }


    /**
     * 保存聊天账号
     */
    public boolean saveNimAccount(Context context, String value) {
        // Kept in the user file, so clearUserPreferences removes it together with the rest of the
        // account data.
        return getUserSharedPreferences(context.getApplicationContext()).edit().
                putString(NIM_ACCOUNT, value).commit();
    }

    /**
     * 获取聊天账号
     */
    public String getNimAccount(Context context) {
        return getUserSharedPreferences(context.getApplicationContext()).
                getString(NIM_ACCOUNT, "");
    }


    /**
     * 保存聊天Token
     */
    public boolean saveNimToken(Context context, String value) {
        return getUserSharedPreferences(context.getApplicationContext()).edit().
                putString(NIM_TOKEN, value).commit();
    }

    /**
     * 获取聊天Token
     */
    public String getNimToken(Context context) {
        return getUserSharedPreferences(context.getApplicationContext()).
                getString(NIM_TOKEN, "");
    }


    public boolean setEnvironmentStatus(Context context, boolean flag) {
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putBoolean(ENVIRONMENT_STATUS, flag).commit();
    }

    public boolean getEnvironmentStatus(Context context) {
        // Defaults to true when nothing has been stored.
        return getUserSharedPreferences(context.getApplicationContext())
                .getBoolean(ENVIRONMENT_STATUS, true);
    }

    public void setOwnerState(Context context, int state) {
        getUserSharedPreferences(context.getApplicationContext()).edit()
                .putInt("ownerstate", state).commit();
    }

    public int getOwnerState(Context context) {
        // The key is the literal "ownerstate", and the value reads as 0 until it is set.
        return getUserSharedPreferences(context.getApplicationContext())
                .getInt("ownerstate", 0);
    }


    public boolean setZigbee(Context context, String flag) {
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putString(ZIGBE_DEVID, flag).commit();
    }

    public String getZigbee(Context context) {
        // Returns "" until a device id has been stored.
        return getUserSharedPreferences(context.getApplicationContext())
                .getString(ZIGBE_DEVID, "");
    }


    public boolean setLinkerAlarm(Context context, int devState) {
        return getUserSharedPreferences(context.getApplicationContext()).edit()
                .putInt(LINKE_DEVSTATE, devState).commit();
    }

    public int getLinkerAlarm(Context context) {
        // Reads as 0 until a state has been stored.
        return getUserSharedPreferences(context.getApplicationContext()).getInt(LINKE_DEVSTATE, 0);
    }


}
