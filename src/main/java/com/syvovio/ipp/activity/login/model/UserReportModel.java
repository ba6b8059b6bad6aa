/*
 * Result bean that adds one UserReportInfoModel payload, with its getter and setter, to
 * BaseResult.
 */
package com.syvovio.ipp.activity.login.model;

import com.syvovio.ipp.bean.BaseResult;

public class UserReportModel extends BaseResult{
	UserReportInfoModel info;
	public UserReportInfoModel getInfo() {
		return info;
	}
	public void setInfo(UserReportInfoModel info) {
		this.info = info;
	}
}
