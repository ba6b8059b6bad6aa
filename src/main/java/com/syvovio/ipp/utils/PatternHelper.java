package com.syvovio.ipp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.bean.BaseApplication;

import java.util.List;

/**
 * 手势启动密码: setting takes the same pattern twice (at least 4 points) and stores it; checking
 * compares a pattern with the stored one. Each validation leaves its result in isOk(), its prompt
 * in getMessage(), and isFinish() once a pattern is saved or a check passed.
 */
public class PatternHelper {
    public static final int MIN_SIZE = 4;
    private static final String GESTURE_PWD_KEY = "pwdGesture";

    private String message;
    private String tmpPwd;
    private boolean isOk;
    private boolean isFinish;

    public void validateForSetting(List<Integer> hitIndexList) {
        isFinish = false;
        if (hitIndexList == null || hitIndexList.size() < MIN_SIZE) {
            tmpPwd = null;
            isOk = false;
            message = getString(R.string.gesturePwdTooShort);
            return;
        }
        String pwd = hitIndexList.toString();
        if (tmpPwd == null) {
            tmpPwd = pwd;
            isOk = true;
            message = getString(R.string.gesturePwdDrawAgain);
        } else if (tmpPwd.equals(pwd)) {
            savePwd(pwd);
            isOk = true;
            isFinish = true;
            message = getString(R.string.gesturePwdSetSuccess);
        } else {
            tmpPwd = null;
            isOk = false;
            message = getString(R.string.gesturePwdNotSame);
        }
    }

    public void validateForChecking(List<Integer> hitIndexList) {
        String saved = prefs().getString(GESTURE_PWD_KEY, null);
        isOk = hitIndexList != null && !TextUtils.isEmpty(saved) && saved.equals(hitIndexList.toString());
        isFinish = isOk;
        message = getString(isOk ? R.string.gesturePwdRight : R.string.gesturePwdWrong);
    }

    public String getMessage() {
        return message;
    }

    public boolean isOk() {
        return isOk;
    }

    public boolean isFinish() {
        return isFinish;
    }

    private void savePwd(String pwd) {
        prefs().edit().putString(GESTURE_PWD_KEY, pwd).commit();
    }

    /** The same store as StorageUtil's gesture state. */
    private static SharedPreferences prefs() {
        return BaseApplication.getContext().getSharedPreferences("changhongipp", Context.MODE_MULTI_PROCESS);
    }

    private static String getString(int id) {
        return BaseApplication.getContext().getString(id);
    }
}
