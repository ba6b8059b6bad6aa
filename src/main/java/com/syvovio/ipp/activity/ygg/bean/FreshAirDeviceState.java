/*
 * Adds an sn string and a FreshAirStreamBean of reported attribute values to FreshAirBaseBean,
 * through plain getters and setters without checks.
 */
package com.syvovio.ipp.activity.ygg.bean;

public class FreshAirDeviceState extends FreshAirBaseBean {

    private String sn;
    private FreshAirStreamBean streams;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public FreshAirStreamBean getStreams() {
        return streams;
    }

    public void setStreams(FreshAirStreamBean streams) {
        this.streams = streams;
    }
}
