/*
 * Serializable pair of a scene id and its int order value, both public fields.
 */
package com.syvovio.ipp.activity.sight.bean;

import java.io.Serializable;

/**
 * 排序bean
 */
public class SightSortBean implements Serializable {
  public String sceneid;
  public int order;
}
