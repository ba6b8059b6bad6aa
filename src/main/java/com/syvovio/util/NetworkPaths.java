/*
 * Interface names and the sysfs files from which TerminalInfoUtil reads each interface's MAC
 * address.
 */
package com.syvovio.util;

/**
 * 网络接口名称及其MAC地址文件路径
 */

class NetworkPaths {
	static final String eth0Name = "eth0";
	static final String wlan0Name = "wlan0";
	static final String eth0AddressPath = "/sys/class/net/eth0/address";
	static final String wlan0AddressPath = "/sys/class/net/wlan0/address";
}
