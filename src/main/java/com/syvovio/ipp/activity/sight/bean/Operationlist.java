/*
 * Getter/setter holder for one operation of a Scenelist: device id, linker id, delay, method and
 * method name. All five are strings and stay null until set.
 */
package com.syvovio.ipp.activity.sight.bean;

public class Operationlist {

  private String devid;
  private String linkerid;
  /**
   * The delay is kept as text; nothing here checks its format or unit.
   */
  private String delay;
  private String method;
  private String mename;

  public void setDevid(String devid) {
    this.devid = devid;
  }

  public String getDevid() {
    return devid;
  }

  public void setLinkerid(String linkerid) {
    this.linkerid = linkerid;
  }

  public String getLinkerid() {
    return linkerid;
  }

  public void setDelay(String delay) {
    this.delay = delay;
  }

  public String getDelay() {
    return delay;
  }

  public void setMethod(String method) {
    this.method = method;
  }

  public String getMethod() {
    return method;
  }

  public void setMename(String mename) {
    this.mename = mename;
  }

  public String getMename() {
    return mename;
  }
}
