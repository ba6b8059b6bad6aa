/*
 * Serializable model of one gateway in the linker-list reply: its id, a software version string,
 * and the list of attached devices. Gson fills these fields from the keys id, swver and slavelist,
 * and absent keys leave them null.
 */
package com.syvovio.ipp.activity.about;

import java.io.Serializable;
import java.util.List;

public class GatewayInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String swver;
	private List<GatewayDevInfo> slavelist;

	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getSwver() {
		return swver;
	}
	public void setSwver(String swver) {
		this.swver = swver;
	}
	public List<GatewayDevInfo> getSlavelist() {
		return slavelist;
	}
	public void setSlavelist(List<GatewayDevInfo> slavelist) {
		this.slavelist = slavelist;
	}
	
	
	
}
