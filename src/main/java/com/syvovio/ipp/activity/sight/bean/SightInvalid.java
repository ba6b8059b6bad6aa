/*
 * BaseResult extended with a scene id and an int on/off value, which stay null and 0 until set.
 */
package com.syvovio.ipp.activity.sight.bean;

import com.syvovio.ipp.bean.BaseResult;

public class SightInvalid extends BaseResult {
  private int onoff;
  private String sceneid;

  public int getOnoff() {
    return onoff;
  }

  public void setOnoff(int onoff) {
    this.onoff = onoff;
  }

  public String getSceneid() {
    return sceneid;
  }

  public void setSceneid(String sceneid) {
    this.sceneid = sceneid;
  }
}
