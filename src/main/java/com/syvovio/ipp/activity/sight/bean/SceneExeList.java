/*
 * Parcelable description of one device that can take part in a scene: product name and id, device
 * id and type, nickname, linker id, and the condition and operation lists it offers. writeToParcel
 * and the Parcel constructor must keep the same field order: nickName, devtype, devid, productId,
 * productName, linkerid, then the two typed lists. Reordering one side without the other misreads
 * every later field.
 */
package com.syvovio.ipp.activity.sight.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SceneExeList implements Parcelable {

  /**
   * Android uses CREATOR to rebuild instances from a Parcel, for example when one is passed in an
   * Intent or Bundle.
   */
  public static final Creator<SceneExeList> CREATOR = new Creator<SceneExeList>() {
    @Override
    public SceneExeList createFromParcel(Parcel parcel) {
      return new SceneExeList(parcel);
    }

    @Override
    public SceneExeList[] newArray(int i) {
      return new SceneExeList[i];
    }
  };

  private String productName;
  private String productId;
  private String devid;
  private int devtype;
  private String nickName;
  private String linkerid;
  private List<Sight.ConditionBean> conditionList;
  private List<Sight.OperationBean> operationList;

  public SceneExeList() {
  }

  public String getProductname() {
    return productName;
  }

  public void setProductname(String productName) {
    this.productName = productName;
  }

  public String getProductid() {
    return productId;
  }

  public void setProductid(String productId) {
    this.productId = productId;
  }

  public String getDevid() {
    return devid;
  }

  public void setDevid(String devid) {
    this.devid = devid;
  }

  public int getDevtype() {
    return devtype;
  }

  public void setDevtype(int devtype) {
    this.devtype = devtype;
  }

  /**
   * The name accessors read and write the nickName field.
   */
  public String getName() {
    return nickName;
  }

  public void setName(String nickName) {
    this.nickName = nickName;
  }

  public String getLinkerid() {
    return linkerid;
  }

  public void setLinkerid(String linkerid) {
    this.linkerid = linkerid;
  }


  public List<Sight.ConditionBean> getConditionlist() {
    return conditionList;
  }

  /**
   * The setters accept only ArrayList, although the getters return List.
   */
  public void setConditionlist(ArrayList<Sight.ConditionBean> conditionList) {
    this.conditionList = conditionList;
  }

  public List<Sight.OperationBean> getOperationlist() {
    return operationList;
  }

  public void setOperationlist(ArrayList<Sight.OperationBean> operationList) {
    this.operationList = operationList;
  }

  protected SceneExeList(Parcel in) {
    nickName = in.readString();
    devtype = in.readInt();
    devid = in.readString();
    productId = in.readString();
    productName = in.readString();
    linkerid = in.readString();
    // readTypedList fills a list that already exists, so both lists are created first. After
    // unparceling, neither field is null.
    conditionList = new ArrayList<>();
    operationList = new ArrayList<>();
    in.readTypedList(conditionList, Sight.ConditionBean.CREATOR);
    in.readTypedList(operationList, Sight.OperationBean.CREATOR);
  }



  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(nickName);
    dest.writeInt(devtype);
    dest.writeString(devid);
    dest.writeString(productId);
    dest.writeString(productName);
    dest.writeString(linkerid);
    // Each element is written by its own writeToParcel and read back with the matching CREATOR in
    // the Parcel constructor.
    dest.writeTypedList(conditionList);
    dest.writeTypedList(operationList);
  }

  @Override
  public int describeContents() {
    // 0 means the contents include no file descriptors.
    return 0;
  }
}
