/*
 * Pairs each operation or algorithm with an int code that SignUtils compares; Decrypt and _AES
 * both use 1, which works because operation and algorithm are passed as separate arguments.
 */
package com.syvovio.baseapi.utils;

/**
 * 描述:加密算法
 * 
 */
public enum AppUtils
{
	
	Encrypt(0, "Encrypt"),
	Decrypt(1, "Decrypt"),
	_AES(1, "AES"),
	_DES(2, "DES"),
	_3DES(3, "3DES"),
	_MD5(4, "MD5"),
	_Base64(5, "Base64");
	
	private String describle;
	private int code;
	
	@SuppressWarnings("unused")
	private AppUtils(int code,String describle)
	{
		this.code = code;
		this.describle = describle;
	}
	
	public int getCode()
	{
		return this.code;
	}
	
	@Override
	public String toString()
	{
		return String.valueOf(this.code);
	}
}
