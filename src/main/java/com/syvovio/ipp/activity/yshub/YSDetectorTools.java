/*
 * Turns detector data into display values: whether a detector is enabled in a given mode, the
 * working or not-working label, and the mode name for a defence state code. The mode names that
 * getDefenceDescription returns are the same strings that isActive switches on. One shared
 * instance is created lazily with double-checked locking.
 */
package com.syvovio.ipp.activity.yshub;

import android.content.Context;
import android.text.TextUtils;

import com.syvovio.ipp.R;
import com.syvovio.ipp.activity.yshub.bean.DetectorBean;

public class YSDetectorTools {

    private static YSDetectorTools instance;

    private YSDetectorTools() {

    }

    public static YSDetectorTools getInstance() {
        if(instance == null) {
            synchronized (YSDetectorTools.class) {
                if(instance == null) {
                    instance = new YSDetectorTools();
                }
            }
        }
        return instance;
    }

    /**
     * 是否可用
     * @param mode：当前模式，在家、外出、睡眠
     */
    public boolean isActive(String mode, DetectorBean item) {
        boolean active = false;
        // mode must be non-null, since a switch on a null String throws; any other mode name
        // leaves active false, and only a flag value of 1 counts as enabled.
        switch (mode) {
            case "在家":
                active = item.getAtHomeEnable()==1;
                break;
            case "外出":
                active = item.getOuterEnable()==1;
                break;
            case "睡眠":
                active = item.getSleepEnable()==1;
                break;
        }
        return active;
    }

    /**
     * 工作状态
     */
    public String getDevState(Context context, boolean working) {
        return context.getString(working?R.string.working:R.string.no_working);
    }

    /**
     * 设防模式
     */
    public String getDefenceDescription(String state) {
        // Example: "8" returns "在家"; empty input and any code other than "0", "8" or "16" return
        // "".
        if (TextUtils.isEmpty(state)) {
            return "";
        } else {
            switch (state) {
                case "0":
                    return "睡眠";
                case "8":
                    return "在家";
                case "16":
                    return "外出";
            }
        }
        return "";
    }
}
