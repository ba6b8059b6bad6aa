/*
 * Serializable holder of a user name and two integer fields, devmethod and userManage, accessed
 * only through plain getters and setters, so it can travel as an Intent extra.
 */
package com.syvovio.ipp.activity.htlock;

import java.io.Serializable;

public class UserManager implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String userName;
	
	private int devmethod;
	private int userManage;
	
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public int getDevmethod() {
		return devmethod;
	}
	public void setDevmethod(int devmethod) {
		this.devmethod = devmethod;
	}
	public int getUserManage() {
		return userManage;
	}
	public void setUserManage(int userManage) {
		this.userManage = userManage;
	}
	
}
