package com.syvovio.ipp.activity.esptouch;

import java.util.List;

/**
 * 一次 SmartConfig 配网: 把路由器的 SSID/BSSID/密码广播给等待配网的设备, 并收集设备的应答。
 * execute* 会阻塞, 须在后台线程调用
 */
public interface IEsptouchTask {

    void setEsptouchListener(IEsptouchListener listener);

    /** 等第一台设备应答或超时 */
    IEsptouchResult executeForResult();

    /** 等 expectTaskResultCount 台设备应答(0 表示直到超时)。列表至少有一项: 无应答时是一项失败的结果 */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);

    void interrupt();

    boolean isCancelled();
}
