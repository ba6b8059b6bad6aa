/*
 * Gson target for the linker-list reply: BaseResult's fields, including the code AboutControl
 * compares with "1000", plus the gateways under the key linkerlist.
 */
package com.syvovio.ipp.activity.about;

import com.syvovio.ipp.bean.BaseResult;

import java.util.List;

public class LinkerResultInfo extends BaseResult {

	private static final long serialVersionUID = 1L;
	private List<GatewayInfo> linkerlist ;

	public List<GatewayInfo> getLinkerlist() {
		return linkerlist;
	}

	public void setLinkerlist(List<GatewayInfo> linkerlist) {
		this.linkerlist = linkerlist;
	}
	
}
