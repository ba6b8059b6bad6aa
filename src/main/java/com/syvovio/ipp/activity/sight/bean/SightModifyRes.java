/*
 * BaseResult carrying a Sight as sceneInfo, which is null until set.
 */
package com.syvovio.ipp.activity.sight.bean;

import com.syvovio.ipp.bean.BaseResult;

public class SightModifyRes extends BaseResult {
  private Sight sceneInfo;

  public Sight getSceneInfo() {
    return sceneInfo;
  }

  public void setSceneInfo(Sight sceneInfo) {
    this.sceneInfo = sceneInfo;
  }
}
