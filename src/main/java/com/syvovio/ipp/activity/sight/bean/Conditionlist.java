/*
 * Getter/setter holder for one condition of a Scenelist: device id, executable and executable
 * name. All three are strings and stay null until set.
 */
package com.syvovio.ipp.activity.sight.bean;

public class Conditionlist {

  private String devid;
  private String executable;
  private String exename;

  public void setDevid(String devid) {
    this.devid = devid;
  }

  public String getDevid() {
    return devid;
  }

  public void setExecutable(String executable) {
    this.executable = executable;
  }

  public String getExecutable() {
    return executable;
  }

  public void setExename(String exename) {
    this.exename = exename;
  }

  public String getExename() {
    return exename;
  }
}
