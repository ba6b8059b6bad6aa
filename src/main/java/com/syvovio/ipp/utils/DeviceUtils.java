/*
 * Process-wide singleton that caches app and device facts and wraps several system services. init
 * reads the package's version code, version name and label, fills in the MAC address through
 * tryRefreshMacAddr, and copies the OS release, brand and model from Build. The getters return
 * these cached values, so they hold defaults or null until init runs. The screen-lock methods
 * share the static policyManager and componentName set by initLockScreen, which must run before
 * lockScreen or onActivityResult. The wake methods share the wakeLock and pm fields, so a lock
 * taken in initWakeScrenUnlock is replaced or reused by later calls.
 */
package com.syvovio.ipp.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

/**
 * 设备工具类(单例) 提供设备及APP相关的信息
 *
 */
@SuppressLint("NewApi")
public class DeviceUtils {

    /**
     * Created lazily by getInstance; the private constructor leaves every field at its declared
     * default.
     */
    private static DeviceUtils instance = null;

    /**
     * These defaults are what getAppVersion and getAppVersionName return when init has not run or
     * the package lookup threw.
     */
    private int mAppVersion = 0;
    private String mAppVersionName = "0";

    private String mOsVersion;

    private String mDeviceType;

    private String mDeviceName;

    private String mAppName;

    /**
     * Set only through setPhoneNum; init never fills it.
     */
    private String mPhoneNum;
    /**
     * Stays null or empty until tryRefreshMacAddr succeeds; once it holds a non-empty value it is
     * never recomputed.
     */
    private String mMacAddr;
    // 蓝牙版本
    private String mBlueVersion;

    private DeviceUtils() {
    }

    /**
     * Synchronized so concurrent first calls cannot create two instances; every later call returns
     * the same object.
     */
    public static synchronized DeviceUtils getInstance() {
        if (null == instance) {
            instance = new DeviceUtils();
        }
        return instance;
    }

    /**
     * Any exception from the package lookup is printed and skipped, leaving the version defaults
     * and a null app name, but the MAC refresh and Build values are still set.
     */
    public void init(Context context) {
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getApplicationContext().getPackageName(),
                    0);
            mAppVersionName = packInfo.versionName;
            mAppVersion = packInfo.versionCode;
            // The label is cast to String, so a label of another CharSequence type throws here and
            // lands in the catch.
            mAppName = (String) packageManager.getApplicationLabel(packInfo.applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tryRefreshMacAddr(context.getApplicationContext());
        mOsVersion = Build.VERSION.RELEASE;
        mDeviceName = Build.BRAND;
        mDeviceType = Build.MODEL;
    }

    /**
     * Tries three sources in order: the Wi-Fi connection info, then the HWaddr line of ifconfig
     * through getMacAddrWithCmd, then DEFAULT_MAC_ADDR, so a run that reaches the end always
     * leaves a non-empty value. If a step throws first, for example on a null service, mMacAddr
     * keeps what it had and the next call retries.
     */
    public void tryRefreshMacAddr(Context context) {
        // Returns early so the lookup runs again only while the cached value is null or empty.
        if (!(mMacAddr == null || mMacAddr.isEmpty())) {
            return;
        }
        try {
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            wifiMgr.isWifiEnabled();

            // 获取wifi连接信息
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();

            mMacAddr = wifiInfo.getMacAddress();
            if (mMacAddr == null || mMacAddr.isEmpty()) {
                mMacAddr = getMacAddrWithCmd();
            }

            if (mMacAddr == null || mMacAddr.isEmpty()) {
                mMacAddr = DEFAULT_MAC_ADDR;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written to mMacAddr when neither the Wi-Fi info nor ifconfig yields an address.
     */
    public String DEFAULT_MAC_ADDR = "00:00:00:00:00:00";

    public String getMacAddr() {
        return mMacAddr;
    }

    public String getPhoneNum() {
        return mPhoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        mPhoneNum = phoneNum;
    }

    public String getAppName() {
        return mAppName;
    }

    /**
     * 获取APP的版本号
     *
     * @return
     */
    public int getAppVersion() {
        return mAppVersion;
    }

    public String getAppVersionName() {
        return mAppVersionName;
    }

    /**
     * 获取移动设备型号
     *
     * @return
     */
    public String getDeviceType() {
        return mDeviceType;
    }

    /**
     * 获取移动设备品牌
     *
     * @return
     */
    public String getDeviceName() {
        return mDeviceName;
    }

    /**
     * 获取当前操作系统版本
     *
     * @return
     */
    public String getOsVersion() {
        return mOsVersion;
    }

    public String getBlueVersion() {
        return mBlueVersion;
    }

    /**
     * Returns false both when there is no active network (getActiveNetworkInfo gives null) and
     * when the active one is not connected.
     */
    public boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context
                .CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /**
     * Takes the first ifconfig line containing HWaddr, cuts the text after the keyword up to but
     * not including the line's last character, then removes spaces and colons. For a line ending
     * in 'HWaddr 0A:1B:2C:3D:4E:5F ' the cut gives ' 0A:1B:2C:3D:4E:5F', which becomes
     * '0A1B2C3D4E5F'.
     */
    private String getMacAddrWithCmd() {
        final String KEY_WORD = "HWaddr";
        String result = callCmd("ifconfig", KEY_WORD);
        // callCmd gives null when no line matched; the null is passed up and the caller moves on
        // to the default address.
        if (result == null) {
            return null;
        }
        if (result.length() > 0 && result.contains(KEY_WORD)) {
            String macPart = result.substring(result.indexOf(KEY_WORD) + 6, result.length() - 1);
            if (macPart.length() > 1) {
                macPart = macPart.replaceAll(" ", "");
                String macAddrStr = "";
                String[] macAddrArr = macPart.split(":");
                for (int i = 0; i < macAddrArr.length; i++) {
                    macAddrStr += macAddrArr[i];
                }
                return macAddrStr;
            }
        }
        // Reached when callCmd returned an empty string after an error, or when the text after the
        // keyword is one character or less; the line is then returned unchanged.
        return result;
    }

    // 返回命令输出中第一行包含filter的内容，没有则返回null，出错返回空串
    private String callCmd(String cmd, String filter) {
        // result stays empty and is returned only when exec or reading throws; the normal paths
        // return line from inside the try.
        String result = "";
        String line = "";
        Process proc = null;
        try {
            proc = Runtime.getRuntime().exec(cmd);
            InputStreamReader is = new InputStreamReader(proc.getInputStream());
            BufferedReader br = new BufferedReader(is);

            // The loop ends at end of output, leaving line null, or at the first line containing
            // filter. Any non-matching line over 10000 characters aborts through the catch, which
            // yields the empty result.
            while ((line = br.readLine()) != null && line.contains(filter) == false) {
                if (line.length() > 10000) {
                    throw new Exception("input too long");
                }
            }

            return line;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The process is destroyed on every exit path, including right after a match, so
            // output after the matching line is never read.
            if (proc != null) {
                proc.destroy();
            }
        }
        return result;
    }

    /**
     * 检查是否有运行时权限
     *
     * @param context    要检查权限的Context
     * @param permission 要检查的权限
     * @return
     */
    public boolean checkPermission(Context context, String permission) {
        // Null arguments are logged and reported as not granted instead of being passed to
        // ContextCompat.
        if (context == null || permission == null) {
            LogUtils.d("DeviceUtils", "checkPermission params error");
            return false;
        }

        int result = ContextCompat.checkSelfPermission(context.getApplicationContext(), permission);
        LogUtils.d("DeviceUtils", "Amy permission check:" + permission + "----->" + result);
        // Any result other than PERMISSION_GRANTED, including PERMISSION_DENIED, gives false.
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else if (PackageManager.PERMISSION_DENIED == result) {
            return false;
        }
        return false;
    }

    //-------------------------锁屏wake lock相关 start------------------------------------------------------
    private static final int MY_REQUEST_CODE = 9999;
    //装置管理器
    private static DevicePolicyManager policyManager;
    /**
     * Both lock fields are static and stay null until initLockScreen runs; lockScreen and
     * onActivityResult use policyManager directly, so initLockScreen must be called before them.
     */
    private static ComponentName componentName;

    /**
     * Builds the admin component from AdminReceiver in this class; activeDeviceManager asks the
     * user to enable this same component, and lockScreen checks it.
     */
    public void initLockScreen(Context context) {
        //获取设备管理服务
        policyManager = (DevicePolicyManager) context.getApplicationContext().getSystemService(Context.DEVICE_POLICY_SERVICE);
        //AdminReceiver 继承自 DeviceAdminReceiver
        componentName = new ComponentName(context.getApplicationContext(), AdminReceiver.class);
    }


    /**
     * 请求激活应用锁屏
     */
    public void activeDeviceManager(Activity activity) {
        //使用隐式意图调用系统方法来激活指定的装置管理器
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        //将第一步中创建的组件名存入intent
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, componentName);
        // The explanation string appears on the system's device-admin activation screen; the
        // outcome returns through onActivityResult with MY_REQUEST_CODE.
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "激活一键锁屏");
        //启动跳转
        activity.startActivityForResult(intent, MY_REQUEST_CODE);
    }

    //检查是否锁屏
    public final boolean isScreenLocked(Context context) {
        // Returns true when the keyguard is restricting input or when the screen is off; only an
        // unlocked, lit screen gives false.
        KeyguardManager mKeyguardManager = (KeyguardManager) context.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
        //获取电源管理器对象
        PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        //得到屏幕状态
        boolean status = pm.isScreenOn();
        //flag为true表示处于锁屏状态 或者屏幕为关闭状态就可以进行锁屏操作
        if (flag || !status) {
            return true;
        }
        return false;
    }

    /**
     * Meant to be forwarded from the host Activity's own onActivityResult. Only a MY_REQUEST_CODE
     * result with RESULT_OK locks the device; every other result, including unrelated request
     * codes, still finishes the activity.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        //一键锁屏注册
        if (requestCode == MY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            policyManager.lockNow();
            activity.finish();
        }else{
            activity.finish();
        }
    }

    /**
     * Locks at once when the admin is already active; otherwise it starts activation, and the lock
     * then happens in onActivityResult once the user approves.
     */
    public void lockScreen(Activity activity) {
        //IsAdminActive()判断receicer的组件:componentName，有没有被激活
        if (policyManager.isAdminActive(componentName)) {
            //如果已经被激活的话直接执行锁屏
            policyManager.lockNow();
            //关闭页面
            activity.finish();
        } else {
            //激活应用锁屏
            activeDeviceManager(activity);
        }
    }

    /**
     * 设备管理器接收器
     */
    public static class AdminReceiver extends DeviceAdminReceiver {

    }

    //wake screen unlock

    private PowerManager pm = null;
    /**
     * Shared by initWakeScrenUnlock and wakeScreen; null until one of them creates it.
     */
    private PowerManager.WakeLock wakeLock;

    //执行操作代码
    public void initWakeScrenUnlock(Activity activity) {
        // The window flag keeps the screen on only while this activity's window is shown, while
        // the wake lock below stays held until release is called on it.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        pm = (PowerManager) activity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // Releasing a held lock before replacing it keeps repeated calls from leaving an older,
        // unreachable lock held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, not just keeping it
        // on.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        wakeLock.acquire();
    }

    private KeyguardManager km;

    /**
     * Disables the keyguard, then acquires the wake lock briefly so its ACQUIRE_CAUSES_WAKEUP flag
     * lights the screen.
     */
    public void wakeScreen(Activity activity) {
        km = (KeyguardManager) activity.getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        KeyguardManager.KeyguardLock kl = km.newKeyguardLock("unLock");
        //解锁
        kl.disableKeyguard();
        // Creates the lock only if initWakeScrenUnlock has not; an existing one is reused. Wake
        // locks are reference-counted by default, so the acquire and release pair below leaves any
        // hold from initWakeScrenUnlock in place.
        if (wakeLock == null) {
            pm = (PowerManager) activity.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        }
        //点亮屏幕
        wakeLock.acquire();
        //释放
        wakeLock.release();
    }

    /**
     * 震动
     *
     * @param activity
     * @param milliseconds 震动的时长，单位是毫秒
     */
    public void vibrate(Activity activity, long milliseconds) {
        // The vibration runs asynchronously, so the call returns at once.
        Vibrator vibrator = (Vibrator) activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    //-------------------------锁屏wake lock相关 end------------------------------------------------------

    //判断应用是否处于前台
    public boolean isForground(ActivityManager activityManager, String pagename) {
        // The first process whose name equals pagename decides the result, and it counts only at
        // exactly IMPORTANCE_FOREGROUND; if no process matches, the result is false.
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            //前台程序
            if (appProcess.processName.equals(pagename)) {
                return ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND == appProcess.importance;
            }
        }
        return false;
    }


}
