/*
 * Data holder for one local device: its serial, MAC, gateway serial, bound user and password,
 * type, connection type, descriptive strings, function codes and online or master flags. Most
 * fields are package-private, so code in the same package, such as LocalService reading m_Type,
 * can reach them without the accessors. Every getter and setter just reads or writes its field,
 * with no checks or conversion.
 */
package org.rallera.bus.samples.simpleservice;

public class LocalDeviceInfo {
	String m_GatewaySn; 
	String m_SN; // 装置SN
	String m_MAC;// 装置MAC
	String m_UserID;	//绑定的用户Id
	String m_VCode;		//绑定使用的密码
	int  m_Type; 		//装置类型
	int  m_ConnectType; //连接类型

	
	/**
	 * No accessor exists for this value, and nothing here ties it to the length of m_FunctionCode.
	 */
	long  m_FunctionSize;
	/**
	 * The only private field, reachable from outside the class only through getFunctionCode and
	 * setFunctionCode.
	 */
	private int[] m_FunctionCode;
	
	public String getM_GatewaySn() {
		return m_GatewaySn;
	}

	public void setM_GatewaySn(String m_GatewaySn) {
		this.m_GatewaySn = m_GatewaySn;
	}

	int  m_DeviceID;
	String m_ProductID;
	String m_Model;		//装置型号
	String m_Name;		//装置名称
	String m_Factory;	//装置厂商
	String m_SoftwareVersion;
	String m_Location; 				//位置
	/**
	 * Both flags are false until a setter is called.
	 */
	boolean m_IsOnline;
	boolean m_IsMaster;
	

	public boolean getIsOnline() {
        return m_IsOnline;
}

public void setIsOnline(boolean isOnline) {
        this.m_IsOnline = isOnline;
}

public boolean getIsMaster() {
        return m_IsMaster;
}

public void setIsMaster(boolean master) {
        this.m_IsMaster = master;
}

	
	public String getSN() {
        return m_SN;
}

public void setSN(String sN) {
        this.m_SN = sN;
}

public String getMAC() {
        return m_MAC;
}

public void setMAC(String mAC) {
        this.m_MAC = mAC;
}

public int getType() {
        return m_Type;
}

public void setType(int type) {
        this.m_Type = type;
}

public int getDeviceID() {
        return m_DeviceID;
}

public void setDeviceID(int deviceID) {
        this.m_DeviceID = deviceID;
}

public String getUserID() {
        return m_UserID;
}

public void setUserID(String userID) {
        this.m_UserID = userID;
}

public String getVCode() {
        return m_VCode;
}

public void setVCode(String vCode) {
        this.m_VCode = vCode;
}

public String getProductID() {
        return m_ProductID;
}

public void setProductID(String productID) {
        this.m_ProductID = productID;
}

public int getConnectType() {
        return m_ConnectType;
}

public void setConnectType(int connectType) {
        this.m_ConnectType = connectType;
}

public String getModel() {
        return m_Model;
}

public void setModel(String model) {
        this.m_Model = model;
}

public String getName() {
        return m_Name;
}

public void setName(String name) {
        this.m_Name = name;
}

public String getFactory() {
        return m_Factory;
}

public void setFactory(String factory) {
        this.m_Factory = factory;
}

public String getSoftwareVersion() {
        return m_SoftwareVersion;
}

public void setSoftwareVersion(String softwareVersion) {
        this.m_SoftwareVersion = softwareVersion;
}

public String getLocation() {
        return m_Location;
}

public void setLocation(String location) {
        this.m_Location = location;
}

/**
 * Returns the stored array itself, so a caller that changes its elements changes this object's
 * state too.
 */
public int[] getFunctionCode() {
    return m_FunctionCode;
}

/**
 * Stores the caller's array reference, so later changes the caller makes to it also show up here.
 */
public void setFunctionCode(int[] functionCode) {
    this.m_FunctionCode = functionCode;
}

}
