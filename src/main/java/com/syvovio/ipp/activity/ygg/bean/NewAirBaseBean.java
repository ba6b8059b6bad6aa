package com.syvovio.ipp.activity.ygg.bean;

/** The reply of a fresh-air device's unbinding: the same code as every fresh-air reply. */
public class NewAirBaseBean extends FreshAirBaseBean {
}
