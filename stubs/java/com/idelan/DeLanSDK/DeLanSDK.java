/* Stand-in for the DeLan smart-socket SDK (a device cloud; not served): keeps, in this process, the registered
 * users, the signed-in user, the sockets bound to the account and each socket's settings. A frame sent
 * to a socket (byte 9: 2 write, 3 read; byte 10: the setting; byte 11: its value) is answered with the
 * same frame carrying the setting's value at byte 11. Replies come on the main thread. */
package com.idelan.DeLanSDK;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.idelan.BasicSDK.ResponseMethod;
import com.idelan.BasicSDK.ResponseObject;
import com.idelan.bean.SmartDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DeLanSDK {

    public static final int ERROR_USER_EXISTS = 101;
    public static final int ERROR_BAD_LOGIN = 102;
    public static final int ERROR_NOT_LOGGED_IN = 103;
    public static final int ERROR_NOT_BOUND = 104;
    public static final int ERROR_BAD_FRAME = 105;

    private static final int WRITE = 2, READ = 3;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, String> users = new HashMap<>();
    private final Map<String, SmartDevice> devices = new LinkedHashMap<>();
    private final Map<String, byte[]> settings = new HashMap<>();
    private String user;

    public DeLanSDK(Context context) {
    }

    private <T> void answer(final ResponseMethod<T> callback, final int error, final T result) {
        main.post(() -> {
            if (error == 0) callback.success(0, result);
            else callback.failure(error);
        });
    }

    public synchronized void registerUser(String userName, String password, String phone, String email,
                                          String nickName, String extra, ResponseMethod<Object> callback) {
        if (users.containsKey(userName)) {
            answer(callback, ERROR_USER_EXISTS, null);
            return;
        }
        users.put(userName, password);
        answer(callback, 0, (Object) userName);
    }

    /** A user registered here must give the same password; another user is taken as given. */
    public synchronized void login(String userName, String password, String extra, ResponseMethod<Object> callback) {
        String known = users.get(userName);
        if (userName == null || userName.isEmpty() || (known != null && !known.equals(password))) {
            answer(callback, ERROR_BAD_LOGIN, null);
            return;
        }
        user = userName;
        answer(callback, 0, (Object) userName);
    }

    public synchronized void bindDevice(String devName, String devSerial, String devPassword, ResponseMethod<Object> callback) {
        if (user == null) {
            answer(callback, ERROR_NOT_LOGGED_IN, null);
            return;
        }
        devices.put(devSerial, new SmartDevice(devSerial, devName, true));
        answer(callback, 0, (Object) devSerial);
    }

    public synchronized void unbindDevice(String devSerial, ResponseMethod<Object> callback) {
        answer(callback, devices.remove(devSerial) != null ? 0 : ERROR_NOT_BOUND, (Object) devSerial);
    }

    public synchronized void obtainDeviceList(ResponseMethod<List<SmartDevice>> callback) {
        if (user == null) {
            answer(callback, ERROR_NOT_LOGGED_IN, null);
            return;
        }
        answer(callback, 0, (List<SmartDevice>) new ArrayList<>(devices.values()));
    }

    /** params names the socket ("devSN=..&subSN=.."); each socket keeps its own settings. */
    public synchronized void send(int type, byte[] data, String params, ResponseMethod<ResponseObject> callback) {
        if (data == null || data.length < 12 || (data[9] != WRITE && data[9] != READ)) {
            answer(callback, ERROR_BAD_FRAME, null);
            return;
        }
        byte[] values = settings.get(params);
        if (values == null) {
            values = new byte[256];
            settings.put(params, values);
        }
        int setting = data[10] & 0xFF;
        if (data[9] == WRITE) values[setting] = data[11];
        byte[] reply = Arrays.copyOf(data, data.length);
        reply[11] = values[setting];
        answer(callback, 0, new ResponseObject(reply));
    }
}
