/*
 * Getter/setter holder for one scene as listed: id, name, on/off value, clock, repeat, scene type,
 * recommend and order values, plus its conditions and operations. The int fields default to 0, and
 * the strings, date and lists to null until set. The lists hold the flat Conditionlist and
 * Operationlist forms, not the Sight beans that SceneExeList uses.
 */
package com.syvovio.ipp.activity.sight.bean;

import java.util.Date;
import java.util.List;

public class Scenelist {
  private String id;
  private String name;
  private int onoff;
  private String clock;
  /**
   * Repeat is held as a java.util.Date while clock is a string; this class does no conversion
   * between them.
   */
  private Date repeat;
  private String allor;
  private int sceneType;
  private int recommend;
  /**
   * The order field is an int like the order in SightSortBean, but nothing here keeps the two in
   * step.
   */
  private int order;
  private List<Conditionlist> conditionlist;
  private List<Operationlist> operationlist;

  public void setId(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public void setOnoff(int onoff) {
    this.onoff = onoff;
  }

  public int getOnoff() {
    return onoff;
  }

  public void setClock(String clock) {
    this.clock = clock;
  }

  public String getClock() {
    return clock;
  }

  public void setRepeat(Date repeat) {
    this.repeat = repeat;
  }

  public Date getRepeat() {
    return repeat;
  }

  public void setAllor(String allor) {
    this.allor = allor;
  }

  public String getAllor() {
    return allor;
  }

  public void setSceneType(int sceneType) {
    this.sceneType = sceneType;
  }

  public int getSceneType() {
    return sceneType;
  }

  public void setRecommend(int recommend) {
    this.recommend = recommend;
  }

  public int getRecommend() {
    return recommend;
  }

  public void setOrder(int order) {
    this.order = order;
  }

  public int getOrder() {
    return order;
  }

  public void setConditionlist(List<Conditionlist> conditionlist) {
    this.conditionlist = conditionlist;
  }

  public List<Conditionlist> getConditionlist() {
    return conditionlist;
  }

  public void setOperationlist(List<Operationlist> operationlist) {
    this.operationlist = operationlist;
  }

  public List<Operationlist> getOperationlist() {
    return operationlist;
  }
}
