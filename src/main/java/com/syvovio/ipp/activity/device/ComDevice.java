/*
 * Holds one device record whose fields cover several device families, including cameras, sigmesh,
 * tlink and other devices, each read and written through plain getters and setters or public
 * fields. A few fields start with non-zero defaults, and several accessor pairs share one field,
 * so different names can reach the same value. compareTo orders devices only by their type id
 * string, with one fixed gateway type id placed ahead of every other type id. toString prints most
 * fields for logging, and the nested DataBean and RGBBean hold an optional colour value.
 */
package com.syvovio.ipp.activity.device;

import java.io.Serializable;
import java.util.Arrays;

public class ComDevice implements Serializable, Comparable {
    private String comDeviceId;
    private String productname;
    private String comDeviceType;
    private String productid;
    private String comDeviceTypeId;
    private String nickname;
    private String comDeviceName;
    private String comDeviceSharedName;

    /**
     * Starts true, so a new instance reports itself as bound until told otherwise. Two accessor
     * pairs reach this one flag: isBinder()/setBinder(boolean) and
     * isIsBinder()/setIsBinder(boolean). It is separate from the String field binder below.
     */
    private boolean isBinder = true;
    private int msgSwitch;
    private int online;
    private String binderId;
    //分享来自
    private String sharefrom;
    //设备的群组共享用户id
    private String[] shareList;
    //设备的当前状态
    private int deviceStates = -1;
    private String linker;
    private String swver;
    private String model;
    private String devtype;
    private String shareto;
    //camera的相关字段
    private String devid;
    private String deviceId;
    private String deviceSerial;
    private int isEncrypt;
    private String picUrl;
    private int cameraNo;
    private String defence;
    private int status;
    //sigmesh设备的相关字段
    private String uid;
    private String name;
    private int localupg;
    private int remoteupg;
    //tlink设备
    private int handle;
    private String devParent;
    //西门子设备
    private String smartDevSn;
    private String address;
    //默认的几个设备属性
    private String code;
    private String nodeId;
    private String sn;
    /**
     * The default group label is returned by getGroupName until setGroupName replaces it, so a new
     * device is never in a null group unless null is set explicitly.
     */
    private String groupname = "未分组";
    private int order;
    private int type;
    private int isoften;
    private int isSecurity;
    private int onOff;
    private String alarmTime;
    private String alarmContent;
    private String state;
    //1 该设备有报警  0 没报警
    private int isAlarm;
    /**
     * Kept apart from the boolean isBinder. setBinder(String) writes this field, while
     * setBinder(boolean) writes the flag, and Java picks the overload by the argument's type.
     */
    private String binder;
    private String deviceName;
    private String domainId;
    private String categoryid;
    /**
     * agtLife, data and me are public and have no accessors, so callers read and assign them
     * directly.
     */
    public String agtLife;
    /**
     * DataBean and its RGBBean are both Serializable, so default serialization of a device with a
     * non-null data value does not fail on these nested objects.
     */
    public ComDevice.DataBean data;
    public String me;
    private int update;

    public int getIsAlarm() {
        return isAlarm;
    }

    public void setIsAlarm(int isAlarm) {
        this.isAlarm = isAlarm;
    }

    public int getUpdate() {
        return update;
    }

    public void setUpdate(int update) {
        this.update = update;
    }

    public String getDomainId() {
        return domainId;
    }

    public void setDomainId(String domainId) {
        this.domainId = domainId;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getBinder() {
        return binder;
    }

    public void setBinder(String binder) {
        this.binder = binder;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSmartDevSn() {
        return smartDevSn;
    }

    public void setSmartDevSn(String smartDevSn) {
        this.smartDevSn = smartDevSn;
    }

    public String getDevParent() {
        return devParent;
    }

    public void setDevParent(String devParent) {
        this.devParent = devParent;
    }

    public int getRemoteupg() {
        return remoteupg;
    }

    public void setRemoteupg(int remoteupg) {
        this.remoteupg = remoteupg;
    }

    public int getLocalupg() {
        return localupg;
    }

    public void setLocalupg(int localupg) {
        this.localupg = localupg;
    }

    /**
     * The accessor pair is spelled GroupName, but it stores into the field groupname, written all
     * in lower case.
     */
    public String getGroupName() {
        return groupname;
    }

    public void setGroupName(String groupName) {
        this.groupname = groupName;
    }

    /**
     * Camera id has no field of its own. It reads and writes devid, so setCameraId("x") makes
     * getDevid() return "x" as well.
     */
    public String getCameraId() {
        return getDevid();
    }

    public void setCameraId(String cameraId) {
        setDevid(cameraId);
    }

    public String getDefence() {
        return defence;
    }

    public void setDefence(String defence) {
        this.defence = defence;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * This is a separate field from devid and cameraId, so setting one does not change the others.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getCameraNo() {
        return cameraNo;
    }

    public void setCameraNo(int cameraNo) {
        this.cameraNo = cameraNo;
    }

    /**
     * A new instance returns -1 here until setDeviceStates is called, because the field starts at
     * -1 rather than 0.
     */
    public int getDeviceStates() {
        return deviceStates;
    }

    public void setDeviceStates(int deviceStates) {
        this.deviceStates = deviceStates;
    }

    public String getBinderId() {
        return binderId;
    }

    public void setBinderId(String binderId) {
        this.binderId = binderId;
    }

    public String getSharefrom() {
        return sharefrom;
    }

    public void setSharefrom(String sharefrom) {
        this.sharefrom = sharefrom;
    }

    /**
     * Returns the stored array itself, so a caller that changes its elements also changes this
     * device's share list.
     */
    public String[] getShareList() {
        return shareList;
    }

    /**
     * Keeps the array passed in without copying it, so later changes the caller makes to that
     * array show up here.
     */
    public void setShareList(String[] shareList) {
        this.shareList = shareList;
    }

    public String getComDeviceId() {
        return comDeviceId;
    }

    public void setComDeviceId(String comDeviceId) {
        this.comDeviceId = comDeviceId;
    }

    public String getComDeviceType() {
        return comDeviceType;
    }

    public void setComDeviceType(String comDeviceType) {
        this.comDeviceType = comDeviceType;
    }

    public String getProductname() {
        return productname;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public String getComDeviceName() {
        return comDeviceName;
    }

    public void setComDeviceName(String comDeviceName) {
        this.comDeviceName = comDeviceName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getMsgSwitch() {
        return msgSwitch;
    }

    public void setMsgSwitch(int msgSwitch) {
        this.msgSwitch = msgSwitch;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public boolean isBinder() {
        return isBinder;
    }

    public void setBinder(boolean binder) {
        isBinder = binder;
    }

    /**
     * Reads the same isBinder flag as isBinder(). Both getters always return the same value.
     */
    public boolean isIsBinder() {
        return isBinder;
    }

    public void setIsBinder(boolean binder) {
        isBinder = binder;
    }

    public String getComDeviceTypeId() {
        return comDeviceTypeId;
    }

    public void setComDeviceTypeId(String comDeviceTypeId) {
        this.comDeviceTypeId = comDeviceTypeId;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getComDeviceSharedName() {
        return comDeviceSharedName;
    }

    public void setComDeviceSharedName(String comDeviceSharedName) {
        this.comDeviceSharedName = comDeviceSharedName;
    }

    public String getSwver() {
        return swver;
    }

    public void setSwver(String swver) {
        this.swver = swver;
    }

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public int getIsEncrypt() {
        return isEncrypt;
    }

    public void setIsEncrypt(int isEncrypt) {
        this.isEncrypt = isEncrypt;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getLinker() {
        return linker;
    }

    public void setLinker(String linker) {
        this.linker = linker;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getDevtype() {
        return devtype;
    }

    public void setDevtype(String devtype) {
        this.devtype = devtype;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public String getShareto() {
        return shareto;
    }

    public void setShareto(String shareto) {
        this.shareto = shareto;
    }

    public int getIsSecurity() {
        return isSecurity;
    }

    public void setIsSecurity(int isSecurity) {
        this.isSecurity = isSecurity;
    }

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public String getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }

    public String getAlarmContent() {
        return alarmContent;
    }

    public void setAlarmContent(String alarmContent) {
        this.alarmContent = alarmContent;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsoften() {
        return isoften;
    }

    public void setIsoften(int isoften) {
        this.isoften = isoften;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Lists every field except code, deviceName, domainId, categoryid, isAlarm, update, agtLife,
     * data and me. shareList goes through Arrays.toString, so its elements are printed, and a null
     * array prints as null.
     */
    @Override
    public String toString() {
        return "ComDevice{" +
                "comDeviceId='" + comDeviceId + '\'' +
                ", productname='" + productname + '\'' +
                ", comDeviceType='" + comDeviceType + '\'' +
                ", productid='" + productid + '\'' +
                ", comDeviceTypeId='" + comDeviceTypeId + '\'' +
                ", nickname='" + nickname + '\'' +
                ", comDeviceName='" + comDeviceName + '\'' +
                ", comDeviceSharedName='" + comDeviceSharedName + '\'' +
                ", isBinder=" + isBinder +
                ", msgSwitch=" + msgSwitch +
                ", online=" + online +
                ", binderId='" + binderId + '\'' +
                ", sharefrom='" + sharefrom + '\'' +
                ", shareList=" + Arrays.toString(shareList) +
                ", deviceStates=" + deviceStates +
                ", linker='" + linker + '\'' +
                ", swver='" + swver + '\'' +
                ", model='" + model + '\'' +
                ", devtype='" + devtype + '\'' +
                ", shareto='" + shareto + '\'' +
                ", devid='" + devid + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", deviceSerial='" + deviceSerial + '\'' +
                ", isEncrypt=" + isEncrypt +
                ", picUrl='" + picUrl + '\'' +
                ", cameraNo=" + cameraNo +
                ", defence='" + defence + '\'' +
                ", status=" + status +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", localupg=" + localupg +
                ", remoteupg=" + remoteupg +
                ", handle=" + handle +
                ", devParent='" + devParent + '\'' +
                ", smartDevSn='" + smartDevSn + '\'' +
                ", address='" + address + '\'' +
                ", nodeId='" + nodeId + '\'' +
                ", sn='" + sn + '\'' +
                ", groupname='" + groupname + '\'' +
                ", order=" + order +
                ", type=" + type +
                ", isoften=" + isoften +
                ", isSecurity=" + isSecurity +
                ", onOff=" + onOff +
                ", alarmTime='" + alarmTime + '\'' +
                ", alarmContent='" + alarmContent + '\'' +
                ", state='" + state + '\'' +
                ", binder='" + binder + '\'' +
                '}';
    }

    /**
     * Comparable is used as a raw type here, so the argument arrives as Object and has to be
     * checked and cast before use.
     */
    @Override
    public int compareTo(Object o) {

        // The method returns 0 when the argument is null, is not a ComDevice, or is this same
        // instance.
        if (o != null && o instanceof ComDevice && o != this) {
            ComDevice anotherDevice = (ComDevice) o;
            // If either type id is null, no ordering is applied and the method falls through to
            // return 0.
            if (anotherDevice.getComDeviceTypeId() != null && this.getComDeviceTypeId() != null) {
                // the gateway type always sorts first
                boolean thisGateway = this.getComDeviceTypeId().equals("SLIFE_GW0001-7406593c56");
                boolean otherGateway = anotherDevice.getComDeviceTypeId().equals("SLIFE_GW0001-7406593c56");
                // For example, if this device has the gateway type id and the other has "A", the
                // method returns -1; with the roles swapped it returns 1. When both are gateways,
                // the check fails and the string comparison below returns 0.
                if (thisGateway != otherGateway) {
                    // Both type ids are checked for the gateway value. The gateway device sorts
                    // before the other one.
                    return thisGateway ? -1 : 1;
                }
                // Compares by String.compareTo, which orders character by character by UTF-16 code
                // unit. For example, "A1" against "B1" gives a negative result. Devices with equal
                // type ids compare as 0, so a stable sort such as Collections.sort keeps their
                // existing relative order.
                return this.getComDeviceTypeId().compareTo(anotherDevice.getComDeviceTypeId());
            }
        }
        return 0;

    }

    /**
     * Wraps an optional RGB value, held in the public field rGB, which may be null when no colour
     * data is present.
     */
    public static class DataBean implements Serializable {
        public ComDevice.DataBean.RGBBean rGB;

        /**
         * Carries three public strings, type, val and valts, that are assigned and read directly
         * and have no accessors.
         */
        public static class RGBBean implements Serializable {
            public String type;
            public String val;
            public String valts;
        }
    }
}
