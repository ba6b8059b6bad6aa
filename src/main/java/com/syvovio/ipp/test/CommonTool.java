/*
 * Converts between dp and pixels using the screen density. Also checks connectivity, reporting any
 * connected network as 1 and otherwise 0, with an optional toast.
 */
package com.syvovio.ipp.test;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvovio.ipp.utils.WzTool;
import com.syvovio.ipp.view.MyToast;

public class CommonTool {

    public static int dip2px(float dpValue) {
        float scale = AppTool.getApp().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for non-negative input: density
        // 1.5 and 3dp give 4.5 + 0.5 = 5.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = AppTool.getApp().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    /**
     * 获取本地网络链接状态
     *
     * @return 1链接 0失败
     */
    public static int getNetState(Context context, boolean showMsg) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] infos = cm.getAllNetworkInfo();
                // Returns 1 at the first network in state CONNECTED. A null service, no connected
                // network or an exception all fall through to the 0 path below.
                for (int i = 0; i < infos.length; i++) {
                    NetworkInfo.State state = infos[i].getState();
                    if (NetworkInfo.State.CONNECTED == state) {
                        WzTool.log("有网了.........");
                        return 1;
                    }
                }
            }
        } catch (Exception e) {
            WzTool.log(e);
        }
        WzTool.log("断网了.........");
        if(showMsg){
            MyToast.makeText("请检查网络!",true,true).show();
        }
        return 0;
    }

}
