package com.syvovio.ipp.activity.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.ipp.activity.cmm.bean.BWAirBox;
import com.syvovio.ipp.activity.main.data.UpdateIO;
import com.syvovio.ipp.activity.ygg.bean.FreshAirStreamBean;
import com.syvovio.ipp.bridge.BaseController;
import com.syvovio.ipp.http.HttpDataProvider;
import com.syvovio.ipp.http.HttpRequestTask;
import com.syvovio.ipp.http.SystemConfig;
import com.syvovio.ipp.utils.JsonUtil;
import com.syvovio.ipp2.device.manager.IPPStatus;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton behind the main screen: checks for an app update (the reply's UpdateIO is the task's
 * data), measures the update package, and keeps the latest air box and fresh air readings and the
 * door, light and socket switch-on counts that the status card shows. Each new reading posts
 * REFRESH_DEVICE_CARD (20026) to the listening screens.
 */
public class MainController extends BaseController implements SystemConfig {

    private static MainController mainController;

    /**
     * Told once when a checkUpdate request has ended, whatever its result.
     */
    public interface MainControllerListenerCallBack {
        void HttpRequestEnd();
    }

    private MainControllerListenerCallBack httpRequestCallBackListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int packageSize;
    private BWAirBox airBoxStatus;
    private FreshAirStreamBean freshAirStatus;
    private int door_open;
    private int light_open;
    private int chazuo_Open;
    /**
     * Last devstate per device id, so that a count grows only when a device goes from off to on.
     */
    private final Map<String, Integer> devStates = new HashMap<>();

    private MainController() {
    }

    public static MainController getInstance() {
        if (mainController == null) {
            synchronized (MainController.class) {
                if (mainController == null) {
                    mainController = new MainController();
                }
            }
        }
        return mainController;
    }

    public void setHttpRequestCallBackListener(MainControllerListenerCallBack listener) {
        httpRequestCallBackListener = listener;
    }

    /**
     * Asks the update server for the newest version. Success posts 1000 with the parsed UpdateIO
     * as the task's data; a reply that does not parse posts the error.
     */
    public void checkUpdate(int event, final Context context) {
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                try {
                    String result = HttpDataProvider.getInstance().checkUpdate(context);
                    UpdateIO updateIO = JsonUtil.fromJson(result, UpdateIO.class);
                    if (updateIO != null && updateIO.getNumber() != null) {
                        setData(updateIO);
                        sendMessage(1000);
                    } else {
                        sendErrorMessage();
                    }
                } finally {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (httpRequestCallBackListener != null) {
                                httpRequestCallBackListener.HttpRequestEnd();
                            }
                        }
                    });
                }
            }
        }, "checkUpdate", System.currentTimeMillis());
    }

    /**
     * Reads the update package's length; it is kept for getPackageSize() and is the task's data.
     */
    public void getPackageSize(int event, final String downloadUrl) {
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                packageSize = HttpDataProvider.getInstance().getPackageSize(downloadUrl);
                setData(packageSize);
                sendMessage(1000);
            }
        }, "getPackageSize", System.currentTimeMillis());
    }

    /**
     * The length that the last getPackageSize request read; a finished download shorter than this
     * is taken as broken.
     */
    public int getPackageSize() {
        return packageSize;
    }

    /**
     * The stored user information changed: posts REFRESH_USERINFO (20002) so the screens redraw it.
     */
    public void refreshUserInfo() {
        postMessage(MsgWhat.REFRESH_USERINFO);
    }

    public void receiveAirBoxStatus(BWAirBox airBox) {
        airBoxStatus = airBox;
        postMessage(MsgWhat.REFRESH_DEVICE_CARD);
    }

    public BWAirBox getAirBoxStatus() {
        return airBoxStatus;
    }

    public void receivefreshAirStatus(FreshAirStreamBean bean) {
        freshAirStatus = bean;
        postMessage(MsgWhat.REFRESH_DEVICE_CARD);
    }

    public FreshAirStreamBean getfreshAirStatus() {
        return freshAirStatus;
    }

    /**
     * Counts a door (lock), light or socket that a status report shows switched on after it was
     * off or not yet known.
     */
    public void receiveDevStatus(IPPStatus status) {
        JSONObject obj = JSONObject.parseObject(status.getStatus());
        if (obj == null || !obj.containsKey("devstate")) {
            return;
        }
        int state = obj.getIntValue("devstate");
        Integer last = devStates.put(status.getDeviceid(), state);
        if (state == 0 || (last != null && last != 0)) {
            return;
        }
        String productId = String.valueOf(status.getProductid());
        if (productId.startsWith("SMH01_DBELL1")) {
            door_open++;
        } else if (productId.startsWith("SMH01_LPLT01") || productId.startsWith("SMH01_SWTH01")) {
            light_open++;
        } else if (productId.startsWith("SMH01_SOCK01")) {
            chazuo_Open++;
        } else {
            return;
        }
        postMessage(MsgWhat.REFRESH_DEVICE_CARD);
    }

    public int getDoor_open() {
        return door_open;
    }

    public int getLight_open() {
        return light_open;
    }

    public int getChazuo_Open() {
        return chazuo_Open;
    }

    private void postMessage(final int event) {
        runBridgeTask(new HttpRequestTask(event) {
            @Override
            public void request() throws Exception {
                sendMessage(event);
            }
        }, "postMessage", System.currentTimeMillis());
    }
}
