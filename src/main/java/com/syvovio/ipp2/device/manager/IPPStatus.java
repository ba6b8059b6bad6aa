package com.syvovio.ipp2.device.manager;

/**
 * The reported status (JSON text) of a device, and the gateway it hangs under (master).
 */
public class IPPStatus {
	private String deviceid;
	private String productid;
	private String status;
	private String master;

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setMaster(String master) {
		this.master = master;
	}
}
