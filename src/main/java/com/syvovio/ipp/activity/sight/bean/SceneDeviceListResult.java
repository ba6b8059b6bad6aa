/*
 * BaseResult extended with a list of SceneExeList entries, which stays null until set.
 */
package com.syvovio.ipp.activity.sight.bean;

import com.syvovio.ipp.bean.BaseResult;

import java.util.ArrayList;

public class SceneDeviceListResult extends BaseResult {
  private ArrayList<SceneExeList> executablelist;

  public ArrayList<SceneExeList> getExecutablelist() {
    return executablelist;
  }

  public void setExecutablelist(ArrayList<SceneExeList> executablelist) {
    this.executablelist = executablelist;
  }
}
