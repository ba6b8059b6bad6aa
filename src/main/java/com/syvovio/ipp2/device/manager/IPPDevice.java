/*
 * Holds one device record: string identifiers and labels, plus connectType, isOnline and isBinded.
 * It computes nothing and checks no values. Until they are set, the strings are null, the ints are
 * 0 and the flag is false.
 */
package com.syvovio.ipp2.device.manager;

/**
 * A device of the user as the device cloud lists it, with how it is reached now (connectType 0 cloud, 1 local) and whether it is online (1) or bound.
 */
public class IPPDevice {
	private String deviceid;
	private String sn;
	private String mac;
	private String productid;
	private String productname;
	private String model;
	private String nickname;
	private String category;
	private String categoryId;
	private String devType;
	private String hwver;
	private String swver;
	private String memo;
	private String linker;
	private String shareFrom;
	private String shareTo;
	/**
	 * 0 until set, so a record that was never filled in reads as a cloud connection.
	 */
	private int connectType;
	/**
	 * An int, not a boolean; 1 means online, and the 0 default reads as not online.
	 */
	private int isOnline;
	/**
	 * Defaults to false until set.
	 */
	private boolean isBinded;

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public void setDevType(String devType) {
		this.devType = devType;
	}

	public void setHwver(String hwver) {
		this.hwver = hwver;
	}

	public void setSwver(String swver) {
		this.swver = swver;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getLinker() {
		return linker;
	}

	public void setLinker(String linker) {
		this.linker = linker;
	}

	public void setShareFrom(String shareFrom) {
		this.shareFrom = shareFrom;
	}

	public String getShareTo() {
		return shareTo;
	}

	public void setShareTo(String shareTo) {
		this.shareTo = shareTo;
	}

	public int getConnectType() {
		return connectType;
	}

	public void setConnectType(int connectType) {
		this.connectType = connectType;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	/**
	 * Read through getIsBinded rather than isBinded, matching the name of its setter.
	 */
	public boolean getIsBinded() {
		return isBinded;
	}

	public void setIsBinded(boolean isBinded) {
		this.isBinded = isBinded;
	}
}
