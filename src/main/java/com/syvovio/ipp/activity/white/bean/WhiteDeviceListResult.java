package com.syvovio.ipp.activity.white.bean;

import java.util.List;

/**
 * Reply of the white-goods device list: the devices under datalist, which the smart page reads as a
 * list of WhiteDeviceListDataBean.
 */
public class WhiteDeviceListResult {
    private List<WhiteDeviceListDataBean> datalist;

    public List<WhiteDeviceListDataBean> getDatalist() {
        return datalist;
    }
}
