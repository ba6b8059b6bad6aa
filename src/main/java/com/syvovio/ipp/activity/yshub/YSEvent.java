/*
 * Event ids for hub requests; screens compare them with task.getEvent() to pick out their own
 * replies.
 */
package com.syvovio.ipp.activity.yshub;

public interface YSEvent {

    int GET_DETECTOR_LIST = 40000;     // 获取指定设备下的探测器列表
    int SET_STATUS = 40001;
    int DELETE_DETECTOR = 40002;    // 删除探测器
    int RENAME_DETECTOR = 40003;    // 更新探测器位置
    int CANCEL_ALARM = 40004;    // 解除告警
    int SET_DEFENCE = 40005;    // 设置设备防模
    int EVENT_EMPTY = 40006;
    int GET_ALL_DEVICE = 40008;


    /**
     * 40007 is declared after 40008; all values stay distinct.
     */
    int SHOULD_UPDATE_LIST = 40007;
}
